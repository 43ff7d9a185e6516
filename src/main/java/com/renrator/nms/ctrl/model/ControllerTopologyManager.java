/*
 * Assigns default screen positions to controllers and nodes, remembering each by id so it keeps
 * its spot, and lays out nodes that have no position in a seven-column grid. Positions come from a
 * cursor kept per controller id that nextPosition advances. getLocationForController caches each
 * result in locationsHash, so a repeat call for the same id returns the same Point.
 */
package com.renrator.nms.ctrl.model;

import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.util.Debug;

import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;

public abstract class ControllerTopologyManager
{
    public static final int         MAX_COLUMNS                 = 7;

    public static final int         X_INITIAL                   = 135;
    public static final int         Y_INITIAL                   = 50;

    public static final int         X_OFF_SET                   = 50;
                                                                
    public static final int         Y_OFF_SET                   = 300;

    private static final int        MAX_Y_OFFSET                = 1024;

    /**
     * Cursor per controller id, keyed by the id as a string; nextPosition changes the stored Point
     * in place.
     */
    private static HashMap<String, Point> currentPointHash      = new HashMap<String, Point>();

    private static HashMap<String, Point> locationsHash         = new HashMap<String, Point>();

    

    public static Point getLocationForController(int ctrlId, int cuid)
    {
        // If already part of network, preserve the previous location on the screen.
        Point p =locationsHash.get(""+cuid);
        if (p != null)
            return p;
        p = nextPosition(ctrlId);
        locationsHash.put(""+cuid, p);
        return p ;

    }
    private static Point nextPosition(int ctrlId)
    {
        int x = 0 ;
        int y = 0;
        int xbreak = 0;
        int ybreak = 0;

        // Trace for ctrlId 3: the first call gives (135,50), then each call adds 50 to x and 150
        // to y: (185,200) through (335,650). The next x, 385, exceeds 350, so it wraps to
        // (135,950); the following call reaches y 1100, above 1024, and resets to (25,25).
        Point p = currentPointHash.get(""+ctrlId);
        if( p == null)
        {
            p = new Point(X_INITIAL, Y_INITIAL);
            currentPointHash.put((""+ctrlId), p);
            return new Point(p.x, p.y) ;
        }
        
        try
        {
            // negative ids are spaced twice as far apart
            if(ctrlId < 0)
            {
                xbreak = X_OFF_SET*2;
                ybreak = Y_OFF_SET*2 ;
            }
            else
            {
                xbreak = X_OFF_SET ;
                ybreak = Y_OFF_SET ;
            }
            x = p.x + xbreak;
            
            if (x > 350)
            {
                x = X_INITIAL ;
                y = p.y + ybreak ;
            }
            else
            {
                y = p.y + (ybreak/2) ;
            }

            if (y > MAX_Y_OFFSET)
            {
                x = y = 25;
            }
        }
        finally
        {
            // Written back in finally so the cursor advances for the next call; callers get a
            // separate copy.
            p.x = x ;
            p.y = y ;
        }
        return new Point(x,y) ;
    }
    
    
    
    
    public static void setTopologyDefaultLayout(ControllerNodeCollection ncoll,
            boolean defaultLayout)
    {
        Iterator<ControllerNode> i = ncoll.values().iterator() ;

        int idx = 0 ;
        while (i.hasNext())
        {
            ControllerNode nd = i.next();
            Point nLoc = nd.getLocation();
            if ((nLoc == null) || (nLoc.x == 0 && nLoc.y  == 0))
            {
                // Only nodes lacking a position advance idx. For example, the tenth such node (idx
                // 9) gets column 2, row 1, at x 375 and y 170, before a jitter of -5 to +4 on y.
                int col = idx % ControllerTopologyManager.MAX_COLUMNS ;
                int row = idx / ControllerTopologyManager.MAX_COLUMNS ;
                int x = ControllerTopologyManager.X_INITIAL + (col * 120) ;
                int y = ControllerTopologyManager.Y_INITIAL + (row * 120) ;
                idx++ ;
                y = y + (int)(10 * Math.random()) - 5 ;
                
                Point p = new Point( x , y ) ;
                Debug.print("Setting default location for " + nd + " at x,y=(" + x + "," + y + ")") ;
                nd.setLocation(p);
                nd.setPhyLocationOnNode(p);
            }
        }
        
    }

}
