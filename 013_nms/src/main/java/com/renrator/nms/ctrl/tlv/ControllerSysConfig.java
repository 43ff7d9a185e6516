package com.renrator.nms.ctrl.tlv;

public class ControllerSysConfig {
}
