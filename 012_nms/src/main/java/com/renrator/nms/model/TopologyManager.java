package com.renrator.nms.model;

import com.renrator.nms.util.Debug;

import java.awt.Point;

import java.util.HashMap;

/**
 * This class calculates where to place new nodes on the screen as they come in.
 * <p>
 * Nodes with a negative mesh id are placed in the "mesh" area, all others in
 * the "topology" area. Positions advance column by column and wrap to the
 * next row once the horizontal limit is passed.
 */
public abstract class TopologyManager {
    public static final int MAX_COLUMNS = 7;

    public static final int X_INITIAL = 100;

    public static final int MESH_X_INITIAL = 250;

    public static final int Y_INITIAL = 50;

    public static final int MESH_Y_INITIAL = 50;

    public static final int X_OFF_SET = 160;

    public static final int Y_OFF_SET = Y_INITIAL;

    private static final int MAX_Y_OFFSET = 1024;

    // to track the current position
    private static HashMap<String, Point> currentPointHash = new HashMap<String, Point>();

    /**
     * The key is the MAC address as a decimal string. Once a MAC has a position, later calls
     * return it whatever mesh id they pass.
     */
    private static HashMap<String, Point> locationsHash = new HashMap<String, Point>();

    /**
     * Returns the cached location for the node, or assigns and caches the
     * next free position for the given mesh id.
     * 
     * @param meshId
     * @param macAddress
     * @return the location of the node
     */
    public static Point getLocationForNode(int meshId, int macAddress) {
        // The cached Point object itself is returned, so a caller that changes it changes the
        // stored location.
        Point p = locationsHash.get("" + macAddress);
        if (p != null) {
            return p;
        }
        p = nextPosition(meshId);
        locationsHash.put("" + macAddress, p);
        return p;

    }

    private static Point nextPosition(int meshId) {
        int x = 0;
        int y = 0;

        Point currentPoint = currentPointHash.get("" + meshId);
        // The first node of a mesh id gets the initial point, which also becomes that mesh's
        // cursor.
        if (currentPoint == null) {
            if (meshId < 0) {
                currentPoint = new Point(MESH_X_INITIAL, MESH_Y_INITIAL);
            } else {
                currentPoint = new Point(X_INITIAL, Y_INITIAL);
            }
            currentPointHash.put("" + meshId, currentPoint);
            return new Point(currentPoint.x, currentPoint.y);

        }

        try {
            // cursor has been set...
            int xOffset;
            int yOffset;
            // Negative mesh ids step twice as far, 320 across and 100 down.
            if (meshId < 0) {
                xOffset = X_OFF_SET * 2;
                yOffset = Y_OFF_SET * 2;
            } else {
                xOffset = X_OFF_SET;
                yOffset = Y_OFF_SET;
            }

            x = currentPoint.x + xOffset;
            // For a positive mesh the cursor steps 100, 260, 420 and so on up to 1060; the next
            // step, 1220, wraps back to 100. Without a wrap, y moves only half the offset, so
            // nodes form a staircase: (100,50), (260,75), (420,100).
            if (x > 1120) {
                if (meshId < 0) {
                    x = MESH_X_INITIAL;
                } else {
                    x = X_INITIAL;
                }
                y = currentPoint.y + yOffset;
            } else {
                y = currentPoint.y + (yOffset / 2);
            }

            // Once y passes 1024, placement restarts at (25,25), and later nodes step on from
            // there.
            if (y > MAX_Y_OFFSET) {
                x = y = 25;
            }

        } finally {
            currentPoint.x = x;
            currentPoint.y = y;
        }
        return new Point(x, y);
    }

    /**
     * Sets topology to default layout. Nodes that already have a location are
     * left where they are; the others are placed on a grid with a small random
     * vertical jitter.
     * 
     * @param nodes
     * @param isResetLocations
     */
    public static void SetTopologyDefaultLayout(
            final NmsNodeCollection nodes, boolean isResetLocations) {
        int row;
        int col;
        int index = 0;

        for (NmsNode node : nodes.values()) {

            // node may have come from persistent store
            // we don't want to change the node location
            // because it may have been arranged to user's liking.

            Point p = node.getLocation();
            // A location of (0,0) is treated as not yet placed.
            if ((p != null) && !(p.x == 0 && p.y == 0)) {
                continue;
            }

            // Seven columns are spaced 120 pixels apart. The index counts only nodes being placed,
            // so kept nodes leave no gaps.
            col = index % MAX_COLUMNS;
            row = index / MAX_COLUMNS;

            int x = TopologyManager.X_INITIAL + (col * 120);
            // The random jitter adds -5 to 4 pixels to y.
            int y = TopologyManager.Y_INITIAL + (row * 120)
                    + ((int) (Math.random() * 10) - 5);
            p = new Point(x, y);

            Debug.print("Setting default location for " + node + " at x,y=(" + x + "," + y + ")");
            node.setLocation(p);
            node.setPhyLocationOnNode(p);

            index++;
        }
    }

    /**
     * Oval layout; currently does nothing.
     * 
     * @param nodes
     * @param isResetLocations
     */
    public static void SetOvalLayout(final NmsNodeCollection nodes,
            boolean isResetLocations) {
    }
}
