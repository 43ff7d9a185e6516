/*
 * Read-only text area styled as a label: it wraps long lines, uses a bold 12-point font, and takes
 * the panel background colour unless one is given. Each shorter constructor passes defaults for
 * text, rows, columns or wrap style down the chain to the full constructor.
 */
package com.renrator.nms.alarm.gui;

import com.renrator.nms.util.RenratorUtil;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class WrapLabel extends JTextArea
{
    public WrapLabel(String text, boolean wordWrap, int rows, int cols, Color bkgnd)
    {
        super(rows, cols);

        if(text != null) setText(text);
        setBackground(bkgnd);
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(wordWrap);
        setFont(RenratorUtil.getFont(Font.BOLD, 12));
    }

    public WrapLabel(String text, boolean wordWrap, int rows, int cols)
    {
        this(text, wordWrap, rows, cols, UIManager.getDefaults().getColor("Panel.background"));
    }

    public WrapLabel(String text, boolean wordWrap)
    {
        this(text, wordWrap, 0, 0);
    }

    public WrapLabel(String text, int cols)
    {
        this(text, false, 0, cols);
    }

    public WrapLabel(String text)
    {
        this(text, false, 0, 0);
    }

    public WrapLabel(boolean wordWrap)
    {
        this(null, wordWrap, 0, 0);
    }

    public WrapLabel()
    {
        this(null, false, 0, 0);
    }
}
