/*
 * Hosts the CPE identity panel as a wizard step, built with the given ConfigCpeExecuteUtil, the
 * RMI flag and a null first argument. Back navigation is always refused with an error dialog.
 * Validation, Next and Finish follow the panel's checks. Via CpeWizardInterface, a summary page
 * commits the panel with executeAtFinish and reads its config and operation.
 */
package com.renrator.nms.cpe.client.view.wizards;

import com.renrator.nms.client.util.CpeWizardInterface;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.view.panels.CpeIdentityPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class CpeIdentityWizardPage extends WizardPage implements CpeWizardInterface {

	private JPanel innerPanel;

	private CpeIdentityPanel cpeIdentityPanel;

	private ConfigCpeExecuteUtil cpeConfigUtil;

	/**
	 * This keeps the flag passed to the constructor; the panel receives the same value.
	 */
	private boolean useRmi;

	public CpeIdentityWizardPage(ConfigCpeExecuteUtil cpeConfigUtil, boolean useRmi) {
		this.cpeConfigUtil = cpeConfigUtil;
		this.useRmi = useRmi;
		cpeIdentityPanel = new CpeIdentityPanel(null, cpeConfigUtil, useRmi);

		initComponents();
	}

	public static String getDescription() {
		return new String("CPE Configuration: Identity Settings");
	}

	/**
	 * This shows a modal error and returns REMAIN_ON_PAGE for every call, so this page cannot be
	 * left backwards.
	 */
	public WizardPanelNavResult allowBack(final String stepName,
			final Map settings, final Wizard wizard) {
		JOptionPane.showMessageDialog(this, "Navigation to previous steps is not possible", "Operation Not Possible", JOptionPane.ERROR_MESSAGE);

		return WizardPanelNavResult.REMAIN_ON_PAGE;
	}

	/**
	 * The wizard displays a non-null result as a problem and blocks Next and Finish until it is
	 * null.
	 */
	protected String validateContents(Component component, Object object) {
		return cpeIdentityPanel.wizardValidateContents();
	}

	public WizardPanelNavResult allowNext(final String stepName,
			final Map settings, final Wizard wizard) {

		if (cpeIdentityPanel.wizardAllowNext()) {
			return WizardPanelNavResult.PROCEED;
		}

		return WizardPanelNavResult.REMAIN_ON_PAGE;
	}

	public WizardPanelNavResult allowFinish(final String stepName,
			final Map settings, final Wizard wizard) {

		// Finish commits through doOk(null) and stays here if it returns false.
		if (cpeIdentityPanel.doOk(null)) {
			return WizardPanelNavResult.PROCEED;
		}

		return WizardPanelNavResult.REMAIN_ON_PAGE;
	}

	private void initComponents() {
		// The cast requires the identity panel to be a JPanel; otherwise a ClassCastException is
		// thrown during construction.
		innerPanel = (JPanel) cpeIdentityPanel;

		setLayout(new BorderLayout());
		add(innerPanel, BorderLayout.CENTER);
	}

	public boolean executeAtFinish() {
		return cpeIdentityPanel.doOk(null);
	}

	public Object getConfig() {
		return cpeIdentityPanel.getConfig();
	}

	/**
	 * If this is the first page, the summary page forwards this operation to
	 * CpeConfigDialog.executeConfig.
	 */
	public int getConfigOperation() {
		return cpeIdentityPanel.getConfigOperation();
	}

}
