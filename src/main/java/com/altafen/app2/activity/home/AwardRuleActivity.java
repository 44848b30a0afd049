/*
 * Shows the award query rules page as a single text view. The view holds an explanation and its
 * detail followed by tips and their detail, and onCreate then calls returnPrevious.
 */
package com.altafen.app2.activity.home;

import android.os.Bundle;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;

public class AwardRuleActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.awardquery_rule, R.string.award_rule_page_title);
		setContent();
		returnPrevious(this);
	}

	private void setContent() {
		TextView contentTextView = (TextView) findViewById(R.id.awardquery_rule_content_textview);
		StringBuffer sb = new StringBuffer();
		sb.append(getResources().getString(R.string.query_explain) + "\n\n");
		sb.append(getResources().getString(R.string.query_explain_detail) + "\n\n");
		sb.append(getResources().getString(R.string.query_tips) + "\n\n");
		sb.append(getResources().getString(R.string.query_tips_detail));
		// The first three parts each end with a blank line, and trim drops any leading or trailing
		// whitespace from the joined text.
		contentTextView.setText(sb.toString().trim());
	}
}
