/*
 * Marks an AP's whole configuration tree as changed by setting change-status masks, and extends
 * ApSysConfig with constructors that simply forward to it.
 */
package com.renrator.nms.ap.tlv;

public class ThinApSysConfig extends ApSysConfig {
	
	public ThinApSysConfig () {
		
	}
	
	public ThinApSysConfig ( int rid, int mid ) {
		super ( rid, mid );
	}
	
	public ThinApSysConfig ( int rid, int msgType, boolean sessionAlive ) {
		super ( rid, msgType, sessionAlive );
	}
	
	/**
	 * The controller section and licence info are added only when getApMc() reports TLV version 4
	 * or higher. The version checked is the one getApMc() reports.
	 */
	@Override
	public void setAllNodeConfigChgFlag( int tlvVersion ) {
		
		// mark every configuration section as changed (bit masks per section)
		setChgStatus ( 446 );
		getApWc ().setChgStatus ( 984591 );
		getApGc ().setChgStatus ( 1 );
		getApMc ().setChgStatus ( 402371501 );
		getApRmCl ().setChgStatus ( 1 );
		getApFwCfg ().setChgStatus ( 3 );
		getApDhcpClient ().setChgStatus ( 3 );
		getApUserMgmt ().setChgStatus ( 3 );
		
		if ( getApMc().getTlvVersion() >= 4 ) {
			getApControllerConfig().setChgStatus ( 414 );
		}
		
		if ( getApMc().getTlvVersion() >= 4 ) {
			setLicenseInfo();
		}
		
	}

}
