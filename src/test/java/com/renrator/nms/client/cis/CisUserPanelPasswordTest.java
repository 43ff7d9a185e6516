package com.renrator.nms.client.cis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assume.assumeFalse;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.data.CisNodeUserManagement;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The users panel of a CIS node: the CLI user's password is changed and applied, then the user is
 * disabled and applied; OK puts the new password on the node as a DES-crypt hash. Needs a display
 * (the panel reports input errors in message boxes).
 */
public class CisUserPanelPasswordTest {

	@Test(timeout = 60000)
	public void newPasswordOfADisabledUserIsStoredHashed() throws Exception {
		assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		CisNodeUserManagement users = new CisNodeUserManagement();
		users.saveCliUsername("cliuser");
		users.saveCliPassword(Password.DESCrypt("oldpw1", "ab"));
		users.setCliStatus((byte) 1);
		CisSysConfig config = new CisSysConfig();
		config.setCisNodeUserMgmt(users);
		final CisNode node = new CisNode();
		node.setCisSysConfig(config);

		SwingUtilities.invokeAndWait(() -> {
			CisUserPanel panel = new CisUserPanel(node);
			clickCliUser(panel);
			// the first key in the new password field clears it and enables Apply
			JPasswordField newPassword = ServerTestSupport.field(panel, "newPwdPasswordField", JPasswordField.class);
			for (KeyListener l : newPassword.getKeyListeners())
				l.keyPressed(new KeyEvent(newPassword, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_N, 'n'));
			ServerTestSupport.field(panel, "oldPasswordField", JPasswordField.class).setText("oldpw1");
			newPassword.setText("newpw1");
			ServerTestSupport.field(panel, "retypePasswordField", JPasswordField.class).setText("newpw1");
			JButton apply = ServerTestSupport.field(panel, "applyBtn", JButton.class);
			apply.doClick();
			// Apply refreshes the table, which drops the selection
			clickCliUser(panel);
			ServerTestSupport.field(panel, "enableCheckBox", JCheckBox.class).doClick();
			apply.doClick();
			panel.doOk(null);
		});
		String stored = node.getCisSysConfig().getCisNodeUserMgmt().retrieveCliPassword();
		assertNotEquals("newpw1", stored);
		assertEquals(Password.DESCrypt("newpw1", stored.substring(0, 2)), stored);
	}

	private static void clickCliUser(CisUserPanel panel) {
		JTable table = ServerTestSupport.field(panel, "hotportUserTablePanel", RenratorJTablePanel.class).getTable();
		table.setRowSelectionInterval(0, 0);
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
	}
}
