/*
 * Edits the walled-garden list of domain names or IP addresses held by a UrlRedirection object.
 * The constructor builds the Swing form, attaches a character filter to the entry field, then
 * loads the object's non-empty, distinct names into a sorted list model shown by the list. Add
 * checks the typed entry against the selected radio button, against existing entries and against a
 * 32-entry cap before inserting it, while Remove and Remove All edit the model directly. Only doOk
 * writes the model back, packed into a fixed array of 32 strings padded with empty strings.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.tlv.data.UrlRedirection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class WalledGardenDomainPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * macListModel is the working copy behind the list; every add and remove edits it, and
	 * urlRedirection is left unchanged until doOk.
	 */
	private SortedListModel macListModel, originalListModel;
	private UrlRedirection urlRedirection;
	private ArrayList<String> newDnsUrlList = new ArrayList<String>();

	/**
	 * The order matters: the model must exist before initComponents hands it to the list, the text
	 * field must exist before addValidation reaches its document, and initData fills the model
	 * only after both.
	 */
	public WalledGardenDomainPanel(UrlRedirection urlRedirection) {
		this.urlRedirection = urlRedirection;
		macListModel = new SortedListModel();
		initComponents();
		addValidation();
		initData();
	}

	private void addValidation() {
		AbstractDocument domainDoc = (AbstractDocument) domainTextField.getDocument();
		// The filter is given 0x3F (63) and a pattern of letters, digits, hyphen and dot, and
		// applies to every edit of the field.
		domainDoc.setDocumentFilter(new DocumentSizeFilter(0x3F, "[a-zA-Z0-9\\-\\.]+"));
	}

	private void initData() {
		// The stored array is copied into a fresh list, replacing the one created at field
		// initialisation.
		newDnsUrlList = new ArrayList<String>(Arrays.asList(urlRedirection.getDnsNameUrl()));
		for (String dnsUrl : newDnsUrlList) {
			// doOk pads unused slots with empty strings, so this test keeps those padding slots
			// out of the list when a saved object is reopened; repeated names are loaded once.
			if (dnsUrl != null && dnsUrl.length() > 0 && !macListModel.contains(dnsUrl)) {
				macListModel.addElement(dnsUrl);
			}
		}
	}

	/**
	 * Returns false after showing one error dialog for the first rule broken: empty input, bad IP
	 * or name for the selected mode, or an entry already in the list.
	 */
	private boolean isValidSecurityInput() {
		String domainString = domainTextField.getText().trim();
		if (domainString == null || domainString.trim().equals("")) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_enter_a_domain_url"), ApGuiUtils
					.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		} else {
			// The radio group decides the check: IP mode uses the IP validator, and any exception
			// from it, or a false result, gives the same error.
			if (domainIpRadioButton.isSelected()) {
				// we got an IP
				try {
					if (!domainString.trim().equals("")) {
						if (!RenratorUtil.validateIpAddrString(domainString, false)) {
							throw new Exception("bad ip");
						}
					}
				} catch (Exception e) {
					JOptionPane.showMessageDialog(this,
							ApGuiUtils.getBundleString("Invalid_Domain_IP_address"), ApGuiUtils
									.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} else {
				// we got a name
				String pattern = "(^http(s{0,1})://|^)[a-zA-Z0-9_/\\-\\.]{3}+\\.([A-Za-z0-9/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*[.][a-zA-Z]{2,}$";
				Pattern url = Pattern.compile(pattern);
				Matcher matcher = url.matcher(domainString);
				// The "www" test runs before the pattern, and both failures show the same message.
				if (!domainString.contains("www")) {
					JOptionPane
							.showMessageDialog(
									this,
									ApGuiUtils
											.getBundleString("Invalid_Domain_Name._Please_enter_a_valid_Domain_Name_with_www_e.g.www.domainname.com"), ApGuiUtils
											.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return false;
				} else if (domainString.contains("..") || !matcher.matches()) {
					JOptionPane
							.showMessageDialog(
									this,
									ApGuiUtils
											.getBundleString("Invalid_Domain_Name._Please_enter_a_valid_Domain_Name_with_www_e.g.www.domainname.com"), ApGuiUtils
											.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			// Duplicates are checked only after the format checks, so a malformed entry never
			// reaches this test.
			if (macListModel.contains(domainString)) {
				JOptionPane.showMessageDialog(this,
						ApGuiUtils.getBundleString("Domain_already_exists._Please_enter_a_new_domainIP"), ApGuiUtils
								.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}
	}

	/**
	 * Places the list, its label and the remove buttons in the centre, and the entry form with its
	 * radio buttons and Add button along the bottom.
	 */
	private void initComponents() {

		buttonGroup1 = new ButtonGroup();
		jPanel4 = new JPanel();
		dnsUrlListLabel = new JLabel();
		jScrollPane1 = new JScrollPane();
		dnsUrlList = new JList<String>();
		jPanel2 = new JPanel();
		jPanel7 = new JPanel();
		removeButton = new JButton();
		removeAllButton = new JButton();
		addNewDomainPanel = new JPanel();
		domainLabel = new JLabel();
		domainTextField = new JTextField();
		domainButtonPanel = new JPanel();
		domainNameRadioButton = new JRadioButton();
		domainIpRadioButton = new JRadioButton();
		buttonPanel = new JPanel();
		addDomainButton = new JButton();

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setPreferredSize(new Dimension(423, 283));
		setLayout(new BorderLayout(0, 5));

		jPanel4.setLayout(new BorderLayout());

		dnsUrlListLabel.setText(ApGuiUtils.getBundleString("Url_Dns_List"));
		jPanel4.add(dnsUrlListLabel, BorderLayout.NORTH);

		jScrollPane1.setMinimumSize(new Dimension(150, 80));

		dnsUrlList.setModel(macListModel);
		dnsUrlList.setMinimumSize(new Dimension(150, 80));
		// A prototype value makes the list size every cell from this one string instead of
		// measuring each entry.
		dnsUrlList.setPrototypeCellValue("88:88:88:88:88:88:88:88:88");
		dnsUrlList.setVisibleRowCount(6);
		jScrollPane1.setViewportView(dnsUrlList);

		jPanel4.add(jScrollPane1, BorderLayout.CENTER);

		jPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jPanel2.setLayout(new BorderLayout());

		// Zero rows and one column stack the two remove buttons vertically at the bottom of the
		// east panel.
		jPanel7.setLayout(new GridLayout(0, 1));

		removeButton.setText(Utils.getBundleString("Remove"));
		removeButton.setToolTipText(Utils.getBundleString("Delete_selected_domains."));
		removeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				removeButtonremoveMac(evt);
			}
		});
		jPanel7.add(removeButton);

		removeAllButton.setText(Utils.getBundleString("Remove_All"));
		removeAllButton.setToolTipText(Utils.getBundleString("Delete_all_domains"));
		removeAllButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				removeAllButtonremoveAllMacs(evt);
			}
		});
		jPanel7.add(removeAllButton);

		jPanel2.add(jPanel7, BorderLayout.SOUTH);
		jPanel4.add(jPanel2, BorderLayout.EAST);

		add(jPanel4, BorderLayout.CENTER);

		addNewDomainPanel.setLayout(new GridBagLayout());

		// These labels come straight from the resource bundle, unlike the others, which go through
		// the helper lookups.
		ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/ap/client/util/ApGuiResources");

		domainLabel.setText(bundle.getString("Add_Domain_:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		addNewDomainPanel.add(domainLabel, gridBagConstraints);

		domainTextField.setColumns(20);
		domainTextField.setToolTipText("Walled garden domain name or IP address(e.g.www.domainname.com)");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		addNewDomainPanel.add(domainTextField, gridBagConstraints);

		domainButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));

		// The group keeps the two modes exclusive; name mode is selected by default, so name
		// validation applies until IP is chosen.
		buttonGroup1.add(domainNameRadioButton);
		domainNameRadioButton.setSelected(true);
		domainNameRadioButton.setText(bundle.getString("Domain_Name"));
		domainNameRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		domainButtonPanel.add(domainNameRadioButton);

		buttonGroup1.add(domainIpRadioButton);

		domainIpRadioButton.setText(bundle.getString("IP_Address"));
		domainIpRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		domainIpRadioButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				domainIpRadioButtonActionPerformed(evt);
			}
		});
		domainButtonPanel.add(domainIpRadioButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		addNewDomainPanel.add(domainButtonPanel, gridBagConstraints);

		buttonPanel.setLayout(new GridBagLayout());

		addDomainButton.setText(bundle.getString("Add"));
		addDomainButton.setToolTipText("Only maximum of 32 domains are allowed to Add");
		addDomainButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				addDomainButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		buttonPanel.add(addDomainButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Row 2 puts the Add button below the radio-button row at gridy 1.
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		addNewDomainPanel.add(buttonPanel, gridBagConstraints);

		add(addNewDomainPanel, BorderLayout.SOUTH);
	}

	/**
	 * Removes entries by value, one per selected item; with no selection the array is empty and
	 * nothing changes.
	 */
	private void removeButtonremoveMac(ActionEvent evt) {
		Object dnsUrl[] = dnsUrlList.getSelectedValues();
		for (int i = 0; i < dnsUrl.length; i++) {
			macListModel.removeElement(dnsUrl[i]);

		}
	}

	/**
	 * Clears only the model; the stored names are replaced when doOk runs, or kept if the dialog
	 * is cancelled.
	 */
	private void removeAllButtonremoveAllMacs(ActionEvent evt) {
		macListModel.removeAllElements();
	}

	private void doClearFields() {
		domainTextField.setText("");
	}

	/**
	 * Validation runs first, then the cap, so an invalid entry never counts toward the limit or
	 * reaches the model.
	 */
	private void addDomainButtonActionPerformed(ActionEvent evt) {
		String domainString = domainTextField.getText();
		int urlSize = 0;
		if (!isValidSecurityInput())
			return;
		// Counts entries whose string form is non-empty; the string concatenation also turns a
		// null entry into text rather than throwing.
		for (int j = 0; j < macListModel.size(); j++) {
			String str = "" + macListModel.get(j);
			if (str.length() > 0) {
				urlSize++;
			}
		}
		// The cap matches the 32 slots doOk writes. With 32 entries urlSize is 32, the add is
		// refused and the field is cleared; with 31 the new entry becomes the 32nd.
		if (urlSize >= 32) {
			JOptionPane.showMessageDialog(this, ApGuiUtils
					.getBundleString("Only_maximum_of_32_domains_are_allowed_to_Add"), ApGuiUtils
					.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			domainTextField.setText("");
			return;
		} else {
			macListModel.addElement(domainString);
			doClearFields();
		}
	}

	private void domainIpRadioButtonActionPerformed(ActionEvent evt) {
	}

	private javax.swing.JButton addDomainButton;
	private javax.swing.JPanel addNewDomainPanel;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JList dnsUrlList;
	private javax.swing.JLabel dnsUrlListLabel;
	private javax.swing.JPanel domainButtonPanel;
	private javax.swing.JRadioButton domainIpRadioButton;
	private javax.swing.JLabel domainLabel;
	private javax.swing.JRadioButton domainNameRadioButton;
	private javax.swing.JTextField domainTextField;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JButton removeAllButton;
	private javax.swing.JButton removeButton;

	/**
	 * Always returns true; entries are written in the model's sorted order.
	 */
	@Override
	public boolean doOk(Object o) {
		// 32 slots, unused ones left empty
		String[] dnsArray = new String[0x20];
		// Pre-filling every slot with "" means unused slots are empty strings rather than null,
		// which initData then skips on reload.
		for (int i = 0; i < dnsArray.length; i++) {
			dnsArray[i] = "";
		}
		// Each model entry i goes to slot i; Add's 32-entry cap keeps the index inside the array.
		for (int i = 0; i < macListModel.size(); i++) {
			dnsArray[i] = "" + macListModel.get(i);
		}
		urlRedirection.setDnsNameUrl(dnsArray);
		return true;
	}

	/**
	 * Leaves urlRedirection as it was, so list edits made in the panel are not applied.
	 */
	@Override
	public void doCancel(Object o) {
	}

}
