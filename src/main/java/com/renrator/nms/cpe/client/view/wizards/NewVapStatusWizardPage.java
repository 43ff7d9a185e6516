/*
 * Shows the outcome of creating a VAP as the status step of a wizard. The constructor builds the
 * form, then starts a background worker that asks the remote group manager for the named VAP
 * inside the named AP group, once a second and at most ten times. When polling ends, finished()
 * updates the status label and sets or clears the page's problem, and that problem decides whether
 * the user can move on. Going back is refused with a dialog, while Next and Finish always proceed.
 */
package com.renrator.nms.cpe.client.view.wizards;

import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NodeWizardInterface;
import com.renrator.nms.gui.SwingWorker;

import java.awt.Color;
import java.awt.Component;
import java.rmi.RemoteException;
import java.util.Map;

import javax.swing.JOptionPane;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class NewVapStatusWizardPage extends WizardPage {

    private NodeWizardInterface wizardPages[];
    
    /** Creates new form NewVapStatusWizardPage */
    public NewVapStatusWizardPage(final String apGroupName, final String vapName){

        this.wizardPages = wizardPages;
        final String cpeVapName = vapName;
        
        initComponents();

        // Polls the server until the new VAP shows up or the attempts run out
        SwingWorker sendConfigWorker = new SwingWorker() {
                // Returns the group as soon as a lookup finds it, or null after ten misses or on a
                // RemoteException. For example, if the VAP appears on the third query, the method
                // returns after about three seconds.
                public Object construct() {
                    ApGroup apGroup = null;
                    try {
                        // The manager is always looked up with mesh id 0.
                        final int meshId = 0;;
                        for (int i = 0; i < 10; i++) {
                            try {
                                // The one-second wait comes before each query, so even an
                                // immediate success takes a second, and ten misses take about ten
                                // seconds.
                                Thread.currentThread().sleep(1000);
                            } catch (InterruptedException e) {};

                            
                            apGroup = RenratorNMS.getRemoteVapGroupMgr(meshId).getVapGroup(apGroupName)
                                    .getApGroup(cpeVapName);

                            if (apGroup != null)
                                return apGroup;
                        }
                        return null;
                    } catch (RemoteException e) {
                        return null;
                    }
                    
                }

                // Runs after construct() finishes, and getValue() holds its result, so a null here
                // covers both a timeout and a remote failure.
                public void finished() {
                    ApGroup returnedGroup = (ApGroup)getValue();

                    if (returnedGroup == null) {
                        // A non-null problem keeps the wizard from advancing, and the label keeps
                        // the red colour set in initComponents.
                        setProblem("VAP creation failed");
                        creationStatusLabel.setText("FAILED");
                    }
                    else {
                        // Clearing the problem lets the user continue, and the label is turned
                        // green to match.
                        setProblem(null);
                        creationStatusLabel.setText("SUCCESS");
                        creationStatusLabel.setForeground(Color.green);
                    }
                }
            };
        sendConfigWorker.start();
        
    }
    
    /** WizardPage specific methods **/
    public static String getDescription() {
        return new String("New VAP: Status");
    }
    
    /**
     * Returns the same message whatever component or event triggered validation.
     */
    protected String validateContents(Component component, Object event) {
        return "VAP is being created";
    }
    
    /**
     * Refuses every backward step and tells the user why in a modal error dialog.
     */
    public WizardPanelNavResult allowBack(String stepName, Map settings, Wizard wizard) {
        
        JOptionPane.showMessageDialog(this, "Navigation to previous steps is not possible",
                                        "Operation Not Possible",
                                        JOptionPane.ERROR_MESSAGE);
        
        return WizardPanelNavResult.REMAIN_ON_PAGE;
        
    }
    
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {

        return WizardPanelNavResult.PROCEED;
    }
    
    /**
     * Finish follows the same rule as Next, which always proceeds.
     */
    public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
        return allowNext(stepName,settings,wizard);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        creationStatusLabel = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        // A 20-pixel empty margin surrounds the content, and the vertical box stacks the waiting
        // message above the status row.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText("<html>Please wait while the new VAP is created...<br><p><p>\"Next\" button will be enabled when the VAP creation finishes successfully.</html>");
        jPanel3.add(jLabel1);

        jPanel1.add(jPanel3);

        jLabel2.setText("Creation Status:");
        jPanel2.add(jLabel2);

        // The status starts as red "busy" until the worker's finished() replaces the text.
        creationStatusLabel.setForeground(new java.awt.Color(255, 0, 0));
        creationStatusLabel.setText("busy");
        jPanel2.add(creationStatusLabel);

        jPanel1.add(jPanel2);

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel creationStatusLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    // End of variables declaration//GEN-END:variables
    
}
