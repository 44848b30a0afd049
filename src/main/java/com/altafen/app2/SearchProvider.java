/*
 * Routes each content URI to SearchDatabase by its last path segment. Queries and deletes compare
 * that segment against fixed names and throw IllegalArgumentException for any other. Insert passes
 * the values through unchanged and ignores the path. The database is built once in onCreate and
 * held in mDatabase, which every other method uses, so none of them can run before the provider is
 * created.
 */
package com.altafen.app2;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.altafen.app2.activity.search.SearchDatabase;

/**
 * 搜索词的 ContentProvider（content://com.altafen.app2.SearchProvider/…），存于 SearchDatabase。
 * 路径：根路径插入 {suggest_text_1: 词, column_type: "history" 或 "hotword"}；delete 删除一个词（selectionArgs 为词和类型）；
 * clear_hotword、clear_history、clear_all_word 清空；delete_except_top_n 只留最新的 10 条历史；
 * search_hotword_query（按存入的顺序）、search_history_query（最新的在前）查询，第 2 列为词。
 */
public class SearchProvider extends ContentProvider {

	private static final String HISTORY = "history";

	private static final String HOTWORD = "hotword";

	/**
	 * Count of history rows that delete_except_top_n keeps; this provider calls keepNewest only
	 * for history, so hotwords are not trimmed here.
	 */
	private static final int HISTORY_KEPT = 10;

	private SearchDatabase mDatabase;

	@Override
	public boolean onCreate() {
		mDatabase = new SearchDatabase(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getLastPathSegment();
		if ("search_hotword_query".equals(path)) {
			// Per the class contract, false gives hotwords in stored order and true gives history
			// newest first.
			return mDatabase.query(HOTWORD, false);
		} else if ("search_history_query".equals(path)) {
			return mDatabase.query(HISTORY, true);
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Whatever id the database returns is appended to the caller's URI, e.g. inserting at the
		// root with id 7 gives .../SearchProvider/7; the path itself is not checked.
		return ContentUris.withAppendedId(uri, mDatabase.insert(values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String path = uri.getLastPathSegment();
		if ("delete".equals(path)) {
			// selectionArgs must hold at least two entries, the word at index 0 and its type at
			// index 1; the reported count is fixed at 1.
			mDatabase.deleteProductWord(selectionArgs[0], selectionArgs[1]);
			return 1;
		} else if ("clear_hotword".equals(path)) {
			return mDatabase.clear(HOTWORD);
		} else if ("clear_history".equals(path)) {
			return mDatabase.clear(HISTORY);
		} else if ("clear_all_word".equals(path)) {
			// A null type clears both kinds at once, unlike the two branches above, which each
			// pass one type.
			return mDatabase.clear(null);
		} else if ("delete_except_top_n".equals(path)) {
			return mDatabase.keepNewest(HISTORY, HISTORY_KEPT);
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
