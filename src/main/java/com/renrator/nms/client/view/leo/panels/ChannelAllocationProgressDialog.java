/*
 * Shows a Swing dialog that reports a channel allocation run on one node. Each refresh reads the
 * node's CaResultInfo and turns its state, action and error codes into status text, progress bars,
 * a title suffix and an estimated time. Two Swing timers run alongside the refreshes: one counts
 * the remaining seconds down every second, and one marks the run as timed out when no in-progress
 * refresh has restarted it within the estimate. The static instance and parentPanel let other code
 * reach the open dialog and re-enable the panel's buttons on close. setMccNode has to be called
 * before a computing refresh; otherwise the refresh reads no data and redraws the last values it
 * cached.
 */
package com.renrator.nms.client.view.leo.panels;

import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.CaResultInfo;
import com.renrator.nms.tlv.ChannelAllocationResult;
import com.renrator.nms.tlv.LeoMiscConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

/**
 * Holds the last CA codes read from the node in int fields, so setCAProgressStatus(false) can
 * redraw them without querying the node again.
 */
public class ChannelAllocationProgressDialog extends javax.swing.JDialog {

	/**
	 * Set at the end of every constructor and cleared by doClose, so it refers to the most
	 * recently built dialog that has not yet been closed.
	 */
	public static ChannelAllocationProgressDialog instance;
	/**
	 * Shared by all dialogs: building another dialog with the four-argument constructor replaces
	 * it. The OK handler and the timeout path dereference it.
	 */
	public static ChannelAllocationPanel parentPanel;
	/** Creates new form ChannelAllocationProgressDialog */
	public ChannelAllocationProgressDialog(java.awt.Frame parent, boolean modal,
			String frameTitle) {
		super(parent, frameTitle, modal);
		initComponents();
		initData();
		setLocationRelativeTo(parent);
		requestFocusInWindow();
		showOkButton(false);
		// The cached codes are still -1 here, so this draw matches no state branch: it hides both
		// bars and the estimate labels and leaves the text area empty.
		setCAProgressStatus(false);
		// Must follow the draw above, because that draw overwrites the text area.
		totalStatusTextArea.setText(MCC_ACTION_GET_STR);
		instance = this;
	}

	public ChannelAllocationProgressDialog(java.awt.Frame parent, boolean modal,
			String frameTitle, ChannelAllocationPanel parentPanel) {

		this(parent, modal, frameTitle);
		// Assigned after this(...) returns, so instance is already published before parentPanel is
		// set.
		ChannelAllocationProgressDialog.parentPanel = parentPanel;
	}

	public static ChannelAllocationProgressDialog getInstance() {
		return instance;
	}

	private void initComponents() {

		totalStatusPanel = new javax.swing.JPanel();
		totalProgressBar = new javax.swing.JProgressBar();
		jPanel4 = new JPanel();
		jScrollPane1 = new JScrollPane();
		totalStatusTextArea = new JTextArea();
		jPanel1 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		estimateLabel = new javax.swing.JLabel();
		timeValueLabel = new javax.swing.JLabel();
		timeLeftLabel = new javax.swing.JLabel();
		timeLeftValueLabel = new javax.swing.JLabel();
		currentStatusPanel = new javax.swing.JPanel();
		statusLabel = new javax.swing.JLabel();
		statusProgressBar = new javax.swing.JProgressBar();
		java.awt.GridBagConstraints gridBagConstraints;
		jPanel2 = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();

		// The window's close button does nothing, so the dialog closes only through doClose,
		// called from the OK button or the non-head timeout path.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		totalStatusPanel
				.setMaximumSize(new java.awt.Dimension(630, 18));
		totalStatusPanel.setLayout(new java.awt.BorderLayout());

		totalProgressBar.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);

		totalProgressBar
				.setBackground(NmsLookandFeel.STATUS_PANEL_BACKGROUND);

		totalProgressBar.setBorderPainted(true);
		totalProgressBar.setSize(30, 10);

		totalProgressBar.setForeground(Color.BLACK);
		totalProgressBar.setCursor(java.awt.Cursor
				.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		totalProgressBar
				.setPreferredSize(new java.awt.Dimension(400, 18));
		totalStatusPanel.add(totalProgressBar, BorderLayout.CENTER);

		jPanel4.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		totalStatusTextArea.setColumns(60);
		totalStatusTextArea.setEditable(false);
		totalStatusTextArea.setRows(2);
		totalStatusTextArea.setWrapStyleWord(true);
		jScrollPane1.setViewportView(totalStatusTextArea);

		jPanel4.add(jScrollPane1);

		totalStatusPanel.add(jPanel4, BorderLayout.NORTH);

		getContentPane().add(totalStatusPanel,
				java.awt.BorderLayout.CENTER);

		jPanel1.setMaximumSize(new java.awt.Dimension(630, 50));
		jPanel1.setPreferredSize(new java.awt.Dimension(630, 50));
		jPanel1.setLayout(new java.awt.GridLayout(1, 0));

		jPanel3.setLayout(new java.awt.GridBagLayout());

		estimateLabel.setText(Utils
				.getBundleString("Estimated_Time_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel3.add(estimateLabel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel3.add(timeValueLabel, gridBagConstraints);

		timeLeftLabel.setText(Utils
				.getBundleString("Time_remaining_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel3.add(timeLeftLabel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel3.add(timeLeftValueLabel, gridBagConstraints);

		jPanel1.add(jPanel3);

		currentStatusPanel.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		currentStatusPanel.add(statusLabel);

		statusProgressBar.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);

		statusProgressBar.setBackground(NmsLookandFeel.STATUS_PANEL_BACKGROUND);

		statusProgressBar.setBorderPainted(true);
		statusProgressBar.setSize(30, 10);

		statusProgressBar.setForeground(Color.BLUE);
		// This bar only animates the current step; the percentage is shown by totalProgressBar.
		statusProgressBar.setIndeterminate(true);
		statusProgressBar.setCursor(java.awt.Cursor
				.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		statusProgressBar
				.setPreferredSize(new java.awt.Dimension(228, 18));
		currentStatusPanel.add(statusProgressBar);

		jPanel1.add(currentStatusPanel);

		getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

		jPanel2.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.RIGHT));

		okButton.setText(Utils.getBundleString("Ok"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		jPanel2.add(okButton);

		getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

		pack();
	}

	/**
	 * Closes first and then asks the static parent panel to re-enable its channel allocation
	 * buttons.
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		NmsClientLogManager.getLogger().info(
				"Close CA Progress Dialog called");
		doClose();
		parentPanel.enableDisableChannelAllocationBtns();
		NmsClientLogManager.getLogger().info(
				"CA progress dialog closed and re-enabling buttons");
	}

	private void initData() {

		statusLabel.setForeground(NmsLookandFeel.STATUS_DISPLAY_FOREGROUND);
		totalStatusTextArea.setForeground(NmsLookandFeel.STATUS_DISPLAY_FOREGROUND);
		// The delay comes from the field default at construction. updateEstimatedTime later
		// replaces only the initial delay, and failureStatusUpdate runs when the timer fires.
		statusTimer = new Timer(estimatedTime, new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				failureStatusUpdate();
			}

		});

		countDownTimer = new Timer(1000, new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				countDownUpdate();
			}

		});
		// The countdown runs from construction, once a second. It starts from the field default
		// until a positive estimate arrives. It is stopped by showOkButton(true) or doClose, and
		// nothing shown restarts it.
		countDownTimer.start();
		countDownTimer.setRepeats(true);

	}

	/**
	 * Stops at zero instead of going negative. For example, 2 shows "1 seconds", then "0 seconds",
	 * and stays at "0 seconds" on later ticks.
	 */
	private void countDownUpdate() {
		NmsClientLogManager.getLogger().info(
				"CA countDownTime = " + countDownSeconds);
		if (countDownSeconds > 0) {
			countDownSeconds--;
		}
		timeLeftValueLabel.setText("" + countDownSeconds + " seconds");

	}

	/**
	 * true stops the countdown and hides the time-left labels, and no shown code shows them again.
	 * false only hides the button.
	 */
	public void showOkButton(boolean act) {
		if (act) {
			if (countDownTimer.isRunning())
				countDownTimer.stop();
			timeLeftLabel.setVisible(false);
			timeLeftValueLabel.setVisible(false);
			NmsClientLogManager
					.getLogger()
					.info("CA progress dialog countDownTimer Closed during display of OK button");
		}
		okButton.setVisible(act);
	}

	private void updateTitle(String newTitle) {
		String dialogTitle = Utils
				.getBundleString("Channel_Allocation_Progress!");
		dialogTitle += newTitle;
		setTitle(dialogTitle);
	}

	/**
	 * Returns null and leaves every cached code unchanged when no node is set or the node is down.
	 * The display then repeats the previous state, or the -1 start state.
	 */
	private CaResultInfo  getCaResults() {
		// Check MCC Node is up
		boolean nodeReachable = true;
		if ((getMccNode() == null) || (!mccNode.isNodeUp()))
			nodeReachable = false;

		CaResultInfo caResultInfo = null;
		if (nodeReachable) {
			// Assumes the node's system config is a LeoNodeSysConfig; any other type fails this
			// cast.
			LeoNodeSysConfig leoNodeSysConfig = (LeoNodeSysConfig) (getMccNode()
					.getNodeSysConfig());
			LeoMiscConfig leoMscCfg = leoNodeSysConfig.getLeoMiscConfig();
			caResultInfo = leoMscCfg.getCaResult();

			caResultState = caResultInfo.getCaResultState();
			caCurAction = caResultInfo.getCurAction();
			caErrCode = caResultInfo.getCaErrorCode();
			caLastAction = caResultInfo.getLastAction();
			caEstimateTime = caResultInfo.getDuration();
			percentValue = caResultInfo.getPercentage();
		}

		return caResultInfo;
	}

	public synchronized void setCAProgressStatus() {
		setCAProgressStatus(true);
	}

	/**
	 * computeStatus false skips the node query and redraws from the cached codes. Synchronized so
	 * that two refreshes do not interleave their updates of the shared status fields.
	 */
	public synchronized void setCAProgressStatus(boolean computeStatus) {
		if(computeStatus)
		getCaResults();
		NmsClientLogManager.getLogger().info(
				"CA status update : \n caResultState = " + caResultState
						+ "\n" + "caCurAction = " + caCurAction + "\n"
						+ "caErrCode = " + caErrCode + "\n"
						+ "caLastAction = " + caLastAction + "\n"
						+ "caEstimateTime = " + caEstimateTime + "\n"
						+ "percentValue = " + percentValue);

		boolean caInProgress = false;
		boolean totalProgress = false;// During Channel Allocation Flow
		// Cleared first, so any state or action with no case below ends up with empty texts and
		// hidden bars.
		totalStatusString = "";
		statusString = "";

		boolean isOk = false;
		statusLabel.setForeground(NmsLookandFeel.STATUS_DISPLAY_FOREGROUND);		
        totalStatusTextArea.setForeground(NmsLookandFeel.STATUS_DISPLAY_FOREGROUND);		
		setCursor(Cursor.getDefaultCursor());
		// result state: 2 = in progress, 1 = failed, 0 = idle
		if (caResultState == 2) {
			caInProgress = true;
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			statusProgressBar.setVisible(true);
			totalProgress = true;
			totalStatusString = MCC_ACTION_STATUS_INPROG_STR;
			showOkButton(false);
			// Action codes 1 to 5 each name a step and keep the step bar visible. Any other action
			// clears both texts and hides both bars, but caInProgress stays true, so the timeout
			// timer still restarts.
			switch (caCurAction) {
			case 1:
				statusString = MCC_ACTION_CAP_CHECK_STR;
				isOk = true;
				break;
			case 2:
				statusString = MCC_ACTION_EVAL_CHAN_STR;
				isOk = true;
				break;
			case 3:
				statusString = MCC_ACTION_DISC_PHY_TOPOLOGY_STR;
				isOk = true;
				break;
			case 4:
				statusString = MCC_ACTION_COMPT_OPT_TOPOLOGY_STR;
				isOk = true;
				break;
			case 5:
				statusString = MCC_ACTION_ALLOC_CHAN_STR;
				isOk = true;
				break;
			default:
				totalStatusString = "";
				statusString = "";
				totalProgress = false;
				isOk = false;
				setCursor(Cursor.getDefaultCursor());
			}
		} else if (caResultState == 1) {
			// caErrCode is used directly as the array index. A null entry leaves the failure
			// detail empty.
			String failedDescription = ChannelAllocationResult.getCaErrorDescription[caErrCode];
			if (failedDescription != null) {
				statusString = failedDescription;
			} else {
				statusString = "";
			}
			totalStatusTextArea.setForeground(Color.RED);			
			totalStatusString = MCC_ACTION_STATUS_FAILED_STR;
			showOkButton(true);
		} else if (caResultState == 0) {
			statusString = "";
			// Only last action 0 (idle) and 5 (success) set a headline. Any other value leaves it
			// empty, though the OK button is still shown.
			switch (caLastAction) {
			case 0:
				totalStatusString = MCC_ACTION_IDLE_STR;
				break;
			case 5:
				totalStatusString = MCC_ACTION_STATUS_SUCCESS_STR;
				break;
			}
			showOkButton(true);
		}
		updateStatus(totalStatusString, statusString);
		// Only state 2 passes true here, so only an in-progress refresh restarts the timeout
		// timer.
		updateEstimatedTime(caInProgress, caEstimateTime);
		totalProgressBar.setValue(percentValue);
		String progString = "";

		totalProgressBar.setToolTipText(percentValue
				+ "% of running of Channel Allocation is completed");
		// Example: percentage 40 gives the title "<bundle title> : 40% of running of Channel
		// Allocation is completed". Other states get the bare bundle title.
		if (caResultState == 2) {
			progString = " : " + percentValue
					+ "% of running of Channel Allocation is completed";
		}
		updateTitle(progString);
		// Runs after updateStatus, so these two flags decide the final visibility of the bars, not
		// the hiding done inside updateStatus.
		totalProgressBar.setVisible(totalProgress);
		statusProgressBar.setVisible(isOk);
		statusProgressBar.setToolTipText(statusString);
		repaint();
	}

	/**
	 * Compares trimmed texts against the constants. The failure headline hides both bars, clears
	 * the step label and puts the detail plus retry advice in the text area. The success headline
	 * appends instructions, and every other headline also shows the step text in statusLabel.
	 */
	private void updateStatus(String totalMsg, String statusMsg) {
		if (totalMsg.trim().equals("") || totalMsg.trim().equals("Idle")) {
			totalProgressBar.setVisible(false);
		}
		if (statusMsg.trim().equals("")) {
			statusProgressBar.setVisible(false);
		}
		totalStatusString = totalMsg;
		statusString = statusMsg;
		String textAreaMsg = totalStatusString;
		
		if (totalMsg.trim().equals(MCC_ACTION_STATUS_FAILED_STR)) {
			totalProgressBar.setVisible(false);
			statusProgressBar.setVisible(false);
			statusLabel.setText("");
			textAreaMsg = textAreaMsg + " - "
			+ statusString + "\n" + "Please try running Channel Allocation after sometime.";
				
		} else {
			if (totalMsg.trim().equals(MCC_ACTION_STATUS_SUCCESS_STR)) {
				 
				textAreaMsg = textAreaMsg + " - "+ "Click 'Get Channel Allocation Results' button to view Physical Topology, "
						+ "Virtual Topology and Channel Map results. "
						+ "Save the results displayed to apply Channel Allocation in the Mesh";
				
			}
			statusLabel.setText(statusString);
		}
		
		
		totalStatusTextArea.setText(textAreaMsg);
		
	}

	public void createMarqueeStatusLabel() {
		// rotate long status text by one character per call
		if (statusString.trim().length() > 60) {

			// Example: "abcd…" (over 60 characters) becomes "bcd…a", so repeated calls scroll the
			// text.
			char[] temp = new char[] { statusString.charAt(0) };
			String str = statusString.substring(1);
			statusString = str + new String(temp);
		}

		statusLabel.setText(statusString);

	}

	/**
	 * Stopping before any restart measures the timeout from the latest in-progress refresh. For
	 * example, a duration of 30 sets a 30000 ms initial delay, and failureStatusUpdate runs only
	 * if no in-progress refresh arrives within 30 seconds. With startTimer true but no positive
	 * estimate, the timer restarts with its earlier initial delay.
	 */
	private void updateEstimatedTime(boolean startTimer, int estimatedTime) {
		boolean show = true;
		statusTimer.stop();
		if ((estimatedTime > 0) && (startTimer)) {
			statusTimer.setInitialDelay(estimatedTime * 1000);
		} else {
			show = false;
		}
		if (startTimer) {
			statusTimer.start();
		}
		// A non-positive estimate keeps the earlier countdown. A positive one resets the countdown
		// to the full estimate on every refresh.
		if (estimatedTime > 0) {
			this.estimatedTime = estimatedTime;
			countDownSeconds = estimatedTime;
		}

		estimateLabel.setVisible(show);
		timeValueLabel.setVisible(show);

		// The text is set even when hidden, for example "-1 seconds" after a timeout.
		timeValueLabel.setText("" + estimatedTime + " seconds");
	}

	/**
	 * Redraws the dialog as failed with a timeout detail and leaves the timeout timer stopped, so
	 * the repeating timer does not fire again.
	 */
	public void failureStatusUpdate() {
		NmsClientLogManager.getLogger().info(
				"CA estimated time exceeded. CA Timed out!");
		totalStatusTextArea.setForeground(Color.RED);
		statusLabel.setForeground(Color.RED);
		totalStatusString = MCC_ACTION_STATUS_FAILED_STR;
		statusString = Utils
				.getBundleString("Channel_Allocation_Operation_Timed_out");
		updateStatus(totalStatusString, statusString);
		updateEstimatedTime(false, -1);
		statusTimer.stop();
		// For a known node that is not the head node, the modal message blocks until dismissed.
		// The dialog then stops status updates in the parent panel, closes and re-enables the
		// buttons. Otherwise the user closes the dialog with OK.
		if (getMccNode() != null && !getMccNode().isHeadNode()) {
				JOptionPane
					.showMessageDialog(
							this,
							Utils
									.getBundleString("CA_MCC_non_Head_node"),
							Utils
									.getBundleString("Channel Allocation Operation Timed out!"),
							JOptionPane.INFORMATION_MESSAGE);
				parentPanel.setUpdateCaStatus(false);
				doClose();
				parentPanel.enableDisableChannelAllocationBtns();
		} else {
			showOkButton(true);
		}

	}

	/**
	 * Clears instance first, so getInstance returns null once closing has begun.
	 */
	public void doClose() {
		instance = null;
		countDownTimer.stop();
		this.setVisible(false);
		dispose();
	}

	public NmsNode getMccNode() {
		return mccNode;
	}
	public void setMccNode(NmsNode mccNode) {
		this.mccNode = mccNode;
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// Standalone launcher on the event thread with a throwaway frame and an empty title.
		// parentPanel stays unset, and no node is set.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				ChannelAllocationProgressDialog dialog = new ChannelAllocationProgressDialog(
						new javax.swing.JFrame(), true, "");

				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						// windowClosing is still delivered under DO_NOTHING_ON_CLOSE, so closing
						// the window ends the process.
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

	// Variables declaration - do not modify
	private javax.swing.JPanel currentStatusPanel;
	private javax.swing.JLabel estimateLabel;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private javax.swing.JButton okButton;
	private javax.swing.JLabel statusLabel;
	private javax.swing.JProgressBar statusProgressBar;
	private javax.swing.JLabel timeLeftLabel;
	private javax.swing.JLabel timeLeftValueLabel;
	private javax.swing.JLabel timeValueLabel;
	private javax.swing.JProgressBar totalProgressBar;
	private javax.swing.JPanel totalStatusPanel;
	private JTextArea totalStatusTextArea;
	// End of variables declaration

	private Timer statusTimer;
	private Timer countDownTimer;
	private String statusString = "";
	private String totalStatusString = "";
	/**
	 * Used as the first timeout delay, and overwritten by any positive estimate that
	 * updateEstimatedTime receives.
	 */
	private int estimatedTime = 120000;// (milli seconds)

	private NmsNode mccNode;
	/**
	 * Field initializers run after super() and before initComponents, so the countdown starts from
	 * 120000 until a positive estimate arrives.
	 */
	private int countDownSeconds = estimatedTime;

	/**
	 * -1 means no result has been read yet. It matches none of the state branches in
	 * setCAProgressStatus.
	 */
	private int caResultState = -1;
	private int caCurAction = -1;
	private int caErrCode = -1;
	private int caLastAction = -1;
	private int caEstimateTime = -1; // in seconds;
	private int percentValue = -1;

	private static final String MCC_ACTION_IDLE_STR = "Idle";
	private static final String MCC_ACTION_CAP_CHECK_STR = "Fetching node capabilities...";
	private static final String MCC_ACTION_EVAL_CHAN_STR = "Selecting best channel to run CA...";
	private static final String MCC_ACTION_DISC_PHY_TOPOLOGY_STR = "Discovering physical topology...";
	private static final String MCC_ACTION_COMPT_OPT_TOPOLOGY_STR = "Computing optimal topology...";
	private static final String MCC_ACTION_ALLOC_CHAN_STR = "Allocating Channels...";
	private static final String MCC_ACTION_STATUS_SUCCESS_STR = "Channel Allocation Successfull!";
	private static final String MCC_ACTION_STATUS_FAILED_STR = "Channel Allocation Failed";
	private static final String MCC_ACTION_STATUS_INPROG_STR = "Running Channel Allocation";
	/**
	 * Shown only once, by the constructor, until the first refresh replaces it.
	 */
	private static final String MCC_ACTION_GET_STR = "Please wait.... Trying to fetch the CA progress events...";
}
