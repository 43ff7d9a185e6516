/*
 * Builds a fixed two-row table of controller services, DHCPD and RADIUSD, from the controller's
 * ServiceManager config. Each row holds, in column order, an enabled flag, the service name and a
 * running flag. Only the Enabled column is editable. setValueAt writes the cell, enables or
 * disables the matching service, and pushes the controller config through
 * ConfigDialog.executeConfig. updateStatusValue re-reads the running flags from the same manager,
 * matching rows by service name.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ServiceManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JFrame;

public class BackgroundServicesTableModel extends RenratorTableModel {

	/**
	 * Each inner list holds exactly three entries (enabled Boolean, name String, running Boolean);
	 * getValueAt and updateStatusValue index them by those positions.
	 */
	private ArrayList<ArrayList<Object>> tableData = new ArrayList<ArrayList<Object>>();
    private  ControllerNode  tableController ;
	/**
	 * Any exception while reading the config is logged and stops row building, so the table can
	 * end up with zero rows or only the DHCPD row instead of both.
	 */
	public BackgroundServicesTableModel(ControllerNode controller){
		super();
		try{
			  tableController = controller;
			
			ArrayList<Object> servicesArray = new ArrayList<Object>();
 		    //Check for dhcpResponder Service enabled (service id 2)
		    if(tableController.getControllerSysConfig().getControllerServiceMgrConfig().isServiceEnabled(2)){
		    servicesArray.add(new Boolean(true));	
		    }else{
		    	servicesArray.add(new Boolean(false));	
		    }
		    //Service name.	
		    servicesArray.add(new String("DHCPD"));
			//To check service is running or stopped.	    
		    if(tableController.getControllerSysConfig().getControllerServiceMgrConfig().isServiceRunning(2)){
			    servicesArray.add(new Boolean(true));	
			    }else{
			    	servicesArray.add(new Boolean(false));	
			    }
		    tableData.add(servicesArray);
		    //RADIUS service (service id 1)
		    servicesArray = new ArrayList<Object>();
		    if(tableController.getControllerSysConfig().getControllerServiceMgrConfig().isServiceEnabled(1)){
			    servicesArray.add(new Boolean(true));	
			    }else{
			    	servicesArray.add(new Boolean(false));	
			    }
		    servicesArray.add(new String("RADIUSD"));
		    if(tableController.getControllerSysConfig().getControllerServiceMgrConfig().isServiceRunning(1)){
			    servicesArray.add(new Boolean(true));	
			    }else{
			    	servicesArray.add(new Boolean(false));	
			    }
		    tableData.add(servicesArray);
		}catch(Exception e){
			Debug.error(e);
		}
	}
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	/**
	 * Only the Enabled checkbox can be edited; the Service and Status columns are for display.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if(columnIndex == 0){
			return true;
		}
		else{
		return false;
	}
	}
	
	/**
	 * Finds rows by the name in column 1 rather than by position and rewrites only the Status
	 * column. It sends no listener notification, so the caller repaints the table afterwards.
	 */
	public void updateStatusValue() {

		for (int i = 0; i < tableData.size(); i++) {

			if (tableData.get(i).get(1).equals("DHCPD")) {
				if (tableController.getControllerSysConfig()
						.getControllerServiceMgrConfig().isServiceRunning(2)) {
					tableData.get(i).set(2, new Boolean(true));
				} else {
					tableData.get(i).set(2, new Boolean(false));
				}
			}
			if (tableData.get(i).get(1).equals("RADIUSD")) {
				if (tableController.getControllerSysConfig()
						.getControllerServiceMgrConfig().isServiceRunning(1)) {
					tableData.get(i).set(2, new Boolean(true));
				} else {
					tableData.get(i).set(2, new Boolean(false));
				}
			}
		}
	}
	
	/**
	 * The cell is stored and the view notified before the service call, and the row-to-id mapping
	 * depends on the constructor adding DHCPD first. Any row index other than 0 maps to service id
	 * 1.
	 */
	public void setValueAt(Object newValue, int row, int column) {
		
				ServiceManager sm_config = tableController.getControllerSysConfig().getControllerServiceMgrConfig();
				int service_ids =0;		        
				
				ArrayList<Object> rowArrayList = tableData.get(row) ;
				rowArrayList.set(column, newValue);
				fireTableCellUpdated(row, column);
				// row 0 is DHCPD (service id 2), the other row is RADIUSD (service id 1)
				if(row == 0){
					
					service_ids = 2;
				}else{
					
					service_ids = 1;
					
				}
				// The service is enabled only when the new value equals Boolean true; false or any
				// non-Boolean value disables it, and a null value throws.
				if (new Boolean(newValue.equals(new Boolean(true))))
					sm_config.enableService(service_ids);
				else
					sm_config.disableService(service_ids);
				// Pushes the whole controller config after every toggle, so each checkbox click
				// results in one executeConfig call.
				ConfigDialog.executeConfig(tableController.getCtrlId(),
						tableController,  NmsView.getInstance(), null, false);
					
	}	
	
	/**
	 * Columns 0 to 2 read the row list directly and any other column returns null. A bad row index
	 * is caught and logged, and the cell shows null.
	 */
	public Object getValueAt(int row, int column) {
		Object value = null;
		try {
			switch (column) {
			case 0:
				return tableData.get(row).get(column);
			case 1:
				value = tableData.get(row).get(column); 
				break;
			case 2:
				value = (Boolean)(tableData.get(row).get(column)); 
				break;
			default:				
				return null;
			}
		} catch (Exception e) {
			Debug.print("ChannelAssignmentResultsTableModel:Got invalid value col = " + column);
		}		
		return value;
	}
	
	public int getRowCount() {
		return tableData.size();
	}
	
	public String getColumnName(int col) {
		return columns[col];
	}
	
	public int getColumnCount() {
		return columns.length;
	}
	
	/* Table columns values start */
	private final static String[] columns = {
		"Enabled",
		"Service",
		"Status"
	};
	
	private final static String[] columnTooltips = {
		"Enabled",
		"Service",
		"Status"
	};	
	
	private final static int[] columnWidths = {
		50, 100, 100
	};
	
	/**
	 * Boolean classes for the first and last columns make JTable draw those cells as checkboxes.
	 */
	private final static Class[] types = new Class[] {
		Boolean.class,
		String.class,
		Boolean.class
	};
	/* Table columns values end */
	
	public static void main(String[] args) {
		// Builds a RenratorJTablePanel over an OnDemandServicesTableModel and shows it in a
		// StatusDialog on the event dispatch thread, then calls setColumnWidthAndTooltips on the
		// panel.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				RenratorJTablePanel panel = new RenratorJTablePanel(new OnDemandServicesTableModel());
				StatusDialog db = new StatusDialog(new JFrame(),
						true, "Background Services Table", panel);
				db.setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		});
	}
	
	public String[] getColumns() {
		return BackgroundServicesTableModel.columns;
	}

	public String[] getColumnTooltips() {
		return BackgroundServicesTableModel.columnTooltips;
	}

	public int[] getColumnsWidths() {
		return BackgroundServicesTableModel.columnWidths;
	}

}
