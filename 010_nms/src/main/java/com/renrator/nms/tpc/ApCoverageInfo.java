/*
 * Holds one access point's coverage record: serial number, position, transmit power, RSSI, a
 * controller address held as an int, and two flags. Both filling constructors build location from
 * only the x and y of a 2D Point and store a separate position through setLocationMtrs. The ApNode
 * constructor copies the node's 2D location into both positions, while the other constructor takes
 * the metre position as its own argument. equals and hashCode cover every field except
 * locationMtrs, so two records that differ only in metre position compare equal and hash alike.
 */
package com.renrator.nms.tpc;

import com.renrator.nms.ap.model.ApNode;

import java.awt.Point;
import java.io.Serializable;

public class ApCoverageInfo implements Serializable {

    private int      	apSerialNumber;
    private Point3D 	location;
    /**
     * These defaults of 17 and -60 stay in place after the no-arg constructor, and transmitPower
     * also keeps 17 when the node's configured power string is null.
     */
    private int 		transmitPower = 17;
    private int 		rssi = -60;
    private int 		controllerIp;
    private boolean   	runFlag = true;
    private boolean		newMeasureFlag = false;
    private Point3D 	locationMtrs;

    public ApCoverageInfo()
    {
    	
    }
    
    public ApCoverageInfo(int serialNo,int controllerIp,int rssi,int txPwr,Point location,Point3D location3D)
    {
    	setApSerialNumber(serialNo);
		setControllerIp(controllerIp);
    	// This call and the next one both rebuild location from location.x and location.y, so
    	// location always ends up as a fresh Point3D made from the 2D point.
    	setLocation(new Point3D(location.x,location.y));
    	setLocation2D(location);
		setLocationMtrs(location3D);    	    	
        setTransmitPower(txPwr);
        setRssi(rssi);
        setRunFlag(true);
        setNewMeasureFlag(true);
    }
    
    public ApCoverageInfo(ApNode apNode, int controllerIp) {
        setApSerialNumber(apNode.getSerialNo());
		setControllerIp(controllerIp);
        setLocation(new Point3D(apNode.getLocation().x,apNode.getLocation().y));
        setLocation2D(apNode.getLocation());
    	setLocationMtrs(new Point3D(apNode.getLocation().x,apNode.getLocation().y));
        //set the tx power with the one configured on the node.
        String txPowerString = apNode.getApSysConfig().getApWc().getTransmitPower();
        // A null string keeps the default power of 17, and a non-numeric string makes
        // Integer.parseInt throw NumberFormatException out of the constructor.
        if (txPowerString != null) {
            setTransmitPower(Integer.parseInt(txPowerString)) ;
        }
        setRunFlag(true);
        setNewMeasureFlag(true);
    }

    public boolean equals(Object obj) {

        if ( this == obj ) {
            return true;
        }
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain ApCoverageInfo, and equality stays symmetric.
        if ( obj == null || obj.getClass() != this.getClass() ) {
            return false;
        }
        ApCoverageInfo mc = (ApCoverageInfo)obj;

        return (this.getApSerialNumber() == mc.getApSerialNumber() ) &&
               (this.getLocation().equals(mc.getLocation())) &&
               (this.getTransmitPower() ==
                mc.getTransmitPower())  &&
               (this.getRssi() ==
                mc.getRssi()) &&
				(this.getControllerIp() ==
				mc.getControllerIp()) &&
               (this.getRunFlag() == mc.getRunFlag())&&
				(this.getNewMeasureFlag() == mc.getNewMeasureFlag());

    }

    public int hashCode() {
        // Starts from 93 and folds in each field equals compares, multiplying by 18 at each step.
        // Each flag adds 1 or 0, so objects that are equal always get the same hash.
        return 18*(18*(18*(18*(18*(18*(93+getApSerialNumber()) +
            getLocation().hashCode()) +
            getTransmitPower()) +
            getRssi()) +
            (runFlag ? 1 : 0)) +
            (newMeasureFlag ? 1 : 0)) +
            getControllerIp() ;
    }

    public int getApSerialNumber() {
        return apSerialNumber;
    }

    public void setApSerialNumber(int apSerialNumber) {
        this.apSerialNumber = apSerialNumber;
    }

    public Point3D getLocation() {
        return location;
    }

    public void setLocation(Point3D location) {
        this.location = location;
    }

    public Point getLocation2D() {
    	// A new Point is built on each call, so changing the returned Point does not move this
    	// record.
    	Point loc2d = new Point(this.location.x,this.location.y);
        return loc2d;
    }

    public void setLocation2D(Point location) {
        this.location = new Point3D(location.x,location.y);
    }


    public int getTransmitPower() {
        return transmitPower;
    }

    public void setTransmitPower(int transmitPower) {
        this.transmitPower = transmitPower;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
    public void setControllerIp(int controllerIp)
    {
    	this.controllerIp =  controllerIp;
    }
	public int getControllerIp()
    {
    	return this.controllerIp;
    }
	public void setRunFlag(boolean runFlag)
	{
		this.runFlag =  runFlag;
	}
	public boolean getRunFlag()
	{
		return this.runFlag;
	}
	public void setNewMeasureFlag(boolean newMeasureFlag)
	{
		this.newMeasureFlag =  newMeasureFlag;
	}
	public boolean getNewMeasureFlag()
	{
		return this.newMeasureFlag;
	}

	public Point3D getLocationMtrs() {
		return locationMtrs;
	}

	public void setLocationMtrs(Point3D locationMtrs) {
		this.locationMtrs = locationMtrs;
	}

}
