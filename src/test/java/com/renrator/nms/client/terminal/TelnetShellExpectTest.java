package com.renrator.nms.client.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.stubs.mesh.MeshNodeStandIn;

import java.util.ArrayList;

import org.junit.Test;

/**
 * Telnet Shell of the node popup as the client runs it (telnetActionPerformed): the telnet status
 * of the head node's configuration, then the client's expect steps through the telnet client it
 * starts, the server's telnet service and the mesh stand-in's shell, up to the head node's and the
 * second node's prompt, where a typed line gets the shell's answer; a wrong password ends at the
 * login prompt; the CLI user, once enabled, gets its ">>" prompt.
 */
public class TelnetShellExpectTest {

	@Test(timeout = 240000)
	public void telnetShellReachesEachNodesPrompt() throws Exception {
		System.setProperty("node.telnet.port", "2323");
		try (MeshNodeStandIn mesh = new MeshNodeStandIn("admin", "renrator", "127.0.0.1")) {
			INmsConfigRemote remote = ServerTestSupport.meshSession(mesh);
			long clientId = RenratorUtil.getClientId();
			int meshId = NodeIpToMeshIdHash.getInstance().getMeshId(mesh.second.ip);
			MeshwideConfig mc = RenratorNMS.getRemoteNmsCollection(meshId).getHeadMeshConfig();
			assertEquals(1, mc.getNum().getTelnetStatus());

			SpawnedProcess sp = telnet("admin", "renrator");
			try {
				sp.expect("#");
				assertTrue(remote.getNmsNode(meshId, clientId, mesh.head.ip, true).isHeadNode());
				sp.send("clear\n");
				sp.expect("standin-head#");
				sp.send("uptime\n");
				sp.expect("-sh: uptime: not found");
			} finally {
				sp.stop();
			}

			NmsNode second = remote.getNmsNode(meshId, clientId, mesh.second.ip, true);
			sp = telnet("admin", "renrator");
			try {
				sp.expect("#");
				sp.send("telnet " + RenratorIpAddress.getIpAddressString(second.getNodeIp()) + "\n");
				sp.expect("login");
				sp.send("admin\n");
				sp.expect("assword");
				sp.send("renrator\n");
				sp.expect("#");
				sp.send("\n");
				sp.expect("standin-node#");
				sp.send("uptime\n");
				sp.expect("-sh: uptime: not found");
			} finally {
				sp.stop();
			}

			sp = telnet("admin", "wrong");
			try {
				sp.expect("Login incorrect");
				sp.expect("login");
			} finally {
				sp.stop();
			}

			// HotPort User Configuration enables the CLI user with a password: its login gets ">>"
			assertTrue(remote.acquireReadWriteLockForMesh(meshId, clientId, 1200).getReturnStatus());
			mc.getNum().saveCliPassword(Password.DESCrypt("cli-pass", "ab"));
			mc.getNum().setCliStatus((byte) 1);
			assertTrue(remote.setMeshwideConfig(meshId, clientId, mc, new ArrayList<String>()).getReturnStatus());
			sp = telnet(mc.getNum().retrieveCliUsername(), "cli-pass");
			try {
				sp.expect("standin-head>>");
			} finally {
				sp.stop();
			}
		} finally {
			RenratorUtil.setModeHotviewLite(false);
		}
	}

	/** The client's command and steps up to the password, for a root user. */
	private static SpawnedProcess telnet(String user, String password) throws Exception {
		String dir = RenratorUtil.getMrmTelnetDir();
		SpawnedProcess sp = new ExpectJ(null, 30L).spawn("java -classpath " + dir + "jTelnetClient.jar:" + dir
				+ "../lib/jTelnetClient.jar thor.app.telnet " + NmsRmiUtil.getCurrentHostAddress() + " 6666");
		sp.expect("enter");
		sp.send("\n");
		sp.send("127.0.0.1\n");
		sp.send("600000\n");
		sp.expect("login");
		sp.send(user + "\n");
		sp.expect("assword");
		sp.send(password + "\n");
		return sp;
	}
}
