package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.cis.tlv.data.CisFileData;

/**
 * One file segment moved to or from an AP; the same record as the CIS one.
 */
public class ApFileData extends CisFileData {
}
