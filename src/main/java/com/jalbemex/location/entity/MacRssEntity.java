/*
 * Accumulates the signal readings of one transmitter address; the constructor counts its first
 * reading, so count starts at 1.
 */
package com.jalbemex.location.entity;

/**
 * 一个 MAC 的信号强度累计
 */
public class MacRssEntity {

	public enum SourceType {
		ibeacon, channel_24, channel_5
	}

	public String mac;

	/** Sum of the readings until drained, then their average. */
	public int rss;

	public int count;

	public SourceType type;

	public MacRssEntity(String mac, int rss, SourceType type) {
		this.mac = mac;
		this.rss = rss;
		this.type = type;
		this.count = 1;
	}
}
