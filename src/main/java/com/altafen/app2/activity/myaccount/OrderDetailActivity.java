/*
 * Shows one order's details for the signed-in customer. onCreate reads the order number from the
 * launching intent, takes the customer id from the account manager, and starts an asynchronous
 * load through a content resolver that is tied to a state observer. When a non-null result
 * arrives, it is stored in mOrderDetailInfo and the private setContentView fills each section in
 * turn: tracking link, status, address, shipping, payment, invoice, products, order-level gifts,
 * amounts and cancel button. The gift-card-order flag is copied from the same result before
 * filling starts. For such orders it hides item prices, order-level gifts and the amount footer,
 * and sends product taps to the gift product page. Returning from any sub-activity reloads the
 * whole order.
 */
package com.altafen.app2.activity.myaccount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.GiftProductActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.cart.ShoppingGift;
import com.altafen.app2.entity.cart.ShoppingItemInfo;
import com.altafen.app2.entity.checkout.InvoiceInfo;
import com.altafen.app2.entity.myaccount.OrderDetailsInfo;
import com.altafen.app2.entity.myaccount.SOVoidReasonInfo;
import com.altafen.app2.entity.myaccount.ShippingAddressInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.TextViewMultilineEllipse;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 *
 */
public class OrderDetailActivity extends BaseActivity{
	/**
	 * 请求订单的详情
	 */
	private static final int MYACCOUNT_ORDERDETAIL_REQUEST_KEY=12;

	/**
	 * Intent extra key under which the caller puts the order number as an int; if the key is
	 * absent, the order number reads as 0.
	 */
	public static final String MYACCOUNT_ORDERDETAIL_ID="myaccount orderdetail id";
	public static final String CANCEL_ORDER_SUCESS = "cancel_order_sucess";
	
	/**
	 * Order number read once in onCreate and reused by the service query, the status label, the
	 * tracking link and the cancel request.
	 */
	private int mOrderID;
	/**
	 * Customer id captured once in onCreate; every later query, including reloads, uses this same
	 * value.
	 */
	private String mCustomerID;
	
	private Button mCancelOrderButton;
	
	private CancelOrderReasonListDialog mCancelOrderReasonListDialog;
	private List<SOVoidReasonInfo>  mSoVoidReasonInfos;
	
	/**
	 * Cached in onCreate before the first load, because onLoaded inflates cells through it. Cells
	 * are inflated with a null parent, so their root XML layout params are not applied.
	 */
	private LayoutInflater mLayoutInflater=null;/** 页面布局 */
	/**
	 * Replaced by a new resolver on every call to requestOrderDetailData.
	 */
	private CBContentResolver<OrderDetailsInfo> mOrderDetailResolver=null;/** 加载数据 */
	
	/**
	 * Copied from each loaded result before any section is filled. The product click listener
	 * reads it when tapped, not when the cell is built.
	 */
	private boolean mIsGiftVolumesOrder=false;/** 购物卡订单 */
	/**
	 * Null until the first successful load. Several setters dereference it without a check, so
	 * they must run only after onLoaded has assigned a non-null result.
	 */
	private OrderDetailsInfo mOrderDetailInfo=null;/** 订单详情信息 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_orderdetail, R.string.orderdetail_title);

		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// Bundle.getInt returns the default 0 when the key is missing.
		mOrderID=bundle.getInt(MYACCOUNT_ORDERDETAIL_ID, 0);
		// Requires a customer in the account manager; the id is taken once here and not refreshed
		// on reload.
		mCustomerID = CustomerAccountManager.getInstance().getCustomer().getId();
		
		mLayoutInflater=getLayoutInflater();
		
		// Runs after the inflater is cached, because the load callback builds product and gift
		// cells with it.
		requestOrderDetailData();
		
		returnPrevious(this);
		
	}
	
	/**
	 * Builds a fresh resolver and observer on each call, so a reload from onActivityResult
	 * replaces the previous resolver in mOrderDetailResolver before querying again.
	 */
	private void requestOrderDetailData() { 
		mOrderDetailResolver=new CBContentResolver<OrderDetailsInfo>() {
			
			@Override
			public OrderDetailsInfo query() throws IOException, ServiceException, BizException {
				  // Performs the blocking service call. Its declared IO, service and business
				  // exceptions are left to the resolver; nothing in this class catches them.
				  return new MyAccountService().getOrderDetails(mCustomerID, mOrderID);
			}
			
			@Override
			public void onLoaded(OrderDetailsInfo result) {
				// A null result changes nothing: the previous details, the flag and the filled
				// views stay as they were.
				if(result != null) { 
					mOrderDetailInfo = result;
					if(mOrderDetailInfo != null ){ 
						// Set before setContentView so that every section, and every click
						// listener created after this, sees the new order's flag.
						mIsGiftVolumesOrder = mOrderDetailInfo.IsGiftVolumesOrder();
					}
					setContentView();
				}
			}
		};

		// The observer gets the activity's content root plus the ids of the scroll view, loading
		// view and error view, and is attached to the resolver before the query starts.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content)
						 , R.id.myaccount_orderdetail_scrollview
						 , R.id.loading
						 , R.id.error);
		observer.setResolver(mOrderDetailResolver);

		mOrderDetailResolver.setVisible(true);
		// The query starts only after the observer is attached, so the observer is linked to this
		// resolver before its first state change.
		mOrderDetailResolver.startQuery();
	}
	
	
	/**
	 * Private no-argument overload, distinct from Activity.setContentView(int) and
	 * setContentView(View). It only fills views that already exist in the layout, in the order
	 * listed, using mOrderDetailInfo.
	 */
	private void setContentView() { 	
		// 显示订单跟踪信息
		this.setOrderTracking();
		//显示订单状态 
		this.setOrderStatusInfo();
		// 显示送货地址
		this.setShippingAddressInfo();
		//显示配送方式
		this.setShippingType();
		//显示付款方式
		this.setPaymentInfo();
		//显示发票信息
		this.setInvoiceInfo();
		//显示商品列表
		this.setProductInfo();
		//显示赠品信息
		this.setProductGiftInfo();
		//显示金额信息
		this.setAmountInfo();
		//显示按钮
		this.setButtons();
		
	}
	
	private void setOrderTracking() { 
		//订单跟踪
		LinearLayout myaccountMyorderDetailTrackingLinearLayout=(LinearLayout)findViewById(R.id.myaccount_myorder_detail_tracking_linearlayout);
		// setOnClickListener replaces any earlier listener, so reloads do not stack handlers. The
		// listener reads mOrderID when tapped.
		myaccountMyorderDetailTrackingLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The order number is passed to the trace page as an int.
				bundle.putInt(OrderTraceActivity.ORDER_TRACE_SO_NUMBER_STRING, mOrderID);
				IntentUtil.redirectToNextActivity(OrderDetailActivity.this, OrderTraceActivity.class, bundle);
			}
		});
	}
	private void setOrderStatusInfo() { 
		TextView orderNumberTextView=(TextView)findViewById(R.id.myaccount_orderdetail_sonumber_textview);
		TextView orderStatusTextView=(TextView)findViewById(R.id.myaccount_orderdetail_status_textview);
		
		// The order number is converted to a string and inserted into the localized label format.
		orderNumberTextView.setText(getResources().getString(R.string.myaccount_orderdetail_sonumber_label, String.valueOf(mOrderID)));
		// Status text is shown exactly as the service returns it.
		orderStatusTextView.setText(mOrderDetailInfo.getStatus());
	}
	
	

	

	private void setShippingAddressInfo() { 
		//送货人
		TextView myaccountMyorderDetailContractTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_contract_textview);
		//电话
		TextView myaccountMyorderDetailPhoneTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_phone_textview);
		//地址
		TextView myaccountMyorderDetailAddressTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_address_textview);
		//邮政编码
		TextView myaccountMyorderDetailCodeTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_code_textview);
		// If the address is missing, all four views keep their layout text.
		if(mOrderDetailInfo !=null && mOrderDetailInfo.getShippingAddressInfo()!=null){
			ShippingAddressInfo shippingAddressInfo=mOrderDetailInfo.getShippingAddressInfo();
			myaccountMyorderDetailContractTextView.setText(shippingAddressInfo.getContact());
			myaccountMyorderDetailPhoneTextView.setText(shippingAddressInfo.getPhone());
			// Area and street are joined with a single space. String concatenation turns a null
			// part into the literal text "null".
			myaccountMyorderDetailAddressTextView.setText(shippingAddressInfo.getReceiveArea()+" "+shippingAddressInfo.getAddress());
			// The zip code is inserted into the localized label format.
			myaccountMyorderDetailCodeTextView.setText(getResources().getString(R.string.myaccount_myorder_detail_code_lable, shippingAddressInfo.getZipCode()));
		}
	}
	private void setShippingType() { 
		//配送方式
		TextView myaccountMyorderDetailShippingTypeTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_shipping_type_textview);
		// If shipping type info is missing, the view keeps its layout text.
		if(mOrderDetailInfo !=null && mOrderDetailInfo.getShipTypeInfo() !=null){
			myaccountMyorderDetailShippingTypeTextView.setText(mOrderDetailInfo.getShipTypeInfo().getShipTypeName());
		}
	}
	private void setPaymentInfo() { 
		//支付方式
		TextView myaccountMyorderDetailPayTypeTextview=(TextView)findViewById(R.id.myaccount_myorder_detail_pay_type_textview);
		//支付方式名称
		TextView myaccountMyorderDetailPayMentNameTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_pay_mentname_textview);
		// Both payment views are filled together, and only when pay type info is present.
		if(mOrderDetailInfo !=null && mOrderDetailInfo.getPayTypeInfo() !=null){
			myaccountMyorderDetailPayTypeTextview.setText(mOrderDetailInfo.getPayTypeInfo().getPayTypeName());
			myaccountMyorderDetailPayMentNameTextView.setText(mOrderDetailInfo.getPayTypeInfo().getPayMentName());
		}
	}
	private void setInvoiceInfo() { 
		// The invoice row and its divider view are shown only when invoice info exists; otherwise
		// they keep their layout visibility.
		if(mOrderDetailInfo !=null){
			InvoiceInfo invoiceInfo=mOrderDetailInfo.getInvoiceInfo();
			if(invoiceInfo !=null){
				View view=findViewById(R.id.myaccount_myorder_detail_invoice_view);
				LinearLayout myaccountMyorderDetailInvoiceLinearLayout=(LinearLayout)findViewById(R.id.myaccount_myorder_detail_invoice_linearlayout);
				myaccountMyorderDetailInvoiceLinearLayout.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
				//发票抬头
				TextView myaccountMyorderDetailInvoiceNameTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_invoice_name_textview);
				//发票类型
				TextView myaccountMyorderDetailInvoiceTypeTextView=(TextView)findViewById(R.id.myaccount_orderdetail_invoice_type_textview);
				// Type 0 maps to the ordinary-invoice text and type 1 to the VAT-invoice text. Any
				// other type leaves the type view's text unchanged.
				if( invoiceInfo.getInvoiceType()==0){
					myaccountMyorderDetailInvoiceTypeTextView.setText("普通发票");
				}else if(invoiceInfo.getInvoiceType()==1){
					myaccountMyorderDetailInvoiceTypeTextView.setText("增值发票");
				}
				
				//无发票抬头
				if(!StringUtil.isEmpty(invoiceInfo.getName())){
					myaccountMyorderDetailInvoiceNameTextView.setVisibility(View.VISIBLE);
					myaccountMyorderDetailInvoiceNameTextView.setText(invoiceInfo.getName());
				}else{
					// An empty invoice name overrides the type text. For example, type 1 with an
					// empty name ends up showing the no-invoice text instead of the VAT text.
					myaccountMyorderDetailInvoiceTypeTextView.setText("不开具发票");
					myaccountMyorderDetailInvoiceNameTextView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Builds one cell per item whose type is not 1. For example, item types [0, 1, 0] give two
	 * cells, and the second cell has its divider hidden. If every item is type 1, the container is
	 * cleared and left empty. A null or empty list leaves whatever the container already holds.
	 */
	private void setProductInfo() { 	
		
		//商品列表
		final LinearLayout productContainer =(LinearLayout)findViewById(R.id.myaccount_orderdetail_product_item_layout);
		List<ShoppingItemInfo> productInfos = mOrderDetailInfo.getListShoppingItem();
		if(productInfos != null && productInfos.size() > 0) { 
			// Clearing before adding keeps a reload from appending a second copy of the cells.
			productContainer.removeAllViews();
			//加载商品列表
			//不显示赠品
			List<ShoppingItemInfo> list = new ArrayList<ShoppingItemInfo>();
			for ( ShoppingItemInfo item : productInfos ) { 
				if( item.getItemType() != 1 ) { 
					list.add(item);
				}
			}
			for(int i = 0; i < list.size(); i++) { 
				final ShoppingItemInfo productInfo = list.get(i);
				View productView = new View(this);
				// Only the last filtered item gets isEnd true, which hides its bottom divider.
				if( i == list.size() -1 ) { 
					//最后一个不显示分割线
					productView = addProductView(productInfo,true);
				}else { 
					productView = addProductView(productInfo,false);
				}
			
				productContainer.addView(productView);
			}
		} 
				
	}
	
	/**
	 * Inflates one product cell, fills it, and returns it unattached; the caller adds it to the
	 * container. isEnd controls only the bottom divider.
	 */
	private View addProductView(final ShoppingItemInfo productInfo , boolean isEnd) { 
		LinearLayout productItemContainer = (LinearLayout)mLayoutInflater.inflate(R.layout.myaccount_orderdetail_product_cell, null);
		LinearLayout layout =(LinearLayout) productItemContainer.findViewById(R.id.checkout_product_sigleitem_layout);
		// At tap time, gift-card orders open the gift product page with an empty card code and the
		// item code. All other orders open the regular product detail page.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				//购物卡
				if(mIsGiftVolumesOrder ) { 
					bundle.putString("PRODUCT_GIFT_CARD_CODE", "");
					bundle.putString("product_code", productInfo.getCode());
					IntentUtil.redirectToNextActivity(OrderDetailActivity.this, com.altafen.app2.activity.product.GiftProductActivity.class, bundle);
				}else{ 
					ProductUtil.goProductDetail(OrderDetailActivity.this,productInfo.getCode());
				}
			}
		});
		//箭头图标
		ImageView arrowImageView = (ImageView)productItemContainer.findViewById(R.id.checkout_product_arrow);
		// The arrow is always made visible, because every cell in this list is tappable.
		arrowImageView.setVisibility(View.VISIBLE);
		//商品图片
		ImageView imageView = (ImageView)productItemContainer.findViewById(R.id.checkout_product_image);
		
		// If the resolved URL is null, no image is loaded and the view keeps its layout image.
		String imageUrl = ImageUrlUtil.getImageUrl(productInfo.getImageUrl());
		if(imageUrl!=null){
			ImageLoaderUtil.displayImage(imageUrl, imageView, R.drawable.loadingimg_m);
		}
		//商品名称
		TextViewMultilineEllipse titleTextView = (TextViewMultilineEllipse) productItemContainer.findViewById(R.id.checkout_product_title_text);
		// Titles are limited to two lines, with ellipsis, before the text is set.
		titleTextView.setMaxLines(2);
		titleTextView.setText(productInfo.getTitle());
		//商品数量
		TextView productNumTextView = (TextView) productItemContainer.findViewById(R.id.checkout_product_num_text);
		// A quantity of zero or less leaves the quantity view with its layout text.
		if(productInfo.getQuantity() >0) { 
			productNumTextView.setText(getResources().getString(R.string.checkout_product_quantity_label)+productInfo.getQuantity());
		}
		//商品属性
		TextView propertyTextView = (TextView) productItemContainer.findViewById(R.id.checkout_product_property_text);
		TextView property2TextView = (TextView) productItemContainer.findViewById(R.id.checkout_product_property2_text);
		
		// Each property line appears only when both its name and its value are non-null and
		// non-empty, joined by a colon, as in "Color:Red". A null property group leaves both views
		// untouched.
		if(productInfo.getGroupPropertyInfo()!=null){
				if (productInfo.getGroupPropertyInfo().getPropertyDescription1() != null
						&& !"".equals(productInfo.getGroupPropertyInfo().getPropertyDescription1())
						&& productInfo.getGroupPropertyInfo().getValueDescription1() != null
						&& !"".equals(productInfo.getGroupPropertyInfo().getValueDescription1())) {
					propertyTextView.setText(productInfo.getGroupPropertyInfo().getPropertyDescription1() + ":"
							+ productInfo.getGroupPropertyInfo().getValueDescription1());
					propertyTextView.setVisibility(View.VISIBLE);
				} else {
					propertyTextView.setVisibility(View.GONE);
				}
			
	
				if (productInfo.getGroupPropertyInfo().getPropertyDescription2() != null
						&& !"".equals(productInfo.getGroupPropertyInfo().getPropertyDescription2())
						&& productInfo.getGroupPropertyInfo().getValueDescription2() != null
						&& !"".equals(productInfo.getGroupPropertyInfo().getValueDescription2())) {
					property2TextView.setText(productInfo.getGroupPropertyInfo().getPropertyDescription2() + ":"
							+ productInfo.getGroupPropertyInfo().getValueDescription2());
					property2TextView.setVisibility(View.VISIBLE);
				} else {
					property2TextView.setVisibility(View.GONE);
				}
		}
			
		//当前价格
		TextView currentPriceTextView = (TextView) productItemContainer.findViewById(R.id.checkout_product_current_price_text);
		// Prices appear only on non-gift-card orders with a current price above zero; otherwise,
		// on such orders the view keeps its layout visibility.
		if(!mIsGiftVolumesOrder ) { 
			if(productInfo.getPrice()!=null && productInfo.getPrice().getCurrentPrice() >0){
				currentPriceTextView.setVisibility(View.VISIBLE);
				// Point-only items show the point cost times the quantity through a format string.
				// For example, 500 points x 2 gives 1000.
				if(productInfo.getPrice().isPointOnly()) {
					String exchangePointString = getResources().getString(R.string.checkout_product_point_label);
					// 积分支付
					currentPriceTextView.setText(
							StringUtil.format(exchangePointString, productInfo.getPrice().getPointExchange() * productInfo.getQuantity()));
				} else { 

					// Cash items show the line total. For example, a current price of 25.5 x
					// quantity 2 passes 51.0 to priceToString.
					currentPriceTextView.setText(StringUtil.priceToString(productInfo.getPrice().getCurrentPrice() * productInfo.getQuantity()));
				}
			}
		}else{
			currentPriceTextView.setVisibility(View.GONE);
		}
		
		
			
			//赠品与附件
		setItemGifts(productInfo.getGiftList(),productInfo.getAttachmentItemList(),productItemContainer);
			
			//返点与返现
		LinearLayout reCashLayout = (LinearLayout) productItemContainer.findViewById(R.id.checkout_product_return_cash_layout);
			// The rebate block opens for present points on a non-gift-card order, or for a
			// positive cash rebate on an item not paid only in points. Inside, the points line
			// checks only getPresentPoint, so a gift-card order whose cash rebate opens the block
			// also shows any present points.
			if((!mIsGiftVolumesOrder && productInfo.getPresentPoint() >0) || (productInfo.getPrice() != null && productInfo.getPrice().getCashRebate() >0 && !productInfo.getPrice().isPointOnly())){ 
				reCashLayout.setVisibility(View.VISIBLE);
				
				TextView rePointsTextView = (TextView) productItemContainer.findViewById(R.id.checkout_product_return_points_textview);
				TextView reCashTextView = (TextView) productItemContainer.findViewById(R.id.checkout_product_return_cash_textview);
				if(productInfo.getPresentPoint() > 0) { 
					rePointsTextView.setVisibility(View.VISIBLE);
					rePointsTextView.setText(getResources().getString(R.string.product_detail_point, String.valueOf(productInfo.getPresentPoint())));
				} else { 
					rePointsTextView.setVisibility(View.GONE);
				}
				if(productInfo.getPrice() != null && productInfo.getPrice().getCashRebate() > 0 && !productInfo.getPrice().isPointOnly()) {
					reCashTextView.setVisibility(View.VISIBLE);
					reCashTextView.setText(getResources().getString(R.string.product_detail_cash_back, String.valueOf(productInfo.getPrice().getCashRebate())));
				} else { 
					reCashTextView.setVisibility(View.GONE);
				}
			} else { 
				reCashLayout.setVisibility(View.GONE);
			}
			
			View view = productItemContainer.findViewById(R.id.checkout_product_item_view);
			// A hidden divider on the last cell means the list ends without a trailing line.
			if(isEnd) { 
				//最后一个不显示分割线
				view.setVisibility(View.GONE);
			} else { 
				view.setVisibility(View.VISIBLE);
			}
			return productItemContainer;
	}
	/**
	 * 赠品列表
	 * @param gifts
	 * @param attenments
	 * @param productItemContainer
	 */
	private void setItemGifts(List<ShoppingGift> gifts,List<ShoppingGift> attenments,LinearLayout productItemContainer) { 
		//赠品view
		View checkoutProductItemFiftView = productItemContainer.findViewById(R.id.checkout_product_item_gift_view);
		//赠品列表布局
		LinearLayout checkoutProductGiftLayout =(LinearLayout)productItemContainer.findViewById(R.id.checkout_product_gift_layout);
		// The section shows when a non-gift-card order has gifts, or when any order has
		// attachments. A gift-card order with gifts but no attachments hides it.
		if((gifts != null && gifts.size() > 0 && !mIsGiftVolumesOrder) || (attenments != null && attenments.size() > 0)) { 
			checkoutProductItemFiftView.setVisibility(View.VISIBLE);
			checkoutProductGiftLayout.setVisibility(View.VISIBLE);
			LinearLayout checkoutProductGiftContainerLayout =(LinearLayout) checkoutProductGiftLayout.findViewById(R.id.checkout_product_gift_container_layout);
			checkoutProductGiftContainerLayout.removeAllViews();
			//加载赠品
			if( !mIsGiftVolumesOrder) {
				// Gifts are added before attachments, and each cell is labeled with the string
				// passed in.
				addGiftAndAttachment(R.string.cart_vendor_name_gift, checkoutProductGiftContainerLayout, gifts);
				}
			//加载附件
			addGiftAndAttachment(R.string.cart_vendor_name_attach, checkoutProductGiftContainerLayout, attenments);
		} else {
			checkoutProductGiftLayout.setVisibility(View.GONE);
			checkoutProductItemFiftView.setVisibility(View.GONE);
		} 
	} 
	
	/**
	 * Adds one cell per entry and adds nothing for a null or empty list. Titles are trimmed, a
	 * null title becomes empty, and quantities render as "x3".
	 */
	private void addGiftAndAttachment(int stringId, LinearLayout contentLinearLayout, List<ShoppingGift> list) { 
		if(list !=null && list.size()>0) { 
			for(ShoppingGift gift : list ) { 
				LinearLayout cartGiftCell = (LinearLayout)mLayoutInflater.inflate(R.layout.cart_vendor_product_item_gift_cell, null);
				TextView giftTextView = (TextView)cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_textview);
				TextView titleTextView = (TextView)cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_title_textview);
				TextView numTextView = (TextView)cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_num_textview);
				
				giftTextView.setText(getResources().getString(stringId));
				titleTextView.setText(gift.getTitle()!=null ? gift.getTitle().trim() : "");
				numTextView.setText("x" +String.valueOf(gift.getQuantity()));
				
				contentLinearLayout.addView(cartGiftCell);
			}
		} 
	}
	
	/**
	 * The order-level gift list is always hidden for gift-card orders. For other orders it is
	 * shown only when the list is non-empty.
	 */
	private void setProductGiftInfo() { 

			//赠品列表
		LinearLayout giftLayout=(LinearLayout) findViewById(R.id.myaccount_orderdetail_product_giftlist_layout);
		//购物卡
		if(mIsGiftVolumesOrder ) { 
			giftLayout.setVisibility(View.GONE);
		} else { 
			LinearLayout giftDetailLayout=(LinearLayout) giftLayout.findViewById(R.id.myaccount_orderdetail_product_giftlist_item_layout);
			// Cleared before filling so a reload does not duplicate gift cells.
			giftDetailLayout.removeAllViews();
			if(mOrderDetailInfo.getNeweggGiftList() !=null && mOrderDetailInfo.getNeweggGiftList().size()>0){
				giftLayout.setVisibility(View.VISIBLE);
				for(ShoppingGift gift : mOrderDetailInfo.getNeweggGiftList() ) { 
					// Explicit match-parent width params are supplied, because the inflated cell
					// carries no layout params of its own.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					LinearLayout giftCell = getGiftItemView(gift);
					giftDetailLayout.addView(giftCell, params);
				}
			}else{
				giftLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Uses the small image URL. A null URL falls back to the placeholder drawable directly, unlike
	 * product cells, which keep the layout image.
	 */
	private LinearLayout getGiftItemView(ShoppingGift gift) { 
		LinearLayout linearLayout = (LinearLayout)mLayoutInflater.inflate(R.layout.product_detail_gift_cell, null);
		ImageView imageView = (ImageView)linearLayout.findViewById(R.id.product_detail_gift_image_imageview);
		TextView textView = (TextView)linearLayout.findViewById(R.id.product_detail_gift_title_textview);
		TextView unitTextView = (TextView)linearLayout.findViewById(R.id.product_detail_gift_unit_textview);
		// The small-size URL is resolved first; only a non-null result is handed to the image
		// loader.
		String imageUrl = ImageUrlUtil.getImageUrlSmall(gift.getImageUrl());
		if(imageUrl !=null ) { 
			ImageLoaderUtil.displayImage(imageUrl, imageView, R.drawable.loadingimg_m);
		} else { 
			imageView.setImageResource(R.drawable.loadingimg_m);
		}
		textView.setText(gift.getTitle()!=null ? gift.getTitle().trim() : "");
		unitTextView.setText("x" +String.valueOf(gift.getQuantity()));
		return linearLayout;
	}
	
	/**
	 * Gift-card orders hide the footer, but the amount views are still filled when amount info
	 * exists. Deductions above zero are shown negated; for example, a gift card payment of 30 is
	 * formatted from -30. Each row's visibility is decided by a nonzero test, while its sign is
	 * decided by a greater-than-zero test, so negative amounts are shown unchanged and stay
	 * visible.
	 */
	private void setAmountInfo() {
		View bottomLineView = findViewById(R.id.myaccount_orderdetail_bottom_line_view);
		LinearLayout bottomLinearLayout = (LinearLayout)findViewById(R.id.myaccount_orderdetail_bottom_linearlayout);
		//购物卡
		if(mIsGiftVolumesOrder) { 
			bottomLineView.setVisibility(View.GONE);
			bottomLinearLayout.setVisibility(View.GONE);
		} else { 
			bottomLineView.setVisibility(View.VISIBLE);
			bottomLinearLayout.setVisibility(View.VISIBLE);
	
		}
			if(mOrderDetailInfo.getSOAmountInfo()!=null){
				// 商品总额
				TextView productPriceTextView=(TextView)findViewById(R.id.myaccount_orderdetail_bottom_productamount_value);
				//运费
				TextView shippingAmountTextView=(TextView)findViewById(R.id.myaccount_orderdetail_bottom_shippingamount_value);
				//手续费
				TextView commissionChargeTextView=(TextView)findViewById(R.id.myaccount_orderdetail_bottom_commission_charge_value);
				//规则现金优惠
				TextView saleruleTextView=(TextView)findViewById(R.id.myaccount_orderdetail_bottom_salerulediscountamount_value);
				//积分支付
				TextView pointPayAmountTextView=(TextView)findViewById(R.id.myaccount_orderdetail_bottom_pointpayamount_value);
				//促销码优惠
				TextView discountTextView=(TextView)findViewById(R.id.myaccount_orderdetail_bottom_discount_value);
				//购物卡支付
				TextView giftCardTextView=(TextView)findViewById(R.id.myaccount_orderdetail_bottom_giftcard_value);
				//	企业福利
				TextView wealfareTextView=(TextView)findViewById(R.id.myaccount_orderdetail_bottom_welfare_value);
				//	预付款
				TextView prepayTextView=(TextView)findViewById(R.id.myaccount_orderdetail_bottom_prepay_value);
				//找零
				TextView changeAmountTextView=(TextView)findViewById(R.id.myaccount_orderdetail_bottom_changeamount_value);
				//总价	
				TextView totalPriceTextView=(TextView)findViewById(R.id.myaccount_orderdetail_bottom_amount_total_value);
				
				// Each flag is set from a nonzero test below and later decides whether its row is
				// shown.
				boolean isHasPoint = false;  //是否有积分

				boolean isHasDiscount = false; //是否有促销券

				boolean isHasGiftCard = false; //是否有购物卡

				boolean isHasWelfare = false; //是否企业福利卡

				boolean isHasPrePay = false;     //是否有预付款
		
				//商品总额与应付总额
				productPriceTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_productamount_label, 
						StringUtil.priceToString(mOrderDetailInfo.getSOAmountInfo().getCashPayAmount())));
				// The total is shown as returned by the service and is not recomputed from the
				// rows.
				totalPriceTextView.setText(StringUtil.priceToString(mOrderDetailInfo.getSOAmountInfo().getTotalAmount()));
				if(mOrderDetailInfo.getSOAmountInfo().getCustomerPointAmount() != 0) {

					isHasPoint  = true;
				}
				
				if(mOrderDetailInfo.getSOAmountInfo().getPromotionCodeDiscountAmount() != 0.0) {
					//显示促销码信息

					isHasDiscount = true;
				}
				
				if(mOrderDetailInfo.getSOAmountInfo().getGiftCardPay() != 0.0) {
					//显示购物卡信息

					isHasGiftCard = true;
				}
				
				if(mOrderDetailInfo.getSOAmountInfo().getWelfarePay() != 0.0) {
					//显示企业福利信息

					isHasWelfare = true;
				}
				
				if(mOrderDetailInfo.getSOAmountInfo().getPrePayAmt() != 0.0) {
					//显示预付款信息

					isHasPrePay = true;
				}
				
				// 运费
				if(mOrderDetailInfo.getSOAmountInfo().getShippingPrice()!=0.0){
					// A nonzero fee is shown as a price; zero shows the free-shipping text
					// instead.
					shippingAmountTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_shippingfee_label, 
							StringUtil.priceToString(mOrderDetailInfo.getSOAmountInfo().getShippingPrice())));
				}else{
					shippingAmountTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_shippingfee_label, "免运费"));
				}
			
				//规则优惠金额
				if(mOrderDetailInfo.getSOAmountInfo().getTotalDiscountAmount() != 0.0) {
					// A positive discount is negated before formatting, a negative one is
					// formatted as is, and zero hides the row.
					saleruleTextView.setVisibility(View.VISIBLE);
					if(mOrderDetailInfo.getSOAmountInfo().getTotalDiscountAmount() > 0.0) {
						saleruleTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_salerulediscountamount_label,
								StringUtil.priceToString(-mOrderDetailInfo.getSOAmountInfo().getTotalDiscountAmount())));
					} else { 
						saleruleTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_salerulediscountamount_label,
								StringUtil.priceToString(mOrderDetailInfo.getSOAmountInfo().getTotalDiscountAmount())));
					}
				} else { 
					saleruleTextView.setVisibility(View.GONE);
				}
				//积分项金额（100积分折合1元）

				if(mOrderDetailInfo.getSOAmountInfo().getCustomerPointAmount()>0 ){
					// Points are converted at 100 points per unit with floating-point division.
					// For example, 250 points becomes -2.5.
					pointPayAmountTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_pointpayamount_label, StringUtil.priceToString(-mOrderDetailInfo.getSOAmountInfo().getCustomerPointAmount() / 100.0)));

				}else{

					pointPayAmountTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_pointpayamount_label, StringUtil.priceToString(mOrderDetailInfo.getSOAmountInfo().getCustomerPointAmount() / 100.0)));
				}
				//显示积分支付金额

				if(isHasPoint ) {
					pointPayAmountTextView.setVisibility(View.VISIBLE);
				} else { 
					pointPayAmountTextView.setVisibility(View.GONE);
				}
				
				//促销码金额
				if(mOrderDetailInfo.getSOAmountInfo().getPromotionCodeDiscountAmount()>0 ){
					discountTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_discount_label, StringUtil.priceToString(-mOrderDetailInfo.getSOAmountInfo().getPromotionCodeDiscountAmount())));
				}else{

					discountTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_discount_label, StringUtil.priceToString(mOrderDetailInfo.getSOAmountInfo().getPromotionCodeDiscountAmount())));
				}
				//显示促销码优惠
				if(isHasDiscount) {
					discountTextView.setVisibility(View.VISIBLE);
				} else { 
					discountTextView.setVisibility(View.GONE);
				}
				//购物卡支付
				if(mOrderDetailInfo.getSOAmountInfo().getGiftCardPay()>0 ){
					giftCardTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_giftcard_label, StringUtil.priceToString(-mOrderDetailInfo.getSOAmountInfo().getGiftCardPay())));
				}else{
					giftCardTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_giftcard_label, StringUtil.priceToString(mOrderDetailInfo.getSOAmountInfo().getGiftCardPay())));
				}
				//显示购物卡信息
				if(isHasGiftCard) {
					giftCardTextView.setVisibility(View.VISIBLE);
				} else { 
					giftCardTextView.setVisibility(View.GONE);
				}
				
				//企业福利支付
				if(mOrderDetailInfo.getSOAmountInfo().getWelfarePay()>0 ){
					wealfareTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_welfare_label, StringUtil.priceToString(-mOrderDetailInfo.getSOAmountInfo().getWelfarePay())));
				}else{
					wealfareTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_welfare_label, StringUtil.priceToString(mOrderDetailInfo.getSOAmountInfo().getWelfarePay())));
				}
				//显示企业福利信息
				if(isHasWelfare) {
					wealfareTextView.setVisibility(View.VISIBLE);
				} else { 
					wealfareTextView.setVisibility(View.GONE);
				}	
				
				//预付款
				if(mOrderDetailInfo.getSOAmountInfo().getPrePayAmt()>0 ){
					prepayTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_prepay_label, StringUtil.priceToString(-mOrderDetailInfo.getSOAmountInfo().getPrePayAmt())));
				}else{
					prepayTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_prepay_label, StringUtil.priceToString(mOrderDetailInfo.getSOAmountInfo().getPrePayAmt())));
				}
				//显示预付款信息
				if(isHasPrePay) {
					prepayTextView.setVisibility(View.VISIBLE);
				} else { 
					prepayTextView.setVisibility(View.GONE);
				}
				//找零
				if(mOrderDetailInfo.getSOAmountInfo().getChangeAmount()>0 ){
					changeAmountTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_changeamount_label, StringUtil.priceToString(-mOrderDetailInfo.getSOAmountInfo().getChangeAmount())));
				}else{
					changeAmountTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_changeamount_label, StringUtil.priceToString(mOrderDetailInfo.getSOAmountInfo().getChangeAmount())));
				}
				
				//显示找零信息
				if(mOrderDetailInfo.getSOAmountInfo().getChangeAmount() != 0.0) {
					// The change row decides its visibility with an inline nonzero test instead of
					// a flag.
					changeAmountTextView.setVisibility(View.VISIBLE);
				} else { 
					changeAmountTextView.setVisibility(View.GONE);
				}
				
				// Only the absolute value is formatted, so a commission of -5 and one of 5 both
				// display 5.
				if(mOrderDetailInfo.getSOAmountInfo().getCommissionCharge() !=0.0 ) {
					commissionChargeTextView.setVisibility(View.VISIBLE);
					commissionChargeTextView.setText(getResources().getString(R.string.myaccount_orderdetail_bottom_commission_charge_label, StringUtil.priceToString(Math.abs(mOrderDetailInfo.getSOAmountInfo().getCommissionCharge()))));
				} else { 
					commissionChargeTextView.setVisibility(View.GONE);
				}
				
			}	
	}
	
	/**
	 * If the order can be cancelled, the button opens the cancel page for a result. Otherwise it
	 * is hidden. This method only ever sets the button to GONE, never back to VISIBLE.
	 */
	private void setButtons() { 
		mCancelOrderButton =(Button)findViewById(R.id.myaccount_orderdetail_button_cancelorder);
		if(mOrderDetailInfo.isCancelOrder()){
			mCancelOrderButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//申请取消订单页面
					Bundle bundle = new Bundle();
					// The order number is passed to the cancel page as an int under a literal key.
					bundle.putInt("MY_ACCOUNT_ORDER_CANCEL_ID",mOrderID);
					// Started for a result, so returning from the cancel page reaches
					// onActivityResult, which reloads the order.
					IntentUtil.redirectToSubActivity(OrderDetailActivity.this, OrderCancelActivity.class, bundle,MYACCOUNT_ORDERDETAIL_REQUEST_KEY);
				}
			});
		}else{
			mCancelOrderButton.setVisibility(View.GONE);
		}
	}

	/**
	 * A dialog whose content view is supplied at construction and installed in onCreate, so the
	 * view must be non-null before the dialog is shown.
	 */
	private class CancelOrderReasonListDialog extends Dialog {
		private View mContentView;

		public CancelOrderReasonListDialog(Context context, View view) {
			super(context);

			mContentView = view;
		}

		/**
		 * Same as the one-argument form, but also applies the given theme resource.
		 */
		public CancelOrderReasonListDialog(Context context, int theme, View view) {
			super(context, theme);

			mContentView = view;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Inside the dialog, this call is Dialog.setContentView(View) and installs the view
			// that was supplied at construction.
			setContentView(mContentView);
		}	
	}



	/**
	 * Reloads the order whatever the request or result code is, so the page reflects any change
	 * made on the pages it opened.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The reload builds a new resolver and refills every section once the new result arrives.
		this.requestOrderDetailData();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
