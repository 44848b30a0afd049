/*
 * Drives the search-word provider through a ContentResolver with plain content URIs: add inserts
 * one word with its type, and words reads back the rows that a path-named query returns. The
 * single test adds two hot words and twelve history words, deletes one, trims the history, then
 * clears it and checks that the hot words survive.
 */
package com.altafen.app2;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The search words' provider as the search and settings screens call it: history kept newest first, trimmed, cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchProviderTest {

    private static final String BASE = "content://com.altafen.app2.SearchProvider/";

    private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();

    private void add(String word, String type) {
        ContentValues values = new ContentValues();
        values.put("suggest_text_1", word);
        values.put("column_type", type);
        mResolver.insert(Uri.parse(BASE), values);
    }

    private List<String> words(String query) {
        List<String> words = new ArrayList<>();
        try (Cursor cursor = mResolver.query(Uri.parse(BASE + query), null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Column 1 of each row is read as the word; the asserts depend on that column
                // order.
                words.add(cursor.getString(1));
            }
        }
        return words;
    }

    @Test
    public void historyIsNewestFirstTrimmedToTenAndClearedApartFromHotWords() {
        add("phone", "hotword");
        add("pillow", "hotword");
        for (int i = 1; i <= 12; i++) {
            add("word" + i, "history");
        }
        // The selection arguments give the word and its type, so only the history entry word12
        // goes, leaving word1 to word11 with word11 newest.
        mResolver.delete(Uri.parse(BASE + "delete"), null, new String[] {"word12", "history"});
        assertEquals("word11", words("search_history_query").get(0));

        mResolver.delete(Uri.parse(BASE + "delete_except_top_n"), null, null);
        List<String> history = words("search_history_query");
        assertEquals(10, history.size());
        // Trimming keeps the ten newest, word11 down to word2, so word2 is last at index 9 and
        // word1 is gone.
        assertEquals("word2", history.get(9));

        mResolver.delete(Uri.parse(BASE + "clear_history"), null, null);
        assertEquals(0, words("search_history_query").size());
        assertEquals(List.of("phone", "pillow"), words("search_hotword_query"));
    }
}
