/*
 * Splits the comma-separated con_list text of an XML reply into an array of suggestions.
 */
package com.jalbemex.frm.model;

import com.jalbemex.frm.utils.Utils;
import com.jalbemex.frm.utils.XmlHelper;

import org.w3c.dom.Element;

public class SuggestModel {
    private String[] suggestions;

    public SuggestModel(String data) throws Exception {
        Element ele = XmlHelper.parse(data);
        String con_list = XmlHelper.getString(ele, "con_list");
        // If Utils.isEmpty reports the text empty, suggestions stays null, so callers must check
        // for null; "a,b" gives two entries.
        if (!Utils.isEmpty(con_list)) {
            suggestions = con_list.split(",");
        }
    }

    public String[] getSuggestions() {
        return suggestions;
    }
}
