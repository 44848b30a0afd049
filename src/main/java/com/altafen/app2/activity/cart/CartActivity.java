/*
 * Shows the shopping cart. It builds request parameters from the local Cart singleton and the
 * shared selected-gift store, asks CartService for the server's cart, passes the result through
 * CartInfoFiltrate, and renders vendors, items, gifts, plus-buy offers, messages and totals.
 * Rendering also rebuilds the local Cart from the server's items, so each reload replaces local
 * state with what the server returned. onResume posts a short delayed check that shows the empty
 * view, reuses cached cart info, or queries the server. Checkout is a chain: selection check,
 * identity check for cross-border items, message filtering, gift reminder, login check, and
 * finally GoCheckOutTask.
 */
package com.altafen.app2.activity.cart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.checkout.CheckOutActivity;
import com.altafen.app2.activity.home.HomeActivity;
import com.altafen.app2.activity.myaccount.AuthenticationActivity;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.activity.myaccount.MyWishListActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.authentication.AuthenticationResult;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.cart.CartInfo;
import com.altafen.app2.entity.cart.CartItem;
import com.altafen.app2.entity.cart.CartMessageInfo;
import com.altafen.app2.entity.cart.CartMessageItemInfo;
import com.altafen.app2.entity.cart.CartParams;
import com.altafen.app2.entity.cart.KeyValuePair;
import com.altafen.app2.entity.cart.SOGiftMaster;
import com.altafen.app2.entity.cart.SharedSelectedUtil;
import com.altafen.app2.entity.cart.ShoppingGift;
import com.altafen.app2.entity.cart.ShoppingItemInfo;
import com.altafen.app2.entity.cart.UIVendorInfo;
import com.altafen.app2.entity.checkout.GoCheckOutResultInfo;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.product.PriceInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyMessageBox;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.listener.AddWishListListener;
import com.altafen.app2.listener.OnCartSaveServerListener;
import com.altafen.app2.ui.weidget.ButtonNum;
import com.altafen.app2.ui.weidget.OnButtonNumListener;
import com.altafen.app2.util.CartSaveUtil;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.DoubleOperationUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.CartService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CartActivity extends BaseActivity {
	/**
	 * Bundle keys shared with the gift and plus-buy sub-screens; CART_PARAMS_KEY is also the key
	 * read back from their result intent in onActivityResult.
	 */
	public final static String CART_INFO_KEY = "requested cart info";
	public final static String CART_SELECT_GIFT_KEY = "CART_SELECT_GIFT";
	public final static String CART_PARAMS_SHARA_KEY = "CART_PARAMS_SHARA";
	public final static String CART_PARAMS_KEY = "cart params for cart servcie request";
	public final static String CART_SELECTED_ITEM_KEY = "selected cart item";

	public final static String IS_FIRST_IN_CHECKOUT = "is first in checkout";
	/**
	 * Request codes passed to redirectToSubActivity when opening the gift and plus-buy screens.
	 */
	public final static int REQUEST_CODE_CART_TAKE_GIFT = 1;
	public final static int REQUEST_CODE_CART_PLUS_BUY = 2;
	public final static String ACTION_CART_ITEM_COUNT_CHANGED = "cart item count changed action";
	public final static String ACTION_CART_ITEM_DELETED = "cart item deleted action";

	/** 添加到收藏夹的购物项id */
	public static final String CART_ADD_TO_WISHLIST_ITEM_ID = "cart item id which added to wish list";

	/**
	 * 异步加载时对服务调用的间隔
	 */
	public static final int SERVICE_EXECUTE_INTERVAL = 1500;

	/**
	 * The empty, error, loading and content views are mutually exclusive; each render path sets
	 * all four so only one stays visible.
	 */
	private View mEmptyView, mErrorView;

	/**
	 * Last rendered, filtered cart from the server; it is also handed to the gift, plus-buy and
	 * checkout screens and read by the checkout checks, which need it non-null.
	 */
	private CartInfo mCartInfo;
	private LayoutInflater mLayoutInflater;
	private Button mGoToCheckOutButton;

	private TextView mCartTitleCountTextView, mCartTitlePriceTextView;
	private ScrollView mContentView;
	private ProgressDialog mProgressDialog;
	private View mLoadingView;
	/**
	 * Request parameters reused by every query; onActivityResult replaces the whole object with
	 * the one returned by a sub-screen.
	 */
	private CartParams mCartParams;
	private Dialog mDialog;
	/**
	 * Set true when a cart query starts and false once the cart is rendered or the empty view is
	 * shown; readable through the public accessor.
	 */
	private boolean mIsWaitingForCartRequest = false;
	private CBContentResolver<CartInfo> mResolver;
	private ContentStateObserver mObserver;
	private MyBroadcastReceiver mMyBroadcastReceiver;
	/**
	 * Reset to false before items are rendered, set true by setPlusQty for any plus-buy item, then
	 * read by setPlusBuy, so setCartItems must run before setPlusBuy.
	 */
	private boolean mIsShowPlusBuy = false;
	/**
	 * When false, the next onResume skips its refresh unless the cart changed or a customer is
	 * logged in, and sets it back to true; it is cleared when opening product detail, starting
	 * checkout, or returning from a sub-screen without RESULT_OK.
	 */
	private boolean mIsOnResume = true;

	/**
	 * Merge mode sent to the checkout screen: 1 if a customer was logged in when checkout started,
	 * otherwise 0.
	 */
	private int mCheckOutMergeCart = 0;
	/**
	 * Message text last shown by setRequestMessages; gotoPay shows it again when checkout is
	 * blocked by messages.
	 */
	private String mMessageError;
	// 全选标示 true为全选 false为全不选
	private boolean isAllSelected = true;

	/**
	 * Result of the last identity lookup in isCrossBuy; it starts true.
	 */
	private boolean configFlag = true; // false为未实名认证

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.cart, R.string.cart_title, 13);

		// onResume reads the loading, error and content views, so these lookups must happen here
		// before the first resume.
		init();
	}

	/**
	 * A fresh CartParams is created for each activity instance; the checkout button is wired
	 * before the other views are looked up.
	 */
	private void init() {
		mCartParams = new CartParams();
		mLayoutInflater = LayoutInflater.from(this);

		setActionViews();

		findViews();
	}

	/**
	 * Runs the same request as getData, but in a plain AsyncTask without the ContentStateObserver,
	 * so the loading and error views are not switched while it runs. Quantity edits use it. On
	 * failure the user only sees a toast and the current cart stays on screen.
	 */
	private void getAsyncData() {
		new AsyncTask<Void, Void, CartInfo>() {
			String errorMessage = null;

			@Override
			protected CartInfo doInBackground(Void... params) {
				try {
					// This flag stays true until onCartDataLoaded or showEmptyView clears it.
					setIsWaitingForCartRequest(true);
					// The gift selection kept in the shared store goes with every request, so
					// gifts chosen earlier are sent to the server again.
					ArrayList<SOGiftMaster> selectedGiftlist = SharedSelectedUtil.getSharedSelectedGift();
					mCartParams.setSelectedGiftList(selectedGiftlist);
					mCartParams.setCartItems(Cart.getInstance().getCartItems());
					if (CustomerAccountManager.getInstance().getCustomer() != null) {
						if (Cart.getInstance().isCartDataChanged()) {
							// 如果本地购物车中有更新，则是已登录合并购物车
							mCartParams.setMergeCart(2);
						} else {
							// 已登录不合并
							mCartParams.setMergeCart(1);
						}
					} else {
						// 不合并（不调用外部接口）
						mCartParams.setMergeCart(0);
					}

					// Each of the four checked failures maps to one user-facing string; the method
					// then falls through and returns null.
					return new CartService().getCartInfo(mCartParams);
				} catch (JsonParseException e) {
					errorMessage = getString(R.string.json_error_message);
				} catch (IOException e) {
					errorMessage = getString(R.string.web_io_error_message);
				} catch (BizException e) {
					errorMessage = getString(R.string.biz_error_message);
				} catch (ServiceException e) {
					if (e.isClientError())
						errorMessage = getString(R.string.web_client_error_message);
					else
						errorMessage = getString(R.string.web_server_error_message);
				}

				return null;
			}

			@Override
			protected void onPostExecute(CartInfo result) {
				// A null result means the request failed; a toast appears only when a message was
				// set.
				if (result != null) {
					// The raw result goes through CartInfoFiltrate.getCartInfo before rendering,
					// the same as in getData.
					onCartDataLoaded(CartInfoFiltrate.getCartInfo(CartActivity.this, result));
				} else {
					if (!StringUtil.isEmpty(errorMessage)) {
						MyToast.show(CartActivity.this, errorMessage);
					}
				}
			}

		}.execute();
	}

	/**
	 * Each call builds a new resolver and observer and starts the query at once. The observer
	 * switches the cart frame, loading view and error view while query runs on its thread;
	 * onLoaded renders the filtered result.
	 */
	private void getData() {
		mResolver = new CBContentResolver<CartInfo>() {

			@Override
			public CartInfo query() throws IOException, ServiceException, BizException {

				setIsWaitingForCartRequest(true);
				ArrayList<SOGiftMaster> selectedGiftlist = SharedSelectedUtil.getSharedSelectedGift();
				mCartParams.setSelectedGiftList(selectedGiftlist);
				mCartParams.setCartItems(Cart.getInstance().getCartItems());
				if (CustomerAccountManager.getInstance().getCustomer() != null) {
					if (Cart.getInstance().isCartDataChanged()) {
						// 如果本地购物车中有更新，则是已登录合并购物车 2
						mCartParams.setMergeCart(2);
					} else {
						// 已登录不合并 1
						mCartParams.setMergeCart(1);
					}
				} else {
					// 不合并（不调用外部接口） 0
					mCartParams.setMergeCart(0);
				}

				// Merge mode follows the same three-way rule as getAsyncData: 2 for a logged-in
				// customer with local changes, 1 for a logged-in customer without changes, 0 for a
				// guest.
				CartInfo cartInfo = new CartService().getCartInfo(mCartParams);
				return cartInfo;
			}

			@Override
			public void onLoaded(CartInfo result) {
				onCartDataLoaded(CartInfoFiltrate.getCartInfo(CartActivity.this, result));
			}
		};

		mObserver = new ContentStateObserver();
		// The observer is bound to the content root and given the ids of the frame it shows on
		// success and the loading and error views it toggles.
		mObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.cart_framelayout,
				R.id.loading, R.id.error);
		mObserver.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	@Override
	protected void onResume() {
		// This activity is registered with CartSaveUtil before any refresh.
		CartSaveUtil.setWorkActivity(this);
		// Refreshes when mIsOnResume is set, the local cart changed, or any customer is logged in.
		// Example: a guest returns from product detail (flag false) with an unchanged cart, so
		// there is no refresh, the flag goes back to true, and the next resume refreshes.
		if (mIsOnResume || Cart.getInstance().isCartDataChanged()
				|| CustomerAccountManager.getInstance().getCustomer() != null) {
			// 执行刷新
			mLoadingView.setVisibility(View.VISIBLE);
			mErrorView.setVisibility(View.GONE);
			mContentView.setVisibility(View.GONE);

			Handler handler = new Handler();
			// mRunnable runs 260 ms later on the main thread, where onResume runs; each qualifying
			// resume posts one run.
			handler.postDelayed(mRunnable, 260);
		} else {
			mIsOnResume = true;
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onStart and clears the field, so a later onStart can
		// register again.
		if (mMyBroadcastReceiver != null) {
			unregisterReceiver(mMyBroadcastReceiver);
			mMyBroadcastReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// The null check keeps one registration per receiver; onDestroy resets the field.
		if (mMyBroadcastReceiver == null) {
			mMyBroadcastReceiver = new MyBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter("oysd after add wish list action");
			registerReceiver(mMyBroadcastReceiver, intentFilter);
		}
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (!mGoToCheckOutButton.isEnabled()) {
			mGoToCheckOutButton.setEnabled(true);
		}
		// On RESULT_OK the sub-screen's CartParams replace the current ones, and their gift list
		// is stored so the next request sends it; mIsOnResume is set so the coming resume
		// refreshes. Any other result suppresses that refresh. Data must be non-null on RESULT_OK.
		if (resultCode == RESULT_OK) {
			mIsOnResume = true;
			mCartParams = (CartParams) data.getSerializableExtra(CART_PARAMS_KEY);
			SharedSelectedUtil.setSharedSelectedGift(mCartParams.getSelectedGiftList());
		} else {
			mIsOnResume = false;
		}
	}

	/**
	 * Reloads the cart when the wish-list broadcast names a cart item, so the favourite icon
	 * follows the server state.
	 */
	private final class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("oysd after add wish list action")) {
				Bundle bundle = intent.getBundleExtra("oysd add to wish list data");
				if (bundle != null) {
					int itemId = bundle.getInt(CartActivity.CART_ADD_TO_WISHLIST_ITEM_ID);
					// Bundle.getInt returns 0 for a missing key, so 0 is treated as "no item" and
					// causes no reload.
					if (itemId != 0) {
						getData();
					}
				}
			}
		}

	}

	private void findViews() {
		mContentView = (ScrollView) findViewById(R.id.content);
		mEmptyView = findViewById(R.id.cart_empty);
		mLoadingView = findViewById(R.id.loading);
		mErrorView = findViewById(R.id.error);
		mCartTitlePriceTextView = (TextView) findViewById(R.id.cart_title_price_textview);
		mCartTitleCountTextView = (TextView) findViewById(R.id.cart_title_count_textview);

	}

	/**
	 * Besides showing the empty layout, it clears the local cart, the cached cart info and the
	 * selected gifts. A guest's next resume then finds zero local quantity and shows this view
	 * again without a request.
	 */
	private void showEmptyView() {
		setIsWaitingForCartRequest(false);
		mLoadingView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
		mContentView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);

		Cart.getInstance().empty();
		CartInfoFiltrate.setSharedCartInfo(this, null);
		SharedSelectedUtil.setSharedSelectedGift(null);
		Button gotoBuyBtn = (Button) findViewById(R.id.cart_button_gotobuy);
		gotoBuyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 去首页购买
				IntentUtil.redirectToNextActivity(CartActivity.this, HomeActivity.class);
			}
		});

		Button cartButtonGotoWish = (Button) findViewById(R.id.cart_button_gotowish);
		cartButtonGotoWish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 会员中心 我的礼品单
				IntentUtil.redirectToNextActivity(CartActivity.this, MyWishListActivity.class);
			}
		});

	}

	/**
	 * The changed flag is cleared after rendering, so the next request of a logged-in customer
	 * uses merge mode 1 rather than 2.
	 */
	private void onCartDataLoaded(CartInfo cartInfo) {
		mCartInfo = cartInfo;
		setCartContentView();
		Cart.getInstance().setCartDataChanged(false);
		setIsWaitingForCartRequest(false);

	}

	private void setCartContentView() {
		// The cart counts as non-empty only when the vendor list has entries; a cart with items
		// but no vendors shows the empty view.
		if (mCartInfo != null && mCartInfo.getVendorInfoList() != null && mCartInfo.getVendorInfoList().size() > 0) {
			mContentView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.GONE);
			// Order matters: the gift store is set first, setCartItems marks messages before
			// setRequestMessages reads them, and it sets the plus-buy flag before setPlusBuy reads
			// it.
			setSoGiftMasterList();
			mIsShowPlusBuy = false;
			String message = setCartItems();
			setRequestMessages(message);
			setTakeGifts();
			setPackageDiscount();
			setPlusBuy();

		} else {
			// 显示空布局
			showEmptyView();
		}
	}

	/**
	 * The local cart counts as empty when its total quantity is zero, whatever items it holds.
	 */
	private boolean isLocalCartEmpty() {
		return Cart.getInstance().getTotalQuantity() == 0;
	}

	/**
	 * Empties the local Cart and adds back each rendered item through updateCart, so the Cart
	 * mirrors the server. Each vendor is drawn from its first group with a matching key. Totals
	 * count only items marked for purchase. Example: items 10.0 x 2 selected and 5.0 x 1
	 * unselected give totalProduct 2, totalPrice 20.0 and vendor count 2, but a vendor price of
	 * 25.0, since the vendor subtotal adds every item.
	 */
	private String setCartItems() {

		StringBuffer bufferMessage = new StringBuffer();
		LinearLayout cartItemsLayout = (LinearLayout) findViewById(R.id.cart_product_items);
		cartItemsLayout.removeAllViews();
		Cart.getInstance().empty();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 总件数
		int totalProduct = 0;
		// 总价格
		double totalPrice = 0;
		if (mCartInfo != null && mCartInfo.getGroupItemList() != null && mCartInfo.getGroupItemList().size() > 0
				&& mCartInfo.getVendorInfoList() != null && mCartInfo.getVendorInfoList().size() > 0) {
			for (UIVendorInfo vendor : mCartInfo.getVendorInfoList()) {
				for (KeyValuePair item : mCartInfo.getGroupItemList()) {
					if (vendor.getVendorSysno() == item.getKey()) {
						LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.cart_vendor, null);
						LinearLayout cartVendorProductItemLinearLayout = (LinearLayout) linearLayout
								.findViewById(R.id.cart_vendor_product_item_linearlayout);
						TextView cartVendorNameTextView = (TextView) linearLayout
								.findViewById(R.id.cart_vendor_name_textview);
						TextView cartVendorNameNumTextView = (TextView) linearLayout
								.findViewById(R.id.cart_vendor_name_num_textview);
						TextView cartVendorPriceTextView = (TextView) linearLayout
								.findViewById(R.id.cart_vendor_price_textview);
						ImageView allSelectedImageView = (ImageView) linearLayout
								.findViewById(R.id.cart_vendor_select_imageview);
						String message = "";

						// The vendor block is added before its items are filled, so a vendor whose
						// group is empty still shows as an empty block.
						cartItemsLayout.addView(linearLayout, layoutParams);
						// 该供应商下的商品是否全部选中
						boolean isAddSelected = true;
						if (item.getValue() != null && item.getValue().size() > 0) {
							double totalVendorPrice = 0;
							int totalVendorNum = 0;
							for (ShoppingItemInfo shoppingItemInfo : item.getValue()) {

								if (shoppingItemInfo.isBuy()) {
									totalProduct += shoppingItemInfo.getQuantity(); // totalProduct总件数
									if (shoppingItemInfo.getPrice() != null) {
										// The grand total is summed through
										// DoubleOperationUtil.add; the vendor subtotal below uses
										// plain addition and includes unselected items.
										totalPrice = DoubleOperationUtil.add(
												totalPrice,
												shoppingItemInfo.getPrice().getCurrentPrice()
														* shoppingItemInfo.getQuantity());
									}
									totalVendorNum += shoppingItemInfo.getQuantity();
								}
								if (shoppingItemInfo.getPrice() != null) {
									totalVendorPrice += shoppingItemInfo.getPrice().getCurrentPrice()
											* shoppingItemInfo.getQuantity();
								}
								// Every item is drawn with its separator line; each non-blank
								// message text it returns is collected for setRequestMessages.
								message = getCartItemView(cartVendorProductItemLinearLayout, shoppingItemInfo, true);
								if (message != null && !"".equals(message.trim())) {
									bufferMessage.append(message);
								}

								// 有任一商品未选中则供应商不显示为全选
								if (isAddSelected) {
									// Once an unselected item is seen, the flag stays false for
									// the rest of the vendor.
									isAddSelected = shoppingItemInfo.isBuy();
								}
							}
							cartVendorNameNumTextView.setText(getResources().getString(R.string.cart_vendor_name,
									String.valueOf(totalVendorNum)));
							// The tags hold the raw numbers behind the formatted vendor count and
							// price.
							cartVendorNameNumTextView.setTag(totalVendorNum);
							cartVendorPriceTextView.setText(StringUtil.priceToString(totalVendorPrice));
							cartVendorPriceTextView.setTag(totalVendorPrice);
							// 供应商名称处理
							if (vendor.getVendorBriefName() != null && !"".equals(vendor.getVendorBriefName())
									&& "示例商贸公司".equals(vendor.getVendorBriefName())) {
								cartVendorNameTextView.setText("示例海外店");
							} else {
								cartVendorNameTextView.setText(vendor.getVendorBriefName());

							}
							// The vendor icon's state is set only when the group has items;
							// otherwise it keeps the layout default.
							setImageSelect(allSelectedImageView, isAddSelected);

						}

						// The vendor icon toggles every item of this vendor through
						// setSelectedAllProductItem.
						allSelectedImageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								setSelectedAllProductItem((ImageView) v);
							}
						});
						// Leaves the group loop, so each vendor is drawn once from its first
						// matching group.
						break;
					}
				}
			}

			// 合计设置
			setTotalPrice(totalPrice);
			// 总件数
			if (totalProduct >= 0) {
				mCartTitleCountTextView.setVisibility(View.VISIBLE);
				mCartTitleCountTextView.setText(getResources().getString(R.string.cart_title_count_product,
						String.valueOf(totalProduct)));
				mCartTitleCountTextView.setTag(totalProduct);
			} else {
				mCartTitleCountTextView.setVisibility(View.GONE);
				mCartTitleCountTextView.setTag(0);
			}
		}
		return bufferMessage.toString();
	}

	/**
	 * Adds the item to the local Cart first, then fills its view; setViewTagProductId tags the
	 * view with the item ID that setSelectedAllProductItem reads later. The return value is this
	 * item's message text, which needs mCartInfo set.
	 */
	private String getCartItemView(LinearLayout linearLayout, ShoppingItemInfo shoppingItemInfo, boolean isShowLine) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout cartVendorProductItemLinearLayout = (LinearLayout) mLayoutInflater.inflate(
				R.layout.cart_vendor_product_item, null);
		// 判断是否为PlusBuy如果是，则要更新Cart
		updateCart(shoppingItemInfo);
		// 判断是否显示换购图标
		setPlusQty(cartVendorProductItemLinearLayout, shoppingItemInfo);
		// 选择图标和编辑购物车
		setViewTagProductId(cartVendorProductItemLinearLayout, shoppingItemInfo);
		// 图片类
		setImageView(cartVendorProductItemLinearLayout, shoppingItemInfo);
		// 标题
		setItemTitle(cartVendorProductItemLinearLayout, shoppingItemInfo);
		// 积分与奖金
		setCashbackAndPoints(cartVendorProductItemLinearLayout, shoppingItemInfo);
		// 组属性
		setGroupProperty(cartVendorProductItemLinearLayout, shoppingItemInfo);
		// 价格与数量
		setItemPriceAndNum(cartVendorProductItemLinearLayout, shoppingItemInfo);
		// 商品之间的分割线
		setProductLine(cartVendorProductItemLinearLayout, isShowLine);
		// 商品的赠品
		setProductGift(cartVendorProductItemLinearLayout, shoppingItemInfo);
		linearLayout.addView(cartVendorProductItemLinearLayout, layoutParams);

		// getItemMessage marks each message it uses, so a message is returned for only one item
		// during a render.
		return getItemMessage(shoppingItemInfo, mCartInfo.getMessageList());
	}

	/**
	 * Plus-buy items go into the local Cart with their plus-buy quantity and promotion number; all
	 * others go in with their ordinary quantity. Both keep the item's selection state.
	 */
	private void updateCart(ShoppingItemInfo shoppingItemInfo) {
		if (shoppingItemInfo != null) {
			if (shoppingItemInfo.getPlusBuyQty() > 0) {
				Cart.getInstance().addPlusBuy(shoppingItemInfo.getID(), shoppingItemInfo.getPlusBuyQty(),
						shoppingItemInfo.getPromotionSysNo(), shoppingItemInfo.isBuy(), false);
			} else {
				Cart.getInstance().add(shoppingItemInfo.getID(), shoppingItemInfo.getQuantity(),
						shoppingItemInfo.isBuy(), false);
			}
		}
	}

	/**
	 * Only raises the flag that setPlusBuy reads; the view itself is not changed.
	 */
	private void setPlusQty(LinearLayout linearLayout, ShoppingItemInfo shoppingItemInfo) {
		if (shoppingItemInfo.getPlusBuyQty() > 0) {
			// 显示换购图标
			mIsShowPlusBuy = true;
		}
	}

	/**
	 * Clears old gift cells, then shows the block when the item has gifts or attached items. The
	 * tag mirrors the visibility: 0 is View.VISIBLE's value, View.GONE when hidden.
	 */
	private void setProductGift(LinearLayout linearLayout, ShoppingItemInfo shoppingItemInfo) {

		LinearLayout cartVendorProductGiftLinearLayout = (LinearLayout) linearLayout
				.findViewById(R.id.cart_vendor_product_gift_linearlayout);
		LinearLayout contentLinearLayout = (LinearLayout) cartVendorProductGiftLinearLayout
				.findViewById(R.id.cart_vendor_product_gift_content_linearlayout);
		// 移除所有view
		contentLinearLayout.removeAllViews();

		// && binds tighter than ||, so this reads as "gift list non-empty, or attachment list
		// non-empty".
		if (shoppingItemInfo.getGiftList() != null && shoppingItemInfo.getGiftList().size() > 0
				|| (shoppingItemInfo.getAttachmentItemList() != null && shoppingItemInfo.getAttachmentItemList().size() > 0)) {

			cartVendorProductGiftLinearLayout.setVisibility(View.VISIBLE);
			cartVendorProductGiftLinearLayout.setTag(0);
			// 添加赠品
			addGiftAndAttachment(R.string.cart_vendor_name_gift, contentLinearLayout, shoppingItemInfo.getGiftList());
			// 添加加价购
			addGiftAndAttachment(R.string.cart_vendor_name_attach, contentLinearLayout,
					shoppingItemInfo.getAttachmentItemList());
		} else {

			cartVendorProductGiftLinearLayout.setVisibility(View.GONE);
			cartVendorProductGiftLinearLayout.setTag(View.GONE);
		}

	}

	/**
	 * Adds one cell per entry with the label from stringId, the trimmed title (empty if null) and
	 * the quantity, e.g. "x3"; a null or empty list adds nothing.
	 */
	private void addGiftAndAttachment(int stringId, LinearLayout contentLinearLayout, List<ShoppingGift> list) {
		if (list != null && list.size() > 0) {
			// 循环添加加价购
			LinearLayout cartGiftCell;
			TextView giftTextView, titleTextView, numTextView;
			for (ShoppingGift gift : list) {
				cartGiftCell = (LinearLayout) mLayoutInflater.inflate(R.layout.cart_vendor_product_item_gift_cell,
						null);
				giftTextView = (TextView) cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_textview);
				titleTextView = (TextView) cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_title_textview);
				numTextView = (TextView) cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_num_textview);

				giftTextView.setText(getResources().getString(stringId));
				titleTextView.setText(gift.getTitle() != null ? gift.getTitle().trim() : "");
				numTextView.setText("x" + String.valueOf(gift.getQuantity()));
				contentLinearLayout.addView(cartGiftCell);
			}
		}
	}

	/**
	 * Tags the item view and its quantity control with the item ID. Selecting, favouriting and
	 * opening detail are wired only for ordinary items; plus-buy items get a quantity control that
	 * neither updates the cart nor changes its shown number. Delete is wired for every item.
	 */
	private void setViewTagProductId(LinearLayout linearLayout, final ShoppingItemInfo shoppingItemInfo) {

		LinearLayout cartVendorSelectImageLinearLayout = (LinearLayout) linearLayout
				.findViewById(R.id.cart_vendor_select_image_linearlayout);
		final ImageView cartVendorSelectImageView = (ImageView) linearLayout
				.findViewById(R.id.cart_vendor_select_imageview);
		final ButtonNum cartVendorProductItemEditButtonNum = (ButtonNum) linearLayout
				.findViewById(R.id.cart_vendor_product_item_edit_buttonnum);
		final LinearLayout cartVendorProductItemFavorLinearLayout = (LinearLayout) linearLayout
				.findViewById(R.id.cart_vendor_product_item_favor_linearlayout);
		final ImageView cartVendorProductItemFavorImageView = (ImageView) linearLayout
				.findViewById(R.id.cart_vendor_product_item_favor_imageview);
		LinearLayout cartVendorProductItemDelLinearLayout = (LinearLayout) linearLayout
				.findViewById(R.id.cart_vendor_product_item_del_linearlayout);
		ImageView delImageView = (ImageView) linearLayout.findViewById(R.id.cart_vendor_product_item_del_imageview);
		cartVendorProductItemEditButtonNum.setTag(shoppingItemInfo.getID());
		linearLayout.setTag(shoppingItemInfo.getID());

		// 设置状态
		setImageSelect(cartVendorSelectImageView, shoppingItemInfo.isBuy());
		if (shoppingItemInfo.getPlusBuyQty() <= 0) {
			cartVendorProductItemEditButtonNum.setIsUpdateCart(true);
			// 关键点 在与 tag setTag标签 与 onclick监听的是同一ID
			cartVendorProductItemEditButtonNum.setIsUpdateDisplayNum(true);
			cartVendorSelectImageLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageView img = (ImageView) v.findViewById(R.id.cart_vendor_select_imageview);
					// The tag is read at click time, so it is the "0" or "1" last written by
					// setImageSelect.
					String tag = img.getTag().toString();
					if ("0".equals(tag)) {
						// 未选择状态
						setImageSelect(img, true);
						// Selecting waits for the server save before reloading; deselecting
						// updates the Cart with no listener and reloads at once.
						Cart.getInstance().setIsBuy(shoppingItemInfo.getID(), true, new OnCartSaveServerListener() {
							@Override
							public void onLoaded() {
								getData();
							}
						});

					} else if ("1".equals(tag)) {
						// 选择状态
						Cart.getInstance().setIsBuy(shoppingItemInfo.getID(), false, null);
						setImageSelect(img, false);
						getData();
					}
				}
			});

			// 加入收藏
			if (!shoppingItemInfo.isFavor()) {
				cartVendorProductItemFavorImageView.setImageResource(R.drawable.icon_favor_gray);
				cartVendorProductItemFavorLinearLayout.setEnabled(true);
				cartVendorProductItemFavorLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击后 游客跳往登录，登录后 加入收藏
						AddWishListListener addWishListListener = new AddWishListListener(shoppingItemInfo.getID());
						Bundle bundleWishList = new Bundle();
						bundleWishList.putString("product_code", shoppingItemInfo.getCode());
						bundleWishList.putInt(CART_ADD_TO_WISHLIST_ITEM_ID, shoppingItemInfo.getID());
						// checkLogin gets LoginActivity as the login screen and a bundle holding
						// the item ID under the key the broadcast receiver reads.
						CustomerAccountManager.getInstance().checkLogin(CartActivity.this, LoginActivity.class,
								addWishListListener, bundleWishList);
					}
				});
			} else {
				// 已加入收藏
				cartVendorProductItemFavorLinearLayout.setEnabled(false);
				cartVendorProductItemFavorLinearLayout.setOnClickListener(null);
				cartVendorProductItemFavorImageView.setImageResource(R.drawable.icon_favor_red);
			}

			// 跳转到商品详细信息页面
			linearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Clearing the flag means that returning from product detail does not force a
					// refresh.
					mIsOnResume = false;

					Bundle bundle = new Bundle();
					bundle.putString("product_code", shoppingItemInfo.getCode());
					ProductUtil.goProductDetail(CartActivity.this, bundle);
				}
			});
		} else {
			cartVendorProductItemEditButtonNum.setIsUpdateCart(false);// 换购商品
			cartVendorProductItemEditButtonNum.setIsUpdateDisplayNum(false);
		}

		// 删除
		cartVendorProductItemDelLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delete goes through removeProduct, which reloads after the server confirms.
				removeProduct(shoppingItemInfo.getID());

			}

		});

	}

	/**
	 * Toggles the vendor icon, sets isAllSelected, then applies that state to every item in the
	 * vendor block through the local Cart and each item icon. After the loop, oldIsExitNoSelected
	 * holds only the last item's previous state. Example: items [unselected, selected] and a
	 * vendor icon tagged "0" give isAllSelected true with the last item selected before, so the
	 * Cart is saved to the server and then reloaded; other cases reload at once.
	 */
	private void setSelectedAllProductItem(ImageView imageView) {
		if (imageView != null) {
			// 最后处理的商品原先是否已勾选
			boolean oldIsExitNoSelected = false;
			String tag = imageView.getTag().toString();
			if ("1".equals(tag)) {
				isAllSelected = false;
				setImageSelect(imageView, false);
			} else if ("0".equals(tag)) {
				isAllSelected = true;
				setImageSelect(imageView, true);
			}

			// Relies on the layout nesting: the icon's grandparent is the vendor block holding the
			// item list.
			View view = (View) imageView.getParent().getParent();
			if (view != null) {
				LinearLayout itemsLinearLayout = (LinearLayout) view
						.findViewById(R.id.cart_vendor_product_item_linearlayout);
				if (itemsLinearLayout != null && itemsLinearLayout.getChildCount() > 0) {
					LinearLayout productLinearLayout = null;
					ImageView itemImageView = null;
					CartItem cartItem;
					int id;
					for (int i = 0; i < itemsLinearLayout.getChildCount(); i++) {
						productLinearLayout = (LinearLayout) itemsLinearLayout.getChildAt(i);

						if (productLinearLayout != null) {
							itemImageView = (ImageView) productLinearLayout
									.findViewById(R.id.cart_vendor_select_imageview);

							if (itemImageView != null) {
								// The item view's tag is the item ID set in setViewTagProductId;
								// Cart.get must find it, which holds because updateCart added
								// every rendered item.
								id = Integer.parseInt(productLinearLayout.getTag().toString());
								cartItem = Cart.getInstance().get(id);

								if (cartItem.isBuy()) {
									oldIsExitNoSelected = true;
									// Both branches make the same calls; they differ only in the
									// value stored in oldIsExitNoSelected.
									Cart.getInstance().setIsBuy(id, isAllSelected);
									setImageSelect(itemImageView, isAllSelected);
								} else {
									oldIsExitNoSelected = false;
									Cart.getInstance().setIsBuy(id, isAllSelected);
									setImageSelect(itemImageView, isAllSelected);
								}
							}
						}
					}
					if (oldIsExitNoSelected && isAllSelected) {
						// 调用外部接口
						CartSaveUtil.saveService(new OnCartSaveServerListener() {
							@Override
							public void onLoaded() {
								getData();
							}
						});
					} else {
						getData();
					}

				}

			}

		}
	}

	/**
	 * The tag "1" (selected) or "0" (not selected) is the only state the click handlers read, so
	 * the icon and the tag must always change together.
	 */
	private void setImageSelect(ImageView imageView, boolean isSelected) {
		if (isSelected) {
			imageView.setImageResource(R.drawable.icon_item_selected);
			imageView.setTag("1");
		} else {
			imageView.setImageResource(R.drawable.icon_item_select);
			imageView.setTag("0");
		}
	}

	/**
	 * The reload runs in the server-save callback, so the next render shows the cart after the
	 * removal.
	 */
	private void removeProduct(final int id) {
		Cart.getInstance().remove(id, new OnCartSaveServerListener() {

			@Override
			public void onLoaded() {
				getData();
			}
		});

	}

	/**
	 * No image is requested when the URL helper returns null; the view keeps its layout default.
	 */
	private void setImageView(LinearLayout linearLayout, ShoppingItemInfo item) {
		ImageView cartVendorProductImageView = (ImageView) linearLayout
				.findViewById(R.id.cart_vendor_product_imageview);
		String imageUrl = ImageUrlUtil.getImageUrl(item.getImageUrl());
		if (imageUrl != null) {
			ImageLoaderUtil.displayImage(imageUrl, cartVendorProductImageView, R.drawable.loadingimg_m);
		}
	}

	/**
	 * Plus-buy items get a prefix coloured red over its own length; the exclusive-inclusive flag
	 * makes the span grow with text typed right after the prefix.
	 */
	private void setItemTitle(LinearLayout linearLayout, ShoppingItemInfo item) {
		TextView cartVendorProductTitleTextView = (TextView) linearLayout
				.findViewById(R.id.cart_vendor_product_title_textview);
		if (item.getPlusBuyQty() > 0) {
			String plusBuyPrefix = "[换购]";
			SpannableStringBuilder style = new SpannableStringBuilder();
			style.append(plusBuyPrefix);
			style.append(item.getTitle());
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, plusBuyPrefix.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			cartVendorProductTitleTextView.setText(style);
		} else {
			cartVendorProductTitleTextView.setText(item.getTitle());
		}
	}

	/**
	 * The whole block is hidden unless the item has points above 0 or a cash rebate above 0; each
	 * line is then shown or hidden on its own test.
	 */
	private void setCashbackAndPoints(LinearLayout linearLayout, ShoppingItemInfo item) {
		LinearLayout cartVendorProductPointsLinearLayout = (LinearLayout) linearLayout
				.findViewById(R.id.cart_vendor_product_points_linearlayout);
		TextView cartVendorProductAwardPointsTextview = (TextView) linearLayout
				.findViewById(R.id.cart_vendor_product_award_points_textview);
		TextView cartVendorProductCashBackTextView = (TextView) linearLayout
				.findViewById(R.id.cart_vendor_product_cash_back_textview);

		// A null price counts as no cash rebate.
		if (item.getPresentPoint() <= 0 && (item.getPrice() == null || !(item.getPrice().getCashRebate() > 0))) {
			cartVendorProductPointsLinearLayout.setVisibility(View.GONE);
		} else {
			cartVendorProductPointsLinearLayout.setVisibility(View.VISIBLE);

			if (item.getPresentPoint() > 0) {
				cartVendorProductAwardPointsTextview.setVisibility(View.VISIBLE);
				cartVendorProductAwardPointsTextview.setText(getResources().getString(
						R.string.cart_vendor_product_award_points, String.valueOf(item.getPresentPoint())));
			} else {
				cartVendorProductAwardPointsTextview.setVisibility(View.GONE);
			}

			if (item.getPrice() != null && item.getPrice().getCashRebate() > 0) {
				cartVendorProductCashBackTextView.setVisibility(View.VISIBLE);
				cartVendorProductCashBackTextView.setText(getResources().getString(
						R.string.cart_vendor_product_cash_back, String.valueOf(item.getPrice().getCashRebate())));
			} else {
				cartVendorProductCashBackTextView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * The block is shown when either value description is non-empty; each line is filled as
	 * "property：value" only when its value is non-empty, otherwise it keeps its layout text.
	 */
	private void setGroupProperty(LinearLayout linearLayout, ShoppingItemInfo item) {
		LinearLayout cartVendorProductPropertyLinearLayout = (LinearLayout) linearLayout
				.findViewById(R.id.cart_vendor_product_property_linearlayout);
		TextView cartVendorProductPropertyTextview = (TextView) linearLayout
				.findViewById(R.id.cart_vendor_product_property_textview);
		TextView cartVendorProductProperty2TextView = (TextView) linearLayout
				.findViewById(R.id.cart_vendor_product_property2_textview);

		if (item.getGroupPropertyInfo() != null) {
			if ((item.getGroupPropertyInfo().getValueDescription1() != null && !"".equals(item.getGroupPropertyInfo()
					.getValueDescription1()))
					|| (item.getGroupPropertyInfo().getValueDescription2() != null && !"".equals(item
							.getGroupPropertyInfo().getValueDescription2()))) {
				cartVendorProductPropertyLinearLayout.setVisibility(View.VISIBLE);
				if (item.getGroupPropertyInfo().getValueDescription1() != null
						&& !"".equals(item.getGroupPropertyInfo().getValueDescription1())) {
					cartVendorProductPropertyTextview.setText(item.getGroupPropertyInfo().getPropertyDescription1()
							+ "：" + item.getGroupPropertyInfo().getValueDescription1());
				}
				if (item.getGroupPropertyInfo().getValueDescription2() != null
						&& !"".equals(item.getGroupPropertyInfo().getValueDescription2())) {
					cartVendorProductProperty2TextView.setText(item.getGroupPropertyInfo().getPropertyDescription2()
							+ "：" + item.getGroupPropertyInfo().getValueDescription2());
				}
			} else {
				cartVendorProductPropertyLinearLayout.setVisibility(View.GONE);
			}
		} else {
			cartVendorProductPropertyLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Point-only items show points times quantity; others show current price times quantity, e.g.
	 * 12.5 x 3 = 37.5. With no price info the price view is left untouched.
	 */
	private void setItemPriceAndNum(LinearLayout linearLayout, ShoppingItemInfo item) {
		PriceInfo priceInfo = item.getPrice();
		if (priceInfo != null) {
			TextView cartVendorProductPriceTextView = (TextView) linearLayout
					.findViewById(R.id.cart_vendor_product_price_textview);
			if (!priceInfo.isPointOnly()) {
				// 金额 = 单价*数量
				cartVendorProductPriceTextView.setText(StringUtil.priceToString(item.getPrice().getCurrentPrice()
						* item.getQuantity()));
				cartVendorProductPriceTextView.setTag(item.getPrice().getCurrentPrice() * item.getQuantity());
			} else {
				cartVendorProductPriceTextView.setText(getResources().getString(R.string.cart_vendor_product_price,
						String.valueOf(item.getPrice().getPointExchange() * item.getQuantity())));
				cartVendorProductPriceTextView.setTag(item.getPrice().getPointExchange() * item.getQuantity());
			}
		}
		ButtonNum cartVendorProductItemEditButtonNum = (ButtonNum) linearLayout
				.findViewById(R.id.cart_vendor_product_item_edit_buttonnum);
		// The quantity control starts at the item's quantity and is limited to its per-order
		// maximum.
		cartVendorProductItemEditButtonNum.setNum(item.getQuantity());
		cartVendorProductItemEditButtonNum.setMaxNum(item.getMaxPerOrder());
		// A quantity change reloads through getAsyncData, so the current cart stays visible
		// instead of switching to the loading view.
		cartVendorProductItemEditButtonNum.setCallback(new OnButtonNumListener() {

			@Override
			public void onCallback() {
				getAsyncData();

			}
		});

	}

	/**
	 * Shows or hides the separator below the item.
	 */
	private void setProductLine(LinearLayout linearLayout, boolean isShowLine) {
		View view = linearLayout.findViewById(R.id.cart_vendor_product_line_view);
		if (isShowLine) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Collects messages for one item. Code "100" messages are general: appended once with no item
	 * prefix, whatever the item. Others are appended with a "[title]" prefix when their data lists
	 * this item's ID. Tag 1 marks a shared message as used, so a message naming items 7 and 9
	 * appears only as "[title of 7]" if item 7 is reached first.
	 */
	private String getItemMessage(ShoppingItemInfo shoppingItemInfo, List<CartMessageInfo> messageList) {
		StringBuffer messageBuffer = new StringBuffer();
		if (shoppingItemInfo != null && messageList != null) {
			for (CartMessageInfo cartMessageInfo : messageList) {
				String messageDesc = cartMessageInfo.getDescription();
				if ("100".equals(cartMessageInfo.getCode())) {
					if (cartMessageInfo.getTag() != 1) {
						cartMessageInfo.setTag(1);
						messageBuffer.append(messageDesc + "\n");
					}
					continue;
				}
				if (cartMessageInfo.getMessageData() == null) {
					continue;
				}
				for (CartMessageItemInfo cartMessageItemInfo : cartMessageInfo.getMessageData()) {
					if (cartMessageItemInfo.getID() == shoppingItemInfo.getID()) {
						if (cartMessageInfo.getTag() != 1) {
							cartMessageInfo.setTag(1);
							messageBuffer.append("[" + shoppingItemInfo.getTitle() + "]" + messageDesc + "\n");
						}
						// Stops scanning this message's data after the first entry for this item.
						break;
					}
				}

			}
		}

		return messageBuffer.toString();
	}

	/**
	 * Runs after setCartItems, so tag 1 marks messages already reported per item. Among the rest,
	 * only the delisted-item notice is added. The header tip is put first only when there is text
	 * and the local cart is not empty. The message box is shown whenever the server sent any
	 * message.
	 */
	private void setRequestMessages(String message) {
		if (mCartInfo != null && mCartInfo.getMessageList() != null && mCartInfo.getMessageList().size() > 0) {

			StringBuffer messageBuffer = new StringBuffer();
			// 添加单项信息
			if (message != null && !"".equals(message.trim())) {
				messageBuffer.append(message);
			}

			for (CartMessageInfo cartMessageInfo : mCartInfo.getMessageList()) {
				if (cartMessageInfo.getTag() == 1) {
					continue;
				}
				if (!"下架商品，无法结算，已自动为您移除。".equals(cartMessageInfo.getDescription())) {
					continue;
				}
				messageBuffer.append(cartMessageInfo.getDescription());
			}

			if (messageBuffer.length() > 0 && Cart.getInstance().getTotalQuantity() != 0) {
				// 只有存在提醒选项、并且购物车不为空的情况下才显示提醒字样
				messageBuffer.insert(0, getResources().getString(R.string.cart_check_tip) + "\n");
			}

			// Kept so gotoPay can show the same text when checkout is blocked.
			mMessageError = messageBuffer.toString();
			MyMessageBox.show(this, mMessageError);
		} else {
			mMessageError = null;
		}

	}

	/**
	 * When the server reports no taken gifts, the stored gift selection is cleared. The gift entry
	 * button appears when gifts can be chosen or some are already taken; taken gifts are listed
	 * below it.
	 */
	private void setTakeGifts() {
		LinearLayout cartTakeGiftContainerLinearLayout = (LinearLayout) findViewById(R.id.cart_take_gift_container_linearlayout);
		if (mCartInfo != null) {
			// 选择赠品sharedPreferences移除
			if (mCartInfo.getNeweggGiftList() == null || mCartInfo.getNeweggGiftList().size() == 0) {
				SharedSelectedUtil.setSharedSelectedGift(null);
			}
			if ((mCartInfo.getCanSelectGiftList() != null && mCartInfo.getCanSelectGiftList().size() > 0)
					|| (mCartInfo.getNeweggGiftList() != null && mCartInfo.getNeweggGiftList().size() > 0)) {
				cartTakeGiftContainerLinearLayout.setVisibility(View.VISIBLE);
				Button cartTakeGiftButton = (Button) findViewById(R.id.cart_take_gift_container_button);
				cartTakeGiftButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 参加赠品活动
						gotoCartTakeGift();
					}
				});
			} else {
				cartTakeGiftContainerLinearLayout.setVisibility(View.GONE);
			}
		}
		LinearLayout cartTakeGiftItemsContainerLinearLayout = (LinearLayout) findViewById(R.id.cart_take_gift_items_container_linearlayout);
		cartTakeGiftItemsContainerLinearLayout.removeAllViews();
		if (mCartInfo != null && mCartInfo.getNeweggGiftList() != null && mCartInfo.getNeweggGiftList().size() > 0) {
			cartTakeGiftItemsContainerLinearLayout.setVisibility(View.VISIBLE);
			for (ShoppingGift shoppingGift : mCartInfo.getNeweggGiftList()) {
				cartTakeGiftItemsContainerLinearLayout.addView(getShoppingGiftItemView(shoppingGift));
			}
		} else {
			cartTakeGiftItemsContainerLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shown when the server offers plus-buy gifts or any rendered item is a plus-buy item; the
	 * button opens the plus-buy screen with the current cart and parameters.
	 */
	private void setPlusBuy() {

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.cart_take_buy_container_linearlayout);
		if ((mCartInfo != null && mCartInfo.getPlusBuyGiftList() != null && mCartInfo.getPlusBuyGiftList().size() > 0)
				|| mIsShowPlusBuy) {
			linearLayout.setVisibility(View.VISIBLE);
			Button buyButton = (Button) findViewById(R.id.cart_take_buy_container_button);
			buyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable(CART_INFO_KEY, mCartInfo);
					bundle.putSerializable(CART_PARAMS_KEY, mCartParams);
					IntentUtil.redirectToSubActivity(CartActivity.this, CartPlusBuyActivity.class, bundle,
							REQUEST_CODE_CART_PLUS_BUY);
				}
			});

		} else {
			linearLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Stores the server's gift list at the start of each render; setTakeGifts may clear it again
	 * later in the same render.
	 */
	private void setSoGiftMasterList() {
		if (mCartInfo != null) {
			SharedSelectedUtil.setSharedSelectedGift(mCartInfo.getSoGiftMasterList());
		}
	}

	/**
	 * The gift screen's result comes back through onActivityResult with
	 * REQUEST_CODE_CART_TAKE_GIFT.
	 */
	private void gotoCartTakeGift() {
		Bundle bundle = new Bundle();
		bundle.putSerializable(CART_PARAMS_KEY, mCartParams);
		bundle.putSerializable(CART_INFO_KEY, mCartInfo);
		IntentUtil.redirectToSubActivity(this, CartTakeGiftsActivity.class, bundle, REQUEST_CODE_CART_TAKE_GIFT);
	}

	private View getShoppingGiftItemView(ShoppingGift shoppingGift) {
		LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.cart_gift_cell, null);
		ImageView imageView = (ImageView) linearLayout.findViewById(R.id.cart_gift_image_imageview);
		TextView titleTextView = (TextView) linearLayout.findViewById(R.id.cart_gift_title_textview);// 商品标题
		TextView priceTextView = (TextView) linearLayout.findViewById(R.id.cart_gift_price_textview);// 商品单价
		TextView numTextView = (TextView) linearLayout.findViewById(R.id.cart_gift_num_textview);// 商品数量

		ImageLoaderUtil.displayImage(ImageUrlUtil.getImageUrlSmall(shoppingGift.getImageUrl()), imageView,
				R.drawable.loadingimg_s);
		titleTextView.setText(shoppingGift.getName());
		// Every gift cell shows a price of zero.
		priceTextView.setText(StringUtil.priceToString(0.0));
		numTextView.setText(getResources().getString(R.string.cart_vendor_product_num,
				String.valueOf(shoppingGift.getQuantity())));

		return linearLayout;
	}

	/**
	 * The discount line is hidden only when the amount is exactly 0; without amount info its
	 * visibility is left as it was.
	 */
	private void setPackageDiscount() {
		TextView cartTitlePackageTextView = (TextView) findViewById(R.id.cart_title_package_textview);
		if (mCartInfo != null && mCartInfo.getShoppingAmountInfo() != null) {
			double discountAmount = mCartInfo.getShoppingAmountInfo().getTotalDiscountAmount();
			if (discountAmount != 0) {
				cartTitlePackageTextView.setVisibility(View.VISIBLE);
				cartTitlePackageTextView.setText(getResources().getString(R.string.cart_title_package,
						StringUtil.priceToString(discountAmount)));
			} else {
				cartTitlePackageTextView.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Shows the server's total amount and keeps the raw value in the tag.
	 */
	private void setTotalAmount() {
		if (mCartInfo != null && mCartInfo.getShoppingAmountInfo() != null) {

			mCartTitlePriceTextView.setText(StringUtil.priceToString(mCartInfo.getShoppingAmountInfo()
					.getTotalAmount()));
			mCartTitlePriceTextView.setTag(mCartInfo.getShoppingAmountInfo().getTotalAmount());
		}

	}

	/**
	 * The price shown is the argument, but it is written only when the cart has amount info.
	 */
	private void setTotalPrice(Double price) {
		if (mCartInfo != null && mCartInfo.getShoppingAmountInfo() != null) {
			mCartTitlePriceTextView.setText(StringUtil.priceToString(price));
			mCartTitlePriceTextView.setTag(price);
		}
	}

	/**
	 * The only test is whether the empty view is showing.
	 */
	private boolean canGoCheckOut() {
		return !(mEmptyView.getVisibility() == View.VISIBLE);
	}

	/**
	 * The click disables the button at once to block repeated taps; each branch that stops without
	 * leaving re-enables it. It then requires at least one selected item, runs the identity check
	 * when any item is cross-border, and otherwise goes on to gotoPay.
	 */
	private void setActionViews() {
		mGoToCheckOutButton = (Button) findViewById(R.id.cart_goto_checkout_button);

		mGoToCheckOutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mGoToCheckOutButton.setEnabled(false);
				if (canGoCheckOut()) {
					if (Cart.getInstance().getBuyCartItems() != null
							&& Cart.getInstance().getBuyCartItems().size() > 0) {

						// 判断购物车是否含有海外购商品
						boolean flag = false;
						// Any item with cross-border status 1 routes checkout through isCrossBuy
						// first.
						for (ShoppingItemInfo shoppingItemInfo : mCartInfo.getCartItemInfoList()) {
							if (shoppingItemInfo.getProductStatusCross() == 1) {
								flag = true;
								break;
							}
						}
						// 如果存在海外购商品，先校验实名认证，再gotoPay
						if (flag) {
							isCrossBuy();
						}

						else {
							gotoPay();
						}
					} else {
						mGoToCheckOutButton.setEnabled(true);
						MyToast.show(CartActivity.this, "请至少选择一个商品！");
					}
				} else {
					mGoToCheckOutButton.setEnabled(true);
					MyToast.show(CartActivity.this, "不能结算！");
				}
			}
		});
	}

	/**
	 * With no server messages, checkout goes on. Otherwise, cross-border codes 161, 601, 602, 603,
	 * 605 and the delisted notice are dropped; any message left blocks checkout. Example: codes
	 * "161" and "100" leave "100", so a message box appears and the button is re-enabled.
	 */
	private void gotoPay() {
		if (!(mCartInfo != null && mCartInfo.getMessageList() != null && mCartInfo.getMessageList().size() > 0)) {
			goCheckOutIsShowGiftSelectConfirm();
			return;
		}
		List<CartMessageInfo> messageList = new ArrayList<CartMessageInfo>();
		for (CartMessageInfo cartMessageInfo : mCartInfo.getMessageList()) {
			// 去掉海外购报错提醒
			if ("161".equals(cartMessageInfo.getCode()) || "601".equals(cartMessageInfo.getCode())
					|| "602".equals(cartMessageInfo.getCode()) || "603".equals(cartMessageInfo.getCode())
					|| "605".equals(cartMessageInfo.getCode()) || "下架商品，无法结算，已自动为您移除。".equals(cartMessageInfo.getDescription())) {
				continue;
			}
			messageList.add(cartMessageInfo);
		}
		if (messageList.size() > 0) {
			if (mMessageError != null && !"".equals(mMessageError)) {
				// Shows the stored message text when there is some, otherwise just the tip header.
				MyMessageBox.show(CartActivity.this, mMessageError + "\n");
			} else {
				MyMessageBox.show(CartActivity.this, getResources().getString(R.string.cart_check_tip) + "\n");
			}
			mGoToCheckOutButton.setEnabled(true);
		} else {
			goCheckOutIsShowGiftSelectConfirm();
		}
	}

	/**
	 * Looks up the identity flag in the background. A failed lookup shows the error and re-enables
	 * the button; an unverified account gets a dialog to go verify or cancel; a verified one goes
	 * on to gotoPay.
	 */
	private void isCrossBuy() {
		new AsyncTask<Void, Void, Boolean>() {
			String errorMessage = null;

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					AuthenticationResult authenticationResult = new CartService().getMyAccountAddress();
					// configFlag is written here on the worker thread and again in onPostExecute
					// on the main thread.
					configFlag = authenticationResult.ismIsIdentified();
					return configFlag;
				} catch (JsonParseException e) {
					errorMessage = getString(R.string.json_error_message);
				} catch (IOException e) {
					errorMessage = getString(R.string.web_io_error_message);
				} catch (BizException e) {
					errorMessage = getString(R.string.biz_error_message);
				} catch (ServiceException e) {
					if (e.isClientError())
						errorMessage = getString(R.string.web_client_error_message);
					else
						errorMessage = getString(R.string.web_server_error_message);
				}

				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {

				// When the lookup fails, result is null; the error is shown and checkout stops.
				if (result == null) {
					if (!StringUtil.isEmpty(errorMessage)) {
						MyToast.show(CartActivity.this, errorMessage);
					}
					mGoToCheckOutButton.setEnabled(true);
					return;
				}
				if (result) {
					configFlag = true;
				} else
					configFlag = false;

				if (!configFlag) {
					DialogUtil
							.getConfirmAlertDialogWithNegativeBtn(CartActivity.this, "提示", "购物车中包含海外商品，需要您实名认证，是否去实名认证？",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Both dialog buttons re-enable the checkout button,
											// because checkout stops here either way.
											mGoToCheckOutButton.setEnabled(true);
											// 跳转至实名认证页面
											Bundle bundle = new Bundle();
											bundle.putInt("pagename", 2);
											IntentUtil.redirectToNextActivity(CartActivity.this,
													AuthenticationActivity.class, bundle);

										}
									}, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											mGoToCheckOutButton.setEnabled(true);
											MyToast.show(CartActivity.this, "取消结算！");
										}
									}).show();
				} else {
					// 已实名认证，跳转 gotoPay(），
					gotoPay();

				}

			}

		}.execute();
	}

	/**
	 * Clears mIsOnResume so returning does not force a refresh by that flag. The merge mode is
	 * fixed before the login check, so a guest who logs in here still sends 0.
	 */
	private void goCheckout() {
		mIsOnResume = false;
		if (CustomerAccountManager.getInstance().getCustomer() != null) {
			// 已登录去结算合并购物车
			mCheckOutMergeCart = 1;
		} else {
			// 未登录去结算，不合并
			mCheckOutMergeCart = 0;
		}

		// The callback shows the progress dialog and starts the server checkout; no extra bundle
		// goes to checkLogin.
		CustomerAccountManager.getInstance().checkLogin(this, LoginActivity.class,
				new CartLoginListener(new CartLoginCallback() {
					@Override
					public void OnLogined(CustomerInfo customerInfo, Bundle data) {
						// 去结算
						showProgressDialog();
						mGoToCheckOutButton.setEnabled(false);
						new GoCheckOutTask(CartActivity.this).executeTask();
					}
				}), null);

	}

	private void goCheckOutIsShowGiftSelectConfirm() {

		// When gifts can be chosen but none are taken, a reminder dialog appears instead of
		// checkout. The dialog is built once and reused, and the button is re-enabled so the user
		// can try again.
		if (mCartInfo.getCanSelectGiftList() != null && mCartInfo.getCanSelectGiftList().size() > 0) {
			if (mCartInfo.getNeweggGiftList() != null && mCartInfo.getNeweggGiftList().size() != 0) {
				// 如果选择，有选择赠品
				// 去结算
				goCheckout();
			} else {
				// 有可选赠品,还未选赠品 提醒

				if (mDialog == null) {
					mDialog = buildConfirmDialog();
				}

				if (!mDialog.isShowing()) {
					mDialog.show();
				}

				mGoToCheckOutButton.setEnabled(true);

			}
		} else {
			// 去结算
			goCheckout();
		}
	}

	/**
	 * "Join" disables the button and opens the gift screen (onActivityResult re-enables it); "Give
	 * up" goes on to checkout without gifts.
	 */
	private Dialog buildConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您还没有参加赠品活动哦！");
		builder.setPositiveButton("参加", new Dialog.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				mGoToCheckOutButton.setEnabled(false);
				gotoCartTakeGift();
			}
		});
		builder.setNegativeButton("放弃", new Dialog.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				goCheckout();
			}
		});
		return builder.create();
	}

	/**
	 * Sends the local Cart to the server's checkout check. onLoaded closes the progress dialog and
	 * re-enables the button; status 1 opens the checkout screen, any other status shows the
	 * returned messages, and a null result does nothing more.
	 */
	private class GoCheckOutTask extends MyAsyncTask<GoCheckOutResultInfo> {

		public GoCheckOutTask(Context context) {
			super(context);
		}

		@Override
		public GoCheckOutResultInfo callService() throws IOException, JsonParseException, BizException,
				ServiceException {
			return new CartService().goCheckout(Cart.getInstance());
		}

		@Override
		public void onLoaded(GoCheckOutResultInfo result) throws Exception {
			closeProgressDialog();
			mGoToCheckOutButton.setEnabled(true);
			if (result != null) {
				if (result.getStatus() == 1) {
					gotoCheckout();
				} else {
					setGotoCheckoutMessage(result.getMessageList());
				}
			}
		}

		/**
		 * Walks vendors and items in display order and builds the text with getItemMessage from
		 * the returned list, so message tags and "[title]" prefixes follow the same rules as
		 * during rendering. The tip header is added and the box shown only when text was
		 * collected.
		 */
		private void setGotoCheckoutMessage(List<CartMessageInfo> list) {
			if (mCartInfo != null && list != null && list.size() > 0) {
				// vendor循环
				String message = "";
				StringBuffer buffer = new StringBuffer();
				for (UIVendorInfo vendor : mCartInfo.getVendorInfoList()) {
					for (KeyValuePair item : mCartInfo.getGroupItemList()) {
						if (vendor.getVendorSysno() == item.getKey() && item.getValue() != null
								&& item.getValue().size() > 0) {
							// vendor下商品循环
							for (ShoppingItemInfo shoppingItemInfo : item.getValue()) {
								// 合成message信息
								message = getItemMessage(shoppingItemInfo, list);
								buffer.append(message);
							}
						}
					}
				}
				if (buffer.length() > 0) {
					buffer.insert(0, getResources().getString(R.string.cart_check_tip) + "\n");
					MyMessageBox.show(CartActivity.this, buffer.toString());
				}
			}
		}

		private void gotoCheckout() {
			Bundle bundle = new Bundle();
			// The checkout screen gets the merge mode chosen in goCheckout and the last rendered
			// cart info.
			bundle.putInt("CHECKOUT_MERGE_CART", mCheckOutMergeCart);
			bundle.putSerializable("checkout cart info", mCartInfo);
			IntentUtil.redirectToNextActivity(CartActivity.this, CheckOutActivity.class, bundle);
		}

	}

	/**
	 * Public access to the request-in-flight flag kept by the loading paths.
	 */
	public boolean isIsWaitingForCartRequest() {
		return mIsWaitingForCartRequest;
	}

	public void setIsWaitingForCartRequest(boolean mIsWaitingForCartRequest) {
		this.mIsWaitingForCartRequest = mIsWaitingForCartRequest;
	}

	/**
	 * The dialog is created once and reused; any exception while creating or showing it is
	 * ignored, so checkout goes on without it.
	 */
	private void showProgressDialog() {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.loading_message_tip));
			}
			mProgressDialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Dismisses only a dialog that exists and is showing; exceptions are ignored.
	 */
	private void closeProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Posted by onResume. It decides between the empty view, cached cart info and a server query.
	 */
	private final Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// A guest with zero local quantity gets the empty view without any request.
			if (CustomerAccountManager.getInstance().getCustomer() == null && isLocalCartEmpty()) {
				showEmptyView();
			} else {
				// The cached info is the one CartInfoFiltrate keeps; showEmptyView clears it to
				// null.
				CartInfo cartInfo = CartInfoFiltrate.getSharedCartInfo(CartActivity.this);
				// For a guest whose cart has not changed, the cached cart info is reused if it has
				// at least one vendor. Every other case, including any logged-in customer, queries
				// the server.
				if (CustomerAccountManager.getInstance().getCustomer() == null
						&& !Cart.getInstance().isCartDataChanged()
						&& cartInfo != null
						&& (cartInfo == null || cartInfo.getVendorInfoList() != null
								&& cartInfo.getVendorInfoList().size() != 0)) {
					onCartDataLoaded(cartInfo);
				} else {
					getData();
				}
			}
		}

	};

}
