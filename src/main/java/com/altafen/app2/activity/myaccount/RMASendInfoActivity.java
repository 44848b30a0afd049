/*
 * Collects how the customer ships the returned goods, meaning the send method, carrier name and
 * parcel number, for a new after-sale request. The selected items and the order's RMA info arrive
 * as intent extras, and a fresh request object is created here. Tapping the method row opens a
 * dialog built from the order's post-type map. The next button validates the input and attaches
 * the items. If any item has request type 2 it goes to the refund-info step, otherwise it goes
 * directly to the return-address screen. Either way it passes on the order info and the request.
 */
package com.altafen.app2.activity.myaccount;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.myaccount.RMARegisterInfo;
import com.altafen.app2.entity.myaccount.UIOrderRMAInfo;
import com.altafen.app2.entity.myaccount.UIRMARequestInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 售后申请 > 寄送信息
 */
public class RMASendInfoActivity extends BaseActivity
{
	private LinearLayout mWayLayout;
	private EditText mPostNameEditText;
	private EditText mPostNoEditText;
	private TextView mWayTextView;

	/**
	 * Items chosen for this request. Their request types decide which screen comes next.
	 */
	private List<RMARegisterInfo> itemInfos;
	public static final String SEND_RMA_REGISTER_INFO_LIST = "SEND_RMA_REGISTER_INFO_LIST";
	public static final String SEND_RMA_ORDER_DETAIL_INFO = "SEND_RMA_ORDER_DETAIL_INFO";
	private UIOrderRMAInfo orderRMAInfo;
	private UIRMARequestInfo rmaRequestInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_rma_send_info, R.string.rma_sendinfo_page_title);

		RMAActivityManager.addActivity(this);

		this.showRightNormalButton(this.getResources().getString(R.string.rma_next_step_btn_text), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (checkInfo())
				{
					Bundle bundle = new Bundle();
					// The first item with request type 2 sends the user to the refund step and
					// ends the click. The flow goes straight to the return-address screen only
					// when no item has that type.
					for (RMARegisterInfo info : itemInfos)
					{
						if (info.getmRequestType() == 2)
						{
							// 跳转到退款信息
							bundle.putSerializable(RMARefundInfoActivity.RMA_REFUND_ADDR_ORDER_INFO, orderRMAInfo);
							bundle.putSerializable(RMARefundInfoActivity.RMA_REFUND_REQUEST_INFO, rmaRequestInfo);
							IntentUtil.redirectToNextActivity(RMASendInfoActivity.this, RMARefundInfoActivity.class, bundle);
							return;
						}
					}

					bundle.putSerializable("RMA_BACK_ADDR_ORDER_INFO", orderRMAInfo);
					bundle.putSerializable("RMA_REQUEST_INFO", rmaRequestInfo);
					IntentUtil.redirectToNextActivity(RMASendInfoActivity.this, RMABackAddressActivity.class, bundle);
				}
			}
		});

		// Extras are read before initPageContent because its dialog uses orderRMAInfo.
		getIntentData();
		getView();
		initPageContent();

		returnPrevious(this);
	}

	private void getIntentData()
	{
		itemInfos = (List<RMARegisterInfo>) (getIntent().getSerializableExtra(SEND_RMA_REGISTER_INFO_LIST));
		orderRMAInfo = (UIOrderRMAInfo) (getIntent().getSerializableExtra(SEND_RMA_ORDER_DETAIL_INFO));
	}

	private void getView()
	{
		mWayLayout = (LinearLayout) findViewById(R.id.rma_send_info_send_way_layout);
		mWayTextView = (TextView) findViewById(R.id.rma_send_info_send_way_textview);
		mPostNameEditText = (EditText) findViewById(R.id.rma_send_info_post_name_edittext);
		mPostNoEditText = (EditText) findViewById(R.id.rma_send_info_post_num_edittext);
	}

	private void initPageContent()
	{
		// A new request object is made on each creation of this screen. The next button hands it
		// to the following step.
		rmaRequestInfo = new UIRMARequestInfo();
		mWayLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showAlertDialog(orderRMAInfo.getmPostTypes(), "请选择寄送方式", rmaRequestInfo);
			}
		});
	}

	private boolean checkInfo()
	{
		boolean valid = false;

		// setItems is called only when items were passed in and the list is non-empty.
		if (itemInfos != null && itemInfos.size() > 0)
		{
			rmaRequestInfo.setItems(itemInfos);
		}

		String postName = mPostNameEditText.getText().toString().trim();
		String postNo = mPostNoEditText.getText().toString().trim();

		// A send type of -1 counts as no choice yet. The carrier name is stored before the parcel
		// number is checked, so it stays set even if that check fails.
		if (rmaRequestInfo.getSendType() == -1)
		{
			MyToast.show(RMASendInfoActivity.this, "请选择寄送方式");
		} else if (StringUtil.isEmpty(postName))
		{
			MyToast.show(RMASendInfoActivity.this, "请填写快递名称");
		} else
		{
			rmaRequestInfo.setSentMer(postName);
			if (StringUtil.isEmpty(postNo))
			{
				MyToast.show(RMASendInfoActivity.this, "请填写邮包编号");
			} else
			{
				rmaRequestInfo.setSendZip(postNo);
				valid = true;
			}
		}

		return valid;
	}

	/**
	 * 显示对话框
	 * 
	 * @param map
	 * @param title
	 * @param rmaRequestInfo
	 */
	private void showAlertDialog(HashMap<String, String> map, String title, UIRMARequestInfo rmaRequestInfo)
	{
		// values() and keySet() of an unchanged HashMap iterate in the same order, so names[i] and
		// keys[i] belong to one entry.
		final String[] names = new String[map.size()];
		map.values().toArray(names);

		final String[] keys = new String[map.size()];
		map.keySet().toArray(keys);

		AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		dialog.setTitle(title).setItems(names, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String sendType = names[which].toString();

				// For the two postal options the carrier name is filled from the label and locked.
				// Any other option unlocks the field and clears it for typing. The key is parsed
				// as the numeric send type, and a non-numeric key would throw
				// NumberFormatException.
				if ("EMS".equals(sendType) || "邮政普包".equals(sendType))
				{
					mPostNameEditText.setText(sendType);
					mPostNameEditText.setEnabled(false);
				} else
				{
					mPostNameEditText.setEnabled(true);
					mPostNameEditText.setText("");
					mPostNameEditText.setFocusable(true);
				}

				mWayTextView.setText(names[which].toString());
				rmaRequestInfo.setSendType(Integer.parseInt(keys[which]));
			}
		}).create().show();
	}
}
