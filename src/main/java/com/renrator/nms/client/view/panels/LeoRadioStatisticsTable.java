/*
 * Radio statistics table that forwards its parent panel and node unchanged to
 * RadioStatisticsTable.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.model.NmsNode;

public class LeoRadioStatisticsTable extends RadioStatisticsTable {

    LeoRadioStatisticsTable(NodeStatisticsPanel parent,NmsNode aNmsNode) {

        super(parent, aNmsNode);
}

    
}
