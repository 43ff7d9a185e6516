package com.renrator.nms.client.util;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTabbedPane;
import javax.swing.Timer;

/**
 * This class is used for blinking or animating events for a Tab
 */
public class BlinkTab {

    private JTabbedPane tabbedPane;
    private Timer timer;
    private Color defaultBackColor;
    private Color defaultForeColor;
    private String title;

    /**
     * Colours are captured once here; every off phase and stopBlinking restore these.
     */
    public BlinkTab(JTabbedPane tabbedPane, String title) {

        this.tabbedPane = tabbedPane;
        this.title = title;
        int tabIndex = getTabIndexWithTitle();
        defaultBackColor = tabbedPane.getBackgroundAt(tabIndex);
        defaultForeColor = tabbedPane.getForegroundAt(tabIndex);
        // Swing timer, so ticks run on the event dispatch thread; 500 ms per tick gives a
        // one-second on/off cycle.
        timer = new Timer(500, new ActionListener() {

            // Starts false, so the first tick restores the defaults and the highlight first shows
            // after 1000 ms.
            boolean blinkFlag = false;

            public void actionPerformed(ActionEvent e) {

                blink(blinkFlag);
                blinkFlag = !blinkFlag;
            }
        });
    }

    /**
     * @return Index of Tab according provided title, or -1 if none matches
     */
    private int getTabIndexWithTitle() {

        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            if (tabbedPane.getTitleAt(i).equals(title)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * This method is used for blinking (fore & back color) of Tab at selected index
     * @param blinkFlag true to show the highlight colors, false to restore the defaults
     */
    private void blink(boolean blinkFlag) {

        // Looked up by title on every tick so the blink follows a tab that has moved; with no
        // match, the tick changes nothing.
        int tabIndex = getTabIndexWithTitle();
        if (tabIndex >= 0 && tabIndex < tabbedPane.getTabCount()) {
            if (blinkFlag) {
                tabbedPane.setForegroundAt(tabIndex, Color.yellow);
                tabbedPane.setBackgroundAt(tabIndex, Color.red);
            } else {
                tabbedPane.setForegroundAt(tabIndex, defaultForeColor);
                tabbedPane.setBackgroundAt(tabIndex, defaultBackColor);
            }
            tabbedPane.repaint();
        }
    }

    public void startBlinking() {

        timer.start();
    }

    public void stopBlinking() {

        int tabIndex = getTabIndexWithTitle();
        if (timer != null) {
            timer.stop();
        }
        if (tabIndex >= 0) {
            tabbedPane.setForegroundAt(tabIndex, defaultForeColor);
            tabbedPane.setBackgroundAt(tabIndex, defaultBackColor);
        }
    }

    public void removeTimer() {

        if (this.timer != null) {
            this.timer.stop();
        }
        this.timer = null;
    }
}
