/*
 * Returns a new handler for "AP_FAULT_CONFIG_CHANGE" in any letter case; any other type throws,
 * and null throws NullPointerException.
 */
package com.renrator.nms.nt.client;

public class NtClientEventHandlerFactory {
    public static INtClientEventHandler getFactoryApEventHandler(String dataType) {

        if(dataType.equalsIgnoreCase("AP_FAULT_CONFIG_CHANGE")) {
            return new NtClientApEventHandler();
        }
        else

        {
            throw new UnsupportedOperationException("Unsupported datatype data handler is requested. Data Type:" + dataType);
        }
    }

}
