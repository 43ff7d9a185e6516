package com.renrator.nms.client.view.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeFalse;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Logs the default administrator in through the login dialog (server login context) against
 * the lite server of this process. Needs a display.
 */
public class LoginDialogLiteLoginTest {

	@Test(timeout = 120000)
	public void administratorLogsInThroughTheDialog() throws Exception {
		assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		try {
			ServerTestSupport.start(true);
			// the client object the dialog reports to, as RenratorNMS.run makes it
			Field instance = RenratorNMS.class.getDeclaredField("instance");
			instance.setAccessible(true);
			if (instance.get(null) == null) {
				instance.set(null, new RenratorNMS());
			}

			final LoginDialog[] dialog = new LoginDialog[1];
			SwingUtilities.invokeAndWait(() -> {
				dialog[0] = new LoginDialog(new JFrame(), false, 1);
				dialog[0].setVisible(true);
				ServerTestSupport.field(dialog[0], "pwdPasswordField", JPasswordField.class).setText("renrator");
				ServerTestSupport.field(dialog[0], "loginButton", JButton.class).doClick();
			});
			// the dialog closes itself once the server accepted the login
			while (dialog[0].isDisplayable()) {
				Thread.sleep(200);
			}

			assertNotEquals(0L, RenratorUtil.getClientId());
			assertEquals(MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, NmsView.getLoginInfo().getUsername());
			assertEquals("127.0.0.1", PersistenceManager.getInstance().getNmsProperty("MrmIPAddress", ""));
			// the session is open: the server hands this client its configuration
			assertNotNull(NmsRmiUtil.getRmiRemoteObject().getMrmConfig(RenratorUtil.getClientId()));
		} finally {
			RenratorUtil.setModeHotviewLite(false);
		}
	}
}
