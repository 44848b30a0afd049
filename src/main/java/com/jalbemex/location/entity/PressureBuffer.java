/*
 * Singleton that keeps the latest pressure readings, at most 30, and returns them as a new list
 * from drainPressures, which empties the buffer under the lock that addPressure also takes.
 */
package com.jalbemex.location.entity;

import java.util.ArrayList;
import java.util.List;

public class PressureBuffer {
	private static final int MAX_PRESSURES = 30;
	private static PressureBuffer instance = null;

	private List<Float> pressures = new ArrayList<Float>();

	public static synchronized PressureBuffer getInstance() {
		if (instance == null){
			instance = new PressureBuffer();
		}
		return instance;
	}

	private PressureBuffer() {

	}

	public void addPressure(float pre) {
		synchronized (this) {
			pressures.add(pre);
			// Removing index 0 drops the oldest reading once a 31st arrives.
			if (pressures.size() > MAX_PRESSURES)
				pressures.remove(0);
		}
	}

	public List<Float> drainPressures(){
		List<Float> retFloats = new ArrayList<Float>();
		synchronized(this){
			retFloats.addAll(pressures);
			pressures.clear();
		}
				
		return retFloats;
	}

}
