/*
 * Writes changed node configuration objects back to their database tables, with one static
 * updateDb overload per config type, keyed by the node's integer IP address and, for per-interface
 * types, also by ifIndex. Each overload that writes locks the config object it is given, and most
 * of them return without touching the database when that object's chgStatus is zero. The
 * PmpNeighborConfig overload walks its neighbor list instead. Each config row written also gets
 * dateTime set to the current time. Any exception is logged through Debug and rethrown as an
 * NmsException with the same message and the original as cause.
 */
package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.database.DbUtils;
import com.renrator.nms.tlv.CANodeRadioConfig;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.EdgeMeshLinksList;
import com.renrator.nms.tlv.EdgeMeshNeighborsList;
import com.renrator.nms.tlv.HybridTrunk;
import com.renrator.nms.tlv.LeoMiscConfig;
import com.renrator.nms.tlv.PmpNeighborConfig;
import com.renrator.nms.tlv.PmpNeighborInfo;
import com.renrator.nms.tlv.PmpNodeInfo;
import com.renrator.nms.tlv.RedundancyConfig;
import com.renrator.nms.tlv.VlanAcl;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Has no instance state; every method is static and works only on its arguments.
 */
public class LeoNodeUpdateOperations  implements Serializable{

	/**
	 * Only the mobility scan state column depends on a bit; dateTime is written whenever chgStatus
	 * is nonzero. Example: chgStatus 1 passes the zero check but fails the bit-2 test, so the text
	 * becomes "update LeoMiscConfig set dateTime = ? where nodeIpAddr = N" and only the timestamp
	 * changes.
	 */
	public static void updateDb(LeoMiscConfig leoMisc, Connection connection, int nodeIpAddr) throws NmsException {
		// Holding the object's monitor stops other code that synchronizes on the same instance
		// from running while chgStatus and the fields are read into SQL.
		synchronized (leoMisc) {         
			try {
				if (leoMisc.getChgStatus() == 0) {
					return;
				}
				StringBuffer query = new StringBuffer();
				query.append("update LeoMiscConfig set");
				// bit 2: mobility scan state changed
				if ((leoMisc.getChgStatus() & 2) != 0) {
					// The value is placed into the SQL text, and the trailing comma is closed by
					// the dateTime assignment appended next, so the clause stays valid whether or
					// not this bit is set.
					query.append(" mobilityScanState" +  " = " + " " + leoMisc.getMobilityScanState()+",");
				}
				// The node key is concatenated as a decimal int, so an address whose top bit is
				// set appears with a minus sign, the same value setInt would bind; the timestamp
				// is then the only placeholder, at index 1.
				query.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr);
				PreparedStatement stat = connection.prepareStatement(query.toString());
				java.util.Calendar calendar = Calendar.getInstance();
				// The Timestamp is built from the calendar's millisecond instant, which does not
				// depend on the default time zone.
				Timestamp times = new java.sql.Timestamp(calendar.getTimeInMillis());
				stat.setTimestamp(1, times);
				stat.executeUpdate();
				stat.close();
			} catch (Exception e) {
				// Catches everything, including SQLException and runtime errors from the getters,
				// so callers see a single checked exception type.
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}  
	
	/**
	 * No chgStatus bit is examined here: any nonzero value rewrites the trunk value of the one row
	 * matched by node and ifIndex.
	 */
	public static void updateDb(HybridTrunk trunk, Connection connection, int nodeIpAddr) throws NmsException {
		synchronized (trunk) {         

			try {
				if (trunk.getChgStatus() == 0) {
					return;
				}
				// Placeholder order is trunk, dateTime, node, ifIndex; the setters below must keep
				// indexes 1 to 4 in that order.
				PreparedStatement stat = connection.prepareStatement("update HybridTrunk set trunk = ?, dateTime = ? where nodeIpAddr = ? and ifIndex = ?");
				stat.setShort(1, (short) trunk.getTrunk());
				java.util.Calendar calendar = Calendar.getInstance();
				Timestamp times = new java.sql.Timestamp(calendar.getTimeInMillis());
				stat.setTimestamp(2, times);
				stat.setInt(3, nodeIpAddr);
				stat.setShort(4, (short) trunk.getIfIndex());

				stat.executeUpdate();
				stat.close();
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}  
	
	public static void updateDb(VlanAcl acl, Connection connection, int nodeIpAddr) throws NmsException {
		synchronized (acl) {         

			try {
				if (acl.getChgStatus() == 0) {
					return;
				}
				// The ACL array is rendered into SQL text by DbUtils.longToSqlArray rather than
				// bound, so it takes no placeholder and aclState is parameter 1.
				PreparedStatement stat = connection.prepareStatement("update VlanAcl set aclState = ?, acl = "+DbUtils.longToSqlArray(acl.getAclLongArray())+", dateTime = ? where nodeIpAddr = ? and ifIndex = ?");
				stat.setShort(1, (short) acl.getAclState());
				java.util.Calendar calendar = Calendar.getInstance();
				Timestamp times = new java.sql.Timestamp(calendar.getTimeInMillis());
				stat.setTimestamp(2, times);
				stat.setInt(3, nodeIpAddr);
				stat.setShort(4, (short) acl.getIfIndex());

				stat.executeUpdate();
				stat.close();
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}  

	/**
	 * Example: chgStatus 3 passes both bit tests and sets six columns plus dateTime; chgStatus 2
	 * sets only stpDelay and dateTime; chgStatus 4, with neither bit, still runs the statement and
	 * only refreshes dateTime.
	 */
	public static void updateDb(RedundancyConfig redundancyConfig, Connection connection, int nodeIpAddr) throws NmsException {
		synchronized (redundancyConfig) {         
			try {
				if (redundancyConfig.getChgStatus() == 0) {
					return;
				}
				StringBuffer query = new StringBuffer();
				query.append("update RedundancyConfig set");
				// bit 1: redundancy addressing changed
				if ((redundancyConfig.getChgStatus() & 1) != 0) {
					query.append(" redundancyState" +  " = " 	  + " " + redundancyConfig.getRedundancyState()+",");
					query.append(" vrrpId"         +  " = " 	  + " " + redundancyConfig.getVrrpId()        +",");
					query.append(" priIpAddress"   +  " = " 	  + " " + redundancyConfig.getPriIpAddress()  +",");
					query.append(" secIpAddress"   +  " = " 	  + " " + redundancyConfig.getSecIpAddress()  +",");
					query.append(" gwServerType"   +  " = " 	  + " " + redundancyConfig.getGwServerType()  +",");
				}
				// bit 2: STP delay changed
				if ((redundancyConfig.getChgStatus() & 2) != 0) {
					query.append(" stpDelay" +  " = "   + " " 	  + redundancyConfig.getStpDelay()+",");
				}

				// Every column appended above ends in a comma, which this dateTime assignment
				// closes for any combination of bits.
				query.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr);
				PreparedStatement stat = connection.prepareStatement(query.toString());
				java.util.Calendar calendar = Calendar.getInstance();
				Timestamp times = new java.sql.Timestamp(calendar.getTimeInMillis());
				stat.setTimestamp(1, times);
				stat.executeUpdate();
				stat.close();
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}  

	public static void updateDb(CANodeRadioConfig leoRadio, Connection connection, int nodeIpAddr) throws NmsException {
		synchronized (leoRadio) {         

			try {
				if (leoRadio.getChgStatus() == 0) {
					return;
				}
				// mode, chan and chbw are always rewritten together for the matched interface,
				// whatever bits are set.
				PreparedStatement stat = connection.prepareStatement("update CANodeRadioConfig set mode = ?, chan = ?, chbw = ?,dateTime = ? where nodeIpAddr = ? and ifIndex = ?");
				stat.setShort(1, (short) leoRadio.getMode());
				// chan is passed to setShort without a cast, which compiles only because getChan
				// already returns a short-compatible type.
				stat.setShort(2, leoRadio.getChan());
				stat.setShort(3, (short) leoRadio.getChbw());
				java.util.Calendar calendar = Calendar.getInstance();
				Timestamp times = new java.sql.Timestamp(calendar.getTimeInMillis());
				stat.setTimestamp(4, times);
				stat.setInt(5, nodeIpAddr);
				stat.setShort(6, (short) leoRadio.getIfIndex());

				stat.executeUpdate();
				stat.close();
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}  
	
	public static void updateDb( DcuCommunicationConfig dcuCommunicationConfig, Connection connection, int nodeIpAddr)
			throws NmsException {
			synchronized (dcuCommunicationConfig) {         
				try {
					if (dcuCommunicationConfig.getChgStatus() == 0) {
						return;
					}
					// All seven fields and dateTime are bound while the node key is concatenated,
					// so the placeholders run 1 to 8 with no node parameter.
					PreparedStatement stat = connection.prepareStatement("update DcuCommunicationConfig set dcuNodeIpAddr = ?, dcuEnableFlag = ?,dcuAutoSelectFlag =? ,serverNccIpUrl = ?,dcuServerPort = ?, serverDnsIp = ?,serverDnsAlternateIp = ? ,dateTime = ?  where nodeIpAddr = " + nodeIpAddr);
					java.util.Calendar calendar = Calendar.getInstance();
					Timestamp times = new java.sql.Timestamp(calendar.getTimeInMillis());
					
					stat.setInt(1,dcuCommunicationConfig.getDcuNode());
					stat.setInt(2,dcuCommunicationConfig.getDcuEnableFlag());
					stat.setInt(3,dcuCommunicationConfig.getDcuAutoSelectFlag());
					stat.setString(4,dcuCommunicationConfig.getServerNccIpUrl());
					stat.setInt(5,dcuCommunicationConfig.getServerPort());
					stat.setInt(6,dcuCommunicationConfig.getServerDnsIp());
					stat.setInt(7,dcuCommunicationConfig.getServerDnsAlternateIp());
					stat.setTimestamp(8, times);
					System.out.print("Updating Query!"+stat.toString());
					stat.executeUpdate();
					System.out.print("Updating Successfully!");
					stat.close();
				} catch (Exception e) {
					Debug.error(e);
					throw new NmsException(e.getMessage(), e);
				}
			}
		}
	
	public static void updateDb( PmpNodeInfo pmpNodeInfo, Connection connection, int nodeIpAddr)
			throws NmsException {
			synchronized (pmpNodeInfo) {         
				try {
					if (pmpNodeInfo.getChgStatus() == 0) {
						return;
					}
					// nodeType and maxCount are always rewritten together; dateTime is placeholder
					// 3 because the node key is inlined.
					PreparedStatement stat = connection.prepareStatement("update PmpNodeInfo set nodeType = ?, maxCount = ?, dateTime=? where nodeIpAddr = " + nodeIpAddr);
					java.util.Calendar calendar = Calendar.getInstance();
					Timestamp times = new java.sql.Timestamp(calendar.getTimeInMillis());
					
					stat.setInt(1,pmpNodeInfo.getNodeType());
					stat.setInt(2,pmpNodeInfo.getMaxCount());
					stat.setTimestamp(3, times);
					System.out.print("Updating Query!"+stat.toString());
					stat.executeUpdate();
					System.out.print("Updating Successfully!");
					stat.close();
				} catch (Exception e) {
					Debug.error(e);
					throw new NmsException(e.getMessage(), e);
				}
			}
	}
	
	public static void updateDb( PmpNeighborConfig pmpNeighborConfig, Connection connection, int nodeIpAddr)
			throws NmsException {
			synchronized (pmpNeighborConfig) {         
				try {
					// There is no check of the config's chgStatus here, so every call walks the
					// neighbor list: all deletes first, then all updates. An empty list writes
					// nothing, and entries with any other operation code are skipped.
					StringBuffer listQuery = new StringBuffer();
					// operation 0: delete the neighbor entry
					for(PmpNeighborInfo neighborInfo : pmpNeighborConfig.getNeighborList()){
						if(neighborInfo.getOperation()==0){
					// The buffer is reused across loop passes, which is why it is cleared after
					// each delete.
					listQuery.append("delete from PtpPeerNodeConfig where nodeIpAddr = ? and neighborIpAddress = ? and neighborSerial = ? ");
					PreparedStatement stat1 = connection.prepareStatement(listQuery.toString());
					stat1.setInt(1, nodeIpAddr);
					// Each delete matches node, neighbor IP and serial together; a neighbor with
					// no stored row affects zero rows and raises no error.
					stat1.setInt(2, neighborInfo.getIpAddress());
					stat1.setString(3, neighborInfo.getSerialNumber());
					
					stat1.executeUpdate();
					stat1.close();
					// Without this reset the next deleted neighbor would append a second delete
					// clause to the same text and prepare a malformed statement.
					listQuery.setLength(0);
						}
					}
					// operation 1: update the neighbor entry. As in createTlvs, only an entry whose
					// own chgStatus is set counts: entries read back from the database or added
					// unchanged also carry operation 1, and the statement below rewrites every peer row
					// of the node.
					for(PmpNeighborInfo neighborInfo : pmpNeighborConfig.getNeighborList()){
							if(neighborInfo.getChgStatus() != 0 && neighborInfo.getOperation()==1){
							PreparedStatement stat1 = connection.prepareStatement("update PtpPeerNodeConfig set neighborSerial = ?, neighborIpAddress = ? where nodeIpAddr = ?");
							stat1.setString(1, neighborInfo.getSerialNumber());
							stat1.setInt(2, neighborInfo.getIpAddress());
							stat1.setInt(3, nodeIpAddr);
							stat1.executeUpdate();
							stat1.close();
						}
					}
					
				} catch (Exception e) {
					Debug.error(e);
					throw new NmsException(e.getMessage(), e);
				}
			}
	}
	public static void updateDb(EdgeMeshNeighborsList edgemeshNeighborList, Connection connection, int nodeIpAddr) throws NmsException {
	}
	public static void updateDb(EdgeMeshLinksList edgeMeshlinksList, Connection connection, int nodeIpAddr) throws NmsException {
	}
}
