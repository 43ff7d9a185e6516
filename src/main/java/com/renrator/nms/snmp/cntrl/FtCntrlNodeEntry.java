/*
 * Exposes one controller node as an SNMP table row, mapping twelve numbered columns onto fields of
 * a ControllerNode held by reference. Reads go through getAttributes, which calls per-column
 * getters that turn the node's integer addresses into dotted strings and derive each AES type from
 * the stored key. Writes go through setAttributes, which calls each column's setter in the order
 * the request lists them; each setter checks the value and changes the in-memory node, and then
 * the whole node is sent to the controller through ControllerCapi. The two AES type columns are
 * also cached in this entry because the key setters check key length against them, so a type
 * should be set before its key, or earlier in the same request. Every column getter and setter
 * dereferences the node, so an entry built with the no-argument constructor has no node for them
 * to use.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.agent.BaseTableEntry;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ctrl.capi.ControllerCapi;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class FtCntrlNodeEntry extends BaseTableEntry {
	/**
	 * Read and written only by the base node index accessors; no column id maps to it, so
	 * getAttributes never reports it.
	 */
	protected Integer ftBaseNodeIndex = new Integer(1);
	protected Integer ftCntrlNodeId = new Integer(1);
	protected Integer ftCntrlNodeOperMode = new Integer(2);
	protected String ftCntrlTnlLocalIp = "255.255.255.0";
	protected String ftCntrlTnlLocalNetmask = "255.255.255.0";
	protected String ftCntrlTnlGateway = "255.255.255.0";
	/**
	 * Cached tunnel AES type (1, 2 or 3) that setFtCntrlTnlAesKey checks key length against; the
	 * constructor replaces this default with the value derived from the node, and each accepted
	 * setFtCntrlTnlAesType call updates it.
	 */
	protected Integer ftCntrlTnlAesType = new Integer(1);
	protected byte[] ftCntrlTnlAesKey = "PLACEHOLDER_KEY".getBytes();
	/**
	 * Cached mesh tunnel AES type, kept the same way for setFtCntrlMeshTnlAesKey.
	 */
	protected Integer ftCntrlMeshTnlAesType = new Integer(1);
	protected byte[] ftCntrlMeshTnlAesKey = "PLACEHOLDER_KEY".getBytes();
	protected String ftCntrlApTnlLocalIp = "255.255.255.0";
	protected String ftCntrlApTnlNetmask = "255.255.255.0";
	
	RenratorSnmpAgent agentName = null;
	/**
	 * Held by reference and not copied, so every setter changes this same node object, which
	 * setAttributes then sends to the controller.
	 */
	private ControllerNode cntrlNode;
	
	/**
	 * Column sub-ids, used both as keys in the attribute tables and as switch cases; ids 6 and 8
	 * also decide whether setAttributes pushes the node.
	 */
	static final int FTCNTRLNODEID = 1;
	static final int FTCNTRLNODEOPERMODE = 2;
	static final int FTCNTRLTNLLOCALIP = 3;
	static final int FTCNTRLTNLLOCALNETMASK = 4;
	static final int FTCNTRLTNLGATEWAY = 5;
	static final int FTCNTRLTNLAESTYPE = 6;
	static final int FTCNTRLTNLAESKEY = 7;
	static final int FTCNTRLMESHTNLAESTYPE = 8;
	static final int FTCNTRLMESHTNLAESKEY = 9;
	static final int FTCNTRLAPTNLLOCALIP = 10;
	static final int FTCNTRLAPTNLNETMASK = 11;
	static final int FTCNTRLGROUPNAME = 12;
	
	/**
	 * Static, so one value is shared by all entries; setAttributes stores each column id here
	 * before applying it, so after a setter throws it holds the id of the failing column.
	 */
	static Integer failedSubId = new Integer(-1);
	public FtCntrlNodeEntry() {
	}
	
	/**
     * Creates the table entry for the given controller node, indexed by its unique id.
     **/
	public FtCntrlNodeEntry(ControllerNode cntrlNode) {
		this.cntrlNode = cntrlNode;
		// The row index is a one-element instance OID made from the node's unique id, so unique id
		// 7 gives index .7.
		setInstanceOID(new int[]{cntrlNode.getCUniqueId()} );
		// Seeding the cache from the node means a key set before any type in this session is
		// checked against the stored mode; for example, type byte 0x01 with a stored 32-character
		// key gives 2, so a later 64-byte key would be rejected.
		try {
			this.ftCntrlTnlAesType = getFtCntrlTnlAesType();
			this.ftCntrlMeshTnlAesType = getFtCntrlMeshTnlAesType();
		}
		catch(Exception ex) {
			// keep the default AES types
		}
	}
	public void setAgentRef(RenratorSnmpAgent agentName) {
		this.agentName = agentName;
	}

	public Integer getFailedSubId() {
		return failedSubId;
	}
	public void setFailedSubId(Integer failedSubId) {
		FtCntrlNodeEntry.failedSubId = failedSubId;
	}
	/**
	 * Builds the full row keyed by column id; if any getter throws, the whole read fails and no
	 * partial table is returned.
	 */
	public Hashtable getAttributes() throws Exception {
		Hashtable<Integer, Object> h = new Hashtable<Integer, Object>();
		h.put(new Integer(FTCNTRLNODEID), getFtCntrlNodeId());
		h.put(new Integer(FTCNTRLNODEOPERMODE), getFtCntrlNodeOperMode());
		h.put(new Integer(FTCNTRLTNLLOCALIP), getFtCntrlTnlLocalIp());
		h.put(new Integer(FTCNTRLTNLLOCALNETMASK), getFtCntrlTnlLocalNetmask());
		h.put(new Integer(FTCNTRLTNLGATEWAY), getFtCntrlTnlGateway());
		h.put(new Integer(FTCNTRLTNLAESTYPE), getFtCntrlTnlAesType());
		h.put(new Integer(FTCNTRLTNLAESKEY), getFtCntrlTnlAesKey());
		h.put(new Integer(FTCNTRLMESHTNLAESTYPE), getFtCntrlMeshTnlAesType());
		h.put(new Integer(FTCNTRLMESHTNLAESKEY), getFtCntrlMeshTnlAesKey());
		h.put(new Integer(FTCNTRLAPTNLLOCALIP), getFtCntrlApTnlLocalIp());
		h.put(new Integer(FTCNTRLAPTNLNETMASK), getFtCntrlApTnlNetmask());
		h.put(new Integer(FTCNTRLGROUPNAME), getFtCntrlGroupName());
		return h;
	}
	@Override
	public Hashtable getAttributes(Enumeration attribs) throws Exception {
		Hashtable<Integer, Object> h = new Hashtable<Integer, Object>();
		// Ids outside 1 to 12 match no case and are skipped, so the result holds only recognised
		// columns.
		while(attribs.hasMoreElements()){
			switch((Integer)attribs.nextElement()){
				case FTCNTRLNODEID:
					h.put(new Integer(FTCNTRLNODEID), getFtCntrlNodeId());
					break;
				case FTCNTRLNODEOPERMODE:
					h.put(new Integer(FTCNTRLNODEOPERMODE), getFtCntrlNodeOperMode());
					break;
				case FTCNTRLTNLLOCALIP:
					h.put(new Integer(FTCNTRLTNLLOCALIP), getFtCntrlTnlLocalIp());
					break;
				case FTCNTRLTNLLOCALNETMASK:
					h.put(new Integer(FTCNTRLTNLLOCALNETMASK), getFtCntrlTnlLocalNetmask());
					break;
				case FTCNTRLTNLGATEWAY:
					h.put(new Integer(FTCNTRLTNLGATEWAY), getFtCntrlTnlGateway());
					break;
				case FTCNTRLTNLAESTYPE:
					h.put(new Integer(FTCNTRLTNLAESTYPE), getFtCntrlTnlAesType());
					break;
				case FTCNTRLTNLAESKEY:
					h.put(new Integer(FTCNTRLTNLAESKEY), getFtCntrlTnlAesKey());
					break;
				case FTCNTRLMESHTNLAESTYPE:
					h.put(new Integer(FTCNTRLMESHTNLAESTYPE), getFtCntrlMeshTnlAesType());
					break;
				case FTCNTRLMESHTNLAESKEY:
					h.put(new Integer(FTCNTRLMESHTNLAESKEY), getFtCntrlMeshTnlAesKey());
					break;
				case FTCNTRLAPTNLLOCALIP:
					h.put(new Integer(FTCNTRLAPTNLLOCALIP), getFtCntrlApTnlLocalIp());
					break;
				case FTCNTRLAPTNLNETMASK:
					h.put(new Integer(FTCNTRLAPTNLNETMASK), getFtCntrlApTnlNetmask());
					break;
				case FTCNTRLGROUPNAME:
					h.put(new Integer(FTCNTRLGROUPNAME), getFtCntrlGroupName());
					break;
			}
		}
		return h;
	}
	/**
	 * Each setter changes cntrlNode at once, so if a later column throws, earlier changes stay in
	 * the node while the loop ends and the node is not pushed.
	 */
	public void setAttributes(Hashtable h, Vector v) throws AgentException {
		Object obj = null;
		for (int i = 0, size = v.size(); i < size; ++i){
			// Stored before the setter runs so the shared value names the failing column if it
			// throws; after a full loop it holds the last column applied.
			failedSubId = (Integer)v.elementAt(i);
			// A column missing from h yields null, which every setter here rejects with an
			// AgentException.
			obj = h.get(failedSubId);
			switch(failedSubId){
				case FTCNTRLNODEID:
					setFtCntrlNodeId((Integer)obj);
					break;
				case FTCNTRLNODEOPERMODE:
					setFtCntrlNodeOperMode((Integer)obj);
					break;
				case FTCNTRLTNLLOCALIP:
					setFtCntrlTnlLocalIp((String)obj);
					break;
				case FTCNTRLTNLLOCALNETMASK:
					setFtCntrlTnlLocalNetmask((String)obj);
					break;
				case FTCNTRLTNLGATEWAY:
					setFtCntrlTnlGateway((String)obj);
					break;
				case FTCNTRLTNLAESTYPE:
					setFtCntrlTnlAesType((Integer)obj);
					break;
				case FTCNTRLTNLAESKEY:
					setFtCntrlTnlAesKey((byte[])obj);
					break;
				case FTCNTRLMESHTNLAESTYPE:
					setFtCntrlMeshTnlAesType((Integer)obj);
					break;
				case FTCNTRLMESHTNLAESKEY:
					setFtCntrlMeshTnlAesKey((byte[])obj);
					break;
				case FTCNTRLAPTNLLOCALIP:
					setFtCntrlApTnlLocalIp((String)obj);
					break;
				case FTCNTRLAPTNLNETMASK:
					setFtCntrlApTnlNetmask((String)obj);
					break;
				case FTCNTRLGROUPNAME:
					setFtCntrlGroupName((String)obj);
					break;	
			}
		}
		// The node is pushed to the controller unless the last column set was an AES type
		if(failedSubId.intValue() != FTCNTRLTNLAESTYPE && failedSubId.intValue() != FTCNTRLMESHTNLAESTYPE) {
			try {
				ControllerCapi.getControllerCapiRef().setControllerNode(RenratorUtil.getSnmpAgentId(), cntrlNode.getCtrlId(), cntrlNode);
			}
			catch(Exception ex){
				ex.printStackTrace();
				throw new AgentException("", (byte) 5);
			}
		}
	}
	public void setrowStatus(Integer value) {
		return; 
	}
	
	public Integer getFtBaseNodeIndex() throws AgentException {
		return ftBaseNodeIndex;
	}

	/**
	 * Setters lock on this entry while getters do not, so a read can run during a write.
	 */
	public synchronized void setFtBaseNodeIndex(Integer ftBaseNodeIndex) throws AgentException {
		this.ftBaseNodeIndex = ftBaseNodeIndex;
	}

	public Integer getFtCntrlNodeId() throws AgentException {
		// Read straight from the node; the ftCntrlNodeId field is not consulted.
		return cntrlNode.getCtrlId();
	}

	public synchronized void setFtCntrlNodeId(Integer ftCntrlNodeId) throws AgentException {
		if(ftCntrlNodeId == null) {
			throw new AgentException("", (byte)10);
		}
		
		// Accepts 1001 through 1100 inclusive; 1000 or 1101 is rejected.
		if(ftCntrlNodeId.intValue() < 1001 || ftCntrlNodeId.intValue() > 1100) {
			throw new AgentException("", (byte)10);
		}
		cntrlNode.setCtrlId(ftCntrlNodeId);
	}
	
	public Integer getFtCntrlNodeOperMode() throws AgentException {
		// Comes from the AP tunnel settings, the same object that the AP tunnel address and
		// netmask columns use.
		int operMode = cntrlNode.getControllerSysConfig().getControllerApTunnelInfo().getControllerApOpMode();
		return operMode;
	}

	public synchronized void setFtCntrlNodeOperMode(Integer ftCntrlNodeOperMode) throws AgentException {
		if(ftCntrlNodeOperMode == null) {
			throw new AgentException("", (byte)10);
		}
		if(ftCntrlNodeOperMode.intValue() != 1 && ftCntrlNodeOperMode.intValue() != 2) {
			throw new AgentException("", (byte)10);
		}
		
		// Only 1 or 2 reach this point, so narrowing to byte keeps the value unchanged.
		byte operMode = ftCntrlNodeOperMode.byteValue();

		cntrlNode.getControllerSysConfig().getControllerApTunnelInfo().setControllerApOpMode(operMode);
	}

	public String getFtCntrlTnlLocalIp() throws AgentException {
		int localIpAddr = cntrlNode.getControllerSysConfig().getControllerTunnelInfo().getLocalIpAddr();
		return RenratorIpAddress.getIpAddressString(localIpAddr);
	}

	public synchronized void setFtCntrlTnlLocalIp(String ftCntrlTnlLocalIp) throws AgentException {
		int localIpAddr = 0;
		
		if(ftCntrlTnlLocalIp == null) {
			throw new AgentException("", (byte)10);
		}
		
		StringTokenizer tok = new StringTokenizer(ftCntrlTnlLocalIp, ".", true);
		if(tok.countTokens() > 7) {
			throw new AgentException("", (byte)10);
		}
		
		localIpAddr = RenratorIpAddress.getIpAddress(ftCntrlTnlLocalIp);
		cntrlNode.getControllerSysConfig().getControllerTunnelInfo().setLocalIpAddr(localIpAddr);
	}
	
	public String getFtCntrlTnlLocalNetmask() throws AgentException {
		int netmask = cntrlNode.getControllerSysConfig().getControllerTunnelInfo().getSubNetMask();
		return RenratorIpAddress.getIpAddressString(netmask);
	}

	public synchronized void setFtCntrlTnlLocalNetmask(String ftCntrlTnlLocalNetmask) throws AgentException {
		int netmask = 0;
		
		if(ftCntrlTnlLocalNetmask == null) {
			throw new AgentException("", (byte)10);
		}
		
		// Same dot-counting limit as in setFtCntrlTnlLocalIp.
		StringTokenizer tok = new StringTokenizer(ftCntrlTnlLocalNetmask, ".", true);
		if(tok.countTokens() > 7) {
			throw new AgentException("", (byte)10);
		}
		
		netmask = RenratorIpAddress.getIpAddress(ftCntrlTnlLocalNetmask);
		cntrlNode.getControllerSysConfig().getControllerTunnelInfo().setSubNetMask(netmask);
	}

	public String getFtCntrlTnlGateway() throws AgentException {
		int gwAddr = cntrlNode.getControllerSysConfig().getControllerTunnelInfo().getGatewayIpAddr();
		return RenratorIpAddress.getIpAddressString(gwAddr);
	}

	public synchronized void setFtCntrlTnlGateway(String ftCntrlTnlGateway) throws AgentException {
		int gw = 0;
		
		if(ftCntrlTnlGateway == null) {
			throw new AgentException("", (byte)10);
		}

		// Same dot-counting limit as in setFtCntrlTnlLocalIp.
		StringTokenizer tok = new StringTokenizer(ftCntrlTnlGateway, ".", true);
		if(tok.countTokens() > 7) {
			throw new AgentException("", (byte)10);
		}
		gw = RenratorIpAddress.getIpAddress(ftCntrlTnlGateway);
		cntrlNode.getControllerSysConfig().getControllerTunnelInfo().setGatewayIpAddr(gw);
	}

	public Integer getFtCntrlTnlAesType() throws AgentException {
		// Types 1 and 2 are told apart only by stored key length: with type byte 0x01, a
		// 64-character key gives 1 and a 32-character key gives 2; any other length, or any other
		// type byte, gives 3.
		if(cntrlNode.getControllerSysConfig().getControllerTunnelInfo().getCtrlAesType() == 0x01) {
			String tmp =cntrlNode.getControllerSysConfig().getControllerTunnelInfo().retrieveCtrlAesKey();
			int len = tmp.length();
			if(len == 64) return 1;
			if(len == 32) return 2;
		}
		return 3;
	}

	public synchronized void setFtCntrlTnlAesType(Integer ftCntrlTnlAesType) throws AgentException {
		if(ftCntrlTnlAesType == null) {
			throw new AgentException("", (byte)10);
		}
		if(ftCntrlTnlAesType.intValue() != 1 && ftCntrlTnlAesType.intValue() != 2 && ftCntrlTnlAesType.intValue() != 3) {
			throw new AgentException("", (byte)10);
		}
		
		// Cached before the node is changed so that a key set later in the same request is checked
		// against this type.
		this.ftCntrlTnlAesType = ftCntrlTnlAesType;
		
		// Types 1 and 2 both store the node's 0x01 type byte, so reading them back depends on the
		// length of the key saved afterwards.
		if(ftCntrlTnlAesType.intValue() == 3) {
			cntrlNode.getControllerSysConfig().getControllerTunnelInfo().setCtrlAesType((byte)0x00);
		}else {
			cntrlNode.getControllerSysConfig().getControllerTunnelInfo().setCtrlAesType((byte)0x01);
		}
	}

	public byte[] getFtCntrlTnlAesKey() throws AgentException {
		// The key is write-only, so reads always return this fixed text.
		return "*********** Aes Key is never displayed in clear text ***********".getBytes();
	}

	public synchronized void setFtCntrlTnlAesKey(byte[] ftCntrlTnlAesKey) throws AgentException {
		if(ftCntrlTnlAesKey == null) {
			throw new AgentException("", (byte)10);
		}
		// Type 1 needs exactly 64 bytes and type 2 exactly 32, checked against the cached type;
		// type 3 accepts a key of any length.
		if(ftCntrlTnlAesType.intValue() == 1 && ftCntrlTnlAesKey.length != 64) {
			throw new AgentException("Invalid key length", (byte)10);
		}
		if(ftCntrlTnlAesType.intValue() == 2 && ftCntrlTnlAesKey.length != 32) {
			throw new AgentException("Invalid key length", (byte)10);
		}
		// The bytes become text using the platform's default charset before the key is saved.
		String key = new String(ftCntrlTnlAesKey);
		cntrlNode.getControllerSysConfig().getControllerTunnelInfo().saveClearTxtCtrlAesKey(key);
	}
	public Integer getFtCntrlMeshTnlAesType() throws AgentException {
		// Same derivation as getFtCntrlTnlAesType, applied to the gateway-server AES type byte and
		// key.
		if(cntrlNode.getControllerSysConfig().getControllerTunnelInfo().getGwaySrvAesType() == 0x01) {
			String tmp =cntrlNode.getControllerSysConfig().getControllerTunnelInfo().retrieveGwaySrvAesKey();
			int len = tmp.length();
			if(len == 64) return 1;
			if(len == 32) return 2;
		}
		return 3;
	}

	public synchronized void setFtCntrlMeshTnlAesType(Integer ftCntrlMeshTnlAesType) throws AgentException {
		if(ftCntrlMeshTnlAesType == null) {
			throw new AgentException("", (byte)10);
		}
		if(ftCntrlMeshTnlAesType.intValue() != 1 && ftCntrlMeshTnlAesType.intValue() != 2 && ftCntrlMeshTnlAesType.intValue() != 3) {
			throw new AgentException("", (byte)10);
		}
		
		// Cached so setFtCntrlMeshTnlAesKey checks length against it, as with the tunnel type.
		this.ftCntrlMeshTnlAesType = ftCntrlMeshTnlAesType;
		
		// As with the tunnel type, 1 and 2 both map to type byte 0x01 and only 3 maps to 0x00.
		if(ftCntrlMeshTnlAesType.intValue() == 3) {
			cntrlNode.getControllerSysConfig().getControllerTunnelInfo().setGwaySrvAesType((byte)0x00);
		}else {
			cntrlNode.getControllerSysConfig().getControllerTunnelInfo().setGwaySrvAesType((byte)0x01);
		}
	}

	public byte[] getFtCntrlMeshTnlAesKey() throws AgentException {
		// The key is write-only, so reads always return this fixed text.
		return "*********** Aes Key is never displayed in clear text ***********".getBytes();
	}

	public synchronized void setFtCntrlMeshTnlAesKey(byte[] ftCntrlMeshTnlAesKey) throws AgentException {
		if(ftCntrlMeshTnlAesKey == null) {
			throw new AgentException("", (byte)10);
		}
		// Same length rules as the tunnel key, against the cached mesh type: 64 bytes for type 1,
		// 32 for type 2, any for type 3.
		if(ftCntrlMeshTnlAesType.intValue() == 1 && ftCntrlMeshTnlAesKey.length != 64) {
			throw new AgentException("Invalid key length", (byte)10);
		}
		if(ftCntrlMeshTnlAesType.intValue() == 2 && ftCntrlMeshTnlAesKey.length != 32) {
			throw new AgentException("Invalid key length", (byte)10);
		}
		// Converted with the default charset, then saved through the gateway-server key setter.
		String key = new String(ftCntrlMeshTnlAesKey);
		cntrlNode.getControllerSysConfig().getControllerTunnelInfo().saveClearTxtGwaySrvAesKey(key);
	}
	public String getFtCntrlApTnlLocalIp() throws AgentException {
		int localIpAddr = cntrlNode.getControllerSysConfig().getControllerApTunnelInfo().getLocalIpAddr();
		return RenratorIpAddress.getIpAddressString(localIpAddr);
	}

	public synchronized void setFtCntrlApTnlLocalIp(String ftCntrlApTnlLocalIp) throws AgentException {
		int localIpAddr = 0;
		
		if(ftCntrlApTnlLocalIp == null) {
			throw new AgentException("", (byte)10);
		}
		
		// Same dot-counting limit as in setFtCntrlTnlLocalIp, but this value goes to the AP tunnel
		// settings.
		StringTokenizer tok = new StringTokenizer(ftCntrlApTnlLocalIp, ".", true);
		if(tok.countTokens() > 7) {
			throw new AgentException("", (byte)10);
		}
		
		localIpAddr = RenratorIpAddress.getIpAddress(ftCntrlApTnlLocalIp);
		cntrlNode.getControllerSysConfig().getControllerApTunnelInfo().setLocalIpAddr(localIpAddr);
	}

	public String getFtCntrlApTnlNetmask() throws AgentException {
		int netmask = cntrlNode.getControllerSysConfig().getControllerApTunnelInfo().getSubNetMask();
		return RenratorIpAddress.getIpAddressString(netmask);
	}

	public synchronized void setFtCntrlApTnlNetmask(String ftCntrlApTnlNetmask) throws AgentException {
		int netmask = 0;
		
		if(ftCntrlApTnlNetmask == null) {
			throw new AgentException("", (byte)10);
		}
		
		// Same dot-counting limit as in setFtCntrlTnlLocalIp.
		StringTokenizer tok = new StringTokenizer(ftCntrlApTnlNetmask, ".", true);
		if(tok.countTokens() > 7) {
			throw new AgentException("", (byte)10);
		}
		
		netmask = RenratorIpAddress.getIpAddress(ftCntrlApTnlNetmask);
		cntrlNode.getControllerSysConfig().getControllerApTunnelInfo().setSubNetMask(netmask);
	}
	public String getFtCntrlGroupName() {
		// Unlike the other column getters this one declares no AgentException.
		return  cntrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlGroupName();
	}

	public synchronized void setFtCntrlGroupName(String ftCntrlGroupName) throws AgentException {
		// Blank or whitespace-only names are rejected, but an accepted name is stored untrimmed,
		// so " a " is saved with its spaces.
		if(ftCntrlGroupName == null || ftCntrlGroupName.trim().length() == 0) {
			throw new AgentException("", (byte)10);
		}
		cntrlNode.getControllerSysConfig().getControllerSpecificConfig().setCtrlGroupName(ftCntrlGroupName);
	}
}
