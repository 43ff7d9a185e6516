/*
 * Handles node responses arriving on an FtConnection and turns each one into an
 * NmsFaultOrConfigChange event. messageReceived switches on the header's last command, looks up
 * the node's cached NodeSysConfig (or its diagnostics) by source IP, and, for responses that carry
 * data, may LZW-expand the body and feed it to that node's TlvParser. Parsing is held under the
 * node's parser lock. The event is then tagged with a type, source IP, transaction id and an
 * NmsResult. It goes to the callback registered with NodeDataCollection only when the case set
 * process. The connection exception and close handlers only log.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbNodeOperations;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.compress.CodeInputUnpacker;
import com.renrator.nms.util.compress.LZWDataCompression;

import java.sql.Connection;
import java.util.Calendar;

public class FtTlvParseListener implements FtConnectionListener, NmsExceptionStrings {

	/**
	 * A null header or an unknown last command leaves process false, so nothing reaches the
	 * callback. Every case that finds no cached config or diagnostics returns early, also with no
	 * callback.
	 */
	public void messageReceived(FtConnection con, FtMsgHeader cmdHeader, FtMsgBody msgBody) {

		NmsFaultOrConfigChange obj = new NmsFaultOrConfigChange();
		NmsLogManager.getLogger().info("FtTlvParseListener::messageReceived" + ": from host " + con.getHost());

		// Starts true, so a command type other than 9 or 10 is treated as success. Case 126 never
		// changes it, so there only a null body skips parsing.
		boolean result = true;
		int count = 0;
		NodeSysDiagnostics sd = null;
		boolean process = false;

		if (cmdHeader != null) {
			// setting mesh Id in obj object
			obj.setMeshId(RenratorUtil.getMeshIdForTransaction(cmdHeader.getTransId()));

			NodeSysConfig sc;
			// sc, srcIp and dbConnection are declared inside the switch block, so later cases
			// assign to the same variables instead of redeclaring them.
			switch (cmdHeader.getLastCmd()) {
			case 5: // set
				// The same pattern recurs in most cases: command type 9 logs success and sets
				// result true, 10 logs failure and sets it false.
				if (cmdHeader.getCmdType() == 9) {
					NmsLogManager.getLogger().info("set request successful");
					result = true;
				} else if (cmdHeader.getCmdType() == 10) {
					NmsLogManager.getLogger().severe("set request failed");
					result = false;
				}

				int srcIp = cmdHeader.getIpAddr();

				try {
					// A lookup that throws is handled like a cache miss, so the method returns
					// without notifying anyone.
					sc = NodeDataCollection.getNodeSysConfigFromCache(srcIp);
				} catch (Exception ex) {
					ex.printStackTrace();
					sc = null;
				}
				if (sc == null) {
					Debug.print("sc is null for " + srcIp);
					return;
				}
				obj.setValue(sc);
				obj.setSrcIp(srcIp);
				obj.setTransactionId(cmdHeader.getTransId());
				// A success gets an empty description, while a failure gets one built from the
				// header's error code with the SET label and carries that code.
				if (result) {
					obj.setResponse(new NmsResult(result, "", null));
				} else {
					obj.setResponse(new NmsResult(result,
							NmsResult.getDescription(cmdHeader.getErrorCode(), "SET"), null,
							cmdHeader.getErrorCode()));
				}
				// The upgrade case also uses type 5, with subtype 102, so consumers of type 5 must
				// tell set and upgrade apart by subtype.
				obj.setType(5);
				obj.setSubType(100);
				obj.setTime(Calendar.getInstance().getTimeInMillis());
				process = true;
				break;
			case 6: // get
				Connection dbConnection = null;
				if (cmdHeader.getCmdType() == 9) {
					NmsLogManager.getLogger().info("get request successful");
					result = true;
				} else if (cmdHeader.getCmdType() == 10) {
					NmsLogManager.getLogger().severe("get request failed");
					result = false;
				}

				srcIp = cmdHeader.getIpAddr();
				NodeSysConfig oldSc = null;
				
				try {
					sc = NodeDataCollection.getNodeSysConfigFromCache(srcIp);
					// If the diagnostics lookup throws, sc is also cleared and the method returns,
					// even when the config lookup succeeded.
					sd = NodeDataCollection.getNodeSysDiagnostics(srcIp);
				} catch (Exception ex) {
					ex.printStackTrace();
					sc = null;
				}
				if (sc == null) {
					Debug.print("sc is null for " + RenratorIpAddress.getIpAddressString(srcIp) + "-" + srcIp);
					return;
				}
				// Drops the response when the node's login transaction id minus this response's id
				// (mesh id removed) is between 0 and 100000 inclusive. With login id 5000,
				// response 4990 gives 10 and is dropped; response 5001 gives -1 and is processed.
				// The break leaves process false, so no callback fires.
				if (sc.getLogin2TransactionId()-RenratorUtil.getTransactionIdWithoutMeshId(cmdHeader.getTransId()) >= 0 && (sc.getLogin2TransactionId()-RenratorUtil.getTransactionIdWithoutMeshId(cmdHeader.getTransId()) <= 100000)) {
					Debug.print("SEVERE: get received is not in sync with the sent request");
					break;
				}
				
				obj.setValue(sc);
				obj.setSecondValue(sd);
				obj.setSrcIp(srcIp);
				obj.setType(2);
				obj.setTransactionId(cmdHeader.getTransId());

				try {
					// With a failed result or no body, only the response object is set and the
					// cached config is left untouched.
					if (result && msgBody != null) {
						count = cmdHeader.getLength();
						byte[] data = msgBody.getBytes();
						byte[] actualByteToParsing = null;
						// The body is treated as compressed when the header's generic field equals
						// the declared length or equals 1; otherwise exactly length bytes are
						// taken as they are.
						if (cmdHeader.getGeneric() == count || cmdHeader.getGeneric() == 1) {
							try {
								// Expansion goes into a fixed 300000-byte scratch buffer. count is
								// then replaced by the expanded size, so the parser length and the
								// trimmed copy both match the decompressed bytes.
								byte[] tempUncompressedData = new byte[300000];
								CodeInputUnpacker cinputpack = new CodeInputUnpacker(data);
								count = LZWDataCompression.Expand(cinputpack,
									tempUncompressedData);
								actualByteToParsing = new byte[count];
								System.arraycopy(tempUncompressedData, 0, actualByteToParsing, 0,
									count);
							} catch (Exception e) {
								Debug.error(e);
								// Wrapping the failure in NmsException sends it to the outer
								// catch, which reports failure with the exception and an empty
								// description.
								throw new NmsException(e.getMessage(), e);
							}
						} else {
							actualByteToParsing = copyBody(data, count);
						}
						TlvParser tp = sc.getTp();
						try {
							oldSc = sc;
							// A transaction is begun before parsing so the reset cleanup, the
							// database reload and the parser all share one connection.
							dbConnection = DbConnectionMgr.beginDbTransaction();
							// Clears the cached collections in place before reparsing, so entries
							// the node no longer reports don't survive in memory.
							if (cmdHeader.getErrorCode() == 77) {
								// factory reset: drop the configuration the node no longer has
								oldSc.get3rdPartyApConfig().clear();
								oldSc.getGatewayServerConfig().clear();
								oldSc.getMc().getBridgeGroupConfig().clear();
								oldSc.getMc().getMulticastConfig().clear();
								oldSc.getEthernetShortcutConfig().clear();
								oldSc.getLinkEliminationConfig().clear();
								oldSc.getStaticRouteCfg().clear();
								oldSc.getMc().getVirtualMeshConfig().clear();
								oldSc.getMc().getMmc().getReservedDfsChans().clear();
								oldSc.getMc().getMmc().getMobileScanChan().clear();
								oldSc.getMc().getMmc().getMobileScanMode().clear();
								// Only Gemini and Leo configs carry linear-group, virtual gateway
								// vlan and gateway interface data; Gemini alone has the linear
								// group map.
								if(oldSc instanceof GeminiNodeSysConfig || oldSc instanceof LeoNodeSysConfig) {
									if(oldSc instanceof GeminiNodeSysConfig) {
										// Delete linear group configuration
										((GeminiNodeSysConfig)oldSc).getLinearGrpConfig().getGwiIpAddrMap().clear();
									}
									// Delete virtual gateway vlan list
									for (int i = 0; i < 4; i++) {
										// Only the first four vlan config entries are cleared.
										oldSc.getVlanConfig()[i].getVlanInfoList().clear();
									}
									// Delete gateway interfaces
									oldSc.getNewGatewayServerConfig().getGatewayInterfacesConfig().clear();
								}
								if(oldSc instanceof LeoAceNodeSysConfig) {
									// Delete edge mesh neighbor config
									((LeoAceNodeSysConfig)oldSc).setEmNeighborConfigList(new EdgeMeshNeighborsList[2]);
								}
								//deleteing node from db config 
								if (DbConnectionMgr.isUseDbFlag()) {
									DbNodeOperations.deleteNodeConfigurationFromDb(dbConnection,oldSc.getMySerialIp());
									//making oldSc to null to make it like a new node for parsing
									oldSc = null;
								}
							}

							// Runs on every get when the database is in use, not only after a
							// reset. The commit here happens before parsing and apart from the
							// end-of-transaction call below.
							if (DbConnectionMgr.isUseDbFlag()) {
								try {
									DbNodeOperations.loadNodeInfoFromDb(dbConnection, oldSc, null);
									dbConnection.commit();
								} catch (Exception e) {
									Debug.error(e);
									throw new NmsException(e.getMessage(), e);
								}
							}
							// The TlvParser belongs to the node config and is set up through
							// setters before startParsing. The whole sequence is held under the
							// node's parser lock so another message for the same node can't
							// replace its length, buffer or diagnostics mid-parse.
							synchronized (sc.getMyParserLock()) {
								tp.setLength(count);
								BytesBuffer bytesBuffer = new BytesBuffer(actualByteToParsing);
								tp.setBb(bytesBuffer);
								tp.setSd(sd);
								// A false return is turned into an exception so the catch below
								// rolls the transaction back instead of committing a partial
								// parse.
								if (tp.startParsing(null, dbConnection) == false) {
									result = false;
									throw new NmsException("tlv parsing failed for get request ");
								}
							}
							// 1 commits the transaction
							DbConnectionMgr.endDbTransaction(dbConnection, 1);
						} catch (Exception ex) {
							Debug.error(ex);
							// The connection can still be null if beginDbTransaction itself threw;
							// only an obtained connection is rolled back.
							if (dbConnection != null) {
								// 2 rolls the transaction back
								DbConnectionMgr.endDbTransaction(dbConnection, 2);
							}
							result = false;
						}
						// Built after parsing whether it succeeded or not, always with the
						// error-code description, so a parse failure shows up as result false with
						// the header's code.
						obj.setResponse(
								new NmsResult(result, NmsResult.getDescription(cmdHeader.getErrorCode(), "GET"), null,
										cmdHeader.getErrorCode()));
					} else {
						obj.setResponse(
								new NmsResult(result, NmsResult.getDescription(cmdHeader.getErrorCode(), "GET"), null,
										cmdHeader.getErrorCode()));
					}
				} catch (Exception ex) {
					Debug.error(ex);
					obj.setResponse(new NmsResult(false, "", ex));
				}
				process = true;
				break;
			case 7: // commit
				if (cmdHeader.getCmdType() == 9) {
					NmsLogManager.getLogger().info("commit request successful");
					result = true;
				} else if (cmdHeader.getCmdType() == 10) {
					NmsLogManager.getLogger().severe("commit request failed");
					result = false;
				}

				srcIp = cmdHeader.getIpAddr();

				try {
					sc = NodeDataCollection.getNodeSysConfigFromCache(srcIp);
				} catch (Exception ex) {
					ex.printStackTrace();
					sc = null;
				}
				if (sc == null) {
					Debug.print("sc is null for " + srcIp);
					return;
				}
				obj.setValue(sc);
				obj.setSrcIp(srcIp);
				obj.setTransactionId(cmdHeader.getTransId());
				if (result) {
					obj.setResponse(new NmsResult(result, "", null));
				} else {
					obj.setResponse(new NmsResult(result,
							NmsResult.getDescription(cmdHeader.getErrorCode(), "COMMIT"), null,
							cmdHeader.getErrorCode()));
				}
				obj.setType(27);
				obj.setTime(Calendar.getInstance().getTimeInMillis());
				process = true;
				break;
			case 20: // get file
				// Unlike get, the body is parsed raw with no decompression and with no database
				// connection.
				if (cmdHeader.getCmdType() == 9) {
					NmsLogManager.getLogger().info("get file request successful");
					result = true;
				} else if (cmdHeader.getCmdType() == 10) {
					NmsLogManager.getLogger().severe("get file request failed");
					result = false;
				}

				srcIp = cmdHeader.getIpAddr();

				try {
					sc = NodeDataCollection.getNodeSysConfigFromCache(srcIp);
				} catch (Exception ex) {
					ex.printStackTrace();
					sc = null;
				}
				if (sc == null) {
					Debug.print("sc is null for " + srcIp);
					return;
				}
				obj.setValue(sc);
				obj.setSrcIp(srcIp);
				obj.setType(61);
				obj.setTransactionId(cmdHeader.getTransId());

				try {
					if (result && msgBody != null) {
						count = cmdHeader.getLength();
						byte[] data = msgBody.getBytes();
						TlvParser tp = sc.getTp();
						try {
							synchronized (sc.getMyParserLock()) {
								tp.setLength(count);
								BytesBuffer bytesBuffer = new BytesBuffer(data);
								tp.setBb(bytesBuffer);
								if (tp.startParsing(null, null) == false) {
									result = false;
									throw new NmsException("tlv parsing failed for get request ");
								}
							}
						} catch (Exception ex) {
							Debug.error(ex);
							result = false;
							obj.setResponse(
									new NmsResult(result, "", ex));
						}
						// This response replaces the one set in the catch above, so the event
						// carries the FILE description and error code with result false.
						obj.setResponse(
								new NmsResult(result, NmsResult.getDescription(cmdHeader.getErrorCode(), "FILE"), null,
										cmdHeader.getErrorCode()));
					} else {
						obj.setResponse(
								new NmsResult(result, NmsResult.getDescription(cmdHeader.getErrorCode(), "FILE"), null,
										cmdHeader.getErrorCode()));
					}
				} catch (Exception ex) {
					Debug.error(ex);
				}
				process = true;
				break;
			case 18: // cli command
				if (cmdHeader.getCmdType() == 9) {
					NmsLogManager.getLogger().info("cli command successful");
					result = true;
				} else if (cmdHeader.getCmdType() == 10) {
					NmsLogManager.getLogger().severe("cli command failed");
					result = false;
				}

				srcIp = cmdHeader.getIpAddr();

				try {
					sc = NodeDataCollection.getNodeSysConfigFromCache(srcIp);
				} catch (Exception ex) {
					ex.printStackTrace();
					sc = null;
				}
				if (sc == null) {
					Debug.print("sc is null for " + srcIp);
					return;
				}
				obj.setValue(sc);
				obj.setSrcIp(srcIp);
				obj.setType(62);
				obj.setTransactionId(cmdHeader.getTransId());

				try {
					if (result && msgBody != null) {
						count = cmdHeader.getLength();
						byte[] data = msgBody.getBytes();
						TlvParser tp = sc.getTp();
						try {
							synchronized (sc.getMyParserLock()) {
								tp.setLength(count);
								BytesBuffer bytesBuffer = new BytesBuffer(data);
								tp.setBb(bytesBuffer);
								if (tp.startParsing(null, null) == false) {
									result = false;
									throw new NmsException("tlv parsing failed for get request ");
								}
							}
						} catch (Exception ex) {
							Debug.error(ex);
							result = false;
							obj.setResponse(
									new NmsResult(result, "", ex));
							// After a failed parse the file bytes held by the config's getNfd
							// value are cleared, so stale partial content isn't kept.
							sc.getNfd().setFile_bytes(null);
						}
						obj.setResponse(
								new NmsResult(result, NmsResult.getDescription(cmdHeader.getErrorCode(), "FILE"), null,
										cmdHeader.getErrorCode()));
					} else {
						obj.setResponse(
								new NmsResult(result, NmsResult.getDescription(cmdHeader.getErrorCode(), "FILE"), null,
										cmdHeader.getErrorCode()));
					}
				} catch (Exception ex) {
					Debug.error(ex);
				}
				process = true;
				break;
			case 17: // upgrade
				if (cmdHeader.getCmdType() == 9) {
					NmsLogManager.getLogger().info("download request successful");
					result = true;
				} else if (cmdHeader.getCmdType() == 10) {
					NmsLogManager.getLogger().severe("download request failed");
					result = false;
				}

				srcIp = cmdHeader.getIpAddr();

				try {
					sc = NodeDataCollection.getNodeSysConfigFromCache(srcIp);
				} catch (Exception ex) {
					ex.printStackTrace();
					sc = null;
				}
				if (sc == null) {
					Debug.print("sc is null for " + srcIp);
					return;
				}
				obj.setValue(sc);
				obj.setSrcIp(srcIp);
				if (result) {
					obj.setResponse(new NmsResult(result, "", null));
				} else {
					obj.setResponse(new NmsResult(result,
							NmsResult.getDescription(cmdHeader.getErrorCode(), "UPGRADE"), null,
							cmdHeader.getErrorCode()));
				}
				obj.setType(5);
				obj.setSubType(102);
				obj.setTransactionId(cmdHeader.getTransId());
				process = true;
				break;
			case 128: // refresh
				// Command type here selects the body handling, not success or failure; there is no
				// 9/10 check.
				srcIp = cmdHeader.getIpAddr();
				dbConnection = null;

				try {
					sc = NodeDataCollection.getNodeSysConfigFromCache(srcIp);
					// On a cache miss the break still reaches the srcIp and type setters below,
					// but process stays false, so no callback fires.
					if (sc == null) {
						break;
					}
					obj.setValue(sc);
					obj.setTransactionId(cmdHeader.getTransId());
					if (msgBody != null) {
						boolean parsed = true;
						count = cmdHeader.getLength();
						byte[] data = msgBody.getBytes();
						byte[] actualByteToParsing;
						// only command type 0 responses are passed on to the callback
						switch (cmdHeader.getCmdType()) {
						case 0:
							actualByteToParsing = copyBody(data, count);
							process = true;
							break;
						case 3:
						case 4:
							// Only command types 3 and 4 may be compressed, using the same
							// generic-field rule as get.
							if (cmdHeader.getGeneric() == count || cmdHeader.getGeneric() == 1) {
								try {
									byte[] tempUncompressedData = new byte[300000];
									CodeInputUnpacker cinputpack = new CodeInputUnpacker(data);
									count = LZWDataCompression.Expand(cinputpack,
											tempUncompressedData);
									actualByteToParsing = new byte[count];
									System.arraycopy(tempUncompressedData, 0, actualByteToParsing, 0,
											count);
								} catch (Exception e) {
									Debug.error(e);
									throw new NmsException(e.getMessage(), e);
								}
							} else {
								actualByteToParsing = copyBody(data, count);
							}
							// These bodies are still parsed into the cached config, but no event
							// is sent to the callback.
							process = false;
							break;
						default:
							actualByteToParsing = copyBody(data, count);
							process = false;
							break;
						}
						TlvParser tp = sc.getTp();
						synchronized (sc.getMyParserLock()) {
							tp.setLength(count);
							BytesBuffer bytesBuffer = new BytesBuffer(actualByteToParsing);
							tp.setBb(bytesBuffer);
							// The transaction is begun and ended inside the lock. It is committed
							// even when startParsing returns false; only an exception leads to the
							// rollback in the catch.
							dbConnection = DbConnectionMgr.beginDbTransaction();
							if ((tp.startParsing(null, dbConnection)) == false) {
								NmsLogManager.getLogger().severe("tlv parsing failed for uptime refresh");
								parsed = false;
							}
							DbConnectionMgr.endDbTransaction(dbConnection, 1);
						}
						// Success here reflects only whether parsing returned true, with no
						// description.
						obj.setResponse(new NmsResult(parsed, "", null));
					}
				} catch (Exception ex) {
					// A rollback failure is only printed, so the original exception is still
					// logged below.
					try {
						if (dbConnection != null) {
							DbConnectionMgr.endDbTransaction(dbConnection, 2);
						}
					} catch (Exception e) {
						Debug.print(e.getMessage());
					}
					Debug.error(ex);
				}
				// Set outside the try, so the event gets the source IP and type 88 even after a
				// failure.
				obj.setSrcIp(srcIp);
				obj.setType(88);
				break;
			case 34: // get topology
				if (cmdHeader.getCmdType() == 9) {
					NmsLogManager.getLogger().info("get topo request successful");
					result = true;
				} else if (cmdHeader.getCmdType() == 10) {
					NmsLogManager.getLogger().severe("get topo request failed");
					result = false;
				}

				srcIp = cmdHeader.getIpAddr();

				try {
					sc = NodeDataCollection.getNodeSysConfigFromCache(srcIp);
					sd = NodeDataCollection.getNodeSysDiagnostics(srcIp);
				} catch (Exception ex) {
					ex.printStackTrace();
					sc = null;
				}
				if (sc == null) {
					Debug.print("sc is null for " + srcIp);
					return;
				}
				// Same stale-response check as get: a difference between 0 and 100000 drops the
				// topology reply without a callback.
				if (sc.getLogin2TransactionId()-RenratorUtil.getTransactionIdWithoutMeshId(cmdHeader.getTransId()) >= 0 && (sc.getLogin2TransactionId()-RenratorUtil.getTransactionIdWithoutMeshId(cmdHeader.getTransId()) <= 100000)) {
					Debug.print("SEVERE: topology received is not in sync with the sent request");
					break;
				}
				obj.setValue(sc);
				obj.setSecondValue(sd);
				obj.setSrcIp(srcIp);
				obj.setType(25);
				obj.setTransactionId(cmdHeader.getTransId());

				try {
					if (result && msgBody != null) {
						count = cmdHeader.getLength();
						byte[] data = msgBody.getBytes();
						byte[] actualByteToParsing = null;
						// Unlike get, only a generic value of 1 marks the body as compressed; a
						// generic equal to the length is read raw.
						if (cmdHeader.getGeneric() == 1) {
							try {
								byte[] tempUncompressedData = new byte[300000];
								CodeInputUnpacker cinputpack = new CodeInputUnpacker(data);
								count = LZWDataCompression.Expand(cinputpack,
										tempUncompressedData);
								actualByteToParsing = new byte[count];
								System.arraycopy(tempUncompressedData, 0, actualByteToParsing, 0,
										count);
							} catch (Exception e) {
								Debug.error(e);
								throw new NmsException(e.getMessage(), e);
							}
						} else {
							actualByteToParsing = copyBody(data, count);
						}
						NmsLogManager.getLogger().fine("receiving get topo buffer");
						TlvParser tp = sc.getTp();
						try {
							NodeSysConfig oldGetTopSc = sc;
							synchronized (sc.getMyParserLock()) {
								tp.setLength(count);
								BytesBuffer bytesBuffer = new BytesBuffer(actualByteToParsing);
								tp.setBb(bytesBuffer);
								tp.setSd(sd);
								if (tp.startParsing(null, null) == false) {
									result = false;
									// The exception is caught just below, so a parse failure only
									// clears result and still reaches setDataReady(false).
									throw new NmsException("tlv parsing failed for get topo request ");
								}
							}
						} catch (Exception ex) {
							Debug.error(ex);
							result = false;
						}

						// Built after the inner try whether parsing failed or not; result carries
						// the outcome.
						obj.setResponse(
								new NmsResult(result, NmsResult.getDescription(cmdHeader.getErrorCode(), "TOPO"), null,
										cmdHeader.getErrorCode()));
					} else {
						obj.setResponse(
								new NmsResult(result, NmsResult.getDescription(cmdHeader.getErrorCode(), "TOPO"), null,
										cmdHeader.getErrorCode()));
					}
					// Skipped if anything above threw past the inner catch; the catch below then
					// clears the ready flag.
					sc.setDataReady(result);
				} catch (Exception ex) {
					// Decompression or copy failures land here. The response carries the
					// exception, and the ready flag is cleared.
					Debug.error(ex);
					result = false;
					obj.setResponse(new NmsResult(result, "", ex));
					sc.setDataReady(result);
				}
				obj.setTime(Calendar.getInstance().getTimeInMillis());
				process = true;
				break;
				
			case 105: // fmrp route table
				if (cmdHeader.getCmdType() == 9) {
					NmsLogManager.getLogger().info("fmrp route  get command successful");
					result = true;
				} else if (cmdHeader.getCmdType() == 10) {
					NmsLogManager.getLogger().severe("fmrp route  get command failed");
					result = false;
				}

				srcIp = cmdHeader.getIpAddr();

				try {
					sc = NodeDataCollection.getNodeSysConfigFromCache(srcIp);
				} catch (Exception ex) {
					ex.printStackTrace();
					sc = null;
				}
				if (sc == null) {
					Debug.print("sc is null for " + srcIp);
					return;
				}
				obj.setValue(sc);
				obj.setSrcIp(srcIp);
				obj.setType(72);
				obj.setTransactionId(cmdHeader.getTransId());

				try {
					// Same raw-body parse as the file responses, tagged FMRP and using type 72.
					if (result && msgBody != null) {
						count = cmdHeader.getLength();
						byte[] data = msgBody.getBytes();
						TlvParser tp = sc.getTp();
						try {
							synchronized (sc.getMyParserLock()) {
								tp.setLength(count);
								BytesBuffer bytesBuffer = new BytesBuffer(data);
								tp.setBb(bytesBuffer);
								if (tp.startParsing(null, null) == false) {
									result = false;
									throw new NmsException("tlv parsing failed for get request ");
								}
							}
						} catch (Exception ex) {
							Debug.error(ex);
							result = false;
							// Overwritten by the response set just below, which keeps result false
							// but carries the FMRP description and error code.
							obj.setResponse(
									new NmsResult(result, "", ex));
						}
						obj.setResponse(
								new NmsResult(result, NmsResult.getDescription(cmdHeader.getErrorCode(), "FMRP"), null,
										cmdHeader.getErrorCode()));
					} else {
						obj.setResponse(
								new NmsResult(result, NmsResult.getDescription(cmdHeader.getErrorCode(), "FMRP"), null,
										cmdHeader.getErrorCode()));
					}
				} catch (Exception ex) {
					Debug.error(ex);
				}
				process = true;
				break;
				
				
			case 126: // node monitor chart
				
				srcIp = cmdHeader.getIpAddr();
				
				try {
					// Only the diagnostics are needed here; a lookup that throws or returns null
					// ends the method without a callback.
					sd = NodeDataCollection.getNodeSysDiagnostics(srcIp);
				} catch (Exception ex) {
					ex.printStackTrace();
					sd = null;
				}
				if (sd == null) {
					Debug.print("sd is null for " + srcIp);
					return;
				}
				obj.setSrcIp(srcIp);
				obj.setType(82);
				obj.setTransactionId(cmdHeader.getTransId());
				
				
				try {
					if (result && msgBody != null) {
						count = cmdHeader.getLength();
						byte[] data = msgBody.getBytes();
						// The charting data is parsed into the diagnostics object, and the event's
						// value is set to that object only after parsing returns.
						sd.getNcd().parseNodeChartingData(sd,new BytesBuffer(data));
						obj.setValue(sd);
						obj.setResponse(new NmsResult(result, "", null, cmdHeader.getErrorCode()));
					} else {
						obj.setResponse(new NmsResult(result, "", null, cmdHeader.getErrorCode()));
					}
				} catch (Exception ex) {
					// A charting parse error is only logged. process is still set below, so the
					// event is sent without a response or value.
					Debug.error(ex);
				}
				process = true;
				break;
			case 123: // channel usage
				
				srcIp = cmdHeader.getIpAddr();
				
				try {
					sc = NodeDataCollection.getNodeSysConfigFromCache(srcIp);
				} catch (Exception ex) {
					ex.printStackTrace();
					sc = null;
				}
				if (sc == null) {
					Debug.print("sc is null for " + srcIp);
					return;
				}
				
				
				try {
					// Source IP, type 81 and transaction id are set only when a body is present.
					if (result && msgBody != null) {
						count = cmdHeader.getLength();
						byte[] data = msgBody.getBytes();
						TlvParser tp = sc.getTp();
						obj.setSrcIp(srcIp);
						obj.setType(81);
						obj.setTransactionId(cmdHeader.getTransId());
						try {
							synchronized (sc.getMyParserLock()) {
								tp.setLength(count);
								BytesBuffer bytesBuffer = new BytesBuffer(data);
								tp.setBb(bytesBuffer);
								if (tp.startParsing(null, null) == false) {
									result = false;
									throw new NmsException("tlv parsing failed for get request ");
								}
							}
						} catch (Exception ex) {
							Debug.error(ex);
							result = false;
							obj.setResponse(
									new NmsResult(result, "", ex));
						}
						// Replaces the exception-carrying response from the catch with one holding
						// the result flag and error code.
						obj.setResponse(
								new NmsResult(result, "", null, cmdHeader.getErrorCode()));
					} else {
						obj.setResponse(
								new NmsResult(result, "", null, cmdHeader.getErrorCode()));
					}
				} catch (Exception ex) {
					Debug.error(ex);
				}finally{
					// Runs even after a failure, so the event always carries what getClone returns
					// for the node's channel usage.
					obj.setValue(sc.getNodeChannelUsage().getClone());
				}
				process = true;
				break;
			case 133: // license upgrade
				if (cmdHeader.getCmdType() == 9) {
					NmsLogManager.getLogger().info("download request successful");
					result = true;
				} else if (cmdHeader.getCmdType() == 10) {
					NmsLogManager.getLogger().severe("download request failed");
					result = false;
				}

				srcIp = cmdHeader.getIpAddr();

				try {
					sc = NodeDataCollection.getNodeSysConfigFromCache(srcIp);
				} catch (Exception ex) {
					ex.printStackTrace();
					sc = null;
				}
				if (sc == null) {
					Debug.print("sc is null for " + srcIp);
					return;
				}
				obj.setValue(sc);
				obj.setSrcIp(srcIp);
				// Same reporting as the upgrade case, but tagged type 91 with no subtype.
				if (result) {
					obj.setResponse(new NmsResult(result, "", null));
				} else {
					obj.setResponse(new NmsResult(result,
							NmsResult.getDescription(cmdHeader.getErrorCode(), "UPGRADE"), null,
							cmdHeader.getErrorCode()));
				}
				obj.setType(91);
				obj.setTransactionId(cmdHeader.getTransId());
				process = true;
				break;
			default:
				break;
			}
		}
		// Events go to whatever NodeDataCollection returns as the callback. If none is registered,
		// the event is dropped with a severe log.
		if (process) {
			if (NodeDataCollection.getITlvCallbackInterface() != null) {
				NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(obj);
			} else {
				NmsLogManager.getLogger().severe("No call back registration from MRM");
			}
		}
	}

	/**
	 * Returns the first count bytes of the body. For a 10-byte body, a count of 8 gives an 8-byte
	 * array, while 12, a negative count or a null body throws. Callers run it inside a try, so the
	 * throw becomes a failed result rather than escaping messageReceived.
	 */
	private static byte[] copyBody(byte[] data, int count) throws NmsException {
		if (data == null || count < 0 || count > data.length) {
			throw new NmsException("message length " + count + " does not match body size");
		}
		byte[] copy = new byte[count];
		System.arraycopy(data, 0, copy, 0, count);
		return copy;
	}

	@Override
	public void connectionException(FtConnection con, Exception ex) {
		NmsLogManager.getLogger()
				.info("FtDefaultListener::connectionException" + ": to host " + con.getHost());
	}

	@Override
	public void connectionClosed(FtConnection con) {
		NmsLogManager.getLogger().info("FtDefaultListener::connectionClosed" + ": to host " + con.getHost());
	}

}
