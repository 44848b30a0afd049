/*
 * Shows the map keyword search screen: a text box, a search button and the ten newest past
 * searches from the history database. initData opens the database through createHistorySearch,
 * keeps it in db for the click handlers, and lists the stored keywords as clickable views.
 * onRestart reruns initData, so a search made before leaving appears on return. A search moves its
 * keyword to the top of history, trims history and opens KeywordsSearchResultActivity with the
 * trimmed keyword; tapping a history entry opens that screen with the entry's text. The clear
 * option deletes all rows after a confirmation dialog, and onDestroy closes the database.
 */
package com.altafen.app2.activity.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.unionmerchant.PromotionActivityManager;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.IntentUtil;

import org.xmlpull.v1.XmlPullParser;

public class KeywordsSearchActivity extends BaseActivity implements OnClickListener{
	
	private LinearLayout btnBackLayout;
	
	private LinearLayout fastNavigationLayout;
	
	private TextView searchTextView;
	
	private EditText keywordsEditText;
	
	private PredicateLayout hotSearchLayout;
	
	private LinearLayout historySearchLayout;
	
	private TextView historySearchClearTextView;
	
	private LinearLayout fastNavigationContentLayout;
	
	private LinearLayout hotSearchContentLayout;
	
	/**
	 * Opened in createHistorySearch and shared by the search and clear handlers; it stays null
	 * until initData runs, so those handlers rely on onCreate having called it.
	 */
	private SQLiteDatabase db = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 将Activity添加到管理器中
		PromotionActivityManager.addActivity(this);
		
		this.putContentView(R.layout.map_keywords_search, null);
		
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/wryh.ttf");
		ViewGroup parent = (ViewGroup) (ViewGroup) ((ViewGroup) this
				.findViewById(android.R.id.content)).getRootView();
		this.setAppFont(parent, mFont, true);
		
		// initView must come first, because createHistorySearch in initData writes into
		// historySearchLayout, which is only looked up there.
		this.initView();
		
		this.initData();
	}
	
	private void initView(){
		
		btnBackLayout = (LinearLayout)this.findViewById(R.id.btn_back);
		
		fastNavigationLayout = (LinearLayout)this.findViewById(R.id.keywords_search_fastnavigation);
		
		searchTextView = (TextView)this.findViewById(R.id.keywords_search_textview);
		
		keywordsEditText = (EditText)this.findViewById(R.id.keywords_search_keyword_edittext);
		
		hotSearchLayout = (PredicateLayout)this.findViewById(R.id.keywords_search_hotsearch_layout);
		
		historySearchLayout = (LinearLayout)this.findViewById(R.id.keywords_history_search_layout);
		
		historySearchClearTextView = (TextView)this.findViewById(R.id.keywords_search_hotsearch_clear_textview);
		
		fastNavigationContentLayout = (LinearLayout)this.findViewById(R.id.fastnavigation);
		
		hotSearchContentLayout = (LinearLayout)this.findViewById(R.id.hotsearch);
		
		btnBackLayout.setOnClickListener(this);
		
		// This listener is replaced in initData, so searches never reach the switch in onClick.
		searchTextView.setOnClickListener(this);
		
		historySearchClearTextView.setOnClickListener(this);
	}
	
	private void initData(){
		
		this.createHistorySearch();
		
		// Loads a color state list from an XML resource so the search text color follows the view
		// state; if parsing throws, the default text color stays.
		XmlPullParser xrp = this.getResources().getXml(R.drawable.map_search_text);  
		
		try {  
			ColorStateList csl = ColorStateList.createFromXml(
	               this.getResources(), xrp);  
			searchTextView.setTextColor(csl);
		} catch (Exception e) {  
	           
		}  
		
		searchTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String keyword = keywordsEditText.getText().toString();
				
				// Blank or whitespace-only input is rejected with a toast; otherwise the trimmed
				// keyword is used both for history and for the result screen.
				if(!"".equals(keyword.trim())){
					
					// Only the ten newest rows are checked for an existing copy of the keyword; a
					// match is deleted so the insert below puts the keyword back as the newest
					// entry instead of keeping a duplicate.
					Cursor cursor = db.rawQuery("select * from map_history_search order by id desc limit 10", null);
					
					while(cursor.moveToNext()){
						
						// Index 1 is the text column, after the id column.
						String text = cursor.getString(1);
						
						if(text.equals(keyword.trim())){
							
							db.execSQL("delete from map_history_search where text = ?", new String[]{keyword.trim()});
						}
					}
					
					// A NULL id lets SQLite assign the next autoincrement value, so this row sorts
					// first under order by id desc.
					db.execSQL("INSERT INTO map_history_search VALUES (NULL, ?)", new String[]{keyword.trim()});
					
					/*删除第10条以外的数据*/
					String sql = "delete from map_history_search where (select count(text) from map_history_search)> 10 and text in (select text from map_history_search order by id desc limit (select count(text) from map_history_search) offset 10 )";  
					// When more than ten rows exist, deletes every row whose text appears among
					// the rows past the newest ten. With ids 1 to 12, ordering by id desc and
					// skipping ten leaves ids 2 and 1, so their keywords are removed and, if all
					// texts differ, ten rows remain.
					db.execSQL(sql);
					
					Bundle bundle = new Bundle();
					bundle.putString(KeywordsSearchResultActivity.MAP_KEYWORD, keyword.trim());
					// The keyword is passed under MAP_KEYWORD, the key the result screen reads in
					// its initData.
					IntentUtil.redirectToNextActivity(KeywordsSearchActivity.this, KeywordsSearchResultActivity.class, bundle);
				}
				else{
					
					MyToast.show(KeywordsSearchActivity.this, "请输入要搜索的内容");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.btn_back: //返回键

			finish();
			break;
		
		case R.id.keywords_search_hotsearch_clear_textview://清空历史搜索

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("提示");

			builder.setMessage("确定清空历史搜索?");

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {

							try {

								String sql = "delete from map_history_search";  
								// Deletes every history row, then clears the shown list to match;
								// if the delete throws, the list is left as it was.
								db.execSQL(sql);
								
								historySearchLayout.removeAllViews();
							} catch (Exception e) {
								
								MyToast.show(KeywordsSearchActivity.this, "清空失败，请重试");
							}

							MyToast.show(KeywordsSearchActivity.this, "历史搜索已清空");
						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {

							dialog.dismiss();
						}
					});

			builder.show();
			break;
		}
	}
	
	public void createHistorySearch(){
		
	HistorySearchDatabaseHelper database = new HistorySearchDatabaseHelper(this);
	
	// Each call opens the database through a new helper and replaces db; onCreate and onRestart
	// both reach here through initData.
	db = database.getReadableDatabase();

	// Newest first, at most ten, matching the limit the search handler keeps.
	Cursor cursor = db.rawQuery("select * from map_history_search order by id desc limit 10", null);
	
	// Clears earlier entries so a rerun from onRestart rebuilds the list instead of appending to
	// it.
	historySearchLayout.removeAllViews();
	
	while(cursor.moveToNext()){
		
		String text = cursor.getString(1);
		
		/*将历史搜索记录的内容添加到linearlayout上*/
		historySearchLayout.addView(createTextView(text));
	}
}
	
	@Override
	protected void onDestroy() {
	    
		// Guards against db never having been opened or already being closed.
		if(db!=null && db.isOpen()){
			db.close();
		}
		
		super.onDestroy();
	}
	
	/**
	 * Builds one centered gray history entry. The captured text is sent unchanged as MAP_KEYWORD,
	 * so tapping it searches that keyword again without touching the history order.
	 */
	public TextView createTextView(final String text){
		
		TextView textView = new TextView(KeywordsSearchActivity.this);
		
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		textParams.setMargins(0, 10, 0, 0);
		
		textView.setLayoutParams(textParams);
		
		textView.setText(text);
		
		textView.setTextColor(getResources().getColor(R.color.gray));
		
		textView.setTextSize(14);
		
		textView.setGravity(Gravity.CENTER);
		
		textView.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
				bundle.putString(KeywordsSearchResultActivity.MAP_KEYWORD, text);
				IntentUtil.redirectToNextActivity(KeywordsSearchActivity.this, KeywordsSearchResultActivity.class, bundle);
			}
		});	
		
		return textView;
	}

	@Override
	protected void onRestart() {

		super.onRestart();
		// Reloads history when the user comes back, for example from the result screen, so the
		// latest search shows at the top.
		this.initData();
	}
}
