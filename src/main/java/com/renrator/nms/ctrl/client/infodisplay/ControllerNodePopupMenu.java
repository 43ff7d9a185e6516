/*
 * Builds a right-click menu for one controller node: a coloured header, a rename entry, and a
 * submenu that embeds a six-row controller summary panel. The constructor builds all items, and
 * setSelectedControllerNode later records which node the menu refers to.
 */
package com.renrator.nms.ctrl.client.infodisplay;

import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.gui.NmsLookandFeel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ControllerNodePopupMenu extends JPopupMenu
{
	private JMenuItem nameMenuItem;
	private JMenuItem ipMenuItem;
	private JLabel titleLabel = null;
	private JPanel titlePanel = null;
	private IModelUpdate modelUpdate = null;
	private ControllerInfoPanel ctrlSummaryPanel = null;

	private int controllerId = 0;
	private ControllerNode controllerNode = null;

	public ControllerNodePopupMenu(final int ctrld, IModelUpdate modelUpdate)
	{
		this.modelUpdate = modelUpdate;
		this.controllerId = ctrld;

		// The icon is taken from the shared image collection by index.
		nameMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(28)));

		titlePanel = new JPanel();
		titleLabel = new JLabel();

		titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
		titlePanel.add(titleLabel);
		add(titlePanel);
		addSeparator();

		nameMenuItem.setText(ControllerGuiUtils.getBundleString("Rename_Controller") + "...");
		nameMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
			}
		});

		add(nameMenuItem);
		addSeparator();

		JMenu summarySubMenu = new JMenu(ControllerGuiUtils.getBundleString("Controller_Node_Summary"));
		// The no-argument constructor gives the six-row layout, so its values come from
		// setValues(ControllerNode).
		ctrlSummaryPanel = new ControllerInfoPanel();
		// The overridden setBackground also colours the inner summary rows; setForeground is not
		// overridden and reaches only the outer panel.
		ctrlSummaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		ctrlSummaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		summarySubMenu.add(ctrlSummaryPanel);
		add(summarySubMenu);
	}

	public void updateFields()
	{
	}

	/**
	 * Only stores the reference; the summary panel is not refreshed here.
	 */
	public void setSelectedControllerNode(ControllerNode ctrlNode)
	{
		this.controllerNode = ctrlNode;
	}
}
