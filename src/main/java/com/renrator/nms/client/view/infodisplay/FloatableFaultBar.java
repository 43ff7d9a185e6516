/*
 * Builds a floatable horizontal Swing tool bar that holds one panel titled "Faults", shared
 * through one lazily created instance. Each getInstance call sets its visibility from the static
 * showInfoPopup flag, so a change to that flag takes effect on the next call.
 */
package com.renrator.nms.client.view.infodisplay;

import com.renrator.nms.util.Debug;

import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicToolBarUI;

public class FloatableFaultBar extends JToolBar {
	
	private JPanel infoPanel = null;
	public static boolean showInfoPopup = true;

	public static FloatableFaultBar instance = null;

	/**
	 * Synchronized so concurrent first calls create only one bar.
	 */
	public static synchronized FloatableFaultBar getInstance() {
		if (instance == null) {
			instance = new FloatableFaultBar();
		}
		if	( FloatableFaultBar.showInfoPopup )
		{
			instance.setVisible(true);
		} else {
			instance.setVisible(false);
		}
		return instance;
	}

	private FloatableFaultBar() {
		setName("Context Information");
		setOrientation(JToolBar.HORIZONTAL);
		setFloatable(true);
		// Must run before add, or a null panel would be added.
		createInfoPanel();
		add(infoPanel);
	}

	/**
	 * Floats or docks the tool bar at the given location.
	 */
	public void setFloating(boolean b, int moveX, int moveY) {
		try{
			// A UI that is not a BasicToolBarUI throws here; the catch logs it and leaves the bar
			// as it was.
			BasicToolBarUI tbui = (BasicToolBarUI) this.getUI();
			tbui.setFloating(b, new Point(moveX, moveY));
			tbui.setFloatingLocation(moveX, moveY);
		}
		catch(Exception e)
		{
			Debug.error(e);
		}
	}

	public JPanel getInfoPanel() {
		return infoPanel;
	}

	/**
	 * @param infoPanel
	 *      the infoPanel to set
	 */
	public void setInfoPanel ( JPanel infoPanel ) {
		this.infoPanel = infoPanel;
	}

	public void createInfoPanel() {
		infoPanel = new JPanel();
		infoPanel.setBorder(new TitledBorder("Faults"));
	}
}
