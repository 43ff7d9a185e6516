/*
 * Puts a two-node mesh into the client's static collection under the main window's current mesh
 * id, with the first node marked as gateway server, then builds GatewayControllerPanel. One test
 * counts the message boxes shown while it is built and expects none. The other presses OK and
 * expects the panel's config to be that same gateway object. Setup and teardown pair up: the bare
 * main window is set first and dropped last, and the collection map is cleared so no mesh reaches
 * later tests.
 */
package com.renrator.nms.client.view.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.tlv.GatewayControllerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Gateway Configuration on a mesh of a gateway server and an ordinary node: the panel opens on
 * the gateway without an error, and OK hands that gateway over.
 */
public class GatewayControllerPanelTest {

	/**
	 * The node built in setup, compared by identity after OK.
	 */
	private NmsNode gateway;

	/** The client's copy of the current mesh: the gateway server first, then an ordinary node. */
	@Before
	public void meshWithGateway() throws Exception {
		ServerTestSupport.bareMainWindow(true);
		NodeSysConfig sc = new NodeSysConfig(167774226);
		GatewayControllerConfig gcc = sc.getGatewayControllerConfig();
		gcc.setLocalIpAddr(RenratorIpAddress.getIpAddress("10.0.0.2"));
		gcc.setSubNetMask(RenratorIpAddress.getIpAddress("255.255.255.0"));
		gcc.setGatewayIpAddr(RenratorIpAddress.getIpAddress("10.0.0.1"));
		gcc.setRemoteIpAddr(RenratorIpAddress.getIpAddress("10.0.1.2"));
		gateway = new NmsNode(167774226, sc);
		Field gwServer = NmsNode.class.getDeclaredField("gwServer");
		gwServer.setAccessible(true);
		// The private gwServer field is set by reflection to mark this node as the mesh's gateway
		// server.
		gwServer.set(gateway, true);
		NmsNodeCollection mesh = new NmsNodeCollection();
		mesh.addNode("10.0.0.2", gateway);
		mesh.addNode("10.0.0.3", new NmsNode(167774227, new NodeSysConfig(167774227)));
		// Stored under the current mesh id in string form, so the panel finds this mesh as the
		// current one.
		clientCopies().put(Integer.toString(NmsView.getInstance().getCurrentMeshId()), mesh);
	}

	@After
	public void dropMesh() throws Exception {
		clientCopies().clear();
		ServerTestSupport.bareMainWindow(false);
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, NmsNodeCollection> clientCopies() throws Exception {
		Field f = NmsNodeCollection.class.getDeclaredField("clientInstanceHash");
		f.setAccessible(true);
		// The static map is created when still null, since no client collection may have been
		// loaded in this run.
		if (f.get(null) == null) {
			f.set(null, new HashMap<String, NmsNodeCollection>());
		}
		return (HashMap<String, NmsNodeCollection>) f.get(null);
	}

	/** Builds the panel as the menu does, answering and counting the message boxes it shows. */
	private GatewayControllerPanel build(Set<Window> shown) throws Exception {
		// A helper thread answers message boxes while the constructor runs. It is interrupted and
		// joined in finally, so it stops even if construction throws.
		Thread answer = ServerTestSupport.answerMessageBoxes(shown);
		try {
			return new GatewayControllerPanel();
		} finally {
			answer.interrupt();
			answer.join();
		}
	}

	@Test
	public void noErrorWhenTheMeshHasAGateway() throws Exception {
		assumeFalse("an error would be shown in a message box", GraphicsEnvironment.isHeadless());
		Set<Window> shown = new HashSet<Window>();
		build(shown);
		assertEquals(0, shown.size());
	}

	@Test
	public void okHandsOverTheGateway() throws Exception {
		assumeFalse("an error would be shown in a message box", GraphicsEnvironment.isHeadless());
		GatewayControllerPanel panel = build(new HashSet<Window>());
		// doOk must succeed before getConfig is read, and it must hand back the same gateway
		// instance.
		assertTrue(panel.doOk(null));
		assertSame(gateway, panel.getConfig());
	}
}
