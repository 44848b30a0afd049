/*
 * Lets a customer verify a cell phone by first requesting a confirmation key and then submitting
 * it, and on a successful check hands the carried login state on to ChangePswActivity. onCreate
 * reads the login callback, its params, customer info and password state from intent extras. Both
 * buttons share MyActionResponder, which routes to two input-checking methods; each ends in
 * startCellPhoneValidationTask with process 1 (send key) or 2 (verify). The task packs phone, key
 * and process into a map, calls MyAccountService.validateCellPhone in callService, and onLoaded
 * closes the progress dialog and picks a toast from the returned status and description.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.ServiceRequestResult;
import com.altafen.app2.entity.myaccount.CellPhoneValidationCriteria;
import com.altafen.app2.entity.myaccount.CellPhoneValidationDataInfo;
import com.altafen.app2.entity.myaccount.CellPhoneValidationResultInfo;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CellPhoneValidationActivity extends BaseActivity {

	/**
	 * Defaults to true when the intent lacks the extra; it is never read here except to be
	 * forwarded to ChangePswActivity.
	 */
	private boolean isCellPhoneValidationProcess;
	private EditText mCellPhoneEditText, mConfirmKeyEditText;
	private Button mGetConfirmKeyButton,
			mCompleteConfirmButton;
	private ProgressDialog mLoadingDialog;

	/**
	 * This listener and the params bundle below are only carried through from the intent to the
	 * next screen; nothing here invokes them.
	 */
	private CustomerAccountManager.OnCheckLoginListener mOnCheckLoginListener;
	private Bundle mOnCheckLoginParamsBundle;
	/**
	 * Supplies the customer id sent with every validation request, so the intent must carry this
	 * extra before either button is used.
	 */
	private CustomerInfo mCustomerInfo;
	private boolean mIsUserPasswordChecked;
	private String mUserPasswordString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_cellphone_validation,
				R.string.myaccount_cellphone_validation_title);
		if (getIntent() != null) {
			mOnCheckLoginParamsBundle = getIntent().getParcelableExtra(
					"INTENT_ONLOGIN_CALLBACK_PARAMS");
			mOnCheckLoginListener = getIntent().getParcelableExtra(
					"INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK");
			mCustomerInfo = (CustomerInfo) getIntent().getSerializableExtra(
					"customer info for cell phone validtion callback to save");
			mIsUserPasswordChecked = getIntent().getBooleanExtra(
					"is user password checked", false);
			mUserPasswordString = getIntent().getStringExtra(
					"user password for cell phone validtion callback to save");
			// Unlike the other boolean extra, this one falls back to true when absent.
			isCellPhoneValidationProcess = getIntent()
					.getBooleanExtra(
							"is in cell phone validation process",
							true);
		}
		findViews();
		returnPrevious(this);
	}

	/**
	 * find views
	 */
	private void findViews() {
		mCellPhoneEditText = (EditText) findViewById(R.id.myaccount_cellphone_validation_input_cellphone);
		mConfirmKeyEditText = (EditText) findViewById(R.id.myaccount_cellphone_validation_input_confirmkey);
		mGetConfirmKeyButton = (Button) findViewById(R.id.myaccount_cellphone_validation_action_send_confirmkey);
		mCompleteConfirmButton = (Button) findViewById(R.id.myaccount_cellphone_validation_action_complete_confirm);

		// One listener serves both buttons and dispatches on the clicked view's id.
		MyActionResponder actionResponder = new MyActionResponder();
		mGetConfirmKeyButton.setOnClickListener(actionResponder);
		mCompleteConfirmButton.setOnClickListener(actionResponder);
	}

	/**
	 * is cell phone empty or null
	 */
	private boolean isCellPhoneEmptyOrNull() {
		String cellPhone = mCellPhoneEditText.getText().toString().trim();
		return StringUtil.isEmpty(cellPhone);
	}

	/**
	 * validate phone, it should be 11 digits starting with "1".
	 */
	private boolean validatePhone() {
		// Trimming first means surrounding spaces are tolerated, for example " 13812345678 " still
		// matches.
		String cellPhone = mCellPhoneEditText.getText().toString().trim();
		// Exactly eleven digits with a leading 1: "13812345678" passes, while "1381234567" (ten
		// digits) or "+8613812345678" fails.
		String regExString = "^1\\d{10}$";
		Pattern pattern = Pattern.compile(regExString);
		Matcher matcher = pattern.matcher(cellPhone);
		return matcher.matches();
	}

	/**
	 * is confirm key empty or null
	 */
	private boolean isConfirmKeyEmptyOrNull() {
		String confirmKey = mConfirmKeyEditText.getText().toString().trim();
		return StringUtil.isEmpty(confirmKey);
	}

	/**
	 * do get confirm key.
	 */
	private void getCellPhoneConfirmKey() {
		// The empty check runs before the format check so an empty field gets the "required"
		// message rather than the format message.
		if (isCellPhoneEmptyOrNull()) {
			mCellPhoneEditText.setError("手机号不能为空");
			mCellPhoneEditText.requestFocus();
		} else if (!validatePhone()) {
			mCellPhoneEditText.setError("请输入正确格式的手机号码");
			mCellPhoneEditText.requestFocus();
		} else {
			// do get cell phone confirm key.
			startCellPhoneValidationTask(1);
		}

	}

	/**
	 * complete cell phone validation.
	 */
	private void completeCellPhoneValidation() {
		if (isCellPhoneEmptyOrNull()) {
			mCellPhoneEditText.setError("手机号不能为空");
			mCellPhoneEditText.requestFocus();
		} else if (!validatePhone()) {
			mCellPhoneEditText.setError("请输入正确格式的手机号码");
			mCellPhoneEditText.requestFocus();
		} else if (isConfirmKeyEmptyOrNull()) {
			// The field's hint text doubles as its error message.
			mConfirmKeyEditText.setError(mConfirmKeyEditText.getHint());
			mConfirmKeyEditText.requestFocus();
		} else {
			// do cell phone validation.
			startCellPhoneValidationTask(2);
		}
	}

	/**
	 * start cell phone confrim key get task or cell phone verify task.
	 * 
	 * @param process
	 *            - 1:get confirm key; 2: cell phone verify
	 */
	private void startCellPhoneValidationTask(int process) {
		// The dialog opened here is closed at the start of onLoaded.
		showProgressDialog();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("process", String.valueOf(process));
		paramsMap.put("cell_phone", mCellPhoneEditText.getText().toString()
				.trim());
		// Requesting a key sends an empty confirm_key because the user has none yet; any text
		// already in the key field is ignored.
		if (process == 1) {
			paramsMap.put("confirm_key", "");
		} else {
			paramsMap.put("confirm_key", mConfirmKeyEditText.getText()
					.toString().trim());
		}
		// The map is handed over as a plain Object; callService casts it back and reads the three
		// keys set above.
		MyCellPhoneValidationTask task = new MyCellPhoneValidationTask(this);
		task.setParamObject(paramsMap);
		task.executeTask();
	}

	/**
	 * pass the login state on to the change password screen.
	 */
	private void forceUserToChangePassword() {
		// These keys match the ones read in onCreate, so ChangePswActivity receives the same login
		// state this screen was started with.
		Bundle bundle = new Bundle();
		bundle.putParcelable("INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK",
				mOnCheckLoginListener);
		bundle.putParcelable("INTENT_ONLOGIN_CALLBACK_PARAMS",
				mOnCheckLoginParamsBundle);
		bundle.putBoolean("is user password checked",
				mIsUserPasswordChecked);
		bundle.putString("user password for cell phone validtion callback to save",
				mUserPasswordString);
		bundle.putSerializable("customer info for cell phone validtion callback to save",
				mCustomerInfo);
		bundle.putBoolean(
				"is in cell phone validation process",
				isCellPhoneValidationProcess);

		IntentUtil.redirectToNextActivity(this, ChangePswActivity.class, bundle);
		// Finishing removes this screen so going back from the password screen does not return
		// here.
		finish();
	}

	/**
	 * show loading bar dialog.
	 */
	private void showProgressDialog() {
		// Any failure to build or show the dialog is swallowed so the request still starts.
		try {
			mLoadingDialog = DialogUtil.getProgressDialog(this, getResources()
					.getString(R.string.loading_message_tip));
			mLoadingDialog.show();
		} catch (Exception exception) {
			// do nothing.
		}

	}

	/**
	 * close loading bar dialog.
	 */
	private void closeProgressDialog() {
		try {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		} catch (Exception exception) {
			// do nothing.
		}
	}

	/**
	 * private class to handle the views' event
	 */
	private class MyActionResponder implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myaccount_cellphone_validation_action_send_confirmkey:
				getCellPhoneConfirmKey();
				break;
			case R.id.myaccount_cellphone_validation_action_complete_confirm:
				completeCellPhoneValidation();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * get confirm key or verify phone task.
	 */
	private class MyCellPhoneValidationTask extends
			MyAsyncTask<ServiceRequestResult> {

		/**
		 * These start empty and are filled in callService; process is read again in onLoaded to
		 * choose the failure text when the response carries no process of its own.
		 */
		String cellPhone = "";
		String confirmKey = "";
		String process = "";
		private Object mParamObject;

		public MyCellPhoneValidationTask(Context context) {
			super(context);
		}

		/**
		 * set param object.
		 * 
		 * @param paramObject
		 */
		private void setParamObject(Object paramObject) {
			mParamObject = paramObject;
		}

		@Override
		public ServiceRequestResult callService() throws IOException,
				JsonParseException, BizException, ServiceException {
			// If the param object is missing or not a HashMap, process stays "" and
			// Integer.parseInt below throws NumberFormatException.
			if (mParamObject != null && mParamObject instanceof HashMap<?, ?>) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> paramsMap = (HashMap<String, String>) mParamObject;
				cellPhone = paramsMap.get("cell_phone");
				confirmKey = paramsMap.get("confirm_key");
				process = paramsMap.get("process");
			}

			CellPhoneValidationCriteria criteria = new CellPhoneValidationCriteria();
			criteria.setCellPhone(cellPhone);
			criteria.setConfirmKey(confirmKey);
			// Produces 1 or 2, matching the value chosen in startCellPhoneValidationTask.
			criteria.setProcess(Integer.parseInt(process));

			// The id comes from the activity's mCustomerInfo, read in onCreate.
			return new MyAccountService().validateCellPhone(
					CellPhoneValidationActivity.this.mCustomerInfo.getId(),
					criteria);
		}

		@Override
		public void onLoaded(ServiceRequestResult result) throws Exception {
			// Closed first so the dialog is dismissed on every outcome, including the null-result
			// branch.
			closeProgressDialog();
			String tip = "";
			if (result != null) {
				if (result.getObj() != null
						&& result.getObj() instanceof CellPhoneValidationDataInfo) {
					CellPhoneValidationDataInfo cellPhoneValidationDataInfo = (CellPhoneValidationDataInfo) result
							.getObj();
					// In this branch the process echoed by the server decides the message, not the
					// local process field.
					if (cellPhoneValidationDataInfo.getProcess() == 1) {
						// For a key request, a non-empty status other than "0" means failure; an
						// empty status or "0" counts as sent. Example: status "2" gives the
						// failure tip, status "0" the sent tip.
						if ((!StringUtil.isEmpty(cellPhoneValidationDataInfo
								.getStatus()))
								&& !cellPhoneValidationDataInfo.getStatus()
										.equalsIgnoreCase(String.valueOf(0))) {
							// A server description, when present, replaces the built-in text in
							// every branch below.
							if (StringUtil.isEmpty(result.getDescription())) {
								tip = "获取验证码失败，请重新获取！";
							} else {
								tip = result.getDescription();
							}
						} else {
							// confirm key sent, with status 0 or no status.
							if (StringUtil.isEmpty(result.getDescription())) {
								tip = "验证码已发送，请注意查收！";
							} else {
								tip = result.getDescription();
							}
						}
						MyToast.show(CellPhoneValidationActivity.this, tip);
					} else {
						// For verification only a status equal to "1" succeeds; an empty status,
						// "0" or any other value falls to the failure branch.
						if ((!StringUtil.isEmpty(cellPhoneValidationDataInfo
								.getStatus()))
								&& cellPhoneValidationDataInfo.getStatus()
										.equalsIgnoreCase(String.valueOf(1))) {
							// phone verifed successfully with status 1.
							if (StringUtil.isEmpty(result.getDescription())) {
								tip = "验证成功！";
							} else {
								tip = result.getDescription();
							}
							MyToast.show(CellPhoneValidationActivity.this, tip);
							// The success toast is shown before redirecting and finishing this
							// screen.
							forceUserToChangePassword();
						} else {
							// phone verifed failed.
							if (StringUtil.isEmpty(result.getDescription())) {
								tip = "验证失败,请检查手机号和验证码的合法性！";
							} else {
								tip = result.getDescription();
							}
							MyToast.show(CellPhoneValidationActivity.this, tip);
						}

					}
				} else if (result.getObj() != null
						&& result.getObj() instanceof CellPhoneValidationResultInfo) {

					CellPhoneValidationResultInfo cellPhoneValidationResultInfo = (CellPhoneValidationResultInfo) result
							.getObj();
					if (process.equalsIgnoreCase("1")) {
						// get confirm key failed.
						if (StringUtil.isEmpty(cellPhoneValidationResultInfo
								.getDescription())) {
							tip = "获取验证码失败，请重新获取！";
						} else {
							tip = cellPhoneValidationResultInfo
									.getDescription();
						}
					} else {
						// verify phone failed.
						if (StringUtil.isEmpty(cellPhoneValidationResultInfo
								.getDescription())) {
							tip = "验证失败，请检查手机号和验证码的合法性！";
						} else {
							tip = cellPhoneValidationResultInfo
									.getDescription();
						}
					}
					MyToast.show(CellPhoneValidationActivity.this, tip);
				}
			} else {
				// With no result at all, a fixed failure message is chosen from the process sent
				// in the request.
				if (process.equalsIgnoreCase("1")) {
					// get confirm key failed.
					MyToast.show(CellPhoneValidationActivity.this, "获取验证码失败，请重新获取！");
				} else {
					// verify phone failed.
					MyToast.show(CellPhoneValidationActivity.this,
							"验证失败，请检查手机号和验证码的合法性！");
				}
			}

		}
	}
}
