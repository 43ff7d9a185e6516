/*
 * Shows a closing summary text and, when the user moves on, commits every collected VAP step in
 * array order. Each page's executeAtFinish runs in turn, and the first false leaves the wizard on
 * this page. Only when all of them succeed is ConfigDialog.executeConfig called, with the first
 * page's mesh id and config. Finish behaves exactly like Next.
 */
package com.renrator.nms.cpe.client.view.wizards;

import com.renrator.nms.client.util.NodeWizardInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.ConfigDialog;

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

public class ConfigVapFinalWizardPage extends WizardPage {

  /**
   * Order matters: the pages are committed in array order, and element 0 supplies the mesh id and
   * config that get executed.
   */
  private NodeWizardInterface[] wizardPages;

  public ConfigVapFinalWizardPage(NodeWizardInterface[] wizardPages) {
    this.wizardPages = wizardPages;

    initComponents();
  }

  public static String getDescription() {
    return new String("VAP Configuration: Summary");
  }

  /**
   * A summary has nothing to check, so null always lets the wizard proceed.
   */
  protected String validateContents(Component component, Object object) {
    return null;
  }
  
  public WizardPanelNavResult allowNext(
      final String stepName,
      final Map settings,
      final Wizard wizard) {

    // Reading four fixed indexes means the array needs at least four entries. A shorter one throws
    // ArrayIndexOutOfBoundsException before any page is committed.
    NodeWizardInterface wizardPage1 = wizardPages[0];
    NodeWizardInterface wizardPage2 = wizardPages[1];
    NodeWizardInterface wizardPage3 = wizardPages[2];
    NodeWizardInterface wizardPage4 = wizardPages[3];

    // The loop stops at the first page whose executeAtFinish is false. Pages earlier in the array
    // have already committed and will run again if the user retries. For example, with four pages
    // where page 2 fails, page 1 ran and pages 3 and 4 did not.
    for (final NodeWizardInterface wizardPage : wizardPages)
		if (!wizardPage.executeAtFinish()) {
	        return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
	
	// This is reached only when every page succeeded. Only page 1's mesh id and config are passed
	// on.
	ConfigDialog.executeConfig(
			  wizardPage1.getConfigMeshId(), 
			  wizardPage1.getConfig(),
			  Utils.getWindow(this), 
				null, false);
    
    return WizardPanelNavResult.PROCEED;
  }
  
    public WizardPanelNavResult allowFinish(
      final String stepName,
      final Map settings,
      final Wizard wizard) {

	// Finish and Next share one path, so either button commits all pages.
	return allowNext(stepName, settings, wizard);  
  }

  
  
  private JLabel jLabel1;
  private JPanel jPanel1;

  private void initComponents() {
    jPanel1 = new JPanel();
    jLabel1 = new JLabel();

    setLayout(new BorderLayout());

    setBorder(
      BorderFactory.createEmptyBorder(20, 20, 20, 20)
    );

    jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

    jLabel1.setText(
      "<html>The wizard has collected all the required information for the VAP group configuration.<br>" +
      "Verify the information and click \"Next\" to save the information and continue.<p><p>" +
      "You will not be able to return once you click \"Next\".</html>"
    );

    jPanel1.add(jLabel1);

    add(jPanel1,BorderLayout.CENTER);
  }
}
