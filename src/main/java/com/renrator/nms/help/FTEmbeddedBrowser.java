/*
 * Shows help pages in an embedded native web browser, either in one reusable top-level frame or in
 * a new modal dialog for each request. initialize must run first: it opens the native interface,
 * builds the hidden frame around a browser preloaded with a start page, and keeps that browser in
 * frameBrowser. Every createContent call replaces the static webBrowser, so showHelp drives the
 * dialog's own browser while showHelpFrame drives frameBrowser. All state is static, behind an
 * eagerly created singleton.
 */
package com.renrator.nms.help;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class FTEmbeddedBrowser {
	
	private static FTEmbeddedBrowser instance = new FTEmbeddedBrowser();
	/**
	 * Always the browser most recently built by createContent. The frame's own browser is kept in
	 * frameBrowser.
	 */
	private static JWebBrowser webBrowser;
	private static final int FRAME_WIDTH = 1000;
	private static final int FRAME_HEIGHT = 600;
	
	private static JFrame helpFrame;
	private static JWebBrowser frameBrowser;
	
	private FTEmbeddedBrowser(){
	}
	
	public static FTEmbeddedBrowser getInstance(){
		return(instance);
	}
	
	public void initialize(String helpHtmlFile) {
		
		// DJ Native Swing requires the native interface to be open before createContent below
		// creates a JWebBrowser.
		NativeInterface.open();
		helpFrame = new JFrame("Hotview Help");
		helpFrame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		helpFrame.getContentPane().add(createContent(), BorderLayout.CENTER);
		helpFrame.setIconImage(new ImageIcon(getClass().getResource("/images/logo16-A.gif")).getImage());
		
		helpFrame.setPreferredSize(new Dimension(FRAME_WIDTH, FRAME_HEIGHT));
		helpFrame.setMinimumSize(new Dimension(FRAME_WIDTH, FRAME_HEIGHT));
		// Minimum size equals preferred size, so a restored frame cannot be shrunk below 1000 by
		// 600.
		helpFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);//maximize on launch
		
		//Pre-Initialize with the help html url
		webBrowser.navigate(helpHtmlFile);
		// Captured now because the next showHelp call replaces webBrowser with its dialog's
		// browser.
		frameBrowser = webBrowser;

	}

    private JComponent createContent() {
        JPanel contentPane = new JPanel(new BorderLayout());
        JPanel webBrowserPanel = new JPanel(new BorderLayout());
        webBrowser = new JWebBrowser(new NSOption[0]);
        webBrowser.setMenuBarVisible(false);
        webBrowserPanel.add(webBrowser, BorderLayout.CENTER);
        contentPane.add(webBrowserPanel, BorderLayout.CENTER);
        return contentPane;
    }

    /**
     * Each call builds a new dialog and browser, which are disposed on close; because the dialog
     * is modal, setVisible blocks the calling thread until the user closes it.
     */
    public void showHelp(String helpHtmlUrl, Frame parentFrame) {
    	
    	JDialog helpDialog = new JDialog(parentFrame, "Hotview Help", true);
    	
    	helpDialog.requestFocus();
		helpDialog.setIconImage(new ImageIcon(getClass().getResource("/images/logo16-A.gif")).getImage());
		
    	helpDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    	helpDialog.getContentPane().add(createContent(), BorderLayout.CENTER);
    	helpDialog.setSize(FRAME_WIDTH, FRAME_HEIGHT);

    	//Set the help html url
		webBrowser.setHTMLContent("");//Clear whatever is set
		webBrowser.navigate(helpHtmlUrl);
    	
    	helpDialog.setVisible(true);
     }
    
    public void showHelpFrame(String helpHtmlFile) {
    	 	
    	// An open frame keeps its current page: it is restored if minimized and raised, and
    	// helpHtmlFile is ignored.
    	if (helpFrame.isVisible()) {
    		if (helpFrame.getState() == Frame.ICONIFIED) {
                helpFrame.setState(Frame.NORMAL);
            }
    		helpFrame.requestFocus();
    		helpFrame.toFront();
			return;
		}
    	
    	//Set the help html url
		frameBrowser.setHTMLContent("");//Clear whatever is set
		frameBrowser.navigate(helpHtmlFile);
    	
    	helpFrame.setVisible(true);
    }

}
