package com.renrator.nms.ap.capi;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.ApCpeConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.policymgr.SLAPolicy;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.SetLogManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ApclCapi implements IApclCapi, ApTlvConstants {
	/**
	 * @InterfaceUsage (<br/>
	 *                 <br/>
	 *                 <u>Description:</u> - This method is used for Configuring
	 *                 CPE List on AP node<br/>
	 *                 <br/>
	 *                 <u>Parameter Descriptions:</u> <br/>
	 * @param parentDeviceSource
	 *            - passed on when the configuration message is sent.<br/>
	 * @param cpeSerialNo
	 *            - cpe serialNo for which configuration message is sent <br/>
	 * @param apSerialNoStrWithPriorityList
	 *            - AP serial numbers keyed by the CPE priority to set on them.</br>
	 * @param setAPserialNoStrList
	 *            - List of AP serial numbers on which the CPE entry is set </br>
	 * 
	 * @return the result of sending the configuration to the AP nodes that are up
	 * @throws ApException
	 *             <br/>
	 *             <br/>
	 *             <u>Return Result:</u> <i>ApResult</i> - return status false if an AP
	 *             could not be updated. <br/>
	 *             <br/>
	 */

	public ApResult sendCpeListToAp(long parentDeviceSource, String cpeSerialNo,
			Map<Integer, String> apSerialNoStrWithPriorityList, ArrayList<String> setAPserialNoStrList)
			throws ApException {
		ApNode apNode = null;
		ArrayList<ApNode> apList = new ArrayList<ApNode>();
		ApResult apResult;
		apResult = new ApResult(true);
		try {
			// A CPE serial that cannot be converted aborts the whole call with ApException before
			// any AP is touched.
			int cpeIpAddr = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(cpeSerialNo));
			if (setAPserialNoStrList != null) {
				for (String serialNo : setAPserialNoStrList) {
					if (serialNo == null || serialNo.equals("")) {
						continue;
					}
					int ipAddress = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(serialNo));
					// A failure on one AP marks the result false but the remaining APs are still
					// processed.
					try {
						apNode = ApNodeCollection.getInstance(0).getApNode(ipAddress);
						if (apNode == null) {
							continue;
						}
						// Edits go to the clone returned by getClone, not to the node held by
						// ApNodeCollection.
						apNode = (ApNode) apNode.getClone();
						ApSysConfig apSysConfig = apNode.getApSysConfig();
						apSysConfig.resetAllNodeConfigChgFlag();
						if (apSysConfig != null) {
							ArrayList<ApCpeConfig> cpeList = apSysConfig.getFtApCpeConfigList().getCpeConfigList();
							HashMap<String, ApCpeConfig> cpeMap = apSysConfig.getFtApCpeConfigList().getCpeConfigMap();
							ApCpeConfig apCpecfg = null;
							// CPE entries are keyed by the CPE address int written as a decimal
							// string.
							if (cpeMap.containsKey("" + cpeIpAddr)) {
								apCpecfg = cpeMap.get("" + cpeIpAddr);
							} else {
								apCpecfg = new ApCpeConfig();
								cpeList.add(apCpecfg);
							}
							apCpecfg.setCpeSerialStr(cpeSerialNo);
							apCpecfg.setOperation((byte) 0);
							apSysConfig.getFtApCpeConfigList().setCpeConfigList(cpeList);
							apSysConfig.getFtApCpeConfigList().setChgStatus(17);
							// Nodes that are down are left out of the send, and their cloned
							// changes are dropped.
							if (apNode.isApNodeUp()) {
								apList.add(apNode);
							}
						}
					} catch (Exception e) {
						apResult.setReturnStatus(false);
						ApLogManager.error(e);
					}

				}
			}
			// Runs after the set list, so an AP listed in both is cloned again from the
			// collection, starting from its stored entry.
			if (apSerialNoStrWithPriorityList != null) {
				Set<Integer> prioritySet = apSerialNoStrWithPriorityList.keySet();
				for (Integer priority : prioritySet) {
					String apSerialStr = apSerialNoStrWithPriorityList.get(priority);
					if (apSerialStr == null || apSerialStr.equals("")) {
						continue;
					}
					int ipAddress = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(apSerialStr));
					try {
						apNode = ApNodeCollection.getInstance(0).getApNode(ipAddress);
						if (apNode == null) {
							continue;
						}
						apNode = (ApNode) apNode.getClone();
						ApSysConfig apSysConfig = apNode.getApSysConfig();
						apSysConfig.resetAllNodeConfigChgFlag();
						if (apSysConfig != null) {
							ArrayList<ApCpeConfig> cpeList = apSysConfig.getFtApCpeConfigList().getCpeConfigList();
							HashMap<String, ApCpeConfig> cpeMap = apSysConfig.getFtApCpeConfigList().getCpeConfigMap();
							ApCpeConfig apCpecfg = null;
							if (cpeMap.containsKey("" + cpeIpAddr)) {
								apCpecfg = cpeMap.get("" + cpeIpAddr);
								// priority unchanged, nothing to send for this AP
								if (apCpecfg.getPriority() == priority) {
									continue;
								}
								apSysConfig.getFtApCpeConfigList().setChgStatus(16);
							} else {
								apCpecfg = new ApCpeConfig();
								cpeList.add(apCpecfg);
								apSysConfig.getFtApCpeConfigList().setChgStatus(17);
							}
							apCpecfg.setCpeSerialStr(cpeSerialNo);
							apCpecfg.setOperation((byte) 1);
							// Priority is narrowed to a byte, so a key of 300 is stored as 44.
							apCpecfg.setPriority(priority.byteValue());
							apSysConfig.getFtApCpeConfigList().setCpeConfigList(cpeList);
							if (apNode.isApNodeUp()) {
								apList.add(apNode);
							}
						}
					} catch (Exception e) {
						apResult.setReturnStatus(false);
						ApLogManager.error(e);
					}

				}
			}
			// No message is sent when no listed AP is up; the per-AP status is then returned.
			if (apList.size() > 0) {
				// The send result replaces apResult, so a false status from an earlier per-AP
				// failure is not kept once any AP is sent.
				apResult = this.sendMessagetoMultipleAp(parentDeviceSource, 0, 11,
						apList, null, null, null);
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e);
		}

		return apResult;
	}

	
	/**
	 * Applies the SLA policy to the CPE entry on each given AP node and sends
	 * the configuration to the AP nodes that are up.
	 * 
	 * @param parentDeviceSource
	 * @param cpeSerialStr
	 * @param apSerialStrList
	 * @param slaPolicy
	 * @return the result of sending the configuration
	 * @throws ApException
	 */
	public ApResult sendSlaPolicyToAp(long parentDeviceSource, String cpeSerialStr,
			ArrayList<String> apSerialStrList, SLAPolicy slaPolicy) throws ApException {
		ArrayList<ApNode> apl = new ArrayList<ApNode>();
		// Stays false when no listed AP is up, unlike sendCpeListToAp, which starts true.
		ApResult result = new ApResult(false);
		try {
			// Counts up only when an AP has no entry for this CPE yet: the first such AP gets 1,
			// the next 2, and existing entries keep their priority.
			byte priority = 1;
			int cpeIpAddr = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(cpeSerialStr));
			// A null apSerialStrList raises NullPointerException, which is rethrown as
			// ApException.
			for (String apSerialStr : apSerialStrList) {
				if (apSerialStr == null || apSerialStr.equals("")) {
					continue;
				}
				int apNodeId = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(apSerialStr));
				try {
					ApNode apNode = ApNodeCollection.getInstance(0).getApNode(apNodeId);
					apNode = (ApNode) apNode.getClone();
					SetLogManager.info("sending SlaPolicy to AP " + apNode.getApSysConfig().getApSerialNoStr());
					ApSysConfig cfg = apNode.getApSysConfig();
					cfg.resetAllNodeConfigChgFlag();
					if (cfg != null) {
						ArrayList<ApCpeConfig> cpeCfgList = cfg.getFtApCpeConfigList().getCpeConfigList();
						HashMap<String, ApCpeConfig> cpeMap = cfg.getFtApCpeConfigList().getCpeConfigMap();
						ApCpeConfig apCpecfg = null;
						if (cpeMap.containsKey("" + cpeIpAddr)) {
							apCpecfg = cpeMap.get("" + cpeIpAddr);
						} else {
							apCpecfg = new ApCpeConfig();
							apCpecfg.setOperation((byte) 1);
							apCpecfg.setPriority(priority++);
							cpeCfgList.add(apCpecfg);
						}
						apCpecfg.setCpeSerialStr(cpeSerialStr);
						if (slaPolicy.getMaxUploadRate() != 0) {
							// A zero rate in the policy leaves the entry's current rate untouched;
							// the short cast turns 40000 into -25536.
							apCpecfg.setApCpeSlaUploadRate((short) slaPolicy.getMaxUploadRate());
						}
						if (slaPolicy.getMaxDownloadRate() != 0) {
							apCpecfg.setApCpeSlaDownloadloadRate((short) slaPolicy.getMaxDownloadRate());
						}
						if (slaPolicy.getConnectionType() == SLAPolicy.ConnectionType.DEDICATED) {
							// DEDICATED maps to guarantee type 1, every other connection type to
							// 0.
							apCpecfg.setApCpeSlaGuaranteeType((byte) 1);
						} else {
							apCpecfg.setApCpeSlaGuaranteeType((byte) 0);
						}
						cfg.getFtApCpeConfigList().setCpeConfigList(cpeCfgList);
						cfg.getFtApCpeConfigList().setChgStatus(14);
						if (apNode.isApNodeUp()) {
							apl.add(apNode);
						}
					}
				} catch (Exception e) {
					// Per-AP failures are only logged here and do not change the result.
					ApLogManager.error(e);
				}
			}
			if (apl.size() > 0) {
				result = sendMessagetoMultipleAp(parentDeviceSource, 0, 11,
						apl, null, null, null);
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e);
		}
		return result;
	}

}
