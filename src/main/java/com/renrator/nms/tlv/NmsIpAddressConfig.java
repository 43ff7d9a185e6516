/*
 * Holds one node's NMS IP address, mask and gateway as ints, records which of them were changed
 * locally in a bitmask, and moves them between TLV messages and the NmsIpAddressConfig table.
 * Setters called with fromStatus false set a bit in chgStatus, while values parsed from received
 * TLVs use fromStatus true and mark nothing. createTlvs writes the values only when some bit is
 * set, then either clears the bits (gs 0) or flags the change elsewhere and updates the row (gs
 * 1). parseTlvs applies received values and then replaces the node's row through insertIntoDb.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.BeanInfo;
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

public class NmsIpAddressConfig implements TlvConstants, java.io.Serializable, Cloneable, DbOperations, TlvCreateParseOperations {
	
 public NmsIpAddressConfig() { 
	 // Starting at -1 means a first setter call with any other value counts as a change; e.g.
	 // setIpAddr(5) sets bit 1, but setIpAddr(-1) changes nothing.
	 ipMask = -1;
	 ipAddr = -1;
	 chgStatus = 0;
	 // keep chgStatus out of bean persistence
	    try {
	    // Sets the "transient" attribute on the chgStatus descriptor, which java.beans.XMLEncoder
	    // reads to leave a property out; an introspection failure is only printed, so construction
	    // still succeeds.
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
	
 private int ipAddr;
 private int ipMask;
 private int ipGateway = -1;
 
 /**
  * Bitmask of locally changed fields: 1 for ipAddr, 2 for ipMask, 4 for ipGateway; any non-zero
  * value makes createTlvs and updateDb act.
  */
 private int chgStatus;

 /**
  * Only a differing value is stored, and only then with fromStatus false is bit 1 ORed in, so
  * re-sending the same address marks nothing.
  */
 public void setIpAddr (int ipAddr, boolean fromStatus) {
	 if (this.ipAddr != ipAddr) {
		 this.ipAddr = ipAddr;
		 if (fromStatus == false) {
			 chgStatus |= 1;		 
		 }		 
	 }
 }
 
 public void setIpAddr (int ipAddr) {
	 setIpAddr (ipAddr, false);
 }
 
 public int getIpAddr () {
	 return ipAddr;	 
 }
 
 /**
  * Same rule as setIpAddr, with bit 2.
  */
 public void setIpMask (int ipMask, boolean fromStatus) {
	 if (this.ipMask != ipMask) {
		 this.ipMask = ipMask;
		 if (fromStatus == false) {
			 chgStatus |= 2;
		 }		 
	 }
 }
 
 public void setIpMask (int ipMask) {
	 setIpMask (ipMask, false);
 }
 
 public int getIpMask () {
	 return ipMask;	 
 }
 
 /**
  * Same rule as setIpAddr, with bit 4.
  */
 public void setIpGateway (int ipGateway, boolean fromStatus) {
	 if (this.ipGateway != ipGateway) {
		 this.ipGateway = ipGateway;
		 if (fromStatus == false) {
			 chgStatus |= 4;
		 }		 
	 }
 }

 public void setIpGateway (int ipGateway) {
	 setIpGateway (ipGateway, false);
 }
 public int getIpGateway () {
	 return ipGateway;	 
 }

 /**
  * Replaces the whole mask; createTlvs passes 0 to drop all pending changes.
  */
 public void setChgStatus (int chgStatus) {
	 this.chgStatus = chgStatus;	 	 
 }
 
 public int getChgStatus () {
	 return chgStatus;
 }

 /**
  * Shallow copy via Object.clone; any exception is logged and null is returned, so callers must
  * handle null.
  */
 public NmsIpAddressConfig getClone () {
	 NmsIpAddressConfig ndc = null;
	 try {
		 ndc = (NmsIpAddressConfig)clone();
	 } catch (Exception e) {
	     Debug.error(e);
	 }
	 return ndc;		 
 }
	
	public void deleteFromDb (Connection dbConn, int nodeIpAddr) throws NmsException  {
		try {
			PreparedStatement stmt = dbConn.prepareStatement("delete from NmsIpAddressConfig where nodeIpAddr = ?");
			stmt.setInt (1, nodeIpAddr);		
			stmt.executeUpdate();
			stmt.close();
			
		} catch (Exception e) {
			Debug.error (e);
			throw new NmsException (e.getMessage(), e);
			
		}
	}

	/**
	 * Deleting first means repeated calls leave no duplicate rows for the node; dateTime is not
	 * written here, only in updateDb.
	 */
	public void insertIntoDb (Connection dbConn, int nodeIpAddr) throws NmsException {
		try {
			deleteFromDb (dbConn, nodeIpAddr);
			PreparedStatement stmt = dbConn.prepareStatement("insert into NmsIpAddressConfig (nodeIpAddr, ipAddr, ipMask, ipGateway) values (?, ?, ?, ?)");
			stmt.setInt (1, nodeIpAddr);
			stmt.setInt (2, ipAddr);
			stmt.setInt (3, ipMask);
			stmt.setInt (4, ipGateway);
			stmt.executeUpdate();			
			stmt.close();
			
		} catch (Exception e) {
			Debug.error (e);
			throw new NmsException (e.getMessage(), e);
			
		}
	}

	/**
	 * Writes only when chgStatus is non-zero, stamping dateTime with the current time; chgStatus
	 * is left as it is, and with no row for the node nothing changes.
	 */
	public void updateDb (Connection dbConn, int nodeIpAddr) throws NmsException {
		try {
			if (chgStatus != 0) {
				PreparedStatement stmt = dbConn.prepareStatement("update NmsIpAddressConfig " +
				"set ipAddr = ?, ipMask = ?, ipGateway = ?, dateTime = ? where nodeIpAddr = ?");
				stmt.setInt (1, ipAddr);
				stmt.setInt (2, ipMask);
				stmt.setInt (3, ipGateway);
				stmt.setTimestamp(4, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				stmt.setInt (5, nodeIpAddr);
				stmt.executeUpdate();			
				stmt.close();				
			}
		} catch (Exception e) {
			Debug.error (e);
			throw new NmsException (e.getMessage(), e);
			
		}
	}
	
	/**
	 * Loads stored values without touching chgStatus; with no matching row the fields keep their
	 * values, and with several rows the last one read wins.
	 */
	public void queryDb (Connection dbConn, int nodeIpAddr, int risk) throws NmsException {
		try {
			
			PreparedStatement stmt = dbConn.prepareStatement("select ipAddr, ipMask, ipGateway from NmsIpAddressConfig where nodeIpAddr = ?",
			ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setInt (1, nodeIpAddr);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				ipAddr = rs.getInt (1);
				ipMask = rs.getInt (2);
				ipGateway = rs.getInt (3);				
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			Debug.error (e);
			throw new NmsException (e.getMessage(), e);
			
		}
	}
		
	/**
	 * With no pending change it returns true and adds nothing. Otherwise it inserts a header plus
	 * three int entries into tlvCreate's buffer at its current offset; on failure it logs and
	 * returns false with offset and chgStatus unchanged.
	 */
	public boolean createTlvs (int nodeIpAddr, ArrayList<InsertTlvStruct> insertTlvList, TlvCreate tlvCreate, Connection dbConn) throws NmsException {
	
		
		short counter = 0;
		TlvInsert ins = null;
		byte gs = tlvCreate.getGs();
		if (getChgStatus() != 0) {
			
			// Header entry with value type 0; its length is later set to the entry count.
			insertTlvList.add(new InsertTlvStruct());
    		insertTlvList.get(counter).setTlvType (786432);
    		insertTlvList.get(counter).setTlvValueType ((byte) 0);    		
    		counter++;
    		
			insertTlvList.add (new InsertTlvStruct());
			insertTlvList.get (counter).setTlvType (786688);
			insertTlvList.get (counter).setTlvValueType ((byte) 1);
			insertTlvList.get (counter).setITlvValue (getIpAddr());
			counter++;
			
			insertTlvList.add (new InsertTlvStruct());
			insertTlvList.get (counter).setTlvType (786944);
			insertTlvList.get (counter).setTlvValueType ((byte) 1);
			insertTlvList.get (counter).setITlvValue (getIpMask());
			counter++;
			
			insertTlvList.add (new InsertTlvStruct());
			insertTlvList.get (counter).setTlvType (787200);
			insertTlvList.get (counter).setTlvValueType ((byte) 1);
			insertTlvList.get (counter).setITlvValue (getIpGateway());
			counter++;
			
			// An extra empty entry is appended without incrementing counter, so TlvInsert gets 4:
			// the header plus three values.
			insertTlvList.add (new InsertTlvStruct());
			insertTlvList.get(0).setTlvLen(counter);
            ins = new TlvInsert (tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), insertTlvList, counter, tlvCreate.getFirstTlv());        
            if (!ins.startInsert()) {
				NmsLogManager.getLogger().severe ("error inserting tlvs for nms ip config " + tlvCreate.getOffset() + " numTlvs " + counter);		
				return false;
			}
			tlvCreate.setOffset(ins.getOffsetLength());		
			tlvCreate.setLength(tlvCreate.getOffset());
			// gs 0 clears the change bits after writing. gs 1 keeps them, ORs 8 into the chgStatus
			// of tlvCreate.getSc().getMm() and, when the database is in use, calls updateDb, which
			// writes because chgStatus is still non-zero.
			if (gs == 0) {
				setChgStatus (0);
				
			} else if (gs == 1) {
				SetLogManager.info("nms ip changed on " + nodeIpAddr);
				tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 8);
				if  (DbConnectionMgr.isUseDbFlag()) {
					updateDb (dbConn, nodeIpAddr);						
				}
			}			
		}
		return true;			
	}	
	
	
	/**
	 * Index 0 is the header and is skipped; each known sub-type reads one int and applies it with
	 * fromStatus true, so received values never set chgStatus.
	 */
	public void parseTlvs (int nodeIpAddr, ArrayList<ExtractTlvStruct> extractTlvList, TlvParser tlvParser, Connection dbConn) throws NmsException {
		for (int i = 1; i < tlvParser.getNumTlvs(); i++) {			
			switch (extractTlvList.get(i).getTlvType()) {
		      case 786688:
			      setIpAddr(extractTlvList.get(i).getEbb().removeInt(), true);
			      NmsLogManager.getLogger().fine("nmsIpAddr is 0x" + Integer.toHexString (getIpAddr()));
			      break;			      
			      
		      case 786944:
			      setIpMask (extractTlvList.get(i).getEbb().removeInt(), true);
			      NmsLogManager.getLogger().fine("nmsIpMask is 0x" + Integer.toHexString(getIpMask()));
			      break;			      
			      
		      case 787200:
			      setIpGateway (extractTlvList.get(i).getEbb().removeInt(), true);
			      NmsLogManager.getLogger().fine("nmsIpGateway is 0x" + Integer.toHexString (getIpGateway()));
			      break;			      
			     
			      
			      
			  default:
			      NmsLogManager.getLogger().severe("unknown sub-type in CFG_COMP_NMS_IP_ADDR_TLV");
			      break;			      
		      }
	  }
	  // Runs after every parse, even when no known sub-type was present, replacing the node's row
	  // with the current fields.
	  if (DbConnectionMgr.isUseDbFlag()) {
		  insertIntoDb (dbConn, nodeIpAddr);
	  }
	  return;	
	}   
  }
