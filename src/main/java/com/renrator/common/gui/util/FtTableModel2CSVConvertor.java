/*
 * Exports an AbstractTableModel's column headers and rows to a CSV file chosen in a save dialog.
 * The static exportTableModel wraps the model in a JTable held by a short-lived instance and reads
 * the header texts. It then asks for a file, appends ".csv" when a new file name has no extension,
 * and asks before overwriting an existing file. Finally it writes a header line followed by one
 * line per row, and any exception shows an error dialog.
 */
package com.renrator.common.gui.util;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class FtTableModel2CSVConvertor {

	private String title = "HotView\u2122 Table";
	private JTable table;
	
    public FtTableModel2CSVConvertor(String title, AbstractTableModel faultLogTableModel) {
		this.title = title;
        // The JTable provides the header values from the model's column names, and the cell values
        // that are written out.
        table = new JTable(faultLogTableModel);
        table.setPreferredScrollableViewportSize(new Dimension(500, 300));
	}

    public static void exportTableModel(String title, AbstractTableModel tableModel) {
    	exportTableModel(null, title, tableModel);
    }

    /**
     * topFrame may be null, in which case the dialogs use a default parent. Any exception while
     * exporting shows an error dialog.
     */
    public static void exportTableModel(Frame topFrame, String title, AbstractTableModel tableModel) {
    	FtTableModel2CSVConvertor tbl2CSV = new FtTableModel2CSVConvertor(title, tableModel);

		JTable table = tbl2CSV.getTable();
		
        String columnNames[] = new String[table.getColumnCount()];
		for (int i = 0; i < columnNames.length; i++) {
			columnNames[i] = 
				table.getColumnModel().getColumn(i).getHeaderValue().toString(); 
		}

		JFileChooser fc = new JFileChooser();
		FtFileFilter filter = new FtFileFilter();
	  	filter.addExtension("csv", false);
	  	filter.setDescription("CSV (Comma delimited) (*.csv)");
	  	fc.addChoosableFileFilter(filter);
	  	int returnVal = fc.showSaveDialog(topFrame);

  	  	try {
  	  		if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                if (!file.exists()) {
                	String fileName = file.getName();
                    String ext = null;
                    int index = fileName.lastIndexOf('.');
                    // An extension counts only when the dot is neither first nor last. So "report"
                    // becomes "report.csv", ".hidden" becomes ".hidden.csv" and "data." becomes
                    // "data..csv", while "data.txt" is kept.
                    if (index != -1 && index > 0 && index < fileName.length()-1) {
                        ext = fileName.substring(index+1).toLowerCase();
                    }
                    if (ext == null) {
                    	file = new File(file.getPath() + ".csv");
                    }
                }
                // The check runs again after renaming, so a name that gained ".csv" can still
                // match an existing file and prompt. Any answer other than OK cancels the export
                // before the file is opened.
                if (file.exists()) {
                	int result = JOptionPane.showConfirmDialog(topFrame,
                			"A file with that name already exists. Do you want to overwrite it?",
                			"Import Warning",
                			JOptionPane.OK_CANCEL_OPTION,
                			JOptionPane.WARNING_MESSAGE);
                	if (result != JOptionPane.OK_OPTION) {
                		return;
                	}
                }
                if (file != null) {                                   		
			    	BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
				    PrintWriter fileWriter = new PrintWriter(bufferedWriter);
		
					// Every value is followed by a comma, including the last one, so each line
					// ends with a trailing comma. Values that contain a comma are wrapped in
					// double quotes: headers A and x,y are written as A,"x,y",
					for (int j = 0; j < table.getColumnCount(); j++) {
						String value = columnNames[j];
						if (value.indexOf(',') != -1) {
							fileWriter.print('"' + value + '"' + ",");
						} else {
							fileWriter.print(value + ",");
						}
					}
					fileWriter.println("");
				
					for (int i = 0; i < table.getRowCount(); i++) {
						for (int j = 0; j < table.getColumnCount(); j++) {
							Object cell = table.getValueAt(i, j);
							// Null cells are written as empty fields.
							String value = cell == null ? "" : cell.toString();
		
							if (value.indexOf(',') != -1) {
								fileWriter.print('"' + value + '"' + ",");
							} else {
								fileWriter.print(value + ",");
							}
						}
						fileWriter.println("");
					}
		
					// Closing flushes the buffered writer, so the file contents are complete only
					// after this call.
					fileWriter.close();
                } else {
                	JOptionPane.showMessageDialog(topFrame, 
                				"Error writing to file! Could not save to file",
                				"Error writing to file",
                				JOptionPane.ERROR_MESSAGE);	
                }
  	  		}
  	  	} catch (IOException ioe) {
  	  		// Opening or writing the file can fail here; both catch branches print the stack trace
  	  		// and show the same error dialog.
  	  		ioe.printStackTrace();
		    JOptionPane.showMessageDialog(topFrame, 
		    			"Error writing to file! Could not save to file",
		    			"Error writing to file",
		    			JOptionPane.ERROR_MESSAGE);
  	  	} catch (Exception e) {
  	  		e.printStackTrace();
		    JOptionPane.showMessageDialog(topFrame, 
		    			"Error writing to file! Could not save to file",
		    			"Error writing to file",
		    			JOptionPane.ERROR_MESSAGE);
  	  	}  		
    }		

	
	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}
}
