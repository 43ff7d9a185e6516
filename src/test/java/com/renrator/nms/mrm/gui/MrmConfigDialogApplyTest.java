/*
 * Drives the server configuration screens in a live Swing environment, building every component on
 * the event thread. The first test opens the full dialog over a non-lite server and applies a new
 * syslog port. It then polls the server over RMI until that port is reported. The other two tests
 * build a single panel over a configuration object and check it directly: one for a renamed user,
 * one for a mesh whose IP was edited. All three skip without a display.
 */
package com.renrator.nms.mrm.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.config.MeshLoginInfo;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.users.NmsAclUtil;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Changes the syslog port in the server configuration dialog, applies it, and reads it back
 * from the (not lite) server of this process: lite grants no server configuration rights.
 * Needs a display.
 */
public class MrmConfigDialogApplyTest {

	@Test(timeout = 120000)
	public void appliedSyslogPortReachesTheServer() throws Exception {
		assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		// The finally block clears the lite flag whatever happens, so a later lite test in the
		// same JVM starts from a known mode.
		try {
			// the unlicensed server and the dialog show licence and registration warnings: answer OK
			ServerTestSupport.answerMessageBoxes();
			ServerTestSupport.start(false);
			NmsRmiUtil.setCurrentHostAddress("127.0.0.1");
			final INmsConfigRemote remote = NmsRmiUtil.getRmiRemoteObject("127.0.0.1");
			final long clientId = remote.getNewClientId();
			RenratorUtil.setClientId(clientId);
			LoginInfo admin = new LoginInfo(MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, "renrator",
					RenratorIpAddress.getIpAddress("127.0.0.1"));
			admin.setContext(1);
			assertTrue(remote.createNewSession(clientId, admin, false).getReturnStatus());
			// what Server Administration > Configure does before it opens the dialog
			assertTrue(remote.acquireReadWriteLockForMesh(NmsAclUtil.MRM_CONFIGURATION, clientId, 1200).getReturnStatus());
			// The dialog edits this configuration object, while the final check fetches a fresh
			// one, so only a value that actually reached the server ends the wait.
			final MrmConfigCollection mcc = remote.getMrmConfig(clientId);

			// A one-element array lets the event-thread lambda hand the built dialog back to the
			// test thread, because a captured local cannot be reassigned.
			final MrmConfigDialog[] dialog = new MrmConfigDialog[1];
			// invokeAndWait builds and drives the dialog on the Swing event thread and returns
			// only once the apply click has been handled.
			SwingUtilities.invokeAndWait(() -> {
				try {
					dialog[0] = new MrmConfigDialog(new JFrame(), false, "Server Configuration", mcc, true, null,
							remote.getApLoginInfoMgr(clientId), remote.getControllerInfoMgr(clientId),
							remote.getCisInfoMgr(clientId));
				} catch (Exception e) {
					// Runnable cannot throw checked exceptions, so construction failures are
					// rethrown unchecked; invokeAndWait then reports them as an
					// InvocationTargetException.
					throw new IllegalStateException(e);
				}
				// The port field is a private field of the syslog panel, which is itself a private
				// field of the dialog, so it is read in two reflective steps.
				JTextField port = ServerTestSupport.field(ServerTestSupport.field(dialog[0], "sysLogPanel", SysLogPanel.class), "portField",
						JTextField.class);
				port.setText("8514");
				// postActionEvent fires the field's action listeners as Enter would, so the panel
				// takes the typed text before Apply is pressed.
				port.postActionEvent();
				ServerTestSupport.field(dialog[0], "applyButton", JButton.class).doClick();
			});

			// The empty-string default keeps the loop waiting while the property is unset; the
			// test timeout bounds the loop if the port never arrives.
			while (!"8514".equals(remote.getMrmConfig(clientId).getMrmProperty("syslogPort", ""))) {
				Thread.sleep(200);
			}
			// Closing with RET_OK takes the dialog down on the event thread once the server holds
			// the value.
			SwingUtilities.invokeAndWait(() -> dialog[0].doClose(MrmConfigDialog.RET_OK));
		} finally {
			RenratorUtil.setModeHotviewLite(false);
		}
	}

	/**
	 * Adds user op1 in the users panel of the dialog (built over the server's configuration), then
	 * renames it to op2: only op2 remains, op1 is no longer a login name.
	 */
	@Test(timeout = 120000)
	public void renamedUserIsNotKeptUnderTheOldName() throws Exception {
		assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		ServerTestSupport.answerMessageBoxes();
		ServerTestSupport.start(false);
		// adminSession also starts the event poll, which the server needs to complete a session's
		// pending operations.
		final MrmConfigCollection mcc = ServerTestSupport.adminSession().getMrmConfig(RenratorUtil.getClientId());
		SwingUtilities.invokeAndWait(() -> {
			// The panel works straight on mcc, so the final assertions read the same object the
			// panel saved into.
			MrmUsersPanel panel = new MrmUsersPanel(mcc, false, new ApGroupLoginInfoMgr(), null, null, null);
			JList users = ServerTestSupport.field(panel, "meshList", JList.class);
			// Clearing first makes index 0 a real selection change even if it was already
			// selected, so the panel reacts to it.
			users.clearSelection();
			users.setSelectedIndex(0); // the new user entry
			enterUser(panel, "op1", "secret1");
			panel.saveMrmUsersConfiguration();
			// Selecting op1 makes the next save edit that user rather than add a new one.
			users.setSelectedValue("op1", false);
			enterUser(panel, "op2", "secret2");
			panel.saveMrmUsersConfiguration();
		});
		// A rename must drop the old key; an entry still held under op1 would keep it usable as a
		// login name.
		assertNull(mcc.getNmsUsers().get("op1"));
		assertNotNull(mcc.getNmsUsers().get("op2"));
	}

	/**
	 * Changes the IP of a listed mesh with Pre-Load unchecked and saves: the list shows the new IP.
	 */
	@Test(timeout = 60000)
	public void editedMeshIpShowsInTheList() throws Exception {
		assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		// No server is involved: a fresh configuration holds one mesh with id 77 at 10.0.0.1.
		final MrmConfigCollection mcc = new MrmConfigCollection();
		MeshLoginInfo mesh = new MeshLoginInfo();
		mesh.setUserSpecifiedMeshId(77);
		mesh.setMeshIp(RenratorIpAddress.getIpAddress("10.0.0.1"));
		mcc.getLoginInfo().addMeshInfo(mesh, false);
		SwingUtilities.invokeAndWait(() -> {
			MeshListPanel panel = new MeshListPanel(mcc);
			JList meshes = ServerTestSupport.field(panel, "meshList", JList.class);
			// List entries are labelled "Mesh <id>[<ip>]", so this selects the mesh just added.
			meshes.setSelectedValue("Mesh 77[10.0.0.1]", false);
			ServerTestSupport.field(panel, "ip4TextField", JTextField.class).setText("2");
			ServerTestSupport.field(panel, "userTextField", JTextField.class).setText("admin");
			ServerTestSupport.field(panel, "pwdPasswordField", JPasswordField.class).setText("secret");
			ServerTestSupport.field(panel, "retypePasswordField", JPasswordField.class).setText("secret");
			ServerTestSupport.field(panel, "preLoadMeshCheck", JCheckBox.class).setSelected(false);
			panel.saveMeshListConfiguration();
			// If no entry carried the new label, setSelectedValue would leave the selection where
			// it was and the assertion below would fail.
			meshes.setSelectedValue("Mesh 77[10.0.0.2]", false);
			assertEquals("Mesh 77[10.0.0.2]", meshes.getSelectedValue());
		});
	}

	/**
	 * The password and its retype are filled with the same text so the panel's match check passes.
	 */
	private static void enterUser(MrmUsersPanel panel, String name, String password) {
		ServerTestSupport.field(panel, "userTextField", JTextField.class).setText(name);
		ServerTestSupport.field(panel, "pwdPasswordField", JPasswordField.class).setText(password);
		ServerTestSupport.field(panel, "retypePasswordField", JPasswordField.class).setText(password);
	}
}
