/*
 * Mutable line segment made of public start and end coordinates plus an int id, with no checks.
 */
package com.jalbemex.frm.data;

public class Line {
	
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public int mId;
}
