/*
 * Builds a modal print-preview dialog around a JTable over the given model, where the user can
 * print it with a title header and page-number footer, or cancel. The static printTableModel only
 * constructs the panel. The constructor lays out the table and the Print and Cancel buttons, then
 * opens the dialog itself, so the caller is blocked until the dialog closes. Both button handlers
 * dispose the dialog held in frame, which createAndShowGUI sets first.
 */
package com.renrator.nms.client.util;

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
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public class TableModelPrintUtil extends JPanel {

	private String            title = "HotView\u2122 Fault Logs";
	private JTable 				table;
	private JDialog 			frame;
	private Component						parentComponent;

	public TableModelPrintUtil(Component parent, String title, AbstractTableModel faultLogTableModel) 
	{
		this.title = title;
		parentComponent = parent;
		setLayout(new BorderLayout());
		JPanel tablePanel = new JPanel();

		table = new JTable(faultLogTableModel);
		table.setPreferredScrollableViewportSize(new Dimension(700, 400));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		TableColumnModel cmodel = table.getColumnModel();
		TextAreaRenderer textAreaRenderer = new TextAreaRenderer();
		// The loop starts at 1, so column 0 keeps the table's default renderer, while every other
		// column shares one TextAreaRenderer instance.
		for (int i = 1; i < cmodel.getColumnCount(); i++)
			cmodel.getColumn(i).setCellRenderer(textAreaRenderer);

		JScrollPane scrollPane = new JScrollPane(table);
		tablePanel.add(scrollPane);
		add(tablePanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		JButton printButton = new JButton("Print");
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				printActionPerformed(evt);
			}
		});
		buttonPanel.add(printButton);

		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelActionPerformed(evt);

			}
		});
		buttonPanel.add(cancelButton);

		add(buttonPanel, BorderLayout.SOUTH);
		
		// This must stay last. The dialog is modal, so setVisible(true) blocks here until Print or
		// Cancel disposes it, and pack needs the panel fully built to size the window.
		createAndShowGUI();
	}
	
	private void createAndShowGUI() { // Set up main-window.
		
		frame = new JDialog(Utils.getFrame(parentComponent), "Print Preview : " + title, true); 
		
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.setLayout(new BorderLayout());
		this.setOpaque(true); // content panes must be opaque
		frame.setContentPane(this);
		frame.pack();
		frame.requestFocusInWindow();
		frame.setLocationRelativeTo(parentComponent);
		frame.setVisible(true);
	}

	public void printActionPerformed(ActionEvent ignore) 
	{
		// The title is parsed as a MessageFormat pattern, so braces or single quotes in it act as
		// format syntax. The footer's {0} becomes the page number, e.g. "Page 3".
		MessageFormat header = new MessageFormat(title);
		MessageFormat footer = new MessageFormat("Page {0,number,integer}");
		try {
			// This overload shows the print dialog. If the user cancels it, nothing is printed,
			// and the preview is disposed either way.
			getTable().print(JTable.PrintMode.FIT_WIDTH, header, footer);
		} catch (PrinterException e) {
			System.err.format("Cannot print %s%n", e.getMessage());
		}
		
		frame.dispose();
		frame.setVisible(false);
	}
	
	public void cancelActionPerformed(ActionEvent ignore)
	{
		frame.dispose();
		frame.setVisible(false);
	}
	
	/**
	 * Returns only after the preview closes, because the constructor waits on the modal dialog.
	 */
	public static void printTableModel(Component parent, String title, AbstractTableModel tableModel) 
	{
		new TableModelPrintUtil(parent, title, tableModel);
	}

	/**
	 * @return the table
	 */
	public JTable getTable() {
		return table;
	}

	/**
	 * @param table the table to set
	 */
	public void setTable(JTable table) {
		this.table = table;
	}
}
