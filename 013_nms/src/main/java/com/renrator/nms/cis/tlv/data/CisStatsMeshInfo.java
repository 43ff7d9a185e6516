package com.renrator.nms.cis.tlv.data;

public class CisStatsMeshInfo {
}
