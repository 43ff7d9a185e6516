/*
 * Test helpers that fill a NodeSysConfig with fixed sample values across its radio, security,
 * user, VLAN, IP address and interface sub-configs. They also set change-status masks on those
 * entries so they read as changed. main registers a Tlv2MrmCallbackListener, then constructs a
 * NodeSysConfig 1000 times and blocks after each one until the listener's callback wakes the
 * shared lock.
 */
package com.renrator.nms.tlv;

public class TestFunctionsMrm implements TlvConstants{
	public static int testIpAddress =  167773441 ;
	
	/**
	 * Registers the test address as head node 0 before building its configuration.
	 */
	static public void initializeDummyValues(){
		NodeDataCollection.setHeadNodeIp(0, testIpAddress);
		NodeSysConfig currNodeSysConfig = new NodeSysConfig(testIpAddress);
		populateDummyValues(currNodeSysConfig,"dummy");
	}
	
	static public String testFunction(String newVal){
		NodeSysConfig currNodeSysConfig = new NodeSysConfig(167774226);
		return populateDummyValues(currNodeSysConfig,newVal);
	}
	
	
	/**
	 * Every setter gets false as its second argument, and each sub-config's change status is set
	 * directly afterwards. The config must have at least three interface entries and one VLAN
	 * entry, because Im[0..2] and Vc[0] are indexed with no check. The method always returns an
	 * empty string.
	 */
	static public String populateDummyValues(NodeSysConfig currNodeSysConfig,String dispName){
		currNodeSysConfig.getMc().getNrc().setRadioCountryCode("840", false);
		currNodeSysConfig.getMc().getNrc().setWepFlag((byte)0,false);
		currNodeSysConfig.getMc().getNrc().setWepKeyMrm("WEP", false);
		currNodeSysConfig.getMc().getEo().setAesFlag((byte)1,false);
		currNodeSysConfig.getMc().getEo().setAesKeyMrm("AES KEY", false);
		currNodeSysConfig.getMc().getNrc().setSsid("testmesh",false);
		currNodeSysConfig.getMc().getNrc().setEssid("testmesh",false);
		currNodeSysConfig.getMc().getNrc().setRadioChan((short)12,false);
		currNodeSysConfig.getMc().getNrc().setRadioMode((byte)2,false );
		currNodeSysConfig.getMc().getNrc().setErpMode((byte) 1,false );
		currNodeSysConfig.getMc().getNrc().setRadarAvoid((byte) 1,false );
		currNodeSysConfig.getMc().getNrc().setRadioFragThresh(100,false );
		currNodeSysConfig.getMc().getNrc().setRtsCtsThresh( 100,false);
		currNodeSysConfig.getNsrc().setRadioAckTimeout( 100,false);
		currNodeSysConfig.getNsrc().setRadioTxPower((byte) -10,false );
		currNodeSysConfig.getNsrc().setChgStatus(0x7fff);
		currNodeSysConfig.getNce().setQosType( (byte)2,false);
		currNodeSysConfig.getNce().setChgStatus(1);

		currNodeSysConfig.getNmc().setDispName(dispName,false );
		currNodeSysConfig.getNmc().setChgStatus(2);
		currNodeSysConfig.getMc().getUm().setAdminPasswordMrm( "can't see",false );
		currNodeSysConfig.getMc().getUm().setPasswordMrm( "no way!",false );
		currNodeSysConfig.getMc().getUm().setUsername( "testuser",false );
		currNodeSysConfig.getMc().getUm().setChgStatus( 0x0f );	

		
		currNodeSysConfig.getOc().setChgStatus(2);
		
		
		currNodeSysConfig.getVc()[0].setAddFlag((byte)1,false );
		currNodeSysConfig.getVc()[0].setIfIndex((byte)2,false );
		currNodeSysConfig.getVc()[0].setPriority((byte)3,false );
		currNodeSysConfig.getVc()[0].setVlanNo((short)1,false );
		currNodeSysConfig.getVc()[0].setChgStatus( 0x0f );
		
		currNodeSysConfig.getMc().getNia().setIpAddr(0xc0a8e096, false);
		currNodeSysConfig.getMc().getNia().setIpGateway(0x23456789, false);
		currNodeSysConfig.getMc().getNia().setIpMask(0x34567890, false);
		currNodeSysConfig.getMc().getNia().setChgStatus(7);
		
		currNodeSysConfig.getIm()[0].setPortDuplex((byte)1, false);
		currNodeSysConfig.getIm()[0].setPortSpeed((byte)2, false);
		currNodeSysConfig.getIm()[2].setPortDuplex((byte)1, false);
		currNodeSysConfig.getIm()[2].setPortPriority((byte)3, false);
		currNodeSysConfig.getIm()[1].setPortSpeed((byte)1, false);
		currNodeSysConfig.getIm()[1].setPortPriority((byte)3, false);
		currNodeSysConfig.getIm()[0].setChgStatus(6);
		currNodeSysConfig.getIm()[1].setChgStatus(10);
		currNodeSysConfig.getIm()[2].setChgStatus(12);
		return "";
	}
	public static void main(String[] args) {
		Object lock = new Object();
		ITlvCallbackInterface twoMrmListener = new Tlv2MrmCallbackListener(lock);
		NodeDataCollection.setITlvCallbackInterface(twoMrmListener);
		System.out.println("Calling node Sys config in a loop");
		// Each pass blocks in wait() until the listener calls notifyAll on the same lock, so the
		// loop moves forward one callback at a time.
		for(int i =0 ;i<1000;i++){
			new NodeSysConfig(16777225);
			synchronized(lock){
				try{
					lock.wait();	
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}	
		
	}
	
}
