/*
 * Shows an award-search screen. On start it loads banners and a store list in one service call. It
 * fills an auto-advancing banner pager with indicator dots and a store spinner. Choosing a store
 * fills the term spinner from a per-store cache or a second service call. The search click packs
 * the chosen store and term ids with three trimmed text fields into a query object and opens the
 * result screen. The selected ids, the term cache, the progress dialog and the loop handler are
 * shared between the callbacks.
 */
package com.altafen.app2.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.activity.product.ProductListActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.LotteryTerms;
import com.altafen.app2.entity.product.StoreInfo;
import com.altafen.app2.entity.product.UIInitLotteryInfo;
import com.altafen.app2.entity.product.UILotteryQueryInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the item-selected listener for both spinners and tells them apart by the parent view's
 * id in onItemSelected.
 */
public class AwardSearchActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{
	private ViewPager awardBannerViewPager;
	private RadioGroup award_query_indicators;
	private List<BannerInfo> bannerInfos;
	private BannerViewPagerAdapter bannerAdapter;
	/**
	 * Delay in milliseconds between automatic banner page changes, used both for the first post
	 * and for each repost of the loop runnable.
	 */
	public static final long AUTO_LOOP_PAGER_INTERVAL = 5000;
	private EditText mMemberCardIdEditText;
	private EditText mStartWinningEditText;
	private EditText mEndWinningEditText;
	private ProgressDialog mProgressDialog;
	private Spinner mStoreSpinner;
	private Spinner mTermSpinner;
	private CBContentResolver<UIInitLotteryInfo> mResolver;
	private StoreSpinnerAdapter mStoreAdapter;
	private TermSpinnerAdapter mTermAdapter;
	/**
	 * Id of the current store selection, read from the store adapter's getItemId rather than the
	 * spinner position; 0 until a selection arrives, which is also the id of the prepended entry.
	 */
	private int storeId;
	private int termId;
	/**
	 * Caches term lists by store id. Each list is stored as shown in the spinner, with the id-0
	 * entry already prepended, so a cached list is reapplied with isAddAll false to avoid a second
	 * such entry.
	 */
	private Map<Integer,List<LotteryTerms>> mMapLotteryTerms;
	private int mRecommendPagerCurrentPosition = 0;
	/**
	 * Page index advanced by the loop runnable and restored in onResume.
	 */
	private int mBannerPagerCurrentPosition = 0;
	/**
	 * Only used to post and remove the banner loop runnable; no messages are handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};
	private Runnable mLoopPagerRunnable = new Runnable() {
		@Override
		public void run() {
			// Wraps with the real banner count, e.g. with 3 banners the page after index 2 is (2 +
			// 1) % 3 = 0, the first banner.
			mBannerPagerCurrentPosition = (mBannerPagerCurrentPosition + 1) % bannerAdapter.getRealCount();
			awardBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			// Reposts itself, so the loop keeps running until removeCallbacks is called on touch,
			// in onPause, in onResume or in a new setup.
			mHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.awardquery, getResources().getString(R.string.award_search_page_title));
		// Views must be bound before the load callback uses the spinners and pager fields.
		getView();
		setRuleContent();
		getInitLotteryInfoData();
		
		// The listener is attached to the store spinner, whose adapter is only set later in
		// setStore.
		setSpinnerListener();
		
		returnPrevious(this);
	}
	
	private void getView(){
		awardBannerViewPager = (ViewPager)findViewById(R.id.award_query_viewpager);
		award_query_indicators = (RadioGroup)findViewById(R.id.award_query_indicators);
		
		mStoreSpinner = (Spinner) findViewById(R.id.stores_spinner);
		mTermSpinner = (Spinner) findViewById(R.id.terms_spinner);
		
		mMemberCardIdEditText = (EditText) findViewById(R.id.award_membercard_id);
		mStartWinningEditText = (EditText) findViewById(R.id.award_membercard_startwinningno);
		mEndWinningEditText = (EditText) findViewById(R.id.award_membercard_endwinningno);
	}
	
	private void setRuleContent(){
		TextView contentTextView = (TextView) findViewById(R.id.award_query_rule_textview);
		TextView explainTextView = (TextView) findViewById(R.id.query_explain);
		StringBuffer sb = new StringBuffer();
		// Builds an HTML string of explanation, a coloured tips heading and tips detail joined by
		// <br/>, so Html.fromHtml can render the font colour.
		sb.append(getResources().getString(R.string.query_explain_detail)+"<br/>");
		sb.append("<font color=#EE4B42>" + getResources().getString(R.string.query_tips) + "</font><br/>");
		sb.append(getResources().getString(R.string.query_tips_detail));
		contentTextView.setText(Html.fromHtml(sb.toString().trim()));
		
		StringBuilder explainBuilder = new StringBuilder();
		// Puts each character of the label on its own line so the TextView shows it vertically.
		explainBuilder.append("查\n");
		explainBuilder.append("询\n");
		explainBuilder.append("说\n");
		explainBuilder.append("明");
		explainTextView.setText(explainBuilder);
	}
	
	private void getInitLotteryInfoData() {
		// The dialog is not closed in onLoaded; it stays up until a closeProgressDialog call in
		// setLotteryTerm, reached when a store is selected.
		showProgressDialog();

		new MyAsyncTask<UIInitLotteryInfo>(this) {
			@Override
			public UIInitLotteryInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				return new ProductService().getLotteryInitInfo();
			}

			@Override
			public void onLoaded(UIInitLotteryInfo result) throws Exception {
				// Both setters return early on a null result, leaving the pager and store spinner
				// empty.
				setBanner(result);
				
				setStore(result);
			
			}
		}.executeTask();
	}
	
	private void setBanner(UIInitLotteryInfo result){
		if (result != null) {
			bannerInfos = result.getBanners();
			// A null banner list hides the pager; an empty but non-null list still shows it with
			// zero pages.
			if (bannerInfos != null) {
				awardBannerViewPager.setVisibility(View.VISIBLE);
				setupBannerViewPager();
			} else {
				awardBannerViewPager.setVisibility(View.GONE);
			}
		}
	}
	
	private void setStore(UIInitLotteryInfo result){
		if (result != null) {
			// A null store list becomes an empty one, so the spinner still gets the prepended
			// entry.
			if (result.getStoreList() == null) {
				result.setStoreList(new ArrayList<StoreInfo>());
			}

			// Prepends an entry with store id 0 and a fixed label, so position 0 always maps to id
			// 0; this mutates the result's own list.
			StoreInfo info = new StoreInfo();
			info.setStoreID(0);
			info.setStoreName("全部");
			result.getStoreList().add(0, info);

			// Names array parallel to the store list: the adapter shows names[i] and reports the
			// id of list.get(i).
			String[] storeNames = new String[result.getStoreList().size()];
			int index = 0;
			for (StoreInfo item : result.getStoreList()) {
				storeNames[index] = item.getStoreName();
				index++;
			}

			mStoreAdapter = new StoreSpinnerAdapter(AwardSearchActivity.this,storeNames, result.getStoreList());
			mStoreSpinner.setAdapter(mStoreAdapter);
		}
	}
	
	/**
	 * Three paths: a cached store reuses its list; store 0 makes no request, gets a list with only
	 * the id-0 entry, and closes the dialog left from the initial load; any other store fetches
	 * its terms, then builds and caches the adapter list.
	 */
	private void setLotteryTerm(final int storeId){
		if(mMapLotteryTerms == null){
			mMapLotteryTerms = new HashMap<Integer, List<LotteryTerms>>();
		}
		
		if(mMapLotteryTerms.containsKey(storeId)){
			setLotteryTermAdapter(mMapLotteryTerms.get(storeId), false);
		}else{
			if(storeId == 0){
				closeProgressDialog();
				mMapLotteryTerms.put(storeId, setLotteryTermAdapter(null, true));
			}else{
				// Reuses the existing dialog and skips show when it is already visible.
				if(mProgressDialog != null && !mProgressDialog.isShowing()){
					showProgressDialog();
				}
				new MyAsyncTask<List<LotteryTerms>>(this){
					@Override
					public List<LotteryTerms> callService()
							throws IOException, JsonParseException,
							BizException, ServiceException {
						return new ProductService().getLotteryTerms(storeId);
					}

					@Override
					public void onLoaded(List<LotteryTerms> result)
							throws Exception {
						closeProgressDialog();
						// Caches the list returned by setLotteryTermAdapter, which already
						// includes the prepended entry.
						mMapLotteryTerms.put(storeId, setLotteryTermAdapter(result,true));
					}
				}.executeTask();
			}
		}
	}
	
	/**
	 * Treats a null list as empty and, with isAddAll, prepends a term with id 0. It binds a new
	 * adapter to the term spinner and returns the same list, mutated in place. Example: [A(id 5),
	 * B(id 7)] becomes [label(0), A, B], and position 2 reports id 7.
	 */
	private List<LotteryTerms> setLotteryTermAdapter(List<LotteryTerms> list, boolean isAddAll){
		if(list == null){
			list = new ArrayList<LotteryTerms>();
		}
		if(isAddAll){
			LotteryTerms terms = new LotteryTerms();
			terms.setTermsID(0);
			terms.setTermsName("全部");
			list.add(0,terms); 
		}
    	String[] termNames = new String[list.size()];
    	int index = 0;
        for (LotteryTerms item : list)  {
        	termNames[index] = item.getTermsName();
        	index++;
        }
        // A new adapter is set on every call, replacing whatever the term spinner showed before.
        mTermAdapter = new TermSpinnerAdapter(AwardSearchActivity.this,termNames,list);
        mTermSpinner.setAdapter(mTermAdapter);
        
        return list;
	}

	private void setupBannerViewPager() {
		bannerAdapter = new BannerViewPagerAdapter(this, bannerInfos);
		awardBannerViewPager.setAdapter(bannerAdapter);
		// With a single banner there are no indicator dots and no auto loop.
		if (bannerInfos.size() > 1) {
			generateIndicator(award_query_indicators, bannerInfos.size(),
					R.drawable.award_query_selector);
		}

		awardBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (bannerAdapter.getRealCount() > 1) {
					mRecommendPagerCurrentPosition = position;
					// Radio button ids equal their indices 0 to size-1, as generateIndicator sets
					// them, so checking by id selects the matching dot; the modulo keeps the id in
					// that range.
					award_query_indicators.check(position % bannerAdapter.getRealCount());
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Removing first keeps repeated setups from queuing two loops on the handler.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		if (bannerInfos.size() > 1) {
			mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		}

		awardBannerViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch stops the auto loop, and returning false lets the pager still handle
				// the swipe; nothing in this class reposts it afterwards except a new setup.
				if (mHandler != null) {
					mHandler.removeCallbacks(mLoopPagerRunnable);
				}
				return false;
			}
		});
	}
	
	/**
	 * One page per banner. getCount and getRealCount both return the list size, so the modulo in
	 * instantiateItem leaves in-range positions unchanged.
	 */
	public class BannerViewPagerAdapter extends PagerAdapter {
		Context mContext;
		private List<BannerInfo> listinfoList;

		public BannerViewPagerAdapter(Context context,List<BannerInfo> bannerInfos) {
			super();
			mContext = context;
			listinfoList = bannerInfos;
		}

		@Override
		public int getCount() {
			// The pager asks for exactly as many pages as there are banners.
			return listinfoList.size();
		}
		
		public int getRealCount() {
			return listinfoList.size();
		}

		/**
		 * Removes the page view added in instantiateItem, using the View-based PagerAdapter
		 * overloads.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own views, since instantiateItem returns the view it adds.
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Inflates a fresh cell for every page; views are not recycled.
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.award_viewpager_cell, null, false);
			final BannerInfo bannerInfo = listinfoList.get(position% getRealCount());
			ImageView banerImageView = (ImageView) view.findViewById(R.id.award_query_cell_img);
			String imageUrl = "";
			if (getRealCount() != 0) {
				imageUrl = bannerInfo.getBannerResourceUrl();
			}
			// Shows the placeholder drawable while the banner image loads.
			ImageLoaderUtil.displayImage(imageUrl, banerImageView,R.drawable.loadingimg_banner);
			// The first matching target wins: promotion sysno > 0, then a non-blank product id,
			// then group-buy sysno > 0, then non-blank keywords. A banner with none of these does
			// nothing on click.
			banerImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getRealCount() != 0) {
						Bundle bundle = new Bundle();
						//促销活动
						if (bannerInfo.getPromotionSysno() > 0) {
							bundle.putString("BANNER_PROMOTION_TITLE",
									bannerInfo.getBannerTitle());
							bundle.putInt("BANNER_PROMOTION_SYSNO",
									bannerInfo.getPromotionSysno());
							bundle.putString("BANNER_PROMOTION_IMG",
									bannerInfo.getBannerResourceUrl());
							IntentUtil.redirectToNextActivity(AwardSearchActivity.this,
									BannerProductListActivity.class, bundle);
						}
						//商品
						else if (bannerInfo.getProductID() != null
								&& !"".equals(bannerInfo.getProductID().trim())) {
							ProductUtil.goProductDetail(AwardSearchActivity.this, bannerInfo.getProductID());
						}
						//团购
						else if (bannerInfo.getGroupBuySysNo() > 0) {
							bundle.putInt("GROUP_BUY_SYSNO",
									bannerInfo.getGroupBuySysNo());
							IntentUtil.redirectToNextActivity(AwardSearchActivity.this,
									GroupProductActivity.class, bundle);
						}
						//关键词
						else if (bannerInfo.getKeywords() != null
								&& !"".equals(bannerInfo.getKeywords().trim())) {
							bundle.putString(
									"PRODUCT_KEYWORD_FROM_SEARCH_KEY",
									bannerInfo.getKeywords());
							IntentUtil.redirectToNextActivity(AwardSearchActivity.this,
									ProductListActivity.class, bundle);
						}
					}
				}
			});
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}
	
	/**
	 * Replaces the group's children with one non-clickable radio button per banner. Each button
	 * uses its index as its id, is 8dp square with 3dp margins, and shows state through the
	 * selector background instead of a button drawable.
	 */
	private void generateIndicator(RadioGroup radioGroup, int size,
			int indicatorResId) {
		radioGroup.removeAllViews();
		RadioButton radioButton;
		for (int i = 0; i < size; i++) {
			radioButton = new RadioButton(this);
			radioButton.setId(i);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(indicatorResId);
			radioButton.setClickable(false);
			// Used as both width and height, so each dot is square.
			int radius =DisplayUtil.getPxByDp(this, 8);
			int margin = DisplayUtil.getPxByDp(this, 3);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(radius, radius);
			lp.setMargins(margin, margin, margin, margin);
			radioGroup.addView(radioButton, lp);
		}
		// Clears any earlier check, then marks dot 0 to match the first page.
		radioGroup.clearCheck();
		radioGroup.check(0);
	}
	
	@Override
	protected void onResume() {
		// Removes any pending loop and restores the last page but does not repost, so auto-advance
		// does not restart on resume.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		awardBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the loop so the pager is not advanced while the screen is paused.
		mHandler.removeCallbacks(mLoopPagerRunnable);
	}
	
	/**
	 * Shows store names while reporting store ids. The names array and store list must have the
	 * same order and length.
	 */
	public class StoreSpinnerAdapter extends ArrayAdapter<String> 
			implements SpinnerAdapter {
        private Context mContext;
        private List<StoreInfo> mStoreInfos;
        private String[] mStoreNames;
        private Drawable checkedIcon,unCheckedIcon;
        
        public StoreSpinnerAdapter(Context context, String[] storeNames,List<StoreInfo> list) {
            super(context,R.layout.home_award_search_spinner_edit_item, storeNames);

            mContext = context;
            mStoreInfos = list;
            mStoreNames = storeNames;
            checkedIcon = getResources().getDrawable(R.drawable.check_box);
            checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
            unCheckedIcon = getResources().getDrawable(R.drawable.box);
            // Uses the checked icon's size for both icons, so swapping them does not shift the row
            // text.
            unCheckedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
            setDropDownViewResource(R.layout.myaccount_shippingaddress_edit_spinner_cell);
        }

        @Override
        public int getCount() {
            return mStoreNames.length;
        }

        @Override
        public String getItem(int position) {
            return mStoreNames[position];
        }

        @Override
        public long getItemId(int position) {
            // Returns the store id, not the position; onItemSelected stores this value in storeId.
            return mStoreInfos.get(position).getStoreID();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The drop-down cell layout must have a TextView root, or this cast fails.
            TextView view = (TextView) super.getDropDownView(position, convertView, parent);

            // Marks only the row at the spinner's current selection with the checked icon on its
            // right.
            int selectedPos = mStoreSpinner.getSelectedItemPosition();

            view.setGravity(Gravity.CENTER_VERTICAL);
            if (selectedPos == position) {
                view.setCompoundDrawables(null, null, checkedIcon, null);
            } else {
            	view.setCompoundDrawables(null, null, unCheckedIcon, null);
            }
            return view;
        }
    }
	
	/**
	 * Same pattern as the store adapter, with term names shown and term ids reported.
	 */
	public class TermSpinnerAdapter extends ArrayAdapter<String> 
		implements SpinnerAdapter {
		private Context mContext;
		private List<LotteryTerms> mLotteryTerms;
		private String[] mTermNames;
		private Drawable checkedIcon,unCheckedIcon;
	    
	    public TermSpinnerAdapter(Context context, String[] termNames,List<LotteryTerms> list) {
	    	super(context,R.layout.home_award_search_spinner_edit_item, termNames);
	    	
	    	mContext = context;
	    	mLotteryTerms = list;
	    	mTermNames = termNames;
	    	checkedIcon = getResources().getDrawable(R.drawable.check_box);
	        checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
	        unCheckedIcon = getResources().getDrawable(R.drawable.box);
	        unCheckedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
	        setDropDownViewResource(R.layout.myaccount_shippingaddress_edit_spinner_cell);
	    }
	
	    @Override
	    public int getCount() {
	    	return mTermNames.length;
	    }
	
	    @Override
	    public String getItem(int position) {
	    	return mTermNames[position];
	    }
	
	    @Override
	    public long getItemId(int position) {
	    	// Returns the term id that onItemSelected stores in termId.
	    	return mLotteryTerms.get(position).getTermsID();
	    }
	
	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	    	TextView view = (TextView) super.getDropDownView(position, convertView, parent);
	
	        // Reads the term spinner's selection to choose which row gets the checked icon.
	        int selectedPos = mTermSpinner.getSelectedItemPosition();
	
	        view.setGravity(Gravity.CENTER_VERTICAL);
	        if (selectedPos == position) {
	        	view.setCompoundDrawables(null, null, checkedIcon, null);
	        } else {
	        	view.setCompoundDrawables(null, null, unCheckedIcon, null);
	        }
	        return view;
	    }
	}
	
	private void setSpinnerListener(){
		mStoreSpinner.setOnItemSelectedListener(this);
		mTermSpinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// A store change records its id and loads or reuses its term list; a term change only
		// records termId.
		switch (parent.getId()) {
		case R.id.stores_spinner:
			storeId = (int) mStoreAdapter.getItemId(position);
			setLotteryTerm(storeId);
		    break;
		case R.id.terms_spinner:
			termId = (int) mTermAdapter.getItemId(position);
		    break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * 点击“查询”事件
	 * @param view
	 */
	public void clickAwardSearch(View view){
		// Sends the current ids and trimmed field texts as they are; empty fields go into the
		// query as empty strings.
		UILotteryQueryInfo  requestInfo = new UILotteryQueryInfo();
		
		String memberCardId = mMemberCardIdEditText.getText().toString().trim();
		String startWinningNo = mStartWinningEditText.getText().toString().trim();
		String endWinningNo = mEndWinningEditText.getText().toString().trim();
		
		requestInfo.setStoreID(storeId);
		requestInfo.setTermsID(termId);
		requestInfo.setMemberCardID(memberCardId);
		requestInfo.setStartWinningNo(startWinningNo);
		requestInfo.setEndWinningNo(endWinningNo);
		
		Bundle bundle = new Bundle();
		// The query object is passed in the bundle under this key.
		bundle.putSerializable("AWARD_DETAIL_INFO", requestInfo);
		IntentUtil.redirectToNextActivity(this,AwardSearchResultActivity.class, bundle);
	}
	
	private void showProgressDialog(){
		// Any exception is ignored, so a failed show leaves the screen without a dialog and
		// without an error.
		try{
			if(mProgressDialog == null){
				mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.loading_message_tip));
			}
			mProgressDialog.show();
		}catch(Exception e){
		}
	}
	
	private void closeProgressDialog(){
		try{
			// Dismisses only a dialog that exists and is showing, so extra calls do nothing.
			if(mProgressDialog != null && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
		}catch(Exception e){
		}
	}
}
