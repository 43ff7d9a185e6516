/*
 * Backs a read-only Swing table of CPE fault events, one row per fault with a severity icon, date,
 * serial, CPE name, fault type and description. Each call to getRowCount rebuilds
 * cpeFaultStructArry from the remote fault log collection. It keeps only the newest numVisible
 * faults and applies any Node Name and Date filters held in the shared FilterCollection.
 * getValueAt then reads cells from that list by row, so it shows whatever the most recent
 * getRowCount selected. Rendering the first cell also asks the parent panel, when one is set, to
 * refresh its filter value combo.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.FaultLogFilter;
import com.renrator.nms.client.util.FilterCollection;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.view.panels.CpeFaultLogPanel;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeFaultLogCollection;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.util.CpeFaultStruct;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class CpeFaultLogTableModel extends RenratorTableModel {

	/**
	 * Index i of columns, columnTooltips, columnWidths and types all describe the same column, and
	 * that index is also the case number getValueAt switches on, so reordering one array means
	 * reordering all of them and the switch.
	 */
	private static final String columns[] = new String[] {
		CpeGuiUtils.getBundleString("Severity"),
		CpeGuiUtils.getBundleString("Date"),
		CpeGuiUtils.getBundleString("Serial_Number"),
		CpeGuiUtils.getBundleString("CPE_Name"),
		CpeGuiUtils.getBundleString("Fault_Type"),
		CpeGuiUtils.getBundleString("Details")
	};

	private static final String[] columnTooltips = new String[] {
		CpeGuiUtils.getBundleString("Fault_severity"),
		CpeGuiUtils.getBundleString("Date_of_fault_event"),
		CpeGuiUtils.getBundleString("Serial_Number_of_the_node"),
		CpeGuiUtils.getBundleString("CPE_Name"),
		CpeGuiUtils.getBundleString("Type_of_the_fault"),
		CpeGuiUtils.getBundleString("Fault_description")
	};
	private static final int columnWidths[] = new int[] {50, 100, 100, 170, 100, 400};
	private static final Class[] types = new Class[] {
        ImageIcon.class, String.class, String.class,
        String.class, String.class, String.class
    };
    private CpeFaultLogCollection faults;
    private CpeNodeCollection cpeNodeCollection;
    /**
     * The constructor overwrites this default, and it caps the row count in both the filtered and
     * the unfiltered path of getRowCount.
     */
    private int numVisible = 1000;
    private CpeFaultLogPanel parentPanel = null;
    private int cpeId;
    /**
     * These two values are only stored and returned by this class; getRowCount filters from
     * FilterCollection, not from them.
     */
    private String filterType="Default";
    private Object filterValue="";
    /**
     * Refreshed from the fault collection on every getRowCount; offset is the fault index (or,
     * when filtering, the match number) of the first row shown.
     */
    private long faultsLatestIndex;
    private long faultsStartIndex;
    private long offset;
    private FtImageIcon criticalIcon = null;
    private FtImageIcon majorIcon = null;
    private FtImageIcon minorIcon = null;
    private FtImageIcon infoIcon = null;
    /**
     * The rows currently on screen, cleared and refilled by getRowCount; getValueAt indexes it
     * directly by table row.
     */
    private ArrayList<CpeFaultStruct> cpeFaultStructArry = new ArrayList<CpeFaultStruct>();

    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
    	return false;
    }

    /**
     * If either remote lookup throws, the error is only logged and the field stays null. A null
     * faults makes getRowCount report zero rows. A null node collection makes name filtering treat
     * every fault as coming from an unknown node and compare its serial instead.
     */
    public CpeFaultLogTableModel(int cpeId, int numVisible) {
    	String fn = "[GUI] CpeFaultLogTableModel :: CpeFaultLogTableModel";
        this.cpeId = cpeId;
        criticalIcon = new FtImageIcon(ImageCollectionManager.getImage(65));
        majorIcon = new FtImageIcon(ImageCollectionManager.getImage(66));
        minorIcon = new FtImageIcon(ImageCollectionManager.getImage(67));
        infoIcon = new FtImageIcon(ImageCollectionManager.getImage(68));
        try
        {
            faults = CpeFaultLogCollection.getRemoteInstance(cpeId);
            cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
        }
        catch(Exception e)
        {
            Debug.printlnWithLocationInfo(fn+"< ERROR : "+e.getMessage());
        }
        this.numVisible = numVisible;
    }

    /**
     * A row index past the end of the list, or a fault type outside fieldNames, throws into the
     * catch below. That catch substitutes the critical icon for column 0, the current time for
     * column 1 and "Unknown" for the rest, so a bad row never fails rendering.
     */
    public Object getValueAt(int row, int column) 
    {
        Object value = null;
        CpeFaultStruct cpeFaultStruct = null;
        try // jic something is mapped wrong
        {
        
        	cpeFaultStruct = cpeFaultStructArry.get(row);
	        if (cpeFaultStruct != null)
	        {
	        	int cpeSrlNo = cpeFaultStruct.getCpeSerial();
	    		// The node is looked up in the remote collection on each cell read rather than
	    		// through the cached field; it is null when no node has this serial.
	    		CpeNode cpeNode = RenratorNMS.getRemoteCpeNodeCollection().getCpeNode(cpeSrlNo);
	            switch (column) {
		            case 0:
		            	// Severity 1 maps to the critical icon, 2 to major and 3 to minor; any
		            	// other value, including 0 or negatives, falls to the info icon.
		            	switch(cpeFaultStruct.getSeverity())
				        {
				            case 1:
				            	value = criticalIcon;
				            	break;
				            case 2:
				                value = majorIcon;
				                break;
				            case 3:
				                value = minorIcon;
				                break;
				            default:
				            	value = infoIcon;
				        }
		            	break;
		
		            case 1:
	                    Date time = new Date(cpeFaultStruct.getDate());
	                    value = time;
		                break;
		            case 2:
		            	value = cpeFaultStruct.getSerialNoStr();
		            	break;
		            case 3:
		            	if(cpeNode != null){
		            		value = cpeNode.getBasicCpeInfo().getCpeName();
		            	}else{
		            		// A fault whose serial has no node in the collection is labelled with
		            		// this prefix followed by its serial string.
		            		value = "HOTCLIENT - "+cpeFaultStruct.getSerialNoStr();
		            		
		            	}
		            	
		                break;
		            case 4:
		            	// The fault type is used directly as an array index, so a type outside
		            	// fieldNames throws and the cell shows "Unknown" through the catch.
		            	value = CpeFaultStruct.fieldNames[cpeFaultStruct.getTypeOfFault()];
		            	break;
		            case 5:
		            	int fault = cpeFaultStruct.getTypeOfFault();
		            	value = cpeFaultStruct.getDescription(fault);
		            	break;
		            default:
		                // Returning here for an unknown column also skips the parent panel refresh
		                // below.
		                return "Unknown value";
		        }
	        }
        }
        catch(Exception e)
        {
            Debug.print("Got invalid value " + cpeFaultStruct + " col = " + column);
           

                    switch(column) {
                        case 0:
                            value = criticalIcon;
                            break;
                        case 1:
                            value = new Date();
                            break;
                        default:
                            value = "Unknown";
                    }
            
        }
        		
        // This runs on every repaint of cell (0,0), so the panel's filter combo is rebuilt as
        // often as Swing redraws the first cell; nothing happens while no parent panel is set.
        if(row==0 && column ==0 && getParentPanel()!=null){
			getParentPanel().updateFilterValueCombo();
		}
        
        return value;
    }

    /**
     * Swing calls this often, and each call rereads the index bounds and rebuilds the row list
     * from scratch, so the table always reflects the collection's state at the last call.
     */
    public int getRowCount() 
    {
    	if (faults == null) {
    		cpeFaultStructArry.clear();
    		return 0;
    	}
    	faultsLatestIndex = faults.getMaxIndex();
        faultsStartIndex = faults.getNewStartIndex();

        HashMap<String,CpeFaultStruct> tempFaultLogCollection = new HashMap<String,CpeFaultStruct>();
        
        // Example: with latest index 1500, start index 200 and numVisible 1000, offset is 500 and
        // indices 500 to 1499 are shown; with latest 300 and start 200, offset is 200 and 100 rows
        // are shown.
        offset = Math.max(faultsLatestIndex - numVisible, faultsStartIndex);
        cpeFaultStructArry.clear();
        int count=0;
        int startIndex = 0;
        
        FilterCollection filterCollection= FilterCollection.getInstance();

        // With any filter present, every fault is scanned and matches are collected first; only
        // afterwards are the newest numVisible of them kept.
        if(filterCollection.size()>0)
        {
        	// Walks faults.size() consecutive indices starting at faultsStartIndex; null entries
        	// are skipped and never count as matches.
        	for(int i=0; i<faults.size(); i++)
        	{
        		CpeFaultStruct nfc = faults.get(i + faultsStartIndex);
        		
        		if(nfc!=null)
        		{
        			boolean isDateFilter = false;
        			boolean isNameFilter = false;
        			
        			boolean dateFilterSuccess=false;
        			boolean nameFilterSuccess=false;
        			
        			String serialNo = nfc.getSerialNoStr();
        			CpeNode cpeNode = (cpeNodeCollection != null) ? cpeNodeCollection.getCpeNode(nfc.getCpeSerial()) : null; 
        			
        			// With several Node Name filters, a match on any one of them is enough, and
        			// the same holds for several Date filters below.
        			for(FaultLogFilter filter:filterCollection.values()){

        				if("Node Name".equals(filter.getFilterType())){
        					isNameFilter = true;
                    		if((cpeNode != null &&
                            		cpeNode.toString().equals(""+filter.getFilterValue())) ||
        							(cpeNode == null &&  (""+filter.getFilterValue()).equals(serialNo))){
        						nameFilterSuccess = true;
                    		}
        				}
        			}
        			
        			for(FaultLogFilter filter:filterCollection.values()){
        				if("Date".equals(filter.getFilterType())){
        					isDateFilter = true;
        					Date time = new Date(nfc.getDate());
                            // SimpleDateFormat uses the default locale and time zone, so a filter
                            // value must be written in the same dd-MMM-yyyy form, such as
                            // 05-Mar-2020, as produced on this machine, or it never matches.
                            SimpleDateFormat formatter = new SimpleDateFormat( "dd-MMM-yyyy" );
                            String date = formatter.format(time);
                    		if(date.equals(""+filter.getFilterValue())){
                    			dateFilterSuccess = true;
                    		}
        				}
        			}
        			
        			// When filters exist but none is of type Node Name or Date, none of the three
        			// branches fires and the table comes out empty.
        			boolean add = false;
        			// Add the fault only when every filter kind that is present matches
        			if(!isNameFilter && isDateFilter && dateFilterSuccess){
        				add = true;
        			}else if(!isDateFilter && isNameFilter && nameFilterSuccess){
        				add = true;
        			}else if(isNameFilter && isDateFilter && dateFilterSuccess && nameFilterSuccess){
        				add = true;
        			}
        			if(add){
        				// Matches get consecutive string keys "0", "1" and so on in scan order, so
        				// the second pass can pick the last numVisible by number.
        				tempFaultLogCollection.put(""+count, nfc);
                		++count;
        			}
        		}
	    	}
        	if(!tempFaultLogCollection.isEmpty()){
	            // startIndex is always 0 here. Example: 1200 matches with numVisible 1000 give
	            // offset 200, so keys 200 to 1199 (the newest 1000 matches) become rows 0 to 999.
	            offset = Math.max(count - numVisible, startIndex);
	        	for(int i=0; i<Math.min(count - offset, numVisible); i++)
	   	        {
        			CpeFaultStruct nfc = tempFaultLogCollection.get(""+(offset + i));
        			cpeFaultStructArry.add(nfc);
	   	        }
        	}
        }else {
	        // No filters: take up to numVisible faults from offset onward, stopping before
	        // faultsLatestIndex.
	        for(int i=0; i<Math.min(faultsLatestIndex - offset, numVisible); i++)
	        {
		        CpeFaultStruct nfc = faults.get(offset + i);
	    		cpeFaultStructArry.add(nfc);
	        }
        }
        return Math.min(cpeFaultStructArry.size(), numVisible);
    }

    public int getColumnCount() 
    {
        return columns.length;
    }

    public String getColumnName(int column) 
    {
        return columns[column];
    }

	public String[] getColumns() {
		return columns;
	}
	
	public String[] getColumnTooltips(){
    	return columnTooltips;
    }
	public int[] getColumnsWidths(){
    	return columnWidths;
    }

    public CpeFaultLogCollection getFaults() {
    	return faults;
    }

	public CpeFaultLogPanel getParentPanel() {
		return parentPanel;
	}

	public void setParentPanel(CpeFaultLogPanel parentPanel) {
		this.parentPanel = parentPanel;
	}
	
	public void setNumVisible( int size ) { numVisible = size; }
	
	public int getNumVisible () { return numVisible; }

	public static void main(final String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
            }
        });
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
	
	public void setFilterValue(Object nodeName) {
		this.filterValue = nodeName;
	}

}
