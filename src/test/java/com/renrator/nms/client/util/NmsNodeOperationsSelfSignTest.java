package com.renrator.nms.client.util;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.client.view.panels.SelfSignCertiPanel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

/**
 * Network > Self Sign Certificate, Create: the values entered in the panel reach the server's
 * createSelfSignCertificate each in its own place.
 */
public class NmsNodeOperationsSelfSignTest {

	/** The panel as the user filled it in; its fields stand in for the text boxes. */
	public static class FilledPanel extends SelfSignCertiPanel {
		@Override
		public String getIssuerName() {
			return "LabCA";
		}

		@Override
		public String getOrganizationUnit() {
			return "Network";
		}

		@Override
		public String getOrganization() {
			return "Lab";
		}

		@Override
		public String getValidity() {
			return "365";
		}

		@Override
		public String getLocal() {
			return "Springfield";
		}

		@Override
		public String getState() {
			return "IL";
		}

		@Override
		public String getCountry() {
			return "US";
		}

		@Override
		public int getOperation() {
			return 1;
		}

		@Override
		public ArrayList<NmsNode> getNodesToReSign() {
			ArrayList<NmsNode> nodes = new ArrayList<NmsNode>();
			nodes.add(new NmsNode(167774226, true));
			return nodes;
		}
	}

	@After
	public void dropServer() throws Exception {
		remoteField().set(null, null);
	}

	private static Field remoteField() throws Exception {
		Field f = NmsRmiUtil.class.getDeclaredField("iNmsConfigRemote");
		f.setAccessible(true);
		return f;
	}

	@Test
	public void createSendsEachFieldInItsPlace() throws Exception {
		final Object[][] sent = new Object[1][];
		INmsConfigRemote server = (INmsConfigRemote) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { INmsConfigRemote.class }, (proxy, method, args) -> {
					if (method.getName().equals("createSelfSignCertificate")) {
						sent[0] = args;
						return new NmsResult(true);
					}
					return null;
				});
		remoteField().set(null, server);

		// the panel's constructor needs the main window; only its values are used here
		SelfSignCertiPanel panel = ServerTestSupport.unbuilt(FilledPanel.class);

		NmsNodeOperations.executeConfig(1, panel, null, false, new ArrayList<String>());

		// issuer, unit, organization, validity, locality, state, country
		assertEquals("LabCA", sent[0][4]);
		assertEquals("Network", sent[0][5]);
		assertEquals("Lab", sent[0][6]);
		assertEquals("365", sent[0][7]);
		assertEquals("Springfield", sent[0][8]);
		assertEquals("IL", sent[0][9]);
		assertEquals("US", sent[0][10]);
	}
}
