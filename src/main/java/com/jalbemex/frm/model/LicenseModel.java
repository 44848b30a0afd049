/*
 * Takes the text of the key element from an XML reply in the constructor and returns it unchanged.
 */
package com.jalbemex.frm.model;

import com.jalbemex.frm.utils.XmlHelper;

import org.w3c.dom.Element;

public class LicenseModel {
	private String licenseKey;
	public LicenseModel(String data) throws Exception {
		Element ele = XmlHelper.parse(data);
		licenseKey = XmlHelper.getString(ele, "key");
	}
	public String getLicenseKey() {
		return licenseKey;
	}

}
