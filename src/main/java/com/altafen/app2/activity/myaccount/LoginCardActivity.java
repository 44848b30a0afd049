/*
 * Logs a member-card holder in and routes them onward. The login button or an Enter key-up runs
 * validation, hides the keyboard and sends the trimmed account and password to MyAccountService on
 * a background AsyncTask while a progress dialog is shown. When the result carries a customer with
 * the accepted internal status, the record is written as JSON to private SharedPreferences and
 * handed to CustomerAccountManager. The user then goes to phone binding or to the account screen,
 * and this activity closes. Failures appear as toasts built from the server description, a mapped
 * exception message or a generic failure text, and clicking an input field clears its error
 * marker.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.activity.gift.ActivityManager;
import com.altafen.app2.entity.ServiceRequestResult3;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.EncryptUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

/**
 * 登录会员卡
 */
public class LoginCardActivity extends BaseActivity implements OnClickListener {
    /**
     * Account input; validation checks it first, and its trimmed text becomes the login user name.
     */
    private EditText mAccountEditText;
    /**
     * Password input; read once to send the login and read again in
     * saveLoginResultInfoToLocalStore after the reply, so the stored value is whatever the field
     * holds at that later moment.
     */
    private EditText mPasswordEditText;
    /**
     * Created lazily on the first showProgressDialog call and reused for later requests.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.login_card_layout, R.string.login_card_title);
        // Must follow putContentView, because findView looks up views by id in that layout.
        findView();
        returnPrevious(this);
    }

    /**
     * 绑定布局
     */
    private void findView() {
        // 密码标签的提示
        setNewPasswordText();

        mAccountEditText = (EditText) findViewById(R.id.login_cart_account_edittext);
        mPasswordEditText = (EditText) findViewById(R.id.login_cart_password_edittext);
        // 登录按钮
        findViewById(R.id.login_cart_button).setOnClickListener(this);
        // 重置输入框的红色错误提示
        mAccountEditText.setOnClickListener(this);
        mPasswordEditText.setOnClickListener(this);
        // 顶部客服电话
        View btnCsButton = findViewById(R.id.home_oysd_cs_phone);
        // ACTION_DIAL only opens the dialer with the number from resources filled in; the user
        // still has to place the call.
        btnCsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getString(R.string.about_phone)));
                startActivity(intent);
            }
        });
    }

    /**
     * 密码标签的提示，第二个字符以白色显示
     */
    private void setNewPasswordText() {
        TextView textView = (TextView) findViewById(R.id.login_cart_password_textview);
        SpannableStringBuilder style = new SpannableStringBuilder(getResources().getString(
                R.string.login_card_password_label));
        // Indices 1 to 2, end exclusive, colour exactly the second character white; the label
        // therefore needs at least two characters or setSpan throws.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 1, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
    }

    /**
     * 设置错误提示
     *
     * @param editText
     * @param error
     */
    private void setError(EditText editText, String error) {
        if (editText != null) {
            // The message is wrapped in a font tag so the error popup text is drawn dark grey;
            // requestFocus moves the cursor to the field being flagged.
            editText.setError(Html.fromHtml("<font color=#434343>" + error + "</font>"));
            editText.requestFocus();
        }
    }

    /**
     * 开始验证提交
     */
    private void submit() {
        // validation has already flagged the first empty field when it returns false, so nothing
        // is sent in that case.
        if (validation()) {
            // 隐藏软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
            String username = getEditTextValue(mAccountEditText);
            String password = getEditTextValue(mPasswordEditText);
            login(username, password);
        }
    }

    /**
     * 发送请求到service
     *
     * @param username
     * @param password
     */
    private void login(String username, String password) {
        // Shown on the UI thread before the task starts; onPostExecute closes it on every outcome,
        // success or failure.
        showProgressDialog();
        new AsyncTask<Void, Void, ServiceRequestResult3>() {
            // Written only in doInBackground when an exception is caught and read in
            // onPostExecute; AsyncTask makes the background write visible there.
            String errorMessage;

            @Override
            protected ServiceRequestResult3 doInBackground(Void... params) {
                try {
                    MyAccountService msService = new MyAccountService();
                    // A normal reply returns here; each caught exception instead falls through to
                    // the null return below.
                    return msService.login(username, password);
                } catch (JsonParseException e) {
                    errorMessage = getString(R.string.json_error_message);
                } catch (IOException e) {
                    errorMessage = getString(R.string.web_io_error_message);
                } catch (ServiceException e) {
                    // ServiceException maps to one of two messages, depending on whether
                    // isClientError reports a client-side failure.
                    if (e.isClientError()) {
                        errorMessage = getString(R.string.web_client_error_message);
                    } else {
                        errorMessage = getString(R.string.web_server_error_message);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(ServiceRequestResult3 result) {
                closeProgressDialog();
                // Cleared before the result is examined, so the stored union customer name is
                // reset whether the login succeeds or fails.
                BaseApp.instance().saveUnionCustomerName("");
                if (result != null) {
                    // A result without a customer counts as a rejected login and only its
                    // description is reported.
                    if (result.getData().getCustomer() != null) {
                        setLoginResultInfo(result.getData().getCustomer());
                    } else {
                        if (result.getDescription() != null && !"".equals(result.getDescription().trim())) {
                            // One exact trimmed description is replaced by a fixed message
                            // pointing to customer service; any other non-blank description is
                            // shown as is, and a blank one shows nothing.
                            if ("请输入正确的用户名或者密码".equals(result.getDescription().trim())) {
                                MyToast.show(LoginCardActivity.this, "你的会员卡或者密码错误，请联系客服400-000-0000");
                            } else {
                                MyToast.show(LoginCardActivity.this, result.getDescription().trim());
                            }
                        }
                    }
                } else {
                    // A null result means an exception was caught: its mapped text is shown, for
                    // example web_io_error_message after an IOException, otherwise the generic
                    // failure text.
                    if (!StringUtil.isEmpty(errorMessage)) {
                        MyToast.show(LoginCardActivity.this, errorMessage);
                    } else {
                        MyToast.show(LoginCardActivity.this, getResources().getString(R.string.myaccount_login_failure));
                    }
                }
            }
        }.execute();
    }

    /**
     * 设置成功的数据
     *
     * @param customerInfo
     */
    private void setLoginResultInfo(CustomerInfo customerInfo) {
        // Only a status equal to NOInternalORActivated saves the data and navigates; any other
        // status leaves this screen open with no message.
        if (customerInfo.getInternalUserStatus() == CustomerInfo.InternalUserStatus.NOInternalORActivated.value()) {
            // 存储在本地中
            saveLoginResultInfoToLocalStore(customerInfo);

            // 是否验证手机
            if (!customerInfo.isPhoneConfirmed()) {
                // The phone and customer id go under LoginCardPhoneActivity's keys, which that
                // screen reads in getIntentData.
                Bundle bundle = new Bundle();
                bundle.putString(LoginCardPhoneActivity.LOGIN_CART_PHONE_KEY, customerInfo.getCellPhone());
                bundle.putString(LoginCardPhoneActivity.LOGIN_CART_PHONT_CUSTOMER_ID_KEY, customerInfo.getId());
                IntentUtil.redirectToNextActivity(LoginCardActivity.this, LoginCardPhoneActivity.class, bundle);
            } else {
                IntentUtil.redirectToNextActivity(LoginCardActivity.this, MyAccountActivity.class);
            }
            // Runs after the next screen has been started in either branch; finish then closes
            // this login screen.
            ActivityManager.removeAll();
            finish();
        }
    }

    /**
     * 把数据存储到本地中
     */
    private void saveLoginResultInfoToLocalStore(CustomerInfo customerInfo) {
        // The record ends up under file "CustomerInfo", key ACCOUNT_CUSTOMER_INFO_DETAIL, as Gson
        // JSON.
        SharedPreferences mMyAccountPreferences = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
        // The server's name is copied into userName before saving.
        customerInfo.setUserName(customerInfo.getName());
        String encryptingCode = "";
        try {
            // If encryption throws, the password saved stays the initial empty value.
            encryptingCode = EncryptUtil.encrypt(getEditTextValue(mPasswordEditText));
        } catch (Exception e) {
        }
        customerInfo.setPassword(encryptingCode);
        //设置为保存账号
        customerInfo.setIsRemember(true);
        // Copies the key currently held by CustomerAccountManager into the record before both are
        // saved.
        customerInfo.setAuthenticationKey(CustomerAccountManager.getInstance().getAuthenticationKey());
        // commit writes synchronously, so the preferences are on disk before the manager's
        // customer is replaced.
        mMyAccountPreferences.edit()
                .putString("ACCOUNT_CUSTOMER_INFO_DETAIL", new Gson().toJson(customerInfo))
                .commit();
        CustomerAccountManager.getInstance().setCustomer(customerInfo);
    }

    /**
     * 验证
     *
     * @return
     */
    private boolean validation() {
        boolean b = false;
        // The account is checked before the password, and only the first empty field is flagged;
        // the account error reuses that field's hint text.
        if (StringUtil.isEmpty(getEditTextValue(mAccountEditText))) {
            setError(mAccountEditText, getEditTextHint(mAccountEditText));
        } else if (StringUtil.isEmpty(getEditTextValue(mPasswordEditText))) {
            setError(mPasswordEditText, "密码不能为空");
        } else {
            b = true;
        }
        return b;
    }

    /**
     * 获取EditText框的输入值
     *
     * @param editText
     * @return
     */
    private String getEditTextValue(EditText editText) {
        // Returns the trimmed text, so input made only of spaces comes back as an empty string;
        // null only when the field itself is null.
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
     * 弹出dialog
     */
    private void showProgressDialog() {
        try {
            // The same dialog instance is shown again on later calls instead of being rebuilt.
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
            // The isShowing check skips a dialog that was never shown or is already gone; any
            // exception from dismissing is ignored, so onPostExecute carries on.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // An Enter key-up submits exactly like the login button, and the event is still passed on
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            submit();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Clicking a field clears its error marker only when one is set; the button click starts
        // submission.
        switch (v.getId()) {
            // 重置账号输入框的【红色】错误提示
            case R.id.login_cart_account_edittext:
                if (mAccountEditText.getError() != null) {
                    mAccountEditText.setError(null);
                }
                break;
            // 重置密码输入框的【红色】错误提示
            case R.id.login_cart_password_edittext:
                if (mPasswordEditText.getError() != null) {
                    mPasswordEditText.setError(null);
                }
                break;
            case R.id.login_cart_button:
                submit();
                break;
            default:
                break;
        }
    }
}
