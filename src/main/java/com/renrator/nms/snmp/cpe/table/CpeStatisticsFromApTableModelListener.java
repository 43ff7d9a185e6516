package com.renrator.nms.snmp.cpe.table;

public class CpeStatisticsFromApTableModelListener extends CpeTableModelListener
{
	/**
	 * Method createEntry creates a CpeStatisticsFromApEntry
	 * object for the given index.
	 * @param index
	 * @return CpeStatisticsFromApEntry
	 */
	protected CpeStatisticsFromApEntry createEntry(int[] index)
	{
		CpeStatisticsFromApEntry e = new CpeStatisticsFromApEntry();
		e.setInstanceOID(index);
		return e;
	}

	/**
	 * These are literal column numbers rather than handler constants. The first column 1 and
	 * status column 20 must be kept in step with the handler by hand.
	 */
	@Override
	public int getFirstColumn() {
		return 1;
	}

	@Override
	public int getStatusColumn() {
		return 20;
	}
}
