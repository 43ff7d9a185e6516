package com.renrator.nms.mnmtransport;

import com.renrator.nms.util.Debug;

import java.io.IOException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One thread with one selector. Channels are handed to it with registerChannelLater (from any
 * thread); when a channel is ready the thread calls the handler attached to it: handleAccept,
 * handleConnect, handleRead or handleWrite. A handler that throws has its channel dropped from the
 * selector and its error handler told.
 */
public class FtSelectorThread implements Runnable {

	private final Selector selector;
	private final Thread thread;
	private final List<Runnable> pendingTasks = new ArrayList<Runnable>();
	private final Map<SelectionKey, FtCallbackErrorHandler> errorHandlers = new HashMap<SelectionKey, FtCallbackErrorHandler>();
	private volatile boolean stopRequested = false;

	public FtSelectorThread(int index) throws IOException {
		selector = Selector.open();
		thread = new Thread(this, "FtSelectorThread_#" + index);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Registers the channel (switched to non-blocking mode) for the given operations, with the
	 * handler attached, on this thread at its next turn.
	 */
	public void registerChannelLater(final SelectableChannel channel, final int interestOps,
			final FtSelectorHandler handler, final FtCallbackErrorHandler errorHandler) {
		invokeLater(new Runnable() {
			public void run() {
				try {
					channel.configureBlocking(false);
					SelectionKey key = channel.register(selector, interestOps, handler);
					errorHandlers.put(key, errorHandler);
					Debug.D3_COMM("FtSelectorThread::registered " + channel + " key=" + key);
				} catch (Exception e) {
					if (errorHandler != null)
						errorHandler.handleError(e);
					else
						Debug.error(e);
				}
			}
		});
	}

	private void invokeLater(Runnable task) {
		synchronized (pendingTasks) {
			pendingTasks.add(task);
		}
		selector.wakeup();
	}

	public void requestStop() {
		stopRequested = true;
		selector.wakeup();
	}

	public void run() {
		while (!stopRequested) {
			runPendingTasks();
			try {
				selector.select();
			} catch (IOException e) {
				Debug.error(e);
				continue;
			}
			Iterator<SelectionKey> it = selector.selectedKeys().iterator();
			while (it.hasNext()) {
				SelectionKey key = it.next();
				it.remove();
				dispatch(key);
			}
			errorHandlers.keySet().removeIf(k -> !k.isValid());
		}
		try {
			selector.close();
		} catch (IOException e) {
			Debug.error(e);
		}
	}

	private void runPendingTasks() {
		List<Runnable> tasks;
		synchronized (pendingTasks) {
			tasks = new ArrayList<Runnable>(pendingTasks);
			pendingTasks.clear();
		}
		for (Runnable task : tasks)
			task.run();
	}

	private void dispatch(SelectionKey key) {
		Object handler = key.attachment();
		try {
			if (!key.isValid())
				return;
			if (key.isAcceptable() && handler instanceof FtAcceptSelectorHandler)
				((FtAcceptSelectorHandler) handler).handleAccept();
			if (key.isValid() && key.isConnectable() && handler instanceof FtConnectorSelectorHandler)
				((FtConnectorSelectorHandler) handler).handleConnect();
			if (key.isValid() && key.isReadable() && handler instanceof FtReadWriteSelectorHandler)
				((FtReadWriteSelectorHandler) handler).handleRead();
			if (key.isValid() && key.isWritable() && handler instanceof FtReadWriteSelectorHandler)
				((FtReadWriteSelectorHandler) handler).handleWrite();
		} catch (Exception e) {
			key.cancel();
			FtCallbackErrorHandler errorHandler = errorHandlers.remove(key);
			if (errorHandler != null)
				errorHandler.handleError(e);
			else
				Debug.error(e);
		}
	}
}
