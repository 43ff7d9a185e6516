/*
 * Lists each controller node from the remotely fetched collection for one controller id in a
 * read-only two-column table. The columns show the node's unique name and its software version
 * prefixed with "C". A failed fetch is printed and leaves the collection null, which getRowCount
 * reports as zero rows. getNodeAt exposes the node behind a given row.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class ControllerVersionTableModel extends RenratorTableModel{
	private int currentId;
	private ControllerNodeCollection nmsNodeCollection = null;
		/**
		 * Headers and tooltips differ only in column 1, whose tooltip uses a longer bundle key.
		 */
		private static final String[] columns = {ControllerGuiUtils.getBundleString("Controller_Name"),
											 Utils.getBundleString("Software_Version")};
		
		private static final String[] columnTooltips = {ControllerGuiUtils.getBundleString("Controller_Name"),
												Utils.getBundleString("Software_Version_of_the_node")};
		
		private static final int[] columnWidths =  {200, 80};
		private static final Class[] types = {String.class, String.class};
		
		@Override
		public Class getColumnClass(int columnIndex) {
			return types[columnIndex];
		}
		
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
		public ControllerVersionTableModel(int currentCtrlId) {
			try {
				nmsNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(currentCtrlId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		/**
		 * Reads the collection directly, so it throws if the fetch failed or the row is out of
		 * range.
		 */
		public ControllerNode getNodeAt(int row) {
			
			return nmsNodeCollection.elementAt(row); 
		}

		
		@Override
		public Object getValueAt(int row, int column) {
			Object value = "";
			
				try
				{
					// Both the node and its config are read before the switch, so a node without a
					// config blanks both columns. The exception goes to Debug.error and the cell
					// stays an empty string.
					ControllerNode nmsNode = nmsNodeCollection.elementAt(row); 
					ControllerSysConfig nodeSysConfig = nmsNode.getControllerSysConfig();
					switch (column)
					{
					case 0:
						value = nmsNode.toUniqueString();
						break;
					case 1:
						value = "C" + nodeSysConfig.getControllerMiscConfig().getSwVersion();
						break;
				default:
						return ("Unknown value");
					
				    }
				
				}
				catch(Exception e) {
					Debug.error(e);
				}
				return value;
			
			
		}

		@Override
		public int getRowCount() {
			if (nmsNodeCollection != null) {
				return nmsNodeCollection.size();
			} 
			return 0;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}
		
		
		/**
		 * Shows this model for controller id 0 in a StatusDialog on the Swing event thread, then
		 * applies column widths and tooltips to the panel.
		 */
		public static void main(String[] args) {
	        EventQueue.invokeLater(new Runnable() {
	            @Override
	            public void run() {
	            	int meshId = 0;
	                RenratorJTablePanel panel = new RenratorJTablePanel(new ControllerVersionTableModel (meshId));
	            	
	            	new StatusDialog(new JFrame(), true, "Node Version Table", panel).setVisible(true);
	            	panel.setColumnWidthAndTooltips();
	            }
	        });
	    }

		public String[] getColumns() {
			return columns;
		}


		@Override
		public String[] getColumnTooltips() {
			
			return columnTooltips;
		}


		@Override
		public int[] getColumnsWidths() {

			return columnWidths;
		}

}
