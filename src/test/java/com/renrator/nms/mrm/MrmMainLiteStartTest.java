/*
 * Starts the server in lite mode and checks it over the loopback RMI registry. The registry must
 * list both the server object and the license object. The default administrator then gets a new
 * client id and opens a session, and the test expects the value "1" back. A second session under
 * the next client id must be refused.
 */
package com.renrator.nms.mrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Starts the server in lite mode, as "RenratorNMS -lite" does, in a fresh settings folder, and
 * logs in the local administrator through the RMI registry the way the lite client does.
 */
public class MrmMainLiteStartTest {

	@Test(timeout = 120000)
	public void liteServerBindsRegistryAndOpensLocalAdminSession() throws Exception {
		// The finally block clears the lite flag even when start or a check fails, so later tests
		// in this JVM do not run in lite mode.
		try {
			// If a server of the other mode already runs in this JVM, this assumption skips the
			// test instead of starting a second server.
			ServerTestSupport.start(true);
			checkRegistryAndSessions();
		} finally {
			RenratorUtil.setModeHotviewLite(false);
		}
	}

	private void checkRegistryAndSessions() throws Exception {
		// The registry is reached through the same SSL socket factory the client uses; a plain
		// lookup on this port would not be served.
		Registry registry = LocateRegistry.getRegistry("127.0.0.1", NmsRmiUtil.RMI_PORT,
				NmsRmiUtil.getSslSocketFctory());
		List<String> names = Arrays.asList(registry.list());
		// Each failure message is the full list of bound names, so a missing binding shows what
		// was bound instead.
		assertTrue(names.toString(), names.contains(NmsRmiUtil.SERVER_OBJECT_NAME));
		assertTrue(names.toString(), names.contains(NmsRmiUtil.SERVER_LICENSE_OBJECT_NAME));

		// The host address is set before the remote object is fetched, so the lookup and later
		// calls go to 127.0.0.1.
		NmsRmiUtil.setCurrentHostAddress("127.0.0.1");
		INmsConfigRemote remote = NmsRmiUtil.getRmiRemoteObject("127.0.0.1");
		// The client id comes from the server and is also stored process-wide, as the client does
		// before it logs in.
		long clientId = remote.getNewClientId();
		RenratorUtil.setClientId(clientId);
		LoginInfo admin = new LoginInfo(MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, "renrator",
				RenratorIpAddress.getIpAddress("127.0.0.1"));
		admin.setContext(1);

		NmsResult session = remote.createNewSession(clientId, admin, false);
		assertTrue(session.getReturnMessage(), session.getReturnStatus());
		// A successful session carries the value "1" as text.
		assertEquals("1", session.getValue());

		// lite serves only the client of its own process
		NmsResult other = remote.createNewSession(clientId + 1, admin, false);
		assertFalse(other.getReturnStatus());
	}
}
