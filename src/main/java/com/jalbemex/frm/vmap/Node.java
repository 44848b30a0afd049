package com.jalbemex.frm.vmap;

public class Node{
	public static final int TYPE_POINT = 0;
	public static final int TYPE_LINE = 1;
	public static final int TYPE_POLYGON = 2;
	public static final int TYPE_TEXT = 3;

	public int mId;

	/**
     * The index of the first edge.
     */
	public int startEdge;

	 /**
     * The index of the last edge.
     */
	public int endEdge;

	/**
     * The edges that are part of this Node.
     */
	public int[] edgeIndices = null;


	public int mType = TYPE_POINT;
	public int mLevel = 0;

	public int flags = 0;

	/**
     * Name of the point
     */
	public char[] nameChars = new char[32];

	public char[] labelChars = new char[32];

	public int[] extra = new int[3];

    /**
     * Returns the name of the Node.
     */
	@Override
	public String toString(){
		return String.valueOf(nameChars).trim();
	}

}
