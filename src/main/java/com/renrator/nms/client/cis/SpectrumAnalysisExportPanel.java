/*
 * Modal dialog that lets the user pick one spectrum analysis session of a mobile node and export
 * that session's footprint records into a zip archive. At construction it fetches the node's
 * session ids and strips each one to a short id for a sorted combo box. It also keeps a map from
 * each short id back to the full appended id. Pressing Export looks up the full id, fetches the
 * footprints filtered by it, wraps them behind a small header in a file written by
 * FileArchiveUtil, and zips that file to the chosen path. A static field points at the most
 * recently built dialog until it is closed.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.tlv.data.FmcNodeRatData;
import com.renrator.nms.cis.tlv.data.FmcNodeSpectrumAnalysisConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeSpectrumFootPrint;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class SpectrumAnalysisExportPanel extends JDialog{

	private List<FmcNodeSpectrumFootPrint> ratListForTable;
	private List<String> sessionList;
	/**
	 * Short session id shown in the combo box mapped to the full appended id; if two appended ids
	 * reduce to the same short id, the later one from the list wins.
	 */
	private HashMap<String,String> sIdAndAppenedSIdMap;
	/**
	 * Set as the last step of the constructor and cleared by doClose, so getInstance returns null
	 * once the dialog has been closed by the window.
	 */
	private static SpectrumAnalysisExportPanel instance;
	private  static String CHOOSE_ANY_STR = "Choose any one";
	private FmcNodeRatData mobileNodeData;
	private Properties filters;
	private JButton exportButton;
	private JPanel exportPanel;
	private JLabel session;
	private JComboBox sessionComboBox;
	private SortedComboBoxModel sortedSessionComboBoxModel;
	
	public SpectrumAnalysisExportPanel(Frame parent, FmcNodeRatData mobData) {
		super(parent, true);
		this.mobileNodeData = mobData;
		setIconImage(ImageCollectionManager.getImage(1));
		this.filters = new Properties();
		this.sortedSessionComboBoxModel = new SortedComboBoxModel();
		// The placeholder lets the export handler and updateSessionIdComboBox tell that no real
		// session is selected.
		this.sortedSessionComboBoxModel.addElement(CHOOSE_ANY_STR);
		// initComponents must run first because initTable ends in updateSessionIdComboBox, which
		// reads the combo box and its model.
		initComponents();
		initTable();
		setSize(new Dimension(450,100));
		setLocationRelativeTo(parent);
		requestFocus();
		instance = this;

	}

	public static SpectrumAnalysisExportPanel getInstance() {
		return instance;
	}
	public static void releaseInstance() {
		instance = null;

	}
	private void initTable() {
		String title = "";
		title  = mobileNodeData.getDispName();

		this.sIdAndAppenedSIdMap = new HashMap<String,String>();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doClose();
			}
		});

		setTitle(Utils.getBundleString("Spectrum_Analysis_Log") + " - " + title);
		// The filters are still empty at this point; they only get a SESSIONID entry when Export
		// is pressed.
		getRatSessionId(this.filters);
		updateSessionIdComboBox();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((int) (screenSize.width / 2) - (int) (getWidth() / 2), (int) (screenSize.height / 2) - (int) (getHeight() / 2));
		setSize(new Dimension(screenSize.width,screenSize.height));
		setFocusableWindowState(true);
		// pack resizes the dialog to its components' preferred sizes, replacing the full-screen
		// size set just before.
		pack();
	}

	private void getRatSessionId(Properties criteria){
		int mobileIp = -1;
		mobileIp = mobileNodeData.getNodeIp();

		this.sessionList = RenratorActionListenerCollection.getSpectrumAnalysisSessionList(mobileIp, criteria);

	}


	private void initComponents() {
		exportPanel = new JPanel();
		session = new JLabel();
		sessionComboBox = new JComboBox();
		exportButton = new JButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setBackground(new Color(255, 255, 255));
		setMinimumSize(new Dimension(200,30));
		exportPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Spectrum_Analysis_Session_Export_Tool")));
		exportPanel.setMaximumSize(new Dimension(418, 63));
		exportPanel.setMinimumSize(new Dimension(409, 56));
		exportPanel.setPreferredSize(new Dimension(409, 56));
		exportPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		session.setText(Utils.getBundleString("Session_ID")+" : ");
		exportPanel.add(session);


		sessionComboBox.setModel(sortedSessionComboBoxModel);
		exportPanel.add(sessionComboBox);

		exportButton.setText(Utils.getBundleString("Export"));
		exportButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exportButtonActionPerformed(evt);
			}
		});
		exportPanel.add(exportButton);

		getContentPane().add(exportPanel, BorderLayout.CENTER);

		exportPanel.getAccessibleContext().setAccessibleDescription("");
	}

	private void exportButtonActionPerformed(java.awt.event.ActionEvent evt) {

		Object selectedObject= this.sortedSessionComboBoxModel.getSelectedItem();

		// A null selection or the placeholder only shows a warning; nothing is fetched or written.
		if(selectedObject==null || selectedObject.equals(CHOOSE_ANY_STR)){
			JOptionPane.showMessageDialog(this,Utils.getBundleString("Please_select_a_valid_Session"), Utils.getBundleString("Export_Warning"), JOptionPane.WARNING_MESSAGE);
		}else{

			// Clearing first leaves SESSIONID as the only criterion, quoted with a trailing space,
			// e.g. appended id abc becomes 'abc' followed by a space.
			this.filters.clear();
			String appendedId = this.sIdAndAppenedSIdMap.get(selectedObject.toString());

			String sessionId = "'" + appendedId + "' ";
			this.filters.put("SESSIONID",sessionId);

			JFileChooser fc = new JFileChooser();
			int returnVal = fc.showSaveDialog(this);
			try
			{
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					File archiveFile = fc.getSelectedFile();
					// Cancelling the overwrite prompt returns before any data is fetched.
					if(archiveFile.exists()){
						int result = JOptionPane.showConfirmDialog(this,Utils.getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"), Utils.getBundleString("Export_Warning"), JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
						if(result == JOptionPane.OK_OPTION){
							// do nothing, just continue
						}
						else{
							return;
						}

					}
					File file = null;

					ArrayList<File> fileList = new ArrayList<File>();
					getRatFootPrints(this.filters);
					if(ratListForTable != null && ratListForTable.size()>0){
						// Output layout: the bytes of RenratorUtil.convert(1), then the bytes of
						// convert(fd.length), then the serialized copy of the footprint list.
						byte[] fd = (byte[])FileArchiveUtil.convertObjectToByteArr(new ArrayList<FmcNodeSpectrumFootPrint>(this.ratListForTable));
						byte[] cfgArr = RenratorUtil.convert(1);
						byte[] lenArr = RenratorUtil.convert(fd.length);

						byte[] output = new byte[cfgArr.length+lenArr.length+fd.length];

						System.arraycopy(cfgArr, 0, output, 0, cfgArr.length);
						System.arraycopy(lenArr, 0, output, cfgArr.length, lenArr.length);
						System.arraycopy(fd, 0, output, cfgArr.length+lenArr.length, fd.length);

						// Colons become underscores in the file prefix while the quotes and space
						// stay, so 'a:b' plus a space and serial S gives the prefix 'a_b' plus a
						// space, then _S.
						sessionId = sessionId.replaceAll(":", "_");
						String filePrefix = "" + sessionId + "_" + mobileNodeData.getSerialNo();

						file = FileArchiveUtil.saveObjectToFileWithoutEncoding(filePrefix, new BytesBuffer(output));
						fileList.add(file);
					}
					// With no footprints the list stays empty, no archive is created and the user
					// gets no message.
					if(fileList.size()>0){
						File[] fileZip = new File[fileList.size()];
						fileZip = fileList.toArray(fileZip);
						FileArchiveUtil.createZipArchive(archiveFile,fileZip);
					}
				}
			}
			catch (Exception e)
			{
				// Any failure in fetching, serializing, writing or zipping is logged and reported
				// with a single generic warning.
				Debug.error(e);
				JOptionPane.showMessageDialog(this,Utils.getBundleString("Unable_to_export_Data_to_file"), Utils.getBundleString("Export_Warning"), JOptionPane.WARNING_MESSAGE);
			}
		}
	}


	/**
	 * Runs from the window-closing listener; it clears the static instance before hiding and
	 * disposing the dialog.
	 */
	private void doClose() {
		releaseInstance();
		setVisible(false);
		this.dispose();

	}



	/**
	 * The current selection is read before the model is rebuilt so that it can be restored
	 * afterwards.
	 */
	private void updateSessionIdComboBox() {
		Object selectedSession = this.sessionComboBox.getSelectedItem();

		Iterator<String> iter = this.sessionList.iterator();

		// The model is emptied only when sessions were returned, so an empty result keeps the
		// placeholder as the sole entry.
		if(this.sessionList.size()>0){
			this.sortedSessionComboBoxModel.removeAllElements();
		}

		this.sIdAndAppenedSIdMap.clear();

		while(iter.hasNext()){
			String sessionId = iter.next();

			// Null ids are skipped; each remaining id is reduced to its short form, and the map
			// de-duplicates the short ids before they go into the model.
			if(sessionId!=null){
				String sId = FmcNodeSpectrumAnalysisConfig.getSessionIdFromAppendedId(sessionId);
				this.sIdAndAppenedSIdMap.put(sId,sessionId);
			}
		}
		for (String sId : this.sIdAndAppenedSIdMap.keySet()) {
			this.sortedSessionComboBoxModel.addElement(sId);				
		}


		if(!selectedSession.equals(CHOOSE_ANY_STR) && (this.sessionList.contains(selectedSession.toString()))){
			this.sessionComboBox.setSelectedItem(selectedSession);
		}
	}
	/**
	 * Stores the result in ratListForTable, which the export handler reads right after this call.
	 */
	private void getRatFootPrints(Properties criteria){
		int mobileIp = -1;
		mobileIp = mobileNodeData.getNodeIp();

		this.ratListForTable = RenratorActionListenerCollection.getFmcSpectrumAnalysisData(mobileIp, criteria,null,null);

	}
}
