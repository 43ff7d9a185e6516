/*
 * Tests whether an address is reachable by trying a socket connection. The caller starts a
 * Connector thread, hands it an FtNodeResult, sleeps three seconds, then shuts the thread down,
 * joins it and reads the result. add starts a non-blocking connect on the caller's thread and
 * queues unfinished attempts in a synchronized pending list. The Connector thread registers them
 * with its Selector and records the finish time or failure. A volatile shutdown flag plus a
 * selector wakeup ends the loop, which then closes any remaining channels.
 */
package com.renrator.nms.util;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Used to ping NmsIpAddress
 *
 */
public class PingNmsIpAddressUtil {

	/**
	 * Set to true to verify NmsIpAddress is pingable
	 */
	public static final boolean pingNmsIpAddressFlag = true;

	/**
	 * Clear arp entries using nmsIpAddress
	 *
	 * @param nmsIpAddress
	 */
	public static void clearArpEntries (String nmsIpAddress)
	{
		// Failures while building or running the command are logged, never thrown to the caller.
		try
		{
			//build command to clear arp entries
			String clearArpCommand = null;
			// On Linux the full path /sbin/arp is used; on other systems arp must be found on the
			// path.
			if( System.getProperty("os.name").equalsIgnoreCase("Linux") )
				clearArpCommand = "/sbin/arp -d ";
			else
				clearArpCommand = "arp -d ";

			//clear ip address from arp table
			clearArpCommand += nmsIpAddress;

			//clear arp entries
			Debug.print("Clearing arp entries by executing the command " + clearArpCommand);
			RenratorUtil.systemCommandNonblocking(clearArpCommand);

		}
		catch(Exception ex)
		{
			Debug.error(ex);
		}
	}

    /**
     * The ARP entry is cleared first, so the connection attempt has to resolve the address again.
     */
    public static boolean pingNmsIpAddress(String nmsIpAddress)
    {
        //assume NmsIpAddress is not pingable until proven otherwise
    	boolean nmsIpAddressIsPingable = false;

    	//clear arp entries
    	clearArpEntries(nmsIpAddress);

        try {

			Connector connector = new Connector();
			connector.start();

			FtNodeResult t0 = new FtNodeResult(nmsIpAddress); //convert string to sockaddress
			connector.add(t0);

			try {
				// The three-second window is fixed. Attempts not finished by then are closed when
				// the Connector shuts down.
				Thread.sleep(3000);
			} finally {
				connector.shutdown();
			}
			// join waits until run has closed the channels and the selector, so t0 is not read
			// while the Connector thread may still write to it.
			connector.join();

			// The result is only taken when t0.shown is false; otherwise false is returned.
			if(false == t0.shown)
				nmsIpAddressIsPingable =  t0.result();

        } catch (Exception e) {
            e.printStackTrace();
            Debug.error(e);
        } catch (Throwable t) {
        }

        return nmsIpAddressIsPingable;
    }


       /**
        * Same flow as pingNmsIpAddress, but with an explicit port and without clearing ARP
        * entries.
        */
       public static boolean pingMrmDb(String ipAddress, int port)
    {
        //assume the database is not reachable until proven otherwise
    	boolean pingResult = false;


        try {

                        Connector connector = new Connector();
                        connector.start();

                        FtNodeResult t0 = new FtNodeResult(ipAddress, port); //convert string to sockaddress
                        connector.add(t0);

                        try {
                                Thread.sleep(3000);
                        } finally {
                                connector.shutdown();
                        }
                        connector.join();

                        if(false == t0.shown)
                                pingResult =  t0.result();

        } catch (Exception e) {
            e.printStackTrace();
            Debug.error(e);
        } catch (Throwable t) {
        }

        return pingResult;
    }

    /**
     * Test procedure
     */
    public static void main(String[] args) {

        try {
            // Tries one fixed address and discards the result.
            String nmsIpAddress = "192.168.224.150";

            pingNmsIpAddress(nmsIpAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static class Connector extends Thread
    {
        /**
         * Owned by the Connector thread for its whole life; it is closed when run sees the
         * shutdown flag.
         */
        Selector channelSelector;
        volatile boolean shutdown = false;

        /**
         * add runs on the caller's thread while processPendingFtNodes runs on the Connector
         * thread, so every access is synchronized on this list.
         */
        LinkedList pending = new LinkedList();

        Connector() throws IOException
        {
           channelSelector = Selector.open();
           setName("Connector");
        }

        /** Add a new FtNodeResult to connect */
        void add(FtNodeResult t)
        {
           SocketChannel channel = null;
           try
           {
              //Open a non blocking channel
              channel = SocketChannel.open();
              channel.configureBlocking(false);

              //make non-blocking call to connect channel
              boolean connected = channel.connect(t.address);
              // The channel and start time are stored before checking the result, so both the
              // immediate and the pending path have them.
              t.channel = channel;
              t.connectStart = System.currentTimeMillis();
              // An immediate connect records a finish time equal to the start time, a zero
              // duration, and needs no selector.
              if(connected)
              {
                 // connected already
                 t.connectFinish = t.connectStart;
                 channel.close();
              }
              else
              {
                 // add to list of pending tasks
                 synchronized (pending)
                 {
                    // After queuing, the selector wakeup makes a blocked select return, so run
                    // registers the channel without waiting for another event.
                    pending.add(t);
                 }

                 // notify selector of new pending connection
                 channelSelector.wakeup();
              }
           }
           catch(IOException e)
           {
              try
              {
                 if (channel != null)
                    channel.close();
              }
              catch(IOException closeException)
              {
            	  Debug.error(closeException);
              }
              // Failures are recorded on the FtNodeResult rather than thrown, so the caller sees
              // them through its result.
              t.failure = e;
              Debug.error(e);
           }
        }

        void processPendingFtNodes() throws IOException
        {
           // Add pending tasks to the selector so they are checked for connect.
           synchronized (pending)
           {
              while (pending.size() > 0)
              {
                 FtNodeResult t = (FtNodeResult)pending.removeFirst();
                 try
                 {
                    // Registration happens here, on the selector's own thread, because registering
                    // from another thread can block while a select is in progress.
                    t.channel.register(channelSelector, SelectionKey.OP_CONNECT, t);
                 }
                 catch(IOException e)
                 {
                     try
                     {
                        if (t.channel != null)
                           t.channel.close();
                     }
                     catch(IOException closeException)
                     {
                    	 Debug.error(closeException);
                     }
                    t.failure = e;
                    Debug.error(e);
                 }
              }
           }
        }

        void processSelectedKeys() throws IOException
        {
           // completed connections will be selected
           Iterator keyIter = channelSelector.selectedKeys().iterator();

           while(keyIter.hasNext())
           {
              SelectionKey key = (SelectionKey) keyIter.next();
              // Removing the key from the selected set keeps it from being handled again after the
              // next select.
              keyIter.remove();

              FtNodeResult t = (FtNodeResult) key.attachment();
              SocketChannel channel = (SocketChannel)key.channel();
              try
              {
            	 System.out.println ("Attempt to complete the connection sequence");

                 // complete the connection sequence to make the channel ready for use
                 if (channel.finishConnect())
                 {
                    // After a successful finishConnect the key is cancelled and the channel
                    // closed. If finishConnect returns false, the key stays registered for a later
                    // select.
                    key.cancel();
                    t.connectFinish = System.currentTimeMillis();
                    channel.close();
                 }
              }
              catch( IOException e )
              {
                 try
                 {
                    if (channel != null)
                       channel.close();
                 }
                 catch(IOException closeException)
                 {
                	 Debug.error(closeException);
                 }
                 t.failure = e;

                 Debug.error(e);
              }
           }
        }

        /** Shutdown */
        void shutdown()
        {
           // run reads the volatile flag after select returns, and the wakeup makes sure a
           // blocking select does return.
           shutdown = true;
           channelSelector.wakeup();
        }

        /** Monitor for completed SocketChannel connections and process pending FtNodes */
        public void run()
        {
           // Each pass selects, handles completed connects, registers pending ones and only then
           // checks shutdown. Items queued before shutdown are therefore still registered before
           // their channels are closed.
           while (true)
           {
              try
              {
                 // wait for something to happen
                 if (0 < channelSelector.select())
                    processSelectedKeys();

                 processPendingFtNodes();
                 if (shutdown)
                 {
                    // Closing the channels of the remaining keys ends unfinished attempts, and
                    // their FtNodeResult gets no finish time.
                    for (Iterator it = channelSelector.keys().iterator(); it.hasNext();)
                    {
                       try
                       {
                          ((SelectionKey) it.next()).channel().close();
                       }
                       catch(IOException closeException)
                       {
                          Debug.error(closeException);
                       }
                    }
                    channelSelector.close();
                    return;
                 }
              }
              catch(IOException e)
              {
            	  // IOExceptions are logged and the loop continues until shutdown is seen.
            	  Debug.error(e);
              }
           }
        }
     }


}
