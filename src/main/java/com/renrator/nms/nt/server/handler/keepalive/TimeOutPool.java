/*
 * A DelayQueue of keep-alive entries, handed out in deadline order.
 */
package com.renrator.nms.nt.server.handler.keepalive;

import java.util.concurrent.DelayQueue;

public class TimeOutPool extends DelayQueue<KeepAliveObject> {

}
