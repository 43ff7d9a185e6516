package com.renrator.nms.ap.tlv;

/**
 * Callback for AP and NMS events (ApFaultOrConfigChange or NmsFaultOrConfigChange), the same
 * contract as the MRM's listener.
 */
public interface IAprmListener extends com.renrator.nms.mrm.IAprmListener {
}
