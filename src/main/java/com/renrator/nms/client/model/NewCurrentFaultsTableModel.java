/*
 * Shows a filtered subset of one mesh's fault log as a read-only table with a severity icon, local
 * time, node name, serial number, fault type and description per row. The table is empty until
 * updateDataCollections runs: it scans the fault log collection, keeps only selected fault types
 * and swaps the result into nmsFaultStructArry, the list that getRowCount and getValueAt read. The
 * swap and the reads lock the same list, so a reader sees either the old rows or the new ones.
 * Node names and serial numbers come from the node collection when the mesh id lies in 1 to 254;
 * otherwise they are derived from the fault's IP address.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.panels.FaultLogPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsFaultLogCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class NewCurrentFaultsTableModel extends RenratorTableModel {

    private static final String [] columns = new String[] {
    	Utils.getBundleString("Severity"), Utils.getBundleString("Time"), Utils.getBundleString("HotPort_Name"), Utils.getBundleString("Serial_Number"),
    	Utils.getBundleString("Fault_Type"), Utils.getBundleString("Details") 
    };
    private static final String [] columnTooltips = new String[] {
    	Utils.getBundleString("Severity"), Utils.getBundleString("Time_of_fault_event"), Utils.getBundleString("HotPort_Name"),
        Utils.getBundleString("Serial_Number_of_the_node"), Utils.getBundleString("Fault_Type"), Utils.getBundleString("Fault_description") 
    };
    private static final int [] columnWidths   = new int   [] { 40, 80, 250, 200, 200, 400 };

    private static final Class [] types        = new Class [] {
        ImageIcon.class, String.class, String.class, String.class, String.class, String.class
    };

    private NmsFaultLogCollection faults;
    private NmsNodeCollection nmsNodeCollection;
    /**
     * Rows currently displayed. The list is also the lock object shared by updateDataCollections
     * and getValueAt, and it is never reassigned, so the lock stays the same object.
     */
    private ArrayList<NmsFaultStruct> nmsFaultStructArry = new ArrayList<NmsFaultStruct> ();

    /**
     * Set by the constructor (1000 unless given) or by setNumVisible, and read back through
     * getNumVisible.
     */
    private int numVisible = 1000 ;
    private FtImageIcon criticalIcon = null;
    private FtImageIcon majorIcon = null;
    private FtImageIcon minorIcon = null;    
    private FtImageIcon infoIcon  = null;

    private int currentMeshId;
    
    private FaultLogPanel parentPanel = null;

	public Class getColumnClass ( int columnIndex ) {
        return NewCurrentFaultsTableModel.types[columnIndex];
    }

    public boolean isCellEditable ( int rowIndex , int columnIndex )  {
        return false;
    }

    public NewCurrentFaultsTableModel(int meshId) {
        this(meshId, 1000);
    }

    /**
     * Loads the four severity icons before the try block, so they exist even if fetching the
     * remote collections fails. Such a failure is logged and leaves faults or nmsNodeCollection
     * null.
     */
    public NewCurrentFaultsTableModel(int meshId , int numVisible) {
        super() ;
        currentMeshId = meshId;
        criticalIcon = new FtImageIcon(ImageCollectionManager.getImage(65));
        majorIcon    = new FtImageIcon(ImageCollectionManager.getImage(66));
        minorIcon    = new FtImageIcon(ImageCollectionManager.getImage(67));
        infoIcon     = new FtImageIcon(ImageCollectionManager.getImage(68));       

        try {
            faults = NmsFaultLogCollection.getRemoteInstance(meshId);     
            // The node collection is fetched only for mesh ids 1 through 254. For any other id it
            // stays null, and getValueAt applies the same range test before using it.
            if(currentMeshId > 0 && currentMeshId >= 1 && currentMeshId <=254) {
            	nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);    
            }
        } catch (Exception e ) {
            Debug.error(e);
        }
                   
        this.numVisible = numVisible ;
    }

    public Object getValueAt ( int row , int column ) {
        Object value = null ;
        NmsFaultStruct nmsFaultStruct = null;
        try {
        	synchronized (nmsFaultStructArry) {
	        	// A row beyond the list's current size throws here, for example when the list was
	        	// replaced with fewer rows after the table read the row count. The catch below
	        	// then supplies placeholder values.
	        	nmsFaultStruct = nmsFaultStructArry.get(row);
	        	if (nmsFaultStruct != null) {
	        		NmsNode nmsNode = null;
	        		if(currentMeshId > 0 && currentMeshId >= 1 && currentMeshId <=254) {
	        			nmsNode = nmsNodeCollection.getNmsNode(nmsFaultStruct.getIpAddr());
	        		}
	        		switch ( column ) {
	        		// Severity image column.
	        		case 0 : 
	        			// Severity 1, 2 and 3 map to the critical, major and minor icons; any
	        			// other value gets the info icon.
	        			switch (nmsFaultStruct.getSeverity()) {
	        			case 1 : {value = criticalIcon; break;}
	        			case 2 : {value = majorIcon; break;}
	        			case 3 : {value = minorIcon; break;}
	        			default : {value = infoIcon; break;}                            
	        			}
	        			break;
	        			// Date column.
	        		case 1 : 
	        			// The fault time is passed to Date as milliseconds since the epoch. It is
	        			// formatted with medium date style and long time style in
	        			// RenratorUtil.currentLocale, in the JVM's default time zone.
	        			Date time = new Date(nmsFaultStruct.getDate());
	        			DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, RenratorUtil.currentLocale);
	        			formatter.setTimeZone(TimeZone.getDefault());
	        			value = formatter.format(time);
	        			break;
	        			// Node Name column
	        		case 2 : 
	        			// The name column uses the node's text when the node is known, and
	        			// otherwise the full serial string derived from the IP address. The serial
	        			// column drops the first four characters of that same string.
	        			if(nmsNode != null) {
	        				value = nmsNode.toString();
	        			} else {
	        				value = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nmsFaultStruct.getIpAddr()));
	        			}
	        			break;
	        			// Node Serial Number column
	        		case 3 : 
	        			// If the node is not found, use the ip address to generate the serial number
	        			if(nmsNode != null) {
	        				// A known node's configured serial is shown in upper case; when it has
	        				// none, the serial derived from the IP address is used, as for unknown
	        				// nodes.
	        				String serialNumber = nmsNode.getNodeSysConfig().getNmc().getSerNo();
	        				if(serialNumber != null) {
	        					value = serialNumber.toUpperCase();
	        				} else {
	        					value = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nmsFaultStruct.getIpAddr())).substring(4);        					
	        				}
	        			} else {
	        				value = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nmsFaultStruct.getIpAddr())).substring(4);        				
	        			}
	        			break;
	        			// Fault Type column
	        		case 4 : value = NmsFaultStruct.fieldNames[nmsFaultStruct.getTypeOfFault()]; break; 
	        		// Fault Details column	
	        		case 5 : value = nmsFaultStruct.getDescription(); break ;
	        		default: return "Unknown value";
	        		}	
	        	}
        	} 
        } catch ( Exception e ) {
        	// On any failure the cause is logged and the cell still gets a value: the critical
        	// icon for severity, the current Date for time, and "Unknown" elsewhere.
        	int fSize = (nmsFaultStructArry!= null? nmsFaultStructArry.size(): 0);
        	Debug.print("NewCurrentFaultsTableModel: Got invalid value " + nmsFaultStruct + " col = "+ column+" row = " + row+" number of faults =  " + fSize);
        	Debug.error(e);
        	switch (column) {
        	case 0  : value = criticalIcon; break;
        	case 1  : value = new Date(); break;
        	default : value = "Unknown"; break;
        	}
        }
        return value ;
    }

    public void setNumVisible(int size) {
        numVisible = size ;        
    }

    public int getNumVisible() {
        return numVisible ;
    }

    public int getRowCount() {
        // The row count is just the size of the last swapped-in list, so it stays 0 before the
        // first updateDataCollections call.
        if(nmsFaultStructArry != null && nmsFaultStructArry.size() > 0) {
        	return nmsFaultStructArry.size();
        }
        return 0;
    }

     /**
     * Updates the NmsNodeCollection and rebuilds the list of displayed faults.
     * @param nmsNodeCollection
     */
    public void updateDataCollections(NmsNodeCollection nmsNodeCollection) {
    	this.nmsNodeCollection = nmsNodeCollection;
    	// New rows are gathered in a separate list, so the shared list is locked only for the
    	// short clear-and-add at the end.
    	ArrayList<NmsFaultStruct> tmpFaultStructArry = new ArrayList<NmsFaultStruct> (); 
    	int criticals = 0;
    	int majors = 0;
    	int minors = 0;
        // Reads faults.size() entries starting at the collection's new start index. For example,
        // start index 40 and size 3 reads entries 40, 41 and 42; null entries are skipped.
        long faultStartIdx = faults.getNewStartIndex();
        for ( int i = 0; i < faults.size(); i++) {
            NmsFaultStruct nfc = faults.get(faultStartIdx + i); 
            if ( nfc == null ) 
                continue ;
            
        	// Keep only the fault types shown in this table.
        	int faultType = nfc.getTypeOfFault();
        	// Only types 5, 6, 15, 16, 17, 18, 28 and 35 are kept; a fault of type 7, for
        	// instance, is skipped.
        	if(!(faultType > 0 && (faultType == 16 || faultType == 15 || faultType == 18 || faultType == 17
        			|| faultType == 28 || faultType == 35 || faultType == 6 || faultType == 5))) {
        		
        		continue;
        	}
        	 tmpFaultStructArry.add(nfc);
        	 switch(nfc.getSeverity()) {
             case 1  : criticals++ ; 
             case 2  : majors++ ; 
             case 3  : minors++ ; 
             default : break ;
        	 }            
        }

        // The clear and refill happen under the same lock that getValueAt holds, so a cell read
        // never sees a half-filled list.
        synchronized(nmsFaultStructArry) {
        	nmsFaultStructArry.clear();
        	nmsFaultStructArry.addAll(tmpFaultStructArry);
        }
     }   
       
    public String getColumnName ( int column ) {
        return NewCurrentFaultsTableModel.columns[ column ] ;
    }
    
    public int getColumnCount() {
        return NewCurrentFaultsTableModel.columns.length ;
    }

    /**
     * Shows the table alone for mesh id 0. That id is outside 1 to 254, so nodes are named from
     * the fault IP addresses.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
            	int meshId = 0;
            	RenratorJTablePanel panel = new RenratorJTablePanel( new NewCurrentFaultsTableModel(meshId) );
            	new StatusDialog( new JFrame(), true, "New Current Faults Table", panel).setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
    }

    public String[] getColumns() { return columns; }
    public String[] getColumnTooltips() { return columnTooltips; }
    public int[] getColumnsWidths() { return columnWidths; }
	/**
	 * Gives callers the fault log collection that updateDataCollections filters from.
	 */
	public NmsFaultLogCollection getFaults() {
		return faults;
	}
	public FaultLogPanel getParentPanel() {
		return parentPanel;
	}
	public void setParentPanel(FaultLogPanel parentPanel) {
		this.parentPanel = parentPanel;
	}
}
