/*
 * Radio statistics model for Leo nodes, adding nothing to its parent.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.model.NmsNode;

public class LeoRadioStatisticsTableModel extends RadioStatisticsTableModel {
    public LeoRadioStatisticsTableModel(NmsNode node) {
        super(node);
    }
}
