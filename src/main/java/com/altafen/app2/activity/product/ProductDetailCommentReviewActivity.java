/*
 * Collects a product review: one rating row per property name passed in the intent, plus title,
 * pros, cons and service text. Each rating bar gets id 10000 plus its index, and its listener maps
 * that id to one of four score fields and updates the row's label. The confirm button checks that
 * title and pros are filled in. It then packs the product code and the submit info into a bundle
 * for the account manager's login check, together with a responder built on this activity.
 */
package com.altafen.app2.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.entity.product.ProductReviewSubmitInfo;
import com.altafen.app2.listener.CommentScoreResponser;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.StringUtil;

import java.util.List;

public class ProductDetailCommentReviewActivity extends BaseActivity {

	/**
	 * Intent extra key for the list of property names, one rating row per name.
	 */
	public static final String PRODUT_DETAIL_PROPERTY_LIST = "property_list";
	public static final String PRODUCT_COMMENT_REVIEW_SUBMMIT_INFO = "review_submmit_info";

	private EditText mProductDetailCommentReviewTitleEditText;
	private EditText mProductDetailCommentReviewMeritEditText;
	private EditText mProductDetailCommentReviewDefectEditText;
	private EditText mProductDetailCommentReviewServiceEditText;
	private ProductReviewSubmitInfo mProductReviewSubmitInfo;
	private String mProductCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.product_detail_comment_review_layout, R.string.product_detail_comment_review_title);
		// The confirm listener reads the edit texts only when clicked, so it can be set before
		// findView assigns them.
		setActionViews();
		mProductCode = getIntent().getStringExtra("product_code");
		initPropertyScoreView();
		// All four scores start at "5" to match the rating of 5 each bar is given, so a property
		// left untouched is submitted as 5.
		mProductReviewSubmitInfo = new ProductReviewSubmitInfo();
		mProductReviewSubmitInfo.score1 = "5";
		mProductReviewSubmitInfo.score2 = "5";
		mProductReviewSubmitInfo.score3 = "5";
		mProductReviewSubmitInfo.score4 = "5";
		findView();
		returnPrevious(this);
	}

	private void findView() {
		mProductDetailCommentReviewTitleEditText = (EditText) findViewById(R.id.product_detail_comment_review_title_edittext);
		mProductDetailCommentReviewMeritEditText = (EditText) findViewById(R.id.product_detail_comment_review_merit_edittext);
		mProductDetailCommentReviewDefectEditText = (EditText) findViewById(R.id.product_detail_comment_review_defect_edittext);
		mProductDetailCommentReviewServiceEditText = (EditText) findViewById(R.id.product_detail_comment_review_service_edittext);
	}

	private void initPropertyScoreView() {
		// The extra must be present, because its size decides how many rows are built.
		List<String> productPropertyList = (List<String>) getIntent().getSerializableExtra(PRODUT_DETAIL_PROPERTY_LIST);
		LinearLayout propertyListLayout = (LinearLayout) findViewById(R.id.product_detail_comment_review_product_propertys_layout);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Clearing the container first means it holds only the generated rows.
		propertyListLayout.removeAllViews();
		for (int i = 0; i < productPropertyList.size(); i++) {
			// rating bar ids start at 10000 so each one maps to its score field
			LinearLayout linearLayout = getPropertyCustomerReviewItemView(productPropertyList.get(i), layoutInflater, i + 10000);
			// The first row has no top margin and each later row gets 10 pixels, which spaces the
			// rows without a gap above the first.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				layoutParams.setMargins(0, 0, 0, 0);
			} else {
				layoutParams.setMargins(0, 10, 0, 0);
			}
			propertyListLayout.addView(linearLayout, layoutParams);
		}
	}

	private LinearLayout getPropertyCustomerReviewItemView(String propertyName, LayoutInflater layoutInflater, int viewId) {
		LinearLayout propertyCustomerReviewItemLayout = (LinearLayout) layoutInflater.inflate(R.layout.product_detail_comment_review_property_cell,
				null);
		TextView propertyNameTextView = (TextView) propertyCustomerReviewItemLayout.findViewById(R.id.product_detail_comment_review_property_name);
		RatingBar propertyEggCountRatingBar = (RatingBar) propertyCustomerReviewItemLayout
				.findViewById(R.id.product_detail_comment_review_property_egg);
		final TextView propertyScoreTextView = (TextView)propertyCustomerReviewItemLayout.findViewById(R.id.product_detail_comment_review_property_score);
		propertyNameTextView.setText(propertyName);
		// The rating is set before the listener is attached, so no change callback fires during
		// setup, which runs before mProductReviewSubmitInfo exists.
		propertyEggCountRatingBar.setRating(5);
		propertyEggCountRatingBar.setId(viewId);
		propertyEggCountRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The label shows the float rating, so 3.5 appears as "3.5" followed by the score
				// suffix.
				propertyScoreTextView.setText(String.valueOf(rating) +"分");
				// The switch maps the bar id back to a score field. For example, the third row (i
				// = 2) has id 10002 and writes score3, while ids past 10003 update only the label.
				switch (ratingBar.getId()) {
				case 10000:
					mProductReviewSubmitInfo.score1 = getScore(rating);
					break;
				case 10001:
					mProductReviewSubmitInfo.score2 = getScore(rating);
					break;
				case 10002:
					mProductReviewSubmitInfo.score3 = getScore(rating);
					break;
				case 10003:
					mProductReviewSubmitInfo.score4 =getScore(rating);
					break;
				default:
					break;
				}
			}
		});
		propertyScoreTextView.setText(String.valueOf(propertyEggCountRatingBar.getRating()) + "分");
		return propertyCustomerReviewItemLayout;
	}
	
	/**
	 * The cast truncates toward zero, so a rating of 3.5 is stored as "3".
	 */
	private String getScore(float rating) {
		return String.valueOf((int)rating);
	}

	private void setActionViews() {
		showRightIconButton(R.drawable.btn_yes, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden with one field's window token, which the whole window
				// shares.
				inputMethodManager.hideSoftInputFromWindow(mProductDetailCommentReviewServiceEditText.getWindowToken(), 0);

				String title = mProductDetailCommentReviewTitleEditText.getText().toString();
				String prons = mProductDetailCommentReviewMeritEditText.getText().toString();
				String cons = mProductDetailCommentReviewDefectEditText.getText().toString();
				String service = mProductDetailCommentReviewServiceEditText.getText().toString();
				// Title is checked before pros, so only the first missing required field gets
				// focus and an error; cons and service may be empty.
				if (StringUtil.isEmpty(title) || StringUtil.isEmpty(prons)) {
					if (StringUtil.isEmpty(title)) {
						mProductDetailCommentReviewTitleEditText.requestFocus();
						mProductDetailCommentReviewTitleEditText.setError(getString(R.string.product_detail_comment_review_title_edittext_error));
						// The field is cleared after the error is set.
						mProductDetailCommentReviewTitleEditText.setText(null);
						return;
					} else if (StringUtil.isEmpty(prons)) {
						mProductDetailCommentReviewMeritEditText.requestFocus();
						mProductDetailCommentReviewMeritEditText.setError(getString(R.string.product_detail_comment_review_merit_edittext_error));
						mProductDetailCommentReviewMeritEditText.setText(null);
						return;
					}
				}
				// The bundle carries the product code and the filled submit info into the login
				// check.
				Bundle bundle = new Bundle();
				bundle.putString("product_code", mProductCode);
				mProductReviewSubmitInfo.title = title;
				mProductReviewSubmitInfo.prons = prons;
				mProductReviewSubmitInfo.cons = cons;
				mProductReviewSubmitInfo.service = service;
				bundle.putSerializable(PRODUCT_COMMENT_REVIEW_SUBMMIT_INFO, mProductReviewSubmitInfo);
				CustomerAccountManager.getInstance().checkLogin(ProductDetailCommentReviewActivity.this, LoginActivity.class,
						new CommentScoreResponser(ProductDetailCommentReviewActivity.this), bundle);
			}
		});
	}
}
