/*
 * Wraps any component in a dialog with a bottom bar that holds a logo, an optional legend and
 * OK/Cancel buttons, and records which button closed it. The three constructors chain down to one,
 * and null button labels hide the matching button. OK first asks content that implements
 * OkCancelInterface to accept, while Cancel and the window close button both close with
 * RET_CANCEL. A static flag shared by every instance is set when a dialog is built and cleared
 * when it closes, so other code can ask whether one is up.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.util.FtNmsLegendPopup;
import com.renrator.nms.client.util.FtNmsLegendCollection;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.NmsclGuiUtils;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class OkCancelDialog extends JDialog {
    
    /**
     * Values reported by getReturnStatus.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    
    /** Creates new form OkCancelJDialog */
    public OkCancelDialog(java.awt.Frame parent, boolean modal,
            String titleStr, JComponent content) {
        // Uses the localized OK and Cancel labels with no legend.
        this(parent, modal, titleStr, content,
        		Utils.getBundleString("OK"), Utils.getBundleString("Cancel"));
    }
    
    public OkCancelDialog(java.awt.Frame parent, boolean modal,
            String titleStr, JComponent content,
            String okString, String cancelString) {
    	this(parent, modal, titleStr, content, okString, cancelString, null);
    }
    
    public OkCancelDialog(java.awt.Frame parent, boolean modal, 
    		String titleStr, JComponent content, String okString,
    		String cancelString, FtNmsLegendPopup legendPopup) {
        // The content, labels and legend must be stored before initComponents, which reads all
        // four while building the layout.
        super(parent, titleStr, modal);
        this.content = content;
        this.okString = okString;
        this.cancelString = cancelString;
        this.legendPopup = legendPopup;
        initComponents();
        if (okString == null) {
        	// Hide the button if OK string is null
        	okButton.setVisible(false); 
        }
        if (cancelString == null) {
        	// Hide the button if Cancel string is null
        	cancelButton.setVisible(false); 
        }
        setLocationRelativeTo(parent);
        requestFocus();
        // The shared flag turns true as soon as the dialog is built, before it is shown, and
        // doClose is the only place in this class that clears it.
        setDialogIsUp(true);
    }
    
    /**
     * @return the returnStatus
     */
    public int getReturnStatus() {
        return returnStatus;
    }
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        bottomPanel = new JPanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        statusPanel = new JPanel();
        
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        bottomPanel.setLayout(new java.awt.BorderLayout());
        
        // The caller's content fills the center, and the logo and button bar are added below it.
        getContentPane().add(this.content, BorderLayout.CENTER);
        
        buttonPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 1, 1, 1));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        ImageIcon imageIcon=null;
        // The Forode logo is used only when the build is rebranded and the brand is Forode; every
        // other case uses the Renrator logo.
        if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode()) {
        	imageIcon = new ImageIcon(getClass().getResource("/images/forode_logo.gif"));
        } else { 
        	imageIcon = new ImageIcon(getClass().getResource("/images/renratorLogoSmall.gif"));
        }
        JButton iconMenu = new JButton(imageIcon);
        iconMenu.setFocusPainted(false);
        iconMenu.setMargin(new Insets(0, 0, 0, 0));
        iconMenu.setBorderPainted(false);
        iconMenu.setContentAreaFilled(false);
        buttonPanel.add(iconMenu);
        // The glue pushes the legend and buttons to the right edge, with the logo on the left.
        buttonPanel.add(Box.createHorizontalGlue());
        if (legendPopup != null) {
        	buttonPanel.add(FtNmsLegendCollection.addLegendPopup(legendPopup));
        }
        okButton.setText(okString);
        okButton.setToolTipText(Utils.getBundleString("Accept_these_settings"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        
        buttonPanel.add(okButton);
        
        cancelButton.setText(cancelString);
        cancelButton.setToolTipText(Utils.getBundleString("Reject_these_settings"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        
        buttonPanel.add(cancelButton);
        
        bottomPanel.add(buttonPanel, BorderLayout.SOUTH);

        if (legendPopup != null) {
        	 statusPanel.add(FtNmsLegendCollection.addLegendPopup(legendPopup));
        }        
        statusPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(statusPanel, BorderLayout.CENTER);
        
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        
        pack();
    }// </editor-fold>
    
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_okButtonActionPerformed
        // Content that does not implement OkCancelInterface is accepted at once. When doOk returns
        // false the dialog stays open and returnStatus keeps its old value.
        if (this.content instanceof OkCancelInterface){
            OkCancelInterface foo = (OkCancelInterface)this.content;
            if (foo.doOk(null) == false){
                return;
            }
        }
        doClose(RET_OK);
    }
    
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cancelButtonActionPerformed
        doClose(RET_CANCEL);
    }
    
    /**
     * Closing from the window frame is handled the same as Cancel.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
    }
    
    private void doClose(int retStatus) {
        // The status is set before the dialog is hidden, so a caller blocked on a modal setVisible
        // reads the final value once it returns.
        returnStatus = retStatus;
        setVisible(false);
        setDialogIsUp(false);
        dispose();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel bottomPanel;
    private javax.swing.JPanel buttonPanel;
    public javax.swing.JButton cancelButton;
    public javax.swing.JButton okButton;
    private javax.swing.JPanel statusPanel;
    // End of variables declaration//GEN-END:variables

    private int returnStatus = RET_CANCEL;
    private javax.swing.JComponent content; 
    private String okString = null;
    private String cancelString = null;
    /**
     * Static, so it reflects the most recent dialog created or closed across all instances, not a
     * count of open ones.
     */
    private static boolean dialogIsUp = false;
    
    /**
     * @param aDialogIsUp the dialogIsUp to set
     */
    public static void setDialogIsUp(boolean aDialogIsUp) {
        dialogIsUp = aDialogIsUp;
    }
    
    /**
     * @return the dialogIsUp
     */
    public static boolean isDialogIsUp() {
        return dialogIsUp;
    }
    
    public JComponent getContent() {
        return this.content;
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Opens an empty test dialog on the Swing event thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            
            public void run() {
                new OkCancelDialog(new javax.swing.JFrame(), true,
                        "Test", new javax.swing.JPanel()).setVisible(true);
            }
        });
    }
    
    private FtNmsLegendPopup legendPopup;
}
