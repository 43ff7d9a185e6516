package com.renrator.common.base;

import com.renrator.common.logging.FtDebug;
import com.renrator.common.util.FtUtilClass;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements basic message handling for actor threads.
 * 
 */
public class FtBaseActor implements Runnable, FtInterfaceMessageListener, Observer
{
    /**
     * Capacity used by the no-argument constructor; the other constructor takes its own.
     */
    public static final int QueueSize = 100;
    
    private Thread actorThread = null;
    
    private String actorName;
    private FtBaseMessageQueue messageQueue;
    /**
     * Guarded by objectLock in register, deregister and notify, so a listener change never
     * interleaves with taking the snapshot that is delivered to.
     */
    protected Vector listenerCollection;
    /**
     * Volatile and also read through a synchronized getter, so the actor thread sees a stop set
     * from another thread.
     */
    private volatile boolean isStopRequested;
    
    // Unique default ID for the object. Must be static, so all objects will share the same.
    private static int DefaultID = 0;
    /**
     * Every constructor replaces this value, so the initial one is never kept.
     */
    private int actorID = DefaultID;
    
    /**
     * new String gives a distinct object, so code synchronizing on an equal interned literal
     * cannot share this monitor.
     */
    protected Object objectLock = new String("FtBaseActor_objectLock");
    
    /**
     * Shared by event handling and listener delivery; at most five such tasks run at once and the
     * rest wait in the pool's queue.
     */
    private ExecutorService workerThreadPool = null;
    private static final int THREAD_POOL_SIZE = 5;
    
    /**
     * The following HashMap contains "transactionID" of the request event as the key
     * and the "processed" event as the value.
     * If the "processed" event is null, that is an indication that the request event has not been responded yet.
     * When a response event is received (via updateResponeEvent()), it is stored under its transaction ID, then all
     * the threads that are waiting are woken up. The corresponding thread will then identify the responded event,
     * then return it to the caller.
     * A waiting thread whose event has not arrived goes back to waiting.
     */
    private HashMap pendingResponseEvents;
    /**
     * A separate monitor from objectLock, so waiting for responses never blocks listener
     * registration or delivery.
     */
    private Object pendingResponseEventsLock = new String("FtBaseActor.pendingResponseEventsLock");
    
    /**
     * Default constructor
     */
    public FtBaseActor()
    {
        messageQueue = new FtBaseMessageQueue(QueueSize);
        listenerCollection = new Vector();
        workerThreadPool = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        pendingResponseEvents = new HashMap();

        // Ids start at 1, because the static counter begins at 0 and is pre-incremented.
        actorID = getNextActorId();
        actorName = "FtBaseActor_#" + actorID;
        
        // Make sure we have a thread and then startup.
        if (actorThread == null)
        {
            // The thread is started inside the constructor, so run() may already be executing
            // before the caller gets the object.
            actorThread = new Thread(this,actorName);
        }
        actorThread.setName(actorName);
        actorThread.start();    
    }
    
    /**
     * Constructor
     */
    public FtBaseActor(int id, String actorName, int capacity)
    {
        messageQueue = new FtBaseMessageQueue(capacity);
        listenerCollection = new Vector();
        workerThreadPool = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        pendingResponseEvents = new HashMap();
        
        // Zero or a negative id asks for a generated one. An explicit id does not advance the
        // shared counter.
        if (id > 0)
        {
            actorID = id;
        }
        else
        {
            actorID = getNextActorId();
        }
        
        // A null name falls back to the id form; for example, id 7 gives "FtBaseActor_#7".
        if (actorName != null)
        {
            this.actorName = actorName;
        }
        else
        {
            this.actorName = "FtBaseActor_#" + actorID;
        }
        // Make sure we have a thread and then startup.
        if (actorThread == null)
        {
            actorThread = new Thread(this,this.actorName);
        }
        actorThread.setName(this.actorName);
        actorThread.start();
    
    }
    
    /**
     * Gets an unique ID. This must be a static method, since we want all the objects to share this.
     * 
     * @return Unique ID
     */
    public static int getNextActorId()
    {
        return ++DefaultID;
    }
    
    /**
     * Name of the actor
     */
    public String getActorName() { return actorName; }
    
    /**
     * Class name of the object
     */
    public String getClassName() { return FtUtilClass.getClassName(FtBaseActor.class); }
    
    /**
     * Called by Observable.  Only logs the call; response events are handled through receiveListeningMessage().
     */
    public void update(Observable o, Object arg)
    {
        String fn = "["+actorName+"]::update:";
            
        FtDebug.D4_BASE(fn);
    }
    
    /**
     * SYNCHRONIZE: Look at the processing event. If the event that is being processed is in pending hash map,
     * save it in case a thread is waiting on the response, and wake up the waiting threads.
     */
    protected void updateResponeEvent(FtBaseEvent event)
    {
        String fn = "FtBaseActor::updateResponeEvent:";
        
        if (event == null)
        {
            FtDebug.D0_BASE(fn + " NULL event  received.  Invalid operation.");
            return;
        }
        // Only RESPONSE events can complete a wait.
        if (event.getEventClass() != FtBaseEvent.EVENT_CLASS_RESPONSE)
        {
            FtDebug.D3_BASE(fn + " Received event is not EVENT_CLASS_RESPONSE.  Ignore.");
            return;
        }
        FtDebug.D3_BASE(fn + " synchronized on received event: transId=" + event.getTransactionID() + ",size=" + pendingResponseEvents.size());
        
        // Get lock of the hash map so that others cannot meddle with it
        synchronized (getPendingResponseEventsLock())
        {
            // A response whose transaction id was never registered with addPendingResponseEvent,
            // or was already removed, is dropped here.
            boolean isKeyContained = pendingResponseEvents.containsKey(event.getTransactionID());
            
            if (isKeyContained == true)
            {
                pendingResponseEvents.remove(event.getTransactionID());
                pendingResponseEvents.put(event.getTransactionID(), event);
                FtDebug.D3_BASE(fn + " save event in hash map(size=" + pendingResponseEvents.size() + ") *** notify all ***");
                // notifyAll rather than notify, because waiters for different transaction ids
                // share this one monitor; each waiter rechecks its own entry.
                getPendingResponseEventsLock().notifyAll();
            }
            else
            {
                FtDebug.D3_BASE(fn + " not a event that is being waited for.  *** pass ***");
            }
        } // End of synchronized()
    }
    
    /**
     * SYNCHRONIZE: Add a transaction ID to the pending hash map.  A null value to be added as an indication that the event is not yet responded.
     */
    protected void addPendingResponseEvent(int transId)
    {
        String fn = "FtBaseActor::addPendingResponseEvent:";
        
        synchronized (getPendingResponseEventsLock())
        {
            // The null value marks "registered, no answer yet", and containsKey tells it apart
            // from an unknown id. Register before sending the request; otherwise a fast response
            // finds no entry and is dropped.
            pendingResponseEvents.put(transId, null);
            FtDebug.D3_BASE(fn + " adding transId " + transId + " to hash map(size="+pendingResponseEvents.size()+")" + pendingResponseEvents);
        }
    }
    
    /**
     * SYNCHRONIZE: Remove an entry from the pending hash map.  
     */
    protected void removePendingResponseEvent(int transId)
    {
        String fn = "FtBaseActor::removePendingResponseEvent:";
        
        FtDebug.D3_BASE(fn + " getting lock and removing transId " + transId + " from hash map(size="+pendingResponseEvents.size()+")" + pendingResponseEvents);
        synchronized (getPendingResponseEventsLock())
        {
            // The int is boxed to Integer, matching the keys put by addPendingResponseEvent.
            pendingResponseEvents.remove(transId);
            FtDebug.D3_BASE(fn + " removed transId " + transId + " from hash map(size="+pendingResponseEvents.size()+")" + pendingResponseEvents);
        }
    }

    /**
     * SYNCHRONIZE: Remove a list of entries from the pending hash map.
     */
    public void removeListPendingResponseEvent(Vector transIdList)
    {
        String fn = "FtBaseActor::removeListPendingResponseEvent:";
        int transId = 0;
        
        synchronized (getPendingResponseEventsLock())
        {
            // An empty list changes nothing and wakes no one.
            if (transIdList.size() > 0) {
                FtDebug.D3_BASE(fn + " removing transId list (size="+transIdList.size()+") from hash map(size="+pendingResponseEvents.size()+")" + pendingResponseEvents);
                
                for (int i=0;i<transIdList.size();i++) {
                    Object obj = transIdList.get(i);
                    // Elements that are not Integer are skipped silently.
                    if (obj instanceof Integer) {
                        Integer intObj = (Integer)obj;
                        transId = intObj.intValue();
                        FtDebug.D3_BASE(fn + " removing transId " + transId);         
                        pendingResponseEvents.remove(transId);                        
                    }
                }
                
                FtDebug.D3_BASE(fn + " removed transId list (size="+transIdList.size()+") from hash map(size="+pendingResponseEvents.size()+")" + pendingResponseEvents + " *** notify all ***");
                // Wake up waiting threads so they notice their entries are gone.
                getPendingResponseEventsLock().notifyAll();
            }
        }
    }
    
    /**
     * <p>Wait for a response event to arrive in a hash map, then return it to the caller.  If the hash map does not contain
     * the requested transaction ID in question, return null.</p>
     * 
     * <p>If timeout occurs, return null.</p>
     * 
     * @param transactionID transaction ID of the pending request
     * @param timeout time to wait in milliseconds
     * @return the response event, or null
     */
    protected FtBaseEvent waitForResponseEvent(int transactionID, long timeout)
    {
        // The caller must register transactionID first; an unknown id returns null at once. The
        // entry is removed only when an event is returned. On timeout it stays in the map with its
        // null value, so a late response is still stored there.
        String fn = "FtBaseActor::waitForResponseEvent:(" + transactionID + ")";
        Object obj = null;
        
        FtDebug.D3_BASE(fn + " synchronized on wait for sync message before for transId=" + transactionID);
        
        long start_time = System.currentTimeMillis();
        long elapsed_time = 0;
        // Remaining time starts at the full timeout.
        long remaining_time = timeout - elapsed_time;
        
        synchronized (getPendingResponseEventsLock())
        {
            // Check if the hash map contains the requested transaction ID.
            boolean isKeyContained = pendingResponseEvents.containsKey(transactionID);
            if (isKeyContained == false)
            {
                FtDebug.D0_BASE(fn + " no entry for pending transId=" + transactionID + "  No need to wait. size="+pendingResponseEvents.size());
                return null;    // return for any error.
            }
            
            // Do double-check.  If a pending object for the "transactionID" is there, return it first.
            // If not, wait for a notification.
            obj = pendingResponseEvents.get(transactionID); // waiting for the response
            if (obj != null)
            {
                FtDebug.D3_BASE(fn + " an object with transId=" + transactionID + " is already received. size="+pendingResponseEvents.size());
                if (obj instanceof FtBaseEvent)
                {
                    FtBaseEvent event = (FtBaseEvent)obj;
                    pendingResponseEvents.remove(transactionID);    // Release the entry for this item.
                    FtDebug.D3_BASE(fn + " an event with transId=" + transactionID + " is already received.  No need to wait. size="+pendingResponseEvents.size());
                    return event;
                }
            }
            
            // Enter wait loop.
            do
            {
                try {
                    FtDebug.D3_BASE(fn + " Start waiting "+remaining_time+" msec for receiving message. hash map(size="+pendingResponseEvents.size()+")");
                    // A notifyAll for any transaction id, or a spurious wakeup, ends this wait;
                    // the loop rechecks and waits for the rest. wait(0) has no time bound.
                    getPendingResponseEventsLock().wait(remaining_time);
                    
                    // Measured from before the lock was taken, so repeated wakeups do not stretch
                    // the total wait.
                    elapsed_time = (System.currentTimeMillis() - start_time);
                    
                    FtDebug.D3_BASE(fn + " Wait over.  Check message header. Elapsed time=" + elapsed_time + " msec, hash map(size="+pendingResponseEvents.size()+")");
                }
                catch (Exception e)
                { 
                    FtDebug.error(e);
                }
                FtDebug.D4_BASE(fn + " hash map content: " + pendingResponseEvents);

                // Check to see if hash map contains the input event
                isKeyContained = pendingResponseEvents.containsKey(transactionID);
                // The entry disappears when removePendingResponseEvent or
                // removeListPendingResponseEvent runs during the wait, which cancels it.
                if (isKeyContained == false)
                {
                    FtDebug.D0_BASE(fn + " no entry for pending transId=" + transactionID + "  No need to process or wait. size="+pendingResponseEvents.size());
                    return null;    // return for any error.
                }
                
                obj = pendingResponseEvents.get(transactionID); // waiting for the response
                if (obj != null)
                {
                    FtDebug.D3_BASE(fn + " an object with transId=" + transactionID + " is received. size="+pendingResponseEvents.size());
                    if (obj instanceof FtBaseEvent)
                    {
                        FtBaseEvent event = (FtBaseEvent)obj;
                        pendingResponseEvents.remove(transactionID);    // Release the entry for this item.
                        FtDebug.D4_BASE(fn + " Return an event with transId=" + transactionID + ". size="+pendingResponseEvents.size());
                        return event;
                    }
                }
                // Example: with a timeout of 1000, a wakeup at 400 ms without the answer leaves
                // 600. A timeout of 0 goes negative after the first wakeup, so that case waits
                // once with no bound.
                remaining_time = timeout - elapsed_time;
            }
            while (remaining_time > 0);
        }
        
        FtDebug.D3_BASE(fn + " Waiting expired. timeout=" + timeout + ",remaining_time=" + remaining_time + " => return null");
        return null;
    }
    
    /**
     * Blocks current thread, until next message on queue.
     * Returns message, or null if queue is stopped
     */
    public FtBaseMessage waitForNextMessage() throws InterruptedException
    {
        // wait forever
        return waitForNextMessage(0);
    }
    
    /**
     * Blocks current thread, until next message arrives on queue or timeout occurs
     * Returns message, or null if queue is stopped
     */
    public FtBaseMessage waitForNextMessage(int timeout) throws InterruptedException
    {
        String fn = "["+actorName+"]::waitForNextMessage:";
        FtBaseMessage ftMsg = null;
        
        // requestStop notifies this same monitor, which is how a blocked wait learns of a stop.
        Object msgQLock = messageQueue.getMsgQLock();
        synchronized(msgQLock)
        {
            do
            {
                try
                {
                    if (messageQueue.isEmpty() == true)
                    {
                        FtDebug.D4_BASE(fn+" queue empty.  Block waiting.");
                        // A timeout of 0 waits with no bound. A positive timeout bounds only each
                        // single wait, and the loop keeps waiting while the queue stays empty.
                        if (timeout > 0)
                        {
                            msgQLock.wait(timeout);
                        }
                        else
                        {
                            msgQLock.wait();
                        }
                    }
                }
                catch (InterruptedException ie)
                {
                    FtDebug.D1_BASE(" Wait timeout occurred without a response from the node.");
                    // An interrupt is swallowed when waiting without a timeout and the loop goes
                    // on; with a timeout it is rethrown.
                    if (timeout > 0)
                    {
                        FtDebug.error(ie);
                        throw new InterruptedException(ie.getMessage());
                    }
                }
    
                // Checked after every pass, so a stop returns null even when messages are still
                // queued.
                if (isStopRequested() == true)
                {
                    FtDebug.D1_BASE(fn+" stop requested.  Exiting.");
                    return(null);
                }
                
            } while (messageQueue.isEmpty() == true);
        }  // END SYNCHRONIZED
    
        try
        {
            FtDebug.D4_BASE(fn+" Wake up and process msgs. isEmpty()="+messageQueue.isEmpty()+", size()="+messageQueue.size());
            // The lock was released after the loop, so the queue is rechecked; if it emptied
            // meanwhile, null is returned.
            if (messageQueue.isEmpty() == false)
            {
                // Synchronize lock to prevent race condition on 
                // (add,take)-messageQ with notify/wait
                synchronized(msgQLock)
                {
                    ftMsg = messageQueue.take();
                    if (ftMsg != null)
                    {
                        FtDebug.D4_BASE(fn+" Got one message <"+ftMsg.toString()+"> isEmpty()="+messageQueue.isEmpty()+", size()="+messageQueue.size());
                    }
                    else
                    {
                        FtDebug.D0_BASE(fn+" returns NULL message, though isEmpty()="+messageQueue.isEmpty()+", size()="+messageQueue.size());
                    }
                }  // END SYNCHRONIZED
            }
            
            return(ftMsg);
        }
        catch (Exception ie)
        {
            FtDebug.error(ie);
            // Any failure here reaches the caller as InterruptedException, so callers handle one
            // exception type.
            throw new InterruptedException(ie.getMessage());
        }
        
    }
    
    /**
     * Adds message to the queue 
     */
    public void addMessage(FtBaseMessage ftMsg)
    {
        String fn = "["+actorName+"]" + "::addMessage:";
        
        messageQueue.addMessage(ftMsg);
        
        /* Give up the CPU time slice so other threads, including the
         * consumer of the queue, get a chance to run.
         */
        Thread.yield();
    }
    
    /**
     * Removes first matching message found in the queue.
     */
    public void removeMessage(FtBaseMessage ftMsg)
    {
        String fn = "["+actorName+"]" + "::removeMessage:";
        
        messageQueue.removeMessage(ftMsg);
    }
    
    /**
     * Get message queue capacity
     * @return - int - capacity available in message queue
     */
    public int getMessageQueueCapacity()
    {
        String fn = "["+actorName+"]" + "::getMessageQueueCapacity:";
        
        // This is the space left, not the total capacity; toString reports the same figure.
        return(messageQueue.remainingCapacity());
    }
    
    /**
     * Number of messages waiting in the queue
     */
    public int getPendingMessageCount()
    {
        String fn = "["+actorName+"]" + "::getPendingMessageCount:";
        
        return(messageQueue.size());
    }

    /**
     * Generates message with given params
     * @return - FtBaseMessage - the message generated
     */
    public FtBaseMessage generateMessage(String sourceName, int msgType, Object value)
    {
        // A negative type returns null. Any other type yields a plain FtBaseMessage, never an
        // FtBaseEvent.
        if (msgType < 0)
        {
            return(null);
        }
            
        FtBaseMessage msg = new FtBaseMessage(sourceName, msgType);
        msg.setValue(value);   
        
        return(msg);
    }
    
    /**
     * Loop control
     */
    public synchronized void requestStop()
    {
        // The flag is set before the notify, so the woken thread sees it at its stop check.
        isStopRequested = true;
        
        Object msgQLock = messageQueue.getMsgQLock();
        synchronized(msgQLock)
        {
            msgQLock.notifyAll(); // wake up the run method
        }
    }
    
    /**
     * Loop control
     */
    private synchronized boolean isStopRequested()
    { return (isStopRequested); }
    
    
    /**
     * Process the message according to the message type. 
     */
    protected void processMessage(FtBaseMessage message)
    {
        String fn = "["+actorName+"]" + "::processMessage:";
        
        // Null messages are neither processed nor passed to listeners.
        if (message == null)
        {
            return;
        }
        
        // Listeners are notified for every non-null message, whatever its type. Event handling is
        // only queued to the pool, so listeners can get the message before handleEvent has run.
        switch (message.getMsgType())
        {
            case FtBaseMessage.MSG_TYPE_BASE:
                break;
            case FtBaseMessage.MSG_TYPE_EVENT:
                processEventMessage(message);
                break;
            default:
                ;
        }
        
        // Notify message listeners.
        notifyMessageListeners(message);
    }
    
    /**
     * Process the message according to the message type. 
     */
    protected void processEventMessage(FtBaseMessage message)
    {
        String fn = "["+actorName+"]" + "::processEventMessage:";
        // A MSG_TYPE_EVENT message that is not an FtBaseEvent instance is logged and not handled.
        if (!(message instanceof FtBaseEvent))
        {
            FtDebug.D1_BASE(fn + " message is not an FtBaseEvent.  Ignore.");
            return;
        }
        FtBaseEvent event = (FtBaseEvent)message;
        
        FtDebug.D4_BASE(fn + " process event message ["+message.toString()+"]");
        
        // Every event class, FAULT and RESPONSE included, takes the same path to the pool.
        switch (event.getEventClass())
        {
            case FtBaseEvent.EVENT_CLASS_NOTIFICATION:
            case FtBaseEvent.EVENT_CLASS_REQUEST:
            default:
                // Hand the event to the worker thread pool, so that we can process
                // multiple messages at the same time.
                class ProcessEventTask extends Thread
                {
                    FtBaseEvent event = null;
                
                    public ProcessEventTask(String name, FtBaseEvent event)
                    {
                        super(name);
                        this.event = event;
                    }
                
                    public void run()
                    {
                        handleEvent(event);
                    }
                }   
                
                // The task is a Thread only by type; the pool calls its run() on a pool thread, so
                // this name does not name the running thread.
                ProcessEventTask task = new ProcessEventTask(getActorName(), event);                
                try
                {
                    // Once run() has shut the pool down, execute throws
                    // RejectedExecutionException; it is logged and the event is not handled.
                    workerThreadPool.execute(task);
                }
                catch (Exception e)
                {
                    FtDebug.error(e);
                }
        }
    }

    /**
     * Process the message according to the event class. 
     */
    protected void handleEvent(FtBaseEvent event)
    {
        // Do nothing, this had better be extended.
    }

    /**
     * Notifies all message listener of the message.
     * All listeners must implement FtInterfaceMessageListener.
     */
    public void notifyMessageListeners(FtBaseMessage message)
    {
        // Each delivery is its own pool task, so neither the order across listeners nor the order
        // of successive messages is fixed. Only FtBaseActor listeners receive anything; other
        // listeners are logged and skipped.
        String fn = "["+actorName+"]" + "::notifyMessageListeners:";
        
        int count = 0;
        
        if (message != null)
        {
            // dump() runs once per message on the calling thread, before any delivery.
            message.dump();
        }
        synchronized(objectLock)
        {
            if (listenerCollection != null)
            {
                // toArray() gives a copy, so the loop is not affected if the collection is modified.
                Object [] listeners = listenerCollection.toArray();
                
                Object [] listenerCopy = listeners;
                for (Object obj : listenerCopy)
                {
                    count++;
                    
                    if (obj instanceof FtBaseActor)
                    {
                        FtDebug.D3_BASE(fn + " to listener ["+count+"] ... message: " + message);
                        
                        // Sending message to listener
                        // Each delivery runs as a separate task in the worker thread pool.
                        FtBaseActor listener = (FtBaseActor)obj;
                        class NotifyTask extends Thread
                        {
                            FtBaseActor listener = null;
                            FtBaseMessage message = null;
                        
                            public NotifyTask(String name, FtBaseActor listener, FtBaseMessage msg)
                            {
                                super(name);
                                this.listener = listener;
                                this.message = msg;
                            }
                        
                            public void run()
                            {
                                // receiveListeningMessage in this class only queues the message;
                                // the listener's own actor thread processes it later.
                                this.listener.receiveListeningMessage(message);
                            }
                        }   
                        
                        NotifyTask task = new NotifyTask(getActorName(), listener, message);                
                        try
                        {
                            workerThreadPool.execute(task);
                        }
                        catch (Exception e)
                        {
                            FtDebug.error(e);
                        }
                    }
                    else
                    {
                        FtDebug.D3_BASE(fn + " to listener ["+count+"] ... WARNING - invalid listener found.");
                    }
                
                }
            }
        }
    }
    
    /**
     * Handle the message that is received from other thread of the same type.
     * Called by implemented interface
     */
    public void receiveListeningMessage(FtBaseMessage message)
    {
        String fn = "["+actorName+"]" + "::receiveListeningMessage: ";
        FtDebug.D4_BASE(fn + message);
        
        if (message == null)
        {
            FtDebug.D1_BASE(fn + " null inputs.  Ignore.");
            return;
        }
        
        // Matching is by name, so every actor whose name equals the sender's drops the message,
        // not only the sender itself.
        if (message.getSourceName().equals(this.getActorName()))
        {
            FtDebug.D4_BASE(fn + " receive own message(source=" + message.getSourceName() + ").  Ignore.");
            
            return;
        }
        
        // Put msg in the queue; We'll wake up and process it in run
        addMessage(message);
    }
    
    /**
     * Registers a object for future notification..
     * All listeners must implement FtInterfaceMessageListener.
     */
    public void registerListener(FtInterfaceMessageListener listener)
    {
        String fn = "["+actorName+"]" + "::registerListener: ";
        
        synchronized(objectLock)
        {           
            if (listener != null)
            {
                // Vector allows duplicates, so a listener registered twice receives each message
                // twice.
                listenerCollection.add(listener);
            }
            
            FtDebug.D4_BASE("----------------------------------------------------------------");
            FtDebug.D4_BASE(fn+"Added a new Listener "+listener.toString());
            
            // Dump the listeners vector with the index.
            for (int i = 0; i< listenerCollection.size(); i++)
            {
                FtDebug.D4_BASE(fn+"Listener ["+i+"] = "+listenerCollection.elementAt(i).toString());
            }
            FtDebug.D4_BASE("----------------------------------------------------------------");
        }
    }
    
    /**
     * Deregister a object for future notification..
     * All listeners must implement FtInterfaceMessageListener.
     */
    public void deregisterListener(FtInterfaceMessageListener listener)
    {
        synchronized(objectLock)
        {
            if (listener != null)
            {
                // Removes only the first occurrence per call.
                listenerCollection.remove(listener);
            }
        }
    }
    

    
    /**
     * Get PendingResponseEvents Lock.  Since HashMap pendingResponseEvents is being shared by multiple threads, lock must be 
     * used to access it.  Getting a lock is done by calling synchronized() by the caller.
     * 
     * @return Object lock
     */
    public Object getPendingResponseEventsLock() { return pendingResponseEventsLock; }

    /**
     * Returns the live map; hold getPendingResponseEventsLock() while using it.
     */
    public HashMap getPendingResponseEvents() { return pendingResponseEvents; }

    /**
     * string content
     */
    public String toString()
    {
        String content = "";
        
        content += getClassName();
        content += "[";
        // capacity is the remaining space in the queue, not its size.
        content += "actor=" + actorName + ", id=" + actorID + ", capacity=" + getMessageQueueCapacity() + ", count=" + getPendingMessageCount();
        content += "]";
        
        return(content);
    }
    
    
    /**
     * Main thread method
     */
    public void run()
    {
        String fn = "["+actorName+"]";
        while (isStopRequested() == false)
        {
            FtBaseMessage nextMsg = null;
            try
            {
                FtDebug.D4_BASE(fn
                        + " Waiting for next message. Remaining # of available messages = "
                        + getPendingMessageCount());
                // Returns null on stop, which ends the loop at its next check.
                nextMsg = waitForNextMessage();
                if (nextMsg == null)
                {
                    FtDebug.D4_BASE(fn
                            + " waking up from waitForNextMessage().  Ignore <"
                            + "null" + "> message.");
                }
                else
                {
                    FtDebug.D4_BASE(fn + " waking up from waitForNextMessage().  Processing <" + nextMsg + ">");
                }
            }
            catch (Exception e)
            { 
                // A failure is logged and the loop goes on with the next message.
                FtDebug.error(e);
            }
            
            // Handle processing of the message.
            if (nextMsg != null)
            {
                processMessage(nextMsg);
            }
        }

        FtDebug.D4_BASE(fn
                + " ***** FINISHED ****** EXIT FROM THREAD *****");
        
        // shutdownNow interrupts running tasks and drops queued ones, and later handoffs to the
        // pool are rejected.
        workerThreadPool.shutdownNow();
    }
    
    public static void main(String[] args)
    {
        // Id 0 asks for a generated id.
        FtBaseActor actor = new FtBaseActor(0, "SmtMonitor", 20);
        
        System.out.println(actor.toString());
        try
        {
            // Wait for the newly set up thread to start
            Thread.sleep(5000);
        }
        catch (Exception e) {}
        
        FtBaseMessage msg = actor.generateMessage(actor.getActorName(), FtBaseMessage.MSG_TYPE_EVENT, null);
        // The source is the actor's own name, but the message is added straight to the queue, so
        // the self-filter in receiveListeningMessage does not apply.
        actor.addMessage(msg);
        
        try
        {
            //Wait for the inserted message to be serviced.
            Thread.sleep(5000);
        }
        catch (Exception e) {}
        
        actor.requestStop();
    }
}
