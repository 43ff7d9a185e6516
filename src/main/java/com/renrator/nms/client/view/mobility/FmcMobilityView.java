/*
 * Mobility variant of MobilityView, built with the flag true, whose latest instance is kept in a
 * static field for getInstance. Closing the view removes the view info from the server, releases
 * mobility view access, then hides the window, clears the field and disposes the window.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.cis.CisActionListenerCollection;

public class FmcMobilityView  extends MobilityView {
    private static FmcMobilityView instance = null;
   
    public FmcMobilityView(CisNode cisNode,boolean isRwAllowed)
    {
        super(true,cisNode,isRwAllowed);
        instance = this;
    }

    public static FmcMobilityView getInstance()
    {
        return instance;
    }

    public void doClose()
    {

        CisActionListenerCollection.removeAllViewInfoFromServer(false);
        MobilityActionListenerCollection.releaseMobilityViewAccess();

        setVisible(false);
        instance = null;
        dispose();
    }

  /**
   * True only when a mobility view is open and its selected CIS node has this id.
   */
  public static boolean getFmcMobilityViewForCisId(int cisId)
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
