/*
 * Lets the wizard page framework track JTable components. It accepts only tables, registers itself
 * on each table's selection model and table model, and forwards their events to the notifier as
 * user input on that table. A map from each model back to its table lets one listener serve
 * several tables, because events carry the model, not the table, as their source. The value
 * reported for a table is its selected row index, keyed by the component's name.
 */
package com.renrator.nms.cpe.client.view.wizards;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.netbeans.spi.wizard.WizardPage;

/** Class implements a CustomComponentListener for the jtable */
 public class RenratorTableComponentListener extends WizardPage.CustomComponentListener 
                                                            implements TableModelListener,ListSelectionListener {
        
        /**
         * Holds the notifier from the most recent startListeningTo call, and all registered tables
         * share it.
         */
        private WizardPage.CustomComponentNotifier notifier;
        private final Map<Object, JTable> tablesBySource = new HashMap<Object, JTable>();
        
        public boolean accept(Component c) {
            if (c instanceof JTable)
                return true;
            else
                return false;
        }
        
        public void startListeningTo(Component c, WizardPage.CustomComponentNotifier n) {
            notifier = n;
            if (c instanceof JTable) {
                JTable jTable = (JTable)c;
                // Events are reported against the table whose selection model or table model
                // raised them.
                tablesBySource.put(jTable.getSelectionModel(), jTable);
                tablesBySource.put(jTable.getModel(), jTable);
                jTable.getSelectionModel().addListSelectionListener(this);
                jTable.getModel().addTableModelListener(this);
            }
        }
        
        public void stopListeningTo(Component c) {
            if (c instanceof JTable) {
                JTable jTable = (JTable)c;
                jTable.getSelectionModel().removeListSelectionListener(this);
                jTable.getModel().removeTableModelListener(this);                
                // Entries are removed using the models the table holds now, so these must be the
                // same objects that were registered at start.
                tablesBySource.remove(jTable.getSelectionModel());
                tablesBySource.remove(jTable.getModel());
            }
        }
        
        public boolean isContainer(Component c) {
            return false;
        }
        
        public String keyFor(Component c) {
            return c.getName();
        }
        
        public Object valueFor(Component c) {
            if (c instanceof JTable) {
                JTable jTable = (JTable)c;
                // This is a view-order row index, and JTable gives -1 when nothing is selected.
                return jTable.getSelectedRow();
            }
            return null;
        }
        
        public void valueChanged(ListSelectionEvent e) {
            // Skips the intermediate events fired during a drag, so only the settled selection is
            // reported.
            if (e.getValueIsAdjusting())
                return;
            Object c = e.getSource();
            if (c instanceof ListSelectionModel) {
                notifier.userInputReceived(tablesBySource.get(c),(Object)e);
            }
        }
        

        /**
         * Every model change is reported, with the table found from the map by the model that
         * fired it.
         */
        public void tableChanged(TableModelEvent e) {
            Object c  = e.getSource();
            if (c instanceof TableModel) 
                notifier.userInputReceived(tablesBySource.get(c), (Object)e);
        
        }
        
    }
