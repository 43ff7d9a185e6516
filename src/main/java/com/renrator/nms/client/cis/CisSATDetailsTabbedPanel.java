/*
 * Keeps one shared tabbed panel showing current and completed spectrum-analysis sessions for a
 * CisNode. getInstance(cisNode) builds the panel only while no instance exists, so a later node is
 * ignored until dispose clears the static reference. getInstance() returns null before the first
 * build and after dispose.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CisSATDetailsTabbedPanel extends JPanel implements Disposable
{
	private static CisSATDetailsTabbedPanel instance = null;

	private JTabbedPane tabbedPane;

	private CisNode cisNode;

	public static CisSATDetailsTabbedPanel getInstance(CisNode cisNode)
	{
		if(instance == null)
		{
			instance = new CisSATDetailsTabbedPanel(cisNode);
		}
		return instance;
	}

	public static CisSATDetailsTabbedPanel getInstance()
	{
		return instance;
	}

	private CisSATDetailsTabbedPanel(CisNode cisNode)
	{
		this.cisNode = cisNode;
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new BorderLayout());
		setBackground(NmsLookandFeel.BACKGROUND);
		tabbedPane = new RenratorTabbedPane();
		tabbedPane.setBackground(NmsLookandFeel.BACKGROUND);
		tabbedPane.setForeground(NmsLookandFeel.FOREGROUND);
		add(tabbedPane, BorderLayout.CENTER);

		// The current-sessions panel is also shared. A new one is built for this node if none
		// exists; otherwise the existing one is pointed at this node and its table is reloaded.
		CisSpectrumAnalysisDetailsPanel satPanel = CisSpectrumAnalysisDetailsPanel.getInstance();
		if(satPanel == null)
		{
			satPanel = CisSpectrumAnalysisDetailsPanel.getInstance(cisNode);
		}
		else
		{
			satPanel.setCisNode(cisNode);
			satPanel.updateTableData();
		}
		tabbedPane.addTab(Utils.getBundleString("Current_Sessions"), satPanel);
		// The completed-sessions tab is built fresh with isCisId true, so it fetches only the
		// sessions for this node's CIS.
		tabbedPane.addTab(Utils.getBundleString("Completed_Sessions"), new CisSACompletedSessionsPanel(cisNode, true));
		
		setMaximumSize(new Dimension(500, 600));
		setMinimumSize(new Dimension(500, 600));
		setPreferredSize(new Dimension(650, 600));
		setVisible(true);
		setAutoscrolls(true);
	}

	public void dispose()
	{
		// Clearing the static reference lets the next getInstance(cisNode) build a new panel for
		// whichever node it is given.
		instance = null;
		setVisible(false);
	}
}
