/*
 * Completes a wizard: after the base producer's finish, it reads the config id and config from the
 * first page and executes them through ConfigDialog, returning a fixed result string.
 */
package com.renrator.nms.client.view.wizard;

import com.renrator.common.gui.util.FtWizardInterface;
import com.renrator.common.gui.view.panels.FtWizardResultProducer;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.ConfigDialog;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;

import org.netbeans.spi.wizard.WizardException;

public class ConfigSaveWizard extends FtWizardResultProducer {

	
	public ConfigSaveWizard(boolean showHeader,JComponent[] comps) {
		super(showHeader,comps);
	}

	@Override
	public Object finish(Map wizardData) throws WizardException {

		
		super.finish(wizardData);

		JComponent firstComp=getComponentsAry()[0];
		// The first component must implement FtWizardInterface, or this cast throws
		// ClassCastException.
		FtWizardInterface firstPage=(FtWizardInterface)firstComp;
		
		ConfigDialog.executeConfig(firstPage.getConfigId(),  firstPage.getConfig(), Utils.getWindow(new JDialog()),null,false);
		
		
		return "FINISHED SET";
	}

	
	
}
