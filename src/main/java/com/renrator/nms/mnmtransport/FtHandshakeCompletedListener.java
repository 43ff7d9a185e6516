/*
 * Receives JSSE handshake-completed callbacks and holds an identifier string given at
 * construction; the callback only reads the negotiated session from the event.
 */
package com.renrator.nms.mnmtransport;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSession;

public class FtHandshakeCompletedListener implements HandshakeCompletedListener {
  String ident;
  
  public FtHandshakeCompletedListener(String id) {
    this.ident = id;
  }
  
  public void handshakeCompleted(HandshakeCompletedEvent event) {
    String prefix = "FtHandshakeCompletedListener::handshakeCompleted: ";
    
    SSLSession sess = event.getSession();
  }
}
