package com.renrator.nms.ap.model;

import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.util.Debug;

import java.awt.Point;
import java.util.HashMap;

/**
 * This class provides methods for producing Network Topology Layouts. 
 */
public abstract class ApTopologyManager {

	public static final int MAX_COLUMNS = 7;
	public static final int X_INITIAL = 100;
	public static final int Y_INITIAL = 50;
	public static final int X_OFF_SET = 160;
	public static final int Y_OFF_SET = 50;
	private static final int MAX_Y_OFFSET = 1024;

	/**
	 * Keyed by group name. Holds the last point handed out for that group.
	 */
	private static HashMap<String, Point> currentPointHash = new HashMap<String, Point>();
	private static HashMap<String, Point> locationsHash = new HashMap<String, Point>();
	/**
	 * Maps group name to serial string to point. These static maps are used under the class lock.
	 */
	private static HashMap<String, HashMap<String,Point>> sapGroupLocationsHash = new HashMap<String, HashMap<String,Point>>();

	/**
	 * Method that returns a position for an AP Node based on the number of AP
	 * Nodes already displayed on the Map.
	 * 
	 * @param groupName
	 *          ( AP group whose current position is advanced )
	 * @return position of the AP Node
	 */
	private static Point nextPosition(String groupName) {

		Point currentPoint = null;
		int xOffSet = X_OFF_SET;
		int yOffSet = Y_OFF_SET;

		int xInitial = 0;
		int yInitial = 0;
		int x = xInitial;
		int y = yInitial;

		currentPoint = currentPointHash.get(""+groupName);
		// The first node of a group gets (100,50). The stored point is a separate object from the
		// one returned.
		if(currentPoint == null){
			currentPoint = new Point(X_INITIAL, Y_INITIAL);
			currentPointHash.put(""+groupName, currentPoint);
			return new Point(currentPoint.x,currentPoint.y);
		}

		try {
			// Steps run 160 across and 25 down, for example (100,50), (260,75), (420,100). Past x
			// 1120 the row wraps to x 100 and 50 down.
			x = currentPoint.x + xOffSet;
			if (x > 1120 ){
				x = X_INITIAL;
				y = currentPoint.y + yOffSet;
			}else {
				y = currentPoint.y + yOffSet/2;
			}
			// Below y 1024, placement restarts at (25,25).
			if( y > MAX_Y_OFFSET){	
				x = 25;
				y = 25;
			}
			return new Point(x,y);
		}finally {
			// Runs on every path, so the cursor always equals the point just returned.
			currentPoint.x=x; currentPoint.y=y;
		}
	}

	public static void SetOvalLayout(ApNodeCollection apNodeCollection, boolean useAppearsOffline) {
	}


	/**
	 * Method that returns a position for an AP Node based on the hash map
	 * 
	 * @param apGroupName ( AP group of the AP Node )
	 * @param serialNo ( serial number of the AP Node )
	 * @return position of the AP Node
	 */
	public static synchronized Point getLocationForApNode(String apGroupName,int serialNo) {
		Point point = null;
		HashMap<String, Point> locationHash = sapGroupLocationsHash.get(apGroupName);
		if (locationHash != null) {
			// A known serial returns the same stored Point object each time.
			point = locationHash.get(""+serialNo);
			if (point != null)
				return point;
			else
				point = nextPosition(apGroupName);
		}
		else {
			locationHash = new HashMap<String, Point>();
			point = nextPosition(apGroupName);
		}
		locationHash.put(""+serialNo,point);
		sapGroupLocationsHash.put(apGroupName,locationHash);
		return point;
	}

	/**
	 * Method that sets the default layout for topology screen
	 * Ordering is left to right, then top to bottom.
	 */
	public static void SetTopologyDefaultLayoutForStandaloneAp(String apGroupName,StandaloneApMgr  mgr,ApNodeCollection apNodeCollection, boolean useAppearsOffline) 
	{
	
		// Locks the class, so all layout and location allocation calls are serialized.
		synchronized (ApTopologyManager.class) {
			
		  int apCounter = 0;
		  Point aPoint = null;
		
		// A fresh map replaces the group's map, dropping serials this loop does not visit.
		HashMap<String,Point> locationHash = new HashMap<String, Point>();
		for (Integer number : mgr.keySet()) {
			StandaloneApInfo info = mgr.get(number);
			if (!apGroupName.equals(info.getApGroupName()))
				continue;
			ApNode apNode = apNodeCollection.getApNode(number);
			aPoint = info.getLocation();
			if (apNode != null) {
				// A live node's location takes precedence over the stored info.
				aPoint = apNode.getLocation();
			}
			// Only null or exactly (0,0) counts as unplaced here.
			if (aPoint == null || (aPoint.x == 0 && aPoint.y == 0)) {
				// Grid of 7 columns with 120 px spacing. Only unplaced nodes advance apCounter,
				// for example the eighth one lands at (100,170).
				int xOffSet = X_INITIAL + (120 * (apCounter % MAX_COLUMNS));
				int yOffSet = Y_INITIAL + (120 * (apCounter / MAX_COLUMNS));
					aPoint = new Point(xOffSet, yOffSet);
				apCounter++;
				//adding a small random vertical offset
				int randomY = (int)(10 * Math.random()); // generating 0-9
				randomY -= 5; //Making range -5 to 4
				aPoint.y += randomY;
				if (apNode != null) {
					Debug.print("Setting default location for "+apNode+" at x,y=("+aPoint.x+","+aPoint.y+")");
					apNode.setLocation(aPoint);
					// Also written to the AP config, so getLocation later finds nonzero physical
					// coordinates.
					apNode.setPhyLocationOnApNode(aPoint);
				}
			}
			locationHash.put(""+number,aPoint);
			sapGroupLocationsHash.put(apGroupName, locationHash);
			info.setLocation(aPoint);
		}

	}
	}
}
