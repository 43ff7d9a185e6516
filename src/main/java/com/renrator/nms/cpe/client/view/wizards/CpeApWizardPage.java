/*
 * Wraps a CPE AP settings panel as a wizard step, building it with the supplied
 * ConfigCpeExecuteUtil, the RMI flag and a null first argument. Validation, Next and Finish follow
 * the panel's answers. Through CpeWizardInterface, a summary page calls executeAtFinish and then
 * reads getConfig and getConfigOperation.
 */
package com.renrator.nms.cpe.client.view.wizards;

import com.renrator.nms.client.util.CpeWizardInterface;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.view.panels.CpeApSettingPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.JPanel;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class CpeApWizardPage extends WizardPage implements CpeWizardInterface {

	private JPanel innerPanel;

	private CpeApSettingPanel cpeApSettingPanel;

	/**
	 * This holds the same ConfigCpeExecuteUtil reference that the constructor hands to the panel.
	 */
	private ConfigCpeExecuteUtil cpeConfigUtil;
	
	private boolean useRmi;

	public CpeApWizardPage(ConfigCpeExecuteUtil cpeConfigUtil, boolean useRmi) {
		this.cpeConfigUtil = cpeConfigUtil;
		this.useRmi = useRmi;
		// The panel is created before initComponents, which needs it in order to lay it out.
		cpeApSettingPanel = new CpeApSettingPanel(null, cpeConfigUtil, useRmi);

		initComponents();
	}

	public static String getDescription() {
		return new String("CPE Configuration: AP Settings");
	}

	protected String validateContents(Component component, Object object) {
		return cpeApSettingPanel.wizardValidateContents();
	}

	public WizardPanelNavResult allowNext(final String stepName,
			final Map settings, final Wizard wizard) {

		if (cpeApSettingPanel.wizardAllowNext()) {
			return WizardPanelNavResult.PROCEED;
		}

		return WizardPanelNavResult.REMAIN_ON_PAGE;
	}

	public WizardPanelNavResult allowFinish(final String stepName,
			final Map settings, final Wizard wizard) {

		if (cpeApSettingPanel.doOk(null)) {
			return WizardPanelNavResult.PROCEED;
		}

		return WizardPanelNavResult.REMAIN_ON_PAGE;
	}

	/**
	 * This page supplies an EditableComboBoxComponentListener, not the table listener used by the
	 * VAP pages, through the base-class hook for components the wizard does not watch itself.
	 */
	protected CustomComponentListener createCustomComponentListener() {
		CustomComponentListener customComponentListener = new EditableComboBoxComponentListener();

		return customComponentListener;
	}

	private void initComponents() {
		innerPanel = (JPanel) cpeApSettingPanel;

		setLayout(new BorderLayout());
		add(innerPanel, BorderLayout.CENTER);
	}

	/**
	 * This is the same doOk(null) call as Finish, and its boolean tells the summary page whether
	 * to keep going.
	 */
	public boolean executeAtFinish() {
		return cpeApSettingPanel.doOk(null);
	}

	public Object getConfig() {
		return cpeApSettingPanel.getConfig();
	}

	/**
	 * When this is the first page, CpeFinalWizardPage passes this value together with getConfig to
	 * CpeConfigDialog.executeConfig.
	 */
	public int getConfigOperation() {
		return cpeApSettingPanel.getConfigOperation();
	}
}
