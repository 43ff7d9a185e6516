package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.client.vlan.VlanTableConstants;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colours a port cell of the VLAN egress table by its status: green where traffic leaves the
 * port (tagged or untagged), red where it is denied or blocked, grey where the port is disabled
 * or the status does not apply.
 */
class EgressInfoBkgRenderer extends DefaultTableCellRenderer {

    static final Color ALLOW_COLOR = new Color(200, 240, 200);
    static final Color DENY_COLOR = new Color(250, 200, 200);
    static final Color INACTIVE_COLOR = new Color(225, 225, 225);

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected) {
            String status = (value == null) ? "" : value.toString();
            if (status.equals(VlanTableConstants.EGRESS_STATUS_ALLOW_TAGGED_STR)
                    || status.equals(VlanTableConstants.EGRESS_STATUS_ALLOW_UNTAGGED_STR)) {
                setBackground(ALLOW_COLOR);
            } else if (status.equals(VlanTableConstants.EGRESS_STATUS_DENY_STR)
                    || status.equals(VlanTableConstants.EGRESS_STATUS_BLOCKED_STR)) {
                setBackground(DENY_COLOR);
            } else if (status.equals(VlanTableConstants.EGRESS_STATUS_DISABLED_STR)
                    || status.equals(VlanTableConstants.EGRESS_STATUS_INVALID_STR)) {
                setBackground(INACTIVE_COLOR);
            } else {
                setBackground(table.getBackground());
            }
        }
        return this;
    }
}
