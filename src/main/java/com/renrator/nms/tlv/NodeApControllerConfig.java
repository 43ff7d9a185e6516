/*
 * Holds an access point controller's settings (local, mask, gateway and remote addresses, AES type
 * and key, node type, roaming mode) plus the AP's MAC and serial, records locally changed settings
 * in a chgStatus bitmask, and converts them to and from TLVs. With gs 1, createTlvs emits the full
 * value set only when a change bit is set and keeps the bits; with gs 0 it emits a short two-entry
 * list and clears them. parseTlvs applies received values without marking them changed and, on one
 * sub-type, hands this object to the NodeApInfo found by the AP's serial. The database methods are
 * empty.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;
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

public class NodeApControllerConfig implements Cloneable, Serializable, TlvConstants, TlvCreateParseOperations {
	
	/**
	 * MAC held as a long; set only through setApMac, which does not touch chgStatus.
	 */
	private long apMac;
	private String apSerialNo;

    private byte apNodeType;
    private byte apRoamingMode;
	private int localIpAddr;	
	private int subNetMask;
	private int gatewayIpAddr;	
	private int remoteIpAddr;
	private byte aesType;
	/**
	 * Starts as an empty string so the equals call in setAesKey has a non-null receiver on first
	 * use.
	 */
	private String aesKey = "";
	
	/**
	 * Bitmask of locally changed settings: 2 localIpAddr, 4 subNetMask, 8 gatewayIpAddr, 0x10
	 * remoteIpAddr, 0x20 aesType, 0x40 aesKey, 0x80 apNodeType, 0x100 apRoamingMode.
	 */
	private int chgStatus;
	
	public NodeApControllerConfig() {
		super();
		 try {
			    // Sets the "transient" attribute on the chgStatus descriptor, which
			    // java.beans.XMLEncoder reads to leave a property out; an introspection failure is
			    // only printed.
			    BeanInfo info = Introspector.getBeanInfo(getClass());
			    PropertyDescriptor descriptors[] = info.getPropertyDescriptors();
			    for (int i = 0; i < descriptors.length; i++) {
			      String property = descriptors[i].getName();
			      PropertyDescriptor descriptor = descriptors[i];
			      if (property.equals("chgStatus")) {
			        descriptor.setValue("transient", Boolean.TRUE);
			      }
			    }
			  } catch (IntrospectionException e) {
			    e.printStackTrace();
			}
	}

	public long getApMac() {
		return apMac;
	}

	public void setApMac(long apMac) {
		this.apMac = apMac;
	}

	public String getApSerialNo() {
		return apSerialNo;
	}
    /**
     * Converts the serial string to an int through RenratorUtil. Any failure is logged and 0 is
     * returned. parseTlvs uses the result as the lookup key for NodeApInfo.
     */
    public int getApSerialNoInt() {
		
		String ip;
		int ipAddr=0;
    	String fn = "NodeApInfo::getApSerialNoInt: ";
		try
		{
			ip = RenratorUtil.convertFullSerialToIp(apSerialNo);
			ipAddr = RenratorIpAddress.getIpAddress(ip);
		} catch (Exception e) {
			Debug.D0_AP(fn + "from apSerialNo <" + apSerialNo +"> => Failed.");
			Debug.error(e);
		}
		return ipAddr;
    }
	
	
	public void setApSerialNo(String apSerialNo) {
		this.apSerialNo = apSerialNo;
	}

	public int getLocalIpAddr() {
		return localIpAddr;
	}

	public void setLocalIpAddr(int localIpAddr) {
		setLocalIpAddr(localIpAddr, false);
	}
	
	/**
	 * Stores and flags only a differing value, and flags only when fromStatus is false; e.g.
	 * setLocalIpAddr(7) over 0 sets bit 2, while parseTlvs passes true and sets no bit. The other
	 * paired setters follow the same rule with their own bits.
	 */
	public void setLocalIpAddr(int localIpAddr, boolean fromStatus) {
		if (this.localIpAddr != localIpAddr) {
			this.localIpAddr = localIpAddr;
			if (fromStatus == false) {
				chgStatus |= 2;
			}
		}
	}
	
	public byte getApNodeType() {
		return apNodeType;
	}

	public void setApNodeType(byte apNodeType) {
		setApNodeType(apNodeType, false);
		
	}
	public void setApNodeType(byte apNodeType, boolean fromStatus) {
		if (this.apNodeType != apNodeType) {
			this.apNodeType = apNodeType;
			if (fromStatus == false) {
				chgStatus |= 0x80;
			}			
		}
	}
	
	public byte getApRoamingMode() {
		return apRoamingMode;
	}

	public void setApRoamingMode(byte apRoamingMode) {
		setApRoamingMode(apRoamingMode, false);
	}
	
	public void setApRoamingMode(byte apRoamingMode, boolean fromStatus) {
		if (this.apRoamingMode != apRoamingMode) {
			this.apRoamingMode = apRoamingMode;
			if (fromStatus == false) {
				chgStatus |= 0x100;
			}			
		}
	}

	public int getSubNetMask() {
		return subNetMask;
	}

	public void setSubNetMask(int subNetMask) {
		setSubNetMask(subNetMask, false);
	}
	
	public void setSubNetMask(int subNetMask, boolean fromStatus) {
		if (this.subNetMask != subNetMask) {
			this.subNetMask = subNetMask;
			if (fromStatus == false) {
				chgStatus |= 4;
			}			
		}
	}

	public int getGatewayIpAddr() {
		return gatewayIpAddr;
	}

	public void setGatewayIpAddr(int gatewayIpAddr) {
		setGatewayIpAddr(gatewayIpAddr, false);
	}
	
	public void setGatewayIpAddr(int gatewayIpAddr, boolean fromStatus) {
		if (this.gatewayIpAddr != gatewayIpAddr) {
			this.gatewayIpAddr = gatewayIpAddr;
			if (fromStatus == false) {
				chgStatus |= 8;
			}			
		}
	}

	public int getRemoteIpAddr() {
		return remoteIpAddr;
	}

	public void setRemoteIpAddr(int remoteIpAddr) {
		setRemoteIpAddr(remoteIpAddr, false);
	}
	public void setRemoteIpAddr(int remoteIpAddr, boolean fromStatus) {
		if (this.remoteIpAddr != remoteIpAddr) {
			this.remoteIpAddr = remoteIpAddr;
			if (fromStatus == false) {
				chgStatus |= 0x10;
			}			
		}
	}
	
	public byte getAesType() {
		return aesType;
	}

	public void setAesType(byte aesType, boolean fromStatus) {
		if (this.aesType != aesType) {
			this.aesType = aesType;
			if (fromStatus == false) {
				chgStatus |= 0x20;
			}			
		}
	}

	public void setAesType(byte aesType) {
		setAesType(aesType, false);
	}

	public String getAesKey() {
		return aesKey;
	}

	/**
	 * Compared with equals, so an equal key held in a different String object is not a change; a
	 * new key sets 0x40 unless fromStatus is true.
	 */
	public void setAesKey(String aesKey, boolean fromStatus) {
		if (!this.aesKey.equals(aesKey)) {
			this.aesKey = aesKey;
			if (fromStatus == false) {
				chgStatus |= 0x40;
			}			
		}
	}

	public void setAesKey(String aesKey) {
		setAesKey(aesKey, false);
	}
	
	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	
	/**
	 * Joins eight fields, each followed by ':', so the result ends in ':'; ints print as signed
	 * decimal, e.g. 1, 2, 3, 4, 0, "k", 1, 0 gives "1:2:3:4:0:k:1:0:". apMac, apSerialNo and
	 * chgStatus are not included.
	 */
	public String getApControllerConfigString() {
		StringBuffer sb = new StringBuffer();
		sb.append(localIpAddr);
		sb.append (":");

		sb.append(subNetMask);
		sb.append (":");

		sb.append(gatewayIpAddr);
		sb.append (":");

		sb.append(remoteIpAddr);
		sb.append (":");

		sb.append(aesType);
		sb.append (":");

		sb.append (aesKey);
		sb.append (":");
	
		sb.append(apNodeType);
		sb.append (":");
		
		sb.append(apRoamingMode);
		sb.append (":");

		return sb.toString();
	}
	
	 /**
	  * Shallow copy through Object.clone, so the String fields are shared; any exception is logged
	  * and null is returned.
	  */
	 public NodeApControllerConfig getClone () {
		 NodeApControllerConfig ndc = null;
		 try {
			 ndc = (NodeApControllerConfig)clone();
		 } catch (Exception e) {
		     NmsLogManager.getLogger().severe(e);
		 }
		 return ndc;		 
	 }

	/**
	 * gs 1 with a non-zero chgStatus writes a header plus ten value entries; gs 1 with no change,
	 * or any gs other than 0 or 1, writes nothing and returns true. An insert failure logs and
	 * returns false with the offset unchanged; other exceptions are logged and rethrown as
	 * NmsException.
	 */
	public boolean createTlvs(int nodeIpAddr, ArrayList<InsertTlvStruct> insertTlvList, TlvCreate tlvCreate, Connection dbConn) throws NmsException {
		TlvInsert ins = null;
		short counter = 0;
		byte gs = tlvCreate.getGs();
		try{
			if (gs == 1) {
				// status message: send the changed AP controller config
				if (getChgStatus() != 0)
				{
					SetLogManager.info("Ap Controller config changed on " + nodeIpAddr);
                               
					// Header entry with value type 0; its length becomes the entry count once all
					// entries are added.
					insertTlvList.add(new InsertTlvStruct());
					insertTlvList.get(counter).setTlvType (3604480);
					insertTlvList.get(counter).setTlvValueType ((byte) 0);    		
					counter++;  	
				
					insertTlvList.add (new InsertTlvStruct());
					insertTlvList.get (counter).setTlvType (3606272);
					insertTlvList.get (counter).setTlvValueType ((byte) 5);    		
					// Value type 5 pairs with the long setter for the MAC; below, types 1, 3 and 4
					// pair with the int, byte and string setters.
					insertTlvList.get (counter).setLTlvValue (getApMac());    		
					counter++;
					
					insertTlvList.add (new InsertTlvStruct());
					insertTlvList.get (counter).setTlvType (3604736);
					insertTlvList.get (counter).setTlvValueType ((byte) 1);
					insertTlvList.get (counter).setITlvValue (getLocalIpAddr());
					counter++;
        
					insertTlvList.add (new InsertTlvStruct());
					insertTlvList.get (counter).setTlvType (3604992);
					insertTlvList.get (counter).setTlvValueType ((byte) 1);
					insertTlvList.get (counter).setITlvValue (getSubNetMask());
					counter++;   
					
					insertTlvList.add (new InsertTlvStruct());
					insertTlvList.get (counter).setTlvType (3605248);
					insertTlvList.get (counter).setTlvValueType ((byte) 1);
					insertTlvList.get (counter).setITlvValue (getGatewayIpAddr());
					counter++;
                   
					insertTlvList.add (new InsertTlvStruct());
					insertTlvList.get (counter).setTlvType (3605504);
					insertTlvList.get (counter).setTlvValueType ((byte) 1);
					insertTlvList.get (counter).setITlvValue (getRemoteIpAddr());
					counter++;
                
					insertTlvList.add (new InsertTlvStruct());
					insertTlvList.get (counter).setTlvType (3605760);
					insertTlvList.get (counter).setTlvValueType ((byte) 3);
					insertTlvList.get (counter).setBTlvValue (getAesType());
					counter++;
                                               
					// Keys shorter than 32 characters go unchanged; longer ones are cut to at most
					// 63, e.g. a 70-character key sends its first 63 and a 40-character key all
					// 40.
					insertTlvList.add (new InsertTlvStruct());
					insertTlvList.get (counter).setTlvType (3606016);
					insertTlvList.get (counter).setTlvValueType ((byte) 4);
					insertTlvList.get(counter).setTlvLen(((short)getAesKey().length()));
					if(getAesKey().length()<32){
						insertTlvList.get (counter).setStrTlvValue (getAesKey());
					}
					else{
						insertTlvList.get (counter).setStrTlvValue (getAesKey().substring(0,Math.min(63, getAesKey().length())));
					}
					counter++;
                     
					insertTlvList.add (new InsertTlvStruct());
					insertTlvList.get (counter).setTlvType (3606784);
					insertTlvList.get (counter).setTlvValueType ((byte) 3);
					insertTlvList.get (counter).setBTlvValue (getApNodeType());
					counter++;
                         
					insertTlvList.add (new InsertTlvStruct());
					insertTlvList.get (counter).setTlvType (3607040);
					insertTlvList.get (counter).setTlvValueType ((byte) 3);
					insertTlvList.get (counter).setBTlvValue (getApRoamingMode());
					counter++;
                     
					// This last value entry carries the constant byte 1 rather than a field.
					insertTlvList.add (new InsertTlvStruct());
					insertTlvList.get (counter).setTlvType (3607296);
					insertTlvList.get (counter).setTlvValueType ((byte) 3);
					insertTlvList.get (counter).setBTlvValue ((byte) 1);
					counter++;

					// An extra empty entry is appended while counter stays 11 (header plus ten
					// values), the count passed to TlvInsert.
					insertTlvList.add(new InsertTlvStruct());
					insertTlvList.get(0).setTlvLen(counter);
					ins = new TlvInsert (tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), insertTlvList, counter, tlvCreate.getFirstTlv());        
					if (!ins.startInsert()) {
						NmsLogManager.getLogger().severe("error inserting tlvs for ft ap info " + tlvCreate.getOffset() + " numTlvs " + counter);  
						return false;
					}              
					// On success the buffer offset and message length move to the end of the
					// written TLVs; chgStatus is kept in this branch.
					tlvCreate.setOffset(ins.getOffsetLength());             
					tlvCreate.setLength(tlvCreate.getOffset());
                
				}      
			}  
			else
			// User Interface
			{   
				// Sends the header and the same final sub-type as the gs 1 branch but with value
				// type 0 and no value, so counter ends at 2.
				if (gs == 0)
				{    
					insertTlvList.add(new InsertTlvStruct());
					insertTlvList.get(counter).setTlvType (3604480);           
					insertTlvList.get(counter).setTlvValueType ((byte) 0);    		
					counter++;  

					insertTlvList.add (new InsertTlvStruct());
					insertTlvList.get (counter).setTlvType (3607296);
					insertTlvList.get (counter).setTlvValueType ((byte) 0);            
					counter++;  

					insertTlvList.add(new InsertTlvStruct());
					insertTlvList.get(0).setTlvLen(counter);
					ins = new TlvInsert (tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), insertTlvList, counter, tlvCreate.getFirstTlv());        
					if (!ins.startInsert()) {
						NmsLogManager.getLogger().severe("error inserting tlvs for ft ap info " + tlvCreate.getOffset() + " numTlvs " + counter);  
						return false;
					}              
					tlvCreate.setOffset(ins.getOffsetLength());             
					tlvCreate.setLength(tlvCreate.getOffset());
					// Clears every change bit, and only after a successful insert.
					setChgStatus (0);

				}   
			}
			return true;
		} catch (Exception e) {
			NmsLogManager.getLogger().severe (e);
			throw new NmsException (e.getMessage(), e);
		}
	}
		
	/**
	 * The persistence methods have empty bodies, so query, insert, update and delete leave the
	 * database untouched for this class.
	 */
	public void queryDb(Connection dbConn, int nodeIpAddr, int risk) throws NmsException {
	}
	
	public void insertIntoDb(Connection dbConn, int nodeIpAddr) throws NmsException {
	}

	public void updateDb(Connection dbConn, int nodeIpAddr) throws NmsException {
	}
	public void deleteFromDb(Connection dbConn, int nodeIpAddr) throws NmsException {
	}
	
	/**
	 * Starts at index 1 to skip the header; each sub-type reads its value from the entry's buffer
	 * in the type it was written with. Setters get fromStatus true, so received values never set
	 * chgStatus, and the AES key is logged only by its length.
	 */
	public void parseTlvs(int nodeIpAddr, ArrayList<ExtractTlvStruct> extractTlvList,TlvParser tlvParser, Connection dbConn) throws NmsException {
			 try {
				 for (int i = 1; i < tlvParser.getNumTlvs(); i++) {
					 switch (extractTlvList.get(i).getTlvType()) {
						 case 3606272:
								setApMac(extractTlvList.get(i).getEbb().removeLong());
								NmsLogManager.getLogger().info("AP Controller mac addr is " + RenratorMacAddress.getStrMacAddress(getApMac()));
								break;
						 case 3604736:
							 setLocalIpAddr(extractTlvList.get(i).getEbb().removeInt(), true);
							 NmsLogManager.getLogger().info("AP Controller Local IpAddress is " + getLocalIpAddr());
							 break;

						 case 3604992:
							 setSubNetMask(extractTlvList.get(i).getEbb().removeInt(), true);
							 NmsLogManager.getLogger().info("AP Controller Subnet Mask is " + getSubNetMask());
							 break;

						 case 3605248:
							 setGatewayIpAddr(extractTlvList.get(i).getEbb().removeInt(), true);
							 NmsLogManager.getLogger().info("AP Controller Gateway IpAddress is " + getGatewayIpAddr());
							 break;

						 case 3605504:
							 setRemoteIpAddr(extractTlvList.get(i).getEbb().removeInt(), true);
							 NmsLogManager.getLogger().info("AP Controller Remote IpAddress is " + getRemoteIpAddr());    	    	 
							 break;

						 case 3605760:
							 setAesType(extractTlvList.get(i).getEbb().removeByte(), true);
							 NmsLogManager.getLogger().info("AP Controller AES Type is " + getAesType());
							 break;

						 case 3606016:
							 // A zero-length key entry becomes an empty string instead of reading
							 // a C string from the buffer.
							 if(extractTlvList.get(i).getTlvLen() > 0){
								 setAesKey(extractTlvList.get(i).getEbb().removeCString(), true);
							 }
							 else{
								 setAesKey("", true);
							 }
							 NmsLogManager.getLogger().info("AP Controller AES Key length is " + (getAesKey() == null ? 0 : getAesKey().length()));
							 break;

						 case 3606784:
							 setApNodeType(extractTlvList.get(i).getEbb().removeByte(), true);
							 NmsLogManager.getLogger().info("AP Controller Node Type is " + getApNodeType());
							 break;

						 case 3607040:
							 setApRoamingMode(extractTlvList.get(i).getEbb().removeByte(), true);
							 NmsLogManager.getLogger().info("AP Controller Roaming Mode is " + getApRoamingMode());
							 break;

						 case 3606528:
							 setApSerialNo(extractTlvList.get(i).getEbb().removeCString());
							 NmsLogManager.getLogger().info("AP Controller serial is " + getApSerialNo());
							 break;
							 
						 // Looks up the NodeApInfo by the decimal string of getApSerialNoInt(), so
						 // the result depends on a serial entry parsed earlier in this list; a
						 // failed conversion yields the key "0". On a match this object is passed
						 // to setNodeApControllerConfig; with no match nothing is attached.
						 case 3607296:
        		
        		 			NodeApInfo nodeApInfo;
        		 			int serialNumAsIntIp =  this.getApSerialNoInt();
        		 			
        		 			nodeApInfo = tlvParser.getSc().getFtApInfoHash().get("" + serialNumAsIntIp);
        		 			if (nodeApInfo != null)
        		 			{
        		 				nodeApInfo.setNodeApControllerConfig(this);
        		 			}
        		 		
             			break;

        		 default:
        			 NmsLogManager.getLogger().severe("unknown sub-type " + extractTlvList.get(i).getTlvType() + " in apwide config tlv");
        			 break;
        	 }
        }
        return;
			 }catch(Exception e ){
				 	NmsLogManager.getLogger().severe(e);
				 	throw new NmsException(e.getMessage(), e);
			 }
			}
   /**
    * Copies the settings, but not apMac or apSerialNo, through the single-argument setters, so
    * each differing value sets its change bit; e.g. copying a different roaming mode sets 0x100. A
    * null key in nac leaves this key as it is.
    */
   public void copyApControllerConfig(NodeApControllerConfig nac)
   {
   	this.setApNodeType(nac.getApNodeType());
	this.setApRoamingMode(nac.getApRoamingMode());          
	this.setLocalIpAddr(nac.getLocalIpAddr());
	this.setSubNetMask(nac.getSubNetMask());
	this.setGatewayIpAddr(nac.getGatewayIpAddr());
	this.setRemoteIpAddr(nac.getRemoteIpAddr());
	this.setAesType(nac.getAesType());
	if (nac.getAesKey() != null) {
	   this.setAesKey(nac.getAesKey());
	}
	

   	
   }

}
