/*
 * Stand-in for the NetBeans wizard library (org.netbeans.spi.wizard.Summary), which no package
 * registry serves. Only the members the project's wizards use.
 */
package org.netbeans.spi.wizard;

import javax.swing.JComponent;

/**
 * Result of a finished wizard that is shown to the user (in place of the pages) before the wizard
 * closes. getResult is what the displayer hands back to its caller.
 */
public final class Summary
{
	private final JComponent component;
	private final Object result;

	private Summary(JComponent component, Object result)
	{
		this.component = component;
		this.result = result;
	}

	public static Summary create(JComponent component, Object result)
	{
		return new Summary(component, result);
	}

	public JComponent getSummaryComponent()
	{
		return component;
	}

	public Object getResult()
	{
		return result;
	}
}
