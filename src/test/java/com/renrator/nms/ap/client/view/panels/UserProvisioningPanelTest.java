/*
 * Builds the provisioning panel for a VAP whose user list is set to null, fills the add-user form
 * through the component tree, clicks Add and presses OK. OK must succeed, and the VAP must then
 * hold a list with exactly one user, guest01. Labels and buttons are matched by their localised
 * bundle text, and the form is located as the parent container of the "Username :" label.
 */
package com.renrator.nms.ap.client.view.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.mrm.ServerTestSupport;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Hotspot user provisioning: a user added for a VAP that has no user list yet is saved on OK.
 */
public class UserProvisioningPanelTest {

	@BeforeClass
	public static void useTempHome() throws Exception {
		File home = Files.createTempDirectory("userprov").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
		ServerTestSupport.answerMessageBoxes();
	}

	/**
	 * Collects every component of the type depth first, including components nested inside other
	 * matches. It adds them to the caller's list and returns that same list.
	 */
	private static <T extends Component> List<T> find(Container container, Class<T> type, List<T> found) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				find((Container) child, type, found);
		}
		return found;
	}

	@Test
	public void addedUserIsSavedWhenTheVapHasNoList() {
		VapConfig vapConfig = new VapConfig();
		vapConfig.getUrlRedirection().setUserProvisioningConfig(null);
		UserProvisioningPanel panel = new UserProvisioningPanel(vapConfig);

		// the add-user form: the fields next to the "Username :" label
		Container form = null;
		// If several labels match, the last one's parent is kept. If none match, form stays null
		// and the loop below throws.
		for (JLabel label : find(panel, JLabel.class, new ArrayList<JLabel>()))
			if (label.getText().equals(ApGuiUtils.getBundleString("Username_:")))
				form = label.getParent();
		// Only direct children of the form are scanned. JPasswordField extends JTextField, hence
		// the exclusion; every other text field gets "guest01".
		for (Component c : form.getComponents())
			if (c instanceof JTextField && !(c instanceof JPasswordField))
				((JTextField) c).setText("guest01");
		// Every password field in the form, nested ones included, receives the same value, so a
		// confirmation field would match the first.
		for (JPasswordField pwd : find(form, JPasswordField.class, new ArrayList<JPasswordField>()))
			pwd.setText("secret01");
		// Every button with the Add text is clicked, so two such buttons would add the user twice.
		for (JButton button : find(panel, JButton.class, new ArrayList<JButton>()))
			if (button.getText().equals(ApGuiUtils.getBundleString("Add")))
				button.doClick();

		assertTrue(panel.doOk(null));
		assertEquals(1, vapConfig.getUrlRedirection().getUserProvisioningConfig().size());
		assertEquals("guest01", vapConfig.getUrlRedirection().getUserProvisioningConfig().get(0).getUserName());
	}
}
