package com.renrator.nms.ctrl.comm;

// Marker interface for controller selector handlers.
public interface FtControllerSelectorHandler {

}
