// Stand-in for the POS printer library (served by no registry here), written from this project's callers.
package net.posprinter.esc;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Finds and sets up network printers by UDP, in plain "key=value;..." text that the printer
 * stand-in shares. It asks the address that the system property posprinter.udp sets
 * (localhost:9100 by default), never a broadcast.
 */
public class PosUdpNet {
	private static final int SEARCH_WINDOW_MS = 800;

	/** A printer that answered the search. */
	public static class Device {
		public final String mac, ip, mask, gateway, name;
		public final boolean dhcp;

		Device(Map<String, String> values) {
			mac = values.get("mac");
			ip = values.get("ip");
			mask = values.get("mask");
			gateway = values.get("gateway");
			name = values.get("name");
			dhcp = Boolean.parseBoolean(values.get("dhcp"));
		}
	}

	/** Calls the listener, from another thread, once for each printer that answers within the window. */
	public void searchNetDevice(Consumer<Device> listener) {
		new Thread(() -> {
			try {
				search(listener);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
	}

	/** Sends new settings to the printer with this MAC. */
	public void udpNetConfig(byte[] macAddress, byte[] ipAddress, byte[] mask, byte[] gateway, boolean dhcpIsOpen) {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(packet("CONFIG mac=" + join(macAddress, "%02X", ":") + ";ip=" + join(ipAddress, "%d", ".")
					+ ";mask=" + join(mask, "%d", ".") + ";gateway=" + join(gateway, "%d", ".") + ";dhcp=" + dhcpIsOpen));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The IP address that the printer with this MAC reports. */
	public static String ipOf(String mac) throws IOException {
		List<Device> found = new ArrayList<>();
		search(found::add);
		for (Device device : found) {
			if (device.mac.equalsIgnoreCase(mac)) {
				return device.ip;
			}
		}
		throw new IOException("no printer answers with MAC " + mac);
	}

	private static void search(Consumer<Device> each) throws IOException {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(packet("SEARCH"));
			long end = System.currentTimeMillis() + SEARCH_WINDOW_MS;
			byte[] buffer = new byte[1024];
			for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
				socket.setSoTimeout((int) left);
				DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
				try {
					socket.receive(answer);
				} catch (SocketTimeoutException e) {
					break;
				}
				Map<String, String> values = new HashMap<>();
				for (String pair : new String(buffer, 0, answer.getLength(), StandardCharsets.UTF_8).split(";")) {
					int equals = pair.indexOf('=');
					values.put(pair.substring(0, equals), pair.substring(equals + 1));
				}
				each.accept(new Device(values));
			}
		}
	}

	private static DatagramPacket packet(String text) {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		return new DatagramPacket(data, data.length, address(System.getProperty("posprinter.udp", "localhost:9100")));
	}

	/** "host" or "host:port", 9100 by default. */
	public static InetSocketAddress address(String target) {
		int colon = target.lastIndexOf(':');
		return colon < 0 ? new InetSocketAddress(target, 9100)
				: new InetSocketAddress(target.substring(0, colon), Integer.parseInt(target.substring(colon + 1)));
	}

	/** Bytes as an address: join(ip, "%d", ".") gives 192.168.1.2, join(mac, "%02X", ":") 00:11:22:AA:BB:CC. */
	public static String join(byte[] bytes, String format, String separator) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(text.length() > 0 ? separator : "").append(String.format(format, b & 0xFF));
		}
		return text.toString();
	}
}
