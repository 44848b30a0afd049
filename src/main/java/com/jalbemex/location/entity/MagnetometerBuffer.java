/*
 * Singleton that keeps at most 100 recent three-axis samples as text and returns them joined into
 * one string on flush, storing the flush time in the public time field.
 */
package com.jalbemex.location.entity;

import com.jalbemex.location.util.UtilLoc;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MagnetometerBuffer {
	private static final int MAX_SAMPLES = 100;
	private static MagnetometerBuffer instance = null;
	
	
	public long time;
	private List<String> samples = new ArrayList<String>();

	public static synchronized MagnetometerBuffer getInstance() {
		if (instance == null){
			instance = new MagnetometerBuffer();
		}
		return instance;
	}

	private MagnetometerBuffer() {

	}

	public void addSample(float[] mag) {
		synchronized (this) {
			String accStr = new DecimalFormat("###.##").format(mag[0]) + "$"
					+ new DecimalFormat("###.##").format(mag[1]) + "$"
					+ new DecimalFormat("###.##").format(mag[2]);
			samples.add(accStr);
			if (samples.size() > MAX_SAMPLES)
				samples.remove(0);
		}
	}
	
	public String flushSamples(){
		String retList = "";
		synchronized(this){	
			for(String it:samples){
				// Each sample is x$y$z with at most two decimals, prefixed by #, so two samples
				// give #a$b$c#d$e$f and an empty buffer gives an empty string.
				retList = retList + "#" + it;
			}
			samples.clear();
			samples = new ArrayList<String>();
		}
		time = UtilLoc.getTimestamp();
		return retList;
	}

}
