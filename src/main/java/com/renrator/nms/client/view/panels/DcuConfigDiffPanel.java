/*
 * Builds a read-only comparison of DCU communication settings across groups of mesh nodes. The
 * constructor walks the configuration list and the node-group list together, so entry i of each
 * describes one group. For each group it adds the group's node names to a top row. For every field
 * present in the reference map, it adds a label/value row coloured black when the group's value
 * equals the reference string and red when it differs. Field rows appear only for comparison type
 * 7, and the whole layout sits in a scroll pane sized from the screen.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Implementing TlvConstants puts that interface's constants in scope; all widgets are built once
 * in the constructor.
 */
public class DcuConfigDiffPanel extends JPanel implements TlvConstants {

    private int currentMeshId;
    private JScrollPane jScrollPane=null;
    private JPanel detailsPanel=null;
    /**
     * GridLayout(1, 0, 40, 0) gives a single row with one column per added component, 40 pixels
     * apart, so each node group gets its own column.
     */
    private JPanel nodesPanel=new JPanel();
    private JPanel dcuConfigPanel=new JPanel();

    /**
     * dcuConfigHash and nodeArrayArray are parallel lists; nodeArrayArray needs at least as many
     * entries as dcuConfigHash, or the inner next() throws NoSuchElementException.
     * refFieldValuePairs holds reference values as strings keyed by field name, and a missing key
     * drops that field from every group.
     */
    public DcuConfigDiffPanel(int meshId, ArrayList<DcuCommunicationConfig>dcuConfigHash, HashMap<String,String>refFieldValuePairs, ArrayList<ArrayList<NmsNode>>nodeArrayArray,int comparisonType, int rIndex)
    {
        Iterator<DcuCommunicationConfig>dcuConfigIter=dcuConfigHash.iterator();
        Iterator<ArrayList<NmsNode>>nodeArrayArrayIter=nodeArrayArray.iterator();

        currentMeshId=meshId;
        NmsNodeCollection nmsNodeCollection = null;
        try
        {
            // Any failure while fetching the node collection is swallowed here.
            nmsNodeCollection= RenratorNMS.getRemoteNmsCollection(currentMeshId);

        }
        catch (Exception ignore){

        }

        nodesPanel.setLayout(new GridLayout(1, 0,40,0));
        dcuConfigPanel.setLayout(new GridLayout(1, 0,40,0));
        boolean showDcuConfigPanel=false;



        while(dcuConfigIter.hasNext())
        {

            // Four parallel lists: entry k of each gives the label, display text, length (always 0
            // here) and colour of one row, so every block below must add to all four.
            ArrayList fieldArray=new ArrayList();
            ArrayList valueArray= new ArrayList();
            ArrayList lengthArray= new ArrayList();
            ArrayList colorArray= new ArrayList();
            DcuCommunicationConfig dcuConfig=dcuConfigIter.next();
            ArrayList<NmsNode> nodeArrayList= nodeArrayArrayIter.next();




            JPanel subNodesPanel=new JPanel();
            subNodesPanel.setLayout(new BoxLayout(subNodesPanel, BoxLayout.Y_AXIS));
            JLabel jLabel1 = new JLabel(Utils.getBundleString("Nodes_sharing_this_configuration") +":");
            jLabel1.setAlignmentX(LEFT_ALIGNMENT);
            StringBuffer sb = new StringBuffer();

            Iterator<NmsNode>nodeIter=nodeArrayList.iterator();
            // Joins node names with ", " and no trailing separator; nodes A, B, C give "A, B, C".
            while(nodeIter.hasNext())
            {
                NmsNode n=nodeIter.next();
                sb.append(n.toString());
                if (nodeIter.hasNext())
                {
                    sb.append(", ");
                }
            }

            WrappingLabel nodesLabel = new WrappingLabel(sb.toString(),true);
            nodesLabel.setAlignmentX(LEFT_ALIGNMENT);
            subNodesPanel.add(jLabel1);
            subNodesPanel.add(nodesLabel);
            nodesPanel.add(subNodesPanel);

            String refFieldString;
            String refValueString;
            String myValueString;


            // Each block below adds a row only when the reference map has its key. Flags are
            // compared as decimal strings of the raw value, so a reference "1" matches flag 1
            // while the row shows the enabled text.
            refFieldString="dcuenable";
            refValueString=refFieldValuePairs.get(refFieldString);
            if(refValueString!=null)
            {
                fieldArray.add("DCU Enable Flag");
                valueArray.add(RenratorUtil.getEnabledString(dcuConfig.getDcuEnableFlag()==1));
                lengthArray.add(new Integer(0));
                myValueString=Integer.toString(dcuConfig.getDcuEnableFlag());
                if (refValueString.equals(myValueString))
                    colorArray.add(Color.black);
                else
                    colorArray.add(Color.red);
            }


            refFieldString="dcuautodetect";
            refValueString=refFieldValuePairs.get(refFieldString);
            if(refValueString!=null)
            {
                fieldArray.add("DCU AutoDetect Flag");
                valueArray.add(RenratorUtil.getEnabledString(dcuConfig.getDcuAutoSelectFlag()==1));
                lengthArray.add(new Integer(0));
                myValueString=Integer.toString(dcuConfig.getDcuAutoSelectFlag());
                if (refValueString.equals(myValueString))
                    colorArray.add(Color.black);
                else
                    colorArray.add(Color.red);
            }

            refFieldString="dcuexitnode";
            refValueString=refFieldValuePairs.get(refFieldString);
            if(refValueString!=null)
            {
                fieldArray.add("Exit Node");
                NmsNode dcuNode = nmsNodeCollection.getNmsNode(dcuConfig.getDcuNode());
                String nodeString ="";
                // With DCU enabled, the node is shown by name if it is known and up, otherwise as
                // its address converted to a serial string with the first four characters dropped;
                // with DCU disabled, the raw number is shown.
                if (dcuConfig.getDcuEnableFlag()==1){
                    if (dcuNode != null && dcuNode.isNodeUp()) {
                        nodeString = dcuNode.toString();
                    }else{
                        nodeString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(dcuConfig.getDcuNode())).substring(4).toString();
                    }
                }else{
                    nodeString = dcuConfig.getDcuNode() + "";
                }

                valueArray.add(nodeString);
                lengthArray.add(new Integer(0));
                myValueString=nodeString;
                // The match uses the raw getDcuNode() number, not the display text in nodeString,
                // so a node shown by name can still match a numeric reference.
                if (refValueString.equals(dcuConfig.getDcuNode()+""))
                    colorArray.add(Color.black);
                else
                    colorArray.add(Color.red);
            }


            refFieldString="dcuserverport";
            refValueString=refFieldValuePairs.get(refFieldString);
            if(refValueString!=null)
            {
                fieldArray.add("Server Port");
                valueArray.add(Integer.toString(dcuConfig.getServerPort()));
                lengthArray.add(new Integer(0));
                myValueString=Integer.toString(dcuConfig.getServerPort());
                if (refValueString.equals(myValueString))
                    colorArray.add(Color.black);
                else
                    colorArray.add(Color.red);
            }


            refFieldString="dcuserverip";
            refValueString=refFieldValuePairs.get(refFieldString);
            if(refValueString!=null)
            {
                // Only the row label depends on whether the value is a URL; the compared string is
                // the same either way.
                boolean isUrl = DCUCommunicationConfigPanel.isURL(dcuConfig.getServerNccIpUrl());
                if(isUrl){
                   fieldArray.add("NCC URL");
                }else{
                   fieldArray.add("NCC Ip Address");
                }

                valueArray.add(dcuConfig.getServerNccIpUrl());
                lengthArray.add(new Integer(0));
                myValueString=dcuConfig.getServerNccIpUrl();
                if (refValueString.equals(myValueString))
                    colorArray.add(Color.black);
                else
                    colorArray.add(Color.red);
            }

            refFieldString="dcudnsip";
            refValueString=refFieldValuePairs.get(refFieldString);
            if(refValueString!=null)
            {
                fieldArray.add("DNS Server Ip Address");
                // DNS addresses are compared in the string form produced by getIpAddressString, so
                // the reference value must use that same form.
                valueArray.add(RenratorIpAddress.getIpAddressString(dcuConfig.getServerDnsIp()));
                lengthArray.add(new Integer(0));
                myValueString=RenratorIpAddress.getIpAddressString(dcuConfig.getServerDnsIp());
                if (refValueString.equals(myValueString))
                    colorArray.add(Color.black);
                else
                    colorArray.add(Color.red);
            }

            refFieldString="dcudnsalternateip";
            refValueString=refFieldValuePairs.get(refFieldString);
            if(refValueString!=null)
            {
                fieldArray.add("Alternate DNS Server Ip Address");
                valueArray.add(RenratorIpAddress.getIpAddressString(dcuConfig.getServerDnsAlternateIp()));
                lengthArray.add(new Integer(0));
                myValueString=RenratorIpAddress.getIpAddressString(dcuConfig.getServerDnsAlternateIp());
                if (refValueString.equals(myValueString))
                    colorArray.add(Color.black);
                else
                    colorArray.add(Color.red);
            }

            // An InfoPanel is built for a group only when it has at least one row and
            // comparisonType is 7; otherwise only the node lists are shown.
            if(fieldArray.size()>0 && comparisonType== 7)
            {
                showDcuConfigPanel=true;
                JPanel subDcuConfigPanel= new InfoPanel(Utils.getBundleString("DCU_Configuration"), fieldArray, valueArray, lengthArray, colorArray);
                dcuConfigPanel.add(subDcuConfigPanel);

            }


            // New lists are created at the top of each pass, after the InfoPanel for this pass has
            // been constructed from these.
            fieldArray.clear();
            valueArray.clear();
            lengthArray.clear();
            colorArray.clear();



        }

        // Stacks the node lists, a 40-pixel gap, the configuration row if any, and then glue that
        // takes up the extra height.
        detailsPanel=new JPanel();
        detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.PAGE_AXIS));
        detailsPanel.add(nodesPanel);
        detailsPanel.add(Box.createRigidArea(new Dimension(0, 40)));
        if(showDcuConfigPanel)
        {
            detailsPanel.add(dcuConfigPanel);
        }

        detailsPanel.add(Box.createVerticalGlue());
        this.setLayout(new BorderLayout(10, 20));
        jScrollPane=new JScrollPane();
        Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
        // The preferred size leaves a margin around the screen; on a 1920x1080 screen it is
        // 1595x780.
        jScrollPane.setPreferredSize(new Dimension(screenSize.width-325,  screenSize.height-300));
        jScrollPane.setViewportView(detailsPanel);
        this.add(jScrollPane, BorderLayout.CENTER);


    }
}
