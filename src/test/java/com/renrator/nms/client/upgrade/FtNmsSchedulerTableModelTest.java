package com.renrator.nms.client.upgrade;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;

import org.junit.Test;

/**
 * Upgrade > Schedulers: the jobs ticked in the Remove column are the ones deleted.
 */
public class FtNmsSchedulerTableModelTest {

	@Test
	public void tickedJobsAreRemovedAfterTableRefresh() {
		FtNmsSchedulerTableModel model = new FtNmsSchedulerTableModel(new JobVsTypeClass[] {
				new JobVsTypeClass("UpgradeGroup", "Job 1", new FtNmsUpgradeScheduler("UpgradeGroup")),
				new JobVsTypeClass("UpgradeGroup", "Job 2", new FtNmsUpgradeScheduler("UpgradeGroup")) });
		model.setValueAt(Boolean.TRUE, 0, 2);
		model.setValueAt(Boolean.TRUE, 1, 2);
		// Job 1 was removed meanwhile (by another client); the refresh keeps the ticks by name
		model.updateTable(new JobVsTypeClass[] {
				new JobVsTypeClass("UpgradeGroup", "Job 2", new FtNmsUpgradeScheduler("UpgradeGroup")) });
		JobVsTypeClass[] removeList = model.getRemoveList();
		assertEquals(1, removeList.length);
		assertEquals("Job 2", removeList[0].getJobName());
	}
}
