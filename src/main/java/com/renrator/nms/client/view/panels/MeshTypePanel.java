/*
 * Shows a label over two radio buttons that share one ButtonGroup. The constructor always selects
 * one of them from the given type, so exactly one is selected from the start.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tlv.TlvConstants;

import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * Panel choosing which node family's configuration (Gemini or Leo) applies to a mesh running
 * Leo-Gemini interop. The caller reads the choice with getType.
 */
public class MeshTypePanel extends javax.swing.JPanel {

    public MeshTypePanel(byte type) {
        initComponents();
        // Any type other than FT_MESH_TYPE_LEO, including an unknown value, preselects Gemini.
        if (type == TlvConstants.FT_MESH_TYPE_LEO) {
            leoRadioButton.setSelected(true);
        } else {
            geminiRadioButton.setSelected(true);
        }
    }

    private void initComponents() {
        typeLabel = new JLabel();
        geminiRadioButton = new JRadioButton();
        leoRadioButton = new JRadioButton();
        typeButtonGroup = new ButtonGroup();

        // Three rows: the label, then Gemini, then Leo.
        setLayout(new GridLayout(3, 1, 4, 4));
        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

        typeLabel.setText(Utils.getBundleString("Configuration_Type_:"));
        add(typeLabel);

        geminiRadioButton.setText(Utils.getBundleString("Gemini"));
        typeButtonGroup.add(geminiRadioButton);
        add(geminiRadioButton);

        leoRadioButton.setText(Utils.getBundleString("Leo"));
        typeButtonGroup.add(leoRadioButton);
        add(leoRadioButton);
    }

    private JLabel typeLabel;
    private JRadioButton geminiRadioButton;
    private JRadioButton leoRadioButton;
    private ButtonGroup typeButtonGroup;

    /**
     * The chosen mesh type, TlvConstants.FT_MESH_TYPE_GEMINI or FT_MESH_TYPE_LEO.
     */
    public byte getType() {
        // Because one of the two grouped buttons is always selected, anything other than Leo being
        // selected means Gemini.
        return leoRadioButton.isSelected() ? TlvConstants.FT_MESH_TYPE_LEO : TlvConstants.FT_MESH_TYPE_GEMINI;
    }
}
