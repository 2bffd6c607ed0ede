/*
 * Drives ClientSocket over a real loopback TCP link, with a ServerSocket on a free port playing
 * the peer. The callback set in @Before turns each ClientSocket callback into a {name, value}
 * event in a queue. Tests read the events in order with next(name), so an unexpected or missing
 * callback fails the test. Together the tests cover connecting, reconnecting, refused ports,
 * writing, the receive formats, and both ways a link ends.
 */
package com.ixlevan.fendetra.socket.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ixlevan.fendetra.socket.client.callback.ClientSocketCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ClientSocketTest {
	private final ClientSocket client = new ClientSocket();
	/** Each callback as {name, value}. */
	private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
	private ServerSocket server;
	private int port;
	/** Sent from onConnectSuc when set, as a client greets the server. */
	private byte[] greeting;

	@Before
	public void listen() throws IOException {
		// Port 0 picks a free port on the loopback address, and the 5 s timeout keeps accept()
		// from hanging if the client never connects.
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		server.setSoTimeout(5000);
		port = server.getLocalPort();
		client.setCallback(new ClientSocketCallback() {
			public void onConnectSuc(ClientSocket socket, String ip, int port) {
				events.add(new Object[] {"connect", ip + ":" + port});
				// The write happens from inside onConnectSuc, so the link must already be usable
				// when that callback runs.
				socket.writeData(greeting);
			}

			public void onConnectFail(ClientSocket socket, String ip, int port, IOException e) {
				events.add(new Object[] {"connectFail", e});
			}

			public void onReceiveData(ClientSocket socket, byte[] data) {
				events.add(new Object[] {"data", data});
			}

			public void onDisconnect(ClientSocket socket) {
				events.add(new Object[] {"disconnect", null});
			}

			public void onWriteDataSuc(ClientSocket socket, byte[] data) {
				events.add(new Object[] {"written", data});
			}

			public void onWriteDataSucFail(ClientSocket socket, byte[] data, IOException e) {
				events.add(new Object[] {"writeFail", e});
			}
		});
	}

	@After
	public void stop() throws IOException {
		// disConnect runs after every test, including tests where the client never connected.
		client.disConnect();
		server.close();
	}

	private Object next(String name) throws InterruptedException {
		Object[] event = events.poll(5, TimeUnit.SECONDS);
		assertNotNull("no " + name, event);
		// Events must arrive in order, so a stray disconnect that comes before a connect fails
		// here.
		assertEquals(name, event[0]);
		return event[1];
	}

	private Socket connect() throws Exception {
		client.connect("localhost", port, null, 2000);
		Socket peer = server.accept();
		assertEquals("localhost:" + port, next("connect"));
		return peer;
	}

	@Test
	public void connectsToHostAndPort() throws Exception {
		greeting = new byte[] {'h', 'i'};
		InputStream peer = connect().getInputStream();
		assertArrayEquals(greeting, (byte[]) next("written"));
		assertArrayEquals(greeting, peer.readNBytes(2));
		assertTrue(client.isConnected());
		// The ID joins the host and the port with an underscore.
		assertEquals("localhost_" + port, client.getID());
	}

	@Test
	public void reconnectKeepsTheNewLinkWithoutOnDisconnect() throws Exception {
		// Many times over, as an old read thread may start only after the next connect began.
		for (int i = 0; i < 100; i++) {
			connect();
		}
		InputStream second = connect().getInputStream();
		// The byte must reach the last accepted socket, which shows that the newest link is the
		// one kept.
		client.writeData(new byte[] {7});
		assertArrayEquals(new byte[] {7}, (byte[]) next("written"));
		assertEquals(7, second.read());
		assertTrue(client.isConnected());
	}

	@Test
	public void refusedPortGivesConnectFail() throws Exception {
		// Closing the server first leaves nothing listening on the port.
		server.close();
		client.connect("localhost", port, null, 2000);
		assertTrue(next("connectFail") instanceof IOException);
		assertFalse(client.isConnected());
	}

	@Test
	public void receivedDataIsStoredAsHexTextOrRaw() throws Exception {
		OutputStream peer = connect().getOutputStream();
		peer.write("价A".getBytes(StandardCharsets.UTF_8));
		byte[] utf8 = (byte[]) next("data");
		peer.write("价A".getBytes("GBK"));
		byte[] gbk = (byte[]) next("data");
		Map<String, Object> stored = new HashMap<>();

		// Before any setReceiveDataDataType call, the bytes are stored as they are.
		client.saveBytesToMap(gbk, stored, "default");
		client.setReceiveDataDataType(0, null);
		// Type 0 stores hex: "价A" in GBK is the bytes BC DB 41, hence "BCDB41".
		client.saveBytesToMap(gbk, stored, "hex");
		client.setReceiveDataDataType(1, null);
		// Type 1 with a null charset decodes the bytes as UTF-8.
		client.saveBytesToMap(utf8, stored, "utf8");
		JSONObject type = new JSONObject();
		type.put("dataType", 1);
		type.put("charsetName", "GBK");
		// The JSONObject form carries the type and the charset name in one object.
		client.setReceiveDataDataType(type);
		client.saveBytesToMap(gbk, stored, "gbk");
		// Type 2 stores the raw array again.
		client.setReceiveDataDataType(2, "");
		client.saveBytesToMap(gbk, stored, "raw");

		assertArrayEquals(gbk, (byte[]) stored.get("default"));
		assertEquals("BCDB41", stored.get("hex"));
		assertEquals("价A", stored.get("utf8"));
		assertEquals("价A", stored.get("gbk"));
		assertArrayEquals(gbk, (byte[]) stored.get("raw"));
	}

	@Test
	public void writtenDataReachesTheServer() throws Exception {
		InputStream peer = connect().getInputStream();
		byte[] data = {0x10, 0x04, 0x01};
		client.writeData(data);
		assertArrayEquals(data, (byte[]) next("written"));
		assertArrayEquals(data, peer.readNBytes(3));
	}

	@Test
	public void serverClosingGivesOnDisconnect() throws Exception {
		// Closing the accepted socket ends the client's read, which reports onDisconnect and
		// clears isConnected.
		connect().close();
		next("disconnect");
		assertFalse(client.isConnected());
	}

	@Test
	public void disConnectEndsTheLinkAndLaterWritesFail() throws Exception {
		InputStream peer = connect().getInputStream();
		client.disConnect();
		assertFalse(client.isConnected());
		// The peer reads end of stream, so disConnect closed the socket.
		assertEquals(-1, peer.read());
		client.writeData(new byte[] {1});
		// A write after disConnect reports its IOException through onWriteDataSucFail.
		assertTrue(next("writeFail") instanceof IOException);
		assertNull("disConnect fires no onDisconnect", events.poll(300, TimeUnit.MILLISECONDS));
	}
}
