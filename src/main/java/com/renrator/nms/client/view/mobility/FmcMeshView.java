/*
 * Mesh variant of MobilityView, which keeps its most recently built instance in a static field
 * that getInstance returns. Closing the view removes the view info from the server, hides and
 * disposes the window, and resets that field to null.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.cis.CisActionListenerCollection;

public class FmcMeshView  extends MobilityView {
    private static FmcMeshView instance = null;

    public static FmcMeshView getInstance()
    {
        return instance;
    }
    
    public FmcMeshView(CisNode cisNode,boolean isRwAllowed)
    {
        super(false,cisNode,isRwAllowed);
        instance = this;
    }

    public void doClose()
    {

        CisActionListenerCollection.removeAllViewInfoFromServer(true);

        setVisible(false);
        instance = null;
        dispose();
    }

    /**
     * False when no mesh view is open; otherwise compares the id of the view's selected CIS node.
     */
    public static boolean getFmcMeshViewForCisId(int cisId)
    {
        boolean isMobilityViewPresent = false;
        if(instance != null)
        {
           if( instance.getSelectedCisNode().getCisId() == cisId)
           {
               isMobilityViewPresent = true;
           }
        }
        return isMobilityViewPresent;
    }


}
