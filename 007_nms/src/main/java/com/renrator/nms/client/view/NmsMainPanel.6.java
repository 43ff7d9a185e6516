package com.renrator.nms.client.view;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.NmsNetworkApPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.ApGraphPanel;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.cpe.client.view.NmsNetworkCpePanel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class NmsMainPanel extends JPanel implements IModelUpdate {

	private JProgressBar progressBar;
	private JTabbedPane tabbedMeshPane;

	public JLabel statusLabel;

	private RenratorMeshCollection meshCollection;
	private RenratorControllerCollection ctrlCollection;
	private RenratorCisCollection cisCollection;
	private String errorString = "";

	private String statusString = Utils.getBundleString("idle");;

	/**
	 * Shared by every instance and keyed by the node's int ip as a decimal string. Only the map's
	 * size is read; a non-empty map is what lets setErrorStatus keep an error suffix.
	 */
	private static HashMap<String, String> failedNodesHash = new HashMap<String, String>();

	/**
	 * Hidden tabs are kept here by id string, e.g. 1001 -> "1001", so showing a tab again reuses
	 * the same panel object instead of building a new one.
	 */
	private static Hashtable<String, NmsControllerPanel> hiddenCtrlPanel = new Hashtable<String, NmsControllerPanel>();
	private static Hashtable<String, NmsCisPanel> hiddenCisPanel = new Hashtable<String, NmsCisPanel>();

	/**
	 * A status of false hides the controller tab if it is shown. A status of true only restores a
	 * panel that was hidden earlier; it never creates one, so a show request with nothing hidden
	 * does nothing.
	 */
	public synchronized void addOrRemoveControllerTabs(int ctrlId, boolean status) {

		NmsControllerPanel panel = getTabbedControllerPane(ctrlId);

		if (panel != null) {
			if (status == false) {
				hiddenCtrlPanel.put(ctrlId + "", panel);
				tabbedMeshPane.remove(panel);
			}
		}

		if (panel == null) {
			if (status == true) {
				panel = hiddenCtrlPanel.remove(ctrlId + "");

				if (panel != null) {

					// Fetch the remote collection again if the local one is not ready, so the
					// lookup below can find the controller.
					if (!ctrlCollection.isInitialized()) {
						ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
					}

					RenratorController ftCtrl = (RenratorController) ctrlCollection.get(Integer.toString(ctrlId));

					if (ftCtrl == null) {
						NmsClientLogManager.getLogger().fine("MAC: ftCtrl is null for ctrlId " + ctrlId);
						return;
					}

					tabbedMeshPane.add(getTitleString(ftCtrl, panel, ctrlId), panel);
					tabbedMeshPane.setSelectedComponent(panel);

				}
			}
		}
	}

	/**
	 * Same hide and restore rules as addOrRemoveControllerTabs, but for CIS panels and
	 * hiddenCisPanel.
	 */
	public synchronized void addOrRemoveCisTabs(int ctrlId, boolean status) {

		NmsCisPanel panel = getTabbedCisPane(ctrlId);

		if (panel != null) {
			if (status == false) {
				hiddenCisPanel.put(ctrlId + "", panel);
				tabbedMeshPane.remove(panel);

			}
		}

		if (panel == null) {

			if (status == true) {

				panel = hiddenCisPanel.remove(ctrlId + "");

				if (panel != null) {

					if (!cisCollection.isInitialized()) {
						cisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
					}

					RenratorCis ftCtrl = (RenratorCis) cisCollection.get(Integer.toString(ctrlId));

					if (ftCtrl == null) {
						NmsClientLogManager.getLogger().fine("MAC: ftCtrl is null for ctrlId " + ctrlId);
						return;
					}

					tabbedMeshPane.add(getTitleString(ftCtrl, panel, ctrlId), panel);
					tabbedMeshPane.setSelectedComponent(panel);

				}
			}
		}

	}

	public void newControllerAdded(int ctrlId, ControllerNode n) {
		NmsControllerPanel ctrlPanel = ensureCtrlTabExists(ctrlId);

		if (ctrlPanel != null) {
			ctrlPanel.newControllerAdded(n);
			modelUpdated();
		}
	}

	public void newCisAdded(int ctrlId, CisNode n) {
		NmsCisPanel ctrlPanel = ensureCisTabExists(ctrlId);

		if (ctrlPanel != null) {
			ctrlPanel.newCisAdded(n);
			modelUpdated();
		}
	}

	public NmsApPanel ensureApGroupTabExists(int serialNo, String groupName) {
		NmsApPanel apPanel = getApGroupPanel(serialNo, groupName);
		if (apPanel == null) {
			if (NmsView.getInstance().getGraphPanel() != null) {

				if (isShowSAps()) {
					apPanel = refreshApGroup(groupName, true);
				}
			}
		}

		return apPanel;
	}

	public void addOrRemoveStandaloneAp() {
		NmsNetworkApPanel sapTabbedPane = getStandaloneApTab();

		// The tab is added only when it is absent and standalone APs are shown. In every other
		// case removal is attempted, so repeated calls toggle the tab.
		if (sapTabbedPane == null && isShowSAps()) {
			sapTabbedPane = addStandaloneApTab();
		} else {
			sapTabbedPane = removeStandaloneApTab(getApGroupTabbedPane());
		}

		// Refresh the selected-tab state and the tab title after the tab set changed.
		tabChanged();
		modelUpdated();

	}

	public void refreshStandaloneAP() {
	}

	public void refreshControllerView(int ctrlId, ControllerNode n) {
		NmsControllerPanel ctrlPanel = ensureCtrlTabExists(ctrlId);

		if (ctrlPanel != null) {
			ctrlPanel.newControllerAdded(n);
			modelUpdated();
		}
	}

	private int lastNumCritical = 0;
	private int lastNumErrors = 0;
	private int lastNumWarnings = 0;

	public void setErrorLevel(int meshId, int numCritical, int numErrors, int numWarnings) {

		NmsMeshPanel meshPanel = getMeshPane(meshId);
		if (meshPanel != null) {
			meshPanel.setErrorLevel(numCritical, numErrors, numWarnings);
		}
	}

	public void createStatusPanel() {

		setStatusPanel(new JPanel(new FlowLayout(FlowLayout.LEFT)));
		getStatusPanel().setBackground(NmsLookandFeel.STATUS_PANEL_BACKGROUND);
		getStatusPanel().setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);

		progressBar = new JProgressBar();
		progressBar.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
		progressBar.setBackground(NmsLookandFeel.STATUS_PANEL_BACKGROUND);

		progressBar.setBorderPainted(true);
		progressBar.setSize(30, 10);
		progressBar.setForeground(Color.BLUE);
		progressBar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));// hand cursor

		progressBar.setIndeterminate(true);

		statusLabel = new JLabel();

		statusLabel.setFont(NmsLookandFeel.NMS_STATUS_DISPLAY_FONT);
		statusLabel.setForeground(Color.BLUE);

		setStatus(Utils.getBundleString("Idle."));

		getStatusPanel().add(statusLabel);
		getStatusPanel().add(progressBar);
		progressBar.setVisible(false);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int xDimension = screenSize.width;

		// The status strip spans the full screen width and is 20 px high.
		getStatusPanel().setPreferredSize(new Dimension((xDimension), 20));

		// Both timers are created here. clearStatusPanel and setStatus(NmsFaultOrConfigChange)
		// stop them, so those must run only after this method. statusTimer clears the status line
		// 30 s after it was last started.
		statusTimer = new Timer(30000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				clearStatusPanel();
			}
		});

		// The marquee timer rotates long status text once a second until clearStatusPanel stops
		// it.
		statusMarqueeTimer = new Timer(1000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				createMarqueeStatusLabel();
			}
		});

	}

	/**
	 * The value is set on the event dispatch thread, so this may be called from any thread.
	 */
	public void updateStatus(final int i) {
		final Runnable doSetProgressBarValue = new Runnable() {
			public void run() {
				progressBar.setValue(i);
			}
		};

		SwingUtilities.invokeLater(doSetProgressBarValue);

	}

	/**
	 * Text over 100 characters after trimming rotates one character per tick, e.g. "abcd..."
	 * becomes "bcd...a". Shorter text is shown unchanged.
	 */
	public void createMarqueeStatusLabel() {
		if (statusString.trim().length() > 100) {
			char[] firstChar = { statusString.charAt(0) };
			String subString = statusString.substring(1);
			statusString = subString + new String(firstChar);
		}
		statusLabel.setText(statusString);
	}

	private Timer statusTimer;
	private Timer statusMarqueeTimer;

	private boolean showStatusBar = true;

	public static byte NO_ERROR_STRING = 0x0;
	public static byte ERROR_STRING_MESH = 0x1;

	private byte errorByte = NO_ERROR_STRING;

	/**
	 * Resets the error suffix and stops both timers. setStatus("") then rebuilds the count summary
	 * for the selected tab. failedNodesHash is left as it is.
	 */
	public void clearStatusPanel() {
		errorString = "";
		errorByte = NO_ERROR_STRING;
		statusLabel.setFont(NmsLookandFeel.NMS_STATUS_DISPLAY_FONT);
		statusLabel.setForeground(NmsLookandFeel.STATUS_DISPLAY_FOREGROUND);
		setStatus("");
		showStatusBarFields(showStatusBar, false);
		statusTimer.stop();
		statusMarqueeTimer.stop();
	}

	public void clearErrorStatusString() {
		clearStatusPanel();
	}

	public void setStatus(NmsFaultOrConfigChange nfc) {

		NmsResult result = nfc.getResponse();

		String messageString = statusString;

		// Stopped first and restarted by the branches below, so the 30 s clear counts from the
		// latest event.
		statusTimer.stop();
		// Subtypes 300 and 301 set the text first. The type branches may replace it by subtype,
		// and only those branches put it on the label.
		if (nfc.getSubType() == 300) {
			messageString = "Login To Mesh : Sending Login Information";
		} else if (nfc.getSubType() == 301) {
			messageString = "Login To Mesh : Getting Configuration";
		}

		// nfc.getResponse() must not be null; its return message becomes the progress bar tooltip.
		String toolTipString = result.getReturnMessage();

		if (nfc.getType() == 85) {
			statusTimer.start();
			statusLabel.setFont(NmsLookandFeel.NMS_STATUS_DISPLAY_FONT);
			statusLabel.setForeground(Color.blue);
			if (nfc.getSubType() == 202) {
				messageString = "Login To Controller";
			} else if (nfc.getSubType() == 204) {
				messageString = "Login To FMC";
			} else if (nfc.getSubType() == 201) {
				messageString = "Login To HotPoint";
			}

			statusLabel.setText(messageString);
			progressBar.setToolTipText(toolTipString);
			showStatusBarFields(showStatusBar, true);

		} else if (nfc.getType() == 86) {
			statusTimer.start();
			statusLabel.setForeground(Color.blue);

			if (nfc.getSubType() == 200) {
				messageString = "Mesh Retry in progress";
			} else if (nfc.getSubType() == 202) {
				messageString = "Controller Retry in progress";
			} else if (nfc.getSubType() == 204) {
				messageString = "CIS Retry in progress";
			} else if (nfc.getSubType() == 201) {
				messageString = "HotPoint Retry in progress";
			}

			statusLabel.setText(messageString);
			progressBar.setToolTipText(toolTipString);
			showStatusBarFields(showStatusBar, true);

		} else if (nfc.getType() == 26) {
			statusTimer.start();
			statusLabel.setForeground(Color.blue);
			messageString = result.getReturnMessage();

			statusLabel.setText(messageString);
			showStatusBarFields(showStatusBar, false);

		} else if (nfc.getType() == 87) {

			statusTimer.start();

			if (nfc.getSubType() == 202) {
				messageString = "Logout of Controller";
			} else if (nfc.getSubType() == 204) {
				messageString = "Logout of Controller";
			} else if (nfc.getSubType() == 201) {
				messageString = "Logout of HotPoint";
			}

			statusLabel.setForeground(Color.blue);
			statusLabel.setText(messageString);
			showStatusBarFields(showStatusBar, false);

		}

		// Stored even for types with no branch, so the marquee rotates this text.
		statusString = messageString;

		if (statusString.trim().length() > 100)
			statusMarqueeTimer.start();
	}

	public void setStatus(String s) {
		setErrorStatus(s, NO_ERROR_STRING);
	}

	public void clearFailedHash() {

		failedNodesHash.clear();
	}

	public void refreshStatus() {
		setStatus("");
	}

	/**
	 * When no node has failed, the error suffix is cleared whatever errorByte says. Otherwise
	 * ERROR_STRING_MESH sets the mesh text, and any other byte keeps the previous suffix.
	 */
	public void setErrorStatus(String s, byte errorByte) {

		try {

			if (failedNodesHash.size() == 0) {
				errorString = "";
				errorByte = NO_ERROR_STRING;
			} else if (errorByte == ERROR_STRING_MESH) {
				errorString = " - Get configuration failed! See the Fault Log under the \"Mesh\" Menu item for details.";
			} else if (errorByte == ERROR_STRING_MESH) {
				errorString = " - Get configuration failed! See the HotSwitch Log under the \"Controller\" Menu item for details.";
			}

			// Blank text is replaced by an up/down summary for the selected tab. On the CPE tab,
			// or any tab not listed, s stays blank.
			if (s.trim().equals("")) {
				Component component = tabbedMeshPane.getSelectedComponent();

				if (component instanceof NmsMeshPanel) {
					NmsMeshPanel nmsMeshPanel = (NmsMeshPanel) component;
					NmsNodeCollection nmsNodeCollection = nmsMeshPanel.getNmsNodeCollection();
					s = Utils.getBundleString("HotPort") + " " + Utils.getBundleString("Up") + " : "
							+ nmsNodeCollection.getNodesUpCount() + " , " + Utils.getBundleString("HotPort") + " "
							+ Utils.getBundleString("Down") + " : " + nmsNodeCollection.getNodesDownCount();

				} else if (component instanceof NmsControllerPanel) {
					NmsControllerPanel nmsControllerPanel = (NmsControllerPanel) component;
					ControllerNodeCollection ctrlNodeCollection = nmsControllerPanel.getCtrlNodeCollection();
					s = Utils.getBundleString("HotSwitch") + " " + Utils.getBundleString("Up") + " : "
							+ ctrlNodeCollection.getNodesUpCount() + " , " + Utils.getBundleString("HotSwitch") + " "
							+ Utils.getBundleString("Down") + " : " + ctrlNodeCollection.getNodesDownCount();

				} else if (component instanceof NmsCisPanel) {
					NmsCisPanel nmsCisPanel = (NmsCisPanel) component;
					CisNodeCollection cisNodeCollection = nmsCisPanel.getCisNodeCollection();

					s = Utils.getBundleString("CIS") + " " + Utils.getBundleString("Up") + " : "
							+ cisNodeCollection.getNodesUpCount() + " , " + Utils.getBundleString("CIS") + " "
							+ Utils.getBundleString("Down") + " : " + cisNodeCollection.getNodesDownCount();

				} else if (component instanceof NmsNetworkCpePanel) {
					// no summary for the CPE tab
				} else if (component instanceof NmsNetworkApPanel) {
					NmsNetworkApPanel nmsNetworkApPanel = (NmsNetworkApPanel) component;
					Component subComponent = nmsNetworkApPanel.getSelectedComponent();

					if ((subComponent != null) && (subComponent instanceof NmsApPanel)) {
						NmsApPanel nmsApPanel = (NmsApPanel) subComponent;
						ApGraphPanel apGraphPanel = nmsApPanel.getApGraphPanel();

						NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(
								nmsApPanel.getApGroupName());

						// Without view info for the group, only the HotPoint count of the graph is
						// shown.
						if (ntMgrViewInfo == null) {

							s = Utils.getBundleString("HotPoint") + " : " + apGraphPanel.getApGroupList().size();

						} else {

							s = Utils.getBundleString("HotPoint") + " " + Utils.getBundleString("Up") + " : "
									+ ntMgrViewInfo.getUpCount() + " , " + Utils.getBundleString("HotPoint") + " "
									+ Utils.getBundleString("Down") + " : " + ntMgrViewInfo.getDownCount() + " , "
									+ ApGuiUtils.getBundleString("Station") + " : " + nmsApPanel.getStationCount();
						}

					} else if ((subComponent != null) && (subComponent instanceof NmsNtMgrApPanel)) {

						NmsNtMgrApPanel ntMgrApPanel = (NmsNtMgrApPanel) subComponent;

						s = ApGuiUtils.getBundleString("AP_Groups") + " : "
								+ ntMgrApPanel.getTabelPanel().getTableModel().getRowCount() + " , "
								+ Utils.getBundleString("HotPoint") + " : "
								+ ntMgrApPanel.getApGraphPanel().getTotalAPCount() + " , "
								+ Utils.getBundleString("HotPoint") + " " + Utils.getBundleString("Down") + " : "
								+ ntMgrApPanel.getApGraphPanel().getTotalAPDownCount() + " , "
								+ Utils.getBundleString("HotPoint") + " " + Utils.getBundleString("Up") + " : "
								+ ntMgrApPanel.getApGraphPanel().getTotalAPUpCount();

					}

				} else if (component instanceof NmsNetworkPanel) {

					NmsNetworkPanel nmsNetworkPanel = (NmsNetworkPanel) component;

					s = Utils.getBundleString("Meshes") + " : "
							+ nmsNetworkPanel.getNetworkGraphPanel().getMeshCount() + " , "
							+ Utils.getBundleString("Standalone_AP") + " : "
							+ nmsNetworkPanel.getNetworkGraphPanel().getStandaloneApCount() + " , "
							+ Utils.getBundleString("Controller(s)") + " : "
							+ nmsNetworkPanel.getNetworkGraphPanel().getControllerCount() + " , "
							+ Utils.getBundleString("CIS") + "(s) : "
							+ nmsNetworkPanel.getNetworkGraphPanel().getCisCount();

				}

			}

			// With an error suffix the text turns red, and the timer clears it after 30 s.
			if (errorString.equals("")) {
				statusLabel.setForeground(NmsLookandFeel.STATUS_DISPLAY_FOREGROUND);
			} else {
				statusTimer.start();
				statusLabel.setForeground(Color.red);
			}

			// The five-space separator is part of statusString and counts toward the 100-character
			// marquee limit.
			statusString = s + "     " + errorString;

			statusLabel.setText(s + "     " + errorString);

			if (statusString.trim().length() > 100)
				statusMarqueeTimer.start();

			showStatusBarFields(showStatusBar, false);

		} catch (Exception e) {

			NmsClientLogManager.getLogger().severe(e);
		}
	}

	/**
	 * A repeated ip just overwrites its entry. If the status update fails, the node stays recorded
	 * and the error is ignored.
	 */
	public static void addFailedNode(int ip, String message, byte errorByte) {

		failedNodesHash.put(ip + "", ip + "");

		try {

			getInstance().setErrorStatus(message, errorByte);

		} catch (Exception e) {
		}
	}

	/**
	 * The status line is refreshed only when the last failed node is removed; until then the error
	 * suffix remains.
	 */
	public static void removeFailedNode(int ip) {

		failedNodesHash.remove("" + ip);

		if (failedNodesHash.size() == 0) {

			try {
				getInstance().errorString = "";
				getInstance().refreshStatus();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void modelUpdated() {

		String fn = "[GUI] NmsMainPanel :: modelUpdated()";

		try {

			NmsNode n = InfoManager.getInstance().getSelectedNode();
			InfoManager.getInstance().setSelectedNode(n);
			ApNode apNode = InfoManager.getInstance().getSelectedApNode();
			InfoManager.getInstance().setSelectedApNode(apNode);

			int curMeshId = getCurMeshId();
			int curCtrlId = getCurCtrlId();

			int curCisId = getCurCisId();

			// In HotView Lite mode the index stays 0. Mesh titles are skipped below, while
			// controller and CIS titles are written to tab 0.
			int curIndex = 0;

			if (!RenratorUtil.isModeHotviewLite()) {
				curIndex = tabbedMeshPane.getSelectedIndex();
			}

			Component component = tabbedMeshPane.getSelectedComponent();

			// Titles are updated only for mesh ids 1..254, controller ids 1001..1100 and CIS ids
			// 2001..2100, each matched to its panel type.
			if (component instanceof NmsMeshPanel && curMeshId >= 1 && curMeshId <= 254) {

				RenratorMesh ftMesh = (RenratorMesh) meshCollection.get(Integer.toString(curMeshId));

				if (ftMesh == null) {
					NmsClientLogManager.getLogger().fine(
							"NmsMainPanel.modelUpdated: invalid meshID " + curMeshId + " invoked");
					return;
				}

				// If the head config cannot be fetched, the user mesh id keeps its old value and
				// the title is still rebuilt.
				MeshwideConfig mc = null;
				try {
					mc = RenratorNMS.getRemoteNmsCollection(curMeshId).getHeadMeshConfig();
				} catch (Exception e) {
					// mc stays null if the mesh configuration can't be fetched
				}
				if (mc != null) {
					int userMeshId = mc.getMmc().getUserSpecifiedMeshId();
					ftMesh.setUserMeshId(userMeshId);
				}

				if (!RenratorUtil.isModeHotviewLite()) {
					tabbedMeshPane.setTitleAt(curIndex, getTitleString(ftMesh, null, curMeshId));
				}

			} else if (component instanceof NmsControllerPanel && curCtrlId >= 1001 && curCtrlId <= 1100) {

				RenratorController ftCtrl = (RenratorController) ctrlCollection.get(Integer.toString(curCtrlId));

				if (ftCtrl == null) {
					NmsClientLogManager.getLogger().fine(
							"NmsMainPanel.modelUpdated: invalid ctrlID " + curCtrlId + " invoked");
					return;
				}
				tabbedMeshPane.setTitleAt(curIndex, getTitleString(ftCtrl, null, curCtrlId));

			} else if (component instanceof NmsCisPanel && curCisId >= 2001 && curCisId <= 2100) {

				RenratorCis ftCis = (RenratorCis) cisCollection.get(Integer.toString(curCisId));

				if (ftCis == null) {
					Debug.print("NmsMainPanel.modelUpdated: invalid cisId " + curCisId + " invoked");
					return;
				}

				tabbedMeshPane.setTitleAt(curIndex, getTitleString(ftCis, null, curCisId));

			}

			// Reached only when no lookup above returned early.
			NmsView.getInstance().updateCaMenus();

		} catch (Exception e) {
			Debug.error(e);
		}

	}

}
