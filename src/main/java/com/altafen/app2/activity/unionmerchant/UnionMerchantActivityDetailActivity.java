/*
 * Shows the details of one merchant promotion. It reads the promotion number, a String extra, that
 * the list screen's row click put in. A CBContentResolver fetches the detail, and onPostLoaded
 * hands a non-null result to setUI, which fills the views. A ContentStateObserver switches between
 * the content, loading and error views. The phone row opens the dialer with the shown number.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.unionmerchant.UnionMerchantActivityDetailInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;

/**
 * 联盟商家活动详情
 * 
 */
public class UnionMerchantActivityDetailActivity extends BaseActivity {

	/**
	 * Extra key that UnionMerchantActivityActivity also uses when it opens this screen.
	 */
	public static final String ACTIVITY_DETAIL_SYSNO = "ACTIVITY_DETAIL_SYSNO";
	private String sysNo;
	private CBContentResolver<UnionMerchantActivityDetailInfo> mResolver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(
				R.layout.unionmerchant_activity_detail_layout,
				getResources().getString(
						R.string.unionmerchant_activity_detail_page_title));
		// Must be read before getData, because the query uses sysNo.
		sysNo = getIntent().getStringExtra(ACTIVITY_DETAIL_SYSNO);
		getData();
		returnPrevious(this);
	}

	private void getData() {
		mResolver = new CBContentResolver<UnionMerchantActivityDetailInfo>() {

			@Override
			public UnionMerchantActivityDetailInfo query()
					throws IOException, ServiceException, BizException {
				return new UnionMerchantService()
						.getActivityDetailInfo(sysNo);
			}

			public void onPostLoaded(UnionMerchantActivityDetailInfo result) {
				super.onPostLoaded(result);
				// A null result leaves the layout unfilled.
				if (result != null) {
					setUI(result);
				}
			}

		};

		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(
				this.getWindow().getDecorView()
						.findViewById(android.R.id.content),
				R.id.unionmerchant_activity_detail_layout, R.id.loading,
				R.id.error);
		observer.setResolver(mResolver);

		mResolver.setVisible(true);
		mResolver.startQuery();

	}

	private void setUI(UnionMerchantActivityDetailInfo info) {
		ImageView acvitityImageView = (ImageView) findViewById(R.id.unionmerchant_activity_detail_imageview);
		TextView nameTextView = (TextView) findViewById(R.id.unionmerchant_activity_detail_name_textview);
		TextView timeTextView = (TextView) findViewById(R.id.unionmerchant_activity_detail_time_textview);
		TextView merchantNameTextView = (TextView) findViewById(R.id.unionmerchant_activity_detail_merchant_name_textview);
		TextView addressTextView = (TextView) findViewById(R.id.unionmerchant_activity_detail_address_textview);
		final TextView phoneTextView = (TextView) findViewById(R.id.unionmerchant_activity_detail_phone_textview);
		TextView contentTextView = (TextView) findViewById(R.id.unionmerchant_activity_detail_content_textview);

		bindImg(acvitityImageView, info.getPromotionImageUrl());
		nameTextView.setText(info.getPromotionName());
		timeTextView.setText(info.getPromotionTime());
		merchantNameTextView.setText(info.getMerchantName());
		addressTextView.setText(info.getMerchantAddress());
		phoneTextView.setText(info.getMerchantPhone());
		String desString = info.getPromotionDesc();
		if (desString != null) {
			// Normalises line breaks to CRLF. First every CRLF becomes CR, then every CR becomes
			// CRLF, so "a\r\nb\rc" turns into "a\r\nb\r\nc". Without the first step, an existing
			// CRLF would become "\r\n\n".
			desString = desString.replace("\r\n", "\r").replace("\r", "\r\n");
		}
		contentTextView.setText(desString);

		LinearLayout merchantLayout = (LinearLayout) findViewById(R.id.unionmerchant_activity_detail_merchant_layout);
		merchantLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.unionmerchant_activity_detail_phone_layout);
		phoneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the shown number filled in, without placing
				// the call.
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
						+ phoneTextView.getText()));
				startActivity(intent);
			}
		});
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The image height is set to the screen width in pixels, for example 1080 on a
		// 1080-pixel-wide display.
		acvitityImageView.getLayoutParams().height = metric.widthPixels;

	}

	/**
	 * The URL is first passed through ImageUrlUtil; when that gives null, no image load is
	 * started.
	 */
	private void bindImg(ImageView imageView, String url) {
		url = ImageUrlUtil.getImageUrl(url);
		if (url != null) {
			ImageLoaderUtil.displayImage(url, imageView,
					R.drawable.loadingimg_banner);
		}

	}
}
