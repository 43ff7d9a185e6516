/*
 * Shows the event log of one CIS node in a table, one page at a time, filtered by a saved search
 * chosen in a combo box. The constructor does its setup in a fixed order: it loads the saved
 * searches into the combo model, builds the table model and widgets, calls
 * getFmcEventLogDataFromNode for the node, and then fills the first page. The combo box and the
 * Forget, Previous and Next buttons all end in updateTable. updateTable fetches rows from offset
 * count using the selected search, or a blank one if none is selected. It then sets the paging
 * buttons and hands the rows to the table model. A static reference holds the latest panel until
 * doOk or doCancel clears it.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.util.ControllerFaultStruct;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.data.FmcEventLogData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class CisEventLogPanel extends AbstractConfigPanel {

	/**
	 * Latest panel built. It is set at the end of the constructor and cleared by doOk or doCancel
	 * through removeInstance, so it is null before any panel exists and after the dialog closes.
	 */
	private static CisEventLogPanel instance;

	/**
	 * Page size for paging: Previous and Next move count by this many rows, and Next is disabled
	 * when a fetch returns fewer rows than this.
	 */
	private static int MAX_ROWS = 100;
	private JPanel faultsPanel;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JButton nextButton;

	private JButton prevButton;
	private JButton removeButton;
	private JButton searchButton;
	private JComboBox searchComboBox;
	private CisEventLogTableModel cisFaultsTableModel;

	private RenratorJTablePanel castFaultsPanel;
	private CisNode cisNode;
	private SortedComboBoxModel savedSearchComboBoxModel;
	private List<FmcEventLogData.FmcEventLogDbSearch> searchNameList;
	/**
	 * Row offset of the current page, passed to every fetch and to the filter dialog; it starts at
	 * 0 and Previous never takes it below 0.
	 */
	private long count;

	public CisEventLogPanel(CisNode cisNode) {
		this.cisNode = cisNode;
		this.count = 0;
		this.savedSearchComboBoxModel = new SortedComboBoxModel();
		// The saved-search model is filled here, before initComponents installs it in the combo
		// box.
		getEventSearchList();

		// The table model must exist before initComponents, which builds the table panel around
		// it.
		cisFaultsTableModel = new CisEventLogTableModel(cisNode.getCisId());

		initComponents();

		// initComponents always creates faultsPanel as a RenratorJTablePanel, so this cast holds.
		castFaultsPanel = (RenratorJTablePanel) faultsPanel;
		castFaultsPanel.getTable().getColumnModel().getColumn(0);
		castFaultsPanel.setAutoRefresh(false);

		castFaultsPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// initData must run after initComponents, because updateTable reads the combo box
		// selection and toggles prevButton and nextButton.
		initData();
		addValidation();
		instance = this;
	}

	public static CisEventLogPanel getInstance() {
		return instance;
	}

	public static void removeInstance() {
		instance = null;
	}

	/**
	 * Builds the widgets: the table panel in the centre, the saved-search row with the Forget and
	 * Search buttons at the top, and Previous and Next at the bottom.
	 */
	private void initComponents() {

		faultsPanel = new com.renrator.nms.tableutil.RenratorJTablePanel(cisFaultsTableModel);
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		searchComboBox = new JComboBox<FmcEventLogData.FmcEventLogDbSearch>();
		removeButton = new JButton();
		searchButton = new JButton();
		jPanel3 = new JPanel();
		prevButton = new JButton();
		nextButton = new JButton();

		setPreferredSize(new Dimension(900, 464));
		setLayout(new BorderLayout());

		faultsPanel.setPreferredSize(new Dimension(600, 300));
		add(faultsPanel, BorderLayout.CENTER);

		jPanel1.setBorder(BorderFactory.createTitledBorder(com.renrator.nms.client.util.Utils.getBundleString("Fmc_Event_Log_Filter_Settings")));
		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel1.setText(com.renrator.nms.client.util.Utils.getBundleString("Saved_Search_:"));
		jPanel2.add(jLabel1);

		searchComboBox.setModel(savedSearchComboBoxModel);
		searchComboBox.setPreferredSize(new Dimension(150, 20));
		searchComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				searchComboBoxActionPerformed(evt);
			}
		});
		jPanel2.add(searchComboBox);

		jPanel1.add(jPanel2);
		removeButton.setText(com.renrator.nms.client.util.Utils.getBundleString("Forget_Search"));
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});
		jPanel1.add(removeButton);
		searchButton.setText(com.renrator.nms.client.util.Utils.getBundleString("Search"));
		searchButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				searchButtonActionPerformed(evt);
			}
		});
		jPanel1.add(searchButton);
		add(jPanel1, BorderLayout.PAGE_START);

		prevButton.setText(com.renrator.nms.client.util.Utils.getBundleString("Previous"));
		prevButton.setActionCommand("Previous");
		prevButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				prevButtonActionPerformed(evt);
			}
		});
		jPanel3.add(prevButton);
		nextButton.setText(com.renrator.nms.client.util.Utils.getBundleString("Next"));
		nextButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				nextButtonActionPerformed(evt);
			}
		});
		jPanel3.add(nextButton);
		add(jPanel3, BorderLayout.PAGE_END);

	}

	/**
	 * Passes the selected saved search to saveFmcEventLogSearchPreference with the value 2, then
	 * refreshes the table and reloads the saved-search list; with no selection only the two
	 * refreshes run.
	 */
	private void removeButtonActionPerformed(ActionEvent evt) {
		FmcEventLogData.FmcEventLogDbSearch sData;
		Object obj = searchComboBox.getSelectedItem();
		if (obj != null) {
			sData = (FmcEventLogData.FmcEventLogDbSearch) obj;
			com.renrator.nms.client.cis.FmcNodePopupActionListenerCollection.saveFmcEventLogSearchPreference(cisNode, sData, 2);
		}
		updateTable();
		updateSearchComboBox();
	}

	/**
	 * A selection change refetches at the current offset with the newly selected search; count is
	 * kept, not reset to 0.
	 */
	private void searchComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		updateTable();
	}

	private void searchButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The filter dialog receives the current offset count; this handler does not refresh the
		// table itself.
		CisEventFilterPanel filterPanel = new CisEventFilterPanel(com.renrator.nms.client.util.Utils.getFrame(this), cisNode, count);
		filterPanel.setSize(new Dimension(600, 300));
		filterPanel.setLocationRelativeTo(this);
		filterPanel.setVisible(true);
	}

	private void prevButtonActionPerformed(ActionEvent evt) {
		// Example: count 200 becomes 100, while count 0 becomes -100 and is clamped back to 0.
		count = count - MAX_ROWS;
		if (count < 0)
			count = 0;
		updateTable();
	}

	private void nextButtonActionPerformed(ActionEvent evt) {
		// There is no upper bound here; Next is enabled only when the last fetch returned at least
		// MAX_ROWS rows, e.g. count 0 with 100 rows moves to 100.
		count = count + MAX_ROWS;
		updateTable();
	}

	private void initData() {
		// Calls getFmcEventLogDataFromNode for this node before the first fill; its result is not
		// used here.
		com.renrator.nms.client.cis.FmcNodePopupActionListenerCollection.getFmcEventLogDataFromNode(cisNode);
		updateTable();
	}

	private void addValidation() {
	}

	@Override
	public boolean doOk(Object obj) {
		removeInstance();
		return true;
	}

	@Override
	public void doCancel(Object obj) {
		removeInstance();
	}

	/**
	 * Cell renderer that shows a severity number as text taken from
	 * ControllerFaultStruct.fieldNames, plus an icon: 1, 2 and 3 get criticalIcon, majorIcon and
	 * minorIcon, and every other value gets infoIcon.
	 */
	class SeverityRenderer extends DefaultTableCellRenderer {
		ImageIcon criticalIcon = null;
		ImageIcon majorIcon = null;
		ImageIcon minorIcon = null;
		ImageIcon infoIcon = null;

		public SeverityRenderer() {
			criticalIcon = new FtImageIcon(ImageCollectionManager.getImage(65));
			majorIcon = new FtImageIcon(ImageCollectionManager.getImage(66));
			minorIcon = new FtImageIcon(ImageCollectionManager.getImage(67));
			infoIcon = new FtImageIcon(ImageCollectionManager.getImage(68));

			setHorizontalAlignment(SwingConstants.LEFT);
		}

		@Override
		public void setValue(Object value) {
			// The value must be a non-null Integer that is a valid index into fieldNames; null
			// fails on unboxing.
			int severity = (Integer) value;
			setText(ControllerFaultStruct.fieldNames[severity]);
			switch (severity) {
				case 1:
					setIcon(criticalIcon);
					break;

				case 2:
					setIcon(majorIcon);
					break;

				case 3:
					setIcon(minorIcon);
					break;

				default:
					setIcon(infoIcon);
			}
		}
	}

	/**
	 * Opens a StatusDialog on a new frame that holds a CisFaultLogPanel for mesh id 0, titled with
	 * the Faults bundle string.
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				int meshId = 0;
				String title = com.renrator.nms.client.util.Utils.getBundleString("Faults");
				new StatusDialog(new JFrame(), true, title, new CisFaultLogPanel(title, meshId)).setVisible(true);
			}
		});
	}

	/**
	 * Replaces the combo model contents with the node's saved searches; a null list leaves the
	 * model empty.
	 */
	private void getEventSearchList() {
		searchNameList = FmcNodePopupActionListenerCollection.getFmcEventLogSearchNames(cisNode);
		savedSearchComboBoxModel.removeAllElements();
		if (searchNameList != null) {
			for (FmcEventLogData.FmcEventLogDbSearch search : searchNameList)
				savedSearchComboBoxModel.addElement(search);
		}
	}

	/**
	 * Reloads the saved searches, then refetches at the same offset.
	 */
	public void updateSearchComboBox() {
		getEventSearchList();
		updateTable();
	}

	/**
	 * The count parameter shadows the field, so the caller chooses the offset of the fetch.
	 */
	public List<FmcEventLogData> getEventData(FmcEventLogData.FmcEventLogDbSearch sData, long count) {
		return com.renrator.nms.client.cis.FmcNodePopupActionListenerCollection.getFmcEventLogData(cisNode, sData, count);

	}

	public void updateTable() {
		List<FmcEventLogData> data = new ArrayList<FmcEventLogData>();
		FmcEventLogData.FmcEventLogDbSearch sData = null;
		Object obj = searchComboBox.getSelectedItem();

		if (obj != null) {
			sData = (FmcEventLogData.FmcEventLogDbSearch) obj;
			data = getEventData(sData, count);

		}
		else {
			// With nothing selected, an empty FmcEventLogDbSearch is built instead. It is an inner
			// class, so creating it needs an enclosing FmcEventLogData instance, which is what
			// lData is for.
			FmcEventLogData lData = new FmcEventLogData();
			sData = lData.new FmcEventLogDbSearch();
			data = getEventData(sData, count);

		}

		// Both buttons are re-enabled first and then disabled by rule: Previous on the first page
		// (count 0), and Next when fewer than MAX_ROWS rows came back, e.g. 37 rows at count 100
		// disables Next.
		prevButton.setEnabled(true);
		nextButton.setEnabled(true);

		if (count == 0)
			prevButton.setEnabled(false);
		if (data.size() < MAX_ROWS)
			nextButton.setEnabled(false);
		updateTable(data);

	}

	/**
	 * The model only swaps its list, so the change event fired here is what makes the table
	 * redraw.
	 */
	public void updateTable(List<FmcEventLogData> data) {
		cisFaultsTableModel.updateTable(data);
		cisFaultsTableModel.fireTableDataChanged();
	}

}
