/*
 * Serializable category node with an id and a name, forming a tree through a child list that is
 * created on demand. NONE_ID holds the string "-1".
 */
package com.jalbemex.frm.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类信息 
 *
 */
public class Catalog implements Serializable {
	private static final long serialVersionUID = 209348735184579236L;
	public static final String NONE_ID = "-1";
	private String mId = null;
	private String mName = null;
	private ArrayList<Catalog> children = null;

	public Catalog() {
	}

	public Catalog(String id, String name) {
		mId = id;
		mName = name;
	}

	/**
	 * The list exists only after the first addChild, so getChildren returns null for a node that
	 * never had children. Repeated categories are simply appended again.
	 */
	public void addChild(Catalog category) {
		if (children == null) {
			children = new ArrayList<Catalog>();
		}
		children.add(category);
	}

	public String getName() {
		return mName;
	}

	public String getId() {
		return mId;
	}

	public ArrayList<Catalog> getChildren() {
		return children;
	}

}
