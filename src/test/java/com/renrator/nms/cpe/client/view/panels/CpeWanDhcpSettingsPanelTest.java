package com.renrator.nms.cpe.client.view.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.data.CpePreConfigParam;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.util.RenratorIpAddress;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The CPE DHCP server settings: a node saved by this panel is opened and saved again with OK.
 */
public class CpeWanDhcpSettingsPanelTest {

	@Test(timeout = 60000)
	public void okKeepsLanAddressAndRenewalTime() {
		CpeSysConfig sysConfig = new CpeSysConfig();
		CpePreConfigParam pre = new CpePreConfigParam();
		sysConfig.setCpePreConfigParam(pre);
		CpeNode node = new CpeNode();
		node.setCpeSysConfig(sysConfig);
		int lanIp = RenratorIpAddress.getIpAddress("10.1.2.1");
		pre.setLanIpAddr(lanIp);
		pre.setLanPoolStartAddr(RenratorIpAddress.getIpAddress("10.1.2.100"));
		pre.setLanPoolEndAddr(RenratorIpAddress.getIpAddress("10.1.2.120"));
		// one day, stored by the panel in thousandths of a second
		pre.setDhcpRenewalTime(86400 * 1000);

		CpeWanDhcpSettingsPanel panel = new CpeWanDhcpSettingsPanel(node);
		assertEquals("86400", ServerTestSupport.field(panel, "renewalTimeTextField", JTextField.class).getText());
		assertTrue(panel.doOk(node));

		assertEquals(lanIp, pre.getLanIpAddr());
		assertEquals(86400 * 1000, pre.getDhcpRenewalTime());
	}
}
