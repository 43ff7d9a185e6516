package com.renrator.nms.client.cis;

import com.renrator.common.gui.view.panels.FtFrozenJTablePanel;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.FmcMobileNodeDiagnostics;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.tlv.data.FmcMobileNodePerformance;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.view.panels.MobileNodeStatisticsPanel;
import com.renrator.nms.gui.NmsLookandFeel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.table.JTableHeader;

/**
 * One-row table of a mobile node's CPU and memory use, reloaded every 15 s from the node info the
 * statistics panel holds, like the radio and port tables beside it.
 */
public class MobileNodeMemoryCpuUtilizationTable extends FtFrozenJTablePanel {
	private MobileNodeStatisticsPanel nodeStatisticsPanel;
	private CisNode cisNode;
	private CisNodeInfo cisNodeInfo;

	private Timer memTimer;

	private static final String COLUMN_NAMES[] = { Utils.getBundleString("CPU_Utilization_(%)"),
			Utils.getBundleString("Total_Memory"), Utils.getBundleString("Used_Memory"),
			Utils.getBundleString("Free_Memory") };
	private static final int COLUMN_WIDTHS[] = { 120, 120, 120, 120 };

	public MobileNodeMemoryCpuUtilizationTable(MobileNodeStatisticsPanel parent, CisNode cisNode, CisNodeInfo cisNodeInfo) {
		super(COLUMN_NAMES, COLUMN_WIDTHS, COLUMN_NAMES, 1);
		nodeStatisticsPanel = parent;
		this.cisNode = cisNode;
		this.cisNodeInfo = cisNodeInfo;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		JTableHeader mainHeader = getMainTable().getTableHeader();
		mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
		mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
		getMainTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		JTableHeader frozenHeader = getFrozenTable().getTableHeader();
		frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
		frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);

		memTimer = new Timer(15000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateNodeInfo();
				setData(getMemCpuData());
			}
		});
		memTimer.start();
		updateNodeInfo();
		setData(getMemCpuData());
	}

	/** Takes the panel's latest info for this node; a null lookup keeps the previous info. */
	private void updateNodeInfo() {
		CisNodeInfo latest = nodeStatisticsPanel.getNodeInfo(cisNodeInfo.getIpAddr());
		if (latest != null) {
			cisNodeInfo = latest;
		}
	}

	public void stopTimer() {
		if (memTimer != null)
			memTimer.stop();
	}

	public CisNode getCisNode() {
		return cisNode;
	}

	/** A single row; null when the node reports no performance data. */
	protected Object[][] getMemCpuData() {
		FmcMobileNodeDiagnostics fmcMnd = cisNodeInfo.getNodeSysDiagnostics();
		FmcMobileNodePerformance perf = fmcMnd.getMobileNodePerf();
		if (perf == null)
			return null;
		// The node reports idle time, so utilisation is what is left of 100 %.
		return new Object[][] { { 100 - perf.getCpuIdle(), perf.getMemTotal(), perf.getMemUsed(), perf.getMemFree() } };
	}
}
