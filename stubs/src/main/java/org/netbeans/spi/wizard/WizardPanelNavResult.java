/*
 * Stand-in for the NetBeans wizard library (org.netbeans.spi.wizard.WizardPanelNavResult), which
 * no package registry serves. Only the members the project's wizards use.
 */
package org.netbeans.spi.wizard;

/**
 * Answer of a page to a navigation request (Next, Back, Finish).
 */
public final class WizardPanelNavResult
{
	public static final WizardPanelNavResult PROCEED = new WizardPanelNavResult("PROCEED");
	public static final WizardPanelNavResult REMAIN_ON_PAGE = new WizardPanelNavResult("REMAIN_ON_PAGE");

	private final String name;

	private WizardPanelNavResult(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
