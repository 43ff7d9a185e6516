/*
 * Handles management messages from access points and turns each into an ApFaultOrConfigChange for
 * a data handler. messageReceived switches on the header command type. Registration builds config
 * and diagnostics objects for the AP and caches them by serial number. Stats, fault and client
 * events reuse those cached objects and run the AP's TLV parser over the body, while keep-alive
 * and uptime messages only read an uptime string. Commands are screened by isValidSequenceId,
 * which drops messages whose sequence number is not newer than the last one stored for their key.
 * When a case sets callBack, the filled record goes to the handler chosen by command type, and
 * that handler's result is returned.
 */
package com.renrator.nms.nt.mgr.tlv;

import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.ApTlvExtract;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.BytesBuffer;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.MimoApSysConfig;
import com.renrator.nms.ap.tlv.MimoApSysDiagnostics;
import com.renrator.nms.ap.tlv.ThinApSysConfig;
import com.renrator.nms.ap.tlv.ThinApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.ap.tlv.data.PolicyAlarm;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.nt.common.NtMgrResult;
import com.renrator.nms.nt.common.mgr.model.ApNodeDetails;
import com.renrator.nms.nt.mgr.transport.NtMgrMessage;
import com.renrator.nms.nt.mgr.transport.NtMgrMsgBody;
import com.renrator.nms.nt.mgr.transport.NtMgrMsgHeader;
import com.renrator.nms.nt.mgr.util.NtMgrFtUtil;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.nt.server.handler.INtMgrDataHandler;
import com.renrator.nms.nt.server.handler.NtMgrActionListenerCollection;
import com.renrator.nms.nt.server.handler.NtMgrDataCollection;
import com.renrator.nms.nt.server.handler.NtMgrDataHandlerFactory;
import com.renrator.nms.nt.server.handler.registration.RegistrationDataHandler;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;

public class ApServerMsgListener implements INtMgrServerMsgListener {
  /**
   * The result defaults to false, and the data handler's result replaces it only when a case sets
   * callBack. Unknown command types, missing cached AP objects and registration config changes
   * therefore all come back as false.
   */
  @Override
  public NtMgrResult messageReceived(NtMgrMessage ntMgrMessage) {
    NtMgrResult result = new NtMgrResult(false);
    NtMgrMsgHeader msgHeader = ntMgrMessage.getMsgHeader();
    NtMgrMsgBody msgBody = ntMgrMessage.getMsgBody();

    NtMgrApDataCollection.getInstance();

    ApFaultOrConfigChange nfc = null;
    ApFaultStruct nfs = null;
    ApSysDiagnostics apSd;
    ApSysConfig apSc;
    boolean status = true;
    boolean callBack = false;
    if (msgHeader != null) {
      String nodeSerial = msgHeader.getmNodeSerial();
      int srcSerialNo = NtMgrFtUtil.getApSerialNoInt(nodeSerial);
      // nfc carries the source serial both as the parsed integer and as the original string; the
      // cases below fill in its value, type and subtype before dispatch.
      nfc = new ApFaultOrConfigChange(srcSerialNo);
      nfc.setSrcSerialStr(nodeSerial);
      nfc.setSrcSerialNo(srcSerialNo);
      // nfs collects the fault or client data that the TLV parser extracts in the fault,
      // association and disassociation cases.
      nfs = new ApFaultStruct();

      Connection dbConn = null;
      switch (msgHeader.getCmdType()) {
        case 1: // register node
          // This runs before the sequence check, so for a node that is not in the registered map
          // the check runs against the reset event hash rather than against numbers stored
          // earlier.
          if (!RegistrationDataHandler.getInstance().getRegisteredNodes().containsKey(nodeSerial)) {
            NtMgrDataCollection.resetEventHashForNode(nodeSerial);
          }
          // Unlike the other commands, a stale or duplicate register message is answered with a
          // false status.
          if (!isValidSequenceId(nodeSerial, msgHeader)) {
            result.setReturnStatus(false);
            return result;
          }

          NtMgrLogManager.info("<<<< HEADER_CMD_TYPE_REGISTER_NODE >>>>: "
                  + nodeSerial + ": [" + msgHeader.getmSequenceNo() + "]");

          ApNodeDetails nodeInfo = new ApNodeDetails();
          int mIpAddr = msgHeader.getIpAddr();
          nodeInfo.setNodeSerial(nodeSerial);
          nodeInfo.setNodeIp(mIpAddr);

          byte[] msgBodyInBytes = msgBody.getBytes();
          BytesBuffer bodyBuf = new BytesBuffer(msgBodyInBytes);
          // If the body fails to parse, handling ends with the default false result and nothing is
          // cached.
          if (!createNodeStruct(nodeInfo, bodyBuf)) {
            return result;
          }

          nfc.setValue(nodeInfo);
          int modelNo = nodeInfo.getProductId();
          int ipAddr = nodeInfo.getNodeIp();
          // pick the config/diagnostics flavour by product id: thin AP, mimo AP, otherwise standard AP
          ApSysConfig configuration;
          ApSysDiagnostics apSysDia;
          if ((modelNo == 2017) || (modelNo == 2018)) {
            configuration = new ThinApSysConfig(srcSerialNo, ipAddr);
            apSysDia = new ThinApSysDiagnostics(srcSerialNo);
            configuration.initApSysConfig(1);
          } else if ((modelNo == 5100) || (modelNo == 5200)) {
            configuration = new MimoApSysConfig(srcSerialNo, ipAddr);
            apSysDia = new MimoApSysDiagnostics(srcSerialNo);
            configuration.initApSysConfig(2);
          } else {
            configuration = new ApSysConfig(srcSerialNo, ipAddr);
            apSysDia = new ApSysDiagnostics(srcSerialNo);
            configuration.initApSysConfig(1);
          }

          // The config's parser is linked to the new diagnostics object, and both are then cached
          // under the serial so later stats, fault and client messages can find them.
          configuration.getTp().setApSd(apSysDia);
          NtMgrApDataCollection.setApSysConfigToCache(srcSerialNo, configuration);
          NtMgrApDataCollection.setApSysDiagnostics(srcSerialNo, apSysDia);

          callBack = true;
          break;
        case 4: // node keep alive
          if (!isValidSequenceId(nodeSerial, msgHeader)) {
            result.setReturnStatus(true); //if we receive node alive event, response should be always positive
            return result;
          }
          NtMgrLogManager.info("<<<< HEADER_CMD_TYPE_NODE_KEEP_ALIVE >>>>: "
                  + nodeSerial + ": [" + msgHeader.getmSequenceNo() + "]");
          msgBodyInBytes = msgBody.getBytes();
          bodyBuf = new BytesBuffer(msgBodyInBytes);
          try {
            // Only version 1 bodies carry an uptime string followed by 64 bytes that are skipped.
            // Other versions are still dispatched, with no value, type or subtype set on nfc.
            int version = bodyBuf.removeByte();
            if (version == 1) {
              String uptime = bodyBuf.removeString();
              bodyBuf.removeBytes(64);
              nfc.setValue(uptime);
              nfc.setType(34);
              nfc.setSubType(37);
            }
          } catch (Exception e) {
            NtMgrLogManager.info("Encountered error while parsing message body");
            NtMgrLogManager.severe(e);
            return result;
          }
          callBack = true;
          break;
        case 8: // node uptime
          if (!isValidSequenceId(nodeSerial, msgHeader)) {
            result.setReturnStatus(true); //if we receive node alive event, response should be always positive
            return result;
          }
          NtMgrLogManager.info("<<<< HEADER_CMD_TYPE_NODE_UPTIME >>>>: "
                  + nodeSerial + ": [" + msgHeader.getmSequenceNo() + "]");
          // Parsed exactly as keep-alive, with the same value, type and subtype.
          msgBodyInBytes = msgBody.getBytes();
          bodyBuf = new BytesBuffer(msgBodyInBytes);
          try {
            int version = bodyBuf.removeByte();
            if (version == 1) {
              String uptime = bodyBuf.removeString();
              bodyBuf.removeBytes(64);
              nfc.setValue(uptime);
              nfc.setType(34);
              nfc.setSubType(37);
            }
          } catch (Exception e) {
            NtMgrLogManager.info("Encountered error while parsing message body");
            NtMgrLogManager.severe(e);
            return result;
          }
          callBack = true;
          break;
        case 100: // AP stats
          if (!isValidSequenceId(nodeSerial, msgHeader)) {
            result.setReturnStatus(true); //if we receive stats event, response should be always positive
            return result;
          }
          NtMgrLogManager.info("<<<< HEADER_CMD_TYPE_AP_STATS >>>>: "
                  + nodeSerial + ": [" + msgHeader.getmSequenceNo() + "]");
          try {
            apSd = NtMgrApDataCollection.getApSysDiagnostics(srcSerialNo);
            apSc = NtMgrApDataCollection.getApSysConfigFromCache(srcSerialNo);
            // Stats need both cached objects from registration; if either is missing, callBack
            // stays false and the default false result is returned.
            if (apSd != null && apSc != null) {
              Object value[] = new Object[2];
              value[0] = apSc;
              value[1] = apSd;
              nfc.setValue(value);
              nfc.setType(34);
              nfc.setSubType(15);
              apSc.setApSerialNoStr(nodeSerial);
              if (msgBody != null) {
                try {
                  status = true;
                  int len = msgHeader.getLength();
                  byte[] msg_buf = msgBody.getBytes();
                  byte[] local_buf = null;

                  // The header length must fit within the received body. For example, a header
                  // length of 120 with a 100-byte body throws here, so the response records status
                  // false.
                  if (msg_buf == null || len < 0 || len > msg_buf.length) {
                    status = false;
                    throw new ApException("AP message length exceeds message body");
                  }
                  // Only the first len bytes are parsed; any trailing bytes in the body are
                  // ignored.
                  local_buf = new byte[len];
                  System.arraycopy(msg_buf, 0, local_buf, 0, len);
                  ApTlvParser tp = apSd.getTp();
                  // The parser belongs to the diagnostics object, and its length, buffer and
                  // config are set just before parsing. The lock keeps concurrent messages for the
                  // same AP from swapping that state mid-parse.
                  synchronized (apSd.getMyParserLock()) {
                    tp.setLength(len);
                    tp.setBb(new BytesBuffer(local_buf));
                    tp.setApSc(apSc);
                    // Parsed data is written in one transaction, which is committed on success and
                    // rolled back by the catch blocks if parsing fails or throws.
                    dbConn = DbConnectionMgr.beginDbTransaction();
                    Connection parserDbConn = dbConn;
                    if (!tp.startParsing(null, parserDbConn)) {
                      status = false;
                      throw new ApException("AP Tlv parsing fail");
                    }

                    // commit
                    DbConnectionMgr.endDbTransaction(dbConn, 1);
                    // dbConn is cleared after the commit so the catch blocks never try to roll
                    // back a transaction that has already ended.
                    dbConn = null;
                  }
                  nfc.setResponse(new ApResult(status, "", null));
                } catch (Exception e) {
                  // Errors are reported through the response rather than thrown, and callBack is
                  // still set, so the handler sees the failure.
                  nfc.setResponse(new ApResult(status, "", new ApException(e.getMessage(), e)));
                  try {
                    if (dbConn != null)
                      DbConnectionMgr.endDbTransaction(dbConn, 2); // rollback
                  } catch (Exception ex) {
                    NtMgrLogManager.error(ex);
                  }
                }
              }
              callBack = true;
            }
          } catch (Exception e) {
            NtMgrLogManager.error(e);
            try {
              if (dbConn != null)
                DbConnectionMgr.endDbTransaction(dbConn, 2); // rollback
            } catch (Exception ex) {
              NtMgrLogManager.error(ex);
            }
          }
          break;
        case 101: // fault
          if (!isValidSequenceId(nodeSerial, msgHeader) ) {
            result.setReturnStatus(true); //if we receive fault event, response should be always positive
            return result;
          }
          NtMgrLogManager.info("<<<< HEADER_CMD_TYPE_FAULT >>>>: "
                  + nodeSerial + ": [" + msgHeader.getmSequenceNo() + "]");
          // Without cached diagnostics the fault is dropped and the default false result is
          // returned.
          apSd = NtMgrApDataCollection.getApSysDiagnostics(srcSerialNo);
          if (apSd == null) {
            break;
          }
          nfc.setValue(apSd);
          nfc.setType(34);
          nfc.setSubType(11);

          if (msgBody != null) {
            try {
              status = true;
              int len = msgHeader.getLength();
              ApTlvParser tp = apSd.getTp();
              synchronized (apSd.getMyParserLock()) {
                tp.setLength(len);
                tp.setBb(new BytesBuffer(msgBody.getBytes()));
                // Here a parse failure does not throw: status becomes false, and whatever the
                // parser put into nfs is still attached as the second value.
                if (!tp.startParsing(nfs, null)) {
                  NtMgrLogManager.severe("tlv parsing failed for faults");
                  status = false;
                }
              }
              nfc.setResponse(new ApResult(status, "", null));
            } catch (Exception e) {
              nfc.setResponse(new ApResult(status, "", new ApException(e.getMessage(), e)));
            }
          }
          nfc.setSecondValue(nfs);

          callBack = true;
          break;
        case 110: // client association
          long macAddr = 0;
          try {
            apSd = NtMgrApDataCollection.getApSysDiagnostics(srcSerialNo);
            apSc = NtMgrApDataCollection.getApSysConfigFromCache(srcSerialNo);
            if (apSd != null && apSc != null) {
              Object value[] = new Object[2];
              value[0] = apSc;
              value[1] = apSd;
              nfc.setValue(value);
              nfc.setType(34);
              nfc.setSubType(31);
              nfs.setSerialNo(srcSerialNo);

              if (msgBody != null) {
                try {
                  status = true;
                  int len = msgHeader.getLength();
                  ApTlvParser tp = apSd.getTp();

                  synchronized (apSd.getMyParserLock()) {
                    tp.setLength(len);
                    tp.setBb(new BytesBuffer(msgBody.getBytes()));
                    if (!tp.startParsing(nfs, null)) {
                      status = false;
                      throw new ApException("AP Tlv parsing fail");
                    }
                  }
                  // The parser leaves the station MAC in nfs as a Long; if it is missing, the
                  // unboxing throws and the error is reported through the response. Sequence
                  // numbers are tracked per node and client here, so the check can only run after
                  // parsing. The key joins serial and MAC: serial AB12 and MAC 255 give AB12255.
                  macAddr = (Long) nfs.getValue();
                  if (!isValidSequenceId(nodeSerial + macAddr, msgHeader)) {
                    result.setReturnStatus(true); //if we receive client association event, response should be always positive
                    return result;
                  }
                  NtMgrLogManager.info("<<<< HEADER_CMD_TYPE_CLIENT_ASSOCIATION >>>>: "
                          + nodeSerial + ": [" + msgHeader.getmSequenceNo() + "]");

                  // The VAP name is built from the parser's second value (3 gives "Unknown: 3")
                  // and is matched by exact string against the cached VAP names.
                  String vapName = "Unknown: " + (Long) nfs.getSecondValue();
                  long staMac = (Long) nfs.getValue();
                  handleAssociationEvent(apSd, vapName, staMac);
                  nfc.setSecondValue(nfs);
                  nfc.setResponse(new ApResult(status, "", null));
                } catch (Exception e) {
                  nfc.setResponse(new ApResult(status, "", new ApException(e.getMessage(), e)));
                }
              }

              callBack = true;
            }
          } catch (Exception e) {
            NtMgrLogManager.error(e);
          }
          break;
        case 111: // client disassociation
          macAddr = 0;
          try {
            apSd = NtMgrApDataCollection.getApSysDiagnostics(srcSerialNo);
            apSc = NtMgrApDataCollection.getApSysConfigFromCache(srcSerialNo);
            if (apSd != null && apSc != null) {
              Object value[] = new Object[2];
              value[0] = apSc;
              value[1] = apSd;
              nfc.setValue(value);
              nfc.setType(34);
              nfc.setSubType(32);
              nfs.setSerialNo(srcSerialNo);

              if (msgBody != null) {
                try {
                  status = true;
                  int len = msgHeader.getLength();
                  ApTlvParser tp = apSd.getTp();

                  synchronized (apSd.getMyParserLock()) {
                    tp.setLength(len);
                    tp.setBb(new BytesBuffer(msgBody.getBytes()));
                    if (!tp.startParsing(nfs, null)) {
                      status = false;
                      throw new ApException("AP Tlv parsing fail");
                    }
                  }
                  // As with association, the MAC-keyed sequence check has to wait for the parsed
                  // MAC.
                  macAddr = (Long) nfs.getValue();
                  if (!isValidSequenceId(nodeSerial + macAddr, msgHeader)) {
                    result.setReturnStatus(true); //if we receive client disassociation event, response should be always positive
                    return result;
                  }
                  NtMgrLogManager.info("<<<< HEADER_CMD_TYPE_CLIENT_DISASSOCIATION >>>>: "
                          + nodeSerial + ": [" + msgHeader.getmSequenceNo() + "]");

                  // Drops this client from the station list of every VAP in the cached
                  // diagnostics.
                  handleDiassociationEvent(apSd, (Long) nfs.getValue());
                  nfc.setSecondValue(nfs);
                  nfc.setResponse(new ApResult(status, "", null));
                } catch (Exception e) {
                  nfc.setResponse(new ApResult(status, "", new ApException(e.getMessage(), e)));
                }
              }
              callBack = true;
            }
          } catch (Exception e) {
            NtMgrLogManager.error(e);
          }
          break;
        case 112: // registration config change
          if (!isValidSequenceId(nodeSerial, msgHeader)) {
            result.setReturnStatus(true); //if we receive regCfg event, response should be always positive
            return result;
          }
          NtMgrLogManager.info("<<<< HEADER_CMD_TYPE_REG_CFG_CHANGE >>>>: "
                  + nodeSerial + ": [" + msgHeader.getmSequenceNo() + "]");

          nodeInfo = new ApNodeDetails();
          mIpAddr = msgHeader.getIpAddr();
          nodeInfo.setNodeSerial(nodeSerial);
          nodeInfo.setNodeIp(mIpAddr);

          msgBodyInBytes = msgBody.getBytes();
          bodyBuf = new BytesBuffer(msgBodyInBytes);
          if (!createNodeStruct(nodeInfo, bodyBuf)) {
            return result;
          }
          // The registration module is told about the changed node details. No data handler is
          // called, so the returned result stays false.
          NtMgrActionListenerCollection.sendNodeStateMessageToRegistrationModule(nodeInfo, 4);
          callBack = false;
          break;
        default:
          break;
      }

      if (callBack) {
        // The handler is looked up by the same command type, and its result becomes the response.
        INtMgrDataHandler dataHandler = NtMgrDataHandlerFactory.getDataHandler(msgHeader.getCmdType());
        return dataHandler.handleData(nfc);
      } else {
        NtMgrLogManager.info("No call back registration");
      }
    }

    return result;
  }

  private PolicyAlarm constructPolicyAlarm(NtMgrMsgHeader msgHeader, NtMgrMsgBody msgBody) {
    ArrayList<ExtractTlvStruct> tlvArray = new ArrayList<ExtractTlvStruct>();
    msgHeader.getLength();
    BytesBuffer buf = new BytesBuffer(msgBody.getBytes());
    short offset = 0;
    ApTlvExtract te = new ApTlvExtract(buf, msgHeader.getLength(), offset, tlvArray);
    te.startExtract();
    offset = te.getOffset();
    tlvArray = new ArrayList<ExtractTlvStruct>();
    te = new ApTlvExtract(buf, msgHeader.getLength(), offset, tlvArray);
    te.startExtract();

    PolicyAlarm alarm = new PolicyAlarm();
    alarm.setTime(new Date());
    alarm.setApSerial(msgHeader.getIpAddr());
    for (int i = 1; i < te.getNumTlvs(); i++) {
      switch (tlvArray.get(i).getTlvType()) {
        case 0x900200:
          alarm.setPolicyName(tlvArray.get(i).getEbb().removeCString());
          break;
        case 0x900700:
          alarm.setMacAddress(tlvArray.get(i).getEbb().removeLong());
          break;
        case 0x900900:
          alarm.setAlarmState(tlvArray.get(i).getEbb().removeByte());
          break;
        default:
          ApLogManager.severe("Unknown TLV in found in policy alarm, tlv:" + Integer.toHexString(tlvArray.get(i).getTlvType()));
      }
    }
    return alarm;
  }

  /**
   * Adds a station entry under the named VAP, creating the VAP entry first if no existing name
   * matches. Entries are not deduplicated, so a repeated association of the same MAC adds another
   * entry, and if several VAP entries share the name, each one gets an entry.
   */
  private void handleAssociationEvent(ApSysDiagnostics apSysDiag, String vapName, long staMac) {
    ArrayList<ApVapPerf> apVapPerfArry = apSysDiag.getVapPerf();
    boolean vapNameFlag = false;
    for (ApVapPerf apVapPerf : apVapPerfArry) {
      if (apVapPerf.getVapName().equals(vapName)) {
        vapNameFlag = true;
      }
    }
    if (!vapNameFlag) {
      apVapPerfArry.add(new ApVapPerf(vapName));
    }
    for (ApVapPerf apVapPerf : apVapPerfArry) {
      String vap = apVapPerf.getVapName();
      if (vap.equals(vapName)) {
        ArrayList<ApStaStats> apStaStats = apVapPerf.getApStaStats();
        ApStaStats apStaStat = new ApStaStats(staMac, vapName);
        apStaStats.add(apStaStat);
      }
    }
  }

  /**
   * Removes every station entry with this MAC from all VAPs of the diagnostics object.
   */
  private void handleDiassociationEvent(ApSysDiagnostics apSysDiag, long staMac) {
    ArrayList<ApVapPerf> apVapPerfArry = apSysDiag.getVapPerf();
    for (ApVapPerf apVapPerf : apVapPerfArry) {
      ArrayList<ApStaStats> apStaStats = apVapPerf.getApStaStats();
      for (int i = 0; i < apStaStats.size(); i++) {
        ApStaStats apStaStat = apStaStats.get(i);
        if (apStaStat.getIsi_macaddr() == staMac) {
          apStaStats.remove(i);
          // Steps back after a removal so the element that shifted into index i is checked too;
          // for [A, B, B, C], removing B drops both B entries.
          i--;
        }
      }
    }
  }

  @SuppressWarnings("unused")
  private void handleAllStatsEvent(ApSysDiagnostics apSysDiag) {
    ArrayList<ApVapPerf> apVapPerfArry = apSysDiag.getVapPerf();
    HashSet<Long> macAddressList = new HashSet<Long>();
    for (ApVapPerf apVapPerf : apVapPerfArry) {
      ArrayList<ApStaStats> apStaStats = apVapPerf.getApStaStats();
      for (int i = 0; i < apStaStats.size(); i++) {
        ApStaStats apStaStat = apStaStats.get(i);
        macAddressList.add(apStaStat.getIsi_macaddr());
      }
    }

    for (ApVapPerf apVapPerf : apVapPerfArry) {
      String vap = apVapPerf.getVapName();
      if (vap.startsWith("Unknown")) {
        ArrayList<ApStaStats> apStaStats = apVapPerf.getApStaStats();
        for (int i = 0; i < apStaStats.size(); i++) {
          ApStaStats apStaStat = apStaStats.get(i);
          if (macAddressList.contains(apStaStat.getIsi_macaddr())) {
            apStaStats.remove(i);
          }
        }
      }
    }
  }

  /**
   * Reads a version 1 registration body into nodeInfo: each string is followed by a fixed-width
   * skip of 32, 16 or 20 bytes, then come four ints and a final string. Other versions leave
   * nodeInfo with only the header serial and IP and still return true. Any read or number-format
   * error returns false.
   */
  private boolean createNodeStruct(ApNodeDetails nodeInfo, BytesBuffer bodyBuf) {
    try {
      int version = bodyBuf.removeInt();
      if (version == 1) {
        nodeInfo.setApName(bodyBuf.removeString());
        bodyBuf.removeBytes(32);
        nodeInfo.setGroupName(bodyBuf.removeString());
        bodyBuf.removeBytes(32);
        nodeInfo.setEthMacAddress(bodyBuf.removeString());
        bodyBuf.removeBytes(16);
        nodeInfo.setRadio1Address(bodyBuf.removeString());
        bodyBuf.removeBytes(16);
        nodeInfo.setRadio2Address(bodyBuf.removeString());
        bodyBuf.removeBytes(16);
        String cc = bodyBuf.removeString();
        // A blank country code becomes 0; a non-numeric one throws, which makes the whole parse
        // fail.
        int ccVal = (!cc.trim().equals("") ? Integer.parseInt(cc) : 0);
        nodeInfo.setCountryCode(ccVal);
        bodyBuf.removeBytes(16);
        nodeInfo.setFirmwareVersion(bodyBuf.removeString());
        bodyBuf.removeBytes(20);
        nodeInfo.setHardwareVersion(bodyBuf.removeInt());
        nodeInfo.setProductId(bodyBuf.removeInt());
        nodeInfo.setProductSubId(bodyBuf.removeInt());
        // Overwrites the IP taken from the message header with the one carried in the body.
        nodeInfo.setNodeIp(bodyBuf.removeInt());
        nodeInfo.setAclPassword(bodyBuf.removeString());
        bodyBuf.removeBytes(32);
      }
    } catch (Exception e) {
      NtMgrLogManager.info("Encountered error while parsing message body");
      NtMgrLogManager.severe(e);
      return false;
    }

    return true;
  }

  /**
   * Keeps the highest accepted sequence number per key in the event hash for this command type. A
   * message is accepted only if its key is new or its number is greater than the stored one: with
   * 5 stored, 5 is rejected, while 6 is accepted and stored. A missing hash or a null key rejects
   * the message.
   */
  private boolean isValidSequenceId(String key, NtMgrMsgHeader msgHeader) {
    boolean result = true;
    Map<String, Integer> eventHash = NtMgrDataCollection.getEventHash(msgHeader.getCmdType());
    int sequenceId = msgHeader.getmSequenceNo();
    if (eventHash != null && key != null) {
      if (eventHash.containsKey(key) && eventHash.get(key) >= sequenceId) {
        result = false;
      } else {
        eventHash.put(key, sequenceId);
      }
    } else {
      result = false;
    }
    return result;
  }
}
