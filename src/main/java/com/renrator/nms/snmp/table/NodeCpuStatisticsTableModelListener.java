/*
 * Builds NodeCpuStatisticsEntry rows for the node table machinery and names the first column and
 * the status column, using the request handler's column constants.
 */
package com.renrator.nms.snmp.table;

public class NodeCpuStatisticsTableModelListener extends NodeTableModelListener {

    /**
     * Implementation of the creation of NodeCpuStatisticsEntry in NodeTableModelListener.
     */
    protected NodeCpuStatisticsEntry createEntry(int[] subOid) {
        NodeCpuStatisticsEntry s = new NodeCpuStatisticsEntry();
        s.setInstanceOID(subOid);
        return s;
    }

	@Override
	public int getFirstColumn() {
		return NodeCpuStatisticsTableRequestHandler.NODEMEMORYTOTAL;
	}
	
    @Override
    public int getStatusColumn() {
    	// This is column 10, not 5, because the handler numbers the status column 10.
    	return NodeCpuStatisticsTableRequestHandler.NODEMEMORYCPUSTATUS;
    }
}
