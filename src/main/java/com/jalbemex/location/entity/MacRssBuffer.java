/*
 * Aggregates RSS readings per MAC in a shared singleton map: each add sums into that MAC's entry,
 * and a drain turns the sums into averages, returns them and empties the map.
 */
package com.jalbemex.location.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MacRssBuffer {
	private static MacRssBuffer instance = null;
	private Map<String, MacRssEntity> rssByMac;

	public static synchronized MacRssBuffer getInstance() {
		if (instance == null) {
			instance = new MacRssBuffer();
		}
		return instance;
	}

	private MacRssBuffer() {
		this.rssByMac = new HashMap<String, MacRssEntity>();
	}

	public void addBeacon(MacRssEntity beacon) {
		synchronized (this) {
			String mac = beacon.mac;
			int rssi = beacon.rss;

			// A repeat MAC adds to the stored sum and count; a new MAC gets a fresh ibeacon entry
			// rather than the passed object.
			if (rssByMac.containsKey(mac)) {
				rssByMac.get(mac).rss += rssi;
				rssByMac.get(mac).count++;
			} else {
				rssByMac.put(mac,new MacRssEntity(mac,rssi,MacRssEntity.SourceType.ibeacon));
			}

		}
	}

	/**
	 * Discards all accumulated readings without returning them.
	 */
	public void reset(){
		rssByMac.clear();
		rssByMac = new HashMap<String, MacRssEntity>();
	}
	
	public List<MacRssEntity> drainBeacons() {
		List<MacRssEntity> retFloats = new ArrayList<MacRssEntity>();
		synchronized (this) {
			for (String m : rssByMac.keySet()) {
				MacRssEntity ap = rssByMac.get(m);
				if (ap.count != 0) {
					// Turns the running sum into a mean, e.g. -60 and -70 summed to -130 with
					// count 2 become -65, and sets count to 1; entries with count 0 are skipped.
					ap.rss = ap.rss / ap.count;
					ap.count = 1;
					retFloats.add(ap);
				}
			}
			rssByMac.clear();
		}
		return retFloats;
	}
}
