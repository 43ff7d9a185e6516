/*
 * Port statistics model for Leo nodes, adding nothing to its parent.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.model.NmsNode;

public class LeoPortStatisticsTableModel extends PortStatisticsTableModel {
    public LeoPortStatisticsTableModel(NmsNode node) {
        super(node);
    }
}
