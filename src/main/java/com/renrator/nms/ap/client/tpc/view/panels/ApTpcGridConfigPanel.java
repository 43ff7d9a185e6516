/*
 * Lets the user edit the grid settings of a PowerCoverageConfig: a scale unit, a horizontal and a
 * vertical dimension, and a horizontal and a vertical spacing. The constructor builds the form,
 * fills the unit list with GridUnit values, copies the config's values into the fields, and only
 * then installs the input filters. When another unit is picked, the scale handler converts the two
 * dimension fields from the unit held in tempGridUnit to the new one and then records the new
 * unit. doOk parses and checks all four numbers, and it writes them with the unit back into the
 * config only when every check passes, so a rejected or cancelled dialog leaves the config as it
 * was.
 */
package com.renrator.nms.ap.client.tpc.view.panels;

import com.renrator.nms.ap.client.tpc.PowerCoverageConfig;
import com.renrator.nms.ap.client.tpc.PowerCoverageConfig.GridUnit;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class ApTpcGridConfigPanel extends AbstractConfigPanel {

    private JCheckBox gridCheckBox;
    private JLabel hDimLabel;
    private JTextField hDimTextField;
    private JLabel hSpacingLabel;
    private JTextField hSpacingTextField;
    private JComboBox scaleComboBox;
    private JLabel scaleLabel;
    private JLabel vDimLabel;
    private JTextField vDimTextField;
    private JLabel vSpacingLabel;
    private JTextField vSpacingTextField;

    /**
     * Read once by initData and written only by a successful doOk; the panel holds the caller's
     * own reference, so writes in doOk land on the caller's object.
     */
    private PowerCoverageConfig powerCoverageConfig;
    /**
     * Unit the dimension fields are currently expressed in; the scale handler uses it as the
     * source unit of each conversion and then replaces it with the newly chosen unit.
     */
    private GridUnit tempGridUnit;

    /**
     * Order matters: the unit list must hold GridUnit values before initData selects the config's
     * unit, and the filters come last, so the initial setText calls are not passed through them.
     * The grid check box is built and initialized but hidden, so getGridState reflects only the
     * config's stored state.
     */
    public ApTpcGridConfigPanel(PowerCoverageConfig cfg) {
        super();
        powerCoverageConfig = cfg;
        initComponents();
        updateUnitComboBox();
        initData();
        addValidation();
        gridCheckBox.setVisible(false);
    }

    /**
     * Initializes the GUI components contained in this panel.
     */
    private void initComponents() {
        scaleLabel = new JLabel();
        scaleComboBox = new JComboBox<String>();
        hDimLabel = new JLabel();
        hDimTextField = new JTextField();
        vDimLabel = new JLabel();
        vDimTextField = new JTextField();
        hSpacingLabel = new JLabel();
        hSpacingTextField = new JTextField();
        vSpacingLabel = new JLabel();
        vSpacingTextField = new JTextField();
        gridCheckBox = new JCheckBox();
        setLayout(new GridBagLayout());

        scaleLabel.setText(ApGuiUtils.getBundleString("Choose_Scale_:"));
        // Labels sit in column 0 anchored right, and their fields sit in column 1 anchored left,
        // one pair per row from row 2 to row 6; the check box takes row 0 and row 1 stays empty.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(scaleLabel, gridBagConstraints);

        // These string items do not last: updateUnitComboBox replaces them in the constructor
        // before the user can choose.
        scaleComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Feet", "Mile", "Meter" }));
        scaleComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scaleComboBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(scaleComboBox, gridBagConstraints);

        hDimLabel.setText(ApGuiUtils.getBundleString("Horizontal_Dimension_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(hDimLabel, gridBagConstraints);

        hDimTextField.setColumns(4);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(hDimTextField, gridBagConstraints);

        vDimLabel.setText(ApGuiUtils.getBundleString("Vertical_Dimension_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(vDimLabel, gridBagConstraints);

        vDimTextField.setColumns(4);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(vDimTextField, gridBagConstraints);

        hSpacingLabel.setText(ApGuiUtils.getBundleString("Horizontal_Grid_Spacing_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(hSpacingLabel, gridBagConstraints);

        hSpacingTextField.setColumns(4);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(hSpacingTextField, gridBagConstraints);

        vSpacingLabel.setText(ApGuiUtils.getBundleString("Vertical_Grid_Spacing_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(vSpacingLabel, gridBagConstraints);

        vSpacingTextField.setColumns(4);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(vSpacingTextField, gridBagConstraints);

        gridCheckBox.setText(ApGuiUtils.getBundleString("Enable_Grid"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 4, 10, 10);
        add(gridCheckBox, gridBagConstraints);
    }

    /**
     * Converts only the two dimension fields; the spacing fields keep their numbers when the unit
     * changes. An empty field is left untouched and a zero is written back unconverted, since zero
     * is the same in every unit.
     */
    private void scaleComboBoxActionPerformed(ActionEvent evt) {
        Object obj = scaleComboBox.getSelectedItem();
        // A null selection, as when the list is emptied, is ignored and leaves tempGridUnit
        // unchanged.
        if (obj != null) {
            PowerCoverageConfig.GridUnit gridUnit = (PowerCoverageConfig.GridUnit) obj;
            String hDimStr = hDimTextField.getText();
            if (hDimStr != null && !hDimStr.equals("")) {
                int hDim = Integer.parseInt(hDimStr);
                if (hDim != 0) {
                    hDim = PowerCoverageConfig.convertToScaleUnit(tempGridUnit, gridUnit, hDim);
                }
                hDimTextField.setText("" + hDim);
            }

            String vDimStr = vDimTextField.getText();
            if (vDimStr != null && !vDimStr.equals("")) {
                int vDim = Integer.parseInt(vDimStr);
                if (vDim != 0) {
                    vDim = PowerCoverageConfig.convertToScaleUnit(tempGridUnit, gridUnit, vDim);
                }
                vDimTextField.setText("" + vDim);
            }
            // Updating the source unit after converting means the next switch converts from the
            // unit just chosen, not from the one stored in the config.
            tempGridUnit = gridUnit;
        }
    }

    /**
     * Each field gets a DocumentSizeFilter with a limit of 5 and a character pattern; only the
     * horizontal dimension's pattern also admits a minus sign.
     */
    private void addValidation() {
        AbstractDocument hDimDoc = (AbstractDocument) hDimTextField.getDocument();
        hDimDoc.setDocumentFilter(new DocumentSizeFilter(5, "[-0-9]+"));

        AbstractDocument vDimDoc = (AbstractDocument) vDimTextField.getDocument();
        vDimDoc.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));

        AbstractDocument hSpacDoc = (AbstractDocument) hSpacingTextField.getDocument();
        hSpacDoc.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));

        AbstractDocument vSpacDoc = (AbstractDocument) vSpacingTextField.getDocument();
        vSpacDoc.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));
    }

    /**
     * Replaces the initial string items with GridUnit values, because the scale handler and doOk
     * both cast the selected item to GridUnit.
     */
    private void updateUnitComboBox() {
        scaleComboBox.removeAllItems();
        scaleComboBox.addItem(GridUnit.FEET);
        scaleComboBox.addItem(GridUnit.MILE);
        scaleComboBox.addItem(GridUnit.METER);
    }

    private void initData() {
        // tempGridUnit is set first, and the unit is selected before any field is filled, so if
        // the selection fires the scale handler it finds empty fields and converts nothing.
        tempGridUnit = powerCoverageConfig.getGridUnit();
        scaleComboBox.setSelectedItem(powerCoverageConfig.getGridUnit());
        hDimTextField.setText("" + powerCoverageConfig.getHorizontalDimension());
        vDimTextField.setText("" + powerCoverageConfig.getVerticalDimension());
        hSpacingTextField.setText("" + powerCoverageConfig.getHorizontalSpacing());
        vSpacingTextField.setText("" + powerCoverageConfig.getVerticalSpacing());
        // Only a grid scaling state of exactly 1 checks the box; any other value leaves it clear.
        gridCheckBox.setSelected(powerCoverageConfig.getGridScalingState() == 1);
    }

    /**
     * Nothing to undo, because the config is written only by a successful doOk.
     */
    public void doCancel(Object o) {
    }

    /**
     * Text that is not a number, such as an empty field, counts as zero so doOk reports it.
     */
    private static int parseOrZero(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The check box is hidden, so this returns 1 only if the config's grid scaling state was 1
     * when the panel was built; doOk does not store this value.
     */
    public byte getGridState() {
        return (byte) (gridCheckBox.isSelected() ? 1 : 0);
    }

    /**
     * Stops at the first failed check with a single error dialog and returns false; the config is
     * changed only after all checks pass. An empty or non-numeric field parses to 0 and fails its
     * greater-than-zero check.
     */
    public boolean doOk(Object o) {
        GridUnit gridUnit = (GridUnit) scaleComboBox.getSelectedItem();
        int hDim = parseOrZero(hDimTextField.getText());
        int vDim = parseOrZero(vDimTextField.getText());
        int hSpace = parseOrZero(hSpacingTextField.getText());
        int vSpace = parseOrZero(vSpacingTextField.getText());

        // The zero checks must run before the divisions below, which would otherwise divide by a
        // zero spacing.
        if (hDim <= 0) {
            JOptionPane.showMessageDialog(this, "Horizontal location must be greater than zero(0)", ApGuiUtils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (vDim <= 0) {
            JOptionPane.showMessageDialog(this, "Vertical location must be greater than zero(0)", ApGuiUtils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (hSpace <= 0) {
            JOptionPane.showMessageDialog(this, "Horizontal Spacing must be greater than zero(0)", ApGuiUtils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (vSpace <= 0) {
            JOptionPane.showMessageDialog(this, "Vertical Spacing must be greater than zero(0)", ApGuiUtils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Allows at most 20 grid intervals per axis. For example, a dimension of 500 with spacing
        // 20 gives 500 / 20 = 25 and is rejected, and the suggested spacing is 500 / 10 = 50,
        // which yields 10 intervals.
        int hCount = hDim / hSpace;
        if (hCount > 20) {
            int preferredHCount = hDim / 10;
            JOptionPane.showMessageDialog(this, "Cannot set Horizontal Spacing as " + hSpace + ". Preferred Horizontal spacing is " + preferredHCount,
                    ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Same limit on the vertical axis: a dimension of 100 with spacing 5 gives exactly 20 and
        // is accepted.
        int vCount = vDim / vSpace;
        if (vCount > 20) {
            int preferredVCount = vDim / 10;
            JOptionPane.showMessageDialog(this, "Cannot set Vertical Spacing as " + vSpace + ". Preferred Vertical spacing is " + preferredVCount,
                    ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // The grid check box state is not written here; callers read it through getGridState.
        powerCoverageConfig.setGridUnit(gridUnit);
        powerCoverageConfig.setHorizontalDimension(hDim);
        powerCoverageConfig.setVerticalDimension(vDim);
        powerCoverageConfig.setHorizontalSpacing(hSpace);
        powerCoverageConfig.setVerticalSpacing(vSpace);
        return true;
    }
}
