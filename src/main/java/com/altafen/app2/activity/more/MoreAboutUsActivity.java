/*
 * Builds the about-us text by giving each of four string resources a style, joining them into HTML
 * through TextUtil and rendering the result in one TextView.
 */
package com.altafen.app2.activity.more;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.util.TextUtil;

import java.util.LinkedHashMap;

/**
 * 更多-关于我们
 * 
 */
public class MoreAboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        putContentView(R.layout.more_aboutus_layout, R.string.more_aboutus);
        TextView versionTextView = (TextView)findViewById(R.id.more_about_us_version);
        
        TextUtil.TextStyleWrapper contentStyleWrapper = new TextUtil.TextStyleWrapper();
        contentStyleWrapper.setTextBold(false);
        contentStyleWrapper.setTextColor(String.valueOf(getResources().getColor(R.color.black)));
        // Both styles take the TextView's own text size in pixels, rounded; each color is passed
        // as the decimal form of the resource's packed color int.
        contentStyleWrapper.setTextSize(Math.round(versionTextView.getTextSize()));
        
        TextUtil.TextStyleWrapper versionStyleWrapper = new TextUtil.TextStyleWrapper();
        versionStyleWrapper.setTextBold(false);
        versionStyleWrapper.setTextColor(String.valueOf(getResources().getColor(R.color.blue)));
        versionStyleWrapper.setTextSize(Math.round(versionTextView.getTextSize()));
        
        LinkedHashMap<String, TextUtil.TextStyleWrapper> textStyleMap = new LinkedHashMap<String, TextUtil.TextStyleWrapper>(); 
        textStyleMap.put(getString(R.string.more_about_us_version_title_pre), contentStyleWrapper);
        textStyleMap.put(getString(R.string.more_about_us_version_code), versionStyleWrapper);
        textStyleMap.put(getString(R.string.more_about_us_version_copingright), contentStyleWrapper);
        textStyleMap.put(getString(R.string.more_about_us_version_content), contentStyleWrapper);
        // Html.fromHtml turns the styled HTML back into spans before display.
        versionTextView.setText(Html.fromHtml(TextUtil.applyFormatStyleByHTMLParser(textStyleMap)));
        
        returnPrevious(this);
    }
}
