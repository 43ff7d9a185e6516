/*
 * Shows a component supplied by the caller in a dialog, with a single OK button below it, centered
 * on the owner frame. Clicking OK, pressing Escape or using the window's close button all lead to
 * doClose. doClose hides the window, disposes the content if it implements Disposable, and then
 * disposes the dialog. The content is fixed at construction, and its preferred size sets the
 * packed size of the dialog.
 */
package com.renrator.nms.gui;

import com.renrator.nms.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class StatusDialog extends JDialog {
	
	private JComponent m_content;
	private JButton okButton;
    private JPanel buttonPanel;

	
	public StatusDialog(Frame owner, boolean modal, String title, JComponent content) {
		
		super(owner, title, modal);
		addCancelByEscapeKey();
		// This must be set before initComponents, which adds m_content to the content pane, or a
		// null component would be added.
		m_content = content;
		initComponents();
		// This runs after pack in initComponents, so the centering uses the final dialog size.
		setLocationRelativeTo(owner);
        requestFocus();
	}

  
    private void initComponents() {
        buttonPanel = new JPanel();
        okButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // The argument 2 is FlowLayout.RIGHT, which keeps the OK button at the right edge.
        buttonPanel.setLayout(new java.awt.FlowLayout(2));

        getContentPane().add(m_content, BorderLayout.CENTER);
        
        // The 20-pixel top inset separates the button from the content above it.
        buttonPanel.setBorder(new EmptyBorder(new Insets(20, 1, 1, 1)));

        okButton.setText(NmsclGuiUtils.getBundleString("OK"));
        okButton.setToolTipText(NmsclGuiUtils.getBundleString("Dismiss_this_window."));
        // As the default button, OK is triggered by Enter.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(okButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        pack();
    }

    
    private void closeDialog(java.awt.event.WindowEvent evt) {
        doClose();
    }
	

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	doClose();
    }
    

    private void doClose() {
        setVisible(false);
        // Content that holds resources can release them here before the dialog itself is disposed.
        if ( m_content instanceof Disposable) {
        	((Disposable)m_content).dispose();
        }
        dispose();

    }
    
    /**
     * Only the button strip changes color, and the content keeps its own background.
     */
    public void setPanelBackground(Color bkgd) {
    	buttonPanel.setBackground(bkgd);
    }
    
    /**
     * Add key processing so pressing escape on the dialog
     * will close it.
     */
    private void addCancelByEscapeKey() {
        ActionListener cancelAction = new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                okButtonActionPerformed(ev);
            }
        };
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
        getRootPane().registerKeyboardAction(cancelAction, ks,
        	JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
   
	
	public static void main(String[] args)
	{
	  // This demo builds the dialog on the event dispatch thread, with an empty panel as its
	  // content.
	  java.awt.EventQueue.invokeLater(new Runnable() {
	        public void run() {

	              new StatusDialog(new javax.swing.JFrame(), true, "Test", new javax.swing.JPanel()).setVisible(true);
	          }
	  	});
	}
	

}
