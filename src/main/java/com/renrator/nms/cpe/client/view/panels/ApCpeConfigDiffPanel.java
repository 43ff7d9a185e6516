/*
 * Shows, side by side, the CPE-serial-to-priority entries stored in the database and those
 * reported by one AP. Any row that is missing on the other side or has a different priority is
 * drawn in red. doOk then makes the AP's FtApCpeConfigList match the database: it marks AP-only
 * entries for removal, updates entries whose priority differs, appends database-only entries and
 * flags the list as changed. The edited AP node is handed back through the inherited config field.
 * Both maps must be non-null, since they are used without checks.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.ApCpeConfig;
import com.renrator.nms.ap.tlv.data.FtApCpeConfigList;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ApCpeConfigDiffPanel extends AbstractConfigPanel implements
		CpeTlvConstants {
	private JScrollPane jScrollPane = null;
	private JPanel detailsPanel = null;
	private JPanel nodesPanel = new JPanel();
	private JPanel cpeSerialConfigPanel = new JPanel();
	private ApNode panelNode; // Panel for this AP

	/**
	 * Keyed by CPE serial string, with the priority as the value; the constructor replaces this
	 * empty map with its argument.
	 */
	private Map<String, Integer> apCpeMap = new HashMap<String, Integer>();
	private Map<String, Integer> dbApCpeList;

	public ApCpeConfigDiffPanel(ApNode apNode, Map<String, Integer> apCpeList,
			Map<String, Integer> dbcpeList) {
		super();
		panelNode = apNode;
		dbApCpeList = dbcpeList;
		apCpeMap = apCpeList;
		nodesPanel.setLayout(new GridLayout(1, 0, 40, 0));
		cpeSerialConfigPanel.setLayout(new GridLayout(1, 0, 40, 0));
		boolean showCpeSerialConfigPanel = false;
		JPanel subNodesPanel = new JPanel();
		subNodesPanel.setLayout(new BoxLayout(subNodesPanel, BoxLayout.Y_AXIS));

		String dbStr = new String("Database");
		String nodeStr = new String("HotPoint");

		// Pass 0 builds the database column and pass 1 the AP column, and each pass checks its
		// entries against the other map.
		for (int i = 0; i < 2; i++) {
			String name = (i == 0 ? dbStr : (nodeStr + " " + panelNode
					.toString()));
			ArrayList<String> fieldArray = new ArrayList<String>();
			ArrayList<String> valueArray = new ArrayList<String>();
			ArrayList<Integer> lengthArray = new ArrayList<Integer>();
			ArrayList<Color> colorArray = new ArrayList<Color>();
			String myValueString = "";
			// Header row drawn in black; since it is always added, fieldArray is never empty at
			// the size check below, so both columns are shown.
			fieldArray.add("HotClient");
			valueArray.add("Priority");
			lengthArray.add(new Integer(0));
			colorArray.add(Color.black);

			// Entries missing on the other side or with a different priority are shown in red
			if (i == 0) {
				// An empty map still gets a placeholder row, so its column shows more than a bare
				// header.
				if (dbApCpeList.size() == 0) {
					fieldArray.add("No Configuration Present");
					valueArray.add("");
					lengthArray.add(new Integer(0));
					colorArray.add(Color.black);
				}

				Set keySet = dbApCpeList.keySet();
				Iterator it = keySet.iterator();
				while (it.hasNext()) {
					String serialNoStr = (String) it.next();
					int prio = dbApCpeList.get(serialNoStr);
					fieldArray.add(serialNoStr);
					valueArray.add("" + prio);
					lengthArray.add(new Integer(0));
					myValueString = serialNoStr;
					if ((apCpeMap.containsKey(myValueString))) {
						int priority = apCpeMap.get(serialNoStr);
						if (priority != prio) {
							colorArray.add(Color.red);
						} else
							colorArray.add(Color.black);
					} else {
						colorArray.add(Color.red);
					}
				}

			} else if (i == 1) {
				if (apCpeMap.size() == 0) {
					fieldArray.add("No Configuration Present");
					valueArray.add("");
					lengthArray.add(new Integer(0));
					colorArray.add(Color.black);
				}
				Set keySet = apCpeMap.keySet();
				Iterator it = keySet.iterator();
				while (it.hasNext()) {
					String serialNoStr = (String) it.next();
					int priority = apCpeMap.get(serialNoStr);
					fieldArray.add(serialNoStr);
					valueArray.add("" + priority);
					lengthArray.add(new Integer(0));
					myValueString = serialNoStr;
					if ((dbApCpeList.containsKey(myValueString))) {
						int prio = dbApCpeList.get(serialNoStr);
						if (priority != prio) {
							colorArray.add(Color.red);
						} else
							colorArray.add(Color.black);
					} else {
						colorArray.add(Color.red);
					}
				}
			}
			if (fieldArray.size() > 0) {
				showCpeSerialConfigPanel = true;
				JPanel subCpeSerialListPanel = new InfoPanel(name, fieldArray,
						valueArray, lengthArray, colorArray);
				cpeSerialConfigPanel.add(subCpeSerialListPanel);
			}
			fieldArray.clear();
			valueArray.clear();
			lengthArray.clear();
			colorArray.clear();

		}

		detailsPanel = new JPanel();
		detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.PAGE_AXIS));
		detailsPanel.add(nodesPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0, 40)));
		if (showCpeSerialConfigPanel) {
			detailsPanel.add(cpeSerialConfigPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		}
		detailsPanel.add(Box.createVerticalGlue());

		this.setLayout(new BorderLayout(10, 20));
		jScrollPane = new JScrollPane();
		// The scroll pane is sized to the screen minus 100 pixels in width and 150 in height, for
		// example 1820x930 on a 1920x1080 screen.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		jScrollPane.setPreferredSize(new Dimension(screenSize.width - 100,
				screenSize.height - 150));
		jScrollPane.setViewportView(detailsPanel);
		this.add(jScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Marks the first AP config entry with this serial with operation code 0 and sets the list's
	 * change status to 1, stopping at that match.
	 */
	private void removeCpeInfo(String cpeSerialStr) {
		FtApCpeConfigList ftApCpeConfigList = panelNode.getApSysConfig()
				.getFtApCpeConfigList();
		HashMap<String, ApCpeConfig> cpeCfgMap = ftApCpeConfigList
				.getCpeConfigMap();
		if (cpeCfgMap != null) {
			for (ApCpeConfig apCpeCfg : cpeCfgMap.values()) {
				if (apCpeCfg.getCpeSerialStr().equals(cpeSerialStr)) {
					apCpeCfg.setOperation((byte) 0);
					ftApCpeConfigList.setChgStatus(1);
					return;
				}
			}
		}
		// If cpe cfg info not added, it wil be skipped. Nothing is required.
	}

	/**
	 * Appends a new entry with operation code 1 and change status 1. The priority is narrowed to a
	 * byte, so values above 127 wrap, for example 200 becomes -56. A null config list means
	 * nothing is added.
	 */
	private void addCpeInfo(String cpeSerialStr, int priority) {
		FtApCpeConfigList ftApCpeConfigList = panelNode.getApSysConfig()
				.getFtApCpeConfigList();
		if (ftApCpeConfigList != null) {
			ApCpeConfig apCpeConfig = new ApCpeConfig();
			apCpeConfig.setCpeSerialStr(cpeSerialStr);
			apCpeConfig.setPriority((byte) priority);
			apCpeConfig.setOperation((byte) 1);
			ftApCpeConfigList.setChgStatus(1);
			ftApCpeConfigList.getCpeConfigList().add(apCpeConfig);
		}
	}

	/**
	 * Sets the new priority on every entry with this serial, resets its operation and sets the
	 * list's change status to 17. Unlike removeCpeInfo, it searches getCpeConfigList rather than
	 * the config map.
	 */
	private void updateCpeInfo(String cpeSerialStr, int priority) {
		FtApCpeConfigList ftApCpeConfigList = panelNode.getApSysConfig()
				.getFtApCpeConfigList();
		if (ftApCpeConfigList != null) {
			for (ApCpeConfig apCpeConfig : ftApCpeConfigList.getCpeConfigList()) {
				if (cpeSerialStr.equals(apCpeConfig.getCpeSerialStr())) {
					apCpeConfig.setCpeSerialStr(cpeSerialStr);
					apCpeConfig.setPriority((byte) priority);
					apCpeConfig.resetOperation();
					ftApCpeConfigList.setChgStatus(17);
				}
			}
		}
	}

	public void doCancel(Object obj) {

	}

	/**
	 * Removals run first, then updates and additions. Example: AP {A:1, B:2} and database {B:3,
	 * C:1} remove A, update B to 3 and add C, and entries with equal priority are left alone.
	 * Always returns true.
	 */
	public boolean doOk(Object obj) {
		Set<String> keySet = apCpeMap.keySet();
		Iterator<String> it = keySet.iterator();
		while (it.hasNext()) {
			String cpeSerialStr = it.next();
			if (dbApCpeList.containsKey(cpeSerialStr)) {
				continue;
			}
			removeCpeInfo(cpeSerialStr);

		}
		Set<String> keySet2 = dbApCpeList.keySet();
		Iterator<String> it2 = keySet2.iterator();
		while (it2.hasNext()) {
			String cpeSerialStr = it2.next();
			int priority = dbApCpeList.get(cpeSerialStr);
			if (apCpeMap.containsKey(cpeSerialStr)) {
				int prio = apCpeMap.get(cpeSerialStr);
				if (priority != prio) {
					updateCpeInfo(cpeSerialStr, priority);
				} else
					continue;
			} else {
				addCpeInfo(cpeSerialStr, priority);
			}

		}

		// Exposes the modified AP node as the panel's result.
		config = panelNode;
		return true;
	}

}
