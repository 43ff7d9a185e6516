/*
 * Represents one CIS node on the client: its configuration and diagnostics objects, identifiers,
 * display name, map location and firmware-upgrade state. Display names and model labels come from
 * the configuration, with a cached name and static model tables as fallbacks. An upgrade runs as
 * beginUpgrade, then sendBytes for each chunk, then endUpgrade. These synchronized calls share
 * upgradeInProgress and the connection that beginUpgrade obtains, and a failure in either of the
 * first two clears the flag, so the sequence must restart.
 */
package com.renrator.nms.cis.model;

import com.renrator.nms.cis.comm.FtCisNormalConnection;
import com.renrator.nms.cis.gui.CisGuiUtils;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.CisSysDiagnostics;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.validation.FtFmcValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.HashMap;

public class CisNode
  implements Cloneable, Serializable, CisTlvConstants
{
  /**
   * Key for cache lookups in refreshCisSysConfig() and the value put in the IP field of the final
   * upgrade message.
   */
  private int cUniqueId;
  private String serialNo;
  private CisSysConfig cisSysConfig;
  private CisSysDiagnostics cisSysDiagnostics;
  private boolean isCisNodeUp;
  private boolean isFromCache = false;
  private int cisId;
  /**
   * Returned by toString when the configuration cannot supply a name; it is recomputed each time
   * applyCisSysConfig runs.
   */
  private String cachedName = "Unknown Name";
  private Dimension size;
  private Point location = null;
  /**
   * Transient fields are skipped by serialization, so a deserialized copy has these flags false,
   * progress 0 and no connection.
   */
  private transient boolean upgradeSetComplete = false;
  private transient boolean upgradeSetStarted = false;
  private boolean upgradeSetToBeStarted = false;
  private transient String statusString = null;
  private transient int taskPercentProgress = 0;
  private String nwIpAddress = "0.0.0.0";
  private String swVersion = "1.0.0";
  static final int MAX_X = 2560;
  static final int MAX_Y = 2048;
  /**
   * Gives an index into the model arrays for either a model string or a model number; it is filled
   * in the static block.
   */
  private static HashMap<String, Integer> modelIndexes = new HashMap<String, Integer>();
  private transient boolean upgradeInProgress = false;
  private transient FtCisNormalConnection connection;
  /**
   * The four model arrays are parallel: entry i of each describes the same model, so they must
   * keep equal length and order.
   */
  private static int[] modelNumbers =
          {
                  2026
          };
  private static String[] modelStrings =
          {
                  "HELIOS 7026"};
  private static String[] modelMiniStrings =
          {
                  "7026"};
  private static String[] modelDescriptionStrings =
          {
                  "FMC 7026"
          };

  static {
    // Registers each model twice, under its string and its number, so both "HELIOS 7026" and
    // "2026" map to index 0.
    for (int i = 0; i < modelStrings.length; i++) {
      modelIndexes.put(modelStrings[i], new Integer(i));
      modelIndexes.put("" + modelNumbers[i], new Integer(i));
    }
  }

  public CisNode() {
  }

  public CisNode(int cisId) {
    this.cisId = cisId;
  }

  /**
   * Pulls config and diagnostics for cisUid from the data cache. If the config step throws,
   * diagnostics are left unchanged and the error is only logged.
   */
  public void refreshCisSysConfig(int cisUid)
  {
    try {
      applyCisSysConfig(CisDataCollection.getCisSysConfigFromCache(cisUid));
      this.cisSysDiagnostics = CisDataCollection.getCisSysDiagnostics(cisUid);
    } catch (Exception ex) {
      CisLogManager.error(ex);
    }
  }

  public CisSysConfig getCisSysConfig() {
    return this.cisSysConfig;
  }

  public CisSysDiagnostics getCisSysDiagnostics() {
    return this.cisSysDiagnostics;
  }

  public void setCisSysConfig(CisSysConfig cisSysConfig) {
    this.cisSysConfig = cisSysConfig;
  }

  /**
   * Unlike setCisSysConfig, this also recomputes cachedName. toString may return the old
   * cachedName when the new config has no name, so that value is then kept.
   */
  public void applyCisSysConfig(CisSysConfig cisSysConfig) {
    this.cisSysConfig = cisSysConfig;
    try {
      this.cachedName = toString();
    }
    catch (Exception ex) {
    }
  }

  public void setCisSysDiagnostics(CisSysDiagnostics cisSysDiagnostics) {
    this.cisSysDiagnostics = cisSysDiagnostics;
  }

  public boolean isCisNodeUp() {
    return this.isCisNodeUp;
  }

  public void setCisNodeUp(boolean isCisNodeUp) {
    this.isCisNodeUp = isCisNodeUp;
  }

  public boolean isFromCache() {
    return this.isFromCache;
  }

  public void setFromCache(boolean isFromCache) {
    this.isFromCache = isFromCache;
  }

  public int getCisId() {
    return this.cisId;
  }

  public void setCisId(int cisId) {
    this.cisId = cisId;
  }

  /**
   * Computes the location once and caches it. A zero x or y from getPhyLocationFromNode counts as
   * no stored position, so CisTopologyManager supplies one. If that throws, location stays null
   * and the next call tries again.
   */
  public Point getLocation()
  {
    if (this.location == null) {
      try {
        Point point = getPhyLocationFromNode();

        if (point.x == 0 || point.y == 0) {
          this.location = CisTopologyManager.getLocationForCis(getCisId(), getCUniqueId());
        }
        else {
          this.location = point;
        }
      }
      catch (Exception ex) {
        Debug.error(ex);
      }
    }
    return this.location;
  }

  public void setLocation(Point location) {
    this.location = location;
  }

  /**
   * x and y start at 0 and Math.max with 0 keeps them there, so the result is (0,0) whether or not
   * a configuration is present.
   */
  public Point getPhyLocationFromNode() {
    int x = 0;
    int y = 0;
    if (getCisSysConfig() != null)
    {
      x = Math.max(x, 0);
      y = Math.max(y, 0);
    }
    return new Point(x, y);
  }

  public void setPhyLocationOnNode(Point location)
  {
  }

  public Dimension getSize()
  {
    return this.size;
  }

  public void setSize(Dimension size) {
    this.size = size;
  }

  /**
   * Same as refreshCisSysConfig(int), but uses this node's own cUniqueId.
   */
  public void refreshCisSysConfig() {
    try {
      applyCisSysConfig(CisDataCollection.getCisSysConfigFromCache(this.cUniqueId));
      this.cisSysDiagnostics = CisDataCollection.getCisSysDiagnostics(this.cUniqueId);
    } catch (Exception ex) {
      CisLogManager.error(ex);
    }
  }

  public int getCUniqueId() {
    return this.cUniqueId;
  }

  public void setCUniqueId(int cUniqueId) {
    this.cUniqueId = cUniqueId;
  }

  public CisResult validateCisSysConfig(CisSysConfig cisSysConfig) {
    // Validates with an oem value of 1.
    return validateCisSysConfig(cisSysConfig, 1);
  }

  /**
   * Delegates to FtFmcValidation, passing a flag that says whether this client is the SNMP agent.
   * The return message is set only when validation fails.
   */
  public CisResult validateCisSysConfig(CisSysConfig cisSysConfig, int oem) {
    CisResult ret = new CisResult();
    FtValidationResult validationResult = FtFmcValidation.validateFmcNode(this, cisSysConfig, oem, true, RenratorUtil.getClientId() == RenratorUtil.getSnmpAgentId());

    ret.setReturnStatus(validationResult.isStatus());
    if (!validationResult.isStatus()) {
      ret.setReturnMessage(validationResult.getStatusMessage());
      return ret;
    }
    return ret;
  }

  /**
   * Counts the nodes in this cisId's collection whose display name equals this node's. A node that
   * is in the collection matches itself, so returning true at the second match means another node
   * shares the name.
   */
  public boolean hasTwin() {
    CisNodeCollection nodes = CisNodeCollection.getInstance(this.cisId);
    int cnt = 0;

    for (int i = 0; i < nodes.size(); i++) {
      CisNode node = nodes.elementAt(i);
      if (toString().equals(node.toString())) {
        cnt++;
      }
      if (cnt > 1)
        return true;
    }
    return false;
  }

  /**
   * Clones shallowly, then swaps in copies of the config and diagnostics and clears Tc and Tp on
   * the copy. With a null config the setTc call throws; the error is logged and the clone is
   * returned with a null config.
   */
  public CisNode getClone() {
    CisNode cisNode = null;
    try {
      cisNode = (CisNode) clone();
      cisNode.setCisSysConfig((getCisSysConfig() == null) ? null : getCisSysConfig().getClone());
      cisNode.setCisSysDiagnostics((getCisSysDiagnostics() == null) ? null : getCisSysDiagnostics().getClone());
      cisNode.getCisSysConfig().setTc(null);
      cisNode.getCisSysConfig().setTp(null);
    } catch (Exception e) {
      CisLogManager.error(e);
    }

    return cisNode;
  }

  public String getSerialNo()
  {
    return this.serialNo;
  }

  public void setSerialNo(String serialNo) {
    this.serialNo = serialNo;
  }

  /**
   * True only for names that are model strings or model numbers, such as "HELIOS 7026" or "2026".
   */
  public boolean isDefaultName(String name) {
    if ((name != null) && (modelIndexes.get(name) != null)) {
      return true;
    }
    return false;
  }

  /**
   * Appends the serial's last three characters: serial "AB12345" gives "Name [345]". A null
   * config, or a serial shorter than three characters, throws out of this method.
   */
  public String toUniqueString() {
    String sn = getCisSysConfig().getCisSpecificConfig().getCisSerialNo();
    int length = sn.length();
    String dispSn = "[" + sn.substring(length - 3) + "]";
    return toString() + " " + dispSn;
  }

  /**
   * A default model name gets "-" plus the serial appended, for example "HELIOS 7026-SN1". Any
   * failure reading the config, or a null name, falls back to cachedName.
   */
  @Override
  public String toString() {
    String nodeName = null;
    try {
      nodeName = getCisSysConfig().getCisSpecificConfig().getCisName();
      if(isDefaultName(nodeName))
    	  nodeName = nodeName + "-" + getCisSysConfig().getCisSpecificConfig().getCisSerialNo() ;
    }
    catch (Exception ex) {
      CisLogManager.info("Cis Node name was not set");
    }
    if (nodeName == null) {
      nodeName = this.cachedName;
    }
    return nodeName;
  }

  public void setUpgradeSetStarted(boolean upgradeSetStarted)
  {
    this.upgradeSetStarted = upgradeSetStarted;
  }

  public boolean getUpgradeSetStarted() {
    return this.upgradeSetStarted;
  }

  public void setUpgradeSetToBeStarted(boolean upgradeSetToBeStarted) {
    this.upgradeSetToBeStarted = upgradeSetToBeStarted;
  }

  public boolean getUpgradeSetToBeStarted() {
    return this.upgradeSetToBeStarted;
  }

  public void setUpgradeSetCompleted(boolean upgradeSetComplete) {
    this.upgradeSetComplete = upgradeSetComplete;
  }

  public boolean getUpgradeSetCompleted() {
    return this.upgradeSetComplete;
  }

  public int getTaskPercentProgress() {
    return this.taskPercentProgress;
  }

  public void setTaskPercentProgress(int taskPercentProgress) {
    this.taskPercentProgress = taskPercentProgress;
  }

  /**
   * Looks up the model number in modelIndexes: 2026 gives "FMC 7026". An unknown number such as
   * 3000 yields null, unboxing throws, and "Model 3000" is returned. A null configuration throws
   * before the try.
   */
  public String getModelDescription()
  {
    String modelStr = getCisSysConfig().getCisMiscConfig().getIntModelNo() + "";
    try {
      int modelIndex = modelIndexes.get(modelStr).intValue();
      StringBuffer desc = new StringBuffer();
      desc.append(modelDescriptionStrings[modelIndex]);
      return desc.toString();
    } catch (Exception e) {
      Debug.print("Unsupported model encountered " + modelStr);
    }
    return "Model " + modelStr;
  }

  /**
   * Prefixes the bundle text for "CIS". In redundancy state 1 the suffix is Standby or Active
   * depending on node type; otherwise it is the model mini string. The index lookup runs first, so
   * an unknown model returns "Model <n>" even for a redundant pair.
   */
  public String getModelMiniString()
  {
    String modelStr = getCisSysConfig().getCisMiscConfig().getIntModelNo() + "";
    try {
      int modelIndex = modelIndexes.get(modelStr).intValue();
      StringBuffer desc = new StringBuffer();
      desc.append(CisGuiUtils.getBundleString("CIS") + " ");
      if (getCisSysConfig().getRedundancyConfig().getRedundancyState() == 1) {
        if (getCisSysConfig().getRedundancyConfig().getNodeType() != 0)
          desc.append("Standby");
        else {
          desc.append("Active");
        }
      }
      else desc.append(modelMiniStrings[modelIndex]);

      return desc.toString();
    } catch (Exception e) {
      Debug.print("Unsupported model encountered " + modelStr);
    }
    return "Model " + modelStr;
  }

  /**
   * Non-redundant nodes count as active; in redundancy state 1 only node type 0 is active.
   * isStandbyCis returns the exact opposite.
   */
  public boolean isActiveCis() {
    if (getCisSysConfig().getRedundancyConfig().getRedundancyState() == 1) {
      if (getCisSysConfig().getRedundancyConfig().getNodeType() != 0) {
        return false;
      }
      return true;
    }
    return true;
  }

  public boolean isStandbyCis()
  {
    if ((getCisSysConfig().getRedundancyConfig().getRedundancyState() == 1) && (getCisSysConfig().getRedundancyConfig().getNodeType() != 0))
    {
      return true;
    }
    return false;
  }

  /**
   * Rejects a second concurrent upgrade with error 1002. Otherwise it sets the flag, opens the
   * node connection by cisId and the config's IP address, and sends the image header with fileSize
   * in the data field, waiting synchronously for a reply.
   */
  public synchronized CisResult beginUpgrade(long userKey, int fileSize, byte[] imgHeader)
  {
    CisResult ret = new CisResult();
    ret.setReturnStatus(true);
    if (this.upgradeInProgress) {
      ret.setReturnMessage("An upgrade requested by client:" + userKey + " is in progress.");
      ret.setReturnStatus(false);
      ret.setErrorCode(1002);
      return ret;
    }
    this.upgradeInProgress = true;

    try
    {
      this.connection = ((FtCisNormalConnection)FtConnectionMgr.getInstance().getCisConnection(this.cisId, RenratorIpAddress.getIpAddressString(this.cisSysConfig.getMyIpAddress()))

      );
      FtMsgHeader msgHeader = new FtMsgHeader(15);
      msgHeader.setLength(104);
      msgHeader.setData(fileSize);
      msgHeader.setIpAddr(this.connection.getNodeIpAddr());
      msgHeader.setTransId(FtConnection.getNewCisTransactionId(this.cisId));
      FtMsgBody body = new FtMsgBody(imgHeader);
      FtMessage message = this.connection.sendMessageSync(msgHeader, body, 20000, 1, false);

      // A missing reply, or a reply of command type 10, counts as failure. Node error codes 36 and
      // 37 get specific messages, and the flag is cleared so beginUpgrade can be retried. On
      // success the flag stays set and the connection is kept for sendBytes and endUpgrade.
      if ((message == null) || (message.getMsgHeader().getCmdType() == 10))
      {
        ret.setReturnStatus(false);
        ret.setReturnMessage("Invalid image file.");
        if (message != null) {
          ret.setErrorCode(message.getMsgHeader().getErrorCode());

          switch (message.getMsgHeader().getErrorCode())
          {
            case 36:
              ret.setReturnMessage("Not enough disk space on the controller.");
              break;
            case 37:
              ret.setReturnMessage("This vesrion of image already installed.");
              break;
          }
        }
        this.upgradeInProgress = false;
        return ret;
      }
      return ret;
    }
    catch (Exception e) {
      ret.setReturnStatus(false);
      ret.setException(e);
      ret.setErrorCode(1002);
      ret.setReturnMessage("Exception occured while sending image header to node.");
      this.upgradeInProgress = false;
      return ret;
    }
  }

  /**
   * Sends one image chunk, with its index in the data field, over the connection kept by
   * beginUpgrade. Refused with error 1002 unless an upgrade is in progress.
   */
  public synchronized CisResult sendBytes(byte[] bytes, int index)
  {
    CisResult ret = new CisResult();
    ret.setReturnStatus(true);
    if (!this.upgradeInProgress) {
      ret.setReturnMessage("Upgrade is not yet started. Cannot send bytes to nodes.");
      ret.setReturnStatus(false);
      ret.setErrorCode(1002);
      return ret;
    }

    try
    {
      FtMsgHeader msgHeader = new FtMsgHeader(16);
      msgHeader.setLength(bytes.length);
      msgHeader.setData(index);
      msgHeader.setIpAddr(this.connection.getNodeIpAddr());
      msgHeader.setTransId(FtConnection.getNewCisTransactionId(this.cisId));
      FtMsgBody body = new FtMsgBody(bytes);
      FtMessage message = this.connection.sendMessageSync(msgHeader, body, 20000, 1, false);

      // Any failed chunk clears the flag, so later chunks are refused until beginUpgrade runs
      // again.
      if ((message == null) || (message.getMsgHeader().getCmdType() == 10))
      {
        ret.setReturnMessage("Error while sending firmware image.");
        if (message != null) {
          ret.setErrorCode(message.getMsgHeader().getErrorCode());
        }
        ret.setReturnStatus(false);

        this.upgradeInProgress = false;
        return ret;
      }
      return ret;
    }
    catch (Exception e) {
      ret.setException(e);
      ret.setReturnStatus(false);
      ret.setReturnMessage("Exception while sending image file.");
      ret.setErrorCode(1002);
      this.upgradeInProgress = false;
      return ret; }
  }

  /**
   * Clears the upgrade flag first, whatever the outcome. An uploadStatus of 2 just drops the
   * connection without messaging the node. Otherwise a synchronous finish request is sent, and
   * only if it succeeds does an asynchronous message carrying cUniqueId and data 10 follow.
   */
  public synchronized CisResult endUpgrade(byte uploadStatus)
  {
    CisResult ret = new CisResult();
    ret.setReturnStatus(true);
    this.upgradeInProgress = false;
    try
    {
      if (uploadStatus == 2) {
        this.connection = null;
        return ret;
      }
      FtMsgHeader msgHeader = new FtMsgHeader(17);
      msgHeader.setLength(0);
      msgHeader.setIpAddr(this.connection.getNodeIpAddr());
      msgHeader.setTransId(FtConnection.getNewCisTransactionId(this.cisId));
      FtMessage message = this.connection.sendMessageSync(msgHeader, null, 20000, 1, false);

      if ((message == null) || (message.getMsgHeader().getCmdType() == 10))
      {
        ret.setReturnMessage("FIN_DOWNLOAD request failed.");
        if (message != null) {
          ret.setErrorCode(message.getMsgHeader().getErrorCode());
        }
        ret.setReturnStatus(false);

        return ret;
      }
      FtMsgHeader upgradeMsg = new FtMsgHeader(23);
      upgradeMsg.setLength(0);
      upgradeMsg.setIpAddr(getCUniqueId());
      upgradeMsg.setData(10);
      upgradeMsg.setTransId(FtConnection.getNewCisTransactionId(this.cisId));
      this.connection.sendMessageAsync(upgradeMsg, null);
      return ret;
    }
    catch (Exception e) {
      ret.setReturnStatus(false);
      ret.setException(e);
      ret.setErrorCode(1003);
      return ret; }
  }
}
