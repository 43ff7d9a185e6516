/*
 * Holds one ping measurement between two addresses: packets sent and received, loss percent, the
 * min, average and max round-trip times, and a serial string for each end. parsePingCmdOutput
 * fills the target address and the numbers from ping text returned by an AP or mesh node. For mesh
 * nodes it also looks up the target's serial in the node config cache. When database use is on, it
 * inserts itself in its own transaction. Of the DbOperations methods only insertIntoDb does work,
 * and fromIpAddr and fromSerial are set only through their setters.
 */
package com.renrator.nms.util;

import com.renrator.nms.ap.tlv.data.ApFileData;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeFileData;
import com.renrator.nms.tlv.NodeSysConfig;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is used to parse the file contents of ping.txt and store the ping
 * parameters like fromIpAddr, toIpAddr, packet loss, round trip time
 */
public class PingResults implements Serializable, DbOperations {

	/**
	 * Empty by default rather than null; parsing sets only toIpAddr.
	 */
	private String fromIpAddr = "";
	private String toIpAddr = "";
	private int txPkts;
	private int rxPkts;
	/**
	 * Percent as printed by ping, e.g. 0 for "0%" or 100 for total loss.
	 */
	private float loss;
	/**
	 * Milliseconds as printed; all three are 0 when loss is 100.
	 */
	private float roundTripMin;
	private float roundTripAvg;
	private float roundTripMax;
	private String fromSerial;
	private String toSerial;

	public String getFromIpAddr() {
		return this.fromIpAddr;
	}

	public void setFromIpAddr(String fromIpAddr) {
		this.fromIpAddr = fromIpAddr;
	}

	public String getToIpAddr() {
		return this.toIpAddr;
	}

	public void setToIpAddr(String toIpAddr) {
		this.toIpAddr = toIpAddr;
	}

	public int getTxPkts() {
		return this.txPkts;
	}

	public void setTxPkts(int txPkts) {
		this.txPkts = txPkts;
	}

	public int getRxPkts() {
		return this.rxPkts;
	}

	public void setRxPkts(int rxPkts) {
		this.rxPkts = rxPkts;
	}

	public float getLoss() {
		return this.loss;
	}

	public void setLoss(float loss) {
		this.loss = loss;
	}

	public float getRoundTripMin() {
		return this.roundTripMin;
	}

	public void setRoundTripMin(float min) {
		this.roundTripMin = min;
	}

	public float getRoundTripAvg() {
		return this.roundTripAvg;
	}

	public void setRoundTripAvg(float avg) {
		this.roundTripAvg = avg;
	}

	public float getRoundTripMax() {
		return this.roundTripMax;
	}

	public void setRoundTripMax(float max) {
		this.roundTripMax = max;
	}

	/**
	 * This method is used to parse the fileData obtained from Node/AP
	 * 
	 * @param fileData
	 *            : Result of AP/NODE "ping" CLI command.
	 */
	public void parsePingCmdOutput(Object fileData, String nodeType)
			throws Exception {
		byte[] ipCmdOutputByteArr = null;
		String ipCmdOutputStr = null;
		// Slots for the statistics header, the packet summary and the round-trip line, in that
		// order. When a line matches more than once the last match wins, and a missing line leaves
		// null, so the later split throws.
		String intMacStatusArr[] = new String[3];
		int index = -1;
		int endIndex = -1;
		String searchString = "=";
		// nodeType must be "AP" or "MESH", and fileData must be of the matching type or the cast
		// fails; any other nodeType leaves the text null, and the split below throws.
		if (nodeType.equals("AP")) {
			ApFileData data = (ApFileData) fileData;
			ipCmdOutputByteArr = data.getFile_bytes();
			// The bytes are decoded with the platform default charset.
			ipCmdOutputStr = new String(ipCmdOutputByteArr);
		} else if (nodeType.equals("MESH")) {
			NodeFileData nodeFileData = (NodeFileData) fileData;
			ipCmdOutputByteArr = nodeFileData.getFile_bytes();
			ipCmdOutputStr = new String(ipCmdOutputByteArr);
		}
		Debug.print(ipCmdOutputStr);
		String[] pingParams = ipCmdOutputStr.split("\n");
		for (int i = 0; i < pingParams.length; i++) {
			if (pingParams[i].contains("statistics"))
				intMacStatusArr[0] = pingParams[i];

			if (pingParams[i].contains("packet loss"))
				intMacStatusArr[1] = pingParams[i];

			// The two keywords cover both common summary forms, "round-trip min/avg/max = ..." and
			// "rtt min/avg/max/mdev = ...".
			if (pingParams[i].contains("round-trip")
					|| pingParams[i].contains("rtt"))
				intMacStatusArr[2] = pingParams[i];
		}
		String[] tokenArr1 = intMacStatusArr[0].split("\\s+");
		// In "--- <address> ping statistics ---", splitting on whitespace puts the address at
		// token 1.
		this.toIpAddr = tokenArr1[1];
		tokenArr1 = intMacStatusArr[1].split("\\s+");
		// In "5 packets transmitted, 5 received, 0% packet loss", token 0 is 5 sent and token 3 is
		// 5 received; the commas end up on other tokens, not on these.
		this.txPkts = Integer.parseInt(tokenArr1[0]);
		this.rxPkts = Integer.parseInt(tokenArr1[3]);
		// In "5 packets transmitted, 5 packets received, 0% packet loss", token 6 is "0%". In "5
		// packets transmitted, 5 received, 0% packet loss" token 6 is "packet", so the percentage
		// is read from the first token, from token 5 on, that holds a percent sign.
		int lossToken = 5;
		while (tokenArr1[lossToken].indexOf("%") == -1)
			lossToken++;
		index = tokenArr1[lossToken].indexOf("%");
		this.loss = Float.parseFloat(tokenArr1[lossToken].substring(0, index));

		// With 100% loss ping prints no round-trip line, so the times are zeroed instead of
		// parsed.
		if (this.loss != 100) {
			index = intMacStatusArr[2].indexOf(searchString);
			endIndex = intMacStatusArr[2].indexOf("ms");
			// Takes the text between the first '=' and "ms". For "rtt min/avg/max/mdev =
			// 1.2/3.4/5.6/0.7 ms" that is " 1.2/3.4/5.6/0.7 ", whose first three parts are min,
			// avg and max; Float.parseFloat ignores the spaces around them.
			String[] tokenArr2 = intMacStatusArr[2].substring(index + 1,
					endIndex).split("/");
			this.roundTripMin = Float.parseFloat(tokenArr2[0]);
			this.roundTripAvg = Float.parseFloat(tokenArr2[1]);
			this.roundTripMax = Float.parseFloat(tokenArr2[2]);
		} else {
			this.roundTripMin = 0;
			this.roundTripAvg = 0;
			this.roundTripMax = 0;
		}

		if (nodeType.equals("MESH")) {
			// When the cache holds no config for the target address, toSerial becomes an empty
			// string.
			NodeSysConfig ngc = NodeDataCollection
					.getNodeSysConfigFromCache(RenratorIpAddress.getIpAddress(this.toIpAddr));
			if (null != ngc) {
				this.toSerial = ngc.getNmc().getSerNo();
			} else {
				this.toSerial = "";
			}
		}
		
		// Failures are logged and not rethrown, so parsing still completes when the insert fails.
		if (DbConnectionMgr.isUseDbFlag()) {
			Connection conn = null;
            try {
                conn = DbConnectionMgr.beginDbTransaction();
                this.insertIntoDb(conn, 0);
                // The success path passes 1 to endDbTransaction, and the failure path below passes
                // 2.
                DbConnectionMgr.endDbTransaction(conn, 1);
            } catch (Exception e) {
                if (null != conn) {
                    DbConnectionMgr.endDbTransaction(conn, 2);
                }
                Debug.error(e);
            }
		}
	}

	/**
	 * No-op, as are updateDb and queryDb.
	 */
	@Override
	public void deleteFromDb(Connection conn, int type) throws NmsException {

	}

	@Override
	public void insertIntoDb(Connection conn, int type) throws NmsException {
		// Delegates the column mapping to NmsNodeInsertOperations; parsePingCmdOutput calls this
		// with type 0.
		NmsNodeInsertOperations.insertIntoDb(this, conn, type);	
	}

	@Override
	public void updateDb(Connection conn, int type) throws NmsException {
	}

    @Override
    public void queryDb(Connection connection, int queryId, int queryType) throws NmsException {
    }

    /**
     * Static pass-through; NmsNodeSelectOperations builds the map for the given mesh.
     */
    public static HashMap<String, ArrayList<Object>> queryPingDbForDisplay(
			int meshId) throws NmsException {
		return NmsNodeSelectOperations.queryPingDbForDisplay(meshId);
	}

	public String getFromSerial() {
		return fromSerial;
	}

	public void setFromSerial(String fromSerial) {
		this.fromSerial = fromSerial;
	}

	public String getToSerial() {
		return toSerial;
	}

	public void setToSerial(String toSerial) {
		this.toSerial = toSerial;
	}

}
