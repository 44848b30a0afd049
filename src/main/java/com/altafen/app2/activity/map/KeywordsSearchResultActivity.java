/*
 * Runs a keyword search over the network for the current building and shows the hits grouped by
 * floor. initData reads the keyword from the intent and shows an error text when there is no
 * network; otherwise it calls NetworkService.searchKeyword. The completion callback parses the
 * reply into POIs, groups them into poisMap and floorAddStr, and sends updateUIMessage to
 * myHandler. The handler then builds a row for the current floor and one row per found floor in
 * MapConfig.floorStrs order, each opening MapActivity with every POI and the chosen floor.
 */
package com.altafen.app2.activity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.unionmerchant.PromotionActivityManager;
import com.altafen.app2.util.CommonUtils;
import com.altafen.app2.util.MapUtils;
import com.jalbemex.frm.data.POI;
import com.jalbemex.frm.model.POIModel;
import com.jalbemex.frm.network.NetworkService;
import com.jalbemex.frm.network.NetworkTask;
import com.jalbemex.frm.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KeywordsSearchResultActivity extends BaseActivity {

	/*关键字搜索结果界面*/
	
	private TextView emptyTextView;// 空文字
	
	private LinearLayout contentLayout;//内容box
	
	private LinearLayout currentFloorLayout;//当前楼层数据box
	
	private LinearLayout allFloorLayout;//所有楼层数据box
	
	private LinearLayout loadingLayout;//loading box
	
	/**
	 * All POIs from the reply; every row passes this full list to MapActivity, not just its own
	 * floor's share.
	 */
	private ArrayList<POI> mPois;
	
	/**
	 * Maps each floor name to the POIs grouped under it; built in the completion callback and read
	 * by the handler.
	 */
	private Map<String, ArrayList<POI>> poisMap;
	
	/**
	 * The group currently being filled while walking mPois.
	 */
	private ArrayList<POI> prePois;
	
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Floor of the previous POI during grouping; it starts empty, so a POI with a non-empty floor
	 * opens the first group.
	 */
	private String floorStr = "";
	
	private String floorAddStr = "";
	
	private static final int updateUIMessage = 0;
	
	private Handler myHandler;
	
	/**
	 * Floor of the current-floor row, read when that row is tapped.
	 */
	private String keyStr;
	
	private String keyStr2;
	
	private String keyword;
	
	/**
	 * Extra key shared with KeywordsSearchActivity; both sides must use this constant for the
	 * keyword to arrive.
	 */
	public final static String MAP_KEYWORD = "keword";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 将Activity添加到管理器中
		PromotionActivityManager.addActivity(this);
		
		this.putContentView(R.layout.map_keywords_search_result, R.string.map_kewords_search_result_title);
		
		// Must come before initData, whose completion callback sends to myHandler.
		initHandler();
		
		this.initView();
		
		this.initData();
		
		returnPrevious(this);
	}
	
	private void initView(){
		
		emptyTextView = (TextView)this.findViewById(R.id.map_keywords_search_result_empty_text);
		
		contentLayout = (LinearLayout)this.findViewById(R.id.map_keywords_search_result_layout);
		
		currentFloorLayout = (LinearLayout)this.findViewById(R.id.map_keywords_search_result_currentfloor_layout);
		
		allFloorLayout = (LinearLayout)this.findViewById(R.id.map_keywords_search_result_allfloor_layout);
		
		loadingLayout = (LinearLayout)this.findViewById(R.id.loading);
		
		mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void initData() {

		Bundle bundle = getIntent().getExtras();
		// The caller supplies the trimmed keyword under MAP_KEYWORD.
		keyword = bundle.getString(MAP_KEYWORD);
		
		String buildid = MapConfig.buildId;

		// 判断是否有网
		if (!CommonUtils.isnetWorkAvilable(this)) {
			
			loadingLayout.setVisibility(View.GONE);
			emptyTextView.setText(R.string.network_error);
			emptyTextView.setVisibility(View.VISIBLE);

		} else {
			// 执行网络任务

			NetworkService.searchKeyword(buildid, keyword,
					new NetworkTask.OnNetworkTaskPrepareListener() {

						@Override
						public void onNetworkTaskPrepare() {

						}
					}, new NetworkTask.OnNetworkTaskCompleteListener() {

						@Override
						public void onNetworkTaskComplete(String result) {

							// An empty reply is shown as a timeout rather than as zero results,
							// which have their own message below.
							if (Utils.isEmpty(result)) {
								// 数据为空
								loadingLayout.setVisibility(View.GONE);
								emptyTextView.setText(R.string.network_outtime);
								emptyTextView.setVisibility(View.VISIBLE);

							} else {
								// 有数据
								try {
									POIModel model = new POIModel(result);
									
									// An empty POI list shows the no-data text instead.
									if(model.getPOIs().size() != 0){
										// 搜索成功有数据
										loadingLayout.setVisibility(View.GONE);
										
										contentLayout.setVisibility(View.VISIBLE);
										
										mPois = model.getPOIs();
										poisMap = new HashMap<String, ArrayList<POI>>();
										
										// Groups runs of POIs by floor: a new list starts only
										// when the floor differs from the previous POI's. For
										// floors F1, F1, F2 this gives {F1: 2 POIs, F2: 1 POI} and
										// floorAddStr "F1,F2,". If a floor shows up again after
										// another one, put replaces its earlier list and the floor
										// is appended again.
										for(int i=0;i<mPois.size();i++){
											if(!floorStr.equals(mPois.get(i).getFloor())){
												floorStr = mPois.get(i).getFloor();
												
												prePois = new ArrayList<POI>();
												poisMap.put(floorStr, prePois);
												// This comma-terminated list lets the handler test a
												// floor with contains("," + floor + ",") after a
												// leading comma. For example, ",A,B," contains ",B,".
												floorAddStr += floorStr + ",";
											}
											prePois.add(mPois.get(i));
										}
										
										// Rendering is handed to myHandler, which was created in
										// onCreate on the UI thread, so all view work runs there.
										Message msg = new Message();
										msg.what = updateUIMessage;
										myHandler.sendMessage(msg);
										
									}else{
										//无数据
										loadingLayout.setVisibility(View.GONE);
										
										emptyTextView.setText(R.string.map_kewords_search_no_data);
										emptyTextView.setVisibility(View.VISIBLE);
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
		}

	}
	
	private void initHandler() {
		
		myHandler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				
				switch(msg.what){
				case updateUIMessage://更新UI
					
					// Cleared first so a repeated message does not stack rows.
					currentFloorLayout.removeAllViews();
					
					for(String tmpKey : poisMap.keySet()){
						// The current floor id is turned into the same floor string form used as
						// poisMap keys, so at most one key matches.
						String floor = MapUtils.parseFloorToString(MapConfig.floorId);
						if(floor.equals(tmpKey)){//当前楼层数据
							keyStr = tmpKey;
							
							View searchResultCurrentFloorView = mLayoutInflater.inflate(R.layout.map_keywords_search_result_currentfloor, null);
							TextView currentFloorTextView = (TextView)searchResultCurrentFloorView.findViewById(R.id.keywords_search_result_currentfloor_textview);
							TextView keywordTextView = (TextView)searchResultCurrentFloorView.findViewById(R.id.keywords_search_result_currentfloor_keyword);
							TextView searchResultNum = (TextView)searchResultCurrentFloorView.findViewById(R.id.keywords_search_result_currentfloor_result_num);
							
							currentFloorTextView.setText(tmpKey);
							keywordTextView.setText("\"" + keyword + "\"");
							// The count is the size of that floor's group; for example, 3 POIs
							// show as 约3个结果.
							searchResultNum.setText("约" + poisMap.get(tmpKey).size() +"个结果");
							
							searchResultCurrentFloorView.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// 跳转到搜索结果地图
									Intent intent = new Intent(KeywordsSearchResultActivity.this, MapActivity.class);
									intent.putExtra("map_pois", mPois);
									intent.putExtra("map_floor", keyStr);
									startActivity(intent);
								}
							});
							
							currentFloorLayout.addView(searchResultCurrentFloorView);
						}
					}
					
					for(String key : poisMap.keySet()){
						
						System.out.println("key= " + key + " and value= " + poisMap.get(key));
					}
					
					allFloorLayout.removeAllViews();
					
					String[] floorStrs = MapConfig.floorStrs;
					
					for(int i=0;i<floorStrs.length;i++){
						
						// The leading comma gives every name a comma on both sides, so "F1" cannot
						// match inside "F10". With floorAddStr "B1,F1," the test looks for ",F1,"
						// in ",B1,F1,".
						if(("," + floorAddStr).contains("," + floorStrs[i] + ",")){
							
							// Copied to a final local so each click listener keeps its own floor,
							// unlike the current-floor row, which reads the keyStr field.
							final String floorStr = floorStrs[i];
							
							View searchResultAllFloorView = mLayoutInflater.inflate(R.layout.map_keywords_search_result_allfloor_cell, null);
							TextView currentFloorTextView = (TextView)searchResultAllFloorView.findViewById(R.id.keywords_search_result_allfloor_textview);
							TextView keywordTextView = (TextView)searchResultAllFloorView.findViewById(R.id.keywords_search_result_allfloor_keyword);
							TextView searchResultNum = (TextView)searchResultAllFloorView.findViewById(R.id.keywords_search_result_allfloor_result_num);
							
							searchResultAllFloorView.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// 跳转到搜索结果地图
									Intent intent = new Intent(KeywordsSearchResultActivity.this, MapActivity.class);
									intent.putExtra("map_pois", mPois);
									intent.putExtra("map_floor", floorStr);
									startActivity(intent);
								}
							});
							
							currentFloorTextView.setText(floorStrs[i]);
							keywordTextView.setText("\"" + keyword + "\"");
							// poisMap has this floor as a key, because the grouping loop adds each
							// floor to floorAddStr and poisMap at the same time.
							searchResultNum.setText("约" + poisMap.get(floorStrs[i]).size() +"个结果");
							
							allFloorLayout.addView(searchResultAllFloorView);
						}
					}
					
					
					
					break;
				}
				
				super.handleMessage(msg);
			}
		};
		
	}
}
