package com.renrator.nms.ap.util;

public class AP_UPGRADE_HEADER {
}
