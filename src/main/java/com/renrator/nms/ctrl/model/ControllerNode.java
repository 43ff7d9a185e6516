/*
 * Model of one managed node under a controller, holding its configuration and diagnostics loaded
 * from ControllerDataCollection. It derives display names and model labels from static lookup
 * tables keyed by model name or number, and gets its screen location lazily, falling back to
 * ControllerTopologyManager. It also runs a three-step firmware upgrade over an
 * FtControllerNormalConnection: beginUpgrade, then repeated sendBytes, then endUpgrade. All three
 * are synchronized on the node and share the upgradeInProgress flag and the stored connection.
 */
package com.renrator.nms.ctrl.model;

import com.renrator.nms.ctrl.comm.FtControllerNormalConnection;
import com.renrator.nms.ctrl.gui.ControllerGuiUtils;
import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerSysDiagnostics;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.Point;
import java.io.Serializable;
import java.util.HashMap;

public class ControllerNode implements Cloneable,
        Serializable, ControllerTlvConstants {

    /**
     * Key passed to ControllerDataCollection for this node's configuration and diagnostics, and,
     * as a string, the key under which ControllerTopologyManager remembers the node's location;
     * ctrlId instead selects the owning controller's node collection, connection and transaction
     * ids.
     */
    private int                          cUniqueId;
    private String serialNo;
    private ControllerSysConfig          ctrlSysConfig;
    private ControllerSysDiagnostics     ctrlSysDiagnostics;

    private boolean                      isCtrlNodeUp        = false;
    private boolean                      isFromCache         = false;
                                         
    private int                          ctrlId              = 0;
                                         
    private transient boolean            coverageComputaionActive = false;
                                         
    /**
     * Fallback display name used by toString when the live configuration cannot supply one; it is
     * rebuilt each time applyControllerSysConfig succeeds in forming a name.
     */
    private String                       cachedName          = "Unknown Name";
    private java.awt.Dimension size;
    private java.awt.Point location;

    /**
     * These upgrade flags, the status text and the progress are transient and return to their
     * defaults after deserialization, whereas upgradeSetToBeStarted just below is serialized.
     */
    private transient boolean upgradeSetComplete = false;
    private transient boolean upgradeSetStarted  = false;
    private boolean upgradeSetToBeStarted = false;
    private transient String statusString ;
    private transient int taskPercentProgress ;

    private String nwIpAddress = "0.0.0.0" ;

    private String                       swVersion           = "1.0.0";

    static final int MAX_X               = 2560;
    static final int MAX_Y               = 2048;

    /**
     * Maps both a model name such as "HELIOS 7024" and a model number string such as "2024" to the
     * same index into the parallel arrays below.
     */
    private static HashMap<String, Integer> modelIndexes = new HashMap<String, Integer>();
    
    private transient boolean upgradeInProgress;
    private transient FtControllerNormalConnection connection ;

    /**
     * The four model arrays are parallel: index i of each describes the same model, so entries
     * must be added or reordered together or lookups return the wrong labels.
     */
    private static int[] modelNumbers = { 2008, 2014, 2024, 2025, 2026 };

    private static String[] modelStrings = { "HELIOS 7001", "HELIOS 7002", "HELIOS 7024",
                                             "HELIOS 7025", "HELIOS 7026" } ;
    private static String[] modelMiniStrings = { "7001", "7002", "7024","7025","7026" };
    private static String[] modelDescriptionStrings = { "HELIOS 7001", "HELIOS 7002",
                                                        "HELIOS 7024", "HELIOS 7025",
                                                        "HELIOS 7026" };

    static 
    {
        // index lookup by both model name and model number
        for (int  i = 0 ; i < modelStrings.length ; i++)
        {
            modelIndexes.put(modelStrings[i], new Integer(i));
            // The number is stored as its decimal string because the label methods look up
            // getIntModelNo()+"": for example, 2026 becomes key "2026", which maps to index 4.
            modelIndexes.put(modelNumbers[i]+"", new Integer(i));
        }
    }

    public ControllerNode()
    {
        super();
    }

    /**
     * 
     * @param ctrlId
     */
    public ControllerNode(int ctrlId)
    {
        this.ctrlId = ctrlId;
    }

    /**
     * 
     * @param cUniqueId
     */
    public void refreshControllerSysConfig(int cUniqueId)
    {

        // Loads from the id given, not from this node's own cUniqueId, which stays unchanged. If
        // the config load throws, nothing is replaced; if only the diagnostics load throws, the
        // new config is already applied. Either failure is logged.
        try
        {
            applyControllerSysConfig(ControllerDataCollection
                    .getControllerSysConfigFromCache(cUniqueId));
            ctrlSysDiagnostics = ControllerDataCollection
                    .getControllerSysDiagnostics(cUniqueId);
        }
        catch (Exception e)
        {
            ControllerLogManager.error(e);
        }

    }

    public ControllerSysConfig getControllerSysConfig()
    {
        return this.ctrlSysConfig;
    }

    /**
     * @return the ctrlSysDiagnostics
     */
    public ControllerSysDiagnostics getControllerSysDiagnostics()
    {
        return ctrlSysDiagnostics;
    }

    /**
     * 
     * @param ctrlSysConfig
     */
    public void setControllerSysConfig(ControllerSysConfig ctrlSysConfig)
    {
        this.ctrlSysConfig = ctrlSysConfig;
    }

    public void applyControllerSysConfig(ControllerSysConfig ctrlSysConfig)
    {
        // Unlike setControllerSysConfig, this also rebuilds cachedName from the new config so
        // toString keeps a usable name later; an exception here leaves the old cachedName.
        this.ctrlSysConfig = ctrlSysConfig;
        
        try
        {
            cachedName = toString();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 
     * @param ctrlSysDiagnostics
     */
    public void setControllerSysDiagnostics(
            ControllerSysDiagnostics ctrlSysDiagnostics)
    {
        this.ctrlSysDiagnostics = ctrlSysDiagnostics;
    }

    /**
     * @return the isCtrlNodeUp
     */
    public boolean isCtrlNodeUp()
    {
        return isCtrlNodeUp;
    }

    /**
     * @param isCtrlNodeUp
     *            the isCtrlNodeUp to set
     */
    public void setCtrlNodeUp(boolean isCtrlNodeUp)
    {
        this.isCtrlNodeUp = isCtrlNodeUp;

        // Marking the node down also clears the coverage computation flag; marking it up leaves
        // that flag as it was.
        if (!isCtrlNodeUp)
        {
            coverageComputaionActive = false;
        }
    }

    /**
     * @return the isFromCache
     */
    public boolean isFromCache()
    {
        return isFromCache;
    }

    /**
     * @param isFromCache
     *            the isFromCache to set
     */
    public void setFromCache(boolean isFromCache)
    {
        this.isFromCache = isFromCache;
    }

    /**
     * @return the ctrlId
     */
    public int getCtrlId()
    {
        return ctrlId;
    }

    /**
     * @param ctrlId
     *            the ctrlId to set
     */
    public void setCtrlId(int ctrlId)
    {
        this.ctrlId = ctrlId;
    }

    /**
     * @return the location
     */
    public java.awt.Point getLocation()
    {
        // Computed once and cached. The physical location is used only when both coordinates are
        // non-zero; otherwise ControllerTopologyManager supplies a position it remembers per
        // cUniqueId. An exception is logged and leaves location null, so the next call tries
        // again.
        if (this.location == null)
        {
            try
            {
                Point phyLocationFromNode = getPhyLocationFromNode();
                if(phyLocationFromNode.x != 0 && phyLocationFromNode.y != 0)
                {
                    this.location = phyLocationFromNode;
                }
                else
                {
                    this.location = ControllerTopologyManager
                        .getLocationForController(getCtrlId(), getCUniqueId());
                }
            }
            catch (Exception e)
            {
                Debug.error(e);
            }
        }

        return location;
    }

    /**
     * @param loc
     *            the location to set
     */
    public void setLocation(java.awt.Point loc)
    {
        this.location = loc;
    }

    public java.awt.Point getPhyLocationFromNode()
    {
        int x = 0;
        int y = 0;
        if (getControllerSysConfig() != null)
        {
            x = Math.max(x, 0);
            y = Math.max(y, 0);
        }

        return new java.awt.Point(x, y);
    }

    public void setPhyLocationOnNode(java.awt.Point p)
    {
    }

    /**
     * @return the size
     */
    public java.awt.Dimension getSize()
    {
        return size;
    }

    /**
     * @param size
     *            the size to set
     */
    public void setSize(java.awt.Dimension size)
    {
        this.size = size;
    }

    /**
     * Reloads the configuration and diagnostics for this node's unique id.
     */
    public void refreshControllerSysConfig()
    {

        // Same as the int overload but keyed by this node's own cUniqueId, so it uses whatever id
        // setCUniqueId last stored, or 0 by default.
        try
        {
            applyControllerSysConfig(ControllerDataCollection
                    .getControllerSysConfigFromCache(cUniqueId));
            ctrlSysDiagnostics = ControllerDataCollection
                    .getControllerSysDiagnostics(cUniqueId);
        }
        catch (Exception e)
        {
            ControllerLogManager.error(e);
        }

    }

    public int getCUniqueId()
    {
        return this.cUniqueId;

    }

    /**
     * @param uniqueId the cUniqueId to set
     */
    public void setCUniqueId(int uniqueId)
    {
        cUniqueId = uniqueId;
    }

    /**
     * @param newConfig
     * @return
     */
    public ControllerResult validateControllerSysConfig(
            ControllerSysConfig newConfig)
    {
        // -1 is passed as the operation when the caller names none.
        return validateControllerSysConfig(newConfig, -1);
    }

    /**
     * @param newConfig
     * @param operation
     * @return
     */
    public ControllerResult validateControllerSysConfig(
            ControllerSysConfig newConfig, int operation)
    {
        ControllerResult result = new ControllerResult();

        // Validation is done by the new configuration object itself; a null newConfig throws
        // NullPointerException here instead of producing a failed result.
        result = newConfig.validateControllerSysConfig(operation);

        return result;
    }
    
    public boolean hasTwin()
    {
        // Compares display names (toString) across the controller's node collection and returns
        // true once two entries match; this node counts as one of them when it is in the
        // collection.
        ControllerNodeCollection ncolln = ControllerNodeCollection.getInstance(ctrlId);
        int matches = 0 ;
        for (int i = 0 ; i < ncolln.size() ; i++)
        {
            ControllerNode node = ncolln.elementAt(i);
            if (toString().equals(node.toString()))
            {
                matches ++ ;
            }
            if (matches > 1)
            {
                return true ;
            }
        }
        return false ;
    }
    
    public ControllerNode getClone()
    {
        ControllerNode node = null;
        try
        {
            // Object.clone copies fields shallowly, so config and diagnostics are then replaced
            // with copies from their own getClone methods, and the clone does not share those
            // objects.
            node = (ControllerNode) clone();
            node.setControllerSysConfig((this.getControllerSysConfig() == null) ? null : this
                    .getControllerSysConfig().getClone());
            node.setControllerSysDiagnostics((this.getControllerSysDiagnostics() == null) ? null
                    : this.getControllerSysDiagnostics().getClone());

            // Tc and Tp are cleared on the cloned config only. With a null config this call
            // throws; the exception is logged, and the clone is still returned with its earlier
            // fields set.
            node.getControllerSysConfig().setTc(null);

            node.getControllerSysConfig().setTp(null);
        }
        catch (Exception exp)
        {
            ControllerLogManager.error(exp);
        }
        return node;
    }

    /**
     * @return the serialNo
     */
    public String getSerialNo()
    {
        return serialNo;
    }

    /**
     * @param serialNo the serialNo to set
     */
    public void setSerialNo(String serialNo)
    {
        this.serialNo = serialNo;
    }
    
    private boolean isDefaultName(String name)
    {
        // A name counts as default when it is exactly a key of modelIndexes, meaning a model name
        // or a model number string; null is never default.
        if(name == null)
            return false ;
        if(modelIndexes.get(name) != null)
            return true ;
        else
            return false ;
    }
    public String toUniqueString()
    {
        String sid = null ;
        // Appends the last three characters of the serial number, so display name X with a serial
        // ending in 123 gives "X [123]". A serial shorter than three characters makes substring
        // throw, and so does a null config.
        String sno = getControllerSysConfig().getControllerSpecificConfig().getCtrlSerialNo() ;
        int len = sno.length() ;
        sid = sno.substring(len - 3) ;
        return toString() + " [" + sid + "]" ;
        
    }

    @Override
    public String toString()
    {
        String sname = null;
        try
        {
            // Default model names are made distinct by appending the serial, so "HELIOS 7001"
            // becomes "HELIOS 7001-" followed by the serial number.
            sname = getControllerSysConfig().getControllerSpecificConfig().getCtrlName();
            if(isDefaultName(sname))
                sname = sname + "-" +getControllerSysConfig().getControllerSpecificConfig().getCtrlSerialNo();
                
        }
        catch (Exception exp)
        {
            ControllerLogManager.info("Controller Node name was not set");
        }

        // Reached when the config chain was null or threw, or the name itself was null; cachedName
        // then gives the last name built, or "Unknown Name" if none ever was.
        if (sname == null)
        {
            sname = cachedName;
        }
        return NmsclGuiUtils.rebrandedString(sname);
    }

    public void setUpgradeSetStarted(boolean started)
    {
        upgradeSetStarted = started;
    }

    public boolean getUpgradeSetStarted()
    {

        return upgradeSetStarted;
    }

    /**
     * @param started
     */
    public void setUpgradeSetToBeStarted(boolean started)
    {
        upgradeSetToBeStarted = started;
    }

    public boolean getUpgradeSetToBeStarted()
    {

        return upgradeSetToBeStarted;
    }
    
    public void setUpgradeSetCompleted(boolean completted)
    {
        this.upgradeSetComplete = completted ;
    }

    public boolean getUpgradeSetCompleted()
    {

        return upgradeSetComplete;
    }

    /**
     * @return the taskPercentProgress
     */
    public int getTaskPercentProgress()
    {
        return taskPercentProgress;
    }

    /**
     * @param taskPercentProgress the taskPercentProgress to set
     */
    public void setTaskPercentProgress(int taskPercentProgress)
    {
        this.taskPercentProgress = taskPercentProgress;
    }
    public String getModelDescription()
    {
        // An unknown model number makes get return null, whose intValue throws, so the catch
        // returns "Model " plus the number, for example "Model 9999". A null config fails before
        // the try and propagates to the caller.
        String model = getControllerSysConfig().getControllerMiscConfig().getIntModelNo()+"";
        try
        {
            int index = modelIndexes.get(model).intValue();
            StringBuffer buff = new StringBuffer();
            buff.append(modelDescriptionStrings[index]);
            return NmsclGuiUtils.rebrandedString(buff.toString());
        }
        catch(Exception e)
        {
            Debug.print("Unsupported model encountered "+model);
            return "Model "+model;
        }
    }
    public String getModelMiniString()
    {
        // The index lookup runs before the type checks, so an unknown model yields "Model N" even
        // for types whose label never uses the index. The first matching type wins: WLAN, then
        // integrated or gateway mobility, then standalone AP mobility. Only the final fallback
        // uses the mini model string.
        String model = getControllerSysConfig().getControllerMiscConfig().getIntModelNo()+"";
        try
        {
            int index = modelIndexes.get(model).intValue();
            StringBuffer buff = new StringBuffer();
            if(getControllerSysConfig().isWLanController())
                buff.append(ControllerGuiUtils.getBundleString("WLAN_Controller")+" ");
            else if(getControllerSysConfig().isIngegratedMobilityController() || getControllerSysConfig().isLeoGatewayController())
            {
                buff.append(ControllerGuiUtils.getBundleString("Mobility_Controller")+" ");
                // redundancy state 1: enabled; node type 0: active node
                if(getControllerSysConfig().getRedundancyConfig().getRedundancyState() == 1)
                {
                    if(getControllerSysConfig().getRedundancyConfig().getNodeType() != 0)
                        buff.append("Standby");
                    else
                        buff.append("Active");
                }
                
            }
            else if(getControllerSysConfig().isStandAloneApMobilityController() || getControllerSysConfig().isLeoStandAloneApMobilityController())
            {
                buff.append(ControllerGuiUtils.getBundleString("AP_Client_Mobility_Controller")+" ");
                // Same suffix rule as the branch above: Active or Standby is added only when
                // redundancy state is 1, and any node type other than 0 shows as Standby.
                if(getControllerSysConfig().getRedundancyConfig().getRedundancyState() == 1)
                {
                    if(getControllerSysConfig().getRedundancyConfig().getNodeType() != 0)
                        buff.append("Standby");
                    else
                        buff.append("Active");
                }
                
            }
            else
            {
                buff.append(modelMiniStrings[index]);
            }
            
            
            return NmsclGuiUtils.rebrandedString(buff.toString());
        }
        catch(Exception e)
        {
            Debug.print("Unsupported model encountered "+model);
            return "Model "+model;
        }
        
    }
    
    public boolean isActiveController()
    {
        // Only Leo standalone AP mobility and Leo gateway controllers with redundancy enabled can
        // be non-active; every other node, including one with redundancy disabled, counts as
        // active.
        if ((getControllerSysConfig().isLeoStandAloneApMobilityController()||
                getControllerSysConfig().isLeoGatewayController()) &&
                getControllerSysConfig().getRedundancyConfig().getRedundancyState() == 1)
        {
            if (getControllerSysConfig().getRedundancyConfig().getNodeType() == 0)
                return true ;
            else
                return false ;
        }
        else
            return true ;
    }
    public boolean isStandbyController()
    {
        // Mirror of isActiveController: within the same redundancy case, node type 0 is active and
        // any other value is standby; outside that case this always returns false.
        if ((getControllerSysConfig().isLeoStandAloneApMobilityController()||
                getControllerSysConfig().isLeoGatewayController()) &&
                getControllerSysConfig().getRedundancyConfig().getRedundancyState() == 1)
        {
            if (getControllerSysConfig().getRedundancyConfig().getNodeType() == 0)
                return false ;
            else
                return true ;
        }
        else
            return false ;
    }

    /**
     * First of three upgrade steps, followed by sendBytes calls and then endUpgrade. A second
     * begin while one is in progress is refused with error code 1002, without contacting the node.
     */
    public synchronized ControllerResult beginUpgrade(long appClientId, int upgradeType, byte[] firmwareTlvs)
    {
        ControllerResult result  = new ControllerResult();
        result.setReturnStatus(true);
        if(upgradeInProgress == true)
        {
            result.setReturnMessage("An upgrade requested by client:"+appClientId+" is in progress.");
            result.setReturnStatus(false);
            result.setErrorCode(1002);
            return result;
        }
        // Set before any I/O so a concurrent begin is refused; every failure path below clears it
        // again so a retry can start.
        upgradeInProgress = true;
        try
        {
            // The connection is looked up by controller id and the node's configured IP address,
            // then kept in the field for sendBytes and endUpgrade. A null config throws here and
            // is reported through the catch.
            connection = (FtControllerNormalConnection) FtConnectionMgr.getInstance().getControllerConnection(ctrlId, 
                    RenratorIpAddress.getIpAddressString(this.ctrlSysConfig.getMyIpAddress()));
            
            // Type 15 header: it carries the upgrade type in its data field, a fixed length of 104
            // and firmwareTlvs as the body, and the call blocks for a reply using a timeout value
            // of 20000.
            FtMsgHeader msgHeader = new FtMsgHeader(15) ;
            msgHeader.setLength(104);
            msgHeader.setData(upgradeType);
            msgHeader.setIpAddr(connection.getNodeIpAddr());
            msgHeader.setTransId(FtConnection.getNewCtrlTransactionId(ctrlId));
            FtMsgBody msgBody = new FtMsgBody(firmwareTlvs);
            FtMessage ftMessage = connection.sendMessageSync(msgHeader, msgBody, 20000, 1, false) ;
            // command type 10 is a negative acknowledgement
            if(ftMessage == null || ftMessage.getMsgHeader().getCmdType() == 10)
            {
                result.setReturnStatus(false);
                result.setReturnMessage("Invalid image file.");
                if(ftMessage!= null)
                {
                    result.setErrorCode(ftMessage.getMsgHeader().getErrorCode());
                    // Node error codes 36 and 37 get their own messages; any other code keeps
                    // "Invalid image file." but is still copied into the result.
                    switch(ftMessage.getMsgHeader().getErrorCode())
                    {
                        case 36:
                            result.setReturnMessage("Not enough disk space on the controller.");
                            break;
                        case 37:
                            result.setReturnMessage("This vesrion of image already installed.");
                            break;
                    }
                }
                    
                upgradeInProgress = false;
                return result;
            }
        }
        catch(Exception e)
        {
            result.setReturnStatus(false);
            result.setException(e);
            result.setErrorCode(1002);
            result.setReturnMessage("Exception occured while sending image header to node.");
            upgradeInProgress = false;
            return result;
        }
        return result;
    }
    
    
    /**
     * Sends one chunk of the image, accepted only after a successful beginUpgrade and before
     * endUpgrade. A rejected or failed chunk clears upgradeInProgress, so later chunks are refused
     * until beginUpgrade runs again.
     */
    public synchronized ControllerResult sendBytes(byte[] fbytes, int usedBytes)
    {
        ControllerResult result  = new ControllerResult();
        result.setReturnStatus(true);
        if(upgradeInProgress == false)
        {
            result.setReturnMessage("Upgrade is not yet started. Cannot send bytes to nodes.");
            result.setReturnStatus(false);
            result.setErrorCode(1002);
            return result;
        }
        
        try
        {
            // Type 16 header: the length is the whole buffer size while the data field carries
            // usedBytes, so the two can differ, for example a 4096-byte buffer holding 1000 bytes
            // of image.
            FtMsgHeader msgHeader = new FtMsgHeader(16) ;
            msgHeader.setLength(fbytes.length) ;
            msgHeader.setData(usedBytes);
            msgHeader.setIpAddr(connection.getNodeIpAddr());
            msgHeader.setTransId(FtConnection.getNewCtrlTransactionId(ctrlId));

            FtMsgBody msgBody = new FtMsgBody ( fbytes ) ;
            FtMessage ftMessage = connection.sendMessageSync(msgHeader, msgBody, 20000, 1, false) ;
            if(ftMessage == null || ftMessage.getMsgHeader().getCmdType() == 10)
            {
                result.setReturnMessage("Error while sending firmware image.");
                if(ftMessage!= null)
                {
                    result.setErrorCode(ftMessage.getMsgHeader().getErrorCode());
                }
                result.setReturnStatus(false);
                upgradeInProgress = false;
                return result;
            }
            
        }
        catch(Exception e)
        {
            result.setException(e);
            result.setReturnStatus(false);
            result.setReturnMessage("Exception while sending image file.");
            result.setErrorCode(1002);
            upgradeInProgress = false;
            return result;
        }
        return result;
    }
    
    /**
     * Clears upgradeInProgress first, so a new beginUpgrade is allowed whatever this call returns;
     * command type 2 only drops the stored connection.
     */
    public synchronized ControllerResult endUpgrade(byte cmdType)
    {
        ControllerResult result  = new ControllerResult();
        result.setReturnStatus(true);
        upgradeInProgress = false;
        try
        {
            // command type 2 cancels the upgrade
            if(cmdType == 2)
            {
                connection = null;
                return result;
            }
            // Type 17 finishes the download and must be acknowledged; only then is a type 23
            // message with data 10 sent, without waiting for a reply. If no connection was stored
            // by beginUpgrade, the call throws and the result carries error code 1003 with no
            // message.
            FtMsgHeader finUpg = new FtMsgHeader(17) ;
            finUpg.setLength(0) ;
            finUpg.setIpAddr(connection.getNodeIpAddr());
            finUpg.setTransId(FtConnection.getNewCtrlTransactionId(ctrlId));
            
            
            FtMessage ftMessage = connection.sendMessageSync(finUpg, null, 20000, 1, false) ;
            if(ftMessage == null || ftMessage.getMsgHeader().getCmdType() == 10)
            {                
                result.setReturnMessage("FIN_DOWNLOAD request failed.");
                if(ftMessage!= null)
                {
                    result.setErrorCode(ftMessage.getMsgHeader().getErrorCode());
                }
                result.setReturnStatus(false);
                return result;
            }
            else
            {
                FtMsgHeader ctrlUpg = new FtMsgHeader(23) ;
                ctrlUpg.setLength(0) ;
                // The address field here holds cUniqueId, not the connection's node address that
                // the other upgrade messages use.
                ctrlUpg.setIpAddr(getCUniqueId());
                ctrlUpg.setData(10);
                ctrlUpg.setTransId(FtConnection.getNewCtrlTransactionId(ctrlId));
                
                connection.sendMessageAsync(ctrlUpg, null);
                
                return result;
            }
            
            
        }
        catch(Exception e)
        {
            result.setReturnStatus(false);
            result.setException(e);
            result.setErrorCode(1003);
        }
        return result;
    }

    /**
     * @return the coverageComputaionActive
     */
    public boolean isCoverageComputaionActive()
    {
        return coverageComputaionActive;
    }

    /**
     * @param geoCalcActive the coverageComputaionActive to set
     */
    public void setCoverageComputaionActive(boolean geoCalcActive)
    {
        this.coverageComputaionActive = geoCalcActive;
    }

}
