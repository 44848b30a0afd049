package com.jalbemex.frm.vmap;

public class Edge {
    public int mId;
 
    /**
     * Index of the start Node.
     */
    public int startIndex;
 
    /**
     * Index of the end Node.
     */
    public int endIndex;
 
    /**
     * Indices of the points that draw this Edge.
     */
    public int[] pointIndices;
    
    public int styleIndex;
 
    public int flags = 0;
 
    /**
     * Always three slots, allocated per instance.
     */
    public int[] extra = new int[3];
}
