/*
 * Holds the silence state of a mesh node's two radios and records which of them changed in a bit
 * mask: 0x0001 for radio 1 and 0x0002 for radio 2. Setters raise these bits unless the value came
 * from parsing. createTlvs writes the flagged states as sub-TLVs into the shared TLV buffer and
 * then clears the mask. parseTlvs reads the same sub-TLV types back into the node's config without
 * raising bits. When the database flag is on, both paths also keep one row per nodeIpAddr in the
 * MeshNodeRadioSilenceConfig table.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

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

public class MeshNodeRadioSilenceConfig implements TlvConstants,Serializable,DbOperations,TlvCreateParseOperations,Cloneable{
	
	private byte radio1State;
	private byte radio2State;
	/**
	 * Stores the bit mask which corresponds to which fields have changed and need to be sent in SCM
	 */
	private int chgStatus = 0;
	
	/**
	 * Filled only by queryDb; insertIntoDb and updateDb store 0 in the timer columns whatever
	 * these hold.
	 */
	private int radio1timer=0;
	private int radio2timer=0;
	
	/**
	 * Constructor
	 */
	public MeshNodeRadioSilenceConfig() {
		 
		PropertyDescriptor[] pds=null;
        BeanInfo bi=null;
		try{
			bi = Introspector.getBeanInfo(this.getClass());
	        pds = bi.getPropertyDescriptors();
	        for(int i=0;i<pds.length;i++){
	                PropertyDescriptor pd=pds[i];

		            // Setting the "transient" attribute on the java.beans property descriptor
		            // makes bean encoders such as XMLEncoder skip chgStatus when persisting the
		            // object.
		            if(pd.getName().equals("chgStatus")){
		            	pd.setValue("transient",Boolean.TRUE);
		            }
	        }
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the change status. This status is checked before creating
	 * the TLV to send to SCM
	 * @return the change status
	 */
	
	public int getChgStatus() {
		return chgStatus;
	}
	
	/** 
	 * sets the change status
	 * @param chgStatus
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	
	public byte getRadio1State() {
		return radio1State;
	}

	public void setRadio1State(byte radio1State) {
		setRadio1State(radio1State, false);
	}
	
	/**
	 * The bit is raised only when the value actually differs, so setting the current value again
	 * sends nothing; a true fromParse stores the value without marking it for sending.
	 */
	public void setRadio1State(byte radio1State, boolean fromParse) {
		if(this.radio1State != radio1State)
		{
			this.radio1State = radio1State;
			if(!fromParse)
				this.chgStatus |= 0x0001;
		}
	}


	public byte getRadio2State() {
		return radio2State;
	}

	public void setRadio2State(byte radio2State) {
		setRadio2State(radio2State, false);
	}
	
	public void setRadio2State(byte radio2State, boolean fromParse) {
		if(this.radio2State != radio2State)
		{
			this.radio2State = radio2State;
			if(!fromParse)
				this.chgStatus |= 0x0002;
		}
	}

	public  void   deleteFromDb(Connection conn,int nodeIpAddr)throws NmsException{
	
		
		synchronized(this) {
			
			try  {
				PreparedStatement pstmt = conn.prepareStatement("delete from MeshNodeRadioSilenceConfig where nodeIpAddr = ?");
				pstmt.setInt(1,nodeIpAddr);
				pstmt.executeUpdate();
				pstmt.close();
			}
			catch(Exception ex){
			}
		}
	
	}
	
	public void   insertIntoDb(Connection conn,int nodeIpAddr)throws NmsException{
		
	}

	/**
	 * Deleting first keeps at most one row per nodeIpAddr; values are taken from myRef, not from
	 * this.
	 */
	public void   insertIntoDb(Connection conn,int nodeIpAddr,MeshNodeRadioSilenceConfig myRef)throws NmsException{
		
		synchronized (this){
		try{
			//deleting the existing Config for the node//
			deleteFromDb(conn,nodeIpAddr);
			PreparedStatement pstmt = conn.prepareStatement("insert into MeshNodeRadioSilenceConfig (nodeIpAddr,radio1State,radio2State,radio1timer,radio2timer,nodeRadioTimeStamp) values (?,?,?,?,?,?)");
			
			pstmt.setInt(1, nodeIpAddr);
			pstmt.setInt(2, myRef.getRadio1State());
			pstmt.setInt(3, myRef.getRadio2State());
			pstmt.setInt(4, 0);
			pstmt.setInt(5, 0);
			pstmt.setTimestamp(6,new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis()));
			pstmt.addBatch();

			pstmt.executeBatch();
			pstmt.close();
		} //try
		
		catch(Exception ex){
			Debug.error(ex);
			throw new NmsException(ex.getMessage(),ex);	
		}
		
		}
	}
	/**
	 * Each changed-field clause ends in a comma, and the timestamp clause always follows, so the
	 * SQL stays valid. For example, mask 0x0002 gives "set radio2State = '<v>', radio2timer = '0',
	 * nodeRadioTimeStamp = ? where nodeIpAddr = n"; a zero mask updates only the timestamp.
	 */
	public void   updateDb(Connection conn,int nodeIpAddr)throws NmsException{
		
		synchronized(this)
		{
			try{
				
				StringBuffer strBuf = new StringBuffer();
				strBuf.append("update MeshNodeRadioSilenceConfig set");
				if((getChgStatus() & 0x0001) != 0) {
					strBuf.append(" radio1State =  '"+ getRadio1State() + "',");
					strBuf.append(" radio1timer =  '"+ 0 + "',");
				}
				if((getChgStatus() & 0x0002) != 0) {
					strBuf.append(" radio2State =  '"+ getRadio2State() + "',");
					strBuf.append(" radio2timer =  '"+ 0 + "',");
				}
				strBuf.append(" nodeRadioTimeStamp = ? where  nodeIpAddr = " + nodeIpAddr + "");

				PreparedStatement pstmt = conn.prepareStatement(strBuf.toString());
				 
				pstmt.setTimestamp(1,new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis()));
				
				pstmt.executeUpdate();
				pstmt.close();			
			
			} //try
			
			catch(Exception ex){
				Debug.error(ex);
				throw new NmsException(ex.getMessage(),ex);	
			}
			
		}	
	
	
	}
	public void   queryDb(Connection conn,int nodeIpAddr,int index)throws NmsException{
		
		MeshNodeRadioSilenceConfig leliminate = this;
		queryDb(leliminate,conn,nodeIpAddr,index);
	
	}
	
	
	/**
	 * The plain setters are used here, so loading a state that differs from the current one also
	 * raises its change bit. If several rows match, the last one read wins; no row leaves the
	 * object unchanged.
	 */
	public  void   queryDb(MeshNodeRadioSilenceConfig leliminate,Connection conn,int nodeIpAddr,int index)throws NmsException{
		
		try{
			 String sql =
				"select radio1State,radio2State,radio1timer,radio2timer  from  MeshNodeRadioSilenceConfig where nodeIpAddr = ?";
			 
			 PreparedStatement pstmt = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
             ResultSet.CONCUR_READ_ONLY);
			 
			 pstmt.setInt(1,nodeIpAddr);
			 
			 ResultSet rs = pstmt.executeQuery();
			 while(rs.next()) {
			
				
				
				leliminate.setRadio1State(rs.getByte("radio1State"));
				leliminate.setRadio2State(rs.getByte("radio2State"));
				leliminate.setRadio1timer(rs.getInt("radio1timer"));
				leliminate.setRadio2timer(rs.getInt("radio2timer"));
				
			 }
			 rs.close();
			 pstmt.close();
			 return;
			}catch(Exception ex){
				Debug.error(ex);
				throw new NmsException(ex.getMessage(),ex);
			}
}
	
	
	//tlv creation function Start here


	public boolean createTlvs(int nodeIpAddr,ArrayList<InsertTlvStruct> insertTlvs,TlvCreate tc,Connection conn)throws NmsException
	{
		int numSubTlvs =0;
		byte gs = tc.getGs();
		try{
			// A zero mask means nothing changed, so nothing is written to the buffer and the call
			// reports success.
			if(this.getChgStatus() == 0)
			return true;
		// Index 0 is the header entry whose length is the entry count. This assumes insertTlvs is
		// empty on entry, because entries are then addressed from index 0.
		insertTlvs.add(new InsertTlvStruct());
		insertTlvs.get(numSubTlvs).setTlvType(6356992);
		insertTlvs.get(numSubTlvs).setTlvValueType((byte) 0);
		numSubTlvs++;
		// One empty slot is always appended ahead of time; each emitted sub-TLV fills it and
		// appends the next. With only radio 2 changed, numSubTlvs ends at 2 while the list holds 3
		// entries, and only the first 2 are inserted.
		insertTlvs.add(new InsertTlvStruct());
		// A gs value other than 0x01 or 0x00 falls through the switch and returns true at the end
		// without writing to the buffer.
		switch(gs){
		case 0x01:
		{
		if((this.getChgStatus() & 0x0001)!= 0){
			
			insertTlvs.get(numSubTlvs).setTlvType(6357248);
			insertTlvs.get(numSubTlvs).setTlvValueType((byte) 3);
			insertTlvs.get(numSubTlvs).setBTlvValue(this.getRadio1State());
			numSubTlvs++;
			insertTlvs.add(new InsertTlvStruct());
			
		}
		if((this.getChgStatus() & 0x0002)!= 0){
			
			
			insertTlvs.get(numSubTlvs).setTlvType(6357504);
			insertTlvs.get(numSubTlvs).setTlvValueType((byte) 3);
			insertTlvs.get(numSubTlvs).setBTlvValue(this.getRadio2State());
			numSubTlvs++;
			insertTlvs.add(new InsertTlvStruct());
			
		}
		
		// The header length counts the header itself, so two changed radios give 3.
		insertTlvs.get(0).setTlvLen((short)numSubTlvs);
		TlvInsert tlvInsert = new TlvInsert(tc.getBb(),tc.getOffset(),tc.getMaxBufLen(),insertTlvs,(short)numSubTlvs,tc.getFirstTlv());
		boolean status = tlvInsert.startInsert();
		if(!status){
			NmsLogManager.getLogger().severe("error inserting tlvs for Veth Config " + tc.getOffset()+ " numTlvs " +numSubTlvs);
			return false;
		}
		// Advancing the shared offset and length lets the next configuration's TLVs follow
		// directly in the same buffer.
		tc.setOffset(tlvInsert.getOffsetLength());
		tc.setLength(tc.getOffset());
		// Raises bit 0x0004 in the mask of the object returned by getMm, so that its change status
		// also records this write.
		tc.getSc().getMm().setChgStatus(tc.getSc().getMm().getChgStatus() | 0x0004);
		if(DbConnectionMgr.isUseDbFlag())
		{
			// The database is updated before the mask is cleared, because updateDb reads the mask
			// to pick columns.
			this.updateDb(conn, nodeIpAddr);
		}
		this.setChgStatus(0);
		
		return true;
		
	}
	
	// Only the header with a count of 1 is written here. The change mask is still cleared, so the
	// pending radio values are dropped.
	case 0x00:{
		insertTlvs.get(0).setTlvLen((short)numSubTlvs);
		TlvInsert tlvInsert = new TlvInsert(tc.getBb(),tc.getOffset(),tc.getMaxBufLen(),insertTlvs,(short)numSubTlvs,tc.getFirstTlv());
		boolean status = tlvInsert.startInsert();
	if(status){
		tc.setOffset(tlvInsert.getOffsetLength());
		tc.setLength(tc.getOffset());
		this.setChgStatus(0);
	}
	else{
		NmsLogManager.getLogger().severe("error inserting tlvs for Veth config " + tc.getOffset()+ " numTlvs " +numSubTlvs);
		return false;
	}
		
		return status; 
		
	}
	}
	
	
	}
	
	catch(Exception ex) {
	 NmsLogManager.getLogger().severe(ex);
	throw new NmsException(ex.getMessage(),ex);
			
		}
		return true;
	}
	
	
	
	public void  parseTlvs(int nodeIpAddr,ArrayList<ExtractTlvStruct> linkT,TlvParser tp,Connection conn)throws NmsException {
		
		
		NodeSysConfig sc = tp.getSc();
		// Starts at 1 to skip the header entry at index 0. Each case takes one byte from that
		// entry's buffer.
		for (int i=1; i< tp.getNumTlvs(); i++) {
			switch(linkT.get(i).getTlvType()) {
			
			case 6357248:{
				byte byteValue = linkT.get(i).getEbb().removeByte();
				// The value goes to the node config held by the parser's NodeSysConfig, not to
				// this object. A true fromParse keeps the change mask untouched.
				sc.getMeshNodeRadioSilenceConfig().setRadio1State(byteValue,true);
				NmsLogManager.getLogger().fine("Radio 1  State is : " + sc.getMeshNodeRadioSilenceConfig().getRadio1State());
				break;
			}
			case 6357504:{
				byte byteValue = linkT.get(i).getEbb().removeByte();
				sc.getMeshNodeRadioSilenceConfig().setRadio2State(byteValue,true);
				NmsLogManager.getLogger().fine("Radio 2 State is : " + sc.getMeshNodeRadioSilenceConfig().getRadio2State());
				break;
			}
			default:
				NmsLogManager.getLogger().severe("unknown sub-type in VLAN_TLV");
			
			
			}
		}
		if(DbConnectionMgr.isUseDbFlag())
		{
			// Stores the parsed state by deleting any existing row for the node and inserting a
			// new one.
			this.insertIntoDb(conn, nodeIpAddr, sc.getMeshNodeRadioSilenceConfig());
		}
	
	}
	
	/**
	 * All fields are primitives, so the shallow clone shares no state with the original. It
	 * returns null if cloning throws.
	 */
	public MeshNodeRadioSilenceConfig getClone(){
		MeshNodeRadioSilenceConfig leliminate = null;
		try{
			 leliminate = (MeshNodeRadioSilenceConfig)clone();
			
		}catch (Exception ex){
			Debug.error(ex);
		}
		return leliminate;
	}
	public int getRadio1timer() {
		return radio1timer;
	}

	public void setRadio1timer(int radio1timer) {
		this.radio1timer = radio1timer;
	}

	public int getRadio2timer() {
		return radio2timer;
	}

	public void setRadio2timer(int radio2timer) {
		this.radio2timer = radio2timer;
	}	
}
