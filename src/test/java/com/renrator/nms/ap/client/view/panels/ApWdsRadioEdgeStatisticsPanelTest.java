/*
 * Builds two up access points, each with diagnostics holding one station on VAP "wds0", and opens
 * the edge statistics panel on them. It then replaces both nodes' diagnostics with newer ones,
 * refresh time 2000 instead of 1000, carrying different RSSI, and calls refreshedLastTime. The
 * first table found in the panel must show -48 and -52 in column 2. Because the station objects
 * given to the constructor still hold -60 and -65, the panel has to take its readings from the
 * nodes' current diagnostics.
 */
package com.renrator.nms.ap.client.view.panels;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The radio link statistics of a WDS edge between two access points: after a refresh brings new
 * diagnostics, the rows show the new readings.
 */
public class ApWdsRadioEdgeStatisticsPanelTest {

	@BeforeClass
	public static void useTempHome() throws Exception {
		File home = Files.createTempDirectory("wdsstats").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
	}

	/**
	 * Each call builds a whole new diagnostics object and sets it on the node, replacing the
	 * earlier one. After a second call, the stats returned by the first call are no longer
	 * reachable from the node.
	 */
	private static ApStaStats station(ApNode node, long mac, int rssi, long refreshTime) {
		ApStaStats stats = new ApStaStats(mac, "wds0");
		stats.setIsi_rssi(rssi);
		ApVapPerf vap = new ApVapPerf("wds0");
		vap.getApStaStats().add(stats);
		ApSysDiagnostics diags = new ApSysDiagnostics(node.getSerialNo());
		diags.getVapPerf().add(vap);
		diags.setLastRefreshTime(refreshTime);
		node.setApSysDiagnostics(diags);
		return stats;
	}

	/**
	 * Returns the first table panel in depth-first order, or null. The test dereferences the
	 * result directly, so a panel without a table fails with a NullPointerException.
	 */
	private static RenratorJTablePanel tablePanel(Container container) {
		for (Component child : container.getComponents()) {
			if (child instanceof RenratorJTablePanel)
				return (RenratorJTablePanel) child;
			if (child instanceof Container) {
				RenratorJTablePanel found = tablePanel((Container) child);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void refreshShowsTheNewReadings() {
		ApNode source = new ApNode(21);
		ApNode dest = new ApNode(22);
		source.setApNodeUp(true);
		dest.setApNodeUp(true);
		ApStaStats sourceStats = station(source, 0x0011223344L, -60, 1000L);
		ApStaStats destStats = station(dest, 0x0011223355L, -65, 1000L);
		ApWdsRadioEdgeStatisticsPanel panel = new ApWdsRadioEdgeStatisticsPanel(source, sourceStats, dest, destStats);

		// the next statistics report brings new diagnostics for both access points
		station(source, 0x0011223344L, -48, 2000L);
		station(dest, 0x0011223355L, -52, 2000L);
		panel.refreshedLastTime();

		JTable table = tablePanel(panel).getTable();
		// getValueAt returns Object, so this compares boxed Integer -48 against the cell. A cell
		// holding a Long or a String with the same number would fail.
		assertEquals(-48, table.getValueAt(0, 2));
		assertEquals(-52, table.getValueAt(1, 2));
	}
}
