/*
 * Runs the order-confirmation screen for a virtual group-buy product. It reads the group-buy
 * number, customer id and starting quantity from the launching intent, asks the checkout service
 * for a priced summary and shows it. The user can then change the quantity, bind a phone number
 * and pick a payment type. Each change is written into the shared mCriteria by getCriteria and
 * re-queried by getData, so the server recalculates the totals. Submitting checks the phone and
 * payment, asks for confirmation, and posts that same mCriteria to create the order before opening
 * ThankYouActivity with the result.
 */
package com.altafen.app2.activity.checkout;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.ServiceMessage;
import com.altafen.app2.entity.checkout.CreateSOResultInfo;
import com.altafen.app2.entity.checkout.GroupBuyCheckOutInfo;
import com.altafen.app2.entity.checkout.GroupOrderReqCriteria;
import com.altafen.app2.entity.checkout.ReturnMessageInfo;
import com.altafen.app2.entity.groupbuy.GroupBuyingInfo;
import com.altafen.app2.entity.product.GroupProductInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyMessageBox;
import com.altafen.app2.ui.weidget.ButtonNum;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.CheckOutService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @描述 :虚拟商品团购提交订单
 */
public class VirtualGroupCheckOutActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra keys the caller must supply. getIntentData falls back to 0 for the group-buy
	 * number and 1 for the quantity when an extra is absent.
	 */
	public final static String VIRTUAL_GROUP_CHECK_OUT_CUSTOMER_ID = "VIRTUAL_GROUP_CHECK_OUT_CUSTOMER_ID";// 用户ID
	public final static String VIRTUAL_GROUP_CHECK_OUT_GROUP_BUY_SYS_NO = "VIRTUAL_GROUP_CHECK_OUT_GROUP_BUY_SYS_NO";// 团购商品编号
	public final static String VIRTUAL_GROUP_CHECK_OUT_PRODUCT_BUYNUM = "VIRTUAL_GROUP_CHECK_OUT_PRODUCT_BUYNUM";// 商品购买数量
	private int mGroupBuySysNo;
	private String mCustomerId;
	private TextView mProductTitleTextView;
	private TextView mProductPriceTextView;
	private ImageView mProductEditImageView;
	private TextView mProductNumTextView;
	private ButtonNum mProductEditNumButtonNum;
	private TextView mProductTotalPriceTextView;
	private TextView mProductEmptyTextView;
	private LinearLayout mProductPhoneLinearLayout;// 手机号绑定
	private TextView mProductPhoneTextView;
	private TextView mProductSelectPayTextView;
	private TextView mProductPayTotalPriceTextView;
	private Button mProductBtnButton;
	/**
	 * Loads the checkout summary. It is rebuilt by each getData call, and each query reads the
	 * current screen state through getCriteria.
	 */
	private CBContentResolver<ServiceMessage<GroupBuyCheckOutInfo>> mResolver;
	private ContentStateObserver mObserver;
	/**
	 * True until the first onLoaded finishes. It decides whether a service error replaces the page
	 * with the empty view (first load) or only shows a message box (later reloads).
	 */
	private boolean isFirst = true;
	/**
	 * Last successful checkout summary. A reload that returns no data keeps showing this one, and
	 * the payment picker is only opened once it is set.
	 */
	private GroupBuyCheckOutInfo mGroupBuyCheckOutInfo;
	private int buyNum;
	/**
	 * Request body shared by the checkout query and order creation. It is created once and
	 * overwritten field by field on each getCriteria call.
	 */
	private GroupOrderReqCriteria mCriteria;
	private ProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.putContentView(R.layout.virtual_group_check_out_layout, R.string.checkout_title);
		getIntentData();
		findView();
		getData();
		this.returnPrevious(this);
	}

	private void getIntentData() {
		this.mGroupBuySysNo = getIntent().getIntExtra(VIRTUAL_GROUP_CHECK_OUT_GROUP_BUY_SYS_NO,0);
		this.mCustomerId = getIntent().getStringExtra(VIRTUAL_GROUP_CHECK_OUT_CUSTOMER_ID);
		this.buyNum = getIntent().getIntExtra(VIRTUAL_GROUP_CHECK_OUT_PRODUCT_BUYNUM,1);
		// A missing or empty customer id closes the screen, because every service request carries
		// it.
		if(mCustomerId == null || "".equals(mCustomerId)) finish();
	}

	private void findView() {
		this.mProductTitleTextView = (TextView) findViewById(R.id.check_out_product_title_textview);
		this.mProductPriceTextView = (TextView) findViewById(R.id.check_out_product_price_textview);
		this.mProductEditImageView = (ImageView) findViewById(R.id.check_out_product_edit_imageview);
		this.mProductNumTextView = (TextView) findViewById(R.id.check_out_product_num_textview);
		this.mProductTotalPriceTextView = (TextView) findViewById(R.id.check_out_product_total_price_textview);
		this.mProductEmptyTextView = (TextView) findViewById(R.id.check_out_product_empty_textview);
		this.mProductEditNumButtonNum = (ButtonNum) findViewById(R.id.check_out_product_edit_num_buttonnum);
		this.mProductPhoneLinearLayout = (LinearLayout) findViewById(R.id.check_out_product_phone_linearlayout);
		this.mProductPhoneTextView = (TextView) findViewById(R.id.check_out_product_phone_textview);
		this.mProductSelectPayTextView = (TextView) findViewById(R.id.check_out_product_select_pay_textview);
		this.mProductPayTotalPriceTextView = (TextView) findViewById(R.id.check_out_product_pay_total_price_textview);
		this.mProductBtnButton = (Button) findViewById(R.id.check_out_product_btn_button);
		this.mProductEditImageView.setOnClickListener(this);
		this.mProductSelectPayTextView.setOnClickListener(this);
		this.mProductBtnButton.setOnClickListener(this);
		this.mProductPhoneLinearLayout.setOnClickListener(this);
		this.mProductEditNumButtonNum.setIsUpdateCart(false);
		this.mProductEditNumButtonNum.setIsUpdateDisplayNum(true);
	}

	private void getData() {
		this.mResolver = new CBContentResolver<ServiceMessage<GroupBuyCheckOutInfo>>() {
			@Override
			public ServiceMessage<GroupBuyCheckOutInfo> query() throws IOException, ServiceException, BizException {
				// The criteria are rebuilt from the widgets just before each query, so any
				// quantity, phone or payment change made since the last load is sent along.
				getCriteria();
				return new CheckOutService().groupBuyOrderCheckOut(mCriteria);
			}

			@Override
			public void onLoaded(ServiceMessage<GroupBuyCheckOutInfo> result) {
				TextView emptyTextView = (TextView) findViewById(R.id.virtual_group_check_out_empty_layout);
				LinearLayout productDetailLayout = (LinearLayout) findViewById(R.id.virtual_group_check_out_detail_linearlayout);
				if (result != null) {
					// A positive code with a non-empty description is treated as a service error.
					if (result.getCode() > 0 && result.getDescription() != null && !"".equals(result.getDescription())) {
						if (isFirst) {
							emptyTextView.setVisibility(View.VISIBLE);
							productDetailLayout.setVisibility(View.GONE);
						} else {
							MyMessageBox.show(VirtualGroupCheckOutActivity.this, result.getDescription());
						}
					}
					// With no new data and nothing cached, there is nothing to draw. Otherwise the
					// new data wins, falling back to the cached summary, so a failed reload leaves
					// the previous figures on screen.
					if (result.getData() == null && mGroupBuyCheckOutInfo == null) {
						emptyTextView.setVisibility(View.VISIBLE);
						productDetailLayout.setVisibility(View.GONE);
					} else {
						if (result.getData() != null) mGroupBuyCheckOutInfo = result.getData(); 
						setContentView(mGroupBuyCheckOutInfo);
					}
				} else {
					emptyTextView.setVisibility(View.VISIBLE);
					productDetailLayout.setVisibility(View.GONE);
				}
				isFirst = false;
			}
		};
		this.mObserver = new ContentStateObserver();
		// Gives the observer the content root and the ids of the main, loading and error layouts,
		// so it can switch between them while the resolver runs.
		this.mObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.virtual_group_check_out_linearlayout,
				R.id.loading, R.id.error);
		this.mObserver.setResolver(mResolver);
		this.mResolver.setVisible(true);
		this.mResolver.startQuery();
	}

	private void setContentView(GroupBuyCheckOutInfo info) {
		GroupProductInfo groupInfo = info.getProductInfo();
		if (groupInfo != null) {
			GroupBuyingInfo groupBuyingInfo = groupInfo.getGroupBuyingInfos();
			if (groupBuyingInfo != null) {
				this.mProductTitleTextView.setText(groupBuyingInfo.getGroupBuyingTitle());
				this.mProductEditNumButtonNum.setMaxNum(groupBuyingInfo.getMaxPerOrder());
				if (groupBuyingInfo.getPrice() != null) {
					// The unit price shown is the current price plus the cash rebate. For example,
					// a current price of 90 with a rebate of 10 displays 100. The totals below
					// come straight from the server amount instead.
					this.mProductPriceTextView.setText(StringUtil.priceToString(groupBuyingInfo.getPrice().getCurrentPrice()+ groupBuyingInfo.getPrice().getCashRebate()));
				}
			}
		}
		// Quantity is taken from the server response, so it shows what the server accepted rather
		// than what was requested.
		this.mProductNumTextView.setText(getResources().getString(R.string.check_out_product_num_label, info.getQty()));// 数量
		this.mProductEditNumButtonNum.setNum(info.getQty());// 数量
		this.mProductTotalPriceTextView.setText(StringUtil.priceToString(info.getAmount()));// 价格
		this.mProductPayTotalPriceTextView.setText(StringUtil.priceToString(info.getAmount()));
		if (info.getPhone() == null || "".equals(info.getPhone())) {
			this.mProductPhoneTextView.setText(getResources().getString(R.string.virtual_group_phone_empty_label));
		} else {
			this.mProductPhoneTextView.setText(info.getPhone());
		}
		if (info.getCurrentPayTypeInfo() != null) {
			this.mProductSelectPayTextView.setText(info.getCurrentPayTypeInfo().getPayMentName());
			// The tag holds the selected pay type id. getCriteria sends it and checkPay requires
			// it to be non-zero.
			this.mProductSelectPayTextView.setTag(info.getCurrentPayTypeInfo().getPayTypeId());
		}
	}
	
	private void getCriteria(){
		if(this.mCriteria == null) this.mCriteria = new GroupOrderReqCriteria();
		this.mCriteria.setGroupBuySysNo(mGroupBuySysNo);
		this.mCriteria.setCustomerID(mCustomerId);
		// The edit icon's tag is "1" while the quantity editor is open and "0" otherwise. An
		// untagged icon counts as "0".
		String editTag = "0";
		if(mProductEditImageView.getTag() != null ) editTag = mProductEditImageView.getTag().toString();
		if("0".equals(editTag)) {
			// Not editing: use the editor's number, falling back to the intent's buyNum when it
			// reads 0. For example, a first load with buyNum 3 and an editor at 0 sends quantity
			// 3.
			if(this.mProductEditNumButtonNum.getNum() == 0 ) {
				this.mCriteria.setQty(this.buyNum);
			} else {
				this.mCriteria.setQty(this.mProductEditNumButtonNum.getNum());
			}
		} else {
			// While the editor is open, the last server quantity is sent (or 1 before any load),
			// so half-finished edits are not submitted.
			if(this.mGroupBuyCheckOutInfo != null) {
				this.mCriteria.setQty(this.mGroupBuyCheckOutInfo.getQty());
			} else {
				this.mCriteria.setQty(1);
			}
			
		}
		// The tag may be an Integer (set from onActivityResult) or the server's pay type id. It is
		// parsed through toString, and 0 means none chosen.
		if(this.mProductSelectPayTextView.getTag() != null) {
			this.mCriteria.setPayTypeID(Integer.parseInt(this.mProductSelectPayTextView.getTag().toString()));
		} else {
			this.mCriteria.setPayTypeID(0);
			
		}
		String phone = this.mProductPhoneTextView.getText().toString();
		// The placeholder label shown for an unbound phone is sent as no phone.
		if(phone == null || "".equals(phone) || getResources().getString(R.string.virtual_group_phone_empty_label).equals(phone)) {
			this.mCriteria.setPhone(null);
		} else {
			this.mCriteria.setPhone(this.mProductPhoneTextView.getText().toString());
		}
	}
	
	private void goToThankYou(){
		// The order is created from mCriteria exactly as the most recent checkout query left it.
		// It is not rebuilt here, which is why every phone or payment change calls getData first.
		showProgressDialog(getResources().getString(R.string.loading_message_tip));
		new MyAsyncTask<ReturnMessageInfo>(this){

			@Override
			public ReturnMessageInfo callService() throws IOException,JsonParseException, BizException, ServiceException {
				return new CheckOutService().CreateGroupBuyOrder(mCriteria);
			}

			@Override
			public void onLoaded(ReturnMessageInfo result) throws Exception {
				closeProgressDialog();
				// A null result only closes the progress dialog and keeps the user on this screen.
				if(result != null) {
					CreateSOResultInfo info = new CreateSOResultInfo();
					info.setSONumber(result.getSysNo());
					if(result.getPayTypeInfo() != null) {
						info.setPayTypeName(result.getPayTypeInfo().getPayTypeName());
						info.setPayTypeID(result.getPayTypeInfo().getPayTypeId());
					}
					info.setIsShowPayType(result.getIsShowPayOnline());
					info.setSOAmount(result.getTotalAmt());
					Bundle bundle = new Bundle();
					// The ThankYouActivity reads the summary under this key. This screen then
					// finishes, so back navigation cannot resubmit the order.
					bundle.putSerializable("checkout result data", info);
					IntentUtil.redirectToNextActivity(VirtualGroupCheckOutActivity.this, ThankYouActivity.class, bundle);
					VirtualGroupCheckOutActivity.this.finish();
				} 
				
				
			}
			
		}.executeTask();
	}
	
	private boolean checkPay(){
		boolean valid = false;
		String phone = this.mProductPhoneTextView.getText().toString();;
		// Checks run in order: a phone must be present and not the placeholder, then it must match
		// isMobileNO, then a non-zero pay type must be selected. Only the first failure is
		// reported.
		if( phone != null && !"".equals(phone) && !getResources().getString(R.string.virtual_group_phone_empty_label).equals(phone)) {
			if(!isMobileNO(phone)){
				MyMessageBox.show(this, "请输入正确的手机号码");
			} else {
				if(this.mProductSelectPayTextView.getTag() == null) {
					MyMessageBox.show(this, "请选择支付方式");
				} else if("0".equals(this.mProductSelectPayTextView.getTag().toString().trim())) {
					MyMessageBox.show(this, "请选择支付方式");
				} else {
					valid = true;
				}
			}
		} else {
			MyMessageBox.show(this, "请输入手机号码");
		}
		return valid;
	}
	
	/**
	 * 验证手机格式
	 */
	private boolean isMobileNO(String mobiles) {
		// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"[0-9]{9}"代表后面是可以是0～9的数字，有9位。
		Pattern pattern = Pattern.compile("^[1][358][0-9]{9}$");
		// Matches only a whole 11-digit string that starts with 1 and whose second digit is 3, 5
		// or 8. Spaces or a country prefix make it fail.
		Matcher matcher = pattern.matcher(mobiles);
		boolean value = matcher.matches();
		return value;
	}
	private void showProgressDialog(String message) {
		try {
			// Exceptions while building or showing the dialog are swallowed, so the order request
			// still starts.
			this.mProgressDialog = DialogUtil.getProgressDialog(this, message);
			this.mProgressDialog.show();
		} catch (Exception e) {
		}
	}
	
	private void closeProgressDialog() {
		try {
			// Dismissal is skipped when the dialog was never created or is already hidden.
			if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
				this.mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.check_out_product_edit_imageview:
			// Opening the editor hides the read-only quantity. Closing it restores the read-only
			// quantity and re-queries, so the number typed into the editor is priced by the
			// server.
			String tag = this.mProductEditImageView.getTag().toString();
			if ("0".equals(tag)) {
				this.mProductEditImageView.setImageResource(R.drawable.edit_icon_checked);
				this.mProductEditImageView.setTag("1");
				this.mProductEmptyTextView.setVisibility(View.GONE);
				this.mProductEditNumButtonNum.setVisibility(View.VISIBLE);
				this.mProductNumTextView.setVisibility(View.GONE);
			} else {
				this.mProductEditImageView.setImageResource(R.drawable.edit_icon);
				this.mProductEditImageView.setTag("0");
				this.mProductEmptyTextView.setVisibility(View.VISIBLE);
				this.mProductEditNumButtonNum.setVisibility(View.GONE);
				this.mProductNumTextView.setVisibility(View.VISIBLE);
				getData();
			}
			break;
		case R.id.check_out_product_phone_linearlayout:
			Bundle bundle = new Bundle();
			String phone = "";
			if(this.mProductPhoneTextView.getText() != null) {
				phone = this.mProductPhoneTextView.getText().toString().trim();
				// The placeholder label is not passed on as a phone number. BindPhoneActivity gets
				// an empty string instead.
				if(phone == null || getResources().getString(R.string.virtual_group_phone_empty_label).equals(phone)) {
					phone = "";
				}
			}
			bundle.putString("BIND_PHONE_CODE", phone);
			// Request code 1. Its result is recognised in onActivityResult by BindPhoneActivity's
			// own result code rather than by the request code.
			IntentUtil.redirectToSubActivity(this, BindPhoneActivity.class, bundle, 1);
			break;
		case R.id.check_out_product_select_pay_textview:
			if(this.mGroupBuyCheckOutInfo != null) {
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("PAYMENT_GROUP_BUY_CHECK_OUT_INFO_STRING", this.mGroupBuyCheckOutInfo);
				// Request code 2. PaymentActivity gets the whole checkout summary so it can list
				// the available payment types.
				IntentUtil.redirectToSubActivity(VirtualGroupCheckOutActivity.this, PaymentActivity.class, bundle2, 2);
			}
			
			break;
		case R.id.check_out_product_btn_button:
			if(checkPay()) {
				DialogUtil.getConfirmAlertDialog(this,null, getResources().getString(R.string.checkout_goto_thankyou_alert_message),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								goToThankYou();
							}
						}).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation first, and the screen only finishes when the user accepts.
		DialogUtil.getConfirmAlertDialog(this, null, getResources().getString(R.string.checkout_exit_alert_message),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (resultCode == RESULT_OK) {
				// RESULT_OK comes from the payment screen. The chosen id is stored on the payment
				// view's tag and the checkout is re-queried, so the server recalculates the amount
				// for that payment type.
				int payTypeId = data.getIntExtra("PAYMENT_PAY_TYPE_ID", 0);
				this.mProductSelectPayTextView.setTag(payTypeId);
				getData();
			} else if(resultCode == BindPhoneActivity.BIND_PHONE_RESULT_CODE) {
				// result code returned by BindPhoneActivity
				String phone = data.getStringExtra("BIND_RESULT_PHONE_CODE");
				this.mProductPhoneTextView.setText(phone);
				// The new phone replaces the label text and is re-queried, so getCriteria picks it
				// up and the server confirms it before submission.
				getData();
			}
		}
	}
	
}
