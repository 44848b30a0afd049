/*
 * Turns each poi element of an XML reply into a POI keyed by its integer poi_no. Each POI also
 * gets a name, a building id, a floor and float x and y coordinates.
 */
package com.jalbemex.frm.model;

import com.jalbemex.frm.data.POI;
import com.jalbemex.frm.utils.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class POIModel {
    private ArrayList<POI> mPOIs;

    public POIModel(String data) throws Exception {
        Element ele = XmlHelper.parse(data);
        NodeList nodes = ele.getElementsByTagName("poi");
        parsePOIs(nodes);
    }

    private void parsePOIs(NodeList nodes) {
        mPOIs = new ArrayList<POI>();
        int size = nodes.getLength();
        for (int i = 0; i < size; i++) {
            Element ele = (Element) nodes.item(i);
            XmlHelper.getString(ele, "id_poi");
            String name = XmlHelper.getString(ele, "name");
            String buildId = XmlHelper.getString(ele, "id_build");
            String floor = XmlHelper.getString(ele, "floor");
            String x = XmlHelper.getString(ele, "x");
            String y = XmlHelper.getString(ele, "y");
            String no = XmlHelper.getString(ele, "poi_no");
            // Integer.valueOf and Float.valueOf throw when poi_no, x or y is missing or not
            // numeric. One such element makes the whole constructor throw, so the caller gets no
            // model.
            POI poi = new POI(Integer.valueOf(no), name);
            poi.setBuildId(buildId);
            poi.setFloor(floor);
            poi.setX(Float.valueOf(x));
            poi.setY(Float.valueOf(y));
            mPOIs.add(poi);
        }
    }

    public ArrayList<POI> getPOIs() {
        return mPOIs;
    }
}
