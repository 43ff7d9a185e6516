/*
 * Starts the SNMP agent once for the class on a free UDP port under a temporary home, then sends
 * SNMPv2c GET, GETNEXT and SET requests through one shared SNMP4J session and checks the agent's
 * answers on the login group. The trap test adds a v2c target for a second local listener and
 * waits for the mesh login error trap. Every test shares the agent and session opened in
 * startAgent, and stopAgent shuts down both.
 */
package com.renrator.nms.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.rmi.NmsResult;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Requests through SNMP4J against the running agent, on the mesh login group (enterprise .1.5),
 * which the agent serves from memory, and a trap to a v2c target.
 */
public class RenratorSnmpAgentRequestTest {

	/**
	 * Base OID of the login group; tests append a sub-id and the .0 instance, so LOGIN_GROUP +
	 * ".2.0" is the scalar read and set below.
	 */
	private static final String LOGIN_GROUP = "1.3.6.1.4.1.22835.1.5";
	private static int port;
	private static Snmp snmp;

	@BeforeClass
	public static void startAgent() throws Exception {
		// A temporary home holding a .renrator directory keeps whatever the agent writes there
		// away from the real home.
		File home = Files.createTempDirectory("snmp-agent-test").toFile();
		new File(home, ".renrator").mkdirs();
		System.setProperty("user.home", home.getAbsolutePath());
		// the server's RMI code installs a security manager; grant as the server's java.policy does
		File policy = new File(home, "test.policy");
		Files.write(policy.toPath(), "grant { permission java.security.AllPermission; };".getBytes());
		System.setProperty("java.security.policy", policy.getAbsolutePath());
		// Binding a socket to port 0 lets the OS pick a free port; the socket is closed at once
		// and its number is reused for the agent, so the port is free only as of that moment.
		try (DatagramSocket s = new DatagramSocket(0)) {
			port = s.getLocalPort();
		}
		// Stored before the agent starts so that it listens on the port just found, the same
		// number send() addresses.
		MrmConfigCollection.getInstance().setMrmProperty("agentPort", Integer.toString(port));
		NmsResult result = RenratorSnmpAgent.getAgentReference().startSnmpAgent();
		// On a failed start the agent's return message becomes the assertion text.
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		// One client session serves every test; listen() is needed for it to receive the responses
		// to its requests.
		snmp = new Snmp(new DefaultUdpTransportMapping());
		snmp.listen();
	}

	@AfterClass
	public static void stopAgent() throws Exception {
		RenratorSnmpAgent.getAgentReference().shutDownSnmpAgent();
		snmp.close();
	}

	private static PDU send(int type, String community, VariableBinding vb) throws Exception {
		// Each request goes to the agent on loopback as SNMPv2c with the given community; a
		// 3-second timeout with one retry bounds a missing answer to about 6 seconds, after which
		// getResponse() is null and the assertion fails.
		CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.1/" + port), new OctetString(community));
		target.setVersion(SnmpConstants.version2c);
		target.setTimeout(3000);
		target.setRetries(1);
		PDU pdu = new PDU();
		pdu.setType(type);
		pdu.add(vb);
		PDU response = snmp.send(pdu, target).getResponse();
		assertNotNull("no response", response);
		return response;
	}

	@Test
	public void getAndGetNextAnswerFromTheLoginGroup() throws Exception {
		PDU get = send(PDU.GET, "public", new VariableBinding(new OID(LOGIN_GROUP + ".2.0")));
		// Error status 0 is noError, and the .2.0 scalar must read 1 on the freshly started agent.
		assertEquals(0, get.getErrorStatus());
		assertEquals(1, get.get(0).getVariable().toInt());

		// (.1 of the group holds a mesh table, which needs the server; start after it)
		PDU next = send(PDU.GETNEXT, "public", new VariableBinding(new OID(LOGIN_GROUP + ".2")));
		assertEquals(0, next.getErrorStatus());
		// GETNEXT from the bare column .2 lands on its own instance .2.0, and from .2.0 it steps
		// to the next scalar, .3.0.
		assertEquals(new OID(LOGIN_GROUP + ".2.0"), next.get(0).getOid());

		PDU after = send(PDU.GETNEXT, "public", new VariableBinding(new OID(LOGIN_GROUP + ".2.0")));
		assertEquals(new OID(LOGIN_GROUP + ".3.0"), after.get(0).getOid());
	}

	@Test
	public void loginWithoutAddressIsInconsistent() throws Exception {
		// LOGIN (2) needs the login IP and user set first
		PDU set = send(PDU.SET, "private", new VariableBinding(new OID(LOGIN_GROUP + ".2.0"), new Integer32(2)));
		// The agent must refuse with inconsistentValue, and the 1-based error index 1 points at
		// the only varbind sent.
		assertEquals(SnmpConstants.SNMP_ERROR_INCONSISTENT_VALUE, set.getErrorStatus());
		assertEquals(1, set.getErrorIndex());
	}

	@Test
	public void loginErrorTrapReachesAV2cTarget() throws Exception {
		int trapPort;
		// Same free-port trick as for the agent, here for the trap listener.
		try (DatagramSocket s = new DatagramSocket(0)) {
			trapPort = s.getLocalPort();
		}
		final BlockingQueue<PDU> received = new LinkedBlockingQueue<PDU>();
		// The receiver binds to that exact port so the target added below reaches it; its
		// responder queues every incoming PDU for the test thread.
		Snmp receiver = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + trapPort)));
		receiver.addCommandResponder(new CommandResponder() {
			public void processPdu(CommandResponderEvent event) {
				received.add(event.getPDU());
			}
		});
		receiver.listen();
		RenratorSnmpAgent agent = RenratorSnmpAgent.getAgentReference();
		// Set to V2 before the target is added, matching the v2c target this test expects.
		MrmConfigCollection.getInstance().setMrmProperty("agentVersion", "V2");
		String[] target = { "127.0.0.1", Integer.toString(trapPort), "public" };
		// The target array holds address, port and community in that order; delTarget in the
		// finally block takes only address and port.
		assertTrue(agent.addTarget(target, -1).getReturnStatus());
		try {
			assertTrue(agent.getRenratorSnmpAgentTrap().sendMeshLoginError());
			// poll waits up to 5 seconds and returns null when nothing arrived, which the next
			// assertion reports as no trap.
			PDU trap = received.poll(5, TimeUnit.SECONDS);
			assertNotNull("no trap", trap);
			assertEquals(PDU.TRAP, trap.getType());
			// snmpTrapOID.0 = mesh group .1.16 + MESH_LOGIN_ERROR (22)
			assertEquals(new OID("1.3.6.1.4.1.22835.1.16.22"), trap.getVariable(SnmpConstants.snmpTrapOID));
			// Besides its trap OID, the trap must carry the login group's .8.0 varbind.
			assertNotNull(trap.getVariable(new OID(LOGIN_GROUP + ".8.0")));
		} finally {
			// Removing the target and closing the receiver in finally keeps the shared agent from
			// holding a target whose listener is gone, even when an assertion failed.
			agent.delTarget(new String[] { "127.0.0.1", Integer.toString(trapPort) }, 0);
			receiver.close();
		}
	}

	@Test
	public void loginAddressOfWrongTypeIsRefused() throws Exception {
		PDU set = send(PDU.SET, "private", new VariableBinding(new OID(LOGIN_GROUP + ".3.0"), new OctetString("10.0.0.1")));
		// Writing the .3.0 object with an OctetString, a type it does not take, must be refused
		// with wrongType.
		assertEquals(SnmpConstants.SNMP_ERROR_WRONG_TYPE, set.getErrorStatus());
	}
}
