/*
 * Completes a wizard run by checking each non-String value in the settings map as an
 * FtWizardInterface and calling its executeAtFinish. The first one that returns false stops the
 * loop, and finish returns Boolean.FALSE. Otherwise the result is a Summary built on the last
 * component when a summary is present, or the string "finished".
 */
package com.renrator.common.gui.view.panels;

import com.renrator.common.gui.util.FtWizardInterface;

import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

import org.netbeans.spi.wizard.Summary;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

public class FtWizardResultProducer implements WizardPage.WizardResultProducer{
    
    private boolean summaryPresent;
    private JComponent[] componentsAry;
    
    public FtWizardResultProducer(boolean summary,JComponent[] compAry) {
        summaryPresent = summary;
        componentsAry = compAry;
    }
    public Object finish(Map wizardData) throws WizardException {

        Iterator asIt = wizardData.keySet().iterator();
        while (asIt.hasNext())
        {
          Object id = asIt.next();
          id = id.toString();
          // Keys are turned into strings before lookup, so a value is found only when its key in
          // the map is itself that string.
          Object value = wizardData.get(id);
          
          // Every value that is not a String must be a non-null FtWizardInterface; any other type
          // fails the cast with ClassCastException.
          if(!(value instanceof String))
          {
              FtWizardInterface intf = (FtWizardInterface)value;              
              if (intf.executeAtFinish()==false)
              {
                  // Autoboxed to Boolean.FALSE; checks after the first failing page are skipped.
                  return false;
              }              
          }
          
        }
        
        if (summaryPresent)
        {
          // The summary is taken to be the last component; with four components it is index 3.
          Object summarycomp = getComponentsAry()[getComponentsAry().length - 1];
          return Summary.create((JComponent) summarycomp,null);
        }
        return "finished";
    }

  public boolean cancel(Map map) {
        System.out.println("cancel called");
        System.out.println(map);
      return true;
  }

    /**
     * @return the componentsAry
     */
    public JComponent[] getComponentsAry() {
        return componentsAry;
    }

    /**
     * @param componentsAry the componentsAry to set
     */
    public void setComponentsAry(JComponent[] componentsAry) {
        this.componentsAry = componentsAry;
    }

}
