/*
 * Stand-in for the NetBeans wizard library (org.netbeans.spi.wizard.WizardController), which no
 * package registry serves. Only the members the project's wizards use, plus the link to the
 * displayer.
 */
package org.netbeans.spi.wizard;

/**
 * Handed to the pages of a wizard so they can tell the displayer about a problem that blocks
 * Next/Finish.
 */
public class WizardController
{
	/**
	 * What the displayer does when a page reports a problem (null: no problem).
	 */
	public interface ProblemListener
	{
		void problemChanged(String problem);
	}

	private ProblemListener listener;
	private String problem;

	public void setProblemListener(ProblemListener listener)
	{
		this.listener = listener;
	}

	public void setProblem(String problem)
	{
		this.problem = problem;
		if (listener != null)
			listener.problemChanged(problem);
	}

	public String getProblem()
	{
		return problem;
	}
}
