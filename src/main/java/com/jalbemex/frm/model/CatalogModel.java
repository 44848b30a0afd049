/*
 * Parses an XML reply into a two-level catalog tree. Each one_class element becomes a top-level
 * Catalog, and each two_class element inside it becomes a child of that parent. Each child is also
 * appended to one flat list that holds the children of every parent. All parsing runs once in the
 * constructor, and the getters return the lists built there rather than copies.
 */
package com.jalbemex.frm.model;

import com.jalbemex.frm.data.Catalog;
import com.jalbemex.frm.utils.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CatalogModel {
    private ArrayList<Catalog> catalogs;

    /**
     * Holds the same child objects that are attached to their parents, so a change to an element
     * here also shows through the tree.
     */
    private ArrayList<Catalog> subCatalogs;

    public CatalogModel(String data) throws Exception {
        Element ele = XmlHelper.parse(data);
        NodeList nodes = ele.getElementsByTagName("one_class");
        parseCatalogs(nodes);
    }

    private void parseCatalogs(NodeList nodes) {
        catalogs = new ArrayList<Catalog>();
        subCatalogs = new ArrayList<Catalog>();
        int size = nodes.getLength();
        for (int i = 0; i < size; i++) {
            Element ele = (Element) nodes.item(i);
            String id = XmlHelper.getString(ele, "id_one");
            String name = XmlHelper.getString(ele, "name_one");
            Catalog catalog = new Catalog(id, name);

            // getElementsByTagName searches all descendants in document order, so two_class
            // elements nested at any depth under this parent are collected.
            NodeList childrenEle = ele.getElementsByTagName("two_class");
            int childSize = childrenEle.getLength();

            for (int j = 0; j < childSize; j++) {
                // The ele variable is reused for the child element, which is safe because the
                // parent's fields and child list were already read from it.
                ele = (Element) childrenEle.item(j);
                id = XmlHelper.getString(ele, "id_two");
                name = XmlHelper.getString(ele, "name_two");
                Catalog child = new Catalog(id, name);
                catalog.addChild(child);

                subCatalogs.add(child);
            }

            catalogs.add(catalog);
        }
    }

    public ArrayList<Catalog> getCatalogs() {
        return catalogs;
    }

    public ArrayList<Catalog> getAllSubCatalogs() {
        return subCatalogs;
    }

    /**
     * Matches parents by id rather than by reference, and the first match wins if ids repeat; the
     * result is null when no id matches.
     */
    public ArrayList<Catalog> getSubCatalogsOf(Catalog catalog) {
        ArrayList<Catalog> subCatalogs = null;
        int size = catalogs.size();
        for (int i = 0; i < size; i++) {
            if (catalogs.get(i).getId().equals(catalog.getId())) {
                subCatalogs = catalogs.get(i).getChildren();
                break;
            }
        }
        return subCatalogs;
    }

}
