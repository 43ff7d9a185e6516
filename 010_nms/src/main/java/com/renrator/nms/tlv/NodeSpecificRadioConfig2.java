/*
 * Holds the settings of one radio on a node and moves them between three places: the
 * NodeSpecificRadioConfig2 table, TLV buffers sent to the node, and TLV lists parsed from the
 * node. Edits made through the one-argument setters set bits in chgStatus. createTlvs then encodes
 * only the flagged fields and calls updateDb, which writes only the flagged columns. parseTlvs
 * fills entries of the radio array held by the parser's context through the two-argument setters
 * with true, so parsed values never set change bits. queryDb, insertIntoDb and deleteFromDb map
 * whole rows, keyed by node address and ifIndex.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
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
import java.util.HashMap;

public class NodeSpecificRadioConfig2 implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations , Cloneable {
    /**
     * Identifies the radio on the node. updateDb uses it in its WHERE clause, and createTlvs sends
     * it as the second TLV so the receiver knows which radio the following fields belong to.
     */
    private byte  ifIndex ;
    /**
     * Kept exactly as set, including any lower-case letters or null; only getRadioMacAddr
     * normalises it.
     */
    private String radioMacAddr ;
    private byte antennaType ;
    /**
     * Starting value -100 is what insertIntoDb stores if no setter, parse or query ever replaces
     * it.
     */
    private byte radioTxPower = -100 ;
    private String serialNum ;
    /**
     * Starting value "-1" remains until parseTlvs or queryDb supplies a radio type string.
     */
    private String type = "-1" ;
    private byte antennaDiversity = 0 ;
    private byte radioRate ;
    /**
     * A value of 1 is the one case where updateDb and createTlvs also carry the override mode,
     * channel and channel bandwidth; any other value sends only the flag.
     */
    private byte manualOverrideRadioFlag = 0 ;
    private byte manualOverrideRadioMode ;
    private short manualOverrideRadioChan ;
    private short manualOverrideRadioChanBW ;
    private byte antennaGain ;
    private byte radioState ;
    private short fragThreshold ;
    public  static final int MIN_FRAG_THRESHOLD=128;
    public  static final int MAX_FRAG_THRESHOLD=2346;

    /**
     * Bit mask of fields edited since it was last cleared: 0x01 antennaType, 0x02 radioTxPower,
     * 0x04 antennaDiversity, 0x08 radioRate, 0x10 any of the four manual-override fields, 0x20
     * antennaGain, 0x40 radioState, 0x80 fragThreshold. For example, editing gain then rate gives
     * 0x28.
     */
    private int chgStatus ;

    /**
     * Maps the RADIO_* codes to display labels; it is filled once when the class loads and only
     * read afterwards.
     */
    private static  HashMap<Integer, String> radioTypeMap;

    public static final int RADIO_WISTRON_ABG             = 0 ;
    public static final int RADIO_UBIQUITI_BG             = 1 ;
    public static final int RADIO_UBIQUITI_A              = 2 ;
    public static final int RADIO_GEMINI_A_B_G            = 3 ;
    public static final int RADIO_WISTRON_BG_100MW        = 4 ;
    public static final int RADIO_WISTRON_ABG_400MW       = 5 ;
    public static final int RADIO_UBIQUITY_900Mhz     = 6;

    static {
        // Labels are built at class load, so the localised "High-Power" prefix comes from whatever
        // bundle is active at that moment and does not change later.
        radioTypeMap = new HashMap<Integer, String>();
        radioTypeMap.put(RADIO_WISTRON_ABG, "A/B/G");
        radioTypeMap.put(RADIO_UBIQUITI_BG, NmsclGuiUtils.getBundleString("High-Power") + " B/G");
        radioTypeMap.put(RADIO_UBIQUITI_A, NmsclGuiUtils.getBundleString("High-Power") +" A");
        radioTypeMap.put(RADIO_GEMINI_A_B_G, NmsclGuiUtils.getBundleString("High-Power") +" A/B/G");
        radioTypeMap.put(RADIO_WISTRON_BG_100MW, "B/G");
        radioTypeMap.put(RADIO_WISTRON_ABG_400MW, NmsclGuiUtils.getBundleString("High-Power") + " WISTRON A/B/G");
        radioTypeMap.put(RADIO_UBIQUITY_900Mhz, NmsclGuiUtils.getBundleString("High-Power") + " 900Mhz");
    }

    /**
     * Sets default rate and state, then marks the chgStatus bean property so bean encoding leaves
     * it out.
     */
    public NodeSpecificRadioConfig2() {
        super();
        // These defaults are assigned to the fields directly rather than through the setters, so a
        // new object starts with chgStatus 0.
        radioRate = 1;
        radioState= 2;
        try {
             // Introspector caches BeanInfo per class, so the attribute lands on the shared
             // descriptor; each later construction repeats the same harmless write.
             BeanInfo elBean = Introspector.getBeanInfo(this.getClass());
             PropertyDescriptor[] propertyDescriptors = elBean.getPropertyDescriptors();
             for(int i=0;i<propertyDescriptors.length;i++) {
             PropertyDescriptor descriptor = propertyDescriptors[i];

             // keep the change mask out of bean serialization
             if(descriptor.getName().equals("chgStatus"))
                 descriptor.setValue("transient", Boolean.TRUE);
            }
        }
        catch(IntrospectionException exc)
        {
            // An introspection failure is only printed; the object is still fully built with its
            // defaults.
            exc.printStackTrace();
        }
    }

    public byte getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(byte ifIndex) {
        this.ifIndex = ifIndex;
    }

    /**
     * Never returns null: a missing address yields "", and a stored "00:1a:2b:3c:4d:5e" is
     * returned as "00:1A:2B:3C:4D:5E" while the field keeps its original case.
     */
    public String getRadioMacAddr() {
        if (radioMacAddr == null) {
            return "";
        } 
        return radioMacAddr.toUpperCase();
    }

    public void setRadioMacAddr(String radioMacAddr) {
        this.radioMacAddr = radioMacAddr;
    }

    public byte getAntennaType() {
        return antennaType;
    }

    public void setAntennaType(byte antennaType) {
        // The one-argument form passes false, so a real change sets the 0x01 bit.
        setAntennaType(antennaType,false);
    }

    /**
     * Sets the 0x01 bit only when the value actually changes and the call does not come from
     * parsing. Writing the same value, or writing during parse, leaves the mask unchanged. Every
     * two-argument setter below follows this pattern with its own bit.
     */
    public void setAntennaType(byte antennaType, boolean loadedFromLocalParse) {
        if(this.antennaType != antennaType) {
            this.antennaType = antennaType;
            if(!loadedFromLocalParse) {
                this.chgStatus |= 0x01 ;
            }
        }
    }

    /**
     * Bit 0x02. Setting -100 on a new object changes nothing, because that is already the starting
     * value.
     */
    public void setRadioTxPower(byte radioTxPower, boolean loadedFromLocalParse) {
        if(this.radioTxPower != radioTxPower) {
            this.radioTxPower = radioTxPower;
            if(!loadedFromLocalParse) {
                this.chgStatus |= 0x02 ;
            }
        }
    }

    public void setRadioTxPower(byte radioTxPower) {
        setRadioTxPower(radioTxPower,false);
    }
    public byte getRadioTxPower() {
        return radioTxPower;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Looks up the label for a radio code. For a code with no entry, such as 9, it logs a debug
     * line and returns the number as text, "9".
     */
    public static String getRadioTypeString(Integer type) {
        String radioType = radioTypeMap.get(type);
        if (radioType != null) {
            return radioType;
        }

        Debug.print("Radio type " + type + " unknown.");
        return type.toString();
    }

    public byte getAntennaDiversity() {
        return antennaDiversity;
    }
    public void setAntennaDiversity(byte antennaDiversity) {
        setAntennaDiversity(antennaDiversity,false);
    }

    public void setAntennaDiversity(byte antennaDiversity, boolean loadedFromLocalParse) {
        if(this.antennaDiversity != antennaDiversity) {
            this.antennaDiversity = antennaDiversity;
            if(!loadedFromLocalParse) {
                this.chgStatus |= 0x04 ;
            }
        }
    }

    public short getFragThreshold() {
        return fragThreshold;
    }

    public void setFragThreshold(short fragThreshold) {
         setFragThreshold(fragThreshold,false);
    }
    /**
     * Bit 0x80. createTlvs sends this field only under extra version and model conditions, but
     * updateDb writes it whenever the bit is set.
     */
    public void setFragThreshold(short fragThreshold, boolean loadedFromLocalParse) {
        if(this.fragThreshold != fragThreshold) {
            this.fragThreshold = fragThreshold;
            if(!loadedFromLocalParse) {
                this.chgStatus |= 0x80 ;
            }
        }
    }
    public byte getRadioRate() {
        return radioRate;
    }

    public void setRadioRate(byte radioRate) {
        setRadioRate(radioRate,false);
    }

    /**
     * Bit 0x08. The constructor default of 1 does not set it.
     */
    public void setRadioRate(byte radioRate, boolean loadedFromLocalParse) {
        if(this.radioRate != radioRate) {
            this.radioRate = radioRate;
            if(!loadedFromLocalParse) {
                this.chgStatus |= 0x08 ;
            }
        }
    }

    public byte getRadioState() {
        return radioState;
    }

    public void setRadioState(byte radioState) {
        setRadioState(radioState,false);
    }

    /**
     * Bit 0x40. The constructor default of 2 does not set it.
     */
    public void setRadioState(byte radioState, boolean loadedFromLocalParse) {
        if(this.radioState != radioState) {
            this.radioState = radioState;
            if(!loadedFromLocalParse) {
                this.chgStatus |= 0x40 ;
            }
        }
    }

    public byte getManualOverrideRadioFlag() {
        return manualOverrideRadioFlag;
    }

    public void setManualOverrideRadioFlag(byte manualOverrideRadioFlag) {
        setManualOverrideRadioFlag(manualOverrideRadioFlag,false);
    }

    /**
     * Mode, channel and bandwidth share bit 0x10 with this flag. Changing any one of the four
     * makes updateDb and createTlvs resend the flag, plus the other three when the flag is 1.
     */
    public void setManualOverrideRadioFlag(byte manualOverrideRadioFlag, boolean loadedFromLocalParse) {
        if(this.manualOverrideRadioFlag != manualOverrideRadioFlag) {
            this.manualOverrideRadioFlag = manualOverrideRadioFlag;
            if(!loadedFromLocalParse) {
                this.chgStatus |= 0x10 ;
            }
        }
    }

    public byte getManualOverrideRadioMode() {
        return manualOverrideRadioMode;
    }

    public void setManualOverrideRadioMode(byte manualOverrideRadioMode) {
        setManualOverrideRadioMode(manualOverrideRadioMode,false);
    }

    public void setManualOverrideRadioMode(byte manualOverrideRadioMode, boolean loadedFromLocalParse) {
        if(this.manualOverrideRadioMode != manualOverrideRadioMode) {
            this.manualOverrideRadioMode = manualOverrideRadioMode;
            if(!loadedFromLocalParse) {
                this.chgStatus |= 0x10 ;
            }
        }
    }

    public short getManualOverrideRadioChan() {
        return manualOverrideRadioChan;
    }

    public void setManualOverrideRadioChan(short manualOverrideRadioChan) {
        setManualOverrideRadioChan(manualOverrideRadioChan,false);
    }

    public void setManualOverrideRadioChan(short manualOverrideRadioChan, boolean loadedFromLocalParse) {
        if(this.manualOverrideRadioChan != manualOverrideRadioChan) {
            this.manualOverrideRadioChan = manualOverrideRadioChan;
            if(!loadedFromLocalParse) {
                this.chgStatus |= 0x10 ;
            }
        }
    }

    public short getManualOverrideRadioChanBW() {
        return manualOverrideRadioChanBW;
    }

    public void setManualOverrideRadioChanBW(short manualOverrideRadioChanBW) {
        setManualOverrideRadioChanBW(manualOverrideRadioChanBW,false);
    }

    public void setManualOverrideRadioChanBW(short manualOverrideRadioChanBW, boolean loadedFromLocalParse) {
        if(this.manualOverrideRadioChanBW != manualOverrideRadioChanBW) {
            this.manualOverrideRadioChanBW = manualOverrideRadioChanBW;
            if(!loadedFromLocalParse) {
                this.chgStatus |= 0x10 ;
            }
        }
    }

    public byte getAntennaGain() {
        return antennaGain;
    }

    public void setAntennaGain(byte antennaGain) {
        setAntennaGain(antennaGain,false);
    }

    /**
     * Bit 0x20. createTlvs sends the gain as a single byte.
     */
    public void setAntennaGain(byte antennaGain, boolean loadedFromLocalParse) {
        if(this.antennaGain != antennaGain) {
            this.antennaGain = antennaGain;
            if(!loadedFromLocalParse) {
                this.chgStatus |= 0x20 ;
            }
        }
    }

    public int getChgStatus() {
    return chgStatus;
}

    /**
     * Replaces the whole mask. Passing 0 makes updateDb do nothing and makes createTlvs send no
     * field TLVs.
     */
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    /**
     * Uses Object.clone, so every field is copied, chgStatus included. The fields are primitives
     * or immutable Strings, so the copy and the original can be changed independently. If cloning
     * fails, the error is logged and null is returned.
     */
    public NodeSpecificRadioConfig2 getClone() {
        NodeSpecificRadioConfig2 cloned = null;
        try {
            cloned = (NodeSpecificRadioConfig2) this.clone();
        } catch (Exception exception) {
            Debug.error(exception);
        }

        return cloned;
    }

    /**
     * Removes every row for the node, whatever the ifIndex, so all radios of that node are dropped
     * together. Any driver error is rethrown as NmsException.
     */
    public void deleteFromDb(Connection conn, int nodeIpAddr) throws NmsException {
        try {
            PreparedStatement stmt = conn.prepareStatement("delete from NodeSpecificRadioConfig2 where nodeIpAddr = ?");
            stmt.setInt(1, nodeIpAddr);
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Writes one full row for this radio, regardless of chgStatus, and leaves the mask untouched.
     * A second insert for the same node and ifIndex depends on the table's own constraints.
     */
    public void insertIntoDb(Connection conn, int nodeIpAddr) throws NmsException {
        try {
            PreparedStatement stmt =
                conn.prepareStatement("insert into NodeSpecificRadioConfig2 (nodeIpAddr, ifIndex, radioMacAddr, radioTxPower, "+
                        " radioSerialNum, radioType, antennaDiversity, antType, radioRate, manualOverrideRadioFlag, "+
                        "manualOverrideRadioMode, manualOverrideRadioChan, manualOverrideRadioChanBW, antennaGain, radioState, fragThreshold) "+
                        " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            stmt.setInt(1, nodeIpAddr);
            stmt.setShort(2, ifIndex);
            // Stores the MAC as held, not the upper-cased form the getter returns.
            stmt.setString(3, radioMacAddr);
            // Byte and short fields are bound with setShort. Widening keeps the sign, so -100 is
            // stored as -100.
            stmt.setShort(4, radioTxPower);
            stmt.setString(5, serialNum);
            stmt.setString(6, type);
            stmt.setShort(7, antennaDiversity);
            stmt.setShort(8, antennaType);
            stmt.setShort(9, radioRate);
            stmt.setShort(10, manualOverrideRadioFlag);
            stmt.setShort(11, manualOverrideRadioMode);
            stmt.setShort(12, manualOverrideRadioChan);
            stmt.setShort(13, manualOverrideRadioChanBW);
            stmt.setShort(14, antennaGain);
            stmt.setShort(15, radioState);
            stmt.setShort(16, fragThreshold);
            
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }


    /**
     * Builds an UPDATE whose SET list holds one "column = value," clause per flagged bit. Values
     * are numeric fields concatenated into the text, and only the timestamp is bound. Errors are
     * wrapped in NmsException. The mask is not cleared here.
     */
    public void updateDb(Connection conn, int nodeIpAddr) throws NmsException {
        try {
            // With no bits set, no statement is prepared and the row is left as it is.
            if (chgStatus != 0) {
                StringBuffer queryStr = new StringBuffer("update NodeSpecificRadioConfig2 set");
                if ((chgStatus & 1) != 0)
                    queryStr.append(" antType =  " + antennaType + ",");

                if ((chgStatus & 2) != 0)
                    queryStr.append(" radioTxPower =  " + radioTxPower + ",");

                if ((chgStatus & 4) != 0)
                    queryStr.append(" antennaDiversity =  " + antennaDiversity + ",");

                if ((chgStatus & 8) != 0)
                    queryStr.append(" radioRate =  " + radioRate + ",");

                if ((chgStatus & 0x40) != 0)
                    queryStr.append(" radioState =  " + radioState + ",");

                // The flag column is always written for bit 0x10. With flag 1, mode, channel and
                // bandwidth follow; with any other flag they keep their stored values.
                if ((chgStatus & 0x10) != 0) {
                    queryStr.append(" manualOverrideRadioFlag =  " + manualOverrideRadioFlag + ",");
                    if (manualOverrideRadioFlag == 1) {
                        queryStr.append(" manualOverrideRadioMode =  " + manualOverrideRadioMode + ",");
                        queryStr.append(" manualOverrideRadioChan =  " + manualOverrideRadioChan + ",");
                        queryStr.append(" manualOverrideRadioChanBW =  " + manualOverrideRadioChanBW + ",");
                    }
                }
                if ((chgStatus & 0x20) != 0) {
                    queryStr.append(" antennaGain =  " + antennaGain + ",");
                }
                if ((chgStatus & 0x80) != 0) {
                    queryStr.append(" fragThreshold =  " + fragThreshold + ",");
                }
                // dateTime is always appended last, so the trailing comma from the previous clause
                // becomes valid SQL. For mask 0x03, antType 1 and power 20, the result is "set
                // antType = 1, radioTxPower = 20, dateTime = ? where nodeIpAddr = ... and ifIndex
                // = ...".
                queryStr.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr + " and ifIndex = " + ifIndex);
                PreparedStatement stmt = conn.prepareStatement(queryStr.toString());
                // The modification time is the current local clock in milliseconds.
                stmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
                stmt.executeUpdate();
                stmt.close();
            }

        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Loads the row for the node and radio ifIndex. If no row matches, every field keeps its prior
     * value. chgStatus is not touched either way.
     */
    public void queryDb(Connection conn, int nodeIpAddr, int radioNum) throws NmsException {
        try {
            PreparedStatement stmt =
                 conn.prepareStatement("select ifIndex, radioMacAddr, radioTxPower, "+
                         " radioSerialNum, radioType, antennaDiversity, antType, radioRate, manualOverrideRadioFlag, "+
                         "manualOverrideRadioMode, manualOverrideRadioChan, manualOverrideRadioChanBW, antennaGain, radioState, fragThreshold "+
                         "from NodeSpecificRadioConfig2 where nodeIpAddr = ? and ifIndex = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
                         ResultSet.CONCUR_READ_ONLY);

            stmt.setInt(1, nodeIpAddr);
            stmt.setInt(2, radioNum);

            ResultSet resultSet = stmt.executeQuery();
            // If more than one row matches, each one overwrites the fields, so the last row
            // returned wins.
            while (resultSet.next()) {
                // Columns are read as short and narrowed. A stored 200 becomes the byte -56, and a
                // stored 0 in a null column becomes 0.
                ifIndex = (byte) resultSet.getShort(1);
                radioMacAddr = resultSet.getString(2);
                radioTxPower = (byte) resultSet.getShort(3);
                serialNum = resultSet.getString(4);
                type = resultSet.getString(5);
                antennaDiversity = (byte) resultSet.getShort(6);
                antennaType = (byte) resultSet.getShort(7);
                radioRate = (byte) resultSet.getShort(8);
                manualOverrideRadioFlag = (byte) resultSet.getShort(9);
                manualOverrideRadioMode = (byte) resultSet.getShort(10);
                manualOverrideRadioChan = (short) resultSet.getShort(11);
                manualOverrideRadioChanBW = (short) resultSet.getShort(12);
                antennaGain = (byte) resultSet.getShort(13);
                radioState = (byte) resultSet.getShort(14);
                fragThreshold= (short) resultSet.getShort(15);
           }

            resultSet.close();
            stmt.close();

        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }



    /**
     * Appends TLV entries for this radio to insertList and writes them into createStruct's buffer
     * at its current offset, then advances offset and length. Returns false only when TlvInsert
     * fails. Every other path, including gs values other than 0 and 1, returns true.
     */
    public boolean createTlvs(int nodeIpAddr, ArrayList <InsertTlvStruct> insertList, TlvCreate createStruct,
                Connection conn) throws NmsException {

         byte gs = createStruct.getGs();
        // gs 1: send the changed fields; gs 0: send the header TLV only
        if (gs ==  1) {
            short  tlvIdx ;
            // With no edits pending, nothing is added or written in gs 1 mode.
            if (getChgStatus() != 0) {

                // Entries are addressed from index 0, so they line up only when insertList arrives
                // empty. Entry 0 is the header with value type 0; its length is filled in after
                // all fields are known.
                tlvIdx = 0 ;
                insertList.add(new InsertTlvStruct());
                insertList.get(tlvIdx).setTlvType(2818048);
                insertList.get(tlvIdx).setTlvValueType((byte) 0);
                tlvIdx ++ ;

                // The second entry always carries the ifIndex, so the receiver can tell which
                // radio the following fields belong to.
                insertList.add(new InsertTlvStruct());
                insertList.get(tlvIdx).setTlvType(2818304);
                insertList.get(tlvIdx).setTlvValueType((byte) 3);
                insertList.get(tlvIdx).setBTlvValue(getIfIndex());

                ++tlvIdx;
                // An empty slot is always added ahead of time. Each field block fills the current
                // slot and adds the next one, so the list ends with one unfilled entry, and tlvIdx
                // counts only the filled ones.
                insertList.add(new InsertTlvStruct());
                SetLogManager.info("node specific radio config changed on ifindex "+ifIndex+" "+nodeIpAddr);
                if ((getChgStatus() & 0x1) != 0) {
                    SetLogManager.info("ant type changed on "+nodeIpAddr);
                    insertList.get(tlvIdx).setTlvType(2818816);
                    insertList.get(tlvIdx).setTlvValueType((byte) 3);
                    insertList.get(tlvIdx).setBTlvValue(getAntennaType());
                    tlvIdx++;
                    insertList.add(new InsertTlvStruct());
                }
                if ((getChgStatus() & 0x2) != 0) {
                    SetLogManager.info("tx pow changed on "+nodeIpAddr);
                    insertList.get(tlvIdx).setTlvType(2819072);
                    insertList.get(tlvIdx).setTlvValueType((byte) 3);
                     insertList.get(tlvIdx).setBTlvValue(getRadioTxPower());
                    tlvIdx++;
                    insertList.add(new InsertTlvStruct());
                }
                if ((getChgStatus() & 0x4) != 0) {
                    SetLogManager.info("ant div changed on " + nodeIpAddr);
                    insertList.get(tlvIdx).setTlvType(2819840);
                    insertList.get(tlvIdx).setTlvValueType((byte) 3);
                    insertList.get(tlvIdx).setBTlvValue(getAntennaDiversity());
                    tlvIdx++;
                    insertList.add(new InsertTlvStruct());
                }
                if ((getChgStatus() & 0x08) != 0) {
                    SetLogManager.info("radio rate changed on " + nodeIpAddr);
                    insertList.get(tlvIdx).setTlvType(2820096);
                    insertList.get(tlvIdx).setTlvValueType((byte) 3);
                    insertList.get(tlvIdx).setBTlvValue(getRadioRate());
                    tlvIdx++;
                    insertList.add(new InsertTlvStruct());
                }
                // The flag is sent whenever bit 0x10 is set, even when the flag itself is 0.
                if ((getChgStatus() & 0x10) != 0) {
                    SetLogManager.info("manual override changed on " + nodeIpAddr);
                    insertList.get(tlvIdx).setTlvType(2820352);
                    insertList.get(tlvIdx).setTlvValueType((byte) 3);
                    insertList.get(tlvIdx).setBTlvValue(getManualOverrideRadioFlag());
                    tlvIdx++;
                    insertList.add(new InsertTlvStruct());
                    // With the override on, mode and channel follow the flag, and bandwidth goes
                    // before them when the peer's TLV version allows it.
                    if (getManualOverrideRadioFlag() == 1) {

                        SetLogManager.info("manual override enabled on " + nodeIpAddr);
                        // Peers below TLV version 6 get no bandwidth entry, so the count is one
                        // smaller.
                        if(createStruct.getSc().getOc().getTlvVersion() >= 6) {
                            insertList.get(tlvIdx).setTlvType(2821120);
                            insertList.get(tlvIdx).setTlvValueType((byte) 2);
                            insertList.get(tlvIdx).setSTlvValue(getManualOverrideRadioChanBW());
                            tlvIdx++;
                            insertList.add(new InsertTlvStruct());
                        }
                        insertList.get(tlvIdx).setTlvType(2820608);
                        insertList.get(tlvIdx).setTlvValueType((byte) 3);
                        insertList.get(tlvIdx).setBTlvValue(getManualOverrideRadioMode());
                        tlvIdx++;
                        insertList.add(new InsertTlvStruct());
                        insertList.get(tlvIdx).setTlvType(2820864);
                        insertList.get(tlvIdx).setTlvValueType((byte) 2);
                        insertList.get(tlvIdx).setSTlvValue(getManualOverrideRadioChan());
                        tlvIdx++;
                        insertList.add(new InsertTlvStruct());
                    }

                }
                if ((getChgStatus() & 0x20) != 0) {
                    SetLogManager.info("radio antenna gain changed on " +  nodeIpAddr + "to "+  antennaGain + "dBi");
                    insertList.get(tlvIdx).setTlvType(2821376);
                    insertList.get(tlvIdx).setTlvValueType((byte) 3);
                    insertList.get(tlvIdx).setBTlvValue(getAntennaGain());
                    tlvIdx++;
                    insertList.add(new InsertTlvStruct());

                }

                // Radio state goes only to products whose sub-id is 257 or 258; for others, bit
                // 0x40 is still written to the database by updateDb.
                if((chgStatus & 0x40) != 0  && (createStruct.getSc().getNmc().getProdSubId() > 256 &&
                         createStruct.getSc().getNmc().getProdSubId() < 259 )) {
                    SetLogManager.info("radio rate changed on " + nodeIpAddr);
                    insertList.get(tlvIdx).setTlvType(2822400);
                    insertList.get(tlvIdx).setTlvValueType((byte) 3);
                    insertList.get(tlvIdx).setBTlvValue(getRadioState());
                    tlvIdx++;
                    insertList.add(new InsertTlvStruct());
                }
                // The fragmentation threshold needs all three: bit 0x80, TLV version 6 or above,
                // and model number 2015 or 2016.
                if((chgStatus & 0x80) != 0  && createStruct.getSc().getOc().getTlvVersion() >= 6 &&
                    ( createStruct.getSc().getNmc().getIntModelNo() == 2015 || createStruct.getSc().getNmc().getIntModelNo() == 2016))
             {
                   SetLogManager.info("Frag threshold changed on" + " "+ nodeIpAddr + " to " + getFragThreshold());
                    insertList.get(tlvIdx).setTlvType(2821632);
                    insertList.get(tlvIdx).setTlvValueType((byte) 2);
                    insertList.get(tlvIdx).setSTlvValue(getFragThreshold());
                    tlvIdx++;
                    insertList.add(new InsertTlvStruct());
                }

                // The header length equals the count of filled entries. With only the antenna type
                // changed, that is header, ifIndex and antenna type, so 3.
                insertList.get(0).setTlvLen(tlvIdx);

                // Only the first tlvIdx entries are written, so the trailing unfilled slot is left
                // out. Writing starts at the current offset, within the maximum buffer length.
                TlvInsert insertStruct = new TlvInsert(createStruct.getBb(), createStruct.getOffset(),createStruct.getMaxBufLen(),
                                                        insertList, tlvIdx, createStruct.getFirstTlv());
                if(!insertStruct.startInsert()) {
                    NmsLogManager.getLogger().severe("error inserting tlvs for node radio specific config2 " +   createStruct.getOffset() + " numTlvs "+ tlvIdx);
                    return false;
                }
                // Length follows the new offset, so the next writer appends after these TLVs.
                createStruct.setOffset(insertStruct.getOffsetLength());
                createStruct.setLength(createStruct.getOffset());
                // ORs bit 0x4 into the change mask held by the context's getMm() object, keeping
                // that object's existing bits.
                createStruct.getSc().getMm().setChgStatus(createStruct.getSc().getMm().getChgStatus() | 4);
                // The database is updated only after the buffer write succeeds. chgStatus is kept
                // as it is in this branch.
                if (DbConnectionMgr.isUseDbFlag())
                            updateDb(conn,nodeIpAddr);

            }
        } else if (gs == 0) {
            // In gs 0 mode, only the header TLV is written, and only when the context's
            // getNodeRadioSpecificConfig2 field is true.
            if (createStruct.getSc().getNodeRadioSpecificConfig2) {
                    short tlvIdx = 0 ;
                    insertList.add(new InsertTlvStruct());
                    insertList.get(tlvIdx).setTlvType(2818048);
                    insertList.get(tlvIdx).setTlvValueType((byte) 0);
                    tlvIdx++;
                    insertList.add(new InsertTlvStruct());
                    // The header's length is 1, the header alone.
                    insertList.get(0).setTlvLen(tlvIdx);
                    TlvInsert insertStruct = new TlvInsert(createStruct.getBb(), createStruct.getOffset(),createStruct.getMaxBufLen(),
                            insertList, tlvIdx, createStruct.getFirstTlv());
                    if (!insertStruct.startInsert()) {
                             NmsLogManager.getLogger().severe("error inserting tlvs for node radio specific config2 " + createStruct.getOffset() + " numTlvs " + tlvIdx);
                             return false;
                    }
                    createStruct.setOffset(insertStruct.getOffsetLength());
                    createStruct.setLength(createStruct.getOffset());
                    // Clears every pending edit bit after the header-only write succeeds.
                    setChgStatus(0);
    }
}
        return true;
    }

    /**
     * Walks the parsed sub-TLVs and writes each value into the context's radio array, not into
     * this object. It picks the array slot from the latest ifIndex sub-TLV and then stores that
     * radio's row if the database is in use.
     */
    public void parseTlvs(int nodeIpAddr, ArrayList <ExtractTlvStruct> extractList, TlvParser parseStruct,
                Connection conn) throws NmsException {
        // radio ifIndex the following sub-TLVs apply to, set by the context TLV
        byte radioIndex = 5;
        // Starts at index 1, so entry 0 is never decoded here.
        for (int i = 1; i < parseStruct.getNumTlvs(); i++) {
            switch (extractList.get(i).getTlvType()) {
                case 2818816:
                    // Until an ifIndex sub-TLV arrives, radioIndex is 5, so fields that come
                    // earlier go to the slot for ifIndex 5. Passing true keeps the change mask as
                    // it is.
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setAntennaType(extractList.get(i).getEbb().removeByte(),true);
                    NmsLogManager.getLogger().fine("ant type is " + parseStruct.getSc().getNodeSpecificRadioConfig2()[
                            NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getAntennaType());

                    break;
                // Sets the same field as case 2819072. The one-argument setter sets bit 0x02
                // whenever the parsed value differs.
                case 2753280:
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setRadioTxPower(extractList.get(i).getEbb().removeByte());
                    NmsLogManager.getLogger().fine("tx power is " +  parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getRadioTxPower());
                    break;
                case 2818304:
                    // Switches the target radio for every later sub-TLV in this list.
                    radioIndex = extractList.get(i).getEbb().removeByte();
                    // An ifIndex with no array slot stops parsing at once, so neither the later
                    // sub-TLVs nor the database insert run.
                    if (!isKnownRadioIfIndex(parseStruct, radioIndex)) {
                        NmsLogManager.getLogger().severe("unknown radio ifIndex " + radioIndex + " in NODE_SPECIFIC_RADIO2_CFG_TLV");
                        return;
                    }
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].setIfIndex(radioIndex);
                    NmsLogManager.getLogger().fine("ifIndex is " + parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getIfIndex());
                    break;
                case 2818560:
                    // pad to 12 hex digits and insert colons
                    String macAddrStr = extractList.get(i).getEbb().removeCString();
                    // Example: "1a2b3c" becomes "0000001a2b3c". Colons then go in at 2, 5, 8, 11
                    // and 14, which gives "00:00:00:1a:2b:3c". Input already 12 or more characters
                    // long is not padded.
                    StringBuffer macAddrSb = new StringBuffer(macAddrStr);
                    while(macAddrSb.length() <12 )
                        macAddrSb.insert(0,'0');
                    // Each inserted colon shifts the rest right by one, so the next position is
                    // three further on rather than two.
                    for(int k=0,l=2;k<5;k++,l+=3)
                        macAddrSb.insert(l,':');
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setRadioMacAddr(macAddrSb.toString());
                    NmsLogManager.getLogger().fine("radio mac addr is " + parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getRadioMacAddr());
                    break;
                case 2819328:
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setSerialNum(extractList.get(i).getEbb().removeCString());
                    NmsLogManager.getLogger().fine("radio ser no is " + parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getSerialNum());
                    break;
                case 2819072:
                    // The one-argument setter sets bit 0x02 when the value differs, unlike the
                    // other parsed byte fields.
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setRadioTxPower(extractList.get(i).getEbb().removeByte());
                    NmsLogManager.getLogger().fine("tx power is " +  parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getRadioTxPower());
                    break;
                case 2819584:
                    // Type and serial number have no change bit, so setting them never marks the
                    // object edited.
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setType(extractList.get(i).getEbb().removeCString());
                    NmsLogManager.getLogger().fine("radio type is " + parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getType());
                    break;
                case 2819840:
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setAntennaDiversity(extractList.get(i).getEbb().removeByte(),true);
                    NmsLogManager.getLogger().fine("antDiv is " + parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getAntennaDiversity());
                    break;
                case 2820096:
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setRadioRate(extractList.get(i).getEbb().removeByte(),true);
                    NmsLogManager.getLogger().info("radioRate is " + parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getRadioRate());
                    break;
                case 2820352:
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setManualOverrideRadioFlag(extractList.get(i).getEbb().removeByte(),true);
                    NmsLogManager.getLogger().info("manual override flag is " + parseStruct.getSc().
                            getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getManualOverrideRadioFlag());
                    break;
                case 2820608:
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setManualOverrideRadioMode(extractList.get(i).getEbb().removeByte(),true);
                    NmsLogManager.getLogger().info("manual override mode is " + parseStruct.getSc().
                            getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getManualOverrideRadioMode());
                    break;
                case 2820864:
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setManualOverrideRadioChan(extractList.get(i).getEbb().removeShort(),true);
                    NmsLogManager.getLogger().info("manual override chan is " + parseStruct.getSc().
                            getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getManualOverrideRadioChan());
                    break;
                case 2821120:
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setManualOverrideRadioChanBW(extractList.get(i).getEbb().removeShort(),true);
                    NmsLogManager.getLogger().info("manual override chanbw is " + parseStruct.getSc().
                            getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getManualOverrideRadioChanBW());
                    break;
                case 2821376:
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setAntennaGain(extractList.get(i).getEbb().removeByte(),true);
                    NmsLogManager.getLogger().fine("antennaGain is " + parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getAntennaGain());
                    break;
                case 2821632:
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setFragThreshold(extractList.get(i).getEbb().removeShort(),true);
                    NmsLogManager.getLogger().fine("fragThreshold is " + parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getFragThreshold());
                    break;
                case 2822400:
                    parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].
                            setRadioState(extractList.get(i).getEbb().removeByte(),true);
                    NmsLogManager.getLogger().info("radioState is " + parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].getRadioState());
                    break;
                // An unknown sub-type is only logged; its value is not consumed, and the loop goes
                // on to the next entry.
                default:
                    NmsLogManager.getLogger().severe("unknown sub-type in NODE_SPECIFIC_RADIO2_CFG_TLV");
            }
        }
        // Only the slot of the last radioIndex seen is inserted. With several ifIndex sub-TLVs in
        // one list, earlier radios are updated in memory but not stored here.
        if (DbConnectionMgr.isUseDbFlag())
            parseStruct.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIndex)].insertIntoDb(conn, nodeIpAddr);

    }

    /**
     * True when the ifIndex maps to a radio number inside the array bounds. A negative result, or
     * one equal to or above the array length, gives false.
     */
    private static boolean isKnownRadioIfIndex(TlvParser parseStruct, byte radioIfIndex) {
        int radioNum = NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex);
        return radioNum >= 0 && radioNum < parseStruct.getSc().getNodeSpecificRadioConfig2().length;
    }

}
