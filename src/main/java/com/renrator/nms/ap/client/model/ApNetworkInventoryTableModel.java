/*
 * Supplies the rows of a standalone access point inventory table, one row per serial number key in
 * the remote standalone AP manager. Each refresh fetches the AP node collection for mesh id
 * currentMeshId and the manager from RenratorNMS, then copies the manager's keys into a list whose
 * index is the row number. A cell comes from the AP node when the collection has one for that
 * serial, otherwise from the manager's StandaloneApInfo with "Nil" placeholders. The list is
 * refreshed on construction and at the start of every getValueAt call.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class ApNetworkInventoryTableModel extends RenratorTableModel
{
    /**
     * Passed to getRemoteApCollection on every refresh; nothing here changes it from 0.
     */
    private int currentMeshId  = 0;

    /**
     * Eight headings; each position must match the case of the same number in getValueAt and the
     * same index in columnTooltips, columnWidths and types.
     */
    private static final String[] columns = { ApGuiUtils.getBundleString("HotPoint_Name"), // Name
                                            Utils.getBundleString("Serial_Number"),// Serial
                                            Utils.getBundleString("Status"), // Status
                                            Utils.getBundleString("Location_String"), // Location
                                            Utils.getBundleString("Software_Version"), // SW Version
                                            Utils.getBundleString("Model"), // Model
                                            Utils.getBundleString("Ethernet_MAC_Address"), // Base MAC
                                            Utils.getBundleString("Base_Radio_MAC_Address") // Radio MAC
    };


    private static final String[] columnTooltips = { ApGuiUtils.getBundleString("HotPoint_Name"), // Name
                                ApGuiUtils.getBundleString("Serial_Number_of_the_Access_Point"),// Serial
                                ApGuiUtils.getBundleString("Access_Point_is_up_when_icon_here_is_a_green_tick,_down_if_a_red_X"), // Status
                                ApGuiUtils.getBundleString("User_specified_location_string_for_this_Access_Point"), // Location
                                ApGuiUtils.getBundleString("Software_Version_of_the_Access_Point"), // SW Version
                                ApGuiUtils.getBundleString("Model_of_the_HotPoint_node"), // Model
                                ApGuiUtils.getBundleString("MAC_Address_of_the_HotPoint_node"), // Base MAC
                                ApGuiUtils.getBundleString("MAC_Address_of_the_HotPoint_node's_radio") // Radio MAC
    };

    private static final int[] columnWidths = { 200, 80,40,200,90,70,80,80};

    /**
     * Index 2 is ImageIcon so the status column renders as an icon.
     */
    private static final Class[] types = new Class[]{
            String.class, String.class ,ImageIcon.class, String.class,  String.class, String.class, String.class,
            String.class
    };

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    private ApNodeCollection apNodeCollection;
    private StandaloneApMgr  standaloneApMgr;

    /**
     * Row index maps to a serial number here, in the manager's key iteration order.
     */
    private ArrayList<Integer> standaloneApSerialList;
    /**
     * Both icons are built once in the constructor and shared by every status cell.
     */
    private ImageIcon downImage;
    private ImageIcon upImage;


    public ApNetworkInventoryTableModel()
    {
       // If loading an image throws before the list is created, the list stays null, and
       // getRowCount treats that as zero rows.
       try{
           upImage = new FtImageIcon(ImageCollectionManager.getImage(42));
           downImage = new FtImageIcon(ImageCollectionManager.getImage(43));
           standaloneApSerialList = new ArrayList<Integer>();
           updateApCollection();
       }catch(Exception e){
           e.printStackTrace();
       }
    }

    public void updateApCollection(){
        String fn = "ApNetworkInventoryTableModel :: updateApCollection";
        try {
            // Clearing first stops repeated refreshes from duplicating keys. If a remote fetch
            // then throws, the table shows no rows until a later refresh succeeds.
            standaloneApSerialList.clear();
            apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
            standaloneApMgr  = RenratorNMS.getRemoteStandaloneApMgr();
            // Copying the keys fixes a row order for this refresh.
            for(Integer serialNo  : standaloneApMgr.keySet()){
                     standaloneApSerialList.add(serialNo);
            }
        }catch (Exception e){
            Debug.D0_AP(fn +e.getMessage());
        }
    }




    public ApNode getApNodeAtRow(int row){
        // A negative row gives null and a row past the end throws IndexOutOfBoundsException. The
        // result is null when the AP collection lacks this serial.
        if(row < 0){
            return null;
        }
        int serialNo = standaloneApSerialList.get(row);
        return apNodeCollection.getApNode(serialNo);
    }

    public int getApSerialNoAtRow(int row){
        if(row < 0){
            return -1;
        }
        return standaloneApSerialList.get(row);
    }

    /**
     * @return  row number of the Apnode from standalone AP manager, or -1 if not found.
     */
    public int getRowOfApNode(int serialNumber){
        for(int row = 0 ; row < standaloneApSerialList.size() ; row ++){
            Integer serialNo = standaloneApSerialList.get(row);
            // Unboxes serialNo to int, so this compares values rather than object identity.
            if(serialNo == serialNumber){
                return row;
            }
        }
        return -1;
    }
    @Override
    public Object getValueAt(int row, int column) {
        // Refreshes for every cell read, so a row can point at a different serial than when the
        // table last asked for its row count.
        updateApCollection();
        Object value = "";
        try {
            Integer serialNo = standaloneApSerialList.get(row);
            // The info is keyed by the list's Integer; the AP lookup below uses the serial number
            // the info itself reports.
            StandaloneApInfo standaloneApInfo = standaloneApMgr.get(serialNo);
            int serialNoInt = standaloneApInfo.getApSerialNoInt();
            ApNode apNode = apNodeCollection.getApNode(serialNoInt); // apnode object from the ap collection
            if(apNode != null){
                switch (column) {
                    case 0:
                        value = apNode.toString();
                        break;
                    case 1:
                        value = apNode.getApSysConfig().getApMc().getSerialNo();
                        break;
                    case 2:
                        // Status comes from the AP node's own up flag.
                        value = apNode.isApNodeUp() ? upImage : downImage;
                        break;
                    case 3:
                        value = apNode.getApSysConfig().getApMc().getLocation();
                        break;
                    case 4:
                        value = "A" + apNode.getApSysConfig().getApMc().getSwVersion();
                        break;
                    case 5:
                        value = apNode.getModelDescription();
                        break;
                    case 6:
                        value = apNode.getApSysConfig().getApMc().getApMac();
                        break;
                    case 7:
                        value = apNode.getApSysConfig().getApMc().getApRadioMac();
                        break;
                    default:
                        return "Unknown value";
                }
            }
            else{
                switch (column) {
                    case 0:
                        value = "HOTPOINT" +" - "+ standaloneApInfo.getApSerialNo();
                        break;
                    case 1:
                        value = standaloneApInfo.getApSerialNo();
                        break;
                    case 2:
                        // Without an AP node, status comes from the standalone manager's record.
                        value = standaloneApInfo.isIsApUp() ? upImage : downImage;
                        break;
                    case 3:
                        value = "Nil";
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
                    default:
                        return "Unknown value";
                }
            }
        } catch (Exception e) {
            // Logs at fine level and returns whatever value held, "" if the failure came before
            // the switch, such as a serial removed between refreshes.
            NmsClientLogManager.getLogger().fine("InventoryTableModel:Got invalid value col = " + column);
        }
        return value;
    }

    @Override
    public int getRowCount() {
        // Null only when the constructor failed before creating the list.
        if (standaloneApSerialList != null) {
            return standaloneApSerialList.size();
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
     * Returns the static array itself, not a copy, so writes by a caller affect every instance.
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
