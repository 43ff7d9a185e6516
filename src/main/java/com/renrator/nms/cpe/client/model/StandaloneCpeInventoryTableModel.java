package com.renrator.nms.cpe.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.client.view.NmsNetworkCpePanel;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ImageIcon;

public class StandaloneCpeInventoryTableModel extends RenratorTableModel
{
         
	/**
	 * Prefixes for this model's debug and error log lines.
	 */
	private final static String DEBUG_PRINT = "[GUI]::[DEBUG] ScpeInventoryTableModel : ";
	private final static String ERROR_PRINT = "[GUI]::[ERROR] ScpeInventoryTableModel : ";

	/** The Constant types. */
	private final static Class[] types =
			new Class[] { String.class, String.class, String.class, ImageIcon.class, String.class, String.class,
					String.class, String.class };
	/**
	 * Eight columns; types, columns, columnTooltips and columnWidths are parallel by index.
	 */
	private final static String[] columns =
			{ CpeGuiUtils.getBundleString("CPE_Name"), CpeGuiUtils.getBundleString("Serial_Number"),
					CpeGuiUtils.getBundleString("Type"), CpeGuiUtils.getBundleString("Status"),
					CpeGuiUtils.getBundleString("Firmware_Version"), CpeGuiUtils.getBundleString("Model"),
					CpeGuiUtils.getBundleString("Ethernet_MAC_Address"), CpeGuiUtils.getBundleString("Radio_MAC_Address") };

	/** The column tooltips. */
	private final static String[] columnTooltips =
			{ CpeGuiUtils.getBundleString("CPE_Name"), CpeGuiUtils.getBundleString("Serial_Number"),
					CpeGuiUtils.getBundleString("Type"), CpeGuiUtils.getBundleString("Status"),
					CpeGuiUtils.getBundleString("Firmware_Version"), CpeGuiUtils.getBundleString("Model"),
					CpeGuiUtils.getBundleString("Ethernet_MAC_Address"), CpeGuiUtils.getBundleString("Radio_MAC_Address") };

	/** The column widths. */
	private final static int[] columnWidths =
			{ 180, 100, 50, 30, 50, 60, 100, 100 };


	
	/** The CPE info list shown in the table. */
	private  static ArrayList<CpeInfo> cpeList = new ArrayList<CpeInfo>();

	/**
	 * cpeList and cpeInfoCollection are static, so all instances share them and any instance's
	 * refresh replaces them for all.
	 */
	private CpeNodeCollection cpeNodeCollection;
	
	/** The CPE info collection. */
	private static CpeInfoCollection cpeInfoCollection;

	private ImageIcon downImage;
	private ImageIcon upImage;
	
    public Class getColumnClass(int aColumnIndex)
    {
        return types[aColumnIndex];
    }

    // The following methods override the defaults for isCellEditable
    public boolean isCellEditable(int rowIndex, int colIndex)
    {
    	return false;
    }

    
	/**
	 * Instantiates a new standalone CPE inventory table model.
	 */
    public StandaloneCpeInventoryTableModel()
    {
		super();
		try
		{
			// If loading an icon throws, the collections are not fetched and the list is not
			// filled.
			upImage = new FtImageIcon(ImageCollectionManager.getImage(42));
			downImage = new FtImageIcon(ImageCollectionManager.getImage(43));
			cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
			cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
			updateCollection();
		}
		catch (Exception e)
		{
			Debug.print(ERROR_PRINT + e.getMessage());
		}

	}
	

	/**
	 * Gets the value at.
	 * 
	 * @param row
	 *            the row
	 * @param column
	 *            the column
	 * 
	 * @return the value at
	 */
	public Object getValueAt(int row, int column)
	{
		// Rebuilds the whole list on every cell read. A row index past the rebuilt end then
		// throws, and the cell shows "".
		updateCollection();
		Object value = "";
		try
		{
			
			CpeInfo cpeInfo = cpeList.get(row);
			
			// Entries not flagged write-to-file show as empty strings in every column.
			if(!cpeInfo.isWriteToFile())
				return value;
			
			// The node may be null; most columns then fall back to values held in the CpeInfo.
			CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeInfo.getCpeSerial());
			switch (column)
			{
				case 0:
					if(cpeNode != null)
						value = cpeNode.getBasicCpeInfo().getCpeName();
					else
						value = cpeInfo.getCpeName();
					break;
				case 1:
					value = cpeInfo.getCpeSerialStr();
					break;
				//Apply config state for column type.
				case 2:
					value = ConfigCpeExecuteUtil.getDisplayForCpeConfigState(cpeInfo.getCpeConfigState());
					break;
				case 3:					 
					value = NmsNetworkCpePanel.getImageIconForStandaloneCPE(cpeInfo, cpeNode);
					break;
				case 4:
					if(cpeNode != null)
						value = cpeNode.getCpeSysConfig().getCpeMiscConfig().getSwVersion();
					else
						value = cpeInfo.getCpeSwVersion();
					break;
				case 5:
					if(cpeNode != null)
						value = cpeNode.getModelDescription();
					else
						value = cpeInfo.getCpeProdId();
					break;
				case 6:
					if(cpeNode != null)
						value = cpeNode.getCpeSysConfig().getCpeMiscConfig().getEthMacAddr();
					else
						value = "N/A";
					break;
				case 7:
					if(cpeNode != null)
						value = cpeNode.getCpeSysConfig().getCpeMiscConfig().getRadioMacAddr();
					else
						value = RenratorMacAddress.getStrMacAddress(cpeInfo.getCpeMacAddress());
					break;
				default:
					value = "Unknown value";
					break;
			}
		}
		catch (Exception e)
		{
			// On any exception the cell keeps its initial "" and only the column is logged.
			Debug.print(ERROR_PRINT + "Got invalid value col = " + column);
		}
		return value;
	}

	/**
	 * Gets the row count.
	 * 
	 * @return the row count
	 */
	public int getRowCount()
	{
		return (cpeList.size());
	}

	/**
	 * Gets the column count.
	 * 
	 * @return the column count
	 */
	public int getColumnCount()
	{
		return columns.length;
	}

	/**
	 * Gets the column name.
	 * 
	 * @param col
	 *            the col
	 * 
	 * @return the column name
	 */
	public String getColumnName(int col)
	{
		return columns[col];
	}
	
	public String[] getColumns()
	{
		return columns;
	}


	/**
	 * Gets the column tooltips.
	 * 
	 * @return the column tooltips
	 */
	public String[] getColumnTooltips()
	{
		return columnTooltips;
	}

	/**
	 * Gets the columns widths.
	 * 
	 * @return the columns widths
	 */
	public int[] getColumnsWidths()
	{
		return columnWidths;
	}
	
	/**
	 * Gets the CPE serial number at a row.
	 * 
	 * @param row
	 *            the row
	 * 
	 * @return the CPE serial number, or -1
	 */
	public int getCpeSerialNoAtRow(int row)
	{
		int serialNumber = -1;
		// A negative row returns -1 without touching the list.
		if(row >= 0 && cpeList.get(row) != null)
		{
			try
			{
				serialNumber =  cpeList.get(row).getCpeSerial();
			}
			catch(Exception e)
			{
				Debug.print(ERROR_PRINT + e.getMessage());
			}
			return serialNumber;
		}
		return -1;
	}


	public  CpeNode getCpeNodeForSerialNumber(int serialNumber)
	{
		// Re-fetches the node collection on each call. A clone is returned only when the serial is
		// listed here and a node exists; otherwise null.
		cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
		for (int i = 0; i < cpeList.size(); i++)
		{
			CpeInfo n = cpeList.get(i);
			if (n.getCpeSerial() == serialNumber)
			{
				CpeNode cpeNode = cpeNodeCollection.getCpeNode(serialNumber);
				if(cpeNode != null)
					return cpeNode.getClone();
			}
		}
		return null;
	}

	/**
	 * Static lookup over the shared list; returns the first entry with the serial, or null.
	 */
	public static CpeInfo getCpeInfoForSerialNumber(int serialNumber)
	{
		for (int i = 0; i < cpeList.size(); i++)
		{
			CpeInfo n = cpeList.get(i);
			if (n.getCpeSerial() == serialNumber)
			{
				return n;
			}
		}
		return null;
	}


	/**
	 * Gets the row for a CPE serial number.
	 * 
	 * @param serialNumber
	 *            the CPE serial number
	 * 
	 * @return the row, or -1
	 */
	public int getRowForSerialNumber(int serialNumber)
	{
		// Linear search; -1 when no row has the serial.
		for (int row = 0; row < cpeList.size(); row++)
		{
			CpeInfo cpeinfo = cpeList.get(row);
			int serialNo = cpeinfo.getCpeSerial();
			if (serialNo == serialNumber)
			{
				return row;
			}

		}
		return -1;
	}


	/**
	 * Reloads the standalone CPE list from the remote collections.
	 */
	public void updateCollection()
	{
		// The list is emptied first, so if fetching or filtering throws, the table ends up with no
		// rows.
		cpeList.clear();
		try
		{
			cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
			cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
			
			ArrayList<CpeInfo> filterInputList = new ArrayList<CpeInfo>();
			
			CpeNode cpeNode = null;
			//This collection contains standalone as well as mesh CPEs
			//So, we need to get only standalone CPEs.
			for(CpeInfo cpeInfo : cpeInfoCollection.values())
			{
				if(cpeInfo.isWriteToFile())
				{
					cpeNode = cpeNodeCollection.getCpeNode(cpeInfo.getCpeSerial());
					// A write-to-file entry counts as standalone when it has no node, unless
					// isModeHotviewLite() is true. When a node exists, it counts only if
					// isStandaloneCpe accepts it.
					if((cpeNode == null && !RenratorUtil.isModeHotviewLite()) || (cpeNode != null && CpeInventoryTableModel.isStandaloneCpe(cpeNode)))
						filterInputList.add(cpeInfo);
				}
			}				
			// The filter result is copied into a fresh list, which becomes the shared cpeList.
			cpeList =  new ArrayList<CpeInfo>(InfoManager.getInstance().applyCpeInfoFilter(filterInputList));			
		}
		catch (Exception e)
		{
			NmsCpeLogManager.info("[GUI]::[ERROR] ScpeInventoryTableModel : " + e.getMessage());
			NmsCpeLogManager.error(e);
		}
	}

	/**
	 * Apply filter.
	 * 
	 * @param filteredList
	 *            the filtered list
	 */
	public void applyFilter(Collection<CpeNode> filteredList)
	{

		// The whole list is replaced, so a full data-changed event is fired rather than per-row
		// events.
		ArrayList<CpeInfo> infoList = new ArrayList<CpeInfo>();
		for (CpeInfo cpeInfo : cpeList)
		{
			if (filteredList.contains(cpeNodeCollection.getCpeNode(cpeInfo.getCpeSerial())))
				infoList.add(cpeInfo);
		}
		cpeList = infoList;
		fireTableDataChanged();

	}
}
