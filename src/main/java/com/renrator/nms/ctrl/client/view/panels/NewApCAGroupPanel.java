/*
 * Builds a Swing form for creating an AP channel-assignment group on one controller node and
 * writes the result into that node's configuration. The constructor creates the list models, lays
 * out the widgets, loads the current state and then limits the name length. The four string lists
 * hold the real selection state, and the list models are views rebuilt from them, with " [DOWN]"
 * added to serials whose tunnel status is missing or false. Every change to the selected APs
 * recomputes the offered channels from those APs' radio settings, keeping only earlier picks that
 * are still offered. doOk validates and confirms, then stores an ApGroupCAInfo keyed by the group
 * name.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.ApWideConfigPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ApGroupCAInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerCAApChanList;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;

/**
 * Implements ControllerTlvConstants only to inherit its constants, and Disposable so the hosting
 * code can call dispose.
 */
public class NewApCAGroupPanel extends AbstractConfigPanel implements ControllerTlvConstants, Disposable
{
	private JButton addApButton;

	private JButton addChannelBtn;

	private JLabel apLabel;

	private JPanel apPanel;

	private JList availableApList;

	private JList availableChannelList;

	private ButtonGroup buttonGroup1;

	private JRadioButton caStateDisableBtn;

	private JRadioButton caStateEnableBtn;

	private JLabel caStateLabel;

	private JPanel channelListPanel;

	private JLabel grpNameLabel;

	private JTextField grpNameTextField;

	private JPanel jPanel1;

	private JPanel jPanel10;

	private JPanel jPanel2;

	private JPanel jPanel3;

	private JPanel jPanel4;

	private JPanel jPanel5;

	private JPanel jPanel6;

	private JPanel jPanel7;

	private JPanel jPanel8;

	private JPanel jPanel9;

	private JScrollPane jScrollPane1;

	private JScrollPane jScrollPane2;

	private JScrollPane jScrollPane3;

	private JScrollPane jScrollPane4;

	private JPanel leftPanel;

	private JButton removeApButton;

	private JButton removeChannelBtn;

	private JPanel rightPanel;

	private JLabel selectedApLabel;

	private JList selectedApList;

	private JLabel selectedChannelLabel;

	private JList selectedChannelList;

	private JLabel whiteListLabel;

	/**
	 * Display models for the four lists; they are cleared and refilled from the matching ArrayList
	 * fields each time a selection changes.
	 */
	private SortedListModel availableApListModel;

	private SortedListModel selectedApListModel;

	private SortedListModel availableChnListModel;

	private SortedListModel selectedChnListModel;

	/**
	 * Controller whose misc config, channel allocation result and AP group map are read in
	 * initData and changed in doOk.
	 */
	private ControllerNode ctrlNode;

	public NewApCAGroupPanel(final ControllerNode ctrlNode)
	{
		this.ctrlNode = ctrlNode;
		// The models must exist before initComponents, which hands them to the JLists through
		// setModel.
		selectedApListModel = new SortedListModel();
		availableApListModel = new SortedListModel();
		selectedChnListModel = new SortedListModel();
		availableChnListModel = new SortedListModel();

		// The order matters: initData selects radio buttons and may disable channel buttons, so
		// the widgets must exist first, and addValidation needs the name field.
		initComponents();
		initData();
		addValidation();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{

		buttonGroup1 = new ButtonGroup();
		jPanel6 = new JPanel();
		leftPanel = new JPanel();
		apPanel = new JPanel();
		apLabel = new JLabel();
		jScrollPane1 = new JScrollPane();
		availableApList = new JList();
		jPanel8 = new JPanel();
		jPanel10 = new JPanel();
		addApButton = new JButton();
		removeApButton = new JButton();
		jPanel4 = new JPanel();
		selectedApLabel = new JLabel();
		jScrollPane3 = new JScrollPane();
		selectedApList = new JList();
		rightPanel = new JPanel();
		channelListPanel = new JPanel();
		whiteListLabel = new JLabel();
		jScrollPane2 = new JScrollPane();
		availableChannelList = new JList();
		jPanel9 = new JPanel();
		addChannelBtn = new JButton();
		removeChannelBtn = new JButton();
		jPanel5 = new JPanel();
		selectedChannelLabel = new JLabel();
		jScrollPane4 = new JScrollPane();
		selectedChannelList = new JList();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		grpNameLabel = new JLabel();
		grpNameTextField = new JTextField();
		jPanel3 = new JPanel();
		caStateLabel = new JLabel();
		jPanel7 = new JPanel();
		caStateEnableBtn = new JRadioButton();
		caStateDisableBtn = new JRadioButton();

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setPreferredSize(new java.awt.Dimension(680, 330));
		setLayout(new java.awt.BorderLayout());

		// One row of two equal halves with a 10 pixel gap: the AP lists on the left and the
		// channel lists on the right, each split again into three columns of list, buttons, list.
		jPanel6.setLayout(new java.awt.GridLayout(1, 0, 10, 0));

		leftPanel.setLayout(new java.awt.GridLayout(1, 0));

		apPanel.setLayout(new java.awt.BorderLayout());

		apLabel.setText(ControllerGuiUtils.getBundleString("Available_AP's"));
		apPanel.add(apLabel, java.awt.BorderLayout.NORTH);

		availableApList.setModel(availableApListModel);
		availableApList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Both AP lists use the same renderer, so entries carrying the " [DOWN]" suffix appear in
		// red in either list.
		availableApList.setCellRenderer(new ApDownCellRenderer());
		availableApList.setVisibleRowCount(6);
		jScrollPane1.setViewportView(availableApList);

		apPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		leftPanel.add(apPanel);

		jPanel8.setLayout(new java.awt.BorderLayout());

		jPanel10.setLayout(new java.awt.GridBagLayout());

		addApButton.setText(ControllerGuiUtils.getBundleString("Add ==>"));
		addApButton.setPreferredSize(new java.awt.Dimension(99, 23));
		addApButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				addApButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel10.add(addApButton, gridBagConstraints);

		removeApButton.setText(ControllerGuiUtils.getBundleString("<== Remove"));
		removeApButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				removeApButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel10.add(removeApButton, gridBagConstraints);

		jPanel8.add(jPanel10, java.awt.BorderLayout.CENTER);

		leftPanel.add(jPanel8);

		jPanel4.setLayout(new java.awt.BorderLayout());

		selectedApLabel.setText(ControllerGuiUtils.getBundleString("Selected AP's"));
		jPanel4.add(selectedApLabel, java.awt.BorderLayout.NORTH);

		selectedApList.setModel(selectedApListModel);
		selectedApList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectedApList.setCellRenderer(new ApDownCellRenderer());
		selectedApList.setVisibleRowCount(6);
		jScrollPane3.setViewportView(selectedApList);

		jPanel4.add(jScrollPane3, java.awt.BorderLayout.CENTER);

		leftPanel.add(jPanel4);

		jPanel6.add(leftPanel);

		rightPanel.setLayout(new java.awt.GridLayout(1, 0));

		channelListPanel.setLayout(new java.awt.BorderLayout());

		whiteListLabel.setText(ControllerGuiUtils.getBundleString("Available_Channels"));
		channelListPanel.add(whiteListLabel, java.awt.BorderLayout.NORTH);

		jScrollPane2.setPreferredSize(new java.awt.Dimension(202, 130));

		availableChannelList.setModel(availableChnListModel);
		availableChannelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		availableChannelList.setVisibleRowCount(6);
		jScrollPane2.setViewportView(availableChannelList);

		channelListPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

		rightPanel.add(channelListPanel);

		jPanel9.setLayout(new java.awt.GridBagLayout());

		addChannelBtn.setText(ControllerGuiUtils.getBundleString("Add ==>"));
		addChannelBtn.setPreferredSize(new java.awt.Dimension(99, 23));
		addChannelBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				addChannelBtnActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel9.add(addChannelBtn, gridBagConstraints);

		removeChannelBtn.setText(ControllerGuiUtils.getBundleString("<== Remove"));
		removeChannelBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				removeChannelBtnActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel9.add(removeChannelBtn, gridBagConstraints);

		rightPanel.add(jPanel9);

		jPanel5.setLayout(new java.awt.BorderLayout());

		selectedChannelLabel.setText(ControllerGuiUtils.getBundleString("Selected Channels"));
		jPanel5.add(selectedChannelLabel, java.awt.BorderLayout.NORTH);

		selectedChannelList.setModel(selectedChnListModel);
		selectedChannelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectedChannelList.setVisibleRowCount(6);
		jScrollPane4.setViewportView(selectedChannelList);

		jPanel5.add(jScrollPane4, java.awt.BorderLayout.CENTER);

		rightPanel.add(jPanel5);

		jPanel6.add(rightPanel);

		add(jPanel6, java.awt.BorderLayout.CENTER);

		// A vertical stack of two rows, the group name and the CA state radio buttons, placed
		// above the list area.
		jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		grpNameLabel.setText(ControllerGuiUtils.getBundleString("AP_CA_Group_Name_:"));
		jPanel2.add(grpNameLabel);

		grpNameTextField.setColumns(20);
		// The tooltip text is shown only; addValidation installs a DocumentSizeFilter with a limit
		// of 31 on this field.
		grpNameTextField.setToolTipText("Only allow up to 31 alphanumeric characters.");

		jPanel2.add(grpNameTextField);

		jPanel1.add(jPanel2);

		jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		caStateLabel.setText(ControllerGuiUtils.getBundleString("CA_State_:"));
		jPanel3.add(caStateLabel);

		// Grouping makes Enable and Disable exclusive; if neither is selected, doOk sends a CA
		// state of 0.
		buttonGroup1.add(caStateEnableBtn);
		caStateEnableBtn.setText(ControllerGuiUtils.getBundleString("Enable"));
		jPanel7.add(caStateEnableBtn);

		buttonGroup1.add(caStateDisableBtn);
		caStateDisableBtn.setText(ControllerGuiUtils.getBundleString("Disable"));
		jPanel7.add(caStateDisableBtn);

		jPanel3.add(jPanel7);

		jPanel1.add(jPanel3);

		add(jPanel1, java.awt.BorderLayout.NORTH);

	}

	/**
	 * Moves the selected channel back to the available list; with no selection it does nothing and
	 * shows no message.
	 */
	private void removeChannelBtnActionPerformed(final ActionEvent evt)
	{
		final String channel = (String) selectedChannelList.getSelectedValue();
		if (channel != null)
		{
			availableChnAry.add(channel);
			selectedChnAry.remove(channel);
			updateAvailabeChannelList();
			updateSelectedChannelList();
		}
	}

	/**
	 * Moves one AP from available to selected. Selecting it triggers a full recomputation of the
	 * offered channels.
	 */
	private void addApButtonActionPerformed(final ActionEvent evt)
	{
		if (availableApList.isSelectionEmpty())
		{
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_select_an_AP_to_be_added_to_this_Group_from_the_'AP's_Available_List'."),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The displayed text may carry " [DOWN]", so it is stripped back to the bare serial that
		// the ArrayLists store.
		final String apString = stripDownSuffix((String) availableApList.getSelectedValue());

		if (apString != null && !apString.trim().equals(""))
		{
			selectedApAry.add(apString);
			availableApAry.remove(apString);
			// updateSelectedApList must run before updateAvailabeChannelList, because it calls
			// getApChannelBounds, which rebuilds availableChnAry from the new selection.
			updateAvailabeApList();
			updateSelectedApList();
			updateAvailabeChannelList();
		}
	}

	/**
	 * Moves an AP back to available. All four views are refreshed because dropping an AP can
	 * remove channels that were already selected.
	 */
	private void removeApButtonActionPerformed(final ActionEvent evt)
	{
		final String apString = stripDownSuffix((String) selectedApList.getSelectedValue());
		if (apString != null && !apString.trim().equals(""))
		{
			availableApAry.add(apString);
			selectedApAry.remove(apString);
			updateAvailabeApList();
			updateSelectedApList();
			updateAvailabeChannelList();
			updateSelectedChannelList();
		}
	}

	/**
	 * Returns the serial without the display suffix, for example "1234 [DOWN]" becomes "1234";
	 * null and unsuffixed values come back unchanged.
	 */
	private static String stripDownSuffix(final String value)
	{
		if (value != null && value.endsWith(" [DOWN]"))
		{
			return value.substring(0, value.length() - " [DOWN]".length());
		}
		return value;
	}

	/**
	 * Moves one channel to the selected list after first requiring a selection, unlike the remove
	 * action.
	 */
	private void addChannelBtnActionPerformed(final ActionEvent evt)
	{
		if (availableChannelList.isSelectionEmpty())
		{
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_select_a_Channel_to_be_added_to_this_Group_from_the_'Available_Channels_List'."),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		final String channel = (String) availableChannelList.getSelectedValue();
		if (channel != null)
		{
			selectedChnAry.add(channel);
			availableChnAry.remove(channel);
			updateAvailabeChannelList();
			updateSelectedChannelList();
		}
	}

	/**
	 * Serials the user has put in the group; isValidInput requires at least one, and doOk sends
	 * them.
	 */
	private ArrayList<String> selectedApAry = new ArrayList<String>();

	private ArrayList<String> availableApAry = new ArrayList<String>();

	/**
	 * Channel strings offered for the current AP selection, either decimal channel numbers or
	 * frequency strings from ApWideConfigPanel.getFrequencyInfo; rebuilt by getApChannelBounds.
	 */
	private ArrayList<String> availableChnAry = new ArrayList<String>();

	private ArrayList<String> selectedChnAry = new ArrayList<String>();

	/**
	 * Replaced in initData by the controller's allocation result map, whose keys seed the
	 * available APs.
	 */
	private HashMap<String, ControllerCAApChanList> defaultApCaGrpList = new HashMap<String, ControllerCAApChanList>();

	private static NewApCAGroupPanel staticPanel;

	private ApNodeCollection apNodeCollection;

	/**
	 * Maps each offered channel string to the wireless mode it came from; doOk reads it to set
	 * each channel's mode.
	 */
	private HashMap<String, Short> channelModeMaps = new HashMap<String, Short>();

	/**
	 * Serials of selected APs for which the remote collection returned no ApNode; doOk lists them
	 * in a second confirmation dialog.
	 */
	private ArrayList<String> apsNotLoadedList = new ArrayList<String>();

	/**
	 * Maps each frequency string back to its channel number so doOk can send the number instead of
	 * the string.
	 */
	private HashMap<String, Integer> pscMap = new HashMap<String, Integer>();

	/**
	 * Loads the starting state. The CA flag selects a radio button, and every serial in the
	 * controller's allocation result becomes an available AP.
	 */
	private void initData()
	{

		final byte caState = ctrlNode.getControllerSysConfig().getControllerMiscConfig().getChannelAllocEnable();
		apsNotLoadedList.clear();
		// Only 1 and 0 select a button; any other value leaves both unselected.
		if (caState == 1)
		{
			caStateEnableBtn.setSelected(true);
		}
		else if (caState == 0)
		{
			caStateDisableBtn.setSelected(true);
		}

		defaultApCaGrpList = ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getApResult();
		for (final String apString : defaultApCaGrpList.keySet())
		{
			availableApAry.add(apString);
		}
		try
		{
			// On failure apNodeCollection stays null and the channel buttons are disabled; no AP
			// is selected yet, so the refreshes below do not look up any ApNode.
			apNodeCollection = RenratorNMS.getRemoteApCollection(0);
		}
		catch (final RemoteException re)
		{
			addChannelBtn.setEnabled(false);
			removeChannelBtn.setEnabled(false);
			Debug.error(re);
		}
		updateAvailabeApList();
		updateSelectedApList();
		updateAvailabeChannelList();
		updateSelectedChannelList();
	}

	/**
	 * Limits the group name to 31 characters.
	 */
	private void addValidation()
	{
		// The cast holds for a JTextField's default document, which is a PlainDocument and so an
		// AbstractDocument.
		final AbstractDocument nameDoc = (AbstractDocument) grpNameTextField.getDocument();
		nameDoc.setDocumentFilter(new DocumentSizeFilter(31));
	}

	/**
	 * Draws list cells the way DefaultListCellRenderer does, but picks the text color from the
	 * entry text: red when it ends with "[DOWN]", dark grey (0x333333) otherwise.
	 */
	class ApDownCellRenderer extends javax.swing.DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus)
		{
			Color textColor = null;
			final String listStr = value.toString();
			final boolean isConflicted = listStr.endsWith("[DOWN]");
			if (!isConflicted)
			{
				textColor = new Color(0x33, 0x33, 0x33);
			}
			else
			{
				textColor = Color.red;
			}
			setComponentOrientation(list.getComponentOrientation());

			// Only the background follows the selection state; the foreground keeps the status
			// color, so a down AP stays red when selected.
			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(textColor);
			}
			else
			{
				setBackground(list.getBackground());
				setForeground(textColor);
			}

			if (value instanceof Icon)
			{
				setIcon((Icon) value);
				setText("");
			}
			else
			{
				setIcon(null);
				setText((value == null) ? "" : value.toString());
			}
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			// noFocusBorder is the protected border inherited from DefaultListCellRenderer.
			setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
			return this;
		}
	}

	/**
	 * Rebuilds the available AP view. An AP shows plainly only when the shared tunnel status map
	 * holds true for its serial; for example "A1" maps to "A1" if true and to "A1 [DOWN]" if
	 * absent or false.
	 */
	private void updateAvailabeApList()
	{
		availableApListModel.clear();
		for (int i = 0; i < availableApAry.size(); i++)
		{
			if (availableApAry.get(i) != null)
			{
				// containsKey is checked first so that get never returns null, which would fail
				// when unboxed to boolean.
				if (ShowApCAGroupPanel.apSerialCtrlTunnelStatus.containsKey(availableApAry.get(i)) && ShowApCAGroupPanel.apSerialCtrlTunnelStatus.get(availableApAry.get(i)))
				{
					availableApListModel.addElement(availableApAry.get(i));
				}
				else
				{
					availableApListModel.addElement(availableApAry.get(i) + " [DOWN]");
				}
			}
		}
	}

	private void updateAvailabeChannelList()
	{
		availableChnListModel.clear();
		for (int i = 0; i < availableChnAry.size(); i++)
		{
			availableChnListModel.addElement(availableChnAry.get(i));
		}
	}

	/**
	 * Rebuilds the selected AP view with the same tunnel status rule as the available list.
	 */
	private void updateSelectedApList()
	{
		selectedApListModel.clear();
		for (int i = 0; i < selectedApAry.size(); i++)
		{
			if (ShowApCAGroupPanel.apSerialCtrlTunnelStatus.containsKey(selectedApAry.get(i)) && ShowApCAGroupPanel.apSerialCtrlTunnelStatus.get(selectedApAry.get(i)))
			{
				selectedApListModel.addElement(selectedApAry.get(i));
			}
			else
			{
				selectedApListModel.addElement(selectedApAry.get(i) + " [DOWN]");
			}
		}
		// Must come last: getApChannelBounds reads selectedApListModel, so the model has to hold
		// the new selection first.
		getApChannelBounds();
	}

	private void updateSelectedChannelList()
	{
		selectedChnListModel.clear();
		for (int i = 0; i < selectedChnAry.size(); i++)
		{
			selectedChnListModel.addElement(selectedChnAry.get(i));
		}
	}

	/**
	 * Requires a non-blank group name and at least one selected AP, showing a message for the
	 * first failing check. Zero selected channels passes.
	 */
	private boolean isValidInput()
	{
		final String caGrpName = grpNameTextField.getText();

		if (caGrpName == null || caGrpName.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("AP_CA_Group_Name_cannot_be_blank._Please_enter_a_AP_CA_Group_Name."),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		if (selectedApAry.size() <= 0)
		{
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_select_an_AP_to_be_added_to_this_Group_from_the_'AP's_Available_List'."),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * True when no AP is left to add, which happens both when the controller reported none and
	 * when every AP has been moved to the selected list.
	 */
	public boolean isAPListEmpty()
	{
		boolean result = false;
		if (availableApAry.size() == 0)
		{
			result = true;
		}
		return result;
	}

	/**
	 * Recomputes the offered and selected channels from the selected APs. Each serial is stripped,
	 * converted to an int and looked up as an ApNode. APs without a node are recorded in
	 * apsNotLoadedList, and each radio of a found node adds channels. A radio with a fixed channel
	 * adds channels only for its configured mode. A radio in auto channel mode adds channels for
	 * every mode in its scan list.
	 */
	private void getApChannelBounds()
	{
		availableChnAry.clear();
		// Earlier picks are copied before the list is cleared, so they can be restored below when
		// still offered.
		final ArrayList<String> tempSelectedAry = (ArrayList<String>) selectedChnAry.clone();
		selectedChnAry.clear();

		for (int i = 0; i < selectedApListModel.size(); i++)
		{
			final String apSerialStr = stripDownSuffix((String) selectedApListModel.get(i));
			final int apSerialInt = ConfigCpeExecuteUtil.getApSerialNoInt(apSerialStr);
			final ApNode apNode = apNodeCollection.getApNode(apSerialInt);

			if (apNode != null)
			{
				for (int ifIdx = 0; ifIdx < apNode.getApSysConfig().getNumRadios(); ifIdx++)
				{
					ApRadioConfig radioCfg = null;
					radioCfg = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIdx);

					// An autoChannel value of 1 selects the auto branch; any other value uses the
					// radio's configured wireless mode.
					final byte autoChannel = radioCfg.getAutoChannel();
					final byte mode = radioCfg.getWirelessMode();

					if (autoChannel != 1)
					{
						ArrayList<Integer> channels = new ArrayList<Integer>();

						// get Channels for particular Mode
						channels = getChannelsForMode((byte) ifIdx, mode, apNode);

						// Check for PSC
						if (ApRadioConfig.isPublicSafetyWirelessMode(mode))
						{
							populateChannelNumsWithFrequency(channels, mode);
						}
						else
						{
							final Iterator itr = channels.iterator();
							while (itr.hasNext())
							{
								// Numbers become decimal strings, for example 36 becomes "36";
								// contains keeps each string once even when several radios offer
								// it.
								final String channelStr = itr.next() + "";
								if (!availableChnAry.contains(channelStr))
								{
									availableChnAry.add(channelStr);
								}
								// Here the first mode recorded for a channel string wins, whereas
								// the auto branch below overwrites it, so the mode kept for a
								// shared channel depends on radio order.
								if (!channelModeMaps.containsKey(channelStr))
								{
									channelModeMaps.put(channelStr, new Byte(mode).shortValue());
								}
							}
						}

					}
					else
					{
						// auto channel: take every mode from the radio's scan list
						for (final Byte b : (ArrayList<Byte>) (ArrayList) apNode.getApSysConfig().getApRmCl().getRadioMode((byte) ifIdx))
						{
							final byte radioMode = b.byteValue();
							// Check for PSC
							if (ApRadioConfig.isPublicSafetyWirelessMode(radioMode))
							{
								final ArrayList<Integer> channels = apNode.getApSysConfig().getApRmCl().getChannel((byte) ifIdx, radioMode);
								populateChannelNumsWithFrequency(channels, radioMode);
							}
							else
							{
								for (final Integer channel : apNode.getApSysConfig().getApRmCl().getChannel((byte) ifIdx, radioMode))
								{
									if (!availableChnAry.contains(channel.toString()))
									{
										availableChnAry.add(channel.toString());
									}
									channelModeMaps.put(channel.toString(), new Byte(radioMode).shortValue());
								}
							}
						}
					}

				}// For IfIndex

			}
			else
			{
				apsNotLoadedList.add(apSerialStr);
			}
		}

		if (availableChnAry.size() == 0)
		{
			selectedChnAry.clear();
		}
		// keep only previously selected channels that are still available
		for (final String channelStr : tempSelectedAry)
		{
			if (channelStr == null)
			{
				continue;
			}
			if (availableChnAry.contains(channelStr))
			{
				selectedChnAry.add(channelStr);
				// Removing it from the available list keeps each channel in only one list. For
				// example, picks ["36","149"] with new offers ["36","40"] leave selected ["36"]
				// and available ["40"], and "149" is dropped.
				availableChnAry.remove(channelStr);
			}

		}

	}

	/**
	 * Returns the channels for one radio and mode in ascending order, so a fixed-channel radio
	 * adds its channel strings in numeric order.
	 */
	public ArrayList<Integer> getChannelsForMode(final byte ifIndex, final byte radioMode, final ApNode apNode)
	{

		ArrayList<Integer> channel = new ArrayList<Integer>();

		// mode 8 yields no channels here
		if (radioMode != 8)
		{
			channel = apNode.getApSysConfig().getApRmCl().getChannel(ifIndex, radioMode);
			// Collections.sort reorders the list returned by getChannel itself.
			Collections.sort(channel);
		}

		return channel;

	}

	/**
	 * Adds the frequency strings of the given channels to the available channels and remembers the
	 * channel number behind each frequency string.
	 * 
	 * @param channels
	 * @param mode 
	 */
	public void populateChannelNumsWithFrequency(final ArrayList<Integer> channels, final byte mode)
	{

		String channelStr;
		final Iterator<Integer> itr = channels.iterator();
		while (itr.hasNext())
		{
			// Each channel is turned into its frequency string, which is offered in place of the
			// number.
			final int channelNum = itr.next().intValue();
			channelStr = ApWideConfigPanel.getFrequencyInfo(channelNum);
			if (!availableChnAry.contains(channelStr))
			{
				availableChnAry.add(channelStr);
			}
			if (!channelModeMaps.containsKey(channelStr))
			{
				channelModeMaps.put(channelStr, new Byte(mode).shortValue());
			}
			// The number is stored every time, so if two channel numbers gave the same string, the
			// last one wins.
			pscMap.put(channelStr, channelNum);
		}

	}

	/**
	 * Method name : getChannelFromFormatedString <BR>
	 * Description : This method will get the channel which is mapped to corresponding Frequency <BR>
	 * 
	 * @param channelStr
	 * @return short
	 */
	private short getChannelFromFormatedString(final String channelStr)
	{
		// The string must have been registered by populateChannelNumsWithFrequency; an unknown key
		// gives null, which throws NullPointerException when unboxed. The int is narrowed to
		// short.
		return pscMap.get(channelStr).shortValue();
	}

	@Override
	public boolean doOk(final Object event)
	{
		if (!isValidInput())
		{
			return false;
		}

		int answer = JOptionPane.showConfirmDialog(this, //
				"The access points have been switched to auto channel assignment mode, and channel assignment\n"
						+ "optimization will be executed to assign frequencies to access points which do not have channel\n"
						+ "override set.  Running this algorithm may take several minutes and configuration changes on the access points will be\n"
						+ "temporarily disabled during this time.\n\n" + Utils.getBundleString("Do_you_wish_to_continue?"), //
				"Channel Assignment Optimization Will Be Run", JOptionPane.YES_NO_OPTION);

		if (answer != JOptionPane.YES_OPTION)
		{
			return false;
		}

		// This second dialog appears only when some selected AP had no ApNode during channel
		// computation.
		if (apsNotLoadedList.size() > 0)
		{
			answer = JOptionPane.showConfirmDialog(this, //
					"Following APs \n" + apsNotLoadedList.toString() + "\n" + "are not in Managed State.\n" + Utils.getBundleString("Do_you_wish_to_continue?"), //
					"Channel Assignment Optimization Will Be Run", JOptionPane.YES_NO_OPTION);

			if (answer != JOptionPane.YES_OPTION)
			{
				return false;
			}
		}

		// Only the Enable button gives 1; Disable, or neither button selected, gives 0.
		final byte caState = caStateEnableBtn.isSelected() ? (byte) 1 : (byte) 0;
		final String[] apSerial = new String[selectedApAry.size()];
		for (int i = 0; i < selectedApAry.size(); i++)
		{
			apSerial[i] = selectedApAry.get(i);
		}

		final ApGroupCAInfo caInfo = new ApGroupCAInfo();
		caInfo.setApGroupName(grpNameTextField.getText());
		caInfo.setCaState(caState);
		caInfo.setNumAps((short) selectedApAry.size());
		caInfo.setNumChan(selectedChnAry.size());
		caInfo.setApSerialArr(apSerial);

		if (selectedChnAry.size() > 0)
		{
			// Each index i of getModeChanList() is filled, so after setNumChan the array must hold
			// at least as many entries as there are selected channels.
			for (int i = 0; i < selectedChnAry.size(); i++)
			{
				final String channelString = selectedChnAry.get(i);
				// Every selected channel came from getApChannelBounds, which records a mode for
				// it, so the unboxing comparisons below get a value.
				final Short mode = channelModeMaps.get(channelString);
				Short channel = (short) -1;
				// modes 9, 10 and 11 list channels as frequency strings
				if (mode != 9 && mode != 10 && mode != 11)
				{
					// Plain channel strings are decimal, for example "36" parses to 36.
					channel = Short.parseShort(channelString);
				}
				else
				{
					channel = getChannelFromFormatedString(channelString);
				}
				caInfo.getModeChanList()[i].setChannel(channel);
				caInfo.getModeChanList()[i].setMode(mode);
			}
		}

		// The group is keyed by the name field's text, so saving under an existing name replaces
		// that entry.
		ctrlNode.getControllerSysConfig().getApGroupCAMap().put(grpNameTextField.getText(), caInfo);

		// Grouped APs are removed from the allocation result map; only serials present in it are
		// removed.
		for (final String apString : selectedApAry)
		{
			if (ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getApResult().containsKey(apString))
			{
				ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getApResult().remove(apString);
			}
		}
		// Hands the modified node to the inherited config field.
		config = ctrlNode;
		return true;
	}

	/**
	 * Nothing needs undoing: only doOk writes to ctrlNode, and the panel's lists are discarded
	 * along with it.
	 */
	@Override
	public void doCancel(final Object context)
	{
	}

	/**
	 * Schedules an empty task on the Swing event thread and builds no panel.
	 */
	public static void main(final String[] args)
	{
		javax.swing.SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
			}
		});
	}

	@Override
	public void dispose()
	{
		// Clears only the static reference; the lists, models and node reference of this instance
		// are left as they are.
		staticPanel = null;

	}

}
