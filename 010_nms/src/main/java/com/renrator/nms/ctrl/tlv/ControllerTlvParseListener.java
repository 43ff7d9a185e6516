/*
 * Handles replies that arrive on a transport connection. For each message it reads the header's
 * last-command code and ack/nak command type, looks up the cached controller config by the
 * header's IP, and fills one ControllerFaultOrConfigChange event with the value, ids, type and a
 * ControllerResult. A GET reply with a body also runs one database transaction: it may delete the
 * controller's stored config, then reloads it, then parses the body's TLVs under the config's
 * parser lock. The event goes to the registered callback only when flag is set, and a coverage-gap
 * reply sets it only on its final part. Connection exceptions and closes are only logged.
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
import com.renrator.nms.tpc.ApCGDResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.sql.Connection;

/**
 * The listener class for receiving incoming messages from MRM client.
 * 
 *
 */
public class ControllerTlvParseListener implements FtConnectionListener,ControllerExceptionStrings {

	/**
	 * The header decides everything here: a null header leaves flag false, so no event is
	 * delivered.
	 */
	public void messageReceived(FtConnection conn, FtMsgHeader header, FtMsgBody body) {
		ControllerFaultOrConfigChange cfc = new ControllerFaultOrConfigChange();
		ControllerLogManager.info("FtControllerTlvParseListener::messageReceived" + ": from host " + conn.getHost());
		boolean result = true;
		ControllerSysConfig cSc = null;
		ControllerSysDiagnostics cSd = null;
		boolean flag = false;
		if (header != null) {
			// The controller id comes from the transaction id, not from the IP used below.
			cfc.setCtrlId(RenratorUtil.getCtrlIdForTransaction(header.getTransId()));
			// A last-command code not listed below matches no case and leaves flag false, so
			// nothing is sent.
			switch (header.getLastCmd()) {
			// set command
			case 5: {
				// 9: ack, 10: nak
				if (header.getCmdType() == 9) {
					ControllerLogManager.info("set request successful");
					// Any cmdType other than 9 or 10 leaves result at its initial true, so the
					// reply is treated as success.
					result = true;

				} else if (header.getCmdType() == 10) {
					ControllerLogManager.severe("set request failed");
					result = false;

				}

				// The header IP is both the cache key and the event's unique id.
				int ctrlIp = header.getIpAddr();
				try {
					// A lookup failure is only printed, so cSc stays null and the event is still
					// sent with a null value.
					cSc = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cSc == null) {
					ControllerLogManager.info("cSc is null for " + ctrlIp);
				}
				cfc.setValue(cSc);
				cfc.setCUniqueId(ctrlIp);
				cfc.setTransactionId(header.getTransId());
				if (result) {
					cfc.setResponse(new ControllerResult(result, "", null));
				} else {
					// On a nak the text is built from the error code and the label "SET", and the
					// code itself is carried in the result.
					cfc.setResponse(new ControllerResult(result, ControllerResult.getDescription(header.getErrorCode(),
							"SET"), null, header.getErrorCode()));
				}
				// Set replies use type 1 with subtype 2, and download replies use type 1 with
				// subtype 7.
				cfc.setType(1);
				cfc.setSubType(2);
				flag = true;
				break;

			}

			// Get configuration commands is recieved from mrm and message is
			// processed further for extraction of tlvs.
			case 6: {
				if (header.getCmdType() == 9) {
					ControllerLogManager.info("get request successful");
					result = true;

				} else if (header.getCmdType() == 10) {
					ControllerLogManager.severe("get request failed");

					result = false;
				}

				int ctrlIp = header.getIpAddr();
					try {
						cSc = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIp);
						// Diagnostics are fetched in the same try, so a failure in either lookup
						// sets cSc to null, even if the config lookup succeeded.
						cSd=ControllerDataCollection.getControllerSysDiagnostics(ctrlIp);
					} catch (Exception e) {
						e.printStackTrace();
						cSc = null;
					}
					if (cSc == null) {
						ControllerLogManager.info("cSc is null for " + ctrlIp);
					}
				

				cfc.setValue(cSc);
				// The second value carries the diagnostics alongside the config.
				cfc.setSecondValue(cSd);
				cfc.setCUniqueId(ctrlIp);
				cfc.setType(6);
				cfc.setTransactionId(header.getTransId());
				try {
					// TLV parsing runs only for a successful reply that has a body; otherwise the
					// else branch below only reports the result.
					if (result && body != null) {
						
						// The length handed to the parser comes from the header, not from the size
						// of the body array.
						int length=header.getLength();
						byte[] record = body.getBytes();
						
						// The parser belongs to the cached config, so replies for the same
						// controller share it; this is why its fields are set under the lock
						// below.
						ControllerTlvParser parser = cSc.getTp();
						Connection con=null;
						try {
							// copies handed to the db load; cleared when the config was deleted
							ControllerSysConfig cScDb = cSc;
							ControllerSysDiagnostics cSdDb = cSd;
							// One transaction spans the delete, the reload and the parse, and the
							// parser gets con so that its database writes join it.
							con=DbConnectionMgr.beginDbTransaction();							

							//Clear the cgd info for this controller and, if no config is
							//provisioned (error code 14), delete its configuration from the db.
							cSc.getCgdInfo().clear();
							// Error code 14 deletes the stored config only when database use is
							// on; the copies are nulled so the load below receives nulls.
							if ((header.getErrorCode() == 14) && (DbConnectionMgr.isUseDbFlag())) {
								DbControllerOperations.deleteCtrlConfigurationFromDb(con, header.getIpAddr());
								cScDb = null;
								cSdDb = null;
							}
							
							//Clear the Coverage Gap Detection Info if had added on config delete
							cSc.getCgdInfo().clear();

							if (DbConnectionMgr.isUseDbFlag()) {
								try {
									// The load is committed right away, before parsing, so a later
									// rollback covers only work done after this commit.
									DbControllerOperations.loadCtrlInfoFromDb(con, cScDb, cSdDb);
									
									con.commit();
								} catch (Exception e) {
									Debug.error(e);
									// Wrapping the failure makes it land in the catch below, which
									// rolls back and marks result false.
									throw new ControllerException(e.getMessage(), e);
								}
							}
							// setLength, setBb, setCSd and startParsing must run as one unit,
							// because these parser fields are shared by every reply for this
							// controller.
							synchronized (cSc.getMyParserLock()) {
								parser.setLength(length);
								parser.setBb(new BytesBuffer(record));
								parser.setCSd(cSd);
								// A false return marks result false and throws, so the transaction
								// is rolled back instead of committed.
								if (parser.startParsing(null,con) == false) {
									result = false;
									throw new ControllerException("Tlv parse get failed");
								}
							}

							// 1: commit
							DbConnectionMgr.endDbTransaction(con,1);

						} catch (Exception e) {

							Debug.error(e);

							// con is null when beginDbTransaction itself failed, and then there is
							// nothing to roll back.
							try {
								if(con!=null){
									// 2: rollback
									DbConnectionMgr.endDbTransaction(con, 2);
								}
							} catch (Exception e1) {
								// A rollback error is only logged, so the response below is still
								// built.
								ControllerLogManager.error(e1);
							}
							result = false;
							ControllerResult cResult = new ControllerResult(result, "", e);
							cfc.setResponse(cResult);
						}
						// This replaces any response set in the catch above, so the exception is
						// not carried in the event. result is false here only when the reply was a
						// nak or the database work or startParsing failed.
						ControllerResult cResult = new ControllerResult(result, ControllerResult.getDescription(
								header.getErrorCode(), "GET"), null, header.getErrorCode());

						cfc.setResponse(cResult);

					} else {
						ControllerResult cResult = new ControllerResult(result, ControllerResult.getDescription(
								header.getErrorCode(), "GET"), null, header.getErrorCode());

						cfc.setResponse(cResult);
					}
				} catch (Exception e) {
					// This catches failures outside the inner try, such as those from getTp or
					// getBytes, and the response carries the exception.
					Debug.error(e);
					cfc.setResponse(new ControllerResult(false, "", e));
				}
				flag = true;
				break;
			}

			// commit command
			case 7: {
				if (header.getCmdType() == 9) {
					ControllerLogManager.info("commit request successful");
					result = true;

				} else if (header.getCmdType() == 10) {
					ControllerLogManager.severe("commit request failed");
					result = false;

				}
				// Commit replies follow the same pattern as set replies, but use the label
				// "COMMIT" and type 3 with no subtype.
				int ctrlIp = header.getIpAddr();
				try {
					cSc = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cSc == null) {
					ControllerLogManager.info("cSc is null for " + ctrlIp);
				}
				cfc.setValue(cSc);
				cfc.setCUniqueId(ctrlIp);
				cfc.setTransactionId(header.getTransId());
				if (result) {
					cfc.setResponse(new ControllerResult(result, "", null));
				} else {
					cfc.setResponse(new ControllerResult(result, ControllerResult.getDescription(header.getErrorCode(), "COMMIT"),
							null, header.getErrorCode()));
				}
				cfc.setType(3);
				flag = true;
				break;
			}
			// download command
			case 17: {
				if (header.getCmdType() == 9) {
					ControllerLogManager.info("download request successful");
					result = true;
				} else if (header.getCmdType() == 10) {
					ControllerLogManager.severe("download request failed");
					result = false;
				}

				// Download replies describe a nak with the label "UPGRADE".
				int ctrlIp = header.getIpAddr();
				try {
					cSc = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cSc == null) {
					ControllerLogManager.info("cSc is null for " + ctrlIp);
				}
				cfc.setValue(cSc);
				cfc.setCUniqueId(ctrlIp);
				if (result) {
					cfc.setResponse(new ControllerResult(result, "", null));
				} else {
					cfc.setResponse(new ControllerResult(result, ControllerResult.getDescription(header.getErrorCode(),
							"UPGRADE"), null, header.getErrorCode()));
				}
				cfc.setType(1);
				cfc.setSubType(7);
				cfc.setTransactionId(header.getTransId());
				flag = true;
				break;

			}
			// coverage gap detection command
			case 64: {
				ApCGDResult cgdResult = null;
				
				//Get the Controller Integer IP
				int ctrlIp = header.getIpAddr();
				
				// Get ApGroupId:Mobility Group in coverage gap detection result.
				int apGropuId = header.getData();
				try {
					cSc = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cSc == null) {
					ControllerLogManager.info("cSc is null for " + ctrlIp);
				}
				// Here cmdType selects which part of a detection result this is, not ack/nak, and
				// result is never changed, so the response is always a success.
				switch (header.getCmdType()) {

				//Coverage gap detection result apcount error
				case 0:{
					// Part 0 marks the group's result as failed and clears what the previous run
					// stored.
					cgdResult = cSc.getCgdInfo().getApCGDResult(apGropuId);
					cgdResult.setResultStatus(false);
					cgdResult.resetPreviousResult();
					break;
				}

				//Coverage gap detection result of list of AP's SerialNo and IP
				case 1:{
					cgdResult = cSc.getCgdInfo().getApCGDResult(apGropuId);
					// Parts 1 and 2 add data from the header and body into the stored result,
					// building it up over several messages.
					ApCGDResult.constructApCGDResult(cgdResult, header, body);
					break;
				}
				
				//Coverage gap detection result of list of islands on apgroup
				case 2:{
					cgdResult = cSc.getCgdInfo().getApCGDResult(apGropuId);
					ApCGDResult.constructCGDIslandResult(cgdResult, header, body);
					break;
				}
				
				//Coverage gap detection result of Coverage Detection done and
				//response to upper layer on end of this result.
				case 3:{
					cgdResult = cSc.getCgdInfo().getApCGDResult(apGropuId);
					cgdResult.setResultStatus(true);
					// Only part 3 sets flag, so the event is delivered once, after the earlier
					// parts have filled the result.
					flag = true;
					break;
				}
				// Any other part changes nothing and sends no event.
				default:
					break;
				}
				cfc.setValue(cSc);
				cfc.setCUniqueId(ctrlIp);
				cfc.setTransactionId(header.getTransId());
				if (result) {
					cfc.setResponse(new ControllerResult(result, "", null));
				} else {
					cfc.setResponse(new ControllerResult(result, ControllerResult.getDescription(header.getErrorCode(), "SET"),
							null, header.getErrorCode()));
				}
				// Coverage-gap events use type 48.
				cfc.setType(48);
				break;
			}
			}
		}
		if (flag) {
			// With no callback registered, the event is dropped and only a severe log line
			// remains.
			if (ControllerDataCollection.isIControllerTlvCallbackInterface()) {
				ControllerDataCollection.controllerEventReceived(cfc);
			} else {
				ControllerLogManager.severe("No call back registration from MRM");
			}
		}
	}

	/**
	 * Only the host is logged; the exception itself is not recorded.
	 */
	public void connectionException(FtConnection conn, Exception e) {
		ControllerLogManager.info("FtControllerTlvParseListener::connectionException" + ": to host " + conn.getHost());
	}

	public void connectionClosed(FtConnection conn) {
		ControllerLogManager.info("FtControllerTlvParseListener::connectionClosed" + ": to host " + conn.getHost());
	}

}
