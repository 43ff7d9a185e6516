/*
 * Receives event messages from access points over the transport connection and, for a header whose
 * last-command value is 0, turns each command type into an ApFaultOrConfigChange that is handed to
 * the callback registered with ApDataCollection. Most cases look up the AP's cached diagnostics or
 * system config by the header's source address, then feed the body bytes to that object's TLV
 * parser while holding its parser lock, and record the parse outcome as the event's response.
 * Upgrade-progress messages are decoded inline and passed to UpgradeManager without being
 * published. Policy events are decoded by constructPolicyAlarm and written to the database.
 * Station association and disassociation events also update per-VAP station lists through
 * handleApStationEvents.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.database.DbApOperations;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.tlv.data.ApCpeInfo;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.ap.tlv.data.FtApCpeList;
import com.renrator.nms.ap.tlv.data.PolicyAlarm;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApExceptionStrings;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.upgrade.UpgradeManager;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.compress.CodeInputUnpacker;
import com.renrator.nms.util.compress.LZWDataCompression;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ApTlvEventListener implements FtConnectionListener, ApExceptionStrings {
	
	private static int dfsCnt = 0;
	private static int eventCnt = 0;
	
	/**
	 * Builds at most one event per message; nothing happens when the header is null, and a case
	 * that breaks out early on a cache miss leaves publishEvent false, so that message produces no
	 * event.
	 */
	public void messageReceived(FtConnection conn, FtMsgHeader header,	FtMsgBody body) {
		
		// Decides the final dispatch; set only by cases that got past their cache lookup, except
		// the upgrade-progress case, which clears it.
		boolean publishEvent = false;
		// result of TLV parsing, reported in the response
		boolean parseOk = true;
		
		ApLogManager.info(("FtApTlvEventListener::messageReceived"
				+ ": from host " + conn.getHost()));
	
		if (header != null) {
			// A fresh event object per message is keyed by the source address; the serial number
			// starts as that address and most cases set it again later.
			ApFaultOrConfigChange apFltChgObj = new ApFaultOrConfigChange(header.getIpAddr());
			apFltChgObj.setSrcSerialNo(header.getIpAddr());
			
			// Shared parse target for fault, radar, station and captive-portal cases; the parser
			// fills it when it is passed as the first argument of startParsing.
			ApFaultStruct fltObj=new ApFaultStruct();
				
			// Only last-command value 0 is dispatched; any other value falls to the outer default
			// and nothing is published.
			switch (header.getLastCmd()) {
			case 0: {
				switch (header.getCmdType()) {
				// Diagnostics refresh (event type 15), the only case that may receive a compressed
				// body and the only one that parses inside a database transaction.
				case 11: {
					Connection con = null;

					try {
						int srcIpAddr = header.getIpAddr();

						ApSysDiagnostics diag = ApDataCollection.getApSysDiagnostics(srcIpAddr);
						
						ApSysConfig apSysCfg = ApDataCollection.getApSysConfigFromCache(srcIpAddr);
						
						// This break leaves the inner switch, so a device without cached
						// diagnostics is ignored and no event goes out.
						if (diag == null) {
							break;
						}
						

						apFltChgObj.setValue(diag);
						apFltChgObj.setSrcSerialNo(srcIpAddr);
						apFltChgObj.setType(15);
						apFltChgObj.setTransactionId(header.getTransId());
						
						// With no body, the event is still published but carries no response.
						if (body != null) {
							try {
								parseOk = true;
								byte[] tlvbuf;
								int hLen = header.getLength();
								byte[] talVBuf2 = body.getBytes();

								// generic equal to the length marks an LZW-compressed body
								if (header.getGeneric() == hLen) {
									try {
										// The expanded output goes into a fixed 64000-byte buffer,
										// and the count returned by Expand becomes both the copy
										// length and the length given to the parser.
										byte[] talVBuf1 = new byte[64000];

										int estLen = LZWDataCompression
												.Expand(
														new CodeInputUnpacker(
																talVBuf2),
																talVBuf1);
										tlvbuf = new byte[estLen];
										System.arraycopy(talVBuf1, 0, tlvbuf, 0,
												estLen);
										hLen = estLen;
									} catch (Exception e) {
										ApLogManager.error(e);
										throw new ApException(e.getMessage(), e);
									}
								} 
								else {
									// An uncompressed body must hold at least the declared length;
									// for example, a header length of 120 with a 100-byte body
									// throws here, and the catch below sends a response whose
									// parseOk is still true but which carries the exception.
									if (hLen < 0 || talVBuf2 == null
											|| hLen > talVBuf2.length) {
										throw new ApException(
												"AP Tlv length invalid: " + hLen);
									}
									tlvbuf = new byte[hLen];
									System.arraycopy(talVBuf2, 0, tlvbuf, 0,
											hLen);
								}
								// The parser belongs to the diagnostics object and is reused, so
								// its length, buffer and config are set and consumed under one
								// lock; otherwise another message for the same AP could replace
								// the buffer mid-parse.
								ApTlvParser tp = diag.getTp();
								synchronized (diag.getMyParserLock()) {
									tp.setLength(hLen);
									tp.setBb(new BytesBuffer(tlvbuf));
									tp.setApSc(apSysCfg);

									// The transaction is committed with code 1 on success and con
									// is then cleared, so the catch blocks only end an uncommitted
									// transaction, with code 2.
									con = DbConnectionMgr.beginDbTransaction();
									Connection parseCon = con;
									
									// error code 126: parse without a database connection
									if(header.getErrorCode()==0x7E) { //126
										// Only the parser loses the connection here; the
										// transaction is still opened and later ended.
										parseCon=null;
									} 

									boolean ret = tp.startParsing(null,
											parseCon);

									// Throwing on failure sends control to the catch, which ends
									// the transaction with code 2 and attaches the exception to a
									// response with parseOk false.
									if (ret == false) {
										parseOk = false;
										throw new ApException(
												"AP Tlv parsing fail");
									}
									DbConnectionMgr.endDbTransaction(con,
											1);
									con = null;
								}
								apFltChgObj
										.setResponse(new ApResult(parseOk, "", null));
								
							} catch (Exception e) {
								try {
									if (con != null) {
										DbConnectionMgr.endDbTransaction(con, 2);
									}
								} catch (Exception e1) {
									ApLogManager.error(e1);
								}
								apFltChgObj
										.setResponse(new ApResult(parseOk, "", new ApException(
												e.getMessage(), e)));
							}
						}
						// Reached whether parsing succeeded or failed, because the outcome already
						// sits in the response.
						publishEvent = true;
					} 
					catch (Exception e) {
						ApLogManager.error(e);
						
						try{
							if(con!=null) {
								DbConnectionMgr.endDbTransaction(con, 2);
							}
						}
						catch(Exception e1){
							ApLogManager.error(e1);
						}					
					}
					break;
				}
				// Fault event (event type 11): parsed into fltObj with no database connection, and
				// the filled fltObj is attached as the second value.
				case 12: {
					
					int srcIpAddr = header.getIpAddr();
					
					ApSysDiagnostics diag = ApDataCollection.getApSysDiagnostics(srcIpAddr);
					

					if (diag == null) {
						break;
					}
					
					apFltChgObj.setValue(diag);
					apFltChgObj.setSrcSerialNo(srcIpAddr); 
					apFltChgObj.setType(11);
					apFltChgObj.setTransactionId(header.getTransId());
					
					if (body != null) {
						try {
							parseOk = true;
							int hLen = header.getLength();
							byte[] tlvbuf = body.getBytes();
							ApTlvParser tp = diag.getTp();
							
							synchronized (diag.getMyParserLock()) {
								tp.setLength(hLen);
								tp.setBb(new BytesBuffer(tlvbuf));
								boolean ret = tp.startParsing(fltObj, null);
								
								// Unlike case 11, a failed parse is only logged, so the response
								// reports false without an exception.
								if (ret == false) {
									parseOk = false;
									ApLogManager
											.severe("tlv parsing failed for faults");
								}
							}
							apFltChgObj
									.setResponse(new ApResult(parseOk, "", null));
						} catch (Exception e) {
							apFltChgObj
									.setResponse(new ApResult(parseOk, "", new ApException(
											e.getMessage(), e)));
						}
					}
					// Attached even when the body is null, in which case fltObj holds only its
					// initial state.
					apFltChgObj.setSecondValue(fltObj);
					publishEvent = true;
					break;
				}
				// Uptime notification (event type 16), parsed by the cached system config's parser
				// with no fault object or connection.
				case 28: {
					ApLogManager.info("Got Header Node Uptime");
					int srcIpAddr = header.getIpAddr();
					System.out.println("AP UPTIME RECEIVED: "+new Date()+" "+RenratorIpAddress.getIpAddressString(srcIpAddr));
					ApSysConfig apSysCfg = null;

					try {
						apSysCfg = ApDataCollection
								.getApSysConfigFromCache(srcIpAddr);
						if (apSysCfg == null) {
							break;
						}
						
						apFltChgObj.setValue(apSysCfg);
						apFltChgObj.setTransactionId(header.getTransId());

						if (body != null) {
							parseOk = true;
							int hLen = header.getLength();

							ApTlvParser tp = apSysCfg.getTp();
							synchronized (apSysCfg.getMyParserLock()) {

								tp.setLength(hLen);
								tp.setBb(new BytesBuffer(body.getBytes()));
								boolean ret = tp.startParsing(null, null);

								if (ret == false) {
									parseOk = false;
									ApLogManager
											.severe("ap tlv parsing failed for uptime refresh");
								}
							}
							apFltChgObj
									.setResponse(new ApResult(parseOk, "", null));
						}
					} catch (Exception e) {
						ApLogManager.error(e);
					}
					
					apFltChgObj.setSrcSerialNo(srcIpAddr);
					apFltChgObj.setType(16);
					publishEvent = true;
					break;
				}

				// Radar detection: the diagnostics object is handed to the config's parser before
				// the buffer, and fltObj becomes the event value under the same event type 11 as
				// faults.
				case 35: {
					ApLogManager
							.info("Got HEADER_CMD_TYPE_RADAR_DETECT event");
					int srcIpAddr = header.getIpAddr();
					ApSysConfig apSysCfg = null;

					try {
						ApSysDiagnostics diag = ApDataCollection.getApSysDiagnostics(srcIpAddr);
						apSysCfg = ApDataCollection.getApSysConfigFromCache(srcIpAddr);
						if (apSysCfg == null) {
							break;
						}
						

						apFltChgObj.setTransactionId(header.getTransId());

						if (body != null) {
							parseOk = true;
							int hLen = header.getLength();

							ApTlvParser tp = apSysCfg.getTp();
							synchronized (apSysCfg.getMyParserLock()) {

								tp.setLength(hLen);
								tp.setApSd(diag);
								tp.setBb(new BytesBuffer(body.getBytes()));
								boolean ret = tp.startParsing(fltObj, null);

								if (ret == false) {
									parseOk = false;
									ApLogManager.severe("ap tlv parsing failed for Radar Detect refresh");
								}
							}

							apFltChgObj.setResponse(new ApResult(parseOk, "", null));

						}
					} catch (Exception e) {
						ApLogManager.error(e);
					}
					
					apFltChgObj.setSrcSerialNo(srcIpAddr);
					apFltChgObj.setType(11);
					apFltChgObj.setValue(fltObj);
					publishEvent = true;
					break;
				}
				
				// NMAP notification (event type 20); the value, serial number and type are all set
				// before parsing, so a parse exception still publishes a complete event without a
				// response.
				case 56: {
					int srcIpAddr = header.getIpAddr();
					ApSysConfig apSysCfg = null;
					ApLogManager.info("Got Header NMAP notify");

					try {
						apSysCfg = ApDataCollection
								.getApSysConfigFromCache(srcIpAddr);
						if (apSysCfg == null) {
							break;
						}
						apFltChgObj.setValue(apSysCfg);
						apFltChgObj.setSrcSerialNo(srcIpAddr);
						apFltChgObj.setType(20);
						apFltChgObj.setTransactionId(header.getTransId());

						if (body != null) {
							parseOk = true;
							int hLen = header.getLength();
							ApTlvParser tp = apSysCfg.getTp();

							synchronized (apSysCfg.getMyParserLock()) {

								tp.setLength(hLen);
								tp.setBb(new BytesBuffer(body.getBytes()));
								boolean ret = tp.startParsing(null, null);

								if (ret == false) {
									parseOk = false;
									ApLogManager
											.severe("ap tlv parsing failed for nmap notify");
								}
							}
							
							apFltChgObj
									.setResponse(new ApResult(parseOk, "", null));
						}

					} catch (Exception e) {
						ApLogManager.error(e);
					}
					publishEvent = true;
					break;
				}
				// ACS event (event type 28): parsed like radar detection; the second value is the
				// source address, and the config becomes the value only if nothing in the try
				// threw.
				case 70: {
					ApLogManager
					.info("ACS Event received");
					int srcIpAddr = header.getIpAddr();
					ApSysConfig apSysCfg = null;

					try {
						ApSysDiagnostics diag = ApDataCollection.getApSysDiagnostics(srcIpAddr) ;
						apSysCfg = ApDataCollection.getApSysConfigFromCache(srcIpAddr);
						
						if (apSysCfg == null) { 
							break;
						}
						apFltChgObj.setTransactionId(header.getTransId());

						if (body != null) {
							parseOk = true;
							int hLen = header.getLength();

							ApTlvParser tp = apSysCfg.getTp();
							synchronized (apSysCfg.getMyParserLock()) {

								tp.setLength(hLen);
								tp.setApSd(diag);
								tp.setBb(new BytesBuffer(body.getBytes()));
								boolean ret = tp.startParsing(fltObj, null);

								if (ret == false) {
									parseOk = false;
									ApLogManager.severe("ap tlv parsing failed for Radar Detect refresh");
								}
							}

							apFltChgObj.setResponse(new ApResult(parseOk, "", null));

						}
						
						apFltChgObj.setValue(apSysCfg);
					} catch (Exception e) {
						ApLogManager.error(e);
					}
					
					apFltChgObj.setSrcSerialNo(srcIpAddr);
					apFltChgObj.setType(28);
					apFltChgObj.setSecondValue(srcIpAddr);
					publishEvent = true;
					break;
				}
				
				// CPE disassociation (event type 24): the header's generic field carries the CPE
				// serial number, looked up as a string key in the CPE list after parsing; for
				// example, generic 42 looks up "42", and the second value is null when the list or
				// the entry is missing.
				case 93: {
					ApLogManager
							.info("Got cpe disassociation request");
					
					int srcIpAddr = header.getIpAddr();
					int cpeSno = header.getGeneric();
					ApSysConfig apSysCfg = null;

					try {
						apSysCfg = ApDataCollection.getApSysConfigFromCache(srcIpAddr);
						if (apSysCfg == null) {
							break;
						}
						apFltChgObj.setValue(apSysCfg);
						apFltChgObj.setTransactionId(header.getTransId());

						if (body != null) {
							parseOk = true;
							int hLen = header.getLength();

							ApTlvParser tp = apSysCfg.getTp();
							synchronized (apSysCfg.getMyParserLock()) {

								tp.setLength(hLen);
								tp.setBb(new BytesBuffer(body.getBytes()));
								boolean ret = tp.startParsing(null, null);

								if (ret == false) {
									parseOk = false;
									ApLogManager.severe("ap tlv parsing failed for uptime refresh");
								}
							}
							
							ApCpeInfo cpeInfo = null;
							FtApCpeList cpeList = apSysCfg.getFtApCpeList();
							if(cpeList!=null){
								cpeInfo = cpeList.get(cpeSno+"");
							}
							
							apFltChgObj.setSecondValue(cpeInfo);
							apFltChgObj.setResponse(new ApResult(parseOk, "", null));

						}
					} catch (Exception e) {
						ApLogManager.error(e);
					}
					
					apFltChgObj.setSrcSerialNo(srcIpAddr);
					apFltChgObj.setType(24);
					publishEvent = true;
					break;
				}
				// CPE association (event type 25), handled exactly as the disassociation case
				// apart from the event type.
				case 95: {
					ApLogManager
							.info("Got New cpe association request");
					
					int srcIpAddr = header.getIpAddr();
					int cpeSno = header.getGeneric();
					ApSysConfig apSysCfg = null;

					try {
						apSysCfg = ApDataCollection.getApSysConfigFromCache(srcIpAddr);
						if (apSysCfg == null) {
							break;
						}
						apFltChgObj.setValue(apSysCfg);
						apFltChgObj.setTransactionId(header.getTransId());

						if (body != null) {
							parseOk = true;
							int hLen = header.getLength();

							ApTlvParser tp = apSysCfg.getTp();
							synchronized (apSysCfg.getMyParserLock()) {

								tp.setLength(hLen);
								tp.setBb(new BytesBuffer(body.getBytes()));
								boolean ret = tp.startParsing(null, null);

								if (ret == false) {
									parseOk = false;
									ApLogManager.severe("ap tlv parsing failed for uptime refresh");
								}
							}
							
							ApCpeInfo cpeInfo = null;
							FtApCpeList cpeList = apSysCfg.getFtApCpeList();
							if(cpeList!=null){
								cpeInfo = cpeList.get(cpeSno+"");
							}
							
							apFltChgObj.setSecondValue(cpeInfo);
							apFltChgObj.setResponse(new ApResult(parseOk, "", null));

						}
					} catch (Exception e) {
						ApLogManager.error(e);
					}
					
					apFltChgObj.setSrcSerialNo(srcIpAddr);
					apFltChgObj.setType(25);
					publishEvent = true;
					break;
				}
				
				
				// Upgrade progress: the body is a sequence of records made of an int tag, a short
				// length and a value, where a serial-number tag starts a new address and percent
				// pair and a percent tag completes it.
				case 100:{
					BytesBuffer tlvBuf = new BytesBuffer(body.getBytes());
					
					ArrayList<Integer[]> apList = new ArrayList<Integer[]>();
					
					Integer apAddrPercent[]={0,0};
					
					// Runs until the buffer is empty; an invalid length stops the loop, but pairs
					// collected so far are still reported.
					while(tlvBuf.length()>0){
						int tlvType = tlvBuf.removeInt();
						short tlvLen = tlvBuf.removeShort();
						if(tlvLen<0 || tlvLen>tlvBuf.length()){
							ApLogManager.severe("Invalid TLV length while parsing upgrade progress");
							break;
						}
						switch(tlvType){
						case 0x8D0400:
							// A new array per serial number keeps earlier pairs already added to
							// apList unchanged.
							apAddrPercent  = new Integer[]{0,0};
							try{
								String serial = new String(tlvBuf.removeBytes(tlvLen).getBuffer(),"UTF-8").trim();
								String ipaddr = RenratorUtil.convertFullSerialToIp(serial);
								apAddrPercent[0] = RenratorIpAddress.getIpAddress(ipaddr);
							}
							catch(Exception e){
								ApLogManager.severe("Error while reading cpe serial number");
							}
							
							break;
						case 0x8D0800:
							byte perc = tlvBuf.removeByte();
							apAddrPercent[1] = (int)perc;
							// A pair is kept only if its serial number resolved to a nonzero
							// address; a percent tag arriving before any serial tag, or after a
							// serial that failed to convert, is dropped because its address is
							// still 0.
							if(apAddrPercent[0]!=0){
								apList.add(apAddrPercent);
							}
							break;
						default:
							ApLogManager.severe("Unexpected TLV while parsing upgrade progress");
						}
					}
					
					// Called even with an empty list.
					UpgradeManager.getInstance().updateProgress(apList);
					
					publishEvent = false;//since this event does not need to be published
					break;
				}
				
				// Policy event (event type 27): a database insert failure is logged and the alarm
				// is still published, with the serial number left as set when the event object was
				// created.
				case 104:{
					ApLogManager.info("Policy Event received");
					PolicyAlarm alarm = constructPolicyAlarm(header, body);
					publishEvent = true;
					ApLogManager.info("alarm:"+alarm);
					try {
						DbApOperations.insertIntoFtPolicyEvents(alarm);
					} catch (Exception e) {
						ApLogManager.severe(e);
					}
					apFltChgObj.setType(27);
					apFltChgObj.setValue(alarm);
					break;
				}

				// Operating transmit power change (event type 29): the type and length of the
				// first TLV are skipped and its single value byte is read directly.
				case 111:
				{
					ApLogManager
					.info("Oper Tx Power change Event received");

					int srcIpAddr = header.getIpAddr();
					ApSysConfig apSysCfg = null;

					try {
						BytesBuffer tlvBuf = new BytesBuffer(body.getBytes());
						tlvBuf.removeInt();
						tlvBuf.removeShort();
						byte txPowerVal = tlvBuf.removeByte();

						ApLogManager
								.info("Oper Tx Power value in Event "
										+ txPowerVal);

						apSysCfg = ApDataCollection
								.getApSysConfigFromCache(srcIpAddr);
						if (apSysCfg == null) {
							break;
						}

						// Always applied to the radio at interface 0, and that index is sent as
						// the second value.
						int ifnum = 0;
						apSysCfg.getApWc().getRadioConfigByIfnum(ifnum)
								.setOperDataTxPower(txPowerVal);
						apFltChgObj.setValue(new Byte(txPowerVal));
						apFltChgObj.setSecondValue(new Byte(
								(byte) ifnum));

						apFltChgObj.setTransactionId(header
								.getTransId());
					} catch (Exception e) {
						ApLogManager.error(e);
					}
					
					apFltChgObj.setSrcSerialNo(srcIpAddr);
					apFltChgObj.setType(29);
					publishEvent = true;
					break;
				}
				// station association
				case 117:
					// Station association (event type 31): after parsing, fltObj's second value is
					// a Long key resolved to a VAP name and its value is the station MAC, and
					// handleApStationEvents adds the station if it is absent.
					try {
						int srcIpAddr = header.getIpAddr();
						ApSysDiagnostics diag = ApDataCollection.getApSysDiagnostics(srcIpAddr);
						ApSysConfig apSysCfg = ApDataCollection.getApSysConfigFromCache(srcIpAddr);
						
						if (diag == null) {
							break;
						}
						
						apFltChgObj.setValue(diag);
						apFltChgObj.setSrcSerialNo(srcIpAddr);
						apFltChgObj.setSrcIpAddr(apSysCfg.getMyIpAddress());
						
						apFltChgObj.setType(31);
						apFltChgObj.setTransactionId(header.getTransId());
						
						fltObj.setSerialNo(srcIpAddr);
						
						if (body != null) {
							try {
								parseOk = true;
								int hLen = header.getLength();
							
								ApTlvParser tp = diag.getTp();
								synchronized (diag.getMyParserLock()) {
									tp.setLength(hLen);
									tp.setBb(new BytesBuffer(body.getBytes()));
									boolean ret = tp.startParsing(fltObj, null);
									if (ret == false) {
										parseOk = false;
										// Throwing skips the station-list update and the second
										// value, leaving only a response that carries the
										// exception.
										throw new ApException("AP Tlv parsing fail");
									}
								}
								handleApStationEvents(diag,apSysCfg.getVapName((Long)fltObj.getSecondValue()),true,fltObj);
								apFltChgObj.setSecondValue(fltObj);
								
								apFltChgObj
										.setResponse(new ApResult(parseOk, "", null));

							} catch (Exception e) {
								apFltChgObj
										.setResponse(new ApResult(parseOk, "", new ApException(
												e.getMessage(), e)));
							}
						}
						
						publishEvent = true;
						
					} catch (Exception e) {
						ApLogManager.error(e);
					}
					break;
					
				// station disassociation
				case 118:
					// Station disassociation (event type 32), handled like association except that
					// handleApStationEvents removes the station.
					try {
						int srcIpAddr = header.getIpAddr();
						ApSysDiagnostics diag = ApDataCollection.getApSysDiagnostics(srcIpAddr);
						ApSysConfig apSysCfg = ApDataCollection.getApSysConfigFromCache(srcIpAddr);
						
						if (diag == null) {
							break;
						}
						apFltChgObj.setValue(diag);
						apFltChgObj.setSrcSerialNo(srcIpAddr);
						apFltChgObj.setSrcIpAddr(apSysCfg.getMyIpAddress());
						
						apFltChgObj.setType(32);
						apFltChgObj.setTransactionId(header.getTransId());
						
						fltObj.setSerialNo(srcIpAddr);
						
						if (body != null) {
							try {
								parseOk = true;
								int hLen = header.getLength();
							
								ApTlvParser tp = diag.getTp();
								synchronized (diag.getMyParserLock()) {
									tp.setLength(hLen);
									tp.setBb(new BytesBuffer(body.getBytes()));
									boolean ret = tp.startParsing(fltObj, null);
									if (ret == false) {
										parseOk = false;
										throw new ApException("AP Tlv parsing fail");
									}
								}
								handleApStationEvents(diag,apSysCfg.getVapName((Long)fltObj.getSecondValue()),false,fltObj);
								apFltChgObj.setSecondValue(fltObj);
								
								apFltChgObj
										.setResponse(new ApResult(parseOk, "", null));

							} catch (Exception e) {
								apFltChgObj
										.setResponse(new ApResult(parseOk, "", new ApException(
												e.getMessage(), e)));
							}
						}

						publishEvent = true;
						
					} catch (Exception e) {
						ApLogManager.error(e);
					}
					break;
				// Captive-portal user expiry (event type 44): the value parsed into fltObj is used
				// both as the event value and as a string key into the VAP config list.
				case 159: {
					ApLogManager
					.info("Got HEADER_CMD_TYPE_CAPTIVE_USR_EXPIRY_STATUS_CHG_EVT event");

					int srcIpAddr = header.getIpAddr();
					ApSysConfig apSysCfg = null;

					try {
						apSysCfg = ApDataCollection
								.getApSysConfigFromCache(srcIpAddr);
						if (apSysCfg == null) {
							break;
						}

						apFltChgObj.setTransactionId(header
								.getTransId());

						if (body != null) {
							parseOk = true;
							int hLen = header.getLength();

							ApTlvParser tp = apSysCfg.getTp();
							synchronized (apSysCfg.getMyParserLock()) {

								tp.setLength(hLen);
								tp.setBb(new BytesBuffer(body
										.getBytes()));
								boolean ret = tp.startParsing(fltObj, null);

								if (ret == false) {
									parseOk = false;
									ApLogManager.severe("ap tlv parsing failed for HEADER_CMD_TYPE_CAPTIVE_USR_EXPIRY_STATUS_CHG_EVT");
								}
							}
							apFltChgObj.setValue(fltObj.getValue());
							VapConfig vapCfg=apSysCfg.getVapConfigList().get(fltObj.getValue()+"");
							// For example, a parsed value of 3 selects VAP config "3", and that
							// VAP's user-provisioning config becomes the second value.
							apFltChgObj.setSecondValue(vapCfg.getUrlRedirection().getUserProvisioningConfig());
							apFltChgObj
									.setResponse(new ApResult(parseOk, "", null));

						}
					} catch (Exception e) {
						ApLogManager.error(e);
					}

					apFltChgObj.setSrcSerialNo(srcIpAddr);
					apFltChgObj.setType(44);
					publishEvent = true;
					break;
				}
				// URL upload available-size event (event type 45): after parsing, the second value
				// is the free space read from the config's management object.
				case 160: {
					ApLogManager
					.info("Got HEADER_CMD_TYPE_URL_UPLOAD_AVAILABLE_SIZE_EVT event");

					int srcIpAddr = header.getIpAddr();
					ApSysConfig apSysCfg = null;

					try {
						apSysCfg = ApDataCollection
								.getApSysConfigFromCache(srcIpAddr);
						if (apSysCfg == null) {
							break;
						}

						apFltChgObj.setTransactionId(header
								.getTransId());

						if (body != null) {
							parseOk = true;
							int hLen = header.getLength();

							ApTlvParser tp = apSysCfg.getTp();
							synchronized (apSysCfg.getMyParserLock()) {

								tp.setLength(hLen);
								tp.setBb(new BytesBuffer(body
										.getBytes()));
								boolean ret = tp.startParsing(fltObj, null);

								if (ret == false) {
									parseOk = false;
									ApLogManager.severe("ap tlv parsing failed for HEADER_CMD_TYPE_URL_UPLOAD_AVAILABLE_SIZE_EVT");
								}
							}
							apFltChgObj.setValue(fltObj.getValue());
							apFltChgObj
									.setResponse(new ApResult(parseOk, "", null));
							
							apFltChgObj.setSecondValue(new Integer(apSysCfg.getApMc().getUrlCustomizedFreeSpace()));
						}
					} catch (Exception e) {
						ApLogManager.error(e);
					}

					apFltChgObj.setSrcSerialNo(srcIpAddr);
					apFltChgObj.setType(45);
					publishEvent = true;
					break;
				}
				// Captive-portal user info, published as event type 18 with subtype 27.
				case 161: {
					ApLogManager
					.info("Got HEADER_CMD_TYPE_CAPTIVE_USR_INFO event");

					int srcIpAddr = header.getIpAddr();
					ApSysConfig apSysCfg = null;

					try {
						apSysCfg = ApDataCollection
								.getApSysConfigFromCache(srcIpAddr);
						if (apSysCfg == null) {
							break;
						}

						apFltChgObj.setTransactionId(header
								.getTransId());

						if (body != null) {
							parseOk = true;
							int hLen = header.getLength();

							ApTlvParser tp = apSysCfg.getTp();
							synchronized (apSysCfg.getMyParserLock()) {

								tp.setLength(hLen);
								tp.setBb(new BytesBuffer(body
										.getBytes()));
								boolean ret = tp.startParsing(fltObj, null);

								if (ret == false) {
									parseOk = false;
									ApLogManager.severe("ap tlv parsing failed for HEADER_CMD_TYPE_CAPTIVE_USR_INFO");
								}
							}
							apFltChgObj.setValue(fltObj.getValue());
							apFltChgObj
									.setResponse(new ApResult(parseOk, "", null));

						}
					} catch (Exception e) {
						ApLogManager.error(e);
					}

					apFltChgObj.setSrcSerialNo(srcIpAddr);
					apFltChgObj.setType(18);
					apFltChgObj.setSubType(27);
					publishEvent = true;
					break;
				}
				default:
					break;
				}
				break;
			}
			default:
				break;
			}

			// The callback is fetched from ApDataCollection for each message; when none is
			// registered, the event is logged as an error and dropped.
			if (publishEvent == true) {
				if (ApDataCollection.getIApTlvCallbackInterface() != null) {
					ApDataCollection.getIApTlvCallbackInterface().apEventReceived(
							apFltChgObj);
				}
				else {
					ApLogManager.severe("No call back registration of ApTlvEventListener from APRM");
				}
			}
		}
	}
	
	/**
	 * Connection errors are ignored by this listener.
	 */
	public void connectionException(FtConnection c, Exception e) {
	}
	
	/**
	 * Connection closes are ignored by this listener.
	 */
	public void connectionClosed(FtConnection c) {
	}

	/**
	 * Runs two extraction passes over the same buffer: the first reads from offset 0 into the
	 * outer list, and its ending offset starts the second pass into the inner list, from which the
	 * alarm fields are taken.
	 */
	private PolicyAlarm constructPolicyAlarm(FtMsgHeader header, FtMsgBody body) {
		ArrayList<ExtractTlvStruct> extractTlvList = new ArrayList<ExtractTlvStruct>();
		ArrayList<ExtractTlvStruct> innerTlvList = new ArrayList<ExtractTlvStruct>();
		
		int bbLength = header.getLength();		
		BytesBuffer tlvBuf = new BytesBuffer(body.getBytes());
		ApTlvExtract tlvExtract = new ApTlvExtract(tlvBuf,header.getLength(),(short)0,extractTlvList);

		tlvExtract.startExtract();		
		
		short offset = tlvExtract.getOffset();
		
		tlvExtract = new ApTlvExtract(tlvBuf,header.getLength(),offset,innerTlvList);
		
		tlvExtract.startExtract();

		PolicyAlarm policyAlarm = new PolicyAlarm();
		
		// The timestamp is when the listener built the alarm, not a time carried in the message.
		policyAlarm.setTime(new Date());
		policyAlarm.setApSerial(header.getIpAddr());
		// Index 0 of the inner list is never read; with 4 inner TLVs, entries 1 to 3 are examined,
		// and tags other than the three known ones are only logged.
		for(int x=1;x<tlvExtract.getNumTlvs();x++) {
			ExtractTlvStruct tlvStruct = innerTlvList.get(x);
			switch(tlvStruct.getTlvType()) {
			case 0x900200 :
				policyAlarm.setPolicyName(tlvStruct.getEbb().removeCString());
				break;
			case 0x900700 :
				policyAlarm.setMacAddress(tlvStruct.getEbb().removeLong());
				break;
			case 0x900900 :
				policyAlarm.setAlarmState(tlvStruct.getEbb().removeByte());
				break;
				default :
					ApLogManager.severe("Unknown TLV in found in policy alarm, tlv:"+Integer.toHexString(tlvStruct.getTlvType()));
					break;
			}
		}
		
		return policyAlarm;
	}
	
	/**
	 * Walks every VAP performance entry whose name equals vapName; on association it adds the
	 * station MAC if absent, and on disassociation it removes it if present, leaving other VAPs
	 * untouched.
	 */
	private void handleApStationEvents(ApSysDiagnostics diag, String vapName,boolean isAssoc,ApFaultStruct fltObj) {
		List vapDiagList = diag.getVapPerf();
		Iterator<ApVapPerf> vapDiagItr = vapDiagList.iterator();
		
		while(vapDiagItr.hasNext()){
			ApVapPerf vapPerfObj = vapDiagItr.next();
			
			if(vapPerfObj.getVapName().equals(vapName)){
				// found , check if it has mac address
				List staStatsList = vapPerfObj.getApStaStats();
				// The station MAC comes from the value the parser left in fltObj, unboxed from a
				// Long.
				long staMac = (Long)fltObj.getValue();
				int staIndex = -1;
				// The search does not stop at the first match, so with duplicate MACs the last
				// matching index is used and only that one entry is removed.
				for(int index=0;index<staStatsList.size();index++){
					if(((ApStaStats)staStatsList.get(index)).getIsi_macaddr()==staMac){
						staIndex = index;
					}
				}
				if(isAssoc && staIndex<0){
					staStatsList.add(new ApStaStats(staMac,vapName));
				}
				else if(!isAssoc && staIndex>=0){
					staStatsList.remove(staIndex);
				}
			}
		}
	}
}
