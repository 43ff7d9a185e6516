/*
 * Adds a product family's extra configuration blocks to NodeSysConfig and tracks pending changes
 * through each block's change-status bitmask. The constructor that takes a NodeSysConfig builds
 * every block with fixed sizes: four VLAN, trunk, ACL and hybrid-trunk slots, and two mobility and
 * two edge-mesh neighbor slots. setAllNodeConfigChgFlag writes set bits into those masks,
 * setDisruptiveChangeFlag reads chosen bits to mark the pending change as disruptive, and
 * resetAllNodeConfigChgFlag clears them. The flag methods index the arrays without null checks,
 * except for the neighbor lists, so the blocks and the two radio slots from
 * initializeNodeSpecificConfig must exist before they run.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.Debug;

import java.util.HashMap;

public class LeoAceNodeSysConfig extends NodeSysConfig {
    private DualRadioVlanConfig[] vlanConfig;
    private VlanAcl[] vlanAcl;
    private NodeRecoveryInfo nodeRecoveryInfo;
    private HybridTrunk[] hybridTrunk;
    private NodeStatisticsResetInfo nodeStatisticsResetInfo;
    /**
     * Built at declaration, so both constructors leave this map non-null; the getter hands out the
     * live map rather than a copy.
     */
    private HashMap<Integer, NodeFmrpRoute[]> sourceDestFmrpMap = new HashMap<Integer, NodeFmrpRoute[]>();
    private NewGatewayInterfaceConfig newGatewayInterfaceConfig;
    private RadioLicenseConfig radioLicenseConfig;
    private DfsLicenseConfig dfsLicenseConfig;
    private PmpNodeInfo pmpNodeInfo;
    private PmpNeighborConfig pmpNeighborConfig;
    private LeoMiscConfig leoMiscConfig;
    private MobilityConfig[] mobilityConfig;
    private EdgeMeshNeighborsList[] emNeighborConfigList;
    private EdgeMeshLinksList emLinkConfigList;

    /**
     * Leaves every block field null except the route map, so the flag methods here would hit a
     * NullPointerException until setters fill the blocks.
     */
    public LeoAceNodeSysConfig() {}

    public LeoAceNodeSysConfig(NodeSysConfig sourceObj) {
        super(sourceObj);
        // Each block starts as a fresh default object, so the copy keeps only what the superclass
        // constructor took from the source.
        setNewGatewayInterfaceConfig(new NewGatewayInterfaceConfig());
        setNodeRecoveryInfo(new NodeRecoveryInfo());
        // Writes the inherited nodeMessageInfo field rather than a field of this class.
        setNodeMessageInfo(new NodeMessageInfo());
        setNodeStatisticsResetInfo(new NodeStatisticsResetInfo());
        setRadioLicenseConfig(new RadioLicenseConfig());
        setHybridTrunk(new HybridTrunk[4]);
        setVlanConfig(new DualRadioVlanConfig[4]);
        setVt(new VlanTrunk[4]);
        setVlanAcl(new VlanAcl[4]);
        // Fills all four slots so that the later loops over indexes 0 to 3 never meet a null
        // entry; the VLAN configs get ids 1 to 4 from i + 1.
        for (int i = 0; i < 4; i++) {
            getVlanConfig()[i] = new DualRadioVlanConfig((byte) (i + 1));
            getVt()[i] = new VlanTrunk();
            getVlanAcl()[i] = new VlanAcl();
            getHybridTrunk()[i] = new HybridTrunk();
        }
        setDfsLicenseConfig(new DfsLicenseConfig());
        setPmpNodeInfo(new PmpNodeInfo());
        setPmpNeighborConfig(new PmpNeighborConfig());
        setMobilityConfig(new MobilityConfig[2]);
        for (int i = 0; i < 2; i++) {
            getMobilityConfig()[i] = new MobilityConfig();
        }

        setLeoMiscConfig(new LeoMiscConfig());
        setEmLinkConfigList(new EdgeMeshLinksList());
        
        // The same allocation runs again in initializeNodeSpecificConfig, which swaps these lists
        // for fresh empty ones.
        setEmNeighborConfigList(new EdgeMeshNeighborsList[2]);
        for(byte i = 0; i < 2; i++) {
            getEmNeighborConfigList()[i] = new EdgeMeshNeighborsList();
        }
    }
    
    public NodeRecoveryInfo getNodeRecoveryInfo() {
        return nodeRecoveryInfo;
    }

    public DualRadioVlanConfig[] getVlanConfig() {
        return vlanConfig;
    }

    public void setVlanConfig(DualRadioVlanConfig[] vlanConfig) {
        this.vlanConfig = vlanConfig;
    }

    public VlanAcl[] getVlanAcl() {
        return vlanAcl;
    }

    public void setVlanAcl(VlanAcl[] vlanAcl) {
        this.vlanAcl = vlanAcl;
    }

    public void setNodeRecoveryInfo(NodeRecoveryInfo nodeRecoveryInfo) {
        this.nodeRecoveryInfo = nodeRecoveryInfo;
    }

    public NodeMessageInfo getNodeMessageInfo() {
        return nodeMessageInfo;
    }

    public void setNodeMessageInfo(NodeMessageInfo nodeMessageInfo) {
        this.nodeMessageInfo = nodeMessageInfo;
    }

    public NodeStatisticsResetInfo getNodeStatisticsResetInfo() {
        return nodeStatisticsResetInfo;
    }

    public void setNodeStatisticsResetInfo(NodeStatisticsResetInfo nodeStatisticsResetInfo) {
        this.nodeStatisticsResetInfo = nodeStatisticsResetInfo;
    }

    /**
     * Builds the two per-radio config and bounds entries, tagging entry i with the interface index
     * of radio i. getMc() and getNce() must already be non-null. The flag methods read
     * getNodeSpecificRadioConfig2()[0] and [1], so this method must run before them.
     */
    public void initializeNodeSpecificConfig() {
        setNodeSpecificRadioConfig2(new NodeSpecificRadioConfig2[2]);
        setBr(new RegionSpecificRadioBounds[2]);

        for (int i = 0; i < 2; i++) {
            getNodeSpecificRadioConfig2()[i] = new NodeSpecificRadioConfig2();
            getBr()[i] = new RegionSpecificRadioBounds();
            getNodeSpecificRadioConfig2()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
            getBr()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
        }
        getMc().getNodeRadioConfig2().setBondedArrayLen((byte) 2);
        getNce().setMacAddrArrayLen((byte) 1);
        setEmLinkConfigList(new EdgeMeshLinksList());
        
        setEmNeighborConfigList(new EdgeMeshNeighborsList[2]);
        for(byte i = 0; i < 2; i++) {
            getEmNeighborConfigList()[i] = new EdgeMeshNeighborsList();
        }
    }

    /**
     * The superclass reset always runs. The block statuses below are cleared only when
     * preserveProvFlag is false and the product id passes isLeoAceNode, so a true flag leaves this
     * class's blocks marked as changed.
     */
    public void resetAllNodeConfigChgFlag(boolean preserveProvFlag) {
        super.resetAllNodeConfigChgFlag(preserveProvFlag);
        if (!preserveProvFlag && isLeoAceNode(getOc().getTlvProdId())) {
            for (int i = 0; i < 2; i++) {
                getNodeSpecificRadioConfig2()[i].setChgStatus(0);
            }
            getLeoMiscConfig().setChgStatus(0);
            getNewGatewayInterfaceConfig().resetChgStatus();
            getNodeRecoveryInfo().setChgStatus(0);
            getNodeStatisticsResetInfo().setChgStatus(0);
            getRadioLicenseConfig().setChgStatus(0);
            getMc().getNodeEthLoopCfg().setChgStatus(0);
            getMc().getDcu().setChgStatus(0);
            for (int i = 0; i < 4; i++) {
                getVt()[i].setChgStatus(0);
                getHybridTrunk()[i].setChgStatus(0); 
                getVlanAcl()[i].setChgStatus(0);
                getVlanConfig()[i].setChgStatus(0);
            }
            getDfsLicenseConfig().setChgStatus(0);
            getPmpNodeInfo().setChgStatus(0);
            getPmpNeighborConfig().setChgStatus(0);
            getPmpNeighborConfig().setChgStatus(0);
            // Empties the neighbor list as well as clearing its status.
            getPmpNeighborConfig().resetNeighborList();
            for (int i = 0; i < 2; i++) {
                getMobilityConfig()[i].setChgStatus(0);
            }
            getEmLinkConfigList().setChgStatus(0);
            for (int i = 0; i < 2; i++) {
                // Neighbor lists are the only array entries checked for null before use.
                if (getEmNeighborConfigList()[i] != null){
                    getEmNeighborConfigList()[i].setChgStatus(0);
                }
            }
            
        }
    }

    /**
     * chgFlag goes only to the superclass; the statuses below are fixed masks. For example, 15
     * sets bits 0 to 3, the four bits setDisruptiveChangeFlag tests on VLAN configs.
     */
    public void setAllNodeConfigChgFlag(int chgFlag) {
        super.setAllNodeConfigChgFlag(chgFlag);
        for (int j = 0; j < 4; j++) {
            getVlanConfig()[j].setChgStatus(15);
            getVt()[j].setChgStatus(3);
            // ORing keeps any bits already set and adds 0x20, unlike the plain assignments around
            // it.
            getIm()[j].setChgStatus(getIm()[j].getChgStatus() | 0x20);
            getHybridTrunk()[j].setChgStatus(3);
            getVlanAcl()[j].setChgStatus(7);
        }
        getMc().getMmc().setChgStatus(getMc().getMmc().getChgStatus() | 0x1000000);
        // 1025 is 0x401, bits 0 and 10; a non-zero value here alone makes setDisruptiveChangeFlag
        // mark the change disruptive.
        getNewGatewayInterfaceConfig().setChgStatus(1025);
        getMc().getNrc().setChgStatus(
                getMc().getNrc().getChgStatus() | 0x1000000 | 0x4000000);
        // 1023 sets bits 0 through 9.
        getRadioLicenseConfig().setChgStatus(1023);
        getNodeRecoveryInfo().setChgStatus(1);
        getNodeStatisticsResetInfo().setChgStatus(1);
        getMc().getNodeEthLoopCfg().setChgStatus(1);
        getMc().getDcu().setChgStatus(1);
        // 34 is 0x22, bits 1 and 5, so 34 & 2 is non-zero and this block alone triggers the
        // disruptive check.
        getLeoMiscConfig().setChgStatus(34);
        for (int j = 0; j < 2; j++) {
            getMobilityConfig()[j].setChgStatus(1);
        }
        getPmpNeighborConfig().setChgStatus(1);
        getEmLinkConfigList().setChgStatus(1);
        for(byte i = 0; i < 2; i++) {
            if (getEmNeighborConfigList()[i] != null){
                getEmNeighborConfigList()[i].setChgStatus(1);
            }
        }
    }
    
    /**
     * Set the disruptive node config flag
     */
    public void setDisruptiveChangeFlag() {
        // The superclass sets its own disruptive flag first, and nothing below clears it.
        super.setDisruptiveChangeFlag();
        // Only ever moves from 0 to 1, so any one matching block is enough.
        int isDisruptive = 0;
        for (int j = 0; j < 2; j++) {
            // Tests only bit 4 (0x10) of each radio entry's status; other radio changes do not
            // count as disruptive.
            if ((getNodeSpecificRadioConfig2()[j].getChgStatus() & 0x10) != 0) {
                isDisruptive = 1;
            }
        }
        for (int j = 0; j < 4; j++) {
            // The four tests together equal (status & 0xF) != 0; status 15 from
            // setAllNodeConfigChgFlag matches, while a status of 16 would not.
            if ((getVlanConfig()[j].getChgStatus() & 1) != 0
                    || (getVlanConfig()[j].getChgStatus() & 2) != 0
                    || (getVlanConfig()[j].getChgStatus() & 4) != 0
                    || (getVlanConfig()[j].getChgStatus() & 8) != 0) {
                isDisruptive = 1;
            }
            // Any set bit in a hybrid trunk status counts, so status 3 from
            // setAllNodeConfigChgFlag matches.
            if (getHybridTrunk()[j].getChgStatus() != 0) {
                isDisruptive = 1;
            }
        }
        // Only the bit with value 2 counts here; for example status 32 gives 32 & 2 = 0 and is
        // skipped.
        if ((getLeoMiscConfig().getChgStatus() & 2) != 0) {
            isDisruptive = 1;
        }
        if (getNewGatewayInterfaceConfig().getChgStatus() != 0) {
            isDisruptive = 1;
        }
        if (getDfsLicenseConfig().getChgStatus() != 0) {
            isDisruptive = 1;
        }
        // Sets the flag only to true and never to false, so an earlier disruptive mark survives.
        if (isDisruptive != 0) {
            getMc().setChgIsDisruptive(true);
        }
    }

    public void setSecureConfigFlag() {
        super.setSecureConfigFlag();
    }

    public void getDummyVals() {
        super.getDummyVals();
        // 15 sets all four VLAN bits, so setDisruptiveChangeFlag would treat these values as
        // disruptive.
        getVlanConfig()[0].setChgStatus(15);
    }

    public void setMeshWideConfigChgFlag() {
        super.setMeshWideConfigChgFlag();
    }

    public void setAllMeshwideConfigChgFlag() {
        super.setAllMeshwideConfigChgFlag();
        // Adds the Ethernet loop config to the mesh-wide set after the superclass has marked its
        // own blocks.
        getMc().getNodeEthLoopCfg().setChgStatus(1);
    }

    /**
     * Accepts 21 product ids. The 900Mhz, mesh, bridge and edge checks below split exactly these
     * ids with no overlap. MIMO and ABG are disjoint subsets that leave out only 2050; for example
     * 2051 is MIMO and 900Mhz, and 2052 is ABG and 900Mhz. Any id not listed, such as 0, gives
     * false.
     */
    public static boolean isLeoAceNode(int tlvProdId) {
        boolean isLeoNode = false;
        switch (tlvProdId) {
        case 2050:
        case 2051:
        case 2052:
        case 2060:
        case 2061:
        case 2062:
        case 2064:
        case 2065:
        case 2066:
        case 2067:
        case 2070:
        case 2072:
        case 2073:
        case 2074:
        case 2075:
        case 2076:
        case 2077:
        case 2079:
        case 2081:
        case 2087:
        case 2103:
            isLeoNode = true;
            break;
        }
        return isLeoNode;
    }

    // Checks for MIMO ACE nodes.
    public static boolean isLeoAceNodeMIMO(int tlvProdId) {
        // Eleven ids, none shared with isLeoAceNodeABG.
        boolean isLeoAceMIMO = false;
        switch (tlvProdId) {
        case 2051:
        case 2060:
        case 2061:
        case 2062:
        case 2070:
        case 2072:
        case 2073:
        case 2079:
        case 2081:
        case 2087:
        case 2103:
            isLeoAceMIMO = true;
            break;
        }
        return isLeoAceMIMO;
    }

    public static boolean isLeoAceNodeABG(int tlvProdId) {
        boolean isLeoNode = false;
        switch (tlvProdId) {
        case 2052:
        case 2064:
        case 2065:
        case 2066:
        case 2067:
        case 2074:
        case 2075:
        case 2076:
        case 2077:
            isLeoNode = true;
            break;
        }
        return isLeoNode;
    }

    /**
     * Ids 2050 to 2052, the only accepted ids that the mesh, bridge and edge checks all reject.
     */
    public static boolean isLeoAceNode900Mhz(int tlvProdId) {
        boolean isLeo900MhzNode = false;
        switch (tlvProdId) {
        case 2050:
        case 2051:
        case 2052:
            isLeo900MhzNode = true;
            break;
        }
        return isLeo900MhzNode;
    }

    public static boolean isLeoAceMeshNode(int tlvProdId) {
        boolean isLeoMeshNode = false;
        switch (tlvProdId) {
        case 2060:
        case 2061:
        case 2062:
        case 2064:
        case 2065:
        case 2066:
        case 2067:
        case 2103:
            isLeoMeshNode = true;
            break;
        }
        return isLeoMeshNode;
    }

    public static boolean isLeoAceBridgeNode(int tlvProdId) {
        boolean isLeoAceBridge = false;
        switch (tlvProdId) {
        case 2070:
        case 2072:
        case 2073:
        case 2074:
        case 2075:
        case 2076:
        case 2077:
        case 2087:
            isLeoAceBridge = true;
            break;
        }
        return isLeoAceBridge;
    }
    
    public static boolean isLeoAceEdgeNode(int tlvProdId) {
        boolean isLeoAceEdge = false;
        switch (tlvProdId) {
        case 2079:
        case 2081:
            isLeoAceEdge = true;
            break;
        }
        return isLeoAceEdge;
    }

    public boolean isValidNewGatewayIntf() {
        NewGatewayInterfaceConfig newGatewayInterfaceConfig = getNewGatewayInterfaceConfig();
        // Gives false when the block is absent, for example on an instance built with the no-arg
        // constructor.
        if (newGatewayInterfaceConfig == null)
            return false;
        return newGatewayInterfaceConfig.isValidGatewayIntf();
    }

    public NewGatewayInterfaceConfig getNewGatewayInterfaceConfig() {
        return newGatewayInterfaceConfig;
    }

    public void setNewGatewayInterfaceConfig(NewGatewayInterfaceConfig newGatewayInterfaceConfig) {
        this.newGatewayInterfaceConfig = newGatewayInterfaceConfig;
    }

    public HashMap<Integer, NodeFmrpRoute[]> getSourceDestFmrpMap() {
        return sourceDestFmrpMap;
    }

    public void setSourceDestFmrpMap(HashMap<Integer, NodeFmrpRoute[]> sourceDestFmrpMap) {
        this.sourceDestFmrpMap = sourceDestFmrpMap;
    }

    /**
     * Returns true only when the superclass copy returns true, and then skips the gateway step.
     * Otherwise the source must be a LeoAceNodeSysConfig. A failed cast or a null gateway block
     * throws, the exception is logged, and false is returned.
     */
    public boolean copyFrom(NodeSysConfig sourceObj) {
        try {
            if (super.copyFrom(sourceObj)) {
                return true;
            }
            NewGatewayInterfaceConfig boundaryConfig = ((LeoAceNodeSysConfig) sourceObj).getNewGatewayInterfaceConfig();
            int i = 0;

            // The source's gateway block is adopted by reference only when it has pending changes;
            // if its status is 0, this object keeps its own block.
            if (boundaryConfig.getChgStatus() != 0) {
                setNewGatewayInterfaceConfig(boundaryConfig);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return false;

    }

    public RadioLicenseConfig getRadioLicenseConfig() {
        return radioLicenseConfig;
    }

    public void setRadioLicenseConfig(RadioLicenseConfig radioLicenseConfig) {
        this.radioLicenseConfig = radioLicenseConfig;
    }

    public HybridTrunk[] getHybridTrunk() {
        return hybridTrunk;
    }

    public void setHybridTrunk(HybridTrunk[] hybridTrunk) {
        this.hybridTrunk = hybridTrunk;
    }

    public DfsLicenseConfig getDfsLicenseConfig() {
        return dfsLicenseConfig;
    }

    public void setDfsLicenseConfig(DfsLicenseConfig dfsLicenseConfig) {
        this.dfsLicenseConfig = dfsLicenseConfig;
    }

    /**
     * @return the pmpNodeInfo
     */
    public PmpNodeInfo getPmpNodeInfo() {
        return pmpNodeInfo;
    }

    /**
     * @param pmpNodeInfo
     *            the pmpNodeInfo to set
     */
    public void setPmpNodeInfo(PmpNodeInfo pmpNodeInfo) {
        this.pmpNodeInfo = pmpNodeInfo;
    }

    /**
     * @return the pmpNeighborConfig
     */
    public PmpNeighborConfig getPmpNeighborConfig() {
        return pmpNeighborConfig;
    }

    /**
     * @param pmpNeighborConfig
     *            the pmpNeighborConfig to set
     */
    public void setPmpNeighborConfig(PmpNeighborConfig pmpNeighborConfig) {
        this.pmpNeighborConfig = pmpNeighborConfig;
    }

    /**
     * @return the leoMiscConfig
     */
    public LeoMiscConfig getLeoMiscConfig() {
        return leoMiscConfig;
    }

    /**
     * @param leoMiscConfig
     *            the leoMiscConfig to set
     */
    public void setLeoMiscConfig(LeoMiscConfig leoMiscConfig) {
        this.leoMiscConfig = leoMiscConfig;
    }

    /**
     * @return the mobilityConfig
     */
    public MobilityConfig[] getMobilityConfig() {
        return mobilityConfig;
    }

    /**
     * @param mobilityConfig
     *            the mobilityConfig to set
     */
    public void setMobilityConfig(MobilityConfig[] mobilityConfig) {
        this.mobilityConfig = mobilityConfig;
    }

    public EdgeMeshNeighborsList[] getEmNeighborConfigList() {
        return emNeighborConfigList;
    }

    public void setEmNeighborConfigList(EdgeMeshNeighborsList[] emNeighborConfigList) {
        this.emNeighborConfigList = emNeighborConfigList;
    }

    public EdgeMeshLinksList getEmLinkConfigList() {
        return emLinkConfigList;
    }

    public void setEmLinkConfigList(EdgeMeshLinksList emLinkConfigList) {
        this.emLinkConfigList = emLinkConfigList;
    }

}
