/*
 * Makes a StaticRouteNodeStatisticsEntry for each row index it is given, with columns starting at
 * 1 and row status in column 10.
 */
package com.renrator.nms.snmp.table;

public class StaticRouteNodeStatisticsTableModelListener extends StaticRouteNodeTableModelListener {

	protected StaticRouteNodeStatisticsEntry createEntry(int[] vindex) {
		StaticRouteNodeStatisticsEntry retEntry = new StaticRouteNodeStatisticsEntry();
		retEntry.setInstanceOID(vindex);
		return retEntry;
	}
	
	public int getFirstColumn() { 
		return 1; 
	}
	
	public int getStatusColumn() {
		return 10;
	}
}
