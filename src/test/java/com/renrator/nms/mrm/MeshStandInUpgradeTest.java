package com.renrator.nms.mrm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.LargeFilePacket;
import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;
import com.renrator.nms.upgrade.UpgradeManager;
import com.renrator.nms.upgrade.UpgradeRequest;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.stubs.mesh.MeshNodeStandIn;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * Network > Upgrade Software against the mesh stand-in, as the client's scheduler dialog does it:
 * the image goes up to the server, an upgrade scheduler for the second node runs now, the server
 * sends the image to the node and activates it, and the node comes back with the image's version.
 */
public class MeshStandInUpgradeTest {

	@Test(timeout = 240000)
	public void scheduledUpgradeSendsTheImageAndTheNodeRunsItsVersion() throws Exception {
		try (MeshNodeStandIn mesh = new MeshNodeStandIn("admin", "renrator", "127.0.0.1")) {
			INmsConfigRemote remote = ServerTestSupport.meshSession(mesh);
			long clientId = RenratorUtil.getClientId();
			int second = mesh.second.ip;
			int meshId = NodeIpToMeshIdHash.getInstance().getMeshId(second);

			// a 6xxx image: magic, version, boot version, header length, reserved, magic, data
			// (magic values as UpgradeManager.getImageHeader compares them)
			File image = new File(Files.createTempDirectory("upgrade").toFile(), "node-4.6.1.0.bin");
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(image))) {
				out.writeInt(1179210309);
				out.write(Arrays.copyOf("4.6.1.0".getBytes(), 16));
				out.write(new byte[16]);
				out.writeInt(56);
				out.write(new byte[12]);
				out.writeInt(1414087749);
				for (int i = 0; i < 70000; i++) {
					out.writeByte(i * 7);
				}
			}
			assertTrue(LargeFilePacket.sendLargeFile(image.getPath()).getReturnStatus());
			UpgradeRequest request = new UpgradeRequest((byte) 2, second);
			request.setMeshId(meshId);
			request.setActivationFlag(true);
			request.setImageFile(image.getPath());
			request.setImageFileName(image.getName());
			request.setFileLenth(image.length());
			request.setImageHeader(UpgradeManager.getImageHeader(image, 2));
			FtNmsUpgradeScheduler scheduler = new FtNmsUpgradeScheduler("UpgradeGroup");
			scheduler.setName("upgrade second node");
			scheduler.setScheduleTime(System.currentTimeMillis());
			scheduler.getMeshNodeList().add(request);
			scheduler.setOperationFlag(FtNmsUpgradeScheduler.ADD_OPERATION);
			assertTrue(remote.insertFtNmsUpgradeScheduler(clientId, scheduler).getReturnStatus());

			// the node is off the map while it reboots
			NmsNode node;
			while ((node = remote.getNmsNode(meshId, clientId, second, true)) == null
					|| !"4.6.1.0".equals(node.getNodeSysConfig().getNmc().getSoftwareVer())) {
				Thread.sleep(1000);
			}
			assertArrayEquals(Files.readAllBytes(image.toPath()), mesh.second.image.toByteArray());
		} finally {
			RenratorUtil.setModeHotviewLite(false);
		}
	}
}
