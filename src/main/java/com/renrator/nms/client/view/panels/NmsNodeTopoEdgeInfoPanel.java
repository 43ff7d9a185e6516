/*
 * Shows topology edges in a frozen-column table: either every edge of one node, or, in conflict
 * mode, the edges across a mesh that match a link elimination entry still flagged for adding. On
 * OK, it clears the matched entries. Each constructor sets the mode and mesh. initData then
 * fetches the node collection, builds the model and table, and fills the rows from getStringAry;
 * refreshPanel refetches and refills. In conflict mode getStringAry also records matched links in
 * conflictlinkList, which doOk walks through removeEliminatedLinkInTlv. The static topoPanel and
 * paneIsUp are shared by all instances: initData stores the newest panel, and setPaneIsUp(false)
 * clears it.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtFrozenColumnTable;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.TopoEdgeTableModel;
import com.renrator.nms.client.util.LinkParams;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

public class NmsNodeTopoEdgeInfoPanel extends AbstractConfigPanel{

    /**
     * Same object as orderPanel, held under its concrete type once initComponents has built it.
     */
    private FtFrozenColumnTable topoEdgeTablePanel;
    private TopoEdgeTableModel topoEdgeTableModel;
    /**
     * Node whose edges are listed; it stays null in conflict mode.
     */
    private NmsNode  panelNode;
    /**
     * Node collection of currentMeshId, used to name neighbours and, in conflict mode, as the
     * source of every node scanned.
     */
    private NmsNodeCollection nmsNodeCollection = null;
    private int currentMeshId ;
    private static NmsNodeTopoEdgeInfoPanel topoPanel =null;
    /**
     * Set true only by the single-argument constructor; it selects the mesh-wide conflict listing
     * in getStringAry.
     */
    private boolean conflict = false;
    /**
     * Links found by getStringAry in conflict mode, one per listed edge; doOk clears the
     * elimination entry of each one.
     */
    ArrayList<LinkParams> conflictlinkList=new ArrayList<LinkParams>();

    /** Creates the panel listing the conflicting links of the whole mesh */
    public NmsNodeTopoEdgeInfoPanel(int meshId) {
        this.conflict = true;
        this.currentMeshId = meshId;
        initData();
    }

    public NmsNodeTopoEdgeInfoPanel(int meshId, NmsNode  selectedNode) {
        this.panelNode = selectedNode;
        this.currentMeshId = meshId;
        initData();
    }

    private void initData() {
        try {
            // A failed fetch is swallowed and leaves the collection null.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (Exception ignore) {}

        // The model supplies column names and widths to initComponents, so it must exist before
        // that call.
        this.topoEdgeTableModel = new TopoEdgeTableModel(getStringAry());
        initComponents();
        // The cast holds because initComponents always stores a FtFrozenColumnTable in orderPanel.
        topoEdgeTablePanel = (FtFrozenColumnTable)orderPanel;
        topoEdgeTablePanel.setData(getStringAry());
        topoEdgeTablePanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        topoEdgeTablePanel.setAutoCreateRowSorter(true);
        topoEdgeTablePanel.setTableColumnResizable(true);
        topoEdgeTablePanel.setTableColumnReorderingAllowed(true);

        // The scrolling part and the frozen part each have their own header, so both get the
        // look-and-feel colours.
        JTableHeader mainHeader = topoEdgeTablePanel.getMainTable().getTableHeader();
        mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        
        JTableHeader frozenHeader = topoEdgeTablePanel.getFrozenTable().getTableHeader();
        frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        // Publishes the newest panel for getInstance until setPaneIsUp(false) clears it.
        topoPanel = this;
    }

    /**
     * Refresh display
     */
    public void refreshPanel() {
        try {
            // If the fetch fails, the previous collection and node are kept and the table is
            // refilled from them.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            if (panelNode != null) {
                // Swaps in the node object from the fresh collection, looked up by IP, so its new
                // diagnostics are shown.
                panelNode = nmsNodeCollection.getNmsNode(panelNode.getNodeIp());
            }
        } catch (Exception ignore) {}
        topoEdgeTablePanel.setData(getStringAry());
    }

    /**
     * Returns the most recently built panel, or null once the pane has been marked down.
     */
    public static NmsNodeTopoEdgeInfoPanel getInstance() {
        return topoPanel;
    }

    /**
     * Builds one row of 11 strings per edge, with neighbour, IP, node kind, interface type and
     * interface numbers rendered as text; with no edges the result is an empty array.
     */
    private String[][] getStringAry() {

        String[][] strAry = new String[0][0];
        Object[] edges = null;
        NmsNode curNode;
        // Conflict mode: for each node that is up, collect its elimination entries whose add flag
        // is 1 as LinkParams. Then keep every topology edge whose own IP, local port, neighbour IP
        // and remote pif form a LinkParams found in that list.
        if(this.conflict){
            ArrayList<TopoEdgeInfo> edgeList = new ArrayList<TopoEdgeInfo>();

            Iterator iter =  nmsNodeCollection.values().iterator();

            while (iter.hasNext()) {
                curNode = (NmsNode)iter.next();
                LinkParams curLinkParams=null; 
                
                // Down nodes are skipped, so their entries never reach conflictlinkList.
                if(!curNode.isNodeUp()) {
                    continue;
                }
                ArrayList<LinkParams> linkList = new ArrayList<LinkParams>();
                ArrayList<LinkEliminationConfig> linkEliminationConfigArray =  curNode.getNodeSysConfig().getLinkEliminationConfig();
                for( LinkEliminationConfig curLink : linkEliminationConfigArray){
                     if(curLink.getAddFlag() == 1){
                         int sourceIp = curNode.getNodeIp();
                         int destIp = curLink.getNeighborIpAddr();
                         byte lifNum = curLink.getLifIndex();
                         byte rifNum = curLink.getRifIndex();
                         curLinkParams = new LinkParams(sourceIp, lifNum, destIp, rifNum);
                         linkList.add(curLinkParams);
                      }
                }

                Object[] topoEdges = curNode.getNodeSysDiagnostics().getTopo().getEdges().values().toArray();
                for (int i = 0; i < topoEdges.length; i++) {
                    TopoEdgeInfo edge = (TopoEdgeInfo)topoEdges[i];
                    int sourceIp = curNode.getNodeIp();
                    int destIp = edge.getNeighborAddr();
                    // Edge ports are narrowed to byte to line up with the byte indexes stored in
                    // the elimination entries.
                    byte lifNum = (byte)edge.getLocalPortNum();
                    byte rifNum = (byte)edge.getRemotePif();
                    curLinkParams = new LinkParams(sourceIp, lifNum, destIp, rifNum);
                    // Whether a match is found depends on how LinkParams compares instances.
                    if(linkList.contains(curLinkParams)){
                        edgeList.add(edge);
                        conflictlinkList.add(curLinkParams);
                    }
                }
           }
           edges = edgeList.toArray();
        }else{
           edges = getPanelNode().getNodeSysDiagnostics().getTopo().getEdges().values().toArray();
        }
        if(edges != null){
            strAry = new String[edges.length][11];
            for (int i = 0; i < edges.length; i++) {
                TopoEdgeInfo edge = (TopoEdgeInfo)edges[i];
                // Column 0 is a 1-based row number, so the third edge gets "3".
                strAry[i][0] = Integer.toString(i+1);
                int nodeIp = edge.getNeighborAddr();
                String ipStr = RenratorIpAddress.getIpAddressString(nodeIp);
                NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
                // A neighbour known to the collection shows its own text; any other shows a serial
                // string derived from its IP.
                if (nmsNode != null)
                    strAry[i][1] = nmsNode.toString();
                else
                    strAry[i][1] = RenratorUtil.ipToSerialString(ipStr);
                strAry[i][2] = ipStr;
                strAry[i][3] = (edge.getMobilType() == 0) ? "Static Node" : "Mobile Node";
                // Only the interface type codes 1, 2 and 8 get names; every other code shows
                // "Unknown".
                strAry[i][4] = (edge.getIfType() == 1) ? "Radio" :
                (edge.getIfType() == 2) ? "Ethernet" :
                (edge.getIfType() == 8) ? "Radio Bonded": "Unknown";
                strAry[i][5] = getInterfaceString((byte)edge.getLocalSuperIf());
                strAry[i][6] = getInterfaceString((byte)edge.getLocalPortNum());
                strAry[i][7] = getInterfaceString((byte)edge.getRemotePif());
                strAry[i][8] = getInterfaceString((byte)edge.getLocalLogicalIf());
                strAry[i][9] = getInterfaceString((byte)edge.getLocalVif());
                strAry[i][10] = getInterfaceString((byte)edge.getRemoteVif());
            }
        }
        return strAry;
    }


    private JPanel orderPanel;

    private void initComponents() {

        // Column headers and widths come from the model created in initData.
        orderPanel = new FtFrozenColumnTable(topoEdgeTableModel.getColumns(), topoEdgeTableModel.getColumnsWidths(), 2);

        this.setLayout(new BorderLayout());
        // Minimum, maximum and preferred sizes are all set to 750 by 184.
        this.orderPanel.setMaximumSize(new Dimension(750, 184));
        this.orderPanel.setMinimumSize(new Dimension(750, 184));
        this.orderPanel.setPreferredSize(new Dimension(750, 184));
        this.add(orderPanel, BorderLayout.CENTER);
    }



    /**
     * Interface numbers 5 and 6 print as radio names; any other prints as its signed byte value,
     * so 7 gives "7" and an int of 200 cast to byte gives "-56".
     */
    private String getInterfaceString(byte ifNum){
        String display = "";
        switch(ifNum){
            case 5 : display = "Radio 1"; break;
            case 6 : display = "Radio 2"; break;
            default : display = "" + ifNum;
        }
        return display;
    }

    public NmsNode getPanelNode() {
        return panelNode;
    }

    /**
     * For Cancellation operation
     * @param o has no impact.
     */
    @Override
    public void doCancel(Object o) {
       // Marking the pane down also drops the shared instance.
       setPaneIsUp(false);
    }

    /**
     * Finds the source node of curLink and sets the add flag to 0 on every elimination entry with
     * the same neighbour IP, local index and remote index. The source node is appended to
     * nodeArray at most once, and only when it is up, so nodeArray ends up listing distinct up
     * nodes whose config changed.
     */
    void removeEliminatedLinkInTlv(LinkParams curLink, ArrayList<NmsNode> nodeArray) {
        int sourceNodeIp = curLink.getSourceNodeIp();
        NmsNode sourceNode = nmsNodeCollection.getNmsNode(sourceNodeIp);
        ArrayList<LinkEliminationConfig> linkConfigArray =  sourceNode.getNodeSysConfig().getLinkEliminationConfig();
        for( LinkEliminationConfig curLinkConfig : linkConfigArray){
            if(curLinkConfig.getNeighborIpAddr() == curLink.getDestNodeIp() &&
               curLinkConfig.getLifIndex() == curLink.getSourceIfNum() &&
               curLinkConfig.getRifIndex() == curLink.getDestIfNum()) {
                curLinkConfig.setAddFlag((byte) 0);
                if(!nodeArray.contains(sourceNode) && sourceNode.isNodeUp()) {
                    nodeArray.add(sourceNode);
                }
            }
        }
    }
    /**
     * For Apply operation: stores the nodes whose link elimination config changed.
     * @return always true.
     */
    @Override
    public boolean doOk(Object o) {

        // Clears the static instance before the changes are collected.
        setPaneIsUp(false);
        ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();
        for( LinkParams curLink : conflictlinkList){
            removeEliminatedLinkInTlv(curLink, nodeArray);
        }
        // config and configMeshId are inherited from AbstractConfigPanel; the changed nodes and
        // their mesh are handed over through them.
        this.config = nodeArray;
        this.configMeshId = currentMeshId;
        try
        {
       	NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),"Link ELimination save");
        }
        catch(RemoteException re)
        {
        	// A failed log call is only recorded, and the method still returns true.
        	Debug.error(re.detail);
        }
        return true;
    }

    /**
     * Shared by all instances, like topoPanel.
     */
    private static boolean paneIsUp = false;

    public static boolean isPaneIsUp() {
        return paneIsUp;
    }

    public static void setPaneIsUp(boolean aPaneIsUp) {
        paneIsUp = aPaneIsUp;
        // Marking the pane down drops the static reference, so getInstance returns null
        // afterwards.
        if(!paneIsUp) {
            topoPanel=null;
        }
    }
    

}
