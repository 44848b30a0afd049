/*
 * Process-wide singleton that keeps the newest float arrays passed to addAngle, at most 30, and
 * hands them over as one batch through drainAngles, which empties the buffer under the same lock.
 */
package com.jalbemex.location.entity;

import java.util.ArrayList;
import java.util.List;

// 角度数据缓存
public class AngleBuffer {
	private static final int MAX_ANGLES = 30;
	private static AngleBuffer instance = null;

	private List<float[]> angles = new ArrayList<float[]>();

	public static synchronized AngleBuffer getInstance() {
		if (instance == null){
			instance = new AngleBuffer();
		}
		return instance;
	}

	private AngleBuffer() {

	}

	public void addAngle(float[] ang) {
		synchronized (this) {
			angles.add(ang);
			// Removing index 0 drops the oldest entry, so after a 31st add the newest 30 remain.
			if (angles.size() > MAX_ANGLES)
				angles.remove(0);
		}
	}

	public List<float[]> drainAngles(){
		List<float[]> retFloats = new ArrayList<float[]>();
		synchronized(this){
			retFloats.addAll(angles);
			angles.clear();
			angles = new ArrayList<float[]>();
		}
				
		return retFloats;
	}

}
