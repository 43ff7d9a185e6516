/*
 * Represents one row of the FMC ACL table: one mobile node serial on one CIS node. setIndex takes
 * the serial and CA code from the instance. The row status is derived from whether that serial is
 * in the node's mobility ACL list and whether a cached object exists for this instance. Setting 1
 * or 3 adds the serial when absent, and 6 removes it. Each change reapplies the node configuration
 * and drops the cached object under the key getCachedFmcAclConfig reads.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cis.tlv.data.CisMobileNodeCertInfo;
import com.renrator.nms.snmp.util.ConversionUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class FmcAclMobileNodesConfigEntry extends FmcNodeConfigEntry
{
	private String fmcSerialNumber;
	private int fmcAclCA;
	private String fmcAclStrCA;
	
    public String getFmcSerialNumber()
    {
    	return fmcSerialNumber;
    }
    public void setIndex( int[] inst )
    {
    	super.setIndex( inst );
    	fmcSerialNumber = ConversionUtils.instArrayToVapName( inst, 1 );
        // For inst [4, 2, x, y, 1], the serial is decoded from position 1 onward and CA code 1 is
        // read from position 4.
        fmcAclCA = inst[inst[1]+2];
    }

	public Integer getFmcAclGroupCreationStatus() throws AgentException
	{
		Integer rowCreationStatus = getFmcConfigEntryStatus();
		// A base status other than 1 is returned unchanged; only 1 is refined below.
		if ( rowCreationStatus.intValue() != 1 )	
		{
			return rowCreationStatus;
    	}
		// A serial missing from the node's list gives 1. A serial that is present with a cached
		// object gives 3, and one present without a cached object gives 1.
		if ( getFmcMobileNodeCertInfo() == null)
    	{
    		return new Integer( 1 );
    	}
    	else if( getCachedFmcAclConfig() != null)
    	{
    		return new Integer( 3 );
    	}
    	else
    	{
    		return new Integer( 1 );
    	}
    }
    
    public synchronized void setFmcAclGroupCreationStatus( Integer rowStatus ) throws AgentException
    {
    	try {
    	if(rowStatus == null)
    		throw new AgentException("",(byte) 10);
    	
    	// This is looked up once before the switch, so cases 1, 3 and 6 act on the list as it
    	// stood on entry.
    	CisMobileNodeCertInfo mobileNodeCertInfo = getFmcMobileNodeCertInfo();
		switch( rowStatus.intValue() )
    	{
    	case 1:
    	case 3:
    		// Only a serial not yet in the list is validated and added. A serial already present
    		// goes straight to reapplying the configuration.
    		if ( mobileNodeCertInfo == null )
    		{
        		// A CA code other than 1 or 2 leaves fmcAclStrCA as it was before this call.
        		if (fmcAclCA == 1)
        		{
        			fmcAclStrCA = "Renrator CA";
        		}
        		else if(fmcAclCA == 2)
        		{
        			fmcAclStrCA = "Renrator Upgrade";
        		}
        			
        		if(getConfigManager().checkFmcAclMobileNodeValidation( fmcSerialNumber) == false )
        		{
        			throw new AgentException("",(byte) 10);
        		}
                else
                {
                	addFmcMobiliNodeCertList( new CisMobileNodeCertInfo(  fmcSerialNumber, fmcAclStrCA ));
                }
            }
    		// Reapplies the node's configuration and removes this instance's cached object, so
    		// later status reads no longer see it.
    		getConfigManager().applyFmcConfig( fmcCisIndex(), getConfigManager().getFmcNode( fmcCisIndex() ), false, 0 );	
    		getConfigManager().removeCachedObject( getClass().getName(), getConfigManager().getExpandedInst( getInstanceOID() , 1, 32, FmcAclConfigTableModelListener.EXPANDED_INDEX_SIZE ));
    		break;
    	case 2:
    	case 4:
    	case 5:
    		// Values 2, 4 and 5 are refused.
    		throw new AgentException("",(byte) 12);
    	case 6:
    		// Destroy acts only on a serial already in the list; otherwise it is refused.
    		if ( mobileNodeCertInfo != null )	
            {
    			removeFmcMobiliNodeCertList( mobileNodeCertInfo );
        		getConfigManager().applyFmcConfig( fmcCisIndex(), getConfigManager().getFmcNode( fmcCisIndex() ), false, 0 );	
        		getConfigManager().removeCachedObject( getClass().getName(), getConfigManager().getExpandedInst( getInstanceOID() , 1, 32, FmcAclConfigTableModelListener.EXPANDED_INDEX_SIZE ));
            }
            else
            {
               throw new AgentException("",(byte) 12);
            }
           
        	break;
    	default:
    		throw new AgentException("",(byte) 10);
    	}
    	}
    	catch (AgentException e) 
    	{
    		// Every AgentException from the block, including those raised with code 12, leaves the
    		// method with code 10.
    		throw new AgentException("",(byte) 10);
    	}
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}
    }
	@Override
	public Integer getrowStatus()
    {
		Integer rowStatus = super.getrowStatus();
		
		// Base values 6 and 7 pass through. Any other value is replaced by the derived status, or
		// by 2 if deriving it throws.
		if (rowStatus.intValue() == 7
				|| rowStatus.intValue() == 6)
		{
			return rowStatus;
		}
		
    	Integer rowCreationStatus = new Integer(2);
        try 
    	{
        	rowCreationStatus = getFmcAclGroupCreationStatus();
		} 
    	catch (AgentException e) 
		{
		}
    	return rowCreationStatus;    	
    }
	@Override
	public void setrowStatus( Integer rowStatus )
	{
		try 
		{
			setFmcAclGroupCreationStatus(rowStatus);
		} 
		catch (AgentException e) 
		{
			new AgentException("",(byte) 10);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	protected CisMobileNodeCertInfo getFmcMobileNodeCertInfo() throws AgentException
	{
		// A linear scan compares serials with equals. The first match wins, and null means the
		// serial is absent.
		Iterator<CisMobileNodeCertInfo> it = getFmcMobileNodeCertList().iterator();
		while ( it.hasNext()) 
		{
			CisMobileNodeCertInfo mobileNodeCertInfo = it.next();
			if ( mobileNodeCertInfo.getSerialNum().equals(fmcSerialNumber) )
			{
				return mobileNodeCertInfo;
			}
		}
		return null;
	}
	protected void addFmcMobiliNodeCertList( CisMobileNodeCertInfo mobileNodeCertInfo) throws AgentException
	{
		// Updates the node's mobility ACL config, then the list returned by getMobileNodeCertInfo,
		// both reached through getFmcNode for this row's CIS index.
		getConfigManager().getFmcNode( fmcCisIndex() ).getCisSysConfig().getMobilityAclConfig().addMobileNodeCertInfo( mobileNodeCertInfo.getSerialNum(), mobileNodeCertInfo.getCertName());
		getFmcMobileNodeCertList().add( mobileNodeCertInfo );
	}
	protected void removeFmcMobiliNodeCertList( CisMobileNodeCertInfo mobileNodeCertInfo) throws AgentException
	{
		getConfigManager().getFmcNode( fmcCisIndex() ).getCisSysConfig().getMobilityAclConfig().removeMobileNodeCertInfo( mobileNodeCertInfo.getSerialNum());
		getFmcMobileNodeCertList().remove( mobileNodeCertInfo );
	}	
	protected ArrayList<CisMobileNodeCertInfo> getFmcMobileNodeCertList() throws AgentException
	{
		return getConfigManager().getFmcNode( fmcCisIndex() ).getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
	}
	public CisMobileNodeCertInfo getCachedFmcAclConfig()throws AgentException
	{
		// Keyed by class name and expanded instance OID, matching removeCachedObject in the status
		// setter and the listener's cached lookups.
		return (CisMobileNodeCertInfo)getConfigManager().getCachedObject( getClass().getName(), getConfigManager().getExpandedInst( getInstanceOID() , 1, 32, FmcAclConfigTableModelListener.EXPANDED_INDEX_SIZE ));
	}

}
