/*
 * Singleton hub that owns the managed-node, neighbor, target and local models, hands each one a
 * reference back to itself, and routes updates between them. Neighbor updates re-run target
 * selection so the target model follows the latest neighbor data. It also builds a KML document
 * from the managed node and its located neighbors, writes it to disk, has a KMZ generated and
 * opens that in Google Earth. Display settings are read from persistent properties with fallback
 * defaults.
 */
package com.renrator.smt.model;

import com.renrator.common.geo.FtGeoGoogleEarth;
import com.renrator.common.geo.FtGeoKmlGenerator;
import com.renrator.common.util.FtProductModel;
import com.renrator.smt.common.FtSmtNeighborNodeCollection;
import com.renrator.smt.common.FtSmtNodeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Iterator;

public class FtSmtModelManager {

    FtSmtManagedNodeModel managedNodeModel;
    FtSmtNeighborNodesModel neighborNodesModel;
    private FtSmtTargetNodeModel targetNodeModel;
    private FtSmtLocalModel localModel;
    
    /**
     * Starts at 1 and is only stored and returned here; setRadioSelection accepts any value.
     */
    private int radioSelection = 1; 
    
    private static FtSmtModelManager instance = null;

    /**
     * Each sub-model gets this manager, so every manager creates its own four models. The
     * constructor is public, so instances other than the shared one from getInstance can exist.
     */
    public FtSmtModelManager() { 
        managedNodeModel = new FtSmtManagedNodeModel(this);
        neighborNodesModel = new FtSmtNeighborNodesModel(this);
        targetNodeModel = new FtSmtTargetNodeModel(this);
        localModel = new FtSmtLocalModel(this);
    }
    public static FtSmtModelManager getInstance() {
        // The class lock makes the null check and the creation atomic for concurrent first
        // callers.
        synchronized (FtSmtModelManager.class) {
            if (instance == null) {
                instance = new FtSmtModelManager();
            }
        }
        return instance;
    } 

    public FtSmtManagedNodeModel getManagedNodeModel() {
        return managedNodeModel;
    }

    public FtSmtNeighborNodesModel getNeighborNodesModel() {
        return neighborNodesModel;
    }
 
    public FtSmtTargetNodeModel getTargetNodeModel() {
        return targetNodeModel;
    }

    /**
     * Swapping a model here does not change the manager reference it holds. Observers registered
     * on the old model stay on that old object.
     */
    public void setTargetNodeModel(FtSmtTargetNodeModel newTarget) {
        targetNodeModel = newTarget;
    }

    public FtSmtLocalModel getLocalModel() {
        return localModel;
    }

    public void setLocalMode(FtSmtLocalModel localModel) {
        this.localModel = localModel;
    }

    /**
     * The serial is stored first, even when it is null, so a null target clears the selection. The
     * node is looked up only when the neighbor collection is non-null. The target model's node is
     * replaced only when the lookup returns one; otherwise the previous node remains.
     */
    public void selectTargetNode(String target) {

        getTargetNodeModel().setTargetNodeSerial(target);
        FtSmtNodeInfo targetNode = null;
        if(target != null) {
            FtSmtNeighborNodeCollection nodes = getNeighborNodesModel().getNeighborNodes();
            if(nodes != null) {
                targetNode = nodes.setTargetNode(target);
            }
            if(targetNode != null) {
                getTargetNodeModel().setTargetNode(targetNode);
            }
        }
    }

    public void setRadioSelection(int radio) {
        this.radioSelection = radio;
    }

    public int getRadioSelection() {
        return radioSelection;
    }

    /**
     * These three read through the managed node without a null check, so a node must first have
     * been set through updateManagedNode.
     */
    public int getRssiThreshold() {
        return getManagedNodeModel().getManagedNode().getRssiThreshold();
    }

    public int getRssiWindow() {
        return getManagedNodeModel().getManagedNode().getRssiWindow();
    }

    public int getRadioCount() {
        return getManagedNodeModel().getManagedNode().getRadioCount();
    }
    public void updateManagedNode(FtSmtNodeInfo node) {
        getManagedNodeModel().setManagedNode(node);
    }

    /**
     * The neighbors are handed over first, so the re-selection below searches the merged list. A
     * remembered target serial is then re-applied, letting the target model pick up the refreshed
     * node for that serial.
     */
    public void updateNeighborNodes(FtSmtNeighborNodeCollection nodes) {
        getNeighborNodesModel().setNeighborNodes(nodes);
        if(getTargetNodeModel().getTargetNodeSerial() != null) {
            selectTargetNode(getTargetNodeModel().getTargetNodeSerial());
        }
    }

    /**
     * Builds the KML as one string in a fixed order: headers, three line styles, two icon styles,
     * then placemarks and lines, then closing tags. When there is no managed node with nonzero
     * longitude and latitude, the result holds only the headers, styles and closing tags.
     */
    public String createKmlFileContent() {
        String result = "";

        final String outdoorIcon = "outdoor_7000_icon";
        final String indoorIcon = "indoor_7000_icon";
        boolean isTarget = false;

        FtGeoKmlGenerator g = new FtGeoKmlGenerator();

        result += g.beginXmlHeader();
        result += g.beginKmlHeader();
        result += g.beginDocument();

        result += g.createLineStyleRedHighlight();
        result += g.createLineStyleBlueHighlight();
        result += g.createLineStyleGreenDotted();

        result += g.createIconStyle(indoorIcon,
                FtSmtPersistentManager.getInstance().getIndoor7000IconPath(),
                1.0);
        result += g.createIconStyle(outdoorIcon,
                FtSmtPersistentManager.getInstance().getOutdoor7000IconPath(),
                1.0);

        FtSmtNodeInfo managedNode = getManagedNodeModel().getManagedNode();
        // A coordinate of exactly 0.0 counts as unset, so a node at longitude 0 or latitude 0 is
        // left off the map along with all its neighbors.
        if (managedNode != null
                && managedNode.getLongitudeDoubleValue() != 0.0
                && managedNode.getLatitudeDoubleValue() != 0.0) {

            // The camera view is added only when a non-empty target serial is set. It is
            // positioned from the managed node's coordinates, with the target model's bearing as
            // the last argument.
            if (getTargetNodeModel().getTargetNodeSerial() != null
                    && !getTargetNodeModel().getTargetNodeSerial().equals("")) {
                result += g.createLookAt(managedNode.getLongitudeDoubleValue(),
                        managedNode.getLatitudeDoubleValue(),
                        managedNode.getHeightDoubleValue(), 30.0, 75.0,
                        getTargetNodeModel().getBearingFormatted());
            }
 
            System.out.println("<TEST>" + " Processing node [" +
                             managedNode.getProductID() + "]");
            
            // The product ID decides between the two icon style ids defined above; any product
            // that isIndoor rejects gets the outdoor icon.
            String selectedIcon = FtProductModel.isIndoor(managedNode.getProductID())?indoorIcon:outdoorIcon;
 
            String description = "Name: " + managedNode.getName() + "\n" +
                "Location" + ": " + managedNode.getLocation();

            result += g.createPlacemark(selectedIcon,
                    managedNode.getSerialNumber(), description,
                    managedNode.getLongitudeDoubleValue(),
                    managedNode.getLatitudeDoubleValue(),
                    managedNode.getHeightDoubleValue());

            FtSmtNeighborNodeCollection nbrNodes = 
                            getNeighborNodesModel().getNeighborNodes();

            // Only FtSmtNodeInfo elements with nonzero coordinates are drawn. Each one gets a
            // placemark and a line from the managed node.
            if (nbrNodes != null && !nbrNodes.isEmpty()) {
                Iterator it = nbrNodes.iterator();
                int count = 0;
                int index = 0;
                while (it.hasNext()) {
                    Object o = it.next();
                    if (o instanceof FtSmtNodeInfo) {
                        FtSmtNodeInfo node = (FtSmtNodeInfo) o;
                        isTarget = false;
                        if (node.getLongitudeDoubleValue() != 0.0
                                && node.getLatitudeDoubleValue() != 0.0) {

                            selectedIcon = FtProductModel.isIndoor(node.getProductID())?indoorIcon:outdoorIcon;

                            description = "Name: " + node.getName() + "\n" +
                                "Location" + ": " + node.getLocation();
                            
                            result += g.createPlacemark(
                                    selectedIcon,
                                    node.getSerialNumber(), description,
                                    node.getLongitudeDoubleValue(),
                                    node.getLatitudeDoubleValue(),
                                    node.getHeightDoubleValue());
                            // The line is blue when this node's serial equals the non-empty target
                            // serial, and green dotted otherwise. For example, with target "A",
                            // node "A" gets the blue Target line and node "B" the green Neighbor
                            // line.
                            if (getTargetNodeModel().getTargetNodeSerial() != null
                                  && !getTargetNodeModel().getTargetNodeSerial().equals("")) {
                                if (getTargetNodeModel().getTargetNodeSerial().equals(node.getSerialNumber())) {
                                  isTarget = true;
                                } else {
                                  isTarget = false;
                                }
                            } else {
                                isTarget = false;
                            }
                            if (isTarget) {// highlight target
                                result += g.createLineString("Target",
                                        g.getLineStyleBlueHighlightId(),
                                        managedNode.getLongitudeDoubleValue(),
                                        managedNode.getLatitudeDoubleValue(),
                                        managedNode.getHeightDoubleValue(),
                                        node.getLongitudeDoubleValue(),
                                        node.getLatitudeDoubleValue(),
                                        node.getHeightDoubleValue());
                            } else {

                                result += g.createLineString("Neighbor",
                                        g.getLineStyleGreenDottedId(),
                                        managedNode.getLongitudeDoubleValue(),
                                        managedNode.getLatitudeDoubleValue(),
                                        managedNode.getHeightDoubleValue(),
                                        node.getLongitudeDoubleValue(),
                                        node.getLatitudeDoubleValue(),
                                        node.getHeightDoubleValue());
                            }
                        }
                    }
                    count++;
                }
            }
        }

        // The closing calls mirror the document and KML openings; the XML header has no matching
        // end call.
        result += g.endDocument();
        result += g.endKmlHeader();
        return result;
    }


    /**
     * Order matters here. The KML is written to the default path before the KMZ is generated, and
     * it is the KMZ, not the KML, that gets loaded. Any exception is printed and swallowed, so
     * callers get no failure signal.
     */
    public void saveAndLoadKml() {
        try {

            String kmlFileName = FtSmtPersistentManager.getInstance().getFtAntennaKmlDefault();
            //Save kml file to disk
            saveKmlFile(createKmlFileContent(), kmlFileName);
            //Generate new kmz file
            String kmzFileName = FtSmtPersistentManager.getInstance().generateNewKmzFile();
 
            //Load kmz file into Google Earth
           
            loadToGE(kmzFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Utility methods
    private static boolean saveKmlFile(String content, String fileName) throws IOException,
            ClassNotFoundException {
        // Wraps the name in a File and delegates to the overload below.
        File file = new File(fileName);
        return saveKmlFile(content, file);
    }

    /**
     * Writes the string's bytes in the platform default charset and replaces any existing file. It
     * returns true once the write completes. A write failure propagates as IOException after the
     * finally block closes the stream.
     */
    private static boolean saveKmlFile(String content, File file) throws IOException,
            ClassNotFoundException {

        FileOutputStream fos = null;
        ObjectOutputStream objectOutputStream = null;

        boolean ret = false;

        try {
            fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            ret = true;
        } finally {
            if (objectOutputStream != null) {
                objectOutputStream.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return ret;
    }
    
    private static void loadToGE(String fileName) {
        FtGeoGoogleEarth.loadKml(fileName);
    }
    
    /**
     * Any stored value other than exactly "Off" counts as enabled; for example, "off" in lower
     * case returns true. A missing property gets the "Off" default and yields false, and a null
     * return also yields false.
     */
    public boolean isSoundEnabled() {
        boolean isSoundEnabled = false;
        //read from persistent storage
        String soundEnabledStr = FtSmtPersistentManager.getInstance().getSmtProperty("SmtSoundEnabled",
                "Off");//default to off
        if(soundEnabledStr != null) {
            if(soundEnabledStr.equals("Off")) {
                isSoundEnabled = false;
            }
            else {
                isSoundEnabled = true;
            }
        }
        return isSoundEnabled;
    }
    
    /**
     * Only the exact text "Decimal" selects decimal mode; any other stored text returns false. A
     * null return keeps the initial true.
     */
    public boolean isGpsDecimalMode() {
        boolean isGpsDecimalMode = true;
        //read from persistent storage
        String gpsDecimalModeStr = FtSmtPersistentManager.getInstance().getSmtProperty("SmtGpsMode",
                "Decimal");//default to decimal
        if(gpsDecimalModeStr != null) {
            if(gpsDecimalModeStr.equals("Decimal")) {
                isGpsDecimalMode = true;
            }
            else {
                isGpsDecimalMode = false;
            }
        }
        return isGpsDecimalMode;
    }
    
    /**
     * Any value other than exactly "EngUnit" means metric, so both "Metric" and "metric" return
     * true. A missing property falls back to "EngUnit" and returns false.
     */
    public boolean isMetricMode() {
        boolean isMetricMode = false;
        //read from persistent storage
        String metricModeStr = FtSmtPersistentManager.getInstance().getSmtProperty("SmtMetricMode",
                "EngUnit");//default to engineering units
        if(metricModeStr != null) {
            if(metricModeStr.equals("EngUnit")) {
                isMetricMode = false;
            }
            else {
                isMetricMode = true;
            }
        }
        return isMetricMode;
    }
    
    /**
     * Parses the stored text as an int. Non-numeric text such as "abc" falls back to 2, and so
     * does a missing property through the "2" default. Zero or negative numbers are returned
     * exactly as parsed.
     */
    public int getUpdateInterval() {
        int updateInterval = 2;
        //read from persistent storage
        String intervalStr = FtSmtPersistentManager.getInstance().getSmtProperty("SmtUpdateInterval",
                "2");//default to 2
        if(intervalStr != null) {
            try {
                updateInterval = Integer.parseInt(intervalStr);
            } catch (Exception e) {
                updateInterval =  2;
            }
        }
        return updateInterval;
    }

    
    //************************ TEST ****************
    public static void TEST_1() {
        // Manual check that builds KML from the shared manager, prints it, saves it to the default
        // KML path and loads that KML file directly. It skips the KMZ step that saveAndLoadKml
        // uses.
        String fileName = FtSmtPersistentManager.getInstance().getFtAntennaKmlDefault();
        String content = FtSmtModelManager.getInstance().createKmlFileContent();
        System.out.println("====== File [" + fileName + "] =====");
        System.out.println(content);
        try {
            saveKmlFile(content, fileName);
            loadToGE(fileName);
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    public static void main(String[] args) 
    {
        TEST_1();    
    }
}
