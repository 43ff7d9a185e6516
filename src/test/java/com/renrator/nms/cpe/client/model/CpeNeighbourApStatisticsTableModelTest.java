/*
 * Gives the table model a list whose first entry is null and whose second is a CPE with one
 * neighbour AP on channel 36. It checks that the model yields one row and that the row's fourth
 * column reads that channel.
 */
package com.renrator.nms.cpe.client.model;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeSysDiagnostics;
import com.renrator.nms.cpe.tlv.data.CpeDiagPerformance;

import java.util.ArrayList;

import org.junit.Test;

/**
 * Neighbour AP table: a null entry in the CPE list adds no rows and does not break the cells.
 */
public class CpeNeighbourApStatisticsTableModelTest {

	@Test
	public void rowAfterNullEntryIsRead() {
		CpeNode cpeNode = new CpeNode(1);
		cpeNode.setCpeSysDiagnostics(new CpeSysDiagnostics(1));
		CpeDiagPerformance perf = cpeNode.getCpeSysDiagnostics().getCpeDiagPerformance();
		// The AP count and the neighbour array length are both 1, so the diagnostics hold a single
		// neighbour at index 0.
		perf.setNumAps((byte) 1);
		perf.setNeighborArrayLen((byte) 1);
		perf.setNeighborApChannel((byte) 0, 36);
		ArrayList<CpeNode> cpeNodes = new ArrayList<CpeNode>();
		cpeNodes.add(null);
		cpeNodes.add(cpeNode);
		CpeNeighbourApStatisticsTableModel model = new CpeNeighbourApStatisticsTableModel(cpeNodes);
		// The null entry adds no row, so row 0 comes from the second entry in the list.
		assertEquals(1, model.getRowCount());
		assertEquals(36, model.getValueAt(0, 3));
	}
}
