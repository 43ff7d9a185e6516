package com.renrator.nms.snmp.cpe.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.policymgr.SLAPolicy;

/**
 *
 *Getter-setter bean of CpeSlaConfigTable
 */
public class CpeSlaConfigEntry extends CpeEntry{

    /**
     * Byte codes stored in the node's auto config: the SNMP value minus one, where 1 means shared
     * and 2 means dedicated.
     */
    private final byte DEDICATED=1;
    private final byte SHARED=0;
    public CpeSlaConfigEntry() {
        super();

    }

/**
	 * <p>
	 * Gets the cpeSlaUpLoadRate value for this CpeSlaConfigEntry.
	 * </p>
	 *
	 * @return cpeSlaUpLoadRate The cpe sla uplaod link rate in Kbps
	 */


    public Integer getCpeSlaUpLoadRate() throws AgentException {
        // With a cpe node, the rate lives in the node's auto config. Without one, it comes from
        // the cpe config's SLA settings.
        if(this.getCpeNode()!=null){
            return new Integer(this.getCpeNode().getCpeSysConfig().getCpeAutoConfigParam().getSlaUploadRate());
        }
        return getCpeConfig().getSLAConfig().getMaxUploadRate();
    }

	/**
	 * <p>
	 * sets the cpeSlaUpRate for this CpeSlaConfigEntry.
	 * </p>
	 *
	 * @param arg0 Cpe sla upload link rate in Kbps
	 */

    public synchronized void setCpeSlaUpLoadRate(Integer arg0) throws AgentException {
        // A null rate is refused with an AgentException carrying code 10, before either store is
        // touched.
        if(arg0==null){
            throw new AgentException("",(byte) 10);
        }
        if(this.getCpeNode()!=null){
            // The node stores a short, so rates above 32767 wrap; for example, 40000 is stored as
            // -25536.
            this.getCpeNode().getCpeSysConfig().getCpeAutoConfigParam().setSlaUploadRate(arg0.shortValue());
        }
        else{
            getCpeConfig().getSLAConfig().setMaxUploadRate(arg0);
        }
    }

	/**
	 * <p>
	 * Gets the cpeSlaDwRate value for this CpeSlaConfigEntry.
	 * </p>
	 *
	 * @return cpeSlaDwRate The cpe sla downlaod link rate in Kbps
	 */

    public Integer getCpeSlaDownLoadRate() throws AgentException {
        if(this.getCpeNode()!=null){
            return new Integer(this.getCpeNode().getCpeSysConfig().getCpeAutoConfigParam().getSlaDownloadRate());
        }
        return getCpeConfig().getSLAConfig().getMaxDownloadRate();
    }
     
    /**
	 * <p>
	 * sets the CpeSlaDwRate for this CpeSlaConfigEntry.
	 * </p>
	 *
	 * @param arg0 Cpe sla download link rate in Kbps
	 */

    public synchronized void setCpeSlaDownLoadRate(Integer arg0) throws AgentException {
        if(arg0==null){
            throw new AgentException("",(byte) 10);
        }
        if(this.getCpeNode()!=null){
            this.getCpeNode().getCpeSysConfig().getCpeAutoConfigParam().setSlaDownloadloadRate(arg0.shortValue());
        }
        else{
            getCpeConfig().getSLAConfig().setMaxDownloadRate(arg0);
        }
    }

	/**
	 * <p>
	 * Gets the cpeSlaGuranteeType value for this CpeSlaConfigEntry.
	 * </p>
	 *
	 * @return cpeSlaGuranteeType The cpe gurantee type
	 */

    public Integer getCpeSlaGuranteeType() throws AgentException {
        if(this.getCpeNode()!=null){
            // The node's stored code is reported plus one, so a stored 1 reads back as 2.
            return new Integer(this.getCpeNode().getCpeSysConfig().getCpeAutoConfigParam().getSlaGuaranteeType()+1);
        }

        // Without a node, the enum's zero-based ordinal is returned.
        return getCpeConfig().getSLAConfig().getConnectionType().ordinal();
    }

	/**
	 * <p>
	 * sets the CpeSlaGuranteeType for this CpeSlaConfigEntry.
	 * </p>
	 *
	 * @param arg0 Cpe gurantee type 1: Shared
	 * 2: Dedicated
	 */

    public synchronized void setCpeSlaGuranteeType(Integer arg0) throws AgentException {
        if(arg0==null){
            throw new AgentException("",(byte) 10);
        }
        if(this.getCpeNode()!=null){
            // Only 1 and 2 are applied. Any other value is ignored without error, and the stored
            // type stays as it was.
            if(arg0.intValue()==1){
                this.getCpeNode().getCpeSysConfig().getCpeAutoConfigParam().setSlaGuaranteeType(SHARED);
            }
            else if (arg0.intValue()==2){
                this.getCpeNode().getCpeSysConfig().getCpeAutoConfigParam().setSlaGuaranteeType(DEDICATED);
            }
        }
        else{
            if(arg0.intValue()==1){
                getCpeConfig().getSLAConfig().setConnectionType(SLAPolicy.ConnectionType.SHARED);
            }
            else if (arg0.intValue()==2){
                getCpeConfig().getSLAConfig().setConnectionType(SLAPolicy.ConnectionType.DEDICATED);
            }
        }

    }

    /**
    	 * <p>
    	 * gets the row status for this CpeSlaConfigEntry.
    	 * </p>
    	 *
    	 * @return the row status
    	 * @throws AgentException
    	 */
    public Integer getCpeSlaConfigStatus() throws AgentException {
        return super.getrowStatus();
    }

	/**
	 * <p>
	 * Applies the given row status to the cpe node; failures are passed on.
	 * </p>
	 *
	 * @param arg0 the row status
	 * @throws AgentException
	 */

    public synchronized void setCpeSlaConfigStatus(Integer arg0) throws AgentException {

        // Errors are passed on, so a SET on the status column that is not applied reports one.
        this.setCpeNodeStatus(arg0);
    }
}
