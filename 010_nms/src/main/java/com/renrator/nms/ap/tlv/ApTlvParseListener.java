/*
 * Handles response messages that arrive on a transport connection for access points. The header's
 * last-command value picks one of five branches. Each branch reads success from the command type,
 * looks up the cached AP system configuration keyed by the header's IP-address field, and fills an
 * ApFaultOrConfigChange with value, serial number, transaction id, type and response. The get and
 * cli branches also feed the message body into the AP's own TLV parser under its parser lock. The
 * get branch first reloads configuration from the database, inside one transaction that the parse
 * then uses. Each filled event goes to the callback registered in ApDataCollection; connection
 * errors and closes are only logged.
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

import java.sql.Connection;

public class ApTlvParseListener
		implements FtConnectionListener, ApExceptionStrings {
	public void messageReceived(FtConnection connection, FtMsgHeader header,
			FtMsgBody body) {
		ApFaultOrConfigChange apEvent = new ApFaultOrConfigChange();
		ApLogManager.info("FtApTlvParseListener::messageReceived" + ": from host "
						+ connection.getHost());
		// success starts true, so a command type other than 9 or 10 counts as success. isEvent
		// stays false for unlisted commands, which are dropped without any callback.
		boolean success = true;
		boolean isEvent = false;
		ApSysConfig apSc = null;
		ApSysDiagnostics apSd = null;
		if (header != null) {
			switch (header.getLastCmd())
			{
				case 17:
					if (header.getCmdType() == 9) {
						ApLogManager.info("download request successful");
						success = true;
					} else if (header.getCmdType() == 10) {
						ApLogManager.severe("download request failed");
						success = false;
					}
					// The header's IP-address field serves as the AP serial number, the key into
					// the config cache.
					int serialNo = header.getIpAddr();
					// A lookup failure is swallowed and handled like a cache miss, so the download
					// event is still sent, with a null value.
					try{
					   apSc = ApDataCollection.getApSysConfigFromCache(serialNo);
					}catch (Exception e) {
					   e.printStackTrace();
					   apSc = null;
					}
					if(apSc == null)
					{ApLogManager.info("apSc is null for " + serialNo);
					}
					apEvent.setValue(apSc);
					apEvent.setSrcSerialNo(serialNo);
					// On success the description is empty and no error code is attached; on
					// failure the header's error code is passed and also turned into text under
					// the UPGRADE category.
					if (success)
						apEvent.setResponse(new ApResult(success,"", null));
					else
						apEvent.setResponse(new ApResult(success,ApResult.getDescription(header.getErrorCode(), "UPGRADE"), null, header.getErrorCode()));
					apEvent.setType(1);
					apEvent.setSubType(10);
					apEvent.setTransactionId(header.getTransId());
					isEvent = true;
				break;
				case 18:
					if (header.getCmdType() == 9) {
						ApLogManager.info("cli command successful");
						success = true;
					} else if (header.getCmdType() == 10) {
						ApLogManager.severe("cli command failed");
						success = false;
					}
					serialNo = header.getIpAddr();
					try{
					   apSc = ApDataCollection.getApSysConfigFromCache(serialNo);
					   apSd = ApDataCollection.getApSysDiagnostics(serialNo);
					}catch (Exception e) {
						e.printStackTrace();
						apSc = null;
					}
					// Unlike the other branches, a missing config ends the call here, so no cli
					// event reaches the callback.
					if(apSc == null)
					{ApLogManager.info("apSc is null for " + serialNo);
					return;}
					apEvent.setValue(apSc);
					apEvent.setSrcSerialNo(serialNo);
					apEvent.setType(26);
					apEvent.setTransactionId(header.getTransId());
					isEvent = true;
					
					try {
					// The body is parsed only on success with a body present; otherwise the event
					// just reports the header error code under FILE.
					if(success && body != null) {
						int tlvDataSize = header.getLength();
						byte[] data = body.getBytes();
						ApTlvParser tp = apSc.getTp();
						try {
							// The parser object comes from the cached config, so setting its
							// length and buffer and running the parse happen under the config's
							// parser lock to keep the three steps together.
							synchronized (apSc.getMyParserLock()) {
								tp.setLength(tlvDataSize);
								tp.setBb(new BytesBuffer(data));
								if (!tp.startParsing(null, null)) {
									success = false;
									throw new ApException("Tlv parse get failed");
								}
							}
						} catch (Exception e) {
							ApLogManager.error(e);
							apEvent.setResponse(new ApResult(success,"", e));
							// After a parse error, the config's stored file bytes are cleared.
							apSc.getApfd().setFile_bytes(null);
						}
						
						apEvent.setResponse(new ApResult(success,ApResult.getDescription(header.getErrorCode(), "FILE"), null, header.getErrorCode()));
					}else {
						apEvent.setResponse(new ApResult(success,ApResult.getDescription(header.getErrorCode(), "FILE"), null, header.getErrorCode()));
					}
					}catch (Exception e) {
						ApLogManager.error(e);
					}
					break;
					
				case 6:
					if (header.getCmdType() == 9) {
						ApLogManager.info("get request successful");
						success = true;
					} else if (header.getCmdType() == 10) {
						ApLogManager.severe("get request failed");
						success = false;
					}
					serialNo = header.getIpAddr();
					try{
					   apSc = ApDataCollection.getApSysConfigFromCache(serialNo);
					   apSd = ApDataCollection.getApSysDiagnostics(serialNo);
					}catch (Exception e) {
					   e.printStackTrace();
					   apSc = null;
					}
					if(apSc == null)
					{ApLogManager.info("apSc is null for " + serialNo);
					}
					
					apEvent.setValue(apSc);
					// Only the get event also carries the diagnostics object, which the parser
					// receives below as well.
					apEvent.setSecondValue(apSd);
					apEvent.setSrcSerialNo(serialNo);
					apEvent.setType(6);
					apEvent.setTransactionId(header.getTransId());
					try {
						// A null config skips the reload and parse, but the event is still sent
						// with the header's result.
						if(success && body != null && apSc != null) {
							// reload the cached configuration from the database, then parse the TLV payload
							int tlvDataSize = header.getLength();
							byte[] data = body.getBytes();
							ApTlvParser tp = apSc.getTp();
							Connection con = null;
							try {
								con = DbConnectionMgr.beginDbTransaction();
								// apSc2 is the target of the database reload. It stays the cached
								// config unless error code 4 arrives with the database in use, in
								// which case null is passed to loadApInfoFromDb.
								ApSysConfig apSc2 = apSc;
								// Error code 4 empties the VAP and firewall lists in memory and,
								// with the database enabled, deletes the AP's stored configuration
								// before anything is reloaded.
								if(header.getErrorCode() == 4) {
									apSc.getVapConfigList().clear();
									apSc.getApFwCfg().getFirewallList().clear();
									if(DbConnectionMgr.isUseDbFlag()) {
										DbApOperations.deleteApConfigurationFromDb(con,header.getIpAddr());
										apSc2 = null; 
									}
								}
								// The CPE config and CPE lists are cleared on every successful
								// get, so afterwards they hold only what the reload and parse put
								// back.
								apSc.getFtApCpeConfigList().clearCpCpeConfigList();
								apSc.getFtApCpeList().clear();
								ApLogManager.info("Bug2325: ApTlvParseListener: ApCpeList is getting cleared here since get successful");
								if(DbConnectionMgr.isUseDbFlag()) {
									try
									{
										DbApOperations.loadApInfoFromDb(con, apSc2, null);
										// The reload is committed before parsing, so it persists
										// even if the parse that follows fails.
										con.commit();
									}catch (Exception e) {
										ApLogManager.error( e);
										throw new ApException(e.getMessage(),e);
									}
								}
								
								synchronized (apSc.getMyParserLock()) {
									tp.setLength(tlvDataSize);
									tp.setBb(new BytesBuffer(data));
									tp.setApSd(apSd);
									// The parser gets the open connection, so its database work
									// runs in the transaction ended below.
									if (!tp.startParsing(null, con)) {
										success = false;
										throw new ApException("Tlv parse get failed");
									}
								}
		    	
								// The transaction is ended with code 1 only after the parse
								// succeeds; the catch below ends it with code 2 instead.
								DbConnectionMgr.endDbTransaction(con, 1);
							} catch (Exception e) {
								
								ApLogManager.error(e);
								// A failure while ending the transaction is logged and not
								// rethrown, so the event is still sent.
								try {
									if(con != null)
										DbConnectionMgr.endDbTransaction(con, 2);
								}catch (Exception e1) {
									ApLogManager.error( e1);
								}
								apEvent.setResponse(new ApResult(success,"", e));
								
							}
							apEvent.setResponse(new ApResult(success,ApResult.getDescription(header.getErrorCode(), "GET"), null, header.getErrorCode()));
						}else {
							apEvent.setResponse(new ApResult(success,ApResult.getDescription(header.getErrorCode(), "GET"), null, header.getErrorCode()));
						}
					}catch (Exception e) {
						ApLogManager.error( e);
					}
					isEvent = true;
					break;
					
				case 5:
					if (header.getCmdType() == 9) {
						ApLogManager.info("set request successful");
						success = true;
					} else if (header.getCmdType() == 10) {
						ApLogManager.severe("set request failed");
						success = false;
					}
					serialNo = header.getIpAddr();
					try{
					  apSc = ApDataCollection.getApSysConfigFromCache(serialNo);
					}catch (Exception e) {
					  e.printStackTrace();
					  apSc = null;
				    }
					if(apSc == null)
					{ApLogManager.info("apSc is null for " + serialNo);
					  }
					
					apEvent.setValue(apSc);
					apEvent.setSrcSerialNo(serialNo);
					apEvent.setTransactionId(header.getTransId());
					if (success)
						apEvent.setResponse(new ApResult(success,"", null));
					else
						apEvent.setResponse(new ApResult(success,ApResult.getDescription(header.getErrorCode(), "SET"), null, header.getErrorCode()));
					apEvent.setType(1);
					apEvent.setSubType(2);
					isEvent = true;
					break;

		  case 7:
		        if (header.getCmdType() == 9) {
		          ApLogManager.info("commit request successful");
		          success = true;
		        } else if (header.getCmdType() == 10) {
		          ApLogManager.severe("commit request failed");
		                        success = false;
		                }

		        serialNo = header.getIpAddr();
		        try{
		          apSc = ApDataCollection.getApSysConfigFromCache(serialNo);
		           }catch (Exception e) {
		          e.printStackTrace();
		          apSc = null;
		          }
		        if(apSc == null)
		        	{ApLogManager.info("apSc is null for " + serialNo);
                   }

		        // Commit is the only branch that hands the callback a clone of the cached config
		        // rather than the live object.
		        apEvent.setValue(apSc == null ? null : apSc.getClone());
		        apEvent.setSrcSerialNo(serialNo);
		        apEvent.setTransactionId(header.getTransId());
		        if (success)
		          apEvent.setResponse(new ApResult(success,"", null));
		        else
		          apEvent.setResponse(new ApResult(success,ApResult.getDescription(header.getErrorCode(), "COMMIT"), null, header.getErrorCode()));
		        apEvent.setType(3);
		        isEvent = true;
		        break;
			
			}
		}


		// The callback runs on the calling thread. Without a registered callback the event is
		// logged and lost.
		if (isEvent){
			if (ApDataCollection.getIApTlvCallbackInterface() != null)
				ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apEvent);
			else
				ApLogManager.severe("No call back registration from MRM");
		}

		return;
	}

	/**
	 * Only the host is logged; the exception itself is not recorded and no state changes.
	 */
	public void connectionException(FtConnection connection,
			Exception exception) {
		ApLogManager.info("FtApTlvParseListener::connectionException" + ": to host "
				+ connection.getHost());
	}
	
	public void connectionClosed(FtConnection connection) {
		ApLogManager.info("FtApTlvParseListener::connectionClosed" + ": to host "
				+ connection.getHost());
	}
}
