package com.renrator.nms.cis.store;

public class CisDataCollection {
}
