/*
 * Lets a user maintain NAS entries, each an IPv4 address plus a shared secret, through
 * PolicyManager and shows them in a sortable table backed by FisNasConfigTableModel. The
 * constructor builds the model, then the widgets, and then gathers the four octet fields into
 * ipFieldArray. Only after that can the selection listener and input filters be attached.
 * Selecting a row copies its address into the octet fields and its secret into the secret field,
 * and remembers the address in nasIpAddress for Remove. Add, Remove and Remove All apply their
 * change to PolicyManager at once and then reload the table through updateTable.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ctrl.client.model.FisNasConfigTableModel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.policymgr.NasConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

public class FisRadiusNasConfigPanel extends AbstractConfigPanel {

	/** Creates new form FisRadiusNasConfigPanel */
	public FisRadiusNasConfigPanel(ControllerNode controller) {
		// set up the table model
		nasConfigTableModel = new FisNasConfigTableModel(controller);

		initComponents();
		// This must run after initComponents has created the fields and before addValidation,
		// which loops over ipFieldArray and would throw on a null slot.
		createIpArray();
		initData();
		addValidation();
		initTables();
	}

	private void initData() {
		// Choosing a table row fills the entry form and sets nasIpAddress.
		SelectionListener listener = new SelectionListener(
				nasConfigTablePanel.getTable());
		nasConfigTablePanel.getTable().getSelectionModel()
				.addListSelectionListener(listener);
	}

	private void initTables() {
		// set smaller column width
		nasConfigTablePanel.setColumnWidthAndTooltips();
		jPanel2.setVisible(true);

	}

	private void initComponents() {

		jPanel2 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		jPanel3 = new javax.swing.JPanel();
		ip1TextField = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		ip2TextField = new javax.swing.JTextField();
		jLabel6 = new javax.swing.JLabel();
		ip3TextField = new javax.swing.JTextField();
		jLabel7 = new javax.swing.JLabel();
		ip4TextField = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		addEditBtnPanel = new javax.swing.JPanel();
		clearButton = new javax.swing.JButton();
		addButton = new javax.swing.JButton();
		secretTextField = new javax.swing.JTextField();
		jPanel5 = new javax.swing.JPanel();
		removeAllButton = new javax.swing.JButton();
		removeButton = new javax.swing.JButton();

		setLayout(new java.awt.BorderLayout());

		nasConfigTablePanel = new RenratorJTablePanel(nasConfigTableModel);
		jPanel2.add(nasConfigTablePanel, "Center");

		jPanel2.setMinimumSize(new java.awt.Dimension(400, 300));
		add(jPanel2, java.awt.BorderLayout.CENTER);

		jPanel4.setMinimumSize(new java.awt.Dimension(175, 300));
		jPanel4.setPreferredSize(new java.awt.Dimension(575, 200));
		jPanel4.setLayout(new java.awt.BorderLayout());

		jPanel1.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Add a NAS"));
		jPanel1.setLayout(new java.awt.GridBagLayout());

		jLabel3.setText("NAS  IP Address:");
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		jPanel1.add(jLabel3, gridBagConstraints);

		jPanel3
				.setLayout(new javax.swing.BoxLayout(jPanel3,
						javax.swing.BoxLayout.LINE_AXIS));

		ip1TextField.setColumns(3);
		ip1TextField.setToolTipText(ipTip);
		ip1TextField.setName("firstOctet");
		// Only the first three octet fields get this listener; a '.' typed in the fourth field is
		// left to its document filter.
		ip1TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ipKeyTyped(evt);
			}

		});
		jPanel3.add(ip1TextField);

		jLabel5.setText(".");
		jPanel3.add(jLabel5);

		ip2TextField.setColumns(3);
		ip2TextField.setToolTipText(ipTip);
		ip2TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ipKeyTyped(evt);
			}

		});
		jPanel3.add(ip2TextField);

		jLabel6.setText(".");
		jPanel3.add(jLabel6);

		ip3TextField.setColumns(3);
		ip3TextField.setToolTipText(ipTip);
		ip3TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ipKeyTyped(evt);
			}

		});
		jPanel3.add(ip3TextField);

		jLabel7.setText(".");
		jPanel3.add(jLabel7);

		ip4TextField.setColumns(3);
		ip4TextField.setToolTipText(ipTip);
		ip4TextField.setName("lastOctet");
		jPanel3.add(ip4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		jPanel1.add(jPanel3, gridBagConstraints);

		jLabel2.setText("NAS Secret:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		jPanel1.add(jLabel2, gridBagConstraints);

		// Only the Clear and Add labels come from this bundle; getString throws
		// MissingResourceException if a key is absent.
		ResourceBundle bundle = java.util.ResourceBundle
				.getBundle("com/renrator/nms/cpe/client/cpeClientResources");
		clearButton.setText(bundle.getString("Clear"));
		clearButton.setToolTipText("Clear Entries");
		clearButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				clearButtonActionPerformed(evt);
			}
		});

		addEditBtnPanel.add(clearButton);

		addButton.setText(bundle.getString("Add"));
		addButton.setToolTipText("Add Action");
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		addEditBtnPanel.add(addButton);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		jPanel1.add(addEditBtnPanel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// The extra internal padding widens the secret field beyond its preferred width.
		gridBagConstraints.ipadx = 73;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);

		jPanel1.add(secretTextField, gridBagConstraints);

		jPanel4.add(jPanel1, java.awt.BorderLayout.CENTER);

		add(jPanel4, java.awt.BorderLayout.SOUTH);

		jPanel5
				.setPreferredSize(new java.awt.Dimension(175,
						300));
		jPanel5.setLayout(new java.awt.GridBagLayout());

		removeAllButton.setText("Remove All");
		removeAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeAllButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel5.add(removeAllButton, gridBagConstraints);

		removeButton.setText("Remove");
		removeButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel5.add(removeButton, gridBagConstraints);

		add(jPanel5, java.awt.BorderLayout.EAST);
	}

	private void ipKeyTyped(java.awt.event.KeyEvent evt) {
		// A '.' moves focus to the next octet field and selects its text, so the next digits
		// replace it. The event is consumed, so the dot itself is never inserted.
		if (evt.getKeyChar() == '.') {
			final JTextField source = (JTextField) evt.getSource();

			// An empty octet keeps focus, so a bare dot cannot skip an octet; the event is not
			// consumed in this case.
			if (source.getText().length() < 1) {
				return;
			}

			// The bound IP_FIELD_ARRAY_SIZE - 1 (3) keeps i + 1 inside the array. For example, a
			// '.' in ip2TextField (index 1) moves focus to ip3TextField (index 2).
			for (int i = 0; i < IP_FIELD_ARRAY_SIZE - 1; i++) {
				if (source == ipFieldArray[i]) {
					ipFieldArray[i + 1].requestFocus();
					ipFieldArray[i + 1].selectAll();
					evt.consume();
					break;
				}
			}

		} // end '.'
	}

	/**
	 * Used by Clear, after a rejected address, and after either removal.
	 */
	private void initAllTextAreas() {
			ip1TextField.setText("");
			ip2TextField.setText("");
			ip3TextField.setText("");
			ip4TextField.setText("");
			secretTextField.setText("");
	}

	private void clearButtonActionPerformed(java.awt.event.ActionEvent evt) {
		initAllTextAreas();
	}

	private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {

		String ipAddressString = ip1TextField.getText().concat(
				"." + ip2TextField.getText()).concat(
				"." + ip3TextField.getText()).concat(
				"." + ip4TextField.getText());

		boolean validAddress = RenratorUtil.validateIpAddrString(
				ipAddressString, false);
		if (!validAddress) {
			JOptionPane.showMessageDialog(this, "Invalid IP address",
					"Invalid input", JOptionPane.ERROR_MESSAGE);
			// A rejected address clears the whole form and returns before PolicyManager is called.
			initAllTextAreas();
			return;
		}

		String secret = secretTextField.getText();

		try {
			// The address serves as both the NAS name and the short name. A failure here is only
			// logged.
			NasConfig nas = new NasConfig();
			nas.setNasName(ipAddressString);
			nas.setShortName(ipAddressString);
			nas.setSecret(secret);
			PolicyManager.getInstance().setNasConfig(nas);
		} catch (Exception e) {
			Debug.error(e);
		}

		// The table is reloaded even when setNasConfig threw, so it shows whatever PolicyManager
		// now holds.
		nasConfigTableModel.updateTable();
	}

	private void removeAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// The refresh and the clearing share this try block, so both are skipped if the delete
			// throws.
			PolicyManager.getInstance().delAllNasConfig();
			nasConfigTableModel.updateTable();
			initAllTextAreas();
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	private void removeButtonActionPerformed(java.awt.event.MouseEvent evt) {
		try {
			// nasIpAddress is set only by SelectionListener. This deletes the address of the last
			// selected row, even if the octet fields have been edited since.
			PolicyManager.getInstance().delNasConfig(nasIpAddress);
			nasConfigTableModel.updateTable();
			initAllTextAreas();
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * The slot order must match the left-to-right octet order, because ipKeyTyped moves focus to
	 * slot i + 1.
	 */
	private void createIpArray() {
		ipFieldArray[0] = ip1TextField;
		ipFieldArray[1] = ip2TextField;
		ipFieldArray[2] = ip3TextField;
		ipFieldArray[3] = ip4TextField;
	}

	/**
	 * Each octet field gets a DocumentSizeFilter built with 3 and the digit pattern. One
	 * RenratorDocumentListener, which is given all four fields, is shared by every octet document.
	 * The secret field gets a DocumentByteFilter built with 30.
	 */
	private void addValidation() {
		// fix up the ip address fields
		RenratorDocumentListener routerListener = new RenratorDocumentListener(
				ipFieldArray);
		for (JTextField curTextField : ipFieldArray) {
			AbstractDocument curDoc = (AbstractDocument) curTextField
					.getDocument();
			curDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
			curDoc.addDocumentListener(routerListener);

		}

		// secret
		AbstractDocument databaseDoc = (AbstractDocument) secretTextField
				.getDocument();
		databaseDoc.setDocumentFilter(new DocumentByteFilter(30));
	}

	@Override
	public void doCancel(Object o) {
	}

	@Override
	public boolean doOk(Object o) {
		// The buttons already apply every change to PolicyManager, so OK has nothing left to
		// commit.
		return true;
	}

	// Fills the entry fields from the selected table row
	class SelectionListener implements ListSelectionListener {
		JTable table;

		SelectionListener(JTable table) {
			this.table = table;
		}

		/**
		 * Only the lowest selected row is used. Its view index is mapped through the sorter to a
		 * model index, because sorting changes the row order. Column 0 holds the address and
		 * column 1 the secret.
		 */
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();

			if (!lsm.isSelectionEmpty()) {
				int minIndex = lsm.getMinSelectionIndex();
				int modelIndex = nasConfigTablePanel.getSorter().modelIndex(
						minIndex);
				nasIpAddress = (String) nasConfigTableModel.getValueAt(modelIndex,
						0); // get the IP ADDRESS
				String[] ip = null;
				try {
					ip = nasIpAddress.split("\\.");
				} catch (Exception excp) {
					Debug.error(excp);
				}

				ip1TextField.setText(ip[0]);
				ip2TextField.setText(ip[1]);
				ip3TextField.setText(ip[2]);
				ip4TextField.setText(ip[3]);
				secretTextField.setText((String) nasConfigTableModel
						.getValueAt(modelIndex, 1));
			}
		}
	}

    private javax.swing.JButton addButton;
    private javax.swing.JPanel addEditBtnPanel;
    private javax.swing.JButton clearButton;
    private javax.swing.JTextField ip1TextField;
    private javax.swing.JTextField ip2TextField;
    private javax.swing.JTextField ip3TextField;
    private javax.swing.JTextField ip4TextField;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JButton removeAllButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JTextField secretTextField;

	/**
	 * The address of the last selected row; Remove deletes this entry.
	 */
	private String nasIpAddress;

	private RenratorJTablePanel nasConfigTablePanel;
	private FisNasConfigTableModel nasConfigTableModel;

	/**
	 * One slot for each octet of an IPv4 address.
	 */
	private final int IP_FIELD_ARRAY_SIZE = 4;
	private JTextField[] ipFieldArray = new JTextField[IP_FIELD_ARRAY_SIZE];

	private String ipTip;

}
