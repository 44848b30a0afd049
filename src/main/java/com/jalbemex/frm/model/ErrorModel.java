/*
 * Reads the error element of an XML reply and turns its text into a numeric code.
 */
package com.jalbemex.frm.model;

import com.jalbemex.frm.utils.XmlHelper;

import org.w3c.dom.Element;

public class ErrorModel {
    private String mErrorCode;

    public ErrorModel(String data) throws Exception {
        Element ele = XmlHelper.parse(data);
        mErrorCode = XmlHelper.getString(ele, "error");
    }

    /**
     * Returns -1 when the text is null, has no "_" or has a non-integer prefix; for example
     * "12_timeout" gives 12.
     */
    public int getErrorCode() {
        int code = -1;
        try {
            // the numeric code is the part before the first "_"
            String realCode = mErrorCode
                    .substring(0, mErrorCode.indexOf("_"));
            code = Integer.valueOf(realCode);
        } catch (Exception e) {
        }
        return code;
    }
}
