/*
 * Builds the channel-allocation view for one mesh. It holds a tabbed area with physical and
 * virtual topology graphs and a channel map table, a legend that gives each distinct channel and
 * mode string from the selected node's CA result its own color, and a checkbox for CA node
 * recovery. showMeshCaTopoPanel stores the mesh id, node and parent in static fields and then
 * opens a ConfigDialog around getInstance, which builds the shared panel from those statics. On a
 * confirmed OK, doOk copies the CA working channels into each matching node's CA radio
 * configuration and hands those nodes back through config and configMeshId. OK and cancel both
 * release the instance, so the next open rebuilds it from fresh data.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.ChannelAllocationTablePanel;
import com.renrator.nms.client.model.FtTabbedPane;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.MeshCaTopoGraphPanel;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.CANodeRadioConfig;
import com.renrator.nms.tlv.ChannelAllocationResult;
import com.renrator.nms.tlv.ChannelMapResult;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.WorkingChannelResult;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MeshCaTopoMainPanel extends AbstractConfigPanel implements IModelUpdate
{
    /**
     * Shared panel. getInstance creates it lazily and releaseInstance clears it; while it is set,
     * getInstance returns it unchanged even if the mesh id or node statics have since changed.
     */
    private static MeshCaTopoMainPanel         instance;
    
    private MeshCaTopoGraphPanel meshCaVirtualTopoGraphPanel;
    private MeshCaTopoGraphPanel meshCaPhysicalTopoGraphPanel;
    private ChannelAllocationTablePanel channelMapTablePanel;
    /**
     * Static because getInstance takes no arguments and builds the panel from currentMeshId and
     * nmsNode, so both must be set before the first getInstance after a release.
     */
    private static int currentMeshId;
    private static NmsNode nmsNode;
    private NmsNodeCollection nmsNodeCollection;

    /**
     * True from showMeshCaTopoPanel until doClose runs on OK or cancel.
     */
    private static boolean openFlag = false;
    
    private JPanel caDisplayPanel;
    private JPanel channelColorCodePanel;
    private JScrollPane  btnScrollPane;
    private JPanel configPanel;
    private JCheckBox caLockCheckBox;
    private FtTabbedPane caTabbedPane;
    private MeshCaTopoToolBar meshCaToolBar;
    private JToolBar colorToolBar;
    /**
     * Stored by showMeshCaTopoPanel and hidden by doOk after the user confirms the apply.
     */
    private static Component parent;
    
    /**
     * Static map from a channel display string (see getChannelModeString) to its legend color.
     * initChannelColors clears and refills it, and addChannelColorPanel reads it to draw the
     * legend.
     */
    private final static HashMap<String, Color> channelsColorList = new HashMap<String, Color>();
    
    /**
     * Fixed palette that getColor hands out to the first eight channel strings in sorted order.
     */
    private static final Color CA_CHAN_COLOR_1 = Color.BLACK.darker();
    private static final Color CA_CHAN_COLOR_2 = Color.BLUE.darker();
    private static final Color CA_CHAN_COLOR_3 = Color.CYAN.darker();
    private static final Color CA_CHAN_COLOR_4 = Color.MAGENTA.darker();
    private static final Color CA_CHAN_COLOR_5 = Color.ORANGE;
    private static final Color CA_CHAN_COLOR_6 = Color.PINK.darker();
    private static final Color CA_CHAN_COLOR_7 = Color.yellow;
    private static final Color CA_CHAN_COLOR_8 = Color.white;
    
    private MeshCaTopoMainPanel(int meshId, NmsNode nmsNode)
    {
        currentMeshId = meshId;
        MeshCaTopoMainPanel.nmsNode = nmsNode;
        try {
            // If the lookup throws, the exception is logged and nmsNodeCollection stays null.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
        } catch (Exception e) {
            Debug.D0_GUI("MeshCaTopoMainPanel: node collection lookup failed for mesh " + meshId + ": " + e);
        }

        // Assigned before the child components are built, so any getInstance call made during
        // their construction returns this panel instead of starting a second one.
        instance = this;

        // The toolbar must exist before initComponents, which adds it at PAGE_START and passes it
        // to both graph panels.
        meshCaToolBar = new MeshCaTopoToolBar(this);
        colorToolBar = new JToolBar();
        colorToolBar.setFloatable(true);
        colorToolBar.setRollover(true);
        colorToolBar.setAutoscrolls(true);

        initComponents();
    }
    
    
    /**
     * Get instance of the CA topology panel
     * 
     * @return MeshCaTopoMainPanel
     */
    public static MeshCaTopoMainPanel getInstance() {
        // Lazy creation uses whatever the static mesh id and node hold at this moment.
        if (instance == null) { 
        	instance = new MeshCaTopoMainPanel(currentMeshId, nmsNode);
        }

        return instance;
    }
    
    public static void releaseInstance()
    {
    	// Called from doClose so that the next getInstance rebuilds the panel, colors and CA
    	// state.
    	instance = null;
    }

    private static ChannelAllocationResult getChannelAllocationResult()
    {
    	// Requires nmsNode to be set and its system config to be a LeoNodeSysConfig; otherwise the
    	// cast or the call throws.
    	return ((LeoNodeSysConfig) nmsNode.getNodeSysConfig()).getCaResultInfo();
    }
    
    private void initComponents() 
    {
        setLayout(new BorderLayout());

        add(meshCaToolBar, BorderLayout.PAGE_START);
        
        caDisplayPanel = new JPanel();
        caDisplayPanel.setLayout(new BorderLayout());
        
        // Created before any tab is added. Adding the first tab selects it, which fires the change
        // listener and so calls showChannelColorMap on this panel.
        channelColorCodePanel = new JPanel();
        channelColorCodePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        caTabbedPane = new FtTabbedPane();
        caTabbedPane.setTabPlacement(JTabbedPane.TOP);
        caTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        caTabbedPane.setFont(NmsLookandFeel.NMS_TAB_FONT);
        caTabbedPane.setBackground(NmsLookandFeel.BACKGROUND);
        caTabbedPane.setForeground(NmsLookandFeel.FOREGROUND);
        caTabbedPane.addChangeListener(new MeshCaTabChangeListener());
        UIManager.put(Utils.getBundleString("TabbedPane.selected"), NmsLookandFeel.SELECTED_TAB_COLOR);
        
        // Must run before addChannelColorPanel, which builds one legend entry per key in the color
        // map.
        initChannelColors();        

        // Both graph panels share the node, toolbar and CA result and differ only in the final
        // byte argument.
        meshCaVirtualTopoGraphPanel = new MeshCaTopoGraphPanel(currentMeshId, nmsNode, meshCaToolBar, getChannelAllocationResult(), (byte) 0);
        getMeshCaVirtualTopoGraphPanel().setLayout(new BorderLayout());
        
        meshCaPhysicalTopoGraphPanel = new MeshCaTopoGraphPanel(currentMeshId, nmsNode, meshCaToolBar, getChannelAllocationResult(), (byte) 1);
        getMeshCaPhysicalTopoGraphPanel().setLayout(new BorderLayout());
        
        channelMapTablePanel = new ChannelAllocationTablePanel(nmsNode);
        
        // Physical Topology is added first and so is selected when the dialog opens, which leaves
        // the color legend hidden until the virtual tab is chosen.
        caTabbedPane.add("Physical Topology",getMeshCaPhysicalTopoGraphPanel());
        caTabbedPane.add("Virtual Topology",getMeshCaVirtualTopoGraphPanel());    
        caTabbedPane.add("Channel Map", channelMapTablePanel);
        
        setBackground(NmsLookandFeel.BACKGROUND);


        caDisplayPanel.add(caTabbedPane, BorderLayout.CENTER);
        add(caDisplayPanel, BorderLayout.CENTER);

        addChannelColorPanel();
        
        // Size relative to the main view
        Dimension screenSize = NmsView.getInstance().getSize();
        // The panel is sized to half the width and height of the main view. For an 1600x1000 view,
        // this gives 800x500.
        setSize(new Dimension(screenSize.width / 2, screenSize.height / 2));
        setVisible(true);
    }
    
    /**
     * Starts from a random RGB color and redraws it once if it equals red. For count 0 to 7 the
     * switch then replaces it with the fixed palette entry, so the random value only survives from
     * the ninth channel string onward.
     */
    private Color getColor(Random r, int count)
    {
        Color c = new Color(r.nextInt(255), r.nextInt(255), r.nextInt(255));
        if ((c.equals(Color.red) || c.equals(Color.RED))){
            c = new Color(r.nextInt(255), r.nextInt(255), r.nextInt(255));        	
        }
        
        switch(count)
        {
        	case 0:
        		c = CA_CHAN_COLOR_1;
        		break;
        	case 1:
        		c = CA_CHAN_COLOR_2;
        		break;
        	case 2:
        		c = CA_CHAN_COLOR_3;
        		break;
        	case 3:
        		c = CA_CHAN_COLOR_4;
        		break;
        	case 4:
        		c = CA_CHAN_COLOR_5;
        		break;
        	case 5:
        		c = CA_CHAN_COLOR_6;
        		break;
        	case 6:
        		c = CA_CHAN_COLOR_7;
        		break;
        	case 7:
        		c = CA_CHAN_COLOR_8;
        		break;
    		default:
    			break;    		
        }
        return c;
    }
    
    
    private void initChannelColors() 
    {
        final Random r = new Random();
        Color c;
        int count = 0;

        // The static map is cleared first so that entries from a previously opened mesh do not
        // linger in the legend.
        getChannelsColorList().clear();
        
        ChannelAllocationResult result = getChannelAllocationResult();
        ChannelMapResult caMapResult = result.getCaChannelMap();
        HashMap<String, ArrayList<WorkingChannelResult>> nodeWorkingChannelMap = caMapResult.getCaNodeChannelMap();

        
        //Add each channel and associate it with a color according to CA results
        ArrayList<String> chanModeList = new ArrayList<String>();       
        for(String nodeIpStr : nodeWorkingChannelMap.keySet())
        {
            ArrayList<WorkingChannelResult> channelResultList = nodeWorkingChannelMap.get(nodeIpStr);
            for(WorkingChannelResult wcresult: channelResultList)
            {
                // Each WorkingChannelResult carries a radio index, mode, channel and channel
                // bandwidth; together these form the legend key.
                int rindex = wcresult.getIfIndex();
            	byte mode = wcresult.getMode();
                short chan = wcresult.getChan();
                byte chbw = wcresult.getChbw();
                
                // A channel of 0 gets no legend entry.
                if (chan != 0)
                {
                    String radioString = getChannelModeString(rindex, mode, chan, chbw);
                    // Nodes that use the same channel and mode produce the same string, so they
                    // share one color.
                    if (!chanModeList.contains(radioString))
                    {
                    	chanModeList.add(radioString);
                    }
                }
            }
        }
       
        // Sorting makes colors follow string order rather than HashMap order. For example, three
        // sorted strings receive BLACK.darker(), BLUE.darker() and CYAN.darker() in that order.
        Collections.sort(chanModeList);
        for (String chanModeStr : chanModeList)
        {
        	c = getColor(r, count);
           	count++;
        	getChannelsColorList().put(chanModeStr, c);
        }
    }

    
    /**
     * Builds a map keyed by channel display string instead of node IP, holding one result per node
     * in nmsNodeCollection. The mode, channel and bandwidth come from element 0 of the node's
     * operating-frequency arrays, and radio index 0 is used for all of them. For the second and
     * third nodes visited, the stored channel is 151 and 165 respectively. It requires
     * nmsNodeCollection to be non-null.
     */
    public HashMap<String, ArrayList<WorkingChannelResult>> getDummyCaResult()
    {
        HashMap<String, ArrayList<WorkingChannelResult>> camap = new HashMap<String, ArrayList<WorkingChannelResult>>();
        int count = 0;
        for( NmsNode nmsNode : nmsNodeCollection.values() )
        {
        	ArrayList<WorkingChannelResult> wcrArry = new ArrayList<WorkingChannelResult>();
	    	
            WorkingChannelResult wcr = new WorkingChannelResult();

            byte radioMode = nmsNode.getNodeSysDiagnostics().getNf().getOperFreqMode()[0];
            short radioChannel = nmsNode.getNodeSysDiagnostics().getNf().getOperFreqChan()[0];
            byte radioChannelbw = nmsNode.getNodeSysDiagnostics().getNf().getOperFreqChbw()[0];

            String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0, radioMode, radioChannel, null);
            String modeString = RegionRadioBoundsUtil.getDisplayFromMode(radioMode, radioChannel, (short) radioChannelbw);
        	
        	wcr.setIfIndex((byte) 0);
            if (count == 1)
            	radioChannel = 151;
            if (count == 2)
            	radioChannel = 165;
        	wcr.setMode(radioMode);
        	wcr.setChan(radioChannel);
        	wcr.setChbw(radioChannelbw);

        	String radioString = "Radio 1 : Channel " + channelString + ", " + modeString;
        	
        	wcrArry.add(wcr);
        	count++;
            camap.put(radioString, wcrArry);
        }

    	return camap;
    }

    /**
     * Returns "Channel <channel>, <mode>" from RegionRadioBoundsUtil. The first assignment is
     * overwritten, so the radio index never appears in the result; equal channel, mode and
     * bandwidth on different radios therefore yield the same key.
     */
    public static String getChannelModeString(int radioIndex, byte radioMode, short radioChannel, byte radioChannelbw) 
    {
        String radioString = "Radio " + radioIndex+1 +" : N/A";

        String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0, radioMode, radioChannel, null);
        String modeString = RegionRadioBoundsUtil.getDisplayFromMode(radioMode, radioChannel, (short) radioChannelbw);
        radioString = "Channel " + channelString + ", " + modeString;
        
        return radioString;
    }

    /**
     * Builds the bottom strip: the recovery checkbox on the left and a scrollable row of color
     * swatches, one button per entry in the color map.
     */
    protected void addChannelColorPanel()
    {
        btnScrollPane = new JScrollPane();
        btnScrollPane.setBorder(BorderFactory.createEmptyBorder());
        
        
        configPanel = new JPanel();
        configPanel.setLayout(new BorderLayout());
        
        JPanel lockPanel = new JPanel();
        lockPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        caLockCheckBox = new JCheckBox();
        caLockCheckBox.setText("Enable CA node recovery");
        caLockCheckBox.setToolTipText("<html>When in Auto Channel Assignment mode and connectivity to the designated mesh exit point is lost,<br>channels may be reassigned to attempt to reestablish connectivity.  Enable CA node recovery to prevent<br>channel reassignment in this situation.</html>");
        caLockCheckBox.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        lockPanel.add(caLockCheckBox);
        
        LeoNodeSysConfig leoSysCfg = (LeoNodeSysConfig) nmsNode.getNodeSysConfig();
        boolean caLock = true;
        // The checkbox is checked only when the node's caRecoveryEnable is exactly 1; any other
        // value leaves it unchecked.
        if (leoSysCfg.getMc().getNodeRadioConfig2().getCaRecoveryEnable() != 1)
        {
        	caLock = false;
        }
        caLockCheckBox.setSelected(caLock);
        
        // Buttons follow HashMap key order, which need not match the sorted order used to assign
        // colors.
        for(String channels: getChannelsColorList().keySet())
        {
        	
            Color c = getChannelsColorList().get(channels);
            
            JPanel jPanel = new JPanel();
            JTextField jTextField = new JTextField();
            JLabel jLabel = new JLabel();

            jPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            jTextField.setBackground(c);
            jTextField.setColumns(2);
            // The disabled text field only serves as a colored swatch beside the label.
            jTextField.setEnabled(false);
            jTextField.setPreferredSize(new Dimension(24, 5));
            jPanel.add(jTextField);
            
            jLabel.setFont(new Font("Dialog", 0, 9));
            jLabel.setText(channels);
            jPanel.add(jLabel);
            
            JButton colorButton = new JButton();
        
            colorButton.add(jPanel);
            channelColorCodePanel.add(colorButton);
        }
        
        btnScrollPane.setViewportView(channelColorCodePanel);

        configPanel.add(lockPanel, BorderLayout.WEST);
        configPanel.add(btnScrollPane, BorderLayout.CENTER);
        
         add(configPanel, BorderLayout.SOUTH);
    }
    
    /**
     * Hides or shows only the swatch row; the recovery checkbox stays visible.
     */
    public void showChannelColorMap(boolean show)
    {
	    channelColorCodePanel.setVisible(show);
    }
    
    public MeshCaTopoToolBar getMeshCaTopoToolBar()
    {
        return meshCaToolBar;
    }
  
    public static void showMeshCaTopoPanel(Component parent, int meshId, NmsNode nmsNode)
    {
        // These statics must be set before getInstance below, because a released instance is
        // rebuilt from them.
        currentMeshId = meshId;
        MeshCaTopoMainPanel.nmsNode = nmsNode;
        MeshCaTopoMainPanel.parent = parent;
        Debug.D0_GUI("meshCaTopoMainPanel::invokeLater: call refresh topo view");
        openFlag = true;
        new ConfigDialog(NmsView.getInstance(), true, Utils.getBundleString("CA_Topology"), MeshCaTopoMainPanel.getInstance(), null).setVisible(true);        
    }

    @Override
    public boolean doOk(Object o) 
    {
        ArrayList<NmsNode> nodeList = new ArrayList<NmsNode>();
        int val = JOptionPane.showConfirmDialog(this, "Proceeding with this operation would result in rest of the changes made \n" +
				                                      "in 'Configure Mesh' screen to be ignored. You would need to redo the changes. \n" +
				                                      "Do you wish to continue?", "Ignore meshwide configuration changes!", 
				                                      JOptionPane.YES_NO_OPTION);
        if (val == JOptionPane.YES_OPTION) 
        {
            // Without the node list no node can be updated, so the panel stays open and false is
            // returned.
            if (nmsNodeCollection == null)
            {
                JOptionPane.showMessageDialog(this, "The node list for this mesh could not be loaded.",
                                              Utils.getBundleString("CA_Topology"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            LeoNodeSysConfig leoSysCfg = (LeoNodeSysConfig) nmsNode.getNodeSysConfig();
            ChannelAllocationResult caResult = leoSysCfg.getCaResultInfo();
            ChannelMapResult caChannelMap = caResult.getCaChannelMap();
            HashMap<String, ArrayList<WorkingChannelResult>> workingChannelMap = caChannelMap.getCaNodeChannelMap();

            for (NmsNode node : nmsNodeCollection.values())
            {
                // The CA map is keyed by the node IP in string form, so nodes whose IP has no
                // entry are skipped and left out of config.
                ArrayList<WorkingChannelResult> channelResultList = workingChannelMap.get("" + node.getNodeIp());
                if (channelResultList != null)
                {
                    LeoNodeSysConfig leoNodeSysCfg = (LeoNodeSysConfig) node.getNodeSysConfig();
                    CANodeRadioConfig canodeRadioCfgArry[] = leoNodeSysCfg.getCaNodeRadioConfig();
                    for(WorkingChannelResult result: channelResultList)
                    {
                        // Results whose radio index is beyond the node's CA radio config array are
                        // ignored.
                        if (result.getIfIndex() < canodeRadioCfgArry.length)
                        {
                            CANodeRadioConfig caNodeRadioCfg = canodeRadioCfgArry[result.getIfIndex()];
                            // The stored ifIndex is translated from the radio number by
                            // NodeSysConfig, not copied as it stands.
                            caNodeRadioCfg.setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(result.getIfIndex()));
                            // A channel of 0 updates only the ifIndex and keeps the radio's
                            // existing channel, mode and bandwidth.
                            if (result.getChan() != 0)
                            {
                                caNodeRadioCfg.setChan(result.getChan());
                                caNodeRadioCfg.setMode(result.getMode());
                                caNodeRadioCfg.setChbw(result.getChbw());                            
                            }
                        }
                    }
                    leoNodeSysCfg.getMc().getNodeRadioConfig2().setBonded((byte)0);
                    // Every updated node takes the recovery flag from the single checkbox: 1 if
                    // checked, 0 if not.
                    leoNodeSysCfg.getMc().getNodeRadioConfig2().setCaRecoveryEnable((caLockCheckBox.isSelected()? (byte)1 : (byte)0));

                    int state = 0;
                    if (node.isLeoNode())
                    {
                        state = leoNodeSysCfg.getNodeRecoveryInfo().getRecoveryState();
                        // For a Leo node in recovery state 2, bit 2 is ORed into the radio config
                        // change status (for example 1 becomes 3), the recovery info change status
                        // is set to 2, and the recovery state is reset to 0.
                        if (state == 2)
                        {
                            int flag = leoNodeSysCfg.getMc().getNodeRadioConfig2().getChgStatus();
                            leoNodeSysCfg.getMc().getNodeRadioConfig2().setChgStatus(flag | 2);
                            leoNodeSysCfg.getNodeRecoveryInfo().setChgStatus(2);
                            leoNodeSysCfg.getNodeRecoveryInfo().setRecoveryState(0);
                        }
                    }

                    nodeList.add(node);
                }
            }
            
            doClose();
            // Hides the component passed to showMeshCaTopoPanel.
            parent.setVisible(false);
        }
        else
        {
        	doClose();        	
        }
    	// Assigned on both branches, so after a declined confirmation the caller sees an empty
    	// node list for this mesh.
    	config = nodeList;
        configMeshId = currentMeshId;

        return true;
    }
    
    public void doCancel(Object o)
    {
        doClose();
    }
    
    private void doClose() 
    {
        releaseInstance();
        openFlag = false;
    }

    public void modelUpdated() {
        repaint();
    }

    public MeshCaTopoGraphPanel getCaGraphPanel()
    {
    	// Valid only while a topology tab is selected, because the cast expects a
    	// MeshCaTopoGraphPanel.
    	return (MeshCaTopoGraphPanel) caTabbedPane.getSelectedComponent();
    }
    
    class MeshCaTabChangeListener implements ChangeListener
    {
        /**
         * Delegates to tabChanged so that the legend follows the selected tab.
         */
        public void stateChanged(ChangeEvent evt) 
        {
            JTabbedPane pane = (JTabbedPane)evt.getSource();
            tabChanged();
        }       
    }
    
    public MeshCaTopoGraphPanel getMeshCaVirtualTopoGraphPanel()
    {
        return meshCaVirtualTopoGraphPanel;
    }

    public MeshCaTopoGraphPanel getMeshCaPhysicalTopoGraphPanel()
    {
        return meshCaPhysicalTopoGraphPanel;
    }
    
    public static HashMap<String, Color> getChannelsColorList()
    {
   		return channelsColorList;
    }
    
	public void tabChanged()
	{
		// The color legend is visible only on the virtual topology tab; it is hidden on the
		// physical and channel map tabs and when nothing is selected.
		Component component = caTabbedPane.getSelectedComponent();
		if (component!=null && component.equals(getMeshCaVirtualTopoGraphPanel()))
		{
			showChannelColorMap(true);
		}
		else
		{
			showChannelColorMap(false);
		}
	}
}
