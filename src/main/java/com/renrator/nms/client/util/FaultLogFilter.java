package com.renrator.nms.client.util;

/**
 * One filter of a fault log view: a filter type (for example "Node Name" or "Date")
 * and the value the logged entries must match.
 */
public class FaultLogFilter {

	private String filterType;
	private String filterValue;

	public FaultLogFilter(String filterType, String filterValue) {
		this.filterType = filterType;
		this.filterValue = filterValue;
	}

	public String getFilterType() {
		return filterType;
	}

	public String getFilterValue() {
		return filterValue;
	}
}
