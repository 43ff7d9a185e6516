/*
 * Base wizard page that holds a config id and config object, and gates moving forward on a parent
 * component that validates the config. setParentComp must be called before navigation, because
 * allowNext uses the parent without a null check. The description is static, so each new panel
 * overwrites the value that getDescription returns for all panels.
 */
package com.renrator.common.gui.util;

import java.util.Map;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public abstract class FtAbstractWizardPanel extends WizardPage
		implements FtWizardInterface {


	//Config ID / Index for this panel
	protected int configId = 0;
	//Config object for this panel
	protected Object config = null; 

	//Panel Description
	protected static String description = null;
	
	private FtWizardInterface parentComp;
	
	public FtAbstractWizardPanel(int confidId, Object cfg, String desc) {
		configId = confidId;
		config = cfg;
		description = desc;
	}
	
	public static final String getDescription() {
		return description;
	}

	public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
		if (!parentComp.validateConfig()) {
			// can't proceed to the next or finish if this step is invalid.
			return WizardPanelNavResult.REMAIN_ON_PAGE;
		}
		// After a successful validation, the parent is stored in the shared settings map under its
		// wizard id, and only if that id is not already present, so later pages can look it up.
		if (!settings.containsKey(getParentComp().getWizardId())) {
			settings.put(getParentComp().getWizardId(), getParentComp());
		}
		return WizardPanelNavResult.PROCEED;
	}
	
	public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
		// Finishing runs the same validation and settings update as moving to the next page.
		return allowNext(stepName, settings, wizard);
	}
	
	public int getConfigId() {
		return configId;
	}

	public Object getConfig() {
		return config;
	}
	
	public FtWizardInterface getParentComp() {
		return parentComp;
	}

	public void setParentComp(FtWizardInterface parentComp) {
		this.parentComp = parentComp;
	}

}
