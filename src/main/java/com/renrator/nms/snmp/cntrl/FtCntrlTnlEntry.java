/*
 * Exposes one controller tunnel as an SNMP table row whose eight columns are read and written by
 * numeric sub-id. While row status is 1 (active), most getters read live values from the backing
 * ControllerTunnelConfig and the column setters refuse writes; otherwise getters return locally
 * staged fields. Setting row status to 1 builds a tunnel config from the staged fields, stores it
 * in the neighbor map of the node looked up by ftBaseNodeIndex and pushes that node through
 * ControllerCapi, so the staged columns and node index must be set first. Setting 6 clears the add
 * flag on the existing neighbor's tunnel and pushes the node again.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.agent.BaseTableEntry;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ctrl.capi.ControllerCapi;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class FtCntrlTnlEntry extends BaseTableEntry {
    /**
     * Used on activation to look up the controller node from ControllerSnmpTableManager; it is not
     * part of the instance OID.
     */
    protected java.lang.Integer ftBaseNodeIndex = new Integer(1);
    /**
     * Staged column values: returned by getters and written by setters only while the row is not
     * active, and copied into a new tunnel config when the row becomes active.
     */
    protected java.lang.Integer ftCntrlTnlRemoteCntrlId = new Integer(1);
    protected java.lang.String ftCntrlTnlRemoteIp = "255.255.255.0";
    protected java.lang.String ftCntrlTnlNetmask = "255.255.255.0";
    protected java.lang.String ftCntrlTnlGateway = "255.255.255.0";
    protected java.lang.Integer ftCntrlTnlAesType = new Integer(1);
    protected byte[] ftCntrlTnlAesKey = "AES_KEY_PLACEHOLDER".getBytes();
    protected java.lang.Integer ftCntrlTnlOperStatus = new Integer(2);
    protected java.lang.Integer ftCntrlTnlRowStatus = new Integer(2);
	/**
	 * Live backing objects; the two-argument constructor sets both, activation replaces both, and
	 * destroy acts only when both are non-null.
	 */
	private ControllerNode cntrlNode = null;
	private ControllerTunnelConfig tunnel = null;
    RenratorSnmpAgent agentName=null;

    /**
     * Column sub-ids; these are the keys of the tables built by getAttributes and the values
     * expected in the sub-id vector given to setAttributes.
     */
    static final int FTCNTRLTNLREMOTECNTRLID = 1;
    static final int FTCNTRLTNLREMOTEIP = 2;
    static final int FTCNTRLTNLNETMASK = 3;
    static final int FTCNTRLTNLGATEWAY = 4;
    static final int FTCNTRLTNLAESTYPE = 5;
    static final int FTCNTRLTNLAESKEY = 6;
    static final int FTCNTRLTNLOPERSTATUS = 7;
    static final int FTCNTRLTNLROWSTATUS = 8;
    
    /**
     * Static, so shared by every instance; setAttributes stores each sub-id here before applying
     * it, so after a thrown AgentException it holds the column that was being written.
     */
    static Integer failedSubId = new Integer(-1);
    /**
     * Constructor which can be used for creating Form or ValueObject instance
     */
    public FtCntrlTnlEntry() {
    }

    /**
     * Constructor which sets the instance OID from the controller and tunnel ids
     * and marks the row as active
     */
    public FtCntrlTnlEntry(ControllerNode cntrlNode, ControllerTunnelConfig tunnel) {
		this.cntrlNode = cntrlNode;
		this.tunnel = tunnel;
        // Two-part instance index: the node's unique id followed by the tunnel's controller id,
        // e.g. node 3 and controller 7 give index 3.7.
        setInstanceOID(new int[] { cntrlNode.getCUniqueId(), tunnel.getCtrlId() });
        // Marks the row active so the getters report the supplied tunnel rather than the staged
        // values.
        this.ftCntrlTnlRowStatus = 1;
    }
    public void setAgentRef(RenratorSnmpAgent agentName){
	   this.agentName=agentName;	   
    }

	public Integer getFailedSubId() {
		return failedSubId;
	}
	public void setFailedSubId(Integer failedSubId) {
		this.failedSubId = failedSubId;
	}

    /**
     * Gathers all eight columns; on an active row most of them are read from the backing tunnel at
     * call time.
     */
    public Hashtable getAttributes() throws java.lang.Exception {
        Hashtable ht = new Hashtable();
        ht.put(new Integer(FTCNTRLTNLREMOTECNTRLID), getFtCntrlTnlRemoteCntrlId());
        ht.put(new Integer(FTCNTRLTNLREMOTEIP), getFtCntrlTnlRemoteIp());
        ht.put(new Integer(FTCNTRLTNLNETMASK), getFtCntrlTnlNetmask());
        ht.put(new Integer(FTCNTRLTNLGATEWAY), getFtCntrlTnlGateway());
        ht.put(new Integer(FTCNTRLTNLAESTYPE), getFtCntrlTnlAesType());
        ht.put(new Integer(FTCNTRLTNLAESKEY), getFtCntrlTnlAesKey());
        ht.put(new Integer(FTCNTRLTNLOPERSTATUS), getFtCntrlTnlOperStatus());
        ht.put(new Integer(FTCNTRLTNLROWSTATUS), getFtCntrlTnlRowStatus());
        return ht;
    }

    @Override
    public Hashtable getAttributes(Enumeration subIds) throws java.lang.Exception {
        Hashtable ht = new Hashtable();
        while (subIds.hasMoreElements()) {
            switch (((java.lang.Integer) subIds.nextElement()).intValue()) {

                case FTCNTRLTNLREMOTECNTRLID :
                    ht.put(new Integer(FTCNTRLTNLREMOTECNTRLID), getFtCntrlTnlRemoteCntrlId());
                    break;
                case FTCNTRLTNLREMOTEIP :
                    ht.put(new Integer(FTCNTRLTNLREMOTEIP), getFtCntrlTnlRemoteIp());
                    break;
                case FTCNTRLTNLNETMASK :
                    ht.put(new Integer(FTCNTRLTNLNETMASK), getFtCntrlTnlNetmask());
                    break;
                case FTCNTRLTNLGATEWAY :
                    ht.put(new Integer(FTCNTRLTNLGATEWAY), getFtCntrlTnlGateway());
                    break;
                case FTCNTRLTNLAESTYPE :
                    ht.put(new Integer(FTCNTRLTNLAESTYPE), getFtCntrlTnlAesType());
                    break;
                case FTCNTRLTNLAESKEY :
                    ht.put(new Integer(FTCNTRLTNLAESKEY), getFtCntrlTnlAesKey());
                    break;
                case FTCNTRLTNLOPERSTATUS :
                    ht.put(new Integer(FTCNTRLTNLOPERSTATUS), getFtCntrlTnlOperStatus());
                    break;
                case FTCNTRLTNLROWSTATUS :
                    ht.put(new Integer(FTCNTRLTNLROWSTATUS), getFtCntrlTnlRowStatus());
                    break;
            }
        }
        return ht;
    }

    /**
     * Applies columns strictly in vector order, which matters for row status: with the row at 5,
     * sub-ids [2, 8] carrying a new IP and 1 store the IP and then activate with it, while [8, 2]
     * activates first and the IP write is then rejected because the row is active. Sub-id 7 has no
     * case here, so oper status writes are ignored. A sub-id missing from the table yields null,
     * which the setters reject.
     */
    public void setAttributes(Hashtable attributes, Vector subIds) throws AgentException {
		
		java.lang.Object obj = null;
		int subIdsCount = subIds.size();
		for (int i=0 ; i < subIdsCount ; i++) {
			failedSubId = (java.lang.Integer)subIds.elementAt(i);
			obj = attributes.get(failedSubId);
			switch (failedSubId.intValue()) {

				case FTCNTRLTNLREMOTECNTRLID :
					setFtCntrlTnlRemoteCntrlId((java.lang.Integer)obj);
					break;
				case FTCNTRLTNLREMOTEIP :
					setFtCntrlTnlRemoteIp((java.lang.String)obj);
					break;
				case FTCNTRLTNLNETMASK :
					setFtCntrlTnlNetmask((java.lang.String)obj);
					break;
				case FTCNTRLTNLGATEWAY :
					setFtCntrlTnlGateway((java.lang.String)obj);
					break;
				case FTCNTRLTNLAESTYPE :
					setFtCntrlTnlAesType((java.lang.Integer)obj);
					break;
				case FTCNTRLTNLAESKEY :
					setFtCntrlTnlAesKey((byte[])obj);
					break;
				case FTCNTRLTNLROWSTATUS :
					setFtCntrlTnlRowStatus((java.lang.Integer)obj);
					break;

			}
		}
    }

    public java.lang.Integer getFtBaseNodeIndex() throws AgentException {
        return this.ftBaseNodeIndex;
    }

    public synchronized void setFtBaseNodeIndex(java.lang.Integer ftBaseNodeIndex) throws AgentException {
        this.ftBaseNodeIndex = ftBaseNodeIndex;
    }



    public java.lang.Integer getFtCntrlTnlRemoteCntrlId() throws AgentException {
        // Active rows report the backing tunnel's controller id, not the staged value.
        if(this.ftCntrlTnlRowStatus == 1){
        	return this.tunnel.getCtrlId();
        }else{
        	return this.ftCntrlTnlRemoteCntrlId;
        }
    }

    public synchronized void setFtCntrlTnlRemoteCntrlId(java.lang.Integer ftCntrlTnlRemoteCntrlId) throws AgentException {
		// Writes are refused on an active row; setting row status to 5 allows edits again, but the
		// staged fields then still hold their earlier values rather than the tunnel's.
		if (ftCntrlTnlRemoteCntrlId == null || this.ftCntrlTnlRowStatus == 1) {
			throw new AgentException("", (byte) 10);
		}

		if (ftCntrlTnlRemoteCntrlId.intValue() < Integer.MIN_VALUE
				|| ftCntrlTnlRemoteCntrlId.intValue() > Integer.MAX_VALUE) {
			throw new AgentException("", (byte) 10);
		}

        this.ftCntrlTnlRemoteCntrlId = ftCntrlTnlRemoteCntrlId;
    }

    public java.lang.String getFtCntrlTnlRemoteIp() throws AgentException {
        if(this.ftCntrlTnlRowStatus == 1){
        	// Converts the tunnel's stored address to string form through RenratorIpAddress.
        	return RenratorIpAddress.getIpAddressString(tunnel.getRemoteIpAddr());
        }else{
        	return this.ftCntrlTnlRemoteIp;
        }
    }

    public synchronized void setFtCntrlTnlRemoteIp(java.lang.String ftCntrlTnlRemoteIp) throws AgentException {
		if (ftCntrlTnlRemoteIp == null || this.ftCntrlTnlRowStatus == 1) {
			throw new AgentException("", (byte) 10);
		}

		StringTokenizer st = new StringTokenizer(ftCntrlTnlRemoteIp, ".", true);
		if (st.countTokens() > 7) {
			throw new AgentException("", (byte) 10);
		}

        this.ftCntrlTnlRemoteIp = ftCntrlTnlRemoteIp;
    }

    public java.lang.String getFtCntrlTnlNetmask() throws AgentException {
        if(this.ftCntrlTnlRowStatus == 1){
        	return RenratorIpAddress.getIpAddressString(tunnel.getSubNetMask());
        }else{
        	return this.ftCntrlTnlNetmask;
        }
    }

    public synchronized void setFtCntrlTnlNetmask(java.lang.String ftCntrlTnlNetmask) throws AgentException {
		if (ftCntrlTnlNetmask == null || this.ftCntrlTnlRowStatus == 1) {
			throw new AgentException("", (byte) 10);
		}

		// Same limit as the remote IP: at most 7 tokens counting the dots.
		StringTokenizer st = new StringTokenizer(ftCntrlTnlNetmask, ".", true);
		if (st.countTokens() > 7) {
			throw new AgentException("", (byte) 10);
		}

        this.ftCntrlTnlNetmask = ftCntrlTnlNetmask;
    }

    public java.lang.String getFtCntrlTnlGateway() throws AgentException {
        if(this.ftCntrlTnlRowStatus == 1){
        	return RenratorIpAddress.getIpAddressString(tunnel.getGatewayIpAddr());
        }else{
        	return this.ftCntrlTnlGateway;
        }
    }

    public synchronized void setFtCntrlTnlGateway(java.lang.String ftCntrlTnlGateway) throws AgentException {
		if (ftCntrlTnlGateway == null || this.ftCntrlTnlRowStatus == 1) {
			throw new AgentException("", (byte) 10);
		}

		// Same 7-token limit as the remote IP and netmask.
		StringTokenizer st = new StringTokenizer(ftCntrlTnlGateway, ".", true);
		if (st.countTokens() > 7) {
			throw new AgentException("", (byte) 10);
		}

        this.ftCntrlTnlGateway = ftCntrlTnlGateway;
    }

    public java.lang.Integer getFtCntrlTnlAesType() throws AgentException {
        if(this.ftCntrlTnlRowStatus == 1){
			// Maps the controller's AES type to the column value: 0 gives 3, 1 gives 1, any other
			// value gives 2. Activation maps 3 back to 0 but turns both 1 and 2 into controller
			// type 1, so a row activated with 2 later reads back 1.
			switch(this.tunnel.getAesType()){
				case 0: return 3;
				case 1: return 1;
				default: return 2;
			}
        }else{
        	return this.ftCntrlTnlAesType;
        }
    }

    public synchronized void setFtCntrlTnlAesType(java.lang.Integer ftCntrlTnlAesType) throws AgentException {
		if (ftCntrlTnlAesType == null || this.ftCntrlTnlRowStatus == 1) {
			throw new AgentException("", (byte) 10);
		}

		// Only 1, 2 and 3 are accepted, matching the cases handled on activation.
		if ((ftCntrlTnlAesType.intValue() != 1) && (ftCntrlTnlAesType.intValue() != 2) && (ftCntrlTnlAesType.intValue() != 3)) {
			throw new AgentException("", (byte) 10);
		}

        this.ftCntrlTnlAesType = ftCntrlTnlAesType;
    }

    public byte[] getFtCntrlTnlAesKey() throws AgentException {
    	if(this.ftCntrlTnlRowStatus == 1){
    		// An active row reports an empty key; the key handed to the tunnel on activation is
    		// never read back.
    		return new byte[0];
    	}else{
    		return this.ftCntrlTnlAesKey;
    	}
    }

    public synchronized void setFtCntrlTnlAesKey(byte[] ftCntrlTnlAesKey) throws AgentException {
		if (ftCntrlTnlAesKey == null || this.ftCntrlTnlRowStatus == 1) {
			throw new AgentException("", (byte) 10);
		}

        // The caller's array is kept by reference, not copied.
        this.ftCntrlTnlAesKey = ftCntrlTnlAesKey;
    }

    public java.lang.Integer getFtCntrlTnlOperStatus() throws AgentException {
		if (this.ftCntrlTnlRowStatus == 1) {
			// Tunnel status 0 maps to 2, 1 maps to 1 and any other value to 3.
			switch(this.tunnel.getTunnelStatus()){
				case 0: return 2;
				case 1: return 1;
				default: return 3;
			}
		} else {
			return this.ftCntrlTnlOperStatus;
		}
    }

    /**
     * Not validated and not reachable through setAttributes; the stored value shows only while the
     * row is not active.
     */
    public synchronized void setFtCntrlTnlOperStatus(java.lang.Integer ftCntrlTnlOperStatus) {
        this.ftCntrlTnlOperStatus = ftCntrlTnlOperStatus;
    }

    public java.lang.Integer getFtCntrlTnlRowStatus() throws AgentException {
        // Returns the stored field, which the two-argument constructor sets to 1.
        return this.ftCntrlTnlRowStatus;
    }

    /**
     * Status 1 activates the row, 6 removes the tunnel only if a backing node and tunnel exist,
     * and 5 is just stored so the getters fall back to the staged fields.
     */
    public synchronized void setFtCntrlTnlRowStatus(java.lang.Integer ftCntrlTnlRowStatus) throws AgentException {
		if (ftCntrlTnlRowStatus == null) {
			throw new AgentException("", (byte) 10);
		}

		/* only active (1), notInService (5) and destroy (6) are accepted */
		if ((ftCntrlTnlRowStatus.intValue() != 1)
				&& (ftCntrlTnlRowStatus.intValue() != 5)
				&& (ftCntrlTnlRowStatus.intValue() != 6)) {
			throw new AgentException("", (byte) 10);
		}
		
        // The status is stored before any controller call, so if the push below fails the row
        // keeps the new status while error code 5 is thrown.
        this.ftCntrlTnlRowStatus = ftCntrlTnlRowStatus;
        if(ftCntrlTnlRowStatus == 1){
        	/* call controller capi */
        	ControllerNeighborInfo neighbor = new ControllerNeighborInfo();
        	// Both the neighbor and the new tunnel config take the staged remote controller id,
        	// not the id the row was built with.
        	neighbor.setCtrlId(ftCntrlTnlRemoteCntrlId);
        	ControllerTunnelConfig ctrlTnl = new ControllerTunnelConfig(ftCntrlTnlRemoteCntrlId);
        	
        	// Replaces the node given to the constructor with the one registered under
        	// ftBaseNodeIndex.
        	this.cntrlNode = ControllerSnmpTableManager.getInstance().getNode(this.ftBaseNodeIndex);
        	cntrlNode.getControllerSysConfig().getControllerTunnelInfo();
        	
        	switch(ftCntrlTnlAesType){
        		case 1: 
        		case 2:
  	  		  		ctrlTnl.setAesType((byte)1);
  	  		  		// Key bytes become a String using the platform default charset before being
  	  		  		// saved as clear text in the tunnel config.
  	  		  		if(ftCntrlTnlAesKey != null)
  	  		  			ctrlTnl.saveClearTxtAesKey(new String(ftCntrlTnlAesKey));
  	  		  		break;
        		case 3: 
	        			ctrlTnl.setAesType((byte)0);
	        			break;
        	}
        	// Staged dotted strings are converted with RenratorIpAddress; the token-count checks
        	// in the setters are all they have been through.
        	ctrlTnl.setRemoteIpAddr(RenratorIpAddress.getIpAddress(ftCntrlTnlRemoteIp));
        	ctrlTnl.setSubNetMask(RenratorIpAddress.getIpAddress(ftCntrlTnlNetmask));
        	ctrlTnl.setGatewayIpAddr(RenratorIpAddress.getIpAddress(ftCntrlTnlGateway));
        	
        	// Add flag 1 is set here and cleared to 0 on destroy; the pushed node carries it to
        	// the controller.
        	ctrlTnl.setAddFlag((byte)1);
        	
        	neighbor.setCtrlTunnelConfig(ctrlTnl);
        	// From now on the getters read this config, so they reflect exactly what was pushed.
        	this.tunnel = ctrlTnl;
        	
        	// The map key is the id's decimal string, e.g. 7 becomes "7"; destroy looks up the
        	// same form, and an existing neighbor under that key is replaced.
        	cntrlNode.getControllerSysConfig().getControllerNeighborMap().put(""+ftCntrlTnlRemoteCntrlId, neighbor);
            try {
                // Sends the whole node, including its neighbor map, to the controller; any failure
                // is printed and turned into error code 5.
                ControllerCapi.getControllerCapiRef().setControllerNode(RenratorUtil.getSnmpAgentId(), cntrlNode.getCtrlId(), cntrlNode);
            }catch(Exception ex){
            	ex.printStackTrace();
            	throw new AgentException("", (byte) 5);
            }
        }else if(ftCntrlTnlRowStatus == 6 && cntrlNode != null && tunnel != null){
        	/* call controller capi */
        	
        	ControllerNeighborInfo tnl = cntrlNode.getControllerSysConfig().getControllerNeighborMap().get(""+tunnel.getCtrlId());
        	// If no neighbor is registered under the tunnel's controller id, no flag changes but
        	// the node is still pushed.
        	if(tnl != null)
        		tnl.getCtrlTunnelConfig().setAddFlag((byte)0);
        	
            try {
                ControllerCapi.getControllerCapiRef().setControllerNode(RenratorUtil.getSnmpAgentId(), cntrlNode.getCtrlId(), cntrlNode);
            }catch(Exception ex){
            	ex.printStackTrace();
            	throw new AgentException("", (byte) 5);
            }
        }
    }

    /**
     * Any AgentException is discarded, so an invalid value leaves the status unchanged and a
     * failed controller push leaves the new status stored with nothing reported to the caller.
     */
    public void setrowStatus(Integer val) {
    	try{
    		setFtCntrlTnlRowStatus(val);
    	}catch(AgentException ex){
    		
    	}
	}






}
