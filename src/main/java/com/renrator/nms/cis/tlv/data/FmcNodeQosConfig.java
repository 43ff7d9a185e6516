/*
 * Models the QoS settings of one node and turns them to and from TLV entries. Getters and setters
 * hold the node identity: IP, serial number and node type. They also hold the QoS type, four
 * per-port CoS values and a packed range word. Each setter records a change in the chgStatus bit
 * mask unless its boolean argument is true. createTlvs fills the caller's list with a header, the
 * serial and the node type, plus the QoS fields when the generator's gs byte is 1. It then writes
 * the list into the shared buffer. parseTlvs copies incoming QoS values back without marking
 * changes.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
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

public class FmcNodeQosConfig implements Cloneable, Serializable,
        CisTlvConstants, CisTlvCreateParseOptions, DbOperations,FtLimitConstants {

    /*
     * range: 8x4bit values
     */
    private int nodeIp; 
    /**
     * Starts as an empty string rather than null, so setSerialNumber can call equals on it before
     * any serial has been assigned.
     */
    private String serialNumber = "";
    private int nodeType;
    private int qosType;
    private int range;
    private int port1Cos;
    private int port2Cos;
    private int port3Cos;
    private int port4Cos;
    /**
     * Change bit mask. Bit 8 marks changes to node IP, node type, QoS type, port CoS values and
     * range. Bit 4 marks a serial number change. Setters given true leave it alone, and a
     * successful createTlvs resets it to 0.
     */
    private int chgStatus;
    
    /**
     * Unpacking the default range with getRange(true) gives nibbles {4,4,3,3,3,2,2,2}, lowest
     * nibble first.
     */
    public FmcNodeQosConfig() {
        nodeIp = -1;
        nodeType  = -1;
        port1Cos = 4;
        port2Cos = 4;
        port3Cos = 4;
        port4Cos = 4;
        range = 0x22233344;
        qosType = 0;
    }
    
    public FmcNodeQosConfig(String serialNumber) {
        this();        
        this.serialNumber = serialNumber;
    }
    
    /**
     * Chains through (serial, false) and then (serial) and then (). The node IP is derived from
     * the serial before nodeType is set.
     */
    public FmcNodeQosConfig(String serialNumber, int nodeType) {
        this(serialNumber,false);
        this.nodeType = nodeType;
    }
    
    /**
     * The boolean only selects this overload, and its value is not read. The IP comes from
     * RenratorUtil.convertFullSerialToNodeIp.
     */
    public FmcNodeQosConfig(String serialNumber, boolean dummy) {
        this(serialNumber);
        this.nodeIp = RenratorUtil.convertFullSerialToNodeIp(serialNumber);
    }
    
    public int getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(int nodeIp) {
        setNodeIp(nodeIp, false);
    }
    
    /**
     * The field and the change bit are touched only when the value differs, so setting an equal
     * value leaves chgStatus as it was.
     */
    public void setNodeIp(int nodeIp, boolean ctstatus) {
        if(this.nodeIp != nodeIp) {
            this.nodeIp = nodeIp;
            if(!ctstatus) {
                this.chgStatus |= 8;
            }
        }
    }

    public void setRange(int range, boolean ctstatus) {
        if (this.range != range) {
            this.range = range;
            if (!ctstatus) {
                (this).chgStatus |= 8;
            }

        }
    }

    /**
     * Packs ranges[idx] into nibble idx, so the array needs at least 8 entries. Each value is ORed
     * in unmasked, so anything above 15 spills into higher nibbles. For example {4,4,3,3,3,2,2,2}
     * gives 0x22233344, and the change is marked with bit 8.
     */
    public void setRange(int[] ranges) {
        int range = 0;

        for (int idx = 0; idx < 8; idx++) {
            range |= ranges[idx] << idx * 4;
        }
        setRange(range, false);
    }

    public int getRange() {
        return range;
    }

    /**
     * Inverse of setRange(int[]): nibble idx of the packed word becomes element idx. With false it
     * returns null rather than an array.
     */
    public int[] getRange(boolean unpack) {
        if (!unpack) {
            return null;
        }
        int[] range = new int[8];
        for (int idx = 0; idx < 8; idx++) {
            range[idx] = (this.range >> (idx * 4)) & 15;
        }
        return range;
    }
    
    @Override
    public boolean createTlvs(int nodeIndex, ArrayList<InsertTlvStruct> itlvs, CisTlvCreate tlvCreate, Connection conn) throws CisException {
        // When gs is 1, the QoS fields are appended after the identity TLVs; otherwise only the
        // first three entries are sent.
        byte gs = tlvCreate.getGs();
        try {
        int tlvsToAllocate = 0;
        // tlvCount is used directly as a list index, so itlvs must be empty on entry.
        int tlvCount = 0;
        // header TLV; its length is set to the TLV count below
        itlvs.add(new InsertTlvStruct());
        itlvs.get(tlvCount).setTlvType(3997696);
        itlvs.get(tlvCount++).setTlvValueType((byte) 0);
        itlvs.add(new InsertTlvStruct());
        itlvs.get(tlvCount).setTlvType(3997952);
        itlvs.get(tlvCount).setTlvValueType((byte) 4);
        itlvs.get(tlvCount).setTlvLen((short) getSerialNumber().length());
        itlvs.get(tlvCount++).setStrTlvValue(getSerialNumber());
         itlvs.add(new InsertTlvStruct());
            itlvs.get(tlvCount).setTlvType(3998208);
            itlvs.get(tlvCount).setTlvValueType((byte) 1);
            itlvs.get(tlvCount++).setITlvValue(getNodeType());
         // Each struct is appended before it is filled. The one added here becomes the next TLV
         // inside the gs branch.
         itlvs.add(new InsertTlvStruct());
        if(gs==1) {  
            // For TLV version 2 and above, an extra entry with the fixed value 4 precedes the QoS
            // type.
            if(tlvCreate.getCSc().getCisMiscConfig().getTlvVersion() >1) {
                itlvs.get(tlvCount).setTlvType(4002304);
                itlvs.get(tlvCount).setTlvValueType((byte) 1);
                itlvs.get(tlvCount++).setITlvValue(4);
                itlvs.add(new InsertTlvStruct()); 
            }    
            itlvs.get(tlvCount).setTlvType(4001280);
            itlvs.get(tlvCount).setTlvValueType((byte) 1);
            itlvs.get(tlvCount++).setITlvValue(getQosType());
            itlvs.add(new InsertTlvStruct());
            itlvs.get(tlvCount).setTlvType(4001536);
            itlvs.get(tlvCount).setTlvValueType((byte) 1);
            itlvs.get(tlvCount++).setITlvValue(getPort1Cos());
            itlvs.add(new InsertTlvStruct());
            itlvs.get(tlvCount).setTlvType(4001792);
            itlvs.get(tlvCount).setTlvValueType((byte) 1);
            itlvs.get(tlvCount++).setITlvValue(getPort2Cos());
            itlvs.add(new InsertTlvStruct());
            itlvs.get(tlvCount).setTlvType(4005888);
            itlvs.get(tlvCount).setTlvValueType((byte) 1);
            itlvs.get(tlvCount++).setITlvValue(getPort3Cos());
            itlvs.add(new InsertTlvStruct());
            itlvs.get(tlvCount).setTlvType(4009984);
            itlvs.get(tlvCount).setTlvValueType((byte) 1);
            itlvs.get(tlvCount++).setITlvValue(getPort4Cos());
            itlvs.add(new InsertTlvStruct());
            itlvs.get(tlvCount).setTlvType(4014080);
            itlvs.get(tlvCount).setTlvValueType((byte) 1);
            itlvs.get(tlvCount++).setITlvValue(getRange());
            itlvs.add(new InsertTlvStruct());
        }
        // Worked counts: gs not 1 gives 3; gs 1 with TLV version 1 or lower gives 9; gs 1 with a
        // higher version gives 10. The header's length carries this count.
        tlvsToAllocate = tlvCount;
        itlvs.get(0).setTlvLen((short)tlvsToAllocate);
         
        CisTlvInsert cTlvInsert = new CisTlvInsert(
                tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), itlvs, 
                tlvsToAllocate, tlvCreate.getFirstTlv());
        
        // On a failed insert it logs, returns false, and leaves the offset and chgStatus
        // unchanged.
        if(cTlvInsert.startInsert() == false) {
            CisLogManager.severe("error inserting tlvs for mobility config "
                    + tlvCreate.getOffset() + " numTlvs " + tlvsToAllocate);
            return false;
        }
         
        // Advances the shared offset and length so the next writer appends after these TLVs.
        // Pending change bits are cleared only after the buffer write succeeded.
        tlvCreate.setOffset(cTlvInsert.getOffsetLength());
        tlvCreate.setLength(tlvCreate.getOffset());
        setChgStatus(0);
        return true;
        } catch(Exception e) {
             // Any exception, including list index errors, is rethrown as a CisException built
             // from its message.
             throw new CisException(e.getMessage());
        }
    }

    @Override
    public void parseTlvs(int nodeIndex, ArrayList<ExtractTlvStruct> tlvs, CisTlvParser tlvParser, Connection conn) throws CisException {
         try {
            int nodeIdx = -1;
            // Starts at 1, skipping entry 0. Each known TLV is read as one int, and setters get
            // true so parsed values do not set change bits.
            for (int idx = 1; idx < tlvParser.getNumTlvs(); idx++) {
                      switch (tlvs.get(idx).getTlvType()) {
                        case 4001280:
                          setQosType(tlvs.get(idx).getEbb().removeInt(), true);
                            break;
                            
                        case 4001536:
                            setPort1Cos(tlvs.get(idx).getEbb().removeInt(), true);
                            break;
                            
                        case 4001792:
                            setPort2Cos(tlvs.get(idx).getEbb().removeInt(), true);
                            break;
                            
                        case 4005888:
                            setPort3Cos(tlvs.get(idx).getEbb().removeInt(), true);
                            break;
                            
                        case 4009984:
                            setPort4Cos(tlvs.get(idx).getEbb().removeInt(), true);
                            break;
                            
                        case 4014080:
                           setRange(tlvs.get(idx).getEbb().removeInt(), true);
                            break;   
                        default:{
                           // Unrecognised types are only logged, and the loop continues with the
                           // next TLV.
                           CisLogManager.severe("unknown tlv type "+tlvs.get(idx).getTlvType());
                        }
                    }
                }
                
            } catch (Exception e) {
                throw new CisException(e.getMessage());
            }
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String fullSerialNumber) {
        setSerialNumber(fullSerialNumber, false);
    }
    
    public void setSerialNumber(String fullSerialNumber, boolean ctstatus) {
       // A change here sets bit 4, distinct from the bit 8 used by the other fields.
       if(!(this.serialNumber.equals(fullSerialNumber))) {
           this.serialNumber = fullSerialNumber;
           if(!ctstatus) {
               this.chgStatus |= 4;
           }        
       }
    }

    @Override
    public void deleteFromDb(Connection conn, int flag) throws NmsException {
        // Every DbOperations method in this class throws UnsupportedOperationException, so this
        // object is not persisted through that interface.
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
    public void queryDb(Connection conn, int n, int flag) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    public int getChgStatus() {
       return chgStatus;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        setNodeType(nodeType, false);
    }
    
    public void setNodeType(int nodeType, boolean ctstatus) {
        if(this.nodeType != nodeType) {
            this.nodeType = nodeType;
            if(!ctstatus) {
                this.chgStatus |= 8;
            }
        }
    }

    public int getQosType() {
        return qosType;
    }

    public void setQosType(int qosType) {
        setQosType(qosType, false);
    }
    
    /**
     * parseTlvs calls this with true, so a value read from a TLV is stored without marking bit 8.
     */
    public void setQosType(int qosType, boolean ctstatus) {
        if ((this).qosType != qosType) {
            (this).qosType = qosType;
            if (!ctstatus) {
                (this).chgStatus |= 8;
            }
        }
    }

    public int getPort1Cos() {
        return port1Cos;
    }

    public void setPort1Cos(int port1Cos) {
        setPort1Cos(port1Cos, false);
    }
    
    public void setPort1Cos(int port1Cos, boolean ctstatus) {
        if(this.port1Cos != port1Cos) {
            this.port1Cos = port1Cos;
            if(!ctstatus) {
                this.chgStatus |= 8;
            }
        }
    }

    public int getPort2Cos() {
        return port2Cos;
    }

    public void setPort2Cos(int port2Cos) {
        setPort2Cos(port2Cos, false);
    }
    
    public void setPort2Cos(int port2Cos, boolean ctstatus) {
        if(this.port2Cos != port2Cos) {
            this.port2Cos = port2Cos;
            if(!ctstatus) {
                this.chgStatus |= 8;
            }
        }
    }

    public int getPort3Cos() {
        return port3Cos;
    }

    public void setPort3Cos(int port3Cos) {
        setPort3Cos(port3Cos, false);
    }
    
    public void setPort3Cos(int port3Cos, boolean ctstatus) {
        if(this.port3Cos != port3Cos) {
            this.port3Cos = port3Cos;
            if(!ctstatus) {
                this.chgStatus |= 8;
            }
        }
    }

    public int getPort4Cos() {
        return port4Cos;
    }

    public void setPort4Cos(int port4Cos) {
        setPort4Cos(port4Cos, false);
    }
    
    public void setPort4Cos(int port4Cos, boolean ctstatus) {
        if(this.port4Cos != port4Cos) {
            this.port4Cos = port4Cos;
            if(!ctstatus) {
                this.chgStatus |= 8;
            }
        }
    }
  
}
