/*
 * Plain mutable holder of beacon fields: identifiers, signal strength, transmit power, address and
 * name.
 */
package com.jalbemex.location.entity;

public class BeaconInfo {
	public String  uuid;
	public int     major, minor, rssi;
	public int     txPower;
	public String  address;
	public String  name;
}
