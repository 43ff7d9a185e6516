/*
 * Static action handlers for the controller's AP transmit-power-coverage view, each acting on the
 * ApTpcView obtained for the given node.
 */
package com.renrator.nms.ap.client.tpc;

import com.renrator.nms.ap.client.tpc.view.panels.ApCoverageConfigPanel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.CoverageGraphPanel;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.ctrl.model.ControllerNode;

import java.awt.Frame;

public class ApTpcActionListenerCollection {
	/**
	 * Shows an OK/Cancel dialog titled "AP Coverage Computation Setting" holding a new
	 * ApCoverageConfigPanel for the node, parented to the frame that contains the node's
	 * ApTpcView.
	 */
	public static void perApCoverageConfigActionPerformed(
			ControllerNode selectedNode, int apSerialNo) {
		Frame frame = Utils.getFrame(ApTpcView.getNewInstance(selectedNode));
		OkCancelDialog ocd = new OkCancelDialog(frame, true,
				"AP Coverage Computation Setting", new ApCoverageConfigPanel(
						selectedNode));
		ocd.setVisible(true);

	}

	/**
	 * Stores grid scaling as byte 1 when selected and 0 otherwise in the current graph panel's
	 * config, then repaints; nothing happens when no graph panel is current.
	 */
	public static void gridScaleActionPerformed(ControllerNode selectedNode,
			boolean isSelected) {
		CoverageGraphPanel coverageGraphPanel = ApTpcView.getNewInstance(
				selectedNode).getCurrentGraphPanel();
		if (coverageGraphPanel != null) {
			coverageGraphPanel.getCoverageConfig().setGridScalingState(
					isSelected ? (byte) 1
							: (byte) 0);
			coverageGraphPanel.repaint();
		}

	}

}
