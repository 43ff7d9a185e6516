/*
 * Builds the CIS menu with add CIS, view CIS logs and delete down FMCs items, each of which passes
 * its click to a static method of CisActionListenerCollection. One instance is created on the
 * first getInstance call and reused after that. Callers record the selected CIS with
 * setCurrentCisId, and the log item reads that value when clicked. The whole menu is disabled in
 * static mode.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.util.RenratorUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class FtCisMenuView extends JMenu {

    private static FtCisMenuView instance;
    private JMenuItem addCisMenuItem;
    private JMenuItem cisLogMenuItem;
    private JMenuItem cisDownMenuItem;
    private JMenuItem cisGroupMenuItem;
    private int currentCisId;

    private FtCisMenuView() {
        setText(Utils.getBundleString("CIS"));
        setMnemonic(KeyEvent.VK_F);
        initComponents();
        setEnabled(!RenratorUtil.isModeStatic());
    }

    public static FtCisMenuView getInstance() {
        // Lazy creation means the items are built on the first call, not when the class loads.
        if (instance == null) {
            instance = new FtCisMenuView();
        }
        return instance;
    }

    private void initComponents() {
        addCisMenuItem = new JMenuItem(Utils.getBundleString("Add") + " " + Utils.getBundleString("CIS"));
        addCisMenuItem.setMnemonic(KeyEvent.VK_A);
        add(addCisMenuItem);

        addCisMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {                
               CisActionListenerCollection.addCIS();                
            }
        });              

        addSeparator();
        cisLogMenuItem = new JMenuItem(Utils.getBundleString("View_CIS_Logs"));
        cisLogMenuItem.setMnemonic(KeyEvent.VK_L);
        add(cisLogMenuItem);
        
        cisLogMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {                
               // The id is read at click time, so the log item uses the value most recently passed
               // to setCurrentCisId.
               CisActionListenerCollection.viewCISLog(FtCisMenuView.this.getCurrentCisId());
            }
        });        

        addSeparator();
        cisDownMenuItem = new JMenuItem(Utils.getBundleString("Delete_Down_FMCs"));
        cisDownMenuItem.setMnemonic(KeyEvent.VK_D);
        add(cisDownMenuItem);

        cisDownMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {                
               // No event is forwarded; the handler receives null.
               CisActionListenerCollection.deleteDownFmcsActionPerformed(null);
            }
        });
        
        cisGroupMenuItem = new JMenuItem(Utils.getBundleString("CIS_Group_Configuration"));
        cisGroupMenuItem.setMnemonic(KeyEvent.VK_G);

        cisGroupMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {                
               CisActionListenerCollection.configCISGroup();
            }
        });
    }    

    public int getCurrentCisId() {
        return FtCisMenuView.this.currentCisId;
    }

    public void setCurrentCisId(int currentCisId) {
        this.currentCisId = currentCisId;
    }
    /**
     * Only the add item is toggled; the log and delete items keep their state.
     */
    public void setServerConfigEnabled(boolean flag) {
        this.addCisMenuItem.setEnabled(flag);
    }
}
