package com.renrator.nms.alarm.data;

import java.io.Serializable;

/**
 * Name of the class : FaultSeverityInfo
 * 
 * <pre>
 * It holds the fault severity categories with their actual names and description.
 * </pre>
 * 
 */
@SuppressWarnings("serial")
public class FaultSeverityInfo implements Serializable, Cloneable {

	/**
	 */
	public FaultSeverityInfo() {
		// Strings start non-null so that equals and hashCode can call methods on them.
		// categoryType stays 0, outside CRITICAL to INFO.
		categoryStr = "";
		description = "";

	};

	/**
	 */
	public FaultSeverityInfo(int categoryType, String categoryStr, String description) {

		this.categoryType = categoryType;
		// A null name or description passed here makes equals and hashCode throw.
		this.categoryStr = categoryStr;
		this.description = description;

	}

	// variables

	public static final int CRITICAL = 1;

	public static final int MAJOR = 2;

	public static final int MINOR = 3;

	public static final int INFO = 4;

	private int categoryType;

	private String categoryStr;

	private String description;

	/**
	 * @return the categoryType
	 */
	public int getCategoryType() {
		return categoryType;
	}

	/**
	 * @param categoryType
	 *            the categoryType to set
	 */
	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}

	/**
	 * @return the categoryStr
	 */
	public String getCategoryStr() {
		return categoryStr;
	}

	/**
	 * @param categoryStr
	 *            the categoryStr to set
	 */
	public void setCategoryStr(String categoryStr) {
		this.categoryStr = categoryStr;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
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
		FaultSeverityInfo minus = (FaultSeverityInfo) obj;
		return (categoryType == minus.categoryType && categoryStr.equals(minus.categoryStr)
				&& description.equals(minus.description));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		// With categoryType MAJOR (2), this step gives 7*31+2 = 219. The two strings are then
		// folded in the same way.
		hash = 31 * hash + this.categoryType;
		hash = 31 * hash + this.categoryStr.hashCode();
		hash = 31 * hash + this.description.hashCode();
		return hash;
	}

}
