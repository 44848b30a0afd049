/*
 * Shows a form for reviewing one merchant and sends the review through UnionMerchantService.
 * onCreate first requires a logged-in user and otherwise closes the screen. The submit button
 * checks the text and builds a UnionMerchantReview from the rating bar, the text and price fields
 * and the merchant number from the intent, then sends it in a MyAsyncTask. Status 1 shows a toast
 * and closes the screen; any other status shows the server's error message and keeps the form
 * open.
 */
package com.altafen.app2.activity.unionmerchant;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantReview;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;

public class UnionMerchantCreateReviewActivity extends BaseActivity {

	/**
	 * Intent extra key for the merchant number; the value must be a String holding a decimal
	 * integer, because submit reads it with getString and parses it with Integer.parseInt.
	 */
	public static String MERCHANTSYSNOKEY = "MERCHANTSYSNOKEY";
	
	private RatingBar mRatingBar;
	
	private EditText mContentEditText;
	
	private EditText mPriceEditText;
	
	private TextView mbtnCreatTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() only schedules the close, so the else branch is what keeps the layout from
		// being set up for a user who is not logged in.
		if(!checkLogin(this, UnionMerchantCreateReviewActivity.class)){
			finish();
		}else{
			putContentView(R.layout.unionmerchant_create_review, "添加点评");
			
			mRatingBar = (RatingBar) findViewById(R.id.unionmerchant_create_review_ratingbar);
			mContentEditText = (EditText) findViewById(R.id.unionmerchant_create_review_content);
			mPriceEditText = (EditText) findViewById(R.id.product_detail_comment_review_title_edittext);
			mbtnCreatTextView = (TextView) findViewById(R.id.unionmerchant_review_create_btn);
			mbtnCreatTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String content = mContentEditText.getText().toString();
					String price = mPriceEditText.getText().toString();
					if(StringUtil.isEmpty(content)){
						mContentEditText.requestFocus();
						mContentEditText.setError("请输入评论内容");
						mContentEditText.setText(null);
					}else{
						int length = content.length();
						// Text of 20 characters or fewer is rejected, so a review needs at least
						// 21: 20 characters shows the error, 21 goes on to submit.
						if(length<=20){
							mContentEditText.requestFocus();
							mContentEditText.setError("评论不能少于20个字符");
						}else{
							final UnionMerchantReview info = new UnionMerchantReview();
							info.setContent(content);
							// The cast drops any fraction, so a rating of 3.5 stars is sent as a
							// score of 3.
							info.setScore((int)mRatingBar.getRating());
							info.setPerPersonConsumption(price);
							info.setMerchantSysNo(Integer.parseInt((getIntent().getExtras().getString(MERCHANTSYSNOKEY))));
							MyAsyncTask<CommonResultInfo> task = new MyAsyncTask<CommonResultInfo>(UnionMerchantCreateReviewActivity.this){

								@Override
								public CommonResultInfo callService()
										throws IOException, JsonParseException,
										BizException, ServiceException {
									return new UnionMerchantService().AddMerchnatReview(info);
								}

								@Override
								public void onLoaded(CommonResultInfo result)
										throws Exception {
									if(result.getStatus()==1){
										MyToast.show(UnionMerchantCreateReviewActivity.this, "评论成功");
										finish();
									}else{
										MyToast.show(UnionMerchantCreateReviewActivity.this, result.getErrorMessage());
									}
									
								}
								
							};
							task.executeTask();
						}
					}
				}
			});
			
			
			returnPrevious(UnionMerchantCreateReviewActivity.this);
		}
	}
}
