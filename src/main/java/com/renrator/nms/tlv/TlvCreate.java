/*
 * Serializes a node's pending configuration into one TLV message held in a shared BytesBuffer, and
 * the request type gs decides which groups are written. startTlvCreation first runs guard checks
 * for gs 1 and 2: no upgrade in progress, no radar entry for this node's IP, and no mesh access
 * rule that forbids the operation. It then appends a 4-byte header and adds groups in a fixed
 * order. Each group is a list of InsertTlvStruct entries whose first entry holds the entry count,
 * and TlvInsert writes it at the current offset, which then advances. Many config objects write
 * their own groups: they receive the same list and this instance, which carries offset and length
 * as the shared write position.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApCollectionMgr;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApDbUtil;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.upgrade.UpgradeManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.FtAccessSetOperations;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.SetLogManager;
import com.renrator.nms.validation.FtLimitConstants;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * One instance holds the write position for one message at a time. startTlvCreation resets offset,
 * length and numTlvs on entry, so an instance can be reused for later calls. Concurrent calls on
 * the same instance would share these fields, and the loop counter i as well.
 */
public class TlvCreate implements TlvConstants, NmsExceptionStrings,FtLimitConstants
{
	private byte[] buffer;
	/**
	 * The output buffer. The header is appended here with appendShort, and every TlvInsert is
	 * built over this same buffer, so groups land in it in the order they are written.
	 */
	private BytesBuffer bb;
	/**
	 * A scratch struct used only to build the header TLV's type and length before they are
	 * appended.
	 */
	private TlvMessageStruct pTlv;
	/**
	 * Selects the header. startTlvCreation accepts only 2 and returns false for any other value.
	 * It checks this after the gs 1 and 2 guard checks have already run, so a guard failure still
	 * throws first.
	 */
	private int firstTlv;
	/**
	 * Mirrors offset. Inside startTlvCreation it is set to offset after the header and after every
	 * insert this method performs itself.
	 */
	private int length;
	/**
	 * Bytes written so far by this method. It is 4 after the header, then takes whatever each
	 * successful TlvInsert reports through getOffsetLength.
	 */
	private short offset;
	/**
	 * Entry count for the group being built, with the container entry included. It is also the
	 * index of the next free slot in the shared list.
	 */
	private short numTlvs;
	/**
	 * Loop counter shared by most loops in startTlvCreation. Nested loops use a local k so they do
	 * not disturb it.
	 */
	private int i;
	private NodeSysConfig sc;
	/**
	 * Upper bound passed unchanged to every TlvInsert created here.
	 */
	private int maxBufLen;
	/**
	 * The most recent inserter. Its end position is read back right after its startInsert call
	 * succeeds.
	 */
	private TlvInsert ti;

	/**
	 * Request type. Values 1 and 2 trigger the guard checks, and 4 and 5 write the login groups.
	 * Values 2 and 3 hand the body to the mesh mobility config and return. Values 0 and 1 run the
	 * long per-config sequence: 0 mostly builds from newly constructed default objects, 1 from the
	 * node's stored configs.
	 */
	private byte gs;

	/**
	 * Stores the collaborators and zeroes the write position. No bytes are written until
	 * startTlvCreation runs.
	 */
	public TlvCreate(NodeSysConfig sc,BytesBuffer bb,int maxBufLen,int firstTlv,byte gs)
	{
		this.bb = bb;
		this.firstTlv = firstTlv;
		offset=0;
		length=0;
		numTlvs=0;
		pTlv = new TlvMessageStruct();
		this.sc=sc;
		this.maxBufLen=maxBufLen;
		this.gs=gs;
	}

	
	/** 
	 * @param bb sets the Bytes Buffer
	 */
	public void setBb(BytesBuffer bb) 
	{
		// Swapping the buffer affects only groups written after the swap, because startTlvCreation
		// never clears or replaces bb itself.
		this.bb = bb;
	}


	/** 
	 * @return gets the Bytes Buffer
	 */
	public BytesBuffer getBb() 
	{
		return bb;
	}


	/** 
	 * @param gs the request type
	 */
	public void setReqType(byte gs) 
	{
		// Writes the same field as setGs, so the two setters are interchangeable.
		this.gs = gs;
	}


	/** 
	 * @return gets the request type
	 */
	public byte getReqType() 
	{
		// Returns the same value as getGs.
		return gs;
	}
	/**
	 * @param conn database connection used by the config objects
	 * @return true if tlv is created successfully
	 * @throws NmsException
	 */
	public boolean startTlvCreation(Connection conn) throws NmsException
	{		
		// Read once per call. When false, the 3rd party AP and bridge group branches still write
		// TLVs and update in-memory collections, but skip their database writes.
		boolean useDb=DbConnectionMgr.isUseDbFlag();
		try
		{
			// For request types other than 1 and 2 the guard block is skipped, so myIp stays 0 and
			// meshId stays -1.
			int myIp=0;
			int meshId=-1;		
			// Each guard failure throws NmsException. The outer catch logs it and rethrows a new
			// NmsException carrying the same message, so callers see the guard text.
			if((gs==1) || (gs==2))
			{
				myIp=sc.getMyIpAddress();
				/*
				* No set operation while an upgrade is in progress for this node
				*/
				if(UpgradeManager.getInstance().isUpgradeInProgress(myIp))
				{
					throw new NmsException("Upgrade is in progress for this node");
				}
				// The mesh id looked up from this node's IP picks both the node collection
				// searched for radar entries and the mesh whose access rule is checked.
				meshId=NodeIpToMeshIdHash.getInstance().getMeshId(myIp);
				NmsNodeCollection nc = NmsNodeCollection.getNmsNodeCollection(meshId);
				/*
				*  check if a radar is already detected on this node
				*/
				if(nc!=null)
				{
					// Both radar sets are merged into one HashSet, so an entry present in both is
					// checked only once. A null collection skips the radar check entirely.
					Set<String> totalRadarSet = new HashSet<String>(); 
					totalRadarSet.addAll(nc.getRadarDetectInfoSet());
					totalRadarSet.addAll(nc.getSubRadarDetectInfoSet());
					Iterator<String> itr = totalRadarSet.iterator();
					while(itr.hasNext())
					{
						/*
						* The first "_" separated field of the entry is the node ip address
						*/
						String radarInfo = itr.next();
						String[] tempSplit = radarInfo.split("_");						
						// The text before the first underscore is parsed as a decimal int and
						// compared with myIp; for example "12345_x" yields 12345. A non-numeric
						// first field makes Integer.valueOf throw NumberFormatException, which the
						// outer catch turns into NmsException.
						int radarIp = Integer.valueOf(tempSplit[0]);//parse the my ip address
						if(radarIp == myIp)
						{
							throw new NmsException("Request failed as Radar id dectected on this node. " +
									"Please try again later.");
						}
					}
				}
				FtAccessSetOperations.FtAccessSetOperationsParams _params = FtAccessSetOperations.getInstance().getMeshSetOperationParam(RenratorUtil.getClientId(), meshId);
				// A null parameter object means no rule was found for this client and mesh, so the
				// request goes ahead. Only a rule whose isAllow is false blocks it, and its
				// message is appended to the error text.
				if(_params != null && !_params.isAllow())
				{
					throw new NmsException("Operations on the Mesh is not allowed! \n"+_params.getMsg());
				}		
			}
			// Resets the write position so each call starts counting from zero. The buffer is not
			// cleared, so the header is appended after whatever bb already holds.
			offset=0;
			this.length=0;
			numTlvs=0;
			/*
			 * start creating tlvs
			 */
			if(firstTlv == 2){   
				/*
				 * header tlv
				 */
				pTlv.setTlvType(pTlv.TLV_TYPE1(-917504));
				// The header is a type short followed by a length short, so offset becomes 4 once
				// both are appended. Its length field is the constant 1.
				pTlv.setTlvLen((short) 1);
				
				bb.appendShort(pTlv.getTlvType());
				bb.appendShort(pTlv.getTlvLen());
				offset+=4;
				this.length = offset;
			} else {
				NmsLogManager.getLogger().severe("First TLV is unknown type");
				// Nothing has been appended yet when this branch returns false, because the header
				// is written only in the branch above.
				return false;
			}
			
			// One list is reused by every group in this call. Each group restarts numTlvs at 0 and
			// overwrites entries from index 0 upward. The list.add after every increment keeps
			// index numTlvs inside the list, which only ever grows. Entry 0 is the container with
			// value type 0, and only the first numTlvs entries are handed to TlvInsert.
			ArrayList<InsertTlvStruct> list =new ArrayList<InsertTlvStruct>();
			/*
			 * starts creation of tlvs
			 */
			if(gs == 4){
				numTlvs=0;
				list.add(new InsertTlvStruct());
				list.add(new InsertTlvStruct());
				list.get(numTlvs).setTlvType(327680);
				list.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				list.add(new InsertTlvStruct());
				list.get(numTlvs).setTlvType(329216);
				list.get(numTlvs).setTlvValueType((byte) 7);
				list.get(numTlvs).setTlvLen((short)32);
				byte[] b=null;	
				// Usernames of at most 32 chars get a TLV length equal to their UTF-8 byte count;
				// for example "admin" gives 5. Longer names are cut to their first 32 chars, and
				// the length is then fixed at 32.
				int oldLength = sc.getMc().getUm().getLoginUsername().getBytes("UTF-8").length;
				if(sc.getMc().getUm().getLoginUsername().length() <= 32 )
				{
					list.get(numTlvs).setStrTlvValue(sc.getMc().getUm().getLoginUsername());
					list.get(numTlvs).setTlvLen((short)oldLength);
				}
				else
				{
					list.get(numTlvs).setStrTlvValue(sc.getMc().getUm().getLoginUsername().substring(0, 32));
					list.get(numTlvs).setTlvLen((short) 32);
				}
				numTlvs++;
				list.add(new InsertTlvStruct());
				byte b1[] = null;
				// The first password entry carries the whole password, uncut, with its UTF-8 byte
				// count as length.
				int oldLength1 = sc.getMc().getUm().getLoginPassword().getBytes("UTF-8").length;
				list.add(new InsertTlvStruct());
				list.get(numTlvs).setTlvType(329984);
				list.get(numTlvs).setTlvValueType((byte) 7);
				list.get(numTlvs).setStrTlvValue(sc.getMc().getUm().getLoginPassword());
				list.get(numTlvs).setTlvLen((short)oldLength1);				
				numTlvs++;				
				// The second password entry uses value type 4 with a fixed length of 32, and its
				// string is cut to 32 chars when longer.
				list.add(new InsertTlvStruct());
				list.get(numTlvs).setTlvType(329472);
				list.get(numTlvs).setTlvValueType((byte) 4);
				list.get(numTlvs).setTlvLen((short) 32);

				if(sc.getMc().getUm().getLoginPassword().length() <= 32 )
				{
					list.get(numTlvs).setStrTlvValue(sc.getMc().getUm().getLoginPassword());
				}
				else
				{
					list.get(numTlvs).setStrTlvValue(sc.getMc().getUm().getLoginPassword().substring(0, 32));
				}
				numTlvs++;
				list.add(new InsertTlvStruct());
				list.get(numTlvs).setTlvType(330496);
				list.get(numTlvs).setTlvValueType((byte) 3);
				list.get(numTlvs).setBTlvValue(sc.getMc().getUm().getMobilityLicense());
				numTlvs++;
				list.add(new InsertTlvStruct());
				list.get(numTlvs).setTlvType(330752);
				list.get(numTlvs).setTlvValueType((byte) 3);
				list.get(numTlvs).setBTlvValue(sc.getMc().getUm().getCompressionState());
				numTlvs++;
				list.add(new InsertTlvStruct());
				// The container's length is the entry count, container included. Here the
				// container, username, two password entries, license and compression state give 6.
				list.get(0).setTlvLen(numTlvs);
				/*
				 * inserts tlvs 
				 */
				ti=new TlvInsert(bb,offset,maxBufLen,list,numTlvs,firstTlv);
				// TlvInsert writes the numTlvs entries into bb starting at offset. On success the
				// position it reports becomes the new offset and length. The user management
				// change status is cleared only after that success, so a failed insert returns
				// false with the status still set.
				if(!ti.startInsert())
				{
					NmsLogManager.getLogger().severe("error inserting tlvs for user mgmt login "+offset+" numTlvs "+numTlvs);
					return false;
				}
				offset=ti.getOffsetLength();
				this.length = offset;
				sc.getMc().getUm().setChgStatus(0);
				//Bridge Info
				BridgeGroupConfig bConf = null;
				// Only the first group for which isValidBridgeGroup holds is sent. If no group is
				// valid, bConf stays null and no bridge entries are written.
				if(sc.getMc().getBridgeGroupConfig() != null){
					//find the first valid group
					for(int k=0; k < sc.getMc().getBridgeGroupConfig().size(); k++)
					{
						if(sc.getMc().isValidBridgeGroup(k)){
							bConf = sc.getMc().getBridgeGroupConfig().get(k);
							break;
						}
					}
					if(bConf != null){
						numTlvs = 0;
						list.add(new InsertTlvStruct());
						list.get(numTlvs).setTlvType(2293760);
						list.get(numTlvs).setTlvValueType((byte) 0);
						numTlvs++;
						list.add(new InsertTlvStruct());
						list.get(numTlvs).setTlvType(2294016);
						list.get(numTlvs).setTlvValueType((byte) 3);
						list.get(numTlvs).setBTlvValue(bConf.getAddFlag());
						numTlvs++;
						list.add(new InsertTlvStruct());
						list.get(numTlvs).setTlvType(2294272);
						list.get(numTlvs).setTlvValueType((byte) 3);
						list.get(numTlvs).setBTlvValue(bConf.getGrpId());
						numTlvs++;
						//bridge group name
						list.add(new InsertTlvStruct());
						list.get(numTlvs).setTlvType(2298624);
						list.get(numTlvs).setTlvValueType((byte) 7);
						list.get(numTlvs).setTlvLen((short)32);
						// Same length rule as the username: the UTF-8 byte count when the name has
						// at most 32 chars, otherwise 32 after cutting.
						int oldLength2 = bConf.getGrpName().getBytes("UTF-8").length;
						if(bConf.getGrpName().length() <= 32 ){
							list.get(numTlvs).setStrTlvValue(bConf.getGrpName());
							list.get(numTlvs).setTlvLen((short)oldLength2);
						}
						else
						{
							list.get(numTlvs).setStrTlvValue(bConf.getGrpName().substring(0, 32));
							list.get(numTlvs).setTlvLen((short) 32);
						}
						numTlvs++;
						//bridge group name
						list.add(new InsertTlvStruct());
						// The group name is sent a second time, as a value type 4 entry with a
						// fixed length of 32.
						list.get(numTlvs).setTlvType(2294528);
						list.get(numTlvs).setTlvValueType((byte) 4);
						list.get(numTlvs).setTlvLen((short)32);
						if(bConf.getGrpName().length() <= 32 )
							list.get(numTlvs).setStrTlvValue(bConf.getGrpName());
						else
							list.get(numTlvs).setStrTlvValue(bConf.getGrpName().substring(0, 32));
						numTlvs++;
						//Number Of Interface on that bridged group
						list.add(new InsertTlvStruct());
						list.get(numTlvs).setTlvType(2294784);
						list.get(numTlvs).setTlvValueType((byte) 3);
						list.get(numTlvs).setBTlvValue(bConf.getNumIntf());
						numTlvs++;
						list.add(new InsertTlvStruct());
						// Only interfaces whose add flag is 1 add entries. Each adds its id, five
						// addresses, the remote mesh id and the key flag, then the key string when
						// the key flag is 1 (capped at 64 chars), then the interface type. Type 1
						// adds ESSID, radio mode and channel; type 0 adds the port number; any
						// other type adds nothing more.
						for(int k = 0; k < bConf.getSize() ; k++){
							if(bConf.getIntfAddFlag(k) == 1){
								list.get(numTlvs).setTlvType(2295040);
								list.get(numTlvs).setTlvValueType((byte) 3);
								list.get(numTlvs).setBTlvValue(bConf.getIntfId(k));
								numTlvs++;
								list.add(new InsertTlvStruct());
								list.get(numTlvs).setTlvType(2295296);
								list.get(numTlvs).setTlvValueType((byte) 1);
								list.get(numTlvs).setITlvValue(bConf.getIntfIp(k));
								numTlvs++;
								list.add(new InsertTlvStruct());
								list.get(numTlvs).setTlvType(2295552);
								list.get(numTlvs).setTlvValueType((byte) 1);
								list.get(numTlvs).setITlvValue(bConf.getIntfIpMsk(k));
								numTlvs++;
								list.add(new InsertTlvStruct());
								list.get(numTlvs).setTlvType(2295808);
								list.get(numTlvs).setTlvValueType((byte) 1);
								list.get(numTlvs).setITlvValue(bConf.getIntfIpDefgw(k));
								numTlvs++;
								list.add(new InsertTlvStruct());
								list.get(numTlvs).setTlvType(2296064);
								list.get(numTlvs).setTlvValueType((byte) 1);
								list.get(numTlvs).setITlvValue(bConf.getIntfRemoteIp(k));
								numTlvs++;
								list.add(new InsertTlvStruct());
								list.get(numTlvs).setTlvType(2296320);
								list.get(numTlvs).setTlvValueType((byte) 1);
								list.get(numTlvs).setITlvValue(bConf.getIntfNodeIp(k));
								numTlvs++;
								list.add(new InsertTlvStruct());
								list.get(numTlvs).setTlvType(2296576);
								list.get(numTlvs).setTlvValueType((byte) 3);
								// The cast narrows the remote mesh id to a byte before it is
								// stored.
								list.get(numTlvs).setBTlvValue((byte) bConf.getIntfRemoteMeshId(k));
								numTlvs++;
								list.add(new InsertTlvStruct());
								list.get(numTlvs).setTlvType(2296832);
								list.get(numTlvs).setTlvValueType((byte) 3);
								list.get(numTlvs).setBTlvValue(bConf.getIntfKeyFlag(k));
								//Key String for interface
								if(bConf.getIntfKeyFlag(k) == 1){
									numTlvs++;
									list.add(new InsertTlvStruct());
									list.get(numTlvs).setTlvType(2297088);
									list.get(numTlvs).setTlvValueType((byte) 4);
									list.get(numTlvs).setTlvLen((short)64);
									if(bConf.getIntfKeyStr(k).length() <= 64 )
										list.get(numTlvs).setStrTlvValue(bConf.getIntfKeyStr(k));
									else
										list.get(numTlvs).setStrTlvValue(bConf.getIntfKeyStr(k).substring(0, 64));
								}
								numTlvs++;
								list.add(new InsertTlvStruct());
								list.get(numTlvs).setTlvType(2297344);
								list.get(numTlvs).setTlvValueType((byte) 3);
								list.get(numTlvs).setBTlvValue(bConf.getIntfType(k));
								numTlvs++;
								list.add(new InsertTlvStruct());
								if(bConf.getIntfType(k) == 1){
									list.get(numTlvs).setTlvType(2297856);
									list.get(numTlvs).setTlvValueType((byte) 4);
									list.get(numTlvs).setTlvLen((short)32);
									if(bConf.getIntfEssid(k).length() <= 32 )
										list.get(numTlvs).setStrTlvValue(bConf.getIntfEssid(k));
									else
										list.get(numTlvs).setStrTlvValue(bConf.getIntfEssid(k).substring(0, 32));
									numTlvs++;
									list.add(new InsertTlvStruct());
									list.get(numTlvs).setTlvType(2298112);
									list.get(numTlvs).setTlvValueType((byte) 3);
									list.get(numTlvs).setBTlvValue(bConf.getIntfRadioMode(k));
									numTlvs++;
									list.add(new InsertTlvStruct());
									list.get(numTlvs).setTlvType(2298368);
									list.get(numTlvs).setTlvValueType((byte) 2);
									list.get(numTlvs).setSTlvValue(bConf.getIntfRadioChan(k));
									numTlvs++;
									list.add(new InsertTlvStruct());
								}
								else if(bConf.getIntfType(k) == 0){
									list.get(numTlvs).setTlvType(2297600);
									list.get(numTlvs).setTlvValueType((byte) 3);
									list.get(numTlvs).setBTlvValue(bConf.getIntfPortNum(k));
									numTlvs++;
									list.add(new InsertTlvStruct());
								}
							}
						}//for loop outer for different interfaces
						// Example count: the container, add flag, group id, two name entries and
						// interface count give 6. One added wireless interface with key flag 0
						// adds 12 more (id, five addresses, remote mesh id, key flag, type, ESSID,
						// mode, channel), for 18.
						list.get(0).setTlvLen(numTlvs);
						ti = new TlvInsert(bb, offset, maxBufLen, list, numTlvs, firstTlv);
						if(!ti.startInsert()) {
							NmsLogManager.getLogger().severe("error inserting tlvs for user mgmt login " + offset+" numTlvs "+numTlvs);
							return false;
						}
						offset = ti.getOffsetLength();
						this.length = offset;
						// After a successful insert, the group's change status, its interface-only
						// flag and each interface's change status are cleared, so the same changes
						// are not sent again.
						bConf.setChgStatus(0);
						bConf.setChangeIntfOnly(false);
						for(int k = 0; k < bConf.getSize(); k++){
							if(bConf.getIntfChgStatus(k) != 0){
								bConf.setIntfChgStatus(k, 0);
							}
						}
					}//b config not null						
				}//bridge group configs not null
				//OtherNodeConfig
				if(sc.getOc().getChgStatus() != 0) {
					numTlvs = 0;
					list.add(new InsertTlvStruct());
					list.get(numTlvs).setTlvType(393216);
					list.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					list.add(new InsertTlvStruct());
					//Force Proto chat
					if((sc.getOc().getChgStatus() & 0x20) != 0){
						list.get(numTlvs).setTlvType(394752);
						list.get(numTlvs).setTlvValueType((byte) 4);
						list.get(numTlvs).setTlvLen((short)128);
						if(sc.getOc().getForceProtoChatStr().length() <= 128 )
							list.get(numTlvs).setStrTlvValue(sc.getOc().getForceProtoChatStr());
						else
							list.get(numTlvs).setStrTlvValue(sc.getOc().getForceProtoChatStr().substring(0, 128));
						numTlvs++;
						list.add(new InsertTlvStruct());
					}
					list.get(0).setTlvLen(numTlvs);
					ti = new TlvInsert(bb, offset, maxBufLen, list, numTlvs, firstTlv);
					if(!ti.startInsert()) {
						NmsLogManager.getLogger().severe("error inserting tlvs for other node config " + offset + " numTlvs " + numTlvs);
						return false;
					}
					offset = ti.getOffsetLength();
					this.length = offset;
					// The whole change status is zeroed after the insert, including bits that
					// added no entry here.
					sc.getOc().setChgStatus(0);
				}
			}//nms set type mobility set, for sending mobile stuff like bridging,login etc

			// gs 5 writes the same login group as gs 4, except that the username entry uses value
			// type 4. No bridge or other node config group follows.
			if (gs == 5) {
				numTlvs = 0;
				list.add(new InsertTlvStruct());
				list.add(new InsertTlvStruct());
				list.get(numTlvs).setTlvType(327680);
				list.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				list.add(new InsertTlvStruct());
				list.get(numTlvs).setTlvType(329216);
				list.get(numTlvs).setTlvValueType((byte) 4);
				list.get(numTlvs).setTlvLen((short)32);
				byte[] b=null;	
				int oldLength = sc.getMc().getUm().getLoginUsername().getBytes("UTF-8").length;
				if(sc.getMc().getUm().getLoginUsername().length() <= 32 )
				{
					list.get(numTlvs).setStrTlvValue(sc.getMc().getUm().getLoginUsername());
					list.get(numTlvs).setTlvLen((short)oldLength);
				}
				else
				{
					list.get(numTlvs).setStrTlvValue(sc.getMc().getUm().getLoginUsername().substring(0, 32));
					list.get(numTlvs).setTlvLen((short) 32);
				}
				numTlvs++;
				list.add(new InsertTlvStruct());
				byte b1[] = null;
				int oldLength1 = sc.getMc().getUm().getLoginPassword().getBytes("UTF-8").length;
				list.add(new InsertTlvStruct());
				list.get(numTlvs).setTlvType(329984);
				list.get(numTlvs).setTlvValueType((byte) 7);
				list.get(numTlvs).setStrTlvValue(sc.getMc().getUm().getLoginPassword());
				list.get(numTlvs).setTlvLen((short)oldLength1);				
				numTlvs++;				
				list.add(new InsertTlvStruct());
				list.get(numTlvs).setTlvType(329472);
				list.get(numTlvs).setTlvValueType((byte) 4);
				list.get(numTlvs).setTlvLen((short) 32);

				if(sc.getMc().getUm().getLoginPassword().length() <= 32 )
				{
					list.get(numTlvs).setStrTlvValue(sc.getMc().getUm().getLoginPassword());
				}
				else
				{
					list.get(numTlvs).setStrTlvValue(sc.getMc().getUm().getLoginPassword().substring(0, 32));
				}
				numTlvs++;
				list.add(new InsertTlvStruct());
				list.get(numTlvs).setTlvType(330496);
				list.get(numTlvs).setTlvValueType((byte) 3);
				list.get(numTlvs).setBTlvValue(sc.getMc().getUm().getMobilityLicense());
				numTlvs++;
				list.add(new InsertTlvStruct());
				list.get(numTlvs).setTlvType(330752);
				list.get(numTlvs).setTlvValueType((byte) 3);
				list.get(numTlvs).setBTlvValue(sc.getMc().getUm().getCompressionState());
				numTlvs++;
				list.add(new InsertTlvStruct());
				list.get(0).setTlvLen(numTlvs);
				/*
				 * inserts tlvs 
				 */
				ti=new TlvInsert(bb,offset,maxBufLen,list,numTlvs,firstTlv);
				if(!ti.startInsert())
				{
					NmsLogManager.getLogger().severe("error inserting tlvs for user mgmt login "+offset+" numTlvs "+numTlvs);
					return false;
				}
				offset=ti.getOffsetLength();
				this.length = offset;
				sc.getMc().getUm().setChgStatus(0);
				
			}

			// For gs 2 and 3, only what the mesh mobility config writes follows the header, and
			// the method returns without running the sequence below. gs 4 and 5 match neither this
			// branch nor the next.
			if (gs == 2 || gs == 3) {
				// backhaul request: the mesh mobility config creates all tlvs
				if(!sc.getMm().createTlvs(sc.getMySerialIp(),list,this,conn))
				{
					return false;
				}
				return true;
			}
			if ((gs == 0) || (gs == 1) ){				
				if(gs == 1){
					// Only set requests stamp the time. The stamp is taken before any group is
					// built, so it is recorded even when a later step returns false.
					sc.getNmc().setLastSetConfigTime(Calendar.getInstance().getTimeInMillis());				
				}
				/*
				 * Topology info
				 */
				if((gs == 0) && (sc.getTopo().getChgStatus() != 0))
				{					
					numTlvs = 0;
					list.add(new InsertTlvStruct());
					list.get(numTlvs).setTlvType(65536);
					list.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					list.add(new InsertTlvStruct());
					if((sc.getTopo().getChgStatus() & 1) != 0){
						list.get(numTlvs).setTlvType(65792);
						list.get(numTlvs).setTlvValueType((byte) 0);
						numTlvs++;
						list.add(new InsertTlvStruct());
					}
					if((sc.getTopo().getChgStatus() & 2) != 0){
						list.get(numTlvs).setTlvType(66048);
						list.get(numTlvs).setTlvValueType((byte) 0);
						numTlvs++;
						list.add(new InsertTlvStruct());
					}
					if((sc.getTopo().getChgStatus() & 4) != 0){
						list.get(numTlvs).setTlvType(66304);
						list.get(numTlvs).setTlvValueType((byte) 0);
						numTlvs++;
						list.add(new InsertTlvStruct());
					}
					if((sc.getTopo().getChgStatus() & 8) != 0){
						list.get(numTlvs).setTlvType(66560);
						list.get(numTlvs).setTlvValueType((byte) 0);
						numTlvs++;
						list.add(new InsertTlvStruct());
					}
					if((sc.getTopo().getChgStatus() & 0x800) != 0)
					{
						list.get(numTlvs).setTlvType(68608);
						list.get(numTlvs).setTlvValueType((byte) 0);
						numTlvs++;
						list.add(new InsertTlvStruct());
					}
					if((sc.getTopo().getChgStatus() & 0x1000)!= 0)
					{
						if(NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc().getTlvVersion(), sc.getOc().getTlvProdId()) == 1) { 
							list.get(numTlvs).setTlvType(69120);
							list.get(numTlvs).setTlvValueType((byte) 0);
							numTlvs++;
							list.add(new InsertTlvStruct());
						}
					}
					if((sc.getTopo().getChgStatus() & 0x2000) != 0)
					{
						if(NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc().getTlvVersion(), sc.getOc().getTlvProdId()) == 1) { 
							list.get(numTlvs).setTlvType(69376);
							list.get(numTlvs).setTlvValueType((byte) 0);
							numTlvs++;
							list.add(new InsertTlvStruct());
						}
					}
					list.get(0).setTlvLen(numTlvs);
					ti = new TlvInsert(bb, offset, maxBufLen, list, numTlvs, firstTlv);
					if(!ti.startInsert()) {
						NmsLogManager.getLogger().severe("error inserting tlvs for topo config " + offset+" numTlvs "+numTlvs);
						return false;
					}
					offset = ti.getOffsetLength();
					this.length = offset;
					// This test is always true inside this branch, so the topology change status
					// is cleared after every successful write.
					if(gs == 0)
					{
						sc.getTopo().setChgStatus(0);
					}
				}
				// Each delegated createTlvs gets the shared list and this instance, whose
				// accessors expose bb, offset and length. A false return aborts the whole message
				// with false. The calls run in this fixed order, which is also the order their
				// groups appear in bb.
				if(!sc.getNce().createTlvs(sc.getMySerialIp(),list,this,conn))
				{
					return false;
				}
				/*
				 * Mesh Config
				 */
				if(gs == 1){
					if(!sc.getMc().getEo().createTlvs(sc.getMySerialIp(), list, this,conn)) {
						return false;
					}
				}else if(gs == 0){
					if(!sc.getMc().getEo().createTlvs(sc.getMySerialIp(), list, this,conn)) {
						return false;
					}
				}
				//NODE radio config
				if(!sc.getMc().getNrc().createTlvs(sc.getMySerialIp(),list,this,conn))
				{
					return false;
				}
				//Gateway Info
				if((sc.getGatewayControllerConfig() != null)&& (sc.getGatewayControllerConfig().getChgStatus() != 0)&&RenratorUtil.isMeshModeMobility(sc))
				{
					sc.getGatewayControllerConfig().createTlvs(sc.getMySerialIp(), list, this,conn);
				}

				//mobile tlv info
				if((sc.getNodeMobileInfo() != null)&&(sc.getNodeMobileInfo().getChgStatus() != 0)&&(NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc().getTlvVersion(), sc.getOc().getTlvProdId()) == 1))
				{
					sc.getNodeMobileInfo().createTlvs(sc.getMySerialIp(), list, this,conn);
				}				

				/*
				 * Mesh Config
				 */
				if(((NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc().getTlvVersion(), sc.getOc().getTlvProdId()) == 2)||
						(sc.getOc().getTlvSubVersion() >= 1))||
						(NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc().getTlvVersion(), sc.getOc().getTlvProdId()) == 3)||
						(NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc().getTlvVersion(), sc.getOc().getTlvProdId()) == 4))
				{
					if(!sc.getMc().getNodeRadioConfig2().createTlvs(sc.getMySerialIp(), list, this,conn)) {
						return false;
					}
				}				
				//LinearGroupConfig
				if((((NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc().getTlvVersion(), sc.getOc().getTlvProdId()) == 2)||
						(NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc().getTlvVersion(), sc.getOc().getTlvProdId()) == 3))&&
						(sc.getOc().getTlvVersion()>=3))){
					if(!sc.getLinearGrpConfig().createTlvs(sc.getMySerialIp(), list, this,conn)) {
						return false;
					}
				}
				
				if(!sc.getNsrc().createTlvs(sc.getMySerialIp(),list, this, conn)) {
					return false;		
				}
				
				if(!sc.getMc().getNum().createTlvs(sc.getMySerialIp(),list, this, conn)) {
					return false;
				}
				//User Management
				if(!sc.getMc().getUm().createTlvs(sc.getMySerialIp(),list,this,conn))
				{
					return false;
				}
				if(!sc.getMc().getMmc().createTlvs(sc.getMySerialIp(),list,this,conn))
				{
					return false;
				}
				if(!sc.getMc().getMvc().createTlvs(sc.getMySerialIp(), list, this,conn)) {
					return false;
				}
				//OtherNodeConfig
				if(!sc.getOc().createTlvs(sc.getMySerialIp(),list,this,conn))
				{
					return false;
				}

				if(!sc.getMc().getNia().createTlvs(sc.getMySerialIp(),list,this,conn))
				{
					return false;
				}
				
				//Leo Node Eth loop cfg 
				
				if((LeoNodeSysConfig.isLeoNode(sc.getOc().getTlvProdId()))||
					(LeoAceNodeSysConfig.isLeoAceNode(sc.getOc().getTlvProdId())))
				{
					if(!sc.getMc().getNodeEthLoopCfg().createTlvs(sc.getMySerialIp(),list,this, conn))
					{
						return false;
					}
				}
				//Taurus Node Vlan Config			
				if(TaurusNodeSysConfig.isTaurusNode(sc.getOc().getTlvProdId()))
				{
					if(sc.getVc()!=null){
						for (i = 0;i < 4;i++)
						{		
								if(!sc.getVc()[i].createTlvs(sc.getMySerialIp(),list,this,conn,i))
								{
									return false;
								}		
						}
					}
					
					if(sc.getVt()!=null){
						for (i = 0; i < 2; i++){
							if(!sc.getVt()[i].createTlvs(sc.getMySerialIp(),list,this,conn,i))
							{
								return false;
							}		
						}
					}
				}
				
				// Link elimination
				if(sc.getOc().getTlvVersion() >= 2){
					if(gs == 1)
					{
						ArrayList<LinkEliminationConfig> removeEntryList = new ArrayList<LinkEliminationConfig>();
						for(i=0; i < sc.getLinkEliminationConfig().size(); i++)
						{						
							LinkEliminationConfig lnkElmConfig = sc.getLinkEliminationConfig().get(i);
							/*
							 * Inserting Tlvs
							 */
							if(!lnkElmConfig.createTlvs(sc.getMySerialIp(), list, this,conn))
							{
								return false;
							}
							if(lnkElmConfig.getAddFlag() == 0)
							{
								removeEntryList.add(lnkElmConfig);
							}							
						}
						/*
						 * Removing the configuration
						 */
						for(i=0; i<removeEntryList.size();i++)
						{
							sc.getLinkEliminationConfig().remove(removeEntryList.get(i));
						}
						
					}else if(gs == 0)
					{
						LinkEliminationConfig dummyConfig = new LinkEliminationConfig();
						if(!dummyConfig.createTlvs(sc.getMySerialIp(), list, this,conn))
						{
							return false;
						}
					}
				}
				
				// MAC Filtering 
				if(gs == 1)
				{
					ArrayList<MacFilterConfig> removeEntryList = new ArrayList<MacFilterConfig>();
					for(i=0; i < sc.getMc().getMacFilterConfig().size(); i++)
					{						
						MacFilterConfig macFConfig = sc.getMc().getMacFilterConfig().get(i);
						/*
						 * Inserting Tlvs
						 */
						if(!macFConfig.createTlvs(sc.getMySerialIp(), list, this,conn))
						{
							return false;
						}
						if(macFConfig.getAddFlag() == 0)
						{
							removeEntryList.add(macFConfig);
						}							
					}
					/*
					 * Removing the configuration
					 */
					for(i=0; i<removeEntryList.size();i++)
					{
						sc.getMc().getMacFilterConfig().remove(removeEntryList.get(i));
					}
					
				}else if(gs == 0)
				{
					MacFilterConfig dummyConfig = new MacFilterConfig();
					if(!dummyConfig.createTlvs(sc.getMySerialIp(), list, this,conn))
					{
						return false;
					}
				}
				
				// Multicast  
				if(gs == 1)
				{
					ArrayList<MulticastConfig> removeEntryList = new ArrayList<MulticastConfig>();
					for(i=0; i < sc.getMc().getMulticastConfig().size(); i++)
					{						
						MulticastConfig mcConfig = sc.getMc().getMulticastConfig().get(i);
						/*
						 * Inserting Tlvs
						 */
						if(!mcConfig.createTlvs(sc.getMySerialIp(), list, this,conn))
						{
							return false;
						}
						if(mcConfig.getAddFlag() == 0)
						{
							removeEntryList.add(mcConfig);
						}							
					}
					/*
					 * Removing the configuration
					 */
					for(i=0; i<removeEntryList.size();i++)
					{
						sc.getMc().getMulticastConfig().remove(removeEntryList.get(i));
					}
					
				}else if(gs == 0)
				{
					MulticastConfig dummyConfig = new MulticastConfig();
					if(!dummyConfig.createTlvs(sc.getMySerialIp(), list, this,conn))
					{
						return false;
					}
				}
								
				//Ethernet Short Cut
				if(gs == 1)
				{
					ArrayList<EthernetShortcutConfig> removeEntryList = new ArrayList<EthernetShortcutConfig>();
					for(i=0; i < sc.getEthernetShortcutConfig().size(); i++)
					{						
						EthernetShortcutConfig esc = sc.getEthernetShortcutConfig().get(i);
						/*
						 * Inserting Tlvs
						 */
						if(!esc.createTlvs(sc.getMySerialIp(), list, this,conn))
						{
							return false;
						}
						if(esc.getAddFlag() == 0)
						{
							removeEntryList.add(esc);
						}							
					}
					/*
					 * Removing the configuration
					 */
					for(i=0; i<removeEntryList.size();i++)
					{
						sc.getEthernetShortcutConfig().remove(removeEntryList.get(i));
					}
					
				}else if(gs == 0)
				{
					EthernetShortcutConfig dummyConfig = new EthernetShortcutConfig();
					if(!dummyConfig.createTlvs(sc.getMySerialIp(), list, this,conn))
					{
						return false;
					}
				}
				
				//Node ApInfo
				if(gs == 0)
				{
					// gs 0 writes one default AP info object. In mobility mesh mode it also writes
					// that object's controller config.
					NodeApInfo dummyConfig = new NodeApInfo();
					if(!dummyConfig.createTlvs(sc.getMySerialIp(), list, this, conn))
					{
						return false;
					}
					if(RenratorUtil.isMeshModeMobility(sc)){
						if(!dummyConfig.getNodeApControllerConfig().createTlvs(sc.getMySerialIp(), list, this, conn))
							return false;
					}
					 
				}else if(gs == 1)
				{
					// gs 1 writes every AP info held in getFtApInfoHash, each followed by its
					// controller config in mobility mesh mode. Nothing is removed from the hash
					// here.
					Iterator<NodeApInfo> itr = sc.getFtApInfoHash().values().iterator();
					NodeApInfo apInfo = null;
					while(itr.hasNext()) 
					{
						apInfo = itr.next();
						if(!apInfo.createTlvs(sc.getMySerialIp(), list, this, conn))
						{
							return false;
						}
						if(RenratorUtil.isMeshModeMobility(sc)){
							if(!apInfo.getNodeApControllerConfig().createTlvs(sc.getMySerialIp(), list, this, conn))
								return false;
						}
					}
				}
				
				
				// Static routes use the link elimination pattern, gated on TLV version 2 or above.
				if(sc.getOc().getTlvVersion() >= 2){
					if(gs == 1)
					{
						ArrayList<StaticRouteCfg> removeEntryList = new ArrayList<StaticRouteCfg>();
						for(i=0; i < sc.getStaticRouteCfg().size(); i++)
						{						
							StaticRouteCfg srCfg = sc.getStaticRouteCfg().get(i);
							/*
							 * Inserting Tlvs
							 */
							if(!srCfg.createTlvs(sc.getMySerialIp(), list, this,conn))
							{
								return false;
							}
							if(srCfg.getAddFlag() == 0)
							{
								removeEntryList.add(srCfg);
							}							
						}
						/*
						 * Removing the configuration
						 */
						for(i=0; i<removeEntryList.size();i++)
						{
							sc.getStaticRouteCfg().remove(removeEntryList.get(i));
						}
						
					}else if(gs == 0)
					{
						 StaticRouteCfg dummyConfig = new StaticRouteCfg();
						if(!dummyConfig.createTlvs(sc.getMySerialIp(), list, this,conn))
						{
							return false;
						}
					}
				}
				
				
				// Virtual mesh configs need TLV version 2 or above. Under gs 1 every stored entry
				// is written and none are removed afterwards.
				if(sc.getOc().getTlvVersion() >= 2){				
					if(gs == 1)
					{					
						for(i=0; i<sc.getMc().getVirtualMeshConfig().size();i++)
						{	
							VirtualMeshConfig vmConfig = sc.getMc().getVirtualMeshConfig().get(i);
							/*
							 * Inserting Tlvs
							 */
							if(!vmConfig.createTlvs(sc.getMySerialIp(), list, this,conn))
							{
								return false;
							}							
						}
						
						
					}else if(gs == 0)
					{
						VirtualMeshConfig vmConfig = new VirtualMeshConfig();
						if(!vmConfig.createTlvs(sc.getMySerialIp(), list, this,conn))
						{
							return false;
						}
					}
				}
				
				// 3rd party ap
				if(gs==1){
					ArrayList<ThirdPartyApConfig> thirdPartyApList=new ArrayList<ThirdPartyApConfig>();
					for(i=0; i < sc.get3rdPartyApConfig().size(); i++)
					{						
						ThirdPartyApConfig esc = sc.get3rdPartyApConfig().get(i);
						// Only manual entries with a pending change are sent, and only to nodes
						// with TLV version 1 or above. Non-manual entries are left untouched.
						if(esc.isManualEntry()){
							if(esc.getChgStatus()==0){
								continue;
							}
							if(sc.getOc().getTlvVersion()<1){
								continue;
							}
							
							numTlvs = 0;
							list.add(new InsertTlvStruct());
							list.get(numTlvs).setTlvType(3145728);
							list.get(numTlvs).setTlvValueType((byte) 0);
							numTlvs++;
							list.add(new InsertTlvStruct());
							list.get(numTlvs).setTlvType(3145984);
							list.get(numTlvs).setTlvValueType((byte) 1);
							list.get(numTlvs).setITlvValue(esc.getIpAddress());
							numTlvs++;
							list.add(new InsertTlvStruct());
							
							
							if(esc.getAddFlag()==1){
								list.get(numTlvs).setTlvType(3146240);
								list.get(numTlvs).setTlvValueType((byte) 4);
								
								// URLs are capped at 65 chars and names at 33, using the same
								// length rule as usernames. A 20-char ASCII URL gets length 20; an
								// 80-char URL is cut to 65 chars with length 65.
								int oldLength = esc.getUrl().getBytes("UTF-8").length;
								if(esc.getUrl().length() <= 65 ){
									list.get(numTlvs).setStrTlvValue(esc.getUrl());
									list.get(numTlvs).setTlvLen((short)oldLength);
								}
								else
								{
									list.get(numTlvs).setStrTlvValue(esc.getUrl().substring(0, 65));
									list.get(numTlvs).setTlvLen((short) 65);
								}
								numTlvs++;
								list.add(new InsertTlvStruct());
								
								list.get(numTlvs).setTlvType(3146496);
								list.get(numTlvs).setTlvValueType((byte) 4);
								
								int oldLength1 = esc.getName().getBytes("UTF-8").length;
								if(esc.getName().length() <= 33 ){
									list.get(numTlvs).setStrTlvValue(esc.getName());
									list.get(numTlvs).setTlvLen((short)oldLength1);
								}
								else
								{
									list.get(numTlvs).setStrTlvValue(esc.getName().substring(0, 33));
									list.get(numTlvs).setTlvLen((short) 33);
								}
								numTlvs++;
								list.add(new InsertTlvStruct());
							}
							
							
							// The add flag entry always closes the group. A removal (flag 0)
							// therefore carries just the container, IP and flag, a count of 3.
							list.get(numTlvs).setTlvType(3146752);
							list.get(numTlvs).setTlvValueType((byte) 3);
							list.get(numTlvs).setBTlvValue(esc.getAddFlag());
							numTlvs++;
							list.add(new InsertTlvStruct());
									
							list.get(0).setTlvLen(numTlvs);
							ti = new TlvInsert(bb, offset, maxBufLen, list, numTlvs, firstTlv);
							if(!ti.startInsert()) {
								NmsLogManager.getLogger().severe("error inserting tlvs for eth sc config " + offset+" numTlvs "+numTlvs);
								return false;
							}
							offset = ti.getOffsetLength();
							this.length = offset;
							
							// Setting mmc change status
							sc.getMm().setChgStatus(sc.getMm().getChgStatus() | 0x800);
									
							// The AP collection, and the database when useDb, are updated only
							// after the insert succeeded. Removed entries are collected and
							// dropped from the node's list after the loop, for the same
							// index-shifting reason as link elimination.
							if(esc.getAddFlag()==0){
								SetLogManager.info("3rd party ap cfg removed on "+ sc.getMyIpAddress());
								ThirdPartyApCollectionMgr.getInstance().removeAp(esc);
								if(useDb){
									ThirdPartyApDbUtil.deleteEntryFromDb(esc.getIpAddress());
								}								
								thirdPartyApList.add(esc);
							}else if(esc.getAddFlag()==1){
								SetLogManager.info("3rd party ap cfg added on "+ sc.getMyIpAddress());
								ThirdPartyApCollectionMgr.getInstance().addAp(esc);
								if(useDb){
									ThirdPartyApDbUtil.insertManualApIntoDb(esc,sc.getMySerialIp(),sc.getMyIpAddress());
								}
							}							
						}	
					}
					
					for(int k=0; k <thirdPartyApList.size();k++)
					{
						sc.get3rdPartyApConfig().remove(thirdPartyApList.get(k));
					}
				}else if(gs==0){
					// 3rd party ap					
					if(sc.get3rdPartyApConfig && sc.getOc().getTlvVersion()>=1 ){
						numTlvs = 0;
						list.add(new InsertTlvStruct());
						list.get(numTlvs).setTlvType(3145728);
						list.get(numTlvs).setTlvValueType((byte) 0);
						numTlvs++;
						list.add(new InsertTlvStruct());
						// The first group is the container alone, a count of 1.
						list.get(0).setTlvLen(numTlvs);
						ti = new TlvInsert(bb, offset, maxBufLen, list, numTlvs, firstTlv);
						if(!ti.startInsert()) {
							NmsLogManager.getLogger().severe("error inserting tlvs for eth sc config " + offset+" numTlvs "+numTlvs);
							return false;
						}
						offset = ti.getOffsetLength();
						this.length = offset;
						
						numTlvs=0;
						list.add(new InsertTlvStruct());
						list.get(numTlvs).setTlvType(3211264);
						list.get(numTlvs).setTlvValueType((byte) 0);
						numTlvs++;
						list.add(new InsertTlvStruct());
						// The second group holds one long-valued entry per automatic AP MAC. The
						// loop bound comes from getNumMacs, so the array from getAutoApMacs must
						// hold at least that many values. Three MACs give a count of 4.
						long macArray[]=ThirdPartyApCollectionMgr.getInstance().getAutoApMacs();
						
						for(int k=0 ; k < ThirdPartyApCollectionMgr.getInstance().getNumMacs();k++){
							list.get(numTlvs).setTlvType(3211520);
							list.get(numTlvs).setTlvValueType((byte) 5);
							list.get(numTlvs).setLTlvValue(macArray[k]);
							numTlvs++;
							list.add(new InsertTlvStruct()); 
						}
						list.get(0).setTlvLen(numTlvs);
						ti = new TlvInsert(bb, offset, maxBufLen, list, numTlvs, firstTlv);
						if(!ti.startInsert()) {
							NmsLogManager.getLogger().severe("error inserting tlvs for eth sc config " + offset+" numTlvs "+numTlvs);
							return false;
						}
						offset = ti.getOffsetLength();
						this.length = offset;
						// The node's 3rd party AP list is emptied once both groups are written.
						// The boolean request field is not changed here.
						sc.get3rdPartyApConfig().clear();
					}
				}
				
				
				//bridge group config get
				if((gs == 0) && (sc.getBridgeConfig)){
					numTlvs = 0;
					list.add(new InsertTlvStruct());
					list.get(numTlvs).setTlvType(2293760);
					list.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					list.add(new InsertTlvStruct());
					list.get(numTlvs).setTlvType(2294272);
					list.get(numTlvs).setTlvValueType((byte) 3);
					list.get(numTlvs).setBTlvValue((byte)0);
					numTlvs++;
					list.add(new InsertTlvStruct());
					
					if(sc.getOc().getTlvVersion() >= 1)
					{
						list.get(numTlvs).setTlvType(2298624);
						list.get(numTlvs).setTlvValueType((byte) 0);
						numTlvs++;
						list.add(new InsertTlvStruct());
					}
					list.get(0).setTlvLen(numTlvs);
					ti = new TlvInsert(bb, offset, maxBufLen, list, numTlvs, firstTlv);
					if(!ti.startInsert()) {
						NmsLogManager.getLogger().severe("error inserting tlvs for bridge group config get " + offset+" numTlvs "+numTlvs);
						return false;
					}
					offset = ti.getOffsetLength();
					this.length = offset;
					sc.getBridgeConfig = false;
				}
				
				//gateway server config get
				if(gs == 0){
					// Always written for gs 0, from a newly constructed object. Its return value
					// is ignored.
					new GatewayServerConfig().createTlvs(sc.getMySerialIp(),list,this,conn);
				}
				
				//get radio bounds
				if((gs == 0) && (sc.isGetRadioBounds())){
					// The radio bounds query is the container plus one value-less child, a count
					// of 2. Its request flag is cleared after the insert.
					numTlvs = 0;
					list.add(new InsertTlvStruct());
					list.get(numTlvs).setTlvType(1441792);
					list.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					list.add(new InsertTlvStruct());
					list.get(numTlvs).setTlvType(1443840);
					list.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					list.add(new InsertTlvStruct());
					list.get(0).setTlvLen(numTlvs);
					ti = new TlvInsert(bb, offset, maxBufLen, list, numTlvs, firstTlv);
					if(!ti.startInsert()) {
						NmsLogManager.getLogger().severe("error inserting tlvs for radio bounds config get " + offset+" numTlvs "+numTlvs);
						return false;
					}
					offset = ti.getOffsetLength();
					this.length = offset;
					sc.setGetRadioBounds(false);
				}

				//Bridge Group Config
				if((gs == 1) && (sc.getMc().getBridgeGroupConfig() != null)){
					// Null groups and groups without a pending change are skipped. Otherwise, a
					// group whose interface-only flag is false is sent whole; one with the flag
					// set sends only its changed interfaces.
					for(i=0; i < sc.getMc().getBridgeGroupConfig().size(); i++){
						BridgeGroupConfig bConf = sc.getMc().getBridgeGroupConfig().get(i);
						if((bConf == null) || (bConf.getChgStatus() == 0))
							continue;						
						if(!bConf.isChangeIntfOnly()){
							numTlvs = 0;
							list.add(new InsertTlvStruct());
							list.get(numTlvs).setTlvType(2293760);
							list.get(numTlvs).setTlvValueType((byte) 0);
							numTlvs++;
							list.add(new InsertTlvStruct());
							/*
							 * To add or to remove
							 */
							int addFlag = bConf.getAddFlag();
							// Add flag 0 sends only the flag and group id, and deletes the group
							// when useDb. Flag 1 sends the full group. Any other value leaves just
							// the container, which is still inserted with a count of 1.
							if(addFlag == 0){
								SetLogManager.info("bridge cfg removed on "+ sc.getMyIpAddress());
								list.get(numTlvs).setTlvType(2294016);
								list.get(numTlvs).setTlvValueType((byte) 3);
								list.get(numTlvs).setBTlvValue(bConf.getAddFlag());
								numTlvs++;
								list.add(new InsertTlvStruct());							
								list.get(numTlvs).setTlvType(2294272);
								list.get(numTlvs).setTlvValueType((byte) 3);
								list.get(numTlvs).setBTlvValue(bConf.getGrpId());
								numTlvs++;
								list.add(new InsertTlvStruct());       
								if(useDb){
									bConf.deleteFromDb(conn,sc.getMySerialIp());
								}
							}
							else if(addFlag == 1){
								SetLogManager.info("bridge cfg added on "+ sc.getMyIpAddress());
								list.get(numTlvs).setTlvType(2294016);
								list.get(numTlvs).setTlvValueType((byte) 3);
								list.get(numTlvs).setBTlvValue(bConf.getAddFlag());
								numTlvs++;
								list.add(new InsertTlvStruct());	
								//bridge group id
								list.get(numTlvs).setTlvType(2294272);
								list.get(numTlvs).setTlvValueType((byte) 3);
								list.get(numTlvs).setBTlvValue(bConf.getGrpId());
								numTlvs++;
								list.add(new InsertTlvStruct());
								//bridge grp name
								if(sc.getOc().getTlvVersion() == 0) {
									list.get(numTlvs).setTlvType(2294528);
									list.get(numTlvs).setTlvValueType((byte) 4);
									list.get(numTlvs).setTlvLen((short)32);
									
									if(bConf.getGrpName().length() <= 32 )
										list.get(numTlvs).setStrTlvValue(bConf.getGrpName());
									else
										list.get(numTlvs).setStrTlvValue(bConf.getGrpName().substring(0, 32));
									numTlvs++;
									list.add(new InsertTlvStruct());
								} else if(sc.getOc().getTlvVersion() >= 1) {
									list.get(numTlvs).setTlvType(2298624);
									list.get(numTlvs).setTlvValueType((byte) 7);
									list.get(numTlvs).setTlvLen((short)32);
									byte[] b = null;
									int oldLength = bConf.getGrpName().getBytes("UTF-8").length;
									if(bConf.getGrpName().length() <= 32 ){
										list.get(numTlvs).setStrTlvValue(bConf.getGrpName());
										list.get(numTlvs).setTlvLen((short)oldLength);
									}
									else
									{
										list.get(numTlvs).setStrTlvValue(bConf.getGrpName().substring(0, 32));
										list.get(numTlvs).setTlvLen((short) 32);
									}						
									numTlvs++;
									list.add(new InsertTlvStruct());
								}
								list.get(numTlvs).setTlvType(2294784);
								list.get(numTlvs).setTlvValueType((byte) 3);
								list.get(numTlvs).setBTlvValue(bConf.getNumIntf());
								numTlvs++;
								list.add(new InsertTlvStruct());   
								// The group row is inserted before its interfaces. Each added
								// interface is then inserted inside the loop, once its entries are
								// built.
								if(useDb){
									bConf.insertIntoDb(conn,sc.getMySerialIp());
								}
								for(int k = 0; k < bConf.getSize() ; k++){
									if(bConf.getIntfAddFlag(k) == 1){
										list.get(numTlvs).setTlvType(2295040);
										list.get(numTlvs).setTlvValueType((byte) 3);
										list.get(numTlvs).setBTlvValue(bConf.getIntfId(k));
										numTlvs++;
										list.add(new InsertTlvStruct());
										list.get(numTlvs).setTlvType(2295296);
										list.get(numTlvs).setTlvValueType((byte) 1);
										list.get(numTlvs).setITlvValue(bConf.getIntfIp(k));
										numTlvs++;
										list.add(new InsertTlvStruct());
										list.get(numTlvs).setTlvType(2295552);
										list.get(numTlvs).setTlvValueType((byte) 1);
										list.get(numTlvs).setITlvValue(bConf.getIntfIpMsk(k));
										numTlvs++;
										list.add(new InsertTlvStruct());
										list.get(numTlvs).setTlvType(2295808);
										list.get(numTlvs).setTlvValueType((byte) 1);
										list.get(numTlvs).setITlvValue(bConf.getIntfIpDefgw(k));
										numTlvs++;
										list.add(new InsertTlvStruct());
										list.get(numTlvs).setTlvType(2296064);
										list.get(numTlvs).setTlvValueType((byte) 1);
										list.get(numTlvs).setITlvValue(bConf.getIntfRemoteIp(k));
										numTlvs++;
										list.add(new InsertTlvStruct());
										list.get(numTlvs).setTlvType(2296320);
										list.get(numTlvs).setTlvValueType((byte) 1);
										list.get(numTlvs).setITlvValue(bConf.getIntfNodeIp(k));
										numTlvs++;
										list.add(new InsertTlvStruct());
										//remote mesh id
										list.get(numTlvs).setTlvType(2296576);
										list.get(numTlvs).setTlvValueType((byte) 3);
										list.get(numTlvs).setBTlvValue((byte) bConf.getIntfRemoteMeshId(k));
										numTlvs++;
										list.add(new InsertTlvStruct());
										list.get(numTlvs).setTlvType(2296832);
										list.get(numTlvs).setTlvValueType((byte) 3);
										list.get(numTlvs).setBTlvValue(bConf.getIntfKeyFlag(k));
										numTlvs++;
										list.add(new InsertTlvStruct());
										//Key String for interface
										if(bConf.getIntfKeyFlag(k) == 1){
											list.get(numTlvs).setTlvType(2297088);
											list.get(numTlvs).setTlvValueType((byte) 4);
											list.get(numTlvs).setTlvLen((short)64);
											if(bConf.getIntfKeyStr(k).length() <= 64 )
												list.get(numTlvs).setStrTlvValue(bConf.getIntfKeyStr(k));
											else
												list.get(numTlvs).setStrTlvValue(bConf.getIntfKeyStr(k).substring(0, 64));
											numTlvs++;									
											list.add(new InsertTlvStruct());
										}
										/*
										 * type of the interface wireless/ethernet
										 */
										list.get(numTlvs).setTlvType(2297344);
										list.get(numTlvs).setTlvValueType((byte) 3);
										list.get(numTlvs).setBTlvValue(bConf.getIntfType(k));
										numTlvs++;
										list.add(new InsertTlvStruct());
										if(bConf.getIntfType(k) == 1){
											/*
											 * bridge group interface essid
											 */
											list.get(numTlvs).setTlvType(2297856);
											list.get(numTlvs).setTlvValueType((byte) 4);
											list.get(numTlvs).setTlvLen((short)32);
											if(bConf.getIntfEssid(k).length() <= 32 )
												list.get(numTlvs).setStrTlvValue(bConf.getIntfEssid(k));
											else
												list.get(numTlvs).setStrTlvValue(bConf.getIntfEssid(k).substring(0, 32));
											numTlvs++;
											list.add(new InsertTlvStruct());
											/*
											 * interface radio mode
											 */
											list.get(numTlvs).setTlvType(2298112);
											list.get(numTlvs).setTlvValueType((byte) 3);
											list.get(numTlvs).setBTlvValue(bConf.getIntfRadioMode(k));
											numTlvs++;
											list.add(new InsertTlvStruct());
											/*
											 * interface radio channel
											 */
											list.get(numTlvs).setTlvType(2298368);
											list.get(numTlvs).setTlvValueType((byte) 2);
											list.get(numTlvs).setSTlvValue(bConf.getIntfRadioChan(k));
											numTlvs++;
											list.add(new InsertTlvStruct());
										}else if(bConf.getIntfType(k) == 0){
											/*
											 * ethernet port no in case of ethernet interface
											 */
											list.get(numTlvs).setTlvType(2297600);
											list.get(numTlvs).setTlvValueType((byte) 3);
											list.get(numTlvs).setBTlvValue(bConf.getIntfPortNum(k));
											numTlvs++;
											list.add(new InsertTlvStruct());
										}								
										if(useDb){
											bConf.insertIntoDbOneInterface(conn,sc.getMySerialIp(), k);
										}
									}
								}//outer for loop interface
							}
							list.get(0).setTlvLen(numTlvs);
							ti = new TlvInsert(bb, offset, maxBufLen, list, numTlvs, firstTlv);
							if(!ti.startInsert()) {
								NmsLogManager.getLogger().severe("error inserting tlvs for bridge group config " + offset+" numTlvs "+numTlvs);
								return false;
							}
							offset = ti.getOffsetLength();
							this.length = offset;
							
							// Setting mmc change status
							sc.getMm().setChgStatus(sc.getMm().getChgStatus() | 8);
						}else{
							// Each changed interface is sent as its own group under a different
							// container type, with its own insert, so two changed interfaces
							// produce two groups. The removal form carries the group id and
							// interface id; the addition form carries the interface id but no
							// group id.
							for(int k = 0; k < bConf.getSize() ; k++){
								if(bConf.getIntfChgStatus(k) != 0){
									numTlvs = 0;
									list.add(new InsertTlvStruct());
									list.get(numTlvs).setTlvType(2359296);
									list.get(numTlvs).setTlvValueType((byte) 0);
									numTlvs++;
									list.add(new InsertTlvStruct());
									int addFlag = bConf.getIntfAddFlag(k);
									if(addFlag == 0)
									{
										SetLogManager.info("bridge intf cfg removed on "+ sc.getMyIpAddress());
										list.get(numTlvs).setTlvType(2359552);
										list.get(numTlvs).setTlvValueType((byte) 3);
										list.get(numTlvs).setBTlvValue(bConf.getIntfAddFlag(k));										
										numTlvs++;
										list.add(new InsertTlvStruct());
										list.get(numTlvs).setTlvType(2359808);
										list.get(numTlvs).setTlvValueType((byte) 3);
										list.get(numTlvs).setBTlvValue(bConf.getGrpId());
										numTlvs++;
										list.add(new InsertTlvStruct());
										list.get(numTlvs).setTlvType(2360064);
										list.get(numTlvs).setTlvValueType((byte) 3);
										list.get(numTlvs).setBTlvValue(bConf.getIntfId(k));										
										numTlvs++;
										list.add(new InsertTlvStruct());      
										if(useDb){
											bConf.deleteFromDbOneInterface(conn,sc.getMySerialIp(), k);
										}
									}
									else if(addFlag == 1){
										SetLogManager.info("bridge intf cfg added on "+ sc.getMyIpAddress());
										list.get(numTlvs).setTlvType(2359552);
										list.get(numTlvs).setTlvValueType((byte) 3);
										list.get(numTlvs).setBTlvValue(bConf.getIntfAddFlag(k));										
										numTlvs++;
										list.add(new InsertTlvStruct());	
										//interface id
										list.get(numTlvs).setTlvType(2360064);
										list.get(numTlvs).setTlvValueType((byte) 3);
										list.get(numTlvs).setBTlvValue(bConf.getIntfId(k));										
										numTlvs++;									
										list.add(new InsertTlvStruct());	
										list.get(numTlvs).setTlvType(2360320);
										list.get(numTlvs).setTlvValueType((byte) 1);
										list.get(numTlvs).setITlvValue(bConf.getIntfIp(k));										
										numTlvs++;
										list.add(new InsertTlvStruct());                
										list.get(numTlvs).setTlvType(2360576);
										list.get(numTlvs).setTlvValueType((byte) 1);
										list.get(numTlvs).setITlvValue(bConf.getIntfIpMsk(k));										
										numTlvs++;
										list.add(new InsertTlvStruct());                
										list.get(numTlvs).setTlvType(2360832);
										list.get(numTlvs).setTlvValueType((byte) 1);
										list.get(numTlvs).setITlvValue(bConf.getIntfIpDefgw(k));										
										numTlvs++;
										list.add(new InsertTlvStruct());                
										list.get(numTlvs).setTlvType(2361088);
										list.get(numTlvs).setTlvValueType((byte) 1);
										list.get(numTlvs).setITlvValue(bConf.getIntfRemoteIp(k));										
										numTlvs++;
										list.add(new InsertTlvStruct());                
										list.get(numTlvs).setTlvType(2361344);
										list.get(numTlvs).setTlvValueType((byte) 1);
										list.get(numTlvs).setITlvValue(bConf.getIntfNodeIp(k));										
										numTlvs++;
										list.add(new InsertTlvStruct());       
										list.get(numTlvs).setTlvType(2361600);
										list.get(numTlvs).setTlvValueType((byte) 3);
										list.get(numTlvs).setBTlvValue((byte) bConf.getIntfRemoteMeshId(k));
										numTlvs++;
										list.add(new InsertTlvStruct());
										list.get(numTlvs).setTlvType(2361856);
										list.get(numTlvs).setTlvValueType((byte) 3);
										list.get(numTlvs).setBTlvValue(bConf.getIntfKeyFlag(k));
										numTlvs++;
										list.add(new InsertTlvStruct());
										//Key String for interface
										if(bConf.getIntfKeyFlag(k) == 1){
											list.get(numTlvs).setTlvType(2362112);
											list.get(numTlvs).setTlvValueType((byte) 4);
											list.get(numTlvs).setTlvLen((short)64);
											if(bConf.getIntfKeyStr(k).length() <= 64 )
												list.get(numTlvs).setStrTlvValue(bConf.getIntfKeyStr(k));
											else
												list.get(numTlvs).setStrTlvValue(bConf.getIntfKeyStr(k).substring(0, 64));											
											numTlvs++;
											list.add(new InsertTlvStruct());
										}
										list.get(numTlvs).setTlvType(2362368);
										list.get(numTlvs).setTlvValueType((byte) 3);
										list.get(numTlvs).setBTlvValue(bConf.getIntfType(k));
										numTlvs++;
										list.add(new InsertTlvStruct());
										if(bConf.getIntfType(k) == 1){
											list.get(numTlvs).setTlvType(2362880);
											list.get(numTlvs).setTlvValueType((byte) 4);
											list.get(numTlvs).setTlvLen((short)32);
											if(bConf.getIntfEssid(k).length() <= 32 )
												list.get(numTlvs).setStrTlvValue(bConf.getIntfEssid(k));
											else
												list.get(numTlvs).setStrTlvValue(bConf.getIntfEssid(k).substring(0, 32));
											numTlvs++;
											list.add(new InsertTlvStruct());
											list.get(numTlvs).setTlvType(2363136);
											list.get(numTlvs).setTlvValueType((byte) 3);
											list.get(numTlvs).setBTlvValue(bConf.getIntfRadioMode(k));
											numTlvs++;
											list.add(new InsertTlvStruct());
											list.get(numTlvs).setTlvType(2363392);
											list.get(numTlvs).setTlvValueType((byte) 2);
											list.get(numTlvs).setSTlvValue(bConf.getIntfRadioChan(k));											
											numTlvs++;
											list.add(new InsertTlvStruct());
										}else if(bConf.getIntfType(k) == 0){
											list.get(numTlvs).setTlvType(2362624);
											list.get(numTlvs).setTlvValueType((byte) 3);
											list.get(numTlvs).setBTlvValue(bConf.getIntfPortNum(k));
											numTlvs++;
											list.add(new InsertTlvStruct());
										}											               
										if(useDb){
											bConf.insertIntoDbOneInterface(conn,sc.getMySerialIp(), k);
										}
									}
									list.get(0).setTlvLen(numTlvs);
									ti = new TlvInsert(bb, offset, maxBufLen, list, numTlvs, firstTlv);
									if(!ti.startInsert()) {
										NmsLogManager.getLogger().severe("error inserting tlvs for bridge group interface config " + offset+" numTlvs "+numTlvs);
										return false;
									}
									offset = ti.getOffsetLength();
									this.length = offset;
									// Setting mmc change status
									sc.getMm().setChgStatus(sc.getMm().getChgStatus() | 8);
								}
							}//for loop interface	
						}
					}//b config for loop					
				}//bridge group configs
				
				//gateway server config
				if(gs == 1){
					// Only gateway server configs that are non-null and have a pending change are
					// written. Their return values are ignored.
					for(i=0; i < sc.getGatewayServerConfig().size(); i++){
						GatewayServerConfig gsConf = sc.getGatewayServerConfig().get(i);
						if((gsConf != null) && (gsConf.getChgStatus() != 0))
							gsConf.createTlvs(sc.getMySerialIp(),list,this,conn);
					}
				}
				
				//NmsFiledownload data
				if((sc.getNfd() != null) && (sc.getNfd().getChgStatus() != 0)){
					numTlvs = 0;
					list.add(new InsertTlvStruct());
					list.get(numTlvs).setTlvType(2228224);
					list.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					list.add(new InsertTlvStruct());
					if((sc.getNfd().getChgStatus() & 1) != 0){
					list.get(numTlvs).setTlvType(2228480);
					list.get(numTlvs).setTlvValueType((byte) 4);
					list.get(numTlvs).setTlvLen((short)128);
					if(sc.getNfd().getSrcFilename().length() <= 128 )
						list.get(numTlvs).setStrTlvValue(sc.getNfd().getSrcFilename());
					else
						list.get(numTlvs).setStrTlvValue(sc.getNfd().getSrcFilename().substring(0, 128));					
					numTlvs++;
					list.add(new InsertTlvStruct());
					}
					if((sc.getNfd().getChgStatus() & 2) != 0){
						list.get(numTlvs).setTlvType(2228736);
						list.get(numTlvs).setTlvValueType((byte) 1);
						list.get(numTlvs).setITlvValue(sc.getNfd().getOffset());
						numTlvs++;
						list.add(new InsertTlvStruct());
					}
					if((sc.getNfd().getChgStatus() & 0x10) != 0){
						list.get(numTlvs).setTlvType(2229504);
						list.get(numTlvs).setTlvValueType((byte) 3);
						list.get(numTlvs).setBTlvValue(sc.getNfd().getUpdown());
						numTlvs++;
						list.add(new InsertTlvStruct());
					}
					if((sc.getNfd().getChgStatus() & 8) != 0){
						list.get(numTlvs).setTlvType(2229248);
						list.get(numTlvs).setTlvValueType((byte) 0);
						numTlvs++;
						list.add(new InsertTlvStruct());                
					}					
					list.get(0).setTlvLen(numTlvs);
					ti = new TlvInsert(bb, offset, maxBufLen, list, numTlvs, firstTlv);
					if(!ti.startInsert()) {
						NmsLogManager.getLogger().severe("error inserting tlvs for file data " + offset+" numTlvs "+numTlvs);
						return false;
					}
					offset = ti.getOffsetLength();
					this.length = offset;					
					sc.getNfd().setChgStatus(0);
				}
				/*
				 * node config
				 */
				if(!sc.getNmc().createTlvs(sc.getMySerialIp(),list,this, conn)) {
					return false;
				}
				/*
				 * interface config
				 */
				for(i=0; i<4; i++)
				{	
					// On LeoAce nodes only interface index 0 is written, and indices 1 to 3 just
					// have their change status cleared. The & between two booleans gives the same
					// result as &&, but evaluates both sides.
					if((sc instanceof LeoAceNodeSysConfig)&(i>=1))
					{
						sc.getIm()[i].setChgStatus(0);
					}else if(!sc.getIm()[i].createTlvs(sc.getMySerialIp(),list,this,conn,i))
					{
						return false;
					}
				}

				// Node Specific radio config
				if(((NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc().getTlvVersion(), sc.getOc().getTlvProdId()) == 2)||
						(sc.getOc().getTlvSubVersion() >= 1))||
						(NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc().getTlvVersion(), sc.getOc().getTlvProdId()) == 3)||
						(NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc().getTlvVersion(), sc.getOc().getTlvProdId()) == 4))
				{
					// Uses the same version condition as NodeRadioConfig2 and writes every element
					// of the node-specific radio config array.
					for(i=0; i<sc.getNodeSpecificRadioConfig2().length; i++)
					{		
						if(!sc.getNodeSpecificRadioConfig2()[i].createTlvs(sc.getMySerialIp(),list, this,conn))
							return false;
					}
				}

				if((sc instanceof GeminiNodeSysConfig)||(sc instanceof LeoNodeSysConfig))
				{
					/* new gateway server config tlv*/
					NewGatewayServerConfig newGawyServerConfig = sc.getNewGatewayServerConfig();
					// The new gateway server config is sent for TLV version 5 and above when its
					// change status is set or only interfaces changed. Its return value, like the
					// interface config's below, is ignored.
					if((newGawyServerConfig != null) && (sc.getOc().getTlvVersion() >= 5) && ((newGawyServerConfig.getChgStatus() != 0) || newGawyServerConfig.isChangeIntfOnly()))
					{
						newGawyServerConfig.createTlvs(sc.getMySerialIp(), list, this, conn);
					}

					/* new gateway interface config tlv*/
					NewGatewayInterfaceConfig newGawyIntfConfig = sc.getNewGatewayInterfaceConfig();
					if((newGawyIntfConfig != null) && (sc.getOc().getTlvVersion() >= 5) && (newGawyIntfConfig.getChgStatus() != 0))
					{
						newGawyIntfConfig.createTlvs(sc.getMySerialIp(), list, this, conn);
					}

					if(!sc.getRadioLicenseConfig().createTlvs(sc.getMySerialIp(), list, this, conn))
					{
						return false;
					}

					if(!sc.getDfsLicenseConfig().createTlvs(sc.getMySerialIp(), list, this, conn))
					{
						return false;
					}
					
				if(sc instanceof GeminiNodeSysConfig) {
					GeminiNodeSysConfig gemSc = (GeminiNodeSysConfig)sc;
					// Gemini nodes write misc config only when the version check gives 2. At TLV
					// version 8 or above they also write message info, skipped when null, and
					// recovery info, which is always called.
					if(NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc().getTlvVersion(), sc.getOc().getTlvProdId()) == 2){
						if(!gemSc.getGeminiMiscConfig().createTlvs(sc.getMySerialIp(), list, this, conn))
						{
							return false;
						}

						if(sc.getOc().getTlvVersion()>=8){
							if(gemSc.getNodeMessageInfo()!=null){
								if(!gemSc.getNodeMessageInfo().createTlvs(sc.getMySerialIp(), list, this,conn))
									return false;
							}
						}
						if(sc.getOc().getTlvVersion()>=8){
							if(!gemSc.getNodeRecoveryInfo().createTlvs(sc.getMySerialIp(), list, this, conn))
							{
								return false;
							}
						}
					}
					
					// mobility config of both interfaces
					for(i=0; i<2; i++)
					{
						if(!gemSc.getMobilityConfig()[i].createTlvs(sc.getMySerialIp(), list, this, conn))
						{
							return false;
						}
					}
				
				} else if (sc instanceof LeoNodeSysConfig) {
					LeoNodeSysConfig leoSc = (LeoNodeSysConfig) sc;
					// Leo nodes write this block only when the version check gives 3. CIS config
					// further needs TLV version 12, and message info needs version 8 and a
					// non-null object.
					if (NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc()
							.getTlvVersion(), sc.getOc().getTlvProdId()) == 3) {
						if (sc.getOc().getTlvVersion() >= 8) {
							if (leoSc.getNodeMessageInfo() != null) {
								if (!leoSc.getNodeMessageInfo().createTlvs(
										sc.getMySerialIp(), list, this, conn))
									return false;
							}
						}
						if (!leoSc.getNodeRecoveryInfo().createTlvs(
								sc.getMySerialIp(), list, this, conn)) {
							return false;
						}

						if (!leoSc.getRatConfig().createTlvs(
								sc.getMySerialIp(), list, this, conn)) {
							return false;
						}

						if (!leoSc.getLeoMiscConfig().createTlvs(
								sc.getMySerialIp(), list, this, conn)) {
							return false;
						}
						if (!leoSc.getRedundancyConfig().createTlvs(
								sc.getMySerialIp(), list, this, conn)) {
							return false;
						}

						if (!leoSc.getMc().getDcu().createTlvs(
								sc.getMySerialIp(), list, this, conn)) {
							return false;
						}
						if (sc.getOc().getTlvVersion() >= 12) {
							if (!leoSc.getCisConfig().createTlvs(
									sc.getMySerialIp(), list, this, conn)) {
								return false;
							}
						}

						// Every element of the CA radio array is written. The hybrid trunk and
						// VLAN ACL arrays, when present, are visited for exactly four indices.
						if (leoSc.getCaNodeRadioConfig() != null) {
							for (i = 0; i < (leoSc.getCaNodeRadioConfig().length); i++) {
								if (!leoSc.getCaNodeRadioConfig()[i]
										.createTlvs(sc.getMySerialIp(), list,
												this, conn)) {
									return false;
								}
							}
						}
						if (leoSc.getHybridTrunk() != null) {
							for (i = 0; i < 4; i++) {
								if (leoSc.getHybridTrunk()[i].createTlvs(
										sc.getMySerialIp(), list, this, conn, i) == false) {
									return false;
								}
							}
						}
						if (leoSc.getVlanAcl() != null) {
							for (i = 0; i < 4; i++) {
								if (leoSc.getVlanAcl()[i].createTlvs(sc
										.getMySerialIp(), list, this, conn, i) == false) {
									return false;
								}
							}
						}

						//Node Statistics Reset Info
						if(sc.getNodeStatisticsResetInfo().getChgStatus()!=0){
							if(!sc.getNodeStatisticsResetInfo().createTlvs(sc.getMySerialIp(), list, this,conn))
								return false;
						}
					}
				
					// mobility config of both interfaces
					for(i=0; i<2; i++)
					{
						if(!leoSc.getMobilityConfig()[i].createTlvs(sc.getMySerialIp(), list, this, conn))
						{
							return false;
						}
					}
				}
					
					// This tail is shared by Gemini and Leo nodes: four VLAN configs, then, when
					// present, four getVt() entries with their indices.
					for(i=0; i<4; i++)
					{
						if(!sc.getVlanConfig()[i].createTlvs(sc.getMySerialIp(), list, this, conn))
						{
							return false;
						}
					}
					
					if (sc.getVt() != null) {
						for (i = 0; i < 4; i++) {
							if (sc.getVt()[i].createTlvs(sc.getMySerialIp(),
									list, this, conn, i) == false) {
								return false;
							}
						}
					}
				}				
				//Leo Ace Tlvs
				if(sc instanceof LeoAceNodeSysConfig)
				{	
					// LeoAce nodes write their gateway interface, message, recovery, license and
					// misc configs, then only index 0 of their VLAN, getVt(), hybrid trunk and
					// VLAN ACL arrays.
					LeoAceNodeSysConfig leoAceSc = (LeoAceNodeSysConfig) sc;
					/* new gateway interface config tlv*/
					NewGatewayInterfaceConfig newGawyIntfConfig = sc.getNewGatewayInterfaceConfig();
					if((newGawyIntfConfig != null) && (sc.getOc().getTlvVersion() >= 5) && (newGawyIntfConfig.getChgStatus() != 0))
					{
						newGawyIntfConfig.createTlvs(sc.getMySerialIp(), list, this, conn);
					}
					if(!sc.getNodeMessageInfo().createTlvs(sc.getMySerialIp(), list, this, conn))
					{
						return false;
					}

					if(!sc.getNodeRecoveryInfo().createTlvs(sc.getMySerialIp(), list, this, conn))
					{
						return false;
					}
					if(!sc.getDfsLicenseConfig().createTlvs(sc.getMySerialIp(), list, this, conn))
					{
						return false;
					}
					
					
					if(!sc.getRadioLicenseConfig().createTlvs(sc.getMySerialIp(), list, this, conn))
					{
						return false;
					}

					if(!leoAceSc.getLeoMiscConfig().createTlvs(sc.getMySerialIp(), list, this, conn))
					{
						return false;
					}
					
					for(i=0; i<1; i++)
					{
						if(!sc.getVlanConfig()[i].createTlvs(sc.getMySerialIp(), list, this, conn))
						{
							return false;
						}
					}
					if(sc.getVt() != null){
						for(i=0; i<1; i++)
						{
							if(!sc.getVt()[i].createTlvs(sc.getMySerialIp(),list, this,conn,i))
							{
								return false;
							}
						}
					}
					
					if(!leoAceSc.getRadioLicenseConfig().createTlvs(sc.getMySerialIp(), list, this, conn))
					{
						return false;
					}
					if(leoAceSc.getHybridTrunk()!=null){
						for (i = 0; i < 1; i++) {
							if(!leoAceSc.getHybridTrunk()[i].createTlvs(sc.getMySerialIp(), list, this, conn,i))
							{
								return false;
							}
						}
					}
					if(leoAceSc.getVlanAcl()!=null){
						for (i = 0; i < 1; i++) {
							if(!leoAceSc.getVlanAcl()[i].createTlvs(sc.getMySerialIp(), list, this, conn,i))
							{
								return false;
							}
						}
					}

					//Node Statistics Reset Info
					if(sc.getNodeStatisticsResetInfo().getChgStatus()!=0){
						if(!sc.getNodeStatisticsResetInfo().createTlvs(sc.getMySerialIp(), list, this,conn))
							return false;
					}
					
					
					//DCU tlv  
					if(NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc().getTlvVersion(), sc.getOc().getTlvProdId()) == 4){	
						// DCU config is written only when the version check gives 4.
						if(!sc.getMc().getDcu().createTlvs(sc.getMySerialIp(), list, this, conn)) 
						{
							return false;
						}
					}
					
					//PMP NEIGHBOR tlv
					if(!leoAceSc.getPmpNeighborConfig().createTlvs(sc.getMySerialIp(), list, this, conn)) 
					{
						return false;
					}
					
					// mobility config of both interfaces
					for(i=0; i<2; i++)
					{
						if(!leoAceSc.getMobilityConfig()[i].createTlvs(sc.getMySerialIp(), list, this, conn))
						{
							return false;
						}
					}
					
					//Edge mesh link and neighbor config
					if(!leoAceSc.getEmLinkConfigList().createTlvs(sc.getMySerialIp(), list, this, conn)) {
						return false;
					}
					
					for(i=0; i<2; i++){
						EdgeMeshNeighborsList emNeighbor = leoAceSc.getEmNeighborConfigList()[i];
						// Null neighbor list slots are skipped. Only the two indices 0 and 1 are
						// checked.
						if(emNeighbor != null)
						{
							if(!emNeighbor .createTlvs(sc.getMySerialIp(), list, this, conn))
							{
								return false;
							}
						}
					}
				}
				
				
				/* new channel configration tlv*/
				if(sc.getNodeChannelUsage().getChgStatus() != 0){
					// Channel usage and channel range groups are written only when their change
					// status is set. They apply to every node type on gs 0 and 1.
					if(!sc.getNodeChannelUsage().createTlvs(sc.getMySerialIp(), list, this, conn))
					{
						return false;
					}
				}
				
				// New Channel Range Tlvs
				if(sc.getNcr().getChgStatus() != 0)
				{
					if(!sc.getNcr().createTlvs(sc.getMySerialIp(),list,this,conn))
					{
						return false;
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any exception is logged through Debug and rethrown as NmsException with the original
			// as cause. This covers the guard NmsExceptions, NumberFormatException from radar
			// parsing, UnsupportedEncodingException from getBytes, and unchecked errors from null
			// configs. Groups already appended stay in bb.
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}
		// Reached by gs 0 and 1 after the full sequence, and by gs 4 and 5 directly.
		return true;
	}

	/*
	 * @return length created
	 */
	public int getLength() {
		// Holds the position reached by this method's own last write. Callees receive this
		// instance and can change it through setLength.
		return length;
	}
	/*
	 * @return first tlv type
	 */
	public int getFirstTlv() {
		return firstTlv;
	}
	/*
	 * @param firstTlv
	 */
	public void setFirstTlv(int firstTlv) {
		this.firstTlv = firstTlv;
	}
	/*
	 * @param length
	 */
	public void setLength(int length) {
		this.length = length;
	}
	/*
	 * @return offset
	 */
	public short getOffset() {
		return offset;
	}
	/*
	 * @param offset
	 */
	public void setOffset(short offset) {
		// Moves the write position. Each TlvInsert built afterwards in startTlvCreation starts
		// from the new value.
		this.offset = offset;
	}
	/*
	 * @return NodeSysConfig which has been changed
	 */
	public NodeSysConfig getSc() {
		return sc;
	}
	/*
	 * @param sc the node config to create tlvs from
	 */
	public void setSc(NodeSysConfig sc) {
		// Replacing sc changes which node's configuration the next startTlvCreation reads, checks
		// and clears.
		this.sc = sc;
	}
	/*
	 * @return max buffer length
	 */
	public int getMaxBufLen() {
		return maxBufLen;
	}
	/*
	 * @param maxbuflen
	 */
	public void setMaxBufLen(int maxBufLen) {
		this.maxBufLen = maxBufLen;
	}
	/**
	 * @return the gs
	 */
	public byte getGs() {
		// Reads the same field as getReqType.
		return gs;
	}
	/**
	 * @param gs the gs to set
	 */
	public void setGs(byte gs) {
		// Writes the same field as setReqType.
		this.gs = gs;
	}


}
