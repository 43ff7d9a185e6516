/*
 * Tests whether a host can be reached by opening a non-blocking TCP connection and watching it
 * from a selector thread. Each check starts a Connector, hands it one FtNodeResult, sleeps three
 * seconds, then shuts the thread down and joins it before reading the outcome. The caller and
 * Connector share the pending queue, but all selector registration happens on the Connector
 * thread. On shutdown the Connector closes every registered channel and its selector.
 * pingNmsIpAddress first asks the local arp tool to drop its entry for the host.
 */
package com.renrator.nms.util;

import com.renrator.nms.mnmtransport.FtConnection;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class PingNmsIpAddressUtil {
	public final static boolean pingNmsIpAddressFlag = true;

	public static void clearArpEntries(String domainName) {
		try {
			// Clear ARP cache entries
			String clearExecutable = "";
			// Only an os.name equal to linux, ignoring case, gets the absolute path; other systems
			// rely on arp being found on the PATH.
			if (System.getProperty("os.name").equalsIgnoreCase("linux")) {
				clearExecutable = "/sbin/arp";
			} else {
				clearExecutable = "arp";
			}
			String clearArpCacheFailedCmd = clearExecutable + " -d " + domainName;
			Debug.print("Clearing arp entries by executing the command "
					+ clearArpCacheFailedCmd);
			// The arguments are passed separately, with no shell, so the domain name reaches arp
			// as a single argument. The process is started but not waited on, and its exit code is
			// not read.
			Process process = new ProcessBuilder(clearExecutable, "-d",
					domainName).redirectErrorStream(true).start();
			// Closing the child's stdin tells it that no input will follow.
			process.getOutputStream().close();
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Checks whether a connection to the NMS address can be made within three seconds.
	 */
	public static boolean pingNmsIpAddress(String domainName) {
        // Stays false if any step throws, including throwables swallowed by the outer catch.
        boolean status = false;
        // Clear ARP cache entries
        clearArpEntries(domainName);
		try {
			try {
                Connector connector = new Connector();
				connector.start();

				FtNodeResult result = new FtNodeResult(domainName);
				connector.add(result);
				try {
					// The wait is fixed: a connect that completes at once still costs three
					// seconds, and one that takes longer is still pending when the thread shuts
					// down.
					Thread.sleep(3000);
				} finally {
					// In finally, so the connector thread is stopped even when the sleep is
					// interrupted.
					connector.shutdown();
				}
				// Joining makes sure the connector has stopped updating result and has closed its
				// channels before result is read.
				connector.join();
				if (!result.shown) {
					status = result.result();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Debug.error(e);
			}
		} catch (Throwable t) {
		}
		return status;
	}

	/**
	 * Checks whether a connection to the MRM DB can be made within three seconds.
	 */
	public static boolean pingMrmDb(String dbHost, int dbPort) {
        boolean status = false;
		try {
            try {
                Connector connector = new Connector();
                connector.start();

                // Same sequence as pingNmsIpAddress, but the target comes from an explicit host
                // and port, and no arp entry is cleared first.
                FtNodeResult result = new FtNodeResult(dbHost, dbPort);
                connector.add(result);
                try {
                    Thread.sleep(3000);
                } finally {
                    connector.shutdown();
                }
                connector.join();
                if (!result.shown) {
                    status = result.result();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Debug.error(e);
            }
		} catch (Throwable t) {
		}
		return status;
	}

	public static void main(String[] args) {
		try {
			pingMrmDb("10.0.4.77", 1921);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One-shot selector thread: add queues connects from other threads, and run finishes them
	 * until shutdown is called.
	 */
	static class Connector extends Thread {
		Selector channelSelector;
		/**
		 * Volatile because the calling thread sets it and the run loop reads it.
		 */
		volatile boolean shutdown = false;
		/**
		 * Guarded by synchronizing on the list itself: add appends on the caller's thread and
		 * processPendingFtNodes drains it on this thread.
		 */
		LinkedList pending = new LinkedList();

		Connector() throws IOException {
			channelSelector = Selector.open();
			setName("Connector");
		}

		/**
		 * Starts the connect on the caller's thread; an IOException closes the channel and is
		 * stored in result.failure instead of being thrown.
		 */
		void add(FtNodeResult result) {
			SocketChannel channel = null;
			try {
				channel = SocketChannel.open();
				channel.configureBlocking(false);
				if(FtConnection.isEnableTOSValue()) {
					channel.socket().setTrafficClass(FtConnection.getTrafficClassValue());
				}
				// True only if the connection was made at once. Start and finish times are then
				// equal, and the channel is closed without ever reaching the selector.
				boolean immediate = channel.connect(result.address);
				result.channel = channel;
				result.connectStart = System.currentTimeMillis();
				if (immediate) {
					result.connectFinish = result.connectStart;
					channel.close();
				} else {
					// queue pending ft node
					synchronized (pending) {
						pending.add(result);
					}
					// Wakes a blocked select() so the new channel gets registered on the connector
					// thread; calling register from here could block while select runs.
					channelSelector.wakeup();
				}
			} catch (IOException e) {
				if (channel != null) {
					try {
						channel.close();
					} catch (IOException ee) {
						Debug.error(ee);
					}
				}
				result.failure = e;
				Debug.error(e);
			}
		}

		void processPendingFtNodes() throws IOException {
			// get new ft nodes, register with selector
			synchronized (pending) {
				while (pending.size() > 0) {
					FtNodeResult result = (FtNodeResult) pending.removeFirst();
					try {
						// The result is attached to the key so processSelectedKeys can record
						// times and failures on it.
						result.channel.register(channelSelector,
								SelectionKey.OP_CONNECT, result);
					} catch (IOException e) {
						try {
							if (result.channel != null) {
								result.channel.close();
							}
						} catch (IOException ee) {
							Debug.error(ee);
						}
						result.failure = e;
						Debug.error(e);
					}
				}
			}
		}

		void processSelectedKeys() throws IOException {
			// if some connections are completed, record the
			// finish time and close the connection
			// if they aren't completed yet, finish connecting
			Set selected = channelSelector.selectedKeys();
			Iterator it = selected.iterator();
			while (it.hasNext()) {
				SelectionKey key = (SelectionKey) it.next();
				// The selector never clears its selected-key set, so each key is removed here to
				// keep it from being handled again.
				it.remove();
				FtNodeResult result = (FtNodeResult) key.attachment();
				SocketChannel channel = (SocketChannel) key.channel();
				try {
					System.out
							.println("Attempt to complete the connection sequence");
					// Returns false while the connect is still in progress; the key then stays
					// registered and is retried on a later select.
					boolean connected = channel.finishConnect();
					if (connected) { // unregister from selector
						key.cancel();
						result.connectFinish = System.currentTimeMillis();
						channel.close();
					}
				} catch (IOException e) {
					try {
						if (channel != null)
							channel.close();
					} catch (IOException ee) {
						Debug.error(ee);
					}
					result.failure = e;
					Debug.error(e);
				}
			}
		}

		void shutdown() {
			shutdown = true;
			channelSelector.wakeup();
		}

		/**
		 * Loops only to retry after an IOException; the normal exit is the return after cleanup.
		 */
		public void run() {
			while (true) {
				try {
					do {
						// Blocks until a connect is ready or add or shutdown calls wakeup.
						int count = channelSelector.select();
						if (count > 0) {
							processSelectedKeys();
						}
						// Runs after every select, so a channel queued during the wait is
						// registered before the next blocking select.
						processPendingFtNodes();
					} while (!shutdown);
					// Closes channels still connecting at shutdown, such as a connect that did not
					// finish within the three seconds.
					Iterator keys = channelSelector.keys().iterator();
					while (keys.hasNext()) {
						try {
							((SelectionKey) keys.next()).channel().close();
						} catch (IOException e) {
							Debug.error(e);
						}
					}
					channelSelector.close();
					return;
				} catch (IOException e) {
					Debug.error(e);
				}
			}
		}
	}
}
