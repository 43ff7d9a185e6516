/*
 * Builds a fixed Swing notice panel for a lost connection: three localized text lines are stacked
 * vertically in the center, and an animated progress bar sits below them. The constructor lays
 * everything out once, and nothing is changed afterwards.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

public class NodeDownPanel extends JPanel {
	
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel2;
	private JProgressBar jProgressBar1;
	
    public NodeDownPanel() {
        initComponents();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jProgressBar1 = new javax.swing.JProgressBar();

        // The 20-pixel vertical gap separates the CENTER text block from the SOUTH progress bar.
        // The empty border adds 20 pixels of padding on every side.
        setLayout(new BorderLayout(0, 20));

        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));
        
        jLabel1.setText(Utils.getBundleString("Lost_connectivity_to_Head_Node."));
        jLabel1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jPanel2.add(jLabel1);

        // A 30-pixel spacer sets the first message apart from the next two labels, which sit
        // directly together.
        jPanel2.add(Box.createRigidArea(new Dimension(0, 30)));
        
        jLabel2.setText(Utils.getBundleString("HotView_will_be_disabled_while"));
        jPanel2.add(jLabel2);

        jLabel3.setText(Utils.getBundleString("attempting_to_re-establish_the_connection..."));
        jPanel2.add(jLabel3);

        add(jPanel2, BorderLayout.CENTER);
        
        // Indeterminate mode animates without a value, because the panel tracks no measurable
        // progress.
        jProgressBar1.setIndeterminate(true);
        add(jProgressBar1, BorderLayout.SOUTH);
    }//GEN-END:initComponents    
    
}
