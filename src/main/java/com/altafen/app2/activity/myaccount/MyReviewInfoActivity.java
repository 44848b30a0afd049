/*
 * Shows the signed-in customer's reviews in two tabs, type 1 (published) and type 2 (to be
 * published), loaded page by page from MyAccountService. When checkLogin fails, onCreate leaves at
 * once; otherwise it finds the views, creates the handler, builds the resolver and observer, and
 * refresh starts the first query. Each query reads mPageNumber and mType, posts its result to the
 * handler and returns it to the adapter, and the handler either advances the page or shows the
 * empty text. A tab click resets the page to 1, sets mType and runs refresh with a new adapter,
 * and every row reads mType to choose its layout and actions.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.ProductDetailCommentReviewActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.myaccount.MyReviewCriteria;
import com.altafen.app2.entity.myaccount.MyReviewInfo;
import com.altafen.app2.entity.myaccount.MyReviewInfos;
import com.altafen.app2.entity.product.ProductReviewScoreInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * “我的评价”
 *
 */
public class MyReviewInfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * 初始分页标示
	 */
	private int mPageNumber = 1;
	/**
	 * (默认)已发布
	 */
	private int mType = 1; 
	
	private FrameLayout mRevuewInfoPublishedFrameLayout;
	private TextView mRevuewInfoPublishedTextView;
	private ImageView mRevuewInfoPublishedImageView;
	private FrameLayout mRevuewInfoPublishFrameLayout;
	private TextView mRevuewInfoPublishTextView;
	private ImageView mRevuewInfoPublishImageView;
	private ListView mRevuewListView;
	private TextView mEmptyTextView;		
	/**
	 * The resolver and observer are made once in getData and reused by every refresh; the resolver
	 * reads mPageNumber and mType only when it queries.
	 */
	private CBCollectionResolver<MyReviewInfo> mResolver;
	private CollectionStateObserver mObserver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// When checkLogin fails, the activity finishes before any layout, view, handler or query
		// is set up.
		if (!checkLogin(this, MyReviewInfoActivity.class)) {
			//登录中
			finish();
		} else {
			//登录
			putContentView(R.layout.my_review_info_layout, R.string.myaccount_my_review_info_title);		

			// Order matters here: findView must run first because refresh touches the views, and
			// setupHandler must run before getData so that mHandler exists when the first query
			// posts its message.
			findView();			
			setupHandler();
			getData();			
			returnPrevious(this);
		}
	}
	private void findView() {
		this.mRevuewInfoPublishedFrameLayout = (FrameLayout) this.findViewById(R.id.myaccount_my_revuew_info_published_framelayout);
		this.mRevuewInfoPublishedTextView = (TextView) this.findViewById(R.id.myaccount_my_revuew_info_published_textview);
		this.mRevuewInfoPublishedImageView = (ImageView) this.findViewById(R.id.myaccount_my_revuew_info_published_imageview);
		this.mRevuewInfoPublishFrameLayout = (FrameLayout) this.findViewById(R.id.myaccount_my_revuew_info_publish_framelayout);
		this.mRevuewInfoPublishTextView = (TextView) this.findViewById(R.id.myaccount_my_revuew_info_publish_textview);
		this.mRevuewInfoPublishImageView = (ImageView) this.findViewById(R.id.myaccount_my_revuew_info_publish_imageview);
		this.mEmptyTextView = (TextView) this.findViewById(R.id.myaccount_my_revuew_listview_empty_textview);
		this.mRevuewListView = (ListView) this.findViewById(R.id.myaccount_my_revuew_listview);		

		this.mRevuewInfoPublishedFrameLayout.setOnClickListener(this);
		this.mRevuewInfoPublishFrameLayout.setOnClickListener(this);
	}
	
	private void getData() {
		this.mResolver = new CBCollectionResolver<MyReviewInfo>() {
			@Override
			public HasCollection<MyReviewInfo> query() throws IOException, ServiceException {
				// The criteria are built when the query runs, so they carry whichever page and tab
				// are current at that moment.
				MyReviewCriteria criteria=new MyReviewCriteria();
				criteria.pageNo=mPageNumber;
				criteria.type=mType;
				String customerId = CustomerAccountManager.getInstance().getCustomer().getId();
				MyReviewInfos myReviewInfos = new MyAccountService().getMyReviewInfos(customerId, criteria);
				// The result goes two ways: the message lets the handler update paging and the
				// empty text, while the returned value feeds the adapter.
				Message msg = new Message();
				msg.what = MYREVIEW_LOADED_MSG;
				msg.obj = myReviewInfos;
				mHandler.sendMessage(msg);
				return myReviewInfos;
			}
		};		
		// A failed query sends no handler message, so the tabs are also enabled again when any load
		// ends.
		this.mObserver = new CollectionStateObserver() {
			@Override
			public void onLoaded() {
				super.onLoaded();
				mRevuewInfoPublishedFrameLayout.setEnabled(true);
				mRevuewInfoPublishFrameLayout.setEnabled(true);
			}
		};
		this.mObserver.setActivity(this);
		refresh();
	}
	private void refresh(){		
		// Hides the empty text and disables both tabs until the load ends. The list stays visible,
		// so its loading and error rows can be shown.
		setEmptyViewGone();
		this.mRevuewListView.setVisibility(View.VISIBLE);
		// A new adapter per refresh drops the rows of the previous tab, and the observer and
		// scroll listener are pointed at it before the query starts.
		this.mAdapter = new MyReviewAdapter(this);
		this.mAdapter.setVisible(true);
		this.mRevuewListView.setAdapter(mAdapter);
		this.mObserver.setAdapters(mAdapter);
		// The scroll listener is rebuilt with the new adapter and the same resolver, so it never
		// refers to a replaced adapter.
		this.mRevuewListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(this.mAdapter, this.mResolver));
		this.mAdapter.startQuery(this.mResolver);		
	}
	/**
	 * The only message code the handler acts on; any other code falls through the switch
	 * untouched.
	 */
	private static final int MYREVIEW_LOADED_MSG = 1;
	
	private Handler mHandler;
	
	private MyReviewAdapter mAdapter;	
	private void setupHandler() {
		// The Handler is built on onCreate's thread with no Looper given, so messages are handled
		// on the main thread whatever thread the query posts from.
		this.mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MYREVIEW_LOADED_MSG:
					MyReviewInfos myReviewInfos = (MyReviewInfos) msg.obj;
					// A null result, a null list or an empty list on the first page show the empty
					// text.
					if (myReviewInfos == null || myReviewInfos.getList() == null
							|| myReviewInfos.getList().size() == 0) {
						// An empty later page keeps the rows already loaded and leaves mPageNumber
						// as it was, so only an empty first page shows the empty text.
						if (mPageNumber == 1) {
							setEmptyViewVisible();
						}
					} else {
						// The next page follows the one the server reports: if the server reports
						// page 2, the next query asks for page 3.
						mPageNumber = myReviewInfos.getPageInfo()
								.getPageNumber() + 1;
						mRevuewListView.setVisibility(View.VISIBLE);
					}					
					// After setEmptyViewGone disables the tabs, they are enabled again here, in
					// setEmptyViewVisible or when the observer hears the load end.
					mRevuewInfoPublishedFrameLayout.setEnabled(true);
					mRevuewInfoPublishFrameLayout.setEnabled(true);
					break;
				}
				// Returning false lets the Handler's own handleMessage run as well, and this plain
				// Handler does nothing there.
				return false;
			}
		});
	}
	/**
	 * Shows the empty text in place of the list and enables both tabs again so the user can
	 * switch.
	 */
	private void setEmptyViewVisible() {
		this.mEmptyTextView.setVisibility(View.VISIBLE);
		this.mRevuewListView.setVisibility(View.GONE);
		this.mRevuewInfoPublishedFrameLayout.setEnabled(true);
		this.mRevuewInfoPublishFrameLayout.setEnabled(true);
	}
	/**
	 * Called only from refresh, which makes the list visible again right afterwards.
	 */
	private void setEmptyViewGone() {
		this.mEmptyTextView.setVisibility(View.GONE);
		this.mRevuewListView.setVisibility(View.GONE);
		this.mRevuewInfoPublishedFrameLayout.setEnabled(false);
		this.mRevuewInfoPublishFrameLayout.setEnabled(false);
	}
	
	/**
	 * tabbar选中设置
	 */
	private void setTabSelected(int checkedid) {
		// 重置为第一页
		this.mPageNumber = 1;
		// 已发布
		if (R.id.myaccount_my_revuew_info_published_framelayout == checkedid) {
			this.mType = 1;
			this.mRevuewInfoPublishedTextView.setTextColor(this.getResources().getColor(R.color.product_tab_red));
			this.mRevuewInfoPublishedImageView.setVisibility(View.VISIBLE);
		} else {
			this.mRevuewInfoPublishedTextView.setTextColor(this.getResources().getColor(R.color.product_tab_black));
			this.mRevuewInfoPublishedImageView.setVisibility(View.GONE);
		}
		// 待发布
		if (R.id.myaccount_my_revuew_info_publish_framelayout == checkedid) {
			this.mType = 2;
			this.mRevuewInfoPublishTextView.setTextColor(this.getResources().getColor(R.color.product_tab_red));
			this.mRevuewInfoPublishImageView.setVisibility(View.VISIBLE);
		} else {
			this.mRevuewInfoPublishTextView.setTextColor(this.getResources().getColor(R.color.product_tab_black));
			this.mRevuewInfoPublishImageView.setVisibility(View.GONE);
		}
		// refresh runs with page 1 and the new type, so the new tab's first query starts from the
		// beginning.
		refresh();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myaccount_my_revuew_info_published_framelayout:
			// 设置状态为已发布(type=1)的评价
			setTabSelected(R.id.myaccount_my_revuew_info_published_framelayout);
			break;
		case R.id.myaccount_my_revuew_info_publish_framelayout:
			// 设置状态为待发布(type=2)的评价
			setTabSelected(R.id.myaccount_my_revuew_info_publish_framelayout);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Supplies loading, error and normal rows to MyDecoratedAdapter; each normal row is laid out
	 * according to the activity's current mType.
	 */
	private class MyReviewAdapter extends MyDecoratedAdapter<MyReviewInfo>{
		private final Context currentContext;
		private final LayoutInflater inflater;		
		public MyReviewAdapter(Context context) {
			super(context);			
			this.currentContext = context;
			this.inflater = (LayoutInflater) this.currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with the parent but without attaching gives the error row the list's
			// layout parameters; the retry button calls the base adapter's retry.
			final View view = inflater.inflate(R.layout.list_item_error, parent, false);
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
			final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = inflater.inflate(R.layout.list_item_loading, parent, false);
			return view;
		}

		@Override
		protected View newNormalView(int position, View convertView, ViewGroup parent) {
			final MyReviewInfo item = getItem(position);
			ViewHolder holder;
			// Rows are reused only when tagged with a holder, and a new row stores its root in the
			// holder so fillData can make it clickable.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.my_review_info_layout_listview_cell, null);
				holder.reviewProductImageView = (ImageView) convertView.findViewById(R.id.myaccount_my_review_product_image);
				holder.reviewTitleTextView = (TextView) convertView.findViewById(R.id.myaccount_my_review_title_textview);
				holder.reviewProductLinearLayout = (LinearLayout) convertView.findViewById(R.id.myaccount_my_review_product_linearlayout);
				holder.reviewRatingBar = (RatingBar) convertView.findViewById(R.id.myaccount_my_review_ratingbar);
				holder.reviewTimeTextView = (TextView) convertView.findViewById(R.id.myaccount_my_review_time_textview);
				holder.reviewPriceTextView = (TextView) convertView.findViewById(R.id.myaccount_my_review_price_textview);
				holder.reviewPublishedImageView = (ImageView) convertView.findViewById(R.id.myaccount_my_review_published_imageview);
				holder.reviewPublishImageView = (ImageView) convertView.findViewById(R.id.myaccount_my_review_publish_imageview);
				holder.reviewContentLinearLayout = (LinearLayout) convertView.findViewById(R.id.myaccount_my_review_content_linearlayout);
				holder.reviewContentTextView = (TextView) convertView.findViewById(R.id.myaccount_my_review_content_textview);
				holder.convertView = convertView;
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			fillData(holder, item);
			return convertView;
		}
		private class ViewHolder{
			View convertView;
			ImageView reviewProductImageView;
			TextView reviewTitleTextView;
			LinearLayout reviewProductLinearLayout;
	 		RatingBar reviewRatingBar;
			TextView reviewTimeTextView;
			TextView reviewPriceTextView;
			ImageView reviewPublishedImageView;
			ImageView reviewPublishImageView;
			LinearLayout reviewContentLinearLayout;
			TextView reviewContentTextView;
		}
		private void fillData(ViewHolder holder,final MyReviewInfo item) {
			// The image is loaded only when a URL is built, so a recycled row with no URL keeps
			// the image it showed before.
			String url = ImageUrlUtil.getImageUrl(item.getProductImage());
			if (url != null)
				ImageLoaderUtil.displayImage(url,
						holder.reviewProductImageView, R.drawable.loadingimg_s);
			holder.reviewTitleTextView.setText(item.getProductTitle());
			holder.reviewRatingBar.setRating(item.getReviewScore());
			holder.reviewTimeTextView.setText(item.getInDate());
			holder.reviewPriceTextView.setText(StringUtil.priceToString(item.getCurrentPrice()));
			holder.reviewContentTextView.setText(item.getReviewTitle());
			// Opens the product detail with the product code; PRODUCT_SELECTED_TAB is true on tab
			// 1, false on tab 2 and absent for any other type.
			holder.convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle isProduct = new Bundle();
					if (mType == 1) {
						isProduct.putBoolean("PRODUCT_SELECTED_TAB", true);
					} else if (mType == 2) {
						isProduct.putBoolean("PRODUCT_SELECTED_TAB", false);
					}
					isProduct.putString("product_code", item.getProductCode());
					ProductUtil.goProductDetail(MyReviewInfoActivity.this, isProduct);
				}
			});
			// Each type block sets all five visibilities, so a row recycled from the other tab is
			// fully reset.
			if (mType==1) {// 已发布
				holder.reviewPublishedImageView.setVisibility(View.VISIBLE);
				holder.reviewPublishImageView.setVisibility(View.GONE);
				holder.reviewProductLinearLayout.setVisibility(View.VISIBLE);
				holder.reviewPriceTextView.setVisibility(View.GONE);
				holder.reviewContentLinearLayout.setVisibility(View.VISIBLE);
			}
			if (mType==2) {// 待发布
				holder.reviewPublishedImageView.setVisibility(View.GONE);
				holder.reviewPublishImageView.setVisibility(View.VISIBLE);
				holder.reviewProductLinearLayout.setVisibility(View.GONE);
				holder.reviewPriceTextView.setVisibility(View.VISIBLE);
				holder.reviewContentLinearLayout.setVisibility(View.GONE);
				// Only type 2 rows set this listener; type 1 rows hide the image, so a listener
				// left from an earlier bind cannot be tapped.
				holder.reviewPublishImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Collects the names of the product's score items: two score entries, for
						// example, give a two-name list, and null or empty score info gives an
						// empty list.
						List<String> propertyList = new ArrayList<String>();
						if (item.getProductScoreInfo() != null
								&& item.getProductScoreInfo().size() > 0) {
							for (ProductReviewScoreInfo productReviewScore : item
									.getProductScoreInfo()) {
								propertyList.add(productReviewScore.getName());
							}
						}
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("product_code",item.getProductCode());
						// ArrayList is Serializable, so the cast holds; the review screen gets the
						// code and the names under the keys product_code and property_list.
						mBundle.putSerializable("property_list", (Serializable) propertyList);
						IntentUtil.redirectToNextActivity(
								MyReviewInfoActivity.this,
								ProductDetailCommentReviewActivity.class,mBundle);
					}
				});
			}
		 }
	}
}
