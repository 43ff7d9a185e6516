/*
 * Places an advanced VAP settings panel inside a wizard step and lets that panel decide
 * validation, Next and Finish. The two-argument constructor builds the panel with controller mode
 * and thin AP both false, while the four-argument one passes the caller's flags through. Through
 * NodeWizardInterface, a summary page can call executeAtFinish and then read getConfig and
 * getConfigMeshId.
 */
package com.renrator.nms.cpe.client.view.wizards;

import com.renrator.nms.ap.client.view.panels.ApAdvancedVapSettingPanel;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.util.NodeWizardInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.JPanel;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class ConfigVapAdvancedWizardPage extends WizardPage implements NodeWizardInterface {

  private JPanel innerPanel;

  private ApAdvancedVapSettingPanel apAdvancedVapSettingPanel;

  public ConfigVapAdvancedWizardPage(String apGroupName, VapConfig vapConfig) {
    // This is the same as the full constructor with isControllerMode and isThinAp both false.
    this(apGroupName, vapConfig, false, false);
  }

  public ConfigVapAdvancedWizardPage(String apGroupName, VapConfig vapConfig, boolean isControllerMode, boolean isThinAp) {

    // The panel must exist before initComponents, which casts it to JPanel and adds it to this
    // page.
    apAdvancedVapSettingPanel = new ApAdvancedVapSettingPanel(apGroupName, vapConfig, isControllerMode, isThinAp);

    initComponents();
  }

  public static String getDescription() {
    return new String("VAP Configuration: Advanced Settings");
  }

  /**
   * A non-null string from the panel is shown as a problem and blocks navigation. Null lets the
   * wizard proceed.
   */
  protected String validateContents(Component component, Object object) {
    return apAdvancedVapSettingPanel.wizardValidateContents();
  }

  public WizardPanelNavResult allowNext(
    final String stepName,
    final Map settings,
    final Wizard wizard) {

    // Next is allowed only when the panel's wizardAllowNext returns true.
    if (apAdvancedVapSettingPanel.wizardAllowNext()) {
      return WizardPanelNavResult.PROCEED;
    }

    return WizardPanelNavResult.REMAIN_ON_PAGE;
  }

  public WizardPanelNavResult allowFinish(
    final String stepName,
    final Map settings,
    final Wizard wizard) {

    if (apAdvancedVapSettingPanel.doOk(null)) {
      return WizardPanelNavResult.PROCEED;
    }

    return WizardPanelNavResult.REMAIN_ON_PAGE;
  }

  protected CustomComponentListener createCustomComponentListener() {
    CustomComponentListener customComponentListener = new RenratorTableComponentListener();

    return customComponentListener;
  }

  private void initComponents() {
    innerPanel = (JPanel)apAdvancedVapSettingPanel;

    setLayout(new BorderLayout());
    add(innerPanel,BorderLayout.CENTER);
  }

  /**
   * This makes the same doOk(null) call as allowFinish. A summary page relies on the boolean to
   * stop at the first step that fails.
   */
  public boolean executeAtFinish() {
    return apAdvancedVapSettingPanel.doOk(null);
  }

  public Object getConfig() {
    return apAdvancedVapSettingPanel.getConfig();
  }

  /**
   * This is always 0, regardless of the panel's settings.
   */
  public int getConfigMeshId() {
    return 0;
  }
}
