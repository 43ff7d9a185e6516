package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.client.vlan.VlanTableConstants;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colours the ingress status cell of the VLAN input port table: green where the VLAN is
 * allowed in, red where it is denied.
 */
class InputPortInfoBkgRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected) {
            String status = (value == null) ? "" : value.toString();
            if (status.equals(VlanTableConstants.VLAN_PORT_STATUS_ALLOW_STR)) {
                setBackground(EgressInfoBkgRenderer.ALLOW_COLOR);
            } else if (status.equals(VlanTableConstants.VLAN_PORT_STATUS_DENY_STR)) {
                setBackground(EgressInfoBkgRenderer.DENY_COLOR);
            } else {
                setBackground(table.getBackground());
            }
        }
        return this;
    }
}
