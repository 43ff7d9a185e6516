package com.renrator.nms.client.nt;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

/**
 * 
 * NtMgrGroupInventoryTableModel provides the table of AP group views.
 * This class will fetch records from NtMgrViewCollection and display it on screen
 * 
  */

@SuppressWarnings("unchecked")
public class NtMgrGroupInventoryTableModel extends RenratorTableModel{

	
	// Timer and Flag variables for delayed reloading of the table

	private Timer waitForResponse;
	/**
	 * updateTable() reloads at once only while flag is true. After that, later calls go through
	 * one 5 second timer, and the timer's run resets both flags so the next call reloads at once
	 * again.
	 */
	private boolean flag = true;
	/**
	 * False while a delayed reload is pending, so repeated calls schedule one timer instead of
	 * many.
	 */
	private boolean timerFlag = true;;

	// Column names
	private static final String columns[] = { 
		 Utils.getBundleString("Group_Name"),
		 Utils.getBundleString("Status"),
		Utils.getBundleString("HotPoints_Down"),
		 Utils.getBundleString("HotPoints_UP"),
		 ApGuiUtils.getBundleString("Station")
			
	};
	// Columns width
	private static final int columnWidths[] = { 250, 100, 100, 150 ,150};
	// Coulmn tooltip
	private static final String columnTooltips[] = { 
		 Utils.getBundleString("Group_Name"),
		 Utils.getBundleString("Status"),
		Utils.getBundleString("HotPoints_Down"),
		 Utils.getBundleString("HotPoints_UP"),
		 ApGuiUtils.getBundleString("Station")
		
	};
	// Coulmn class type corresponding columns
	private static final Class types[] = { String.class, ImageIcon.class, String.class, String.class, String.class};
	
	// Enables cell editing of the status column.
	private boolean cellEditable = true;

	/**
	 * Rows are kept in insertion order; table row n is viewList.get(n).
	 */
	private ArrayList<NtMgrViewInfo> viewList = new ArrayList<NtMgrViewInfo>();
	
	/**
	 * Maps a view id to its 1-based position in viewList; getRowForApGroupName subtracts 1 to get
	 * the table row.
	 */
	private ConcurrentHashMap<String, Integer> groupToRowMap = new ConcurrentHashMap<String, Integer>();
	

	private ImageIcon sevIcon = new ImageIcon(ImageCollectionManager.getImage(67));
	private ImageIcon criIcon = new ImageIcon(ImageCollectionManager.getImage(65));
	private ImageIcon queIcon = new ImageIcon(ImageCollectionManager.getImage(185));
	private ImageIcon downIcon = new ImageIcon(ImageCollectionManager.getImage(43));
	private ImageIcon upIcon = new ImageIcon(ImageCollectionManager.getImage(42));

	/**
	 * Constructs the group inventory table model.
	 * 
	 */
	public NtMgrGroupInventoryTableModel() {
		updateInvetoryCollection();
	}

/**
 * Method use to update a single row of the table.
 * 
 * @param ntMgrViewInfo
 */
	public void updateTable(NtMgrViewInfo ntMgrViewInfo) {

		// An unmapped view id is appended as a new last row; a known one only fires an update for
		// its row. The map holds 1-based row numbers.
		Integer r = groupToRowMap.get(ntMgrViewInfo.getViewId());

		if (r == null && ntMgrViewInfo != null) {
			int row = getRowCount() + 1;
			viewList.add(row - 1, ntMgrViewInfo);
			groupToRowMap.put(ntMgrViewInfo.getViewId(), row);
			fireTableRowsInserted(row - 1, row - 1);
		} else {
			int row = Integer.parseInt("" + r);
			fireTableRowsUpdated(row - 1, row - 1);
		}

	}

	/**
	 * Method use to update the table completely.
	 * 
	 * 
	 */
	public void updateTable() {
		// The first call after construction, or after the timer has run, reloads synchronously.
		if (flag) {
			flag = false;
			updateInvetoryCollection();
			this.fireTableDataChanged();
		} else if (timerFlag) {
			startTimer();
		}
	}

	/**
	 * Returns -1 when the group has no row.
	 */
	public int getRowForApGroupName(String groupName) {
		Integer r = groupToRowMap.get(groupName);
		if (r != null) {
			return r - 1;
		}
		return -1;
	}

	/**
	 * Synchronized because it runs from the constructor, from updateTable() and from the timer
	 * thread. New views are appended first, then views no longer in the collection are dropped.
	 */
	private synchronized void updateInvetoryCollection() {
		String fn = "NtMgrApInventoryTableModel :: updateSApStationInvetoryCollection";
		
		try {
			NtMgrViewCollection ntMgrViewCollection = NtMgrViewCollection.getInstance();
	

			for (NtMgrViewInfo ntMgrViewInfo : ntMgrViewCollection.values()) {

				Integer r = groupToRowMap.get(ntMgrViewInfo.getViewId());

				if (r == null && ntMgrViewInfo != null) {
					int row = getRowCount() + 1;
					viewList.add(row - 1, ntMgrViewInfo);
					groupToRowMap.put(ntMgrViewInfo.getViewId(), row);
				}
			}
			
			// Checked after the add loop, so an empty collection always empties the table and
			// skips the removal pass.
			if(ntMgrViewCollection.size() ==0){
				viewList.clear();
				groupToRowMap.clear();
				return;
			}
			
			// Removing the groups which are no longer in the view collection
			
			ArrayList<String> removeList = new ArrayList<String>();
			
			for(String groupName : groupToRowMap.keySet()){

				if(! NtMgrViewCollection.getInstance().containsKey(groupName)){
					removeList.add(groupName);
				}
			}
			
			// modifying the group list
			ArrayList<NtMgrViewInfo> viewListClone = (ArrayList<NtMgrViewInfo>)viewList.clone();
			
			// Removal iterates a clone so viewList can change without a
			// ConcurrentModificationException. Only the first entry with a matching id is removed.
			for (String groupName : removeList) {
				
				
				for(NtMgrViewInfo viewInfo : viewListClone){
					
					if(viewInfo.getViewId().equals(groupName)){
						viewList.remove(viewInfo);
						groupToRowMap.remove(groupName);
						break;
					}
					
				}
				
				
								
				
			}
			
			// Row numbers of the groups left, which move up past the removed ones
			for (int i = 0; i < viewList.size(); i++) {
				groupToRowMap.put(viewList.get(i).getViewId(), i + 1);
			}
		

		} catch (Exception e) {
			Debug.error(e);
		}

	}

	@SuppressWarnings("unchecked")
	public Class getColumnClass(int columnIndex) {

		// The index must be 0 to 4; types runs parallel to columns.
		return types[columnIndex];

	}

	/**
	 * Only the status column (1) can be editable, and only while cellEditable is true.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 1 && isCellEditable()) {
			return true;
		}
		return false;
	}

	/**
	 * Nothing is stored; the cell only repaints with the value computed from the view.
	 */
	public void setValueAt(Object aValue, int row, int column) {

		fireTableCellUpdated(row, column);
	}

	/**
	 * TableModel interface method
	 * 
	 * @return object
	 */
	public Object getValueAt(int row, int column) {

		// Any exception, including an out-of-range row, yields an empty string.
		Object value = "";
		try {
			NtMgrViewInfo ntMgrViewInfo = viewList.get(row);
			ImageIcon image = new ImageIcon(ImageCollectionManager.getImage(137));

			if (ntMgrViewInfo == null) {
				return value;
			}

			// Some down and some up gives sevIcon, all down gives criIcon, and no APs gives
			// queIcon. All up gives downIcon when access is 1 (READ_ONLY in NtMgrViewCollection),
			// otherwise upIcon.
			if (ntMgrViewInfo.getDownCount() > 0) {
				if (ntMgrViewInfo.getUpCount() > 0) {
					image = sevIcon;
				} else {
					image = criIcon;
				}
			} else if ((ntMgrViewInfo.getDownCount() <= 0) && (ntMgrViewInfo.getUpCount() <= 0)) {
				image = queIcon;
			} else if (ntMgrViewInfo.getViewAccess() == 1) {
				image = downIcon;
			} else {
				image = upIcon;
			}

			switch (column) {
			case 0:
				value = ntMgrViewInfo.getViewId();
				break;
			case 1:
				value = image;
				break;
			case 2:
				value = ntMgrViewInfo.getDownCount();
				break;
			case 3:
				value = ntMgrViewInfo.getUpCount();
				break;
			case 4:
				// getStationCount() makes remote calls each time this column is rendered.
				value = ntMgrViewInfo.getStationCount();
				break;
			default:
				break;
			}

		}catch (Exception e) {
			Debug.error(e);
		}
		return value;
	}

	/**
	 * Returns total no. of rows in the table
	 * 
	 * @return no. of rows
	 */
	public int getRowCount() {
		return viewList.size();
	}

	/**
	 * Returns name of a column
	 * 
	 * @return String name of the column
	 */
	public String getColumnName(int column) {
		return columns[column];
	}

	/**
	 * Returns no. of columns in the table
	 * 
	 * @return no. of columns
	 */
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * Returns array of columns
	 * 
	 * @return String[] columns
	 */
	public String[] getColumns() {
		// Returns the shared static array, so a caller's changes affect every instance.
		return columns;
	}

	/**
	 * Returns array of columns tooltips
	 * 
	 * @return String array of column's tooltip.
	 */
	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	/**
	 * Returns array of columns widths
	 * 
	 * @return int array of column's width.
	 */
	public int[] getColumnsWidths() {
		return columnWidths;
	}

	/**
	 * Returns String status for corrosponding int status.
	 * 
	 * @param int status.
	 * @return String status.
	 */
	public static String getDisplayFromAclStatus(int status) {
		// Codes other than 0, 1 and 2 give an empty string.
		String disp = "";
		
		switch (status) {

		case 0:
			disp = "BLOCKED";
			break;
		case 1:
			disp = "MANAGED";
			break;
		case 2:
			disp = "UNMANAGED";
			break;
		}

		return disp;
	}

	
	/**
	 * Returns int status for corrosponding String status.
	 * 
	 * @param String status.
	 * @return int status.
	 */
	public static int getAclStatusFromDisplay(String disp) {

		// Any unrecognised string gives 2; a null argument throws.
		int status = 2;

		if (disp.equals("BLOCKED")) {
			status = 0;
		}

		else if (disp.equals("MANAGED")) {
			status = 1;
		}

		else if (disp.equals("UNMANAGED")) {
			status = 2;
		}

		return status;
	}

	public boolean isCellEditable() {
		return cellEditable;
	}

	public void setCellEditable(boolean cellEditable) {
		this.cellEditable = cellEditable;
	}

	/**
	 * Scheduling timer to call updateInvetoryCollection() once after 5
	 * seconds.
	 */
	public void startTimer() {
		timerFlag = false;

		waitForResponse = new Timer();
		// run() executes on the Timer's own thread, not the Swing event thread. The flags are
		// reset last, so immediate reloads resume only after this reload has finished.
		waitForResponse.schedule(new TimerTask() {
			public void run() {

				updateInvetoryCollection();
				fireTableDataChanged();

				timerFlag = true;
				flag = true;
			}

		}, 5000);
	}


}
