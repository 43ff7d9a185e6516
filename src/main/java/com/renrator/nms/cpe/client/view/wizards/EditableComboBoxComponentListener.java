/*
 * Lets NetBeans wizard pages track editable JComboBox components by reporting combo actions and
 * editor text insertions to the wizard as user input. accept takes only editable combo boxes.
 * startListeningTo hooks both the combo's action events and its editor's document, and
 * stopListeningTo removes both. The combo's name serves as its settings key and its selected item
 * as its value.
 */
package com.renrator.nms.cpe.client.view.wizards;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.netbeans.spi.wizard.WizardPage;

/**
 * A custom component listener for editable combo boxes.
 *
 */
public class EditableComboBoxComponentListener extends WizardPage.CustomComponentListener implements ActionListener, DocumentListener {
    /**
     * Holds only the notifier from the latest startListeningTo call, so every watched combo
     * reports through that one notifier.
     */
    private WizardPage.CustomComponentNotifier notifier;

    public boolean accept(Component c) {
        if (c instanceof JComboBox) {
            JComboBox jComboBox = (JComboBox) c;
            if (jComboBox.isEditable())
                return true;
        }
        return false;
    }

    public void startListeningTo(Component c, WizardPage.CustomComponentNotifier n) {
        notifier = n;
        if (c instanceof JComboBox) {
            JComboBox jComboBox = (JComboBox) c;
            if (jComboBox.isEditable()) {
                jComboBox.addActionListener(this);
                // Assumes the editor component is a text component; any other editor makes this
                // cast throw.
                JTextComponent editor = (JTextComponent) jComboBox.getEditor().getEditorComponent();
                Document document = editor.getDocument();
                // A document event carries only its document, so the combo is stored under the
                // JComboBox.class key for insertUpdate to find its source.
                document.putProperty(JComboBox.class, jComboBox);
                document.addDocumentListener(this);
            }
        }
    }

    public void stopListeningTo(Component c) {
        if (c instanceof JComboBox) {
            JComboBox jComboBox = (JComboBox) c;
            if (jComboBox.isEditable()) {
                jComboBox.removeActionListener(this);
                JTextComponent editor = (JTextComponent) jComboBox.getEditor().getEditorComponent();
                Document document = editor.getDocument();
                document.removeDocumentListener(this);
            }
        }
    }

    public boolean isContainer(Component c) {
        return false;
    }

    /**
     * A combo without a name yields a null key.
     */
    public String keyFor(Component c) {
        return c.getName();
    }

    public Object valueFor(Component c) {
        if (c instanceof JComboBox) {
            JComboBox jComboBox = (JComboBox) c;
            return jComboBox.getSelectedItem();
        }
        return null;
    }

    public void actionPerformed(ActionEvent evt) {
        notifier.userInputReceived((Component) evt.getSource(), evt);
    }

    /**
     * Only insertions notify; removeUpdate and changedUpdate are empty, so deleting text alone
     * reports nothing.
     */
    public void insertUpdate(DocumentEvent evt) {
        notifier.userInputReceived((Component) evt.getDocument().getProperty(JComboBox.class), evt);
    }

    public void removeUpdate(DocumentEvent e) {
    }

    public void changedUpdate(DocumentEvent e) {
    }
}
