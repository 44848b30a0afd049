package com.jalbemex.location.common;

/**
 * Selects whether positions come from the server, offline data, data collection or replay.
 */
public enum Mode {
	/** 默认模式 */
	DEFAULT,
	/** 服务器定位 */
	ONLINE_POSITION,
	/** 离线定位 */
	OFFLINE_POSITION,
	/** 采集离线数据 */
	COLLECT_OFFLINE_DATA,
	/*** 回放采集数据用 */
	RUN_OFFLINE_DATA
}
