/*
 * Holds one node's linear mobility settings (path index, node count and index, two radio MACs, a
 * state byte and attach/detach RSSI thresholds) and moves them between memory, TLV buffers and the
 * database. Each one-argument setter records a changed field as a bit in chgStatus, while the
 * setters taking true leave it alone, so values read back through parseTlvs are not reported as
 * changes. createTlvs reads chgStatus to decide what to send: with gs 1 it writes every field,
 * with gs 0 it writes one value-less TLV per changed bit. Only a gs 0 insert clears chgStatus.
 * parseTlvs decodes the same TLV type numbers that createTlvs writes and then stores the result
 * when the database flag is on.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.CommonNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.CommonNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.CommonNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.CommonNodeUpdateOperations;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * Every field is a primitive, so the shallow copy made by getClone shares no state with the
 * original.
 */
public class LinearMobilityConfig implements TlvConstants, Serializable, Cloneable, TlvCreateParseOperations, DbOperations {
    private int pathIndex;
    private int nodeCount;
    private int nodeIndex;
    private long radio1MacAddress;
    private long radio2MacAddress;
    private byte lmState;
    private int rssiAttachThreshold;
    private int rssiDetachThreshold;
    /**
     * Change bits set by the setters: 1 path index, 2 state, 4 node index, 8 node count, 0x10
     * radio 1 MAC, 0x20 radio 2 MAC, 0x40 either RSSI threshold.
     */
    private int chgStatus;

    public LinearMobilityConfig() {
        // The fields already hold zero, so these setters find no difference and leave chgStatus at
        // 0.
        this.setLmState((byte) 0);
        this.setPathIndex(0);
        this.setNodeCount(0);
        this.setNodeIndex(0);
        this.setRadio1MacAddress(0);
        this.setRadio2MacAddress(0);
        this.setRssiAttachThreshold(0);

        try {
            // Sets the "transient" attribute on the chgStatus bean property descriptor, the
            // java.beans marker that persistence encoders check. Introspection failure is only
            // printed and does not stop construction.
            PropertyDescriptor[] p = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();
            for (int i = 0; i < p.length; i++) {
                PropertyDescriptor pd = p[i];
                if (pd.getName().equals("chgStatus")) {
                    pd.setValue("transient", Boolean.TRUE);
                }
            }
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
    }

    public void disableState() {
        this.setLmState((byte) 0);
        this.setPathIndex(0);
        this.setNodeCount(0);
        this.setNodeIndex(0);
        this.setRadio1MacAddress(0);
        this.setRadio2MacAddress(0);
        this.setRssiAttachThreshold(0);
        this.setRssiDetachThreshold(0);
        // 0x5f covers every change bit except 0x20, so the radio 2 bit is set only when
        // setRadio2MacAddress above actually changed a non-zero value.
        chgStatus |= 0x5f;
    }

    public int getPathIndex() {
        return pathIndex;
    }

    public void setPathIndex(int index) {
        this.setPathIndex(index, false);
    }

    /**
     * Passing true stores the value without marking it changed; parseTlvs uses this for values
     * received in TLVs. An equal value is a no-op in both cases.
     */
    public void setPathIndex(int index, boolean b) {
        if (pathIndex != index) {
            pathIndex = index;
            if (!b)
                chgStatus |= 1;
        }
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public void setNodeCount(int count) {
        this.setNodeCount(count, false);
    }

    public void setNodeCount(int count, boolean b) {
        if (nodeCount != count) {
            nodeCount = count;
            if (!b)
                chgStatus |= 8;
        }
    }

    public int getNodeIndex() {
        return nodeIndex;
    }

    public void setNodeIndex(int index) {
        this.setNodeIndex(index, false);
    }

    public void setNodeIndex(int index, boolean b) {
        if (nodeIndex != index) {
            nodeIndex = index;
            if (!b)
                chgStatus |= 4;
        }
    }

    public byte getLmState() {
        return lmState;
    }

    public void setLmState(byte state) {
        this.setLmState(state, false);
    }

    public void setLmState(byte state, boolean b) {
        if (lmState != state) {
            lmState = state;
            if (!b)
                chgStatus |= 2;
        }
    }

    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * Replaces the whole bit set; createTlvs uses this with 0 to mark everything as sent.
     */
    public void setChgStatus(int status) {
        chgStatus = status;
    }

    /**
     * Copies every field except nodeIndex, which comes from index instead. It then forces bits
     * 0x1f (path, state, node index, node count, radio 1), while radio 2 and the thresholds are
     * flagged only if their setters saw a different value.
     */
    public void copyFrom(int index, LinearMobilityConfig lmc) {
        this.setPathIndex(lmc.getPathIndex());
        this.setLmState(lmc.getLmState());
        this.setNodeCount(lmc.getNodeCount());
        this.setRadio1MacAddress(lmc.getRadio1MacAddress());
        this.setRadio2MacAddress(lmc.getRadio2MacAddress());
        this.setRssiAttachThreshold(lmc.getRssiAttachThreshold());
        this.setRssiDetachThreshold(lmc.getRssiDetachThreshold());
        this.setNodeIndex(index);
        chgStatus |= 0x1f;
    }

    /**
     * Returns null instead of throwing if clone fails. The copy keeps the current chgStatus.
     */
    public LinearMobilityConfig getClone() {
        LinearMobilityConfig lmc = null;
        try {
            lmc = (LinearMobilityConfig) this.clone();
        } catch (Exception e) {
            lmc = null;
        }
        return lmc;
    }

    /**
     * Creates the linear mobility config TLVs.
     */
    public boolean createTlvs(int index, ArrayList<InsertTlvStruct> tlvs, TlvCreate tlvCreate, Connection connection) throws NmsException {

        // Returns true without touching tlvs when nothing is flagged as changed.
        boolean rv = true;
        // numTlvs is both the count passed to TlvInsert and the index into tlvs, so tlvs must be
        // empty on entry or these get calls would overwrite existing entries.
        short numTlvs = 0;

        byte gs = tlvCreate.getGs();

        if (getChgStatus() != 0) {
            // Entry 0 is the header TLV; its length is filled in with the final count once all
            // entries are known.
            tlvs.add(new InsertTlvStruct());
            tlvs.get(numTlvs).setTlvType(5242880);
            tlvs.get(numTlvs++).setTlvValueType((byte) 0);

            // Each step appends a blank entry before filling the one at numTlvs, so the list
            // always ends with one unused entry that numTlvs excludes.
            tlvs.add(new InsertTlvStruct());
            // gs 1 sends the full configuration, gs 0 sends deletes for the changed fields
            if (gs == 1) {
                tlvs.get(numTlvs).setTlvType(5243136);
                tlvs.get(numTlvs).setTlvValueType((byte) 1);
                // Value type 1 is paired with an int value, 5 with a long and 3 with a byte; type
                // 0 carries none.
                tlvs.get(numTlvs++).setITlvValue(getPathIndex());

                tlvs.add(new InsertTlvStruct());
                tlvs.get(numTlvs).setTlvType(5243904);
                tlvs.get(numTlvs).setTlvValueType((byte) 1);
                tlvs.get(numTlvs++).setITlvValue(getNodeCount());

                tlvs.add(new InsertTlvStruct());
                tlvs.get(numTlvs).setTlvType(5243648);
                tlvs.get(numTlvs).setTlvValueType((byte) 1);
                tlvs.get(numTlvs++).setITlvValue(getNodeIndex());

                tlvs.add(new InsertTlvStruct());
                tlvs.get(numTlvs).setTlvType(5244160);
                tlvs.get(numTlvs).setTlvValueType((byte) 5);
                tlvs.get(numTlvs++).setLTlvValue(getRadio1MacAddress());

                tlvs.add(new InsertTlvStruct());
                tlvs.get(numTlvs).setTlvType(5244416);
                tlvs.get(numTlvs).setTlvValueType((byte) 5);
                tlvs.get(numTlvs++).setLTlvValue(getRadio2MacAddress());

                tlvs.add(new InsertTlvStruct());
                // Only the threshold that matches the state is sent: attach for state 2, detach
                // for state 1, neither for any other state. For example, state 0 gives 7 entries
                // counting the header, and state 2 gives 8.
                if (getLmState() == 2) {
                    tlvs.get(numTlvs).setTlvType(5244672);
                    tlvs.get(numTlvs).setTlvValueType((byte) 1);
                    tlvs.get(numTlvs++).setITlvValue(getRssiAttachThreshold());
                    tlvs.add(new InsertTlvStruct());

                } else if (getLmState() == 1) {
                    tlvs.get(numTlvs).setTlvType(5244928);
                    tlvs.get(numTlvs).setTlvValueType((byte) 1);
                    tlvs.get(numTlvs++).setITlvValue(getRssiDetachThreshold());
                    tlvs.add(new InsertTlvStruct());

                }

                tlvs.get(numTlvs).setTlvType(5243392);
                tlvs.get(numTlvs).setTlvValueType((byte) 3);
                tlvs.get(numTlvs).setBTlvValue(getLmState());
                numTlvs++;
                tlvs.add(new InsertTlvStruct());
            }
            if (gs == 0) {
                // Each flagged bit emits that field's type with no value, in the order path, node
                // count, node index, radio 1, radio 2, thresholds, state. For example, chgStatus
                // 0x41 yields header, path, attach and detach, so numTlvs is 4.
                if ((getChgStatus() & 1) != 0) {
                    tlvs.get(numTlvs).setTlvType(5243136);
                    tlvs.get(numTlvs++).setTlvValueType((byte) 0);
                    tlvs.add(new InsertTlvStruct());
                }

                if ((getChgStatus() & 8) != 0) {
                    tlvs.get(numTlvs).setTlvType(5243904);
                    tlvs.get(numTlvs++).setTlvValueType((byte) 0);
                    tlvs.add(new InsertTlvStruct());
                }

                if ((getChgStatus() & 4) != 0) {
                    tlvs.get(numTlvs).setTlvType(5243648);
                    tlvs.get(numTlvs++).setTlvValueType((byte) 0);
                    tlvs.add(new InsertTlvStruct());
                }

                if ((getChgStatus() & 0x10) != 0) {
                    tlvs.get(numTlvs).setTlvType(5244160);
                    tlvs.get(numTlvs++).setTlvValueType((byte) 0);
                    tlvs.add(new InsertTlvStruct());
                }

                if ((getChgStatus() & 0x20) != 0) {
                    tlvs.get(numTlvs).setTlvType(5244416);
                    tlvs.get(numTlvs++).setTlvValueType((byte) 0);
                    tlvs.add(new InsertTlvStruct());
                }

                // Both thresholds share bit 0x40, so a change to either one emits both types.
                if ((getChgStatus() & 0x40) != 0) {
                    tlvs.get(numTlvs).setTlvType(5244672);
                    tlvs.get(numTlvs++).setTlvValueType((byte) 0);
                    tlvs.add(new InsertTlvStruct());
                    tlvs.get(numTlvs).setTlvType(5244928);
                    tlvs.get(numTlvs++).setTlvValueType((byte) 0);
                    tlvs.add(new InsertTlvStruct());

                }

                if ((getChgStatus() & 2) != 0) {
                    tlvs.get(numTlvs).setTlvType(5243392);
                    tlvs.get(numTlvs++).setTlvValueType((byte) 0);
                    tlvs.add(new InsertTlvStruct());
                }
            }

            // The header length counts the header itself. If gs is neither 0 nor 1, only the
            // header is written and numTlvs stays 1.
            tlvs.get(0).setTlvLen(numTlvs);

            TlvInsert tlvi = new TlvInsert(
                    tlvCreate.getBb(),
                    tlvCreate.getOffset(),
                    tlvCreate.getMaxBufLen(),
                    tlvs,
                    numTlvs,
                    tlvCreate.getFirstTlv()
            );

            rv = tlvi.startInsert();
            if (rv) {
                // Advances the shared offset past what TlvInsert wrote, so a later writer on the
                // same tlvCreate appends after it. The length is set to that same offset.
                tlvCreate.setOffset(tlvi.getOffsetLength());
                tlvCreate.setLength(tlvCreate.getOffset());
                if (gs == 0) {
                    // Clearing happens only after a successful gs 0 insert. After gs 1 or a failed
                    // insert, chgStatus is kept as it was.
                    this.setChgStatus(0);
                } else if (gs == 1) {
                    // ORs bit 4 into the chgStatus of the object returned by getSc().getMm().
                    tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 4);

                    if (DbConnectionMgr.isUseDbFlag()) {
                        updateDb(connection, index);
                    }
                }
            } else {
                NmsLogManager.getLogger().severe("error inserting tlvs for linear group config " + tlvCreate.getOffset() +
                        " numTlvs " + numTlvs);
            }

        }
        return rv;
    }

    public void parseTlvs(int index, ArrayList<ExtractTlvStruct> tlvs, TlvParser tlvParser,
                          Connection connection) throws NmsException {
        // Entry 0 is skipped, matching the header entry that createTlvs places first.
        int pos = 1;    //This position is used for indexed access to the arraylist of ExtractTlvStruct
        try {
        for (int i = pos; i < tlvParser.getNumTlvs(); i++) {
            switch (tlvs.get(i).getTlvType()) {
                case 5243136:
                    // Parsed values go through the setters with true, so they update the fields
                    // without marking anything changed.
                    setPathIndex(tlvs.get(i).getEbb().removeInt(), true);
                    NmsLogManager.getLogger().fine("Linear Path Index is " + getPathIndex());
                    break;
                case 5243392:
                    setLmState(tlvs.get(i).getEbb().removeByte(), true);
                    NmsLogManager.getLogger().fine("Linear Mobility State is " + getLmState());
                    break;
                case 5243648:
                    setNodeIndex(tlvs.get(i).getEbb().removeInt(), true);
                    NmsLogManager.getLogger().fine("Linear Node Index is " + getNodeIndex());
                    break;
                case 5243904:
                    setNodeCount(tlvs.get(i).getEbb().removeInt(), true);
                    NmsLogManager.getLogger().fine("Linear Node Count is " + getNodeCount());
                    break;
                case 5244160:
                    setRadio1MacAddress(tlvs.get(i).getEbb().removeLong(), true);
                    NmsLogManager.getLogger().fine("Linear RadioMac Address 1 is " +
                            RenratorMacAddress.getStrMacAddress(this.getRadio1MacAddress()));
                    break;
                case 5244416:
                    setRadio2MacAddress(tlvs.get(i).getEbb().removeLong(), true);
                    NmsLogManager.getLogger().fine("Linear RadioMac Address 2 is " +
                            RenratorMacAddress.getStrMacAddress(this.getRadio2MacAddress()));

                    break;
                case 5244672:
                    setRssiAttachThreshold(tlvs.get(i).getEbb().removeInt(), true);
                    NmsLogManager.getLogger().fine("Linear Rssi Attachment Threshold is " +
                            this.getRssiAttachThreshold());
                    break;
                case 5244928:
                    setRssiDetachThreshold(tlvs.get(i).getEbb().removeInt(), true);
                    NmsLogManager.getLogger().fine("Linear Rssi Detachment Threshold is " +
                            this.getRssiDetachThreshold());
                    break;
                // An unknown type is logged and skipped, and the loop goes on with the next entry.
                default:
                    NmsLogManager.getLogger().severe("unknown sub-type " + tlvs.get(i).getTlvType() +
                            " in gwContorller config tlv");

            }
        }

            // The database insert runs only after every entry has been applied. Any exception from
            // parsing or from the insert is logged and rethrown as an NmsException carrying the
            // same message.
            if(DbConnectionMgr.isUseDbFlag()) {
                insertIntoDb(connection, index);
            }
        } catch (Exception e) {
            NmsLogManager.getLogger().severe(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Checks run only when some change bit is set; an unchanged config always passes. The first
     * failing check returns status false with its message.
     */
    public NmsResult validateLinearMobilityConfig() {
        final int MAX_NODE_COUNT = 64;
        NmsResult nr = new NmsResult();
        nr.setReturnStatus(false);

        if (getChgStatus() != 0) {
            if (!(getLmState() == 2 ||
                    getLmState() == 1 ||
                    getLmState() == 0)) {
                nr.setReturnMessage("Invalid Linear Mobility State configuration");
                return nr;
            }

            // The bound is inclusive: 64 passes and 65 fails. Negative counts and indexes are not
            // rejected here.
            if (getNodeCount() > MAX_NODE_COUNT) {
                nr.setReturnMessage("No. of nodes in the path exceeds the limit " + MAX_NODE_COUNT);
                return nr;
            }

            if (getNodeIndex() > MAX_NODE_COUNT) {
                nr.setReturnMessage("Invalid Path Sequence No. specified, Max limit = " + MAX_NODE_COUNT);
                return nr;
            }
            // Only one of the two radio MACs has to be non-zero.
            if (getRadio1MacAddress() == 0 && getRadio2MacAddress() == 0) {
                nr.setReturnMessage("Invalid Radio Mac Address");
                return nr;
            }
        }
        nr.setReturnStatus(true);
        return nr;

    }

    @Override
    public void deleteFromDb(Connection conn, int index) throws NmsException {
        // The four database operations pass this object to the shared common-node helpers along
        // with the caller's connection and index.
        CommonNodeDeleteOperations.deleteFromDb(this, conn, index);
    }

    @Override
    public void insertIntoDb(Connection conn, int index) throws NmsException {
        CommonNodeInsertOperations.insertIntoDb(this, conn, index);
    }

    @Override
    public void updateDb(Connection conn, int index) throws NmsException {
        CommonNodeUpdateOperations.updateDb(this, conn, index);
    }

    @Override
    public void queryDb(Connection conn, int index, int subIndex) throws NmsException {
        CommonNodeSelectOperations.queryDb(this, conn, index, subIndex);
    }

    /**
     * Produces "state:" and, for a non-zero state, path, node index, node count, both MACs as
     * decimal longs and the state's threshold, each followed by ":". For example, state 2, path 1,
     * node index 3, count 5, MACs 10 and 0, and attach -70 give "2:1:3:5:10:0:-70:". A non-zero
     * state other than 1 or 2 leaves the threshold slot empty.
     */
    public String getSingleGroupString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(lmState).append(":");
        if (lmState != 0) {
            buffer.append(pathIndex).append(":");
            buffer.append(nodeIndex).append(":");
            buffer.append(nodeCount).append(":");
            buffer.append(radio1MacAddress).append(":");
            buffer.append(radio2MacAddress).append(":");
            if (lmState == 2) {
                buffer.append(rssiAttachThreshold);
            } else if (lmState == 1) {
                buffer.append(rssiDetachThreshold);
            }
            buffer.append(":");
        }

        return buffer.toString();
    }

    /**
     * A 31-multiplier hash seeded with 79 that overflows silently. Unlike getSingleGroupString, it
     * mixes in every field even for state 0, adds only the threshold that matches the state, and
     * ignores chgStatus.
     */
    public int getGwiIpAddrMapHashCode() {
        int result = 79;
        result = 31 * result + pathIndex;
        result = 31 * result + lmState;
        result = 31 * result + nodeIndex;
        result = 31 * result + nodeCount;
        result = 31 * result + Long.valueOf(radio1MacAddress).hashCode();
        result = 31 * result + Long.valueOf(radio2MacAddress).hashCode();

        if (lmState == 2) {
            result = 31 * result + rssiAttachThreshold;
        } else if (lmState == 1) {
            result = 31 * result + rssiDetachThreshold;
        }

        return result;
    }

    public long getRadio1MacAddress() {
        return radio1MacAddress;
    }

    public void setRadio1MacAddress(long mac) {
        this.setRadio1MacAddress(mac, false);
    }

    /**
     * Radio MACs are held as longs; the log lines in parseTlvs format them with
     * RenratorMacAddress.
     */
    public void setRadio1MacAddress(long mac, boolean b) {
        if (radio1MacAddress != mac) {
            radio1MacAddress = mac;
            if (!b)
                chgStatus |= 0x10;
        }
    }

    public long getRadio2MacAddress() {
        return radio2MacAddress;
    }

    public void setRadio2MacAddress(long mac) {
        this.setRadio2MacAddress(mac, false);
    }

    public void setRadio2MacAddress(long mac, boolean b) {
        if (radio2MacAddress != mac) {
            radio2MacAddress = mac;
            if (!b)
                chgStatus |= 0x20;
        }
    }

    public int getRssiDetachThreshold() {
        return rssiDetachThreshold;
    }

    /**
     * Attach and detach thresholds flag the same bit 0x40, so createTlvs cannot tell which one
     * changed.
     */
    public void setRssiDetachThreshold(int rssi, boolean b) {
        if (rssiDetachThreshold != rssi) {
            rssiDetachThreshold = rssi;
            if (!b)
                chgStatus |= 0x40;
        }
    }

    public void setRssiDetachThreshold(int rssi) {
        this.setRssiDetachThreshold(rssi, false);
    }

    public int getRssiAttachThreshold() {
        return rssiAttachThreshold;
    }

    public void setRssiAttachThreshold(int rssi, boolean b) {
        if (rssiAttachThreshold != rssi) {
            rssiAttachThreshold = rssi;
            if (!b)
                chgStatus |= 0x40;
        }
    }

    public void setRssiAttachThreshold(int rssi) {
        this.setRssiAttachThreshold(rssi, false);
    }


}
