/*
 * Shows the second product detail layout under a fixed title and wires the back action; it loads
 * no data.
 */
package com.altafen.app2.activity.product;

import android.os.Bundle;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;

public class ProductDetailNewActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.product_detail_page2, "商品详情");
		
		returnPrevious(this);
	}

}
