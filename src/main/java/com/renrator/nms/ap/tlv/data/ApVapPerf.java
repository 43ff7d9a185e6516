package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

/**
 * This is the data holder class for VAP stats
 * 
 */

public class ApVapPerf extends ApPerformance implements Serializable, Cloneable, ApTlvConstants, ApTlvCreateParseOperations {

    /**
     * Name of the VAP these counters belong to. It is also the toString value and the vapName
     * column.
     */
    private String vapName;

    private ArrayList<ApStaStats> apStaStats;

    /**
     * apStaStats starts empty, and parseTlvs here never fills it.
     */
    public ApVapPerf(String vapName) {
        apStaStats = new ArrayList<ApStaStats>();
        this.vapName = vapName;
    }

    public String getVapName() {
        return this.vapName;
    }

    public void setVapName(String vapName) {
        this.vapName = vapName;
    }

    public ArrayList<ApStaStats> getApStaStats() {
        return this.apStaStats;
    }

    public void setApStaStats(ArrayList<ApStaStats> apStaStats) {
        this.apStaStats = apStaStats;
    }

    /**
     * This method is used to insert into the AP_TLV_STRUCT. It is not used
     * here and always returns true.
     */
    public boolean createTlvs(int apSerial, ArrayList<InsertTlvStruct> insertList, ApTlvCreate createDataObj, Connection con) throws ApException {
        return true;
    }

    /**
     * This method parses the tlvs from the ap and sets the values in the
     * appropriate structures.
     * 
     * @param apSerial
     *            The serial number of the ap from whom we got the info.
     * @param tlvList
     *            the list of tlvs from the ap to be parsed.
     * @param parseDataObject
     *            The parser data object.
     * @param con
     *            The db connection. This can be null.
     * 
     * @throws ApException
     *             In case of an error in parsing.
     */
    public void parseTlvs(int apSerial, ArrayList<ExtractTlvStruct> tlvList, ApTlvParser parseDataObject, Connection con) throws ApException {

        try {

            // Entries 0 and 1 are not read here, so counters start at index 2. The count comes
            // from the parser, not from tlvList.size().
            for (int i = 2; i < parseDataObject.getNumTlvs(); i++) {
                switch (tlvList.get(i).getTlvType()) {
                    case 8978688:
                        // Packet, byte, frame and multicast counters are read as longs; error and
                        // drop counts as ints. Each setter runs only when its TLV is present, so
                        // absent counters keep their earlier values.
                        setTxpkts(tlvList.get(i).getEbb().removeLong());
                        ApLogManager.info("Vap TxPkts=" + getTxpkts());
                        break;
                    case 8978944:
                        setTxbytes(tlvList.get(i).getEbb().removeLong());
                        ApLogManager.info("Vap Txbytes=" + getTxbytes());
                        break;
                    case 8979200:
                        setTxerrors(tlvList.get(i).getEbb().removeInt());
                        ApLogManager.info("Vap Txerrors=" + getTxerrors());
                        break;
                    case 8979456:
                        setRxpkts(tlvList.get(i).getEbb().removeLong());
                        ApLogManager.info("Vap RxPkts=" + getRxpkts());
                        break;
                    case 8979712:
                        setRxbytes(tlvList.get(i).getEbb().removeLong());
                        ApLogManager.info("Vap Rxbytes=" + getRxbytes());
                        break;
                    case 8979968:
                        setRxerrors(tlvList.get(i).getEbb().removeInt());
                        ApLogManager.info("Vap Rxerrors=" + getRxerrors());
                        break;
                    case 8980224:
                        setRxframes(tlvList.get(i).getEbb().removeLong());
                        ApLogManager.info("Vap Rxframes=" + getRxframes());
                        break;
                    case 8980480:
                        setRxmulticast(tlvList.get(i).getEbb().removeLong());
                        ApLogManager.info("Vap multicast=" + getRxmulticast());
                        break;
                    case 8980736:
                        setDrppkts(tlvList.get(i).getEbb().removeInt());
                        ApLogManager.info("Vap droppkts=" + getDrppkts());
                        break;
                    // Unknown types are ignored without logging.
                    default:
                        break;
                }

            }

            // The db row is written only when db use is on and a connection was given; con may be
            // null.
            if (DbConnectionMgr.isUseDbFlag() && con != null) {

                // store the vap stats in the db.
                insertIntoDb(con, parseDataObject.getApSc().getApSerialNoStr(), apSerial, vapName);
            }
        } catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return this.vapName;
    }

    // -----------------------------------------------------------------------------

    /**
     * Not used; this method is just an empty stub.
     */
    public void deleteFromDb(Connection con, String apSerialNo) throws ApException {

    }

    /**
     * This method inserts the vap stats into the db. We insert the ap uptime too.
     */
    public void insertIntoDb(Connection con, String apSerialNo, int apSerial, String vapName) throws ApException {
        try {
            // Each call adds a new row and nothing is deleted first, so every parse stores one
            // sample. The bind order must follow the column list.
            PreparedStatement stmt = con.prepareStatement("insert into ApVapPerf (apSerial, vapName, txpkts, txerrors, txbytes, rxpkts, rxerrors, rxbytes, drppkts, rxframes, rxmulticast, uptime, serialNo) values(?,?,?,?,?,?,?,?,?,?,?,?,?)");

            stmt.setString(1, apSerialNo);
            stmt.setString(2, vapName);
            stmt.setLong(3, txpkts);
            stmt.setInt(4, txerrors);
            stmt.setLong(5, txbytes);
            stmt.setLong(6, rxpkts);
            stmt.setInt(7, rxerrors);
            stmt.setLong(8, rxbytes);
            stmt.setInt(9, drppkts);
            stmt.setLong(10, rxframes);
            stmt.setLong(11, rxmulticast);

            RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(apSerialNo));
            // Uptime is 0 when the AP's system config is not in the cache.
            long uptime = 0;
            if (ApDataCollection.getApSysConfigFromCache(apSerial) != null)
                uptime = ApDataCollection.getApSysConfigFromCache(apSerial).getApMc().getUptimeForStatsStorage();
            stmt.setLong(12, uptime);

            // Column 1 takes the serial string; serialNo, the last column, takes the int serial.
            stmt.setInt(13, apSerial);

            stmt.executeUpdate();

            stmt.close();
        } catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
        }
    }

    /**
     * Not used; this method is just an empty stub.
     */
    public void updateDb(Connection con, String apSerialNo) throws ApException {

    }

    /**
     * Not used; this method is just an empty stub.
     */
    public void queryDb(Connection con, String apSerialNo) throws ApException {

    }
    // -----------------------------------------------------------------------------
}
