/*
 * On each connectivity broadcast, hands the received context to BetterHttp and then asks it to
 * refresh its proxy settings.
 */
package com.altafen.app2.framework.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变更广播接收器。<br/>
 * ‘android.net.conn.CONNECTIVITY_CHANGE’网络状态变更时接收者。
 * 
 */
public class ConnectionChangedBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		BetterHttp.setContext(context);
		BetterHttp.updateProxySettings();
	}

}
