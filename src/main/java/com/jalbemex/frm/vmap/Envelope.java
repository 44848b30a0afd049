/*
 * Maintains an axis-aligned integer box whose min and max fields setBounds keeps ordered. The
 * empty state is marked by a max below its min. Static helpers test a point or two boxes given by
 * corners in any order. Instance methods grow, shrink, recentre, union and intersect boxes and
 * measure the gap between them. Many of them check isEmpty first, so an empty box takes on the
 * first point or box added and never intersects anything.
 */
package com.jalbemex.frm.vmap;

public class Envelope {
    public final static int length = 16;
 
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
 
 
    // Returns true if the coordinate lies within the box spanned by the two corners
    public static boolean isPointInBox(Coord bottomLeft, Coord topRight, 
                                       Coord coord)
    {
        // Any null corner or point yields false rather than an exception.
        if ( bottomLeft == null || 
             topRight == null || 
             coord == null ){
            return false;
        }
 
        // Compute the leftmost, rightmost, bottom-most, top-most, extents
        int minX = bottomLeft.mX < topRight.mX ? bottomLeft.mX : topRight.mX;
        int maxX = bottomLeft.mX > topRight.mX ? bottomLeft.mX : topRight.mX;
        int minY = bottomLeft.mY < topRight.mY ? bottomLeft.mY : topRight.mY;
        int maxY = bottomLeft.mY > topRight.mY ? bottomLeft.mY : topRight.mY;
 
        // iff   Top-most-Extent >= ycoord >= Bottom-most-Extent   and  
        //       Rightmost-Extent >= xcoord >= Leftmost-Extent     then 
        //          the coord is contained within the Box
        return ( (coord.mX >= minX) && (coord.mX <= maxX) &&
                 (coord.mY >= minY) && (coord.mY <= maxY) );
    }
 
 
 
    // Returns true if the two bounding boxes overlap.
    public static boolean boxesIntersect(Coord bottomLeft1, Coord topRight1, 
                                         Coord bottomLeft2, Coord topRight2)
    {
        if( bottomLeft1 == null || 
            topRight1 == null || 
            bottomLeft2 == null ||
            topRight2 == null ) {
           return false;
        }
 
        // The boxes overlap when their extents overlap on both axes.
        int lo2 = Math.min   (bottomLeft2.mX, topRight2.mX);
        int hi2 = Math.max   (bottomLeft2.mX, topRight2.mX);
        int lo1 = Math.min   (bottomLeft1.mX, topRight1.mX);
        int hi1 = Math.max   (bottomLeft1.mX, topRight1.mX);
 
        // The boxes are apart on x when one starts past the other's end. Because the tests are
        // strict, touching ranges such as [0,2] and [2,5] still count as overlapping.
        if( lo1 > hi2 || hi1 < lo2 ) return false;
 
        lo2 = Math.min   (bottomLeft2.mY, topRight2.mY);
        hi2 = Math.max   (bottomLeft2.mY, topRight2.mY);
        lo1 = Math.min   (bottomLeft1.mY, topRight1.mY);
        hi1 = Math.max   (bottomLeft1.mY, topRight1.mY);
 
        if( lo1 > hi2 || hi1 < lo2 ) return false;
 
        return true;
    }
 
            
    /**
     * Starts in the empty state, with max below min, rather than as a zero-size box at the origin.
     */
    public Envelope(){
        init();
    }
    
    public Envelope(int x1, int y1, int x2, int y2){
        setBounds(x1, y1, x2, y2);
    }
 
    public Envelope(Coord c1, Coord c2){
        setFromCoords(c1, c2);
    }
 
    public Envelope(Coord c){
        setFromCoord(c);
    }
 
    public Envelope(Envelope def){
        setFromEnvelope(def);
    }
 
    public void init(){
        setEmpty();
    }
 
    /**
     * Sorts each pair so min <= max, and equal values take the else branch. For example,
     * setBounds(3,7,3,1) gives x in [3,3] and y in [1,7].
     */
    public void setBounds(int x1, int y1, int x2, int y2){
        if (x1 < x2)
            {
                minX = x1;
                maxX = x2;
            }
        else
            {
                minX = x2;
                maxX = x1;
            }
 
        if (y1 < y2)
            {
                minY = y1;
                maxY = y2;
            }
        else
            {
                minY = y2;
                maxY = y1;
            }
    }
 
    /**
     * Null corners leave the box unchanged rather than clearing it.
     */
    public void setFromCoords(Coord c1, Coord c2){
    	if (c1 == null || c2 == null)
            return;
 
        setBounds(c1.mX,c1.mY,c2.mX,c2.mY);
    }
 
    public void setFromCoord(Coord c){
        if (c == null)
            return;
         setBounds(c.mX, c.mY, c.mX, c.mY);
    }
 
    public void setFromEnvelope(Envelope env){
        if (env == null)
            return;
        minX = env.minX;
        maxX = env.maxX;
        minY = env.minY;
        maxY = env.maxY;
    }
 
    /**
     * With min 0 and max -1, width and height read -1, and isEmpty detects this through max < min.
     */
    public void setEmpty(){
        minX = 0;
        maxX = -1;
        minY = 0;
        maxY = -1;
    }
 
    /**
     * An all-zero box also counts as empty, so a single point at the origin set through
     * setFromCoord is reported empty, as is any box with inverted bounds.
     */
    public boolean isEmpty(){
        return ((maxX == 0 && maxY == 0 && minX == 0 && minY == 0) ||
                 maxX < minX || maxY < minY);
    }
 
    /**
     * Max minus min, so a single-point box has width 0 and the empty marker gives -1.
     */
    public int getWidth(){
        return maxX - minX;
    }
 
    public int getHeight(){
        return maxY - minY;
    }
 
    /**
     * Recentres around the current center, and odd heights lose a unit to integer halving: h=5
     * spans center-2 to center+2. Needs a non-empty box, because center() returns null otherwise.
     */
    public void setHeight(int h){
        Coord mCenter = center();
        minY = mCenter.mY - (h/2);
        maxY = mCenter.mY + (h/2);
    }
 
    /**
     * Same halving as setHeight, so w=5 yields a width of 4. Also needs a non-empty box.
     */
    public void setWidth(int w){
        Coord mCenter = center();
        minX = mCenter.mX - (w/2);
        maxX = mCenter.mX + (w/2);
    }
 
 
    /**
     * Moves every side outward without checking emptiness; negative amounts pull the sides inward.
     */
    public void growBy(int dx, int dy){
        minX -= dx;
        minY -= dy;
        maxX += dx;
        maxY += dy;
    }
 
    /**
     * Each side moves by its own amount: t lowers minY and b raises maxY.
     */
    public void expandEdges(int l, int t, int r, int b){
        minX -= l;
        minY -= t;
        maxX += r;
        maxY += b;
    }
 
    /**
     * Does nothing when either amount exceeds the current width or height. Amounts up to that
     * limit are applied, so shrinking width 4 by 3 leaves min above max, which isEmpty then
     * reports.
     */
    public void shrinkBy(int dx, int dy){
        if (dx > getWidth() || dy > getHeight())
            return;
 
        minX += dx;
        minY += dy;
        maxX -= dx;
        maxY -= dy;
    }
 
    /**
     * Each side moves from the center by the full scaled size, so the box spans twice that. For
     * example, x from 3 to 7 (center 5, width 4) with r=2 gives newWidth 8 and x from -3 to 13.
     * Needs a non-empty box, because center() is null otherwise.
     */
    public void scale(int r){
        Coord mCenter = center();
        int mCenterX = (mCenter.mX);
        int mCenterY = (mCenter.mY);
        float newWidth = getWidth()*r;
        float newHeight = getHeight()*r;
 
        minX = (int)(mCenterX - newWidth);
        minY = (int)(mCenterY - newHeight);
        maxX = (int)(mCenterX + newWidth);
        maxY = (int)(mCenterY + newHeight);
    }
 
    public void expandToIncludeCoord(Coord c){
        if (c == null)
            return;
 
        expandToInclude(c.mX, c.mY);
    }
 
    public void growBy(double distance){
        growBy(distance, distance);
    }
 
    /**
     * Compound assignment truncates the double result back to int: minX 10 minus 0.5 gives 9, and
     * maxX 20 plus 0.5 stays 20. If negative amounts push min past max, the box resets to the
     * empty marker.
     */
    public void growBy(double deltaX, double deltaY) {
        if (isEmpty())
            return;
 
        minX -= deltaX;
        maxX += deltaX;
        minY -= deltaY;
        maxY += deltaY;
 
        //check for empty
        if (minX > maxX || minY > maxY)
            setEmpty();
    }
 
    /**
     * An empty box collapses onto the first point; later points only widen the bounds.
     */
    public void expandToInclude(int x, int y){
        if (isEmpty())
            {
                minX = x;
                maxX = x;
                minY = y;
                maxY = y;
                return;
            }
 
        if (x < minX) minX = x;
        if (x > maxX) maxX = x;
        if (y < minY) minY = y;
        if (y > maxY) maxY = y;
    }
 
    /**
     * Expects min arguments before max arguments, and an empty box copies them exactly as given.
     */
    public void expandToIncludeBox(int minx, int miny, int maxx, int maxy){
        if (isEmpty())
            {
                minX = minx;
                maxX = maxx;
                minY = miny;
                maxY = maxy;
                return;
            }
 
        if (minx < minX) minX = minx;
        if (maxx > maxX) maxX = maxx;
        if (miny < minY) minY = miny;
        if (maxy > maxY) maxY = maxy;
    }
 
    /**
     * A null or empty other is ignored, so the receiver is left unchanged.
     */
    public void unionWith(Envelope other){
        if (other == null || other.isEmpty())
            return;
 
        expandToIncludeBox(other.minX, other.minY, other.maxX, other.maxY);
    }
 
    /**
     * Goes through setBounds, which keeps each min/max pair ordered.
     */
    public void translate(int transX, int transY){
        if (isEmpty())
            return;
 
        setBounds(minX + transX, minY + transY,
                  maxX + transX, maxY + transY);
    }
 
    /**
     * The integer midpoint rounds toward zero, so x from 0 to 5 gives 2. Returns null for an empty
     * box.
     */
    public Coord center(){
        return (isEmpty()?null:new Coord((minX+maxX)/2, (minY+maxY)/2));
    }
 
    /**
     * An empty box becomes a single point at (x,y). Otherwise odd sizes shrink by one: width 5
     * becomes 4 after recentering.
     */
    public void setCenter(int x, int y){
        if (isEmpty())
            {
                maxX = x;
                minX = x;
                maxY = y;
                minY = y;
            }
        else
            {
                int w = maxX - minX;
                int h = maxY - minY;                                  
                minX = x-(w/2); 
                minY = y-(h/2);
                maxX = x+(w/2);
                maxY = y+(h/2);
 
            }
    }
 
    /**
     * Takes the larger mins and the smaller maxes. Null, empty or non-overlapping inputs give a
     * fresh empty Envelope. Boxes touching on an edge give a zero-width result: x ranges [0,2] and
     * [2,5] give [2,2].
     */
    public Envelope intersection(Envelope other){
        if (other == null ||  isEmpty() || other.isEmpty() || !intersectsEnvelope(other))
            return new Envelope();
 
        return new Envelope((minX > other.minX? minX:other.minX), 
                (minY > other.minY? minY:other.minY), 
                (maxX < other.maxX? maxX:other.maxX),
                (maxY < other.maxY? maxY: other.maxY));
    }
 
    public boolean containsCoord(Coord c){
        if (c == null)
            return false;
        
        return contains(c.mX, c.mY);
    }
 
    /**
     * Inclusive on all sides and does not call isEmpty. The setEmpty marker still rejects every
     * point because its max lies below its min.
     */
    public boolean contains(int x, int y){
        return (x >= minX && x <= maxX && y >= minY && y <= maxY);
    }
 
    public boolean intersectsEnvelope(Envelope other){
        if (other == null || isEmpty() || other.isEmpty())
            return false;
 
        return intersects(other.minX, other.minY, other.maxX, other.maxY);
    }
 
    public boolean intersects(int minx, int miny, int maxx, int maxy){
        return !(isEmpty() || minx > maxX || maxx < minX || miny > maxY || maxy < minY);
    }
 
    /**
     * Performs the same inclusive test as containsCoord, with the comparisons in another order.
     */
    public boolean containsCoord2(Coord c){
        if (c == null)
            return false;
 
        return containsPoint(c.mX, c.mY);
    }
 
    public boolean containsPoint(int x, int y){
        return (x <= maxX && x >= minX && y <= maxY && y >= minY);    
    }
 
    /**
     * Inclusive, so a box contains an equal box; a null or empty box on either side gives false.
     */
    public boolean containsEnvelope(Envelope other){
        if (other == null || isEmpty() || other.isEmpty())
            return false;
        
        return (other.minX >= minX && other.maxX <= maxX && other.minY >= minY && other.maxY <= maxY);
    }
 
    /**
     * Returns 0 for null or overlapping boxes. Otherwise it takes the gap on each axis and returns
     * one gap alone when the other is zero. When both are non-zero it returns the truncated
     * Euclidean distance: gaps 3 and 4 give 5, and gaps 1 and 1 give 1.
     */
    public int distanceTo(Envelope other){
        if (other == null)
            return 0;
 
        if (intersectsEnvelope(other))
            return 0;
 
        int dx = 0;
        int dy = 0;
        if (maxX < other.minX)
            dx = other.minX - maxX;
        if (minX > other.maxX)
            dx = minX - other.maxX;
        if (maxY < other.minY)
            dy = other.minY - maxY;
        if (minY > other.maxY)
            dy = minY - other.maxY;
 
        if (dx == 0) 
            return dy;
 
        if (dy == 0)
            return dx;
 
        return (int)Math.sqrt(dx*dx + dy*dy);
    }
 
    @Override
    public boolean equals(Object obj){
        // Every empty box equals every other empty box whatever its stored bounds, so a setEmpty
        // box and an all-zero box compare equal.
        if (obj == null || !(obj instanceof Envelope))
            return false;
        Envelope otherBox = (Envelope)obj;
 
        if (isEmpty())
            return otherBox.isEmpty();
 
        return (maxX == otherBox.maxX && maxY == otherBox.maxY &&
        		minX == otherBox.minX && minY == otherBox.minY);
    }
}
