/*
 * Builds the right-click popup for one radio link drawn on the image map. The constructor copies
 * the endpoints and interface indexes from the FtGraphEdgeParam, formats the link labels once, and
 * then adds a header, a statistics item and a summary submenu. The action handlers read the stored
 * edge, nodes and labels when they run. For AP links, the statistics item refreshes both endpoints
 * by IP and then opens a StatusDialog with the stats already held by the edge. The VAP handlers
 * take the source node's standalone AP info or group name, together with the edge's VAP name.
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

/**
 * @description: The popup menu is used to display the properties of both AP to Mesh, Mesh to AP
 * links, Right clicking on the links display a popup menu with the information.
 * 
 */
public class FtEdgePopupMenu extends JPopupMenu {

	/**
	 * Typed as Object because an endpoint may be an ApNode or another node class; each use checks
	 * the type with instanceof or casts it.
	 */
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
	 * Picks what the statistics item does; only EDGE_TYPE_MESH and EDGE_TYPE_AP are tested, so any
	 * other value makes a click do nothing.
	 */
	private byte edgeType = 0x0;

	public static final byte EDGE_TYPE_MESH = 0x00;
	public static final byte EDGE_TYPE_AP = 0x01;

	public FtEdgePopupMenu(FtGraphEdgeParam edgeDrawn, byte edge) {

		edgeType = edge;
		ed = edgeDrawn;

		sourceNode = ed.getSourceNode();
		destNode = ed.getDestNode();

		int sourceInterface;
		// Interface index 0 is shown as Radio 1 and every other value as Radio 2, so getSourceIf()
		// of 3 also gives "Radio 2".
		sourceInterface = (ed.getSourceIf() == 0) ? 1 : 2;
		int destInterface;
		destInterface = (ed.getDestIf() == 0) ? 1 : 2;

		// For nodes printing as A and B with indexes 0 and 1, this gives "A, Radio 1<-->B, Radio
		// 2"; it is used as the dialog title.
		radioEdgeString = sourceNode.toString() + ", Radio "
				+ (sourceInterface) + "<-->" + destNode.toString()
				+ ", Radio " + (destInterface);
		sourceEdgeString = sourceNode.toString() + ", Radio "
				+ (sourceInterface);
		destEdgeString = destNode.toString() + ", Radio " + (destInterface);

		radioStatistics = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(39)));
		vapGroupConfiguration = new JMenuItem(new ImageIcon(
				ImageCollectionManager.getImage(127)));
		vapConfiguration = new JMenuItem(new ImageIcon(
				ImageCollectionManager.getImage(126)));

		JPanel titlePanel = new JPanel();
		JLabel titleLabel = new JLabel(Utils
				.getBundleString("Radio_Link_Settings"));

		titlePanel.add(titleLabel);

		titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);

		this.add(titlePanel);

		addSeparator();

		radioStatistics.setText(Utils.getBundleString("Radio_Link_Statistics"));
		radioStatistics.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				Frame topFrame = NmsView.getInstance();

				// The mesh branch is empty, so clicking the item on a mesh link opens nothing.
				if (edgeType == EDGE_TYPE_MESH) {
					// Not yet implemented
				} else if (edgeType == EDGE_TYPE_AP) {
					// Get the Edge Stats object
					ApStaStats srcStats = (ApStaStats) ed.getSrcStats();
					ApStaStats desStats = (ApStaStats) ed.getDestStats();

					RenratorAccessPointActionListenerCollection
							.refreshApStats(ed.getSourceIp());
					RenratorAccessPointActionListenerCollection
							.refreshApStats(ed.getDestIp());

					// The casts require both endpoints of an AP link to be ApNode instances.
					StatusDialog dlg = new StatusDialog(topFrame, false,
							radioEdgeString + " "
									+ Utils.getBundleString("Statistics"),
							new ApWdsRadioEdgeStatisticsPanel(
									(ApNode) sourceNode, srcStats,
									(ApNode) destNode, desStats));
					dlg.setVisible(true);
				}
			}
		});

		this.add(radioStatistics);
		radioStatistics.setEnabled(true);

		vapConfiguration.setText(Utils.getBundleString("VAP_Configuration"));
		vapConfiguration.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Gets null as AP info when the source is not an ApNode or when the remote lookup
				// fails.
				RenratorAccessPointActionListenerCollection
						.configureVapSettingsActionPerformed(getNodeApInfo(),
								ed.getEdgeVapName());
			}
		});


		vapGroupConfiguration
				.setText(Utils.getBundleString("VAP_Group_Configuration"));
		vapGroupConfiguration.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The group name is "" when the source is not an ApNode.
				RenratorAccessPointActionListenerCollection
						.configureVapActionPerformed(null, getApGroupName(), ed
								.getEdgeVapName());
			}
		});

		boolean validSrcNode = (sourceNode instanceof LeoNmsNode || sourceNode instanceof LeoAceNmsNode);
		boolean validDstNode = (destNode instanceof LeoNmsNode || destNode instanceof LeoAceNmsNode);

		addSeparator();

		// Summary Panel Code
		JMenu summarySubMenu = new JMenu(Utils
				.getBundleString("Radio_Link_Summary"));

		// Parallel lists: index i of myFields, myValues and mySizes together describe row i of the
		// InfoPanel, so they must stay the same length.
		ArrayList<String> myFields = new ArrayList<String>();
		ArrayList<String> myValues = new ArrayList<String>();
		ArrayList<Integer> mySizes = new ArrayList<Integer>();
		ArrayList<String> setValues = new ArrayList<String>();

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

		// Replaces the empty starting value with the two endpoint labels, which the "\n" splits
		// over two lines.
		setValues.add(new String(sourceEdgeString + "\n" + "<==>"
				+ destEdgeString));

		summaryPanel.setValues(setValues);

		JScrollPane scrollPane = new JScrollPane();

		// The fixed 600x125 preferred size sets the size of the submenu content; a larger summary
		// panel scrolls inside it.
		scrollPane.setPreferredSize(new Dimension(600, 125));
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(summaryPanel, BorderLayout.CENTER);

		scrollPane.setViewportView(panel);
		summarySubMenu.add(scrollPane);
		this.add(summarySubMenu);

	}

	private String getRadioLinkLabel(int sourceIf) {
		String sourceLabel = "";
		if (sourceNode instanceof ApNode) {
			ApNode node = (ApNode) sourceNode;
		}
		return sourceLabel;
	}

	/**
	 * Reads the group from the source node's system config; the caller gets "" for any other node
	 * type.
	 */
	private String getApGroupName() {

		String name = "";
		if (sourceNode instanceof ApNode) {
			ApNode node = (ApNode) sourceNode;
			name = node.getApSysConfig().getApGroupName();
		}
		return name;
	}

	/**
	 * Looks up standalone AP info on the remote manager by the source IP; any exception is logged
	 * as severe and null is returned instead.
	 */
	private StandaloneApInfo getNodeApInfo() {
		try {
			if (!(sourceNode instanceof ApNode)) {
				return null;
			}
			return RenratorNMS
					.getRemoteStandaloneApMgr().getSApInfo(ed.getSourceIp());
		} catch (Exception e) {
			NmsApLogManager.severe(e);
		}

		return null;
	}
}
