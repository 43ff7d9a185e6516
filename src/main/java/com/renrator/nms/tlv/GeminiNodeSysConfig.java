/*
 * Extends the generic node configuration with the sub-configurations of nodes whose product ID
 * isGeminiNode accepts: dual-radio VLAN configs, VLAN trunks, GeminiMiscConfig settings, gateway
 * server and interface configs, licensing, mobility and recovery data. The copy constructor and
 * initializeNodeSpecificConfig build these with fixed sizes (four VLAN configs and trunks, two
 * radio configs and two mobility configs) that every loop below assumes. The change-flag overrides
 * first call the parent, then set, clear or inspect each sub-config's chgStatus mask, and
 * setDisruptiveChangeFlag turns any disruptive pending bit into getMc().setChgIsDisruptive(true).
 * copyFrom merges changed gateway configs from another instance.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.Debug;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;

public class GeminiNodeSysConfig extends NodeSysConfig {
	/**
	 * Holds four entries, numbered 1 to 4 by the copy constructor; the flag loops index them 0 to
	 * 3.
	 */
	private DualRadioVlanConfig[] vlanConfig;
	
	private HashMap<Integer, NodeFmrpRoute[]> sourceDestFmrpMap = new HashMap<Integer, NodeFmrpRoute[]>();
	
	private NewGatewayServerConfig newGatewayServerConfig;
	
	private NewGatewayInterfaceConfig newGatewayInterfaceConfig;
	
	private NodeRecoveryInfo nodeRecoveryInfo;
	
	
	private RadioLicenseConfig radioLicenseConfig;
	
	
	private DfsLicenseConfig dfsLicenseConfig;
	
	private LinearMobilityConfig linearMobilityConfig;
	
	private MobilityConfig []mobilityConfig;
	
	/**
	 * Leaves every sub-configuration field null. The change-flag methods dereference those fields
	 * without checks, so the setters must fill them first.
	 */
	public GeminiNodeSysConfig() {
		
	}
	
	public GeminiNodeSysConfig(NodeSysConfig nodeSysConfig) {
		super(nodeSysConfig);
		// Builds the fixed-size arrays the flag loops rely on: four VLAN configs numbered 1 to 4,
		// four trunks and, further down, two mobility configs.
		this.setVlanConfig(new DualRadioVlanConfig[4]);
		
		for(int loop = 0; loop < 4; loop++) {
			this.getVlanConfig()[loop] = new DualRadioVlanConfig((byte)(loop+1));
		}
		
		this.setVt(new VlanTrunk[4]);
		for(int loop = 0; loop < 4; loop++) {
			this.getVt()[loop] = new VlanTrunk();
		}
		
		this.setGeminiMiscConfig(new GeminiMiscConfig());
		
		this.setNewGatewayServerConfig(new NewGatewayServerConfig());
		// The gateway server starts with a maximum of 8 interfaces.
		this.getNewGatewayServerConfig().setMaxInterface((byte)8);
		
		
		this.setNewGatewayInterfaceConfig(new NewGatewayInterfaceConfig());
		this.setRadioLicenseConfig(new RadioLicenseConfig());
		this.setLinearMobilityConfig(new LinearMobilityConfig());
		
		this.setMobilityConfig(new MobilityConfig[2]);
		
		for(int loop = 0; loop < 2; loop++) {
			this.getMobilityConfig()[loop] = new MobilityConfig();
		}
		
		this.setNodeRecoveryInfo(new NodeRecoveryInfo());
		this.setNodeMessageInfo(new NodeMessageInfo());
		
		this.setDfsLicenseConfig(new DfsLicenseConfig());
		
		try {
			// Marks the NodeRecoveryInfo and NodeStatisticsResetInfo properties transient,
			// matching names without regard to case, so java.beans encoders that honour the
			// attribute skip them.
			BeanInfo beanInfo = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
			for (int index = 0; index < propertyDescriptors.length; index++) {
			        PropertyDescriptor pdes = propertyDescriptors[index];

			        //TODO add these vars to somewhere on this object so its not referenced via string
			        if(pdes.getName().equalsIgnoreCase("NodeRecoveryInfo") || pdes.getName().equalsIgnoreCase("NodeStatisticsResetInfo")) {
			        	pdes.setValue("transient", Boolean.TRUE);
			        }
			        
			    }
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	@Override
	public DualRadioVlanConfig[] getVlanConfig() {
		return vlanConfig;
	}

	@Override
	public void setVlanConfig(DualRadioVlanConfig[] vlanConfig) {
		this.vlanConfig = vlanConfig;
	}

	@Override
	public void initializeNodeSpecificConfig() {
		// Sets up two radios. Each gets a NodeSpecificRadioConfig2 and a
		// RegionSpecificRadioBounds, both carrying the interface index that
		// getRadioIfIndexGivenRadioNum returns for radio 0 or 1.
		NodeSpecificRadioConfig2 nsrc2;
		this.setNodeSpecificRadioConfig2(new NodeSpecificRadioConfig2[2]);
		this.setBr(new RegionSpecificRadioBounds[2]);
		
		for(int loop = 0; loop < 2; loop++) {
			this.getNodeSpecificRadioConfig2()[loop] = new NodeSpecificRadioConfig2();
			this.getBr()[loop] = new RegionSpecificRadioBounds();
			
			nsrc2 = this.getNodeSpecificRadioConfig2()[loop];
			
			nsrc2.setIfIndex(this.getRadioIfIndexGivenRadioNum(loop));
			this.getBr()[loop].setIfIndex(this.getRadioIfIndexGivenRadioNum(loop));
		}
		
		/* need to initialize this for Gemini*/
		this.getMc().getNodeRadioConfig2().setBondedArrayLen((byte)2);
		
		this.getNce().setMacAddrArrayLen((byte)4);
	}

	@Override
	public void resetAllNodeConfigChgFlag(boolean forceClear) {
		// The parent's flags are always reset. The masks below are cleared only when forceClear is
		// false and isGeminiNode accepts the product ID, so forceClear true leaves them untouched.
		super.resetAllNodeConfigChgFlag(forceClear);
		
		if(!forceClear && (isGeminiNode(getOc().getTlvProdId()))) {
		
			for(int loop = 0; loop < 2; loop++) {
					getNodeSpecificRadioConfig2()[loop].setChgStatus(0);
			}
			for(int loop = 0; loop < 4; loop++) {
				getVt()[loop].setChgStatus(0);
			}
			
			for(int loop = 0; loop < 4; loop++) {
				getVlanConfig()[loop].setChgStatus(0);
			}
			
			getGeminiMiscConfig().setChgStatus(0);		
			getNewGatewayServerConfig().resetChgStatus();
			getNewGatewayInterfaceConfig().resetChgStatus();
			getNodeRecoveryInfo().setChgStatus(0);
			getRadioLicenseConfig().setChgStatus(0);
			getLinearMobilityConfig().setChgStatus(0);
			getLinearGrpConfig().setChgStatus(0);
			getDfsLicenseConfig().setChgStatus(0);
		}
	}

	
	
	
	@Override
	public void setAllNodeConfigChgFlag(int toSet) {
		int loop;
		// toSet is passed only to the parent; here each sub-config gets a fixed mask. 15 sets bits
		// 0x01 to 0x08 on each VLAN config, the four bits setDisruptiveChangeFlag tests. 3 sets
		// both GeminiMiscConfig bits, so both entries are sent, and 1025 is 0x400 | 0x001.
		super.setAllNodeConfigChgFlag(toSet);

		/*************************************************
		 * Gemini
		 ************************************************/



		for(loop = 0; loop < 4; loop++) {
			getVlanConfig()[(byte)loop].setChgStatus(15);
		}

		for(loop = 0; loop < 4; loop++) {
			getVt()[loop].setChgStatus(3);
		}

		// The bit is ORed into the mask of getNmc() so its other pending bits survive.
		getNmc().setChgStatus((getNmc().getChgStatus() | 0x400000));
		
		getGeminiMiscConfig().setChgStatus(3);
		getLinearGrpConfig().setChgStatus(31);

		getNewGatewayServerConfig().setChgStatus(3);

		getNewGatewayInterfaceConfig().setChgStatus(1025);
		
		getNodeRecoveryInfo().setChgStatus(1);
		
		// The getMmc() bit is added only for TLV version 8 or higher.
		if(getOc().getTlvVersion() >= 8) {
			getMc().getMmc().setChgStatus(getMc().getMmc().getChgStatus() |
					0x1000000);
		}
		
		getRadioLicenseConfig().setChgStatus(48);
		
		getLinearMobilityConfig().setChgStatus(127);
		
		for(loop = 0; loop < 2; loop++) {
			getMobilityConfig()[loop].setChgStatus(1);
		}	
	}

	@Override
	public void setDisruptiveChangeFlag() {
		int intVal, idx;
		// Collects into intVal whether any pending change counts as disruptive and, if so, calls
		// getMc().setChgIsDisruptive(true). It never sets the flag false, so a true set earlier,
		// for example by the parent call, stays.
		super.setDisruptiveChangeFlag();

		intVal = 0;
		for(idx = 0; idx < 2; idx++) {
				// A radio config counts as disruptive only through bit 0x10.
				if((getNodeSpecificRadioConfig2()[idx].getChgStatus() & 0x10) != 0) {
					intVal = 1;
				}
		}


		for(idx = 0; idx < 4; idx++) {
				// Any of the low four bits counts, which is (mask & 15) != 0: a VLAN mask of 0x20
				// alone is not disruptive, but 0x21 is.
				if(((getVlanConfig()[idx].getChgStatus() & 1) != 0) ||
							((getVlanConfig()[idx].getChgStatus() & 2) != 0) ||
							((getVlanConfig()[idx].getChgStatus() & 4) != 0) ||
							((getVlanConfig()[idx].getChgStatus() & 8) != 0)) {
							intVal |= 1;
				}
		}

		// hybrid VLAN and mobility scan changes are disruptive
		if(((getGeminiMiscConfig().getChgStatus() & 1) != 0) ||
				((getGeminiMiscConfig().getChgStatus() & 2) != 0)) {
			intVal |= 1;
		}
		
		if((getNewGatewayServerConfig().getChgStatus() != 0) ||
				(getNewGatewayServerConfig().isChangeIntfOnly())) {
			intVal |= 1;
		}
		
		if((getNewGatewayInterfaceConfig().getChgStatus() != 0)) {
			intVal |= 1;
		}
		
		// A linear mobility change is disruptive only while getLmState() is 1.
		if((getLinearMobilityConfig().getChgStatus() != 0)) {
			if((getLinearMobilityConfig().getLmState() == 1)) {
				intVal |= 1;
			}
		}
		
		if((getDfsLicenseConfig().getChgStatus() != 0)) {
			intVal |= 1;
		}
		
		
		
		if(intVal != 0) {
				getMc().setChgIsDisruptive(true);
		}
	}

	@Override
	public void setSecureConfigFlag() {
		super.setSecureConfigFlag();	
	}
	
	@Override
	public void getDummyVals() {
		
		// Adds sample values on top of the parent's: interface index 3, PVID 1, change mask 15 and
		// one VlanInfo built with 1, all on the first VLAN config.
		super.getDummyVals();
		
		getVlanConfig()[0].setIfIndex((byte) 3);
		getVlanConfig()[0].setPvid((short)1, false);
		getVlanConfig()[0].setChgStatus(15);
		
		VlanInfo vlanInfo = new VlanInfo((short)1);
		
		getVlanConfig()[0].getVlanInfoList().add(vlanInfo);
	}

	@Override
	public LinearMobilityConfig getLinearMobilityConfig() {
		return linearMobilityConfig;
	}

	@Override
	public void setLinearMobilityConfig(LinearMobilityConfig linearMobilityConfig) {
		this.linearMobilityConfig = linearMobilityConfig;
	}

	@Override
	public MobilityConfig[] getMobilityConfig() {
		return mobilityConfig;
	}

	@Override
	public void setMobilityConfig(MobilityConfig []mobilityConfig) {
		this.mobilityConfig = mobilityConfig;
	}

	@Override
	public RadioLicenseConfig getRadioLicenseConfig() {
		return radioLicenseConfig;
	}

	@Override
	public void setRadioLicenseConfig(RadioLicenseConfig radioLicenseConfig) {
		this.radioLicenseConfig = radioLicenseConfig;
	}
	
	

	@Override
	public void setMeshWideConfigChgFlag() {
		
		super.setMeshWideConfigChgFlag();
	}
	
	@Override
	public void setAllMeshwideConfigChgFlag() {
		super.setAllMeshwideConfigChgFlag();
	
}

    /**
     * Lists the product IDs accepted as Gemini nodes. isGeminiNodeABG accepts a subset of them, so
     * any ID it accepts also passes this test.
     */
    public static boolean isGeminiNode(int tlvProdId) {
    	switch(tlvProdId) {
	    	case 2006:
			case 2007:
			case 2009:
			case 2010:
			case 2011:
			case 2015:
			case 2016:
			case 2017:
            case 2018:
			return true;
    	}
    	return false;
    }



	public static boolean isGeminiNodeABG(int tlvProdId) {
		switch (tlvProdId) {
			case 2006:
			case 2007:
			case 2010:
			case 2011:
				return true;
		}
		return false;
	}


	@Override
	public boolean copyFrom(NodeSysConfig sc) {
		int newIntCount = 0;
		try {
			
			// When the parent's copyFrom returns true, that result is returned at once and the
			// gateway configs are not merged.
			if(super.copyFrom(sc)) {
				return true;
			}
			
			//GW Server
			GeminiNodeSysConfig newSc = (GeminiNodeSysConfig) sc;
			
			NewGatewayServerConfig newGwServerConfig = newSc.getNewGatewayServerConfig();
			
			// An incoming gateway object replaces the current one only when it carries changes. It
			// is shared, not copied, because the setter stores the reference.
			if(newGwServerConfig.getChgStatus() != 0 ||
					newGwServerConfig.isChangeIntfOnly()) {
				setNewGatewayServerConfig(newGwServerConfig);
			}
			
			//GW Intf
			NewGatewayInterfaceConfig newGwIntfConfig = newSc.getNewGatewayInterfaceConfig();
			if(newGwIntfConfig.getChgStatus() != 0 ){
				setNewGatewayInterfaceConfig(newGwIntfConfig);
			}
			
			
		} catch (Exception e) {
			Debug.error(e);
		}
		
		// Every path past the parent check returns false, whether or not anything was merged.
		return false;
	}
	
	
	public GeminiMiscConfig getGeminiMiscConfig() {
		return geminiMiscConfig;
	}

	public void setGeminiMiscConfig(GeminiMiscConfig geminiMiscConfig) {
		this.geminiMiscConfig = geminiMiscConfig;
	}
	private GeminiMiscConfig geminiMiscConfig;

	@Override
	public NewGatewayServerConfig getNewGatewayServerConfig() {
		return newGatewayServerConfig;
	}

	@Override
	public void setNewGatewayServerConfig(
			NewGatewayServerConfig newGatewayServerConfig) {
		this.newGatewayServerConfig = newGatewayServerConfig;
	}
	
	public boolean isValidNewGatewayServer() {
		NewGatewayServerConfig newGatewayServerConfig = getNewGatewayServerConfig();
		// A missing gateway server config counts as invalid instead of throwing.
		if(newGatewayServerConfig == null) {
			return false;
		}
		
		return newGatewayServerConfig.isValidGatewayServer();
	}
	
	public boolean isValidNewGatewayIntf() {
		NewGatewayInterfaceConfig newGatewayInterfaceConfig = getNewGatewayInterfaceConfig();
		if(newGatewayInterfaceConfig == null) {
			return false;
		}
		
		return newGatewayInterfaceConfig.isValidGatewayIntf();
	}

	@Override
	public NewGatewayInterfaceConfig getNewGatewayInterfaceConfig() {
		return newGatewayInterfaceConfig;
	}

	@Override
	public void setNewGatewayInterfaceConfig(
			NewGatewayInterfaceConfig newGatewayInterfaceConfig) {
		this.newGatewayInterfaceConfig = newGatewayInterfaceConfig;
	}

	@Override
	public HashMap<Integer, NodeFmrpRoute[]> getSourceDestFmrpMap() {
		return sourceDestFmrpMap;
	}

	@Override
	public void setSourceDestFmrpMap(
			HashMap<Integer, NodeFmrpRoute[]> sourceDestFmrpMap) {
		this.sourceDestFmrpMap = sourceDestFmrpMap;
	}
	
	@Override
	public NodeRecoveryInfo getNodeRecoveryInfo() {
		return nodeRecoveryInfo;
	}

	@Override
	public void setNodeRecoveryInfo(NodeRecoveryInfo nodeRecoveryInfo) {
		this.nodeRecoveryInfo = nodeRecoveryInfo;
	}

	@Override
	public NodeMessageInfo getNodeMessageInfo() {
		return nodeMessageInfo;
	}

	@Override
	public void setNodeMessageInfo(NodeMessageInfo nodeMessageInfo) {
		this.nodeMessageInfo = nodeMessageInfo;
	}

	@Override
	public DfsLicenseConfig getDfsLicenseConfig() {
		return dfsLicenseConfig;
	}

	@Override
	public void setDfsLicenseConfig(DfsLicenseConfig dfsLicenseConfig) {
		this.dfsLicenseConfig = dfsLicenseConfig;
	}

}
