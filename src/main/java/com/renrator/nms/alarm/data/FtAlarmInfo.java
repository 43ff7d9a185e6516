package com.renrator.nms.alarm.data;

import com.renrator.nms.util.Debug;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Name of the class : FtAlarmInfo
 * 
 * <pre>
 * It holds the alarm event occurred in the system specified with fault event and cause of the fault.
 * </pre>
 * 
 */
@SuppressWarnings("serial")
public class FtAlarmInfo implements Serializable, Cloneable {

	/**
	 * Returns the current time as a timestamp
	 * @return current timestamp
	 */
	public static Timestamp getCurrentTimeStamp() {
		// Wall-clock time in milliseconds from the default calendar.
		return new Timestamp(Calendar.getInstance().getTimeInMillis());
	}

	// variables
	public static final int OPEN = 1;

	public static final int ACKNOWLEDGED = 2;

	public static final int CLOSED = 3;

	private int classType;

	private Object classIdentifier;

	private int faultType;

	/**
	 * Starts non-null because equals and hashCode call methods on it.
	 */
	private String faultName = "";

	/*
	 * Description : unique identifier from database
	 */
	private long alarmIdentifier;

	/*
	 * Description : Fault
	 */
	private int fault;

	private int srcIp;

	/*
	 * Description : Alarm time
	 */
	private Timestamp createTS = getCurrentTimeStamp();

	/**
	 * Null until it is set. Only createTS gets a value at construction.
	 */
	private Timestamp updateTS;

	/*
	 * Description : text message
	 */
	private String faultInfo;

	/**
	 * 0 matches none of OPEN, ACKNOWLEDGED or CLOSED, so a new alarm has no state until one is
	 * set.
	 */
	private int state = 0;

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

	public String toUniqueString() {
		// Keyed on the database identifier alone, which equals ignores.
		return ((Long) this.getAlarmIdentifier()).toString();

	}

	/**
	 * @return the id
	 */
	public long getAlarmIdentifier() {
		return alarmIdentifier;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setAlarmIdentifier(long id) {
		this.alarmIdentifier = id;
	}

	/**
	 * @return the fault
	 */
	public int getFault() {
		return fault;
	}

	/**
	 * @param fault
	 *            the fault to set
	 */
	public void setFault(int fault) {
		this.fault = fault;
	}

	/**
	 * @return the createTS
	 */
	public Timestamp getCreateTS() {
		return createTS;
	}

	/**
	 * @param createTS
	 *            the createTS to set
	 */
	public void setCreateTS(Timestamp createTS) {
		this.createTS = createTS;
	}

	/**
	 * @return the updateTS
	 */
	public Timestamp getUpdateTS() {
		return updateTS;
	}

	/**
	 * @param updateTS
	 *            the updateTS to set
	 */
	public void setUpdateTS(Timestamp updateTS) {
		this.updateTS = updateTS;
	}

	/**
	 * @return the faultInfo
	 */
	public String getFaultInfo() {
		return faultInfo;
	}

	/**
	 * @param faultInfo
	 *            the faultInfo to set
	 */
	public void setFaultInfo(String faultInfo) {
		this.faultInfo = faultInfo;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return the srcIp
	 */
	public int getSrcIp() {
		return srcIp;
	}

	/**
	 * @param srcIp
	 *            the srcIp to set
	 */
	public void setSrcIp(int srcIp) {
		this.srcIp = srcIp;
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
		FtAlarmInfo minus = (FtAlarmInfo) obj;
		// Alarms match on faultName, classType, classIdentifier, faultType, srcIp and state. The
		// identifier, both times, fault and faultInfo are ignored. classIdentifier is compared by
		// its text form, so Integer 5 equals String "5" and two nulls match.
		return (faultName.equals(minus.faultName) && classType == minus.classType
				&& ("" + classIdentifier).equals("" + minus.classIdentifier) && faultType == minus.faultType
				&& srcIp == minus.srcIp && state == minus.state);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 31 * hash + this.faultName.hashCode();
		hash = 31 * hash + this.classType;
		// Uses the same text form as equals, so alarms that are equal hash alike.
		hash = 31 * hash + ("" + this.classIdentifier).hashCode();
		hash = 31 * hash + this.faultType;
		hash = 31 * hash + this.srcIp;
		hash = 31 * hash + this.state;
		return hash;
	}

	/**
	 * Clones the alarm object
	 * @return the clone, or null if cloning failed
	 */
	public FtAlarmInfo getClone() {
		// Object.clone copies the fields shallowly, so the clone shares the Timestamp objects. The
		// result is null if cloning throws, and callers must check for it.
		FtAlarmInfo alarm = null;
		try {
			alarm = (FtAlarmInfo) this.clone();
		} catch (Exception e) {
			Debug.error(e);
		}
		return alarm;
	}

}
