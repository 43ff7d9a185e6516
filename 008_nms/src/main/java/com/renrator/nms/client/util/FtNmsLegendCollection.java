/*
 * Builds legend widgets: a flat button that shows a legend popup while the mouse is over it, and
 * two preset popups, one for fault-log severities and one for mobility-view colours. A popup
 * returned by either getter is meant to be passed to addLegendPopup, which shows that same
 * instance on each hover.
 */
package com.renrator.nms.client.util;

import com.renrator.common.gui.util.FtNmsLegendPopup;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

public class FtNmsLegendCollection {

	/**
	 * Removing focus painting, margin, border and fill makes the button draw as plain text; the
	 * popup opens at the pointer position on enter and is hidden on exit.
	 */
	public static JButton addLegendPopup (final FtNmsLegendPopup legendPopup) {
		JButton legendMenu = new JButton(Utils.getBundleString("Legend"));
		legendMenu.setFocusPainted(false);
		legendMenu.setMargin(new Insets(0, 0, 0, 0));
		legendMenu.setBorderPainted(false);
		legendMenu.setContentAreaFilled(false);
		
		legendMenu.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {				
				legendPopup.show(e.getComponent(), e.getX(), e.getY());
			}
			
			public void mouseExited(MouseEvent e) {
				legendPopup.setVisible(false);
			}
		});
		
		return legendMenu;
	}

	public static FtNmsLegendPopup getLegendPopupForFaultLogs() {
		// Parallel arrays: entry i of the image index array is paired with label i, and both go to
		// FtNmsLegendPopup as they are.
		int[] imageIndexList = new int[4];
		String[] imageLableList= new String[4];
		
		imageIndexList[0] = 65;
		imageLableList[0] = Utils.getBundleString("Critical");
		
		imageIndexList[1] = 66;
		imageLableList[1] = Utils.getBundleString("Major");
		
		imageIndexList[2] = 67;
		imageLableList[2] = Utils.getBundleString("Minor");
		
		imageIndexList[3] = 68;
		imageLableList[3] = Utils.getBundleString("Information");
		
		FtNmsLegendPopup legendPopup = new FtNmsLegendPopup(Utils.getBundleString("Fault_Log_Legend"), imageIndexList, imageLableList);
		
		return legendPopup;
	}

	public static FtNmsLegendPopup getLegendPopupForFMCMobilityView() {
		Color color = null;
		// A custom RGB colour used below for the inactive client port entry.
		color = new Color(160, 82, 45);
		
		// Colours take the place of image indices here; entries 0 to 3 describe node states and 5
		// to 9 port states, while entry 4 has a null colour and no label set.
		Color[] imageIndexList = new Color[10];
		String[] imageLableList= new String[10];
		
		imageIndexList[0] = Color.YELLOW;
		imageLableList[0] = Utils.getBundleString("NODE_INFO_UNKNOWN");
		
		imageIndexList[1] = Color.RED.darker();
		imageLableList[1] = Utils.getBundleString("NODE_TYPE_CONFLICT");
		
		imageIndexList[2] = Color.GREEN.darker();
		imageLableList[2] = Utils.getBundleString("NODE_UP");
		
		imageIndexList[3] = Color.BLUE;
		imageLableList[3] = Utils.getBundleString("NODE_DOWN");
		
		imageIndexList[4] = null;
	
		imageIndexList[5] = Color.GRAY;
		imageLableList[5] = Utils.getBundleString("PORT_DISABLED");
		
		imageIndexList[6] = Color.GREEN;
		imageLableList[6] = Utils.getBundleString("PORT_ENABLED_-_LINK_UP");
		
		imageIndexList[7] = Color.YELLOW;
		imageLableList[7] = Utils.getBundleString("PORT_ENABLED_-_LINK_DOWN");
		
		imageIndexList[8] = Color.MAGENTA;
		imageLableList[8] = Utils.getBundleString("ACTIVE_CLIENT_PORT");
		
		imageIndexList[9] = color;
		imageLableList[9] = Utils.getBundleString("INACTIVE_CLIENT_PORT");
		
		
		FtNmsLegendPopup legendPopup = new FtNmsLegendPopup(Utils.getBundleString("Mobility_View_Legend"), imageIndexList, imageLableList);
		
		return legendPopup;
	}	
}
