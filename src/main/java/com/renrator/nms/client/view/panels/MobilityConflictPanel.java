/*
 * Builds a read-only view listing which nodes have linear mobility disabled and which have it
 * enabled. The view is built only when the nodes fall into more than one state. It reads a map of
 * state byte to node list from MobilityConflictParams and turns each entry into a label and a
 * comma-separated node list. These are shown in an InfoPanel inside a scroll pane. With one state
 * or none, the panel is left empty.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.model.NmsNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MobilityConflictPanel extends JPanel {
	private JScrollPane jScrollPane = null;

	/**
	 * Builds a panel listing the nodes grouped by linear mobility state
	 */
	public MobilityConflictPanel(MobilityConflictParams mConflictParams) {
		super();
		
		// Keys are Byte state values and values are lists of nodes; the params must already hold
		// this map, because size() is called on it directly.
		HashMap stateConflictHash = mConflictParams.getStateConflictHash();
		
		ArrayList <String> fieldArray = new ArrayList<String> ();;
		ArrayList <String> valueArray = new ArrayList<String> ();;
		ArrayList <Integer> lengthArray = new ArrayList<Integer> ();;

		JPanel subStateConfigPanel = null;

		// if there are more than one type of Mobility then display them
		if(stateConflictHash.size() > 1) {
			for(Iterator stateIter = stateConflictHash.keySet().iterator(); stateIter.hasNext();) {
				Byte   state = (Byte)stateIter.next();

				ArrayList <NmsNode> nodeArrayList = (ArrayList <NmsNode>)stateConflictHash.get(state);
				
			    // Joins the nodes' toString values with ", " and adds no separator after the last
			    // one; nodes A and B give "A, B".
			    StringBuffer sb = new StringBuffer();
				for(Iterator<NmsNode> nodeIter = nodeArrayList.iterator(); nodeIter.hasNext();) {
					NmsNode n = nodeIter.next();
					sb.append(n.toString());
					
					if(nodeIter.hasNext()) {
					    sb.append(", ");
					}
				}

				// Unboxes the Byte, so 0 gives the disabled label and any other value gives the
				// enabled label.
				if(state == 0) {
					fieldArray.add("Linear mobility is disabled for the following nodes");
				}
				else {
					fieldArray.add("Linear mobility is enabled for the following nodes");
				}
				valueArray.add(sb.toString());
    			lengthArray.add(new Integer(0));
			}

		} 
		
		// The field list is empty when only one state or none was present, and then no InfoPanel,
		// layout or scroll pane is added.
		if(fieldArray.size() > 0) {
			subStateConfigPanel = new InfoPanel("Linear Mobility Configuration", fieldArray, valueArray, lengthArray);
		}
		
		
		if(subStateConfigPanel != null) {
   		    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// The info panel is sized to half the screen in each dimension, and the scroll pane's
			// preferred size is that plus 10 pixels each way.
			subStateConfigPanel.setSize(new Dimension(screenSize.width/2, screenSize.height/2));
			setLayout(new BorderLayout());
			jScrollPane = new JScrollPane();
			jScrollPane.setPreferredSize(new Dimension(subStateConfigPanel.getWidth() + 10, subStateConfigPanel.getHeight() + 10));
			jScrollPane.setViewportView(subStateConfigPanel);
			add(jScrollPane, BorderLayout.CENTER);
		}

		
		

	}
	

}
