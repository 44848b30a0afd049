/*
 * Lets the user enter a phone number, pre-filled from the BIND_PHONE_CODE extra. On the confirm
 * button it checks the number, hides the keyboard and passes the trimmed number under
 * BIND_RESULT_PHONE_CODE, with BIND_PHONE_RESULT_CODE, to VirtualGroupCheckOutActivity through
 * IntentUtil.
 */
package com.altafen.app2.activity.checkout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.util.IntentUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindPhoneActivity extends BaseActivity {
	
	public static final String BIND_PHONE_CODE = "BIND_PHONE_CODE";
	public static final String BIND_RESULT_PHONE_CODE = "BIND_RESULT_PHONE_CODE";
	public static final int BIND_PHONE_RESULT_CODE =12;
	
	private EditText bindPhoneCodeEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is set before findView runs, since findViewById finds nothing until a layout
		// is set.
		putContentView(R.layout.bind_phone_layout, R.string.virtual_group_send_phone_label);
		
		setActionViews();
		
		findView();
		
		returnPrevious(this);
	}
	
	private void findView(){
		
		bindPhoneCodeEditText = (EditText) findViewById(R.id.bind_phone_code_edittext);
		bindPhoneCodeEditText.setText(getIntent().getStringExtra(BIND_PHONE_CODE));
	}
	
	private void setActionViews() {
		
		showRightNormalButton(getResources().getString(R.string.bind_phone_sure_edit_label), new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An invalid number leaves the screen open, with the error already set on the
				// field by getIsRightPhone.
				if(getIsRightPhone()){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(bindPhoneCodeEditText.getWindowToken(),0);
					Bundle bundle =new Bundle();
					bundle.putString(BIND_RESULT_PHONE_CODE, bindPhoneCodeEditText.getText().toString().trim());
					
					IntentUtil.redirectToMainActivity(BindPhoneActivity.this, VirtualGroupCheckOutActivity.class, bundle, BIND_PHONE_RESULT_CODE);
				}
				
			}
		});
		
	}
	
	/**
	 * Every failing path (null text, blank text after trimming, or a number rejected by
	 * isMobileNO) puts the error on the field; a match clears any earlier error with
	 * setError(null) and returns true.
	 */
	private boolean getIsRightPhone(){
		boolean result=false;
		if(bindPhoneCodeEditText.getText()!=null)
		{
			String phoneString= bindPhoneCodeEditText.getText().toString().trim();
			
			if(phoneString!=null&&!"".equals(phoneString)){
				if(isMobileNO(phoneString))
				{
					bindPhoneCodeEditText.setError(null);
					result=true;
				}
				else {
					setEditTextError();
				}
			}else {
				setEditTextError();
			}
		}
		else {
			setEditTextError();
		}
		return result;
	}
	
	/**
	 * Accepts exactly 11 digits starting with 1 whose second digit is 3, 5 or 8: "13000000000"
	 * passes, while "12000000000" and any 10-digit string fail. The pattern is compiled again on
	 * each call.
	 */
	private boolean isMobileNO(String mobiles){   
	    
        Pattern p = Pattern.compile("^[1][358][0-9]{9}$");    
        
        Matcher m = p.matcher(mobiles);   
       
        return m.matches();     
        
   } 
	
	
	private void setEditTextError(){
		bindPhoneCodeEditText.setError("请输入正确的手机号码");
	}

}
