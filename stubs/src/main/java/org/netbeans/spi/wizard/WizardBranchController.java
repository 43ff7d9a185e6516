/*
 * Stand-in for the NetBeans wizard library (org.netbeans.spi.wizard.WizardBranchController), which
 * no package registry serves. Only the members the project's wizards use.
 */
package org.netbeans.spi.wizard;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * A wizard that starts with the steps of a base provider and can continue, after any of them, with
 * another wizard chosen from the data gathered so far. The choice is made each time the user
 * presses Next on that step, so going back and changing an answer can pick another branch.
 */
public abstract class WizardBranchController
{
	private final WizardPanelProvider base;
	private final Map<WizardPanelProvider, Wizard> providerWizards = new IdentityHashMap<WizardPanelProvider, Wizard>();

	protected WizardBranchController(WizardPanelProvider base)
	{
		this.base = base;
	}

	/**
	 * The wizard that follows the given step, or null to go on with the base steps. By default
	 * the wizard of getPanelProviderForStep.
	 */
	protected Wizard getWizardForStep(String step, Map settings)
	{
		WizardPanelProvider provider = getPanelProviderForStep(step, settings);
		if (provider == null)
			return null;
		Wizard wizard = providerWizards.get(provider);
		if (wizard == null)
		{
			wizard = provider.createWizard();
			providerWizards.put(provider, wizard);
		}
		return wizard;
	}

	/**
	 * The provider whose steps follow the given step, or null for no branch there.
	 */
	protected WizardPanelProvider getPanelProviderForStep(String step, Map settings)
	{
		return null;
	}

	public final Wizard createWizard()
	{
		return new BranchWizard(base.createWizard());
	}

	private class BranchWizard extends Wizard
	{
		private final Wizard baseWizard;
		/** Base step after which the branch follows, and the branch; null while none is taken. */
		private String branchStep;
		private Wizard branch;
		/** Base steps for which getWizardForStep answered null. */
		private final List<String> noBranchSteps = new ArrayList<String>();

		BranchWizard(Wizard baseWizard)
		{
			this.baseWizard = baseWizard;
		}

		public String getTitle()
		{
			return baseWizard.getTitle();
		}

		public List<String> getKnownSteps()
		{
			List<String> steps = new ArrayList<String>();
			for (String step : baseWizard.getKnownSteps())
			{
				steps.add(step);
				if (step.equals(branchStep))
				{
					steps.addAll(branch.getKnownSteps());
					break;
				}
			}
			return steps;
		}

		private boolean inBranch(String step)
		{
			return branch != null && branch.containsStep(step) && !baseStepBeforeBranch(step);
		}

		private boolean baseStepBeforeBranch(String step)
		{
			for (String s : baseWizard.getKnownSteps())
			{
				if (s.equals(step))
					return true;
				if (s.equals(branchStep))
					return false;
			}
			return false;
		}

		public String getStepDescription(String step)
		{
			return inBranch(step) ? branch.getStepDescription(step) : baseWizard.getStepDescription(step);
		}

		public String getNextStep(String step, Map settings)
		{
			if (inBranch(step))
				return branch.getNextStep(step, settings);
			Wizard next = getWizardForStep(step, settings);
			if (next != null)
			{
				branchStep = step;
				branch = next;
				noBranchSteps.remove(step);
				List<String> steps = next.getKnownSteps();
				return steps.isEmpty() ? null : steps.get(0);
			}
			if (step.equals(branchStep))
			{
				branchStep = null;
				branch = null;
			}
			if (!noBranchSteps.contains(step))
				noBranchSteps.add(step);
			return baseWizard.getNextStep(step, settings);
		}

		public boolean canFinish(String step)
		{
			if (inBranch(step))
				return branch.canFinish(step);
			// The last base step can finish only once it is known that no branch follows it.
			return baseWizard.canFinish(step) && noBranchSteps.contains(step);
		}

		public JComponent navigatingTo(String step, Map settings, WizardController controller)
		{
			return inBranch(step) ? branch.navigatingTo(step, settings, controller)
					: baseWizard.navigatingTo(step, settings, controller);
		}

		public Object finish(Map settings) throws WizardException
		{
			return (branch != null) ? branch.finish(settings) : baseWizard.finish(settings);
		}
	}
}
