/*
 * Builds a Swing window in which a user picks one radio of an access point node, chooses radio
 * modes and channels, and starts a channel usage analysis on that node. Selecting modes fills the
 * available channel list from the node's radio mode and channel table; the add and remove buttons
 * copy entries into the selected list, and update() re-derives which buttons and lists are enabled
 * after every change. The Start button validates the input and fills the shared apNcuRequest, then
 * hands it to the real-time or the offline chart panel. Opening the window disables requests on
 * the node's group panel; closing it enables them again, sends the request with type 0 and removes
 * the node from ApChannelAnalysisTool.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApNodeChannelUsage;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.ap.tlv.data.ApDfsEvent;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.client.util.ApModeChannelObject;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsApPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.util.AlphaNumericComparator;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RadioModeTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The window acts on one ApNode. All state lives in the Swing models and the fields declared at
 * the end of the class.
 */
public class ApChannelUsageConfigFrame extends JFrame {
	/**
	 * The values stored in radioIndex. Start casts them to byte and uses them as the interface
	 * number for the radio config lookup and as the request's radio index.
	 */
	public static final int RADIO_INDEX1 = 0;
	public static final int RADIO_INDEX2 = 1;	
	/**
	 * Upper limits on the number of selected channels that validateInput enforces. They apply only
	 * when the configured-channel checkbox is unchecked.
	 */
	private static final int MAX_NUM_OFFLINE_CHANNELS = 32;
	private static final int MAX_NUM_REAL_TIME_CHANNELS = 10;
	/**
	 * The code keeps one request object for the life of the window. Start fills and sends it, and
	 * window closing resends it with request type 0, so whatever the last start stored is still in
	 * it then.
	 */
	public ApNodeChannelUsage apNcuRequest = new ApNodeChannelUsage();
	private ApChannelUsageRealTimeChartPanel channelUsageRealTimeChartPanel;
	private ApChannelUsageOfflineChartPanel channelUsageOfflineChartPanel;
	
	/**
	 * apNode must be set first, because initData reads its system config. initComponents must run
	 * before initData, because initData fills and selects the lists it creates.
	 */
	public ApChannelUsageConfigFrame(ApNode apNode) {
		this.apNode = apNode;
		initComponents();
		initData();		
	}

	private void initComponents() {//GEN-BEGIN:initComponents
        radioBtnGroup = new ButtonGroup();
        jPanel1 = new JPanel();
        configPanel = new JPanel();
        channelPanel = new JPanel();
        btnPanel = new JPanel();
        jPanel2 = new JPanel();
        addBtn = new JButton();
        addAllBtn = new JButton();
        removeBtn = new JButton();
        removeAllBtn = new JButton();
        availableChannelPanel = new JPanel();
        availableChannelLabel = new JLabel();
        jScrollPane2 = new JScrollPane();
        availableList = new JList<Object>();
        selectedChannelPanel = new JPanel();
        selectedChannelLabel = new JLabel();
        jScrollPane3 = new JScrollPane();
        selectedList = new JList<Object>();
        modePanel = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        modeList = new JList<Object>();
        radioOptionPanel = new JPanel();
        jPanel4 = new JPanel();
        radio1RadioBtn = new JRadioButton();
        radio2RadioBtn = new JRadioButton();
        jPanel5 = new JPanel();
        jPanel3 = new JPanel();
        realTimeCheckBox = new JCheckBox();
        currentChannelCheckBox = new JCheckBox();
        startPanel = new JPanel();
        startBtn = new JButton();

        // The windowClosing listener below runs before disposal, so the cleanup in
        // formWindowClosing happens for every close.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setIconImage(ImageCollectionManager.getImage(1));
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel1.setLayout(new BorderLayout());

        configPanel.setLayout(new BorderLayout(0, 10));

        channelPanel.setLayout(new BorderLayout());

        btnPanel.setPreferredSize(new Dimension(167, 137));
        btnPanel.setLayout(new BorderLayout());

        jPanel2.setLayout(new GridBagLayout());

        addBtn.setText(ApGuiUtils.getBundleString("Add_>"));  //NOI18N
        addBtn.setPreferredSize(new Dimension(129, 23));
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel2.add(addBtn, gridBagConstraints);

        addAllBtn.setText(ApGuiUtils.getBundleString("Add_All_>>"));  //NOI18N
        addAllBtn.setPreferredSize(new Dimension(129, 23));
        addAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addAllBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel2.add(addAllBtn, gridBagConstraints);

        removeBtn.setText(ApGuiUtils.getBundleString("<_Remove"));  //NOI18N
        removeBtn.setPreferredSize(new Dimension(129, 23));
        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel2.add(removeBtn, gridBagConstraints);

        removeAllBtn.setText(ApGuiUtils.getBundleString("<<_Remove_All"));  //NOI18N
        removeAllBtn.setPreferredSize(new Dimension(129, 23));
        removeAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel2.add(removeAllBtn, gridBagConstraints);

        btnPanel.add(jPanel2, BorderLayout.CENTER);

        channelPanel.add(btnPanel, BorderLayout.CENTER);

        availableChannelPanel.setPreferredSize(new Dimension(207, 147));
        availableChannelPanel.setLayout(new BorderLayout());

        availableChannelLabel.setText(ApGuiUtils.getBundleString("Available_Channels"));  //NOI18N
        availableChannelPanel.add(availableChannelLabel, BorderLayout.NORTH);

        // The three list models are field initializers, so they already exist when the constructor
        // body calls initComponents and binds them here.
        availableList.setModel(availableListModel);
        availableList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                availableListValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(availableList);

        availableChannelPanel.add(jScrollPane2, BorderLayout.CENTER);

        channelPanel.add(availableChannelPanel, BorderLayout.WEST);

        selectedChannelPanel.setPreferredSize(new Dimension(207, 147));
        selectedChannelPanel.setLayout(new BorderLayout());

        selectedChannelLabel.setText(ApGuiUtils.getBundleString("Selected_Channels"));  //NOI18N
        selectedChannelPanel.add(selectedChannelLabel, BorderLayout.NORTH);

        selectedList.setModel(selectedListModel);
        selectedList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                selectedListValueChanged(evt);
            }
        });
        jScrollPane3.setViewportView(selectedList);

        selectedChannelPanel.add(jScrollPane3, BorderLayout.CENTER);

        channelPanel.add(selectedChannelPanel, BorderLayout.EAST);

        configPanel.add(channelPanel, BorderLayout.CENTER);

        modePanel.setLayout(new BorderLayout());

        jLabel1.setText(ApGuiUtils.getBundleString("Radio_Mode"));  //NOI18N
        modePanel.add(jLabel1, BorderLayout.PAGE_START);

        modeList.setModel(modeListModel);
        modeList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                modeListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(modeList);

        modePanel.add(jScrollPane1, BorderLayout.CENTER);

        configPanel.add(modePanel, BorderLayout.NORTH);

        jPanel1.add(configPanel, BorderLayout.CENTER);

        radioOptionPanel.setLayout(new BorderLayout());

        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));

        radioBtnGroup.add(radio1RadioBtn);
        // Radio 1 starts selected to match the initial radioIndex of 0. Only its action listener
        // or radio 2's changes radioIndex afterwards.
        radio1RadioBtn.setSelected(true);
        radio1RadioBtn.setText(ApGuiUtils.getBundleString("Radio_1"));  //NOI18N
        radio1RadioBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radio1RadioBtnActionPerformed(evt);
            }
        });
        jPanel4.add(radio1RadioBtn);

        radioBtnGroup.add(radio2RadioBtn);
        radio2RadioBtn.setText(ApGuiUtils.getBundleString("Radio_2"));  //NOI18N
        radio2RadioBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radio2RadioBtnActionPerformed(evt);
            }
        });
        jPanel4.add(radio2RadioBtn);

        radioOptionPanel.add(jPanel4, BorderLayout.NORTH);

        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

        realTimeCheckBox.setText(ApGuiUtils.getBundleString("Real_Time_Channel_Analysis"));  //NOI18N
        realTimeCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                realTimeCheckBoxActionPerformed(evt);
            }
        });
        jPanel3.add(realTimeCheckBox);

        currentChannelCheckBox.setText(ApGuiUtils.getBundleString("Use_Configured_Channel"));  //NOI18N
        currentChannelCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                currentChannelCheckBoxActionPerformed(evt);
            }
        });
        jPanel3.add(currentChannelCheckBox);

        jPanel5.add(jPanel3);

        radioOptionPanel.add(jPanel5, BorderLayout.CENTER);

        jPanel1.add(radioOptionPanel, BorderLayout.NORTH);

        startBtn.setText(ApGuiUtils.getBundleString("Start"));  //NOI18N
        startBtn.setPreferredSize(new Dimension(99, 23));
        startBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startBtnActionPerformed(evt);
            }
        });
        startPanel.add(startBtn);

        jPanel1.add(startPanel, BorderLayout.SOUTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Undoes what initData did to the group panel, then sends the request with type 0 for this
     * node. The finally block removes the node from ApChannelAnalysisTool even if the lookup or
     * the send throws.
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
		ApLogManager.info("AP Channel Analysis Frame closed.");
		try {
			// The group panel is found by the node's serial number and AP group name. A null
			// result skips re-enabling requests and switching the view, but the request is still
			// sent.
			NmsApPanel curApPanel = NmsView.getInstance().
					getNmsMainPanel().getApGroupPanel(getApNode().getSerialNo(), apNode.getApSysConfig().getApGroupName());
			if (curApPanel != null) {
				curApPanel.setRequestAllowed(true, apNode.getSerialNo());
			    NmsView.getInstance().switchToApNetwork(getApNode().getApSysConfig()
                    .getApGroupName(), false);
			}
			// This is the same object Start filled, so it keeps the last radio, channels and
			// modes, with only the request type changed to 0.
			ApNodeChannelUsage ncuRequest = getApNcuRequest();
			ncuRequest.setReqType((byte) 0);
			ApChannelAnalysisTool.sendApChannelUsageRequest(null,
					NmsView.getInstance().getCurrentMeshId(),
					getApNode().getSerialNo(), ncuRequest, false);
		} catch (Exception ex) {
			NmsClientLogManager.getLogger().severe(ex);
		} finally {
			apCut.deleteChannelUsagePanel(getApNode().getSerialNo());
			NmsClientLogManager.getLogger().
							info("AP Node has been removed from Channel Analysis frame " +
							getApNode().toString() + " : " + getApNode().getSerialNo());		    
		    System.out.println("AP Node has been removed from Channel Analysis frame " + getApNode().toString() +" : "+ getApNode().getSerialNo());
	    }
    }//GEN-LAST:event_formWindowClosing

	/**
	 * An empty selection is ignored. Because of this, the clear() calls in updateWirelessMode,
	 * which fire a selection change with nothing selected, do not rebuild the available list.
	 * Otherwise every selected mode name is passed on as a string.
	 */
	private void modeListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_modeListValueChanged
		if (!modeList.isSelectionEmpty()) {
			Object[] selectedModes = modeList.getSelectedValues();
			String[] modeString = new String[selectedModes.length];
			for (int i = 0; i < selectedModes.length; i++) {
				modeString[i] = selectedModes[i].toString();
			}
			populateChannelListForMode(modeString);
		}
	}//GEN-LAST:event_modeListValueChanged

	/**
	 * Copies each selected available entry into the selected list in order. It stops at the first
	 * entry already present, and entries copied before it stay. For example, if 1, 6 and 11 are
	 * selected and 6 is already listed, 1 is added, the error is shown, and 11 is not added.
	 */
	private void addBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
		if (availableList.isSelectionEmpty()) {
			JOptionPane.showMessageDialog(this, Utils
					.getBundleString("Please_select_the_channels"), Utils
					.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Object selectedItems[] = availableList.getSelectedValues();
		for (int i = 0; i < selectedItems.length; i++) {
			if (selectedListModel.contains(selectedItems[i])) {
				JOptionPane.showMessageDialog(this,
						Utils.getBundleString("Selected_channel_already_added_to_Selected_Channel_List"), Utils
								.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			selectedListModel.addElement(selectedItems[i]);
		}
		update();
	}//GEN-LAST:event_addBtnActionPerformed

	/**
	 * Unlike Add, duplicates are skipped silently, so pressing this twice leaves the selected list
	 * unchanged the second time.
	 */
	private void addAllBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addAllBtnActionPerformed
		for (int i = 0; i < availableListModel.size(); i++) {
			Object obj = availableListModel.get(i);
			if (!selectedListModel.contains(obj))
				selectedListModel.addElement(obj);
		}
		update();
	}//GEN-LAST:event_addAllBtnActionPerformed

	/**
	 * Removes by value. Removing an element does not depend on how many times the loop has already
	 * shrunk the model.
	 */
	private void removeBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeBtnActionPerformed
		Object selectedItems[] = selectedList.getSelectedValues();
		for (int i = 0; i < selectedItems.length; i++) {
			selectedListModel.removeElement(selectedItems[i]);
		}
		update();
	}//GEN-LAST:event_removeBtnActionPerformed

	/**
	 * update() runs even when the list was already empty, so the button states are refreshed in
	 * every case.
	 */
	private void removeAllBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeAllBtnActionPerformed
		if (selectedListModel.size() != 0)
			selectedListModel.removeAllElements();
		update();
	}//GEN-LAST:event_removeAllBtnActionPerformed

	/**
	 * Switching radios rebuilds the mode list and clears both channel lists, because channels are
	 * looked up per radio index. Channels picked for the other radio are not kept.
	 */
	private void radio1RadioBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_radio1RadioBtnActionPerformed
		radioIndex = RADIO_INDEX1;
		updateWirelessMode();
		update();
	}//GEN-LAST:event_radio1RadioBtnActionPerformed

	private void radio2RadioBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_radio2RadioBtnActionPerformed
		radioIndex = RADIO_INDEX2;
		updateWirelessMode();
		update();
	}//GEN-LAST:event_radio2RadioBtnActionPerformed

	/**
	 * Checks run in a fixed order: radar on the current AP graph, then the list rules in
	 * validateInput, then whether a chart panel is already running. Only after all three does the
	 * code fill and start the request.
	 */
	private void startBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_startBtnActionPerformed
		if (NmsView.getInstance().isRadarDetectedOnCurrentApGraph()) {

			JOptionPane.showMessageDialog(this,
					"Radar was detected in the HotPoint(s). "
							+ "\nThe Spectrum Analysis is currently not permitted. Please try again after DFS operation is complete.",
					"Radar Detected", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (!validateInput()) {
			return;
		}

		// Run state 1 on either chart panel counts as an analysis in progress. The dialog offers
		// to stop it, and any answer other than Cancel continues.
		if ((getChannelUsageRealTimeChartPanel().getRunState() == 1)
				|| (getChannelUsageOfflineChartPanel().getRunState() == 1)) {
			int answer = JOptionPane
					.showConfirmDialog(
							new JFrame(),
									"Channel analysis is currently in progress on this node.\n If you wish to stop and start new click on Ok else click Cancel.",
									Utils.getBundleString("Information"),
									JOptionPane.OK_CANCEL_OPTION);
			if (answer == JOptionPane.CANCEL_OPTION) {
				return;
			}
			// Sends the request with type 0 for the running analysis before it is refilled below.
			// The thread then sleeps one second before the new request is built.
			apNcuRequest.setReqType((byte) 0);
			ApChannelAnalysisTool.sendApChannelUsageRequest(this, NmsView
					.getInstance().getCurrentMeshId(), getApNode().getSerialNo(),
					apNcuRequest, true);
			try {
				Thread.sleep(1000);
			} catch (Exception ex) {
			}
		}
		// The radio button selection, not the radioIndex field, decides the radio index sent in
		// the request.
		byte selectedRadio = (radio1RadioBtn.isSelected() == true)?(byte)RADIO_INDEX1:(byte)RADIO_INDEX2;
		// With the checkbox set, the request describes only the radio's own channel, and the
		// selected list is ignored, as validateInput also skips it.
		final boolean isCurrentChannelAnalysis = currentChannelCheckBox.isSelected();
		// The same request object is reused across starts, so fresh
		// channel arrays are set each time to avoid carrying over
		// values from a previous request.
		if (isCurrentChannelAnalysis) {
			// Looks up the radio config by the chosen index. The mode, channel and auto-channel
			// fields read below all come from it.
			ApRadioConfig radioCfg = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(selectedRadio);
			// For wireless mode 8, at least one VAP must exist and at least one must have state 1,
			// or the start is refused with an error dialog.
			if (radioCfg.getWirelessMode() == 8) {
				HashMap<String, VapConfig> vapConfigList = apNode.getApSysConfig().getVapConfigList();
				if (vapConfigList == null || vapConfigList.size() <= 0) {
					JOptionPane.showMessageDialog(this, ApGuiUtils
							.getBundleString("There is no VAP created in Hotpoint.")
							+ "\n"
							+ ApGuiUtils.getBundleString("Atleast_one_VAP_should_be_available_in_Hotpoint_to_run_Spectrum_Analysis_in_Auto_Mode.")
							+ "\n", ApGuiUtils.getBundleString("Input_Error"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				boolean isVapEnabled = false;
				for (VapConfig vConfig : vapConfigList.values()) {
					if (vConfig.getVapState() == 1) {
						isVapEnabled = true;
						break;
					}
				}
				if (isVapEnabled == false) {
					JOptionPane.showMessageDialog(this, ApGuiUtils
							.getBundleString("Atleast_one_VAP_should_be_enabled_in_order_to_run_Spectrum_Analysis_in_Auto_Mode.")
							+ "\n", ApGuiUtils.getBundleString("Input_Error"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				short[] mode = new short[1];
				mode[0] = 8;
				apNcuRequest.setRadioMode(mode);
			} else {
				apNcuRequest.setRadioMode(new short[1]);
			}
			apNcuRequest.setRadioChan(new short[1]);
			apNcuRequest.setRadioBandwidth(new byte[1]);
			apNcuRequest.getRadioMode()[0] = (short)radioCfg.getWirelessMode();
			boolean isOpChannelValid = true;
			// The channel defaults to the configured radio channel. When auto channel is 1, the
			// auto-chosen channel number replaces it, and a value of 0 marks it as invalid for the
			// DFS check below.
			short opChannel = (short)radioCfg.getRadioChannel();
			if (radioCfg.getAutoChannel() == 1) {
				opChannel = (short)radioCfg.getAutoChannelNo();	
				if (opChannel == 0) {
					isOpChannelValid = false;
				}
			}
			// For a valid channel outside the public safety modes, a DFS event stored for this
			// radio whose operating channel differs from its radar detection channel supplies the
			// operating channel instead. For example, configured 52 and an event with operating 36
			// and radar 52 send 36. An invalid auto channel of 0 is sent as 0.
			if (isOpChannelValid) {
				byte mode = radioCfg.getWirelessMode();
				if (ApRadioConfig.isPublicSafetyWirelessMode(mode) == false) {
					ApDfsEvent dfsEvent = apNode.getApSysConfig().getDfsEvent().get(selectedRadio);
					if (dfsEvent != null && 
							(dfsEvent.getOperFreqChan() != dfsEvent.getRadarDetectRadioChan())) {
						opChannel = dfsEvent.getOperFreqChan();
					}
				}
			} 
			apNcuRequest.getRadioChan()[0] = opChannel;
			// Bandwidth is always sent as 0, on this path and on the list path.
			apNcuRequest.getRadioBandwidth()[0] = 0;
			apNcuRequest.setCurrentChannelAnalysis(true);
		} else {
			// Builds three parallel arrays from the selected list, one slot per entry, with mode
			// and channel read from each ApModeChannelObject. Entry i of each array describes the
			// same channel.
			int size = selectedListModel.getSize();
			channelArray = new short[size];
			modeArray = new short[size];
			chbwArray = new byte[size];
			for (int i = 0; i < size; i++) {
				modeArray[i] = ((ApModeChannelObject)selectedListModel.get(i)).getMode();
				channelArray[i] = ((ApModeChannelObject)selectedListModel.get(i)).getChannel();
				chbwArray[i] = 0;
			}
			apNcuRequest.setRadioChan(channelArray);
			apNcuRequest.setRadioMode(modeArray);
			apNcuRequest.setRadioBandwidth(chbwArray);
			apNcuRequest.setCurrentChannelAnalysis(false);
		}
		// These fields are set on both paths. The operation type is 1 for real-time and 2 for
		// offline, and the same checkbox picks which chart panel receives the request.
		apNcuRequest.setRadioIndex(selectedRadio);
		apNcuRequest.setReqType((byte) 1);
        apNcuRequest.setOpType((realTimeCheckBox.isSelected())?(byte) 1:(byte) 2);
        apNcuRequest.setAnalysisType((byte) 1);
		if (realTimeCheckBox.isSelected()) {
			getChannelUsageRealTimeChartPanel().start(apNcuRequest);
		} else {
			getChannelUsageOfflineChartPanel().start(apNcuRequest);
		}
	}//GEN-LAST:event_startBtnActionPerformed

	private void availableListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_availableListValueChanged
		update();
	}//GEN-LAST:event_availableListValueChanged

	private void selectedListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_selectedListValueChanged
		update();
	}//GEN-LAST:event_selectedListValueChanged

	private void realTimeCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_realTimeCheckBoxActionPerformed
		update();
	}//GEN-LAST:event_realTimeCheckBoxActionPerformed

	private void currentChannelCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_currentChannelCheckBoxActionPerformed
	    update();
	}//GEN-LAST:event_currentChannelCheckBoxActionPerformed

	/**
	 * The TLV version must be read before updateWirelessMode, which uses it to get the mode name
	 * table. update() runs once here so the buttons match the initial empty selected list.
	 * Requests on the node's group panel are disabled while this window is open, and
	 * formWindowClosing reverses this.
	 */
	private void initData() {
		apTlvVersion = getApNode().getApSysConfig().getApMc().getTlvVersion();
		updateWirelessMode();
		channelUsageOfflineChartPanel = new ApChannelUsageOfflineChartPanel(apNode);
		channelUsageRealTimeChartPanel = new ApChannelUsageRealTimeChartPanel(this, NmsView.getInstance());
		update();
		NmsApPanel curApPanel = NmsView.getInstance().
				getNmsMainPanel().getApGroupPanel(getApNode().getSerialNo(), apNode.getApSysConfig().getApGroupName());
		if (curApPanel != null) {
			curApPanel.setRequestAllowed(false, apNode.getSerialNo());
		    NmsView.getInstance().switchToApNetwork(getApNode().getApSysConfig()
		        .getApGroupName(), false);
		}
	}

	/**
	 * Clears all three models, then lists the name of each mode that the current radio supports,
	 * that is not 8 and that has at least one channel, ordered by AlphaNumericComparator.
	 * Selecting the first name fires modeListValueChanged, which fills the available list. Any
	 * exception is only printed, and the lists stay cleared.
	 */
	private void updateWirelessMode() {
		String fn = "[GUI]: ApChannelUsageConfigFrame :: updateWirelessMode :";
		try {
			modeListModel.clear();
			availableListModel.clear();
			selectedListModel.clear();
			ArrayList<Byte> radioModeList = getApNode().getApSysConfig().getApRmCl().getRadioMode((byte)radioIndex);
			HashMap<String, Byte> rmHashMap = RadioModeTable.getRmHashMap(
					apTlvVersion);
			SortedListModel sortedList = new SortedListModel(new AlphaNumericComparator());
			// Iterates the name-to-code table so that each listed entry is a mode name that
			// RadioModeTable.getRadioMode can later turn back into a code.
			for (String code : rmHashMap.keySet()) {
				Byte radioMode = rmHashMap.get(code);
			    if (radioModeList.contains(radioMode) && !radioMode.equals((byte) 8)) {
					ArrayList<Integer> locChannel = getChannelsForMode(radioMode);
					if (locChannel != null && locChannel.size() > 0) {
						sortedList.addElement(code);
					}
				}
			}
			for (int i = 0; i < sortedList.getSize(); i++) {
				String s = (String) sortedList.getElementAt(i);
				modeListModel.addElement(s);
			}
			if (modeListModel.size() > 0)
				modeList.setSelectedIndex(0);
		} catch (Exception e) {
			Debug.print(fn + e.getMessage());
		}
	}

	/**
	 * Uses the radioIndex field, so results follow the radio button last chosen. Mode 8 yields an
	 * empty list; any other mode yields the node's channel list for that radio and mode, sorted
	 * ascending in place.
	 */
	public ArrayList<Integer> getChannelsForMode(byte radioMode) {
		ArrayList<Integer> channel = new ArrayList<Integer>();

		// Auto mode has no fixed channel list
		if (radioMode != 8) {
			channel = getApNode().getApSysConfig()
					.getApRmCl().getChannel((byte)radioIndex, radioMode);
			Collections.sort(channel);
		}
		return channel;
	}

	/**
	 * Rebuilds only the available list; the selected list is left as is. When several modes are
	 * selected, an entry equal to one already added is skipped, with equality decided by
	 * ApModeChannelObject.
	 */
	private void populateChannelListForMode(String[] selectedModeList) {
		availableListModel.clear();
		for (String modeString : selectedModeList) {
			byte mode = RadioModeTable.getRadioMode(modeString);
			ArrayList<Integer> channels = getChannelsForMode(mode);
			for (Integer channel : channels) {
				ApNodeCollection apNodeCollection = null;
				if (!availableListModel.contains(new ApModeChannelObject(
						this.radioIndex, (short)mode, channel.shortValue(), apNodeCollection, getApNode()))) {
					availableListModel.addElement(new ApModeChannelObject(
							this.radioIndex, (short)mode, channel.shortValue(), apNodeCollection, getApNode()));
				}
			}
		}
	}

	/**
	 * With the configured-channel checkbox set, every list rule is skipped. Otherwise the selected
	 * list must be non-empty and within the limit for the chosen mode. For example, 12 channels
	 * fail for real-time, where the limit is 10, but pass for offline, where it is 32.
	 */
	private boolean validateInput() {

	    if (this.currentChannelCheckBox.isSelected()) {
	        return true;
	    }
		if (selectedListModel.getSize() < 1) {
			JOptionPane.showMessageDialog(this, Utils
					.getBundleString("Selected_Channels_list_is_empty"), Utils
					.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		if (realTimeCheckBox.isSelected() && selectedListModel.getSize() > MAX_NUM_REAL_TIME_CHANNELS) {
			JOptionPane.showMessageDialog(this, Utils
					.getBundleString("Maximum_10_channels_can_be_selected_for_real_time_channel_analysis"), Utils
					.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if ( (!realTimeCheckBox.isSelected()) && selectedListModel.getSize() > MAX_NUM_OFFLINE_CHANNELS ) {
			JOptionPane.showMessageDialog(this, Utils
					.getBundleString("Maximum_32_channels_can_be_selected_for_offline_channel_analysis"), Utils
					.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Derives enablement from current state on each call, so any event handler can call it. Add
	 * needs an available selection, Remove needs a selected-list selection, and Remove All needs a
	 * non-empty selected list. Add All is always enabled. The configured-channel checkbox
	 * overrides all of these and also disables the three lists.
	 */
	private void update() {
		boolean addBtnVisibleflag = true;
		boolean addAllBtnVisibleflag = true;
		boolean rmvBtnVisibleflag = true;
		boolean rmvAllBtnVisibleflag = true;

		if (this.availableList.isSelectionEmpty()) {
			addBtnVisibleflag = false;
		}

		if (this.selectedList.isSelectionEmpty()) {
			rmvBtnVisibleflag = false;
		}

		if (this.selectedListModel.size() < 1) {
			rmvAllBtnVisibleflag = false;
		}
		
		if (this.currentChannelCheckBox.isSelected()) {
		    addBtnVisibleflag = false;
		    addAllBtnVisibleflag = false;
		    rmvBtnVisibleflag = false;
		    rmvAllBtnVisibleflag = false;
		}

		this.modeList.setEnabled(!this.currentChannelCheckBox.isSelected());
		this.availableList.setEnabled(!this.currentChannelCheckBox.isSelected());
		this.selectedList.setEnabled(!this.currentChannelCheckBox.isSelected());
		
		this.addBtn.setEnabled(addBtnVisibleflag);
		this.addAllBtn.setEnabled(addAllBtnVisibleflag);
		this.removeBtn.setEnabled(rmvBtnVisibleflag);
		this.removeAllBtn.setEnabled(rmvAllBtnVisibleflag);
	}

	/**
	 * Returns the same object that Start fills and window closing sends.
	 */
	public ApNodeChannelUsage getApNcuRequest() {
		return apNcuRequest;
	}

	/**
	 * Replacing the object changes what later starts fill and what closing sends.
	 */
	public void setApNcuRequest(ApNodeChannelUsage apNcuRequest) {
		this.apNcuRequest = apNcuRequest;
	}
	
	/**
	 * Opens the window on the event dispatch thread for a newly constructed ApNode.
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ApChannelUsageConfigFrame(new ApNode())
						.setVisible(true);
			}
		});
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addAllBtn;
    private JButton addBtn;
    private JLabel availableChannelLabel;
    private JPanel availableChannelPanel;
    private JList availableList;
    private JPanel btnPanel;
    private JPanel channelPanel;
    private JPanel configPanel;
    private JCheckBox currentChannelCheckBox;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JList modeList;
    private JPanel modePanel;
    private JRadioButton radio1RadioBtn;
    private JRadioButton radio2RadioBtn;
    private ButtonGroup radioBtnGroup;
    private JPanel radioOptionPanel;
    private JCheckBox realTimeCheckBox;
    private JButton removeAllBtn;
    private JButton removeBtn;
    private JLabel selectedChannelLabel;
    private JPanel selectedChannelPanel;
    private JList selectedList;
    private JButton startBtn;
    private JPanel startPanel;
    // End of variables declaration//GEN-END:variables
	private DefaultListModel availableListModel = new DefaultListModel();
	private DefaultListModel selectedListModel = new DefaultListModel();
	private DefaultListModel modeListModel = new DefaultListModel();
	private ApNode apNode;
	/**
	 * The radio used for mode and channel lookups. Only the two radio button handlers change it.
	 */
	private int radioIndex = 0;
	/**
	 * These arrays are rebuilt on each start that uses the selected list, then handed to the
	 * request.
	 */
	private short[] channelArray;
	private short[] modeArray;
	private byte[] chbwArray;
	/**
	 * Obtained once when the frame is built. Window closing uses it to remove this node's channel
	 * usage panel.
	 */
	private ApChannelAnalysisTool apCut = ApChannelAnalysisTool.getInstance();
	/**
	 * This field is static, so every frame in the class reads the value stored by the most recent
	 * initData.
	 */
	private static int apTlvVersion = 0;

	/**
	 * Created in initData. Start reads its run state and calls it when real-time is checked.
	 */
	public ApChannelUsageRealTimeChartPanel getChannelUsageRealTimeChartPanel() {
		return channelUsageRealTimeChartPanel;
	}

	public void setChannelUsageRealTimeChartPanel(
			ApChannelUsageRealTimeChartPanel channelUsageRealTimeChartPanel) {
		this.channelUsageRealTimeChartPanel = channelUsageRealTimeChartPanel;
	}

	/**
	 * Created in initData for the same node. It receives the request when real-time is unchecked.
	 */
	public ApChannelUsageOfflineChartPanel getChannelUsageOfflineChartPanel() {
		return channelUsageOfflineChartPanel;
	}

	public void setChannelUsageOfflineChartPanel(
			ApChannelUsageOfflineChartPanel channelUsageOfflineChartPanel) {
		this.channelUsageOfflineChartPanel = channelUsageOfflineChartPanel;
	}

	/**
	 * Several handlers go through this getter to read the node's serial number and system config.
	 */
	public ApNode getApNode() {
		return apNode;
	}

	public void setApNode(ApNode apNode) {
		this.apNode = apNode;
	}

}
