/*
 * A Swing panel for editing one VAP's gateway settings on a VapConfig. It covers enable state,
 * SSID and its suppression, DTIM, RTS/CTS and fragmentation thresholds, CPE access, VLAN ID and
 * VLAN trunk. The constructor resolves the mesh's remote VAP-group and AP stores, builds the
 * components, and hides controls according to the VAP's WDS and CPE states. It then fills the
 * controls from the VapConfig and installs input filters. Listeners only raise change flags or
 * enable and disable dependent controls. doOk validates, asks for confirmations, writes the values
 * back, and sets the inherited config field to the AP node or the VapConfig; the wizard methods
 * validate without writing.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.util.NmsApLogManager;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.ap.tlv.data.DHCPServerConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RadioModeTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class ApVapGatewaySettingPanel extends AbstractConfigPanel implements ApTlvConstants
{

	/**
	 * CPE access flag as loaded by updateMiscSetting; doOk calls setCpeStateFlag only when the
	 * checkbox no longer matches this value.
	 */
	private boolean cpeEnableStatusFromCache;

	/**
	 * VAP enable state as loaded by updateMiscSetting; doOk writes the VAP state only when the
	 * checkbox differs from this value.
	 */
	private boolean vapEnableStatusFromCache;

	private boolean bridgeEnableStatusFromCache;
	
	/**
	 * VLAN state read from the advanced config, or -1 before updateVlanSetting runs. doOk compares
	 * it with 1 to detect VLAN being switched off, which triggers the DHCP warning.
	 */
	private byte vlanStateFromCache =-1;

	/**
	 * AP store for the current mesh; isCtrlTunnelConfiguredAcrossAllAp resolves each member of
	 * vapGroup through it.
	 */
	private ApNodeCollection localApNc = null;

	private VapGroupMgr localVapGroupMgr = null;

	/**
	 * Members of this VAP within the AP group; each entry is handed to localApNc.getApNode.
	 */
	private ApGroup vapGroup = null;

	/**
	 * Stays -1 if the constructor's lookup fails; the VLAN enable check only runs for ids above 0.
	 */
	private int currentMeshId = -1;

	private ApNode apNode = null;

	/**
	 * Radio configs looked up by the VAP's ifIndex; read and written only on the WDS path.
	 */
	private ApWideConfig awc = null;

	/**
	 * When true, doOk hands on the AP node with mesh id 0 instead of the VapConfig.
	 */
	private boolean setOnApNode = false;

	/**
	 * Remains 0 throughout this class and is the radio passed to every mode and channel query.
	 */
	private byte radioIndex = 0;

	private boolean isThinAp = false;

	/**
	 * Delegates with isThinAp and setOnApNode both false, so the CPE checkbox depends only on MIMO
	 * support and doOk hands on the VapConfig.
	 */
	public ApVapGatewaySettingPanel(String apGroupName, VapConfig vapConfig,
			ApNode apNode, ApWideConfig apWideConfig)
	{
		this(apGroupName, vapConfig, apNode, apWideConfig, false, false);
	}

	public ApVapGatewaySettingPanel(String apGroupName, VapConfig vapConfig,
			ApNode apNode, ApWideConfig apWideConfig, boolean isThinAp,
			boolean setOnApNode)
	{
		// Fields are assigned before any lookup, because initComponents, initData and the
		// listeners all read vapConfig, apNode and awc.
		this.apGroupName = apGroupName;
		this.vapConfig = vapConfig;
		this.apNode = apNode;
		this.awc = apWideConfig;
		this.setOnApNode = setOnApNode;
		this.isThinAp = isThinAp;
		try
		{
			// The mesh id chosen in the main view selects which remote VAP-group manager and AP
			// collection are used.
			currentMeshId = NmsView.getInstance().getCurrentMeshId();
			localVapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(currentMeshId);
			localApNc = RenratorNMS.getRemoteApCollection(currentMeshId);
		} catch (Exception e)
		{
			// A failure is only logged; the manager and collection then keep their null defaults.
			Debug.error(e);
		}

		// The group is found by the AP group name, and within it the member list is found by the
		// VAP name.
		vapGroup = localVapGroupMgr.getVapGroup(apGroupName).getApGroup(
				vapConfig.getVapName());

		initComponents();

		// A WDS state of 1 hides the VLAN panel and the CPE checkbox. isUsingWdsSetting ends up
		// false in both branches, so usingWdsSetting later only hides the mode and channel
		// controls.
		if (vapConfig.getWdsState() == 1)
		{
			vlanPanel.setVisible(false);
			isUsingWdsSetting = false;
			enableCpeAcessChkBox.setVisible(false);
		} else
		{
			isUsingWdsSetting = false;
		}

		// With CPE state 1 the trunk row is enabled and CPE access is hidden. Otherwise the trunk
		// row is hidden, which leaves the trunk radio buttons to be set purely from the cached
		// trunk state.
		if (vapConfig.getVapCpeState()  == 1)
		{
			trunkStateLabel.setEnabled(true);
			trunkStatePanel.setEnabled(true);
			enableCpeAcessChkBox.setVisible(false);
		} else
		{
			trunkStateLabel.setVisible(false);
			trunkStatePanel.setVisible(false);
		}

		// updateOpRateList must run before initData, which looks up opRateMap and selects a label
		// in the combo. addValidation runs last, so the values initData loads are set before any
		// document filter is installed.
		updateOpRateList();
		initData();
		addValidation();

		// This overrides the visibility chosen above: thin APs and builds without MIMO CPE support
		// never show the CPE access checkbox.
		if (isThinAp || !Utils.isMimoAPCpeSupport())
		{
			enableCpeAcessChkBox.setVisible(false);
		}
	}

	/**
	 * Loads every control from vapConfig. The VLAN and misc state come first, then the radio
	 * fields, then the WDS visibility and the trunk state. The trunk step comes last because it
	 * can force VLAN to Disable after updateVlanSetting has set it.
	 */
	private void initData()
	{
		// Bridge mode is always shown as on and hidden from the user.
		bridgeStateChechBox.setSelected(true);
		bridgeStateChechBox.setVisible(false);
		updateVlanSetting();
		updateMiscSetting();
		
		try
		{

			
			// Reverse lookup from the numeric rate to its label; for example, opRate 24 selects
			// "24 Mbps". If no entry matches, the combo keeps "Auto", which it selected when that
			// first item was added.
			int opRate = vapConfig.getOpRate() ;
			for (String rateStr : opRateMap.keySet())
			{
				int rate = opRateMap.get(rateStr).intValue();
				
				if (rate == opRate)
				{
					opRateComboBox.setSelectedItem(rateStr);
					break;
				}
			}
			// The rate row is hidden, but doOk still writes whatever label is selected.
			trateLabel.setVisible(false);
			opRateComboBox.setVisible(false);
			

			// A stored value of 1 ticks the box; any other value leaves it clear.
			byte supressSSID = vapConfig.getSuppressSSID();
			if (supressSSID == 1)
			{
				supressSSIDChkBox.setSelected(true);
			} else
			{
				supressSSIDChkBox.setSelected(false);
			}

			String SSID = vapConfig.getSSID();
			// An empty stored SSID falls back to the VAP name. The change flag is raised so that
			// doOk validates and stores this default even if the user never edits the field.
			if (SSID.length() > 0)
			{
				ssidTextField.setText(SSID);
			} else
			{
				// Default ssid is same Vap name
				ssidTextField.setText(vapConfig.getVapName());
				isSsidChanged = true;
			}
			// Any exception in this block is swallowed, and the fields that were not reached keep
			// their empty text.
			dtimTextField.setText(Short.toString(vapConfig.getDtimInterval()));
			// Set RTS/CTS threshold
			rtsTextField.setText(Short.toString(vapConfig.getRtsThreshold()));
			fragTextField
					.setText(Short.toString(vapConfig.getFragThreshold()));

		} catch (Exception ex)
		{
		}

		// Called with isUsingWdsSetting, which the constructor leaves false, so only the
		// hide-and-label part of usingWdsSetting takes effect here.
		usingWdsSetting(isUsingWdsSetting);
		
		// Cached so doOk can tell whether the trunk was switched off. For example, cached 1 with
		// Disable now selected gives 0, which prompts the VLAN ACL warning for CPE VAPs.
		cachedVlanTrunkState = vapConfig.getAdvancedConfig().getTrunkState();
		if(cachedVlanTrunkState ==1)
		{
			trunkEnableRbtn.setSelected(true);
			trunkDisableRbtn.setSelected(false);
			enableDisableVlanSetting(false);
		}else
		{
			trunkEnableRbtn.setSelected(false);
			trunkDisableRbtn.setSelected(true);
			enableDisableVlanSetting(true);
		}
	}

	/**
	 * Mirrors the VAP and CPE flags into their checkboxes and records the loaded values, so doOk
	 * can skip unchanged settings.
	 */
	private void updateMiscSetting()
	{
		try
		{
			// Only the value 1 counts as enabled; 0 or any other byte shows the VAP as disabled.
			byte vapState = vapConfig.getVapState();
			if (vapState == 1)
			{
				vapStateCheckBox.setSelected(true);
				vapEnableStatusFromCache = true;
			} else
			{
				vapStateCheckBox.setSelected(false);
				vapEnableStatusFromCache = false;
			}

			byte cpeAccessState = vapConfig.getCpeStateFlag();
			if (cpeAccessState == 1)
			{
				enableCpeAcessChkBox.setSelected(true);
				cpeEnableStatusFromCache = true;
			} else
			{
				enableCpeAcessChkBox.setSelected(false);
				cpeEnableStatusFromCache = false;
			}

			// Bridge state is fixed to on regardless of vapConfig.
			bridgeStateChechBox.setSelected(true);
			bridgeEnableStatusFromCache = true;
		} catch (Exception ex)
		{
			Debug.error(ex);
		}
	}

	/**
	 * Fills the VLAN ID and the Enable/Disable buttons from the advanced config. The ID field is
	 * editable only while Enable is selected.
	 */
	private void updateVlanSetting()
	{
		boolean isTagSet = true;

		int vlanTag = vapConfig.getAdvancedConfig().getVlanTag();
		// Tags outside 2–4094 show as blank. For example, tag 1, which doOk stores whenever VLAN
		// is disabled, reappears as an empty field.
		if (vlanTag >= 2 && vlanTag <= 4094)
			vlanIdText.setText("" + vlanTag);
		else
		{
			vlanIdText.setText("");
			isTagSet = false;
		}
		
		// Only state 1 selects Enable; any other value selects Disable. buttonGroup2 clears the
		// other button automatically.
		vlanStateFromCache = vapConfig.getAdvancedConfig().getVlanState();
		if (vlanStateFromCache== 1)
		{

			vlanEnableRbtn.setSelected(true);
			enableDisableVlanId(true);
		} else
		{

			vlanDisableRbtn.setSelected(true);
			enableDisableVlanId(false);

		}
	}

	/*
	 * Builds the components and the layout of the panel.
	 */
	private void initComponents()
	{

		buttonGroup1 = new javax.swing.ButtonGroup();
		buttonGroup2 = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		bridgeStateChechBox = new javax.swing.JCheckBox();
		vapStateCheckBox = new javax.swing.JCheckBox();
		jPanel3 = new javax.swing.JPanel();
		supressSSIDChkBox = new javax.swing.JCheckBox();
		jLabel1 = new javax.swing.JLabel();
		ssidTextField = new javax.swing.JTextField();
		wdsSupressSSIDLabel = new javax.swing.JLabel();
		enableCpeAcessChkBox = new javax.swing.JCheckBox();
		jPanel4 = new javax.swing.JPanel();
		trateLabel = new javax.swing.JLabel();
		opRateComboBox = new javax.swing.JComboBox();
		dtimLabel = new javax.swing.JLabel();
		dtimTextField = new javax.swing.JTextField();
		dtimrangeLabel = new javax.swing.JLabel();
		fragLabel = new javax.swing.JLabel();
		fragTextField = new javax.swing.JTextField();
		ftrangeLabel = new javax.swing.JLabel();
		rtsLabel = new javax.swing.JLabel();
		rtsTextField = new javax.swing.JTextField();
		rtsrangeLabel = new javax.swing.JLabel();
		wirelessModeLabel = new javax.swing.JLabel();
		modeCombo = new javax.swing.JComboBox();
		chSelectLabel = new javax.swing.JLabel();
		chSelectCombo = new javax.swing.JComboBox();
		vlanPanel = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		vlanEnableRbtn = new javax.swing.JRadioButton();
		vlanDisableRbtn = new javax.swing.JRadioButton();
		vlanOptionLabel = new javax.swing.JLabel();
		vidLabel = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		vlanIdText = new javax.swing.JTextField();
		vidrangeLabel = new javax.swing.JLabel();
		trunkStateLabel = new javax.swing.JLabel();
		trunkStatePanel = new javax.swing.JPanel();
		trunkEnableRbtn = new javax.swing.JRadioButton();
		trunkDisableRbtn = new javax.swing.JRadioButton();

		// The panel stacks three sections vertically: jPanel1 with the checkboxes and SSID,
		// jPanel4 with the radio settings, and vlanPanel, in the order they are added.
		setLayout(new javax.swing.BoxLayout(this,javax.swing.BoxLayout.Y_AXIS));

		jPanel1.setAlignmentX(0.0F);
		jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1,
				javax.swing.BoxLayout.Y_AXIS));

		bridgeStateChechBox.setText(ApGuiUtils.getBundleString("Bridge_Mode")); // NOI18N
		bridgeStateChechBox
				.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(java.awt.event.ActionEvent evt)
					{
						bridgeStateChechBoxActionPerformed(evt);
					}
				});
		jPanel1.add(bridgeStateChechBox);

		vapStateCheckBox.setText(ApGuiUtils.getBundleString("Enable_VAP_Group")); // NOI18N
		vapStateCheckBox.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				vapStateCheckBoxActionPerformed(evt);
			}
		});
		jPanel1.add(vapStateCheckBox);

		jPanel3.setAlignmentX(0.0F);
		jPanel3.setLayout(new java.awt.GridBagLayout());

		supressSSIDChkBox.setText(ApGuiUtils.getBundleString("Suppress_SSID")); // NOI18N
		supressSSIDChkBox.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				supressSSIDChkBoxActionPerformed(evt);
			}
		});
		// A fresh GridBagConstraints is made for each component so that anchors and insets set for
		// one cell do not carry over to the next.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanel3.add(supressSSIDChkBox, gridBagConstraints);

		jLabel1.setText(ApGuiUtils.getBundleString("SSID_:")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel3.add(jLabel1, gridBagConstraints);

		ssidTextField.setMinimumSize(new java.awt.Dimension(130, 19));
		ssidTextField.setPreferredSize(new java.awt.Dimension(130, 19));
		ssidTextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				ssidTextFieldKeyTyped(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		jPanel3.add(ssidTextField, gridBagConstraints);

		wdsSupressSSIDLabel.setText(ApGuiUtils.getBundleString("(Applicable_Only_For_WDS_Server_APs)")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		jPanel3.add(wdsSupressSSIDLabel, gridBagConstraints);

		enableCpeAcessChkBox.setText(Utils.getBundleString("Enable_CPE_Access")); // NOI18N
		enableCpeAcessChkBox
				.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(java.awt.event.ActionEvent evt)
					{
						enableCpeAcessChkBoxActionPerformed(evt);
					}
				});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanel3.add(enableCpeAcessChkBox, gridBagConstraints);

		jPanel1.add(jPanel3);

		add(jPanel1);

		// Rows in this grid are fixed by gridy rather than by add order: mode 0, channel 1, rate
		// 2, DTIM 3, fragmentation 4, RTS 5.
		jPanel4.setBorder(javax.swing.BorderFactory
				.createTitledBorder(ApGuiUtils.getBundleString("Radio_Settings_...")));
		jPanel4.setAlignmentX(0.0F);
		jPanel4.setLayout(new java.awt.GridBagLayout());

		trateLabel.setText(ApGuiUtils.getBundleString("Transmission_Rate_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(trateLabel, gridBagConstraints);

		opRateComboBox
				.addMouseListener(new java.awt.event.MouseAdapter()
				{
					public void mouseClicked(java.awt.event.MouseEvent evt)
					{
						opRateComboBoxMouseClicked(evt);
					}
				});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(opRateComboBox, gridBagConstraints);

		dtimLabel.setText(ApGuiUtils.getBundleString("DTIM_Period_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(dtimLabel, gridBagConstraints);

		dtimTextField.setColumns(4);
		dtimTextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				dtimTextFieldKeyTyped(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(dtimTextField, gridBagConstraints);

		dtimrangeLabel.setText(ApGuiUtils.getBundleString("(1-255) "));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanel4.add(dtimrangeLabel, gridBagConstraints);

		fragLabel.setText(ApGuiUtils.getBundleString("Fragementation_Threshold_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(fragLabel, gridBagConstraints);

		fragTextField.setColumns(4);
		fragTextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				fragTextFieldKeyTyped(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(fragTextField, gridBagConstraints);

		ftrangeLabel.setText(Utils.getBundleString("(256-2346_bytes)"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanel4.add(ftrangeLabel, gridBagConstraints);

		rtsLabel.setText(ApGuiUtils.getBundleString("RTS/CTS_Threshold_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(rtsLabel, gridBagConstraints);

		rtsTextField.setColumns(4);
		rtsTextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				rtsTextFieldKeyTyped(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(rtsTextField, gridBagConstraints);

		rtsrangeLabel.setText(Utils.getBundleString("(64-2346_bytes)"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanel4.add(rtsrangeLabel, gridBagConstraints);

		wirelessModeLabel.setText(ApGuiUtils.getBundleString("Wireless_Mode_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(wirelessModeLabel, gridBagConstraints);

		modeCombo.setMaximumSize(new java.awt.Dimension(88, 22));
		modeCombo.setMinimumSize(new java.awt.Dimension(88, 22));
		modeCombo.setPreferredSize(new java.awt.Dimension(130, 22));
		modeCombo.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				modeComboItemStateChanged(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(modeCombo, gridBagConstraints);

		chSelectLabel.setText(ApGuiUtils.getBundleString("Channel_Selection_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(chSelectLabel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(chSelectCombo, gridBagConstraints);

		add(jPanel4);

		vlanPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(ApGuiUtils.getBundleString("VLAN_Settings")));
		vlanPanel.setAlignmentX(0.0F);
		vlanPanel.setLayout(new java.awt.GridBagLayout());

		jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT,
				0, 5));

		// buttonGroup2 makes VLAN Enable and Disable mutually exclusive. The trunk buttons below
		// are in no group, so their handlers set both buttons by hand.
		buttonGroup2.add(vlanEnableRbtn);
		vlanEnableRbtn.setText(ApGuiUtils.getBundleString("Enable")); // NOI18N
		vlanEnableRbtn.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				vlanEnableRbtnActionPerformed(evt);
			}
		});
		jPanel5.add(vlanEnableRbtn);

		buttonGroup2.add(vlanDisableRbtn);
		vlanDisableRbtn.setText(ApGuiUtils.getBundleString("Disable")); // NOI18N
		vlanDisableRbtn
				.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(java.awt.event.ActionEvent evt)
					{
						vlanDisableRbtnActionPerformed(evt);
					}
				});
		jPanel5.add(vlanDisableRbtn);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		vlanPanel.add(jPanel5, gridBagConstraints);

		vlanOptionLabel.setText(ApGuiUtils.getBundleString("VLAN_:")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		vlanPanel.add(vlanOptionLabel, gridBagConstraints);

		vidLabel.setText(ApGuiUtils.getBundleString("VLAN_ID_:")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		vlanPanel.add(vidLabel, gridBagConstraints);

		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		vlanIdText.setColumns(4);
		vlanIdText.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				vlanIdTextKeyTyped(evt);
			}
		});
		jPanel2.add(vlanIdText);

		vidrangeLabel.setText(ApGuiUtils.getBundleString("(2-4094) ")); // NOI18N
		jPanel2.add(vidrangeLabel);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		vlanPanel.add(jPanel2, gridBagConstraints);

		trunkStateLabel.setText(ApGuiUtils.getBundleString("VLAN_Trunk:")); // NOI18N
		// The trunk label and panel use default constraints, so GridBagLayout places them in the
		// next free cells rather than at fixed rows.
		vlanPanel.add(trunkStateLabel, new java.awt.GridBagConstraints());

		trunkEnableRbtn.setText(ApGuiUtils.getBundleString("Enable")); // NOI18N
		trunkEnableRbtn.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				trunkEnableRbtnActionPerformed(evt);
			}
		});
		trunkStatePanel.add(trunkEnableRbtn);

		trunkDisableRbtn.setText(ApGuiUtils.getBundleString("Disable")); // NOI18N
		trunkDisableRbtn
				.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(java.awt.event.ActionEvent evt)
					{
						trunkDisableRbtnActionPerformed(evt);
					}
				});
		trunkStatePanel.add(trunkDisableRbtn);

		vlanPanel.add(trunkStatePanel, new java.awt.GridBagConstraints());

		add(vlanPanel);

	}

	/**
	 * The channel list depends on the selected mode, so it is rebuilt on every mode change, but
	 * only when the WDS radio controls are in use.
	 */
	private void modeComboItemStateChanged(java.awt.event.ItemEvent evt)
	{
		if (isUsingWdsSetting)
		{
			updateChannelList();
		}
	}

	/**
	 * Mode and channel controls are always hidden, and the WDS-only label follows flag. When
	 * isUsingWdsSetting is true, the method fills the mode and channel combos and selects the
	 * radio's current mode.
	 */
	private void usingWdsSetting(boolean flag)
	{
		chSelectLabel.setVisible(false);
		chSelectCombo.setVisible(false);
		wirelessModeLabel.setVisible(false);
		wdsSupressSSIDLabel.setVisible(flag);
		modeCombo.setVisible(false);
		if (isUsingWdsSetting)
		{
			updateWirelessMode();
			updateChannelList();
			int ifIndex = vapConfig.getIfIndex();
			byte wirelessMode = awc.getRadioConfigByIfnum(ifIndex)
					.getWirelessMode();
			int tlvVersion = apNode.getApSysConfig().getApMc().getTlvVersion();
			HashMap<String, Byte> rmHashMap = RadioModeTable
					.getRmHashMap(tlvVersion);
			Set<String> rmSet = rmHashMap.keySet();
			// Reverse lookup from the radio's mode byte to its label in the TLV-version table.
			// Selecting it fires modeComboItemStateChanged, which rebuilds the channel list for
			// that mode.
			for (String radioMode : rmSet)
			{
				if (wirelessMode == rmHashMap.get(radioMode).byteValue())
					modeCombo.setSelectedItem(radioMode);
			}
		}

	}

	/**
	 * Rebuilds the channel combo for the selected mode and then selects the radio's configured
	 * channel. With no selection the method returns before anything is cleared.
	 */
	private void updateChannelList()
	{
		String modeString = (String) modeCombo.getSelectedItem();
		if (modeString == null)
			return;
		byte mode = RadioModeTable.getRadioMode(modeString);
		chSelectCombo.removeAllItems();
		int ifIndex = vapConfig.getIfIndex();
		// Figure out if auto channel is set
		boolean autoChannel = (awc.getRadioConfigByIfnum(ifIndex)
				.getAutoChannel() == 1) ? true : false;
		// If auto channel is set add "" to the combo box
		if (autoChannel)
		{
			// A blank first entry stands for automatic channel selection.
			chSelectCombo.addItem("");
		}

		ArrayList<Integer> channels = getChannelsForMode(mode);
		Iterator itr = channels.iterator();
		while (itr.hasNext())
		{
			chSelectCombo.addItem("" + itr.next());
		}

		// Update with the channel which is set
		int radioChannel = awc.getRadioConfigByIfnum(ifIndex)
				.getRadioChannel();
		// Channels are stored as strings, so the configured number is matched as text. A value not
		// in the list leaves the existing selection, since the combo is not editable.
		chSelectCombo.setSelectedItem("" + radioChannel);

	}

	/**
	 * Channels the AP reports for radioIndex in the given mode; the shape and null behaviour of
	 * the list come from the AP's radio-mode table.
	 */
	public ArrayList<Integer> getChannelsForMode(byte radioMode)
	{
		return apNode.getApSysConfig().getApRmCl()
				.getChannel(radioIndex, radioMode);
	}


	/**
	 * Lists only the modes the radio supports that also have at least one channel. The labels are
	 * ordered through SortedListModel. On an exception, the error is logged and the combo keeps
	 * whatever was added before it.
	 */
	private void updateWirelessMode()
	{
		modeCombo.removeAllItems();

		try
		{
			ArrayList<Byte> radioModeList = apNode.getApSysConfig()
					.getApRmCl().getRadioMode(radioIndex);
			int tlvVersion = apNode.getApSysConfig().getApMc()
					.getTlvVersion();
			HashMap<String, Byte> rmHashMap = RadioModeTable
					.getRmHashMap(tlvVersion);
			Set<String> rmSet = rmHashMap.keySet();

			// Supported radio modes, kept sorted
			SortedListModel sortedList = new SortedListModel();

			for (String code : rmSet)
			{
				Byte radioMode = rmHashMap.get(code);
				// Combobox should not display radio modes for which there are
				// no channels to display
				if (radioModeList.contains(radioMode))
				{
					ArrayList<Integer> locChannel = getChannelsForMode(radioMode);
					if (locChannel != null && locChannel.size() > 0)
					{
						sortedList.addElement(code);
					}
				}
			}

			for (int i = 0; i < sortedList.getSize(); i++)
			{
				String s = (String) (sortedList.getElementAt(i));
				modeCombo.addItem(s);
			}
		} catch (Exception ex)
		{
			NmsApLogManager.error(ex);
		}
	}

	/**
	 * These key and click handlers only raise change flags. Of them, doOk reads isSsidChanged; the
	 * radio fields are validated and written on every OK.
	 */
	private void rtsTextFieldKeyTyped(java.awt.event.KeyEvent evt)
	{
		isRadioChanged = true;
	}

	private void fragTextFieldKeyTyped(java.awt.event.KeyEvent evt)
	{
		isRadioChanged = true;
	}

	private void dtimTextFieldKeyTyped(java.awt.event.KeyEvent evt)
	{
		isRadioChanged = true;
	}

	private void opRateComboBoxMouseClicked(java.awt.event.MouseEvent evt)
	{
		isRadioChanged = true;
	}

	private void ssidTextFieldKeyTyped(java.awt.event.KeyEvent evt)
	{
		isSsidChanged = true;

	}

	private void supressSSIDChkBoxActionPerformed(java.awt.event.ActionEvent evt)
	{
		isSsidChanged = true;
	}

	private void vapStateCheckBoxActionPerformed(java.awt.event.ActionEvent evt)
	{
		isVapStateChanged = true;

	}

	private void bridgeStateChechBoxActionPerformed(
			java.awt.event.ActionEvent evt)
	{
		isBridgeStateChanged = true;

	}

	private void vlanIdTextKeyTyped(java.awt.event.KeyEvent evt)
	{
		isVlanSettingChanged = true;
	}

	/**
	 * Before VLAN can be enabled on a mesh with an id above 0, every AP in the group must have
	 * roaming mode 1; otherwise the user is asked to confirm. The Taurus mesh-node variant of the
	 * dialog adds the trunk-port requirement.
	 */
	private void vlanEnableRbtnActionPerformed(java.awt.event.ActionEvent evt)
	{
		try
		{
			int meshNodeIp = apNode.getApSysConfig().getParentNodeIpAddr();
			if (currentMeshId > 0)
			{
				NmsNodeCollection nnc = RenratorNMS
						.getRemoteNmsCollection(currentMeshId);
				NmsNode nmsNode = nnc.getNmsNode(meshNodeIp);
				if (isCtrlTunnelConfiguredAcrossAllAp() == false)
				{
					int result;
					if (nmsNode instanceof TaurusNmsNode)
					{
						result = JOptionPane
								.showConfirmDialog(
										this,
										ApGuiUtils.getBundleString("VLANs_will_not_work_unless_all_APs_in_the_VAP_group_are_connected_to_a_mesh_node_which_has_VLAN_trunks_enabled.")
												+ "\n"
												+ ApGuiUtils.getBundleString("Additionally,_the_AP_must_be_connected_to_the_mesh_node_via_the_trunk_port_(port_3_or_4).")
												+ "\n"
												+ ApGuiUtils.getBundleString("Do_you_wish_to_continue?"),
										ApGuiUtils.getBundleString("Configuration_Check_!"),
										JOptionPane.YES_NO_OPTION,
										JOptionPane.INFORMATION_MESSAGE);
					} else
					{
						result = JOptionPane
								.showConfirmDialog(
										this,
										ApGuiUtils.getBundleString("VLANs_will_not_work_unless_all_APs_in_the_VAP_group_are_connected_to_a_mesh_node_which_has_VLAN_trunks_enabled.")
												+ "\n"
												+ ApGuiUtils.getBundleString("Do_you_wish_to_continue?"),
										ApGuiUtils.getBundleString("Configuration_Check_!"),
										JOptionPane.YES_NO_OPTION,
										JOptionPane.INFORMATION_MESSAGE);
					}
					// Any answer other than Yes puts the selection back on Disable and leaves the
					// ID field disabled.
					if (result != JOptionPane.YES_OPTION)
					{
						vlanEnableRbtn.setSelected(false);
						vlanDisableRbtn.setSelected(true);
						return;
					}

				}
			}

			// Also reached directly when the mesh id is 0 or below, or when every AP passes the
			// check. If an exception occurs earlier, it is swallowed and the ID field stays as it
			// was.
			enableDisableVlanId(true);

			isVlanSettingChanged = true;
		} catch (Exception ex)
		{
			// ignore
		}
	}

	/**
	 * Disabling VLAN greys out the ID field but keeps its text; doOk stores tag 1 instead of
	 * reading it.
	 */
	private void vlanDisableRbtnActionPerformed(java.awt.event.ActionEvent evt)
	{
		enableDisableVlanId(false);

		isVlanSettingChanged = true;
	}

	/**
	 * An enabled trunk forces VLAN to Disable and locks both VLAN buttons.
	 */
	private void trunkEnableRbtnActionPerformed(java.awt.event.ActionEvent evt)
	{
		trunkEnableRbtn.setSelected(true);
		trunkDisableRbtn.setSelected(false);
		enableDisableVlanSetting(false);
	}

	/**
	 * A disabled trunk unlocks the VLAN buttons, and the ID field follows whichever of them is
	 * selected.
	 */
	private void trunkDisableRbtnActionPerformed(java.awt.event.ActionEvent evt)
	{
		trunkEnableRbtn.setSelected(false);
		trunkDisableRbtn.setSelected(true);
		enableDisableVlanSetting(true);
	}

	private void enableCpeAcessChkBoxActionPerformed(
			java.awt.event.ActionEvent evt)
	{

	}

	/**
	 * Maps each rate label to the integer stored as the op rate, with "Auto" stored as 0. The
	 * combo items are added explicitly because iterating the HashMap gives no fixed order.
	 */
	private void updateOpRateList()
	{

		opRateMap = new HashMap<String, Integer>();
		opRateMap.put("Auto", new Integer(0)); // NOI18N
		opRateMap.put("6 Mbps", new Integer(6)); // NOI18N
		opRateMap.put("9 Mbps", new Integer(9)); // NOI18N
		opRateMap.put("12 Mbps", new Integer(12)); // NOI18N
		opRateMap.put("18 Mbps", new Integer(18)); // NOI18N
		opRateMap.put("24 Mbps", new Integer(24)); // NOI18N
		opRateMap.put("36 Mbps", new Integer(36)); // NOI18N
		opRateMap.put("48 Mbps", new Integer(48)); // NOI18N
		opRateMap.put("54 Mbps", new Integer(54)); // NOI18N

		opRateComboBox.addItem("Auto");
		opRateComboBox.addItem("6 Mbps");
		opRateComboBox.addItem("9 Mbps");
		opRateComboBox.addItem("12 Mbps");
		opRateComboBox.addItem("18 Mbps");
		opRateComboBox.addItem("24 Mbps");
		opRateComboBox.addItem("36 Mbps");
		opRateComboBox.addItem("48 Mbps");
		opRateComboBox.addItem("54 Mbps");
	}

	/**
	 * flag false forces VLAN to Disable before locking the buttons. Either way, the ID field is
	 * then enabled exactly when Enable is selected.
	 */
	private void enableDisableVlanSetting(boolean flag)
	{
		if (flag == false)
		{
			vlanDisableRbtn.setSelected(true);
			vlanEnableRbtn.setSelected(false);
		}
		vlanDisableRbtn.setEnabled(flag);
		vlanEnableRbtn.setEnabled(flag);

		if (vlanEnableRbtn.isSelected())
			enableDisableVlanId(true);
		else
			enableDisableVlanId(false);
	}

	private void enableDisableVlanId(boolean flag)
	{
		vlanIdText.setEnabled(flag);
	}

	/**
	 * Filters limit what can be typed into the fields. For the numeric fields, the 3 and 4 passed
	 * with the digits pattern match the digit counts of the largest values the validators accept:
	 * 255, 2346 and 4094.
	 */
	private void addValidation()
	{
		AbstractDocument doc = (AbstractDocument) ssidTextField.getDocument();
		doc.setDocumentFilter(new DocumentByteFilter(31));
		doc = (AbstractDocument) dtimTextField.getDocument();
		doc.setDocumentFilter(new DocumentByteFilter(3, "[0-9]+"));
		doc = (AbstractDocument) rtsTextField.getDocument();
		doc.setDocumentFilter(new DocumentByteFilter(4, "[0-9]+"));
		doc = (AbstractDocument) fragTextField.getDocument();
		doc.setDocumentFilter(new DocumentByteFilter(4, "[0-9]+"));
		doc = (AbstractDocument) vlanIdText.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

	}

	/**
	 * Maps the checkbox state to the 1/0 byte stored in vapConfig.
	 */
	private byte getSupressSSID(boolean fl)
	{
		byte fl1 = 0;
		if (fl)
		{
			fl1 = 1;
		} else
		{
			fl1 = 0;
		}
		return fl1;
	}

	/**
	 * Trims the SSID and rejects it when it is empty or contains an inner space, showing a single
	 * dialog in either case.
	 */
	private boolean isValidSsidInput()
	{
		String ssidStr = "";

		ssidStr = ssidTextField.getText().trim();
		if (ssidStr.equals(null) || ssidStr.equals("")
				|| ssidStr.contains(" "))
		{
			JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("SSID_cannot_be_blank._Please_enter_a_valid_SSID"),
			        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE );
            return false;
		}

		return true;
	}

	/**
	 * Checks DTIM, then RTS/CTS, then fragmentation; the first failure shows one dialog and
	 * returns false. Accepted ranges are 1–255, 64–2346 and 256–2346. No NumberFormatException is
	 * caught here, so one would reach the caller.
	 */
	private boolean isValidRadioInput()
	{
		// Validate the input for dtimstring
		String dtimStr = dtimTextField.getText();
		if (dtimStr.equals(null) || dtimStr.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("DTIM_cannot_be_blank._Please_enter_a_valid_DTIM"),
			        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE );
            return false;
		}
		int dtimLength = Integer.parseInt(dtimStr);
		if (dtimLength < 1 || dtimLength > 255)
		{
			
			JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("DTIM_value_is_out_of_range_[1-255]"),
			        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE );
            return false;
			 
		}
		// Validate the input for rtsstring
		String rtsStr = rtsTextField.getText();
		if (rtsStr.equals(null) || rtsStr.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("RTS/CTS_Threshold_cannot_be_blank._Please_enter_a_valid_RTS/CTS_Threshold"),
			        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE );
            return false;
		}
		int rtsLength = Integer.parseInt(rtsStr);
		if (rtsLength < 64 || rtsLength > 2346)
		{
			JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("RTS/CTS_Threshold_value_is_out_of_range_[Less_than_2346]"),
			        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE );
			return false;
		}
		// Validate the input for fragString
		String fragStr = fragTextField.getText();
		if (fragStr.equals(null) || fragStr.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("Fragmentation_Threshold_cannot_be_blank._Please_enter_a_valid_Fragmentation_Threshold"),
			        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE );
            return false;
		}
		int fragLength = Integer.parseInt(fragStr);
		if (fragLength < 256 || fragLength > 2346)
		{
			JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("Fragmentation_Threshold_value_is_out_of_range_[Less_than_2346]"),
			        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE );
            return false;
		}

		return true;
	}

	/**
	 * Skips all checks while VLAN is disabled. Otherwise the ID must be non-blank and within
	 * 2–4094; for example, 1 or 4095 is rejected with a dialog.
	 */
	private boolean isValidVlanInput()
	{
		int id=-1;
		try
		{
			if (vlanEnableRbtn.isSelected() == false)
				return true;

			String vlanId = vlanIdText.getText();
			if (vlanId.equals(null) || vlanId.trim().equals(""))
			{
				JOptionPane.showMessageDialog(this,
						"VLAN ID should be set. Please enter a valid VLAN tag",
						ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			id = Integer.parseInt(vlanId);
			if (id< 2 || id > 4094)
			{
				JOptionPane.showMessageDialog(this,
						"VLAN ID should be in the range 2-4094",
						ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		} catch (Exception ex)
		{
			// A parse failure is logged here, and the method still returns true.
			Debug.error(ex);
		}

		return true;
	}

	private byte getVlanState(boolean fl)
	{
		byte fl1 = 0;
		if (fl)
		{
			fl1 = 1;
		} else
		{
			fl1 = 0;
		}
		return fl1;
	}

	/**
	 * Validates and writes the edits into vapConfig, returning false to keep the dialog open.
	 * Values written before a later check fails stay in vapConfig. The final step points the
	 * inherited config field at what the caller should send.
	 */
	public boolean doOk(Object callback)
	{

		// VLAN choice captured once and reused for the DHCP warning and the stored state and tag.
		boolean vlanState = vlanEnableRbtn.isSelected();
		
		getVlanState(vlanEnableRbtn.isSelected());

		// SSID and suppression are written only after an SSID edit, a suppression click, or an
		// SSID that initData defaulted.
		if (isSsidChanged)
		{
			if ( !isValidSsidInput())
			  return false;
		    boolean supressSSID = supressSSIDChkBox.isSelected();
		    vapConfig.setSuppressSSID(getSupressSSID(supressSSID));
		    String ssid = ssidTextField.getText().trim();
		    if ( !ssid.equals("") )
			  vapConfig.setSSID(ssid);
		}
		

		if ( !isValidRadioInput())
			return false;

		// The combo always holds the nine rate labels, so the lookup finds the selected one.
		String opRate = (String) opRateComboBox.getSelectedItem();
		if ( !opRate.equals("") )
		   vapConfig.setOpRate(opRateMap.get(opRate).intValue());

		String dtim = dtimTextField.getText();
		// These parses rely on isValidRadioInput having accepted the text; each value fits in a
		// short, for example 2346.
		Short dtimInterval = Short.parseShort(dtim);
		String rts = rtsTextField.getText();
		short rtsThreshold = Short.parseShort(rts);

		String fragtn = fragTextField.getText();
		int fragThreshold = Short.parseShort(fragtn);

		vapConfig.setDtimInterval(dtimInterval);
		vapConfig.setRtsThreshold(rtsThreshold);
		vapConfig.setFragThreshold((short) fragThreshold);

		// Only changed flags are written, so an untouched checkbox leaves the stored byte exactly
		// as loaded.
		if (vapEnableStatusFromCache != vapStateCheckBox.isSelected())
		{
			byte vapStatus = vapStateCheckBox.isSelected() == true ? (byte) 1
					: (byte) 0;
			vapConfig.setVapState(vapStatus);
		}

		if (cpeEnableStatusFromCache != enableCpeAcessChkBox.isSelected())
		{
			byte cpeStatus = enableCpeAcessChkBox.isSelected() == true ? (byte) 1
					: (byte) 0;
			vapConfig.setCpeStateFlag(cpeStatus);
		}

		byte vlanTrunkState = trunkEnableRbtn.isSelected()?(byte)1:(byte)0;
		// The ACL warning appears only for a CPE VAP whose trunk went from enabled to disabled,
		// for example cached 1 and now 0. Declining leaves the state written so far in place.
		if(vapConfig.getVapCpeState() == 1 &&  cachedVlanTrunkState != vlanTrunkState &&
				vlanTrunkState == 0)
		{
			int result = JOptionPane.showConfirmDialog(this, 
					ApGuiUtils.getBundleString("VLAN_ACL(s)_configured_would_not_be_effective_once_VLAN_Trunk_is_disabled")+"\n"+
					ApGuiUtils.getBundleString("Do_you_wish_to_continue?"),
					ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			if(result!= JOptionPane.YES_OPTION)
				return false;
		}

		// VLAN input is checked after the trunk prompt and before anything VLAN-related is
		// written.
		if ( !isValidVlanInput())
			return false;
		
		/*
		 * Warn when VLAN is being disabled while the DHCP server
		 * is enabled on the vap.
		 */
		if(vlanState == false && vlanStateFromCache == 1 &&
				vapConfig.getDhcpServerConfig().getDhcpState() ==1)
		{
			vapConfig.getVapName();
			int result = JOptionPane.showConfirmDialog(this, 
					ApGuiUtils.getBundleString("DHCP_server_is_enabled_on_this_VAP._VLAN_settings_should_remain_enabled_to_ensure_the_DHCP_ranges_are_enforced.")+
					"\n\n"
					+ApGuiUtils.getBundleString("Do_you_wish_to_continue?"),
					ApGuiUtils.getBundleString("Configuration_Warning"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			if(result!= JOptionPane.YES_OPTION)
				return false;
		}

		// The vlan tag falls back to 1 when VLAN is disabled
		int myVlanState = getVlanState(vlanState);
		// For example, Enable with "100" stores state 1 and tag 100, while Disable stores state 0
		// and tag 1 whatever the field shows.
		int vlanTag = myVlanState ==1?Integer.parseInt(vlanIdText.getText()):1;
		vapConfig.getAdvancedConfig().setVlanState(getVlanState(vlanState));
		vapConfig.getAdvancedConfig().setVlanTag(vlanTag);

		// The WDS path writes the radio config in awc rather than vapConfig. Auto channel is fixed
		// at 0 and the chosen channel is always stored.
		if (isUsingWdsSetting)
		{
			byte wirelessMode = RadioModeTable.getRadioMode(modeCombo
					.getSelectedItem().toString());

			int channel = Integer.valueOf(chSelectCombo
					.getSelectedItem().toString());

			byte autoChannel = 0;
			int ifIndex = vapConfig.getIfIndex();
			awc.getRadioConfigByIfnum(ifIndex).setAutoChannel(autoChannel);
			awc.getRadioConfigByIfnum(ifIndex).setWirelessMode(
					wirelessMode);

			if (autoChannel == 0)
			{
				awc.getRadioConfigByIfnum(ifIndex).setRadioChannel(
						Integer.valueOf(channel));
			}
		}
		// The trunk state is written even when the trunk row is hidden; it then keeps the value
		// loaded by initData.
		vapConfig.getAdvancedConfig().setTrunkState(vlanTrunkState,false);
		
		// The caller sends the inherited config field. Editing on an AP node sends the whole node
		// with mesh id 0, otherwise only this VapConfig.
		if (setOnApNode)
		{
			config = apNode;
			configMeshId = 0;
		} else
		{
			config = vapConfig;

		}

		return true;
	}

	/**
	 * No state to roll back: vapConfig and awc are only modified in doOk.
	 */
	public void doCancel(Object callback)
	{

	}

	/**
	 * True only when the group is non-empty and every member resolves to an AP with roaming mode
	 * 1. For example, with three members and two in mode 1, it returns false. Members not found in
	 * localApNc count as failing.
	 */
	private boolean isCtrlTunnelConfiguredAcrossAllAp()
	{
		boolean tunnelpresent = false;
		int count = 0;

		for (int i = 0; i < vapGroup.size(); i++)
		{
			ApNode apNode = localApNc.getApNode(vapGroup.get(i));
			if (apNode != null
					&& apNode.getApSysConfig().getApControllerConfig()
							.getApRoamingMode() == 1)
			{
				tunnelpresent = true;
				count++;
			}
		}
		if (tunnelpresent && (count == vapGroup.size()))
			return true;
		else
			return false;
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[])
	{
		// Posts an empty task to the event queue; no panel is created here.
		java.awt.EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
			}
		});
	}

	/**
	 * Wizard default: a newly created VAP starts enabled.
	 */
	public void wizardInitSettings()
	{
		vapStateCheckBox.setSelected(true);

	}

	/**
	 * Returns null when all four fields are non-blank, otherwise the message for the first blank
	 * one. Range checks are left to wizardAllowNext.
	 */
	public String wizardValidateContents()
	{
		String ssidString = ssidTextField.getText();
		if (ssidString.trim().length() == 0)
		{
			return "Enter a valid SSID";
		}

		String dtimString = dtimTextField.getText();
		if (dtimString.trim().length() == 0)
		{
			return "Enter a valid DTIM Period";
		}

		String rtsString = rtsTextField.getText();
		if (rtsString.trim().length() == 0)
		{
			return "Enter a valid RTS/CTS Threshold";
		}

		String fragString = fragTextField.getText();
		if (fragString.trim().length() == 0)
		{
			return "Enter a valid Fragmentation Threshold";
		}

		return null;
	}

	/**
	 * Reuses the dialog-showing validators, so a failing step shows the same error popup as doOk
	 * but writes nothing.
	 */
	public boolean wizardAllowNext()
	{
		if (isValidSsidInput() && isValidRadioInput())
		{
			return true;
		}

		return false;
	}

	/**
	 * Sizes fieldArray.
	 */
	private final int FIELD_ARRAY_SIZE = 4;

	private javax.swing.JCheckBox bridgeStateChechBox;

	private javax.swing.ButtonGroup buttonGroup1;

	private javax.swing.ButtonGroup buttonGroup2;

	private javax.swing.JComboBox chSelectCombo;

	private javax.swing.JLabel chSelectLabel;

	private javax.swing.JLabel dtimLabel;

	private javax.swing.JTextField dtimTextField;

	private javax.swing.JLabel dtimrangeLabel;

	private javax.swing.JCheckBox enableCpeAcessChkBox;

	private javax.swing.JLabel fragLabel;

	private javax.swing.JTextField fragTextField;

	private javax.swing.JLabel ftrangeLabel;

	private javax.swing.JLabel jLabel1;

	private javax.swing.JPanel jPanel1;

	private javax.swing.JPanel jPanel2;

	private javax.swing.JPanel jPanel3;

	private javax.swing.JPanel jPanel4;

	private javax.swing.JPanel jPanel5;

	private javax.swing.JComboBox modeCombo;

	private javax.swing.JComboBox opRateComboBox;

	private javax.swing.JLabel rtsLabel;

	private javax.swing.JTextField rtsTextField;

	private javax.swing.JLabel rtsrangeLabel;

	private javax.swing.JTextField ssidTextField;

	private javax.swing.JCheckBox supressSSIDChkBox;

	private javax.swing.JLabel trateLabel;

	private javax.swing.JRadioButton trunkDisableRbtn;

	private javax.swing.JRadioButton trunkEnableRbtn;

	private javax.swing.JLabel trunkStateLabel;

	private javax.swing.JPanel trunkStatePanel;

	private javax.swing.JCheckBox vapStateCheckBox;

	private javax.swing.JLabel vidLabel;

	private javax.swing.JLabel vidrangeLabel;

	private javax.swing.JRadioButton vlanDisableRbtn;

	private javax.swing.JRadioButton vlanEnableRbtn;

	private javax.swing.JTextField vlanIdText;

	private javax.swing.JLabel vlanOptionLabel;

	private javax.swing.JPanel vlanPanel;

	private javax.swing.JLabel wdsSupressSSIDLabel;

	private javax.swing.JLabel wirelessModeLabel;

	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];

	private String apGroupName;

	private VapConfig vapConfig;

	private DHCPServerConfig dhcpServerConfig;

	private boolean isRadiusSettingChanged = false;

	/**
	 * Raised by VLAN ID typing and by both VLAN buttons.
	 */
	private boolean isVlanSettingChanged = false;

	/**
	 * Raised by clicking the VAP enable checkbox; doOk decides by comparing with
	 * vapEnableStatusFromCache instead.
	 */
	private boolean isVapStateChanged = false;

	private boolean isBridgeStateChanged = false;

	/**
	 * Rate label to op-rate integer, built in updateOpRateList and read by initData and doOk.
	 */
	private HashMap<String, Integer> opRateMap;

	private int MAX_SSID_LEN = 32;

	/**
	 * Gates the SSID part of doOk; set by typing, by the suppression checkbox, or by initData's
	 * default SSID.
	 */
	private boolean isSsidChanged = false;

	private boolean isRadioChanged = false;

	/**
	 * Switches on the wireless-mode and channel controls and the radio-config writes in doOk; the
	 * constructor leaves it false.
	 */
	private boolean isUsingWdsSetting = false;
	
	/**
	 * Trunk state as loaded, with 1 meaning enabled; compared in doOk with the selected trunk
	 * button.
	 */
	private byte cachedVlanTrunkState;
}
