/*
 * Extends the base node configuration with Leo-family sections (VLAN, trunks, ACL, gateway,
 * redundancy, mobility, licenses, channel allocation and radio analysis tool) and drives their
 * change tracking and delivery to the node. Each section carries an integer change-status bitmask.
 * resetAllNodeConfigChgFlag clears these masks, setAllNodeConfigChgFlag marks them all, and
 * setDisruptiveChangeFlag inspects them to raise the shared disruptive-change flag. The
 * TLV-bearing senders clear the change flags, flag the one section to send, build bytes under the
 * create lock and wrap them in a header; the other senders send a header only. Static helpers sort
 * product ids into Leo families.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.SetLogManager;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Array sizes are fixed by the copying constructor: four VLAN-related entries and two per-radio
 * entries. The no-argument constructor leaves every Leo section null, so the flag and send methods
 * need the sections set before use.
 */
public class LeoNodeSysConfig extends NodeSysConfig{
	//vlanconfig has a list vlaninfo having info for vlans
	private DualRadioVlanConfig[] vlanConfig;
	/**
	 * Four entries, indexed 0..3 alongside vlanConfig and the VlanTrunk array from getVt(); the
	 * loops in this class use those fixed bounds.
	 */
	private HybridTrunk[] hybridTrunk;
	private VlanAcl[] vlanAcl;
	private LeoMiscConfig leoMiscConfig;
	private RedundancyConfig redundancyConfig;
	private NodeRecoveryInfo nodeRecoveryInfo;
	private RadioAnalysisToolConfig ratConfig;
	private NodeStatisticsResetInfo nodeStatisticsResetInfo;
	private ChannelAllocationResult caResultInfo;
	/**
	 * Starts as an empty map and is replaced as a whole by setSourceDestFmrpMap; each Integer key
	 * maps to an array of routes.
	 */
	private HashMap<Integer,NodeFmrpRoute[]>sourceDestFmrpMap = new HashMap<Integer,NodeFmrpRoute[]>();
	/**
	 * Two entries, one per radio index 0 and 1.
	 */
	private CANodeRadioConfig[] caNodeRadioConfig;
	private NewGatewayServerConfig newGatewayServerConfig;
	private NewGatewayInterfaceConfig newGatewayInterfaceConfig;
	private RadioLicenseConfig radioLicenseConfig;
	private DfsLicenseConfig dfsLicenseConfig;
	private LinearMobilityConfig linearMobilityConfig;
	/**
	 * Two entries; setAllNodeConfigChgFlag flags both of them.
	 */
	private MobilityConfig mobilityConfig[];
	
	public LeoNodeSysConfig() {}
	
	/**
	 * Builds a fully populated instance from a base config. It creates four VLAN config, VLAN
	 * trunk, hybrid trunk and ACL entries, two mobility and two channel-allocation radio entries,
	 * and one object for every other Leo section. This way the later loops over indices 0..3 and
	 * 0..1 find no null entries.
	 */
	public LeoNodeSysConfig(NodeSysConfig nsc)
	{
		super(nsc);
		setVlanConfig(new DualRadioVlanConfig[4]);
		setVt(new VlanTrunk[4]);
		setHybridTrunk(new HybridTrunk[4]);
		setVlanAcl(new VlanAcl[4]);
		for (int i = 0; i < 4; i++)
		{
			//set default radio ifIndex
			getVlanConfig()[i] = new DualRadioVlanConfig((byte)(i+1));
			getHybridTrunk()[i] = new HybridTrunk();
			getVlanAcl()[i] = new VlanAcl();
			getVt()[i] = new VlanTrunk();
		}
		
		setLeoMiscConfig(new LeoMiscConfig());
		setRedundancyConfig(new RedundancyConfig());
		setNewGatewayServerConfig(new NewGatewayServerConfig());
		setNewGatewayInterfaceConfig(new NewGatewayInterfaceConfig());
		setLinearMobilityConfig(new LinearMobilityConfig());
		setMobilityConfig(new MobilityConfig[2]);
		for (int i = 0; i < 2; ++i) {
			getMobilityConfig()[i] = new MobilityConfig();
		}
		setNodeRecoveryInfo(new NodeRecoveryInfo());
		setNodeMessageInfo(new NodeMessageInfo());
		//statistics reset info
		setNodeStatisticsResetInfo(new NodeStatisticsResetInfo());
		//license
		setRadioLicenseConfig(new RadioLicenseConfig());
		
		setCaNodeRadioConfig(new CANodeRadioConfig[2]);
		for (int i = 0; i < 2; i++) {
			getCaNodeRadioConfig()[i] = new CANodeRadioConfig();
		}
		setCaResultInfo(new ChannelAllocationResult());
		setDfsLicenseConfig(new DfsLicenseConfig());
		setRatConfig(new RadioAnalysisToolConfig());
		setCisConfig(new NodeCisConfig());
	}
	
	public DualRadioVlanConfig[] getVlanConfig() {
		return vlanConfig;
	}
	
	public void setVlanConfig(DualRadioVlanConfig[] vlanConfig) {
		this.vlanConfig = vlanConfig;
	}
	
	public NodeRecoveryInfo getNodeRecoveryInfo() {
		return nodeRecoveryInfo;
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
	
	public void setNodeStatisticsResetInfo(
			NodeStatisticsResetInfo nodeStatisticsResetInfo) {
		this.nodeStatisticsResetInfo = nodeStatisticsResetInfo;
	}
	
	
	public RadioAnalysisToolConfig getRatConfig() {
		return ratConfig;
	}

	public void setRatConfig(RadioAnalysisToolConfig ratConfig) {
		this.ratConfig = ratConfig;
	}

	/**
	 * Replaces the two radio-specific arrays and the channel-allocation radio array with fresh
	 * entries. Each entry is tagged with the ifIndex that getRadioIfIndexGivenRadioNum returns for
	 * radio 0 or 1. Any CANodeRadioConfig entries the constructor created are discarded here.
	 */
	public void initializeNodeSpecificConfig() {
		/* LEO PRODUCT */
		setNodeSpecificRadioConfig2(new NodeSpecificRadioConfig2[2]);
		setBr(new RegionSpecificRadioBounds[2]);
		setCaNodeRadioConfig(new CANodeRadioConfig[2]);
		for (int i = 0; i < 2; i++)
		{
			getNodeSpecificRadioConfig2()[i] = new NodeSpecificRadioConfig2();
			getBr()[i] = new RegionSpecificRadioBounds();
			getCaNodeRadioConfig()[i] = new CANodeRadioConfig();
			//set default radio ifIndex
			getNodeSpecificRadioConfig2()[i].setIfIndex(getRadioIfIndexGivenRadioNum(i));
			getBr()[i].setIfIndex(getRadioIfIndexGivenRadioNum(i));
			getCaNodeRadioConfig()[i].setIfIndex(getRadioIfIndexGivenRadioNum(i));
		}
		
		// Fixes the bonded array length at 2 and the MAC address array length at 4.
		getMc().getNodeRadioConfig2().setBondedArrayLen((byte)2);
		getNce().setMacAddrArrayLen((byte)4);
		
	}
	
	/**
	 * With allFlag false and a Leo product id from getOc(), it also zeroes each listed Leo
	 * section's change status after the base reset. With allFlag true, only the base reset runs.
	 * The RAT and mobility change statuses are not touched here.
	 */
	public void resetAllNodeConfigChgFlag(boolean allFlag)
	{
		super.resetAllNodeConfigChgFlag(allFlag);
		
		if (!allFlag && isLeoNode(getOc().getTlvProdId()))
		{
			for (int i = 0; i < 2; i++)
			{
				getNodeSpecificRadioConfig2()[i].setChgStatus(0);
				getCaNodeRadioConfig()[i].setChgStatus(0);
			}
			for(int i = 0; i < 4; i++){
				getVt()[i].setChgStatus(0);
				getHybridTrunk()[i].setChgStatus(0);
				getVlanAcl()[i].setChgStatus(0);
			}
			for(int i = 0; i < 4; i++){
				getVlanConfig()[i].setChgStatus(0);
			}
			getLeoMiscConfig().setChgStatus(0);
			getRedundancyConfig().setChgStatus(0);
			getNewGatewayServerConfig().resetChgStatus();
			getNewGatewayInterfaceConfig().resetChgStatus();
			getNodeRecoveryInfo().setChgStatus(0);
			getLinearMobilityConfig().setChgStatus(0);
			getNodeStatisticsResetInfo().setChgStatus(0);
			getRadioLicenseConfig().setChgStatus(0);
			getDfsLicenseConfig().setChgStatus(0);
			getMc().getNodeEthLoopCfg().setChgStatus(0);
			getMc().getDcu().setChgStatus(0);
			getCisConfig().setChgStatus(0);
		}
	}
	
	/**
	 * Marks every Leo section changed with a fixed mask per section, for example 0xF (bits 0 to 3)
	 * for each VLAN config. After this call, setDisruptiveChangeFlag will find VLAN bits set and
	 * raise the disruptive flag.
	 */
	public void setAllNodeConfigChgFlag(int state)
	{
		super.setAllNodeConfigChgFlag(state);
		for (int i = 0; i < 4; i++)
		{
			getVlanConfig()[i].setChgStatus(0xF);
			getVt()[i].setChgStatus(0x3);
			getHybridTrunk()[i].setChgStatus(0x3);
			getVlanAcl()[i].setChgStatus(0x7);
			// The OR keeps bits the base class already set and adds bit 5 (0x20). The same pattern
			// adds bit 22 to getNmc(), bit 24 to the getMmc() section and bits 24 and 26 to the
			// getNrc() section.
			getIm()[i].setChgStatus(getIm()[i].getChgStatus()|(0x1<<5));
		}
		getNmc().setChgStatus(getNmc().getChgStatus()|(0x1<<22));
		getMc().getMmc().setChgStatus(getMc().getMmc().getChgStatus()|(0x1<<24));
		getMc().getNrc().setChgStatus(getMc().getNrc().getChgStatus()|(0x1<<24)|(0x1<<26));
		// 0x2F sets bits 0, 1, 2, 3 and 5, which includes bit 1, the misc bit that
		// setDisruptiveChangeFlag tests.
		getLeoMiscConfig().setChgStatus(0x2F);
		
		// node type 1: head node
		if(getNmc().getNodeType() == 1){
			getRatConfig().setChgStatus(0x1);
		}
		getLeoMiscConfig().setChgStatus(0x2F);
		
		getRedundancyConfig().setChgStatus(0x3);
		getLinearGrpConfig().setChgStatus(0x1F);
		getNewGatewayServerConfig().setChgStatus(0x3);
		// 0x401 sets bits 0 and 10.
		getNewGatewayInterfaceConfig().setChgStatus(0x401);
		getNodeRecoveryInfo().setChgStatus(0x1);
		// 0x7F sets bits 0 through 6.
		getLinearMobilityConfig().setChgStatus(0x7F);
		getNodeStatisticsResetInfo().setChgStatus(0x1);
		// 0x33F sets bits 0 through 5 plus bits 8 and 9.
		getRadioLicenseConfig().setChgStatus(0x33F);
		getMc().getNodeEthLoopCfg().setChgStatus(0x1);
		getMc().getDcu().setChgStatus(0x1);
		getCisConfig().setChgStatus(0x7);
		for (int i = 0; i < 2; ++i) {
			getMobilityConfig()[i].setChgStatus(0x1);
		}
	}
	
	/**
	 * Only ever raises the flag on getMc() and never clears it, so a disruptive result from the
	 * base class survives. A change is disruptive when any of these holds: a radio has bit 4 set;
	 * a VLAN config has any of bits 0 to 3; there is any hybrid trunk, redundancy, gateway
	 * interface or DFS license change; misc bit 1 is set; the gateway server changed or only its
	 * interface changed; or linear mobility changed while its state is 1. Example: a VLAN status
	 * of 0x4 trips the check, but a misc status of 0x4 alone does not.
	 */
	public void setDisruptiveChangeFlag()
	{
		super.setDisruptiveChangeFlag();
		boolean chgIsDisruptive = false;
		
		for (int i = 0; i < 2; i++)
		{
			if ((getNodeSpecificRadioConfig2()[i].getChgStatus()&(0x1<<4))!= 0)
				chgIsDisruptive = true;
		}
		
		for(int i = 0; i < 4; i++){
			// The four tests together equal (status & 0xF) != 0.
			if (( getVlanConfig()[i].getChgStatus()&(0x1<<0))!= 0 ||
			(getVlanConfig()[i].getChgStatus()&(0x1<<1))!= 0 ||	
			(getVlanConfig()[i].getChgStatus()&(0x1<<2))!= 0 ||
			(getVlanConfig()[i].getChgStatus()&(0x1<<3))!= 0 )				
				chgIsDisruptive = true;
			
			if (getHybridTrunk()[i].getChgStatus() != 0)
				chgIsDisruptive = true;
		}
		if ((getLeoMiscConfig().getChgStatus() & (0x1<<1)) != 0)
			chgIsDisruptive = true;
		if (getNewGatewayServerConfig().getChgStatus() != 0 || getNewGatewayServerConfig().isChangeIntfOnly())
			chgIsDisruptive = true;
		if(getRedundancyConfig().getChgStatus() != 0)
			chgIsDisruptive = true;
		if(getNewGatewayInterfaceConfig().getChgStatus() != 0)
			chgIsDisruptive = true;
		if(getLinearMobilityConfig().getChgStatus() != 0 && getLinearMobilityConfig().getLmState() == 1)
			chgIsDisruptive = true;
		if(getDfsLicenseConfig().getChgStatus() != 0)
			chgIsDisruptive = true;
		
		if(chgIsDisruptive == true)
			getMc().setChgIsDisruptive(true);
	}
	
	public void setSecureConfigFlag() {
		super.setSecureConfigFlag();
	}
	
	/**
	 * Seeds the first VLAN entry with sample values: ifIndex 3, PVID 1, all four change bits, and
	 * one VlanInfo for VLAN 1 appended to its list.
	 */
	public void getDummyVals() {
		super.getDummyVals();
		getVlanConfig()[0].setIfIndex((byte)3);
		getVlanConfig()[0].setPvid((short)1, false);
		getVlanConfig()[0].setChgStatus(0xF);
		VlanInfo vlanInfo = new VlanInfo((short)1);
		getVlanConfig()[0].getVlanInfoList().add(vlanInfo);
	}
	
	public void setMeshWideConfigChgFlag(){
		super.setMeshWideConfigChgFlag();
	}
	
	/**
	 * Adds the getNodeEthLoopCfg() flag on top of the base mesh-wide flags.
	 */
	public void setAllMeshwideConfigChgFlag(){
		super.setAllMeshwideConfigChgFlag();
		getMc().getNodeEthLoopCfg().setChgStatus(0x1);
	}
	/**
	 * Returns true for exactly the sixteen ids listed. The MIMO, server, ABG and 900Mhz helpers
	 * below each test a subset of these ids.
	 */
	public static boolean isLeoNode(int prodId)
	{
		switch (prodId) {
		case 2019:
		case 2020:
		case 2021:
		case 2022:
		case 2023:
		case 2024:
		case 2027:
		case 2028:
		case 2029:
		case 2030:
		case 2041:
		case 2042:
		case 2043:
		case 2044:
		case 2045:
		case 2046:
			return true;	    
		default:
			return false;
		}
	}
	
	public static boolean isLeoNodeMIMO(int prodId)
	{
		switch (prodId) {
		case 2020:
		case 2021:
		case 2022:
		case 2023:
		case 2041:
		case 2042:
			return true;	    
		default:
			return false;
		}
	}
	
	public static boolean isLeoNodeServer(int prodId)
	{
		switch (prodId) {
		case 2019:
		case 2024:
			return true;
		default:
			break;
		}
		return false;
	}
	
	public static boolean isLeoNodeABG(int prodId)
	{
		switch (prodId) {
		case 2027:
		case 2028:
		case 2029:
		case 2030:
		case 2045:
		case 2046:
			return true;
			
		default:
			break;
		}		
		return false;
	}
	
	public static boolean isLeoNode900Mhz(int prodId)
	{
		switch (prodId) {
		case 2041:
		case 2042:
		case 2043:
		case 2044:
		case 2045:
		case 2046:
			return true;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Only id 2019 can qualify, and then model must equal one of three RenratorUtil model
	 * constants. Because of the short-circuit, model is dereferenced only when prodId is 2019, so
	 * a null model throws NullPointerException in that case alone.
	 */
	public static boolean isLeoNodeServer900Mhz(int prodId, String model) {
		if( prodId == 2019 && 
			(model.equals(RenratorUtil.RENRATOR_LEO_900MHZ) || 
			 model.equals(RenratorUtil.RENRATOR_LEO_ABG_900MHZ) ||
			 model.equals(RenratorUtil.RENRATOR_LEO_900MHZ_UNI)
			)){
			return true;
		} else {
			return false;
		}
	}
	public LeoMiscConfig getLeoMiscConfig() {
		return leoMiscConfig;
	}

	public void setLeoMiscConfig(LeoMiscConfig leoMiscConfig) {
		this.leoMiscConfig = leoMiscConfig;
	}
	
	public NewGatewayServerConfig getNewGatewayServerConfig() {
		return newGatewayServerConfig;
	}

	public void setNewGatewayServerConfig(
			NewGatewayServerConfig newGatewayServerConfig) {
		this.newGatewayServerConfig = newGatewayServerConfig;
	}
	
	/**
	 * A null section counts as not valid; otherwise the section's own check decides.
	 * isValidNewGatewayIntf below follows the same rule.
	 */
	public boolean isValidNewGatewayServer() {
		NewGatewayServerConfig gwSrvCfg = getNewGatewayServerConfig();
		if (gwSrvCfg == null)
			return false;
		return gwSrvCfg.isValidGatewayServer();
	}
	
	public boolean isValidNewGatewayIntf() {
		NewGatewayInterfaceConfig gwIntfCfg = getNewGatewayInterfaceConfig();
		if (gwIntfCfg == null)
			return false;
		return gwIntfCfg.isValidGatewayIntf();
	}
	
	public NewGatewayInterfaceConfig getNewGatewayInterfaceConfig() {
		return newGatewayInterfaceConfig;
	}

	public void setNewGatewayInterfaceConfig(
			NewGatewayInterfaceConfig newGatewayInterfaceConfig) {
		this.newGatewayInterfaceConfig = newGatewayInterfaceConfig;
	}
	
    public HashMap<Integer,NodeFmrpRoute[]> getSourceDestFmrpMap() {
		return sourceDestFmrpMap;
	}

	public void setSourceDestFmrpMap(
			HashMap<Integer,NodeFmrpRoute[]> sourceDestFmrpMap) {
		this.sourceDestFmrpMap = sourceDestFmrpMap;
	}

	
	
   /**
    * Returns true at once when the base copy does, without touching the Leo sections. Otherwise it
    * adopts each incoming Leo section by reference, but only when its change status is nonzero,
    * and then returns false. The gateway server is also adopted when only its interface changed. A
    * source that is not a LeoNodeSysConfig fails the cast, is logged, and also yields false.
    */
   public boolean copyFrom(NodeSysConfig nodesysconfig)
   {
		try {
	
			if(super.copyFrom(nodesysconfig) == true)
				return true;
			
			LeoNodeSysConfig nodesysconfigobj = (LeoNodeSysConfig)nodesysconfig;
			
			//GateWay
			NewGatewayServerConfig ngsrvCfg = nodesysconfigobj.getNewGatewayServerConfig();
			if (ngsrvCfg.getChgStatus() != 0 || ngsrvCfg.isChangeIntfOnly())
				setNewGatewayServerConfig(ngsrvCfg);

	 		//Redundancy
	 		RedundancyConfig rdcfg = nodesysconfigobj.getRedundancyConfig();
	 		if(rdcfg.getChgStatus() != 0)
	 			setRedundancyConfig(rdcfg);
	 		
	 		//Add New Gateway Interface Config
	 		NewGatewayInterfaceConfig ngicfg = nodesysconfigobj.getNewGatewayInterfaceConfig();
	 		if(ngicfg.getChgStatus() != 0)
	 			setNewGatewayInterfaceConfig(ngicfg);
	 		
	 		//CIS
			NodeCisConfig cisCfg = nodesysconfigobj.getCisConfig();
			// This runs after the gateway server copy, so the validity test sees the incoming
			// gateway server if it was adopted above. CIS changes are dropped while no valid
			// gateway server is present.
			if(cisCfg.getChgStatus() != 0 && getNewGatewayServerConfig().isValidGatewayServer())
				setCisConfig(cisCfg);
	 		
		} catch (Exception e) {
			Debug.error(e);
		}
		
		return false;
	}

	public HybridTrunk[] getHybridTrunk() {
		return hybridTrunk;
	}

	public void setHybridTrunk(HybridTrunk[] hybridTrunk) {
		this.hybridTrunk = hybridTrunk;
	}

	public RedundancyConfig getRedundancyConfig() {
		return redundancyConfig;
	}

	public void setRedundancyConfig(RedundancyConfig redundancyConfig) {
		this.redundancyConfig = redundancyConfig;
	}
	
	/**
	 * Requires a completed login, otherwise throws NmsException. Sends a header-only message:
	 * command 33 when option is 0 and command 32 otherwise. The header data is 2019, 2024 or 2025
	 * for options 1, 2 and 3, and 0 for any other value. The send is asynchronous, so true means
	 * only that the send was issued.
	 */
	public boolean sendNodeConfigureAsGwSrv(byte option) throws IOException, NmsException {
		if (isManualOperationsAllowed() == false)
		{
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException(("LOGIN NOT COMPLETE" ));
		}
		
		// The connection is looked up by the mesh id mapped from this node's address plus the
		// address string; both registration checks run before anything is sent.
		FtConnection ftconnobj = FtConnectionMgr.getInstance().getConnection(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconnobj);
		checkEventRegisteredConnection(ftconnobj);
		FtMsgHeader ftheader = new FtMsgHeader(3,((option == 0) ? 33 : 32),RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress)),0);
		ftheader.setIpAddr(myIpAddress);
		if(option == 1){
			ftheader.setData(2019);
		}else if(option == 2){
			ftheader.setData(2024);
		}else if(option == 3){
			ftheader.setData(2025);
		}else{
			ftheader.setData(0);
		}
		FtMsgBody ftbody = null;        
		NmsLogManager.getLogger().info("sending node configure as gway server "+option);
		SetLogManager.info("sending node configure as gway server mode "+ option + "for "+myIpAddress);
		ftconnobj.sendMessageAsync(ftheader, ftbody);
		
		return true;
	}
        
        /**
         * Header-only request with command 128 and data 0. Here the caller's meshId fills the
         * header's third argument, which the other senders fill with a new transaction id.
         */
        public boolean sendNodeGetChannelAllocResult(int meshId) throws IOException, NmsException {
		if (isManualOperationsAllowed() == false)
		{
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException(("LOGIN NOT COMPLETE" ));
		}
		
		FtConnection ftconnobj = FtConnectionMgr.getInstance().getConnection(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconnobj);
		checkEventRegisteredConnection(ftconnobj);
		FtMsgHeader ftheader = new FtMsgHeader(3, 128 ,meshId,0);
		ftheader.setIpAddr(myIpAddress);
		ftheader.setData(0);
		FtMsgBody ftbody = null;        
		NmsLogManager.getLogger().info("sending node get channel alloc result");
		SetLogManager.info("sending node get channel alloc result for "+myIpAddress);
		ftconnobj.sendMessageAsync(ftheader, ftbody);		
		return true;
	}
        
        
    /**
     * Builds and sends a TLV body with command 58, carrying meshId as the header data.
     */
    public boolean sendNodeStartChannelAlloc(int meshId,ArrayList<Integer> nodeIpList) throws IOException, NmsException {
		if (isManualOperationsAllowed() == false)
		{
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException(("LOGIN NOT COMPLETE" ));
		}
		
		FtConnection ftconnobj = FtConnectionMgr.getInstance().getConnection(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconnobj);
		checkEventRegisteredConnection(ftconnobj);
		
		// Flags are cleared first, so bit 2 (0x4) of the misc config is the only Leo flag this
		// method sets before TLV creation.
		resetAllNodeConfigChgFlag(false);
		getLeoMiscConfig().setChgStatus(0x4);
		
		// Request type 1 here; the RAT fetch below uses 0.
		getTc().setReqType((byte)1);
		
		// Buffer replacement, TLV creation and length capture all happen under the create lock.
		// Creation runs with no DB connection, and a failure is logged and returns false with
		// nothing sent.
		synchronized (getMyCreateLock())
		{
			getTc().setBb(new BytesBuffer());
			if (getTc().startTlvCreation(null) != true)
			{
				NmsLogManager.getLogger().severe("tlv creation failed");
				return (false);
			}
			bbLen = getTc().getLength();
		}
		//send this message
        FtMsgHeader ftheader = new FtMsgHeader(3,58,RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress)),bbLen);
        ftheader.setIpAddr(myIpAddress);
        ftheader.setData(meshId);
		// The body is built from the buffer before bbLen bytes are removed from it; the send
		// follows the removal.
		FtMsgBody ftbody = new FtMsgBody(getTc().getBb().getBuffer());
		//remove it from the buffer
		getTc().getBb().removeBytes(bbLen);
		NmsLogManager.getLogger().info("sending node channel alloc start");
		SetLogManager.info("sending node channel alloc start for "+myIpAddress);
		
		ftconnobj.sendMessageAsync(ftheader, ftbody);
			
		return (true);
	}

	
	/**
	 * Synchronously asks the node for its RAT config inside a DB transaction and parses the reply.
	 * It uses request type 0, command 141 and header IP 0. A reply of command type 9 counts as
	 * success, and when the reply length is positive its body is parsed under the parser lock with
	 * the same DB connection. The result carries that success flag and this instance's ratConfig.
	 */
	public NmsResult sendMessagetoFetchRatConfig()throws NmsException{
		
		Connection dbConn = null;
		try {
			dbConn = DbConnectionMgr.beginDbTransaction();
			NmsResult result = null;
			result = new NmsResult(false);
			FtConnection ftconnobj = FtConnectionMgr.getInstance().getConnection(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredConnection(ftconnobj);
			checkEventRegisteredConnection(ftconnobj);

			resetAllNodeConfigChgFlag(false);

			getRatConfig().setChgStatus(0x1);

			getTc().setReqType((byte)0);

			synchronized (getMyCreateLock())
			{
				getTc().setBb(new BytesBuffer());
				if (getTc().startTlvCreation(dbConn) != true)
				{
					throw new IOException("Force Login request: tlv creation failed");
				}
				bbLen = getTc().getLength();
			}
			FtMsgBody ftbody = new FtMsgBody(getTc().getBb().getBuffer());
			getTc().getBb().removeBytes(bbLen);            
			FtMsgHeader ftheader = new FtMsgHeader(3, 141, RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress)), bbLen);
			ftheader.setIpAddr(0);
		    FtMessage ftmesg = ftconnobj.sendMessageSync(ftheader, ftbody, 20000 , 2, false);
			
		    ftheader = ftmesg.getMsgHeader();
			if (ftheader.getCmdType() == 9)
			{
				ftbody = ftmesg.getMsgBody();
				int readcount =  ftheader.getLength();
				if (readcount > 0)
				{
					synchronized (getMyParserLock())
					{
						getTp().setLength(readcount);
						getTp().setBb(new BytesBuffer(ftbody.getBytes()));
						NmsFaultStruct faultStruct = new NmsFaultStruct();
						if (getTp().startParsing(faultStruct, dbConn) != true)
						{
							throw new NmsException("tlv parsing failed for get request ");
						}
					}
				}
			}
			
			result.setReturnStatus(ftheader.getCmdType() == 9);
			result.setValue(getRatConfig());
			// Ends the transaction with 1 and nulls dbConn so the finally block does not end it
			// again with 2. Every exception path reaches finally with dbConn still set.
			DbConnectionMgr.endDbTransaction(dbConn, 1);
			dbConn = null;
			return result;
		} catch (IOException e) {
			Debug.error(e);
			throw new NmsException("Cannot contact the Head Node. Unable to login.");
		} finally {
			if (dbConn != null)
				DbConnectionMgr.endDbTransaction(dbConn, 2);
		}
	}
	
	
	/**
	 * Replaces this instance's ratConfig with the argument and flags it alone. It then builds the
	 * TLV body with request type 1 and sends it asynchronously with command 138. The DB
	 * transaction opens before the try, so a failure there skips the finally block.
	 */
	public boolean sendRatMessagetoNode(RadioAnalysisToolConfig ratConfig, int ipAddress) throws NmsException,IOException {
		
		Connection dbConn = null;
		dbConn = DbConnectionMgr.beginDbTransaction();
		try {

		FtConnection ftconnobj = FtConnectionMgr.getInstance().getConnection(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconnobj);
		checkEventRegisteredConnection(ftconnobj);

		resetAllNodeConfigChgFlag(false);
		
		setRatConfig(ratConfig);
		getRatConfig().setChgStatus(0x1);
		
		getTc().setReqType((byte)1);


		synchronized (getMyCreateLock())
		{
			getTc().setBb(new BytesBuffer());
			if (getTc().startTlvCreation(dbConn) != true)
			{
				NmsLogManager.getLogger().severe("Tlv Creation for RatConfig is failed");
				// Returning here leaves dbConn set, so the finally block ends the transaction with
				// 2.
				return false;
			}
			bbLen = getTc().getLength();
			
		}
		//send this message
        FtMsgHeader ftheader = new FtMsgHeader(3,138,RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress)),bbLen);
        ftheader.setIpAddr(myIpAddress);
        ftheader.setData(0);
		FtMsgBody ftbody = new FtMsgBody(getTc().getBb().getBuffer());
		//remove it from the buffer
		getTc().getBb().removeBytes(bbLen);
		NmsLogManager.getLogger().info("Send Radio Analysis Tool State");
		ftconnobj.sendMessageAsync(ftheader, ftbody);
	
		
		SetLogManager.info("sending radio analysis tool state for "+myIpAddress);

		// Clears the RAT flag right after the send, so later TLV builds do not resend it unless it
		// is flagged again.
		getRatConfig().setChgStatus(0x0);		

		DbConnectionMgr.endDbTransaction(dbConn, 1);
		dbConn = null;
		return (true);
		} finally {
			if (dbConn != null)
				DbConnectionMgr.endDbTransaction(dbConn, 2);
		}
	}

	public VlanAcl[] getVlanAcl() {
		return vlanAcl;
	}

	public void setVlanAcl(VlanAcl[] vlanAcl) {
		this.vlanAcl = vlanAcl;
	}
        
        public ChannelAllocationResult getCaResultInfo() {
            return caResultInfo;
        }

        public void setCaResultInfo(ChannelAllocationResult caResultInfo) {
            this.caResultInfo = caResultInfo;
        }
    public CANodeRadioConfig[] getCaNodeRadioConfig() {
		return caNodeRadioConfig;
	}

	public void setCaNodeRadioConfig(CANodeRadioConfig[] caNodeRadioConfig) {
		this.caNodeRadioConfig = caNodeRadioConfig;
	}

    public RadioLicenseConfig getRadioLicenseConfig() {
		return radioLicenseConfig;
	}

	public void setRadioLicenseConfig(RadioLicenseConfig radioLicenseConfig) {
		this.radioLicenseConfig = radioLicenseConfig;
	}

	public LinearMobilityConfig getLinearMobilityConfig() {
		return linearMobilityConfig;
	}

	public void setLinearMobilityConfig(LinearMobilityConfig linearMobilityConfig) {
		this.linearMobilityConfig = linearMobilityConfig;
	}

	public DfsLicenseConfig getDfsLicenseConfig() {
		return dfsLicenseConfig;
	}

	public void setDfsLicenseConfig(DfsLicenseConfig dfsLicenseConfig) {
		this.dfsLicenseConfig = dfsLicenseConfig;
	}
	
    public NodeCisConfig getCisConfig() {
		return cisConfig;
	}

	public void setCisConfig(NodeCisConfig cisConfig) {
		this.cisConfig = cisConfig;
	}

	/**
	 * The two entries built by the copying constructor; indices 0 and 1 are assumed by
	 * setAllNodeConfigChgFlag.
	 */
	public MobilityConfig[] getMobilityConfig() {
		return mobilityConfig;
	}

	public void setMobilityConfig(MobilityConfig[] mobilityConfig) {
		this.mobilityConfig = mobilityConfig;
	}
	
    
}
