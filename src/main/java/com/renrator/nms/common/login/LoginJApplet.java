/*
 * Applet that shows a notice label and opens the modal login dialog. It keeps itself in a static
 * instance that the dialog reads for its code base, applet context and mode.
 */
package com.renrator.nms.common.login;

import com.renrator.nms.gui.NmsclGuiUtils;

import javax.swing.JApplet;

/**
 * Login Screen for NMS
 *
 */
public class LoginJApplet extends JApplet {
	
	private static LoginJApplet instance = null;
	private boolean appletMode = true;
	
	@Override
	public void init() {
		
		try {
			// invokeAndWait returns only after the modal dialog closes, because setVisible blocks
			// on a modal dialog.
			java.awt.EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					// Set before the dialog is built, because the dialog's constructor reads it
					// through isAppletMode.
					instance = LoginJApplet.this;
					initComponents();
					AppletLoginDialog background = new AppletLoginDialog(new javax.swing.JFrame(), true);
					background.setVisible(true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void initComponents() {
		this.jLabel1 = new javax.swing.JLabel();       
        // add label
		jLabel1.setText(NmsclGuiUtils.getBundleString("This_page_must_not_be_closed_while_HotView_Pro_Client_is_running.")); 
		getContentPane().add(jLabel1, java.awt.BorderLayout.CENTER); 
	}
	
	public static boolean isAppletMode() {
		boolean isMode;
		
		isMode = getInstance().appletMode;
		
		return isMode;
	}
	
	public synchronized static LoginJApplet getInstance() {
		return instance;
	}
	
	public static void closeLogin(){
       java.net.URL outputHtmlUrl;
		try {
			// Shows finish.html from the code base; any failure is only printed.
			outputHtmlUrl = new java.net.URL(LoginJApplet.getInstance().getCodeBase().toString() + "finish.html");
            LoginJApplet.getInstance().getAppletContext().showDocument(outputHtmlUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String args[]) {
		LoginJApplet ljA = new LoginJApplet();
		// A standalone run turns applet mode off, so the dialog leaves the IP field editable.
		ljA.appletMode = false;
		ljA.init();
	}
	
	private javax.swing.JLabel jLabel1;
}
