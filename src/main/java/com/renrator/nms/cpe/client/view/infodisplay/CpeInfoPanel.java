/*
 * Shows a titled summary of one CPE as label/value rows in an InfoPanel. The constructor fixes the
 * row labels, choosing a two-row policy-manager layout, a ten-row standalone layout or a
 * twelve-row full layout, and each setValues overload must then supply values in exactly that
 * order and count. The CpeNode overload takes values from the node's basic info and system config,
 * and falls back to a CpeInfo only when no node is given. The CPEConfig overload supplies just
 * name and serial for the two-row layout, and unknown values stay as placeholders so every row is
 * still filled.
 */
package com.renrator.nms.cpe.client.view.infodisplay;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.view.NmsNetworkCpePanel;
import com.renrator.nms.cpe.client.view.panels.CpeCountryCodePanel;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

public class CpeInfoPanel extends JPanel {
	private InfoPanel summaryPanel = null;
	/**
	 * Set at the start of each setValues(CpeInfo, CpeNode, int) call; selectedNode and
	 * selectedCpeInfo are read later in that same call, while cpeSerialNumber is only stored.
	 */
	private CpeNode selectedNode = null;
	private CpeInfo selectedCpeInfo = null;
	private int cpeSerialNumber = -1;

	public CpeInfoPanel() {
		this(false);
	}

	public CpeInfoPanel(boolean isPolicyMgr) {
		this(isPolicyMgr, false);
	}

	public CpeInfoPanel(boolean isPolicyMgrInfo, boolean isStandaloneCpe) {

		// The three lists run in parallel, so entry i of each describes row i; values stay empty
		// until setValues fills them.
		ArrayList<String> myFields = new ArrayList<String>();
		ArrayList<String> myValues = new ArrayList<String>();
		ArrayList<Integer> mySizes = new ArrayList<Integer>();

		myFields.add(CpeGuiUtils.getBundleString("CPE_Name"));
		myValues.add("");
		mySizes.add(new Integer(1));
		myFields.add(CpeGuiUtils.getBundleString("Serial_Number"));
		myValues.add("");
		mySizes.add(new Integer(1));

		// Policy-manager mode stops after name and serial, matching the two values from
		// setValues(CPEConfig, String).
		if (!isPolicyMgrInfo) {
			myFields.add(CpeGuiUtils.getBundleString("IP_Address"));
			myValues.add("");
			mySizes.add(new Integer(1));
			myFields.add(CpeGuiUtils.getBundleString("Type"));
			myValues.add("");
			mySizes.add(new Integer(1));
			// A standalone CPE drops Sync_Status and Associated_HotPoint, giving 10 rows instead
			// of 12.
			if (!isStandaloneCpe) {
				myFields.add(CpeGuiUtils.getBundleString("Sync_Status"));
				myValues.add("");
				mySizes.add(new Integer(1));
			}
			myFields.add(CpeGuiUtils.getBundleString("Model"));
			myValues.add("");
			mySizes.add(new Integer(1));
			myFields.add(CpeGuiUtils.getBundleString("Ethernet_MAC_Address"));
			myValues.add("");
			mySizes.add(new Integer(1));
			myFields.add(CpeGuiUtils.getBundleString("Radio_MAC_Address"));
			myValues.add("");
			mySizes.add(new Integer(1));
			if (!isStandaloneCpe) {
				myFields.add(CpeGuiUtils.getBundleString("Associated_HotPoint"));
				myValues.add("");
				mySizes.add(new Integer(1));
			}

			myFields.add(CpeGuiUtils.getBundleString("Firmware_Version"));
			myValues.add("");
			mySizes.add(new Integer(1));
			myFields.add(CpeGuiUtils.getBundleString("Active_Antenna"));
			myValues.add("");
			mySizes.add(new Integer(1));
			myFields.add(CpeGuiUtils.getBundleString("Country_Code"));
			myValues.add("");
			mySizes.add(new Integer(1));
		}

		summaryPanel = new InfoPanel(CpeGuiUtils.getBundleString("CPE_Summary"),
				myFields, myValues, mySizes);

		this.setLayout(new BorderLayout());
		add(summaryPanel, BorderLayout.CENTER);
	}

	public void setValues(CpeNode node, int sn) {
		setValues(null, node, sn);
	}

	/**
	 * Builds twelve values in the constructor's row order, or ten when cpeInfo is non-null,
	 * because that case drops the sync-status and associated-AP values. A non-null CpeInfo
	 * therefore pairs with the standalone layout and a null one with the full layout.
	 */
	public void setValues(CpeInfo cpeInfo, CpeNode node, int sn) {
		this.selectedNode = node;
		this.cpeSerialNumber = sn;
		this.selectedCpeInfo = cpeInfo;

		ArrayList<String> myValues = new ArrayList<String>();
		String cpeName = CpeGuiUtils.getBundleString("NA");
		String cpeSerialNo = CpeGuiUtils.getBundleString("NA");
		// The IP default is the literal Unknown rather than the NA bundle string, and it stays
		// that way when the node has no system config or reports a zero WAN address.
		String cpeIpAddress = "Unknown";
		String cpeType = CpeGuiUtils.getBundleString("NA");
		String cpeSyncState = CpeGuiUtils.getBundleString("NA");
		String cpeModel = CpeGuiUtils.getBundleString("NA");
		String cpeEthMacAdd = CpeGuiUtils.getBundleString("NA");
		String cpeRadioMacAdd = CpeGuiUtils.getBundleString("NA");
		String cpeAssociatedAP = CpeGuiUtils.getBundleString("NA");
		String cpeFirmwareVersion = CpeGuiUtils.getBundleString("NA");
		String cpeAntenna = CpeGuiUtils.getBundleString("NA");
		String cpeCountryCode = CpeGuiUtils.getBundleString("NA");
		if (node != null) {
			// Basic info supplies the first values; the system-config block below runs afterwards
			// and overwrites the firmware version and radio MAC when that config is present.
			if (node.getBasicCpeInfo() != null) {
				cpeName = node.getBasicCpeInfo().getCpeName();
				cpeSerialNo = node.getBasicCpeInfo().getCpeSerialStr();
				int configState = selectedNode.getBasicCpeInfo()
						.getCpeConfigState();
				int ipAddress = node.getBasicCpeInfo().getCpeIpAddress();
				if (ipAddress == 0) {
					cpeSerialNo.substring(7);
				}
				cpeType = ConfigCpeExecuteUtil
						.getDisplayForCpeConfigState(configState);
				cpeSyncState = NmsNetworkCpePanel.getCpeStatusImageIcon(node,
						null);
				cpeAssociatedAP = ConfigCpeExecuteUtil
						.getApSerialNoString(node.getBasicCpeInfo()
								.getApSerial());
				cpeFirmwareVersion = node.getBasicCpeInfo().getCpeSwVersion();
				cpeRadioMacAdd = RenratorMacAddress.getStrMacAddress(node
						.getBasicCpeInfo().getCpeMacAddress());
			}
			if (node.getCpeSysConfig() != null) {
				int ipAddress = 0;
				// Any exception while reading the pre-config WAN address leaves ipAddress at 0,
				// which keeps the Unknown default instead of failing the whole refresh.
				try {
					ipAddress = node.getCpeSysConfig().getCpePreConfigParam()
							.getWanIpAddr();
				} catch (Exception ee) {
				}
				if (ipAddress != 0) {
					cpeIpAddress = RenratorIpAddress
							.getIpAddressString(ipAddress);
				}
				cpeModel = node.getModelDescription();
				cpeEthMacAdd = node.getCpeSysConfig().getCpeMiscConfig()
						.getEthMacAddr();
				cpeRadioMacAdd = node.getCpeSysConfig().getCpeMiscConfig()
						.getRadioMacAddr();
				cpeFirmwareVersion = node.getCpeSysConfig().getCpeMiscConfig()
						.getSwVersion();
				// Antenna diversity 0 shows diversity mode and 1 shows antenna 1; any other value,
				// such as 2 or -1, is shown as antenna 2.
				if (node.getCpeSysConfig().getCpeCommonParam()
						.getAntennaDiversity() == 0) {
					cpeAntenna = Utils.getBundleString("Diversity_Mode");
				} else if (node.getCpeSysConfig().getCpeCommonParam()
						.getAntennaDiversity() == 1) {
					cpeAntenna = Utils.getBundleString("Antenna_1");
				} else {
					cpeAntenna = Utils.getBundleString("Antenna_2");
				}
				// The country code is shown only for CPEs whose config state counts as
				// pre-configured; otherwise it stays NA.
				if (node.getBasicCpeInfo() != null
						&& CpeSysConfig.isPreConfigCpe(node.getBasicCpeInfo()
								.getCpeConfigState())) {
					cpeCountryCode = CpeCountryCodePanel
							.getDisplayFromCc(node.getCpeSysConfig()
									.getCpeMiscConfig().getCountryCode());
				}
			}
		} else if (selectedCpeInfo != null) {
			// The CpeInfo path is taken only when node is null; sync state, Ethernet MAC,
			// associated AP, antenna and country code keep their NA defaults here.
			cpeName = selectedCpeInfo.getCpeName();
			cpeSerialNo = selectedCpeInfo.getCpeSerialStr();
			cpeIpAddress = RenratorIpAddress.getIpAddressString(selectedCpeInfo
					.getCpeIpAddress());
			cpeType = ConfigCpeExecuteUtil
					.getDisplayForCpeConfigState(selectedCpeInfo
							.getCpeConfigState());
			cpeFirmwareVersion = selectedCpeInfo.getCpeSwVersion();
			cpeRadioMacAdd = RenratorMacAddress.getStrMacAddress(selectedCpeInfo
					.getCpeMacAddress());
			// Model shows the raw product id as text, so 42 becomes the string 42 rather than a
			// model description.
			cpeModel = "" + selectedCpeInfo.getCpeProdId();
		}
		myValues.add(cpeName);
		myValues.add(cpeSerialNo);
		myValues.add(cpeIpAddress);
		myValues.add(cpeType);
		// Skipping these two rows keeps the values aligned with the standalone labels, which omit
		// Sync_Status and Associated_HotPoint.
		if (selectedCpeInfo == null) {
			myValues.add(cpeSyncState);
		}
		myValues.add(cpeModel);
		myValues.add(cpeEthMacAdd);
		myValues.add(cpeRadioMacAdd);
		if (selectedCpeInfo == null) {
			myValues.add(cpeAssociatedAP);
		}
		myValues.add(cpeFirmwareVersion);
		myValues.add(cpeAntenna);
		myValues.add(cpeCountryCode);

		summaryPanel.setValues(myValues);

	}

	/**
	 * Fills the two-row policy-manager layout with the display name and serial number from the
	 * CPEConfig, or NA for both when it is null.
	 */
	public void setValues(CPEConfig cpeConfig, String cpeSno) {
		ArrayList<String> myValues = new ArrayList<String>();
		String cpeName = CpeGuiUtils.getBundleString("NA");
		String cpeSerialNo = CpeGuiUtils.getBundleString("NA");
		if (cpeConfig != null) {
			cpeName = cpeConfig.getBasicInfo().getDisplayName();

			cpeSerialNo = cpeConfig.getSerialNumber();
		}
		myValues.add(cpeName);
		myValues.add(cpeSerialNo);

		summaryPanel.setValues(myValues);
	}
}
