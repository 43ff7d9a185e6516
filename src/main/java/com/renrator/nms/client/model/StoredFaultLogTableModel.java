/*
 * Supplies a read-only Swing table of stored fault records, one row per entry in the list
 * installed by the constructor or updateTable. Each cell is computed on demand in getValueAt. The
 * record's mesh id is matched against the remote mesh collection to find the user-facing mesh id
 * and the node, which then supply the serial number and name. When no node is found, strings
 * derived from the node's IP address are used instead. Column names, tooltips, widths and types
 * come from four parallel static arrays indexed by column, so they must keep the same order and
 * length.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.panels.StoredFaultLogPanel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.FtFaultStructure;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;

/**
 * model for the table in fault panel
 */
public class StoredFaultLogTableModel extends RenratorTableModel { 
     
    
	private static final String[] columns =
	{ 
		Utils.getBundleString("Index"),
		Utils.getBundleString("Severity"),
		Utils.getBundleString("Time"),
		Utils.getBundleString("Serial_Number"),
		Utils.getBundleString("HotPort_Name"),
		Utils.getBundleString("Mesh_ID"),
		Utils.getBundleString("Fault_Type"),
		Utils.getBundleString("Details")
	};
	
	private static final String[] columnTooltips =
	{ 
		Utils.getBundleString("Index"),
		Utils.getBundleString("Fault_severity"),
		Utils.getBundleString("Time_of_fault_event"),
		Utils.getBundleString("Serial_Number_of_the_node"),
		Utils.getBundleString("HotPort_Name"),
		Utils.getBundleString("Mesh_ID"),
		Utils.getBundleString("Fault_type"),
		Utils.getBundleString("Fault_description")
	};
	
	private static final int[] columnWidths =
	{ 
		50, 
		60, 
		130, 
		130,
		170, 
		70,
		130,
		400
	};	
        
    /**
     * Renderer class per column; the Integer and ImageIcon entries match what getValueAt returns
     * for columns 0 and 1.
     */
    private static final Class[] types=new Class[]{
        Integer.class, 
        ImageIcon.class, 
        String.class, 
        String.class, 
        String.class, 
        String.class,
        String.class,
        String.class
    };

    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }
         
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // No cell can be edited; the table only displays faults.
        return false;
    }
    
    /**
     * Severity icons are loaded once in the constructor from image slots 65 to 68 and shared by
     * every row.
     */
    private FtImageIcon criticalIcon=null;
    private FtImageIcon majorIcon=null;
    private FtImageIcon minorIcon=null;
    private FtImageIcon infoIcon=null;
    private ArrayList<FtFaultStructure> faultArray = new ArrayList<FtFaultStructure>();
    private StoredFaultLogPanel parentPanel = null;
 
    
    /**
     * meshCollection is fetched once in the constructor, while nmsNodeCollection holds the
     * collection of the last mesh matched in getValueAt and is kept between calls.
     */
    private RenratorMeshCollection meshCollection;
    private NmsNodeCollection nmsNodeCollection;
    
    /**
     * Formats fault times as two-digit month, day and four-digit year, then 24-hour hours, minutes
     * and seconds.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
    
    /** Creates a new instance of StoredFaultLogTableModel */
    public StoredFaultLogTableModel(ArrayList<FtFaultStructure> faultArray) {
        // A failure loading an icon or fetching the mesh collection is logged and swallowed. Later
        // steps, including the faultArray assignment, are then skipped, and the field keeps its
        // empty initial list.
        try{
            criticalIcon=new FtImageIcon(ImageCollectionManager.getImage(65));
            majorIcon=new FtImageIcon(ImageCollectionManager.getImage(66));
            minorIcon=new FtImageIcon(ImageCollectionManager.getImage(67));
            infoIcon=new FtImageIcon(ImageCollectionManager.getImage(68));
            
            meshCollection=RenratorNMS.getRemoteMeshCollection();
            
            this.faultArray = faultArray;
        }catch(Exception ex) {
        	Debug.error(ex);
        }
    }

    /**
     * Replaces the backing list without firing any table event here.
     */
    public void updateTable(ArrayList<FtFaultStructure> faultArray) {
        try{            
            this.faultArray = faultArray;
        }catch(Exception e) {
        	Debug.error(e);
        }
    }
    
    public ArrayList<FtFaultStructure> getFaults() {
    	return faultArray;
    }
    
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value=null;
        FtFaultStructure faultStruct = null;
        int userMeshId=0;
        try {
            faultStruct = faultArray.get(rowIndex);
            // A null entry in the list yields a null cell for every column.
            if (faultStruct == null)
                return value;
            
            NmsNode nmsNode=null;
            
            int currentMeshId=faultStruct.getMeshId();
            // Only mesh ids 1 to 254 are looked up. Outside that range userMeshId stays 0 and
            // nmsNode stays null, so columns 3 and 4 use IP-derived strings and column 5 shows 0.
            if((currentMeshId>=1) && (currentMeshId<=254)){
                for(RenratorMesh renratorMesh:meshCollection.values()){
                    if(renratorMesh.getMeshId()==currentMeshId){
                        userMeshId=renratorMesh.getUserMeshId();
                        nmsNodeCollection=renratorMesh.getNmsNodeCollection();
                        break;
                    }
                }
                if(nmsNodeCollection!=null)
                    nmsNode=nmsNodeCollection.getNmsNode(faultStruct.getNodeIpAddr());
            }
            
            switch (columnIndex) {
	            case 0: {
	                // The stored index is zero-based; adding one shows index 0 as 1.
	                value=(faultStruct.getIndex()+1);
	                break;
	            }
	            case 1: {
	                // Severity 1, 2 and 3 map to the critical, major and minor icons; any other
	                // value, including 0, shows the info icon.
	                switch(faultStruct.getSeverity()){
		                case 1:
		                    value=criticalIcon;
		                    break;
		                case 2:
		                    value=majorIcon;
		                    break;
		                case 3:
		                    value=minorIcon;
		                    break;
		                default:
		                    value=infoIcon;
                    }
	                break;
	            }
	            case 2: {
	                // getDate is passed to Date as milliseconds since the epoch.
	                value= simpleDateFormat.format(new Date(faultStruct.getDate()));
	            	break;
		        }
	            
	            case 3:{
                	if(nmsNode!=null){
                		String serialNumber=nmsNode.getNodeSysConfig().getNmc().getSerNo();
                		// The configured serial number is upper-cased. Without it, the IP-derived
                		// serial string is shown with its first four characters cut off, the same
                		// fallback used when no node is known.
                		if(serialNumber!=null)
                			value=serialNumber.toUpperCase();
                		else
                			value=RenratorUtil.ipToSerialString(
									RenratorIpAddress.getIpAddressString( 
											faultStruct.getNodeIpAddr())).substring(4);
                	}else
                		value=RenratorUtil.ipToSerialString(
								RenratorIpAddress.getIpAddressString( 
										faultStruct.getNodeIpAddr())).substring(4);
	            	break;
            	}
	            
	            case 4: {
                    // Node name comes from the node's toString; otherwise the full IP-derived
                    // serial string is shown, not shortened as in column 3.
                    if(nmsNode!=null)
                    	value=nmsNode.toString();	                    
                    else
                    	value = RenratorUtil.ipToSerialString(
								RenratorIpAddress.getIpAddressString( 
										faultStruct.getNodeIpAddr()));	                    	
                    break;
	            }
	            
	            case 5: {
                	value=""+userMeshId;
	                break;
	            }
	            
	            case 6: {
	                // The fault type indexes fieldNames directly; a type outside the array throws
	                // and lands in the catch below.
	                value= NmsFaultStruct.fieldNames[faultStruct.getFaultType()];
	                break;
	            }
	            
	            case 7: {
	                value= faultStruct.getDescription();
	                
	                break;
	            }
	            
	            default:
	            	return "Unknown Value";
            }   
        } catch(Exception e) {
        	// Logs the record and cell position, then returns a per-column placeholder instead of
        	// passing the error on to the table.
        	Debug.print("StoredFaultLogTableModel: Got invalid value "+faultStruct+" col = "+columnIndex+" row = "+rowIndex);
        	Debug.error(e);
            switch (columnIndex) {
            case 0: value= criticalIcon;
            break; 
            case 1: value= new Date();
            break;
            default: value="Unknown";
            } 
        } 
        
        return value;
    }
    
    //table view
    
	/**
	 * columns to display in the table view
	 * 
	 * @return String[] of the column names
	 */
	public String[] getColumns()		
	{
		return columns;
	}
	public String[] getColumnTooltips()		
	{
		return columnTooltips;
	}
	public int[] getColumnsWidths()		
	{
		return columnWidths;
	}    
      
    @Override
    public int getRowCount() {
        // Row count follows the current list, so it changes once updateTable installs a new one.
        return faultArray.size();
    }

    @Override
    public int getColumnCount() {
        return this.columns.length;
    }

    public String getColumnName(int column) {
        return this.columns[column];
    }

	public StoredFaultLogPanel getParentPanel() {
		return parentPanel;
	}

	public void setParentPanel(StoredFaultLogPanel parentPanel) {
		this.parentPanel = parentPanel;
	}
}
