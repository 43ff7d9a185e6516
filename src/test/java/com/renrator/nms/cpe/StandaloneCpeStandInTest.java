package com.renrator.nms.cpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.ap.StandaloneApStandInTest;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.stubs.cpe.CpeStandIn;

import org.junit.Test;

/**
 * A lite server with its device managers adds and loads a standalone CPE from the stand-in on
 * 127.0.0.3 the way the client's Standalone CPE Configuration does.
 */
public class StandaloneCpeStandInTest {

	static final String SERIAL = "WAB071338000001";

	@Test(timeout = 180000)
	public void standaloneCpeLoadsWithConfiguration() throws Exception {
		ServerTestSupport.startLiteWithDevices();
		try (CpeStandIn cpe = new CpeStandIn("127.0.0.3", SERIAL, "admin", "renrator")) {
			INmsConfigRemote remote = StandaloneApStandInTest.session();
			long client = RenratorUtil.getClientId();

			// Standalone CPE Configuration > Add: the CPE's basic info
			CpeInfo info = new CpeInfo();
			info.setCpeIpAddress(RenratorIpAddress.getIpAddress("127.0.0.3"));
			info.saveUserName("admin");
			info.saveClearTextPwd("renrator");
			info.setPreload(true);
			info.setStandAloneCpe(true);
			info.setWriteToFile(true);
			info = (CpeInfo) remote.getBasicCpeInfo(client, info);
			assertNotNull(info);
			assertEquals(SERIAL, info.getCpeSerialStr());

			// Apply
			CpeInfoCollection infos = remote.getCpeInfoCollection(client);
			infos.addCpeInfo(info);
			assertTrue(remote.setCpeInfoCollection(client, infos).getReturnStatus());

			CpeNode node = null;
			for (int k = 0; k < 60 && node == null; k++) {
				Thread.sleep(500);
				node = CpeNodeCollection.getInstance().getCpeNode(cpe.serialInt);
			}
			assertNotNull("CPE not loaded", node);
			for (int k = 0; k < 20 && node.getCpeSysConfig() == null; k++)
				Thread.sleep(500);
			assertEquals("cpe-00001", node.getCpeSysConfig().getCpeCommonParam().getCpeNodeName());
		}
	}
}
