/*
 * Keeps the recently viewed products in a local SQLite table, one row per product code, ordered by
 * when each was last viewed. Each public method builds its own helper, opens the database and
 * closes it in a finally block, so no connection is shared between calls. Adding a product first
 * removes any old row for that code. It then inserts a fresh row stamped with the current time and
 * trims the table to the newest fifty rows. Reads come back newest first.
 */
package com.altafen.app2.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.altafen.app2.entity.product.HistoryRecord;

import java.util.ArrayList;
import java.util.List;

public final class BrowseHistoryManager {

	public static final String PRODUCT_CODE_COL = "code";
	public static final String PRODUCT_IMAGE_URL_COL = "imageurl";
	public static final String PRODUCT_BASEPRICE_COL = "basePrice";
	public static final String PRODUCT_CURRENTPRICE_COL = "currentPrice";
	public static final String PRODUCT_BROWSE_ORDER_COL = "browse_order";
	public static final String PRODUCT_BROWSE_TITLE = "browse_title";
	public static final String PRODUCT_BROWSE_TIME = "browse_time";
	
	private static final String LOG_TAG = BrowseHistoryManager.class
			.getSimpleName();

	private final Context mContext;

	/**
	 * Number of newest rows that trim keeps; older rows are deleted after each add.
	 */
	private static final int MAX_ITEMS = 50;

	public BrowseHistoryManager(Context context) {
		mContext = context;
	}

	public void addProduct(String productCode,String imageurl,double basePrice,double currentPrice, String title) {
		// Removing the old row first moves a re-viewed product to the top and keeps the insert
		// clear of the primary key on code.
		deleteProduct(productCode);
		
		SQLiteOpenHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db;
		// If the database cannot be opened, the add is dropped after logging and trim is not run.
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			Log.e(LOG_TAG, "Error while opening database", e);
			return;
		}
		try {

			ContentValues values = new ContentValues();

			values.put(PRODUCT_CODE_COL, productCode);
			values.put(PRODUCT_IMAGE_URL_COL, imageurl);
			values.put(PRODUCT_BASEPRICE_COL, basePrice);
			values.put(PRODUCT_CURRENTPRICE_COL, currentPrice);
			// Wall-clock milliseconds serve as the sort key, so the latest view has the largest
			// value.
			values.put(PRODUCT_BROWSE_ORDER_COL, System.currentTimeMillis());
			values.put(PRODUCT_BROWSE_TITLE, title);

			db.insert(DBHelper.TABLE_NAME, null, values);

		} finally {
			db.close();
		}
		
		// Trim runs after the connection above is closed and opens its own.
		trim();
	}

	public void emptyHistory() {
		SQLiteOpenHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			Log.e(LOG_TAG, "Error while opening database", e);
			return;
		}

		try {
			db.delete(DBHelper.TABLE_NAME, null, null);
		} finally {
			db.close();
		}

	}
	
	public void deleteProduct(String productCode){
		
		SQLiteOpenHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			Log.e(LOG_TAG, "Error while opening database", e);
			return;
		}

		try {

			db.delete(DBHelper.TABLE_NAME, BrowseHistoryManager.PRODUCT_CODE_COL + "=?", new String[]{productCode});
		} finally {
			db.close();
		}
	}
	
	/**
	 * Returns null when the database cannot be opened, and an empty list when the table has no
	 * rows. The loop stops once maxSize records are collected. The size is at least one when it is
	 * checked, so a maxSize of zero or below returns every row.
	 */
	public List<HistoryRecord> getHistoryRecordList(int maxSize) {
		SQLiteOpenHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db;
		try {
			db = dbHelper.getReadableDatabase();
		} catch (SQLiteException e) {
			return null;
		}

		try {
			HistoryRecord product;
			List<HistoryRecord> productList=null;
			Cursor cursor = null;

			try {
				cursor = db.query(DBHelper.TABLE_NAME, new String[] {
						PRODUCT_CODE_COL, PRODUCT_IMAGE_URL_COL, PRODUCT_BASEPRICE_COL, PRODUCT_CURRENTPRICE_COL, PRODUCT_BROWSE_ORDER_COL,PRODUCT_BROWSE_TITLE }, null,
						null, null, null, PRODUCT_BROWSE_ORDER_COL + " DESC");

				if (cursor != null) {
					productList= new ArrayList<HistoryRecord>();
					// On an empty cursor, moveToFirst leaves it after the last row, so the loop
					// body never runs.
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						String pcode = cursor.getString(cursor.getColumnIndex(PRODUCT_CODE_COL));
						String pimageurl =cursor.getString(cursor.getColumnIndex(PRODUCT_IMAGE_URL_COL));
						double basePrice = cursor.getDouble(cursor.getColumnIndex(PRODUCT_BASEPRICE_COL));
						double currentPrice = cursor.getDouble(cursor.getColumnIndex(PRODUCT_CURRENTPRICE_COL));
						String browseTitle =cursor.getString(cursor.getColumnIndex(PRODUCT_BROWSE_TITLE));
					
						product=new HistoryRecord(pcode,pimageurl,basePrice,currentPrice, browseTitle);
						productList.add(product);
						if(productList.size()==maxSize){
							break;
						}
						cursor.moveToNext();
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return productList;
		} finally {
			if(db != null){
				db.close();
			}
		}
	}

	/**
	 * Example: with 53 rows, the first loop steps over the newest 50 and the second deletes the 3
	 * oldest by code.
	 */
	private void trim() {

		SQLiteOpenHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			Log.e(LOG_TAG, "Error while opening database", e);
			return;
		}

		Cursor cursor = null;
		try {
			cursor = db.query(DBHelper.TABLE_NAME,
					new String[] { PRODUCT_CODE_COL }, null, null,
					null, null, PRODUCT_BROWSE_ORDER_COL + " DESC");
			// skip the newest MAX_ITEMS records, delete everything after them
			int count = 0;
			while (count < MAX_ITEMS && cursor.moveToNext()) {
				count++;
			}
			while (cursor.moveToNext()) {
				String productCode = cursor.getString(0);
				db.delete(DBHelper.TABLE_NAME, PRODUCT_CODE_COL
						+ "=?", new String[]{productCode});
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	/**
	 * Owns the schema. The platform helper calls onCreate on first use and onUpgrade when the
	 * stored version is lower than 2.
	 */
	private static class DBHelper extends SQLiteOpenHelper {
		
		private static final String DB_NAME = "oysd_browse_history.db";
		private static final String TABLE_NAME = "history";
		private static final int DB_VERSION = 2;

		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			String sql = "CREATE TABLE " + TABLE_NAME + " (" 
					+ PRODUCT_CODE_COL + " TEXT PRIMARY KEY, " 
					+ PRODUCT_IMAGE_URL_COL + " TEXT, " 
					+ PRODUCT_BASEPRICE_COL + " REAL, "
					+ PRODUCT_CURRENTPRICE_COL + " REAL, "
					+ PRODUCT_BROWSE_ORDER_COL + " INTEGER, "
					+ PRODUCT_BROWSE_TITLE +" TEXT);";

			Log.d(LOG_TAG, "create sql: " + sql);

			db.execSQL(sql);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
			// Upgrading drops and recreates the table, so all stored history is lost on a version
			// change.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		} 
		  
	}

}
