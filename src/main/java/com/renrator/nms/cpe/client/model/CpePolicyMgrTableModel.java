/*
 * Lists every CPE configuration held by a PolicyManager as a read-only table of display name and
 * serial number. updateCollection stores the manager and reloads cpeList from getAllCPEConfig. The
 * constructor calls it once and getValueAt calls it again on every cell read, so rows follow the
 * manager's current contents. Lookup by serial string searches the same list, while both numeric
 * serial helpers return -1.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.Objects;

import javax.swing.ImageIcon;

public class CpePolicyMgrTableModel  extends RenratorTableModel {  
	/**
	 * Prefixes for this class's Debug.print output.
	 */
	private static final String DEBUG_PRINT = "[GUI]::[DEBUG] CpePolicyMgrTableModel : ";
    private static final String ERROR_PRINT = "[GUI]::[ERROR] CpePolicyMgrTableModel : "; 
    
	private static final String[] columns = 
    	{
         CpeGuiUtils.getBundleString("CPE_Name"), 
         CpeGuiUtils.getBundleString("Serial_Number")};
 
    private static final String[] columnTooltips = 
    	{
         CpeGuiUtils.getBundleString("CPE_Name"), 
		 CpeGuiUtils.getBundleString("Serial_Number")				
		};

    private static final int[] columnWidths = 
    	{180, 100 };

    private static final Class[] types = new Class[] 
                                                  { String.class,String.class };
    
    public Class getColumnClass (int columnIndex) {
        return types[columnIndex];
    }
    
    
    public boolean isCellEditable (int rowIndex, int columnIndex) {
        return false;
    }

    private ArrayList <CPEConfig> cpeList = new ArrayList <CPEConfig>();
    /**
     * Static, so each new model replaces the icons shared by every instance.
     */
    private static ImageIcon downImage;
    private static ImageIcon upImage;
	private PolicyManager policyManager;    
    
    /**
     * If loading an icon throws, updateCollection is never reached, so policyManager stays null
     * and every later reload leaves the list empty.
     */
    public CpePolicyMgrTableModel(PolicyManager policyManager) {
        try {
        		upImage = new ImageIcon(ImageCollectionManager.getImage(42));
                downImage = new ImageIcon(ImageCollectionManager.getImage(43));
                updateCollection(policyManager);
            } 
            catch (Exception e) {
            	Debug.print (ERROR_PRINT + e.getMessage ());
            }
        }

    public int getRowCount() {
        return cpeList.size();
    }
    
    public String getColumnName (int column) {
        return columns[column];
    }

    public int getColumnCount() {
        return columns.length;
    }
    
    public String[] getColumns() {
        return columns;
    }
    
    public String[] getColumnTooltips() {
        return columnTooltips;
    }
    
    public int[] getColumnsWidths() {
    	return columnWidths;
}

	
    public Object getValueAt(int row, int column) 
    {    
      // Reloads before each read, so the row index refers to the fresh list; a row past its end
      // throws inside the try and the cell shows "".
      this.updateCollection(policyManager);
      Object value = "";
		try 
    	{
		  CPEConfig cpeConfig = cpeList.get(row);
		  switch (column) 
		  {
		  case 0:  value = cpeConfig.getBasicInfo().getDisplayName();
    			break;
		  case 1: value = cpeConfig.getSerialNumber();
		  		break;  		
		  // Column indexes other than 0 and 1 return a fixed text.
		  default:
			  return "Unknown value";	
		  }
    	}catch (Exception e)  {
    		Debug.print (ERROR_PRINT +"Got invalid value col = " + column);
    	}
    	
        return value;
    }
        
    /**
     * Returns -1 for any row; getRowForSerialNumber below likewise returns -1 for any serial.
     */
    public int getCpeSerialNoAtRow(int row) {
    	return -1;
    }
        
     
    /**
     * Objects.equals lets a null argument match a config whose serial is null; the first match in
     * list order is returned.
     */
    public CPEConfig getCpeConfigForSerialNumber(String serialNumber) {
        for(int i=0; i < cpeList.size(); i++) 
        {
           CPEConfig n = cpeList.get(i);
           if(Objects.equals(n.getSerialNumber(), serialNumber))
           {
	           return n;
           }
        }
        return null;
    }
        
    public int getRowForSerialNumber(int serialNumber) 
    {
       return -1;
    }
    
  public void updateCollection(PolicyManager policyManager) 
  {
	  // Clearing first means a null manager, or a getAllCPEConfig call that throws or returns
	  // null, leaves the list empty and only logs the error.
	  cpeList.clear();
	  this.policyManager = policyManager;
	  try
	  {
		  if(policyManager!=null)
		  {
			  CPEConfig cpeConfigCollection[] = policyManager.getAllCPEConfig();
			  for(int i=0;i<cpeConfigCollection.length;i++)
			  {
				  CPEConfig cpeConfig = cpeConfigCollection[i];
				  cpeList.add(cpeConfig);				  
			  }
		  }
	   }catch( Exception e)
	   {
		   Debug.error(e);
	   }
 	  }      
}
