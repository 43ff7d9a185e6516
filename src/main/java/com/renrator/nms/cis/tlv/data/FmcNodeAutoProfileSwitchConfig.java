/*
 * Holds one node's automatic profile switching settings, keyed by serial number and node IP. It
 * records which settings changed in a bit mask and turns them into a nested list of TLV records
 * for a SET or GET request, or reads them back from a parsed reply. Each setter takes a parsing
 * flag. Setters called by client code mark change bits, while calls made during parsing leave the
 * mask untouched so received values are not treated as pending edits. createTlvs writes only what
 * the change bits and the operation value select, then clears the mask once the records are in the
 * request buffer. The parse method fills, or creates, the matching entry in a per-node map held by
 * the system configuration.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisSysConfig;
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
import java.util.Iterator;

/**
 * chgStatus links the setters to createTlvs. A field that must reach the node needs its bit set in
 * its setter and tested in createTlvs, or edits to it are never sent.
 */
public class FmcNodeAutoProfileSwitchConfig implements Cloneable, Serializable, CisTlvConstants, CisTlvCreateParseOptions,
        DbOperations, FtLimitConstants {

    private String serialNumber;
    private byte apsDirection;
    private byte apsRadioPreference;
    private byte apsMarkerState;
    private int apsCount;
    /**
     * Starts as an empty list, not null, so the first equality check in the list setter has a
     * receiver. createTlvs writes three records for each element.
     */
    private ArrayList<FmcNodeAutoProfileSwitchParams> fmcNodeAutoProfileSwitchParams = new ArrayList<>();
    public static final int MAX_APS_PROFILES = 10;
    // change bits: 0x1 direction/radio preference/marker state, 0x8 profile list, 0x40 operation, 0x100 node identity
    private int chgStatus;
    private int nodeType;
    private int nodeIp;
    /**
     * createTlvs sends the profile list only while operation is 1, which is also the starting
     * value.
     */
    private int operation = 1;

    /**
     * -1 marks node IP and type as unset here. The serial-number constructors instead leave
     * nodeType at 0 unless it is passed in.
     */
    public FmcNodeAutoProfileSwitchConfig() {
        this.nodeIp = -1;
        this.nodeType = -1;
        this.operation = 1;
    }
    
    /**
     * Assigns the serial directly without touching chgStatus, so a new object has no pending
     * changes and createTlvs returns at once.
     */
    public FmcNodeAutoProfileSwitchConfig(String serialNumber){
        this.serialNumber = serialNumber;
    }
    public FmcNodeAutoProfileSwitchConfig(String serialNumber, int nodeType){
        this(serialNumber, false);
        this.nodeType = nodeType;
    }
    /**
     * The boolean is not read. This overload exists to also derive nodeIp from the serial, and
     * parseTlvs uses it when a serial has no map entry yet.
     */
    public FmcNodeAutoProfileSwitchConfig(String serialNumber, boolean flag){
        this(serialNumber);
        this.nodeIp = RenratorUtil.convertFullSerialToNodeIp(serialNumber);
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
    
     /**
      * Bit 0x100 is set only when the value really differs and the caller is not parsing. Setting
      * the same IP twice leaves the mask as it was.
      */
     public void setNodeIp(int nodeIp, boolean parsing) {
        if (this.nodeIp != nodeIp) {
            this.nodeIp = nodeIp;
            if (!parsing) { 
                this.chgStatus |= 0x100;
            }
        }
    }
     public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        setNodeType(nodeType, false);
    }
    
     public void setNodeType(int nodeType, boolean parsing) {
        if (this.nodeType != nodeType) {
            this.nodeType = nodeType;
            if (!parsing) { 
                this.chgStatus |= 0x100;
            }
        }
    }
    
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        setSerialNumber(serialNumber, false);
    }
    
    /**
     * A null current serial is handled first because calling equals on it would throw. For
     * example, the first call with "X" on an object from the no-arg constructor stores it and sets
     * 0x100. Passing null when a serial exists counts as a change, since equals(null) is false.
     */
    public void setSerialNumber(String serialNumber, boolean parsing) {
        if (this.serialNumber == null) {
            this.serialNumber = serialNumber;
            if (!parsing) {
                this.chgStatus |= 0x100;
             }
             return;
        }

        if (!this.serialNumber.equals(serialNumber)) {
            this.serialNumber = serialNumber;
            if (!parsing) {
                this.chgStatus |= 0x100;
            }
        }
    }

    public int getApsCount() {
        return apsCount;
    }

    /**
     * Plain setter. apsCount has no change bit and is not written by createTlvs.
     */
    public void setApsCount(int apsCount) {
        this.apsCount = apsCount;
    }

    public byte getApsDirection() {
        return apsDirection;
    }

    /**
     * Direction, radio preference and marker state share bit 1, so a change to any one of them
     * makes createTlvs send all three.
     */
    public void setApsDirection(byte apsDirection, boolean parsing) {
        if (this.apsDirection != apsDirection) {
            this.apsDirection = apsDirection;
            if (!parsing) {
                this.chgStatus |= 1;
            }
        }
    }

    public void setApsDirection(byte apsDirection) {
        setApsDirection(apsDirection, false);
    }

    public byte getApsRadioPreference() {
        return apsRadioPreference;
    }

    public void setApsRadioPreference(byte apsRadioPreference) {
        setApsRadioPreference(apsRadioPreference, false);
    }

    public void setApsRadioPreference(byte apsRadioPreference,
            boolean parsing) {
        if (this.apsRadioPreference != apsRadioPreference) {
            this.apsRadioPreference = apsRadioPreference;
            if (!parsing) {
                this.chgStatus |= 1;
            }
        }
    }

    public ArrayList<FmcNodeAutoProfileSwitchParams> getFmcNodeAutoProfileSwitchParams() {
        return fmcNodeAutoProfileSwitchParams;
    }

    public void setFmcNodeAutoProfileSwitchParams(ArrayList<FmcNodeAutoProfileSwitchParams> fmcNodeAutoProfileSwitchParams) {
       setFmcNodeAutoProfileSwitchParams(fmcNodeAutoProfileSwitchParams, false);
    }
    
    /**
     * Uses List.equals, so whether a list counts as changed depends on the element class's equals.
     * The argument is stored as is, not copied, so later edits made through the caller's reference
     * bypass change tracking.
     */
    public void setFmcNodeAutoProfileSwitchParams(ArrayList<FmcNodeAutoProfileSwitchParams> fmcNodeAutoProfileSwitchParams, boolean parsing) {
        if(!this.fmcNodeAutoProfileSwitchParams.equals(fmcNodeAutoProfileSwitchParams)) {
            this.fmcNodeAutoProfileSwitchParams = fmcNodeAutoProfileSwitchParams;
            if(!parsing) {
                this.chgStatus|= 8;
            }
        }
    }

    public byte getApsMarkerState() {
        return apsMarkerState;
    }

    public void setApsMarkerState(byte apsMarkerState) {
        setApsMarkerState(apsMarkerState, false);
    }

    public void setApsMarkerState(byte apsMarkerState, boolean parsing) {
        if (this.apsMarkerState != apsMarkerState) {
            this.apsMarkerState = apsMarkerState;
            if (!parsing) {
                this.chgStatus |= 1;
            }
        }
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        setOperation(operation, false);
    }

    /**
     * Bit 0x40 decides whether the operation record is sent. The operation value separately
     * decides whether profile records are written, whatever the bits say.
     */
    public void setOperation(int operation, boolean parsing) {
        if(this.operation !=  operation) {
        this.operation = operation;
         if(!parsing) {
           this.chgStatus |= 0x40;
         }
        }
        return;
    }

    @Override
    public void deleteFromDb(Connection cnctn, int i) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void insertIntoDb(Connection cnctn, int i) throws NmsException {
        
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void updateDb(Connection cnctn, int i) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void queryDb(Connection cnctn, int i, int i1) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Builds a flat list in which record 0 is a container, then hands the list to CisTlvInsert at
     * the request's current offset. The container's length is later set to the total record count,
     * itself included.
     */
    @Override
    public boolean createTlvs(int tlvType, ArrayList<InsertTlvStruct> ists, CisTlvCreate ctc, Connection cnctn) throws CisException {
        byte gs = ctc.getGs();
        
        short numTlvs = 0;

        try {
            // With no change bit set, nothing is written and the call still reports success.
            if (getChgStatus() == 0) {
                return true;
            }
           
            // compound APS config TLV
            ists.add(new InsertTlvStruct());
            // Value type 0 marks the container that groups the records after it.
            ists.get(numTlvs).setTlvType(6946816);
            ists.get(numTlvs).setTlvValueType((byte) 0);
            
            numTlvs++;
            // The serial number is always sent, for both SET and GET. A null serial throws inside
            // the try and surfaces as CisException.
            ists.add(new InsertTlvStruct());
            ists.get(numTlvs).setTlvType(6947328);
            ists.get(numTlvs).setTlvValueType((byte) 4);
            ists.get(numTlvs).setTlvLen((short)getSerialNumber().length());
            ists.get(numTlvs).setStrTlvValue(getSerialNumber());
               
            numTlvs++;
            // Each step adds a spare entry ahead of time so the next record can be filled by
            // index. The final spare stays in the list but is not counted by numTlvs, so it is
            // never inserted.
            ists.add(new InsertTlvStruct());
            
            // gs 1 is the SET path. Optional records follow in a fixed order: the three bit-1
            // settings, then operation if bit 0x40 is set, then the profiles.
            if (gs == 1) {
                if ((getChgStatus() & 1) != 0) {
                    ists.get(numTlvs).setTlvType(6947840);
                    ists.get(numTlvs).setTlvValueType((byte) 3);
                    ists.get(numTlvs).setBTlvValue(getApsDirection());
                    numTlvs++;
                    ists.add(new InsertTlvStruct());
                }
                if ((getChgStatus() & 1) != 0) {
                    ists.get(numTlvs).setTlvType(6948096);
                    ists.get(numTlvs).setTlvValueType((byte) 3);
                    ists.get(numTlvs).setBTlvValue(getApsRadioPreference());
                    numTlvs++;
                    ists.add(new InsertTlvStruct());
                }
                if ((getChgStatus() & 1) != 0) {
                    ists.get(numTlvs).setTlvType(6948352);
                    ists.get(numTlvs).setTlvValueType((byte) 3);
                    ists.get(numTlvs).setBTlvValue(getApsMarkerState());
                    numTlvs++;
                    ists.add(new InsertTlvStruct());
                }
                
                if ((getChgStatus() & 0x40) != 0) {
                    ists.get(numTlvs).setTlvType(6949376);
                    ists.get(numTlvs).setTlvValueType((byte) 1);
                    ists.get(numTlvs).setITlvValue(getOperation());
                    numTlvs++;
                    ists.add(new InsertTlvStruct());
                }
                
                // Profiles go out whenever operation is 1, even if bit 8 is clear. For example,
                // two profiles add six records (sequence, type, value each), so with bits 1 and
                // 0x40 set the total is 2 + 3 + 1 + 6 = 12.
                if (getOperation() == 1) {
                    Iterator<FmcNodeAutoProfileSwitchParams> profileIterator = getFmcNodeAutoProfileSwitchParams().iterator();
                    while (profileIterator.hasNext()) {
                        FmcNodeAutoProfileSwitchParams obj = profileIterator.next();  
                        ists.get(numTlvs).setTlvType(6948608);
                        ists.get(numTlvs).setTlvValueType((byte) 1);
                        ists.get(numTlvs).setITlvValue(obj.getApsSequence());
                        
                        numTlvs++;
                        ists.add(new InsertTlvStruct());
                        ists.get(numTlvs).setTlvType(6948864);
                        ists.get(numTlvs).setTlvValueType((byte) 3);
                        ists.get(numTlvs).setBTlvValue(obj.getApsType());
                        
                        numTlvs++;
                        ists.add(new InsertTlvStruct());
                        ists.get(numTlvs).setTlvType(6949120);
                        ists.get(numTlvs).setTlvValueType((byte) 1);
                        ists.get(numTlvs).setITlvValue(obj.getApsValue());
                        
                        numTlvs++;
                        ists.add(new InsertTlvStruct());
                    }
                }
              
                // Because numTlvs counts the container too, the 12-record example gives the
                // container a length of 12.
                ists.get(0).setTlvLen(numTlvs);
                CisTlvInsert cti = new CisTlvInsert(ctc.getBb(), ctc.getOffset(), ctc.getMaxBufLen(), ists, numTlvs, ctc.getFirstTlv());
                if (cti.startInsert() == false) {
                    CisLogManager.severe("error inserting SET tlvs for Automatic Profile Switching" + ctc.getOffset() + " numTlvs " + numTlvs);
                    return false;
                }
                // Moves the shared offset and length to the end of what was written, so whatever
                // is inserted next lands after it.
                ctc.setOffset(cti.getOffsetLength());
                ctc.setLength(ctc.getOffset());
                
                // The mask is cleared only after a successful insert, so a failed insert leaves
                // the pending changes set.
                setChgStatus(0);
                return true;
            } else if (gs == 0) {
                ists.get(0).setTlvLen(numTlvs);
                CisTlvInsert cti = new CisTlvInsert(ctc.getBb(), ctc.getOffset(), ctc.getMaxBufLen(), ists, numTlvs, ctc.getFirstTlv());
                if (cti.startInsert() == true) {
                    ctc.setOffset(cti.getOffsetLength());
                    ctc.setLength(ctc.getOffset());
                    setChgStatus(0);
                    return true;
                } else {
                    CisLogManager.severe("error inserting GET tlvs for Automatic Profile Switching " + ctc.getOffset() + " numTlvs " + numTlvs);
                    return false;
                }
            }
            // Any gs other than 0 or 1 writes nothing and returns true.
            return true;
        } catch (Exception e) {
            throw new CisException(e.getMessage());
        }
    }

    @Override
    public void parseTlvs(int i, ArrayList<ExtractTlvStruct> etss, CisTlvParser ctp, Connection cnctn) throws CisException {
    }

    /**
     * Walks the extracted records from index 1, since index 0 is the container, and switches on
     * type. A serial record selects or creates the target object in the map keyed by node IP.
     * Later records update that object with parsing set, so no change bits are raised. Reassigning
     * obj does not change the caller's reference, so results reach the caller through the map.
     */
    public void parseTlvs(FmcNodeAutoProfileSwitchConfig obj, CisSysConfig cisSysConfig, ArrayList<ExtractTlvStruct> etss, CisTlvParser ctp, Connection cnctn) throws CisException {
        FmcNodeAutoProfileSwitchParams tempTableInfo = null;
        ArrayList<FmcNodeAutoProfileSwitchParams> array = new ArrayList<>();
        
        try {
            Integer apsNodeIp;
            // The loop bound comes from the parser's record count, not from etss.size().
            for (int i = 1; i < ctp.getNumTlvs(); i++) {
                switch (etss.get(i).getTlvType()) {
                    case 6947328:
                       String serialNum = etss.get(i).getEbb().removeString();
                       // A null or empty serial leaves obj as it was, so the following records
                       // update the object passed in.
                       if(serialNum != null && !serialNum.equals("")) {
                           int nodeIp = RenratorUtil.convertFullSerialToNodeIp(serialNum);
                           CisLogManager.info("APS CONFIG SERIALNUM = "+serialNum);
                           apsNodeIp = nodeIp;
                           // The IP derived from the serial is autoboxed into the map key. An
                           // unknown node gets a fresh object that is stored before its fields are
                           // filled.
                           obj= cisSysConfig.getFmcNodeAutoProfileSwitchConfigMap().get(apsNodeIp);
                            if(obj == null) {
                                obj = new FmcNodeAutoProfileSwitchConfig(serialNum, true);
                                cisSysConfig.getFmcNodeAutoProfileSwitchConfigMap().put(apsNodeIp, obj);
                         }
                      }
                      break;
                    case 6947584:
                       byte apsNodetype = etss.get(i).getEbb().removeByte();
                       CisLogManager.info("APS CONFIG Node Type = "+apsNodetype);
                       obj.setNodeType(2, true);
                       break;
                    case 6947840:
                       byte apsDirection = etss.get(i).getEbb().removeByte();
                       obj.setApsDirection(apsDirection, true);
                       CisLogManager.fine("Cis APS CONFIG DIRECTION ID is "+obj.getApsDirection());
                       break;
                    case 6948096:
                       byte apsRadioPreference = etss.get(i).getEbb().removeByte();
                       obj.setApsRadioPreference(apsRadioPreference, true);
                       CisLogManager.fine("Cis APS CONFIG RADIO PREFERENCE ID is "+obj.getApsRadioPreference());
                       break;
                   case 6948352:
                       byte apsMarkerState = etss.get(i).getEbb().removeByte();
                       obj.setApsMarkerState(apsMarkerState,  true);
                       CisLogManager.fine("Cis APS CONFIG MARKER STATE ID is "+obj.getApsMarkerState());
                       break;
                    case 6948608:
                       // A sequence record opens a new profile and adds it to the list at once.
                       // Because the list holds the reference, the type and value records that
                       // follow still update that same entry.
                       tempTableInfo = new FmcNodeAutoProfileSwitchParams();
                       int apsSequence = etss.get(i).getEbb().removeInt();
                       array.add(tempTableInfo);
                      
                        tempTableInfo.setApsSequence(apsSequence);
                        CisLogManager.fine("Cis APS CONFIG SEQUENCE ID is "+tempTableInfo.getApsSequence());
                        break;
                   case 6948864:
                        byte apsType = etss.get(i).getEbb().removeByte();
                        tempTableInfo.setApsType(apsType);
                        CisLogManager.fine("Cis APS CONFIG TYPE ID is "+tempTableInfo.getApsType());
                        break;
                    case 6949120:
                         int apsValue = etss.get(i).getEbb().removeInt();
                         tempTableInfo.setApsValue(apsValue);
                         CisLogManager.fine("Cis APS CONFIG VALUE ID is "+tempTableInfo.getApsValue());
                         break;
                    default:
                        CisLogManager.severe("unknown sub-type in FmcNodeAutoProfileSwitchConfig " + etss.get(i).getTlvType());
                        break;
                }
            }
            
            // The collected list goes to whichever object was selected last. It replaces that
            // object's list only if it differs by equals, and with parsing true the mask is left
            // unchanged.
            obj.setFmcNodeAutoProfileSwitchParams(array, true);
        } catch (Exception e) {
            CisLogManager.error(e);
            throw new CisException(e.getMessage(), e);
        }
     }
     
}
