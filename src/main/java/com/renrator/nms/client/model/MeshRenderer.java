/*
 * Renders each table cell as a newly built MeshDetailsPanel, ignoring the value, selection, focus
 * and position arguments it is given.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.view.infodisplay.MeshDetailsPanel;
import com.renrator.nms.model.NmsNode;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class MeshRenderer implements TableCellRenderer {
    
    public MeshRenderer() {}
 
    /**
     * A new panel is created on every call; nothing is cached.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
        new NmsNode(167774226,true);
        MeshDetailsPanel panel = new MeshDetailsPanel(null,"Test",null);
        return panel;
        
    }
    
}
