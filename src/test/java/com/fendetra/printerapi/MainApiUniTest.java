/*
 * Exercises MainApiUni, the callback-style printing module, against the printer that
 * PrinterTestBase serves on port 9100. Each test starts already connected by the @Before method.
 * It calls module methods with either the test callback or null, then checks the answers that
 * next() reads or the exact ESC/POS bytes that assertPrinted finds at the printer. Expected bytes
 * are written as ints, chars and GBK strings, so a test that expects UTF-8 text passes those bytes
 * in directly.
 */
package com.fendetra.printerapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

import net.posprinter.POSConnect;
import net.posprinter.POSConst;
import net.posprinter.POSPrinter;
import net.posprinter.esc.PosUdpNet;
import net.posprinter.model.PTable;
import net.posprinter.model.TableBarcode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainApiUniTest extends PrinterTestBase {
	/**
	 * ESC, GS and FS are the ESC/POS command prefixes used in the expected byte sequences.
	 */
	private static final int ESC = 0x1B, GS = 0x1D, FS = 0x1C;
	private MainApiUni module;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void connect() throws Exception {
		module = loaded(new MainApiUni());
		module.connect("localhost:9100", callback);
		JSONObject connected = (JSONObject) next();
		assertEquals(1, connected.get("code"));
		assertEquals("CONNECT_SUCCESS", connected.get("status"));
		assertEquals("localhost:9100", connected.get("connInfo"));
		assertTrue(connected.get("POSPrinterInstance") instanceof POSPrinter);
	}

	/** A black picture, 16 by 2 dots. */
	private static Bitmap black() {
		// At 16 by 2 dots, every row is exactly two bytes of set bits, which keeps the expected
		// raster data short.
		Bitmap bmp = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.BLACK);
		return bmp;
	}

	private String blackPng() throws Exception {
		// The picture is saved as a PNG so the overloads that take a path load the same picture
		// from a file.
		File file = folder.newFile("black.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			black().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	@Test
	public void getPOSConstHandsOnEveryConstant() {
		JSONObject constants = module.getPOSConst();
		// Every declared field of POSConst must appear in the returned object.
		assertEquals(POSConst.class.getDeclaredFields().length, constants.size());
		assertEquals(POSConst.ALIGNMENT_CENTER, constants.get("ALIGNMENT_CENTER"));
	}

	@Test
	public void connectTypeChoosesTheDevice() throws Exception {
		MainApiUni serial = loaded(new MainApiUni());
		// The type is set before connecting, so the address string is read as a serial path and a
		// baud rate.
		serial.setConnectType(POSConst.DEVICE_TYPE_SERIAL);
		serial.connect("/dev/ttyS1,9600", callback);
		assertEquals("CONNECT_SUCCESS", ((JSONObject) next()).get("status"));
		assertEquals(POSConst.DEVICE_TYPE_SERIAL, serial.getConnectType(null));
		serial.printString("over serial", null);
		assertPrinted("over serial");
	}

	@Test
	public void refusedConnectGivesConnectFail() throws Exception {
		MainApiUni other = loaded(new MainApiUni());
		// Port 1 has no listener, so the answer has code 2 and a msg that names the refusal.
		other.connect("localhost:1", callback);
		JSONObject failed = (JSONObject) next();
		assertEquals(2, failed.get("code"));
		assertEquals("CONNECT_FAIL", failed.get("status"));
		assertTrue(failed.getString("msg").contains("refused"));
	}

	@Test
	public void connectListenerNamesEachCodeInBothModules() throws Exception {
		// Index code-1 holds the expected status; code 7 has no name and must give a null status.
		String[] names = {"CONNECT_SUCCESS", "CONNECT_FAIL", "SEND_FAIL", "CONNECT_INTERRUPT", "USB_ATTACHED", "USB_DETACHED", null};
		for (Object each : List.of(module, new MainApiUniBak())) {
			// connectListener is reached by reflection, with access checks turned off, in both
			// module classes.
			Method listener = each.getClass().getDeclaredMethod("connectListener", int.class, String.class, String.class);
			listener.setAccessible(true);
			for (int code = 1; code <= names.length; code++) {
				JSONObject object = (JSONObject) listener.invoke(each, code, "info", "msg");
				assertEquals(names[code - 1], object.get("status"));
				assertEquals(code, object.get("code"));
			}
		}
	}

	@Test
	public void connectionInfoCloseAndExit() throws Exception {
		assertEquals(POSConst.DEVICE_TYPE_ETHERNET, module.getConnectType(callback));
		// getConnectType both returns the type and sends it to the callback.
		assertEquals(POSConst.DEVICE_TYPE_ETHERNET, next());
		assertEquals("localhost:9100", module.getConnectInfo(null));
		module.close(callback);
		assertEquals("close success", next());
		module.isConnect(callback);
		assertEquals(POSConst.CONNECT_FAIL, ((JSONObject) next()).get("status"));
		// After close, printing answers with a plain message instead of a printer.
		module.printString("after close", callback);
		assertEquals("printer not connected", next());
		module.exit(callback);
		assertEquals("exit success", next());
		assertNull(POSConnect.appCtx);
	}

	@Test
	public void printsText() throws Exception {
		assertTrue(module.printString("plain\n", callback) instanceof POSPrinter);
		// The callback answer from the call above is the same printer object that this second call
		// returns.
		assertSame(module.printString("", null), next());
		// BOLD|REVERSE sets ESC E 1 and GS B 1 while underline stays off; TXT_WIDTH_2 sits in the
		// high nibble of GS !, hence 0x10.
		module.printText("价格", POSConst.ALIGNMENT_CENTER, POSConst.TXT_ATTR_BOLD | POSConst.TXT_ATTR_REVERSE, POSConst.TXT_WIDTH_2, null);
		module.printTextSize("big", POSConst.TXT_HEIGHT_2, null);
		module.printTextAttribute("under", POSConst.TXT_ATTR_UNDERLINE, null);
		module.printTextAlignment("right", POSConst.ALIGNMENT_RIGHT, null);
		assertPrinted("plain\n");
		assertPrinted(ESC, 'a', 1, ESC, 'E', 1, ESC, '-', 0, GS, 'B', 1, GS, '!', 0x10, "价格");
		assertPrinted(GS, '!', 1, "big");
		// Setting one attribute writes all three: bold off, underline on, reverse off.
		assertPrinted(ESC, 'E', 0, ESC, '-', 1, GS, 'B', 0, "under");
		assertPrinted(ESC, 'a', 2, "right");
	}

	@Test
	public void printsPictures() throws Exception {
		// A 16-dot row is two bytes, so two black rows make four 0xFF bytes.
		byte[] blackRows = {-1, -1, -1, -1};
		module.printBitmap(black(), POSConst.ALIGNMENT_CENTER, 16, null);
		// The GS v 0 header is mode 0, then the width in bytes (2, 0), then the height in dots (2,
		// 0).
		assertPrinted(ESC, 'a', 1, GS, 'v', '0', 0, 2, 0, 2, 0, blackRows);
		// Scaling to width 8 leaves 8 by 1 dots, which is one byte, sent in mode 3.
		module.printBitmap(black(), POSConst.ALIGNMENT_LEFT, 8, 3, null);
		assertPrinted(ESC, 'a', 0, GS, 'v', '0', 3, 1, 0, 1, 0, -1);
		String png = blackPng();
		module.printBitmap(png, POSConst.ALIGNMENT_RIGHT, 16, null);
		assertPrinted(ESC, 'a', 2, GS, 'v', '0', 0, 2, 0, 2, 0, blackRows);
		module.printBitmap(png, POSConst.ALIGNMENT_RIGHT, 16, 1, null);
		assertPrinted(ESC, 'a', 2, GS, 'v', '0', 1, 2, 0, 2, 0, blackRows);
		// ESC 3 24 sets the line spacing for 24-dot column mode 33. Each of the two columns holds
		// three bytes with only the top dot set. LF then prints the band, and ESC 2 restores the
		// default spacing.
		module.selectBitmapModel(33, 2, black(), null);
		assertPrinted(ESC, '3', 24, ESC, '*', 33, 2, 0, 0x80, 0, 0, 0x80, 0, 0, 0x0A, ESC, '2');
	}

	@Test
	public void printsBarcodesAndTwoDimensionalCodes() throws Exception {
		module.printBarCode("12345678", POSConst.BCS_CODE39, 3, 60, POSConst.ALIGNMENT_CENTER, POSConst.HRI_TEXT_ABOVE, null);
		// CODE39 is GS k 69 with the length 8 before the data; GS H 1 puts the text above the
		// bars.
		assertPrinted(ESC, 'a', 1, GS, 'w', 3, GS, 'h', 60, GS, 'H', 1, GS, 'k', 69, 8, "12345678");
		module.printBarCode("ABC", POSConst.BCS_CODE128, 2, 50, POSConst.ALIGNMENT_RIGHT, null);
		// CODE128 data gets the "{B" code-set prefix, so "ABC" is sent with length 5.
		assertPrinted(GS, 'H', 2, GS, 'k', 73, 5, "{BABC");
		module.printBarCode("4006381333931", POSConst.BCS_EAN13, null);
		assertPrinted(GS, 'k', 67, 13, "4006381333931");
		module.printQRCode("qr1", null);
		module.printQRCode("qr2", POSConst.ALIGNMENT_CENTER, null);
		module.printQRCode("qr3", 8, POSConst.ALIGNMENT_RIGHT, null);
		module.printQRCode("qr4", 5, POSConst.QRCODE_EC_LEVEL_H, POSConst.ALIGNMENT_LEFT, null);
		// The data is stored (function 80) and then printed (function 81) for symbol type 49; the
		// store length is 3 for "qr1" plus 3.
		assertPrinted(GS, '(', 'k', 6, 0, 49, 80, 48, "qr1", GS, '(', 'k', 3, 0, 49, 81, 48);
		// When an alignment is given, model 2 (function 65, value 50) is chosen, and the module
		// size defaults to 6.
		assertPrinted(ESC, 'a', 1, GS, '(', 'k', 4, 0, 49, 65, 50, 0, GS, '(', 'k', 3, 0, 49, 67, 6);
		assertPrinted(ESC, 'a', 2, GS, '(', 'k', 4, 0, 49, 65, 50, 0, GS, '(', 'k', 3, 0, 49, 67, 8);
		// Module size 5 is sent first, then error level 51 for H (function 69), then the data.
		assertPrinted(GS, '(', 'k', 3, 0, 49, 67, 5, GS, '(', 'k', 3, 0, 49, 69, 51, GS, '(', 'k', 6, 0, 49, 80, 48, "qr4");
		module.printPDF417("pdf", null);
		assertPrinted(GS, '(', 'k', 6, 0, 48, 80, 48, "pdf", GS, '(', 'k', 3, 0, 48, 81, 48);
		// Traced from the bytes: the third and fourth numbers become columns (65) and rows (66),
		// the first two become module width (67) and row height (68), and 49, 10 set the error
		// level by ratio (69).
		module.printPDF417("pdf2", 4, 5, 6, 7, 49, 10, POSConst.ALIGNMENT_CENTER, null);
		assertPrinted(ESC, 'a', 1, GS, '(', 'k', 3, 0, 48, 65, 6, GS, '(', 'k', 3, 0, 48, 66, 7, GS, '(', 'k', 3, 0, 48, 67, 4,
				GS, '(', 'k', 3, 0, 48, 68, 5, GS, '(', 'k', 4, 0, 48, 69, 49, 10, GS, '(', 'k', 7, 0, 48, 80, 48, "pdf2");
	}

	@Test
	public void feedsCutsAndOpensTheDrawer() throws Exception {
		module.lineFeed(null);
		module.lineFeed(3, null);
		module.cutPaper(POSConst.CUT_HALF, null);
		module.cutPaper(null);
		module.cutHalfAndFeed(40, null);
		module.openCashBox(POSConst.PIN_FIVE, null);
		module.openCashBox(POSConst.PIN_TWO, 10, 20, null);
		// Traced defaults: a lone line feed is 0x0A, a full cut is GS V 0, cut with feed is GS V
		// 66 40, and PIN_FIVE opens the drawer with pulse times 50 and 250.
		assertPrinted(0x0A, ESC, 'd', 3, GS, 'V', 1, GS, 'V', 0, GS, 'V', 66, 40, ESC, 'p', 1, 50, 250, ESC, 'p', 0, 10, 20);
	}

	@Test
	public void textSettings() throws Exception {
		module.initializePrinter(null);
		// Width 2 and height 2 fill both nibbles of GS !, giving 0x11.
		module.setTextStyle(POSConst.TXT_ATTR_BOLD, POSConst.TXT_WIDTH_2 | POSConst.TXT_HEIGHT_2, null);
		module.setAlignment(POSConst.ALIGNMENT_RIGHT, null);
		module.setLineSpacing(30, null);
		module.setTurnUpsideDownMode(true, null);
		module.selectCodePage(255, null);
		module.selectCharacterFont(1, null);
		module.setCharRightSpace((byte) 4, null);
		// From here the text is sent as UTF-8, so the expected bytes are given as UTF-8 rather
		// than the GBK that bytes() uses.
		module.setCharSet("UTF-8", callback);
		assertTrue(next() instanceof POSPrinter);
		module.printString("价", null);
		assertPrinted(ESC, '@', ESC, 'E', 1, ESC, '-', 0, GS, 'B', 0, GS, '!', 0x11, ESC, 'a', 2, ESC, '3', 30, ESC, '{', 1,
				ESC, 't', 255, ESC, 'M', 1, ESC, ' ', 4, "价".getBytes("UTF-8"));
	}

	@Test
	public void pageModeAndPositions() throws Exception {
		module.setPageModel(true, null);
		// Each value is a low/high byte pair: 300 is 44,1 and 400 is 144,1.
		module.setPrintArea(10, 20, 300, 400, null);
		// The two-number form keeps origin 0,0: 512 is 0,2 and 256 is 0,1.
		module.setPrintArea(512, 256, null);
		module.setPrintDirection(1, null);
		module.setAbsoluteHorizontal(300, null);
		module.setRelativeHorizontal(5, null);
		module.setAbsoluteVertical(6, null);
		module.setRelativeVertical(7, null);
		// ESC FF prints the page, and setPageModel(false) then sends ESC S to return to standard
		// mode.
		module.printPageModelData(null);
		module.setPageModel(false, null);
		assertPrinted(ESC, 'L', ESC, 'W', 10, 0, 20, 0, 44, 1, 144, 1, ESC, 'W', 0, 0, 0, 0, 0, 2, 0, 1, ESC, 'T', 1,
				ESC, '$', 44, 1, ESC, '\\', 5, 0, GS, '$', 6, 0, GS, '\\', 7, 0, ESC, 0x0C, ESC, 'S');
	}

	@Test
	public void downloadsAndPrintsNvImages() throws Exception {
		String png = blackPng();
		// The paths are split at ';', so FS q announces two images.
		module.downloadNVImage(png + ";" + png, 8, null);
		// Width 8 scales the picture to 8 by 1 dots. Each image is therefore a one-by-one byte
		// block (1 0 1 0), sent as eight columns whose only set bit is the top one.
		byte[] column = {(byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80};
		assertPrinted(FS, 'q', 2, 1, 0, 1, 0, column, 1, 0, 1, 0, column);
		module.downloadNVImage(List.of(black()), 16, null);
		// At width 16 both rows stay black, so the width is 2 byte units and each of the 16
		// columns is 0xC0.
		byte[] twoDots = new byte[16];
		java.util.Arrays.fill(twoDots, (byte) 0xC0);
		assertPrinted(FS, 'q', 1, 2, 0, 1, 0, twoDots);
		module.printNVImage(2, 0, null);
		assertPrinted(FS, 'p', 2, 0);
	}

	@Test
	public void sendsRawData() throws Exception {
		module.sendData(new byte[] {ESC, '@'}, null);
		// The arrays in the list are sent one after another, with nothing between them.
		module.sendData(List.of(new byte[] {'A'}, new byte[] {'B', 0x0A}), null);
		assertPrinted(ESC, '@', 'A', 'B', 0x0A);
	}

	@Test
	public void printsReceiptTables() throws Exception {
		Integer[] widths = {6, 4};
		module.initPTable(new String[] {"Item", "Qty"}, widths, new Integer[] {POSConst.ALIGNMENT_LEFT, POSConst.ALIGNMENT_RIGHT}, null);
		// Widths count cells, and a Chinese character takes two, so "苹果汁好喝" is cut to three
		// characters; "2" is right-aligned in four cells.
		module.addRow(new String[] {"苹果汁好喝", "2"}, null);
		// A row title is printed on its own line above the row.
		module.addRow("Fruit", new String[] {"Pear", "10"}, null);
		// The trailing text is printed on its own line below the row.
		module.addRow("Tea", new String[] {"Green", "1"}, "no sugar", null);
		TableBarcode code = module.TableBarcode("ABC", POSConst.BCS_CODE39, 2, 40, POSConst.ALIGNMENT_CENTER, POSConst.HRI_TEXT_NONE, null);
		PTable table = module.addRow("Gift", new String[] {"Card", "1"}, "keep it", code, callback);
		assertSame(table, next());
		module.printTable(table, null);
		// The header "Item  " plus " Qty" (right-aligned in 4 cells) gives "Item   Qty"; the
		// barcode row follows the text as ESC/POS commands.
		assertPrinted("Item   Qty\n苹果汁   2\nFruit\nPear    10\nTea\nGreen    1\nno sugar\nGift\nCard     1\nkeep it\n",
				ESC, 'a', 1, GS, 'w', 2, GS, 'h', 40, GS, 'H', 0, GS, 'k', 69, 3, "ABC");

		// Without alignments, every column is left-aligned and padded to its width.
		module.initPTable(new String[] {"A", "B"}, new Integer[] {3, 3}, null);
		module.printTable(module.addRow(new String[] {"x", "y"}, null), null);
		// "C" centred in 2 cells is "C ", and "D" right-aligned in 3 cells is "  D", giving "C
		// D".
		module.printTableList(new String[] {"C", "D"}, new Integer[] {2, 3}, new Integer[] {POSConst.ALIGNMENT_CENTER, POSConst.ALIGNMENT_RIGHT},
				List.<String[]>of(new String[] {"1", "2"}), null);
		assertPrinted("A  B  \nx  y  \n", "C   D\n1   2\n");
		// The shorter overloads fill in what they are not given: the third number becomes the
		// height, and the width defaults to 2.
		assertEquals(6, module.TableBarcode("1", POSConst.BCS_ITF, 6, null).height);
		assertEquals(2, module.TableBarcode("1", POSConst.BCS_ITF, null).width);
		assertEquals(POSConst.HRI_TEXT_BELOW, module.TableBarcode("1", POSConst.BCS_ITF, 3, 4, 1, null).textPosition);
	}

	@Test
	public void addRowBeforeInitPTableGivesTheError() throws Exception {
		// Without initPTable there is no table to add to, so the call returns null and the
		// callback gets a message that names PTableInstance.
		assertNull(module.addRow(new String[] {"x"}, callback));
		assertTrue(String.valueOf(next()).contains("PTableInstance"));
	}

	@Test
	public void printerState() throws Exception {
		module.printerCheck(1, 2000, callback);
		assertArrayEquals(new byte[] {0x12}, (byte[]) ((JSONObject) next()).get("bytes"));
		module.printerStatus(callback);
		assertEquals(POSConst.STS_NORMAL, ((JSONObject) next()).get("status"));
		module.cashBoxCheck(callback);
		assertEquals(POSConst.STS_CASHBOX_CLOSE, ((JSONObject) next()).get("status"));
		module.isConnect(callback);
		assertEquals(POSConst.CONNECT_SUCCESS, ((JSONObject) next()).get("status"));
		module.getSerialNumber(callback);
		assertEquals("STANDIN-0001", ((JSONObject) next()).get("serialNumber"));
	}

	@Test
	public void printerStatusDecodesTheReplies() throws Exception {
		// The printer's flags drive its status replies, which the module maps to the POSConst
		// values checked below.
		printer.paper = false;
		printer.drawerOpen = true;
		module.printerStatus(callback);
		assertEquals(POSConst.STS_PAPER_EMPTY, ((JSONObject) next()).get("status"));
		module.cashBoxCheck(callback);
		assertEquals(POSConst.STS_CASHBOX_OPEN, ((JSONObject) next()).get("status"));
		printer.paper = true;
		printer.online = false;
		module.printerStatus(callback);
		assertEquals(POSConst.STS_OFFLINE, ((JSONObject) next()).get("status"));
		// With the printer gone, no reply comes, and the status is STS_UNKNOWN.
		printer.close();
		module.printerStatus(callback);
		assertEquals(POSConst.STS_UNKNOWN, ((JSONObject) next()).get("status"));
	}

	@Test
	public void setsThePrintersNetworkOverTheLink() throws Exception {
		byte[] ip = {127, 0, 0, 9}, mask = {(byte) 255, (byte) 255, 0, 0}, gateway = {127, 0, 0, 1};
		// back to back, as a settings form sends them
		module.wifiConfig(ip, mask, gateway, "shop", "secret", (byte) 3, null);
		module.setIp(new byte[] {127, 0, 0, 8}, null);
		module.setMask(new byte[] {(byte) 255, 0, 0, 0}, null);
		module.setGateway(new byte[] {127, 0, 0, 7}, null);
		module.setBluetooth("counter", "1234", null);
		assertState("ssid", "shop");
		assertState("encrypt", "3");
		assertState("ip", "127.0.0.8");
		assertState("mask", "255.0.0.0");
		assertState("gateway", "127.0.0.7");
		assertState("bluetoothName", "counter");
		assertState("bluetoothPin", "1234");
		// setNetAll sends ip, mask, gateway and DHCP together, and hands the printer to the
		// callback.
		module.setNetAll(ip, mask, gateway, true, callback);
		assertTrue(next() instanceof POSPrinter);
		assertState("dhcp", "true");
		assertState("mask", "255.255.0.0");
	}

	@Test
	public void searchesAndConfiguresNetworkPrintersByUdp() throws Exception {
		module.searchNetDevice(callback);
		PosUdpNet.Device device = (PosUdpNet.Device) ((JSONObject) next()).get("device");
		// The UDP search reports the printer's MAC and name.
		assertEquals(printer.state.get("mac"), device.mac);
		assertEquals("PrinterStandIn", device.name);
		// The device is picked by its MAC bytes, and success is reported as plain text.
		module.udpNetConfig(new byte[] {2, 0, 0, 0, (byte) 0x91, 0}, new byte[] {127, 0, 0, 1}, new byte[] {(byte) 255, 0, 0, 0},
				new byte[] {127, 0, 0, 5}, true, callback);
		assertEquals("udpNetConfig success", next());
		assertState("gateway", "127.0.0.5");
		assertState("dhcp", "true");
	}

	@Test
	public void listsThePhonesPorts() throws Exception {
		// A USB device named like a bus path is registered with the shadow USB manager, so the
		// module finds exactly this one device.
		UsbDevice usb = Shadow.newInstanceOf(UsbDevice.class);
		ReflectionHelpers.setField(usb, "mName", "/dev/bus/usb/001/002");
		ShadowUsbManager usbManager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE));
		usbManager.addOrUpdateUsbDevice(usb, true);
		assertEquals(List.of("/dev/bus/usb/001/002"), module.getUsbDevices(callback));
		assertEquals(List.of("/dev/bus/usb/001/002"), next());
		assertEquals(List.of(usb), module.getUsbDevice(null));
		// Serial ports come from the host machine, so the test checks only their naming and that
		// /dev/ttyS0 is listed exactly when it exists.
		List<String> serial = module.getSerialPort(null);
		for (String port : serial) {
			assertTrue(port, port.matches("/dev/tty(S|USB|ACM)\\d+"));
		}
		assertEquals(new File("/dev/ttyS0").exists(), serial.contains("/dev/ttyS0"));
	}

	@Test
	public void getCopyRightNamesTheLibrary() throws Exception {
		String copyRight = module.GetCopyRight(callback);
		assertEquals(copyRight, next());
		assertTrue(copyRight.contains("stand-in"));
	}
}
