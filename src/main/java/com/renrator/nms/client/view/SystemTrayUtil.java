/*
 * Puts an icon in the desktop system tray and shows information balloons through it. The icon is
 * kept in shared static state that addTrayIcon sets, so showTrayNotification has no effect until
 * addTrayIcon has run. Clicking the icon runs the shared listener, which is also exposed so other
 * code can trigger the same dialog behaviour.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.view.panels.NotificationDialog;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SystemTrayUtil {

	/**
	 * This is assigned even when the platform has no tray, so a non-null value does not mean the
	 * icon was added.
	 */
	private static TrayIcon trayIcon = null;

	// Opens the notification dialog, or refreshes it if it is already open.
	private static ActionListener systemTrayAction = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent evt) {
			NotificationDialog dialog = NotificationDialog.getInstance();
			if (NotificationDialog.getInstance() == null) {
				dialog = new NotificationDialog(NmsView.getInstance(), false);
				dialog.showWindow();
			} else
				dialog.refresh();
		}
	};

	public static void addTrayIcon() {
		trayIcon = new TrayIcon(
				ImageCollectionManager.getImage(1), "Acme Network Manager");
		if (SystemTray.isSupported()) {
			SystemTray tray = SystemTray.getSystemTray();
			trayIcon.setImageAutoSize(true);
			trayIcon.addActionListener(systemTrayAction);
			try {
				// A failure here is only logged as a warning, and the client keeps running without
				// a tray icon.
				tray.add(trayIcon);
			} catch (Exception e) {
				NmsClientLogManager.getLogger().warning("TrayIcon could not be added.");
			}
		}
	}

	public static void showTrayNotification(String title, String desc) {
		// This skips silently if addTrayIcon has not been called yet or the platform has no tray
		// support.
		if (SystemTray.isSupported() && trayIcon != null) {
			trayIcon.displayMessage(title, desc, TrayIcon.MessageType.INFO);
		}
	}

	public static TrayIcon getTrayIcon() {
		return trayIcon;
	}

	public static ActionListener getTrayAction() {
		return systemTrayAction;
	}

}
