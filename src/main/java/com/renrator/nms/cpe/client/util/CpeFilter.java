package com.renrator.nms.cpe.client.util;

/**
 * One saved CPE list filter: its type ("status", "admin", "type", "ap" or "keys") and the value
 * to match, whose class depends on the type (Integer, ApNode or a list of key strings).
 */
public class CpeFilter {

	private String filterType;
	private Object filterValue;

	public CpeFilter(String filterType, Object filterValue) {
		this.filterType = filterType;
		this.filterValue = filterValue;
	}

	public String getFilterType() {
		return filterType;
	}

	public Object getFilterValue() {
		return filterValue;
	}
}
