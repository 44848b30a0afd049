/*
 * Lets the user choose between a "fast" and a "normal" split-shipping option during checkout. The
 * current choice arrives as a string extra, and it decides which of the two images shows the
 * checked box. Any other value, or no value at all, leaves both images as the layout defines them.
 * Tapping either row puts the chosen code into a bundle, under the same key used for the incoming
 * extra, and hands it to IntentUtil to open CheckOutActivity.
 */
package com.altafen.app2.activity.checkout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.util.IntentUtil;

public class ShippingSplitActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mSplitFastImageView;
    private ImageView mSplitNormalImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.checkout_shipping_split, R.string.checkout_shipping_split_title);
        //初始化
        String splitInfo = getIntent().getStringExtra("checkout shipping split code");
        LinearLayout splitFastLayout = (LinearLayout) findViewById(R.id.checkout_shipping_split_fast_layout);
        LinearLayout splitNormalLayout = (LinearLayout) findViewById(R.id.checkout_shipping_split_normal_layout);
        mSplitFastImageView = (ImageView) findViewById(R.id.checkout_shipping_split_fast_imageview);
        mSplitNormalImageView = (ImageView) findViewById(R.id.checkout_shipping_split_normal_imageview);
        splitFastLayout.setOnClickListener(this);
        splitNormalLayout.setOnClickListener(this);
        
        // Calling equals on the literal means a null extra simply matches neither branch instead
        // of throwing.
        if ("fast".equals(splitInfo)) {
			mSplitFastImageView.setImageResource(R.drawable.check_box);
			mSplitNormalImageView.setImageResource(R.drawable.box);
		} else if ("normal".equals(splitInfo)) {

			mSplitFastImageView.setImageResource(R.drawable.box);
			mSplitNormalImageView.setImageResource(R.drawable.check_box);
		}
        
        returnPrevious(this);
        
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is built for each tap, so it only ever carries the one code just chosen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
        case R.id.checkout_shipping_split_fast_layout:
        	bundle.putString("checkout shipping split code", "fast");
        	IntentUtil.redirectToMainActivity(this, CheckOutActivity.class, bundle, -1);
            break;
        case R.id.checkout_shipping_split_normal_layout:
        	bundle.putString("checkout shipping split code", "normal");
        	IntentUtil.redirectToMainActivity(this, CheckOutActivity.class, bundle, -1);
            break;
        default:
            break;
        }
    }

}
