/*
 * Holds one radio's region-specific bounds as jagged arrays indexed by protocol position and then
 * channel position. It moves them between three forms: sub-TLVs from a node, rows of the
 * RegionSpecificRadioBounds table, and bit-flag queries. The outer arrays must be sized with
 * setOneDimArrayLen, and each protocol's inner arrays with setTwoDimArrayLen, before the matching
 * setters are used. parseTlvs reads the sub-TLV stream into a radio entry taken from the parser's
 * system config rather than into this object, and may then store that entry through insertIntoDb.
 * queryDb rebuilds this object from the table, using the node address and the ifIndex already set
 * on it.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.DbUtils;
import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class RegionSpecificRadioBounds implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations {
    // local interface index of the radio
    private byte ifIndex;
    /**
     * Stays 0 until setNumProtocols or queryDb sets it; setOneDimArrayLen does not change it, so
     * the caller keeps the count and the array lengths in step.
     */
    private byte numProtocols = 0;
    private byte[] protocols;

    /**
     * Declared channel count per protocol position; it reaches the inner array lengths only
     * through setTwoDimArrayLen, which queryDb and parseTlvs call with it.
     */
    private byte[] numChannels;
    /**
     * The five per-channel arrays share the same [protocol][channel] shape; a protocol's row stays
     * null after setOneDimArrayLen until setTwoDimArrayLen allocates it.
     */
    private short[][] channels;
    private byte[][] channelMaxPower;
    private byte[][] channelMinPower;
    private short[][] centreFreq;
    /**
     * Bit flags read by getDfsEnable (0x0001), getLicensingBand (0x0002) and getChannelBandWidth
     * (0x0004, 0x0008).
     */
    private short[][] boundsFlag;

    /**
     * Allocates every outer array with numProto slots, replacing any earlier arrays and their
     * contents; a negative count throws NegativeArraySizeException.
     */
    public void setOneDimArrayLen(byte numProto) {
        numChannels = new byte[numProto];
        protocols = new byte[numProto];
        channels = new short[numProto][];
        channelMaxPower = new byte[numProto][];
        channelMinPower = new byte[numProto][];
        centreFreq = new short[numProto][];
        boundsFlag = new short[numProto][];
    }

    /**
     * Allocates the five inner arrays of one protocol position; numProtocol is an index here, so
     * it must be below the length given to setOneDimArrayLen, and calling it again clears that
     * protocol's channel data.
     */
    public void setTwoDimArrayLen(byte numProtocol, byte numChannel) {
        channels[numProtocol] = new short[numChannel];
        channelMaxPower[numProtocol] = new byte[numChannel];
        channelMinPower[numProtocol] = new byte[numChannel];
        centreFreq[numProtocol] = new short[numChannel];
        boundsFlag[numProtocol] = new short[numChannel];
    }

    public void setNumProtocols(byte np) {
        numProtocols = np;
    }

    public byte getNumProtocols() {
        return numProtocols;
    }

    /**
     * np is a protocol position, not a count; this and the accessors below index the arrays
     * directly and throw ArrayIndexOutOfBoundsException outside the allocated sizes.
     */
    public void setNumChannels(byte np, byte nc) {
        numChannels[np] = nc;
    }

    public byte getNumChannels(byte np) {
        return numChannels[np];
    }

    public void setProtocol(byte np, byte proto) {
        protocols[np] = proto;
    }

    public byte getProtocol(byte np) {
        return protocols[np];
    }

    public void setChannel(byte np, byte nc, short ch) {
        channels[np][nc] = ch;
    }

    public short getChannel(byte np, byte nc) {
        return channels[np][nc];
    }

    public void setMaxPower(byte np, byte nc, byte maxP) {
        channelMaxPower[np][nc] = maxP;
    }

    public byte getMaxPower(byte np, byte nc) {
        return channelMaxPower[np][nc];
    }

    public void setMinPower(byte np, byte nc, byte minP) {
        channelMinPower[np][nc] = minP;
    }

    public byte getMinPower(byte np, byte nc) {
        return channelMinPower[np][nc];
    }

    public void setCentreFreq(byte np, byte nc, short cf) {
        centreFreq[np][nc] = cf;
    }

    public short getCentreFreq(byte np, byte nc) {
        return centreFreq[np][nc];
    }

    public void setBoundsFlag(byte np, byte nc, short bf) {
        boundsFlag[np][nc] = bf;
    }

    public short getBoundsFlag(byte np, byte nc) {
        return boundsFlag[np][nc];
    }

    /**
     * Returns 1 when bit 0x0001 of the flag is set; for example, a flag of 0x0009 gives 1.
     */
    public byte getDfsEnable(byte np, byte nc) {
        if ((boundsFlag[np][nc] & 0x0001) == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Tests bit 0x0002, so a flag of 0x0009 gives 0 and 0x000B gives 1.
     */
    public byte getLicensingBand(byte np, byte nc) {
        if ((boundsFlag[np][nc] & 0x0002) == 2) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Returns 5 when bit 0x0004 is set, otherwise 10 when bit 0x0008 is set, otherwise 20; the
     * 0x0004 test comes first, so a flag of 0x000C yields 5.
     */
    public byte getChannelBandWidth(byte np, byte nc) {
        if ((boundsFlag[np][nc] & 0x0004) == 4) {
            return 5;
        } else if ((boundsFlag[np][nc] & 0x0008) == 8) {
            return 10;
        } else {
            return 20;
        }
    }

    public byte getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(byte ifIndex) {
        this.ifIndex = ifIndex;
    }

    @Override
    public void deleteFromDb(Connection con, int nodeIpAddress) throws NmsException {
        NmsNodeDeleteOperations.deleteFromDb(this, con, nodeIpAddress);
    }

    /**
     * Passes the given ifIndex to the delete helper instead of this object's field.
     */
    public void deleteFromDb(Connection con, int nodeIpAddress, short ifIndex) throws NmsException {
        NmsNodeDeleteOperations.deleteFromDb(this, con, nodeIpAddress, ifIndex);
    }

    @Override
    public void insertIntoDb(Connection con, int nodeIpAddress) throws NmsException {
        NmsNodeInsertOperations.insertIntoDb(this, con, nodeIpAddress);
    }

    @Override
    public void updateDb(Connection con, int nodeIpAddress) throws NmsException {
    }

    /**
     * Reads rows for nodeIpAddress and the current ifIndex field, so ifIndex must be set before
     * the call; nodeType is not used. Each row replaces all arrays, so with several matching rows
     * the last one wins. Any exception is logged and rethrown as NmsException.
     */
    @Override
    public void queryDb(Connection con, int nodeIpAddress, int nodeType) throws NmsException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        short[] chan;
        short[] pow;
        short[] bs_pow;
        short[] bf;
        short[] freq;
        int count;
        int total;

        try {
            ps = con.prepareStatement("select ifIndex, numProtocols, protocols, numChannels,  channels, channelMaxPower, channelMinPower, boundsFlag, centreFreq from RegionSpecificRadioBounds where nodeIpAddr = ? and ifIndex = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ps.setInt(1, nodeIpAddress);
            ps.setShort(2, ifIndex);

            rs = ps.executeQuery();
            while (rs.next()) {
                short[] nc, nc1;
                int i;
                int m, n;

                // Column values come back as short and are narrowed to byte, as are the protocol
                // and channel counts below.
                this.ifIndex = (byte) rs.getShort(1);
                numProtocols = (byte) rs.getShort(2);
                // Sizing must follow numProtocols before the per-protocol loop below writes into
                // protocols and numChannels.
                this.setOneDimArrayLen(numProtocols);
                // PostgreSQL returns these columns as SQL arrays; for other databases they are
                // stored as strings, which DbUtils parses into the same short arrays of
                // numProtocols entries.
                if (DbConnectionMgr.isPostgreSql()) {
                    nc = DbUtils.sqlArrayToShort(rs.getArray(3), numProtocols);
                    nc1 = DbUtils.sqlArrayToShort(rs.getArray(4), numProtocols);
                } else {
                    nc = DbUtils.sqlStringArrayToShort(rs.getString(3), numProtocols);
                    nc1 = DbUtils.sqlStringArrayToShort(rs.getString(4), numProtocols);
                }

                for (i = 0; i < numProtocols; i++) {
                    protocols[i] = (byte) nc[i];
                    numChannels[i] = (byte) nc1[i];
                }

                // Inner arrays can only be allocated once every numChannels entry is known, hence
                // this separate loop.
                for (i = 0; i < numProtocols; i++) {
                    this.setTwoDimArrayLen((byte) i, numChannels[i]);
                }

                // per-channel columns are stored flattened across all protocols
                total = 0;
                // The flattened arrays hold the sum of all channel counts; for example, counts {3,
                // 2} give a total of 5.
                for (i = 0; i < numProtocols; i++) {
                    total += numChannels[i];
                }

                if (DbConnectionMgr.isPostgreSql()) {
                    chan = DbUtils.sqlArrayToShort(rs.getArray(5), total);
                    pow = DbUtils.sqlArrayToShort(rs.getArray(6), total);
                    bs_pow = DbUtils.sqlArrayToShort(rs.getArray(7), total);
                    bf = DbUtils.sqlArrayToShort(rs.getArray(8), total);
                    freq = DbUtils.sqlArrayToShort(rs.getArray(9), total);
                } else {
                    chan = DbUtils.sqlStringArrayToShort(rs.getString(5), total);
                    pow = DbUtils.sqlStringArrayToShort(rs.getString(6), total);
                    bs_pow = DbUtils.sqlStringArrayToShort(rs.getString(7), total);
                    bf = DbUtils.sqlStringArrayToShort(rs.getString(8), total);
                    freq = DbUtils.sqlStringArrayToShort(rs.getString(9), total);
                }

                // count walks the flattened arrays in protocol order, so with counts {3, 2}
                // protocol 1 channel 0 is read from index 3 and its channel 1 from index 4.
                count = 0;
                for (m = 0; m < numProtocols; m++) {
                    for (n = 0; n < numChannels[m]; n++) {
                        channels[m][n] = chan[count];
                        // Power values are narrowed from short to byte.
                        channelMaxPower[m][n] = (byte) pow[count];
                        channelMinPower[m][n] = (byte) bs_pow[count];
                        boundsFlag[m][n] = bf[count];
                        centreFreq[m][n] = freq[count];
                        count++;
                    }
                }
            }
            rs.close();
            ps.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean createTlvs(int nodeIpAddress, ArrayList<InsertTlvStruct> al, TlvCreate tc, Connection con) throws NmsException {
        return true;
    }

    /**
     * Walks the sub-TLVs one by one and writes each value into the radio entry that the current
     * subLocalIfIndex selects from the parser's system config at that step. A malformed sub-TLV is
     * logged as severe and skipped by break, and the loop keeps running.
     */
    @Override
    public void parseTlvs(int ipAddr, ArrayList<ExtractTlvStruct> al, TlvParser tlvParser, Connection con) throws NmsException {
        int i;
        int subTlvType;
        // Interface index used to choose the target entry until a 0x160800 sub-TLV replaces it, so
        // that sub-TLV must come before the others for them to reach its radio.
        byte subLocalIfIndex = 5;
        // Protocol limit used before a 0x160100 sub-TLV arrives; it also equals the length of
        // subNumChs.
        byte subNumProtos = 14;
        byte channel;
        byte value;

        // pCount is the current protocol position and starts at -1, so the first 0x160200 moves it
        // to 0; channel is the current channel position within that protocol.
        byte pCount;
        pCount = -1;
        channel = 0;

        // Per-protocol channel counts used for range checks, preset to 64 in each of the 14 slots
        // until 0x160200 gives the real count.
        byte[] subNumChs = new byte[14];

        for (i = 0; i < 14; i++) {
            subNumChs[i] = 64;
        }

        // Starts at index 1, so element 0 of al is not handled here, and stops at
        // tlvParser.getNumTlvs() rather than al.size().
        for (i = 1; i < tlvParser.getNumTlvs(); i++) {
            subTlvType = al.get(i).getTlvType();
            switch (subTlvType) {
            case 0x160100: // number of protocols
                value = al.get(i).getEbb().removeByte();
                // Counts above 14 are refused; for example, 15 is logged and subNumProtos keeps
                // its previous value, while 0 is accepted.
                if (value < 0 || value > subNumChs.length) {
                    NmsLogManager.getLogger().severe("invalid number of protocols " + value + " in BOUNDS_RADIO_TLV");
                    break;
                }
                subNumProtos = value;
                tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setNumProtocols(subNumProtos);
                NmsLogManager.getLogger().info("num protocols is " + tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].getNumProtocols());
                // Reallocating the outer arrays discards any protocols parsed earlier for this
                // radio.
                tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setOneDimArrayLen(subNumProtos);
                break;

            case 0x160200: // number of channels, starts the next protocol
                value = al.get(i).getEbb().removeByte();
                // Refuses a new protocol once every slot is used; with subNumProtos 2 and pCount
                // 1, 1 + 1 >= 2 holds. channel is not reset here; it returns to 0 only when the
                // min power for the previous protocol's last channel wraps it.
                if (pCount + 1 >= subNumProtos || value < 0) {
                    NmsLogManager.getLogger().severe("invalid number of channels " + value + " for protocol " + (pCount + 1) + " in BOUNDS_RADIO_TLV");
                    break;
                }
                pCount++;
                // The count is kept locally for range checks and stored in the radio entry, whose
                // inner arrays are then sized to it.
                subNumChs[pCount] = value;
                tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setNumChannels(pCount, subNumChs[pCount]);
                NmsLogManager.getLogger().info("num channels [" + pCount + "] is " + tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].getNumChannels(pCount));
                tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setTwoDimArrayLen(pCount, subNumChs[pCount]);
                break;

            case 0x160300: // protocol; the received value is overridden by a fixed mapping from its position
                // Needs a preceding 0x160200 so that pCount is at least 0.
                if (pCount < 0 || pCount >= subNumProtos) {
                    NmsLogManager.getLogger().severe("protocol index " + pCount + " out of range in BOUNDS_RADIO_TLV");
                    break;
                }
                // The byte is still read so the buffer is consumed, and the branches below then
                // replace it.
                tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, al.get(i).getEbb().removeByte());
                // Positions 0, 1 and 2 map to 1, 2 and 0, and positions 3 to 13 map to themselves;
                // because pCount stays below subNumProtos, which is at most 14, one branch always
                // applies.
                if (pCount == 0) {
                    tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, (byte) 1);
                } else if (pCount == 1) {
                    tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, (byte) 2);
                } else if (pCount == 2) {
                    tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, (byte) 0);
                } else if (pCount == 3) {
                    tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, (byte) 3);
                } else if (pCount == 4) {
                    tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, (byte) 4);
                } else if (pCount == 5) {
                    tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, (byte) 5);
                } else if (pCount == 6) {
                    tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, (byte) 6);
                } else if (pCount == 7) {
                    tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, (byte) 7);
                } else if (pCount == 8) {
                    tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, (byte) 8);
                } else if (pCount == 9) {
                    tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, (byte) 9);
                } else if (pCount == 10) {
                    tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, (byte) 10);
                } else if (pCount == 11) {
                    tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, (byte) 11);
                } else if (pCount == 12) {
                    tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, (byte) 12);
                } else if (pCount == 13) {
                    tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setProtocol(pCount, (byte) 13);
                }
                NmsLogManager.getLogger().info("protocol [" + pCount + "] is " + tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].getProtocol(pCount));
                break;

            case 0x160400: // channel
                // Channel number, max power, bounds flag and centre frequency all target the entry
                // at [pCount][channel], so they must precede that entry's min power, which
                // advances the position.
                if (!isEntryInRange(pCount, channel, subNumProtos, subNumChs)) {
                    NmsLogManager.getLogger().severe("channel entry [" + pCount + "][" + channel + "] out of range in BOUNDS_RADIO_TLV");
                    break;
                }
                tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setChannel(pCount, channel, al.get(i).getEbb().removeShort());
                NmsLogManager.getLogger().info("channel [" + pCount + "][" + channel + "] is " + tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].getChannel(pCount, channel));
                break;

            case 0x160500: // max channel power
                if (!isEntryInRange(pCount, channel, subNumProtos, subNumChs)) {
                    NmsLogManager.getLogger().severe("channel entry [" + pCount + "][" + channel + "] out of range in BOUNDS_RADIO_TLV");
                    break;
                }
                tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setMaxPower(pCount, channel, al.get(i).getEbb().removeByte());
                NmsLogManager.getLogger().info("max power [" + pCount + "][" + channel + "] is " + tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].getMaxPower(pCount, channel));
                break;

            case 0x160600: // min channel power, closes the current channel entry
                if (!isEntryInRange(pCount, channel, subNumProtos, subNumChs)) {
                    NmsLogManager.getLogger().severe("channel entry [" + pCount + "][" + channel + "] out of range in BOUNDS_RADIO_TLV");
                    break;
                }
                tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setMinPower(pCount, channel, al.get(i).getEbb().removeByte());
                NmsLogManager.getLogger().info("min power [" + pCount + "][" + channel + "] is " + tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].getMinPower(pCount, channel));
                // Moves to the next channel; with 2 channels, the min power for channel 1 makes
                // channel 2, which wraps to 0 and waits for the next 0x160200 to advance pCount.
                channel++;
                if (channel >= subNumChs[pCount]) {
                    channel = 0;
                    if (pCount >= subNumProtos) {
                        pCount = 0;
                    }
                }
                break;

            case 0x160700: // channel bounds flag
                if (!isEntryInRange(pCount, channel, subNumProtos, subNumChs)) {
                    NmsLogManager.getLogger().severe("channel entry [" + pCount + "][" + channel + "] out of range in BOUNDS_RADIO_TLV");
                    break;
                }
                tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setBoundsFlag(pCount, channel, al.get(i).getEbb().removeShort());
                NmsLogManager.getLogger().info("bounds flag [" + pCount + "][" + channel + "] is " + tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].getBoundsFlag(pCount, channel));
                // The DFS and licence values are derived from the flag just stored, not read from
                // the stream.
                NmsLogManager.getLogger().info("DFS flag [" + pCount + "][" + channel + "] is " + tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].getDfsEnable(pCount, channel));
                NmsLogManager.getLogger().info("License flag [" + pCount + "][" + channel + "] is " + tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].getLicensingBand(pCount, channel));
                break;

            case 0x160800: // local interface index of the radio
                // From here on, every sub-TLV goes to the radio entry selected by this new index.
                subLocalIfIndex = al.get(i).getEbb().removeByte();
                NmsLogManager.getLogger().info("radio bounds: local if Index is " + subLocalIfIndex);
                tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setIfIndex(subLocalIfIndex);
                NmsLogManager.getLogger().info("ifIndex is " + tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].getIfIndex());
                break;

            case 0x160900: // channel centre frequency
                if (!isEntryInRange(pCount, channel, subNumProtos, subNumChs)) {
                    NmsLogManager.getLogger().severe("channel entry [" + pCount + "][" + channel + "] out of range in BOUNDS_RADIO_TLV");
                    break;
                }
                tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].setCentreFreq(pCount, channel, al.get(i).getEbb().removeShort());
                NmsLogManager.getLogger().info("centre freq [" + pCount + "][" + channel + "] is " + tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].getCentreFreq(pCount, channel));
                break;

            default:
                // Unknown sub-types are logged and their payload is left unread.
                NmsLogManager.getLogger().severe("unknown sub-type in BOUNDS_RADIO_TLV");
                break;
            }
        }

        // Stores only the entry for the last subLocalIfIndex, and only when the database flag is
        // on.
        if (DbConnectionMgr.isUseDbFlag()) {
            tlvParser.getSc().getBr()[NodeSysConfig.getRadioNumGivenRadioIfIndex(subLocalIfIndex)].insertIntoDb(con, ipAddr);
        }
    }

    /**
     * True when the protocol position is below both the announced protocol count and the length of
     * the channel-count array, and channel is below that protocol's count; for example, pCount 0
     * with numChs[0] of 3 accepts channel 2 and refuses channel 3. The pCount checks come first,
     * so numChs is never indexed out of range.
     */
    private static boolean isEntryInRange(byte pCount, byte channel, byte numProtos, byte[] numChs) {
        return pCount >= 0 && pCount < numProtos && pCount < numChs.length
                && channel >= 0 && channel < numChs[pCount];
    }
}
