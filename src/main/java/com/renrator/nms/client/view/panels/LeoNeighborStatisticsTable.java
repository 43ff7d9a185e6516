/*
 * Neighbor statistics table that passes its parent panel and node straight to
 * NeighborStatisticsTable, adding no behavior.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.model.NmsNode;

public class LeoNeighborStatisticsTable extends NeighborStatisticsTable {

    LeoNeighborStatisticsTable(NodeStatisticsPanel parent,NmsNode aNmsNode) {
        super(parent, aNmsNode);
        
    }
}
