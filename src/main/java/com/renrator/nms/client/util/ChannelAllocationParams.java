package com.renrator.nms.client.util;

import com.renrator.nms.model.NmsNode;

import java.util.ArrayList;

/**
 * Plain holder. The list is kept by reference, so later changes by the caller show through here.
 */
public class ChannelAllocationParams 
{
	private ArrayList<NmsNode> designatedNodes;
	private NmsNode controllerNode;
    private byte synthesisLevel;
    
    /**
     * Values go through the setters, so a check added to a setter also covers construction.
     */
    public ChannelAllocationParams(ArrayList<NmsNode> designatedNodes, NmsNode controllerNode, byte synthesisLevel)
    {
    	setDesignatedNodes(designatedNodes);
    	setControllerNode(controllerNode);
    	setSynthesisLevel(synthesisLevel);
    }
    
    /**
     * @return the designatedNodes
     */
    public ArrayList<NmsNode> getDesignatedNodes() 
    {
        return designatedNodes;
    }

     /**
     * @return the controller Node
     */
    public NmsNode getControllerNode()
    {
        return controllerNode;
    }
    
    /**
     * @return the synthesisLevel
     */
    public byte getSynthesisLevel() 
    {
        return synthesisLevel;
    }

    /**
     * @param designatedNodes the designatedNodes to set
     */
    public void setDesignatedNodes(ArrayList<NmsNode> designatedNodes) 
    {
        this.designatedNodes = designatedNodes;
    }

     /**
     * @param controllerNode the controllerNode to set
     */
    public void setControllerNode(NmsNode controllerNode)
    {
        this.controllerNode = controllerNode;
    }
    
    /**
     * @param synthesisLevel the synthesis Level to set
     */
    public void setSynthesisLevel(byte synthesisLevel)
    {
        this.synthesisLevel = synthesisLevel;
    }
}
