/*
 * Builds legend popups and a flat button that shows one. Each factory fills a marker array and a
 * label array of the same length and passes both, with a title from the bundle, to the popup
 * constructor. addLegendPopup then wires any such popup to a button so that it appears on hover.
 */
package com.renrator.nms.client.util;

import com.renrator.common.gui.util.FtNmsLegendPopup;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

public class FtNmsLegendCollection 
{
	/**
	 * The button shows only its bundle-looked-up label, with no border, margin, fill or focus
	 * ring. The popup is shown on every mouse move over the button, at the cursor position
	 * relative to the button, so no click is needed.
	 */
	public static JButton addLegendPopup(final FtNmsLegendPopup legendPopup)
	{

		final JButton legendMenu = new JButton(Utils.getBundleString("Legend")); 
	    legendMenu.setFocusPainted(false);
	    legendMenu.setMargin(new Insets(0, 0, 0, 0));
	    legendMenu.setBorderPainted(false);
	    legendMenu.setContentAreaFilled(false);
	    legendMenu.addMouseMotionListener(new MouseAdapter() {		
		public void mouseMoved (MouseEvent e) {
			legendPopup.show(e.getComponent(),e.getX(), e.getY());		    	
			}
		});
	    return legendMenu;
	}
	
	public static FtNmsLegendPopup getLegendPopupForFaultLogs()
	{
		// Both arrays are filled by index, so entry i of each describes the same legend row.
		int[] imageIndexList = new int[4];
		String[] imageLableList = new String[4];
		
		// image indices of the alarm severity icons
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
	
	public static FtNmsLegendPopup getLegendPopupForFMCMobilityView()
	{
		
		/*NODE_INFO_UNKNOWN	- 	Yellow bulb
		NODE_UP	-	Green bulb
		NODE_DOWN_	-	Blue bulb
		NODE_TYPE_CONFLICT	-	Red bulb*/
		
		Color[] imageIndexList = new Color[4];
		// Unlike the fault-log legend, the markers here are colours and the labels are literal
		// strings, not bundle lookups; only the title comes from the bundle.
		String[] imageLableList = new String[4];
		
		imageIndexList[0] = Color.YELLOW;
		imageLableList[0] = "NODE INFO UNKNOWN";
    	
    	imageIndexList[1] = Color.RED.darker(); 
    	imageLableList[1] = "NODE TYPE CONFLICT";
    	
    	imageIndexList[2] = Color.GREEN.darker(); 
    	imageLableList[2] = "NODE UP";
    	
    	imageIndexList[3] = Color.BLUE; 
    	imageLableList[3] = "NODE DOWN";
    	
	    FtNmsLegendPopup legendPopup = new FtNmsLegendPopup(Utils.getBundleString("Mobility_View_Legend"), imageIndexList, imageLableList);
	    
	    return legendPopup;
	}
	
	
	
	
}
