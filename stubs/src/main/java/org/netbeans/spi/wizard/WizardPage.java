/*
 * Stand-in for the NetBeans wizard library (org.netbeans.spi.wizard.WizardPage), which no package
 * registry serves. Only the members the project's wizards use, plus the hook the stand-in
 * displayer calls when it shows a page.
 */
package org.netbeans.spi.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * One page of a wizard. While shown, the page watches its input components: the value of every
 * component that has a name is kept in the wizard data map under that name (a check box or radio
 * button as Boolean, a text field as its text, a combo box as its selected item, a list as its
 * selected value, a spinner or slider as its value), and after each input validateContents is asked
 * whether something blocks going on. Components the page's custom listener accepts are watched
 * through that listener instead.
 */
public class WizardPage extends JPanel
{
	/**
	 * Gives the values of component types the page does not know by itself.
	 */
	public static abstract class CustomComponentListener
	{
		public abstract boolean accept(Component c);

		public abstract void startListeningTo(Component c, CustomComponentNotifier n);

		public abstract void stopListeningTo(Component c);

		/** True when the children of an accepted component are to be watched as well. */
		public boolean isContainer(Component c)
		{
			return false;
		}

		public String keyFor(Component c)
		{
			return c.getName();
		}

		public abstract Object valueFor(Component c);
	}

	/**
	 * Told by a custom listener that the user changed a component.
	 */
	public interface CustomComponentNotifier
	{
		void userInputReceived(Component c, Object event);
	}

	/**
	 * Does the work of a finished wizard made of pages.
	 */
	public interface WizardResultProducer
	{
		Object finish(Map wizardData) throws WizardException;

		boolean cancel(Map settings);
	}

	private Map wizardData = new HashMap();
	private WizardController controller;
	private CustomComponentListener customListener;
	private boolean listening = false;

	public WizardPage()
	{
	}

	/**
	 * Returns a problem text that keeps the user on this page, or null when the page is fine.
	 * component and event are those of the last input, both null when the page is first shown.
	 */
	protected String validateContents(Component component, Object event)
	{
		return null;
	}

	protected CustomComponentListener createCustomComponentListener()
	{
		return null;
	}

	public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard)
	{
		return WizardPanelNavResult.PROCEED;
	}

	public WizardPanelNavResult allowBack(String stepName, Map settings, Wizard wizard)
	{
		return WizardPanelNavResult.PROCEED;
	}

	public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard)
	{
		return WizardPanelNavResult.PROCEED;
	}

	/**
	 * Shows a problem (null clears it); while there is one, Next and Finish are off.
	 */
	protected void setProblem(String problem)
	{
		if (controller != null)
			controller.setProblem(problem);
	}

	/**
	 * The data of the whole wizard, shared by all its pages.
	 */
	protected Map getWizardDataMap()
	{
		return wizardData;
	}

	/**
	 * Called by the displayer each time this page is shown: takes the wizard's data map, stores
	 * the current values of the page's components in it and checks the page.
	 */
	public final void pageShown(Map settings, WizardController controller)
	{
		this.wizardData = settings;
		this.controller = controller;
		if (!listening)
		{
			customListener = createCustomComponentListener();
			watch(this);
			listening = true;
		}
		storeValues(this);
		controller.setProblem(validateContents(null, null));
	}

	private void inputReceived(Component c, Object event)
	{
		store(c);
		if (controller != null)
			controller.setProblem(validateContents(c, event));
	}

	private void watch(Component c)
	{
		if (c != this && customListener != null && customListener.accept(c))
		{
			customListener.startListeningTo(c, new CustomComponentNotifier() {
				public void userInputReceived(Component source, Object event)
				{
					inputReceived(source, event);
				}
			});
			if (!customListener.isContainer(c))
				return;
		}
		else if (c instanceof JToggleButton)
		{
			((AbstractButton) c).addItemListener(e -> inputReceived(c, e));
			return;
		}
		else if (c instanceof AbstractButton)
		{
			return;
		}
		else if (c instanceof JTextComponent)
		{
			((JTextComponent) c).getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) { inputReceived(c, e); }
				public void removeUpdate(DocumentEvent e) { inputReceived(c, e); }
				public void changedUpdate(DocumentEvent e) { inputReceived(c, e); }
			});
			return;
		}
		else if (c instanceof JComboBox)
		{
			((JComboBox) c).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) { inputReceived(c, e); }
			});
			return;
		}
		else if (c instanceof JList)
		{
			((JList) c).addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e)
				{
					if (!e.getValueIsAdjusting())
						inputReceived(c, e);
				}
			});
			return;
		}
		else if (c instanceof JSpinner || c instanceof JSlider)
		{
			ChangeListener l = new ChangeListener() {
				public void stateChanged(ChangeEvent e) { inputReceived(c, e); }
			};
			if (c instanceof JSpinner)
				((JSpinner) c).addChangeListener(l);
			else
				((JSlider) c).addChangeListener(l);
			return;
		}
		else if (c instanceof JTable)
		{
			return;
		}
		if (c instanceof Container)
		{
			for (Component child : ((Container) c).getComponents())
				watch(child);
		}
	}

	private void storeValues(Component c)
	{
		if (c != this)
			store(c);
		if (c instanceof Container && !(c instanceof JComboBox) && !(c instanceof JTable)
				&& !(c instanceof JTextComponent) && !(c instanceof JSpinner))
		{
			for (Component child : ((Container) c).getComponents())
				storeValues(child);
		}
	}

	private void store(Component c)
	{
		String key;
		Object value;
		if (customListener != null && customListener.accept(c))
		{
			key = customListener.keyFor(c);
			value = customListener.valueFor(c);
		}
		else
		{
			key = c.getName();
			if (c instanceof JToggleButton)
				value = Boolean.valueOf(((JToggleButton) c).isSelected());
			else if (c instanceof JTextComponent)
				value = ((JTextComponent) c).getText();
			else if (c instanceof JComboBox)
				value = ((JComboBox) c).getSelectedItem();
			else if (c instanceof JList)
				value = ((JList) c).getSelectedValue();
			else if (c instanceof JSpinner)
				value = ((JSpinner) c).getValue();
			else if (c instanceof JSlider)
				value = Integer.valueOf(((JSlider) c).getValue());
			else
				return;
		}
		if (key == null)
			return;
		if (value == null)
			wizardData.remove(key);
		else
			wizardData.put(key, value);
	}
}
