/*
 * Callbacks print each event, and onReceiveData also releases the latch that the main flow waits
 * on. The final connect targets a port that was just released, so onConnectFail is what prints.
 */
package examples;

import com.ixlevan.fendetra.socket.client.ClientSocket;
import com.ixlevan.fendetra.socket.client.callback.ClientSocketCallback;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import printer.PrinterStandIn;

/**
 * ClientSocket against the printer stand-in: a DLE EOT status query, whose answer is stored in
 * hex, a line of text, and a connect to a port where nothing listens.
 * Run: mvn -q test -Dtest=ClientSocketExample
 */
public class ClientSocketExample {

	@Test
	public void run() throws Exception {
		// Released by the first reply received.
		CountDownLatch answered = new CountDownLatch(1);
		ClientSocket client = new ClientSocket();
		// Type 0 makes saveBytesToMap store the received bytes as hex text.
		client.setReceiveDataDataType(0, null);
		client.setCallback(new ClientSocketCallback() {
			public void onConnectSuc(ClientSocket socket, String ip, int port) {
				System.out.println("connected to " + socket.getID());
			}

			public void onConnectFail(ClientSocket socket, String ip, int port, IOException e) {
				System.out.println("connect to " + ip + ":" + port + " failed: " + e);
			}

			public void onReceiveData(ClientSocket socket, byte[] dataByte) {
				Map<String, Object> stored = new HashMap<>();
				// A fresh map for each reply, so the printout shows only this reply, under "data".
				socket.saveBytesToMap(dataByte, stored, "data");
				System.out.println("received " + stored);
				answered.countDown();
			}

			public void onDisconnect(ClientSocket socket) {
				System.out.println("disconnected by the peer");
			}

			public void onWriteDataSuc(ClientSocket socket, byte[] dataByte) {
				System.out.println("wrote " + dataByte.length + " bytes");
			}

			public void onWriteDataSucFail(ClientSocket socket, byte[] dataByte, IOException e) {
				System.out.println("write failed: " + e);
			}
		});
		// try-with-resources closes the printer even if a step throws.
		try (PrinterStandIn printer = new PrinterStandIn(9100)) {
			client.connect("localhost", 9100, null, 2000);
			client.writeData(new byte[] {0x10, 0x04, 0x01});
			// Waits at most 5 s, and the example goes on whether or not a reply came.
			answered.await(5, TimeUnit.SECONDS);
			client.writeData("hello from ClientSocket\n".getBytes(StandardCharsets.UTF_8));
			Thread.sleep(200);
			client.disConnect();
			System.out.println("isConnected after disConnect: " + client.isConnected());
		}
		int nothingListens;
		// Opening and closing a ServerSocket on port 0 yields a port that was free a moment ago,
		// so the connect below is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			nothingListens = free.getLocalPort();
		}
		client.connect("localhost", nothingListens, null, 2000);
	}
}
