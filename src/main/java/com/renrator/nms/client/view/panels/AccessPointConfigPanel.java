/*
 * Edits the list of third-party access points attached to one mesh node, inside a configuration
 * dialog. The constructor loads the node's entries into two maps keyed by integer IP address:
 * originalMap keeps the loaded set, and newMap holds the working set that the add, remove and
 * remove-all handlers change, while removeMap records loaded entries the user deleted. Every
 * change redraws the table from newMap and enables or disables the entry form by how many manual
 * entries remain, with four as the ceiling. Nothing reaches the node until doOk, which rejects
 * addresses already used in the mesh and then writes added entries with add flag 1 and deleted
 * ones with add flag 0 into the node's list.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.AccessPointTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AbstractDocument;

/**
 * AccessPointConfigPanel.java
 * 
 * This class shows a list of Access Points configured.The Users may add &
 * remove access points using the buttons.
 *  
 */
public class AccessPointConfigPanel extends AbstractConfigPanel implements TlvConstants {

	/** Creates new form AccessPointConfigPanel. */
	public AccessPointConfigPanel(NmsNode nmsNode) {
		// The mesh id is read first because the node collection lookup below and the save path in
		// doOk both depend on it.
		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		this.parentNode = nmsNode;
		try {
			// Any failure leaves the collection null, and doOk then skips its mesh-wide duplicate
			// address check instead of failing.
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
		}
		catch(Exception e) {
			nmsNodeCollection=null;
		}
		// Order matters: the text fields must exist before fieldArray is filled and before
		// initdata touches them, and fieldArray must be filled before addValidation hands it to
		// the shared document listener.
		initComponents();
		// fieldArray holds the four octet fields in order, so index i+1 is the next octet;
		// keyTyped and verifyIpAddress rely on this order.
		fieldArray[0] = ip1Text;
		fieldArray[1] = ip2Text;
		fieldArray[2] = ip3Text;
		fieldArray[3] = ip4Text;
		initdata();
		addValidation();
		requestFocus();
	}

	/** This method is called from within the constructor to 
	 * initialize the form. */
	private void initComponents() {
		jPanel1 = new JPanel();
		jPanel6 = new JPanel();
		jPanel7 = new JPanel();
    	removeBtnPanel = new JPanel();
		configureAp = new JButton();
		removeButton = new JButton();
		removeAllButton = new JButton();
		jTable1 = new JTable();
		apLabel = new JLabel();
		jPanel2 = new JPanel();
		jPanel5 = new JPanel();
		ipLabel = new JLabel();
		urlLabel = new JLabel();
		nameLabel = new JLabel();
		urlText = new JTextField();
		nameText = new JTextField();
		jPanel3 = new JPanel();
		ip1Text = new JTextField();
		jLabel5 = new JLabel();
		ip2Text = new JTextField();
		jLabel6 = new JLabel();
		ip3Text = new JTextField();
		jLabel7 = new JLabel();
		ip4Text = new JTextField();
		addAp = new JButton();
		status = new JLabel();

		// The layout puts the configured list with its buttons on the east at the top, the add
		// form in the centre and a status line at the bottom.
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
		// An unbounded maximum lets the panel grow with the dialog.
		setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
		setMinimumSize(new java.awt.Dimension(300, 398));
		setPreferredSize(new java.awt.Dimension(567, 422));
		jPanel1.setLayout(new BorderLayout());

		jPanel1.setPreferredSize(new java.awt.Dimension(440, 150));
		jPanel6.setLayout(new BorderLayout());

		jPanel6.setMinimumSize(new java.awt.Dimension(140, 80));
		jPanel6.setPreferredSize(new java.awt.Dimension(440, 135));
		jPanel7.setLayout(new BorderLayout());

		jPanel7.setMinimumSize(new java.awt.Dimension(104, 50));

		// The three buttons stack in one GridBag column at rows 0, 1 and 2, each stretched to the
		// same width.
		removeBtnPanel.setLayout(new GridBagLayout());
		removeBtnPanel.setMinimumSize(new java.awt.Dimension(104, 50));

		configureAp.setText(Utils.getBundleString("Configure_AP"));
		configureAp.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				configureApActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		removeBtnPanel.add(configureAp, gridBagConstraints);

		removeButton.setText(Utils.getBundleString("Remove"));
		removeButton.setToolTipText(Utils.getBundleString("Delete_selected_items"));
		removeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		removeBtnPanel.add(removeButton, gridBagConstraints);

		removeAllButton.setText(Utils.getBundleString("Remove_All"));
		removeAllButton.setToolTipText(Utils.getBundleString("Delete_all_items"));
		removeAllButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				removeAllButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		removeBtnPanel.add(removeAllButton, gridBagConstraints);

		jPanel7.add(removeBtnPanel, BorderLayout.SOUTH);

		jPanel6.add(jPanel7, BorderLayout.EAST);

		// A placeholder 4 by 4 table; initdata adds the real sortable table panel to jPanel6
		// without a constraint, which under BorderLayout takes the centre slot, and repoints
		// jTable1 at that panel's table.
		jTable1.setModel(
		new DefaultTableModel(new Object[][] {
			{null, null, null, null},
			{null, null, null, null},
			{null, null, null, null},
			{null, null, null, null}
		}, new String[] {
			"Title 1", "Title 2", "Title 3", "Title 4"
		}));
		jTable1.setMinimumSize(new java.awt.Dimension(60, 80));
		jTable1.setPreferredSize(null);
		jPanel6.add(jTable1, BorderLayout.CENTER);

		jPanel1.add(jPanel6, BorderLayout.SOUTH);

		apLabel.setText(Utils.getBundleString("Access_Points_Configured_:"));
		jPanel1.add(apLabel, BorderLayout.NORTH);

		this.add(jPanel1, BorderLayout.NORTH);
		jPanel2.setLayout(new GridBagLayout());

		jPanel2.setBorder(new TitledBorder(null, Utils.getBundleString("Access_Point_Configuration_....."), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 1, 11)));
		jPanel2.setPreferredSize(new java.awt.Dimension(420, 150));
		jPanel5.setLayout(new GridBagLayout());

		ipLabel.setText(Utils.getBundleString("Access_Point_IP_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(ipLabel, gridBagConstraints);

		urlLabel.setText(Utils.getBundleString("Access_Point_URL_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(urlLabel, gridBagConstraints);
		nameLabel.setText(Utils.getBundleString("Access_Point_Name_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(nameLabel, gridBagConstraints);

		urlText.setPreferredSize(new java.awt.Dimension(150, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(urlText, gridBagConstraints);
		nameText.setPreferredSize(new java.awt.Dimension(150, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(nameText, gridBagConstraints);
		// The four octet fields sit in one centred row separated by dot labels, with no horizontal
		// gap between them.
		jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

		ip1Text.setPreferredSize(new java.awt.Dimension(40, 19));
		// Each octet field routes typed keys to keyTyped so that a typed dot jumps to the next
		// octet.
		ip1Text.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {
				AccessPointConfigPanel.this.keyTyped(evt);
			}
		});
		jPanel3.add(ip1Text);
		jLabel5.setText(".");
		jPanel3.add(jLabel5);
		ip2Text.setPreferredSize(new java.awt.Dimension(40, 19));
		ip2Text.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {
				AccessPointConfigPanel.this.keyTyped(evt);
			}
		});
		jPanel3.add(ip2Text);
		jLabel6.setText(".");
		jPanel3.add(jLabel6);
		ip3Text.setPreferredSize(new java.awt.Dimension(40, 19));
		ip3Text.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {
				AccessPointConfigPanel.this.keyTyped(evt);
			}
		});
		jPanel3.add(ip3Text);
		jLabel7.setText(".");
		jPanel3.add(jLabel7);
		ip4Text.setPreferredSize(new java.awt.Dimension(40, 19));
		ip4Text.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {
				AccessPointConfigPanel.this.keyTyped(evt);
			}
		});
		jPanel3.add(ip4Text);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(jPanel3, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		jPanel2.add(jPanel5, gridBagConstraints);

		addAp.setText(Utils.getBundleString("Add_Access_Point"));
		addAp.setPreferredSize(new java.awt.Dimension(150, 25));
		addAp.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				addApActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(20, 4, 4, 4);
		jPanel2.add(addAp, gridBagConstraints);
		this.add(jPanel2, BorderLayout.CENTER);

		this.add(status, BorderLayout.SOUTH);

	}

	/**
	 * Opens a web browser on the selected entry; the view row is turned into a model row through
	 * the sorter so that a sorted table still points at the right entry.
	 */
	private void configureApActionPerformed(ActionEvent evt) {
		int selected = accessPointPanel.getTable().getSelectedRow();
		if (selected < 0) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Select_an_Access_Point_to_configure."), Utils.getBundleString("No_AP_selected"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		selected = accessPointPanel.getSorter().modelIndex(selected);
		// Column 1 of the model holds the dotted address built by insertToStringArray, so the
		// match below compares it with each entry's address rendered the same way.
		String selectedItem = accessPointTableModel.getValueAt(selected, 1).toString();
		for (int ip : newMap.keySet()) {
			ThirdPartyApConfig apConfig = newMap.get(ip);
			String name = apConfig.getName();
			String url = apConfig.getUrl();
			String type = apConfig.isManualEntry() ? "M" : "A";
			String ipAddressStr = RenratorIpAddress.getIpAddressString(apConfig.getIpAddress());
			String httpStr = name + " (" + ipAddressStr + ") " + " (" + url + ") " + " (" + type + ") ";
			String command = (!url.equals(null) && !url.trim().equals("")) ? url :ipAddressStr;
			try {
				if (selectedItem.equals(ipAddressStr)) {
					// The wait cursor covers the launch call plus a fixed two-second pause before
					// the normal cursor returns.
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					RenratorUtil.launchWebBrowser(command);
					Thread.sleep(2000);
					setCursor(Cursor.getDefaultCursor());

				}
			} catch (Exception e) {
				// Any failure, including an interrupted sleep, shows one error dialog, and the
				// loop then goes on through the remaining entries.
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Error_in_Launching_Web_Browser"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
			}
		}

	}

	private void removeAllButtonActionPerformed(ActionEvent evt) {
		// Moves every loaded entry into removeMap and empties the working set; unlike single
		// removal it does not check isManualEntry, so auto-discovered entries are dropped too.
		// Entries added this session and not yet saved vanish without a trace because they were
		// never in originalMap.
		removeMap.putAll(originalMap);
		newMap.clear();
		updateAccessPointTable();
		clearAddSettings();
		try {
            // The server log call is best effort: a RemoteException is only written to the debug
            // log and the local change stands.
            NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "All 3rd party access points removed");
        } catch (RemoteException re){
            Debug.error(re.detail);
    	}
	}

	private void removeButtonActionPerformed(ActionEvent evt) {
		int selected = accessPointPanel.getTable().getSelectedRow();

		if (selected < 0) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Select_an_Access_Point_to_delete"), Utils.getBundleString("No_AP_selected"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		selected = accessPointPanel.getSorter().modelIndex(selected);
		// Column 0 holds the name, so removal matches by name, and the loop acts on the first
		// entry whose name matches.
		String selectedItem = accessPointTableModel.getValueAt(selected, 0).toString();

		Collection<ThirdPartyApConfig> col = newMap.values();

		for (ThirdPartyApConfig apConfig : col) {
			String name = apConfig.getName();
			String url = apConfig.getUrl();
			int ip = apConfig.getIpAddress();
			String type = apConfig.isManualEntry() ? "M" : "A";

			String ipStr = RenratorIpAddress.getIpAddressString(ip);
			String httpStr = name + " (" + ipStr + ") " + " (" + url + ") " + " (" + type + ") ";

			if (selectedItem.equals(name)) {
				// Auto-discovered entries are refused here, and the table is not refreshed because
				// the method returns before that step.
				if (!apConfig.isManualEntry()) {
					JOptionPane.showMessageDialog(this, Utils.getBundleString("This_is_an_Auto_Discovered_Access_Point._It_cannot_be_deleted."), Utils.getBundleString("Auto_Discovered_AP"), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// Removing from newMap while iterating its values view works only because the
				// break just after ends the loop before the iterator is used again.
				ThirdPartyApConfig cfg = newMap.remove(ip);
				// Only loaded entries are remembered in removeMap; an entry added and removed in
				// the same session leaves nothing behind, so doOk neither adds nor removes it.
				if (originalMap.containsKey(ip))
					removeMap.put(ip,cfg);
				
				try {
	                NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "3rd party access point " + name + " " + ip + " removed");
	            } catch (RemoteException re){
	                Debug.error(re.detail);
	        	}
				break;
			}

		}
		// The table is rebuilt and the form reset even when no name matched.
		updateAccessPointTable();
		clearAddSettings();

	}

	private void addApActionPerformed(ActionEvent evt) {
		// All four octets must pass the checks before anything is read, so getApIpAddressFromGui
		// below parses the same text that already passed.
		if (!verifyIpAddress()) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_IP_Address"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		int ipAddress = getApIpAddressFromGui();
		String name = getApNameFromGui();
		String url = getApUrlFromGui();
		if(url.equals(null) || url.trim().equals(""))
		{
			url="https://"+getApIpAdressString();
		}

		
		NodeSysConfig nodeSysConfig = parentNode.getNodeSysConfig();
		int nodeIp =parentNode.getNodeIp();
		
		if (!name.equals(null) && !name.equals("")) {
			
			// An address whose loaded entry was removed in this session is refused here, so
			// removeMap and newMap never hold the same address at once.
			if(removeMap.containsKey(ipAddress)) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Access_Point_with_same_IP_removed"), Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			    return;
			}
			
			// The working set must stay unique by both address and name; the first clash on either
			// ends the add with a message.
			for (Integer ip : newMap.keySet()) {
				int oldIp = ip;
				ThirdPartyApConfig oldApConfig = newMap.get(ip);
				String oldName = oldApConfig.getName();
				if (oldIp == ipAddress) {
					JOptionPane.showMessageDialog(this, Utils.getBundleString("Access_Point_with_same_IP"), Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				if (oldName.equals(name)) {
					JOptionPane.showMessageDialog(this, Utils.getBundleString("Access_Point_with_same_name"), Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
			
			// New entries are marked manual with add flag 1 and carry the parent node's IP; they
			// live only in newMap until doOk copies them into apCollection.
			ThirdPartyApConfig ap = new ThirdPartyApConfig();
			ap.setAddFlag((byte) 1);
			ap.setIpAddress(ipAddress);
			ap.setName(name);
			ap.setUrl(url);
			ap.setManualEntry(true);
			ap.setNodeIpAddress(nodeIp);
			newMap.put(ipAddress, ap);

			
			updateAccessPointTable();
			clearAddSettings();
		} else {
			// An empty name leaves the form as typed so the user can correct it.
			JOptionPane.showMessageDialog(this,Utils.getBundleString("Access_Point_name_cannot_be_blank._Please_enter_a_name."), Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
		}

	}

	/**
	 * Builds one table row per working-set entry in HashMap iteration order, so rows need not
	 * follow the order entries were added; an empty map gives a zero-row array. Columns are name,
	 * dotted address, URL and Manual or Auto, and the button handlers read columns 0 and 1 by
	 * position.
	 */
	public String[][] insertToStringArray() {
		int size = newMap.size();
		String[][] apArray = new String[size][4];
		int i = 0;
		for (ThirdPartyApConfig apc : newMap.values()) {
			apArray[i][0] = apc.getName();
			apArray[i][1] = RenratorIpAddress.getIpAddressString(apc.getIpAddress());
			apArray[i][2] = apc.getUrl();
			apArray[i][3] = apc.isManualEntry() ? "Manual" : "Auto";
			i++;
		}
		return apArray;
	}

	/**
	 * Empties the name, URL and octet fields, then recounts manual entries in the working set:
	 * with 0 to 3 the form is enabled, with 4 or more it is disabled, so after a fourth manual
	 * entry is added no fifth can be typed until one is removed.
	 */
	private void clearAddSettings() {
		nameText.setText("");
		urlText.setText("");
		for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
			JTextField tf = fieldArray[i];
			tf.setText("");
		}

		int manualApCount = 0;

		for (ThirdPartyApConfig config : newMap.values()) {
			if (config.isManualEntry())
				manualApCount++;
		}

		if (manualApCount < 4)
			enableUserEntry(true);
		else
			enableUserEntry(false);
	}

	/**
	 * Toggles every input of the add form and its button together; the table and the remove
	 * buttons stay usable so a manual entry can still be removed.
	 */
	public void enableUserEntry(boolean enabled) {
		urlText.setEnabled(enabled);
		ip1Text.setEnabled(enabled);
		ip2Text.setEnabled(enabled);
		ip3Text.setEnabled(enabled);
		ip4Text.setEnabled(enabled);
		nameText.setEnabled(enabled);
		addAp.setEnabled(enabled);
	}

	/**
	 * Pushes a fresh snapshot of newMap into the model and tells the table its data changed.
	 */
	public void updateAccessPointTable() {
		accessPointTableModel.updateTable(insertToStringArray());
		accessPointTableModel.fireTableDataChanged();
	}

	/**
	 * The shared listener goes on the first three octet fields only; the URL gets a filter of size
	 * 65, each octet a filter of size 3 with a digits pattern, and the name a filter of size 33.
	 */
	public void addValidation() {
		RenratorDocumentListener ipDoc = new RenratorDocumentListener(fieldArray, (FIELD_ARRAY_SIZE - 1));
		AbstractDocument apUrl = (AbstractDocument) (urlText).getDocument();
		apUrl.setDocumentFilter(new DocumentSizeFilter(65));

		AbstractDocument apIp1 = (AbstractDocument) (ip1Text).getDocument();
		apIp1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		apIp1.addDocumentListener(ipDoc);

		AbstractDocument apIp2 = (AbstractDocument) (ip2Text).getDocument();
		apIp2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		apIp2.addDocumentListener(ipDoc);

		AbstractDocument apIp3 = (AbstractDocument) (ip3Text).getDocument();
		apIp3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		apIp3.addDocumentListener(ipDoc);

		AbstractDocument apIp4 = (AbstractDocument) (ip4Text).getDocument();
		apIp4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

		AbstractDocument apName = (AbstractDocument) (nameText).getDocument();
		apName.setDocumentFilter(new DocumentSizeFilter(33));

	}

	private boolean verifyIpAddress() {
		for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
			try {
				JTextField tf = fieldArray[i];
				String tfName = tf.getName();
				int minValue = 0;
				int maxValue = 255;
				if (tfName != null && tfName.equals("firstOctet")) {
					minValue = 3;
					maxValue = 223;
				} else if (tfName != null && tfName.equals("lastOctet")) {
					minValue = 1;
					maxValue = 254;

				}
				if (Integer.parseInt(tf.getText()) > maxValue || Integer.parseInt(tf.getText()) < minValue) {
					return false;
				}
			} catch (NumberFormatException e) {
				return false;
			}
		}
		int ipAddress = -1;

		try {
			String ipAddressString = (ip1Text).getText().concat("." + (ip2Text).getText()).concat("." + (ip3Text).getText()).concat("." + (ip4Text).getText());
			ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
			return true;
		} catch (Exception e) {
			Debug.error(e);
			return false;
		}

	}

	/**
	 * A typed dot in octet 1, 2 or 3 moves focus to the next octet, selects its text so typing
	 * replaces it, and is consumed so the dot never enters the field; in the fourth field the loop
	 * finds no match and the key passes on to the field's document filter.
	 */
	private void keyTyped(KeyEvent evt) {
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			for (int i = 0; i < 3; i++) {
				if (source == fieldArray[i]) {
					fieldArray[i + 1].requestFocus();
					fieldArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}

	/**
	 * Joins the four fields without checking them, so callers should run verifyIpAddress first.
	 */
	public int getApIpAddressFromGui() {
		String ipAddressString = (ip1Text).getText().concat("." + (ip2Text).getText()).concat("." + (ip3Text).getText()).concat("." + (ip4Text).getText());
		return RenratorIpAddress.getIpAddress(ipAddressString);
	}

	/**
	 * Round-trips the typed text through the integer form to get the address as RenratorIpAddress
	 * renders it.
	 */
	public String getApIpAdressString() {
		return RenratorIpAddress.getIpAddressString(getApIpAddressFromGui());
	}

	public String getApUrlFromGui() {
		return urlText.getText();
	}

	public String getApNameFromGui() {
		return nameText.getText();
	}

	// ****** ConfigPanel Interface Implementation **************

	public void doCancel(Object o) {
		
	}

	public boolean doOk(Object o) {
		ConfigDialog configDialog = (ConfigDialog)Utils.getDialog(this);
		// Saving stops when ConfigDialog.checkMeshwideNodesDown returns false, and the node is
		// left untouched.
		if(!(ConfigDialog.checkMeshwideNodesDown(currentMeshId)))
			 return false;
		
		// For every node in the mesh, each configured address is compared with each address added
		// this session, meaning present in newMap but not in originalMap; one match shows the
		// conflict and aborts the whole save. Loaded addresses are skipped, so entries already
		// held here do not count as conflicts.
		if (this.nmsNodeCollection != null) {
			for (NmsNode nmsNode : this.nmsNodeCollection.values()) {
					ArrayList<ThirdPartyApConfig> apConfigList = nmsNode.getNodeSysConfig().get3rdPartyApConfig();
					for (int i = 0; i < apConfigList.size(); i++) {
						ThirdPartyApConfig apc = apConfigList.get(i);
						int configuredIp = apc.getIpAddress();
						for (int newMapIp : newMap.keySet()) {
							if ((originalMap.get(newMapIp) == null) && (configuredIp == newMapIp)) {
								JOptionPane.showMessageDialog(this, Utils.getBundleString("Access_Point") +  " " + RenratorIpAddress.getIpAddressString(configuredIp) + " " + Utils.getBundleString("cannot_be_added.") + "\n" + Utils.getBundleString("Another_Access_Point_with_same_IP_has_already_been_configured_in_the_Mesh."), Utils.getBundleString("AP_Configuration_Conflict"), JOptionPane.ERROR_MESSAGE);
								return false;
							}
						}
					}
			}
		}
			
		// The diff runs over both maps: an original missing from newMap is marked with flag 0, and
		// a working entry missing from originalMap is appended with flag 1; entries present in
		// both stay as they are. The edited list is then written back, and config and configMeshId
		// are set, which come from AbstractConfigPanel because this class does not declare them.
		NodeSysConfig nodeSysConfig = parentNode.getNodeSysConfig();
		//addFlag is set to 0 when removing from apCollection
		for (int ip : originalMap.keySet())
			if (newMap.get(ip) == null)
				removeFromApConfigArrayList(ip);
		//addFlag is set to 1 when adding to apCollection
		for (int ip : newMap.keySet()) 
			if (originalMap.get(ip) == null)
				addToApConfigArrayList(ip);

		nodeSysConfig.set3rdPartyApConfig(apCollection);
		config = this.parentNode;
		configMeshId = currentMeshId;

		try {
            NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "3rd party access point config save");
        } catch (RemoteException re){
            Debug.error(re.detail);
    	}
		return true;
	}
	
	/**
	 * Sets add flag 1 on the newMap entry and appends it to the list to be saved.
	 */
	private void addToApConfigArrayList(int ip) {
		ThirdPartyApConfig apCo = newMap.get(ip);
		apCo.setAddFlag((byte)1);
		apCollection.add(apCo);
		
	}

	/**
	 * Takes the entry out of the list and appends it again with add flag 0, so removed entries end
	 * up after the kept ones and stay in the list as removal markers. The object is the one
	 * initdata stored in both maps.
	 */
	private void removeFromApConfigArrayList(int ip) {
		ThirdPartyApConfig apCo = originalMap.get(ip);
	apCollection.remove(apCo);
		apCo.setAddFlag((byte)0);
		apCollection.add(apCo);
	}

	private void initdata() {
		apCollection= parentNode.getNodeSysConfig().get3rdPartyApConfig();
		int size = apCollection.size();
		accessPointTable=new String[size][4];
		int manualApCount=0;
		for(int i=0;i<apCollection.size();i++)
		{
			ThirdPartyApConfig config = apCollection.get(i);
			int ip = config.getIpAddress();
			String url = config.getUrl();
			String name = config.getName();
			String apType = config.isManualEntry() ? "Manual" : "Auto";
			String ipStr = RenratorIpAddress.getIpAddressString(ip);
			newMap.put(ip, config);
			originalMap.put(ip, config);
			if(config.isManualEntry())
			manualApCount++;
		
		    accessPointTable[i][0]=name;
		    accessPointTable[i][1]=ipStr;
		    accessPointTable[i][2]=url;
		    accessPointTable[i][3]=apType;
		    
		}
		
		// The first table comes from this list-ordered array; later refreshes use newMap order
		// through insertToStringArray.
		accessPointTableModel= new AccessPointTableModel(accessPointTable);
		accessPointPanel = new RenratorJTablePanel(accessPointTableModel);
		
		jPanel6.add(accessPointPanel);
		jTable1 = accessPointPanel.getTable();
		// Exactly four loaded manual entries disable the form at start; clearAddSettings later
		// uses a fewer-than-four test.
		if(manualApCount==4)
		enableUserEntry(false);
			
		status.setText(Utils.getBundleString("Maximum_of_4_Access_Points_can_be_manually_configured."));
	}
	
	/**
	 * Mesh id read at construction; used for the node collection lookup and in doOk for the
	 * down-node check and the saved configMeshId.
	 */
	private int currentMeshId;
	
	/**
	 * One field per byte of the four-part address.
	 */
	private final int FIELD_ARRAY_SIZE = 4; // ip field array
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
	

	// Variables declaration - do not modify
	private ArrayList<ThirdPartyApConfig> apCollection = new ArrayList<ThirdPartyApConfig>();
	private NmsNodeCollection nmsNodeCollection=null;
	private ThirdPartyApConfig apConfig = new ThirdPartyApConfig();
	private ThirdPartyApConfig curretntApConfig = new ThirdPartyApConfig();
	/**
	 * Working set of entries keyed by integer address; every handler edits this map and table
	 * refreshes read it.
	 */
	private HashMap<Integer, ThirdPartyApConfig> newMap = new HashMap<Integer, ThirdPartyApConfig>(); // new map
	/**
	 * Snapshot of the loaded entries, filled only in initdata; doOk diffs newMap against it.
	 */
	private HashMap<Integer, ThirdPartyApConfig> originalMap= new HashMap<Integer, ThirdPartyApConfig>(); // original map
	/**
	 * Loaded entries deleted this session; it blocks re-adding the same address in
	 * addApActionPerformed and is not read by doOk.
	 */
	private HashMap<Integer, ThirdPartyApConfig> removeMap = new HashMap<Integer, ThirdPartyApConfig>(); // removed original entries
	/**
	 * Node whose system config is read in initdata and written back in doOk.
	 */
	private NmsNode parentNode;
	private RenratorJTablePanel accessPointPanel;
	private String[][] accessPointTable;
	private AccessPointTableModel accessPointTableModel;

	private JButton addAp;
	private JLabel apLabel;
	private JButton configureAp;
	private JTextField ip1Text;
	private JTextField ip2Text;
	private JTextField ip3Text;
	private JTextField ip4Text;
	private JLabel ipLabel;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JTable jTable1;
	private JLabel nameLabel;
	private JTextField nameText;
	private JButton removeAllButton;
	private JPanel removeBtnPanel;
	private JButton removeButton;
	private JLabel status;
	private JLabel urlLabel;
	private JTextField urlText;
	// End of variables declaration


}
