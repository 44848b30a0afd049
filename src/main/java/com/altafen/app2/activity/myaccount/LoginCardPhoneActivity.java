/*
 * Binds and confirms a phone number after a member-card login. The phone and customer id arrive as
 * intent extras from LoginCardActivity, and the phone prefills its field. The get-code button
 * checks the number, asks the service to send a code with action type 1, and on success starts a
 * 60 second countdown that hides the button. The finish button or an Enter key-up validates phone
 * and code and submits with action type 2; when the server asks for confirmation, a dialog lets
 * the user resubmit with isGoOn set. A successful submission, or the back key, leads to
 * MyAccountActivity.
 */
package com.altafen.app2.activity.myaccount;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.PhoneValidationResultInfo;
import com.altafen.app2.entity.myaccount.UIPhoneValidationInfo;
import com.altafen.app2.entity.myaccount.UIValidationResultInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录会员卡之后手机绑定
 */
public class LoginCardPhoneActivity extends BaseActivity implements OnClickListener {

    /**
     * Intent extra keys written by LoginCardActivity and read in getIntentData.
     */
    public static final String LOGIN_CART_PHONE_KEY = "LOGIN_CART_PHONE";
    public static final String LOGIN_CART_PHONT_CUSTOMER_ID_KEY = "LOGIN_CART_PHONT_CUSTOMER_ID";
    private EditText mPhoneEditText;
    private EditText mValidationEditText;
    private Button mResetValidationButton;
    /**
     * Trimmed phone from the intent; null when the extra is absent, which leaves the field empty.
     */
    private String mPhone;
    // 手机绑定部分
    private TextView mTimeTextView;
    private Button mSubmitButton;
    /**
     * The running countdown, if any; startCount cancels it before creating a new one, so at most
     * one timer drives the views.
     */
    private MyCount mMyCount;
    private ProgressDialog mProgressDialog;
    // 客户id
    private String mCustomerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.login_card_phone_layout, R.string.login_card_title);
        // Must run before findView, which writes mPhone into the phone field.
        getIntentData();
        findView();
        returnPrevious(this);
    }

    /**
     * 绑定控件
     */
    private void findView() {
        mPhoneEditText = (EditText) findViewById(R.id.login_cart_phone_edittext);
        mResetValidationButton = (Button) findViewById(R.id.login_cart_phone_validation_button);

        mTimeTextView = (TextView) findViewById(R.id.login_cart_phone_time_textview);
        mValidationEditText = (EditText) findViewById(R.id.login_cart_phone_validation_edittext);
        mSubmitButton = (Button) findViewById(R.id.login_cart_phone_button);

        // The prefilled number can still be edited; every request reads the field's current text,
        // not mPhone.
        mPhoneEditText.setText(mPhone);
        // 重新获取按钮
        mResetValidationButton.setOnClickListener(this);
        // 完成
        mSubmitButton.setOnClickListener(this);
        mValidationEditText.setOnClickListener(this);
    }

    /**
     * 从intent中获取数据
     */
    private void getIntentData() {
        mPhone = getIntent().getStringExtra(LOGIN_CART_PHONE_KEY);
        mCustomerID = getIntent().getStringExtra(LOGIN_CART_PHONT_CUSTOMER_ID_KEY);

        if (mPhone != null) {
            mPhone = mPhone.trim();
        }
    }

    /**
     * 提交
     */
    private void submit(final boolean isGoOn) {
        // isGoOn is false from the button and Enter key, and true only from the confirmation
        // dialog's positive button.
        if (validation()) {
            // 隐藏软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mValidationEditText.getWindowToken(), 0);
            showProgressDialog();
            new MyAsyncTask<PhoneValidationResultInfo>(this) {
                @Override
                public PhoneValidationResultInfo callService() throws IOException, JsonParseException, BizException,
                        ServiceException {
                    UIPhoneValidationInfo uiPhoneValidationInfo = new UIPhoneValidationInfo();
                    // Action type 2 marks this as the final submission; resetValidationCode passes
                    // its own type, 1 from the get-code button.
                    uiPhoneValidationInfo.setActionType(2);
                    uiPhoneValidationInfo.setCellPhone(getEditTextValue(mPhoneEditText));
                    uiPhoneValidationInfo.setConfirmKey(getEditTextValue(mValidationEditText));
                    uiPhoneValidationInfo.setIsGoOn(isGoOn);
                    MyAccountService msService = new MyAccountService();
                    // The customer id from the intent goes with the request and identifies the
                    // account being bound.
                    return msService.validatePhoneC(mCustomerID, uiPhoneValidationInfo);
                }

                @Override
                public void onLoaded(PhoneValidationResultInfo data) throws Exception {
                    closeProgressDialog();
                    if (data != null) {
                        // 需要确认时弹出对话框询问是否继续
                        if (data.isNeedConfirm()) {
                            // When confirmation is needed nothing else happens until the user
                            // chooses; continuing calls submit(true), which validates both fields
                            // again first.
                            buildDialog(data.getValidationTips().trim()).show();
                        } else {
                            // Any non-blank tip is shown first, then a successful result moves on
                            // to the account screen and closes this one.
                            if (data.getValidationTips() != null && !"".equals(data.getValidationTips().trim())) {
                                MyToast.show(LoginCardPhoneActivity.this, data.getValidationTips().trim());
                            }
                            if (data.isIsSuccessful()) {
                                IntentUtil.redirectToNextActivity(LoginCardPhoneActivity.this, MyAccountActivity.class);
                                finish();
                            }
                        }
                    }
                }
            }.executeTask();
        }
    }

    /**
     * 重新获取验证码
     */
    private void resetValidationCode(final int actionType) {
        showProgressDialog();
        new MyAsyncTask<UIValidationResultInfo>(this) {
            @Override
            public UIValidationResultInfo callService() throws IOException, JsonParseException, BizException,
                    ServiceException {
                UIPhoneValidationInfo uiPhoneValidationInfo = new UIPhoneValidationInfo();
                uiPhoneValidationInfo.setActionType(actionType);
                // Validate type is fixed at 1, and the current code field text is sent along even
                // when it is still empty.
                uiPhoneValidationInfo.setValidateType(1);
                uiPhoneValidationInfo.setCellPhone(getEditTextValue(mPhoneEditText));
                uiPhoneValidationInfo.setConfirmKey(getEditTextValue(mValidationEditText));
                MyAccountService msService = new MyAccountService();
                return msService.senfValidationPhoneCode(mCustomerID, uiPhoneValidationInfo);
            }

            @Override
            public void onLoaded(UIValidationResultInfo data) throws Exception {
                closeProgressDialog();
                if (data != null) {
                    if (data.isIsSuccessful()) {
                        // The countdown starts only for action type 1, the only type this screen
                        // passes.
                        if (actionType == 1) {
                            MyToast.show(LoginCardPhoneActivity.this, data.getValidationTips());
                            startCount();
                        }
                    } else {
                        // A failed request shows the tip and starts no countdown, so the get-code
                        // button stays available.
                        MyToast.show(LoginCardPhoneActivity.this, data.getValidationTips());
                    }
                }
            }
        }.executeTask();
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // Starts the account screen, then lets the default back handling finish this one.
        IntentUtil.redirectToNextActivity(this, MyAccountActivity.class);
        super.onBackPressed();
    }

    /**
     * 创建dialog
     */
    private Dialog buildDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by back or an outside touch; the negative button's null
        // listener simply closes it.
        builder.setCancelable(false);
        builder.setTitle("温馨提示");
        builder.setMessage(message);
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                submit(true);
            }
        });
        builder.setNegativeButton("不继续", null);

        return builder.create();
    }

    /**
     * 验证输入合法性
     *
     * @return
     */
    private boolean validation() {
        boolean b = false;
        // The phone must pass isPhoneNo before the code field is checked; each failing field shows
        // its own hint as the error.
        if (!isPhoneNo(getEditTextValue(mPhoneEditText))) {
            setError(mPhoneEditText, getEditTextHint(mPhoneEditText));
        } else if (StringUtil.isEmpty(getEditTextValue(mValidationEditText))) {
            setError(mValidationEditText, getEditTextHint(mValidationEditText));
        } else {
            b = true;
        }
        return b;
    }

    /**
     * 设置错误提示
     *
     * @param editText
     * @param error
     */
    private void setError(EditText editText, String error) {
        if (editText != null) {
            editText.setError(Html.fromHtml("<font color=#434343>" + error + "</font>"));
            editText.requestFocus();
        }
    }

    /**
     * 验证电话的合法性
     *
     * @param num
     * @return
     */
    private boolean isPhoneNo(String num) {
        if (StringUtil.isEmpty(num)) {
            return false;
        }
        // Accepts exactly 11 digits starting with 1 whose second digit is 3, 5 or 8: 13812345678
        // matches, while 12812345678 fails on the second digit and a 10-digit number fails on
        // length.
        Pattern p = Pattern.compile("^[1][358][0-9]{9}$");
        Matcher m = p.matcher(num);
        return m.matches();
    }

    /**
     * 获取EditText框的输入值
     *
     * @param editText
     * @return
     */
    private String getEditTextValue(EditText editText) {
        if (editText != null && editText.getText() != null && editText.getText() != null) {
            return editText.getText().toString().trim();
        }
        return null;
    }

    /**
     * 获取EditText提示值
     *
     * @param editText
     * @return
     */
    private String getEditTextHint(EditText editText) {
        if (editText != null && editText.getHint() != null) {
            return editText.getHint().toString().trim();
        }
        return null;
    }

    /**
     * 重置验证码的时间
     */
    private void startCount() {
        // Cancelling first stops an older timer from flipping the views back while the new one
        // runs.
        endCount();
        // 60000 ms in total with a tick every 1000 ms.
        mMyCount = new MyCount(60000, 1000);
        mMyCount.start();
    }

    public class MyCount extends CountDownTimer {
        /**
         * The view changes happen on construction, before start, so the button is hidden and
         * disabled at once.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mResetValidationButton.setVisibility(View.GONE);
            mResetValidationButton.setEnabled(false);
            mTimeTextView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            // Restores the button and hides the countdown text once the full time has passed.
            mResetValidationButton.setVisibility(View.VISIBLE);
            mTimeTextView.setVisibility(View.GONE);
            mResetValidationButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            onTicks(millisUntilFinished);
        }

        private void onTicks(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms remaining shows 59.
            long time = millisUntilFinished / 1000;
            mTimeTextView.setText(getResources().getString(R.string.forget_pwd_time_unit, String.valueOf(time)));
        }
    }

    /**
     * 结束计时器
     */
    private void endCount() {
        if (mMyCount != null) {
            // A cancelled CountDownTimer gets no further ticks and no onFinish, so its views keep
            // their countdown state.
            mMyCount.cancel();
        }
    }

    /**
     * 弹出dialog
     */
    private void showProgressDialog() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(
                        R.string.loading_message_tip));
            }
            mProgressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 清除dialog
     */
    private void closeProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            submit(false);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 校验电话号码后获取验证码
            case R.id.login_cart_phone_validation_button:
                // Only the phone is checked before a code is requested; the code field may still
                // be empty.
                if (!isPhoneNo(getEditTextValue(mPhoneEditText))) {
                    setError(mPhoneEditText, getEditTextHint(mPhoneEditText));
                } else {
                    resetValidationCode(1);
                }
                break;
            // 重置验证码输入框的【红色】错误提示
            case R.id.login_cart_phone_validation_edittext:
                if (mValidationEditText.getError() != null) {
                    mValidationEditText.setError(null);
                }
                break;
            // 完成提交
            case R.id.login_cart_phone_button:
                submit(false);
                break;
            default:
                break;
        }
    }
}
