/*
 * Repositions the mesh's nodes on screen from their GPS coordinates, using a map scale given as
 * centimetres to kilometres. The constructor fetches the mesh's node collection, ignoring any
 * failure, and builds the two scale fields and the arrange button. The button handler measures the
 * geodesic distance and azimuth from the selected node's GPS position to each other node. It
 * converts that distance into pixels at the screen's DPI and moves the node to that offset from
 * the selected node's screen location, then refreshes all views. doOk copies each up node's screen
 * location into its physical location, hands those nodes and the mesh id to the inherited config
 * fields and logs the save over RMI.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.geo.FtGeoGpsPoint;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gps.util.Ellipsoid;
import com.renrator.nms.gps.util.GeodeticCalculator;
import com.renrator.nms.gps.util.GeodeticMeasurement;
import com.renrator.nms.gps.util.GlobalPosition;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NmsNodePositionTool extends AbstractConfigPanel
{

    private NmsNode panelNode;
    private int currentMeshId;
    /**
     * Stays null when the constructor's fetch throws; the arrange handler then fails inside its
     * try block and only logs the error.
     */
    private NmsNodeCollection nmsNodeCollection;

    private JButton calculateGPS;
    private JTextField cmsTF;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JPanel jPanel3;
    private JTextField kmsTF;

    public NmsNodePositionTool(int meshId, NmsNode node)
    {
        panelNode = node;
        currentMeshId = meshId;
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (Exception ignore) {
            //ignore
        }
        initComponents();
    }

    /**
     * Creates the scale fields and the arrange button and lays out the panel.
     */
    private void initComponents()
    {

        jPanel3 = new JPanel();
        cmsTF = new JTextField();
        jLabel18 = new JLabel();
        jLabel20 = new JLabel();
        kmsTF = new JTextField();
        jLabel19 = new JLabel();
        calculateGPS = new JButton();

        setLayout(new java.awt.BorderLayout());

        jPanel3.setName("jPanel3"); // NOI18N

        // The default scale is 1 cm on the map to 1 km on the ground.
        cmsTF.setText("1"); // NOI18N
        cmsTF.setMinimumSize(new java.awt.Dimension(50, 20));
        cmsTF.setName("cmsTF"); // NOI18N
        cmsTF.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel3.add(cmsTF);

        jLabel18.setText(Utils.getBundleString("Centimetre")); // NOI18N
        jLabel18.setName("jLabel18"); // NOI18N
        jPanel3.add(jLabel18);

        jLabel20.setText("="); // NOI18N
        jLabel20.setName("jLabel20"); // NOI18N
        jPanel3.add(jLabel20);

        kmsTF.setText("1"); // NOI18N
        kmsTF.setMinimumSize(new java.awt.Dimension(50, 20));
        kmsTF.setName("kmsTF"); // NOI18N
        kmsTF.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel3.add(kmsTF);

        jLabel19.setText(Utils.getBundleString("Kilometre")); // NOI18N
        jLabel19.setName("jLabel19"); // NOI18N
        jPanel3.add(jLabel19);

        calculateGPS.setText(Utils.getBundleString("Arrange_Node_Position")); // NOI18N
        calculateGPS.setName("calculateGPS"); // NOI18N
        calculateGPS.addActionListener(new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                calculateGPSActionPerformed(evt);
            }
        });
        jPanel3.add(calculateGPS);
        calculateGPS.getAccessibleContext().setAccessibleName("Rearrange Node Position");

        add(jPanel3, java.awt.BorderLayout.CENTER);
    }

    private boolean isValidConfig()
    {
        return true;
    }

    private void calculateGPSActionPerformed(java.awt.event.ActionEvent evt)
    {
        try {
            if (!isValidConfig()) {
                return;
            }

            double cms = 1.0;
            // Non-numeric text throws NumberFormatException, which the outer catch logs, so no
            // node is moved.
            cms = Double.parseDouble(cmsTF.getText());
            double kms = 1.0;
            kms = Double.parseDouble(kmsTF.getText());

            // Kilometres per centimetre of map: cms 2 and kms 1 give 0.5.
            double diff = kms / cms;

            NodeSysConfig sc = this.panelNode.getNodeSysConfig();

            // The selected node's coordinates are read once and serve as the source for every
            // measurement in the loop.
            FtGeoGpsPoint latitude = new FtGeoGpsPoint(sc.getNmc().getLatitude());
            FtGeoGpsPoint longitude = new FtGeoGpsPoint(sc.getNmc().getLongitude());

            Toolkit tk = this.getToolkit();

            // Pixels per inch, used to turn map inches into screen pixels.
            int dpi = tk.getScreenResolution();

            for (NmsNode nmsNode : (nmsNodeCollection.values())) {
                if (nmsNode.getNodeIp() != this.panelNode.getNodeIp()) {

                    // The selected node's current screen location is the anchor that every other
                    // node is placed relative to.
                    Point origin = this.panelNode.getLocation();

                    GlobalPosition sourceGPS = new GlobalPosition(latitude.getDoubleValue(), longitude.getDoubleValue(), 0);

                    NodeSysConfig nsc = nmsNode.getNodeSysConfig();

                    FtGeoGpsPoint dlatitude = new FtGeoGpsPoint(nsc.getNmc().getLatitude());
                    FtGeoGpsPoint dlongitude = new FtGeoGpsPoint(nsc.getNmc().getLongitude());

                    GlobalPosition destinationGPS = new GlobalPosition(dlatitude.getDoubleValue(), dlongitude.getDoubleValue(), 0);
                    GeodeticCalculator geoCalc = new GeodeticCalculator();

                    Ellipsoid reference = Ellipsoid.WGS84;

                    GeodeticMeasurement geoMeasurement = geoCalc.
                            calculateGeodeticMeasurement(reference, sourceGPS, destinationGPS);

                    // The scale formula below treats this distance as metres.
                    double distance = geoMeasurement.getPointToPointDistance();

                    // The azimuth is taken in degrees clockwise from north, which is why the code
                    // below uses sin for x and negative cos for y, since screen y grows downward.
                    double asimuth = geoMeasurement.getAzimuth();

                    // A node at exactly the same GPS point (distance 0) keeps its current
                    // location.
                    if (distance > 0) {
                        double nx = 0;
                        double ny = 0;

                        // Metres are converted to km, then to map cm via diff, then to inches
                        // (/2.54) and then to pixels. Example: 5000 m at 1 km per cm and 96 dpi
                        // gives 5000/2540*96, about 189 pixels.
                        double dist = (distance / (2.54 * diff * 1000)) * dpi;

                        // Example: an azimuth of 90 degrees places the node dist pixels to the
                        // right of the origin, at the same y.
                        nx = origin.x + (dist * Math.sin((asimuth * Math.PI) / 180));
                        ny = origin.y + (dist * -Math.cos((asimuth * Math.PI) / 180));

                        Point circle = new Point(Math.round((float) nx), Math.round((float) ny));

                        // Only points strictly inside 1280x1024 are applied; a node whose new
                        // point falls outside keeps its old location.
                        if (circle.x > 0 && circle.y > 0 && circle.x < 1280 && circle.y < 1024) {
                            nmsNode.setLocation(circle);
                        }
                    }

                }
            }
            // Reached only when no exception occurred, so a failed run leaves the views
            // unrefreshed, although nodes moved before the failure keep their new locations.
            NmsView.getInstance().getNmsMainPanel().refreshAllViews();

        } catch (Exception e) {
            Debug.error(e);
        }

    }

    @Override
    public boolean doOk(Object obj)
    {
        ArrayList<NmsNode> configNodes = new ArrayList<NmsNode>();
        // Only nodes reporting up are saved; their screen location becomes their physical
        // location.
        for (NmsNode nmsNode : nmsNodeCollection.values()) {
            if (nmsNode.isNodeUp()) {
                nmsNode.setPhyLocationOnNode(nmsNode.getLocation());
                configNodes.add(nmsNode);
            }
        }
        this.config = configNodes;
        this.configMeshId = currentMeshId;

        try {
            // Register Event///
            NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Node Location Configuration save");
        } catch (java.rmi.RemoteException re) {
            Debug.error(re.detail);
        }
        return true;
    }

    @Override
    public void doCancel(Object obj)
    {
    }
}
