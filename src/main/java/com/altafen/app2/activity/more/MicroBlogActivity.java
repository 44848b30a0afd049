/*
 * Shows a list of microblog posts fetched through ProductService, with forward and comment actions
 * on each row. It also shows the signed-in Sina user's avatar and a follow button that toggles
 * following through the Weibo FriendshipsAPI. When no "sina" account is stored, the button sends
 * the user to AuthorizationActivity first. Network callbacks post numbered messages to mHandler,
 * which updates the button label and avatar on the main thread. The follow flags and button label
 * are kept in activity preferences: onCreate reads them, and they are written only when the back
 * key is pressed.
 */
package com.altafen.app2.activity.more;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.SNSAccountInfo;
import com.altafen.app2.entity.product.UINewSinaBlogList;
import com.altafen.app2.entity.product.UITSinaInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.OAuthConfigUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多-微博
 * 
 */
public class MicroBlogActivity extends BaseActivity {
	/** 新浪登陆标志 **/
	private boolean mSinaBinded = false;
	/** 关注标志 **/
	private boolean mfollowing = false;
	/** 要关注的微博用户昵称 **/
	private String SCREEN_NAME;
	private ImageView headImgview;
	/** 用户头像URL **/
	private String mProfileImgUrl;

	private CBContentResolver<UINewSinaBlogList> mResolver;
	private Button mbtnAttention;
	/**
	 * Shared by showProgressDialog and closeProgressDialog; each show replaces the reference, so
	 * only the latest dialog can be dismissed.
	 */
	private ProgressDialog mProgressDialog;
	private Handler mHandler;
	private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.more_microblog, R.string.microblog_title);
		getView();
		mbtnAttention.setTag("sina");
		// Activity-private preferences; the three keys are the ones onKeyDown writes, so a first
		// launch shows an unbound, unfollowed state with the "+关注" label.
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		mSinaBinded = settings.getBoolean("bsinabind", false);
		mfollowing = settings.getBoolean("FOLLOW", false);
		mbtnAttention.setText(settings.getString("btnattentionstring", "+关注"));
		// Starts the asynchronous feed load; the list is filled later, in the resolver's onLoaded.
		initSinaBlogList();
		// Replaces the label just restored from preferences with one derived from mfollowing, so
		// label and flag start out in agreement.
		getFollowRelation();
		addAttention();
		// The handler first: the user lookup that setUserInfo starts answers it from another thread.
		setHandler();
		setUserInfo();
		returnPrevious(this);
	}
    /**初始化view*/
	private void getView() {
		headImgview = (ImageView) findViewById(R.id.profile_imgview);
		listView = (ListView) findViewById(R.id.weibo_list);
		mbtnAttention = (Button) findViewById(R.id.weibo_attention_button);
	}
	
	/**初始化消息处理*/
	@SuppressLint("HandlerLeak")
	private void setHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Codes 1 and 3 show the unfollowed label, and 2 and 4 the followed label; 4 is
				// sent when unfollowing fails, so the label stays "已关注".
				if (msg.what == 1 || msg.what == 3)
					mbtnAttention.setText("+关注");
				if (msg.what == 2 || msg.what == 4)
					mbtnAttention.setText("已关注");
				// Code 5 carries the avatar URL from getCurrentUserInfo; it is stored before
				// setUserHeadImg runs so the loader uses the new value.
				if (msg.what == 5) {
					mProfileImgUrl = msg.obj.toString();
					setUserHeadImg();
				}
				// Code 6 arrives from Follow after the friendship lookup has set mfollowing. If
				// the account already follows, only the toast and label change; otherwise
				// Attention sends the follow request for the account in msg.obj.
				if (msg.what == 6) {
					if (mfollowing) {
						MyToast.show(MicroBlogActivity.this, "已关注");
						mbtnAttention.setText("已关注");
					} else {
						SNSAccountInfo accountInfo = (SNSAccountInfo) msg.obj;
						Attention(accountInfo);
					}
				}
			}
		};

	}
	/**查看是否已关注*/
	private void getFollowRelation() {
		if (mfollowing) {
			mbtnAttention.setText("已关注");
		} else {
			mbtnAttention.setText("+关注");
		}
	}
	/**
	 * Runs after authorization succeeds. It asks the friendship API whether the account already
	 * follows, then hands the outcome to the handler as code 6 so the follow decision runs on the
	 * main thread. A JSON error is only printed, and the button stays as it was.
	 */
	private void Follow(SNSAccountInfo accountInfo) {
		String TokenKey = accountInfo.getAccessToken();
		Oauth2AccessToken accessToken = new Oauth2AccessToken(TokenKey,
				String.valueOf(System.currentTimeMillis()
						- accountInfo.getExpiresDate().getTime()));
		final FriendshipsAPI friendshipsAPI = new FriendshipsAPI(accessToken);
		friendshipsAPI.show(accountInfo.getUserName(),
				Long.parseLong("2610572551"), new RequestListener() {
					// Failures only show the exception text; no handler message is sent, so the
					// label does not change.
					public void onIOException(IOException e) {
						Log.i("INFO1", "INFO1");
						runOnUiThread(new Runnable() {
							public void run() {
								MyToast.show(MicroBlogActivity.this, e.toString());
							}
						});
					}

					public void onError(WeiboException e) {
						Log.i("INFO2", "INFO2");
						runOnUiThread(new Runnable() {
							public void run() {
								MyToast.show(MicroBlogActivity.this, e.toString());
							}
						});
					}

					public void onComplete(String json) {
						try {
							JSONObject eLjson = new JSONObject(json)
									.getJSONObject("source");
							// Set on the SDK callback thread before the message is posted, so the
							// handler reads the new value when it handles code 6.
							mfollowing = eLjson.getBoolean("following");
							Message msg = new Message();
							msg.what = 6;
							msg.obj = accountInfo;
							mHandler.sendMessage(msg);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
        /**添加关注*/
		private void addAttention() {
			mbtnAttention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View src) {
					// The tag is the account channel key set in onCreate ("sina"); a null or empty
					// tag makes the click do nothing.
					String tagString = (String) src.getTag();
					if (tagString == null || tagString.equals("")) {
						return;
					}
					AccountManager accountManager = new AccountManager(
							getApplicationContext());
					boolean hasAuthed = accountManager.IsExists(tagString);
					// With no stored account the user is sent to authorize under request code 1,
					// and onActivityResult then continues through Follow.
					if (!hasAuthed) {
						OAuthConfigUtil.getInstance().initSinaData();
						Intent intent = new Intent(MicroBlogActivity.this,
								AuthorizationActivity.class);
						startActivityForResult(intent, 1);

					} else {
						SNSAccountInfo accountInfo = accountManager
								.getAccountInfo(tagString);

						// mSinaBinded flips here at click time, before the request finishes,
						// whereas mfollowing changes only in the success callbacks.
						if (mfollowing) {
							CancelAttention(accountInfo);
							mSinaBinded = false;
						} else {
							Attention(accountInfo);
							mSinaBinded = true;
						}
					}
			}
		});
	}
        /**系统返回键监听*/
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the back key saves state; leaving any other way keeps the previously saved
			// values, which onCreate reads next time.
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				SharedPreferences uistate = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor = uistate.edit();

				editor.putBoolean("bsinabind", mSinaBinded);
				editor.putBoolean("FOLLOW", mfollowing);
				editor.putString("btnattentionstring", mbtnAttention.getText()
						.toString());
				// commit writes synchronously, so the values are stored before finish closes the
				// activity.
				editor.commit();
				this.finish();
				return true;
			}
		return super.onKeyDown(keyCode, event);

	}
	/**获取当前用户信息*/
    private void getCurrentUserInfo() {
		AccountManager am = new AccountManager(getApplicationContext());
		SNSAccountInfo sai = am.getAccountInfo("sina");
		// Without a stored Sina account no lookup runs, and the avatar keeps whatever
		// setUserHeadImg already loaded.
		if(sai!=null)
		{
		String TokenKey = sai.getAccessToken();
		Oauth2AccessToken accessToken = new Oauth2AccessToken(
				TokenKey,
				String.valueOf(System.currentTimeMillis()
						- sai.getExpiresDate().getTime()));
		final UsersAPI usersAPI = new UsersAPI(accessToken);
		// Long.parseLong throws NumberFormatException if the stored user id is not numeric; IO and
		// API errors are ignored, leaving the avatar unchanged.
		usersAPI.show(Long.parseLong(sai.getUserId()), new RequestListener() {

			@Override
			public void onIOException(IOException e) {

			}

			@Override
			public void onError(WeiboException e) {

			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);

					Message msg = new Message();
					msg.what = 5;
					// The profile_image_url field goes to the handler as code 5; if the field is
					// missing, JSONException is raised and only printed.
					msg.obj = json.getString("profile_image_url");
					mHandler.sendMessage(msg);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		}
	}
	 /**设置用户信息*/
	private void setUserInfo() {
		// The lookup is asynchronous, so setUserHeadImg first runs with the current mProfileImgUrl
		// (null on a fresh activity) and runs again when message 5 arrives.
		getCurrentUserInfo();
		setUserHeadImg();
	}
    /**显示用户头像*/
	public void setUserHeadImg() {
		String profileImgUrl = ImageUrlUtil.getImageUrl(mProfileImgUrl);
		ImageLoaderUtil.displayImage(profileImgUrl, headImgview,
				0);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 from the follow button is handled here; the forward button's request
		// code 2 reaches only the superclass.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			getCurrentUserInfo();
			SNSAccountInfo accountInfo = (SNSAccountInfo) data
					.getSerializableExtra("account");
			// A missing account or channel leaves follow state untouched, though the user lookup
			// above still refreshes the avatar.
			if (accountInfo == null || accountInfo.getChannel() == null)
				return;
			Follow(accountInfo);
		}
	}
	    /**加关*/
		private void Attention(SNSAccountInfo accountInfo) {
			showProgressDialog();
			String TokenKey = accountInfo.getAccessToken();
			Oauth2AccessToken accessToken = new Oauth2AccessToken(
					TokenKey,
					String.valueOf(System.currentTimeMillis()
							- accountInfo.getExpiresDate().getTime()));
			FriendshipsAPI friendshipsAPI = new FriendshipsAPI(accessToken);
			// SCREEN_NAME holds the screen name of the list row most recently bound in filldata,
			// so it is null until a row has been drawn.
			friendshipsAPI.create(SCREEN_NAME, new RequestListener() {
				public void onIOException(IOException arg0) {
					// IO failures reuse the API error path with a null exception, which that path
					// never reads.
					onError(null);
				}
 
				public void onError(WeiboException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							closeProgressDialog();
							MyToast.show(MicroBlogActivity.this, "关注失败");
						}
					});
				}

				public void onComplete(String response) {
					// Callbacks come from the SDK's thread, so dialog, flag and toast changes are
					// posted to the UI thread; the label change goes through the handler as code
					// 2.
					runOnUiThread(new Runnable() {
						public void run() {
							closeProgressDialog();
							mfollowing = true;
							Message msg = new Message();
							msg.what = 2;
							mHandler.sendMessage(msg);
							MyToast.show(MicroBlogActivity.this, "已关注");
						}
					});
				}
			});
		}
	    /**取关*/
		private void CancelAttention(SNSAccountInfo accountInfo) {
			showProgressDialog();
			String TokenKey = accountInfo.getAccessToken();
			Oauth2AccessToken accessToken = new Oauth2AccessToken(
					TokenKey,
					String.valueOf(System.currentTimeMillis()
							- accountInfo.getExpiresDate().getTime()));
			FriendshipsAPI friendshipsAPI = new FriendshipsAPI(accessToken);
			friendshipsAPI.destroy(SCREEN_NAME, new RequestListener() {
				public void onIOException(IOException arg0) {
					onError(null);
				}

				public void onError(WeiboException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							closeProgressDialog();
							Message msg = new Message();
							msg.what = 4;
							// Code 4 puts the followed label back after a failed unfollow.
							mHandler.sendMessage(msg);
							MyToast.show(MicroBlogActivity.this, "取消关注失败");
						}
					});
				}

				public void onComplete(String response) {
					runOnUiThread(new Runnable() {
						public void run() {
							closeProgressDialog();
							mfollowing = false;
							Message msg = new Message();
							msg.what = 3;
							mHandler.sendMessage(msg);
							MyToast.show(MicroBlogActivity.this, "取消关注成功");
						}
					});
				}
			});
		}
       /**显示新浪微博列表信息*/
		private void initSinaBlogList() {
			// query runs the blocking ProductService fetch and onLoaded receives its result; a
			// null result leaves the list without an adapter.
			mResolver = new CBContentResolver<UINewSinaBlogList>() {
				@Override
				public UINewSinaBlogList query() throws IOException,
						ServiceException, BizException {
					ProductService productService = new ProductService();
					return productService.getTSinaInfoList();
				}

				public void onLoaded(UINewSinaBlogList result) {
					super.onLoaded(result);
					if (result != null) {
						WeiboListAdapter adapter = new WeiboListAdapter(
								MicroBlogActivity.this, result);
						listView.setAdapter(adapter);
					}
				};
			};

			ContentStateObserver observer = new ContentStateObserver();
			// The observer gets the content root, the ids of the list layout, loading and error
			// views, and the resolver whose query it follows.
			observer.setView(getWindow().getDecorView().findViewById(
					android.R.id.content), R.id.weibo_list_layout,
					R.id.loading, R.id.error);
			observer.setResolver(mResolver);
			// The resolver is marked visible before the query starts.
			mResolver.setVisible(true);
			mResolver.startQuery();
		}

		/**微博列表适配器*/
		private class WeiboListAdapter extends BaseAdapter {

			private LayoutInflater flInflater;
			private List<UITSinaInfo> listInfos;

			public WeiboListAdapter(Context context, UINewSinaBlogList reslut) {

				flInflater = LayoutInflater.from(context);
				// A null item list is replaced with an empty one, so getCount returns 0 instead of
				// throwing.
				listInfos = reslut.getmItems();
				if (listInfos == null) {
					listInfos = new ArrayList<UITSinaInfo>();
				}
			}

			@Override
			public int getCount() {
				return listInfos.size();
			}

			@Override
			public Object getItem(int position) {
				return listInfos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				View view = convertView;
				WeiboViewHolder viewHolder;
				// A recycled row is reused only when its tag holds a holder; otherwise a fresh
				// cell is inflated and its views are looked up once.
				if (view == null || view.getTag() == null) {
					view = flInflater.inflate(R.layout.more_microblog_cell,
							null);
					viewHolder = new WeiboViewHolder();
					viewHolder.authorTextView = (TextView) view
							.findViewById(R.id.weibo_author);
					viewHolder.publishTimeTextView = (TextView) view
							.findViewById(R.id.weibo_publish_time);
					viewHolder.contentTextView = (TextView) view
							.findViewById(R.id.weibo_content);
					viewHolder.commentTextView = (TextView) view
							.findViewById(R.id.comment_textview);
					viewHolder.contentImgiImageView = (ImageView) view
							.findViewById(R.id.weibo_img);
					viewHolder.forwardTextView = (TextView) view
							.findViewById(R.id.foward_textview);
					viewHolder.forwardLayout = (LinearLayout) view
							.findViewById(R.id.forward_layout);
					viewHolder.commentLayout = (LinearLayout) view
							.findViewById(R.id.comment_layout);
					// The forward click handler reads this tag as its account key, in the same way
					// as the follow button.
					viewHolder.forwardLayout.setTag("sina");

					view.setTag(viewHolder);
				} else {
					viewHolder = (WeiboViewHolder) view.getTag();
				}
				// Data and listeners are both rebound on every call, so a recycled row acts on the
				// post at its current position.
				filldata(viewHolder, position);
				return view;
			}

			/**填充数据*/
			private void filldata(WeiboViewHolder viewHolder, int position) {
				UITSinaInfo info = listInfos.get(position);
				// Overwritten on every bind, so Attention and CancelAttention send whichever name
				// was bound last.
				SCREEN_NAME = info.getmUserScreenName();
				viewHolder.authorTextView.setText(info.getmUserScreenName());
				// getLongBytime returns null for a time string that does not parse, and formatDate
				// unboxes its argument, so a missing or unparsable time shows no time.
				String createTime = info.getmCreateTime();
				Long createMillis = createTime == null ? null : getLongBytime(createTime);
				viewHolder
						.publishTimeTextView
						.setText(createMillis != null ? formatDate(createMillis) : "");
				viewHolder.contentTextView.setText(info.getmContent());
				viewHolder.forwardTextView.setText(info.getmTransferCount());
				viewHolder.commentTextView.setText(info.getmReviewCount());

				String ImglUrl = ImageUrlUtil.getImageUrl(info.getmImageUrl(),
						60);
				// A null URL is replaced with an empty string before it reaches the image loader.
				if (ImglUrl == null)
					ImglUrl = "";
				ImageLoaderUtil.displayImage(ImglUrl,
						viewHolder.contentImgiImageView, 0);

				// Captured as final so each row's listeners keep the post id of the row they were
				// bound to.
				final String ID = info.getmID();
				viewHolder.forwardLayout.setOnClickListener(new View.OnClickListener() {
                    /**转发按钮*/
					@Override
					public void onClick(View src) {
						String tagString = (String) src.getTag();
						if (tagString == null || tagString.equals("")) {
							return;
						}

						AccountManager accountManager = new AccountManager(
								getApplicationContext());
						boolean hasAuthed = accountManager.IsExists(tagString);
						// Unauthorized users go to authorization under code 2, which
						// onActivityResult does not act on, so they must tap forward again
						// afterwards.
						if (!hasAuthed) {
							OAuthConfigUtil.getInstance().initSinaData();
							Intent intent = new Intent(MicroBlogActivity.this,
									AuthorizationActivity.class);
							startActivityForResult(intent, 2);

						} else {
							SNSAccountInfo accountInfo = accountManager
									.getAccountInfo(tagString);
							// ForwardActivity receives the post id and the stored account under
							// these keys.
							Bundle bndl = new Bundle();
							bndl.putString("WEIBO_FORWARD_ID", ID);
							bndl.putSerializable("ACCOUNT_INFO", accountInfo);
							IntentUtil.redirectToNextActivity(
									MicroBlogActivity.this,
									ForwardActivity.class, bndl);
						}
					}
				});
				/**评论按钮*/
				viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View src) {
						// Commenting needs no account check; only the post id is passed on.
						Bundle bndl = new Bundle();
						bndl.putString("COMMENT_ID", ID);
						IntentUtil.redirectToNextActivity(
								MicroBlogActivity.this, CommentListActivity.class,
								bndl);
					}

				});
			}

		}

		class WeiboViewHolder {
			TextView authorTextView;
			TextView publishTimeTextView;
			TextView contentTextView;
			TextView commentTextView;
			ImageView contentImgiImageView;
			TextView forwardTextView;
			LinearLayout forwardLayout;
			LinearLayout commentLayout;
		}
        /**显示进度条*/
		private void showProgressDialog() {
			// Any failure to create or show the dialog is swallowed, so the network request is
			// still sent.
			try {
				mProgressDialog = DialogUtil
						.getProgressDialog(this, getResources().getString(
								R.string.more_weibo_loadining));
				mProgressDialog.show();
			} catch (Exception e) {
				// ignore e
			}
		}
        /**关闭进度条*/
		private void closeProgressDialog() {
			try {
				// The null and isShowing checks let both error and success paths call this even
				// when no dialog was ever shown.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			} catch (Exception e) {
				// ignore e
			}
		}
    /**日期格式转化*/
    public static String formatDate(Long time) {
		// The elapsed whole seconds pick the largest unit: 90000 s gives "1天前", 7300 s gives
		// "2小时前", 150 s gives "2分钟前" and 45 s gives "45秒前"; 10 s or less, including a future time
		// with a negative difference, gives "刚刚".
		Calendar nowcal = Calendar.getInstance();
		String strTime;
		// 相差的总秒数
		long longtime = (long) ((nowcal.getTimeInMillis() - time) / 1000);
		// 秒
		long sec = longtime % 60;
		// 分钟
		long min = longtime / 60;
		// 小时
		long hour = longtime / 3600;
		// 天
		long day = longtime / 86400;
		if (longtime >= 86400) {
			strTime = day + "天前";
			return strTime;
		} else if (longtime >= 3600 && longtime < 86400) {
			strTime = hour + "小时前";
			return strTime;
		} else if (longtime >= 60 && longtime < 3600) {
			strTime = min + "分钟前";
			return strTime;
		} else if (longtime > 10 && longtime < 60) {
			strTime = sec + "秒前";
		} else {
			strTime = "刚刚";
		}

		return strTime;
	}
    /**通过日期获取时间戳*/
	public static Long getLongBytime(String time) {
		// Parses in the device's default time zone; text that does not match the pattern throws
		// ParseException, which is printed and yields null, so callers must check before unboxing.
		SimpleDateFormat sj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		Long mytime = null;
		try {
			d1 = sj.parse(time);
			mytime = d1.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mytime;
	}
}
