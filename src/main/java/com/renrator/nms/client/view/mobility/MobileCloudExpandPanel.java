/*
 * Read-only panel listing CisNodeInfo entries as a serial number and an Up or Down status. The
 * constructor keeps the given list, builds the model and the table panel, then converts the list
 * into a string grid once. Later changes to the list are not shown unless updateTable runs again.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.ctrl.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class MobileCloudExpandPanel extends AbstractConfigPanel 
{
    private ArrayList<CisNodeInfo> cisNodeInfoArray = null;
    private JPanel tablePanel;
    private RenratorJTablePanel castPanel;
    private MobileCloudExpandTableModel mobileTableModel;

    public MobileCloudExpandPanel(ArrayList<CisNodeInfo> cisNodeInfoArray)
    {
        this.cisNodeInfoArray = cisNodeInfoArray;
        // The model must exist before initComponents, which hands it to the table panel.
        mobileTableModel = new MobileCloudExpandTableModel(new String[0][0]);
        initComponents();
        initData();
    }
     
    private void initData()
     {
         // tablePanel was created as a RenratorJTablePanel in initComponents, so this cast holds.
         castPanel = (RenratorJTablePanel) tablePanel;
         castPanel.setColumnWidthAndTooltips();
         castPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
         updateTable();
     }
     
     /**
      * One row per node: the serial, then Up when isStatus is true and Down otherwise. An empty
      * list gives zero rows, and a null list throws.
      */
     public String[][] getNodeInfoStringArray( )
     {
         int size = cisNodeInfoArray.size();
         String[][] newAryString = new String[size][2];
            
        for( int i=0; i < size ; i++ )
        {
            CisNodeInfo nodeInfo = cisNodeInfoArray.get(i);
            newAryString[i][0]=nodeInfo.getNodeSerial();
            newAryString[i][1]=nodeInfo.isStatus()?"Up":"Down";            
        }
        return newAryString; 
    }
     
    private void updateTable()
    {
        mobileTableModel.updateTable(getNodeInfoStringArray() );
        // The model only swaps its array, so this event is what makes the table reload.
        mobileTableModel.fireTableDataChanged();
    }
           
    private void initComponents()
    {
        tablePanel = new RenratorJTablePanel(mobileTableModel);
        setLayout(new BorderLayout());
        tablePanel.setPreferredSize(new Dimension(350, 400));
        add(tablePanel,BorderLayout.CENTER);
        
    }

    public boolean doOk(Object o)
    {
        return true;
    }

    public void doCancel(Object o)
    {
    }

    public String getHelpTopicId()
    {
        return "";
    }

}
