package com.renrator.nms.client.view.imagemap;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.net.URL;

import javax.swing.JPanel;

/**
 * A rectangular hit area on a GraphPanel. The base versions of the hooks do nothing and report
 * false, so behaviour comes from subclasses.
 */
public class SelectableRegion {

    JPanel parent;
    int X; // x-coordinate of upper-left corner
    int Y; // y-coordinate of upper-left corner
    int W; // width of this region object
    int H; // height of this region object
    boolean entered = false;
    boolean active = false;

    Image hlImage;
    String status;

    // initializes fields
    public void init(GraphPanel parent1, int x, int y, int w, int h) {
        parent = parent1;
        X = x;
        Y = y;
        W = w;
        H = h;
    }

    // repaints the area (X,Y,W,H) of the parent
    public void repaint() {
        // A delay of 0 asks for the repaint as soon as possible. Only this region's rectangle is
        // repainted.
        parent.repaint(0, X, Y, W, H);
    }

    // returns whether or not (x,y) is located in this object
    public boolean inside(int x, int y) {
        // Half-open bounds, so X=10, W=5 covers x 10–14. A zero width or height contains no point.
        return ((x >= X) && (x < X + W) && (y >= Y) && (y < Y + H));
    }

    public void showDocument(URL u) {
        // noop
    }

    public void highlight(Graphics g) {

        // noop
    }

    // invokes normal mode and returns isTerminal() if not already in normal
    // mode
    // sets flag that indicates cursor is in normal mode
    public boolean checkEnter(int x, int y) {
        // The entered flag makes enter() run once per entry, while isTerminal() is returned on
        // every call.
        if (!entered) {
            entered = true;
            enter(x, y);
        }

        return isTerminal();
    }

    // exits normal mode
    // resets flag indicating cursor is in normal mode
    public void checkExit() {
        // exit() runs only after a matching enter.
        if (entered) {
            entered = false;
            exit();
        }
    }

    // determine whether or not to update area
    public boolean isTerminal() {
        return false;
    }

    // invoke enter()
    public void enter(int x, int y) {
        enter();
    }

    // noop
    // should be overridden by object for normal mode effects
    public void enter() {
    }

    // noop
    // should be overridden by object for exiting normal mode effects
    public void exit() {
    }

    // returns whether or not to update area
    public boolean press(int x, int y) {
        return press();
    }

    public boolean press() {
        return isTerminal();
    }

    /**
     * Moves the region without changing its size, and does not repaint.
     */
    public void setLocation(Point point) {

        X = point.x;
        Y = point.y;
    }

    // returns whether or not to update area
    public boolean lift(int x, int y) {
        return lift();
    }

    public boolean lift() {
        return isTerminal();
    }

    // returns whether or not to update area
    public boolean drag(int x, int y) {
        return isTerminal();
    }

    public String toString() {
        return "x=" + X + ", y=" + Y + " w=" + W + ", h=" + H;
    }
}
