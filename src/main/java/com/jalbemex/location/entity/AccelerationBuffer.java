/*
 * Keeps one shared, bounded list of formatted three-axis samples that callers append to and
 * periodically drain as a single string.
 */
package com.jalbemex.location.entity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AccelerationBuffer {
	private static final int MAX_SIZE = 100;
	private static AccelerationBuffer instance = null;
	private List<String> samples;
	
	public static synchronized AccelerationBuffer getInstance(){
		if (instance == null){
			instance = new AccelerationBuffer();
		}
		return instance;
	}
	
	private AccelerationBuffer(){
		this.samples = new ArrayList<String>();
	}
	
	public void addSample(float[] acc){
		synchronized(this){			
			String accStr = new DecimalFormat("###.##").format(acc[0])+"$"+new DecimalFormat("###.##").format(acc[1])+"$"+new DecimalFormat("###.##").format(acc[2]);
			samples.add(accStr);
			// Past 100 entries the oldest sample is dropped, so a drain returns at most the latest
			// 100.
			if (samples.size() > MAX_SIZE){
				samples.remove(0);
			}
		}		
	}
	
	public String drainSamples(){
		String retList = "";
		synchronized(this){
			for (String it: samples){
					// Each sample becomes "#x$y$z", e.g. {1.234f, 0f, -2f} drains as "#1.23$0$-2";
					// an empty buffer drains as "".
					retList += "#" + it;
			}
			samples.clear();
			samples = new ArrayList<String>();
		}
		return retList;
	}
}
