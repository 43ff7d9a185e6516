/*
 * Turns map positions into GPS coordinates. Calculate reads the scale fields and turns each other
 * node's pixel offset from the selected node into a ground distance and bearing. It projects that
 * from the selected node's stored latitude and longitude and lists the results in a read-only
 * table. The results stay in gpsInfoMap, and doOk reads them to write packed coordinates into each
 * node's configuration, so nothing is stored unless Calculate ran before OK.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.geo.FtGeoGpsPoint;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Works out the GPS position of every other node of the mesh from where it is drawn on the map,
 * relative to the selected node and its GPS position, at a user-entered map scale. OK stores the
 * calculated positions on the nodes.
 */
public class NmsNodeGpsTool extends AbstractConfigPanel
{
    /** Mean earth radius in metres, for placing a point at a distance and bearing. */
    private static final double EARTH_RADIUS = 6371000.0;

    /**
     * The reference node: its map location is the pixel origin and its configured GPS position is
     * where every projection starts.
     */
    private NmsNode panelNode;
    private int currentMeshId;
    private NmsNodeCollection nmsNodeCollection;
    /**
     * Filled only by calculateActionPerformed and read by doOk; each completed calculation
     * replaces its content.
     */
    private HashMap<NmsNode, NodeGPSInfo> gpsInfoMap = new HashMap<NmsNode, NodeGPSInfo>();

    private JTextField cmsTF;
    private JTextField kmsTF;
    private JButton calculateButton;
    private DefaultTableModel resultTableModel;

    /**
     * A failed fetch is only logged and leaves nmsNodeCollection null, after which Calculate does
     * nothing.
     */
    public NmsNodeGpsTool(int meshId, NmsNode node)
    {
        panelNode = node;
        currentMeshId = meshId;
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (Exception e) {
            Debug.error(e);
        }
        initComponents();
    }

    private void initComponents()
    {
        setLayout(new BorderLayout());

        JPanel scalePanel = new JPanel();
        cmsTF = new JTextField("1", 5);
        scalePanel.add(cmsTF);
        scalePanel.add(new JLabel(Utils.getBundleString("Centimetre")));
        scalePanel.add(new JLabel("="));
        kmsTF = new JTextField("1", 5);
        scalePanel.add(kmsTF);
        scalePanel.add(new JLabel(Utils.getBundleString("Kilometre")));
        calculateButton = new JButton(Utils.getBundleString("Calculate_GPS_Location"));
        calculateButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                calculateActionPerformed();
            }
        });
        scalePanel.add(calculateButton);
        add(scalePanel, BorderLayout.NORTH);

        resultTableModel = new DefaultTableModel(new Object[] {
                Utils.getBundleString("HotPort_Name"), Utils.getBundleString("Latitude"),
                Utils.getBundleString("Longitude"), Utils.getBundleString("Distance_(m)") }, 0)
        {
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
        add(new JScrollPane(new JTable(resultTableModel)), BorderLayout.CENTER);
    }

    /**
     * Screen pixels are turned into ground metres with the scale (cm on screen = km on ground)
     * and the screen resolution; the bearing is measured clockwise from screen up (north).
     */
    private void calculateActionPerformed()
    {
        double cms;
        double kms;
        try {
            cms = Double.parseDouble(cmsTF.getText());
            kms = Double.parseDouble(kmsTF.getText());
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_scale"),
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // A zero or negative scale, or a missing node collection, ends the calculation silently
        // and leaves earlier results in place.
        if (cms <= 0 || kms <= 0 || nmsNodeCollection == null) {
            return;
        }
        // kms*1000/cms gives ground metres per screen centimetre; times 2.54 cm per inch and
        // divided by the screen's dots per inch gives metres per pixel. At 1 cm = 1 km and 96 dpi
        // this is 1000 * 2.54 / 96 ≈ 26.46 m per pixel.
        double metresPerPixel = (kms * 1000.0 / cms) * 2.54 / Toolkit.getDefaultToolkit().getScreenResolution();

        NodeSysConfig sc = panelNode.getNodeSysConfig();
        double lat1 = Math.toRadians(new FtGeoGpsPoint(sc.getNmc().getLatitude()).getDoubleValue());
        double lon1 = Math.toRadians(new FtGeoGpsPoint(sc.getNmc().getLongitude()).getDoubleValue());
        Point origin = panelNode.getLocation();

        gpsInfoMap.clear();
        resultTableModel.setRowCount(0);
        for (NmsNode nmsNode : nmsNodeCollection.values()) {
            if (nmsNode.getNodeIp() == panelNode.getNodeIp()) {
                continue;
            }
            Point p = nmsNode.getLocation();
            double dx = p.x - origin.x;
            // Screen y grows downward, so the difference is reversed to make north positive;
            // atan2(dx, dy) then measures clockwise from north. A node straight to the right gives
            // dx > 0, dy = 0 and a bearing of 90 degrees (east).
            double dy = origin.y - p.y;
            double distance = Math.sqrt(dx * dx + dy * dy) * metresPerPixel;
            double bearing = Math.atan2(dx, dy);
            // Distance over earth radius is the arc angle in radians; 1000 m gives about 0.000157.
            double angular = distance / EARTH_RADIUS;

            // Spherical destination-point formula: travel the arc angle from lat1/lon1 along the
            // bearing. With bearing 0 the longitude term is atan2(0, positive) = 0, so lon2 equals
            // lon1 and lat2 is lat1 plus the arc angle.
            double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angular)
                    + Math.cos(lat1) * Math.sin(angular) * Math.cos(bearing));
            double lon2 = lon1 + Math.atan2(Math.sin(bearing) * Math.sin(angular) * Math.cos(lat1),
                    Math.cos(angular) - Math.sin(lat1) * Math.sin(lat2));

            NodeGPSInfo info = new NodeGPSInfo(Math.toDegrees(lat2), Math.toDegrees(lon2), distance);
            gpsInfoMap.put(nmsNode, info);
            // The distance column is rounded to whole metres.
            resultTableModel.addRow(new Object[] { nmsNode.toString(),
                    toDegreeString(info, true), toDegreeString(info, false), "" + Math.round(distance) });
        }
    }

    /**
     * Shows degrees, minutes and whole seconds; it leaves out the seconds fraction that
     * toPackedInt includes, so the table is coarser than what gets stored.
     */
    private static String toDegreeString(NodeGPSInfo info, boolean isLat)
    {
        return info.getDegreeFromDecimalDegree(isLat) + "\u00b0 " + info.getMinuteFromDecimalDegree(isLat) + "' "
                + info.getSecondFromDecimalDegree(isLat) + "\"";
    }

    /**
     * Rebuilds degrees, minutes and seconds with their fraction into an FtGeoGpsPoint and returns
     * its packed int, the form setLatitude and setLongitude take here.
     */
    private static int toPackedInt(NodeGPSInfo info, boolean isLat)
    {
        return new FtGeoGpsPoint(info.getDegreeFromDecimalDegree(isLat), info.getMinuteFromDecimalDegree(isLat),
                info.getSecondFromDecimalDegree(isLat) + info.getSecondFractionFromDecimalDegree(isLat)).getPackedInt();
    }

    /**
     * Writes the positions straight into each node's configuration objects, then hands the changed
     * nodes and mesh id to the inherited config and configMeshId fields. With no calculation, or
     * no node up, those fields stay as they were. Always returns true.
     */
    @Override
    public boolean doOk(Object obj)
    {
        // Only nodes that are up and have a calculated position are sent.
        ArrayList<NmsNode> configNodes = new ArrayList<NmsNode>();
        for (NmsNode nmsNode : gpsInfoMap.keySet()) {
            if (nmsNode.isNodeUp()) {
                NodeGPSInfo info = gpsInfoMap.get(nmsNode);
                nmsNode.getNodeSysConfig().getNmc().setLatitude(toPackedInt(info, true));
                nmsNode.getNodeSysConfig().getNmc().setLongitude(toPackedInt(info, false));
                configNodes.add(nmsNode);
            }
        }
        if (configNodes.size() > 0) {
            this.config = configNodes;
            this.configMeshId = currentMeshId;
        }
        return true;
    }

    @Override
    public void doCancel(Object obj)
    {
    }
}
