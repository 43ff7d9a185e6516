package com.renrator.nms.ctrl.model;

import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.util.Debug;

import java.awt.Point;
import java.util.HashMap;

//#######################################################
//
//                  class ControllerTopologyManager
//
// Maintain a table of locations for each controller
// and the next position given a current position. Assistance 
// in layout.
//
//#######################################################

public abstract class ControllerTopologyManager {

    public static final int MAX_COLUMNS = 7;

    public static final int X_INITIAL = 135;

    public static final int Y_INITIAL = 50;

    public static final int X_OFF_SET = 160;

    public static final int Y_OFF_SET = 50;

    private static final int MAX_Y_OFFSET = 1024;

    /**
     * Last position handed out per controller id; nextPosition updates the stored Point in place.
     */
    private static HashMap<String, Point> currentPointHash = new HashMap<String, Point>();

    /**
     * First position given to each unique id; later calls return that same Point instance, so a
     * caller changing it changes the stored entry.
     */
    private static HashMap<String, Point> locationsHash = new HashMap<String, Point>();

    //----------------- getLocationForController ---------------
    // Get next location for a new controller
    //---------------------------------------------------------
    public static Point getLocationForController(int ctrlId, int unqId) {
        Point nextPoint = null;

        // Check if we have ever seen this controller
        nextPoint = (Point) locationsHash.get("" + unqId);
        if (nextPoint != null) {
            return nextPoint; // known
        }

        // Get next point from our position in table
        nextPoint = nextPosition(ctrlId);

        // Remember in our table for this node
        locationsHash.put("" + unqId, nextPoint);

        return nextPoint;
    }

    //##################### IMPLEMENTATION  ########################
    //----------------- nextPosition --------------------
    // Advance to the next Point in the topology 
    // based on position of last controller
    //---------------------------------------------------------
    private static Point nextPosition(int ctrlId) {
        Point nextPoint = null;
        int newX = 0;
        int newY = 0;
        int xSpace = 0;
        int ySpace = 0;
        Point lastPoint = (Point) currentPointHash.get("" + ctrlId);

        if (lastPoint == null) {

            nextPoint = new Point(X_INITIAL, Y_INITIAL);
            currentPointHash.put("" + ctrlId, nextPoint);

            // Returns a copy so callers cannot alter the stored point.
            return new Point(nextPoint.x, nextPoint.y);
        }

        // From last point, calc next point
        try {

            // Negative ids get double spacing
        	    if (ctrlId < 0) {
                xSpace = X_OFF_SET * 2;
                ySpace = Y_OFF_SET * 2;
            } else {
	            xSpace = X_OFF_SET;
	            ySpace = Y_OFF_SET;
            }

            // For a non-negative id from (135, 50), each step moves 160 right and 25 down: (295,
            // 75), (455, 100) ... (1095, 200). The next x, 1255, exceeds 7 * 160 = 1120, so the
            // row restarts at (135, 250). Negative ids use 320 and 50 per step.
            newX = lastPoint.x + xSpace;

            if ((newX) > MAX_COLUMNS * X_OFF_SET) {

                // For new row

                newX = X_INITIAL;

                newY = lastPoint.y + ySpace;

            } else {
                newY = lastPoint.y + (ySpace / 2);
            }

            // Past y 1024 placement restarts at (25, 25) and continues from there.
            if (newY > MAX_Y_OFFSET) {
                newX = 25;
                newY = 25;
            }
        } finally {
            // Remember this point
            lastPoint.x = newX;
            lastPoint.y = newY;
        }

        nextPoint = new Point(newX, newY);

        return nextPoint;
    }

    /**
     * Gives grid positions only to nodes whose location is null or (0,0). Calling getLocation may
     * itself assign a position, so only nodes still without one get a grid slot.
     */
    public static void setTopologyDefaultLayout(ControllerNodeCollection nodeCol, boolean forceAll) {
        int defX = X_INITIAL;
        int defY = Y_INITIAL;

        // spacing between default positions
        int spaceX = 120;
        int spaceY = 120;

        int defCol = 0;
        int defRow = 0;

        // Display each node being laid out to the log
        boolean showDefaults = true;
        //
        // For each controller (well "visible" only?)
        //
        for (Object element : nodeCol.values()) {
            Point pt = (Point) ((((ControllerNode) element).getLocation()));
            if ( (pt == null) || ((pt.x == 0) && (pt.y == 0))) {
                // Seven columns spaced 120 apart: the eighth such node lands at column 0, row 1,
                // i.e. (135, 170) before jitter.
                defX = X_INITIAL + (defCol % MAX_COLUMNS) * spaceX;
                defY = Y_INITIAL + (defRow) * spaceY;

                defCol++;
                if (defCol % MAX_COLUMNS == 0) {
                    defRow++;
                }

                // Add vertical jitter so node icons appear not-aligned
                int jx = 0;
                int jy = (int) (10 * Math.random()) - 5;  // -5..4
                int x = defX + jx;
                int y = defY + jy;

                Point p = new Point(x, y);
                if (showDefaults)
                    Debug.print("Setting default location for " + ((ControllerNode) element) + " at x,y=(" + x + ","
                        + y + ")");

                // Keep runtime and Controller location in-sync
                ((ControllerNode) element).setLocation(p);
                ((ControllerNode) element).setPhyLocationOnNode(p);
            }

        }
    }

}
