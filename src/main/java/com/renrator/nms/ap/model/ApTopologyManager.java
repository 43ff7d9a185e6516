/*
 * Hands out default map positions for AP nodes, grouped by AP group name, and remembers each one
 * so a node gets the same spot on later calls. New positions come from a per-group cursor that
 * steps through a grid row by row. sapGroupLocationsHash holds the assigned points per group and
 * serial number string. The public methods that touch these static maps either are synchronized on
 * the class or lock it, and nextPosition is called only from inside them.
 */
package com.renrator.nms.ap.model;

import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.util.Debug;

import java.awt.Point;
import java.util.HashMap;

public abstract class ApTopologyManager {
//	Constants
		public static final int MAX_COLUMNS = 15;
		public static final int X_INITIAL = 100;
		public static final int Y_INITIAL = 50;
		public static final int X_OFF_SET = 100;
		public static final int Y_OFF_SET = 120;
		private static final int MAX_Y_OFFSET = 2048;
		
		/**
		 * Per-group cursor holding the last position handed out; nextPosition updates it in place.
		 */
		private static HashMap<String, Point> currentPointHash = new HashMap<String, Point>();

		private static HashMap<String, Point> locationsHash = new HashMap<String, Point>();
		/**
		 * Maps a group name to a map from serial number string to assigned point; a stored point
		 * is returned again for the same pair.
		 */
		private static HashMap<String, HashMap<String, Point>> sapGroupLocationsHash =
				new HashMap<String, HashMap<String, Point>>();

	public static void SetOvalLayout(ApNodeCollection apNodeCollection, boolean b) {
	    }

		/**
		 * Returns the location for an AP group, kept as an entry of the group with the empty name.
		 */
		public static Point getLocationForNetworkApGroup(String apGroupName) {
			// The group name is used as the serial key under the empty group name, so group
			// entries share one cursor among themselves.
			return getLocationForApNode("", apGroupName);
		}

		/**
		 * Returns the remembered point for this serial number in this group, or else takes the
		 * group's next grid position and records it. The group map is created on first use.
		 */
		public static synchronized Point getLocationForApNode(String apGroupName, String serialNoString) {
			Point location = null;
			HashMap<String, Point> sapGroupHash = sapGroupLocationsHash.get(apGroupName);
			if (sapGroupHash != null) {
				location = sapGroupHash.get(serialNoString);
				if (location != null) {
					// return the already defined location
					return location;
				} else {
					location = nextPosition(apGroupName);
				}
			} else  {
				sapGroupHash = new HashMap<String, Point>();
				location = nextPosition(apGroupName);
			}
			sapGroupHash.put(serialNoString, location);
			sapGroupLocationsHash.put(apGroupName, sapGroupHash);
			return location;
		
		}

		/**
		 * The first call for a group returns (100, 50). After that, x grows by 100 per call; once
		 * x passes 1500 it wraps to 100 and y grows by 120, so (1500, 50) is followed by (100,
		 * 170). If y passes 2048, the position resets to (25, 25).
		 */
		private static Point nextPosition(String apGroupName) {
			int x=0;
			int y=0;
			
			Point conPos = currentPointHash.get("" + apGroupName);
		
			if(conPos == null) {
				Point position = new Point(X_INITIAL, Y_INITIAL);
				currentPointHash.put("" + apGroupName, position);
				// A new Point is returned so that changes made by the caller do not move the
				// stored cursor.
				return new Point(position.x, position.y);
			}
		
			try {
				int x_offset_spacing = X_OFF_SET;
				int y_offset_spacing = Y_OFF_SET;
		
				x = conPos.x + x_offset_spacing;
                if (x > 1500 ) {
                    x = X_INITIAL;
                    y = conPos.y + y_offset_spacing;
                } else {
                    y = conPos.y;   
                }
            
                if (y > MAX_Y_OFFSET) {
                    y = 25;
                    x = 25;
                }
            } finally {
                // The cursor is updated in place, so the next call continues from this spot.
                conPos.x = x;
                conPos.y = y;
            }

		    return new Point(x, y);
		}
	
		/**
		 * Places the standalone APs of the given group, assigning default locations to unplaced ones.
		 */
		public static void SetTopologyDefaultLayoutForStandaloneAp(String apGroupName, StandaloneApMgr knownApCfgMgr, ApNodeCollection apColl, boolean repaint) {
            int i = 0;
                
            // Locks the class, so all layout and location allocation calls are serialized.
            synchronized (ApTopologyManager.class) {

				// Built fresh and stored for the group once the first matching AP is reached, so
				// the group's earlier assignments are replaced by just these APs.
				// getLocationForApNode calls made after that point look up this new map.
				HashMap<String, Point> sapGroupHash = new HashMap<String, Point>();
                
                	// Only APs in the given group are placed, and a node found in the collection
                	// supplies its own location in place of the stored standalone one.
                	for (Integer apSerNo: knownApCfgMgr.keySet()) {
					StandaloneApInfo apInfo = knownApCfgMgr.get(apSerNo);
//					Check if the group name of the Sec Ap is same as the state space's ap group name
					if (!apGroupName.equals(apInfo.getApGroupName())) continue;
					
					ApNode apNode = apColl.getApNode(apSerNo);
					Point apLocation = apInfo.getLocation();
					if (apNode != null) {
						apLocation = apNode.getLocation();
					}
	
                      //unplaced nodes get a default location
					 if ((apLocation == null) || (apLocation.x == 0 && apLocation.y ==0)) {
						 // A null or (0, 0) location counts as unplaced and takes the next grid
						 // spot, which is pushed to the node both as its map location and as its
						 // physical location.
						 apLocation = getLocationForApNode(apGroupName, "" + apSerNo);
						 if (apNode != null) {
		                     Debug.print("Setting default location for " + apNode + " at x,y=(" + apLocation.x + "," + apLocation.y + ")");
		                     apNode.setLocation(apLocation);
		                     apNode.setPhyLocationOnApNode(apLocation);
                         }
                     }
                    	
                    sapGroupHash.put("" + apSerNo, apLocation);
					sapGroupLocationsHash.put(apGroupName, sapGroupHash);
					// The standalone record also receives the final point, whether it was kept or
					// newly assigned.
					apInfo.setLocation(apLocation);
				}
            }
        }


	}
