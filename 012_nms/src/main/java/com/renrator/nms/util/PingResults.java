/*
 * Holds one ping measurement between two addresses, parsed from ping command output carried in AP
 * or mesh file data, and stores it as a row of the PingResults table. parsePingCmdOutput fills the
 * fields from three summary lines and looks up the target's serial for mesh sources. When the
 * database is in use, it then calls insertIntoDb inside a transaction. queryPingDbForDisplay reads
 * recent rows back as a column-oriented map.
 */
package com.renrator.nms.util;

import com.renrator.nms.ap.tlv.data.ApFileData;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeFileData;
import com.renrator.nms.tlv.NodeSysConfig;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class PingResults implements Serializable, DbOperations {

  private String fromIpAddr;
  private String toIpAddr;
  private int txPkts;
  private int rxPkts;
  /**
   * Percentage of lost packets, for example 20 for 20%; at 100 the round-trip times are zero.
   */
  private float loss;
  private float roundTripMin;
  private float roundTripAvg;
  private float roundTripMax;

    private String fromSerial;
    private String toSerial;
    
  public String getFromIpAddr() {
    return fromIpAddr;
  }

  public void setFromIpAddr(String fromIpAddr) {
    this.fromIpAddr = fromIpAddr;
  }

  public String getToIpAddr() {
    return toIpAddr;
  }

  public void setToIpAddr(String toIpAddr) {
    this.toIpAddr = toIpAddr;
  }

  public int getTxPkts() {
    return txPkts;
  }

  public void setTxPkts(int txPkts) {
    this.txPkts = txPkts;
  }

  public int getRxPkts() {
    return rxPkts;
  }

  public void setRxPkts(int rxPkts) {
    this.rxPkts = rxPkts;
  }

  public float getLoss() {
    return loss;
  }

  public void setLoss(float loss) {
    this.loss = loss;
  }

  public float getRoundTripMin() {
    return roundTripMin;
  }

  public void setRoundTripMin(float roundTripMin) {
    this.roundTripMin = roundTripMin;
  }

  public float getRoundTripAvg() {
    return roundTripAvg;
  }

  public void setRoundTripAvg(float roundTripAvg) {
    this.roundTripAvg = roundTripAvg;
  }

  public float getRoundTripMax() {
    return roundTripMax;
  }

  public void setRoundTripMax(float roundTripMax) {
    this.roundTripMax = roundTripMax;
  }

  public void parsePingCmdOutput(Object fileData, String sourceNode) throws Exception{

    ApFileData apFileData = null;
    NodeFileData nodeFileData = null;
    String dataStr = null;

    // Only "AP" and "MESH" are handled; with any other value dataStr stays null and the split
    // below throws. The bytes are decoded with the platform default charset.
    if (sourceNode.equals("AP")) {
      apFileData = (ApFileData) fileData;
      dataStr = new String(apFileData.getFile_bytes());
    } else if (sourceNode.equals("MESH")) {
      nodeFileData = (NodeFileData) fileData;
      dataStr = new String(nodeFileData.getFile_bytes());
    }


    // Slots 0 to 2 hold the statistics, packet-loss and round-trip lines; a line that is absent
    // leaves its slot null.
    String[] pingListStr = new String[3];

    Debug.print(dataStr);

    String[] tokens = dataStr.split("\n");
    for (int i = 0; i < tokens.length; i++) {
      if (tokens[i].contains("statistics"))
        pingListStr[0] = tokens[i];
      if (tokens[i].contains("packet loss"))
        pingListStr[1] = tokens[i];
      if (tokens[i].contains("round-trip"))
        pingListStr[2] = tokens[i];
    }


    //parsing first line
    toIpAddr = pingListStr[0].split("\\s+")[1];

    //parsing second line
    String[] fields = pingListStr[1].split("\\s+");
    // For "5 packets transmitted, 4 packets received, 20% packet loss", field 0 gives txPkts 5 and
    // field 3 gives rxPkts 4.
    txPkts = Integer.parseInt(fields[0]);
    rxPkts = Integer.parseInt(fields[3]);
    // The percentage token is searched from field 5 because extra words can come before it; in the
    // example it is field 6, "20%", giving a loss of 20. With no "%" token the index runs off the
    // array and throws.
    int lossField = 5;
    while (fields[lossField].indexOf("%") == -1)
      lossField++;
    int index = fields[lossField].indexOf("%");
    loss = Float.parseFloat(fields[lossField].substring(0, index));

    // At 100% loss the round-trip line is never read and the times are zeroed, so its absence does
    // not matter.
    if (loss == 100) {
      roundTripMin = 0;
      roundTripAvg = 0;
      roundTripMax = 0;
    } else {
      //parsing third line
      int indexStart = pingListStr[2].indexOf("=");
      // For "round-trip min/avg/max = 1.2/3.4/5.6 ms", the text between the first "=" and the
      // first "ms" is " 1.2/3.4/5.6 ". Splitting it on "/" gives min 1.2, avg 3.4 and max 5.6, and
      // parseFloat ignores the surrounding spaces.
      int indexEnd = pingListStr[2].indexOf("ms");
      String[] rtt = pingListStr[2].substring(indexStart + 1, indexEnd).split("/");
      roundTripMin = Float.parseFloat(rtt[0]);
      roundTripAvg = Float.parseFloat(rtt[1]);
      roundTripMax = Float.parseFloat(rtt[2]);
    }

            // Only mesh sources set toSerial, from the cached config of the target address, or ""
            // when none is cached; for AP sources it keeps its previous value.
            if (sourceNode.equals("MESH")) {
                NodeSysConfig cfg = NodeDataCollection.getNodeSysConfigFromCache(RenratorIpAddress.getIpAddress(toIpAddr));
                if (cfg != null) toSerial = cfg.getNmc().getSerNo();
                else toSerial = "";
            }

    // When the database is disabled the result stays only in this object; an NmsException from the
    // insert propagates to the caller.
    if (DbConnectionMgr.isUseDbFlag()) {
                Connection con = DbConnectionMgr.beginDbTransaction();
                insertIntoDb(con, 0);
                DbConnectionMgr.endDbTransaction(con, 1);
            }
  }

    /**
     * deletes an entry from db
     *
     * @param connection
     * @param id - some id, that identifies the record.
     * @throws com.renrator.nms.util.NmsException
     *          exception, if db problem occurs
     */
    public void deleteFromDb(Connection connection, int id) throws NmsException { }

    /**
     * inserts an entry to db
     *
     * @param connection
     * @param id - some id, that identifies the record.
     * @throws com.renrator.nms.util.NmsException
     *          exception, if db problem occurs
     */
    public void insertIntoDb(Connection connection, int id) throws NmsException {

        try {
            // Binds the ten fields in the column order of the statement; the id argument is not
            // used.
            PreparedStatement preparedStatement = connection.prepareStatement(
                    "insert into PingResults (fromIpAddr, toIpAddr, txPkts, rxPkts, loss, roundTripMin, roundTripAvg, roundTripMax, fromSerial, toSerial) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            preparedStatement.setString(1, fromIpAddr);
            preparedStatement.setString(2, toIpAddr);
            preparedStatement.setInt(3, txPkts);
            preparedStatement.setInt(4, rxPkts);
            preparedStatement.setFloat(5, loss);
            preparedStatement.setFloat(6, roundTripMin);
            preparedStatement.setFloat(7, roundTripAvg);
            preparedStatement.setFloat(8, roundTripMax);
            preparedStatement.setString(9, fromSerial);
            preparedStatement.setString(10, toSerial);

            preparedStatement.executeUpdate();
            preparedStatement.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * updates an entry in db
     *
     * @param connection
     * @param id - some id, that identifies the record.
     * @throws com.renrator.nms.util.NmsException
     *          exception, if db problem occurs
     */
    public void updateDb(Connection connection, int id) throws NmsException {

    }

    /**
     * queries an entry from db
     *
     * @param connection
     * @param id1 - some id, that identifies the record.
     * @param id2
     * @throws com.renrator.nms.util.NmsException
     *          exception, if db problem occurs
     */
    public void queryDb(Connection connection, int id1, int id2) throws NmsException { }

    /**
     * Returns null when the database is disabled and an empty map when there are no rows.
     * Otherwise it maps each column name plus "dateTime" to a list whose index i is the i-th
     * newest row, capped at queryLimit rows. For example, queryLimit 2 over three rows gives lists
     * of two entries each, newest first.
     */
    public static HashMap<String, ArrayList<Object>> queryPingDbForDisplay(int queryLimit) throws NmsException {
        if (!DbConnectionMgr.isUseDbFlag()) return null;

        try {

            ArrayList<String> columnNames = new ArrayList<String>();
            columnNames.add("fromIpAddr");
            columnNames.add("fromSerial");
            columnNames.add("toIpAddr");
            columnNames.add("toSerial");
            columnNames.add("txPkts");
            columnNames.add("rxPkts");
            columnNames.add("loss");
            columnNames.add("roundTripMin");
            columnNames.add("roundTripAvg");
            columnNames.add("roundTripMax");

            HashMap<String, ArrayList<Object>> pingResultsHash = new HashMap<String, ArrayList<Object>>();
            ArrayList<Object> dateTime = new ArrayList<Object>();

            Connection connection = DbConnectionMgr.beginDbTransaction();
            StringBuffer sqlCmd = new StringBuffer("select ");

            // Builds "select fromIpAddr, ..., roundTripMax, dateTime from PingResults order by
            // dateTime desc limit ?", and the limit is bound as a parameter.
            for (int i = 0; i < columnNames.size(); i++)
                sqlCmd.append(columnNames.get(i) + ", ");

            sqlCmd.append("dateTime");
            sqlCmd.append(" from PingResults order by dateTime desc limit ?");

            PreparedStatement stmt = connection.prepareStatement(sqlCmd.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.setInt(1, queryLimit);
            ResultSet resultSet = stmt.executeQuery();

            // List i belongs to columnNames.get(i), so the reads below must follow the same index
            // order.
            ArrayList<Object>[] pingResultsList = new ArrayList[columnNames.size()];
            for (int i = 0; i < columnNames.size(); i++) {
                pingResultsList[i] = new ArrayList<Object>();
            }

            while (resultSet.next()) {
                pingResultsList[0].add(resultSet.getString("fromIpAddr"));
                pingResultsList[1].add(resultSet.getString("fromSerial"));
                pingResultsList[2].add(resultSet.getString("toIpAddr"));
                pingResultsList[3].add(resultSet.getString("toSerial"));
                // Numeric columns are stored as boxed Integer and Float values, and dateTime as
                // Timestamp.
                pingResultsList[4].add(resultSet.getInt("txPkts"));
                pingResultsList[5].add(resultSet.getInt("rxPkts"));
                pingResultsList[6].add(resultSet.getFloat("loss"));
                pingResultsList[7].add(resultSet.getFloat("roundTripMin"));
                pingResultsList[8].add(resultSet.getFloat("roundTripAvg"));
                pingResultsList[9].add(resultSet.getFloat("roundTripMax"));
                dateTime.add(resultSet.getTimestamp("dateTime"));
            }

            for (int i = 0; i < columnNames.size(); i++)
                pingResultsHash.put(columnNames.get(i), pingResultsList[i]);

            pingResultsHash.put("dateTime", dateTime);

            resultSet.close();
            stmt.close();
            DbConnectionMgr.endDbTransaction(connection, 1);

            // dateTime gets one entry per row, so its size tells whether any row was read.
            if (dateTime.size() != 0)
                return pingResultsHash;
            else
                return new HashMap<String, ArrayList<Object>>();
        }
        catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public String getFromSerial() {
        return fromSerial;
    }

    public void setFromSerial(String fromSerial) {
        this.fromSerial = fromSerial;
    }

    public String getToSerial() {
        return toSerial;
    }

    public void setToSerial(String toSerial) {
        this.toSerial = toSerial;
    }
}
