/*
 * Shows a paged list of news notices for one store, taken from the intent's store_sysno extra (1
 * by default). A collection resolver fetches pages of PAGE_SIZE items through ProductService. The
 * decorated adapter shows loading, error and normal rows, and a scroll listener asks for further
 * pages. Each fetch also posts its result to a main-thread handler, which shows the empty view
 * when the first page has nothing and the list otherwise. Tapping a row's view-all link opens
 * InfoDetailAcitvity with that item's number.
 */
package com.altafen.app2.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.product.NewsItemInfo;
import com.altafen.app2.entity.product.NewsListInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.framework.widget.TextViewMultilineEllipse;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class InfoActivity extends BaseActivity {

	public static final String NEWS_DETAIL_SYSNO = "NEWS_DETAIL_SYSNO";
	private CBCollectionResolver<NewsItemInfo> mResolver;
	// 公告新闻listview
	private ListView mMyNewsListListView;
	// 公告新闻数据适配器
	private MyNewsListAdapter mAdapter;
	private static final int MSG_NEWSLIST_GET = 1;
	private static final int PAGE_SIZE = 10;
	/**
	 * Page to request next. It advances only after a non-empty page, so an empty reply keeps the
	 * same number.
	 */
	private int mCurrentPageNumber = 1;
	private int mStoreSysNo = 1;
	private Handler mHandler;
	private View emptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.home_info, getResources().getString(R.string.home_info));
		if (getIntent() != null) {
			mStoreSysNo = getIntent().getIntExtra("store_sysno", 1);
		}
		// 查找控件
		findview();
		// Created on the main thread before getData, because the query posts to it; the visibility
		// changes run here rather than inside query. Returning false leaves the message
		// unconsumed.
		mHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == MSG_NEWSLIST_GET) {
					NewsListInfo newsLists = (NewsListInfo) msg.obj;
					// A null or empty first page shows the empty view in place of the list.
					if (newsLists == null || newsLists.getList() == null || newsLists.getList().size() == 0) {
						// Only page 1 switches to the empty view. Example: after page 1 brings 10
						// items the number is 2, so an empty page 2 keeps the list shown.
						if (mCurrentPageNumber == 1) {
							setEmptyViewVisible();
						}
					} else {
						setListViewVisible();
					}
				}
				return false;
			}
		});
		// 获取网络数据
		getData();
		
		returnPrevious(this);
	}
	
	private void setListViewVisible() {
		emptyView.setVisibility(View.GONE);
		mMyNewsListListView.setVisibility(View.VISIBLE);
	}
	
	private void setEmptyViewVisible() {
		emptyView.setVisibility(View.VISIBLE);
		mMyNewsListListView.setVisibility(View.GONE);
	}
	
	private void findview() {
		mMyNewsListListView = (ListView) findViewById(R.id.home_info_listview);
		emptyView = findViewById(R.id.home_info_empty_view);
	}

	// 获取网络数据
	private void getData() {
		mResolver = new CBCollectionResolver<NewsItemInfo>() {

			@Override
			public HasCollection<NewsItemInfo> query() throws IOException, ServiceException, BizException {
				// Example: a reply whose page info says page 1 sets the next page to 2. An empty
				// or null reply leaves the number unchanged, and is still posted and returned.
				NewsListInfo newsListInfoList = new ProductService().getNewsInfoList(PAGE_SIZE, mCurrentPageNumber, mStoreSysNo);
				if (newsListInfoList != null && newsListInfoList.getNewsListInfoList() != null && newsListInfoList.getNewsListInfoList().size() > 0) {
					mCurrentPageNumber = newsListInfoList.getPageInfo().getPageNumber()+1;
				}
				Message msg = new Message();
				msg.what = MSG_NEWSLIST_GET;
				msg.obj = newsListInfoList;
				mHandler.sendMessage(msg);
				return newsListInfoList;
			}

		};
		// The list view must already be found, so findview runs before getData in onCreate. The
		// adapter starts the first query, and the scroll listener loads later pages with the same
		// resolver.
		mAdapter = new MyNewsListAdapter(InfoActivity.this);
		mMyNewsListListView.setAdapter(mAdapter);
		CollectionStateObserver observer = new CollectionStateObserver();
		mAdapter.setVisible(true);
		observer.setActivity(this);
		observer.setAdapters(mAdapter);
		mAdapter.startQuery(mResolver);
		// 给listview设置滚动监听，实现分页加载
		mMyNewsListListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));
	}
	
	// 公告内容分类适配器
	private class MyNewsListAdapter extends MyDecoratedAdapter<NewsItemInfo> {

		private final Context currentContext;
		private final LayoutInflater inflater;

		public MyNewsListAdapter(Context context) {
			super(context);
			currentContext = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public MyNewsListAdapter(Context context, List<NewsItemInfo> dataList) {
			super(context, dataList);
			currentContext = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			View view = inflater.inflate(R.layout.list_item_error, parent, false);
			// The retry button reruns the failed query through the base adapter's retry().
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
			View view = inflater.inflate(R.layout.list_item_loading, parent, false);
			return view;
		}

		@Override
		protected View newNormalView(int position, View convertView, ViewGroup parent) {
			ViewHolderNewsListInfoCell holder = null;

			// A view without a holder tag, such as a loading or error row inflated above, is
			// inflated anew instead of reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.home_info_item, null);

				holder = new ViewHolderNewsListInfoCell();
				holder.titleTextView = (TextView) convertView.findViewById(R.id.home_info_item_title_textview);
				holder.timeTextView = (TextView) convertView.findViewById(R.id.home_info_item_time_textview);
				holder.contentImageView = (ImageView) convertView.findViewById(R.id.news_detail_imgview);
				holder.contentTextView = (TextViewMultilineEllipse) convertView.findViewById(R.id.home_info_item_content_textview);
				holder.viewAllTextView = (TextView) convertView.findViewById(R.id.home_info_item_viewall_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderNewsListInfoCell) convertView.getTag();
			}
			
			fillControllerData(holder, position);
			return convertView;
		}

		private void fillControllerData(ViewHolderNewsListInfoCell holder, int position) {
			final NewsItemInfo data = getItem(position);
			holder.titleTextView.setText(data.getmTitle());
			// Both colours are set because a recycled row keeps the colour of its last item; isRed
			// 1 means red.
			if (data.getIsRed() == 1){
				holder.titleTextView.setTextColor(getResources().getColor(R.color.red));
			}else{
				holder.titleTextView.setTextColor(getResources().getColor(R.color.home_white));
			}
			holder.timeTextView.setText(data.getmCreateDateStr());
			// The content arrives as HTML and is rendered as styled text.
			holder.contentTextView.setText(Html.fromHtml(data.getmContent()));
			setImageView(holder.contentImageView, data.getmLinkUrl());
			// Opens the detail page, passing the item number under NEWS_DETAIL_SYSNO, which
			// InfoDetailAcitvity reads.
			holder.viewAllTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt(NEWS_DETAIL_SYSNO, data.getmSysNo());
					IntentUtil.redirectToNextActivity(InfoActivity.this,
							InfoDetailAcitvity.class, bundle);
				}
			});
		}
		
		private void setImageView(ImageView imageView, String imageURL) {
			if (imageView != null) {
				// Visibility is set both ways, so a recycled row does not keep the image state of
				// its previous item.
				if (StringUtil.isEmpty(imageURL)) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.VISIBLE);
					ImageLoaderUtil.displayImage(imageURL, imageView, R.drawable.loadingimg_h);
				}
			}
		}
		
	}
	// 公告内容控件
	private final class ViewHolderNewsListInfoCell {
		TextView titleTextView;
		TextView timeTextView;
		ImageView contentImageView;
		TextViewMultilineEllipse contentTextView;
		TextView viewAllTextView;
	}
}
