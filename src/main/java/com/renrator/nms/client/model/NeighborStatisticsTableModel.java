/*
 * Presents per-neighbor link statistics of one node as a read-only table, with one row per
 * neighbor of each radio and the radios laid out in order. Row count and cell values are both
 * worked out on every call from the reference node's NodeSysDiagnostics, so the table shows
 * whatever diagnostics the node holds at that moment. getValueAt maps a flat row number to a radio
 * and neighbor slot using getNeighborCount, the same per-radio count that getRowCount sums.
 * setParentPanel must be called before the table paints, because reading cell (0,0) notifies that
 * panel.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatsInterfacePanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class NeighborStatisticsTableModel extends RenratorTableModel {

    /**
     * Headers, tooltips, widths and types are parallel arrays of twelve entries. Position n in
     * each array describes the column that getValueAt fills in its case n, so adding a column
     * means extending all four arrays and the switch together.
     */
    private static final String [] columns = new String[] {
        Utils.getBundleString("Radio"), Utils.getBundleString("Neighbor_Node"), Utils.getBundleString("Link_Status"), Utils.getBundleString("RSSI_(dBm)"),Utils.getBundleString("Input_Packets"),
        Utils.getBundleString("Output_Packets"),Utils.getBundleString("Input_Bytes"),Utils.getBundleString("Output_Bytes"),Utils.getBundleString("Data_Rate_(kbps)") ,Utils.getBundleString("Packets_Dropped"),
        Utils.getBundleString("Total_Retries"), Utils.getBundleString("SNR_(dBm)")
    };
    private static final String [] columnTooltips = new String[] {
    	Utils.getBundleString("Radio_Number"), Utils.getBundleString("Name_of_neighboring_HotPort_node"),Utils.getBundleString("Link_Status"), Utils.getBundleString("Received_Signal_Strength_Indicator_from_neighbor_node"),Utils.getBundleString("Packets_received_from_neighbor_node"),
    	Utils.getBundleString("Packets_sent_to_neighbor_node"),Utils.getBundleString("Bytes_received_from_neighbor_node"),Utils.getBundleString("Bytes_sent_to_neighbor_node"),Utils.getBundleString("Transmission_Rate_to_neighbor_node") ,Utils.getBundleString("Output_Packets_Dropped"),
    	Utils.getBundleString("Total_Retries_attempted"), Utils.getBundleString("Signal_To_Noise_Ratio")
    };
    private static final int [] columnWidths   = new int   [] { 50,  200, 100, 100, 120, 120, 100, 120, 140, 140, 120, 100 };
    private static final Class [] types        = new Class [] {
        Integer.class, String.class, String.class, Integer.class, Long.class,Long.class,Long.class,Long.class,Long.class,Long.class, Long.class, Integer.class
    };
	/**
	 * Mesh id the view had selected when this model was built; neighbor IP addresses are resolved
	 * against that mesh's node collection.
	 */
	private int currentMeshId;	
	/**
	 * User-facing mesh id, derived from currentMeshId by ControllerExecuteConfigUtil at
	 * construction.
	 */
	private int userMeshId;

	public Class getColumnClass ( int columnIndex ) {
        return NeighborStatisticsTableModel.types[columnIndex];
    }

    public boolean isCellEditable ( int rowIndex , int columnIndex )  {
        return false;
    }
    
	private NmsNode referenceNode = null;
	private StatsInterfacePanel parentPanel;

	public NeighborStatisticsTableModel(NmsNode node) {	      
        super();
        // The mesh id is read once here, so a later change of mesh in the view is not seen by this
        // model.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        userMeshId = ControllerExecuteConfigUtil.getUserSpecifiedMeshId(currentMeshId);
        setReferenceNode(node);       
        
    }

    public Object getValueAt ( int row , int column ) {
    	String fn = "[GUI]: NeighborStatisticsTableModel :: getValueAt()";
    	NodeSysDiagnostics sd = getReferenceNode().getNodeSysDiagnostics();
    	int numRadios = getReferenceNode().getNumRadios();
    	int radioIndex = 0;
    	int neighborIndex = 0;

    	//
    	// NOTE: There is a 1-to-1 association between rows and SPECIFIC neighbors
    	// of a particular radio.
    	//
    	// The rows descend through radio zero, one etc.
        int rowCount = 0;
        
        // Walks the radios, taking away the neighbors of earlier radios from row. For example,
        // with 3 neighbors on radio 0 and 2 on radio 1, row 4 passes radio 0 (4 is not below 3)
        // and then gives radioIndex 1 and neighborIndex 4 - 3 = 1 (4 is below 5).
        for (int index = 0; index < numRadios; index++) {
            // Computed before rowCount grows, so it is the offset of row within the current
            // radio's neighbors.
            neighborIndex = row - rowCount;
        	rowCount += getNeighborCount(index);
        	if(row < rowCount) {        		
        		break;
        	}
        	radioIndex++;
        }

        // Stays the empty string when a lookup below throws; the failure is only printed through
        // Debug.
        Object value = "" ;
        try {
        	switch(column){
        	
        	    case 0 : {
    	    		// Radios are shown numbered from one, so radioIndex 1 appears as 2.
    	    		value = radioIndex+1;
    	    		break;
        	   }
        
            case 1 :  {        
            	// The neighbor slot is passed as a byte, as every per-neighbor accessor below
            	// expects.
            	int nodeIp = sd.getNnp()[ radioIndex].getNodeIpAddr( ((byte)neighborIndex)) ;
 
        		// A known node of the same mesh is returned as the NmsNode object itself.
        		// Otherwise the cell falls back to a serial string derived from the IP address,
        		// with its first four characters dropped.
        		NmsNode nmsNode = NmsNodeCollection.getRemoteInstance(this.currentMeshId).getNmsNode(nodeIp);
            	if(nmsNode != null) {
            		value = nmsNode;
            	} else {
            		value = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp)).substring(4);
            	}            	
            	break;
            }
            
            case 2 :
            	short linkStatus = sd.getNnp()[ radioIndex].getStatFlag((byte)neighborIndex);                	
            	// Flag 1 shows the RSSI elimination text, 2 and 3 show the plain elimination text,
            	// and 0 or any other value shows Active.
            	switch(linkStatus) {
            		case 1 : {value = Utils.getBundleString("Eliminated_(RSSI)"); break;}
            		case 2 :                   			                 			
            		case 3 : {value = Utils.getBundleString("Eliminated"); break;}
            		default :                    			
                    			
            		case 0 : {value = Utils.getBundleString("Active"); break;}
            	}
            	break;
            	
            case 3 : value = new Integer(sd.getNnp()[ radioIndex].getRssi( (byte)neighborIndex) ); break;

            case 4 : value = new Long(sd.getNnp()[ radioIndex].getIpPkts( (byte)neighborIndex)); break;

            case 5 : value = new Long(sd.getNnp()[ radioIndex].getOpPkts( (byte)neighborIndex)); break;

            case 6 : value = new Long(sd.getNnp()[ radioIndex].getIpBytes( (byte)neighborIndex)); break;

            case 7 : value = new Long(sd.getNnp()[ radioIndex].getOpBytes( (byte)neighborIndex)); break;

            case 8 : value = new Long(sd.getNnp()[ radioIndex].getTxRate( (byte)neighborIndex)); break;
            
            case 9 : value = new Long(sd.getNnp()[ radioIndex].getOpPktsDrp( (byte)neighborIndex)); break;

            case 10 : value = new Long(sd.getNnp()[ radioIndex].getTotalRetries( (byte)neighborIndex)); break;

            case 11 : value = new Integer(sd.getNnp()[ radioIndex].getSNR( (byte)neighborIndex)); break;

            default: return "Unknown value";
        	}
            
        } catch ( Exception e ) {
            Debug.print("NeighborStatisticsTableModel:Got invalid value col = "+column);
        }
        // Reading the top-left cell tells the parent panel that the data was refreshed. This call
        // sits outside the try block, so parentPanel must be set before the table reads that cell.
        if(row == 0 && column == 0) {
        	parentPanel.refreshedLastTime();
        }
        return value ;
    }

    /**
     * Returns the number of neighbors recorded for one radio in the node's diagnostics. Any
     * failure, such as absent diagnostics or an index beyond the radio array, is logged and counts
     * as zero neighbors.
     */
    public int getNeighborCount(int radioIndex) {
    	int neighborCount = 0;
        try { 
        	NodeSysDiagnostics sd = getReferenceNode().getNodeSysDiagnostics();
        	neighborCount = sd.getNnp()[radioIndex].getNumNodes();
        } catch ( Exception e ) {
        	Debug.error(e);
        }

        return neighborCount;
    }
    
    /**
     * The total row count is the sum of neighbor counts over all radios, matching the walk in
     * getValueAt.
     */
    public int getRowCount() 
    { 
    	int rowCount = 0;
        int radioCount = getReferenceNode().getNumRadios();        	
        for(int radioIndex = 0; radioIndex < radioCount; radioIndex++) {
            rowCount += getNeighborCount(radioIndex);
        }

        return rowCount;
    }

    public String getColumnName ( int column ) {
        return NeighborStatisticsTableModel.columns[ column ] ;
    }

    public int getColumnCount() {
        return NeighborStatisticsTableModel.columns.length ;
    }

    /**
     * Shows the table alone in a dialog for a node built from a fixed numeric value, then applies
     * column widths and tooltips from the arrays above.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                NmsNode n = new NmsNode(167774226, true);
                RenratorJTablePanel panel = new RenratorJTablePanel( new NeighborStatisticsTableModel(n) );
                new StatusDialog( new JFrame() , true , "Node Statistics Table", panel ).setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
    }

    /**
     * These getters hand out the static arrays themselves, so a caller that writes into them
     * changes every instance.
     */
    public String[] getColumns() { return columns; }
    public String[] getColumnTooltips() { return columnTooltips; }
    public int[] getColumnsWidths() { return columnWidths; }

	public NmsNode getReferenceNode() {
		return referenceNode;
	}

	/**
	 * Replacing the reference node changes both the row count and every cell on the next read,
	 * since nothing is cached.
	 */
	public void setReferenceNode(NmsNode referenceNode) {
		this.referenceNode = referenceNode;
	}

	public void setParentPanel(StatsInterfacePanel panel) {
		this.parentPanel =  panel;		
	}
}
