/*
 * A modal dialog that collects event-log filter criteria for one CIS node and turns them into a
 * SQL WHERE-clause fragment. The criteria are a date or date range, a source type, a log level, an
 * event type and a free-text key. The constructor builds the three sorted combo models before
 * initComponents, because the generated layout installs those fields into the combo boxes. Search
 * passes the fragment to the CisEventLogPanel singleton and refreshes its table. Save first checks
 * the name, stores the fragment as a named search for the node and refreshes that panel's
 * saved-search list; both actions dispose the dialog only when a fragment was built.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.tlv.data.FmcEventLogData;
import com.renrator.nms.tlv.data.FmcEventLogStatus;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;

import java.awt.GridBagConstraints;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.text.AbstractDocument;

public class CisEventFilterPanel extends javax.swing.JDialog {

	/**
	 * Creates new form CisEventFilterPanel
	 */
	public CisEventFilterPanel(java.awt.Frame parent, CisNode cisNode, long count) {
		// Passing true makes the dialog modal, so a caller's setVisible(true) blocks until doClose
		// or the window close disposes it.
		super(parent, true);

		this.cisNode = cisNode;
		this.count = count;

		// Order matters: initComponents hands the three model fields to setModel, so they would
		// still be null if this ran afterwards.
		updateComboBox();
		initComponents();

		initData();
		// The name field only exists once initComponents has run, so its document filter is
		// installed last.
		addValidation();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		btnPanel = new javax.swing.JPanel();
		nameTextField = new javax.swing.JTextField();
		saveButton = new javax.swing.JButton();
		searchButton = new javax.swing.JButton();
		filterPanel = new javax.swing.JPanel();
		jLabel5 = new javax.swing.JLabel();
		srcTypeComboBox = new javax.swing.JComboBox<>();
		jLabel1 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		severityComboBox = new javax.swing.JComboBox<>();
		jLabel4 = new javax.swing.JLabel();
		evtTypeComboBox = new javax.swing.JComboBox<>();
		jLabel6 = new javax.swing.JLabel();
		ipTextField = new javax.swing.JTextField();
		jPanel2 = new javax.swing.JPanel();
		fromTsTextField = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		toTsTextField = new javax.swing.JTextField();
		jLabel7 = new javax.swing.JLabel();

		// Closing the window only disposes it; no query is built or run.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jPanel1.setMinimumSize(new java.awt.Dimension(500, 300));
		jPanel1.setPreferredSize(new java.awt.Dimension(500, 300));
		jPanel1.setRequestFocusEnabled(false);
		jPanel1.setLayout(new java.awt.BorderLayout());

		btnPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		// The name typed here is checked only on Save, but both actions copy it into the search
		// object.
		nameTextField.setColumns(10);
		btnPanel.add(nameTextField);

		saveButton.setText(Utils.getBundleString("Save")); // NOI18N
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});
		btnPanel.add(saveButton);

		searchButton.setText(Utils.getBundleString("Search")); // NOI18N
		searchButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				searchButtonActionPerformed(evt);
			}
		});
		btnPanel.add(searchButton);

		jPanel1.add(btnPanel, java.awt.BorderLayout.SOUTH);

		filterPanel.setMinimumSize(new java.awt.Dimension(366, 142));
		filterPanel.setLayout(new java.awt.GridBagLayout());

		// filterPanel is a two-column grid: labels right-aligned in column 0 and inputs
		// left-aligned in column 1. The rows are dates (0), source type (1), log level (2), event
		// type (3) and search key (4).
		jLabel5.setText(Utils.getBundleString("Source_Type_:")); // NOI18N
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		filterPanel.add(jLabel5, gridBagConstraints);

		// The model was filled and preset to ALL by updateComboBox before this method ran.
		srcTypeComboBox.setModel(srcTypeSortedComboBoxModel);
		srcTypeComboBox.setPreferredSize(new java.awt.Dimension(150, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		filterPanel.add(srcTypeComboBox, gridBagConstraints);

		jLabel1.setText(Utils.getBundleString("Date_From _:")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		filterPanel.add(jLabel1, gridBagConstraints);

		jLabel3.setText(Utils.getBundleString("Event_Log_Level:")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		filterPanel.add(jLabel3, gridBagConstraints);

		severityComboBox.setModel(severitySortedComboBoxModel);
		severityComboBox.setPreferredSize(new java.awt.Dimension(150, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		filterPanel.add(severityComboBox, gridBagConstraints);

		jLabel4.setText(Utils.getBundleString("Event_Type_:")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		filterPanel.add(jLabel4, gridBagConstraints);

		evtTypeComboBox.setModel(evetTypeSortedComboBoxModel);
		evtTypeComboBox.setPreferredSize(new java.awt.Dimension(150, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		filterPanel.add(evtTypeComboBox, gridBagConstraints);

		jLabel6.setText(Utils.getBundleString("Search_Key_:")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		filterPanel.add(jLabel6, gridBagConstraints);

		// The key typed here is matched against both the source and the message columns in
		// getQueryString.
		ipTextField.setColumns(18);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		filterPanel.add(ipTextField, gridBagConstraints);

		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		fromTsTextField.setColumns(15);
		jPanel2.add(fromTsTextField);

		jLabel2.setText(Utils.getBundleString("To:")); // NOI18N
		jPanel2.add(jLabel2);

		toTsTextField.setColumns(15);
		jPanel2.add(toTsTextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		filterPanel.add(jPanel2, gridBagConstraints);

		// The hint shows the format the MM/dd/yyyy parser in getQueryString expects for both date
		// fields.
		jLabel7.setText("mm/dd/yyyy");
		filterPanel.add(jLabel7, new java.awt.GridBagConstraints());

		jPanel1.add(filterPanel, java.awt.BorderLayout.CENTER);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_saveButtonActionPerformed
		// Passing true runs the name checks; null means a message was already shown, so the dialog
		// stays open for correction.
		String query = getQueryString(true);
		if (query != null) {
			FmcEventLogData evtLogData = new FmcEventLogData();
			// FmcEventLogDbSearch is an inner class, so an enclosing FmcEventLogData instance is
			// created only to construct it.
			FmcEventLogData.FmcEventLogDbSearch dbSearch = evtLogData.new FmcEventLogDbSearch();
			dbSearch.setCisId(cisNode.getCisId());
			dbSearch.setSearchName(nameTextField.getText());
			dbSearch.setQuery(query);
			// After storing, the log panel's search list is refreshed so the new name is
			// selectable, then the dialog closes.
			FmcNodePopupActionListenerCollection.saveFmcEventLogSearchPreference(cisNode, dbSearch, 1);
			CisEventLogPanel.getInstance().updateSearchComboBox();
			doClose();
		}
	}// GEN-LAST:event_saveButtonActionPerformed

	private void searchButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_searchButtonActionPerformed
		// Passing false skips name validation, so a search runs even with an empty or duplicate
		// name.
		String query = getQueryString(false);
		if (query != null) {
			FmcEventLogData evtLogData = new FmcEventLogData();
			FmcEventLogData.FmcEventLogDbSearch dbSearch = evtLogData.new FmcEventLogDbSearch();
			dbSearch.setCisId(cisNode.getCisId());
			dbSearch.setSearchName(nameTextField.getText());
			dbSearch.setQuery(query);
			// The count given to the constructor is passed through unchanged; the returned rows
			// replace the table contents.
			List<FmcEventLogData> list = CisEventLogPanel.getInstance().getEventData(dbSearch, count);
			CisEventLogPanel.getInstance().updateTable(list);
			doClose();
		}
	}// GEN-LAST:event_searchButtonActionPerformed

	/**
	 * Disposing the modal dialog releases the caller blocked in setVisible.
	 */
	private void doClose() {
		dispose();
	}

	private void addValidation() {
		AbstractDocument nameDoc = (AbstractDocument) nameTextField.getDocument();
		// Every insert or replace on the name field passes through this DocumentByteFilter, built
		// with 8.
		nameDoc.setDocumentFilter(new DocumentByteFilter(8));
	}

	private void initData() {

	}

	/**
	 * Each of the three models gets an ALL entry inserted at index 0 and selected. getQueryString
	 * treats ALL, in any case, as no filter on that column.
	 */
	private void updateComboBox() {
		String[] evtTpeList = FmcEventLogStatus.getEventTypeString();
		evetTypeSortedComboBoxModel = new SortedComboBoxModel(evtTpeList);
		evetTypeSortedComboBoxModel.insertElementAt("ALL", 0);
		evetTypeSortedComboBoxModel.setSelectedItem("ALL");

		String[] srcTpeList = FmcEventLogStatus.getSourceTypeString();
		srcTypeSortedComboBoxModel = new SortedComboBoxModel(srcTpeList);
		srcTypeSortedComboBoxModel.insertElementAt("ALL", 0);
		srcTypeSortedComboBoxModel.setSelectedItem("ALL");

		String[] logList = FmcEventLogStatus.getLogLevelString();
		severitySortedComboBoxModel = new SortedComboBoxModel(logList);
		severitySortedComboBoxModel.insertElementAt("ALL", 0);
		severitySortedComboBoxModel.setSelectedItem("ALL");
	}

	/**
	 * Rejects a blank name, DEFAULT in any case, or a name equal, ignoring case, to one already
	 * saved for this node. For example, Daily is refused when daily exists. Each rejection shows a
	 * message and returns false.
	 */
	private boolean isValidName() {
		String name = nameTextField.getText();
		if ((name == null) || name.trim().equals("") || name.equalsIgnoreCase("DEFAULT")) {
			javax.swing.JOptionPane.showMessageDialog(this, "Please enter a valid name!", "Input Error",
					javax.swing.JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		List<FmcEventLogData.FmcEventLogDbSearch> searchList = FmcNodePopupActionListenerCollection
				.getFmcEventLogSearchNames(cisNode);
		for (FmcEventLogData.FmcEventLogDbSearch s : searchList) {
			if (s.getSearchName().equalsIgnoreCase(name)) {
				javax.swing.JOptionPane.showMessageDialog(this, "Duplicate Search Name! Please try another name.",
						"Input Error", javax.swing.JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}

		return true;
	}

	private String getQueryString(boolean addFlag) {
		nameTextField.getText();
		if (addFlag && !isValidName())
			return null;

		// Returns null when saving with a rejected name or when a date does not parse. Otherwise it returns the joined
		// WHERE clauses, which is an empty string when no filter is set.
		String query = "";
		List<String> queryList = new ArrayList<>();

		// A From date alone gives an equality test on eventts; From plus To gives a BETWEEN. A To
		// date without a From date is ignored.
		String timeQuery = "";
		String tsFrom = fromTsTextField.getText();
		String tsTo = toTsTextField.getText();
		try {
			// Parsed dates are midnight of that day in the default time zone, and Timestamp prints
			// them as yyyy-mm-dd hh:mm:ss.f inside the quotes. The formatter is lenient by
			// default, so out-of-range fields roll over rather than throw.
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
			if ((tsFrom != null) && !tsFrom.trim().equals("")) {
				Date sDate = formatter.parse(tsFrom);
				Timestamp startTime = new Timestamp(sDate.getTime());
				if ((tsTo != null) && !tsTo.trim().equals("")) {
					if ((tsTo != null) && !tsTo.trim().equals("")) {
						Date eDate = formatter.parse(tsTo);
						Timestamp endTime = new Timestamp(eDate.getTime());
						timeQuery = "eventts between '" + startTime + "' and '" + endTime + "' ";
						queryList.add(timeQuery);
					}
				} else {
					timeQuery = "eventts = '" + startTime + "' ";
					queryList.add(timeQuery);
				}
			}
		} catch (Exception e) {
			// Any failure here, including a parse error, is logged, reported to the user and turns
			// the whole result into null.
			Debug.error(e);
			javax.swing.JOptionPane.showMessageDialog(this, "Please enter dates as mm/dd/yyyy!", "Input Error",
					javax.swing.JOptionPane.INFORMATION_MESSAGE);
			return null;
		}

		String srcTypeQuery = "";
		// The selected label is mapped through FmcEventLogStatus and appended unquoted; the same
		// pattern follows for log level and event type.
		String srcType = srcTypeComboBox.getSelectedItem().toString();
		if (!srcType.equalsIgnoreCase("ALL")) {
			srcTypeQuery = "eventsrctype = "
					+ FmcEventLogStatus.getSourceType(srcType);
			queryList.add(srcTypeQuery);
		}

		String logLevelQuery = "";
		String logLevel = severityComboBox.getSelectedItem().toString();
		if (!logLevel.equalsIgnoreCase("ALL")) {
			logLevelQuery = "eventloglevel = "
					+ FmcEventLogStatus.getLogLevel(logLevel);
			queryList.add(logLevelQuery);
		}

		String evtTypeQuery = "";
		String evtType = evtTypeComboBox.getSelectedItem().toString();
		if (!evtType.equalsIgnoreCase("ALL")) {
			evtTypeQuery = "eventtype = "
					+ FmcEventLogStatus.getEventType(evtType);
			queryList.add(evtTypeQuery);
		}

		String srcQuery = "";
		String srcString = ipTextField.getText();
		if ((srcString != null) && !srcString.trim().equals("")) {
			// lower-cased to match the lower() columns; quotes doubled so the key stays inside the literal
			String key = srcString.toLowerCase(Locale.US).replace("'", "''");
			// For example, the key Link becomes (lower(eventsrc) LIKE '%link%' OR
			// lower(eventlogmsg) LIKE '%link%').
			srcQuery = "(lower(eventsrc) LIKE '%" + key
					+ "%' OR lower(eventlogmsg) LIKE '%" + key + "%')";
			queryList.add(srcQuery);
		}

		// Clauses are joined with " AND " before each clause after the first, and a space follows
		// every clause. For clauses A and B this gives "A  AND B "; an empty list gives an empty
		// string.
		String and = "";
		int count = 0;
		for (String obj : queryList) {
			if (count > 0) {
				query = query + " AND ";
			}
			String value = obj + and;
			query = query + and + value + " ";
			count++;
		}

		System.out.println("query=" + query);

		return query + and;
	}

	// GEN-BEGIN:variables
	private javax.swing.JPanel btnPanel;
	private javax.swing.JComboBox evtTypeComboBox;
	private javax.swing.JPanel filterPanel;
	private javax.swing.JTextField fromTsTextField;
	private javax.swing.JTextField ipTextField;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JTextField nameTextField;
	private javax.swing.JButton saveButton;
	private javax.swing.JButton searchButton;
	private javax.swing.JComboBox severityComboBox;
	private javax.swing.JComboBox srcTypeComboBox;
	private javax.swing.JTextField toTsTextField;

	// End of variables declaration//GEN-END:variables

	private SortedComboBoxModel srcTypeSortedComboBoxModel;
	/**
	 * These three models are built in updateComboBox and read by initComponents, so they must be
	 * set before it runs.
	 */
	private SortedComboBoxModel severitySortedComboBoxModel;
	private SortedComboBoxModel evetTypeSortedComboBoxModel;
	/**
	 * Supplies the CIS id for every search object and is the key for looking up and saving named
	 * searches.
	 */
	private CisNode cisNode;
	/**
	 * Passed unchanged to CisEventLogPanel.getEventData on each search.
	 */
	private long count;


    /**
     * Shows the dialog on the event dispatch thread with no node and a zero count. The listener
     * ends the JVM when the window is closed.
     */
    public static void main(String args[]) {
        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                CisEventFilterPanel dialog = new CisEventFilterPanel(new javax.swing.JFrame(), null, 0);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // The dialog only disposes itself on close, so this exit is what stops the
                        // standalone run.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
}
