/*
 * Builds a list of Floor objects, one for each floor element of an XML reply, in document order.
 * The list is filled once by the constructor, and getFloors returns that same list.
 */
package com.jalbemex.frm.model;

import com.jalbemex.frm.data.Floor;
import com.jalbemex.frm.utils.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FloorModel {
    private ArrayList<Floor> floors;

    public FloorModel(String data) throws Exception {
        Element ele = XmlHelper.parse(data);
        NodeList nodes = ele.getElementsByTagName("floor");
        parseFloors(nodes);
    }

    private void parseFloors(NodeList nodes) {
        floors = new ArrayList<Floor>();
        int size = nodes.getLength();
        for (int i = 0; i < size; i++) {
            Element node = (Element) nodes.item(i);
            // The name element fills the Floor's floor value, and the description element fills
            // its description.
            String childFloor = XmlHelper.getString(node, "description");
            String fatherFloor = XmlHelper.getString(node, "name");
            Floor floor = new Floor();
            floor.setFloor(fatherFloor);
            floor.setDescription(childFloor);
            floors.add(floor);
        }
    }

    public ArrayList<Floor> getFloors() {
        return floors;
    }
}
