/*
 * Reposts a post, identified by the WEIBO_FORWARD_ID extra, with optional text through the Weibo
 * SDK, and shows which linked account is in use. On start it looks up the stored "sina" account,
 * shows its name and requests its profile. The profile image URL comes back on an SDK callback and
 * reaches the UI through mHandler, which reloads the avatar. Sending reads the account from the
 * ACCOUNT_INFO extra, builds the status text and comment mode from the form, posts the repost and
 * closes the screen without waiting for the answer.
 */
package com.altafen.app2.activity.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.product.SNSAccountInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardActivity extends BaseActivity{

	private ImageView headImgview;
	private TextView nameTextview;
	private EditText mContentView;
	private CheckBox mIsCommentCheckBox;
	
	private SNSAccountInfo accountInfo;
	private Long ID ;
	private String status;
	/**
	 * CUR_STATUSES when the checkbox is ticked, NONE otherwise; passed to repost alongside the
	 * text.
	 */
	private WeiboAPI.COMMENTS_TYPE is_comment;
	private Handler mHandler;
	/**
	 * Null until the profile request completes, so the setUserHeadImg call in onCreate runs
	 * without a URL and the handler's later call shows the real image.
	 */
	private String mProfileImgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.more_forward, R.string.microblog_forward_title);

		getView();
		setHandler();
		showRightIconButton(R.drawable.btn_paper_plane, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				weiboTransfer();
			}
		});
		getCurrentUserInfo();
		setUserHeadImg();
		returnPrevious(this);
	}

	private void getView() {
		headImgview = (ImageView) findViewById(R.id.user_head_imageview);
		nameTextview = (TextView) findViewById(R.id.weibo_current_account);
		mContentView = (EditText) findViewById(R.id.more_forward_content);
		mIsCommentCheckBox = (CheckBox) findViewById(R.id.comment_checkbox);
	}
	
	@SuppressLint("HandlerLeak")
	private void setHandler(){
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					case 1:
						// Message 1 carries the profile_image_url string from the profile request.
						mProfileImgUrl = msg.obj.toString();
						setUserHeadImg();
						break;
				}
			}
		};
	}
	/**
	 * Get the current account information
	 */
	private void getCurrentUserInfo() {
		AccountManager accountManager = new AccountManager(getApplicationContext());
		SNSAccountInfo accountInfo = accountManager.getAccountInfo("sina");
		
		if (accountInfo != null) {
			// The token's second argument is the current time minus the stored expiry date, in
			// milliseconds, as a decimal string.
			Oauth2AccessToken accessToken = new Oauth2AccessToken(accountInfo.getAccessToken(), String
					.valueOf(System.currentTimeMillis() - accountInfo.getExpiresDate().getTime()));
			UsersAPI usersAPI = new UsersAPI(accessToken);
			usersAPI.show(Long.parseLong(accountInfo.getUserId()), new RequestListener() {

				@Override
				public void onIOException(IOException arg0) {
				}

				@Override
				public void onError(WeiboException arg0) {
				}

				@Override
				public void onComplete(String json) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						Message message = new Message();
						message.what =1;
						// A response without profile_image_url throws JSONException, which is only
						// printed, so the avatar stays as it was.
						message.obj = jsonObject.getString("profile_image_url");
						mHandler.sendMessage(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			// Set right away, before the profile request answers; when no sina account is stored,
			// neither the name nor the profile request is set up.
			nameTextview.setText("您正在使用的微博  " + accountInfo.getUserName());
		}

	}

	/**
	 * Show the user's profile image
	 */
	public void setUserHeadImg() {
		String imgUrl = ImageUrlUtil.getImageUrl(mProfileImgUrl);
		ImageLoaderUtil.displayImage(imgUrl, headImgview, 0);
	}

	/**
	 * Forward the weibo with the entered content
	 */
	private void weiboTransfer() {
		
		accountInfo = (SNSAccountInfo) getIntent().getSerializableExtra(
				"ACCOUNT_INFO");
		ID = Long.valueOf(getIntent().getStringExtra("WEIBO_FORWARD_ID"));
		// Only an exactly empty field gets the default repost text; whitespace-only text is sent
		// as typed.
		if ("".equals(mContentView.getText().toString())) {
			status = "转发微博";
		} else {
			status = mContentView.getText().toString();
		}
		if (mIsCommentCheckBox.isChecked()) {
			is_comment = WeiboAPI.COMMENTS_TYPE.CUR_STATUSES;
		} else {
			is_comment = WeiboAPI.COMMENTS_TYPE.NONE;
		}
		// The screen closes only when an account came with the intent; otherwise the button has no
		// visible effect.
		if (accountInfo != null) {
			sendForward(accountInfo);
			finish();
		}
	}
	
	/**
	 * @param accountInfo
	 * send forward weibo content
	 */
	private void sendForward(SNSAccountInfo accountInfo){
		Oauth2AccessToken aAccessToken = new Oauth2AccessToken(
				accountInfo.getAccessToken(), String.valueOf(System
						.currentTimeMillis()
						- accountInfo.getExpiresDate().getTime()));
		StatusesAPI statusesAPI = new StatusesAPI(aAccessToken);
		statusesAPI.repost(ID, status, is_comment, new RequestListener() {

			@Override
			public void onIOException(IOException arg0) {
				// The screen has already closed: the toast is what tells the user the repost failed.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MyToast.show(ForwardActivity.this, "发送失败");
					}
				});
			}

			@Override
			public void onError(WeiboException arg0) {
				// The SDK calls back on its own worker thread, so the toast (and, on success, the
				// result) goes to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MyToast.show(ForwardActivity.this, "发送失败");
					}
				});
			}

			@Override
			public void onComplete(String response) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On success opens MicroBlogActivity with the value 2, then shows the sent
						// toast.
						IntentUtil.redirectToMainActivity(ForwardActivity.this,
								MicroBlogActivity.class, 2);
						MyToast.show(ForwardActivity.this, "已发送成功");
					}
				});
			}
		});
	}
}
