/*
 * Exercises MainApiUniBak against the printer that PrinterTestBase serves on loopback port 9100.
 * It covers connecting by network, USB, Bluetooth, serial and MAC, the ESC/POS bytes its print
 * forwarders send, status and settings queries, and shutdown. Answers reach the test through the
 * callback queue that next() reads, so each test drains them in the order the module sends them.
 */
package com.fendetra.printerapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.posprinter.POSConnect;
import net.posprinter.POSConst;
import net.posprinter.esc.PosUdpNet;
import net.posprinter.model.PTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApiUniBakTest extends PrinterTestBase {
	private static final int ESC = 0x1B, GS = 0x1D;
	/**
	 * JUnit builds a new test object for each test, so each test gets a fresh module whose SDK
	 * instance holds the application context.
	 */
	private final MainApiUniBak module = loaded(new MainApiUniBak());

	private void assertConnected(String status, int type) throws InterruptedException {
		assertEquals(status, ((JSONObject) next()).get("status"));
		assertEquals(type, module.getConnectType());
	}

	@Test
	public void initStartsTheLibrary() throws Exception {
		module.init(callback);
		JSONObject json = (JSONObject) next();
		// init answers with code 1, an empty data string and "success", and gives POSConnect the
		// application context.
		assertEquals(1, json.get("code"));
		assertEquals("", json.get("data"));
		assertEquals("success", json.get("msg"));
		assertSame(RuntimeEnvironment.getApplication(), POSConnect.appCtx);
	}

	@Test
	public void returnJsonFillsOnlyAnEmptyMsg() throws Exception {
		// Traced: code 0 with an empty msg gets "fail", a non-empty msg is kept, and a null msg
		// stays null.
		module.returnJson("d", 0, "", callback);
		assertEquals("fail", ((JSONObject) next()).get("msg"));
		module.returnJson("d", 0, "busy", callback);
		assertEquals("busy", ((JSONObject) next()).get("msg"));
		module.returnJson("d", 1, null, callback);
		assertNull(((JSONObject) next()).get("msg"));
	}

	@Test
	public void connectsEachWay() throws Exception {
		module.init(callback);
		// The init answer is drained so that the answers read next are the connect results.
		next();
		// Nothing listens on port 1, so this connect is refused.
		module.connectNet("localhost:1", callback);
		assertConnected("CONNECT_FAIL", POSConst.DEVICE_TYPE_ETHERNET);
		module.connectNet("localhost:9100", callback);
		assertConnected("CONNECT_SUCCESS", POSConst.DEVICE_TYPE_ETHERNET);
		module.connectUSB("/dev/bus/usb/001/002", callback);
		assertConnected("CONNECT_SUCCESS", POSConst.DEVICE_TYPE_USB);
		module.connectBluetooth("00:11:22:33:44:55", callback);
		assertConnected("CONNECT_SUCCESS", POSConst.DEVICE_TYPE_BLUETOOTH);
		module.connectSerial("/dev/ttyS1", "9600", callback);
		assertConnected("CONNECT_SUCCESS", POSConst.DEVICE_TYPE_SERIAL);
		// The serial connect info is the device path and the baud rate, joined by a comma.
		assertEquals("/dev/ttyS1,9600", module.getConnectInfo());
		module.connectMAC("02:00:00:00:91:01", callback);
		assertConnected("CONNECT_FAIL", POSConst.DEVICE_TYPE_MAC);
		// A MAC that the printer reports connects, and the returned printer can print right away.
		module.connectMAC(printer.state.get("mac"), callback).printString("found by MAC");
		assertConnected("CONNECT_SUCCESS", POSConst.DEVICE_TYPE_MAC);
		assertPrinted("found by MAC");
	}

	@Test
	public void forwardersPrintThroughTheLibrary() throws Exception {
		// The forwarders below get no callback and are judged only by the bytes the printer
		// receives.
		module.connectNet("localhost:9100", null);
		module.printText("Total", POSConst.ALIGNMENT_RIGHT, POSConst.TXT_ATTR_BOLD, POSConst.TXT_HEIGHT_2);
		module.printBarCode("12345678", POSConst.BCS_EAN8);
		module.lineFeed(2);
		module.setCharSet("UTF-8");
		module.printString("价");
		module.setPageModel(true);
		module.setPrintArea(100, 50);
		module.printPageModelData();
		PTable table = module.PTable(new String[] {"Item", "Sum"}, new Integer[] {5, 5}, new Integer[] {0, 2});
		module.addRow("Tea", new String[] {"Cup", "3.50"}, "hot", module.TableBarcode("T1", POSConst.BCS_CODE39, 30));
		module.printTable(table);
		module.cutPaper();
		// ESC a 2 right-aligns, ESC E 1 sets bold, underline and reverse are switched off, and GS
		// ! 1 gives double height.
		assertPrinted(ESC, 'a', 2, ESC, 'E', 1, ESC, '-', 0, GS, 'B', 0, GS, '!', 1, "Total");
		assertPrinted(GS, 'k', 68, 8, "12345678", ESC, 'd', 2, "价".getBytes("UTF-8"));
		// ESC L enters page mode, and ESC W sets the area from origin 0,0 with width 100 and
		// height 50, each as a low/high byte pair; ESC FF prints the page.
		assertPrinted(ESC, 'L', ESC, 'W', 0, 0, 0, 0, 100, 0, 50, 0, ESC, 0x0C);
		// Widths 5 and 5 with left and right alignment give "Item " plus "  Sum". The barcode row
		// sends CODE39 (GS k 69) with width 2, height 30 and GS H 2.
		assertPrinted("Item   Sum\nTea\nCup   3.50\nhot\n", ESC, 'a', 0, GS, 'w', 2, GS, 'h', 30, GS, 'H', 2, GS, 'k', 69, 2, "T1",
				GS, 'V', 0);
	}

	@Test
	public void stateQueriesSettingsPortsAndEnd() throws Exception {
		module.init(callback);
		next();
		module.connectNet("localhost:9100", null);
		module.printerCheck(2, 1000, callback);
		assertArrayEquals(new byte[] {0x12}, (byte[]) ((JSONObject) next()).get("bytes"));
		module.printerStatus(callback);
		assertEquals(POSConst.STS_NORMAL, ((JSONObject) next()).get("status"));
		module.getSerialNumber(callback);
		assertEquals("STANDIN-0001", ((JSONObject) next()).get("serialNumber"));
		// The new address lands in the printer's state, and the UDP search below reports it.
		module.setIp(new byte[] {127, 0, 0, 3});
		assertState("ip", "127.0.0.3");
		module.searchNetDevice(callback);
		assertEquals("127.0.0.3", ((PosUdpNet.Device) ((JSONObject) next()).get("device")).ip);
		assertEquals(List.of(), module.getUsbDevices());
		assertTrue(module.GetCopyRight().contains("stand-in"));
		// After close() the link check reports CONNECT_FAIL, and exit() clears the context that
		// init stored.
		module.close();
		module.isConnect(callback);
		assertEquals(POSConst.CONNECT_FAIL, ((JSONObject) next()).get("status"));
		module.exit();
		assertNull(POSConnect.appCtx);
		// With the printer closed, no device answers, so the search must return within the 2 s
		// join or the thread is still alive.
		printer.close();
		Thread search = new Thread(() -> module.searchNetDevice(callback));
		search.start();
		search.join(2000);
		assertFalse("searchNetDevice waits while no printer answers", search.isAlive());
	}
}
