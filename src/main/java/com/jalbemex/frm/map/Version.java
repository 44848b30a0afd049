/*
 * Holds the version numbers and settings for one map package: two int flags read back as booleans,
 * a download URL, version text, feature notes and an optional device ID list. Only the two version
 * numbers are set at construction; everything else arrives through setters, and isImeiAllowed uses
 * the ID list to decide whether a given device may take this version.
 */
package com.jalbemex.frm.map;

import com.jalbemex.frm.utils.Utils;

import java.io.Serializable;

public class Version implements Serializable {

	private static final long serialVersionUID = 2805207984291986937L;

	private int dataVersion;
	private int mapVersion;
	private int forceUpdate;
	private int remindNew;
	private String url;
	private String version;
	private String features;
	private String[] imeis;
	
	public Version(int dataVersion, int mapVersion) {
		this.dataVersion = dataVersion;
		this.mapVersion = mapVersion;
	}
	
	public int getDataVersion() {
		return dataVersion;
	}

	public int getMapVersion() {
		return mapVersion;
	}

	public void setRemindNew(int remindNew) {
		this.remindNew = remindNew;
	}

	public boolean isRemindNew() {
		// Only the exact value 1 counts as true; 0, 2 or an unset field all read as false.
		return remindNew == 1;
	}
	
	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
	
	public boolean isForceUpdate() {
		// Same rule as isRemindNew: only 1 is true.
		return forceUpdate == 1;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public String getFeatures() {
		return features;
	}
	
	public String getApkName() {
		// For example, version "2.1" gives "2.1.apk"; if version was never set, %s formats null as
		// "null.apk".
		return String.format("%s.apk", version);
	}
	
	public void setImeis(String[] imeis) {
		this.imeis = imeis;
	}
	
	public boolean isImeiAllowed(String imei) {
		boolean ret = false;
		// A null or empty list allows every caller, even one passing a null or empty imei.
		if (this.imeis == null || this.imeis.length == 0) {
			ret = true;
		} else if (!Utils.isEmpty(imei)){
			for (String s : imeis) {
				if (imei.equals(s)) return true;
			}
		}
		return ret;
	}
}
