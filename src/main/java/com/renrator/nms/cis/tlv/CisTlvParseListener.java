/*
 * Handles replies arriving on transport connections: each message's header selects a case by its
 * last command, and that case builds a CisFaultOrConfigChange holding the sender's cached
 * CisSysConfig, a CisResult and event type codes, then hands it to CisDataCollection when a
 * callback is registered. For get, fault, topology, file and CLI replies that carry a body, the
 * bytes go to the configuration's own CisTlvParser. The parser is loaded and started while holding
 * that configuration's parser lock. Get, fault and topology parses run inside a database
 * transaction, ended with code 1 on success and code 2 on failure. Commands not listed produce no
 * event.
 */
package com.renrator.nms.cis.tlv;

import com.renrator.nms.cis.database.DbCisOperations;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisExceptionStrings;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisFaultStruct;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.compress.CodeInputUnpacker;
import com.renrator.nms.util.compress.LZWDataCompression;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;

/**
 * This is the Tlv Parse Engine, which acts as an event receiver when a packet is received at the transport layer,
 * and it parses the packet until the end of length and processes the packet.
 * 
 */

public class CisTlvParseListener implements  FtConnectionListener, CisExceptionStrings {


/**
 * method which receives the data from transport layer connections, parses the data into the cached configuration
 * and passes the resulting event on to CisDataCollection
 */

	public void messageReceived(FtConnection ftConnection,FtMsgHeader headerFrame, FtMsgBody bodyFrame) {
		String methodName = "FtCisTlvParseListener::messageReceived";
		CisFaultStruct fs = null;
		CisSysDiagnostics cSd = null;
		CisLogManager.info(methodName+": from host "+ftConnection.getHost());
		if (headerFrame != null) {
			// One event object per message, keyed by the header IP, with the controller id derived
			// from the transaction id.
			CisFaultOrConfigChange fc = new CisFaultOrConfigChange(headerFrame.getIpAddr());
			fc.setCisId(RenratorUtil.getCtrlIdForTransaction(headerFrame.getTransId()));
			// Only handled cases set this, so an unknown last command falls through to default and
			// nothing is delivered.
			boolean doCallback = false;
			// Starts true, so a command type other than 9 or 10 is treated as success.
			boolean returnValue =true;
			CisLogManager.info(methodName+": lastCmd "+headerFrame.getLastCmd());
			// command type 9 means the request succeeded, 10 that it failed
			switch(headerFrame.getLastCmd()) {
			// Set replies carry no body to parse; only the outcome is reported, and a failure gets
			// the description for the header error code under "SET".
			case 5: // set
				if (headerFrame.getCmdType() == 9) {
					CisLogManager.info("set request successful");
					returnValue = true;
				}
				else if (headerFrame.getCmdType() == 10) {
					CisLogManager.severe("set request failed");
					returnValue = false;
				}
				int ip = headerFrame.getIpAddr();
				CisSysConfig cSc =null;
				try { 
					// A lookup failure is only printed and leaves cSc null; the event is still
					// built and delivered with a null value.
					cSc = CisDataCollection.getCisSysConfigFromCache(ip);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cSc == null) {
					CisLogManager.info("cSc is null for "+ip);
				}
				fc.setValue(cSc);
				fc.setCUniqueId(ip);
				fc.setTransactionId(headerFrame.getTransId());
				if (returnValue) {
					fc.setResponse(new CisResult(returnValue,"",null));
				}
				else {
					fc.setResponse(new CisResult(returnValue, CisResult.getDescription(headerFrame.getErrorCode(), "SET"), null, headerFrame.getErrorCode()));
				}
				doCallback = true;
				// Set replies are tagged type 1, subtype 2; download uses type 1 with subtype 7.
				fc.setType(1);
				fc.setSubType(2);
				break;
			case 6: // get
				if (headerFrame.getCmdType() == 9) {
					CisLogManager.info("get request successful");
					returnValue = true;
				}
				else if (headerFrame.getCmdType() == 10) {
					CisLogManager.severe("get request failed");
					returnValue = false;
				}	
				ip = headerFrame.getIpAddr();
				// The header data selects the get variant; 1 and 2 trigger the resets and database
				// loads below, and the value also becomes the event subtype.
				int info = headerFrame.getData();
				cSc =null;
				try { 
					cSc = CisDataCollection.getCisSysConfigFromCache(ip);
					cSd = CisDataCollection.getCisSysDiagnostics(ip);
				} catch (Exception e) {
					e.printStackTrace();
					cSc = null;
				}
				if (cSc == null) {
					CisLogManager.info("cSc is null for "+ip);
				}
				fc.setValue(cSc);
				fc.setSecondValue(cSd);				
				fc.setCUniqueId(ip);
				fc.setType(6);
				fc.setSubType(info);
				fc.setTransactionId(headerFrame.getTransId());
				// Failures in decompression or the length check propagate to the outer catch,
				// which reports a false result carrying the exception.
				try {
					if (returnValue && bodyFrame!=null) {
						int len = headerFrame.getLength();
						byte[] bytesIn = bodyFrame.getBytes();
						byte[] tempbytes=null;
						// a generic field equal to the length marks an LZW compressed body
						if (headerFrame.getGeneric() == len) { 
							try {
								// Expansion writes into a fixed 300000-byte scratch buffer and
								// returns the expanded size, which replaces len; for example a
								// return of 1200 copies the first 1200 bytes into tempbytes and
								// the parser is told length 1200.
								byte[] bytesinTemp = new byte[300000];
								len = LZWDataCompression.Expand(new CodeInputUnpacker(bytesIn), bytesinTemp);																					
								tempbytes= new byte[len];
								System.arraycopy(bytesinTemp, 0, tempbytes, 0, len);
							} catch (Exception ex) {
								Debug.error(ex);
								throw new CisException(ex.getMessage(), ex);
							}	
						}
						else {
							// An uncompressed body must hold at least len bytes; a header length
							// of 500 with 400 body bytes throws, as does a negative length or a
							// missing body.
							if (bytesIn == null || len < 0 || len > bytesIn.length) {
								throw new CisException("Tlv body length mismatch");
							}
							tempbytes = new byte[len];				
							System.arraycopy(bytesIn, 0, tempbytes, 0, len);
						}
						///////////// Parse these bytes and update cSc /////////////////////
						CisTlvParser tp = cSc.getTp();
						Connection con = null;
						try {
							// the database load works on these, which are cleared when the stored configuration is dropped
							CisSysConfig dbSc = cSc;
							CisSysDiagnostics dbSd = cSd;
							// One connection serves the delete, the loads and the parse, so all of
							// them join this transaction.
							con = DbConnectionMgr.beginDbTransaction();
							// Error code 14 with database use enabled deletes the stored
							// configuration for this IP before any load runs.
							if (headerFrame.getErrorCode() == 14 
									&& DbConnectionMgr.isUseDbFlag()) {
								DbCisOperations.deleteCisConfigurationFromDb(con, headerFrame.getIpAddr());
								dbSc = null;
								dbSd = null;
							}
							// For variant 1 every mesh entry in the cached map is reset before
							// loading and parsing, so the parse starts from reset entries.
							if (info == 1) {
								Collection <CisMeshInfo> cis = cSc.getCisMeshInfoMap().values();
								Iterator <CisMeshInfo> itcS = cis.iterator();
								while(itcS.hasNext()) {	
									CisMeshInfo cs = itcS.next();
									cs.resetMeshInfo();
								}
								if (DbConnectionMgr.isUseDbFlag()) {
									try {
										DbCisOperations.loadCisInfoFromDb(con, dbSc, dbSd);
										// This commit happens before parsing, so the loaded data
										// stays committed even if the parse then fails and the
										// transaction is ended with code 2.
										con.commit();
									} catch (Exception ex) {
										Debug.error(ex);
										throw new CisException(ex.getMessage(), ex);
									}
								}
							} else if (info == 2) {
								// For variant 2 the mobile certificate table is emptied before the
								// ACL load and the parse refill it.
								cSc.getMobilityAclConfig().getMobileCertInfoTable().clear();
								if (DbConnectionMgr.isUseDbFlag()) {
									try {
										DbCisOperations.loadCisAclInfoFromDb(con, dbSc, dbSd);
										con.commit();
									} catch (Exception ex) {
										Debug.error(ex);
										throw new CisException(ex.getMessage(), ex);
									}
								}
							}
							// The parser belongs to the configuration and its length, buffer and
							// diagnostics are set by separate calls, so the lock keeps another
							// message for the same configuration from interleaving with these
							// steps.
							synchronized(cSc.getMyParserLock()) {
								tp.setLength(len);
								tp.setBb(new BytesBuffer(tempbytes));
								tp.setCSd(cSd);
								// A false return marks the result as failed and throws into the
								// catch below, which ends the transaction with code 2.
								if (false == tp.startParsing(null, con)) {
									returnValue = false;
									throw new CisException("Tlv parse get failed");
								}
							}
							DbConnectionMgr.endDbTransaction(con, 1);
							// Even on success the result carries the description for the header
							// error code under "GET".
							fc.setResponse(new CisResult(returnValue, CisResult.getDescription(headerFrame.getErrorCode(), "GET"), null, headerFrame.getErrorCode()));
						} catch(Exception ex) {
							Debug.error(ex);
							try { 
								if (con != null) {
									DbConnectionMgr.endDbTransaction(con, 2);
								}
							} catch(Exception e1) {
								CisLogManager.error(e1);
							}
							// returnValue is false here only when the parse itself failed; other
							// exceptions reach this point with it still true.
							fc.setResponse(new CisResult(returnValue, "", ex));
						}
					}
					else {
						// Reached when the device reported failure or sent no body; no parse
						// happens and the result comes from the header error code alone.
						fc.setResponse(new CisResult(returnValue, CisResult.getDescription(headerFrame.getErrorCode(), "GET"), null, headerFrame.getErrorCode()));
					}
				} catch(Exception e) {
					Debug.error(e);
					fc.setResponse(new CisResult(false, "", e));
				}
				doCallback = true;
				break;

			// Commit replies carry no body; the event is type 3 with no subtype set.
			case 7: // commit
				if (headerFrame.getCmdType() == 9) {
					CisLogManager.info("commit request successful");
					returnValue = true;
				}
				else if (headerFrame.getCmdType() == 10) {
					CisLogManager.severe("commit request failed");
					returnValue = false;
				}
				ip = headerFrame.getIpAddr();
				cSc =null;
				try { 
					cSc = CisDataCollection.getCisSysConfigFromCache(ip);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cSc == null) {
					CisLogManager.info("cSc is null for "+ip);
				}
				fc.setValue(cSc);
				fc.setCUniqueId(ip);
				fc.setTransactionId(headerFrame.getTransId());
				if (returnValue) {
					fc.setResponse(new CisResult(returnValue,"",null));
				}
				else {
					fc.setResponse(new CisResult(returnValue, CisResult.getDescription(headerFrame.getErrorCode(), "COMMIT"), null, headerFrame.getErrorCode()));
				}
				doCallback = true;
				fc.setType(3);
				break;

			case 136: // faults
				// The parser fills this structure, and it becomes the event's second value only
				// after a successful parse.
				fs = new CisFaultStruct();
				if (headerFrame.getCmdType() == 9) {
					CisLogManager.info("get request successful");
					returnValue = true;
				}
				else if (headerFrame.getCmdType() == 10) {
					CisLogManager.severe("get request failed");
					returnValue = false;
				}
				ip = headerFrame.getIpAddr();
				cSc =null;
				cSd=null;
				try { 
					cSc = CisDataCollection.getCisSysConfigFromCache(ip);
					cSd = CisDataCollection.getCisSysDiagnostics(ip);
				} catch (Exception e) {
					e.printStackTrace();
					cSc = null;
				}
				if (cSc == null) {
					CisLogManager.info("cSc is null for "+ip);
				}
				fc.setValue(cSc);
				fc.setCUniqueId(ip);
				// Fault events are type 64 with the header data as subtype; unlike plain gets, no
				// database load or reset runs before parsing.
				fc.setType(64);
				fc.setSubType(headerFrame.getData());
				fc.setTransactionId(headerFrame.getTransId());
				try {
					if (returnValue && bodyFrame!=null) {
						int len = headerFrame.getLength();
						byte[] bytesIn = bodyFrame.getBytes();
						byte[] tempbytes=null;
						
						// The same marker and length rules as the get case decide between
						// expansion and a checked copy.
						if (headerFrame.getGeneric() == len) { 
							try {
								byte[] bytesinTemp = new byte[300000];
								len = LZWDataCompression.Expand(new CodeInputUnpacker(bytesIn), bytesinTemp);																					
								tempbytes= new byte[len];
								System.arraycopy(bytesinTemp, 0, tempbytes, 0, len);
							} catch (Exception ex) {
								Debug.error(ex);
								throw new CisException(ex.getMessage(), ex);
							}	
						}
						else {
							if (bytesIn == null || len < 0 || len > bytesIn.length) {
								throw new CisException("Tlv body length mismatch");
							}
							tempbytes = new byte[len];				
							System.arraycopy(bytesIn, 0, tempbytes, 0, len);
						}
						///////////// Parse these bytes and update cSc /////////////////////
						CisTlvParser tp = cSc.getTp();
						Connection con = null;
						try {
							con = DbConnectionMgr.beginDbTransaction();
							synchronized(cSc.getMyParserLock()) {
								tp.setLength(len);
								tp.setBb(new BytesBuffer(tempbytes));
								tp.setCSd(cSd);
								// Passing the fault structure, unlike the null passed by the other
								// cases, lets the parser record fault data into it.
								if (false == tp.startParsing(fs, con)) {
									returnValue = false;
									throw new CisException("Tlv parse get failed");
								}
								fc.setSecondValue(fs);
							}
							DbConnectionMgr.endDbTransaction(con, 1);
							fc.setResponse(new CisResult(returnValue, CisResult.getDescription(headerFrame.getErrorCode(), "GET"), null, headerFrame.getErrorCode()));
						} catch(Exception ex) {
							Debug.error(ex);
							try { 
								if (con != null) {
									DbConnectionMgr.endDbTransaction(con, 2);
								}
							} catch(Exception e1) {
								CisLogManager.error(e1);
							}
							fc.setResponse(new CisResult(returnValue, "", ex));
						}
						
					}
					else {
						fc.setResponse(new CisResult(returnValue, CisResult.getDescription(headerFrame.getErrorCode(), "GET"), null, headerFrame.getErrorCode()));
					}
				} catch(Exception e) {
					Debug.error(e);
					fc.setResponse(new CisResult(false, "", e));
				}
				doCallback = true;
				break;
			case 34: // topology get
				if (headerFrame.getCmdType() == 9) {
					CisLogManager.info("get request successful");
					returnValue = true;
				}
				else if (headerFrame.getCmdType() == 10) {
					CisLogManager.severe("get request failed");
					returnValue = false;
				}
				ip = headerFrame.getIpAddr();
				cSc =null;
				try { 
					cSc = CisDataCollection.getCisSysConfigFromCache(ip);
					cSd = CisDataCollection.getCisSysDiagnostics(ip);
				} catch (Exception e) {
					e.printStackTrace();
					cSc = null;
				}
				if (cSc == null) {
					CisLogManager.info("cSc is null for "+ip);
				}
				// Existing topology edges are removed so the graph is rebuilt from this reply; a
				// failure here, including missing diagnostics, is only logged.
				try {
					cSd.getTopo().removeAllEdges();
				} catch (Exception e) {
					Debug.error(e);
				}
				fc.setValue(cSc);
				fc.setSecondValue(cSd);
				fc.setCUniqueId(ip);
				fc.setType(51);
				fc.setTransactionId(headerFrame.getTransId());
				try {
					if (returnValue && bodyFrame!=null) {
						// Topology bodies are neither expanded nor length-checked; the whole body
						// array is wrapped and the parser is given the header length.
						int len = headerFrame.getLength();
						byte[] bytesIn = bodyFrame.getBytes();
						CisTlvParser tp = cSc.getTp();
						Connection con = null;
						try {
							con = DbConnectionMgr.beginDbTransaction();
							synchronized(cSc.getMyParserLock()) {
								tp.setLength(len);
								tp.setBb(new BytesBuffer(bytesIn));
								tp.setCSd(cSd);
								if (false == tp.startParsing(null, con)) {
									returnValue = false;
									throw new CisException("Tlv parse get failed");
								}
							}
							DbConnectionMgr.endDbTransaction(con, 1);
							fc.setResponse(new CisResult(returnValue, CisResult.getDescription(headerFrame.getErrorCode(), "GET"), null, headerFrame.getErrorCode()));
						} catch(Exception ex) {
							Debug.error(ex);
							try {
								if (con != null) {
									DbConnectionMgr.endDbTransaction(con, 2);
								}
							} catch(Exception e1) {
								CisLogManager.error(e1);
							}
							fc.setResponse(new CisResult(returnValue, "", ex));
						}
					}
					else {
						fc.setResponse(new CisResult(returnValue, CisResult.getDescription(headerFrame.getErrorCode(), "GET"), null, headerFrame.getErrorCode()));
					}
				} catch(Exception e) {
					Debug.error(e);
					fc.setResponse(new CisResult(false, "", e));
				}
				doCallback = true;
				break;
			case 17: // download
				if (headerFrame.getCmdType() == 9) {
					CisLogManager.info("download request successful");						
					returnValue = true;
				}
				else if (headerFrame.getCmdType() == 10) {
					CisLogManager.severe("download request failed");
					returnValue = false;
				}
				ip = headerFrame.getIpAddr();
				cSc =null;
				try { 
					cSc = CisDataCollection.getCisSysConfigFromCache(ip);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cSc == null) {
					CisLogManager.info("cSc is null for "+ip);
				}
				fc.setValue(cSc);
				fc.setCUniqueId(ip);
				if (returnValue) {
					fc.setResponse(new CisResult(returnValue, "", null));
				}
				else {
					fc.setResponse(new CisResult(returnValue, CisResult.getDescription(headerFrame.getErrorCode(), "UPGRADE"), null, headerFrame.getErrorCode()));
				}
				doCallback = true;
				fc.setType(1);
				fc.setSubType(7);
				fc.setTransactionId(headerFrame.getTransId());					
				break;
			case 154: // get file
				if (headerFrame.getCmdType() == 9) {
					CisLogManager.info("get file request successful");
					returnValue = true;
				}
				else if (headerFrame.getCmdType() == 10) {
					CisLogManager.severe("get file request failed");
					returnValue = false;
				}	
				ip = headerFrame.getIpAddr();
				cSc =null;
				try { 
					cSc = CisDataCollection.getCisSysConfigFromCache(ip);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// File and CLI replies with no cached configuration return at once, so no event is
				// delivered for them.
				if (cSc == null) {
					Debug.print("sc is null for "+ip);
					return;
				}
				fc.setValue(cSc);				
				fc.setCUniqueId(ip);
				fc.setType(73);
				fc.setSubType(headerFrame.getData());
				fc.setTransactionId(headerFrame.getTransId());
				try {
					if (returnValue && bodyFrame!=null) {
						int len = headerFrame.getLength();
						byte[] bytesIn = bodyFrame.getBytes();
						///////////// Parse these bytes and update cSc /////////////////////
						CisTlvParser tp = cSc.getTp();
						try {
							synchronized(cSc.getMyParserLock()) {
								tp.setLength(len);
								tp.setBb(new BytesBuffer(bytesIn));
								// No fault structure and no connection are given, so this parse
								// runs outside any database transaction.
								if (false == tp.startParsing(null, null)) {
									returnValue = false;
									throw new CisException("Tlv parse get failed");
								}
							}
							fc.setResponse(new CisResult(returnValue, CisResult.getDescription(headerFrame.getErrorCode(), "FILE"), null, headerFrame.getErrorCode()));
						} catch(Exception ex) {
							Debug.error(ex);
							fc.setResponse(new CisResult(returnValue, "", ex));
						}
						
					}
					else {
						fc.setResponse(new CisResult(returnValue, CisResult.getDescription(headerFrame.getErrorCode(), "FILE"), null, headerFrame.getErrorCode()));
					}
				} catch(Exception e) {
					// This catch only logs and, unlike the get cases, sets no result of its own,
					// so the event keeps whatever response was set before.
					Debug.error(e);
				}
				doCallback = true;
				break;
			case 155: // cli command
				if (headerFrame.getCmdType() == 9) {
					CisLogManager.info("cli command successful");
					returnValue = true;
				}
				else if (headerFrame.getCmdType() == 10) {
					CisLogManager.severe("cli command failed");
					returnValue = false;
				}
				ip = headerFrame.getIpAddr();
				cSc =null;
				try { 
					cSc = CisDataCollection.getCisSysConfigFromCache(ip);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cSc == null) {
					Debug.print("sc is null for "+ip);
					return;
				}
				fc.setValue(cSc);				
				fc.setCUniqueId(ip);
				fc.setType(72);
				fc.setSubType(headerFrame.getData());
				fc.setTransactionId(headerFrame.getTransId());
				try {
					if (returnValue && bodyFrame!=null) {
						int len = headerFrame.getLength();
						byte[] bytesIn = bodyFrame.getBytes();
						///////////// Parse these bytes and update cSc /////////////////////
						CisTlvParser tp = cSc.getTp();
						try {
							synchronized(cSc.getMyParserLock()) {
								tp.setLength(len);
								tp.setBb(new BytesBuffer(bytesIn));
								if (false == tp.startParsing(null, null)) {
									returnValue = false;
									throw new CisException("Tlv parse get failed");
								}
							}
							fc.setResponse(new CisResult(returnValue, CisResult.getDescription(headerFrame.getErrorCode(), "FILE"), null, headerFrame.getErrorCode()));
						} catch(Exception ex) {
							Debug.error(ex);
							fc.setResponse(new CisResult(returnValue, "", ex));
							// On a failed CLI parse the file bytes held by the configuration are
							// cleared.
							cSc.getCisFd().setFile_bytes(null);
						}					
					}
					else {
						fc.setResponse(new CisResult(returnValue, CisResult.getDescription(headerFrame.getErrorCode(), "FILE"), null, headerFrame.getErrorCode()));
					}
				} catch(Exception e) {
					Debug.error(e);
				}
				doCallback = true;
				break;
			default:
				break;
			}
			// Events are delivered only through the callback registered with CisDataCollection;
			// otherwise the event is dropped after a log line.
			if (doCallback) {
				if (CisDataCollection.isICisTlvCallbackInterface() == true) {
					CisDataCollection.cisEventReceived(fc);
				}
				else {
					CisLogManager.severe("No call back registration from MRM");
				}
			}
		}
	}
	
	/**
	 * Only logs the host; no event is produced and cached state is left as it is.
	 */
	public void connectionException(FtConnection ftConnection, Exception arg1) {
		String methodName = "FtCisTlvParseListener::connectionException";
		CisLogManager.info(methodName+": to host "+ftConnection.getHost());
	}

	/**
	 * Closing is only logged; cached configurations for the host are kept.
	 */
	public void connectionClosed(FtConnection ftConnection) {
		String methodName = "FtCisTlvParseListener::connectionClosed";
		CisLogManager.info(methodName+": to host "+ftConnection.getHost());	
	}

}
