/*
 * Holds a node's Ethernet port settings as a fixed array of four per-port parameter objects and
 * converts them to and from TLV lists. createTlvs appends a header and the identity TLVs, adds a
 * version TLV for TLV versions above 1, and adds seven TLVs per port when gs is 1, then writes
 * everything into the request buffer and advances the request offset. parseTlvs reads per-port TLV
 * groups, each led by a port-index TLV that picks the array slot for the values that follow, and
 * stores them as initial values so no change flags are raised. Per-port setters record bit 4 in
 * their own status and push 4 into the outer chgStatus; a successful createTlvs clears the outer
 * status. All four database methods throw UnsupportedOperationException.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.common.manuf.FtManufSerialMACGenerator;
import com.renrator.common.util.FtSerialNumber;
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

public class FmcNodePortConfig implements Cloneable, Serializable, CisTlvConstants, CisTlvCreateParseOptions,
        DbOperations, FtLimitConstants {

    /**
     * nodeIp and nodeType start at -1 until the constructors or setters assign them.
     */
    private int nodeIp = -1;
    private String serialNumber;
    private int nodeType = -1;
    /**
     * Created with 4 slots; parseTlvs indexes it by port number minus 1, and createTlvs walks its
     * full length.
     */
    private FmcNodePortConfigParams nodePortConfigs[];
    /**
     * Outer change flags: the setters here OR in 4, and every per-port setChangeStatus call sets
     * it to 4.
     */
    private int chgStatus;

    /**
     * Private, so it runs only through the constructor chain, which reaches it before serialNumber
     * is assigned.
     */
    private FmcNodePortConfig() {
        getMaxEthernetPorts(serialNumber);
        setNodePortConfigs(new FmcNodePortConfigParams[4]);
        for (int idx = 0; idx < 4; idx++) {
            getNodePortConfigs()[idx] = new FmcNodePortConfigParams();
            // Port numbers 1 to 4 are set as initial values, so construction leaves every change
            // flag at 0.
            getNodePortConfigs()[idx].setPortIndex(idx + 1, true);
        }

    }

    private FmcNodePortConfig(String serNum) {
        this();
        this.serialNumber = serNum;
    }

    /**
     * Chains through the boolean constructor: default ports first, then the serial, then nodeIp
     * derived from it, then nodeType.
     */
    public FmcNodePortConfig(String serNum, int nodeType) {
        this(serNum, false);
        this.nodeType = nodeType;
    }

    public FmcNodePortConfig(String serNum, boolean serialNumberFull) {
        this(serNum);
        this.nodeIp = RenratorUtil.convertFullSerialToNodeIp(serNum);
    }

    public FmcNodePortConfigParams[] getNodePortConfigs() {
        return nodePortConfigs;
    }

    public void setNodePortConfigs(FmcNodePortConfigParams[] nodePortConfigs) {
        this.nodePortConfigs = nodePortConfigs;
    }

    public int getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(int nodeIp) {
        setNodeIp(nodeIp, false);
    }

    /**
     * Assigns only on a real change and ORs 4 into chgStatus unless isInitValue is true; the
     * serial-number and node-type setters follow the same rule.
     */
    public void setNodeIp(int nodeIp, boolean isInitValue) {
        if (this.nodeIp != nodeIp) {
            this.nodeIp = nodeIp;
            if (!isInitValue) {
                chgStatus |= 4;
            }
        }
    }

    /**
     * Returns true after a successful write and false if CisTlvInsert fails; any exception is
     * rethrown as CisException carrying only its message. The numTlvs and dbConn arguments are not
     * read.
     */
    public boolean createTlvs(int numTlvs, ArrayList<InsertTlvStruct> nodeTlvInsArray, CisTlvCreate tlvParams, Connection dbConn) throws CisException {
        byte gs = tlvParams.getGs();
        try {
            // Each step fills the struct at this index, increments the index and appends a fresh
            // struct, leaving one spare unfilled entry at the end of the list.
            short tlvStructOffset = 0;

            nodeTlvInsArray.add(new InsertTlvStruct());
            nodeTlvInsArray.get(tlvStructOffset).setTlvType(3997696);
            nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 0);
            tlvStructOffset++;

            nodeTlvInsArray.add(new InsertTlvStruct());
            nodeTlvInsArray.get(tlvStructOffset).setTlvType(3997952);
            nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 4);
            nodeTlvInsArray.get(tlvStructOffset).setTlvLen((short) getSerialNumber().length());
            nodeTlvInsArray.get(tlvStructOffset).setStrTlvValue(getSerialNumber());
            tlvStructOffset++;

            nodeTlvInsArray.add(new InsertTlvStruct());
            nodeTlvInsArray.get(tlvStructOffset).setTlvType(3998208);
            nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 1);
            nodeTlvInsArray.get(tlvStructOffset).setITlvValue(getNodeType());
            tlvStructOffset++;

            nodeTlvInsArray.add(new InsertTlvStruct());

            // Unlike the MAC filter config, the version TLV here carries 1 and is added whenever
            // the TLV version exceeds 1, whatever gs holds.
            if (tlvParams.getCSc().getCisMiscConfig().getTlvVersion() > 1) {
                nodeTlvInsArray.get(tlvStructOffset).setTlvType(4002304);
                nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 1);
                nodeTlvInsArray.get(tlvStructOffset).setITlvValue(1);
                tlvStructOffset++;
                nodeTlvInsArray.add(new InsertTlvStruct());

            }
            // Without gs == 1 only 3 or 4 structs are sent. Each port adds 7 TLVs, so gs 1,
            // version 2 and four ports give 3 + 1 + 4*7 = 32.
            if (gs == 1) {
                for (int idx = 0; idx < getNodePortConfigs().length; idx++) {
                    FmcNodePortConfigParams np = getNodePortConfigs()[idx];
                    nodeTlvInsArray.get(tlvStructOffset).setTlvType(3999232);
                    nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 1);
                    // Sends the stored portIndex, which starts at idx + 1 unless it was set or parsed.
                    nodeTlvInsArray.get(tlvStructOffset).setITlvValue(np.getPortIndex());
                    tlvStructOffset++;
                    nodeTlvInsArray.add(new InsertTlvStruct());


                    // The three flag TLVs use setBTlvValue with value type 3, while the numeric
                    // ones use setITlvValue with value type 1.
                    nodeTlvInsArray.get(tlvStructOffset).setTlvType(3999488);
                    nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 3);
                    nodeTlvInsArray.get(tlvStructOffset).setBTlvValue(np.getPortEnable());
                    tlvStructOffset++;
                    nodeTlvInsArray.add(new InsertTlvStruct());

                    nodeTlvInsArray.get(tlvStructOffset).setTlvType(4000512);
                    nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 3);
                    nodeTlvInsArray.get(tlvStructOffset).setBTlvValue(np.getPortAutoNegEnable());
                    tlvStructOffset++;
                    nodeTlvInsArray.add(new InsertTlvStruct());

                    nodeTlvInsArray.get(tlvStructOffset).setTlvType(4000768);
                    nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 3);
                    nodeTlvInsArray.get(tlvStructOffset).setBTlvValue(np.getJumboFrameEnable());
                    tlvStructOffset++;
                    nodeTlvInsArray.add(new InsertTlvStruct());

                    nodeTlvInsArray.get(tlvStructOffset).setTlvType(3999744);
                    nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 1);
                    nodeTlvInsArray.get(tlvStructOffset).setITlvValue(np.getPortSpeed());
                    tlvStructOffset++;
                    nodeTlvInsArray.add(new InsertTlvStruct());

                    nodeTlvInsArray.get(tlvStructOffset).setTlvType(4000000);
                    nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 1);
                    nodeTlvInsArray.get(tlvStructOffset).setITlvValue(np.getPortDuplex());
                    tlvStructOffset++;
                    nodeTlvInsArray.add(new InsertTlvStruct());

                    nodeTlvInsArray.get(tlvStructOffset).setTlvType(4000256);
                    nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 1);
                    nodeTlvInsArray.get(tlvStructOffset).setITlvValue(np.getPortPriority());
                    tlvStructOffset++;
                    nodeTlvInsArray.add(new InsertTlvStruct());
                }

            }

            // The header length records the struct count, including the header itself.
            nodeTlvInsArray.get(0).setTlvLen(tlvStructOffset);
            CisTlvInsert nodeTlvsInsert = new CisTlvInsert(tlvParams.getBb(), tlvParams.getOffset(), tlvParams.getMaxBufLen(), nodeTlvInsArray, tlvStructOffset, tlvParams.getFirstTlv());

            if (!nodeTlvsInsert.startInsert()) {
                CisLogManager.severe("error inserting tlvs for mobility config " + tlvParams.getOffset() + " numTlvs " + tlvStructOffset);
                return false;
            }

            // Moves the request offset past these TLVs and sets the request length to match, so
            // later writers append after them.
            tlvParams.setOffset(nodeTlvsInsert.getOffsetLength());
            tlvParams.setLength(tlvParams.getOffset());
            // Clears only the outer status; each port's own chgStatus keeps whatever it held.
            setChgStatus(0);

        } catch (Exception ex) {
            throw new CisException(ex.getMessage());
        }
        return true;
    }

    /**
     * Skips the first parsed TLV and loops to tlvParser.getNumTlvs(); values are stored with
     * isInitValue true, so parsing raises no change flags. Unknown types are logged, and any
     * exception is wrapped in CisException.
     */
    public void parseTlvs(int numTlvs, ArrayList<ExtractTlvStruct> tlvArray, CisTlvParser tlvParser, Connection dbConn) throws CisException {
        try {
            // Holds the port chosen by the latest index TLV; every attribute TLV is applied to it,
            // so an index TLV must precede its port's values.
            FmcNodePortConfigParams portConfig = null;
            for (int idx = 1; idx < tlvParser.getNumTlvs(); idx++) {
                switch (tlvArray.get(idx).getTlvType()) {
                    case 3999232:
                        int portIdx = tlvArray.get(idx).getEbb().removeInt();
                        // Port numbers on the wire are 1-based; a number outside 1 to 4 overruns
                        // the array and surfaces as CisException. Example: index 3 selects slot 2.
                        portConfig = getNodePortConfigs()[portIdx - 1];
                        portConfig.setPortIndex(portIdx, true);
                        break;
                    case 3999488:
                        portConfig.setPortEnable(tlvArray.get(idx).getEbb().removeByte(), true);
                        break;
                    case 3999744:
                        portConfig.setPortSpeed(tlvArray.get(idx).getEbb().removeInt(), true);
                        break;
                    case 4000000:
                        portConfig.setPortDuplex(tlvArray.get(idx).getEbb().removeInt(), true);
                        break;
                    case 4000256:
                        portConfig.setPortPriority(tlvArray.get(idx).getEbb().removeInt(), true);
                        break;
                    case 4000512:
                        portConfig.setPortAutoNegEnable(tlvArray.get(idx).getEbb().removeByte(), true);
                        break;

                    case 4000768:
                        portConfig.setJumboFrameEnable(tlvArray.get(idx).getEbb().removeByte(), true);
                        break;
                    default:
                        CisLogManager.severe("unknown tlv type " + tlvArray.get(idx).getTlvType());
                }
            }

        } catch (Exception ex) {
            throw new CisException(ex.getMessage());
        }
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        setSerialNumber(serialNumber, false);
    }

    public void setSerialNumber(String serialNumber, boolean isInitValue) {
        // Calls equals on the stored serial, which the constructors take from serNum, so a null
        // serNum makes this throw.
        if (!this.serialNumber.equals(serialNumber)) {
            this.serialNumber = serialNumber;
            if (!isInitValue) {
                chgStatus |= 4;
            }
        }
    }

    public void deleteFromDb(Connection dbConn, int skipIfDbError) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void insertIntoDb(Connection dbConn, int skipIfDbError) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void updateDb(Connection dbConn, int skipIfDbError) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void queryDb(Connection dbConn, int skipIfDbError, int restType) throws NmsException {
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

    public void setNodeType(int nodeType, boolean isInitValue) {
        if (this.nodeType != nodeType) {
            this.nodeType = nodeType;
            if (!isInitValue) {
                chgStatus |= 4;
            }
        }
    }

    /**
     * Returns 4 when no product can be read from the serial (null model) or when the model matches
     * none of the listed constants; the second constant pair gives 3 and the third pair gives 1.
     * Example: a serial whose product equals either constant of the second pair yields 3.
     */
    public static final int getMaxEthernetPorts(String serNo) {
        int nMaxEthernet = 4; // default, as for the Leo indoor models with 4 eth ports
        String model = FtSerialNumber.getProductFromSerialNumber(serNo);

        if (model != null) {
            if (model.equals(FtManufSerialMACGenerator.LeoIndoor)
                    || model.equals(FtManufSerialMACGenerator.Leo900Indoor)) {
                nMaxEthernet = 4;
            } else if (model.equals(FtManufSerialMACGenerator.LeoOutdoor)
                    || model.equals(FtManufSerialMACGenerator.Leo900Outdoor)) {
                nMaxEthernet = 3;
            } else if (model.equals(FtManufSerialMACGenerator.LeoAceIndoor)
                    || model.equals(FtManufSerialMACGenerator.LeoAceOutdoor)) {
                nMaxEthernet = 1;
            }
        }
        return nMaxEthernet;
    }

    /**
     * Inner, non-static class, so each instance is tied to the FmcNodePortConfig that created it
     * and reports its changes there. Defaults are portEnable 1, portSpeed 2, portDuplex 1,
     * portPriority 3, portAutoNegEnable 1 and jumboFrameEnable 0.
     */
    public class FmcNodePortConfigParams implements Cloneable, Serializable {

        private int portIndex;
        private byte portEnable = 1;
        private int portSpeed = 2;
        private int portDuplex = 1;
        private int portPriority = 3;
        private byte portAutoNegEnable = 1;
        private byte jumboFrameEnable = 0;
        /**
         * Per-port change flags; the setters only OR in 4.
         */
        private int chgStatus;

        public byte getPortEnable() {
            return portEnable;
        }

        public void setPortEnable(byte portEnable) {
            setPortEnable(portEnable, false);
        }

        /**
         * Setter pattern for every port field: it assigns only when the value differs and, unless
         * isInitValue is true, ORs 4 into this port's flags through setChangeStatus, which also
         * marks the outer config.
         */
        public void setPortEnable(byte portEnable, boolean isInitValue) {
            if (this.portEnable != portEnable) {
                this.portEnable = portEnable;
                if (!isInitValue) {
                    setChangeStatus(getChangeStatus() | 4);
                }
            }
        }

        public int getPortSpeed() {
            return portSpeed;
        }

        public void setPortSpeed(int portSpeed) {
            setPortSpeed(portSpeed, false);
        }

        public void setPortSpeed(int portSpeed, boolean isInitValue) {
            if (this.portSpeed != portSpeed) {
                this.portSpeed = portSpeed;
                if (!isInitValue) {
                    setChangeStatus(getChangeStatus() | 4);
                }
            }
        }

        public int getPortDuplex() {
            return portDuplex;
        }

        public void setPortDuplex(int portDuplex) {
            setPortDuplex(portDuplex, false);
        }

        public void setPortDuplex(int portDuplex, boolean isInitValue) {
            if (this.portDuplex != portDuplex) {
                this.portDuplex = portDuplex;
                if (!isInitValue) {
                    setChangeStatus(getChangeStatus() | 4);
                }
            }
        }

        public int getPortPriority() {
            return portPriority;
        }

        public void setPortPriority(int portPriority) {
            setPortPriority(portPriority, false);
        }

        public void setPortPriority(int portPriority, boolean isInitValue) {
            if (this.portPriority != portPriority) {
                this.portPriority = portPriority;
                if (!isInitValue) {
                    setChangeStatus(getChangeStatus() | 4);
                }
            }
        }

        public byte getPortAutoNegEnable() {
            return portAutoNegEnable;
        }

        public void setPortAutoNegEnable(byte portAutoNegEnable) {
            setPortAutoNegEnable(portAutoNegEnable, false);
        }

        public void setPortAutoNegEnable(byte portAutoNegEnable, boolean isInitValue) {
            if (this.portAutoNegEnable != portAutoNegEnable) {
                this.portAutoNegEnable = portAutoNegEnable;
                if (!isInitValue) {
                    setChangeStatus(getChangeStatus() | 4);
                }
            }
        }

        public byte getJumboFrameEnable() {
            return jumboFrameEnable;
        }

        public void setJumboFrameEnable(byte jumboFrameEnable) {
            setJumboFrameEnable(jumboFrameEnable, false);
        }

        public void setJumboFrameEnable(byte jumboFrameEnable, boolean isInitValue) {
            if (this.jumboFrameEnable != jumboFrameEnable) {
                this.jumboFrameEnable = jumboFrameEnable;
                if (!isInitValue) {
                    setChangeStatus(getChangeStatus() | 4);
                }
            }
        }

        public int getPortIndex() {
            return portIndex;
        }

        public void setPortIndex(int portIndex) {
            setPortIndex(portIndex, false);
        }

        /**
         * parseTlvs calls this with true, so re-reading a port number raises no flags.
         */
        public void setPortIndex(int portIndex, boolean isInitValue) {
            if (this.portIndex != portIndex) {
                this.portIndex = portIndex;
                if (!isInitValue) {
                    setChangeStatus(getChangeStatus() | 4);
                }
            }
        }

        public int getChangeStatus() {
            return chgStatus;
        }

        /**
         * Stores the given flags and sets the outer config's status to exactly 4, replacing any
         * other bits it held; passing 0 here still sets the outer status to 4.
         */
        public void setChangeStatus(int chgStatus) {
            this.chgStatus = chgStatus;
            FmcNodePortConfig.this.setChgStatus(4);
        }
    }
}
