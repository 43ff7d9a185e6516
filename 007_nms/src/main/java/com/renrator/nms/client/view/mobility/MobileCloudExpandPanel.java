/*
 * Shows a read-only two-column table of mobile cloud nodes, one row per CisNodeInfo giving its
 * serial and an Up or Down label. The constructor keeps the node list, wraps an empty table model
 * in a RenratorJTablePanel, then fills the model from the list, so the order of those three steps
 * matters.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

@SuppressWarnings("serial")
public class MobileCloudExpandPanel extends AbstractConfigPanel {

	private ArrayList<CisNodeInfo> cisNodeInfoArray= null;
	private JPanel tablePanel;
	private RenratorJTablePanel castPanel;
	private MobileCloudExpandTableModel mobileTableModel;
   
	public MobileCloudExpandPanel(ArrayList<CisNodeInfo> cisNodeInfoArray)
	{
		this.cisNodeInfoArray = cisNodeInfoArray;
		// The model starts empty so that initComponents has something to wrap; initData replaces
		// the contents with the real rows.
		mobileTableModel = new MobileCloudExpandTableModel(new String[0][0]);
		initComponents();
		initData();
		
	}
	private void initData()
	{
		// The cast holds only because initComponents has already assigned a RenratorJTablePanel,
		// so initComponents must run before initData.
		castPanel = (RenratorJTablePanel) tablePanel;
		castPanel.setColumnWidthAndTooltips();
		castPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		updateTable();
		
	}
	/**
	 * Builds one row per node, in list order; an empty list gives a zero-row array, and the list
	 * must not be null.
	 */
	public String[][] getNodeInfoStringArray()
	{
		int size = cisNodeInfoArray.size();
		String newAryString[][] = new String[size][2];
		
		for(int i=0;i<size;i++)
		{
			CisNodeInfo nodeInfo = cisNodeInfoArray.get(i);
			newAryString[i][0]=nodeInfo.getNodeSerial();
			// A true status maps to the bundle string for "Up", anything else to "Down", so two
			// nodes give a 2x2 array such as serial/Up and serial/Down.
			newAryString[i][1]=(nodeInfo.isStatus())? Utils.getBundleString("Up"):Utils.getBundleString("Down");
		}
		return  newAryString;
		
		
	}
	 private void updateTable() {
	    	
	    	// updateTable on the model only swaps the array reference, so the data-changed event
	    	// on the next line is what makes the JTable re-read rows.
	    	mobileTableModel.updateTable(getNodeInfoStringArray());
	    	mobileTableModel.fireTableDataChanged();
	    	 
	 }

	
     private void initComponents()
     {
    	     
    	      tablePanel = new RenratorJTablePanel(mobileTableModel);
    		

    	        setLayout(new BorderLayout());
    	       
    	         tablePanel.setPreferredSize(new Dimension(350, 400));
    	        this.add(tablePanel, BorderLayout.CENTER);

    	        
    	        
           
            
              
     }
	 @Override
		public boolean doOk(Object mObj) {
		 return true;
		}
		@Override
		public void doCancel(Object obj) {
			
		}
		@Override
			public String getHelpTopicId() {
		  return "";
			}

	
	
}
