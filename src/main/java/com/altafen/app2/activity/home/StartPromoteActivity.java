/*
 * Launch promotion screen that pages through the banners from the START_PROMOTE_DATA extra. It
 * leaves for the home screen through the single mGoHome runnable, run by the skip button or after
 * SHOW_TIME. Every launch from this screen goes through the overridden startActivity, which marks
 * the intent and cancels the pending home redirect, so the timer and a banner tap cannot both
 * navigate.
 */
package com.altafen.app2.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.StartPromote;
import com.altafen.app2.util.BannerRedirectUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;

import java.util.List;

/**
 * 启动推广页：HomeStart 带来的启动广告图（START_PROMOTE_DATA）一页一张。点一张打开它的目标（同 BannerRedirectUtil），
 * 目标页带着 START_IS_REDIRECT，从那里返回时回到首页；点“跳过”或 5 秒内没有打开目标时进入首页。
 */
public class StartPromoteActivity extends BaseActivity {

	private static final long SHOW_TIME = 5000L;

	private final Handler mHandler = new Handler();

	/**
	 * Set only in startActivity, which lets a banner click tell whether BannerRedirectUtil
	 * actually opened something.
	 */
	private boolean mRedirected = false;

	private final Runnable mGoHome = new Runnable() {
		public void run() {
			IntentUtil.redirectToNextActivity(StartPromoteActivity.this, HomeActivity.class);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.start_promote, null);
		StartPromote data = (StartPromote) getIntent().getSerializableExtra("START_PROMOTE_DATA");
		// The START_PROMOTE_DATA extra is required here.
		final List<BannerInfo> banners = data.getBannerInfos();

		((ViewPager) findViewById(R.id.start_promote_viewpager)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return banners.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(View collection, int position) {
				final BannerInfo banner = banners.get(position);
				// Inflated with no parent; the pager adds it below and removes it again in
				// destroyItem.
				ImageView image = (ImageView) getLayoutInflater().inflate(R.layout.start_promote_cell, null);
				ImageLoaderUtil.displayImage(banner.getBannerResourceUrl(), image, R.drawable.loadingimg_banner);
				image.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						BannerRedirectUtil.redirectBanner(StartPromoteActivity.this, banner);
						// If the banner led nowhere, no activity started, so the flag stays false
						// and this screen remains with the timer still running.
						if (mRedirected) {
							finish();
						}
					}
				});
				((ViewPager) collection).addView(image);
				return image;
			}

			@Override
			public void destroyItem(View collection, int position, Object view) {
				((ViewPager) collection).removeView((View) view);
			}
		});
		findViewById(R.id.start_promote_skip).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Runs the same runnable directly; the delayed copy stays queued until onDestroy
				// removes it.
				mGoHome.run();
			}
		});
		mHandler.postDelayed(mGoHome, SHOW_TIME);
	}

	/**
	 * 从这里打开的页面都带 START_IS_REDIRECT（从那里返回时回到首页），不再自动进入首页。
	 */
	@Override
	public void startActivity(Intent intent) {
		intent.putExtra("START_IS_REDIRECT", true);
		mRedirected = true;
		// Cancels the five-second redirect so it cannot fire over the page just opened.
		mHandler.removeCallbacks(mGoHome);
		super.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mGoHome);
		super.onDestroy();
	}
}
