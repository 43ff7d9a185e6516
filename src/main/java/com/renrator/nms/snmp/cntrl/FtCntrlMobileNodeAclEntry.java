/*
 * Represents one row of a table of mobile-node certificate entries kept in a controller node's
 * mobility domain configuration. A row built from a node and a certificate starts active (row
 * status 1), and its getters read serial and CA from that certificate. A row built with no
 * arguments keeps the serial and CA written through the setters. Writing row status 1 to such a
 * row adds the pair to the node and pushes the node through ControllerCapi. Writing 6 removes the
 * entry and pushes again. Serial and CA must be written before status 1 is written, because the
 * setters refuse writes once the row is active.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.agent.BaseTableEntry;
import com.renrator.nms.ctrl.capi.ControllerCapi;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.MobileNodeCertInfo;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.util.RenratorUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Actual implementation of AgentMib for accessing, manipulating
 * the MIB data-variables
 */


public class FtCntrlMobileNodeAclEntry extends BaseTableEntry
{


	/**
	 * Holds value of ftBaseNodeIndex.
	 */
	protected Integer ftBaseNodeIndex = new Integer(1);

	/**
	 * Holds value of ftCntrlMobileNodeAclSerialNum.
	 */
	protected String ftCntrlMobileNodeAclSerialNum = "Not initialized";

	/**
	 * Holds value of ftCntrlMobileNodeAclCA.
	 */
	protected String ftCntrlMobileNodeAclCA = "Not initialized";

	/**
	 * Holds value of ftCntrlMobileNodeAclRowStatus.
	 */
	protected Integer ftCntrlMobileNodeAclRowStatus = new Integer(2);
	RenratorSnmpAgent agentName = null;
	/**
	 * Set only by the two-argument constructor; a non-null certInfo means the row mirrors an
	 * existing certificate, so activation adds nothing.
	 */
	private ControllerNode cntrlNode;
	private MobileNodeCertInfo certInfo;


	/**
	 * Leaves row status at 2 and both strings at the "Not initialized" placeholder, so activation
	 * is refused until serial and CA are written.
	 */
	public FtCntrlMobileNodeAclEntry(){
		
	}


	public FtCntrlMobileNodeAclEntry(ControllerNode cntrlNode, MobileNodeCertInfo cert){
		this.cntrlNode = cntrlNode;
		this.certInfo = cert;
		// an existing entry: values are read from the certificate info
		ftCntrlMobileNodeAclRowStatus = 1;
	}

	public void setAgentRef( RenratorSnmpAgent ref ){
		this.agentName = ref;
	}

	/**
	 * variable which gives the sub - id of the non-existent instance, if the set
	 * or get for a particular variable binding has thrown NoSuchInstance exception
	 */

	static Integer failedSubId = new Integer(-1);

	public Integer getFailedSubId()
	{
		return failedSubId;
	}


	/**
	 * failedSubId is static, so this writes one value shared by every row of this class, not just
	 * this instance.
	 */
	public void setFailedSubId( Integer failedSubId )
	{
		this.failedSubId = failedSubId;
	}


	@Override
	public Hashtable getAttributes(Enumeration e)
		throws Exception
	{
		Hashtable result = new Hashtable();
		while (e.hasMoreElements()){
			// Unknown sub-ids fall through the switch, so the result holds only the requested
			// columns that exist.
			switch (((Integer)e.nextElement()).intValue()){
				case FTCNTRLMOBILENODEACLSERIALNUM :
					result.put(new Integer(FTCNTRLMOBILENODEACLSERIALNUM), getFtCntrlMobileNodeAclSerialNum());
					break;
				case FTCNTRLMOBILENODEACLCA :
					result.put(new Integer(FTCNTRLMOBILENODEACLCA), getFtCntrlMobileNodeAclCA());
					break;
				case FTCNTRLMOBILENODEACLROWSTATUS :
					result.put(new Integer(FTCNTRLMOBILENODEACLROWSTATUS), getFtCntrlMobileNodeAclRowStatus());
					break;
			}
		}

		return (result);
	}


	public void setAttributes(Hashtable varBinds, Vector vb)
		throws com.adventnet.utilities.common.AgentException
	{
		Object value = null;
		for (int i = 0, size = vb.size(); i < size; i++ ){
			// Recorded before each setter runs, so when a setter throws, failedSubId names the
			// column that failed.
			failedSubId = (Integer)vb.elementAt(i);
			// A varbind missing from the table gives null, which every setter here rejects with
			// code 10.
			value = varBinds.get(failedSubId);
			// Columns are applied in the order of vb. If the row-status binding comes before the
			// serial or CA binding, activation still sees the placeholders and is rejected.
			switch (failedSubId.intValue()){
				case FTCNTRLMOBILENODEACLSERIALNUM :
					setFtCntrlMobileNodeAclSerialNum( (String)value );
					break;
				case FTCNTRLMOBILENODEACLCA :
					setFtCntrlMobileNodeAclCA( (String)value );
					break;
				case FTCNTRLMOBILENODEACLROWSTATUS :
					setFtCntrlMobileNodeAclRowStatus( (Integer)value );
					break;
			}
		}
	}


	static final int FTCNTRLMOBILENODEACLSERIALNUM = 1;

	static final int FTCNTRLMOBILENODEACLCA = 2;

	static final int FTCNTRLMOBILENODEACLROWSTATUS = 3;


	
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
	 * Method for getting value of ftCntrlMobileNodeAclSerialNum
	 */
	public String getFtCntrlMobileNodeAclSerialNum() throws com.adventnet.utilities.common.AgentException{
		
		// While active with a certificate, the stored field is ignored and the certificate's
		// serial is returned.
		if(ftCntrlMobileNodeAclRowStatus == 1 && certInfo != null) {
		    return certInfo.getSerialNum();
		}
		
		return ftCntrlMobileNodeAclSerialNum;
	}

	
	/**
	 * Method for setting value of ftCntrlMobileNodeAclSerialNum
	 */
	public synchronized void setFtCntrlMobileNodeAclSerialNum(String ftCntrlMobileNodeAclSerialNum) throws com.adventnet.utilities.common.AgentException{
		// Writes to an active row fail with code 10, so an entry's values change only by
		// destroying and recreating the row.
		if(ftCntrlMobileNodeAclSerialNum == null || ftCntrlMobileNodeAclRowStatus == 1) {
		    throw new com.adventnet.utilities.common.AgentException("", (byte) 10);
        }     
            
        this.ftCntrlMobileNodeAclSerialNum = ftCntrlMobileNodeAclSerialNum;
	}

	
	/**
	 * Method for getting value of ftCntrlMobileNodeAclCA
	 */
	public String getFtCntrlMobileNodeAclCA() throws com.adventnet.utilities.common.AgentException{
		
		if(ftCntrlMobileNodeAclRowStatus == 1 && certInfo != null) {
		    return certInfo.getCertName();
		}
		
		return ftCntrlMobileNodeAclCA;
	}

	
	/**
	 * Method for setting value of ftCntrlMobileNodeAclCA
	 */
	public synchronized void setFtCntrlMobileNodeAclCA(String ftCntrlMobileNodeAclCA) throws com.adventnet.utilities.common.AgentException{
		if(ftCntrlMobileNodeAclCA == null || ftCntrlMobileNodeAclRowStatus == 1) {
		    throw new com.adventnet.utilities.common.AgentException("", (byte) 10);
        }           
        
        this.ftCntrlMobileNodeAclCA = ftCntrlMobileNodeAclCA;
	}

	
	/**
	 * Method for getting value of ftCntrlMobileNodeAclRowStatus
	 */
	public Integer getFtCntrlMobileNodeAclRowStatus() {

		return ftCntrlMobileNodeAclRowStatus;
	}

	
	/**
	 * Method for setting value of ftCntrlMobileNodeAclRowStatus
	 */
	public synchronized void setFtCntrlMobileNodeAclRowStatus(Integer ftCntrlMobileNodeAclRowStatus) throws com.adventnet.utilities.common.AgentException{

		if(ftCntrlMobileNodeAclRowStatus == null)
		{
		    throw new com.adventnet.utilities.common.AgentException("", (byte) 10);
        }
        
        //CHECK for data validity
        if(ftCntrlMobileNodeAclRowStatus.intValue() != 1 && ftCntrlMobileNodeAclRowStatus.intValue() != 5
                && ftCntrlMobileNodeAclRowStatus.intValue() != 6) {
                throw new com.adventnet.utilities.common.AgentException("", (byte) 10);

        }

        // Example: a new row whose serial was written but whose CA was not still holds "Not
        // initialized" for CA, so writing 1 fails here before any state changes.
        if(ftCntrlMobileNodeAclRowStatus.intValue() == 1 && this.certInfo == null
                && ("Not initialized".equals(this.ftCntrlMobileNodeAclSerialNum) || "Not initialized".equals(this.ftCntrlMobileNodeAclCA))) {
                throw new com.adventnet.utilities.common.AgentException("", (byte) 10);
        }

		// The status is stored before the push, so after a failed push the row still reads as 1
		// even though the set threw.
		this.ftCntrlMobileNodeAclRowStatus = ftCntrlMobileNodeAclRowStatus;
		
		// Status 5 reaches neither branch and is only stored; status 1 on a certificate-backed row
		// is likewise only stored.
		if(this.ftCntrlMobileNodeAclRowStatus == 1 && this.certInfo == null)
		{
		    // The target node comes from ftBaseNodeIndex, which stays 1 unless setFtBaseNodeIndex
		    // was called first.
		    ControllerNode cntrlNode=ControllerSnmpTableManager.getInstance().getNode(ftBaseNodeIndex);
		    cntrlNode.getControllerSysConfig().getMobilityDomainConfig().addMobileNodeCertInfo(this.ftCntrlMobileNodeAclSerialNum,this.ftCntrlMobileNodeAclCA);
		    try
            {
                // A push failure is printed and rethrown, so the caller sees the set fail.
                ControllerCapi.getControllerCapiRef().setControllerNode(RenratorUtil.getSnmpAgentId(), cntrlNode.getCtrlId(),cntrlNode);
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
                // Push failures are reported as code 5, unlike the code 10 used for rejected
                // values.
                throw new com.adventnet.utilities.common.AgentException("", (byte) 5);
            }
		}
		else if(this.ftCntrlMobileNodeAclRowStatus == 6)
		{
		    // Removes by certInfo's serial from the constructor's node, or by the written serial
		    // from the ftBaseNodeIndex node for a row built without a certificate.
		    ControllerNode node = (this.cntrlNode != null) ? this.cntrlNode : ControllerSnmpTableManager.getInstance().getNode(ftBaseNodeIndex);
		    String serial = (this.certInfo != null) ? this.certInfo.getSerialNum() : this.ftCntrlMobileNodeAclSerialNum;
		    // The entry is removed locally before the push, so a failed push leaves it gone from
		    // the local configuration.
		    node.getControllerSysConfig().getMobilityDomainConfig().removeMobileNodeCertInfo(serial);
		    try
            {
                ControllerCapi.getControllerCapiRef().setControllerNode(RenratorUtil.getSnmpAgentId(), node.getCtrlId(),node);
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
	public void setrowStatus( java.lang.Integer status ){
		// Any failure is only printed, so a caller of this method gets no signal that the status
		// was rejected.
		try {
			this.setFtCntrlMobileNodeAclRowStatus(status);
		} catch (Exception err) {
		    err.printStackTrace();
			
		}
	}
	
}
