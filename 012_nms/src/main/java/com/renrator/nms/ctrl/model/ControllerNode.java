/*
 * Models one managed controller: its identity, the system config and diagnostics fetched from
 * ControllerDataCollection, a canvas position and size, and upgrade-progress flags. The display
 * name comes from the config's controller name, with the serial number added when the name is
 * still a model default, and a cached copy covers times when the config cannot be read. A firmware
 * upgrade is a synchronized sequence on one node: beginUpgrade opens a controller connection and
 * sends the image header, sendBytes sends image chunks over that connection, and endUpgrade
 * finishes or abandons the transfer, with the upgradeInProgress flag enforcing this order.
 */
package com.renrator.nms.ctrl.model;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ctrl.comm.FtControllerNormalConnection;
import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerSysDiagnostics;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.HashMap;

/**
 * The fields marked transient (the upgrade flags, progress, status text and the connection) are
 * not serialized and come back at their Java defaults after deserialization.
 */
public class ControllerNode implements Cloneable, Serializable,
    ControllerTlvConstants {

    /**
     * Key used to fetch this node's config and diagnostics from ControllerDataCollection and to
     * look up its place in ControllerTopologyManager's location table.
     */
    private int cUniqueId;
    
    private String serialNo;

    private ControllerSysConfig ctrlSysConfig;

    private ControllerSysDiagnostics ctrlSysDiagnostics;

    private boolean isCtrlNodeUp = false;

    private boolean isFromCache = false;

    /**
     * The controller collection this node belongs to; hasTwin, topology placement, connection
     * lookup and transaction ids all use it.
     */
    private int ctrlId = 0;
    
    private transient boolean visited = false;

    /**
     * Fallback for toString when the config yields no name; applyControllerSysConfig refreshes it.
     */
    private String cachedName = "Unknown Name";
    
    private Dimension size;

    /**
     * Filled lazily by getLocation on the first read while it is null.
     */
    private Point location;

    private transient boolean upgradeSetComplete = false;

    private transient boolean upgradeSetStarted = false;

    /**
     * Unlike the other upgrade flags this one is not transient, so it survives serialization.
     */
    private boolean upgradeSetToBeStarted = false;

    private transient String statusString;

    private transient int taskPercentProgress;

    private String nwIpAddress = "0.0.0.0";

    private String swVersion = "1.0.0";

    static final int MAX_X = 2560;

    static final int MAX_Y = 2048;

    /**
     * Maps each model name, and each model number written as a string, to an index into the
     * parallel model arrays.
     */
    private static HashMap<String, Integer> modelIndexes;

    public ControllerNode() {
    }

    public ControllerNode(int cUniqueId) {
        this.cUniqueId = cUniqueId;
    }

    /**
     * Set by a successful beginUpgrade and cleared by any upgrade failure or by endUpgrade; only
     * the synchronized upgrade methods touch it.
     */
    private transient boolean upgradeInProgress;

    /**
     * Obtained in beginUpgrade and reused by sendBytes and endUpgrade.
     */
    private transient FtControllerNormalConnection connection;

    /**
     * These four arrays are parallel: entry m of each describes the same model, so they must keep
     * the same length and order.
     */
    private static int[] modelNumbers = { 2008};

    private static String[] modelStrings = { "HELIOS 7001"};
    
    private static String[] modelMiniStrings = { "7001" };

    private static String[] modelDescriptionStrings = {  "HELIOS 7001" };

    static {
        // Index each model by both its name and its number
        modelIndexes = new HashMap<String, Integer>();
        // With the one model listed this adds two keys, "HELIOS 7001" and "2008", both mapping to
        // index 0.
        for (int m = 0; m < modelStrings.length; m++) {
            modelIndexes.put(modelStrings[m], new Integer(m));
            modelIndexes.put("" + modelNumbers[m], new Integer(m));
        }
    }

    /**
     * Takes the unique id as an argument instead of using this node's own id, and reports errors
     * to ApLogManager, whereas the no-arg overload uses ControllerLogManager.
     */
    public void refreshControllerSysConfig(int cUniqueId) {
        try {
        	// The config is applied first so that cachedName is refreshed; if this fetch throws,
        	// the diagnostics fetch is skipped and the old diagnostics remain.
        	applyControllerSysConfig(ControllerDataCollection
                    .getControllerSysConfigFromCache(cUniqueId));

            ctrlSysDiagnostics = ControllerDataCollection
                    .getControllerSysDiagnostics(cUniqueId);
        } catch (Exception e) {
            ApLogManager.error(e);
        }
    }

    public ControllerSysConfig getControllerSysConfig() {
        return ctrlSysConfig;
    }

    /**
     * @return Returns the ctrlSysDiagnostics.
     */
    public ControllerSysDiagnostics getControllerSysDiagnostics() {
        return ctrlSysDiagnostics;
    }

    /**
     * @param sysConfig
     *            The ctrlSysConfig to set.
     */
    public void setControllerSysConfig(ControllerSysConfig sysConfig) {
        this.ctrlSysConfig = sysConfig;
    }

    /**
     * Sets the Controller config and refreshes the cached name.
     */
    public void applyControllerSysConfig(ControllerSysConfig sysConfig) {
    	// toString reads the config just stored, so cachedName becomes the new display name; if
    	// the new config gives no name, toString returns the old cachedName and it stays
    	// unchanged.
    	this.ctrlSysConfig = sysConfig;
    	try {
    		this.cachedName = this.toString();
        } catch (Exception e) {
        }

    }

    /**
     * @param ctrlSysDiagnostics
     *            The ctrlSysDiagnostics to set.
     */
    public void setControllerSysDiagnostics(
        ControllerSysDiagnostics ctrlSysDiagnostics) {
        this.ctrlSysDiagnostics = ctrlSysDiagnostics;
    }

    /**
     * @return Returns the isCtrlNodeUp.
     */
    public boolean isCtrlNodeUp() {
        return isCtrlNodeUp;
    }

    /**
     * @param isCtrlNodeUp
     *            The isCtrlNodeUp to set.
     */
    public void setCtrlNodeUp(boolean isCtrlNodeUp) {
        this.isCtrlNodeUp = isCtrlNodeUp;
    }

    /**
     * @return Returns the isFromCache.
     */
    public boolean isFromCache() {
        return isFromCache;
    }

    /**
     * @param isFromCache
     *            The isFromCache to set.
     */
    public void setFromCache(boolean isFromCache) {
        this.isFromCache = isFromCache;
    }

    public int getCtrlId() {
        return ctrlId;
    }

    public void setCtrlId(int ctrlId) {
        this.ctrlId = ctrlId;
    }

    /**
     * @return Returns the location.
     */
    public Point getLocation() {
        // Computed only once; later calls return the stored point until setLocation replaces it.
        if (this.location == null) {
            try {
                Point phyPoint = getPhyLocationFromNode();
                // The physical point is used only when both coordinates are nonzero; otherwise
                // ControllerTopologyManager hands out the next slot for this ctrlId and remembers
                // it by unique id, so later lookups return the same point.
                if (phyPoint.x != 0 && phyPoint.y != 0) {
                    this.location = phyPoint;
                } else {
                    this.location = ControllerTopologyManager
                            .getLocationForController(getCtrlId(),
                                    getCUniqueId());
                }
            } catch (Exception e) {
                // After an exception, location stays null and null is returned, so the next call
                // tries again.
                Debug.error(e);
            }
        }
        return location;
    }

    /**
     * @param location
     *            The location to set.
     */
    public void setLocation(Point location) {
        this.location = location;
    }

    public Point getPhyLocationFromNode() {
        int phyX = 0;
        int phyY = 0;

        if (getControllerSysConfig() != null) {
            phyX = Math.max(phyX, 0);
            phyY = Math.max(phyY, 0);
        }

        return new Point(phyX, phyY);
    }

    public void setPhyLocationOnNode(Point location) {
        
    }

    /**
     * @return Returns the size.
     */
    public Dimension getSize() {
        return size;
    }

    /**
     * @param size
     *            The size to set.
     */
    public void setSize(Dimension size) {
        this.size = size;
    }

    /**
     * Same as the int overload but uses this node's own cUniqueId.
     */
    public void refreshControllerSysConfig() {
        try {
            applyControllerSysConfig(ControllerDataCollection.getControllerSysConfigFromCache(this.cUniqueId));
            this.ctrlSysDiagnostics = ControllerDataCollection.getControllerSysDiagnostics(this.cUniqueId);
        } catch (Exception e) {
            ControllerLogManager.error(e);
        }
    }

    /**
     * @return Returns the cUniqueId.
     */
    public int getCUniqueId() {
        return cUniqueId;
    }

    /**
     * @param uniqueId
     *            The cUniqueId to set.
     */
    public void setCUniqueId(int uniqueId) {
        cUniqueId = uniqueId;
    }

    public ControllerResult validateControllerSysConfig(ControllerSysConfig ctrlSysConfig)  {
        // Passes -1 as the controller id when the caller gives none.
        return  validateControllerSysConfig(ctrlSysConfig, -1);
    }
    /**
     * Performs the validation on the Controller and if there are any errors, they are returned in
     * the Controller Result.
     */
    public ControllerResult validateControllerSysConfig(ControllerSysConfig ctrlSysConfig, int ctrlId) {
        ControllerResult result = new ControllerResult();

        // The config's own validateControllerSysConfig does all the checking and builds the result
        // that is returned.
        result = ctrlSysConfig.validateControllerSysConfig(ctrlId);
        return result;

    }

    /**
     * Checks if another node in the same controller collection has the same name.
     */
    public boolean hasTwin() {
        // Compares display names (toString) across every node in the collection for this node's
        // ctrlId.
        ControllerNodeCollection ctrlNodeCol = ControllerNodeCollection.getInstance(this.ctrlId);
        int twinAPCount = 0;
        for (int i = 0; i < ctrlNodeCol.size(); i++) {
            ControllerNode controllerNode = ctrlNodeCol.elementAt(i);
            if (this.toString().equals(controllerNode.toString())) {
                twinAPCount++;
            }

            // The count must exceed one, so a single match (for example this node itself, if it is
            // in the collection) is not a twin; with three nodes all named "Lab" the loop returns
            // true as soon as the second match is counted.
            if (twinAPCount > 1)
                return true;
        }
        return false;
    }

    /**
     * @return a copy with cloned config and diagnostics
     */
    public ControllerNode getClone() {
        ControllerNode cNode = null;

        try {
            // super.clone copies fields shallowly, so config and diagnostics are then replaced by
            // their own clones and edits to the copy do not reach this node.
            cNode = (ControllerNode) super.clone();
            cNode.setControllerSysConfig((getControllerSysConfig() == null) ? null : getControllerSysConfig().getClone());
            cNode.setControllerSysDiagnostics((getControllerSysDiagnostics() == null) ? null : getControllerSysDiagnostics().getClone());

            // The clone's Tc and Tp entries are cleared, so they are not carried into the copy.
            cNode.getControllerSysConfig().setTc(null);
            cNode.getControllerSysConfig().setTp(null);

        } catch (Exception e) {
            // The error is logged and whatever cNode holds is returned, which is null if
            // super.clone itself failed.
            ControllerLogManager.error(e);
        }

        return cNode;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * True only when the name is a key of modelIndexes, such as an unchanged "HELIOS 7001" or a
     * bare "2008".
     */
    private boolean isDefaultName(String name) {
        if (name != null && modelIndexes.get(name) != null)
            return true;
        else
            return false;

    }

    public String toUniqueString() {
        String unique = "None";

        String serialNo = getControllerSysConfig().getControllerSpecificConfig().getCtrlSerialNo();
        int length = serialNo.length();
        // Adds the last three serial characters; for example, name "Lab" with serial "AB12345"
        // gives "Lab [345]".
        unique = toString() + " [" + serialNo.substring(length - 3) + "]";

        return unique;
    }

   public String toString() {
        String name = null;
        try {
            // A default model name gets the serial appended, so "HELIOS 7001" with serial
            // "AB12345" becomes "HELIOS 7001-AB12345" and default-named nodes stay
            // distinguishable.
            name = getControllerSysConfig().getControllerSpecificConfig().getCtrlName();
            if (isDefaultName(name))
                name = name + "-" + getControllerSysConfig().getControllerSpecificConfig().getCtrlSerialNo();
        } catch (Exception e) {
            // A missing config or sub-config ends up here and is logged at info level.
            ControllerLogManager.info("Controller Node name was not set");
        }
        // Falls back to cachedName, which starts as "Unknown Name".
        if (name == null){
            name = this.cachedName;
        }
        return name;
    }

    public void setUpgradeSetStarted(boolean status) {
        upgradeSetStarted = status;
    }

    public boolean getUpgradeSetStarted() {
        return upgradeSetStarted;
    }

    public void setUpgradeSetToBeStarted(boolean status) {
        upgradeSetToBeStarted = status;
    }

    public boolean getUpgradeSetToBeStarted() {
        return upgradeSetToBeStarted;
    }

    public void setUpgradeSetCompleted(boolean status) {
        upgradeSetComplete = status;
    }

    public boolean getUpgradeSetCompleted() {
        return upgradeSetComplete;
    }

    public int getTaskPercentProgress() {
        return taskPercentProgress;
    }

    public void setTaskPercentProgress(int value) {
        taskPercentProgress = value;
    }

    public String getModelDescription()  {
    	// The model number becomes a string key; for example, 2008 becomes "2008".
    	String modelStr = "" + getControllerSysConfig().getControllerMiscConfig().getIntModelNo();
        try {

            // 2008 maps to index 0 and yields "HELIOS 7001"; for an unknown number, get returns
            // null, intValue throws, and the catch returns "Model <number>", such as "Model 3000".
            int modelIdx = modelIndexes.get(modelStr).intValue();

            StringBuffer buf = new StringBuffer("");
            buf.append(modelDescriptionStrings[modelIdx]);
            modelStr = buf.toString();
            return modelStr;
        } catch (Exception e) {
        	Debug.print("Unsupported model encountered "+ modelStr);
            return ("Model " + modelStr);
        }
    }

    public String getModelMiniString()  {
    	String modelStr = "" + getControllerSysConfig().getControllerMiscConfig().getIntModelNo();
        try {

            // Same lookup as getModelDescription but returns the short form, which is "7001" for
            // model 2008.
            int modelIdx = modelIndexes.get(modelStr).intValue();

            StringBuffer buf = new StringBuffer("");
            buf.append(modelMiniStrings[modelIdx]);
            modelStr = buf.toString();
            return modelStr;
        } catch (Exception e) {
        	Debug.print("Unsupported model encountered "+ modelStr);
            return ("Model " + modelStr);
        }
    }

    /**
     * Request from the client to start a firmware image download to the controller.
     * @param clientId id of the requesting client
     */
    public synchronized ControllerResult beginUpgrade(long clientId, int sequenceNo, byte[] ftImageTlvs) {
        // Status starts true and is set to false on each failure path.
        ControllerResult result = new ControllerResult();
        result.setReturnStatus(true);
        // Only one upgrade runs per node; a second call while one is active is refused with code
        // 1002 and does not touch the connection.
        if (upgradeInProgress) {
            result.setReturnMessage("An upgrade requested by client:" + clientId + " is in progress.");
            result.setReturnStatus(false);
            result.setErrorCode(1002);
            return result;
        }
        // Set before any network work, and every failure path below clears it again so that a
        // later beginUpgrade can start.
        upgradeInProgress = true; // mark upgrade in progress
        try {
            // get a connection to the Controller
            connection =  (FtControllerNormalConnection) FtConnectionMgr.getInstance().getControllerConnection( ctrlId, RenratorIpAddress.getIpAddressString( ctrlSysConfig.getMyIpAddress() ) );

            // The header carries sequenceNo in its data field and a fixed length of 104, plus a
            // new transaction id for this ctrlId from FtConnection.
            FtMsgHeader hdr = new FtMsgHeader(15);
            hdr.setLength(104);
            hdr.setData(sequenceNo); // same as sequenceNo
            hdr.setIpAddr(connection.getNodeIpAddr() ); // use nodeip address as ctrl id
            hdr.setTransId(FtConnection.getNewCtrlTransactionId(ctrlId));

            FtMsgBody body = new FtMsgBody(ftImageTlvs);

            // Blocks until the connection returns a reply or null.
            FtMessage response = connection.sendMessageSync(hdr, body, 20000, 1, false);
            // No reply, or a reply with command type 10, counts as a failure.
            if (response == null || response.getMsgHeader().getCmdType() == 10) {
                //This means that we have not got a valid packet (incomplete packet) or
                //Message error with a improper version number.
                //Return an error message to the user
                result.setReturnStatus(false);
                result.setReturnMessage("Invalid image file.");
                if (response != null) {
                    // The reply's error code is copied into the result; codes 36 and 37 get their
                    // own messages, and any other code keeps "Invalid image file.".
                    result.setErrorCode(((FtMessage) response).getMsgHeader().getErrorCode());
                    switch (response.getMsgHeader().getErrorCode()) {
                        case 36:
                            result.setReturnMessage("Not enough disk space on the controller.");
                            break;
                        case 37:
                            result.setReturnMessage("This vesrion of image already installed.");
                            break;
                        default:
                            break;
                    }

                }
                upgradeInProgress = false; // clean before we return.
                return result;

            }
        } catch (Exception e) {
            result.setReturnStatus(false);
            result.setException(e);
            // Any exception, including a failed connection lookup or cast, returns code 1002 and
            // clears the flag.
            result.setErrorCode(1002);
            result
                    .setReturnMessage("Exception occured while sending image header to node.");
            upgradeInProgress = false;
            return result;
        }
        // On success upgradeInProgress stays true and the connection is kept for sendBytes and
        // endUpgrade.
        return result;
    }

    /**
     * Sends the Byte Array to the controller, blocking until a Response is received.
     *
     * @param bytes -
     *            Send TLvs from Client to Controller
     */
    public synchronized ControllerResult sendBytes(byte[] bytes, int sequenceNo) {
        ControllerResult result = new ControllerResult();
        result.setReturnStatus(true);

        // Check if the upgrade process has been started
        if (!upgradeInProgress) {
            // Refused unless beginUpgrade has succeeded and no failure has cleared the flag since.
            result.setReturnMessage("Upgrade is not yet started. Cannot send bytes to nodes.");
            result.setReturnStatus(false);
            result.setErrorCode(1002);
            return result;
        }
        try {
            // Start sending the file to the controller
            FtMsgHeader hdr = new FtMsgHeader(16);
            // The header length is the chunk's byte count, and sequenceNo goes in the data field
            // as in beginUpgrade.
            hdr.setLength(bytes.length);
            hdr.setData(sequenceNo); // same as sequenceNo
            hdr.setIpAddr(connection.getNodeIpAddr() ); // use nodeip address as ctrl id
            hdr.setTransId(FtConnection.getNewCtrlTransactionId(ctrlId));

            FtMsgBody body = new FtMsgBody(bytes);

            FtMessage response = connection.sendMessageSync(hdr, body, 20000, 1, false);
            if (response == null || response.getMsgHeader().getCmdType() == 10) {
                result
                        .setReturnMessage("Error while sending firmware image.");
                if (response != null)
                    result.setErrorCode(response.getMsgHeader().getErrorCode());
                result.setReturnStatus(false);
                // A failed chunk ends the upgrade: the flag is cleared, so later sendBytes calls
                // are refused until beginUpgrade runs again.
                upgradeInProgress = false; // clean before we return back
                return result;
            }
        } catch (Exception e) {
            result.setException(e);
            result.setReturnStatus(false);
            result.setReturnMessage("Exception while sending image file.");
            result.setErrorCode(1002);
            upgradeInProgress = false; // clean before we return back
            return result;
        }
        return result;
    }

    public synchronized ControllerResult endUpgrade(byte endStatus) {

        ControllerResult result = new ControllerResult();
        result.setReturnStatus(true);
        // Cleared at the start, so the node leaves the upgrade state whatever happens below.
        upgradeInProgress = false; // mark upgrade not in progress

        // If user requested only clean up without actually asking the remote host to complete upgrade process
        try {
            // An endStatus of 2 only drops the connection reference and reports success, without
            // contacting the controller.
            if (endStatus == 2) {
                connection = null ;
                return result;
            }

            FtMsgHeader hdr = new FtMsgHeader(17);
            hdr.setLength(0);
            // Uses the connection that beginUpgrade set up.
            hdr.setIpAddr(connection.getNodeIpAddr() ); // use nodeip address as ctrl id
            hdr.setTransId(FtConnection.getNewCtrlTransactionId(ctrlId));

            FtMessage response = connection.sendMessageSync(hdr, null, 20000, 1, false);
            // Only when the finish request gets a non-error reply is a follow-up type 23 message
            // sent, without waiting for a reply; its address field holds this node's unique id
            // instead of the node IP used above.
            if (response != null && response.getMsgHeader().getCmdType() != 10) {
                hdr = new FtMsgHeader(23);
                hdr.setLength(0);
                hdr.setIpAddr( this.getCUniqueId() );
                hdr.setData(10);
                hdr.setTransId(FtConnection.getNewCtrlTransactionId(ctrlId));

                connection.sendMessageAsync(hdr, null);
            } else {
                // Otherwise the result reports failure, with the reply's error code when a reply
                // arrived.
                result.setReturnMessage("FIN_DOWNLOAD request failed.");
                if (response != null)
                    result.setErrorCode(response.getMsgHeader().getErrorCode());
                result.setReturnStatus(false);
            }

        } catch (Exception e) {
            result.setReturnStatus(false);
            result.setException(e);
            // Exceptions here report code 1003, unlike the 1002 used by the other upgrade calls.
            result.setErrorCode(1003);
            return result;
        }
        return result;

    }
}
