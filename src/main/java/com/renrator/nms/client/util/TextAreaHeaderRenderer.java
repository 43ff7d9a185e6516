/*
 * Draws a JTable header cell as a word-wrapping text area inside a scroll pane, so long titles
 * wrap onto several lines. The constructor builds the text area once, and each render call
 * recolours it and sets its text, reusing one component for every column.
 */
package com.renrator.nms.client.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public class TextAreaHeaderRenderer extends JScrollPane
    implements TableCellRenderer
{
    protected JTextArea textarea;

   public TextAreaHeaderRenderer() {
        textarea = new JTextArea();
        textarea.setLineWrap(true);
        textarea.setWrapStyleWord(true);
        Font font = new Font("Tahoma",Font.PLAIN, 12);
        textarea.setFont(font);
        // Each render call replaces this grey with the table's background.
        textarea.setBackground(Color.LIGHT_GRAY);
        getViewport().add(textarea);
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
        textarea.setForeground(table.getForeground());
        textarea.setBackground(table.getBackground());
        // The value must be a String or null; any other type throws ClassCastException.
        textarea.setText((String)value);
        // Moves the caret to the start so the scroll pane shows the first line of the text.
        textarea.setCaretPosition(0);
        return this;
    }
}
