/*
 * Holds one access point's position, transmit power, RSSI and controller address for coverage
 * work, plus two flags. It is filled either from explicit values or from an ApNode, after which
 * plain getters and setters read and change it. The position is kept twice: as a Point3D in image
 * coordinates, whose 2D view is built fresh on each getLocation2D call, and as a separate Point3D
 * in meters. Equality and hashing compare serial, image location, power, RSSI, controller and both
 * flags, but not the meter location.
 */
package com.renrator.nms.tpc;

import com.renrator.nms.ap.model.ApNode;

import java.awt.Point;
import java.io.Serializable;

public class ApCoverageInfo implements Serializable{
	private int apSerialNumber;
	private Point3D location; //2D Position on the BG image, Z-axis not used for now.
	/**
	 * The 17 dBm default stays in the no-argument constructor and when the ApNode constructor
	 * finds no radio power string.
	 */
	private int transmitPower = 17;	//dBm
	private int rssi = -60;			//dBm
	private boolean runFlag = true;
	/**
	 * Both value constructors set this to true, so only the no-argument constructor leaves it
	 * false.
	 */
	private boolean newMeasureFlag = false;
	private int controllerIp;
	private Point3D locationMtrs;  //Same as location.x and location.y but in different unit
	
	public ApCoverageInfo() {
		
	}
	
	public ApCoverageInfo(int apSerialNumber, int controllerIp, int rssi, int transmitPower, Point location, Point3D locationMtrs) {
		this.setApSerialNumber(apSerialNumber);
		this.setControllerIp(controllerIp);
		this.setLocation(new Point3D(location.x, location.y));
		// Replaces the location set on the line above with another Point3D of the same x and y.
		this.setLocation2D(location);
		this.setLocationMtrs(locationMtrs);
		this.setTransmitPower(transmitPower);
		this.setRssi(rssi);
		this.runFlag = true;
		this.newMeasureFlag = true;
	}
	
	// Creates a coverage entry from the given ApNode, taking the transmit power of its first radio.
	public ApCoverageInfo(ApNode node, int controllerIp) {
		this.setApSerialNumber(node.getSerialNo());
		this.setControllerIp(controllerIp);
		// The meter location gets the same image coordinates as location, so the two match until
		// setLocationMtrs is called again.
		Point3D loc3D = new Point3D(node.getLocation().x, node.getLocation().y);
		this.setLocation(loc3D);
		this.setLocation2D(node.getLocation());
		this.setLocationMtrs(loc3D);
		// A null string keeps the 17 dBm default; a non-numeric one makes Integer.parseInt throw
		// NumberFormatException out of the constructor, so no object is built.
		String TxPowerStr = node.getApSysConfig().getApWc().getRadioConfigByIfnum(0).getTransmitPower();
		if(TxPowerStr != null) {
			int txPower = Integer.parseInt(TxPowerStr);
			this.setTransmitPower(txPower);
		}
		this.runFlag = true;
		this.newMeasureFlag = true;
	}
	
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		
		// Requiring the exact same class means a subclass instance never equals an ApCoverageInfo,
		// which keeps equals symmetric.
		if (obj != null && obj.getClass() == this.getClass()) {
			ApCoverageInfo apCoverageInfo = (ApCoverageInfo)obj;
			return (this.getApSerialNumber() == apCoverageInfo.getApSerialNumber()
					&& this.getLocation().equals(apCoverageInfo.getLocation())
					&& this.getTransmitPower() == apCoverageInfo.getTransmitPower()
					&& this.getRssi() == apCoverageInfo.getRssi()
					&& this.getControllerIp() == apCoverageInfo.getControllerIp()
					&& this.getRunFlag() == apCoverageInfo.getRunFlag()
					&& this.getNewMeasureFlag() == apCoverageInfo.getNewMeasureFlag());
		}
		
		return false;
	}
	
	public int hashCode(){
		// Folds the same fields that equals compares, so equal objects hash equally, and int
		// overflow simply wraps. Example: serial 5 gives 93+5=98, then 98*18=1764 plus the
		// location hash. Both this and equals dereference location, so it must be set first.
		int ret = 93 + this.getApSerialNumber();
		ret = ret*18 + this.getLocation().hashCode();
		ret = ret*18 + this.getTransmitPower();
		ret = ret*18 + this.getRssi();
		ret = ret*18 + (this.runFlag?1:0);
		ret = ret*18 + (this.newMeasureFlag?1:0);
		ret = ret*18 + this.getControllerIp();
		return ret;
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
	
	/**
	 * Builds a new Point on each call, so changing the returned Point leaves the stored location
	 * as it was.
	 */
	public Point getLocation2D() {
		return new Point(this.location.x, this.location.y);
	}
	
	public void setLocation2D(Point location) {
		this.location = new Point3D(location.x, location.y);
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
	
	public void setControllerIp(int ipAddr) {
		this.controllerIp = ipAddr;
	}
	
	public int getControllerIp() {
		return controllerIp;
	}

	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}

	public boolean getRunFlag() {
		return runFlag;
	}

	public void setNewMeasureFlag(boolean newMeasureFlag) {
		this.newMeasureFlag = newMeasureFlag;
	}

	public boolean getNewMeasureFlag() {
		return newMeasureFlag;
	}

	public Point3D getLocationMtrs() {
		return locationMtrs;
	}

	public void setLocationMtrs(Point3D locationMtrs) {
		this.locationMtrs = locationMtrs;
	}
	
}
