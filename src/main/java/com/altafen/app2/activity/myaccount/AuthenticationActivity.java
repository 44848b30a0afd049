/*
 * Runs identity authentication for shipping addresses. The user enters a name and ID number, loads
 * the addresses for that name, ticks at least one and submits. Each network call runs in an
 * AsyncTask, and its onPostExecute posts one of four message codes to mHandler. The handler's
 * callback fills or hides the address list, offers to add an address, shows toasts, and on
 * confirmed identification leaves for the page recorded in BEFOREPAGE. adrsResulst and
 * authenAdapter are set only by a successful address reply, and submission reads both. Addresses
 * must therefore be loaded before a submission can pass checkItemSelect. setAuthenticationQuery
 * fills mAuthentication before getRegistionData sends it.
 */
package com.altafen.app2.activity.myaccount;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.cart.CartActivity;
import com.altafen.app2.activity.checkout.CheckOutActivity;
import com.altafen.app2.activity.product.CrossVendorActivity;
import com.altafen.app2.entity.authentication.AuthenticationAdrs;
import com.altafen.app2.entity.authentication.AuthenticationQuery;
import com.altafen.app2.entity.authentication.AuthenticationResult;
import com.altafen.app2.entity.authentication.AuthenticationSelectStus;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.ui.weidget.AuthenticationEditText;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.util.ValidateUtils;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AuthenticationActivity extends BaseActivity {
	
	/**
	 * Private codes that tell the handler which task finished and how. Only this class sends them.
	 */
	final private int ADRS_SUCCESS=11;
	final private int ADRS_FAILED=12;
	final private int REG_SUCCESS=13;
	final private int REG_FAILED=14;
	
	EditText mIdentityNumberEditText;//身份证
	Button mGetAdrsButton;//获取地址
	ListView mAdrsDetailListview;//地址Listview
	AuthenticationEditText mIdentityNameEditText;//名字
	Button mRegeditButton;//认证
	CBContentResolver<List<AuthenticationAdrs>> mResolver;
	AuthenticationListAdapter authenAdapter;
	List<AuthenticationAdrs> adrsResulst;
	AuthenticationQuery mAuthentication;
	List<AuthenticationAdrs> mAuthenticationList;
	private Handler mHandler;
	/**
	 * The calling page: 1 returns to CrossVendorActivity, 2 to CartActivity, and 3 sets
	 * CheckOutActivity.isIdentity. Any other value, including the default 0, just closes this
	 * screen.
	 */
	int beforepage=0;
	public static final String BEFOREPAGE="pagename";//记录跳转到此页面前面的那个页面
	public static final String IS_FROM_MYACCOUNT = "from myaccount page";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.authentication_edit, R.string.authentication_title);
		// The extra defaults to -1 when absent, so a missing extra leaves beforepage at 0.
		if(this.getIntent()!=null&&this.getIntent().getIntExtra(BEFOREPAGE, -1)!=-1){
			beforepage=this.getIntent().getIntExtra(BEFOREPAGE, -1);
		}
		findView();
		setHandler();
		mGetAdrsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes false as the flag that initData forwards to
				// MyAccountService.getAuthentication.
				getAddress(false);
			}
		});
		mRegeditButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getRegistion();
			}
		});
		
		this.returnPrevious(this);
	}
	

	private void findView() {
		mIdentityNameEditText=(AuthenticationEditText) findViewById(R.id.authentication_identity_name);
		mIdentityNumberEditText=(EditText) findViewById(R.id.authentication_identity_number);
		mGetAdrsButton=(Button) findViewById(R.id.get_adrs_button);
		mRegeditButton=(Button) findViewById(R.id.authentication_address_regedit_button);
		mAdrsDetailListview=(ListView) findViewById(R.id.authentication_adrs_detail_listview);
	}
	
	private void setHandler(){
		// Created in onCreate, so callbacks run on the UI thread. Returning false lets the
		// Handler's own handleMessage run too, and that method is not overridden here.
		mHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case ADRS_SUCCESS:
					// An empty list from the service lands in the else branch and shows the
					// add-address dialog. A service call that throws leads to ADRS_FAILED.
					adrsResulst=(List<AuthenticationAdrs>) msg.obj;
					if (adrsResulst != null && adrsResulst.size()>0) {
						authenAdapter = new AuthenticationListAdapter(AuthenticationActivity.this,adrsResulst);
						mAdrsDetailListview.setAdapter(authenAdapter);
						mAdrsDetailListview.setVisibility(View.VISIBLE);
					} else {// 查询的数据为空
						mAdrsDetailListview.setVisibility(View.GONE);
						DialogUtil.getConfirmAlertDialogWithNegativeBtn(
								AuthenticationActivity.this,
								"提示",
								"该联系人没有可认证的地址，是否去添加",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Bundle bundle = new Bundle();
										// Marks the address page as opened from authentication
										// rather than from the account page.
										bundle.putBoolean(IS_FROM_MYACCOUNT, false);
										IntentUtil.redirectToNextActivity(
												AuthenticationActivity.this,
												ShippingAddressListActivity.class,
												bundle);
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
					}
					break;
				case ADRS_FAILED:
					mAdrsDetailListview.setVisibility(View.GONE);
					break;
				case REG_SUCCESS:
					MyToast.show(AuthenticationActivity.this, "认证成功!");
					// The toast above only means the service answered. Whether the person is
					// identified comes from ismIsIdentified, and a false or null result adds a
					// failure toast.
					AuthenticationResult ar=(AuthenticationResult) msg.obj;
					if(ar!=null){
						boolean artstus = ar.ismIsIdentified();
						if(artstus){
							// For page 3 the static flag is the only signal. goBackLoginBeforePage
							// then just closes this screen, because 3 has no case there.
							if(beforepage==3){
								CheckOutActivity.isIdentity=true; //这个属性代表是刚刚经过认证弹出的页面
							}
							goBackLoginBeforePage();
						}else{
							MyToast.show(AuthenticationActivity.this, "认证失败!");
						}
					}else{
						MyToast.show(AuthenticationActivity.this, "认证失败!");
					}
					break;
				case REG_FAILED:
					MyToast.show(AuthenticationActivity.this, "认证失败!");
					break;
				default:
					break;
				}
				
				return false;
			}
			
		});
	}
	
	
    /**
     * 
     *判断跳转到此页面前一个页面是哪个页面，然后跳转到各自的页面上去。。。。
     */
	private void goBackLoginBeforePage() {
		// Finishing first removes this screen from the back stack, so Back from the page opened
		// below skips it.
		this.finish();
		switch (beforepage) {
		case 1:
			IntentUtil.redirectToNextActivity(AuthenticationActivity.this,CrossVendorActivity.class);
			break;
		case 2:
			IntentUtil.redirectToNextActivity(AuthenticationActivity.this, CartActivity.class);
			break;
		default:
			break;
		}
	}
	
	private boolean checkItemSelect(){
		if(authenAdapter!=null){
			// Keys are row positions as strings, and only tapped rows have entries. Example: three
			// rows with only row 1 tapped to checked returns true at i=1. A row shown selected
			// because its address is already identified, but never tapped, has no entry and does
			// not count.
			for (int i = 0; i <adrsResulst.size(); i++) {
				AuthenticationSelectStus  mSelect=authenAdapter.selectStus.get(String.valueOf(i));				
				if(mSelect!=null && mSelect.isCheckStatus()){
					return true;
				}else{
					continue;
				}
			}			
		}
		return false;		
	}


	private void setAuthenticationQuery() {
		mAuthentication=new AuthenticationQuery();
		String userName=mIdentityNameEditText.getText().toString().trim();
		mAuthentication.setUserName(userName);
		String mIdentityCard=mIdentityNumberEditText	.getText().toString().trim();
		mAuthentication.setmIdentityCard(mIdentityCard);
		List<String> mList=new ArrayList<String>();
		// One entry per address, in list order: the address ID if its row is checked, else "".
		// Example: three rows with only row 1 checked and ID 57 give ["", "57", ""].
		for (int i = 0; i <adrsResulst.size(); i++) {
			
			AuthenticationSelectStus mSelect=authenAdapter.selectStus.get(String.valueOf(i));
			if(mSelect!=null && mSelect.isCheckStatus()){
				int mSysNO = adrsResulst.get(i).getmID();
				mList.add(String.valueOf(mSysNO));
			}else{
				mList.add("");
			}			
			
		}	
		mAuthentication.setmSysnoList(mList);
	}
	
	

	/*
	 * 获取注册信息
	 */
	private void getRegistion(){
		String userName=mIdentityNameEditText.getText().toString().trim();
		String mIdentityCard=mIdentityNumberEditText	.getText().toString().trim();
		// Both inputs are trimmed, so a field of only spaces counts as empty.
		if(userName!=null&&!"".equals(userName)&&userName.length()!=0){
			if(mIdentityCard!=null&&!"".equals(mIdentityCard)&&mIdentityCard.length()!=0){
				String message = null;
				try {
					
					// The branches below treat "" as a valid number, null as invalid and any other
					// text as the reason to show. A ParseException leaves message null, which
					// gives the "enter a correct ID" toast.
					message = ValidateUtils.IDCardValidate(mIdentityCard);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (message != null && "".equals(message)) {//成功
					// Fails with a toast if no address list has been loaded, since checkItemSelect
					// needs authenAdapter.
					if(checkItemSelect()){//判断至少有一个被选中
						setAuthenticationQuery();
						getRegistionData();						
					}else{
						MyToast.show(this, "请选择认证地址!");
					}
				} else if (message == null) {//请输入正确的身份证号
					Toast.makeText(this, "请输入正确的身份证号!", Toast.LENGTH_SHORT).show();
				} else {//失败原因
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				}				
			}else{
				Toast.makeText(this, "请输入身份证号!", Toast.LENGTH_SHORT).show();
			}			
		} else {
			Toast.makeText(this, "请输入姓名!", Toast.LENGTH_SHORT).show();
		}		
	}
	
	/*
	 * 查询地址接口
	 */
	private void getAddress(final boolean updateflg) {
		String name=mIdentityNameEditText.getText().toString();
		if(name!=null &&!"".equals(name)&&name.length()!=0){
			initData(name,updateflg);//查地址
		} else {
			Toast.makeText(AuthenticationActivity.this, "请输入姓名!", Toast.LENGTH_SHORT).show();
		}
	}
	
    /*
     * 认证接口
     */
	private void getRegistionData() {
		// errorMessage and regresult are fields of this task. doInBackground writes them on a
		// worker thread, and onPostExecute reads errorMessage on the UI thread.
		new AsyncTask<Void, Void, AuthenticationResult>() {
			String errorMessage = null;
			AuthenticationResult regresult=null;
			@Override
			protected AuthenticationResult doInBackground(Void... params) {
				try {
					MyAccountService mService = new MyAccountService();
					regresult = mService.getAuthenticationResult(mAuthentication);
				} catch (JsonParseException e) {
					errorMessage = getString(R.string.json_error_message);
				} catch (IOException e) {
					errorMessage = getString(R.string.web_io_error_message);
				} catch (ServiceException e) {
					// ServiceException is split into client-side and server-side messages. Every
					// caught failure leaves regresult null.
					if (e.isClientError()) {
						errorMessage = getString(R.string.web_client_error_message);
					} else {
						errorMessage = getString(R.string.web_server_error_message);
					}
				}
				return regresult;
			}

			@Override
			protected void onPostExecute(AuthenticationResult result) {
				// A null result, from an exception or from the service, shows the error text if
				// there is any and then sends REG_FAILED.
				if(result!=null){
					Message msg=new Message();
					msg.what=REG_SUCCESS;
					msg.obj=result;
					mHandler.sendMessage(msg);
				}else{
					if (!StringUtil.isEmpty(errorMessage)) {
						MyToast.show(AuthenticationActivity.this, errorMessage);
					}  
					Message msg=new Message();
					msg.what=REG_FAILED;
					mHandler.sendMessage(msg);
				}
			}

		}.execute();
	}
	
	
	
  /*
   * 查询地址
   */
	private void initData(final String name,final boolean updateflg) {
		new AsyncTask<Void, Void, List<AuthenticationAdrs>>() {
			String errorMessage = null;
			@Override
			protected List<AuthenticationAdrs> doInBackground(Void... params) {
				// Starts as null, so a caught exception returns null rather than an empty list.
				List<AuthenticationAdrs> authresult = null;
				try {
					MyAccountService mService = new MyAccountService();
					authresult = mService.getAuthentication(name,updateflg).getmAuthenticationList();
				} catch (JsonParseException e) {
					errorMessage = getString(R.string.json_error_message);
				} catch (IOException e) {
					errorMessage = getString(R.string.web_io_error_message);
				} catch (ServiceException e) {
					if (e.isClientError()) {
						errorMessage = getString(R.string.web_client_error_message);
					} else {
						errorMessage = getString(R.string.web_server_error_message);
					}
				}
				return authresult;
			}

			@Override
			protected void onPostExecute(List<AuthenticationAdrs> result) {
				// ADRS_FAILED is reached when the call throws or the service returns a null list.
				if (result != null) {
					Message msg = new Message();
					msg.what = ADRS_SUCCESS;
					msg.obj = result;
					mHandler.sendMessage(msg);
				} else {		
					// A null result with no error text, meaning the service returned no list,
					// sends ADRS_FAILED without a toast.
					if (!StringUtil.isEmpty(errorMessage)) {
						MyToast.show(AuthenticationActivity.this,errorMessage);
					}
					Message msg = new Message();
					msg.what = ADRS_FAILED;
					mHandler.sendMessage(msg);					
				}
			}

		}.execute();
	}
	
	
	
	
	@Override
	public void returnPrevious(final Activity activity) {
		// Replaces the base back handling: shows btn_back and closes the given activity on tap.
		ImageButton imageButton = (ImageButton) findViewById(R.id.btn_back);
		imageButton.setVisibility(View.VISIBLE);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});
	}
	
	

}
