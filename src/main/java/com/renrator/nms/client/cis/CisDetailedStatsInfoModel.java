/*
 * Supplies one row per CisStatsMeshInfo, with four per-mesh counts plus a trailing More column
 * that holds the only editable cell in each row. updateData replaces the backing list that
 * getRowCount and getValueAt read, and the static column arrays stay parallel to the switch in
 * getValueAt.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.tlv.data.CisStatsMeshInfo;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.util.ArrayList;

import javax.swing.JButton;

public class CisDetailedStatsInfoModel extends RenratorTableModel
{
	
	private ArrayList<CisStatsMeshInfo> cisMeshStatsList = new ArrayList<CisStatsMeshInfo>();
	public CisDetailedStatsInfoModel()
	{

	}

	private static final String[] columns =
		{ Utils.getBundleString("Mesh_ID"), Utils.getBundleString("Num_Static_Nodes"), Utils.getBundleString("Num_Attached_Mobile_Nodes"),
				Utils.getBundleString("Num_Configured_Mobile_Nodes"), Utils.getBundleString("More") };

	private static final String[] columnTooltips =
		{ Utils.getBundleString("Mesh_ID"), Utils.getBundleString("Num_Static_Nodes"), Utils.getBundleString("Num_Attached_Mobile_Nodes"),
				Utils.getBundleString("Num_Configured_Mobile_Nodes"), Utils.getBundleString("More") };

	private static final int[] columnWidths =
		{ 50, 50, 50, 50, 20 };

	/**
	 * Column 4 is declared as JButton, while the four count columns are Integer.
	 */
	private static final Class<?>[] types =
		{ java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, JButton.class };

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

	/**
	 * Only column 4, the More column, accepts editing in any row; the counts stay read-only.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		if (columnIndex == 4)
			return true;
		return false;
	}

	public int getRowCount()
	{
		return cisMeshStatsList.size();
	}

	public String getColumnName(int column)
	{
		return columns[column];
	}

	public int getColumnCount()
	{
		return columns.length;
	}	

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object value = null;
		// Fetched before the try, so an invalid row index is not caught here.
		CisStatsMeshInfo meshInfo = cisMeshStatsList.get(rowIndex);
		try
		{
			switch (columnIndex)
			{
				case 0:
					value = meshInfo.getMeshId();
					break;
				case 1:
					value = meshInfo.getNumStaticNodes();
					break;
				case 2:
					value = meshInfo.getNumAttachedMobileNodes();
					break;
				case 3:
					value = meshInfo.getNumConfiguredMobileNodes();					
					break;
				case 4:
					// Cell text is the fixed literal More, not the bundle string used for its
					// header.
					value = "More";
					break;
			}
		}
		catch (Exception ex)
		{
			CisLogManager.error(ex);
		}

		return value;
	}

	/**
	 * Stores the caller's list without copying it or firing a change event.
	 */
	public void updateData(ArrayList<CisStatsMeshInfo> cisMeshStatsList)
	{
		this.cisMeshStatsList = cisMeshStatsList;
	}
}
