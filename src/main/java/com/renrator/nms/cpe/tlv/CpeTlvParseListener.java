/*
 * Handles replies from a CPE over an FtConnection. Each reply is classified by its last command
 * (set, get or commit) and by its command type, CMD_SUCCESS or CMD_FAIL. The cached CpeSysConfig
 * for the reply's IP address is attached to a CpeFaultOrConfigChange event, which goes to the
 * callback registered in CpeDataCollection. A successful get reply with a body also reloads the
 * configuration from the database and runs the CPE's CpeTlvParser over the body within one
 * database transaction. Connection exceptions and closes are only logged.
 */
package com.renrator.nms.cpe.tlv;

import com.renrator.nms.cpe.database.DbCpeOperations;
import com.renrator.nms.cpe.store.CpeDataCollection;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeExceptionStrings;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;

import java.sql.Connection;

public class CpeTlvParseListener implements FtConnectionListener,
		CpeExceptionStrings {

	@SuppressWarnings("static-access")
	@Override
	public void messageReceived(FtConnection cxn, FtMsgHeader msg,
			FtMsgBody msgBody) {
		// Created for every message but delivered only when one of the three handled commands sets
		// sendEvent.
		CpeFaultOrConfigChange cpeChangeOrFault = new CpeFaultOrConfigChange();

		CpeLogManager.info("CpeTlvParseListener"
				+ "::messageReceived" + ": from host " + cxn.getHost());

		// Starts true, so a command type other than 9 or 10 counts as success.
		boolean result = true;

		boolean sendEvent = false;

		CpeSysConfig cpeSc = null;

		CpeSysDiagnostics cpeSd = null;

		if (msg != null)

		{
			switch (msg.getLastCmd()) {
			case 5: /* set */
				if (msg.getCmdType() == 9) { /* CMD_SUCCESS */
					CpeLogManager.info("set request successful");
					result = true;
				} else if (msg.getCmdType() == 10) { /* CMD_FAIL */
					CpeLogManager.severe("set request failed "
							+ msg.getErrorCode());
					result = false;
				}

				// The reply's IP address is the cache key and is also recorded as the event's
				// source serial number.
				int cpeIpAddress = msg.getIpAddr();

				try {
					cpeSc = CpeDataCollection
							.getCpeSysConfigFromCache(cpeIpAddress);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A cache miss is only logged; the set event is still sent with a null value and a
				// result taken from the command type.
				if (cpeSc == null)
					CpeLogManager.info("cpeSc is null for " + cpeIpAddress);

				cpeChangeOrFault.setValue(cpeSc);

				cpeChangeOrFault.setSrcSerialNo(cpeIpAddress);

				cpeChangeOrFault.setTransactionId(msg.getTransId());

				if (result) {
					cpeChangeOrFault.setResponse(new CpeResult(result, "", null));
				} else {
					cpeChangeOrFault.setResponse(new CpeResult(result,
							CpeResult.getDescription(msg.getErrorCode(), "SET"),
							null, msg.getErrorCode()));
				}

				// Type 1 with sub-type 2 marks a set reply; get replies use type 6 and commit
				// replies type 3.
				cpeChangeOrFault.setType(1);
				cpeChangeOrFault.setSubType(2);

				sendEvent = true;

				break;

			case 6: /* get */
				if (msg.getCmdType() == 9) {
					CpeLogManager.info("get request successful");
					result = true;
				} else if (msg.getCmdType() == 10) {
					CpeLogManager.severe("get request failed"
							+ msg.getErrorCode());
					result = false;
				}

				cpeIpAddress = msg.getIpAddr();

				try {
					cpeSc = CpeDataCollection
							.getCpeSysConfigFromCache(cpeIpAddress);
					cpeSd = CpeDataCollection
							.getCpeSysDiagnostics(cpeIpAddress);

				} catch (Exception e) {
					e.printStackTrace();
					// A failure in either lookup, even when thrown by the diagnostics lookup after
					// cpeSc was found, discards cpeSc, so the get is reported as failed.
					cpeSc = null;
				}

				if (cpeSc == null) {
					CpeLogManager.info("cpeSc is null for " + cpeIpAddress);
					result = false;
				}

				cpeChangeOrFault.setValue((Object) cpeSc);

				cpeChangeOrFault
						.setSecondValue((Object) cpeSd);

				cpeChangeOrFault.setSrcSerialNo(cpeIpAddress);

				cpeChangeOrFault.setType(6);

				cpeChangeOrFault.setTransactionId(msg.getTransId());

				sendEvent = true;

				try {

					Exception getError = null;
					// Only a successful get with a body is parsed; otherwise the response below
					// carries the GET description with no error object.
					if ((result) && (msgBody != null)) {
						int msgBodyLength = msg.getLength();

						byte[] body = msgBody.getBytes();

						CpeTlvParser tp = cpeSc.getTp();

						Connection conn = null;
						boolean success = false;
						try {
							/* configuration to reload from the db, none when its entry was deleted */
							CpeSysConfig dbConfig = cpeSc;
							conn = DbConnectionMgr
									.beginDbTransaction();
							if (msg.getErrorCode() == 6 &&
									DbConnectionMgr.isUseDbFlag()) {
								DbCpeOperations.deleteCpeConfigurationFromDb(
										conn, msg.getIpAddr());
								dbConfig = null;
							} 

							// The cached MAC filter map and AP priority collection are emptied
							// before reloading, so no entries from before this reply remain.
							cpeSc
									.getCpeCommonParam().getMacFilter()
									.clear();
							cpeSc.getCpeApPriorityConfig()
									.clear();
							
							if(DbConnectionMgr.isUseDbFlag()){
								try{
									// Committing here makes the reloaded rows permanent before
									// parsing starts, so a later parse failure cannot undo them.
									DbCpeOperations.loadCpeInfoFromDb(conn, dbConfig, null);
									conn.commit();
								}catch(Exception e){
									CpeLogManager.error(e);
									throw new CpeException(e.getMessage(),e);
								}
							}
							// The per-CPE parser lock stops concurrent replies for the same CPE
							// from swapping the parser's buffer, length and diagnostics mid-parse.
							synchronized (cpeSc.getMyParserLock()) {
								
								tp.setLength(msgBodyLength);

								tp.setBb(new BytesBuffer(body));

								tp.setCpeSd(cpeSd);

								if (!tp.startParsing(null,conn)){
									result = false;
									throw new CpeException("Tlv parse get failed");
								}
							}
							DbConnectionMgr.endDbTransaction(conn, 1);
							success=true;
						} catch (Exception e) {
							// Any failure in the block, including a load error wrapped as
							// CpeException, ends the transaction with code 2, marks the result
							// failed and keeps the exception for the response.
							CpeLogManager.error(e);
							try {
								if(conn!=null)
									DbConnectionMgr.endDbTransaction(conn, 2);
							}
							catch (Exception e1) {
								CpeLogManager.error(e1);
							}
							result = false;
							getError = e;
						}
					}

					// The final response always carries the GET description and error code. result
					// is false if the reload or parsing failed.
					String description = CpeResult.getDescription(
							msg.getErrorCode(), "GET");

					cpeChangeOrFault.setResponse(new CpeResult(result,
							description, getError, msg.getErrorCode()));

				} catch (Exception e) {
					// Errors at this level are only logged, and the event is still sent, possibly
					// without a response set.
					CpeLogManager.error(e);
				}

				break;

			case 7: /* commit */
				if (msg.getCmdType() == 9) { /* CMD_SUCCESS */
					CpeLogManager.info("commit request successful");
					result = true;
				} else if (msg.getCmdType() == 10) { /* CMD_FAIL */
					CpeLogManager.severe("commit request failed"
							+ msg.getErrorCode());
					result = false;
				}

				cpeIpAddress = msg.getIpAddr();

				try {
					cpeSc = CpeDataCollection
							.getCpeSysConfigFromCache(cpeIpAddress);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (cpeSc == null) {
					CpeLogManager.info("cpeSc is null for " + cpeIpAddress);
				}

				// Commit events carry a clone of the cached configuration instead of the live
				// object, or null on a cache miss.
				cpeChangeOrFault.setValue(cpeSc != null ? cpeSc.getClone() : null);

				cpeChangeOrFault.setSrcSerialNo(cpeIpAddress);

				cpeChangeOrFault.setTransactionId(msg.getTransId());

				if (result) {
					cpeChangeOrFault.setResponse(new CpeResult(result, "", null));
				} else {
					cpeChangeOrFault.setResponse(new CpeResult(result,
							CpeResult.getDescription(msg.getErrorCode(),
									"COMMIT"), null, msg.getErrorCode()));
				}

				cpeChangeOrFault.setType(3);

				sendEvent = true;
				
			// Commit falls through to this empty default; any other command leaves sendEvent
			// false, so no event is sent.
			default:

			}
		} 

		// If no callback is registered, the event is dropped after a severe log entry.
		if (sendEvent){
			if(CpeDataCollection.getICpeTlvCallbackInterface() != null){
				CpeDataCollection.getICpeTlvCallbackInterface().cpeEventReceived(cpeChangeOrFault);
			}
			else{
				CpeLogManager.severe("No call back registration from MRM");
			}
		}

	}

	@Override
	public void connectionException(FtConnection cxn, Exception ex) {
		CpeLogManager.info("CpeTlvParseListener"
				+ "::connectionException" + ": to host " + cxn.getHost());
	}

	@Override
	public void connectionClosed(FtConnection cxn) {
		CpeLogManager.info("CpeTlvParseListener"
				+ "::connectionClosed" + ": to host " + cxn.getHost());
	}
}
