package com.renrator.nms.alarm.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Name of the class : FaultEventInfo
 * 
 * <pre>
 * It holds the fault event generated and list of faults entries generated within it.
 * </pre>
 * 
 */
@SuppressWarnings("serial")
public class FaultEventInfo implements Serializable, Cloneable {

	/**
	 * class type
	 */
	public final static int MESH = 1;

	/**
	 * class type
	 */
	public final static int ACCESS_POINT = 2;

	/**
	 * class type
	 */
	public final static int CONTROLLER = 3;

	/**
	 * class type
	 */
	public final static int CPE = 4;

	/**
	 * class type
	 */
	public final static int FMC = 5;

	/**
	 * class type
	 */
	public final static int PTP = 6;

	/**
	 */
	public FaultEventInfo() {
		// classType stays 0, which matches none of the class type constants above. classIdentifier
		// stays null until it is set.
		faultName = "";
		faults = new ArrayList<Integer>();
	};

	/**
	 * @param faultName
	 * @param classType
	 * @param classIdentifier
	 * @param faultType
	 * @param faults
	 */
	public FaultEventInfo(String faultName, int classType, int classIdentifier, int faultType, ArrayList<Integer> faults) {
		this.faultName = faultName;
		this.classType = classType;
		// The int is boxed, so classIdentifier holds an Integer when the object is built this way.
		this.classIdentifier = classIdentifier;
		this.faultType = faultType;
		this.faults = faults;
	}

	private int classType;

	private Object classIdentifier;

	private int faultType;

	/**
	 * Faults
	 */
	private ArrayList<Integer> faults;

	/**
	 * Rule name
	 */
	private String faultName;

	/**
	 * @return the classType
	 */
	public int getClassType() {
		return classType;
	}

	/**
	 * @param classType
	 *            the classType to set
	 */
	public void setClassType(int classType) {
		this.classType = classType;
	}

	/**
	 * @return the classIdentifier
	 */
	public Object getClassIdentifier() {
		return classIdentifier;
	}

	/**
	 * @param classIdentifier
	 *            the classIdentifier to set
	 */
	public void setClassIdentifier(Object classIdentifier) {
		this.classIdentifier = classIdentifier;
	}

	/**
	 * @return the faultType
	 */
	public int getFaultType() {
		return faultType;
	}

	/**
	 * @param faultType
	 *            the faultType to set
	 */
	public void setFaultType(int faultType) {
		this.faultType = faultType;
	}

	/**
	 * @return the faults
	 */
	public ArrayList<Integer> getFaults() {
		return faults;
	}

	/**
	 * @param faults
	 *            the faults to set
	 */
	public void setFaults(ArrayList<Integer> faults) {
		this.faults = faults;
	}

	/**
	 * @return the faultName
	 */
	public String getFaultName() {
		return faultName;
	}

	/**
	 * @param faultName
	 *            the faultName to set
	 */
	public void setFaultName(String faultName) {
		this.faultName = faultName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || obj.getClass() != this.getClass()) {
			return false;
		}
		FaultEventInfo minus = (FaultEventInfo) obj;
		return (faultName.equals(minus.faultName) && classType == minus.classType
				&& (classIdentifier == null ? minus.classIdentifier == null : classIdentifier.equals(minus.classIdentifier))
				&& faults.hashCode() == minus.faults.hashCode());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		// faultName must be non-null. A null classIdentifier is folded in as the text "null" by
		// the string concatenation below.
		hash = 31 * hash + this.faultName.hashCode();
		hash = 31 * hash + this.classType;
		hash = 31 * hash + ("" + this.classIdentifier).hashCode();
		for (int i = 0; i < this.faults.size(); i++) {
			// Every fault code must be non-null. Its int value is added directly, so the list [3,
			// 4] adds 3 and then 4 as hash*31+3 and hash*31+4, wrapping on overflow.
			hash = 31 * hash + this.faults.get(i).intValue();
		}
		return hash;
	}

}
