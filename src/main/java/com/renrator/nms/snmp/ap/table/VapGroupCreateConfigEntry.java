/*
 * Backs one SNMP row that creates or deletes a VAP on a single AP node. The row is keyed by the
 * node index and by a VAP name decoded from the instance OID. Column setters shape a VapConfig
 * (type, radio), and the row status setter then drives the lifecycle. Status 3 builds a new config
 * and stores it in the config manager's cache. Status 1 calls applyVapGroupCreate and clears that
 * cache entry, and status 6 calls the same method with a delete opType. getVapConfig prefers the
 * cached config over the node's stored one, and the WDS create path depends on setVapType having
 * run before status 1.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class VapGroupCreateConfigEntry extends ApEntry
{
    /**
     * Decoded from the instance index in setIndex. It serves as the key into the node's VapConfig
     * map and into the config manager's VAP and group lookups.
     */
    private String vapName;
    /**
     * Zero-based radio interface, 0 or 1, recorded by setVapApNodeRadio. It is 0 until that setter
     * runs.
     */
    private int apNodeRadioIndex;
    /**
     * Changed only by setVapType: 2 for a plain AP VAP and 8 for WDS. If setVapType never ran it
     * stays 0, which the status 1 path treats as non-WDS.
     */
    private int messageApType;

    /**
     * Values stored in the VapConfig WDS and CPE state fields: 1 enabled, 2 disabled.
     */
    private final int TRUTH_VALUE_ENABLE  = 1;
    private final int TRUTH_VALUE_DISABLE = 2;
	
    /**
     * Values of the VAP type column as reported by getVapType. setVapType accepts only 1 and 2.
     */
    private final int VAP_TYPE_AP  = 1;
    private final int VAP_TYPE_WDS = 2;
    private final int VAP_TYPE_CPE = 3;

    /**
     * Compared against VapConfig.getWdsMode: mode 1 puts a node in the WDS list, and any other
     * mode puts it in the AP list.
     */
    private final int WDS_OP_MODE_AP = 1;
    private final int WDS_OP_MODE_STATION = 2;

    public String vapName() { return vapName; }

    /**
     * The base class stores the index first, and vapName is then decoded starting at offset 1.
     * vapName is null until this runs.
     */
    public void setIndex(int [] instIndex)
    {
        super.setIndex(instIndex);
        vapName = ConversionUtils.instArrayToVapName(instIndex, 1);
    }

    public String getVapNodeIpAddress() throws AgentException 
    {
        return RenratorIpAddress.getIpAddressString(apNodeIndex());
    }

    public String getVapSpecificName() throws AgentException 
    {
        return vapName;
    }
	
    /**
     * Rejects null with error code 10; a non-null address leaves the entry unchanged.
     */
    public synchronized void setVapNodeIpAddress(String ipString) throws AgentException 
    {
        if(ipString == null)
        {
            throw new AgentException("", (byte) 10);
        }
    }
	
    /**
     * WDS is checked before CPE, so a config with both states at 1 reports type 2. A config with
     * neither at 1 reports type 1.
     */
    public Integer getVapType() throws AgentException 
    {
        if( getVapConfig().getWdsState() ==  TRUTH_VALUE_ENABLE)
        {
            return new Integer(VAP_TYPE_WDS);
        }
        else if ( getVapConfig().getVapCpeState() == TRUTH_VALUE_ENABLE)
        {
            return new Integer(VAP_TYPE_CPE);
        }
        return new Integer(VAP_TYPE_AP);
    }
	
    /**
     * Turns the column value into the operation code kept in messageApType. Type 1 gives 2; type 2
     * gives 8 and also sets the current VapConfig's WDS state to 1. Type 3 can be read through
     * getVapType but not set here, and like any other value it raises code 10.
     */
    public synchronized void setVapType(Integer apType) throws AgentException 
    {
        if(apType == null)
        {
            throw new AgentException("", (byte) 10);
        }

        switch (apType.intValue())
        {
            case VAP_TYPE_AP: {
                messageApType = 2;
                break;
            }
            case VAP_TYPE_WDS: {
                messageApType = 8;
                getVapConfig().setWdsState((byte) TRUTH_VALUE_ENABLE);
                break;
            }
    
            default : {
               throw new AgentException("", (byte) 10);
            }
        }
    }


    /**
     * Converts the config's zero-based interface index into a one-based radio id: 0 gives 1 and 1
     * gives 2. Any other index raises code 10.
     */
    public Integer getVapApNodeRadio() throws AgentException 
    {
        switch (getVapConfig().getIfIndex())
        { 
            case 0:
                 return new Integer(1);
            case 1:
                 return new Integer(2);
            default: {
                 throw new AgentException("", (byte) 10);
            }
        }
    }
	
    /**
     * Inverse of getVapApNodeRadio. The zero-based index is also kept in apNodeRadioIndex for the
     * create path.
     */
    public synchronized void setVapApNodeRadio(Integer radioId) throws AgentException 
    {
        if(radioId == null)
        {
            throw new AgentException("", (byte) 10);
        }
        switch (radioId.intValue())
        {
            case 1: {
                getVapConfig().setIfIndex((byte) 0);
                apNodeRadioIndex = 0;
                break;
            }
            case 2: {
                getVapConfig().setIfIndex((byte) 1);
                apNodeRadioIndex = 1;
                break;
            }
            default: {
                   throw new AgentException("", (byte) 10);
            }
        }
    }
	
    /**
     * A node status other than 1 is returned unchanged. Otherwise the result is 6 when no config
     * exists, 3 while a config still sits in the cache, and 1 once only the stored config remains.
     */
    public Integer getVapCreateConfigStatus() throws AgentException 
    {
        Integer apNodeStatus = getApNodeStatus();
        // If Ap node does not provide management or Ap node does not exist, do nothing.
        if (apNodeStatus.intValue() != 1)
        {
            return apNodeStatus;
        }

        if(getVapConfig() == null)
        {
            return new Integer(6);
        }
        else if (getCachedVapConfig() != null)
        {
            return new Integer(3); // user not activated yet
        }

        return new Integer(1);
    }

    /**
     * Statuses 1 and 3 create, and 6 deletes. Statuses 2, 4 and 5 raise code 12, and any other
     * value raises code 10.
     */
    public synchronized void setVapCreateConfigStatus(Integer rowStatus) throws AgentException 
    {
        if(rowStatus == null)
        {
            throw new AgentException("", (byte) 10);
        }
        VapConfig vapConfig;
        HashMap radioIndex = new HashMap();
        vapConfig = getVapConfig();

        switch (rowStatus.intValue())
        {
            // Status 1 has no body of its own and falls into case 3, so both share the config
            // creation step.
            case 1 : {
            }
            case 3: {
            if(vapConfig == null) // else existing VapConfig
            {
                vapConfig = new VapConfig(ConversionUtils.instArrayToVapName(getInstanceOID(), 1));
            
                // Only status 3 caches the new config, keyed by the class name plus the expanded
                // instance, and registers it for this node. From then on getVapConfig returns it
                // and getVapCreateConfigStatus reports 3.
                if(rowStatus.intValue() == 3)
                {
                    getConfigManager().addCachedObject(this.getClass().getName(),
                    getConfigManager().getExpandedInst(getInstanceOID(), 1, 32, 33), vapConfig);
                    getConfigManager().addVap(vapConfig, apNodeIndex());								
                
                    if((getConfigManager().getVapGrpMgr().get(vapConfig.getVapName()) == null) && (getApGroup(apNodeIndex()) == null) )
                    {
                    }
                }
            }
            if(rowStatus.intValue() == 1)
            {
                ArrayList apNodes = new ArrayList();
		        ArrayList wdsNodes = new ArrayList();
		        int opType = 0;
                // opType 8 is chosen only when setVapType selected WDS and the manager's stored
                // VAP has WDS state 1. If messageApType is 8 but that state is not 1, opType stays
                // 0 and is still passed on. Any other messageApType, including the default 0,
                // gives opType 2.
                if(messageApType == 8)
                {
                    if(getConfigManager().getVap(vapName).getWdsState() == TRUTH_VALUE_ENABLE)
                    {
                        opType = 8;
                        if(vapConfig.getWdsMode() == WDS_OP_MODE_AP)
                        {
                            wdsNodes.add(new Integer(apNodeIndex()));
                        }
                        else
                        {
                            apNodes.add(new Integer(apNodeIndex()));
                        }
                    }
                }
                else
                {
                    opType = 2;
                    radioIndex.put(getVapSerialNum().intValue(), apNodeRadioIndex);
                    apNodes.add(new Integer(apNodeIndex()));
                }
                String apGroupName;
                ApNode  apNode =  getConfigManager().getApNode(apNodeIndex());
                apGroupName = apNode.getApSysConfig().getApGroupName();
                // The radio id is turned back into an interface index: a config on ifIndex 1
                // yields radio 2 and then 1 again. Removing the cache entry afterwards makes the
                // status read 1 instead of 3.
                getConfigManager().applyVapGroupCreate(vapName, apGroupName, opType, getRadioIfIndex(getVapApNodeRadio().intValue()), apNode);
                getConfigManager().removeCachedObject(this.getClass().getName(),
                getConfigManager().getExpandedInst(getInstanceOID(), 1, 32, 33));
            }
                break;
        }

            case 2:
            case 4:
            case 5: {
                throw new AgentException("", (byte) 12);

            }
            case 6: {

                // Deleting a VAP that has neither a cached nor a stored config is refused with
                // code 12.
                if(vapConfig == null)
                {
                	throw new AgentException("", (byte) 12);
                }
                	
				// WDS VAPs use their own delete operation
				int opType;
				// Uses the same WDS test as creation: a WDS VAP is deleted with opType 9 and any
				// other VAP with opType 3.
				if(getConfigManager().getVap(vapName).getWdsState() == TRUTH_VALUE_ENABLE)
				{
					opType = 9;
                    
				}
				else
				{	
					opType = 3;
				}
				getConfigManager().getVapGrpMgr();
				
				// Get the apNodes in current ApGroup
				ApGroup apNodesNew = getConfigManager().getApGrpMgr().get(vapName);
                ArrayList apNodes = new ArrayList();
                ArrayList wdsNodes = new ArrayList();
                
                // The group is looked up by VAP name, and members are sorted only if this node
                // belongs to it. Each other member is classified by the first VapConfig its map
                // yields. A member whose map is empty lands in neither list.
                if ((apNodesNew != null) && apNodesNew.contains(apNodeIndex()))
				{
					Iterator iter = apNodesNew.iterator();
                    while (iter.hasNext())
                    {
                        Integer element = (Integer)iter.next();
                        //if nodeid is same, then add it directly to the AP node list.
						int nodeId = element.intValue();
						if (nodeId == apNodeIndex())
						{	
							getVapSerialNum().intValue();
							apNodes.add(new Integer(nodeId));
						}
						else
						{
							// check if the node is AP or WDS node.
							HashMap vapConfigMap =  getVapConfigMap(nodeId);
							Iterator vapIter = vapConfigMap.values().iterator(); // pick one
							
							if (vapIter.hasNext()) 
							{
								VapConfig  vap = (VapConfig) vapIter.next();
								if(vap.getWdsMode() == WDS_OP_MODE_AP)
								{
									wdsNodes.add(new Integer(nodeId));
								}
								else
								{	
									apNodes.add(new Integer(nodeId));
								}
							}
						}
                        
                    }
				}
                
                
				String apGroupName;
				ApNode  apNode =  getConfigManager().getApNode(apNodeIndex());
				apGroupName = apNode.getApSysConfig().getApGroupName();
				// Makes the same apply call and cache removal as the create path, now with the
				// delete opType.
				getConfigManager().applyVapGroupCreate(vapName, apGroupName, opType, getRadioIfIndex(getVapApNodeRadio().intValue()), apNode);
                getConfigManager().removeCachedObject(this.getClass().getName(),
                getConfigManager().getExpandedInst(getInstanceOID(), 1, 32, 33));
                break;
            }

            default : {
                 throw new AgentException("", (byte) 10);
            }
        }
    }

	/**
	 * Statuses 6 and 7 from the base class take precedence. Otherwise the create status is
	 * computed, falling back to 2 if that computation throws.
	 */
	public Integer getrowStatus() {

        Integer currStatus = super.getrowStatus();
        if((currStatus.intValue() == 6) ||
           (currStatus.intValue() == 7))
        {
            return currStatus;
        }
        else
        {
            Integer createStatus = new Integer(2);
            try {
                createStatus = getVapCreateConfigStatus();
            }catch (AgentException ae) {}


            return createStatus;
        }
    }

    /**
     * Returns the cached config first, then the node's stored config keyed by vapName, and null
     * when neither exists.
     */
    public VapConfig getVapConfig() throws AgentException
    {
        VapConfig vapConfig = getCachedVapConfig();
        if(vapConfig != null)
        {
            return vapConfig;
        }

        return getVapConfigMap().get(vapName);
    }

    public VapConfig getCachedVapConfig() throws AgentException
    {
        return (VapConfig)getConfigManager().getCachedObject(this.getClass().getName(),
                getConfigManager().getExpandedInst(getInstanceOID(), 1, 32, 33));
    }

    /**
     * Serial number of this row's AP node. The create path uses it as the key in its radio index
     * map.
     */
    public Integer getVapSerialNum() throws AgentException
    {
        return getConfigManager().getApNode(apNodeIndex()).getApSysConfig().getSerialNo();        
    }

    public HashMap<String, VapConfig> getVapConfigMap() throws AgentException
    {
        return getConfigManager().getApNode(apNodeIndex()).getApSysConfig().getVapConfigList();              
    }

    public HashMap<String, VapConfig> getVapConfigMap(int apNode) throws AgentException
    {
        return getConfigManager().getApNode(apNode).getApSysConfig().getVapConfigList();
    }

    /**
     * Any AgentException from setVapCreateConfigStatus is caught and discarded here.
     */
    public void setrowStatus(Integer rowStatus)
    {
        try
        {
            setVapCreateConfigStatus(rowStatus);
        } catch(AgentException ae) {}
    }

    public RenratorSnmpConfigManager getConfigManager() throws AgentException
    {
        return RenratorSnmpConfigManager.getConfigManager();
    }

    /**
     * Scans every ApGroup in order and returns the first one that lists apIndex, or null if none
     * does.
     */
    private ApGroup getApGroup(int apIndex) throws AgentException {
		ApGroup returnGrp = null;
		Iterator iter = getConfigManager().getApGrpMgr().values().iterator();
		while (iter.hasNext()) 
		{
			ApGroup group = (ApGroup) iter.next();
			Iterator iter1 = group.iterator();
			
			while(iter1.hasNext())
			{
				Integer apNodeElement = (Integer)iter1.next();
				if(apNodeElement.intValue() == apIndex)
				{
					return group;
				}
			}
		}
		
		return returnGrp;
    }
    
    /**
     * Radio 2 maps to interface 1, and every other id, including 1, maps to 0.
     */
    private int getRadioIfIndex(int radioId)
    {
      if(radioId == 2)
      {
        return 1;
      }
      return 0;
    }
}
