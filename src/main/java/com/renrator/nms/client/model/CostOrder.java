/*
 * Pairs an integer order value with a display string: instances sort by the integer and show the
 * string, so labels can be listed in numeric order.
 */
package com.renrator.nms.client.model;

public class CostOrder implements Comparable<CostOrder>{
	private String orderStr;
	private int orderVal;

	public CostOrder(int orderVal,String orderStr) {
		this.orderVal=orderVal;
		this.orderStr=orderStr;
	}

	public int compareTo(CostOrder o) {
		return Integer.valueOf(orderVal).compareTo(Integer.valueOf(o.orderVal));
	}

	public String toString() {
		return orderStr;
	}

}
