/*
 * Lets the user post a Weibo comment on a post and shows which stored Weibo account is posting.
 * onCreate builds the screen and hooks the send icon. It then creates mHandler before starting the
 * user lookup, because the lookup's listener posts the avatar URL to that handler. The lookup
 * reads the stored "sina" account, shows its name and calls UsersAPI.show. The reply's
 * profile_image_url goes through message code 1 to the UI thread, which stores it and reloads the
 * avatar. Sending reads the target post and the account from the launching intent, posts through
 * CommentsAPI.create, and on success moves to CommentListActivity.
 */
package com.altafen.app2.activity.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.weibo.sdk.android.api.CommentsAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteCommentActivity extends BaseActivity {

	private Long id;
	private String mProfileImgUrl;
	private ImageView profileImgview;
	private TextView nameTextview;
	/**
	 * Passed as the third argument to CommentsAPI.create. Nothing in this class changes it, so
	 * every send passes false.
	 */
	private boolean comment_ori = false;
	private SNSAccountInfo accountInfo;
	/**
	 * Set from the text box in weiBoComment just before sendComment reads it.
	 */
	private String comment;
	private Handler mHandler;
	private TextView mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.more_comment_publish,
				R.string.weibo_write_comment_title);
		getView();
		showRightIconButton(R.drawable.btn_paper_plane,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						weiBoComment();
					}
				});
		setHandler();
		getCurrentUserInfo();
		// mProfileImgUrl is usually still null here. The handler calls this again once the lookup
		// returns the image URL.
		setUserHeadImg();
		this.returnPrevious(this);
	}

	private void getView() {
		nameTextview = (TextView) findViewById(R.id.comment_name_textview);
		profileImgview = (ImageView) findViewById(R.id.comment_profile_imageview);
		mContentView = (TextView) findViewById(R.id.more_comment_content);
	}

	@SuppressLint("HandlerLeak")
	private void setHandler() {
		this.mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Code 1 is the only message sent, and only from the lookup's onComplete.
				if (msg.what == 1) {
					mProfileImgUrl = msg.obj.toString();
					setUserHeadImg();
				}

			}
		};
	}

	private void getCurrentUserInfo() {

		AccountManager manager = new AccountManager(getApplicationContext());
		SNSAccountInfo info = manager.getAccountInfo("sina");
		// With no stored sina account there is no lookup, and the name label keeps its layout
		// text.
		if (info != null) {
			Oauth2AccessToken accessToken = new Oauth2AccessToken(
					info.getAccessToken(),
					String.valueOf((System.currentTimeMillis() - info
							.getExpiresDate().getTime())));

			UsersAPI usersAPI = new UsersAPI(accessToken);
			usersAPI.show(Long.parseLong(info.getUserId()),
					new RequestListener() {

						@Override
						public void onIOException(IOException arg0) {

						}

						@Override
						public void onError(WeiboException arg0) {

						}

						@Override
						public void onComplete(String returnJsonString) {
							// If the reply has no profile_image_url, getString throws, no message
							// is sent and the avatar stays as first loaded.
							try {
								JSONObject jsonObject = new JSONObject(
										returnJsonString);
								Message message = new Message();
								message.what = 1;
								message.obj = jsonObject
										.getString("profile_image_url");
								mHandler.sendMessage(message);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			// The name is set at once and does not wait for the lookup reply.
			nameTextview.setText("您正在使用的微博  " + info.getUserName());
		}
	}

	public void setUserHeadImg() {
		String imgUrl = ImageUrlUtil.getImageUrl(mProfileImgUrl);
		ImageLoaderUtil.displayImage(imgUrl, profileImgview, 0);
	}

	private void weiBoComment() {
		// Reads the target on every tap, so the launching intent must carry a COMMENT_DATA bundle
		// with a numeric WEIBO_COMMENT_ID string and an ACCOUNTINFO entry.
		Bundle bundle = getIntent().getBundleExtra("COMMENT_DATA");
		id = Long.parseLong(bundle.getString("WEIBO_COMMENT_ID"));
		accountInfo = (SNSAccountInfo) bundle.getSerializable("ACCOUNTINFO");
		// A missing account or an empty text box makes the tap do nothing, with no message.
		if (accountInfo != null && !"".equals(mContentView.getText().toString())) {
			comment = mContentView.getText().toString();
			sendComment(accountInfo);
		}
	}

	private void sendComment(SNSAccountInfo info) {
		Oauth2AccessToken oauth2AccessToken = new Oauth2AccessToken(
				info.getAccessToken(),
				String.valueOf((System.currentTimeMillis() - info
						.getExpiresDate().getTime())));
		CommentsAPI commentsAPI = new CommentsAPI(oauth2AccessToken);
		commentsAPI.create(comment, id, comment_ori, new RequestListener() {

			@Override
			public void onIOException(IOException arg0) {
			}

			@Override
			public void onError(WeiboException arg0) {
				// The SDK calls back on its own worker thread, so the toast (and, on success,
				// closing the screen) runs on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MyToast.show(WriteCommentActivity.this, "发送失败");
					}
				});
			}

			@Override
			public void onComplete(String arg0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						IntentUtil.redirectToMainActivity(WriteCommentActivity.this,CommentListActivity.class, 2);
						MyToast.show(WriteCommentActivity.this, "已发送成功");
					}
				});
			}
		});
	}

}
