package com.renrator.common.gui.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Shows a table model in a modal print preview dialog with Print and
 * Cancel buttons. Printing fits the table to the page width and puts
 * the title as header and the page number as footer on each page.
 */
public class FtTableModelPrintUtil extends JPanel {
	
	/**
	 * Always replaced by the constructor argument.
	 */
	private String title = "HotView™ Fault Logs";
	private JTable table;
	private JDialog frame;
	private Component parentComponent;
	

    public FtTableModelPrintUtil(Component parent, String title, AbstractTableModel faultLogTableModel) {
    	this.title = title;
    	this.parentComponent = parent;
    	setLayout(new BorderLayout());  
    	
    	final JPanel tablePanel = new JPanel();
		table = new JTable(faultLogTableModel);
		table.setPreferredScrollableViewportSize(new Dimension(700, 400));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		TableColumnModel cmodel = table.getColumnModel();
		FtTextAreaRenderer textAreaRenderer = new FtTextAreaRenderer();
		// Starts at 1, so column 0 keeps the default renderer while every later column shares one
		// text-area renderer.
		for (int i = 1; i < cmodel.getColumnCount() ; i++) {
			cmodel.getColumn(i).setCellRenderer(textAreaRenderer);
		}
		
		JScrollPane scrollPane = new JScrollPane(table);
		tablePanel.add(scrollPane);

		add(tablePanel, BorderLayout.CENTER);
    	
		final JPanel buttonPanel = new JPanel();
		JButton printButton = new JButton("Print");
		printButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				printActionPerformed(evt);
			}
		});
		buttonPanel.add(printButton);
		
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				cancelActionPerformed(evt);
			}
		});
		buttonPanel.add(cancelButton);
		
		add(buttonPanel, BorderLayout.SOUTH);
		
        // Must stay last: the dialog is modal, so this call blocks until Print or Cancel closes
        // it, and the constructor returns only then.
        createAndShowGUI();
    }
    
    private void createAndShowGUI() {
    	
    	frame = new JDialog(FtGuiUtils.getFrame(parentComponent), "Print Preview : " + title, true);

    	frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    	frame.setLayout(new BorderLayout());

    	// Set the content-pane of the frame to be this panel.
    	this.setOpaque(true);
    	frame.setContentPane(this);

    	frame.pack();
    	frame.requestFocusInWindow();
    	frame.setLocationRelativeTo(parentComponent);
    	frame.setVisible(true);
    }

	public void printActionPerformed(ActionEvent ignore) {

		// Define a MessageFormat for the header text.
		MessageFormat header = new MessageFormat(title);

		// Define a MessageFormat for the footer text.
		MessageFormat footer = new MessageFormat("Page {0,number,integer}");

		// Display the print dialog.  If the user clicks
		// Print in the dialog, display the print status
		// dialog and start printing the report.
		try {
			// The title is parsed as a MessageFormat pattern, so quotes and braces in it are
			// special. print returns false if the user cancels the print dialog, and the preview
			// is closed either way.
			getTable().print(JTable.PrintMode.FIT_WIDTH, header, footer);
		} catch (PrinterException e) {
			System.err.format("Cannot print %s%n", e.getMessage());
		}
    	frame.dispose();
    	frame.setVisible(false);
	}


	public void cancelActionPerformed(ActionEvent ignore) {
    	frame.dispose();
    	frame.setVisible(false);
	}

	public static void printTableModel(String title, AbstractTableModel tableModel){
		// A null parent makes setLocationRelativeTo centre the dialog on the screen.
		printTableModel(null, title, tableModel);
	}

	/**
	 * Returns only after the preview dialog has been closed.
	 */
	public static void printTableModel(Component parent, String title, AbstractTableModel tableModel){
		new FtTableModelPrintUtil(parent, title, tableModel);
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}
}
