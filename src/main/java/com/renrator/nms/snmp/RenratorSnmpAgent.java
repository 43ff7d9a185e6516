/*
 * Builds one shared SNMP agent object whose constructor creates every MIB request handler with a
 * back reference to itself, wires the scalar instruments and loads stored trap targets. Starting
 * creates a fresh SNMP engine on each call, registers the same handler instances, loads the SNMPv3
 * users with decrypted passwords, then builds the trap helper and loads the data the tables serve.
 * User edits go through a new RenratorSnmpAgentV3User store per call and, on success, are pushed
 * to the running engine. Trap targets live in memory per SNMP version and both XML files are
 * rewritten on each change. Methods that touch engine or target state synchronize on the instance.
 */
package com.renrator.nms.snmp;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.agent.ForwardingEntry;
import com.adventnet.snmp.snmp2.agent.ForwardingTable;
import com.adventnet.snmp.snmp2.agent.SimpleRequestHandler;
import com.adventnet.snmp.snmp2.agent.SnmpAgent;
import com.adventnet.snmp.snmp2.agent.SnmpTrapService;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.SnmpConfigRemote;
import com.renrator.nms.snmp.cntrl.ControllerSnmpTableManager;
import com.renrator.nms.snmp.cpe.table.CpeSnmpConfigManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.snmp.cntrl.FtBaseNodeEntry;
import com.renrator.nms.snmp.cntrl.FtCntrlApNodeEntry;
import com.renrator.nms.snmp.cntrl.FtCntrlIntfStatsEntry;
import com.renrator.nms.snmp.cntrl.FtCntrlMeshBridgeCfgEntry;
import com.renrator.nms.snmp.cntrl.FtCntrlMeshTnlEntry;
import com.renrator.nms.snmp.cntrl.FtCntrlMobileNodeAclEntry;
import com.renrator.nms.snmp.cntrl.FtCntrlMobileNodeEntry;
import com.renrator.nms.snmp.cntrl.FtCntrlNodeEntry;
import com.renrator.nms.snmp.cntrl.FtCntrlTnlEntry;
import com.renrator.nms.snmp.cntrl.FtCntrlTnlStatsEntry;
import com.renrator.nms.snmp.cntrl.FtbnFirmwareUpgradeEntry;
import com.renrator.nms.snmp.cntrl.FtbnUsrMgmtEntry;
import com.renrator.nms.snmp.ap.scalar.RenratorApNodeRequestHandler;
import com.renrator.nms.snmp.ap.table.ApControllerConfigTableRequestHandler;
import com.renrator.nms.snmp.ap.table.ApCpeConfigListTableRequestHandler;
import com.renrator.nms.snmp.ap.table.ApCpeListTableRequestHandler;
import com.renrator.nms.snmp.ap.table.ApFirewallTableRequestHandler;
import com.renrator.nms.snmp.ap.table.ApGroupCreationTableRequestHandler;
import com.renrator.nms.snmp.ap.table.ApGroupLoginPasswdConfigTableRequestHandler;
import com.renrator.nms.snmp.ap.table.ApNodeRadioTableRequestHandler;
import com.renrator.nms.snmp.ap.table.ApRadioTableRequestHandler;
import com.renrator.nms.snmp.ap.table.ApSecurityTableRequestHandler;
import com.renrator.nms.snmp.ap.table.ApStationStatisticsTableRequestHandler;
import com.renrator.nms.snmp.ap.table.ApStatisticsTableRequestHandler;
import com.renrator.nms.snmp.ap.table.ApTableRequestHandler;
import com.renrator.nms.snmp.ap.table.ApVapStatisticsTableRequestHandler;
import com.renrator.nms.snmp.ap.table.ApWiredStatisticsTableRequestHandler;
import com.renrator.nms.snmp.ap.table.StandaloneApTableRequestHandler;
import com.renrator.nms.snmp.ap.table.VapAclTableRequestHandler;
import com.renrator.nms.snmp.ap.table.VapGroupConfigTableRequestHandler;
import com.renrator.nms.snmp.ap.table.VapGroupCreateConfigTableRequestHandler;
import com.renrator.nms.snmp.ap.table.VapHotspotConfigTableRequestHandler;
import com.renrator.nms.snmp.ap.table.VapHotspotUserProTableRequestHandler;
import com.renrator.nms.snmp.ap.table.VapHotspotWalledGardenTableRequestHandler;
import com.renrator.nms.snmp.ap.table.VapNatPortForwardConfigTableRequestHandler;
import com.renrator.nms.snmp.ap.table.VapSecurityTableRequestHandler;
import com.renrator.nms.snmp.ap.table.VapSpecificConfigTableRequestHandler;
import com.renrator.nms.snmp.cntrl.FtBaseNodeTableRequestHandler;
import com.renrator.nms.snmp.cntrl.FtCntrlApNodeTableRequestHandler;
import com.renrator.nms.snmp.cntrl.FtCntrlIntfStatsTableRequestHandler;
import com.renrator.nms.snmp.cntrl.FtCntrlMeshBridgeCfgTableRequestHandler;
import com.renrator.nms.snmp.cntrl.FtCntrlMeshTnlTableRequestHandler;
import com.renrator.nms.snmp.cntrl.FtCntrlMobileNodeAclTableRequestHandler;
import com.renrator.nms.snmp.cntrl.FtCntrlMobileNodeTableRequestHandler;
import com.renrator.nms.snmp.cntrl.FtCntrlNodeTableRequestHandler;
import com.renrator.nms.snmp.cntrl.FtCntrlTnlStatsTableRequestHandler;
import com.renrator.nms.snmp.cntrl.FtCntrlTnlTableRequestHandler;
import com.renrator.nms.snmp.cntrl.FtbnFirmwareUpgradeTableRequestHandler;
import com.renrator.nms.snmp.cntrl.FtbnUsrMgmtTableRequestHandler;
import com.renrator.nms.snmp.cpe.table.CpeAclTableRequestHandler;
import com.renrator.nms.snmp.cpe.table.CpeRadioTableRequestHandler;
import com.renrator.nms.snmp.cpe.table.CpeSecurityTableRequestHandler;
import com.renrator.nms.snmp.cpe.table.CpeSlaConfigTableRequestHandler;
import com.renrator.nms.snmp.cpe.table.CpeStatisticsFromApTableRequestHandler;
import com.renrator.nms.snmp.cpe.table.CpeStatisticsFromCpeTableRequestHandler;
import com.renrator.nms.snmp.cpe.table.CpeTableRequestHandler;
import com.renrator.nms.snmp.cpe.table.CpeVapLanConfigTableRequestHandler;
import com.renrator.nms.snmp.cpe.table.CpeVapWanConfigTableRequestHandler;
import com.renrator.nms.snmp.cpe.table.StandaloneCpeTableRequestHandler;
import com.renrator.nms.snmp.fmc.scalar.RenratorFmcNetworkRequestHandler;
import com.renrator.nms.snmp.fmc.table.FmcAclConfigTableRequestHandler;
import com.renrator.nms.snmp.fmc.table.FmcMeshMobileNodeViewTableRequestHandler;
import com.renrator.nms.snmp.fmc.table.FmcMeshStaticNodeViewTableRequestHandler;
import com.renrator.nms.snmp.fmc.table.FmcMeshViewTableRequestHandler;
import com.renrator.nms.snmp.fmc.table.FmcMobileHotportTableRequestHandler;
import com.renrator.nms.snmp.fmc.table.FmcMobileNodeQosConfigTableRequestHandler;
import com.renrator.nms.snmp.fmc.table.FmcMobileNodeQosTypeTableRequestHandler;
import com.renrator.nms.snmp.fmc.table.FmcNodeConfigTableRequestHandler;
import com.renrator.nms.snmp.fmc.table.FmcRedundancyTableRequestHandler;
import com.renrator.nms.snmp.scalar.RenratorNetworkInstrument;
import com.renrator.nms.snmp.scalar.RenratorNetworkRequestHandler;
import com.renrator.nms.snmp.scalar.RenratorSecurityInstrument;
import com.renrator.nms.snmp.ap.scalar.RenratorApNodeInstrument;
import com.renrator.nms.snmp.fmc.scalar.RenratorFmcNetworkInstrument;
import com.renrator.nms.snmp.scalar.RenratorSecurityRequestHandler;
import com.renrator.nms.snmp.table.AccessPointTableRequestHandler;
import com.renrator.nms.snmp.table.ApNetworkMonitorServerTableRequestHandler;
import com.renrator.nms.snmp.table.BridgeGroupIfTableRequestHandler;
import com.renrator.nms.snmp.table.BridgeGroupTableRequestHandler;
import com.renrator.nms.snmp.table.BroadcastGroupTableRequestHandler;
import com.renrator.nms.snmp.table.BroadcastMeshTableRequestHandler;
import com.renrator.nms.snmp.table.DcuConfigTableRequestHandler;
import com.renrator.nms.snmp.table.EthernetDirectTableRequestHandler;
import com.renrator.nms.snmp.table.GatewayInterfaceNodeListTableRequestHandler;
import com.renrator.nms.snmp.table.GatewayNodeServerTableRequestHandler;
import com.renrator.nms.snmp.table.GatewayServerIfTableRequestHandler;
import com.renrator.nms.snmp.table.GatewayServerNodeIfTableRequestHandler;
import com.renrator.nms.snmp.table.GatewayServerRedundancyTableRequestHandler;
import com.renrator.nms.snmp.table.GatewayServerTableRequestHandler;
import com.renrator.nms.snmp.table.LinkEliminationTableRequestHandler;
import com.renrator.nms.snmp.table.MacListTableRequestHandler;
import com.renrator.nms.snmp.table.MeshConfigTableRequestHandler;
import com.renrator.nms.snmp.table.MeshRadioChannelDfsTableRequestHandler;
import com.renrator.nms.snmp.table.MeshRadioChannelOptimizationTableRequestHandler;
import com.renrator.nms.snmp.table.MeshRadioTableRequestHandler;
import com.renrator.nms.snmp.table.MeshRemoteUserTableRequestHandler;
import com.renrator.nms.snmp.table.MeshSecurityTableRequestHandler;
import com.renrator.nms.snmp.table.MeshTopologyTableRequestHandler;
import com.renrator.nms.snmp.table.MeshwideRadioTableRequestHandler;
import com.renrator.nms.snmp.table.MulticastGroupTableRequestHandler;
import com.renrator.nms.snmp.table.NetworkTopologyTableRequestHandler;
import com.renrator.nms.snmp.table.NewVlanTrunkTableRequestHandler;
import com.renrator.nms.snmp.table.NodeControllerConfigTableRequestHandler;
import com.renrator.nms.snmp.table.NodeCpuStatisticsTableRequestHandler;
import com.renrator.nms.snmp.table.NodeQosTableRequestHandler;
import com.renrator.nms.snmp.table.NodeRadioLicenseTableRequestHandler;
import com.renrator.nms.snmp.table.NodeStatisticsTableRequestHandler;
import com.renrator.nms.snmp.table.NodeTableRequestHandler;
import com.renrator.nms.snmp.table.NodeToNodeStatisticsTableRequestHandler;
import com.renrator.nms.snmp.table.PortStatisticsTableRequestHandler;
import com.renrator.nms.snmp.table.PortTableRequestHandler;
import com.renrator.nms.snmp.table.RadioChannelTableRequestHandler;
import com.renrator.nms.snmp.table.RadioStatisticsTableRequestHandler;
import com.renrator.nms.snmp.table.RadioTableRequestHandler;
import com.renrator.nms.snmp.table.StaticRouteNodeStatisticsTableRequestHandler;
import com.renrator.nms.snmp.table.StaticRouteNodeTableRequestHandler;
import com.renrator.nms.snmp.table.StaticRouteTableRequestHandler;
import com.renrator.nms.snmp.table.VlanAclTableRequestHandler;
import com.renrator.nms.snmp.table.VlanTableRequestHandler;
import com.renrator.nms.snmp.table.VlanTrunkTableRequestHandler;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SNMP agent of the server. It creates and registers every MIB request handler, starts and
 * stops the SNMP engine on the agentPort property (default 8085), keeps the SNMPv3 users (through
 * RenratorSnmpAgentV3User) and the trap targets, and gives the trap and table classes the handlers
 * and settings they read. The server reaches it through SnmpConfigRemote.
 */
public class RenratorSnmpAgent implements SnmpConfigRemote {

	/**
	 * Set once by getAgentReference and never cleared, so every caller in the class loader shares
	 * one agent and one set of handlers.
	 */
	private static RenratorSnmpAgent agentReference = null;

	// SNMPv3 protocol numbers stored in the user file
	private static final int NO_AUTH = 20, MD5_AUTH = 21, SHA_AUTH = 22;
	/**
	 * These numbers are only compared for equality, never ordered; the lookup methods below return
	 * -1 for a name that matches none of them.
	 */
	private static final int NO_PRIV = 51, DES_PRIV = 49, AES_PRIV = 50;

	/**
	 * Both target files are resolved in the directory that holds the SNMPv3 user file, through
	 * targetFile.
	 */
	private static final String V3_TARGETS_FILE = "SnmpV3Targets.xml";
	private static final String V1V2_TARGETS_FILE = "SnmpV1V2Targets.xml";

	/**
	 * Null until a start succeeds and again after shutdown; each start builds a new engine object
	 * rather than restarting the old one.
	 */
	private SnmpAgent engine = null;
	/**
	 * Its engine ID is copied into every engine started, so each engine this agent starts reports
	 * the ID of this one SnmpAPI.
	 */
	private final SnmpAPI snmpAPI = new SnmpAPI();
	/**
	 * Null until the first successful start, replaced by a new helper on every start and left in
	 * place by shutdown.
	 */
	private RenratorSnmpAgentTrap renratorSnmpAgentTrap = null;
	/**
	 * Holds the v1/v2 trap targets; filled from file during construction and rewritten to file
	 * after every add or delete.
	 */
	private final ForwardingTable v1v2ForwardingTable = new ForwardingTable();
	/** v3 trap targets, each {name, host, port} */
	private final List<String[]> v3Targets = new ArrayList<String[]>();
	/**
	 * Used by getUpTime whenever no engine is held.
	 */
	private final long creationTime = System.currentTimeMillis();
	private long snmpOutTraps = 0;

	/**
	 * Each handler is built once in the constructor and the same instances are registered with
	 * every engine started, so a stop and start does not create new handlers.
	 */
	private final AccessPointTableRequestHandler accessPointTableRequestHandler;
	private final ApControllerConfigTableRequestHandler apControllerConfigTableRequestHandler;
	private final ApCpeConfigListTableRequestHandler apCpeConfigListTableRequestHandler;
	private final ApCpeListTableRequestHandler apCpeListTableRequestHandler;
	private final ApFirewallTableRequestHandler apFirewallTableRequestHandler;
	private final ApGroupCreationTableRequestHandler apGroupCreationTableRequestHandler;
	private final ApGroupLoginPasswdConfigTableRequestHandler apGroupLoginPasswdConfigTableRequestHandler;
	private final ApNetworkMonitorServerTableRequestHandler apNetworkMonitorServerTableRequestHandler;
	private final ApNodeRadioTableRequestHandler apNodeRadioTableRequestHandler;
	private final ApRadioTableRequestHandler apRadioTableRequestHandler;
	private final ApSecurityTableRequestHandler apSecurityTableRequestHandler;
	private final ApStationStatisticsTableRequestHandler apStationStatisticsTableRequestHandler;
	private final ApStatisticsTableRequestHandler apStatisticsTableRequestHandler;
	private final ApTableRequestHandler apTableRequestHandler;
	private final ApVapStatisticsTableRequestHandler apVapStatisticsTableRequestHandler;
	private final ApWiredStatisticsTableRequestHandler apWiredStatisticsTableRequestHandler;
	private final BridgeGroupIfTableRequestHandler bridgeGroupIfTableRequestHandler;
	private final BridgeGroupTableRequestHandler bridgeGroupTableRequestHandler;
	private final BroadcastGroupTableRequestHandler broadcastGroupTableRequestHandler;
	private final BroadcastMeshTableRequestHandler broadcastMeshTableRequestHandler;
	private final CpeAclTableRequestHandler cpeAclTableRequestHandler;
	private final CpeRadioTableRequestHandler cpeRadioTableRequestHandler;
	private final CpeSecurityTableRequestHandler cpeSecurityTableRequestHandler;
	private final CpeSlaConfigTableRequestHandler cpeSlaConfigTableRequestHandler;
	private final CpeStatisticsFromApTableRequestHandler cpeStatisticsFromApTableRequestHandler;
	private final CpeStatisticsFromCpeTableRequestHandler cpeStatisticsFromCpeTableRequestHandler;
	private final CpeTableRequestHandler cpeTableRequestHandler;
	private final CpeVapLanConfigTableRequestHandler cpeVapLanConfigTableRequestHandler;
	private final CpeVapWanConfigTableRequestHandler cpeVapWanConfigTableRequestHandler;
	private final DcuConfigTableRequestHandler dcuConfigTableRequestHandler;
	private final EthernetDirectTableRequestHandler ethernetDirectTableRequestHandler;
	private final FmcAclConfigTableRequestHandler fmcAclConfigTableRequestHandler;
	private final FmcMeshMobileNodeViewTableRequestHandler fmcMeshMobileNodeViewTableRequestHandler;
	private final FmcMeshStaticNodeViewTableRequestHandler fmcMeshStaticNodeViewTableRequestHandler;
	private final FmcMeshViewTableRequestHandler fmcMeshViewTableRequestHandler;
	private final FmcMobileHotportTableRequestHandler fmcMobileHotportTableRequestHandler;
	private final FmcMobileNodeQosConfigTableRequestHandler fmcMobileNodeQosConfigTableRequestHandler;
	private final FmcMobileNodeQosTypeTableRequestHandler fmcMobileNodeQosTypeTableRequestHandler;
	private final FmcNodeConfigTableRequestHandler fmcNodeConfigTableRequestHandler;
	private final FmcRedundancyTableRequestHandler fmcRedundancyTableRequestHandler;
	private final FtBaseNodeTableRequestHandler ftBaseNodeTableRequestHandler;
	private final FtCntrlApNodeTableRequestHandler ftCntrlApNodeTableRequestHandler;
	private final FtCntrlIntfStatsTableRequestHandler ftCntrlIntfStatsTableRequestHandler;
	private final FtCntrlMeshBridgeCfgTableRequestHandler ftCntrlMeshBridgeCfgTableRequestHandler;
	private final FtCntrlMeshTnlTableRequestHandler ftCntrlMeshTnlTableRequestHandler;
	private final FtCntrlMobileNodeAclTableRequestHandler ftCntrlMobileNodeAclTableRequestHandler;
	private final FtCntrlMobileNodeTableRequestHandler ftCntrlMobileNodeTableRequestHandler;
	private final FtCntrlNodeTableRequestHandler ftCntrlNodeTableRequestHandler;
	private final FtCntrlTnlStatsTableRequestHandler ftCntrlTnlStatsTableRequestHandler;
	private final FtCntrlTnlTableRequestHandler ftCntrlTnlTableRequestHandler;
	private final FtbnFirmwareUpgradeTableRequestHandler ftbnFirmwareUpgradeTableRequestHandler;
	private final FtbnUsrMgmtTableRequestHandler ftbnUsrMgmtTableRequestHandler;
	private final GatewayInterfaceNodeListTableRequestHandler gatewayInterfaceNodeListTableRequestHandler;
	private final GatewayNodeServerTableRequestHandler gatewayNodeServerTableRequestHandler;
	private final GatewayServerIfTableRequestHandler gatewayServerIfTableRequestHandler;
	private final GatewayServerNodeIfTableRequestHandler gatewayServerNodeIfTableRequestHandler;
	private final GatewayServerRedundancyTableRequestHandler gatewayServerRedundancyTableRequestHandler;
	private final GatewayServerTableRequestHandler gatewayServerTableRequestHandler;
	private final LinkEliminationTableRequestHandler linkEliminationTableRequestHandler;
	private final MacListTableRequestHandler macListTableRequestHandler;
	private final MeshConfigTableRequestHandler meshConfigTableRequestHandler;
	private final MeshRadioChannelDfsTableRequestHandler meshRadioChannelDfsTableRequestHandler;
	private final MeshRadioChannelOptimizationTableRequestHandler meshRadioChannelOptimizationTableRequestHandler;
	private final MeshRadioTableRequestHandler meshRadioTableRequestHandler;
	private final MeshRemoteUserTableRequestHandler meshRemoteUserTableRequestHandler;
	private final MeshSecurityTableRequestHandler meshSecurityTableRequestHandler;
	private final MeshTopologyTableRequestHandler meshTopologyTableRequestHandler;
	private final MeshwideRadioTableRequestHandler meshwideRadioTableRequestHandler;
	private final MulticastGroupTableRequestHandler multicastGroupTableRequestHandler;
	private final NetworkTopologyTableRequestHandler networkTopologyTableRequestHandler;
	private final NewVlanTrunkTableRequestHandler newVlanTrunkTableRequestHandler;
	private final NodeControllerConfigTableRequestHandler nodeControllerConfigTableRequestHandler;
	private final NodeCpuStatisticsTableRequestHandler nodeCpuStatisticsTableRequestHandler;
	private final NodeQosTableRequestHandler nodeQosTableRequestHandler;
	private final NodeRadioLicenseTableRequestHandler nodeRadioLicenseTableRequestHandler;
	private final NodeStatisticsTableRequestHandler nodeStatisticsTableRequestHandler;
	private final NodeTableRequestHandler nodeTableRequestHandler;
	private final NodeToNodeStatisticsTableRequestHandler nodeToNodeStatisticsTableRequestHandler;
	private final PortStatisticsTableRequestHandler portStatisticsTableRequestHandler;
	private final PortTableRequestHandler portTableRequestHandler;
	private final RadioChannelTableRequestHandler radioChannelTableRequestHandler;
	private final RadioStatisticsTableRequestHandler radioStatisticsTableRequestHandler;
	private final RadioTableRequestHandler radioTableRequestHandler;
	private final RenratorApNodeRequestHandler renratorApNodeRequestHandler;
	private final RenratorFmcNetworkRequestHandler renratorFmcNetworkRequestHandler;
	private final RenratorNetworkRequestHandler renratorNetworkRequestHandler;
	private final RenratorSecurityRequestHandler renratorSecurityRequestHandler;
	private final StandaloneApTableRequestHandler standaloneApTableRequestHandler;
	private final StandaloneCpeTableRequestHandler standaloneCpeTableRequestHandler;
	private final StaticRouteNodeStatisticsTableRequestHandler staticRouteNodeStatisticsTableRequestHandler;
	private final StaticRouteNodeTableRequestHandler staticRouteNodeTableRequestHandler;
	private final StaticRouteTableRequestHandler staticRouteTableRequestHandler;
	private final VapAclTableRequestHandler vapAclTableRequestHandler;
	private final VapGroupConfigTableRequestHandler vapGroupConfigTableRequestHandler;
	private final VapGroupCreateConfigTableRequestHandler vapGroupCreateConfigTableRequestHandler;
	private final VapHotspotConfigTableRequestHandler vapHotspotConfigTableRequestHandler;
	private final VapHotspotUserProTableRequestHandler vapHotspotUserProTableRequestHandler;
	private final VapHotspotWalledGardenTableRequestHandler vapHotspotWalledGardenTableRequestHandler;
	private final VapNatPortForwardConfigTableRequestHandler vapNatPortForwardConfigTableRequestHandler;
	private final VapSecurityTableRequestHandler vapSecurityTableRequestHandler;
	private final VapSpecificConfigTableRequestHandler vapSpecificConfigTableRequestHandler;
	private final VlanAclTableRequestHandler vlanAclTableRequestHandler;
	private final VlanTableRequestHandler vlanTableRequestHandler;
	private final VlanTrunkTableRequestHandler vlanTrunkTableRequestHandler;

	/**
	 * Every handler receives this before the constructor finishes, so a handler constructor must
	 * not call back into getters whose fields are assigned later in this list.
	 */
	private RenratorSnmpAgent() {
		accessPointTableRequestHandler = new AccessPointTableRequestHandler(this);
		apControllerConfigTableRequestHandler = new ApControllerConfigTableRequestHandler(this);
		apCpeConfigListTableRequestHandler = new ApCpeConfigListTableRequestHandler(this);
		apCpeListTableRequestHandler = new ApCpeListTableRequestHandler(this);
		apFirewallTableRequestHandler = new ApFirewallTableRequestHandler(this);
		apGroupCreationTableRequestHandler = new ApGroupCreationTableRequestHandler(this);
		apGroupLoginPasswdConfigTableRequestHandler = new ApGroupLoginPasswdConfigTableRequestHandler(this);
		apNetworkMonitorServerTableRequestHandler = new ApNetworkMonitorServerTableRequestHandler(this);
		apNodeRadioTableRequestHandler = new ApNodeRadioTableRequestHandler(this);
		apRadioTableRequestHandler = new ApRadioTableRequestHandler(this);
		apSecurityTableRequestHandler = new ApSecurityTableRequestHandler(this);
		apStationStatisticsTableRequestHandler = new ApStationStatisticsTableRequestHandler(this);
		apStatisticsTableRequestHandler = new ApStatisticsTableRequestHandler(this);
		apTableRequestHandler = new ApTableRequestHandler(this);
		apVapStatisticsTableRequestHandler = new ApVapStatisticsTableRequestHandler(this);
		apWiredStatisticsTableRequestHandler = new ApWiredStatisticsTableRequestHandler(this);
		bridgeGroupIfTableRequestHandler = new BridgeGroupIfTableRequestHandler(this);
		bridgeGroupTableRequestHandler = new BridgeGroupTableRequestHandler(this);
		broadcastGroupTableRequestHandler = new BroadcastGroupTableRequestHandler(this);
		broadcastMeshTableRequestHandler = new BroadcastMeshTableRequestHandler(this);
		cpeAclTableRequestHandler = new CpeAclTableRequestHandler(this);
		cpeRadioTableRequestHandler = new CpeRadioTableRequestHandler(this);
		cpeSecurityTableRequestHandler = new CpeSecurityTableRequestHandler(this);
		cpeSlaConfigTableRequestHandler = new CpeSlaConfigTableRequestHandler(this);
		cpeStatisticsFromApTableRequestHandler = new CpeStatisticsFromApTableRequestHandler(this);
		cpeStatisticsFromCpeTableRequestHandler = new CpeStatisticsFromCpeTableRequestHandler(this);
		cpeTableRequestHandler = new CpeTableRequestHandler(this);
		cpeVapLanConfigTableRequestHandler = new CpeVapLanConfigTableRequestHandler(this);
		cpeVapWanConfigTableRequestHandler = new CpeVapWanConfigTableRequestHandler(this);
		dcuConfigTableRequestHandler = new DcuConfigTableRequestHandler(this);
		ethernetDirectTableRequestHandler = new EthernetDirectTableRequestHandler(this);
		fmcAclConfigTableRequestHandler = new FmcAclConfigTableRequestHandler(this);
		fmcMeshMobileNodeViewTableRequestHandler = new FmcMeshMobileNodeViewTableRequestHandler(this);
		fmcMeshStaticNodeViewTableRequestHandler = new FmcMeshStaticNodeViewTableRequestHandler(this);
		fmcMeshViewTableRequestHandler = new FmcMeshViewTableRequestHandler(this);
		fmcMobileHotportTableRequestHandler = new FmcMobileHotportTableRequestHandler(this);
		fmcMobileNodeQosConfigTableRequestHandler = new FmcMobileNodeQosConfigTableRequestHandler(this);
		fmcMobileNodeQosTypeTableRequestHandler = new FmcMobileNodeQosTypeTableRequestHandler(this);
		fmcNodeConfigTableRequestHandler = new FmcNodeConfigTableRequestHandler(this);
		fmcRedundancyTableRequestHandler = new FmcRedundancyTableRequestHandler(this);
		ftBaseNodeTableRequestHandler = new FtBaseNodeTableRequestHandler(this);
		ftCntrlApNodeTableRequestHandler = new FtCntrlApNodeTableRequestHandler(this);
		ftCntrlIntfStatsTableRequestHandler = new FtCntrlIntfStatsTableRequestHandler(this);
		ftCntrlMeshBridgeCfgTableRequestHandler = new FtCntrlMeshBridgeCfgTableRequestHandler(this);
		ftCntrlMeshTnlTableRequestHandler = new FtCntrlMeshTnlTableRequestHandler(this);
		ftCntrlMobileNodeAclTableRequestHandler = new FtCntrlMobileNodeAclTableRequestHandler(this);
		ftCntrlMobileNodeTableRequestHandler = new FtCntrlMobileNodeTableRequestHandler(this);
		ftCntrlNodeTableRequestHandler = new FtCntrlNodeTableRequestHandler(this);
		ftCntrlTnlStatsTableRequestHandler = new FtCntrlTnlStatsTableRequestHandler(this);
		ftCntrlTnlTableRequestHandler = new FtCntrlTnlTableRequestHandler(this);
		ftbnFirmwareUpgradeTableRequestHandler = new FtbnFirmwareUpgradeTableRequestHandler(this);
		ftbnUsrMgmtTableRequestHandler = new FtbnUsrMgmtTableRequestHandler(this);
		gatewayInterfaceNodeListTableRequestHandler = new GatewayInterfaceNodeListTableRequestHandler(this);
		gatewayNodeServerTableRequestHandler = new GatewayNodeServerTableRequestHandler(this);
		gatewayServerIfTableRequestHandler = new GatewayServerIfTableRequestHandler(this);
		gatewayServerNodeIfTableRequestHandler = new GatewayServerNodeIfTableRequestHandler(this);
		gatewayServerRedundancyTableRequestHandler = new GatewayServerRedundancyTableRequestHandler(this);
		gatewayServerTableRequestHandler = new GatewayServerTableRequestHandler(this);
		linkEliminationTableRequestHandler = new LinkEliminationTableRequestHandler(this);
		macListTableRequestHandler = new MacListTableRequestHandler(this);
		meshConfigTableRequestHandler = new MeshConfigTableRequestHandler(this);
		meshRadioChannelDfsTableRequestHandler = new MeshRadioChannelDfsTableRequestHandler(this);
		meshRadioChannelOptimizationTableRequestHandler = new MeshRadioChannelOptimizationTableRequestHandler(this);
		meshRadioTableRequestHandler = new MeshRadioTableRequestHandler(this);
		meshRemoteUserTableRequestHandler = new MeshRemoteUserTableRequestHandler(this);
		meshSecurityTableRequestHandler = new MeshSecurityTableRequestHandler(this);
		meshTopologyTableRequestHandler = new MeshTopologyTableRequestHandler(this);
		meshwideRadioTableRequestHandler = new MeshwideRadioTableRequestHandler(this);
		multicastGroupTableRequestHandler = new MulticastGroupTableRequestHandler(this);
		networkTopologyTableRequestHandler = new NetworkTopologyTableRequestHandler(this);
		newVlanTrunkTableRequestHandler = new NewVlanTrunkTableRequestHandler(this);
		nodeControllerConfigTableRequestHandler = new NodeControllerConfigTableRequestHandler(this);
		nodeCpuStatisticsTableRequestHandler = new NodeCpuStatisticsTableRequestHandler(this);
		nodeQosTableRequestHandler = new NodeQosTableRequestHandler(this);
		nodeRadioLicenseTableRequestHandler = new NodeRadioLicenseTableRequestHandler(this);
		nodeStatisticsTableRequestHandler = new NodeStatisticsTableRequestHandler(this);
		nodeTableRequestHandler = new NodeTableRequestHandler(this);
		nodeToNodeStatisticsTableRequestHandler = new NodeToNodeStatisticsTableRequestHandler(this);
		portStatisticsTableRequestHandler = new PortStatisticsTableRequestHandler(this);
		portTableRequestHandler = new PortTableRequestHandler(this);
		radioChannelTableRequestHandler = new RadioChannelTableRequestHandler(this);
		radioStatisticsTableRequestHandler = new RadioStatisticsTableRequestHandler(this);
		radioTableRequestHandler = new RadioTableRequestHandler(this);
		renratorApNodeRequestHandler = new RenratorApNodeRequestHandler(this);
		renratorFmcNetworkRequestHandler = new RenratorFmcNetworkRequestHandler(this);
		renratorNetworkRequestHandler = new RenratorNetworkRequestHandler(this);
		renratorSecurityRequestHandler = new RenratorSecurityRequestHandler(this);
		standaloneApTableRequestHandler = new StandaloneApTableRequestHandler(this);
		standaloneCpeTableRequestHandler = new StandaloneCpeTableRequestHandler(this);
		staticRouteNodeStatisticsTableRequestHandler = new StaticRouteNodeStatisticsTableRequestHandler(this);
		staticRouteNodeTableRequestHandler = new StaticRouteNodeTableRequestHandler(this);
		staticRouteTableRequestHandler = new StaticRouteTableRequestHandler(this);
		vapAclTableRequestHandler = new VapAclTableRequestHandler(this);
		vapGroupConfigTableRequestHandler = new VapGroupConfigTableRequestHandler(this);
		vapGroupCreateConfigTableRequestHandler = new VapGroupCreateConfigTableRequestHandler(this);
		vapHotspotConfigTableRequestHandler = new VapHotspotConfigTableRequestHandler(this);
		vapHotspotUserProTableRequestHandler = new VapHotspotUserProTableRequestHandler(this);
		vapHotspotWalledGardenTableRequestHandler = new VapHotspotWalledGardenTableRequestHandler(this);
		vapNatPortForwardConfigTableRequestHandler = new VapNatPortForwardConfigTableRequestHandler(this);
		vapSecurityTableRequestHandler = new VapSecurityTableRequestHandler(this);
		vapSpecificConfigTableRequestHandler = new VapSpecificConfigTableRequestHandler(this);
		vlanAclTableRequestHandler = new VlanAclTableRequestHandler(this);
		vlanTableRequestHandler = new VlanTableRequestHandler(this);
		vlanTrunkTableRequestHandler = new VlanTrunkTableRequestHandler(this);
		// the scalar groups read and write through their instruments
		renratorNetworkRequestHandler.setRenratorScalarInstrument(new RenratorNetworkInstrument());
		// The instruments are attached after all handlers exist; a request served before this
		// point would find no instrument on these scalar handlers.
		renratorSecurityRequestHandler.setRenratorScalarInstrument(new RenratorSecurityInstrument());
		renratorApNodeRequestHandler.setRenratorScalarInstrument(new RenratorApNodeInstrument());
		renratorFmcNetworkRequestHandler.setRenratorScalarInstrument(new RenratorFmcNetworkInstrument());
		// Runs last; the target list and table are field initializers, so they already exist here.
		// A missing or unreadable file leaves that version's targets empty and never makes
		// construction fail.
		loadTargets();
	}

	/**
	 * Synchronized so two threads calling this first at the same time still build only one agent,
	 * and the target files are read only once.
	 */
	public static synchronized RenratorSnmpAgent getAgentReference() {
		if (agentReference == null)
			agentReference = new RenratorSnmpAgent();
		return agentReference;
	}

	/**
	 * Builds a new fixed-size list on each call; a handler field that is not listed here is never
	 * added to an engine, so new handlers must be added both to the constructor and to this array.
	 */
	private List<SimpleRequestHandler> getRequestHandlers() {
		return Arrays.asList(new SimpleRequestHandler[] {
				accessPointTableRequestHandler,
				apControllerConfigTableRequestHandler,
				apCpeConfigListTableRequestHandler,
				apCpeListTableRequestHandler,
				apFirewallTableRequestHandler,
				apGroupCreationTableRequestHandler,
				apGroupLoginPasswdConfigTableRequestHandler,
				apNetworkMonitorServerTableRequestHandler,
				apNodeRadioTableRequestHandler,
				apRadioTableRequestHandler,
				apSecurityTableRequestHandler,
				apStationStatisticsTableRequestHandler,
				apStatisticsTableRequestHandler,
				apTableRequestHandler,
				apVapStatisticsTableRequestHandler,
				apWiredStatisticsTableRequestHandler,
				bridgeGroupIfTableRequestHandler,
				bridgeGroupTableRequestHandler,
				broadcastGroupTableRequestHandler,
				broadcastMeshTableRequestHandler,
				cpeAclTableRequestHandler,
				cpeRadioTableRequestHandler,
				cpeSecurityTableRequestHandler,
				cpeSlaConfigTableRequestHandler,
				cpeStatisticsFromApTableRequestHandler,
				cpeStatisticsFromCpeTableRequestHandler,
				cpeTableRequestHandler,
				cpeVapLanConfigTableRequestHandler,
				cpeVapWanConfigTableRequestHandler,
				dcuConfigTableRequestHandler,
				ethernetDirectTableRequestHandler,
				fmcAclConfigTableRequestHandler,
				fmcMeshMobileNodeViewTableRequestHandler,
				fmcMeshStaticNodeViewTableRequestHandler,
				fmcMeshViewTableRequestHandler,
				fmcMobileHotportTableRequestHandler,
				fmcMobileNodeQosConfigTableRequestHandler,
				fmcMobileNodeQosTypeTableRequestHandler,
				fmcNodeConfigTableRequestHandler,
				fmcRedundancyTableRequestHandler,
				ftBaseNodeTableRequestHandler,
				ftCntrlApNodeTableRequestHandler,
				ftCntrlIntfStatsTableRequestHandler,
				ftCntrlMeshBridgeCfgTableRequestHandler,
				ftCntrlMeshTnlTableRequestHandler,
				ftCntrlMobileNodeAclTableRequestHandler,
				ftCntrlMobileNodeTableRequestHandler,
				ftCntrlNodeTableRequestHandler,
				ftCntrlTnlStatsTableRequestHandler,
				ftCntrlTnlTableRequestHandler,
				ftbnFirmwareUpgradeTableRequestHandler,
				ftbnUsrMgmtTableRequestHandler,
				gatewayInterfaceNodeListTableRequestHandler,
				gatewayNodeServerTableRequestHandler,
				gatewayServerIfTableRequestHandler,
				gatewayServerNodeIfTableRequestHandler,
				gatewayServerRedundancyTableRequestHandler,
				gatewayServerTableRequestHandler,
				linkEliminationTableRequestHandler,
				macListTableRequestHandler,
				meshConfigTableRequestHandler,
				meshRadioChannelDfsTableRequestHandler,
				meshRadioChannelOptimizationTableRequestHandler,
				meshRadioTableRequestHandler,
				meshRemoteUserTableRequestHandler,
				meshSecurityTableRequestHandler,
				meshTopologyTableRequestHandler,
				meshwideRadioTableRequestHandler,
				multicastGroupTableRequestHandler,
				networkTopologyTableRequestHandler,
				newVlanTrunkTableRequestHandler,
				nodeControllerConfigTableRequestHandler,
				nodeCpuStatisticsTableRequestHandler,
				nodeQosTableRequestHandler,
				nodeRadioLicenseTableRequestHandler,
				nodeStatisticsTableRequestHandler,
				nodeTableRequestHandler,
				nodeToNodeStatisticsTableRequestHandler,
				portStatisticsTableRequestHandler,
				portTableRequestHandler,
				radioChannelTableRequestHandler,
				radioStatisticsTableRequestHandler,
				radioTableRequestHandler,
				renratorApNodeRequestHandler,
				renratorFmcNetworkRequestHandler,
				renratorNetworkRequestHandler,
				renratorSecurityRequestHandler,
				standaloneApTableRequestHandler,
				standaloneCpeTableRequestHandler,
				staticRouteNodeStatisticsTableRequestHandler,
				staticRouteNodeTableRequestHandler,
				staticRouteTableRequestHandler,
				vapAclTableRequestHandler,
				vapGroupConfigTableRequestHandler,
				vapGroupCreateConfigTableRequestHandler,
				vapHotspotConfigTableRequestHandler,
				vapHotspotUserProTableRequestHandler,
				vapHotspotWalledGardenTableRequestHandler,
				vapNatPortForwardConfigTableRequestHandler,
				vapSecurityTableRequestHandler,
				vapSpecificConfigTableRequestHandler,
				vlanAclTableRequestHandler,
				vlanTableRequestHandler,
				vlanTrunkTableRequestHandler
		});
	}

	// ---- engine ----

	public synchronized NmsResult startSnmpAgent() {
		// A second start while running reports success and changes nothing, while shutdown on a
		// stopped agent reports failure.
		if (isSnmpAgentUp())
			return new NmsResult(true, "SNMP agent is already running", null);
		int port;
		try {
			// The property is trimmed before parsing, so " 8085 " is read as 8085; a non-numeric
			// value returns a failure result before any engine is built.
			port = Integer.parseInt(MrmConfigCollection.getInstance().getMrmProperty("agentPort", "8085").trim());
		} catch (NumberFormatException e) {
			return new NmsResult(false, "Invalid SNMP agent port", e);
		}
		SnmpAgent agent = new SnmpAgent("0.0.0.0", port);
		agent.getSnmpAPI().setSnmpEngineID(snmpAPI.getSnmpEngineID());
		for (SimpleRequestHandler handler : getRequestHandlers())
			agent.addRequestHandler(handler);
		// Users are read and decrypted now, before start, so the engine answers SNMPv3 requests
		// from its first packet; later user edits reach it through reloadEngineUsers.
		agent.setV3Users(getEngineUsers());
		try {
			// engine is assigned only after start returns normally, so a failed start leaves
			// isSnmpAgentUp false and keeps the previous trap helper.
			agent.start();
		} catch (Exception e) {
			Debug.error(e);
			NmsLogManager.getLogger().severe("SNMP agent could not start on port " + port + ": " + e);
			return new NmsResult(false, "SNMP agent could not start on port " + port, e);
		}
		engine = agent;
		// Built only after engine is set, so the helper is never created for an engine that did
		// not start.
		renratorSnmpAgentTrap = new RenratorSnmpAgentTrap(this, new SnmpTrapService());
		// load the server's data the tables serve
		try {
			// A failure here is logged but the start still reports success, with the engine
			// running on whatever data the tables already hold.
			RenratorSnmpConfigManager.getConfigManager().init();
		} catch (Exception e) {
			Debug.error(e);
			NmsLogManager.getLogger().severe("SNMP agent could not open its server session: " + e);
		}
		try {
			// Both managers share one try, so if the CPE manager's init throws, the controller
			// table manager is not initialized on this start.
			CpeSnmpConfigManager.getInstance().init();
			ControllerSnmpTableManager.getInstance().init();
		} catch (Exception e) {
			Debug.error(e);
			NmsLogManager.getLogger().severe("SNMP agent could not load the CPE and controller data: " + e);
		}
		NmsLogManager.getLogger().info("SNMP agent started on port " + port);
		return new NmsResult(true, "SNMP agent started", null);
	}

	/**
	 * Only RenratorSnmpConfigManager is shut down here; the CPE and controller managers and the
	 * trap helper are left as they are and are initialized again on the next start.
	 */
	public synchronized NmsResult shutDownSnmpAgent() {
		if (!isSnmpAgentUp())
			return new NmsResult(false, "SNMP agent is not running", null);
		engine.stop();
		engine = null;
		RenratorSnmpConfigManager.getConfigManager().shutdown();
		NmsLogManager.getLogger().info("SNMP agent stopped");
		return new NmsResult(true, "SNMP agent stopped", null);
	}

	public synchronized boolean isSnmpAgentUp() {
		// Checks both conditions, because an engine object can still be held after it has stopped
		// running on its own.
		return engine != null && engine.isRunning();
	}

	// ---- getters for traps and tables ----

	public RenratorSnmpAgentTrap getRenratorSnmpAgentTrap() {
		return renratorSnmpAgentTrap;
	}

	public SnmpAPI getSnmpAPI() {
		return snmpAPI;
	}

	/** Hundredths of a second since the agent started (or was created, before the first start). */
	public synchronized long getUpTime() {
		// Without an engine the value counts from object creation, not from the last start, so
		// after a shutdown it jumps back to time since creation; for example 12,340 ms since
		// creation gives 1234.
		return engine != null ? engine.getUpTime() : (System.currentTimeMillis() - creationTime) / 10;
	}

	/** "V1", "V2" or "V3", from the agentVersion property. */
	public String getSnmpVersion() {
		// Read on each call, so a property change takes effect at once; isV3 compares
		// case-insensitively and treats any value other than "V3" as v1/v2.
		return MrmConfigCollection.getInstance().getMrmProperty("agentVersion", "V3");
	}

	public ForwardingTable getV1V2ForwardingTable() {
		return v1v2ForwardingTable;
	}

	public synchronized void incrementSnmpOutTraps() {
		snmpOutTraps++;
	}

	/** A base node row with this index exists in the base node table. */
	public boolean checkExternalFtBaseNodeIndex(Integer ftBaseNodeIndex) {
		// Looks up column 1 of the requested row; the index counts as present only if both the var
		// bind and its variable are non-null, and a null index is refused before the lookup.
		if (ftBaseNodeIndex == null)
			return false;
		SnmpVarBind varBind = getFtBaseNodeTable().getVarBind(ftBaseNodeIndex, 1);
		return varBind != null && varBind.getVariable() != null;
	}

	/** The mesh id names a mesh the server manages. */
	public boolean checkExternalFtCntrlMeshTnlMeshId(Integer meshId) {
		// The Integer is unboxed only after the null check, so a null mesh id returns false
		// instead of throwing.
		return meshId != null && RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshId.intValue()) != null;
	}

	/**
	 * Each getter returns the same handler instance registered with the engine, not a copy.
	 */
	public ApTableRequestHandler getApTable() {
		return apTableRequestHandler;
	}

	public CpeTableRequestHandler getCpeTableListener() {
		return cpeTableRequestHandler;
	}

	public FmcMeshMobileNodeViewTableRequestHandler getFmcMeshMobileNodeViewTableRequestHandler() {
		return fmcMeshMobileNodeViewTableRequestHandler;
	}

	public FmcMeshStaticNodeViewTableRequestHandler getFmcMeshStaticNodeViewTableRequestHandler() {
		return fmcMeshStaticNodeViewTableRequestHandler;
	}

	public FmcMeshViewTableRequestHandler getFmcMeshViewTableRequestHandler() {
		return fmcMeshViewTableRequestHandler;
	}

	public FmcNodeConfigTableRequestHandler getfmcNodeConfigTableRequestHandler() {
		return fmcNodeConfigTableRequestHandler;
	}

	public FtBaseNodeTableRequestHandler getFtBaseNodeTable() {
		return ftBaseNodeTableRequestHandler;
	}

	public FtCntrlApNodeTableRequestHandler getFtCntrlApNodeTable() {
		return ftCntrlApNodeTableRequestHandler;
	}

	public FtCntrlIntfStatsTableRequestHandler getFtCntrlIntfStatsTable() {
		return ftCntrlIntfStatsTableRequestHandler;
	}

	public FtCntrlMeshBridgeCfgTableRequestHandler getFtCntrlMeshBridgeCfgTable() {
		return ftCntrlMeshBridgeCfgTableRequestHandler;
	}

	public FtCntrlMeshTnlTableRequestHandler getFtCntrlMeshTnlTable() {
		return ftCntrlMeshTnlTableRequestHandler;
	}

	public FtCntrlMobileNodeAclTableRequestHandler getFtCntrlMobileNodeAclTable() {
		return ftCntrlMobileNodeAclTableRequestHandler;
	}

	public FtCntrlMobileNodeTableRequestHandler getFtCntrlMobileNodeTable() {
		return ftCntrlMobileNodeTableRequestHandler;
	}

	public FtCntrlNodeTableRequestHandler getFtCntrlNodeTable() {
		return ftCntrlNodeTableRequestHandler;
	}

	public FtCntrlTnlStatsTableRequestHandler getFtCntrlTnlStatsTable() {
		return ftCntrlTnlStatsTableRequestHandler;
	}

	public FtCntrlTnlTableRequestHandler getFtCntrlTnlTable() {
		return ftCntrlTnlTableRequestHandler;
	}

	public FtbnFirmwareUpgradeTableRequestHandler getFtbnFirmwareUpgradeTable() {
		return ftbnFirmwareUpgradeTableRequestHandler;
	}

	public FtbnUsrMgmtTableRequestHandler getFtbnUsrMgmtTable() {
		return ftbnUsrMgmtTableRequestHandler;
	}

	public MeshConfigTableRequestHandler getMeshConfigTable() {
		return meshConfigTableRequestHandler;
	}

	public MeshTopologyTableRequestHandler getMeshTopologyTable() {
		return meshTopologyTableRequestHandler;
	}

	public NetworkTopologyTableRequestHandler getNetworkTopologyTable() {
		return networkTopologyTableRequestHandler;
	}

	public NodeTableRequestHandler getNodeTable() {
		return nodeTableRequestHandler;
	}

	public PortTableRequestHandler getPortTable() {
		return portTableRequestHandler;
	}

	public RenratorApNodeRequestHandler getRenratorApNode() {
		return renratorApNodeRequestHandler;
	}

	public RenratorSecurityRequestHandler getRenratorSecurity() {
		return renratorSecurityRequestHandler;
	}

	public StaticRouteTableRequestHandler getStaticRouteTable() {
		return staticRouteTableRequestHandler;
	}

	public VapGroupConfigTableRequestHandler getVapGroupConfigTable() {
		return vapGroupConfigTableRequestHandler;
	}

	/**
	 * Each of these returns a new, empty entry on every call; the agent keeps no reference to it.
	 */
	public FtbnUsrMgmtEntry getFtbnUsrMgmtEntryInstance() {
		return new FtbnUsrMgmtEntry();
	}

	public FtCntrlTnlStatsEntry getFtCntrlTnlStatsEntryInstance() {
		return new FtCntrlTnlStatsEntry();
	}

	public FtCntrlTnlEntry getFtCntrlTnlEntryInstance() {
		return new FtCntrlTnlEntry();
	}

	public FtCntrlNodeEntry getFtCntrlNodeEntryInstance() {
		return new FtCntrlNodeEntry();
	}

	public FtCntrlMobileNodeEntry getFtCntrlMobileNodeEntryInstance() {
		return new FtCntrlMobileNodeEntry();
	}

	public FtCntrlMobileNodeAclEntry getFtCntrlMobileNodeAclEntryInstance() {
		return new FtCntrlMobileNodeAclEntry();
	}

	public FtCntrlMeshTnlEntry getFtCntrlMeshTnlEntryInstance() {
		return new FtCntrlMeshTnlEntry();
	}

	public FtCntrlMeshBridgeCfgEntry getFtCntrlMeshBridgeCfgEntryInstance() {
		return new FtCntrlMeshBridgeCfgEntry();
	}

	public FtCntrlIntfStatsEntry getFtCntrlIntfStatsEntryInstance() {
		return new FtCntrlIntfStatsEntry();
	}

	public FtCntrlApNodeEntry getFtCntrlApNodeEntryInstance() {
		return new FtCntrlApNodeEntry();
	}

	public FtBaseNodeEntry getFtBaseNodeEntryInstance() {
		return new FtBaseNodeEntry();
	}

	public FtbnFirmwareUpgradeEntry getFtbnFirmwareUpgradeEntryInstance() {
		return new FtbnFirmwareUpgradeEntry();
	}

	// ---- SNMPv3 users ----

	private static int authProtocolNumber(String protocol) {
		// Matching ignores case, so "MD5" and "md5" both work; null means no authentication and
		// any other name, such as "sha256", gives -1.
		if (protocol == null)
			return NO_AUTH;
		if (protocol.equalsIgnoreCase("md5"))
			return MD5_AUTH;
		if (protocol.equalsIgnoreCase("sha"))
			return SHA_AUTH;
		return -1;
	}

	/**
	 * Same pattern as the authentication lookup: null means no privacy, "des" and "aes" match in
	 * any case, and anything else gives -1.
	 */
	private static int privProtocolNumber(String protocol) {
		if (protocol == null)
			return NO_PRIV;
		if (protocol.equalsIgnoreCase("des"))
			return DES_PRIV;
		if (protocol.equalsIgnoreCase("aes"))
			return AES_PRIV;
		return -1;
	}

	private RenratorSnmpV3User[] loadUsers() {
		// A new store is built on every call, so each read sees the current file contents.
		RenratorSnmpAgentV3User store = new RenratorSnmpAgentV3User();
		// When the snmpv3userset property is not "true" or the user file is missing, the store's
		// default table is set before reading; this check runs on every call, not only the first.
		if (!MrmConfigCollection.getInstance().getMrmProperty("snmpv3userset", "false").equalsIgnoreCase("true")
				|| !new File(store.getFileName()).exists())
			store.setDefaultForV3UserUsmTable();
		RenratorSnmpV3User[] users = store.loadSnmpV3UserInfoFromFile();
		// A null result from the store becomes an empty array, so callers can always loop over the
		// users without a null check.
		return users == null ? new RenratorSnmpV3User[0] : users;
	}

	/** The users with clear passwords, as the engine takes them. */
	private List<Object[]> getEngineUsers() {
		List<Object[]> list = new ArrayList<Object[]>();
		for (RenratorSnmpV3User user : loadUsers()) {
			try {
				// Passwords are decrypted only for the levels that use them: level 1 or 3 needs
				// the authentication password, only level 3 needs the privacy password, and level
				// 0 gets empty strings for both.
				String authPwd = user.getSecurityLevel() == 1 || user.getSecurityLevel() == 3
						? RenratorUtil.getConfigEncrypter().decrypt(user.getAuthPwd()) : "";
				String privPwd = user.getSecurityLevel() == 3
						? RenratorUtil.getConfigEncrypter().decrypt(user.getPrivPwd()) : "";
				// The engine row is {name, auth protocol number, auth password, priv protocol
				// number, priv password}.
				list.add(new Object[] { user.getUserName(), user.getAuthProtocol(), authPwd,
						user.getPrivProtocol(), privPwd });
			} catch (Exception e) {
				// A user whose password cannot be decrypted is logged and left out, while the
				// remaining users are still loaded.
				Debug.error(e);
			}
		}
		return list;
	}

	/**
	 * When stopped there is no engine to update; changed users are picked up by the next start,
	 * which reads the store again.
	 */
	private synchronized void reloadEngineUsers() {
		if (engine != null)
			engine.setV3Users(getEngineUsers());
	}

	/**
	 * The engine is reloaded only when the store reports success, so a failed edit leaves the
	 * running users untouched.
	 */
	private NmsResult userResult(boolean done, String okMessage, String failMessage) {
		if (done)
			reloadEngineUsers();
		return new NmsResult(done, done ? okMessage : failMessage, null);
	}

	public NmsResult addUser(String userName, String authProtocol, String authPassword, String privProtocol, String privPassword) {
		if (userName == null || userName.trim().isEmpty())
			return new NmsResult(false, "User name is empty", null);
		int auth = authProtocolNumber(authProtocol);
		int priv = privProtocolNumber(privProtocol);
		// Unknown names give -1 and are refused, and privacy without authentication is refused
		// too: auth null with priv "aes" fails, while "md5" with priv null passes.
		if (auth < 0 || priv < 0 || (auth == NO_AUTH && priv != NO_PRIV))
			return new NmsResult(false, "Invalid protocol for user " + userName, null);
		// Runs the default-table check of loadUsers before the store below is consulted for the
		// duplicate lookup.
		loadUsers();
		RenratorSnmpAgentV3User store = new RenratorSnmpAgentV3User();
		// An existing user of the same name is refused, so adding never overwrites a user.
		if (store.getSnmpV3User(userName) != null)
			return new NmsResult(false, "User " + userName + " already exists", null);
		// Level 0 has no authentication, 1 authentication only and 3 both; for example "sha" with
		// "des" gives 3, and level 2 is never produced here.
		int level = auth == NO_AUTH ? 0 : (priv == NO_PRIV ? 1 : 3);
		// Null passwords are stored as empty strings.
		boolean done = store.addSnmpV3User(userName, auth, priv, authPassword == null ? "" : authPassword,
				privPassword == null ? "" : privPassword, level);
		return userResult(done, "User " + userName + " added", "User " + userName + " could not be added");
	}

	public NmsResult delUser(String userName) {
		RenratorSnmpAgentV3User store = new RenratorSnmpAgentV3User();
		// Deleting an unknown user reports failure without touching the store or the engine.
		if (store.getSnmpV3User(userName) == null)
			return new NmsResult(false, "User " + userName + " does not exist", null);
		return userResult(store.delSnmpV3User(userName), "User " + userName + " deleted",
				"User " + userName + " could not be deleted");
	}

	/** The callers pass the user's privacy protocol name ("des"/"aes") as the second argument. */
	public NmsResult changePrivPassword(String userName, String privProtocol, String newPrivPassword) {
		// A null or unknown privacy name is refused before the store is read; the protocol number
		// found is passed to the store together with the new password.
		int priv = privProtocolNumber(privProtocol);
		if (priv < 0 || priv == NO_PRIV)
			return new NmsResult(false, "Invalid privacy protocol", null);
		RenratorSnmpAgentV3User store = new RenratorSnmpAgentV3User();
		if (store.getSnmpV3User(userName) == null)
			return new NmsResult(false, "User " + userName + " does not exist", null);
		return userResult(store.updatePrivPasswordSnmpV3User(userName, priv, newPrivPassword),
				"Privacy password changed", "Privacy password could not be changed");
	}

	/** The callers pass the user's authentication protocol name ("md5"/"sha") as the second argument. */
	public NmsResult changeAuthPassword(String userName, String authProtocol, String newAuthPassword) {
		// A null or unknown authentication name is refused before the store is read; the number
		// found goes to the store together with the new password.
		int auth = authProtocolNumber(authProtocol);
		if (auth < 0 || auth == NO_AUTH)
			return new NmsResult(false, "Invalid authentication protocol", null);
		RenratorSnmpAgentV3User store = new RenratorSnmpAgentV3User();
		if (store.getSnmpV3User(userName) == null)
			return new NmsResult(false, "User " + userName + " does not exist", null);
		return userResult(store.updateAuthPasswordSnmpV3User(userName, auth, newAuthPassword),
				"Authentication password changed", "Authentication password could not be changed");
	}

	/**
	 * Only a real privacy protocol is accepted, so this cannot be used to turn privacy off; an
	 * unknown user is refused before the store is changed.
	 */
	public NmsResult changeSnmpPrivProtocol(String userName, String protocol) {
		int priv = privProtocolNumber(protocol);
		if (priv < 0 || priv == NO_PRIV)
			return new NmsResult(false, "Invalid privacy protocol", null);
		RenratorSnmpAgentV3User store = new RenratorSnmpAgentV3User();
		if (store.getSnmpV3User(userName) == null)
			return new NmsResult(false, "User " + userName + " does not exist", null);
		return userResult(store.updatePrivProtocolSnmpV3User(userName, priv),
				"Privacy protocol changed", "Privacy protocol could not be changed");
	}

	/**
	 * Only a real authentication protocol is accepted, so this cannot switch a user to no
	 * authentication.
	 */
	public NmsResult changeSnmpAuthProtocol(String userName, String protocol) {
		int auth = authProtocolNumber(protocol);
		if (auth < 0 || auth == NO_AUTH)
			return new NmsResult(false, "Invalid authentication protocol", null);
		RenratorSnmpAgentV3User store = new RenratorSnmpAgentV3User();
		if (store.getSnmpV3User(userName) == null)
			return new NmsResult(false, "User " + userName + " does not exist", null);
		return userResult(store.updateAuthProtocolSnmpV3User(userName, auth),
				"Authentication protocol changed", "Authentication protocol could not be changed");
	}

	/** Column by column: [0] user name, [1] auth protocol, [2] priv protocol. */
	public Object[][] getUsers() {
		RenratorSnmpV3User[] users = loadUsers();
		// The table is column-major: three columns, each as long as the user count, so an empty
		// store gives three empty columns.
		Object[][] table = new Object[3][users.length];
		for (int i = 0; i < users.length; i++) {
			table[0][i] = users[i].getUserName();
			int level = users[i].getSecurityLevel();
			// Level 0 always shows "NO_AUTH" whatever protocol is stored, and a stored number that
			// is neither MD5 nor SHA also shows "NO_AUTH".
			table[1][i] = level == 0 ? "NO_AUTH" : users[i].getAuthProtocol() == MD5_AUTH ? "MD5_AUTH"
					: users[i].getAuthProtocol() == SHA_AUTH ? "SHA_AUTH" : "NO_AUTH";
			// Privacy is shown only at level 3; a level 1 user with DES stored still shows
			// "NO_PRIV".
			table[2][i] = level != 3 ? "NO_PRIV" : users[i].getPrivProtocol() == DES_PRIV ? "DES_PRIV"
					: users[i].getPrivProtocol() == AES_PRIV ? "AES_PRIV" : "NO_PRIV";
		}
		return table;
	}

	public int getUserCount() {
		// Reads the store again on every call, so the count follows the file.
		return loadUsers().length;
	}

	// ---- trap targets ----

	private boolean isV3() {
		return getSnmpVersion().equalsIgnoreCase("V3");
	}

	/**
	 * v3: {ip, port, name}; v1/v2: {ip, port, community}. A target equal to one already kept (same
	 * name for v3, same host and port for v1/v2) is refused.
	 */
	public synchronized NmsResult addTarget(String[] hosts, int pollPeriod) {
		// At least three elements are needed; hosts[1] is the port, trimmed and parsed before
		// either branch runs.
		if (hosts == null || hosts.length < 3)
			return new NmsResult(false, "Incomplete target", null);
		int port;
		try {
			port = Integer.parseInt(hosts[1].trim());
		} catch (NumberFormatException e) {
			return new NmsResult(false, "Invalid target port", e);
		}
		if (isV3()) {
			// v3 duplicates are matched by name only, so two names may point at the same host and
			// port.
			for (String[] t : v3Targets)
				if (t[0].equals(hosts[2]))
					return new NmsResult(false, "Target " + hosts[2] + " already exists", null);
			// Stored reordered as {name, host, port} with the port rewritten from the parsed
			// number, so " 0162" is kept as "162".
			v3Targets.add(new String[] { hosts[2], hosts[0], String.valueOf(port) });
		} else {
			// v1/v2 duplicates are matched on exact host text and port, ignoring the community, so
			// the same host and port with another community is refused.
			for (int i = 0; i < v1v2ForwardingTable.getNumRows(); i++) {
				ForwardingEntry e = v1v2ForwardingTable.getForwardingEntry(i);
				if (e.getV1v2ManagerHost().equals(hosts[0]) && e.getV1v2ManagerPort() == port)
					return new NmsResult(false, "Target " + hosts[0] + ":" + port + " already exists", null);
			}
			v1v2ForwardingTable.addEntry(new ForwardingEntry(hosts[0], port, hosts[2]));
		}
		// Both files are rewritten even though only one version's list changed.
		saveTargets();
		return new NmsResult(true, "Target added", null);
	}

	/** v3: {name}; v1/v2: {host, port}. */
	public synchronized NmsResult delTarget(String[] hosts, int pollPeriod) {
		boolean removed = false;
		if (hosts != null && hosts.length > 0) {
			if (isV3()) {
				// removeIf drops every row with that name, which matters when the file held
				// duplicates, since loading does not check for them.
				removed = v3Targets.removeIf(t -> t[0].equals(hosts[0]));
			} else if (hosts.length > 1) {
				// v1/v2 deletion needs both host and port; a non-numeric port is reported as not
				// found.
				try {
					removed = v1v2ForwardingTable.removeEntry(hosts[0], Integer.parseInt(hosts[1].trim()));
				} catch (NumberFormatException e) {
					removed = false;
				}
			}
		}
		// Files are rewritten only when something was removed.
		if (removed)
			saveTargets();
		return new NmsResult(removed, removed ? "Target deleted" : "Target not found", null);
	}

	/** Column by column: v3 [0] name, [1] host, [2] port; v1/v2 [0] community, [1] host, [2] port. */
	public synchronized Object[][] getTargets() {
		// The version is read on each call, so targets of the other version stay stored and show
		// again if the agentVersion property changes back.
		if (isV3())
			return getV3Targets();
		int n = v1v2ForwardingTable.getNumRows();
		// Column-major like getUsers: three columns, each with one cell per forwarding entry.
		Object[][] table = new Object[3][n];
		for (int i = 0; i < n; i++) {
			ForwardingEntry e = v1v2ForwardingTable.getForwardingEntry(i);
			table[0][i] = e.getV1v2ManagerCommunity();
			table[1][i] = e.getV1v2ManagerHost();
			table[2][i] = String.valueOf(e.getV1v2ManagerPort());
		}
		return table;
	}

	public synchronized Object[][] getV3Targets() {
		// Copies the stored rows in their kept order {name, host, port}, turning each row into a
		// column position.
		Object[][] table = new Object[3][v3Targets.size()];
		for (int i = 0; i < v3Targets.size(); i++)
			for (int c = 0; c < 3; c++)
				table[c][i] = v3Targets.get(i)[c];
		return table;
	}

	public synchronized int getTargetCount() {
		// Counts only the targets of the version currently configured.
		return isV3() ? v3Targets.size() : v1v2ForwardingTable.getNumRows();
	}

	private static File targetFile(String name) {
		// If the user file name has no directory part, getParentFile returns null and the target
		// file resolves against the working directory.
		return new File(new File(new RenratorSnmpAgentV3User().getFileName()).getParentFile(), name);
	}

	private static String[][] readTargets(String name) {
		File file = targetFile(name);
		// A missing file yields an empty array, so a first run with no saved targets is not an
		// error.
		if (!file.exists())
			return new String[0][];
		try (XMLDecoder dec = new XMLDecoder(new FileInputStream(file))) {
			// A corrupt file or one holding another type fails the cast or the decode, is logged
			// at info level, and yields an empty array.
			return (String[][]) dec.readObject();
		} catch (Exception e) {
			NmsLogManager.getLogger().info("SNMP targets could not be read from " + file + ": " + e);
			return new String[0][];
		}
	}

	private static void writeTargets(String name, String[][] rows) {
		File file = targetFile(name);
		// Write failures are only logged, so addTarget and delTarget still report success when the
		// save fails.
		try (XMLEncoder enc = new XMLEncoder(new FileOutputStream(file))) {
			enc.writeObject(rows);
		} catch (Exception e) {
			NmsLogManager.getLogger().info("SNMP targets could not be saved to " + file + ": " + e);
		}
	}

	private void loadTargets() {
		// v3 rows are kept only when non-null and of exactly three elements.
		for (String[] row : readTargets(V3_TARGETS_FILE))
			if (row != null && row.length == 3)
				v3Targets.add(row);
		for (String[] row : readTargets(V1V2_TARGETS_FILE)) {
			try {
				// File rows are {community, host, port}; a null, short or non-numeric row throws
				// inside the try and is skipped alone, so the remaining rows still load.
				v1v2ForwardingTable.addEntry(new ForwardingEntry(row[1], Integer.parseInt(row[2]), row[0]));
			} catch (Exception e) {
				NmsLogManager.getLogger().info("Ignoring bad SNMP target " + Arrays.toString(row));
			}
		}
	}

	private void saveTargets() {
		// v3 rows are written in the same {name, host, port} order that loadTargets reads back
		// without reordering.
		writeTargets(V3_TARGETS_FILE, v3Targets.toArray(new String[0][]));
		String[][] rows = new String[v1v2ForwardingTable.getNumRows()][];
		for (int i = 0; i < rows.length; i++) {
			ForwardingEntry e = v1v2ForwardingTable.getForwardingEntry(i);
			// Written in the same {community, host, port} order that loadTargets reads back.
			rows[i] = new String[] { e.getV1v2ManagerCommunity(), e.getV1v2ManagerHost(), String.valueOf(e.getV1v2ManagerPort()) };
		}
		writeTargets(V1V2_TARGETS_FILE, rows);
	}
}
