package com.renrator.nms.ctrl.tlv.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Performance counters of a controller's interfaces, keyed by interface.
 */
public class ControllerIntfStats extends HashMap<String, ControllerPerformance> implements Serializable {
}
