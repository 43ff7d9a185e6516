/*
 * Gives nodes default positions in the mobility view and remembers them in two static maps shared
 * by all callers. locationsHash maps a node key to its Point, and currentPointHash keeps one
 * placement cursor per group name. getLocationForNode returns a stored point or takes the next one
 * from nextPosition, while SetTopologyDefaultLayout places whole lists of unplaced nodes on a
 * fixed grid and records them in locationsHash, so later lookups return those grid points.
 */
package com.renrator.nms.model;

import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.util.Debug;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Manages default node layout for the mobility view
 */
public abstract class MobilityViewTopologyManager {

    public final static int MAX_COLUMNS = 7;
    public final static int X_INITIAL = 100;
    public final static int Y_INITIAL = 50;
    public final static int X_OFF_SET = 160;
    public final static int Y_OFF_SET = 50;
    private static final int MAX_Y_OFFSET = 1024;

    /**
     * Repeated calls with the same nodeIdStr return the same stored Point object, whatever
     * groupName is passed later.
     */
    public static Point getLocationForNode(String groupName, String nodeIdStr) {

    	Point point = (Point) locationsHash.get(nodeIdStr);
    	if (point != null)
    		return point;

    	//New node
    	point = nextPosition(groupName);
    	locationsHash.put(nodeIdStr, point);
    	return point;

        }

    /**
     * groupName + "" turns a null group into the key "null". The first call for a group returns
     * (100, 50); after that x steps by 160 and y by 25 along a row, giving (260, 75), (420, 100)
     * up to (1060, 200), then x 1220 exceeds 1120, so the next point wraps to (100, 250).
     */
    private static Point nextPosition(String groupName) {
    
    	int x = 0;
    	int y = 0;

        Point currentPoint = (Point) currentPointHash.get(groupName + "");
        if (currentPoint == null) {
            currentPoint = new Point(X_INITIAL, Y_INITIAL);
            currentPointHash.put(groupName + "", currentPoint);
            return new Point(currentPoint.x, currentPoint.y);
        }
        try {
	        int xOff = X_OFF_SET; int yOff = Y_OFF_SET;
	        x = currentPoint.x + xOff;
	        if (x > (xOff * MAX_COLUMNS)) {
	            //go to first column
	            x = X_INITIAL;
	            y = currentPoint.y + yOff;
	        } else {
	            //stay on same row
	            y = currentPoint.y + (yOff / 2);
	        }
	        // Past y 1024 the cursor restarts at (25, 25), so points can repeat.
	        if (y > MAX_Y_OFFSET) {
	            //overlap is inevitable
	            //cycle from initial position again
	            y = (X_INITIAL / 4);
	            x = (X_INITIAL / 4);
	        }
            } finally {
	        // The finally block stores the new point as the group cursor; the caller gets a
	        // separate Point, so changing it cannot move the cursor.
	        currentPoint.x = x;
	        currentPoint.y = y;
            }
		
    	return new Point(x, y);
        }
    
    private static HashMap currentPointHash = new HashMap();
    private static HashMap locationsHash = new HashMap();


    /**
     * Only nodes at (0, 0) are placed, and only they advance cnt. Grid cells are 120 apart in rows
     * of 7: cnt 0 lands at (100, 50) and cnt 7 at (100, 170), with 50 more on y when monitors are
     * enabled. The list is changed in place and returned.
     */
    public static ArrayList<NodeInfo> SetTopologyDefaultLayout(ArrayList<NodeInfo> nodes, boolean monEnabled ) {

        int cnt = 0;
        int randCounter = 0;

        for (NodeInfo ni : nodes ) {

        	if ( ni.getLocX() == 0 && ni.getLocY() == 0) {

                    int x = X_INITIAL + (120 * (cnt % MAX_COLUMNS));
                    int y = Y_INITIAL + (120 * (cnt / MAX_COLUMNS) );

                    // leave room for the monitors when they are enabled
                    if ( monEnabled ) {
                        y+=Y_INITIAL;
                    }

                    ++cnt;

                   
                    // (int)(Math.random() * 10) is 0 to 9, so val is -5 to 4; since randCounter
                    // tracks cnt, only every seventh placed node, the last column of a row, gets
                    // this shift.
                    int val = (int)(Math.random() * 10) - 5;
                    ++randCounter;
                    if ( randCounter % MAX_COLUMNS == 0 ) {
                        y+=val;
                    }

                    // Stored under the node serial string, so getLocationForNode given that string
                    // returns this point; the group cursors are not advanced.
                    locationsHash.put(ni.getNodeSerialStr(), new Point(x, y));

                    Debug.print("Mobility View Setting default location for "+ni.getNodeIpAddr()+" at x,y=("+x+","+y+")");
                    ni.setLocX(x);
                    ni.setLocY(y);

            	}
            }
        
        return nodes;
        }
    
    public static void SetOvalLayout(NmsNodeCollection nodes, boolean placeMonitors) {
        // no layout is applied
    }
}
