// Stand-in for the receipt printer itself (no printer is attached here): a plain program on loopback.
package printer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens on one loopback port for TCP and UDP (9100 by default, or the first argument). It shows
 * each chunk that it receives as text with control bytes in hex, and keeps all it received. It
 * answers DLE EOT with status bytes from its state, GS I with its serial number, and PosUdpNet's
 * search with its mac, ip and name; udpNetConfig and the "US SET key=value;... LF" settings
 * command change that state.
 */
public class PrinterStandIn implements Closeable {
	private static final Charset GBK = Charset.forName("GBK");

	public final Map<String, String> state = new ConcurrentHashMap<>(Map.of("mac", "02:00:00:00:91:00", "mask", "255.0.0.0",
			"gateway", "127.0.0.1", "dhcp", "false", "name", "PrinterStandIn", "serialNumber", "STANDIN-0001"));
	public volatile boolean online = true, paper = true, drawerOpen = false;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private final ServerSocket server;
	private final DatagramSocket udp;
	private final List<Socket> links = new CopyOnWriteArrayList<>();

	public PrinterStandIn(int port) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		server = new ServerSocket(port, 50, loopback);
		udp = new DatagramSocket(port, loopback);
		state.put("ip", loopback.getHostAddress());
		start(this::accept);
		start(this::answerUdp);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
		new PrinterStandIn(port);
		System.out.println("printer stand-in on loopback port " + port + " (TCP and UDP); Ctrl-C ends it");
		Thread.sleep(Long.MAX_VALUE);
	}

	private static void start(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
	}

	/** All bytes received so far, over every link. */
	public byte[] received() {
		synchronized (received) {
			return received.toByteArray();
		}
	}

	private void accept() {
		try {
			while (true) {
				Socket link = server.accept();
				links.add(link);
				start(() -> serve(link));
			}
		} catch (IOException closed) {
			// close() ends it
		}
	}

	private void serve(Socket link) {
		byte[] buffer = new byte[8192];
		StringBuilder settings = new StringBuilder();
		try (link) {
			InputStream in = link.getInputStream();
			OutputStream out = link.getOutputStream();
			for (int length; (length = in.read(buffer)) >= 0; ) {
				byte[] chunk = Arrays.copyOf(buffer, length);
				synchronized (received) {
					received.writeBytes(chunk);
				}
				System.out.println("printer <- " + readable(chunk));
				answer(chunk, out, settings);
			}
		} catch (IOException closed) {
			// the link ended
		}
		links.remove(link);
	}

	private void answer(byte[] chunk, OutputStream out, StringBuilder settings) throws IOException {
		for (int i = 0; i + 2 < chunk.length; i++) {
			if (chunk[i] == 0x10 && chunk[i + 1] == 0x04) {
				out.write(status(chunk[i + 2]));
			} else if (chunk[i] == 0x1D && chunk[i + 1] == 'I') {
				out.write(("_" + state.get("serialNumber") + "\0").getBytes(GBK));
			}
		}
		// every whole "US SET ... LF" in order, however the reads cut them; an unfinished tail waits for its LF
		settings.append(new String(chunk, StandardCharsets.ISO_8859_1));
		int done = 0, set;
		for (int end; (set = settings.indexOf("\u001FSET ", done)) >= 0 && (end = settings.indexOf("\n", set)) > set; done = end + 1) {
			take(new String(settings.substring(set + 5, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		settings.delete(0, set >= 0 ? set : Math.max(done, settings.length() - 4));
	}

	/** DLE EOT n: 1 printer (drawer bit 2, offline bit 3), 2 offline cause (paper end bit 5), 4 paper sensor. */
	private int status(int n) {
		boolean noPaper = !paper;
		return 0x12 | (n == 1 ? (drawerOpen ? 0x04 : 0) | (online && paper ? 0 : 0x08) : 0)
				| (n == 2 && noPaper ? 0x20 : 0) | (n == 4 && noPaper ? 0x6C : 0);
	}

	private void take(String values) {
		for (String pair : values.split(";")) {
			int equals = pair.indexOf('=');
			state.put(pair.substring(0, equals), pair.substring(equals + 1));
		}
	}

	private void answerUdp() {
		byte[] buffer = new byte[1024];
		try {
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				udp.receive(packet);
				String text = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8);
				System.out.println("printer <- udp " + text);
				if (text.equals("SEARCH")) {
					byte[] reply = ("mac=" + state.get("mac") + ";ip=" + state.get("ip") + ";mask=" + state.get("mask") + ";gateway="
							+ state.get("gateway") + ";dhcp=" + state.get("dhcp") + ";name=" + state.get("name")).getBytes(StandardCharsets.UTF_8);
					udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				} else if (text.toUpperCase().startsWith(("CONFIG mac=" + state.get("mac") + ";").toUpperCase())) {
					take(text.substring(7));
				}
			}
		} catch (IOException closed) {
			// close() ends it
		}
	}

	/** Text as it stands, control bytes as [1B]. */
	static String readable(byte[] chunk) {
		StringBuilder text = new StringBuilder();
		int start = 0;
		for (int i = 0; i <= chunk.length; i++) {
			if (i == chunk.length || (chunk[i] & 0xFF) < 0x20 || chunk[i] == 0x7F) {
				text.append(new String(chunk, start, i - start, GBK));
				if (i < chunk.length) {
					text.append(String.format("[%02X]", chunk[i]));
				}
				start = i + 1;
			}
		}
		return text.toString();
	}

	@Override
	public void close() throws IOException {
		server.close();
		udp.close();
		for (Socket link : links) {
			link.close();
		}
	}
}
