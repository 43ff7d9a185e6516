/*
 * Handles responses that controllers send back over an FtConnection. messageReceived reads the
 * header's last command (5, 6, 7 or 17) and looks up the cached ControllerSysConfig for the
 * header's IP address. From these it builds one ControllerFaultOrConfigChange that carries the
 * config, the transaction id and a ControllerResult. Only the get response (6) reads the body:
 * inside a database transaction it may reload configuration and diagnostics from the database,
 * then feeds the bytes to the parser held by the cached config. A built message goes to
 * ControllerDataCollection only when a callback is registered, and the connection callbacks only
 * log.
 */
package com.renrator.nms.ctrl.tlv;

import com.renrator.nms.ctrl.database.DbControllerOperations;
import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerExceptionStrings;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.sql.Connection;

/**
 * Listener that handles responses received from controllers and parses their TLV content.
 */
public class ControllerTlvParseListener implements FtConnectionListener, ControllerExceptionStrings {
    
    /*
     * Handles a response to a set, get, commit or upgrade request and forwards the resulting
     * change to the registered callback.
     */
    @Override
    public void messageReceived(FtConnection conn, FtMsgHeader msgHdr, FtMsgBody msgbody) {
        // Created before the header check so that whichever case runs fills in the same object; it
        // is forwarded only when a case sets shouldSendMsgtoMrm.
        ControllerFaultOrConfigChange cFaultOrConfigChangeMsg = new ControllerFaultOrConfigChange();
        ControllerLogManager.info("FtControllerTlvParseListener::messageReceived" + ": from host " + conn.getHost());
        ControllerSysConfig cSc = null;
        // Starts true, so in every case below a response whose command type is neither 9 nor 10 is
        // handled like a success.
        boolean status = true;
        // Stays -1 when the header is null or its command matches no case; each case overwrites it
        // with the header's IP address.
        int ipAddr = -1;
        int tlvLength;
        ControllerSysDiagnostics cSd = null;
        boolean shouldSendMsgtoMrm = false;
        
        if (msgHdr != null) {
            int cmd = msgHdr.getLastCmd();
            // Set before the switch, so an unrecognized command also fills in the controller id,
            // though such a message is never forwarded.
            cFaultOrConfigChangeMsg.setCtrlId(RenratorUtil.getCtrlIdForTransaction(msgHdr.getTransId()));
            switch (cmd) {
                
                case 5: { // set
                    
                    if (msgHdr.getCmdType() == 9) {
                        ControllerLogManager.info("set request successful");
                        status = true;
                    }
                    else if (msgHdr.getCmdType() == 10) {
                        ControllerLogManager.severe("set request failed");
                        status = false;
                    }
                    // The IP address serves both as the cache key and as the unique id set on the
                    // outgoing message.
                    ipAddr = msgHdr.getIpAddr();
                    
                    try {
                        cSc = ControllerDataCollection.getControllerSysConfigFromCache(ipAddr);
                    } catch (Exception e) {
                        cSc = null;
                        e.printStackTrace();
                    }
                    // A missing config is only logged; the message is still sent, with a null
                    // value.
                    if(cSc == null) {
                        ControllerLogManager.info("cSc is null for " + ipAddr);
                    }
                    cFaultOrConfigChangeMsg.setValue(cSc);
                    cFaultOrConfigChangeMsg.setCUniqueId(ipAddr);
                    cFaultOrConfigChangeMsg.setTransactionId(msgHdr.getTransId());
                    // A success carries an empty description and no error code; a failure turns
                    // the header's error code into a description labelled SET and keeps the code
                    // itself.
                    if (status)
                        cFaultOrConfigChangeMsg.setResponse(new ControllerResult(status, "", null));
                    else
                        cFaultOrConfigChangeMsg.setResponse(new ControllerResult(status, ControllerResult.getDescription(msgHdr.getErrorCode(), "SET"), null, msgHdr.getErrorCode()));
                    cFaultOrConfigChangeMsg.setType(1);
                    cFaultOrConfigChangeMsg.setSubType(2);
                    shouldSendMsgtoMrm = true;
                    break;
                }
                case 6: { // get
                    if (msgHdr.getCmdType() == 9) {
                        ControllerLogManager.info("get request successful");
                        status = true;
                    }
                    else if (msgHdr.getCmdType() == 10) {
                        ControllerLogManager.severe("get request failed");
                        status = false;
                    }
                    ipAddr = msgHdr.getIpAddr();
                    try {
                        cSc = ControllerDataCollection.getControllerSysConfigFromCache(ipAddr);
                        // Both lookups share one try, so if the diagnostics lookup throws, cSc is
                        // reset to null even though the config was found, and cSd stays null.
                        cSd = ControllerDataCollection.getControllerSysDiagnostics(ipAddr);
                    } catch (Exception e) {
                        cSc = null;
                        e.printStackTrace();
                    }
                    if(cSc == null) {
                        ControllerLogManager.info("cSc is null for " + ipAddr);
                    }
                    cFaultOrConfigChangeMsg.setValue(cSc);
                    cFaultOrConfigChangeMsg.setSecondValue(cSd);
                    cFaultOrConfigChangeMsg.setCUniqueId(ipAddr);
                    cFaultOrConfigChangeMsg.setType(6); 
                    cFaultOrConfigChangeMsg.setTransactionId(msgHdr.getTransId());
                    Connection dbConn = null;
                    try {                   
                        // The body is parsed only for a successful response that has a body;
                        // otherwise the else branch reports the header's error code without
                        // touching the database.
                        if (status && msgbody != null) {
                            tlvLength = msgHdr.getLength();
                            byte[] msgBuf = msgbody.getBytes();
                            // Read before the inner try; if cSc is null this call throws, and the
                            // outer catch turns that into a failed result.
                            ControllerTlvParser tp = cSc.getTp();
                            try {
                            	
                            	// The copies let the error-code-14 branch drop the config for the
                            	// database load while cSc still supplies the parser and its lock.
                            	ControllerSysConfig tempCsc = cSc;
                            	ControllerSysDiagnostics tempCsd = cSd;
	                        	dbConn = DbConnectionMgr.beginDbTransaction();
	                        	
	                        	// With error code 14 and database use enabled, the stored configuration
	                        	//  	is deleted and the load below runs without the cached configuration.
                    			if (msgHdr.getErrorCode() ==  14 && DbConnectionMgr.isUseDbFlag()) {
                    				DbControllerOperations.deleteCtrlConfigurationFromDb(dbConn, msgHdr.getIpAddr());
                    				tempCsc = null; 
                    			}
                                
                    				
                    	        if (DbConnectionMgr.isUseDbFlag()) {
        	                    	try {
        	                    		/* 
        	                    		 * Load controller configuration and diagnostic data
        	                    		 * from the database within this transaction.
        	                    		 */
        	                    		
        	                    		DbControllerOperations.loadCtrlInfoFromDb(dbConn, tempCsc, tempCsd);
        	                    		// The load is committed on its own before parsing; a load
        	                    		// failure is rethrown as ControllerException, so the inner
        	                    		// catch ends the transaction and reports failure.
        	                    		dbConn.commit();
        	                    	} catch (Exception de) {
        	                    		Debug.error(de); 
        	                    		throw new ControllerException(de.getMessage(), de);
        	                    	}
                    	        }
                    				
                                // The parser belongs to the cached config, so its length, buffer
                                // and diagnostics are set and parsed under that config's lock;
                                // without the lock, two responses for the same controller could
                                // overwrite each other's input mid-parse.
                                synchronized (cSc.getMyParserLock()) {
                                    tp.setLength(tlvLength);
                                    tp.setBb(new BytesBuffer(msgBuf));
                                    tp.setCSd(cSd);
                                    // Status is cleared before throwing, so the response built
                                    // in the catch reports a failure.
                                    if(!tp.startParsing(null, dbConn)) {
                                        status = false;
										throw new ControllerException("Tlv parse get failed");
									}
                                }
                                // Reached only when parsing succeeded; the transaction is ended
                                // with mode 1, and dbConn is cleared so that the catch below does
                                // not end it again if building the result throws.
                                DbConnectionMgr.endDbTransaction(dbConn, 1);
                                dbConn = null;
                                // Even on success the description comes from the header's error
                                // code, labelled GET.
                                cFaultOrConfigChangeMsg.setResponse(new ControllerResult(status, ControllerResult.getDescription(msgHdr.getErrorCode(), "GET"), null, msgHdr.getErrorCode()));
                            } catch (Exception e) {
                                // Any failure from the load, the parse or the end of the
                                // transaction lands here; a still-open transaction is ended with
                                // mode 2, and a failure there is only logged so that the response
                                // is still set.
                                status = false;
                                if (dbConn != null) {
                                    try {
                                        DbConnectionMgr.endDbTransaction(dbConn, 2);
                                    } catch (Exception re) {
                                        Debug.error(re);
                                    }
                                }
                                Debug.error(e);                         
                                cFaultOrConfigChangeMsg.setResponse(new ControllerResult(status, "", e));
                                
                            }
                        }
                        else {
                            cFaultOrConfigChangeMsg.setResponse(new ControllerResult(status, ControllerResult.getDescription(msgHdr.getErrorCode(), "GET"), null, msgHdr.getErrorCode()));
                        }
                    } catch (Exception e) {
                        // Errors outside the inner block are logged and reported as a failure; the
                        // change message is still forwarded.
                        Debug.error(e);
                        cFaultOrConfigChangeMsg.setResponse(new ControllerResult(false, "", e));
                    }
                    // Set after both try blocks, so a get response is forwarded whether parsing
                    // succeeded or not.
                    shouldSendMsgtoMrm = true;
                    break;
                }
                case 7: { // commit
                    if (msgHdr.getCmdType() == 9) {
                        ControllerLogManager.info("commit request successful");
                        status = true;
                    }
                    else if (msgHdr.getCmdType() == 10) {
                        ControllerLogManager.severe("commit request failed");
                        status = false;
                    }
                    ipAddr = msgHdr.getIpAddr();
                    
                    try {
                        cSc = ControllerDataCollection.getControllerSysConfigFromCache(ipAddr);
                    } catch (Exception e) {
                        cSc = null;
                        e.printStackTrace();
                    }
                    if(cSc == null) {
                        ControllerLogManager.info("cSc is null for " + ipAddr);
                    }
                    cFaultOrConfigChangeMsg.setValue(cSc);
                    cFaultOrConfigChangeMsg.setCUniqueId(ipAddr);
                    cFaultOrConfigChangeMsg.setTransactionId(msgHdr.getTransId());
                    if (status)
                        cFaultOrConfigChangeMsg.setResponse(new ControllerResult(status, "", null));
                    else
                        cFaultOrConfigChangeMsg.setResponse(new ControllerResult(status, ControllerResult.getDescription(msgHdr.getErrorCode(), "COMMIT"), null, msgHdr.getErrorCode()));
                    // Commit reports type 3 and sets no subtype, whereas set and upgrade also set
                    // one.
                    cFaultOrConfigChangeMsg.setType(3);
                    shouldSendMsgtoMrm = true;
                    break;
                }
                case 17: { // upgrade
                    
                    if (msgHdr.getCmdType() == 9) {
                        ControllerLogManager.info("download request successful");
                        status = true;
                    }
                    else if (msgHdr.getCmdType() == 10) {
                        ControllerLogManager.severe("download request failed");
                        status = false;
                    }
                    ipAddr = msgHdr.getIpAddr();
                    
                    try {
                        cSc = ControllerDataCollection.getControllerSysConfigFromCache(ipAddr);
                    } catch (Exception e) {
                        cSc = null;
                        e.printStackTrace();
                    }
                    if(cSc == null) {
                        ControllerLogManager.info("cSc is null for " + ipAddr);
                    }
                    cFaultOrConfigChangeMsg.setValue(cSc);
                    cFaultOrConfigChangeMsg.setCUniqueId(ipAddr);
                    if (status)
                        cFaultOrConfigChangeMsg.setResponse(new ControllerResult(status, "", null));
                    else
                        cFaultOrConfigChangeMsg.setResponse(new ControllerResult(status, ControllerResult.getDescription(msgHdr.getErrorCode(), "UPGRADE"), null, msgHdr.getErrorCode()));
                    cFaultOrConfigChangeMsg.setType(1);
                    cFaultOrConfigChangeMsg.setSubType(7);
                    // Here the transaction id is set after the response; the order does not
                    // matter, because nothing reads the message until it is forwarded below.
                    cFaultOrConfigChangeMsg.setTransactionId(msgHdr.getTransId());
                    shouldSendMsgtoMrm = true;
                    break;
                }
            }
        }
        
        // Set only by the four handled commands; a null header or any other command ends the call
        // without forwarding anything.
        if (shouldSendMsgtoMrm) {
            // Without a registered callback the built message is dropped after a severe log entry.
            if (ControllerDataCollection.isIControllerTlvCallbackInterface())
                ControllerDataCollection.controllerEventReceived(cFaultOrConfigChangeMsg);
            else
                ControllerLogManager.severe("No call back registration from MRM");
        }
    }
    
    @Override
    public void connectionException(FtConnection conn, Exception e) {
        // Only logs the host; no cached state changes, no event is forwarded, and the exception
        // argument is not used.
        ControllerLogManager.info("FtControllerTlvParseListener::connectionException" + ": to host " + conn.getHost());
    }
    
    @Override
    public void connectionClosed(FtConnection conn) {
        // Like connectionException, this only logs the host.
        ControllerLogManager.info("FtControllerTlvParseListener::connectionClosed" + ": to host " + conn.getHost());
    }
}
