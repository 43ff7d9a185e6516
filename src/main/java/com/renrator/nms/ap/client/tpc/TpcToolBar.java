/*
 * Builds a fixed, non-floating toolbar with a grid-scaling check box and four zoom buttons, all
 * disabled at first, whose actions all go through one shared ZoomListener. The listener turns the
 * clicked button into an operation code and sends check box toggles to
 * ApTpcActionListenerCollection along with the controller node. callZoomOp passes that code to the
 * current coverage graph panel of the node's ApTpcView. It then reads the returned bitmask to
 * decide which buttons stay enabled and copies the panel's grid scaling state into the check box.
 */
package com.renrator.nms.ap.client.tpc;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.imagemap.CoverageGraphPanel;
import com.renrator.nms.ctrl.model.ControllerNode;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToolBar;

public class TpcToolBar extends JToolBar {

	private JButton selectRegion;
	private JButton zoomIn;
	private JButton zoomOut;
	private JButton panRight;
	private JButton panLeft;
	private JButton panUp;
	private JButton panDown;

	private JButton originalSize;

	private JCheckBox gridScaling;

	private ZoomListener zoomListener = null;
	private ControllerNode controllerNode;

	public TpcToolBar(ControllerNode controllerNode) {

		this.controllerNode = controllerNode;

		// Created before addButtons, because each control registers this same listener as it is
		// built.
		this.zoomListener = new ZoomListener();

		this.addButtons(this);

		this.setFloatable(false);
		this.setRollover(true);
	}

	/**
	 * Controls are added in a fixed order and each starts disabled; they are enabled only after
	 * callZoomOp finds a graph panel.
	 */
	protected void addButtons(JToolBar toolBar) {

		gridScaling = new JCheckBox(ApGuiUtils.getBundleString("Enable_Grid"));
		gridScaling.setToolTipText("Enable or Disable Grid scale mode");
		gridScaling.addActionListener(zoomListener);
		toolBar.add(gridScaling);
		gridScaling.setEnabled(false);

		// The first argument is an index into ImageCollectionManager's images. The three bundle
		// strings become the action command, the tooltip and the fallback label.
		selectRegion = makeNavigationButton(56,
				Utils.getBundleString("Zoom_Selected"),
				Utils.getBundleString("Zoom_In_on_a_selected_Square_Region"),
				Utils.getBundleString("Zoom_Selected"), zoomListener);
		toolBar.add(selectRegion);
		selectRegion.setEnabled(false);

		zoomIn = makeNavigationButton(57, Utils.getBundleString("Zoom_In"),
				Utils.getBundleString("Zoom_In_(Enlarge)._Keyboard_Plus_Key_(+)"),
				Utils.getBundleString("Zoom_In"), zoomListener);
		toolBar.add(zoomIn);
		zoomIn.setEnabled(false);

		zoomOut = makeNavigationButton(58, Utils.getBundleString("Zoom_Out"),
				Utils.getBundleString("Zoom_Out_(Shrink)._Keyboard_Minus_Key_(-)"),
				Utils.getBundleString("Zoom_Out"), zoomListener);
		toolBar.add(zoomOut);
		zoomOut.setEnabled(false);

		originalSize = makeNavigationButton(
				63,
				Utils.getBundleString("Original_Size"),
				Utils.getBundleString("Show_Original_Size._Keyboard_Home_Key"),
				Utils.getBundleString("Original_Size"), zoomListener);
		toolBar.add(originalSize);
		originalSize.setEnabled(false);
	}

	/**
	 * Create the ToolTiped button.
	 */
	protected JButton makeNavigationButton(int imageIndex,
			String actionCommand, String toolTipText, String altText,
			ActionListener actionListener) {

		JButton button = new JButton();
		button.setActionCommand(actionCommand);
		button.setToolTipText(toolTipText);
		button.addActionListener(actionListener);

		// If loading the icon throws anything, the button shows altText as its label instead, so
		// it stays usable. The margin is zeroed only when an icon is set.
		try {
			ImageIcon imageIcon = new ImageIcon(
					ImageCollectionManager.getImage(imageIndex), altText);
			button.setIcon(imageIcon);
			button.setMargin(new Insets(0, 0, 0, 0));
		} catch (Throwable t) {
			button.setText(altText);
		}

		return button;
	}

	class ZoomListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent actionEvent) {

			// -1 means no zoom operation, so check box events and unmatched buttons make
			// callZoomOp do nothing.
			int op = -1;

			// Check that the event comes from a button.
			if (actionEvent.getSource() instanceof JButton) {
				JButton button = (JButton) actionEvent.getSource();

				// Buttons map to codes 1 to 8 in this order; for example, zoomOut gives 3.
				if (button == selectRegion)
					op = 1;
				else if (button == zoomIn)
					op = 2;
				else if (button == zoomOut)
					op = 3;
				else if (button == panRight)
					op = 4;
				else if (button == panLeft)
					op = 5;
				else if (button == panUp)
					op = 6;
				else if (button == panDown)
					op = 7;
				else if (button == originalSize)
					op = 8;
			}

			// Check that the event comes from a check box.
			if (actionEvent.getSource() instanceof JCheckBox) {
				JCheckBox checkBox = (JCheckBox) actionEvent.getSource();

				if (checkBox == gridScaling) {
					ApTpcActionListenerCollection.gridScaleActionPerformed(
							controllerNode, checkBox.isSelected());
				}
			}

			// Runs for every event, but after a check box toggle op is still -1, so this call does
			// nothing.
			callZoomOp(op);
		}
	}
	
	public void callZoomOp(int op) {

		if (op != -1) {

			CoverageGraphPanel currentCoverageGraphPanel = ApTpcView.getNewInstance(controllerNode).getCurrentGraphPanel();

			if (currentCoverageGraphPanel != null) {

				// In the returned mask, a set bit disables the matching button.
				int disabledMask = ApTpcView.getNewInstance(controllerNode)
						.getCurrentGraphPanel().zoomOpClicked(op);

				gridScaling.setEnabled(true);
				// A grid scaling state of 1 ticks the box; any other value leaves it unticked.
				gridScaling.setSelected(currentCoverageGraphPanel
						.getCoverageConfig().getGridScalingState() == 1
						? true
						: false);
				
				// Example: a mask of 6 (2|4) disables selectRegion and zoomIn, while zoomOut and
				// originalSize stay enabled because bits 8 and 256 are clear.
				selectRegion.setEnabled((disabledMask & 2) == 0);
				zoomIn.setEnabled((disabledMask & 4) == 0);
				zoomOut.setEnabled((disabledMask & 8) == 0);
				originalSize.setEnabled((disabledMask & 256) == 0);

			} else {

				// With no graph panel there is nothing to zoom, so every control is disabled
				// again.
				gridScaling.setEnabled(false);
				selectRegion.setEnabled(false);
				zoomIn.setEnabled(false);
				zoomOut.setEnabled(false);
				originalSize.setEnabled(false);
			}
		}
	}
}
