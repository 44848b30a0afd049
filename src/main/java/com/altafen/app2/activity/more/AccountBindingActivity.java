/*
 * Shows whether a "sina" account is bound, and its one button toggles that state. When the account
 * is bound, a tap removes the stored entry through AccountManager and refreshes the screen. When
 * it is not bound, a tap prepares the OAuth settings and starts AuthorizationActivity for a result
 * with request code 1. initDate rebuilds mSinaBinded and mSinaAccountString from storage, and
 * initView derives the button label from that flag, so initDate must run before initView every
 * time.
 */
package com.altafen.app2.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.product.SNSAccountInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.OAuthConfigUtil;

import java.util.List;

public class AccountBindingActivity extends BaseActivity {

	TextView mSinaTextView;
	TextView mSinaButton;
	/**
	 * Recomputed from storage by initDate; initView and the click handler only read it.
	 */
	boolean mSinaBinded = false;
	String mSinaAccountString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.more_account_binding, "账户绑定");
		mSinaTextView = (TextView) findViewById(R.id.accountbinding_textview_sina);
		mSinaButton = (TextView) findViewById(R.id.accountbinding_button_sina);

		initDate();
		initView();
		initEvent();
		returnPrevious(this );
	}

	private void initEvent() {
		final OAuthConfigUtil conf = OAuthConfigUtil.getInstance();
		mSinaButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag reflects the last initDate call, which is repeated after unbinding here
				// and after a successful authorization result.
				if (mSinaBinded) {
					AccountManager manager = new AccountManager(AccountBindingActivity.this);
					manager.Delete("sina");
					MyToast.show(AccountBindingActivity.this, "已解绑");
					initDate();
					initView();
				} else {
					// Fills the OAuthConfigUtil singleton that AuthorizationActivity later reads
					// for its callback URL, app key, secret and token URL, so it must run before
					// the activity starts.
					conf.initSinaData();
					Intent intent = new Intent(AccountBindingActivity.this, AuthorizationActivity.class);
					startActivityForResult(intent, 1);

				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 1 with RESULT_OK refreshes the screen; a cancelled or failed
		// authorization leaves the label as it was.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK){
			mSinaButton.setText(getString(R.string.account_binding_undo));
			initDate();
			initView();	
		}		
	}
	
	private void initDate() {
		// Reset first so that a removed account reads as unbound, because the loop never clears
		// the flag; if several "sina" entries exist, the last one's user name wins.
		mSinaBinded = false;
		AccountManager manager = new AccountManager(AccountBindingActivity.this);
		List<SNSAccountInfo> list = manager.GetList();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getChannel().equalsIgnoreCase("sina")) {
				mSinaBinded = true;
				mSinaAccountString = list.get(i).getUserName();
			}
		}
	}

	private void initView() {
		if (mSinaBinded) {
			mSinaButton.setText(getString(R.string.account_binding_undo));
		} else {
			mSinaButton.setText(getString(R.string.account_binding_do));
		}
	}
}
