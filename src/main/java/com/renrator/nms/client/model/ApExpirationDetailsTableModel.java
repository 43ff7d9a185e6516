/*
 * Table model listing each AP known to any controller node, with its name, license install time,
 * days remaining and reboots remaining. The constructor walks every controller in the remote
 * controller collection, then each of its controller nodes, then each entry in that node's AP map.
 * Each entry's serial is looked up in the remote AP collection. The resulting list is fixed after
 * construction and backs every row, while cell values are read from each AP node's system config
 * each time the table asks for them.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import javax.swing.JFrame;

public class ApExpirationDetailsTableModel extends RenratorTableModel
{

	/**
	 * Rows in controller, controller node and AP map iteration order. An AP listed under two
	 * controller nodes appears twice, since nothing removes duplicates.
	 */
	private ArrayList<ApNode> apNodeArrayList = new ArrayList<ApNode>();

	private static final String[] columns =
	{ "HotPoint Name", "License Installed", "Days Remaining", "AP Reboots Remaining" };

	private static final String[] columnTooltips =
	{ "HotPoint Name", "License Installed", "Days Remaining",
			"AP Reboots Remaining" };

	private static final int[] columnWidths =
	{ 150, 150, 100, 150 };

	/**
	 * These classes match the autoboxed numbers that getValueAt returns for columns 2 and 3, so
	 * those columns render and sort as numbers.
	 */
	private static final Class[] types =
	{ String.class, String.class, Integer.class, Integer.class };

	public Class getColumnClass(int columnIndex)
	{
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	// Collects the AP nodes reported by every controller node of every controller
	public ApExpirationDetailsTableModel()
	{
		apNodeArrayList = new ArrayList<ApNode>();

		try
		{

			// AP collection fetched with index 0; each serial found in a controller's AP map is
			// resolved against it.
			ApNodeCollection apNodeCollection = RenratorNMS
					.getRemoteApCollection(0);
			
			RenratorControllerCollection ctrlCollection = 
				RenratorNMS.getRemoteFtControllerCollection();
			
			for(RenratorController ftCtrl : ctrlCollection.values())
			{
				int ctrlId = ftCtrl.getCtrlId();
				
				ControllerNodeCollection ctrlNodeCollection = 
					ControllerNodeCollection.getRemoteInstance(ctrlId, true);
			
				for(ControllerNode ctrlNode : ctrlNodeCollection.values())
				{
					HashMap<String, ControllerApInfo> apMap = ctrlNode.getControllerSysConfig().getControllerApMap();
					for(ControllerApInfo ctrlApInfo : apMap.values())
					{
						// The integer form of the serial is the key that getApNode is called with.
						int serialNo = ctrlApInfo.getApSerialInt();
						
						ApNode apNode = apNodeCollection.getApNode(serialNo);
						
						apNodeArrayList.add(apNode);
					}
				}
			}
			
			
			
		}
		catch (Exception e)
		{
			// Any failure ends the walk but keeps the rows gathered so far, so the table can show
			// a partial list.
			Debug.error(e);
		}
	}

	public Object getValueAt(int row, int column)
	{
		Object value = null;
		try
		{
			ApNode apNode = apNodeArrayList.get(row);
			ApSysConfig apSysConfig = apNode.getApSysConfig();
			switch (column)
			{
			case 0:
				value = apNode.toString();
				break;

			case 1:
				// The license time is passed to Date, which reads it as milliseconds since the
				// epoch.
				Date time = new Date(apSysConfig.getOtherConfig().getApLicenseTime());
				// Date in MEDIUM style and time in LONG style for the application's current
				// locale, shown in the JVM default time zone; a new formatter is built on every
				// call.
				DateFormat formatter = DateFormat.getDateTimeInstance(
									   DateFormat.MEDIUM,DateFormat.LONG,RenratorUtil.currentLocale);
				formatter.setTimeZone(TimeZone.getDefault());
				
				value = formatter.format(time);
				break;
			case 2:
				value = apSysConfig.getOtherConfig().getApLicenseDays();
				break;
			case 3:
				value = apSysConfig.getOtherConfig().getApLicenseReboots();
				break;
			default:
				return null;
			}
		}
		catch (Exception e)
		{
			// When any lookup throws, the cell gets null or whatever was assigned before the
			// failure, and the table still paints.
			Debug.print("ExpirationDetailsTableModel:Got invalid value col = "
					+ column);
		}

		return value;
	}

	public int getRowCount()
	{
		return apNodeArrayList.size();
	}

	public String getColumnName(int column)
	{
		return columns[column];
	}

	public int getColumnCount()
	{
		return columns.length;
	}

	public static void main(String[] args)
	{
		// Builds the panel and dialog on the event dispatch thread, as Swing requires; column
		// widths and tooltips are applied after setVisible is called on the dialog.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				RenratorJTablePanel panel = new RenratorJTablePanel(new NodeExpirationDetailsTableModel());
				new StatusDialog(new JFrame(),true,
								 "Expiration Details Table",panel).setVisible(true);

				panel.setColumnWidthAndTooltips();
			}
		});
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
}
