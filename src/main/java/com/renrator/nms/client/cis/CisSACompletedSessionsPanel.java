/*
 * Panel listing completed spectrum-analysis sessions, fetched over RMI either for one CIS or for
 * all of them. Its buttons view traces, import an archive, and export the selected session. The
 * constructor builds the table model and widgets. initData then loads the rows and enables View
 * Traces and Export only when there are rows; Import stays enabled. When setDialog has supplied a
 * StatusDialog, finishing an action closes it. doOk and doCancel do no work.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.FmcNodeRatData;
import com.renrator.nms.cis.tlv.data.FmcNodeSpectrumFootPrint;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.mobility.MobilityActionListenerCollection;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class CisSACompletedSessionsPanel extends AbstractConfigPanel {

	private static String HELP_TOPIC_ID = " ";

	private JDialog dialog = null;

	private JPanel btnPanel;

	private JButton exportBtn;

	private JButton importBtn;

	private JPanel tablePanel;

	private JButton viewTracesBtn;

	private RenratorJTablePanel sessionPanel;

	private CisSACompletedSesTableModel mobileListTableModel;

	private boolean isCisId;

	private CisNode cisNode;

	/**
	 * Main constructor for the panel. This constructor will create a new instance
	 * for the components and filled with data.
	 * 
	 * @param cisNode
	 *          This argument can be null if we want all data for an HC Type.
	 * @param isCisId
	 *            boolean value to determine type of user selected for
	 *            displaying data.
	 */
	public CisSACompletedSessionsPanel(CisNode cisNode, boolean isCisId) {
		super();
		this.cisNode = cisNode;
		this.isCisId = isCisId;
		int cisId = -1;
		if(isCisId && cisNode!=null){
			cisId = this.cisNode.getCisId();
		}
		// The model starts with an empty list; initData replaces it after the RMI fetch.
		mobileListTableModel = new CisSACompletedSesTableModel(new ArrayList<FmcNodeRatData>());
		initComponents();
		initData();
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

	// initialize all screen components and Layouts
	private void initComponents() {
		// tablePanel is created as a RenratorJTablePanel so that initData can cast it to
		// sessionPanel. The button handlers use sessionPanel, so they depend on initData having
		// run.
		tablePanel = new RenratorJTablePanel(mobileListTableModel);
		btnPanel = new JPanel();
		viewTracesBtn = new JButton();
		importBtn = new JButton();
		exportBtn = new JButton();
		setBorder(BorderFactory.createTitledBorder(""));
		setPreferredSize(new Dimension(600, 550));
		setLayout(new BorderLayout());
		add(tablePanel, BorderLayout.CENTER);
		viewTracesBtn.setText(ControllerGuiUtils.getBundleString("View_Traces"));
		viewTracesBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				viewTracesBtnActionPerformed(evt);
			}
		});

		btnPanel.add(viewTracesBtn);

		importBtn.setText(ControllerGuiUtils.getBundleString("Import"));
		importBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				importBtnActionPerformed(evt);
			}
		});

		btnPanel.add(importBtn);

		exportBtn.setText(ControllerGuiUtils.getBundleString("Export"));
		exportBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exportBtnActionPerformed(evt);
			}
		});
		

		btnPanel.add(exportBtn);

		add(btnPanel, BorderLayout.SOUTH);

	}// initComponents

	private void viewTracesBtnActionPerformed(ActionEvent evt) {
		int row = sessionPanel.getTable().getSelectedRow();
		if (row == -1) {
			JOptionPane.showMessageDialog(
																		this, 
																		ControllerGuiUtils.getBundleString("Please_select_a_node_from_list."), 
																		Utils.getBundleString("Selection_Error"), 
																		JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The selected index is in view order, which sorting can change, so the sorter maps it
		// back to the model row before any data is read.
		row = sessionPanel.getSorter().modelIndex(row);
		
		// Column 3 is not displayed; the model returns the whole FmcNodeRatData row object for it.
		Object obj = mobileListTableModel.getValueAt(row, 3);
		FmcNodeRatData fnrd = (FmcNodeRatData) obj;
		MobilityActionListenerCollection.spectrumAnalysisToolLogActionPerformed(fnrd);
		// dialog is only assigned through setDialog. When it is a StatusDialog, the surrounding
		// window is closed after the action.
		if (dialog != null && dialog instanceof StatusDialog) {
			StatusDialog sd = (StatusDialog) dialog;
			sd.doClose();
		}
	}

	private void importBtnActionPerformed(ActionEvent evt){
		importChannelUsageData();
	}

	private void exportBtnActionPerformed(ActionEvent actione) {
		exportChannelUsageData();
	}
	private void initData()
	{
		sessionPanel = (RenratorJTablePanel) tablePanel;
		sessionPanel.setColumnWidthAndTooltips();
		sessionPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ArrayList<FmcNodeRatData> data = new ArrayList<FmcNodeRatData>();
		NmsResult result = null;
		try {
			// With isCisId true, the list is fetched for this node's CIS id, so cisNode must then
			// be non-null. Otherwise all sessions are requested.
			if (isCisId) {
				result = NmsRmiUtil.getRmiRemoteObject().getCisSAMobileNodeList(cisNode.getCisId());
			} else {
				result = NmsRmiUtil.getRmiRemoteObject().getCisSAMobileNodeList();
			}
		} catch (RemoteException ex) {
			// A RemoteException is only logged. result stays null and the table is shown empty.
			Debug.error(ex);
		}
		if (result != null && result.getReturnStatus()) {
			 data = (ArrayList<FmcNodeRatData>) result.getValue();
		}
		
		updateTableData(data);
		// Both selection-based actions are disabled for an empty list. Import needs no selection
		// and is left enabled.
		if (mobileListTableModel.getRowCount() <=0 ) {
			viewTracesBtn.setEnabled(false);
			exportBtn.setEnabled(false);
		} else {
			viewTracesBtn.setEnabled(true);
			exportBtn.setEnabled(true);
		}
	}

	private void updateTableData(ArrayList<FmcNodeRatData> data) {
		mobileListTableModel.updateTable(data);
		mobileListTableModel.fireTableDataChanged();
	}
	private void importChannelUsageData() {
		File zipfile = null;
		Frame topFrame = NmsView.getInstance();
		JFileChooser fc = new JFileChooser();
		int returnVal = fc.showOpenDialog(topFrame);
		try {
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				zipfile = fc.getSelectedFile();
			} else {
				// Cancelling the chooser returns before the later finally block, so the dialog
				// stays open.
				return;
			}
		} catch (Exception ess) {
			Debug.error(ess);
			return;
		}

		byte[] input = null;
		byte[] cfgArr = new byte[4];
		byte[] lenArr = new byte[4];
		File file = null;
		File[] fileArr = null;
		try {
			fileArr = FileArchiveUtil.getFileInArchive(zipfile);
			ArrayList<FmcNodeSpectrumFootPrint> ratDataList = new ArrayList<FmcNodeSpectrumFootPrint>();
			if (fileArr != null) {
				for (int idx = 0; idx < fileArr.length; idx++) {
					file = fileArr[idx];
					// Each archive entry holds a 4-byte field, then a 4-byte payload length, then
					// the payload. For example, a length of 100 copies bytes 8 through 107 into
					// fd, which is then converted into the list of footprints.
					BytesBuffer buffer = (BytesBuffer) FileArchiveUtil.readObjectFromFileWithoutDecoding(file);
					int len = buffer.length();
					input = new byte[len];
					input = buffer.getBuffer();
					System.arraycopy(input, 0, cfgArr, 0, cfgArr.length);
					System.arraycopy(input, cfgArr.length, lenArr, 0, lenArr.length);
					int bufLen = RenratorUtil.convert(lenArr);
					byte[] fd = new byte[bufLen];
					System.arraycopy(input, cfgArr.length + lenArr.length, fd, 0, fd.length);
					Object ratList = FileArchiveUtil.convertByteArrToObject(fd);
					ratDataList = (ArrayList<FmcNodeSpectrumFootPrint>) ratList;
					// Each archive entry's list is handed over in turn, with one call per entry.
					RenratorActionListenerCollection.setFmcSpectrumAnalysisData(ratDataList);
				}
			}
		} catch (Exception e) {
			// A read or conversion error is logged and any remaining entries are skipped; the
			// finally block still closes the dialog.
			Debug.error(e);
		} finally {
			// Close the currently opened window if any
			if (dialog != null && dialog instanceof StatusDialog) {
				StatusDialog sd = (StatusDialog) dialog;
				sd.doClose();
			}
		}
	}
	private void exportChannelUsageData() {
		int row = sessionPanel.getTable().getSelectedRow();
		if (row == -1) {
			JOptionPane.showMessageDialog(
																		this, 
																		ControllerGuiUtils.getBundleString("Please_select_a_node_from_list."), 
																		Utils.getBundleString("Selection_Error"), 
																		JOptionPane.ERROR_MESSAGE);
			return;
		}
		row = sessionPanel.getSorter().modelIndex(row);

		// A new object is built from the displayed cell values instead of using the row object, so
		// the exported serial and name are the ones getValueAt resolved.
		FmcNodeRatData fnrd = new FmcNodeRatData();
		fnrd.setDispName(mobileListTableModel.getValueAt(row, 0).toString()); //dispname is currently send as serialno
		// The IP column's text is parsed back into the numeric address.
		fnrd.setNodeIp(RenratorIpAddress.getIpAddress(mobileListTableModel.getValueAt(row, 1).toString()));
		fnrd.setSerialNo(mobileListTableModel.getValueAt(row, 0).toString());
		RenratorActionListenerCollection.spectrumAnalysisToolExportActionPerformed(Utils.getFrame(this), fnrd);
		if (dialog != null && dialog instanceof StatusDialog) {
			StatusDialog sd = (StatusDialog) dialog;
			sd.doClose();
		}
	}
	public boolean doOk(Object config) {
		return true;
	}

	public void doCancel(Object config) {
	}

	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

	public JDialog getDialog() {
		return dialog;
	}

	public void setDialog(JDialog dialog) {
		this.dialog = dialog;
	}
}
