/*
 * Builds a floor map's .imap download address from a base URL, a build id and a floor id, then
 * checks storage and network before passing the build, the floor and the registered finish
 * listener to RMDownLoadMapUtil.downloadMap. All state is held in static fields, so each call
 * overwrites the previous ids, and setFinishListener must run before downloadMap for the listener
 * to be passed on.
 */
package com.jalbemex.frm.filedown;

import android.content.Context;

import com.jalbemex.frm.data.DownloadMessage;
import com.jalbemex.frm.utils.Handlerlist;

public class DownImap {
	static String mfloor;
	static String imapUrl;
	static String buildId;
	static int loadState = 0;
	private static OnMapDownLoadFinishListener finishListener;
	
	public interface OnMapDownLoadFinishListener {
		void OnMapDownLoadFinish();
	}
	
	public static void setFinishListener(OnMapDownLoadFinishListener listener) {
		finishListener = listener;
	}
	
	public static void downloadMap(Context context, String url, String buildid, String floorid){
		buildId = buildid;
		mfloor = floorid;
		
		imapUrl = new StringBuilder(String.valueOf(url))
		.append("map_2/")
		.append(buildId)
		.append("_")
		.append(mfloor)
		.append(".imap").toString();
		
		// Both failure notifications carry this message so that the receiver can tell which build
		// and floor failed.
		DownloadMessage downMessage = new DownloadMessage(0, buildId, mfloor);
		if (!DownUtil.isExternalStorageMounted()) {
			// 存储卡不可用
			Handlerlist.getInstance().notifications(104, 1, 901, downMessage);
			return;
		}
		if (!DownUtil.isNetworkAvailable(context)) {
			// 网络不可用
			Handlerlist.getInstance().notifications(104, 1, 902, downMessage);
			return;
		}
		RMDownLoadMapUtil.downloadMap(buildId, mfloor, finishListener);
	}

}
