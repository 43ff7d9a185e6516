/*
 * Port statistics table that passes its parent panel and node directly to PortStatisticsTable,
 * adding nothing.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.model.NmsNode;

public class LeoPortStatisticsTable extends PortStatisticsTable {

    LeoPortStatisticsTable(NodeStatisticsPanel parent,NmsNode aNmsNode) {
        super(parent, aNmsNode);
    }

}
