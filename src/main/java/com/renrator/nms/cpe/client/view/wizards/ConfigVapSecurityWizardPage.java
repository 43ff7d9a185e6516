/*
 * Wraps a WLAN security panel as a wizard step and lets the panel's checks drive validation, Next
 * and Finish. The short constructor sets controller mode and thin AP to false, and the long one
 * forwards the caller's flags to the panel. As a NodeWizardInterface, the page lets a summary step
 * commit it with executeAtFinish and then read getConfig and getConfigMeshId.
 */
package com.renrator.nms.cpe.client.view.wizards;

import com.renrator.nms.ap.client.view.panels.ApWlanSecurityPanel;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.util.NodeWizardInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.JPanel;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class ConfigVapSecurityWizardPage extends WizardPage implements NodeWizardInterface {

  private JPanel innerPanel;

  private ApWlanSecurityPanel apWlanSecurityPanel;

  public ConfigVapSecurityWizardPage(String apGroupName, VapConfig vapConfig) {
    // This delegates to the four-argument constructor with both flags false.
    this(apGroupName, vapConfig, false, false);
  }

  public ConfigVapSecurityWizardPage(String apGroupName, VapConfig vapConfig, boolean isControllerMode, boolean isThinAp) {

    apWlanSecurityPanel = new ApWlanSecurityPanel(apGroupName, vapConfig, isControllerMode, isThinAp);

    initComponents();
  }

  public static String getDescription() {
    return new String("VAP Configuration: Security");
  }

  /**
   * The panel's message, if non-null, is shown by the wizard and blocks moving on.
   */
  protected String validateContents(Component component, Object object) {
    return apWlanSecurityPanel.wizardValidateContents();
  }

  public WizardPanelNavResult allowNext(
    final String stepName,
    final Map settings,
    final Wizard wizard) {

    // The result is PROCEED only when wizardAllowNext is true, and REMAIN_ON_PAGE otherwise.
    if (apWlanSecurityPanel.wizardAllowNext()) {
      return WizardPanelNavResult.PROCEED;
    }

    return WizardPanelNavResult.REMAIN_ON_PAGE;
  }

  public WizardPanelNavResult allowFinish(
    final String stepName,
    final Map settings,
    final Wizard wizard) {

    // Finish commits through doOk(null) and stays on the page if that returns false.
    if (apWlanSecurityPanel.doOk(null)) {
      return WizardPanelNavResult.PROCEED;
    }

    return WizardPanelNavResult.REMAIN_ON_PAGE;
  }

  protected CustomComponentListener createCustomComponentListener() {
    CustomComponentListener customComponentListener = new RenratorTableComponentListener();

    return customComponentListener;
  }

  private void initComponents() {
    innerPanel = (JPanel)apWlanSecurityPanel;

    setLayout(new BorderLayout());
    add(innerPanel,BorderLayout.CENTER);
  }

  /**
   * This matches allowFinish, so committing from the summary and pressing Finish here call the
   * panel the same way.
   */
  public boolean executeAtFinish() {
    return apWlanSecurityPanel.doOk(null);
  }

  public Object getConfig() {
    return apWlanSecurityPanel.getConfig();
  }

  /**
   * This is a constant 0 for this page.
   */
  public int getConfigMeshId() {
    return 0;
  }
}
