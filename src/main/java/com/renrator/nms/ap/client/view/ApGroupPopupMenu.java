/*
 * Builds a popup menu for one AP group view: a title, a jump to the group's tab, a network manager
 * view item, write access acquire or release, login or logout, and a summary submenu. The caller
 * sets the target with setSelectedApGroup, which recomputes item text, icons, visibility and
 * enabled states from the group's view access and from whether its graph panel and logged-in group
 * exist; updateFields fills the summary. Each listener reads the selected group when clicked and
 * passes its view id on.
 */
package com.renrator.nms.ap.client.view;

import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.ap.client.view.infodisplay.ApInfoPanel;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.imagemap.ApGraphPanel;
import com.renrator.nms.gui.NmsLookandFeel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ApGroupPopupMenu extends JPopupMenu
{
	private JMenuItem jump;
	private JMenuItem loginLogout;
	private JMenuItem acquireReleaseMenuItem;
	private JMenuItem ntMgrViewMenuItem;
	private IModelUpdate modelUpdate;
	private ApInfoPanel summaryPanel = null;
	/**
	 * Read by every listener when an item fires, so it must be set through setSelectedApGroup
	 * before the menu is used.
	 */
	private NtMgrViewInfo selectedApGroup = null;
	private JPanel titlePanel = null;
	private JLabel titleLabel = null;

	public ApGroupPopupMenu(IModelUpdate modelUpdate)
	{
		this.modelUpdate = modelUpdate;

		jump = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(88)));
		loginLogout = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(87)));
		acquireReleaseMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(32)));

		ntMgrViewMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(127)));

		titlePanel = new JPanel();
		titleLabel = new JLabel();

		titlePanel.add(titleLabel);
		titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
		this.add(titlePanel);
		addSeparator();

		jump.setText(Utils.getBundleString("Jump_To_AP_Group_Tab..."));
		jump.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent evt)
			{
				IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
				RenratorAccessPointActionListenerCollection.jumpToApGroupTab(selectedApGroup.getViewId(), mainModelUpdate);
			}
		});
		this.add(jump);

		ntMgrViewMenuItem.setText(Utils.getBundleString("View_Network_Mgr_Info..."));
		ntMgrViewMenuItem.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				// The work is queued to run after the current event finishes rather than inside
				// the menu's click handling.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(
								selectedApGroup.getViewId());

						RenratorApGroup ftApGroup = RenratorNMS.getRemoteApGroupCollection(0).get(
								selectedApGroup.getViewId());

						NmsMainPanel.getInstance().openNmsApPanel(selectedApGroup.getViewId(), true,
								true);

						// The view is marked open only when it is not already open and no group is
						// logged in under this view id.
						if (!ntMgrViewInfo.isViewOpen() && ftApGroup == null)
						{
							ntMgrViewInfo.setViewOpen(true);
						}

						NmsMainPanel.getInstance().setSelectedApGroupTab(selectedApGroup.getViewId());
					}
				});
			}
		});
		this.add(ntMgrViewMenuItem);

		acquireReleaseMenuItem.setText(Utils.getBundleString("Acquire_Write_Access"));
		acquireReleaseMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// One item serves both actions; with no action command set, Swing returns the
				// item's text, so the label chosen in enableApGroupMenu picks the action.
				if (evt.getActionCommand().equals(Utils.getBundleString("Acquire_Write_Access")))
				{
					RenratorAccessPointActionListenerCollection.acquireLockForAPGroupActionPerformed(modelUpdate,
							selectedApGroup.getViewId());
				}
				else
				{
					RenratorAccessPointActionListenerCollection.releaseLockForAPGroupActionPerformed(modelUpdate,
							selectedApGroup.getViewId());
				}
			}
		});

		this.add(acquireReleaseMenuItem);

		// This starting text with an ellipsis lasts only until enableApGroupMenu replaces it.
		loginLogout.setText(Utils.getBundleString("Logout_of_AP_Group") + "...");
		loginLogout.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				RenratorAccessPointActionListenerCollection.loginLogoutOfApGroup(selectedApGroup.getViewId(), modelUpdate);
			}
		});
		loginLogout.setEnabled(true);
		this.add(loginLogout);

		addSeparator();

		JMenu summarySubMenu = new JMenu(Utils.getBundleString("AP_Group_Summary"));
		summaryPanel = new ApInfoPanel(new String());
		summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		summarySubMenu.add(summaryPanel);
		this.add(summarySubMenu);

	}

	@SuppressWarnings("boxing")
	public void updateFields()
	{
		// Passes the current selection to the summary panel, so call it after setSelectedApGroup.
		summaryPanel.setValues(selectedApGroup);
	}

	public void setSelectedApGroup(NtMgrViewInfo ftApGroup)
	{
		// Clearing with null only blanks the title, leaving item states from the previous group.
		this.selectedApGroup = ftApGroup;
		if (ftApGroup == null)
		{
			titleLabel.setText("");
		}
		else
		{
			enableApGroupMenu();
			titleLabel.setText(ftApGroup.toString());
		}
	}

	public void enableApGroupMenu()
	{
		// A null graph panel disables jump, sends control to the login branch below and leaves
		// requests allowed.
		ApGraphPanel apGraphPanel = NmsMainPanel.getInstance().getApGraphPanel(-1,
				selectedApGroup.getViewId());
		jump.setEnabled(apGraphPanel != null);

		NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(selectedApGroup.getViewId());
		RenratorApGroup loggedGroup = RenratorNMS.getRemoteApGroupCollection(0).get(selectedApGroup.getViewId());
		// For example, a closed view with no logged-in group and access value 2 shows the item; an
		// open view hides it.
		ntMgrViewMenuItem.setVisible(!ntMgrViewInfo.isViewOpen() && loggedGroup == null
			&& selectedApGroup.getViewAccess() != 0);

		// Only when both the graph panel and the logged-in group exist does the item offer logout;
		// access value 2 then turns the write item into a release.
		if (apGraphPanel != null && loggedGroup != null)
		{
			loginLogout.setText(Utils.getBundleString("Logout_of_AP_Group"));
			loginLogout.setIcon(new ImageIcon(ImageCollectionManager.getImage(87)));

			if (apGraphPanel != null && selectedApGroup.getViewAccess() == 2)
			{
				acquireReleaseMenuItem.setText(Utils.getBundleString("Release_Write_Access"));
				acquireReleaseMenuItem.setIcon(new ImageIcon(ImageCollectionManager
						.getImage(102)));
			}
			else
			{
				acquireReleaseMenuItem.setText(Utils.getBundleString("Acquire_Write_Access"));
				acquireReleaseMenuItem.setIcon(new ImageIcon(ImageCollectionManager
						.getImage(103)));
			}
		}
		else
		{
			// In this branch the write access item keeps whatever text and icon it had before.
			loginLogout.setText(Utils.getBundleString("Login_To_AP_Group"));
			loginLogout
					.setIcon(new ImageIcon(ImageCollectionManager.getImage(91)));
		}

		// With no graph panel there is no group panel to ask, so requests count as allowed.
		boolean isRequestAllowed = true;
		if (apGraphPanel != null)
			isRequestAllowed = NmsMainPanel.getInstance().getApGroupPanel(-1,
					apGraphPanel.getApGroupName()).isRequestAllowed();
		// Login or logout is enabled only for access value 2 or 4 with requests allowed; access 2
		// on a group panel that refuses requests disables it.
		loginLogout
				.setEnabled((selectedApGroup.getViewAccess() == 2 || selectedApGroup
						.getViewAccess() == 4)
						&& isRequestAllowed);
	}
}
