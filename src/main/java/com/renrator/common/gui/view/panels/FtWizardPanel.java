package com.renrator.common.gui.view.panels;

import java.awt.Rectangle;
import java.util.Map;

import javax.swing.JComponent;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardController;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPanelProvider;

/**
 * Wizard whose steps are served from a fixed component array. The component at index i is shown
 * for step i.
 */
public class FtWizardPanel extends WizardPanelProvider
{

  protected JComponent[] componentsAry;
 
  protected boolean summaryPresent;
  
  protected FtWizardResultProducer resultproducer;

  /**
   * The constructor. Sub calls for WizPanelProvider.
   * 
   * @param info -
   *          The Frame title.
   * @param steps -
   *          The names of the steps
   * @param describe -
   *          The descriptions.
   * @param comps -
   *          The components for each step, including any summary
   * @param result -
   *          The producer that handles finishing the wizard.
   * @param noSummary -
   *          true the summary is present. false no summary.
   */
  public FtWizardPanel(String info, String[] steps, String[] describe, JComponent[] comps, FtWizardResultProducer result, boolean noSummary)
  {

    super(info, steps, describe);
   
    componentsAry = comps;

    // true means comps holds one extra trailing entry, which is used as the summary.
    summaryPresent = noSummary;
    
    resultproducer = result;

    // Detect incompatibilities
    if (steps.length != describe.length)
    {
      System.out.println("FtWizardMigratePanel constructor: Incompatible parameters");
      return;
    }
    
    // Example: three steps with a summary require four components.
    if (summaryPresent && steps.length != comps.length - 1)
    {
      System.out.println("FtWizardMigratePanel constructor: Incompatible component parameter");
      return;
    }
 
  }
  
  
  public FtWizardPanel(String info, String[] steps, String[] describe, JComponent[] comps, FtWizardResultProducer result)
  {
     // Defaults to a summary being present.
     this(info,steps,describe,comps, result, true);
  }

  /**
   * Framework routine from the WizardPanelProvider class. Returns the
   * component registered for the given step.
   * @param wc - The Wizard Controller.
   * @param id - The context id
   * @param settings - The settings map.
   * @return JComponent - The component returned
   */
  protected JComponent createPanel(WizardController wc, String id, Map settings)
  {
    // indexOfStep gives the position of id in the steps array, which selects the matching
    // component.
    return componentsAry[indexOfStep(id)];
  }
  
  /**
   * Called by framework when all pages are complete. Delegates to the
   * result producer.
   * @param settings
   * @return Object The Summary if present.
   */
  protected Object finish(Map settings
          ) throws WizardException
  {
    return resultproducer.finish(settings);
  }
  
  public void showFtWizardPanel(int width, int height){
      Wizard wiz = createWizard();
      // The wizard window is placed at 10,10 with the requested size.
      WizardDisplayer.showWizard(wiz, new Rectangle(10,10,width,height));      
  }
  
  
  public static void main(String[] args)
  {
  }

}
