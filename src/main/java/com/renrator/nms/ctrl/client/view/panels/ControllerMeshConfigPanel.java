/*
 * Builds a Swing form for one controller mesh that shows its mesh ID and the controller's mesh IP
 * address, then reads the entries back into a MeshwideConfig. The constructor looks up the mesh's
 * ControllerMeshInfo in the node's mesh map, builds the widgets, wires key and document listeners,
 * and fills the fields from the stored tunnel config. Mask and gateway rows are built and filled
 * but hidden by initData. fieldArray links the four IP octet fields; the period-to-advance key
 * handlers and verifyIpAddresses both walk it. doOk checks the mesh ID and IP, asks for
 * confirmation when the mesh ID changes, then writes the new ID into mc and hands this panel to
 * the inherited config field.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class ControllerMeshConfigPanel extends AbstractConfigPanel implements
		ControllerTlvConstants {

	/**
	 * Count of linked octet fields; the key handlers loop only to FIELD_ARRAY_SIZE - 1 so that
	 * fieldArray[i + 1] stays inside the array.
	 */
	private final int FIELD_ARRAY_SIZE = 4;

	/**
	 * The four IP octet fields in left-to-right order, filled by createFieldArray; a period typed
	 * in slot i moves focus to slot i + 1, and verifyIpAddresses checks exactly these four slots.
	 */
	private JTextField[] fieldArray = new JTextField[4];

	/**
	 * Read from the NmsView singleton when the panel is constructed, before the constructor body
	 * runs; doOk copies it into configMeshId.
	 */
	private int currentCtrlId = NmsView.getInstance().getCurrentCtrlId();

	/**
	 * Parsed from the constructor's meshId string and left at 0 if parsing fails; doOk compares
	 * the user's entry with it to decide whether to show the reboot warning.
	 */
	private int currentMeshId;

	private ControllerNode panelNode;

	/**
	 * Mesh entry whose tunnel config supplies the starting IP, gateway and mask; it stays null if
	 * the constructor's try block throws before assigning it, and initData then logs the failure
	 * and leaves the octet fields empty.
	 */
	private ControllerMeshInfo ctrlMeshInfo;

	/**
	 * Receives the settings gathered by verifyIpAddresses and doOk; it is created only if the
	 * parse and lookup before it in the constructor succeed.
	 */
	private MeshwideConfig mc;

	public int getCurrentCtrlId() {
		return currentCtrlId;
	}

	public int getCurrentMeshId() {
		return currentMeshId;
	}

	public ControllerNode getPanelNode() {
		return panelNode;
	}

	/**
	 * Any exception in the try block is swallowed, so the panel is still built with whichever of
	 * currentMeshId, ctrlMeshInfo and mc were assigned before the failure.
	 */
	public ControllerMeshConfigPanel(String meshId, ControllerNode ctrlNode) {
		panelNode = ctrlNode;
		try {
			currentMeshId = Integer.parseInt(meshId);
			// Keyed by the original meshId string, not by the parsed int.
			ctrlMeshInfo = ctrlNode
					.getControllerSysConfig().getControllerMeshMap().get(meshId);
			mc = new MeshwideConfig();
		} catch (Exception e) {
			// do nothing
		}
		// Widgets are created first because every later step uses them. createFieldArray must run
		// before addValidation so the array holds the IP fields when it is given to the shared
		// document listener, and initData runs last so its setText calls go through the filters
		// just installed.
		initComponents();
		initToolTips();
		createFieldArray();
		addValidation();
		initData();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		// A fresh constraints object is built for each component so no setting carries over from
		// the previous one.
		java.awt.GridBagConstraints gridBagConstraints;

		meshNamePanel = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabel13 = new javax.swing.JLabel();
		maskLabel = new javax.swing.JLabel();
		gwLabel = new javax.swing.JLabel();
		meshIdPanel = new javax.swing.JPanel();
		meshIdTextField = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		ipPanel = new javax.swing.JPanel();
		ip1TextField = new javax.swing.JTextField();
		jLabel14 = new javax.swing.JLabel();
		ip2TextField = new javax.swing.JTextField();
		jLabel15 = new javax.swing.JLabel();
		ip3TextField = new javax.swing.JTextField();
		jLabel16 = new javax.swing.JLabel();
		ip4TextField = new javax.swing.JTextField();
		maskPanel = new javax.swing.JPanel();
		mask1TextField = new javax.swing.JTextField();
		jLabel18 = new javax.swing.JLabel();
		mask2TextField = new javax.swing.JTextField();
		jLabel19 = new javax.swing.JLabel();
		mask3TextField = new javax.swing.JTextField();
		jLabel20 = new javax.swing.JLabel();
		mask4TextField = new javax.swing.JTextField();
		gwPanel = new javax.swing.JPanel();
		gw1TextField = new javax.swing.JTextField();
		jLabel22 = new javax.swing.JLabel();
		gw2TextField = new javax.swing.JTextField();
		jLabel23 = new javax.swing.JLabel();
		gw3TextField = new javax.swing.JTextField();
		jLabel24 = new javax.swing.JLabel();
		gw4TextField = new javax.swing.JTextField();

		// Column 0 of meshNamePanel holds right-aligned labels and column 1 the input rows, at
		// gridy 0 for the mesh ID and 2, 3 and 4 for IP, mask and gateway.
		setLayout(new java.awt.BorderLayout());

		meshNamePanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(Utils.getBundleString("Mesh_Settings")));
		meshNamePanel.setLayout(new java.awt.GridBagLayout());

		jLabel1.setText(Utils.getBundleString("Mesh_ID:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		meshNamePanel.add(jLabel1, gridBagConstraints);

		jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel13.setText(Utils.getBundleString("IP_Address:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 4);
		meshNamePanel.add(jLabel13, gridBagConstraints);

		maskLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		maskLabel.setText(Utils.getBundleString("IP_Mask:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 4);
		meshNamePanel.add(maskLabel, gridBagConstraints);

		gwLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		gwLabel.setText(Utils.getBundleString("Default_Gateway:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 4);
		meshNamePanel.add(gwLabel, gridBagConstraints);

		meshIdPanel.setLayout(new javax.swing.BoxLayout(meshIdPanel,
				javax.swing.BoxLayout.LINE_AXIS));

		// Three columns fit a value up to 254, the range shown in the label beside it and enforced
		// in doOk.
		meshIdTextField.setColumns(3);
		meshIdPanel.add(meshIdTextField);

		jLabel2.setText("  (1-254)");
		meshIdPanel.add(jLabel2);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		meshNamePanel.add(meshIdPanel, gridBagConstraints);

		// Each address row is a horizontal box of four three-column octet fields separated by "."
		// labels.
		ipPanel.setLayout(new javax.swing.BoxLayout(ipPanel,
				javax.swing.BoxLayout.LINE_AXIS));

		ip1TextField.setColumns(3);
		ip1TextField.setToolTipText(ipTip);
		// The name marks this field for verifyIpAddresses, which then allows only 3 to 223 here
		// instead of 0 to 255.
		ip1TextField.setName("firstOctet");
		// Typing "." here jumps to the next octet; see ip1TextFieldkeyTypedListener.
		ip1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				ip1TextFieldkeyTypedListener(evt);
			}
		});

		ipPanel.add(ip1TextField);

		jLabel14.setText(".");
		ipPanel.add(jLabel14);

		ip2TextField.setColumns(3);
		ip2TextField.setToolTipText(ipTip);
		ip2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				ip2TextFieldkeyTypedListener(evt);
			}
		});

		ipPanel.add(ip2TextField);

		jLabel15.setText(".");
		ipPanel.add(jLabel15);

		ip3TextField.setColumns(3);
		ip3TextField.setToolTipText(ipTip);
		ip3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				ip3TextFieldkeyTypedListener(evt);
			}
		});

		ipPanel.add(ip3TextField);

		jLabel16.setText(".");
		ipPanel.add(jLabel16);

		ip4TextField.setColumns(3);
		ip4TextField.setToolTipText(ipTip);
		// Named so verifyIpAddresses limits it to 1 through 254; it gets no period handler because
		// no octet follows it.
		ip4TextField.setName("lastOctet");
		ipPanel.add(ip4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		meshNamePanel.add(ipPanel, gridBagConstraints);

		maskPanel.setLayout(new javax.swing.BoxLayout(maskPanel,
				javax.swing.BoxLayout.LINE_AXIS));

		mask1TextField.setColumns(3);
		mask1TextField.setToolTipText(maskTip);
		mask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				mask1TextFieldkeyTypedListener(evt);
			}
		});

		maskPanel.add(mask1TextField);

		jLabel18.setText(".");
		maskPanel.add(jLabel18);

		mask2TextField.setColumns(3);
		mask2TextField.setToolTipText(maskTip);
		mask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				mask2TextFieldkeyTypedListener(evt);
			}
		});

		maskPanel.add(mask2TextField);

		jLabel19.setText(".");
		maskPanel.add(jLabel19);

		mask3TextField.setColumns(3);
		mask3TextField.setToolTipText(maskTip);
		mask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				mask3TextFieldkeyTypedListener(evt);
			}
		});

		maskPanel.add(mask3TextField);

		jLabel20.setText(".");
		maskPanel.add(jLabel20);

		mask4TextField.setColumns(3);
		mask4TextField.setToolTipText(maskTip);
		maskPanel.add(mask4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		meshNamePanel.add(maskPanel, gridBagConstraints);

		gwPanel.setLayout(new javax.swing.BoxLayout(gwPanel,
				javax.swing.BoxLayout.LINE_AXIS));

		gw1TextField.setColumns(3);
		gw1TextField.setToolTipText(gwTip);
		// Same naming as the IP row; verifyIpAddresses reads names only from the fields held in
		// fieldArray.
		gw1TextField.setName("firstOctet");
		gw1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				gw1TextFieldkeyTypedListener(evt);
			}
		});

		gwPanel.add(gw1TextField);

		jLabel22.setText(".");
		gwPanel.add(jLabel22);

		gw2TextField.setColumns(3);
		gw2TextField.setToolTipText(gwTip);
		gw2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				gw2TextFieldkeyTypedListener(evt);
			}
		});

		gwPanel.add(gw2TextField);

		jLabel23.setText(".");
		gwPanel.add(jLabel23);

		gw3TextField.setColumns(3);
		gw3TextField.setToolTipText(gwTip);
		gw3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				gw3TextFieldkeyTypedListener(evt);
			}
		});

		gwPanel.add(gw3TextField);

		jLabel24.setText(".");
		gwPanel.add(jLabel24);

		gw4TextField.setColumns(3);
		gw4TextField.setToolTipText(gwTip);
		gw4TextField.setName("lastOctet");
		gwPanel.add(gw4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		meshNamePanel.add(gwPanel, gridBagConstraints);

		add(meshNamePanel, java.awt.BorderLayout.CENTER);

	}

	/**
	 * On a "." keystroke in a non-empty octet, finds the source's slot in fieldArray, then focuses
	 * and selects the next slot so new digits overwrite it. It also consumes the event so the
	 * period never reaches the document. Example: after typing 192 in the first field, "." moves
	 * to the second field with its text selected.
	 */
	private void ip1TextFieldkeyTypedListener(KeyEvent evt) {
		if (evt.getKeyChar() == KeyEvent.VK_PERIOD) {
			JTextField source = (JTextField) evt.getSource();

			// An empty octet keeps the focus, and the event is left unconsumed.
			if (source.getText().length() < 1)
				return;

			// Stops before the last slot, which has no next field.
			for (int i = 0; i < FIELD_ARRAY_SIZE - 1; ++i) {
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
	 * Same logic as ip1TextFieldkeyTypedListener, reached from the second octet.
	 */
	private void ip2TextFieldkeyTypedListener(KeyEvent evt) {
		if (evt.getKeyChar() == KeyEvent.VK_PERIOD) {
			JTextField source = (JTextField) evt.getSource();

			if (source.getText().length() < 1)
				return;

			for (int i = 0; i < FIELD_ARRAY_SIZE - 1; ++i) {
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
	 * Same logic as ip1TextFieldkeyTypedListener, reached from the third octet.
	 */
	private void ip3TextFieldkeyTypedListener(KeyEvent evt) {
		if (evt.getKeyChar() == KeyEvent.VK_PERIOD) {
			JTextField source = (JTextField) evt.getSource();

			if (source.getText().length() < 1)
				return;

			for (int i = 0; i < FIELD_ARRAY_SIZE - 1; ++i) {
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
	 * Same period-advance logic as the IP handlers, searching fieldArray for the source field.
	 */
	private void gw3TextFieldkeyTypedListener(KeyEvent evt) {
		if (evt.getKeyChar() == KeyEvent.VK_PERIOD) {
			JTextField source = (JTextField) evt.getSource();

			if (source.getText().length() < 1)
				return;

			for (int i = 0; i < FIELD_ARRAY_SIZE - 1; ++i) {
				if (source == fieldArray[i]) {
					fieldArray[i + 1].requestFocus();
					fieldArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}

	private void gw2TextFieldkeyTypedListener(KeyEvent evt) {
		if (evt.getKeyChar() == KeyEvent.VK_PERIOD) {
			JTextField source = (JTextField) evt.getSource();

			if (source.getText().length() < 1)
				return;

			for (int i = 0; i < FIELD_ARRAY_SIZE - 1; ++i) {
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
	 * Automatically move to the next field if keypressed is the period '.' key.
	 * 
	 * @param evt
	 */
	private void gw1TextFieldkeyTypedListener(KeyEvent evt) {
		if (evt.getKeyChar() == KeyEvent.VK_PERIOD) {
			JTextField source = (JTextField) evt.getSource();

			if (source.getText().length() < 1)
				return;

			for (int i = 0; i < FIELD_ARRAY_SIZE - 1; ++i) {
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
	 * Same period-advance logic as the IP handlers, searching fieldArray for the source field.
	 */
	private void mask3TextFieldkeyTypedListener(KeyEvent evt) {
		if (evt.getKeyChar() == KeyEvent.VK_PERIOD) {
			JTextField source = (JTextField) evt.getSource();

			if (source.getText().length() < 1)
				return;

			for (int i = 0; i < FIELD_ARRAY_SIZE - 1; ++i) {
				if (source == fieldArray[i]) {
					fieldArray[i + 1].requestFocus();
					fieldArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}

	private void mask2TextFieldkeyTypedListener(KeyEvent evt) {
		if (evt.getKeyChar() == KeyEvent.VK_PERIOD) {
			JTextField source = (JTextField) evt.getSource();

			if (source.getText().length() < 1)
				return;

			for (int i = 0; i < FIELD_ARRAY_SIZE - 1; ++i) {
				if (source == fieldArray[i]) {
					fieldArray[i + 1].requestFocus();
					fieldArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}

	private void mask1TextFieldkeyTypedListener(KeyEvent evt) {
		if (evt.getKeyChar() == KeyEvent.VK_PERIOD) {
			JTextField source = (JTextField) evt.getSource();

			if (source.getText().length() < 1)
				return;

			for (int i = 0; i < FIELD_ARRAY_SIZE - 1; ++i) {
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
	 * Tooltip strings, assigned in initToolTips.
	 */
	String ipTip;

	String maskTip;

	String gwTip;

	private void initToolTips() {
		ipTip = new String("Enter the IP address in dotted decimal notation");
		maskTip = new String("Enter the subnet mask in dotted decimal notation");
		gwTip = new String(
				"Enter the default gateway in dotted decimal notation");
	}

	/**
	 * Slot order must match the left-to-right order on screen, because the key handlers advance
	 * from slot i to i + 1 and displayVerifyError maps slot i to its label.
	 */
	private void createFieldArray() {
		fieldArray[0] = ip1TextField;
		fieldArray[1] = ip2TextField;
		fieldArray[2] = ip3TextField;
		fieldArray[3] = ip4TextField;
	}

	/**
	 * A single RenratorDocumentListener built from fieldArray is shared by all twelve octet
	 * documents. The mesh ID field gets the same filter, built with size 3 and pattern [0-9]+, but
	 * no listener.
	 */
	private void addValidation() {
		RenratorDocumentListener docListener = new RenratorDocumentListener(
				fieldArray);
		AbstractDocument doc;

		// The cast holds because a JTextField's default document is a PlainDocument, which extends
		// AbstractDocument.
		doc = (AbstractDocument) meshIdTextField.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

		doc = (AbstractDocument) ip1TextField.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc.addDocumentListener(docListener);

		doc = (AbstractDocument) ip2TextField.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc.addDocumentListener(docListener);

		doc = (AbstractDocument) ip3TextField.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc.addDocumentListener(docListener);

		doc = (AbstractDocument) ip4TextField.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc.addDocumentListener(docListener);

		doc = (AbstractDocument) mask1TextField.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc.addDocumentListener(docListener);

		doc = (AbstractDocument) mask2TextField.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc.addDocumentListener(docListener);

		doc = (AbstractDocument) mask3TextField.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc.addDocumentListener(docListener);

		doc = (AbstractDocument) mask4TextField.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc.addDocumentListener(docListener);

		doc = (AbstractDocument) gw1TextField.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc.addDocumentListener(docListener);

		doc = (AbstractDocument) gw2TextField.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc.addDocumentListener(docListener);

		doc = (AbstractDocument) gw3TextField.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc.addDocumentListener(docListener);

		doc = (AbstractDocument) gw4TextField.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc.addDocumentListener(docListener);
	}

	/**
	 * Fills the form from ctrlMeshInfo's tunnel config: each stored int address becomes a dotted
	 * string through RenratorIpAddress, is split into octets, and is spread over four fields.
	 */
	private void initData() {
		// Set outside the try, so the mesh ID shows even when reading the addresses fails.
		meshIdTextField.setText(Integer.toString(getCurrentMeshId()));
		try {
			int originalIp = ctrlMeshInfo.getCtrlMeshTunnelConfig()
					.getMeshIpAddr();
			String ipAddress = RenratorIpAddress.getIpAddressString(originalIp);
			String ipGateway = RenratorIpAddress.getIpAddressString(ctrlMeshInfo
					.getCtrlMeshTunnelConfig().getGatewayIpAddr());
			String ipMask = RenratorIpAddress.getIpAddressString(ctrlMeshInfo
					.getCtrlMeshTunnelConfig().getSubNetMask());

			// split takes a regular expression, so the dot is escaped; an unescaped dot would
			// match every character.
			String[] ipAddressOctets = ipAddress.split("\\.");
			String[] ipGatewayOctets = ipGateway.split("\\.");
			String[] ipMaskOctets = ipMask.split("\\.");

			// Assumes four parts; a shorter result throws ArrayIndexOutOfBoundsException into the
			// catch, and later fields stay unset.
			ip1TextField.setText(ipAddressOctets[0]);
			ip2TextField.setText(ipAddressOctets[1]);
			ip3TextField.setText(ipAddressOctets[2]);
			ip4TextField.setText(ipAddressOctets[3]);
			gw1TextField.setText(ipGatewayOctets[0]);
			gw2TextField.setText(ipGatewayOctets[1]);
			gw3TextField.setText(ipGatewayOctets[2]);
			gw4TextField.setText(ipGatewayOctets[3]);
			mask1TextField.setText(ipMaskOctets[0]);
			mask2TextField.setText(ipMaskOctets[1]);
			mask3TextField.setText(ipMaskOctets[2]);
			mask4TextField.setText(ipMaskOctets[3]);
		} catch (Exception e) {
			// Failures here are only logged; fields not yet set keep their empty text.
			Debug.printlnWithLocationInfo("exception caught");
		} finally {
			// Runs on success or failure, so the mask and gateway rows never show on this panel
			// even though they were filled above.
			maskPanel.setVisible(false);
			maskLabel.setVisible(false);
			gwPanel.setVisible(false);
			gwLabel.setVisible(false);
		}
	}

	/**
	 * Cancel does nothing; this panel changes mc only through verifyIpAddresses and doOk.
	 */
	public void doCancel(Object o) {
	}

	/**
	 * Picks the message label from a field index laid out as IP 0 to 3, mask 4 to 7 and gateway 8
	 * and up; verifyIpAddresses passes only 0 to 3, so the message reads IP Address.
	 */
	private void displayVerifyError(int index) {
		String label;

		if (index < 4) {
			label = new String("IP Address");
		} else if (index < 8) {
			label = new String("IP Mask");
		} else {
			label = new String("Default Gateway");
		}

		JOptionPane.showMessageDialog(this, label + " " + "is invalid.",
				Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	}

	public boolean verifyIpAddresses() {
		for (int i = 0; i < 4; ++i) {
			try {
				JTextField tf = fieldArray[i];
				String tfName = tf.getName();
				int minValue = 0;
				int maxValue = 255;
				if ((tfName != null) && (tfName.equals("firstOctet"))) {
					minValue = 3;
					maxValue = 223;
				} else if ((tfName != null) && (tfName.equals("lastOctet"))) {
					minValue = 1;
					maxValue = 254;
				}
				// The text is parsed once for each bound; both parses see the same text.
				if ((Integer.parseInt(tf.getText()) > maxValue)
						|| (Integer.parseInt(tf.getText()) < minValue)) {
					displayVerifyError(i);
					return false;
				}
			} catch (NumberFormatException e) {
				displayVerifyError(i);
				return false;
			}
		}
		// Mask and gateway keep these -1 values, because their fields are not read here.
		int ipAddress = -1;
		int gateway = -1;
		int mask = -1;
		try {
			// Rebuilt from the four IP fields as a.b.c.d; for example, 10, 0, 0 and 5 give
			// 10.0.0.5.
			String ipAddressString = ip1TextField.getText().concat(
					"." + ip2TextField.getText());
			ipAddressString = ipAddressString.concat("."
					+ ip3TextField.getText());
			ipAddressString = ipAddressString.concat("."
					+ ip4TextField.getText());
			ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		} catch (Exception e) {
			// it really should not be possible to get here since each text box
			// has a limit of 3 digits and the octet ranges are already
			// verified above
			JOptionPane.showMessageDialog(this, "Invalid IP Address",
					"Configuration Failure", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Reached only after both checks pass, so a failed check leaves mc's address settings
		// untouched.
		getMc().getNia().setIpAddr(ipAddress);
		getMc().getNia().setIpMask(mask);
		getMc().getNia().setIpGateway(gateway);
		return true;
	}

	/**
	 * Checks the mesh ID (1 to 254) and then the IP octets, and each failure shows a dialog and
	 * returns false. On success it stores the mesh ID in mc and registers this panel through the
	 * inherited config and configMeshId fields.
	 */
	public boolean doOk(Object o) {
		int meshId;
		try {
			// Empty or non-numeric text throws NumberFormatException into the catch below.
			meshId = Integer.parseInt(meshIdTextField.getText());
			if ((meshId < 1) || (meshId > 254)) {
				JOptionPane.showMessageDialog(this, "Mesh ID " + meshId
								+ " is out of range.",
						Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Mesh ID is invalid.",
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// verifyIpAddresses writes the IP into mc before the confirmation below, so the address
		// stays there even if the user then declines.
		if (!verifyIpAddresses()) {
			return false;
		}
		// Only a changed mesh ID triggers the reboot warning. Example: with currentMeshId 5, an
		// entry of 7 prompts and an entry of 5 does not.
		if (getCurrentMeshId() != meshId) {
			// The main NmsView frame owns this dialog, while the other dialogs in this panel are
			// parented to the panel itself.
			Frame topFrame = NmsView.getInstance();
			int answer = JOptionPane
					.showConfirmDialog(
							topFrame,
							"Changing the Mesh ID will cause the Controller Node to reboot.\n"
									+ Utils.getBundleString("Do_you_wish_to_continue?"),
							Utils.getBundleString("Warning"),
							JOptionPane.OK_CANCEL_OPTION);
			// Cancel or closing the dialog returns false and leaves mc's mesh ID unchanged.
			if (answer != JOptionPane.OK_OPTION)
				return false;
		}
		// Stored only after validation and, if the ID changed, after confirmation.
		getMc().getMmc().setUserSpecifiedMeshId(meshId);
		// This panel becomes its own config, and configMeshId receives the current controller ID.
		config = this;
		configMeshId = getCurrentCtrlId();
		return true;
	}

	private javax.swing.JLabel jLabel1;

	private javax.swing.JLabel jLabel14;

	private javax.swing.JLabel jLabel15;

	private javax.swing.JLabel jLabel16;

	private javax.swing.JLabel jLabel18;

	private javax.swing.JLabel jLabel19;

	private javax.swing.JLabel jLabel2;

	private javax.swing.JLabel jLabel20;

	private javax.swing.JLabel jLabel22;

	private javax.swing.JLabel jLabel23;

	private javax.swing.JLabel jLabel24;

	public javax.swing.JTextField gw1TextField;

	private javax.swing.JPanel gwPanel;

	private javax.swing.JLabel gwLabel;

	public javax.swing.JTextField gw2TextField;

	public javax.swing.JTextField gw3TextField;

	public javax.swing.JTextField gw4TextField;

	public javax.swing.JTextField mask1TextField;

	private javax.swing.JPanel maskPanel;

	private javax.swing.JLabel maskLabel;

	public javax.swing.JTextField mask2TextField;

	public javax.swing.JTextField mask3TextField;

	public javax.swing.JTextField mask4TextField;

	private javax.swing.JPanel meshIdPanel;

	public javax.swing.JTextField ip1TextField;

	private javax.swing.JPanel meshNamePanel;

	private javax.swing.JPanel ipPanel;

	private javax.swing.JTextField meshIdTextField;

	public javax.swing.JTextField ip2TextField;

	private javax.swing.JLabel jLabel13;

	public javax.swing.JTextField ip3TextField;

	public javax.swing.JTextField ip4TextField;

	/**
	 * Returns the MeshwideConfig that verifyIpAddresses and doOk fill, or null if the constructor
	 * did not get far enough to create it.
	 */
	public MeshwideConfig getMc() {
		return mc;
	}

}
