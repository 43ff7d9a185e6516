/*
 * Handles replies that arrive on a controller transport connection. messageReceived reads the
 * header's last command code and looks up the cached system configuration for the header's
 * address; for get and topology replies it also looks up the diagnostics. It then fills one
 * ControllerFaultOrConfigChange with the outcome, type, transaction id and cached objects. For get
 * and topology replies that carry a body, the body goes to the configuration's TLV parser inside a
 * database transaction, under the configuration's parser lock. The filled change is passed to
 * ControllerDataCollection only when the case marks it and a callback is registered.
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
 * Keeps no fields, so each callback works only on its arguments and the shared
 * ControllerDataCollection cache.
 */
public class ControllerTlvParseListener implements FtConnectionListener,
		ControllerExceptionStrings {

	/**
	 * A null header produces no event at all, and a last command code outside the handled cases
	 * builds the change object but never sends it.
	 */
	public void messageReceived(FtConnection myConnInteractor,
			FtMsgHeader header, FtMsgBody body) {

		ControllerFaultOrConfigChange cConfigChange = null;
		ControllerSysConfig cSc = null;
		ControllerSysDiagnostics cSd = null;
		boolean isToBeSendToController = false;
		// Starts true, so a reply whose command type is neither 9 nor 10 is treated as a success.
		boolean resultStatus = true;

		ControllerLogManager
				.info("FtControllerTlvParseListener::messageReceived"
						+ ": from host " + myConnInteractor.getHost());
		if (header != null) {
			// Built before the switch so every case fills the same object; the controller id comes
			// from the header's transaction id.
			cConfigChange = new ControllerFaultOrConfigChange(header.getIpAddr());
			cConfigChange.setCtrlId(RenratorUtil.getCtrlIdForTransaction(header
					.getTransId()));
			switch (header.getLastCmd()) {
			case 17: // download
				if (header.getCmdType() == 9) {
					ControllerLogManager.info("download request successful");
					resultStatus = true;
				} else if (header.getCmdType() == 10) {
					ControllerLogManager.severe("download request failed");
					resultStatus = false;
				}
				// The header's address doubles as the cache key for the controller's
				// configuration.
				int unicastid16 = header.getIpAddr();
				try {
					cSc = ControllerDataCollection
							.getControllerSysConfigFromCache(unicastid16);

				} catch (Exception e) {
					e.printStackTrace();
					cSc = null;
				}

				if (cSc == null) {
					ControllerLogManager.info("cSc is null for "
							+ unicastid16);
				}
				cConfigChange.setValue(cSc);
				cConfigChange.setCUniqueId(unicastid16);
				// A success response carries an empty description. A failure carries the
				// description for the header's error code under the "UPGRADE" category, plus the
				// raw code.
				if (resultStatus) {
					cConfigChange
							.setResponse(new ControllerResult(resultStatus,
									"", null));
				} else {
					cConfigChange.setResponse(new ControllerResult(
							resultStatus, ControllerResult.getDescription(header
									.getErrorCode(), "UPGRADE"), null, header
									.getErrorCode()));
				}
				cConfigChange.setType(1);
				cConfigChange
						.setSubType(7);
				cConfigChange.setTransactionId(header.getTransId());
				isToBeSendToController = true;
				break;

			case 5: // set
				if (header.getCmdType() == 9) {
					ControllerLogManager.info("set request successful");
					resultStatus = true;
				} else if (header.getCmdType() == 10) {
					ControllerLogManager.severe("set request failed");
					resultStatus = false;
				}
				unicastid16 = header.getIpAddr();
				try {
					cSc = ControllerDataCollection
							.getControllerSysConfigFromCache(unicastid16);

				} catch (Exception e) {
					e.printStackTrace();
					cSc = null;
				}
				if (cSc == null) {
					ControllerLogManager.info("cSc is null for "
							+ unicastid16);
				}
				cConfigChange.setValue(cSc);
				cConfigChange.setCUniqueId(unicastid16);
				
				cConfigChange.setTransactionId(header.getTransId());
				if (resultStatus) {
					cConfigChange
							.setResponse(new ControllerResult(resultStatus,
									"", null));
				} else {
					cConfigChange.setResponse(new ControllerResult(
							resultStatus, ControllerResult.getDescription(header
									.getErrorCode(), "SET"), null, header
									.getErrorCode()));
				}
				cConfigChange.setType(1);
				// Same type as download, but subtype 2 instead of 7.
				cConfigChange
						.setSubType(2);
				isToBeSendToController = true;
				break;

			case 6: // get
				if (header.getCmdType() == 9) {
					ControllerLogManager.info("get request successful");
					resultStatus = true;
				} else if (header.getCmdType() == 10) {
					ControllerLogManager.severe("get request failed");
					resultStatus = false;
				}
				unicastid16 = header.getIpAddr();

				try {
					cSc = ControllerDataCollection
							.getControllerSysConfigFromCache(unicastid16);
					// Both lookups share one catch, so an exception from the diagnostics lookup
					// also discards a configuration that was already found.
					cSd = ControllerDataCollection
					.getControllerSysDiagnostics(unicastid16);
				} catch (Exception e) {
					e.printStackTrace();
					cSc = null;
				}
				if (cSc == null) {
					ControllerLogManager.info("cSc is null for "
							+ unicastid16);
				}

				cConfigChange.setValue(cSc);
				cConfigChange.setSecondValue(cSd);
				cConfigChange.setCUniqueId(unicastid16);
				cConfigChange.setType(6);
				
				cConfigChange.setTransactionId(header.getTransId());
				
				try {
					// Parsing runs only for a successful reply with a body; otherwise the response
					// comes straight from the header's error code.
					if (resultStatus && body != null) {
						int length = header.getLength();
						byte[] readBuffer = body.getBytes();

						ControllerTlvParser cTp = cSc.getTp();
						Connection conn = null;

						try {
							ControllerSysConfig cSc1 = cSc;
							ControllerSysDiagnostics cSd1 = cSd;
							// Begun before any database work so that the delete, load and parse
							// share one connection; the end-transaction calls use 1 after a good
							// parse and 2 from the catch below.
							conn = DbConnectionMgr
									.beginDbTransaction();
							// error code 14: stored configuration no longer matches, drop it
							if (header.getErrorCode() == 14 && DbConnectionMgr.isUseDbFlag()) {

								DbControllerOperations
										.deleteCtrlConfigurationFromDb(conn,
												header.getIpAddr());
								// From here on, the load below receives null instead of the cached
								// objects.
								cSc1 = null;
								cSd1 = null;
							}
							
							try{
								// Emptying the mesh, AP, neighbor and CGD maps before loading and
								// parsing keeps entries that this reply lacks from lingering; an
								// exception here is only logged.
								cSc.getControllerMeshMap().clear();
								cSc.getControllerApMap().clear();
								cSc.getControllerNeighborMap().clear();
								cSc.getCgdInfo().clear();
							}catch(Exception ex){
								Debug.error(ex);
							}
							
							if(DbConnectionMgr.isUseDbFlag())
							{
								try {
									DbControllerOperations.loadCtrlInfoFromDb(
											conn,
											cSc1, cSd1);
									// A load or commit failure is rethrown as ControllerException,
									// so it reaches the same catch that ends the transaction with
									// 2 and marks the reply failed.
									conn.commit();

								} catch (Exception ex) {
									Debug.error(ex);
									throw new ControllerException(ex
											.getMessage(), ex);
								}
							}

							// The parser belongs to the configuration and is filled by three
							// setters before startParsing; holding the lock keeps another reply
							// for the same controller from replacing the buffer mid-parse.
							synchronized (cSc.getMyParserLock()) {
								cTp.setLength(length);
								cTp.setBb(new BytesBuffer(readBuffer));
								cTp.setCSd(cSd);
								// A false return becomes an exception so that it takes the same
								// failure path as database errors.
								if (cTp.startParsing(null, conn) == false) {
									resultStatus = false;
									throw new ControllerException(
											"Tlv parse get failed");
								}
							}

							DbConnectionMgr.endDbTransaction(
									conn, 1);

						} catch (Exception e) {
							Debug.error(e);
							try {
								if (conn != null)
									DbConnectionMgr.endDbTransaction(conn, 2);
							} catch (Exception ex) {
								ControllerLogManager.error(ex);
							}
							resultStatus = false;
							cConfigChange.setResponse(new ControllerResult(
									resultStatus, "", e));

						}

						cConfigChange.setResponse(new ControllerResult(
								resultStatus, ControllerResult.getDescription(header
										.getErrorCode(), "GET"), null, header
										.getErrorCode()));
					} else {
						cConfigChange.setResponse(new ControllerResult(
								resultStatus, ControllerResult.getDescription(header
										.getErrorCode(), "GET"), null, header
										.getErrorCode()));
					}
				} catch (Exception e1) {
					// Catches failures outside the inner try, such as cSc.getTp() throwing when no
					// configuration was found, and reports them as a failed response.
					Debug.error(e1);
					cConfigChange.setResponse(new ControllerResult(false, "", e1));
				}

				isToBeSendToController = true;
				break;

			case 7: // commit
				if (header.getCmdType() == 9) {
					ControllerLogManager.info("commit request successful");
					resultStatus = true;
				} else if (header.getCmdType() == 10) {
					ControllerLogManager.severe("commit request failed");
					resultStatus = false;
				}
				unicastid16 = header.getIpAddr();
				try {
					cSc = ControllerDataCollection
							.getControllerSysConfigFromCache(unicastid16);

				} catch (Exception e) {
					e.printStackTrace();
					cSc = null;
				}
				if (cSc == null) {
					ControllerLogManager.info("cSc is null for "
							+ unicastid16);
				}
				cConfigChange.setValue(cSc);
				cConfigChange.setCUniqueId(unicastid16);
				
				cConfigChange.setTransactionId(header.getTransId());
				if (resultStatus) {
					cConfigChange
							.setResponse(new ControllerResult(resultStatus,
									"", null));
				} else {
					cConfigChange.setResponse(new ControllerResult(
							resultStatus, ControllerResult.getDescription(header
									.getErrorCode(), "COMMIT"), null, header
									.getErrorCode()));
				}
				cConfigChange
						.setType(3);
				isToBeSendToController = true;
				break;

			case 34: // topology
				if (header.getCmdType() == 9) {
					ControllerLogManager.info("get request successful");
					resultStatus = true;
				} else if (header.getCmdType() == 10) {
					ControllerLogManager.severe("get request failed");
					resultStatus = false;
				}
				unicastid16 = header.getIpAddr();

				try {
					cSc = ControllerDataCollection
							.getControllerSysConfigFromCache(unicastid16);
					cSd = ControllerDataCollection
					.getControllerSysDiagnostics(unicastid16);

				} catch (Exception e) {
					e.printStackTrace();
					cSc = null;
				}
				if (cSc == null) {
					ControllerLogManager.info("cSc is null for "
							+ unicastid16);
				}
				try{
					// Topology edges are dropped before the new reply is parsed; if no diagnostics
					// were found, this throws and is only logged.
					cSd.getTopo().removeAllEdges();
				}catch(Exception ex){
					Debug.error(ex);
				}
				
				cConfigChange.setValue(cSc);
				cConfigChange.setSecondValue(cSd);
				cConfigChange.setCUniqueId(unicastid16);
				// Unlike get, this path deletes and reloads nothing from the database; it only
				// parses the reply into the existing objects.
				cConfigChange.setType(51);
				
				cConfigChange.setTransactionId(header.getTransId());
				
				try {
					if (resultStatus && body != null) {
						int length = header.getLength();
						byte[] readBuffer = body.getBytes();
						// As in get, a null configuration makes this call throw into the outer
						// catch below.
						ControllerTlvParser cTp = cSc.getTp();
						Connection conn = null;
						
						try {
							ControllerSysConfig cSc1 = cSc;
							ControllerSysDiagnostics cSd1 = cSd;
							conn = DbConnectionMgr
									.beginDbTransaction();


							synchronized (cSc.getMyParserLock()) {
								cTp.setLength(length);
								cTp.setBb(new BytesBuffer(readBuffer));
								cTp.setCSd(cSd);
								if (cTp.startParsing(null, conn) == false) {
									resultStatus = false;
									throw new ControllerException(
											"Tlv parse get failed");
								}
							}

							DbConnectionMgr.endDbTransaction(
									conn, 1);
							
						} catch (Exception e) {
							Debug.error(e);
							try {
								if (conn != null)
									DbConnectionMgr.endDbTransaction(conn, 2);
							} catch (Exception ex) {
								ControllerLogManager.error(ex);
							}
							resultStatus = false;
							cConfigChange.setResponse(new ControllerResult(
									resultStatus, "", e));

						}

						cConfigChange.setResponse(new ControllerResult(
								resultStatus, ControllerResult.getDescription(header
										.getErrorCode(), "GET"), null, header
										.getErrorCode()));
					} else {
						cConfigChange.setResponse(new ControllerResult(
								resultStatus, ControllerResult.getDescription(header
										.getErrorCode(), "GET"), null, header
										.getErrorCode()));
					}
				} catch (Exception e1) {
					Debug.error(e1);
				}
				
				isToBeSendToController = true;
				break;
				
			case 64: // channel group detection
				ApCGDResult apCGDResult = null;
				unicastid16 = header.getIpAddr();
				// The header's data field keys the cached per-transaction CGD result.
				int uniqueTrxId = header.getData();
				try {
					cSc = ControllerDataCollection
							.getControllerSysConfigFromCache(unicastid16);

				} catch (Exception e) {
					e.printStackTrace();
					cSc = null;
				}
				
				if (cSc == null) {
					ControllerLogManager.info("cSc is null for "
							+ unicastid16);
					// Leaves the outer switch, so a reply for an uncached controller sends no
					// event.
					break;
				}
				// Only the last notification sends an event; disable, island and node results only
				// update the cached result. A null cSc ends this case before this switch.
				switch(header.getCmdType()){
				
				// A command type outside 0 to 3 leaves apCGDResult null and changes nothing in the
				// cache.
				case 0: // disable
					apCGDResult = cSc.getCgdInfo().getApCGDResult(uniqueTrxId);
					
					// Marks the cached result failed and discards whatever it held before.
					apCGDResult.setResultStatus(false);
					apCGDResult.resetPreviousResult();
					
					break;
				case 3: // last notification received
					apCGDResult = cSc.getCgdInfo().getApCGDResult(uniqueTrxId);
					// Only this branch sets the send flag, so the finished result is reported
					// once, after every island and node reply has been merged.
					apCGDResult.setResultStatus(true);
					isToBeSendToController = true;
					break;
				case 2: // island result
					apCGDResult = cSc.getCgdInfo().getApCGDResult(uniqueTrxId);
					// Merges this island reply's header and body into the cached result for the
					// transaction.
					ApCGDResult.constructCGDIslandResult(apCGDResult, header, body);
					break;
				case 1: // node result
					apCGDResult = cSc.getCgdInfo().getApCGDResult(uniqueTrxId);
					// Merges a per-node reply into the same cached result.
					ApCGDResult.constructApCGDResult(apCGDResult, header, body);
					break;
				
				}
				
				
				cConfigChange.setValue(cSc);
				cConfigChange.setCUniqueId(unicastid16);
				
				cConfigChange.setTransactionId(header.getTransId());
				if (resultStatus) {
					cConfigChange
							.setResponse(new ControllerResult(resultStatus,
									"", null));
				} else {
					cConfigChange.setResponse(new ControllerResult(
							resultStatus, ControllerResult.getDescription(
									header.getErrorCode(),
									"SET"), null, header
									.getErrorCode()));
				}
				// Set even when the event is not sent, since cConfigChange is only used if the
				// flag is true.
				cConfigChange.setType(48);
		
				
				break;
				
			default:
				break;
			}

			// Without a registered callback the built change is logged as severe and dropped.
			if (isToBeSendToController) {
				if (ControllerDataCollection
						.isIControllerTlvCallbackInterface()) {
					ControllerDataCollection
							.controllerEventReceived(cConfigChange);

				} else {
					ControllerLogManager
							.severe("No call back registration from MRM");
				}

			}
		}
	}

	/**
	 * Only logs the host; the exception object is ignored and the connection is left as it is.
	 */
	public void connectionException(FtConnection myConnInteractor,
			Exception exceptObj) {
		ControllerLogManager
				.info("FtControllerTlvParseListener::connectionException"
						+ ": to host " + myConnInteractor.getHost());
	}

	/**
	 * Only logs the host; cached controller state is left untouched.
	 */
	public void connectionClosed(FtConnection myConnInteractor) {
		ControllerLogManager
				.info("FtControllerTlvParseListener::connectionClosed"
						+ ": to host " + myConnInteractor.getHost());
	}
}
