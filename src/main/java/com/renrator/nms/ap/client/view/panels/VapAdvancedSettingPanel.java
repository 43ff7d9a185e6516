/*
 * Shows and edits the rate limit of one VAP. The constructor looks up that VAP's VapConfig by
 * name, builds the widgets, fills them from the stored bit rate, and then installs an input filter
 * on the text field. The stored value is in Kbps and 0 means rate limiting is off; the panel shows
 * whole multiples of 1024 as Mbps. Every widget handler sets isUrlChanged, and doOk validates and
 * writes back only when that flag is set, converting Mbps back by the same factor of 1024.
 * doCancel does nothing, so the VapConfig changes only through doOk.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

/**
 * The VAP Advanced Setting Panel provides the user with the ability to configure the Vap's rate limit
 */
public class VapAdvancedSettingPanel extends AbstractConfigPanel implements ApTlvConstants
{

    /**
     * Pass in the apNode object and current vap name that needs to be configured.
     * 
     * @param apNode AP node object.
     * @param vapName Name of the VAP.
     */
    public VapAdvancedSettingPanel(ApNode apNode, String vapName)
    {
        this.apNode = apNode;
        this.vapName = vapName;
        try
        {
            // A failed lookup is ignored and leaves vapConfig null; initData then logs the
            // resulting exception, and a later doOk with changes returns false from its catch
            // block.
            vapConfig = apNode.getApSysConfig().getVapConfigList().get(vapName);
        }
        catch (Exception e)
        {
        }
        // initComponents must run first because initData writes into the widgets it creates; the
        // filter is added last, so the text set by initData does not pass through it.
        initComponents();
        initData();
        addValidation();
    }

    private void initComponents()
    {// GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        rateLabel = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        enableRateLimitRbtn = new javax.swing.JRadioButton();
        disableRateLimitRbtn = new javax.swing.JRadioButton();
        jLabel1 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        rateLimitText = new javax.swing.JTextField();
        rateLimitCombo = new javax.swing.JComboBox<>();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Font style 1 is Font.BOLD, so the border title is drawn in 12-point bold.
        jPanel1.setBorder(new javax.swing.border.TitledBorder(null, ApGuiUtils.getBundleString("VAP_Rate_Limit_Setting..."), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12)));

        rateLabel.setText(ApGuiUtils.getBundleString("Rate_Limiting_:"));
            // The grid puts labels in column 0, the radio buttons and the value-plus-unit row in
            // column 1, and the range hint in column 2 of row 1.
            java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;

            jPanel1.add(rateLabel, gridBagConstraints);

        jLabel2.setText(ApGuiUtils.getBundleString("Rate__Limit_:"));
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;

            jPanel1.add(jLabel2, gridBagConstraints);

            buttonGroup1.add(enableRateLimitRbtn);
        enableRateLimitRbtn.setText(ApGuiUtils.getBundleString("Enable"));
            enableRateLimitRbtn.addActionListener(new java.awt.event.ActionListener()
            {

                public void actionPerformed(ActionEvent evt)
                {
                    enableRateLimitRbtnActionPerformed(evt);
                }

            });

        jPanel2.add(enableRateLimitRbtn);

            buttonGroup1.add(disableRateLimitRbtn);
        disableRateLimitRbtn.setText(ApGuiUtils.getBundleString("Disable"));
            disableRateLimitRbtn.addActionListener(new java.awt.event.ActionListener()
            {

                public void actionPerformed(ActionEvent evt)
                {
                    disableRateLimitRbtnActionPerformed(evt);
                }

            });

        jPanel2.add(disableRateLimitRbtn);

            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;

            jPanel1.add(jPanel2, gridBagConstraints);

        jLabel1.setText(ApGuiUtils.getBundleString("(_64Kbps_-_5_Mbps_)"));
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 1;

            jPanel1.add(jLabel1, gridBagConstraints);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        rateLimitText.setMinimumSize(new java.awt.Dimension(50, 19));
            rateLimitText.setPreferredSize(new java.awt.Dimension(50, 19));
            // keyTyped fires for each typed character, so any keystroke in the field marks the
            // panel as changed.
            rateLimitText.addKeyListener(new java.awt.event.KeyAdapter()
            {

                public void keyTyped(KeyEvent evt)
                {
                    rateLimitTextKeyTyped(evt);
                }

            });

        jPanel3.add(rateLimitText);

        rateLimitCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]
        { "Kbps", "Mbps" }));
        rateLimitCombo.setMinimumSize(new java.awt.Dimension(65, 18));
            rateLimitCombo.setPreferredSize(new java.awt.Dimension(65, 22));
            // Only a mouse click marks the change, whether or not the selected unit actually
            // differs.
            rateLimitCombo.addMouseListener(new java.awt.event.MouseAdapter()
            {

                public void mouseClicked(MouseEvent evt)
                {
                    rateLimitComboMouseClicked(evt);
                }

            });

        jPanel3.add(rateLimitCombo);

            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;

            jPanel1.add(jPanel3, gridBagConstraints);

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }// GEN-END:initComponents

    /**
     * Catching the input event when the user types into the rate limit text.
     * 
     * @param evt
     */
    private void rateLimitTextKeyTyped(KeyEvent evt)
    {// GEN-FIRST:event_rateLimitTextKeyTyped
        // Any keystroke counts as a change, so doOk will validate and save even if the text ends
        // up the same.
        isUrlChanged = true;
    }// GEN-LAST:event_rateLimitTextKeyTyped

    /**
     * Catching the input event when mouse clicked on rate limit kbps/mbps combo box.
     * 
     * @param evt
     */
    private void rateLimitComboMouseClicked(MouseEvent evt)
    {// GEN-FIRST:event_rateLimitComboMouseClicked
        isUrlChanged = true;
    }// GEN-LAST:event_rateLimitComboMouseClicked

    /**
     * On disable radio button when performed disable the Vap rate limit comoponents.
     * 
     * @param evt
     */
    private void disableRateLimitRbtnActionPerformed(ActionEvent evt)
    {// GEN-FIRST:event_disableRateLimitRbtnActionPerformed
        isUrlChanged = true;
        // Greying out the fields keeps their text, but doOk ignores it and stores 0 while Disable
        // is selected.
        enableDisableVapRateSetting(false);
    }// GEN-LAST:event_disableRateLimitRbtnActionPerformed

    /**
     * On enable radio button when performed enable the Vap rate limit comoponents.
     * 
     * @param evt
     */
    private void enableRateLimitRbtnActionPerformed(ActionEvent evt)
    {// GEN-FIRST:event_enableRateLimitRbtnActionPerformed
        isUrlChanged = true;
        enableDisableVapRateSetting(true);
    }// GEN-LAST:event_enableRateLimitRbtnActionPerformed

    /**
     * Initialize all the components based on the configuration read from the AP
     */

    private void initData()
    {
        try
        {
            // The bit rate is read in Kbps, with 0 meaning disabled; any exception here, including
            // a null vapConfig, is logged and leaves the widgets in their default state.
            urlValueFromCache = vapConfig.getDataRateConfig().getVapBitRate();
            String rateLimitStr = Integer.toString(urlValueFromCache);
            if (urlValueFromCache == 0)
            {
                // For 0 the text shows "0" and the combo keeps its first item, Kbps.
                rateLimitText.setText(rateLimitStr);
                disableRateLimitRbtn.setSelected(true);
                enableDisableVapRateSetting(false);
            }
            else
            {
                // Whole multiples of 1024 are shown in Mbps, matching the factor of 1024 used when
                // saving. For example, 2048 Kbps is shown as 2 Mbps.
                if (urlValueFromCache >= 1024 && urlValueFromCache % 1024 == 0)
                {
                    // For example, 2048 gives "2" with Mbps, while 1536 or 512 stay as Kbps.
                    rateLimitText.setText(Integer.toString(urlValueFromCache / 1024));
                    rateLimitCombo.setSelectedItem("Mbps");
                }
                else
                {
                    rateLimitText.setText(rateLimitStr);
                    rateLimitCombo.setSelectedItem("Kbps");
                }

                enableRateLimitRbtn.setSelected(true);
                enableDisableVapRateSetting(true);
            }
        }
        catch (Exception e)
        {
            Debug.error(e);
        }
    }

    /**
     * Only the value field and unit combo are toggled; the radio buttons stay usable so the user
     * can switch back.
     */
    private void enableDisableVapRateSetting(boolean flag)
    {
        rateLimitText.setEnabled(flag);
        rateLimitCombo.setEnabled(flag);
    }

    private void addValidation()
    {
        AbstractDocument rateLimitDoc = (AbstractDocument) rateLimitText.getDocument();
        // DocumentSizeFilter receives a length of 4 and a digits-only pattern; the parseInt calls
        // in validation and doOk rely on the field holding digits.
        rateLimitDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    }

    /**
     * Checks run only while Enable is selected; a disabled limit always passes. The value is
     * converted to Kbps before the range check, so "5" Mbps gives 5120 and passes at the upper
     * bound, "6" Mbps gives 6144 and fails, and "63" Kbps fails. An empty field and a zero value
     * each show their own message, and zero is caught before the range test.
     */
    private boolean isValidVapRateLimit()
    {
        String rateLimit = rateLimitText.getText();
        String rateUnit = rateLimitCombo.getSelectedItem().toString();

        if (enableRateLimitRbtn.isSelected())
        {
            if (rateLimit == null || rateLimit.trim().equals(""))
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_enter_valid_VAP_Rate_Limit"), ApGuiUtils
                        .getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            int rateLimitInt = Integer.parseInt(rateLimit);
            if (rateUnit.equals("Mbps"))
            {
                rateLimitInt = rateLimitInt * 1024;
            }
            if (rateLimitInt == 0)
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("VAP_Rate_Limit_should_be_initialized"), ApGuiUtils
                        .getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            if (rateLimitInt < 64 || rateLimitInt > 5120)
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("VAP_Rate_Limit_is_out_of_range"), ApGuiUtils
                        .getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }
        
        return true;
    }

    public void doCancel(Object object)
    {

    }

    public boolean doOk(Object object)
    {
        // With no user interaction the config is left untouched and the dialog may close.
        if (isUrlChanged)
        {
            if (!isValidVapRateLimit())
                return false;
            // Disabled saves 0, and the unit does not matter because 0 * 1024 is still 0.
            int rateLimitValue = (enableRateLimitRbtn.isSelected()) ? Integer.parseInt(rateLimitText.getText())
                    : 0;
            String rateUnit = rateLimitCombo.getSelectedItem().toString();
            try
            {
                // This mirrors the Mbps display in initData, so a shown "2 Mbps" is stored as
                // 2048.
                if (rateUnit.equals("Mbps"))
                    rateLimitValue = rateLimitValue * 1024;
                vapConfig.getDataRateConfig().setVapBitRate(rateLimitValue);
               
            }
            catch (Exception e)
            {
                Debug.error(e);
                return false;
            }
        }
        return true;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;

    private javax.swing.JRadioButton disableRateLimitRbtn;

    private javax.swing.JRadioButton enableRateLimitRbtn;

    private javax.swing.JLabel jLabel1;

    private javax.swing.JLabel jLabel2;

    private javax.swing.JPanel jPanel1;

    private javax.swing.JPanel jPanel2;

    private javax.swing.JPanel jPanel3;

    private javax.swing.JLabel rateLabel;

    private javax.swing.JComboBox rateLimitCombo;

    private javax.swing.JTextField rateLimitText;
    // End of variables declaration//GEN-END:variables

    /**
     * Set once the user has touched any of the rate limit components.
     */
    private boolean isUrlChanged = false;

    private String vapName = "";

    private ApNode apNode = null;

    /**
     * Rate value read from VapConfig
     */
    private int urlValueFromCache;

    /**
     * VapConfig object that is updated when doOk is called
     */
    private VapConfig vapConfig;

}
