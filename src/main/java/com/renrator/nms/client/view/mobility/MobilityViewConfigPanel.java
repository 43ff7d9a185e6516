/*
 * Wizard page that takes a mobility view name and description, checks them, and writes them into
 * the MobilityViewConfig it was given. The constructor records the config, the collection and the
 * CIS mode before it builds the form, because initData reads the CIS mode to decide how to show
 * the stored name. allowNext validates the input and copies the raw field text into the wizard
 * settings under viewName and desc. executeAtFinish validates again and then writes to the config.
 * In CIS mode names go through CisMobilityViewWizard.getViewName with false for display and
 * comparison, and with true before storing.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.cis.CisMobilityViewWizard;
import com.renrator.nms.client.util.NodeWizardInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.util.DocumentSizeFilter;

import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 *
 * MobilityViewConfigPanel is a wizard page
 * used to input the name and description of the Mobility view
 */
public class MobilityViewConfigPanel extends WizardPage
        implements NodeWizardInterface {

    private MobilityViewConfig mobViewConfig;
    private MobilityViewCollection mobViewCollection;
    /**
     * Name the config had when the page opened, or null for a new view; isValidInput uses it so a
     * view is not rejected as a duplicate of itself.
     */
    private String initialName;
    /** Creates new form MobilityViewConfigPanel */
    public MobilityViewConfigPanel(MobilityViewConfig mobViewConfig,
            MobilityViewCollection collection) {
        // Defaults to a non-CIS page.
        this(mobViewConfig, collection, false);
    }

    /** Creates new form MobilityViewConfigPanel */
    public MobilityViewConfigPanel(MobilityViewConfig mobViewConfig,
            MobilityViewCollection collection, boolean cisView) {
        this.mobViewConfig = mobViewConfig;
        this.mobViewCollection = collection;
        // Must come before initData, which reads isCisView.
        setCisView(cisView);
        initComponents();
        initData();
        addValidation();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new javax.swing.JPanel();
        mobViewNameLabel = new javax.swing.JLabel();
        mobViewNameTextField = new javax.swing.JTextField();
        descLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        descTextArea = new javax.swing.JTextArea();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        mobViewNameLabel.setText("Mobility View");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(mobViewNameLabel, gridBagConstraints);

        mobViewNameTextField.setPreferredSize(new java.awt.Dimension(164, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(mobViewNameTextField, gridBagConstraints);

        descLabel.setText(Utils.getBundleString("Description"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(descLabel, gridBagConstraints);

        descTextArea.setColumns(22);
        descTextArea.setRows(5);
        jScrollPane1.setViewportView(descTextArea);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(jScrollPane1, gridBagConstraints);

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Shows a warning dialog and returns false at the first failing check: a blank name, a CIS
     * prefix on a non-CIS page, or a name already used by another view in mobViewCollection.
     */
    private boolean isValidInput() {
        String viewName = mobViewNameTextField.getText();
        if((viewName == null) || (viewName.trim().equals(""))) {
            JOptionPane.showMessageDialog(this,
                    Utils.getBundleString("please_enter_valid_mobility_view_name"),
                    Utils.getBundleString("Input_Error"), JOptionPane.WARNING_MESSAGE);
            return false;
        } else {
            // Case-sensitive prefix test, so a name such as cisView passes.
            if((!isCisView()) && viewName.startsWith("CIS")) {
                JOptionPane.showMessageDialog(this,
                   Utils.getBundleString("Cannot_enter_view_name_with_the_prefix") + " " +
                   "CIS",
                   Utils.getBundleString("Input_Error"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
            // Check if configuration already exists and FAIL
            for(MobilityViewConfig config : mobViewCollection.getViews().values()) {
                // In CIS mode both the stored name and initialName are converted with false, so
                // they compare against the text as the user typed it.
                String configName = config.getViewName(); String name = initialName;
                if(isCisView()) {
                    configName = CisMobilityViewWizard.getViewName(configName, false);
                    name = CisMobilityViewWizard.getViewName(name, false);
                }
                // A match counts only when the typed name differs from the original. Example:
                // editing view A and keeping A passes; on a new non-CIS page initialName is null,
                // so any existing name equal to the typed one fails.
                if((configName.equals(viewName)) && (!viewName.equals(name))) {
                    JOptionPane.showMessageDialog(this,
                            Utils.getBundleString("mobility_view") + " " + viewName + " " +
                            Utils.getBundleString("already_exists"),
                            Utils.getBundleString("already_exists"), JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Does nothing for a null config, which leaves both fields empty.
     */
    private void initData() {
        if(mobViewConfig != null) {
            initialName = mobViewConfig.getViewName();
            String name = initialName;
            if(isCisView()) {
                name = CisMobilityViewWizard.getViewName(name, false);
            }
            mobViewNameTextField.setText(name);
            // An existing view with a non-blank name gets a read-only name field, so only its
            // description can change here.
            if((initialName != null) && (!initialName.trim().equals(""))) {
                mobViewNameTextField.setEditable(false);
            }
            descTextArea.setText(mobViewConfig.getDescription());
        }
    }

    private void addValidation() {
        AbstractDocument mobViewDoc =
                (AbstractDocument)mobViewNameTextField.getDocument();
        mobViewDoc.setDocumentFilter(new DocumentSizeFilter(64));
    }

    public org.netbeans.spi.wizard.WizardPanelNavResult allowNext
            (String stepName, Map settings, Wizard wizard) {
        // Keeps the wizard on this page after isValidInput has shown its warning.
        if(!isValidInput()) {
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
        // Stores the raw text, without the CIS conversion that executeAtFinish applies.
        settings.put("viewName", mobViewNameTextField.getText());
        settings.put("desc", descTextArea.getText());
        return WizardPanelNavResult.PROCEED;
    }

    private boolean isCisView;
    
    /**
     * Runs the same checks again, so an invalid name shows its warning here too and returns false.
     */
    public boolean executeAtFinish() {
        if(!isValidInput()) {
            return false;
        } else {
            // Precondition: mobViewConfig is non-null here, unlike in initData. The entered name
            // is converted with true in CIS mode before it is stored; initData reads it with false.
            String name = isCisView() ? CisMobilityViewWizard.getViewName(
                    mobViewNameTextField.getText(), true) : mobViewNameTextField.getText();
            mobViewConfig.setViewName(name);
            mobViewConfig.setDescription(descTextArea.getText());
            System.out.println("_____________Wizard Config Panel_______________");
            return true;
        }
    }

    public Object getConfig() {
        return mobViewConfig;
    }

    /**
     * Always returns 0 for this page.
     */
    public int getConfigMeshId() {
        return 0;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel descLabel;
    private javax.swing.JTextArea descTextArea;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel mobViewNameLabel;
    private javax.swing.JTextField mobViewNameTextField;
    // End of variables declaration//GEN-END:variables

    public boolean isCisView() {
        return isCisView;
    }

    /**
     * The constructor calls this before initComponents; changing it later does not reformat the
     * name already shown.
     */
    public void setCisView(boolean isCisView) {
        this.isCisView = isCisView;
    }

}
