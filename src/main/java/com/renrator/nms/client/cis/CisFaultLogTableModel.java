/*
 * Supplies the rows of the CIS fault log table by copying entries from a remote fault log
 * collection into a local list. getRowCount rebuilds that list on every call, either as the newest
 * numVisible entries or, when the shared FilterCollection holds any filters, as the newest
 * numVisible entries that pass the node-name and date filters. getValueAt then reads a row from
 * the list built by the latest getRowCount call. It maps each column to a severity icon, formatted
 * date, serial number, node name, fault type name or description. The column name, tooltip, width
 * and class arrays are parallel and indexed by column.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisFaultLogCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.util.CisFaultStruct;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.FaultLogFilter;
import com.renrator.nms.client.util.FilterCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.ctrl.client.view.panels.ControllerFaultLogPanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tableutil.RenratorTableSorter;
import com.renrator.nms.util.Debug;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Table model of the CIS Fault Log screen; contains data model of the table; Custom implementation of RenratorTableModel 
 * 
 *
 */
public class CisFaultLogTableModel extends RenratorTableModel {

    /**
     * Header names are resolved from the resource bundle once, when the class loads; the tooltip,
     * width and class arrays below must keep the same six-column order.
     */
    private static final String[] columns = new String[] {
    		Utils.getBundleString("Severity"),
    		Utils.getBundleString("Date"),
    		Utils.getBundleString("Serial_Number"),
    		Utils.getBundleString("CIS_Name"),
    		Utils.getBundleString("Fault_Type"),
    		Utils.getBundleString("Details"),
    };

	private static final String[] columnTooltips = new String[] {
        Utils.getBundleString("Fault_severity"),
        Utils.getBundleString("Date_of_fault_event"),
        Utils.getBundleString("Serial_Number_of_the_node"),
        Utils.getBundleString("CIS_Name"),
        Utils.getBundleString("Fault_Type"),
        Utils.getBundleString("Fault_description")
};
    private static final int[] columnWidths = new int[] {50, 100, 100, 170, 100, 400};
    /**
     * Column classes reported to the table; column 0 is declared as ImageIcon so the table draws
     * the severity image rather than text.
     */
    private static final Class[]	types = new Class [] {
        javax.swing.ImageIcon.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
    };
    
  //Data object for the table; contains the fault log entries
    private CisFaultLogCollection faults;
    /**
     * Node collection for the CIS given to the constructor; only the node-name filter in
     * getRowCount uses it, while getValueAt fetches a collection per fault.
     */
    private CisNodeCollection cisNodeCollection;
    
   //Max number of entries to be displayed in the table
    private int numVisible = 1000;
    
    /**
     * Rows currently shown, rebuilt from scratch by each getRowCount call; getValueAt indexes into
     * it by row.
     */
    private ArrayList<CisFaultStruct> cisFaultStructArry = new ArrayList<CisFaultStruct>();
    
    //filter attributes 
    private String filterType = "Default";
    private Object filterValue = "";
    
    
    /**
     * Highest and first index reported by the fault collection, refreshed at the start of each
     * getRowCount; offset is the first position copied into the row list.
     */
    private long faultsLatestIndex;
    private long faultsStartIndex;
    private long offset;
    private FtImageIcon criticalIcon = null;
    private FtImageIcon majorIcon = null;
    private FtImageIcon minorIcon = null;
    private FtImageIcon infoIcon = null;
    private int currentCisId;
    private ControllerFaultLogPanel parentPanel = null;
    
    /**
     * Shows at most 1000 rows by default.
     */
    public CisFaultLogTableModel(int ctrlId){
    	this(ctrlId, 1000);
    }
    public CisFaultLogTableModel(int ctrlId, int numVisible)
    {
    	String fn = "[GUI] ControllerFaultLogTableModel :: ControllerFaultLogTableModel";
    	currentCisId = ctrlId;
        criticalIcon = new FtImageIcon(ImageCollectionManager.getImage(65));
        majorIcon = new FtImageIcon(ImageCollectionManager.getImage(66));
        minorIcon = new FtImageIcon(ImageCollectionManager.getImage(67));
        infoIcon = new FtImageIcon(ImageCollectionManager.getImage(68));
    	// If either remote lookup fails the error is only logged; faults then stays null and
    	// getRowCount reports an empty table.
    	try{
    		faults = FtRemoteInstance.getRemoteCisFaultLogCollection(currentCisId);
    		cisNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlId);
    	}catch(Exception e){
    		Debug.printlnWithLocationInfo(fn + "< ERROR : "+e.getMessage());
    	}
    	this.numVisible = numVisible;
    }
    
    @SuppressWarnings("unchecked")
    public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
    }

    /**
     * Method will return true or false for the cell passed if that cell is editable
     * 
     * @param rowIndex
     * @param columnIndex
     * @return boolean
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    /**
     * Method return the Object of the value to be displayed in the specified row and column
     * 
     * @param row
     * @param column
     * @return Object
     */
    public Object getValueAt(int row, int column) 
    {
    	Object value = null;
    	CisFaultStruct cisFaultStruct = null;
    	try{
    		// A row past the end of the list built by getRowCount throws here and falls through to
    		// the placeholder values in the catch block.
    		cisFaultStruct = cisFaultStructArry.get(row);
    		int ctrlId = cisFaultStruct.getCisId();
    		// The node is looked up in the collection for the fault's own CIS id, not the id given
    		// to the constructor, and may be null when the node is not known.
    		CisNode ctrlNode = FtRemoteInstance.getRemoteCisNodeCollection(ctrlId).getCisNode(cisFaultStruct.getCUniqueId());
    		switch (column){
    		// Severity 1, 2 and 3 select the critical, major and minor icons; any other value
    		// shows the info icon.
    		case 0: switch(cisFaultStruct.getSeverity()) {
    				case (1): value = criticalIcon;
    						break;
    				case (2): value = majorIcon;
    						break;
    				case (3): value = minorIcon;
    						break;
    				default: value = infoIcon;
    						break;
    			}
    			break;
    		case 1: value = RenratorTableSorter.getTableDateFormat().format(cisFaultStruct.getDate()); 
    				break;
    		case 2: value = cisFaultStruct.getSerialNoStr();
    				break;
    		// Without a matching node the name column shows the literal prefix "FMC - " followed
    		// by the serial number.
    		case 3: if(ctrlNode != null){
    					value = ctrlNode.toString();
    				}
    				else{
    					value =  "FMC - "+cisFaultStruct.getSerialNoStr();	
    				}
    				break;
    		// The fault type is used as an index into fieldNames, so a type outside that array
    		// throws and the cell shows "Unknown".
    		case 4: value = (CisFaultStruct.fieldNames[cisFaultStruct.getTypeOfFault()]);
    				break;
    		case 5: 
    				int fault = cisFaultStruct.getTypeOfFault();
    				value = cisFaultStruct.getDescription(fault);
    				break;
    		default: return "Unknown value";
    		}
    	}catch(Exception e){
    		Debug.print("Got invalid value "+cisFaultStruct+" col = "+column);
    		switch(column){
    		case 0: value = criticalIcon;
    				break;
    		case 1: value = new Date(); 
    				break;
    		default: value = "Unknown";
    				break;
    		}
    	}
    	//refresh the filter combo of the parent panel whenever the table is rendered;
		//this is the first col and first row
    	if(row == 0 && column == 0 && getParentPanel() != null){
    		getParentPanel().updateFilterValueCombo();
    	}
    	return value;
    }

    /**
     * Method to set the max no of rows to be displayed in the table
     */
    public void setNumVisible(int size)
    {
        this.numVisible = size;    
    }
    
    /**
     * Method to return the max no of rows allowed to be display in the table
     */
    public int getNumVisible()
    {
        return this.numVisible;
    }

    /**
     * Method to get the number of rows present in this table
     */
    public int getRowCount() 
    {   
    	// With no remote collection the old rows are cleared, so getValueAt cannot return stale
    	// entries.
    	if(faults == null){
    		cisFaultStructArry.clear();
    		return 0;
    	}
    	faultsLatestIndex = faults.getMaxIndex();
		faultsStartIndex = faults.getNewStartIndex();
        HashMap<String,CisFaultStruct> tempFaultLogCollection = new HashMap<String,CisFaultStruct>();
        offset =  Math.max(faultsLatestIndex - numVisible, faultsStartIndex);
        cisFaultStructArry.clear();
        int count = 0;
        int startIndex = 0;
        FaultLogFilter filter;
        boolean isNameFilter = false;
        boolean isDateFilter = false;
        boolean dateFilterSuccess = false;
        boolean nameFilterSuccess = false;
        FilterCollection filterCollection = FilterCollection.getInstance();
        // Filtered path, taken whenever the shared FilterCollection is not empty; filters come
        // from its values, and this model's filterType and filterValue fields are not read here.
        if(filterCollection.size()>0){
			CisFaultStruct nfc;
			// Walks faults.size() positions beginning at faultsStartIndex; positions holding null
			// are skipped.
			for(int i=0;i<(faults.size());i++){
				nfc = faults.get(i+faultsStartIndex);
				if(nfc != null){
					// Flags are reset for each fault so one entry's matches do not carry into the
					// next.
					isDateFilter = false;
					isNameFilter = false;
					dateFilterSuccess = false;
					nameFilterSuccess = false;
					String serialNo = nfc.getSerialNoStr();
					CisNode cisNode = (cisNodeCollection != null) ? cisNodeCollection.getCisNode(nfc.getCUniqueId()) : null;
					// Node Name filters are OR'd: the entry matches if any one equals the node's
					// toString, or, when the node is unknown, the serial number string.
					for (Iterator iterator = filterCollection.values().iterator(); iterator.hasNext();) {
					     filter = (FaultLogFilter) iterator.next();
					     if("Node Name".equals(filter.getFilterType())){
					    	 isNameFilter = true;
					    	 if(cisNode != null && cisNode.toString().equals(""+filter.getFilterValue())){
					    		 nameFilterSuccess = true;
							}
							else if(cisNode == null && (""+filter.getFilterValue()).equals(serialNo)){
								nameFilterSuccess = true;
							}
					     }
					}
					// Date filters are OR'd: the fault date is formatted as dd-MMM-yyyy in the
					// default locale and matches if it equals the text of any Date filter's value.
					for (Iterator iterator = filterCollection.values().iterator(); iterator.hasNext();) {
					     filter = (FaultLogFilter) iterator.next();
					     if("Date".equals(filter.getFilterType())){
					    	 isDateFilter = true;
					    	 Date time = new Date(nfc.getDate());
					    	 SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
					    	 String date = formatter.format(time);	
					    	if(date.equals(""+filter.getFilterValue())){
					    		dateFilterSuccess = true;
						    }
					     }
					}
					// An entry is kept only when every filter type present has at least one match;
					// if the collection holds only filters of other types, nothing is kept and the
					// table is empty.
					boolean add = false;
					if ((!isNameFilter && (isDateFilter && dateFilterSuccess))){
						add = true;
					}
					else if (!isDateFilter && (isNameFilter && nameFilterSuccess)){
						add = true;
					}
					else if ((isNameFilter && isDateFilter) && (dateFilterSuccess && nameFilterSuccess)){
						add = true;
					}
					if(add){
						// Kept entries are keyed by their running count as a string ("0", "1",
						// ...), so the window below can fetch them by position.
						tempFaultLogCollection.put(""+count, nfc);
						count++;
					}
				}
			}
            if(!tempFaultLogCollection.isEmpty()){
                // Keeps the newest numVisible matches: 1200 matches with numVisible 1000 gives
                // offset max(200, 0) = 200 and copies keys "200" to "1199"; 40 matches gives
                // offset 0 and copies all 40.
                offset =  Math.max(count - numVisible, startIndex);
                for(int i = 0;i < Math.min(count - offset, numVisible); i++) {
                	nfc = tempFaultLogCollection.get(""+(offset + i));
                	cisFaultStructArry.add(nfc);
                }
            }
        }else{
			CisFaultStruct nfc;
			// Unfiltered window: latest index 1500, numVisible 1000 and start index 200 give
			// offset max(500, 200) = 500, so indices 500 to 1499 are copied; latest 300 and start
			// 0 give offset 0 and 300 rows.
			for(int i = 0;i < Math.min(faultsLatestIndex - offset, numVisible); i++) {
             	nfc = faults.get(offset + i);
            	cisFaultStructArry.add(nfc);
            }
        }
        // Both loops stop at numVisible, so this is the size of the list just built.
        return Math.min(cisFaultStructArry.size(), numVisible); 
    }

    /**
     * Method returns it corresponding column name at <i> i'th index
     * 
     * @param  column
     * @return String
     */
    public String getColumnName(int column) {
        return columns[column];
    }

    /**
     * Method returns the number of columns present in the table
     * 
     * @return int
     */
    public int getColumnCount() {
        return columns.length;
    }
    
    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
            }
        });
    }

    public String [] getColumns(){
        return columns;
    }

    public String [] getColumnTooltips(){
        return columnTooltips;
    }

    public int [] getColumnsWidths(){
        return columnWidths;
    }

	public CisFaultLogCollection getFaults() {
		return faults;
	}
	public String getFilterType() {
		return filterType;
	}
	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}
	public Object getFilterValue() {
		return filterValue;
	}
	public void setFilterValue(Object filterValue) {
		this.filterValue = filterValue;
	}
	public ControllerFaultLogPanel getParentPanel() {
		return parentPanel;
	}
	public void setParentPanel(ControllerFaultLogPanel parentPanel) {
		this.parentPanel = parentPanel;
	}
	
	
	

	
		
}
