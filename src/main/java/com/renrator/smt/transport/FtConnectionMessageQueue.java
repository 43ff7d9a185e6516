package com.renrator.smt.transport;

import com.renrator.smt.util.Debug;

import java.util.Vector;

/**
 * Waiters must synchronize on msgQLock, not on the Vector. Only addMessage notifies, and removal
 * wakes no one.
 */
public class FtConnectionMessageQueue extends Vector<FtConnectionMessage> {
  /**
   * A separate lock for wait and notify, reached through getMsgQLock().
   */
  private Object msgQLock = new Object(); // to synchronize on Message Queue
  
  public FtConnectionMessageQueue(int capacity) {
    super(capacity);
  }
  
  public Object getMsgQLock() {
    return msgQLock;
  }
  
  /**
   * Synchronizes on the queue lock and adds the FtConnectionMessage into the
   * message queue, waking all waiting threads.
   * 
   * @param ftMsg
   */
  public void addMessage(FtConnectionMessage ftMsg) {
    String fn = "FtConnectionMessageQueue::addMessage:";
    if (ftMsg == null) {
      return;
    }
    
    // getMsgHeader() must not be null, because it is read before the try block.
    Debug.D3_COMM(fn + "---> ... msg=" + ftMsg.getMsgHeader().getTransId() + ",size=" + size());
    
    try {
      Object msgQLock = this.getMsgQLock();
      
      synchronized (msgQLock) {
        this.add(ftMsg);
        Debug.D3_COMM(fn + " Added msg. new size=" + size() + ". Waking all threads waiting");
        // notifyAll wakes every waiter, so each one must check the queue again after waking.
        msgQLock.notifyAll();
      }
    } catch (Exception e) {
      Debug.error(e);
    }
  }
  
  /**
   * Synchronizes on the queue lock and removes the FtConnectionMessage from
   * the message queue.
   * 
   * @param ftMsg
   */
  public void removeMessage(FtConnectionMessage ftMsg) {
    String fn = "FtConnectionMessageQueue::removeMessage:";
    if (ftMsg == null) {
      return;
    }
    Debug.D3_COMM(fn + "---> ... remove msg=" + ftMsg.getMsgHeader().getTransId() + ", size=" + size());
    
    try {
      Object msgQLock = this.getMsgQLock();
      
      synchronized(msgQLock) {
        // FtConnectionMessage does not override equals, so only the same instance is removed.
        boolean b = this.remove(ftMsg);
        if (true == b) {
          Debug.D3_COMM(fn + "---> ... successfully removed msg=" + ftMsg.getMsgHeader().getTransId() + ",new size=" + size());
        }
      }
    } catch (Exception e) {
      Debug.error(e);
    }
  }
}
