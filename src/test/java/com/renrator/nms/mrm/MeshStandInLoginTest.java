package com.renrator.nms.mrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.stubs.mesh.MeshNodeStandIn;

import org.junit.Test;

/**
 * The mesh stand-in and a lite server that dials devices (as "RenratorNMS -lite"): the lite
 * client's mesh login (a wrong password refused, then the right one), discovery of the second
 * node behind the head node, and a node name set from the client and read back from the node.
 */
public class MeshStandInLoginTest {

	@Test(timeout = 240000)
	public void liteLoginDiscoversSecondNodeAndNameSetIsReadBack() throws Exception {
		try (MeshNodeStandIn mesh = new MeshNodeStandIn("admin", "renrator", "127.0.0.1")) {
			ServerTestSupport.startLiteWithDevices();
			int meshIp = RenratorIpAddress.getIpAddress("127.0.0.1");
			INmsConfigRemote remote = ServerTestSupport.adminSession();
			long clientId = RenratorUtil.getClientId();

			LoginInfo wrong = new LoginInfo("admin", "wrong", meshIp);
			wrong.setContext(2);
			remote.createNewSession(clientId, wrong, false);
			assertFalse(remote.getRenratorMeshCollection(clientId).isInitialized());
			LoginInfo login = new LoginInfo("admin", "renrator", meshIp);
			login.setContext(2);
			NmsResult result = remote.createNewSession(clientId, login, false);
			assertTrue(result.getReturnMessage(), result.getReturnStatus());
			assertTrue(remote.getRenratorMeshCollection(clientId).isInitialized());

			int second = mesh.second.ip;
			while (!NodeDataCollection.isNodeLoaded(second)) {
				Thread.sleep(500);
			}
			int meshId = NodeIpToMeshIdHash.getInstance().getMeshId(second);
			NmsNode node = remote.getNmsNode(meshId, clientId, second, true);
			assertEquals("standin-node", node.getNodeSysConfig().getNmc().getDispName());

			// the mesh tab takes the write lock; the node reports the login as its administrator
			assertTrue(remote.acquireReadWriteLockForMesh(meshId, clientId, 1200).getReturnStatus());
			node.getNodeSysConfig().getNmc().setDispName("renamed");
			result = remote.setNmsNode(meshId, clientId, node);
			assertTrue(result.getReturnMessage(), result.getReturnStatus());
			assertEquals("renamed", remote.getNmsNode(meshId, clientId, second, true).getNodeSysConfig().getNmc()
					.getDispName());
		} finally {
			RenratorUtil.setModeHotviewLite(false);
		}
	}
}
