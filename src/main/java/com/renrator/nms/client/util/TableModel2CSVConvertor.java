/*
 * Exports any AbstractTableModel to a comma-separated file that the user chooses. exportTableModel
 * wraps the model in a JTable through the constructor, reads the column headers and opens a save
 * dialog at the location stored under "ExportLogFileLocation". It adds ".csv" to a new name that
 * has no extension and asks before overwriting an existing file. It records the chosen path in
 * that property, then writes one header line and one line per row. An IOException or any other
 * exception prints its stack trace and shows an error dialog.
 */
package com.renrator.nms.client.util;

import com.renrator.common.gui.util.FtFileFilter;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.model.PersistenceManager;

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

public class TableModel2CSVConvertor {
    private String title = "HotView\u2122  Fault Logs"; 
    private JTable table;

    public TableModel2CSVConvertor(String nodeTitle, AbstractTableModel faultLogTableModel) {
        title = nodeTitle;
        // Wrapping the model in a JTable lets the export read header text from the table's
        // columns, which JTable creates from the model's column names.
        table = new JTable(faultLogTableModel); 
        table.setPreferredScrollableViewportSize(new Dimension(500, 300));   
    }

    public static void exportTableModel(String nodeTitle, AbstractTableModel tableModel) {

        // The main view frame is the parent for the file chooser and for every dialog shown below.
        Frame topFrame = NmsView.getInstance();
        TableModel2CSVConvertor tbl2CSV = new TableModel2CSVConvertor(nodeTitle, tableModel);

        JTable table = tbl2CSV.getTable();
        // Headers are collected once, before the dialog opens, and their count sets how many
        // fields every line gets.
        String[] columnNames = new String[table.getColumnCount()];
        for(int i=0; i< columnNames.length; i++) {
            columnNames[i] = table.getColumnModel().getColumn(i).getHeaderValue().toString();
        }
        
        String startDir = PersistenceManager.getInstance().getNmsProperty("ExportLogFileLocation", "");
        JFileChooser fc = new JFileChooser(startDir);
        FtFileFilter filter = new FtFileFilter();
        filter.addExtension("csv", false);
        filter.setDescription("CSV (Comma delimited) (*.csv)");
        fc.addChoosableFileFilter(filter);
        // Any result other than APPROVE_OPTION, such as Cancel or closing the chooser, skips the
        // whole export without a message.
        int returnVal = fc.showSaveDialog(topFrame);
        try {
            if(returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                // An existing file keeps its chosen name, since the extension check below applies
                // only to new files.
                if(!file.exists()) {
                    // Check if file name has an extension
                    String fileName = file.getName();
                    String ext = null;
                    int index = fileName.lastIndexOf('.');
                    // The test index > 0 ignores a leading dot, and index < length - 1 ignores a
                    // trailing one. So "faults", ".hidden" and "log." count as having no extension
                    // and get ".csv" appended, giving "log..csv" for the last. "faults.txt" is
                    // kept as typed, since any extension is accepted, not only csv.
                    if(index != -1 && index > 0 && index < fileName.length() - 1) {
                        ext = fileName.substring(index + 1).toLowerCase();
                    }
                    if(ext == null) file = new File(file.getPath() + ".csv");
                }
                // An existing file, also one found only after ".csv" was added, is overwritten
                // only after the user picks OK; any other answer ends the export without writing.
                if(file.exists()) {
                    int result = JOptionPane.showConfirmDialog(topFrame, 
                            Utils.getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"),
                            Utils.getBundleString("Import_Warning"),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    // OK_OPTION is the only answer that continues; Cancel or closing the dialog
                    // ends the export.
                    if(result != JOptionPane.OK_OPTION) {
                        return;
                    }
                }
                // The path is saved before writing, so it is kept even if the write then fails.
                PersistenceManager.getInstance().setNmsProperty("ExportLogFileLocation", file.getAbsolutePath());
                if(file != null) {
                    BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
                    PrintWriter fileWriter = new PrintWriter (bufferedWriter);

                    // Write column header
                    for(int j=0; j < table.getColumnCount(); j++) {
                        String value = columnNames[j];
                        // A value that contains a comma is wrapped in double quotes so the comma
                        // inside does not split the field. Every field, the last included, is
                        // followed by a comma, so headers "Time" and "Node, Port" give the line
                        // Time,"Node, Port",
                        if(value.indexOf(',') != -1) {
                            fileWriter.print("\"" + value + "\"" + ",");
                        } else {
                            fileWriter.print(value + ",");
                        }
                    }
                    // println ends the line with the platform line separator.
                    fileWriter.println("");

                    // Write the table values
                    for(int i=0; i < table.getRowCount(); i++) {
                        for(int j=0; j < table.getColumnCount(); j++) {
                            // A null cell value is written as an empty field.
                            Object cell = table.getValueAt(i, j);
                            String value = cell == null ? "" : cell.toString();
                            if(value.indexOf(',') != -1) {
                                fileWriter.print("\"" + value + "\"" + ",");
                            } else {
                                fileWriter.print(value + ",");
                            }
                        }
                        fileWriter.println("");
                    }
                    // Closing flushes the buffered writer, so the file may be incomplete until
                    // this line runs.
                    fileWriter.close();
                } else {
                    SafeMessageDialog.showMessageDialog(topFrame, 
                            Utils.getBundleString("Could_not_save_the_Fault_Logs_to_file."),
                            Utils.getBundleString("Error_writing_to_file"),
                            JOptionPane.ERROR_MESSAGE);
                }
            } 
        } catch(IOException ioe) { 
            // An IOException, for example when the file cannot be opened for writing, prints its
            // trace and shows the error dialog. The general catch below does the same for any
            // other exception thrown during the export.
            ioe.printStackTrace();
            SafeMessageDialog.showMessageDialog(topFrame, 
                    Utils.getBundleString("Could_not_save_the_Fault_Logs_to_file."),
                    Utils.getBundleString("Error_writing_to_file"),
                    JOptionPane.ERROR_MESSAGE);       
        } catch(Exception e) {
            e.printStackTrace();
            SafeMessageDialog.showMessageDialog(topFrame, 
                    Utils.getBundleString("Could_not_save_the_Fault_Logs_to_file."),
                    Utils.getBundleString("Error_writing_to_file"),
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
