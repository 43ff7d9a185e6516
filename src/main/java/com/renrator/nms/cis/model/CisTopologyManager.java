package com.renrator.nms.cis.model;

import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.util.Debug;

import java.awt.Point;
import java.util.HashMap;

/**
 * All layout state lives in static maps shared by every caller. None of the maps are synchronized,
 * and nothing ever removes an entry.
 */
public abstract class CisTopologyManager
{
	public static final int MAX_COLUMNS = 7;	//No. of nodes that may be part of the layout in one row
	public static final int X_INITIAL = 135;	//Initial x position for 1st node in the layout
	public static final int X_INITIAL_CIS_MESH = 100;	//Initial x position for 1st node in the Cis Mesh View layout
	public static final int Y_INITIAL = 50;		//Initial y position for 1st node in each layout row

	public static final int X_OFF_SET = 50;	//offset for node's x position
	public static final int Y_OFF_SET = 300;	//offset for node's y position

	public static final int X_OFF_SET_CIS_MESH = 160;    //offset for node's x position in CIS mesh view
	public static final int Y_OFF_SET_CIS_MESH = 50;    //offset for node's y position in CIS mesh view

	private static final int MAX_Y_OFFSET = 1024;		//max y offset to stay within screen
	private static HashMap<String, Point> currentPointHash = new HashMap<String, Point>();
	private static HashMap<String, Point> locationsHash = new HashMap<String, Point>();
	private static HashMap<Integer, Point> currentPointHashForCisMesh = new HashMap<Integer, Point>();
	private static HashMap<Integer, Point> locationsHashCisMesh = new HashMap<Integer, Point>();
	private static HashMap<Integer, Point> locationsHashForCisMeshMap = new HashMap<Integer, Point>();

	/**
	 * Fetches the location of a node, assigning it the next free position
	 * within the given cis if it has none yet.
	 * @param cisId
	 * @param cUniquId
	 */
	public static Point getLocationForCis(int cisId, int cUniquId){
		// The cache key is only cUniquId, so a node keeps its first position even if it is later
		// asked for under a different cisId.
		Point mp = locationsHash.get(cUniquId+"");
		if(mp!= null)
			return mp;
		else{
			Point pt = nextPosition(cisId);
			locationsHash.put(cUniquId+"", pt);
			return pt;
		}
	}
	/**
	 * The per-cis cursor holds the last position handed out. The first call returns (135,50).
	 * Later calls step x by 50 and y by 150. Once x passes 350, x wraps to 135 and y advances 300.
	 * For example: (185,200) (235,350) (285,500) (335,650) (135,950), then y 1100 exceeds 1024, so
	 * it resets to (25,25).
	 */
	private static Point nextPosition(int cisId){
		Point tmpPt=null;
		int xPos=0;
		int yPos=0;
		
		Point mp = currentPointHash.get(cisId+"");
		if(mp == null){
			mp = new Point();
			mp.x= X_INITIAL;
			mp.y = Y_INITIAL;
			currentPointHash.put(cisId+"", mp);
			// This returns a copy so callers cannot move the stored cursor.
			return new Point(mp.x, mp.y);
		}

		try {
			int llx = 0;
			int lly = 0;
			// Negative cis ids use wider steps of 100 across and 600 down.
			if(cisId<0){
				llx=100;
				lly=600;
			}else{
				llx=X_OFF_SET;
				lly=Y_OFF_SET;
			}

			xPos=mp.x+llx;
			if (xPos<=350){
				yPos=mp.y+lly/2;
			}
			else {
				xPos=X_INITIAL;
				yPos = mp.y+lly;
			}

			if(yPos > MAX_Y_OFFSET){//yes back to startPosition
				yPos=25;
				xPos=25;
			}
			
			tmpPt= new Point(xPos,yPos);
		} finally{
			mp.x = (xPos);
			mp.y = (yPos);
		}
		
		return tmpPt;
	}

	public static void setTopologyDefaultLayout(CisNodeCollection cisColl, boolean isBigLayout){

		int colCnt = 0;
		int rowCnt = 0;
		int yOffset = 0; 
		int j=0;
		// Nodes with a nonzero location keep it. j counts only the nodes placed here, so the new
		// nodes fill a 7-column grid with 120 px spacing and no gaps.
		for(CisNode node : cisColl.values()){

			Point loc = node.getLocation();
			if (loc!= null && (loc.x!=0 || loc.y!=0))
				continue;
			else{
				colCnt = j % MAX_COLUMNS;
				rowCnt = j / MAX_COLUMNS;

				int xPos = X_INITIAL + colCnt*120;
				int yPos = Y_INITIAL + rowCnt*120;

				// (int)(10*random) is 0..9, so the y jitter is -5..+4.
				yOffset = yPos + ((int) (10*Math.random()) - 5) ;
				loc = new Point (xPos,yOffset);

				Debug.print("Setting default location for " + node+ " at x,y=("+xPos+","+yOffset+")");
				node.setLocation(loc);
				node.setPhyLocationOnNode(loc);
				j++;

			}
		}
	}


	/**
	 * To be used while displaying the Cis Mesh view.
	 * Caller is trying to get the default location for all the Cis of  mesh network.
	 * @param meshId
	 * @param cisNetiId
	 */
	public static Point getLocationForNodeInCisMesh(Integer meshId, Integer cisNetiId)
	{
		// meshId matters only on the first request for a cisNetiId. After that the cached point is
		// returned.
		Point mp = locationsHashCisMesh.get(cisNetiId);
		if(mp!= null)
			return mp;
		else{
			Point pt = nextPositionForCisMesh(meshId);
			locationsHashCisMesh.put(cisNetiId, pt);
			return pt;
		}
	}


	private static Point nextPositionForCisMesh(Integer meshId){
		Point tmpPt=null;
		int xPos=0;
		int yPos=0;

		Point mp = currentPointHashForCisMesh.get(meshId);
		if(mp == null){
			mp = new Point();
			mp.x= X_INITIAL_CIS_MESH;
			mp.y = Y_INITIAL;
			currentPointHashForCisMesh.put(meshId, mp);
			return new Point(mp.x, mp.y);
		}

		try {
			int llx = 0;
			int lly = 0;


			llx=X_OFF_SET_CIS_MESH;
			lly=Y_OFF_SET_CIS_MESH;

			xPos=mp.x+llx;
			// x steps 160 from 100: 100, 260, ..., 1060. The next step, 1220, is over 1120, so x
			// wraps to 100.
			if (xPos<=1120){
				yPos=mp.y+lly/2;
			}
			else {
				xPos=X_INITIAL_CIS_MESH;
				yPos = mp.y+lly;
			}

			if(yPos > MAX_Y_OFFSET){//yes back to startPosition
				yPos=25;
				xPos=25;
			}

			tmpPt= new Point(xPos,yPos);
		} finally{
			mp.x = (xPos);
			mp.y = (yPos);
		}

		return tmpPt;
	}

	public static void SetTopologyDefaultLayoutForCisMesh(HashMap<Integer, String> cisMap, boolean isBigLayout){
		if (cisMap==null)	return;	//hash map is not initialized yet. Get out of here.

		int colCnt = 0;
		int rowCnt = 0;
		int yOffset = 0;
		int j=0;
		// This overwrites any cached position for every key in the map.
		for(Integer cisNetiId : cisMap.keySet())
		{
			colCnt = j % MAX_COLUMNS;
			rowCnt = j / MAX_COLUMNS;

			int xPos = X_INITIAL_CIS_MESH + colCnt*120 ;
			int yPos = Y_INITIAL + rowCnt*120 ;
			if(isBigLayout)
				yPos+=50;
			// j is incremented before the check below, so the jitter lands on the 7th, 14th, …
			// node, which is the last column of each row.
			j++;

			yOffset = ((int) (10*Math.random()) - 5) ;//just to make the topology look more natural - slightly staggered

			yPos += (j%MAX_COLUMNS == 0)?yOffset:0; //if it's the last node in the row, then offset its y position to make the default topology look a little less linear & more natural.
			Point loc = new Point (xPos,yPos);
			locationsHashCisMesh.put(cisNetiId,  loc);

			Debug.print("CIS Mesh View Setting default location for " + cisNetiId + " at x,y=("+xPos+","+yPos+")");

		}
	}
}
