package com.renrator.nms.ap.tlv.data;

import java.io.Serializable;

/**
 * Fault state of an AP as held by ApSysDiagnostics. Nothing reads or fills it yet, so it carries
 * no fields.
 */
public class ApFaults implements Serializable {
}
