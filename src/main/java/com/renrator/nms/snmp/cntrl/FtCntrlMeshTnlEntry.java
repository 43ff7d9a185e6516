package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.agent.BaseTableEntry;
import com.renrator.nms.ctrl.capi.ControllerCapi;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelInfo;
import com.renrator.nms.ctrl.util.RenratorControllerUtil;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Actual implementation of AgentMib for accessing, manipulating
 * the MIB data-variables
 */


public class FtCntrlMeshTnlEntry extends BaseTableEntry
{


	/**
	 * Holds value of ftBaseNodeIndex.
	 */
	protected Integer ftBaseNodeIndex = new Integer(1);

	/**
	 * Holds value of ftCntrlMeshTnlMeshId.
	 */
	protected Integer ftCntrlMeshTnlMeshId = new Integer(1);

	/**
	 * Holds value of ftCntrlMeshTnlRemoteIp.
	 */
	protected String ftCntrlMeshTnlRemoteIp = "255.255.255.0";

	/**
	 * Holds value of ftCntrlMeshTnlNetmask.
	 */
	protected String ftCntrlMeshTnlNetmask = "255.255.255.0";

	/**
	 * Holds value of ftCntrlMeshTnlGateway.
	 */
	protected String ftCntrlMeshTnlGateway = "255.255.255.0";

	/**
	 * Holds value of ftCntrlMeshTnlOperStatus.
	 */
	protected Integer ftCntrlMeshTnlOperStatus = new Integer(2);

	/**
	 * Holds value of ftCntrlMeshTnlRowStatus.
	 */
	protected Integer ftCntrlMeshTnlRowStatus = new Integer(2);
	RenratorSnmpAgent agentName = null;
	private ControllerNode cntrlNode = null;
	private ControllerMeshTunnelConfig tunnel = null;

	public FtCntrlMeshTnlEntry()
	{
	}


	/**
	 * Wraps an existing tunnel. The instance OID is {controller unique id, mesh id}, for example
	 * {3, 7}. Row status 1 makes every column getter read from the tunnel and every column setter
	 * refuse writes.
	 */
	public FtCntrlMeshTnlEntry(ControllerNode cntrlNode, ControllerMeshTunnelConfig tnl) {
		this.cntrlNode = cntrlNode;
		this.tunnel = tnl;
		this.setInstanceOID(new int[] { cntrlNode.getCUniqueId(), tnl.getMeshId()});
		// an existing tunnel: values are read from the tunnel itself
		ftCntrlMeshTnlRowStatus = 1;
	}

	public void setAgentRef( RenratorSnmpAgent ref ){
		this.agentName = ref;
	}

	/**
	 * variable which gives the sub - id of the non-existent instance, if the set
	 * or get for a particular variable binding has thrown NoSuchInstance exception
	 */
	static Integer failedSubId = new Integer(-1);

	public Integer getFailedSubId() {
		return failedSubId;
	}


	public void setFailedSubId( Integer failedSubId )
	{
		// failedSubId is static, so every entry of this class shares one value. Setting it through
		// one entry changes it for all of them.
		this.failedSubId = failedSubId;
		return;
	}


	/**
	 * Returns every column except ftBaseNodeIndex, keyed by column number 1 to 6.
	 */
	public Hashtable getAttributes() throws Exception
	{
		Hashtable result = new Hashtable();

		result.put(new Integer(FTCNTRLMESHTNLMESHID), getFtCntrlMeshTnlMeshId());
		result.put(new Integer(FTCNTRLMESHTNLREMOTEIP), getFtCntrlMeshTnlRemoteIp());
		result.put(new Integer(FTCNTRLMESHTNLNETMASK), getFtCntrlMeshTnlNetmask());
		result.put(new Integer(FTCNTRLMESHTNLGATEWAY), getFtCntrlMeshTnlGateway());
		result.put(new Integer(FTCNTRLMESHTNLOPERSTATUS), getFtCntrlMeshTnlOperStatus());
		result.put(new Integer(FTCNTRLMESHTNLROWSTATUS), getFtCntrlMeshTnlRowStatus());


		return (result);
	}


	@Override
	public Hashtable getAttributes(Enumeration e)
		throws Exception
	{
		Hashtable result = new Hashtable();

		while (e.hasMoreElements()){
			// Each element must be a non-null Integer because it is unboxed for the switch.
			// Numbers outside 1 to 6 are skipped, so the result can hold fewer entries than were
			// asked for.
			switch ((Integer) e.nextElement()){
				case FTCNTRLMESHTNLMESHID :
					result.put(new Integer(FTCNTRLMESHTNLMESHID), getFtCntrlMeshTnlMeshId());
					break;
				case FTCNTRLMESHTNLREMOTEIP :
					result.put(new Integer(FTCNTRLMESHTNLREMOTEIP), getFtCntrlMeshTnlRemoteIp());
					break;
				case FTCNTRLMESHTNLNETMASK :
					result.put(new Integer(FTCNTRLMESHTNLNETMASK), getFtCntrlMeshTnlNetmask());
					break;
				case FTCNTRLMESHTNLGATEWAY :
					result.put(new Integer(FTCNTRLMESHTNLGATEWAY), getFtCntrlMeshTnlGateway());
					break;
				case FTCNTRLMESHTNLOPERSTATUS :
					result.put(new Integer(FTCNTRLMESHTNLOPERSTATUS), getFtCntrlMeshTnlOperStatus());
					break;
				case FTCNTRLMESHTNLROWSTATUS :
					result.put(new Integer(FTCNTRLMESHTNLROWSTATUS), getFtCntrlMeshTnlRowStatus());
					break;
			}
		}
		return (result);
	}

	public void setAttributes(Hashtable varBinds, Vector vb)
		throws com.adventnet.utilities.common.AgentException
	{
		Object value = null;
		for (int i = 0, size = vb.size(); i < size; i++){
			// Recorded before the setter runs, so if the setter throws, failedSubId names the
			// failing column. Columns are applied in vb order, and those applied before the
			// failure stay set.
			failedSubId = (Integer)vb.elementAt( i );
			value = varBinds.get(failedSubId);
			// Oper status (5) has no case here, so a value sent for it is ignored.
			switch (failedSubId.intValue()){
				case FTCNTRLMESHTNLMESHID :
					setFtCntrlMeshTnlMeshId( (Integer)value );
					break;
				case FTCNTRLMESHTNLREMOTEIP :
					setFtCntrlMeshTnlRemoteIp( (String)value );
					break;
				case FTCNTRLMESHTNLNETMASK :
					setFtCntrlMeshTnlNetmask( (String)value );
					break;
				case FTCNTRLMESHTNLGATEWAY :
					setFtCntrlMeshTnlGateway( (String)value );
					break;
				case FTCNTRLMESHTNLROWSTATUS :
					setFtCntrlMeshTnlRowStatus( (Integer)value );
					break;
			}
		}
	}
	static final int FTCNTRLMESHTNLMESHID = 1;

	static final int FTCNTRLMESHTNLREMOTEIP = 2;

	static final int FTCNTRLMESHTNLNETMASK = 3;

	static final int FTCNTRLMESHTNLGATEWAY = 4;

	static final int FTCNTRLMESHTNLOPERSTATUS = 5;

	static final int FTCNTRLMESHTNLROWSTATUS = 6;


	
	/**
	 * Method for getting value of ftBaseNodeIndex
	 */
	public Integer getFtBaseNodeIndex() throws com.adventnet.utilities.common.AgentException{

		return ftBaseNodeIndex;
	}

	
	/**
	 * Method for setting value of ftBaseNodeIndex
	 */
	public synchronized void setFtBaseNodeIndex(Integer ftBaseNodeIndex) throws com.adventnet.utilities.common.AgentException{
		this.ftBaseNodeIndex = ftBaseNodeIndex;
	}

	
	/**
	 * Method for getting value of ftCntrlMeshTnlMeshId
	 */
	public Integer getFtCntrlMeshTnlMeshId() throws com.adventnet.utilities.common.AgentException{

		// While row status is 1 the value comes from the tunnel. The stored field is used only
		// while a row is being built.
		if(ftCntrlMeshTnlRowStatus == 1) {
		    return new Integer(tunnel.getMeshId());
		}
		
		return ftCntrlMeshTnlMeshId;
	}

	
	/**
	 * Method for setting value of ftCntrlMeshTnlMeshId
	 */
	public synchronized void setFtCntrlMeshTnlMeshId(Integer ftCntrlMeshTnlMeshId) throws com.adventnet.utilities.common.AgentException{
		// Refused when null or once the row is active (status 1). Both cases throw code 10.
		if(ftCntrlMeshTnlMeshId == null || ftCntrlMeshTnlRowStatus == 1) {
		    throw new com.adventnet.utilities.common.AgentException("", (byte) 10);
        } 
        
        //Check for validity of data
        if(ftCntrlMeshTnlMeshId.intValue() < Integer.MIN_VALUE || ftCntrlMeshTnlMeshId.intValue() > Integer.MAX_VALUE) {

            throw new com.adventnet.utilities.common.AgentException("", (byte) 10);
            
        }
        
        this.ftCntrlMeshTnlMeshId = ftCntrlMeshTnlMeshId;
	}

	
	/**
	 * Method for getting value of ftCntrlMeshTnlRemoteIp
	 */
	public String getFtCntrlMeshTnlRemoteIp() throws com.adventnet.utilities.common.AgentException{

		if(ftCntrlMeshTnlRowStatus == 1 ) {
		    return RenratorIpAddress.getIpAddressString(tunnel.getRemoteIpAddr());
		}
	
		return ftCntrlMeshTnlRemoteIp;
	}

	
	/**
	 * Method for setting value of ftCntrlMeshTnlRemoteIp
	 */
	public synchronized void setFtCntrlMeshTnlRemoteIp(String ftCntrlMeshTnlRemoteIp) throws com.adventnet.utilities.common.AgentException{
		 if(ftCntrlMeshTnlRemoteIp == null || ftCntrlMeshTnlRowStatus == 1) {
		    throw new com.adventnet.utilities.common.AgentException("", (byte) 10);
        }
        
        //CHECK for data validity
        java.util.StringTokenizer st=new java.util.StringTokenizer(ftCntrlMeshTnlRemoteIp,".",true);
        // Delimiters count as tokens, so a dotted quad gives 4 parts plus 3 dots = 7 tokens.
        // "1.2.3.4.5" gives 9 and is refused, while shorter strings such as "1.2" (3 tokens) pass.
        if(st.countTokens() > 7) {

                throw new com.adventnet.utilities.common.AgentException("", (byte) 10);

        }

		this.ftCntrlMeshTnlRemoteIp = ftCntrlMeshTnlRemoteIp;
	}

	
	/**
	 * Method for getting value of ftCntrlMeshTnlNetmask
	 */
	public String getFtCntrlMeshTnlNetmask() throws com.adventnet.utilities.common.AgentException{

		if(ftCntrlMeshTnlRowStatus == 1 ) {
		    return RenratorIpAddress.getIpAddressString(tunnel.getSubNetMask());
		}
		
		return ftCntrlMeshTnlNetmask;
	}

	
	/**
	 * Method for setting value of ftCntrlMeshTnlNetmask
	 */
	public synchronized void setFtCntrlMeshTnlNetmask(String ftCntrlMeshTnlNetmask) throws com.adventnet.utilities.common.AgentException{
		
		 if(ftCntrlMeshTnlNetmask == null || ftCntrlMeshTnlRowStatus == 1) {
		    throw new com.adventnet.utilities.common.AgentException("", (byte) 10);
        }
        
        //CHECK for data validity
        java.util.StringTokenizer st=new java.util.StringTokenizer(ftCntrlMeshTnlNetmask,".",true);
        // Same 7-token limit as the remote IP.
        if(st.countTokens() > 7) {

                throw new com.adventnet.utilities.common.AgentException("", (byte) 10);

        }

		this.ftCntrlMeshTnlNetmask = ftCntrlMeshTnlNetmask;
	}

	
	/**
	 * Method for getting value of ftCntrlMeshTnlGateway
	 */
	public String getFtCntrlMeshTnlGateway() throws com.adventnet.utilities.common.AgentException{

		if(ftCntrlMeshTnlRowStatus == 1 ) {
		    return RenratorIpAddress.getIpAddressString(tunnel.getGatewayIpAddr());
		}
		
		return ftCntrlMeshTnlGateway;
	}

	
	/**
	 * Method for setting value of ftCntrlMeshTnlGateway
	 */
	public synchronized void setFtCntrlMeshTnlGateway(String ftCntrlMeshTnlGateway) throws com.adventnet.utilities.common.AgentException{
	
		 if(ftCntrlMeshTnlGateway == null || ftCntrlMeshTnlRowStatus == 1) {
		    throw new com.adventnet.utilities.common.AgentException("", (byte) 10);
        }
        
        //CHECK for data validity
        java.util.StringTokenizer st=new java.util.StringTokenizer(ftCntrlMeshTnlGateway,".",true);
        // Same 7-token limit as the remote IP.
        if(st.countTokens() > 7) {

                throw new com.adventnet.utilities.common.AgentException("", (byte) 10);

        }

		
        this.ftCntrlMeshTnlGateway = ftCntrlMeshTnlGateway;
	}

	
	/**
	 * Method for getting value of ftCntrlMeshTnlOperStatus
	 */
	public Integer getFtCntrlMeshTnlOperStatus() throws com.adventnet.utilities.common.AgentException{

	    if(ftCntrlMeshTnlRowStatus == 1 ) {
		    // tunnel status 1 maps to 1, 0 maps to 2, anything else to 3
		    switch(tunnel.getTunnelStatus()) {
                case 0:
        			return 2;
                case 1:
        			return 1;
                default:
        			return 3;
            }
		}
		
		// Before activation this is the stored value, which defaults to 2.
		return ftCntrlMeshTnlOperStatus;
	}

	
	/**
	 * Method for setting value of ftCntrlMeshTnlOperStatus
	 */
	public synchronized void setFtCntrlMeshTnlOperStatus(Integer ftCntrlMeshTnlOperStatus){

		this.ftCntrlMeshTnlOperStatus = ftCntrlMeshTnlOperStatus;
	}

	
	/**
	 * Method for getting value of ftCntrlMeshTnlRowStatus
	 */
	public Integer getFtCntrlMeshTnlRowStatus() throws com.adventnet.utilities.common.AgentException{

		return ftCntrlMeshTnlRowStatus;
	}

	
	/**
	 * Method for setting value of ftCntrlMeshTnlRowStatus
	 */
	public synchronized void setFtCntrlMeshTnlRowStatus(Integer ftCntrlMeshTnlRowStatus) throws com.adventnet.utilities.common.AgentException{
		// Only 1, 5 and 6 are accepted. Null or any other value throws code 10 and leaves the
		// status unchanged.
		if(ftCntrlMeshTnlRowStatus == null)
		{
		    throw new com.adventnet.utilities.common.AgentException("", (byte) 10);
        }
        
        //CHECK for data validity
        if(ftCntrlMeshTnlRowStatus.intValue() != 1 && ftCntrlMeshTnlRowStatus.intValue() != 5
                && ftCntrlMeshTnlRowStatus.intValue() != 6) {
                throw new com.adventnet.utilities.common.AgentException("", (byte) 10);

        }

		// Stored before any controller work, so the new status stays set even if that work fails.
		this.ftCntrlMeshTnlRowStatus = ftCntrlMeshTnlRowStatus;
		
		// Status 5 is only stored. Status 1 creates the mesh tunnel and status 6 destroys it.
		if(this.ftCntrlMeshTnlRowStatus == 1)
		{
		    //Create new mesh info
		    ControllerMeshInfo meshInfo=new ControllerMeshInfo();
		    // Built from columns already written. Mesh id, remote IP, netmask and gateway must be
		    // set before status 1, either earlier in the same vb order or in an earlier request.
		    // Any that were never set keep their defaults. The node comes from ftBaseNodeIndex,
		    // not from the constructor.
		    meshInfo.setMeshId(this.ftCntrlMeshTnlMeshId.intValue());
		    //Create a new tunnel
		    ControllerMeshTunnelConfig meshTunnelConfig=new ControllerMeshTunnelConfig(this.ftCntrlMeshTnlMeshId.intValue());
		    this.tunnel = meshTunnelConfig;
		    //Get the Node
            this.cntrlNode=ControllerSnmpTableManager.getInstance().getNode(ftBaseNodeIndex);
            //Fill the tunnel from the controller tunnel info
            ControllerTunnelInfo tun=cntrlNode.getControllerSysConfig().getControllerTunnelInfo();
            // AES type and key are copied from the controller's gateway-server tunnel settings.
            // The key is copied only when one is present.
            meshTunnelConfig.setAesType(tun.getGwaySrvAesType());
            if(tun.retrieveGwaySrvAesKey() != null) {
                meshTunnelConfig.saveClearTxtAesKey(tun.retrieveGwaySrvAesKey());
            }
            meshTunnelConfig.setRemoteIpAddr(RenratorIpAddress.getIpAddress(this.ftCntrlMeshTnlRemoteIp));
            meshTunnelConfig.setSubNetMask(RenratorIpAddress.getIpAddress(this.ftCntrlMeshTnlNetmask));
            meshTunnelConfig.setGatewayIpAddr(RenratorIpAddress.getIpAddress(this.ftCntrlMeshTnlGateway));
            meshTunnelConfig.setTunnelInterfaceId(RenratorControllerUtil.getTunnelInterfaceId(cntrlNode.getCtrlId(),this.ftCntrlMeshTnlMeshId.intValue()));
            // The add flag is 1 here and 0 on destroy. The mesh is then stored under its decimal
            // id string (mesh 7 gives "7"), replacing any mesh with the same id.
            meshTunnelConfig.setAddFlag((byte)1);
            //Set mesh info
            meshInfo.setCtrlMeshTunnelConfig(meshTunnelConfig);
            //Add the mesh to the controller node
            cntrlNode.getControllerSysConfig().getControllerMeshMap().put("" + this.ftCntrlMeshTnlMeshId, meshInfo);
            try
            {
                // A push failure is printed and reported as genErr; the mesh stays in the local
                // map.
                ControllerCapi.getControllerCapiRef().setControllerNode(RenratorUtil.getSnmpAgentId(), cntrlNode.getCtrlId(),cntrlNode);
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
                throw new com.adventnet.utilities.common.AgentException("", (byte) 5);
            }		    
		}
		else if(this.ftCntrlMeshTnlRowStatus == 6 && this.cntrlNode != null && this.tunnel != null)
		{
		    // Destroy uses the node and tunnel of the constructor or of the activation; a row
		    // never activated has nothing on the controller. The mesh stays in the map; only its
		    // add flag is cleared to 0 before the push.
		    ControllerMeshInfo meshInfo=this.cntrlNode.getControllerSysConfig().getControllerMeshMap().get(""+this.tunnel.getMeshId());
		    meshInfo.getCtrlMeshTunnelConfig().setAddFlag((byte)0);
            try
            {
                // As on create, a push failure is printed and reported as genErr.
                ControllerCapi.getControllerCapiRef().setControllerNode(RenratorUtil.getSnmpAgentId(), cntrlNode.getCtrlId(),cntrlNode);
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
                throw new com.adventnet.utilities.common.AgentException("", (byte) 5);
            }
		}
		
		
	}


	/**
	 * setrowStatus
	 * 
	 * @param status
	 */
	public void setrowStatus( Integer status ){
		try {
			// Any AgentException is dropped silently, so an invalid status leaves the row
			// unchanged with no report.
			setFtCntrlMeshTnlRowStatus(status);
		} catch (com.adventnet.utilities.common.AgentException ae) {
			
		}
	}
    
    
}
