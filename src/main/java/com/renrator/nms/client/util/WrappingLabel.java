/*
 * Shows read-only text that wraps like a multiline label. It uses a bold 12-point font, and unless
 * a colour is given its background is the look-and-feel "Panel.background" colour. Every shorter
 * constructor passes down to the five-argument one, filling in false for wordWrap, 0 for rows and
 * columns, and null for text where it leaves them out.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.util.RenratorUtil;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * <p>Extends <code>JTextArea</code> to act more like a multiline <code>JLabel</code>.</p>
 * 
 */
public class WrappingLabel extends JTextArea {
    
    public WrappingLabel(String text, boolean wordWrap, int rows, int columns, Color bg) {
        
        super(rows, columns);
        // When text is null, setText is skipped and the area starts empty.
        if (text != null) {
            setText(text);
        }
        setBackground(bg);
        setEditable(false);
        // Line wrapping is always on, and wordWrap only chooses whether lines break at word
        // boundaries or at any character.
        setLineWrap(true);
        setWrapStyleWord(wordWrap);
        setFont(RenratorUtil.getFont(Font.BOLD, 12));
	}

    public WrappingLabel(String text, boolean wordWrap, int rows, int columns) {
        this(text, wordWrap, rows, columns, UIManager.getDefaults().getColor("Panel.background"));
	}
    
    public WrappingLabel(String text, boolean wordWrap) {
        this(text, wordWrap, 0, 0);
    }

    public WrappingLabel(String text, int columns) {
        this(text, false, 0, columns);
    }

    public WrappingLabel(String text) {
        this(text, false, 0, 0);
    }

    public WrappingLabel(boolean wordWrap) {
        this(null, wordWrap, 0, 0);
    }

    public WrappingLabel() {
        this(null, false, 0, 0);
    }

}
