/*
 * Builds and drives a Swing form for the mesh-wide wireless settings of the current mesh: ESSID,
 * ESSID encryption, radio mode, channel, transmit data rate and a DFS channel blacklist. The
 * constructor loads the head mesh config, node config and diagnostics from the remote node
 * collection, builds the widgets, fills the mode list and then the channel and rate lists that
 * depend on the selected mode, and selects the stored values before installing the ESSID length
 * filter. Changing the mode repopulates the dependent lists through modeChanged, which relies on
 * the currentMode field. doOk validates the input, asks for confirmations and possibly the admin
 * password, and only then writes everything into mc and hands it back through the inherited config
 * fields.
 */
package com.renrator.nms.client.view.taurus.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.ModeChannelObject;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ReservedDfsChannelDialog;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysDiagnostics;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Taurus Wireless configuration panel
 */
public class TaurusWirelessPanel extends AbstractConfigPanel implements TlvConstants
{	
	/**
	 * Every mode, channel and rate lookup in this panel passes index 0, so only the first radio is
	 * read or configured.
	 */
	private static final int RADIO_INDEX = 0;
	/**
	 * Kept so the DFS blacklist dialog and doOk refer to the same mesh the panel was opened for.
	 */
	private int currentMeshId; 
	
    /**
	 * Creates new form TaurusWirelessPanel
	 */
	public TaurusWirelessPanel()
	{
		// On any failure, such as no remote collection for the mesh, the collection is set to null
		// and empty config objects are used so the form can still be built. sd is not assigned on
		// that path, and initData's catch absorbs failures when it is read.
		try 
		{
            currentMeshId = NmsView.getInstance().getCurrentMeshId();
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            mc = nmsNodeCollection.getHeadMeshConfig();
            sc = (TaurusNodeSysConfig) nmsNodeCollection.getHeadNode().getNodeSysConfig();
            sd = (TaurusNodeSysDiagnostics) nmsNodeCollection.getWirelessHeadNode().getNodeSysDiagnostics();
		}
		catch (Exception e)
		{
			nmsNodeCollection = null;
            sc = new TaurusNodeSysConfig();
            mc = new MeshwideConfig();
		}
		
		// Order matters: the channel and rate lists read the selected mode. Adding the first mode
		// to the empty combo box selects it and fires modeChanged, which already fills both lists;
		// the two calls after it fill them again.
		initComponents();
		updateModeList();
        updateChannelList();
        updateRateList();

        // only enable dfsPanel if we have a dfs enabled radio
        if (!isDfsEnabled(nmsNodeCollection)) {
        	dfsPanel.setVisible(false);
        }
		// initData must run after the lists are filled, because setSelectedItem only selects
		// entries that are present in the combo box.
		initData();
		// The filter is installed after initData has set the stored ESSID, so it limits only later
		// edits and not the loaded value.
		addValidation();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		buttonGroup1 = new javax.swing.ButtonGroup();
		jPanel1 = new JPanel();
		jLabel5 = new JLabel();
		essidTextField = new JTextField();
		jLabel6 = new JLabel();
		modeComboBox = new JComboBox<String>();
		jLabel7 = new JLabel();
		channelComboBox = new JComboBox<String>();
		opChannelLabel = new JLabel();
		opChannelValueLabel = new JLabel();
		essidCheckBox = new JCheckBox();
		jLabel1 = new JLabel();
        dataRateComboBox = new JComboBox<String>();
        jPanel2 = new JPanel();
        dfsPanel = new JPanel();
        reservedDfsButton = new javax.swing.JButton();

		// The panel stacks two parts vertically: the grid of labels and controls, then the row
		// holding the DFS button.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		jPanel1.setLayout(new GridBagLayout());

		jLabel5.setText(Utils.getBundleString("ESSID:"));
		// In the grid, labels go in column 0 aligned east and their controls in column 1 aligned
		// west, on rows 1 to 5.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 4, 4);
		jPanel1.add(jLabel5, gridBagConstraints);

		essidTextField.setColumns(22);
		// The 32 in the tooltip matches the limit passed to DocumentByteFilter in addValidation.
		essidTextField.setToolTipText(Utils.getBundleString("Enter_up_to_") + 32
		                + "characters for ESSID, including letters, numbers, underscore, " +
		                "period, and dash.");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		jPanel1.add(essidTextField, gridBagConstraints);

		jLabel6.setText(Utils.getBundleString("Radio_Mode:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 4, 4);
		jPanel1.add(jLabel6, gridBagConstraints);

		modeComboBox.setToolTipText(Utils.getBundleString("Set_the_wireless_protocol_to_be_used_by_all_radios_on_the_mesh."));
		// Programmatic changes fire this listener as well as user choices, for example the first
		// addItem and the setSelectedItem call in initData.
		modeComboBox.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				modeChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		jPanel1.add(modeComboBox, gridBagConstraints);

		jLabel7.setText(Utils.getBundleString("Radio_Channel:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 4, 4);
		jPanel1.add(jLabel7, gridBagConstraints);

		channelComboBox.setToolTipText(Utils.getBundleString("Select_the_channel_for_wireless_connections_between_nodes."));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		jPanel1.add(channelComboBox, gridBagConstraints);

		opChannelLabel.setText(Utils.getBundleString("Operating_Channel:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(opChannelLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(opChannelValueLabel, gridBagConstraints);

		essidCheckBox.setText(Utils.getBundleString("Enable_ESSID_Encryption"));
		// This check box sets no gridx or gridy and spans two columns, so GridBagLayout places it
		// relative to the previously added component.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 10, 4);
		jPanel1.add(essidCheckBox, gridBagConstraints);
		
		jLabel1.setText(Utils.getBundleString("Transmit_Data_Rate:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jLabel1, gridBagConstraints);

		dataRateComboBox.setToolTipText("Select the maximum data rate or \"Auto\" to automatically use the fastest reliable rate.");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(dataRateComboBox, gridBagConstraints);

		add(jPanel1);

    jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    // The spacer and the button sit inside dfsPanel so the constructor can hide both with one
    // setVisible call.
    dfsPanel.setLayout(new javax.swing.BoxLayout(dfsPanel, javax.swing.BoxLayout.Y_AXIS));

    dfsPanel.add(Box.createRigidArea(new java.awt.Dimension(0, 10)));

    reservedDfsButton.setText("DFS Blacklist...");
    reservedDfsButton.setToolTipText("Modify blacklisted channels for DFS detection");
    reservedDfsButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        reservedDfsButtonActionPerformed(evt);
      }
    });
    dfsPanel.add(reservedDfsButton);

    jPanel2.add(dfsPanel);

    add(jPanel2);

	}

  /**
   * The dialog is modal, so setVisible blocks until it closes. The list is then read back and
   * replaces blockedChannels, which doOk writes to the model only on OK.
   */
  private void reservedDfsButtonActionPerformed(java.awt.event.ActionEvent evt) {
  	ReservedDfsChannelDialog dfsDialog = new ReservedDfsChannelDialog(
  			Utils.getFrame(this), true, blockedChannels, currentMeshId);
  	dfsDialog.setVisible(true);
  	blockedChannels = dfsDialog.getBlockedChannels();
  }

	/**
	 * Returns early when the selection equals currentMode, so repeated events for the same mode
	 * rebuild nothing. Otherwise the channel list is always rebuilt. Rates are rebuilt only if the
	 * mode byte differs or the new text contains "MHz bandwidth". Example: two display strings
	 * that map to the same mode byte, neither mentioning a bandwidth, rebuild the channels but
	 * keep the rates.
	 */
	private void modeChanged(java.awt.event.ActionEvent evt)
	{
		String modeString = (String) modeComboBox.getSelectedItem();

		if (modeString.equals(currentMode))
		{
			return;
		}

		// repopulate the channel combo box
		updateChannelList();

		// update the data rates only if the radio mode changes or a bandwidth mode is selected
		if ((RegionRadioBoundsUtil.getModeFromDisplay(modeString) != RegionRadioBoundsUtil.getModeFromDisplay(currentMode)) ||
		    ((modeString.indexOf("MHz bandwidth") > -1 ) && !modeString.equals(currentMode)))
		{
			updateRateList();
		}

		// Recorded only after the lists are updated, because the rate check above compares against
		// the previous mode.
		currentMode = modeString;
	}

	/**
	 * Static so it can be called before the instance fields are set; it takes the collection as a
	 * parameter. Returns false for a null collection or head node. Otherwise it scans every
	 * protocol and each of its channels on the head node's first radio and returns true at the
	 * first entry whose DFS-enable value is 1.
	 */
	public static boolean isDfsEnabled(NmsNodeCollection nmsNodeCollection) 
	{
		if (nmsNodeCollection == null)
		{
			return false;
		}

		TaurusNmsNode headNode = (TaurusNmsNode) nmsNodeCollection.getHeadNode();
		
		if (headNode == null) 
		{
			return false;
		}
		
    // Determine if radio is DFS-capable by checking if ANY DFS-enable bits are
    // set _anywhere_ across the valid protocol.channel numbers.
    NodeSysConfig nodeSysConfig = headNode.getNodeSysConfig();
    byte numProtocols = nodeSysConfig.getBr()[0].getNumProtocols();
    for (byte protocolIdx=0; protocolIdx<numProtocols; protocolIdx++)
    {
      nodeSysConfig.getBr()[0].getProtocol(protocolIdx);
      byte numChannels = nodeSysConfig.getBr()[0].getNumChannels(protocolIdx);
      for (byte channelIdx=0; channelIdx<numChannels; channelIdx++)
      {
        if (nodeSysConfig.getBr()[0].getDfsEnable(protocolIdx,channelIdx) == 1)
          return true;
      }
	  }
		return false;
	}
	
	/*
	 * Parse the channel string for the DFS identifier
	 * 
	 * @param channel The channel string
	 * 
	 * @return True if its a DFS channel
	 */
	private boolean isDfsChannel(String channel) 
	{
		// The check is > 0 rather than >= 0, so the marker counts only when text comes before it,
		// e.g. "36 (DFS enabled)" gives index 2 and true.
		if (channel.indexOf(dfsEnableString) > 0) 
		{
			return true;
		}
		return false;
	}

	/*
	 * Parse the channel string for the Licensed Channel identifier
	 * 
	 * @param channel The channel string
	 * 
	 * @return True if its a licensed channel
	 */
	private boolean isLicensedChannel(String channel) 
	{
		// Same rule as isDfsChannel, applied to the licensed marker in licensedString.
		if (channel.indexOf(licensedString) > 0) 
		{
			return true;
		}
		return false;
	}

	/**
	 * Update the modes list
	 */
	private void updateModeList()
	{
		// Adding the first entry selects it and triggers modeChanged, which is how the dependent
		// lists first get filled.
		Vector<String> modes = RegionRadioBoundsUtil.getModes(RADIO_INDEX, nmsNodeCollection);

		Iterator itr = modes.iterator();
		while (itr.hasNext()) 
		{
			modeComboBox.addItem(itr.next());
		}
	}

	/**
	 * Update the channel list
	 */
	private void updateChannelList()
	{
		// The mode combo box is null when no modes were added; the channel list is then left as it
		// is.
		String modeString = (String) modeComboBox.getSelectedItem();
		if (modeString == null) 
		{
			return;
		}
		
		RegionRadioBoundsUtil.getModeFromDisplay(modeString);
		// Cleared before refilling so channels from the previous mode never stay; after refilling,
		// the first channel is selected.
		channelComboBox.removeAllItems();
		ArrayList<String> channels = RegionRadioBoundsUtil.getChannelsForMode(RADIO_INDEX, nmsNodeCollection, modeString);

		Iterator itr = channels.iterator();
		while (itr.hasNext()) 
		{
			channelComboBox.addItem(itr.next());
		}
	}

	/**
   * Update the data rate list
   */
  private void updateRateList()
  {
    String modeString = (String) modeComboBox.getSelectedItem();
    if (modeString == null) 
    {
      return;
    }
    RegionRadioBoundsUtil.getModeFromDisplay(modeString);
    dataRateComboBox.removeAllItems();

    // The whole display string is passed, so bandwidth variants of one mode can yield different
    // rate lists.
    ArrayList<String> dataRates = RegionRadioBoundsUtil.getDataRatesForMode(nmsNodeCollection, modeString);
    for (String dataRateString : dataRates)
    {
      dataRateComboBox.addItem(dataRateString);
    }
  }

	/**
	 * Initialize the GUI element contents with the model data
	 */
	private void initData()
	{
		// One catch covers every step. A failure leaves the remaining controls at their defaults
		// and is only logged.
		try
		{
			// Runs first, so a bad blacklist entry aborts everything below it as well.
			initBlockedChannels();
			essidCheckBox.setSelected(mc.getNrc().isEssidEncryptStatus());
			essidTextField.setText(mc.getNrc().getEssid());
			// The display text depends on both the stored mode and the stored channel, so the same
			// mode byte can select different entries.
			String modeString = RegionRadioBoundsUtil.getDisplayFromMode(mc.getNrc().getRadioMode(), mc.getNrc().getRadioChan(), (short) RADIO_INDEX);
			// This fires modeChanged, which rebuilds the channel and rate lists for the stored
			// mode before the stored channel and rate are selected below.
			modeComboBox.setSelectedItem(modeString);
			currentMode = modeString;
			
			channelComboBox.setSelectedItem(RegionRadioBoundsUtil.getDisplayFromChannel(RADIO_INDEX, 
          mc.getNrc().getRadioMode(), mc.getNrc().getRadioChan(), nmsNodeCollection));
			// Shows the channel the radio reports in its diagnostics, which can differ from the
			// configured channel; a null collection is passed for this lookup.
			opChannelValueLabel.setText(RegionRadioBoundsUtil.getDisplayFromChannel(RADIO_INDEX, 
          mc.getNrc().getRadioMode(), sd.getDfsEvent()[RADIO_INDEX].getOperFreqChan(), null));
      // The rate display is resolved against the operating channel from diagnostics, not the
      // configured one.
      dataRateComboBox.setSelectedItem(RegionRadioBoundsUtil.getDisplayFromDataRate(mc.getNrc().getRadioRate(), 
          mc.getNrc().getRadioMode(), sd.getDfsEvent()[RADIO_INDEX].getOperFreqChan()));

		}
		catch (Exception e)
		{
      Debug.printlnWithLocationInfo("exception caught");
		}
	}

  /**
   * Initialize model for reserved DFS channels
   */
  private void initBlockedChannels() {
    // Rebuilt from the model on each call. Short.parseShort throws NumberFormatException on a
    // non-numeric entry, which initData's catch absorbs.
    blockedChannels = new ArrayList<Short>();

    ArrayList<String> reservedChannelsArrayList = mc.getMmc().getReservedDfsChans();

    for (String channelString: reservedChannelsArrayList)
    {
      short channel = Short.parseShort(channelString);
      blockedChannels.add(channel);
    }
  }

	@Override
	public boolean doOk(Object config)
	{
		// All values are converted from their display strings before any check runs.
		byte radioMode = RegionRadioBoundsUtil.getModeFromDisplay((String) modeComboBox.getSelectedItem());
		short radioChannel = RegionRadioBoundsUtil.getChannelFromDisplay((String) channelComboBox.getSelectedItem());
    byte radioRate = RegionRadioBoundsUtil.getDataRateFromDisplay((String) dataRateComboBox.getSelectedItem(), radioMode, radioChannel);
    boolean settingDfsChannel = isDfsChannel((String) channelComboBox.getSelectedItem());
    boolean settingLicensedChannel = isLicensedChannel((String) channelComboBox.getSelectedItem());
    // The blacklist check and the DFS warning below apply only when the mesh-wide DFS flag equals
    // 1.
    boolean dfsEnabled = (mc.getMmc().getDfsEnabled() == 1) ? true : false;

		String essid = essidTextField.getText();
		// A whitespace-only ESSID is rejected, but the untrimmed text is what gets saved.
		if (essid.trim().length() == 0)
		{
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_ESSID"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return (false);
		}
		
		// Check for channels in DFS blacklist    
		ModeChannelObject newModeChannelObject = new ModeChannelObject(RADIO_INDEX, (short) radioMode, radioChannel, nmsNodeCollection);
		// Boxes the channel so contains compares it by value against the Short entries.
		if (dfsEnabled && blockedChannels.contains(Short.valueOf(radioChannel))) {
			JOptionPane.showMessageDialog(this, 
					"Channel " + newModeChannelObject + " is in the DFS Blacklist\n" +
					"and may not be configured on the mesh.", 
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return (false);
		}

		// warn the user if 5ghz is involved (modes 0 and 3)
    byte originalRadioMode = mc.getNrc().getRadioMode();
    // True when exactly one of the original and new modes is 0 or 3. Example: 0 to 3 shows no
    // prompt, 0 to 1 prompts, and 1 to 3 prompts.
    if ((((originalRadioMode == 0) || (originalRadioMode == 3)) && (radioMode != 0) && (radioMode != 3)) || 
				(((radioMode == 0) || (radioMode == 3)) && (originalRadioMode != 0) && (originalRadioMode != 3)))
		{
			// The band text is chosen only by whether the new mode equals 0.
			String band = (radioMode == 0) ? "5 GHz" : "2.4 GHz";

			int answer = 
				JOptionPane.showConfirmDialog(
					this, 
					Utils.getBundleString("HotPort_units_on_this_mesh_which_are_not_deployed_with_a_dual-band_antenna") + "\n" + 
					Utils.getBundleString("may_require_an_antenna_change_to_operate_correctly_in_the") + " " + band + " " + Utils.getBundleString("band") + ".\n\n" + 
					Utils.getBundleString("Do_you_wish_to_continue?"), 
					Utils.getBundleString("Radio_Mode_Change"), 
					JOptionPane.YES_NO_OPTION);

			if (answer != JOptionPane.YES_OPTION)
			{
				return (false);
			}
		}

    // warn if changing to a different DFS channel
    short originalRadioChannel = mc.getNrc().getRadioChan();
    // The DFS warning appears only when the selected channel is DFS, DFS is enabled on the mesh,
    // and the channel actually changes.
    if (settingDfsChannel && dfsEnabled && (originalRadioChannel != radioChannel)) {
      // Put up a warning so customers know what is going on
      nmsNodeCollection.getHeadNodeIp();
      TreeSet<Short> nolList = RegionRadioBoundsUtil.getNolList(nmsNodeCollection);

      // Are there any channels in the non-occupancy list?
      String displayNolListString = new String();
      // The non-occupancy channels are shown only when the set is non-empty; otherwise the dialog
      // text skips that line.
      if (nolList.size() > 0) {
        displayNolListString = new String(Utils.getBundleString("Channels_in_non-occupancy_list:") + nolList.toString() + "\n\n");
      }

      // Create the dialog box and proceed if the operator continues
			int answer = 
				JOptionPane.showConfirmDialog(
					this,
          Utils.getBundleString("The_new_channel") + ", " +
          Short.toString(radioChannel) + " " +
          Utils.getBundleString("has_Dynamic_Frequency_Selection_enabled.") + "\n" +
					Utils.getBundleString("Actual_operating_channel_may_differ_from_the_selected_channel_if_radar_is_detected_by_the_radio.") + "\n\n" +
          displayNolListString +
					Utils.getBundleString("Do_you_wish_to_continue?"),
          Utils.getBundleString("DFS_Channel_Change"),
					JOptionPane.YES_NO_OPTION);

			if (answer != JOptionPane.YES_OPTION)
			{
				return (false);
			}
    }

    // The original channel's display text is rebuilt to test its marker, so the warning appears
    // only when moving from a non-licensed to a licensed channel.
    if (!isLicensedChannel(RegionRadioBoundsUtil.getDisplayFromChannel(RADIO_INDEX,
        originalRadioMode, originalRadioChannel, nmsNodeCollection)) && settingLicensedChannel) {
      // Put up a warning so customers know what is going on
      nmsNodeCollection.getHeadNodeIp();

			int answer = 
				JOptionPane.showConfirmDialog(
					this,
          Utils.getBundleString("The_new_channel") +
          Short.toString(radioChannel) + " " +
          Utils.getBundleString("is_in_a_licensed_frequency_band.") + "\n" +
					Utils.getBundleString("Operation_in_this_frequency_may_violate_government_regulations_unless_you_have_a_current_license.") + "\n\n" +
					Utils.getBundleString("Do_you_wish_to_continue?"),
          Utils.getBundleString("Licensed_Channel_Change"),
					JOptionPane.YES_NO_OPTION);

			if (answer != JOptionPane.YES_OPTION)
			{
				return (false);
			}
    }

		// re-authenticate the user if 4.9ghz (mode 3) is involved
		if (((originalRadioMode == 3) && (radioMode != 3))
		    || ((radioMode == 3) && (originalRadioMode != 3)))
		{
			JPasswordField passwordField = new JPasswordField(10);
			JLabel message1 = new JLabel(Utils.getBundleString("Switching_into_or_out_of_the_4.9_GHz_mode"));
			JLabel message2 = new JLabel(Utils.getBundleString("requires_reconfirmation_of_admin_user_privileges."));
			JLabel message3 = new JLabel("");
			JLabel message4 = new JLabel(Utils.getBundleString("Please_enter_the_admin_password_for_this_mesh:"));
			Object[] messageContent =
			{
			    message1, message2, message3, message4, passwordField
			};
			
			boolean matched = false;
			do
			{
				int result = JOptionPane.showConfirmDialog(this, messageContent, Utils.getBundleString("Login_Confirmation"), JOptionPane.OK_CANCEL_OPTION);
				if (result != JOptionPane.OK_OPTION)
				{
					return (false);
				}
				String newPassword = new String(passwordField.getPassword());
				String cryptPwd = Password.crypt(newPassword, "$1$1HAL8");
				matched = mc.getUm().getAdminPasswordMrm().equals(cryptPwd);
				if (!matched)
				{
					JOptionPane.showMessageDialog(this, Utils.getBundleString("Incorrect_Password"), Utils.getBundleString("Login_Failed"), JOptionPane.ERROR_MESSAGE);
				}
			}
			while (!matched);
		}

		// The model is written only after every check and confirmation above has passed; any
		// earlier return false leaves mc unchanged.
		mc.getNrc().setEssidEncryptStatus(essidCheckBox.isSelected());
		mc.getNrc().setEssid(essid);
		mc.getNrc().setRadioMode(radioMode);
		mc.getNrc().setRadioChan(radioChannel);
		mc.getNrc().setRadioRate(radioRate);

        // Converts the Short blacklist back to strings, the reverse of the parsing in
        // initBlockedChannels.
        ArrayList<String> reservedDfsChans = new ArrayList<String>();

        for(Iterator channelIterator = blockedChannels.iterator(); channelIterator.hasNext();)
        {
            Object reservedChannel = channelIterator.next();
            reservedDfsChans.add(reservedChannel.toString());
        }
        mc.getMmc().applyReservedDfsChans(reservedDfsChans);

		// The result is published through the inherited config and configMeshId fields together
		// with the mesh the panel was opened for.
		this.config = mc;
        this.configMeshId = currentMeshId;

		return (true);
	}
	
	/**
	 * Nothing needs undoing: mc changes only in a successful doOk, and a blacklist edited in the
	 * dialog stays local to this panel.
	 */
	@Override
	public void doCancel(Object config) 
	{
		// nothing need to do
	}

	private void addValidation()
	{
		AbstractDocument essidDoc = (AbstractDocument) essidTextField.getDocument();
		// Limits later ESSID edits to the 32 units given in the tooltip.
		essidDoc.setDocumentFilter(new DocumentByteFilter(32));
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[])
	{
		// Shows the panel in a modal ConfigDialog on the event thread. Without a reachable mesh,
		// the constructor's fallback objects are used.
		java.awt.EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				new ConfigDialog(new JFrame(), true, "Wireless", new TaurusWirelessPanel(),
						null).setVisible(true);
			}
		});
	}

	/**
	 * These markers are searched for in channel display strings by isDfsChannel and
	 * isLicensedChannel.
	 */
	private static String dfsEnableString = " (DFS enabled)";
	private static String licensedString = " (licensed)";

	private NmsNodeCollection nmsNodeCollection;

	private MeshwideConfig mc;

	private TaurusNodeSysConfig sc;

	private TaurusNodeSysDiagnostics sd;

	/**
	 * Starts empty so the first mode event never matches and always fills the dependent lists.
	 */
	private String currentMode = ""; // keep track of the current Mode because one of the checks in modeChanged() requires it

    // Maintains the list of channels blacklisted for DFS
    private ArrayList<Short> blockedChannels;

	private javax.swing.ButtonGroup buttonGroup1;

	private JComboBox channelComboBox;

	private JComboBox dataRateComboBox;
	private javax.swing.JPanel dfsPanel;
    private JCheckBox essidCheckBox;

	private JTextField essidTextField;
	private JLabel jLabel1;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;

	private JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private JComboBox modeComboBox;
	private JLabel opChannelLabel;
	private JLabel opChannelValueLabel;
	private javax.swing.JButton reservedDfsButton;
}
