/*
 * Holds an integer map point and provides equality, ordering by x and then y, and straight-line
 * distance between two points.
 */
package com.jalbemex.frm.vmap;

public class Coord {
    public static final int LENGTH = 8;
 
    public int mX;
    public int mY;
    
    public class Double{
    	double doubleX;
    	double doubleY;
    }
    
    public static int compareCoords(Coord coord1, Coord coord2){
    	return coord1.compareTo(coord2);
    }
 
    public Coord(){
        this(0,0);
    }
 
    public Coord(int x, int y){
        mX = x;
        mY = y;
    }
 
    public Coord(Coord source){
        this(source.mX, source.mY);
    }
 
    public boolean isSameAs(Coord otherCoord){
    	return mX == otherCoord.mX && mY == otherCoord.mY;
    }
 
    /**
     * Compares x first and uses y only to break ties, so (1,9) sorts before (2,0).
     */
    public int compareTo(Coord otherCoord){
        if (mX < otherCoord.mX)
            return -1;
 
        if (mX > otherCoord.mX)
            return 1;
 
        if (mY < otherCoord.mY)
            return -1;
        if (mY > otherCoord.mY)
            return 1;
        return 0;
    }
 
    public float distanceTo(Coord otherCoord){
        float changeInX = mX - otherCoord.mX;
        float changeInY = mY - otherCoord.mY;
        // Euclidean distance, so (0,0) to (3,4) gives 5.0.
        float distance = (float) Math.sqrt( (changeInX*changeInX) + (changeInY*changeInY));
        return distance;
    }
}
