/*
 * Builds a read-only Swing report of linear mobility conflicts from a LinearMobilityConflictParams
 * holder. The constructor reads the holder's five maps, each of which groups nodes by one setting
 * value. It turns each map entry into a row whose value is the comma-separated node names, then
 * gathers the rows into titled InfoPanel sections, each inside its own scroll pane. The compare
 * type picks the sections: mode-only shows just the mode section, while the config type shows the
 * path sequence, path length and MAC sections. The chosen sections are stacked top to bottom in
 * one outer scroll pane sized from the screen.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.util.RenratorMacAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Provide a consolidated view for all conflicts for a mobility configuration 
 * among a set of nodes or for different set of nodes. 
 */
public class LinearMobilityConflictPanel extends JPanel {

	/**
	 * Outer scroll pane that wraps detailsPanel and fills the center of this panel.
	 */
	private JScrollPane jScrollPane = null;
	private JScrollPane indexScrollPane = null;
	private JScrollPane nodeCountScrollPane = null;
	private JScrollPane macAddessScrollPane = null;
	private JScrollPane rssiScrollPane = null;
	private JScrollPane modeScrollPane = null;
	private JPanel detailsPanel = null;
	/**
	 * Section holders; each gets a one-row GridLayout in the constructor and receives at most one
	 * InfoPanel.
	 */
	private JPanel indexConfigPanel = new JPanel();
	private JPanel nodeCountConfigPanel = new JPanel();
	private JPanel macAddressConfigPanel = new JPanel();
	private JPanel rssiConfigPanel = new JPanel();
	private JPanel modeConfigPanel = new JPanel();
	
	private LinearMobilityConflictParams lmConflictParams;
	/**
	 * Overwritten by the constructor and compared against the two constants below to choose which
	 * sections are built.
	 */
	private byte compareType = 1;
	
	/**
	 * Selects only the mode section, while LM_COMPARE_CONFIG selects the sequence, length and MAC
	 * sections instead, so no compare type shows both kinds.
	 */
	public static byte LM_COMPARE_MODE_ONLY = 0;
	public static byte LM_COMPARE_CONFIG = 1;
	
	/** 
	 * @param lmConflictParams the conflicts to display
	 */
	public LinearMobilityConflictPanel(LinearMobilityConflictParams lmConflictParams) {
		// Defaults to the configuration comparison, which leaves out the mode section.
		this(lmConflictParams, LinearMobilityConflictPanel.LM_COMPARE_CONFIG);
	}
	
	
	/** 
	 * @param lmConflictParams the conflicts to display
	 * @param compareTye LM_COMPARE_MODE_ONLY to show only mode conflicts, LM_COMPARE_CONFIG for the configuration
	 */
	public LinearMobilityConflictPanel(LinearMobilityConflictParams lmConflictParams, byte compareTye) {
		super();
		
		this.lmConflictParams = lmConflictParams;
		this.compareType = compareTye;
		
		// Every map must be non-null, since each one is read with size() or keySet() below; an
		// empty map simply yields no rows.
		HashMap<Long, ArrayList<NmsNode>> r1MacConflictHash = lmConflictParams.getR1MacConflictHash();
		HashMap<Long, ArrayList<NmsNode>> r2MacConflictHash = lmConflictParams.getR2MacConflictHash();
		HashMap<Integer, ArrayList<NmsNode>> nodeCountConflictHash = lmConflictParams.getNodeCountConflictHash();
		HashMap<Integer, ArrayList<NmsNode>> indexConflictHash = lmConflictParams.getIndexConflictHash();
		HashMap<Byte, ArrayList<NmsNode>> modeConflictHash = lmConflictParams.getModeConflictHash();
		
		// GridLayout(1, 0, 40, 0) means one row, as many columns as there are children, and a 40
		// pixel gap (10*4) between columns.
		indexConfigPanel.setLayout(new GridLayout(1, 0, 10*4, 0));
		boolean showIndexConfigPanel = false;
		nodeCountConfigPanel.setLayout(new GridLayout(1, 0, 10*4, 0));
		boolean showNodeCountConfigPanel = false;
		macAddressConfigPanel.setLayout(new GridLayout(1, 0, 10*4, 0));
		boolean showMacAddressConfigPanel = false;
		rssiConfigPanel.setLayout(new GridLayout(1, 0, 10*4, 0));
		boolean showRssiConfigPanel = false;
		modeConfigPanel.setLayout(new GridLayout(1, 0, 10*4, 0));
		boolean showModeConfigPanel = false;
		
		// These lists are reused by every section. Each row adds one entry to all three so they
		// stay parallel, and they are cleared after each section so rows don't carry into the next
		// one.
		ArrayList fieldArray = new ArrayList();
        ArrayList valueArray = new ArrayList();
        ArrayList lengthArray = new ArrayList();	    

        // A mode map with one key means all nodes agree, so rows are made only when there are two
        // or more modes; for example {1: [A, B], 2: [C]} gives two rows whose values are "A, B"
        // and "C".
        if(modeConflictHash.size() > 1) {
        	for(Iterator<Byte> modeIter = modeConflictHash.keySet().iterator(); modeIter.hasNext();) {
        		Byte mode = modeIter.next();
        		ArrayList<NmsNode> nodeArrayList = modeConflictHash.get(mode);
            	
            	StringBuffer sb = new StringBuffer();
            	for(Iterator<NmsNode> nodeIter = nodeArrayList.iterator(); nodeIter.hasNext();) {
            		NmsNode n = nodeIter.next();
            		sb.append(n.toString());
            		
            		// The separator is added only when another node follows, so the list has no
            		// trailing comma.
            		if (nodeIter.hasNext()) {
            			sb.append(", ");
            		}
            	}
        		
            	fieldArray.add(LinearMobilityPanel.getDisplayForLmMode(mode) + " for these nodes ");
                valueArray.add( (sb.toString()) );
                lengthArray.add(new Integer(0));
        	}
        }
        
        // Rows may have been built in config mode too, but the section is shown only for the
        // mode-only comparison.
        if (fieldArray.size() > 0 && compareType == LM_COMPARE_MODE_ONLY) {
        	showModeConfigPanel = true;

        	//	create the sub report panel
        	JPanel subModeConfigPanel = new InfoPanel( "Linear Mobility Mode", fieldArray, valueArray, lengthArray );
        	modeConfigPanel.add(subModeConfigPanel);
        	
        	modeScrollPane = new JScrollPane();
            modeScrollPane.setPreferredSize(new Dimension(modeConfigPanel.getWidth()+10
                          ,modeConfigPanel.getHeight()+10));
            modeScrollPane.setViewportView (modeConfigPanel);
        }
        
        fieldArray.clear();
        valueArray.clear();
        lengthArray.clear();

        // indexConflictHash 
        for(Iterator<Integer> indexIter = indexConflictHash.keySet().iterator(); indexIter.hasNext();) {
        	Integer index = indexIter.next();
        	
        	ArrayList<NmsNode> nodeArrayList = indexConflictHash.get(index);
        	
        	StringBuffer sb = new StringBuffer();
        	for(Iterator<NmsNode> nodeIter = nodeArrayList.iterator(); nodeIter.hasNext();) {
        		NmsNode n = nodeIter.next();
        		sb.append(n.toString());
        		
        		if (nodeIter.hasNext()) {
        			sb.append(", ");
        		}
        	}
        	
            // The row label carries the shared number, e.g. "Sequence Number - 3 is common for
            // these nodes ".
            fieldArray.add("Sequence Number - " + index + " is common for these nodes ");
            valueArray.add( (sb.toString()) );
            lengthArray.add(new Integer(0));
        }
        if (fieldArray.size() > 0 && compareType == LM_COMPARE_CONFIG) {
        	showIndexConfigPanel = true;

        	//	create the sub report panel
        	JPanel subIndexConfigPanel = new InfoPanel( "Path Sequence", fieldArray, valueArray, lengthArray );
	        indexConfigPanel.add(subIndexConfigPanel);

            indexScrollPane = new JScrollPane();
            indexScrollPane.setPreferredSize(new Dimension(indexConfigPanel.getWidth()+10
                          ,indexConfigPanel.getHeight()+10));
            indexScrollPane.setViewportView (indexConfigPanel);
        }
        
        fieldArray.clear();
        valueArray.clear();
        lengthArray.clear();

        // nodeCount
        if(nodeCountConflictHash.size() > 1) {
        	for(Iterator<Integer> nodeCountIter = nodeCountConflictHash.keySet().iterator(); nodeCountIter.hasNext();) {
        		Integer count = nodeCountIter.next();
        		ArrayList<NmsNode> nodeArrayList = nodeCountConflictHash.get(count);
            	
            	StringBuffer sb = new StringBuffer();
            	for(Iterator<NmsNode> nodeIter = nodeArrayList.iterator(); nodeIter.hasNext();) {
            		NmsNode n = nodeIter.next();
            		sb.append(n.toString());
            		
            		if (nodeIter.hasNext()) {
            			sb.append(", ");
            		}
            	}
            		
	            fieldArray.add("Path Length is " + count + " for these nodes ");
	            valueArray.add( (sb.toString()) );
	            lengthArray.add(new Integer(0));
        	}
        }
        if (fieldArray.size() > 0 && compareType == LM_COMPARE_CONFIG) {
        	showNodeCountConfigPanel = true;

        	//	create the sub report panel
        	JPanel subNodeCountConfigPanel = new InfoPanel( "Path Length (Number of nodes configured in the path)", fieldArray, valueArray, lengthArray );
	        nodeCountConfigPanel.add(subNodeCountConfigPanel);
            
            nodeCountScrollPane = new JScrollPane();
            nodeCountScrollPane.setPreferredSize(new Dimension(nodeCountConfigPanel.getWidth()+10
                          ,nodeCountConfigPanel.getHeight()+10));
            nodeCountScrollPane.setViewportView (nodeCountConfigPanel);
        }
        
        // mac addresses
        fieldArray.clear();
        valueArray.clear();
        lengthArray.clear();

        //r1Mac
        if(r1MacConflictHash.size() > 1) {
        	for(Iterator<Long> r1MacIter = r1MacConflictHash.keySet().iterator(); r1MacIter.hasNext();) {
        		Long r1Mac = r1MacIter.next();
        		ArrayList<NmsNode> nodeArrayList = r1MacConflictHash.get(r1Mac);
            	
            	StringBuffer sb = new StringBuffer();
            	for(Iterator<NmsNode> nodeIter = nodeArrayList.iterator(); nodeIter.hasNext();) {
            		NmsNode n = nodeIter.next();
            		sb.append(n.toString());
            		
            		if (nodeIter.hasNext()) {
            			sb.append(", ");
            		}
            	}
            		
	            // The key is the MAC held as a long, and RenratorMacAddress turns it into display
	            // text.
	            fieldArray.add(Utils.getBundleString("Radio_1_MAC_Address") + " - " + RenratorMacAddress.getStrMacAddress(r1Mac.longValue()));
	            valueArray.add( (sb.toString()) );
	            lengthArray.add(new Integer(0));
        	}
        }
        
        //r2Mac
        if(r2MacConflictHash.size() > 1) {
        	for(Iterator<Long> r2MacIter = r2MacConflictHash.keySet().iterator(); r2MacIter.hasNext();) {
        		Long r2Mac = r2MacIter.next();
        		ArrayList<NmsNode> nodeArrayList = r2MacConflictHash.get(r2Mac);
            	
            	StringBuffer sb = new StringBuffer();
            	for(Iterator<NmsNode> nodeIter = nodeArrayList.iterator(); nodeIter.hasNext();) {
            		NmsNode n = nodeIter.next();
            		sb.append(n.toString());
            		
            		if (nodeIter.hasNext()) {
            			sb.append(", ");
            		}
            	}
            	
            	new WrappingLabel(sb.toString(), true);
	            fieldArray.add(Utils.getBundleString("Radio_2_MAC_Address") + " - " + RenratorMacAddress.getStrMacAddress(r2Mac.longValue()));
	            valueArray.add( (sb.toString()) );
	            lengthArray.add(new Integer(0));
        	}
        }
        
        // The section appears if either radio contributed rows.
        if (fieldArray.size() > 0 && compareType == LM_COMPARE_CONFIG) {
        	showMacAddressConfigPanel = true;

        	//	create the sub report panel
        	JPanel subMacAddressConfigPanel = new InfoPanel( "MAC Address", fieldArray, valueArray, lengthArray );
        	macAddressConfigPanel.add(subMacAddressConfigPanel);
        	
        	macAddessScrollPane = new JScrollPane();
            macAddessScrollPane.setPreferredSize(new Dimension(macAddressConfigPanel.getWidth()+10
                          ,macAddressConfigPanel.getHeight()+10));
            macAddessScrollPane.setViewportView (macAddressConfigPanel);
        }
        
        fieldArray.clear();
        valueArray.clear();
        lengthArray.clear();
        
        //add to main panel
        detailsPanel = new JPanel();
        // Sections stack vertically in a fixed order (mode, sequence, length, RSSI, MAC), with a
        // 40 pixel gap at the top and 20 pixels after each shown section.
        detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.PAGE_AXIS));
        detailsPanel.add(Box.createRigidArea(new Dimension(0,40)));
        
        if (showModeConfigPanel) {
            detailsPanel.add(modeScrollPane);
            detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
        }
        
        if (showIndexConfigPanel) {
            detailsPanel.add(indexScrollPane);
            detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
        }
        
        if (showNodeCountConfigPanel) {
            detailsPanel.add(nodeCountScrollPane);
            detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
        }

        if (showRssiConfigPanel) {
            detailsPanel.add(rssiScrollPane);
            detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
        }
        
        if (showMacAddressConfigPanel) {
            detailsPanel.add(macAddessScrollPane);
            detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
        }
        // The glue takes up leftover height so the sections stay packed at the top.
        detailsPanel.add(Box.createVerticalGlue());

        setLayout(new BorderLayout(10, 20));
        jScrollPane = new JScrollPane();
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Sized to 80% of the screen minus a margin: on a 1920x1080 screen that is 1436 by 714
        // pixels (1536 - 100, 864 - 150).
        jScrollPane.setPreferredSize (new Dimension((int)(screenSize.width * 0.80) - 100
                                                   ,(int)(screenSize.height * 0.80) - 150));
        jScrollPane.setViewportView (detailsPanel);
        add(jScrollPane, BorderLayout.CENTER);
	}


	/**
	 * Maps a mode byte to an RSSI label: 2 gives Attachment and 1 gives Detachment, while any
	 * other value or an empty mode map gives an empty string.
	 */
	private String getRssiType() {
		String rssiType = "";
        
        // only the first mode decides the type
        Iterator<Byte> iter = lmConflictParams.getModeConflictHash().keySet().iterator();
        // HashMap keys come back in hash order, not insertion order, so the first key need not be
        // the first one added.
        if (iter.hasNext()) {
        	Byte mode = iter.next();
        	if (mode.byteValue() == 2) {
        		rssiType = "Attachment";
        	} else if (mode.byteValue() == 1) {
        		rssiType="Detachment";
        	}
        }
		return rssiType;
	}
	
}
