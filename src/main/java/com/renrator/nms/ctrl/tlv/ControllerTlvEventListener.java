/*
 * Receives event messages from a controller and handles each one whose last-command field is 0 by
 * switching on its command type. Most branches look up the cached per-controller configuration or
 * diagnostics object by the header's IP address and run that object's TLV parser over the body.
 * Each branch then fills a ControllerFaultOrConfigChange with a numeric type, the controller
 * address, the transaction id, a value and a result. Any branch that sets reportCallBack has that
 * object passed to ControllerDataCollection.controllerEventReceived, but only while a callback
 * interface is registered there. CGD progress bodies are decoded locally by constructApCGDProgress
 * instead of by a cached parser, and the two connection callbacks do nothing.
 */
package com.renrator.nms.ctrl.tlv;

import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerExceptionStrings;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerFaultStruct;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.tpc.ApCGDProgress;
import com.renrator.nms.tpc.ApCGDResult;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.util.Calendar;

/**
 * Incoming event messages from ctrl
 *
 */
public class ControllerTlvEventListener implements FtConnectionListener, ControllerExceptionStrings {

	/**
	 * Incoming message from the controller
	 * 
	 * @param connection
	 * @param header
	 * @param body
	 */
	public void messageReceived(FtConnection connection, FtMsgHeader header, FtMsgBody body) {
		ControllerLogManager.info("FtTlvEventListener::messageReceived" + ": from host "
				+ connection.getHost());
		// parse status shared by the diagnostics fault events and the host stats event
		boolean parseStatus = true;
		// Starts false, and each case that should be forwarded sets it to true. A case that breaks
		// out early because a cache entry is missing stops before its assignment, so nothing is
		// reported for that message.
		boolean reportCallBack = false;
		// A null header skips all handling, and only the log line above runs.
		if (header != null) {
			// The change object and the fault struct are built for every message, even ones that
			// end up unhandled. The controller id derived from the transaction id is copied onto
			// both, so data the parser writes into the fault struct carries the same id as the
			// reported change.
			ControllerFaultOrConfigChange faultOrConfigChange = new ControllerFaultOrConfigChange(header.getIpAddr());
			ControllerFaultStruct controllerFaultStruct = new ControllerFaultStruct();
			faultOrConfigChange.setCtrlId(RenratorUtil.getCtrlIdForTransaction(header.getTransId()));
			controllerFaultStruct.setCtrlId(faultOrConfigChange.getCtrlId());

			// Only a last-command value of 0 is dispatched. Any other value reaches the outer
			// default, which logs the command type and reports nothing.
			switch (header.getLastCmd()) {

			case 0:
				// Locals declared in one case of this block (ctrlIpAddr, connection1,
				// currentConfig, mobileNodeMeshId, mobileNodeIp, ipAddress) stay in scope for the
				// later cases and are reassigned there. Moving or deleting a declaring case would
				// break the cases after it.
				switch (header.getCmdType()) {
				// manual sync needed
				case 49:
					// Manual sync needs no cache lookup or parsing. The event is reported with a
					// successful empty result and a timestamp taken from the current clock.
					int ctrlIpAddr = header.getIpAddr();
					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(55);
					faultOrConfigChange.setResponse(new ControllerResult(true, "", null));
					faultOrConfigChange.setTransactionId(header.getTransId());
					reportCallBack = true;
					faultOrConfigChange.setTime(Calendar.getInstance().getTimeInMillis());
					ControllerLogManager.info("manual sync needed received with ip addr " + ctrlIpAddr);
					break;
				case 28:
					ControllerLogManager.info("Got Header Node Uptime");
					ctrlIpAddr = header.getIpAddr();
					try {
						// If the cached config is absent, break leaves the whole command-type
						// switch from inside the try. That skips the unique id, type and
						// reportCallBack lines after the catch, so no event is raised.
						ControllerSysConfig controllerSysConfig = ControllerDataCollection
								.getControllerSysConfigFromCache(ctrlIpAddr);

                        if (controllerSysConfig == null) {
							break;
						}
                      
						// The cached config object itself becomes the reported value, so the
						// receiver sees it as refreshed by the parse below.
						faultOrConfigChange.setValue(controllerSysConfig);
						faultOrConfigChange.setTransactionId(header.getTransId());

						if (body != null) {
							boolean status = true;
							String adnInfo = "";

							// The parser length comes from the header's length field, not from the
							// size of the body's byte array.
							int length = header.getLength();
							ControllerTlvParser tp = controllerSysConfig.getTp();
							// The parser belongs to the cached object and is reused across
							// messages. Setting its length and buffer and running it inside the
							// object's lock keeps another thread using the same parser from
							// swapping the buffer between these calls.
							synchronized (controllerSysConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
								// No fault struct and no database connection are passed, so the
								// parsed data stays in the cached object. A false return only
								// marks the result as failed, and the event is still reported.
								if (!tp.startParsing(null, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for uptime refresh");
									status = false;
								}
							}

							faultOrConfigChange.setResponse(
									new ControllerResult(status, adnInfo, null));
						}
					} catch (Exception e) {
						// The exception is logged and swallowed. The unique id, type and
						// reportCallBack lines after the try still run, so the event goes out with
						// whatever value and response were set before the failure.
						ControllerLogManager.error(e);
					}
					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(19);
					reportCallBack = true;

					break;

				// controller statistics
				case 11:
					ControllerLogManager.info("Got Header Controller Statss");
					ctrlIpAddr = header.getIpAddr();
					ControllerSysDiagnostics controllerSysDiag = null;
					Connection connection1 = null;
					try {
						controllerSysDiag = ControllerDataCollection.getControllerSysDiagnostics(ctrlIpAddr);
						// The result of this config lookup is discarded; only the diagnostics
						// object decides whether the case continues.
						ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);

						if (controllerSysDiag == null) {
							break;
						}

						faultOrConfigChange.setValue(controllerSysDiag);
						faultOrConfigChange.setTransactionId(header.getTransId());

						if (body != null) {
							boolean status = true;
							int length = header.getLength();
							ControllerTlvParser tp = controllerSysDiag.getTp();

							synchronized (controllerSysDiag.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
								// A transaction is begun for every statistics body, even when the
								// parse is told not to write to the database.
								connection1 = DbConnectionMgr.beginDbTransaction();
								// for this error code the parsed data is not saved in db
								Connection connection2 = connection1;
								// With header error code 86 the parser gets a null connection, so
								// the parsed data updates the cached diagnostics object without
								// being saved. The transaction on connection1 is still begun and
								// ended.
								if (header.getErrorCode() == 86)
									connection2 = null; // dont save in db

								if (!tp.startParsing(null, connection2)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for uptime refresh");
									status = false;
								}

								// On the normal path the transaction ends with mode 1 while the
								// lock is still held. If anything throws before this point, the
								// catch below ends the same connection with mode 2 instead.
								DbConnectionMgr.endDbTransaction(connection1, 1);
								
							}
							faultOrConfigChange
									.setResponse(new ControllerResult(status, "", null));
						}
					} catch (Exception e) {
						ControllerLogManager.error(e);

						try {
							// connection1 is still null when the exception came before
							// beginDbTransaction returned, and the second end call is skipped
							// then.
							if (connection1 != null)
								DbConnectionMgr.endDbTransaction(connection1, 2);
						} catch (Exception e1) {
							ControllerLogManager.error(e1);
						}
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(35);
					reportCallBack = true;
					break;

				// controller diagnostics fault event
				case 13:
					ctrlIpAddr = header.getIpAddr();

					try {
					// Diagnostics fault events parse into controllerFaultStruct, and its value
					// becomes the change value. The refresh cases instead report the cached object
					// itself.
					ControllerSysDiagnostics sysDiag = ControllerDataCollection
								.getControllerSysDiagnostics(ctrlIpAddr);

					ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);

						if (sysDiag == null) {
							break;
						}
						faultOrConfigChange.setTransactionId(header.getTransId());

						if (sysDiag == null) {
							break;
						}

						faultOrConfigChange.setTransactionId(header.getTransId());
						if (body != null) {
							// parseStatus is the method-level flag. The catch below reports the
							// status reached so far, which is true if the exception came before
							// any parse failure.
							parseStatus = true;
							String adnInfo = "";

							int length = header.getLength();
							ControllerTlvParser tp = sysDiag.getTp();
							synchronized (sysDiag.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));

								if (!tp.startParsing(controllerFaultStruct, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for uptime refresh");
									parseStatus = false;
								}
							}
							faultOrConfigChange
									.setValue(controllerFaultStruct.getValue());
							faultOrConfigChange
									.setResponse(new ControllerResult(parseStatus, adnInfo, null));
						} else {
							// Without a body, the value becomes the address string built from the
							// header's data field instead of parsed fault data.
							faultOrConfigChange.setValue(
									RenratorIpAddress.getIpAddressString(header.getData()));
						}
					} catch (Exception e) {
						// The exception is wrapped into the result rather than only logged, and
						// the event is still reported with type 52.
						ControllerException exception = new ControllerException(e.getMessage(), e);
						faultOrConfigChange.setResponse(new ControllerResult(parseStatus, "",
								exception));
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(52);
					reportCallBack = true;
					break;

				// controller diagnostics fault event
				case 14:
					ctrlIpAddr = header.getIpAddr();

					try {
						// Same flow as the previous case, but it is reported with type 53 and
						// builds the exception inline.
						ControllerSysDiagnostics sysDiag = ControllerDataCollection
								.getControllerSysDiagnostics(ctrlIpAddr);

						ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
						if (sysDiag == null)
							break;

						faultOrConfigChange.setTransactionId(header.getTransId());

						if (sysDiag == null) {
							break;
						}

						faultOrConfigChange.setTransactionId(header.getTransId());
						if (body != null) {
							parseStatus = true;
							String adnInfo = "";

							int length = header.getLength();
							ControllerTlvParser tp = sysDiag.getTp();
							synchronized (sysDiag.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));

								if (!tp.startParsing(controllerFaultStruct, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for uptime refresh");
									parseStatus = false;
								}

							}
							faultOrConfigChange
									.setValue(controllerFaultStruct.getValue());
							faultOrConfigChange
									.setResponse(new ControllerResult(parseStatus, adnInfo, null));
						} else {
							faultOrConfigChange.setValue(
									RenratorIpAddress.getIpAddressString(header.getData()));
						}
					} catch (Exception e) {
						faultOrConfigChange.setResponse(new ControllerResult(parseStatus, "",
								new ControllerException(e.getMessage(), e)));
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(53);
					reportCallBack = true;
					break;

				//
				// Relay or Gateway (aps) <-> Controller Server Tunnel Up
				// Events
				//
				case 72:
					ControllerLogManager.info("Got Controller to Ap Tunnel Up");
					ctrlIpAddr = header.getIpAddr();
					// The header data field is stored as the second value before the lookup, so it
					// is set even when the config is missing and nothing is reported.
					faultOrConfigChange.setSecondValue(header.getData());

					try {
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
                       
						if (controllerSysConfig == null)
							break;

						faultOrConfigChange.setValue(controllerSysConfig);

						faultOrConfigChange.setTransactionId(header.getTransId());
						if (body != null) {
							boolean status = true;
							String adnInfo = "";

							int length = header.getLength();
							ControllerTlvParser tp = controllerSysConfig.getTp();
							synchronized (controllerSysConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
									
								if (!tp.startParsing(null, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for ctrl2ap up refresh");
									status = false;
								}
							}
							faultOrConfigChange.setResponse(
									new ControllerResult(status, adnInfo, null));
						}
					} catch (Exception e) {
						ControllerLogManager.error(e);
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(21);
					reportCallBack = true;
					break;

				//
				// Relay or Gateway (aps) <-> Controller Server Tunnel  Down
				// Events
				//
				case 73:
					ControllerLogManager.info("Got Controller to Aps Tunnel Down");
					ctrlIpAddr = header.getIpAddr();
					// Mirrors the tunnel-up case above, including keeping the header data field as
					// the second value; only the log text and the type differ.
					faultOrConfigChange.setSecondValue(header.getData());

					try {
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
						if (controllerSysConfig == null)
							break;

						faultOrConfigChange.setValue(controllerSysConfig);

						faultOrConfigChange.setTransactionId(header.getTransId());
						if (body != null) {
							boolean status = true;
							String adnInfo = "";

							int length = header.getLength();
							ControllerTlvParser tp = controllerSysConfig.getTp();
							synchronized (controllerSysConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
									

								if (!tp.startParsing(null, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for ctrl2gway down refresh");
									status = false;
								}

							}
							faultOrConfigChange.setResponse(
									new ControllerResult(status, adnInfo, null));
						}
					} catch (Exception e) {
						ControllerLogManager.error(e);
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(20);
					reportCallBack = true;
					break;

				// CGD progress
				case 62:
					// The progress body is decoded without touching any cache. The event is
					// reported with type 45 whenever this case is reached.
					ApCGDProgress cgdProgress = constructApCGDProgress(header, body);
					ctrlIpAddr = header.getIpAddr();
					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(45);
					faultOrConfigChange.setTransactionId(header.getTransId());
					faultOrConfigChange.setValue(cgdProgress);

					reportCallBack = true;

					break;

				case 63:
					ControllerLogManager.info("Got CGD Completed Event");
					ctrlIpAddr = header.getIpAddr();
					// The header's generic field carries the group id, which is used to find the
					// stored group name and to tag a new result.
					int group_id = header.getGeneric();
					ControllerLogManager.info("HEADER_CMD_TYPE_CGD_COMPLETED_EVENT : ");
					try {
						ControllerSysConfig controllerSysConfig = ControllerDataCollection
								.getControllerSysConfigFromCache(ctrlIpAddr);
                       
						if (controllerSysConfig == null)
							break;

						ApCGDResult cgdResult = null;
						// The header data field selects the step of a multi-message CGD result.
						// Step 0 starts a fresh result, steps 1 and 2 add AP and island details to
						// the stored one, and step 3 marks it complete. Only step 3 sets
						// reportCallBack, so steps 0 to 2 fill the change object but raise no
						// event. A data value outside 0 to 3 leaves cgdResult null.
						switch (header.getData()) {
						case 0:
							ControllerLogManager.info("HEADER_CMD_TYPE_CGD_COMPLETED_EVENT : CGD_RESULTS_START_INFO");
							ApCGDResult currentCgdResult = new ApCGDResult();
							currentCgdResult.setGroupId(group_id);

							// The group name is copied from an earlier result held in the config's
							// CGD info for this group, when one exists.
							ApCGDResult apCgdResult = controllerSysConfig
									.getCgdInfo()
									.getApCGDResult(group_id);

							if (apCgdResult != null) {
								currentCgdResult.setGroupName(apCgdResult
										.getGroupName());
							}

							// The new result is stored in ControllerDataCollection under the
							// controller address, and the returned object becomes the value set
							// below.
							cgdResult = ControllerDataCollection.setApCGDResult(ctrlIpAddr, currentCgdResult);

							break;

						case 1:
							ControllerLogManager.info("HEADER_CMD_TYPE_CGD_COMPLETED_EVENT : CGD_RESULTS_AP_INFO");

							// Step 1 builds on the result stored by step 0. The AP count is then
							// set to the size of the AP sphere info list, so it matches the
							// entries gathered so far.
							ApCGDResult currentResult = ControllerDataCollection
									.getApCGDResult(ctrlIpAddr);
							cgdResult = ApCGDResult.constructApCGDResult(
									currentResult, header, body);
							cgdResult.setApCount(cgdResult.getApSphereInfoList()
									.size());

							break;

						case 2:
							ControllerLogManager.info("HEADER_CMD_TYPE_CGD_COMPLETED_EVENT : CGD_RESULTS_ISLAND_INFO");

							currentResult = ControllerDataCollection.getApCGDResult(ctrlIpAddr);
							cgdResult = ApCGDResult.constructCGDIslandResult(
									currentResult, header, body);

							break;

						case 3:
							ControllerLogManager.info("HEADER_CMD_TYPE_CGD_COMPLETED_EVENT : CGD_RESULTS_FINISH_INFO");
							// Step 3 reports the stored result itself with its status set true.
							// The config's CGD info goes out as the second value.
							cgdResult = ControllerDataCollection
									.getApCGDResult(ctrlIpAddr);
							cgdResult.setResultStatus(true);
							reportCallBack = true;
							
							break;

						}

						// These fields are set for every step, but they only leave this method
						// when step 3 set reportCallBack.
						faultOrConfigChange.setCUniqueId(header.getIpAddr());
						faultOrConfigChange.setType(46);
						faultOrConfigChange.setTransactionId(header.getTransId());
						faultOrConfigChange.setValue(cgdResult);
						faultOrConfigChange.setSecondValue(controllerSysConfig
								.getCgdInfo());

					} catch (Exception e) {
						ControllerLogManager.error(e);
					}
					// Case 63 sets reportCallBack only inside its try, so an exception before step
					// 3 finishes means no event.
					break;

				case 74:
					ControllerLogManager.info("Got Controller to Controller Server Tunnel Up");
					ctrlIpAddr = header.getIpAddr();
					faultOrConfigChange.setSecondValue(header.getData());

					try {
						// Blocks this call through RenratorUtil.Sleep(1000) before reading the
						// cache. Case 76 does the same, while the matching down cases 75 and 77
						// read the cache at once.
						RenratorUtil.Sleep(1000);
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
                 
						if (controllerSysConfig == null)
							break;

						faultOrConfigChange.setValue(controllerSysConfig);

						faultOrConfigChange.setTransactionId(header.getTransId());
						if (body != null) {
							boolean status = true;
							String adnInfo = "";

							int length = header.getLength();
							ControllerTlvParser tp = controllerSysConfig.getTp();
							synchronized (controllerSysConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
								if (!tp.startParsing(null, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for ctrl2gway up refresh");
									status = false;
								}
							}
							faultOrConfigChange.setResponse(
									new ControllerResult(status, adnInfo, null));

						}
					} catch (Exception e) {
						ControllerLogManager.error(e);
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(25);
					reportCallBack = true;
					break;

				case 75:
					ControllerLogManager.info("Got Controller to Controller Tunnel Down");
					// Same flow as the other tunnel cases: the header data goes out as the second
					// value and the parsed config as the value, with type 24.
					ctrlIpAddr = header.getIpAddr();
					faultOrConfigChange.setSecondValue(header.getData());

					try {
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
						if (controllerSysConfig == null)
							break;

						faultOrConfigChange.setValue(controllerSysConfig);

						faultOrConfigChange.setTransactionId(header.getTransId());
						if (body != null) {
							boolean status = true;
							String adnInfo = "";

							int length = header.getLength();
							ControllerTlvParser tp = controllerSysConfig.getTp();
							synchronized (controllerSysConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
								if (!tp.startParsing(null, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for ctrl2ctrl down refresh");
									status = false;
								}
							}
							faultOrConfigChange.setResponse(
									new ControllerResult(status, adnInfo, null));

						}
					} catch (Exception e) {
						ControllerLogManager.error(e);
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(24);
					reportCallBack = true;
					break;

				case 76:
					ControllerLogManager.info("Got Controller to Gateway Server Tunnel Up");
					ctrlIpAddr = header.getIpAddr();
					// Like case 74, this waits through RenratorUtil.Sleep(1000) before the cache
					// lookup, then refreshes the config and reports type 23.
					faultOrConfigChange.setSecondValue(header.getData());

					try {
						RenratorUtil.Sleep(1000);
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
                 
						if (controllerSysConfig == null)
							break;

						faultOrConfigChange.setValue(controllerSysConfig);

						faultOrConfigChange.setTransactionId(header.getTransId());
						if (body != null) {
							boolean status = true;
							String adnInfo = "";

							int length = header.getLength();
							ControllerTlvParser tp = controllerSysConfig.getTp();
							synchronized (controllerSysConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
								
								if (!tp.startParsing(null, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for ctrl2gway up refresh");
									status = false;
								}

							}
							faultOrConfigChange.setResponse(
									new ControllerResult(status, adnInfo, null));

						}
					} catch (Exception e) {
						ControllerLogManager.error(e);
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(23);
					reportCallBack = true;
					break;

				case 77:
					ControllerLogManager.info("Got Controller to Gateway Server Tunnel Down");
					ctrlIpAddr = header.getIpAddr();
					// Tunnel-down counterpart of case 76, without the wait, reported as type 22.
					faultOrConfigChange.setSecondValue(header.getData());

					try {
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
						if (controllerSysConfig == null)
							break;

						faultOrConfigChange.setValue(controllerSysConfig);

						faultOrConfigChange.setTransactionId(header.getTransId());
						if (body != null) {
							boolean status = true;
							String adnInfo = "";

							int length = header.getLength();
							ControllerTlvParser tp = controllerSysConfig.getTp();
							synchronized (controllerSysConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
								
								if (!tp.startParsing(null, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for ctrl2gway down refresh");
									status = false;
								}

							}
							faultOrConfigChange.setResponse(
									new ControllerResult(status, adnInfo, null));

						}
					} catch (Exception e) {
						ControllerLogManager.error(e);
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(22);
					reportCallBack = true;
					break;
				case 78:
					 ControllerLogManager.info("Got New Mobile Node Info");
					 ctrlIpAddr = header.getIpAddr();
					 // For mobile node events, the header data field is the mesh id and the
					 // generic field is the node's address.
					 int mobileNodeMeshId = header.getData();
					 int mobileNodeIp = header.getGeneric();
					 ControllerLogManager
						.info("HEADER_CMD_TYPE_NEW_MOBILE_NODE" + " - MeshId : "
									+ mobileNodeMeshId + " mobileNodeIp : "
									+ RenratorIpAddress.getIpAddressString(mobileNodeIp));

					 try {
						 ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
						 if (controllerSysConfig == null)
							break;

						faultOrConfigChange.setValue(controllerSysConfig);
						faultOrConfigChange.setTransactionId(header.getTransId());	

						if (body != null) {
							boolean status = true;	
							int length = header.getLength();
							ControllerTlvParser tp = controllerSysConfig.getTp();
							synchronized (controllerSysConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
								if (!tp.startParsing(null, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for ctrl2gway down refresh");
									status = false;
								}
							}
							// The node lookup runs after the parse, so it sees the mobile list as
							// updated by this body. If the mesh has no mobile list, the second
							// value stays null.
							ControllerMobileInfo group1NodeInfo = null;
							// The mesh map is keyed by the decimal string of the mesh id, so mesh
							// id 3 looks up "3". The node list is likewise keyed by the address
							// int as a decimal string.
							ControllerMeshInfo meshInfo = (controllerSysConfig.getControllerMeshMap()
									.get("" + mobileNodeMeshId));
							MeshMobileNodeList meshMobileList = meshInfo.getMeshMobileList();
							if (meshMobileList != null)
								group1NodeInfo = meshMobileList.get("" + mobileNodeIp);
									
							faultOrConfigChange.setSecondValue(group1NodeInfo);
							faultOrConfigChange.setResponse(new ControllerResult(status, "", null));
							
							if (DbConnectionMgr.isUseDbFlag()) {
							}

						}
					} catch (Exception e) {
						ControllerLogManager.error(e);
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(29);

					reportCallBack = true;

					break;

				case 79:

					ControllerLogManager.info("Got Rem Mobile Node Info");
					ctrlIpAddr = header.getIpAddr();
					mobileNodeMeshId = header.getData();
					mobileNodeIp = header.getGeneric();
					ControllerLogManager
						.info("HEADER_CMD_TYPE_REM_MOBILE_NODE" + " - MeshId : "
									+ mobileNodeMeshId + " mobileNodeIp : "
									+ RenratorIpAddress.getIpAddressString(mobileNodeIp));

					try {
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
						if (controllerSysConfig == null)
							break;
						// Node removal does no parsing. The event is reported only when the node
						// entry exists in the cached list and a body is present, and then the
						// result status is the reportCallBack flag, which is true.
						faultOrConfigChange.setValue(controllerSysConfig);
						ControllerMobileInfo group1NodeInfo = null;
						ControllerMeshInfo meshInfo = (controllerSysConfig.getControllerMeshMap()
								.get("" + mobileNodeMeshId));
						MeshMobileNodeList meshMobileList = meshInfo.getMeshMobileList();
						if (meshMobileList != null)
							group1NodeInfo = meshMobileList.get("" + mobileNodeIp);
						if (group1NodeInfo != null) {
							faultOrConfigChange.setSecondValue(group1NodeInfo);
							faultOrConfigChange.setTransactionId(header.getTransId());	
							if (body != null) {
								reportCallBack = true;
								faultOrConfigChange.setResponse(new ControllerResult(reportCallBack, "", null));

								if (DbConnectionMgr.isUseDbFlag()) {
								}
							}
						}

					} catch (Exception e) {
						ControllerLogManager.error(e);
					}

					// The unique id and type are set even when no event is raised; reportCallBack
					// alone decides that.
					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(30);

					break;

				case 80:
					ControllerLogManager.info("Got Move Mobile Node Info");
					ctrlIpAddr = header.getIpAddr();
					mobileNodeMeshId = header.getData();
					mobileNodeIp = header.getGeneric();
					ControllerLogManager
						.info("HEADER_CMD_TYPE_MOVE_MOBILE_NODE" + " - MeshId : "
									+ mobileNodeMeshId + " mobileNodeIp : "
									+ RenratorIpAddress.getIpAddressString(mobileNodeIp));

					try {
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
						if (controllerSysConfig == null)
							break;

						faultOrConfigChange.setValue(controllerSysConfig);

						// Same flow as case 78: parse first, then look up the node in the
						// refreshed mesh list, reported with type 31.
						faultOrConfigChange.setTransactionId(header.getTransId());
						if (body != null) {
							boolean status = true;

							int length = header.getLength();
							ControllerTlvParser tp = controllerSysConfig.getTp();
							synchronized (controllerSysConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
								if (!tp.startParsing(null, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for ctrl2gway down refresh");
									status = false;
								}
							}
							ControllerMobileInfo group1NodeInfo = null;
							ControllerMeshInfo meshInfo = (controllerSysConfig.getControllerMeshMap()
								.get("" + mobileNodeMeshId));
							MeshMobileNodeList meshMobileList = meshInfo.getMeshMobileList();
							if (meshMobileList != null)
								group1NodeInfo = meshMobileList.get("" + mobileNodeIp);
									
							faultOrConfigChange.setSecondValue(group1NodeInfo);
							faultOrConfigChange.setResponse(new ControllerResult(status, "", null));
							
							if (DbConnectionMgr.isUseDbFlag()) {
							}
						}
					} catch (Exception e) {
						ControllerLogManager.error(e);
					}
							
					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(31);
					reportCallBack = true;
					break;
					
					
				// Controller changed NMS IP
				case 81:
					ControllerLogManager.info("Got Controller to Controller Nms IP Changed");
					ctrlIpAddr = header.getIpAddr();
					// The new NMS address arrives as an int in the header data field and is
					// reported as the second value. The generic field is read but not used.
					int ipAddress = header.getData();
					header.getGeneric();
					faultOrConfigChange.setSecondValue(ipAddress);

					try {
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
						if (controllerSysConfig == null)
							break;

						faultOrConfigChange.setValue(controllerSysConfig);

						faultOrConfigChange.setTransactionId(header.getTransId());
						if (body != null) {
							boolean status = true;
							String adnInfo = "";

							int length = header.getLength();
							ControllerTlvParser tp = controllerSysConfig.getTp();
							synchronized (controllerSysConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
								if (!tp.startParsing(null, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for ctrl2ctrl up refresh");
									status = false;
								}
							}

							faultOrConfigChange.setResponse(
									new ControllerResult(status, adnInfo, null));

						}
					} catch (Exception e) {
						ControllerLogManager.error(e);
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(32);
					reportCallBack = true;
					break;

				case 82:
					ControllerLogManager.info("Got Controller to Mesh Nms IP Changed");
					ctrlIpAddr = header.getIpAddr();
					// Same as case 81 but reported with type 33; the header data field again
					// becomes the second value.
					ipAddress = header.getData();
					header.getGeneric();
					faultOrConfigChange.setSecondValue(ipAddress);

					try {
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
						if (controllerSysConfig == null)
							break;

						faultOrConfigChange.setValue(controllerSysConfig);

						faultOrConfigChange.setTransactionId(header.getTransId());
						if (body != null) {
							boolean status = true;
							String adnInfo = "";

							int length = header.getLength();
							ControllerTlvParser tp = controllerSysConfig.getTp();
							synchronized (controllerSysConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
									
								if (!tp.startParsing(null, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for ctrl2gway up refresh");
									status = false;
								}
							}
							faultOrConfigChange.setResponse(
									new ControllerResult(status, adnInfo, null));
						}
					} catch (Exception e) {
						ControllerLogManager.error(e);
					}
					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(33);
					reportCallBack = true;
					break;

				//
				// AP Client sent Assoc packet
				//
				case 85:
					ControllerLogManager.info("Got AP client assoc Info");
					ctrlIpAddr = header.getIpAddr();
					ControllerLogManager.info("HEADER_CMD_TYPE_AP_CLIENT_ASSOC ");
					// Client association events parse with the diagnostics object's parser, but
					// the source serial number comes from the cached config.
					ControllerSysDiagnostics currentConfig = null;
					try {
						currentConfig = ControllerDataCollection.getControllerSysDiagnostics(ctrlIpAddr);
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
						// Only a missing diagnostics object ends the case early. A missing config
						// makes the serial lookup throw, which is logged, and the event is still
						// reported with type 38.
						if (currentConfig == null) {
							break;
						}

						faultOrConfigChange.setValue(currentConfig);

						faultOrConfigChange.setTransactionId(header.getTransId());
						faultOrConfigChange.setSrcSerialStr(controllerSysConfig

								.getControllerSpecificConfig().getCtrlSerialNo());

						if (body != null) {
							boolean status = true;
							String adnInfo = "";

							int length = header.getLength();
							ControllerTlvParser tp = currentConfig.getTp();
							synchronized (currentConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
								if (!tp.startParsing(null, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for ap client assoc");
									status = false;
								}
							}
							faultOrConfigChange.setResponse(
									new ControllerResult(status, adnInfo, null));

						}

					} catch (Exception e) {
						ControllerLogManager.error(e);
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(38);
					reportCallBack = true;
					break;

				//
				// AP Client sent DeAssoc packet
				//
				case 86:
					ControllerLogManager.info("Got AP client expired Info");
					ctrlIpAddr = header.getIpAddr();
					ControllerLogManager.info("HEADER_CMD_TYPE_AP_CLIENT_EXPIRED : ");
					// Reset because this variable is declared in case 85 and may still hold a
					// value from nothing in this call; it is reassigned right after.
					currentConfig = null;
					try {
						currentConfig = ControllerDataCollection.getControllerSysDiagnostics(ctrlIpAddr);
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
						if (currentConfig == null) {
							break;
						}

						faultOrConfigChange.setValue(currentConfig);

						faultOrConfigChange.setTransactionId(header.getTransId());
						faultOrConfigChange.setSrcSerialStr(controllerSysConfig

								.getControllerSpecificConfig().getCtrlSerialNo());

						if (body != null) {
							boolean status = true;
							String adnInfo = "";

							int length = header.getLength();
							ControllerTlvParser tp = currentConfig.getTp();
							synchronized (currentConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
								if (!tp.startParsing(null, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for ap client expired");
									status = false;
								}
							}
							faultOrConfigChange.setResponse(
									new ControllerResult(status, adnInfo, null));

						}

					} catch (Exception e) {
						ControllerLogManager.error(e);
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(39);
					reportCallBack = true;
					break;

				// mobile node possibly down
				case 87:
					// The mesh id and node address come from the header data and generic fields,
					// as in the other mobile node cases.
					ControllerLogManager.info("Got Rem Mobile Node Info");
					ctrlIpAddr = header.getIpAddr();
					mobileNodeMeshId = header.getData();
					mobileNodeIp = header.getGeneric();
								
					ControllerLogManager
							.info("HEADER_CMD_TYPE_POSSIBLY_DOWN_MOBILE_NODE"
										+ " - MeshId : "
										+ mobileNodeMeshId
										+ " mobileNodeIp : "
										+ RenratorIpAddress
												.getIpAddressString(mobileNodeIp));

					try {
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
						if (controllerSysConfig == null)
							break;
						faultOrConfigChange.setValue(controllerSysConfig);
						ControllerMobileInfo group1NodeInfo = null;
						ControllerMeshInfo meshInfo = (controllerSysConfig
										.getControllerMeshMap().get(
												"" + mobileNodeMeshId));
						MeshMobileNodeList meshMobileList = meshInfo
								.getMeshMobileList();
						if (meshMobileList != null)
							group1NodeInfo = meshMobileList
									.get("" + mobileNodeIp);
						// As with removal, the event is reported only when the node is found in
						// the cached list and a body is present.
						if (group1NodeInfo != null) {
							faultOrConfigChange
									.setSecondValue(group1NodeInfo);
							faultOrConfigChange.setTransactionId(header.getTransId());	

							if (body != null) {
								reportCallBack = true;
								faultOrConfigChange.setResponse(new ControllerResult(
												reportCallBack, "", null));

								if (DbConnectionMgr.isUseDbFlag()) {
								}
							}

						}

					} catch (Exception e) {
						ControllerLogManager.error(e);
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(40);

					break;

				//
				// AP Foregin Client sent Assoc packet
				//
				case 88:
					ControllerLogManager.info("Got AP foreign client assoc Info");
					ctrlIpAddr = header.getIpAddr();
					ControllerLogManager.info("HEADER_CMD_TYPE_AP_FOREIGN_CLIENT_ASSOC ");
					// Same diagnostics-parser flow as the client association case, reported with
					// type 41.
					currentConfig = null;
					try {
						currentConfig = ControllerDataCollection.getControllerSysDiagnostics(ctrlIpAddr);
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
						if (currentConfig == null) {
							break;
						}

						faultOrConfigChange.setValue(currentConfig);

						faultOrConfigChange.setTransactionId(header.getTransId());
						faultOrConfigChange.setSrcSerialStr(controllerSysConfig

								.getControllerSpecificConfig().getCtrlSerialNo());

						if (body != null) {
							boolean status = true;
							String adnInfo = "";

							int length = header.getLength();
							ControllerTlvParser tp = currentConfig.getTp();
							synchronized (currentConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
								if (!tp.startParsing(null, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for ap foreign client assoc");
									status = false;
								}
							}
							faultOrConfigChange.setResponse(
									new ControllerResult(status, adnInfo, null));

						}

					} catch (Exception e) {
						ControllerLogManager.error(e);
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					faultOrConfigChange.setType(41);
					reportCallBack = true;
					break;
					
				//
				// Certificate events from controller
				//
				case 99:
					ControllerLogManager.info("Got CA Event");
					ctrlIpAddr = header.getIpAddr();
					ControllerLogManager.info("HEADER_CMD_TYPE_CTRL_CA_EVENT : ");
					try {
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);
						if (controllerSysConfig == null) {
							break;
						}
						faultOrConfigChange.setTransactionId(header.getTransId());
						faultOrConfigChange.setSrcSerialStr(controllerSysConfig
								.getControllerSpecificConfig().getCtrlSerialNo());

						if (body != null) {
							boolean status = true;	
							int length = header.getLength();
							// The config becomes the value only when a body exists; without a body
							// the event carries no value.
							faultOrConfigChange.setValue(controllerSysConfig);
							ControllerTlvParser tp = controllerSysConfig.getTp();
							synchronized (controllerSysConfig.getMyParserLock()) {
								tp.setLength(length);
								tp.setBb(new BytesBuffer(body.getBytes()));
								// The CA event parse also writes into controllerFaultStruct. When
								// that produces a value, it is reported as the second value below.
								if (!tp.startParsing(controllerFaultStruct, null)) {
									ControllerLogManager.severe("ctrl tlv parsing failed for ca event");
									status = false;
								}
							}
							faultOrConfigChange.setResponse(new ControllerResult(status, "", null));
						}
					} catch (Exception e) {
						ControllerLogManager.error(e);
					}

					faultOrConfigChange.setCUniqueId(ctrlIpAddr);
					// Runs after the catch, so a value the parser stored before an exception is
					// still reported.
					if (controllerFaultStruct.getValue() != null)
						faultOrConfigChange.setSecondValue(controllerFaultStruct.getValue());
					faultOrConfigChange.setType(44);
					reportCallBack = true;
					break;
		
				// path disconnected
				case 110:			
					// The header data field is boxed and reported as the value as it stands, with
					// no cache lookup or parsing.
					Integer value = header.getData();		
					faultOrConfigChange.setCUniqueId(header.getIpAddr());
					faultOrConfigChange.setType(47);
					faultOrConfigChange.setTransactionId(header.getTransId());
					faultOrConfigChange.setValue(value);
					
					reportCallBack = true;
					break;

				// host statistics
				case 127:		
					
					try {
						ctrlIpAddr = header.getIpAddr();
						
						// The two cached objects are put on the change object without a null
						// check. When no body is present, the event is reported even if both are
						// null.
						ControllerSysDiagnostics sysDiag = 
							ControllerDataCollection.getControllerSysDiagnostics(ctrlIpAddr);	
						ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlIpAddr);	
	
						faultOrConfigChange.setValue(controllerSysConfig);	
						faultOrConfigChange.setSecondValue(sysDiag);
						
						faultOrConfigChange.setCUniqueId(ctrlIpAddr);
						faultOrConfigChange.setType(54);
						faultOrConfigChange.setTransactionId(header.getTransId());
						
						// parseStatus is still true here, since only cases 13 and 14 change it and
						// only one case runs per call. So the test comes down to whether a body is
						// present.
						if (parseStatus && body != null) {
							String errorDesc = "";
	
							int length = header.getLength();
							byte[] bytes = body.getBytes();
							ControllerTlvParser tp = controllerSysConfig.getTp();
							connection1 = null;
							
							try {
								// currentConfig is the variable declared in case 85, reused here
								// to hold the diagnostics object.
								currentConfig = sysDiag;
								connection1 = DbConnectionMgr.beginDbTransaction();
	
								synchronized (controllerSysConfig.getMyParserLock()) {
									tp.setLength(length);
									tp.setBb(new BytesBuffer(bytes));
									// The diagnostics object is handed to the config's parser
									// before parsing, and the config's lock guards this parser.
									tp.setCSd(currentConfig);
									// A false return sets parseStatus false and throws, sending
									// control to the catch, which ends the transaction with mode
									// 2.
									if (!tp.startParsing(null, connection1)) {
										parseStatus = false;
										throw new ControllerException(
											"Tlv parse get failed");
									}
								}
		
								DbConnectionMgr.endDbTransaction(connection1, 1);
							} catch (Exception e) {
								ControllerLogManager.error(e);
								try {
									// Skipped when the exception came before beginDbTransaction
									// returned a connection.
									if (connection1 != null)
										DbConnectionMgr.endDbTransaction(connection1, 2);
								} catch (Exception e1) {
									ControllerLogManager.error(e1);
								}
								faultOrConfigChange.setResponse(new ControllerResult(parseStatus,
										errorDesc, e));
							}
							
							// Set after the inner try on both paths, so it replaces any response
							// set by the catch. It carries parseStatus, a description looked up
							// from the header error code for GET, and the error code itself.
							faultOrConfigChange.setResponse(new ControllerResult(parseStatus,
								ControllerResult.getDescription(header.getErrorCode(),
															"GET"),
															null, header.getErrorCode()));
						} else {
							// Without a body there is no parse, and the result just reflects the
							// header error code with parseStatus still true.
							faultOrConfigChange.setResponse(new ControllerResult(parseStatus,
									ControllerResult.getDescription(header.getErrorCode(),
																"GET"),
																null, header.getErrorCode()));
						}
					} catch (Exception ex) {
						ControllerLogManager.error(ex);
					}
					
					// Set after the outer catch, so host statistics are reported whenever this
					// case runs.
					reportCallBack = true;
					break;
				default:
					ControllerLogManager.info("Cmd type is " + header.getCmdType()
							+ " don't know what to do");
					// Unknown command types under last-command 0 are logged and not forwarded.
					reportCallBack = false;
					break;
				}
				break;
			default:
				ControllerLogManager.info("Cmd type is " + header.getCmdType() + " don't know what to do");
				reportCallBack = false;
				break;
			}

			if (reportCallBack) {
				// If no callback interface is registered, the event is dropped after a severe log.
				if (ControllerDataCollection.isIControllerTlvCallbackInterface()) {
					ControllerDataCollection.controllerEventReceived(faultOrConfigChange);
				} else {
					ControllerLogManager.severe("No call back registration from MRM");
				}
			}
		}
	}

	/**
	 * Called when connection is closed
	 * 
	 * @param connection
	 */
	public void connectionClosed(FtConnection connection) {
	}

	/**
	 * Called when exception occures on connection
	 * 
	 * @param connection
	 * @param e
	 */
	public void connectionException(FtConnection connection, Exception e) {
	}

	/**
	 * Constructs TLV data from event received for CGD Progress Event
	 * 
	 * @param header header of the received event
	 * @param body data recived on event listener
	 */
	private ApCGDProgress constructApCGDProgress(FtMsgHeader header,
			FtMsgBody body) {

		// The body is decoded as a run of entries, each a 4-byte int tag, a 2-byte short length
		// and a value. They are read in order while the buffer reports bytes left.
		BytesBuffer bb = new BytesBuffer(body.getBytes());
		int tlv;
		short length;

		ApCGDProgress apCGDProgress = new ApCGDProgress();

		// The controller address from the header is set first, so it is present even if no known
		// tags follow.
		apCGDProgress.setCtrlIp(header.getIpAddr());

		while (bb.length() > 0) {
			tlv = bb.removeInt();
			length = bb.removeShort();

			switch (tlv) {
			// run state
			case 0x340A00:
				// For the four integer tags, the value is read as one int regardless of the length
				// field. For example, a percent-complete entry consumes 4 + 2 + 4 = 10 bytes.
				apCGDProgress.setRunState(bb.removeInt());
				ControllerLogManager
						.info("CGD Progress Event-> run_state:"
								+ apCGDProgress.getRunState());
				break;
			// percent complete
			case 0x340B00:
				apCGDProgress.setPercentComplete(bb.removeInt());
				ControllerLogManager
						.info("CGD Progress Event-> pecent complete:"
								+ apCGDProgress.getPercentComplete());
				break;
			// total steps
			case 0x340C00:
				apCGDProgress.setTotalSteps(bb.removeInt());
				ControllerLogManager.info("CGD Progress Event-> total steps:"
						+ apCGDProgress.getTotalSteps());
				break;

			// current step
			case 0x340D00:
				apCGDProgress.setCurrentStep(bb.removeInt());
				ControllerLogManager.info("CGD Progress Event-> current step:"
						+ apCGDProgress.getCurrentStep());
				break;

			// current step description
			case 0x340E00:
				String currentStepDesc = null;
				try {
					// This is the only tag that uses the length field: it removes exactly that
					// many bytes and decodes them as UTF-8. A length of 5 consumes 4 + 2 + 5 = 11
					// bytes. UTF-8 is a charset every Java runtime supports, so this catch only
					// logs.
					currentStepDesc = new String(bb.removeBytes(length)
							.getBuffer(), "UTF-8");
					ControllerLogManager
							.info("CGD Progress Event-> current step desc:"
									+ currentStepDesc);
					apCGDProgress.setCurrentStepDesc(currentStepDesc);
				} catch (UnsupportedEncodingException e) {
					ControllerLogManager.severe(e);
				}

				break;

			default:
				// Unknown tags are logged with the tag shown in hexadecimal.
				ControllerLogManager
						.severe("Unexpected TLV while parsing upgrade progress, tlv:"
								+ Integer.toHexString(tlv));
				break;
			}
		}

		// Only fields whose tags appeared in the body are set; the rest keep the values of a new
		// ApCGDProgress.
		return apCGDProgress;
	}
}
