/*
 * Stand-in for the NetBeans wizard library (org.netbeans.spi.wizard.WizardPanelProvider), which no
 * package registry serves. Only the members the project's wizards use.
 */
package org.netbeans.spi.wizard;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Fixed list of steps whose pages come from createPanel. createWizard gives a Wizard that walks
 * them in order and calls finish at the end.
 */
public abstract class WizardPanelProvider
{
	private final String title;
	private final String[] steps;
	private final String[] descriptions;

	protected WizardPanelProvider(String title, String[] steps, String[] descriptions)
	{
		this.title = title;
		this.steps = steps.clone();
		this.descriptions = descriptions.clone();
	}

	protected abstract JComponent createPanel(WizardController controller, String id, Map settings);

	/**
	 * Called with the settings when the user presses Finish; the result goes back to whoever
	 * showed the wizard. A Summary result is shown before the wizard closes.
	 */
	protected Object finish(Map settings) throws WizardException
	{
		return settings;
	}

	/**
	 * Position of a step in the list, -1 if it is not one of them.
	 */
	protected final int indexOfStep(String id)
	{
		return Arrays.asList(steps).indexOf(id);
	}

	public final Wizard createWizard()
	{
		return new ProviderWizard();
	}

	private class ProviderWizard extends Wizard
	{
		private final Map<String, JComponent> panels = new HashMap<String, JComponent>();

		public String getTitle()
		{
			return title;
		}

		public List<String> getKnownSteps()
		{
			return Arrays.asList(steps);
		}

		public String getStepDescription(String step)
		{
			int index = indexOfStep(step);
			return (index >= 0 && index < descriptions.length) ? descriptions[index] : step;
		}

		public String getNextStep(String step, Map settings)
		{
			int index = indexOfStep(step);
			return (index >= 0 && index < steps.length - 1) ? steps[index + 1] : null;
		}

		public boolean canFinish(String step)
		{
			return indexOfStep(step) == steps.length - 1;
		}

		public JComponent navigatingTo(String step, Map settings, WizardController controller)
		{
			JComponent panel = panels.get(step);
			if (panel == null)
			{
				panel = createPanel(controller, step, settings);
				panels.put(step, panel);
			}
			return panel;
		}

		public Object finish(Map settings) throws WizardException
		{
			return WizardPanelProvider.this.finish(settings);
		}
	}
}
