package com.renrator.nms.ap.store;

import static org.junit.Assert.assertTrue;

import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import org.junit.Test;

/**
 * The server answers null for the AP stores of a client it holds no session for (not logged in
 * yet, or its session ended); the client retries and then goes on with an empty store.
 */
public class ApStoreRemoteInstanceTest {

	@Test(timeout = 120000)
	public void storesOfAClientWithoutSessionComeBackEmpty() throws Exception {
		try {
			ServerTestSupport.start(true);
			NmsRmiUtil.setCurrentHostAddress("127.0.0.1");
			RenratorUtil.setClientId(NmsRmiUtil.getRmiRemoteObject("127.0.0.1").getNewClientId());

			assertTrue(ApNodeCollection.getRemoteInstance(0, true).isEmpty());
			assertTrue(ApGroupCollection.getRemoteInstance(0, true).isEmpty());
			assertTrue(VapGroupMgr.getRemoteInstance(0, true).isEmpty());
			assertTrue(RogueApHash.getRemoteInstance(true).isEmpty());
			assertTrue(TrustedApHash.getRemoteInstance(true).isEmpty());
		} finally {
			RenratorUtil.setModeHotviewLite(false);
		}
	}
}
