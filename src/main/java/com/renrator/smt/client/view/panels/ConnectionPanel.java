/*
 * Lets the user connect to and disconnect from a node at an IP address, shows the connection
 * status, and enables the other tabs only while connected. Pressing the button runs the connect
 * call on a SwingWorker, then relabels the button to Disconnect on success. actionPerformed uses
 * that label to decide the next press. An observer registered with the server switches the panel
 * to the disconnected state whenever an event reports the connection as down. The panel must sit
 * inside a JTabbedPane, because enabling and disabling tabs looks up that ancestor.
 */
package com.renrator.smt.client.view.panels;

import com.renrator.common.gui.i18n.FtI18nBase;
import com.renrator.smt.client.SystemManagementTool;
import com.renrator.smt.client.util.RenratorIpAddressPanel;
import com.renrator.smt.common.FtSmtLocalInfo;
import com.renrator.smt.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Class to construct the Connection UI.
 */
public class ConnectionPanel extends JPanel implements ActionListener {
	private AntennaAlignmentPanel antennaAlignmentPanel;
	private JLabel statusLabel;
	private RenratorIpAddressPanel ipAddressPanel;
	private JButton connectButton;
	/**
	 * Cleared when an IP is passed to the constructor, so the IP field is never re-enabled after a
	 * disconnect or a failed connect.
	 */
	private boolean allowIpChange = true;

	ConnectionPanel(AntennaAlignmentPanel parent, String ip) {
		antennaAlignmentPanel = parent;

		setLayout(new FlowLayout(FlowLayout.CENTER));
		JPanel panel = new JPanel(new BorderLayout());
		add(panel);

		// Connection Status
		JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
		panel.add(northPanel, BorderLayout.NORTH);

		northPanel.add(new JLabel(FtI18nBase.getBundleString("Connection_Status") + ":"));
		statusLabel = new JLabel(FtI18nBase.getBundleString("Not_Connected"));
		northPanel.add(statusLabel);

		// IPAddress
		JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));

		ipAddressPanel = new RenratorIpAddressPanel(FtI18nBase.getBundleString("IP_Address") + ":",
				0, -1, "Enter Node NMS IP");
		centerPanel.add(ipAddressPanel);
		// A given IP fixes the target node: the field shows it and stays disabled.
		if (ip != null) {
			ipAddressPanel.setStrIpAddress(ip);
			allowIpChange = false;
			ipAddressPanel.setEnabled(false);
		}

		panel.add(centerPanel, BorderLayout.CENTER);

		// Connect button
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));

		connectButton = new JButton(FtI18nBase.getBundleString("Connect"));
		connectButton.addActionListener(this);
		southPanel.add(connectButton);

		panel.add(southPanel, BorderLayout.SOUTH);

		registerConnectionEvents();
	}

	private void registerConnectionEvents()
	{
		SyetemManagementPanel.getServer().registerConnectionEvents(new Observer() {
			/** Update the System Management Tool GUI when an event happens. */
			public void update(Observable observable, final Object arg) {
				if (arg instanceof FtSmtLocalInfo) {
					// Events can arrive off the event dispatch thread. The same call is then
					// queued onto that thread and this pass returns, so updateGUI only ever runs
					// on the dispatch thread.
					if (!SwingUtilities.isEventDispatchThread()) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								update(observable, arg);
							}
						});
						return;
					}

					updateGUI((FtSmtLocalInfo) arg);
				}
			}
		});
	}

	/** Show the panel as disconnected when the reported connection status is down. */
	public void updateGUI(FtSmtLocalInfo ftSmtLocalInfo)
	{
		// Only a down status changes the panel. An up status leaves it as it is, because a
		// successful connect is handled in actionPerformed.
		if (!ftSmtLocalInfo.getConnectionStatus()) {
			showAsDisconnected();
		}
	}

	/** Return the AntennaAlignmentPanel. */
	public AntennaAlignmentPanel getAntennaAlignmentPanel() {
		return antennaAlignmentPanel;
	}

	/** Set the status label. */
	public void setStatus(String status) {
		statusLabel.setText(status);
	}

	/** Get the status label. */
	public String getStatus() {
		return statusLabel.getText();
	}

	/** Return the IP address object. */
	public RenratorIpAddressPanel getIPAddressPanel() {
		return ipAddressPanel;
	}

	/** Set the IP address. */
	public void setIPAddress(int address) {
		ipAddressPanel.setIntIpAddress(address);
	}

	/** Return the IP Address. */
	public int getIPAddress() {
		return ipAddressPanel.getIntIpAddress();
	}

	/** Get the Connect button. */
	public JButton getConnectButton() {
		return connectButton;
	}

	/**
	 * Connect, disconnect or reset the panel depending on the current label of the pressed button.
	 */
	public void actionPerformed(ActionEvent event) {
		final JButton button = (JButton) event.getSource();
		// The next action is chosen by comparing the button's current text with the localized
		// Connect and Disconnect labels. Any other text resets the panel to Not_Connected and
		// relabels the button Connect.
		if (button.getText().equals(FtI18nBase.getBundleString("Connect"))) {
			final JProgressBar progressBar = SystemManagementTool.getProgressBar();
			progressBar.setVisible(true);
			progressBar.setStringPainted(false);
			progressBar.setIndeterminate(true);

			SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
				private boolean result;

				public Void doInBackground() {
					ConnectionPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					ConnectionPanel.this.setStatus(FtI18nBase.getBundleString("Connecting") + " ...");
					// The outcome is kept in a worker field and read in done, which SwingWorker
					// runs on the dispatch thread after doInBackground has returned.
					result = SyetemManagementPanel.getServer()
							.doConnect(RenratorIpAddress.getIpAddressString(ConnectionPanel.this.getIPAddress()),
									30);
					return null;
				}

				public void done() {
					ConnectionPanel.this.setStatus(SyetemManagementPanel.getServer().getConnectionStatus());
					// The IP field is disabled whatever the outcome. On failure it is re-enabled
					// only when allowIpChange is set.
					ConnectionPanel.this.getIPAddressPanel().setEnabled(false);
					progressBar.setIndeterminate(false);
					progressBar.setVisible(false);
					ConnectionPanel.this.setCursor(null);

					if (result) {
						button.setText(FtI18nBase.getBundleString("Disconnect"));
						ConnectionPanel.this.setTabEnable(true);
					} else {
						if (allowIpChange) {
							ConnectionPanel.this.getIPAddressPanel().setEnabled(true);
						}
					}
				}
			};
			worker.execute();
		} else if (button.getText().equals(FtI18nBase.getBundleString("Disconnect"))) {
			disconnect();
		} else {
			setTabEnable(false);
			setStatus(FtI18nBase.getBundleString("Not_Connected"));
			button.setText(FtI18nBase.getBundleString("Connect"));
		}
	}

	/** Show the panel in the disconnected state. */
	private void showAsDisconnected() {
		// The status text is taken from the server rather than set to a fixed label.
		setStatus(SyetemManagementPanel.getServer().getConnectionStatus());
		connectButton.setText(FtI18nBase.getBundleString("Connect"));
		if (allowIpChange) {
			getIPAddressPanel().setEnabled(true);
		}
		setTabEnable(false);
	}

	/** Disconnect the selected node. */
	public void disconnect() {
		boolean result = SyetemManagementPanel.getServer().doDisconnect(
				RenratorIpAddress.getIpAddressString(getIPAddress()), 10);
		// If the disconnect call returns false, the button, status and tabs stay unchanged.
		if (result) {
			showAsDisconnected();
		}
	}

	/**
	 * Enable or disable all tabs after the first one.
	 * 
	 * @param enabled
	 *            The connection flag.
	 */
	public void setTabEnable(boolean enabled) {
		JTabbedPane tabbedPane = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, this);
		// Starts at index 1, so the first tab always stays usable. For example, with four tabs
		// only tabs 1 to 3 are switched.
		for (int i = 1; i < tabbedPane.getTabCount(); i++) {
			tabbedPane.setEnabledAt(i, enabled);
		}
	}
}
