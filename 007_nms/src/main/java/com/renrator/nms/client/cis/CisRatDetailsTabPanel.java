/*
 * Builds a singleton Swing panel with a tabbed pane holding two tabs: a current-session tab backed
 * by the shared CisRatDetailsPanel singleton, and a completed-session tab backed by a new
 * RatDetailsPanel. The first getInstance(cisNode) call builds the panel; later calls return the
 * same object and ignore their argument until dispose clears the static reference. Each time the
 * completed-session tab is selected, its table model is reloaded, so its data is fetched when
 * shown rather than at build time.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.RatDetailsPanel;
import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel which contains tabs Current RAT Session and Completed RAT Session.
 */
public class CisRatDetailsTabPanel extends JPanel implements Disposable {
	/**
	 * Set by the first getInstance(cisNode) call and reset to null only by dispose; getInstance()
	 * with no argument returns null before that.
	 */
	private static CisRatDetailsTabPanel instance = null;
	private JTabbedPane tabbedPane;
	private CisNode cisNode;

	public static CisRatDetailsTabPanel getInstance(CisNode cisNode) {
		if (instance == null) {
			instance = new CisRatDetailsTabPanel(cisNode);
		}
		return instance;
	}

	public static CisRatDetailsTabPanel getInstance() {
		return instance;
	}

	private CisRatDetailsTabPanel(CisNode cisNode) {
		this.cisNode = cisNode;
		initComponents();
	}

	public void initComponents() {
		setLayout(new BorderLayout());
		setBackground(NmsLookandFeel.BACKGROUND);
		tabbedPane = new RenratorTabbedPane();
		tabbedPane.setBackground(NmsLookandFeel.BACKGROUND);
		tabbedPane.setForeground(NmsLookandFeel.FOREGROUND);
		add(tabbedPane, BorderLayout.CENTER);
		// An existing current-session panel may still hold another node, so it is pointed at this
		// node and its table rebuilt; a newly created one loads its data in its own constructor.
		CisRatDetailsPanel ratPanel = CisRatDetailsPanel.getInstance();
		RatDetailsPanel ratDetailsPanel = new RatDetailsPanel();
		if (ratPanel == null)
			ratPanel = CisRatDetailsPanel.getInstance(cisNode);
		else {
			ratPanel.setCisNode(cisNode);
			ratPanel.updateTableData();
		}
		tabbedPane.addTab(Utils.getBundleString("RAT_Current_Session"),
				ratPanel);
		tabbedPane.addTab(Utils.getBundleString("RAT_Completed_Session"),
				ratDetailsPanel);
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent changeEvent) {
				JTabbedPane sourceTabbedPane = (JTabbedPane) changeEvent
						.getSource();
				int index = sourceTabbedPane.getSelectedIndex();
				// The tab is matched by its localized title rather than by index, so the check
				// holds whatever the tab order, as long as the title string is the one passed to
				// addTab.
				if (sourceTabbedPane.getTitleAt(index).equals(
						Utils.getBundleString("RAT_Completed_Session"))) {
					ratDetailsPanel.getModel().updateTable();
					ratDetailsPanel.getModel().fireTableDataChanged();
				}
			}
		});
		setMaximumSize(new java.awt.Dimension(500, 600));
		setMinimumSize(new java.awt.Dimension(500, 600));
		setPreferredSize(new java.awt.Dimension(650, 600));
		setVisible(true);
		setAutoscrolls(true);

	}

	@Override
	public void dispose() {
		// Clearing the static reference makes the next getInstance(cisNode) build a fresh panel
		// for the node it is given.
		instance = null;
		setVisible(false);
	}

}
