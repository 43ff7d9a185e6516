/*
 * Supplies the rows of an access point inventory table by flattening the AP info records held in
 * every NMS node's system config into one list, one row per record. A row index is an index into
 * that list. The list is rebuilt on construction, in updateDataCollections, and at the start of
 * every getValueAt call. Each cell is filled from the first source that has the access point: the
 * AP node collection by serial number, then the remote NT client AP node, then the bare AP info
 * record with placeholder text. The static column arrays are parallel and indexed by column
 * number.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class ApInventoryTableModel extends RenratorTableModel
{

    private int currentMeshId  = -1;

    /**
     * Leaves all three collections unset, so the list stays empty and getRowCount returns 0 until
     * updateDataCollections supplies them.
     */
    public ApInventoryTableModel()
    {

    }

   /**
    * Nine headings; each position must match the case of the same number in getValueAt and the
    * entry at that index in columnTooltips, columnWidths and types.
    */
   private static final String[] columns = { ApGuiUtils.getBundleString("HotPoint_Name"), // Name
                                            Utils.getBundleString("Serial_Number"),// Serial
                                            Utils.getBundleString("Status"), // Status
                                            Utils.getBundleString("Location_String"), // Location
                                            Utils.getBundleString("Software_Version"), // SW Version
                                            Utils.getBundleString("Model"), // Model
                                            Utils.getBundleString("Ethernet_MAC_Address"), // Base MAC
                                            Utils.getBundleString("Base_Radio_MAC_Address"), // Radio MAC
                                            Utils.getBundleString("Hardware_Version") // Hardware Version
                                          };

    private static final String[] columnTooltips = { ApGuiUtils.getBundleString("HotPoint_Name"), // Name
                                            ApGuiUtils.getBundleString("Serial_Number_of_the_Access_Point"),// Serial
                                            ApGuiUtils.getBundleString("Access_Point_is_up_when_icon_here_is_a_green_tick,_down_if_a_red_X"), // Status
                                            ApGuiUtils.getBundleString("User_specified_location_string_for_this_Access_Point"), // Location
                                            ApGuiUtils.getBundleString("Software_Version_of_the_Access_Point"), // SW Version
                                            ApGuiUtils.getBundleString("Model_of_the_HotPoint_node"), // Model
                                            ApGuiUtils.getBundleString("MAC_Address_of_the_HotPoint_node"), // Base MAC
                                            ApGuiUtils.getBundleString("MAC_Address_of_the_HotPoint_node's_radio"), // Radio MAC
                                            ApGuiUtils.getBundleString("Hardware_Version_of_the_Access_Point") // Hardware Version
    };

    private static final int[] columnWidths = { 250, 200, 100, 200, 150,70,150,150,120};

    /**
     * Index 2 is ImageIcon so a JTable renders the status column as an icon rather than as text.
     */
    private static final Class[] types = new Class[]{
            String.class, String.class ,ImageIcon.class, String.class,  String.class,
            String.class, String.class, String.class, String.class
    };

    @Override
    public Class getColumnClass(int columnIndex) {
        // An index outside 0..8 throws ArrayIndexOutOfBoundsException.
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    private ApNodeCollection apNodeCollection = null;
    private ApGroupCollection   apGroupCollection = null;
    private NmsNodeCollection   nmsNodeCollection;
    /**
     * Holds one entry per AP info record across all NMS nodes, in the order the collections
     * iterate.
     */
    private ArrayList<NodeApInfo> nodeApInfoArrayList = new ArrayList<NodeApInfo>();

    /**
     * Builds the row list at once, so the table has rows when first shown.
     */
    public ApInventoryTableModel(int currentMeshId,NmsNodeCollection nmsCollection,
                                 ApNodeCollection apCollection,ApGroupCollection apGrpCollection)
    {
        this.currentMeshId = currentMeshId;
        this.nmsNodeCollection  = nmsCollection;
        this.apNodeCollection   = apCollection;
        this.apGroupCollection  = apGrpCollection;
        updateApCollection();
    }

    /**
     * Swaps in new collections and rebuilds the rows right away, so row indices from before this
     * call may now point at other access points.
     */
    public void updateDataCollections(NmsNodeCollection nmsCollection,
                                 ApNodeCollection apCollection,
                                 ApGroupCollection apGrpCollection)
    {
        this.nmsNodeCollection  = nmsCollection;
        this.apNodeCollection   = apCollection;
        this.apGroupCollection  = apGrpCollection;
        updateApCollection();
    }

    /**
     * If a node has no config or AP info hash, the exception is logged and the list keeps only
     * what was added before it; for example, if the first node adds 3 records and the second
     * throws, the table shows 3 rows.
     */
    public void updateApCollection(){
        String fn = "[GUI]: ApInventoryTableModel :: updateApCollection() ";
        try {
            // Clearing first stops each rebuild from adding the same records again.
            nodeApInfoArrayList.clear();
            for(NmsNode nmsNode: nmsNodeCollection.values()){
                FtApInfoHash ftApInfoHash = nmsNode.getNodeSysConfig().getFtApInfoHash();
                for (NodeApInfo nai : ftApInfoHash.values()) {
                    nodeApInfoArrayList.add(nai);
                }
            }
        }catch (Exception e){
            Debug.printlnWithLocationInfo(fn);
            Debug.error(e);
        }
    }


    /**
     * Access point node at Row(tree row)
     */
    public ApNode getApNodeAtRow(int row){
        // A negative row, such as the -1 a JTable uses for no selection, gives null, and a row
        // past the end throws IndexOutOfBoundsException.
        if(row < 0){
            return null;
        }
        int serialNo = nodeApInfoArrayList.get(row).getApSerialNoInt();
        // Gives null when the AP collection has no node for this serial number.
        return apNodeCollection.getApNode(serialNo);
    }

    public int getApSerialNoAtRow(int row){
        if(row < 0){
            return -1;
        }
        return nodeApInfoArrayList.get(row).getApSerialNoInt();
    }

    /**
     * Scans the rows in order and returns the first match, so if two records share a serial number
     * the lower row wins; -1 means none.
     */
    public int getRowOfApNode(int serialNumber){
        for(int row = 0 ; row < nodeApInfoArrayList.size() ; row ++){
            NodeApInfo nai = nodeApInfoArrayList.get(row);
            int serialNo = nai.getApSerialNoInt();
            if(serialNo == serialNumber){
                return row;
            }
        }
        return -1;
    }
    @Override
    public Object getValueAt(int row, int column) {
        // Rebuilds the list for every cell read. If the collections shrank since the table last
        // asked for the row count, get(row) below throws and the cell falls back to its default
        // value.
        updateApCollection();
        Object value = "";
        // Holds the icon for the status cell; both branches below replace it before any switch
        // reads it.
        ImageIcon image = new ImageIcon(ImageCollectionManager.getImage(137));
        String statusMsg = "";
        try {
            NodeApInfo nai = nodeApInfoArrayList.get(row);  // ap info from the nmsnode
            ApNode apNode = apNodeCollection.getApNode(nai.getApSerialNoInt()); // apnode object from the ap collection
            // Looked up by the string serial number; this node is only read when the AP collection
            // has no entry.
            NtClientApNode ntNode  = RenratorNMS.getRemoteNtClientApNodeCollection().getApNode(nai.getApSerialNo());  // nt node object

            // A parent that is not found counts as down in the check below.
            NmsNode nmsNode = nmsNodeCollection.getNmsNode(nai.getParentIp()); // parent node ip
            apGroupCollection.getAccessTypeForThisApGroup(nai.getApGroupName());

            // Up needs all three: the parent exists, the parent is up, and the record says the AP
            // is up. Any other case gets icon 43.
            if((nmsNode != null) && nmsNode.isNodeUp() && nai.isIsApUp()){
                // DHCP state 2: address still being acquired
                if(nai.getDhcpState() == 2){
                    image = new ImageIcon(ImageCollectionManager.getImage(115));
                    statusMsg = "DHCP Acquiring";
                }else{
                    image = new ImageIcon(ImageCollectionManager.getImage(42));
                    statusMsg = "HotSwitch UP";
                }
            }
            else{
                image = new ImageIcon(ImageCollectionManager.getImage(43));
                statusMsg = " HotPoint Down";
            }

            // A node in the local AP collection takes priority over the NT node and the raw
            // record.
            if(apNode != null){
                ApSysConfig apSysConfig = apNode.getApSysConfig();
                switch (column) {
                    case 0:
                        value = apNode.toString();
                        break;
                    case 1:
                        value = apSysConfig.getApMc().getSerialNo();
                        break;
                    case 2:
                        value = image;
                        break;
                    case 3:
                        value = apSysConfig.getApMc().getLocation();
                        break;
                    case 4:
                        // Prefixes the version with "A", so a version value of 52 shows as "A52".
                        value = "A" + apSysConfig.getApMc().getSwVersion();
                        break;
                    case 5:
                        value = apNode.getModelDescription();
                        break;
                    case 6:
                        value = apSysConfig.getApMc().getApMac();
                        break;
                    case 7:
                        value = apSysConfig.getApMc().getApRadioMac();
                        break;
                    case 8:
                        value = String.valueOf(apSysConfig.getApMc().getHwVersion());
                        break;
                    default:
                        // An unknown column returns this text at once, skipping the shared return
                        // below.
                        return "Unknown value";
                }
            }
            else if(ntNode != null){
                // For an NT node, the icon follows the NT manager's own up flag and replaces the
                // one chosen from the parent and record state.
                if(!ntNode.isNtMgrApNodeUp()){
                    image = new ImageIcon(ImageCollectionManager.getImage(43));
                }else{
                    image = new ImageIcon(ImageCollectionManager.getImage(42));
                }
                ApSysConfig apSysConfig = ntNode.getNtMgrApSysConfig();
                switch (column) {
                    case 0:
                        value = ntNode.getNtMgrApName();
                        break;
                    case 1:
                        value = ntNode.getNtMgrApSerialStr();
                        break;
                    case 2:
                        value = image;
                        break;
                    case 3:
                        value = apSysConfig.getApMc().getLocation();
                        break;
                    case 4:
                        value = "A" + apSysConfig.getApMc().getSwVersion();
                        break;
                    case 5:
                        value = ntNode.getModelDesc();
                        break;
                    case 6:
                        value = apSysConfig.getApMc().getApMac();
                        break;
                    case 7:
                        value = apSysConfig.getApMc().getApRadioMac();
                        break;
                    case 8:
                        value = String.valueOf(apSysConfig.getApMc().getHwVersion());
                        break;
                    default:
                        return "Unknown value";
                }
            }
            else{
                // Neither source has the access point, so only the serial number and the status
                // icon are real values.
                switch (column) {
                    case 0:
                        value = ApGuiUtils.getBundleString("HOTPOINT") +" - "+ nai.getApSerialNo();
                        break;
                    case 1:
                        value = nai.getApSerialNo();
                        break;
                    case 2:
                        value = image;
                        break;
                    case 3:
                        value = "AP Node Down";
                        break;
                    case 4:
                        value = "Nil";
                        break;
                    case 5:
                        value = "Nil";
                        break;
                    case 6:
                        value = "Nil";
                        break;
                    case 7:
                        value = "Nil";
                        break;
                    case 8:
                        value = "Nil";
                        break;
                    default:
                        return "Unknown value";
                }
            }
        } catch (Exception e) {
            // Any failure, such as a stale row or a missing config, is logged, and the cell shows
            // whatever value held, "" if the switch was not reached.
            Debug.print("ApInventoryTableModel:Got invalid value col = " + column);
        }
        return value;
    }

    @Override
    public int getRowCount() {
        if (nodeApInfoArrayList.size() != 0) {
            return nodeApInfoArrayList.size();
        }
        return 0;
    }

    @Override
        public String getColumnName(int column) {
         return columns[column];
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    public static void main(String[] args) {

        EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                }
        });
    }

    /**
     * Returns the static array itself, so a caller that writes into it changes the headings for
     * every instance.
     */
    public String[] getColumns() {

        return columns;
    }

    @Override
    public String[] getColumnTooltips() {

        return columnTooltips;
    }

    @Override
    public int[] getColumnsWidths() {

        return columnWidths;
    }
}
