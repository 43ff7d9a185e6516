/*
 * Keeps a node's static and neighbour attachment details (mesh id, IP address, attach type, MAC
 * address) and moves them through the TLV layer. createTlvs writes a fixed request block of a
 * header and six sub-TLVs that carry no values, but only while chgStatus is non-zero and the
 * create mode gs is 0. It clears chgStatus once the block is in the buffer. parseTlvs reads the
 * answering sub-TLVs by type into the matching fields.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class NodeMobileInfo implements TlvConstants, Serializable, Cloneable, TlvCreateParseOperations 
{
	private int staticMeshId=0;
	private int staticIpAddress=0;
	private short staticAttachType=0;
	private long staticMacAddr=0;
	
	private int nbrMeshId=0;
	private int nbrIpAddress=0;
	private short nbrAttachType=0;
	private long nbrMacAddr=0;
	
	/**
	 * Non-zero means a request block is pending; it is marked transient for bean encoding and is
	 * reset to 0 after a successful createTlvs.
	 */
	private int chgStatus;
	
	public NodeMobileInfo (){
		try {
			 BeanInfo info = Introspector.getBeanInfo(getClass());
			 PropertyDescriptor[] pds = info.getPropertyDescriptors();
			 for(int i = 0; i < pds.length; i++) {
			 PropertyDescriptor pd = pds[i];
			 if(pd.getName().equals("chgStatus"))
				 pd.setValue("transient", Boolean.TRUE); 
			 }
			}  catch(IntrospectionException e) {
			        e.printStackTrace();
			}
	}

	public int getStaticMeshId() {
		return staticMeshId;
	}

	public void setStaticMeshId(int staticMeshId) {
		this.staticMeshId = staticMeshId;
	}

	public int getStaticIpAddress() {
		return staticIpAddress;
	}

	public void setStaticIpAddress(int staticIpAddress) {
		this.staticIpAddress = staticIpAddress;
	}

	public short getStaticAttachType() {
		return staticAttachType;
	}

	public void setStaticAttachType(short staticAttachType) {
		this.staticAttachType = staticAttachType;
	}

	public long getStaticMacAddr() {
		return staticMacAddr;
	}

	public void setStaticMacAddr(long staticMacAddr) {
		this.staticMacAddr = staticMacAddr;
	}

	public int getNbrMeshId() {
		return nbrMeshId;
	}

	public void setNbrMeshId(int nbrMeshId) {
		this.nbrMeshId = nbrMeshId;
	}

	public int getNbrIpAddress() {
		return nbrIpAddress;
	}

	public void setNbrIpAddress(int nbrIpAddress) {
		this.nbrIpAddress = nbrIpAddress;
	}

	public short getNbrAttachType() {
		return nbrAttachType;
	}

	public void setNbrAttachType(short nbrAttachType) {
		this.nbrAttachType = nbrAttachType;
	}

	public long getNbrMacAddr() {
		return nbrMacAddr;
	}

	public void setNbrMacAddr(long nbrMacAddr) {
		this.nbrMacAddr = nbrMacAddr;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Any other gs value, or a zero chgStatus, skips the block and still returns true.
	 */
	public boolean createTlvs(int baseTlv, ArrayList<InsertTlvStruct> tlvsToInsert, TlvCreate tlvCreate, Connection conn) throws NmsException {
		
		byte gs=tlvCreate.getGs();
		
		if(getChgStatus()!=0 && gs==0){
			int i=0, count=0;
			
			// mobile info header tlv
			tlvsToInsert.add(new InsertTlvStruct());
			// The entry types are fixed and do not depend on field values. Each entry has value
			// type 0, so it carries only its type. Header length is rewritten after every append
			// and ends at 7: the header plus six sub-entries.
			tlvsToInsert.get(i).setTlvType(3670016);
			tlvsToInsert.get(i).setTlvValueType((byte)0);
			
			count=i+1;tlvsToInsert.add(new InsertTlvStruct());
			tlvsToInsert.get(0).setTlvLen((short)count);
			tlvsToInsert.get(count).setTlvType(3670528);
			tlvsToInsert.get(count).setTlvValueType((byte)0);
			
			count++;tlvsToInsert.add(new InsertTlvStruct());
			tlvsToInsert.get(0).setTlvLen((short)count);
			tlvsToInsert.get(count).setTlvType(3670272);
			tlvsToInsert.get(count).setTlvValueType((byte)0);
			
			count++;tlvsToInsert.add(new InsertTlvStruct());
			tlvsToInsert.get(0).setTlvLen((short)count);
			tlvsToInsert.get(count).setTlvType(3670784);
			tlvsToInsert.get(count).setTlvValueType((byte)0);
			
			count++;tlvsToInsert.add(new InsertTlvStruct());
			tlvsToInsert.get(0).setTlvLen((short)count);
			tlvsToInsert.get(count).setTlvType(3671552);
			tlvsToInsert.get(count).setTlvValueType((byte)0);
			
			count++;tlvsToInsert.add(new InsertTlvStruct());
			tlvsToInsert.get(0).setTlvLen((short)count);
			tlvsToInsert.get(count).setTlvType(3672064);
			tlvsToInsert.get(count).setTlvValueType((byte)0);
			
			count++;tlvsToInsert.add(new InsertTlvStruct());
			tlvsToInsert.get(0).setTlvLen((short)count);
			tlvsToInsert.get(count).setTlvType(3671808);
			tlvsToInsert.get(count).setTlvValueType((byte)0);
			
			count++;tlvsToInsert.add(new InsertTlvStruct());
			tlvsToInsert.get(0).setTlvLen((short)count);

			TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),tlvCreate.getOffset(),tlvCreate.getMaxBufLen(),tlvsToInsert,(short)count,tlvCreate.getFirstTlv()); 

			if(tlvInsert.startInsert() != true) {
				NmsLogManager.getLogger().severe("error inserting tlvs for nms ip config "+tlvCreate.getOffset()+ " numTlvs "+count);
				return false;
			}

			tlvCreate.setOffset(tlvInsert.getOffsetLength());
			tlvCreate.setLength(tlvCreate.getOffset());
			// Cleared only after a successful insert, so a failed insert leaves the request
			// pending for the next call.
			setChgStatus(0);
		}
		return true;
	}
	
	/**
	 * Index 0 is skipped as the block header; entries 1 up to getNumTlvs()-1 are read, so
	 * tlvsToParse must hold at least that many entries.
	 */
	public void parseTlvs(int baseTlv, ArrayList<ExtractTlvStruct> tlvsToParse, TlvParser tlvParser, Connection conn) throws NmsException {
		int cnt=1;
		while(cnt<tlvParser.getNumTlvs()){
			// Each case reads the width its field needs from the entry's buffer: int for mesh ids
			// and IP addresses, long for MAC addresses and short for attach types.
			switch(tlvsToParse.get(cnt).getTlvType()){
				case 3670528 :{
					setStaticIpAddress(tlvsToParse.get(cnt).getEbb().removeInt());
					NmsLogManager.getLogger().fine("Static Ip Address is " + RenratorIpAddress.getIpAddressString(getStaticIpAddress()));
				}break;
				case 3670272 :{
					setStaticMeshId(tlvsToParse.get(cnt).getEbb().removeInt());
					NmsLogManager.getLogger().fine("Static Ip MeshId is " + getStaticMeshId());
				}break;
				case 3671040:{
					setStaticMacAddr(tlvsToParse.get(cnt).getEbb().removeLong());
					NmsLogManager.getLogger().fine("Static Ip Mac Address is " + getStaticMacAddr());
				}break;
				case 3671808 :{
					setStaticAttachType(tlvsToParse.get(cnt).getEbb().removeShort());
					NmsLogManager.getLogger().fine("Static Ip Attach Type is " + getStaticAttachType());
				}break;
				
				case 3671552 :{
					setNbrIpAddress(tlvsToParse.get(cnt).getEbb().removeInt());
					NmsLogManager.getLogger().fine("Neighbour Ip Address is " + RenratorIpAddress.getIpAddressString(getNbrIpAddress()));
				}break;
				case 3671296 :{
					setNbrMeshId(tlvsToParse.get(cnt).getEbb().removeInt());
					NmsLogManager.getLogger().fine("Neighbour Ip MeshId is " + getNbrMeshId());
				}break;
				case 3672064:{
					setNbrMacAddr(tlvsToParse.get(cnt).getEbb().removeLong());
					NmsLogManager.getLogger().fine("Neighbour Ip Mac Address is " + getNbrMacAddr());
				}break;
				case 3670784 :{
					setNbrAttachType(tlvsToParse.get(cnt).getEbb().removeShort());
					NmsLogManager.getLogger().fine("Neighbour Ip Attach Type is " + getNbrAttachType());
				}break;
				// An unknown sub-type is only logged; its data is not consumed and the loop goes
				// on with the next entry.
				default: 
					NmsLogManager.getLogger().severe("unknown sub-type in NODE_MOBILE_INFO_TLV");
			}
			cnt++;
		}

	}
	
	/**
	 * Attach-type values 0 and 1 as stored in staticAttachType and nbrAttachType.
	 */
	public static final short DIRECT_ATTACHMENT=0;
	public static final short INDIRECT_ATTACHMENT=1;
}
