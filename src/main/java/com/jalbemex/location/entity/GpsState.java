/*
 * Tracks whether GPS is treated as undecided, fixed or lost, as an integer state held by one
 * lazily created instance. Satellite counts and signal-to-noise values come from outside, and each
 * RMLocation passed to onResult is copied into a short history and may move the state to fixed.
 * refreshState uses that history, the SNR list and the open-sky flag to move a fixed state to
 * lost. decideInitialState picks the first state from whether an RMLocation or a platform Location
 * arrived first, once four seconds have passed since startTime.
 */
package com.jalbemex.location.entity;

import android.location.Location;

import java.util.ArrayList;

/**
 * GPS状态
 */
public class GpsState {
	private static final long SENSOR_TIMEOUT_MS = 10000;
	
	/**
	 * Values held in state; onResult only ever sets FIXED, from any state, and refreshState only
	 * moves FIXED to LOST.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_FIXED = 1;
	public static final int STATE_LOST = 2;

	private static GpsState instance = null;// 单例
	private int satelliteCount = 0;// 卫星数
	private Location location = null;// GPS rm_locate
	private RMLocation lastResult = null;// rm_locate_strategy组件解算结果
	private long startTime = 0;// gps状态开始时间
	private long firstResultTime = 0;
	private long firstLocationTime = 0;
	private boolean hasGoodFix = false;
	private int state; // 0: none, 1: fixed, 2: lost
	private boolean openSky = false;
	private long stateChangeTime = System.currentTimeMillis();// GPS状态最后一次变化的时间

	// 信噪比
	private ArrayList<Float> snrList = new ArrayList<Float>();

	/**
	 * Holds copies of at most five recent results, oldest first.
	 */
	private ArrayList<RMLocation> resultHistory = new ArrayList<RMLocation>();

	public static synchronized GpsState getInstance() {
		if (instance == null)
			instance = new GpsState();
		return instance;
	}

	private GpsState() {
		state = STATE_NONE;
	}

	// 信噪比小于某值的卫星计数
	public int countSnrBelow(int limit) {
		int ret = 0;
		for (int i = 0; i < snrList.size(); i++) {
			// The comparison is strict, so with limit 30 a value of exactly 30 is counted by
			// neither this method nor countSnrAbove.
			if (snrList.get(i) < limit)
				ret++;
		}
		return ret;
	}

	// 信噪比大于某值的卫星计数
	public int countSnrAbove(int limit) {
		int ret = 0;
		for (int i = 0; i < snrList.size(); i++) {
			if (snrList.get(i) > limit)
				ret++;
		}
		return ret;
	}

	// 返回卫星数
	public int getSatelliteCount() {
		return satelliteCount;
	}

	// 设置卫星数
	public void setSatelliteCount(int satelitesCount) {
		this.satelliteCount = satelitesCount;
	}

	// 返回卫星信噪比数组
	public ArrayList<Float> getSnrList() {
		return snrList;
	}

	// 设置卫星信噪比数组
	public void setSnrList(ArrayList<Float> snrList) {
		synchronized (this) {
			// Copying means later changes to the caller's list do not reach this object.
			this.snrList = new ArrayList<Float>(snrList);
		}
	}

	public void refreshState(){
		// Open sky is switched on once more than ten seconds have passed since the last recorded
		// state change, and stays on until setOpenSky clears it.
		if ((System.currentTimeMillis() - stateChangeTime) > SENSOR_TIMEOUT_MS)
			openSky = true;
		synchronized (this) {
			if (state == STATE_FIXED && lastResult != null) {
				// 当前是定位状态；历史结果全部不佳且至少5个时满足条件1
				boolean flg1 = true;
				int cnt = 0;
				// flg1 survives only if five entries were checked and none had error 0 with
				// accuracy 12 or less; the loop stops at the first good entry, so with at most
				// five entries all five must be bad.
				if (resultHistory != null && resultHistory.size() > 0) {
					for (int i = 0; i < resultHistory.size(); i++) {
						if (resultHistory.get(i).error == 0 && resultHistory.get(i).accuracy <= 12) {
							flg1 = false;
							break;
						}
						cnt++;
					}
				}

				if (cnt < 5) {
					flg1 = false;
				}

				if (openSky) {
					// 第1个条件
					boolean flg2 = false;
					// Under open sky the state drops to lost if flg1 holds, or if two satellites
					// exceed SNR 30 or one exceeds 35 while the two newest history entries both
					// carry a nonzero error.
					if ((countSnrAbove(30) >= 2) || (countSnrAbove(35) >= 1)) {
						if (resultHistory.size() > 1) {
							if (resultHistory.get(resultHistory.size() - 1).error != 0
									&& resultHistory.get(resultHistory.size() - 2).error != 0)
								flg2 = true;
						}
					}

					if (!flg1 && !flg2) {
						// 保持定位状态
					} else {
						// 转换成功
						state = STATE_LOST;// 设置为miss状态
					}
				}else{
					// 第1个条件
					boolean flg2 = false;
					// Without open sky any one of four tests drops to lost, and flg4 depends on
					// SNR counts alone, so two satellites above 30 suffice whatever the last
					// result was.
					if ((countSnrAbove(30) >= 3) || (countSnrAbove(35) >= 2)) {
						if (lastResult.accuracy > 12 || lastResult.error != 0)
							flg2 = true;
					}
					// 第2个条件
					boolean flg3 = false;
					if (countSnrAbove(30) >= 1) {
						if (lastResult.accuracy >= 16 || lastResult.error != 0)
							flg3 = true;
					}

					// 第3个条件
					boolean flg4 = false;
					if (countSnrAbove(30) >= 2 || countSnrAbove(35) >= 1) {
						flg4 = true;
					}

					if (!flg1 && !flg2 && !flg3 && !flg4) {
						// 保持定位状态
					} else {
						// 转换成功
						state = STATE_LOST;// 设置为miss状态
					}
					
					

				}

			}

		}
	}
	
	// 清除卫星信噪比数组
	public void clearSnrList() {
		synchronized (this) {
			this.snrList.clear();
		}
	}
	
	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
		if(firstLocationTime == 0)
			firstLocationTime = System.currentTimeMillis();
	}

	public int getState() {
		return state;
	}

	public void setState(int build) {
		this.state = build;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setStateChangeTime(long timestampGpsStateChange) {
		this.stateChangeTime = timestampGpsStateChange;
	}

	public void onResult(RMLocation m_mockResult) {
		synchronized (this) {
			lastResult = m_mockResult;
			// The first result is always stored; later ones only when their timestamp differs from
			// the newest stored entry.
			if (resultHistory != null && resultHistory.size() == 0)
				resultHistory.add(new RMLocation(m_mockResult));
			else if (resultHistory != null && resultHistory.size() > 0) {
				if (resultHistory.get(resultHistory.size() - 1).timestamp != m_mockResult.timestamp) {
					// 仅仅当新来的结果与最新的结果的时间戳不一样时才加入历史
					resultHistory.add(new RMLocation(m_mockResult));
				}
			}
			// Trimming once the size reaches six keeps at most five entries.
			if (resultHistory != null && resultHistory.size() >= 6)
				resultHistory.remove(0);
				
			// firstResultTime takes the result's own timestamp, while setLocation stamps
			// firstLocationTime with the wall clock; decideInitialState compares the two.
			if (firstResultTime == 0)
				firstResultTime = m_mockResult.timestamp;
			if (m_mockResult.accuracy < 12)
				hasGoodFix = true;

			// Every path into the fixed state needs error 0; under open sky either at most one
			// satellite above SNR 25 or accuracy below 18 is enough.
			if (openSky) {
				// 第1个条件
				boolean flg1 = false;
				if (lastResult.error == 0 && countSnrAbove(25) <= 1)
					flg1 = true;

				// 第2个条件
				boolean flg2 = false;
				if (lastResult.error == 0 && lastResult.accuracy < 18) {
					flg2 = true;
				}

				if (flg1 || flg2) {
					// 转换成功
					state = STATE_FIXED;// 设置为定位状态
				} else {
					// 保持miss状态
				}
			} else {
				
				// Without open sky the accuracy limit tightens with the SNR cap: any accuracy with
				// at most one satellite above 25, at most 12 with one above 26, or at most 6 with
				// one above 30. Accuracy 5 with SNRs 28, 28 and 31 counts 3 above 25 and 26 but 1
				// above 30, so flg3 makes it fixed.
				boolean flg1 = false;
				if (lastResult.error == 0 && countSnrAbove(25) <= 1)
					flg1 = true;

				// 第2个条件
				boolean flg2 = false;
				if (lastResult.error == 0 && lastResult.accuracy <= 12 && countSnrAbove(26) <= 1) {
					flg2 = true;
				}

				// 第3个条件
				boolean flg3 = false;
				if (lastResult.error == 0 && lastResult.accuracy <= 6 && countSnrAbove(30) <= 1) {
					{
						flg3 = true;
					}
				}

				if (flg1 || flg2 || flg3) {
					// 转换成功
					state = STATE_FIXED;// 设置为定位状态
				} else {
					// 保持miss状态
				}
			}
		}
	}

	/**
	 * Acts only while the state is none; a call within four seconds of startTime changes nothing,
	 * so it takes effect only on a later call.
	 */
	public void decideInitialState() {
		if (state == STATE_NONE) {
			// 如果当前GPS为未定状态
			if (System.currentTimeMillis() - startTime < 4 * 1000)
				return;// 首次进入时，先等几秒。

			// Result first or result only gives fixed; location only, or location first with no
			// result of accuracy below 12, gives lost; location first with such a result gives
			// fixed. Equal nonzero times match no branch and the state stays none.
			if ((firstResultTime != 0 && firstLocationTime == 0) || (firstResultTime != 0 && firstLocationTime != 0 && firstResultTime < firstLocationTime)) {
				// 如果定位结果只收到了定位服务的结果，或者收到的定位服务结果早于GPS rm_locate strategy的结果
				state = STATE_FIXED;
			} else if ((firstResultTime == 0 && firstLocationTime != 0) || (firstResultTime != 0 && firstLocationTime != 0 && firstLocationTime < firstResultTime && !hasGoodFix)) {
				// 如果定位结果只收到了GPS
				// rm_locate，或者GPS结果先到，而且并没有出现GOODFIX结果下发过
				state = STATE_LOST;
			} else if (firstResultTime != 0 && firstLocationTime != 0 && firstLocationTime < firstResultTime && hasGoodFix) {
				// 有GOODFIX下发过，则选择定位服务结果下发
				state = STATE_FIXED;
			} else {
				// 都没收到，初始状态
				state = STATE_NONE;
			}
			// Cleared after every decision, including one that leaves the state at none.
			hasGoodFix = false;
		}
	}

	public void setOpenSky(boolean isBuildHasOpenSquare) {
		this.openSky = isBuildHasOpenSquare;
	}

	
}
