/*
 * Models one managed mesh node: it holds the node's system config and diagnostics snapshots. When
 * applyNodeSysConfig is called it derives and caches model traits (indoor, radio count, server
 * role, sub-id flags, bridge membership), and it formats names and model labels for display.
 * Static parallel tables, reached through modelIndexes, map each model number or model string to
 * its traits and labels. validateNodeSysConfig runs the validate methods in a fixed order and
 * returns an NmsResult that is false, with a message, at the first failed rule. Gateway-server
 * role and addresses come from the Gemini new gateway server config on TLV 5+ nodes and from bit
 * patterns of the node IP otherwise. Many accessors dereference nodeSysConfig and
 * nodeSysDiagnostics directly, so those must be set before use.
 */
package com.renrator.nms.model;

import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApCollectionMgr;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeFaults;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.VlanGroupTools;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/** Encapsulates a node supported by the MeshNMS. */
@SuppressWarnings("serial")
public class NmsNode implements Serializable, TlvConstants
{
    /** Key for this node: the IP address of the virtual ethernet port on the
     * node, which serves as its IP address for management. */
    private int nodeIp;

    /** System configuration data of node. */
    protected NodeSysConfig nodeSysConfig;

    /** Operational network data of the node from last node data collection time. */
    protected NodeSysDiagnostics nodeSysDiagnostics;

    /** Location of the node in it's network view.  This can be set either
     * directly by the user, or will default to the last value read from the node. */
    private Point location = null;

    /** An object to represent the size of a node. */
    private Dimension size;

    /** Indicates whether we have indoor or outdoor node. */
    private boolean indoor = true;

    /** Indicates number of radios on node */
    private int numRadios = 0;

    /** true if this node is a Gateway Server model */
    private boolean gwServer = false;

    /** Stores status, up or down, for the node. */
    private boolean isNodeUp = false;

    /** Stores Bridge Node Status. */
    private boolean isBridge = false;

    /** stores whether this node is an IVS node. */
    private boolean isIVS = false;

    /** whether this is an LPOD node or not. */
    private boolean isLPOD = false;

    /**
     * Bridge group membership found by checkBridgeGroup: the remote mesh id, group id and
     * interface id of the first added bridge-group interface whose node IP is this node. They stay
     * -1 until a match is found, and a later config with no match does not reset them.
     * getBridgeLinkStatus and setBridgeLinkStatus address the diagnostics with the group and
     * interface ids.
     */
    private int userBridgeMeshId = -1;
    private byte bridgeGroupId = (byte) -1;
    private byte bridgeInterfaceNum = (byte) -1;

    /** Visited flag; not serialized. */
    transient private boolean visited = false;

    /**
     * Time in milliseconds when the node was marked down. It starts at -1 and becomes 0 whenever
     * setNodeUp marks the node up. setNodeUp only stamps the current time when it finds 0, so a
     * node never marked up keeps -1 on its first down.
     */
    private long nodeWentDownTime = -1;

    //Gets the node IP Address.
    public int getNodeIp() {
        return nodeIp;
    }
    //Sets the node IP Address.
    public void setNodeIp(int nodeIp) {
        this.nodeIp = nodeIp;
    }
    /**
     * Obtains the physical location stored on the node, clipped to the allowed range.
     * @return The X,Y coordinates of the location of the NmsNode object.
     */
    public Point getPhyLocationFromNode() {
        int locX = 0;
        int locY = 0;

        // Without a config the origin (0,0) is returned, which getLocation and applyNodeSysConfig
        // treat as no stored location, since both need X and Y to be non-zero.
        if (getNodeSysConfig() != null) {
            // Each coordinate is clamped into 0..MAX_X or 0..MAX_Y: a stored X of 3000 becomes
            // min(3000, 2560) = 2560, and a stored X of -5 becomes max(-5, 0) = 0.
            locX = Math.max(Math.min(getNodeSysConfig().getNmc().getPhyLocX(),MAX_X),0);
            locY = Math.max(Math.min(getNodeSysConfig().getNmc().getPhyLocY(),MAX_Y),0);
        }
        return new Point(locX, locY);
    }

    /**
     * Sets the Physical Location on the node with the values from the Point object.
     * @param point
     */
    public void setPhyLocationOnNode(Point point) {
        // The point is written without clamping and the A coordinate is reset to 0. A null config
        // or point throws before the first write and is only logged, leaving the node unchanged.
        try {
            getNodeSysConfig().getNmc().setPhyLocX(point.x);
            getNodeSysConfig().getNmc().setPhyLocY(point.y);
            getNodeSysConfig().getNmc().setPhyLocA(0);
        } catch (Exception e) {
            Debug.error(e);
        }
    }


    /** true if a software version mismatch was detected for this node. */
    transient private boolean versionMismatch = false;

    /** Returns whether the given model is an indoor model.  Unknown models
     * are reported and treated as indoor.
     */
    public static boolean isIndoorModel(String mString) {
        // An unknown model makes get return null, so intValue throws and the catch flags the
        // error. Example: "2002" maps to index 0, giving isIndoorArray[0] = true, while "2011"
        // maps to index 9, giving false.
        boolean isIndoor = true;
        boolean error = false;
        try {
            int index = modelIndexes.get(mString).intValue();
            if (index >= 0) {
                isIndoor = isIndoorArray[index];
            } else {
                error = true;
            }
        } catch (Exception e) {
            error = true;
        }
        if (error) {
            Debug.print("Invalid Model String: " + mString + " found");
        }
        return isIndoor;
    }

    /**
     * Same lookup as isIndoorModel, reading radioCountArray and returning 0 for an unknown model.
     * Example: "2006" is index 5, giving 2 radios, while "2005" is index 4, giving 0.
     */
    public static int getRadioCount(String mString) {
        int numRadios = 0;
        boolean error = false;
        try {
            int index = modelIndexes.get(mString).intValue();
            if (index >= 0) {
                numRadios = radioCountArray[index];
            } else {
                error = true;
            }
        } catch (Exception e) {
            error = true;
        }
        if (error) {
            Debug.print("Invalid Model String: " + mString + " found");
        }
        return numRadios;
    }

    /**
     * Same lookup against isGwServerArray, with false for an unknown model. Only indexes 4 and 7,
     * model numbers 2005 and 2009, are marked true there.
     */
    public static boolean isGwServerModel(String modelString) {
        boolean isGwServer = false;
        boolean error = false;
        try {
            int index = modelIndexes.get(modelString).intValue();
            if (index >= 0) {
                isGwServer = isGwServerArray[index];
            } else {
                error = true;
            }
        } catch (Exception e) {
            error = true;
        }
        if (error) {
            Debug.print("Invalid GW Model String: " + modelString + " found");
        }
        return isGwServer;
    }

    /**
     * Same lookup against canBeGwServerArray: true for model numbers 2002, 2005, 2006, 2009, 2010
     * and 2015, and false for the rest and for unknown models.
     */
    public static boolean canBeGwServer(String modelString) {
        boolean canBeGwServer = false;
        boolean error = false;
        try {
            int index = modelIndexes.get(modelString).intValue();
            if (index >= 0) {
                canBeGwServer = canBeGwServerArray[index];
            } else {
                error = true;
            }
        } catch (Exception e) {
            error = true;
        }
        if (error) {
            Debug.print("Invalid Model String: " + modelString + " found");
        }
        return canBeGwServer;
    }

    /**
     * Builds the long display label. The model number is read before the try, so a null config or
     * nmc throws out of the method instead of reaching the fallback below.
     */
    public String getModelDescription() {
        String modelString = "" + getNodeSysConfig().getNmc().getIntModelNo();
        try
        {
            // An unknown model throws here and lands in the catch. The catch returns "Incompatible
            // Node" on a version mismatch and "Model <number>" otherwise.
            int modelIndex = modelIndexes.get(modelString).intValue();
            int isExtendedChannel = 0;
            // These checks only log which parts are missing and do not stop the method. A missing
            // radio config still throws in the parse below and takes the catch path.
            if (getNodeSysConfig().getOc() == null) {
                Debug.print("oc is null");
            }
            if (getNodeSysConfig().getNodeSpecificRadioConfig2() == null) {
                Debug.print("nodeSpecificRadioConfig2 is null");
            }
            if (getNodeSysConfig().getNsrc() == null) {
                Debug.print("nsrc is null");
            }
            if (getNodeSysConfig().getNmc() == null) {
                Debug.print("nmc is null");
            }

            // Gemini configs read the type from the first NodeSpecificRadioConfig2 entry and other
            // configs read it from nsrc. The type string must parse as an integer or the catch
            // path is taken.
            if (getNodeSysConfig() instanceof GeminiNodeSysConfig) {
                isExtendedChannel =  Integer.parseInt(getNodeSysConfig().getNodeSpecificRadioConfig2()[0].getType());
            } else {
                isExtendedChannel =  Integer.parseInt(getNodeSysConfig().getNsrc().getType());
            }

            StringBuffer ret = new StringBuffer();

            // The IVS and LPOD flags, set from product sub ids 257 and 258 in applyNodeSysConfig,
            // override every other label.
            if (isIVS) {
                ret.append("IVS-100");
                return ret.toString();
            } else if (isLPOD) {
                ret.append("LPOD-100");
                return ret.toString();
            }

            // Types 1 and 2 build the label piece by piece instead of using the table. Example:
            // isGwServer() false, isIndoor() false, model 2011, type 2 and no 4.9 GHz sub id give
            // "HotPort 3600- High Speed 5 GHz". Model 2004 would omit "High Speed ".
            if (isExtendedChannel == 1 || isExtendedChannel == 2) {
                ret.append("HotPort ");
                if (this.isGwServer()) {
                    ret.append("Mesh Server- ");
                } else if (isIndoor()) {
                    ret.append("3500- ");
                } else {
                    ret.append("3600- ");
                }
                if (!isBabyTaurusModel(getNodeSysConfig().getNmc().getIntModelNo())) {
                    ret.append("High Speed ");
                }

                // The 4.9 GHz sub id replaces the band text rather than adding to it.
                if (isSubidUsa49GHz()) {
                    ret.append("4.9 GHz Public Safety");
                }else {
                    if (isExtendedChannel == 1) {
                        ret.append("2.4 GHz");
                    } else {
                        ret.append("5 GHz");
                    }
                }

                return ret.toString();
            } else {
                // Any other type uses the table text for the model index, so index 2 gives
                // "HOTPORT 3203(Battery)". " (4.9 GHz)" is appended when the sub id was 1.
                ret.append(modelDescriptionStrings[modelIndex]);
                if (isSubidUsa49GHz()) {
                    ret.append(" (4.9 GHz)");
                }
            }
            return ret.toString();
        }

        catch(Exception e)
        {
            if (isVersionMismatch()) {
                return "Incompatible Node";
            }
            return "Model " + modelString;
        }
    }

    /** Returns a short string to describe model */
    public String getModelMiniString() {
        // Short-label counterpart of getModelDescription, with the same lookup, type parse and
        // fallback. As there, the model number is read before the try, so a null config throws out
        // of the method.
        String modelString = "" + getNodeSysConfig().getNmc().getIntModelNo();
        try
        {
            int modelIndex = modelIndexes.get(modelString).intValue();
            int isExtendedChannel = 0;
            if (getNodeSysConfig() instanceof GeminiNodeSysConfig) {
                isExtendedChannel =  Integer.parseInt(getNodeSysConfig().getNodeSpecificRadioConfig2()[0].getType());
            } else {
                isExtendedChannel =  Integer.parseInt(getNodeSysConfig().getNsrc().getType());
            }

            StringBuffer ret = new StringBuffer();
            if (isIVS) {
                ret.append("IVS-100");
                return ret.toString();
            } else if (isLPOD) {
                ret.append("LPOD-100");
                return ret.toString();
            }

            if (isExtendedChannel == 1 || isExtendedChannel == 2) {
                if (isGwServer()) {
                    boolean displayRole = false;
                    // The role text is shown only for an up node with a Gemini config on TLV
                    // version 5 or later. Otherwise, or when the new gateway server config reports
                    // neither role, "Srvr" is used.
                    if (isGeminiNodeWithTlvVersion5AndMore() && isNodeUp() && getNodeSysConfig() instanceof GeminiNodeSysConfig) {
                        GeminiNodeSysConfig gmnSysConfig = (GeminiNodeSysConfig) getNodeSysConfig();
                        if (gmnSysConfig.getNewGatewayServerConfig().isActiveGwServer()) {
                            ret.append("Active Server");
                            displayRole = true;
                        } else if (gmnSysConfig.getNewGatewayServerConfig().isStandbyGwServer()) {
                            ret.append("Standby Server");
                            displayRole = true;
                        }
                    }
                    if (!displayRole) {
                        ret.append("Srvr");
                    }
                } else if (isIndoor()) {
                    ret.append("3500");
                } else {
                    ret.append("3600");
                }
                if (isSubidUsa49GHz()) {
                    ret.append("_4.9");
                }
            } else {
                boolean displayRole = false;
                // For other types, a server that passes the same role test shows "Active Server"
                // or "Standby Server" in place of the table entry. Otherwise model 2009 shows
                // modelMiniStrings[7] = "Srvr".
                if (isGwServer() && isGeminiNodeWithTlvVersion5AndMore() && isNodeUp() && getNodeSysConfig() instanceof GeminiNodeSysConfig) {
                    GeminiNodeSysConfig gmnSysConfig = (GeminiNodeSysConfig) getNodeSysConfig();
                    if (gmnSysConfig.getNewGatewayServerConfig().isActiveGwServer()) {
                        ret.append("Active Server");
                        displayRole = true;
                    } else if (gmnSysConfig.getNewGatewayServerConfig().isStandbyGwServer()) {
                        ret.append("Standby Server");
                        displayRole = true;
                    }
                }
                if (!displayRole) {
                    ret.append(modelMiniStrings[modelIndex]);
                }
                if (isSubidUsa49GHz()) {
                    ret.append(" (4.9GHz)");
                }
            }
            return ret.toString();
        }
        catch(Exception e)
        {
            Debug.print("Unsupported model encountered " + modelString);
            if (isVersionMismatch()) {
                return "Incompatible Node";
            }
            return "Model " + modelString;
        }
    }

    /**
     * Converts the number to its decimal string so that it hits the model-number keys that the
     * static block puts into modelIndexes.
     */
    public static boolean isIndoorModel(int model) {
        return isIndoorModel("" + model);
    }

    /** Constructs a node with the IP address of the given virtual ethernet port.
     *
     * @param nodeIp the IP address of the node in the mesh
     */
    public NmsNode(int nodeIp) {
        this(nodeIp, false); // no simulation
    }

    public NmsNode(int nodeIp, boolean isSimulatedNode) {
        this(nodeIp, isSimulatedNode, null); // no config
    }


    public NmsNode(int nodeIp, NodeSysConfig nc) {
        this(nodeIp, false, nc);
    }


    public NmsNode(int nodeIp, boolean isSimulatedNode, NodeSysConfig nc) {
        this.nodeIp = nodeIp;
        this.nodeSysConfig = nc;
        // Every constructor ends here. The node starts with a 20 by 20 size and the given config,
        // which may be null until one is set or applied.
        setSize(new Dimension(20, 20));
    }

    /** Designed to refresh the nodeSysConfig value if it has been stored in the NodeDataCollection cache.
     * This function will use the basic data stored in the nodeIP value to attempt to lookup and refresh the
     * value.
     */
    public void refreshNodeSysConfig() {
        this.refreshNodeSysConfig(false);
    }
    /**
     * Looks the config up in the NodeDataCollection cache by node IP. When found, it is applied
     * through applyNodeSysConfig so the derived fields update, and the diagnostics are fetched
     * too. When the cache has nothing, both snapshots stay as they were. Exceptions, including
     * those from applyNodeSysConfig, are only logged.
     */
    public void refreshNodeSysConfig(boolean forceRefresh) {

        try {
            NodeSysConfig nodeSysConfig = NodeDataCollection.getNodeSysConfigFromCache(this.nodeIp);
            if (nodeSysConfig != null) {
                this.applyNodeSysConfig(nodeSysConfig);
                this.nodeSysDiagnostics = NodeDataCollection.getNodeSysDiagnostics(this.nodeIp);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * Returns The X,Y location
     */
    public Point getLocation() {

        // Resolved lazily and cached. A stored physical location is used only when both X and Y
        // are non-zero; otherwise TopologyManager supplies one for this mesh id and IP. If that
        // throws, location stays null and the next call tries again.
        if(location == null) {
            try
            {
                Point tmpLocation = getPhyLocationFromNode();
                if (tmpLocation.x != 0 && tmpLocation.y != 0) {
                    location = tmpLocation;
                } else {
                    int meshId = this.getMeshId();
                    location = TopologyManager.getLocationForNode(meshId, getNodeIp());
                }
            }
            catch(Exception e)
            {
                Debug.error(e);
            }
        }
        return location;
    }
    /**
     * @param location
     * the location to set
     */
    public void setLocation(Point location) {
        // Once set, getLocation returns this point and skips the lookup. Setting null makes the
        // next getLocation resolve again.
        this.location = location;
    }

    /** Returns the radio power setting clipped to the bounds for the current
     * operating mode and channel of the given radio.
     */
    public byte getClippedRadioTxPower(int radioIndex) {
        // The configured power comes from the per-radio Gemini entry or the single nsrc entry. The
        // operating mode and channel come from the diagnostics, so nodeSysDiagnostics must be set
        // and radioIndex must be within its arrays.
        byte specifiedTxPwrDbm=0;

        NodeSysConfig nodeBeingUsed = getNodeSysConfig();
        if (nodeBeingUsed instanceof GeminiNodeSysConfig) {
            specifiedTxPwrDbm = nodeBeingUsed.getNodeSpecificRadioConfig2()[radioIndex].getRadioTxPower();
        } else {
            specifiedTxPwrDbm = nodeBeingUsed.getNsrc().getRadioTxPower();
        }
        byte protocol = nodeSysDiagnostics.getNf().getOperFreqMode()[radioIndex];
        short channel = nodeSysDiagnostics.getNf().getOperFreqChan()[radioIndex];

        nodeBeingUsed.getMc();
        byte protocolIdx = nodeBeingUsed.radioBoundsGetProtocolIdx(radioIndex,
                protocol);
        // An unknown protocol or an invalid channel returns the configured power unclipped.
        if (protocolIdx < 0) {
            Debug.print("Wireless Protocol setting is out of range.");
            return specifiedTxPwrDbm;
        }

        byte channelIdx = nodeBeingUsed.radioBoundsGetChannelIdx(radioIndex,
                channel,
                protocol);
        if (channelIdx < 0) {
            Debug.print("Wireless Channel " + channel +
                    " is not valid for given protocol.");
            return specifiedTxPwrDbm;
        }

        // Bounds come from that radio's bounds table at the protocol and channel indexes. Example:
        // a configured 25 dBm with max 20 and min 5 returns 20, and a configured 3 returns 5.
        byte maxSpecifiedTxPwrDbmToUse= nodeBeingUsed.getBr()[radioIndex].getMaxPower(protocolIdx,channelIdx);
        byte minUserSpecifiedTxPwrDbmToUse=nodeBeingUsed.getBr()[radioIndex].getMinPower(protocolIdx,channelIdx);

        // Clip power value to the maximum bound.
        if (specifiedTxPwrDbm > maxSpecifiedTxPwrDbmToUse) {
            specifiedTxPwrDbm = (byte) maxSpecifiedTxPwrDbmToUse;
        }

        // Clip power value to the minimum bound.
        if (specifiedTxPwrDbm < minUserSpecifiedTxPwrDbmToUse) {
            specifiedTxPwrDbm=minUserSpecifiedTxPwrDbmToUse;
        }
        return specifiedTxPwrDbm;
    }


    /**
     * @return the size
     */
    public Dimension getSize() {
        return size;
    }
    /**
     * @param size the size to set
     */
    public void setSize(Dimension size) {
        this.size = size;
    }

    /**
     * @return the nodeSysConfig
     */
    public NodeSysConfig getNodeSysConfig() {
        return nodeSysConfig;
    }

    /** Returns the current snapshot of the node's operational data.  This may be null,
     * or have be out of date.
     *
     * @return node operational data (spectrum data, stats etc.)
     */
    public NodeSysDiagnostics getNodeSysDiagnostics() {
        return nodeSysDiagnostics;
    }

    /** Returns the number of radios on the node */
    public int getNumRadios() {
        return numRadios;
    }


    /**
     * Scans every valid bridge group for an added interface entry whose node IP equals this node.
     * The first match stores its group id, interface id and remote mesh id and returns true. With
     * no match it returns false and leaves the stored ids untouched.
     */
    private boolean checkBridgeGroup() {
        MeshwideConfig meshwideConfig = getNodeSysConfig().getMc();
        for (byte i =0; i < meshwideConfig.getBridgeGroupConfig().size() ; i++) {
            if (meshwideConfig.isValidBridgeGroup(i)) {
                BridgeGroupConfig gwConfig = (BridgeGroupConfig)meshwideConfig.getBridgeGroupConfig().get(i);
                for (byte j = 0; j < gwConfig.getSize(); j++) {
                    if (gwConfig.getIntfAddFlag(j) == 1) {
                        if (gwConfig.getIntfNodeIp(j) == this.nodeIp) {
                            bridgeGroupId = gwConfig.getGrpId();
                            bridgeInterfaceNum = gwConfig.getIntfId(j);
                            userBridgeMeshId = gwConfig.getIntfRemoteMeshId(j);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * @param nodeSysConfig the nodeSysConfig to set
     * NOTE: this only replaces the config; applyNodeSysConfig also updates
     * the values derived from it.
     */
    public void setNodeSysConfig(NodeSysConfig nodeSysConfig) {
        // A config with no nmc throws here, while a null serial number is only logged.
        if (nodeSysConfig.getNmc().getSerNo() == null) {
            Debug.printlnWithLocationInfo("Setting null serial number for node " + this);
        }
        this.nodeSysConfig = nodeSysConfig;
    }

    /**
     * Replaces the config and recomputes what derives from it: the location when both coordinates
     * are non-zero, cachedName, bridge membership, model traits and sub-id flags. Order matters:
     * cachedName is taken from toString after the new config is in place. checkBridgeGroup runs
     * outside a try, so its exceptions reach the caller.
     */
    public void applyNodeSysConfig(NodeSysConfig nodeSysConfig) {
        if (nodeSysConfig.getNmc().getSerNo() == null) {
            Debug.printlnWithLocationInfo("Setting null serial number for node " + this);
        }
        this.nodeSysConfig = nodeSysConfig;

        // A location with either coordinate at zero leaves any earlier location in place.
        Point tmpLocation = getPhyLocationFromNode();
        if (tmpLocation.x != 0 && tmpLocation.y != 0) {
            location = tmpLocation;
        }

        try {
            // toString here reads the new display name, so cachedName holds the name built from
            // this config. toString falls back to it later when a name cannot be read.
            cachedName = this.toString();
        } catch (Exception e) {
            // do nothing
        }

        this.isBridge = this.checkBridgeGroup();

        try {
            // Unknown models fall back to the lookup defaults: indoor true, not a server, cannot
            // be a server, and 0 radios. The radio count later bounds the per-radio loop in
            // validateNodeSysConfig.
            String modelString = "" + nodeSysConfig.getNmc().getIntModelNo();
            this.indoor = isIndoorModel(modelString);
            this.gwServer = isGwServerModel(modelString);
            this.canBeGWS = canBeGwServer(modelString);
            this.numRadios = getRadioCount(modelString);

            // Sub id 1 sets the 4.9 GHz flag, 257 sets IVS and 258 sets LPOD; only one can hold
            // because one value is compared. An exception earlier in this try skips these lines,
            // so the flags keep their old values.
            this.subidUsa49GHz = (nodeSysConfig.getNmc().getProdSubId() == 1);

            this.isIVS = (nodeSysConfig.getNmc().getProdSubId() == 257);
            this.isLPOD = (nodeSysConfig.getNmc().getProdSubId() == 258);
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * @param nodeOperationalData the nodeSysDiagnostics to set
     */
    public void setNodeSysDiagnostics(NodeSysDiagnostics nodeOperationalData) {
        this.nodeSysDiagnostics = nodeOperationalData;
    }

    /**
     * True when the name is itself a key of modelIndexes, that is a model string such as "HOTPORT
     * 6101" or a model number string such as "2010".
     */
    private boolean isDefaultName(String name) {
        if (name != null) {
            Object modelNum = modelIndexes.get(name);
            if (modelNum != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {

        // Builds the display name from the config, appending "-<serial>" to "MESH SERVER" on a
        // server and to any default model name. Example: "HOTPORT 6101" with serial S becomes
        // "HOTPORT 6101-S". A missing config or display name makes the try throw or leave name
        // null, and cachedName is then used.
        String name = null;

        try {
            name = getNodeSysConfig().getNmc().getDispName();

            // if our dispName is "MESH SERVER" and this is a gateway server node we append ser no
            if (this.isGwServer() && name.equalsIgnoreCase("MESH SERVER")){
                name = name + "-" + getNodeSysConfig().getNmc().getSerNo();
            }

            // a default model name gets the serial number appended
            if (isDefaultName(name)) {
                name = name + "-" + getNodeSysConfig().getNmc().getSerNo();
            }

        } catch (Exception e) {
            Debug.print("Node name was not set");
        }

        // When even cachedName is still UNKNOWN_NAME, the suffix is ipToSerialString of the dotted
        // IP with its first four characters dropped.
        if (name == null) {
            name = cachedName;
            // no name known yet, so append the serial number derived from the IP address
            if (name.equals(UNKNOWN_NAME)) {
                String ipAddrStr = RenratorIpAddress.getIpAddressString(getNodeIp());
                name = name + "-" + RenratorUtil.ipToSerialString(ipAddrStr).substring(4);
            }
        }
        return name;
    }

    /**
     * Appends the last three characters of the serial in brackets, so serial "AB12345" gives
     * "<name> [345]". A serial shorter than three characters throws
     * StringIndexOutOfBoundsException, and a null serial or config throws NullPointerException.
     */
    public String toUniqueString() {
        String serial = getNodeSysConfig().getNmc().getSerNo();
        int pos = serial.length();
        return this.toString() + " [" + serial.substring(pos - 3) + "]";
    }

    /**
     * Return current state of this node.
     *
     */
    public int getCurrentState()
    {
        return currentState;
    }

    /**
     * Set the current state of the node.
     *
     * @param currentState
     */
    public void setCurrentState(int currentState)
    {
        this.currentState = currentState;
    }

    /**
     * Return whatever result this node has.
     *
     */
    public NmsResult getNmsResult()
    {
        return nmsResult;
    }

    /**
     * Set the result of this node.
     *
     * @param nmsResult
     */
    public void setNmsResult(NmsResult nmsResult)
    {
        this.nmsResult = nmsResult;
    }

    private static final int MODEL_2002 = 00;
    private static final int MODEL_2001 = 01;
    private static final int MODEL_2003 = 02;
    private static final int MODEL_2004 = 03;
    private static final int MODEL_2005 = 04;
    private static final int MODEL_2006 = 05;
    private static final int MODEL_2007 = 06;
    private static final int MODEL_2009 = 07;
    private static final int MODEL_2010 = 8;
    private static final int MODEL_2011 = 9;

    /** max possible X in saved coordinates (in pixels). */
    static final int MAX_X = 2560;
    /** max possible Y in saved coordinates (in pixels). */
    static final int MAX_Y = 2048;

    /** maps model strings and model numbers to their index in the model tables */
    private static HashMap<String, Integer> modelIndexes = new HashMap<String, Integer>();

    // model numbers; indexes match the model tables below
    private static int[] modelNumbers = {
        2002,
        2001,
        2003,
        2004,
        2005,
        2006,
        2007,
        2009,
        2010,
        2011,
        2015,
        2016
    };

    /** keeps count of new node objects created */
    private static int nmsNodeInternalCount = 0;
    private static Object lockObj = new String("lockObject");

    /** current state of this node */
    private int currentState = 0;

    /** whether the node image should indicate that an upgrade set has completed */
    transient private boolean upgradeSetComplete = false;
    /** whether the node image should indicate that an upgrade set has started */
    transient private boolean upgradeSetStarted = false;

    /** Indicates node upgrade set is pending to be started */
    private boolean upgradeSetToBeStarted = false;

    /** State Constants */
    /** State Not set. */
    public static final int IDLE_STATE		=  0;

    /** Indicates set pending to be started */
    public static final int SET_PENDING		=  1;

    /** Indicates set command has completed. */
    public static final int SET_COMPLETE	=  2;

    /** Indicates commit is pending. */
    public static final int COMMIT_PENDING	=  3;

    /** Indicates commit has completed. */
    public static final int COMMIT_COMPLETE	=  4;

    /** Indicates reject/revert pending. */
    public static final int REJECT_PENDING	=  5;

    /** Indicates reject/revert has been completed. */
    public static final int REJECT_COMPLETE	=  6;

    /** Result associated with this node. */
    protected NmsResult nmsResult;

    /** Status text shown for this node. */
    transient private String statusString;
    /**
     * Logged on each change by setIsFromCache. Unlike the transient status fields, it is kept when
     * the node is serialized.
     */
    private boolean isFromCache = false;

    /** Progress of the current task, in percent. */
    transient private int taskPercentProgress;

    /**
     * A plain flag set by setConnectedFromHeadNode; nothing in this class derives it.
     */
    private boolean connectedFromHeadNode = false;

    private int modelNo = 0;
    /**
     * Selects the NmsNodeCollection used by hasTwin and the validators, and the mesh passed to
     * TopologyManager in getLocation. Defaults to 0.
     */
    protected int meshId = 0;

    /**
     * Copied from canBeGwServerArray for the model by applyNodeSysConfig.
     */
    private boolean canBeGWS = false;

    /**
     * Leaves size null and nodeIp 0, unlike the other constructors, which all set a 20 by 20 size.
     */
    public NmsNode()
    {
    }

    /**
     * Logs, at fine level, one line listing each topology edge's neighbor IP, key, local port and
     * remote pif. It needs diagnostics with a topology set.
     */
    public void printCfg(int tmp)
    {
        StringBuffer debugStr = new StringBuffer();
        Object[] edges = getNodeSysDiagnostics().getTopo().getEdges().values().toArray();
        debugStr.append("EdgeDebug - Edges for " + this.toString() + " status = " + isNodeUp + "("
            + RenratorIpAddress.getIpAddressString(this.getNodeIp()) + ") are " + edges.length);

        for (Object e : edges)
        {
            TopoEdgeInfo etmp = (TopoEdgeInfo) e;
            debugStr.append(
                " " + RenratorIpAddress.getIpAddressString(etmp.getNeighborAddr()) + " key " + etmp.getKey() + " from port "
                    + etmp.getLocalPortNum() + " to pif " + etmp.getRemotePif());
        }
        NmsLogManager.getLogger().fine(debugStr.toString());
    }

    private static final String UNKNOWN_NAME = "Unknown Name";
    /**
     * Fallback name for toString, overwritten in applyNodeSysConfig. While it still equals
     * UNKNOWN_NAME, toString adds an IP-derived suffix.
     */
    private String cachedName = UNKNOWN_NAME;

    private boolean userChosen = false;

    private boolean isHeadNode = false;

    /** Whether radar was detected. */
    private boolean radarDetected = false;

    /** true if the product sub id is 1 (USA 4.9 GHz). */
    private boolean subidUsa49GHz = false;

    /** Alarm status of the node */
    private int nodeAlarmStatus = 0;

    /**
     * Model strings keyed into modelIndexes by the static block. Entries 1 and 2 are the same
     * string, so the later put wins and "HOTPORT 3203" maps to index 2, while model number "2001"
     * still reaches index 1.
     */
    private static String[] modelStrings = {
        "HOTPORT 3103",
        "HOTPORT 3203",
        "HOTPORT 3203",
        "HOTPORT 3101",
        "HOTPORT 3303",
        "HOTPORT 6102",
        "HOTPORT 6202",
        "HOTPORT 6302",
        "HOTPORT 6101",
        "HOTPORT 6201",
        "HOTPORT 6100-900",
        "HOTPORT 6200-900",
    };

    /**
     * Short labels used by getModelMiniString. Index i matches modelNumbers[i], so model 2003 at
     * index 2 shows "3203B".
     */
    private static String[] modelMiniStrings =
    {
        "3103", "3203", "3203B", "3101", "Srvr",
        "6102", "6202", "Srvr",
        "6101", "6201",
        "6100-900", "6200-900"
    };

    /**
     * Long labels for getModelDescription when the radio type is neither 1 nor 2. Indexes 4 and 7,
     * models 2005 and 2009, read "MESH SERVER".
     */
    private static String[] modelDescriptionStrings =
    {
        "HOTPORT 3103",
        "HOTPORT 3203",
        "HOTPORT 3203(Battery)",
        "HOTPORT 3101",
        "MESH SERVER",
        "HOTPORT 6102",
        "HOTPORT 6202",
        "MESH SERVER",
        "HOTPORT 6101",
        "HOTPORT 6201",
        "HOTPORT 6100-900",
        "HOTPORT 6200-900"

    };

    /**
     * Indoor flag per model index, read by isIndoorModel. For example, index 1 (2001) is false and
     * index 4 (2005) is true.
     */
    private static boolean[] isIndoorArray =
        {
        true, false,
        false, true, true,
        true, false,
        true, true,
        false, true,
        false
    };

    /**
     * Radio count per model index, read by getRadioCount. The two server models at indexes 4 and 7
     * have 0 radios, so validateNodeSysConfig runs no radio checks for them.
     */
    private static int[] radioCountArray =
    {
        1, 1,
        1, 1,
        0, 2, 2,
        0, 1, 1,
        2, 2
    };

    /**
     * Per-index flag read by canBeGwServer and cached as canBeGWS by applyNodeSysConfig.
     */
    private static boolean[] canBeGwServerArray =
    {
        true, false,
        false, false,
        true, true,
        false, true,
        true, false,
        true, false
    };

    /** a table of models that are gateway servers */
    private static boolean[] isGwServerArray =
    {
        false, false,
        false, false,
        true, false,
        false, true,
        false, false,
        false, false

    };

    /**
     * Registers each model index under two keys, its model string and its decimal model number;
     * for example, index 10 goes under "HOTPORT 6100-900" and "2015". The loop is bounded by
     * modelStrings, so modelNumbers must have at least as many entries. A shorter table makes its
     * lookups throw into the callers' catch, which returns the defaults.
     */
    static
    {
        for(int i = 0 ; i < modelStrings.length ; i++ )
        {
            modelIndexes.put(modelStrings[i], new Integer(i));
            modelIndexes.put("" + modelNumbers[i], new Integer(i));
        }
    }

    /**
     * Status codes stored in nodeAlarmStatus and used as indexes into nodeStatusString.
     * NODE_STATUS_MAX is 13, the last valid index.
     */
    public static final int NODE_STATUS_UNKNOWN                     = 0;
    public static final int NODE_UP                                 = 1;
    public static final int NODE_DOWN                               = 2;
    public static final int NODE_DOWN_HEAD_NODE_DOWN                = 3;
    public static final int NODE_DOWN_LOGIN_FAILURE                 = 4;
    public static final int NODE_DOWN_GET_CONFIG_FAILURE            = 5;
    public static final int NODE_DOWN_UNREACHABLE                   = 6;
    public static final int NODE_DOWN_NMS_CONNECTION_LOSS           = 7;
    public static final int NODE_UP_MISMATCH_SW_VERSION             = 8;
    public static final int NODE_DOWN_CERTIFICATE_NOT_TRUSTED       = 9;
    public static final int NODE_DOWN_CA_START                       = 10;
    public static final int NODE_DOWN_CA_DONE                        = 11;
    public static final int NODE_DOWN_COMMIT_FAIL                    = 12;
    public static final int NODE_STATUS_MAX                         = 13;

    /**
     * Localized labels in the same order as the status constants, 14 entries from index 0 to 13,
     * resolved once when the class loads.
     */
    public static String[] nodeStatusString = {
    	NmsclGuiUtils.getBundleString("Unknown"),
    	NmsclGuiUtils.getBundleString("Up"),
    	NmsclGuiUtils.getBundleString("Down"),
    	NmsclGuiUtils.getBundleString("Down_due_to_head_node_down"),
    	NmsclGuiUtils.getBundleString("Down_due_to_login_failure"),
    	NmsclGuiUtils.getBundleString("Down_due_to_get_config_failure"),
    	NmsclGuiUtils.getBundleString("Down_due_to_unreachable"),
    	NmsclGuiUtils.getBundleString("Down_due_to_nms_connection_loss"),
    	NmsclGuiUtils.getBundleString("Up_mismatch_sw_version"),
        NmsclGuiUtils.getBundleString("Down_due_to_certificate_not_trusted"),
        NmsclGuiUtils.getBundleString("Down_due_to_CA_Start"),
        NmsclGuiUtils.getBundleString("Down_due_to_CA_Done"),
        NmsclGuiUtils.getBundleString("Down_due_to_commit_failure"),
    	NmsclGuiUtils.getBundleString("Status_max"),
    };

    /** Channel Allocation state strings */
    public static String[] freqAllocString = {
    	NmsclGuiUtils.getBundleString("Unknown"),
    	"Running", "Assigned", NmsclGuiUtils.getBundleString("Failed"), "Disabled",
    	};

    /**
     * Getter for property 'meshId'.
     *
     * @return Value for property 'meshId'.
     */
    public int getMeshId()
    {
        return meshId;
    }

    /**
     * Setter for property 'meshId'.
     *
     * @param meshId Value to set for property 'meshId'.
     */
    public void setMeshId(int meshId)
    {
        this.meshId = meshId;
    }


    /**
     * Getter for property 'modelMiniStrings'.
     *
     * @return Value for property 'modelMiniStrings'.
     */
    public static String[] getModelMiniStrings()
    {
        // Returns the shared static array itself, so a caller writing into it changes the labels
        // getModelMiniString shows.
        return modelMiniStrings;
    }

    public boolean isVisited()
    {
        return this.visited;
    }

    public boolean canBeGWS()
    {
        return this.canBeGWS;
    }

    public void setVisited(boolean visited)
    {
        this.visited = visited;
    }

    /**
     * Returns true if the status of this node is up
     */
    public boolean isNodeUp()
    {
        return this.isNodeUp;
    }

    /**
     * Counts nodes in this mesh's collection whose toString equals this node's, including this
     * node when it is a member, and returns true at the second match. Example: this node plus one
     * other named "HOTPORT 6101-S" give a count of 2 and true.
     */
    public boolean hasTwin()
    {
        NmsNodeCollection ndc = NmsNodeCollection.getInstance(meshId);
        int twinCount = 0;
        for (int i=0;i<ndc.size();i++)
        {
            NmsNode testNode =  ndc.elementAt(i);
            if (toString().equals(testNode.toString())){
                twinCount++;
            }
            if (twinCount> 1){
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the node status to up if it's true, otherwise, set it to down.
     */
    public void setNodeUp(boolean isNodeUp)
    {
        // Maps up to NODE_UP and down to NODE_DOWN before delegating.
        if (isNodeUp)
        {
            setNodeUp(true, NODE_UP);
        }
        else if (!isNodeUp)
        {
            setNodeUp(false, NODE_DOWN);
        }
    }

    public void setNodeUp(boolean isNodeUp, int nodeAlarmStatus)
    {
        // Stores the flag and alarm status first. Marking down clears data readiness and every
        // topology edge, so the config and the diagnostics must both be non-null then.
        Debug.print("setNodeUp: " + this + " " + isNodeUp + " " + nodeAlarmStatus);

        this.isNodeUp = isNodeUp;
        this.nodeAlarmStatus = nodeAlarmStatus;
        if(!isNodeUp) {
            getNodeSysConfig().setDataReady(false);
            getNodeSysDiagnostics().getTopo().removeAllEdges();

            // record when the node went down
            if (this.nodeWentDownTime == 0) {
                setNodeWentDownTime(System.currentTimeMillis());
                Debug.print("nodeDownTime set to " + this.getNodeWentDownTime());
            }

            if (!isFromCache) {

            }
        }

        // Every up call resets the down time to 0, which lets the next down call stamp the time.
        if (isNodeUp) {
            // then clear nodeDownTime so we don't think it's down
            this.setNodeWentDownTime(0);
        }

    }


    public boolean isHeadNode()
    {
        return this.isHeadNode;
    }

    /**
     * Models 2015 and 2016 are table indexes 10 and 11, the "-900" entries.
     */
    public boolean is900MHzNode()
    {
        return ((getNodeSysConfig().getNmc().getIntModelNo() == 2015)
            || (getNodeSysConfig().getNmc().getIntModelNo() == 2016));
    }

    public void setRadarDetected(boolean detected)
    {
        this.radarDetected = detected;
    }

    public boolean isRadarDetected()
    {
        return radarDetected;
    }

    public void setHeadNode(boolean isHeadNode)
    {
        this.isHeadNode = isHeadNode;
        Debug.print("setHeadNode: " + this + " " + isHeadNode);

    }

    public boolean isFromCache()
    {
        return this.isFromCache;
    }

    public void setIsFromCache(boolean isFromCache)
    {
        Debug.print("setIsFromCache: " + this + " Is From Cache = " + isFromCache);
        this.isFromCache = isFromCache;
    }

    
    /**
     * Needs a config with nmc; unlike toString, nothing here is caught.
     */
    public String toVerboseString()
    {
        return toString() + " : " + getNodeSysConfig().getNmc().getSerNo();
    }

    /**
     * upgradeSetToBeStarted is serialized, while upgradeSetStarted and upgradeSetComplete are
     * transient and read false after deserialization.
     */
    public void setUpgradeSetToBeStarted(boolean toBeStarted)
    {
        upgradeSetToBeStarted = toBeStarted;
    }

    public boolean getUpgradeSetToBeStarted()
    {
        return upgradeSetToBeStarted;
    }

    public void setUpgradeSetStarted(boolean upgradeSetStarted)
    {
        this.upgradeSetStarted = upgradeSetStarted;
    }

    public boolean getUpgradeSetStarted()
    {
        return this.upgradeSetStarted;
    }

    public void setUpgradeSetCompleted(boolean upgradeSetComplete)
    {
        this.upgradeSetComplete = upgradeSetComplete;
    }

    public boolean getUpgradeSetCompleted()
    {
        return this.upgradeSetComplete;
    }

    public String getStatusString()
    {
        // Adds the localized Down marker, with a leading space and a trailing '!', only when the
        // node is down without a version mismatch. A mismatched node shows its status text alone.
        String ret = (!isNodeUp && !isVersionMismatch()) ? ( " " + NmsclGuiUtils.getBundleString("Down") + "!") : ("");
        return statusString + ret;
    }

    public void setStatusString(String statusString)
    {
        this.statusString = statusString;
    }

    /**
     * @return the taskPercentProgress
     */
    public int getTaskPercentProgress()
    {
        return taskPercentProgress;
    }

    /**
     * @param percentProgress the taskPercentProgress to set
     */
    public void setTaskPercentProgress(int percentProgress)
    {
        this.taskPercentProgress = percentProgress;
    }

    /**
     * Checks name and location lengths for every node. For a mobile node (node type 1) it then
     * rejects, in order: link elimination, static routes, ethernet direct, server role, gateway
     * interfaces on pre-TLV5 nodes, bridge membership and multicast membership. The result starts
     * false and is set true only after every check passes.
     */
    protected NmsResult validateNodeMiscConfig(NodeSysConfig nodeSysConfig)
    {
        NmsResult retVal =  new NmsResult();
        retVal.setReturnStatus(false);

        // Limits count characters, so a 65-character location or a 33-character name fails. A null
        // location or name throws into validateNodeSysConfig's catch.
        if (nodeSysConfig.getNmc().getLocation().length() > 64)
        {
            retVal.setReturnMessage(
                "HotPort Location " + nodeSysConfig.getNmc().getLocation() + " for node "+ this + " must be 64 characters or less." );
            return retVal;
        }

        // check if the name is 32 chars or less.
        if (nodeSysConfig.getNmc().getDispName().length() > 32){
            retVal.setReturnMessage(
                "HotPort Name " + nodeSysConfig.getNmc().getDispName() + " for node "+ this + " must be 32 characters or less." );
            return retVal;
        }

        // mobile check
        if (nodeSysConfig.getNmc().getNodeType() == 1){

            // if link elimination, disallow as well
            for (LinkEliminationConfig vnode : nodeSysConfig.getLinkEliminationConfig())
            {
                // Only entries with add flag 1 count; entries with any other flag are ignored.
                if (vnode.getAddFlag() == 1)
                {
                    retVal.setReturnMessage(
                        "Node " + this + " has link elimination configured and cannot be a mobile node." );
                    return retVal;
                }
            }

            // if static routes, disallow as well
            for (StaticRouteCfg vnode : nodeSysConfig.getStaticRouteCfg())
            {
                if (vnode.getAddFlag() == 1)
                {
                    retVal.setReturnMessage(
                        "Node " + this + " has a static route configured on it and cannot be a mobile node." );
                    return retVal;
                }
            }

            // if ethernet direct, disallow as well
            for (EthernetShortcutConfig vnode : nodeSysConfig.getEthernetShortcutConfig())
            {
                if (vnode.getAddFlag() == 1)
                {
                    retVal.setReturnMessage(
                        "Node " + this + " has an ethernet direct configured on it and cannot be a mobile node." );
                    return retVal;
                }
            }

            // disallow gateway server
            if (isGwServer())
            {
            // This test and the bridge test read this node's current derived flags, not the
            // candidate config.
            retVal.setReturnMessage(
                "Node " + this + " is a gateway server and cannot be a mobile node." );
                return retVal;
            }

            // disallow gateway interface
            if (!isGeminiNodeWithTlvVersion5AndMore()) {
                // On pre-TLV5 nodes, any valid gateway server entry blocks mobility. The loop
                // bound comes from the candidate config, while the validity test is made on the
                // node's current config at the same index.
                for (byte i = 0; i < nodeSysConfig.getGatewayServerConfig().size() ; i++) {
                    if (this.nodeSysConfig.isValidGatewayServer(i)) {
                        retVal.setReturnMessage(
                            "Node " + this + " is a gateway interface node and cannot be a mobile node." );
                        return retVal;
                    }
                }

            }
            // disallow bridge interface
            if (this.isBridgeNode()) {
                retVal.setReturnMessage(
                    "Node " + this + " is bridge interface and cannot be a mobile node." );
                return retVal;
            }

            // Only the first multicast entry is examined. Its node IPs are strings parsed as
            // decimal ints and compared with this node's IP, and a non-numeric entry throws.
            Iterator iterator = nodeSysConfig.getMc().getMulticastConfig().iterator();
            if (iterator.hasNext()) {
                MulticastConfig mcastCfg = (MulticastConfig)iterator.next();

                // if multicast, disallow
                for (String nodeIp : mcastCfg.getNodeIpArray())
                {
                    if (Integer.parseInt(nodeIp) == getNodeIp()){
                        retVal.setReturnMessage(
                            "Node " + this + " has multicast groups configured and cannot be a mobile node." );
                        return retVal;
                    }
                }
            }
        }

        retVal.setReturnStatus(true);
        return retVal;
    }


    /**
     * When mesh capability bit 0x20 is set, scans all 8 gateway groups and their 16 interface
     * slots for added entries on this config's own IP. For each one, every port among the first
     * four other than the entry's 1-based interface number must have a port-enable value other
     * than 1. Example: interface number 2 gives index 1, so ports 0, 2 and 3 are checked. The
     * first enabled one fails and is named by its silk-screen index.
     */
    protected NmsResult validateInterfaceManager(NodeSysConfig nodeSysConfig)
    {
        NmsResult retVal =  new NmsResult();
        retVal.setReturnStatus(false);

        MeshwideConfig mc = nodeSysConfig.getMc();

        /* If Gateway Interface is configured, enforce all other interfaces to be disabled. */
        if((mc.getMmc().getMeshCapability() & 0x20) != 0) {
            int index;
            for (int i = 0; i < 8; i++) {
                GatewayGroupConfig ggc = mc.getGgc()[i];
                if(ggc.getAddFlag() == 1) {
                    for (byte j = 0; j < 16;j++) {
                        if( (ggc.getIntfAddFlag(j) == 1) &&
                            (ggc.getNodeIp(j) == nodeSysConfig.getMyIpAddress())){
                            index = ggc.getIntfNum(j) - 1;
                            for(int k=0;k < 4;k++) {
                                if(k != index){
                                    if (nodeSysConfig.getIm()[k].getPortEnable() == 1) {
                                        retVal.setReturnMessage("All non-gateway group ports on node "
                                            + this
                                            + " must be disabled.  Port "
                                            + nodeSysConfig.interfaceMgrIfIdx2SilkScreenIdx((byte)k)
                                            + " is currently enabled.");
                                        return retVal;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        retVal.setReturnStatus(true);
        return retVal;
    }

    /**
     * Validates the VLAN configuration; currently always succeeds.
     *
     * @param nodeSysConfig
     *
     * @return
     */
    protected NmsResult validateVlanConfig(NodeSysConfig nodeSysConfig)
    {
        NmsResult retVal =  new NmsResult();

        retVal.setReturnStatus(true);
        return retVal;
    }

    /**
     * Checks the first two ports of a Taurus config and four ports otherwise. Only trunk ports
     * with a management VLAN of 1 or more are checked: the management VLAN must be 2 to 4095, so 1
     * fails, and the native VLAN must be 1 to 4095. A management VLAN of 0 skips both checks.
     */
    protected NmsResult validateVlanTrunk(NodeSysConfig nodeSysConfig) {

        NmsResult retVal =  new NmsResult();

        // Taurus nodes have two ports, others four.
        int portCount = ((nodeSysConfig instanceof TaurusNodeSysConfig) ? 2 : 4);

        for (int i = 0; i < portCount ; i++)
        {
            VlanTrunk vtCfg =  nodeSysConfig.getVt()[i];
            int vlanCfgVal = vtCfg.getTrunk();
            if (vlanCfgVal == 1) // trunk
            {
                vlanCfgVal = vtCfg.getMgmtId();
                if (vlanCfgVal >= 1)
                {
                    if ((vlanCfgVal < 2) || (vlanCfgVal > 4095))
                    {
                        retVal.setReturnMessage("Management VLAN " + vlanCfgVal + " is out of range.");
                        return retVal;
                    }
                    vlanCfgVal = vtCfg.getNativeVlanId();
                    if ((vlanCfgVal < 1) || (vlanCfgVal > 4095))
                    {
                        retVal.setReturnMessage("Native VLAN " + vlanCfgVal + " is out of range.");
                        return retVal;
                    }

                }
            }
        }

        retVal.setReturnStatus(true);
        return retVal;
    }

    /**
     * Used for Taurus configs only. For every radioIndex, the protocol and channel come from entry
     * 0 of the mesh-wide bonded radio mode and channel arrays and are checked against that radio's
     * bounds. Then the single nsrc antenna diversity must be 0 to 2.
     */
    private NmsResult validateNodeSpecificRadioConfig(
        int radioIndex, NodeSysConfig nodeSysConfig)
    {
        NmsResult retVal =  new NmsResult();
        retVal.setReturnStatus(false);

        // check against the bonded radio mode and channel

        MeshwideConfig mc = nodeSysConfig.getMc();

        byte protocol = (byte) mc.getNodeRadioConfig2().getBondedRadioMode()[0];
        byte protocolIdx = nodeSysConfig.radioBoundsGetProtocolIdx(radioIndex,
            protocol);

        if (protocolIdx < 0)
        {
            retVal.setReturnMessage("Wireless Protocol setting is out of range.");

            return retVal;
        }

        short channel = mc.getNodeRadioConfig2().getBondedRadioChan()[0];
        byte channelIdx = nodeSysConfig.radioBoundsGetChannelIdx(radioIndex,
            channel,
            protocol);

        if (channelIdx < 0)
        {
            retVal.setReturnMessage("Wireless Channel " + channel +
                " is not valid for given protocol.");

            return retVal;
        }

        byte nsrcAntennaDiversity = nodeSysConfig.getNsrc().getAntennaDiversity();

        if (nsrcAntennaDiversity < 0x0 || nsrcAntennaDiversity > 0x02)
        {
            retVal.setReturnMessage("Antenna Diversity setting " +
                nodeSysConfig.getNsrc().getAntennaDiversity() +
                " is out of range.");

            return retVal;
        }

        retVal.setReturnStatus(true);

        return retVal;
    }

    /**
     * Checks the per-radio entry in order: antenna type 0 or 1, then antenna diversity 0 to 2.
     * When the override flag is 1, the manual override protocol and channel are checked against
     * that radio's bounds. Last, the transmit rate must be 0 to 21, so a rate of 22 fails.
     * radioIndex must be within the per-radio array.
     */
    protected NmsResult validateNodeSpecificRadioConfig2(
        int radioIndex, NodeSysConfig nodeSysConfig)
    {
        NmsResult retVal =  new NmsResult();
        retVal.setReturnStatus(false);

        NodeSpecificRadioConfig2 nsrc = nodeSysConfig.getNodeSpecificRadioConfig2()[radioIndex];
        byte antennaType = nsrc.getAntennaType();

        if ((antennaType < 0x0) || (antennaType > 1)) {
            retVal.setReturnMessage("Antenna type setting " + antennaType + " is out of range.");
            return retVal;
        }

        byte antennaDiversity = nsrc.getAntennaDiversity();

        if (antennaDiversity < 0x0 || antennaDiversity > 0x02)
        {
            retVal.setReturnMessage("Antenna Diversity setting " + antennaDiversity + " is out of range.");
            return retVal;
        }

        boolean manualOverrideRadioFlag = (nsrc.getManualOverrideRadioFlag() == 1);

        if (manualOverrideRadioFlag) {
            byte protocol = nsrc.getManualOverrideRadioMode();
            byte protocolIdx = nodeSysConfig.radioBoundsGetProtocolIdx(radioIndex, protocol);
            if (protocolIdx < 0) {
                retVal.setReturnMessage("Wireless Protocol setting is out of range.");
                return retVal;
            }
            short channel = nsrc.getManualOverrideRadioChan();
            byte channelIdx = nodeSysConfig.radioBoundsGetChannelIdx(radioIndex, channel, protocol);
            if (channelIdx < 0)
            {   retVal.setReturnMessage("Wireless Channel " + channel +
                " is not valid for given protocol.");
                return retVal;
            }
        }

        byte radioRate = nsrc.getRadioRate();

        if ((radioRate < 0) || (radioRate > 21)) {
            retVal.setReturnMessage("Transmit Data Rate setting is out of range.");
            return retVal;
        }

        retVal.setReturnStatus(true);

        return retVal;
    }


    /**
     * Validates the gateway interface IPs and keys.
     *
     * @param nodeSysConfig
     *
     * @return
     */
    protected NmsResult validateGatewayServerConfig(NodeSysConfig nodeSysConfig)
    {
        // Runs from validateNodeSysConfig only for nodes older than Gemini TLV 5. For each valid
        // gateway server entry it checks the node role, trunks, the group name and key, then each
        // added interface entry belonging to this node; other nodes' entries are skipped. The
        // first failure returns a message naming the node and the group.
        NmsResult retVal =  new NmsResult();
        retVal.setReturnStatus(false);

        NmsNodeCollection nc = NmsNodeCollection.getInstance(meshId);
        ArrayList<GatewayServerConfig> list = nodeSysConfig.getGatewayServerConfig();
        for (byte i =0; i < list.size() ; i++) {
            GatewayServerConfig gwConfig = list.get(i);
            if (nodeSysConfig.isValidGatewayServer(i)) {
                if (isBridgeNode()) {
                    retVal.setReturnMessage(
                        "Gateway Interface cannot be configured on Bridge Interface Node "
                        + this );
                    return retVal;
                }

                // Eliminate combination of trunks and gateway interface for mesh node
                if ((nodeSysConfig instanceof TaurusNodeSysConfig) && (!this.isGwServer())) {
                    // Taurus mesh nodes check the trunk flag of the first two VLAN trunk ports
                    // only.
                    for(byte j=0; j < 2; j++) {
                        if (nodeSysConfig.getVt()[j].getTrunk() == 1) {
                            retVal.setReturnMessage( "Gateway interface may not be configured on node "
                                + this
                                + " with VLAN trunks");
                            return retVal;
                        }
                    }

                }

                // The group name must be 1 to 30 characters, so a 31-character name fails.
                String gatewayGrName = gwConfig.getGrpName();
                // check length of gateway group name
                if ((gatewayGrName.length() < 1) || (gatewayGrName.length() > 30)) {
                    retVal.setReturnMessage(
                        "Node " + this + " has invalid gateway group name " + gatewayGrName);
                    return retVal;
                }

                // With key flag 1, the key must be all hex digits and exactly 32 or 64 characters
                // long. Because && binds tighter than ||, a 40-character hex key fails, and so
                // does a 32-character key containing 'g'.
                if (gwConfig.getKeyFlag() == 1) {
                    String key = gwConfig.getKeyStrMrm();
                    // check length and characters of key
                    if (!key.matches("[0-9a-fA-F]+") ||
                        (key.length() != 32) && (key.length() != 64)) {
                        retVal.setReturnMessage(
                            "Node " + this + " has invalid encryption key " +
                                key + " in gateway group " + gatewayGrName);
                        return retVal;
                    }
                }

                for (byte j = 0; j < gwConfig.getSize() ; j++) {
                    if (gwConfig.getIntfAddFlag(j) == 1) {
                        // only the interface entries of this node are checked
                        if(gwConfig.getIntfNodeIp(j) == getNodeIp()) {
                            // The local port must be 1 to 4. The addresses are then checked with
                            // validateIpAddr, passing true only for the two masks.
                            byte iface = gwConfig.getIntfPortNum(j);
                            if (iface < 1 || iface > 4) {
                                retVal.setReturnMessage(
                                    "Node " + this + " has invalid port in gateway group " + gatewayGrName);
                                return retVal;
                            }
                            int nodeIp = gwConfig.getIntfIp(j);
                            if (!RenratorUtil.validateIpAddr(nodeIp, false)) {
                                retVal.setReturnMessage(
                                    "Node " + this + " has invalid member IP address " +
                                        RenratorIpAddress.getIpAddressString(nodeIp) + " in gateway group " + gatewayGrName);
                                return retVal;
                            }

                            int nodeSrvPriIp = gwConfig.getIntfSrvPriIp(j);
                            if (!RenratorUtil.validateIpAddr(nodeSrvPriIp, false)) {
                                retVal.setReturnMessage(
                                    "Node " + this +" has invalid primary gateway server IP address " +
                                        RenratorIpAddress.getIpAddressString(nodeSrvPriIp) + " in gateway group " + gatewayGrName);
                                return retVal;
                            }

                            int nodeSrvSecIp = gwConfig.getIntfSrvSecIp(j);
                            // Taurus and pre-TLV5 nodes validate the secondary server IP only when
                            // the gateway server flag is 1. Other nodes must leave it at -1; any
                            // other value is reported as unsupported.
                            if (nodeSysConfig instanceof TaurusNodeSysConfig || !isGeminiNodeWithTlvVersion5AndMore()) {
                                if (gwConfig.getGwSrvFlag() == 1) {
                                    // secondary IP address validation
                                    if (!RenratorUtil.validateIpAddr(nodeSrvSecIp, false)) {
                                        retVal.setReturnMessage("Node "
                                            + this
                                            + " has invalid secondary gateway server IP address "
                                            + RenratorIpAddress.getIpAddressString(nodeSrvSecIp)
                                            + " in gateway group " + gatewayGrName);
                                        return retVal;
                                    }
                                }
                            } else {
                                if(nodeSrvSecIp != -1) {
                                    retVal.setReturnMessage( "Node " + this + " doesn't support redundant gateway feature");
                                    return retVal;
                                }
                            }

                            // The server-side port uses the same 1 to 4 range as the local port.
                            byte portSrvNum = gwConfig.getIntfSrvPortNum(j);
                            if (portSrvNum < 1 || portSrvNum > 4) {
                                retVal.setReturnMessage(
                                    "Node " + this + " has invalid remote port in gateway group " + gatewayGrName);
                                return retVal;
                            }

                            int nodeMsk = gwConfig.getIntfIpMsk(j);
                            if (!RenratorUtil.validateIpAddr(nodeMsk, true)) {
                                retVal.setReturnMessage(
                                    "Node " + this +" has invalid member IP mask " +
                                        RenratorIpAddress.getIpAddressString(nodeMsk) + " in gateway group " + gatewayGrName);
                                return retVal;
                            }

                            int nodeSrvMsk = gwConfig.getIntfSrvIpMsk(j);
                            if (!RenratorUtil.validateIpAddr(nodeSrvMsk, true)) {
                                retVal.setReturnMessage(
                                    "Node " + this +" has invalid gateway server IP mask " +
                                        RenratorIpAddress.getIpAddressString(nodeSrvMsk) + " in gateway group " + gatewayGrName);
                                return retVal;
                            }

                            int nodeDefgw = gwConfig.getIntfIpDefgw(j);
                            if (!RenratorUtil.validateIpAddr(nodeDefgw, false)) {
                                retVal.setReturnMessage(
                                    "Node " + this + " has invalid member default gateway " +
                                        RenratorIpAddress.getIpAddressString(nodeDefgw) + " in gateway group " + gatewayGrName);
                                return retVal;
                            }

                            int nodeSrvDefgw = gwConfig.getIntfSrvDefgw(j);
                            if (!RenratorUtil.validateIpAddr(nodeSrvDefgw, false)) {
                                retVal.setReturnMessage(
                                    "Node " + this +" has invalid gateway server default gateway " +
                                        RenratorIpAddress.getIpAddressString(nodeSrvDefgw) + " in gateway group " + gatewayGrName);
                                return retVal;
                            }

                            // This branch tests the type of the node's current config, while the
                            // data read below comes from the candidate config. The port index from
                            // VlanGroupTools selects the gateway port's VLAN config. If that
                            // config is added, any other added VLAN config among the four with the
                            // same number fails; for example, VLAN 10 on the gateway port and on
                            // another port.
                            if(this.nodeSysConfig instanceof TaurusNodeSysConfig) {
                                // If a vlan is added on the gateway interface port, ensure
                                // no other port has the same vlan defined.
                                byte portIndex = VlanGroupTools.getPortIndexFromIfIndex(iface, nodeSysConfig);

                                if (nodeSysConfig.getVc()[portIndex].getAddFlag()==1) {
                                    short vlan =  nodeSysConfig.getVc()[portIndex].getVlanNo();
                                    for (byte k = 0; k < 4; k++) {
                                        if (k != portIndex) {
                                            if (nodeSysConfig.getVc()[k].getAddFlag()==1) {
                                                short vlan1 = nodeSysConfig.getVc()[k].getVlanNo();
                                                if (vlan == vlan1) {
                                                    retVal.setReturnMessage("Gateway interface node " +
                                                        this + " has duplicate VLAN " + vlan + " on the gateway interface port and another port");
                                                    return retVal;
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                        }
                    }
                }
            }
        }

        retVal.setReturnStatus(true);
        return retVal;
    }

    /**
     * Validates if the access point IP is not already taken up.
     *
     * @param nodeSysConfig
     *
     * @return
     */
    protected NmsResult validateThirdpartyApConfig(
        NodeSysConfig nodeSysConfig)
    {
        // Compares the candidate access point list with the node's current one. These fail:
        // removing an auto-discovered entry, more than four manual additions, any added entry on a
        // bridge node, and an IP absent from the current list that ThirdPartyApCollectionMgr
        // already holds anywhere in the mesh. IPs already configured here are exempt from that
        // mesh check, so unchanged entries do not clash with themselves.
        NmsResult retVal =  new NmsResult();
        ArrayList list = nodeSysConfig.get3rdPartyApConfig();
        ArrayList<Integer> currentIpList = new ArrayList<Integer>();

        // Configured Ips on the node before validation
        ArrayList<ThirdPartyApConfig> cfgAps = this.nodeSysConfig.get3rdPartyApConfig();

        ArrayList<Integer> cfgApIps = new ArrayList<Integer>();

        // Ips of access points not configured on the node before
        ArrayList<Integer> unknownAps = new ArrayList<Integer>();
        int manuallyAdded= 0;
        for(Object item : list)
        {
            ThirdPartyApConfig apConfig = (ThirdPartyApConfig) item;
            // An entry with add flag 0 marks a removal: manual removals pass and auto-discovered
            // ones fail. Every entry's IP is collected whatever its flag.
            if (apConfig.getAddFlag() == 0 &&
                !apConfig.isManualEntry()){  // Auto Ap cannot be deleted.
                retVal.setReturnMessage(
                    "AccessPoint " + apConfig.getName() +" cannot be removed since it is auto-discovered");
                return retVal;

            } else if (apConfig.getAddFlag() == 1 &&
                apConfig.isManualEntry()){
                manuallyAdded++;
            }
            currentIpList.add(apConfig.getIpAddress());
        }

        // Only manual entries with add flag 1 are counted, so five manual additions fail while
        // four pass.
        if(manuallyAdded > 4)
        {
            retVal.setReturnMessage(
                "Maximum of only 4 Access Points can be configured manually.");
            return retVal;
        }

        for(Object item : cfgAps)
        {
            ThirdPartyApConfig apConfig = (ThirdPartyApConfig) item;
            cfgApIps.add(apConfig.getIpAddress());
        }

        // Keeps the candidate IPs absent from the current config. A candidate IP repeated in the
        // list lands in unknownAps once per occurrence.
        for(int i=0; i< currentIpList.size(); i++)
        {
            if(!cfgApIps.contains(currentIpList.get(i)))
                unknownAps.add(currentIpList.get(i));
        }

        // Only the newly added access points are checked against the mesh.
        for(int k=0; k < unknownAps.size() ; k++)
        {
            if(ThirdPartyApCollectionMgr.getInstance().containsAp(unknownAps.get(k)))
            {
                    retVal.setReturnMessage("AccessPoint "
                        + RenratorIpAddress.getIpAddressString(unknownAps.get(k))
                        + " cannot be added.\n"
                        + " Another access point with the same IP Address exists in the mesh." );
                    return retVal;
            }
        }


        // Access points cannot be added on a bridge node.
        for(Object item : list)
        {
            ThirdPartyApConfig apConfig = (ThirdPartyApConfig) item;
            if(apConfig.getAddFlag() == 1) {
                if (isBridgeNode()) {
                    retVal.setReturnMessage(
                        "Access Points cannot be configured on a Bridge Node ");
                    return retVal;
                }
            }
        }

        retVal.setReturnStatus(true);
        return retVal;
    }

    /**
     * Validates the static routes of the given config.
     *
     * @param nodeSysConfig
     *
     * @return
     */
    protected NmsResult validateStaticRouteConfig(NodeSysConfig nodeSysConfig)
    {
        // Checks every added route's id and length. It then groups the routes whose source is this
        // node by destination node and applies per-destination limits. Routes from other sources
        // are range-checked but not grouped.
        NmsResult retVal =  new NmsResult();
        retVal.setReturnStatus(false);

        NmsNodeCollection nm = NmsNodeCollection.getInstance(meshId);

        // hashmap of routes sharing a destination node
        HashMap<NmsNode,ArrayList<StaticRouteCfg>> destinationRouteHash =
            new HashMap<NmsNode,ArrayList<StaticRouteCfg>>();

        // iterate through static routes
        for (StaticRouteCfg routeCfg : nodeSysConfig.getStaticRouteCfg())
        {
            // The route id must be 1 to 16 and the length at least 1. The destination is read at
            // index getRouteLength() of the route's node list, so a length of 1 uses entries 0 and
            // 1.
            if (routeCfg.getAddFlag() == 1)
            {
                // Route ID must be between 1 and 16.
                if((routeCfg.getRouteId()<1)||(routeCfg.getRouteId()>16)) {
                    retVal.setReturnMessage("Static Route ID "
                        + routeCfg.getRouteId()+ " is out of range");
                    return retVal;
                }
                if (routeCfg.getRouteLength() < 1){
                    retVal.setReturnMessage("Static Route ID "
                        + routeCfg.getRouteId()+ " has less than two nodes");
                    return retVal;
                }

                // source route config is for this node
                if (routeCfg.getSourceNodeIpAddr() == this.getNodeIp())
                {
                    // get destination node of route
                    NmsNode destinationNode =
                        nm.getNmsNode(((StaticRouteNodeCfg) routeCfg.getStaticRouteNodeCfg()
                            .get(routeCfg.getRouteLength()))
                            .getNodeIpAddr());

                    // Routes are grouped under the destination NmsNode looked up in this mesh's
                    // collection, so routes to the same node share one list.
                    ArrayList<StaticRouteCfg> routesToDestination =
                        destinationRouteHash.get(destinationNode);

                    // add route to destination hash
                    if (routesToDestination == null){
                        routesToDestination = new ArrayList<StaticRouteCfg>();
                        routesToDestination.add(routeCfg);
                        destinationRouteHash.put(destinationNode,routesToDestination);
                    }
                    else{
                        routesToDestination.add(routeCfg);
                    }
                }
            }

        }

        // now, let's examine routes to each destination node
        for (ArrayList<StaticRouteCfg> routesToDestination : destinationRouteHash.values())
        {
            // Four or more routes from this node to one destination fail.
            if (routesToDestination.size() > 3){
                retVal.setReturnMessage(
                    "More than three static routes exist from source node "
                    + this + " to a destination node");
                return retVal;
            }

            // With two or three routes to one destination, all must share the first route's
            // traffic classification, that classification must not be 0, and their client ports
            // must differ. Example: classifications 2 and 2 on ports 1 and 1 fail on the port; 2
            // and 3 fail on the classification; a first route with 0 fails at once.
            if (routesToDestination.size() > 1)
            {
                ArrayList<Integer> classifications = new ArrayList<Integer>();

                // each route to destination must have matching classification
                // and each client port must be unique.
                ArrayList<Integer> stations = new ArrayList<Integer>();
                for (StaticRouteCfg routeCfg : routesToDestination)
                {
                    // extract traffic classification
                    Integer trafficClassification = new Integer(routeCfg.getTrafficClassification());

                    // traffic classifications must match for each path
                    if ((classifications.size() > 0) &&
                        (!classifications.contains(trafficClassification)))
                    {
                        // error, mismatched traffic classification
                        retVal.setReturnMessage(
                            "Static routes on source node " + this
                            + " have conflicting traffic classification");
                        return retVal;
                    }
                    else{
                        classifications.add(trafficClassification);
                    }

                    Integer stationNum = new Integer(routeCfg.getClientPort());
                    if((routeCfg.getTrafficClassification()!=0)&&
                        (!stations.contains(stationNum)))
                    {
                        stations.add(stationNum);
                    }
                    else{
                        retVal.setReturnMessage("More than one static routes on source node "
                            + this
                            + " has the same traffic classification");
                        return retVal;
                    }
                }
            }
        }

        retVal.setReturnStatus(true);
        return retVal;
    }

    /**
     * Validates the neighbor addresses of eliminated links.
     *
     * @param nodeSysConfig
     *
     * @return
     */
    protected NmsResult validateLinkEliminationConfig(NodeSysConfig nodeSysConfig)
    {
        // Each added eliminated link must name a neighbor that passes validateInternalIpAddr. The
        // failure message prints the raw integer, not the dotted form.
        NmsResult retVal =  new NmsResult();
        retVal.setReturnStatus(false);

        Iterator iterator = nodeSysConfig.getLinkEliminationConfig().iterator();
        LinkEliminationConfig linkEliminationConfig;

        // iterate through eliminated links
        while (iterator.hasNext())
        {
            linkEliminationConfig = (LinkEliminationConfig) iterator.next();
            if (linkEliminationConfig.getAddFlag() == 1){
                int nodeIp = linkEliminationConfig.getNeighborIpAddr();
                if (!RenratorUtil.validateInternalIpAddr(nodeIp)){
                    retVal.setReturnMessage("Eliminated link for " + this
                        + " has invalid neighbor IP address " + nodeIp);
                    return retVal;
                }
            }
        }

        retVal.setReturnStatus(true);
        return retVal;
    }

    /**
     * Validates the changed settings of the node's access points.
     *
     * @param nodeSysConfig
     *
     * @return
     */
    protected NmsResult validateNodeApInfoConfig(NodeSysConfig nodeSysConfig)
    {
        // Checks only AP entries whose change status is non-zero, and in them only the fields
        // whose change bit is set. Bit 0x10 guards the DHCP state (0 or 1), 0x1 the IP, 0x2 the
        // mask, 0x100 the default gateway, and 0x1000 the VLAN id range from NodeApInfo.
        NmsResult retVal =  new NmsResult();
        retVal.setReturnStatus(false);

        NodeApInfo apInfo = null;
        Iterator iterator = nodeSysConfig.getFtApInfoHash().values().iterator();

        while(iterator.hasNext())
        {
            apInfo = (NodeApInfo) iterator.next();

            if(apInfo.getChgStatus() != 0)
            {
                if((apInfo.getChgStatus() & 0x10) != 0){
                    int dhcpState = apInfo.getDhcpState();
                    if((dhcpState != 1) && (dhcpState != 0)){
                        retVal.setReturnMessage("Invalid DHCP State");
                        return retVal;
                    }
                }
                if((apInfo.getChgStatus() & 1) != 0){
                    int addr = apInfo.getIpAddr();

                    if (!RenratorUtil.validateIpAddr(addr, false)){
                        retVal.setReturnMessage("Invalid AP IP Address");
                        return retVal;
                    }
                }
                if((apInfo.getChgStatus() & 2) != 0){
                    int addr = apInfo.getIpMask();
                    if(!RenratorUtil.validateIpAddr(addr,  true)){
                        retVal.setReturnMessage("Invalid AP Subnet Mask");
                        return retVal;
                    }
                }
                if((apInfo.getChgStatus() & 0x100) != 0){
                    int addr = apInfo.getGatewayIpAddr();
                    if(!(RenratorUtil.validateIpAddr(addr,  false))){
                        retVal.setReturnMessage("Invalid Default Gateway");
                        return retVal;
                    }
                }
                if((apInfo.getChgStatus() & 0x1000) != 0){
                    int id = apInfo.getApVlanId();
                    if( id >= NodeApInfo.MIN_MGMT_VLAN &&
                        id <= NodeApInfo.MAX_MGMT_VLAN){
                    }
                    else{
                        retVal.setReturnMessage("Invalid HotPoint Management VLAN ID");
                        return retVal;
                    }
                }
                if(apInfo.getGatewayIpAddr() !=0)
                {
                    if(!((apInfo.getIpAddr() & apInfo.getIpMask())  == (apInfo.getGatewayIpAddr() & apInfo.getIpMask()))) {
                            retVal.setReturnMessage("IP Address and Default Gateway must be in the same subnet");
                            return retVal;
                    }
                }
            }
        }

        retVal.setReturnStatus(true);
        return retVal;
    }

    /**
     * Validates the given configuration for this node.
     *
     * @param nodeSysConfig
     *
     * @return
     */
    public  NmsResult validateNodeSysConfig(NodeSysConfig nodeSysConfig)
    {
        // Runs the validators in a fixed order and returns the first failing result: misc checks
        // (Taurus only), interface manager, gateway servers (pre-TLV5 only), third-party APs,
        // static routes, link elimination, AP info, then the per-radio checks. Any exception, such
        // as a null part of the config, returns false with no message.
        NmsResult nmsResult = null;

        try {
            if (nodeSysConfig instanceof TaurusNodeSysConfig) {
                nmsResult = validateNodeMiscConfig(nodeSysConfig);
                if (!nmsResult.getReturnStatus()) {
                    return nmsResult;
                }
            }

            nmsResult = validateInterfaceManager(nodeSysConfig);
            if (!nmsResult.getReturnStatus()) {
                return nmsResult;
            }
            // TLV5+ Gemini nodes skip the per-index gateway server checks.
            if (!isGeminiNodeWithTlvVersion5AndMore()) {
                nmsResult = validateGatewayServerConfig(nodeSysConfig);
                if (!nmsResult.getReturnStatus()) {
                    return nmsResult;
                }
            }

            nmsResult = validateThirdpartyApConfig(nodeSysConfig);
            if (!nmsResult.getReturnStatus()) {
                return nmsResult;
            }

            nmsResult = validateStaticRouteConfig(nodeSysConfig);
            if (!nmsResult.getReturnStatus()) {
                return nmsResult;
            }

            nmsResult = validateLinkEliminationConfig(nodeSysConfig);
            if (!nmsResult.getReturnStatus()) {
                return nmsResult;
            }

            nmsResult = validateNodeApInfoConfig(nodeSysConfig);
            if (!nmsResult.getReturnStatus()) {
                return nmsResult;
            }

            // radio settings are not validated while change flag 0x40000 is set
            if ((nodeSysConfig.getMc().getNrc().getChgStatus() & 0x40000) == 0) {
                // Runs one pass per radio from the model table, so a model with 0 radios gets no
                // radio checks. Taurus configs also get the bonded-channel check for each radio.
                for (int k = 0; k < getNumRadios(); k++) {
                    nmsResult = validateNodeSpecificRadioConfig2(k, nodeSysConfig);
                    if (!nmsResult.getReturnStatus()) {
                        return nmsResult;
                    }
                    if (nodeSysConfig instanceof TaurusNodeSysConfig) {
                        nmsResult = validateNodeSpecificRadioConfig(k, nodeSysConfig);
                        if (!nmsResult.getReturnStatus()) {
                            return nmsResult;
                        }
                    }
                }
            }
        } catch (Exception e) {

            nmsResult =  new NmsResult();
            nmsResult.setReturnStatus(false);
            return nmsResult;
        }

        // nmsResult cannot be null here because validateInterfaceManager always runs and returns a
        // new result. Its status is set true on the way out.
        nmsResult.setReturnStatus(true);
        return nmsResult;
    }

    /**
     * @return true if this node is connected from the head node
     */
    public boolean isConnectedFromHeadNode()
    {
        return connectedFromHeadNode;
    }
    /**
     * @param connectedFromHeadNode
     *            true if this node is connected from the head node
     */
    public void setConnectedFromHeadNode(boolean connectedFromHeadNode)
    {
        this.connectedFromHeadNode = connectedFromHeadNode;
    }

    /**
     * Getter for property 'gwServer'.
     *
     * @return Value for property 'gwServer'.
     */
    public boolean isGwServer()
    {
        return gwServer;
    }
    /**
     * Returns true if the address lies in the active gateway server range.
     */
    public boolean isActiveGwServerIp(int ip) {
        // Keeps the top 20 bits and compares them. For example, 0x02000305 masks to 0x02000000 and
        // matches, while 0x02008305 masks to 0x02008000 and does not.
        return (ip & 0xFFFFF000) == 0x02000000;
    }

    /**
     * Returns true if this node is the active gateway server.
     */
    public boolean isActiveGwServer() {
        // Requires the model's server flag, an IP in the active range and a config. TLV5+ Gemini
        // nodes take the answer from the new gateway server config when it is valid. Older nodes
        // use bits 8 to 15 of the IP as the gateway server index; for example, 0x02000305 gives
        // (0x0300 >> 8) = 3. That entry must be valid with server flag 1.
        if (!gwServer) {
            return false;
        }
        if (!isActiveGwServerIp(nodeIp)) {
            return false;
        }
        if (nodeSysConfig == null) {
            return false;
        }
        if (isGeminiNodeWithTlvVersion5AndMore()) {
            GeminiNodeSysConfig gmnSysconfig = (GeminiNodeSysConfig) nodeSysConfig;
            if (gmnSysconfig.getNewGatewayServerConfig().isValidGatewayServer()) {
                return gmnSysconfig.getNewGatewayServerConfig().isActiveGwServer();
            } else {
                return false;
            }
        } else {
            byte ix = (byte) ((nodeIp & 0xFF00) >> 8);
            if (nodeSysConfig.isValidGatewayServer(ix)) {
                return nodeSysConfig.getGatewayServer(ix).getGwSrvFlag() == 1;
            } else {
                return false;
            }
        }
    }
    /**
     * Returns true if the address lies in the standby gateway server range.
     */
    public boolean isStandbyGwServerIp(int ip) {
        // Same mask as the active test but with bit 15 set, so 0x02008305 matches.
        return (ip & 0xFFFFF000) == 0x02008000;
    }

    /**
     * Returns true if this node is the standby gateway server.
     */
    public boolean isStandbyGwServer()
    {
        // On TLV5+ Gemini nodes the new gateway server config decides, and the model's server flag
        // is not consulted. Older nodes need both the flag and an IP in the standby range. A null
        // config throws inside the version check.
        if (isGeminiNodeWithTlvVersion5AndMore()) {
            GeminiNodeSysConfig gmnSysConfig = (GeminiNodeSysConfig) nodeSysConfig;
            return gmnSysConfig.getNewGatewayServerConfig().isStandbyGwServer();
        } else {
            return (gwServer && isStandbyGwServerIp(nodeIp));
        }
    }
    /**
     * Returns the standby gateway server address, or -1.
     */
    public int getStandbyIp()
    {
        // Older nodes derive the standby address by setting bit 15 of an active server's IP, so
        // 0x02000305 becomes 0x02008305. getActiveIp clears the same bit, so the two map back and
        // forth.
        if (isGeminiNodeWithTlvVersion5AndMore()) {
            return ((GeminiNodeSysConfig) nodeSysConfig).getNewGatewayServerConfig().getStandbyGwIpAddress();
        } else {
            if (isActiveGwServer()) {
                int ip = nodeIp;
                ip |= 0x8000;
                return ip;
            } else {
                return -1;
            }
        }
    }
    /**
     * Returns the active gateway server address, or -1.
     */
    public int getActiveIp()
    {
        // Clearing bit 15 maps 0x02008305 back to 0x02000305. A node that is not standby gets -1.
        if (isGeminiNodeWithTlvVersion5AndMore()) {
            return ((GeminiNodeSysConfig) nodeSysConfig).getNewGatewayServerConfig().getActiveGwIpAddress();
        } else {
            if (isStandbyGwServer()) {
                int ip = nodeIp;
                ip &= ~0x8000;
                return ip;
            } else {
                return -1;
            }
        }
    }

    /**
     * @return the subid_usa_4_9GHz
     */
    public boolean isSubidUsa49GHz()
    {
        return subidUsa49GHz;
    }

    public boolean isBridgeNode() {
        return isBridge;
    }

    public int getUserBridgeMeshId() {
        return userBridgeMeshId;
    }

    /**
     * Only model 2004 qualifies; getModelDescription omits "High Speed " for it.
     */
    public static boolean isBabyTaurusModel(int model) {
        if (model == 2004) {
            return true;
        }
        return false;
    }

    /**
     * Reads the interface status for the ids stored by checkBridgeGroup, which are -1 when no
     * match was found. It reports up only when that status is non-zero and the node itself is up.
     * The diagnostics must be set.
     */
    public boolean getBridgeLinkStatus() {
        boolean up = false;
        byte linkStatus = 0;
        linkStatus = nodeSysDiagnostics.getBridgeInterfaceStatus(bridgeGroupId, bridgeInterfaceNum, false);
        if (linkStatus != 0 && isNodeUp()) {
            up =true;
        }
        return up;
    }

    /**
     * Exceptions, including a null diagnostics snapshot, are logged and the status is dropped.
     */
    public void setBridgeLinkStatus(int status) {
        try {
            nodeSysDiagnostics.setBridgeInterfaceStatus(bridgeGroupId, bridgeInterfaceNum, status);
        } catch (Exception e) {
            Debug.error(e);
        }
    }


    /**
     * True when roaming mode is 1; a missing config part throws.
     */
    public boolean isControllerMode()
    {
        return this.getNodeSysConfig().getMc().getMmc().getRoamingMode() == 1;
    }
    /**
     * returns the time this node went down. 0 if it is up at the moment.
     * Compare this with current time to know  the duration node was down for.
     * @return time at which the node went down.
     */
    public long getNodeWentDownTime() {
        return nodeWentDownTime;
    }

    /**
      * sets the nodeDownTime
      */
     public void setNodeWentDownTime(long nodeDownTime) {
         this.nodeWentDownTime = nodeDownTime;
     }

    /**
     * @return true if Version Mismatch occured with connectedHeadNode
     */
    public boolean isVersionMismatch()
    {
        return versionMismatch;
    }

    /**
     * @param versionMismatch the versionMismatch to set
     */
    public void setVersionMismatch(boolean versionMismatch)
    {
        this.versionMismatch = versionMismatch;
    }

    // returns the neighbours that report a version mismatch
    public HashSet<NmsNode> getMismatchNeighbors(NmsNodeCollection nc) {
        // Collects the neighbors on edges whose version mismatch value is 2. Neighbors the
        // collection does not resolve are skipped, and the set keeps one copy when several edges
        // lead to the same node.
        HashSet<NmsNode> ret = new HashSet<NmsNode>();
        for (TopoEdgeInfo eInfo : getNodeSysDiagnostics().getTopo().getEdges().values()) {
            if (eInfo.getVerMismatch() == 2) {
                NmsNode mNode = nc.getNmsNode(eInfo.getNeighborAddr());
                if (mNode != null) {
                    ret.add(mNode);
                }
            }
        }
        return ret;
    }

	/**
	 * @return true if node is a gemini node. Depends on the version of Tlv 
	 * in which it is communicating and the ProductId it is sending
	 */
	public boolean isGeminiNode() {
		// True only when checkTlvVersionAndNodeType maps the TLV version and product id to 2;
		// needs the config's oc part.
		int prodId = getNodeSysConfig().getOc().getTlvProdId();
		if (NodeSysConfig.checkTlvVersionAndNodeType(getNodeSysConfig().getOc().getTlvVersion(), prodId) == 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return true if node is a non-Taurus gemini node communicating with Tlv version 5 or later.
	 */
	public boolean isGeminiNodeWithTlvVersion5AndMore() {
		int prodId = getNodeSysConfig().getOc().getTlvProdId();
		int tlvVersion = getNodeSysConfig().getOc().getTlvVersion();
		int nodeType = NodeSysConfig.checkTlvVersionAndNodeType(tlvVersion, prodId);

		// Excludes Taurus product ids even when the type check yields 2, and requires TLV version
		// 5 or later. Many methods here choose between the new gateway server config and the
		// per-index list on this answer.
		if ((!TaurusNodeSysConfig.isTaurusNode(prodId)) && (nodeType ==  2) && (tlvVersion >= 5)) {
			return true;
		} else {
			return false;
		}
	}

    public boolean isNodeIVS()
    {
        return isIVS;
    }
    

    public boolean isNodeLPOD()
    {
        return isLPOD;
    }
    
    
    
    /**
     * Computed live from the config: sub ids 257 and 258 pass, the same values that set isIVS and
     * isLPOD in applyNodeSysConfig.
     */
    public boolean isNodeIVSFamily()
    {
        return (nodeSysConfig.getNmc().getProdSubId() > 256) && (nodeSysConfig.getNmc().getProdSubId() < 259 );
    }
    
    
    /**tests and returns if this node is a mobile node */
    public boolean isMobileNode() {
        // Node type 1 is the same mobile test that validateNodeMiscConfig applies.
        boolean mobile = false;
        if (getNodeSysConfig().getNmc().getNodeType() == 1) {
            mobile = true;
        }
        return mobile;
    }

    /**returns the nodeAlarm status */
    public int getNodeAlarmStatus() {
        return this.nodeAlarmStatus;
    }

    /**returns the display string for a node status */
    public static String getNodeStatusString(int status) {
        String str = null;
        try {
            // Codes below 1 or past the array map to index 0. For example, 13 gives the Status_max
            // label and 14 gives Unknown.
            if ((status < 1) || (status >= nodeStatusString.length)) {
                str = nodeStatusString[0];
            } else {
                str = nodeStatusString[status];
            }

        } catch(Exception ex) {
            Debug.error(ex);
        }
        return str;
    }

    
    /**returns Frequency Allocation Task state string*/
    public static String getFreqAllocString(int freqAllocStateIn) {
        String str = null;
        try {
            // Out-of-range states get the status table's Unknown label. In-range states index
            // freqAllocString directly; an index past its five entries throws, is logged, and
            // yields null.
            if ((freqAllocStateIn < NodeFaults.CA_PROCESS_ST_UNKNOWN) 
                    || (freqAllocStateIn > NodeFaults.CA_PROCESS_ST_DISABLED)) {
                str = nodeStatusString[0];
            } else {
                str = freqAllocString[freqAllocStateIn];
            }
        } catch(Exception ex) {
            Debug.error(ex);
        }
        return str;
    }

    /** sets the node alarm status */
    public void setNodeAlarmStatus(int status) {
        this.nodeAlarmStatus = status;
    }

    public boolean isApConnected() {
        // True when the node has any third-party AP entry or any AP info entry, but never for a
        // standby server.
        return ((nodeSysConfig.get3rdPartyApConfig().size() != 0
            || this.nodeSysConfig.getFtApInfoHash().size() != 0)
            && !isStandbyGwServer());
    }
}
