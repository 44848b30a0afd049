/*
 * Keeps the shopping cart as a process-wide singleton whose item list mirrors a local SQLite
 * table. Each mutator opens a writable database, writes one change and closes it. It then calls
 * refresh, which rereads the whole table into mCartItems, marks the data as changed and broadcasts
 * the new total quantity. Most mutators then push the cart to the server through CartSaveUtil.
 * install must run first, because it supplies the Context that every database open and broadcast
 * needs and does the first load; until then mCartItems is null.
 */
package com.altafen.app2.entity.cart;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.altafen.app2.listener.OnCartSaveServerListener;
import com.altafen.app2.util.CartSaveUtil;
import com.altafen.app2.util.CustomerAccountManager;

import java.util.ArrayList;

public final class Cart {

	public static final String NUMBER = "number";
	/**
	 * Action of the broadcast sent after each successful reload; its int extra under NUMBER holds
	 * getTotalQuantity.
	 */
	public static final String NUMBER_CHANGED_ACTION = "com.altafen.cartnumberchanged";
	private static final String CART_ID_COL = "id";
	private static final String CART_QUANTITY_COL = "quantity";
	private static final String CART_PLUS_BUY_QTY = "PlusBuyQty";
	private static final String CART_PROMOTION_SYSNO = "PromotionSysNo";
	private static final String CART_PROMOTION_TYPE = "PromotionType";
	private static final String CART_IS_BUY = "isBuy";
	private static final Cart instance = new Cart();
	/**
	 * Replaced by a new list on each successful refresh, so a list a caller got earlier from
	 * getCartItems stays an old snapshot.
	 */
	private ArrayList<CartItem> mCartItems;
	private Context mContext;
	/**
	 * Set true by every successful refresh and by most mutators; install (when a customer is
	 * present) and both setIsBuy forms clear it after their reload.
	 */
	private boolean mIsCartDataChanged;

	private Cart() {
		mIsCartDataChanged = false;
	}

	/**
	 * Stores the context and loads the table; the flag that refresh just raised is cleared only
	 * when a customer is present, so a guest start leaves it true.
	 */
	public void install(Context context) {
		mContext = context;
		refresh();
		if (CustomerAccountManager.getInstance().getCustomer() != null) {
			mIsCartDataChanged = false;
		}

	}

	public static Cart getInstance() {
		return instance;
	}

	public boolean isCartDataChanged() {
		return mIsCartDataChanged;
	}

	public void setCartDataChanged(boolean isChanged) {
		this.mIsCartDataChanged = isChanged;
	}

	/**
	 * 获取商品项
	 * 
	 * @param id
	 *            商品id
	 */
	public CartItem get(int id) {
		// Linear search over the cached list rather than a query; it relies on install having
		// filled mCartItems, since a null list throws here.
		for (CartItem entry : mCartItems) {
			if (id == entry.getID()) {
				return entry;
			}
		}
		return null;
	}

	public void add(int id, int num) {
		this.add(id, num, true, true);
	}

	/**
	 * 添加商品
	 * 
	 * @param id
	 *            商品id
	 */
	public void add(int id, int num, boolean isBuy, boolean isSave) {
		// An existing row is updated through setQuantity, which always pushes to the server
		// whatever isSave says; for example, with item 5 holding 2, add(5, 3) writes quantity 5.
		CartItem CartItem = get(id);
		if (CartItem != null) {// 如果商品存在，更新产品数量即可
			setQuantity(id, CartItem.getQuantity() + num, isBuy, null);
		} else {// 不存在，新增到购车集合和数据库
			DBHelper dbHelper = new DBHelper(mContext);
			SQLiteDatabase db;
			try {
				// If the database cannot be opened, the add is dropped silently and nothing is
				// cached or saved.
				db = dbHelper.getWritableDatabase();
			} catch (SQLiteException ex) {
				return;
			}
			try {
				ContentValues values = new ContentValues();
				values.put(CART_ID_COL, id);
				values.put(CART_QUANTITY_COL, num);
				values.put(CART_IS_BUY, isBuy ? 1 : 0);
				db.insert(DBHelper.TABLE_NAME, null, values);
			} finally {
				db.close();
			}
			// Reloading makes the new row visible to get, so a second add of the same id takes the
			// update branch instead of inserting against the primary key again.
			refresh();
			if (isSave)
				CartSaveUtil.saveService();
		}
	}

	/**
	 * A new row gets quantity 0, the plus-buy count, the promotion number and the PlusBuy type. An
	 * existing row keeps its quantity and has plusBuyNum added to its plus-buy count, which
	 * setPlusBuyQty always saves to the server.
	 */
	public void addPlusBuy(int id, int plusBuyNum, int promotionSysNo, boolean isBuy, boolean isSave) {
		CartItem CartItem = get(id);
		if (CartItem != null) {// 如果商品存在，更新加价购数量即可
			setPlusBuyQty(id, CartItem.getPlusBuyQty() + plusBuyNum);
		} else {// 不存在，新增到购车集合和数据库

			DBHelper dbHelper = new DBHelper(mContext);
			SQLiteDatabase db;
			try {
				db = dbHelper.getWritableDatabase();
			} catch (SQLiteException ex) {
				return;
			}
			try {
				ContentValues values = new ContentValues();
				values.put(CART_ID_COL, id);
				values.put(CART_QUANTITY_COL, 0);
				values.put(CART_PLUS_BUY_QTY, plusBuyNum);
				values.put(CART_PROMOTION_SYSNO, promotionSysNo);
				values.put(CART_PROMOTION_TYPE, "PlusBuy");
				values.put(CART_IS_BUY, isBuy ? 1 : 0);
				db.insert(DBHelper.TABLE_NAME, null, values);
			} finally {
				db.close();
			}
			mIsCartDataChanged = true;
			refresh();
			if (isSave)
				CartSaveUtil.saveService();
		}
	}

	/**
	 * 批量添加商品
	 * 
	 * @param ids
	 *            商品id数组
	 */
	public void add(int... ids) {
		for (int id : ids) {
			add(id, 1);
		}
	}

	/**
	 * 删除商品
	 * 
	 * @param id
	 *            商品id
	 */
	public void remove(int id, OnCartSaveServerListener listener) {
		remove(id, true, listener);
	}

	/**
	 * Deletes the row for id even when none exists; the reload and the optional server save, with
	 * listener, still run.
	 */
	public void remove(int id, boolean isSave, OnCartSaveServerListener listener) {
		DBHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db;
		
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			return;
		}
		
		try {
			db.delete(DBHelper.TABLE_NAME, CART_ID_COL + "=?", new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
		mIsCartDataChanged = true;
		refresh();
		if (isSave)
			CartSaveUtil.saveService(listener);
	}

	/**
	 * 清空cart
	 */
	public void empty() {
		// Unlike the other methods this catches any Exception on open, and it never calls the
		// server save, so clearing stays local.
		DBHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			
			return;
		}
		try {
			db.delete(DBHelper.TABLE_NAME, null, null);
		} finally {
			db.close();
		}
		mIsCartDataChanged = true;
		refresh();
	}

	/**
	 * 删除勾选CartItem
	 */
	public void removeBuyCartItems() {
		if (mCartItems != null && mCartItems.size() > 0) {
			boolean isRefresh = false;
			CartItem item;
			// Indexing is sound because removeBuyCartItem only deletes rows and does not refresh,
			// so mCartItems stays unchanged until the loop ends.
			for (int i = 0; i < mCartItems.size(); i++) {
				item = mCartItems.get(i);
				if (item.isBuy()) {
					isRefresh = true;
					removeBuyCartItem(item.getID());
				}
			}
			// One reload and one server save cover all deleted rows; when nothing is ticked,
			// neither runs.
			if (isRefresh) {
				mIsCartDataChanged = true;
				refresh();
				CartSaveUtil.saveService();
			}

		}

	}

	/**
	 * Deletes the row without reload, flag or save; removeBuyCartItems does those once after its
	 * loop.
	 */
	private void removeBuyCartItem(int id) {
		DBHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			return;
		}
		try {
			db.delete(DBHelper.TABLE_NAME, CART_ID_COL + "=?", new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
	}

	/**
	 * 设置数量
	 * 
	 * @param id
	 *            商品id
	 * @param quantity
	 *            数量
	 */
	public void setQuantity(int id, int quantity, boolean isBuy, OnCartSaveServerListener listener) {
		// Overwrites quantity and ticked state together, so a caller changing only the quantity
		// must pass the current isBuy to keep it; the server save always runs, with listener.
		DBHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			return;
		}
		try {

			ContentValues values = new ContentValues();
			values.put(CART_QUANTITY_COL, quantity);
			values.put(CART_IS_BUY, isBuy ? 1 : 0);

			db.update(DBHelper.TABLE_NAME, values, CART_ID_COL + "=?", new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
		mIsCartDataChanged = true;
		refresh();
		CartSaveUtil.saveService(listener);
	}

	/**
	 * Sets the plus-buy count outright rather than adding to it, and leaves quantity and ticked
	 * state alone; it then reloads and saves with no listener.
	 */
	public void setPlusBuyQty(int id, int quantity) {
		DBHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put(CART_PLUS_BUY_QTY, quantity);
			db.update(DBHelper.TABLE_NAME, values, CART_ID_COL + "=?", new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
		mIsCartDataChanged = true;
		refresh();
		CartSaveUtil.saveService();
	}

	/**
	 * Sums quantity plus plus-buy count over all lines; a line with quantity 2 and another with
	 * plus-buy 1 give 3.
	 */
	public int getTotalQuantity() {
		int qty = 0;
		ArrayList<CartItem> itemList = getCartItems();
		for (CartItem entry : itemList) {
			qty += entry.getQuantity() + entry.getPlusBuyQty();
		}
		return qty;
	}

	/**
	 * 获取购车中商品项集合
	 * 
	 * @return 购车中商品项集合
	 */
	public ArrayList<CartItem> getCartItems() {
		return mCartItems;
	}

	/**
	 * 获取购车中未购买CartItem集合
	 * 
	 * @return 购车中未购买CartItem集合
	 */
	public ArrayList<CartItem> getNoBuyCartItems() {
		// Returns null, not an empty list, when the cart is empty; a non-empty cart with no
		// unticked lines gives an empty list.
		if (mCartItems != null && mCartItems.size() > 0) {
			ArrayList<CartItem> list = new ArrayList<CartItem>();
			for (CartItem item : mCartItems) {
				if (!item.isBuy()) {
					list.add(item);
				}
			}
			return list;
		}
		return null;
	}

	/**
	 * 获取购车中购买商品项集合
	 * 
	 * @return 购车中购买商品项集合
	 */
	public ArrayList<CartItem> getBuyCartItems() {
		// Same null-on-empty rule as getNoBuyCartItems, but keeps the ticked lines.
		if (mCartItems != null && mCartItems.size() > 0) {
			ArrayList<CartItem> list = new ArrayList<CartItem>();
			for (CartItem item : mCartItems) {
				if (item.isBuy()) {
					list.add(item);
				}
			}
			return list;
		}
		return null;
	}

	/**
	 * Changes only the ticked flag, reloads, then clears the changed flag; no server save.
	 */
	public void setIsBuy(int id, boolean isBuy) {
		DBHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put(CART_IS_BUY, isBuy ? 1 : 0);
			db.update(DBHelper.TABLE_NAME, values, CART_ID_COL + "=?", new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}

		refresh();
		mIsCartDataChanged = false;
	}

	/**
	 * Same update as the two-argument form, but pushes to the server with listener only when
	 * ticking; unticking stays local.
	 */
	public void setIsBuy(int id, boolean isBuy, OnCartSaveServerListener listener) {
		DBHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put(CART_IS_BUY, isBuy ? 1 : 0);
			db.update(DBHelper.TABLE_NAME, values, CART_ID_COL + "=?", new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
		refresh();
		mIsCartDataChanged = false;
		if (isBuy)
			CartSaveUtil.saveService(listener);

	}

	@Override
	public String toString() {
		Gson gson = new Gson();
		// Serializes the cached list as a JSON array under CartItem's SerializedName keys, such as
		// ID and Quantity.
		return gson.toJson(mCartItems);
	}

	private void refresh() {
		DBHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db;
		try {
			// The new list is created only after the database opens. On failure the previous cache
			// survives, or an empty list is made when there was none, and the flag and broadcast
			// are skipped.
			db = dbHelper.getReadableDatabase();
			mCartItems = new ArrayList<CartItem>();
		} catch (SQLiteException ex) {
			// 如果创建数据库失败
			if (mCartItems == null) {
				mCartItems = new ArrayList<CartItem>();
			}
			return;
		}
		Cursor cursor = null;
		try {
			cursor = db.query(DBHelper.TABLE_NAME, new String[] { CART_ID_COL, CART_QUANTITY_COL, CART_PLUS_BUY_QTY, CART_PROMOTION_SYSNO,
					CART_PROMOTION_TYPE, CART_IS_BUY }, null, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					int id = cursor.getInt(cursor.getColumnIndex(CART_ID_COL));
					int quantity = cursor.getInt(cursor.getColumnIndex(CART_QUANTITY_COL));
					int plusBuyQty = cursor.getInt(cursor.getColumnIndex(CART_PLUS_BUY_QTY));
					int promotionSysNo = cursor.getInt(cursor.getColumnIndex(CART_PROMOTION_SYSNO));
					String promotionType = cursor.getString(cursor.getColumnIndex(CART_PROMOTION_TYPE));
					int isBuy = cursor.getInt(cursor.getColumnIndex(CART_IS_BUY));
					CartItem item = new CartItem();
					item.setID(id);
					item.setQuantity(quantity);
					item.setPlusBuyQty(plusBuyQty);
					item.setPromotionSysNo(promotionSysNo);
					item.setPromotionType(promotionType);

					// Any stored value other than 0 or 1 leaves the item's default of false.
					if (isBuy == 0) {
						item.setIsBuy(false);
					} else if (isBuy == 1) {
						item.setIsBuy(true);
					}
					mCartItems.add(item);
					cursor.moveToNext();
				}
				cursor.close();
				db.close();
			}
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		mIsCartDataChanged = true;
		sendCartNumberChangedBroadCast();
	}

	private void sendCartNumberChangedBroadCast() {
		Intent intent = new Intent(NUMBER_CHANGED_ACTION);
		intent.putExtra(NUMBER, getTotalQuantity());
		mContext.sendBroadcast(intent);
	}

	private static final class DBHelper extends SQLiteOpenHelper {
		private static final String DB_NAME = "oysd_cart.db";
		private static final String TABLE_NAME = "cart";
		/**
		 * Raising this version runs onUpgrade, which drops the table, so every stored cart line is
		 * lost on upgrade.
		 */
		private static final int DB_VERSION = 3;

		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// id is the integer primary key, so the table holds at most one row per product id.
			String sql = "create table " + TABLE_NAME + " (" + "id" + " integer primary key, " + "quantity" + " integer, " + "PlusBuyQty"
					+ " integer, " + "PromotionSysNo" + " integer, " + "PromotionType" + " text, " + "isBuy" + " integer " + ");";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + TABLE_NAME);
			onCreate(db);
		}
	}
}
