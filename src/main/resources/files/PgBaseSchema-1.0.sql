-- Main database, PostgreSQL: the version 1.0 schema that DbConversionMgr upgrades from.
-- Holds the tables the tool alters, drops or fills before it creates any of its own, the
-- tables the server uses that the tool never creates, DatabaseVersion '1.0' and the two
-- default users. Run it once on an empty database, then run DbConversionMgr (see README).

-- dropped by the 1.0 step
CREATE SEQUENCE NodeFaults_SerNo_seq;
CREATE SEQUENCE portperformance_serno_seq;
CREATE SEQUENCE nodeperformance_serno_seq;

create table NodeFaults (
	SerNo		integer		DEFAULT nextval('NodeFaults_SerNo_seq') NOT NULL,
	nodeIpAddr	integer		NOT NULL,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (SerNo));

create table PortFaults (
	nodeIpAddr	integer		NOT NULL,
	ifIndex		smallint	NOT NULL,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, ifIndex));

create table nodeperformance (
	SerNo		integer		DEFAULT nextval('nodeperformance_serno_seq') NOT NULL,
	nodeIpAddr	integer		NOT NULL,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (SerNo));

-- dropped by the 1.5 step
create table GatewayGroupVersion (
	nodeIpAddr	integer		NOT NULL,
	version		integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr));

create table GatewayGroupConfig (
	nodeIpAddr	integer		NOT NULL,
	grpId		smallint	NOT NULL,
	grpName		varchar,
	numIntf		smallint,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, grpId));

create table GatewayGroupInterface (
	nodeIpAddr	integer		NOT NULL,
	grpId		smallint	NOT NULL,
	intfNum		smallint	NOT NULL,
	intfIp		integer,
	intfIpMsk	integer,
	intfIpDefgw	integer,
	nodeId		integer,
	nodeIp		integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, grpId, intfNum),
	FOREIGN KEY (nodeIpAddr, grpId) REFERENCES GatewayGroupConfig (nodeIpAddr, grpId));

-- dropped by the 3.17 step
create table NodeCapability (
	nodeIpAddr	integer		NOT NULL,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr));

create table DatabaseVersion (
	version		varchar		NOT NULL,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (version));

-- statistics; the 1.0 step drops portperformance_serno_seq, so PortPerformance numbers its
-- rows from a sequence of its own name
CREATE SEQUENCE NodeToNodePerformance_SerNo_seq;
create table NodeToNodePerformance (
	SerNo		integer		DEFAULT nextval('NodeToNodePerformance_SerNo_seq') NOT NULL,
	nodeIpAddr	integer		NOT NULL,
	numNodes	smallint,
	nnodeIpAddr	integer		ARRAY[32],
	nnodeMacAddr	bigint		ARRAY[32],
	rssi		integer		ARRAY[32],
	txRate		integer		ARRAY[32],
	ipPkts		integer		ARRAY[32],
	opPkts		integer		ARRAY[32],
	ipBytes		integer		ARRAY[32],
	opBytes		integer		ARRAY[32],
	opPktsDrp	integer		ARRAY[32],
	totalRetries	integer		ARRAY[32],
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (SerNo));

CREATE SEQUENCE PortPerf_SerNo_seq;
create table PortPerformance (
	SerNo		integer		DEFAULT nextval('PortPerf_SerNo_seq') NOT NULL,
	nodeIpAddr	integer		NOT NULL,
	ifIndex		smallint	NOT NULL,
	opPkt		bigint,
	inPkt		bigint,
	opBytes		bigint,
	inBytes		bigint,
	colPkt		bigint,
	inDrpPkt	bigint,
	opDrpPkt	bigint,
	rxError		bigint,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (SerNo));

CREATE SEQUENCE RadioPerf_SerNo_seq;
create table RadioPerf (
	SerNo		integer		DEFAULT nextval('RadioPerf_SerNo_seq') NOT NULL,
	nodeIpAddr	integer		NOT NULL,
	ifIndex		smallint	NOT NULL DEFAULT 0,
	opBytes		bigint,
	inBytes		bigint,
	drpPkt		bigint,
	retPkt		bigint,
	opPkt		bigint,
	inPkt		bigint,
	retFailPkt	bigint,
	txError		bigint,
	rxError		bigint,
	rssi		bigint,
	linkQual	bigint,
	noise		bigint,
	liveChanUsage	integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (SerNo));

-- node configuration
create table NodeSpecificRadioConfig (
	nodeIpAddr	integer		NOT NULL,
	radioMacAddr	varchar,
	radioTxPower	smallint,
	radioSerialNum	varchar,
	radioType	varchar,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr));

create table RadioConfig (
	nodeIpAddr	integer		NOT NULL,
	wepFlag		smallint,
	wepKey		varchar,
	radioChan	smallint,
	essid		varchar,
	radioMode	smallint,
	rtsCtsEnableFlag	smallint,
	rssiThreshold	integer,
	hysteresisDelta	smallint,
	radioCountryCode	varchar,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr));

create table MeshwideMiscConfig (
	nodeIpAddr	integer		NOT NULL,
	statsCollectTime	integer,
	meshId		integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr));

create table EthernetShortcutConfig (
	nodeIpAddr	integer		NOT NULL,
	portNum		smallint,
	tunnelName	varchar		NOT NULL,
	localIp		integer,
	localMask	integer,
	localGw		integer,
	remoteIp	integer,
	encryptionState	smallint,
	encrKey		varchar,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, tunnelName));

create table VlanTrunk (
	nodeIpAddr	integer		NOT NULL,
	trunk		smallint,
	ifIndex		smallint	NOT NULL,
	mId		smallint,
	mFlag		smallint,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, ifIndex));

create table InterfaceManagerConfig (
	nodeIpAddr	integer		NOT NULL,
	ifIndex		smallint	NOT NULL,
	portEnable	smallint,
	portSpeed	smallint,
	portDuplex	smallint,
	portPri		smallint,
	portAutoNeg	smallint,
	silkScreenIfIndex	smallint,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, ifIndex));

create table GatewayServerConfig (
	nodeIpAddr	integer		NOT NULL,
	grpId		smallint	NOT NULL,
	grpName		varchar,
	numIntf		smallint,
	keyFlag		smallint,
	keyStr		varchar,
	gwSrvIp		integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, grpId));

create table GatewayInterfaceConfig (
	nodeIpAddr	integer		NOT NULL,
	grpId		smallint	NOT NULL,
	intfId		smallint	NOT NULL,
	intfIp		integer,
	intfIpMsk	integer,
	intfIpDefgw	integer,
	intfSrvIp	integer,
	intfSrvIpMsk	integer,
	intfSrvDefgw	integer,
	intfNodeIp	integer,
	intfPortNum	smallint,
	intfSrvPortNum	integer,
	intfTunlName	varchar,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, grpId, intfId),
	FOREIGN KEY (nodeIpAddr, grpId) REFERENCES GatewayServerConfig (nodeIpAddr, grpId));

create table NodeMiscConfig (
	nodeIpAddr	integer		NOT NULL,
	softwareVer	varchar,
	dispName	varchar,
	serNo		varchar,
	modelNo		varchar,
	node_location	varchar,
	bootVer		varchar,
	countryCode	varchar,
	phyLocX		integer,
	phyLocY		integer,
	phyLocA		integer,
	rolloverVer	varchar,
	resetReason	integer,
	reset_additional_info	integer,
	resetReasonStr	varchar,
	intModelNo	integer,
	lastSetConfigTime	bigint,
	prodSubId	integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr));

create table NodeEthernetConfig (
	nodeIpAddr	integer		NOT NULL,
	qosType		smallint,
	macAddr		varchar		ARRAY[4],
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr));

create table RegionSpecificRadioBounds (
	nodeIpAddr	integer		NOT NULL,
	ifIndex		smallint	NOT NULL DEFAULT 5,
	numProtocols	smallint,
	protocols	smallint	ARRAY[3],
	numChannels	smallint	ARRAY[3],
	channels	smallint	ARRAY[192],
	channelMaxPower	smallint	ARRAY[192],
	channelMinPower	smallint	ARRAY[192],
	boundsFlag	smallint	ARRAY[192],
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, ifIndex));

create table BridgeGroupConfig (
	nodeIpAddr	integer		NOT NULL,
	grpId		smallint	NOT NULL,
	grpName		varchar,
	numIntf		smallint,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, grpId));

create table BridgeGroupInterface (
	nodeIpAddr	integer		NOT NULL,
	grpId		smallint	NOT NULL,
	intfId		smallint	NOT NULL,
	intfIp		integer,
	intfIpMsk	integer,
	intfIpDefgw	integer,
	intfRemoteIp	integer,
	intfNodeIp	integer,
	intfRemoteMeshId	integer,
	intfKeyFlag	smallint,
	intfKeyStr	varchar,
	intfType	smallint,
	intfPortNum	smallint,
	intfEssid	varchar,
	intfRadioMode	smallint,
	intfRadioChan	smallint,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, grpId, intfId),
	FOREIGN KEY (nodeIpAddr, grpId) REFERENCES BridgeGroupConfig (nodeIpAddr, grpId));

create table EncryptionObject (
	nodeIpAddr	integer		NOT NULL,
	aesFlag		smallint,
	aesKey		varchar,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr));

create table MacFilterConfig (
	nodeIpAddr	integer		NOT NULL,
	macAddr		bigint		NOT NULL,
	macType		smallint,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, macAddr));

create table MulticastConfig (
	nodeIpAddr	integer		NOT NULL,
	multicastIp	integer		NOT NULL,
	numNodes	integer,
	nodeIpArray	integer		ARRAY[32],
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, multicastIp));

create table NmsIpAddressConfig (
	nodeIpAddr	integer		NOT NULL,
	ipAddr		integer,
	ipMask		integer,
	ipGateway	integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr));

create table UserManagement (
	nodeIpAddr	integer		NOT NULL,
	gUserName	varchar,
	gPassword	varchar,
	meshName	varchar,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr));

create table VlanConfig (
	nodeIpAddr	integer		NOT NULL,
	ifIndex		smallint	NOT NULL,
	vlanNo		smallint,
	tagged		smallint,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, ifIndex));

-- meshes, users, faults
CREATE SEQUENCE MeshIndex_Seq;
create table MeshIndexMap (
	meshIndex	smallint	DEFAULT nextval('MeshIndex_Seq') NOT NULL,
	userSpecifiedMeshId	smallint	NOT NULL,
	meshCapabilities	integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (meshIndex));

create table MeshPosition (
	meshIndex	smallint	NOT NULL,
	posX		integer,
	posY		integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (meshIndex));

create table MeshLoginInfo (
	meshId		smallint	NOT NULL,
	meshIp		integer,
	userName	varchar,
	password	varchar,
	preLoadMesh	smallint,
	manualAddMesh	smallint,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (meshId));

create table MrmUserConfig (
	username	varchar		NOT NULL,
	pwd		varchar		NOT NULL,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (username));

create table MrmUserAclist (
	username	varchar		NOT NULL,
	meshIndex	varchar		NOT NULL,
	accessList	varchar,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (username, meshIndex),
	FOREIGN KEY (username) REFERENCES MrmUserConfig (username));

CREATE SEQUENCE FtEvents_SerNo_seq;
create table FtEvents (
	SerNo		integer		DEFAULT nextval('FtEvents_SerNo_seq') NOT NULL,
	meshId		integer,
	nodeIpAddr	integer,
	severity	integer,
	date		bigint,
	faultType	integer,
	description	varchar,
	primary key (SerNo));

-- used by the server, created by no step of the tool; columns as their callers use them
create table SecurityInfo (
	id		integer		NOT NULL,
	securityLevel	integer,
	securityOption	integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (id));

create table SecuritySerialInfo (
	serial		varchar		NOT NULL,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (serial));

create table SecurityTrustStoreInfo (
	id		integer		NOT NULL,
	trustStore	bytea,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (id));

create table SrvReduHeartbeatInfo (
	SrvUID		varchar		NOT NULL,
	SrvAddr		varchar,
	SrvActivityStatus	smallint,
	SrvUpdatedTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	StatusUpdateBySrv2	varchar,
	StatusTimeUpdateBySrv2	timestamp,
	primary key (SrvUID));

create table SrvReduMeshLoginInfo (
	meshIp		integer,
	userName	varchar,
	password	varchar,
	meshID		integer,
	preLoadMesh	bool,
	context		integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP));

create table SrvReduCisLoginInfo (
	cisIp		integer,
	userName	varchar,
	password	varchar,
	cisID		integer,
	preLoad		bool,
	context		integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP));

create table SrvReduAPLoginInfo (
	apIp		integer,
	apSerial	varchar,
	apMac		bigint,
	groupName	varchar,
	userName	varchar,
	password	varchar,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP));

create table ntmgrconfig (
	cfgtype		varchar(100),
	cfgvalue	varchar(255));

create table SpectrumAnalysisConfig (
	id		serial,
	mobilenodeip	integer,
	sessionid	varchar(100),
	sessionTime	bigint,
	period		integer,
	state		integer,
	startTime	integer,
	runningStatus	integer,
	cisUniqueId	integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (id));

create table SpectrumAnalysisFootprint (
	id		serial,
	sessionid	varchar(100),
	mobilenodeip	integer,
	timestamp	integer,
	ifid		integer,
	mode		smallint,
	channel		smallint,
	channelusage	integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (id));

create table RATSessions (
	id		serial,
	sessionid	varchar(100),
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (id));

create table DTFootPrint (
	sessionidkey	integer		NOT NULL,
	mobilenodeip	integer,
	ifid		integer,
	dt		integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP));

create table CisDetailedStatsCisInfo (
	cUniqueId	integer		NOT NULL,
	serialNumber	varchar,
	ipAddress	integer,
	ipMask		integer,
	fmcName		varchar,
	redundancyState	integer,
	mgmtVlanState	integer,
	mgmtVlanId	integer,
	numMeshes	integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP));

create table CisDetailedStatsMeshInfo (
	cUniqueId	integer		NOT NULL,
	meshId		integer,
	meshName	varchar,
	gwsIp		integer,
	mgmtIp		integer,
	numStaticNodes	integer,
	numAttachedMobileNodes	integer,
	numAttachedHomeMobileNodes	integer,
	numAttachedForeignMobileNodes	integer,
	numConfiguredMobileNodes	integer,
	numConfiguredHomeMobileNodes	integer,
	numConfiguredRoamMobileNodes	integer,
	numConfiguredDownMobileNodes	integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP));

create table CisMobileNodeRadioPerf (
	nodeIpAddr	integer		NOT NULL,
	ifIndex		smallint,
	opBytes		bigint,
	inBytes		bigint,
	drpPkt		bigint,
	retPkt		bigint,
	opPkt		bigint,
	inPkt		bigint,
	retFailPkt	bigint,
	txError		bigint,
	rxError		bigint,
	rssi		bigint,
	linkQual	bigint,
	noise		bigint,
	useAntennaTx	smallint,
	useAntennaRx	smallint,
	bandwidth	integer,
	liveChanUsage	integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP));

create table CisMobileNodePortPerf (
	nodeIpAddr	integer		NOT NULL,
	portNo		smallint,
	opPkt		bigint,
	inPkt		bigint,
	opBytes		bigint,
	inBytes		bigint,
	colPkt		bigint,
	inDrpPkt	bigint,
	opDrpPkt	bigint,
	rxError		bigint,
	bandwidth	integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP));

create table MeshNodeNativeSnmpConfig (
	nodeIpAddr	integer		NOT NULL,
	snmpAgentState	smallint,
	snmpVersion	smallint,
	snmpAgentPort	integer,
	trapIp1		integer,
	trapPort1	integer,
	trapIp2		integer,
	trapPort2	integer,
	trapIp3		integer,
	trapPort3	integer,
	trapIp4		integer,
	trapPort4	integer,
	snmpTimeStamp	timestamp,
	primary key (nodeIpAddr));

create table MeshNodeRadioSilenceConfig (
	nodeIpAddr	integer		NOT NULL,
	radio1State	smallint,
	radio2State	smallint,
	radio1timer	integer,
	radio2timer	integer,
	nodeRadioTimeStamp	timestamp,
	primary key (nodeIpAddr));

create table VethInterfaceConfig (
	nodeIpAddr	integer		NOT NULL,
	vEthIndex	integer		NOT NULL,
	vEthState	integer,
	vEthName	varchar,
	vEthDhcpState	integer,
	vEthIpaddress	integer,
	vEthIpMask	integer,
	vEthGatewayInterfaceIp	integer,
	vEthVlan	integer,
	vEthPriority	integer,
	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),
	primary key (nodeIpAddr, vEthIndex));

create table ApWdsClientRoamingVapConfig (
	apSerialInt	integer		NOT NULL,
	vapName		varchar		NOT NULL,
	wdsClientState	smallint,
	wdsClientScanPeriod	integer,
	wdsClientScanRssi	integer,
	wdsClientRoamingRssi	integer,
	apNodeTimeStamp	timestamp,
	primary key (apSerialInt, vapName));

-- rows
insert into DatabaseVersion (version) values ('1.0');

-- passwords as NmsUser.setPassword stores them (renrator and guest, hashed, then encrypted
-- with the configuration encrypter)
insert into MrmUserConfig (username, pwd) values ('hv_admin', 'sAelrU5i5RnUCV8ue7lHzobkAPZSOgr2/vpt31El4+8=');
insert into MrmUserConfig (username, pwd) values ('hv_guest', 'sAelrU5i5RmIyBvubjLMzsEVcZCitFd7QTGz6z81qw4=');
insert into MrmUserAclist (username, meshIndex, accessList) values ('hv_admin', '-1', '3');
insert into MrmUserAclist (username, meshIndex, accessList) values ('hv_admin', '-2', '7');
insert into MrmUserAclist (username, meshIndex, accessList) values ('hv_guest', '-1', '1');
insert into MrmUserAclist (username, meshIndex, accessList) values ('hv_guest', '-2', '1');

-- SecurityDbUtil only updates the row with id 1
insert into SecurityInfo (id, securityLevel, securityOption) values (1, 0, 0);
insert into SecurityTrustStoreInfo (id) values (1);
