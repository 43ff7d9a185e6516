/*
 * Hands out default screen positions. nextPosition advances a per-mesh cursor across rows of a
 * grid, and getLocationForApNode remembers the point given to each key so a node keeps its slot.
 * SetTopologyDefaultLayoutForStandaloneAp applies those slots to standalone entries that lack a
 * usable location.
 */
package com.renrator.nms.ap.model;

import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.util.Debug;

import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;

public abstract class ApTopologyManager
{
	public static  final int        MAX_COLUMNS         = 7;
	public static  final int        X_INITIAL           = 100;
	public static  final int        Y_INITIAL           = 50;
	public static  final int        X_OFF_SET           = 160;
	public static  final int        Y_OFF_SET           =  50;
	private static final int        MAX_Y_OFFSET        = 1024;
	private static HashMap<String,Point> currentPointHash = new HashMap<String,Point>();
	/**
	 * Keyed by the node key alone, not by mesh, so a key gets the same point whichever mesh asks,
	 * and later calls return that same Point instance.
	 */
	private static HashMap<String,Point> locationsHash = new HashMap<String,Point>();
	
	public static void SetOvalLayout(ApNodeCollection apNodeCollection, boolean disregardEarlierValue)
	{
	}
	public static Point getLocationForApNode(int meshId,int apNodeIp)
	{
		Point returnPoint 				= (Point)locationsHash.get(""+apNodeIp);
		if (returnPoint != null)
		{
			return returnPoint;
		}
		returnPoint 					= nextPosition(meshId);
		locationsHash.put(""+apNodeIp,returnPoint);
		return returnPoint;
	}
	/**
	 * The stored cursor is updated in place while callers receive copies. For mesh 0 the first
	 * call gives (100,50), then (260,75), (420,100) and so on, 25 lower per column, until x would
	 * reach 1220; that starts a new row at (100,250). Negative meshes step by 320 and 100 instead.
	 */
	private static Point nextPosition(int meshId)
	{
		int x = 0;
		int y = 0;
		Point returnPoint 				= (Point)currentPointHash.get(""+meshId);
		if (returnPoint == null)
		{
			returnPoint 				= new Point(X_INITIAL,Y_INITIAL);
			currentPointHash.put(""+meshId,returnPoint);
			return new Point(returnPoint.x,returnPoint.y);
		}
		else 
		{
			try
			{
				int offSetX = meshId >=0 ? X_OFF_SET : 160*2;
				int offSetY = meshId >=0? Y_OFF_SET : 50*2;
				
				x 							= returnPoint.x + offSetX;
				// wrap to the start of the next row once past the last column
				if (x > 1120)
				{
					x = X_INITIAL;
					y = returnPoint.y + offSetY;
				}
				else
				{
					y = returnPoint.y + offSetY/2;
				}
				// Past y 1024, both coordinates restart at 25.
				if (y > 1024)
				{
					y = 25;
					x = 25;
				}
			}
			finally
			{
				returnPoint.x 	= x;
				returnPoint.y 	= y;
			}
		}
		return new Point(returnPoint.x,returnPoint.y);
	}
	
	/**
	 * Prefers the node's location over the stored one. A missing or (0,0) point gets a grid slot
	 * from mesh 0, which is also written into the node and its config, and every entry ends up
	 * with the chosen point.
	 */
	public static void SetTopologyDefaultLayoutForStandaloneAp(StandaloneApMgr stand, ApNodeCollection apNodeCollection, boolean defaultToPhysicalLocation)
	{
		int counter = 0;
		Iterator<Integer> stit = stand.keySet().iterator();
		while (stit.hasNext())
		{
			Integer id = stit.next();
			StandaloneApInfo a = (StandaloneApInfo)stand.get(id);
			ApNode n = apNodeCollection.getApNode(id);
			Point loc = a.getLocation();
			if (n != null)
			{
				loc = n.getLocation();
			}
			if (loc == null || (loc.x == 0 && loc.y == 0))
			{
				loc =  getLocationForApNode(0, Integer.parseInt(""+id));
				if (n != null)
				{
					Debug.print("Setting default location for "+n+" at x,y=("+loc.x+","+loc.y+")");
					n.setLocation(loc);
					n.setPhyLocationOnApNode(loc);
				}
			}
			a.setLocation(loc);
		}
	}
	
}
