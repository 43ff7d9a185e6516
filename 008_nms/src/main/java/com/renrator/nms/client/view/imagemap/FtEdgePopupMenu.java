/*
 * Builds the right-click menu for a link between two nodes on the map. All its data comes from one
 * FtGraphEdgeParam: both node objects, interface numbers, IPs, stats and the VAP name. The
 * constructor builds every item at once: a coloured title, a statistics item, two VAP
 * configuration items that are added only for access point edges, and a submenu holding a scrolled
 * summary panel. The listeners read the node fields captured at construction and the shared edge
 * object. getApGroupName and getNodeApInfo resolve source-node data only when a VAP item is
 * clicked.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.ap.client.util.NmsApLogManager;
import com.renrator.nms.ap.client.view.panels.ApWdsRadioEdgeStatisticsPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class FtEdgePopupMenu extends JPopupMenu {

	private Object sourceNode = null;
	private Object destNode = null;
	private JMenuItem radioStatistics;
	private JMenuItem vapConfiguration;
	private JMenuItem vapGroupConfiguration;
	private FtGraphEdgeParam ed;
	private String radioEdgeString;
	private String sourceEdgeString;
	private String destEdgeString;
	private InfoPanel summaryPanel = null;
	/**
	 * Holds the constructor argument, which is compared with EDGE_TYPE_MESH and EDGE_TYPE_AP. Any
	 * other value matches neither branch, so the statistics item does nothing and no VAP items are
	 * added.
	 */
	private byte edgeType = 0;
	public static final byte EDGE_TYPE_MESH = 0;
	public static final byte EDGE_TYPE_AP = 1;

	public FtEdgePopupMenu(FtGraphEdgeParam edgeDrawn, byte edge) {

		edgeType = edge;
		ed = edgeDrawn;
		// Both nodes are converted with toString a few lines below, so a null source or
		// destination node throws NullPointerException here in the constructor.
		sourceNode = ed.getSourceNode();
		destNode = ed.getDestNode();
		// Only interface 0 becomes 1 and every other value becomes 2. For example, source
		// interface 0 and destination interface 5 give "Radio 1" and "Radio 2".
		int sourceInterface = ed.getSourceIf() == 0 ? 1 : 2; // map it to radio 1
																// and radio 2
		int destInterface = ed.getDestIf() == 0 ? 1 : 2; // map it to radio 1
															// and radio 2
		radioEdgeString = sourceNode.toString() + ", Radio " + sourceInterface
				+ "<-->" + destNode.toString() + ", Radio " + destInterface;
		sourceEdgeString = sourceNode.toString() + ", Radio " + sourceInterface;
		destEdgeString = destNode.toString() + ", Radio " + destInterface;
		radioStatistics = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(39)));
		vapGroupConfiguration = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(127)));
		vapConfiguration = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(126)));
		
		JPanel titlePanel = new JPanel();
		JLabel titleLabel = new JLabel(
				Utils.getBundleString("Radio_Link_Settings"));
		titlePanel.add(titleLabel);
		titlePanel
				.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel
				.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
		add(titlePanel);
		addSeparator();

		radioStatistics.setText(Utils.getBundleString("Radio_Link_Statistics"));
		radioStatistics.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				Frame topFrame = NmsView.getInstance();
				if (edgeType==EDGE_TYPE_MESH) {
				
				} else if (edgeType==EDGE_TYPE_AP) {
					// The casts throw ClassCastException unless both stats objects are ApStaStats.
					// They are read before the refresh calls below, so the panel gets the objects
					// held by the edge at click time.
					ApStaStats srcStats = (ApStaStats) ed.getSrcStats();
					ApStaStats desStats = (ApStaStats) ed.getDestStats();
							
					RenratorAccessPointActionListenerCollection.refreshApStats(ed.getSourceIp());
					RenratorAccessPointActionListenerCollection.refreshApStats(ed.getDestIp());
					
					// The dialog title joins the full link text with the localized statistics
					// label, and the panel receives both nodes cast to ApNode.
					StatusDialog dialog = new StatusDialog(topFrame, false,
							radioEdgeString + " "
									+ Utils.getBundleString("Statistics"),
							new ApWdsRadioEdgeStatisticsPanel((ApNode)sourceNode, srcStats,(ApNode)destNode, desStats)); 
					dialog.setVisible(true);
				}
			}
		});
		add(radioStatistics);
		radioStatistics.setEnabled(true);
		
		vapConfiguration.setText(Utils.getBundleString("VAP_Configuration"));
		vapConfiguration.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// A null result from getNodeApInfo is passed through unchanged, together with the
				// VAP name read from the edge at click time.
				RenratorAccessPointActionListenerCollection.configureVapSettingsActionPerformed(getNodeApInfo(), ed.getEdgeVapName());
			}
		});
		// The listener is attached whatever the edge type, but the item only appears in the menu
		// for access point edges.
		if (edgeType==EDGE_TYPE_AP)add(vapConfiguration);
		
		vapGroupConfiguration.setText(Utils.getBundleString("VAP_Group_Configuration"));
		vapGroupConfiguration.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The first argument is always null. The group comes from the source node and is
				// an empty string when that node is not an ApNode.
				RenratorAccessPointActionListenerCollection.configureVapActionPerformed(null,getApGroupName(),ed.getEdgeVapName());
			}
		});
		if (edgeType==EDGE_TYPE_AP)add(vapGroupConfiguration);
		
		boolean validSrcNode = (sourceNode instanceof LeoNmsNode || sourceNode instanceof LeoAceNmsNode);
		boolean validDstNode = (destNode instanceof LeoNmsNode || destNode instanceof LeoAceNmsNode);
		addSeparator();
		JMenu summarySubMenu = new JMenu(Utils
				.getBundleString("Radio_Link_Summary"));
		// Now create the summary panel

		ArrayList<String> myFields = new ArrayList<String>();
		ArrayList<String> myValues = new ArrayList<String>();
		ArrayList<Integer> mySizes = new ArrayList<Integer>();
		ArrayList<String> setValues = new ArrayList<String>();

		// InfoPanel is built with one labelled row that has an empty placeholder value. setValues
		// below then fills that row with the two ends split across a newline.
		myFields.add(Utils.getBundleString("Radio_Link"));
		myValues.add("");
		mySizes.add(new Integer(1));
		summaryPanel = new InfoPanel(Utils
				.getBundleString("Radio_Link_Summary"), myFields, myValues,
				mySizes);
		summaryPanel
				.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		summaryPanel
				.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		setValues
				.add(new String(sourceEdgeString + "\n" + "<==>" + destEdgeString));
		summaryPanel.setValues(setValues);

		JScrollPane scrollPane = new JScrollPane();
		// The 600 by 125 preferred size bounds the submenu's size, and the scroll pane handles
		// content larger than that.
		scrollPane.setPreferredSize(new Dimension(600, 125));
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(summaryPanel, BorderLayout.CENTER); 
		scrollPane.setViewportView(panel);
		summarySubMenu.add(scrollPane); 
		
		add(summarySubMenu);
	}

	private String getRadioLinkLabel(int sourceIf) {
		String sourceLabel = "";
		if (sourceNode instanceof ApNode) {
			ApNode node = (ApNode) sourceNode;
		} 
		return sourceLabel;
	}

	/**
	 * Returns an empty string unless the source is an ApNode. For an ApNode it dereferences
	 * getApSysConfig without a null check.
	 */
	private String getApGroupName(){
		String name="";
		if (sourceNode instanceof ApNode) {
			ApNode node = (ApNode) sourceNode;
			name = node.getApSysConfig().getApGroupName();
		}
		return name;
	}
	
	/**
	 * Looks up the standalone AP record by the edge's source IP through the remote manager. It
	 * returns null when the source is not an ApNode or when the lookup throws, and the exception
	 * is logged as severe.
	 */
	private StandaloneApInfo getNodeApInfo() {
		try {
			
			if(!(sourceNode instanceof ApNode)){
				return null;
			}
			StandaloneApInfo standaloneApInfo = RenratorNMS.getRemoteStandaloneApMgr().getSApInfo(ed.getSourceIp());
			return standaloneApInfo;
		} catch(Exception e){
			NmsApLogManager.severe(e);
		}
		return null;
	}
}
