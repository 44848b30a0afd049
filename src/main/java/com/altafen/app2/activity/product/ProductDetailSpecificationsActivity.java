/*
 * Fetches the specifications of the product named by the intent extra "product_code" and shows a
 * title and price header plus either a grouped key:value list or an HTML page. onCreate calls
 * getProductSpecificationData, which builds a CBContentResolver whose query asks ProductService
 * for the data and whose onLoaded fills the header and then the specification area. A
 * ContentStateObserver bound to the content, loading and error views is attached to the resolver
 * before the query starts. When the result is null, only a log line is written and nothing is
 * filled in.
 */
package com.altafen.app2.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.ProductSpecificationInfo;
import com.altafen.app2.entity.product.ProductSpecificationItemInfo;
import com.altafen.app2.entity.product.ProductSpecificationsInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.util.TextUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class ProductDetailSpecificationsActivity  extends BaseActivity {
	/**
	 * Kept as a field so the resolver created in getProductSpecificationData stays referenced by
	 * the activity.
	 */
	private CBContentResolver<ProductSpecificationsInfo> mResolver;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		putContentView(R.layout.product_detail_specification_layout, R.string.product_detail_specification_title);
		
		Bundle data = this.getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, and the result is dereferenced
        // here directly, so callers must always pass "product_code".
        String productCode = data.getString("product_code");
        
        //获取商品规格数据
        getProductSpecificationData(productCode);
        
        //绑定返回按钮
        returnPrevious(this);
		
	}
	
	/*
	 * 获取商品规格数据 
	 */
	private void getProductSpecificationData(final String productCode)
	{
		this.mResolver = new CBContentResolver<ProductSpecificationsInfo>() {

			@Override
			public ProductSpecificationsInfo query() throws IOException,ServiceException, BizException
			{
				return new ProductService().getProductSpecification(productCode);
			}
			
			@Override
			public void onLoaded(com.altafen.app2.entity.product.ProductSpecificationsInfo result) {
				// The base handling runs first, before the views are filled.
				super.onLoaded(result);
				
				if(result != null){
					Log.i("sly", " Not Null");
					setProductBasicData(result);
					setProductSpecificationData(result);
					
				}else{
					Log.i("sly", "Null");
				}
			}
		};
		
		//设置contentview和对应的loadingview
		ContentStateObserver contentStateObserver = new ContentStateObserver();
		// The three ids are looked up inside the activity's content root, which the observer
		// switches between for content, loading and error states.
		contentStateObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.product_detail_specification_layout, R.id.loading, R.id.error);		
		contentStateObserver.setResolver(this.mResolver);
		
		this.mResolver.setVisible(true);
		// The observer is attached and the resolver made visible before startQuery, so the
		// observer is registered when the query begins.
		this.mResolver.startQuery();

		
	}
	
	//展示商品基本信息
	private void setProductBasicData(ProductSpecificationsInfo productSpecificationsInfo){
		
		TextView productNameTextView = (TextView)findViewById(R.id.product_detail_specification_title);
		TextView productCurrentPriceTextView = (TextView)findViewById(R.id.product_detail_specification_currentprice);
		productNameTextView.setText(productSpecificationsInfo.getProductBasicInfo().getTitle());
		TextUtil.TextStyleWrapper tilteTextStyleWrapper = new TextUtil.TextStyleWrapper();
		tilteTextStyleWrapper.setTextBold(true);
		tilteTextStyleWrapper.setTextColor(getResources().getColor(R.color.black));
		tilteTextStyleWrapper.setTextSize(Math.round(productCurrentPriceTextView.getTextSize()));
		
		TextUtil.TextStyleWrapper priceTextStyleWrapper = new TextUtil.TextStyleWrapper();
		priceTextStyleWrapper.setTextBold(true);
		priceTextStyleWrapper.setTextColor(getResources().getColor(R.color.red));
		priceTextStyleWrapper.setTextSize(Math.round(productNameTextView.getTextSize()));
		
		// The format string has a single {0} placeholder, filled from the one value added to args
		// below.
		LinkedList<TextUtil.TextStyleWrapper> styleWrapperList = new LinkedList<TextUtil.TextStyleWrapper>();
		styleWrapperList.add(tilteTextStyleWrapper);
		styleWrapperList.add(priceTextStyleWrapper);

		LinkedList<String> args = new LinkedList<String>();

		// Point types 0 and 1 show current price plus cash rebate as money (90 + 10 is formatted
		// as 100); type 2 shows the point exchange with "积分"; any other type leaves args empty.
		switch(productSpecificationsInfo.getProductBasicInfo().getPrice().getPointType())
		{
		case 0:
		case 1:
			//设置现金和返点
			args.add(StringUtil.priceToString(productSpecificationsInfo.getProductBasicInfo().getPrice().getCurrentPrice()+productSpecificationsInfo.getProductBasicInfo().getPrice().getCashRebate()));
			break;
		case 2:
			//积分购
			args.add(String.valueOf(productSpecificationsInfo.getProductBasicInfo().getPrice().getPointExchange()) + "积分");
			
			break;
		}
		
		//显示商品价格
		try {
			// A formatting failure is only logged, and the price view then keeps its inflated
			// text.
			productCurrentPriceTextView.setText(TextUtil.applyFormatStyleAllParamSections(this.getString(R.string.product_detail_currentprice_title)+"{0}", args, styleWrapperList));
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/*
	 * 展示商品规格数据 
	 */
	private void setProductSpecificationData(ProductSpecificationsInfo productSpecificationsInfo){
		

		ListView specificationListView = (ListView)findViewById(R.id.product_detail_specification_listview);
		WebView specificationWebView = (WebView)findViewById(R.id.product_detail_specification_webview);
		TextView specificationTextView = (TextView)findViewById(R.id.product_detail_specification_empty_title);
		//判断是列表，还是webview 内容
		if(productSpecificationsInfo.getType() == 0){
			
			// Type 0 means structured groups shown in the list; any other type means HTML content
			// shown in the WebView.
			List<ProductSpecificationInfo> productSpecificationInfos = productSpecificationsInfo.getSpecificationInfo();
			
			if(productSpecificationInfos!=null && productSpecificationInfos.size()>0){
				Log.i("sly", "productSpecificationsInfo Not Null");
				SpecListViewAdapter  specListViewAdapter = new SpecListViewAdapter(productSpecificationInfos,ProductDetailSpecificationsActivity.this);
				specificationListView.setAdapter(specListViewAdapter);
				
			}else{
				Log.i("sly", "productSpecificationsInfo Null");
				// An absent or empty group list hides the list and shows the empty-state title.
				specificationListView.setVisibility(View.GONE);
				specificationTextView.setVisibility(View.VISIBLE);
			}
		
			
		}else{
			Log.i("sly", "WebView");
			specificationWebView.setVisibility(View.VISIBLE);
			specificationListView.setVisibility(View.GONE);
			// The HTML string is rendered with no base URL, as UTF-8 text/html.
			specificationWebView.loadDataWithBaseURL(null, productSpecificationsInfo.getSpecificationContent(), "text/html", "UTF-8", null);
		}
		
	}
	
	
	//定义规格的adapter
	public class SpecListViewAdapter extends BaseAdapter {
		
		/**
		 * Supplied by the caller, which only creates the adapter for a non-null, non-empty list.
		 */
		private List<ProductSpecificationInfo> mSpecInfos;
		private Context mContext;
		private LayoutInflater mInflater; 
		
		public SpecListViewAdapter(List<ProductSpecificationInfo>  productSpecificationInfos, Context context){
			
			this.mSpecInfos = productSpecificationInfos;
			this.mContext = context;
			this.mInflater = LayoutInflater.from(mContext);
		}
		
		@Override
		public int getCount() {
			
			return mSpecInfos.size();
		}

		@Override
		public Object getItem(int position) {
			
			return mSpecInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			// The position doubles as the item id, as there is no other key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Each cell is built fresh, since its rows depend on the group at this position
			View view = mInflater.inflate(R.layout.product_detail_specification_cell, null);
			// Key:value rows are appended into this container, one TextView per specification
			// item.
			LinearLayout specificationCellLayout = (LinearLayout)view.findViewById(R.id.product_detail_specification_cell_layout);
			
			ProductSpecificationInfo productSpecificationInfo = mSpecInfos.get(position);
			if(productSpecificationInfo!=null){
				TextView specificationTitleTextView = (TextView)view.findViewById(R.id.product_detail_specification_cell_title);
				specificationTitleTextView.setText(productSpecificationInfo.getGroupName());
				List<ProductSpecificationItemInfo> productSpecificationItemInfo = productSpecificationInfo.getSpecificationList();
		
				// The group's item list must be non-null; null entries are skipped, and an item
				// with key "Color" and value "Red" is shown as "Color:Red".
				for(int i=0; i< productSpecificationItemInfo.size();i++){
					
					ProductSpecificationItemInfo temp = productSpecificationItemInfo.get(i);
					if(temp !=null){
						TextView textView = new TextView(mContext);
						textView.setTextColor(getResources().getColor(R.color.product_black));
						// The one-argument setTextSize takes scaled pixels, so this is 14sp.
						textView.setTextSize(14);
						textView.setText(temp.getKey()+":"+temp.getValue());
						specificationCellLayout.addView(textView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						
					}
				}
				
			}
			
			
			return view;
		}
		
	}

}
