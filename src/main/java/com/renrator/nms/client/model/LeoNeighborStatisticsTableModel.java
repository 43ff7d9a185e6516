/*
 * Neighbor statistics model for Leo nodes, adding nothing to its parent.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.model.NmsNode;

public class LeoNeighborStatisticsTableModel extends NeighborStatisticsTableModel {

    public LeoNeighborStatisticsTableModel(NmsNode node) {
        super(node);
    }
}
