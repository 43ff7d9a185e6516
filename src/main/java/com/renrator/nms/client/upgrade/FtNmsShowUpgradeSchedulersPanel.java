/*
 * Shows the upgrade schedulers in a table, with New, Delete and Delete All buttons above a status
 * area for the selected scheduler. initData fetches the scheduler collection remotely, turns each
 * scheduler into a row, hands the rows to the table model, picks a row to select, rebuilds the
 * status area and sets the buttons. Edit and delete save each scheduler with an operation flag (1
 * for edit, 2 for delete) and then call initData to reload. Releasing the mouse on the table
 * selects the row under the pointer and refreshes the status area. Table rows are view indexes and
 * are converted through the sorter before the model array is indexed.
 */
package com.renrator.nms.client.upgrade;

import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.upgrade.FtNmsSchedulerCollection;
import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;
import com.renrator.nms.upgrade.UpgradeSchedulerStatusDTO;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * Panel having Upgrade Scheduler Information
 * 
 * 
 */
public class FtNmsShowUpgradeSchedulersPanel extends AbstractConfigPanel {

	/** Creates new form FtNmsShowUpgradeSchedulersPanel */
	public FtNmsShowUpgradeSchedulersPanel() {
		// The model must exist before initComponents, which wraps it in the table panel.
		schedulerTableModel = new FtNmsSchedulerTableModel(new JobVsTypeClass[0]);
		initComponents();
		// initComponents replaces schedulerPanel with a RenratorJTablePanel, so this cast holds.
		schedulerTablePanel = (RenratorJTablePanel) schedulerPanel;
		initData();
		// Only mouseReleased does anything; it selects the row under the pointer and refreshes the
		// status area and buttons.
		schedulerTablePanel.getTable().addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {

			}

			public void mouseReleased(MouseEvent e) {
				schedulerTableMouseMoved(e);
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		tablePanel = new javax.swing.JPanel();
		schedulerPanel = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		newBtn = new javax.swing.JButton();
		editBtn = new javax.swing.JButton();
		deleteBtn = new javax.swing.JButton();
		deleteAllButton = new javax.swing.JButton();
		statusPanel = new javax.swing.JPanel();

		setMinimumSize(new java.awt.Dimension(730, 650));
		setPreferredSize(new java.awt.Dimension(930, 600));
		setLayout(new java.awt.BorderLayout());

		tablePanel.setMinimumSize(new java.awt.Dimension(530, 260));
		tablePanel.setPreferredSize(new java.awt.Dimension(530, 260));
		tablePanel.setLayout(new java.awt.BorderLayout());

		schedulerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Scheduler_Jobs")));
		schedulerPanel.setMinimumSize(new java.awt.Dimension(530, 220));
		schedulerPanel.setPreferredSize(new java.awt.Dimension(530, 220));
		schedulerPanel.setLayout(new java.awt.BorderLayout());
		// Reassigns schedulerPanel to a table panel built on schedulerTableModel; this new object
		// is the one added to tablePanel.
		schedulerPanel = new RenratorJTablePanel(schedulerTableModel);

		tablePanel.add(schedulerPanel, java.awt.BorderLayout.CENTER);

		jPanel1.setMinimumSize(new java.awt.Dimension(530, 36));
		jPanel1.setPreferredSize(new java.awt.Dimension(530, 36));
		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		newBtn.setText(Utils.getBundleString("New_Scheduler"));
		newBtn.setToolTipText(Utils.getBundleString("New_Scheduler_Tool_Tip"));
		newBtn.setMaximumSize(new java.awt.Dimension(140, 26));
		newBtn.setMinimumSize(new java.awt.Dimension(140, 26));
		newBtn.setPreferredSize(new java.awt.Dimension(140, 26));
		newBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newBtnActionPerformed(evt);
			}
		});
		jPanel1.add(newBtn);

		editBtn.setText(Utils.getBundleString("Edit_Scheduler"));
		editBtn.setMaximumSize(new java.awt.Dimension(140, 26));
		editBtn.setMinimumSize(new java.awt.Dimension(140, 26));
		editBtn.setPreferredSize(new java.awt.Dimension(140, 26));
		editBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editBtnActionPerformed(evt);
			}
		});
		jPanel1.add(editBtn);

		deleteBtn.setText(Utils.getBundleString("Delete_Scheduler"));
		deleteBtn.setToolTipText(Utils.getBundleString("Delete_Scheduler_Tool_Tip"));
		deleteBtn.setMaximumSize(new java.awt.Dimension(140, 26));
		deleteBtn.setMinimumSize(new java.awt.Dimension(140, 26));
		deleteBtn.setPreferredSize(new java.awt.Dimension(140, 26));
		deleteBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteBtnActionPerformed(evt);
			}
		});
		jPanel1.add(deleteBtn);

		deleteAllButton.setText(Utils.getBundleString("Delete_All_Scheduler"));
		deleteAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteAllButtonActionPerformed(evt);
			}
		});
		jPanel1.add(deleteAllButton);

		tablePanel.add(jPanel1, java.awt.BorderLayout.SOUTH);

		add(tablePanel, java.awt.BorderLayout.NORTH);

		statusPanel.setPreferredSize(new java.awt.Dimension(530, 260));
		statusPanel.setLayout(new java.awt.BorderLayout());
		add(statusPanel, java.awt.BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	private void editBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_editBtnActionPerformed

		int row = schedulerTablePanel.getTable().getSelectedRow();
		if (row >= 0) {

			// The selected row is a view index; the sorter maps it to the model array's index.
			row = schedulerTablePanel.getSorter().modelIndex(row);
			JobVsTypeClass name = schedulerTableModel.getDataModel()[row];
			FtNmsUpgradeScheduler scheduler = name.getScheduler();
			// Operation flag 1 goes with the save; the Edit button is always hidden by
			// enableDisableButtons.
			scheduler.setOperationFlag((byte) 1);
			RenratorActionListenerCollection.saveFtNmsUpgradeScheduler(scheduler);
			initData();
		}
	}// GEN-LAST:event_editBtnActionPerformed

	private void newBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_newBtnActionPerformed

		// Reloads the table first, then opens the scheduler dialog with a null argument.
		initData();
		FtNmsUpgradeDialog upgradeSchDialog = FtNmsUpgradeDialog.getInstance(null);
		upgradeSchDialog.showWindow(this);

	}// GEN-LAST:event_newBtnActionPerformed

	private void deleteBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_deleteBtnActionPerformed
		// Only ticked rows are deleted, each by saving it with operation flag 2.
		JobVsTypeClass[] removeList = schedulerTableModel.getRemoveList();
		for (int i = 0; i < removeList.length; i++) {
			JobVsTypeClass name = removeList[i];
			FtNmsUpgradeScheduler scheduler = name.getScheduler();
			scheduler.setOperationFlag((byte) 2);
			RenratorActionListenerCollection.saveFtNmsUpgradeScheduler(scheduler);
		}
		// The reload also clears every tick through clearAllUpgradeFlag.
		initData();
	}// GEN-LAST:event_deleteBtnActionPerformed

	private void deleteAllButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_deleteAllButtonActionPerformed
		try {
			StringBuffer runningList = new StringBuffer();
			int runningSchedulerCnt = 0;
			// Walks every view row and maps each one to its model row, so all shown schedulers are
			// checked.
			for (int row = 0; row < schedulerTablePanel.getTable().getRowCount(); row++) {
				int rowId = schedulerTablePanel.getSorter().modelIndex(row);
				JobVsTypeClass name = schedulerTableModel.getDataModel()[rowId];
				FtNmsUpgradeScheduler scheduler = name.getScheduler();
				boolean flag = true;
				// One remote status call per row; if any call throws, the remaining rows are not
				// processed, the error is logged below and initData still reloads the table.
				UpgradeSchedulerStatusDTO currentUpgStatus = NmsRmiUtil.getRmiRemoteObject().getCurrentUpgradeSchedulerStatus(RenratorUtil.getClientId(), scheduler.getName());
				// Running schedulers are skipped
				if (currentUpgStatus != null && currentUpgStatus.getExecutionStatus() == 1) {
					flag = false;
					// Names are joined with a comma and a line break, e.g. "a,\nb".
					if (runningList.length() > 0)
						runningList.append(",\n");
					runningList.append(scheduler.getName());
					runningSchedulerCnt += 1;
				}
				if (flag) {
					scheduler.setOperationFlag((byte) 2);
					RenratorActionListenerCollection.saveFtNmsUpgradeScheduler(scheduler);
				}
			}

			if (runningList.length() > 0) {
				String alertMsg = "Following scheduler is running\n";
				// The heading switches to the plural once two or more schedulers are running.
				if (runningSchedulerCnt > 1) {
					alertMsg = "Following schedulers are running\n";
				}

				JOptionPane.showMessageDialog(this, alertMsg + runningList.toString() + ", Hence, would not be deleted.");
			}
		} catch (Exception e) {
			NmsClientLogManager.getLogger().severe(e);
		}
		initData();
	}// GEN-LAST:event_deleteAllButtonActionPerformed

	public void initData() {

		// Wait cursor while loading; exceptions are caught below, so the default cursor is set
		// again afterwards.
		setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		try {
			Runnable r = new Runnable() {
				public void run() {

					// The list model and all ticks are cleared before refilling, so no earlier
					// rows or ticks remain.
					grpListModel.clear();
					schedulerTableModel.clearAllUpgradeFlag();

					FtNmsSchedulerCollection ftNmsUpgradeSchedulerCollection = null;

					ftNmsUpgradeSchedulerCollection = FtRemoteInstance.getRemoteFtNmsUpgradeSchedulerCollection();

					// Outer map keys are job types; each scheduler in an inner map becomes a row
					// holding that job type, the scheduler's name and the scheduler itself.
					schedulerList = ftNmsUpgradeSchedulerCollection.getUpgradeSchedulers();

					for (String jobType : schedulerList.keySet()) {
						HashMap<String, FtNmsUpgradeScheduler> jobList = schedulerList.get(jobType);

						for (FtNmsUpgradeScheduler scheduler : jobList.values()) {
							JobVsTypeClass jobTypeClass = new JobVsTypeClass(jobType, scheduler.getName(), scheduler);
							grpListModel.add(jobTypeClass);
						}

					}
					// Copy elements from list model to the table data array
					tableData = new JobVsTypeClass[0];
					if (grpListModel.size() > 0) {
						tableData = new JobVsTypeClass[grpListModel.size()];
						for (int i = 0; i < grpListModel.size(); i++) {
							tableData[i] = (JobVsTypeClass) grpListModel.get(i);
						}
					}
					schedulerTableModel.updateTable(tableData);
					// Default selection is the last model row, or -1 when there are no rows.
					int row = tableData.length - 1;
					// When a last scheduler is set, the first row whose scheduler name matches it
					// is used, looked up again through getRowNum by its job name.
					if (getLastSchedular() != null) {
						for (int i = 0; i < schedulerTableModel.getDataModel().length; i++) {

							String sName = schedulerTableModel.getDataModel()[i].getScheduler().getName();
							String jobName = schedulerTableModel.getDataModel()[i].getJobName();
							if (getLastSchedular().getName().equals(sName)) {
								row = schedulerTableModel.getRowNum(jobName);
								break;
							}
						}
					}
					if (row >= 0) {
						// The model row becomes a view index for selection; showStatusTable takes
						// that view index and converts it back to a model index itself.
						row = schedulerTablePanel.getSorter().viewIndex(row);
						schedulerTablePanel.getTable().getSelectionModel().setSelectionInterval(row, row);
					}
					// With row -1 the status area is built with a null scheduler.
					showStatusTable(row);
					enableDisableButtons();
				}

			};

			RenratorActionListenerCollection.showWorkingDialogAndDoOperation(0, r, Utils.getBundleString("Getting_Scheduler_Information!_Please_wait..."), true);

		} catch (Exception e) {
			NmsClientLogManager.getLogger().severe(e);
		}

		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

	}

	private void enableDisableButtons() {
		int jobCount = schedulerTablePanel.getTable().getRowCount();
		int row = schedulerTablePanel.getTable().getSelectedRow();

		// Edit, Delete and Delete All need a selected row.
		boolean flag = row >= 0;

		if (flag) {
			try {
				row = schedulerTablePanel.getSorter().modelIndex(row);
				JobVsTypeClass name = schedulerTableModel.getDataModel()[row];
				FtNmsUpgradeScheduler scheduler = name.getScheduler();

				UpgradeSchedulerStatusDTO currentUpgStatus = NmsRmiUtil.getRmiRemoteObject().getCurrentUpgradeSchedulerStatus(RenratorUtil.getClientId(), scheduler.getName());

				// A selected scheduler whose execution status is 1 disables those buttons and
				// loses its tick, so getRemoveList no longer returns it.
				if (currentUpgStatus != null && currentUpgStatus.getExecutionStatus() == 1) {
					flag = false;
					schedulerTableModel.getStoppedList().remove(name.getJobName());
				}
			} catch (Exception e) {
				NmsClientLogManager.getLogger().severe(e);
			}
		}

		editBtn.setEnabled(flag);
		deleteBtn.setEnabled(flag);
		deleteAllButton.setEnabled(flag);

		// Allow maximum of 32 schedulers
		newBtn.setEnabled(jobCount < 32);
		editBtn.setVisible(false);

	}

	/**
	 * Takes a view index; any earlier status dialogs are released and the status panel is emptied
	 * before the dialog for the selected scheduler, or for null when row is -1, is added and
	 * shown.
	 */
	private void showStatusTable(int row) {
		FtNmsUpgradeScheduler scheduler = null;
		if (row >= 0) {
			row = schedulerTablePanel.getSorter().modelIndex(row);
			JobVsTypeClass name = schedulerTableModel.getDataModel()[row];
			scheduler = name.getScheduler();
		}
		FtNmsUpgradeStatusDialog.releaseAllInstance();
		statusPanel.removeAll();
		FtNmsUpgradeStatusDialog statusDialog = FtNmsUpgradeStatusDialog.getInstance(scheduler);
		statusPanel.add(statusDialog, java.awt.BorderLayout.CENTER);
		statusDialog.showWindow();
		this.revalidate();
	}

	/**
	 * Runs on mouse release; rowAtPoint gives a view index, or -1 when the pointer is below the
	 * last row.
	 */
	private void schedulerTableMouseMoved(MouseEvent evt) {
		Point p = evt.getPoint();

		int row = schedulerTablePanel.getTable().rowAtPoint(p);

		if (row >= 0) { // If row from table
			schedulerTablePanel.getTable().getSelectionModel().setSelectionInterval(row, row);
			showStatusTable(row);
		} else {
			// Outside any row, status dialogs are released and the selection is cleared, but the
			// status panel is not rebuilt.
			FtNmsUpgradeStatusDialog.releaseAllInstance();
			schedulerTablePanel.getTable().clearSelection();
		}
		enableDisableButtons();
	}

	private void schedulerTableMouseExited(MouseEvent e) {
		FtNmsUpgradeStatusDialog.releaseAllInstance();
		schedulerTablePanel.getTable().clearSelection();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton deleteAllButton;
	private javax.swing.JButton deleteBtn;
	private javax.swing.JButton editBtn;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JButton newBtn;
	private javax.swing.JPanel schedulerPanel;
	private javax.swing.JPanel statusPanel;
	private javax.swing.JPanel tablePanel;

	/**
	 * Rows built by initData, copied into tableData for the table model.
	 */
	private SortedListModel grpListModel = new SortedListModel();
	private JobVsTypeClass[] tableData;
	/**
	 * Job type mapped to that type's schedulers, keyed by string; replaced on each initData.
	 */
	private HashMap<String, HashMap<String, FtNmsUpgradeScheduler>> schedulerList = new HashMap<String, HashMap<String, FtNmsUpgradeScheduler>>();
	private FtNmsSchedulerTableModel schedulerTableModel;
	private RenratorJTablePanel schedulerTablePanel;
	// End of variables declaration//GEN-END:variables
	private FtNmsUpgradeScheduler lastSchedular = null;

	@Override
	public boolean doOk(Object description) {
		// OK and Cancel both release the status dialogs; OK always returns true.
		FtNmsUpgradeStatusDialog.releaseAllInstance();
		return true;
	}

	@Override
	public void doCancel(Object description) {
		FtNmsUpgradeStatusDialog.releaseAllInstance();

	}

    public FtNmsUpgradeScheduler getLastSchedular() {
        return lastSchedular;
    }

    public void setLastSchedular(FtNmsUpgradeScheduler lastSchedular) {
        this.lastSchedular = lastSchedular;
    }
}
