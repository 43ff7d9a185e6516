/*
 * Keeps the management side's copy of one mesh node's configuration and turns it into requests for
 * that node. The node is identified by the int IP in myIpAddress. Most requests follow one path:
 * resetAllNodeConfigChgFlag clears every change mask, the caller marks the sections it wants, the
 * TlvCreate in tc builds a buffer under the create lock, and the buffer goes out in an FtMsgHeader
 * and FtMsgBody. The connection comes from FtConnectionMgr and is either the node's normal
 * connection or the mesh's secure login connection. Login replies are parsed back into this object
 * by the TlvParser in tp under the parser lock. Many operations refuse to run until
 * manualOperationsAllowed is set, and the gateway-group helpers keep gatewayServerConfig indexed
 * by group id.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.model.CertificateTrustPendingException;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NodeLicense;
import com.renrator.nms.model.SlaveSecurityFailedException;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.transaction.NmsTransactionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.IperfResults;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.PingResults;
import com.renrator.nms.util.SetLogManager;
import com.renrator.nms.validation.FtLimitConstants;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.zip.Deflater;

public class NodeSysConfig implements TlvConstants, Serializable, Cloneable, NmsExceptionStrings, FtLimitConstants {

	/**
	 * The node's own IP as an int. It is the key for FtConnectionMgr connections and for
	 * NodeIpToMeshIdHash mesh lookups. It is also compared with the mesh's head-node IP to decide
	 * what the header's address field carries.
	 */
	protected int myIpAddress;
	protected int mySerialIp;
	/**
	 * Transient, so it is null after Java deserialization. getTc rebuilds it on demand, which is
	 * why the request methods go through getTc instead of the field.
	 */
	private transient TlvCreate tc;
	/**
	 * Also transient; getTp rebuilds it on demand in the same way.
	 */
	private transient TlvParser tp;
	private NodeEthernetConfig nce;
	private NodeMiscConfig nmc;
	/**
	 * Four interface-manager entries. The full constructor fills all four, and several loops below
	 * index 0 to 3 without checking the array length.
	 */
	private InterfaceManagerConfig[] im;
	private TopologyConfig topo;
	private NodeOtherConfig oc;
	private VlanConfig[] vc;
	private VlanTrunk[] vt;
	private NodeModuleManager mm;
	private RegionSpecificRadioBounds[] br;
	private NodeSpecificRadioConfig nsrc;
	private NodeSpecificRadioConfig2[] nodeSpecificRadioConfig2;
	private NodeChartingRequest ncr;
	private MeshwideConfig mc;
	private CpuInfo ci;
	private GatewayLoginInterface gli;
	private NodeMobileInfo nodeMobileInfo;
	private NodeFileData nfd;
	private MeshNodeNativeSnmpConfig meshNodeNativeSnmpConfig;
	private VirtualEthernetInterfaceConfig[] vethInterfaceConfig;
	private MeshNodeRadioSilenceConfig meshNodeRadioSilenceConfig;
	private PingResults pingResults;
	private IperfResults iperfResults;
	/**
	 * Length of the buffer the creator produced most recently. Each request writes it right after
	 * startTlvCreation and then uses it twice: as the header length and as the count passed to
	 * removeBytes.
	 */
	protected transient int bbLen;
	/**
	 * Indexed by gateway group id and may hold null holes. getGatewayServer and setGatewayServer
	 * pad the list with nulls up to the id. resetAllNodeConfigChgFlag nulls deleted slots instead
	 * of removing them, so the positions do not shift.
	 */
	private ArrayList<GatewayServerConfig> gatewayServerConfig;
	private GatewayControllerConfig gatewayControllerConfig;
	private ArrayList<EthernetShortcutConfig> ethernetShortcutConfig;
	private ArrayList<StaticRouteCfg> staticRouteCfg;
	private ArrayList<LinkEliminationConfig> linkEliminationConfig;
	private ArrayList<ThirdPartyApConfig> thirdPartyApConfigList;
	private NodeChannelUsage nodeChannelUsage;
	protected NodeMessageInfo nodeMessageInfo;
	protected NodeCisConfig cisConfig;
	private FtApInfoHash ftApInfoHash;
	/**
	 * Linear Mesh Group Configuration
	 */
	private LinearGroupConfig linearGrpConfig;

	/**
	 * Public flags that widen a request to whole list sections. setAllNodeConfigChgFlag and the
	 * meshwide getters raise them. resetAllNodeConfigChgFlag lowers all of them except
	 * getNodeApInfoFlag, and the copy constructor carries every one of them over.
	 */
	public boolean getBridgeConfig = false;
	public boolean getMacFilterConfig = false;
	public boolean getMulticastConfig = false;
	public boolean getNodeRadioConfig2 = false;
	public boolean getNodeRadioSpecificConfig2 = false;
	private boolean getRadioBounds = false;
	public boolean getGatewayServerConfig = false;
	public boolean getEthernetShortcutConfig = false;
	public boolean getStaticRouteCfg = false;
	public boolean getLinkEliminationConfig = false;
	public boolean get3rdPartyApConfig = false;
	public boolean getVirtualMeshConfig = false;
	public boolean getNodeApInfoFlag = false;

	/**
	 * Transient copy of the configuration, read and written only through getScCopy and setScCopy.
	 * createClone produces such copies for later comparison.
	 */
	private transient NodeSysConfig scCopy;
	private transient boolean registeredListener = false;
	private transient boolean registeredEventListener = false;
	/**
	 * Transient flag telling whether the node's data may be published; callers toggle it through
	 * setDataReady.
	 */
	private transient boolean dataReady = false;
	public static final int MAX_RETRY_ATTEMPTS = 1;

	public static final int MAX_LEO_NUM_RADIOS = 2;
	public static final int MAX_GEMINI_NUM_RADIOS = 2;
	public static final int MAX_TAURUS_NUM_RADIOS = 1;

	/**
	 * Codes returned by checkTlvVersionAndNodeType; 0 means none of the four types matched.
	 */
	public static final int LEO_ACE_NODE_TYPE = 4;
	public static final int LEO_NODE_TYPE = 3;
	public static final int GEMINI_NODE_TYPE = 2;
	public static final int TAURUS_NODE_TYPE = 1;

	public static final boolean separateTopoGet = true;

	/**
	 * The three lock objects. Their initial values are string literals, so every instance starts
	 * with the same interned String. A synchronized block on one of them therefore excludes all
	 * instances, not just this one, until a setter replaces it. myLock guards whole get requests,
	 * myCreateLock guards the creator buffer, and myParserLock guards reply parsing.
	 */
	private String myLock = "myLock";
	private String myParserLock = "myParserLock";
	private String myCreateLock = "myCreateLock";
	private transient boolean forceRefreshFromNode = false;
	private transient boolean verifyConfigRequested = false;
	/**
	 * One bitmask per physical port; the constructor allocates six. Bit n set means logical
	 * interface n+1 on that port is taken, as setLogicalInterfaceNoPerPort and
	 * getNextLogicalInterfaceNo use it.
	 */
	private int[] logicalInterfaceNo;
	/**
	 * Gate for operator-started operations. setConfig, commitConfig, most get requests and several
	 * send methods throw NmsException("LOGIN NOT COMPLETE") while it is false. Only
	 * setManualOperationsAllowed and the copy constructor change it here.
	 */
	private boolean manualOperationsAllowed = false;
	/**
	 * Raw bytes of a node config file. TransferFileToFromNode fills it when fetching the file and
	 * sends it back when storing it.
	 */
	private byte[] cfd;
	/**
	 * When true, getCompleteConfig fills fixed demo values through getDummyVals instead of
	 * contacting the node.
	 */
	private boolean simulateHw = false;
	/**
	 * Wall-clock time in ms of the last get request. Each get path stamps it just before
	 * sendMessageAsync.
	 */
	private long getConfigRequestSentTime = 0;
	/**
	 * Transaction id of the last slave login, with the mesh id part removed by
	 * getTransactionIdWithoutMeshId.
	 */
	private int login2TransactionId = 0;
	public final static int DEFAULT_MINI_HEADNODE_IP = 0;
	/**
	 * 0 (DEFAULT_MINI_HEADNODE_IP) means no mini head node is set; see isMiniHeadNodeToBeUsed.
	 */
	private int miniHeadNodeIp = DEFAULT_MINI_HEADNODE_IP;
	/**
	 * Separator between fields in the group strings that copyFrom compares.
	 */
	private final String DELIMITER = ":";

	/**
	 * Leaves every section null. tc and tp still appear on first use through getTc and getTp, but
	 * the other sections must be installed through the setters before the request or reset methods
	 * run.
	 */
	public NodeSysConfig() {
	}

	public NodeSysConfig(int myIpAddress) {
		this(myIpAddress, false);
	}

	/**
	 * Builds a complete, empty configuration. Each section that the reset and request methods
	 * dereference without a null check gets a fresh object here, so those methods work on a new
	 * instance. vc, vt, br and nodeSpecificRadioConfig2 are left null.
	 */
	public NodeSysConfig(int myIpAddress, boolean simulateHw) {
		this.simulateHw = simulateHw;

		this.myIpAddress = myIpAddress;
		// The creator and the parser are both built around this instance, so they work on this
		// object's sections.
		setTc(new TlvCreate(this, null, 5 * 60 * 1000, 2, (byte) 1));
		setTp(new TlvParser(this, null, null, 0));
		setNce(new NodeEthernetConfig());
		setNmc(new NodeMiscConfig());
		setNsrc(new NodeSpecificRadioConfig());
		setIm(new InterfaceManagerConfig[4]);
		for (int i = 0; i < 4; i++) {
			getIm()[i] = new InterfaceManagerConfig();
		}
		setTopo(new TopologyConfig());
		setOc(new NodeOtherConfig());
		setMm(new NodeModuleManager());
		setGatewayControllerConfig(new GatewayControllerConfig());

		setMc(new MeshwideConfig());
		setCi(new CpuInfo());
		setGli(new GatewayLoginInterface());
		setNfd(new NodeFileData());
		setMeshNodeNativeSnmpConfig(new MeshNodeNativeSnmpConfig());
		// A single virtual Ethernet interface entry, constructed with argument 1.
		setVethInterfaceConfig(new VirtualEthernetInterfaceConfig[] { new VirtualEthernetInterfaceConfig((byte) 1) });
		setMeshNodeRadioSilenceConfig(new MeshNodeRadioSilenceConfig());
		setGatewayServerConfig(new ArrayList<GatewayServerConfig>());
		setEthernetShortcutConfig(new ArrayList<EthernetShortcutConfig>());
		setStaticRouteCfg(new ArrayList<StaticRouteCfg>());
		setLinkEliminationConfig(new ArrayList<LinkEliminationConfig>());
		set3rdPartyApConfig(new ArrayList<ThirdPartyApConfig>());
		setFtApInfoHash(new FtApInfoHash());
		// Six port bitmasks, all 0, so every logical interface starts out free.
		setLogicalInterfaceNo(new int[6]);
		setNodeMobileInfo(new NodeMobileInfo());
		setLinearGrpConfig(new LinearGroupConfig());
		setIperfResults(new IperfResults());
		setPingResults(new PingResults());
		setNodeChannelUsage(new NodeChannelUsage());
		setNcr(new NodeChartingRequest());

		// Marks the runtime-only properties with the transient attribute; java.beans XMLEncoder
		// skips a property whose descriptor has transient set to TRUE. Only names that are real
		// bean properties appear in pdc, since a property needs a getter or a setter. An
		// IntrospectionException is only printed and leaves the object usable.
		try {
			PropertyDescriptor[] pdc = Introspector.getBeanInfo(getClass())
					.getPropertyDescriptors();
			for (int i = 0; i < pdc.length; i++) {
				PropertyDescriptor pd = pdc[i];
				if (pd.getName().equals("tc") || pd.getName().equals("tp")
						|| pd.getName().equals("bbLen")
						|| pd.getName().equals("scCopy")
						|| pd.getName().equals("registeredListener")
						|| pd.getName().equals("registeredEventListener")
						|| pd.getName().equals("dataReady")
						|| pd.getName().equals("forceRefreshFromNode")
						|| pd.getName().equals("verifyConfigRequested")) {

					pd.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shallow copy: every section, list and array is the same object as in rhs, so a change made
	 * through one instance shows in the other. tc and tp are taken from rhs as well, so they
	 * remain built around rhs rather than around the new instance.
	 */
	public NodeSysConfig(NodeSysConfig rhs) {

		myIpAddress = rhs.getMyIpAddress();
		miniHeadNodeIp = rhs.getMiniHeadNodeIp();
		tc = rhs.getTc();
		tp = rhs.getTp();
		nce = rhs.getNce();
		nmc = rhs.getNmc();
		setIm(rhs.getIm());
		topo = rhs.getTopo();
		oc = rhs.getOc();
		setVc(rhs.getVc());
		setVt(rhs.getVt());
		mm = rhs.getMm();
		setBr(rhs.getBr());
		nsrc = rhs.getNsrc();
		setNodeSpecificRadioConfig2(rhs.getNodeSpecificRadioConfig2());
		mc = rhs.getMc();
		ci = rhs.getCi();
		gli = rhs.getGli();
		nfd = rhs.getNfd();
		meshNodeNativeSnmpConfig = rhs.getMeshNodeNativeSnmpConfig();
		vethInterfaceConfig = rhs.getVethInterfaceConfig();
		meshNodeRadioSilenceConfig = rhs.getMeshNodeRadioSilenceConfig();
		bbLen = rhs.getBbLen();
		gatewayServerConfig = rhs.getGatewayServerConfig();
		gatewayControllerConfig = rhs.getGatewayControllerConfig();
		nodeMobileInfo = rhs.getNodeMobileInfo();
		ethernetShortcutConfig = rhs.getEthernetShortcutConfig();
		staticRouteCfg = rhs.getStaticRouteCfg();
		linkEliminationConfig = rhs.getLinkEliminationConfig();
		thirdPartyApConfigList = rhs.get3rdPartyApConfig();
		ftApInfoHash = rhs.getFtApInfoHash();
		getRadioBounds = rhs.isGetRadioBounds();

		scCopy = rhs.getScCopy();
		dataReady = rhs.isDataReady();
		forceRefreshFromNode = rhs.isForceRefreshFromNode();
		verifyConfigRequested = rhs.isVerifyConfigRequested();
		setLogicalInterfaceNo(rhs.getLogicalInterfaceNo());
		linearGrpConfig = rhs.getLinearGrpConfig();
		manualOperationsAllowed = rhs.isManualOperationsAllowed();
		simulateHw = rhs.isSimulateHw();
		getConfigRequestSentTime = rhs.getGetConfigRequestSentTime();
		login2TransactionId = rhs.getLogin2TransactionId();

		//NMS Tlv for get op flags
		getGatewayServerConfig = rhs.getGatewayServerConfig;
		getEthernetShortcutConfig = rhs.getEthernetShortcutConfig;
		getStaticRouteCfg = rhs.getStaticRouteCfg;
		getLinkEliminationConfig = rhs.getLinkEliminationConfig;
		get3rdPartyApConfig = rhs.get3rdPartyApConfig;
		getVirtualMeshConfig = rhs.getVirtualMeshConfig;
		getNodeApInfoFlag = rhs.getNodeApInfoFlag;
		getBridgeConfig = rhs.getBridgeConfig;
		getMacFilterConfig = rhs.getMacFilterConfig;
		getMulticastConfig = rhs.getMulticastConfig;
		getNodeRadioConfig2 = rhs.getNodeRadioConfig2;
		getNodeRadioSpecificConfig2 = rhs.getNodeRadioSpecificConfig2;
		pingResults = rhs.getPingResults();
		iperfResults = rhs.getIperfResults();
		nodeChannelUsage = rhs.getNodeChannelUsage();
		ncr = rhs.getNcr();

	}

	/**
	 * Empty in this class; a subclass may override it.
	 */
	public void initializeNodeSpecificConfig() {

	}

	/**
	 * Reset all the node config change status.
	 *
	 * @param UpdateNodeConfigChgHistory
	 */
	public void resetAllNodeConfigChgFlag(boolean UpdateNodeConfigChgHistory) {

		// Clears every change mask and request flag so the next creation pass starts from nothing.
		// Each request method calls this first and then marks only its own sections.
		getNce().setChgStatus(0);
		getNmc().setChgStatus(0);
		getNsrc().setChgStatus(0);
		getTopo().setChgStatus(0);
		getOc().setChgStatus(0);
		getCi().setChgStatus(0);
		getMc().getNia().setChgStatus(0);
		getMc().getUm().setChgStatus(0);
		getMc().getNum().setChgStatus(0);
		getMc().getNrc().setChgStatus(0);
		// If the controller entry is not flagged for adding (add flag 0), its controller id is
		// cleared before the add flag itself is reset.
		if (getGatewayControllerConfig() != null){
			if (getGatewayControllerConfig().getAddflag() == 0) {
				getGatewayControllerConfig().setCtrlId(0,true);//To clear the gateway controller ip address
			}
			getGatewayControllerConfig().resetAddFlag();
			getGatewayControllerConfig().setChgStatus(0);
		}
		if (getNodeMobileInfo() != null) {
			getNodeMobileInfo().setChgStatus(0);
		}
		// setAllNodeConfigChgFlag creates ggv and ggc only when capability bit 0x20 is set, and
		// the code here treats both as possibly null.
		if (getMc().getGgv() != null) {
			getMc().getGgv().setChgStatus(0);
		}
		getMc().getEo().setChgStatus(0);
		getMc().getMmc().setChgStatus(0);
		getMc().getMvc().setChgStatus(0);
		if (getNfd() != null) {
			getNfd().setChgStatus(0);
		}
		getNodeChannelUsage().setChgStatus(0);
		getNcr().setChgStatus(0);

		getMacFilterConfig = false;
		getMulticastConfig = false;
		getMc().getNodeRadioConfig2().setChgStatus(0);
		getNodeRadioConfig2 = false;
		getNodeRadioSpecificConfig2 = false;
		setGetRadioBounds(false);
		getEthernetShortcutConfig = false;
		getStaticRouteCfg = false;
		getLinkEliminationConfig = false;
		get3rdPartyApConfig = false;
		getVirtualMeshConfig = false;

		// Assumes eight gateway groups, the count setAllNodeConfigChgFlag allocates, each with
		// sixteen interface slots.
		if (getMc().getGgc() != null) {
			for (int i = 0; i < 8; i++) {
				getMc().getGgc()[i].setChgStatus(0);
				getMc().getGgc()[i].setChangeIntfOnly(false);

				for (int j = 0; j < 16; j++) {
					getMc().getGgc()[i].setIntfChgStatus(j, 0);
				}
			}
		}
		getBridgeConfig = false;
		// Null bridge-group slots are skipped. An interface change mark is written back only when
		// it is non-zero.
		if (getMc().getBridgeGroupConfig() != null) {
			for (int i = 0; i < getMc().getBridgeGroupConfig().size(); i++) {
				BridgeGroupConfig bgg = getMc().getBridgeGroupConfig().get(i);
				if (bgg == null) {
					continue;
				}

				bgg.setChgStatus(0);
				bgg.setChangeIntfOnly(false);

				for (byte j = 0; j < bgg.getSize(); j++) {
					if (bgg.getIntfChgStatus(j) != 0) {
						bgg.setIntfChgStatus(j, 0);
					}
				}
			}
		}
		getGatewayServerConfig = false;
		if (getGatewayServerConfig() != null) {
			ListIterator<GatewayServerConfig> it = getGatewayServerConfig()
					.listIterator();
			while (it.hasNext()) {
				GatewayServerConfig gg = it.next();
				if (gg == null || gg.getChgStatus() == 0) {
					continue;
				}

				// Only changed entries reach here. Add flag 1 keeps the entry and clears its
				// change marks. Add flag 0 clears its slot to null. Any other add flag leaves the
				// entry as it is. The slot is cleared through the iterator, so later groups keep
				// index equal to group id, as getGatewayServer assumes.
				if (gg.getAddFlag() == 1) {
					gg.setChgStatus(0);
					gg.setChangeIntfOnly(false);
					for (byte j = 0; j < gg.getSize(); j++) {
						if (gg.getIntfChgStatus(j) != 0) {
							gg.setIntfChgStatus(j, 0);
						}
					}
				} else if (gg.getAddFlag() == 0) {
					// entries flagged for deletion leave an empty slot in the list
					it.set(null);
				}
			}
		}

		// The remaining lists are dereferenced without a null check. Either the constructor's
		// empty lists or lists installed through a setter must be in place.
		for (int i = 0; i < 4; i++) {
			getIm()[i].setChgStatus(0);
		}
		for (int i = 0; i < getMc().getMacFilterConfig().size(); i++) {
			getMc().getMacFilterConfig().get(i).setChgStatus(0);
		}
		for (int i = 0; i < getMc().getVirtualMeshConfig().size(); i++) {
			getMc().getVirtualMeshConfig().get(i).setChgStatus(0);
		}
		for (int i = 0; i < getMc().getMulticastConfig().size(); i++) {
			getMc().getMulticastConfig().get(i).setChgStatus(0);
		}
		for (int i = 0; i < getEthernetShortcutConfig().size(); i++) {
			getEthernetShortcutConfig().get(i).setChgStatus(0);
		}
		for (int i = 0; i < getStaticRouteCfg().size(); i++) {
			getStaticRouteCfg().get(i).setChgStatus(0);
		}
		for (int i = 0; i < getLinkEliminationConfig().size(); i++) {
			getLinkEliminationConfig().get(i).setChgStatus(0);
		}
		for (int i = 0; i < get3rdPartyApConfig().size(); i++) {
			get3rdPartyApConfig().get(i).setChgStatus(0);
		}

		// FtApInfoHash is walked by value, so every AP entry loses its change mark whatever its
		// key.
		for (NodeApInfo nodeApInfo: getFtApInfoHash().values()) {
			nodeApInfo.setChgStatus(0);
		}

		// The disruptive and secure markers raised by setDisruptiveChangeFlag and
		// setSecureConfigFlag are lowered here. The password-changed and manual-request markers
		// are lowered as well.
		getMc().setChgIsDisruptive(false);
		getMc().setNmsRebootRequired(false);
		getMc().setPwdChanged(false, null);
		getMc().setManualUserChangeRequest(false);

	}

	/**
	 * Set the change status of all node config sections so that a complete
	 * config is requested. Only for initial login.
	 *
	 * @param NodeCapability
	 */
	public void setAllNodeConfigChgFlag(int NodeCapability) {

		// Gives each section a fixed full mask; some masks then get extra bits ORed in depending
		// on node type. The node type comes from checkTlvVersionAndNodeType, so oc must already
		// hold the node's product id, TLV version and sub-version.
		getOc().setChgStatus(1);
		getNce().setChgStatus(7);
		getNmc().setChgStatus(265532415);
		// The node-specific radio mask is set only for product ids that isTaurusNode accepts.
		if (TaurusNodeSysConfig.isTaurusNode(getOc().getTlvProdId())) {
			getNsrc().setChgStatus(2126848);
		}
		getMc().getNia().setChgStatus(7);
		getMc().getUm().setChgStatus(19);
		getMc().getNum().setChgStatus(31);
		getMc().getNrc().setChgStatus(4423739);
		// For such a product at sub-version 0, bit 0x800000 is added to the radio config mask, so
		// a mask m becomes m | 0x800000.
		if(TaurusNodeSysConfig.isTaurusNode(getOc().getTlvProdId()) && getOc().getTlvSubVersion() == 0) {
			getMc().getNrc().setChgStatus(getMc().getNrc().getChgStatus() | 0x800000);
		}
		if (getGatewayControllerConfig() != null){
			getGatewayControllerConfig().setChgStatus(2046);
		}
		if (getNodeMobileInfo() != null) {
			getNodeMobileInfo().setChgStatus(255);
		}
		// Capability bit 0x20 replaces the gateway group array with eight fresh groups and a new
		// version object. It then marks the version with 1 and group 0 with 2. Without the bit,
		// both keep their current objects and masks.
		if ((NodeCapability & 0x20) != 0) {
			getMc().setGgc(new GatewayGroupConfig[8]);
			for (int i = 0; i < 8; i++) {
				getMc().getGgc()[i] = new GatewayGroupConfig();
			}
			getMc().setGgv(new GatewayGroupVersion());
			getMc().getGgv().setChgStatus(1);
			getMc().getGgc()[0].setChgStatus(2);
		}
		getBridgeConfig = true;

		getMacFilterConfig = true;
		getVirtualMeshConfig = true;
		getMulticastConfig = true;

		int nodeType = checkTlvVersionAndNodeType(getOc().getTlvVersion(), getOc().getTlvProdId());
		// The second radio sections are requested for GEMINI, LEO and LEO_ACE types, and for any
		// node at sub-version 1 or higher. A TAURUS_NODE_TYPE at sub-version 0 does not get them.
		if (nodeType == GEMINI_NODE_TYPE || getOc().getTlvSubVersion()>= 1
				|| nodeType == LEO_NODE_TYPE || nodeType == LEO_ACE_NODE_TYPE) {
			getNodeRadioConfig2 = true;
			getNodeRadioSpecificConfig2 = true;
		}
		getGatewayServerConfig = true;
		setGetRadioBounds(true);
		// The base mesh-mode mask depends only on the sub-version; the two tests below can OR more
		// bits into it.
		if (getOc().getTlvSubVersion() >= 1) {
			getMc().getMmc().setChgStatus(8896720);
		} else {
			getMc().getMmc().setChgStatus(239059152);
		}

		// && binds tighter than ||, so the condition reads: LEO or LEO_ACE, or GEMINI with TLV
		// version at least 7 and sub-version other than 1. Example: GEMINI at version 7,
		// sub-version 1 does not get 0x900000 but still gets 0x400000 on the next test.
		if (nodeType == LEO_NODE_TYPE || nodeType == LEO_ACE_NODE_TYPE
				|| nodeType == GEMINI_NODE_TYPE && getOc().getTlvVersion() >= 7 && getOc().getTlvSubVersion() != 1) {
			getMc().getMmc().setChgStatus(getMc().getMmc().getChgStatus() | 0x900000);
		}
		if (nodeType == GEMINI_NODE_TYPE || nodeType == LEO_NODE_TYPE
				|| nodeType == LEO_ACE_NODE_TYPE) {
			getMc().getMmc().setChgStatus(getMc().getMmc().getChgStatus() | 0x400000);
		}
		getMc().getMvc().setChgStatus(3);
		for (int i = 0; i < 4; i++) {
			getIm()[i].setChgStatus(31);
		}
		getMc().getEo().setChgStatus(3);
		// Ethernet shortcut entries are requested only when capability bit 4 is set. Static
		// routes, link elimination and third-party AP lists are always requested.
		if ((NodeCapability & 4) != 0) {
			getEthernetShortcutConfig = true;
		}
		getStaticRouteCfg = true;
		getLinkEliminationConfig = true;
		get3rdPartyApConfig = true;
		// Each full request also refreshes the license fields in oc from the shared NodeLicense.
		setLicenseInfo();
	}

	/**
	 * Maps this node's license type from NodeDataCollection to the flag byte in oc: 1004 gives 0,
	 * 1006 and 1026 give 1, and any other value gives 2. Time, days and reboots come from the
	 * license object without any per-node lookup.
	 */
	public void setLicenseInfo() {
		NodeLicense nl = NodeDataCollection.getNodeLicense();
		int licenseType = nl.getLicenseType(myIpAddress);
		if (licenseType == 1004) {
			getOc().setLicenseFlag((byte) 0);
		} else if (licenseType == 1006) {
			getOc().setLicenseFlag((byte) 1);
		} else if (licenseType == 1026) {
			getOc().setLicenseFlag((byte) 1);
		} else {
			getOc().setLicenseFlag((byte) 2);
		}
		getOc().setLicenseTime(nl.getLicenseTime());
		getOc().setLicenseDays(nl.getLicenseDays());
		getOc().setLicenseReboots(nl.getLicenseReboots());
	}

	/**
	 * Sets fixed masks on topo and oc for topology, alarm and statistics data. getTopoAlarmStats
	 * calls it right after a reset, so nothing else rides along.
	 */
	public void setAllNodeAlarmsTopoStatsChgFlag() {

		getTopo().setChgStatus(0x380f);
		getOc().setChgStatus(0x000c);

	}

	/**
	 * Set value into mySerialIp to hold the serial number of the nodeSysConfig
	 * object.
	 */
	public void setMySerialIp(int serialIp) {
		this.mySerialIp = serialIp;
	}

	/**
	 * Get the serial number of this NodeSysConfig object.
	 *
	 * @return serial number.
	 */
	public int getMySerialIp() {
		return mySerialIp;
	}

	/**
	 * Set the IP address of this node.
	 *
	 * @param ipAddress
	 */
	public void setMyIpAddress(int ipAddress) {
		myIpAddress = ipAddress;
	}

	public int getMyIpAddress() {
		return myIpAddress;
	}

	/**
	 * Length of the last created buffer; it is meaningful only right after a request method has
	 * run.
	 */
	public int getBbLen() {
		return bbLen;
	}

	// register a parse listener with the FtSecureConnection.
	protected void checkRegisteredSecureConnection(FtSecureConnection fc) {
		// Creates a fresh FtTlvParseListener on each call and registers it with the secure
		// connection, so replies on that connection reach a parse listener.
		FtTlvParseListener listener = new FtTlvParseListener();
		fc.registerListener(listener);
	}

	// register a parse listener with the FtConnection.
	protected void checkRegisteredConnection(FtConnection fc) {
		// Same registration as above, for a normal connection.
		FtTlvParseListener listener = new FtTlvParseListener();
		fc.registerListener(listener);
	}

	// register an event listener with the FtConnection.
	protected void checkEventRegisteredConnection(FtConnection fc) {
		// Registers a new FtTlvEventListener, so events arriving on the normal connection are
		// delivered to a listener.
		FtTlvEventListener listener = new FtTlvEventListener();
		fc.registerListener(listener);
	}

	/**
	 * Marks the pending change as disruptive when any disruptive section changed.
	 */
	public void setDisruptiveChangeFlag() {
		// Only ever raises the marker. It is set by any non-zero mask in the radio, second radio,
		// mesh-mode or network-address sections, by nmc bit 0x100000 or 0x400000, by a changed
		// gateway controller, or by any changed bridge, gateway server, shortcut, static route or
		// link elimination entry. Example: an nmc mask of 0x400001 contains 0x400000, so the
		// change counts as disruptive.
		boolean disruptive = false;

		if (getMc().getNrc().getChgStatus() != 0) {
			disruptive = true;
		}
		if (getMc().getNodeRadioConfig2().getChgStatus() != 0) {
			disruptive = true;
		}
		if (getMc().getMmc().getChgStatus() != 0) {
			disruptive = true;
		}
		if (getMc().getNia().getChgStatus() != 0) {
			disruptive = true;
		}

		int chgStatus = getNmc().getChgStatus();
		if ((chgStatus & 0x100000) != 0) {
			disruptive = true;
		} else if ((chgStatus & 0x400000) != 0) {
			disruptive = true;
		}
		// Needs a non-null gateway controller config; the reset method checks it for null, this
		// method does not.
		if (getGatewayControllerConfig().getChgStatus() != 0){
			disruptive = true;
		}
		for (int i = 0; i < getMc().getBridgeGroupConfig().size(); i++) {
			if (getMc().getBridgeGroupConfig().get(i) != null && getMc().getBridgeGroupConfig().get(i).getChgStatus() != 0) {
				disruptive = true;
			}
		}
		// Null slots of the gateway server list are skipped, because deleted groups leave null
		// holes.
		for (byte i = 0; i < getGatewayServerConfig().size(); i++) {
			if (getGatewayServerConfig().get(i) != null
					&& getGatewayServerConfig().get(i).getChgStatus() != 0) {
				disruptive = true;
			}
		}
		for (byte i = 0; i < getEthernetShortcutConfig().size(); i++) {
			if (getEthernetShortcutConfig().get(i) != null
					&& getEthernetShortcutConfig().get(i).getChgStatus() != 0) {
				disruptive = true;
			}
		}
		for (byte i = 0; i < getStaticRouteCfg().size(); i++) {
			if (getStaticRouteCfg().get(i) != null
					&& getStaticRouteCfg().get(i).getChgStatus() != 0) {
				disruptive = true;
			}
		}
		for (byte i = 0; i < getLinkEliminationConfig().size(); i++) {
			if (getLinkEliminationConfig().get(i) != null
					&& getLinkEliminationConfig().get(i).getChgStatus() != 0) {
				disruptive = true;
			}
		}

		if (disruptive) {
			getMc().setChgIsDisruptive(true);
		}
	}

	/**
	 * Marks the pending change as secure when credentials, keys or secured
	 * sections changed, so it is sent over the secure connection.
	 */
	public void setSecureConfigFlag() {
		// The four single-bit tests amount to (chgStatus & 0xF) != 0, and the five tests for num
		// amount to (chgStatus & 0x1F) != 0. Example: a user-management mask of 16 alone leaves
		// secure false, while 17 sets it.
		boolean secure = false;
		int chgStatus = getMc().getUm().getChgStatus();

		if ((chgStatus & 1) != 0
				|| (chgStatus & 2) != 0
				|| (chgStatus & 4) != 0
				|| (chgStatus & 8) != 0) {
			secure = true;
		}

		chgStatus = getMc().getNum().getChgStatus();
		if ((chgStatus & 1) != 0
				|| (chgStatus & 2) != 0
				|| (chgStatus & 4) != 0
				|| (chgStatus & 8) != 0
				|| (chgStatus & 0x10) != 0) {
			secure = true;
		}

		if ((getMc().getNrc().getChgStatus() & 1) != 0) {
			secure = true;
		}
		if ((getMc().getEo().getChgStatus() & 1) != 0) {
			secure = true;
		}
		// Entries of these two lists are read without null checks. The gateway server and bridge
		// lists below can hold null holes, so they are guarded.
		for (int i = 0; i < getEthernetShortcutConfig().size(); i++) {
			if (getEthernetShortcutConfig().get(i).getChgStatus() != 0) {
				secure = true;
			}
		}
		for (int i = 0; i < get3rdPartyApConfig().size(); i++) {
			if (get3rdPartyApConfig().get(i).getChgStatus() != 0) {
				secure = true;
			}
		}
		for (int i = 0; i < getGatewayServerConfig().size(); i++) {
			GatewayServerConfig gg = getGatewayServerConfig().get(i);
			if ((gg == null ? 0 : gg.getChgStatus()) != 0) {
				secure = true;
			}
		}
		for (int i = 0; i < getMc().getBridgeGroupConfig().size(); i++) {
			BridgeGroupConfig gg = getMc().getBridgeGroupConfig().get(i);
			if ((gg == null ? 0 : gg.getChgStatus()) != 0) {
				secure = true;
			}
		}

		// Like the disruptive marker, this one is only raised here. setConfig lowers it after a
		// secure send, and resetAllNodeConfigChgFlag lowers it too.
		if (secure) {
			getMc().setSetSecureConfig(true);
		}
	}

	/**
	 * Sends pending changes as request type 1 with command 5. It first derives the disruptive and
	 * secure markers from the current masks, so callers must set the masks beforehand and must not
	 * reset them. A secure change goes over the mesh's secure login connection and anything else
	 * over the node's normal connection. If TLV creation fails it returns false without sending.
	 */
	public boolean setConfig(int transactionId, int mapID) throws IOException,
			NmsException {
		if (!isManualOperationsAllowed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		setDisruptiveChangeFlag();
		setSecureConfigFlag();
		// Unlike the get requests, which pass null, this path gives the creator the transaction
		// map's database connection. getMapEntry(mapID) must return an entry, or the call fails
		// before anything is built.
		Connection conn = null;
		// get the DB connection of the transaction map
		conn = NmsTransactionMgr.getMapEntry(mapID).getDbConn();

		FtMsgHeader header;
		if (getMc().isSetSecureConfig()) {
			FtSecureConnection sc = FtConnectionMgr.getInstance()
					.getSecureLoginConnection(
							RenratorUtil.getMeshIdForTransaction(transactionId));
			checkRegisteredSecureConnection(sc);

			getTc().setReqType((byte) 1);
			FtMsgBody msgBody;
			// The create lock keeps the creator buffer to a single request between setBb and
			// removeBytes.
			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(conn)) {
					NmsLogManager.getLogger().severe("tlv creation failed");
					return false;
				}
				bbLen = getTc().getLength();
				header = new FtMsgHeader(3, 5,
						transactionId, bbLen);
				// A node that is itself the mesh's head node is addressed with 0 instead of its
				// own IP; any other node is addressed with its IP.
				if (myIpAddress != NodeDataCollection.getHeadNodeIp(RenratorUtil
						.getMeshIdForTransaction(transactionId))) {
					header.setIpAddr(myIpAddress);
				} else {
					header.setIpAddr(0);
				}
				// When a mini head node is usable, its IP goes in the generic field. The data
				// field always carries the head-node IP of this node's mesh.
				if (isMiniHeadNodeToBeUsed()) {
					header.setGeneric(getMiniHeadNodeIp());
				}
				header.setData(NodeDataCollection.getHeadNodeIp(NodeIpToMeshIdHash
						.getInstance().getMeshId(myIpAddress)));
				msgBody = new FtMsgBody(getTc().getBb().getBuffer());

				// The deflate pass only measures the compressed size for the set log; the message
				// body is sent uncompressed. The 5000-byte output array caps compLen at 5000.
				Deflater compresser = new Deflater();
				byte[] b = new byte[5000];
				compresser.setInput(getTc().getBb().getBuffer());
				compresser.finish();
				int compLen = compresser.deflate(b);
				SetLogManager.info("compLen is " + compLen + " on " + myIpAddress);

				NmsLogManager.getLogger().info("sending secure set buffer");
				// removeBytes(bbLen) runs after the body has been built and before the lock is
				// released. Every request in this class keeps that order.
				getTc().getBb().removeBytes(bbLen);
			}
			sc.sendMessageAsync(header, msgBody);

			Debug.print("called sendMessageAsync with ipAddr " + myIpAddress);
			// in any case sign off
			getMc().setSetSecureConfig(false);
		} else {
			FtConnection sc = FtConnectionMgr.getInstance().getConnection(
					RenratorUtil.getMeshIdForTransaction(transactionId),
					RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredConnection(sc);
			checkEventRegisteredConnection(sc);

			getTc().setReqType((byte) 1);

			FtMsgBody msgBody;
			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(conn)) {
					NmsLogManager.getLogger().severe("tlv creation failed");
					return false;
				}
				bbLen = getTc().getLength();

				header = new FtMsgHeader(3, 5,
						transactionId, bbLen);
				// The normal path always puts this node's IP in the header, with no head-node or
				// mini-head-node handling.
				header.setIpAddr(myIpAddress);
				msgBody = new FtMsgBody(getTc().getBb().getBuffer());

				Deflater compresser = new Deflater();
				byte[] b = new byte[5000];
				compresser.setInput(getTc().getBb().getBuffer());
				compresser.finish();
				int compLen = compresser.deflate(b);
				SetLogManager.info("compLen is " + compLen + " on " + myIpAddress);
				// Each compressed byte is logged as a signed decimal followed by a space, for
				// example -12 7 ...
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < compLen; i++) {
					sb.append(b[i] + " ");
				}
				SetLogManager.info(sb.toString());

				NmsLogManager.getLogger().info("sending set buffer");
				getTc().getBb().removeBytes(bbLen);
			}
			sc.sendMessageAsync(header, msgBody);
		}
		return true;
	}

	/**
	 * Full configuration get used at login. Under myLock it registers listeners on both
	 * connections, resets every mask, and sets all of them through setAllNodeConfigChgFlag using
	 * the mesh capability. It then builds a type 0 request and sends command 6 on the secure
	 * connection, tagged with ftTransId. With simulateHw it only fills demo values. Any exception
	 * is rethrown as an NmsException carrying the original as its cause.
	 */
	public boolean getCompleteConfig(int transactionId, int ftTransId) throws NmsException {

		synchronized (myLock) {
			boolean retval = true;
			try {
				if (!simulateHw) {
					NmsLogManager.getLogger().info("getCompleteConfig: sending secure get complete config request");
					FtSecureConnection sc = FtConnectionMgr.getInstance()
							.getSecureLoginConnection(RenratorUtil.getMeshIdForTransaction(transactionId));
					checkRegisteredSecureConnection(sc);

					//immediate normal login connection
					FtConnection conn = FtConnectionMgr.getInstance().getConnection(
							RenratorUtil.getMeshIdForTransaction(transactionId),
							RenratorIpAddress.getIpAddressString(myIpAddress));
					checkRegisteredConnection(conn);
					checkEventRegisteredConnection(conn);

					// The reset has to come first. Otherwise list-entry marks left from an earlier
					// request would be mixed into the full request.
					resetAllNodeConfigChgFlag(false);
					setAllNodeConfigChgFlag(NodeDataCollection.getMeshCapabilityFromMeshIndexCapabilityMap(
							RenratorUtil.getMeshIdForTransaction(transactionId)));

					getTc().setReqType((byte) 0);
					synchronized (getMyCreateLock()) {
						getTc().setBb(new BytesBuffer());
						if (!getTc().startTlvCreation(null)) {
							throw new NmsException("tlv creation failed");
						}
						bbLen = getTc().getLength();
					}
					FtMsgHeader header = new FtMsgHeader(3, 6, transactionId, bbLen);
					if (myIpAddress != NodeDataCollection.getHeadNodeIp(RenratorUtil.getMeshIdForTransaction(transactionId))) {
						header.setIpAddr(myIpAddress);
					} else {
						header.setIpAddr(0);
					}
					if (isMiniHeadNodeToBeUsed()) {
						header.setGeneric(getMiniHeadNodeIp());
					}
					header.setData(NodeDataCollection
							.getHeadNodeIp(RenratorUtil.getMeshIdForTransaction(transactionId)));
					FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());

					getTc().getBb().removeBytes(bbLen);
					// The send time is stamped before the asynchronous send, so it is never later
					// than the point at which a reply can come back.
					setGetConfigRequestSentTime(Calendar.getInstance().getTimeInMillis());
					sc.sendMessageAsync(header, msgBody, ftTransId);
				} else {
					// Take dummy values
					getDummyVals();
				}

			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
			return retval;
		}
	}

	/**
	 * Fills fixed demo values for a simulated node and marks the affected sections directly
	 * through setChgStatus. It needs vc to hold an element at index 0, and needs the gateway group
	 * array and version object in mc. NodeSysConfig(int, boolean) does not create vc, so a caller
	 * must install it first.
	 */
	public void getDummyVals() {
		getMc().getNrc().setWepFlag((byte) 0, false);
		getMc().getNrc().setWepKeyMrm("WEP", false);
		getMc().getEo().setAesFlag((byte) 1, false);
		getMc().getEo().setAesKeyMrm("AES KEY", false);
		getMc().getNrc().setSsid("demomesh", false);
		getMc().getNrc().setEssid("demomesh", false);
		getMc().getNrc().setRadioChan((short) 11, false);
		getMc().getNrc().setRadioMode((byte) 2, false);
		getMc().getNrc().setErpMode((byte) 1, false);
		getMc().getNrc().setRadarAvoid((byte) 1, false);
		getMc().getNrc().setRadioFragThresh(100, false);
		getMc().getNrc().setRtsCtsThresh(100, false);
		getNsrc().setRadioAckTimeout(100, false);
		getNsrc().setRadioTxPower((byte) -10, false);
		getNsrc().setChgStatus(32767);
		getNce().setQosType((byte) 2, false);
		getNce().setChgStatus(1);
		getNmc().setChgStatus(2);
		getMc().getUm().setAdminPasswordMrm("can't see", false);
		getMc().getUm().setPasswordMrm("no way!", false);
		getMc().getUm().setUsername("testuser", false);
		getMc().getUm().setChgStatus(15);

		getOc().setChgStatus(2);

		getVc()[0].setAddFlag((byte) 1, false);
		getVc()[0].setIfIndex((byte) 2, false);
		getVc()[0].setPriority((byte) 3, false);
		getVc()[0].setVlanNo((short) 1, false);
		getVc()[0].setChgStatus(15);

		// The address fields take the raw int values exactly as written here.
		getMc().getNia().setIpAddr(-1062729201, false);
		getMc().getNia().setIpGateway(591751049, false);
		getMc().getNia().setIpMask(878082192, false);
		getMc().getNia().setChgStatus(7);

		//IM Value
		getIm()[0].setPortDuplex((byte) 1, false);
		getIm()[0].setPortSpeed((byte) 2, false);
		getIm()[2].setPortDuplex((byte) 1, false);
		getIm()[2].setPortPriority((byte) 3, false);
		getIm()[1].setPortSpeed((byte) 1, false);
		getIm()[1].setPortPriority((byte) 3, false);
		getIm()[0].setChgStatus(6);
		getIm()[1].setChgStatus(10);
		getIm()[2].setChgStatus(12);

		getMc().getGgc()[0].setAddFlag((byte) 1, false);
		getMc().getGgc()[0].setGrpId((byte) 0, false);
		getMc().getGgc()[0].setGrpName("1st group", false);
		getMc().getGgc()[0].setNumIntf((byte) 2, false);

		// First member
		getMc().getGgc()[0].setIntfNum((byte) 0, (byte) 2);
		getMc().getGgc()[0].setIntfIp((byte) 0, 270794565);
		getMc().getGgc()[0].setIntfIpMsk((byte) 0, -16);
		getMc().getGgc()[0].setIntfIpDefgw((byte) 0, -16698215);
		getMc().getGgc()[0].setNodeId((byte) 0, (byte) 1);
		getMc().getGgc()[0].setNodeIp((byte) 0, 167772938);
		// Second member
		getMc().getGgc()[0].setIntfNum((byte) 1, (byte) 1);
		getMc().getGgc()[0].setIntfIp((byte) 1, 270737221);
		getMc().getGgc()[0].setIntfIpMsk((byte) 1, -14680080);
		getMc().getGgc()[0].setIntfIpDefgw((byte) 1, 520172697);
		getMc().getGgc()[0].setNodeId((byte) 1, (byte) 4);
		getMc().getGgc()[0].setNodeIp((byte) 1, 436208394);

		getMc().getGgv().setVerNum(5, false);
	}

	/**
	 * Fixed masks for a meshwide get that leaves out gateway groups. nmc gets 65536, the same
	 * value the gateway group, bridge and all-meshwide requests use.
	 */
	public void setMeshWideConfigChgFlag() {
		getMc().getUm().setChgStatus(3);
		getMc().getNum().setChgStatus(31);
		getMc().getEo().setChgStatus(3);
		getMc().getNrc().setChgStatus(59);
		getMc().getNia().setChgStatus(7);
		getNmc().setChgStatus(65536);
	}

	/**
	 * Resets all masks, marks the meshwide sections through setMeshWideConfigChgFlag, and sends a
	 * type 0 get with command 6 over the secure connection. Unlike getCompleteConfig, it sets
	 * neither the data field nor the generic header field.
	 */
	public boolean getMeshwideWithoutGatewayConfig(int transactionId) throws NmsException {
		if (!isManualOperationsAllowed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		synchronized (myLock) {
			try {
				resetAllNodeConfigChgFlag(false);
				setMeshWideConfigChgFlag();

				FtSecureConnection sc = FtConnectionMgr.getInstance()
						.getSecureLoginConnection(RenratorUtil.getMeshIdForTransaction(transactionId));
				checkRegisteredSecureConnection(sc);

				FtMsgHeader header;
				getTc().setReqType((byte) 0);
				synchronized (getMyCreateLock()) {
					getTc().setBb(new BytesBuffer());
					if (!getTc().startTlvCreation(null)) {
						throw new NmsException("tlv creation failed");
					}
					bbLen = getTc().getLength();
				}
				header = new FtMsgHeader(3, 6,
						transactionId, bbLen);
				if (myIpAddress != NodeDataCollection.getHeadNodeIp(RenratorUtil
						.getMeshIdForTransaction(transactionId))) {
					header.setIpAddr(myIpAddress);
				} else {
					header.setIpAddr(0);
				}
				FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());

				NmsLogManager.getLogger().info("sending secure get buffer");
				getTc().getBb().removeBytes(bbLen);
				setGetConfigRequestSentTime(Calendar.getInstance().getTimeInMillis());
				sc.sendMessageAsync(header, msgBody);
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
		return true;
	}

	/**
	 * Marks the gateway group version and group 0, together with nmc 65536, only when those
	 * objects exist, then hands off to getConfig on the normal connection. If neither object
	 * exists, the request still goes out with no section marked.
	 */
	public boolean getGatewayGroupConfig(int transactionId) throws IOException, NmsException {
		if (!isManualOperationsAllowed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		synchronized (myLock) {
			resetAllNodeConfigChgFlag(false);
			if (getMc().getGgv() != null) {
				getMc().getGgv().setChgStatus(1);
				getNmc().setChgStatus(65536);
			}
			if (getMc().getGgc() != null) {
				getMc().getGgc()[0].setChgStatus(2);
				getNmc().setChgStatus(65536);
			}

			NmsLogManager.getLogger().info("sending gateway group get request");
			getConfig(transactionId);
		}
		return true;
	}

	/**
	 * Topology, alarm and statistics poll: no login check, command 34 on the normal connection. An
	 * IOException closes connection kind 1 for this node and is then rethrown.
	 */
	public boolean getTopoAlarmStats(int transactionId) throws IOException, NmsException {
		synchronized (myLock) {
			resetAllNodeConfigChgFlag(false);
			setAllNodeAlarmsTopoStatsChgFlag();

			FtConnection ftconn;
			FtMsgHeader header;
			try {
				ftconn = FtConnectionMgr.getInstance().getConnection(RenratorUtil.getMeshIdForTransaction(transactionId),
						RenratorIpAddress.getIpAddressString(myIpAddress));
				checkRegisteredConnection(ftconn);
				checkEventRegisteredConnection(ftconn);

				getTc().setReqType((byte) 0);
				synchronized (getMyCreateLock()) {
					getTc().setBb(new BytesBuffer());
					if (!getTc().startTlvCreation(null)) {
						NmsLogManager.getLogger().severe("tlv creation failed");
						return false;
					}
					bbLen = getTc().getLength();
				}
				header = new FtMsgHeader(3, 34,
						transactionId, bbLen);
				header.setIpAddr(myIpAddress);
				FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());

				getTc().getBb().removeBytes(bbLen);
				ftconn.sendMessageAsync(header, msgBody);
			} catch (IOException ioe) {
				FtConnectionMgr.getInstance()
						.closeConnection(1,
								RenratorIpAddress.getIpAddressString(myIpAddress));
				throw ioe;
			}

		}
		return true;

	}

	/**
	 * Raises only getBridgeConfig and nmc 65536, then sends through getConfig while holding
	 * myLock.
	 */
	public boolean getBridgeGroupConfig(int transactionId) throws IOException, NmsException {
		if (!isManualOperationsAllowed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		synchronized (myLock) {
			resetAllNodeConfigChgFlag(false);
			getBridgeConfig = true;
			getNmc().setChgStatus(65536);

			NmsLogManager.getLogger().info("sending bridge group get request");
			getConfig(transactionId);
		}
		return true;
	}

	/**
	 * Acts only when this object is a LeoAceNodeSysConfig whose model number isLeoAceEdgeNode
	 * accepts. For any other node it returns true without sending. It marks the link list and the
	 * first two neighbor entries with 1, so the neighbor array must hold at least two entries.
	 */
	public boolean getEdgeMeshNbrsConfig(int transactionId) throws IOException, NmsException {
		if (!isManualOperationsAllowed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		synchronized (myLock) {
			if (this instanceof LeoAceNodeSysConfig &&
					LeoAceNodeSysConfig.isLeoAceEdgeNode(getNmc().getIntModelNo())) {
				LeoAceNodeSysConfig leoAceNodeSysConfig = (LeoAceNodeSysConfig) this;
				resetAllNodeConfigChgFlag(false);
				leoAceNodeSysConfig.getEmLinkConfigList().setChgStatus(0x00000001);

				for (int i = 0; i < 2; i++) {
					leoAceNodeSysConfig.getEmNeighborConfigList()[i].setChgStatus(0x00000001);
				}

				NmsLogManager.getLogger().info("sending em nbrs get request");
				getConfig(transactionId);
			}
		}
		return true;
	}

	/**
	 * Marks every meshwide section for a get. The virtual mesh list is emptied here before its
	 * flag is raised, and the 0x400000 bit follows the same node-type rule as in
	 * setAllNodeConfigChgFlag.
	 */
	public void setAllMeshwideConfigChgFlag() {

		getMc().getUm().setChgStatus(19);
		getMc().getEo().setChgStatus(3);
		getMc().getNrc().setChgStatus(59);
		if (getMc().getGgv() != null) {
			getMc().getGgv().setChgStatus(1);
		}
		if (getMc().getGgc() != null) {
			getMc().getGgc()[0].setChgStatus(2);
		}
		getBridgeConfig = true;
		getMc().getNia().setChgStatus(7);
		getMc().getMmc().setChgStatus(3277008);
		int nodeType = checkTlvVersionAndNodeType(getOc().getTlvVersion(), getOc().getTlvProdId());
		if (nodeType == LEO_NODE_TYPE || nodeType == LEO_ACE_NODE_TYPE || nodeType == GEMINI_NODE_TYPE) {
			getMc().getMmc().setChgStatus(getMc().getMmc().getChgStatus() | 0x400000);
		}
		getMc().getMvc().setChgStatus(3);
		getMacFilterConfig   = true;
		getMc().getVirtualMeshConfig().clear();
		getVirtualMeshConfig = true;
		getNmc().setChgStatus(65536);
	}

	/**
	 * Empties the MAC filter list first, then resets and sets the masks, and sends the get as
	 * command 6 over the secure connection. Like the other secure gets, the header address is 0
	 * only when this node is the head node.
	 */
	public boolean getAllMeshwideConfig(int transactionId) throws NmsException {
		if (!isManualOperationsAllowed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		synchronized (myLock) {
			try {
				getMc().getMacFilterConfig().clear();
				resetAllNodeConfigChgFlag(false);
				setAllMeshwideConfigChgFlag();

				FtSecureConnection sc = FtConnectionMgr.getInstance()
						.getSecureLoginConnection(RenratorUtil.getMeshIdForTransaction(transactionId));
				checkRegisteredSecureConnection(sc);

				FtMsgHeader header;
				getTc().setReqType((byte) 0);
				synchronized (getMyCreateLock()) {
					getTc().setBb(new BytesBuffer());
					if (!getTc().startTlvCreation(null)) {
						throw new NmsException("tlv creation failed");
					}
					bbLen = getTc().getLength();
				}
				header = new FtMsgHeader(3, 6,
						transactionId, bbLen);
				if (myIpAddress != NodeDataCollection.getHeadNodeIp(RenratorUtil
						.getMeshIdForTransaction(transactionId))) {
					header.setIpAddr(myIpAddress);
				} else {
					header.setIpAddr(0);
				}
				FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());

				NmsLogManager.getLogger().info("sending secure get buffer");
				getTc().getBb().removeBytes(bbLen);

				setGetConfigRequestSentTime(Calendar.getInstance().getTimeInMillis());
				sc.sendMessageAsync(header, msgBody);
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
		return true;
	}

	/**
	 * The caller's NodeChannelUsage is installed after the reset. The reset cleared only the
	 * previous object's mask, so whatever mask the caller put on the new object survives. The
	 * request goes as command 123 on the normal connection.
	 */
	public boolean sendReqNodeChannelUsage(int transactionId, NodeChannelUsage nodeChannelUsage) throws IOException, NmsException {
		synchronized (myLock) {
			FtConnection ftconn;
			FtMsgHeader header;
			//immediate normal login connection
			ftconn = FtConnectionMgr.getInstance().getConnection(RenratorUtil.getMeshIdForTransaction(transactionId),
					RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredConnection(ftconn);
			checkEventRegisteredConnection(ftconn);

			resetAllNodeConfigChgFlag(false);

			getTc().setReqType((byte) 0);
			// Must follow resetAllNodeConfigChgFlag; swapping the two lines would zero the
			// caller's mask before creation.
			setNodeChannelUsage(nodeChannelUsage);

			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(null)) {
					NmsLogManager.getLogger().severe("tlv creation failed");
					return false;
				}
				bbLen = getTc().getLength();
			}
			header = new FtMsgHeader(3, 123,
					transactionId, bbLen);
			header.setIpAddr(myIpAddress);
			FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());

			getTc().getBb().removeBytes(bbLen);
			ftconn.sendMessageAsync(header, msgBody);
		}
		return true;
	}


	/**
	 * Asks the node for a file. nfd carries the file name, direction 1 and the byte offset, marked
	 * with 0x1b, and the request goes as command 20. An IOException closes connection kind 1 and
	 * is rethrown.
	 */
	public boolean getFileFromNode(int transactionId, String filename, int offSet)
			throws IOException, NmsException {
		synchronized (myLock) {
			FtConnection ftconn;
			FtMsgHeader header;

			resetAllNodeConfigChgFlag(false);
			getNfd().setSrcFilename(filename);
			getNfd().setUpdown((byte) 1);
			getNfd().setOffset(offSet);
			getNfd().setChgStatus(0x1b);
			NmsLogManager.getLogger().info("sending file download request");
			try {
				//immediate normal login connection
				ftconn = FtConnectionMgr.getInstance().getConnection(RenratorUtil.getMeshIdForTransaction(transactionId),
						RenratorIpAddress.getIpAddressString(myIpAddress));
				checkRegisteredConnection(ftconn);
				checkEventRegisteredConnection(ftconn);

				getTc().setReqType((byte) 0);
				synchronized (getMyCreateLock()) {
					getTc().setBb(new BytesBuffer());
					if (!getTc().startTlvCreation(null)) {
						NmsLogManager.getLogger().severe("tlv creation failed");
						return false;
					}
					bbLen = getTc().getLength();
				}
				header = new FtMsgHeader(3, 20,
						transactionId, bbLen);
				header.setIpAddr(myIpAddress);
				FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());

				getTc().getBb().removeBytes(bbLen);
				ftconn.sendMessageAsync(header, msgBody);

			} catch (IOException ioe) {
				FtConnectionMgr.getInstance()
						.closeConnection(1,
								RenratorIpAddress.getIpAddressString(myIpAddress));
				throw ioe;
			}
		}
		return true;
	}

	/**
	 * Reuses the file-data section: the command text goes in the file name field with direction 3,
	 * and the request is sent as command 18. Errors close connection kind 1, as in
	 * getFileFromNode.
	 */
	public boolean sendCliCommandToNode(int transactionId, String command, int offSet)
			throws IOException, NmsException {
		synchronized (myLock) {
			FtConnection ftconn;
			FtMsgHeader header;

			resetAllNodeConfigChgFlag(false);
			getNfd().setSrcFilename(command);
			getNfd().setUpdown((byte) 3);
			getNfd().setOffset(offSet);
			getNfd().setChgStatus(0x1b);
			NmsLogManager.getLogger().info("sending cli command");
			try {
				//immediate normal login connection
				ftconn = FtConnectionMgr.getInstance().getConnection(RenratorUtil.getMeshIdForTransaction(transactionId),
						RenratorIpAddress.getIpAddressString(myIpAddress));
				checkRegisteredConnection(ftconn);
				checkEventRegisteredConnection(ftconn);

				getTc().setReqType((byte) 0);
				synchronized (getMyCreateLock()) {
					getTc().setBb(new BytesBuffer());
					if (!getTc().startTlvCreation(null)) {
						NmsLogManager.getLogger().severe("tlv creation failed");
						return false;
					}
					bbLen = getTc().getLength();
				}
				header = new FtMsgHeader(3, 18,
						transactionId, bbLen);
				header.setIpAddr(myIpAddress);
				FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());

				getTc().getBb().removeBytes(bbLen);
				ftconn.sendMessageAsync(header, msgBody);

			} catch (IOException ioe) {
				FtConnectionMgr.getInstance()
						.closeConnection(1,
								RenratorIpAddress.getIpAddressString(myIpAddress));
				throw ioe;
			}
		}
		return true;
	}

	/**
	 * Shared send step for the normal-connection gets. It takes no lock of its own; the callers in
	 * this class hold myLock. It builds a type 0 request from the masks the caller set, sends
	 * command 6 and stamps the send time. An IOException closes connection kind 1 and is rethrown.
	 */
	public boolean getConfig(int transactionId) throws IOException, NmsException {

		int timeout = 0;
		try {
			FtConnection ftconn;
			FtMsgHeader header;
			try {
				ftconn = FtConnectionMgr.getInstance().getConnection(RenratorUtil.getMeshIdForTransaction(transactionId),
						RenratorIpAddress.getIpAddressString(myIpAddress));
				checkRegisteredConnection(ftconn);
				checkEventRegisteredConnection(ftconn);

				getTc().setReqType((byte) 0);

				synchronized (getMyCreateLock()) {
					getTc().setBb(new BytesBuffer());
					if (!getTc().startTlvCreation(null)) {
						NmsLogManager.getLogger().severe("tlv creation failed");
						return false;
					}
					bbLen = getTc().getLength();
				}

				header = new FtMsgHeader(3, 6,
						transactionId, bbLen);
				header.setIpAddr(myIpAddress);
				FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());

				getTc().getBb().removeBytes(bbLen);
				setGetConfigRequestSentTime(Calendar.getInstance().getTimeInMillis());
				ftconn.sendMessageAsync(header, msgBody);

			} catch (IOException ioe) {
				FtConnectionMgr.getInstance()
						.closeConnection(1,
								RenratorIpAddress.getIpAddressString(myIpAddress));
				throw ioe;
			}
		} catch (Throwable exc) {
			throw exc;
		}

		return true;
	}

	/**
	 * Logs in to a node other than the head node through the mesh's secure login connection and
	 * waits for the answer. It fills user management with the credentials and a mobility license
	 * byte and builds a type 5 request. It then checks the node certificate and sends command 29
	 * synchronously. Error codes in the reply become exceptions, and a reply naming a different
	 * head node is reported as a conflict.
	 */
	public FtMsgHeader sendLoginToSlaveNode(String SlaveNodelogin, String SlaveNodepasswd)
			throws IOException, NmsException {
		String methodTag = "NodeSysConfig::sendLoginToSlaveNode<"
				+ RenratorIpAddress.getIpAddressString(myIpAddress) + ">: ";
		FtMsgBody msgBody = null;
		FtMsgHeader header;

		NmsLogManager.getLogger().info(methodTag);

		FtSecureConnection sc = FtConnectionMgr.getInstance().getSecureLoginConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));

		if (sc == null) {
			throw new IOException("Secure connection not established.  Cannot login.");
		}

		checkRegisteredSecureConnection(sc);

		if (sc.isOpen()) {
			NmsLogManager.getLogger().info("secure login connection is open.");
		} else {
			NmsLogManager.getLogger().info("secure login connection is NOT open.");
			throw new NmsException("doslavelogin: "
					+ RenratorIpAddress.getIpAddressString(myIpAddress)
					+ " secure login connection is NOT open.");
		}

		// prepare UM layer to login
		resetAllNodeConfigChgFlag(true);
		getMc().getUm().setLoginPassword(SlaveNodepasswd);
		getMc().getUm().setLoginUsername(SlaveNodelogin);

		// Mobility license byte: 0 unless mobility licensing is on. With it on, default type 1004
		// sets 1, and default 1006 sets 1 only when this node's own type is also 1006 (otherwise
		// 0). Any other default leaves the byte unchanged.
		if (RenratorUtil.isMobilityLicenseEnabled()) {
			if (NodeDataCollection.getNodeLicense().getDefaultLicenseType() == 1004) {
				getMc().getUm().setMobilityLicense((byte) 1);
			} else if (NodeDataCollection.getNodeLicense().getDefaultLicenseType() == 1006) {
				if (NodeDataCollection.getNodeLicense().getLicenseType(myIpAddress) == 1006) {
					getMc().getUm().setMobilityLicense((byte) 1);
				} else {
					getMc().getUm().setMobilityLicense((byte) 0);
				}
			}
		} else {
			getMc().getUm().setMobilityLicense((byte) 0);
		}

		getTc().setReqType((byte) 5);
		synchronized (getMyCreateLock()) {
			getTc().setBb(new BytesBuffer());

			// A failed creation is only logged; the login carries on with whatever the buffer
			// holds.
			if (!getTc().startTlvCreation(null)) {
				NmsLogManager.getLogger().severe("tlv creation failed");
			}
			// Clearing the user-management mask right after creation keeps the credentials out of
			// any later request built from these masks.
			getMc().getUm().setChgStatus(0);
			bbLen = getTc().getLength();
		}

		Object key = null, keycopy = null;

		NmsLogManager.getLogger().info(methodTag + "Verify certificate of remote node");
		// If the certificate is not trusted, the node status is set to 0 and the login stops with
		// CertificateTrustPendingException before anything is sent.
		if (!FtCertificateManager.getInstance().verifyRemoteNodeCertificate(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
				RenratorIpAddress.getIpAddressString(myIpAddress),
				sc)) {
			FtCertificateManager.getInstance().setNmsNodeStatus(
					RenratorIpAddress.getIpAddressString(myIpAddress),
					0);
			throw new CertificateTrustPendingException("Certificate to remote node <"
					+ RenratorIpAddress.getIpAddressString(myIpAddress)
					+ "> has not been trusted.");
		}

		NmsLogManager.getLogger().info(
				"Request NORMAL login on secure connection to "
						+ RenratorIpAddress.getIpAddressString(myIpAddress));

		// A fresh transaction id for this mesh; its mesh-free part is stored in
		// login2TransactionId.
		int transactionId = RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash
				.getInstance().getMeshId(myIpAddress));
		setLogin2TransactionId(RenratorUtil.getTransactionIdWithoutMeshId
				(transactionId));
		header = new FtMsgHeader(3, 29, transactionId, bbLen);
		header.setIpAddr(myIpAddress);
		header.setData(NodeDataCollection.getHeadNodeIp(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress)));
		if (isMiniHeadNodeToBeUsed()) {
			header.setGeneric(getMiniHeadNodeIp());
		}
		// Error code 80 is set when a forced slave login or a forced conflict login is pending for
		// the mesh, or whenever the lite-mode check returns false. Either condition alone is
		// enough.
		if (NodeDataCollection.getForceSlaveLogin(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress))
				|| NodeDataCollection.getForceSlaveLoginConflict(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress))) {
			header.setErrorCode(80);
		}
		if (!RenratorUtil.isModeHotviewLite()) {
			header.setErrorCode(80);
		}
		msgBody = new FtMsgBody(getTc().getBb().getBuffer());
		getTc().getBb().removeBytes(bbLen);

		// Synchronous send: this thread waits for the reply. Code 4 becomes
		// SlaveSecurityFailedException, 64 a version-mismatch IOException, and any other non-zero
		// code an IOException with the NmsResult description. A reply with non-zero length also
		// fails, with an IOException.
		FtMessage msg = sc.sendMessageSync(header, msgBody);
		FtMsgHeader mh = msg.getMsgHeader();
		if (mh.getErrorCode() == 4) {
			throw new SlaveSecurityFailedException("Authentication failed on the remote node.");
		} else if (mh.getErrorCode() == 64) {
			throw new java.io.IOException("version mismatch with the node");
		} else if (mh.getErrorCode() != 0) {
			throw new java.io.IOException(NmsResult.getDescription(mh.getErrorCode(),""));
		}
		if (mh.getLength() != 0) {
			throw new java.io.IOException("Unknown error.");
		} else {
			// get header and check for head node
			FtMsgHeader hd = msg.getMsgHeader();
			// A non-zero data field that differs from the known head node means another head node
			// answered. If no mini head node is in use, a type 29 fault carrying that address goes
			// to the callback interface, when one is set. The login still returns normally.
			if (hd.getData() != 0
					&& hd.getData() != NodeDataCollection.getHeadNodeIp(
							NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress))
					&& !isMiniHeadNodeToBeUsed()) {
				// report conflict
				NmsLogManager.getLogger().severe("another head node " + hd.getData()
						+ " is already on the network!! Conflict reported");

				NmsFaultOrConfigChange fc = new NmsFaultOrConfigChange();
				fc.setMeshId(NodeIpToMeshIdHash.getInstance().getMeshId(getMyIpAddress()));
				fc.setSrcIp(myIpAddress);
				fc.setType(29);
				fc.setValue(RenratorIpAddress.getIpAddressString(hd.getData()));
				if (NodeDataCollection.getITlvCallbackInterface() != null) {
					NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(fc);
				}
			}
		}
		return msg.getMsgHeader();
	}

	/**
	 * Head-node login. Both the secure login connection and the node's normal connection must be
	 * open. It writes the credentials into user management, builds a type 4 request, and then
	 * takes one of two paths: a forced login over the normal connection or a normal login over the
	 * secure connection. Reply bodies may carry TLV data that tp parses into this object. Any
	 * IOException inside, including those raised on purpose, leaves as IOException("Cannot contact
	 * the Head Node. Unable to login.").
	 */
	public FtMsgHeader sendLoginToNode(LoginInfo loginInfo, boolean forceLogin, BridgeGroupConfig bgg)
			throws IOException, NmsException {
		String login = loginInfo.getUsername();
		String passwd = loginInfo.getPassword();
		// In fake-password mode the password is prefixed with the two characters xx.
		if (loginInfo.isFakePasswordToGetMeshes()) {
			passwd = "xx" + passwd;
		}
		String chatStr = loginInfo.getChatString();
		int meshId = loginInfo.getMeshId();
		try {
			NmsLogManager.getLogger().info("NodeSysConfig::sendLoginToNode: " + RenratorIpAddress.getIpAddressString(myIpAddress));
			FtSecureConnection sc = FtConnectionMgr.getInstance().getSecureLoginConnection(meshId);

			if (sc == null) {
				throw new IOException("Secure connection not established.  Cannot login.");
			}
			checkRegisteredSecureConnection(sc);

			FtConnection conn = FtConnectionMgr.getInstance().getConnection(
					meshId, RenratorIpAddress.getIpAddressString(myIpAddress));
			checkEventRegisteredConnection(conn);

			if (sc.isOpen()) {
				NmsLogManager.getLogger().info("secure login connection is open.");
			} else {
				NmsLogManager.getLogger().info("secure login connection is NOT open.");
				throw new NmsException("dologin: "
						+ RenratorIpAddress.getIpAddressString(myIpAddress)
						+ " secure login connection is NOT open.");
			}

			// now check the normal login connection
			if (conn.isOpen()) {
				NmsLogManager.getLogger().info("normal login connection is open.");
			} else {
				NmsLogManager.getLogger().info("normal login connection is NOT open.");
				throw new NmsException("dologin: "
						+ RenratorIpAddress.getIpAddressString(myIpAddress)
						+ " normal login connection is NOT open.");
			}
			if (FtCertificateManager.getInstance().getSecurityLevel() == 0) {
			}

			resetAllNodeConfigChgFlag(true);
			getMc().getUm().setLoginPassword(passwd);
			getMc().getUm().setLoginUsername(login);
			if (RenratorUtil.isMobilityLicenseEnabled()) {
				getMc().getUm().setMobilityLicense((byte) 1);
			} else {
				getMc().getUm().setMobilityLicense((byte) 0);
			}
			// A null bgg sets the bridge group list itself to null. Otherwise a clone of bgg is
			// appended, which requires the list to exist.
			if (bgg == null) {
				getMc().setBridgeGroupConfig(null);
			} else {
				getMc().getBridgeGroupConfig().add(bgg.getClone());
			}

			getTc().setReqType((byte) 4);
			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(null)) {
					NmsLogManager.getLogger().severe("tlv creation failed");
				}
				getMc().getUm().setChgStatus(0);
				bbLen = getTc().getLength();
			}

			Object key = null, keycopy = null;

			if (forceLogin) {
				NmsLogManager.getLogger().info(
						"Request FORCE login on secure connection to "
								+ RenratorIpAddress.getIpAddressString(myIpAddress));
				// The chat string is NUL-terminated and stored in oc, and the request is built a
				// second time so that it includes the string. On this second pass a failed
				// creation aborts the login.
				getOc().setForceProtoChatStr(chatStr + "\0");

				getTc().setReqType((byte) 4);
				synchronized (getMyCreateLock()) {
					getTc().setBb(new BytesBuffer());

					if (!getTc().startTlvCreation(null)) {
						NmsLogManager.getLogger().severe("tlv creation failed");
						throw new IOException("Force Login request: tlv creation failed");
					}
					bbLen = getTc().getLength();
				}

				// Command 24 is addressed to the head node's IP on the normal connection, with a
				// 60 s timeout and a transaction id derived from the force mesh id.
				FtMsgHeader header = new FtMsgHeader(3, 24,
						RenratorUtil.getNewTransactionId(loginInfo.getForceMeshId()), bbLen);
				header.setIpAddr(NodeDataCollection.getHeadNodeIp(meshId));
				FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());

				getTc().getBb().removeBytes(bbLen);
				FtMessage msg = conn.sendMessageSync(header, msgBody, 60 * 1000, 0, false);
				FtMsgHeader mh = msg.getMsgHeader();
				if (mh != null) {
					// Any reply type other than 9 is treated as a NACK. Error code 60 is written
					// into the reply header, the body is parsed, and the header is returned. A
					// null header skips this block, and the follow-up step still runs.
					if (mh.getCmdType() != 9) {
						NmsLogManager.getLogger().info("Request Secure login receives NACK");
						mh.setErrorCode(60);

						FtMsgBody mb = msg.getMsgBody();

						Debug.print("Another HV " + RenratorIpAddress.getIpAddressString(mh.getGeneric()) +
								" is managing this mesh");

						if (mb != null) {
							int blen = mh.getLength();

							synchronized (getMyParserLock()) {
								getTp().setLength(blen);
								getTp().setBb(new BytesBuffer(mb.getBytes()));
								if (!getTp().startParsing(null, null)) {
									NmsLogManager.getLogger().severe("tlv parsing failed");
									throw new IOException("Force Login request: tlv parsing failed");
								}
							}
						}
						return mh;
					} else {
						NmsLogManager.getLogger().info("Request Secure login receives ACK");
						try {
							// After an ACK the thread sleeps 15 s before the follow-up. An
							// interrupt is printed and the flow continues.
							Thread.sleep(15000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// Follow-up command 27 with no body and a 5 s timeout. A null header fails the
				// login. Type 9 parses any body and returns, type 10 fails, and any other type
				// falls through and is returned.
				FtMsgHeader fromHeader = new FtMsgHeader(3, 27,
						RenratorUtil.getNewTransactionId(0), 0);
				fromHeader.setIpAddr(NodeDataCollection.getHeadNodeIp(meshId));
				FtMessage msg1 = conn.sendMessageSync(fromHeader, null, 5000, 0, false);
				FtMsgHeader mh1 = msg1.getMsgHeader();
				if (mh1 == null) {
					// log error and treat this as force-login failure anyway
					NmsLogManager.getLogger().severe("Force Login timeout.  Error.");
					throw new IOException("Force Login request timeout.  Cannot login.");
				} else {
					if (mh1.getCmdType() == 9) {
						NmsLogManager.getLogger().info("FORCE Login receives ACK");
						FtMsgBody fc1 = msg1.getMsgBody();
						int blen1 = mh1.getLength();

						if (blen1 > 0) {
							synchronized (getMyParserLock()) {
								getTp().setLength(blen1);
								getTp().setBb(new BytesBuffer(fc1.getBytes()));

								if (!getTp().startParsing(null, null)) {
									NmsLogManager.getLogger().severe("tlv parsing failed");
								}
							}
						}
						return mh1;
					} else if (mh1.getCmdType() == 10) {
						NmsLogManager.getLogger().severe("Force Login receives NACK.  Error.");
						throw new IOException("Force Login request is rejected.  Cannot login.");
					}
				}

				return mh1;
			} else {
				// send security setup
				NmsLogManager.getLogger().info(
						"Request NORMAL login on secure connection to "
								+ RenratorIpAddress.getIpAddressString(myIpAddress));

				// Normal login: command 1 with address 0 on the secure connection, waited for
				// synchronously.
				FtMsgHeader header = new FtMsgHeader(3, 1,
						RenratorUtil.getNewTransactionId(meshId), bbLen);
				header.setIpAddr(0);
				FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());

				getTc().getBb().removeBytes(bbLen);
				FtMessage msg = sc.sendMessageSync(header, msgBody);
				FtMsgHeader fromHeader = msg.getMsgHeader();
				// On an ACK (type 9), the node IP from the reply is recorded on the secure
				// connection and on the mesh's normal login connection, if one exists, before the
				// body is parsed.
				if (fromHeader.getCmdType() == 9) {
					sc.setNodeIpAddr(fromHeader.getIpAddrStr());
					FtConnection normalLoginConnection = sc.getMConnMgr().getLoginConnection(meshId);
					if (normalLoginConnection != null) {
						normalLoginConnection.setNodeIpAddr(fromHeader.getIpAddrStr());
					}
					FtMsgBody fc = msg.getMsgBody();
					int blen = fromHeader.getLength();
					if (blen > 0) {
						synchronized (getMyParserLock()) {
							getTp().setLength(blen);
							getTp().setBb(new BytesBuffer(fc.getBytes()));
							if (!getTp().startParsing(null, null)) {
								NmsLogManager.getLogger().severe("tlv parsing failed");
							}
						}
					}
				}
				// A NACK with error 51 or 52 records the node IP in the same way but parses
				// nothing.
				if (fromHeader.getCmdType() == 10
						&& (fromHeader.getErrorCode() == 51 || fromHeader.getErrorCode() == 52)) {
					sc.setNodeIpAddr(fromHeader.getIpAddrStr());
					FtConnection normalLoginConnection = sc.getMConnMgr().getLoginConnection(meshId);
					if (normalLoginConnection != null) {
						normalLoginConnection.setNodeIpAddr(fromHeader.getIpAddrStr());
					}
				}
				// Error 56 parses the body without checking its length and returns the header at
				// once.
				if (fromHeader.getErrorCode() == 56) {
					FtMsgBody fc = msg.getMsgBody();
					int blen = fromHeader.getLength();
					synchronized (getMyParserLock()) {
						getTp().setLength(blen);
						getTp().setBb(new BytesBuffer(fc.getBytes()));
						if (!getTp().startParsing(null, null)) {
							NmsLogManager.getLogger().severe("tlv parsing failed");
						}
					}
					return fromHeader;
				}
				// Error 78 with a body parses it and returns. With an empty body, the bridge group
				// list is set to null.
				if (fromHeader.getErrorCode() == 78) {
					FtMsgBody fc = msg.getMsgBody();
					int blen = fromHeader.getLength();
					if (blen > 0) {
						synchronized (getMyParserLock()) {
							getTp().setLength(blen);
							getTp().setBb(new BytesBuffer(fc.getBytes()));
							if (!getTp().startParsing(null, null)) {
								NmsLogManager.getLogger().severe("tlv parsing failed");
							}
							return fromHeader;
						}
					} else {
						getMc().setBridgeGroupConfig(null);
					}
				}
				return msg.getMsgHeader();
			}
		} catch (IOException exc) {
			Debug.error(exc);
			throw new IOException("Cannot contact the Head Node. Unable to login.");
		}
	}

	/**
	 * Tells the node to commit its pending changes: request type 2, command 7, with uniqueMeshId
	 * in the data field. After the send, the module manager mask is cleared and a changed
	 * user-specified mesh id of the head node is recorded.
	 */
	public boolean commitConfig(int transactionId,
								int uniqueMeshId) throws IOException, NmsException {
		if (!isManualOperationsAllowed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		try {
			FtConnection ftconn;
			FtMsgHeader header;

			ftconn = FtConnectionMgr.getInstance()
					.getConnection(RenratorUtil.getMeshIdForTransaction(transactionId),
							RenratorIpAddress
							.getIpAddressString(myIpAddress));
			checkRegisteredConnection(ftconn);
			checkEventRegisteredConnection(ftconn);

			// a changed user specified mesh id on the head node is recorded after the commit
			int newMeshId = 0;
			// This test must run before resetAllNodeConfigChgFlag, because the reset clears the
			// mesh-mode mask that holds bit 0x40.
			if (getMyIpAddress()
					== NodeDataCollection.getHeadNodeIp(
							RenratorUtil.getMeshIdForTransaction(transactionId)) &&
					(getMc().getMmc().getChgStatus() & 0x40) != 0) {
				newMeshId = 1;
			}

			resetAllNodeConfigChgFlag(false);

			getTc().setReqType((byte) 2);
			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(null)) {
					NmsLogManager.getLogger().severe("tlv creation failed");
					return false;
				}
			}
			bbLen = getTc().getLength();

			header = new FtMsgHeader(3, 7,
					transactionId, bbLen);
			header.setIpAddr(myIpAddress);
			header.setData(uniqueMeshId);
			FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());

			NmsLogManager.getLogger().info("sending commit buffer");
			SetLogManager.info("commit is sent to " + myIpAddress);
			getTc().getBb().removeBytes(bbLen);
			ftconn.sendMessageAsync(header, msgBody);

			getMm().setChgStatus(0);
			if (newMeshId == 1) {
				NodeDataCollection.updateOldUserSpecifiedMeshId(RenratorUtil.getMeshIdForTransaction(transactionId),
						getMc().getMmc().getUserSpecifiedMeshId());
			}

			return true;
		} catch (Throwable exc) {
			throw exc;
		}
	}

	/**
	 * Rejects pending changes with request type 3 and command 8. The reset runs first, so the
	 * request carries no marked sections. The module manager mask is cleared after the send.
	 */
	public boolean rejectConfig(int transactionId) throws IOException, NmsException {

		if (!isManualOperationsAllowed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		try {
			FtConnection ftconn;
			FtMsgHeader header;

			ftconn = FtConnectionMgr.getInstance()
					.getConnection(RenratorUtil.getMeshIdForTransaction(transactionId),
							RenratorIpAddress
							.getIpAddressString(myIpAddress));
			checkRegisteredConnection(ftconn);
			checkEventRegisteredConnection(ftconn);

			resetAllNodeConfigChgFlag(false);

			getTc().setReqType((byte) 3);

			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(null)) {
					NmsLogManager.getLogger().severe("tlv creation failed");
					return false;
				}
				bbLen = getTc().getLength();
			}

			header = new FtMsgHeader(3, 8,
					transactionId, bbLen);
			header.setIpAddr(myIpAddress);
			FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());

			getTc().getBb().removeBytes(bbLen);
			ftconn.sendMessageAsync(header, msgBody);

			SetLogManager.info("reject sent to " + myIpAddress);
			getMm().setChgStatus(0);
			return true;
		} catch (Throwable exc) {
			throw exc;
		}
	}

	/**
	 * Like rejectConfig, but without the login check. The module manager mask is set to 32767
	 * before creation, so the request is built with it, and is set back to 0 after the send.
	 */
	public boolean rejectAllConfig(int transactionId) throws IOException, NmsException {
		try {
			FtConnection ftconn;
			FtMsgHeader header;

			ftconn = FtConnectionMgr.getInstance()
					.getConnection(RenratorUtil.getMeshIdForTransaction(transactionId),
							RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredConnection(ftconn);
			checkEventRegisteredConnection(ftconn);

			resetAllNodeConfigChgFlag(false);

			getMm().setChgStatus(32767);

			getTc().setReqType((byte) 3);

			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(null)) {
					NmsLogManager.getLogger().severe("tlv creation failed");
					return false;
				}
				bbLen = getTc().getLength();
			}

			header = new FtMsgHeader(3, 8,
					transactionId, bbLen);
			header.setIpAddr(myIpAddress);
			FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());

			getTc().getBb().removeBytes(bbLen);
			ftconn.sendMessageAsync(header, msgBody);

			getMm().setChgStatus(0);
			return true;
		} catch (Throwable exc) {
			throw exc;
		}
	}

	/**
	 * Header-only message: command 36 with errCode in the data field and a null body. No change
	 * mask is touched.
	 */
	public boolean sendNodeLicense(int errCode) throws IOException, NmsException {
		FtConnection ftconn;
		FtMsgHeader header;
		FtMsgBody msgBody = null;

		ftconn = FtConnectionMgr.getInstance().getConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
				RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconn);
		checkEventRegisteredConnection(ftconn);

		int transId = RenratorUtil
				.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
		header = new FtMsgHeader(3, 36, transId, 0);
		header.setIpAddr(myIpAddress);
		header.setData(errCode);

		NmsLogManager.getLogger().info("sending node license");
		ftconn.sendMessageAsync(header, msgBody);
		SetLogManager.info("sending node license for " + myIpAddress);

		return true;
	}

	/**
	 * Header-only command 116 whose data field is 1 to enable and 0 to disable.
	 */
	public boolean sendMobilityNodeLicense(boolean enable) throws IOException, NmsException {
		FtConnection ftconn;
		FtMsgHeader header;
		FtMsgBody msgBody = null;

		ftconn = FtConnectionMgr.getInstance().getConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
				RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconn);
		checkEventRegisteredConnection(ftconn);

		int transId = RenratorUtil
				.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
		header = new FtMsgHeader(3, 116, transId, 0);
		header.setIpAddr(myIpAddress);
		if (enable) {
			header.setData(1);
		} else {
			header.setData(0);
		}

		NmsLogManager.getLogger().info("sending mobility node license enable is "+ enable);
		ftconn.sendMessageAsync(header, msgBody);
		SetLogManager.info("sending mobility node license for " + myIpAddress +
				" enable is "+ enable);

		return true;
	}

	/**
	 * Copies the current recovery state into nodeRecoverInfo before installing it. It then marks
	 * it, builds a type 1 request and sends command 39 with errCode, clearing the mark after the
	 * send. getNodeRecoveryInfo and setNodeRecoveryInfo throw UnsupportedOperationException in
	 * this class, so this method works only where a subclass overrides them.
	 */
	public boolean sendNodeRecovery(NodeRecoveryInfo nodeRecoverInfo, int errCode) throws IOException, NmsException {

		try {
			FtConnection ftconn;
			FtMsgHeader header;
			FtMsgBody msgBody;
			ftconn = FtConnectionMgr.getInstance().getConnection(
					NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
					RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredConnection(ftconn);
			checkEventRegisteredConnection(ftconn);

			resetAllNodeConfigChgFlag(false);
			nodeRecoverInfo.setRecoveryState(getNodeRecoveryInfo().getRecoveryState());
			setNodeRecoveryInfo(nodeRecoverInfo);
			getNodeRecoveryInfo().setChgStatus(1);

			getTc().setReqType((byte) 1);
			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(null)) {
					NmsLogManager.getLogger().severe("tlv creation failed");
					return false;
				}
				bbLen = getTc().getLength();
			}

			int transId = RenratorUtil
					.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
			header = new FtMsgHeader(3, 39, transId, bbLen);
			header.setIpAddr(myIpAddress);
			header.setData(errCode);
			msgBody = new FtMsgBody(getTc().getBb().getBuffer());
			getTc().getBb().removeBytes(bbLen);

			NmsLogManager.getLogger().info("sending node recovery");
			ftconn.sendMessageAsync(header, msgBody);
			SetLogManager.info("sending node recovery for " + myIpAddress);

			getNodeRecoveryInfo().setChgStatus(0);
			return true;
		} catch (Throwable exc) {
			throw exc;
		}

	}

	/**
	 * Sends nodeMessageInfo as command 133. The creator receives the transaction map's database
	 * connection. The header is built with a new transaction id, which is then replaced by topoID.
	 * setNodeMessageInfo throws UnsupportedOperationException in this class unless a subclass
	 * overrides it.
	 */
	public boolean sendNodeMessage(NodeMessageInfo nodeMessageInfo,
								   int topoID, int mapID, int errCode) throws IOException, NmsException {

		try {
			FtConnection ftconn;
			FtMsgHeader header;
			FtMsgBody msgBody;
			Connection dbConn = null;
			// get the DB connection of the transaction map
			dbConn = NmsTransactionMgr.getMapEntry(mapID).getDbConn();
			ftconn = FtConnectionMgr.getInstance().getConnection(
					NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
					RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredConnection(ftconn);
			checkEventRegisteredConnection(ftconn);

			resetAllNodeConfigChgFlag(false);
			nodeMessageInfo.setChgStatus(1);
			setNodeMessageInfo(nodeMessageInfo);

			getTc().setReqType((byte) 1);
			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(dbConn)) {
					NmsLogManager.getLogger().severe("tlv creation failed");
					return false;
				}
				bbLen = getTc().getLength();
			}

			int transId = RenratorUtil
					.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
			header = new FtMsgHeader(3, 133, transId, bbLen);
			header.setIpAddr(myIpAddress);
			header.setData(errCode);
			header.setTransId(topoID);
			msgBody = new FtMsgBody(getTc().getBb().getBuffer());
			getTc().getBb().removeBytes(bbLen);

			NmsLogManager.getLogger().info("sending node recovery");
			ftconn.sendMessageAsync(header, msgBody);
			SetLogManager.info("sending node recovery for " + myIpAddress);

			getNodeMessageInfo().setChgStatus(0);
			return true;
		} catch (Throwable exc) {
			throw exc;
		}

	}

	/**
	 * Header-only form of command 39: errCode in the data field and no body.
	 */
	public boolean sendNodeRecovery(int errCode) throws IOException {
		FtConnection ftconn;
		FtMsgHeader header;
		FtMsgBody msgBody = null;

		ftconn = FtConnectionMgr.getInstance().getConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
				RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconn);
		checkEventRegisteredConnection(ftconn);

		int transId = RenratorUtil
				.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
		header = new FtMsgHeader(3, 39, transId, 0);
		header.setIpAddr(myIpAddress);
		header.setData(errCode);

		NmsLogManager.getLogger().info("sending node recovery");
		ftconn.sendMessageAsync(header, msgBody);
		SetLogManager.info("sending node recovery for " + myIpAddress);

		return true;
	}

	/**
	 * Asks the node to reboot one AP, which is identified by its MAC in the header; command 102.
	 */
	public boolean sendNodeApReboot(NodeApInfo nodeApInfo) throws IOException {
		FtConnection ftconn;
		FtMsgHeader header;
		FtMsgBody msgBody = null;

		ftconn = FtConnectionMgr.getInstance().getConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
				RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconn);
		checkEventRegisteredConnection(ftconn);

		int transId = RenratorUtil
				.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
		header = new FtMsgHeader(3, 102, transId, 0);
		header.setIpAddr(myIpAddress);
		// ~0L has all 64 bits set, so the mask keeps the value unchanged and the int cast takes
		// the low 32 bits. Shifting right by 32 first yields the upper bits. Example: MAC
		// 0x0000AABBCCDDEEFF gives low 0xCCDDEEFF and high 0x0000AABB.
		int low = (int) (nodeApInfo.getApMac() & ~0L);
		int high = (int) ((nodeApInfo.getApMac() >> 32) & ~0L);
		// the MAC is split into low and high words
		header.setData(low);
		header.setGeneric(high);

		NmsLogManager.getLogger().info("sending Ap Reboot through MDP");
		SetLogManager.info("sending Ap " + nodeApInfo.getApSerialNo() + " Reboot through MDP to " + myIpAddress);
		ftconn.sendMessageAsync(header, msgBody);

		return true;
	}

	/**
	 * Same as sendNodeApReboot but with command 103; the MAC is split the same way.
	 */
	public boolean sendNodeApFactDef(NodeApInfo nodeApInfo) throws IOException {
		FtConnection ftconn;
		FtMsgHeader header;
		FtMsgBody msgBody = null;

		ftconn = FtConnectionMgr.getInstance().getConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
						RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconn);
		checkEventRegisteredConnection(ftconn);
		int transId = RenratorUtil
				.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
		header = new FtMsgHeader(3, 103, transId, 0);
		header.setIpAddr(myIpAddress);
		int low = (int) (nodeApInfo.getApMac() & ~0L);
		int high = (int) ((nodeApInfo.getApMac() >> 32) & ~0L);
		// the MAC is split into low and high words
		header.setData(low);
		header.setGeneric(high);

		NmsLogManager.getLogger().info("sending Ap Factory Default through MDP");
		SetLogManager.info("sending Ap " + nodeApInfo.getApSerialNo() + " Factory Default through MDP to " + myIpAddress);
		ftconn.sendMessageAsync(header, msgBody);

		return true;
	}

	/**
	 * Reboot request: command 19 with errCode in the data field and no body. Refused before login
	 * completes.
	 */
	public boolean sendNodeReboot(int errCode) throws IOException, NmsException {

		if (!isManualOperationsAllowed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		FtConnection ftconn;
		FtMsgHeader header;
		FtMsgBody msgBody = null;

		ftconn = FtConnectionMgr.getInstance().getConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
				RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconn);
		checkEventRegisteredConnection(ftconn);

		int transId = RenratorUtil
				.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
		header = new FtMsgHeader(3, 19, transId, 0);
		header.setIpAddr(myIpAddress);
		header.setData(errCode);

		NmsLogManager.getLogger().info("sending node reboot");
		ftconn.sendMessageAsync(header, msgBody);
		SetLogManager.info("sending node reboot for " + myIpAddress);

		return true;
	}

	/**
	 * Starts channel allocation on the node with header-only command 58, errCode in the data
	 * field.
	 */
	public boolean sendNodeStartChannelAlloc(int errCode) throws IOException, NmsException {

		if (!isManualOperationsAllowed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		FtConnection ftconn;
		FtMsgHeader header;
		FtMsgBody msgBody = null;

		ftconn = FtConnectionMgr.getInstance().getConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
				RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconn);
		checkEventRegisteredConnection(ftconn);

		int transId = RenratorUtil
				.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
		header = new FtMsgHeader(3, 58, transId, 0);
		header.setIpAddr(myIpAddress);
		header.setData(errCode);

		NmsLogManager.getLogger().info("sending node channel alloc start");
		SetLogManager.info("sending node channel alloc start for " + myIpAddress);
		ftconn.sendMessageAsync(header, msgBody);

		return true;
	}

	/**
	 * Mode 1 selects command 32 and every other mode selects command 33; the data field is 0.
	 */
	public boolean sendNodeConfigureAsGwSrv(byte mode) throws IOException, NmsException {

		if (!isManualOperationsAllowed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		FtConnection ftconn;
		FtMsgHeader header;
		FtMsgBody msgBody = null;

		ftconn = FtConnectionMgr.getInstance().getConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
				RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconn);
		checkEventRegisteredConnection(ftconn);

		int command;
		if (mode == 1) {
			command = 32;
		} else {
			command = 33;
		}
		int transId = RenratorUtil
				.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
		header = new FtMsgHeader(3, command, transId, 0);
		header.setIpAddr(myIpAddress);
		header.setData(0);

		NmsLogManager.getLogger().info("sending node configure as gway server " + mode);
		SetLogManager.info("sending node configure as gway server mode " + mode +
				"for " + myIpAddress);
		ftconn.sendMessageAsync(header, msgBody);

		return true;
	}

	/**
	 * Installs the statistics reset info after the reset and sends it as command 124 with a type 1
	 * request. setNodeStatisticsResetInfo throws UnsupportedOperationException in this class
	 * unless a subclass overrides it.
	 */
	public boolean sendNodeStatisticsResetInfo(NodeStatisticsResetInfo nodeStatisticsResetInfo) throws IOException, NmsException {

		try {
			FtConnection ftconn;
			FtMsgHeader header;
			FtMsgBody msgBody;

			ftconn = FtConnectionMgr.getInstance().getConnection(
					NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
					RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredConnection(ftconn);
			checkEventRegisteredConnection(ftconn);

			resetAllNodeConfigChgFlag(false);
			setNodeStatisticsResetInfo(nodeStatisticsResetInfo);

			getTc().setReqType((byte) 1);
			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(null)) {
					NmsLogManager.getLogger().severe("tlv creation failed");
					return false;
				}
				bbLen = getTc().getLength();
			}

			int transId = RenratorUtil
					.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
			header = new FtMsgHeader(3, 124, transId, bbLen);
			header.setIpAddr(myIpAddress);
			header.setData(0);
			msgBody = new FtMsgBody(getTc().getBb().getBuffer());
			getTc().getBb().removeBytes(bbLen);

			NmsLogManager.getLogger().info("sending stats reset");
			ftconn.sendMessageAsync(header, msgBody);
			SetLogManager.info("sending stats reset for " + myIpAddress);
			return true;
		} catch (Throwable exc) {
			throw exc;
		}
	}

	/**
	 * Sends any header-only command mType with data 0 to this node, after the login check.
	 */
	public boolean sendMessageToNode(int mType) throws IOException, NmsException {

		if (!isManualOperationsAllowed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		FtConnection ftconn;
		FtMsgHeader header;
		FtMsgBody msgBody = null;

		ftconn = FtConnectionMgr.getInstance().getConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
				RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconn);
		checkEventRegisteredConnection(ftconn);

		int transId = RenratorUtil
				.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
		header = new FtMsgHeader(3, mType, transId, 0);
		header.setIpAddr(myIpAddress);
		header.setData(0);

		NmsLogManager.getLogger().info("sending message " + mType + " to the node");
		SetLogManager.info("sending message " + mType + " to " + myIpAddress);
		ftconn.sendMessageAsync(header, msgBody);

		return true;
	}

	/**
	 * Header-only command 30, sent with no login check and no data.
	 */
	public boolean sendNodeFactDefAfterUpgrade() throws IOException {
		FtConnection ftconn;
		FtMsgHeader header;
		FtMsgBody msgBody = null;

		ftconn = FtConnectionMgr.getInstance().getConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
				RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconn);
		checkEventRegisteredConnection(ftconn);

		int transId = RenratorUtil
				.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
		header = new FtMsgHeader(3, 30, transId, 0);
		header.setIpAddr(myIpAddress);

		NmsLogManager.getLogger().info("sending fact def after upgrade");
		SetLogManager.info("sending fact def after upgrade for " + myIpAddress);
		ftconn.sendMessageAsync(header, msgBody);

		return true;
	}

	/**
	 * Command 125 with a type 1 request. No reset runs first, so the request is built from
	 * whatever masks are set at call time, such as the charting request mask on ncr. Exceptions
	 * are caught and only their message is logged.
	 */
	public boolean sendNodeStatsChartReq() throws IOException, NmsException {

		try {
			FtConnection ftconn;
			FtMsgHeader header;
			FtMsgBody msgBody;

			ftconn = FtConnectionMgr.getInstance().getConnection(
					NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
					RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredConnection(ftconn);
			checkEventRegisteredConnection(ftconn);

			getTc().setReqType((byte) 1);
			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(null)) {
					NmsLogManager.getLogger().severe("tlv creation failed");
					return false;
				}
				bbLen = getTc().getLength();
			}

			int transId = RenratorUtil
					.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
			header = new FtMsgHeader(3, 125, transId, bbLen);
			header.setIpAddr(myIpAddress);
			header.setData(0);
			msgBody = new FtMsgBody(getTc().getBb().getBuffer());
			getTc().getBb().removeBytes(bbLen);
			NmsLogManager.getLogger().info("sending stats reset");
			ftconn.sendMessageAsync(header, msgBody);
			SetLogManager.info("sending stats reset for " + myIpAddress);
			return true;
		} catch (Exception exc) {
			Debug.print(exc.getMessage());
			return true;

		}

	}

	/**
	 * Header-only command 31 asking for all statistics. Refused before login completes.
	 */
	public boolean sendNodeGetAllStats() throws IOException, NmsException {

		if (!isManualOperationsAllowed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		FtConnection ftconn;
		FtMsgHeader header;
		FtMsgBody msgBody = null;

		ftconn = FtConnectionMgr.getInstance().getConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
				RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconn);
		checkEventRegisteredConnection(ftconn);

		int transId = RenratorUtil
				.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
		header = new FtMsgHeader(3, 31, transId, 0);
		header.setIpAddr(myIpAddress);

		NmsLogManager.getLogger().info("sending node get all stats");
		ftconn.sendMessageAsync(header, msgBody);
		SetLogManager.info("sending get all stats for " + myIpAddress);

		return true;
	}

	/**
	 * Sends a raw structure, not TLV, as command 44, with structType in the generic field. For
	 * types 1 and 2 the length is 17, exactly the five fields written below: 4 + 4 + 1 + 4 + 4
	 * bytes in ByteBuffer's default big-endian order. No listener is registered on the connection
	 * here.
	 */
	public boolean sendNodeSetStructWithNoAck(int structType, int param0,
											  int param1, byte param2,
											  int param3, int param4) throws IOException, NmsException {
		FtConnection ftconn;
		FtMsgHeader header;
		FtMsgBody msgBody;

		int meshId = NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress);
		header = new FtMsgHeader(44);
		header.setVersion(3);
		header.setTransId(RenratorUtil.getNewTransactionId(meshId));
		header.setGeneric(structType);
		if ((structType == 1)
				|| (structType == 2)) {
			header.setLength(17);
		}
		header.setIpAddr(myIpAddress);

		msgBody = null;
		ByteBuffer bb = ByteBuffer.allocate(header.getLength());
		bb.putInt(param0);
		bb.putInt(param1);
		bb.put(param2);
		bb.putInt(param3);
		bb.putInt(param4);
		msgBody = new FtMsgBody(bb);
		ftconn = FtConnectionMgr.getInstance().getConnection(meshId,
				RenratorIpAddress.getIpAddressString(myIpAddress));
		ftconn.sendMessageAsync(header, msgBody);
		NmsLogManager.getLogger().info("Upgrade: sendNodeSetStructWithNoAck: " +
				"sending head node to add FMRP connection");
		return true;
	}

	/**
	 * Sends command 25 when permReq is true and 26 otherwise, on the mesh's login connection,
	 * addressed to the IP in ipString, which must be a String. meshId goes in the data field, and
	 * the caller supplies the transaction id.
	 */
	public boolean sendNodeForceLoginReq(Object ipString, boolean permReq,
										 int meshId, int transId, String ccc) throws IOException, NmsException {
		FtConnection ftconn = FtConnectionMgr.getInstance().getLoginConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
		checkEventRegisteredConnection(ftconn);
		int ip = RenratorIpAddress.getIpAddress((String) ipString);
		FtMsgBody msgBody = null;

		int cmdType;
		if (permReq) {
			cmdType = 25;
		} else {
			cmdType = 26;
		}
		FtMsgHeader header = new FtMsgHeader(3, cmdType, transId, 0);
		header.setIpAddr(ip);
		header.setData(meshId);
		NmsLogManager.getLogger().info("sending node force login msg");
		ftconn.sendMessageAsync(header, msgBody);
		return true;
	}

	/**
	 * Builds a configuration for a fixed int address, clones it and prints the clone's toString.
	 * Any exception is swallowed.
	 */
	public static void main(String args[]) {
		try {
			NodeSysConfig sc = new NodeSysConfig(167773146);

			// check that the object is cloned properly
			NodeSysConfig scCopy = (NodeSysConfig) sc.clone();

			System.out.println("scCopy=" + scCopy.toString());
		} catch (Exception exc) {
		}
	}

	/**
	 * Object.clone produces a shallow copy: sections, lists and transient fields share the
	 * original's objects. Because the class implements Cloneable, the catch can trigger only if an
	 * overriding clone throws; null is returned in that case.
	 */
	public static NodeSysConfig createClone(NodeSysConfig sc) {

		NodeSysConfig scCopy_ = null;
		try {
			// Take a copy for later comparisons
			scCopy_ = (NodeSysConfig) sc.clone();
		} catch (CloneNotSupportedException e) {
			NmsLogManager.getLogger().severe(e.toString());
		}
		return scCopy_;
	}

	public NodeSysConfig getScCopy() {
		return scCopy;
	}

	public void setScCopy(NodeSysConfig scCopy) {
		this.scCopy = scCopy;
	}

	/**
	 * After deserialization tc is null; this getter rebuilds it around this object with the same
	 * arguments the constructor uses.
	 */
	public TlvCreate getTc() {
		if (tc == null) {
			setTc(new TlvCreate(this, null, 5 * 60 * 1000, 2, (byte) 1));
		}
		return tc;
	}

	public void setTc(TlvCreate tc) {
		this.tc = tc;
	}

	/**
	 * Rebuilds tp the same way when it is null.
	 */
	public TlvParser getTp() {
		if (tp == null) {
			setTp(new TlvParser(this, null, null, 0));
		}
		return tp;
	}

	public void setTp(TlvParser tp) {
		this.tp = tp;
	}

	/**
	 * Whether the data reception from hardware is simulated.
	 *
	 * @return true if we emulate hardware data collection
	 */
	public boolean isSimulateHw() {
		return simulateHw;
	}

	/**
	 * This function will return whether or not the data from the node is
	 * considered ready for publishing
	 *
	 * @return dataReady
	 */
	public boolean isDataReady() {
		return dataReady;
	}

	/**
	 * This function will enable or disable whether or not this node's data can be published.
	 *
	 * @param dataReady
	 */
	public void setDataReady(boolean dataReady) {
		this.dataReady = dataReady;
	}

	/**
	 * Unlike most operations, an upgrade block may be sent before login completes when a mini head
	 * node is in use. The connection sends the block and returns the NmsResult.
	 */
	public NmsResult sendUpgradeFile(long accessCode, ByteBuffer data, int sequenceNo, int totalNoOfBlocks)
			throws IOException, NmsException {
		if (!isManualOperationsAllowed() && !isMiniHeadNodeToBeUsed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		FtConnection ftconn;

		ftconn = FtConnectionMgr.getInstance().getConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
				RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconn);
		checkEventRegisteredConnection(ftconn);

		return ftconn.sendUpgradeFile(accessCode, data,	sequenceNo, totalNoOfBlocks);
	}

	/**
	 * Start-upgrade command 23 with upgradeType in the data field, sent with the caller's
	 * transaction id.
	 */
	public boolean startUpgrade(int transactionId, int upgradeType) throws IOException, NmsException {
		if (!isManualOperationsAllowed() && !isMiniHeadNodeToBeUsed()) {
			Debug.print("cannot do set operation as the login to this node is incomplete");
			throw new NmsException("LOGIN NOT COMPLETE");
		}
		FtConnection ftconn;
		FtMsgHeader header;
		FtMsgBody msgBody = null;

		ftconn = FtConnectionMgr.getInstance().getConnection(
				RenratorUtil.getMeshIdForTransaction(transactionId),
				RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconn);
		checkEventRegisteredConnection(ftconn);

		header = new FtMsgHeader(3, 23, transactionId, 0);
		header.setIpAddr(myIpAddress);
		header.setData(upgradeType);

		NmsLogManager.getLogger().info("sending start upgrade message");
		ftconn.sendMessageAsync(header, msgBody);
		SetLogManager.info("sending start upgrade message for " + myIpAddress);

		return true;
	}

	/**
	 * Route query command 105: the destination node IP goes in the data field and the source node
	 * IP in the generic field.
	 */
	public boolean getFmrpRoutesBtwNodes(int sourceNodeIp, int destNodeIp) throws IOException {
		FtConnection ftconn;
		FtMsgHeader header;
		FtMsgBody msgBody = null;

		ftconn = FtConnectionMgr.getInstance().getConnection(
				NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
				RenratorIpAddress.getIpAddressString(myIpAddress));
		checkRegisteredConnection(ftconn);
		checkEventRegisteredConnection(ftconn);

		int transId = RenratorUtil
				.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
		header = new FtMsgHeader(3, 105, transId, 0);
		header.setIpAddr(myIpAddress);
		header.setData(destNodeIp);
		header.setGeneric(sourceNodeIp);

		NmsLogManager.getLogger().info("sending request for fmrp routes");
		SetLogManager.info("sending request for fmrp routes " + myIpAddress);
		ftconn.sendMessageAsync(header, msgBody);

		return true;
	}

	//========================================================
	//Helper function to map "silkscreenifindex" and "Ifindex"
	//returns -1 if the interface is not found
	public byte interfaceMgrIfIdx2SilkScreenIdx(byte ifIndex) {
		// Linear search over the four interface-manager entries; the first match wins, and -1
		// means none matched. Example: if entry 2 has ifIndex 7 and silkscreen index 3, an input
		// of 7 returns 3.
		for (int i = 0; i < 4; i++) {
			if (getIm()[i].getIfIndex() == ifIndex) {
				return getIm()[i].getSilkScreenIfIndex();
			}
		}
		return -1;
	}

	/**
	 * The reverse lookup, also first match over the four entries, returning -1 when none matches.
	 */
	public byte interfaceMgrSilkScreenIdx2IfIdx(byte silkscreenIfIndex) {
		for (int i = 0; i < 4; i++) {
			if (getIm()[i].getSilkScreenIfIndex() == silkscreenIfIndex) {
				return getIm()[i].getIfIndex();
			}
		}
		return -1;
	}

	//Helper function to return a protocol position in the list
	//returns -1 if the protocol is not found
	public byte radioBoundsGetProtocolIdx(int radioIndex, byte protocol) {
		// br must hold an entry at radioIndex. The constructors leave br null, so it has to be
		// installed through setBr first.
		byte numProtocols = getBr()[radioIndex].getNumProtocols();
		for (byte i = 0; i < numProtocols; i++) {
			if (getBr()[radioIndex].getProtocol(i) == protocol) {
				return i;
			}
		}
		return -1;
	}

	//helper function to retrieve the position of a channel in the radio bounds list
	//based on the lookup index.
	public byte radioBoundsGetChannelIdx(int radioIndex, short channelNumber, byte protocol) {
		// Finds the protocol's position, then scans that protocol's channel list for channelNumber
		// and returns the channel's position, or -1.
		NmsLogManager.getLogger().info("radioBoundsGetChannelIdx: radioIndex = " + radioIndex +
				" channel = " + channelNumber + " protocol = " + protocol);
		byte protocolIndex = radioBoundsGetProtocolIdx(radioIndex, protocol);
		byte numChannels = getBr()[radioIndex].getNumChannels(protocolIndex);
		for (byte i = 0; i < numChannels; i++) {
			if (getBr()[radioIndex].getChannel(protocolIndex, i) == channelNumber) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the first channel listed for the protocol on that radio, or -1 when the list is
	 * empty.
	 */
	public short getValidRadioChannel(int radioIndex, byte protocol) {
		NmsLogManager.getLogger().info("radioBoundsGetChannelIdx: radioIndex = " +
				radioIndex + " protocol = " + protocol);
		byte protocolIndex = radioBoundsGetProtocolIdx(radioIndex, protocol);
		short channelNumber = -1;
		byte numChannels = getBr()[radioIndex].getNumChannels(protocolIndex);
		if (numChannels > 0) {
			channelNumber = getBr()[radioIndex].getChannel(protocolIndex, (byte) 0);
		}
		return channelNumber;
	}

	//helper - create new if it isnt found or return existing
	//provides implicit sorting by groupid and guarantees the return value
	public GatewayServerConfig getGatewayServer(byte groupId) {

		// Pads the list with nulls up to groupId so that the index equals the group id, then fills
		// an empty slot with a new group. Example: with size 2 and groupId 4, nulls are added at
		// 2, 3 and 4, and slot 4 receives the new object. An existing group is returned unchanged.
		if (getGatewayServerConfig().size() <= groupId ||
				getGatewayServerConfig().get(groupId) == null) {
			for (int i = getGatewayServerConfig().size(); i <= groupId; i++) {
				getGatewayServerConfig().add(i, null);
			}
			getGatewayServerConfig().set(groupId, new GatewayServerConfig());
		}
		return getGatewayServerConfig().get(groupId);
	}

	public void setGatewayServer(byte groupId, GatewayServerConfig gatewayServerConfig) {

		// Pads the list the same way as getGatewayServer, then stores the given object, which may
		// be null, at groupId.
		if (getGatewayServerConfig().size() <= groupId ||
				getGatewayServerConfig().get(groupId) == null) {
			for (int i = getGatewayServerConfig().size(); i <= groupId; i++) {
				getGatewayServerConfig().add(i, null);
			}
		}
		getGatewayServerConfig().set(groupId, gatewayServerConfig);
	}

	/**
	 * A group is valid only when its slot exists, is non-null and has add flag 1. A slot cleared
	 * to null or flagged 0 is invalid.
	 */
	public boolean isValidGatewayServer(byte groupId) {

		if (getGatewayServerConfig().size() <= groupId) {
			return false;
		}
		GatewayServerConfig gwr = getGatewayServerConfig().get(groupId);
		if (gwr == null) {
			return false;
		}
		return (gwr.getAddFlag() == 1 ? true : false);
	}

	@Override
	public String toString() {

		// Shown as the node's dotted IP followed by " Configuration".
		return RenratorIpAddress.getIpAddressString(getMyIpAddress()) + " Configuration";
	}

	public boolean isForceRefreshFromNode() {
		return forceRefreshFromNode;
	}

	public void setForceRefreshFromNode(boolean forceRefreshFromNode) {
		this.forceRefreshFromNode = forceRefreshFromNode;
	}

	public String getMyParserLock() {
		return myParserLock;
	}

	public void setMyParserLock(String myParserLock) {
		this.myParserLock = myParserLock;
	}

	public String getMyCreateLock() {
		return myCreateLock;
	}

	public void setMyCreateLock(String myCreateLock) {
		this.myCreateLock = myCreateLock;
	}

	// get set of all intf belonging to a group as string
	private String getSingleGroupIntfString(GatewayServerConfig gwSrvCfg, byte mNode) {
		// Every value is followed by the delimiter. The secondary server IP and the secondary
		// logical interface appear only when the group's server flag is 1, so strings from groups
		// with different flags differ in field count. A member whose add flag is not 1 yields an
		// empty string.
		StringBuffer strBuild = new StringBuffer();

		if (gwSrvCfg.getIntfAddFlag(mNode) != 1) {
			return strBuild.toString();
		}

		strBuild.append(gwSrvCfg.getIntfId(mNode));
		strBuild.append(DELIMITER);
		strBuild.append(gwSrvCfg.getIntfIp(mNode));
		strBuild.append(DELIMITER);
		strBuild.append(gwSrvCfg.getIntfIpMsk(mNode));
		strBuild.append(DELIMITER);
		strBuild.append(gwSrvCfg.getIntfIpDefgw(mNode));
		strBuild.append(DELIMITER);
		strBuild.append(gwSrvCfg.getIntfNodeIp(mNode));
		strBuild.append(DELIMITER);
		strBuild.append(gwSrvCfg.getIntfPortNum(mNode));
		strBuild.append(DELIMITER);

		strBuild.append(gwSrvCfg.getIntfSrvPriIp(mNode));
		strBuild.append(DELIMITER);

		if (gwSrvCfg.getGwSrvFlag() == 1) {
			strBuild.append(gwSrvCfg.getIntfSrvSecIp(mNode));
			strBuild.append(DELIMITER);
		}
		strBuild.append(gwSrvCfg.getIntfSrvIpMsk(mNode));
		strBuild.append(DELIMITER);
		strBuild.append(gwSrvCfg.getIntfSrvDefgw(mNode));
		strBuild.append(DELIMITER);
		strBuild.append(gwSrvCfg.getIntfSrvPortNum(mNode));
		strBuild.append(DELIMITER);

		strBuild.append(gwSrvCfg.getIntfTunlName(mNode));
		strBuild.append(DELIMITER);
		strBuild.append(gwSrvCfg.getIntfCapacity(mNode));
		strBuild.append(DELIMITER);

		strBuild.append(gwSrvCfg.getIntfPrimaryLogicalIf(mNode));
		strBuild.append(DELIMITER);
		if (gwSrvCfg.getGwSrvFlag() == 1) {
			strBuild.append(gwSrvCfg.getIntfSecondaryLogicalIf(mNode));
			strBuild.append(DELIMITER);
		}

		return strBuild.toString();
	}

	// get set of all group property and members as big string
	private String getSingleGroupString(GatewayServerConfig gwSrvCfg) {
		// Builds the comparison key copyFrom uses. It holds the add flag, id, name (if non-null),
		// the primary IP and, with server flag 1, the secondary IP. Then come the key flag and
		// key, each active member, and the member count. Example: key flag 0 gives 0:: while key
		// flag 1 with key k gives 1:k:. A null group gives an empty string.
		StringBuffer strBuild = new StringBuffer();

		if (gwSrvCfg == null) {
			return new String();
		}

		// set up group header - for matching and such
		strBuild.append(gwSrvCfg.getAddFlag());
		strBuild.append(DELIMITER);
		strBuild.append(gwSrvCfg.getGrpId());
		strBuild.append(DELIMITER);
		String s = gwSrvCfg.getGrpName();
		if (s != null) {
			strBuild.append(s);
			strBuild.append(DELIMITER);
		}
		strBuild.append(gwSrvCfg.getGwSrvPriIp());
		strBuild.append(DELIMITER);

		if (gwSrvCfg.getGwSrvFlag() == 1) {
			strBuild.append(gwSrvCfg.getGwSrvSecIp());
			strBuild.append(DELIMITER);
		}

		strBuild.append(gwSrvCfg.getKeyFlag());
		strBuild.append(DELIMITER);
		if (gwSrvCfg.getKeyFlag() == 1) {
			strBuild.append(gwSrvCfg.getKeyStrMrm());
			strBuild.append(DELIMITER);
		} else {
			strBuild.append(DELIMITER);
		}

		// set up group members in order
		for (byte i = 0; i < gwSrvCfg.getSize(); i++) {
			if (gwSrvCfg.getIntfAddFlag(i) != 1) {
				continue;
			}
			strBuild.append(getSingleGroupIntfString(gwSrvCfg, i));
		}

		strBuild.append(gwSrvCfg.getNumIntf());
		strBuild.append(DELIMITER);

		return strBuild.toString();
	}

	// adds a member to the given group
	private void addIntfToGroup(GatewayServerConfig src, byte mNode, GatewayServerConfig dst) {

		// Copies one member slot from src into dst, marks it active and uses the slot number as
		// its id. The tunnel name is not copied: it is built from the source group's name, an
		// underscore, and the member IP as a dotted string.
		dst.addIntf(mNode);

		dst.setIntfAddFlag(mNode, (byte) 1);
		dst.setIntfId(mNode, mNode);
		dst.setIntfIp(mNode, src.getIntfIp(mNode));
		dst.setIntfIpMsk(mNode, src.getIntfIpMsk(mNode));
		dst.setIntfIpDefgw(mNode, src.getIntfIpDefgw(mNode));
		dst.setIntfNodeIp(mNode, src.getIntfNodeIp(mNode));
		dst.setIntfPortNum(mNode, src.getIntfPortNum(mNode));

		dst.setIntfCapacity(mNode, src.getIntfCapacity(mNode));
		dst.setIntfSrvPriIp(mNode, src.getIntfSrvPriIp(mNode));
		dst.setIntfSrvSecIp(mNode, src.getIntfSrvSecIp(mNode));
		dst.setIntfSrvIpMsk(mNode, src.getIntfSrvIpMsk(mNode));
		dst.setIntfSrvDefgw(mNode, src.getIntfSrvDefgw(mNode));
		dst.setIntfSrvPortNum(mNode, src.getIntfSrvPortNum(mNode));
		dst.setIntfTunlName(mNode,
				src.getGrpName() + "_" + RenratorIpAddress.getIpAddressString(src.getIntfIp(mNode)));
		dst.setIntfCapacity(mNode, src.getIntfCapacity(mNode));
		dst.setIntfPrimaryLogicalIf(mNode, src.getIntfPrimaryLogicalIf(mNode));
		dst.setIntfSecondaryLogicalIf(mNode, src.getIntfSecondaryLogicalIf(mNode));

		dst.setIntfSvrLogicalIf(mNode, src.getIntfSvrLogicalIf(mNode));
	}

	/**
	 * Merges the gateway groups, port settings and DCU settings of rhs into this configuration. It
	 * marks what changed so a later set can send it. For each of the eight group ids it picks one
	 * of four cases: same header, changed header, group gone from rhs, or group new in rhs. An
	 * exception is logged and ends the merge at the point where it occurred.
	 */
	public boolean copyFrom(NodeSysConfig rhs) {
		boolean memberChanged = false;
		boolean updatedAllMembers = false;
		try {
			//Gateway group Config
			for (byte i = 0; i < 8; i++) {

				// Each id is looked up in both configurations, and a slot that
				// isValidGatewayServer rejects is treated as null. When id, name and both server
				// IPs agree, only the members can differ, and nothing happens if the full strings
				// match.
				GatewayServerConfig rhsGroup     = (rhs.isValidGatewayServer(i) ? rhs.getGatewayServerConfig().get(i) : null);
				GatewayServerConfig localGroup   = (isValidGatewayServer(i) ?
						getGatewayServerConfig().get(i) : null);

				// group already existing - check "name" and compare big string
				if (rhs.isValidGatewayServer(i) && isValidGatewayServer(i) &&
						localGroup.getGrpId() == rhsGroup.getGrpId() &&
						localGroup.getGrpName().equals(rhsGroup.getGrpName()) &&
						localGroup.getGwSrvPriIp() == rhsGroup.getGwSrvPriIp() &&
						localGroup.getGwSrvSecIp() == rhsGroup.getGwSrvSecIp()) {

					// group members might have changed though - check and correct only members
					// only copy if change real, not just refresh!
					if (!getSingleGroupString(localGroup).equals(getSingleGroupString(rhsGroup))) {

						// members are dropped first; new members are added only when none were dropped
						boolean needToDrop = false, needToAdd = false;
						// Every active local member is marked for removal first. The rhs members
						// are added only when there was nothing to drop, so replacing members
						// takes two calls: the first drops, and the second, with no active local
						// members left, adds.
						for (byte m = 0; m < localGroup.getSize(); m++) {
							if (localGroup.getIntfAddFlag(m) != 1) {
								continue;
							}
							localGroup.setIntfAddFlag(m, (byte) 0);
							needToDrop = true;
							updatedAllMembers = true;
						}

						if (!needToDrop) {
							for (byte m = 0; m < rhsGroup.getSize(); m++) {
								if (rhsGroup.getIntfAddFlag(m) != 1) {
									continue;
								}
								addIntfToGroup(rhsGroup, m, localGroup);
								needToAdd = true;
							}
						}

						// Nothing was dropped or added, so the strings differed somewhere else,
						// for example in the key. The group is left as it is.
						if (!needToDrop && !needToAdd) {
							continue; // group members might be untouched - skip
						}

						// Copies the member count and marks the change as affecting members only.
						localGroup.setNumIntf(rhsGroup.getNumIntf());
						localGroup.setChangeIntfOnly(true);
					}
				} else if (getSingleGroupString(localGroup).hashCode() != getSingleGroupString(rhsGroup).hashCode() &&
						rhs.isValidGatewayServer(i) && isValidGatewayServer(i)) {
					// complete group changed - delete
					localGroup.setAddFlag((byte) 0);
					// This branch covers two valid groups whose headers differ, compared through
					// string hash codes. The local group gets add flag 0 and is treated as a
					// whole-group change.
					localGroup.setChangeIntfOnly(false);
					memberChanged = true;
				}
				// group deleted in new config - delete now, including entries table
				else if (isValidGatewayServer(i) && !rhs.isValidGatewayServer(i)) {
					localGroup.setAddFlag((byte) 0);
					localGroup.clearAllIntf();
					localGroup.setChangeIntfOnly(false);
				}
				// new group - add group and members
				else if (!isValidGatewayServer(i) && rhs.isValidGatewayServer(i)) {
					// get an entry
					GatewayServerConfig gwSvr = getGatewayServer(rhsGroup.getGrpId());

					// and copy stuff over
					gwSvr.setAddFlag((byte) 1);
					// The slot comes from getGatewayServer using the rhs group's own id rather
					// than the loop index, and is created if that slot is empty. Inactive rhs
					// members are written as inactive.
					gwSvr.setGrpId(rhsGroup.getGrpId());
					gwSvr.setGrpName(rhsGroup.getGrpName());
					gwSvr.setGwSrvFlag(rhsGroup.getGwSrvFlag());
					gwSvr.setGwSrvPriIp(rhsGroup.getGwSrvPriIp());
					gwSvr.setGwSrvSecIp(rhsGroup.getGwSrvSecIp());
					gwSvr.setNumIntf(rhsGroup.getNumIntf());
					gwSvr.setKeyFlag(rhsGroup.getKeyFlag());
					gwSvr.setKeyStrMrm(rhsGroup.getKeyStrMrm());
					gwSvr.setSyncLogicalIf(rhsGroup.getSyncLogicalIf());
					gwSvr.setSyncTunnelName(rhsGroup.getSyncTunnelName());
					// and get members, too
					for (byte m = 0; m < rhsGroup.getSize(); m++) {
						if (rhsGroup.getIntfAddFlag(m) == 1) {
							addIntfToGroup(rhsGroup, m, gwSvr);
						}else{
							gwSvr.setIntfAddFlag(m,(byte)0);
						}
					}
					gwSvr.setChangeIntfOnly(false);
				}
			}

			//Config interface manager
			for (int i = 0; i < 4; i++) {
				// Port settings of all four interfaces are copied on every call, whether they
				// changed or not.
				InterfaceManagerConfig rhsim = rhs.getIm()[i];
				InterfaceManagerConfig localim = getIm()[i];

				localim.setPortEnable(rhsim.getPortEnable());
				localim.setPortPriority(rhsim.getPortPriority());
				localim.setPortAutoNeg(rhsim.getPortAutoNeg());
				localim.setPortSpeed(rhsim.getPortSpeed());
				localim.setPortDuplex(rhsim.getPortDuplex());
			}
			if (NmsclGuiUtils.isHotViewDCUSupport()) {
				// The DCU settings are copied only when the GUI utility reports DCU support.
				DcuCommunicationConfig localDucConfig = getMc().getDcu();
				localDucConfig.setDcuEnableFlag(rhs.getMc().getDcu().getDcuEnableFlag());
				localDucConfig.setServerNccIpUrl(rhs.getMc().getDcu().getServerNccIpUrl());
				localDucConfig.setServerPort(rhs.getMc().getDcu().getServerPort());
				localDucConfig.setServerDnsIp(rhs.getMc().getDcu().getServerDnsIp());
				localDucConfig.setServerDnsAlternateIp(rhs.getMc().getDcu().getServerDnsAlternateIp());
				localDucConfig.setDcuNode(rhs.getMc().getDcu().getDcuNode());
				memberChanged = false;
			}
		} catch (Exception exc) {
			Debug.error(exc);
		}
		return false;
	}

	public boolean isVerifyConfigRequested() {
		return verifyConfigRequested;
	}

	public void setVerifyConfigRequested(boolean verifyConfigRequested) {
		this.verifyConfigRequested = verifyConfigRequested;
	}

	//=================================

	public NodeEthernetConfig getNce() {
		return nce;
	}

	public void setNce(NodeEthernetConfig nce) {
		this.nce = nce;
	}

	public NodeMiscConfig getNmc() {
		return nmc;
	}

	public void setNmc(NodeMiscConfig nmc) {
		this.nmc = nmc;
	}

	public NodeSpecificRadioConfig getNsrc() {
		return nsrc;
	}

	public void setNsrc(NodeSpecificRadioConfig nsrc) {
		this.nsrc = nsrc;
	}

	public ArrayList<EthernetShortcutConfig> getEthernetShortcutConfig() {
		return ethernetShortcutConfig;
	}

	public ArrayList<ThirdPartyApConfig> get3rdPartyApConfig() {
		return thirdPartyApConfigList;
	}

	public FtApInfoHash getFtApInfoHash() {
		return ftApInfoHash;
	}

	public void setEthernetShortcutConfig(ArrayList<EthernetShortcutConfig> ethernetShortcutConfig) {
		this.ethernetShortcutConfig = ethernetShortcutConfig;
	}

	public void setFtApInfoHash(FtApInfoHash ftApInfoHash) {
		this.ftApInfoHash = ftApInfoHash;
	}

	public void set3rdPartyApConfig(ArrayList<ThirdPartyApConfig> thirdPartyApConfig) {
		thirdPartyApConfigList = thirdPartyApConfig;
	}

	public VlanConfig[] getVc() {
		return vc;
	}

	public void setVc(VlanConfig[] vc) {
		this.vc = vc;
	}

	public InterfaceManagerConfig[] getIm() {
		return im;
	}

	public void setIm(InterfaceManagerConfig[] im) {
		this.im = im;
	}

	public MeshwideConfig getMc() {
		return mc;
	}

	public void setMc(MeshwideConfig mc) {
		this.mc = mc;
	}

	public TopologyConfig getTopo() {
		return topo;
	}

	public void setTopo(TopologyConfig topo) {
		this.topo = topo;
	}

	public NodeOtherConfig getOc() {
		return oc;
	}

	public void setOc(NodeOtherConfig oc) {
		this.oc = oc;
	}

	public VlanTrunk[] getVt() {
		return vt;
	}

	public void setVt(VlanTrunk[] vt) {
		this.vt = vt;
	}

	public NodeModuleManager getMm() {
		return mm;
	}

	public void setMm(NodeModuleManager mm) {
		this.mm = mm;
	}

	public CpuInfo getCi() {
		return ci;
	}

	public void setCi(CpuInfo ci) {
		this.ci = ci;
	}

	public GatewayLoginInterface getGli() {
		return gli;
	}

	public void setGli(GatewayLoginInterface gli) {
		this.gli = gli;
	}

	public MeshNodeNativeSnmpConfig getMeshNodeNativeSnmpConfig() {
		return meshNodeNativeSnmpConfig;
	}

	public void setMeshNodeNativeSnmpConfig(MeshNodeNativeSnmpConfig meshNodeNativeSnmpConfig) {
		this.meshNodeNativeSnmpConfig = meshNodeNativeSnmpConfig;
	}

	public VirtualEthernetInterfaceConfig[] getVethInterfaceConfig() {
		return vethInterfaceConfig;
	}

	public void setVethInterfaceConfig(VirtualEthernetInterfaceConfig[] vethInterfaceConfig) {
		this.vethInterfaceConfig = vethInterfaceConfig;
	}

	public MeshNodeRadioSilenceConfig getMeshNodeRadioSilenceConfig() {
		return meshNodeRadioSilenceConfig;
	}

	public void setMeshNodeRadioSilenceConfig(MeshNodeRadioSilenceConfig meshNodeRadioSilenceConfig) {
		this.meshNodeRadioSilenceConfig = meshNodeRadioSilenceConfig;
	}

	public NodeFileData getNfd() {
		return nfd;
	}

	public void setNfd(NodeFileData nfd) {
		this.nfd = nfd;
	}

	public LinearGroupConfig getLinearGrpConfig() {
		return linearGrpConfig;
	}

	public void setLinearGrpConfig(LinearGroupConfig linearGrpConfig) {
		this.linearGrpConfig = linearGrpConfig;
	}

	public ArrayList<GatewayServerConfig> getGatewayServerConfig() {
		return gatewayServerConfig;
	}

	public void setGatewayServerConfig(ArrayList<GatewayServerConfig> groups) {
		gatewayServerConfig = groups;
	}

	/**
	 * Removes every third-party AP entry that was not entered by hand. The index steps back after
	 * each removal so the entry that slid into that position is tested too. Example: [auto, auto,
	 * manual] is tested three times at index 0 and leaves [manual].
	 */
	public void clearAutoApCfgs() {
		for (int i = 0; i < thirdPartyApConfigList.size(); i++) {
			if (!thirdPartyApConfigList.get(i).isManualEntry()) {
				thirdPartyApConfigList.remove(i);
				i--;
			}
		}
	}

	public int[] getLogicalInterfaceNo() {
		return logicalInterfaceNo;
	}

	/**
	 * lno is 1-based: logical interface lno maps to bit lno-1. Operation 1 sets the bit, 0 clears
	 * it, and other values do nothing; an lno of 0 or less is only logged. Example: lno 3 with
	 * operation 1 ORs in 1 << 2 = 4. ifIdx must lie inside the array, which the constructor makes
	 * six entries long.
	 */
	public void setLogicalInterfaceNoPerPort(int ifIdx, int lno, byte operation) {
		if (lno > 0) {
			int lno1 = lno - 1;
			if (operation == 1) {
				logicalInterfaceNo[ifIdx] |= (1 << lno1);
			} else if (operation == 0) {
				logicalInterfaceNo[ifIdx] &= (~(1 << lno1));
			}
		} else {
			Debug.print("setLogicalInterfaceNoPerPort is given an invalid ifNo value");
		}
	}

	public void setLogicalInterfaceNo(int[] logicalIfNo) {
		this.logicalInterfaceNo = logicalIfNo;
	}

	// returns the 1-based number of the lno-th free logical interface of the port, or -1
	public int getNextLogicalInterfaceNo(int phyInfIdx, int lno) {
		// Walks the 24 low bits upward, counting only zero bits, and stops at the free bit whose
		// count equals lno. Example: mask 0b1011 has bits 2 and 4 free, so lno 0 gives 3 and lno 1
		// gives 5. With lno 2 no bit matches and the result is -1.
		int bm = logicalInterfaceNo[phyInfIdx];
		int tmask = 0x1;
		int cnt = 0;
		boolean fnd = false;
		int idx = 0;
		for (idx = 0; idx < 24; idx++) {
			if ((bm & tmask) == 0) {
				if (cnt == lno) {
					fnd = true;
					break;
				}
				cnt++;
			}
			tmask = tmask << 1;
		}
		if (fnd) {
			return idx + 1;
		}
		return -1;
	}

	public ArrayList<StaticRouteCfg> getStaticRouteCfg() {
		return staticRouteCfg;
	}

	public void setStaticRouteCfg(ArrayList<StaticRouteCfg> staticRoutes) {
		this.staticRouteCfg = staticRoutes;
	}

	public boolean isManualOperationsAllowed() {
		return manualOperationsAllowed;
	}

	public void setManualOperationsAllowed(boolean manualOperationsAllowed) {
		this.manualOperationsAllowed = manualOperationsAllowed;
	}

	public ArrayList<LinkEliminationConfig> getLinkEliminationConfig() {
		return linkEliminationConfig;
	}

	public void setLinkEliminationConfig(ArrayList<LinkEliminationConfig> linkEliminationConfig) {
		this.linkEliminationConfig = linkEliminationConfig;
	}

	public long getGetConfigRequestSentTime() {
		return getConfigRequestSentTime;
	}

	public void setGetConfigRequestSentTime(long getConfigRequestSentTime) {
		this.getConfigRequestSentTime = getConfigRequestSentTime;
	}

	public int getLogin2TransactionId() {
		return login2TransactionId;
	}

	public void setLogin2TransactionId(int login2TransactionId) {
		this.login2TransactionId = login2TransactionId;
	}

	public NodeSpecificRadioConfig2[] getNodeSpecificRadioConfig2() {
		return nodeSpecificRadioConfig2;
	}

	public void setNodeSpecificRadioConfig2(NodeSpecificRadioConfig2[] nodeSpecificRadioConfig2) {
		this.nodeSpecificRadioConfig2 = nodeSpecificRadioConfig2;
	}

	public RegionSpecificRadioBounds[] getBr() {
		return br;
	}

	public void setBr(RegionSpecificRadioBounds[] br) {
		this.br = br;
	}

	public boolean isGetRadioBounds() {
		return getRadioBounds;
	}

	public void setGetRadioBounds(boolean getRadioBounds) {
		this.getRadioBounds = getRadioBounds;
	}

	/**
	 * Radio 0 maps to interface index 5 and radio 1 to 6; any other number gives 100.
	 */
	public static byte getRadioIfIndexGivenRadioNum(int radioNum) {
		switch (radioNum) {
			case 0: {
				return 5;
			}

			case 1: {
				return 6;

			}
		}
		return (byte) 100;
	}

	/**
	 * Inverse mapping: 5 gives 0, 6 gives 1, and anything else gives 100.
	 */
	public static int getRadioNumGivenRadioIfIndex(byte radioCfgIdx) {
		switch (radioCfgIdx) {
			case 5: {
				return 0;
			}

			case 6: {
				return 1;
			}
		}
		return 100;
	}

	public GatewayControllerConfig getGatewayControllerConfig() {
		return gatewayControllerConfig;
	}

	public void setGatewayControllerConfig(GatewayControllerConfig gatewayControllerConfig) {
		this.gatewayControllerConfig = gatewayControllerConfig;
	}

	public NodeMobileInfo getNodeMobileInfo() {
		return nodeMobileInfo;
	}

	public void setNodeMobileInfo(NodeMobileInfo nodeMobileInfo) {
		this.nodeMobileInfo = nodeMobileInfo;
	}

	/**
	 * The product id checks run in a fixed order: LEO_ACE is tested before LEO. GEMINI also needs
	 * TLV version 3 or higher, and TAURUS needs version 2 or higher. Example: a product id that
	 * isGeminiNode accepts but reported with version 2 gives 0.
	 */
	public static int checkTlvVersionAndNodeType(int tlv_version, int prod_id) {
		if (LeoAceNodeSysConfig.isLeoAceNode(prod_id)) {
			return LEO_ACE_NODE_TYPE;
		} else if (LeoNodeSysConfig.isLeoNode(prod_id)) {
			return LEO_NODE_TYPE;
		} else if (tlv_version >= 3 && GeminiNodeSysConfig.isGeminiNode(prod_id)) {
			return GEMINI_NODE_TYPE;
		} else if (tlv_version >= 2 && TaurusNodeSysConfig.isTaurusNode(prod_id)) {
			return TAURUS_NODE_TYPE;
		}
		return 0;
	}


	public int getMiniHeadNodeIp() {
		return miniHeadNodeIp;
	}

	public void setMiniHeadNodeIp(int miniHeadNodeIp) {
		this.miniHeadNodeIp = miniHeadNodeIp;
	}

	/**
	 * True only when a mini head node IP is set (non-zero) and it is not the current head node of
	 * this node's mesh.
	 */
	public boolean isMiniHeadNodeToBeUsed() {
		boolean result = false;
		if (this.getMiniHeadNodeIp() != DEFAULT_MINI_HEADNODE_IP &&
				this.getMiniHeadNodeIp()
						!= NodeDataCollection.getHeadNodeIp(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress))) {
			result = true;
		}
		return result;
	}

	public PingResults getPingResults() {
		return pingResults;
	}

	public void setPingResults(PingResults pingResults) {
		this.pingResults = pingResults;
	}

	public IperfResults getIperfResults() {
		return iperfResults;
	}

	public void setIperfResults(IperfResults iperfResults) {
		this.iperfResults = iperfResults;
	}

	/**
	 * Starts from the product type for the model number and refines it only for the two server
	 * types, by walking the second radio configs in order. A type 6 radio at index 0 returns the
	 * UNI variant at once, while later entries overwrite nodeType, so the last matching entry
	 * decides. Example for the LEO server with types [7, 6]: index 0 sets the plain LEO constant,
	 * and index 1 sees it and switches to its 900MHZ variant.
	 */
	public String getNodeType() {
		String nodeType = RenratorUtil.getProductType(getNmc().getIntModelNo());
		if (nodeType.equals(RenratorUtil.RENRATOR_GEMINI_SERVER)) {
			NodeSpecificRadioConfig2[] cl = getNodeSpecificRadioConfig2();
			if (cl == null || cl.length <= 0) {
				return nodeType;
			}
			for (int mi = 0; mi < cl.length; mi++) {
				int rtype = Integer.parseInt(getNodeSpecificRadioConfig2()[mi].getType());
				if ((rtype == 6)
						&& (mi == 0)) {
					return RenratorUtil.RENRATOR_GEMINI_900MHZ_UNI;
				} else if ((rtype == 6)
						&& (mi != 0)) {
					nodeType = RenratorUtil.RENRATOR_GEMINI_900MHZ;
				} else if (rtype == 3){
					nodeType = RenratorUtil.RENRATOR_GEMINI;
				}
			}
		} else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_SERVER)) {
			NodeSpecificRadioConfig2[] cl = getNodeSpecificRadioConfig2();
			if (cl == null || cl.length <= 0) {
				return nodeType;
			}
			for (int mi = 0; mi < cl.length; mi++) {
				String radioTypeString = cl[mi].getType();
				// Null or blank types are skipped in this branch.
				if (radioTypeString != null && !radioTypeString.trim().equals("")) {
					int rtype = Integer.parseInt(radioTypeString);
					if ((rtype == 6)
							&& (mi == 0)) {
						return RenratorUtil.RENRATOR_LEO_900MHZ_UNI;
					} else if ((rtype == 6)
							&& (mi != 0)) {
						if(RenratorUtil.RENRATOR_LEO.equals(nodeType)) {
							nodeType = RenratorUtil.RENRATOR_LEO_900MHZ;
						}else{
							nodeType = RenratorUtil.RENRATOR_LEO_ABG_900MHZ;
						}
					} else if (rtype == 3) {
						nodeType = RenratorUtil.RENRATOR_LEO_ABG;
					} else if (rtype == 7) {
						nodeType = RenratorUtil.RENRATOR_LEO;
					}
				}
			}
		}
		return nodeType;
	}

	/**
	 * Returns null when there are no second radio configs or n is past the end. A null or blank
	 * type is returned as it is; any other type is parsed and mapped to its name.
	 */
	public String getRadioType(int n){
		NodeSpecificRadioConfig2[] cl = getNodeSpecificRadioConfig2();
		if(cl == null || cl.length <= 0){
			return null;
		}
		if(n >= cl.length){
			return null;
		}
		String s = cl[n].getType();
		if((s != null) && (!s.trim().equals(""))){
			s = NodeSpecificRadioConfig2.getRadioTypeString(Integer.parseInt(s));
		}
		return s;
	}

	/**
	 * True only when the oc version and product id give TAURUS_NODE_TYPE. The other type checks
	 * below use the same test with their own constant.
	 */
	public boolean isTaurusNode() {
		boolean result = false;
		if (checkTlvVersionAndNodeType(getOc().getTlvVersion(),
				getOc().getTlvProdId()) == TAURUS_NODE_TYPE) {
			result = true;
		}
		return result;
	}

	public boolean isGeminiNode() {
		boolean result = false;
		if (checkTlvVersionAndNodeType(getOc().getTlvVersion(),
				getOc().getTlvProdId()) == GEMINI_NODE_TYPE) {
			result = true;
		}
		return result;
	}

	public boolean isLeoAceNode() {
		boolean result = false;
		if (checkTlvVersionAndNodeType(getOc().getTlvVersion(),
				getOc().getTlvProdId()) == LEO_ACE_NODE_TYPE) {
			result = true;
		}
		return result;
	}

	public boolean isLeoNode() {
		boolean result = false;
		if (checkTlvVersionAndNodeType(getOc().getTlvVersion(),
				getOc().getTlvProdId()) == LEO_NODE_TYPE) {
			result = true;
		}
		return result;
	}

	/**
	 * Only a LEO_NODE_TYPE can return true: first by product id, then, for server model numbers,
	 * by radio types through isLeoServerABG. Any other model gives false.
	 */
	public boolean isLeoNodeABG() {
		boolean result = false;
		int tlv = checkTlvVersionAndNodeType(getOc().getTlvVersion(), getOc().getTlvProdId());
		if (tlv == LEO_NODE_TYPE) {
			int intModelNo = getNmc().getIntModelNo();
			if (LeoNodeSysConfig.isLeoNodeABG(getOc().getTlvProdId())) {
				// the product id takes precedence over the model number
				return true;
			} else if (LeoNodeSysConfig.isLeoNodeServer(intModelNo)) {
				return isLeoServerABG(intModelNo);
			}
		}

		return result;
	}

	/**
	 * Checks only model numbers 2019 and 2024. A single type 3 radio among the second radio
	 * configs is enough for true.
	 */
	public boolean isLeoServerABG(int mN) {
		boolean isServerAbg = false;
		if (mN == 2019 || mN == 2024) {
			NodeSpecificRadioConfig2[] cl = getNodeSpecificRadioConfig2();
			if (cl != null && cl.length > 0) {
				for (int i = 0; i < cl.length; i++) {
					int rt = Integer.parseInt(cl[i].getType());
					if (rt == 3) {
						return true;	//true : abg
					}
				}
			}
		}
		return isServerAbg;	//mimo
	}

	/**
	 * Mirror of isLeoNodeABG: a server model counts as MIMO exactly when isLeoServerABG returns
	 * false.
	 */
	public boolean isLeoNodeMimo() {
		boolean result = false;
		int tlv = checkTlvVersionAndNodeType(getOc().getTlvVersion(), getOc().getTlvProdId());
		if (tlv == LEO_NODE_TYPE) {
			int NodeModelNo = getNmc().getIntModelNo();
			if (LeoNodeSysConfig.isLeoNodeMIMO(getOc().getTlvProdId())) {
				return true;
			} else if (LeoNodeSysConfig.isLeoNodeServer(NodeModelNo)) {
				return !isLeoServerABG(NodeModelNo);
			}
		}
		return result;
	}

	/**
	 * Decided by the product id alone, for a LEO_ACE_NODE_TYPE.
	 */
	public boolean isLeoAceNodeMimo() {
		boolean result = false;
		int tlv = checkTlvVersionAndNodeType(getOc().getTlvVersion(), getOc().getTlvProdId());
		if (tlv == LEO_ACE_NODE_TYPE) {
			int NodeModelNo = getNmc().getIntModelNo();
			if (LeoAceNodeSysConfig.isLeoAceNodeMIMO(getOc().getTlvProdId())) {
				return true;
			}
		}

		return result;
	}

	public boolean isLeoAceNodeABG() {
		boolean result = false;
		int tlv = checkTlvVersionAndNodeType(getOc().getTlvVersion(), getOc().getTlvProdId());
		if (tlv == LEO_ACE_NODE_TYPE) {
			int intModelNo = getNmc().getIntModelNo();
			if (LeoAceNodeSysConfig.isLeoAceNodeABG(getOc().getTlvProdId())) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Direction 2 fetches the node's config file and keeps its bytes in cfd; any other value sends
	 * cfd back through putConfigFile, so a fetch has to come first. If putConfigFile throws, the
	 * exception is logged and null is returned.
	 */
	public NmsResult TransferFileToFromNode(int transactionId, byte updown) throws IOException, NmsException {
		NmsLogManager.getLogger().info("sending file get request");
		NmsResult result =null;
		if (updown == 2) {
			result = getConfigFile(transactionId);
			if(result.getReturnStatus() == true){
				cfd = ((FtMsgBody)result.getValue()).getBytes();
			}
		} else {
			try {
				result = putConfigFile(transactionId, cfd);
			} catch (Exception ex) {
				Debug.error(ex);
			}
		}
		return result;
	}

	/**
	 * Command 90 with a one-byte zero body carrying the file type, waiting up to 20000 ms. A null
	 * reply or reply type 10 gives a failed result with a message; otherwise the reply body
	 * becomes the value. An IOException closes connection kind 3 and is rethrown.
	 */
	public NmsResult getConfigFile(int transactionId) throws IOException, NmsException {
		NmsResult result = new NmsResult(false);
		FtConnection ftconn;
		FtMsgHeader header;
		try {
			ftconn = FtConnectionMgr.getInstance().getConnection(
					NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
					RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredConnection(ftconn);
			checkEventRegisteredConnection(ftconn);
			header = new FtMsgHeader(3, 90, transactionId, bbLen);
			header.setIpAddr(myIpAddress);
			header.setLength(1); //Sending file type as parameter
			FtMessage msg = ftconn.sendMessageSync(header, new FtMsgBody(new byte[1]),
					20000, 1, false);
			if(null == msg || msg.getMsgHeader().getCmdType() == 10){
				NmsLogManager.getLogger().severe("Got a NACK for Get node config");
				result.setReturnMessage("Got a NACK for get node config");
				result.setValue(null);
			} else {
				result.setReturnStatus(true);
				result.setValue(msg.getMsgBody());
			}
		} catch (IOException ioe) {
			FtConnectionMgr.getInstance().closeConnection(3,
					RenratorIpAddress.getIpAddressString(myIpAddress));
			throw ioe;
		}
		return result;
	}

	/**
	 * Command 91 sends the file bytes as the body, with their length in the header, and waits up
	 * to 20000 ms; file must be non-null. A null reply or reply type 10 gives a failed result, and
	 * an IOException closes connection kind 3.
	 */
	public NmsResult putConfigFile(int transactionId, byte[] file) throws IOException, NmsException {
		NmsResult result = new NmsResult(false);
		FtConnection ftconn;
		FtMsgHeader header;
		try {
			ftconn = FtConnectionMgr.getInstance().getConnection(
					NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
					RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredConnection(ftconn);
			checkEventRegisteredConnection(ftconn);
			getTc().setReqType((byte) 1);
			synchronized (getMyCreateLock()) {
				header = new FtMsgHeader(91);
				header.setLength(file.length);
				header.setData(0);
				header.setIpAddr(myIpAddress);
				header.setTransId(transactionId);

				FtMessage msg = ftconn.sendMessageSync(header, new FtMsgBody(file),
						20000, 1, false);
				if (msg == null || msg.getMsgHeader().getCmdType() == 10) {
					NmsLogManager.getLogger().severe("Got a NACK for put node config");
					result.setReturnMessage("Got a NACK for put node config");
					result.setReturnStatus(false);
				} else {
					result.setReturnStatus(true);
				}
			}
		} catch (IOException ioe) {
			FtConnectionMgr.getInstance().closeConnection(3,
					RenratorIpAddress.getIpAddressString(myIpAddress));
			throw ioe;
		}
		return result;
	}

	/**
	 * Writes one license key and its on/off byte into the radio license section, selected by
	 * intType. Types 40, 37, 41 and 42 each have their own pair, and any other type uses the
	 * general pair. The request is sent as command 129 with errCode. getRadioLicenseConfig throws
	 * UnsupportedOperationException in this class and the catch logs it, so the section must come
	 * from a subclass.
	 */
	public boolean sendNodeLicense(int intType, String str, boolean status, int errCode) throws IOException, NmsException {
		try {

			FtConnection ftconn;
			FtMsgHeader header;
			FtMsgBody msgBody;

			ftconn = FtConnectionMgr.getInstance().getConnection(
					NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
					RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredConnection(ftconn);
			checkEventRegisteredConnection(ftconn);

			resetAllNodeConfigChgFlag(false);
			if (intType == 40) {
				getRadioLicenseConfig().setMgmtLicenseFlag(status ? (byte) 1 : (byte) 0);
				getRadioLicenseConfig().setMgmtLicenseKey(str);
			} else if (intType == 37) {
				getRadioLicenseConfig().setNModeLicenseFlag(status ? (byte) 1 : (byte) 0);
				getRadioLicenseConfig().setNModeLicenseKey(str);
			} else if (intType == 41) {
				getRadioLicenseConfig().setMeshLicenseKey(str);
				getRadioLicenseConfig().setMeshLicenseFlag(status ? (byte) 1 : (byte) 0);
			} else if (intType == 42) {
				getRadioLicenseConfig().setMobilityLicenseKey(str);
				getRadioLicenseConfig().setMobilityLicenseFlag(status ? (byte) 1 : (byte) 0);
			} else {
				getRadioLicenseConfig().setLicenseFlag(status ? (byte) 1 : (byte) 0);
				getRadioLicenseConfig().setLicenseKey(str);
			}
			getTc().setReqType((byte) 1);
			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(null)) {
					NmsLogManager.getLogger().severe("tlv creation failed");
					return false;
				}
				bbLen = getTc().getLength();
			}

			int transId = RenratorUtil
					.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
			header = new FtMsgHeader(3, 129, transId, bbLen);
			header.setIpAddr(myIpAddress);
			header.setData(errCode);
			msgBody = new FtMsgBody(getTc().getBb().getBuffer());
			getTc().getBb().removeBytes(bbLen);
			NmsLogManager.getLogger().info("sending node dual radio license");
			ftconn.sendMessageAsync(header, msgBody);
			SetLogManager.info("sending node dual radio license for " + myIpAddress);

			getRadioLicenseConfig().setChgStatus(0);

			return true;
		} catch (Exception exc) {
			Debug.error(exc);
			return true;
		}
	}

	/**
	 * Sends all licenses held in rlc (the node's entry of a multiple-license request) in one
	 * license message, as sendNodeLicense does for a single key.
	 */
	public boolean sendNodeMultipleLicense(int intType, RadioLicenseConfig rlc, int errCode) throws IOException, NmsException {
		// A null rlc is refused before any connection is opened. intType appears only in the log
		// line.
		if (rlc == null) {
			NmsLogManager.getLogger().severe("no license given for node " + RenratorIpAddress.getIpAddressString(myIpAddress));
			return false;
		}
		try {
			FtConnection ftconn = FtConnectionMgr.getInstance().getConnection(
					NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress),
					RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredConnection(ftconn);
			checkEventRegisteredConnection(ftconn);

			resetAllNodeConfigChgFlag(false);
			setRadioLicenseConfig(rlc);
			getTc().setReqType((byte) 1);
			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(null)) {
					NmsLogManager.getLogger().severe("tlv creation failed");
					return false;
				}
				bbLen = getTc().getLength();
			}
			int transId = RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress));
			FtMsgHeader header = new FtMsgHeader(3, 129, transId, bbLen);
			header.setIpAddr(myIpAddress);
			header.setData(errCode);
			FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());
			getTc().getBb().removeBytes(bbLen);
			ftconn.sendMessageAsync(header, msgBody);
			SetLogManager.info("sending node licenses (type " + intType + ") for " + myIpAddress);
			getRadioLicenseConfig().setChgStatus(0);
			return true;
		} catch (Exception exc) {
			Debug.error(exc);
			return false;
		}
	}

	/** Empties the TLV creation buffer of a configuration taken out of the cache. */
	public void clearTc() {
		// Only the buffer is replaced; the masks and the creator's other settings stay as they
		// are.
		synchronized (getMyCreateLock()) {
			getTc().setBb(new BytesBuffer());
		}
	}

	/**
	 * Throws in this class, as do the other section accessors down to getNodeStatisticsResetInfo,
	 * apart from the channel usage pair. The license, recovery, message and statistics senders
	 * above reach these accessors, so they work only where a subclass overrides them.
	 */
	public RadioLicenseConfig getRadioLicenseConfig() {

		throw new UnsupportedOperationException("RadioLicenseConfig is not supported");
	}

	public void setRadioLicenseConfig(RadioLicenseConfig rlc) {
		throw new UnsupportedOperationException("RadioLicenseConfig is not supported");
	}

	public DfsLicenseConfig getDfsLicenseConfig() {
		throw new UnsupportedOperationException("RadioLicenseConfig is not supported");
	}

	public void setDfsLicenseConfig(DfsLicenseConfig dfc) {
		throw new UnsupportedOperationException("RadioLicenseConfig is not supported");
	}

	public HybridTrunk[] getHybridTrunk() {
		throw new UnsupportedOperationException("HybridTrunk is not supported");
	}

	public void setHybridTrunk(HybridTrunk[] ht) {
		throw new UnsupportedOperationException("HybridTrunk is not supported");
	}

	public LinearMobilityConfig getLinearMobilityConfig() {
		throw new UnsupportedOperationException("LinearMobilityConfig is not supported");
	}

	public void setLinearMobilityConfig(LinearMobilityConfig lmc) {
		throw new UnsupportedOperationException("LinearMobilityConfig is not supported");
	}

	public MobilityConfig[] getMobilityConfig() {
		throw new UnsupportedOperationException("LinearMobilityConfig is not supported");
	}

	public void setMobilityConfig(MobilityConfig[] mc) {
		throw new UnsupportedOperationException("LinearMobilityConfig is not supported");
	}

	public NewGatewayServerConfig getNewGatewayServerConfig() {
		throw new UnsupportedOperationException("NewGatewayServerConfig is not supported");
	}

	public void setNewGatewayServerConfig(NewGatewayServerConfig newGatewayServerConfig) {
		throw new UnsupportedOperationException("NewGatewayServerConfig is not supported");
	}

	public NewGatewayInterfaceConfig getNewGatewayInterfaceConfig() {
		throw new UnsupportedOperationException("NewGatewayInterfaceConfig is not supported");
	}

	public void setNewGatewayInterfaceConfig(NewGatewayInterfaceConfig newGatewayInterfaceConfig) {
		throw new UnsupportedOperationException("NewGatewayInterfaceConfig is not supported");
	}

	public VlanAcl[] getVlanAcl() {
		throw new UnsupportedOperationException("VlanAcl is not supported");
	}

	public void setVlanAcl(VlanAcl[] vlanAcls) {
		throw new UnsupportedOperationException("VlanAcl is not supported");
	}

	public DualRadioVlanConfig[] getVlanConfig() {
		throw new UnsupportedOperationException("DualRadioVlanConfig is not supported");
	}

	public void setVlanConfig(DualRadioVlanConfig[] vlanConfigs) {
		throw new UnsupportedOperationException("DualRadioVlanConfig is not supported");
	}

	public HashMap<Integer, NodeFmrpRoute[]> getSourceDestFmrpMap() {
		throw new UnsupportedOperationException("NodeFmrpRoute is not supported");
	}

	public void setSourceDestFmrpMap(HashMap<Integer, NodeFmrpRoute[]> sourceDestFmrpMap) {
		throw new UnsupportedOperationException("NodeFmrpRoute is not supported");
	}

	public NodeRecoveryInfo getNodeRecoveryInfo() {

		throw new UnsupportedOperationException("NodeRecoveryInfo is not supported");
	}

	public void setNodeRecoveryInfo(NodeRecoveryInfo nodeRecoveryInfo) {

		throw new UnsupportedOperationException("NodeRecoveryInfo is not supported");
	}

	public NodeMessageInfo getNodeMessageInfo() {

		throw new UnsupportedOperationException("NodeMessageInfo is not supported");
	}

	public void setNodeMessageInfo(NodeMessageInfo nodeMessageInfo) {

		throw new UnsupportedOperationException("NodeMessageInfo is not supported");
	}

	/**
	 * resetAllNodeConfigChgFlag dereferences this object without a null check, so it must not be
	 * set to null.
	 */
	public NodeChannelUsage getNodeChannelUsage() {
		return nodeChannelUsage;
	}

	public void setNodeChannelUsage(NodeChannelUsage nodeChannelUsage) {
		this.nodeChannelUsage = nodeChannelUsage;
	}

	public NodeStatisticsResetInfo getNodeStatisticsResetInfo() {

		throw new UnsupportedOperationException("NodeStatisticsResetInfo is not supported");
	}

	public void setNodeStatisticsResetInfo(NodeStatisticsResetInfo nodeStatisticsResetInfo) {
		throw new UnsupportedOperationException("NodeStatisticsResetInfo is not supported");
	}

	public NodeChartingRequest getNcr() {
		return ncr;
	}

	public void setNcr(NodeChartingRequest ncr) {
		this.ncr = ncr;
	}

	/**
	 * Holds the file bytes from the last successful fetch in TransferFileToFromNode.
	 */
	public byte[] getCfd() {
		return cfd;
	}

	public void setCfd(byte[] cfd) {
		this.cfd = cfd;
	}

	public NodeCisConfig getCisConfig() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void setCisConfig(NodeCisConfig cisConfig) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
