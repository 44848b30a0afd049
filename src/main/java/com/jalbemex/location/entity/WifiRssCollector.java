/*
 * Aggregates Wi-Fi scan results per access point between drains: addScanResults sums signal levels
 * and counts sightings per normalized BSSID, and drainEntries turns each sum into an average and
 * empties the map.
 */
package com.jalbemex.location.entity;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiRssCollector {
	private static WifiRssCollector instance = null;

	private Map<String,MacRssEntity> rssByMac = new HashMap<String,MacRssEntity>();
	
	public static synchronized WifiRssCollector getInstance() {
		if (instance == null){
			instance = new WifiRssCollector();
		}
		return instance;
	}

	private WifiRssCollector() {

	}
	
	public void addScanResults(List<ScanResult> scanInfo) {
		synchronized (this) {
			if (scanInfo == null)
				return;
			for (ScanResult result:scanInfo) {				
					// Stripping colons and upper-casing makes aa:bb:cc:dd:ee:ff and AABBCCDDEEFF
					// one key; the band comes from the first sighting only, channel_5 above 3000
					// MHz and otherwise channel_24.
					String mac = result.BSSID.replace(":", "").toUpperCase();
					int rss = result.level;
					MacRssEntity.SourceType frequenceType = result.frequency>3000?MacRssEntity.SourceType.channel_5:MacRssEntity.SourceType.channel_24;
					if(rssByMac.containsKey(mac)){
						rssByMac.get(mac).rss += rss;
						rssByMac.get(mac).count ++;
					}else{
						rssByMac.put(mac, new MacRssEntity(mac, rss, frequenceType));
					}					
				}
			}
		}
	
	public List<MacRssEntity> drainEntries(){
		List<MacRssEntity> retFloats = new ArrayList<MacRssEntity>();
		synchronized(this){
			for(String m:rssByMac.keySet()){
				MacRssEntity ap = rssByMac.get(m);
				if(ap.count != 0){
					// The stored objects themselves are returned, with rss replaced by the sum
					// divided by count and count reset to 1, so each reads as a single averaged
					// sample.
					ap.rss /= ap.count;
					ap.count = 1;
					retFloats.add(ap);
				}
			}
			rssByMac.clear();
		}
				
		return retFloats;
	}
	
	public void clearMap(){
		rssByMac.clear();
		rssByMac = new HashMap<String,MacRssEntity>();
	}
	
	

}
