/*
 * Exposes the redundancy settings of one FMC node as a table row. Each getter reads a field of the
 * node's CisRedundancyConfig through the config manager, and each setter validates the SNMP value
 * and writes it back into that same object. The field accessors go through
 * requireCisRedundancyConfig, so they fail with code 12 while the node has no redundancy config.
 * Row status ties the parts together: reading it derives a value from the config's change-status
 * bit, and writing it creates, pushes or disables the config on the node through applyFmcConfig.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cis.tlv.data.CisRedundancyConfig;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.StringTokenizer;

public class FmcRedundancyConfigEntry extends FmcNodeConfigEntry {
    
    /**
     * Truth values exposed to SNMP are 1 for yes and 2 for no. The stored CIS fields use 1 and 0
     * instead, so the accessors convert between the two.
     */
    public static final int TRUTHVALUE_YES = 1;
    public static final int TRUTHVALUE_NO  = 2;
    
    public static final byte SECONDARY_FMC_NODE = 0;
	public static final byte PRIMARY_FMC_NODE   = 1;
    
    private boolean activated   = false;
    /**
     * Set once the disable path of setGatewayServerRedundancyStatus has run. After that, further
     * status 6 writes on this same entry object do nothing.
     */
    private boolean deactivated = false;
    

    @Override
    public void setIndex(int[] nIndex) {
        super.setIndex(nIndex);
    }
    

//    ---------------------------------------------------------------------
//  Fmc Redundancy Parameters
//  ---------------------------------------------------------------------

    public Integer getFmcRedundancyEnable() throws AgentException {
        // Any stored state other than 1 reads as 2; for example, a stored state of 0 or 5 returns
        // TRUTHVALUE_NO.
        return new Integer (requireCisRedundancyConfig().getRedundancyState () == 1 ? TRUTHVALUE_YES : TRUTHVALUE_NO);
    }

    public synchronized void setFmcRedundancyEnable (Integer nFmcRedundancyEnable) throws AgentException{
        if( nFmcRedundancyEnable == null) {
            throw new AgentException("", (byte) 10);
        }
	        // Only 1 and 2 are accepted: 1 stores state 1 and 2 stores state 0. Anything else
	        // throws code 10 without touching the config.
	        switch (nFmcRedundancyEnable.intValue()) {	            
	            case TRUTHVALUE_YES:
	                requireCisRedundancyConfig().setRedundancyState ((byte) 1);
	                break;
	            case TRUTHVALUE_NO:
	                requireCisRedundancyConfig().setRedundancyState ((byte) 0);
	                break;
		    	default:
		            throw new AgentException("", (byte) 10);
	        }
    }

    public Integer getFmcRedundancyType() throws AgentException {
        // A stored primary type (1) reads as 1; secondary, or any other stored type, reads as 2.
        return new Integer (requireCisRedundancyConfig().getFmcType () == PRIMARY_FMC_NODE ? TRUTHVALUE_YES : TRUTHVALUE_NO);
    }

    public synchronized void setFmcRedundancyType (Integer nFmcRedundancyType) throws AgentException {
        if( nFmcRedundancyType == null) {
            throw new AgentException("", (byte) 10);
        }
	        switch (nFmcRedundancyType.intValue()) {            
	            case TRUTHVALUE_YES:
	                requireCisRedundancyConfig().setFmcType (PRIMARY_FMC_NODE);
	                break;
	            case TRUTHVALUE_NO:
	                requireCisRedundancyConfig().setFmcType (SECONDARY_FMC_NODE);
	                break;
		    	default:
		            throw new AgentException("", (byte) 10);
	        }
    }

    public Integer getFmcRedundancyGroupId() throws AgentException {
        return new Integer ((int)requireCisRedundancyConfig().getGrpId ()) ;
    }

    public synchronized void setFmcRedundancyGroupId (Integer nFmcRedundancyGroupId) throws AgentException {
        if( nFmcRedundancyGroupId == null) {
            throw new AgentException("", (byte) 10);
        }
	        requireCisRedundancyConfig().setGrpId ((short) nFmcRedundancyGroupId.byteValue ()) ;
    }

    public String getFmcRedundancyPrimaryAddr() throws AgentException {
        return RenratorIpAddress.getIpAddressString (requireCisRedundancyConfig().getPriIpAddress ());
    }

    public synchronized void setFmcRedundancyPrimaryAddr (String cFmcRedundancyPrimaryAddr) throws AgentException {
        if (cFmcRedundancyPrimaryAddr == null)
            throw new AgentException("", (byte) 10);

        StringTokenizer spaceTokenizer = new StringTokenizer (cFmcRedundancyPrimaryAddr, ".", true) ;
        int nNumTokens = spaceTokenizer.countTokens () ;
        // String must be in '.' delimited form (should be 7 tokens)
        if (nNumTokens > 7) 
            throw new AgentException("", (byte) 10);
            
        int nIpAddress = RenratorIpAddress.getIpAddress (cFmcRedundancyPrimaryAddr);
        requireCisRedundancyConfig().setPriIpAddress (nIpAddress);
    }

    public String getFmcRedundancySecondaryAddr() throws AgentException {
        return RenratorIpAddress.getIpAddressString (requireCisRedundancyConfig().getSecIpAddress ()) ;
    }

    public synchronized void setFmcRedundancySecondaryAddr (String cFmcRedundancySecondaryAddr) throws AgentException {
        if (cFmcRedundancySecondaryAddr == null) 
            throw new AgentException("", (byte) 10);

        StringTokenizer spaceTokenizer = new StringTokenizer (cFmcRedundancySecondaryAddr, ".", true) ;
        int nNumTokens = spaceTokenizer.countTokens () ;
        // String must be in '.' delimited form (should be 7 tokens)
        if (nNumTokens > 7) 
            throw new AgentException("", (byte) 10);
        
        int nIpAddress = RenratorIpAddress.getIpAddress(cFmcRedundancySecondaryAddr);
        requireCisRedundancyConfig().setSecIpAddress(nIpAddress);
    }


    @Override
    public Integer getrowStatus() {
        // Base statuses 6 and 7 take precedence. Every other base value is replaced by the status
        // derived from the redundancy config.
        Integer nResult = super.getrowStatus () ;
        if (nResult.intValue () == 7 ||
            nResult.intValue () == 6)
            return nResult ;
        
        // 2 is the value returned when getRedundancyCreationStatus throws, because that exception
        // is discarded.
        nResult = new Integer (2);
		try {
		    nResult = getRedundancyCreationStatus ();
        } catch (AgentException e) {}
        return nResult ;
    }

    /**
     * Returns the creation status of the redundancy configuration.
     */
    public Integer getRedundancyCreationStatus() throws AgentException {
        CisRedundancyConfig cisRedConfig = getCisRedundancyConfig ();
        if (cisRedConfig == null) {
			return new Integer(6);
		}
		
		// Bit 0 of the change status decides the result: a chgStatus of 5 (bit set) gives 3, and 4
		// (bit clear) gives 1. A missing config has already returned 6 above.
		if ((cisRedConfig.getChgStatus () & 1) != 0) {
			return new Integer(3);
		}
		
		if ((cisRedConfig.getChgStatus () & 1) == 0) {
			return new Integer(1);
		}
		return new Integer(3);
    }
    
    @Override
    public void setrowStatus(Integer status) {
        try {
            // Any AgentException from the status logic is dropped, so the caller sees success even
            // when the config was not applied.
            setGatewayServerRedundancyStatus (status) ;
        } catch (AgentException e) {
        }
	}
	
    /**
     * Applies a row status value to this redundancy entry.
     */
    public synchronized void setGatewayServerRedundancyStatus (Integer nStatus) throws AgentException {
        if(nStatus == null) {
            throw new AgentException("", (byte) 10);
        }

		CisRedundancyConfig cisRedConfig = getCisRedundancyConfig () ;
		// 1 pushes the config to the node, 6 disables it once, 3 is accepted with no effect, and
		// 2, 4 and 5 only pass a modifiability check. Any other value throws code 10.
		switch (nStatus.intValue ()) {
		case 1:
            // With no existing config, a new one is built with change bit 0 set and redundancy
            // enabled; an existing config is pushed as it stands.
            if (cisRedConfig == null) {
                cisRedConfig = new CisRedundancyConfig();
				cisRedConfig.setChgStatus (1);
				cisRedConfig.setRedundancyState((byte) 1);
                    
                    
                if( nStatus.intValue() == 3 ) {
                    getConfigManager().addCachedObject(getClass().getName(), getInstanceOID(), cisRedConfig);
                }
            }
                
            // The config is attached to the node's system config before applyFmcConfig so the push
            // carries it. The cached object for this row is removed afterwards.
            getConfigManager().getFmcNode (fmcCisIndex()).getCisSysConfig ().
			                           setRedundancyConfig (cisRedConfig) ;
                           
            getConfigManager().applyFmcConfig (fmcCisIndex (), getConfigManager().getFmcNode(fmcCisIndex()) ,false, 0) ;
            
            getConfigManager().removeCachedObject( getClass().getName(), getInstanceOID());
	        break ;
		case 2:
		case 4:
		case 5:
            // These values change nothing. They succeed only when isModifiable allows it,
            // otherwise code 12 is thrown.
            if (isModifiable ()) {
                break;
            }
            throw new AgentException("", (byte) 12);
		case 3:
            break;
	    case 6 :
		    // Disable redundancy once and push the configuration to the node
		    if (!deactivated) {
                if (cisRedConfig == null) {
                    // Disabling requires an existing config. The flag below is set before the
                    // push, so if applyFmcConfig throws, later 6 writes on this entry are still
                    // skipped.
                    throw new AgentException ("", (byte) 12);
                }
		        cisRedConfig.setRedundancyState((byte) 0);
		        deactivated = true;
                getConfigManager().getFmcNode (fmcCisIndex()).getCisSysConfig ().setRedundancyConfig (cisRedConfig) ;
                    
                getConfigManager().applyFmcConfig (fmcCisIndex (), getConfigManager().getFmcNode(fmcCisIndex()) ,false, 0) ;
                getConfigManager().removeCachedObject( getClass().getName(), getInstanceOID());
            }
	        break ;
		default:
		    throw new AgentException("", (byte) 10);
        }
	}

	protected CisRedundancyConfig getCisRedundancyConfig() throws AgentException {
		// The node is looked up by fmcCisIndex on every call, so accessors always see the config
		// currently stored on the node. A null result means the node has none.
		CisRedundancyConfig cisRedConfig = getConfigManager().getFmcNode (fmcCisIndex ()).
		                                     getCisSysConfig ().getRedundancyConfig () ;
		if(cisRedConfig != null) { 
			return cisRedConfig ;
		}
		return null ;
	}

	/**
	 * Turns a missing config into code 12 so the field accessors need no null checks of their own.
	 */
	private CisRedundancyConfig requireCisRedundancyConfig() throws AgentException {
		CisRedundancyConfig cisRedConfig = getCisRedundancyConfig ();
		if (cisRedConfig == null) {
			throw new AgentException ("", (byte) 12);
		}
		return cisRedConfig;
	}

	/**
	 * Persists nothing itself; changes reach the node only through applyFmcConfig in the status
	 * setter.
	 */
	@Override
	public void saveConfig() throws AgentException {
	}
}
