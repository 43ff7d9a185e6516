/*
 * Shows a VAP MAC filter panel as one wizard step and hands each of the wizard library's
 * validation and navigation callbacks to that panel. validateContents, allowNext and allowFinish
 * turn the panel's answers into a problem text or a PROCEED/REMAIN_ON_PAGE result. Through
 * NodeWizardInterface, a summary page can later call executeAtFinish and then read getConfig and
 * getConfigMeshId.
 */
package com.renrator.nms.cpe.client.view.wizards;

import com.renrator.nms.ap.client.view.panels.VapMacFilterPanel;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.util.NodeWizardInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.JPanel;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class ConfigVapAcsWizardPage extends WizardPage implements NodeWizardInterface {

  private JPanel innerPanel;

  private VapMacFilterPanel vapMacFilterPanel;

  public ConfigVapAcsWizardPage(String apGroupName, VapConfig vapConfig) {
    vapMacFilterPanel = new VapMacFilterPanel(apGroupName, vapConfig);

    initComponents();
  }

  public static String getDescription() {
    return new String("VAP Configuration: Access Control");
  }

  /**
   * The wizard library treats a non-null return as a problem text that blocks moving on, and
   * treats null as valid, so the panel's message alone decides this.
   */
  protected String validateContents(Component component, Object object) {
    return vapMacFilterPanel.wizardValidateContents();
  }

  public WizardPanelNavResult allowNext(
    final String stepName,
    final Map settings,
    final Wizard wizard) {

    if (vapMacFilterPanel.wizardAllowNext()) {
      return WizardPanelNavResult.PROCEED;
    }

    return WizardPanelNavResult.REMAIN_ON_PAGE;
  }

  public WizardPanelNavResult allowFinish(
    final String stepName,
    final Map settings,
    final Wizard wizard) {

    // Finish goes ahead only when the panel's doOk reports true. A false keeps the user on this
    // step.
    if (vapMacFilterPanel.doOk(null)) {
      return WizardPanelNavResult.PROCEED;
    }

    return WizardPanelNavResult.REMAIN_ON_PAGE;
  }

  /**
   * This base-class hook supplies the listener through which the wizard notices changes in
   * components it does not watch by itself.
   */
  protected CustomComponentListener createCustomComponentListener() {
    CustomComponentListener customComponentListener = new RenratorTableComponentListener();

    return customComponentListener;
  }

  private void initComponents() {
    innerPanel = (JPanel)vapMacFilterPanel;

    setLayout(new BorderLayout());
    add(innerPanel,BorderLayout.CENTER);
  }

  public boolean executeAtFinish() {
    return vapMacFilterPanel.doOk(null);
  }

  public Object getConfig() {
    return vapMacFilterPanel.getConfig();
  }

  /**
   * This is a fixed 0 whatever the panel holds. ConfigVapFinalWizardPage hands the first page's
   * value to ConfigDialog.executeConfig.
   */
  public int getConfigMeshId() {
    return 0;
  }
}
