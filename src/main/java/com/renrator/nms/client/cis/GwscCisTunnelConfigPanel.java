/*
 * Edits the CIS IP address, subnet mask and default gateway of one node as twelve octet text
 * fields, for either a controller node or an NMS node. The constructor picks the node, then builds
 * the tooltips, the widgets and the field array, fills the fields from the node's CIS config and
 * installs the input filters, and each step relies on the one before it. The field array gives
 * indices 0–3 to the address, 4–7 to the mask and 8–11 to the gateway, and focus jumping, error
 * labels and range checks all read it. doOk runs verifyCisIpAddresses, writes the parsed addresses
 * back into the held node and publishes that node through config, tagged with the mesh id captured
 * at construction.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.StaticRouteUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerCisConfig;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NodeCisConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.GridBagConstraints;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class GwscCisTunnelConfigPanel extends AbstractConfigPanel implements TlvConstants {

	private GwscCisTunnelConfigPanel instance = null;

	/**
	 * When a controller node is given, the panel works on its getClone() result and ignores the
	 * NmsNode, so with both arguments the controller wins; otherwise the NmsNode is kept as
	 * passed. One of the two must be non-null, because initData and doOk take the NmsNode branch
	 * whenever no controller node is held.
	 */
	public GwscCisTunnelConfigPanel(ControllerNode gwscCtrlNode, NmsNode nmsNode) {
		// The mesh id is read once here and doOk later copies it into configMeshId, so the result
		// is tagged with the mesh that was current when the panel was built.
		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		if (gwscCtrlNode != null) {
			panelControllerlNode = gwscCtrlNode.getClone();
		} else {
			panelNmsNode = nmsNode;
		}
		// initComponents reads ripTip, rMaskTip and rGwTip, so tooltips come first;
		// createFieldArray needs the built text fields; initData sets the loaded text before
		// addValidation installs the filters and the shared listener, so that text is not passed
		// through any filter.
		initToolTips();
		initComponents();
		createFieldArray();
		initData();
		addValidation();
		instance = this;
	}

	public GwscCisTunnelConfigPanel(ControllerNode gwscCtrlNode) {
		this(gwscCtrlNode, null);
	}

	public GwscCisTunnelConfigPanel(NmsNode nmsNode) {
		this(null, nmsNode);
	}

	/**
	 * Lays out three rows in a GridBagLayout at gridy 1 to 3. Each row is a right-aligned label in
	 * column 0 and, in column 1, a left-aligned BoxLayout strip of four 3-column octet fields
	 * separated by "." labels.
	 */
	private void initComponents() {

		priGwsPanel = new javax.swing.JPanel();
		cisIpLabel = new javax.swing.JLabel();
		remoteIpPanel = new javax.swing.JPanel();
		primSvrIp1TextField = new javax.swing.JTextField();
		jLabel10 = new javax.swing.JLabel();
		primSvrIp2TextField = new javax.swing.JTextField();
		jLabel11 = new javax.swing.JLabel();
		primSvrIp3TextField = new javax.swing.JTextField();
		jLabel12 = new javax.swing.JLabel();
		primSvrIp4TextField = new javax.swing.JTextField();
		remoteMaskLabel = new javax.swing.JLabel();
		remoteMaskPanel = new javax.swing.JPanel();
		primSvrMask1TextField = new javax.swing.JTextField();
		jLabel19 = new javax.swing.JLabel();
		primSvrMask2TextField = new javax.swing.JTextField();
		jLabel20 = new javax.swing.JLabel();
		primSvrMask3TextField = new javax.swing.JTextField();
		jLabel21 = new javax.swing.JLabel();
		primSvrMask4TextField = new javax.swing.JTextField();
		remoteGwLabel = new javax.swing.JLabel();
		remoteGwPanel = new javax.swing.JPanel();
		primSvrGw1TextField = new javax.swing.JTextField();
		jLabel22 = new javax.swing.JLabel();
		primSvrGw2TextField = new javax.swing.JTextField();
		jLabel23 = new javax.swing.JLabel();
		primSvrGw3TextField = new javax.swing.JTextField();
		jLabel24 = new javax.swing.JLabel();
		primSvrGw4TextField = new javax.swing.JTextField();

		setPreferredSize(new java.awt.Dimension(962, 460));
		setLayout(new java.awt.BorderLayout());

		priGwsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("CIS_Controller_Settings"))); // NOI18N
		priGwsPanel.setMinimumSize(new java.awt.Dimension(343, 123));
		priGwsPanel.setLayout(new java.awt.GridBagLayout());

		cisIpLabel.setText(Utils.getBundleString("CIS_IP_Address:")); // NOI18N
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(cisIpLabel, gridBagConstraints);

		remoteIpPanel.setLayout(new javax.swing.BoxLayout(remoteIpPanel, javax.swing.BoxLayout.LINE_AXIS));

		primSvrIp1TextField.setColumns(3);
		primSvrIp1TextField.setToolTipText(ripTip);
		primSvrIp1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		// verifyCisIpAddresses reads the names firstOctet and lastOctet to pick narrower ranges.
		// Only the first and fourth fields of the address and gateway rows get these names.
		primSvrIp1TextField.setName("firstOctet");
		primSvrIp1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		// Octet fields 1 to 3 of each row forward typed keys to keyTyped, so '.' moves on to the
		// next field; the fourth field of each row has no such listener.
		primSvrIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GwscCisTunnelConfigPanel.this.keyTyped(evt);
			}
		});
		remoteIpPanel.add(primSvrIp1TextField);

		jLabel10.setText("."); // NOI18N
		remoteIpPanel.add(jLabel10);

		primSvrIp2TextField.setColumns(3);
		primSvrIp2TextField.setToolTipText(ripTip);
		primSvrIp2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrIp2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GwscCisTunnelConfigPanel.this.keyTyped(evt);
			}
		});
		remoteIpPanel.add(primSvrIp2TextField);

		jLabel11.setText("."); // NOI18N
		remoteIpPanel.add(jLabel11);

		primSvrIp3TextField.setColumns(3);
		primSvrIp3TextField.setToolTipText(ripTip);
		primSvrIp3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrIp3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GwscCisTunnelConfigPanel.this.keyTyped(evt);
			}
		});
		remoteIpPanel.add(primSvrIp3TextField);

		jLabel12.setText("."); // NOI18N
		remoteIpPanel.add(jLabel12);

		primSvrIp4TextField.setColumns(3);
		primSvrIp4TextField.setToolTipText(ripTip);
		primSvrIp4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrIp4TextField.setName("lastOctet");
		primSvrIp4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteIpPanel.add(primSvrIp4TextField);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteIpPanel, gridBagConstraints);

		remoteMaskLabel.setText(Utils.getBundleString("CIS_IP_Mask:")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteMaskLabel, gridBagConstraints);

		remoteMaskPanel.setLayout(new javax.swing.BoxLayout(remoteMaskPanel, javax.swing.BoxLayout.LINE_AXIS));

		primSvrMask1TextField.setColumns(3);
		primSvrMask1TextField.setToolTipText(rMaskTip);
		primSvrMask1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrMask1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrMask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GwscCisTunnelConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel.add(primSvrMask1TextField);

		jLabel19.setText("."); // NOI18N
		remoteMaskPanel.add(jLabel19);

		primSvrMask2TextField.setColumns(3);
		primSvrMask2TextField.setToolTipText(rMaskTip);
		primSvrMask2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrMask2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrMask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GwscCisTunnelConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel.add(primSvrMask2TextField);

		jLabel20.setText("."); // NOI18N
		remoteMaskPanel.add(jLabel20);

		primSvrMask3TextField.setColumns(3);
		primSvrMask3TextField.setToolTipText(rMaskTip);
		primSvrMask3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrMask3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrMask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GwscCisTunnelConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel.add(primSvrMask3TextField);

		jLabel21.setText("."); // NOI18N
		remoteMaskPanel.add(jLabel21);

		primSvrMask4TextField.setColumns(3);
		primSvrMask4TextField.setToolTipText(rMaskTip);
		primSvrMask4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrMask4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteMaskPanel.add(primSvrMask4TextField);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteMaskPanel, gridBagConstraints);

		remoteGwLabel.setText(Utils.getBundleString("CIS_Default_Gateway:")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteGwLabel, gridBagConstraints);

		remoteGwPanel.setLayout(new javax.swing.BoxLayout(remoteGwPanel, javax.swing.BoxLayout.LINE_AXIS));

		primSvrGw1TextField.setColumns(3);
		primSvrGw1TextField.setToolTipText(rGwTip);
		primSvrGw1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrGw1TextField.setName("firstOctet");
		primSvrGw1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrGw1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GwscCisTunnelConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel.add(primSvrGw1TextField);

		jLabel22.setText("."); // NOI18N
		remoteGwPanel.add(jLabel22);

		primSvrGw2TextField.setColumns(3);
		primSvrGw2TextField.setToolTipText(rGwTip);
		primSvrGw2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrGw2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrGw2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GwscCisTunnelConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel.add(primSvrGw2TextField);

		jLabel23.setText("."); // NOI18N
		remoteGwPanel.add(jLabel23);

		primSvrGw3TextField.setColumns(3);
		primSvrGw3TextField.setToolTipText(rGwTip);
		primSvrGw3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrGw3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrGw3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GwscCisTunnelConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel.add(primSvrGw3TextField);

		jLabel24.setText("."); // NOI18N
		remoteGwPanel.add(jLabel24);

		primSvrGw4TextField.setColumns(3);
		primSvrGw4TextField.setToolTipText(rGwTip);
		primSvrGw4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrGw4TextField.setName("lastOctet");
		primSvrGw4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteGwPanel.add(primSvrGw4TextField);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteGwPanel, gridBagConstraints);

		// The whole group sits in the centre of the panel's BorderLayout, inside the 962x460
		// preferred size set above.
		add(priGwsPanel, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Lets the user type '.' to move to the next octet. The source is found in primGwsfieldArray,
	 * focus and a full selection pass to the next index, and the event is consumed so the dot is
	 * never inserted. An empty field returns early without consuming the event, which leaves the
	 * dot to the document and its filter.
	 */
	private void keyTyped(java.awt.event.KeyEvent evt) {
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1) {
				return;
			}
			// Only indices 0–10 are searched because i + 1 must stay inside the 12-slot array; for
			// example, '.' in primSvrIp3 (index 2) focuses primSvrIp4 (index 3).
			for (int i = 0; i < 11; i++) {
				if (source == primGwsfieldArray[i]) {
					primGwsfieldArray[i + 1].requestFocus();
					primGwsfieldArray[i + 1].selectAll();
					evt.consume();
					break;
				}
			}
		}
	}

	/**
	 * Reports whether any static route with add flag 1 has an entry for this node's own IP whose
	 * input or output interface id StaticRouteUtils.isGwInterfacePresent accepts. Results are ORed
	 * over all matching entries, so one hit gives true, and a node with no routes or no matching
	 * entries gives false.
	 */
	private boolean isStaticRouteConfiguredOnNode(NmsNode node) {
		ArrayList<StaticRouteCfg> staticRouteConfigArray = node.getNodeSysConfig().getStaticRouteCfg();
		boolean gwEthIntf = false;
		for (StaticRouteCfg staticRouteCfg : staticRouteConfigArray) {
			if (staticRouteCfg.getAddFlag() == 1) {
				ArrayList<StaticRouteNodeCfg> staticRouteNodeCfgArray = staticRouteCfg.getStaticRouteNodeCfg();
				for (StaticRouteNodeCfg staticRouteNodeCfg : staticRouteNodeCfgArray) {
					// Only entries whose node address equals the node's own address count; entries
					// for other nodes on the same route are skipped.
					if (node.getNodeSysConfig().getMyIpAddress() == staticRouteNodeCfg.getNodeIpAddr()) {
						int incomingInt = staticRouteNodeCfg.getInputIfId();
						gwEthIntf = gwEthIntf |= StaticRouteUtils.isGwInterfacePresent(incomingInt);
						int outInt = staticRouteNodeCfg.getOutputIfId();
						gwEthIntf = gwEthIntf |= StaticRouteUtils.isGwInterfacePresent(outInt);
					}
				}
			}
		}
		return gwEthIntf;
	}

	/**
	 * Builds the tooltip text shared by the four octet fields of each row.
	 */
	private void initToolTips() {
		ripTip = new String("Enter the CIS IP address in dotted decimal notation"); //NOI18N
		rMaskTip = new String("Enter the CIS subnet mask in dotted decimal notation"); //NOI18N
		rGwTip = new String("Enter the CIS default gateway in dotted decimal notation"); //NOI18N
	}

	/**
	 * This index order is what keyTyped uses as its next-field order, what displayVerifyError
	 * splits into groups of four for its label, and what verifyCisIpAddresses uses as its check
	 * order, so the first bad octet it reports is the lowest index. It must run after
	 * initComponents, or the slots would hold null.
	 */
	private void createFieldArray() {

		primGwsfieldArray[0] = primSvrIp1TextField;
		primGwsfieldArray[1] = primSvrIp2TextField;
		primGwsfieldArray[2] = primSvrIp3TextField;
		primGwsfieldArray[3] = primSvrIp4TextField;
		primGwsfieldArray[4] = primSvrMask1TextField;
		primGwsfieldArray[5] = primSvrMask2TextField;
		primGwsfieldArray[6] = primSvrMask3TextField;
		primGwsfieldArray[7] = primSvrMask4TextField;
		primGwsfieldArray[8] = primSvrGw1TextField;
		primGwsfieldArray[9] = primSvrGw2TextField;
		primGwsfieldArray[10] = primSvrGw3TextField;
		primGwsfieldArray[11] = primSvrGw4TextField;
	}

	/**
	 * Gives every octet field a DocumentSizeFilter built with length 3 and the digit pattern
	 * [0-9]+, and registers one RenratorDocumentListener, built over the whole field array, on all
	 * twelve documents. The cast to AbstractDocument holds for Swing's default JTextField
	 * document, which extends AbstractDocument.
	 */
	private void addValidation() {
		RenratorDocumentListener docListener = new RenratorDocumentListener(primGwsfieldArray);

		AbstractDocument rip1Doc = (AbstractDocument) primSvrIp1TextField.getDocument();
		rip1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rip1Doc.addDocumentListener(docListener);
		AbstractDocument rip2Doc = (AbstractDocument) primSvrIp2TextField.getDocument();
		rip2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rip2Doc.addDocumentListener(docListener);
		AbstractDocument rip3Doc = (AbstractDocument) primSvrIp3TextField.getDocument();
		rip3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rip3Doc.addDocumentListener(docListener);
		AbstractDocument rip4Doc = (AbstractDocument) primSvrIp4TextField.getDocument();
		rip4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rip4Doc.addDocumentListener(docListener);

		AbstractDocument rMask1Doc = (AbstractDocument) primSvrMask1TextField.getDocument();
		rMask1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rMask1Doc.addDocumentListener(docListener);
		AbstractDocument rMask2Doc = (AbstractDocument) primSvrMask2TextField.getDocument();
		rMask2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rMask2Doc.addDocumentListener(docListener);
		AbstractDocument rMask3Doc = (AbstractDocument) primSvrMask3TextField.getDocument();
		rMask3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rMask3Doc.addDocumentListener(docListener);
		AbstractDocument rMask4Doc = (AbstractDocument) primSvrMask4TextField.getDocument();
		rMask4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rMask4Doc.addDocumentListener(docListener);

		AbstractDocument rGw1Doc = (AbstractDocument) primSvrGw1TextField.getDocument();
		rGw1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rGw1Doc.addDocumentListener(docListener);
		AbstractDocument rGw2Doc = (AbstractDocument) primSvrGw2TextField.getDocument();
		rGw2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rGw2Doc.addDocumentListener(docListener);
		AbstractDocument rGw3Doc = (AbstractDocument) primSvrGw3TextField.getDocument();
		rGw3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rGw3Doc.addDocumentListener(docListener);
		AbstractDocument rGw4Doc = (AbstractDocument) primSvrGw4TextField.getDocument();
		rGw4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rGw4Doc.addDocumentListener(docListener);

	}

	/**
	 * Reads the CIS address, mask and gateway as ints, from the controller's ControllerCisConfig
	 * or, without a controller, from the NmsNode's config cast to LeoNodeSysConfig. Each is turned
	 * into dotted text and split across its four fields. Any exception, such as a failed cast or
	 * text with fewer than four parts, is only logged through Debug.error, and fields not yet
	 * reached stay as they were.
	 */
	private void initData() {
		try {
			String primSvrIpAddress = "";
			String primSvrIpMask = "";
			String primSvrDefGw = "";
			if (panelControllerlNode != null) {
				ControllerSysConfig nodeSysConfig = panelControllerlNode.getControllerSysConfig();

				ControllerCisConfig cisConfig = nodeSysConfig.getControllerCisConfig();
				primSvrIpAddress = RenratorIpAddress.getIpAddressString(cisConfig.getCisIpAddr());
				primSvrIpMask = RenratorIpAddress.getIpAddressString(cisConfig.getCisIpMask());
				primSvrDefGw = RenratorIpAddress.getIpAddressString(cisConfig.getCisGatewayIpAddr());
			} else {

				NodeSysConfig nodeSysConfig = panelNmsNode.getNodeSysConfig();
				LeoNodeSysConfig lsc = (LeoNodeSysConfig) nodeSysConfig;
				NodeCisConfig cisConfig = lsc.getCisConfig();
				primSvrIpAddress = RenratorIpAddress.getIpAddressString(cisConfig.getCisIpAddr());
				primSvrIpMask = RenratorIpAddress.getIpAddressString(cisConfig.getCisIpMask());
				primSvrDefGw = RenratorIpAddress.getIpAddressString(cisConfig.getCisGatewayIpAddr());
			}
			String[] ripAddressOctets = primSvrIpAddress.split("\\.");
			primSvrIp1TextField.setText(ripAddressOctets[0]);
			primSvrIp2TextField.setText(ripAddressOctets[1]);
			primSvrIp3TextField.setText(ripAddressOctets[2]);
			primSvrIp4TextField.setText(ripAddressOctets[3]);

			String[] rMaskOctets = primSvrIpMask.split("\\.");
			primSvrMask1TextField.setText(rMaskOctets[0]);
			primSvrMask2TextField.setText(rMaskOctets[1]);
			primSvrMask3TextField.setText(rMaskOctets[2]);
			primSvrMask4TextField.setText(rMaskOctets[3]);

			String[] rGwOctets = primSvrDefGw.split("\\.");
			primSvrGw1TextField.setText(rGwOctets[0]);
			primSvrGw2TextField.setText(rGwOctets[1]);
			primSvrGw3TextField.setText(rGwOctets[2]);
			primSvrGw4TextField.setText(rGwOctets[3]);

		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Maps a field index to the name used in the error dialog, in groups of four that match
	 * createFieldArray; for example, index 5 (second mask octet) gives "IP Mask".
	 * verifyCisIpAddresses passes only indices 0–11, so only the first three labels can come from
	 * it.
	 */
	private void displayVerifyError(int index) {
		String label;
		if (index < 4) {
			label = new String("Local IP Address"); //NOI18N
		} else if (index < 8) {
			label = new String("IP Mask"); //NOI18N
		} else if (index < 12) {
			label = new String("Default Gateway"); //NOI18N
		} else if (index < 16) {
			label = new String("CIS IP Address"); //NOI18N
		} else if (index < 20) {
			label = new String("CIS IP Mask"); //NOI18N
		} else {
			label = new String("CIS Default Gateway"); //NOI18N
		}

		JOptionPane.showMessageDialog(Utils.getDialog(this),
				"" + label + " " + Utils.getBundleString("is_invalid."),
				Utils.getBundleString("Input_Error"),
				JOptionPane.ERROR_MESSAGE);
	}

	/*
	 * Each octet field must be numeric: first octets in [3 - 223], last
	 * octets in [1 - 254], all other octets in [0 - 255]
	 */
	public boolean verifyCisIpAddresses() {
		for (int i = 0; i < 12; i++) {
			JTextField tf = null;
			int minValue = 0;
			int maxValue = 255;
			try {
				tf = primGwsfieldArray[i];
				String tfName = tf.getName();
				if (tfName != null && tfName.equals("firstOctet")) {
					minValue = 3;
					maxValue = 223;
				} else if (tfName != null && tfName.equals("lastOctet")) {
					minValue = 1;
					maxValue = 254;
				}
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

		int primSvrIpAddress = -1;
		int primSvrGateway = -1;
		int primSvrMask = -1;
		int secGwsIpAddress = -1;
		int priGwsIpAddress = -1;

		//Gateway Server IP Address 
		try {
			// Second pass: the octets are joined back into dotted strings and parsed with
			// RenratorIpAddress.getIpAddress. The address is checked first, then the gateway, then
			// the mask, and the first failure shows its own dialog and returns false.
			String primSvrIpAddressString = primSvrIp1TextField.getText().concat("." + //NOI18N
					primSvrIp2TextField.getText()).concat("." + //NOI18N
					primSvrIp3TextField.getText()).concat("." + //NOI18N
					primSvrIp4TextField.getText());
			primSvrIpAddress = RenratorIpAddress.getIpAddress(primSvrIpAddressString);

		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					Utils.getBundleString("Invalid_Primary_Gateway_Server_IP_Address"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
		//Gateway Server Default Gateway
		try {
			String primSvrGatewayString = primSvrGw1TextField.getText().concat("." + //NOI18N
					primSvrGw2TextField.getText()).concat("." + //NOI18N
					primSvrGw3TextField.getText()).concat("." + //NOI18N
					primSvrGw4TextField.getText());

			primSvrGateway = RenratorIpAddress.getIpAddress(primSvrGatewayString);


		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					Utils.getBundleString("Invalid_Default_Gateway"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		//Gateway Server Mask
		String primSvrMaskString;
		// The mask string is declared outside the try so that the netmask check below can reuse it
		// once parsing succeeds.
		try {


			primSvrMaskString = primSvrMask1TextField.getText().concat("." + //NOI18N
					primSvrMask2TextField.getText()).concat("." + //NOI18N
					primSvrMask3TextField.getText()).concat("." + //NOI18N
					primSvrMask4TextField.getText());

			primSvrMask = RenratorIpAddress.getIpAddress(primSvrMaskString);

		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					Utils.getBundleString("Invalid_Mask"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
		// The netmask is validated from its dotted string form
		if (!RenratorIpAddress.isValidNetmask(primSvrMaskString)) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					Utils.getBundleString("Invalid_Mask"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
		// True only when all twelve octets are in range, all three strings parse and the mask
		// passes isValidNetmask.
		return true;
	}

	/**
	 * Switches all twelve octet fields on or off together; labels and strip panels keep their
	 * state.
	 */
	private void enableDisableCISSettings(boolean enable) {
		primSvrIp1TextField.setEnabled(enable);
		primSvrIp2TextField.setEnabled(enable);
		primSvrIp3TextField.setEnabled(enable);
		primSvrIp4TextField.setEnabled(enable);
		primSvrMask1TextField.setEnabled(enable);
		primSvrMask2TextField.setEnabled(enable);
		primSvrMask3TextField.setEnabled(enable);
		primSvrMask4TextField.setEnabled(enable);
		primSvrGw1TextField.setEnabled(enable);
		primSvrGw2TextField.setEnabled(enable);
		primSvrGw3TextField.setEnabled(enable);
		primSvrGw4TextField.setEnabled(enable);
	}

	/**
	 * Edits reach the node only in doOk, so cancelling leaves the node as it was.
	 */
	@Override
	public void doCancel(Object o) {
		// Nothing to cancel
	}

	/**
	 * Validates first, so a false return leaves the node unchanged after the user has seen the
	 * first error. It then writes address, mask and gateway into the CIS config of the held
	 * controller node (the getClone() result) or else of the NmsNode passed in. Finally it sets
	 * config to that node and configMeshId to the mesh id read in the constructor.
	 */
	@Override
	public boolean doOk(Object o) {

		if (!verifyCisIpAddresses()) {
			return false;
		}
		// verifyCisIpAddresses does not keep the ints it parsed, so they are parsed again here
		// from the same fields.
		int primSvrIpAddress = -1;
		int primSvrGateway = -1;
		int primSvrMask = -1;
		int secGwsIpAddress = -1;

		//Gateway Server IP Address 
		try {
			String primSvrIpAddressString = primSvrIp1TextField.getText().concat("." + //NOI18N
					primSvrIp2TextField.getText()).concat("." + //NOI18N
					primSvrIp3TextField.getText()).concat("." + //NOI18N
					primSvrIp4TextField.getText());
			primSvrIpAddress = RenratorIpAddress.getIpAddress(primSvrIpAddressString);

		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					Utils.getBundleString("Invalid_Primary_Gateway_Server_IP_Address"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
		//Gateway Server Default Gateway
		try {


			String primSvrGatewayString = primSvrGw1TextField.getText().concat("." + //NOI18N
					primSvrGw2TextField.getText()).concat("." + //NOI18N
					primSvrGw3TextField.getText()).concat("." + //NOI18N
					primSvrGw4TextField.getText());

			primSvrGateway = RenratorIpAddress.getIpAddress(primSvrGatewayString);


		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					Utils.getBundleString("Invalid_Gateway_Server_Default_Gateway"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		//Gateway Server Mask
		try {
			String primSvrMaskString = primSvrMask1TextField.getText().concat("." + //NOI18N
					primSvrMask2TextField.getText()).concat("." + //NOI18N
					primSvrMask3TextField.getText()).concat("." + //NOI18N
					primSvrMask4TextField.getText());
			primSvrMask = RenratorIpAddress.getIpAddress(primSvrMaskString);

		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					Utils.getBundleString("Invalid_Gateway_Server_Mask"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}



		// A held controller node takes priority. Otherwise the NmsNode's config must be a
		// LeoNodeSysConfig, because the cast below is not inside a try and a ClassCastException
		// would leave doOk.
		if (panelControllerlNode != null) {
			ControllerCisConfig cisConfig = panelControllerlNode.getControllerSysConfig().getControllerCisConfig();
			cisConfig.setCisIpAddr(primSvrIpAddress);
			cisConfig.setCisIpMask(primSvrMask);
			cisConfig.setCisGatewayIpAddr(primSvrGateway);
			config = panelControllerlNode;
		} else {
			LeoNodeSysConfig lsc = (LeoNodeSysConfig) panelNmsNode.getNodeSysConfig();
			NodeCisConfig cisConfig = lsc.getCisConfig();
			cisConfig.setCisIpAddr(primSvrIpAddress);
			cisConfig.setCisIpMask(primSvrMask);
			cisConfig.setCisGatewayIpAddr(primSvrGateway);
			config = panelNmsNode;
		}

		configMeshId = currentMeshId;
		return true;
	}
	/**
	 * Four octets for each of three addresses. keyTyped and verifyCisIpAddresses use the literal
	 * bounds 11 and 12, so a change of size has to be matched in those loops and in
	 * createFieldArray.
	 */
	private final int PRIM_SVR_FIELD_ARRAY_SIZE = 12;
	private JTextField[] primGwsfieldArray =
			new JTextField[PRIM_SVR_FIELD_ARRAY_SIZE];

	private javax.swing.JLabel cisIpLabel;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel19;
	private javax.swing.JLabel jLabel20;
	private javax.swing.JLabel jLabel21;
	private javax.swing.JLabel jLabel22;
	private javax.swing.JLabel jLabel23;
	private javax.swing.JLabel jLabel24;
	private javax.swing.JPanel priGwsPanel;
	private javax.swing.JTextField primSvrGw1TextField;
	private javax.swing.JTextField primSvrGw2TextField;
	private javax.swing.JTextField primSvrGw3TextField;
	private javax.swing.JTextField primSvrGw4TextField;
	private javax.swing.JTextField primSvrIp1TextField;
	private javax.swing.JTextField primSvrIp2TextField;
	private javax.swing.JTextField primSvrIp3TextField;
	private javax.swing.JTextField primSvrIp4TextField;
	private javax.swing.JTextField primSvrMask1TextField;
	private javax.swing.JTextField primSvrMask2TextField;
	private javax.swing.JTextField primSvrMask3TextField;
	private javax.swing.JTextField primSvrMask4TextField;
	private javax.swing.JLabel remoteGwLabel;
	private javax.swing.JPanel remoteGwPanel;
	private javax.swing.JPanel remoteIpPanel;
	private javax.swing.JLabel remoteMaskLabel;
	private javax.swing.JPanel remoteMaskPanel;
	/**
	 * Tooltip texts for the address, mask and gateway rows, built in initToolTips before the
	 * fields exist.
	 */
	private String ripTip;
	private String rMaskTip;
	private String rGwTip;
	/**
	 * Mesh id taken from NmsView at construction; doOk copies it into configMeshId.
	 */
	private int currentMeshId;
	/**
	 * Set only when a controller node is given; when it is non-null, initData and doOk take the
	 * controller branch.
	 */
	private ControllerNode panelControllerlNode;
	/**
	 * The node as passed, set only when no controller node is given; doOk writes into its config
	 * directly.
	 */
	private NmsNode panelNmsNode;
}
