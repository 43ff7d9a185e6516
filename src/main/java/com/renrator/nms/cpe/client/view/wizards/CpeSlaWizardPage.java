/*
 * Places an SLA settings panel in one NetBeans wizard step, filling the page with it and leaving
 * every decision to that panel. The panel is built from the ConfigCpeExecuteUtil and RMI flag
 * given to the constructor. Because CpeWizard hands the same util to the identity, MAC and AP
 * pages, all of those steps work on one CPE configuration. Next is gated by the panel's
 * wizardAllowNext and Finish by its doOk result, while validateContents always returns null.
 */
package com.renrator.nms.cpe.client.view.wizards;

import com.renrator.nms.client.util.CpeWizardInterface;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.view.panels.CpeSlaSettingPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.JPanel;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class CpeSlaWizardPage extends WizardPage implements CpeWizardInterface {
    private JPanel innerPanel;
    private CpeSlaSettingPanel cpeSlaSettingPanel;
    private ConfigCpeExecuteUtil cpeConfigUtil;
    private boolean useRmi;

    public CpeSlaWizardPage(ConfigCpeExecuteUtil cpeConfigUtil, boolean useRmi) {
        this.cpeConfigUtil = cpeConfigUtil;
        this.useRmi = useRmi;
        cpeSlaSettingPanel = new CpeSlaSettingPanel(null, cpeConfigUtil,
                useRmi);

        initComponents();
    }

    /**
     * Static so the CPE step list can take this title before any page is built.
     */
    public static String getDescription() {
        return new String("CPE Configuration: SLA Settings");
    }

    protected String validateContents(Component component, Object event) {
        return null;
    }

    /**
     * The step name, settings map and wizard are ignored; only the panel's check decides between
     * PROCEED and REMAIN_ON_PAGE.
     */
    public WizardPanelNavResult allowNext(String stepName, Map settings,
            Wizard wizard) {
        if (cpeSlaSettingPanel.wizardAllowNext()) {
            return WizardPanelNavResult.PROCEED;
        }
        return WizardPanelNavResult.REMAIN_ON_PAGE;
    }

    public WizardPanelNavResult allowFinish(String stepName, Map settings,
            Wizard wizard) {
        if (cpeSlaSettingPanel.doOk(null)) {
            return WizardPanelNavResult.PROCEED;
        } else {
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
    }

    private void initComponents() {
        // Setup CPE SLA Settings panel.
        innerPanel = cpeSlaSettingPanel;

        setLayout(new BorderLayout());
        add(innerPanel, BorderLayout.CENTER);
    }

    /**
     * Unlike allowFinish, which passes null to doOk, this passes Boolean false, and doOk's result
     * is returned unchanged.
     */
    public boolean executeAtFinish() {
        return cpeSlaSettingPanel.doOk(new Boolean(false));
    }

    public Object getConfig() {
        return cpeSlaSettingPanel.getConfig();
    }

    public int getConfigOperation() {
        return cpeSlaSettingPanel.getConfigOperation();
    }

}
