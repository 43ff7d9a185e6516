/*
 * Table model for finished spectrum-analysis sessions, with one FmcNodeRatData per row and serial
 * number, IP and display name columns. For each cell it resolves the row's node IP to a
 * mobile-node serial. It does this by scanning the mobile certificates of every CisNode of every
 * CIS in the remote collections, and it caches hits in ipSerialMap. A resolved serial replaces
 * both the serial and the display name shown for the row and is written back into the row object.
 * Column index 3, beyond the visible columns, returns the row object itself.
 */
package com.renrator.nms.client.cis;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.data.CisMobileNodeCertInfo;
import com.renrator.nms.cis.tlv.data.FmcNodeRatData;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

public class CisSACompletedSesTableModel extends RenratorTableModel
{

	/**
	 * Data for the table.
	 */
	ArrayList<FmcNodeRatData> data = new ArrayList<FmcNodeRatData>();

	//cache of node ip to mobile node serial number
	private HashMap<Integer, String> ipSerialMap = new HashMap<Integer, String>();

	/**
	 * columns, columnTooltips, columnWidths and types are parallel arrays: index i of each
	 * describes the same column, so they must change together.
	 */
	private static final String[] columns =
		new String[] {
			Utils.getBundleString("Serial_Number"),
			Utils.getBundleString("HotPort_IP_Address"),
			Utils.getBundleString("Display_Name")
		};

	private static final String[] columnTooltips = new String[]
	{
		Utils.getBundleString("Serial_Number"),
		Utils.getBundleString("HotPort_IP_Address"),
		Utils.getBundleString("Display_Name")	
	};

	private static final int[] columnWidths = new int[]
	{
		120, 100, 200	
	};

	private static final Class[] types = new Class[]
	{
		String.class, 
		String.class,
		String.class
	};

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	/**
	 * Create a new table model for the given completed session data.
	 * 
	 * @param data
	 *            The rows to show
	 */
	public CisSACompletedSesTableModel(ArrayList<FmcNodeRatData> data)
	{
		super();
		this.data=data;
		updateTable(data);
	}
	
	public final void updateTable(ArrayList<FmcNodeRatData> data)
	{
		// Replaces the row list without firing any table event; callers must fire the change
		// themselves.
		this.data=data;
	}
	private String getSerialNumber(int ip)
	{
		try
		{
			// A cached serial is returned without a remote lookup. Misses are not cached, so an IP
			// with no matching certificate is scanned again on every call.
			String serial=ipSerialMap.get(ip);
			if(serial!=null){
				return serial;
			}
			
			Map<String, RenratorCis> cisIdMap = RenratorCisCollection.getRemoteInstance();
			Iterator iterator;
			for(RenratorCis renratorCis : cisIdMap.values()){
				
				Map<String, CisNode> cisNodeMap = CisNodeCollection.getRemoteInstance(renratorCis.getCisId());
				for(CisNode cisNode : cisNodeMap.values()){
					ArrayList<CisMobileNodeCertInfo> mobileCerts=cisNode.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
					iterator = mobileCerts.iterator();
					while(iterator.hasNext()){
						
						CisMobileNodeCertInfo certData=(CisMobileNodeCertInfo)iterator.next();
						String mserialNo=certData.getSerialNum();
						// Each certificate serial is converted to an IP integer and compared with
						// the row's IP. The first match is cached and returned.
						int ipadd = FtSerialNumber.convertFullSerialToIpInt(mserialNo);
						if(ipadd==ip)
						{
							ipSerialMap.put(ip, mserialNo);
							return mserialNo;
						}
						
					}
				}
			} 
		}catch (Exception e) {
			// Any failure during the remote scan gives null, so the cell falls back to the row's
			// own values.
			return null;
		}
	
		return null;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object value = "";
		FmcNodeRatData rat= data.get(rowIndex);
		// The lookup runs for every cell, including the IP column, so a cache miss costs a full
		// scan for each cell.
		String serNo=getSerialNumber(rat.getNodeIp());
		switch (columnIndex)
		{
		case 0:
			// Example: if the IP matches a certificate, columns 0 and 2 both show that serial. If
			// not, column 0 shows rat.getSerialNo() and column 2 shows rat.getDispName(). Either
			// way, the shown value is stored back into the row.
			value = serNo==null?rat.getSerialNo():serNo;
			rat.setSerialNo(value.toString());
			break;
		case 1:
			value = RenratorIpAddress.getIpAddressString(rat.getNodeIp());
			break;
		case 2:
			value = serNo==null?rat.getDispName():serNo;
			rat.setDispName(value.toString());
			break;
		case 3:
			// Column 3 is not among the displayed columns; callers use it to get the full row
			// object.
			value = rat;
			break;
		}
		return value;
	}

	public Class getColumnClass(int columnIndex)
	{
		return types[columnIndex];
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

	public int getRowCount()
	{
		return data.size();
	}

	public int getColumnCount()
	{
		return columns.length;
	}

	public String getColumnName(int column)
	{

		return columns[column];
	}

	public ArrayList<FmcNodeRatData> getSAMobileNodeDataArray()
	{
		return data;
	}

	public static void main(String[] args)
	{

		EventQueue.invokeLater(new Runnable()
		{

			public void run()
			{
				RenratorJTablePanel panel = new RenratorJTablePanel(new CisSACompletedSesTableModel(null));

				new StatusDialog(new JFrame(), true, "Channel Usage Traces", panel).setVisible(true);

				panel.setColumnWidthAndTooltips();
			}

		});

	}
}
