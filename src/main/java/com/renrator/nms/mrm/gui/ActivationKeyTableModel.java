/*
 * Table model over an in-memory list of ActivationKey rows with six columns, where each cell is
 * taken from ActivationKey.getValue. addKey, removeKey and clearAllAdata each fire a full
 * data-changed event. getActivationKeys returns the live list, so changes made through it bypass
 * those events.
 */
package com.renrator.nms.mrm.gui;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ActivationKeyTableModel extends AbstractTableModel {
    private ArrayList<ActivationKey> keys;

    public ActivationKeyTableModel() {
        keys = new ArrayList<ActivationKey>();
    }

    public ArrayList<ActivationKey> getActivationKeys() {
        return keys;
    }

    public void clearAllAdata() {
        keys.clear();
        fireTableDataChanged();
    }

    public void addKey(ActivationKey ak) {
        if (ak != null) {
            keys.add(ak);
            fireTableDataChanged();
        }

    }

    public void removeKey(ActivationKey ak) {
        if (ak != null) {
            // ActivationKey does not override equals, so this removes the same object, not an
            // equal key string.
            keys.remove(ak);
            fireTableDataChanged();
        }

    }

    public int getRowCount() {
        return keys.size();
    }

    public int getColumnCount() {
        // Must match the six cases in getColumnName and ActivationKey.getValue.
        return 6;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        ActivationKey ak = keys.get(rowIndex);
        if (ak != null) {
            // The type column is found by comparing localized header text, not by index; all other
            // columns pass through unchanged.
            if (!getColumnName(columnIndex).equals(MrmGuiUtils.getBundleString("ActivationKey_Type"))) {
                return ak.getValue(columnIndex);
            } else {
            	String licenseType = ((String)ak.getValue(columnIndex));
            	// The type must be non-null here. The stored value "NODES" is shown as
            	// "MANAGEMENT".
            	if (licenseType.equals("NODES")) {
            		return "MANAGEMENT";
            	} else {
                    return licenseType;
            	}
            }
        }
        return null;
    }

    @Override
    public String getColumnName(int column) {
    	switch (column) {
		case 0:
    		return MrmGuiUtils.getBundleString("ActivationKey_Key");
    		
		case 1:
			return MrmGuiUtils.getBundleString("ActivationKey_Used_New");
			
		case 2:
			return MrmGuiUtils.getBundleString("ActivationKey_Type");
		
		case 3:
			return MrmGuiUtils.getBundleString("ActivationKey_Time_Of_Request");
			
		case 4:
			return MrmGuiUtils.getBundleString("ActivationKey_Qty");
			
		case 5:
			return MrmGuiUtils.getBundleString("ActivationKey_Time_Of_Generation");
			
		default:
			return MrmGuiUtils.getBundleString("ActivationKey_Unknown");
		
		}
    }
    
    /**
     * Case-insensitive, in the same way as the duplicate check in ActivationKeyDialog.
     */
    public boolean isDuplicate(String key) {
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).getKey().equalsIgnoreCase(key)) {
                return true;
            }

        }
        return false;
    }
}
