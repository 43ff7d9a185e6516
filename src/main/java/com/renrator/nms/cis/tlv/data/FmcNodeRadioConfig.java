/*
 * Holds the radio settings of one node: two radio entries, each with an index, antenna gain and
 * transmit power. It can fill them from parsed TLVs but cannot produce TLVs or touch the database.
 * Every setter, including those on the inner radio entries, ORs bit 2 into the one chgStatus field
 * of the enclosing object, unless its boolean argument is true. parseTlvs walks the TLV list in
 * order. A radio-index TLV selects which entry the following gain and power TLVs update.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.validation.FtLimitConstants;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class FmcNodeRadioConfig implements Cloneable, Serializable,
        CisTlvConstants, CisTlvCreateParseOptions, DbOperations,FtLimitConstants {
    
   
    private int nodeIp;
    /**
     * Starts as null, which setSerialNumber checks before comparing.
     */
    private String serialNumber;
    /**
     * Two entries whose array slot equals their radio index.
     */
    private FmcNodeRadioConfigParams[] nodeRadioConfigs;
    private int chgStatus;
    
    /**
     * Both entries must exist before parseTlvs runs, since it fetches them by index and never
     * creates them.
     */
    public FmcNodeRadioConfig(){
        setNodeRadioConfigs(new FmcNodeRadioConfigParams[2]);
        for(int idx = 0; idx< 2; idx++) {
            getNodeRadioConfigs()[idx] = new FmcNodeRadioConfigParams(idx);
        }
    }

    /**
     * With ctstatus true, neither the serial nor the derived IP sets chgStatus bit 2.
     */
    public FmcNodeRadioConfig(String nodeSerialNumber, boolean ctstatus){
        this();
        int nodeIp =  RenratorUtil.convertFullSerialToNodeIp(nodeSerialNumber);
        setSerialNumber(nodeSerialNumber, ctstatus);
        setNodeIp(nodeIp, ctstatus);
    }

    public FmcNodeRadioConfigParams[] getNodeRadioConfigs() {
        return nodeRadioConfigs;
    }

    public void setNodeRadioConfigs(FmcNodeRadioConfigParams[] nodeRadioConfigs) {
        this.nodeRadioConfigs = nodeRadioConfigs;
    }
    
    @Override
    public boolean createTlvs(int nodeIndex, ArrayList<InsertTlvStruct> itlvs, CisTlvCreate tlvCreate, Connection conn) throws CisException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void parseTlvs(int nodeIndex, ArrayList<ExtractTlvStruct> tlvs, CisTlvParser tlvParser, Connection conn) throws CisException {
        try{
            FmcNodeRadioConfigParams radioConfig = null;
            for (int idx = 1; idx < tlvParser.getNumTlvs(); idx++) {
                 switch(tlvs.get(idx).getTlvType()){
                     case 3998464:{
                          //radioIndex
                          int radioIndex = tlvs.get(idx).getEbb().removeInt();
                          // The index must be 0 or 1. Any other value throws an index error, which
                          // is rethrown as CisException.
                          radioConfig = getNodeRadioConfigs()[radioIndex];
                          radioConfig.setRadioIndex(radioIndex, true);
                          break;
                     }
                     case 3998720:{
                          //radio antenna gain
                          radioConfig.setAntennaGain(tlvs.get(idx).getEbb().removeInt(), true);
                          break;
                     }
                     case 3998976:{
                          //radio tx power
                          radioConfig.setTxPower(tlvs.get(idx).getEbb().removeInt(), true);
                          break;
                     }
                     default: CisLogManager.severe("unknown tlv type "+tlvs.get(idx).getTlvType());
                 }
            }
        } catch(Exception numExp) {
            throw new CisException(numExp.getMessage());
        }
        // Reached only when the whole list parsed without an exception. It clears any pending
        // bit-2 changes, including those made before parsing.
        setChgStatus(0);
    }

    @Override
    public void deleteFromDb(Connection conn, int flag) throws NmsException {  
        // Every DbOperations method and createTlvs throw UnsupportedOperationException in this
        // class.
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public void insertIntoDb(Connection conn, int flag) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public void updateDb(Connection conn, int flag) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public void queryDb(Connection conn, int option, int flag) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    public int getChgStatus() {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    public int getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(int nodeIp) {
        setNodeIp(nodeIp, false);
    }
    
     public void setNodeIp(int nodeIp, boolean ctstatus) {
        if(this.nodeIp != nodeIp) {
            this.nodeIp = nodeIp;
            if(!ctstatus) {
                this.chgStatus |= 2;
            }
        }
    }
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        setSerialNumber(serialNumber, false);
    }
    
    public void setSerialNumber(String serialNumber, boolean ctstatus) {
        // The null test makes the first assignment always take effect. Later ones take effect only
        // when the text differs.
        if(this.serialNumber == null || !(this.serialNumber.equals(serialNumber))) {
            this.serialNumber = serialNumber;
            if(!ctstatus) {
                this.chgStatus |= 2;
            }      
        }
    }
    
    /**
     * Not static, so each chgStatus update inside refers to the enclosing FmcNodeRadioConfig's
     * field. Editing an entry therefore marks the outer object as changed.
     */
    public class FmcNodeRadioConfigParams implements Cloneable,Serializable {
        public FmcNodeRadioConfigParams(int radioIndex) {
            // Passing true avoids a change mark during construction. For index 0 the field already
            // holds 0, so nothing is stored.
            setRadioIndex(radioIndex, true);
        }

        public int getAntennaGain() {
            return antennaGain;
        }

        public void setAntennaGain(int antennaGain) {
            setAntennaGain(antennaGain, false);
        }
        
        public void setAntennaGain(int antennaGain, boolean ctstatus) {
            if(this.antennaGain != antennaGain) {
                this.antennaGain = antennaGain;
                if(!ctstatus) {
                    chgStatus |= 2;
                }
            }
        }

        public int getTxPower() {
            return txPower;
        }

        public void setTxPower(int txPower) {
            setTxPower(txPower, false);
        }
        
        public void setTxPower(int txPower, boolean ctstatus) {
            if(this.txPower != txPower) {
                this.txPower = txPower;
                if(!ctstatus) {
                    chgStatus |= 2;
                }
            }
        }

        public int getRadioIndex() {
            return radioIndex;
        }

        public void setRadioIndex(int radioIndex) {
            setRadioIndex(radioIndex, false);
        }
        
        public void setRadioIndex(int radioIndex, boolean ctstatus) {
            if(this.radioIndex != radioIndex) {
                this.radioIndex = radioIndex;
                if(!ctstatus) {
                     chgStatus |= 2;
                }
            }
        }
        private int radioIndex;
        private int antennaGain;
        private int txPower;
    }
}
