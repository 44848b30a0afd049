/*
 * Lets the shopper review and change cart gifts. It draws the cart info from the launching intent
 * as one block of chosen platform gifts, then one block per selectable gift promotion. It redraws
 * the whole list each time the cart service answers. Tapping a selectable gift only edits the
 * in-memory map of picks for each promotion. A promotion's add button, or tapping a chosen gift to
 * drop it, writes the picks into the shared CartParams and reloads the cart through an async task.
 * mIsCartServiceRequested, set when onLoaded runs, decides whether leaving sends the params back
 * to the cart screen.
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
import android.view.ViewGroup.LayoutParams;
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
import com.altafen.app2.entity.cart.SOGiftItem;
import com.altafen.app2.entity.cart.SOGiftMaster;
import com.altafen.app2.entity.cart.ShoppingGift;
import com.altafen.app2.framework.widget.MyToast;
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
import java.util.LinkedList;
import java.util.List;

/**
 * 赠品选择页
 */
public class CartTakeGiftsActivity extends BaseActivity {

	/**
	 * 购物车请求参数
	 */
	private CartParams mCartParams;
	/**
	 * Loading View
	 */
	private View mLoadingView;
	/**
	 * 正常显示内容视图
	 */
	private View mContentView;
	/**
	 * Error View
	 */
	private View mErrorView;
	/**
	 * 拿赠品视图容器
	 */
	private LinearLayout mTakeGiftsViewContainer;
	/**
	 * 加载的时候显示的转轮
	 */
	private ProgressDialog mLoadingDialog;
	/**
	 * 布局管理器
	 */
	private LayoutInflater mLayoutInflater;
	/**
	 * 分割线参数
	 */
	private LinearLayout.LayoutParams mDividerLayoutParams;
	/**
	 * 子控件布局参数
	 */
	private LinearLayout.LayoutParams mChildItemLayoutParams;
	/**
	 * Action控件布局参数
	 */
	private LinearLayout.LayoutParams mActionItemLayoutParams;
	/**
	 * 任务
	 */
	private MyAsyncTask<CartInfo> mMyTask;


	/**
	 * 请求购物车服务的购物车信息
	 */
	private CartInfo mCartInfo;
	/**
	 * 选中的赠品列表信息
	 */
	private ArrayList<SOGiftMaster> mSelectedGiftList;
	/**
	 * 可选的赠品促销活动编号
	 */
	private int mPromotionSysNo;
	/**
	 * 可选赠品信息
	 */
	private HashMap<Integer, ArrayList<GiftItemDefinition>> mSelectGiftItemListMap = new HashMap<Integer, ArrayList<GiftItemDefinition>>();
	/**
	 * 是否选择了赠品
	 */
	private boolean mIsTakeGift;
	/**
	 * 标识购物车是否已经请求过 
	 */
	private boolean mIsCartServiceRequested;

	/**
	 * Order matters: init must read the intent extras and findViews must bind the container before
	 * setTakeGiftsContentView can draw the cart info that came with the intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//添加子布局内容
		putContentView(R.layout.cart_gift, R.string.cart_take_gift);

		//当前Activity的配置
		init();
		//初始化子控件
		findViews();

		//服务数据到达后设置内容视图
		setTakeGiftsContentView();

		//设置返回按钮及响应
		returnPrevious(this);

	}

	/**
	 * 网络请求
	 */
	private void requestCartService() {
		// Builds a new task for each request, so the callbacks always refer to the latest mMyTask
		// when they read its error message.
		mMyTask = new MyAsyncTask<CartInfo>(this) {

			@Override
			public CartInfo callService() throws IOException, JsonParseException, BizException, ServiceException {
				// Params are built inside callService, just before the call, so they reflect the
				// picks at the moment the request runs; building them also empties the pick map.
				buildCartParams();
				return new CartService().getCartInfo(mCartParams);
			}

			// The flag is set before the error check, so a reply that carries an error message
			// still lets the back key return to the cart screen.
			@Override
			public void onLoaded(CartInfo result) throws Exception {

				//标识此购物车已经请求过
				mIsCartServiceRequested = true;

				//是否有错误
				if (mMyTask.getErrorMessage() == null || "".equals(mMyTask.getErrorMessage().trim())) {

					hideLoadingDialog();
					// The raw reply goes through CartInfoFiltrate before it replaces mCartInfo,
					// and every redraw works from that filtered copy.
					mCartInfo = CartInfoFiltrate.getCartInfo(CartTakeGiftsActivity.this, result);
					setTakeGiftsContentView();
				}
			}
		};

		mMyTask.setOnError(new MyAsyncTask.OnError() {

			@Override
			public void handleError(Exception e) {
				// On failure the page is redrawn from the previous mCartInfo, and resetCartParams
				// rebuilds the selection state from that same cart so both agree.
				hideLoadingDialog();
				//一旦当前请求出了异常就将购物车参数还原
				resetCartParams();
				setTakeGiftsContentView();
				MyToast.show(CartTakeGiftsActivity.this, mMyTask.getErrorMessage());
			}
		});

		if (mMyTask != null) {

			if (!mIsCartServiceRequested) {
				mIsCartServiceRequested = false;
			}
			//让Placeholder处于工作状态
			showLoadingDialog();
			mMyTask.executeTask();
		}
	}

	/**
	 * 覆写物理返回键
	 */
	@Override
	public void onBackPressed() {

		//在选择赠品页面收到服务响应才能跳转回到此购物车页面
		if (mIsCartServiceRequested) {

			// Runs only after at least one reply has arrived; otherwise the back press just closes
			// this page and sends nothing back.
			redirectToCartActivity();
		}

		super.onBackPressed();
	}

	/**
	 * 当前Activity的配置
	 */
	private void init() {

		//初始化参数
		mCartInfo = (CartInfo) getIntent().getSerializableExtra("requested cart info");
		// Both extras use the same key strings that redirectToCartActivity writes, so the cart
		// screen and this page hand CartParams back and forth under one key.
		mCartParams = (CartParams) getIntent().getSerializableExtra("cart params for cart servcie request");
		mLayoutInflater = LayoutInflater.from(this);

		mChildItemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The divider rows are one density-independent pixel high, converted to pixels for the
		// current screen.
		mDividerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.getPxByDp(this, 1));
		mActionItemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Centres the add button row that closes each selectable promotion block.
		mActionItemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
	}

	/**
	 * 初始化子控件
	 */
	private void findViews() {

		mLoadingView = findViewById(R.id.loading);
		mContentView = findViewById(R.id.content);
		mErrorView = findViewById(R.id.error);

		mTakeGiftsViewContainer = (LinearLayout) findViewById(R.id.cart_take_gift_items);

	}

	/**
	 * 隐藏所有状态
	 */
	private void hideAllStatusViews() {
		// All three status views are hidden first, so each show method leaves exactly one of them
		// visible.
		mLoadingView.setVisibility(View.GONE);
		mContentView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
	}

	/**
	 * 显示加载视图
	 */
	@Deprecated
	private void showLoadingView() {
		hideAllStatusViews();
		mLoadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示正常内容视图
	 */
	private void showContentView() {
		hideAllStatusViews();
		mContentView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示Error视图
	 */
	@Deprecated
	private void showErrorView() {
		hideAllStatusViews();
		mErrorView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示空视图
	 */
	@Deprecated
	private void showEmptyView() {
		hideAllStatusViews();
	}

	//拼接新的赠品信息
	private String getNewGiftListString() {

		// Returns an empty string when nothing is picked for mPromotionSysNo, including the reset
		// values -1 and 0.
		String newgiftString = "";

		if (mSelectGiftItemListMap != null && !mSelectGiftItemListMap.isEmpty()) {

			List<GiftItemDefinition> giftItemList = mSelectGiftItemListMap.get(mPromotionSysNo);

			if (giftItemList != null && !giftItemList.isEmpty()) {

				for (GiftItemDefinition itemDefinition : giftItemList) {

					// Writes each pick as productSysNo_count, with count 0 sent as 1; picks (101,
					// count 2) and (205, count 0) become "101_2,205_1," before the trailing comma
					// is trimmed.
					newgiftString = newgiftString + itemDefinition.getProductSysNo() + "_"
							+ (itemDefinition.getCount() == 0 ? 1 : itemDefinition.getCount()) + ",";
				}

				//去掉末尾多余的逗号
				int lastIndexComma = newgiftString.lastIndexOf(",");
				if (lastIndexComma != -1)
					newgiftString = newgiftString.substring(0, lastIndexComma);

			}

		}

		return newgiftString;
	}

	/**
	 * 在向服务器请求数据之前拼接一些参数
	 */
	private void buildCartParams() {

		//商品itemCart
		mCartParams.setCartItems(Cart.getInstance().getCartItems());
		//已选赠品信息
		mCartParams.setSelectedGiftList(mSelectedGiftList);
		//已选赠品活动SysNo
		mCartParams.setNewPromotionSysNo(mPromotionSysNo);
		//已选赠品信息
		mCartParams.setNewGiftList(getNewGiftListString());

		// The map is cleared only after getNewGiftListString has read it, so the picks are used
		// once and do not carry into the next request.
		mSelectGiftItemListMap.clear();
	}

	//在购物车服务数据请求失败的情况下还原购物车参数
	private void resetCartParams() {

		if (mCartInfo != null) {

			//已选赠品信息
			if (mCartInfo.getSoGiftMasterList() != null) {

				// Rebuilds the list with fresh ArrayList copies of the last good cart's gift
				// masters, undoing any removals made before the failed request.
				mSelectedGiftList = new ArrayList<SOGiftMaster>();
				for (SOGiftMaster soGiftMaster : mCartInfo.getSoGiftMasterList()) {

					mSelectedGiftList.add(soGiftMaster);
				}
			}

			// -1 leaves no promotion selected, so getNewGiftListString yields an empty string
			// until the user picks again.
			mPromotionSysNo = -1;
			mSelectGiftItemListMap = new HashMap<Integer, ArrayList<GiftItemDefinition>>();
		}
	}

	/**
	 * 设置拿赠品容器中的内容项
	 */
	private void setTakeGiftsContentView() {

		// removeAllViews is needed because every reply redraws the full page; without it, blocks
		// from earlier replies would pile up.
		showContentView();

		mTakeGiftsViewContainer.removeAllViews();

		// Call order sets the on-screen order: chosen gifts first, then the selectable promotions,
		// then the action button.
		setSelectedTakeGifts();
		setCanSelectTakeGifts();
		setActionViews();
	}

	/**
	 * 设置已选赠活动块
	 */
	private void setSelectedTakeGifts() {

		if (mCartInfo != null) {

			LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.cart_gift_group_item, null);
			TextView selectedGiftsTitle = (TextView) linearLayout
					.findViewById(R.id.cart_take_gift_group_item_title_textview);
			LinearLayout cartGiftGroupItemLinearLayout = (LinearLayout) linearLayout
					.findViewById(R.id.cart_gift_group_item_linearlayout);

			selectedGiftsTitle.setText(R.string.cart_take_gift_selected);
			selectedGiftsTitle.setTextColor(getResources().getColor(R.color.cart_black));

			LinearLayout.LayoutParams groupItemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);

			//平台赠品处理
			if (mCartInfo.getNeweggGiftList() != null && mCartInfo.getNeweggGiftList().size() > 0) {
				
				// The chosen-gifts group is attached only when there are platform gifts, so an
				// empty list shows no chosen block at all.
				mTakeGiftsViewContainer.addView(linearLayout, groupItemLayoutParams);
				int index=0;
				for (ShoppingGift soGiftMaster : mCartInfo.getNeweggGiftList()) {

					cartGiftGroupItemLinearLayout.addView(getSelectedGiftItemView(soGiftMaster), mChildItemLayoutParams);
					// Dividers go only between items: three gifts get two dividers, and none
					// follows the last one.
					if(index!=mCartInfo.getNeweggGiftList().size()-1){
						//分割线
						cartGiftGroupItemLinearLayout.addView(getDividerView(), mDividerLayoutParams);
					}
					index++;
				}
				

			}

			//商家赠品处理
			if (mCartInfo.getSoGiftMasterList() != null) {

				// A new list copy is made on each redraw, so removing a master later changes this
				// list but not the one held by mCartInfo.
				mSelectedGiftList = new ArrayList<SOGiftMaster>();
				for (SOGiftMaster soGiftMaster : mCartInfo.getSoGiftMasterList()) {

					mSelectedGiftList.add(soGiftMaster);
				}
			}
		}

	}

	private View getDividerView() {

		// A new View is made on every call because one view cannot be added to more than one
		// parent.
		View dividerView = new View(this);
		dividerView.setBackgroundResource(R.drawable.solid_border_line_repeat_x);

		return dividerView;
	}

	/**
	 * 设置一个活动的Action按钮
	 * 
	 * @param promotionSysno 当前Action所在活动的SysNo
	 */
	private View getItemActionView(final int promotionSysno) {


		LinearLayout actionLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.cart_gift_item_action, null);

		Button addToCartButton = (Button) actionLayout.findViewById(R.id.cart_gift_item_action_addtocart);

		addToCartButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//记录当前选择赠品时的活动SysNo
				mPromotionSysNo = promotionSysno;
				//选择赠品列表
				List<GiftItemDefinition> giftItemList = mSelectGiftItemListMap.get(mPromotionSysNo);
				//选择赠品列表的不为空
				if (giftItemList != null && giftItemList.size() > 0) {

					// Setting mIsTakeGift true makes the loading dialog show the take-gift message
					// instead of the cancel message.
					mIsTakeGift = true;
					//请求购物车信息
					CartTakeGiftsActivity.this.requestCartService();

				} else {

					MyToast.show(CartTakeGiftsActivity.this, "请选择该活动下的赠品！");
				}
			}
		});

		return actionLayout;
	}

	/**
	 * 设置可选赠品部分内容
	 */
	@SuppressWarnings("deprecation")
	private void setCanSelectTakeGifts() {

		if (mCartInfo != null) {

			//可选的赠品活动列表
			if (mCartInfo.getCanSelectGiftList() != null && mCartInfo.getCanSelectGiftList().size() > 0) {

				// Each promotion gets its own inflated group; the group is added even when it has
				// no gift rules, and then it shows only its title.
				for (final GiftPromotionMaster giftPromotionMaster : mCartInfo.getCanSelectGiftList()) {

					LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.cart_gift_group_item,
							null);
					TextView selectedGiftsTitle = (TextView) linearLayout
							.findViewById(R.id.cart_take_gift_group_item_title_textview);
					LinearLayout cartGiftGroupItemLinearLayout = (LinearLayout) linearLayout
							.findViewById(R.id.cart_gift_group_item_linearlayout);

					// The title reads name plus a full-width colon plus description; empty or
					// blank parts are left out.
					SpannableStringBuilder style = new SpannableStringBuilder();
					if (giftPromotionMaster.getPromotionName() != null
							&& !"".equals(giftPromotionMaster.getPromotionName().trim()))
						style.append(giftPromotionMaster.getPromotionName() + "：");

					if (giftPromotionMaster.getPromotionDesc() != null
							&& !"".equals(giftPromotionMaster.getPromotionDesc().trim()))
						style.append(giftPromotionMaster.getPromotionDesc());

					//只有活动名称被加入时才给名称部分着色
					if (giftPromotionMaster.getPromotionName() != null
							&& !"".equals(giftPromotionMaster.getPromotionName().trim()))
						style.setSpan(
								new ForegroundColorSpan(getResources().getColor(R.color.cart_black)),
								0,
								(giftPromotionMaster.getPromotionName() + "：").length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					selectedGiftsTitle.setText(style);

					LinearLayout.LayoutParams groupItemLayoutParams = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

					mTakeGiftsViewContainer.addView(linearLayout, groupItemLayoutParams);

					if (giftPromotionMaster.getGiftRulesInfoList() != null
							&& giftPromotionMaster.getGiftRulesInfoList().size() > 0) {

						for (GiftItemDefinition giftItemDefinition : giftPromotionMaster.getGiftRulesInfoList()) {

							cartGiftGroupItemLinearLayout.addView(
									getCanSelectGiftItemView(giftPromotionMaster, giftItemDefinition),
									mChildItemLayoutParams);
							// Unlike the chosen block, every item here, including the last, gets a
							// divider before the action row.
							cartGiftGroupItemLinearLayout.addView(getDividerView(), mDividerLayoutParams);
						}

						//设置活动下的Action
						cartGiftGroupItemLinearLayout.addView(getItemActionView(giftPromotionMaster.getSysNo()),
								mActionItemLayoutParams);
					}

				}
			}

		}
	}

	/**
	 * 获取一个已选赠品内容项
	 * 
	 * @param shoppingGift 赠品信息实体
	 */
	private View getSelectedGiftItemView(final ShoppingGift shoppingGift) {

		LinearLayout giftItemLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.cart_gift_child_item, null);

		//赠品图片
		ImageView giftItemImage = (ImageView) giftItemLayout.findViewById(R.id.cart_gift_item_image);
		//赠品名称
		TextView giftItemTitle = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_title);
		//赠品价格label
		TextView giftItemPriceLabel = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_price_label);
		//赠品价格
		TextView giftItemPrice = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_price);
		//赠品选中标识
		View giftItemCheck = giftItemLayout.findViewById(R.id.cart_take_gift_item_check);
		//赠品数量
		TextView giftItemQty = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_num_textview);

		//赠品数量
		List<String> argsQty = new LinkedList<String>();
		// The quantity is read here with zero or less treated as 1, while the label below shows
		// the raw quantity.
		argsQty.add(String.valueOf(shoppingGift.getQuantity() <= 0 ? 1 : shoppingGift.getQuantity()));
		//赠品的Tag
		List<String> argsTags = new LinkedList<String>();

		//赠品的数量
		giftItemQty.setText(getResources().getString(R.string.cart_vendor_product_num,
				String.valueOf(shoppingGift.getQuantity())));

		giftItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Keeps only the masters that do not contain a gift whose product number equals
				// this gift's ID; masters with a null item list are also left out of the new list.
				if (mSelectedGiftList != null) {

					ArrayList<SOGiftMaster> soGiftMasters = new ArrayList<SOGiftMaster>();
					for (int i = 0; i < mSelectedGiftList.size(); i++) {

						SOGiftMaster soGiftMaster = mSelectedGiftList.get(i);
						if (soGiftMaster.getSOGiftItemList() != null) {

							boolean isExistInTheActivety = false;
							for (SOGiftItem soGiftItem : soGiftMaster.getSOGiftItemList()) {

								if (soGiftItem.getProductSysNo() == shoppingGift.getID()) {

									isExistInTheActivety = true;
									break;
								}
							}

							if (!isExistInTheActivety)
								soGiftMasters.add(soGiftMaster);
						}
					}

					mSelectedGiftList = soGiftMasters;
				}

				// Resets the promotion and picks so the request only sends the reduced selected
				// list, and mIsTakeGift false selects the cancel message.
				mPromotionSysNo = 0;
				mSelectGiftItemListMap = new HashMap<Integer, ArrayList<GiftItemDefinition>>();
				mIsTakeGift = false;
				CartTakeGiftsActivity.this.requestCartService();
			}
		});

		//设置赠品信息
		if (!StringUtil.isEmpty(shoppingGift.getImageUrl()))
			ImageLoaderUtil.displayImage(ImageUrlUtil.getImageUrlSmall(shoppingGift.getImageUrl()), giftItemImage,
					R.drawable.loadingimg_m);

		//赠品name
		giftItemTitle.setText(shoppingGift.getName());
		//赠品购物价格label
		giftItemPriceLabel.setText(getResources().getString(R.string.cart_take_gift_purchase_price_label));
		//赠品购物净价
		giftItemPrice.setText(StringUtil.priceToString(0.0));

		// Chosen gifts always show the selected icon and a price of zero.
		giftItemCheck.setVisibility(View.VISIBLE);
		giftItemCheck.setBackgroundResource(R.drawable.icon_item_selected);


		return giftItemLayout;
	}

	/**
	 * 获取一个可选赠品活动的赠品内容项
	 * 
	 * @param giftPromotionMaster 活动
	 * @param giftItemDefinition 赠品信息
	 */
	private View getCanSelectGiftItemView(final GiftPromotionMaster giftPromotionMaster, final GiftItemDefinition giftItemDefinition) {

		LinearLayout giftItemLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.cart_gift_child_item, null);

		//赠品图片
		ImageView giftItemImage = (ImageView) giftItemLayout.findViewById(R.id.cart_gift_item_image);
		//赠品名称
		TextView giftItemTitle = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_title);
		//赠品价格label
		TextView giftItemPriceLabel = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_price_label);
		//赠品价格
		TextView giftItemPrice = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_price);
		//赠品选中标识
		final View giftItemCheck = giftItemLayout.findViewById(R.id.cart_take_gift_item_check);
		//赠品数量
		TextView giftItemQty = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_num_textview);

		// The count label shows the raw definition count, while limit checks and the request
		// string treat a count of 0 as 1.
		giftItemQty.setText(getResources().getString(R.string.cart_vendor_product_num,
				String.valueOf(giftItemDefinition.getCount())));

		giftItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//当前活动
				int promotionSysno = giftPromotionMaster.getSysNo();
				//当前活动已选赠品列表
				ArrayList<GiftItemDefinition> giftItemList = mSelectGiftItemListMap.get(promotionSysno);

				// The check view's tag records this row's state: "1" means picked and "0" means
				// not picked; the tag starts at "0" when the row is built.
				if ("1".equals(giftItemCheck.getTag())) {

					//当前点击的是已经选择的赠品就做赠品取消
					giftItemCheck.setTag("0");
					giftItemCheck.setVisibility(View.VISIBLE);
					giftItemCheck.setBackgroundResource(R.drawable.icon_item_select);

					if (giftItemList != null && !giftItemList.isEmpty()) {

						for (int i = 0; i < giftItemList.size(); i++) {

							GiftItemDefinition itemDefinition = giftItemList.get(i);

							// Matching uses the definitions' equals, so the behaviour depends on
							// how GiftItemDefinition defines equality.
							if (itemDefinition.equals(giftItemDefinition)) {

								giftItemList.remove(i);
							}
						}

						mSelectGiftItemListMap.put(promotionSysno, giftItemList);
					}

				} else {

					//当前选择的赠品与以选赠品数量大于该活动的可选赠品数时不能继续选择
					if (giftItemList != null && !giftItemList.isEmpty()) {

						// Sums the counts already picked in this promotion plus the new one, with
						// 0 counted as 1. With a limit of 2 and one pick of count 1, a new count-0
						// gift gives 2 and is allowed; a third would give 3 and is refused.
						int selectCount = 0;
						for (GiftItemDefinition itemDefinition : giftItemList) {

							selectCount += (itemDefinition.getCount() == 0 ? 1 : itemDefinition.getCount());
						}

						selectCount += (giftItemDefinition.getCount() == 0 ? 1 : giftItemDefinition.getCount());

						if (selectCount > giftPromotionMaster.getItemGiftCount()) {

							MyToast.show(CartTakeGiftsActivity.this, "您选择的赠品数量已经超出该活动的最大可选数量！");
						} else {

							giftItemCheck.setTag("1");
							giftItemCheck.setVisibility(View.VISIBLE);
							giftItemCheck.setBackgroundResource(R.drawable.icon_item_selected);

							giftItemList.add(giftItemDefinition);

							mSelectGiftItemListMap.put(promotionSysno, giftItemList);
						}

					} else {

						// An empty or missing list skips the count check: the first pick starts a
						// new list for this promotion.
						giftItemCheck.setTag("1");
						giftItemCheck.setVisibility(View.VISIBLE);
						giftItemCheck.setBackgroundResource(R.drawable.icon_item_selected);

						giftItemList = new ArrayList<GiftItemDefinition>();
						giftItemList.add(giftItemDefinition);

						mSelectGiftItemListMap.put(promotionSysno, giftItemList);
					}
				}

			}
		});

		//设置赠品信息
		if (giftItemDefinition.getProductInfo() != null) {

			// Selectable gifts load the full-size image URL, while chosen gifts use the small one.
			if (!StringUtil.isEmpty(giftItemDefinition.getProductInfo().getImageUrl()))
				ImageLoaderUtil
						.displayImage(ImageUrlUtil.getImageUrl(giftItemDefinition.getProductInfo().getImageUrl()),
								giftItemImage, R.drawable.loadingimg_m);
			//赠品name
			giftItemTitle.setText(giftItemDefinition.getProductInfo().getName());
			//赠品购物价格label
			giftItemPriceLabel.setText(getResources().getString(R.string.cart_take_gift_purchase_price_label));
			//赠品购物净价
			giftItemPrice.setText(StringUtil.priceToString(0.0));
		}

		//默认未选中
		giftItemCheck.setVisibility(View.VISIBLE);
		giftItemCheck.setTag("0");
		giftItemCheck.setBackgroundResource(R.drawable.icon_item_select);

		return giftItemLayout;
	}

	/**
	 * 设置操作按钮的内容
	 */
	private void setActionViews() {

		// The complete button goes through onBackPressed, so it follows the same path as the
		// hardware back key.
		showRightNormalButton(getResources().getString(R.string.cart_take_gift_action_complete),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						onBackPressed();
					}
				});
	}

	/**
	 * 跳转到购物车页面
	 */
	private void redirectToCartActivity() {

		//需要将已经选择的赠品加入到参数中传回去
		mCartParams.setNewGiftList("");
		// The new gift fields are cleared so the cart screen receives only the settled selected
		// list, not a pending pick.
		mCartParams.setNewPromotionSysNo(0);
		mCartParams.setSelectedGiftList(mSelectedGiftList);

		//跳转到购物车页面
		Bundle bundle = new Bundle();
		bundle.putSerializable("cart params for cart servcie request", mCartParams);
		// The bundle key matches the one init reads; the final -1 is passed to IntentUtil as
		// given.
		IntentUtil.redirectToMainActivity(CartTakeGiftsActivity.this, CartActivity.class, bundle, -1);
	}

	/**
	 * 显示加载中
	 */
	private void showLoadingDialog() {

		try {
			String message;
			if (mIsTakeGift)
				message = getResources().getString(R.string.cart_take_gift_action_take_message);
			else
				message = getResources().getString(R.string.cart_take_gift_action_cancel_message);

			mLoadingDialog = DialogUtil.getProgressDialog(CartTakeGiftsActivity.this, message);
			// The dialog cannot be cancelled, so the user cannot dismiss it while the request is
			// running; errors while showing it are ignored.
			mLoadingDialog.setCancelable(false);
			mLoadingDialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * 关闭加载中
	 */
	private void hideLoadingDialog() {
		try {
			// The check skips dismiss when there is no dialog yet or it is already closed, so the
			// method can run from both callbacks.
			if (mLoadingDialog != null && mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
		} catch (Exception e) {

		}
	}
}
