/*
 * Shows a caller-supplied panel inside a popup menu, with a white bar below it holding a Close
 * button that only hides the popup.
 */
package com.renrator.nms.client.view.gemini.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Helper class to open a panel inside a Popup Menu.
 *
 */
class Popup extends JPopupMenu {
		
		private JButton jButton1;
		private JPanel jPanel1;
		private JPanel jPanel2;
		
		public Popup(JPanel c){
			initComponents(c);
		}
		
		private void initComponents(JPanel c) {
				// The caller's panel is placed in the popup itself, in the centre region.
				jPanel1 = c;
				
				jPanel2 = new JPanel();
				jButton1 = new JButton();
				
				setLayout(new BorderLayout());
					
				add(jPanel1, BorderLayout.CENTER);

				jButton1.setText("Close");
				jButton1.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// Only hides the popup; the popup and its panel stay intact and can be
						// shown again.
						setVisible(false);
					}
				});
				jPanel2.add(jButton1);				
				add(jPanel2, BorderLayout.PAGE_END);
				
				jPanel2.setBackground(Color.WHITE);
		
		}
		
 	}
