/*
 * Holds two per-day counters for the shake feature: how many shakes are allowed today and how many
 * remain, both 0 until set.
 */
package com.altafen.app2.entity.home;

public class ShakeTimesInfo {
	private int TodayTotalTimes;
	private int TodayLeftTimes;

	public int getTodayTotalTimes() {
		return TodayTotalTimes;
	}

	public void setTodayTotalTimes(int todayTotalTimes) {
		TodayTotalTimes = todayTotalTimes;
	}

	public int getTodayLeftTimes() {
		return TodayLeftTimes;
	}

	public void setTodayLeftTimes(int todayLeftTimes) {
		TodayLeftTimes = todayLeftTimes;
	}
}
