package com.renrator.nms.ap.capi;

import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.policymgr.NasConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RadioModeTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Pushes VAP configuration changes to a set of APs in one mesh and keeps the stored VAP group, NAS
 * entries and config-mismatch entries in step with what was sent.
 */
public class ApclCapi implements IApclCapi, ApTlvConstants {

	private static ApclCapi instance = null;

	/**
	 * serialNolist maps each selected node serial to the interface index the VAP should use.
	 * msgType picks the operation: 1 is an edit, 2 an add, 3 a membership change and 7 a
	 * reconcile. Any other value sends nothing and returns null.
	 */
	public ApResult sendConfigtoMultipleAp(int meshId, long clientId, int msgType,
			HashMap<Integer, Integer> serialNolist, String vapGroupName, Object config,
			ArrayList<String> vapSettings) throws ApException {

		String prefix = "ApclCapi::sendConfigtoMultipleAp: ";

		Debug.D2_AP(prefix + "<" + getThreadInfo() + ">: clientId=" + clientId + ", meshId="
				+ meshId + ", msgType=" + msgType);

		ApResult apResult = null;
		ArrayList<Integer> serialList = new ArrayList<Integer>(serialNolist.keySet());

		// check radar
		try {
			ArrayList<String> radarNodeList = new ArrayList<String>();
			for (Integer serial : serialList) {
				radarNodeList.add(serial + "");
			}
			// Any exception from the radar check aborts the whole call before any node is touched
			// and returns a failed result.
			checkForApRadarStartEvent(radarNodeList);
		} catch (Exception e) {
			ApResult result = new ApResult();
			result.setReturnStatus(false);
			result.setReturnMessage("Radar detected on the node! Please try again later");
			ApLogManager.error(e);
			return result;
		}

		if (msgType == 1) {

			// VAP config update

			VapGroupMgr vapGroupMgr = null;
			VapConfig cfg = null;

			cfg = (VapConfig) config;
			String vapName = cfg.getVapName();

			try {
				vapGroupMgr = VapGroupMgr.getInstance();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			VapGroup vapGroup = vapGroupMgr.getVapGroup(vapGroupName);
			ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);

			boolean reconcileMode = true;
			// Each pass re-reads the stored nodes and copies cfg onto the selected ones. While any
			// copy reports a change, only those changed nodes are sent and the loop waits and
			// repeats. The first pass with no change sends the whole group once and ends the loop.
			// A failed or null send also ends it.
			while (reconcileMode) {
				Iterator<Integer> it = vapGroup.getApGroup(vapName).iterator();
				ArrayList<ApNode> sendApNodelist = new ArrayList<ApNode>();
				ArrayList<ApNode> modifiedApNodeList = new ArrayList<ApNode>();
				reconcileMode = false;

				while (it.hasNext()) {
					int nodeid = it.next();

					// Work on a clone so the stored node is only changed through what the nodes
					// report back. Tc and Tp are cleared on the clone before sending.
					ApNode curNode = apNodeCollection.getApNode(nodeid).getClone();
					curNode.getApSysConfig().setTc(null);
					curNode.getApSysConfig().setTp(null);

					if (serialList.contains(curNode.getApSysConfig().getSerialNo())) {
						VapConfig apVapCfg = (VapConfig) curNode.getApSysConfig().getVapConfigList()
								.get(vapName);

						// copy vap config to the ap node
						boolean bModifed = apVapCfg.copyVapConfig(cfg, curNode.getApSysConfig()
								.getApMc().getTlvVersion());

						if (bModifed) {
							modifiedApNodeList.add(curNode);
							if(!reconcileMode)
								reconcileMode = bModifed;
						}
					}
					// Unselected group members are added too, so the final send covers the whole
					// group and leaves their VAP unchanged.
					sendApNodelist.add(curNode);
				}

				Debug.D2_AP(prefix + "<" + getThreadInfo() + ">: msgType=VAP_CONFIG_INFO");
				if(reconcileMode)
					apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, modifiedApNodeList,
							vapGroupName, vapName, vapSettings);
				else
					apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, sendApNodelist,
							vapGroupName, vapName, vapSettings);
				
				if (apResult != null && apResult.getReturnStatus()) {

					if(reconcileMode){
						
						// wait the number of seconds returned by the send, or 5 seconds if none
						String temp;
						// The send result's value is read as whole seconds, so "3" sleeps 3000 ms.
						// Zero or negative values skip the wait, and non-numeric text throws
						// NumberFormatException out of this method.
						if((temp = apResult.getValue().toString())!=null){
							int waitTime = Integer.parseInt(temp);
							if(waitTime > 0){
								try {
									Thread.sleep(waitTime * 1000);
								} catch (Exception ie) {
								}
							}
						}else{
							try {
								Thread.sleep(5000L);
							} catch (Exception ie) {
							}
						}
					}
				}else
					break;
				
			}

			// The mismatch entry is cleared only when the last send succeeded.
			if (apResult != null && apResult.getReturnStatus()) {
				
				/*
				 * Clear the group's config mismatch entry for this vap.
				 */
				if(ConfigMismatchCollection.getInstance(vapGroupName).contains(vapName))
					ConfigMismatchCollection.getInstance(vapGroupName).remove(vapName);
			}

			try {
				// NAS entries are needed when CPE state is 1, or when CPE and WDS are both 0 and
				// auth type is 5 or 7. There is one entry per selected node, keyed by its IP. A
				// failure here is only logged and does not change the returned result.
				if (cfg.getVapCpeState() == 1
						|| (cfg.getVapCpeState() == 0
								&& cfg.getWdsState() == 0 && (cfg
								.getSecurityConfig().getAuthType() == 5
								|| cfg.getSecurityConfig().getAuthType() == 7))) {
					// Need to update the NAS config
					for (int i = 0; i < serialList.size(); i++) {
						String nasIPAddress = RenratorIpAddress
								.getIpAddressString(apNodeCollection.getApNode(serialList.get(i))
										.getApSysConfig().getMyIpAddress());
						NasConfig nasConfig = new NasConfig(nasIPAddress, cfg.getRadiusConfig()
								.getRadiusSecretKey());
						nasConfig.setPort(cfg.getRadiusConfig().getRadiusPort());
						nasConfig.setAcctPort(cfg.getRadiusConfig().getRadiusAcctPort());
						PolicyManager.getInstance().setNasConfig(nasConfig);
					}
				}
			} catch (Exception e) {
				ApLogManager.severe("Error while updating the NAS config, nas name:" + config);
				ApLogManager.severe(e);
			}

		} else if (msgType == 2) {

			/*
			 * add vap: build a new vap config for every selected node, on the
			 * interface given for that node
			 */

			VapConfig leader = (VapConfig) config;
			// Every new VAP is placed on physical name wifi0. The per-node interface index chooses
			// the radio.
			String wifi = "wifi0";
			int wmm;
			Integer ifIndex;

			ArrayList<ApNode> alVapConfigs = new ArrayList<ApNode>();
			ArrayList<NasConfig> nasList = new ArrayList<NasConfig>();

			Iterator<Integer> it = serialList.iterator();
			ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);

			while (it.hasNext()) {
				ApNode curApNode = apNodeCollection.getApNode(it.next()).getClone();
				curApNode.getApSysConfig().setTc(null);
				curApNode.getApSysConfig().setTp(null);

				HashMap<String, VapConfig> vapConfigList = curApNode.getApSysConfig()
						.getVapConfigList();
				ApRadioConfig selectedRadio;

				VapConfig folVapConfig = new VapConfig(leader.getVapName());
				folVapConfig.setPhysicalName(wifi);
				// Add flags used here: 1 adds the VAP, 2 edits it for a changed interface, and 0
				// is sent to nodes that leave the group.
				folVapConfig.setVapAddFlag((byte) 1);

				// set cpe state
				folVapConfig.setVapCpeState(leader.getVapCpeState());

				// set rts threshold
				folVapConfig.setRtsThreshold(leader.getRtsThreshold());

				// set cpestateflag..
				folVapConfig.setCpeStateFlag(leader.getCpeStateFlag());

				// set interface index
				ifIndex = serialNolist.get(curApNode.getApSysConfig().getSerialNo());
				// The index is narrowed to a byte, so only values from -128 to 127 keep their
				// value.
				folVapConfig.setIfIndex(ifIndex.byteValue());

				// get wireless mode of corresponding ifIndex
				byte mode = curApNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex)
						.getWirelessMode();

				// enable wmm for mode 8 and modes 12 and above, disable it otherwise
				if ((mode >= 12) || (mode == 8)) {
					wmm = 1;
				} else {
					wmm = 0;
				}
				// set fixed wmm state to follower
				folVapConfig.getAdvancedConfig().setWmmState((byte) wmm);

				folVapConfig.setMulticastRate(RadioModeTable.getDefaultVapMulticastRate(mode,
						curApNode.getApSysConfig().getApMc().getTlvVersion()));

				// use the transmit power of the selected radio
				selectedRadio = curApNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex);
				// A blank or missing power leaves the VAP default. A non-numeric value, or one
				// outside -128..127, makes parseByte throw and aborts the call.
				if ((selectedRadio.getTransmitPower() != null)
						&& (!selectedRadio.getTransmitPower().trim().equals("")))
					folVapConfig.setTransmitPower(Byte.parseByte(selectedRadio.getTransmitPower()));

				// set trunk state for CPE mode
				if (folVapConfig.getVapCpeState() == 1) {
					// CPE mode also turns trunking on. This branch and the next need different CPE
					// states, so a node gets at most one NAS entry.
					folVapConfig.getAdvancedConfig().setTrunkState((byte) 1);

					// Need to update the NAS config
					String nasIPAddress = RenratorIpAddress.getIpAddressString(curApNode
							.getApSysConfig().getMyIpAddress());
					NasConfig nasConfig = new NasConfig(nasIPAddress, folVapConfig
							.getRadiusConfig().getRadiusSecretKey());
					nasConfig.setPort(folVapConfig.getRadiusConfig().getRadiusPort());
					nasConfig.setAcctPort(folVapConfig.getRadiusConfig().getRadiusAcctPort());
					nasList.add(nasConfig);
				}

				// Need to update the NAS config
				if (folVapConfig.getVapCpeState() == 0
						&& folVapConfig.getWdsState() == 0
						&& (folVapConfig.getSecurityConfig().getAuthType() == 5
								|| folVapConfig.getSecurityConfig().getAuthType() == 7)) {
					// Need to update the NAS config
					String nasIPAddress = RenratorIpAddress.getIpAddressString(curApNode
							.getApSysConfig().getMyIpAddress());
					NasConfig nasConfig = new NasConfig(nasIPAddress, folVapConfig
							.getRadiusConfig().getRadiusSecretKey());
					nasConfig.setPort(folVapConfig.getRadiusConfig().getRadiusPort());
					nasConfig.setAcctPort(folVapConfig.getRadiusConfig().getRadiusAcctPort());
					nasList.add(nasConfig);
				}

				folVapConfig.getAdvancedConfig().setIcbSetting(
						leader.getAdvancedConfig().getIcbSetting());

				// Keyed by the leader's name, so this replaces any existing VAP of that name in
				// the clone.
				vapConfigList.put(leader.getVapName(), folVapConfig);

				alVapConfigs.add(curApNode);
			}

			Debug.D2_AP(prefix + "<" + getThreadInfo() + ">: msgType=NEW_VAP_INFO");
			apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, alVapConfigs,
					vapGroupName, leader.getVapName(), vapSettings);

			// Also need to update the NAS config if the send command was
			// successful
			if (apResult != null && apResult.getReturnStatus()) {
				try {
					// NAS entries are registered only after the add was sent successfully.
					// Failures are logged, not returned.
					for (int i = 0; i < nasList.size(); i++) {
						PolicyManager.getInstance().setNasConfig(nasList.get(i));
					}
				} catch (Exception e) {
					ApLogManager.severe("Error while updating NAS config");
					ApLogManager.severe(e);
				}
			}
		} else if (msgType == 3) {

			/*
			 * Group members that are no longer selected get a vap delete,
			 * selected nodes get a vap add or, if the interface changed, a vap edit
			 */
			apResult = new ApResult();
			// Starts as success and is replaced only when there is something to send.
			apResult.setReturnStatus(true);

			ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
			// For this message type, config carries the VAP name rather than a VapConfig.
			String vapName = (String) config;

			VapConfig removedVapConfig = null;

			String wifi = "wifi0";
			int ifIndex;

			VapGroup vapGroup = VapGroupMgr.getInstance().getVapGroup(vapGroupName);
			ApGroup apLists = vapGroup.getApGroup(vapName);

			Iterator<Integer> it = apLists.iterator();

			ArrayList<ApNode> sendApNodelist = new ArrayList<ApNode>();
			ArrayList<NasConfig> nasList = new ArrayList<NasConfig>();
			ArrayList<String> removedNasList = new ArrayList<String>();

			while (it.hasNext()) {
				int nodeid = it.next();
				ApNode curApNode = apNodeCollection.getApNode(nodeid).getClone();
				// The first group member that holds the VAP supplies the template config. It is
				// used for the NAS decision and for reconciling the selected nodes.
				if (removedVapConfig == null) {
					removedVapConfig = (VapConfig) curApNode.getApSysConfig().getVapConfigList()
							.get(vapName);
				}
				curApNode.getApSysConfig().setTc(null);
				curApNode.getApSysConfig().setTp(null);
				

				// removed vaps
				if (!serialList.contains(curApNode.getApSysConfig().getSerialNo())) {
					HashMap<String, VapConfig> vapConfigs = curApNode.getApSysConfig()
							.getVapConfigList();

					VapConfig tmpvapconfig = (VapConfig) vapConfigs.get(vapName.trim());

					tmpvapconfig.setVapName(vapName.trim());
					tmpvapconfig.setVapAddFlag((byte) 0);

					vapConfigs.put(vapName, tmpvapconfig);

					sendApNodelist.add(curApNode);

					// add removed nas ip
					if (tmpvapconfig.getVapCpeState() == 1
							|| (tmpvapconfig.getVapCpeState() == 0
									&& tmpvapconfig.getWdsState() == 0 && (tmpvapconfig
									.getSecurityConfig().getAuthType() == 5
									|| tmpvapconfig.getSecurityConfig().getAuthType() == 7))) {
						String delNasIp = RenratorIpAddress.getIpAddressString(curApNode
								.getApSysConfig().getMyIpAddress());
						removedNasList.add(delNasIp);
					}

				}

			}
			// added vaps
			for (int serialno : serialNolist.keySet()) {
				ApNode curApNode = apNodeCollection.getApNode(serialno).getClone();
				curApNode.getApSysConfig().setTc(null);
				curApNode.getApSysConfig().setTp(null);
				VapConfig tmpvapconfig = null;
				HashMap<String, VapConfig> vapConfigs = curApNode.getApSysConfig()
						.getVapConfigList();
				tmpvapconfig = (VapConfig) vapConfigs.get(vapName);
				
				ifIndex = serialNolist.get(curApNode.getApSysConfig().getSerialNo());
				byte mode = curApNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex)
						.getWirelessMode();
				int tlvVersion = curApNode.getApSysConfig().getApMc().getTlvVersion();

				// Three cases: a missing VAP is added with flag 1; a VAP on another interface gets
				// flag 2 with WMM and multicast rate reset for the new radio; a VAP on the same
				// interface keeps its flag and is still resent.
				if (tmpvapconfig == null) {
					tmpvapconfig = new VapConfig(vapName);
					tmpvapconfig.setPhysicalName(wifi);
					tmpvapconfig.setIfIndex((byte) ifIndex);
					tmpvapconfig.setVapAddFlag((byte) 1);
					
					tmpvapconfig.setMulticastRate(RadioModeTable
							.getDefaultVapMulticastRate(mode, tlvVersion));
				} else if (tmpvapconfig.getIfIndex() != ifIndex) {

					// enable wmm for mode 8 and modes 12 and above, disable it otherwise
					if ((mode >= 12)
							|| (mode == 8)) {
						tmpvapconfig.getAdvancedConfig().setWmmState((byte) 1);
					} else {
						tmpvapconfig.getAdvancedConfig()
								.setWmmState((byte) 0);
					}

					tmpvapconfig.setIfIndex((byte) ifIndex);
					tmpvapconfig.setVapAddFlag((byte) 2);
					tmpvapconfig.setMulticastRate(RadioModeTable
							.getDefaultVapMulticastRate(mode, tlvVersion));
				}

				if (tmpvapconfig != null) {
					// use the transmit power of the selected radio
					ApRadioConfig selectedRadio = curApNode.getApSysConfig().getApWc()
							.getRadioConfigByIfnum(ifIndex);
					// If the radio's power cannot be parsed, the VAP keeps its current power and
					// the send still goes ahead.
					try {
						tmpvapconfig.setTransmitPower(Byte.parseByte(selectedRadio
								.getTransmitPower()));
					} catch (Exception e) {
						e.printStackTrace();
					}

					vapConfigs.put(vapName, tmpvapconfig);

					sendApNodelist.add(curApNode);

					// The labelled block lets the NAS entry be skipped when no group member held
					// the VAP, so no template exists.
					const_addnasconfigs: {
						// new nas ip
						if (removedVapConfig == null) {
							break const_addnasconfigs;
						}
						// The template decides whether a NAS entry is needed. The secret and ports
						// come from this node's own config.
						if (removedVapConfig.getVapCpeState() == 1
								|| (removedVapConfig.getVapCpeState() == 0
										&& removedVapConfig.getWdsState() == 0 && (removedVapConfig
										.getSecurityConfig().getAuthType() == 5
										|| removedVapConfig.getSecurityConfig().getAuthType() == 7))) {
							String addNasIP = RenratorIpAddress.getIpAddressString(curApNode
									.getApSysConfig().getMyIpAddress());
							NasConfig nasConfig = new NasConfig(addNasIP, tmpvapconfig
									.getRadiusConfig().getRadiusSecretKey());
							nasConfig.setPort(tmpvapconfig.getRadiusConfig().getRadiusPort());
							nasConfig.setAcctPort(tmpvapconfig.getRadiusConfig()
									.getRadiusAcctPort());
							nasList.add(nasConfig);
						}
					}
				}
			}
			Debug.D2_AP(prefix + "<" + getThreadInfo() + ">: msgType=EDIT_VAP_INFO");
			if (sendApNodelist.size() > 0)
				apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, sendApNodelist,
						vapGroupName, vapName, vapSettings);

			if (apResult != null && apResult.getReturnStatus()) {
				// Here the wait comes before each pass, and the first wait uses the value returned
				// by the membership send. The passes copy the template onto selected nodes and
				// send with message type 1 until nothing changes.
				boolean reconcileMode = true;
				while (reconcileMode) {

					if(reconcileMode){
						
						// wait the number of seconds returned by the send, or 5 seconds if none
						String temp;
						if((temp = apResult.getValue().toString())!=null){
							int waitTime = Integer.parseInt(temp);
							if(waitTime > 0){
								try {
									Thread.sleep(waitTime * 1000);
								} catch (Exception ie) {
								}
							}
						}else{
							try {
								Thread.sleep(5000L);
							} catch (Exception ie) {
							}
						}
					}
					
					ArrayList<ApNode> modifiedApNodeList = new ArrayList<ApNode>();
					ArrayList<ApNode> allApNodeList = new ArrayList<ApNode>();
					reconcileMode = false;

					Iterator<ApNode> modifiedApNodeIt = sendApNodelist.iterator();
					while (modifiedApNodeIt.hasNext()) {

						ApNode node = modifiedApNodeIt.next();
						// Re-read from the collection each pass so the copy is compared against
						// what the node now reports.
						ApNode curNode = apNodeCollection.getApNode(node.getSerialNo()).getClone();

						curNode.getApSysConfig().setTc(null);
						curNode.getApSysConfig().setTp(null);

						if (serialList.contains(curNode.getApSysConfig().getSerialNo())) {
							VapConfig apVapCfg = (VapConfig) curNode.getApSysConfig()
									.getVapConfigList().get(vapName);

							boolean modified = apVapCfg.copyVapConfig(removedVapConfig, curNode
									.getApSysConfig().getApMc().getTlvVersion());
							if (modified) {
								modifiedApNodeList.add(curNode);
								if(!reconcileMode)
									reconcileMode = modified;
							}

							allApNodeList.add(curNode);
						}
					}

					Debug.D2_AP(prefix + "<" + getThreadInfo() + ">: msgType=VAP_CONFIG_INFO");

					if (reconcileMode && modifiedApNodeList.size() > 0)
						apResult = sendMessagetoMultipleAp(clientId, meshId, 1,
								modifiedApNodeList, vapGroupName, vapName, vapSettings);
					else if (allApNodeList.size() > 0)
						apResult = sendMessagetoMultipleAp(clientId, meshId, 1,
								allApNodeList, vapGroupName, vapName, vapSettings);
					
					if (apResult == null || !apResult.getReturnStatus()) {
						break;
					}
				}
				// This runs whenever the membership send succeeded, even if a later reconcile send
				// failed and broke the loop.
				try {
					// Need to update the NAS config
					for (int i = 0; i < nasList.size(); i++) {
						PolicyManager.getInstance().setNasConfig(nasList.get(i));
					}
					// Update the removed nas ips.
					for (int i = 0; i < removedNasList.size(); i++) {
						String ipStr = removedNasList.get(i);
						PolicyManager.getInstance().removeNasConfig(ipStr);
					}

				} catch (Exception e) {
					ApLogManager.severe("Error while updating NAS config");
					ApLogManager.severe(e);
				}
			}

		} else if (msgType == 7) {

			/*
			 * this vap Name is already in vapConfig with different parameters,
			 * so need to send vap reconcile msg to the nodes whose config differs
			 */

			int serialno;
			String vapName = null;
			String wifi = "wifi0";
			boolean configsame = true;

			VapConfig cfg = (VapConfig) config;
			vapName = cfg.getVapName();

			VapGroup vapGroup = VapGroupMgr.getInstance().getVapGroup(vapGroupName);
			ApGroup apLists = vapGroup.getApGroup(vapName);

			ArrayList<ApNode> alVapConfigs = new ArrayList<ApNode>();
			ArrayList<ApNode> sendApNodelist = new ArrayList<ApNode>();
			HashMap<String, Byte> wdsModes = new HashMap<String, Byte>();

			ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);

			for (int i = 0; i < vapGroup.size(); i++) {

				int nodeid = apLists.get(i);

				ApNode curApNode = apNodeCollection.get(nodeid + "").getClone();
				curApNode.getApSysConfig().setTc(null);
				curApNode.getApSysConfig().setTp(null);

				HashMap<String, VapConfig> vapConfigList = curApNode.getApSysConfig()
						.getVapConfigList();

				VapConfig apVapCfg = (VapConfig) vapConfigList.get(vapName);

				// Nodes whose VAP differs from cfg get flag 0 and are sent the reconcile. Their
				// WDS mode is kept by serial so it can be restored if the VAP is gone afterwards.
				if (!apVapCfg.compareVapConfig(cfg)) {

					apVapCfg.setVapAddFlag((byte) 0);

					sendApNodelist.add(curApNode);
					configsame = false;

					wdsModes.put(curApNode.getSerialNo() + "", apVapCfg.getWdsMode());
				}
			}

			// Nothing differs, so nothing is sent and the mismatch entry is left as it is.
			if (configsame) {
 
				apResult = new ApResult();
				apResult.setReturnStatus(true);
				apResult.setReturnMessage("No changes to apply. All configurations are the same");

				return apResult;
			} else {

				Debug.D2_AP(prefix + "<" + getThreadInfo()
						+ ">: msgType=RECONCILE_VAP_GROUP");
				apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, sendApNodelist,
						vapGroupName, vapName, vapSettings);

				if (apResult != null && apResult.getReturnStatus()) {

					for (int i = 0; i < sendApNodelist.size(); i++) {

						serialno = sendApNodelist.get(i).getSerialNo();

						ApNode curApNode = apNodeCollection.get(serialno + "").getClone();
						curApNode.getApSysConfig().setTc(null);
						curApNode.getApSysConfig().setTp(null);

						HashMap<String, VapConfig> vapConfigList = curApNode.getApSysConfig()
								.getVapConfigList();
						VapConfig temp = (VapConfig) vapConfigList.get(vapName);

						// A node that lost the VAP after the first send is re-added with its old
						// WDS mode. Its serial must be a key of serialNolist, or unboxing the
						// missing index throws.
						if (temp == null) {
							byte wds = wdsModes.get(curApNode.getSerialNo() + "");

							VapConfig addconfig = new VapConfig(vapName);
							addconfig.setPhysicalName(wifi);
							addconfig.setWdsMode(wds);
							addconfig.setVapAddFlag((byte) 1);

							int ifIndex = serialNolist.get(curApNode.getApSysConfig().getSerialNo());
							addconfig.setIfIndex((byte) ifIndex);
							// use the transmit power of the selected radio
							addconfig.setTransmitPower(Byte.parseByte(curApNode.getApSysConfig()
									.getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower()));

							vapConfigList.put(vapName, addconfig);

							alVapConfigs.add(curApNode);
						}
					}

					Debug.D2_AP(prefix + "<" + getThreadInfo()
							+ ">: msgType=RECONCILE_VAP_GROUP");
					// This second send goes ahead even when no node had to be re-added.
					apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, alVapConfigs,
							vapGroupName, vapName, vapSettings);

					if (apResult != null && apResult.getReturnStatus()) {
						boolean reconcileMode = true;
						// Same reconcile loop as for an edit, except the first pass always follows
						// the re-add send.
						while (reconcileMode) {
							ArrayList<ApNode> modifiedApNodeList = new ArrayList<ApNode>();
							ArrayList<ApNode> allApNodeList = new ArrayList<ApNode>();
							reconcileMode = false;

							for (int i = 0; i < sendApNodelist.size(); i++) {

								ApNode curNode = apNodeCollection.getApNode(
										sendApNodelist.get(i).getSerialNo()).getClone();
								curNode.getApSysConfig().setTc(null);
								curNode.getApSysConfig().setTp(null);
								VapConfig apVapCfg = (VapConfig) curNode.getApSysConfig()
										.getVapConfigList().get(vapName);

								boolean modified = apVapCfg.copyVapConfig(cfg, curNode
										.getApSysConfig().getApMc().getTlvVersion());

								if (modified) {
									modifiedApNodeList.add(curNode);
									if(!reconcileMode)
										reconcileMode = modified;
								}

								allApNodeList.add(curNode);
							}

							Debug.D2_AP(prefix + "<" + getThreadInfo()
									+ ">: msgType=RECONCILE_VAP_GROUP");
							if (reconcileMode) {

								apResult = sendMessagetoMultipleAp(clientId, meshId,
										1, modifiedApNodeList, vapGroupName,
										vapName, vapSettings);
							} else {
								apResult = sendMessagetoMultipleAp(clientId, meshId,
										1, allApNodeList, vapGroupName,
										vapName, vapSettings);
							}
							
							if (apResult == null || !apResult.getReturnStatus()) {
								break;
							}
							
							if(reconcileMode){

								// wait the number of seconds returned by the send, or 5 seconds if none
								String temp;
								if((temp = apResult.getValue().toString())!=null){
									int waitTime = Integer.parseInt(temp);
									if(waitTime > 0){
										try {
											Thread.sleep(waitTime * 1000);
										} catch (Exception ie) {
										}
									}
								}else{
									try {
										Thread.sleep(5000L);
									} catch (Exception ie) {
									}
								}
							}
							
						}
					}
				}
			}

			// The mismatch entry is cleared only when the final send succeeded.
			if (apResult != null && apResult.getReturnStatus()){
				ConfigMismatchCollection.getInstance(vapGroupName).remove(vapName);
			}
		}

		return apResult;

	}

}
