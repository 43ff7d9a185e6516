/*
 * Collects GUI refresh requests from any thread and carries them out on one scheduled thread every
 * few seconds. Callers set flags held on the enum constants and add mesh ids to two sets. Each run
 * takes and clears all pending requests, so many requests between ticks turn into one refresh. It
 * then calls the matching refresh methods on the view singletons. Runs happen only after
 * startTimer has been called.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsMeshPanel;
import com.renrator.nms.client.view.NmsTreePanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.util.RenratorThreadFactory;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RefreshGuiTimerTask implements Runnable {

    private static final String TASK_THREAD_NAME = "GUI_REFRESH_TIMER_TASK";
    /**
     * Built eagerly, and the constructor is private, so every caller shares this one instance and
     * its request sets.
     */
    private static RefreshGuiTimerTask instance = new RefreshGuiTimerTask();
    private ScheduledExecutorService executor;
    /**
     * This is the period between runs in seconds; startTimer passes an initial delay of zero, so
     * the first run happens at once.
     */
    private static long REFRESH_TIMEOUT_SECS = 3;
    /**
     * These are sets, so asking twice for the same mesh id before a tick refreshes it once. Each
     * set is guarded by locking on the set object itself.
     */
    private Set<Integer> meshIdList = null;
    private Set<Integer> meshPaneIdList = null;

    private static enum RefreshFlags {
        GRAPHPANEL(false),
        STATUSBAR(false),
        VIEW(false),
        ALLVIEWS(false),
        MESHVIEW(false),
        MESHPANE(false),
        TREEPANEL(false);
        /**
         * Volatile so isFlagSet sees the latest value without a lock. setFlag and takeFlag lock on
         * the same constant, so a set cannot fall between takeFlag's read and its clear and be
         * lost.
         */
        private volatile boolean flag;

        RefreshFlags(boolean flag) {
            this.flag = flag;
        }

        public boolean isFlagSet() {
            return flag;
        }

        public synchronized void setFlag(boolean flag) {
            this.flag = flag;
        }

        /**
         * Reads and clears in one locked step and returns whether a refresh was requested.
         */
        private synchronized boolean takeFlag() {
            boolean wasSet = flag;
            flag = false;
            return wasSet;
        }
    }

    public static RefreshGuiTimerTask getInstance() {
        return instance;
    }

    private RefreshGuiTimerTask() {
        meshIdList = new HashSet<Integer>();
        meshPaneIdList = new HashSet<Integer>();
    }

    public void run() {

        long startTime = System.currentTimeMillis();
        // Requests are taken before refreshing, so any made during this run stay for the next tick.
        Set<RefreshFlags> pending = EnumSet.noneOf(RefreshFlags.class);
        // For example, if GRAPHPANEL and TREEPANEL were set, pending becomes {GRAPHPANEL,
        // TREEPANEL} and both flags are now false.
        for (RefreshFlags refreshFlag : RefreshFlags.values()) {
            if (refreshFlag.takeFlag()) {
                pending.add(refreshFlag);
            }
        }
        Set<Integer> meshIds = takeIds(meshIdList);
        Set<Integer> meshPaneIds = takeIds(meshPaneIdList);
        try {
            // If NmsView does not exist yet, the taken requests are not restored, because no
            // exception is thrown.
            if (NmsView.getInstance() != null) {
                if (pending.contains(RefreshFlags.GRAPHPANEL)) {
                    NmsView.getInstance().refreshGraphPanel();
                }
                if (pending.contains(RefreshFlags.STATUSBAR)) {
                    NmsView.getInstance().refreshStatusBar();
                }
                if (pending.contains(RefreshFlags.VIEW)) {
                    // VIEW calls refreshAllViews(false) and ALLVIEWS calls the no-argument form;
                    // if both are pending, both run in the same tick.
                    NmsView.getInstance().refreshAllViews(false);
                }
                if (pending.contains(RefreshFlags.ALLVIEWS)) {
                    NmsView.getInstance().refreshAllViews();
                }
                if (!meshIds.isEmpty()) {
                    for (int meshId : meshIds) {
                        NmsView.getInstance().refreshAllViews(meshId);
                    }
                }
                // Pane ids are consumed even when NmsMainPanel is absent or a mesh has no pane.
                if (!meshPaneIds.isEmpty() && NmsMainPanel.getInstance() != null) {
                    for (int meshId : meshPaneIds) {
                        NmsMeshPanel nmsMeshPanel = NmsMainPanel.getInstance().getMeshPane(meshId);
                        if (nmsMeshPanel != null) {
                            nmsMeshPanel.refreshAllViews();
                        }
                    }
                }
                if (pending.contains(RefreshFlags.TREEPANEL) && NmsTreePanel.getInstance() != null) {
                    NmsTreePanel.getInstance().refreshTreePanel();
                }
            }
        } catch (Throwable t) {
            // After an exception the taken flags and queued ids are set again and retried on the
            // next tick.
            for (RefreshFlags refreshFlag : pending) {
                refreshFlag.setFlag(true);
            }
            synchronized (meshIdList) {
                meshIdList.addAll(meshIds);
            }
            synchronized (meshPaneIdList) {
                meshPaneIdList.addAll(meshPaneIds);
            }
            NmsClientLogManager.getLogger().severe(t);
        }
        long endTime = System.currentTimeMillis();
        NmsClientLogManager.getLogger().fine("Time taken to refresh GUI: " + (endTime - startTime) + " milliseconds");
    }

    public void startTimer() {
        // With a single thread, runs never overlap. At a fixed rate, a run that takes longer than
        // the period delays the next one rather than running alongside it.
        executor = Executors.newSingleThreadScheduledExecutor(new RenratorThreadFactory(TASK_THREAD_NAME));
        executor.scheduleAtFixedRate(this, 0, REFRESH_TIMEOUT_SECS, TimeUnit.SECONDS);
    }

    public void stopTimer() {
        if (executor != null) {
            // Shutdown lets a run already in progress finish and stops any further periodic runs.
            executor.shutdown();
        }
    }

    /**
     * Copies and clears the set under its lock, so run can go through the copy without blocking
     * callers that add ids.
     */
    private Set<Integer> takeIds(Set<Integer> ids) {
        synchronized (ids) {
            Set<Integer> taken = new HashSet<Integer>(ids);
            ids.clear();
            return taken;
        }
    }

    /**
     * Clears all pending flags and queued mesh ids, so nothing is pending for the next run.
     */
    private void resetAllFlags() {
        for (RefreshFlags refreshFlag : RefreshFlags.values()) {
            refreshFlag.setFlag(false);
        }
        meshIdList.clear();
        meshPaneIdList.clear();
    }

    // To refresh only Graph panel. StatusBar and treePanel are not refreshed
    public void setRefreshGraphPanelFlag() {
        RefreshFlags.GRAPHPANEL.setFlag(true);
    }

    public void setRefreshStatusBarFlag() {
        RefreshFlags.STATUSBAR.setFlag(true);
    }

    public void setRefreshViewFlag() {
        RefreshFlags.VIEW.setFlag(true);
    }

    public void setRefreshAllViewsFlag() {
        RefreshFlags.ALLVIEWS.setFlag(true);
    }

    // Queues the views of the given mesh for the next refresh
    public void setRefreshMeshViewFlag(int meshId) {
        // The id in the set is what run uses to choose the views; the flag is only cleared by
        // takeFlag.
        RefreshFlags.MESHVIEW.setFlag(true);
        synchronized (meshIdList) {
            meshIdList.add(meshId);
        }
    }

    // Queues the mesh pane of the given mesh for the next refresh
    public void setRefreshMeshPaneFlag(int meshId) {
        RefreshFlags.MESHPANE.setFlag(true);
        synchronized (meshPaneIdList) {
            meshPaneIdList.add(meshId);
        }
    }

    public void setRefreshTreePanelFlag() {
        RefreshFlags.TREEPANEL.setFlag(true);
    }
}
