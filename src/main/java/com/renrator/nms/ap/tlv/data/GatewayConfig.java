package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.util.RenratorUtil;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * holds the mesh gateway config
 */
public class GatewayConfig
implements Cloneable, Serializable, ApTlvConstants, ApTlvCreateParseOperations { 

    /**
     * Ipv4 address of the gateway
     */
    private int ipAddress;    

    /**
     * SubNet mask of the gateway
     */
    private int subNetMask;    
    /**
     *  mGateway Link speed
     */
    private String linkSpeed;
    
    /**
     * this holds which of gateway config has been changed.
     * ie; if the ipAddress field is changed we will set the value in this fild to 1
     * if subNetMask is changed then set chgStatus to 2
     * if the LinkSpeed is changed then set the chgStatus to 4    
     * 
     */
    private int chgStatus; 
    
    /**
     * This will set as transient for {@linkplain java.beans java Beans}
     */
    public GatewayConfig() {
	    // Marks chgStatus transient in its bean descriptor so java.beans encoders such as
	    // XMLEncoder skip it. It is change tracking, not configuration.
	    try {
            PropertyDescriptor[] descriptors = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();
            for(int i = 0; i<descriptors.length;i++){
                PropertyDescriptor pd = descriptors[i]; 
                if(pd.getName().equals("chgStatus")){
                   
                    pd.setValue("transient",Boolean.TRUE);
                }
            }
          } catch (IntrospectionException e) {
              e.printStackTrace();
            }          

    }
    
    /**
     * @return Returns the ipAddress.
     */
    public int getIpAddress() {
        return ipAddress;
    }

    /**
     * @param ipAddress The ipAddress to set.
     */
    public void setIpAddress(int ipAddress, boolean noChgStatus) {
        // The bit is set only when the value actually differs, so re-setting the same address
        // leaves chgStatus untouched.
        if (this.ipAddress != ipAddress) {
            this.ipAddress = ipAddress;
            // Bits are only ever OR-ed in here. Only setChgStatus or a successful update-pass
            // createTlvs clears them.
            if(!noChgStatus) {this.chgStatus |= 1; }
        }
    }
    
    /**
     * @param ipAddress The ipAddress to set.
     */
    public void setIpAddress(int ipAddress) {
        
        setIpAddress(ipAddress, false);
    }

    /**
     * @return Returns the subNetMask.
     */
    public int getSubNetMask() {
        return subNetMask;
    }

    /**
     * @param subNetMask The subNetMask to set.
     */
    public void setSubNetMask(int subNetMask, boolean noChgStatus) {
        if (this.subNetMask != subNetMask) {
            this.subNetMask = subNetMask;
            if(!noChgStatus) {this.chgStatus |= 2; }
        }
    }

    /**
     * @param subNetMask The subNetMask to set.
     */
    public void setSubNetMask(int subNetMask) {
        
        setSubNetMask(subNetMask, false);
    }

    /**
     * @return the gateway linkSpeed
     */
    public String getLinkSpeed() {
        return this.linkSpeed;
    }

    /**
     * @param linkspeed The linkSpeed to set.
     */
    public void setLinkSpeed(String linkSpeed, boolean noChgStatus) {

        // When the current value is null, the bit is set even if the new value is also null.
        if (this.linkSpeed == null) {
            this.linkSpeed = linkSpeed;
            if(!noChgStatus) {this.chgStatus |= 4; }
        } else {
            // A non-null current value replaced by null counts as a change, because equals(null)
            // is false.
            if (!this.linkSpeed.equals(linkSpeed)) {
                this.linkSpeed = linkSpeed;
                if(!noChgStatus) {this.chgStatus |= 4; }
            }
        }
    }
    
    /**
     * @param linkspeed The linkSpeed to set.
     */
    public void setLinkSpeed(String linkSpeed) {
        
        setLinkSpeed(linkSpeed, false);
        
    }


      
    /**
     * @param the chgStatus which will set to find what attribute has been changed
     */    
    public void setChgStatus(int chgStatus) {      
       
          this.chgStatus = chgStatus;    
    }

    /**
     * @return Return the chgStatus. 
     */    
    public int getChgStatus() {

        return this.chgStatus;    
    }
    
    /**
     * This method is used to create the gateway config tlv. If the Global status is create ( gs == 1 ) it will create gateway tlv
     * using the parameters flagged in chgStatus. If Global status is update or modify ( gs == 0 ), it will check the  chgstatus
     * variable for the values changed this tells us what parameters needs to be modified.
     * 
     * @param tlvIdx the parent tlvIndex
     * @param tlvStruct array of tlvSturct 
     * @param apTlvCreate the ApTlvCreate
     * @param conn the database connection
     * @return boolean if the creating of tlvs is successful this method will retun true else it will return false.
     * @throws ApException application exception
     */    
    public boolean createTlvs(int tlvIdx, ArrayList<InsertTlvStruct> tlvStruct, ApTlvCreate apTlvCreate, Connection conn) throws ApException {

        byte gs = apTlvCreate.getGs();

        try {
            // Creation pass (gs 1): the header and every sub-TLV flagged in chgStatus are written
            // with their values. Any gs other than 1 or 0 writes nothing and still returns true.
            if (gs == 1) { // All attributes are new

                if (this.getChgStatus() != 0) {
                    int ind = 0;

                    // gateway config header tlv
                    tlvStruct.add(new InsertTlvStruct());
                    // The header must sit at index 0, because its length is set through get(0)
                    // below. This assumes tlvStruct arrives empty.
                    tlvStruct.get(ind).setTlvType(7864320);
                    tlvStruct.get(ind).setTlvValueType((byte) 0);
                    ind++;
                    // The list always keeps one spare empty entry past the last filled one, so
                    // each filled slot is added before it is used. With chgStatus 5 the list ends
                    // with header, ip, link speed and a spare: size 4, numTlvs 3.
                    tlvStruct.add(new InsertTlvStruct());
                    short numTlvs = (short) ind;

                        if ((this.getChgStatus() & 1) != 0) {

                            tlvStruct.get(numTlvs).setTlvType(7864576);
                            tlvStruct.get(numTlvs).setTlvValueType((byte) 1);
                            tlvStruct.get(numTlvs).setITlvValue(this.getIpAddress());

                            numTlvs++;
                            tlvStruct.add(new InsertTlvStruct());
                        }
                        if ((this.getChgStatus() & 2) != 0) {

                            tlvStruct.get(numTlvs).setTlvType(7864832);
                            tlvStruct.get(numTlvs).setTlvValueType((byte) 1);
                            tlvStruct.get(numTlvs).setITlvValue(this.getSubNetMask());

                            numTlvs++;
                            tlvStruct.add(new InsertTlvStruct());
                        }
                        if ((this.getChgStatus() & 4) != 0) {

                            tlvStruct.get(numTlvs).setTlvType(7865088);
                            tlvStruct.get(numTlvs).setTlvValueType((byte) 4);
                            // A null linkSpeed is written as an empty string, as the parser reads
                            // a zero-length value. The length is the character count
                            // cast to short.
                            String speed = this.getLinkSpeed() == null ? "" : this.getLinkSpeed();
                            tlvStruct.get(numTlvs).setTlvLen((short) speed.length());
                            tlvStruct.get(numTlvs).setStrTlvValue(speed);

                            numTlvs++;
                            tlvStruct.add(new InsertTlvStruct());
                        }

                    // The header length is the entry count including the header itself, not a byte
                    // length.
                    tlvStruct.get(0).setTlvLen(numTlvs);

                    ApTlvInsert apTlvInsert = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(), tlvStruct, numTlvs, apTlvCreate.getFirstTlv());

                    if (!apTlvInsert.startInsert()) {
                        ApLogManager.severe("error inserting tlvs for gateway config " + apTlvCreate.getOffset() + " numTlvs " + numTlvs);
                        return false;
                    }
                    apTlvCreate.setOffset(apTlvInsert.getOffsetLength());
                    apTlvCreate.setLength(apTlvCreate.getOffset());
                    // On success the parent's change bit 1 is raised. This object's chgStatus is
                    // left as is in this branch.
                    apTlvCreate.getApSc().getApMm().setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 1);
                }
            }
            else if (gs == 0) {// some or no attributes have changed

                    
                if (this.getChgStatus() != 0) {
                    int ind = 0;

                    // gateway config header tlv
                    tlvStruct.add(new InsertTlvStruct());
                    tlvStruct.get(ind).setTlvType(7864320);
                    tlvStruct.get(ind).setTlvValueType((byte) 0);
                    ind++;
                    tlvStruct.add(new InsertTlvStruct());
                    short numTlvs = (short) ind;

                        if ((this.getChgStatus() & 1) != 0) {

                            tlvStruct.get(numTlvs).setTlvType(7864576);
                            tlvStruct.get(numTlvs).setTlvValueType((byte) 0);

                            numTlvs++;
                            tlvStruct.add(new InsertTlvStruct());
                        }
                        if ((this.getChgStatus() & 2) != 0) {

                            tlvStruct.get(numTlvs).setTlvType(7864832);
                            tlvStruct.get(numTlvs).setTlvValueType((byte) 0);

                            numTlvs++;
                            tlvStruct.add(new InsertTlvStruct());
                        }
                        if ((this.getChgStatus() & 4) != 0) {

                            tlvStruct.get(numTlvs).setTlvType(7865088);
                            tlvStruct.get(numTlvs).setTlvValueType((byte) 0);

                            numTlvs++;
                            tlvStruct.add(new InsertTlvStruct());
                        }




                    tlvStruct.get(0).setTlvLen(numTlvs);

                    ApTlvInsert apTlvInsert = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(), tlvStruct, numTlvs, apTlvCreate.getFirstTlv());

                    if (apTlvInsert.startInsert()) {
                        apTlvCreate.setOffset(apTlvInsert.getOffsetLength());
                        apTlvCreate.setLength(apTlvCreate.getOffset());
                        // Flags are cleared only after a successful insert, so a failed insert
                        // keeps them for a retry.
                        this.setChgStatus(0);
                    } else {
                        ApLogManager.severe("error inserting tlvs for apSc config " + apTlvCreate.getOffset() + " numTlvs " + numTlvs);
                        return false;
                    }

                }
            }


        } catch (Exception exception) {
        	// Any runtime failure reaches the caller only as
        	// ApException.
        	ApLogManager.error(exception);
            throw new ApException(exception.getMessage(), exception);
        }
        return true;
    }

    public void parseTlvs(int tlvIdx, ArrayList<ExtractTlvStruct> tlvStruct, ApTlvParser apTlvParse, Connection conn) throws ApException {
        try {
            
            // Starts at index 1 to skip the header entry. The bound is the parser's count, not
            // tlvStruct.size().
            for (int i =1; i<apTlvParse.getNumTlvs(); i++) {

                switch (tlvStruct.get(i).getTlvType()) {

                    case 7864576: // gateway ip address
                        // noChgStatus is true so that values read from the device do not mark
                        // fields as changed.
                        this.setIpAddress(tlvStruct.get(i).getEbb().removeInt(),true);

                        ApLogManager.info("Gateway IP Address is "+this.getIpAddress());
                        break;

                    case 7864832: // gateway subnet mask
                        this.setSubNetMask(tlvStruct.get(i).getEbb().removeInt(),true);
                        ApLogManager.info("Gateway subnet Mask is "+this.getSubNetMask());

                        break;
                    case 7865088: // gateway link speed
                       // A zero-length link speed is stored as an empty string without reading
                       // from the buffer.
                       if(tlvStruct.get(i).getTlvLen() > 0){ 
                        this.setLinkSpeed(tlvStruct.get(i).getEbb().removeCString(),true);
                       }else{
                          this.setLinkSpeed("",true);
                       }
                        ApLogManager.info("Gateway LinkSpeed is "+this.getLinkSpeed());
                        break;
                    default:
                        ApLogManager.severe("unknown sub-type " + tlvStruct.get(i).getTlvType() + " in apwide config tlv");
                        break;

                }

            }
        } catch (Exception exception) {
        	ApLogManager.error(exception);
            throw new ApException(exception.getMessage(), exception);

        }
    }

    /**
     * @param none 
     * @return Return the clone of this object 
     */    
    
    public GatewayConfig getClone(){

        GatewayConfig gatewayConfigClone=null;

          try{
            // Shallow copy. All fields are primitives or String, so the clone shares nothing
            // mutable.
            gatewayConfigClone=(GatewayConfig)clone();

              }catch(Exception e){

            ApLogManager.error(e);
        }

        // Null if cloning failed, so callers must check.
        return gatewayConfigClone;

    }
    
    /**
     * @param none
     * @return ApResultObject if the validation of the gatewayConfig fails ApResult object will be returned with the appropriate return message
     * 
     */
    
    public ApResult validateGatewayConfig() {

        ApResult apRes=new ApResult();
        // Starts as failure so that each early return reports an invalid field.
        apRes.setReturnStatus(false);

        // Only flagged fields are checked, and checking stops at the first invalid one. Link speed
        // is never validated.
        if(this.getChgStatus()!=0){

            if((this.getChgStatus()& 1)!=0){
                if(!RenratorUtil.validateIpAddr(this.getIpAddress(), false)) {

                    apRes.setReturnMessage("Invalid Gateway IP Address");
                    return apRes;
                }
            }
            if((this.getChgStatus()&2)!=0) {

                if(!RenratorUtil.validateIpAddr(this.getSubNetMask(), true)) {

                    apRes.setReturnMessage("Invalid Gateway SubNet Mask");
                    return apRes;
                }
            }
 		}

        apRes.setReturnStatus(true);
        return apRes;
    }
    public String getApGcConfigString(){
    	
    	StringBuffer gcBuff= new StringBuffer();
    	
    	// Only the address is emitted, as a signed decimal int followed by ":". For example, 10
    	// gives "10:".
    	gcBuff.append(this.ipAddress);
    	gcBuff.append(":");
    	
    	return gcBuff.toString();
    }

}
