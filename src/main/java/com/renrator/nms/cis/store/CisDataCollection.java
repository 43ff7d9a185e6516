package com.renrator.nms.cis.store;

import com.renrator.nms.alarm.IAlarmCallbackInterface;
import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.CisSysDiagnostics;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.ICisrmListener;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.mnmtransport.FtCommonHeaderCmd;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * Process-wide caches for CIS nodes. Configs and diagnostics are keyed by the node's unique id,
 * the head node IP and serial IP of each CIS group by the group's cisId. The registered CIS
 * resource manager listener receives node events, the alarm listener the alarms.
 */
public class CisDataCollection {

	private static CisDataCollection instance = null;

	private HashMap<String, CisSysConfig> configCache = new HashMap<String, CisSysConfig>();
	private HashMap<String, CisSysDiagnostics> diagCache = new HashMap<String, CisSysDiagnostics>();
	private HashMap<String, String> headNodeIpMap = new HashMap<String, String>();
	private HashMap<String, String> headNodeSerialIpMap = new HashMap<String, String>();

	private static ICisrmListener iCisTlvCallbackInterface = null;
	private static IAlarmCallbackInterface iAlarmCallbackInterface = null;

	private CisDataCollection() {
	}

	public static synchronized CisDataCollection getInstance() {
		if (instance == null) {
			instance = new CisDataCollection();
		}
		return instance;
	}

	/**
	 * IP of the head node the group was logged in through; 0 when none.
	 */
	public static int getHeadNodeIp(int cisId) {
		String ip = getInstance().headNodeIpMap.get(cisId + "");
		return ip == null ? 0 : Integer.parseInt(ip);
	}

	/**
	 * Unique id (serial IP) of the group's head node; 0 when none.
	 */
	public static int getHeadNodeSerialIp(int cisId) {
		String ip = getInstance().headNodeSerialIpMap.get(cisId + "");
		return ip == null ? 0 : Integer.parseInt(ip);
	}

	public static void setICisTlvCallbackInterface(ICisrmListener listener) {
		iCisTlvCallbackInterface = listener;
	}

	public static boolean isICisTlvCallbackInterface() {
		return iCisTlvCallbackInterface != null;
	}

	/**
	 * Hands the event to the registered listener; check isICisTlvCallbackInterface first.
	 */
	public static void cisEventReceived(CisFaultOrConfigChange event) {
		iCisTlvCallbackInterface.cisEventReceived(event);
	}

	public static void setIAlarmCallbackInterface(IAlarmCallbackInterface listener) {
		iAlarmCallbackInterface = listener;
	}

	public static boolean isIAlarmCallbackInterface() {
		return iAlarmCallbackInterface != null;
	}

	/**
	 * Hands the alarm to the alarm listener; without one it is only logged.
	 */
	public static void reportAlarm(CisFaultOrConfigChange alarm) {
		if (iAlarmCallbackInterface != null) {
			iAlarmCallbackInterface.alarmReceived(alarm);
		} else {
			CisLogManager.severe("No alarm call back registration: " + alarm);
		}
	}

	public static CisSysConfig getCisSysConfigFromCache(int cUniqueId) {
		return getInstance().configCache.get(cUniqueId + "");
	}

	public static CisSysDiagnostics getCisSysDiagnostics(int cUniqueId) {
		return getInstance().diagCache.get(cUniqueId + "");
	}

	/**
	 * Inserts or replaces the cached config under its own unique id.
	 */
	public static void replaceCisSysConfig(CisSysConfig cisSysConfig) {
		getInstance().configCache.put(cisSysConfig.getCUniqueId() + "", cisSysConfig);
	}

	public static void resetCisSysConfig(int cUniqueId) {
		resetCisSysConfig(cUniqueId, true);
	}

	/**
	 * Drops the cached config and diagnostics, marks the node's info as not logged in (state 5)
	 * and, with closeConnections, closes its connections.
	 */
	public static void resetCisSysConfig(int cUniqueId, boolean closeConnections) {
		CisSysConfig config = getInstance().configCache.remove(cUniqueId + "");
		getInstance().diagCache.remove(cUniqueId + "");
		CisInfo info = CisInfoMgr.getInstance().getCisInfo(cUniqueId);
		if (info != null) {
			info.applyLoginState(5);
		}
		if (closeConnections) {
			try {
				FtConnectionMgr.getInstance().closeConnection(FtConnectionMgr.FT_CIS_CONNECTION, RenratorIpAddress.getIpAddressString(cUniqueId));
				if (config != null && config.getMyIpAddress() != cUniqueId) {
					FtConnectionMgr.getInstance().closeConnection(FtConnectionMgr.FT_CIS_CONNECTION,
							RenratorIpAddress.getIpAddressString(config.getMyIpAddress()));
				}
			} catch (Exception e) {
				CisLogManager.info(e.getMessage());
			}
		}
	}

	/**
	 * Reads the node's public information into a fresh config; null when the node refuses.
	 */
	public static CisInfo getCisPublicInfo(CisInfo cisInfo) throws CisException {
		CisSysConfig cisSysConfig = new CisSysConfig(cisInfo);
		cisSysConfig.initCisSysConfig();
		if (cisSysConfig.getCisPublicInfo(cisInfo, RenratorUtil.getNewCisTransactionId(cisInfo.getCisId()))) {
			return cisSysConfig.getCisInfo();
		}
		return null;
	}

	/**
	 * The cached config of the head node, or a new one after a login (message 1): the login makes
	 * it the group's head node, and the complete configuration is then requested.
	 */
	public static CisSysConfig getCisSysConfig(CisInfo cisInfo) throws IOException, CisException {
		int cUniqueId = cisInfo.getCUniqueId();
		CisSysConfig cisSysConfig = getCisSysConfigFromCache(cUniqueId);
		if (cisSysConfig != null) {
			return cisSysConfig;
		}
		cisSysConfig = new CisSysConfig(cUniqueId, cisInfo.getIpAddress(), cisInfo.getCisId());
		cisSysConfig.initCisSysConfig();
		FtMsgHeader header = cisSysConfig.sendLoginToCis(cisInfo);
		if (header.getCmdType() != FtCommonHeaderCmd.HEADER_CMD_TYPE_ACK) {
			throw new CisException("Login to FMC " + RenratorIpAddress.getIpAddressString(cisInfo.getIpAddress())
					+ " failed, error code " + header.getErrorCode());
		}
		CisInfo info = CisInfoMgr.getInstance().getCisInfo(cUniqueId);
		if (info != null) {
			info.applyLoginState(1);
		}
		getInstance().headNodeIpMap.put(cisInfo.getCisId() + "", cisInfo.getIpAddress() + "");
		getInstance().headNodeSerialIpMap.put(cisInfo.getCisId() + "", cUniqueId + "");
		cache(cisSysConfig, cisInfo.getCisId());
		return cisSysConfig;
	}

	public static CisSysConfig getCisSysConfig(int cisId, int cUniqueId, int ipAddress) throws IOException, CisException {
		return getCisSysConfig(cisId, cUniqueId, ipAddress, true);
	}

	/**
	 * A node of the group other than its head node. Without refresh only the cached config (or
	 * null) is returned; with refresh it logs in again through the head node's credentials
	 * (message 29) and requests the complete configuration.
	 */
	public static CisSysConfig getCisSysConfig(int cisId, int cUniqueId, int ipAddress, boolean refresh)
			throws IOException, CisException {
		CisSysConfig cisSysConfig = getCisSysConfigFromCache(cUniqueId);
		if (!refresh) {
			return cisSysConfig;
		}
		CisInfo headInfo = CisInfoMgr.getInstance().getCisInfo(getHeadNodeSerialIp(cisId));
		if (headInfo == null) {
			throw new CisException("No head node known for FMC group " + cisId);
		}
		cisSysConfig = new CisSysConfig(cUniqueId, ipAddress, cisId);
		cisSysConfig.initCisSysConfig();
		FtMsgHeader header = cisSysConfig.sendLoginToSlaveCis(cisId, headInfo.getProductId(), getHeadNodeIp(cisId),
				headInfo.retrieveUserName(), headInfo.retrieveClearTextPwd());
		if (header.getCmdType() != FtCommonHeaderCmd.HEADER_CMD_TYPE_ACK) {
			throw new CisException("Login to remote FMC node failed.");
		}
		cache(cisSysConfig, cisId);
		return cisSysConfig;
	}

	private static void cache(CisSysConfig cisSysConfig, int cisId) throws CisException {
		int cUniqueId = cisSysConfig.getCUniqueId();
		CisSysDiagnostics diag = new CisSysDiagnostics(cUniqueId);
		getInstance().configCache.put(cUniqueId + "", cisSysConfig);
		getInstance().diagCache.put(cUniqueId + "", diag);
		cisSysConfig.getTp().setCSd(diag);
		cisSysConfig.getCompleteConfig(RenratorUtil.getNewCisTransactionId(cisId), 0);
	}

	/**
	 * Sends a request to a cached node. messageType: 1 reboot, 2 factory defaults, 3 all
	 * statistics, 5 product id change (value1 the id), 6 configure as normal node, 7 and 8
	 * messages 47 and 48, 11 file get (value1 the path, value3 the offset), 12 CLI command (value1
	 * the command), 19 file put (value1 the path, value2 the bytes). transId identifies the reply.
	 */
	public static boolean sendMessageToCisNode(int cUniqueId, Object value1, Object value2, int messageType,
			int value3, int transId, String prefix) throws IOException, CisException {
		CisSysConfig cisSysConfig = getCisSysConfigFromCache(cUniqueId);
		if (cisSysConfig == null) {
			throw new CisException("No configuration for FMC node " + RenratorIpAddress.getIpAddressString(cUniqueId));
		}
		switch (messageType) {
		case CisTlvConstants.CIS_REBOOT_OPERATION:
			return cisSysConfig.sendCisNodeReboot(value3);
		case CisTlvConstants.CIS_SET_FACTORY_RESET_OPERATION:
			return cisSysConfig.sendFactoryDefaults(value3);
		case CisTlvConstants.CIS_GET_ALL_STATS:
			return cisSysConfig.sendCisGetAllStats();
		case CisTlvConstants.CIS_SET_PRODUCT_ID:
			return cisSysConfig.sendProductIdChange((Integer) value1);
		case CisTlvConstants.RECONFIGURE_NODE_OPERATION:
			return cisSysConfig.sendNodeConfigureAsNormalNode();
		case CisTlvConstants.NORMAL_MANUAL_SYNC:
			return cisSysConfig.sendMessageToCis(FtCommonHeaderCmd.HEADER_CMD_TYPE_DO_NORMAL_MANUAL_SYNC);
		case CisTlvConstants.REVERSE_MANUAL_SYNC:
			return cisSysConfig.sendMessageToCis(FtCommonHeaderCmd.HEADER_CMD_TYPE_DO_REVERSE_MANUAL_SYNC);
		case CisTlvConstants.CIS_FILE_GET_OPERATION:
			return cisSysConfig.getFileFromCis(transId, (String) value1, value3);
		case CisTlvConstants.CIS_CLI_COMMAND_OPERATION:
			return cisSysConfig.sendCliCommandToCis(transId, (String) value1, value3);
		case 19:
			byte[] bytes = (byte[]) value2;
			cisSysConfig.setCfd(bytes);
			return cisSysConfig.TransferFileToFromCis(transId, (String) value1, bytes == null ? 0 : bytes.length, (byte) 0);
		default:
			CisLogManager.severe("unknown operation " + messageType + " in sendMessageToCisNode");
			return false;
		}
	}
}
