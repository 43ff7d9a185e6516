/*
 * Shows the CPE MAC filter panel as a wizard step, created from the supplied ConfigCpeExecuteUtil
 * and a null first argument. Validation and Next follow the panel's checks. Finish and
 * executeAtFinish both commit through doOk with a Boolean false argument. As a CpeWizardInterface,
 * the page lets a summary step commit it and read its config and operation.
 */
package com.renrator.nms.cpe.client.view.wizards;

import com.renrator.nms.client.util.CpeWizardInterface;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.view.panels.CpeMacFilterPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.JPanel;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class CpeMacWizardPage extends WizardPage implements CpeWizardInterface {

	private JPanel innerPanel;

	private CpeMacFilterPanel cpeMacFilterPanel;

	private ConfigCpeExecuteUtil cpeConfigUtil;

	public CpeMacWizardPage(ConfigCpeExecuteUtil cpeConfigUtil) {
		this.cpeConfigUtil = cpeConfigUtil;

		// Unlike the AP and identity pages, this panel takes no RMI flag.
		cpeMacFilterPanel = new CpeMacFilterPanel(null, cpeConfigUtil);

		initComponents();
	}

	public static String getDescription() {
		return new String("CPE Configuration: MAC Filters");
	}

	protected String validateContents(Component component, Object object) {
		return cpeMacFilterPanel.wizardValidateContents();
	}

	public WizardPanelNavResult allowNext(final String stepName,
			final Map settings, final Wizard wizard) {

		if (cpeMacFilterPanel.wizardAllowNext()) {
			return WizardPanelNavResult.PROCEED;
		}

		return WizardPanelNavResult.REMAIN_ON_PAGE;
	}

	public WizardPanelNavResult allowFinish(final String stepName,
			final Map settings, final Wizard wizard) {

		// doOk receives Boolean false here, where the other pages pass null. executeAtFinish
		// passes the same value, so Finish and the summary commit call the panel identically.
		if (cpeMacFilterPanel.doOk(new Boolean(false))) {
			return WizardPanelNavResult.PROCEED;
		}

		return WizardPanelNavResult.REMAIN_ON_PAGE;
	}

	private void initComponents() {
		innerPanel = (JPanel) cpeMacFilterPanel;

		setLayout(new BorderLayout());
		add(innerPanel, BorderLayout.CENTER);
	}

	/**
	 * The summary page stops committing at this page if this returns false.
	 */
	public boolean executeAtFinish() {
		return cpeMacFilterPanel.doOk(new Boolean(false));
	}

	public Object getConfig() {
		return cpeMacFilterPanel.getConfig();
	}

	/**
	 * This value is used only if this page is first in the summary page's array.
	 */
	public int getConfigOperation() {
		return cpeMacFilterPanel.getConfigOperation();
	}
}
