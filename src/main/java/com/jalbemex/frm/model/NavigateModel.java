/*
 * Parses a route reply. The constructor reads the prompt text and the total distance from
 * length_all, then turns each poi_inflection element into a NavigatePoint. Each point gets an id,
 * a name, an integer type, indoor x and y, its floor and a to_floor value.
 */
package com.jalbemex.frm.model;

import com.jalbemex.frm.data.NavigatePoint;
import com.jalbemex.frm.utils.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NavigateModel {
	private ArrayList<NavigatePoint> mNavigatePoints;
	private String mPrompt;
	private float mDistance;

	public NavigateModel(String data) throws Exception {
		Element ele = XmlHelper.parse(data);
		mPrompt = XmlHelper.getString(ele, "prompt");
		mDistance = XmlHelper.getFloat(ele, "length_all");
		NodeList nodes = ele.getElementsByTagName("poi_inflection");
		parseNavigatePoints(nodes);
	}

	private void parseNavigatePoints(NodeList nodes) {
		mNavigatePoints = new ArrayList<NavigatePoint>();
		int size = nodes.getLength();
		// Points keep the document order of the poi_inflection elements, so list index follows
		// route order as the reply lists it.
		for (int i = 0; i < size; i++) {
			Element ele = (Element) nodes.item(i);
			String id = XmlHelper.getString(ele, "id_poi");
			String name = XmlHelper.getString(ele, "name_poi");
			int type = XmlHelper.getInt(ele, "type_poi");
			float x = XmlHelper.getFloat(ele, "x_indoor");
			float y = XmlHelper.getFloat(ele, "y_indoor");
			String floor = XmlHelper.getString(ele, "floor");
			String floorTo = XmlHelper.getString(ele, "to_floor");
			NavigatePoint point = new NavigatePoint(id, x, y, name, floor,
					floorTo, type);
			mNavigatePoints.add(point);
		}
	}

	public ArrayList<NavigatePoint> getNavigatePoints() {
		return mNavigatePoints;
	}

	public String getPrompt() {
		return mPrompt;
	}

	public float getDistance() {
		return mDistance;
	}
}
