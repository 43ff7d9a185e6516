/*
 * Specializes the node configuration for product ids that isTaurusNode accepts: it sizes the
 * per-radio, VLAN and VLAN trunk arrays, and extends the base change-flag handling to cover the
 * VLAN entries. initializeNodeSpecificConfig must run before the flag methods, because those
 * methods index the arrays it creates. The copy constructor also marks several bean properties
 * transient.
 */
package com.renrator.nms.tlv;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public class TaurusNodeSysConfig extends NodeSysConfig {

    public TaurusNodeSysConfig() {
    }

    /**
     * Copies the base configuration, then sets the java.beans "transient" attribute on the listed
     * properties; XMLEncoder-based persistence checks this attribute to leave a property out of
     * its output.
     */
    public TaurusNodeSysConfig(NodeSysConfig ncfg) {
        super(ncfg);
        try {
            PropertyDescriptor[] properties;
            properties = Introspector.getBeanInfo(getClass()).getPropertyDescriptors();
            for(int i = 0; i < properties.length; i++) {
            PropertyDescriptor property = properties[i];
                if (property.getName().equalsIgnoreCase("NewGatewayInterfaceConfig") || property.getName().equalsIgnoreCase("NewGatewayServerConfig")
                                           || property.getName().equals("VlanConfig") || property.getName().equalsIgnoreCase("sourceDestFmrpMap") 
                                           || property.getName().equals("NodeRecoveryInfo") || property.getName().equals("NodeStatisticsResetInfo")){
                    property.setValue("transient", Boolean.valueOf(true));
                }
            }
        }catch (IntrospectionException e) {
            // An introspection failure only prints the trace: the copied state is kept and no
            // property is marked.
            e.printStackTrace();
		}
        	    
    }

	/**
	 * Returns true for product id 0 and for 2001 through 2005; every other id gives false.
	 */
	public static boolean isTaurusNode(int prodId) {
		switch (prodId) {
			case 0:
			case 2001:
			case 2002:
			case 2003:
			case 2004:
			case 2005:
				return true;
			default : 
				return false;
		}
	}

	@Override
	public void initializeNodeSpecificConfig() {
		// Two radios are set up, and each entry is tagged with the interface index of radio number
		// i so it can be matched to that radio.
		setNodeSpecificRadioConfig2(new NodeSpecificRadioConfig2[2]);
		setBr(new RegionSpecificRadioBounds[2]);

		for (int i = 0; i < 2; i++) {
			getNodeSpecificRadioConfig2()[i] = new NodeSpecificRadioConfig2();
			getNodeSpecificRadioConfig2()[i].setIfIndex(getRadioIfIndexGivenRadioNum(i));

			getBr()[i] = new RegionSpecificRadioBounds();
			getBr()[i].setIfIndex(getRadioIfIndexGivenRadioNum(i));
		}

		getMc().getNodeRadioConfig2().setBondedArrayLen((byte) 2);

		getNce().setMacAddrArrayLen((byte) 1);

		setVc(new VlanConfig[4]);
		for (int i = 0; i < 4; i++) {
			getVc()[i] = new VlanConfig();
		}
		
		setVt(new VlanTrunk[2]);
		for (int i = 0; i < 2; i++) {
			getVt()[i] = new VlanTrunk();
		}

	}

	@Override
	public void resetAllNodeConfigChgFlag(boolean isNodePoll) {
		super.resetAllNodeConfigChgFlag(isNodePoll);
		if (!isNodePoll && (isTaurusNode(getOc().getTlvProdId()))) {
			// Only the first radio entry is cleared here, and only when the reset does not come
			// from a poll.
			for (int i = 0; i < 1; i++) {
				getNodeSpecificRadioConfig2()[i].setChgStatus(0);
			}

			for (int i = 0; i < 4; i++) {
				getVc()[i].setChgStatus(0);
			}
			
			for (int i = 0; i < 2; i++) {
		 		getVt()[i].setChgStatus(0);
		 	}	

		}
	}

	@Override
	public void setAllNodeConfigChgFlag(int status) {
		super.setAllNodeConfigChgFlag(status);
		if (isTaurusNode(getOc().getTlvProdId())) {
			for (int i = 0; i < 4; i++) {
				// 31 is 0x1F, bits 0 through 4, the same bits setDisruptiveChangeFlag tests, so
				// after this call that method marks the change as disruptive.
				getVc()[i].setChgStatus(31);
			}

			for (int i = 0; i < 2; i++) {
				getVt()[i].setChgStatus(3);
			}	

		}
	}
	@Override
	public void getDummyVals() {
		super.getDummyVals();
	}
	@Override
	public void setDisruptiveChangeFlag() {
		super.setDisruptiveChangeFlag();
		//VlanConfig specific conflicts
		boolean vlanSpecificCcRestart = false;
		for (int i = 0; i < 4; i++) {
			// Any of the low five change bits in any of the four entries calls for a restart; for
			// example, a status of 0x20 alone does not, while 0x04 does.
			if ((getVc()[i].getChgStatus() & 1) != 0
					|| (getVc()[i].getChgStatus() & 2) != 0
					|| (getVc()[i].getChgStatus() & 4) != 0
					|| (getVc()[i].getChgStatus() & 8) != 0
					|| (getVc()[i].getChgStatus() & 0x10) != 0) {
				vlanSpecificCcRestart = true;
			}
		}

		if (vlanSpecificCcRestart) {
			// The flag is only ever set to true here and never cleared, so a true value set
			// earlier is kept.
			getMc().setChgIsDisruptive(true);
		}
	}

	@Override
	public void setSecureConfigFlag () {
		super.setSecureConfigFlag();
	}
	@Override
	public void setMeshWideConfigChgFlag() {
		super.setMeshWideConfigChgFlag();
	}
	@Override
	public void setAllMeshwideConfigChgFlag () {
		super.setAllMeshwideConfigChgFlag();
	}

}
