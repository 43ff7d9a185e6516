/*
 * Shows user provisioning entries read-only, one row per UserProvisioningConfig, with the
 * username, the session limit and a text description of expiry. The list reference passed to the
 * constructor or updateTable is read directly by getRowCount and getValueAt. getExpiryType turns
 * expiry codes 1 to 4 into sentences, using getExpiryMonth for the month names.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.tlv.data.UserProvisioningConfig;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class UserProvisioingModal extends RenratorTableModel {

	/**
	 * Must be non-null: getRowCount and getValueAt read it without a check.
	 */
	private ArrayList<UserProvisioningConfig> config;

	public UserProvisioingModal(ArrayList<UserProvisioningConfig> cfg) {
		super();
		this.config = cfg;

	}

	private static final String[] columns = { ApGuiUtils.getBundleString("Username"),
		ApGuiUtils.getBundleString("Max_Simultaneous_Sessions"), ApGuiUtils.getBundleString("Expiry_Details"),};

	private static final String[] columnTooltips = { ApGuiUtils.getBundleString("Username"),
		ApGuiUtils.getBundleString("Max_Simultaneous_Sessions"), ApGuiUtils.getBundleString("Expiry_Details"), };
	

	private static final int[] columnWidths = { 50, 150, 200};

	private static final Class[] types = {  String.class, String.class, String.class };

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	/**
	 * No cell is editable in any row or column.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Only swaps the list reference; no table event is fired, so callers must notify listeners.
	 */
	public void updateTable(ArrayList<UserProvisioningConfig> cfg) {
		this.config = cfg;
	}

	public Object getValueAt(int row, int column) {

		Object value = null;
		// An out-of-range row throws from here, as nothing catches it.
		UserProvisioningConfig cfg =  config.get(row);
		
		switch (column) {
		case 0:
			// Concatenating with "" turns each value into text, so a null name is shown as "null".
			value = "" + cfg.getUserName();
			break;
		case 1:
			value = "" + cfg.getMaxSessions();
			break;
		
		case 2:
			value = "" + getExpiryType(cfg);
			break;
		default:
			value = "Unknown";
		}

		return value;
	}

	public int getRowCount() {
		return config.size();
	}

	public String getColumnName(int column) {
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

/**
 * Returns the entry at a model row index; the index must be in range.
 */
public UserProvisioningConfig getUserProvisioningConfig(int selectedRow) {
	
		return config.get(selectedRow);
	}


	/**
	 * Codes 1 to 4 map to text, and any other code gives an empty string; both branches of case 2
	 * return, so it never falls into case 3.
	 */
	private String getExpiryType(UserProvisioningConfig value) {
		switch(value.getExpiryType()) {
			case 1:
				return "No Expiry";
			case 2: {
				if (value.getFirstLoginDone() == 0)  {
					// Before first login, only the lapse time in minutes is known, for example 30
					// gives "Expires in 30 mins After First Login".
					return "Expires in " + value.getExpiryLapseTime() + " mins After First Login";
				} else {
					// After first login, the stored expiry is compared with the current local
					// time. The stored month is 1-based, as in case 3, so it is reduced by 1
					// for GregorianCalendar and getExpiryMonth.
					Calendar curr = new GregorianCalendar();
					// Seconds are set to 0, so the expiry falls on the whole minute stored.
					Calendar exp = new GregorianCalendar(value.getExpiryDateYear(),
							value.getExpiryDateMonth() - 1, 
							value.getExpiryDateDay(),
							value.getExpiryDateHours(),
							value.getExpiryDateMinutes(),0);		
					// An expiry equal to the current instant counts as expired.
					if (exp.after(curr))
					 return "First Login Done. Expires at " + value.getExpiryDateHours() + ":" 
								+ value.getExpiryDateMinutes() + " "
								+ value.getExpiryDateDay()
								+ " "
								+ getExpiryMonth(value.getExpiryDateMonth()-1)
								+ " "
								+ value.getExpiryDateYear();
					else 
						return "First Login Done. Expired at " + value.getExpiryDateHours() + ":" 
						+ value.getExpiryDateMinutes() + " "
						+ value.getExpiryDateDay()
						+ " "
						+ getExpiryMonth(value.getExpiryDateMonth()-1)
						+ " "
						+ value.getExpiryDateYear();
				}
			}
			// Minutes are not zero-padded: hours 9 and minutes 5 print as "9:5", and a stored
			// month of 1 prints as "Jan".
			case 3:
				return "Expires at " + value.getExpiryDateHours() + ":" 
						+ value.getExpiryDateMinutes() + "-->"
						+ value.getExpiryDateDay()
						+ " "
						+ getExpiryMonth(value.getExpiryDateMonth()-1)
						+ " "
						+ value.getExpiryDateYear();
			case 4:
				return "Expired";
		}
		return "";	
	}
		
		/**
		 * Takes a 0-based month, 0 to 11; any other value gives an empty string.
		 */
		private String getExpiryMonth(int value) {
		switch (value) {
		case 0:
			return "Jan";
		case 1:
			return "Feb";
		case 2:
			return "Mar";
		case 3:
			return "Apr";
		case 4:
			return "May";
		case 5:
			return "Jun";
		case 6:
			return "Jul";
		case 7:
			return "Aug";
		case 8:
			return "Sep";
		case 9:
			return "Oct";
		case 10:
			return "Nov";
		case 11:
			return "Dec";

		}

		return "";
	}

}
