/*
 * Builds and shows the tool's one Swing window: startAll refuses a second launch, picks the frame
 * title by mode, creates the management panel with the target address only if it validates, and
 * adds an Exit button and a hidden progress bar. The close box and the Exit button both lead to
 * windowClosingAction, which asks for confirmation, tells the panel's server the client is
 * leaving, and then ends the JVM or disposes the frame. Static fields hold the single frame, panel
 * and mode, so only one window can be live at a time, tracked by instanceCount.
 */
package com.renrator.smt.client;

import com.renrator.common.util.FtIpAddress;
import com.renrator.smt.client.util.Utils;
import com.renrator.smt.client.view.panels.SyetemManagementPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

public class SystemManagementTool {

    /**
     * Appears in the title only in standalone mode.
     */
    public static String version = "Version: " + "1.0.0";
    private static JFrame frame;
    /**
     * Created once when the class loads and shared by every caller of getProgressBar.
     */
    private static JProgressBar progressBar = new JProgressBar();
    private static SyetemManagementPanel syetemManagementPanel;
    private static boolean isStandalone;
    /**
     * Kept at 0 or 1: startAll raises it and a confirmed close lowers it.
     */
    private static int instanceCount = 0;

    /**
     * Display a dialog with Yes and No buttons, then perform the close action based on the response
     */
    protected static void windowClosingAction() {
        // Ask user if they want to quit
        int response = JOptionPane.showConfirmDialog(null,
                                                     Utils.getBundleString("Do_you_want_to_exit_Antenna_Alignment_Tool_?"),
                                                     Utils.getBundleString("Confirmation"),
                                                     JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        // Any answer other than Yes, including dismissing the dialog, leaves the window open and
        // the count unchanged.
        if (response != JOptionPane.YES_OPTION)
            // No selected, so just return
            return;

        // A failure in clientExit is only printed; the finally block still closes the window, so
        // an unreachable server cannot keep it open.
        try{
            syetemManagementPanel.getServer().clientExit();
        }catch(Exception e){
            System.err.println("Can not stop Connection");
        }finally{
            // The guard keeps the count from going below zero.
            if (instanceCount > 0) {
                instanceCount--;
            }
            // Standalone mode ends the whole JVM, while embedded mode disposes only this frame so
            // the host application keeps running.
            if (isStandalone) {
                System.exit(0);
            } else {
                frame.dispose();
            }
        }

    }

    public static void startAll(String targetIpAddress, boolean standaloneUsage) {
        // A second call while a window is open shows an error and returns before any shared field
        // is touched.
        if (instanceCount > 0) {
            JOptionPane.showMessageDialog(null, "Another instance is already started", "Not allowed to start Antenna Alignment Tool", JOptionPane.ERROR_MESSAGE);
            return;
        }
        instanceCount++;
        isStandalone = standaloneUsage;

        if (standaloneUsage) {
            frame = new JFrame(Utils.getBundleString("System_Management_Tool") + " - " + version);
        } else {
            frame = new JFrame(Utils.getBundleString("Antenna_Alignment_Tool"));
        }

        // A null target and a string that fails FtIpAddress.isIpAddressValid both produce a panel
        // built with null.
        if(targetIpAddress == null) {
            syetemManagementPanel = new SyetemManagementPanel(null);
        } else if (FtIpAddress.isIpAddressValid(targetIpAddress)) {
            //valid IP address
            syetemManagementPanel = new SyetemManagementPanel(targetIpAddress);
        } else {//invalid IP address
            syetemManagementPanel = new SyetemManagementPanel(null);
        }


        frame.getContentPane().add(syetemManagementPanel, BorderLayout.CENTER);
        // Closing must go through windowClosingAction so the confirmation and clientExit happen;
        // the default close would hide the frame without them.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                windowClosingAction();
            }
        });
        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(progressBar, BorderLayout.WEST);
        // Hidden at start; other code reaches it through getProgressBar.
        progressBar.setVisible(false);
        JPanel rightButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton closeButton = new JButton(Utils.getBundleString("Exit"));
        rightButtonPanel.add(closeButton);
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                windowClosingAction();
            }
        });
        buttonPanel.add(rightButtonPanel, BorderLayout.EAST);
        frame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Main - starts the tool in standalone mode without a target IP address.
     * 
     * @param argv not used
     */
    public static void main(String argv[]) {
        // Standalone mode with no target, so the panel is built with null.
        startAll(null, true);

    }

    /**
     * @return the progressBar
     */
    public static JProgressBar getProgressBar() {
        return progressBar;
    }
}
