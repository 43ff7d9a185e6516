/*
 * Lists the APs that have station mobility history entries and, for the AP picked in the list,
 * shows those entries in a table. The constructor takes the history from the controller's
 * diagnostics, starts the table empty, builds the widgets and configures the table panel. initData
 * then groups the entries into apAndStationMap by matching each entry's BSSID against each AP's
 * BSSIDs, one list per AP name, and selects the first name. That selection fires the list
 * listener, which rebuilds the table rows from the map.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.model.ApStaMobilityHistoryTableModel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ApStationMobilityHistory;
import com.renrator.nms.ctrl.tlv.data.ApStationMobilityInfo;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Showing all the STA mobility history on the basis of their BSSID
 * 
 */
public class ApStationMobilityHistoryPanel extends com.renrator.nms.client.view.panels.AbstractConfigPanel implements ControllerTlvConstants
{

	public ApStationMobilityHistoryPanel(ControllerNode ctrlNode)
	{
		this.ctrlNode = ctrlNode;
		apStaMobHistory = ctrlNode.getControllerSysDiagnostics().getApStationHistory();
		// apAndStationMap is still empty here, so this builds a zero-row table; rows arrive when
		// an AP is selected.
		apMobileTableModel = new ApStaMobilityHistoryTableModel(getApMobileDataArray(apName));
		grpListModel = new SortedListModel();

		initComponents();

		// stationTablePanel is created as a RenratorJTablePanel in initComponents, so this cast
		// holds. It must come after initComponents.
		castApPanel = (RenratorJTablePanel) stationTablePanel;
		castApPanel.setColumnWidthAndTooltips();
		castApPanel.setAutoRefresh(true);
		castApPanel.getTable().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		initData();

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		jPanel1 = new javax.swing.JPanel();
		vapGrpPanel = new javax.swing.JPanel();
		vapGrpLabel = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		grpList = new javax.swing.JList();
		stationPanel = new javax.swing.JPanel();
		// The table panel is built on the model created in the constructor, so that model must
		// exist before initComponents runs.
		stationTablePanel =  new RenratorJTablePanel(apMobileTableModel);
		clientLabel = new javax.swing.JLabel();

		setLayout(new java.awt.BorderLayout());

		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		jPanel1.setLayout(new java.awt.GridLayout(1, 0, 20, 0));

		jPanel1.setPreferredSize(new java.awt.Dimension(600, 350));
		vapGrpPanel.setLayout(new java.awt.BorderLayout());

		vapGrpLabel.setText(ControllerGuiUtils.getBundleString("HotPoint(s)"));
		vapGrpPanel.add(vapGrpLabel, java.awt.BorderLayout.NORTH);

		grpList.setModel(grpListModel);
		grpList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		grpList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
		{
			public void valueChanged(javax.swing.event.ListSelectionEvent evt)
			{
				grpListValueChanged(evt);
			}
		});

		jScrollPane1.setViewportView(grpList);

		vapGrpPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jPanel1.add(vapGrpPanel);

		stationPanel.setLayout(new java.awt.BorderLayout());

		stationPanel.add(stationTablePanel, java.awt.BorderLayout.CENTER);	

		clientLabel.setText(ControllerGuiUtils.getBundleString("Last_20_Clients_Associated"));
		stationPanel.add(clientLabel, java.awt.BorderLayout.NORTH);

		jPanel1.add(stationPanel);

		add(jPanel1, java.awt.BorderLayout.CENTER);

	}

	private void grpListValueChanged(javax.swing.event.ListSelectionEvent evt)
	{
		// Events with an empty selection are ignored, so clearing the list leaves the table as it
		// was.
		if (!grpList.isSelectionEmpty())
		{
			String selectedValue = grpList.getSelectedValue().toString();
			updateApMobileTable(selectedValue);
		}
	}

	private void initData()
	{

		// With no history the AP list stays empty and nothing is selected.
		if (apStaMobHistory.size() != 0)
		{
			updateApGroupList();

			// Selecting the first entry fires grpListValueChanged, which fills the table for that
			// AP.
			if (grpListModel.size() != 0)
				grpList.setSelectedIndex(0);
		}
		
	}

	/**
	 * Updating the AP available in the network.
	 */
	private void updateApGroupList()
	{
		// Clears the list model and refills it with one name per AP that has at least one matching
		// history entry, using the AP collection of the current mesh id.
		try
		{
			ApNodeCollection apNodeCollection = null;
			StandaloneApMgr standaloneApMgr = null;
			ArrayList<ApStationMobilityInfo> bufferAry = new ArrayList<ApStationMobilityInfo>();
			grpListModel.clear();
			currentMeshId = NmsView.getInstance().getCurrentMeshId();
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);

			byte apOpMode = ctrlNode.getControllerSysConfig().getControllerApTunnelInfo().getControllerApOpMode();

			// only for standalone mode.
			if (apOpMode == 2)
			{
				standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();

				for (StandaloneApInfo nodeApInfo : standaloneApMgr.values())
				{
					int serialNo = nodeApInfo.getApSerialNoInt();
					ApNode apNode = apNodeCollection.getApNode(serialNo);
					long bssid[] = apNode.getApSysConfig().getApMc().getApBssid();

					for (ApStationMobilityInfo apsmi : apStaMobHistory)
					{
						// The break stops at the first matching BSSID, so each entry is added at
						// most once per AP. Example: AP BSSIDs [A, B] and entries with BSSIDs A,
						// C, B put the first and third entries under that AP.
						for (int size = 0; size < bssid.length; size++)
						{
							if (apsmi.getBssidMacAddress() == bssid[size])
							{
								bufferAry.add(apsmi);
								break;
							}
						}
					}

					if (bufferAry.size() != 0)
					{
						// A clone is stored because bufferAry is cleared and reused for the next
						// AP.
						apAndStationMap.put(apNode.toString(), (ArrayList<ApStationMobilityInfo>)bufferAry.clone());
						grpListModel.addElement(apNode.toString());
						bufferAry.clear();
					}
				}
			}
			else
			{ //other than standalone.
				// Same matching as the standalone branch, applied to every AP of the mesh.
				for (ApNode apNode : apNodeCollection.values())
				{

					long bssid[] = apNode.getApSysConfig().getApMc().getApBssid();

					for (ApStationMobilityInfo apsmi : apStaMobHistory)
					{
						for (int size = 0; size < bssid.length; size++)
						{
							if (apsmi.getBssidMacAddress() == bssid[size])
							{
								bufferAry.add(apsmi);
								break;
							}
						}
					}

					if (bufferAry.size() != 0)
					{
						apAndStationMap.put(apNode.toString(), (ArrayList<ApStationMobilityInfo>)bufferAry.clone());
						grpListModel.addElement(apNode.toString());
						bufferAry.clear();
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, including a failed remote lookup, is only printed, and the list keeps
			// whatever was added before it.
			Debug.print(e.getMessage());
		}
	}

	/**
	 * Updating the Mobility history table
	 * 
	 * @param apName
	 */
	private void updateApMobileTable(String apName)
	{
		// Records which AP the table currently shows.
		this.apName = apName;

		apMobileTableModel.updateTable(getApMobileDataArray(apName));
		// The model's data is replaced first, then a full data-changed event redraws the table.
		apMobileTableModel.fireTableDataChanged();
	}

	/**
	 * filling the Mobility history table
	 * on the basis of information corresponding to AP
	 * @param apName
	 * @return Table Information
	 */
	private String[][] getApMobileDataArray(String apName)
	{
		// Returns one row per history entry of the named AP: station MAC, BSSID as MAC text,
		// timestamp. An unknown name, such as the initial "DEFAULT", gives a 0-by-0 array.
		String selectedAp = apName;
		String stringArry[][] = new String[0][0];
		ArrayList<ApStationMobilityInfo> apSmiAry = null;

		for (String apString : apAndStationMap.keySet())
		{
			if (apString.equals(selectedAp))
			{
				apSmiAry = apAndStationMap.get(apName);
				stringArry = new String[apSmiAry.size()][3];

				for (int i = 0; i < apSmiAry.size(); i++)
				{
					stringArry[i][0] = apSmiAry.get(i).getStatMacAddress();
					stringArry[i][1] = RenratorMacAddress.getStrMacAddress(apSmiAry.get(i).getBssidMacAddress());
					stringArry[i][2] = apSmiAry.get(i).getTs().toString();
				}
			}
		}
		return stringArry;
	}

	public boolean doOk(Object obj)
	{
		return true;
	}

	public void doCancel(Object obj)
	{
	}

	private ApNode apNode = null;
	private ControllerNode ctrlNode = null;
	/**
	 * AP display name mapped to its matching history entries; filled by updateApGroupList and read
	 * by getApMobileDataArray.
	 */
	private HashMap<String, ArrayList<ApStationMobilityInfo>> apAndStationMap = new HashMap<String, ArrayList<ApStationMobilityInfo>>();

	private SortedListModel grpListModel;
	private RenratorJTablePanel castApPanel;

	private ApStaMobilityHistoryTableModel apMobileTableModel = null;

	private ApStationMobilityHistory apStaMobHistory = null;

	/**
	 * Mesh id read from NmsView in updateApGroupList; -1 until then.
	 */
	private int currentMeshId = -1;

	private String apName = "DEFAULT";	   

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel clientLabel;
	private javax.swing.JList grpList;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPanel stationPanel;
	/**
	 * Declared as JPanel but created as a RenratorJTablePanel, which the constructor casts back to
	 * reach the table settings.
	 */
	private javax.swing.JPanel stationTablePanel;
	private javax.swing.JLabel vapGrpLabel;
	private javax.swing.JPanel vapGrpPanel;
	// End of variables declaration//GEN-END:variables

}
