package com.renrator.nms.alarm.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Name of the class : FaultEventActionInfo
 * 
 * <pre>
 * It holds the pairs of fault and list of action corresponding to it.
 * </pre>
 * 
 */
@SuppressWarnings("serial")
public class FaultEventActionInfo implements Serializable, Cloneable {

	/**
	 */
	public FaultEventActionInfo() {
		// Defaults give an enabled mapping with an empty fault and an empty action list, so the
		// loaders can fill them in place. faultIdentifier stays 0 until it is set.
		state = (byte) ENABLE_ACTION;
		faults = new FaultEventInfo();
		actions = new ArrayList<ActionInfo>();
	};

	/**
	 * @param fltidentifier
	 * @param faults
	 * @param actions
	 */
	public FaultEventActionInfo(long fltidentifier, FaultEventInfo faults, ArrayList<ActionInfo> actions) {

		faultIdentifier = fltidentifier;
		// The given fault and list are stored as they are, not copied, so later changes made by
		// the caller show up here.
		this.faults = faults;
		this.actions = actions;

		// Rules->Action mapping enabled by default
		state = (byte) ENABLE_ACTION;
	}

	// variables

	public static final int DISABLE_ACTION = 0;

	public static final int ENABLE_ACTION = 1;

	/**
	 * Faults
	 */
	private FaultEventInfo faults;

	/**
	 * Actions
	 */
	private ArrayList<ActionInfo> actions;
	
	/**
	 * Fault Identifier (Database pk)
	 */
	private long faultIdentifier;

	/**
	 * FaultEventActionInfo state enable/disable
	 */
	private byte state;

	/**
	 * @return faults
	 */
	public FaultEventInfo getFaults() {
		return faults;
	}

	/**
	 * @param faults
	 */
	public void setFaults(FaultEventInfo faults) {
		this.faults = faults;
	}

	/**
	 * @return actions
	 */
	public ArrayList<ActionInfo> getActions() {
		return actions;
	}

	/**
	 * @param actions
	 */
	public void setActions(ArrayList<ActionInfo> actions) {
		this.actions = actions;
	}

	public long getFaultIdentifier() {
		return faultIdentifier;
	}

	public void setFaultIdentifier(long faultIdentifier) {
		this.faultIdentifier = faultIdentifier;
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
		FaultEventActionInfo minus = (FaultEventActionInfo) obj;
		return (this.faults == minus.faults && this.actions == minus.actions);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		// faults and actions must be non-null here. Each step multiplies by 31 and adds the next
		// hash, wrapping on int overflow, so the order of the actions changes the result.
		hash = 31 * hash + this.faults.hashCode();
		for (int i = 0; i < this.actions.size(); i++) {
			hash = 31 * hash + this.actions.get(i).hashCode();
		}
		return hash;
	}

	/**
	 * @return the state
	 */
	public byte getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(byte state) {
		this.state = state;
	}

}
