/*
 * Scroll pane that wraps one component and sizes both itself and the component's preferred size to
 * at least the screen size, with scroll bars shown as needed. The one-argument constructor passes
 * 0 by 0, which makes resizeScreenForMobility read the stored mobility view resolution first.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.model.PersistenceManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JScrollPane;

public class FtNmsScrollPanel extends JScrollPane 
{
    private Component panelComponent;
    
    /** Creates a new instance of FtNmsScrollPanel */
    public FtNmsScrollPanel(Component c) 
    {
        this(c,0,0);  
    }

  public FtNmsScrollPanel(Component c,int width,int height)
  {
      super(c);
      panelComponent = c;
      setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

      resizeScreenForMobility(width,height);

  }

    public Component getPanelComponent() {
        return panelComponent;
    }

    public void setPanelComponent(Component panelComponent) {
        this.panelComponent = panelComponent;
    }

    /**
     * In each dimension, takes the larger of the given size and the screen size; for example, 800
     * by 2000 on a 1920 by 1080 screen gives 1920 by 2000. That size is applied to the bounds and
     * to the wrapped component's preferred size, so the component must be non-null.
     */
    public void resizeScreen(int width,int height)
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenWidth = screenSize.width;
        int screenHeight = screenSize.height;

        if(screenWidth > width)
        {
            width   = screenWidth;

        }
        if(screenHeight > height)
        {
            height = screenHeight;
        }

        setBounds(0, 0, width , height);
        getPanelComponent().setPreferredSize(new Dimension(width , height));
        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        revalidate();
    }

    public void resizeScreenForMobility(int width, int height)
    {
        // no size given: use the stored mobility view resolution
        if(width == 0 && height == 0)
        {
            // The lookup runs only when both values are zero; the defaults are the configured
            // default width and the default height less 300. A stored value that is not an integer
            // makes parseInt throw NumberFormatException.
            width= Integer.parseInt(PersistenceManager.getInstance().getNmsProperty("mobViewResolutionWidth", ""+MobilityViewConfig.MOB_VIEW_SCREEN_DEF_WIDTH));
            height = Integer.parseInt(PersistenceManager.getInstance().getNmsProperty("mobViewResolutionHeight", ""+(MobilityViewConfig.MOB_VIEW_SCREEN_DEF_HEIGHT-300)));

        }

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenWidth = screenSize.width;
        int screenHeight = screenSize.height;

        // A size of 0 by 500 skips the lookup, and this clamp then raises the width to the screen
        // width.
        if(screenWidth > width)
        {
            width   = screenWidth;

        }
        if(screenHeight > height)
        {
            height = screenHeight;
        }

        setBounds(0, 0, width , height);
        getPanelComponent().setPreferredSize(new Dimension(width , height));
        revalidate();
    }
}
