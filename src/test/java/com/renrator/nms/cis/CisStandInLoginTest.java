package com.renrator.nms.cis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.cisrm.CisrmMain;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.rmi.NmsRmiServerObject;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.stubs.cis.CisNodeStandIn;
import com.renrator.stubs.ctrl.ControllerStandIn;

import java.awt.GraphicsEnvironment;

import org.junit.Test;

/**
 * The server's CIS code against the CIS node stand-in on 127.0.0.5. The server runs in licensed
 * mode, whose device managers run; without a licence file AddCisListener and LoadCisThread stop
 * the add, so after the public info step of Add CIS and CisrmMain.loginCis the test runs what
 * LoadCisThread runs behind its check (login, MASTER_HELLO, GET).
 */
public class CisStandInLoginTest {

	private static final long SESSION = 4712;

	@Test(timeout = 120000)
	public void cisNodeIsAddedAndAChangedNameShowsAfterReopening() throws Exception {
		assumeFalse("the licensed server shows its licence error in a message box", GraphicsEnvironment.isHeadless());
		ServerTestSupport.answerMessageBoxes();
		ServerTestSupport.start(false);
		assertTrue(MrmMain.getInstance().isHVLicenseInvalid());
		NmsRmiServerObject server = NmsRmiUtil.getNmsRmiServerObject();
		LoginInfo login = new LoginInfo("hv_admin", "renrator", RenratorIpAddress.getIpAddress("127.0.0.1"));
		login.setContext(1);
		assertTrue(server.createNewSession(SESSION, login, false).getReturnStatus());
		ServerTestSupport.pollEvents(server, SESSION);
		try (CisNodeStandIn device = new CisNodeStandIn("127.0.0.5", "admin", "renrator")) {
			CisInfo info = new CisInfo();
			info.setIpAddress(RenratorIpAddress.getIpAddress("127.0.0.5"));
			info.saveUserName("admin");
			info.saveClearTextPwd("renrator");
			CisResult result = server.loginToCisNode(SESSION, info);
			assertTrue(result.getReturnMessage(), result.getReturnStatus());
			assertEquals(2026, info.getProductId());
			CisrmMain.getInstance().loginCis(info);
			CisDataCollection.getCisSysConfig(info);
			CisNodeCollection nodes = CisNodeCollection.getInstance(2005);
			while (nodes.getCisNode(device.getUniqueId()) == null) {
				Thread.sleep(200);
			}
			CisNode node = nodes.getCisNode(device.getUniqueId());
			assertEquals("standin-cis", node.getCisSysConfig().getCisSpecificConfig().getCisName());
			assertEquals("cis-group", node.getCisSysConfig().getCisSpecificConfig().getCisGroupName());

			CisResult lock = server.acquireReadWriteLockForCis(2005, SESSION, 2);
			assertTrue(lock.getReturnMessage(), lock.getReturnStatus());
			CisNode changed = ServerTestSupport.copy(node);
			changed.getCisSysConfig().getCisSpecificConfig().setCisName("cis-renamed");
			result = server.setCisNode(SESSION, 2005, changed);
			assertTrue(result.getReturnMessage(), result.getReturnStatus());
			assertEquals("cis-renamed", ControllerStandIn.text(device.values(ControllerStandIn.SPECIFIC_TLV | 0x600).get(0)));
			CisNode reopened = server.getCisNode(SESSION, 2005, device.getUniqueId(), true);
			assertEquals("cis-renamed", reopened.getCisSysConfig().getCisSpecificConfig().getCisName());
		}
	}
}
