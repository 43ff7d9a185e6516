/*
 * Holds a process-wide FIFO of pending client events. Producers append under a separate lock
 * object and call notifyAll, and the dispatch thread in NtEventsToClient waits on that same lock
 * before taking items. dequeue, isEmpty and dequeueAll take no lock themselves, so callers hold
 * getLock(), as the dispatch loop and NtClientListener do.
 */
package com.renrator.nms.nt.client;

import java.util.LinkedList;
import java.util.List;

public class NtClientBlockingQueue extends LinkedList<Object> {
     final Object lock = new Object();
     private static NtClientBlockingQueue instance = null;

     
     private NtClientBlockingQueue(){
    
     }    
    
     public static NtClientBlockingQueue getInstance() {
         synchronized (NtClientBlockingQueue.class) {
             if (instance == null) {
                 instance = new NtClientBlockingQueue();
             }
         }
         return instance;
     }
     public Object getLock() {
           return lock;
       }      
     
     @Override
     public boolean isEmpty(){
          return size() == 0;
     }
     public void enqueue(Object obj ) {
       
         try {
             synchronized (lock) {             
             this.addLast(obj);
             lock.notifyAll();
         } 
         } catch (Exception ex) {
             ex.printStackTrace();
         }  
     }
     /**
      * The argument must be a List; any other object causes a ClassCastException, which is
      * printed, and the queue is left unchanged.
      */
     public void enqueueAll(Object objArray ) {
       
         try {
             synchronized (lock) {             
             this.addAll((List)objArray);
             lock.notifyAll();
         } 
         } catch (Exception ex) {
             ex.printStackTrace();
         }  
     }
     
     public Object dequeue() throws Exception {
         
         // Throws NoSuchElementException when the queue is empty.
         return removeFirst();
                     
     }
     public void dequeueAll() throws Exception {
         super.clear();        
     }
    
}
