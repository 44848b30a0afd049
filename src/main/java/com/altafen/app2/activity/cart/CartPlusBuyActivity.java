/*
 * Shows the cart's plus-buy offers: first the plus-buy items already in the cart, then one group
 * per promotion listing the products that can be picked, each group ending in an add button. The
 * starting CartInfo and CartParams come from the launching intent or from saved instance state,
 * and setContentView rebuilds the whole list from mCartInfo each time. Tapping a selected item
 * removes every cart item of its promotion, and the add button puts each pending pick into the
 * Cart singleton. Both then save through CartSaveUtil.saveService, and its callback runs
 * requestCartService, which reloads CartInfo, filters it through CartInfoFiltrate and renders
 * again. mSelectGiftItemListMap holds the pending picks per promotion SysNo and is emptied on
 * every reload, and mIsCartServiceRequested makes leaving the page open CartActivity.
 */
package com.altafen.app2.activity.cart;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.cart.CartInfo;
import com.altafen.app2.entity.cart.CartParams;
import com.altafen.app2.entity.cart.GiftItemDefinition;
import com.altafen.app2.entity.cart.GiftPromotionMaster;
import com.altafen.app2.entity.cart.KeyValuePair;
import com.altafen.app2.entity.cart.ShoppingItemInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.listener.OnCartSaveServerListener;
import com.altafen.app2.util.CartSaveUtil;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.CartService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Show plus buy in this activity.
 */
public class CartPlusBuyActivity extends BaseActivity {

	/**
	 * KEY to get cartInfo from activity instance state.
	 */
	private static final String CART_INFO = "the latest success cart inf";
	/**
	 * KEY to get cartParams from activity instance state.
	 */
	private static final String CART_PARAMS = "the latest success cart param";
	
	/**
	 * Status panes; hideAllStatusViews hides all three before showContentView turns one back on.
	 */
	private View mLoadingView, mContentView, mErrorView;
	private LinearLayout mCartPlusBuyItemsContainer;
	/**
	 * Built once in init and shared by every row added to the container: full-width rows, 1dp
	 * dividers and a centred action row.
	 */
	private LinearLayout.LayoutParams mChildItemLayoutParams, mDividerLayoutParams, mActionItemLayoutParams;
	private LayoutInflater mLayoutInflater;
	private CartInfo mCartInfo;
	private CartParams mCartParams;
	/**
	 * The latest request task; onLoaded and the error handler read its error message, so it is
	 * reassigned before each execution.
	 */
	private MyAsyncTask<CartInfo> mMyTask;
	/**
	 * Indicates cartService has been requested; if so, the back button
	 * redirects to CartActivity.
	 */
	private boolean mIsCartServiceRequested;
	/**
	 * Indicates taking gift or cancelling gift; selects the message
	 * of the loading dialog.
	 */
	private boolean mIsTakeGift;
	/**
	 * Plus buy items already in the cart (plusBuyQty > 0).
	 */
	private List<ShoppingItemInfo> mSelectedPlusBuyShoppingList;
	/**
	 * Selected plus buy items, the key: promotionSysno.
	 */
	private HashMap<Integer, ArrayList<GiftItemDefinition>> mSelectGiftItemListMap = new HashMap<Integer, ArrayList<GiftItemDefinition>>();
	
	/**
	 * Kept in a field so hideLoadingDialog can dismiss the dialog that showLoadingDialog created.
	 */
	private ProgressDialog mLoadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout has to be set before init, because init looks up views with findViewById.
		putContentView(R.layout.cart_plus_buy_layout, R.string.cart_plus_buy_title);
		
		// init must come first: setContentView uses the inflater, the container and the layout
		// params it creates.
		init();
		
		// The first render uses the intent's CartInfo directly, with no service request.
		setContentView();
		
		returnPrevious(this);
	}

	/**
	 * Request cart service.
	 */
	private void requestCartService() {
		// Each call builds a new task, so one started from a cancel or an add replaces the
		// previous task.
		mMyTask = new MyAsyncTask<CartInfo>(this) {

			@Override
			public CartInfo callService() throws IOException,JsonParseException,	
				BizException, ServiceException {
				// Refreshes the params from the Cart singleton and empties the pending picks, so
				// the rebuilt rows (all tagged "0") agree with an empty map.
				buildCartParams();
				return new CartService().getCartInfo(mCartParams);
			}

			@Override
			public void onLoaded(CartInfo result) throws Exception {			
				// Set even when the task reports an error message, so back then leads to
				// CartActivity.
				mIsCartServiceRequested = true;
				// The result is applied only when the error message is null or whitespace only.
				if(mMyTask.getErrorMessage() == null || "".equals(mMyTask.getErrorMessage().trim())) {
					Cart.getInstance().setCartDataChanged(false);
					hideLoadingDialog();
					// The raw result passes through CartInfoFiltrate before it replaces mCartInfo
					// and is rendered.
					mCartInfo = CartInfoFiltrate.getCartInfo(CartPlusBuyActivity.this, result);
					setContentView();
				}
			}
		};
		
		// On failure the previous mCartInfo stays: the selected list is rebuilt from it, the old
		// content is drawn again and the task's message is shown.
		mMyTask.setOnError(new MyAsyncTask.OnError() {
			@Override
			public void handleError(Exception e) {
				hideLoadingDialog();
				resetCartParams();
				setContentView();
				MyToast.show(CartPlusBuyActivity.this, mMyTask.getErrorMessage());
			}
		});
		
		if (mMyTask != null) {
			if (!mIsCartServiceRequested) {
				mIsCartServiceRequested = false;
			}
			// The dialog text depends on mIsTakeGift, which both click handlers set before they
			// start the save.
			showLoadingDialog();
			mMyTask.executeTask();
		}
	}
		
	private void init(){
		// These extra keys must match the ones the launching activity writes;
		// redirectToCartActivity writes the params under the same key.
		mCartInfo = (CartInfo)getIntent().getSerializableExtra("requested cart info");
		mCartParams = (CartParams) getIntent().getSerializableExtra("cart params for cart servcie request");
		
		mLayoutInflater = LayoutInflater.from(this);
		
		mLoadingView = findViewById(R.id.loading);
		mContentView = findViewById(R.id.content);
		mErrorView = findViewById(R.id.error);
		
		mCartPlusBuyItemsContainer = (LinearLayout) findViewById(R.id.cart_plus_buy_items);
		
		mChildItemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		mDividerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getPxByDp(this, 1));
		
		mActionItemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Centres the add-button row horizontally inside its group.
		mActionItemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
	}
	
	/**
	 * Rebuild the selected plus buy list from the current cartInfo
	 * and clear the pending selections.
	 */
	private void resetCartParams() {
		// With a null mCartInfo neither the selected list nor the pending-pick map is touched.
		if(mCartInfo != null) {
			if (mCartInfo.getGroupItemList() != null
					&& mCartInfo.getGroupItemList().size() > 0) {
				// Only items with plusBuyQty above zero count as selected, the same test
				// setSelectedPlusBuy applies.
				mSelectedPlusBuyShoppingList = new ArrayList<ShoppingItemInfo>();
				for (KeyValuePair item : mCartInfo.getGroupItemList()) {
					for (ShoppingItemInfo shoppingItemInfo : item.getValue()) {
						if (shoppingItemInfo.getPlusBuyQty() > 0) {
							mSelectedPlusBuyShoppingList.add(shoppingItemInfo);
						}
					}
				}
			}
			// A fresh map replaces the old one, so any click handler still holding the old lists
			// no longer affects it.
			mSelectGiftItemListMap = new HashMap<Integer, ArrayList<GiftItemDefinition>>();
		}
	}
	
	/**
	 * Fill cartParams with the current cart items and clear the pending selections.
	 */
	private void buildCartParams() {
		// Needs mCartParams to be non-null, which holds only if the intent or the restored state
		// provided it.
		mCartParams.setCartItems(Cart.getInstance().getCartItems());
		mSelectGiftItemListMap.clear();
	}
	
	/**
	 * Show content generally.
	 */
	public void setContentView() {
		showContentView();
		// Clearing first makes each call replace the content rather than append to it. The
		// selected section goes above the promotion groups, and the action button comes last.
		mCartPlusBuyItemsContainer.removeAllViews();
		
		setSelectedPlusBuy();
		setCanSelectedPlusBuy();
		setActionViews();
	}
	
	//The right button finishes this page.
	private void setActionViews() {
		// The complete button takes the same path as the back key, including the redirect to
		// CartActivity.
		showRightNormalButton(getResources().getString(R.string.cart_take_gift_action_complete),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	/**
	 * redirect intent to CartActivity.
	 */
	private void redirectToCartActivity() {
		Bundle bundle = new Bundle();
		// Sends back the params that the last request refreshed, under the key that init reads.
		bundle.putSerializable("cart params for cart servcie request", mCartParams);
		IntentUtil.redirectToMainActivity(this, CartActivity.class, bundle, -1);
	}

	/**
	 * Set selected PlusBuy list.
	 *
	 */
	private void setSelectedPlusBuy() {
		//初始化有换购的商品 real time data 
		if (mCartInfo != null && mCartInfo.getGroupItemList() != null
				&& mCartInfo.getGroupItemList().size() > 0) {
			// The selected list is rebuilt from the current CartInfo on every render, so it
			// follows the latest server result.
			mSelectedPlusBuyShoppingList = new ArrayList<ShoppingItemInfo>();
			for (KeyValuePair item : mCartInfo.getGroupItemList()) {
				for (ShoppingItemInfo shoppingItemInfo : item.getValue()) {
					if (shoppingItemInfo.getPlusBuyQty() > 0) {
						mSelectedPlusBuyShoppingList.add(shoppingItemInfo);
					}
				}
			}
			// The "selected" group is added only when at least one item has a plus-buy quantity.
			if (mSelectedPlusBuyShoppingList.size() > 0) { 	
				LinearLayout giftGroupItemLinearLayout = (LinearLayout) mLayoutInflater
						.inflate(R.layout.cart_gift_group_item, null);
				TextView selectedGiftsTitle = (TextView) giftGroupItemLinearLayout
						.findViewById(R.id.cart_take_gift_group_item_title_textview);
				LinearLayout cartGiftGroupItemLinearLayout = (LinearLayout) giftGroupItemLinearLayout
						.findViewById(R.id.cart_gift_group_item_linearlayout);

				selectedGiftsTitle.setText(R.string.cart_plus_buy_selected);
				selectedGiftsTitle
						.setTextColor(getResources().getColor(R.color.cart_black));
				LinearLayout.LayoutParams groupItemLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mCartPlusBuyItemsContainer.addView(giftGroupItemLinearLayout,
						groupItemLayoutParams);
				// Dividers go only between rows: three items give item, divider, item, divider,
				// item.
				int index = 0;
				for (ShoppingItemInfo soGiftMaster : mSelectedPlusBuyShoppingList) {
					cartGiftGroupItemLinearLayout
							.addView(
									getSelectedGiftItemView(soGiftMaster),
									mChildItemLayoutParams);
					if (index != mSelectedPlusBuyShoppingList.size() - 1) {
						cartGiftGroupItemLinearLayout
								.addView(getDividerView(), mDividerLayoutParams);
					}
					index++;
				}
			}
		}
	}
	
	/**
	 * Set the PlusBuy items which can be selected.
	 *
	 */
	private void setCanSelectedPlusBuy() {
		//初始化可以换购的商品 real time data
		if (mCartInfo != null && mCartInfo.getPlusBuyGiftList() != null
				&& mCartInfo.getPlusBuyGiftList().size() > 0) {
			
			// Each promotion gets its own inflated group with a styled title.
			for (GiftPromotionMaster giftPromotionMaster : mCartInfo.getPlusBuyGiftList()) {
					LinearLayout giftGroupItemLinearLayout = (LinearLayout) mLayoutInflater
							.inflate(R.layout.cart_gift_group_item, null);
					TextView selectedGiftsTitle = (TextView) giftGroupItemLinearLayout
							.findViewById(R.id.cart_take_gift_group_item_title_textview);
					LinearLayout cartGiftGroupItemLinearLayout = (LinearLayout) giftGroupItemLinearLayout
							.findViewById(R.id.cart_gift_group_item_linearlayout);
					
					SpannableStringBuilder style = new SpannableStringBuilder();
					// nameEnd marks the end of the name and its full-width colon; it stays 0 when
					// the name is blank, so no colour span is applied.
					int nameEnd = 0;
					if(giftPromotionMaster.getPromotionName() !=null && !"".equals(giftPromotionMaster.getPromotionName().trim())) {
						style.append(giftPromotionMaster.getPromotionName() + "：");
						nameEnd = style.length();
					}
					if(giftPromotionMaster.getPromotionDesc() !=null && !"".equals(giftPromotionMaster.getPromotionDesc().trim())) {
						style.append(giftPromotionMaster.getPromotionDesc());
					}
					if(nameEnd > 0) {
						// Only the name part turns black. For the name "AB" the text starts "AB：",
						// nameEnd is 3 and the span covers 0 to 3, leaving the description in the
						// layout's default colour.
						style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cart_black)), 0, nameEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					
					selectedGiftsTitle.setText(style);
					LinearLayout.LayoutParams groupItemLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					mCartPlusBuyItemsContainer.addView(giftGroupItemLinearLayout,
							groupItemLayoutParams);

					// A promotion with no gift rules shows just its title, with no rows and no add
					// button.
					if (giftPromotionMaster.getGiftRulesInfoList() != null
							&& giftPromotionMaster.getGiftRulesInfoList().size() > 0) {
						for (GiftItemDefinition giftItemDefinition : giftPromotionMaster.getGiftRulesInfoList()) {
							cartGiftGroupItemLinearLayout
									.addView(
											getCanSelectPlusBuyView(giftPromotionMaster, giftItemDefinition),
											mChildItemLayoutParams);
							// Unlike the selected section, a divider follows every row, including
							// the last one, which separates it from the add button.
							cartGiftGroupItemLinearLayout
									.addView(getDividerView(), mDividerLayoutParams);
						}
						// The button is bound to the promotion SysNo, the same key under which the
						// row clicks store picks.
						cartGiftGroupItemLinearLayout.addView(getItemActionView(giftPromotionMaster.getSysNo()),
								mActionItemLayoutParams);
					}
				}
		}
	}
	
	/**
	 * Return <code>View</code> for show selected plus buy item view.
	 * 
	 * @return	Return <code>View</code> for selected plus buy item.
	 */
	private View getSelectedGiftItemView(final ShoppingItemInfo shoppingGift) {
		LinearLayout giftItemLayout = (LinearLayout) mLayoutInflater
				.inflate(R.layout.cart_gift_child_item, null);

		ImageView giftItemImage = (ImageView) giftItemLayout
				.findViewById(R.id.cart_gift_item_image);

		TextView giftItemTitle = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_title);

		LinearLayout giftItemPriceLinearLayout = (LinearLayout) giftItemLayout
				.findViewById(R.id.cart_take_gift_item_price_linearlayout);
		TextView giftItemPriceLabel = (TextView) giftItemLayout
				.findViewById(R.id.cart_take_gift_item_price_label);
		TextView giftItemPrice = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_price);

		View giftItemCheck = giftItemLayout.findViewById(R.id.cart_take_gift_item_check);
		
		TextView giftItemQty = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_num_textview);

		// The image loads only for a non-empty URL, using the small-image variant and a
		// placeholder.
		if(!StringUtil.isEmpty(shoppingGift.getImageUrl())) {
			ImageLoaderUtil.displayImage(ImageUrlUtil.getImageUrlSmall(shoppingGift.getImageUrl()), giftItemImage, R.drawable.loadingimg_m);
		}

		giftItemTitle.setText(shoppingGift.getTitle());
		
		if (shoppingGift.getPrice() != null) {
			giftItemPriceLinearLayout.setVisibility(View.VISIBLE);
			giftItemPriceLabel.setText(getResources().getString(R.string.cart_plus_buy_purchase_price));
			
			// The shown price is the current price plus the plus-buy discount amount; for example,
			// 50 and 10 give 60, which priceToString then formats.
			giftItemPrice.setText(StringUtil.priceToString(shoppingGift.getPrice().getCurrentPrice() + shoppingGift.getPlusBuyDiscountAmount()));
		} else {
			giftItemPriceLinearLayout.setVisibility(View.GONE);
		}
		
		giftItemQty.setText(getResources().getString(R.string.cart_vendor_product_num, String.valueOf(shoppingGift.getPlusBuyQty())));
		
		// Rows in this section always show the selected icon, since they come from items already
		// in the cart.
		giftItemCheck.setVisibility(View.VISIBLE);
		giftItemCheck.setBackgroundResource(R.drawable.icon_item_selected);

		giftItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Cancel this PlusBuy item.
				if (mSelectedPlusBuyShoppingList != null
						&& mSelectedPlusBuyShoppingList.size() > 0) {
					boolean isRequest = false;
					// Every selected item that shares the tapped item's promotion SysNo is
					// removed, not only the tapped one.
					for (ShoppingItemInfo itemInfo : mSelectedPlusBuyShoppingList) {
						if (itemInfo.getPromotionSysNo() == shoppingGift
								.getPromotionSysNo()) {
							Cart.getInstance().remove(itemInfo.getID(), false, null);
							isRequest = true;
						}
					}
					// The cart is saved and reloaded only when at least one item was removed; the
					// loading dialog then shows the cancel message.
					if(isRequest) {
						// Set before the save so that the reload's dialog shows the cancel
						// message.
						mIsTakeGift = false;
						CartSaveUtil.saveService(new OnCartSaveServerListener(){
							@Override
							public void onLoaded() {
								requestCartService();
							}});
					}
				}
			}
		});

		return giftItemLayout;
	}
	
	/**
	 * Return <code>View</code> for show "can be plus buy item list".
	 * 
	 * @return	Return <code>View</code> for "can be plus buy item list".
	 */
	private View getCanSelectPlusBuyView(final GiftPromotionMaster giftPromotionMaster, 
			final GiftItemDefinition giftItemDefinition) {
		LinearLayout giftItemLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.cart_gift_child_item, null);

		ImageView giftItemImage = (ImageView) giftItemLayout.findViewById(R.id.cart_gift_item_image);

		TextView giftItemTitle = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_title);

		LinearLayout giftItemPriceLinearLayout = (LinearLayout) giftItemLayout
				.findViewById(R.id.cart_take_gift_item_price_linearlayout);
		TextView giftItemPriceLabel = (TextView) giftItemLayout
				.findViewById(R.id.cart_take_gift_item_price_label);
		TextView giftItemPrice = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_price);

		final View giftItemCheck = giftItemLayout.findViewById(R.id.cart_take_gift_item_check);
		
		TextView giftItemQty = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_num_textview);
		// A count of zero or less is shown as 1, the same fallback the add button passes to
		// addPlusBuy.
		giftItemQty.setText(getResources().getString(R.string.cart_vendor_product_num, String.valueOf(giftItemDefinition.getCount() > 0?giftItemDefinition.getCount():1)));
		
		giftItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check view's tag holds the row's state: "1" means picked and "0" means not
				// picked. The map under this promotion SysNo holds the matching definitions.
				int promotionSysno = giftPromotionMaster.getSysNo();
				ArrayList<GiftItemDefinition> giftItemList = mSelectGiftItemListMap.get(promotionSysno);
				if ("1".equals(giftItemCheck.getTag()))// Selected State change
														// to disselected State
				{
					giftItemCheck.setTag("0");
					giftItemCheck.setVisibility(View.VISIBLE);
					giftItemCheck
							.setBackgroundResource(R.drawable.icon_item_select);
					if(giftItemList != null && !giftItemList.isEmpty()) {
						for(int i=0; i<giftItemList.size(); i++) {
							GiftItemDefinition itemDefinition = giftItemList.get(i);
							// Entries are matched with equals on GiftItemDefinition, and the same
							// list object is put back under the key.
							if(itemDefinition.equals(giftItemDefinition)) {
								giftItemList.remove(i);
							}
						}
						mSelectGiftItemListMap.put(promotionSysno, giftItemList);
					}
				} else // Disselected State change to Selected State
				{
					giftItemCheck.setTag("1");
					giftItemCheck.setVisibility(View.VISIBLE);
					giftItemCheck.setBackgroundResource(R.drawable.icon_item_selected);
					// A missing or empty list is replaced by a new one-element list; otherwise the
					// definition is appended to the existing list.
					if(giftItemList != null && !giftItemList.isEmpty()) {
						giftItemList.add(giftItemDefinition);
						mSelectGiftItemListMap.put(promotionSysno, giftItemList);
					} else {
						ArrayList<GiftItemDefinition> finalGiftItemList = new ArrayList<GiftItemDefinition>();
						finalGiftItemList.add(giftItemDefinition);
						mSelectGiftItemListMap.put(promotionSysno, finalGiftItemList);
					}
				}
			}
		});
		
		// Without product info the row has no image or title, and the price row stays at its
		// layout default.
		if (giftItemDefinition.getProductInfo() != null) {
			if(!StringUtil.isEmpty(giftItemDefinition.getProductInfo().getImageUrl())) {
				ImageLoaderUtil.displayImage(ImageUrlUtil.getImageUrl(giftItemDefinition.getProductInfo().getImageUrl()), giftItemImage, R.drawable.loadingimg_m);
			}

			giftItemTitle.setText(giftItemDefinition.getProductInfo().getName());
			
			giftItemPriceLinearLayout.setVisibility(View.GONE);
			
			// The price comes from the promotion's rule with the same product SysNo. The row is
			// hidden first and shown only when a match is found; if several rules match, the last
			// one sets the text.
			if(giftPromotionMaster.getGiftRulesInfoList() != null && giftPromotionMaster.getGiftRulesInfoList().size() > 0) {
				for(GiftItemDefinition itemDefinition : giftPromotionMaster.getGiftRulesInfoList()){
					if(itemDefinition.getProductSysNo() == giftItemDefinition.getProductSysNo()){
						giftItemPriceLinearLayout.setVisibility(View.VISIBLE);
						giftItemPriceLabel.setText(getResources().getString(R.string.cart_plus_buy_purchase_price));
						giftItemPrice.setText(StringUtil.priceToString(itemDefinition.getPlusBuyPrice()));
					}
				}
			}
		}
		
		// Every row starts unpicked, which matches the empty map left by the reload or reset that
		// came before the render.
		giftItemCheck.setVisibility(View.VISIBLE);
		giftItemCheck.setTag("0");
		giftItemCheck.setBackgroundResource(R.drawable.icon_item_select);
		
		return giftItemLayout;
	}

	/**
	 * Return <code>View</code> for show add action for selected
	 * plus buy.
	 * 
	 * @return	Return <code>View</code> for "can plus buy" action.
	 */
	private View getItemActionView(final int promotionSysno) {
		LinearLayout actionLayout = (LinearLayout) mLayoutInflater
				.inflate(R.layout.cart_gift_item_action, null);

		Button addToCartButton = (Button) actionLayout.findViewById(R.id.cart_gift_item_action_addtocart);
		addToCartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the picks stored under this button's promotion are added; other promotions'
				// picks stay pending.
				List<GiftItemDefinition> giftItemList = mSelectGiftItemListMap.get(promotionSysno);
				if(giftItemList != null && giftItemList.size() >0) {
					mIsTakeGift = true;
					for(GiftItemDefinition itemDefinition : giftItemList) {
						// The promotion SysNo for the cart entry comes from each item definition,
						// and the count falls back to 1 when it is zero or less.
						Cart.getInstance().addPlusBuy(itemDefinition.getProductSysNo(), itemDefinition.getCount() > 0?itemDefinition.getCount():1, itemDefinition.getPromationSysNo(), true, false);
					}
					// The reload waits for the save, as the cancel does: a signed-in customer's
					// cart comes back from the server.
					CartSaveUtil.saveService(new OnCartSaveServerListener(){
						@Override
						public void onLoaded() {
							requestCartService();
						}});
				} else {
					 // With nothing picked for this promotion, only a toast is shown and no save
					 // or request takes place.
					 MyToast.show(CartPlusBuyActivity.this, "请选择该活动下的换购商品！");
				}
			}
		});
		return actionLayout;
	}

	/**
	 * Return <code>View</code> for show dividerView between cart items.
	 * 
	 * @return	Return <code>View</code> for show dividerView between cart items.
	 */
	private View getDividerView() {
		// The view has no size of its own; its 1dp height comes from mDividerLayoutParams when it
		// is added.
		View dividerView = new View(this);
		dividerView
				.setBackgroundResource(R.drawable.solid_border_line_repeat_x);
		return dividerView;
	}

	/**
	 * Show content view.
	 */
	private void showContentView() {
		hideAllStatusViews();
		mContentView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Show error view.
	 */
	@Deprecated
	private void showErrorView() {
		hideAllStatusViews();
		mErrorView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Show loading view.
	 */
	@Deprecated
	private void showLoadingView() {
		hideAllStatusViews();
		mLoadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Handle back button.
	 */
	@Override
	public void onBackPressed() {
		// The redirect starts before super.onBackPressed finishes this activity, so CartActivity
		// opens with the refreshed params.
		if(mIsCartServiceRequested) {
			redirectToCartActivity();
		}
		super.onBackPressed();
	}
	
	/**
	 * Save cartInfo, cartParams.
	 * @param outState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both objects are stored so that a recreated activity can render without a new request.
		outState.putSerializable(CART_PARAMS, mCartParams);
		outState.putSerializable(CART_INFO, mCartInfo);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Restore cartInfo, cartParams.
	 * @param savedInstanceState
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			mCartParams = (CartParams)savedInstanceState.getSerializable(CART_PARAMS);
			mCartInfo = (CartInfo)savedInstanceState.getSerializable(CART_INFO);
			// Renders the restored data at once; pending picks are not saved, so every row comes
			// back unpicked.
			setContentView();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Helper method.Hide current all status views.
	 */
	private void hideAllStatusViews() {
		mLoadingView.setVisibility(View.GONE);
		mContentView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
	}
	
	/**
	 * Show loading dialog.
	 */
	private void showLoadingDialog() {
		try{
			String message = "";
			// true after an add click, false after a cancel click or when no click has happened
			// yet.
			if(mIsTakeGift) {
				message = getResources().getString(R.string.cart_take_gift_action_take_message);
			} else {
				message = getResources().getString(R.string.cart_take_gift_action_cancel_message);
			}
			// Any exception while building or showing the dialog is ignored, so the task still
			// runs without a dialog.
			mLoadingDialog = DialogUtil.getProgressDialog(this, message);
			mLoadingDialog.setCancelable(false);
			mLoadingDialog.show();
		} catch(Exception ex) {}
	}
	
	/**
	 * hide loading dialog.
	 */
	private void hideLoadingDialog() {
		try {
			// Dismisses only a dialog that is showing, so calling this with no dialog, or twice,
			// does nothing.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		} catch(Exception ex) {}
	}
}
