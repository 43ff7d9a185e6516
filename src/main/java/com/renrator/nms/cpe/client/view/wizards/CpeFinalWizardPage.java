/*
 * Shows a closing summary text and, on Next or Finish, commits every collected CPE step in array
 * order. The loop calls each page's executeAtFinish and stays on this page at the first false.
 * Only after all of them succeed does it pass the first page's config and operation to
 * CpeConfigDialog.executeConfig.
 */
package com.renrator.nms.cpe.client.view.wizards;

import com.renrator.nms.client.util.CpeWizardInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.cpe.client.view.panels.CpeConfigDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class CpeFinalWizardPage extends WizardPage {

	/**
	 * Element 0 supplies the config and operation that get executed, so the array order matters.
	 */
	private CpeWizardInterface[] wizardPages;

	public CpeFinalWizardPage(CpeWizardInterface[] wizardPages) {
		this.wizardPages = wizardPages;

		initComponents();
	}

	public static String getDescription() {
		return new String("CPE Configuration: Summary");
	}

	/**
	 * Null means there is never a problem to show, so moving on depends only on allowNext.
	 */
	protected String validateContents(Component component, Object object) {
		return null;
	}

	public WizardPanelNavResult allowNext(
			final String stepName,
			final Map settings, 
			final Wizard wizard) {

		// Pages before a failing one have already committed and will commit again on a retry. With
		// an empty array the loop passes, but the read of index 0 below throws
		// ArrayIndexOutOfBoundsException.
		for (final CpeWizardInterface wizardPage : wizardPages)
			if (!wizardPage.executeAtFinish()) {
				return WizardPanelNavResult.REMAIN_ON_PAGE;
			}

		CpeWizardInterface wizardPage1 = wizardPages[0];

		// This is reached only when every page's executeAtFinish returned true.
		CpeConfigDialog.executeConfig(wizardPage1.getConfig(), 
										wizardPage1.getConfigOperation(),
										Utils.getWindow(this), null);

		return WizardPanelNavResult.PROCEED;
	}

	public WizardPanelNavResult allowFinish(
			final String stepName,
			final Map settings, 
			final Wizard wizard) {

		// Finish takes the same commit path as Next.
		return allowNext(stepName, settings, wizard);
	}

	private JLabel jLabel1;

	private JPanel jPanel1;

	private void initComponents() {
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();

		setLayout(new BorderLayout());

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

		jLabel1
				.setText("<html>The wizard has collected all the required information for the CPE." +
						 "<p>" +
						 "<p>Please verify the information and click \"Finish\".</html>");

		jPanel1.add(jLabel1);

		add(jPanel1, BorderLayout.CENTER);
	}
}
