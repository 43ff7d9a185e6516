/*
 * Part of the mesh node stand-in (see MeshNodeStandIn): not part of the product.
 */
package com.renrator.stubs.mesh;

import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.util.RenratorIpAddress;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The node jobs beyond configuration: configuration backup and restore, CLI commands and file
 * download, the statistics chart, the FMRP route and the Ethernet loop test. All answers come
 * from the nodes' state: a backup is the node's configuration table and a restore replaces it;
 * ping reaches a node only while it is up (one radio hop, timed at the link's rate); iperf sends
 * over the radio link at the rate it leaves and counts the traffic in both nodes' counters, which
 * the chart reports; the route is the radio link between the two nodes, and the nodes' single
 * wired ports form no loop. Each node keeps a log of its boot and of these jobs, which dmesg shows
 * and which downloads as any file of its log folders.
 */
class MeshNodeJobs
{
	static final int CMD_CLI = 18, CMD_GET_FILE = 20, CMD_CONFIG_GET = 90, CMD_CONFIG_SET = 91,
			CMD_FMRP_ROUTE = 105, CMD_CHART_REQ = 125, CMD_CHART_DATA = 126, CMD_ETH_LOOP_START = 130,
			CMD_ETH_LOOP_STATUS = 132, CMD_NODE_MESSAGE = 133;

	/** TLV ids: group << 16 | sub << 8. */
	static final int FILE_DATA = 0x22 << 16, ROUTE = 0x3C << 16, CHART = 0x46 << 16, ETH_LOOP = 0x4E << 16,
			NODE_MESSAGE = 0x4F << 16;

	/** The radio link's rate (Mbit/s), as the nodes report it for their neighbour. */
	static final int LINK_MBPS = 54;
	/** How long an iperf test sends. */
	static final int IPERF_SECONDS = 10;
	/** The largest file segment a node sends at once. */
	static final int SEGMENT = 4500;

	private final MeshNodeStandIn mesh;
	/** The running charts by node, chart type and interface. */
	private final Map<String, ScheduledFuture<?>> charts = new ConcurrentHashMap<String, ScheduledFuture<?>>();
	/** The nodes' job logs by address. */
	private final Map<Integer, StringBuffer> logs = new ConcurrentHashMap<Integer, StringBuffer>();

	MeshNodeJobs(MeshNodeStandIn mesh)
	{
		this.mesh = mesh;
	}

	/** Answers the request when it is one of these jobs; false when it is not. */
	boolean request(Socket s, MeshNodeStandIn.Node node, FtMsgHeader h, byte[] body) throws IOException
	{
		switch (h.getCmdType()) {
		case CMD_CONFIG_GET:
			mesh.reply(s, node, h, MeshNodeStandIn.CMD_ACK, 0, 0, 0, mesh.configBody(node));
			return true;
		case CMD_CONFIG_SET:
			mesh.restoreConfig(node, body);
			note(node, "configuration restored, " + body.length + " bytes");
			mesh.reply(s, node, h, MeshNodeStandIn.CMD_ACK, 0, 0, 0, null);
			return true;
		case CMD_NODE_MESSAGE:
			Map<Integer, byte[]> message = MeshNodeStandIn.decode(body);
			mesh.reply(s, node, h, MeshNodeStandIn.CMD_ACK, 0, 0, 0, null);
			// type 3: the node takes its replaced configuration by a reboot after the delay
			if (number(message.get(NODE_MESSAGE | 1 << 8)) == 3) {
				long delay = number(message.get(NODE_MESSAGE | 2 << 8));
				note(node, "reboot in " + delay + " s to take the restored configuration");
				mesh.timer.schedule(() -> mesh.reboot(node), delay, TimeUnit.SECONDS);
			}
			return true;
		case CMD_CLI:
			Map<Integer, byte[]> cli = MeshNodeStandIn.decode(body);
			String command = MeshNodeStandIn.text(cli.getOrDefault(FILE_DATA | 1 << 8, new byte[0]));
			String output = command.trim().equals("dmesg") ? log(node) : cli(node, command);
			if (output != null && number(cli.get(FILE_DATA | 2 << 8)) == 0) {
				note(node, "cli: " + command);
			}
			segment(s, node, h, cli, output, 3);
			return true;
		case CMD_GET_FILE:
			Map<Integer, byte[]> get = MeshNodeStandIn.decode(body);
			String file = MeshNodeStandIn.text(get.getOrDefault(FILE_DATA | 1 << 8, new byte[0]));
			segment(s, node, h, get, file.matches("(/ft/log|/FT_LOG|/proc/sys/ft_log)/[^/]+") ? log(node) : null, 1);
			return true;
		case CMD_FMRP_ROUTE:
			mesh.reply(s, node, h, MeshNodeStandIn.CMD_ACK, 0, 0, 0, route(node, mesh.byIp(h.getData())));
			return true;
		case CMD_CHART_REQ:
			mesh.reply(s, node, h, MeshNodeStandIn.CMD_ACK, 0, 0, 0, null);
			chart(node, MeshNodeStandIn.decode(body));
			return true;
		case CMD_ETH_LOOP_START:
			mesh.reply(s, node, h, MeshNodeStandIn.CMD_ACK, 0, 0, 0, null);
			// one wired port per node and one radio link between them: no loop on port 1
			mesh.event(node, CMD_ETH_LOOP_STATUS, 0, MeshNodeStandIn.tlvs(new int[] { ETH_LOOP | 0x10 << 8,
					ETH_LOOP | 0x20 << 8, ETH_LOOP | 0x30 << 8, ETH_LOOP | 0x40 << 8 }, MeshNodeStandIn.BytesOf.i(0),
					MeshNodeStandIn.BytesOf.i(2), MeshNodeStandIn.BytesOf.i(1), MeshNodeStandIn.BytesOf.i(node.ip)));
			return true;
		default:
			return false;
		}
	}

	/** The output of a CLI command the node runs, or null for a command it does not know. */
	private String cli(MeshNodeStandIn.Node node, String command)
	{
		String[] words = command.trim().split("\\s+");
		MeshNodeStandIn.Node target = null;
		for (String w : words) {
			if (w.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
				target = mesh.byIp(RenratorIpAddress.getIpAddress(w));
			}
		}
		if (target == null) {
			return null;
		}
		String to = RenratorIpAddress.getIpAddressString(target.ip), self = RenratorIpAddress.getIpAddressString(node.ip);
		if (words[0].equals("ping")) {
			int count = words.length > 2 && words[1].equals("-c") ? Integer.parseInt(words[2]) : 5;
			StringBuilder out = new StringBuilder("PING " + to + " (" + to + "): 56 data bytes\n");
			if (!target.up) {
				return out.append("\n--- " + to + " ping statistics ---\n" + count
						+ " packets transmitted, 0 packets received, 100% packet loss\n").toString();
			}
			// 84 bytes each way over the radio link, none to itself
			double ms = target == node ? 0 : 2 * 84 * 8 / (LINK_MBPS * 1000.0);
			for (int i = 0; i < count; i++) {
				out.append(String.format(Locale.ROOT, "64 bytes from %s: seq=%d ttl=64 time=%.3f ms\n", to, i, ms));
			}
			return out.append(String.format(Locale.ROOT, "\n--- %s ping statistics ---\n"
					+ "%d packets transmitted, %d packets received, 0%% packet loss\n"
					+ "round-trip min/avg/max = %.3f/%.3f/%.3f ms\n", to, count, count, ms, ms, ms)).toString();
		}
		if (!words[0].equals("iperf")) {
			return null;
		}
		if (!target.up) {
			return "connect failed: No route to host\n";
		}
		// 10 s each way over the radio link, which leaves half its rate to data (shared by the two
		// directions when they run at once); both nodes count the traffic, so statistics and chart
		// show it too
		boolean udp = command.contains(" -u");
		long bytes = (long) (LINK_MBPS * 1e6 / 8 * IPERF_SECONDS / 2 / (command.contains(" -d") ? 2 : 1));
		for (MeshNodeStandIn.Node n : new MeshNodeStandIn.Node[] { node, target }) {
			synchronized (n) {
				n.bytesOut += bytes;
				n.bytesIn += bytes;
				n.msgsOut += bytes / 1470;
				n.msgsIn += bytes / 1470;
			}
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < 2; i++) {
			out.append(String.format(Locale.ROOT, "[%3d] local %s port 5001 connected with %s port %d\n", 3 + i, self, to,
					7777 + i));
		}
		for (int i = 0; i < 2; i++) {
			out.append(String.format(Locale.ROOT, "[%3d]  0.0-%d.0 sec  %.1f MBytes  %.1f Mbits/sec%s\n", 3 + i,
					IPERF_SECONDS, bytes / 1048576.0, bytes * 8 / (IPERF_SECONDS * 1e6),
					udp ? "  0.000 ms    0/" + bytes / 1470 + " (0%)" : ""));
		}
		return out.toString();
	}

	/**
	 * Answers a CLI command or file request with the segment of the output that starts at the
	 * request's offset: name, offset of the next segment, last segment flag, bytes, direction; a
	 * NACK when there is no such command or file.
	 */
	private void segment(Socket s, MeshNodeStandIn.Node node, FtMsgHeader h, Map<Integer, byte[]> request, String output,
			int updown) throws IOException
	{
		if (output == null) {
			mesh.reply(s, node, h, MeshNodeStandIn.CMD_NACK, 0, 0, 0, null);
			return;
		}
		byte[] all = output.getBytes();
		int from = (int) Math.min(all.length, number(request.get(FILE_DATA | 2 << 8)));
		int to = Math.min(all.length, from + SEGMENT);
		mesh.reply(s, node, h, MeshNodeStandIn.CMD_ACK, 0, 0, 0, MeshNodeStandIn.tlvs(new int[] { FILE_DATA | 1 << 8,
				FILE_DATA | 2 << 8, FILE_DATA | 3 << 8, FILE_DATA | 4 << 8, FILE_DATA | 5 << 8 }, request.get(FILE_DATA | 1 << 8),
				MeshNodeStandIn.BytesOf.i(to), new byte[] { (byte) (to == all.length ? 1 : 0) },
				Arrays.copyOfRange(all, from, to), new byte[] { (byte) updown }));
	}

	/** The node's log: its boot, then the jobs it ran since the stand-in started. */
	private String log(MeshNodeStandIn.Node node)
	{
		synchronized (node) {
			return String.format(Locale.ROOT, "%tF %<tT booted, firmware %s\n", node.bootTime,
					MeshNodeStandIn.text(node.config.getOrDefault(MeshNodeStandIn.MISC | 1 << 8, new byte[0])))
					+ logs.getOrDefault(node.ip, new StringBuffer());
		}
	}

	/** Adds a line to the node's log and prints it. */
	private void note(MeshNodeStandIn.Node node, String line)
	{
		System.out.println("node " + RenratorIpAddress.getIpAddressString(node.ip) + ": " + line);
		logs.computeIfAbsent(node.ip, ip -> new StringBuffer())
				.append(String.format(Locale.ROOT, "%tF %<tT %s\n", System.currentTimeMillis(), line));
	}

	/**
	 * The route from the node to the destination: the node itself (address 0) out on its radio,
	 * then the destination in on its radio; no route when the destination is down or unknown.
	 */
	private static byte[] route(MeshNodeStandIn.Node node, MeshNodeStandIn.Node to)
	{
		if (to == null || to == node || !to.up) {
			return null;
		}
		byte r = MeshNodeStandIn.RADIO_IF;
		List<Integer> ids = new ArrayList<Integer>();
		List<byte[]> values = new ArrayList<byte[]>();
		MeshNodeStandIn.add(ids, values, ROUTE, 1, MeshNodeStandIn.BytesOf.i(0), 2, new byte[] { 0 }, 3, new byte[] { 0 }, 4,
				new byte[] { r }, 5, new byte[] { 1 });
		MeshNodeStandIn.add(ids, values, ROUTE, 1, MeshNodeStandIn.BytesOf.i(to.ip), 2, new byte[] { r }, 3, new byte[] { 1 }, 4,
				new byte[] { 0 }, 5, new byte[] { 0 });
		return MeshNodeStandIn.tlvs(ids, values);
	}

	/**
	 * Command 1 starts a chart (0 port, 1 radio, 2 neighbour) of one interface: every interval
	 * the node pushes a sample of its counters until command 2 stops it or the node goes down.
	 */
	private void chart(MeshNodeStandIn.Node node, Map<Integer, byte[]> request)
	{
		int type = (int) number(request.get(CHART | 1 << 8));
		int ifIndex = (int) number(request.get(CHART | 7 << 8));
		long mac = number(request.get(CHART | 6 << 8));
		String key = node.ip + " " + type + " " + ifIndex;
		ScheduledFuture<?> running = charts.remove(key);
		if (running != null) {
			running.cancel(false);
		}
		if (number(request.get(CHART | 5 << 8)) != 1) {
			return;
		}
		long every = Math.max(1, number(request.get(CHART | 3 << 8)));
		charts.put(key, mesh.timer.scheduleAtFixedRate(() -> {
			if (!node.up) {
				// a failed run ends the repetition
				charts.remove(key);
				throw new IllegalStateException("node down");
			}
			mesh.event(node, CMD_CHART_DATA, 0, chartSample(node, type, ifIndex, mac));
		}, every, every, TimeUnit.SECONDS));
	}

	/** One chart sample as NodeChartingDataCollection reads it: a header, then one record. */
	private static byte[] chartSample(MeshNodeStandIn.Node node, int type, int ifIndex, long mac)
	{
		BytesBuffer bb = new BytesBuffer();
		bb.appendInt(1);
		bb.appendBytes0(new byte[12], 12);
		bb.appendInt(type);
		bb.appendInt(node.ip);
		bb.appendInt(ifIndex);
		synchronized (node) {
			long msgsIn = node.msgsIn - node.statsBase[0], msgsOut = node.msgsOut - node.statsBase[1];
			long bytesIn = node.bytesIn - node.statsBase[2], bytesOut = node.bytesOut - node.statsBase[3];
			if (type == 2) {
				// the neighbour's MAC (6 bytes) and 2 bytes of padding
				bb.appendBytes0(MeshNodeStandIn.BytesOf.l(mac << 16), 8);
			}
			long[] counters = type == 0 ? new long[] { bytesOut, bytesIn, msgsOut, msgsIn, 0, 0, 0, 0 }
					: type == 1 ? new long[] { msgsOut, msgsIn, bytesOut, bytesIn, 0, 0, 0, 0 }
							: new long[] { msgsIn, msgsOut, bytesIn, bytesOut, 0, 0 };
			bb.appendBytes0(new byte[8], 8);
			bb.appendInt(1);
			if (type == 2) {
				bb.appendInt((int) node.rssi);
				bb.appendInt((int) (node.rssi - node.noise));
				bb.appendInt(LINK_MBPS * 1000);
			}
			for (long c : counters) {
				bb.appendLong(c);
			}
			if (type == 1) {
				bb.appendInt((int) node.rssi);
				bb.appendInt(0);
			}
		}
		return bb.getBuffer();
	}

	/** A big-endian number of any length (0 when absent). */
	private static long number(byte[] b)
	{
		long v = 0;
		for (int i = 0; b != null && i < b.length; i++) {
			v = v << 8 | b[i] & 0xff;
		}
		return v;
	}
}
