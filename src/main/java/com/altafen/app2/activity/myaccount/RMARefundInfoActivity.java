/*
 * Collects the refund method and, for bank transfer, the bank details for an after-sale request,
 * then moves on to the return-address screen. The request object and the order's RMA info arrive
 * as intent extras from the previous step. Tapping the type row opens a dialog built from the
 * order's refund-type map. Picking an option stores its numeric key on the request and shows the
 * bank form only for bank transfer. The next button blocks until a type is chosen and, when the
 * form is showing, until all three bank fields are filled. It then forwards both objects with a
 * flag marking that the flow came from this screen.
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
import com.altafen.app2.entity.myaccount.UIOrderRMAInfo;
import com.altafen.app2.entity.myaccount.UIRMARequestInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;

import java.util.HashMap;

/**
 * 售后申请 > 退款信息
 */
public class RMARefundInfoActivity extends BaseActivity
{
	private LinearLayout typeLayout;
	private LinearLayout refundLayout;
	private TextView typeTextView;
	private EditText bankEditText;
	private EditText nameEditText;
	private EditText accountEditText;
	/**
	 * Extra keys the send-info step uses to pass in the order's RMA info and the request being
	 * built.
	 */
	public static final String RMA_REFUND_ADDR_ORDER_INFO = "RMA_REFUND_ADDR_ORDER_INFO";
	public static final String RMA_REFUND_REQUEST_INFO = "RMA_REFUND_REQUEST_INFO";
	private UIRMARequestInfo rmaRequestInfo;
	private UIOrderRMAInfo orderRMAInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_rma_refund_info, R.string.rma_refund_info_page_title);

		RMAActivityManager.addActivity(this);

		this.showRightNormalButton(this.getResources().getString(R.string.rma_next_step_btn_text), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putSerializable("RMA_BACK_ADDR_ORDER_INFO", orderRMAInfo);
				bundle.putSerializable("RMA_REQUEST_INFO", rmaRequestInfo);
				bundle.putBoolean("IS_FROM_RMA_REFUND", true);

				// A refund type of 0 counts as no choice yet. The bank fields are checked only
				// while the bank form is visible, and any other type goes straight on.
				if (rmaRequestInfo.getRefundType() == 0)
				{
					MyToast.show(RMARefundInfoActivity.this, "请选择退款方式");
				} else if (refundLayout.getVisibility() == View.VISIBLE)
				{
					if (checkInput())
					{
						IntentUtil.redirectToNextActivity(RMARefundInfoActivity.this, RMABackAddressActivity.class, bundle);
					}
				} else
				{
					IntentUtil.redirectToNextActivity(RMARefundInfoActivity.this, RMABackAddressActivity.class, bundle);
				}
			}
		});

		findView();
		// Extras must be read here, before any click can open the dialog or press next, because
		// both use orderRMAInfo and rmaRequestInfo.
		getIntentData();
		setRefundType();

		returnPrevious(this);
	}

	private void findView()
	{
		refundLayout = (LinearLayout) findViewById(R.id.rma_refund_form_layout);
		typeLayout = (LinearLayout) findViewById(R.id.rma_refund_type_layout);
		typeTextView = (TextView) findViewById(R.id.rma_refund_type_textview);
		bankEditText = (EditText) findViewById(R.id.rma_refund_bank);
		nameEditText = (EditText) findViewById(R.id.rma_refund_name);
		accountEditText = (EditText) findViewById(R.id.rma_refund_account);
	}

	public void getIntentData()
	{
		rmaRequestInfo = (UIRMARequestInfo) getIntent().getSerializableExtra(RMA_REFUND_REQUEST_INFO);
		orderRMAInfo = (UIOrderRMAInfo) getIntent().getSerializableExtra(RMA_REFUND_ADDR_ORDER_INFO);
	}

	/**
	 * 选择退款方式
	 */
	private void setRefundType()
	{
		typeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getRefundTypeListDialog(orderRMAInfo.getmRefundTypes(), getString(R.string.refund_type_default), rmaRequestInfo);
			}
		});
	}

	/**
	 * Checks bank name, account name and account number in that order and stops at the first blank
	 * one with a toast. Each field that passes is written to rmaRequestInfo, so earlier fields
	 * stay stored even when a later one fails.
	 */
	private boolean checkInput()
	{
		String bankName = bankEditText.getText().toString().trim();
		String cardname = nameEditText.getText().toString().trim();
		String cardNo = accountEditText.getText().toString().trim();
		boolean valid = false;
		if (StringUtil.isEmpty(bankName))
		{
			MyToast.show(RMARefundInfoActivity.this, "请填写开户行");
		} else
		{
			rmaRequestInfo.setBankName(bankName);

			if (StringUtil.isEmpty(cardname))
			{
				MyToast.show(RMARefundInfoActivity.this, "请填写账户名");
			} else
			{
				rmaRequestInfo.setCardName(cardname);

				if (StringUtil.isEmpty(cardNo))
				{
					MyToast.show(RMARefundInfoActivity.this, "请填写银行账号");
				} else
				{
					rmaRequestInfo.setCardNumber(cardNo);
					valid = true;
				}
			}
		}

		return valid;
	}

	/**
	 * 获取退款方式列表信息对话框
	 * 
	 * @param map
	 * @param title
	 * @param rmaRequestInfo
	 */
	private void getRefundTypeListDialog(HashMap<String, String> map, String title, UIRMARequestInfo rmaRequestInfo)
	{

		// For an unchanged HashMap, values() and keySet() iterate in the same order, so names[i]
		// and keys[i] come from the same entry. The list order follows hashing, not the order the
		// entries were added.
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
				String refundType = names[which].toString();

				// Only the bank-transfer label shows the bank form. The chosen key is parsed as
				// the numeric refund type, and a non-numeric key would throw
				// NumberFormatException.
				if ("银行转账".equals(refundType))
				{
					refundLayout.setVisibility(View.VISIBLE);
				} else
				{
					refundLayout.setVisibility(View.GONE);
				}

				typeTextView.setText(names[which].toString());
				rmaRequestInfo.setRefundType(Integer.parseInt(keys[which]));
			}
		}).create().show();
	}
}
