/*
 * Collects after-sale details for each product chosen on the previous screen and forwards them to
 * RMASendInfoActivity. onCreate reads the selected SOItemInfo list and the order's UIOrderRMAInfo
 * from the Intent, then builds one card per product, each paired with a new RMARegisterInfo in
 * items. Card listeners write the chosen request type, the chosen reason and the typed description
 * straight into that object. The Next button checks every entry and either lists all problems in
 * one message box or sends the entries and order info on in a Bundle. The activity also registers
 * itself with RMAActivityManager.
 */
package com.altafen.app2.activity.myaccount;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.gift.SOItemInfo;
import com.altafen.app2.entity.myaccount.RMARegisterInfo;
import com.altafen.app2.entity.myaccount.UIOrderRMAInfo;
import com.altafen.app2.framework.widget.MyMessageBox;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提交售后申请
 * 
 */
public class RMAApplyActivity extends BaseActivity {
	
	/**
	 * Products selected on the previous screen; each one becomes a card.
	 */
	private List<SOItemInfo> list = null;
	
	private LayoutInflater mLayoutInflater;
	
	private UIOrderRMAInfo orderRMAInfo;
	
	/**
	 * One entry per card, in the same order as list; it stays null when there are no products, and
	 * then Next does nothing.
	 */
	private List<RMARegisterInfo> items;
	
	public static final String  RMA_PRODUCT_SELECTED_INFO = "RMA_PRODUCT_SELECTED_INFO";
	
	public static final String RMA_ORDER_DETAIL_INFO = "RMA_ORDER_DETAIL_INFO";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_rma_apply, R.string.rma_order_list_page_title);
		RMAActivityManager.addActivity(this);
		showRightNormalButton(getResources().getString(R.string.rma_next_step_btn_text),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(items == null){
							return;
						}
						// Problems are gathered per entry, prefixed with that product's name and
						// appended, so one box covers every incomplete product; for example, two
						// products with no reason give two name-headed blocks.
						StringBuffer msgBuffer = new StringBuffer(); 
						for(RMARegisterInfo e : items){		
							StringBuffer msgItemBuffer = new StringBuffer();
							// A request type of 0 counts as not chosen, and so does a negative
							// reason.
							if(e.getmRequestType() == 0){
								msgItemBuffer.append("请选择售后申请类别\n");
							}
							if(e.getmRMAReason() < 0){
								msgItemBuffer.append("请选择申请理由\n");
							}				
							
							// The watcher stores trimmed text, so input made only of spaces also
							// fails this check.
							if("".equals(e.getmCustomerDesc()) || (e.getmCustomerDesc() == null)){
								msgItemBuffer.append("请填写售后服务原因\n");
							}
							if(!StringUtil.isEmpty(msgItemBuffer.toString())){
								msgItemBuffer.insert(0,"商品名称 \"" + e.getmBriefName()+"\"\n");
								msgBuffer.append(msgItemBuffer.toString());
							}
						}				
						if(!StringUtil.isEmpty(msgBuffer.toString())){
							MyMessageBox.show(RMAApplyActivity.this, msgBuffer.toString()); 
						}
						else{
							Bundle bundle = new Bundle();
							// items is an ArrayList, so the cast holds. These keys are plain
							// literals that the next screen must match.
							bundle.putSerializable("SEND_RMA_REGISTER_INFO_LIST", (Serializable)items);
							bundle.putSerializable("SEND_RMA_ORDER_DETAIL_INFO",orderRMAInfo);
							IntentUtil.redirectToNextActivity(RMAApplyActivity.this, 
									RMASendInfoActivity.class,
									bundle);
						}	
					}
				});
		// The inflater must be set before initApplyView, because getChildView inflates each card
		// with it.
		mLayoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		getBundleData();
		initApplyView();
		returnPrevious(this);
	}
	/**
	 * 从上一个页面获取数据
	 */
	private void getBundleData(){
		//获取从上一个页面传递过来的数据
		list = (List<SOItemInfo>)getIntent().getSerializableExtra(
				RMAApplyActivity.RMA_PRODUCT_SELECTED_INFO);
		
		// Must be present, because the type and reason click handlers read their choice maps from
		// it.
		orderRMAInfo = (UIOrderRMAInfo)getIntent().getSerializableExtra(RMAApplyActivity.RMA_ORDER_DETAIL_INFO);
		
	}
	
	/**
	 * 初始化界面
	 */
	public void initApplyView(){
		LinearLayout mAppParentLayout = (LinearLayout)findViewById(R.id.rma_apply_layout);
		// With no products, the layout is left as is and items stays null.
		if((list == null) || (list.size() <= 0)){
			return;
		}
		//清空layout中的子view
		mAppParentLayout.removeAllViews();
		new View(this);
		items = new ArrayList<RMARegisterInfo>();
		for(int i = 0; i < list.size(); i++){
			SOItemInfo soItemInfo = list.get(i);
			RMARegisterInfo registerInfo = new RMARegisterInfo();
			View itemContainer = getChildView(soItemInfo, registerInfo);
			// The entry is added in the same position as its card, keeping items aligned with
			// list.
			items.add(registerInfo);
			mAppParentLayout.addView(itemContainer);
		}
	}
	/**
	 * 获取单个子View
	 * @param soItemInfo
	 * @param registerInfo
	 * @return
	 */
	public View getChildView(final SOItemInfo soItemInfo, final RMARegisterInfo registerInfo){
		//获取子layout
		LinearLayout containerView= (LinearLayout)mLayoutInflater.inflate(R.layout.myaccount_rma_apply_cell, null);
		//图片
		ImageView cellProductImgView = (ImageView)containerView.findViewById(R.id.apply_cell_imageview);
		//商品名称
		TextView cellProductNameTextView = (TextView)containerView.findViewById(R.id.apply_cell_product_title_textview);
		//售后申请类别 弹出框输入
		TextView cellCatTextView = (TextView)containerView.findViewById(R.id.rma_apply_category_textview);
		//申请理由  弹出框输入
		TextView cellReasonTextView = (TextView)containerView.findViewById(R.id.rma_apply_reason_textview);
		//售后服务原因 输入框输入
		final TextView cellServiceReasonEditText = (EditText)containerView.findViewById(R.id.rma_apply_service_reason_edittext);
		//添加productid
		registerInfo.setmProductID(soItemInfo.getProductID());
		//设置要添加的商品图片
		setImageView(cellProductImgView,soItemInfo.getImageUrl());
		//设置要添加的商品名称
		cellProductNameTextView.setText(soItemInfo.getBriefName());
		//添加商品简要名称
		registerInfo.setmBriefName(soItemInfo.getBriefName());
		//售后申请类别
		cellCatTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type 0 makes the dialog set the request type; the tapped TextView shows the
				// chosen label.
				showAlertDialog(orderRMAInfo.getmRequestTypes(),registerInfo,"请选择售后申请类别",0,(TextView)v);
			}
		});
		//申请理由
		cellReasonTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type 1 makes the dialog set the reason instead.
				showAlertDialog(orderRMAInfo.getmRMAReasons(),registerInfo,"请选择申请理由",1,(TextView)v);
			}
		});
		//售后原因 
		cellServiceReasonEditText.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The description is re-saved, trimmed, on every keystroke, so the entry always
				// holds the current text without a separate save step.
				registerInfo.setmCustomerDesc(cellServiceReasonEditText.getText().toString().trim());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		return containerView;
	}

	private void showAlertDialog(HashMap<String, String> map,final RMARegisterInfo registerInfo,String title,final int type,final TextView itemView){
		// Values and keys come from two traversals of the same unmodified HashMap, which follow
		// the same order, so index which maps a shown label back to its key. For example, with the
		// entry "3" to "Repair", tapping row 0 shows Repair and stores 3.
		final String [] values = new String[map.size()];
		final String [] mySelectArry = map.values().toArray(values);
		final String [] reasonKey = new String[map.size()];
		final String [] keys = map.keySet().toArray(reasonKey);
		//选择申请类别弹出框
		AlertDialog.Builder builder = 
			new AlertDialog.Builder(new ContextThemeWrapper(RMAApplyActivity.this, R.style.AlertDialogCustom));
		builder.setTitle(title)
		.setItems(mySelectArry, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				itemView.setText(mySelectArry[which].toString());
				if(type == 0){
					// Keys must be integer strings; otherwise parseInt throws
					// NumberFormatException.
					registerInfo.setmRequestType(Integer.parseInt(keys[which]));
				}
				else{
					registerInfo.setmRMAReason(Integer.parseInt(keys[which]));
				}
			}
		})
		.create()
		.show();
	}
	
	private void setImageView(ImageView imageView,String imageURL)
	{
		// A null view is ignored. An empty URL shows the placeholder directly; otherwise the
		// loader displays the image with the same placeholder.
		if( imageView != null )
		{
			if( StringUtil.isEmpty(imageURL))
			    imageView.setImageResource(R.drawable.loadingimg_m);
			else
				ImageLoaderUtil.displayImage(imageURL, imageView,R.drawable.loadingimg_m);
		}
	}

	
	
}
