/*
 * Assigns screen positions to topology nodes. getLocationForNode remembers one point per node id
 * and otherwise asks nextPosition, which advances a cursor per node type held in a static map, so
 * positions depend on call order and are shared across the whole JVM. SetTopologyDefaultLayout
 * separately places nodes lacking a location on a fixed grid with a small random vertical jitter.
 */
package com.renrator.nms.model;

import com.renrator.nms.util.Debug;

import java.awt.Point;
import java.util.HashMap;

public abstract class TopologyManager {
	public final static int MAX_COLUMNS = 7;
	public final static int X_INITIAL = 100;
	public final static int MESH_X_INITIAL = 410;
	public final static int Y_INITIAL = 50;
	public final static int MESH_Y_INITIAL = 50;
	public final static int X_OFF_SET=160;
	public final static int Y_OFF_SET=50;
	private final static int MAX_Y_OFFSET = 1024;

	private static HashMap<String, Point> currentPointHash = new HashMap<String, Point>();
	private static HashMap<String, Point> locationsHash = new HashMap<String, Point>();
	

	public static void SetOvalLayout(NmsNodeCollection nodeCollection,boolean showLabel) {
		return;
	}	

	/**
	 * Returns the location for a node, assigning the next free position on first use
	 */
	public static Point getLocationForNode(int nodeType, int nodeId) {
		// Keyed by node id only, so a later call with the same id but another type returns the
		// cached point.
		Point usedPoint = locationsHash.get("" + nodeId);

		if (usedPoint != null) {
			return usedPoint;
		}

		Point point = nextPosition(nodeType);
		locationsHash.put("" + nodeId, point);
		return point;
	}

	private static Point nextPosition(int nodeType) {
		int retX = 0;
		int retY = 0;
		int currentX = 0;
		int currentY = 0;

		Point currentPoint = currentPointHash.get("" + nodeType);

		// The first call for a type returns the start point itself; negative types start at the
		// mesh origin.
		if (currentPoint == null) {
			if (nodeType < 0) {
				currentPoint = new Point(MESH_X_INITIAL, MESH_Y_INITIAL);
			} else {
				currentPoint = new Point(X_INITIAL, Y_INITIAL);
			}
			
			currentPointHash.put("" + nodeType, currentPoint);
			return new Point(currentPoint.x, currentPoint.y);
		}

		try {
			int horiz_space = 0;
			int vert_space = 0;

			if (nodeType < 0) {
				horiz_space = X_OFF_SET * 2;
				vert_space = Y_OFF_SET * 2;
			} else {
				horiz_space = X_OFF_SET;
				vert_space = Y_OFF_SET;
			}

			// Traced for a non-negative type from (100, 50): next come (260, 75), (420, 100) and
			// so on up to (1060, 200); then 1220 exceeds 7 * 160 = 1120, so it wraps to (100,
			// 250). Negative types step 320 across and 50 down within a row, 100 down on wrap:
			// (730, 100), (1050, 150), then (410, 250).
			retX = currentPoint.x + horiz_space;
			int maxColumns = MAX_COLUMNS*X_OFF_SET;

			if (retX > maxColumns) {

                            if (nodeType < 0) {
                                retX = MESH_X_INITIAL;
                            } else {
                                retX = X_INITIAL;
                            }
                            retY = currentPoint.y + vert_space;
			} else {
                            retY = currentPoint.y + vert_space / 2;
			}
			
			// Past y 1024 the cursor restarts at (25, 25) on both axes, so later points can land
			// on earlier ones.
			if (retY > MAX_Y_OFFSET) { //Dont go below certain point!
                            retX = retY = 25; //Wrap back to the top-left corner
			}

		} finally {
			// The finally block stores the new position as this type's cursor, so the next call
			// continues from it.
			currentPoint.x = retX;
			currentPoint.y = retY;
		}

		return new Point(retX, retY);
	}	

	public static void SetTopologyDefaultLayout(NmsNodeCollection c,
			boolean showLabel) {
		final int MAX_COL = 7;
		final int xinitial = 100;
		final int yinitial = 50;
		final int dx = 120;
		final int dy = 120;

		int xposition = xinitial;
		int yposition = yinitial;

		int rnd;
		int nodeNo = 0;

		for (NmsNode n : c.values()) {
			Point loc = n.getLocation();

			// A standby gateway server sitting exactly on the gateway server's location has its
			// point zeroed in place, so the check below gives it a grid slot of its own.
			if (n.isStandbyGwServer() && loc != null && c.getGwsNode().getLocation() != null) {
				if (c.getGwsNode().getLocation().equals(loc)) {
					loc.x = 0;
					loc.y = 0;
				}
			}

			if ((loc == null) || (loc.x == 0 && loc.y == 0)) {
				// nodeNo counts only nodes being placed; e.g. the tenth one (nodeNo 9) gets column
				// 2, row 1, that is (340, 170) before jitter.
				xposition = xinitial + dx * (nodeNo % MAX_COL);
				yposition = yinitial + dy * (nodeNo / MAX_COL);
				nodeNo = nodeNo + 1;

				// Math.random is in [0, 1), so the jitter is an int from -5 to 4.
				rnd = (int) (10 * Math.random()) - 5;
				yposition += rnd;

				Point p = new Point(xposition, yposition);
				Debug.print("Setting default location for " + n + " at x,y=("
						+ xposition + "," + yposition + ")");
				n.setLocation(p);
				n.setPhyLocationOnNode(p);
			}
		}

	}
}
