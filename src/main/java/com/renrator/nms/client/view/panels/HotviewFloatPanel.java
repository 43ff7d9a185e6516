/*
 * Shows a small toolbar window that starts external programs (quick launch, server, client, server
 * configuration and policy manager) through HotviewLauncher.runProcess, picking each program's
 * Linux or Windows path from osFlag. Server and policy-manager state are pushed in from outside
 * through setServerStatus and setPolicyManagerStatus, and the launch handlers check that state and
 * show an error dialog instead of launching when it conflicts. The window works in step with
 * HotviewLauncher.launcher: always-on-top is applied to both windows, and the original-size button
 * hides this window and shows the launcher. The constructor builds the widgets first and then runs
 * initData, which sets osFlag for the handlers.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.PersistenceManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

public class HotviewFloatPanel extends javax.swing.JFrame {

	/**
	 * Current always-on-top state; alwaysOnTopActionPerformed reads it to choose the toggle
	 * direction, and setOnTop keeps it in step with the frame.
	 */
	private boolean onTop = false;

	/**
	 * False selects the Linux program paths and true the Windows ones; it is static, so initData
	 * on any instance overwrites the value for all of them.
	 */
	private static boolean osFlag = false;

	/**
	 * Set only through setServerStatus; while true, the quick-launch, server and policy-manager
	 * buttons refuse to launch.
	 */
	private boolean serverIsRunning = false;

	/**
	 * Set only through setPolicyManagerStatus; while true, the client and server buttons refuse to
	 * launch.
	 */
	private boolean policyMgrIsRunning = false;

	private javax.swing.JButton alwaysOnTop;

	private javax.swing.JButton hvClientToolBar;

	private javax.swing.JButton hvConfigToolBar;

	private javax.swing.JButton hvServerToolBar;

	private javax.swing.JButton hvToolBar;

	private javax.swing.JButton jButton2;

	private javax.swing.JToolBar jToolBar1;

	private javax.swing.JButton originalSize;

	private javax.swing.JButton policyMgrButton;

	public HotviewFloatPanel() {
		initComponents();
		initData();
	}

	private void initComponents() {
		jToolBar1 = new javax.swing.JToolBar();
		hvToolBar = new javax.swing.JButton();
		hvServerToolBar = new javax.swing.JButton();
		hvClientToolBar = new javax.swing.JButton();
		hvConfigToolBar = new javax.swing.JButton();
		policyMgrButton = new javax.swing.JButton();
		originalSize = new javax.swing.JButton();
		alwaysOnTop = new javax.swing.JButton();
		jButton2 = new javax.swing.JButton();

		// Closing this window ends the whole JVM, not only this frame.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setIconImage(new javax.swing.ImageIcon(getClass().getResource(
				"/images/logo16-A.gif")).getImage());
		jToolBar1.setFloatable(false);
		hvToolBar
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource("/images/quick_launch_icon_mini.gif")));
		hvToolBar.setMnemonic('Q');
		hvToolBar.setToolTipText(Utils
				.getBundleString("HotView_Pro_Quick_Launch"));
		// Every toolbar button gets the same listener pair, so the frame shows a hand cursor while
		// the pointer is over any button.
		hvToolBar.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				HotviewFloatPanel.this.mouseEntered(evt);
			}

			public void mouseExited(MouseEvent evt) {
				HotviewFloatPanel.this.mouseExited(evt);
			}
		});
		hvToolBar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				hvToolBarActionPerformed(evt);
			}
		});
		jToolBar1.add(hvToolBar);

		hvServerToolBar
				.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/images/server_stopped_mini.gif")));
		hvServerToolBar.setMnemonic('S');
		hvServerToolBar.setToolTipText(Utils
				.getBundleString("HotView_Pro_Server"));
		hvServerToolBar.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				HotviewFloatPanel.this.mouseEntered(evt);
			}

			public void mouseExited(MouseEvent evt) {
				HotviewFloatPanel.this.mouseExited(evt);
			}
		});
		hvServerToolBar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				hvServerToolBarActionPerformed(evt);
			}
		});
		jToolBar1.add(hvServerToolBar);

		hvClientToolBar
				.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/images/client_icon_mini.gif")));
		hvClientToolBar.setMnemonic('C');
		hvClientToolBar.setToolTipText(Utils
				.getBundleString("HotView_Pro_Client"));
		hvClientToolBar.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				HotviewFloatPanel.this.mouseEntered(evt);
			}

			public void mouseExited(MouseEvent evt) {
				HotviewFloatPanel.this.mouseExited(evt);
			}
		});
		hvClientToolBar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				hvClientToolBarActionPerformed(evt);
			}
		});
		jToolBar1.add(hvClientToolBar);

		hvConfigToolBar
				.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/images/config_icon_mini.gif")));
		hvConfigToolBar.setMnemonic('G');
		hvConfigToolBar.setToolTipText(Utils.getBundleString("HotView_Pro_Server_Configuration"));
		hvConfigToolBar.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				HotviewFloatPanel.this.mouseEntered(evt);
			}

			public void mouseExited(MouseEvent evt) {
				HotviewFloatPanel.this.mouseExited(evt);
			}
		});
		hvConfigToolBar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				hvConfigToolBarActionPerformed(evt);
			}
		});
		jToolBar1.add(hvConfigToolBar);

		policyMgrButton
				.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/images/policy_mgr_mini.gif")));
		policyMgrButton.setMnemonic('P');
		// Unlike the other buttons, this tooltip is a fixed English string rather than a bundle
		// lookup.
		policyMgrButton.setToolTipText("Policy Manager");
		policyMgrButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				policyMgrButtonActionPerformed(evt);
			}
		});
		policyMgrButton.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				HotviewFloatPanel.this.mouseEntered(evt);
			}

			public void mouseExited(MouseEvent evt) {
				HotviewFloatPanel.this.mouseExited(evt);
			}
		});
		jToolBar1.add(policyMgrButton);

		originalSize.setIcon(new javax.swing.ImageIcon(
				getClass().getResource("/images/enlarge.gif")));
		originalSize.setMnemonic('O');
		originalSize.setToolTipText(Utils
				.getBundleString("View_in_Original_Size"));
		originalSize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				originalSizeActionPerformed(evt);
			}
		});

		originalSize.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				HotviewFloatPanel.this.mouseEntered(evt);
			}

			public void mouseExited(MouseEvent evt) {
				HotviewFloatPanel.this.mouseExited(evt);
			}
		});
		jToolBar1.add(originalSize);

		alwaysOnTop.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/alwaysontop.gif")));
		alwaysOnTop.setMnemonic('T');
		alwaysOnTop
				.setToolTipText(Utils.getBundleString("Always_On_Top"));
		alwaysOnTop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				alwaysOnTopActionPerformed(evt);
			}
		});
		alwaysOnTop.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				HotviewFloatPanel.this.mouseEntered(evt);
			}

			public void mouseExited(MouseEvent evt) {
				HotviewFloatPanel.this.mouseExited(evt);
			}
		});
		jToolBar1.add(alwaysOnTop);

		// The logo image depends on branding: the alternate logo is used only when the build is
		// rebranded and the brand check also passes.
		if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode())
			jButton2.setIcon(new javax.swing.ImageIcon(
					getClass().getResource("/images/forode_logo.gif")));
		else
			jButton2.setIcon(new javax.swing.ImageIcon(
					getClass().getResource("/images/renratorLogoSmall.gif")));
		
		// With no border, no fill and no focus, the logo shows as a bare image and is skipped by
		// keyboard focus.
		jButton2.setBorderPainted(false);
		jButton2.setContentAreaFilled(false);
		jButton2.setFocusable(false);
		jButton2.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				HotviewFloatPanel.this.mouseEntered(evt);
			}

			public void mouseExited(MouseEvent evt) {
				HotviewFloatPanel.this.mouseExited(evt);
			}
		});
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});
		jToolBar1.add(jButton2);
		getContentPane().add(jToolBar1, BorderLayout.NORTH);
		// Sizes the frame to fit the toolbar alone.
		pack();
	}

	/**
	 * Refused while the server runs. The button is disabled only while runProcess is called, and is
	 * enabled again as soon as it returns.
	 */
	private void policyMgrButtonActionPerformed(ActionEvent evt) {
		if (serverIsRunning) {
			JOptionPane
					.showMessageDialog(
							this,
							Utils.getBundleString("Policy_Manager_cannot_be_invoked_when_HotView_Pro_Server_is_already_running"),
							"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		policyMgrButton.setEnabled(false);
		// A false osFlag (also its default before initData runs) sends this launch to the Linux
		// path.
		if (!osFlag) {
			HotviewLauncher
					.runProcess(HotviewLauncher.HOTVIEW_PRO_POLICY_MANAGER_CONFIG_PATH_LINUX);
		} else {
			HotviewLauncher
					.runProcess(HotviewLauncher.HOTVIEW_PRO_POLICY_MANAGER_CONFIG_PATH_WINDOWS);
		}
		policyMgrButton.setEnabled(true);
	}

	private void mouseExited(MouseEvent evt) {
		// A null cursor makes the frame fall back to its inherited default, which also clears a
		// wait cursor left by a server or quick launch.
		setCursor(null);
	}

	private void mouseEntered(MouseEvent evt) {
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	private void alwaysOnTopActionPerformed(ActionEvent evt) {
		// Both this frame and the launcher window are set to the same new state, so they stay on
		// top, or stop doing so, together.
		if (onTop) {
			setOnTop(false);
			HotviewLauncher.launcher.setOnTop(false);
		} else {
			setOnTop(true);
			HotviewLauncher.launcher.setOnTop(true);
		}
	}

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void originalSizeActionPerformed(ActionEvent evt) {
		// Hides this compact window and shows the full launcher, then stores launcherMode as
		// originalMode and writes the properties out at once.
		setVisibleMode(false);
		HotviewLauncher.launcher.setVisibleMode(true);
		PersistenceManager.getInstance().setNmsProperty("launcherMode",
				"originalMode");
		PersistenceManager.getInstance().saveNmsProperties();
	}

	private void hvConfigToolBarActionPerformed(ActionEvent evt) {
		// The button stays disabled only while runProcess runs, so a second click during that call
		// cannot start a second configuration process.
		hvConfigToolBar.setEnabled(false);
		if (!osFlag) {
			HotviewLauncher.runProcess(HotviewLauncher.HOTVIEW_PRO_SERVER_CONFIG_PATH_LINUX);
		} else {
			HotviewLauncher.runProcess(HotviewLauncher.HOTVIEW_PRO_SERVER_CONFIG_PATH_WINDOWS);
		}
		hvConfigToolBar.setEnabled(true);
	}

	private void hvClientToolBarActionPerformed(ActionEvent evt) {
		if (policyMgrIsRunning) {
			JOptionPane
					.showMessageDialog(
							this,
							Utils.getBundleString("Policy_Manager_is_already_running.\nClose_Policy_Manager_Configuration_application_to_proceed."),
							"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		hvClientToolBar.setEnabled(false);
		if (!osFlag) {
			HotviewLauncher.runProcess(HotviewLauncher.HOTVIEW_PRO_CLIENT_PATH_LINUX);
		} else {
			HotviewLauncher.runProcess(HotviewLauncher.HOTVIEW_PRO_CLIENT_PATH_WINDOWS);
		}
		hvClientToolBar.setEnabled(true);
	}

	private void hvServerToolBarActionPerformed(ActionEvent evt) {
		// The server-running check comes first, so when both the server and the policy manager are
		// up, only the server message is shown.
		if (serverIsRunning) {
			JOptionPane
					.showMessageDialog(
							this,
							Utils.getBundleString("HotView_Pro_Server_is_already_running.\nUse_the_Server_Configuration_application_to_stop_the_server_process."),
							"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		if (policyMgrIsRunning) {
			JOptionPane
					.showMessageDialog(
							this,
							Utils.getBundleString("Policy_Manager_is_already_running.\nClose_Policy_Manager_Configuration_application_to_proceed."),
							"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		hvServerToolBar.setEnabled(false);
		if (!osFlag) {
			HotviewLauncher.runProcess(HotviewLauncher.HOTVIEW_PRO_SERVER_PATH_LINUX);
		} else {
			HotviewLauncher.runProcess(HotviewLauncher.HOTVIEW_PRO_SERVER_PATH_WINDOWS);
		}
		// The wait cursor set after the launch stays until setServerStatus(true) restores the
		// default cursor, or the pointer leaves a button.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		hvServerToolBar.setEnabled(true);
	}

	private void hvToolBarActionPerformed(ActionEvent evt) {
		// Quick launch is blocked only by a running server; unlike the server button, it does not
		// check the policy manager.
		if (serverIsRunning) {
			JOptionPane
					.showMessageDialog(
							this,
							Utils.getBundleString("HotView_Pro_Server_is_already_running.\nUse_the_Server_Configuration_application_to_stop_the_server_process."),
							"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		hvToolBar.setEnabled(false);
		if (!osFlag) {
			HotviewLauncher.runProcess(HotviewLauncher.HOTVIEW_QUICK_PATH_LINUX);
		} else {
			HotviewLauncher.runProcess(HotviewLauncher.HOTVIEW_QUICK_PATH_WINDOWS);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		hvToolBar.setEnabled(true);
	}

	private void initData() {
		setTitle( Utils.getBundleString("HotView_Pro_Launcher_") + HotviewLauncher.HOTVIEW_VERSION);
		// Must run before any launch handler, since every handler picks its program path from
		// osFlag.
		osFlag = HotviewLauncher.getOsType();
	}

	public void setServerStatus(boolean serverIsUp) {
		this.serverIsRunning = serverIsUp;
		// Only the running state resets the cursor, clearing the wait cursor from a server launch;
		// a stop only swaps the icon back.
		if (serverIsUp) {
			setCursor(Cursor.getDefaultCursor());
			hvServerToolBar
					.setIcon(new javax.swing.ImageIcon(
							getClass().getResource("/images/server_running_mini.gif")));
		} else {
			hvServerToolBar
					.setIcon(new javax.swing.ImageIcon(
							getClass().getResource("/images/server_stopped_mini.gif")));
		}
		// Revalidates the root pane so the toolbar is laid out again after the icon change.
		getRootPane().revalidate();
	}

	public void setPolicyManagerStatus(boolean policyMgrIsUp) {
		this.policyMgrIsRunning = policyMgrIsUp;
	}
	
	/**
	 * Public so the launcher can push its always-on-top state here; it updates both the frame and
	 * the onTop field the toggle reads.
	 */
	public void setOnTop(boolean onTop) {
		setAlwaysOnTop(onTop);
		this.onTop = onTop;
	}

	public void setVisibleMode(boolean isVisible) {
		setVisible(isVisible);
	}

	public static void main(String args[]) {
		// Builds and shows the window on the event-dispatch thread, as Swing requires, with a
		// fixed size.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				HotviewFloatPanel skinLauncher = new HotviewFloatPanel();
				skinLauncher.setResizable(false);
				skinLauncher.setVisibleMode(true);
			}
		});
	}
}
