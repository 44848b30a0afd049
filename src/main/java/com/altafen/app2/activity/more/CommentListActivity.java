/*
 * Shows a paged list of comments for the item whose id arrives in the COMMENT_ID intent extra, and
 * lets the user write a new comment through a linked "sina" account. getData attaches a resolver,
 * an observer and a decorated adapter to the list. The resolver fetches one page per query from
 * ProductService and also posts that page to mHandler, which advances mPageIndex and switches
 * between the list and the empty-result text. The pencil button either starts authorization or
 * opens the comment editor, and a result code of 2 from a started screen restarts loading from the
 * first page.
 */
package com.altafen.app2.activity.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.product.SNSAccountInfo;
import com.altafen.app2.entity.product.SinaCommentCriteria;
import com.altafen.app2.entity.product.UITSinaCommentInfo;
import com.altafen.app2.entity.product.UITSinaSingleCommentInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.OAuthConfigUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommentListActivity extends BaseActivity {

	private ListView square_weibo_comment_listview;
	private TextView weibo_comment_result_empty;
	private static final int MSG_GET_DATA = 0;
	private static WeiboCommentListAdapter mCommentlistAdapter;
	private Handler mHandler;
	/**
	 * Next page to request, starting at 1; the handler increments it after each complete page, so
	 * the first query asks for page 1 and the next for page 2.
	 */
	private int mPageIndex = 1;
	private long mPageSize = 20;
	/**
	 * Total reported by the server; while it stays 0 the empty-result text is shown instead of the
	 * list, whatever rows are loaded.
	 */
	private long mTotalCount = 0;
	private CollectionStateObserver mObserver;
	private CBCollectionResolver<UITSinaSingleCommentInfo> mCBResolver;
	/**
	 * Sent to the comment editor as WEIBO_COMMENT_ID; each query overwrites it with the COMMENT_ID
	 * intent extra, so it keeps this initial value only until the first query runs.
	 */
	private String ID = "OYSD_COMMENT_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.more_comment_list, R.string.weibo_comment_list_title);
		showRightIconButton(R.drawable.btn_pencil, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag names the account type that addComment looks up; an empty or missing tag
				// makes addComment return without doing anything.
				v.setTag("sina");
				addComment(v);
			}
		});
		// getView must run first, because getData attaches the adapter to the list view it finds;
		// setHandler too, because getData's query, on another thread, hands its page to mHandler.
		getView();
		setHandler();
		getData();
		returnPrevious(this);
	}

	/**
	 * Get the view
	 */
	private void getView() {
		square_weibo_comment_listview = (ListView) findViewById(R.id.weibo_comment_list);
		weibo_comment_result_empty = (TextView) findViewById(R.id.txtbrowseempty);
	}

	/**
	 * Set the handler to update the ui interface
	 */
	private void setHandler() {
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_GET_DATA:
					UITSinaCommentInfo info = (UITSinaCommentInfo) msg.obj;
					// A page counts only when the response, its list and its page info are all
					// present; a null or partial response leaves the page index and total
					// unchanged, so a failed first load keeps the total at 0 and shows the empty
					// text.
					if (info != null && info.getList() != null && info.getPageInfo() != null) {
						mPageIndex++;
						mTotalCount = info.getPageInfo().getTotalCount();
					}
					setVisibility();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Set control visibility
	 */
	private void setVisibility() {
		if (mTotalCount == 0) {
			weibo_comment_result_empty.setVisibility(View.VISIBLE);
			square_weibo_comment_listview.setVisibility(View.GONE);

		} else {
			weibo_comment_result_empty.setVisibility(View.GONE);
			square_weibo_comment_listview.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Add a comment, or authorize the account first if it is not yet authorized
	 */
	private void addComment(View v) {
		String tagString = (String) v.getTag();
		if (tagString == null || tagString.equals("")) {
			return;
		}
		AccountManager accountManager = new AccountManager(getApplicationContext());

		boolean hasAuthed = accountManager.IsExists(tagString);
		// Without a stored account, authorization starts with request code 1; onActivityResult
		// checks only the result code, so either screen can trigger a reload.
		if (!hasAuthed) {
			OAuthConfigUtil.getInstance().initSinaData();
			Intent intent = new Intent(this, AuthorizationActivity.class);
			startActivityForResult(intent, 1);
		} else {
			SNSAccountInfo accountInfo = accountManager.getAccountInfo(tagString);
			Bundle bundle = new Bundle();
			bundle.putString("WEIBO_COMMENT_ID", ID);
			bundle.putSerializable("ACCOUNTINFO", accountInfo);
			Intent intent = new Intent(this, WriteCommentActivity.class);
			intent.putExtra("COMMENT_DATA", bundle);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Get the data from server 
	 */
	private void getData() {
		mCBResolver = new CBCollectionResolver<UITSinaSingleCommentInfo>() {

			@Override
			public HasCollection<UITSinaSingleCommentInfo> query() throws IOException,
					ServiceException, BizException {
				SinaCommentCriteria criteria = new SinaCommentCriteria();
				// Read at query time, so each query uses the page index left by the last handled
				// page.
				criteria.pageindex = mPageIndex;
				criteria.pagesize = mPageSize;
				ID = getIntent().getStringExtra("COMMENT_ID");
				
				ProductService service = new ProductService();
				UITSinaCommentInfo info = service.getTSinaCommentList(ID, criteria);
				
				Message msg = new Message();
				msg.what = MSG_GET_DATA;
				msg.obj = info;
				// The page goes to the UI thread through mHandler as well as back to the adapter,
				// because only the handler updates the counters and the visibility.
				mHandler.sendMessage(msg);
				return info;
			}
		};

		mObserver = new CollectionStateObserver();
		mObserver.setActivity(this);

		// getData runs again from onActivityResult, so each reload builds a fresh resolver,
		// observer and adapter and attaches them to the list in place of the previous ones.
		mCommentlistAdapter = new WeiboCommentListAdapter(this);
		mCommentlistAdapter.setVisible(true);

		square_weibo_comment_listview.setVerticalScrollBarEnabled(true);
		square_weibo_comment_listview.setAdapter(mCommentlistAdapter);

		mObserver.setAdapters(mCommentlistAdapter);
		mObserver.showContent();

		// The listener holds this same adapter and resolver, so any query it triggers reads the
		// current mPageIndex.
		square_weibo_comment_listview.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(
				mCommentlistAdapter, mCBResolver));
		mCommentlistAdapter.startQuery(mCBResolver);
	}

	/** change date to a relative time string*/
	public static String formatDate(Long time) {
		Calendar nowcal = Calendar.getInstance();

		// Whole seconds from the given epoch millis to now; a time in the future gives a negative
		// count and falls through to the last case.
		long longtime = (nowcal.getTimeInMillis() - time) / 1000;

		long sec = longtime % 60;
		long min = longtime / 60;
		long hour = longtime / 3600;
		long day = longtime / (3600 * 24);

		// Picks the largest unit reached: 7300 seconds is at least an hour, so the result is 7300
		// / 3600 = 2 with the hours suffix; 45 seconds gives 45 with the seconds suffix, and 10
		// seconds or fewer give the final fixed text.
		return longtime >= 60 * 60 * 24 ? day + "天前"
				: longtime >= 60 * 60 && longtime < 60 * 60 * 24 ? hour + "小时前"
						: longtime >= 60 && longtime < 60 * 60 ? min + "分钟前"
								: longtime > 10 && longtime < 60 ? sec + "秒前" : "刚刚";
	}

	/**change time to long*/
	public static Long getLongBytime(String time) {
		// Parses in the device's default time zone; a string that does not match this pattern
		// makes the method return null after printing the stack trace.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long mytime = null;
		try {
			Date d1 = sdf.parse(time);
			mytime = d1.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mytime;
	}
	
	private class WeiboCommentListAdapter extends MyDecoratedAdapter<UITSinaSingleCommentInfo> {

		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public WeiboCommentListAdapter(Context context) {
			super(context);
			this.mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			View view = mLayoutInflater.inflate(R.layout.list_item_error, parent, false);
			view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					retry();
				}
			});
			return view;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			return mLayoutInflater.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newNormalView(int position, View convertView, ViewGroup parent) {
			WeiboViewHolder holder = null;
			UITSinaSingleCommentInfo uiCommentInfo = getItem(position);
			// A recycled row is reused only if it carries a view holder tag; otherwise a new cell
			// is inflated and its three text views are looked up once and kept in the tag.
			if (convertView == null || convertView.getTag() == null) {
				holder = new WeiboViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.more_comment_list_cell, null);
				holder.commentAuthorTextView = (TextView) convertView
						.findViewById(R.id.weibo_comment_author);
				holder.commentTimeTextView = (TextView) convertView
						.findViewById(R.id.weibo_comment_publish_time);
				holder.commentContentTextView = (TextView) convertView
						.findViewById(R.id.weibo_comment_content);
				convertView.setTag(holder);
			} else {
				holder = (WeiboViewHolder) convertView.getTag();
			}

			filldata(holder, uiCommentInfo);
			return convertView;
		}

		/**
		 * Fill the cell views with the comment data
		 */
		private void filldata(WeiboViewHolder viewHolder, UITSinaSingleCommentInfo dataInfo) {
			viewHolder.commentAuthorTextView.setText(dataInfo.getmUserScreenName());
			String createTime = dataInfo.getmCreateTime();
			// The time cell is left blank when the creation time is missing or cannot be parsed,
			// since getLongBytime returns null for an unparsable string.
			Long createMillis = createTime == null ? null : getLongBytime(createTime);
			viewHolder.commentTimeTextView.setText(createMillis != null ? formatDate(createMillis) : "");
			viewHolder.commentContentTextView.setText(dataInfo.getmContent());

		}

		class WeiboViewHolder {

			TextView commentAuthorTextView;
			TextView commentTimeTextView;
			TextView commentContentTextView;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 2) {
			// Paging restarts at page 1 before getData rebuilds the list.
			mPageIndex = 1;
			getData();
		}
	}

}
