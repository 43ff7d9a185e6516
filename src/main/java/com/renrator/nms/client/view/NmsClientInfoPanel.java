/*
 * Shows one NMS client session as a two-column table of labels and values in a modal dialog. The
 * constructor builds the rows from the given NmsClientInfo through getStringArrayFilterData, wraps
 * them in a table model and lays out the table with an OK button. createandShowGUI then opens the
 * dialog, which blocks until OK hides and disposes it. The rows are user, host, the two default
 * access levels, login time, last activity time and active duration, followed by one row for each
 * controller, mesh and AP group in the client's lists.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.model.NmsClientInfoTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NmsClientInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class NmsClientInfoPanel extends JPanel {

    /**
     * Number of fixed rows written before the list rows: user, host, two default-access rows, two
     * times and the duration. It must match those writes, or the row index overruns the array or
     * leaves null rows.
     */
    private static final int DEFAULT_SIZE = 7;
    private Component parentComponent;
    private JDialog frame;
    private JPanel infoPanel;
    private JPanel jPanel1;
    private JButton okButton;
    private NmsClientInfo clientInfo;
    private String title;
    private NmsClientInfoTableModel clientTableModel;
    
    /** Creates a new instance of NmsClientInfoPanel */
    public NmsClientInfoPanel(Component parent, String title, NmsClientInfo clientInfo) {
        this.title=title;
        this.clientInfo=clientInfo;
        parentComponent = parent;
        // getStringArrayFilterData reads clientInfo, so that field has to be assigned before this
        // line.
        clientTableModel = new NmsClientInfoTableModel(getStringArrayFilterData());
        initComponents();
        // The cast holds because initComponents always creates a RenratorJTablePanel.
        clientTablePanel=(RenratorJTablePanel)infoPanel;
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds, padding the last three to
     * two digits. For example, 90061 becomes "1 days, 01 hours, 01 mins, 01 secs", with the unit
     * words taken from the bundle.
     */
    private String calcDHMS(long t) {
        final long days = t / 86400;
        t -= days * 86400;
        final long hours = t / 3600;
        t -= hours * 3600;
        final long minutes = t / 60;
        t -= minutes * 60;
        final long seconds = t;

        return days + " " + Utils.getBundleString("days") + ", " +
                ((hours < 10) ? ("0" + hours) : hours) + " " + Utils.getBundleString("hours") + ", " +
                ((minutes < 10) ? ("0" + minutes) : minutes) + " " + Utils.getBundleString("mins") + ", " +
                ((seconds < 10) ? ("0" + seconds) : seconds) + " " + Utils.getBundleString("secs");
    }

    public String[][] getStringArrayFilterData() {
        ArrayList<String> meshList = clientInfo.getMeshList();
        ArrayList<String> apGroupList = clientInfo.getApGroupList();
        ArrayList<String> ctrlList = clientInfo.getCtrlList();
        
        // Fixed rows plus one row per list entry. For example, 2 meshes, 1 controller and no AP
        // groups give 7 + 3 = 10 rows.
        int arraySize = DEFAULT_SIZE + meshList.size() + ctrlList.size() + apGroupList.size();
        String data[][] = new String[arraySize][2];

        // The cast assumes getAcl returns a HashMap. The two default-access rows read its values
        // under the keys "-1" and "-3", and a missing key shows as UNKNOWN.
        HashMap<String,String> acl = (HashMap<String, String>) clientInfo.getAcl();
        int row=0;
        data[row][0] = Utils.getBundleString("Client_Login_Username");
        data[row++][1] = clientInfo.getUserName();
        data[row][0] = Utils.getBundleString("Client_Hostname");
        data[row++][1] = clientInfo.getHostName();
        data[row][0] = Utils.getBundleString("Client_Default_Mesh/Controller_Access");
        data[row++][1] = getAccess(acl.get("-1"));
        data[row][0] = Utils.getBundleString("Client_Default_AP_Group_Access");
        data[row++][1] = getAccess(acl.get("-3"));

        Date startDate = new Date();
        startDate.setTime(clientInfo.getSessionStartTime());
        
        // The pattern formats in the JVM's default locale and time zone.
        Format formatter = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss");
        data[row][0] = Utils.getBundleString("Client_Login_Time");
        data[row++][1] = formatter.format(startDate);

        Date endDate = new Date();
        endDate.setTime(clientInfo.getLastActivityTime());

        formatter = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss");
        data[row][0] = Utils.getBundleString("Client_Last_Activity_Time");
        data[row++][1] = formatter.format(endDate);

        // The difference is taken in milliseconds, made non-negative with abs and truncated to
        // whole seconds for calcDHMS.
        long duration = Math.abs(endDate.getTime()-startDate.getTime())/1000;
        data[row][0] = Utils.getBundleString("Client_Active_Duration");
        data[row++][1] = calcDHMS(duration);

        // List rows are appended in this order: controllers, then meshes, then AP groups. Each one
        // is shown as read-write without consulting the acl.
        if(ctrlList.size() > 0) {
            Iterator<String> ctrlInfo = ctrlList.iterator();
            while (ctrlInfo.hasNext()) {
                String ctrlId = ctrlInfo.next();
                data[row][0] = Utils.getBundleString("Controller_ID")+" : "+ctrlId;
                data[row++][1] = "READ-WRITE ACCESS";
            }
        }

        if(meshList.size() > 0) {
            Iterator<String> meshInfo = meshList.iterator();
            while (meshInfo.hasNext()) {
                String meshId = meshInfo.next();
                data[row][0] = Utils.getBundleString("Mesh_ID")+" : "+meshId;
                data[row++][1] = "READ-WRITE ACCESS";
            }
        }

        if(apGroupList.size() > 0) {
            Iterator<String> apInfo = apGroupList.iterator();
            while (apInfo.hasNext()) {
                String apGroupName = apInfo.next();
                data[row][0] = "AP Group Name : "+apGroupName;
                data[row++][1] = "READ-WRITE ACCESS";
            }
        }

        return data;
    }

    public void createandShowGUI() {
        //Create and set up the window.
        frame = new JDialog(Utils.getFrame(parentComponent), title, true);
        frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        //Set up the content pane.
        frame.setLayout(new BorderLayout());
        this.setOpaque(true); //content panes must be opaque
        frame.setContentPane(this);

        //Display the window.
        frame.pack();
        frame.requestFocusInWindow();
        frame.setLocationRelativeTo(parentComponent);
        frame.setVisible(true);
    }

    /**
     * Parses the value as a decimal integer, so non-numeric text throws NumberFormatException.
     * Both low bits set ("3") gives read-write, only the lowest bit ("1") gives read-only, any
     * other number gives ACCESS DENIED, and null gives UNKNOWN.
     */
    private String getAccess(String access) {
        String retVal = "UNKNOWN";
        if(access != null) {
            if((Integer.parseInt(access) & 3) == 3) {
                retVal = "READ-WRITE ACCESS";
            } else if((Integer.parseInt(access) & 1) ==1) {
                retVal = "READ-ONLY ACCESS";
            } else if((Integer.parseInt(access) & 0) ==0) {
                retVal = "ACCESS DENIED";
            }
        }
        return retVal;
    }

    private void initComponents() {

        // Held in a JPanel field but always a RenratorJTablePanel, which the constructor relies on
        // when it casts.
        infoPanel = new RenratorJTablePanel(clientTableModel);
        jPanel1 = new JPanel();
        okButton = new JButton();

        setLayout(new BorderLayout());


        add(infoPanel, BorderLayout.CENTER);

        okButton.setText(Utils.getBundleString("OK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jPanel1.add(okButton);

        add(jPanel1, BorderLayout.SOUTH);



    }

    /**
     * The dialog field is set only by createandShowGUI, so OK works only after the dialog has been
     * shown.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        frame.setVisible(false);
        frame.dispose();
    }


    private RenratorJTablePanel clientTablePanel;
}
