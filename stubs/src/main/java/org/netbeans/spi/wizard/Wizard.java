/*
 * Stand-in for the NetBeans wizard library (org.netbeans.spi.wizard.Wizard), which no package
 * registry serves. The project only passes Wizard objects around; the methods here are what the
 * stand-in displayer needs to run one.
 */
package org.netbeans.spi.wizard;

import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * A sequence of named steps, each shown as a page. Step names are unique within a wizard, also
 * across branches. The settings map is shared by all pages and ends up in finish.
 */
public abstract class Wizard
{
	public abstract String getTitle();

	/**
	 * The steps as far as they are known now; a branch not yet taken is not included.
	 */
	public abstract List<String> getKnownSteps();

	public abstract String getStepDescription(String step);

	/**
	 * The step after the given one, working out a branch from the settings if one starts there;
	 * null when the given step is the last.
	 */
	public abstract String getNextStep(String step, Map settings);

	/**
	 * True when the wizard may finish on this step.
	 */
	public abstract boolean canFinish(String step);

	/**
	 * The page for a step, created on first use and kept for later visits.
	 */
	public abstract JComponent navigatingTo(String step, Map settings, WizardController controller);

	public abstract Object finish(Map settings) throws WizardException;

	public boolean containsStep(String step)
	{
		return getKnownSteps().contains(step);
	}
}
