/*
 * Gives NodeSysConfig a fixed layout of two radio configs and region bounds, four VLAN configs and
 * two VLAN trunks. It also extends the change-flag handling to those VLAN entries for nodes whose
 * product id isTaurusNode accepts. The secure, dummy-value and mesh-wide overrides only delegate
 * to the superclass.
 */
package com.renrator.nms.tlv;

public class TaurusNodeSysConfig extends NodeSysConfig {
	
	public TaurusNodeSysConfig(){
		
	}
	public TaurusNodeSysConfig(NodeSysConfig tgtNodeSysCfg)
	{
	    super(tgtNodeSysCfg);
	}
	
	
	@Override
	public void initializeNodeSpecificConfig() {
		
		// Each of the two radio slots gets the interface index that getRadioIfIndexGivenRadioNum
		// returns for radio number 0 or 1.
		setNodeSpecificRadioConfig2(new NodeSpecificRadioConfig2[2]);
		setBr(new RegionSpecificRadioBounds[2]);
		for(int i =0 ;i<2;i++){
			getNodeSpecificRadioConfig2()[i] = new NodeSpecificRadioConfig2();
			getNodeSpecificRadioConfig2()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
			getBr()[i] = new RegionSpecificRadioBounds();
			getBr()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
		}
		getMc().getNodeRadioConfig2().setBondedArrayLen((byte)2);
		getNce().setMacAddrArrayLen((byte)1);
		
		setVc(new VlanConfig[4]);
		for(int i =0 ;i<4;i++){
			getVc()[i] = new VlanConfig();
		}
		setVt(new VlanTrunk[2]);
		for(int i =0 ;i<2;i++){
			getVt()[i] = new VlanTrunk();
		}
	}
	
	@Override
	public void resetAllNodeConfigChgFlag(boolean val){
		super.resetAllNodeConfigChgFlag(val);
		// Returns early when val is true or the product id is not accepted, so only a false val
		// clears the subclass statuses.
		if(val || (!isTaurusNode((getOc().getTlvProdId())))) return;
		for(int i =0 ;i<1;i++){
			getNodeSpecificRadioConfig2()[i].setChgStatus(0);
		}
		for(int i =0 ;i<4;i++){
			getVc()[i].setChgStatus(0);
		}
		for(int i =0 ;i<2;i++){
			getVt()[i].setChgStatus(0);
		}
	}
	
	@Override
	public void setAllNodeConfigChgFlag(int val){
		super.setAllNodeConfigChgFlag(val);
		
		if(!isTaurusNode((getOc().getTlvProdId()))) return;
		for(int i =0 ;i<4;i++){
			// 31 is 0x1F, setting bits 0 to 4 on each VLAN config, the same five bits
			// setDisruptiveChangeFlag tests; trunks get 3, bits 0 and 1.
			getVc()[i].setChgStatus(31);
		}
		for(int i =0 ;i<2;i++){
			getVt()[i].setChgStatus(3);
		}
	}
	@Override
	public void setDisruptiveChangeFlag(){
		super.setDisruptiveChangeFlag();
		boolean val = false;
		for(int i =0 ;i<4;i++){
			// The five tests together equal (status & 0x1F) != 0, so a change in any of those bits
			// on any VLAN entry marks the change as disruptive; val is never reset to false once
			// set.
			if(((getVc()[i].getChgStatus() & 1) != 0) || ((getVc()[i].getChgStatus() & 2) != 0) ||
					((getVc()[i].getChgStatus() & 4) != 0) || ((getVc()[i].getChgStatus() & 8) != 0) ||
					((getVc()[i].getChgStatus() & 0x10) != 0) )
				val = true;
		}
		if(val){
			// some vlan changes are disruptive change
			getMc().setChgIsDisruptive(true);
		}
		
	}
	@Override
	public void setSecureConfigFlag(){
		super.setSecureConfigFlag();
	}
	
	@Override
	public void getDummyVals(){
		super.getDummyVals();
	}
	
	@Override 
	public void setMeshWideConfigChgFlag(){
		super.setMeshWideConfigChgFlag();
	}
	
	@Override 
	public void setAllMeshwideConfigChgFlag(){
		super.setAllMeshwideConfigChgFlag();
	}
	
	/**
	 * Accepts product id 0 and 2001 through 2005 only.
	 */
	public static boolean isTaurusNode(int produId){
		boolean val;
		switch(produId){
			case 0:
			case 2001:
			case 2002:
			case 2003:
			case 2004:
			case 2005:
				val = true;
				break;
			default:
				val = false;
				break;
		}
		return val;
	}	 
}
