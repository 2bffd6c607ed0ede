// Stand-in for the POS printer library (served by no registry here), written from this project's callers.
package net.posprinter;

import net.posprinter.esc.PosUdpNet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A network printer is reached by TCP at "host" or "host:port" (9100 by default), one found by its
 * MAC at the address that it reports to PosUdpNet's search. USB, Bluetooth and serial have no
 * device here: their bytes go over loopback to the printer stand-in at the address that the system
 * property posprinter.link sets (localhost:9100 by default).
 */
class DeviceConnection implements IDeviceConnection {
	private final int type;
	private String connInfo = "";
	private volatile Socket socket;
	private OutputStream out;
	/** What the printer sends back, chunk by chunk, for query to take. */
	private final BlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();

	DeviceConnection(int type) {
		this.type = type;
	}

	@Override
	public void connect(String connInfo, ConnectListener listener) {
		new Thread(() -> connectSync(connInfo, listener)).start();
	}

	@Override
	public synchronized void connectSync(String connInfo, ConnectListener listener) {
		closeSync();
		this.connInfo = connInfo;
		Socket opened = new Socket();
		try {
			opened.connect(address(), 5000);
			out = opened.getOutputStream();
			socket = opened;
		} catch (IOException | RuntimeException e) {
			listener.onStatus(POSConst.CONNECT_FAIL, connInfo, e.toString());
			return;
		}
		listener.onStatus(POSConst.CONNECT_SUCCESS, connInfo, "connect success");
		new Thread(() -> read(opened, listener)).start();
	}

	private InetSocketAddress address() throws IOException {
		return PosUdpNet.address(type == POSConst.DEVICE_TYPE_ETHERNET ? connInfo
				: type == POSConst.DEVICE_TYPE_MAC ? PosUdpNet.ipOf(connInfo)
				: System.getProperty("posprinter.link", "localhost:9100"));
	}

	private void read(Socket opened, ConnectListener listener) {
		byte[] buffer = new byte[1024];
		try {
			InputStream in = opened.getInputStream();
			for (int length; (length = in.read(buffer)) >= 0; ) {
				replies.add(Arrays.copyOf(buffer, length));
			}
		} catch (IOException e) {
			// closed: told below unless we closed it ourselves
		}
		if (socket == opened) {
			closeSync();
			listener.onStatus(POSConst.CONNECT_INTERRUPT, connInfo, "connection interrupted");
		}
	}

	boolean isOpen() {
		return socket != null;
	}

	void write(byte[] data) {
		if (socket == null) {
			throw new IllegalStateException("printer not connected");
		}
		try {
			out.write(data);
			out.flush();
		} catch (IOException e) {
			throw new IllegalStateException("send failed: " + e, e);
		}
	}

	/** Sends a command and gives the printer's answer, or no bytes when none comes within the timeout. */
	byte[] query(byte[] command, int timeout) {
		try {
			replies.clear();
			write(command);
			byte[] reply = replies.poll(timeout, TimeUnit.MILLISECONDS);
			if (reply != null) {
				return reply;
			}
		} catch (IllegalStateException | InterruptedException e) {
			// no answer
		}
		return new byte[0];
	}

	@Override
	public void close() {
		closeSync();
	}

	@Override
	public void closeSync() {
		Socket open = socket;
		socket = null;
		if (open != null) {
			try {
				open.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	@Override
	public int getConnectType() {
		return type;
	}

	@Override
	public String getConnectInfo() {
		return connInfo;
	}
}
