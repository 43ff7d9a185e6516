package com.renrator.nms.ctrl.util;

public class Controller_UPGRADE_HEADER {
}
