/*
 * Memory and CPU utilization table that hands its parent panel and node unchanged to
 * NodeMemoryCpuUtilizationTable.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.model.NmsNode;

public class LeoNodeMemoryCpuUtilizationTable extends NodeMemoryCpuUtilizationTable {

    LeoNodeMemoryCpuUtilizationTable(NodeStatisticsPanel parent,NmsNode aNmsNode) {
        super(parent, aNmsNode);
    }
}
