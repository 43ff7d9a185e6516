/*
 * Handles the reply messages an access point sends back over a transport connection, turning each
 * into an ApFaultOrConfigChange event for a registered callback. The reply's last-command code
 * selects a branch. Each branch reads the sender's cached ApSysConfig, and often its
 * ApSysDiagnostics, from ApDataCollection, keyed by msg.getIpAddr(). It records success or failure
 * from the command type. For get and file-style replies it also feeds the TLV body into the per-AP
 * ApTlvParser, under that config's parser lock and sometimes inside a database transaction. Only
 * branches that set wasRegistered end by handing the event to the callback.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.database.DbApOperations;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApExceptionStrings;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.compress.CodeInputUnpacker;
import com.renrator.nms.util.compress.LZWDataCompression;

import java.sql.Connection;

/**
 * Stateless listener: it keeps no fields, so every piece of state a reply touches lives in the
 * cached per-AP objects from ApDataCollection and the database, and concurrent calls can meet only
 * there, which is why parsing is done under the config's parser lock.
 */
public class ApTlvParseListener implements  FtConnectionListener, ApExceptionStrings{

    /**
     * Runs once per received reply, with the header giving command, status, error code, length and
     * transaction id, and the optional body giving the payload. A null header is ignored entirely,
     * with no event published. Each branch fills the same event object and sets wasRegistered; the
     * shared tail then publishes it.
     */
    public void messageReceived(FtConnection conn, FtMsgHeader msg, FtMsgBody body) {
        ApSysConfig apSc = null;
        ApSysDiagnostics apSd = null;
        // Starts true, so a reply whose command type is neither 9 nor 10 is treated as successful.
        boolean respStatus = true;
        ApFaultOrConfigChange apEvt = null;
        // Stays false for unknown command codes and for branches that return early, which is what
        // keeps those replies from reaching the callback.
        boolean wasRegistered = false;

        ApLogManager.info("FtApTlvParseListener::messageReceived" + ": from host " + conn.getHost());
        if (msg != null) {
            // The header's address value serves as the AP serial number throughout; it keys the
            // cache lookups, the database calls and the event source.
            apEvt = new ApFaultOrConfigChange(msg.getIpAddr());
            apEvt.setSrcSerialNo(msg.getIpAddr());

            // Each case number is a last-command code echoed by the AP. Commit (7), set (5) and
            // download (17) only report status. Get (6, 162, 163), file (18, 156) and 157 also
            // parse the body.
            switch (msg.getLastCmd()) {
                case 7: {
                    // Command type 9 marks a successful reply and 10 a failed one; the same test
                    // opens most branches below.
                    if (msg.getCmdType() == 9) {
                        ApLogManager.info("commit request successful");
                        respStatus = true;
                    } else if (msg.getCmdType() == 10) {
                        ApLogManager.severe("commit request failed");
                        respStatus = false;
                    }

                    // A failed cache lookup is only printed; apSc stays null and the event is
                    // still published with a null value.
                    try {
                        apSc = ApDataCollection.getApSysConfigFromCache(msg.getIpAddr());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (apSc == null) {
                        ApLogManager.info("apSc is null for " + msg.getIpAddr());
                    }

                    // The event carries the result of getClone rather than the cached config
                    // object itself; when no config is cached it carries null.
                    apEvt.setValue(apSc != null ? apSc.getClone() : null);
                    apEvt.setSrcSerialNo(msg.getIpAddr());
                    apEvt.setTransactionId(msg.getTransId());

                    // On success the description is empty. On failure it is looked up from the
                    // header's error code with the "COMMIT" context, and the code is kept in the
                    // result.
                    if (respStatus) {
                        apEvt.setResponse(new ApResult(respStatus, "", null));
                    } else {
                        apEvt.setResponse(new ApResult(respStatus, ApResult.getDescription(msg.getErrorCode(), "COMMIT"), null, msg.getErrorCode()));
                    }
                    // Type 3 marks this as the commit event; the set and download branches below
                    // use type 1 with different subtypes.
                    apEvt.setType(3);
                    wasRegistered = true;

                    break;
                }
                // General get: the body holds the AP's full configuration as TLVs, which replaces
                // the cached lists and, when a database is used, the stored rows.
                case 6: {
                    if (msg.getCmdType() == 9) {
                        ApLogManager.info("get request successful");
                        respStatus = true;
                    } else if (msg.getCmdType() == 10) {
                        ApLogManager.severe("get request failed");
                        respStatus = false;
                    }
                    // An exception from either lookup nulls apSc, so the parse block below is
                    // skipped even if the config lookup itself succeeded.
                    try {
                        apSc = ApDataCollection.getApSysConfigFromCache(msg.getIpAddr());
                        apSd = ApDataCollection.getApSysDiagnostics(msg.getIpAddr());
                    } catch (Exception e) {
                        e.printStackTrace();
                        apSc = null;
                    }
                    if (apSc == null) {
                        ApLogManager.info("apSc is null for " + msg.getIpAddr());
                    }
                    // Unlike the commit branch, the live cached config is attached, so the
                    // callback sees the state the parser leaves behind.
                    apEvt.setValue(apSc);
                    apEvt.setSecondValue(apSd);
                    apEvt.setSrcSerialNo(msg.getIpAddr());
                    apEvt.setType(6);
                    apEvt.setTransactionId(msg.getTransId());

                    try {
                        // Parsing needs a successful reply, a body and a cached config; any other
                        // combination only reports the status below.
                        if (respStatus && body != null && apSc != null) {

                            // The header length is the byte count to parse; on the compressed path
                            // it is replaced by the expanded size.
                            int l = msg.getLength();
                            byte[] b = body.getBytes();
                            byte[] b2 = null;

                            // a generic field equal to the length marks an LZW-compressed body
                            if (msg.getGeneric() == l) {
                                // Compressed path: the packed body is expanded into a scratch
                                // buffer, and any failure is rethrown as ApException to the outer
                                // catch, which skips the transaction and parsing.
                                try {
                                    // The expansion target has a fixed capacity of 64000 bytes,
                                    // which bounds the expanded payload this branch can receive.
                                    b2 = new byte[64000];
                                    // Expand returns the number of bytes written, which becomes
                                    // the new parse length; e.g. a header length and generic of
                                    // 1200 expanding to 5000 bytes makes l 5000.
                                    l = LZWDataCompression.Expand(new CodeInputUnpacker(b), b2);

                                    // Trims the scratch buffer to exactly l bytes, so the parser
                                    // gets a buffer whose size matches the length it is told.
                                    byte[] bTemp = new byte[l];
                                    System.arraycopy(b2, 0, bTemp, 0, l);
                                    b2 = bTemp;
                                } catch (Exception e) {
                                    ApLogManager.error(e);
                                    throw new ApException(e.getMessage(), e);
                                }
                            } else {
                                // Plain path: the declared length must fit inside the received
                                // body; e.g. length 300 with a 512-byte body passes and copies
                                // bytes 0..299, while 600 is rejected.
                                if (l < 0 || l > b.length) {
                                    throw new ApException("Invalid message length " + l);
                                }
                                b2 = new byte[l];
                                System.arraycopy(b, 0, b2, 0, l);
                            }
                            // The parser belongs to the cached config and is reused for every
                            // reply from that AP, which is why it is only configured and run under
                            // the config's parser lock.
                            ApTlvParser tp = apSc.getTp();

                            Connection connection = null;
                            try {
                                // Local alias so the error-code-4 path can pass null to the
                                // database load without touching apSc itself.
                                ApSysConfig config = apSc;
                                // The transaction starts before any clearing or deletion so the
                                // deletes, the reload and the parser's writes all use one
                                // connection.
                                connection = DbConnectionMgr.beginDbTransaction();

                                // Error code 4 on a get reply clears the cached VAP and firewall
                                // lists, and when a database is used also deletes the AP's stored
                                // configuration before the body is parsed.
                                if (msg.getErrorCode() == 4) {
                                    apSc.getVapConfigList().clear();
                                    apSc.getApFwCfg().getFirewallList().clear();
                                    if (DbConnectionMgr.isUseDbFlag()) {
                                        DbApOperations.deleteApConfigurationFromDb(connection, msg.getIpAddr());
                                        // the stored configuration was removed, so nothing is loaded back
                                        config = null;
                                    }
                                }
                                apSc.getFtApCpeConfigList().clearCpCpeConfigList();//clear the list on every general get as it is reloaded from the AP
                                // Cleared together with the CPE config list, so both CPE
                                // collections are rebuilt only from this reply's body.
                                apSc.getFtApCpeList().clear();
                                ApLogManager.info("Bug2325: ApTlvParseListener: ApCpeList is getting cleared here since get successful");

                                // With a database in use, stored AP info is loaded into config (or
                                // with null after a deletion) and committed at once, so this load
                                // is already committed before parsing starts.
                                if(DbConnectionMgr.isUseDbFlag()) {

                                    try {
                                        DbApOperations.loadApInfoFromDb(connection, config, null);
                                        connection.commit();
                                    } catch(Exception e) {
                                        ApLogManager.error(e);
                                        throw new ApException(e.getMessage(), e);
                                    }
                                }

                                // Everything the parser reads (length, buffer, diagnostics) is set
                                // and consumed inside one lock hold; another reply for the same AP
                                // cannot swap the buffer between setup and startParsing.
                                synchronized (apSc.getMyParserLock()) {
                                    // Setup must precede startParsing: the parser reads l bytes
                                    // from bb and writes diagnostics into apSd.
                                    tp.setLength(l);
                                    BytesBuffer bb = new BytesBuffer(b2);
                                    tp.setBb(bb);
                                    tp.setApSd(apSd);

                                    // A false result marks the reply as failed and throws, so the
                                    // catch ends the transaction on its failure path instead of
                                    // the success path.
                                    if (!tp.startParsing(null, connection)) {
                                        respStatus = false;
                                        throw new ApException("Tlv parse get failed");
                                    }
                                }
                                // Reached only when loading and parsing both completed; status 1
                                // is the success-path value passed to the transaction end.
                                DbConnectionMgr.endDbTransaction(connection, 1);
                            } catch (Exception e) {
                                ApLogManager.error(e);
                                try {

                                    // The connection is null when beginDbTransaction itself threw,
                                    // so there is nothing to end; a failure while ending is logged
                                    // and not rethrown.
                                    if (connection != null) {
                                        DbConnectionMgr.endDbTransaction(connection, 2);
                                    }
                                } catch (Exception ex) {
                                    ApLogManager.error(ex);
                                }
                                apEvt.setResponse(new ApResult(respStatus, "", e));
                            }

                            // respStatus is false here when parsing failed, so the result and
                            // error-code description reflect that outcome.
                            apEvt.setResponse(new ApResult(respStatus, ApResult.getDescription(msg.getErrorCode(), "GET"), null, msg.getErrorCode()));
                        } else {
                            // Reached for a failed reply, an absent body or an absent config; the
                            // result still carries the AP's error code and its "GET" description.
                            apEvt.setResponse(new ApResult(respStatus, ApResult.getDescription(msg.getErrorCode(), "GET"), null, msg.getErrorCode()));
                        }
                    } catch (Exception e) {
                        ApLogManager.error(e);
                    }

                    wasRegistered = true;
                    break;
                }
                // Set reply: no body is parsed; the event only reports success or the "SET" error
                // description.
                case 5:
                    if (msg.getCmdType() == 9) {
                        ApLogManager.info("set request successful");
                        respStatus = true;
                    } else if (msg.getCmdType() == 10) {
                        ApLogManager.severe("set request failed");
                        respStatus = false;
                    }
                    // Declared in this case but visible through the whole switch block, so the 162
                    // and 163 branches assign and reuse it.
                    int serialNum = msg.getIpAddr();
                    try {
                        apSc = ApDataCollection.getApSysConfigFromCache(serialNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (apSc == null) {
                        ApLogManager.info("apSc is null for " + serialNum);
                    }
                    apEvt.setValue(apSc);
                    apEvt.setSrcSerialNo(serialNum);
                    apEvt.setTransactionId(msg.getTransId());

                    if (respStatus) {
                        apEvt.setResponse(new ApResult(respStatus, "", null));
                    } else {
                        apEvt.setResponse(new ApResult(respStatus, ApResult.getDescription(msg.getErrorCode(), "SET"), null, msg.getErrorCode()));
                    }
                    // Type 1 with subtype 2 identifies a set result; the download branch below
                    // uses subtype 10 with the same type.
                    apEvt.setType(1);
                    apEvt.setSubType(2);
                    wasRegistered = true;

                    break;
                // Download reply: same status-only handling as set, with the "UPGRADE" error
                // description and subtype 10.
                case 17:
                    if (msg.getCmdType() == 9) {
                        ApLogManager.info("download request successful");
                        respStatus = true;
                    } else if (msg.getCmdType() == 10) {
                        ApLogManager.severe("download request failed");
                        respStatus = false;
                    }
                    int serialNo = msg.getIpAddr();
                    try {
                        apSc = ApDataCollection.getApSysConfigFromCache(serialNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (apSc == null) {
                        ApLogManager.info("apSc is null for " + serialNo);
                    }
                    apEvt.setValue(apSc);
                    apEvt.setSrcSerialNo(serialNo);

                    if (respStatus) {
                        apEvt.setResponse(new ApResult(respStatus, "", null));
                    } else {
                        apEvt.setResponse(new ApResult(respStatus, ApResult.getDescription(msg.getErrorCode(), "UPGRADE"), null, msg.getErrorCode()));
                    }
                    apEvt.setType(1);
                    apEvt.setSubType(10);
                    apEvt.setTransactionId(msg.getTransId());
                    wasRegistered = true;

                    break;
                // File reply: parsed like a get, but with no decompression, no length check and no
                // database transaction.
                case 18: {
                    if (msg.getCmdType() == 9) {
                        ApLogManager.info("cli command successful");
                        respStatus = true;
                    } else if (msg.getCmdType() == 10) {
                        ApLogManager.severe("cli command failed");
                        respStatus = false;
                    }
                    int srcSerialNumber = msg.getIpAddr();
                    try {
                        apSc = ApDataCollection.getApSysConfigFromCache(srcSerialNumber);
                        ApDataCollection.getApSysDiagnostics(srcSerialNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Nulling apSc on any lookup failure sends the branch into the early
                        // return below.
                        apSc = null;
                    }
                    if (apSc == null) {
                        ApLogManager.info("apSc is null for " + srcSerialNumber);
                        // Returning here skips the shared publishing tail, so no event reaches the
                        // callback for an unknown AP.
                        return;
                    }
                    apEvt.setValue(apSc);
                    apEvt.setSrcSerialNo(srcSerialNumber);
                    // Type 26 marks the event of this file branch; the 156 branch uses 42 and the
                    // 157 branch 43.
                    apEvt.setType(26);
                    apEvt.setTransactionId(msg.getTransId());

                    try {
                        // The whole body array is wrapped as-is; the header length tells the
                        // parser how much of it to read.
                        if (respStatus && body != null) {

                            int l = msg.getLength();
                            byte[] b = body.getBytes();
                            ApTlvParser tp = apSc.getTp();
                            try {
                                synchronized (apSc.getMyParserLock()) {
                                    tp.setLength(l);
                                    BytesBuffer bb = new BytesBuffer(b);
                                    tp.setBb(bb);
                                    // Passing a null connection makes this parse run without a
                                    // database transaction.
                                    if (!tp.startParsing(null, null)) {
                                        respStatus = false;
                                        throw new ApException("Tlv parse get failed");
                                    }
                                }

                            } catch (Exception e) {
                                ApLogManager.error(e);
                                apEvt.setResponse(new ApResult(respStatus, "", e));
                                apSc.getApfd().setFile_bytes(null);
                            }

                            // The file-style result carries the "FILE" description for the
                            // header's error code whether or not parsing succeeded.
                            apEvt.setResponse(new ApResult(respStatus, ApResult.getDescription(msg.getErrorCode(), "FILE"), null, msg.getErrorCode()));
                        } else {
                            apEvt.setResponse(new ApResult(respStatus, ApResult.getDescription(msg.getErrorCode(), "FILE"), null, msg.getErrorCode()));
                        }
                    } catch (Exception e) {
                        ApLogManager.error(e);
                    }

                    wasRegistered = true;
                    break;
                }
                // Second file-style reply: same flow as the 18 branch, but lookup errors go to the
                // AP log, diagnostics are attached as the event's second value and the event type
                // is 42.
                case 156: {

                    if (msg.getCmdType() == 9) {
                        ApLogManager.info("cli command successful");
                        respStatus = true;
                    } else if (msg.getCmdType() == 10) {
                        ApLogManager.severe("cli command failed");
                        respStatus = false;
                    }
                    int src = msg.getIpAddr();
                    try {
                        apSc = ApDataCollection.getApSysConfigFromCache(src);
                        apSd = ApDataCollection.getApSysDiagnostics(src);
                    } catch (Exception e) {
                        ApLogManager.error(e);
                        apSc = null;
                    }
                    if (apSc == null) {
                        ApLogManager.info("sc is null for " + src);
                        // Returns before the event is published, as in the 18 branch.
                        return;
                    }

                    apEvt.setValue(apSc);
                    apEvt.setSecondValue(apSd);
                    apEvt.setSrcSerialNo(src);
                    apEvt.setType(42);
                    apEvt.setTransactionId(msg.getTransId());

                    try {
                        if (respStatus && body != null) {
                            int l = msg.getLength();
                            byte[] b = body.getBytes();
                            ApTlvParser tp = apSc.getTp();
                            try {
                                synchronized (apSc.getMyParserLock()) {
                                    tp.setLength(l);
                                    BytesBuffer bb = new BytesBuffer(b);
                                    tp.setBb(bb);
                                    // Parsed without a database connection; a false result goes to
                                    // the catch below, which clears the file bytes.
                                    if (!tp.startParsing(null, null)) {
                                        respStatus = false;
                                        throw new ApException("Tlv parse get failed");
                                    }
                                }
                            } catch (Exception e) {
                                ApLogManager.error(e);
                                apEvt.setResponse(new ApResult(respStatus, "", e));
                                apSc.getApfd().setFile_bytes(null);
                            }

                            apEvt.setResponse(new ApResult(respStatus, ApResult.getDescription(msg.getErrorCode(), "FILE"), null, msg.getErrorCode()));
                        } else {
                            apEvt.setResponse(new ApResult(respStatus, ApResult.getDescription(msg.getErrorCode(), "FILE"), null, msg.getErrorCode()));
                        }
                    } catch (Exception e) {
                        ApLogManager.error(e);
                    }

                    wasRegistered = true;
                    break;
                }
                // Channel-usage reply: the command type is not checked, so the reply is always
                // treated as successful.
                case 157: {

                    int src = msg.getIpAddr();
                    respStatus = true;
                    try {
                        apSc = ApDataCollection.getApSysConfigFromCache(src);
                    } catch (Exception e) {
                        ApLogManager.error(e);
                    }
                    if (apSc == null) {
                        ApLogManager.info("apSc is null for " + src);
                        // No cached config means no parser and no channel-usage object, so the
                        // branch returns without publishing.
                        return;
                    }

                    try {
                        // respStatus is always true here, so only a missing body skips parsing.
                        if (respStatus && body != null) {
                            int l = msg.getLength();
                            byte[] b = body.getBytes();

                            ApTlvParser tp = apSc.getTp();
                            // Source, type 43, AP name and transaction id are set only when a body
                            // is present; with no body the event keeps what the constructor gave
                            // it.
                            apEvt.setSrcSerialNo(src);
                            apEvt.setType(43);
                            apEvt.setSrcSerialStr(apSc.getApName());
                            apEvt.setTransactionId(msg.getTransId());
                            try {
                                synchronized (apSc.getMyParserLock()) {
                                    tp.setLength(l);
                                    BytesBuffer bb = new BytesBuffer(b);
                                    tp.setBb(bb);
                                    if (!tp.startParsing(null, null)) {
                                        respStatus = false;
                                        throw new ApException("Tlv parse get failed");
                                    }
                                }
                            } catch (Exception e) {
                                ApLogManager.error(e);
                                apEvt.setResponse(new ApResult(respStatus, "", e));
                            }
                            // The result carries the error code but no description text.
                            apEvt.setResponse(new ApResult(respStatus, "", null, msg.getErrorCode()));
                        } else {
                            apEvt.setResponse(new ApResult(respStatus, "", null, msg.getErrorCode()));
                        }
                    } catch (Exception e) {
                        ApLogManager.error(e);
                    } finally {
                        apEvt.setValue(apSc.getApNodeChannelUsage().getClone());
                    }

                    wasRegistered = true;

                    break;
                }
                // Variant get reply with subtype 28: it decompresses and parses like the general
                // get but does no error-code-4 handling, no list clearing and no database reload.
                case 162: {
                    if (msg.getCmdType() == 9) {
                        ApLogManager.info("get request successful");
                        respStatus = true;
                    } else if (msg.getCmdType() == 10) {
                        ApLogManager.severe("get request failed");
                        respStatus = false;
                    }
                    // Reuses the variable declared in the set branch; it is assigned before use,
                    // so no value carries over from that branch.
                    serialNum = msg.getIpAddr();
                    try {
                        apSc = ApDataCollection.getApSysConfigFromCache(serialNum);
                        apSd = ApDataCollection.getApSysDiagnostics(serialNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apSc = null;
                    }
                    if (apSc == null) {
                        ApLogManager.info("apSc is null for " + serialNum);
                    }
                    apEvt.setValue(apSc);
                    apEvt.setSecondValue(apSd);
                    apEvt.setSrcSerialNo(serialNum);
                    apEvt.setType(6);
                    apEvt.setSubType(28);
                    apEvt.setTransactionId(msg.getTransId());

                    try {
                        // Parsing here is gated only by status and body, not by a cached config as
                        // in the general get.
                        if (respStatus && body != null) {

                            int l = msg.getLength();
                            byte[] b = body.getBytes();
                            byte[] b2 = null;

                            if (msg.getGeneric() == l) {
                                try {
                                    b2 = new byte[64000];
                                    l = LZWDataCompression.Expand(new CodeInputUnpacker(b), b2);

                                    byte[] bTemp = new byte[l];
                                    System.arraycopy(b2, 0, bTemp, 0, l);
                                    b2 = bTemp;
                                } catch (Exception e) {
                                    ApLogManager.error(e);
                                    throw new ApException(e.getMessage(), e);
                                }
                            } else {
                                if (l < 0 || l > b.length) {
                                    throw new ApException("Invalid message length " + l);
                                }
                                b2 = new byte[l];
                                System.arraycopy(b, 0, b2, 0, l);
                            }
                            ApTlvParser tp = apSc.getTp();

                            Connection connection = null;
                            try {
                                // The parse runs inside a transaction so the parser's database
                                // writes end together on the success or failure path.
                                connection = DbConnectionMgr.beginDbTransaction();
                                synchronized (apSc.getMyParserLock()) {
                                    tp.setLength(l);
                                    BytesBuffer bb = new BytesBuffer(b2);
                                    tp.setBb(bb);
                                    tp.setApSd(apSd);

                                    if (!tp.startParsing(null, connection)) {
                                        respStatus = false;
                                        throw new ApException("Tlv parse get failed");
                                    }
                                }
                                DbConnectionMgr.endDbTransaction(connection, 1);
                            } catch (Exception e) {
                                ApLogManager.error(e);
                                try {

                                    if (connection != null) {
                                        DbConnectionMgr.endDbTransaction(connection, 2);
                                    }
                                } catch (Exception ex) {
                                    ApLogManager.error(ex);
                                }
                                apEvt.setResponse(new ApResult(respStatus, "", e));
                            }

                            apEvt.setResponse(new ApResult(respStatus, ApResult.getDescription(msg.getErrorCode(), "GET"), null, msg.getErrorCode()));
                        } else {
                            apEvt.setResponse(new ApResult(respStatus, ApResult.getDescription(msg.getErrorCode(), "GET"), null, msg.getErrorCode()));
                        }
                    } catch (Exception e) {
                        ApLogManager.error(e);
                    }

                    wasRegistered = true;
                    break;
                }
                // Custom-URL get reply: parsed like the 162 branch, but the event is published
                // only when the header's data field asks for it.
                case 163: {
                    if (msg.getCmdType() == 9) {
                        ApLogManager.info("get request successful");
                        respStatus = true;
                    } else if (msg.getCmdType() == 10) {
                        ApLogManager.severe("get request failed");
                        respStatus = false;
                    }
                    serialNum = msg.getIpAddr();
                    try {
                        apSc = ApDataCollection.getApSysConfigFromCache(serialNum);
                        apSd = ApDataCollection.getApSysDiagnostics(serialNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apSc = null;
                    }
                    if (apSc == null) {
                        ApLogManager.info("apSc is null for " + serialNum);
                    }

                    try {
                        if (respStatus && body != null) {

                            int l = msg.getLength();
                            byte[] b = body.getBytes();
                            byte[] b2 = null;

                            if (msg.getGeneric() == l) {
                                try {
                                    b2 = new byte[64000];
                                    l = LZWDataCompression.Expand(new CodeInputUnpacker(b), b2);

                                    byte[] bTemp = new byte[l];
                                    System.arraycopy(b2, 0, bTemp, 0, l);
                                    b2 = bTemp;
                                } catch (Exception e) {
                                    ApLogManager.error(e);
                                    throw new ApException(e.getMessage(), e);
                                }
                            } else {
                                if (l < 0 || l > b.length) {
                                    throw new ApException("Invalid message length " + l);
                                }
                                b2 = new byte[l];
                                System.arraycopy(b, 0, b2, 0, l);
                            }
                            ApTlvParser tp = apSc.getTp();

                            Connection connection = null;
                            try {
                                connection = DbConnectionMgr.beginDbTransaction();
                                // With error code 4 and a database in use, stored custom-URL rows
                                // are deleted on the same connection before parsing, so the delete
                                // and the parser's writes end in one transaction.
                                if (msg.getErrorCode() == 4 && DbConnectionMgr.isUseDbFlag()) {
                                    DbApOperations.deleteApCustomUrlConfigurationFromDb(connection, msg.getIpAddr());
                                }
                                synchronized (apSc.getMyParserLock()) {
                                    tp.setLength(l);
                                    BytesBuffer bb = new BytesBuffer(b2);
                                    tp.setBb(bb);
                                    tp.setApSd(apSd);

                                    if (!tp.startParsing(null, connection)) {
                                        respStatus = false;
                                        throw new ApException("Tlv parse get failed");
                                    }
                                }
                                // Success path of the transaction, reached only when startParsing
                                // returned true.
                                DbConnectionMgr.endDbTransaction(connection, 1);
                            } catch (Exception e) {
                                ApLogManager.error(e);
                                try {

                                    if (connection != null) {
                                        DbConnectionMgr.endDbTransaction(connection, 2);
                                    }
                                } catch (Exception ex) {
                                    ApLogManager.error(ex);
                                }
                                apEvt.setResponse(new ApResult(respStatus, "", e));
                            }

                            // As in the other get branches, the result reflects respStatus after
                            // parsing and the "GET" description of the error code.
                            apEvt.setResponse(new ApResult(respStatus, ApResult.getDescription(msg.getErrorCode(), "GET"), null, msg.getErrorCode()));
                        } else {
                            apEvt.setResponse(new ApResult(respStatus, ApResult.getDescription(msg.getErrorCode(), "GET"), null, msg.getErrorCode()));
                        }
                    } catch (Exception e) {
                        ApLogManager.error(e);
                    }

                    // the event is only published when the data field asks for it
                    if (msg.getData() == 1) {
                        // All event fields are set only inside this block, so with any other data
                        // value the reply is parsed and stored but produces no event.
                        wasRegistered = true;
                        apEvt.setSrcSerialNo(serialNum);
                        apEvt.setType(6);
                        apEvt.setSubType(28);
                        apEvt.setTransactionId(msg.getTransId());
                        apEvt.setValue(apSc);
                        apEvt.setSecondValue(apSd);
                    }

                    break;
                }
                default:
                    break;
            }

            // Single publishing point for every branch that completed without returning early.
            if (wasRegistered == true) {
                // The callback is fetched from ApDataCollection on each reply; when none is
                // registered the event is dropped with a severe log entry.
                if (ApDataCollection.getIApTlvCallbackInterface() != null) {
                    ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apEvt);
                } else {
                    ApLogManager.severe("No call back registration from MRM");
                }
            }
        }
    }

    /**
     * Only logs the closing host; the listener keeps no per-connection state to release.
     */
    public void connectionClosed(FtConnection conn) {
        ApLogManager.info("FtApTlvParseListener::connectionClosed" + ": to host " + conn.getHost());
    }

    /**
     * Logs the host of the failing connection; the exception itself is not passed to the log call.
     */
    public void connectionException(FtConnection conn, Exception e) {
        ApLogManager.info("FtApTlvParseListener::connectionException" + ": to host " + conn.getHost());

    }
}
