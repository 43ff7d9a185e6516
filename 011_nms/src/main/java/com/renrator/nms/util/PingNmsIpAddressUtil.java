package com.renrator.nms.util;

import com.renrator.nms.mnmtransport.FtConnection;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * @description : This class provides methods to ping a given IpAddress through
 *              different mechanisms, to determine whether a client is reachable
 *              from the server machine or not. This class is designed to to be
 *              used at the NMS server class - can be though used anywhere
 */
public class PingNmsIpAddressUtil {

	public static final boolean pingNmsIpAddressFlag = true;

	/**
	 * @param ipAddress
	 *            : The IP Address to ping through this utility
	 * @purpose : As a ping is attempted, existing entries from ARP (Address
	 *          Resolution Protocol, which means a lookup table from MAC ID to
	 *          IP Address) are cleared, as they can result in some false
	 *          positive ping results.
	 * */
	public static void clearArpEntries(String ipAddress) {
		String commandString = "arp -d ";
		try {
			// Other systems run plain "arp -d" from the path.
			if (System.getProperty("os.name").equalsIgnoreCase("linux")) {
				commandString = "/sbin/arp -d ";
			}
			// Resolves a host name to a literal address for the arp command. An unresolvable name
			// is logged and nothing runs.
			String hostAddress = InetAddress.getByName(ipAddress).getHostAddress();
			String osSpecificCommandToExecute = commandString + hostAddress;
			Debug.print("Clearing arp entries by executing the command "
					+ osSpecificCommandToExecute);
			RenratorUtil.systemCommandNonblocking(osSpecificCommandToExecute);
		} catch (Exception ex) {
			Debug.error(ex);
		}
	}

	
	/**
	 * @param ipAddress
	 *            : The IP Address to ping through this utility
	 * @purpose : Checks reachability by attempting a socket connection to the
	 *          given address.
	 * */
	public static boolean pingIpAddress(String ipAddress) {
		boolean returnStatus = false;

		// The ARP clear is started without waiting, so it may still be running when the connect
		// begins.
		clearArpEntries(ipAddress);
		try {
			Connector connector;
			FtNodeResult result;
			connector = new Connector();
			connector.start();

			result = new FtNodeResult(ipAddress);
			connector.add(result);
			// The connect attempt gets 3 seconds. A later completion is not recorded, because the
			// selector is closed on shutdown.
			try {
				Thread.sleep(3000);
			} finally {
				connector.shutdown();
			}
			// Joining makes the connector thread's writes to result visible before it is read
			// here.
			connector.join();

			if (!result.shown) {
				returnStatus = result.result();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Debug.error(ex);
		} catch (Throwable t) {
			// Catches linkage errors.
		}
		return returnStatus;
	}

	/**
	 * One selector thread per ping. Channels are queued in pending and registered from this
	 * thread, since registering while another thread is blocked in select can block.
	 */
	static class Connector extends Thread {
		Selector channelSelector;
		volatile boolean shutdown = false;
		LinkedList pending = new LinkedList();

		Connector() throws IOException {
			channelSelector = Selector.open();
			setName("Connector");
		}

		void add(FtNodeResult result) {
			SocketChannel channel = null;
			boolean connected;
			try {
				channel = SocketChannel.open();
				channel.configureBlocking(false);

				if (FtConnection.isEnableTOSValue()) {
					channel.socket().setTrafficClass(
							FtConnection.getTrafficClassValue());
				}
				connected = channel.connect(result.address);
				result.channel = channel;
				result.connectStart = System.currentTimeMillis();
				if (connected) {
					// Connected immediately, it means the system is up.
					result.connectFinish = result.connectStart;
					channel.close();
				} else {
					// Guarded because add runs on the caller's thread while the connector thread
					// drains the list.
					synchronized (pending) {
						pending.add(result);
					}
					// wake up the selector when registration needs to happen
					// with node channel.
					channelSelector.wakeup();
				}
			} catch (IOException e) {
				if (channel != null)
					try {
						channel.close();
					} catch (IOException e1) {
						Debug.error(e1);
					}
				result.failure = e;
				Debug.error(e);
			}
		}

		void processPendingFtNodes() throws IOException {
			synchronized (pending) {
				while (pending.size() > 0) {
					FtNodeResult result = (FtNodeResult) pending.removeFirst();
					try {
						// register the channel to be notified when its
						// connection attempt completes.
						result.channel.register(channelSelector,
								SelectionKey.OP_CONNECT, result);
					} catch (IOException e) {
						try {
							if (result.channel != null)
								result.channel.close();
						} catch (IOException e1) {
							Debug.error(e1);
						}
						result.failure = e;
						Debug.error(e);
					}
				}
			}
		}

		void processSelectedKeys() throws IOException {
			Iterator i = channelSelector.selectedKeys().iterator();
			SelectionKey key;
			FtNodeResult result;
			SocketChannel channel;
			boolean finished;

			while (i.hasNext()) {
				key = (SelectionKey) i.next();
				// The selector never removes selected keys itself. Without this, the same key
				// would be handled again after the next select.
				i.remove();
				result = (FtNodeResult) key.attachment();
				channel = (SocketChannel) key.channel();
				try {
					// finishConnect() will return true when the connection
					// sequence is over
					// it will not become a false return unless it throws an
					// exception. Just
					// added this if condition once again
					System.out.println("Attempt to complete the connection sequence");
					finished = channel.finishConnect();
					// A false return leaves the key registered for OP_CONNECT, so a later select
					// retries it.
					if (finished) {
						key.cancel();
						result.connectFinish = System.currentTimeMillis();
						channel.close();
					}
				} catch (IOException e) {
					try {
						if (channel != null) {
							channel.close();
						}
					} catch (IOException e1) {
						Debug.error(e1);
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

		public void run() {
			while (true) {
				try {
					// Blocks until a connect completes or wakeup is called. Pending channels are
					// registered after each wake.
					if (channelSelector.select() > 0) {
						processSelectedKeys();
					}
					processPendingFtNodes();
					// Shutdown is checked only after select returns, which is why shutdown() also
					// wakes the selector.
					if (shutdown) {
						Iterator keys = channelSelector.keys().iterator();
						while (keys.hasNext()) {
							try {
								((SelectionKey) keys.next()).channel().close();
							} catch (IOException e1) {
								Debug.error(e1);
							}
						}
						channelSelector.close();
						break;
					}
				} catch (IOException e) {
					Debug.error(e);
				}
			}
		}
	}

	public static boolean pingMrmDb(String ipAddress, int port) {
		boolean returnStatus = false;

		try {
			Connector connector;
			FtNodeResult result;
			connector = new Connector();
			connector.start();

			result = new FtNodeResult(ipAddress, port);
			connector.add(result);
			try {
				Thread.sleep(3000);
			} finally {
				connector.shutdown();
			}
			connector.join();

			if (!result.shown) {
				returnStatus = result.result();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Debug.error(ex);
		} catch (Throwable t) {
			// Catches linkage errors.
		}
		return returnStatus;
	}
	
	public static boolean pingNmsIpAddress(String ipAddress) {
		boolean returnStatus = false;
		try {
			clearArpEntries(ipAddress);
			InetAddress address = InetAddress.getByName(ipAddress);
			// Up to 5 tries of 5 s each, so an unreachable host costs about 25 s before the 3 s
			// socket fallback.
			for (int counter = 0; counter < 5; counter++) {
				Debug.print("Sending Ping Request to " + ipAddress);
				returnStatus = address.isReachable(5000);
				Debug.print((returnStatus ? "Host is reachable"
						: "Host is NOT reachable"));
				if (returnStatus) {
					break;
				}
			}
		} catch (Exception ex) {
			Debug.error(ex);
		} catch (Throwable t) {
			// On an Error the socket check is still tried for logging, and then the Error is
			// rethrown.
			if (!returnStatus) {
				Debug.print((pingIpAddress(ipAddress) ? "Ping Socket, Host is reachable"
						: "Host is NOT reachable"));
			}
			throw t;
		}
		// Fall back to a socket connect when the ICMP ping fails.
		if (!returnStatus) {
			returnStatus = pingIpAddress(ipAddress);
			Debug.print((returnStatus ? "Ping Socket, Host is reachable"
					: "Host is NOT reachable"));
		}
		return returnStatus;
	}

	public static void main(String[] args) {
		try {
			String ipAddress = "127.0.0.1";
			InetAddress address = InetAddress.getByName(ipAddress);
			System.out.println("Sending Ping Request to " + ipAddress);
			boolean status1 = address.isReachable(5000);
			System.out.println((status1 ? "Host is reachable"
					: "Host is NOT reachable"));

			ipAddress = "192.168.224.151";
			address = InetAddress.getByName(ipAddress);
			System.out.println("Sending Ping Request to " + ipAddress);
			status1 = address.isReachable(5000);
			System.out.println((status1 ? "Host is reachable"
					: "Host is NOT reachable"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
