/*
 * Stand-in for the NetBeans wizard library (org.netbeans.spi.wizard.WizardException), which no
 * package registry serves. Only the members the project's wizards use.
 */
package org.netbeans.spi.wizard;

/**
 * Thrown by a wizard's finish when the gathered data cannot be applied; the displayer shows the
 * message and keeps the wizard open.
 */
public class WizardException extends Exception
{
	public WizardException(String message)
	{
		super(message);
	}
}
