/*
 * Handles broadcasts from the Baidu push service and keeps the latest push payload in
 * MySharedCache as a JSON-encoded BannerInfo. On a MESSAGE action, setBannerInfo parses the
 * custom-content extra and stores it, then a notification is posted that opens HomeStart when
 * tapped. On a notification CLICK action, only the payload is stored. Other code reads the stored
 * payload through getMessageData. setMessageData(null) clears it by writing an empty string, which
 * getMessageData then reports as null.
 */
package com.altafen.app2.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.Gson;
import com.altafen.app2.R;
import com.altafen.app2.activity.home.HomeStart;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.framework.cache.MySharedCache;
import com.altafen.app2.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
	public static final String TAG = PushMessageReceiver.class
			.getSimpleName();
	/**
	 * 推送消息数据
	 */
	private static final String PUST_MESSAGE_DATA_KEY = "PUST_MESSAGE_DATA";
	
	@Override
	public void onReceive(Context context, Intent intent) {
			
		// Each branch compares the action string with a fixed push-service action, and an intent
		// with any other action does nothing here.
		if(intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")){
			
			//在通知栏显示消息标题和内容	
			String message=intent.getExtras().getString("message_string");
			//初始化获取BannerInfo数据
			setBannerInfo(intent);

			//点击后自动清除
			//通知NotificationManager
			NotificationManager nm = (NotificationManager) context.
					getSystemService(Context.NOTIFICATION_SERVICE); 
			//声明Notification，构造函数的参数为（图标，提示文字，时间）
			Notification mNotification = new Notification(R.drawable.app_icon, message, System.currentTimeMillis()); 
			// Assigning the flag makes the notification disappear once the user taps it.
			mNotification.flags = Notification.FLAG_AUTO_CANCEL; 
			mNotification.defaults = Notification.DEFAULT_SOUND;
			//点击notification后调用的方法的设置
			Intent mIntent=new Intent();
			mIntent.setClass(context, HomeStart.class);
			// This receiver's context is not an activity, so NEW_TASK is needed for the
			// PendingIntent to start HomeStart.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			//点击notification后参数的设置
			PendingIntent mPositiveIntent=PendingIntent.getActivity(context, R.string.app_name,
					mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); 
			//设置通知栏显示的内容
			Notification.Builder builder = Notification.Builder.recoverBuilder(context, mNotification).setContentTitle(context.getResources().
					getString(R.string.app_name)).setContentText(message).setContentIntent(mPositiveIntent);
			// From Android O on, a notification must name a channel to be shown. Creating the
			// channel again with the same "push_message" ID does not add a second channel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				nm.createNotificationChannel(new NotificationChannel("push_message", "推送消息",
						NotificationManager.IMPORTANCE_DEFAULT));
				builder.setChannelId("push_message");
			}
			// The builder is built only after the channel ID is set, so the channel is part of the
			// result. The notification is then posted with the fixed ID R.string.app_name, so each
			// new message replaces the one already shown instead of adding another.
			mNotification = builder.build();
			//发起通知
			nm.notify(R.string.app_name, mNotification);
			
			
		}
		
		else if (intent.getAction().
				equals("com.baidu.android.pushservice.action.notification.CLICK")) {
			
			// A tap on a notification drawn by the push service only refreshes the cached payload,
			// without posting anything.
			setBannerInfo(intent);
 
		} else if (intent.getAction().
				equals("com.baidu.android.pushservice.action.RECEIVE")) {

			String method = intent.
					getStringExtra("method");
			
			int errorCode = intent.
					getIntExtra("error_msg", 0);
			
			String content = new String(intent.
					getByteArrayExtra("content"));
		}
		
	}	
	
	/**
	 * @use 获取消息推送的信息
	 * @return
	 */
	public static BannerInfo  getMessageData(){
		
		//获取缓存
		String messageData=
				MySharedCache.get(PUST_MESSAGE_DATA_KEY, "");
		// An empty cached string means nothing is stored, so null is returned.
		if(!StringUtil.isEmpty(messageData)){
			return new Gson().fromJson(messageData, BannerInfo.class);
		}
		
		return null;
	}
	
	/**
	 * @use 设置消息推送的信息
	 * 
	 * @param bannerInfo
	 */
	public static void setMessageData(BannerInfo bannerInfo){
		
		// A null argument writes an empty string, which getMessageData then treats as "no
		// message".
		if(bannerInfo!=null){
		MySharedCache.put(PUST_MESSAGE_DATA_KEY, new Gson().toJson(bannerInfo));
		}else{
			MySharedCache.put(PUST_MESSAGE_DATA_KEY, "");
		}
	}
	
	/**
	 * @use 解析json获取BannerInfo数据
	 */
	private void setBannerInfo(Intent intent ) {

		String content = intent.
				getExtras().getString("extra_extra_custom_content");
		// Missing or empty custom content leaves the previously cached payload as it was.
		if(!StringUtil.isEmpty(content)){
			
			try {
				
				// Every key is optional, and absent keys keep BannerInfo's defaults. For example,
				// {"BannerTitle":"Sale","ProductID":"A1"} sets only the title and the product ID.
				BannerInfo bannerInfo =  new BannerInfo();
				JSONObject json = new JSONObject(content);
				
				if(json.has("BannerTitle")){
					bannerInfo.setBannerTitle(
							json.getString("BannerTitle"));
				}
				if(json.has("PromotionSysNo")){
					bannerInfo.setPromotionSysno(
							json.getInt("PromotionSysNo"));		
				}			
				if(json.has("ProductID")){
					bannerInfo.setProductID(
							json.getString("ProductID"));	
				}		
				if(json.has("GroupBuySysNo")){
					bannerInfo.setGroupBuySysNo(
							json.getInt("GroupBuySysNo"));	
				}			
				if(json.has("Keywords")){		
					bannerInfo.setKeywords(
							json.getString("Keywords"));	
				}
				
				// Saving happens only after every present key has parsed. Malformed JSON, or a
				// non-numeric PromotionSysNo or GroupBuySysNo, throws JSONException before this
				// line, so the old cached payload stays.
				setMessageData(bannerInfo);
				
			} catch (JSONException e) {
			}
		}
	}

}
