/*
 * Keeps one interface's port settings (enable, speed, duplex, priority, auto-negotiation, jumbo
 * frame) together with a bitmask of which settings were changed locally. Each setter with
 * pullFromDb false sets its own bit when the value changes. createTlvs emits a header TLV, a
 * 1-based index TLV and one TLV for each set bit, in a fixed order, then clears the bits or
 * updates the database depending on the creator's gs. parseTlvs reads the same TLV types into the
 * NodeSysConfig im array, converting the wire index to a 0-based slot and deriving a silk-screen
 * index from the model number. The Db methods hand this object to the NmsNode operations.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeUpdateOperations;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class InterfaceManagerConfig implements TlvConstants,Serializable, DbOperations,TlvCreateParseOperations
{

	/**
	 * Every setting starts at -1 except portAutoNeg, which starts at 0; silkScreenIfIndex is set
	 * by parseTlvs from the received index.
	 */
	private byte silkScreenIfIndex=-1;
	private byte ifIndex = -1;
	private byte portEnable=-1;
	private byte portSpeed=-1;
	private byte portDuplex=-1;
	private byte portPri=-1;
	private byte portAutoNeg=0;	
	private byte jumboFrameState=-1;
	
	/**
	 * Change bits: 0x01 enable, 0x02 speed, 0x04 duplex, 0x08 priority, 0x10 auto-neg, 0x20 jumbo
	 * frame. createTlvs emits one TLV for each set bit.
	 */
	private int chgStatus=0;
	
	/**
	 * If introspection fails, the stack trace is printed and construction continues with the
	 * default values.
	 */
	public InterfaceManagerConfig(){
		// mark chgStatus as transient so bean persistence skips it
		BeanInfo info;
		try {
			info = Introspector.getBeanInfo(getClass());
		
	        PropertyDescriptor propertyDescriptors[] = info.getPropertyDescriptors();

	        for (int i = 0; i < propertyDescriptors.length; i++) {
	        	PropertyDescriptor descriptor = propertyDescriptors[i];
	        	
	        	if(descriptor.getName().equals("chgStatus"))
	        		descriptor.setValue("transient", Boolean.TRUE);
	        }
		} catch (IntrospectionException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Setting the index never touches chgStatus, so an index change alone produces no TLVs.
	 */
	public void setIfIndex(byte idx){
		if(ifIndex!=idx)
			ifIndex=idx;
	}
	public byte getIfIndex(){
		return ifIndex;
	}

	public byte getPortEnable() {
		return portEnable;
	}
	
	/**
	 * A changed value sets 0x01 unless pullFromDb is true; setting the same value again sets
	 * nothing.
	 */
	public void setPortEnable(byte portEnable, boolean pullFromDb) {
		if(this.portEnable != portEnable){
			this.portEnable = portEnable;
			if(!pullFromDb)
				chgStatus |= 0x01;

		}
	}
	
	public void setPortEnable(byte portEnable){
		setPortEnable(portEnable,false);
	}
	
	
	/**
	 * @return portSpeed
	 */
	public byte getPortSpeed()
	{
		return portSpeed;
	}
	
    public void setPortDuplex(byte portDuplex,boolean pullFromDb) {
        if(this.portDuplex != portDuplex){
        	this.portDuplex = portDuplex;
			
			if(!pullFromDb)
				chgStatus |= 0x04;
        }
    }
    public void setPortDuplex(byte portDuplex){
    	setPortDuplex(portDuplex,false);
    }
	public byte getPortDuplex() {
		return portDuplex;
    }

	/**
	 * Sets bit 0x08 on a local change.
	 */
	public void setPortPriority(byte portPri,boolean pullFromDb){
		if(this.portPri!=portPri){
			this.portPri=portPri;
			if(!pullFromDb)
				this.chgStatus |= 0x08;
		}
	}
	
	public void setPortPriority(byte portPri){
		setPortPriority(portPri,false);
	}
	public byte getPortPriority(){
		return portPri;
	}
  
	/**
	 * @param portSpeed portSpeed to set
	 */
	public void setPortSpeed(byte portSpeed,boolean pullFromDb)
	{
		if(this.portSpeed!=portSpeed){
			this.portSpeed=portSpeed;
			if(!pullFromDb)
				chgStatus |= 0x02;
		}
	}
	
	public void setPortSpeed(byte portSpeed){
		setPortSpeed(portSpeed,false);
	}

	/**
	 * @param chgStatus chgStatus to set
	 */
	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}

	public int getChgStatus()
	{
		return chgStatus;
	}

	public byte getPortAutoNeg() {
		return portAutoNeg;
	}

	/**
	 * Changing the value locally to 0 also sets the duplex and speed bits, so those values are
	 * resent with it: a change from 1 to 0 gives 0x10|0x04|0x02 = 0x16, while a change to any
	 * nonzero value sets only 0x10.
	 */
	public void setPortAutoNeg(byte portAutoNeg,boolean pullFromDb) {
		
		if(this.portAutoNeg!=portAutoNeg){
			this.portAutoNeg=portAutoNeg;
			if(!pullFromDb){
				this.chgStatus |= 0x10;
				if(portAutoNeg==(byte)0){
					this.chgStatus |=0x04;
					this.chgStatus |=0x02;
				}
			}
		}
		
	}
	
	public void setPortAutoNeg(byte portAutoNeg){
		setPortAutoNeg(portAutoNeg,false);
	}
	
	public byte getSilkScreenIfIndex() {
		return silkScreenIfIndex;
	}

	public void setSilkScreenIfIndex(byte silkScreenIfIndex) {
		this.silkScreenIfIndex = silkScreenIfIndex;
	}

	public void deleteFromDb(Connection dbConn, int nodeId) throws NmsException{
		NmsNodeDeleteOperations.deleteFromDb(this,dbConn, nodeId);
	}
	public void insertIntoDb(Connection dbConn, int nodeId)throws NmsException{
		NmsNodeInsertOperations.insertIntoDb(this,dbConn,nodeId);
	}
	public void updateDb(Connection dbConn, int nodeId)throws NmsException{
		NmsNodeUpdateOperations.updateDb(this,dbConn, nodeId);
	}
	public void queryDb(Connection dbConn, int nodeId, int imIndex) throws NmsException {
		NmsNodeSelectOperations.queryDb(this, dbConn, nodeId, imIndex);
	}
	/**
	 * Delegates the existence check for this node and interface index to NmsNodeSelectOperations
	 * and returns its byte result.
	 */
	public byte checkForRows(int nodeId,int imIdx)throws NmsException{
		return NmsNodeSelectOperations.checkForRows(this, nodeId,imIdx);
	}
	/**
	 * The variant without an index writes nothing and reports success.
	 */
	public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct> tlvs, TlvCreate creator, Connection dbConn)
					throws NmsException{
		return true;
	}

	/**
	 * Returns false only when TlvInsert rejects the entries, leaving the creator's offset and
	 * chgStatus untouched. With gs 1 each emitted setting is also logged.
	 */
	public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct> tlvs, TlvCreate creator, Connection dbConn,int imIndex) 
					throws NmsException{

		byte gs=creator.getGs();
		NodeSysConfig sc=creator.getSc();
		if(this.getChgStatus() != 0){
			// numTlvs is both the count and the list index, so the list must be empty on entry for
			// entry 0 to be the header.
			short numTlvs=0;

			// header TLV
			tlvs.add(new InsertTlvStruct());
			tlvs.get(numTlvs).setTlvType(851968);
			tlvs.get(numTlvs).setTlvValueType((byte)0);
			numTlvs++;
			tlvs.add(new InsertTlvStruct());
			tlvs.get(numTlvs).setTlvType(852224);
			tlvs.get(numTlvs).setTlvValueType((byte)3);
			// The wire index is 1-based: imIndex 0 goes out as 1, and parseTlvs subtracts 1 again.
			tlvs.get(numTlvs).setBTlvValue((byte)(imIndex+1));
			numTlvs++;
			// Each TLV appends a spare entry, so the list always ends with one unused slot.
			tlvs.add(new InsertTlvStruct());
			
			if(gs==1)
				SetLogManager.info("im config changed on ifindex " +(imIndex+1) + " " +nodeId );
			
			// The bits are tested in a fixed order. With chgStatus 0x16 the list becomes header,
			// index, speed, duplex, auto-neg, so numTlvs is 5.
			if((this.getChgStatus()&0x01)!= 0){
				if(gs==1)
					SetLogManager.info("port enable changed on " +nodeId);
				
				tlvs.get(numTlvs).setTlvType(852480);
				tlvs.get(numTlvs).setTlvValueType((byte)3);
				tlvs.get(numTlvs).setBTlvValue(this.getPortEnable());
				numTlvs++;
				tlvs.add(new InsertTlvStruct());
			}
			if((this.getChgStatus()&0x02)!= 0){
				if(gs==1)	
					SetLogManager.info("port speed changed on " +nodeId);
				
				tlvs.get(numTlvs).setTlvType(852736);
				tlvs.get(numTlvs).setTlvValueType((byte)3);
				tlvs.get(numTlvs).setBTlvValue(this.getPortSpeed());
				numTlvs++;
				tlvs.add(new InsertTlvStruct());
			}
			if((this.getChgStatus()&0x04)!= 0){
				if(gs==1)
					SetLogManager.info("port duplex changed on " +nodeId);
				
				tlvs.get(numTlvs).setTlvType(852992);
				tlvs.get(numTlvs).setTlvValueType((byte)3);
				tlvs.get(numTlvs).setBTlvValue(this.getPortDuplex());
				numTlvs++;
				tlvs.add(new InsertTlvStruct());
			}

			if((this.getChgStatus()&0x08)!= 0){
				if(gs==1)
					SetLogManager.info("port priority changed on " +nodeId);
					
				tlvs.get(numTlvs).setTlvType(853248);
				tlvs.get(numTlvs).setTlvValueType((byte)3);
				tlvs.get(numTlvs).setBTlvValue(this.getPortPriority());
				numTlvs++;
				tlvs.add(new InsertTlvStruct());
			}
			if((this.getChgStatus()&0x10)!= 0){
				if(gs==1)
					SetLogManager.info("port auto neg changed on " +nodeId);
				tlvs.get(numTlvs).setTlvType(853504);
				tlvs.get(numTlvs).setTlvValueType((byte)3);
				tlvs.get(numTlvs).setBTlvValue(this.getPortAutoNeg());
				numTlvs++;
				tlvs.add(new InsertTlvStruct());
			}
			// jumbo frame is only sent to nodes of the matching TLV version and type
			if((this.getChgStatus()&0x20)!= 0 && 
					NodeSysConfig.checkTlvVersionAndNodeType(sc.getOc().getTlvVersion(),sc.getOc().getTlvProdId())==3){
				if(gs==1)	
					SetLogManager.info("port jumbo frame changed on " +nodeId);
				
				// With the jumbo bit set but the version check not returning 3, no jumbo TLV is
				// added.
				tlvs.get(numTlvs).setTlvType(853760);
				tlvs.get(numTlvs).setTlvValueType((byte)3);
				tlvs.get(numTlvs).setBTlvValue(this.getJumboFrameState());
				numTlvs++;
				tlvs.add(new InsertTlvStruct());
			}
			// The header's length counts the header itself and every TLV after it.
			tlvs.get(0).setTlvLen(numTlvs);
			
			TlvInsert tlvInsert = new TlvInsert(creator.getBb(),creator.getOffset(),creator.getMaxBufLen(),tlvs,numTlvs,creator.getFirstTlv());
			if(!tlvInsert.startInsert()){
				NmsLogManager.getLogger().severe("error inserting tlvs for interface mgr config " +creator.getOffset() + " numTlvs " +numTlvs );
				return false;
			}
			// Moving the creator's offset and length past these TLVs lets the next writer append
			// after them.
			creator.setOffset(tlvInsert.getOffsetLength());
			creator.setLength(creator.getOffset());
			// gs 0 clears every change bit after writing. gs 1 keeps them, sets bit 8 on the
			// node's Mm and updates the database when it is in use. Any other gs does neither.
			if(gs==0)
				this.setChgStatus(0);
			else if(gs==1){
				//set the flag that indicates the creator a tlv needs to be sent
				creator.getSc().getMm().setChgStatus(creator.getSc().getMm().getChgStatus() | 8);
				if(DbConnectionMgr.isUseDbFlag())
					updateDb(dbConn,nodeId);
			}					
		}
		return true;
	}

	/**
	 * Entry 0 is the header and is skipped. An index TLV selects the slot value-1 of
	 * parser.getSc().getIm(), and swValid decides whether the setting TLVs that follow are applied
	 * to that slot. Parsed values use pullFromDb true, so they set no change bits.
	 */
	public void parseTlvs(int nodeId,ArrayList<ExtractTlvStruct> tlvs, TlvParser parser, Connection dbConn) throws NmsException
	{
		// swValid starts at 0, so setting TLVs that arrive before any index TLV are skipped.
		byte value = 1;
		int swValid=0;
		for(int subNumTlv=1;subNumTlv<parser.getNumTlvs();subNumTlv++){
			switch (tlvs.get(subNumTlv).getTlvType()){
			
				case 852224:
					value = tlvs.get(subNumTlv).getEbb().removeByte();
					swValid=0;
					// The index must lie between 1 and the array length. Out of range, swValid
					// stays 0 and the following settings are skipped until a valid index arrives.
					if(value<1 || value>parser.getSc().getIm().length){
						NmsLogManager.getLogger().severe("im if idx out of range " +value);
					}
					// on models 2003 and 2001 only interfaces from index 3 on are handled here
					else if(parser.getSc().getNmc().getIntModelNo()==2003||
							parser.getSc().getNmc().getIntModelNo()==2001){
						if(value>=3)
							swValid=1;
					}
					else
						swValid=1;

				// Each index TLV resets the gate, so an invalid index blocks only the TLVs that
				// follow it.
				if(swValid!=1)
					break;
				parser.getSc().getIm()[value-1].setIfIndex(value);
				NmsLogManager.getLogger().fine("im if idx is " +parser.getSc().getIm()[value-1].getIfIndex());
				if(parser.getSc().getNmc().getIntModelNo()==2003||
						parser.getSc().getNmc().getIntModelNo()==2001){
					// For models 2003 and 2001 the silk-screen index is value minus 2, so index 3
					// becomes 1; for other models it equals value.
					parser.getSc().getIm()[value-1].setSilkScreenIfIndex((byte)(value-2));
				}			
				else
					parser.getSc().getIm()[value-1].setSilkScreenIfIndex(value);
			break;

			case 852480:

				if(swValid!=1)
					break;
				// removeByte consumes the setting's byte from the TLV's buffer.
				parser.getSc().getIm()[value-1].setPortEnable(tlvs.get(subNumTlv).getEbb().removeByte(),true);
				NmsLogManager.getLogger().fine("im port enable is " +parser.getSc().getIm()[value-1].getPortEnable());
			
			break;
			
			case 852736:
				
				if(swValid!=1)
					break;
				parser.getSc().getIm()[value-1].setPortSpeed(tlvs.get(subNumTlv).getEbb().removeByte(),true);
				NmsLogManager.getLogger().fine("im port speed is " +parser.getSc().getIm()[value-1].getPortSpeed());
			
			break;

			case 852992:

				if(swValid!=1)
					break;
				parser.getSc().getIm()[value-1].setPortDuplex(tlvs.get(subNumTlv).getEbb().removeByte(),true);
				NmsLogManager.getLogger().fine("im portDuplex is " +parser.getSc().getIm()[value-1].getPortDuplex());
			
			break;

			case 853248:

				if(swValid!=1)
					break;
				parser.getSc().getIm()[value-1].setPortPriority(tlvs.get(subNumTlv).getEbb().removeByte(),true);
				NmsLogManager.getLogger().fine("im portPriority is " +parser.getSc().getIm()[value-1].getPortPriority());
			
			break;
			
			case 853504:
				
				if(swValid!=1)
					break;
				parser.getSc().getIm()[value-1].setPortAutoNeg(tlvs.get(subNumTlv).getEbb().removeByte(),true);
				NmsLogManager.getLogger().fine("im auto neg is " +parser.getSc().getIm()[value-1].getPortAutoNeg());
			
			break;
			
			case 853760:
				
				if(swValid!=1)
					break;
				parser.getSc().getIm()[value-1].setJumboFrameState(tlvs.get(subNumTlv).getEbb().removeByte(),true);
				NmsLogManager.getLogger().fine("im jumbo frame is " +parser.getSc().getIm()[value-1].getJumboFrameState());
			
			break;
			default:
				NmsLogManager.getLogger().severe("unknown sub-type in INTERFACE_MGR_TLV");
			break;
			}
		}
		// The range test keeps the array access in bounds; only the slot for the last index read
		// is inserted.
		if(DbConnectionMgr.isUseDbFlag() && value>=1 && value<=parser.getSc().getIm().length)
			parser.getSc().getIm()[value-1].insertIntoDb(dbConn,nodeId);	
	}

	public byte getJumboFrameState() {
		return jumboFrameState;
	}

	/**
	 * A changed value sets 0x20 unless pullFromDb is true. createTlvs sends it only when the
	 * node's TLV version check returns 3.
	 */
	public void setJumboFrameState(byte jumboFrameState,boolean pullFromDb) {
		if(this.jumboFrameState != jumboFrameState){
			this.jumboFrameState = jumboFrameState;
			if(!pullFromDb)
				chgStatus |= 0x20;
		}
	}

	public void setJumboFrameState(byte jumboFrameState) {
		setJumboFrameState(jumboFrameState,false);
	}
}
