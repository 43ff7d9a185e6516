/*
 * Holds one network node's reported and configured values as a mutable, serializable record. Its
 * only behaviour is getters and setters, each reading or replacing one field. Scalar fields start
 * at Java defaults: zero for numbers, null for strings and arrays. Every collection field starts
 * as an empty HashMap or ArrayList, so callers can add entries without first calling a setter.
 * Setters store the passed reference as is, and getters return that same live object, so code that
 * mutates a returned map, list or array changes this node directly. No call order is required, and
 * nothing here checks ranges, nulls or consistency between related fields.
 */
package com.renrator.nms.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * WebNode.java This pojo contains all the member variables required for each
 * node in the network, their gatherings, configuration details etc.
 */
public class WebNode implements Serializable {

	/**
	 * A fixed value, so Java serialization accepts any stream written with this same number even
	 * after fields are added or removed. Fields missing from the stream read back as defaults, and
	 * stream fields absent here are skipped. Changing the number makes ObjectInputStream reject
	 * such streams with InvalidClassException.
	 */
	private static final long serialVersionUID = 2165486004016802897L;
	/**
	 * A plain string with no checked set of values; it stays null until setNodeType is called.
	 */
	private String nodeType;
	/* ****************************Version Details. ************************** */
	private String softwareVer;
	/**
	 * Kept beside softwareVer and rolloverVer as separate strings; nothing in this class compares,
	 * orders or derives one version from another.
	 */
	private String uncommitedVer;
	private String dispName;
	private String serNo;
	private String modelNo;
	private String location;
	private String bootVer;
	private String countryCode;
	/**
	 * Three independent int coordinates that default to 0, so a node never given a position reads
	 * back as (0, 0, 0) and cannot be told apart from one placed at the origin.
	 */
	private int phyLocX;
	private int phyLocY;
	private int phyLocA;
	/**
	 * Raw ints with no unit applied here; an int tops out at 2147483647, so any larger size has to
	 * be scaled before it is set, or it overflows in the caller's arithmetic.
	 */
	private int nodeMemSize;
	private int nodeFlashSize;
	private String rolloverVer;
	/**
	 * The numeric reason, reset_additional_info and the text in resetReasonStr are each set
	 * separately, so nothing here keeps the string matching the number.
	 */
	private int resetReason;
	private int reset_additional_info;
	private String resetReasonStr;
	/**
	 * Stored apart from the string modelNo; the class never derives either value from the other.
	 */
	private int intModelNo;
	/**
	 * A long with no unit or epoch applied or checked here; 0 is the value until a setter runs.
	 */
	private long lastSetConfigTime;
	private int prodSubId;
	private int hwVersion;
	/**
	 * A short holds -32768 to 32767; a wider value cast down before setMdpMode wraps, for example
	 * (short) 40000 reads back as -25536.
	 */
	private short mdpMode;
	private int chgStatus;
	/**
	 * Four ints defaulting to 0, so an unset latitude or longitude looks the same as a real zero;
	 * no scaling or range is applied here.
	 */
	private int latitude;
	private int longitude;
	private int altitude;
	private int height;
	/**
	 * A long, unlike the other int version fields, so it can carry numbers beyond 2147483647
	 * without overflow.
	 */
	private long svnVersion;
	private int portCount;
	private int qosType;
	private int range;
	/**
	 * Null until setMacAddr runs. The setter keeps the caller's array itself, so later writes into
	 * that array show up through getMacAddr. Its length is not tied to portCount or numRadios
	 * here.
	 */
	private String[] macAddr;
	/* **************************** IP Address *********************************** */
	private String nodeIp;
	/* ********************************* Registry ******************************** */
	private int retryCount;
	/**
	 * A plain count that the class never checks against the lengths of radioChan or radioMode.
	 */
	private int numRadios;
	private String essid;
	private String wepKey;
	/**
	 * licenseDays, licenseReboots and licenseTime are independent values; nothing here decrements,
	 * expires or compares them.
	 */
	private int licenseDays;
	private int licenseReboots;
	private long licenseTime;
	private int nodeSerial;
	/* ********************************* Stats ******************************* */
	private long nodeBootupTime;
	/**
	 * An int stored as given; no field in this class is chosen or skipped based on it.
	 */
	private int tlvVersion;
	/**
	 * Kept as a String while nodeBootupTime is a long, and the two are set independently, so
	 * neither is computed from the other.
	 */
	private String nodeUpTime;
	private int userSpecifiedMeshId;
	private int statsCollectTime;
	/**
	 * Byte fields hold -128 to 127. A value such as 200 cast to byte before the setter reads back
	 * as -56, so callers comparing against unsigned values must mask with 0xFF.
	 */
	private byte priorityEnable;
	private byte congestionControl;
	/* ********************************* Misc Parameters ************************** */
	private int reserveMac;
	/**
	 * Another byte flag with the same signed range; 0 is the default until setDfsEnabled is
	 * called.
	 */
	private byte dfsEnabled;
	private short roamingMode;
	/**
	 * Two strings set independently; nothing requires the pass phrase to be present when a domain
	 * is set.
	 */
	private String mobilityDomain;
	private String mobilityPassPhrase;
	private byte interOperability;
	private byte leoGeminiInterOperability;
	private byte stpBpduState;

	// LogIn Configuration Details .............................................
	private byte telnetStatus;
	private byte sshStatus;
	private byte rootStatus;
	private String rootUsername;
	private String rootPassword;
	private byte cliStatus;
	private String cliUsername;
	private String cliPassword;
	private byte kepoloStatus;
	private String kepoloUsername;
	private String kepoloPassword;
	/**
	 * radioIndex is not checked against numRadios, and opType and reqType take any value their
	 * byte and short ranges allow.
	 */
	private byte radioIndex;
	private byte opType;
	private short reqType;
	/**
	 * Both short arrays are null until set and are kept by reference. Nothing here keeps their
	 * lengths equal to each other or to numChan.
	 */
	private short[] radioChan;
	private short[] radioMode;
	private int numChan;
	private byte analysisType;
	private byte vrrpState;
	/* ***************************Neighbor Info and QOS Additional*************** */
	private HashMap<Integer, ArrayList<String>> neighbourLinks = new HashMap<>();
	/**
	 * Five separate bytes; the class applies no ordering, sum or range rule across them.
	 */
	private byte tunnelQosLow;
	private byte tunnelQosMed;
	private byte tunnelQosHigh;
	private byte tunnelQosControl;
	private byte tunnelQosNms;

	/* ******************************** MISC CONFIG ************************************* */
	private ArrayList<HashMap<String, Object>> nnpList = new ArrayList<>();
	private HashMap<String, Object> npMap = new HashMap<>();
	private ArrayList<HashMap<String, Object>> rpList = new ArrayList<>();
	/**
	 * Starts empty rather than null, so getSrpMap().put works immediately on a fresh node.
	 */
	private HashMap<String, Object> srpMap = new HashMap<>();
	private HashMap<String, Object> nfMap = new HashMap<>();
	private ArrayList<HashMap<String, Object>> pfList = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> nsrc2List = new ArrayList<>();
	private HashMap<String, Object> ngscMap = new HashMap<>();
	private HashMap<String, Object> ngicMap = new HashMap<>();

	/**
	 * Four lists of string-keyed maps, each starting empty; entries are kept in insertion order,
	 * and duplicates are allowed because ArrayList never deduplicates.
	 */
	private ArrayList<HashMap<String, Object>> vtList = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> vcList = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> vaList = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> htList = new ArrayList<>();

	/* Radio License Configuration TLV */
	private HashMap<String, Object> radioLicenseMap = new HashMap<>();

	/* Redundancy Configuration TLV , Link Elimination List and Ethernet Shortcut List */
	private HashMap<String, Object> redundancyConfigMap = new HashMap<>();
	/**
	 * Kept as lists separate from redundancyConfigMap; nothing in this class links their entries
	 * to that map.
	 */
	private ArrayList<HashMap<String, Object>> linkEliminationList = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> ethernetShortcutList = new ArrayList<>();

	/**
	 * Three more empty lists of records, filled only through the returned lists or replaced
	 * wholesale by their setters.
	 */
	private ArrayList<HashMap<String, Object>> ggcList = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> bgcList = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> imcList = new ArrayList<>();

	/* Node data collection */
	private ArrayList<HashMap<String, Object>> edges = new ArrayList<>();
	/**
	 * A separate list from edges, so moving a record between the two means removing it from one
	 * and adding it to the other, as this class does neither.
	 */
	private ArrayList<HashMap<String, Object>> downEdges = new ArrayList<>();

	/* IP Configuration of the Node */
	private HashMap<String, Object> ipConfigMap = new HashMap<>();

	/* Mac Filters of the Node */
	private ArrayList<HashMap<String, Object>> macFiltersList = new ArrayList<>();

	/* Mesh Encryption Configuration */
	private HashMap<String, Object> meshEncConfig = new HashMap<>();

	/* Mesh Misc Configuration of the Node */
	private HashMap<String, Object> meshMiscConfigMap = new HashMap<>();

	/* Vlan Configurations of the Node */
	private HashMap<String, Object> meshVlanConfigMap = new HashMap<>();

	/* Mesh Wide Radio Configuration of the Node */
	private HashMap<String, Object> meshWideRadioConfig = new HashMap<>();

	/* MulticastConfig Configuration of the Node */
	private ArrayList<HashMap<String, Object>> multicastConfigList = new ArrayList<>();

	/* Other Node Configurations */
	private HashMap<String, Object> nodeOtherConfig = new HashMap<>();

	/* Node User Management Configuration of the Node */
	private HashMap<String, Object> nodeUsrMgmtMap = new HashMap<>();

	/* User Management Configuration of the Node */
	private HashMap<String, Object> userMgmtMap = new HashMap<>();

	/* Virtual Mesh Configuration of the Node */
	private ArrayList<HashMap<String, Object>> virtualMeshConfigList = new ArrayList<>();

	/**
	 * Returns null if setNodeType was never called.
	 */
	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getSoftwareVer() {
		return softwareVer;
	}

	public void setSoftwareVer(String softwareVer) {
		this.softwareVer = softwareVer;
	}

	public String getUncommitedVer() {
		return uncommitedVer;
	}

	public void setUncommitedVer(String uncommitedVer) {
		this.uncommitedVer = uncommitedVer;
	}

	public String getDispName() {
		return dispName;
	}

	public void setDispName(String dispName) {
		this.dispName = dispName;
	}

	public String getSerNo() {
		return serNo;
	}

	public void setSerNo(String serNo) {
		this.serNo = serNo;
	}

	public String getModelNo() {
		return modelNo;
	}

	public void setModelNo(String modelNo) {
		this.modelNo = modelNo;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getBootVer() {
		return bootVer;
	}

	public void setBootVer(String bootVer) {
		this.bootVer = bootVer;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public int getPhyLocX() {
		return phyLocX;
	}

	public void setPhyLocX(int phyLocX) {
		this.phyLocX = phyLocX;
	}

	public int getPhyLocY() {
		return phyLocY;
	}

	public void setPhyLocY(int phyLocY) {
		this.phyLocY = phyLocY;
	}

	public int getPhyLocA() {
		return phyLocA;
	}

	public void setPhyLocA(int phyLocA) {
		this.phyLocA = phyLocA;
	}

	public int getNodeMemSize() {
		return nodeMemSize;
	}

	public void setNodeMemSize(int nodeMemSize) {
		this.nodeMemSize = nodeMemSize;
	}

	public int getNodeFlashSize() {
		return nodeFlashSize;
	}

	public void setNodeFlashSize(int nodeFlashSize) {
		this.nodeFlashSize = nodeFlashSize;
	}

	public String getRolloverVer() {
		return rolloverVer;
	}

	public void setRolloverVer(String rolloverVer) {
		this.rolloverVer = rolloverVer;
	}

	public int getResetReason() {
		return resetReason;
	}

	public void setResetReason(int resetReason) {
		this.resetReason = resetReason;
	}

	/**
	 * The accessor pair keeps the field's underscore spelling, so any code that finds properties
	 * by name must use reset_additional_info as is.
	 */
	public int getReset_additional_info() {
		return reset_additional_info;
	}

	public void setReset_additional_info(int reset_additional_info) {
		this.reset_additional_info = reset_additional_info;
	}

	public String getResetReasonStr() {
		return resetReasonStr;
	}

	public void setResetReasonStr(String resetReasonStr) {
		this.resetReasonStr = resetReasonStr;
	}

	public int getIntModelNo() {
		return intModelNo;
	}

	public void setIntModelNo(int intModelNo) {
		this.intModelNo = intModelNo;
	}

	public long getLastSetConfigTime() {
		return lastSetConfigTime;
	}

	public void setLastSetConfigTime(long lastSetConfigTime) {
		this.lastSetConfigTime = lastSetConfigTime;
	}

	public int getProdSubId() {
		return prodSubId;
	}

	public void setProdSubId(int prodSubId) {
		this.prodSubId = prodSubId;
	}

	public int getHwVersion() {
		return hwVersion;
	}

	public void setHwVersion(int hwVersion) {
		this.hwVersion = hwVersion;
	}

	public short getMdpMode() {
		return mdpMode;
	}

	public void setMdpMode(short mdpMode) {
		this.mdpMode = mdpMode;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public int getAltitude() {
		return altitude;
	}

	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public long getSvnVersion() {
		return svnVersion;
	}

	public void setSvnVersion(long svnVersion) {
		this.svnVersion = svnVersion;
	}

	public int getPortCount() {
		return portCount;
	}

	public void setPortCount(int portCount) {
		this.portCount = portCount;
	}

	public String[] getMacAddr() {
		return macAddr;
	}

	/**
	 * Stores the caller's array without copying, so the caller and this node share it after the
	 * call.
	 */
	public void setMacAddr(String[] macAddr) {
		this.macAddr = macAddr;
	}

	public String getNodeIp() {
		return nodeIp;
	}

	public void setNodeIp(String nodeIp) {
		this.nodeIp = nodeIp;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getNumRadios() {
		return numRadios;
	}

	public void setNumRadios(int numRadios) {
		this.numRadios = numRadios;
	}

	public String getEssid() {
		return essid;
	}

	public void setEssid(String essid) {
		this.essid = essid;
	}

	public String getWepKey() {
		return wepKey;
	}

	public void setWepKey(String wepKey) {
		this.wepKey = wepKey;
	}

	public int getLicenseDays() {
		return licenseDays;
	}

	public void setLicenseDays(int licenseDays) {
		this.licenseDays = licenseDays;
	}

	public int getLicenseReboots() {
		return licenseReboots;
	}

	public void setLicenseReboots(int licenseReboots) {
		this.licenseReboots = licenseReboots;
	}

	public long getLicenseTime() {
		return licenseTime;
	}

	public void setLicenseTime(long licenseTime) {
		this.licenseTime = licenseTime;
	}

	public int getNodeSerial() {
		return nodeSerial;
	}

	public void setNodeSerial(int nodeSerial) {
		this.nodeSerial = nodeSerial;
	}

	public long getNodeBootupTime() {
		return nodeBootupTime;
	}

	public void setNodeBootupTime(long nodeBootupTime) {
		this.nodeBootupTime = nodeBootupTime;
	}

	public int getTlvVersion() {
		return tlvVersion;
	}

	public void setTlvVersion(int tlvVersion) {
		this.tlvVersion = tlvVersion;
	}

	public String getNodeUpTime() {
		return nodeUpTime;
	}

	public void setNodeUpTime(String nodeUpTime) {
		this.nodeUpTime = nodeUpTime;
	}

	public int getUserSpecifiedMeshId() {
		return userSpecifiedMeshId;
	}

	public void setUserSpecifiedMeshId(int userSpecifiedMeshId) {
		this.userSpecifiedMeshId = userSpecifiedMeshId;
	}

	public int getStatsCollectTime() {
		return statsCollectTime;
	}

	public void setStatsCollectTime(int statsCollectTime) {
		this.statsCollectTime = statsCollectTime;
	}

	public byte getPriorityEnable() {
		return priorityEnable;
	}

	public void setPriorityEnable(byte priorityEnable) {
		this.priorityEnable = priorityEnable;
	}

	public byte getCongestionControl() {
		return congestionControl;
	}

	public void setCongestionControl(byte congestionControl) {
		this.congestionControl = congestionControl;
	}

	public int getReserveMac() {
		return reserveMac;
	}

	public void setReserveMac(int reserveMac) {
		this.reserveMac = reserveMac;
	}

	public byte getDfsEnabled() {
		return dfsEnabled;
	}

	public void setDfsEnabled(byte dfsEnabled) {
		this.dfsEnabled = dfsEnabled;
	}

	public short getRoamingMode() {
		return roamingMode;
	}

	public void setRoamingMode(short roamingMode) {
		this.roamingMode = roamingMode;
	}

	public String getMobilityDomain() {
		return mobilityDomain;
	}

	public void setMobilityDomain(String mobilityDomain) {
		this.mobilityDomain = mobilityDomain;
	}

	public String getMobilityPassPhrase() {
		return mobilityPassPhrase;
	}

	public void setMobilityPassPhrase(String mobilityPassPhrase) {
		this.mobilityPassPhrase = mobilityPassPhrase;
	}

	public byte getInterOperability() {
		return interOperability;
	}

	public void setInterOperability(byte interOperability) {
		this.interOperability = interOperability;
	}

	public byte getLeoGeminiInterOperability() {
		return leoGeminiInterOperability;
	}

	public void setLeoGeminiInterOperability(byte leoGeminiInterOperability) {
		this.leoGeminiInterOperability = leoGeminiInterOperability;
	}

	public byte getStpBpduState() {
		return stpBpduState;
	}

	public void setStpBpduState(byte stpBpduState) {
		this.stpBpduState = stpBpduState;
	}

	public byte getTelnetStatus() {
		return telnetStatus;
	}

	public void setTelnetStatus(byte telnetStatus) {
		this.telnetStatus = telnetStatus;
	}

	public byte getRootStatus() {
		return rootStatus;
	}

	public void setRootStatus(byte rootStatus) {
		this.rootStatus = rootStatus;
	}

	public String getRootUsername() {
		return rootUsername;
	}

	public void setRootUsername(String rootUsername) {
		this.rootUsername = rootUsername;
	}

	public String getRootPassword() {
		return rootPassword;
	}

	public void setRootPassword(String rootPassword) {
		this.rootPassword = rootPassword;
	}

	public byte getCliStatus() {
		return cliStatus;
	}

	public void setCliStatus(byte cliStatus) {
		this.cliStatus = cliStatus;
	}

	public String getCliUsername() {
		return cliUsername;
	}

	public void setCliUsername(String cliUsername) {
		this.cliUsername = cliUsername;
	}

	public String getCliPassword() {
		return cliPassword;
	}

	public void setCliPassword(String cliPassword) {
		this.cliPassword = cliPassword;
	}

	public byte getKepoloStatus() {
		return kepoloStatus;
	}

	public void setKepoloStatus(byte kepoloStatus) {
		this.kepoloStatus = kepoloStatus;
	}

	public String getKepoloUsername() {
		return kepoloUsername;
	}

	public void setKepoloUsername(String kepoloUsername) {
		this.kepoloUsername = kepoloUsername;
	}

	public String getKepoloPassword() {
		return kepoloPassword;
	}

	public void setKepoloPassword(String kepoloPassword) {
		this.kepoloPassword = kepoloPassword;
	}

	public byte getRadioIndex() {
		return radioIndex;
	}

	public void setRadioIndex(byte radioIndex) {
		this.radioIndex = radioIndex;
	}

	public byte getOpType() {
		return opType;
	}

	public void setOpType(byte opType) {
		this.opType = opType;
	}

	public short getReqType() {
		return reqType;
	}

	public void setReqType(short reqType) {
		this.reqType = reqType;
	}

	public short[] getRadioChan() {
		return radioChan;
	}

	/**
	 * Replaces the array reference; passing null makes getRadioChan return null again.
	 */
	public void setRadioChan(short[] radioChan) {
		this.radioChan = radioChan;
	}

	public short[] getRadioMode() {
		return radioMode;
	}

	public void setRadioMode(short[] radioMode) {
		this.radioMode = radioMode;
	}

	public int getNumChan() {
		return numChan;
	}

	public void setNumChan(int numChan) {
		this.numChan = numChan;
	}

	public byte getAnalysisType() {
		return analysisType;
	}

	public void setAnalysisType(byte analysisType) {
		this.analysisType = analysisType;
	}

	/**
	 * Returns the live map, so putting a key into the result changes this node with no setter
	 * call.
	 */
	public HashMap<Integer, ArrayList<String>> getNeighbourLinks() {
		return neighbourLinks;
	}

	/**
	 * Replaces the whole map instead of merging into it. Passing null removes the empty-map
	 * default, so later getNeighbourLinks().get calls throw NullPointerException.
	 */
	public void setNeighbourLinks(
			HashMap<Integer, ArrayList<String>> neighbourLinks) {
		this.neighbourLinks = neighbourLinks;
	}

	/**
	 * Returns the live list; adding a map to it adds a record to this node directly.
	 */
	public ArrayList<HashMap<String, Object>> getNnpList() {
		return nnpList;
	}

	/**
	 * Swaps in the caller's list itself, so the caller's later edits to it also change this node.
	 */
	public void setNnpList(ArrayList<HashMap<String, Object>> nnpList) {
		this.nnpList = nnpList;
	}

	public HashMap<String, Object> getNpMap() {
		return npMap;
	}

	public void setNpMap(HashMap<String, Object> npMap) {
		this.npMap = npMap;
	}

	public ArrayList<HashMap<String, Object>> getRpList() {
		return rpList;
	}

	public void setRpList(ArrayList<HashMap<String, Object>> rpList) {
		this.rpList = rpList;
	}

	public HashMap<String, Object> getSrpMap() {
		return srpMap;
	}

	public void setSrpMap(HashMap<String, Object> srpMap) {
		this.srpMap = srpMap;
	}

	public HashMap<String, Object> getNfMap() {
		return nfMap;
	}

	public void setNfMap(HashMap<String, Object> nfMap) {
		this.nfMap = nfMap;
	}

	public ArrayList<HashMap<String, Object>> getPfList() {
		return pfList;
	}

	public void setPfList(ArrayList<HashMap<String, Object>> pfList) {
		this.pfList = pfList;
	}

	public ArrayList<HashMap<String, Object>> getNsrc2List() {
		return nsrc2List;
	}

	public void setNsrc2List(ArrayList<HashMap<String, Object>> nsrc2List) {
		this.nsrc2List = nsrc2List;
	}

	public HashMap<String, Object> getNgscMap() {
		return ngscMap;
	}

	public void setNgscMap(HashMap<String, Object> ngscMap) {
		this.ngscMap = ngscMap;
	}

	public HashMap<String, Object> getNgicMap() {
		return ngicMap;
	}

	public void setNgicMap(HashMap<String, Object> ngicMap) {
		this.ngicMap = ngicMap;
	}

	public ArrayList<HashMap<String, Object>> getVtList() {
		return vtList;
	}

	public void setVtList(ArrayList<HashMap<String, Object>> vtList) {
		this.vtList = vtList;
	}

	public ArrayList<HashMap<String, Object>> getVcList() {
		return vcList;
	}

	public void setVcList(ArrayList<HashMap<String, Object>> vcList) {
		this.vcList = vcList;
	}

	public ArrayList<HashMap<String, Object>> getVaList() {
		return vaList;
	}

	public void setVaList(ArrayList<HashMap<String, Object>> vaList) {
		this.vaList = vaList;
	}

	public ArrayList<HashMap<String, Object>> getHtList() {
		return htList;
	}

	public void setHtList(ArrayList<HashMap<String, Object>> htList) {
		this.htList = htList;
	}

	public HashMap<String, Object> getRadioLicenseMap() {
		return radioLicenseMap;
	}

	public void setRadioLicenseMap(HashMap<String, Object> radioLicenseMap) {
		this.radioLicenseMap = radioLicenseMap;
	}

	public HashMap<String, Object> getRedundancyConfigMap() {
		return redundancyConfigMap;
	}

	/**
	 * Overwrites any entries already put into the previous map, because the old map object is
	 * simply dropped.
	 */
	public void setRedundancyConfigMap(
			HashMap<String, Object> redundancyConfigMap) {
		this.redundancyConfigMap = redundancyConfigMap;
	}

	public ArrayList<HashMap<String, Object>> getLinkEliminationList() {
		return linkEliminationList;
	}

	public void setLinkEliminationList(
			ArrayList<HashMap<String, Object>> linkEliminationList) {
		this.linkEliminationList = linkEliminationList;
	}

	public ArrayList<HashMap<String, Object>> getEthernetShortcutList() {
		return ethernetShortcutList;
	}

	public void setEthernetShortcutList(
			ArrayList<HashMap<String, Object>> ethernetShortcutList) {
		this.ethernetShortcutList = ethernetShortcutList;
	}

	/**
	 * Declared with the version fields near the top; an int stored with no range check.
	 */
	public int getQosType() {
		return qosType;
	}

	public void setQosType(int qosType) {
		this.qosType = qosType;
	}

	public int getRange() {
		return range;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public ArrayList<HashMap<String, Object>> getGgcList() {
		return ggcList;
	}

	public void setGgcList(ArrayList<HashMap<String, Object>> ggcList) {
		this.ggcList = ggcList;
	}

	public ArrayList<HashMap<String, Object>> getBgcList() {
		return bgcList;
	}

	public void setBgcList(ArrayList<HashMap<String, Object>> bgcList) {
		this.bgcList = bgcList;
	}

	public ArrayList<HashMap<String, Object>> getImcList() {
		return imcList;
	}

	public void setImcList(ArrayList<HashMap<String, Object>> imcList) {
		this.imcList = imcList;
	}

	public ArrayList<HashMap<String, Object>> getEdges() {
		return edges;
	}

	/**
	 * Replaces the list wholesale; entries in downEdges are left untouched.
	 */
	public void setEdges(ArrayList<HashMap<String, Object>> edges) {
		this.edges = edges;
	}

	public ArrayList<HashMap<String, Object>> getDownEdges() {
		return downEdges;
	}

	public void setDownEdges(ArrayList<HashMap<String, Object>> downEdges) {
		this.downEdges = downEdges;
	}

	public HashMap<String, Object> getIpConfigMap() {
		return ipConfigMap;
	}

	public void setIpConfigMap(HashMap<String, Object> ipConfigMap) {
		this.ipConfigMap = ipConfigMap;
	}

	public ArrayList<HashMap<String, Object>> getMacFiltersList() {
		return macFiltersList;
	}

	/**
	 * Passing null here makes getMacFiltersList return null instead of an empty list.
	 */
	public void setMacFiltersList(
			ArrayList<HashMap<String, Object>> macFiltersList) {
		this.macFiltersList = macFiltersList;
	}

	public HashMap<String, Object> getMeshEncConfig() {
		return meshEncConfig;
	}

	public void setMeshEncConfig(HashMap<String, Object> meshEncConfig) {
		this.meshEncConfig = meshEncConfig;
	}

	public HashMap<String, Object> getMeshMiscConfigMap() {
		return meshMiscConfigMap;
	}

	public void setMeshMiscConfigMap(HashMap<String, Object> meshMiscConfigMap) {
		this.meshMiscConfigMap = meshMiscConfigMap;
	}

	public HashMap<String, Object> getMeshVlanConfigMap() {
		return meshVlanConfigMap;
	}

	public void setMeshVlanConfigMap(HashMap<String, Object> meshVlanConfigMap) {
		this.meshVlanConfigMap = meshVlanConfigMap;
	}

	public HashMap<String, Object> getMeshWideRadioConfig() {
		return meshWideRadioConfig;
	}

	public void setMeshWideRadioConfig(
			HashMap<String, Object> meshWideRadioConfig) {
		this.meshWideRadioConfig = meshWideRadioConfig;
	}

	public ArrayList<HashMap<String, Object>> getMulticastConfigList() {
		return multicastConfigList;
	}

	/**
	 * The caller's list becomes this node's list; no entries are copied or validated.
	 */
	public void setMulticastConfigList(
			ArrayList<HashMap<String, Object>> multicastConfigList) {
		this.multicastConfigList = multicastConfigList;
	}

	public HashMap<String, Object> getNodeOtherConfig() {
		return nodeOtherConfig;
	}

	public void setNodeOtherConfig(HashMap<String, Object> nodeOtherConfig) {
		this.nodeOtherConfig = nodeOtherConfig;
	}

	public HashMap<String, Object> getNodeUsrMgmtMap() {
		return nodeUsrMgmtMap;
	}

	public void setNodeUsrMgmtMap(HashMap<String, Object> nodeUsrMgmtMap) {
		this.nodeUsrMgmtMap = nodeUsrMgmtMap;
	}

	public HashMap<String, Object> getUserMgmtMap() {
		return userMgmtMap;
	}

	public void setUserMgmtMap(HashMap<String, Object> userMgmtMap) {
		this.userMgmtMap = userMgmtMap;
	}

	public ArrayList<HashMap<String, Object>> getVirtualMeshConfigList() {
		return virtualMeshConfigList;
	}

	/**
	 * Like the other list setters, this keeps the reference given, so an empty list and a null
	 * argument are both stored as is.
	 */
	public void setVirtualMeshConfigList(
			ArrayList<HashMap<String, Object>> virtualMeshConfigList) {
		this.virtualMeshConfigList = virtualMeshConfigList;
	}

	/**
	 * Uses the same signed byte range as telnetStatus; it is placed after the collection accessors
	 * but behaves like the other status accessors.
	 */
	public byte getSshStatus() {
		return sshStatus;
	}

	public void setSshStatus(byte sshStatus) {
		this.sshStatus = sshStatus;
	}

	/**
	 * A byte defaulting to 0 and set only through setVrrpState.
	 */
	public byte getVrrpState() {
		return vrrpState;
	}

	public void setVrrpState(byte vrrpState) {
		this.vrrpState = vrrpState;
	}

	public byte getTunnelQosLow() {
		return tunnelQosLow;
	}

	public void setTunnelQosLow(byte tunnelQosLow) {
		this.tunnelQosLow = tunnelQosLow;
	}

	public byte getTunnelQosMed() {
		return tunnelQosMed;
	}

	public void setTunnelQosMed(byte tunnelQosMed) {
		this.tunnelQosMed = tunnelQosMed;
	}

	public byte getTunnelQosHigh() {
		return tunnelQosHigh;
	}

	public void setTunnelQosHigh(byte tunnelQosHigh) {
		this.tunnelQosHigh = tunnelQosHigh;
	}

	public byte getTunnelQosControl() {
		return tunnelQosControl;
	}

	public void setTunnelQosControl(byte tunnelQosControl) {
		this.tunnelQosControl = tunnelQosControl;
	}

	public byte getTunnelQosNms() {
		return tunnelQosNms;
	}

	/**
	 * Like the other tunnel QoS setters, this stores one byte with no range check beyond the
	 * type's -128 to 127.
	 */
	public void setTunnelQosNms(byte tunnelQosNms) {
		this.tunnelQosNms = tunnelQosNms;
	}
}
