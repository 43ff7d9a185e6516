/*
 * Receives messages from a node connection, parses their TLV bodies into per-node cached objects,
 * and forwards the outcome as a CisFaultOrConfigChange event to the callback registered in
 * CisDataCollection. messageReceived handles only a last-command value of 0 and then branches on
 * the header's command type. Most branches look up the cached CisSysConfig or CisSysDiagnostics by
 * the header's IP address and reload the parser that object owns. The parser's setLength, setBb
 * and startParsing calls run as one unit under that object's parser lock. Each branch records the
 * response, type code and unique id on the event, and the event is forwarded only when the branch
 * sets isChange.
 */
package com.renrator.nms.cis.tlv;

import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.tlv.data.CisBackupRestoreConfig;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisExceptionStrings;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisFaultStruct;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mob.view.CisMobilityViewCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.sql.Connection;
import java.util.Calendar;

 /**
  * Connection listener whose only working callback is messageReceived; the exception and close
  * callbacks do nothing, and all decoding and forwarding happens on the thread that delivers each
  * message.
  */
 public class CisTlvEventListener implements FtConnectionListener, CisExceptionStrings {

	
	
	/**
	 * Builds one event per message and forwards it at most once, at the end. A branch that hits a
	 * missing cache entry leaves with break before it sets isChange, so nothing is forwarded for
	 * it. A branch that throws usually still forwards, with whatever the event held when the
	 * exception was raised.
	 */
	@Override
	public void messageReceived(FtConnection conn, FtMsgHeader header, FtMsgBody body) {
		
        CisTlvParser cisTlvParser = null;
        Connection dbCon = null;
        CisFaultStruct cf = null;
        
        CisResult cisResult = null;
        CisFaultOrConfigChange fot = null;
		

		CisLogManager.info("FtTlvEventListener::messageReceived" +
                 ": from host " + conn.getHost());
		
		// isChange is the only switch for forwarding. status is reset to true before each parse
		// and set to false when startParsing reports failure; it then becomes the CisResult return
		// status.
		boolean isChange = false;
		boolean status = true;
		// A null header ends processing at once: no event is built and no callback is made.
		if(header == null) {
			return ;
		}
		else {
			
			// The event is keyed by the sender's IP address from the header. cf is filled only by
			// branches that pass it to startParsing; the others leave it empty.
			fot = new CisFaultOrConfigChange(header.getIpAddr());
			     
			cf = new CisFaultStruct();
			
			// The node id is derived from the transaction id, and the fault struct carries the
			// same id so that parsed faults belong to the same node as the event.
			fot.setCisId(RenratorUtil.getCisIdForTransaction(header.getTransId()));
     
            cf.setCisId(fot.getCisId());
			
			// Only lastCmd 0 reaches the command-type switch. Any other value is logged and leaves
			// isChange false, so the message is dropped.
			int cmd = header.getLastCmd();
			switch (cmd) {
			case 0:
				int cmdType = header.getCmdType();
				
				switch (cmdType) {
				// For type 28, the TLV body is parsed into the cached system config, and the
				// config itself is the event value. A missing config breaks out of the inner
				// switch before the type and unique id are set, so no event is sent.
				case 28: {
					
					CisLogManager.info("Got Header Node Uptime");
					
					int cisIpAddr = header.getIpAddr();
					CisSysConfig cisConfig = null;
					try {
						cisConfig = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);
						
						if(cisConfig == null) {
							break;
						}
						
						// saving config for Node Uptime for .config generation
						fot.setValue(cisConfig);

                        fot.setTransactionId(header.getTransId());
								
                        // call cis tlv parsing
                        if (body != null) {
                        	status = true;
                        	int length = header.getLength();
                        	

                            // The parser belongs to the cached config, so every message for the
                            // same node reuses one parser instance. That is why length and buffer
                            // are loaded only while the lock is held.
                            cisTlvParser = cisConfig.getTp();

                            //  acquire parsing lock as parsing should be
                            // done in sequential order
                            synchronized (cisConfig.getMyParserLock()) {
                                 // setLength and setBb must both come before startParsing.
                                 // Otherwise a concurrent message for the same node could swap the
                                 // buffer between the calls and the parse would read the wrong
                                 // body.
                                 cisTlvParser.setLength(length);
                                 cisTlvParser.setBb(new BytesBuffer(body.getBytes()));

                                 // faults are filled in cis config
                                 if (!cisTlvParser.startParsing(null, null)) {
                                	 CisLogManager.severe("cis tlv parsing failed for uptime refresh");
                                	 status = false;
                                 }
                            }
                            cisResult = new CisResult(status, "", null);
                            fot.setResponse(cisResult);
						}
						

					} catch (Exception e) {
						// The exception is only logged. The event still gets type 19 and is
						// forwarded, possibly without a response if the failure came before one
						// was set.
						CisLogManager.error(e);
					}
					
                    fot.setCUniqueId(cisIpAddr);
                    fot.setType(19);
                    isChange = true;
					
					
					break;
				}
				// For type 11, the body is parsed into the cached diagnostics object inside a
				// database transaction. The diagnostics object is the event value and the config
				// is the second value. Only a missing diagnostics object stops the event; a null
				// config is forwarded as the second value.
				case 11: {
					

					CisLogManager.info("Got Header Cis Statss");
					
					int cisIpAddr = header.getIpAddr();
					
					CisSysDiagnostics csd = null;
					CisSysConfig cisConfig = null;

					try {
						
						csd = CisDataCollection.getCisSysDiagnostics(cisIpAddr);
						cisConfig = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);
						
						if(csd == null) {
							break;
						}
						
						// All Cis Status is saved in the Diagnostics Object
						fot.setValue(csd);
						
						// save the cis config as well
						fot.setSecondValue(cisConfig);

                        fot.setTransactionId(header.getTransId());
								
                        // call cis tlv parsing
                        if (body != null) {
                        	status = true;
                        	int length = header.getLength();
                        	

                            cisTlvParser = csd.getTp();

                            //  acquire parsing lock as parsing should be
                            // done in sequential order
                            synchronized (csd.getMyParserLock()) {
                                 cisTlvParser.setLength(length);
                                 cisTlvParser.setBb(new BytesBuffer(body.getBytes()));

                                 // The transaction is opened while the parser lock is held, so
                                 // parse-time writes for one node are never interleaved with
                                 // another message's writes for the same node.
                                 dbCon = DbConnectionMgr.beginDbTransaction();
                                 // no database connection is passed to the parser for error code 86
                                 Connection parseCon = dbCon;
                                 // For error code 86, the parser gets no connection, but the
                                 // transaction opened above is still ended normally after the
                                 // parse.
                                 if (header.getErrorCode() == 86) {
                                	 parseCon = null;
                                 }
                                 if (!cisTlvParser.startParsing(null, parseCon)) {
                                	 CisLogManager.severe("cis tlv parsing failed for uptime refresh");
                                	 status = false;
                                 }
                                 // The transaction is ended with code 1 once parsing returns,
                                 // whatever startParsing reported. Only an exception takes the
                                 // path that ends it with code 2.
                                 DbConnectionMgr.endDbTransaction(dbCon, 1);
                            }
                            cisResult = new CisResult(status, "", null);
                            fot.setResponse(cisResult);
						}
						

					} catch (Exception e) {
						// dbCon is non-null here only if beginDbTransaction succeeded. In that
						// case the catch ends the transaction with code 2, and any error from that
						// call is only logged.
						CisLogManager.error(e);
						try {
							if (dbCon != null) {
								DbConnectionMgr.endDbTransaction(dbCon, 2);
							}
						} catch (Exception e2) {
							CisLogManager.error(e2);
						}
					}
					
                    fot.setCUniqueId(cisIpAddr);
                    fot.setType(35);
                    isChange = true;
					
					break;
				}
				
				// For type 13, both the config and the diagnostics object must be cached, or the
				// branch breaks before isChange is set. The parser comes from the diagnostics
				// object, and the faults it collects go into cf.
				case 13: {
					
					int cisIpAddr = header.getIpAddr();
					
					CisSysDiagnostics csd = null;
					CisSysConfig cisConfig = null;

					try {
						
						csd = CisDataCollection.getCisSysDiagnostics(cisIpAddr);
						cisConfig = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);
						
						if(cisConfig == null) {
							break;
						}
						
						fot.setTransactionId(header.getTransId());
						
						if(csd == null) {
							break;
						}

                        fot.setTransactionId(header.getTransId());
								
                        // call cis tlv parsing
                        if (body != null) {
                        	status = true;
                        	int length = header.getLength();

                            cisTlvParser = csd.getTp();

                            //  acquire parsing lock as parsing should be
                            // done in sequential order
                            synchronized (csd.getMyParserLock()) {
                                 cisTlvParser.setLength(length);
                                 cisTlvParser.setBb(new BytesBuffer(body.getBytes()));

                                 // Unlike the config-only branches, this parse fills cf. The event
                                 // value then becomes cf.getValue() rather than a cached object.
                                 if (!cisTlvParser.startParsing(cf, null)) {
                                	 CisLogManager.severe("cis tlv parsing failed for uptime refresh");
                                	 status = false;
                                 }
                            }
                            fot.setValue(cf.getValue());
                            cisResult = new CisResult(status, "", null);
                            fot.setResponse(cisResult);
						} else {
							// With no body, the header's data field is treated as an IPv4 address.
							// The event value is its text form produced by RenratorIpAddress.
							fot.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
						}

					} catch (Exception e) {
						// Here an exception is reported to the receiver rather than logged. The
						// response carries the current status together with the wrapped
						// CisException, and the event is still forwarded with type 52.
						cisResult = new CisResult(status, "", new CisException(e.getMessage(), e));
						fot.setResponse(cisResult);
					}
					
                    fot.setCUniqueId(cisIpAddr);
                    fot.setType(52);
                    isChange = true;
					
					break;
				}
				
				// Type 14 follows the same steps as type 13 (lookup, parse into cf, IP-string
				// fallback without a body) and differs only in sending event type 53.
				case 14: {
					
					int cisIpAddr = header.getIpAddr();
					
					CisSysDiagnostics csd = null;
					CisSysConfig cisConfig = null;

					try {
						
						csd = CisDataCollection.getCisSysDiagnostics(cisIpAddr);
						cisConfig = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);
						
						if(cisConfig == null) {
							break;
						}
						
						fot.setTransactionId(header.getTransId());
						
						if(csd == null) {
							break;
						}

                        fot.setTransactionId(header.getTransId());
								
                        // call cis tlv parsing
                        if (body != null) {
                        	status = true;
                        	int length = header.getLength();

                            cisTlvParser = csd.getTp();

                            //  acquire parsing lock as parsing should be
                            // done in sequential order
                            synchronized (csd.getMyParserLock()) {
                                 cisTlvParser.setLength(length);
                                 cisTlvParser.setBb(new BytesBuffer(body.getBytes()));

                                 if (!cisTlvParser.startParsing(cf, null)) {
                                	 CisLogManager.severe("cis tlv parsing failed for uptime refresh");
                                	 status = false;
                                 }
                            }
                            fot.setValue(cf.getValue());
                            cisResult = new CisResult(status, "", null);
                            fot.setResponse(cisResult);
						} else {
							fot.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
						}

					} catch (Exception e) {
						cisResult = new CisResult(status, "", new CisException(e.getMessage(), e));
						fot.setResponse(cisResult);
					}
					
                    fot.setCUniqueId(cisIpAddr);
                    fot.setType(53);
                    isChange = true;
					
					break;
				}
				
				// For type 81, the new NMS address from the header's data field is stored as the
				// second value before the cache lookup. The cached config becomes the value, and
				// the event is sent with type 32.
				case 81: {
					
					CisLogManager.info("Got Cis to Cis Nms IP Changed");
					
					int cisIpAddr = header.getIpAddr();
					int nmsIpAddress = header.getData();
					header.getGeneric();
					
					// set the nms ip address
					fot.setSecondValue(nmsIpAddress);
					
					
					
					CisSysConfig cisConfig = null;
					try {
						cisConfig = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);
						
						if(cisConfig == null) {
							break;
						}
						
						// saving config for Node Uptime for .config generation
						fot.setValue(cisConfig);

                        fot.setTransactionId(header.getTransId());
								
                        // call cis tlv parsing
                        if (body != null) {
                        	status = true;
                        	int length = header.getLength();
                        	

                            cisTlvParser = cisConfig.getTp();

                            //  acquire parsing lock as parsing should be
                            // done in sequential order
                            synchronized (cisConfig.getMyParserLock()) {
                                 cisTlvParser.setLength(length);
                                 cisTlvParser.setBb(new BytesBuffer(body.getBytes()));

                                 // faults are filled in cis config
                                 if (!cisTlvParser.startParsing(null, null)) {
                                	 CisLogManager.severe("cis tlv parsing failed for cis2cis up refresh");
                                	 status = false;
                                 }
                            }
                            cisResult = new CisResult(status, "", null);
                            fot.setResponse(cisResult);
						}
						

					} catch (Exception e) {
						CisLogManager.error(e);
					}
					
                    fot.setCUniqueId(cisIpAddr);
                    fot.setType(32);
                    isChange = true;
					
					
					break;
				}
				
				// For type 49, no cache lookup or parsing is done. The event is always forwarded
				// as type 55 with a successful result and the current time in milliseconds.
				case 49: {
					int cisIpAddr = header.getIpAddr();
					fot.setCUniqueId(cisIpAddr);
					fot.setType(55);
					isChange = true;
					cisResult=new CisResult(true,"",null);
					fot.setResponse(cisResult);
		            fot.setTransactionId(header.getTransId());
		            fot.setTime(Calendar.getInstance().getTimeInMillis());
					CisLogManager.info("manual sync needed received with ip addr " + cisIpAddr);
					break;
				}
				
				// Types 129, 130 and 150 share one shape: parse the body with the config's parser
				// into cf, then send the config as value and cf as second value. Only the event
				// type differs: 57, 58 or 69.
				case 129: {
					
					CisLogManager.info("EVENT HEADER_CMD_TYPE_CIS_MESH_UP RECEIVED");
					

					int cmdCode = 57;
					

					int cisIpAddr = header.getIpAddr();

					CisSysConfig config = null;
					try {
						CisDataCollection.getCisSysDiagnostics(cisIpAddr);
						config = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);

						if(config == null) {
							break;
						}

						fot.setTransactionId(header.getTransId());
						if (body != null) {
							status = true;

							// call cis tlv parsing
							int length = header.getLength();

							cisTlvParser = config.getTp();

							// parse the bytes received
							synchronized (config.getMyParserLock()) {
								cisTlvParser.setLength(length);
								cisTlvParser.setBb(new BytesBuffer(body.getBytes()));

								// A parse failure is recorded only in status. The config and the
								// partly filled cf are still attached to the event.
								if (!cisTlvParser.startParsing(cf, null)) {
									CisLogManager.severe("ctrl tlv parsing failed for uptime refresh");
									status = false;

								}

							}

							// fault processing
							fot.setValue(config);
							fot.setSecondValue(cf);
							cisResult = new CisResult(status, "", null);
							fot.setResponse(cisResult);
						} else {
							// for inter cis fault
							fot.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
						}
						
					} catch (Exception e) {
						cisResult = new CisResult(status, "", new CisException(e.getMessage(), e));
						fot.setResponse(cisResult);
					}
					
					fot.setCUniqueId(cisIpAddr);
					fot.setType(cmdCode);
					isChange = true;

					
					break;
				}
				// Same handling as type 129, sending event type 58.
				case 130: {
					CisLogManager.info("EVENT HEADER_CMD_TYPE_CIS_MESH_DOWN RECEIVED");
					

					int cmdCode = 58;

					int cisIpAddr = header.getIpAddr();

					CisSysConfig config = null;
					try {
						CisDataCollection.getCisSysDiagnostics(cisIpAddr);
						config = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);

						if(config == null) {
							break;
						}

						
						fot.setTransactionId(header.getTransId());
						if (body != null) {
							status = true;

							// call cis tlv parsing
							int length = header.getLength();
							 
							cisTlvParser = config.getTp();

							// parse the bytes received
							synchronized (config.getMyParserLock()) {
								cisTlvParser.setLength(length);
								cisTlvParser.setBb(new BytesBuffer(body.getBytes()));

								if (!cisTlvParser.startParsing(cf, null)) {
									CisLogManager.severe("ctrl tlv parsing failed for uptime refresh");
									status = false;
								}

							}

							// fault processing
							fot.setValue(config);
							fot.setSecondValue(cf);
							cisResult = new CisResult(status, "", null);
							fot.setResponse(cisResult);
						} else {
							fot.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
						}

						
					} catch (Exception e) {
						cisResult = new CisResult(status, "", new CisException(e.getMessage(), e));
						fot.setResponse(cisResult);
					}
					
					
					fot.setCUniqueId(cisIpAddr);
					fot.setType(cmdCode);
					isChange = true;

					break;
					
				}
				
				// Same handling as type 129, sending event type 69.
				case 150: {
					CisLogManager.info("EVENT HEADER_CMD_TYPE_CIS_MESH_INFO RECEIVED");
					

					int cmdCode = 69;

					int cisIpAddr = header.getIpAddr();

					CisSysConfig config = null;
					try {
						CisDataCollection.getCisSysDiagnostics(cisIpAddr);
						config = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);

						if(config == null) {
							break;
						}

						fot.setTransactionId(header.getTransId());
						if (body != null) {
							status = true;

							// call cis tlv parsing
							int length = header.getLength();
							 
							cisTlvParser = config.getTp();

							// parse the bytes received
							synchronized (config.getMyParserLock()) {
								cisTlvParser.setLength(length);
								cisTlvParser.setBb(new BytesBuffer(body.getBytes()));

								if (!cisTlvParser.startParsing(cf, null)) {
									CisLogManager.severe("ctrl tlv parsing failed for uptime refresh");
									status = false;
								}

							}

							// fault processing
							fot.setValue(config);
							fot.setSecondValue(cf);
							cisResult = new CisResult(status, "", null);
							fot.setResponse(cisResult);
						} else {
							fot.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
						}

					} catch (Exception e) {
						cisResult = new CisResult(status, "", new CisException(e.getMessage(), e));
						fot.setResponse(cisResult);
					}
					
					fot.setCUniqueId(cisIpAddr);
					fot.setType(cmdCode);
					isChange = true;

					break;
				}
				
				// Types 131 to 135 set their event type first and then delegate to
				// handleCisNodeEvent. When the helper returns false, isChange stays false and the
				// typed event is discarded.
				case 131 : {
					CisLogManager.info("EVENT HEADER_CMD_TYPE_CIS_STATIC_NODE_UP RECEIVED");
					fot.setType(59);
					isChange = handleCisNodeEvent(fot, header, body);
					break;
				}
				case 132 : {
					CisLogManager.info("EVENT HEADER_CMD_TYPE_CIS_STATIC_NODE_DOWN RECEIVED");
					fot.setType(60);
					isChange = handleCisNodeEvent(fot, header, body);
					break;
				}
				case 133: {
					CisLogManager.info("EVENT HEADER_CMD_TYPE_CIS_MOBILE_NODE_UP RECEIVED");
					fot.setType(61);
					isChange = handleCisNodeEvent(fot, header, body);
					break;
				}
				case 134: {
					CisLogManager.info("EVENT HEADER_CMD_TYPE_CIS_MOBILE_NODE_DOWN RECEIVED");
					fot.setType(62);
					isChange = handleCisNodeEvent(fot, header, body);
					break;
				}
				case 135: {
					CisLogManager.info("EVENT HEADER_CMD_TYPE_CIS_MOBILE_NODE_ROAM RECEIVED");
					fot.setType(63);
					isChange = handleCisNodeEvent(fot, header, body);
					break;
				}

				// For type 153, a file arriving in chunks is assembled into the config's byte
				// buffer. The buffer is allocated once, with the total size taken from the
				// header's generic field, and is reused for the later chunks.
				case 153: {
					CisLogManager.info("EVENT HEADER_CMD_TYPE_CIS_CONFIG_FILE_TRANSFER RECEIVED");
					int cisIpAddr = header.getIpAddr();
					CisSysConfig config = null;
					try {
						config = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);
						if (body != null) {
							byte[] temp = config.getCfd();
							if (temp == null)
								temp = new byte[header.getGeneric()];

							// Chunk placement comes from the header: data is the byte offset and
							// length is the chunk size. For example, a 1000-byte file sent as 400,
							// 400 and 200 bytes uses offsets 0, 400 and 800.
							int length = header.getLength();
							int offset = header.getData();
							
							// A zero-length chunk copies nothing, and a freshly allocated buffer
							// is not stored on the config in that case.
							if (length > 0) {
								// If offset plus length exceeds the buffer or the body, arraycopy
								// throws. The catch below only logs it, and the chunk is lost.
								System.arraycopy(body.getBytes(), 0, temp, offset,
										length);
								config.setCfd(temp);
							}
						}
					} catch (Exception e) {
						Debug.error(e);
					}
					// Chunk assembly never produces an event. The receiver learns of the file only
					// through the buffer kept on the config.
					isChange = false;
					break;
				}
				// For type 138, the body is parsed with the connection used for faults, so its
				// results go to the config, to cf and to the database. Even so, no event is
				// forwarded, and the event type is never set.
				case 138: {
					CisLogManager.info("EVENT HEADER_CMD_TYPE_FMC_NODES_UPGRADE_PROGRESS RECEIVED");
					int cisIpAddr = header.getIpAddr();
					CisSysConfig config = null;
					try {
						config = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);
						if(config == null) {
							break;
						}

						if (body != null) {
							status = true;
							int length = header.getLength();
							
							cisTlvParser = config.getTp();
							synchronized (config.getMyParserLock()) {
								cisTlvParser.setLength(length);
								cisTlvParser.setBb(new BytesBuffer(body.getBytes()));

								if (!cisTlvParser.startParsing(cf, DbConnectionMgr.getDbConnectionForFaults())) {
									CisLogManager.severe("FMC NODES UPGRADE STATUS");									
									status = false;
								}
							}
							fot.setValue(config);
							fot.setSecondValue(cf);
							cisResult = new CisResult(status, "", null);
							fot.setResponse(cisResult);
						} else {
							fot.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
						}						
					} catch (Exception e) {
						Debug.error(e);
					}
					isChange = false;
					break;
				}
				// Event-log updates are delegated to handleFmcEventLogUpdateEvent with type 65.
				// Its return value alone decides whether the event is forwarded.
				case 143: {
					CisLogManager.info("EVENT HEADER_CMD_TYPE_FMC_EVENT_STATUS RECEIVED");
					fot.setType(65);
					isChange = handleFmcEventLogUpdateEvent(fot, header, body);
					break;
				}
				// For type 152, the body is parsed into the config, and the backup record on the
				// config then decides the result. A record status of 1 after a successful parse
				// counts as success; anything else is a failure, and the value becomes the
				// header's IP string.
				case 152:{
					
					CisLogManager.info("EVENT HEADER_CMD_TYPE_CIS_BACKUP_STATUS RECEIVED");
					
					int cisIpAddr = header.getIpAddr();
					CisSysConfig cisSysConfig = null;
					
					try {
						cisSysConfig = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);
						
						if(cisSysConfig == null) {
							break;
						}

						fot.setValue(cisSysConfig);
						fot.setTransactionId(header.getTransId());
						
						if(body != null) {
							
							status = true;
							
							int length = header.getLength();
							
							cisTlvParser = cisSysConfig.getTp();
							
							synchronized (cisSysConfig.getMyParserLock()) {
								cisTlvParser.setLength(length);
								cisTlvParser.setBb(new BytesBuffer(body.getBytes()));

								if (!cisTlvParser.startParsing(cf, null)) {
									CisLogManager.severe("cis tlv parsing failed for uptime refresh");
									status = false;
								}
							}
							// The backup record is read only after the parse, so its status
							// reflects what this message just wrote.
							CisBackupRestoreConfig cisBackup = cisSysConfig.getCisBRConfig();
							if(status == true && cisBackup.getStatus() == 1){
								status = true;
								if(cisBackup.getStatus()!= 2)
									status = true;					
								
							}
							else {
								fot.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
								status = false;
							}
							cisResult = new CisResult(status, "", null);
							fot.setResponse(cisResult);
							// The first response is replaced by a second result with transaction
							// id 214748 and type 71. The value of that result is the backup status
							// code, so the receiver sees the raw code, not only the boolean.
							cisResult = new CisResult();
							fot.setTransactionId(214748);
							fot.setType(71);
							cisResult.setReturnStatus(status);
							cisResult.setValue(cisBackup.getStatus());
							fot.setResponse(cisResult);
						}
					}
					catch (Exception e) {
						CisLogManager.error(e);
					}
					// isChange is set even when the body is null. In that case the event carries
					// the config as value but has no response or type set in this branch.
					isChange = true;
					break;
				}
				// For type 151, no body is parsed. The header's generic field is the restore
				// status, and only 1 counts as success.
				case 151:{
					CisLogManager.info("EVENT HEADER_CMD_TYPE_CIS_RESTORE_STATUS RECEIVED");
					
					int cisIpAddr = header.getIpAddr();
					CisSysConfig cisSysConfig = null;
					
					try {
						cisSysConfig = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);
						cisResult = new CisResult();
						fot.setTransactionId(214748);
						fot.setType(70);
						int val = header.getGeneric();
						if(val == 1){
							status = true;
						}
						else {
							fot.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
							status = false;
						}
						cisResult.setReturnStatus(status);
						// The status from the header is written into the cached backup/restore
						// record, so later readers of the config see it. The same record value is
						// then returned as the result value with type 70.
						CisBackupRestoreConfig cisBR = cisSysConfig.getCisBRConfig();
						
						cisBR.setStatus(val);
						cisResult.setValue(cisBR.getStatus());
						fot.setResponse(cisResult);
						
					} catch (Exception e) {
						Debug.error(e);
					}
					
					isChange = true;
					break;
				}
				// Unknown command types are logged and dropped without an event.
				default: {
					CisLogManager.info("Cmd type is " +cmdType + " don't know what to do");
					isChange = false;
					break;
				}
				}
			
				
				break;
			default:
				CisLogManager.info("Cmd type is " + header.getCmdType()
						+ " don't know what to do");
				isChange = false;

			}
			
			// send the inform to interested listeners 
			if( isChange == true) {
				if (CisDataCollection.isICisTlvCallbackInterface()) {
					CisDataCollection.cisEventReceived(fot);
				} else {
					CisLogManager.severe("No call back registration from MRM");
				}
			}
		}
		
	}

	/**
	 * Transport errors are ignored here, and any messages still in progress are unaffected.
	 */
	@Override
	public void connectionException(FtConnection paramFtConnection,
			Exception paramException) {

	}

	/**
	 * Closing the connection clears no cached state and does nothing else.
	 */
	@Override
	public void connectionClosed(FtConnection paramFtConnection) {

	}
	/**
	 * Shared handler for the static and mobile node up, down and roam events. The caller has
	 * already set the type. Returns false only when the event is dropped for a missing view or
	 * config, and true otherwise, including after a failed parse or an exception.
	 */
	private boolean handleCisNodeEvent(CisFaultOrConfigChange cisEvt, FtMsgHeader header, FtMsgBody body) {
		boolean status = false;
	    CisFaultStruct cf = new CisFaultStruct();
	    CisTlvParser cisTlvParser = null;
	    CisResult cisResult = null;
		int cisIpAddr = header.getIpAddr();
		try {

			int meshIpAddr = header.getData();
			int nmsId		= header.getGeneric();
			
			// The event is dropped only when neither the mesh view for the header's data address
			// nor the node for the generic-field id exists. If either one is present, processing
			// continues.
			CisMobilityViewCollection cisMvc = CisMobilityViewCollection.getInstance();
			
			// drop the event, if mesh view doesn't exists.
			if(cisMvc.isMeshViewExists(meshIpAddr) == false && 
											cisMvc.isNodePresent(nmsId) == false) {
				CisLogManager.info("FMC Mesh View/Mobility View doesn't exists! Dropping the event " +
						cisEvt.toString());
				return false;
			}
			
			CisSysConfig config = null;
			config = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);

			// A missing config drops the event as well. The drop is logged with the event text,
			// and the caller does not forward it.
			if(config == null) {
				CisLogManager.info("FMC Config doesn't exists! Dropping the event " +
						cisEvt.toString());
				return false;
			}

			cisEvt.setTransactionId(header.getTransId());
			// This helper uses its own fault struct, not the one built in messageReceived, so cf
			// here holds only the faults of this message.
			if (body != null) {
				status = true;

				// call cis tlv parsing
				int length = header.getLength();
				
				cisTlvParser = config.getTp();

				// parse the bytes received
				synchronized (config.getMyParserLock()) {
					cisTlvParser.setLength(length);
					cisTlvParser.setBb(new BytesBuffer(body.getBytes()));

					if (!cisTlvParser.startParsing(cf, null)) {
						CisLogManager.severe("CIS_RAT_FOOT_PRINT Tlv parse failed");
						status = false;
					}

				}

				// fault processing
				cisEvt.setValue(config);
				cisEvt.setSecondValue(cf);
				cisResult = new CisResult(status, "", null);
				cisEvt.setResponse(cisResult);
			} else {
				// Without a body, the header's data field is taken as the node's IPv4 address, and
				// its text form becomes the value.
				int nodeIpAddr = header.getData();
				cisEvt.setValue(RenratorIpAddress.getIpAddressString(nodeIpAddr));
			}
		} catch (Exception e) {
			// An exception is reported in the response along with the status reached so far. The
			// method still returns true, so the caller forwards the event.
			cisResult = new CisResult(status, "", new CisException(e.getMessage(), e));
			cisEvt.setResponse(cisResult);
		}

		cisEvt.setCUniqueId(cisIpAddr);
		
		return true;
	}
	/**
	 * Same shape as handleCisNodeEvent, but with no mesh view or node check. The parse also gets
	 * the connection used for faults, so parsed faults can be written to the database. It returns
	 * false only when the config is not cached.
	 */
	private boolean handleCisRatEvent(CisFaultOrConfigChange cisEvt, FtMsgHeader header, FtMsgBody body) {
		boolean status = false;
	    CisFaultStruct cf = new CisFaultStruct();
	    CisTlvParser cisTlvParser = null;
	    CisResult cisResult = null;
	    
		int cisIpAddr = header.getIpAddr();
		try {

			header.getData();
			header.getGeneric();
			
			CisSysConfig config = null;
			config = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);
			if(config == null) {
				return false;
			}

			cisEvt.setTransactionId(header.getTransId());
			if (body != null) {
				status = true;

				// call cis tlv parsing
				int length = header.getLength();
				
				cisTlvParser = config.getTp();

				// parse the bytes received
				synchronized (config.getMyParserLock()) {
					cisTlvParser.setLength(length);
					cisTlvParser.setBb(new BytesBuffer(body.getBytes()));

					// startParsing receives both cf and a database connection here, unlike the
					// node-event path, which passes no connection.
					if (!cisTlvParser.startParsing(cf, DbConnectionMgr.getDbConnectionForFaults())) {
						CisLogManager.severe("RAT_Update");
						status = false;
					}

				}

				// fault processing
				cisEvt.setValue(config);
				cisEvt.setSecondValue(cf);
				cisResult = new CisResult(status, "", null);
				cisEvt.setResponse(cisResult);
			} else {
				// for inter cis fault
				cisEvt.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
			}
		} catch (Exception e) {
			cisResult = new CisResult(status, "", new CisException(e.getMessage(), e));
			cisEvt.setResponse(cisResult);
		}

		cisEvt.setCUniqueId(cisIpAddr);
		
		return true;
	}
	
	/**
	 * Handles event-log status updates. It looks up the config, parses with the fault connection
	 * into a fresh fault struct, and attaches the config and faults to the event. It returns false
	 * only when the config is missing, and true otherwise.
	 */
	private boolean handleFmcEventLogUpdateEvent(CisFaultOrConfigChange cisEvt, FtMsgHeader header, FtMsgBody body) {
		boolean status = false;
	    CisFaultStruct cf = new CisFaultStruct();
	    CisTlvParser cisTlvParser = null;
	    CisResult cisResult = null;
	    
		int cisIpAddr = header.getIpAddr();
		try {

			header.getData();
			header.getGeneric();
			
			CisSysConfig config = null;
			config = CisDataCollection.getCisSysConfigFromCache(cisIpAddr);
			if(config == null) {
				return false;
			}

			cisEvt.setTransactionId(header.getTransId());
			if (body != null) {
				status = true;

				// call cis tlv parsing
				int length = header.getLength();
				
				cisTlvParser = config.getTp();

				// parse the bytes received
				synchronized (config.getMyParserLock()) {
					cisTlvParser.setLength(length);
					cisTlvParser.setBb(new BytesBuffer(body.getBytes()));

					// A failed parse is logged and reported as a false status. The config and the
					// partly filled faults are still attached below.
					if (!cisTlvParser.startParsing(cf, DbConnectionMgr.getDbConnectionForFaults())) {
						CisLogManager.severe("FMC EVEN LOG UPDATE");
						status = false;
					}

				}

				// fault processing
				cisEvt.setValue(config);
				cisEvt.setSecondValue(cf);
				cisResult = new CisResult(status, "", null);
				cisEvt.setResponse(cisResult);
			} else {
				// for inter cis fault
				cisEvt.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
			}
		} catch (Exception e) {
			cisResult = new CisResult(status, "", new CisException(e.getMessage(), e));
			cisEvt.setResponse(cisResult);
		}

		cisEvt.setCUniqueId(cisIpAddr);
		
		// Returning true tells messageReceived to forward the event, whether the parse succeeded,
		// failed or threw.
		return true;
	}

}
