/*
 * Hosts the basic VAP gateway settings panel as a wizard step; the panel is built from the group
 * name, VAP config, AP node and AP-wide config. After laying the panel out, the constructor asks
 * it to load its wizard settings. Back navigation is refused with an error dialog, and Next and
 * Finish depend on the panel's checks. executeAtFinish and getConfig expose the panel's result to
 * a summary page via NodeWizardInterface.
 */
package com.renrator.nms.cpe.client.view.wizards;

import com.renrator.nms.ap.client.view.panels.ApVapGatewaySettingPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.util.NodeWizardInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class ConfigVapBasicWizardPage extends WizardPage implements NodeWizardInterface {

  private JPanel innerPanel;

  private ApVapGatewaySettingPanel apVapGatewaySettingPanel;

  public ConfigVapBasicWizardPage(String apGroupName, VapConfig vapConfig, ApNode apNode, ApWideConfig apWideConfig) {
    apVapGatewaySettingPanel = new ApVapGatewaySettingPanel(apGroupName, vapConfig, apNode, apWideConfig);

    initComponents();

    // This runs only after initComponents has added the panel to this page, so the panel is
    // already in the component tree when it sets up its values.
    apVapGatewaySettingPanel.wizardInitSettings();
  }

  public static String getDescription() {
    return new String("VAP Configuration: Basic Settings");
  }

  protected String validateContents(Component component, Object object) {
    return apVapGatewaySettingPanel.wizardValidateContents();
  }

  /**
   * This always shows a modal error and keeps the user here, whatever step name, settings or
   * wizard is passed, so earlier steps cannot be revisited from this page.
   */
  public WizardPanelNavResult allowBack(
      final String stepName,
      final Map settings,
      final Wizard wizard) {
    JOptionPane.showMessageDialog(
        this,
        "Navigation to previous steps is not possible",
        "Operation Not Possible",
        JOptionPane.ERROR_MESSAGE);

    return WizardPanelNavResult.REMAIN_ON_PAGE;
  }

  public WizardPanelNavResult allowNext(
      final String stepName,
      final Map settings,
      final Wizard wizard) {

    if (apVapGatewaySettingPanel.wizardAllowNext()) {
      return WizardPanelNavResult.PROCEED;
    }

    return WizardPanelNavResult.REMAIN_ON_PAGE;
  }

  public WizardPanelNavResult allowFinish(
    final String stepName,
    final Map settings,
    final Wizard wizard) {

    // Finish succeeds only if the panel's doOk(null) returns true. Otherwise the wizard stays on
    // this step.
    if (apVapGatewaySettingPanel.doOk(null)) {
      return WizardPanelNavResult.PROCEED;
    }

    return WizardPanelNavResult.REMAIN_ON_PAGE;
  }

  protected CustomComponentListener createCustomComponentListener() {
    CustomComponentListener customComponentListener = new RenratorTableComponentListener();

    return customComponentListener;
  }

  private void initComponents() {
    // The cast assumes the gateway panel is a JPanel. If it is not, construction fails with a
    // ClassCastException.
    innerPanel = (JPanel)apVapGatewaySettingPanel;

    setLayout(new BorderLayout());
    add(innerPanel,BorderLayout.CENTER);
  }

  public boolean executeAtFinish() {
    return apVapGatewaySettingPanel.doOk(null);
  }

  public Object getConfig() {
    return apVapGatewaySettingPanel.getConfig();
  }
  
  /**
   * This is always 0 for this page.
   */
  public int getConfigMeshId() {
    return 0;
  }
}
