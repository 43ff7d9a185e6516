package com.renrator.nms.client;

/**
 * Its run method only calls RenratorNMS.cleanup, so it can serve as an exit hook.
 */
public class NmsClientAtExitThread extends Thread {

    public void run() {
        RenratorNMS.cleanup();
    }
}
