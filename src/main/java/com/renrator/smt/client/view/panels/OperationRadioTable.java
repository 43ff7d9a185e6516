/*
 * Lists neighbor nodes on the operation panel for the server's selected radio, kept current by an
 * observer registered on the server in the constructor. Each neighbor collection the server
 * publishes is moved onto the Swing event thread and then used to refill this table and the
 * NeighborChartPanel. Selecting a row copies its serial number into the operation panel's
 * selected-neighbor field and enables its buttons. After each refresh the selection is restored by
 * serial number, and when it matches the operation panel's RSSI panel, the neighbor chart frame's
 * target labels are filled from that row.
 */
package com.renrator.smt.client.view.panels;

import com.renrator.common.gui.view.panels.FtFrozenColumnTable;
import com.renrator.smt.client.util.Utils;
import com.renrator.smt.common.FtSmtConfigInfo;
import com.renrator.smt.common.FtSmtNeighborNodeCollection;

import java.awt.Color;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class OperationRadioTable extends FtFrozenColumnTable{
    
    private OperationPanel operationPanel; 
    private DefaultTableCellRenderer statusCellRenderer;
    
    /**
     * Column indexes read below: 0 serial number, 1 RSSI, 2 modulation, 5 name, 6 location.
     */
    private static final String[] COLUMN_NAMES = new String[]{ 
    		Utils.getBundleString("Serial_Number"), Utils.getBundleString("RSSI"),
    		Utils.getBundleString("Modulation(Mbps)"), Utils.getBundleString("Status"),
    		Utils.getBundleString("Type"), Utils.getBundleString("Name"),
    		Utils.getBundleString("Location"), Utils.getBundleString("GPS")};
    
    private static final int[] COLUMN_WIDTHS =  new int[]{160, 40, 120, 50, 110, 160, 160, 250};          

    OperationRadioTable(OperationPanel parentPanel) {
        
        super(COLUMN_NAMES, COLUMN_WIDTHS, 2);
    
        operationPanel = parentPanel; 
        this.setAutoCreateRowSorter(true);
        this.setTableColumnResizable(false);
        this.setTableColumnReorderingAllowed(false);
            
        // Green icon for the localised "true" text, red for any other string; the cell text is not
        // set from the value.
        statusCellRenderer = new DefaultTableCellRenderer() {
        	
            private ImageIcon greenIcon = Utils.createImageIcon("/images/GreenCircle.gif");
            private ImageIcon redIcon = Utils.createImageIcon("/images/RedCircle.gif");
         
            public void setValue(Object value) {
                
            	if (value instanceof String) {
                	if (((String) value).equals(Utils.getBundleString("true")))
                		setIcon(greenIcon);
                	else
                		setIcon(redIcon);
                }
            }
        };
        statusCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        
        TableColumn column = null;
        
        for (int i = 0; i < this.getColumnCount(); i++) {
            
        	column = getColumn(i);
        		
        	if (((String) column.getHeaderValue()).equals(Utils.getBundleString("Status")))
        		column.setCellRenderer(statusCellRenderer);
        }
        
        // Registration happens in the constructor, so updates can arrive as soon as the table is
        // built.
        registerNeighborNodesEvents();
    }
    
    private void registerNeighborNodesEvents() {
        SyetemManagementPanel.getServer().registerNeighborNodesEvents(
            new Observer() {
                
                public void update(final Observable observable, final Object arg) {
                    
                    if (arg instanceof FtSmtNeighborNodeCollection) {
                        
                        // Server updates may come from another thread; the call reposts itself
                        // with invokeLater and returns, so the table and the chart frame are
                        // changed only on the event dispatch thread.
                        if (!SwingUtilities.isEventDispatchThread()) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    update(observable,arg);
                                }
                            });
                            return;
                        }
                        
                        updateGUI((FtSmtNeighborNodeCollection) arg);
                        // The same collection then goes to the neighbor chart frame, which
                        // refreshes its own table and the charts already added.
                        operationPanel.getNeighborChartPanel().updateGUI((FtSmtNeighborNodeCollection) arg);
                    }
                }      
        });
    }
    
    public OperationPanel getOperationPanel() {
        return operationPanel;
    }
    
	/**
	 * Returns the first row whose column 0 equals serialNumber, or -1 when none does.
	 */
	public int getRowOfSelectedSerialNumber(String serialNumber) {
        for (int i = 0; i < this.getRowCount(); i++) {
            if (((String) this.getValueAt(i, 0)).equals(serialNumber))
                return i;
        }
        return -1;
    }
    
    public void valueChanged(ListSelectionEvent e){
        super.valueChanged(e);
        if (this.getSelectedRowCount() > 0){
            
            // The selected row's serial number becomes the operation panel's selected neighbor,
            // shown in black until a refresh marks it as charted.
            String serialNumber = (String) this.getValueAt(this.getSelectedRow(), 0);
            operationPanel.getSelectedNeighborTF().setText(serialNumber);
            operationPanel.getSelectedNeighborTF().setForeground(Color.BLACK);
            operationPanel.getSelectButton().setEnabled(true);
            
            // Column 6 is the Location column and must hold a String; the config-location button
            // is enabled only when it is empty.
            String gps = (String)this.getValueAt(this.getSelectedRow(),6);
			if (gps.equals("")) 
				operationPanel.setConfigLocationButtonEnable(true);
			else
				operationPanel.setConfigLocationButtonEnable(false);
        } else {
            // Without a selection, all three operation-panel controls are disabled.
            operationPanel.getSelectButton().setEnabled(false);
            operationPanel.getMoreChartButton().setEnabled(false);
            operationPanel.setConfigLocationButtonEnable(false);
        }
    }

    public void updateGUI(FtSmtNeighborNodeCollection ftSmtNeighborNodeCollection) {

        Object[][] val = null;
        
        FtSmtConfigInfo config = SyetemManagementPanel.getServer().getSmtConfigInfo();
        // A radio selection other than 1 or 2 leaves val null, so the table is not touched.
        if (SyetemManagementPanel.getServer().getRadioSelection() == 1)
            val = ftSmtNeighborNodeCollection.generateTableModel(1, config);
        else if (SyetemManagementPanel.getServer().getRadioSelection() == 2)
            val = ftSmtNeighborNodeCollection.generateTableModel(2, config);
        
        if (val != null) {
            
            // Preserve the current selected row 
            if (this.getSelectedRowCount() > 0) {
                
                // The serial number is saved before setData, since afterwards the old row index
                // may point at another node.
                String selectedSerialNumber = (String) this.getValueAt(this.getSelectedRow(), 0);
                setData(val);
                
                // Restore the current selected row
                int row = getRowOfSelectedSerialNumber(selectedSerialNumber);
                
                if (row >= 0) {
                    this.changeSelection(row);
                    
                    // Update the selected neighbor text field and RSSI panel in the operation panel
                    if (selectedSerialNumber.equals(getOperationPanel().getRSSIPanel().getSerialNumber())) {
                    	
                        getOperationPanel().getSelectedNeighborTF().setForeground(Color.RED);
                        getOperationPanel().getMoreChartButton().setEnabled(true);
                        
                        // set the neighbor chart panel title and target RSSI panel serial number 
                        selectedSerialNumber =  getOperationPanel().getRSSIPanel().getSerialNumber();
                        NeighborChartPanel neighborChartPanel = getOperationPanel().getNeighborChartPanel();
                        neighborChartPanel.getTargetRSSIPanel().setSerialNumber(selectedSerialNumber);
                        
                        neighborChartPanel.setTitle(Utils.getBundleString("Neighbor_Charts_For_Target_Node") + ": " + selectedSerialNumber);
                        neighborChartPanel.setTargetSerialNumber(selectedSerialNumber);
                        neighborChartPanel.setTargetName((String) this.getValueAt(row, 5));
                        // The RSSI and modulation columns must hold Integer values for these
                        // casts.
                        neighborChartPanel.setTargetRSSI(((Integer) this.getValueAt(row, 1)).toString());                     
                        neighborChartPanel.setTargetModulation(((Integer) this.getValueAt(row, 2)).toString());
                        neighborChartPanel.setTargetLocation((String) this.getValueAt(row, 6));
                    }
                } else {
                    // When the selected node is gone from the new data, the field is cleared and
                    // More Chart is disabled.
                    getOperationPanel().getSelectedNeighborTF().setText("");
                    getOperationPanel().getMoreChartButton().setEnabled(false);
                }
                
            }  else {
                // With no selection before the refresh, the field, Select and More Chart are
                // reset.
                setData(val);
                getOperationPanel().getSelectedNeighborTF().setText("");
                getOperationPanel().getSelectButton().setEnabled(false);
                getOperationPanel().getMoreChartButton().setEnabled(false);
            }
        }
    }
}
