/*
 * Right-click menu for a table model with two items, print and CSV export, both acting on the
 * model held by this popup. Each listener fetches the model through getTableSorter when clicked,
 * so a later setTableSorter call changes what both items act on.
 */
package com.renrator.common.gui.view.panels;

import com.renrator.common.gui.util.FtTableModel2CSVConvertor;
import com.renrator.common.gui.util.FtTableModelPrintUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;

public class FtJTablePopup extends JPopupMenu {  
    JMenuItem printTable;
    JMenuItem exportTable;
    private AbstractTableModel tableSorter;
    
    /**
     * The model is stored before the listeners are created, though they read it only when an item
     * is clicked.
     */
    public FtJTablePopup(AbstractTableModel tSorter){
       setTableSorter(tSorter);
       printTable = new JMenuItem("Print Table");    
       printTable.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent evt){              
               FtTableModelPrintUtil.printTableModel("Print Table",getTableSorter()) ;
           }
       });
       add(printTable);
              
       exportTable = new JMenuItem("Export Table");
       exportTable.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent evt){
               FtTableModel2CSVConvertor.exportTableModel("Export Table",getTableSorter()) ;
           }
       });        
       add(exportTable);
    }


    public AbstractTableModel getTableSorter()
    {
        return tableSorter;
    }


    /**
     * Replacing the model here takes effect for both menu items on their next click.
     */
    public void setTableSorter(AbstractTableModel tableSorter)
    {
        this.tableSorter = tableSorter;
    }    
}
