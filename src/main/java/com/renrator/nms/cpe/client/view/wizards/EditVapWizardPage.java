/*
 * Places an EditVapGroupPanel for a given AP group and VAP name in a wizard step, passing
 * validation, navigation and finish handling to it. validateContents returns the panel's message,
 * and the wizard library treats any non-null message as a problem. allowNext and allowFinish map
 * the panel's boolean checks to PROCEED or REMAIN_ON_PAGE. Through NodeWizardInterface the page
 * exposes the panel's config, and CpeWizard hands it to VapApFinalWizardPage in the Edit VAP
 * branch.
 */
package com.renrator.nms.cpe.client.view.wizards;

import com.renrator.nms.ap.client.view.panels.EditVapGroupPanel;
import com.renrator.nms.client.util.NodeWizardInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.JPanel;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class EditVapWizardPage extends WizardPage implements NodeWizardInterface {
    private JPanel innerPanel;
    private EditVapGroupPanel editVapGroupPanel;

    public EditVapWizardPage(String apGroupName, String cpeVapName) {
        editVapGroupPanel = new EditVapGroupPanel(apGroupName, cpeVapName);

        initComponents();
    }

    public static String getDescription() {
        return new String("Edit VAP: APs");
    }

    protected String validateContents(Component component, Object event) {
        // validate contents of individual wizard components
        return editVapGroupPanel.wizardValidateContents();
    }

    public WizardPanelNavResult allowNext(String stepName, Map settings,
            Wizard wizard) {
        if (editVapGroupPanel.wizardAllowNext()) {
            return WizardPanelNavResult.PROCEED;
        }
        return WizardPanelNavResult.REMAIN_ON_PAGE;
    }

    public WizardPanelNavResult allowFinish(String stepName, Map settings,
            Wizard wizard) {
        if (editVapGroupPanel.doOk(null)) {
            return WizardPanelNavResult.PROCEED;
        } else {
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
    }

    /**
     * Registers RenratorTableComponentListener so the wizard also watches components the default
     * listener does not handle.
     */
    protected WizardPage.CustomComponentListener createCustomComponentListener() {
        return new RenratorTableComponentListener();
    }

    private void initComponents() {
        // Setup Edit VAP site/ap panel.
        innerPanel = editVapGroupPanel;

        setLayout(new BorderLayout());
        add(innerPanel, BorderLayout.CENTER);

    }

    /**
     * Calls doOk with the same null argument as allowFinish, so both paths ask the panel the same
     * thing and report its result.
     */
    public boolean executeAtFinish() {
        return editVapGroupPanel.doOk(null);
    }

    public Object getConfig() {
        return editVapGroupPanel.getConfig();
    }

    /**
     * Fixed at 0, the same mesh that CpeWizard queries.
     */
    public int getConfigMeshId() {
        return 0;
    }

}
