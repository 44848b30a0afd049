/*
 * Shows one news item in detail. It reads the item number passed by InfoActivity (0 when absent),
 * loads the item through ProductService with a content resolver, and fills in the title, image and
 * HTML body. While the query runs, the observer switches between the content layout, a loading
 * view and an error view under the window's content root.
 */
package com.altafen.app2.activity.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.product.NewsItemInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

public class InfoDetailAcitvity extends BaseActivity {

	private CBContentResolver<NewsItemInfo> mResolver;
	private int mSysno;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.home_info_detail, getResources().getString(R.string.home_info));
		mSysno = getIntent().getIntExtra(InfoActivity.NEWS_DETAIL_SYSNO, 0);
		getData(mSysno);
		returnPrevious(this);
	}
	
	private void getData(final int sysNo) {
		mResolver = new CBContentResolver<NewsItemInfo>() {

			@Override
			public NewsItemInfo query() throws JsonParseException, IOException, ServiceException {
				NewsItemInfo newsitemInfo = new ProductService().getNewsInfoDetail(sysNo);
				return newsitemInfo;
			}

			@Override
			public void onLoaded(NewsItemInfo result) {
				// A null item fills in nothing.
				if (result != null){
					setPageContent(result);
				}
			}
			
		};
		
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(
				getWindow().getDecorView().findViewById(android.R.id.content), 
				R.id.news_detail_content_layout,
				R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}
	
	private void setPageContent(NewsItemInfo newsInfo) {
		if (newsInfo != null) {
			TextView titleView = (TextView) findViewById(R.id.news_detail_title_textview);
			WebView contentView = (WebView) findViewById(R.id.news_detail_content_webview);
			final ImageView contentImageView = (ImageView) findViewById(R.id.news_detail_content_imageview);
			setImageView(contentImageView, newsInfo.getmLinkUrl());
			titleView.setText(newsInfo.getmTitle());
			// The title colour follows isRed: 1 gives red, any other value gray.
			if(newsInfo.getIsRed()==1){
				titleView.setTextColor(getResources().getColor(R.color.red));
			}else{
				titleView.setTextColor(getResources().getColor(R.color.home_text_gray));
			}
			// The body is a raw HTML string, loaded as text/html in UTF-8 with empty base and
			// history URLs.
			contentView.loadDataWithBaseURL("", newsInfo.getContentHtml(), "text/html", "UTF-8", "");
			contentView.getSettings().setBuiltInZoomControls(true);
		}
	}
	
	private void setImageView(ImageView imageView, String imageURL) {
		if (imageView != null) {
			// An empty link URL hides the image view; otherwise the view is shown and the image
			// loads with a placeholder.
			if (StringUtil.isEmpty(imageURL)) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				ImageLoaderUtil.displayImage(imageURL, imageView, R.drawable.loadingimg_h);
			}
		}
	}
}
