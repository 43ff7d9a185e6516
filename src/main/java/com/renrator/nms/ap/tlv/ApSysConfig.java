/*
 * Holds one access point's node-level settings along with the sub-configuration objects for
 * radios, VAPs, gateway, firewall, controller and more, and drives the request and response
 * exchanges with that AP over the transport connections. Non-silent setters record user changes as
 * bits in chgStatus, and the sub-configurations keep their own change flags. Each send method
 * clears or sets flags, has the shared ApTlvCreate fill a fresh buffer under the create lock, then
 * wraps that buffer in an FtMsgHeader and FtMsgBody. createTlvs and parseTlvs write and read the
 * AP-wide TLVs for the builder and parser, and can mirror the values into the ApConfig table.
 * commitConfig and rejectConfig clear every flag before building their own request.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.comm.FtApNormalConnection;
import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.gui.ApGuiUtils;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.tlv.data.AclConfig;
import com.renrator.nms.ap.tlv.data.ApControllerConfig;
import com.renrator.nms.ap.tlv.data.ApCpeDisassocPolicyConfigList;
import com.renrator.nms.ap.tlv.data.ApDfsEvent;
import com.renrator.nms.ap.tlv.data.ApFileData;
import com.renrator.nms.ap.tlv.data.ApFirewallConfig;
import com.renrator.nms.ap.tlv.data.ApIpSecConfig;
import com.renrator.nms.ap.tlv.data.ApMiscConfig;
import com.renrator.nms.ap.tlv.data.ApRadioModeChannelList;
import com.renrator.nms.ap.tlv.data.ApUserManagement;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.ap.tlv.data.CaptiveUserInfoConfig;
import com.renrator.nms.ap.tlv.data.DhcpClientConfig;
import com.renrator.nms.ap.tlv.data.FirewallInfo;
import com.renrator.nms.ap.tlv.data.FtApCpeConfigList;
import com.renrator.nms.ap.tlv.data.FtApCpeList;
import com.renrator.nms.ap.tlv.data.GatewayConfig;
import com.renrator.nms.ap.tlv.data.NatPortForwardingConfig;
import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.ap.tlv.data.StationStats;
import com.renrator.nms.ap.tlv.data.UserProvisioningConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.tlv.data.VlanAclConfig;
import com.renrator.nms.ap.tlv.data.WlanAdvancedConfig;
import com.renrator.nms.ap.transaction.ApTransactionMgr;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApExceptionStrings;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.model.NodeLicense;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.IperfResults;
import com.renrator.nms.util.PingResults;
import com.renrator.nms.util.SetLogManager;
import com.renrator.nms.util.compress.CodeInputUnpacker;
import com.renrator.nms.util.compress.LZWDataCompression;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.Deflater;

/**
 * This is the AP side config bean.
 * 
 * It builds and parses the configuration by calling on each one of the
 * modules.
 */

public class ApSysConfig implements ApTlvConstants, ApExceptionStrings,
		Serializable, Cloneable {

	/**
	 * Parent node address as an int; it is only stored, returned and appended to getApConfigString
	 * here.
	 */
	private int parentNodeIpAddr;

	/**
	 * A string literal is interned, so every instance built by a constructor starts with the same
	 * lock object, and synchronized blocks on it exclude each other across all AP instances, not
	 * only within one.
	 */
	private String myLock = "myLock";

	/**
	 * Address used to look up the AP connection in every send method; commitConfig overwrites it
	 * with newIpAddress once the commit has been sent.
	 */
	private int myIpAddress;
	private int apVlanId;
	/**
	 * Changing it through setNewIpAddress sets chgStatus bit 0x1, and the set request in
	 * createTlvs carries this value rather than myIpAddress.
	 */
	private int newIpAddress; // value entered by user - upon successful commit
	// ipAddress will be set to the newIpAddress
	private int serialNo;
	/**
	 * Serial number text reported by the AP; parseTlvs fills it, and toUniqueString prefers it
	 * over the int serialNo when it is not empty.
	 */
	private String apSerialNoStr = "";
	private String softwarVer = "";
	/**
	 * Sent as an int8 value in a set request when chgStatus bit 0x40 is set; changed through
	 * setApFactoryDefault.
	 */
	private byte apFactoryDefault = 0; // user response from the APGUI
	private int subNetMask;
	private String apGroupName;
	private String apName;
	/**
	 * Held while the parser's length and buffer are set and parsing runs, in getStandaloneApInfo
	 * and sendLoginToAp; it is also an interned literal shared by all instances.
	 */
	private String myParserLock = "myParserLock";
	/**
	 * Held while the builder's buffer is replaced, filled and measured, so two sends on the same
	 * ApTlvCreate cannot interleave; getClone gives clones the same builder, so they rely on this
	 * lock as well.
	 */
	private String myCreateLock = "myCreateLock";
	// set this to false - to set hardware
	private boolean simulateHw = true;
	/**
	 * Java serialization skips transient fields, so after deserialization tc and tp are null and
	 * are rebuilt by getTc and getTp, the booleans come back false and bbLen comes back zero.
	 */
	private transient boolean dataReady = false;
	/**
	 * Length of the buffer built by the latest send; it becomes the message header length and the
	 * number of bytes removed from the builder's buffer after the body is made.
	 */
	private transient int bbLen;
	private transient ApTlvCreate tc;
	private transient ApTlvParser tp;
	private transient boolean forceRefreshFromAp = false;
	/**
	 * File transfer request data; getFileFromAp and sendCliCommandToAp fill and flag it, so the
	 * request built right after carries it.
	 */
	private ApFileData apfd;
	private PingResults pingResults;
	private IperfResults iperfResults;
	/**
	 * Bit set of AP-wide changes, with the bit meanings listed in createTlvs. Non-silent setters
	 * set it; createTlvs, setDisruptiveChangeFlag, updateDb and validateApSysConfig test it;
	 * resetAllNodeConfigChgFlag clears it.
	 */
	private int chgStatus;
	private StationStats stationStats;

	public boolean getApConfigFlag = false;

	/**
	 * Leaves simulateHw true and every sub-configuration null, so the caller must supply them
	 * through the setters; only getTc and getTp create their objects on first use.
	 */
	public ApSysConfig() {

	}

	/**
	 * Constructor for the APNode Renrator info
	 * 
	 * @param serialNo
	 *            AP Node serial number
	 * @param myIpAddress
	 */

	public ApSysConfig(int serialNo, int myIpAddress) {

		// Delegates with simulateHw false, so an instance made this way sends real requests
		// instead of calling getDummyVals.
		this(serialNo, myIpAddress, false);
		try {
			// Marks the same bean properties as transient as the three-argument constructor does.
			PropertyDescriptor[] propertyDescriptors = Introspector
					.getBeanInfo(getClass()).getPropertyDescriptors();
			for (int i = 0; i < propertyDescriptors.length; i++) {
				PropertyDescriptor prop = propertyDescriptors[i];

				if (prop.getName().equals("tc") || prop.getName().equals("tp"))
					prop.setValue("transient", Boolean.TRUE);
				if (prop.getName().equals("bbLen"))
					prop.setValue("transient", Boolean.TRUE);
				if (prop.getName().equals("forceRefreshFromAp"))
					prop.setValue("transient", Boolean.TRUE);
				if (prop.getName().equals("dataReady"))
					prop.setValue("transient", Boolean.TRUE);
				if (prop.getName().equals("chgStatus"))
					prop.setValue("transient", Boolean.TRUE);
			}

		} catch (IntrospectionException intrepEx) {
			intrepEx.printStackTrace();
		}

	}

	/**
	 * Constructor for the APNode Renrator info
	 * 
	 * @param serialNo
	 *            AP Node serial number
	 * @param myIpAddress
	 * @param simulateHw
	 *            - false will get the relevant info from the AP hardware
	 */
	public ApSysConfig(int serialNo, int myIpAddress, boolean simulateHw) {
		// In the get methods simulateHw decides whether a request goes to the AP or only to
		// getDummyVals.
		this.simulateHw = simulateHw;
		setSerialNo(serialNo);
		this.myIpAddress = myIpAddress;
		this.newIpAddress = myIpAddress;
		// The plain assignment gives the VLAN its starting value of 1 without setting chgStatus
		// bit 0x80, which setApVlanId would set.
		apVlanId = 1; // default value
		
		// The builder and parser are bound to this object; both are transient, and getTc and getTp
		// rebuild them when they are missing.
		setTc(new ApTlvCreate(this, null, 64000, 2, (byte) 1));
		setTp(new ApTlvParser(this, null, null, 0));
		setApMm(new ApModuleManager());
		setApWc(new ApWideConfig());
		setApGc(new GatewayConfig());
		setApDhcpClient(new DhcpClientConfig());
		setApAdvancedConfig(new WlanAdvancedConfig());
		setVapConfigList(new HashMap<String, VapConfig>());
		setApMc(new ApMiscConfig());
		setApRmCl(new ApRadioModeChannelList());
		setApIpSecConfig(new ApIpSecConfig());
		setApFwCfg(new ApFirewallConfig());
		setStationStats(new StationStats());
		setApUserMgmt(new ApUserManagement());
		setFtApCpeList(new FtApCpeList());
		setFtApCpeConfigList(new FtApCpeConfigList());
		setApControllerConfig(new ApControllerConfig());
		standalonePublicInfo = new StandalonePublicInfo();
		otherCfg = new ApOtherConfig(); // license flag requests from user
		setApfd(new ApFileData());
		setIperfResults(new IperfResults());
		setPingResults(new PingResults());
		// apDisscoPolicyList is used without a null check by resetAllNodeConfigChgFlag and
		// setAllNodeConfigChgFlag, so it must stay non-null.
		apDisscoPolicyList = new ApCpeDisassocPolicyConfigList();
		setApNtMgrConfig(new ApNtMgrConfig());
		// The DFS event list starts empty; initApSysConfig adds one event per radio.
		setDfsEvent(new ArrayList<ApDfsEvent>());
		setApNodeChannelUsage(new ApNodeChannelUsage());
		setCaptiveUserInfoConfig(new CaptiveUserInfoConfig());

		try {
			// Introspector returns the bean property descriptors of the runtime class. Setting the
			// "transient" attribute on tc, tp, bbLen, forceRefreshFromAp, dataReady and chgStatus
			// tells java.beans encoders such as XMLEncoder to skip those properties. An
			// IntrospectionException is only printed, so construction still finishes.
			PropertyDescriptor[] propertyDescriptors = Introspector
					.getBeanInfo(getClass()).getPropertyDescriptors();
			for (int i = 0; i < propertyDescriptors.length; i++) {
				PropertyDescriptor prop = propertyDescriptors[i];

				if (prop.getName().equals("tc") || prop.getName().equals("tp"))
					prop.setValue("transient", Boolean.TRUE);
				if (prop.getName().equals("bbLen"))
					prop.setValue("transient", Boolean.TRUE);
				if (prop.getName().equals("forceRefreshFromAp"))
					prop.setValue("transient", Boolean.TRUE);
				if (prop.getName().equals("dataReady"))
					prop.setValue("transient", Boolean.TRUE);
				if (prop.getName().equals("chgStatus"))
					prop.setValue("transient", Boolean.TRUE);
			}

		} catch (IntrospectionException intrepEx) {
			intrepEx.printStackTrace();
		}

	}

	/**
	 * Sizes the radio-dependent parts for numRadios radios and appends one ApDfsEvent per radio,
	 * indexed from 0 to numRadios-1. Each call appends rather than replaces, so calling it twice
	 * for two radios leaves four events in the list.
	 */
	public void initApSysConfig(int numRadios) {
		getApRmCl().initRadioModeChannel(numRadios);
		getApWc().initApWideConfig(numRadios); // Init the number of Radios
		getApAdvancedConfig().initWlanAdvancedConfig(numRadios);

		for (byte ifnum = 0; ifnum < numRadios; ifnum++) {
			getDfsEvent().add(new ApDfsEvent(ifnum));
		}
	}

	/**
	 * Clears every change flag in this object and its sub-configurations, so the next request
	 * carries only what is flagged after the call. It also drops pending firewall deletes, resets
	 * the CPE config list, clears the disruptive flag and removes user provisioning entries marked
	 * for deletion. Send methods call it before they set their own flags, so anything flagged
	 * earlier and not yet sent is lost.
	 */
	public void resetAllNodeConfigChgFlag() {

		setChgStatus(0);
		getApWc().setChgStatus(0);
		getApGc().setChgStatus(0);
		getApDhcpClient().setChgStatus(0);
		getApAdvancedConfig().setChgStatus(0);
		getApUserMgmt().setChgStatus(0);
		getApMc().setChgStatus(0);
		getApRmCl().setChgStatus(0);
		getApUserMgmt().setChgStatus(0);
		getStationStats().setChgStatus(0);
		getApIpSecConfig().setChgStatus(0);
		getApFwCfg().setChgStatus(0);
		getApFwCfg().resetFirewallList(); // Reset the FirewallList to clear the
		// delete actions sent earlier
		getApControllerConfig().setChgStatus(0);
		getOtherConfig().setChgStatus(0);
		getApNtMgrConfig().setChgStatus(0);

		// reset all the data so that there are no lingering changes
		for (ApRadioConfig radioConfig : getApWc().getRadioConfigList()) {
			radioConfig.setChgStatus(0);
		}

		// Every VAP sub-configuration carries its own flag, so each one is cleared explicitly.
		Set<String> keys = getVapConfigList().keySet();
		for (String key : keys) {
			VapConfig vapConfig = getVapConfigList().get(key);

			// set each vapConfig Status back to 0
			vapConfig.setChgStatus(0);

			vapConfig.resetAddFlag();

			vapConfig.getDhcpServerConfig().setChgStatus(0);

			// vap advance config reset
			vapConfig.getAdvancedConfig().setChgStatus(0);

			vapConfig.getSecurityConfig().setChgStatus(0);

			vapConfig.getRadiusConfig().setChgStatus(0);

			vapConfig.getDataRateConfig().setChgStatus(0);

			// reset the access control list config as well
			for (Long keyV2 : vapConfig.getAclConfigList().keySet()) {
				AclConfig aclConfig = vapConfig.getAclConfigList().get(keyV2);
				aclConfig.setChgStatus(0);
			}

			// VLAN ACL
			for (Short key3 : vapConfig.getVlanAclConfigList().keySet()) {
				final VlanAclConfig vlanAclConfig = vapConfig
						.getVlanAclConfigList().get(key3);
				vlanAclConfig.setChgStatus(0);
			}

			// URL Redirection stuff
			vapConfig.getUrlRedirection().setChgStatus(0);
			vapConfig.getUrlRedirection().getPriRadiusConfig().setChgStatus(0);
			vapConfig.getUrlRedirection().getSecRadiusConfig().setChgStatus(0);

			// to remove the single deleted user from the vap config display
			ArrayList<UserProvisioningConfig> tpConfigList = new ArrayList<UserProvisioningConfig>();

			// Entries with operation 1 are only collected here and removed in the second loop, so
			// the list is not changed while it is being iterated; every entry's operation becomes
			// -1 either way.
			for (UserProvisioningConfig upc : vapConfig.getUrlRedirection()
					.getUserProvisioningConfig()) {
				upc.setChgStatus(0);
				if (upc.getOperation() == 1) { // delete operation
					// remove the user here
					tpConfigList.add(upc);
				}
				upc.setOperation(-1); // no operation
			}

			// Remove all the deleted users
			for (int j = 0; j < tpConfigList.size(); j++) {
				vapConfig.getUrlRedirection().getUserProvisioningConfig()
						.remove(tpConfigList.get(j));
			}
		}

		// reset the status's
		getFtApCpeConfigList().setChgStatus(0);
		// Besides its flag, the CPE config list is reset through its own method.
		getFtApCpeConfigList().resetCpeConfigList();

		// setDisruptiveChangeFlag only ever sets this flag to true, so this reset is what clears
		// it between change sets.
		setChgIsDisruptive(false);

		// apfd can be null after setApfd(null) or on an instance from the no-argument constructor,
		// hence the guard.
		if (getApfd() != null) {
			getApfd().setChgStatus(0);
		}
		
		apDisscoPolicyList.resetChgStatus();
		
		for (ApDfsEvent dfsEvent : getDfsEvent()) {
  	    	dfsEvent.setChgStatus(0);
        }
		
		getApNodeChannelUsage().setChgStatus(0);
		
	}

	/**
	 * Flags every section for a get request, so the next TLV creation asks the AP for the complete
	 * configuration. 446 is 0x1BE, which sets bits 0x2, 0x4, 0x8, 0x10, 0x20, 0x80 and 0x100, the
	 * bits the get branch of createTlvs tests. Sections beyond the base set are flagged only when
	 * the misc config's TLV version reaches 4, 5 or 10, so the version must be set before this
	 * call, as getCompleteConfig does.
	 */
	public void setAllNodeConfigChgFlag(int configStatus) {
		setChgStatus(446);

		getApWc().setChgStatus(-32555489);
		getApGc().setChgStatus(1);
		getApNtMgrConfig().setChgStatus(1);
		getApMc().setChgStatus(2012984237);

		getApRmCl().setChgStatus(1);

		getApIpSecConfig().setChgStatus(14);
		getApFwCfg().setChgStatus(3);

		getApDhcpClient().setChgStatus(3);
		getApAdvancedConfig().setChgStatus(47);

		getApUserMgmt().setChgStatus(3);

		// From TLV version 4 the controller config is requested, and license data is copied from
		// NodeDataCollection into otherCfg.
		if (getApMc().getTlvVersion() >= 4) {
			getApControllerConfig().setChgStatus(510);
		}

		if (getApMc().getTlvVersion() >= 4) {
			setLicenseInfo();
		}

		if (getApMc().getTlvVersion() >= 5) {
			getFtApCpeConfigList().setChgStatus(1);
			apDisscoPolicyList.setChgStatus(1);
		}
		if (getApMc().getTlvVersion() >= 10) {
			for (ApDfsEvent dfsEvent : getDfsEvent()) {
  	    	    dfsEvent.setChgStatus(3);
               }
		}

	}

	/**
	 * Maps the default license type onto otherCfg's license flag: 1004 gives 0, 1006 gives 1 and
	 * any other type gives 2. It then copies the license time, days and reboots unchanged.
	 */
	public void setLicenseInfo() {

		NodeLicense licenseInfo = NodeDataCollection.getNodeLicense();

		int licenseType = licenseInfo.getDefaultLicenseType();

		// get the default flag and store it in the ap object

		if (licenseType == 1004) {
			getOtherConfig().setLicenseFlag((byte) 0);
		} else if (licenseType == 1006) {
			getOtherConfig().setLicenseFlag((byte) 1);
		} else {
			getOtherConfig().setLicenseFlag((byte) 2);
		}

		getOtherConfig().setLicenseTime(licenseInfo.getLicenseTime());
		getOtherConfig().setLicenseDays(licenseInfo.getLicenseDays());
		getOtherConfig().setLicenseReboots(licenseInfo.getLicenseReboots());

	}

	/**
	 * Decides whether the pending change set interrupts service and records the answer in
	 * chgIsDisruptive. It only ever sets the flag to true, and the return value is the stored
	 * flag, so a true from an earlier call remains until resetAllNodeConfigChgFlag runs.
	 */
	public boolean setDisruptiveChangeFlag() {

		// this flag is set only if one or more changes to the Node call for a
		// disruption
		// in the delivery of services

		boolean disruptive = false;
		boolean vapDisruptive = false;
		boolean vapChanged = false;
		
		// The loop stops at the first VAP that is disruptive or has a changed advanced config, and
		// disruptive then takes that VAP's own verdict.
		Set<String> keys = getVapConfigList().keySet();
		for (String key : keys) {
			VapConfig vapConfig = getVapConfigList().get(key);

			// Each vap config setDisruptive flag
			vapDisruptive = vapConfig.getDisruptiveChangeFlag();

			// if WDS is enabled then the vaps are NOT disruptive
			if (isStandaloneThinAP()) {
				// For a standalone thin AP a VAP stays disruptive only when its WDS state is 1.
				vapDisruptive = (vapDisruptive && (vapConfig.getWdsState() == 1));
			}

			// Advanced config of VAP
			boolean advancedVapConfigState = (vapConfig.getAdvancedConfig()
					.getChgStatus() != 0);

			// Once vapChanged is true, the test below passes on it alone. Example: one VAP whose
			// only change is its advanced config: vapDisruptive is false and vapChanged is true,
			// so the whole set is still marked disruptive.
			vapChanged = vapChanged || vapDisruptive
					|| advancedVapConfigState;

			if (vapChanged) {
				disruptive = vapDisruptive;
				break;
			}
		}

		// ip address, management vlan, netmask, gateway, dhcp client state,
		// controller and country code changes
		if (vapChanged || (getChgStatus() & 1) != 0
				|| (getChgStatus() & 0x80) != 0
				|| (getChgStatus() & 2) != 0
				|| (getApGc().getChgStatus() & 1) != 0
				|| (getApDhcpClient().getChgStatus() & 2) != 0
				|| getApControllerConfig().getChgStatus() != 0
				|| (getApWc().getChgStatus() & 2) != 0 || disruptive) {
			// Bits 0x1, 0x2 and 0x80 are the address, netmask and management VLAN bits listed in
			// createTlvs. Gateway bit 1, DHCP client bit 2, any controller change and AP-wide bit
			// 2 also count.
			setChgIsDisruptive(true);
		}

		return isChgIsDisruptive();

	}

	public int getBbLen() {
		return this.bbLen;
	}

	/**
	 * These helpers register a new listener object on the connection each time they run, and the
	 * send methods call them every time they get a connection.
	 */
	private void checkRegisteredSecureConnection(FtSecureConnection apConn) {
		apConn.registerListener(new ApTlvParseListener());
	} // end checkRegisteredSecureConnection

	private void checkRegisteredConnection(FtConnection apConn) {
		apConn.registerListener(new ApTlvParseListener());
	} // end checkRegisteredConnection

	/**
	 * Event listener registration goes with most requests here; setConfig, commitConfig and the
	 * reject methods register only the parse listener.
	 */
	private void checkEventRegisteredConnection(FtConnection apConn) {
		apConn.registerListener(new ApTlvEventListener());
	} // end checkEventRegisteredConnection

	public void setSecureConfigFlag() {
	}

	/**
	 * Sends the pending set request asynchronously. The database connection comes from the
	 * transaction entry for nodeType. The disruptive flag is computed before creation, so it
	 * reflects the current change bits. The builder is then switched to request type 1 and fills a
	 * fresh buffer under the create lock. The AP's answer arrives through the registered parse
	 * listener.
	 */
	public boolean setConfig(int transactionId, int nodeType)
			throws IOException, ApException {

		FtMsgHeader msgHeader = null;
		Connection dbCon = null;
		FtMsgBody body = null;

		dbCon = ApTransactionMgr.getMapEntry(nodeType)
				.getDbConn();

		setDisruptiveChangeFlag();

		FtConnection apConn = FtConnectionMgr.getInstance()
				.getApConnection(
						0,
						RenratorIpAddress
								.getIpAddressString(getMyIpAddress()));

		checkRegisteredConnection(apConn);

		getTc().setReqType((byte) 1); // set request

		// A new BytesBuffer for each request means the buffer's contents and getLength describe
		// this request only.
		synchronized (getMyCreateLock()) {
			getTc().setBb(new BytesBuffer());

			if (!getTc().startTlvCreation(dbCon)) {
				ApLogManager.severe("tlv creation failed");
				return false;
			}

			this.bbLen = getTc().getLength();
		}

		// The header carries the caller's transaction id and the buffer length, and setIpAddr is
		// given the serial number rather than the IP address.
		msgHeader = new FtMsgHeader(3, 5, transactionId, this.bbLen);
		msgHeader.setIpAddr(getSerialNo());
		body = new FtMsgBody(getTc().getBb().getBuffer());

		// log the compressed size and content of the set buffer
		byte[] compBuf = new byte[5000];
		Deflater def = new Deflater();
		def.setInput(getTc().getBb().getBuffer());
		def.finish(); // tell it that this is complete
		int compLen = def.deflate(compBuf);
		SetLogManager.info("compLen is " + compLen + " on "
				+ getApSerialNoStr());

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < compLen; i++)
			sb.append(compBuf[i] + " ");
		SetLogManager.info(sb.toString());

		ApLogManager.info("sending set buffer");

		// The body is created from the buffer first, and only then is the sent length removed from
		// the builder's buffer.
		getTc().getBb().removeBytes(this.bbLen);
		apConn.sendMessageAsync(msgHeader, body);
		return true;
	}

	/**
	 * Runs a full set-and-decide cycle synchronously under myLock. It builds the set request
	 * inside a fresh database transaction, waits up to 30000 ms for the reply, then commits when
	 * the reply command type is 9 and rejects otherwise. Exceptions are logged and swallowed, so
	 * the result is true even when sending failed; false comes only from a TLV creation failure.
	 * The finally block ends the database transaction on every path, including that early return.
	 */
	public boolean sendNtpSettings() throws IOException, ApException {
		synchronized (myLock) {
			Connection dbCon = null;

			try {

				int myTransactionId = RenratorUtil.getNewTransactionId(0);
				FtMsgHeader msgHeader = null;
				FtMessage response = null;
				FtMsgBody msgBdy = null;
				dbCon = DbConnectionMgr.beginDbTransaction();

				// before setting config send disruptive change flag
				setDisruptiveChangeFlag();

				FtConnection apConn = FtConnectionMgr.getInstance()
						.getApConnection(0,
								RenratorIpAddress.getIpAddressString(getMyIpAddress()));

				checkRegisteredConnection(apConn);
				
				getTc().setReqType((byte) 1); // set request

				synchronized (getMyCreateLock()) {
					getTc().setBb(new BytesBuffer());

					if (!getTc().startTlvCreation(dbCon)) {
						ApLogManager.severe("tlv creation failed");
						return false;
					}

					this.bbLen = getTc().getLength();
				}

				msgHeader = new FtMsgHeader(3, 5, myTransactionId,
						this.bbLen);
				msgHeader.setIpAddr(getSerialNo());
				msgBdy = new FtMsgBody(getTc().getBb().getBuffer());

				// log the compressed size and content of the set buffer
				byte[] compBuf = new byte[5000];
				Deflater def = new Deflater();
				def.setInput(getTc().getBb().getBuffer());
				def.finish(); // tell it that this is complete
				int compLen = def.deflate(compBuf);
				SetLogManager.info("compLen is " + compLen + " on "
						+ getApSerialNoStr());

				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < compLen; i++)
					sb.append(compBuf[i] + " ");
				SetLogManager.info(sb.toString());

				ApLogManager.info("sending set buffer");

				getTc().getBb().removeBytes(this.bbLen);

				response = apConn.sendMessageSync(msgHeader, msgBdy,
						30000, 0, false);

				// A null reply takes the same path as any reply other than type 9 and leads to a
				// reject.
				if (response != null
						&& response.getMsgHeader().getCmdType() == 9) {
					// Send a success to AP - to take the settings
					commitConfig(myTransactionId, 0);
				} else {
					ApLogManager.info("Error while setting ntp config");

					rejectConfig(myTransactionId);
				}

			} catch (Exception e) {

				Debug.error(e);

			} finally {
				try {
					DbConnectionMgr.endDbTransaction(dbCon, 1);
				} catch (Exception e) {
					Debug.error(e);
				}
			}

			return true;
		} // synchronized
	}

	/**
	 * Requests the whole configuration asynchronously. Under myLock it clears all flags, loads the
	 * AP's TLV version from ApDataCollection by serialNo into the misc config, then flags every
	 * section; that order matters because the flagging depends on the version. Any failure,
	 * including a serial number missing from the version map, is rethrown as ApException. With
	 * simulateHw set it only calls getDummyVals, and the result is true whenever nothing is
	 * thrown.
	 */
	public boolean getCompleteConfig(int transactionId, int nodeType)
			throws ApException {

		boolean flag = true;

		synchronized (myLock) {

			try {

				if (!simulateHw) {

					resetAllNodeConfigChgFlag();

					int tlvVersion = ApDataCollection.getInstance()
							.getApTlvVersionMap().get(serialNo).intValue();

					getApMc().setTlvVersion(tlvVersion);

					setAllNodeConfigChgFlag(1);

					ApLogManager
							.info("sending secure get complete config request");
					FtConnection apConn = FtConnectionMgr.getInstance()
							.getApConnection(
									0,
									RenratorIpAddress
											.getIpAddressString(getMyIpAddress()));

					checkRegisteredConnection(apConn);
					checkEventRegisteredConnection(apConn);

					// Request type 0 is a get; the answer comes back asynchronously through the
					// listeners registered just above.
					getTc().setReqType((byte) 0); // get request

					synchronized (getMyCreateLock()) {
						getTc().setBb(new BytesBuffer());

						if (!getTc().startTlvCreation(null)) {
							throw new ApException("Tlv creation failed");

						}
						this.bbLen = getTc().getLength();

					}

					FtMsgHeader msgHeader = new FtMsgHeader(3, 6,
							transactionId, this.bbLen);

					msgHeader.setIpAddr(getSerialNo());

					FtMsgBody body = new FtMsgBody(getTc().getBb().getBuffer());

					ApLogManager.info("sending secure get buffer");
					getTc().getBb().removeBytes(this.bbLen);
					apConn.sendMessageAsync(msgHeader, body);
				} // simulateHw = true
				else {
					getDummyVals();
				}

			} catch (Exception e) {

				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}

		return flag;

	}
	
	/**
	 * Follows the getCompleteConfig sequence, but only the named VAP's URL redirection and the
	 * misc config are flagged, with status values passed through as given, and a different header
	 * command is used. Returns true unless something is thrown.
	 */
	public boolean getVapPagePreviewDetails(String vapName, int transactionId, int nodeType)
			throws ApException {
		boolean flag = true;

		synchronized (myLock) {

			try {

				if (!simulateHw) {

					resetAllNodeConfigChgFlag();

					int tlvVersion = ApDataCollection.getInstance()
							.getApTlvVersionMap().get(serialNo).intValue();

					getApMc().setTlvVersion(tlvVersion);

					// An unknown vapName gives a null VapConfig, and the exception raised on the
					// next line is rethrown as ApException.
					VapConfig vapConfig = getVapConfigList().get(vapName);
					vapConfig.getUrlRedirection().setChgStatus(9379328);
					getApMc().setChgStatus(65536);

					ApLogManager
							.info("sending secure get complete config request");
					FtConnection apConn = FtConnectionMgr.getInstance()
							.getApConnection(
									0,
									RenratorIpAddress
											.getIpAddressString(getMyIpAddress()));

					checkRegisteredConnection(apConn);
					checkEventRegisteredConnection(apConn);

					getTc().setReqType((byte) 0); // get request

					synchronized (getMyCreateLock()) {
						getTc().setBb(new BytesBuffer());

						if (!getTc().startTlvCreation(null)) {
							throw new ApException("Tlv creation failed");

						}
						this.bbLen = getTc().getLength();

					}

					FtMsgHeader msgHeader = new FtMsgHeader(3, 162,
							transactionId, this.bbLen);

					msgHeader.setIpAddr(getSerialNo());

					FtMsgBody body = new FtMsgBody(getTc().getBb().getBuffer());

					ApLogManager.info("sending secure get buffer");
					getTc().getBb().removeBytes(this.bbLen);
					apConn.sendMessageAsync(msgHeader, body);
				} // simulateHw = true
				else {
					getDummyVals();
				}

			} catch (Exception e) {

				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}

		return flag;
	}
	
	/**
	 * Same sequence as getCompleteConfig, including the full flag set; only the header command
	 * given to FtMsgHeader differs.
	 */
	public boolean getCustomUrlFileInfo(int transactionId, int nodeType)
			throws ApException {

		boolean flag = true;

		synchronized (myLock) {

			try {

				if (!simulateHw) {

					resetAllNodeConfigChgFlag();

					int tlvVersion = ApDataCollection.getInstance()
							.getApTlvVersionMap().get(serialNo).intValue();

					getApMc().setTlvVersion(tlvVersion);

					setAllNodeConfigChgFlag(1);

					ApLogManager
							.info("sending secure get complete config request");
					FtConnection apConn = FtConnectionMgr.getInstance()
							.getApConnection(
									0,
									RenratorIpAddress
											.getIpAddressString(getMyIpAddress()));

					checkRegisteredConnection(apConn);
					checkEventRegisteredConnection(apConn);

					getTc().setReqType((byte) 0); // get request

					synchronized (getMyCreateLock()) {
						getTc().setBb(new BytesBuffer());

						if (!getTc().startTlvCreation(null)) {
							throw new ApException("Tlv creation failed");

						}
						this.bbLen = getTc().getLength();

					}

					FtMsgHeader msgHeader = new FtMsgHeader(3, 163,
							transactionId, this.bbLen);

					msgHeader.setIpAddr(getSerialNo());

					FtMsgBody body = new FtMsgBody(getTc().getBb().getBuffer());

					ApLogManager.info("sending secure get buffer");
					getTc().getBb().removeBytes(this.bbLen);
					apConn.sendMessageAsync(msgHeader, body);
				} // simulateHw = true
				else {
					getDummyVals();
				}

			} catch (Exception e) {

				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}

		return flag;
	}
	
	
	/**
	 * Asks the AP for a file by flagging only apfd after a full reset: the file name, direction
	 * byte 1 and, as the offset, the updown argument. An IOException closes the connection for
	 * this AP's address before it is rethrown; false means TLV creation failed.
	 */
	public boolean getFileFromAp(int transactionId, String filename,
			int updown) throws IOException, ApException {

		synchronized (myLock) {

			resetAllNodeConfigChgFlag();

			getApfd().setSrcFilename(filename);
			getApfd().setUpdown((byte) 1);
			getApfd().setOffset(updown);
			getApfd().setChgStatus(27);

			ApLogManager.info("sending file download request");

			try {

				FtConnection apConn = FtConnectionMgr.getInstance()
						.getApConnection(0,
								RenratorIpAddress.getIpAddressString(getMyIpAddress()));

				checkRegisteredConnection(apConn);
				checkEventRegisteredConnection(apConn);

				getTc().setReqType((byte) 0); // get request

				synchronized (getMyCreateLock()) {
					getTc().setBb(new BytesBuffer());

					if (!getTc().startTlvCreation(null)) {
						ApLogManager.severe("tlv creation failed");
						return false;
					}

					this.bbLen = getTc().getLength();
				}

				FtMsgHeader msgHeader = new FtMsgHeader(3, 156,
						transactionId, this.bbLen);

				// This header is addressed with the IP address, while most other requests here use
				// the serial number.
				msgHeader.setIpAddr(myIpAddress);

				FtMsgBody body = new FtMsgBody(getTc().getBb().getBuffer());

				getTc().getBb().removeBytes(this.bbLen);
				apConn.sendMessageAsync(msgHeader, body);
			} catch (IOException e) {
				FtConnectionMgr.getInstance().closeConnection(1,
						RenratorIpAddress.getIpAddressString(this.myIpAddress));

				throw e;
			}

			return true;
		} // synchronized
	}

	/**
	 * Reuses the file request fields to carry a CLI command: the command text goes in as the
	 * source file name, direction byte 3 marks it as a command, and updown is stored as the
	 * offset. A creation failure returns false, and any exception becomes ApException.
	 */
	public boolean sendCliCommandToAp(int transactionId, String cliCommand,
			int updown) throws ApException {

		synchronized (myLock) {
			int nodeType = 0;

			resetAllNodeConfigChgFlag();

			getApfd().setSrcFilename(cliCommand);

			getApfd().setUpdown((byte) 3); // sending a CLI command
			getApfd().setOffset(updown);
			getApfd().setChgStatus(27);

			ApLogManager.info("sending cli command");

			try {

				FtConnection apConn = FtConnectionMgr.getInstance()
						.getApConnection(nodeType,
								RenratorIpAddress.getIpAddressString(getMyIpAddress()));

				checkRegisteredConnection(apConn);
				checkEventRegisteredConnection(apConn);

				getTc().setReqType((byte) 0); // get request

				synchronized (getMyCreateLock()) {
					getTc().setBb(new BytesBuffer());

					if (!getTc().startTlvCreation(null)) {
						ApLogManager.severe("tlv creation failed");
						return false;
					}

					this.bbLen = getTc().getLength();

				}

				FtMsgHeader msgHeader = new FtMsgHeader(3, 18,
						transactionId, this.bbLen);

				msgHeader.setIpAddr(serialNo);

				FtMsgBody body = new FtMsgBody(getTc().getBb().getBuffer());

				getTc().getBb().removeBytes(this.bbLen);
				apConn.sendMessageAsync(msgHeader, body);
			} catch (Exception e) {

				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}

			return true;
		} // synchronized

	}
	
	/**
	 * Requests node channel usage with the caller's ApNodeChannelUsage object. Returns false when
	 * creation fails and wraps any exception in ApException.
	 */
	public boolean sendRequestApNodeChannelUsage(final int transactionId,final ApNodeChannelUsage apNodeChannelUsage) throws IOException,ApException{
		synchronized (myLock) {
			int nodeType = 0;
			
			try{
				FtConnection apConn = FtConnectionMgr.getInstance()
				   .getApConnection(nodeType,
						RenratorIpAddress.getIpAddressString(getMyIpAddress()));
			    checkRegisteredConnection(apConn);
		        checkEventRegisteredConnection(apConn);
		
		        // the AP needs an event request from NMS to get the node's channel usage
		        resetAllNodeConfigChgFlag();
		        getTc().setReqType((byte) 0);
		        
		        // The reset above clears only the object being replaced, so the flags the caller
		        // set on apNodeChannelUsage survive and decide what the builder emits; swapping
		        // these two steps would clear them.
		        setApNodeChannelUsage(apNodeChannelUsage);
		        
		        synchronized (getMyCreateLock()) {
		            getTc().setBb(new BytesBuffer());

		            if (!getTc().startTlvCreation(null)) {
		              ApLogManager.severe("tlv creation failed");
		              return false;
		            }

		              this.bbLen = this.getTc().getLength();

		        }
		        
		        FtMsgHeader msgHeader = new FtMsgHeader(3, 157, transactionId, this.bbLen);

		        msgHeader.setIpAddr(this.serialNo);
		        FtMsgBody body = new FtMsgBody(this.getTc().getBb().getBuffer());

		        getTc().getBb().removeBytes(this.bbLen);
		        apConn.sendMessageAsync(msgHeader, body);
		        return true;
			}catch (Exception e) {
				ApLogManager.error(e);
				throw new ApException(e.getMessage(),e);
			}

		}
	}

	/**
	 * Tells the AP to apply the pending set, asynchronously. All flags are cleared first, so the
	 * commit buffer carries only what the builder adds for request type 2, and nodeType travels in
	 * the header data field.
	 */
	public boolean commitConfig(int transactionId, int nodeType)
			throws IOException, ApException {

		FtConnection apConn = FtConnectionMgr.getInstance()
				.getApConnection(0,
						RenratorIpAddress.getIpAddressString(getMyIpAddress()));

		checkRegisteredConnection(apConn);

		resetAllNodeConfigChgFlag();

		getTc().setReqType((byte) 2); // commit

		synchronized (getMyCreateLock()) {
			getTc().setBb(new BytesBuffer());

			if (!getTc().startTlvCreation(null)) { // no db connection in NMS
				ApLogManager.severe("tlv creation failed");
				return false;
			}
		}
		this.bbLen = getTc().getLength();

		FtMsgHeader msgHeader = new FtMsgHeader(3, 7, transactionId,
				this.bbLen);
		msgHeader.setIpAddr(getSerialNo());
		msgHeader.setData(nodeType);
		FtMsgBody body = new FtMsgBody(getTc().getBb().getBuffer());

		ApLogManager.info("sending commit buffer");
		SetLogManager.info("sending commit to AP " + getApSerialNoStr());
		getTc().getBb().removeBytes(this.bbLen);
		apConn.sendMessageAsync(msgHeader, body);

		// Later connections go to the new address; a creation failure returns earlier and leaves
		// myIpAddress as it was.
		this.myIpAddress = newIpAddress; // take over the new ip address

		return true;

	} // end commitConfig()

	/**
	 * Tells the AP to drop the pending set with request type 3 and a cleared flag set; unlike
	 * commitConfig it leaves myIpAddress unchanged.
	 */
	public boolean rejectConfig(int transactionId) throws IOException,
			ApException {

		FtConnection apConn = FtConnectionMgr.getInstance()
				.getApConnection(0,
						RenratorIpAddress.getIpAddressString(getMyIpAddress()));

		checkRegisteredConnection(apConn);

		resetAllNodeConfigChgFlag();

		getTc().setReqType((byte) 3); // reject

		synchronized (getMyCreateLock()) {
			getTc().setBb(new BytesBuffer());

			if (!getTc().startTlvCreation(null)) {
				ApLogManager.severe("tlv creation failed");
				return false;
			}
			this.bbLen = getTc().getLength();
		}

		FtMsgHeader msgHeader = new FtMsgHeader(3, 8, transactionId,
				this.bbLen);
		msgHeader.setIpAddr(getSerialNo());
		FtMsgBody body = new FtMsgBody(getTc().getBb().getBuffer());
		getTc().getBb().removeBytes(this.bbLen);

		SetLogManager.info("sending reject to AP " + getApSerialNoStr());
		apConn.sendMessageAsync(msgHeader, body);

		return true;

	} // end rejectConfig()

	/**
	 * Same as rejectConfig, except that the module manager is flagged after the reset so its part
	 * goes into the reject buffer.
	 */
	public boolean rejectAllConfig(int transactionId) throws IOException,
			ApException {

		FtConnection apConn = FtConnectionMgr.getInstance()
				.getApConnection(0,
						RenratorIpAddress.getIpAddressString(getMyIpAddress()));

		checkRegisteredConnection(apConn);

		resetAllNodeConfigChgFlag();

		// This must come after resetAllNodeConfigChgFlag, which would otherwise clear it before
		// creation.
		getApMm().setChgStatus(13059);

		getTc().setReqType((byte) 3); // reject

		synchronized (getMyCreateLock()) {
			getTc().setBb(new BytesBuffer());

			if (!getTc().startTlvCreation(null)) {
				ApLogManager.severe("tlv creation failed");
				return false;
			}
			this.bbLen = getTc().getLength();
		}

		FtMsgHeader msgHeader = new FtMsgHeader(3, 8, transactionId,
				this.bbLen);
		msgHeader.setIpAddr(getSerialNo());
		FtMsgBody body = new FtMsgBody(getTc().getBb().getBuffer());
		getTc().getBb().removeBytes(this.bbLen);
		apConn.sendMessageAsync(msgHeader, body);

		return true;

	} // end rejectAllConfig()

	// change for dummy mode in NMS
	private void getDummyVals() {

	} // end getDummyVals()

	/**
	 * @return
	 */
	public ApTlvCreate getTc() {

		// Rebuilds the builder when it is null, as after deserialization; otherwise it points the
		// existing builder back at this object. Clones share the builder with the original, so
		// each call rebinds it to the caller before use.
		if (tc == null) {

			setTc(new ApTlvCreate(this, null, 64000, 2, (byte) 1));
		} else
			tc.setSc(this);

		return tc;
	}

	/**
	 * @param tc
	 */
	public void setTc(ApTlvCreate tc) {
		this.tc = tc;
	}

	/**
	 * @return
	 */
	public ApTlvParser getTp() {

		// Same lazy rebuild and rebinding as getTc, for the shared parser.
		if (tp == null) {

			setTp(new ApTlvParser(this, null, null, 0));
		} else
			tp.setApSc(this);

		return tp;

	}

	/**
	 * @param tp
	 */
	public void setTp(ApTlvParser tp) {
		this.tp = tp;
	}

	public boolean isSimulateHw() {
		return simulateHw;
	}

	/**
	 * @return
	 */
	public String getMyParserLock() {
		return myParserLock;
	}

	/**
	 * @param myParserLock
	 */
	public void setMyParserLock(String myParserLock) {
		this.myParserLock = myParserLock;
	}

	/**
	 * @return
	 */
	public String getMyCreateLock() {
		return myCreateLock;
	}

	/**
	 * @param myCreateLock
	 */
	public void setMyCreateLock(String myCreateLock) {
		this.myCreateLock = myCreateLock;
	}



	/**
	 * Returns the newIpAddress.
	 * 
	 * @return int
	 */
	public int getNewIpAddress() {
		return newIpAddress;
	}

	/**
	 * @return
	 */
	public int getMyIpAddress() {
		return this.myIpAddress;
	}

	/**
	 * Stores a new address only when it differs, so setting the same value twice sets no bit. The
	 * normal form sets chgStatus bit 0x1; parseTlvs-style callers use the silent form, which
	 * leaves chgStatus alone.
	 */
	public void setNewIpAddress(int newIpAddress, boolean silent) {
		if (this.newIpAddress != newIpAddress) {
			this.newIpAddress = newIpAddress;

			if (!silent)
				chgStatus = chgStatus | 1;
		}

	}

	public void setNewIpAddress(int newIpAddress) {

		setNewIpAddress(newIpAddress, false);

	}

	/**
	 * Returns the subNetMask.
	 * 
	 * @return int
	 */
	public int getSubNetMask() {
		return subNetMask;
	}

	/**
	 * Sets the subNetMask.
	 * 
	 * @param subNetMask
	 *            The subNetMask to set
	 */
	public void setSubNetMask(int subNetMask, boolean silent) {
		// Netmask changes set bit 0x2 unless silent; an equal value changes nothing.
		if (this.subNetMask != subNetMask) {
			this.subNetMask = subNetMask;
			if (!silent)
				chgStatus = chgStatus | 2;
		}
	}

	public void setSubNetMask(int subNetMask) {

		setSubNetMask(subNetMask, false);
	}
	
	
	public int getApVlanId() {
		return apVlanId;
	}

	/**
	 * Sets the apVlanId.
	 * 
	 * @param apVlanId
	 *            The apVlanId to set
	 */
	public void setApVlanId(int apVlanId) {
		setApVlanId(apVlanId, false);
	}

	/**
	 * Sets the apVlanId from the user.
	 * 
	 * @param apVlanId
	 *            The apVlanId to set
	 */
	public void setApVlanId(int apVlanId, boolean silent) {
		// VLAN changes set bit 0x80 unless silent; createTlvs sends that bit only for TLV version
		// 2 or later.
		if (this.apVlanId != apVlanId) {
			this.apVlanId = apVlanId;
			if (!silent)
				chgStatus = chgStatus | 0x80;
		}
	}
	

	/**
	 * Returns the apFactoryDefault.
	 * 
	 * @return byte
	 */
	public byte getApFactoryDefault() {
		return apFactoryDefault;
	}

	/**
	 * Sets the apFactoryDefault.
	 * 
	 * @param apFactoryDefault
	 *            The apFactoryDefault to set
	 */
	public void setApFactoryDefault(byte apFactoryDefault, boolean silent) {
		// Factory default changes set bit 0x40 unless silent; only the set branch of createTlvs
		// reads that bit.
		if (this.apFactoryDefault != apFactoryDefault) {
			this.apFactoryDefault = apFactoryDefault;
			if (!silent)
				chgStatus = chgStatus | 0x40;
		}
	}

	/**
	 * Sets the apFactoryDefault.
	 * 
	 * @param apFactoryDefault
	 *            The apFactoryDefault to set
	 */
	public void setApFactoryDefault(byte apFactoryDefault) {
		setApFactoryDefault(apFactoryDefault, false);
	}

	/**
	 * Holds the radio config list that getNumRadios measures; its bit 2 counts as disruptive and
	 * selects the channel-status copy in copyApConfigInfo.
	 */
	private ApWideConfig apWc;

	/**
	 * Returns the apWc.
	 * 
	 * @return ApWideConfig
	 */
	public ApWideConfig getApWc() {
		return apWc;
	}

	/**
	 * Sets the apWc.
	 * 
	 * @param apWc
	 *            The apWc to set
	 */
	public void setApWc(ApWideConfig apWc) {
		this.apWc = apWc;
	}

	private GatewayConfig apGc;

	/**
	 * Returns the apGc.
	 * 
	 * @return GatewayConfig
	 */
	public GatewayConfig getApGc() {
		return apGc;
	}

	/**
	 * Sets the apGc.
	 * 
	 * @param apGc
	 *            The apGc to set
	 */
	public void setApGc(GatewayConfig apGc) {
		this.apGc = apGc;
	}

	private DhcpClientConfig apDhcpClient;

	/**
	 * Returns the apDhcpClient.
	 * 
	 * @return DhcpClientConfig
	 */
	public DhcpClientConfig getApDhcpClient() {
		return apDhcpClient;
	}

	/**
	 * Sets the apDhcpClient.
	 * 
	 * @param apDhcpClient
	 *            The apDhcpClient to set
	 */
	public void setApDhcpClient(DhcpClientConfig apDhcpClient) {
		this.apDhcpClient = apDhcpClient;
	}

	private WlanAdvancedConfig apAdvancedConfig;

	/**
	 * Returns the apAdvancedConfig.
	 * 
	 * @return WlanAdvancedConfig
	 */
	public WlanAdvancedConfig getApAdvancedConfig() {
		return apAdvancedConfig;
	}

	/**
	 * Sets the apAdvancedConfig.
	 * 
	 * @param apAdvancedConfig
	 *            The apAdvancedConfig to set
	 */
	public void setApAdvancedConfig(WlanAdvancedConfig apAdvancedConfig) {
		this.apAdvancedConfig = apAdvancedConfig;
	}

	/**
	 * createTlvs ORs bit 1 into its flags after a set, and rejectAllConfig gives it its own value.
	 */
	private ApModuleManager apMm;

	/**
	 * Returns the apMm.
	 * 
	 * @return ApModuleManager
	 */
	public ApModuleManager getApMm() {
		return apMm;
	}

	/**
	 * Sets the apMm.
	 * 
	 * @param apMm
	 *            The apMm to set
	 */
	public void setApMm(ApModuleManager apMm) {
		this.apMm = apMm;
	}

	/**
	 * VAP configurations keyed by VAP name; every loop here walks it in HashMap iteration order.
	 */
	private HashMap<String, VapConfig> vapConfigList;

	/**
	 * Returns the vapConfigList.
	 * 
	 * @return HashMap
	 */
	public HashMap<String, VapConfig> getVapConfigList() {
		return vapConfigList;
	}

	/**
	 * Linear search for the VAP whose BSSID equals bssId, returning "Unknown" when none matches;
	 * with duplicate BSSIDs the result depends on map iteration order.
	 */
	public String getVapName(long bssId) {
		String vapname = "Unknown";

		for (String vap : getVapConfigList().keySet()) {
			if (bssId == getVapConfigList().get(vap).getBssid()) {
				vapname = vap;
				break;
			}
		}

		return vapname;

	}

	/**
	 * @param currentIfIndex
	 * @return
	 */
	public int getVapConfigSize(byte currentIfIndex) {

		// Counts the VAPs whose interface index equals currentIfIndex; validateApSysConfig uses it
		// for the per-radio limits.
		int count = 0;
		for (String vap : getVapConfigList().keySet()) {
			if (getVapConfigList().get(vap).getIfIndex() == currentIfIndex)
				count++;

		} // for loop

		return count;

	}

	/**
	 * Sets the vapConfigList.
	 * 
	 * @param vapConfigList
	 *            The vapConfigList to set
	 */
	public void setVapConfigList(HashMap<String, VapConfig> vapConfigList) {

		this.vapConfigList = vapConfigList;
	}

	private ApMiscConfig apMc;

	/**
	 * Returns the apMc.
	 * 
	 * @return ApMiscConfig
	 */
	public ApMiscConfig getApMc() {
		return apMc;
	}

	/**
	 * Sets the apMc.
	 * 
	 * @param apMc
	 *            The apMc to set
	 */
	public void setApMc(ApMiscConfig apMc) {
		this.apMc = apMc;
	}

	private ApRadioModeChannelList apRmCl;

	/**
	 * Sets the apRmCl.
	 * 
	 * @param apRmCl
	 *            The apRmCl to set
	 */
	public void setApRmCl(ApRadioModeChannelList apRmCl) {
		this.apRmCl = apRmCl;
	}

	/**
	 * Returns the apRmCl.
	 * 
	 * @return ApRadioModeChannelList
	 */
	public ApRadioModeChannelList getApRmCl() {
		return apRmCl;
	}

	/**
	 * Sets the chgStatus.
	 * 
	 * @param chgStatus
	 *            The chgStatus to set
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Returns the chgStatus.
	 * 
	 * @return int
	 */
	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Adds the AP wide tlvs to the create buffer; returns false when the tlvs
	 * could not be inserted.
	 */

	public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct> tlvList,
			ApTlvCreate s, Connection dbCon) throws ApException {

		// Adds the AP-wide TLVs. For a set (edit type 1) it writes values for each changed field;
		// for a get (type 0) it writes type-only entries for each flagged field and then clears
		// chgStatus. Entry 0 is a header TLV whose length becomes the final index. After insertion
		// the builder's offset and length move to the end of what was written. Nothing flagged
		// returns true, and any exception is rethrown as ApException.
		byte apConfigEditType;
		apConfigEditType = s.getGs();
		short tlvListIndex = 0;

		try {

			if (apConfigEditType == 1) { // set request
				// send the data only if it has changed

				if (getChgStatus() != 0) {

					// insert the initial APWide tlv - first create a node
					// with the type; its length is the count of the tlvs that
					// follow
					short index = tlvListIndex;

					// The list always ends with one empty placeholder: each entry is filled at
					// index, index advances and a new struct is appended, so only the first index
					// entries are inserted.
					tlvList.add(new InsertTlvStruct());

					tlvList.get(index).setTlvType(7405568);
					tlvList.get(index).setTlvValueType((byte) 0); // type
					// doesn't
					// matter

					++index;
					tlvList.add(new InsertTlvStruct());

					// change status bits
					// 0x0001 = Ip Address
					// 0x0002 = NetMask
					// 0x0004 = Group Name
					// 0x0010 = AP name
					// 0x0020 = Serial No
					// 0x0040 = Factory default
					// 0x0080 = Management VLAN

					if ((getChgStatus() & 1) != 0) {

						tlvList.get(index).setTlvType(7405824);
						tlvList.get(index).setTlvValueType((byte) 1); // int32

						// The set carries newIpAddress, the pending value; myIpAddress changes
						// only in commitConfig.
						tlvList.get(index).setITlvValue(newIpAddress); // newIp
						// address

						++index;
						tlvList.add(new InsertTlvStruct());
					}

					if ((getChgStatus() & 2) != 0) {

						tlvList.get(index).setTlvType(7406080);

						tlvList.get(index).setTlvValueType((byte) 1); // int32
						tlvList.get(index).setITlvValue(getSubNetMask());

						++index;
						tlvList.add(new InsertTlvStruct());
					}

					if ((getChgStatus() & 0x40) != 0) {

						tlvList.get(index).setTlvType(7409408);
						tlvList.get(index).setTlvValueType((byte) 3); // int8

						tlvList.get(index).setITlvValue(getApFactoryDefault()); // user
						// response

						++index;
						tlvList.add(new InsertTlvStruct());
					}

					// The management VLAN is sent only for TLV version 2 or later, so on older APs
					// bit 0x80 is ignored here.
					if (getApMc().getTlvVersion() >= 2) {

						if ((getChgStatus() & 0x80) != 0) {

							tlvList.get(index).setTlvType(7409664);

							tlvList.get(index).setTlvValueType((byte) 1); // int32
							tlvList.get(index).setITlvValue(getApVlanId());

							++index;
							tlvList.add(new InsertTlvStruct());
						}

					}

					if ((getChgStatus() & 4) != 0) {

						// An empty name is sent as value type 4 with length 0; a non-empty one as
						// type 7 with the length worked out below.
						if (getApGroupName().equals("")) {
							tlvList.get(index).setTlvType(7406336);
							tlvList.get(index).setTlvValueType((byte) 4); // setting
							// string
							// type
							// manually
							tlvList.get(index).setTlvLen((short) 0);
							tlvList.get(index).setStrTlvValue(getApGroupName());
							++index;
							tlvList.add(new InsertTlvStruct());
						} else {
							tlvList.get(index).setTlvType(7406336);
							tlvList.get(index).setTlvValueType((byte) 7); // setting
							// string
							// type

							tlvList.get(index).setTlvLen((short) 32); // maximum
							// length

							String name = getApGroupName();
							int strLen = 32;
							byte strLenArr[];
							int strLenInt;

							// For names of at most 32 characters the length is the UTF-8 byte
							// count, so "lab" gives 3 and a 10-character name of two-byte
							// characters gives 20. Longer names are cut to their first 32
							// characters and given length 32.
							strLenArr = name.getBytes("UTF-8");
							strLenInt = strLenArr.length;

							if (getApGroupName().length() <= strLen) {
								
								tlvList.get(index).setStrTlvValue(
										getApGroupName());
								
								tlvList.get(index).setTlvLen((short)strLenInt);
							} else {
								tlvList.get(index).setStrTlvValue(
										getApGroupName().substring(0, strLen));
								
								tlvList.get(index).setTlvLen((short) 32);
							}
							++index;
							tlvList.add(new InsertTlvStruct());

						}
					}

					// The AP name follows the same empty, short and truncated rules as the group
					// name.
					if ((getChgStatus() & 0x10) != 0) {
						if (getApName().equals("")) {
							tlvList.get(index).setTlvType(7406848);
							tlvList.get(index).setTlvValueType((byte) 4); // setting
							// string
							// type
							// manually
							tlvList.get(index).setTlvLen((short) 0);
							tlvList.get(index).setStrTlvValue(getApName());
							++index;
							tlvList.add(new InsertTlvStruct());
						} else {
							tlvList.get(index).setTlvType(7406848);
							tlvList.get(index).setTlvValueType((byte) 7); // setting
							// string
							// type

							tlvList.get(index).setTlvLen((short) 32); // maximum
							// length

							String name = getApName();
							int strLen = 32;
							byte strLenArr[];
							int strLenInt;

							strLenArr = name.getBytes("UTF-8");
							strLenInt = strLenArr.length;

							if (getApName().length() <= strLen) {
								tlvList.get(index).setStrTlvValue(getApName());
								tlvList.get(index).setTlvLen((short) strLenInt);
							} else {
								tlvList.get(index).setStrTlvValue(
										getApName().substring(0, strLen));
								
								tlvList.get(index).setTlvLen((short) 32);
							}

							++index;
							tlvList.add(new InsertTlvStruct());

						}

					}/*
					 * APNAME END
					 */

					tlvList.get(0).setTlvLen(index);

					// The header length is the final index, which counts the header plus every
					// filled entry. With chgStatus 0x3 the entries are header, address and mask,
					// index ends at 3, and three entries are inserted.
					ApTlvInsert apTlvInsert = new ApTlvInsert(s.getBb(),
							s.getOffset(), s.getMaxBufLen(), tlvList, index,
							s.getFirstTlv());

					if (!apTlvInsert.startInsert()) {
						ApLogManager.severe(
								"error inserting tlvs for ApSc config "
										+ s.getOffset() + " numTlvs " + index);
						return false;
					}

					// Moving the builder's offset lets the next module append after these TLVs.
					s.setOffset(apTlvInsert.getOffsetLength());
					s.setLength(s.getOffset());

					// flag the module manager so that on a commit it passes
					// through as well, not just the tlv's
					s.getApSc()
							.getApMm()
							.setChgStatus(
									s.getApSc().getApMm().getChgStatus()
											| 1);

					// The module manager's bit 1 has just been set so commit handling includes it;
					// updateDb then writes only the columns whose bits are set.
					if (DbConnectionMgr.isUseDbFlag())
						updateDb(dbCon, nodeId);

				} // end chgStatus != 0

			} // end set request
			else if (apConfigEditType == 0) { // get request
				// A get with nothing flagged adds nothing; setAllNodeConfigChgFlag is what
				// normally flags the bits used below.
				if (getChgStatus() == 0)
					return true;

				short index = tlvListIndex;
				tlvList.add(new InsertTlvStruct());

				tlvList.get(index).setTlvType(7405568);
				tlvList.get(index).setTlvValueType((byte) 0); // type doesn't
				// matter

				++index;
				tlvList.add(new InsertTlvStruct());

				// Get entries carry only a type, with value type 0 and no value; the address and
				// factory default bits are not requested in this branch.
				if ((getChgStatus() & 2) != 0) {

					tlvList.get(index).setTlvType(7406080);
					tlvList.get(index).setTlvValueType((byte) 0);

					++index;
					tlvList.add(new InsertTlvStruct());
				}

				if (getApMc().getTlvVersion() >= 2) {

					if ((getChgStatus() & 0x80) != 0) {

						tlvList.get(index).setTlvType(7409664);
						tlvList.get(index).setTlvValueType((byte) 0);

						++index;
						tlvList.add(new InsertTlvStruct());
					}
				}

				if ((getChgStatus() & 4) != 0) {

					tlvList.get(index).setTlvType(7406336);
					// The string type is overwritten with 0 two lines on, so this get entry is
					// type-only like the rest.
					tlvList.get(index).setTlvValueType((byte) 7); // setting
					// string
					// type
					tlvList.get(index).setTlvValueType((byte) 0);

					++index;
					tlvList.add(new InsertTlvStruct());
				}

				if ((getChgStatus() & 0x10) != 0) {
					tlvList.get(index).setTlvType(7406848);
					tlvList.get(index).setTlvValueType((byte) 7); // setting
					// string
					// type
					tlvList.get(index).setTlvValueType((byte) 0);

					++index;
					tlvList.add(new InsertTlvStruct());
				}

				if ((getChgStatus() & 8) != 0) {

					tlvList.get(index).setTlvType(7406592);
					tlvList.get(index).setTlvValueType((byte) 0);

					++index;
					tlvList.add(new InsertTlvStruct());
				}

				// This entry needs both bit 0x100 and TLV version 5 or later.
				if ((getChgStatus() & 0x100) != 0
						&& getApMc().getTlvVersion() >= 5) {

					tlvList.get(index).setTlvType(7409920);
					tlvList.get(index).setTlvValueType((byte) 0);

					++index;
					tlvList.add(new InsertTlvStruct());
				}

				if ((getChgStatus() & 0x20) != 0) {

					tlvList.get(index).setTlvType(7407616);
					tlvList.get(index).setTlvValueType((byte) 0);

					++index;
					tlvList.add(new InsertTlvStruct());
				}

				tlvList.get(0).setTlvLen(index);

				ApTlvInsert apTlvInsert = new ApTlvInsert(s.getBb(),
						s.getOffset(), s.getMaxBufLen(), tlvList, index,
						s.getFirstTlv());

				if (!apTlvInsert.startInsert()) {
					ApLogManager.severe(
							"error inserting tlvs for apSc config "
									+ s.getOffset() + " numTlvs " + index);
					return false;
				}

				s.setOffset(apTlvInsert.getOffsetLength());
				s.setLength(s.getOffset());

				// Unlike the set branch, the get branch clears its own flags as soon as the
				// request has been written.
				this.setChgStatus(0);
			} // end get request
		} catch (Exception e) {

			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}

		return true;

	} // end createTlvs()

	/**
	 * Reads the AP-wide sub-TLVs from a reply, starting at entry 1 because entry 0 is the header.
	 * Values go through the silent setters, so data from the AP does not register as a user
	 * change. Unknown sub-types are logged and skipped. With the database flag on, the parsed
	 * values replace the ApConfig row. Any exception becomes ApException.
	 */
	public void parseTlvs(int nodeId, ArrayList<ExtractTlvStruct> tlvList,
			ApTlvParser s, Connection dbCon) throws ApException {

		int i;

		try {
			for (i = 1; i < s.getNumTlvs(); ++i) {

				switch (tlvList.get(i).getTlvType()) {
					case 7406080:
						setSubNetMask(tlvList.get(i).getEbb().removeInt(), true);

						ApLogManager.info("AP subnet mask is "
								+ getSubNetMask());
						break;

					case 7406336:
						// A zero-length string TLV means an empty name, and its value is not read.
						if (tlvList.get(i).getTlvLen() > 0) {
							setApGroupName(tlvList.get(i).getEbb()
									.removeString(), true);
						} else {
							setApGroupName("", true);
						}
						ApLogManager.info("AP Group name is "
								+ getApGroupName());
						break;

					case 7406848:
						if (tlvList.get(i).getTlvLen() > 0) {
							setApName(
									tlvList.get(i).getEbb().removeString(),
									true);
						} else {
							setApName("", true);
						}
						ApLogManager.info("AP name is \"" + getApName() + "\"");
						break;

					case 7407616:
						if (tlvList.get(i).getTlvLen() > 0) {
							// The serial number is read with removeCString instead of
							// removeString, and its setter never touches chgStatus.
							setApSerialNoStr(tlvList.get(i).getEbb()
									.removeCString());
						} else {
							setApSerialNoStr("");
						}

						ApLogManager.info("AP Serial No is "
								+ getApSerialNoStr());
						break;

					case 7409664:
						setApVlanId(tlvList.get(i).getEbb().removeInt(), true);

						ApLogManager.info("AP vlan id is " + getApVlanId());
						break;

					default:
						ApLogManager
								.severe("unknown sub-type "
										+ tlvList.get(i).getTlvType()
										+ " in apwide config tlv");
						break;
				}
			} // for()

			if (DbConnectionMgr.isUseDbFlag())
				insertIntoDb(dbCon, nodeId);

		} catch (Exception e) {

			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}

	} // end parseTlvs()

	public String getApGroupName() {
		return apGroupName;
	}

	/**
	 * Sets the apGroupName.
	 * 
	 * @param apGroupName
	 *            The apGroupName to set
	 */
	public void setApGroupName(String apGroupName) {
		setApGroupName(apGroupName, false);
	}

	/**
	 * Sets the apGroupName from the user.
	 * 
	 * @param apGroupName
	 *            The apGroupName to set
	 */
	public void setApGroupName(String apGroupName, boolean silent) {

		// When no name is stored yet, the value is taken and, unless silent, flagged even if it is
		// null too. After that, only a differing value is stored and flagged with bit 0x4; a null
		// argument differs from any stored name and is stored.
		if (this.apGroupName == null) {
			this.apGroupName = apGroupName;
			if (!silent)
				chgStatus = chgStatus | 4;
		} else {
			if (!this.apGroupName.equals(apGroupName)) {
				this.apGroupName = apGroupName;
				if (!silent)
					chgStatus = chgStatus | 4;
			}
		}
	}

	public String getApName() {
		return apName;
	}

	/**
	 * Sets the apName.
	 * 
	 * @param apName
	 *            The apName to set
	 */
	public void setApName(String apName) {
		setApName(apName, false);
	}

	/**
	 * Sets the apName from the user.
	 * 
	 * @param apName
	 *            The apName to set
	 */
	public void setApName(String apName, boolean silent) {
		// Same rules as setApGroupName, with bit 0x10.
		if (this.apName == null) {
			this.apName = apName;
			if (!silent)
				chgStatus = chgStatus | 0x10;
		} else {
			if (!this.apName.equals(apName)) {
				this.apName = apName;
				if (!silent)
					chgStatus = chgStatus | 0x10;
			}
		}
	}

	// manual operations allowed since user can 
	// select Upgrade, reset and reboot from the table
	private boolean manualOperationsAllowed = false; 

	/**
	 * Flagged for get from TLV version 5 and reset with the other flags; it must not be null.
	 */
	private ApCpeDisassocPolicyConfigList apDisscoPolicyList;
   
	public boolean isManualOperationsAllowed() {
		return manualOperationsAllowed;
	}

	public void setManualOperationsAllowed(boolean manualOperationsAllowed) {
		this.manualOperationsAllowed = manualOperationsAllowed;
	}

	public boolean isDataReady() {
		return dataReady;
	}

	public void setDataReady(boolean dataReady) {
		this.dataReady = dataReady;
	}

	
	public boolean isForceRefreshFromAp() {
		return forceRefreshFromAp;
	}

	public void setForceRefreshFromAp(boolean forceRefreshFromAp) {
		this.forceRefreshFromAp = forceRefreshFromAp;
	}

	
	
	// this is for disconnecting the CPE's based on the Thresholds
	public void setApCpeDissocPolicyCfgList(
			ApCpeDisassocPolicyConfigList disascoPolicyList) {
		this.apDisscoPolicyList = disascoPolicyList;

	}

	public ApCpeDisassocPolicyConfigList getApCpeDissocPolicyCfgList() {
		return apDisscoPolicyList;
	}

	/**
	 * Object.clone gives a shallow copy, and then the listed sub-configurations and every VAP
	 * entry are replaced with their own clones. Fields not listed, such as station stats, user
	 * management, other config, the CPE lists and the DFS event list, stay shared with the
	 * original. An exception is logged, and the clone is returned as it stands, null or part
	 * copied.
	 */
	public ApSysConfig getClone() {
		ApSysConfig cloneObject = null;

		try {
			cloneObject = (ApSysConfig) this.clone();

			// using the cloned object above - set the required internal objects
			// of the main object

			cloneObject.setApWc(getApWc() == null ? null : getApWc().getClone());
			cloneObject.setApGc(getApGc() == null ? null : getApGc().getClone());
			cloneObject
					.setApDhcpClient(getApDhcpClient() == null ? null
							: getApDhcpClient().getClone());

			cloneObject.setApAdvancedConfig(getApAdvancedConfig() == null ? null
					: getApAdvancedConfig().getClone());
			cloneObject
					.setApMc(getApMc() == null ? null : getApMc().getClone());
			cloneObject
					.setApRmCl(getApRmCl() == null ? null : getApRmCl()
							.getClone());

			cloneObject
					.setApIpSecConfig(getApIpSecConfig() == null ? null
							: getApIpSecConfig().getClone());

			cloneObject.setApFwCfg(getApFwCfg() == null ? null : getApFwCfg()
					.getClone()); // firewall

			// vap specific data to clone
			cloneObject.setVapConfigList(new HashMap<String, VapConfig>());

			// for vap specifics clone each entry
			for (String vap : this.getVapConfigList().keySet()) {
				cloneObject.getVapConfigList().put(
						vap,
						getVapConfigList().get(vap) == null ? null
								: getVapConfigList().get(vap).getClone());

			}

			cloneObject
					.setApNtMgrConfig(getApNtMgrConfig() == null ? null
							: getApNtMgrConfig()
									.getClone());
			
			cloneObject.setApMm(getApMm() == null ? null : getApMm().getClone());
			cloneObject
					.setApControllerConfig(getApControllerConfig() == null ? null
							: getApControllerConfig().getClone());

			// Builder and parser are shared with the original, which is why getTc and getTp rebind
			// them on each call.
			cloneObject.setTc(getTc());
			cloneObject.setTp(getTp());

		} catch (Exception e) {
			ApLogManager.error(e);
		}

		return cloneObject;
	}

	public int getParentNodeIpAddr() {
		return parentNodeIpAddr;
	}

	public void setParentNodeIpAddr(int parentNodeIpAddr) {
		this.parentNodeIpAddr = parentNodeIpAddr;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	/**
	 * Designed to send an Upgrade File or Software Upgrade to the AP Node
	 * 
	 * @param fileId
	 * @param descByteBuf
	 * @param transactionId
	 * @return the result of the normal connection, or null if there is none
	 * @throws ApException
	 * @throws IOException
	 */
	public ApResult sendUpgradeFile(long fileId, ByteBuffer descByteBuf,
			int transactionId) throws IOException, ApException {

		// Only an FtApNormalConnection can carry the upgrade file; a different connection type is
		// logged, and either that or no connection gives null.
		String methodName = "ApSysConfig::sendUpgradeFile: ";

		Debug.D2_AP(methodName + " to AP node "
				+ RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		FtConnection apConn = FtConnectionMgr.getInstance().getApConnection(
				0,
				RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		if (apConn != null) {
			if (apConn instanceof FtApNormalConnection) {
				// cast to normal connection
				FtApNormalConnection apNConn = (FtApNormalConnection) apConn;

				checkRegisteredConnection(apNConn);
				checkEventRegisteredConnection(apNConn);

				ApResult norResult = apNConn.sendUpgradeFile(fileId,
						descByteBuf, transactionId, serialNo);

				return norResult;
			} // end if instanceOf not a
				// ApNormalConnection
			else {
				Debug.D0_AP(methodName + " NOT ApNormalConnection to AP node "
						+ RenratorIpAddress.getIpAddressString(getMyIpAddress()));
			}
		} // end if apConn != null

		return null;

	} // end sendUpgradeFile()

	// start AP Firmware upgrade
	public boolean startUpgrade(int transactionId, int nAPrebootTimeOut)
			throws IOException, ApException {

		String methodName = "ApSysConfig::startUpgrade: ";

		Debug.D2_AP(methodName + " to AP node "
				+ RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		FtConnection apConn = FtConnectionMgr.getInstance().getApConnection(
				0,
				RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		checkRegisteredConnection(apConn);
		checkEventRegisteredConnection(apConn);

		// The message has no body and length 0, and the reboot timeout rides in the header data
		// field.
		FtMsgHeader msgHeader = new FtMsgHeader(3, 23, transactionId, 0);
		msgHeader.setIpAddr(serialNo);
		msgHeader.setData(nAPrebootTimeOut);
		FtMsgBody body = null;

		ApLogManager.info("sending start upgrade message");
		apConn.sendMessageAsync(msgHeader, body);

		return true;

	} // end startUpgrade()

	public boolean sendApNodeReboot(int nAPRebootTime) throws IOException,
			ApException {

		String methodName = "ApSysConfig::sendApNodeReboot: ";

		Debug.D2_AP(methodName + " to AP node "
				+ RenratorIpAddress.getIpAddressString(getMyIpAddress())
				+ " in " + nAPRebootTime + " seconds");
		FtConnection apConn = FtConnectionMgr.getInstance().getApConnection(
				0,
				RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		checkRegisteredConnection(apConn);
		checkEventRegisteredConnection(apConn);

		// Each reboot request gets a new transaction id; the delay goes in the header data field.
		FtMsgHeader msgHeader = new FtMsgHeader(3, 19, RenratorUtil
						.getNewTransactionId(0), 0);
		msgHeader.setIpAddr(getSerialNo());
		msgHeader.setData(nAPRebootTime);
		FtMsgBody body = null;

		ApLogManager.info("sending node reboot");
		apConn.sendMessageAsync(msgHeader, body);

		return true;
	}

	public boolean sendApCountryCode(int nAPCountryCode) throws IOException,
			ApException {

		String methodName = "ApSysConfig::sendApNodeReboot: ";

		Debug.D2_AP(methodName + " to AP node "
				+ RenratorIpAddress.getIpAddressString(getMyIpAddress())
				+ " with countrycode" + nAPCountryCode + " seconds");
		FtConnection apConn = FtConnectionMgr.getInstance().getApConnection(
				0,
				RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		checkRegisteredConnection(apConn);
		checkEventRegisteredConnection(apConn);

		// The country code goes in the header data field, with no body and a new transaction id.
		FtMsgHeader msgHeader = new FtMsgHeader(3, 55, RenratorUtil
						.getNewTransactionId(0), 0);
		msgHeader.setIpAddr(getSerialNo());
		msgHeader.setData(nAPCountryCode);
		FtMsgBody body = null;

		ApLogManager.info("sending country code");
		apConn.sendMessageAsync(msgHeader, body);

		return true;
	}

	public String getApSerialNoStr() {
		return apSerialNoStr;
	}

	public void setApSerialNoStr(String apSerialNoStr) {
		this.apSerialNoStr = apSerialNoStr;
	}

	public String getSoftwareVersion() {
		return softwarVer;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwarVer = softwareVersion;
	}

	/**
	 * Builds a display key from the AP name, or "HOTPOINT" when the name is null or empty,
	 * followed by the serial string in brackets, or the int serial number when that string is null
	 * or empty. Example: no name, empty serial string and serialNo 42 give "HOTPOINT(42)".
	 */
	public String toUniqueString() {
		String astr;
		StringBuffer sb = new StringBuffer();
		String apNameStr = "HOTPOINT";

		if (apName != null && !apName.equals(""))
			apNameStr = apName;

		sb.append(apNameStr);

		if (apSerialNoStr == null || apSerialNoStr.equals(""))
			sb.append("(" + serialNo + ")");
		else
			sb.append("(" + apSerialNoStr + ")");

		astr = sb.toString();

		return astr;
	}

	public StationStats getStationStats() {
		return stationStats;
	}

	public void setStationStats(StationStats stationStats) {
		this.stationStats = stationStats;
	}

	public boolean sendApGetAllStats() throws IOException, ApException {

		int transactionId = 0;
		FtConnection apConn = FtConnectionMgr.getInstance().getApConnection(
				0,
				RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		checkRegisteredConnection(apConn);
		checkEventRegisteredConnection(apConn);

		// The message has no body; stats replies arrive through the registered listeners.
		FtMsgHeader msgHeader = new FtMsgHeader(3, 31, RenratorUtil
						.getNewTransactionId(transactionId), 0);
		msgHeader.setIpAddr(getSerialNo());
		FtMsgBody body = null;

		ApLogManager.info("sending ap get all stats");
		apConn.sendMessageAsync(msgHeader, body);
		return true;

	}

	/**
	 * Requests detailed stats for one CPE synchronously and decodes them. The body holds ifName
	 * and cpeConIdx as ints and the MAC string in a 32-wide field, and the header length is taken
	 * from the built buffer. A null reply or command type 10 is logged and gives null. A
	 * decompression failure becomes an IOException.
	 */
	public ApDetailedStats getApDetailedStats(int ifName, int cpeConIdx,
			String cpeMacAddr) throws IOException {

		ApDetailedStats apDetailedStats = null;

		FtConnection apConn = FtConnectionMgr.getInstance().getApConnection(
				0,
				RenratorIpAddress.getIpAddressString(getMyIpAddress()));

		FtMsgHeader msgHeader = new FtMsgHeader(3, 113, RenratorUtil
						.getNewTransactionId(0), 0);
		msgHeader.setIpAddr(getSerialNo());
		BytesBuffer bb = new BytesBuffer();
		bb.appendInt(ifName);
		bb.appendInt(cpeConIdx);
		bb.appendString(cpeMacAddr, 32);

		msgHeader.setLength(bb.getBuffer().length);
		FtMsgBody body = new FtMsgBody(bb.getBuffer());

		ApLogManager.info("sending ap get detailed stats");

		FtMessage rsp = apConn.sendMessageSync(msgHeader, body,
				30000, 0, false);

		if (rsp == null
				|| rsp.getMsgHeader().getCmdType() == 10) {
			ApLogManager.info("Error while doing detailed stats get");
		} else {

			int dataSize = rsp.getMsgHeader().getLength();
			byte[] data = rsp.getMsgBody().getBytes();

			byte[] decompressedData = null;

			// a compressed response carries its length in the generic field
			if (rsp.getMsgHeader().getGeneric() == dataSize) {
				try {
					byte[] buf = new byte[64000];
					CodeInputUnpacker cip = new CodeInputUnpacker(data);
					int dbl = LZWDataCompression.Expand(cip, buf);
					decompressedData = new byte[dbl];
					System.arraycopy(buf, 0, decompressedData, 0, dbl);
				}

				catch (Exception ipe) {
					ApLogManager.error(ipe);
					throw new IOException(ipe.getMessage(), ipe);
				}

			} else {
				decompressedData = new byte[dataSize];
				System.arraycopy(data, 0, decompressedData, 0, dataSize);
			}

			BytesBuffer buf = new BytesBuffer(decompressedData);
			apDetailedStats = new ApDetailedStats(buf, cpeConIdx, cpeMacAddr,
					isMimoAp());
		}

		return apDetailedStats;
	}

	public boolean getStatsFromApNode(String apNodeType) throws IOException,
			ApException {

		return true;

	}

	// send a request to fetch the standalone public AP info
	public boolean getStandaloneApInfo(int nApNodeType) throws IOException,
			ApException {

		// Asks the AP synchronously for its standalone public info, waiting up to 20000 ms. A type
		// 9 reply with a body is parsed into this object under the parser lock; type 10 returns
		// false, and any other type returns true. A missing reply, like any IOException, is logged
		// and rethrown as a new IOException with a fixed message.
		try {

			FtConnection apConn = FtConnectionMgr.getInstance()
					.getApConnection(
							0,
							RenratorIpAddress
									.getIpAddressString(getMyIpAddress()));
			checkRegisteredConnection(apConn);
			checkEventRegisteredConnection(apConn);

			int myTransactionId = 0;

			FtMessage response = null;

			FtMsgBody body = null;

			FtMsgHeader msgHeader = new FtMsgHeader(3, 57,
					RenratorUtil.getNewTransactionId(myTransactionId), 0);
			msgHeader.setIpAddr(getSerialNo());

			response = apConn.sendMessageSync(msgHeader, body,
					20000, 1, false);

			if (response == null) {
				throw new IOException("No response from the AP node.");
			}

			FtMsgHeader rspMsgHeader = response.getMsgHeader();

			if (rspMsgHeader.getCmdType() == 9) {
				FtMsgBody rspMsgBody = response.getMsgBody();

				int rspBufLen = rspMsgHeader.getLength();
				if (rspBufLen > 0) {
					synchronized (getMyParserLock()) {
						getTp().setLength(rspBufLen);
						BytesBuffer bb = new BytesBuffer(rspMsgBody.getBytes());
						getTp().setBb(bb);

						if (!getTp().startParsing(null, null)) {
							ApLogManager.severe("tlv parsing failed");
						}
					}
				}
			}

			if (rspMsgHeader.getCmdType() == 10) {
				return false;

			}
			return true;

		} catch (IOException io) {
			Debug.error(io); // wanted to print the stack trace
			throw new IOException(
					"Cannot contact the Head Node. Unable to login.");
		}
	}

	public boolean sendFactoryDefaults(int nAPFactoryTimeOut)
			throws IOException, ApException {

		String methodName = "ApSysConfig::sendFactoryDefaults: ";

		Debug.D2_AP(methodName + " to AP node "
				+ RenratorIpAddress.getIpAddressString(getMyIpAddress())
				+ " in " + nAPFactoryTimeOut + " seconds");
		FtConnection apConn = FtConnectionMgr.getInstance().getApConnection(
				0,
				RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		checkRegisteredConnection(apConn);
		checkEventRegisteredConnection(apConn);

		// The factory default timeout goes in the header data field, with no body.
		FtMsgHeader msgHeader = new FtMsgHeader(3, 54, RenratorUtil
						.getNewTransactionId(0), 0);
		msgHeader.setIpAddr(getSerialNo());
		msgHeader.setData(nAPFactoryTimeOut);
		FtMsgBody body = null;

		ApLogManager.info("sending setfactorydefaults");
		apConn.sendMessageAsync(msgHeader, body);

		return true;
	}

	private boolean chgIsDisruptive;
	public boolean isChgIsDisruptive() {
		return chgIsDisruptive;
	}

	public void setChgIsDisruptive(boolean chgIsDisruptive) {
		this.chgIsDisruptive = chgIsDisruptive;
	}

	// called from any of the sub pages when such function as appropriate
	public void copyApConfigInfo(ApSysConfig fromApSysConfig) {

		// The group name goes through the non-silent setter, so a differing name sets bit 0x4
		// here.
		setApGroupName(fromApSysConfig.getApGroupName());

		// When the source's AP-wide bit 2 is set, the three-argument copy is used with true, which
		// also copies channel status; otherwise the plain copy is used.
		if ((fromApSysConfig.getApWc().getChgStatus() & 2) == 0)
			getApWc()
					.copyApWideConfig(fromApSysConfig.getApWc(), isMimoAp());

		else
			// case when we would want to copy the channel status
			getApWc().copyApWideConfig(fromApSysConfig.getApWc(), true,
					isMimoAp());

		getApAdvancedConfig().copyWlanAdvancedConfig(
				fromApSysConfig.getApAdvancedConfig());

		getApIpSecConfig().copyApIpSecConfig(fromApSysConfig.getApIpSecConfig());
		getApFwCfg().copyApFirewallConfig(fromApSysConfig.getApFwCfg());
		
		getApUserMgmt().copyApUserManagement(fromApSysConfig.getApUserMgmt());
		
		setApRmCl(getApRmCl());

	} // end copyApConfigInfo

	public ApUserManagement getApUserMgmt() {
		return apUserMgmt;
	}

	public void setApUserMgmt(ApUserManagement apUserMgmt) {
		this.apUserMgmt = apUserMgmt;
	}

	private ApUserManagement apUserMgmt;

	public String getApGroupConfigString() {
		StringBuffer strBuf = new StringBuffer(32);

		strBuf.append(apUserMgmt.getApUserMgmtConfigString());

		return strBuf.toString();

	}

	/**
	 * Joins the main configuration pieces into one colon-separated string: name, AP-wide,
	 * advanced, IPsec, firewall settings and each firewall entry, each VAP with its NAT entries,
	 * then the address and mask as decimal ints, gateway, DHCP client, controller, parent address
	 * and time manager. VAPs appear in map iteration order, and a null sub-configuration throws
	 * NullPointerException.
	 */
	public String getApConfigString() {
		StringBuffer strBuf = new StringBuffer(128);
		strBuf.append(apName);
		strBuf.append(":");

		// Ap wide configuration
		strBuf.append(apWc.getApWideConfigString());
		strBuf.append(":");

		// Ap advance configuration
		strBuf.append(apAdvancedConfig.getWlanAdvancedConfigString());
		strBuf.append(":");

		// Ip Sec configuration
		strBuf.append(apIpSecConfig.getIpSecConfigString());
		strBuf.append(":");

		// Firewall Configuration
		strBuf.append(apFwCfg.getFwCfgString());
		strBuf.append(":");
		for (FirewallInfo fwList : apFwCfg.getFirewallList()) {
			strBuf.append(fwList.getFirewallString());
			strBuf.append(":");
		}

		for (VapConfig vapConfig : getVapConfigList().values()) {
			strBuf.append(vapConfig.getVapSpecificString());
			strBuf.append(":");
			for (NatPortForwardingConfig natConfig : vapConfig
					.getNatPortForwardingConfig()) {
				strBuf.append(natConfig.getNatPortForwardString());
				strBuf.append(":");
			}
		}

		strBuf.append(newIpAddress);
		strBuf.append(":");
		strBuf.append(subNetMask);
		strBuf.append(":");
		strBuf.append(apGc.getApGcConfigString());
		strBuf.append(":");
		strBuf.append(apDhcpClient.getApDhcpClientConfigString());
		strBuf.append(":");
		strBuf.append(apControllerConfig.getApControllerConfigString());
		strBuf.append(":");
		strBuf.append(parentNodeIpAddr);
		strBuf.append(":");
		strBuf.append(apNtMgrConfig.getApNtMgrConfigString());
		strBuf.append(":");

		return strBuf.toString();
	}

	/**
	 * Logs in over a secure connection with a synchronous request. Errors while opening the
	 * connection are only logged; a null connection then raises IOException, and a closed one
	 * raises ApException. A type 9 reply with a body is parsed into this object, and the reply
	 * header is returned whatever its type.
	 */
	public FtMsgHeader sendLoginToAp(ApGroupLoginInfo ifInfo)
			throws IOException, ApException {

		FtMsgHeader rspMsgHeader = null;

		String methodName = "ApSysConfig::sendLoginToAp: ";

		String loginUserName = ifInfo.retrieveUserName();
		String loginPwd = ifInfo.retrieveClearTextPwd();
		ifInfo.getChatString();
		int transactionId = ifInfo.getMeshId();

		FtSecureConnection secureApConn = null;
		try {
			ApLogManager.info("ApDataCollection::sendLoginToAp: "
					+ RenratorIpAddress.getIpAddressString(myIpAddress));

			// get a secure connection
			secureApConn = FtConnectionMgr.getInstance()
					.getApSecureConnection(
							0,
							RenratorIpAddress
									.getIpAddressString(myIpAddress));

			checkRegisteredSecureConnection(secureApConn);

		} catch (Exception e) {
			Debug.error(e);
		}

		if (secureApConn == null) {
			throw new IOException(
					"AP Secure connection not established.  Cannot login.");
		}

		if (secureApConn.isOpen()) {
			ApLogManager.info("secure login connection is open.");
			try {
				resetAllNodeConfigChgFlag();

				getApUserMgmt().setLoginPassword(loginPwd);
				getApUserMgmt().setLoginUsername(loginUserName);

				getTc().setReqType((byte) 4); // plain login request

				// The credentials are flagged only for this creation; the flag is cleared right
				// after, so later requests do not carry them. A creation failure is only logged,
				// and the message is still sent.
				getApUserMgmt().setChgStatus(48);

				synchronized (getMyCreateLock()) {
					getTc().setBb(new BytesBuffer());

					if (!getTc().startTlvCreation(null)) {
						ApLogManager
								.severe("tlv creation failed");

					}

					getApUserMgmt().setChgStatus(0);
					this.bbLen = getTc().getLength();
				}

				ApLogManager.info(methodName
						+ "Request NORMAL login on secure connection to "
						+ RenratorIpAddress.getIpAddressString(myIpAddress));

				FtMsgHeader outMsgHeader = new FtMsgHeader(3, 1,
						RenratorUtil.getNewTransactionId(transactionId),
						this.bbLen);

				// The login header's address field is 0, not the serial number.
				outMsgHeader.setIpAddr(0);

				FtMsgBody outMsgBody = new FtMsgBody(getTc().getBb()
						.getBuffer());

				getTc().getBb().removeBytes(this.bbLen);

				FtMessage message = secureApConn.sendMessageSync(outMsgHeader,
						outMsgBody);

				rspMsgHeader = message.getMsgHeader();

				if (rspMsgHeader.getCmdType() == 9) {
					FtMsgBody rspMsgBody = message.getMsgBody();

					int rspBufLen = rspMsgHeader.getLength();
					if (rspBufLen > 0) {
						synchronized (getMyParserLock()) {
							getTp().setLength(rspBufLen);
							BytesBuffer bb = new BytesBuffer(rspMsgBody
									.getBytes());
							getTp().setBb(bb);

							if (!getTp().startParsing(null, null)) {
								ApLogManager.severe("tlv parsing failed");
							}
						}
					}
				}

				return message.getMsgHeader();

			} catch (IOException io) {
				throw new IOException(
						"Cannot contact the AP Node. Unable to login.");
			}

		} else { // server connection is not open.
			ApLogManager.info("secure login connection is NOT open.");
			throw new ApException(
					"dologin: "
							+ RenratorIpAddress.getIpAddressString(myIpAddress)
							+ " secure login connection is NOT open.");
		}

	}

	public ApIpSecConfig getApIpSecConfig() {
		return apIpSecConfig;
	}

	public void setApIpSecConfig(ApIpSecConfig apIpSecConfig) {
		this.apIpSecConfig = apIpSecConfig;
	}

	private ApIpSecConfig apIpSecConfig;

	public ApFirewallConfig getApFwCfg() {
		return apFwCfg;
	}

	public void setApFwCfg(ApFirewallConfig apFwCfg) {
		this.apFwCfg = apFwCfg;
	}

	private ApFirewallConfig apFwCfg; // firewall

	/**
	 * Deletes the ApConfig row keyed by the value passed as nodeType; insertIntoDb passes its node
	 * id here.
	 */
	public void deleteFromDb(Connection dbCon, int nodeType) throws ApException {

		try {
			PreparedStatement ps = dbCon
					.prepareStatement("delete from ApConfig where apSerialInt = ?");
			ps.setInt(1, nodeType);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Replaces the row for nodeId by deleting and then inserting it with the mask, names, serial
	 * string and VLAN held now; both statements run on the caller's connection.
	 */
	public void insertIntoDb(Connection dbCon, int nodeId) throws ApException {

		try {
			deleteFromDb(dbCon, nodeId);

			PreparedStatement ps = dbCon
					.prepareStatement("insert into ApConfig (apSerialInt, subNetMask, apName, apGroupName, apSerialNoStr, apVlanId) values (?, ?, ?, ?, ?, ?)");
			ps.setInt(1, nodeId);
			ps.setInt(2, subNetMask);
			ps.setString(3, apName);
			ps.setString(4, apGroupName);
			ps.setString(5, apSerialNoStr);
			ps.setInt(6, apVlanId);
			ps.executeUpdate();
			ps.close();

		} catch (Exception e) {

			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}

	} // end insertIntoDb()

	public void updateDb(Connection dbCon, int nodeId) throws ApException {

		try {

			if (chgStatus != 0) {

				StringBuffer strBuf = new StringBuffer("update ApConfig set");

				if ((getChgStatus() & 2) != 0)
					strBuf.append(" subNetMask= " + " " + subNetMask + ",");

				if ((getChgStatus() & 0x10) != 0)
					strBuf.append(" apName = " + "  '"
							+ RenratorUtil.escapeSeqForApostrophe(apName) + "',");

				if ((getChgStatus() & 4) != 0)
					strBuf.append(" apGroupName = " + "  '"
							+ RenratorUtil.escapeSeqForApostrophe(apGroupName) + "',");

				if ((getChgStatus() & 0x20) != 0)
					strBuf.append(" apSerialNoStr = " + "  '"
							+ RenratorUtil.escapeSeqForApostrophe(apSerialNoStr) + "',");

				if ((getChgStatus() & 0x80) != 0)
					strBuf.append(" apVlanId = " + "  " + apVlanId + ",");

				strBuf.append(" dateTime = ?");

				strBuf.append(" where apSerialInt = " + nodeId);

				String query = strBuf.toString();

				PreparedStatement ps = dbCon.prepareStatement(query);
				ps.setTimestamp(1, new Timestamp(Calendar
						.getInstance().getTimeInMillis()));
				ps.executeUpdate();
				ps.close();

			}

		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}

	}

	/**
	 * Loads the stored values for nodeId straight into the fields, bypassing the setters, so
	 * chgStatus stays untouched. If several rows match, the last row read wins; with none, the
	 * fields keep their values.
	 */
	public void queryDb(Connection dbCon, int nodeId, int count)
			throws ApException {
		try {
			PreparedStatement ps = dbCon
					.prepareStatement(
							"select  subNetMask, apName, apGroupName, apSerialNoStr, apVlanId from ApConfig where apSerialInt = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

			ps.setInt(1, nodeId);
			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				subNetMask = rs.getInt("subNetMask");
				apName = rs.getString("apName");
				apGroupName = rs.getString("apGroupName");
				apSerialNoStr = rs.getString("apSerialNoStr");
				apVlanId = rs.getInt("apVlanId");

			}
			rs.close();
			ps.close();

		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	public ApOtherConfig getOtherConfig() {
		return otherCfg;
	}

	public void setOtherConfig(ApOtherConfig otherCfg) {
		this.otherCfg = otherCfg;
	}

	private ApOtherConfig otherCfg;

	private StandalonePublicInfo standalonePublicInfo;

	public StandalonePublicInfo getStandalonePublicInfo() {
		return standalonePublicInfo;
	}

	public void setStandalonePublicInfo(
			StandalonePublicInfo standalonePublicInfo) {
		this.standalonePublicInfo = standalonePublicInfo;
	}

	/**
	 * Designed to validate the configuration for the post save condition
	 * 
	 * @return the result with status and, on error, the error message
	 */
	public ApResult validateApSysConfig() {

		// Checks flagged AP-wide fields first, each failure returning at once with status false
		// and a message. Then it runs the sub-config validators in order and returns the first
		// failing result, then checks VAP counts and each VAP. When everything passes, the result
		// is the last validator's.
		ApResult apResult = new ApResult();
		apResult.setReturnStatus(false);

		if (getChgStatus() != 0) {
			// when something about the AP changes ~ we need to be able to check
			// all this

			if ((getChgStatus() & 1) != 0) {
				if (!RenratorUtil.validateIpAddr(getNewIpAddress(), false)) {

					apResult.setReturnMessage("Invalid AP IP Address");

					return apResult;
				}
			}
			if ((getChgStatus() & 2) != 0) {
				if (!RenratorUtil.validateIpAddr(getSubNetMask(), true)) {

					apResult.setReturnMessage("Invalid AP Subnet Mask");

					return apResult;
				}
			}

			if ((getChgStatus() & 0x80) != 0) {

				if ((getApVlanId() < NodeApInfo.MIN_MGMT_VLAN)
						|| (getApVlanId() > NodeApInfo.MAX_MGMT_VLAN)) {

					apResult.setReturnMessage("Invalid HotPoint Management VLAN ID");

					return apResult;
				}
			}

			if ((getChgStatus() & 0x10) != 0) {

				// The name must be 1 to 32 characters, while the group name below must be 1 to 31.
				if (getApName() == null || getApName().equals("")
						|| getApName().length() > 32) {
					apResult.setReturnMessage("Invalid HotPoint Name.");
					return apResult;
				}
			}

			if ((getChgStatus() & 4) != 0) {

				if (getApGroupName() == null || getApGroupName().equals("")
						|| getApGroupName().length() > 31) {
					apResult.setReturnMessage("HotPoint GroupName cannot be null or empty.");
					return apResult;
				}

			}
		}

		apResult = getApMc().validateApMiscConfig();
		if (!apResult.getReturnStatus()) {
			return apResult;
		}

		apResult = getApWc().validateApWideConfig(this);
		if (!apResult.getReturnStatus()) {
			return apResult;
		}

		apResult = getApDhcpClient().validateDhcpClientConfig();
		if (!apResult.getReturnStatus()) {
			return apResult;
		}

		apResult = getApGc().validateGatewayConfig();
		if (!apResult.getReturnStatus()) {
			return apResult;
		}

		apResult = getApFwCfg().validateApFirewallConfig();
		if (!apResult.getReturnStatus()) {
			return apResult;
		}

		apResult = getApIpSecConfig().validateApIpSecConfig();
		if (!apResult.getReturnStatus()) {
			return apResult;
		}

		apResult = getApAdvancedConfig().validateWlanAdvanceConfig(this);
		if (!apResult.getReturnStatus()) {
			return apResult;
		}

		apResult = getApUserMgmt().validateApUserManagement();
		if (!apResult.getReturnStatus()) {
			return apResult;
		}

		// controller configuration
		apResult = getApControllerConfig().validateApControllerConfig(this);
		if (!apResult.getReturnStatus()) {
			return apResult;
		}

		// VAP limit: 4 for a thin AP; otherwise 15 when controller roaming mode is non-zero;
		// otherwise 16 for one radio and 8 for two. Counts are per radio with two radios and in
		// total with one; any other radio count runs no count check.
		int maxVap = 16;
		
		int vap0 = 0, vap1 = 0, vap = 0;
		
		int numRadios = getNumRadios();
		if (numRadios == 2) {
			vap0 = getVapConfigSize((byte) 0);
			vap1 = getVapConfigSize((byte) 1);
			maxVap = 8;
			
		}
		else if (numRadios == 1) {
			vap = getVapConfigList().size();
			maxVap = 16;
		}

		if (numRadios == 2) {
			maxVap = 8;
		} else if (numRadios == 1) {
			maxVap = 16;
		}

		if (getApNodeType() == 1) { // thin AP
			maxVap = 4;
		} else {
			if (getApControllerConfig().getApRoamingMode() != 0) {
				maxVap = 15;
			} else {
				if (numRadios == 1) {
					maxVap = 16;
				} else if (numRadios == 2) {
					maxVap = 8;
				}
			}
		}

		if (numRadios == 1) {
			if (vap > maxVap) {
				apResult.setReturnStatus(false);
				apResult.setReturnMessage("HOTPOINT" + "-" + getApSerialNoStr()
						+ " VAP count exceeds the limit " + maxVap);
				return apResult;
			}
		} else if (numRadios == 2) {
			// Example: a two-radio thick AP with roaming mode 0 and 9 VAPs on interface 1 gives
			// vap1 9 > 8, so the message names Radio 2.
			if ((vap0 > maxVap) || (vap1 > maxVap)) {
				String badRadio = "Radio " + ((vap0 > maxVap) ? "1" : "2");
				apResult.setReturnStatus(false);
				apResult.setReturnMessage("HOTPOINT" + "-" + getApSerialNoStr()
						+ " VAP count exceeds the limit " + maxVap + " on "
						+ badRadio);
				return apResult;
			}
		}

		// Each VAP's own validation runs last, and the first failure is returned.
		for (VapConfig vapConfig : getVapConfigList().values()) {

			apResult = vapConfig.validateVapConfig(this);
			if (!apResult.getReturnStatus()) {
				return apResult;
			}
		} // for vaps

		return apResult;
	}

	// controller specific info
	public ApControllerConfig getApControllerConfig() {
		return apControllerConfig;
	}

	public void setApControllerConfig(ApControllerConfig apControllerConfig) {
		this.apControllerConfig = apControllerConfig;
	}

	private ApControllerConfig apControllerConfig;

	/**
	 * Sends the license state as 1 or 0 in the header data field, with no body; any exception is
	 * only printed, so the caller gets no failure signal.
	 */
	public void sendLicense(boolean enableFlag) {

		String methodName = "ApSysConfig::sendLicense: ";

		Debug.D2_AP(methodName + " to AP node "
				+ RenratorIpAddress.getIpAddressString(getMyIpAddress()));

		try {

			FtConnection apConn = FtConnectionMgr.getInstance()
					.getApConnection(
							0,
							RenratorIpAddress
									.getIpAddressString(getMyIpAddress()));
			checkRegisteredConnection(apConn);
			checkEventRegisteredConnection(apConn);

			FtMsgHeader msgHeader = new FtMsgHeader(3, 116, RenratorUtil
							.getNewTransactionId(0), 0);
			msgHeader.setIpAddr(getSerialNo());

			if (enableFlag) {
				msgHeader.setData(1);
			} else {
				msgHeader.setData(0);
			}

			FtMsgBody body = null;

			ApLogManager.info("sending ap license");
			apConn.sendMessageAsync(msgHeader, body);
		} catch (Exception e) {
			Debug.print(e.getMessage());
		}

	} // end sendLicense()

	private FtApCpeList ftApCpeList;

	public FtApCpeList getFtApCpeList() {
		return ftApCpeList;
	}

	public void setFtApCpeList(FtApCpeList ftApCpeList) {
		this.ftApCpeList = ftApCpeList;
	}

	public FtApCpeConfigList getFtApCpeConfigList() {
		return ftApCpeConfigList;
	}

	public ApNtMgrConfig getApNtMgrConfig() {
		return apNtMgrConfig;
	}

	public void setApNtMgrConfig(ApNtMgrConfig apNtMgrConfig) {
		this.apNtMgrConfig = apNtMgrConfig;
	}

	public void setFtApCpeConfigList(FtApCpeConfigList ftApCpeConfigList) {
		this.ftApCpeConfigList = ftApCpeConfigList;
	}

	private FtApCpeConfigList ftApCpeConfigList;
	/**
	 * Apmanager ntptime management config.
	 */
	private ApNtMgrConfig apNtMgrConfig;

	public ApFileData getApfd() {
		return apfd;
	}

	public void setApfd(ApFileData apfd) {
		this.apfd = apfd;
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
	 * A standalone THIN AP is a thin AP whose roaming mode is 0; any
	 * controller info stored for it is disregarded.
	 * 
	 * @return
	 */
	public boolean isStandaloneThinAP() {

		if ((getApNodeType() == 1)
				&& (getApControllerConfig().getApRoamingMode() == 0)) {
			return true;
		}
		return false;
	}

	// node type derived from the model number: 0 thick, 1 thin, 3 MIMO
	public int getApNodeType() {

		// Thin takes precedence: model 2017 or 2018, or a ThinApSysConfig instance, returns 1
		// before the MIMO model numbers are checked, and any other model gives 0.
		if ((getApMc().getIntModelNo() == 2017)
						|| (getApMc().getIntModelNo() == 2018)|| (this instanceof ThinApSysConfig)) 
			return 1;
		else if ((getApMc().getIntModelNo() == 5100)
						|| (getApMc().getIntModelNo() == 5200) ) 
			return 3;
		else return 0;
		
	}

	/**
	 * Resolved once from the resource bundle when the class is initialised.
	 */
	public static String RENRATOR_THICK_HOTPOINT_STR = ApGuiUtils
			.getBundleString("RENRATOR_THICK_HOTPOINT");
	public static String RENRATOR_THIN_HOTPOINT_STR = ApGuiUtils
			.getBundleString("RENRATOR_THIN_HOTPOINT");
	public static String RENRATOR_MIMO_HOTPOINT_STR = ApGuiUtils
			.getBundleString("RENRATOR_MIMO_HOTPOINT");

	public String getApNodeTypeString() {

		String apTypeString = RENRATOR_THICK_HOTPOINT_STR;

		switch (getApNodeType()) {

			case 1 :
				apTypeString = RENRATOR_THIN_HOTPOINT_STR;
				break;
			case 3 :
				apTypeString = RENRATOR_MIMO_HOTPOINT_STR;
				break;

		}

		return apTypeString;

	}
	
	public boolean isMimoAp() {
		return (getApNodeType() == 3);
		
	}
	
	public boolean isTrimodeAP()
	{
		// True only for a single-radio AP whose radio at interface 0 reports type 0 or 5; more
		// than one radio returns false at once.
		int radiosCount = getNumRadios();
		if (radiosCount >1)
		{
			return false;						
		}
		
		ApRadioConfig apRadioConfig = getApWc().getRadioConfigByIfnum((byte)0);
		int radioMode = apRadioConfig.getRadioType();
		if ((radioMode == 0) || (radioMode == 5))
			return true;
		else
			return false;	
	}
	
    /**
     * The radio count is the size of apWc's radio config list, not a stored number, so it follows
     * whatever that list holds.
     */
    public int getNumRadios() {
	return getApWc().getRadioConfigList().size();
  }


	/**
	 * @return the dfsEvent
	 */
	public ArrayList<ApDfsEvent> getDfsEvent() {
		return dfsEvent;
	}

	/**
	 * @param dfsEvent
	 *            the dfsEvent to set
	 */
	public void setDfsEvent(ArrayList<ApDfsEvent> dfsEvent) {
		this.dfsEvent = dfsEvent;
	}
	/**
	 * One entry per radio after initApSysConfig; flagged from TLV version 10 in
	 * setAllNodeConfigChgFlag.
	 */
	private ArrayList<ApDfsEvent>   dfsEvent;

	/**
	 * @return the apNodeChannelUsage
	 */
	public ApNodeChannelUsage getApNodeChannelUsage() {
		return apNodeChannelUsage;
	}

	/**
	 * @param apNodeChannelUsage
	 *            to set
	 */
	public void setApNodeChannelUsage(ApNodeChannelUsage apNodeChannelUsage) {
		this.apNodeChannelUsage=apNodeChannelUsage;
		
	}

	/**
	 * sendRequestApNodeChannelUsage replaces this with the caller's object.
	 */
	private ApNodeChannelUsage apNodeChannelUsage;
	
	public CaptiveUserInfoConfig getCaptiveUserInfoConfig() {
		return captiveUserInfoConfig;
	}

	public void setCaptiveUserInfoConfig(
			CaptiveUserInfoConfig captiveUserInfoConfig) {
		this.captiveUserInfoConfig = captiveUserInfoConfig;
	}

	/**
	 * Created by the constructor; neither the flag reset nor getClone touches it, so a clone
	 * shares it with the original.
	 */
	private CaptiveUserInfoConfig captiveUserInfoConfig;

		
}
