/*
 * Decodes one TLV-encoded message from an access point and routes each group of TLVs to the config
 * or diagnostics object that stores it. startParsing first extracts a header TLV at offset 0,
 * checks its type and takes its length minus one as the number of groups to follow. It then
 * extracts one group at a time, each starting from the offset the previous extraction reported.
 * Each group's first TLV selects the handler: most groups go to parseTlvs on a member of the
 * ApSysConfig or ApSysDiagnostics given to the constructor, while VAP, ACL, NAT, CPE,
 * file-transfer and station groups are decoded here and written into those objects' maps and
 * lists. The counters and offset are instance fields, and the handlers receive this parser, so
 * while a handler runs those fields describe the group being handled.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.tlv.data.AclConfig;
import com.renrator.nms.ap.tlv.data.ApCpeInfo;
import com.renrator.nms.ap.tlv.data.ApDfsEvent;
import com.renrator.nms.ap.tlv.data.ApRadioPerf;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.ap.tlv.data.NatPortForwardingConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.tlv.data.VlanAclConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApExceptionStrings;
import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the parse position and per-group counters for one message in fields rather than locals, so
 * the handlers that receive this parser can read them.
 */
public class ApTlvParser implements ApTlvConstants, ApExceptionStrings {
	/**
	 * Raw message buffer; every extraction reads from it, starting at offset.
	 */
	private BytesBuffer bb;
	/**
	 * Number of bytes of bb that extraction may read; passed to every ApTlvExtract.
	 */
	private int length;
	/**
	 * TLVs extracted for the current group, head TLV included, so the sub-TLV loops run over
	 * indices 1 to numTlvs-1.
	 */
	private short numTlvs = 0;
	/**
	 * Groups still expected: the header length minus one, decremented once for each non-empty
	 * group.
	 */
	private short totalTlvs;
	/**
	 * Declared size of the current group, read from its head TLV's length and checked against
	 * numTlvs.
	 */
	private short typeLen;
	/**
	 * Byte position where the next extraction starts, taken from ApTlvExtract after each call.
	 */
	private short offset = 0;
	/**
	 * TLVs of the current group; replaced with a fresh list before each extraction, so a group
	 * never sees entries of the previous one.
	 */
	private ArrayList<ExtractTlvStruct> tlvArray;
	/**
	 * Shared sub-TLV cursor for the inline cases; each case resets it to 1 before its loop.
	 */
	private int tlvIndex;
	/**
	 * Type of the header TLV of the last message parsed.
	 */
	private int mainTlvType;
	private int spare;

	/**
	 * Configuration target for most groups: the VAP map, CPE map, DFS events, file descriptor and
	 * sub-config parsers.
	 */
	private ApSysConfig apSc;
	/**
	 * Diagnostics target for the radio, Ethernet, VAP and station performance groups.
	 */
	private ApSysDiagnostics apSd;

	/**
	 * Only stores its inputs. startParsing always begins at offset 0, so bb must hold the message
	 * from its first byte.
	 */
	public ApTlvParser(ApSysConfig apSc, ApSysDiagnostics apSd,
			BytesBuffer bb, int len) {
		this.bb = bb;
		length = len;
		this.apSc = apSc;
		this.apSd = apSd;
	}

	public void setBb(BytesBuffer bb) {
		this.bb = bb;
	}

	public BytesBuffer getBb() {
		return bb;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setApSd(ApSysDiagnostics apSd) {
		this.apSd = apSd;
	}

	/**
	 * Parses the whole message in bb and updates apSc and apSd in place. Every path that returns
	 * normally returns true, including a header that announces no groups. An Exception thrown
	 * inside the try by extraction or by a handler is logged through Debug.error and ends the
	 * loop, and groups already handled stay applied. apFaultStruct may be null; the cases that
	 * fill it check for this. con is passed unchanged to the handlers and to the database insert
	 * calls.
	 */
	public boolean startParsing(ApFaultStruct apFaultStruct,
			Connection con) throws ApException {
		// the stored VAP stats are cleared once, before the first VAP stats of this message
		boolean parse = true;
		DbConnectionMgr.isUseDbFlag();
		try {
			// The header is extracted alone from offset 0 into its own list; the offset it reports
			// becomes the start of the first group.
			tlvArray = new ArrayList<ExtractTlvStruct>();
			ApTlvExtract tlvExtract = new ApTlvExtract(bb, length,
					(short) 0, tlvArray);
			if (!tlvExtract.startExtract()) {
				throw new ApException("Failed to extract Tlvs");
			}
			numTlvs = tlvExtract.getNumTlvs();
			offset = tlvExtract.getOffset();
			// the first TLV must be one of the three message types
			if (tlvArray.get(0).getTlvType() == -917504
					|| tlvArray.get(0).getTlvType() == -983040
					|| tlvArray.get(0).getTlvType() == -1048576) {
				mainTlvType = tlvArray.get(0).getTlvType();
				// The header length counts the header itself, so a header of length 4 leaves
				// totalTlvs at 3, meaning three groups follow.
				totalTlvs = tlvArray.get(0).getTlvLen();
				totalTlvs--;
				// A length of 1 means an empty message and returns at once; a length of 0 or less
				// gives a negative count and is rejected.
				if (totalTlvs <= 0) {
					if (totalTlvs < 0) {
						throw new ApException(
								"Invalid no. of tlvs " + totalTlvs);
					}
					return true;
				}
			} else {
				throw new ApException("First tlv is "
						+ tlvArray.get(0).getTlvType());
			}
			// Each iteration extracts one group. The loop ends when the announced count is used
			// up, when extraction fails, or when no progress is made.
			while (totalTlvs > 0) {
				tlvArray = new ArrayList<ExtractTlvStruct>();
				// Remembered so that an extraction yielding no TLVs can be classed as a skip (the
				// offset moved) or a stall (the offset did not move).
				short prevOffset = offset;
				tlvExtract = new ApTlvExtract(bb, length, offset,
						tlvArray);
				if (!tlvExtract.startExtract()) {
					// A failed group extraction ends parsing quietly, with the groups so far
					// applied; a failed header extraction throws instead.
					break;
				}
				numTlvs = tlvExtract.getNumTlvs();
				offset = tlvExtract.getOffset();
				if (numTlvs > 0) {
					// Only groups with TLVs count toward totalTlvs. An empty extraction that
					// advanced the offset is retried from the new offset without using up a group.
					typeLen = tlvArray.get(0).getTlvLen();
					totalTlvs--;
				} else if (offset > prevOffset) {
					continue;
				} else {
					// Stopping here keeps an extraction that neither finds TLVs nor moves the
					// offset from looping forever.
					break;
				}
				// The head TLV's length is the group's TLV count including the head: a head of
				// length 3 must come with exactly two sub-TLVs, otherwise the exception abandons
				// the rest of the message.
				if (typeLen != numTlvs) {
					throw new ApException("The sub-TLV count " + typeLen
							+ "for this message type "
							+ tlvArray.get(0).getTlvType()
							+ " does not match extracted TLV count "
							+ numTlvs);
				}
				// Dispatches on the head TLV's type, with sub-TLVs at indices 1 and up. Handlers
				// are called while numTlvs and typeLen still describe this group.
				switch (tlvArray.get(0).getTlvType()) {
				case 393216:
					apSc.getOtherConfig().parseTlvs(apSc.getSerialNo(),
							tlvArray, this, con);
					break;
				case 7405568:
					apSc.parseTlvs(apSc.getSerialNo(), tlvArray, this, con);
					break;
				case 7471104:
					apSc.getApWc().parseTlvs(apSc.getSerialNo(), tlvArray, this, con);
					break;
				// VAP-scoped groups carry the VAP name as a C string in the second TLV. The named
				// VapConfig is looked up in apSc's map and, if absent, created and registered
				// before its parser runs, so a group for an unknown VAP adds that VAP. A group
				// holding only its head TLV throws on get(1), and the outer catch ends the
				// message.
				case 7602176:
					if (tlvArray.get(1).getTlvType() == 7602432) {
						System.out.println("Vap Name Tlv Received");
					}
					tlvArray.get(1).getTlvLen();
					String vapName = tlvArray.get(1).getEbb()
							.removeCString();
					ApLogManager.info("VAP Name : " + vapName
							+ " IPAddress : "
							+ RenratorIpAddress
									.getIpAddressString(apSc
											.getMyIpAddress()));
					VapConfig vapConfig = apSc.getVapConfigList().get(vapName);
					if(vapConfig != null) {
						vapConfig.parseTlvs(apSc.getSerialNo(), tlvArray, this, con);
					} else {
						HashMap<String,VapConfig> vapConfigList = apSc.getVapConfigList();
						vapConfig = new VapConfig(vapName);
						vapConfigList.put(vapName,vapConfig);
						vapConfig.parseTlvs(apSc.getSerialNo(), tlvArray, this, con);
					}
					break; 				
				// Same lookup-or-create pattern, handing the group and the name to the VAP's
				// security sub-config.
				case 7667712:
					if (tlvArray.get(1).getTlvType() == 7667968) {
						System.out.println("Security Vap Name Tlv Received");
					}
					tlvArray.get(1).getTlvLen();
					vapName = tlvArray.get(1).getEbb().removeCString();
					ApLogManager.info("VAP Name is " + vapName);
					vapConfig = apSc.getVapConfigList().get(vapName);
					if (vapConfig != null) {
						vapConfig.getSecurityConfig().parseTlvs(apSc.getSerialNo(), vapName, tlvArray, this, con);
					} else {
						HashMap<String,VapConfig> vapConfigList = apSc.getVapConfigList();
						vapConfig = new VapConfig(vapName);
						vapConfigList.put(vapName,vapConfig);
						vapConfig.getSecurityConfig().parseTlvs(apSc.getSerialNo(), vapName, tlvArray, this, con);
					}
					break;
				// Lookup-or-create as above, for the VAP's advanced sub-config.
				case 8388608:
					if (tlvArray.get(1).getTlvType() == 8388608) {
						System.out.println("Advanced Vap Name Tlv Received");
					}
					tlvArray.get(1).getTlvLen();
					vapName = tlvArray.get(1).getEbb().removeCString();
					ApLogManager.info("VAP Name is " + vapName);
					vapConfig = apSc.getVapConfigList().get(vapName);
					if(vapConfig != null) {
						vapConfig.getAdvancedConfig().parseTlvs(apSc.getSerialNo(),vapName, tlvArray, this, con);
					} else {
						HashMap<String,VapConfig> vapConfigList = apSc.getVapConfigList();
						vapConfig = new VapConfig(vapName);
						vapConfigList.put(vapName,vapConfig);
						vapConfig.getAdvancedConfig().parseTlvs(apSc.getSerialNo(),vapName, tlvArray, this, con);
					}
					break;

				// Lookup-or-create as above, for the VAP's DHCP server sub-config.
				case 7733248:
					if (tlvArray.get(1).getTlvType() == 7667968) {
						System.out.println("Security Vap Name Tlv Received");
					}
					tlvArray.get(1).getTlvLen();
					vapName = tlvArray.get(1).getEbb().removeCString();
					ApLogManager.info("VAP Name is " + vapName);
					vapConfig = apSc.getVapConfigList().get(vapName);
					if (vapConfig != null) {
						vapConfig.getDhcpServerConfig().parseTlvs(apSc.getSerialNo(), vapName, tlvArray, this, con);
					} else {
						HashMap<String,VapConfig> vapConfigList = apSc.getVapConfigList();
						vapConfig = new VapConfig(vapName);
						vapConfigList.put(vapName,vapConfig);
						vapConfig.getDhcpServerConfig().parseTlvs(apSc.getSerialNo(), vapName, tlvArray, this, con);
					}
					break;
				// Lookup-or-create as above, for the VAP's RADIUS sub-config.
				case 8454144:
					if (tlvArray.get(1).getTlvType() == 8454400) {
						System.out.println("Radius Vap Name Tlv Received");
					}
					tlvArray.get(1).getTlvLen();
					vapName = tlvArray.get(1).getEbb().removeCString();
					ApLogManager.info("VAP Name is " + vapName);
					vapConfig = apSc.getVapConfigList().get(vapName);
					if(vapConfig != null) {
						vapConfig.getRadiusConfig().parseTlvs(apSc.getSerialNo(),vapName, tlvArray, this, con);
					} else {
						HashMap<String,VapConfig> vapConfigList = apSc.getVapConfigList();
						vapConfig = new VapConfig(vapName);
						vapConfigList.put(vapName,vapConfig);
						vapConfig.getRadiusConfig().parseTlvs(apSc.getSerialNo(),vapName, tlvArray, this, con);
					}

					break;
				case 9371648:			
					if (tlvArray.get(1).getTlvType() == 9372672) {
						System.out.println("Url Redirect Vap Name Tlv Received");
					}
					tlvArray.get(1).getTlvLen();
					vapName = tlvArray.get(1).getEbb().removeCString();
					// When a fault struct is given, it also receives the VAP name before the URL
					// redirection sub-config parses the group.
					if(apFaultStruct!=null)
			     	apFaultStruct.setValue(vapName);	
					ApLogManager.info("VAP Name is " + vapName);
					vapConfig = apSc.getVapConfigList().get(vapName);
					if (vapConfig != null) {
						vapConfig.getUrlRedirection().parseTlvs(apSc.getSerialNo(),vapName, tlvArray, this,con);
					} else {
						HashMap<String,VapConfig> vapConfigList = apSc.getVapConfigList();
						vapConfig = new VapConfig(vapName);
						vapConfigList.put(vapName,vapConfig);
						vapConfig.getUrlRedirection().parseTlvs(apSc.getSerialNo(),vapName, tlvArray, this, con);
					}
					break;

				// client MAC and VAP BSSID, reported back through the fault struct
				case 10158080:
					long clientMac = 0;
					long vapBssid = 0;
					// Without a fault struct there is nowhere to report the pair, so the group is
					// skipped without being decoded.
					if(apFaultStruct==null){
						break;
					}
					// Every sub-TLV from index 1 is examined; an unknown sub-type is logged and
					// skipped without aborting the group.
					tlvIndex = 1;
					while (tlvIndex < numTlvs) {
						switch (tlvArray.get(tlvIndex).getTlvType()) {
						case 10158336:
							clientMac = tlvArray.get(tlvIndex).getEbb()
									.removeLong();
							ApLogManager.fine("Client Mac Address "
									+ RenratorMacAddress
											.getStrMacAddress(clientMac));
							break;
						case 10158592:
							vapBssid = tlvArray.get(tlvIndex).getEbb()
									.removeLong();
							ApLogManager.fine("VAP BSSID "
									+ RenratorMacAddress
											.getStrMacAddress(vapBssid));
							break;
						default:
							ApLogManager
									.severe("unknown sub-type in TOPO_TLV");
							break;
						}
						tlvIndex++;
					}
					
					// Zero marks an address the group did not supply, so the fault struct is set
					// only when both addresses arrived; a group with just one leaves it untouched.
					if(clientMac!=0 && vapBssid!=0){
						apFaultStruct.setValue(clientMac);
						apFaultStruct.setSecondValue(vapBssid);
					}
					break;
				// The groups from here to the DFS case are delegated whole to the matching apSc
				// sub-object; the DHCP client parser here is called without the connection.
				case 7929856:
					apSc.getApDhcpClient().parseTlvs(apSc.getSerialNo(),
							tlvArray, this);
					break;
				case 7864320:
					apSc.getApGc().parseTlvs(apSc.getSerialNo(), tlvArray, this, con);
					break;
				case 8060928:
					apSc.getApIpSecConfig().parseTlvs(apSc.getSerialNo(), tlvArray, this, con);
					break;
				case 8126464:
					apSc.getApFwCfg().parseTlvs(apSc.getSerialNo(), tlvArray, this, con);
					break;
				case 8847360:
					apSc.getApRmCl().parseTlvs(apSc.getSerialNo(), tlvArray, this, con);
					break;
				case 8519680:
					apSc.getApAdvancedConfig().parseTlvs(apSc.getSerialNo(), tlvArray, this, con);
					break;
				case 8585216:
					apSc.getStationStats().parseTlvs(apSc.getSerialNo(), tlvArray, this, con);
					break;
				case 8650752:
					apSc.getApMc().parseTlvs(apSc.getSerialNo(), tlvArray, this, con);
					break;
				// The DFS group has its own try, so a decoding error is logged, only this group is
				// lost, and parsing continues with the next group.
				case 10354688:
					try {
					int auxType1;
					byte wifi_ifNum =0;	
					ArrayList<ApDfsEvent> radars;							
					auxType1 = tlvArray.get(1).getTlvType();
					radars = apSc.getDfsEvent();
					// The interface number is decoded only when the second TLV is the interface
					// sub-TLV; otherwise nothing in this group is parsed.
					if (auxType1 == 10356224) {
						wifi_ifNum = tlvArray.get(1).getEbb().removeByte();
						ApLogManager.info("WIFI IFNUM =" + wifi_ifNum);
						// The byte indexes apSc's per-radio event list, so it must lie in
						// 0..size-1; with two entries, only 0 and 1 are accepted. The break leaves
						// the switch, not just the if.
						if (wifi_ifNum < 0 || wifi_ifNum >= radars.size()) {
							ApLogManager.severe("invalid WIFI IFNUM " + wifi_ifNum);
							break;
						}
						ApDfsEvent radar = radars.get(wifi_ifNum);
						if(radar != null) {
							// The event is given its own index before parsing, and afterwards the
							// whole list, not only this event, is handed to the fault struct.
							radar.setRadarIndex(wifi_ifNum);
							radar.parseTlvs(apSc.getSerialNo(),
									tlvArray, this,con,apFaultStruct);
						}
						if(apFaultStruct!=null)
					     	apFaultStruct.setValue(radars);
						
						
					}
					}
					catch(Exception e) {
						ApLogManager.error(e);
						}
					break;
				case 10420224:
					apSc.getApNodeChannelUsage().parseTlvs(apSc.getSerialNo(), tlvArray, this, con);
					break;

			 case 9306112:
				// CPE values accumulate across sub-TLVs and are committed when the end-of-entry
				// sub-TLV arrives, so one group can describe several CPEs in turn. The locals are
				// not reset after a commit, so a later entry that omits a field carries the
				// previous entry's value.
				long cpeMac = 0;
				String cpeSearch1 = null;
				String cpeSearch2 = null;
				String cpeSearch3 = null;
				String cpeSwVersion = null;
				int cpeProdId = 0;
				int cpeIp = 0, cpeMask = 0, cpeGwIp = 0;
				byte cpeConfigInfo = 0;
				int cpeTlvVersion = 0;
				String cpeName = null;
				String cpeSerial = null;
				ApCpeInfo apCpe = null;

				for (tlvIndex = 1; tlvIndex < numTlvs; tlvIndex++) {
					switch (tlvArray.get(tlvIndex).getTlvType()) {
					case 9306368:
						cpeSerial = tlvArray.get(tlvIndex).getEbb().removeCString();
						ApLogManager.info("Cpe Serial is " + cpeSerial);
						break;
					case 9306624:
						cpeIp = tlvArray.get(tlvIndex).getEbb().removeInt();						
						ApLogManager.info("Cpe IP Address is " + cpeIp);
						break;
					case 9306880:
						cpeMask = tlvArray.get(tlvIndex).getEbb().removeInt();
						ApLogManager.info("Cpe IP mask is " + cpeMask);
						break;
					case 9307136:
						cpeGwIp = tlvArray.get(tlvIndex).getEbb().removeInt();
						ApLogManager.info("Cpe Gateway IP Address is " + cpeGwIp);
						break;
					case 9307392:
						cpeTlvVersion = tlvArray.get(tlvIndex).getEbb().removeInt();
						ApLogManager.info("Cpe Tlv Version is " + cpeTlvVersion);
						break;
					case 9307648:
						cpeConfigInfo = tlvArray.get(tlvIndex).getEbb().removeByte();
						ApLogManager.info("Cpe Config Info is " + cpeConfigInfo);
						break;
					case 9307904:
						cpeMac = tlvArray.get(tlvIndex).getEbb().removeLong();						
						ApLogManager.info("Cpe MacAddress is " + cpeMac);
						break;
					case 9308160:
						cpeSearch1 = tlvArray.get(tlvIndex).getEbb().removeCString();
						ApLogManager.info("Cpe Search string is " + cpeSearch1);
						break;
					case 9308416:
						cpeSearch2 = tlvArray.get(tlvIndex).getEbb().removeCString();
						ApLogManager.info("Cpe Search string 2 is " + cpeSearch2);
						break;
					case 9308672:
						cpeSearch3 = tlvArray.get(tlvIndex).getEbb().removeCString();
						ApLogManager.info("Cpe Search string 3 is " + cpeSearch3);
						break;
					case 9308928:
						cpeProdId = tlvArray.get(tlvIndex).getEbb().removeInt();						
						ApLogManager.info("Cpe Product ID is " + cpeProdId);
						break;
					case 9309184:
						cpeSwVersion = tlvArray.get(tlvIndex).getEbb().removeCString();						
						ApLogManager.info("Cpe SW version is " + cpeSwVersion);
						break;
					case 9309440:
						cpeName = tlvArray.get(tlvIndex).getEbb().removeCString();						
						ApLogManager.info("Cpe Name is " + cpeName);
						break;						
						
					// end of one CPE entry: store the collected values
					case 9309696:
					   // An entry without a non-blank serial is dropped. The map key is the string
					   // form of the serial value ApCpeInfo derives from the serial string. An
					   // existing CPE under that key is updated in place, otherwise the new one is
					   // added, so repeated reports of a CPE do not create duplicates.
					   if(cpeSerial != null && !cpeSerial.trim().equals(""))
					   {
						apCpe = new ApCpeInfo();
						apCpe.setCpeSerialStr(cpeSerial);
						if (apSc.getFtApCpeList().get("" +apCpe.getCpeSerial()) != null) {
							apCpe = apSc.getFtApCpeList().get("" +apCpe.getCpeSerial());
						} else {
							apSc.getFtApCpeList().put("" +apCpe.getCpeSerial(), apCpe);
						}
						apCpe.setCpeIpAddress(cpeIp);
						apCpe.setCpeTlvVersion(cpeTlvVersion);
						apCpe.setCpeConfigInfo(cpeConfigInfo);
						apCpe.setCpeMacAddress(cpeMac);
						apCpe.setCpeIpMask(cpeMask);
						apCpe.setCpeGwIpAddr(cpeGwIp);	
						apCpe.setCpeSearchFiled1(cpeSearch1);
						apCpe.setCpeSearchFiled2(cpeSearch2);
						apCpe.setCpeSearchFiled3(cpeSearch3);
						apCpe.setCpeSwVersion(cpeSwVersion);
						apCpe.setCpeProdId(cpeProdId);
						apCpe.setCpeName(cpeName);
					   }
						break;
					default:
						ApLogManager
								.severe("unknown sub-type in FT_CPE_INFO_TLV" + tlvArray.get(tlvIndex).getTlvType());
						break;
					}
				}	
					
					// Logs the CPE map once the whole group has been applied.
					if ( apSc!=null && apSc.getFtApCpeList()!= null) {
						ApLogManager
						.info("Bug2325: ApTlvParser: number of cpes after get:"+ apSc.getFtApCpeList());
					}
					
					break;
				// In the ACL group, a VAP name sub-TLV selects or creates the VapConfig, a MAC
				// sub-TLV opens a pending entry, and the policy sub-TLV that follows completes it.
				// The name must come before any policy, because the policy step writes into
				// vapConfig1.
				case 7798784:
					VapConfig vapConfig1 = null;
					AclConfig aclConfig = null;
					for (tlvIndex = 1; tlvIndex < numTlvs; tlvIndex++) {
						switch (tlvArray.get(tlvIndex).getTlvType()) {
						case 7799040:
							tlvArray.get(tlvIndex).getTlvType();
							tlvArray.get(tlvIndex).getTlvLen();
							vapName = tlvArray.get(tlvIndex).getEbb().removeCString();
							ApLogManager.info("VAP Name is " + vapName);
							vapConfig1 = apSc.getVapConfigList().get(vapName);
							if (vapConfig1 == null) {
								HashMap<String,VapConfig> vapConfigList = apSc.getVapConfigList();
								vapConfig1 = new VapConfig(vapName);
								vapConfigList.put(vapName,vapConfig1);
							}
							break;
						case 7799552:
							aclConfig = new AclConfig();
							aclConfig.setMacAddress(tlvArray.get(tlvIndex).getEbb().removeLong(),true);
							ApLogManager.info("ACL MAC Address is "+RenratorMacAddress.getStrMacAddress(aclConfig.getMacAddress()));
							break;
						case 7799808:
							// A policy with no pending MAC is ignored. After use, the pending
							// entry is cleared, so each MAC takes at most one policy. A MAC
							// already in the VAP's list keeps its stored object and only takes the
							// new policy.
							if(aclConfig!=null) {
								ApLogManager.info("ACL Mac Address : "+RenratorMacAddress.getStrMacAddress(aclConfig.getMacAddress()));
								aclConfig.setPolicy(tlvArray.get(tlvIndex).getEbb().removeByte(),true);
								ApLogManager.info("ACLPolicy : "+aclConfig.getPolicy());
								if(vapConfig1.getAclConfigList().get(aclConfig.getMacAddress())==null)
									vapConfig1.getAclConfigList().put(aclConfig.getMacAddress(), aclConfig);
								else 
									vapConfig1.getAclConfigList().get(aclConfig.getMacAddress()).setPolicy(aclConfig.getPolicy(),true);
								aclConfig = null;
							}
							break;
						default:
							ApLogManager.severe("unknown sub-type in VAP_ACL_CONFIG_TLV");
							break;
						}
					}
					// With database use enabled, the VAP's full ACL list is written once after the
					// whole group is applied, not once per entry.
					if(DbConnectionMgr.isUseDbFlag())
					vapConfig1.insertAclListIntoDb(con,apSc.getSerialNo());
					break;
				// The VLAN ACL group is built like the MAC ACL group but keyed by VLAN id, and the
				// VAP name must again come first.
				case 10092544:
					VlanAclConfig vlanAclConfig = null;
					VapConfig vapConfig2 = null;
					for (tlvIndex = 1; tlvIndex < numTlvs; tlvIndex++) {
						switch (tlvArray.get(tlvIndex).getTlvType()) {
						case 10092800:
							tlvArray.get(tlvIndex).getTlvType();
							tlvArray.get(tlvIndex).getTlvLen();
							vapName = tlvArray.get(tlvIndex).getEbb().removeCString();
							ApLogManager.info("VAP Name is " + vapName);
							vapConfig2 = apSc.getVapConfigList().get(vapName);
							if (vapConfig2 == null) {
								HashMap<String,VapConfig> vapConfigList = apSc.getVapConfigList();
								vapConfig2 = new VapConfig(vapName);
								vapConfigList.put(vapName,vapConfig2);
							}
							break;
						case 10093056:
							vlanAclConfig = new VlanAclConfig();
							vlanAclConfig.setVlanId(tlvArray.get(tlvIndex).getEbb().removeShort(), true);
							ApLogManager.info("Acl Vlan  id is "+vlanAclConfig.getVlanId());
							// A new VLAN id starts with the VAP's VLAN ACL policy and is stored at
							// once, so an id with no policy sub-TLV after it is still kept. It
							// also stays pending, so a policy sub-TLV that follows overrides that
							// default.
							if(vapConfig2.getVlanAclConfigList().get(vlanAclConfig.getVlanId())==null) {
								vlanAclConfig.setPolicy(vapConfig2.getVlanAclPolicy(),true);
								vapConfig2.getVlanAclConfigList().put(vlanAclConfig.getVlanId(), vlanAclConfig);
							}
							else
								vapConfig2.getVlanAclConfigList().get(vlanAclConfig.getVlanId()).setPolicy(vlanAclConfig.getPolicy(),true);
							break;
						case 7608064:
							// Applies the policy to the pending VLAN entry, inserting or updating
							// by id, then clears it so that a stray policy sub-TLV is ignored.
							if(vlanAclConfig!=null) {
								ApLogManager.info("ACL Vlan Id : "+vlanAclConfig.getVlanId());
								vlanAclConfig.setPolicy(tlvArray.get(tlvIndex).getEbb().removeByte(),true);
								ApLogManager.info("Vlan ACLPolicy : "+vlanAclConfig.getPolicy());
								if(vapConfig2.getVlanAclConfigList().get(vlanAclConfig.getVlanId())==null)
									vapConfig2.getVlanAclConfigList().put(vlanAclConfig.getVlanId(), vlanAclConfig);
								else 
									vapConfig2.getVlanAclConfigList().get(vlanAclConfig.getVlanId()).setPolicy(vlanAclConfig.getPolicy(),true);
								vlanAclConfig = null;
							}
							break;
						default:
							ApLogManager.severe("unknown sub-type in VLAN_ACL_CONFIG_TLV");
							break;
						}
					}
					// As with MAC ACLs, the VLAN list is written to the database once per group
					// when database use is enabled.
					if(DbConnectionMgr.isUseDbFlag())
					vapConfig2.insertVlanAclListIntoDb(con,apSc.getSerialNo());					
					break;
				// In the NAT port-forwarding group, each index sub-TLV starts a new rule that is
				// added to the VAP's list, and the field sub-TLVs after it fill in that most
				// recent rule. The VAP name must come before the first index, and each index must
				// come before its fields.
				case 10223616:
					VapConfig natVapConfig = null;
					NatPortForwardingConfig natConfig = null;
					for (tlvIndex = 1; tlvIndex < numTlvs; tlvIndex++) {
						switch (tlvArray.get(tlvIndex).getTlvType()) {
						case 10223872:
							vapName = tlvArray.get(tlvIndex).getEbb().removeCString();
							ApLogManager.info("NAT PORT FWD VAP Name is " + vapName);
							natVapConfig = apSc.getVapConfigList().get(vapName);
							if (natVapConfig == null) {
								HashMap<String,VapConfig> vapConfigList = apSc.getVapConfigList();
								natVapConfig = new VapConfig(vapName);
								vapConfigList.put(vapName,natVapConfig);
							}
							break;
						case 10224128:
							int natIndex = tlvArray.get(tlvIndex).getEbb().removeInt();
							natConfig = new NatPortForwardingConfig(natIndex);
							natConfig.setVapName(natVapConfig.getVapName(), true);
							natConfig.setIndex(natIndex, true);
							// Valid defaults to 1 here; a valid sub-TLV later in the same rule
							// overrides it.
							natConfig.setValid((byte) 1, true);
							natVapConfig.getNatPortForwardingConfig().add(natConfig);
							ApLogManager.info("NAT PORT FWD Index is " + natConfig.getIndex());
							break;
						case 10224384:
							natConfig.setAppName(tlvArray.get(tlvIndex).getEbb().removeCString(), true);
							ApLogManager.info("NAT PORT FWD APP NAME is " + natConfig.getAppName());
							break;
						case 10224640:
							natConfig.setStartPort(tlvArray.get(tlvIndex).getEbb().removeInt(), true);
							ApLogManager.info("NAT PORT FWD START PORT is : " + natConfig.getStartPort());
							break;
						case 10224896:
							natConfig.setEndPort(tlvArray.get(tlvIndex).getEbb().removeInt(), true);
							ApLogManager.info("NAT PORT FWD END PORT is : " + natConfig.getEndPort());
							break;
						case 10225152:
							natConfig.setProtocol(tlvArray.get(tlvIndex).getEbb().removeByte(), true);
							ApLogManager.info("NAT PORT FWD PROTOCOL is : " + natConfig.getProtocol());
							break;
						case 10225408:
							natConfig.setIpAddress(tlvArray.get(tlvIndex).getEbb().removeInt(), true);
							ApLogManager.info("NAT PORT FWD IP Address is : " + natConfig.getIpAddress());
							break;
						case 10225664:
							natConfig.setValid(tlvArray.get(tlvIndex).getEbb().removeByte(), true);
							ApLogManager.info("NAT PORT FWD Valid is : " + natConfig.isValid());
							break;
						default:
							ApLogManager.severe("unknown sub-type in NAT_PORT_FWD_TLV");
							break;
						}
					}
					// Once per group, the VAP's NAT rule list is updated in the database when
					// database use is enabled.
					if(DbConnectionMgr.isUseDbFlag())
					natVapConfig.updateNatPortFwdListDb(con,apSc.getSerialNo());
					break;
				case 10289152: 
					apSc.getApNtMgrConfig().parseTlvs(apSc.getSerialNo(),tlvArray, this,con);
					break;
				// file transfer segment
				case 2228224:
					// Each sub-TLV sets one field of apSc's file descriptor; sub-types not listed
					// here are skipped without logging, unlike the other inline cases.
					int fileTlvIndex;
					for(fileTlvIndex = 1; fileTlvIndex < numTlvs; fileTlvIndex++)
					{
						switch(tlvArray.get(fileTlvIndex).getTlvType())
						{
							case 2228480:
								apSc.getApfd().setSrcFilename(tlvArray.get(fileTlvIndex).getEbb().removeCString());
								ApLogManager.fine("received filename is " + apSc.getApfd().getSrcFilename());
								break;
							case 2228736:
								apSc.getApfd().setOffset(tlvArray.get(fileTlvIndex).getEbb().removeInt());
								ApLogManager.fine("received file offset is " + apSc.getApfd().getOffset());
								break;
							case 2228992:
								apSc.getApfd().setFinal_seg(tlvArray.get(fileTlvIndex).getEbb().removeByte());
								ApLogManager.fine("received file final seg is " + apSc.getApfd().getFinal_seg());
								break;
							case 2229248:
								// Takes exactly the TLV's declared length in bytes; a zero-length
								// data sub-TLV sets the stored bytes to null rather than leaving
								// the previous segment's data.
								if (tlvArray.get(fileTlvIndex).getTlvLen()!=0)
								{
									BytesBuffer buff = tlvArray.get(fileTlvIndex).getEbb().removeBytes(tlvArray.get(fileTlvIndex).getTlvLen());		
									apSc.getApfd().setFile_bytes(buff.getBuffer());
								}
								else
								{
									apSc.getApfd().setFile_bytes(null);
								}
								break;
							case 2229504:
								apSc.getApfd().setUpdown(tlvArray.get(fileTlvIndex).getEbb().removeByte());
								ApLogManager.fine("received file updown is " + apSc.getApfd().getUpdown());
								break;
						}
					}
					break;

				// The interface number defaults to 0 when the second TLV is not the interface
				// sub-TLV, so such a group updates the first radio.
				case 8781824:
					int auxType1;
					int wifi_ifNum = 0;
					ApRadioPerf apRadioPerf;
					auxType1 = tlvArray.get(1).getTlvType();
					if (auxType1 == 8784384) {
						wifi_ifNum = tlvArray.get(1).getEbb().removeInt();
					}
					ApLogManager.info("WIFI IFNUM =" + wifi_ifNum);
					// The number must index an existing slot of the diagnostics radio list; an
					// out-of-range number skips the group.
					if (wifi_ifNum < 0 || wifi_ifNum >= apSd.getRadioPerf().size()) {
						ApLogManager.severe("invalid WIFI IFNUM " + wifi_ifNum);
						break;
					}
					// The handler gets a one-based index: interface 0 is passed as 1, and
					// interface 2 as 3.
					int index = wifi_ifNum + 1;
					apRadioPerf = apSd.getRadioPerf()
							.get(wifi_ifNum);
					// A null slot gets a new ApRadioPerf added at that position before parsing, so
					// the handler always has a target.
					if(apRadioPerf == null){
						apRadioPerf = new ApRadioPerf();
						apSd.getRadioPerf().add(wifi_ifNum,apRadioPerf);
					}
					apRadioPerf.parseTlvs(apSd.getMySerialNo(), tlvArray,
							this,con,index);
					break;
				// The Ethernet and other-stats groups are delegated to apSd sub-objects and use
				// the diagnostics serial number, not the config one.
				case 8716288:
					apSd.getEthPerf().parseTlvs(apSd.getMySerialNo(), tlvArray,
							this,con);
					break;
				case 9568256:
					apSd.getApStatsOther().parseTlvs(apSd.getMySerialNo(), tlvArray,
							this,con);
					break;
				// Each VAP stats group creates a new ApVapPerf and appends it. Because the list is
				// cleared only at the first such group, stats from earlier messages are dropped
				// while all VAPs in this message accumulate. Errors are caught here, so one bad
				// VAP does not end the message.
				case 8978432:
					try {
						if (parse) {
							apSd.getVapPerf().clear();
							parse = false;
						}
						ApVapPerf apVapPerf = null;
						if (tlvArray.get(1).getTlvType() == 8980992) {
							System.out.println("Vap Name Tlv Received");
						}
						tlvArray.get(1).getTlvLen();
						vapName = tlvArray.get(1).getEbb().removeCString();
						ApLogManager
								.info("VAP Name : " + vapName
										+ " Serial number : "
										+ apSd.getMySerialNo());
						apVapPerf = new ApVapPerf(vapName);
						apVapPerf.parseTlvs(apSd.getMySerialNo(), tlvArray,
								this,con);
						apSd.getVapPerf().add(apVapPerf);
					} catch (Exception e) {
						ApLogManager.error(e);
					}
					break;
				// Station stats attach to VAP stats created earlier in the same message. The VAP
				// is found by exact name, using the first match, and if no VAP stats have that
				// name the group is dropped without a log entry. Within a message, a VAP's stats
				// group must therefore come before its station groups.
				case 9043968:					

					try {
						int auxType3 = tlvArray.get(1).getTlvType();
						ApVapPerf apVapPerf = null;
						if (auxType3 == 8980992) {
							System.out.println("Vap Name Tlv Received");
						}
						tlvArray.get(1).getTlvLen();
						vapName = tlvArray.get(1).getEbb().removeCString();
						ApLogManager
								.info("VAP Name : " + vapName
										+ " Serial number : "
										+ apSd.getMySerialNo());

						for (int arrayIndex = 0; arrayIndex < apSd
								.getVapPerf().size(); arrayIndex++) {
							if (apSd.getVapPerf().get(arrayIndex).getVapName()
									.equals(vapName)) {
								apVapPerf = apSd.getVapPerf().get(arrayIndex);
								break;
							}
						}
						if (apVapPerf != null) {
							tlvArray.get(2).getTlvType();
							if (auxType3 == 9043968) {
								System.out.println("Stats sta Tlv Received");
							}
							// The station MAC comes from the third TLV, so a station group needs
							// at least three TLVs; with fewer it throws and the catch below logs
							// it.
							long staMac = tlvArray.get(2).getEbb()
									.removeLong();
							ApLogManager
									.info("STA MAC : "
											+ RenratorMacAddress
													.getStrMacAddress(staMac));
							ApStaStats apStaStats = new ApStaStats(
									staMac, vapName);
							apStaStats.parseTlvs(apSd.getMySerialNo(),
									tlvArray, this,con);
							apVapPerf.getApStaStats().add(apStaStats);

						}

					} catch (Exception e) {
						ApLogManager.error(e);
					}
					break;

				case 9175040:
					apSc.getApControllerConfig().parseTlvs(apSc.getSerialNo(),
							tlvArray, this, con);
					break;
				case 9109504:
					apSc.getStandalonePublicInfo().parseTlvs(apSc.getSerialNo(),
							tlvArray, this, con);
					break;
				case 9240576:
					apSc.getFtApCpeConfigList().parseTlvs(apSc.getSerialNo(),
							tlvArray, this, con);
					break;

				case 7995392:
					apSc.getApUserMgmt().parseTlvs(apSc.getSerialNo(),
							tlvArray, this, con);
					break;

				// Lookup-or-create as for the other VAP sub-configs, here for the data-rate
				// sub-config.
				case 8912896:
					if (tlvArray.get(1).getTlvType() == 8913152) {
						System.out.println("Data Vap Name Tlv Received");
					}
					tlvArray.get(1).getTlvLen();
					vapName = tlvArray.get(1).getEbb().removeCString();
					ApLogManager.info("VAP Name is " + vapName);
					vapConfig = apSc.getVapConfigList().get(vapName);
					if(vapConfig != null) {
						vapConfig.getDataRateConfig().parseTlvs(apSc.getSerialNo(),vapName, tlvArray, this, con);
					} else {
						HashMap<String,VapConfig> vapConfigList = apSc.getVapConfigList();
						vapConfig = new VapConfig(vapName);
						vapConfigList.put(vapName,vapConfig);
						vapConfig.getDataRateConfig().parseTlvs(apSc.getSerialNo(),vapName, tlvArray, this, con);
					}
					
					break;
				case 9437184:
					apSc.getApCpeDissocPolicyCfgList().parseTlvs(apSc.getSerialNo(),
							tlvArray, this, con);
					break;
				// The group is consumed and counts toward totalTlvs, but its contents are not
				// read.
				case 9502720:
					// ignored
					break;
				// After parsing, the captive-user object itself is given to the fault struct;
				// errors stay local to this group.
				case 10551296:
					try {
						apSc.getCaptiveUserInfoConfig().parseTlvs(apSc.getSerialNo(), tlvArray, this, con);
						if(apFaultStruct!=null)
					     	apFaultStruct.setValue(apSc.getCaptiveUserInfoConfig());						
					} catch (Exception e) {
						ApLogManager.error(e);
					}
					break;
					
					// An unknown group type is logged and still counts as one of the announced
					// groups, so parsing continues with the next one.
					default:
					ApLogManager.severe("unknown tlv type "
							+ tlvArray.get(0).getTlvType());
					break;
				}
			}
		} catch (Exception e) {
			// Logs the exception; parsing stops at this group, but groups handled earlier stay
			// applied to apSc and apSd.
			Debug.error(e);
		}
		return true;
	}

	/**
	 * Count for the group last extracted; during a handler call it describes the group being
	 * handled.
	 */
	public short getNumTlvs() {
		return numTlvs;
	}

	public void setNumTlvs(short numTlvs) {
		this.numTlvs = numTlvs;
	}

	public int getLength() {
		return length;
	}

	public short getTotalTlvs() {
		return totalTlvs;
	}

	public void setTotalTlvs(short type_length) {
		this.totalTlvs = type_length;
	}

	public short getTypeLen() {
		return typeLen;
	}

	public void setTypeLen(short type_length) {
		this.typeLen = type_length;
	}

	/**
	 * After startParsing, this holds the offset reported by the last extraction.
	 */
	public short getOffset() {
		return offset;
	}

	public void setOffset(short offset) {
		this.offset = offset;
	}

	public ApSysConfig getApSc() {
		return apSc;
	}

	public void setApSc(ApSysConfig apSc) {
		this.apSc = apSc;
	}

	public ApSysDiagnostics getApSd() {
		return apSd;
	}

	/**
	 * Header TLV type of the last message, one of the three accepted values; it is unchanged if
	 * the header was rejected.
	 */
	public int getMainTlvType() {
		return mainTlvType;
	}

	public void setMainTlvType(int mainTlvType) {
		this.mainTlvType = mainTlvType;
	}

}
