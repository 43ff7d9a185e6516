/*
 * Popup menu for a controller's coverage graph, with a header and items for grid scaling, loading
 * a background image, adding new hot points and viewing the CGD error. The constructor looks up
 * the controller node once. Each action then resolves the ApTpcView for that node at click time
 * and passes it the current graph panel's configuration or coverage panel, or null when there is
 * none.
 */
package com.renrator.nms.ap.client.tpc;

import com.renrator.nms.ap.client.tpc.view.panels.CgdErrorPanel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.imagemap.CoverageGraphPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.gui.NmsLookandFeel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class TpcPopupMenu extends JPopupMenu {
	
	
	private IModelUpdate modelUpdate;
	
	private JMenuItem m_gridMenuItem;
	
	private JMenuItem m_addNewApMenuItem;
	
	private JMenuItem m_viewErrorMenuItem;

	private JMenuItem m_loadBackGroundImageMenuItem;
	
	private ControllerNode ctrlNode;
	
	/**
	 * Each call resolves the view again through getNewInstance, so the panel returned is the one
	 * current at that moment.
	 */
	private CoverageGraphPanel getCurrentGraphPanel()
	{
		return ApTpcView.getNewInstance(ctrlNode).getCurrentGraphPanel();
	}
	
	public ApPowerCoveragePanel getCurrentCoveragePanel() {
		return ApTpcView.getNewInstance(ctrlNode).getCurrentCoveragePanel();
	}
	
	public TpcPopupMenu(int ctrlId, int cUniqueId, IModelUpdate modelUpdate)
	{
		this.modelUpdate = modelUpdate;
		
		try {
			// A failed lookup is swallowed and leaves ctrlNode null. The menu is still built, and
			// the actions then pass null to getNewInstance.
			ctrlNode = RenratorNMS.getRemoteControllerNodeCollection(ctrlId).getControllerNode(cUniqueId);
		} catch (Exception e) {
		}
		
		JPanel titlePanel = new JPanel();
		JLabel titleLabel = new JLabel(ApGuiUtils.getBundleString("Coverage_Graph_Settings"));

		titlePanel.add(titleLabel);

		titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);

		add(titlePanel);

		addSeparator();


		m_gridMenuItem = new JMenuItem(ApGuiUtils.getBundleString("Grid_Scaling"));
		m_gridMenuItem.setMnemonic(KeyEvent.VK_S);

		add(m_gridMenuItem);

		m_gridMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// The configuration comes from the graph panel shown when the item is chosen, and
				// null is passed on when there is no panel.
				PowerCoverageConfig cfg = (getCurrentGraphPanel() != null ? getCurrentGraphPanel().getCoverageConfig() : null);
				ApTpcView.getNewInstance(ctrlNode).gridScalingActionPerformed(cfg);
			}
		});
		
		m_loadBackGroundImageMenuItem = new JMenuItem(ApGuiUtils.getBundleString("Load_Background_Image"));
		m_loadBackGroundImageMenuItem.setMnemonic(KeyEvent.VK_B);

		add(m_loadBackGroundImageMenuItem);

		m_loadBackGroundImageMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				ApTpcView.getNewInstance(ctrlNode).loadBackgroundImageActionPerformed();
			}
		});
		
		m_addNewApMenuItem = new JMenuItem(ApGuiUtils.getBundleString("Add_New_HotPoint's"));
		m_addNewApMenuItem.setMnemonic(KeyEvent.VK_A);

		add(m_addNewApMenuItem);

		m_addNewApMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				ApPowerCoveragePanel cfg = (getCurrentCoveragePanel() != null ? getCurrentCoveragePanel() : null);
				ApTpcView.getNewInstance(ctrlNode).addNewApsActionPerformed(cfg);
			}
		});

		m_viewErrorMenuItem = new JMenuItem(ApGuiUtils.getBundleString("View_CGD_Error"));
		m_viewErrorMenuItem.setMnemonic(KeyEvent.VK_E);

		add(m_viewErrorMenuItem);

		m_viewErrorMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				PowerCoverageConfig cfg = (getCurrentGraphPanel() != null ? getCurrentGraphPanel().getCoverageConfig() : null);
				// The view is itself a Frame and owns the dialog. The error panel gets the node
				// and the current configuration, which may be null.
				Frame topFrame = ApTpcView.getNewInstance(ctrlNode);
				new StatusDialog(topFrame, false, ApGuiUtils.getBundleString("View_CGD_Error"), new CgdErrorPanel(ctrlNode, cfg)).setVisible(true);
			}
		});
	}

	
	
	public void updateFields() 
	{
		
	}
	
}
