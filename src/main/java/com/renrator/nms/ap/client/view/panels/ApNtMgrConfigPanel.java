/*
 * Lets a user edit one access point's management-server settings (server IPv4 address, port,
 * password, and hidden protocol and keep-alive values) and write them back into that node's system
 * configuration. The constructor fetches the node from the remote collection, builds the Swing
 * form, maps the four octet fields into fieldArray, loads the current values into the widgets, and
 * only then installs input filters. While the user types, a period in an octet field moves focus
 * to the next octet through fieldArray. On confirmation, doOk checks the octets and the password.
 * Only when every check passes does it copy all values into the node's configuration and store it,
 * with the current mesh id, in the inherited config and configMeshId fields.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ParseUtils;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class ApNtMgrConfigPanel extends AbstractConfigPanel implements ApTlvConstants {
	/**
	 * The node this panel edits, looked up once in the constructor and held per instance.
	 */
	private ApNode panelNode;

	/**
	 * Mesh id used for the remote collection lookup in the constructor; nothing in this class
	 * assigns it, so it stays 0.
	 */
	private int currentMeshId = 0;

	/**
	 * Supplies the AP serial number that selects panelNode from the collection.
	 */
	private NodeApInfo nodeApInfo = null;

	/**
	 * Remote collection fetched once in the constructor; it serves only as the source of
	 * panelNode.
	 */
	private ApNodeCollection apNodeCollection = null;

	/**
	 * Builds no components and loads no node; initComponents and initData run only from the
	 * NodeApInfo constructor.
	 */
	public ApNtMgrConfigPanel() {

	}

	public ApNtMgrConfigPanel(NodeApInfo nai) {
		nodeApInfo = nai;

		// If the lookup throws, the exception is only logged and construction continues with the
		// steps below.
		try {
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			panelNode = apNodeCollection.getApNode(nodeApInfo
					.getApSerialNoInt());
		} catch (Exception e) {
			Debug.error(e);
		}

		// Order matters: createFieldArray reads ip1..ip4, which exist only after initComponents.
		// addValidation runs after initData, so the initial setText calls pass through no document
		// filter and fire no shared document listener.
		initComponents();
		createFieldArray();
		initData();
		addValidation();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		ipPanel = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		ntipSettingLabel = new javax.swing.JLabel();
		ipAddrSettingPanel = new javax.swing.JPanel();
		ip1 = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		ip2 = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		ip3 = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		ip4 = new javax.swing.JTextField();
		ntportLable = new javax.swing.JLabel();
		ntPassword = new javax.swing.JLabel();
		ntProtocol = new javax.swing.JLabel();
		protocolComboBox1 = new javax.swing.JComboBox<>();
		pwdPasswordField = new javax.swing.JPasswordField();
		port = new javax.swing.JTextField();
		keepAlivePanel = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		secondaryDnsLabel = new javax.swing.JLabel();
		primaryDnsLabel = new javax.swing.JLabel();
		maskSettingPanel2 = new javax.swing.JPanel();
		keepalivetimeout = new javax.swing.JTextField();
		jLabel6 = new javax.swing.JLabel();
		ipAddrSettingPanel1 = new javax.swing.JPanel();
		keepaliveInterval = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();

		// Two titled panels stack vertically, the server panel first and the keep-alive panel
		// below it.
		setLayout(new javax.swing.BoxLayout(this,
				javax.swing.BoxLayout.Y_AXIS));

		ipPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder( ApGuiUtils.getBundleString("Nt_Mgr_Server_Settings")));
		ipPanel.setMinimumSize(new java.awt.Dimension(500, 200));
		ipPanel.setPreferredSize(new java.awt.Dimension(500, 200));
		ipPanel.setLayout(new java.awt.BorderLayout());

		jPanel4.setLayout(new java.awt.GridBagLayout());

		ntipSettingLabel.setText( ApGuiUtils.getBundleString("IP_Address_:"));
		// Server grid: column 0 holds right-anchored labels and column 1 the inputs; the rows are
		// IP (0), port (1), password (2) and protocol (3).
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(ntipSettingLabel, gridBagConstraints);

		ipAddrSettingPanel.setLayout(new java.awt.GridBagLayout());

		ip1.setMinimumSize(new java.awt.Dimension(37, 19));
		// verifyIpAddresses picks the first-octet range by matching this exact name, so changing
		// it would give ip1 the general 0-255 range.
		ip1.setName("firstOctet"); // NOI18N
		ip1.setPreferredSize(new java.awt.Dimension(37, 19));
		// ip1, ip2 and ip3 get a key listener for period-to-advance; ip4 gets none, so a period
		// typed there is not handled by this class.
		ip1.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				ip1advanceField(evt);
			}
		});
		ipAddrSettingPanel.add(ip1, new java.awt.GridBagConstraints());

		jLabel3.setText(".");
		ipAddrSettingPanel.add(jLabel3, new java.awt.GridBagConstraints());

		ip2.setMinimumSize(new java.awt.Dimension(37, 19));
		ip2.setPreferredSize(new java.awt.Dimension(37, 19));
		ip2.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				ip2advanceField(evt);
			}
		});
		ipAddrSettingPanel.add(ip2, new java.awt.GridBagConstraints());

		jLabel4.setText(".");
		ipAddrSettingPanel.add(jLabel4, new java.awt.GridBagConstraints());

		ip3.setMinimumSize(new java.awt.Dimension(37, 19));
		ip3.setPreferredSize(new java.awt.Dimension(37, 19));
		ip3.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				ip3advanceField(evt);
			}
		});
		ipAddrSettingPanel.add(ip3, new java.awt.GridBagConstraints());

		jLabel5.setText(".");
		ipAddrSettingPanel.add(jLabel5, new java.awt.GridBagConstraints());

		ip4.setMinimumSize(new java.awt.Dimension(37, 19));
		// Matched by name in verifyIpAddresses to apply the last-octet range of 1-254.
		ip4.setName("lastOctet"); // NOI18N
		ip4.setPreferredSize(new java.awt.Dimension(37, 19));
		ipAddrSettingPanel.add(ip4, new java.awt.GridBagConstraints());

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(ipAddrSettingPanel, gridBagConstraints);

		ntportLable.setText(ApGuiUtils.getBundleString("Port_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(ntportLable, gridBagConstraints);

		ntPassword.setText(ApGuiUtils.getBundleString("Password_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(ntPassword, gridBagConstraints);

		ntProtocol.setText(ApGuiUtils.getBundleString("Protocol_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(ntProtocol, gridBagConstraints);

		// ipadx widens the protocol combo by 18 pixels; initData later hides this combo and its
		// label.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.ipadx = 18;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 7);
		jPanel4.add(protocolComboBox1, gridBagConstraints);

		pwdPasswordField.setColumns(10);
		pwdPasswordField.setMinimumSize(new java.awt.Dimension(100, 20));
		pwdPasswordField.setPreferredSize(new java.awt.Dimension(150, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(pwdPasswordField, gridBagConstraints);

		port.setColumns(5);
		port.setMinimumSize(new java.awt.Dimension(37, 19));
		port.setName(""); // NOI18N
		// The action listener delegates to an empty handler, so pressing Enter in the port field
		// has no effect here.
		port.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				portActionPerformed(evt);
			}
		});
		port.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				portadvanceField(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(port, gridBagConstraints);

		ipPanel.add(jPanel4, java.awt.BorderLayout.CENTER);

		add(ipPanel);

		keepAlivePanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder( ApGuiUtils.getBundleString("Keep_alive_cfg_Settings")));
		keepAlivePanel.setMinimumSize(new java.awt.Dimension(500, 200));
		keepAlivePanel.setPreferredSize(new java.awt.Dimension(500, 200));
		keepAlivePanel.setLayout(new java.awt.BorderLayout());

		jPanel2.setLayout(new java.awt.GridBagLayout());

		// secondaryDnsLabel captions the keep-alive timeout in row 1; primaryDnsLabel below
		// captions the interval in row 0.
		secondaryDnsLabel.setText( ApGuiUtils.getBundleString("Keep_Alive_Timeout_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(secondaryDnsLabel, gridBagConstraints);

		primaryDnsLabel.setText( ApGuiUtils.getBundleString("Keep_Alive_Interval_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(primaryDnsLabel, gridBagConstraints);

		maskSettingPanel2.setLayout(new java.awt.GridBagLayout());

		keepalivetimeout.setMinimumSize(new java.awt.Dimension(37, 19));
		keepalivetimeout.setPreferredSize(new java.awt.Dimension(100, 19));
		keepalivetimeout.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keepalivetimeoutadvanceField(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		maskSettingPanel2.add(keepalivetimeout, gridBagConstraints);
		
		// The grid positions are left unset, so the timeout field and this range hint flow left to
		// right within maskSettingPanel2.
		jLabel6.setText( ApGuiUtils.getBundleString("(5-10_Seconds)"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		maskSettingPanel2.add(jLabel6, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(maskSettingPanel2, gridBagConstraints);

		ipAddrSettingPanel1.setLayout(new java.awt.GridBagLayout());

		keepaliveInterval.setMinimumSize(new java.awt.Dimension(37, 19));
		keepaliveInterval.setPreferredSize(new java.awt.Dimension(100, 19));
		keepaliveInterval.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keepaliveIntervaladvanceField(evt);
			}
		});
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		ipAddrSettingPanel1.add(keepaliveInterval, gridBagConstraints);
		
		jLabel2.setText( ApGuiUtils.getBundleString("(1-60_Seconds)"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		ipAddrSettingPanel1.add(jLabel2, gridBagConstraints);
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(ipAddrSettingPanel1, gridBagConstraints);

		keepAlivePanel.add(jPanel2, java.awt.BorderLayout.CENTER);

		add(keepAlivePanel);
	}

	/**
	 * When a period is typed into a non-empty field, finds the source's index in fieldArray and
	 * moves focus to the next entry with its text selected, so new typing replaces it. Consuming
	 * the event keeps the period out of the field. Example: ip1 is index 0, so typing "192." moves
	 * focus to ip2 at index 1. In an empty field the period is left unconsumed.
	 */
	private void ip1advanceField(java.awt.event.KeyEvent evt) {
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();

			// A period in a non-empty field moves focus to the next field.
			if (source.getText().length() < 1)
				return;

			// The bound 19 keeps i + 1 inside the 20-slot array. Slots 4 and up are null and never
			// match a real source.
			for (int i = 0; i < 19; i++) {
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
	 * Same logic as ip1advanceField; ip2 at index 1 advances to ip3 at index 2.
	 */
	private void ip2advanceField(java.awt.event.KeyEvent evt) {
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();

			// A period in a non-empty field moves focus to the next field.
			if (source.getText().length() < 1)
				return;

			for (int i = 0; i < 19; i++) {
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
	 * Same logic as ip1advanceField; ip3 at index 2 advances to ip4, the last octet at index 3.
	 */
	private void ip3advanceField(java.awt.event.KeyEvent evt) {
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();

			// A period in a non-empty field moves focus to the next field.
			if (source.getText().length() < 1)
				return;

			for (int i = 0; i < 19; i++) {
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
	 * The port field is not in fieldArray, so the loop finds no match and the period is neither
	 * consumed nor redirected here.
	 */
	private void portadvanceField(java.awt.event.KeyEvent evt) {
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();

			// A period in a non-empty field moves focus to the next field.
			if (source.getText().length() < 1)
				return;

			for (int i = 0; i < 19; i++) {
				if (source == fieldArray[i]) {
					fieldArray[i + 1].requestFocus();
					fieldArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}

	private void portActionPerformed(java.awt.event.ActionEvent evt) {

	}

	/**
	 * Like portadvanceField: keepalivetimeout is not in fieldArray, so a typed period is not
	 * handled here.
	 */
	private void keepalivetimeoutadvanceField(java.awt.event.KeyEvent evt) {
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();

			// A period in a non-empty field moves focus to the next field.
			if (source.getText().length() < 1)
				return;

			for (int i = 0; i < 19; i++) {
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
	 * Like portadvanceField: keepaliveInterval is not in fieldArray, so a typed period is not
	 * handled here.
	 */
	private void keepaliveIntervaladvanceField(java.awt.event.KeyEvent evt) {
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();

			// A period in a non-empty field moves focus to the next field.
			if (source.getText().length() < 1)
				return;

			for (int i = 0; i < 19; i++) {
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
	 * createFieldArray fills only slots 0-3; the extra capacity keeps the i + 1 index of the
	 * advance loops in bounds.
	 */
	private final int FIELD_ARRAY_SIZE = 20;

	/**
	 * Its order sets the period-advance order and the indices passed to displayVerifyError.
	 * addValidation also hands it to the shared RenratorDocumentListener.
	 */
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];

	/**
	 * These strings are both the combo labels and the protocol encoding: UDP maps to 0 and TCP to
	 * 1 in initData and doOk. Matching is by string equality, so both methods must use these same
	 * constants.
	 */
	private static String UDP_STR = "UDP";
	private static String TCP_STR = "TCP";

	/**
	 * Public bounds, in seconds, for the keep-alive interval, matching the 1-60 hint shown beside
	 * the field.
	 */
	public static final int KEEP_ALIVE_INTERVAL_MIN = 1;
	public static final int KEEP_ALIVE_INTERVAL_MAX = 60;

	/**
	 * Public bounds, in seconds, for the keep-alive timeout, matching the 5-10 hint shown beside
	 * the field.
	 */
	public static final int KEEP_ALIVE_TIMEOUT_MIN = 5;
	public static final int KEEP_ALIVE_TIMEOUT_MAX = 10;

	/**
	 * Must run after initComponents; before that, ip1..ip4 are still null and would be stored as
	 * nulls.
	 */
	private void createFieldArray() {
		fieldArray[0] = ip1;
		fieldArray[1] = ip2;
		fieldArray[2] = ip3;
		fieldArray[3] = ip4;
	}

	/**
	 * Installs a filter on each field's document with a size limit and, for numeric fields, the
	 * digit pattern: octets 3, port 5, keep-alive fields 2, and password 32 with no pattern. The
	 * single docListener, built over fieldArray, is attached only to the four octet documents.
	 */
	private void addValidation() {
		RenratorDocumentListener docListener = new RenratorDocumentListener(
				fieldArray);

		AbstractDocument ip1Doc = (AbstractDocument) ip1.getDocument();
		ip1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip1Doc.addDocumentListener(docListener);

		AbstractDocument ip2Doc = (AbstractDocument) ip2.getDocument();
		ip2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip2Doc.addDocumentListener(docListener);

		AbstractDocument ip3Doc = (AbstractDocument) ip3.getDocument();
		ip3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip3Doc.addDocumentListener(docListener);

		AbstractDocument ip4Doc = (AbstractDocument) ip4.getDocument();
		ip4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip4Doc.addDocumentListener(docListener);

		AbstractDocument portDoc = (AbstractDocument) port.getDocument();
		portDoc.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));

		AbstractDocument passwordDoc = (AbstractDocument) pwdPasswordField.getDocument();
		// Allows up to 32 characters here, but doOk then rejects any password outside 6-9
		// characters.
		passwordDoc.setDocumentFilter(new DocumentSizeFilter(32));

		AbstractDocument keepaliveIntervalDoc = (AbstractDocument) keepaliveInterval.getDocument();
		keepaliveIntervalDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));

		AbstractDocument keepalivetimeoutDoc = (AbstractDocument) keepalivetimeout.getDocument();
		keepalivetimeoutDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));
	}

	private void initData() {
		String ntMgrIp = panelNode.getApSysConfig().getApNtMgrConfig()
				.getNtMgrIpAddress();
		if (ntMgrIp == null)
			ntMgrIp = "0.0.0.0";
		ArrayList<String> ipSegments = ParseUtils.parse(ntMgrIp, ".");
		ip1.setText(ipSegments.get(0));
		ip2.setText(ipSegments.get(1));
		ip3.setText(ipSegments.get(2));
		ip4.setText(ipSegments.get(3));

		// The items are added here rather than in initComponents, so they exist before the
		// selection below.
		protocolComboBox1.addItem(UDP_STR);
		protocolComboBox1.addItem(TCP_STR);

		int protocol = panelNode.getApSysConfig().getApNtMgrConfig()
				.getNtMgrProtocol();

		// A stored protocol of 0 selects UDP; any other value, such as 1 or 2, selects TCP.
		if (protocol == 0) {
			protocolComboBox1.setSelectedItem(UDP_STR);
		} else {
			protocolComboBox1.setSelectedItem(TCP_STR);
		}

		// Numeric values become text by concatenating an empty string, so a port of 5000 shows as
		// "5000".
		port.setText(panelNode.getApSysConfig().getApNtMgrConfig()
				.getNtMgrPort()
				+ "");
		pwdPasswordField.setText(panelNode.getApSysConfig()
				.getApNtMgrConfig().getNtMgrPassword());
		keepaliveInterval.setText(panelNode.getApSysConfig()
				.getApNtMgrConfig().getNtMgrKeepAliveInterval()
				+ "");
		keepalivetimeout.setText(panelNode.getApSysConfig()
				.getApNtMgrConfig().getNtMgrKeepAliveTimeout()
				+ "");
		// The protocol row and keep-alive panel are hidden but still filled. doOk still reads
		// them, so it writes back their loaded values, with the protocol passed through the 0/1
		// mapping.
		ntProtocol.setVisible(false);
		protocolComboBox1.setVisible(false);
		keepAlivePanel.setVisible(false);
	}

	/**
	 * Checks each octet's range, then the assembled address. At the first failure it shows an
	 * error dialog and returns false. Only ip1 and ip4 carry names, so ip2 and ip3 keep the
	 * default 0-255 range.
	 */
	public boolean verifyIpAddresses() {

		for (int i = 0; i < 4; i++) {
			try {
				JTextField tf = fieldArray[i];
				String tfName = tf.getName();

				int minValue = 0;
				int maxValue = 255;
				int invalidValue = -1;

				// Disallow the invalid values for the first and last octets.
				if (tfName != null && tfName.equals("firstOctet")) {
					minValue = 3;
					maxValue = 223;
					invalidValue = 127;
				} else if (tfName != null && tfName.equals("lastOctet")) {
					minValue = 1;
					maxValue = 254;
				}

				// An empty or non-numeric field makes parseInt throw NumberFormatException. That
				// exception is caught below and reported with the same octet index.
				if ((Integer.parseInt(tf.getText()) > maxValue)
						|| (Integer.parseInt(tf.getText()) < minValue)
						|| (Integer.parseInt(tf.getText()) == invalidValue)) {
					displayVerifyError(i);
					return false;
				}
			} catch (NumberFormatException e) {
				displayVerifyError(i);
				return false;
			}
		}

		// Verify the assembled address as a whole
		int ipAddress = -1;
		try {

			String ipAddressString = ip1.getText().concat(
					"." + ip2.getText()).concat(
					"." + ip3.getText()).concat(
					"." + ip4.getText());

			ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);

			if (RenratorUtil.validateIpAddr(ipAddress, false)) {
				return true;
			} else {
				JOptionPane.showMessageDialog(Utils.getDialog(this), Utils
						.getBundleString("Invalid_IP_Address"), ApGuiUtils
						.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), Utils
					.getBundleString("Invalid_IP_Address"), ApGuiUtils
					.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}// end verfiyIPAddress

	/**
	 * The prefix "Local IP Address" is a fixed English string joined to the localized message. Its
	 * only caller, verifyIpAddresses, passes indices 0-3, so the prefix is always set.
	 */
	private void displayVerifyError(int index) {

		String label = "";
		if (index < 4)
			label = new String("Local IP Address");
		JOptionPane.showMessageDialog(Utils.getDialog(this),
				label + " " + Utils.getBundleString("is_invalid."), Utils
						.getBundleString("Input_Error"),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * There is nothing to undo, because doOk changes the node's configuration only after all its
	 * checks pass.
	 */
	@Override
	public void doCancel(Object obj) {
	}// end doCancel

	/**
	 * Validates, then writes. Each failure returns false before any setter runs, so a rejected OK
	 * leaves the stored configuration as it was. An empty interval, timeout or port field fails
	 * without a message; octet, address and password failures show a dialog.
	 */
	@Override
	public boolean doOk(Object obj) {
		String fn = " ApNtMgrConfigPanel :: doOk ";

		// Fetched before validation, but modified only after every check below has passed.
		ApSysConfig apsc = panelNode.getApSysConfig();

		if (!verifyIpAddresses()) {
			return false;
		}

		String ipAddressString = "";
		int ipAddress = 0;

		// Rebuilds the same string that verifyIpAddresses checked, and a conversion failure here
		// aborts with the address dialog. The dotted string, not the int, is what gets saved.
		try {
			ipAddressString = ip1.getText().concat(
					"." + ip2.getText()).concat(
					"." + ip3.getText()).concat(
					"." + ip4.getText());

			ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), Utils
					.getBundleString("Invalid_IP_Address"), ApGuiUtils
					.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		int protocol = 0;

		String protocolString = protocolComboBox1.getSelectedItem()
				.toString();
		// Reverses initData's mapping: TCP gives 1 and anything else gives 0.
		if (protocolString.equals(TCP_STR)) {
			protocol = 1;
		}

		if (keepaliveInterval.getText().toString().equals("")) {
			return false;
		}
		int keepaliveIntervalTime = Integer.valueOf(keepaliveInterval.getText()
				.toString());
		
		
		if (keepalivetimeout.getText().toString().equals("")) {
			return false;
		}
		int keepalivetime = Integer.valueOf(keepalivetimeout.getText()
				.toString());

		if (port.getText().toString().equals("")) {
			return false;
		}
		int portValue = Integer.valueOf(port.getText().toString());

		// getPassword returns a char array, which is turned into a String for the length check and
		// the setter.
		String pwd = new String(pwdPasswordField.getPassword());		

		// The password must be 6-9 characters long: "secret" (6) passes, while "abc" (3) or
		// "password12" (10) fails.
		if (pwd == null || pwd.toString().equals("") || pwd.length() < 6	|| pwd.length() > 9) {
			JOptionPane.showMessageDialog(null, ApGuiUtils
					.getBundleString("Password_should_be_6_to_9_characters_long"), ApGuiUtils
					.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		apsc.getApNtMgrConfig().setNtMgrIpAddress(ipAddressString);
		apsc.getApNtMgrConfig().setNtMgrPort(portValue);
		apsc.getApNtMgrConfig().setNtMgrPassword(pwd);
		apsc.getApNtMgrConfig().setNtMgrProtocol(protocol);
		apsc.getApNtMgrConfig().setNtMgrKeepAliveInterval(keepaliveIntervalTime);
		apsc.getApNtMgrConfig().setNtMgrKeepAliveTimeout(keepalivetime);

		// Hands the edited configuration and a mesh id to the inherited fields. This mesh id comes
		// from NmsView, whereas the constructor looked up the node with currentMeshId.
		config = apsc;
		configMeshId = NmsView.getInstance().getCurrentMeshId();

		return true;
	}// end doOk

	/**
	 * Widget fields, assigned only in initComponents.
	 */
	private javax.swing.JTextField ip1;
	private javax.swing.JTextField ip2;
	private javax.swing.JTextField ip3;
	private javax.swing.JTextField ip4;
	private javax.swing.JPanel ipAddrSettingPanel;
	private javax.swing.JPanel ipAddrSettingPanel1;
	private javax.swing.JPanel ipPanel;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel keepAlivePanel;
	private javax.swing.JTextField keepaliveInterval;
	private javax.swing.JTextField keepalivetimeout;
	private javax.swing.JPanel maskSettingPanel2;
	private javax.swing.JLabel ntPassword;
	private javax.swing.JLabel ntProtocol;
	private javax.swing.JLabel ntipSettingLabel;
	private javax.swing.JLabel ntportLable;
	private javax.swing.JTextField port;
	private javax.swing.JLabel primaryDnsLabel;
	private javax.swing.JComboBox<String> protocolComboBox1;
	private javax.swing.JPasswordField pwdPasswordField;
	private javax.swing.JLabel secondaryDnsLabel;

}// end ApNtMgrConfigPanel.java
