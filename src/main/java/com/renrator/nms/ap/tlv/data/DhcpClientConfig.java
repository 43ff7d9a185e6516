/*
 * Holds a DHCP server address and a DHCP state byte (default 1) with a change mask: 0x01 for the
 * address, 0x02 for the state. Setters called without a flag mark the mask, while parseTlvs
 * applies AP values with true so they mark nothing. createTlvs turns the mask into entries in the
 * ApTlvCreate buffer: a set request carries only the state, and a get request names each changed
 * field.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.util.RenratorIpAddress;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.ArrayList;

public class DhcpClientConfig implements Cloneable, Serializable, ApTlvConstants 
{
	private int serverIpAddress;
	
	private byte dhcpState = 1;
	
	private int chgStatus;
	
	public DhcpClientConfig() {
		try {

			// Marks the chgStatus bean property transient for java.beans encoders; an
			// introspection failure is only printed.
			PropertyDescriptor[] proDes = Introspector.getBeanInfo(DhcpClientConfig.this.getClass())
			.getPropertyDescriptors();

			for (int i = 0; i < proDes.length; i++) {
				if (proDes[i].getName().equals("chgStatus")) {
					proDes[i].setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}

	}
	public byte getDhcpState() {
		return dhcpState;
	}
	/**
	 * Stores only a real change and, unless flag is true, sets bit 0x02; for example 1 to 0 marks
	 * 0x02, while setting 1 again marks nothing.
	 */
	public void setDhcpState(byte dhcpState, boolean flag) {
		if(this.dhcpState != dhcpState) {
			this.dhcpState = dhcpState;
			if (!flag) {
				chgStatus = chgStatus | 0x02;			
			}
		}
	}
	/**
	 * @return Returns the serverIpAddress.
	 */
	public int getServerIpAddress() {
		return serverIpAddress;
	}
	/**
	 * Same rule for the address, using bit 0x01.
	 */
	public void setServerIpAddress(int serverIpAddress, boolean flag) {
		if(this.serverIpAddress != serverIpAddress) {
			this.serverIpAddress = serverIpAddress;
			if (!flag) {
				chgStatus = chgStatus | 0x01;
			}
		}
	}
	public void setServerIpAddress(int serverIpAddress) {
		setServerIpAddress(serverIpAddress, false);
	}
	public void setDhcpState(byte dhcpState) {
		setDhcpState(dhcpState, false);
	}
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	/**
	 * @return Returns the chgStatus.
	 */
	public int getChgStatus() {
		return chgStatus;
	}
	public boolean createTlvs(int apSerialInt, ArrayList<InsertTlvStruct> insertTlvStructs, ApTlvCreate tlvCreate ) throws ApException {
		byte gs = tlvCreate.getGs();
		try {
			/* set request: send the changed values */
			if(gs == 0x01) {
				if (getChgStatus() != 0) {
					// The list must be empty on entry, since entries are addressed from index 0;
					// this request has no name entry, only the header followed by fields.
					short j = 0;
					insertTlvStructs.add(new InsertTlvStruct());
					insertTlvStructs.get(j).setTlvType(7929856);
					insertTlvStructs.get(j).setTlvValueType((byte) 0);
					j++;
					insertTlvStructs.add(new InsertTlvStruct());
					// Only the state is sent, as a byte (value type 3). A mask of 0x02 gives j =
					// 2, while a mask of 0x01 alone yields just the header with length 1.
					if ((getChgStatus() & 0x02) != 0) {
						insertTlvStructs.get(j).setTlvType(7930368);
						insertTlvStructs.get(j).setTlvValueType((byte) 3);
						insertTlvStructs.get(j).setBTlvValue(getDhcpState());
						j++;
						insertTlvStructs.add(new InsertTlvStruct());
					}
					insertTlvStructs.get(0).setTlvLen(j);
					ApTlvInsert tlvInsert = new ApTlvInsert(tlvCreate.getBb(),
							tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
							insertTlvStructs, j, tlvCreate.getFirstTlv());
					if(!tlvInsert.startInsert()) {
						ApLogManager.severe("error inserting tlvs for apWc config " + tlvCreate.getOffset() +" numTlvs "+j);
						return false;
					}
					tlvCreate.setOffset(tlvInsert.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());
					// The set path marks bit 0x01 on the getApMm() object's mask and keeps this
					// object's own mask.
					tlvCreate.getApSc().getApMm().setChgStatus(tlvCreate.getApSc().getApMm().getChgStatus() | 0x01);
				}
				return true;
			} else if(gs == 0x0){
				/* get request: ask for the changed fields */
				if(getChgStatus() == 0) {
					return true;
				}
				short j = 0;
				insertTlvStructs.add(new InsertTlvStruct());
				insertTlvStructs.get(j).setTlvType(7929856);
				insertTlvStructs.get(j).setTlvValueType((byte) 0);
				j++;
				insertTlvStructs.add(new InsertTlvStruct());
				// Both fields can be requested; a mask of 0x03 gives the header plus two entries,
				// so j = 3.
				if ((getChgStatus() & 0x01) != 0) {
					insertTlvStructs.get(j).setTlvType(7930112);
					insertTlvStructs.get(j).setTlvValueType((byte) 0);
					j++;
					insertTlvStructs.add(new InsertTlvStruct());
				}
				
				if ((getChgStatus() & 0x02) != 0) {
					insertTlvStructs.get(j).setTlvType(7930368);
					insertTlvStructs.get(j).setTlvValueType((byte) 0);
					j++;
					insertTlvStructs.add(new InsertTlvStruct());
				}
				insertTlvStructs.get(0).setTlvLen(j);
				ApTlvInsert tlvInsert = new ApTlvInsert(tlvCreate.getBb(),
						tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
						insertTlvStructs, j, tlvCreate.getFirstTlv());
				if(tlvInsert.startInsert()) {
					tlvCreate.setOffset(tlvInsert.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());
					// The mask is cleared only when the get request was written.
					setChgStatus(0);
					return true;
				} else { 
					ApLogManager.severe("error inserting tlvs for apWc config " + tlvCreate.getOffset() +" numTlvs " +j);
					return false;					
				}
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		// Reached only when gs is neither 0 nor 1.
		return false;
	}
	
	public void parseTlvs(int apSerialInt, ArrayList<ExtractTlvStruct> extractTlvStructs,  ApTlvParser tlvParser) throws ApException {
		try {
			// Skips the header at index 0. AP values are applied with the true flag, so they set
			// no change bits. The server address is an int, logged through RenratorIpAddress.
			for (int i = 1; i < tlvParser.getNumTlvs(); i++) {
				switch (extractTlvStructs.get(i).getTlvType()) {
				case 7930112:
					setServerIpAddress(extractTlvStructs.get(i).getEbb().removeInt(),true);
					ApLogManager.info("Dhcp Server Ip Address is " + RenratorIpAddress.getIpAddressString(getServerIpAddress()));
					break;
				case 7930368:
					setDhcpState(extractTlvStructs.get(i).getEbb().removeByte(),true);
					ApLogManager.info("DHCP State is " + getDhcpState());
					break;
				default:
					ApLogManager.severe("unknown sub-type in DHCP_CLIENT_TLV");
					break;
				}
			}

		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}
	/**
	 * Shallow copy including the mask; it returns null if cloning throws.
	 */
	public DhcpClientConfig getClone() {
		DhcpClientConfig dhcpClientConfig = null;
		try {
			dhcpClientConfig  = (DhcpClientConfig)this.clone();
		} catch (Exception e) {
			ApLogManager.error(e);
		}
		return dhcpClientConfig;
	}
	
	public ApResult validateDhcpClientConfig() {
		ApResult apResult = new ApResult();
		apResult.setReturnStatus(false);
		// The state is checked only when marked changed, and must then be 0 or 1; an unchanged
		// state passes.
		if ((getChgStatus() & 0x02) != 0) {
			if(dhcpState != 0x01 && dhcpState != 0x0 ) {
				apResult.setReturnMessage("Invalid Dhcp Client State");
				return apResult;
			
			}
		}
		apResult.setReturnStatus(true);
		return apResult;
	}
	
	/**
	 * Yields the state followed by a colon, e.g. "1:".
	 */
	public String getApDhcpClientConfigString() {
		StringBuffer buf = new StringBuffer();
		buf.append(dhcpState);
		buf.append(":");
		return buf.toString();
	
	}
	
}
