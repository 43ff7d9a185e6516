/*
 * Writes changed configuration objects back to their database rows, keyed by node IP address and,
 * for per-interface tables, by ifIndex. Each overloaded static updateDb locks the object it is
 * given, reads its change-status bitmask, builds an UPDATE that sets only the flagged columns plus
 * a fresh dateTime, and runs it on the caller's connection. Numeric values are concatenated into
 * the SQL text, while string values are collected in a list and bound to placeholders in the order
 * they were appended, with the timestamp bound last. The VlanTrunk and StaticRouteCfg overloads
 * instead bind every value to placeholders, and StaticRouteCfg ignores the bitmask entirely. The
 * connection is neither committed nor closed here, and any failure is logged and rethrown as
 * NmsException.
 */
package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.tlv.GatewayControllerConfig;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LinearGroupConfig;
import com.renrator.nms.tlv.NodeEthernetConfig;
import com.renrator.nms.tlv.NodeMiscConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds no fields; every method is static, so callers need no instance and share no state through
 * this class.
 */
public class NmsNodeUpdateOperations implements Serializable
{

  /**
   * Maps change bit 1 to qosType and bit 4 to ipRange; no other bits are checked here. For
   * example, chgStatus 5 yields "update NodeEthernetConfig set qosType = q, ipRange = r, dateTime
   * = ? where nodeIpAddr = n". Any other nonzero value, such as 2, still runs the statement and
   * refreshes only dateTime.
   */
  public static void updateDb(NodeEthernetConfig nodeEthernetConfig,
      Connection connection, int nodeIpAddr) throws NmsException
  {
    // Holding the object's monitor keeps the change bits and field reads consistent with any other
    // code that synchronizes on the same object while it mutates it.
    synchronized (nodeEthernetConfig)
    {
      try
      {
        // A zero bitmask means nothing to write, so no statement is prepared and dateTime is left
        // untouched.
        if (nodeEthernetConfig.getChgStatus() != 0)
        {
          // Each flagged column appends "col = value," with a trailing comma; the dateTime clause
          // always appended last follows that comma, so the SQL stays valid for any subset of
          // bits.
          StringBuffer qry = new StringBuffer("update NodeEthernetConfig set");
          if ((nodeEthernetConfig.getChgStatus() & 1) != 0)
          {
            qry .append(" qosType = ");
            qry .append(" " + nodeEthernetConfig.getQosType() + ",");
          }
          if ((nodeEthernetConfig.getChgStatus() & 4) != 0)
          {
            qry .append(" ipRange = ");
            qry .append(" " + nodeEthernetConfig.getRange() + ",");
          }

          qry.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr);

          PreparedStatement pstatement = connection.prepareStatement(qry
              .toString());
          // The timestamp is the only placeholder in this statement, so it is always index 1.
          pstatement.setTimestamp(1, new Timestamp(Calendar.getInstance()
              .getTimeInMillis()));
          pstatement.executeUpdate();
          pstatement.close();
        }
      }
      catch (Exception e)
      {
        Debug.error(e);
        // Any exception, SQL or otherwise, is logged and rethrown wrapped in NmsException with the
        // original as its cause.
        throw new NmsException(e.getMessage(), e);
      }
    }
  }

  /**
   * Mixes two ways of passing values: dispName (0x2), location (0x10) and lastSetConfigTime
   * (0x10000) become placeholders, while the other flagged columns are inlined as text. The params
   * list and the "?" markers are appended in the same branch, so their order always agrees.
   */
  public static void updateDb(NodeMiscConfig nodeMiscConfig,
      Connection connection, int nodeIpAddr) throws NmsException
  {
    synchronized (nodeMiscConfig)
    {
      try
      {
        if (nodeMiscConfig.getChgStatus() != 0)
        {
          StringBuffer qry = new StringBuffer("update NodeMiscConfig set");
          // Holds bound string values in the exact order their placeholders appear in qry; the
          // dateTime placeholder is not in this list and is bound after it.
          List<String> params = new ArrayList<String>();
          if ((nodeMiscConfig.getChgStatus() & 2) != 0)
          {
            qry .append(" dispName = ");
            qry .append(" ?,");
            params.add(nodeMiscConfig.getDispName());
          }

          if ((nodeMiscConfig.getChgStatus() & 0x200) != 0)
          {
            qry .append(" phyLocA = ");
            qry .append(" " + nodeMiscConfig.getPhyLocA() + ",");
          }

          if ((nodeMiscConfig.getChgStatus() & 0x80) != 0)
          {
            qry .append(" phyLocX = ");
            qry .append(" " + nodeMiscConfig.getPhyLocX() + ",");
          }
          if ((nodeMiscConfig.getChgStatus() & 0x100) != 0)
          {
            qry .append(" phyLocY = ");
            qry .append(" " + nodeMiscConfig.getPhyLocY() + ",");
          }
          if ((nodeMiscConfig.getChgStatus() & 0x10) != 0)
          {
            // The location value goes to a column named node_location rather than one matching the
            // getter name.
            qry .append(" node_location = ");
            qry .append(" ?,");
            params.add(nodeMiscConfig.getLocation());
          }
          if ((nodeMiscConfig.getChgStatus() & 0x10000) != 0)
          {
            qry .append(" lastSetConfigTime = ");
            qry .append(" ?,");
            // The time value is converted with String.valueOf and bound through setString, so it
            // reaches the driver as text rather than as a numeric or timestamp type.
            params.add(String.valueOf(nodeMiscConfig.getLastSetConfigTime()));
          }
          if ((nodeMiscConfig.getChgStatus() & 0x100000) != 0)
          {
            qry .append(" nodeType = ");
            qry .append(" " + nodeMiscConfig.getNodeType() + ",");
          }
          
          if ((nodeMiscConfig.getChgStatus() & 0x400000) != 0)
          {
            qry .append(" mdpMode = ");
            qry .append(" " + nodeMiscConfig.getMdpMode() + ",");
          }
          
          if ((nodeMiscConfig.getChgStatus() & 0x1000000) != 0)
          {
            qry .append(" latitude = ");
            qry .append(" " + nodeMiscConfig.getLatitude() + ",");
          }
          
          if ((nodeMiscConfig.getChgStatus() & 0x2000000) != 0)
          {
            qry .append(" longitude = ");
            qry .append(" " + nodeMiscConfig.getLongitude() + ",");
          }
          
          if ((nodeMiscConfig.getChgStatus() & 0x4000000) != 0)
          {
            qry .append(" altitude = ");
            qry .append(" " + nodeMiscConfig.getAltitude() + ",");
          }
          
          if ((nodeMiscConfig.getChgStatus() & 0x8000000) != 0)
          {
            qry .append(" height = ");
            qry .append(" " + nodeMiscConfig.getHeight() + ",");
          }
          qry.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr);

          PreparedStatement pstatement = connection.prepareStatement(qry
              .toString());
          // Example: with bits 0x2 and 0x10 set, dispName binds at 1, location at 2 and the
          // timestamp at 3; with none of the string bits set, the loop does nothing and the
          // timestamp binds at 1.
          int idx = 1;
          for (String param : params)
          {
            pstatement.setString(idx++, param);
          }
          pstatement.setTimestamp(idx, new Timestamp(Calendar.getInstance()
              .getTimeInMillis()));
          pstatement.executeUpdate();
          pstatement.close();
        }
      }
      catch (Exception e)
      {
        Debug.error(e);
        throw new NmsException(e.getMessage(), e);
      }
    }
  }

  /**
   * Maps bit 1 portEnable, 2 portSpeed, 4 portDuplex, 8 portPri, 0x10 portAutoNeg and 0x20
   * jumboFrame; the appends follow a different order than the bits, which is harmless because each
   * column is independent. The WHERE clause includes ifIndex, so one call updates a single
   * interface's row.
   */
  public static void updateDb(InterfaceManagerConfig interfaceManagerConfig,
      Connection connection, int nodeIpAddr) throws NmsException
  {
    synchronized (interfaceManagerConfig)
    {
      try
      {
        if (interfaceManagerConfig.getChgStatus() != 0)
        {
          StringBuffer qry = new StringBuffer("update InterfaceManagerConfig set");
          if ((interfaceManagerConfig.getChgStatus() & 1) != 0)
          {
            qry .append(" portEnable = ");
            qry .append(" " + interfaceManagerConfig.getPortEnable() + ",");
          }
          if ((interfaceManagerConfig.getChgStatus() & 0x10) != 0)
          {
            qry .append(" portAutoNeg = ");
            qry .append(" " + interfaceManagerConfig.getPortAutoNeg() + ",");
          }
          if ((interfaceManagerConfig.getChgStatus() & 4) != 0)
          {
            qry .append(" portDuplex = ");
            qry .append(" " + interfaceManagerConfig.getPortDuplex() + ",");
          }
          if ((interfaceManagerConfig.getChgStatus() & 8) != 0)
          {
            qry .append(" portPri = ");
            qry .append(" " + interfaceManagerConfig.getPortPriority() + ",");
          }
          if ((interfaceManagerConfig.getChgStatus() & 2) != 0)
          {
            qry .append(" portSpeed = ");
            qry .append(" " + interfaceManagerConfig.getPortSpeed() + ",");
          }
          if ((interfaceManagerConfig.getChgStatus() & 0x20) != 0)
          {
            qry .append(" jumboFrame = ");
            qry .append(" " + interfaceManagerConfig.getJumboFrameState() + ",");
          }
          
          // Both key values are inlined, leaving the timestamp as the sole placeholder at index 1.
          qry.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr + " and "
              + "ifIndex = " + interfaceManagerConfig.getIfIndex());
          PreparedStatement pstatement = connection.prepareStatement(qry
              .toString());
          pstatement.setTimestamp(1, new Timestamp(Calendar.getInstance()
              .getTimeInMillis()));
          pstatement.executeUpdate();
          pstatement.close();
        }
      }
      catch (Exception e)
      {
        Debug.error(e);
        throw new NmsException(e.getMessage(), e);
      }
    }
  }

  /**
   * Unlike the other overloads, any nonzero change status rewrites all four columns at once,
   * whichever bits are set, and every value including the keys is bound as a parameter.
   */
  public static void updateDb(VlanTrunk vlanTrunk, Connection connection,
      int nodeIpAddr) throws NmsException
  {
    synchronized (vlanTrunk)
    {
      try
      {
        if (vlanTrunk.getChgStatus() != 0)
        {
          PreparedStatement pstatement = connection.prepareStatement("update VlanTrunk set trunk = ?, mId = ?,"
              + " mFlag = ?, nativeVlanId = ?, dateTime = ? where nodeIpAddr = ?" + " and ifIndex = ?");

          // The int values from getTrunk, getMgmtFlag and getIfIndex are narrowed to short;
          // anything outside the short range wraps, for example 40000 becomes -25536.
          pstatement.setShort(1, (short)vlanTrunk.getTrunk());
          pstatement.setShort(2, vlanTrunk.getMgmtId());
          pstatement.setShort(3, (short)vlanTrunk.getMgmtFlag());
          pstatement.setShort(4, vlanTrunk.getNativeVlanId());
          pstatement.setTimestamp(5,
              new Timestamp(Calendar.getInstance().getTimeInMillis()));
          pstatement.setInt(6, nodeIpAddr);
          pstatement.setShort(7, (short)vlanTrunk.getIfIndex());

          pstatement.executeUpdate();
          pstatement.close();
        }

      }
      catch (Exception e)
      {
        Debug.error(e);
        throw new NmsException(e.getMessage(), e);
      }
    }
  }

  /**
   * Checks only two bits, 0x1000 for radioTxPower and 0x200000 for antennaDiversity, and matches
   * on nodeIpAddr alone, so every row of this table for that node is updated.
   */
  public static void updateDb(NodeSpecificRadioConfig nodeSepcificRadioConfig,
      Connection connection, int nodeIpAddr) throws NmsException
  {
    synchronized (nodeSepcificRadioConfig)
    {
      try
      {
        if (nodeSepcificRadioConfig.getChgStatus() != 0)
        {
          StringBuffer qry = new StringBuffer(
              "update NodeSpecificRadioConfig set");

          if ((nodeSepcificRadioConfig.getChgStatus() & 0x1000) != 0)
          {
            qry .append(" radioTxPower = ");
            qry .append(" " + nodeSepcificRadioConfig.getRadioTxPower()
                    + ",");
          }

          if ((nodeSepcificRadioConfig.getChgStatus() & 0x200000) != 0)
          {
            qry .append(" antennaDiversity = ");
            qry .append(" " + nodeSepcificRadioConfig.getAntennaDiversity()
                    + ",");
          }
          qry.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr);
          PreparedStatement pstatement = connection.prepareStatement(qry
              .toString());
          pstatement.setTimestamp(1, new Timestamp(Calendar.getInstance()
              .getTimeInMillis()));
          pstatement.executeUpdate();
          pstatement.close();
        }
      }
      catch (Exception e)
      {
        Debug.error(e);
        throw new NmsException(e.getMessage(), e);
      }
    }
  }

  /**
   * Per-interface radio settings: the row is chosen by node address and ifIndex. Bits 1, 2, 4, 8,
   * 0x10, 0x20, 0x40, 0x80, 0x100 and 0x200 each select one column, with 0x10 possibly adding
   * three more.
   */
  public static void updateDb(NodeSpecificRadioConfig2 nodeSpecificRadioConfig2,
      Connection connection, int nodeIpAddr) throws NmsException
  {
    synchronized (nodeSpecificRadioConfig2)
    {
      try
      {
        if (nodeSpecificRadioConfig2.getChgStatus() != 0)
        {
          StringBuffer qry = new StringBuffer(
              "update NodeSpecificRadioConfig2 set");
          if ((nodeSpecificRadioConfig2.getChgStatus() & 1) != 0)
          {
            qry .append(" antType = ");
            qry .append(" " + nodeSpecificRadioConfig2.getAntennaType() + ",");
          }
          if ((nodeSpecificRadioConfig2.getChgStatus() & 2) != 0)
          {
            qry .append(" radioTxPower = ");
            qry .append(" " + nodeSpecificRadioConfig2.getRadioTxPower() + ",");
          }
          if ((nodeSpecificRadioConfig2.getChgStatus() & 4) != 0)
          {
            qry .append(" antennaDiversity = ");
            qry .append(" "
                + nodeSpecificRadioConfig2.getAntennaDiversity() + ",");
          }
          if ((nodeSpecificRadioConfig2.getChgStatus() & 8) != 0)
          {
            qry .append(" radioRate = ");
            qry .append(" " + nodeSpecificRadioConfig2.getRadioRate() + ",");
          }
          if ((nodeSpecificRadioConfig2.getChgStatus() & 0x10) != 0)
          {
            qry .append(" manualOverrideRadioFlag = ");
            qry .append(" "
                + nodeSpecificRadioConfig2.getManualOverrideRadioFlag() + ",");

            // Mode, channel and bandwidth are written only when bit 0x10 is set and the flag
            // equals 1; for any other flag value only the flag column changes and the previously
            // stored mode, channel and bandwidth remain in the row.
            if (nodeSpecificRadioConfig2.getManualOverrideRadioFlag() == 1)
            {
             qry .append(" manualOverrideRadioMode = ");
              qry .append(" "
                  + nodeSpecificRadioConfig2.getManualOverrideRadioMode() + ",");
              qry .append(" manualOverrideRadioChan = ");
              qry.append(" "
                  + nodeSpecificRadioConfig2.getManualOverrideRadioChan() + ",");
              qry .append(" manualOverrideRadioChanBW = ");
              qry .append(" "
                  + nodeSpecificRadioConfig2.getManualOverrideRadioChanBW() + ",");
            }
          }
          if ((nodeSpecificRadioConfig2.getChgStatus() & 0x80) != 0)
          {
            qry .append(" guardInterval = ");
            qry .append(" " + nodeSpecificRadioConfig2.getGuardInterval() + ",");
          }
          if ((nodeSpecificRadioConfig2.getChgStatus() & 0x100) != 0)
          {
            qry .append(" aggregationState = ");
            qry .append(" " + nodeSpecificRadioConfig2.getAggregationState()
                    + ",");
          }
          if ((nodeSpecificRadioConfig2.getChgStatus() & 0x200) != 0)
          {
            qry .append(" radioState = ");
            qry .append(" " + nodeSpecificRadioConfig2.getRadioState() + ",");
          }
          if ((nodeSpecificRadioConfig2.getChgStatus() & 0x20) != 0)
          {
            qry .append(" antennaGain = ");
            qry .append(" " + nodeSpecificRadioConfig2.getAntennaGain() + ",");
          }
          if ((nodeSpecificRadioConfig2.getChgStatus() & 0x40) != 0)
          {
            qry .append(" fragThreshold = ");
            qry .append(" " + nodeSpecificRadioConfig2.getFragThreshold() + ",");
          }
          // ifIndex is inlined next to nodeIpAddr, so the timestamp remains the only placeholder
          // at index 1.
          qry.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr
              + " and ifIndex = " + nodeSpecificRadioConfig2.getIfIndex());
          PreparedStatement pstatement = connection.prepareStatement(qry
              .toString());
          pstatement.setTimestamp(1, new Timestamp(Calendar.getInstance()
              .getTimeInMillis()));
          pstatement.executeUpdate();
          pstatement.close();
        }
      }
      catch (Exception e)
      {
        Debug.error(e);
        throw new NmsException(e.getMessage(), e);
      }
    }
  }

  /**
   * Writes to the GwControllerConfig table. Addresses, mask, port, controller id and aesType are
   * inlined, while aesKey (0x40) and tunnelName (0x200) go through placeholders, bound in that
   * order ahead of the timestamp.
   */
  public static void updateDb(GatewayControllerConfig gwControllerConfig, Connection connection, int nodeIpAddr) throws NmsException
  {
    synchronized (gwControllerConfig)
    {
      try
      {
        if (gwControllerConfig.getChgStatus() != 0)
        {
          StringBuffer qry = new StringBuffer("update GwControllerConfig set");
          List<String> params = new ArrayList<String>();
          if ((gwControllerConfig.getChgStatus() & 2) != 0)
          {
            qry .append(" localIpAddr = ");
            qry .append(" " + gwControllerConfig.getLocalIpAddr() + ",");
          }
          if ((gwControllerConfig.getChgStatus() & 4) != 0)
          {
            qry .append(" subNetMask = ");
            qry .append(" " + gwControllerConfig.getSubNetMask() + ",");
          }
          if ((gwControllerConfig.getChgStatus() & 8) != 0)
          {
            qry .append(" gatewayIpAddr = ");
            qry .append(" " + gwControllerConfig.getGatewayIpAddr() + ",");
          }
          if ((gwControllerConfig.getChgStatus() & 0x100) != 0)
          {
            qry .append(" port = ");
            qry .append(" " + gwControllerConfig.getPort() + ",");
          }
          if ((gwControllerConfig.getChgStatus() & 0x80) != 0)
          {
            qry .append(" ctrlId = ");
            qry .append(" " + gwControllerConfig.getCtrlId() + ",");
          }
          if ((gwControllerConfig.getChgStatus() & 0x400) != 0)
          {
            qry .append(" ctrlIpAddr = ");
            qry .append(" " + gwControllerConfig.getCtrlIpAddr() + ",");
          }
          if ((gwControllerConfig.getChgStatus() & 0x10) != 0)
          {
            qry .append(" remoteIpAddr = ");
            qry .append(" " + gwControllerConfig.getRemoteIpAddr() + ",");
          }
          if ((gwControllerConfig.getChgStatus() & 0x20) != 0)
          {
            qry .append(" aesType = ");
            qry .append(" " + gwControllerConfig.getAesType() + ",");
          }
          if ((gwControllerConfig.getChgStatus() & 0x40) != 0)
          {
            // Passing the key through String.valueOf means a null key is bound as the
            // four-character text "null", whereas a null tunnelName below is handed to setString
            // unchanged.
            String aesKey = gwControllerConfig.getAesKey();
            qry .append(" aesKey = ");
            qry .append(" ?,");
            params.add(String.valueOf(aesKey));
          }
          if ((gwControllerConfig.getChgStatus() & 0x200) != 0)
          {
            qry .append(" tunnelName = ");
            qry .append(" ?,");
            params.add(gwControllerConfig.getTunnelName());
          }
          qry.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr);
          PreparedStatement pstatement = connection.prepareStatement(qry
              .toString());
          // Example: with both 0x40 and 0x200 set, the key binds at 1, the tunnel name at 2 and
          // the timestamp at 3; with only 0x200 set, the tunnel name takes index 1.
          int idx = 1;
          for (String param : params)
          {
            pstatement.setString(idx++, param);
          }
          pstatement.setTimestamp(idx, new Timestamp(Calendar.getInstance()
              .getTimeInMillis()));
          pstatement.executeUpdate();
          pstatement.close();
        }
      }
      catch (Exception e)
      {
        // Failures here go to NmsLogManager's logger instead of Debug, but are still rethrown as
        // NmsException.
        NmsLogManager.getLogger().severe(e);
        throw new NmsException(e.getMessage(), e);
      }
    }
  }

  /**
   * Always runs the update, with no change-status check, so every call refreshes dateTime. The row
   * is identified by node address, routeId and sourceNodeIp together, and only the operation
   * column and dateTime change.
   */
  public static void updateDb(StaticRouteCfg staticRouteCfg, Connection connection,
                              int nodeIpAddr) throws NmsException
  {
    synchronized (staticRouteCfg)
    {
      try
      {

                PreparedStatement pstatement = connection.prepareStatement("update StaticRouteCfg set "+
                  "operation = ?, "+"dateTime = ? where nodeIpAddr = ? and "+ "routeId = ? and "+ "sourceNodeIp = ?");
                // getOperation is narrowed to short; getRouteId is passed without a cast, so it
                // already fits setShort.
                pstatement.setShort(1,(short)staticRouteCfg.getOperation());
                  pstatement.setTimestamp(2,new Timestamp(Calendar.getInstance().getTimeInMillis()));
                    pstatement.setInt(3,nodeIpAddr);
                    pstatement.setShort(4,staticRouteCfg.getRouteId());
                    pstatement.setInt(5,staticRouteCfg.getSourceNodeIpAddr());
                    pstatement.executeUpdate();
                pstatement.close();

      }
      catch (Exception e)
      {
        Debug.error(e);
        throw new NmsException(e.getMessage(), e);
      }
    }
  }

  /**
   * Handles both creation and update of a linear group, choosing by its state value; a zero change
   * status does nothing at all, not even the insert.
   */
  public static void updateDb(LinearGroupConfig linearGroupConfig,
                              Connection connection, int nodeIpAddr) throws NmsException
  {
    synchronized (linearGroupConfig)
    {
      try
      {
        if (linearGroupConfig.getChgStatus()!=0)
        {
        // State 1 is handed to the insert operation; any other state updates
        // the existing row and clears its gateway interface address list.
        if(linearGroupConfig.getLgState()==1)       {
          NmsNodeInsertOperations.insertIntoDb(linearGroupConfig, connection, nodeIpAddr);
        }
        else {
          StringBuffer qry = new StringBuffer("update LinearGroupConfig set");
          List<String> params = new ArrayList<String>();
          // Bit 2 writes state, gwiIndex, gwiCount and groupName together in one clause; only the
          // name is a placeholder, so it binds at 1 and the timestamp at 2. Without bit 2, only
          // dateTime is updated, but the address-list delete below still runs.
          if ((linearGroupConfig.getChgStatus() & 2) != 0)
          {
            String lgName = linearGroupConfig.getLgName();
            qry .append(" state = ");
            qry .append(" " + linearGroupConfig.getLgState() + ","+" gwiIndex= " + " " + linearGroupConfig.getGwiIndex() +
                "," +" gwiCount= " + " " + linearGroupConfig.getGwiCount() + ","+ " groupName= " +
                " ?,");
            params.add(String.valueOf(lgName));
          }
          

          // Matches on nodeIpAddr only, so the update applies to all LinearGroupConfig rows of
          // that node.
          qry.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr);

          PreparedStatement pstatement = connection.prepareStatement(qry
              .toString());
          int idx = 1;
          for (String param : params)
          {
            pstatement.setString(idx++, param);
          }
          pstatement.setTimestamp(idx, new Timestamp(Calendar.getInstance()
              .getTimeInMillis()));
          pstatement.executeUpdate();
          pstatement.close();

          // Runs only after the update succeeds, since an exception from it jumps straight to the
          // catch. It removes every LinearGwiIpAddrList row for the node, whichever change bits
          // were set.
          PreparedStatement pstatement1 = connection.prepareStatement("delete from LinearGwiIpAddrList "+
                      "where nodeIpAddr = ?");
                pstatement1.setInt(1, nodeIpAddr);

                pstatement1.executeUpdate();
                pstatement1.close();
        }
        }
      }
      catch (Exception e)
      {
        // Both the update and the delete share this handler; if the delete fails, the earlier
        // update has already been issued on the same connection.
        NmsLogManager.getLogger().severe(e);
        throw new NmsException(e.getMessage(), e);
      }
    }
  }
}
