/*
 * Creates the local SQLite database that stores map search history: one table of autoincrement ids
 * and keyword text, where ordering by id finds the newest entries.
 */
package com.altafen.app2.activity.map;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistorySearchDatabaseHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "maphistorysearch.db";
	
	private static final int version = 1;

	public HistorySearchDatabaseHelper(Context context){
        
        super(context, DB_NAME, null, version);
    }
	
	@Override
    public void onCreate(SQLiteDatabase db) {
		
		// Column order matters: readers fetch the keyword with cursor index 1, right after id.
		String sql = "create table map_history_search(id integer primary key autoincrement, text varchar(100) not null);";
		
        db.execSQL(sql);
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
