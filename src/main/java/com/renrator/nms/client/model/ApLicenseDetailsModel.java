/*
 * Table model of AP license state, with one row per AP serial showing name, serial and a Licensed
 * or UnLicensed status. updateTable takes serials from the remote AP collection and from preloaded
 * standalone APs, then asks the RMI remote object which of them hold a license. Each row is a
 * six-entry list, and only the first three entries are table columns. The hidden entries are a
 * release-selection flag, the integer serial and whether release is allowed. setValueAt writes the
 * flag, and releaseLicList returns the serials whose flag is set.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

public class ApLicenseDetailsModel extends RenratorTableModel
{

	/**
	 * Each row holds: 0 name, 1 serial string, 2 status text, 3 Boolean release selected, 4
	 * Integer serial, 5 Boolean release allowed.
	 */
	private ArrayList<ArrayList<Object>> accessPoint;

	private boolean isAccessEditable = true;
	
	/**
	 * Serials sent to the license check; their order is also the row order.
	 */
	private ArrayList<Integer> apList = null;
	
	private static final String[] columns =
	{ Utils.getBundleString("AP_Name"),
			Utils.getBundleString("Serial_Number"),
			Utils.getBundleString("License_Status") };

	private static final String[] columnTooltips =
	{
		    Utils.getBundleString("AP_Name"),
			Utils.getBundleString("Serial_Number"),
			Utils.getBundleString("License_Status")};

	private static final int[] columnWidths =
	{ 50, 50, 50 };

	private static final Class[] types =
	{ String.class, String.class, String.class };

	public ApLicenseDetailsModel()
	{
		apList = new ArrayList<Integer>();
		accessPoint = new ArrayList<ArrayList<Object>>();
				
		updateTable();		
	}
	
	public void updateTable()
	{
		try
		{
			boolean haveAccess = RenratorNMS.getInstance().hasMrmConfigAccess();
			
			ApNodeCollection apnc = ApNodeCollection.getRemoteInstance(0);
			ArrayList<ApNode> apnodes = apnc.getApNodeArrayList();
			for (int i=0; i<apnodes.size(); i++)
			{
				// Serials of AP nodes are added with no duplicate check.
				apList.add(apnodes.get(i).getApSysConfig().getSerialNo());		
			}
	
			//Get the standalone ap's
			StandaloneApMgr sapMgr = RenratorNMS.getRemoteStandaloneApMgr();
			for (StandaloneApInfo sapInfo : sapMgr.values())
			{
				// Standalone APs that are not preloaded are skipped entirely.
				if(!sapInfo.isPreloadAp())
					continue;
				int serial = sapInfo.getApSerialNoInt();
				// A preloaded standalone AP whose serial already came from the AP node list is not
				// added again, so it gets one row.
				if (!apList.contains(serial))
					apList.add(serial);
			}

			// A single remote call returns the subset of serials that are licensed, and membership
			// in it sets the status text.
			ArrayList<Integer> licApList = NmsRmiUtil.getRmiRemoteObject().checkForApLicense(apList);
			for (int i = 0; i < apList.size(); i++)
			{
				ArrayList<Object> apl = new ArrayList<Object>();
			
				String serial = Integer.toString(apList.get(i));
				// The collection is keyed by the decimal serial string, so serial 1234 is looked
				// up as "1234".
				ApNode apNode = (ApNode)apnc.get(serial);
				// Serials that match an AP node or a standalone AP get a row.
				if(apNode != null || sapMgr.getSApInfo(apList.get(i)) != null)
				{
					StandaloneApInfo sapInfo = sapMgr.getSApInfo(apList.get(i));
					
					//Use the serial number of autodiscovered ap's directly as its name was not learnt !
					String apName = (apNode != null) ? apNode.getApSysConfig().getApName() : sapInfo.getApSerialNo();						
					String serialStr = (apNode != null) ? apNode.getApSysConfig().getApSerialNoStr() : sapInfo.getApSerialNo();
							
					apl.add(apName);										
					apl.add(serialStr);				
					if (licApList.contains(apList.get(i)))
						apl.add("Licensed");	
					else
						apl.add("UnLicensed");	
					
					// The release flag starts unselected; setValueAt on index 3 changes it.
					apl.add(Boolean.valueOf(false));				
					apl.add(apList.get(i));
				
					//A license can only be released with config access for an ap that is offline
					boolean canReleaseLicense = (haveAccess && (apNode == null || !apNode.isApNodeUp()));
					// Example: with config access, a known AP that is up gets false, while an AP
					// that is down or is only a standalone AP gets true; without access every row
					// gets false.
					apl.add(Boolean.valueOf(canReleaseLicense));
					
					accessPoint.add(apl);
				}
			}			
		}
		catch (Exception e)
		{
			// The error is logged and rows built before it remain in the table.
			NmsClientLogManager.getLogger().severe(e);
		}
	}

	public Class getColumnClass(int columnIndex)
	{
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	public void setAccessEditable(boolean flag)
	{
		isAccessEditable = flag;
	}

	public void setValueAt(Object aValue, int row, int column)
	{
		// Only index 3, the release flag, can be written; calls for any other column do nothing.
		if (column == 3)
		{
			ArrayList<Object> al = accessPoint.get(row);
			if (al != null)
			{
				// Removing and then inserting at the same index replaces the flag in place, so the
				// serial stays at index 4.
				al.remove(column);
			}
			al.add(column, aValue);
			fireTableCellUpdated(row, column);
		}
	}

	public Object getValueAt(int row, int column)
	{
		Object sValue = "";

		try
		{
			// An index out of range is logged and the cell shows an empty string.
			sValue = ((ArrayList<Object>) accessPoint.get(row)).get(column);
		}
		catch (Exception e)
		{
			Debug.error(e);
		}
		return sValue;
	}

	public int getRowCount()
	{
		return accessPoint.size();
	}

	public String getColumnName(int column)
	{
		return columns[column];
	}

	public int getColumnCount()
	{
		return columns.length;
	}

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
	
	public ArrayList<Integer> releaseLicList()
	{
		ArrayList<Integer> releaseLicList = new ArrayList<Integer>();
		for (int i=0; i<accessPoint.size(); i++)
		{
			ArrayList<Object> licList = accessPoint.get(i);
			// A row whose flag at index 3 is true adds its Integer serial from index 4; the result
			// is empty when no row is selected.
			if(licList != null && ((Boolean)licList.get(3)).booleanValue())
				releaseLicList.add((Integer)licList.get(4));
		}
		return releaseLicList;
	}
}
