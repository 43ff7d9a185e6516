/*
 * Shows per-node upgrade status in a table whose column 3 is drawn by a progress bar renderer.
 * refresh pulls the result collection and the upgrading list from the FmcNodesUpgradeDialog
 * singleton, keeps the results whose node IP appears in the upgrading list, and fills the model.
 * When getProgress is set, refresh then starts a background thread. Once a second, that thread
 * fetches the latest results and swaps them in on the event thread, until checkUpgradeStatus
 * reports completion or getProgress is cleared. The renderer derives colour, text and percent from
 * each result's error code and status fields, and calls upgradeComplete for activation, done and
 * failed states. getStopRequestArray builds a request with one item per table row.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeRequest;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeResult;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeResultCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.upgrade.UpgradeConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class FmcNodesUpgradeStatusDialog extends JPanel implements UpgradeConstants {

	private JPanel designPanel;
	private JPanel tablePanel;
	/**
	 * Starts with no rows; refresh and the polling thread replace the rows through updateTable.
	 */
	private FmcNodesUpgradeTableModel upgradeStatusTableModel = new FmcNodesUpgradeTableModel(new FmcNodesUpgradeResult[0]);
	private RenratorJTablePanel castStatusPanel;
	/**
	 * Read by the polling loop on each pass. It has to be set before refresh for polling to start,
	 * and clearing it ends the loop at its next check.
	 */
	private boolean getProgress;

	/**
	 * Written by refresh on the calling thread and by the poller inside invokeAndWait on the event
	 * thread.
	 */
	private FmcNodesUpgradeResultCollection results;
	private ArrayList<CisUpgradeInfo> upgradingList;

	public FmcNodesUpgradeStatusDialog() {
		initComponents();
		castStatusPanel = (RenratorJTablePanel) tablePanel;

		castStatusPanel.setColumnWidthAndTooltips();

		// Row height 25 leaves room for the text field and progress bar that the renderer puts in
		// one panel.
		castStatusPanel.getTable().setRowHeight(25);

		JTable table = castStatusPanel.getTable();
		// Column 3 holds the result objects themselves, which the renderer casts to
		// FmcNodesUpgradeResult.
		TableColumn downloadColumn = table.getColumnModel().getColumn(3);//download status column
		downloadColumn.setCellRenderer(new JProgressBarRenderer());
	}

	public void refresh() {
		results = FmcNodesUpgradeDialog.getInstance().getFmcNodesUpgradeResult();
		upgradingList = FmcNodesUpgradeDialog.getInstance().getUpgradingList();

		// Must follow both assignments above, because the conversion reads results and
		// upgradingList.
		FmcNodesUpgradeResult[] fullList = convertToActivateTableEntry();

		upgradeStatusTableModel.updateTable(fullList);
		// Each refresh with getProgress set starts another polling thread.
		updateUpgradeProgress();
	}

	private void initComponents() {

		designPanel = new JPanel();
		tablePanel = new RenratorJTablePanel(upgradeStatusTableModel, true, false);

		setLayout(new BorderLayout());

		designPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		designPanel.setLayout(new BorderLayout(0, 10));
		designPanel.add(tablePanel, BorderLayout.CENTER);
		add(designPanel, BorderLayout.CENTER);
	}

	private void updateUpgradeProgress() {
		String fn = "FmcNodesUpgradeStatusDialog :: updateUpgradeProgress";
		try {
			if (isGetProgress()) {

				Thread upgradeRunnable = new Thread("upgradeRunnable ") {
					public void run() {

						try {
							// keep checking for upgrade progress every second
							while (isGetProgress() && !FmcNodesUpgradeDialog.getInstance().checkUpgradeStatus(results)) {
								// The sleep comes before the fetch, so the first table update
								// appears one second after the thread starts.
								Thread.sleep(1000);
								final FmcNodesUpgradeResultCollection latest = FmcNodesUpgradeDialog.getInstance().getFmcNodesUpgradeResult();
								// invokeAndWait changes the model and the results field on the
								// event thread and blocks the poller until it is done, so updates
								// never queue up behind one another.
								EventQueue.invokeAndWait(new Runnable() {
									public void run() {
										results = latest;
										// NODE_MOBILE is passed so that convertToUpgradeResults
										// returns the filtered list instead of the empty array it
										// gives for other types.
										upgradeStatusTableModel.updateTable(convertToUpgradeResults(FmcNodesUpgradeDialog.NODE_MOBILE));
									}
								});
								// results now equals latest, so when this is true the while
								// condition also fails and the loop ends right after
								// upgradeComplete.
								boolean flag = FmcNodesUpgradeDialog.getInstance().checkUpgradeStatus(latest);

								if (flag) {
									FmcNodesUpgradeDialog.getInstance().upgradeComplete();
								}
							}
						} catch (Exception e) {
							// Any exception, including an interrupt during sleep, ends polling and
							// still signals completion when the singleton exists.
							if (FmcNodesUpgradeDialog.getInstance() != null) {
								FmcNodesUpgradeDialog.getInstance().upgradeComplete();
							}
						}
					}
				};
				upgradeRunnable.start();
				Debug.D3_UPGRADE(fn + "Swing worker waiting for upgrade to complete");
				Debug.D3_UPGRADE(fn + "Swing worker wokeup and going to handleUpgradeComplete");
			}
		} catch (Exception ie) {
			// Only failures while creating or starting the thread reach here; errors inside the
			// thread are handled in run.
			NmsClientLogManager.getLogger().severe(ie);
		}

	}

	/**
	 * Linear search by node IP that returns the first match, or null when none matches; the
	 * renderer uses it only for its log line.
	 */
	private CisUpgradeInfo getCisUpgradeInfo(int nodeIp) {
		for (CisUpgradeInfo info : upgradingList) {
			if (info.getNodeIp() == nodeIp) {
				return info;
			}
		}
		return null;
	}

	/**
	 * For each upgrading entry it scans all results and keeps a result whose IP matches that entry
	 * and which the dialog's upgrading list also holds. The serial number is copied into the
	 * shared result object. For example, upgrading IPs 10 and 20 with result IPs 20 and 30 keep
	 * only 20, and the order follows upgradingList. An IP listed twice in upgradingList adds the
	 * same result twice.
	 */
	private FmcNodesUpgradeResult[] convertToActivateTableEntry() {
		ArrayList<FmcNodesUpgradeResult> nodeList = new ArrayList<FmcNodesUpgradeResult>();
		for (CisUpgradeInfo info : upgradingList) {
			if (results != null) {
				for (FmcNodesUpgradeResult result : results.values()) {
					CisUpgradeInfo uInfo = FmcNodesUpgradeDialog.getInstance().getCisUpgradeInfoFromUpgradingList(result.getNodeIp());
					if (result.getNodeIp() == info.getNodeIp() && uInfo != null) {
						result.setSerialNumber(info.getSerialNumber());
						nodeList.add(result);
					}
				}
			}
		}
		return nodeList.toArray(new FmcNodesUpgradeResult[0]);
	}

	/**
	 * The comparison ignores case. The serial numbers are not copied here, so rows keep whatever
	 * serial the result objects already hold.
	 */
	private FmcNodesUpgradeResult[] convertToUpgradeResults(String nodeType) {
		if (FmcNodesUpgradeDialog.NODE_MOBILE.equalsIgnoreCase(nodeType)) {
			ArrayList<FmcNodesUpgradeResult> list = new ArrayList<FmcNodesUpgradeResult>();
			for (FmcNodesUpgradeResult result : results.values()) {
				CisUpgradeInfo uInfo = FmcNodesUpgradeDialog.getInstance().getCisUpgradeInfoFromUpgradingList(result.getNodeIp());
				if (uInfo != null && result.getNodeIp() == uInfo.getNodeIp()) {
					list.add(result);
				}
			}
			return list.toArray(new FmcNodesUpgradeResult[0]);
		}
		return new FmcNodesUpgradeResult[0];
	}

	/**
	 * Adds every table row with no filter, with 2 as the second argument of each item. An
	 * exception is printed, and the request is returned with the items added so far.
	 */
	public FmcNodesUpgradeRequest getStopRequestArray() {
		FmcNodesUpgradeResult[] tableEntries = upgradeStatusTableModel.getResultCollection();
		FmcNodesUpgradeRequest activationRequest = new FmcNodesUpgradeRequest(FmcNodesUpgradeDialog.getInstance().getSelectedCisNode().getCUniqueId(),FmcNodesUpgradeDialog.getInstance().getSelectedCisNode().getCisId());
		try {
			for (int i = 0; i < tableEntries.length; i++) {
				CisUpgradeInfo upgInfo = new CisUpgradeInfo(tableEntries[i].getSerialNumber(), 2);
				activationRequest.getCisUpgradeList().add(upgInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activationRequest;
	}

	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new FmcNodesUpgradeStatusDialog().setVisible(true);
			}
		});
	}

	public boolean isGetProgress() {
		return getProgress;
	}

	/**
	 * The new value takes effect on the next refresh or at the polling loop's next check.
	 */
	public void setGetProgress(boolean startProgress) {
		this.getProgress = startProgress;
	}

	/**
	 * One panel, bar and text field are reused for every cell. The last three setters in
	 * getTableCellRendererComponent run on each call, so no row keeps the previous row's bar
	 * state.
	 */
	private class JProgressBarRenderer implements TableCellRenderer {

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JProgressBar progressBar;
		JTextField txtFld;

		public JProgressBarRenderer() {
			super();
			panel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
			progressBar = new JProgressBar();
			progressBar.setIndeterminate(false);
			progressBar.setStringPainted(true);
			progressBar.setMaximum(100);

			txtFld = new JTextField();
			txtFld.setEditable(false);
			txtFld.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));

			if (RenratorUtil.isEnglish()) {
				progressBar.setFont(RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 11));
				txtFld.setFont(RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 11));
			} else {
				progressBar.setFont(RenratorUtil.getFont(Font.BOLD, 11));
				txtFld.setFont(RenratorUtil.getFont(Font.BOLD, 11));
			}

			panel.setPreferredSize(new Dimension(200, 80));
			panel.add(txtFld);
			panel.add(progressBar);

		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			try {
				// A value of any other type throws here, and the panel is returned with whatever
				// state it last had.
				FmcNodesUpgradeResult result = (FmcNodesUpgradeResult) value;

				// Stays 0 for states that carry no percentage, so their bar is drawn empty.
				int percent = 0;

				String progressString = percent + "%";
				NmsClientLogManager.getLogger().info("FMC NODES UPGRADE RESULT for value : Time " + new Date(System.currentTimeMillis()).toString() + ": Serial Number = " + result.getSerialNumber() + ", Upgrade Status Type = " + result.getUpgradeStatusType() + ", Upgrade Status = " + result.getUpgradeStatus() + ", Download Status = " + result.getDownloadStatus() + ", Download Percent = " + result.getDownloadPercent() + ", Burn Status = " + result.getBurnStatus() + ", Burn Percent = " + result.getBurnPercent() + ", Event Result = " + result.toString() + ", Upgrading List = " + getCisUpgradeInfo(result.getNodeIp()));
				Color foreCol = Color.BLUE;

				txtFld.setText(result.toString());
				txtFld.setToolTipText(result.toString());

				progressBar.setToolTipText(result.toString());

				// Error code 34 is tested before the general non-zero case, so it stays blue
				// rather than red.
				if (result.getErrorCode() == 34) {
					foreCol = Color.BLUE;
				} else if (result.getErrorCode() != 0) {

					foreCol = Color.RED;
				} else if (result.getUpgradeStatusType() == 2) {
					// image download
					if (result.getDownloadStatus() == 2) {
						foreCol = Color.BLUE;
						// For example, error code 0, status type 2, download status 2 and download
						// percent 40 give a blue bar filled to 40 that shows "40%", with the
						// in-progress tooltip.
						percent = result.getDownloadPercent();
						progressBar.setForeground(foreCol);
						progressString = percent + "%";
						String msg = percent != 0 ? com.renrator.nms.client.util.Utils.getBundleString("Image_upgrade_in_progress") : com.renrator.nms.client.util.Utils.getBundleString("Image_not_yet_started");
						progressBar.setToolTipText(msg);
						progressBar.setValue(percent);
					} else if (result.getDownloadStatus() == 3) {
						foreCol = Color.GREEN;
						progressString = (com.renrator.nms.client.util.Utils.getBundleString("Image_Download_Successful") + ".");
					}
				} else if (result.getUpgradeStatusType() == 3) {
					// image burn
					if (result.getBurnStatus() == 2) {
						percent = result.getBurnPercent();
						foreCol = Color.BLUE;
						progressBar.setForeground(foreCol);
						progressString = percent + "%";
						String msg = percent != 0 ? com.renrator.nms.client.util.Utils.getBundleString("Image_upgrade_in_progress") : com.renrator.nms.client.util.Utils.getBundleString("Image_not_yet_started");
						progressBar.setToolTipText(msg);
						progressBar.setValue(percent);
					} else if (result.getBurnStatus() == 3) {
						foreCol = Color.GREEN;
						progressString = (com.renrator.nms.client.util.Utils.getBundleString("Image_Burn_Successful") + ".");
					}
				} else if (result.getUpgradeStatusType() == 4) {
					// image activation
					if (result.getActivationStatus() == 3) {
						foreCol = Color.GREEN;
						progressString = (com.renrator.nms.client.util.Utils.getBundleString("Image_Activation_Complete."));
						progressBar.setToolTipText(com.renrator.nms.client.util.Utils.getBundleString("Image_Activation_Complete."));
					}
					// Runs every time a type 4 row is rendered, whatever its activation status.
					FmcNodesUpgradeDialog.getInstance().upgradeComplete();
				} else if (result.getUpgradeStatus() == 3) {
					foreCol = Color.GREEN;
					// A finished upgrade shows a full bar.
					percent = 100;
					progressString = (com.renrator.nms.client.util.Utils.getBundleString("Upgrade_Done") + ".");
					progressBar.setToolTipText(com.renrator.nms.client.util.Utils.getBundleString("Image_upgrade_successful"));
					FmcNodesUpgradeDialog.getInstance().upgradeComplete();
				} else if (result.getUpgradeStatus() == 4) {
					foreCol = Color.RED;
					progressString = (com.renrator.nms.client.util.Utils.getBundleString("Upgrade_Failed") + ".");
					progressBar.setToolTipText(com.renrator.nms.client.util.Utils.getBundleString("Image_upgrade_successful"));
					FmcNodesUpgradeDialog.getInstance().upgradeComplete();
				}

				// Applied after all branches, so the colour, text and value chosen above overwrite
				// any set inside them.
				progressBar.setForeground(foreCol);
				progressBar.setString(progressString);
				progressBar.setValue(percent);
			} catch (Exception e) {
				NmsClientLogManager.getLogger().severe(e);
			}
			return panel;
		}
	}
}
