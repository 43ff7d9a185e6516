/*
 * Shows tunnel status rows (type, local IP, status) in a table built on
 * FtFrozenColumnExtendedTable and keeps them current by polling. A Swing timer started in the
 * constructor asks the owning mesh panel for fresh data every 15 seconds and pushes it in through
 * updateData, which restores the selected row by index. The timer keeps running until stopTimer is
 * called, so the owner needs to call it when the table goes away.
 */
package com.renrator.nms.client.model;

import com.renrator.common.gui.view.panels.FtFrozenColumnExtendedTable;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsMeshPanel;
import com.renrator.nms.gui.NmsLookandFeel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.table.JTableHeader;

public class NodeTunnelStatusTablePanel extends FtFrozenColumnExtendedTable 
{
	private static final String[] COLUMN_NAMES = {
		Utils.getBundleString("Tunnel_Type"),
		Utils.getBundleString("Local_IP"),
		Utils.getBundleString("Status")
	};

	private static final String[] COLUMN_TOOLTIPS = {
		Utils.getBundleString("Tunnel_Type"),
		Utils.getBundleString("Local_IP"),
		Utils.getBundleString("Status")
	};

	private static final int[] COLUMN_WIDTHS = {
		300,
		380,
		200
	};
	
	/**
	 * Initial data as passed in; later updates go through setData and do not change this field.
	 */
	private Object[][] tunnelStatusData;
	private Timer tunnelTimer;
	private NmsMeshPanel parentPanel;

	public NodeTunnelStatusTablePanel(NmsMeshPanel meshPanel, Object[][] tunnelData)
	{
		super(tunnelData, COLUMN_NAMES, COLUMN_WIDTHS, COLUMN_TOOLTIPS, 0);
		
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		setTableColumnResizable(true);
		setTableColumnReorderingAllowed(true);
		
		JTableHeader mainHeader = getMainTable().getTableHeader();
		mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
		mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);

	    JTableHeader frozenHeader = getFrozenTable().getTableHeader();
	    frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
	    frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);        
		
		tunnelStatusData = tunnelData;
		parentPanel = meshPanel;

		tunnelTimer = new Timer (15000, new ActionListener() // 15 seconds
		{
			 public void actionPerformed(ActionEvent e)
			 {
				 // Swing timers fire on the event dispatch thread, so the table is updated there.
				 updateData(parentPanel.getNodeTunnelStatus());
			 }
		});
		tunnelTimer.start();
	}
	
	public void updateData(Object [][]data) {
		// Selection is kept by row index, so if rows are reordered or removed, the same index may
		// now point at a different tunnel.
		int selectedRow = getSelectedRow();
		setData(data);
		changeSelection(selectedRow);		
	}
	
	public void stopTimer() {
		if(tunnelTimer != null) {
			tunnelTimer.stop();
		}
	}
}
