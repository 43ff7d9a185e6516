/*
 * Holds a mesh node's native SNMP agent settings: agent state, version, port, four trap IP/port
 * pairs and a list of SNMPv3 USM users. It moves them between three forms: a database row keyed by
 * node address, TLVs written by createTlvs, and TLVs read back by parseTlvs. Setters record edits
 * in a change bitmask, chgStatus, unless called with load set, so values loaded from the device or
 * database are not counted as edits. createTlvs reads that mask to choose which TLVs to emit and,
 * for a set request, pushes the changed columns through updateDb. parseTlvs fills the node's
 * config and then rewrites its row through insertIntoDb.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class MeshNodeNativeSnmpConfig implements TlvConstants,Serializable,
DbOperations,TlvCreateParseOperations,Cloneable{

	private byte snmpAgentState;
	private int snmpVersion;
	private int snmpAgentPort;
	/**
	 * Number of trap destination slots; the arrays, the loops in setTrapIp and setTrapPort, and
	 * the four column pairs in the SQL all assume this count.
	 */
	public static final byte MAX_TRAP_IP_PORT = 4;
	/*
	 * index of the trap ip/port entry that the next 
	 * parsed trap ip or trap port tlv is stored in 
	 */
	private int snmpTrapIpPortIdx;
	/**
	 * Parallel arrays: slot i of trapIp and slot i of trapPort form one trap destination, stored
	 * in the columns trapIpN and trapPortN with N = i + 1.
	 */
	private int trapIp[];
	private int trapPort[];
	/**
	 * Set from the parsed usm user count TLV; createTlvs sends the list size rather than this
	 * value.
	 */
	private int usmUserCount;
	/**
	 * SNMPv3 USM user entries; parseTlvs matches them by user name, ignoring case, and appends new
	 * ones.
	 */
	private ArrayList<MeshNodeNativeSnmpV3Config> meshNodeNativeSnmpV3Config=null;
	/**
	 * Change bitmask: bit 1 marks agent state, version, port or trap changes, and bit 2 marks a
	 * replaced USM user list; 0 means nothing to send or update.
	 */
	private int chgStatus;

	/**
	 * Starts with all trap slots zero, no USM users and no pending changes.
	 */
	public MeshNodeNativeSnmpConfig () {
		usmUserCount = 0;
		chgStatus = 0;
		trapIp = new int[MAX_TRAP_IP_PORT];
		for (int cnt = 0; cnt < MAX_TRAP_IP_PORT; cnt++)
			trapIp[cnt] = 0;
		trapPort = new int[MAX_TRAP_IP_PORT];
		for (int cnt = 0; cnt < MAX_TRAP_IP_PORT; cnt++)
			trapPort[cnt] = 0;	
		meshNodeNativeSnmpV3Config = new ArrayList<MeshNodeNativeSnmpV3Config>();
		try
		{
			// Tags the chgStatus bean property with the "transient" attribute, which java.beans
			// encoders such as XMLEncoder read to leave a property out; an introspection failure
			// is only printed.
			PropertyDescriptor[] props = Introspector.getBeanInfo(getClass())
			.getPropertyDescriptors();
			int cnt = 0;
			while (cnt < props.length) {
				PropertyDescriptor pd = props[cnt];
				if (pd.getName().equals("chgStatus"))
					pd.setValue("transient", Boolean.TRUE);
				cnt++;
			}
		}catch (IntrospectionException e) {
		     e.printStackTrace();
		}
	}

	public int getSnmpAgentPort() {
		return snmpAgentPort;
	}

	public void setSnmpAgentPort(int snmpAgentPort) {
		setSnmpAgentPort(snmpAgentPort, false);
	}

	/**
	 * Only a real change touches the field. With load false it also raises bit 1 of chgStatus,
	 * while load true, used when parsing, stores the value silently. Example: setting port 161 to
	 * 161 leaves chgStatus as it is, and setting it to 1161 without load raises bit 1.
	 */
	public void setSnmpAgentPort(int snmpAgentPort, boolean load) {
		if (this.snmpAgentPort != snmpAgentPort) {
			this.snmpAgentPort = snmpAgentPort;
			if (!load)
				setChgStatus(getChgStatus() | 1);
		}
	}

	public byte getSnmpAgentState() {
		return snmpAgentState;
	}

	public void setSnmpAgentState(byte snmpAgentState) {
		setSnmpAgentState(snmpAgentState, false);
	}

	/**
	 * Same change and load rules as setSnmpAgentPort.
	 */
	public void setSnmpAgentState(byte snmpAgentState, boolean load) {
		if (this.snmpAgentState != snmpAgentState) {
			this.snmpAgentState = snmpAgentState;
			if (!load)
				setChgStatus(getChgStatus() | 1);
		}
	}
	
	public int getSnmpVersion() {
		return snmpVersion;
	}
	
	public void setSnmpVersion(int snmpVersion) {
		setSnmpVersion(snmpVersion, false);
	}
	
	/**
	 * Same change and load rules as setSnmpAgentPort; parseTlvs calls this with load true.
	 */
	public void setSnmpVersion(int snmpVersion, boolean load) {
		if (this.snmpVersion != snmpVersion) {
			this.snmpVersion = snmpVersion;
			if (!load)
				setChgStatus(getChgStatus() | 1);
		}
	}

	/**
	 * Count of trap slots, taken from the current trapIp array; this is four unless a load-mode
	 * setTrapIp installed an array of another length.
	 */
	public int getNumTrapIpPort ()
	{
		return trapIp.length;
	}

	/**
	 * Written by the trap index TLV and read by the trap IP and trap port TLVs in parseTlvs.
	 */
	private int getSnmpTrapIpPortIdx() {
		return snmpTrapIpPortIdx;
	}

	private void setSnmpTrapIpPortIdx(int snmpTrapIpPortIdx) {
		this.snmpTrapIpPortIdx = snmpTrapIpPortIdx;
	}

	/**
	 * Returns the live array, so writes through it change this object without touching chgStatus.
	 */
	public int[] getTrapIp() {
		return trapIp;
	}

	/**
	 * Copies element by element into the existing array, so the caller's array is not kept; the
	 * argument needs at least MAX_TRAP_IP_PORT entries. Any slot that differs raises bit 1.
	 */
	public void setTrapIp(int[] trapIp) {
		for (int cnt = 0; cnt < MAX_TRAP_IP_PORT; cnt++)
			if (trapIp[cnt] != this.trapIp[cnt]) {
				this.trapIp[cnt] = trapIp[cnt];
				setChgStatus(getChgStatus() | 1);
			}
	}

	/**
	 * With load true, installs a private copy of the argument without touching chgStatus; getClone
	 * uses this to give a copy its own array. With load false, nothing is changed.
	 */
	public void setTrapIp(int[] trapIp, boolean load) {
		if (load)
			this.trapIp = trapIp.clone();
	}

	public int[] getTrapPort() {
		return trapPort;
	}

	/**
	 * Same rules as setTrapIp, applied to the port slots.
	 */
	public void setTrapPort(int[] trapPort) {
		for (int cnt = 0; cnt < MAX_TRAP_IP_PORT; cnt++)
			if (trapPort[cnt] != this.trapPort[cnt]) {
				this.trapPort[cnt] = trapPort[cnt];
				setChgStatus(getChgStatus() | 1);
			}
	}

	/**
	 * Same as the load form of setTrapIp, for the port array.
	 */
	public void setTrapPort(int[] trapPort, boolean load) {
		if (load)
			this.trapPort = trapPort.clone();
	}

	public int getUsmUserCount() {
		return usmUserCount;
	}
	
	public void setUsmUserCount(int usmUserCount) {
		this.usmUserCount = usmUserCount;
	}
	
	public void setMeshNodeNativeSnmpV3Config(ArrayList<MeshNodeNativeSnmpV3Config> meshNodeNativeSnmpV3Config) {
		setMeshNodeNativeSnmpV3Config(meshNodeNativeSnmpV3Config, false);
	}
	
	/**
	 * Compares with ArrayList.equals, which means same size and pairwise equal entries. When the
	 * lists differ, the argument list itself becomes the stored list and bit 2 of chgStatus is
	 * raised.
	 */
	public void setMeshNodeNativeSnmpV3Config(ArrayList<MeshNodeNativeSnmpV3Config> meshNodeNativeSnmpV3Config, boolean load) {
		if (!((this.meshNodeNativeSnmpV3Config).equals(meshNodeNativeSnmpV3Config))) {
			this.meshNodeNativeSnmpV3Config = meshNodeNativeSnmpV3Config;
			setChgStatus(getChgStatus() | 2);
		}
	}

	/**
	 * Returns the live list; parseTlvs appends new entries to it directly.
	 */
	public ArrayList<MeshNodeNativeSnmpV3Config> getMeshNodeNativeSnmpV3Config() {
		return meshNodeNativeSnmpV3Config;
	}
	
	/**
	 * Equals the list size, with 0 for an empty list; it needs a non-null list, which the
	 * constructor supplies.
	 */
	public int getMeshNodeNativeSnmpV3ConfigCnt() {
		if (!getMeshNodeNativeSnmpV3Config().isEmpty())
			return getMeshNodeNativeSnmpV3Config().size();
		return 0;
	}
	
	/**
	 * Used by insertIntoDb on the passed-in config; idx must be 0 to 3 to match the four column
	 * pairs.
	 */
	private int getTrapIpAddress(int idx) {
		return trapIp[idx];
	}

	private int getTrapPortAddress(int idx) {
		return trapPort[idx];
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Overwrites the whole mask, so callers OR in their bit to keep earlier ones.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Removes the node's row. A failure is only logged, so insertIntoDb goes on to its insert even
	 * if the delete failed.
	 */
	public void deleteFromDb(Connection dbConn, int nodeIpAddr)	throws NmsException {
		synchronized (this) {
			try {
				PreparedStatement pstmt = dbConn.prepareStatement("delete from MeshNodeNativeSnmpConfig where"
								+ " nodeIpAddr = ?");
				pstmt.setInt(1, nodeIpAddr);
				pstmt.executeUpdate();
				pstmt.close();
			}
			catch (Exception e) {
				SetLogManager.info("MeshNodeNativeSnmpConfig:deleteFromDb() " + e.getMessage());
			}
		}
	}

	/**
	 * This two-argument form only logs; the row is written by the three-argument form, which takes
	 * the config explicitly.
	 */
	public void insertIntoDb(Connection dbConn, int nodeIpAddr)	throws NmsException {
		NmsLogManager.getLogger().fine("insertIntoDb(Connection dbConn, int nodeIpAddr, MeshNodeNativeSnmpConfig meshNodeNativeSnmpConfig)");
	}
	
	/**
	 * Writes the given config, not necessarily this one, as a fresh row. Deleting first keeps one
	 * row per nodeIpAddr; then every column is bound, with slot i of the trap arrays going to
	 * trapIp(i+1) and trapPort(i+1) and the current time as snmpTimeStamp. Errors are logged and
	 * not rethrown.
	 */
	public void insertIntoDb(Connection dbConn, int nodeIpAddr,MeshNodeNativeSnmpConfig meshNodeNativeSnmpConfig) throws NmsException {
		synchronized (this) {
			try {
				deleteFromDb(dbConn, nodeIpAddr);
				PreparedStatement pstmt = dbConn.prepareStatement(	"insert into MeshNodeNativeSnmpConfig "
								+ "(nodeIpAddr,snmpAgentState,snmpVersion,snmpAgentPort,trapIp1,trapPort1,"
								+ "trapIp2,trapPort2,trapIp3,trapPort3,trapIp4,trapPort4,snmpTimeStamp)"
								+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
				pstmt.setInt(1, nodeIpAddr);
				pstmt.setInt(2, meshNodeNativeSnmpConfig.getSnmpAgentState());
				pstmt.setInt(3, meshNodeNativeSnmpConfig.getSnmpVersion());
				pstmt.setInt(4, meshNodeNativeSnmpConfig.getSnmpAgentPort());
				pstmt.setInt(5,meshNodeNativeSnmpConfig.getTrapIpAddress(0));
				pstmt.setInt(6,meshNodeNativeSnmpConfig.getTrapPortAddress(0));
				pstmt.setInt(7,meshNodeNativeSnmpConfig.getTrapIpAddress(1));
				pstmt.setInt(8,meshNodeNativeSnmpConfig.getTrapPortAddress(1));
				pstmt.setInt(9,meshNodeNativeSnmpConfig.getTrapIpAddress(2));
				pstmt.setInt(10,meshNodeNativeSnmpConfig.getTrapPortAddress(2));
				pstmt.setInt(11,meshNodeNativeSnmpConfig.getTrapIpAddress(3));
				pstmt.setInt(12,meshNodeNativeSnmpConfig.getTrapPortAddress(3));
				pstmt.setTimestamp(13, new Timestamp(Calendar.getInstance()	.getTimeInMillis()));
				pstmt.executeUpdate();
				pstmt.close();
			}
			catch (Exception e) {
				SetLogManager.info("MeshNodeNativeSnmpConfig:insertIntoDb() " + e.getMessage());
			}
		}
	}

	/**
	 * Builds an UPDATE from chgStatus, and nothing runs when it is 0. With bit 1 set, every scalar
	 * and trap column is written, and snmpTimeStamp is always refreshed, so a mask with only bit 2
	 * set updates just the time stamp. chgStatus is not cleared here; errors are logged and
	 * rethrown as NmsException.
	 */
	public void updateDb(Connection dbConn, int nodeIpAddr)	throws NmsException {
		synchronized (this) {
			try {
				if (getChgStatus() == 0)
					return;

				StringBuffer sqlObj = new StringBuffer("update MeshNodeNativeSnmpConfig set");

				if ((getChgStatus() & 1) != 0) {
					// Each listed column ends in a comma because the snmpTimeStamp assignment
					// always follows as the last one.
					sqlObj.append(" snmpAgentState =  '" + snmpAgentState + "',");
					sqlObj.append(" snmpVersion =  '" + snmpVersion + "',");
					sqlObj.append(" snmpAgentPort =  '" + snmpAgentPort + "',");
					sqlObj.append(" trapIp1 =  '" + trapIp[0] + "',");
					sqlObj.append(" trapPort1 =  '" + trapPort[0] + "',");
					sqlObj.append(" trapIp2 =  '" + trapIp[1] + "',");
					sqlObj.append(" trapPort2 =  '" + trapPort[1] + "',");
					sqlObj.append(" trapIp3 =  '" + trapIp[2] + "',");
					sqlObj.append(" trapPort3 =  '" + trapPort[2] + "',");
					sqlObj.append(" trapIp4 =  '" + trapIp[3] + "',");
					sqlObj.append(" trapPort4 =  '" + trapPort[3] + "',");
				}

				sqlObj.append(" snmpTimeStamp = ?");
				sqlObj.append(" where nodeIpAddr = " + nodeIpAddr + " ");

				PreparedStatement pstmt = dbConn.prepareStatement(sqlObj.toString());
				pstmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				pstmt.executeUpdate();
				pstmt.close();
			}
			catch (Exception e) {
				SetLogManager.error(e);
				SetLogManager.info("MeshNodeNativeSnmpConfig:updateDb() " + e.getMessage());
				throw new NmsException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Fills the given config from the node's row; with no row it is left unchanged, and with
	 * several rows the last one wins. Agent state, version and port go through the setters without
	 * load, so a value that differs from the current one raises bit 1 of chgStatus, while trap
	 * slots are assigned directly and raise nothing. Errors are rethrown as NmsException.
	 */
	public void queryDb(MeshNodeNativeSnmpConfig meshNodeNativeSnmpConfig, Connection dbConn, int nodeIpAddr, 
			int pwSwitch) throws NmsException{
		synchronized (this) {
			try {
				PreparedStatement pstmt = dbConn.prepareStatement( "select "
						               + "snmpAgentState, snmpVersion,snmpAgentPort,trapIp1,trapPort1,"
									   + "trapIp2,trapPort2,trapIp3,trapPort3,trapIp4,trapPort4  "
									   + "from MeshNodeNativeSnmpConfig "
									   + "where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
									   ResultSet.CONCUR_READ_ONLY);
				pstmt.setInt(1, nodeIpAddr);
				ResultSet rs = pstmt.executeQuery();
				while(rs.next()) {
					meshNodeNativeSnmpConfig.setSnmpAgentState(rs.getByte("snmpAgentState"));
					// The version column is read as a byte and widened to int.
					meshNodeNativeSnmpConfig.setSnmpVersion(rs.getByte("snmpVersion"));
					meshNodeNativeSnmpConfig.setSnmpAgentPort(rs.getInt("snmpAgentPort"));
					meshNodeNativeSnmpConfig.trapIp[0] = rs.getInt("trapIp1");
					meshNodeNativeSnmpConfig.trapPort[0] = rs.getInt("trapPort1");
					meshNodeNativeSnmpConfig.trapIp[1] = rs.getInt("trapIp2");
					meshNodeNativeSnmpConfig.trapPort[1] = rs.getInt("trapPort2");
					meshNodeNativeSnmpConfig.trapIp[2] = rs.getInt("trapIp3");
					meshNodeNativeSnmpConfig.trapPort[2] = rs.getInt("trapPort3");
					meshNodeNativeSnmpConfig.trapIp[3] = rs.getInt("trapIp4");
					meshNodeNativeSnmpConfig.trapPort[3] = rs.getInt("trapPort4");
				}
				rs.close();
				pstmt.close(); 
			}
			catch (Exception e){ 
				SetLogManager.error(e);
				SetLogManager.info("MeshNodeNativeSnmpConfig:queryDb() " + e.getMessage());
				throw new NmsException(e.getMessage(), e);
			} 
		}
	} 

	/**
	 * Loads into this object.
	 */
	public void queryDb(Connection dbConn, int nodeIpAddr, int pwSwitch) throws NmsException {
		queryDb(this, dbConn, nodeIpAddr, pwSwitch);
	}

	/**
	 * Appends this config's TLVs to newTlvTable and writes them into tlvCreate's buffer. It
	 * returns true without writing when chgStatus is 0; gs 1 builds a set request, gs 0 a get
	 * request, and any other gs writes nothing and returns true. In the set branch each entry is
	 * filled at index numTlv, then a blank one is appended for the next, so numTlv, not the list
	 * size, tells TlvInsert how many to write.
	 */
	public boolean createTlvs(int domainId, ArrayList<InsertTlvStruct> newTlvTable, TlvCreate tlvCreate, Connection dbConn) throws NmsException {
		    short numTlv;
		byte gs = tlvCreate.getGs();
		try {
			if (getChgStatus() == 0)
				return (true);
			numTlv = 0;
			if (gs == 1) {
				
				// composite header tlv, its length is set to the tlv count below
				newTlvTable.add(new InsertTlvStruct());
				newTlvTable.get(numTlv).setTlvType(6094848);
				newTlvTable.get(numTlv).setTlvValueType((byte) 0);
				numTlv++;
				newTlvTable.add(new InsertTlvStruct());
				
				// Agent fields go out only when bit 1 is set, and version, port and trap slots
				// follow only when the agent state is 1. With state 1 that makes 1 + 1 + 2 + 3 x 4
				// = 16 entries including the header; with any other state, just 2.
				if ((getChgStatus() & 1) != 0) {
					newTlvTable.get(numTlv).setTlvType(6095104);
					newTlvTable.get(numTlv).setTlvValueType((byte) 3);
					newTlvTable.get(numTlv).setBTlvValue(getSnmpAgentState());
					numTlv++;
					newTlvTable.add(new InsertTlvStruct());
                    
					if (getSnmpAgentState() == 1) {
						newTlvTable.get(numTlv).setTlvType(6098176);
						newTlvTable.get(numTlv).setTlvValueType((byte) 1);
						newTlvTable.get(numTlv).setITlvValue(getSnmpVersion());
						numTlv++;
						newTlvTable.add(new InsertTlvStruct());
						newTlvTable.get(numTlv).setTlvType(6095360);
						newTlvTable.get(numTlv).setTlvValueType((byte) 1);
						newTlvTable.get(numTlv).setITlvValue(getSnmpAgentPort());
						numTlv++;
						newTlvTable.add(new InsertTlvStruct());
						
						// Each slot is sent as three TLVs, index then IP then port, matching how
						// parseTlvs uses the index TLV to place the IP and port that follow.
						for (int cnt = 0; cnt < getNumTrapIpPort(); cnt++) {
							newTlvTable.get(numTlv).setTlvType(6095616);
							newTlvTable.get(numTlv).setTlvValueType((byte) 1);
							newTlvTable.get(numTlv).setITlvValue(cnt);
							numTlv++;
							newTlvTable.add(new InsertTlvStruct());
							newTlvTable.get(numTlv).setTlvType(6095872);
							newTlvTable.get(numTlv).setTlvValueType((byte) 1);
							newTlvTable.get(numTlv).setITlvValue(trapIp[cnt]);
							numTlv++;
							newTlvTable.add(new InsertTlvStruct());
							newTlvTable.get(numTlv).setTlvType(6096128);
							newTlvTable.get(numTlv).setTlvValueType((byte) 1);
							newTlvTable.get(numTlv).setITlvValue(trapPort[cnt]);
							numTlv++;
							newTlvTable.add(new InsertTlvStruct());
						}
					}
				}
				
				// The USM block depends only on state 1 and version 3, not on chgStatus bits, and
				// is skipped when the user list is empty. It adds a count TLV and six TLVs per
				// user, so two users add 1 + 12 = 13 entries, giving 29 together with the 16
				// above.
				if(getSnmpAgentState() == 1 && getSnmpVersion() == 3){
		              if(getMeshNodeNativeSnmpV3ConfigCnt() > 0) {
		            	  newTlvTable.get(numTlv).setTlvType(6096384);
					      newTlvTable.get(numTlv).setTlvValueType((byte) 1);
					      newTlvTable.get(numTlv).setITlvValue(getMeshNodeNativeSnmpV3ConfigCnt());
					      numTlv++;	
					      newTlvTable.add(new InsertTlvStruct());
		            	  for(MeshNodeNativeSnmpV3Config mNodeNativeSnmpV3Config : getMeshNodeNativeSnmpV3Config()) {
		            		newTlvTable.get(numTlv).setTlvType(6096640);
					        newTlvTable.get(numTlv).setTlvValueType((byte) 4);
					        // String TLVs have a fixed length of 32; longer values are cut to
					        // their first 32 characters, so a 40-character name sends characters 0
					        // to 31.
					        newTlvTable.get(numTlv).setTlvLen((short) 32);
					        if(mNodeNativeSnmpV3Config.getUsmUserName().length() <= 32) {
					          newTlvTable.get(numTlv).setStrTlvValue(mNodeNativeSnmpV3Config.getUsmUserName());
					        } else 
						      newTlvTable.get(numTlv).setStrTlvValue(mNodeNativeSnmpV3Config.getUsmUserName().substring(0, 32));
					        numTlv++;
					        newTlvTable.add(new InsertTlvStruct());
					        SetLogManager.info("MeshNodeNativeSnmpV3Config  usm user Name is " + mNodeNativeSnmpV3Config.getUsmUserName());
					        newTlvTable.get(numTlv).setTlvType(6097152);
					        newTlvTable.get(numTlv).setTlvValueType((byte) 3);
					        newTlvTable.get(numTlv).setBTlvValue(mNodeNativeSnmpV3Config.getUsmAuthProto());
					        numTlv++;
					        newTlvTable.add(new InsertTlvStruct());
					        SetLogManager.info("MeshNodeNativeSnmpV3Config  usm auth protocol is " + mNodeNativeSnmpV3Config.getUsmAuthProto());
					        newTlvTable.get(numTlv).setTlvType(6097408);
					        newTlvTable.get(numTlv).setTlvValueType((byte) 3);
					        newTlvTable.get(numTlv).setBTlvValue(mNodeNativeSnmpV3Config.getUsmPrivProto());
					        numTlv++;
					        newTlvTable.add(new InsertTlvStruct());
					        SetLogManager.info("MeshNodeNativeSnmpV3Config  usm priv protocol is " + mNodeNativeSnmpV3Config.getUsmPrivProto());
					        newTlvTable.get(numTlv).setTlvType(6097664);
					        newTlvTable.get(numTlv).setTlvValueType((byte) 4);
					        newTlvTable.get(numTlv).setTlvLen((short) 32);
					        if(mNodeNativeSnmpV3Config.getUsmAuthPwd().length() <= 32)  {
					          newTlvTable.get(numTlv).setStrTlvValue(mNodeNativeSnmpV3Config.getUsmAuthPwd());
					        } else 
						      newTlvTable.get(numTlv).setStrTlvValue(mNodeNativeSnmpV3Config.getUsmAuthPwd().substring(0, 32));
					        numTlv++;
					        newTlvTable.add(new InsertTlvStruct());
					        // Passwords are masked in the log, unlike the user name and protocol
					        // values.
					        SetLogManager.info("MeshNodeNativeSnmpV3Config auth password is ******");
					        newTlvTable.get(numTlv).setTlvType(6097920);
					        newTlvTable.get(numTlv).setTlvValueType((byte) 4);
					        newTlvTable.get(numTlv).setTlvLen((short) 32);
					        if(mNodeNativeSnmpV3Config.getUsmPrivPwd().length() <= 32) { 
					          newTlvTable.get(numTlv).setStrTlvValue(mNodeNativeSnmpV3Config.getUsmPrivPwd());
					        } else 
						      newTlvTable.get(numTlv).setStrTlvValue(mNodeNativeSnmpV3Config.getUsmPrivPwd().substring(0, 32));
					        numTlv++;
					        newTlvTable.add(new InsertTlvStruct());
					        SetLogManager.info("MeshNodeNativeSnmpV3Config priv password is ******");
					
					        newTlvTable.get(numTlv).setTlvType(6096896);
					        newTlvTable.get(numTlv).setTlvValueType((byte) 3);
					        newTlvTable.get(numTlv).setBTlvValue(mNodeNativeSnmpV3Config.getUsmSecurityLevel());
					        numTlv++;
					        newTlvTable.add(new InsertTlvStruct());
					        SetLogManager.info("MeshNodeNativeSnmpV3Config  usm security level context is " + mNodeNativeSnmpV3Config.getUsmSecurityLevel());
		            	  }
		              }
		            }
				// The header's length field holds the entry count, including the header itself.
				newTlvTable.get(0).setTlvLen(numTlv);
				TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),
						tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
						newTlvTable, numTlv, tlvCreate.getFirstTlv());
				if (!tlvInsert.startInsert()) {
					NmsLogManager.getLogger().severe("error inserting tlvs for MeshNodeNativeSnmp Config " +
							tlvCreate.getOffset() + " numTlvs " + numTlv);
					return (false);
				}
				// Moves the buffer offset past the inserted TLVs so the next writer appends after
				// them; the length tracks the same value.
				tlvCreate.setOffset(tlvInsert.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());
				// Marks the node's holder with bit 0x1000000 of its change mask; this object's own
				// chgStatus stays as it was in this branch.
				tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus()
						|0x1000000);
				// The set request's changes reach the database only when database use is enabled,
				// with domainId passed as the node address.
				if(DbConnectionMgr.isUseDbFlag()) {
					updateDb(dbConn, domainId);
				}
			}
			else if (gs == 0) {
				// Writes into newTlvTable from index 0, so the caller must pass a table that
				// already has an entry there. With bit 1 set it adds the header and an agent state
				// TLV; otherwise only a count of 0 is written into entry 0's length.
				SetLogManager.info(" Veth config get request on " + domainId);
				if ((getChgStatus() & 1) != 0) {
					newTlvTable.get(numTlv).setTlvType(6094848);
					newTlvTable.get(numTlv).setTlvValueType((byte) 0);
					numTlv++;
					newTlvTable.add(new InsertTlvStruct());
					newTlvTable.get(numTlv).setTlvType(6095104);
					newTlvTable.get(numTlv).setTlvValueType((byte) 0);
					numTlv++;
					newTlvTable.add(new InsertTlvStruct());
				}

				newTlvTable.get(0).setTlvLen(numTlv);
				TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),
						tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
						newTlvTable, numTlv, tlvCreate.getFirstTlv());
				if (!tlvInsert.startInsert()) {
					NmsLogManager.getLogger().severe("error inserting tlvs for MESH NODE NATIVE SNMP config " +
							tlvCreate.getOffset() + " numTlvs " + numTlv);
					return (false);
				}
				tlvCreate.setOffset(tlvInsert.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());
				// Once a get request is written, the change mask is cleared.
				setChgStatus(0);
			}
		}
		catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
			throw new NmsException(e.getMessage(), e);
		}
		return (true);
	}

	/**
	 * Applies parsed TLVs to the config held by tlvParser's system config, which need not be this
	 * object, starting at index 1 to skip the composite header. Values are stored with load true
	 * so they are not counted as edits, and unknown types are logged and skipped. Afterwards the
	 * whole config is rewritten to the database when database use is enabled.
	 */
	public void parseTlvs(int domainId, ArrayList<ExtractTlvStruct> newTlvTable, 
			TlvParser tlvParser, Connection dbConn)	throws NmsException { 

		int tlvCnt;
        NodeSysConfig nodeSysConfig = tlvParser.getSc();
        int ifIdx;
        // The USM entry chosen by the latest user-name TLV; the security level, protocol and
        // password TLVs write into it, so a user-name TLV must come before them.
        MeshNodeNativeSnmpV3Config meshNodeNativeSnmpV3ConfigTemp = null;
        boolean newEntry = true;
		for (tlvCnt = 1; tlvCnt < tlvParser.getNumTlvs(); tlvCnt++) {
			switch (newTlvTable.get (tlvCnt).getTlvType ()) {
			case 6095104: // snmp agent state
				nodeSysConfig.getMeshNodeNativeSnmpConfig().setSnmpAgentState(newTlvTable.get(tlvCnt).getEbb().removeByte(), true);
				NmsLogManager.getLogger().fine("Mesh Node SNMP Agent state is " + getSnmpAgentState());
				break;
				
			case 6095360: // snmp agent port
				nodeSysConfig.getMeshNodeNativeSnmpConfig().setSnmpAgentPort(newTlvTable.get(tlvCnt).getEbb().removeInt(), true);
				NmsLogManager.getLogger().fine("Mesh Node snmp agent port is " + getSnmpAgentPort());
				break;
				
			case 6095616: // trap ip/port index
				// Sets the slot index used by the trap IP and trap port TLVs that follow; it stays
				// in effect until the next index TLV.
				ifIdx = newTlvTable.get(tlvCnt).getEbb().removeInt();
		        nodeSysConfig.getMeshNodeNativeSnmpConfig().setSnmpTrapIpPortIdx(ifIdx); 
				NmsLogManager.getLogger().fine("Mesh Node snmp agent port is " + nodeSysConfig.getMeshNodeNativeSnmpConfig().getSnmpTrapIpPortIdx());
				break;
			
			case 6095872: // trap ip
				ifIdx = nodeSysConfig.getMeshNodeNativeSnmpConfig().getSnmpTrapIpPortIdx();
				// An index outside the array is logged and this TLV's value is ignored, leaving
				// all slots as they were.
				if (ifIdx < 0 || ifIdx >= nodeSysConfig.getMeshNodeNativeSnmpConfig().trapIp.length) {
					NmsLogManager.getLogger().severe("invalid snmp trap ip/port index " + ifIdx);
					break;
				}
				int trapIpValue = newTlvTable.get(tlvCnt).getEbb().removeInt();
				nodeSysConfig.getMeshNodeNativeSnmpConfig().trapIp[ifIdx] = trapIpValue;
				NmsLogManager.getLogger().fine("Mesh Node snmp trap ip  is " + trapIpValue);
				break;
			case 6096128: // trap port
				ifIdx = nodeSysConfig.getMeshNodeNativeSnmpConfig().getSnmpTrapIpPortIdx();
				if (ifIdx < 0 || ifIdx >= nodeSysConfig.getMeshNodeNativeSnmpConfig().trapPort.length) {
					NmsLogManager.getLogger().severe("invalid snmp trap ip/port index " + ifIdx);
					break;
				}
				int trapPortValue = newTlvTable.get(tlvCnt).getEbb().removeInt();
				nodeSysConfig.getMeshNodeNativeSnmpConfig().trapPort[ifIdx] = trapPortValue;
				NmsLogManager.getLogger().fine("Mesh Node snmp trap port  is " + trapPortValue);
				break;
			case 6098176: // snmp version
				nodeSysConfig.getMeshNodeNativeSnmpConfig().setSnmpVersion(newTlvTable.get(tlvCnt).getEbb().removeInt(), true);
				NmsLogManager.getLogger().fine("Mesh Node SNMP VERSION is " + getSnmpVersion());
				break;
			case 6096384: // usm user count
				// Only recorded; entries are created by the user-name TLVs.
				int usmUserCnt = newTlvTable.get(tlvCnt).getEbb().removeInt();
				nodeSysConfig.getMeshNodeNativeSnmpConfig().setUsmUserCount(usmUserCnt);
				NmsLogManager.getLogger().fine("meshNodeNativeSnmpV3Config usm user count  is " + getUsmUserCount());
				break;
			case 6096640: // usm user name, selects the entry the following usm tlvs apply to
				String userName = newTlvTable.get(tlvCnt).getEbb().removeCString();
				newEntry = true;
				// Matching ignores case, so "Admin" and "admin" select the same entry; when
				// nothing matches, a new entry is appended to the list.
				for(MeshNodeNativeSnmpV3Config meshNodeNativeSnmpV3ConfigTempTempLocal : nodeSysConfig.getMeshNodeNativeSnmpConfig().getMeshNodeNativeSnmpV3Config() ) {
					if(meshNodeNativeSnmpV3ConfigTempTempLocal.getUsmUserName().equalsIgnoreCase(userName)) {
						meshNodeNativeSnmpV3ConfigTemp = meshNodeNativeSnmpV3ConfigTempTempLocal;
						newEntry = false;
						break;
					}
				}
				
				if(newEntry) {
					meshNodeNativeSnmpV3ConfigTemp = new MeshNodeNativeSnmpV3Config();
					nodeSysConfig.getMeshNodeNativeSnmpConfig().getMeshNodeNativeSnmpV3Config().add(meshNodeNativeSnmpV3ConfigTemp);
				}
				// The name is stored with load true even for a matched entry, so its stored
				// spelling follows the TLV.
				meshNodeNativeSnmpV3ConfigTemp .setUsmUserName(userName,true);
				NmsLogManager.getLogger().fine("meshNodeNativeSnmpV3Config usm user NAME is " + meshNodeNativeSnmpV3ConfigTemp.getUsmUserName());
				break;
			case 6096896: // usm security level
				meshNodeNativeSnmpV3ConfigTemp.setUsmSecurityLevel(newTlvTable.get(tlvCnt).getEbb().removeByte(), true);
				NmsLogManager.getLogger().fine("meshNodeNativeSnmpV3Config usm security type is " + meshNodeNativeSnmpV3ConfigTemp.getUsmSecurityLevel());
				break;
			case 6097152: // usm auth protocol
				meshNodeNativeSnmpV3ConfigTemp.setUsmAuthProto(newTlvTable.get(tlvCnt).getEbb().removeByte(), true);
				NmsLogManager.getLogger().fine("meshNodeNativeSnmpV3Config usm auth protocol is " + meshNodeNativeSnmpV3ConfigTemp.getUsmAuthProto());
				break;
			case 6097408: // usm priv protocol
				meshNodeNativeSnmpV3ConfigTemp.setUsmPrivProto(newTlvTable.get(tlvCnt).getEbb().removeByte(), true);
				NmsLogManager.getLogger().fine("meshNodeNativeSnmpV3Config usm priv protocol is " + meshNodeNativeSnmpV3ConfigTemp.getUsmPrivProto());
				break;
			case 6097664: // usm auth password
				meshNodeNativeSnmpV3ConfigTemp.setUsmAuthPwd(newTlvTable.get(tlvCnt).getEbb().removeCString(), true);
				NmsLogManager.getLogger().fine("meshNodeNativeSnmpV3Config usm auth password is ******");
				break;
			case 6097920: // usm priv password
				meshNodeNativeSnmpV3ConfigTemp.setUsmPrivPwd(newTlvTable.get(tlvCnt).getEbb().removeCString(), true);
				NmsLogManager.getLogger().fine("meshNodeNativeSnmpV3Config usm priv password is ******");
				break;	
		    default:
				NmsLogManager.getLogger().severe("unknown sub-type " + newTlvTable.get(tlvCnt).getTlvType () + " in apwide config tlv");
				break;
			}
		}
		// The row is replaced through delete-then-insert, carrying the whole parsed config, not
		// only the fields seen in this pass.
		if(DbConnectionMgr.isUseDbFlag()) {
			insertIntoDb(dbConn, domainId, nodeSysConfig.getMeshNodeNativeSnmpConfig());
		}
	}
	
	/**
	 * Object.clone copies fields shallowly, so the trap arrays would be shared; the load-mode
	 * setters give the copy its own arrays. If cloning fails, the error is logged and null is
	 * returned.
	 */
	public MeshNodeNativeSnmpConfig getClone() {
		MeshNodeNativeSnmpConfig obj= null;
		try {
			obj = (MeshNodeNativeSnmpConfig)this.clone();
			obj.setTrapIp(this.trapIp, true);
			obj.setTrapPort(this.trapPort, true);
		}
		catch (Exception e) {
			Debug.error(e);
		}
		return (obj);
	}
	
	/**
	 * Builds colon-separated text: the prefix and the agent state, then, only when the state is 1,
	 * version, port, all four trap IPs and all four ports, each followed by a colon. For state 1,
	 * version 2, port 161 and zero traps this gives
	 * "MeshNodeNativeSnmpConfig:1:2:161:0:0:0:0:0:0:0:0:"; state 0 gives
	 * "MeshNodeNativeSnmpConfig:0:".
	 */
	public String getMeshNodeNativeSnmpConfigString() {
		StringBuffer sBuf = new StringBuffer();
		sBuf.append("MeshNodeNativeSnmpConfig"+ ":");
		MeshNodeNativeSnmpConfig meshNodeNativeSnmpConfig = this;
        sBuf.append(meshNodeNativeSnmpConfig.getSnmpAgentState() + ":");
       
        if(meshNodeNativeSnmpConfig.getSnmpAgentState() == 1) {
        	sBuf.append(meshNodeNativeSnmpConfig.getSnmpVersion() + ":");
        	sBuf.append(meshNodeNativeSnmpConfig.getSnmpAgentPort() + ":");
        	for(int trapIpLoc : meshNodeNativeSnmpConfig.getTrapIp())
        	    sBuf.append(trapIpLoc + ":");
        	for(int trapPortLoc : meshNodeNativeSnmpConfig.getTrapPort())
        	    sBuf.append(trapPortLoc + ":");
        }   
		return(sBuf.toString());
	}
}
