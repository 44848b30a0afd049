/*
 * Shows the outcome of a submitted RMA request, read from a serialized RMAResultInfo passed in the
 * launching intent, as one multi-line summary. A button leads to the request's details, and Back
 * calls RMAActivityManager.finishProgram before opening RMAHomeActivity.
 */
package com.altafen.app2.activity.myaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.myaccount.RMAResultInfo;
import com.altafen.app2.util.IntentUtil;

/**
 * 生成RMA申请单卷
 * 
 */
public class RMAApplySuccessActivity extends BaseActivity{

	/**
	 * Intent extra key whose value must be an RMAResultInfo.
	 */
	public static final String RMA_SUCESS_MESSAGE = "RMA_SUCESS_MESSAGE";
	private RMAResultInfo resultInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		putContentView(R.layout.myaccount_rma_apply_success, R.string.rma_return_apply_success_page_title);		
		// The extra is required, because setData dereferences resultInfo with no null check.
		resultInfo =  (RMAResultInfo) getIntent().getSerializableExtra(RMA_SUCESS_MESSAGE);  
		setData();
		returnPrevious(this);
	}

	private void setData()
	{
		TextView view = (TextView)findViewById(R.id.rma_sucess_textview);
		// Each line but the last ends with a newline, so the TextView shows six rows.
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append("申请编号: "+ resultInfo.RequestID + "\n");
		sbBuffer.append("申请时间: "+ resultInfo.getRMADate() + "\n");
		sbBuffer.append("申请类型: "+ resultInfo.getRMAType() + "\n"); 
		sbBuffer.append("状态: "+ resultInfo.getRMAStatus() + "\n");
		sbBuffer.append("寄送地址: "+ resultInfo.getServiceAddress() + "\n");
		sbBuffer.append("服务电话: "+resultInfo.getServicePhone());
		view.setText(sbBuffer.toString());
	}
	
	public void querRMAProcessClick(View view){
		Bundle bundle = new Bundle();
		// The detail screen receives getRMAID() under this key, not the RequestID displayed above.
		bundle.putString("RMA_QUERY_DETAIL_REQUEST_ID", resultInfo.getRMAID());
		IntentUtil.redirectToNextActivity(this, RMAAfterSaleApplyActivity.class, bundle);
	}
    
    @Override
    public void onBackPressed() {
        // Calls the default back handling first, then moves to the RMA home screen.
        super.onBackPressed();
        RMAActivityManager.finishProgram();
        IntentUtil.redirectToNextActivity(this,RMAHomeActivity.class);
    }

}
