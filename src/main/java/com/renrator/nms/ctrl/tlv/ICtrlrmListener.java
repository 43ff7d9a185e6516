package com.renrator.nms.ctrl.tlv;

/**
 * The Interface ICtrlrmListener.
 */
public interface ICtrlrmListener {
    
    /**
     * Controller event received.
     * 
     * @param conEvent
     *            the con event
     */
    public void controllerEventReceived(Object conEvent);
}
