/*
 * Shows the wallet balance rules. onCreate sets the layout and title, fills the single text view
 * from a string resource, and then wires the back button.
 */
package com.altafen.app2.activity.myaccount;

import android.os.Bundle;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;

/**
 * 我的钱包－余额规则
 */
public class BanlanceRuleActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.putContentView(R.layout.myaccount_mywallet_balance_rule, R.string.myaccount_balance_rule_tilte);
        setContent();
        this.returnPrevious(this);
    }
    
    private void setContent(){
        TextView ruleView = (TextView) this.findViewById(R.id.mywallet_rule_content_textview);
        // The rule text lives only in string resources, so changing the rules needs no code
        // change.
        String content = this.getResources().getString(R.string.myaccount_banlance_rule_content);
        ruleView.setText(content);
    }
    
}
