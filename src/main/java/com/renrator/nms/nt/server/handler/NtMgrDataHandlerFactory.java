/*
 * Maps a numeric data type to the singleton handler that processes it: 1 goes to registration, 4
 * to keep-alive, and 8, 100, 101 and 103 through 111 to AP events. Every other value, 102
 * included, throws UnsupportedOperationException, so the method never returns null.
 */
package com.renrator.nms.nt.server.handler;

import com.renrator.nms.nt.server.handler.event.ApEventDataHandler;
import com.renrator.nms.nt.server.handler.keepalive.KeepAliveDataHandler;
import com.renrator.nms.nt.server.handler.registration.RegistrationDataHandler;

public class NtMgrDataHandlerFactory {

 

    /**
     * Private constructor: the class is used only through its static method.
     */
    private NtMgrDataHandlerFactory() {
    	
    }
    
    public static INtMgrDataHandler getDataHandler(int dataType) {
    	INtMgrDataHandler handler = null;
    	switch(dataType) {
    	
    	case 4: {
    		handler = KeepAliveDataHandler.getInstance();
    		break;
    	}
    	    case 1: {
    	    	handler = RegistrationDataHandler.getInstance();
    	    	break;
    	    }
    	    case 8:
    	    case 100:
            case 101:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111: {
            	handler = ApEventDataHandler.getInstance();
            	break;
            }
    	    default :
    	    	throw new UnsupportedOperationException("Unsupported datatype data handler is requested. Data Type:"+dataType);
    	}
    	return handler;
    			
    }
}
