/*
 * Holds the result for one access point: serial number, island id, RSSI, transmit power, a status
 * code and description, a position in metres and a list of boundary points. A status code is 0 for
 * success or one of the negative APCV_CGD_ values. toString lists the boundary points after the
 * identifying fields.
 */
package com.renrator.nms.tpc;

import java.io.Serializable;
import java.util.ArrayList;

public class ApSphereInfo  implements Serializable
{
	/**
	 * Success is 0 and every failure or state code is negative, from -1 down to APCV_CGD_ALGO_ON
	 * at -5.
	 */
	public static final int APCV_CGD_SUCCESS   = 0;
	public static final int APCV_CGD_UNKNOWN_AP = -1; 
	public static final int APCV_CGD_COMM_FAIL	= -2; 
	public static final int APCV_CGD_NO_NBRS    = -3;
	public static final int APCV_CGD_NO_MSR     = -4; 

    public static final int APCV_CGD_ALGO_ON = -5;

    private int     serialNo;
    private int     islandId;
    private int     rssi;
    private int  	txPower;
    private int     statusCode; 
    private String  statusDescription;
    private Point3D locationMtrs; 
    private ArrayList<Point3D> boundaryPoints; 
    
    
   public ApSphereInfo(int serialNo) {
		super();
		// Only the serial number is set here; the other ints start at 0, and the description,
		// location and point list start as null.
		this.serialNo = serialNo;
	}
	public void setApSerialNo(int serialNo)
    {
    	this.serialNo = serialNo;
    }
    public int getApSerialNo()
    {
    	return this.serialNo;
    }
    public int getRssi() {
		return rssi;
	}
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
	public int getTxPower() {
		return txPower;
	}
	public void setTxPower(int txPower) {
		this.txPower = txPower;
	}

	public void setStatusCode(int statusCode)	
	{
		this.statusCode = statusCode;
	}
	public int getStatusCode() {
		return statusCode;
	}	
	public void setStatusDesc(String statusDescription)
	{
		this.statusDescription=statusDescription;
	}
	public String getStatusDesc()
	{
		return this.statusDescription;
	}
	public void setBoundaryPoints(ArrayList<Point3D> boundaryPoints) 
	{
		// Keeps the caller's list reference, so later changes the caller makes to that list show
		// up here.
		this.boundaryPoints = boundaryPoints;
	}
	public ArrayList<Point3D> getBoundaryPoints() 
    {
		return this.boundaryPoints;
	} 
	public void setIslandId(int islandId) {
		this.islandId = islandId;
	}
	public int getIslandId() {
		return islandId;
	}
	public Point3D getLocationMtrs() {
		return locationMtrs;
	}
	public void setLocationMtrs(Point3D locationMtrs) {
		this.locationMtrs = locationMtrs;
	}
	@Override
	public String toString()
	{
		String retVal = "ApSerialNo:"+serialNo+"" +
		" island id:"+islandId+ 
		" statusCode:"+statusCode;
		
		retVal += " statudDesc"+statusDescription; 
		retVal += "\n Points:";
		// boundaryPoints must be set before toString is called, because a null list throws
		// NullPointerException at size().
		for(int i=0;i < boundaryPoints.size();i++)
		{
			// Each point is appended with no separator between points.
			retVal += ""+boundaryPoints.get(i);
		}			
		return retVal;
	}
	
	
}
