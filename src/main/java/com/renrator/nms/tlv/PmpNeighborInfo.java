/*
 * Holds one PMP neighbor's IP address, serial number and pending operation for PmpNeighborConfig.
 * The setters set chgStatus bit 0x1 only when a value actually changes. Equality and hashing use
 * only the IP and serial, so PmpNeighborConfig's list lookups and removals match on those two
 * fields.
 */
package com.renrator.nms.tlv;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.Objects;

/**
 * for configuring pmp neighbor list. a pmp neighbor info is identified by its 
 * ip address and serial number
 *
 */
public class PmpNeighborInfo implements Cloneable, Serializable, TlvConstants {
	
	 private int ipAddress;
	 private String serialNumber;
	 private byte operation;
	 
	 private int chgStatus = 0x0;
	 
	 /**
	  * The operation when no edit is pending. PmpNeighborConfig uses 1 for add or change and 0 for
	  * delete.
	  */
	 public static final byte DEFAULT_OPERATION = -1;
	
	    
	 public PmpNeighborInfo(){
		 super();
		 try {
				//setting the chgStatus flag as transient
				PropertyDescriptor[] pdarr = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();			
				for( int i=0; i<pdarr.length; i++ ){
					PropertyDescriptor pd = pdarr[i];
					if( pd.getName().equals("chgStatus") ){
						pd.setValue("transient", Boolean.TRUE);
					}	
				}
			} 
		catch (IntrospectionException e) {
				e.printStackTrace();
			}
		 operation = DEFAULT_OPERATION;
		 serialNumber = "";
	 }
	 
	 /**
	  * sr is stored as given, so a null serial would make setSerialNumber and hashCode throw
	  * NullPointerException.
	  */
	 public PmpNeighborInfo(int ipAdd, String sr){
		 ipAddress = ipAdd;
		 serialNumber  = sr;
		 operation = DEFAULT_OPERATION;
	 }	
	 
	 public int getIpAddress() {
			return ipAddress;
		}
	
		public void setIpAddress(int ipAddress) {
			setIpAddress(ipAddress, false);
		}
		
		public void setIpAddress(int ipAddress, boolean skipChgStatus) {
			if( this.ipAddress != ipAddress ){
				this.ipAddress = ipAddress;
				if( !skipChgStatus ){
					chgStatus |= 1;
				}
			}
		}
		

		public String getSerialNumber() {
			return serialNumber;
		}
	
		public void setSerialNumber(String serialNumber) {
			setSerialNumber(serialNumber, false);
		}
		
		public void setSerialNumber(String serialNumber, boolean skipChgStatus) {
			// Returns without flagging when the serial is equal to the current one.
			if( !this.serialNumber.equals(serialNumber) ){
				this.serialNumber = serialNumber;
				if( !skipChgStatus ){
					chgStatus |= 1;
				}
			}
		}
		
		public byte getOperation() {
			return operation;
		}

		public void setOperation(byte operation) {
			this.operation = operation;
		}
		
		
		/**
		 * Clears both the operation and the change flag, and is called by resetNeighborList after
		 * a gs 1 write.
		 */
		public void resetOperation(){
			operation = DEFAULT_OPERATION;
			this.setChgStatus(0x0);
		}

		
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (this == obj) {
			result = true;
		} else if (obj instanceof PmpNeighborInfo) {
			PmpNeighborInfo other = (PmpNeighborInfo) obj;
			if (getIpAddress() == other.getIpAddress()
					&& Objects.equals(getSerialNumber(), other.getSerialNumber())) {
				result = true;
			}
		}
		return result;
	}


	/**
	 * Example: IP 1 and serial "A" give 31*79+1 = 2450, then 31*2450+65 = 76015. Results wrap on
	 * int overflow.
	 */
	public int hashCode() {
		int hc = 79;
		final int mult = 31;

		hc = mult * hc  + ipAddress;
		hc = mult * hc + serialNumber.hashCode();
		
		return hc;
	}


	public int getChgStatus() {
		return chgStatus;
	}
	
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

}
