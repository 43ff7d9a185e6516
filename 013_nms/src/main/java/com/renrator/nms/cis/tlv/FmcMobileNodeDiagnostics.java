package com.renrator.nms.cis.tlv;

public class FmcMobileNodeDiagnostics {
}
