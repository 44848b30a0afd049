/*
 * Lists the reviews of one merchant, ten per page, with the merchant number and name taken from
 * the launching intent and an add button that opens the create-review page for that merchant. The
 * resolver's query fetches page mPageNum and also posts the result to mHandler. mHandler's
 * callback advances mPageNum after a page with items, or swaps the list for the empty view when
 * nothing came back. refresh builds a fresh adapter, hands it to the observer and the scroll
 * listener, and starts the first query through the adapter. setHandler has to run before getDate,
 * since the query sends to mHandler.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.unionmerchant.UnionMerchantReview;
import com.altafen.app2.entity.unionmerchant.UnionMerchantReviewQueryResultInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;

/**
 * 商户点评列表页面
 *
 */
public class UnionMerchantReviewsActivity extends BaseActivity {
	
	public static  String MERCHAT_SYSNO = "MERCHAT_SYSNO";
	
	public static  String MERCHAT_NAME = "MERCHAT_NAME";
	
	private ListView mUnionMerchantReviewView; //评论列表
	private ImageView mAddImageView; //写评论
	private TextView merchatNameTextView; //商户名称

	/**
	 * The what value that marks the handler message carrying a loaded page.
	 */
	private int MSG_GET_DATA = 1;
	
	private UnionMerchantReviewAdapter mAdapter;
	
	private CollectionStateObserver mObserver;
	
	private CBCollectionResolver<UnionMerchantReview> mResolver;
	
	/**
	 * Starts at 1 and is advanced only by the handler, so the next query asks for the following
	 * page.
	 */
	private int mPageNum = 1; //列表当前页码
	
    private Handler mHandler; //处理列表加载结果
    
    private LinearLayout mUnionMerchatReviewListEmptyView;
    	    
    @Override
    protected void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unionmerchant_review);
		// Loads the font from the app's assets and applies it through setAppFont, starting at the
		// root view.
		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/wryh.ttf");
		setAppFont((ViewGroup) findViewById(android.R.id.content).getRootView(),mFont,true);

        mAddImageView = (ImageView)findViewById(R.id.unionmerchant_review_btn_add);
        mUnionMerchantReviewView = (ListView)findViewById(R.id.unionmerchant_review_list);
        mUnionMerchatReviewListEmptyView = (LinearLayout)findViewById(R.id.unionmerchat_review_list_empty_view);
        merchatNameTextView = (TextView)findViewById(R.id.unionmerchat_review_merchant_name);
        merchatNameTextView.setText(getIntent().getStringExtra(MERCHAT_NAME));
        
        //写评论事件
        mAddImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(UnionMerchantCreateReviewActivity.MERCHANTSYSNOKEY, getIntent().getStringExtra(MERCHAT_SYSNO));
				IntentUtil.redirectToNextActivity(UnionMerchantReviewsActivity.this, UnionMerchantCreateReviewActivity.class,bundle);
			}
		});

        setHandler();
        getDate();
    }

    private void getDate(){
		mResolver = new CBCollectionResolver<UnionMerchantReview>() {
			@Override
			public HasCollection<UnionMerchantReview> query() throws IOException, ServiceException, BizException {
                UnionMerchantReviewQueryResultInfo info = new UnionMerchantService().GetMerchantReviewList(getIntent().getStringExtra(MERCHAT_SYSNO), 
                		mPageNum, 10);
                // The requested page number is stamped onto the result before it is returned.
                info.setPageIndex(mPageNum);
                // mHandler was created in onCreate without a Looper argument, so it is tied to the
                // main thread; posting the result lets paging state and view visibility change
                // there, whatever thread query runs on.
                Message msg = new Message();
                msg.what = MSG_GET_DATA;
                msg.obj = info;
                mHandler.sendMessage(msg);
				return info;
			}
		};
        mObserver = new CollectionStateObserver();
        mObserver.setActivity(UnionMerchantReviewsActivity.this);
        refresh();
    }

    private void setHandler(){
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg.what == MSG_GET_DATA){
                    UnionMerchantReviewQueryResultInfo info = (UnionMerchantReviewQueryResultInfo)msg.obj;
                    // A null result or a null item list shows the empty view, while a non-null but
                    // empty list still counts as loaded and advances the page; e.g. after page 1
                    // returns items, mPageNum becomes 2.
                    if(info != null && info.getItems() != null){
                        mPageNum = mPageNum + 1;
                    }else{
                        mUnionMerchantReviewView.setVisibility(View.GONE);
                        mUnionMerchatReviewListEmptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false lets the Handler go on to its own handleMessage as well.
                return false;
            }
        });
    }

	private void refresh() {
		mAdapter = new UnionMerchantReviewAdapter(UnionMerchantReviewsActivity.this);
		mAdapter.setVisible(true);
		mUnionMerchantReviewView.setAdapter(mAdapter);
		mObserver.setAdapters(mAdapter);
		mObserver.showContent();
		mUnionMerchantReviewView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));
		mAdapter.startQuery(mResolver);
	}
	
	/**
	 * List填充Adapter
	 *
	 */
    public class UnionMerchantReviewAdapter extends MyDecoratedAdapter<UnionMerchantReview> {
		private LayoutInflater inflater;
		private Context mContext;

		public UnionMerchantReviewAdapter(Context context) {
			super(context);
			this.mContext = context;
			this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected View newNormalView(int position, View view, ViewGroup parent) {
			UnionMerchantReview unionMerchantDetailsInfo = getItem(position);
			// A recycled view is reused only when it carries a holder tag; a missing view, or one
			// without a tag, is replaced by a fresh row from generateView.
			if(view == null || view.getTag()==null){
				view = UnionMerchantReviewViewHolder.generateView(inflater);
			}
			UnionMerchantReviewViewHolder.fillData(view, unionMerchantDetailsInfo);
			return view;
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			View view = inflater.inflate(R.layout.list_item_error, parent, false);
			view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The retry row calls the adapter's retry to repeat the failed load.
					retry();
				}
			});
			return view;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			return inflater.inflate(R.layout.list_item_loading, parent, false);
		}
	}

}
