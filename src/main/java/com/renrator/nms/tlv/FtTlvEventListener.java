/*
 * Turns each message that arrives on a node connection into one node event and hands it to the
 * callback registered with NodeDataCollection. messageReceived works only when the header's
 * last-command field is 0, and then picks a case by command type. Most cases take the node's
 * cached diagnostics or system config, load the body into that object's TlvParser, and parse it
 * while holding that object's parser lock; some cases also open a database transaction for the
 * parse. Each case fills one NmsFaultOrConfigChange with a type code, source IP, transaction id,
 * value, optional second value and response, and a sendNotification flag decides at the end
 * whether the event is delivered. connectionException and connectionClosed only log, while
 * copyBodyBytes, handleRatFootPrint and checkForDuplicateIntegratedAPonNodes are helpers used by
 * particular cases.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.compress.CodeInputUnpacker;
import com.renrator.nms.util.compress.LZWDataCompression;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Iterator;

/**
 * FtTlvEventListener - handles the node events,
 *                      generates the fault or config change
 *                      event and passes it to the registered callback
 *
 */

public class FtTlvEventListener
    implements FtConnectionListener, NmsExceptionStrings
{
  /**
   * Constructor
   */
  public FtTlvEventListener()
  {
  }


  /**
   * Called for every message received on one of the connections.
   * Node events are turned into a fault or config change and handed
   * to the registered callback.
   * @param connection FtConnection
   * @param header FtMsgHeader
   * @param body FtMsgBody
   */
  public void messageReceived(FtConnection connection, FtMsgHeader header, FtMsgBody body)
  {
    // Each case decides whether the event is delivered by setting this flag, and nothing else at
    // the end of the method does. A break taken before a case sets the flag drops the event, even
    // when the case has already filled in some of its fields.
    boolean sendNotification = false;
    // res is shared across the cases that use it, but only one case runs per message, so it starts
    // as true for each case.
    boolean res = true;
    // One event and one fault struct are built for each message. Several cases let the parser fill
    // the fault struct and then attach it to the event as the second value.
    NmsFaultOrConfigChange faultOrConfigChange = new NmsFaultOrConfigChange();
    NmsFaultStruct fault = new NmsFaultStruct();
    NmsLogManager.getLogger().info("FtTlvEventListener::messageReceived" + ": from host "
        + connection.getHost());

    // With a null header nothing is parsed or delivered, and the message only leaves the log line
    // above.
    if (header != null)
    {
      // Set mesh Id corresponding to node based on transaction Id here
      faultOrConfigChange.setMeshId(RenratorUtil.getMeshIdForTransaction(header.getTransId()));
      // The fault struct copies the event's mesh id, so both objects handed to the callback name
      // the same mesh even when the parser never touches the fault.
      fault.setMeshId(faultOrConfigChange.getMeshId());

      // set the network type from the head node's model
      NodeSysConfig nodeSysConfig = NodeDataCollection.getNodeSysConfigFromCache(NodeDataCollection.getHeadNodeIp(faultOrConfigChange.getMeshId()));
      if(nodeSysConfig != null && nodeSysConfig instanceof LeoAceNodeSysConfig)
      {
        LeoAceNodeSysConfig leoAceNodeSysConfig = (LeoAceNodeSysConfig) nodeSysConfig;
        // The network type is set to 2 only when the head node's cached config is a
        // LeoAceNodeSysConfig whose model number counts as a bridge; in every other case the event
        // keeps its default network type.
        if (LeoAceNodeSysConfig.isLeoAceBridgeNode(nodeSysConfig.getNmc().getIntModelNo()))
        {
          faultOrConfigChange.setNetworkType(2);
        }
      }

      // Only last-command value 0 is handled. Any other value reaches the outer default, so the
      // message is dropped with sendNotification still false.
      switch (header.getLastCmd()) {
        case 0:
          // Each case below sets its own event type code. Callers of the callback tell events
          // apart only by that code, so two cases with the same code cannot be distinguished
          // downstream.
          switch (header.getCmdType()) {
            case 11: // node stats
              // we receive stats
              int ip = header.getIpAddr();
              NodeSysDiagnostics sd = NodeDataCollection.getNodeSysDiagnostics(ip);
              // A node that has no cached diagnostics ends the case before sendNotification is
              // set, so no event is sent.
              if (sd == null)
              {
                break;
              }
              // Stats that arrive before the diagnostics report init done are dropped in the same
              // way. The diagnostics object becomes the event value only after it is initialised.
              if(sd.isInitDone())
              {
                faultOrConfigChange.setValue(sd);
              }else
              {
                break;
              }
              faultOrConfigChange.setSrcIp(ip);
              faultOrConfigChange.setType(4);
              faultOrConfigChange.setTransactionId(header.getTransId());

              // With a null body the event is still sent, but it carries no response.
              if (body != null)
              {
                java.sql.Connection DbConnection =null;
                try
                {
                  res = true;
                  int length = header.getLength();
                  TlvParser tp = sd.getTp();
                  // setLength, setBb and startParsing stay together under this node's parser lock.
                  // The parser object is shared through the diagnostics, so another message for
                  // the same node must not replace the buffer between these steps.
                  synchronized (sd.getMyParserLock())
                  {
                    tp.setLength(length);
                    tp.setBb(new BytesBuffer(body.getBytes()));
                    // The transaction begins inside the lock, so its lifetime matches the parse it
                    // covers.
                    DbConnection = DbConnectionMgr.beginDbTransaction();
                    java.sql.Connection compareDbConnection = DbConnection;
                    // stats of this error code are parsed without a db connection
                    if(header.getErrorCode()==86)
                    {
                      // For this error code the transaction is still begun and ended. Only the
                      // parser is kept from using it.
                      compareDbConnection = null;
                    }
                    if (!tp.startParsing(null, compareDbConnection))
                    {
                      res = false;
                      // A failed parse throws, so endDbTransaction with 1 is skipped and the catch
                      // ends the transaction with 2. The response then holds res false together
                      // with the exception.
                      throw new NmsException("tlv parsing failed for stats");
                    }
                    DbConnectionMgr.endDbTransaction(DbConnection, 1);
                  }
                  faultOrConfigChange.setResponse(new NmsResult(res,"",null));
                }
                catch (Exception e)
                {
                  try
                  {
                    if (DbConnection != null)
                    {
                      DbConnectionMgr.endDbTransaction(DbConnection, 2);
                    }
                  }
                  catch (Exception ex)
                  {
                    Debug.print(ex.getMessage());
                  }
                  // res is false only when parsing reported failure. An exception raised elsewhere
                  // leaves res true, so the response pairs true with the exception.
                  faultOrConfigChange.setResponse(new NmsResult(res, "",new NmsException(e.getMessage(), e)));
                }
              }
              // This line is reached whether or not a body was present and whether or not parsing
              // succeeded.
              sendNotification = true;
              break;
            case 35: // radar detect
              ip = header.getIpAddr();
              sd = NodeDataCollection.getNodeSysDiagnostics(ip);
              if (sd == null)
              {
                break;
              }
              // Unlike stats, radar events use the diagnostics without checking that init is done.
              faultOrConfigChange.setValue(sd);
              faultOrConfigChange.setSrcIp(ip);
              faultOrConfigChange.setType(3);
              fault.setIpAddr(ip);
              faultOrConfigChange.setTransactionId(header.getTransId());
              if (body != null)
              {
                try
                {
                  res = true;
                  int length = header.getLength();
                  TlvParser tp = sd.getTp();
                  synchronized (sd.getMyParserLock())
                  {
                    tp.setLength(length);
                    tp.setBb(new BytesBuffer(body.getBytes()));
                      // The fault struct is passed in for the parser to fill, and no database
                      // connection is given.
                      if (!tp.startParsing(fault, null))
                      {
                        NmsLogManager.getLogger().severe(
                            "tlv parsing failed for radar detect");
                        // A parse failure here is only logged and does not throw. The response
                        // below then reports false with no exception attached.
                        res = false;
                      }
                    }
                  faultOrConfigChange.setResponse(new NmsResult(res, "", null));
                }
                catch (Exception e)
                {
                  faultOrConfigChange.setResponse(new NmsResult(res, "",
                      new NmsException(e.getMessage(), e)));
                }
              }
              // The fault becomes the second value even when the body was null. In that case it
              // holds only the mesh id and the IP set above.
              faultOrConfigChange.setSecondValue(fault);
              sendNotification = true;
              break;
            case 12: // node faults
              ip = header.getIpAddr();
              sd = NodeDataCollection.getNodeSysDiagnostics(ip);
              if (sd == null)
              {
                break;
              }
              faultOrConfigChange.setValue(sd);
              faultOrConfigChange.setSrcIp(ip);
              faultOrConfigChange.setType(3);
              fault.setIpAddr(ip);
              faultOrConfigChange.setTransactionId(header.getTransId());
              if (body != null)
              {
                try
                          {
                  res = true;
                  int length = header.getLength();
                  TlvParser tp = sd.getTp();
                  synchronized (sd.getMyParserLock())
                  {
                    tp.setLength(length);
                    tp.setBb(new BytesBuffer(body.getBytes()));

                    if (!tp.startParsing(fault, null))
                    {
                      NmsLogManager.getLogger().severe(
                          "tlv parsing failed for faults");
                      res = false;
                    }
                  }
                  faultOrConfigChange.setResponse(new NmsResult(res, "", null));
                }
                catch (Exception e)
                {
                          faultOrConfigChange.setResponse(new NmsResult(res, "",
                        new NmsException(e.getMessage(), e)));
                }
              }
              faultOrConfigChange.setSecondValue(fault);
              // After parsing, fault type 27 or 26 replaces the event type and the value. For
              // example, fault type 26 from a given ip gives event type 22 and a value equal to
              // that ip as an address string. A fault matches at most one of the two checks.
              if (fault.getTypeOfFault() == 27)
              {
                faultOrConfigChange.setType(23);
                faultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(ip));
              }
              if (fault.getTypeOfFault() ==
                  26
                  )
              {
                faultOrConfigChange.setType(22);
                faultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(ip));
              }
              sendNotification = true;
              break;
            case 13: // edge up

              ip = header.getIpAddr();
              faultOrConfigChange.setSrcIp(ip);
              // The response and sendNotification are both set before parsing starts. Because of
              // that, the break taken when the config is not cached still delivers the event, but
              // without a value, time or log line.
              faultOrConfigChange.setType(0);
              boolean success = true;
              faultOrConfigChange.setResponse(new NmsResult(success, "", null));

              fault.setIpAddr(ip);
              faultOrConfigChange.setTransactionId(header.getTransId());
              sendNotification = true;
              try
              {
                if (body != null)
                {
                  // Edge events use the system config's parser and lock rather than the
                  // diagnostics.
                  NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
                  if (nsc == null)
                  {
                    break;
                  }
                  int length = header.getLength();
                  TlvParser tp = nsc.getTp();
                  synchronized (nsc.getMyParserLock())
                  {
                    tp.setLength(length);
                    tp.setBb(new BytesBuffer(body.getBytes()));
                    if (!tp.startParsing(fault, null))
                    {
                      NmsLogManager.getLogger().severe(
                          "tlv parsing failed for edge up");
                      success = false;
                    }
                  }
                  // The value is whatever the parser left in the fault struct. A parse that fails
                  // without an exception only changes what success holds, and that shows in the
                  // response only if the catch below runs.
                  faultOrConfigChange.setValue(fault.getValue());
                  TopoEdgeInfo tei = (TopoEdgeInfo) fault.getValue();
                }
                else
                {
                  // With no body, the value comes from the header's data field formatted as an IP
                  // address string.
                  faultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
                }
              }
              catch (Exception e)
              {
                faultOrConfigChange.setResponse(new NmsResult(success, "", new NmsException(e.getMessage(), e)));
              }
              // The time stamp records when the event was handled here, not a time reported by the
              // node.
              faultOrConfigChange.setTime(Calendar.getInstance().getTimeInMillis());

              NmsLogManager.getLogger().info("edge up received with ip addr " +
                  ip);
              break;
            case 14: // edge down

              ip = header.getIpAddr();
              faultOrConfigChange.setSrcIp(ip);
              // Edge down follows the same steps as edge up, with type 1 and a log line naming
              // edge down.
              faultOrConfigChange.setType(1);
              success = true;
              faultOrConfigChange.setResponse(new NmsResult(success, "", null));

              fault.setIpAddr(ip);
              faultOrConfigChange.setTransactionId(header.getTransId());
              sendNotification = true;
              try
              {
                if (body != null)
                {
                  NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
                  if (nsc == null)
                  {
                    break;
                  }
                  int length = header.getLength();
                  TlvParser tp = nsc.getTp();
                  synchronized (nsc.getMyParserLock())
                  {
                    tp.setLength(length);
                    tp.setBb(new BytesBuffer(body.getBytes()));
                    if (!tp.startParsing(fault, null))
                    {
                      NmsLogManager.getLogger().severe(
                          "tlv parsing failed for edge down");
                      success = false;
                    }
                  }
                  faultOrConfigChange.setValue(
                      fault.getValue());
                }
                else
                {
                  faultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
                }
              }
              catch (Exception e)
              {
                faultOrConfigChange.setResponse(new NmsResult(success, "", new NmsException(e.getMessage(), e)));
              }
              faultOrConfigChange.setTime(Calendar.getInstance().getTimeInMillis());

              NmsLogManager.getLogger().info("edge down received with ip addr " +
                  ip);
              break;

             case 21: // remote node up
                ip = header.getIpAddr();
                // The value comes from the header's data field. The sender's IP address is used as
                // the source IP instead.
                faultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
                faultOrConfigChange.setSrcIp(ip);
                faultOrConfigChange.setType(8);
                faultOrConfigChange.setResponse(new NmsResult(true,"",null));

                faultOrConfigChange.setTransactionId(header.getTransId());
                sendNotification = true;
                NmsLogManager.getLogger().info("rmt node up received with ip addr " +
                    ip);
                break;
             case 22: // remote node down

                ip = header.getIpAddr();
                // This mirrors remote node up with type 9. The value again comes from the header
                // data, not from the sending node's IP.
                faultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
                faultOrConfigChange.setSrcIp(ip);
                faultOrConfigChange.setType(9);
                success = true;
                faultOrConfigChange.setTransactionId(header.getTransId());

                faultOrConfigChange.setResponse(new NmsResult(success,"",null));

                sendNotification = true;
                NmsLogManager.getLogger().info("rmt node down received with ip addr " +
                    ip);
                break;

          case 24: // force login
            try
            {
              ip = header.getIpAddr();
              // When the header carries IP 0, the head node of the mesh that owns this transaction
              // is used as the source instead.
              if(ip == 0)
                ip = NodeDataCollection.getHeadNodeIp(RenratorUtil.getMeshIdForTransaction(header.getTransId()));
              // The value keeps the data field as a decimal string, while the response value below
              // holds the same field formatted as an IP address.
              faultOrConfigChange.setValue(""+header.getData());
              faultOrConfigChange.setSrcIp(ip);
              faultOrConfigChange.setType(12);
              // The response is marked true but carries the header's error code. Its description
              // is looked up from that code and the formatted data address.
              NmsResult nr = new NmsResult(true,NmsResult.getDescription(header.getErrorCode(),RenratorIpAddress.getIpAddressString(header.getData())),null,header.getErrorCode());
              nr.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
              faultOrConfigChange.setResponse(nr);

              faultOrConfigChange.setTransactionId(header.getTransId());
              sendNotification = true;
              NmsLogManager.getLogger().info("force login received with ip addr " +
                  ip);
            }
            catch (Exception e)
            {
              // An exception thrown before sendNotification is set drops the event. One thrown
              // after it still lets the event go out.
              Debug.error(e);
            }
            break;

          case 43: // gateway server switch
            ip = header.getIpAddr();
            faultOrConfigChange.setSrcIp(ip);
            faultOrConfigChange.setType(41);
            faultOrConfigChange.setResponse(new NmsResult(true, "", null));
            faultOrConfigChange.setValue(
                RenratorIpAddress.getIpAddressString(header.getData()));
            // A generic field of 0 gives true, which is logged as Primary. Any other value gives
            // false, logged as Secondary. The flag reaches the callback as the second value.
            success = header.getGeneric()==0?true:false;
            faultOrConfigChange.setSecondValue(new Boolean(success));
            faultOrConfigChange.setTransactionId(header.getTransId());
            sendNotification = true;
            faultOrConfigChange.setTime(Calendar.getInstance().getTimeInMillis());
            NmsLogManager.getLogger().info("gway server switched to "+(success?"Primary":"Secondary")+" received with ip addr " +
                ip + " active address "+faultOrConfigChange.getValue());
            break;

          case 106: // gateway server switch
            ip = header.getIpAddr();
            faultOrConfigChange.setSrcIp(ip);
            // This case follows the previous gateway switch case exactly, except that it uses type
            // 73 instead of 41.
            faultOrConfigChange.setType(73);
            faultOrConfigChange.setResponse(new NmsResult(true, "", null));
            faultOrConfigChange.setValue(
                RenratorIpAddress.getIpAddressString(header.getData()));
            success = header.getGeneric()==0?true:false;
            faultOrConfigChange.setSecondValue(new Boolean(success));
            faultOrConfigChange.setTransactionId(header.getTransId());
            sendNotification = true;
            faultOrConfigChange.setTime(Calendar.getInstance().getTimeInMillis());
            NmsLogManager.getLogger().info("gway server switched to "+(success?"Primary":"Secondary")+" received with ip addr " +
                ip + " active address "+faultOrConfigChange.getValue());
            break;

          case 49: // manual sync needed
            ip = header.getIpAddr();
            faultOrConfigChange.setSrcIp(ip);
            faultOrConfigChange.setType(44);
            success = true;
            faultOrConfigChange.setResponse(new NmsResult(success, "", null));
            faultOrConfigChange.setTransactionId(header.getTransId());
            sendNotification = true;
            faultOrConfigChange.setTime(Calendar.getInstance().getTimeInMillis());
            NmsLogManager.getLogger().info("manual sync needed received with ip addr " +
                ip);
            break;

          case 37: // node license about to expire
            ip = header.getIpAddr();
            faultOrConfigChange.setSrcIp(ip);
            // License events are sent only when the node's config is cached, and that config
            // becomes the value. These events set no response.
            faultOrConfigChange.setType(30);
            try
            {
              NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
              if (nsc != null)
              {
                sendNotification = true;
                faultOrConfigChange.setValue(nsc);
              }
            }
            catch (Exception e)
            {
              Debug.error(e);
            }
            faultOrConfigChange.setTransactionId(header.getTransId());
            NmsLogManager.getLogger().info("node license about to expire for " + ip);
            break;

          case 38: // node license expired
            ip = header.getIpAddr();
            faultOrConfigChange.setSrcIp(ip);
            // Handled like the previous license case, with type 31.
            faultOrConfigChange.setType(31);
            try
            {
              NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
              if (nsc != null)
              {
                sendNotification = true;
                faultOrConfigChange.setValue(nsc);
              }
            }
            catch (Exception e)
            {
              Debug.error(e);
            }
            faultOrConfigChange.setTransactionId(header.getTransId());
            NmsLogManager.getLogger().info("node license expired for" + ip);
            break;


            case 50: // ap up
              ip = header.getIpAddr();
              faultOrConfigChange.setSrcIp(ip);
              // For AP events sendNotification is set only after the try block. So a config that
              // is not cached, or AP handling that is not enabled, drops the event through the
              // breaks below. A null body still sends the event, but without a value.
              faultOrConfigChange.setType(45);
              success = true;
              faultOrConfigChange.setResponse(new NmsResult(success, "", null));

              fault.setIpAddr(ip);
              fault.setValue(true);
              faultOrConfigChange.setTransactionId(header.getTransId());
              try
              {
                if (body != null)
                {
                  NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
                  if (nsc == null)
                  {
                    break;
                  }
                  // AP payloads are parsed only when AP support is on and the node's mdp mode is
                  // 0. Otherwise the case ends and the event is not sent.
                  if (!NmsclGuiUtils.isApSupport() || nsc.getNmc().getMdpMode()!=0) break;
                  int length = header.getLength();
                  TlvParser tp = nsc.getTp();
                  synchronized (nsc.getMyParserLock())
                  {
                    tp.setLength(length);
                    tp.setBb(new BytesBuffer(body.getBytes()));
                    if (!tp.startParsing(fault, null))
                    {
                      NmsLogManager.getLogger().severe(
                          "tlv parsing failed for edge up");
                      success = false;
                    } else
                    {
                      // On a successful parse, the parser has left a NodeApInfo in the fault
                      // struct, and that entry is marked as up.
                      NodeApInfo nai = (NodeApInfo) fault.getValue();
                      nai.setIsApUp(true);

                    }
                        // The duplicate sweep runs after every AP up parse, including one that
                        // failed. It runs while this node's parser lock is still held.
                        checkForDuplicateIntegratedAPonNodes(nsc);
                  }
                  faultOrConfigChange.setValue(nsc);
                  faultOrConfigChange.setSecondValue(fault);

                }
              }
              catch (Exception e)
              {
                faultOrConfigChange.setResponse(new NmsResult(success, "", new NmsException(e.getMessage(), e)));
              }

              sendNotification = true;
              faultOrConfigChange.setTime(Calendar.getInstance().getTimeInMillis());

              NmsLogManager.getLogger().info("ap up received from node " +
                  ip);
              break;

            case 51: // ap down
              ip = header.getIpAddr();
              faultOrConfigChange.setSrcIp(ip);
              // AP down repeats the AP up steps with type 46. It marks the parsed NodeApInfo as
              // down and does not run the duplicate sweep.
              faultOrConfigChange.setType(46);
              success = true;
              faultOrConfigChange.setResponse(new NmsResult(success, "", null));

              fault.setIpAddr(ip);
              fault.setValue(true);
              faultOrConfigChange.setTransactionId(header.getTransId());
              try
              {
                if (body != null)
                {
                  NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
                  if (nsc == null)
                  {
                    break;
                  }
                  if (!NmsclGuiUtils.isApSupport() || nsc.getNmc().getMdpMode()!=0) break;
                  int length = header.getLength();
                  TlvParser tp = nsc.getTp();
                  synchronized (nsc.getMyParserLock())
                  {
                    tp.setLength(length);
                    tp.setBb(new BytesBuffer(body.getBytes()));
                    if (!tp.startParsing(fault, null))
                    {
                      NmsLogManager.getLogger().severe(
                          "tlv parsing failed for edge down");
                      success = false;
                    } else
                    {
                      NodeApInfo nai = (NodeApInfo) fault.getValue();
                      nai.setIsApUp(false);
                    }
                  }
                  faultOrConfigChange.setValue(nsc);
                  faultOrConfigChange.setSecondValue(fault);

                }
              }
              catch (Exception e)
              {
                faultOrConfigChange.setResponse(new NmsResult(success, "", new NmsException(e.getMessage(), e)));
              }

              sendNotification = true;
              faultOrConfigChange.setTime(Calendar.getInstance().getTimeInMillis());

              NmsLogManager.getLogger().info("ap node down received from node " +
                  ip);
              break;

              case 52: // ap ip change
                ip = header.getIpAddr();
                faultOrConfigChange.setSrcIp(ip);
                // An AP IP change is parsed into the node's config and fault struct without
                // changing any AP up or down flag.
                faultOrConfigChange.setType(50);
                success = true;
                faultOrConfigChange.setResponse(new NmsResult(success, "", null));

                fault.setIpAddr(ip);
                fault.setValue(true);
                faultOrConfigChange.setTransactionId(header.getTransId());
                try
                {
                  if (body != null)
                  {
                    NodeSysConfig nsc = NodeDataCollection.
                        getNodeSysConfigFromCache(ip);
                    if (nsc == null)
                    {
                      break;
                    }
                    if (!NmsclGuiUtils.isApSupport() || nsc.getNmc().getMdpMode()!=0) break;
                    int length = header.getLength();
                    TlvParser tp = nsc.getTp();
                    synchronized (nsc.getMyParserLock())
                    {
                      tp.setLength(length);
                      tp.setBb(new BytesBuffer(body.getBytes()));
                      if (!tp.startParsing(fault, null))
                      {
                        NmsLogManager.getLogger().severe(
                            "tlv parsing failed for edge up");
                        success = false;
                      }
                    }
                    faultOrConfigChange.setValue(nsc);
                    faultOrConfigChange.setSecondValue(fault);

                  }
                }
                catch (Exception e)
                {
                  faultOrConfigChange.setResponse(new NmsResult(success, "", new NmsException(e.getMessage(), e)));
                }

                sendNotification = true;
                faultOrConfigChange.setTime(Calendar.getInstance().getTimeInMillis());

                NmsLogManager.getLogger().info("ap ip change received from node " +
                    ip);
                break;


            case 28: // uptime refresh
              ip = header.getIpAddr();
              try
              {
                NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
                // A node whose config is not cached is dropped before sendNotification is set, and
                // before the source IP and type are filled in.
                if (nsc == null)
                {
                  break;
                }
                faultOrConfigChange.setValue(nsc);
                faultOrConfigChange.setTransactionId(header.getTransId());
                if (body != null)
                {
                  res = true;
                  int length = header.getLength();
                  TlvParser tp = nsc.getTp();
                  // When the parser has no diagnostics attached, this node's diagnostics are
                  // attached before parsing. This happens outside the lock.
                  if (tp.getSd() == null)
                  {
                    tp.setSd(NodeDataCollection.getNodeSysDiagnostics(ip));
                  }
                  synchronized (nsc.getMyParserLock())
                  {
                    tp.setLength(length);
                    tp.setBb(new BytesBuffer(body.getBytes()));

                    // Uptime data is parsed without a fault struct or database connection, so only
                    // the parser's own side effects on the cached config remain.
                    if (!tp.startParsing(null, null))
                    {
                      NmsLogManager.getLogger().severe(
                          "tlv parsing failed for uptime refresh");
                      res = false;
                    }
                  }
                  faultOrConfigChange.setResponse(new NmsResult(res, "", null));
                }
              }
              catch (Exception e)
              {
                // An exception is only logged. The event is still sent, with the type set and
                // possibly no response.
                Debug.error(e);
              }

              faultOrConfigChange.setSrcIp(ip);
              faultOrConfigChange.setType(17);
              sendNotification = true;
              break;

            case 83:
            // Command types 83 and 84 are handled identically and both produce type 55, so the
            // callback cannot tell them apart.
            case 84:
              ip = header.getIpAddr();
              try
              {
                NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
                if (nsc == null)
                {
                  break;
                }
                faultOrConfigChange.setValue(nsc);
                faultOrConfigChange.setTransactionId(header.getTransId());
                if (body != null)
                {
                  res = true;
                  int length = header.getLength();
                  TlvParser tp = nsc.getTp();
                  synchronized (nsc.getMyParserLock())
                  {
                    tp.setLength(length);
                    tp.setBb(new BytesBuffer(body.getBytes()));

                    if (!tp.startParsing(null, null))
                    {
                      NmsLogManager.getLogger().severe(
                          "tlv parsing failed for uptime refresh");
                      res = false;
                    }
                  }
                  faultOrConfigChange.setResponse(new NmsResult(res, "", null));

                }
              }
              catch (Exception e)
              {
                Debug.error(e);
              }

              faultOrConfigChange.setSrcIp(ip);
              faultOrConfigChange.setType(55);
              sendNotification = true;
              break;

            case 89:
              ip = header.getIpAddr();
              try
              {
                // Handled like the previous case, but with type 60.
                NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
                if (nsc == null)
                {
                  break;
                }
                faultOrConfigChange.setValue(nsc);
                faultOrConfigChange.setTransactionId(header.getTransId());
                if (body != null)
                {
                  res = true;
                  int length = header.getLength();
                  TlvParser tp = nsc.getTp();
                  synchronized (nsc.getMyParserLock())
                  {
                    tp.setLength(length);
                    tp.setBb(new BytesBuffer(body.getBytes()));

                    if (!tp.startParsing(null, null))
                    {
                      NmsLogManager.getLogger().severe(
                          "tlv parsing failed for uptime refresh");
                      res = false;
                    }
                  }
                  faultOrConfigChange.setResponse(new NmsResult(res, "", null));
                }
              }
              catch (Exception e)
              {
                Debug.error(e);
              }

              faultOrConfigChange.setSrcIp(ip);
              faultOrConfigChange.setType(60);
              sendNotification = true;
              break;

          case 126: // node charting data
            ip = header.getIpAddr();
            try
            {
              sd = NodeDataCollection.getNodeSysDiagnostics(ip);
            }
            catch (Exception e)
            {
              e.printStackTrace();
              sd = null;
            }
            if (sd == null)
            {
              Debug.print("sd is null for " + ip);
              // A missing or failing diagnostics lookup returns straight from the method, skipping
              // the callback check, so no event goes out.
              return;
            }
            faultOrConfigChange.setSrcIp(ip);
            faultOrConfigChange.setType(82);
            faultOrConfigChange.setTransactionId(header.getTransId());
            try
            {
              // res is still true at this point, so this condition depends only on whether a body
              // is present.
              if (res && body != null)
              {
                header.getLength();
                byte[] bytes = body.getBytes();
                // Charting data is parsed by the diagnostics' own charting helper rather than the
                // TlvParser, and no parser lock is taken for it.
                sd.getNcd().parseNodeChartingData(sd, new BytesBuffer(bytes));
                faultOrConfigChange.setValue(sd);
                faultOrConfigChange.setResponse(new NmsResult(res, "", null, header.getErrorCode()));
              }
              else
              {
                // Without a body, the response still carries the header's error code, but the
                // value is left unset.
                faultOrConfigChange.setResponse(new NmsResult(res, "", null, header.getErrorCode()));
              }
            }
            catch (Exception e)
            {
              Debug.error(e);
            }
            sendNotification = true;
            break;

          case 42: // node config change
          {
            ip = header.getIpAddr();
            // The block braces limit the scope of this connection to this case.
            Connection DbConnection = null;
            try
            {
              NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
              if (nsc == null)
              {
                // A config that is not cached ends the case with sendNotification false.
                break;
              }
              faultOrConfigChange.setValue(nsc);
              faultOrConfigChange.setSrcIp(ip);
              faultOrConfigChange.setType(38);
              fault.setIpAddr(ip);
              faultOrConfigChange.setTransactionId(header.getTransId());
              if (body != null)
              {
                success = true;
                int length = header.getLength();

                TlvParser tp = nsc.getTp();
                synchronized (nsc.getMyParserLock()) {
                  tp.setLength(length);
                  tp.setBb(new BytesBuffer(body.getBytes()));
                  DbConnection = DbConnectionMgr.beginDbTransaction();

                  // The parser gets both the fault struct and the transaction. A failed parse does
                  // not throw, so the transaction is ended with 1 in that case as well.
                  if (!tp.startParsing(fault, DbConnection)) {
                    NmsLogManager.getLogger().severe(
                        "tlv parsing failed for node config chg");
                    success = false;
                  }
                  DbConnectionMgr.endDbTransaction(DbConnection, 1);
                }
                faultOrConfigChange.setResponse(new NmsResult(success, "", null));

              }
            }
            catch (Exception e)
            {
              // On an exception, only a transaction that was actually begun is ended with 2. No
              // response is set, but the event is still sent along with the fault.
              Debug.error(e);
              try
              {
                if(DbConnection!=null)
                {
                  DbConnectionMgr.endDbTransaction(DbConnection, 2);
                }
              }catch(Exception ex)
              {
                Debug.print(ex.getMessage());
              }
            }
            faultOrConfigChange.setSecondValue(fault);
            sendNotification = true;
            break;
          }

          case 127: // gateway info
            ip = header.getIpAddr();
            faultOrConfigChange.setSrcIp(ip);
            faultOrConfigChange.setType(84);
            success = true;
            faultOrConfigChange.setResponse(new NmsResult(success, "", null));
            faultOrConfigChange.setTransactionId(header.getTransId());
            sendNotification = true;
            try
            {
              if (body != null)
              {
                NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
                if (nsc == null)
                {
                  break;
                }
                // The gateway interface list is cleared before parsing, so afterwards it holds
                // only what this message's parse adds. A config that is not cached leaves the list
                // untouched.
                nsc.getNewGatewayServerConfig().getGatewayInterfacesConfig().clear();
                int length = header.getLength();
                TlvParser tp = nsc.getTp();
                synchronized (nsc.getMyParserLock())
                {
                  tp.setLength(length);
                  tp.setBb(new BytesBuffer(body.getBytes()));
                  if (!tp.startParsing(null, null))
                  {
                    NmsLogManager.getLogger().severe(
                        "tlv parsing failed for gway info");
                    success = false;
                  }
                }
                faultOrConfigChange.setValue(nsc);
              }
              else
              {
                // Without a body, the value is the header data formatted as an IP address string.
                faultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
              }
            }
            catch (Exception e)
            {
              faultOrConfigChange.setResponse(new NmsResult(success, "", new NmsException(e.getMessage(), e)));
            }
            faultOrConfigChange.setTime(Calendar.getInstance().getTimeInMillis());

            NmsLogManager.getLogger().info("gway info received for ip addr " +
              ip);
            break;

          case 128: // node data, possibly compressed
          {
            ip = header.getIpAddr();
            Connection DbConnection = null;
            try
            {
              NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
              if (nsc == null)
              {
                break;
              }
              faultOrConfigChange.setValue(nsc);
              faultOrConfigChange.setTransactionId(header.getTransId());
              if (body != null)
              {
                res = true;
                int length = header.getLength();
                byte[] bytes = body.getBytes();
                byte[] data;
                // only data type 0 is notified; types 3 and 4 may be LZW compressed
                switch (header.getData())
                {
                  case 0:
                    // Data type 0 is copied and parsed, and it is the only data type of this case
                    // that sends an event.
                    data = copyBodyBytes(bytes, length);
                    sendNotification = true;
                    break;
                  case 3:
                  case 4:
                    // The compressed path is taken when the generic field equals the message
                    // length or equals 1. For example, with length 500, a generic value of 500 or
                    // 1 expands the body, while a generic value of 200 copies the first 500 bytes
                    // as they are.
                    if (header.getGeneric() != length && header.getGeneric() != 1)
                    {
                      data = copyBodyBytes(bytes, length);
                    }
                    else
                    {
                      try
                      {
                        byte[] expanded = new byte[300000];
                        // The expanded bytes go into a fixed buffer of 300000 bytes. The returned
                        // count replaces length, so the parser below sees the expanded size.
                        length = LZWDataCompression.Expand(new CodeInputUnpacker(bytes), expanded);
                        data = new byte[length];
                        System.arraycopy(expanded, 0, data, 0, length);
                      }
                      catch (Exception e)
                      {
                        Debug.error(e);
                        // The error is wrapped and rethrown. Since no transaction has been begun
                        // yet, the outer catch finds DbConnection null and only logs.
                        throw new NmsException(e.getMessage(), e);
                      }
                    }
                    sendNotification = false;
                    break;
                  default:
                    // Data types other than 0, 3 and 4 are copied and parsed without sending an
                    // event.
                    data = copyBodyBytes(bytes, length);
                    sendNotification = false;
                    break;
                }
                TlvParser tp = nsc.getTp();
                synchronized (nsc.getMyParserLock())
                {
                  tp.setLength(length);
                  tp.setBb(new BytesBuffer(data));
                  DbConnection = DbConnectionMgr.beginDbTransaction();
                  if (!tp.startParsing(null, DbConnection))
                  {
                    NmsLogManager.getLogger().severe(
                        "tlv parsing failed for uptime refresh");
                    res = false;
                  }
                  // A failed parse only logs, and the transaction is still ended with 1.
                  DbConnectionMgr.endDbTransaction(DbConnection, 1);
                }
                faultOrConfigChange.setResponse(new NmsResult(res, "", null));
              }
            }
            catch (Exception e)
            {
              try
              {
                if (DbConnection != null)
                {
                  DbConnectionMgr.endDbTransaction(DbConnection, 2);
                }
              }
              catch (Exception ex)
              {
                Debug.print(ex.getMessage());
              }
              Debug.error(e);
            }
            // These fields are reached only when the config was found, and they do not change the
            // outcome, because sendNotification stays false for data types other than 0.
            faultOrConfigChange.setSrcIp(ip);
            faultOrConfigChange.setType(88);
            break;
          }

          case 137:
            NmsLogManager.getLogger().info("EVENT HEADER_CMD_TYPE_CIS_RAT_EVENT RECEIVED");
            faultOrConfigChange.setType(94);
            // Whether the event is delivered depends on the helper's return value. The helper
            // fills the value, the second value, the transaction id and the response.
            sendNotification = handleRatFootPrint(faultOrConfigChange,header, body);
            break;
          case 139:
            NmsLogManager.getLogger().info("EVENT HEADER_CMD_TYPE_CIS_RAT_START_TRACE RECEIVED");
            faultOrConfigChange.setType(403);
            ip = header.getIpAddr();
            faultOrConfigChange.setSrcIp(ip);
            NodeSysConfig nsConfig      = NodeDataCollection.getNodeSysConfigFromCache(ip);
            if (nsConfig == null)
            {
              break;
            }
            // The node's cached config is used as a LeoNodeSysConfig to reach its rat config. Its
            // state is set to 1 here and to 2 in the stop case below, and no body is parsed.
            LeoNodeSysConfig leonsConfig  = (LeoNodeSysConfig) nsConfig;
            leonsConfig.getRatConfig().setState(1);
            sendNotification = true;
            break;

          case 140:
            NmsLogManager.getLogger().info("EVENT HEADER_CMD_TYPE_CIS_RAT_STOP_TRACE RECEIVED");
            faultOrConfigChange.setType(404);
            ip = header.getIpAddr();
            faultOrConfigChange.setSrcIp(ip);
            nsConfig      = NodeDataCollection.getNodeSysConfigFromCache(ip);
            if (nsConfig == null)
            {
              break;
            }
            leonsConfig   = (LeoNodeSysConfig) nsConfig;
            leonsConfig.getRatConfig().setState(2);
            sendNotification = true;
            break;

            case 142:
              NmsLogManager.getLogger().info("EVENT HEADER_CMD_TYPE_RADIO_SILENCE_STATE_CHANGE RECEIVED");
              faultOrConfigChange.setType(406);
              ip = header.getIpAddr();
              faultOrConfigChange.setSrcIp(ip);
              nsConfig      = NodeDataCollection.getNodeSysConfigFromCache(ip);
              if (nsConfig == null)
              {
                break;
              }
              // The radio silence state is set directly on the cached config with arguments 0 and
              // true. The body is not read.
              nsConfig.getMc().getNrc().setRadioSilenceState(0,true);
              sendNotification = true;

            break;
          case 143: // edge mesh link info
              ip = header.getIpAddr();
              faultOrConfigChange.setSrcIp(ip);
              faultOrConfigChange.setType(103);
              success = true;
              faultOrConfigChange.setResponse(new NmsResult(success, "", null));
              faultOrConfigChange.setTransactionId(header.getTransId());
              sendNotification = true;
              try {
                if (body != null) {
                  NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
                  if (nsc == null) {
                    break;
                  } else if(!LeoAceNodeSysConfig.isLeoAceEdgeNode(nsc.getOc().getTlvProdId())){
                      NmsLogManager.getLogger().info("Ignoring Egde Mesh Event for product Id " + nsc.getOc().getTlvProdId());
                    sendNotification = false;
                    break;
                  }
                  int length = header.getLength();
                  TlvParser tp = nsc.getTp();
                  synchronized (nsc.getMyParserLock()) {
                    tp.setLength(length);

                    tp.setBb(new BytesBuffer(body.getBytes()));
                    // This transaction is begun inside the lock. On an exception the inner catch
                    // ends it with 2 and rethrows, so the outer catch replaces the true response
                    // with one carrying the exception, and the event is still sent.
                    java.sql.Connection DbConnection = DbConnectionMgr.beginDbTransaction();

                    try {
                      if (!tp.startParsing(null, DbConnection)) {
                        NmsLogManager.getLogger().severe(
                            "tlv parsing failed for em link info");
                        success = false;
                      }
                      DbConnectionMgr.endDbTransaction(DbConnection, 1);
                    } catch (Exception pe) {
                      try {
                        if (DbConnection != null) {
                          DbConnectionMgr.endDbTransaction(DbConnection, 2);
                        }
                      } catch (Exception ex) {
                        Debug.print(ex.getMessage());
                      }
                      throw pe;
                    }
                  }
                  faultOrConfigChange.setValue(nsc);
                } else {
                  // Without a body, the value is the sender's IP as a string, not the header data.
                  faultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(
                      ip));
                }
              } catch (Exception e) {
                faultOrConfigChange.setResponse(new NmsResult(success, "",
                    new NmsException(e.getMessage(), e)));
              }

              NmsLogManager.getLogger().info("em link info received for ip addr " +
                  ip);
            break;
          case 144: // edge mesh neighbour add
          case 145: // edge mesh neighbour delete
              ip = header.getIpAddr();
              faultOrConfigChange.setSrcIp(ip);
            // The event type follows the command type: 144 gives 104 and 145 gives 105. Apart from
            // that, both go through the same parse.
            if(header.getCmdType()==144)
            {
              faultOrConfigChange.setType(104);
            }else
            {
              faultOrConfigChange.setType(105);
            }

              success = true;
              faultOrConfigChange.setResponse(new NmsResult(success, "", null));
              faultOrConfigChange.setTransactionId(header.getTransId());
              sendNotification = true;
              try {
                if (body != null) {
                  NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
                  if (nsc == null) {
                    break;
                  }else if(!LeoAceNodeSysConfig.isLeoAceEdgeNode(nsc.getOc().getTlvProdId())){
                    NmsLogManager.getLogger().info("Ignoring Egde Mesh Event for product Id " + nsc.getOc().getTlvProdId());
                    sendNotification = false;
                    break;
                  }
                  int length = header.getLength();
                  TlvParser tp = nsc.getTp();
                  synchronized (nsc.getMyParserLock()) {
                    tp.setLength(length);

                    tp.setBb(new BytesBuffer(body.getBytes()));
                    java.sql.Connection DbConnection = DbConnectionMgr.beginDbTransaction();

                    try {
                      if (!tp.startParsing(null, DbConnection)) {
                        NmsLogManager.getLogger().severe(
                            "tlv parsing failed for em neighbour ADD/ DEL info");
                        success = false;
                      }
                      DbConnectionMgr.endDbTransaction(DbConnection, 1);
                    } catch (Exception pe) {
                      try {
                        if (DbConnection != null) {
                          DbConnectionMgr.endDbTransaction(DbConnection, 2);
                        }
                      } catch (Exception ex) {
                        Debug.print(ex.getMessage());
                      }
                      throw pe;
                    }

                  }

                  // After parsing, the event carries the sender's IP string and, as the second
                  // value, the node's edge mesh neighbour list. This list is read from the config
                  // the parser has just updated.
                  faultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(ip));
                  faultOrConfigChange.setSecondValue(((LeoAceNodeSysConfig)nsc).getEmNeighborConfigList());
                }

              } catch (Exception e) {
                faultOrConfigChange.setResponse(new NmsResult(success, "",
                                                              new NmsException(e.
                    getMessage(), e)));
              }
          NmsLogManager.getLogger().info("em neighbour ADD/ DEL info received for ip addr " +
                ip);
            break;
          case 146: // edge mesh neighbour rssi
            faultOrConfigChange.setType(106);
            ip = header.getIpAddr();
            faultOrConfigChange.setSrcIp(ip);

            success = true;
            faultOrConfigChange.setResponse(new NmsResult(success, "", null));
            faultOrConfigChange.setTransactionId(header.getTransId());
            sendNotification = true;
            try {
              if (body != null) {
                NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
                if (nsc == null) {
                  break;
                }else if(!LeoAceNodeSysConfig.isLeoAceEdgeNode(nsc.getOc().getTlvProdId())){
                  NmsLogManager.getLogger().info("Ignoring Egde Mesh Event for product Id " + nsc.getOc().getTlvProdId());
                  sendNotification = false;
                  break;
                }
                int length = header.getLength();
                TlvParser tp = nsc.getTp();
                synchronized (nsc.getMyParserLock()) {
                  tp.setLength(length);

                  tp.setBb(new BytesBuffer(body.getBytes()));

                  if (!tp.startParsing(null, null)) {
                    NmsLogManager.getLogger().severe(
                        "tlv parsing failed for em nbr rssi info");
                    success = false;
                  }

                }

                // The rssi parse runs without a transaction, and the event value is the updated
                // neighbour list itself.
                faultOrConfigChange.setValue(((LeoAceNodeSysConfig)nsc).getEmNeighborConfigList());
              }else
              {
                faultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(
                    ip));
              }
            } catch (Exception e) {
              faultOrConfigChange.setResponse(new NmsResult(success, "", new NmsException(e.getMessage(), e)));
            }

          NmsLogManager.getLogger().info("em nbr rssi info received for ip addr " +
              ip);

            break;
          case 132: // ethernet loop status
            ip = header.getIpAddr();
            faultOrConfigChange.setSrcIp(ip);
            faultOrConfigChange.setType(90);

            success = true;
            faultOrConfigChange.setResponse(new NmsResult(success, "", null));
            faultOrConfigChange.setTransactionId(header.getTransId());
            sendNotification = true;
            try {
              if (body != null)
              {
                NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
                if (nsc == null)
                {
                  break;
                }
                int length = header.getLength();
                TlvParser tp = nsc.getTp();
                // Ethernet loop status is parsed into the diagnostics attached to the parser. If
                // none is attached, this node's diagnostics are attached first.
                if (tp.getSd() == null)
                {
                  tp.setSd(NodeDataCollection.getNodeSysDiagnostics(ip));
                }
                synchronized (nsc.getMyParserLock()) {
                  tp.setLength(length);

                  tp.setBb(new BytesBuffer(body.getBytes()));

                  if (!tp.startParsing(null, null)) {
                    NmsLogManager.getLogger().severe(
                        "tlv parsing failed for Ethernet Loop status update");
                    success = false;
                  }

                }

                // The value is the diagnostics object the parser wrote into, which may be the one
                // just attached.
                faultOrConfigChange.setValue(tp.getSd());
              }
              else
              {
                faultOrConfigChange.setValue(RenratorIpAddress.
                    getIpAddressString(
                        header.getData()));
              }
            }
            catch (Exception e)
            {
              faultOrConfigChange.setResponse(new NmsResult(success, "",
                  new NmsException(e.getMessage(), e)));
            }
            faultOrConfigChange.setTime(Calendar.getInstance().
                                        getTimeInMillis());

            NmsLogManager.getLogger().info(
                "Ethernet Loop Info received for ip addr " +
                ip);

            break;

          default:
            NmsLogManager.getLogger().info("Cmd type is "+header.getCmdType()+" don't know what to do");
            // Unknown command types are logged and dropped.
            sendNotification = false;
            break;
        }
        break;
        default:
          break;
      }

      if (sendNotification== true)
      {
        // The callback is looked up anew for each event. If nothing is registered, the event is
        // lost and only a severe log line remains.
        if (NodeDataCollection.getITlvCallbackInterface() != null)
        {
          NodeDataCollection.getITlvCallbackInterface().
              receivedNodeEvent(faultOrConfigChange);
        }
        else
        {
          NmsLogManager.getLogger().severe(
              "No call back registration from MRM");
        }
      }

    }

  }


  /**
   * Exception from connection
   * @param connection FtConnection
   * @param ioe Exception
   */
  public void connectionException(FtConnection connection, Exception ioe)
  {

    // Only the host is logged. No connection or node state is changed here.
    NmsLogManager.getLogger().info("FtDefaultListener::connectionException" + ": to host " +
                             connection.getHost());

  }

  /**
   * Connection closed
   * @param connection FtConnection
   */
  public void connectionClosed(FtConnection connection)
  {
    // Closing is logged the same way, with no state changed.
    NmsLogManager.getLogger().info("FtDefaultListener::connectionClosed" + ": to host " +
                             connection.getHost());
  }

  /**
   * Copies the first length bytes of the message body.
   */
  private static byte[] copyBodyBytes(byte[] bytes, int length) throws NmsException
  {
    // The declared length must fit within the body. For example, a 10-byte body with length 12
    // throws "message length 12 does not match body size 10", and a null body is reported as size
    // 0.
    if (bytes == null || length < 0 || length > bytes.length)
    {
      throw new NmsException("message length " + length + " does not match body size "
          + (bytes == null ? 0 : bytes.length));
    }
    // The copy has exactly the declared length, so trailing bytes beyond that length never reach
    // the parser.
    byte[] data = new byte[length];
    System.arraycopy(bytes, 0, data, 0, length);
    return data;
  }

  /**
   * Handles the rat footprint event. It parses the body with the node config's parser into a new
   * fault struct, using the fault database connection, then sets the value, the second value and
   * the response on the event.
   */
  private boolean handleRatFootPrint(NmsFaultOrConfigChange faultOrConfigChange,FtMsgHeader header, FtMsgBody body)
  {
    boolean result            = false;
    NmsFaultStruct fault      = new NmsFaultStruct();
    int ip                    = header.getIpAddr();

    try
    {
      NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(ip);
      if (nsc == null)
      {
        // A config that is not cached returns false, and the event then has only its type set.
        return result;
      }

      faultOrConfigChange.setTransactionId(header.getTransId());
      if (body != null)
      {
        result = true;
        int length = header.getLength();
        TlvParser tp = nsc.getTp();
        synchronized (nsc.getMyParserLock())
        {
          tp.setLength(length);
          tp.setBb(new BytesBuffer(body.getBytes()));

          // This connection comes from getDbConnectionForFaults and is passed to the parser
          // without any begin or end transaction call here.
          if (!tp.startParsing(fault, DbConnectionMgr.getDbConnectionForFaults()))
          {
            NmsLogManager.getLogger().severe(
                "[FtTlvEventListener.handleRatFootPrint]Rat Footprint Tlv parsing failed");
            result = false;
          }
        }
        // The event carries the node config as its value and the parsed fault as its second value,
        // even when parsing reported failure.
        faultOrConfigChange.setValue(nsc);
        faultOrConfigChange.setSecondValue(fault);
        faultOrConfigChange.setResponse(new NmsResult(result, "", null));
      }else
        faultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(
            header.getData()));
    }catch(Exception e)
    {
      // The response records the exception together with the result reached so far. That result is
      // true if the body branch had already started.
      faultOrConfigChange.setResponse(new NmsResult(result, "", new NmsException(e.getMessage(), e)));
    }

    return true;
  }

    /**
     * Removes the integrated APs of the given node from every other node of its mesh.
     */
    private void checkForDuplicateIntegratedAPonNodes(NodeSysConfig newNodeSysConfig)
    {
        // The mesh is looked up from the new node's own IP, and only nodes of that mesh are
        // compared.
        NmsNodeCollection nnc = NmsNodeCollection.getInstance(NodeIpToMeshIdHash.getInstance().getMeshId(newNodeSysConfig.getMyIpAddress()));
        Iterator nmsNodeCollectionIterator = nnc.values().iterator();

        while(nmsNodeCollectionIterator.hasNext())
        {
            NmsNode nsc = (NmsNode)nmsNodeCollectionIterator.next();

            // The node whose APs were just reported is skipped, so its own AP entries stay in
            // place.
            if(nsc.getNodeIp() == newNodeSysConfig.getMyIpAddress())
                continue;

            Iterator apInfoHashofNewNode = newNodeSysConfig.getFtApInfoHash().values().iterator();
            while(apInfoHashofNewNode.hasNext())
            {
                NodeApInfo newNai = (NodeApInfo)apInfoHashofNewNode.next();
                // Each other node's AP table is iterated through a clone, so entries can be
                // removed from the real table without disturbing this iterator.
                Iterator existingAPInfoHash = nsc.getNodeSysConfig().getFtApInfoHash().clone().values().iterator();

                while(existingAPInfoHash.hasNext())
                {
                    NodeApInfo nai = (NodeApInfo)existingAPInfoHash.next();

                    // Entries are matched on the numeric AP serial and removed under the serial's
                    // decimal string as key. For example, serial 1234 removes key "1234".
                    if(nai.getApSerialNoInt() == newNai.getApSerialNoInt())
                        nsc.getNodeSysConfig().getFtApInfoHash().remove(""+nai.getApSerialNoInt(),true);
                }
            }
        }
    }

}
