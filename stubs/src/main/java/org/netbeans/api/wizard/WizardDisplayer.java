/*
 * Stand-in for the NetBeans wizard library (org.netbeans.api.wizard.WizardDisplayer), which no
 * package registry serves. Only the members the project's wizards use.
 */
package org.netbeans.api.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.netbeans.spi.wizard.Summary;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardController;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * Shows a wizard in a modal dialog: the list of steps on the left, the current page in the middle,
 * a problem line and the Back, Next, Finish and Cancel buttons below. Every page shares one data
 * map. Next, Back and Finish first ask the page (allowNext, allowBack, allowFinish); Next and
 * Finish are off while the page reports a problem. Finish hands the data to the wizard's finish; a
 * Summary result is shown until the user closes the dialog.
 */
public class WizardDisplayer
{
	private final Wizard wizard;
	private final Map settings = new HashMap();
	private final WizardController controller = new WizardController();
	private final List<String> history = new ArrayList<String>();
	private String currentStep;
	private JComponent currentPanel;
	private Object result;

	private JDialog dialog;
	private final JPanel pagePanel = new JPanel(new BorderLayout());
	private final JPanel stepsPanel = new JPanel();
	private final JLabel problemLabel = new JLabel(" ");
	private final JButton backButton = new JButton("< Back");
	private final JButton nextButton = new JButton("Next >");
	private final JButton finishButton = new JButton("Finish");
	private final JButton cancelButton = new JButton("Cancel");

	private WizardDisplayer(Wizard wizard)
	{
		this.wizard = wizard;
	}

	/**
	 * Shows the wizard at the given bounds (centred when null) and returns when it closes: the
	 * result of the wizard's finish (a Summary's own result), or null when cancelled.
	 */
	public static Object showWizard(Wizard wizard, Rectangle bounds)
	{
		return new WizardDisplayer(wizard).show(bounds);
	}

	public static Object showWizard(Wizard wizard)
	{
		return showWizard(wizard, null);
	}

	private Object show(Rectangle bounds)
	{
		dialog = new JDialog((java.awt.Frame) null, wizard.getTitle(), true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		stepsPanel.setLayout(new javax.swing.BoxLayout(stepsPanel, javax.swing.BoxLayout.Y_AXIS));
		stepsPanel.setBorder(BorderFactory.createTitledBorder("Steps"));
		content.add(stepsPanel, BorderLayout.WEST);
		content.add(pagePanel, BorderLayout.CENTER);

		JPanel south = new JPanel(new BorderLayout());
		problemLabel.setForeground(Color.RED);
		south.add(problemLabel, BorderLayout.NORTH);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(backButton);
		buttons.add(nextButton);
		buttons.add(finishButton);
		buttons.add(cancelButton);
		south.add(buttons, BorderLayout.SOUTH);
		content.add(south, BorderLayout.SOUTH);
		dialog.setContentPane(content);

		backButton.addActionListener(e -> back());
		nextButton.addActionListener(e -> next());
		finishButton.addActionListener(e -> finish());
		cancelButton.addActionListener(e -> dialog.dispose());
		controller.setProblemListener(problem -> updateButtons());

		List<String> steps = wizard.getKnownSteps();
		if (steps.isEmpty())
			return null;
		showStep(steps.get(0));

		if (bounds != null)
			dialog.setBounds(bounds);
		else
		{
			dialog.pack();
			dialog.setLocationRelativeTo(null);
		}
		dialog.setVisible(true);
		return result;
	}

	private void showStep(String step)
	{
		currentStep = step;
		currentPanel = wizard.navigatingTo(step, settings, controller);
		pagePanel.removeAll();
		JLabel title = new JLabel(wizard.getStepDescription(step));
		title.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
		pagePanel.add(title, BorderLayout.NORTH);
		if (currentPanel != null)
			pagePanel.add(currentPanel, BorderLayout.CENTER);
		controller.setProblem(null);
		if (currentPanel instanceof WizardPage)
			((WizardPage) currentPanel).pageShown(settings, controller);
		updateSteps();
		updateButtons();
		pagePanel.revalidate();
		pagePanel.repaint();
	}

	private void updateSteps()
	{
		stepsPanel.removeAll();
		List<String> steps = wizard.getKnownSteps();
		for (int i = 0; i < steps.size(); i++)
		{
			String step = steps.get(i);
			JLabel label = new JLabel((i + 1) + ". " + wizard.getStepDescription(step));
			if (step.equals(currentStep))
				label.setFont(label.getFont().deriveFont(java.awt.Font.BOLD));
			stepsPanel.add(label);
		}
		if (!wizard.canFinish(steps.get(steps.size() - 1)))
			stepsPanel.add(new JLabel("..."));
		stepsPanel.revalidate();
		stepsPanel.repaint();
	}

	private void updateButtons()
	{
		boolean noProblem = controller.getProblem() == null;
		List<String> steps = wizard.getKnownSteps();
		boolean last = wizard.canFinish(currentStep) && currentStep.equals(steps.get(steps.size() - 1));
		problemLabel.setText(noProblem ? " " : controller.getProblem());
		backButton.setEnabled(!history.isEmpty());
		nextButton.setEnabled(noProblem && !last);
		finishButton.setEnabled(noProblem && wizard.canFinish(currentStep));
	}

	private boolean pageAllows(int which)
	{
		if (!(currentPanel instanceof WizardPage))
			return true;
		WizardPage page = (WizardPage) currentPanel;
		WizardPanelNavResult answer;
		if (which < 0)
			answer = page.allowBack(currentStep, settings, wizard);
		else if (which > 0)
			answer = page.allowNext(currentStep, settings, wizard);
		else
			answer = page.allowFinish(currentStep, settings, wizard);
		return answer != WizardPanelNavResult.REMAIN_ON_PAGE;
	}

	private void back()
	{
		if (history.isEmpty() || !pageAllows(-1))
			return;
		showStep(history.remove(history.size() - 1));
	}

	private void next()
	{
		if (!pageAllows(1))
			return;
		String next = wizard.getNextStep(currentStep, settings);
		if (next == null)
		{
			// No step follows after all (no branch was chosen): Finish is the way on.
			updateSteps();
			updateButtons();
			return;
		}
		history.add(currentStep);
		showStep(next);
	}

	private void finish()
	{
		if (!pageAllows(0))
			return;
		Object value;
		try
		{
			value = wizard.finish(settings);
		}
		catch (WizardException e)
		{
			JOptionPane.showMessageDialog(dialog, e.getMessage(), wizard.getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (value instanceof Summary)
		{
			Summary summary = (Summary) value;
			result = summary.getResult();
			pagePanel.removeAll();
			if (summary.getSummaryComponent() != null)
				pagePanel.add(summary.getSummaryComponent(), BorderLayout.CENTER);
			problemLabel.setText(" ");
			backButton.setEnabled(false);
			nextButton.setEnabled(false);
			finishButton.setEnabled(false);
			cancelButton.setText("Close");
			pagePanel.revalidate();
			pagePanel.repaint();
			return;
		}
		result = value;
		dialog.dispose();
	}
}
