/*
 * Stores search words in one SQLite table, one row per word with a type tag. The autoincrement _id
 * gives insertion order, so "newest" always means the highest _id. Inserts do not deduplicate: the
 * same word stored twice gives two rows unless deleteProductWord removes the old one first. The
 * schema is version 1, and onUpgrade does nothing.
 */
package com.altafen.app2.activity.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地的搜索词库：搜索历史（类型 "history"）和热搜词（类型 "hotword"），一个词一行。
 * SearchProvider（authority com.altafen.app2.SearchProvider）通过它读写。
 */
public class SearchDatabase extends SQLiteOpenHelper {

	private static final String TABLE = "search_word";

	/**
	 * Named like SearchManager.SUGGEST_COLUMN_TEXT_1, so a cursor over this table can be used as a
	 * search-suggestion cursor without renaming the column.
	 */
	private static final String COLUMN_WORD = "suggest_text_1";

	private static final String COLUMN_TYPE = "column_type";

	public SearchDatabase(Context context) {
		super(context, "search_word.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 第 2 列（下标 1）是词，SearchActivity 以 cursor.getString(1) 读取
		db.execSQL("create table " + TABLE + "(_id integer primary key autoincrement, " + COLUMN_WORD
				+ " text not null, " + COLUMN_TYPE + " text not null)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 删除某类型的一个词。
	 */
	public void deleteProductWord(String keyword, String type) {
		delete(COLUMN_WORD + "=? and " + COLUMN_TYPE + "=?", new String[] { keyword, type });
	}

	/**
	 * Returns the new row id, or -1 if the insert fails. The values must fill both the word and
	 * type columns, because both are declared not null.
	 */
	public long insert(ContentValues values) {
		return getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * 清空某类型的词；type 为 null 时清空全部。
	 */
	public int clear(String type) {
		// A null type passes a null where clause, which deletes every row of every type.
		return type == null ? delete(null, null) : delete(COLUMN_TYPE + "=?", new String[] { type });
	}

	private int delete(String where, String[] args) {
		return getWritableDatabase().delete(TABLE, where, args);
	}

	/**
	 * 某类型只留最新的 n 个词。
	 */
	public int keepNewest(String type, int n) {
		// For example, with history ids 1 to 12 and n = 10, the subquery keeps ids 12 down to 3,
		// and rows 1 and 2 are deleted. The limit is passed as a bound text argument.
		return delete(COLUMN_TYPE + "=? and _id not in (select _id from " + TABLE + " where " + COLUMN_TYPE
				+ "=? order by _id desc limit ?)", new String[] { type, type, String.valueOf(n) });
	}

	/**
	 * 某类型的词：newestFirst 时最新的在前，否则按存入的顺序。
	 */
	public Cursor query(String type, boolean newestFirst) {
		// Columns come back in the order _id, word, type, so the word is always at index 1.
		return getReadableDatabase().query(TABLE, new String[] { "_id", COLUMN_WORD, COLUMN_TYPE },
				COLUMN_TYPE + "=?", new String[] { type }, null, null, newestFirst ? "_id desc" : "_id");
	}
}
