// Stand-in for the POS printer library (served by no registry here), written from this project's callers.
package net.posprinter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.posprinter.esc.PosUdpNet;
import net.posprinter.model.PTable;
import net.posprinter.model.TableBarcode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

/**
 * Builds ESC/POS commands and writes them to its link; each print and setting method returns the
 * printer. Text goes in the charset that setCharSet names (GBK before that). State queries ask the
 * printer over the link and answer their listener from another thread.
 */
public class POSPrinter {
	private static final int LF = 0x0A, DLE = 0x10, EOT = 0x04, ESC = 0x1B, FS = 0x1C, GS = 0x1D, US = 0x1F;
	private static final int QUERY_TIMEOUT_MS = 2000;

	private final DeviceConnection device;
	private Charset charset = Charset.forName("GBK");

	public POSPrinter(IDeviceConnection connection) {
		this.device = (DeviceConnection) connection;
	}

	/** Writes the parts in one go: an Integer or Character as one byte, a byte[] as it is, a String in the charset. */
	private POSPrinter send(Object... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object part : parts) {
			if (part instanceof byte[]) {
				out.writeBytes((byte[]) part);
			} else if (part instanceof String) {
				out.writeBytes(((String) part).getBytes(charset));
			} else {
				out.write(part instanceof Character ? (Character) part : (Integer) part);
			}
		}
		device.write(out.toByteArray());
		return this;
	}

	/** A number as the two bytes nL nH. */
	private static byte[] le(int value) {
		return new byte[] {(byte) value, (byte) (value >> 8)};
	}

	// 文字
	public POSPrinter printString(String text) {
		return send(text);
	}

	public POSPrinter printText(String text, int alignment, int attribute, int textSize) {
		return setAlignment(alignment).setTextStyle(attribute, textSize).printString(text);
	}

	public POSPrinter printTextSize(String text, int textSize) {
		return send(GS, '!', textSize, text);
	}

	public POSPrinter printTextAttribute(String text, int attribute) {
		return attribute(attribute).printString(text);
	}

	public POSPrinter printTextAlignment(String text, int alignment) {
		return send(ESC, 'a', alignment, text);
	}

	public POSPrinter setCharSet(String charSet) {
		charset = Charset.forName(charSet);
		return this;
	}

	public POSPrinter setTextStyle(int attribute, int textSize) {
		return attribute(attribute).send(GS, '!', textSize);
	}

	private POSPrinter attribute(int attribute) {
		return send(ESC, 'E', flag(attribute, POSConst.TXT_ATTR_BOLD), ESC, '-', flag(attribute, POSConst.TXT_ATTR_UNDERLINE),
				GS, 'B', flag(attribute, POSConst.TXT_ATTR_REVERSE));
	}

	private static int flag(int attribute, int bit) {
		return (attribute & bit) != 0 ? 1 : 0;
	}

	public POSPrinter setAlignment(int alignment) {
		return send(ESC, 'a', alignment);
	}

	public POSPrinter setLineSpacing(int space) {
		return send(ESC, '3', space);
	}

	public POSPrinter setTurnUpsideDownMode(boolean on) {
		return send(ESC, '{', on ? 1 : 0);
	}

	public POSPrinter selectCodePage(int page) {
		return send(ESC, 't', page);
	}

	public POSPrinter selectCharacterFont(int font) {
		return send(ESC, 'M', font);
	}

	public POSPrinter setCharRightSpace(byte space) {
		return send(ESC, ' ', space & 0xFF);
	}

	public POSPrinter initializePrinter() {
		return send(ESC, '@');
	}

	// 走纸、切纸、钱箱
	public POSPrinter feedLine() {
		return send(LF);
	}

	public POSPrinter feedLine(int lineCount) {
		return send(ESC, 'd', lineCount);
	}

	public POSPrinter cutPaper() {
		return cutPaper(POSConst.CUT_FULL);
	}

	public POSPrinter cutPaper(int model) {
		return send(GS, 'V', model);
	}

	public POSPrinter cutHalfAndFeed(int distance) {
		return send(GS, 'V', 66, distance);
	}

	public POSPrinter openCashBox(int pinNum) {
		return openCashBox(pinNum, 50, 250);
	}

	/** onTime and offTime in units of 2 ms. */
	public POSPrinter openCashBox(int pinNum, int onTime, int offTime) {
		return send(ESC, 'p', pinNum, onTime, offTime);
	}

	// 条码、二维码
	public POSPrinter printBarCode(String data, int codeType) {
		return printBarCode(data, codeType, 2, 80, POSConst.ALIGNMENT_LEFT);
	}

	public POSPrinter printBarCode(String data, int codeType, int width, int height, int alignment) {
		return printBarCode(data, codeType, width, height, alignment, POSConst.HRI_TEXT_BELOW);
	}

	public POSPrinter printBarCode(String data, int codeType, int width, int height, int alignment, int textPosition) {
		// CODE128 data starts with its code set; B takes plain text
		byte[] bytes = (codeType == POSConst.BCS_CODE128 && !data.startsWith("{") ? "{B" + data : data).getBytes(charset);
		return send(ESC, 'a', alignment, GS, 'w', width, GS, 'h', height, GS, 'H', textPosition, GS, 'k', codeType, bytes.length, bytes);
	}

	public POSPrinter printQRCode(String data) {
		return printQRCode(data, POSConst.ALIGNMENT_LEFT);
	}

	public POSPrinter printQRCode(String data, int alignment) {
		return printQRCode(data, 6, alignment);
	}

	public POSPrinter printQRCode(String data, int moduleSize, int alignment) {
		return printQRCode(data, moduleSize, POSConst.QRCODE_EC_LEVEL_L, alignment);
	}

	public POSPrinter printQRCode(String data, int moduleSize, int ecLevel, int alignment) {
		byte[] bytes = data.getBytes(charset);
		return send(ESC, 'a', alignment, GS, '(', 'k', 4, 0, 49, 65, 50, 0, GS, '(', 'k', 3, 0, 49, 67, moduleSize,
				GS, '(', 'k', 3, 0, 49, 69, ecLevel, GS, '(', 'k', le(bytes.length + 3), 49, 80, 48, bytes,
				GS, '(', 'k', 3, 0, 49, 81, 48);
	}

	public POSPrinter printPDF417(String data) {
		return printPDF417(data, 3, 3, 0, 0, 48, 49, POSConst.ALIGNMENT_LEFT);
	}

	/** eclType 48: eclValue is a level (48 to 56); 49: a ratio (1 to 40). 0 columns or rows: as needed. */
	public POSPrinter printPDF417(String data, int cellWidth, int cellHeightRatio, int numberOfColumns, int numberOfRows,
			int eclType, int eclValue, int alignment) {
		byte[] bytes = data.getBytes(charset);
		return send(ESC, 'a', alignment, GS, '(', 'k', 3, 0, 48, 65, numberOfColumns, GS, '(', 'k', 3, 0, 48, 66, numberOfRows,
				GS, '(', 'k', 3, 0, 48, 67, cellWidth, GS, '(', 'k', 3, 0, 48, 68, cellHeightRatio,
				GS, '(', 'k', 4, 0, 48, 69, eclType, eclValue, GS, '(', 'k', le(bytes.length + 3), 48, 80, 48, bytes,
				GS, '(', 'k', 3, 0, 48, 81, 48);
	}

	// 图片
	private static Bitmap load(String path) {
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp == null) {
			throw new IllegalArgumentException("cannot read picture " + path);
		}
		return bmp;
	}

	/** The picture scaled to width dots, true where a dot is black. */
	private static boolean[][] dots(Bitmap bmp, int width) {
		Bitmap scaled = Bitmap.createScaledBitmap(bmp, width, Math.max(1, bmp.getHeight() * width / bmp.getWidth()), true);
		boolean[][] dots = new boolean[scaled.getHeight()][width];
		for (int y = 0; y < dots.length; y++) {
			for (int x = 0; x < width; x++) {
				int color = scaled.getPixel(x, y);
				int luma = (((color >> 16) & 0xFF) * 299 + ((color >> 8) & 0xFF) * 587 + (color & 0xFF) * 114) / 1000;
				dots[y][x] = (color >>> 24) > 127 && luma < 128;
			}
		}
		return dots;
	}

	public POSPrinter printBitmap(String bitmapPath, int alignment, int width) {
		return printBitmap(load(bitmapPath), alignment, width);
	}

	public POSPrinter printBitmap(String bitmapPath, int alignment, int width, int model) {
		return printBitmap(load(bitmapPath), alignment, width, model);
	}

	public POSPrinter printBitmap(Bitmap bmp, int alignment, int width) {
		return printBitmap(bmp, alignment, width, 0);
	}

	/** GS v 0 raster; model 0 normal, 1 double width, 2 double height, 3 both. */
	public POSPrinter printBitmap(Bitmap bmp, int alignment, int width, int model) {
		boolean[][] dots = dots(bmp, width);
		int rowBytes = (width + 7) / 8;
		byte[] data = new byte[rowBytes * dots.length];
		for (int y = 0; y < dots.length; y++) {
			for (int x = 0; x < width; x++) {
				data[y * rowBytes + x / 8] |= dots[y][x] ? 0x80 >> (x % 8) : 0;
			}
		}
		return send(ESC, 'a', alignment, GS, 'v', '0', model, le(rowBytes), le(dots.length), data);
	}

	/** ESC * column images in stripes; model 0 and 1 are 8 dots high, 32 and 33 are 24. */
	public POSPrinter selectBitmapModel(int model, int width, Bitmap bmp) {
		boolean[][] dots = dots(bmp, width);
		int stripe = model >= 32 ? 24 : 8;
		send(ESC, '3', 24);
		for (int top = 0; top < dots.length; top += stripe) {
			byte[] data = new byte[width * stripe / 8];
			for (int x = 0; x < width; x++) {
				for (int k = 0; k < stripe && top + k < dots.length; k++) {
					data[x * stripe / 8 + k / 8] |= dots[top + k][x] ? 0x80 >> (k % 8) : 0;
				}
			}
			send(ESC, '*', model, le(width), data, LF);
		}
		return send(ESC, '2');
	}

	/** Several paths are separated by ';'. */
	public POSPrinter downloadNVImage(String imagePaths, int imageWidth) {
		List<Bitmap> bitmaps = new ArrayList<>();
		for (String path : imagePaths.split(";")) {
			bitmaps.add(load(path.trim()));
		}
		return downloadNVImage(bitmaps, imageWidth);
	}

	/** FS q: the pictures become NV images 1 to n, in columns of bytes, 8 dots each. */
	public POSPrinter downloadNVImage(List<Bitmap> data, int imageWidth) {
		List<Object> parts = new ArrayList<>(List.of(FS, 'q', data.size()));
		for (Bitmap bmp : data) {
			boolean[][] dots = dots(bmp, imageWidth);
			int xBytes = (imageWidth + 7) / 8, yBytes = (dots.length + 7) / 8;
			byte[] image = new byte[xBytes * 8 * yBytes];
			for (int x = 0; x < imageWidth; x++) {
				for (int y = 0; y < dots.length; y++) {
					image[x * yBytes + y / 8] |= dots[y][x] ? 0x80 >> (y % 8) : 0;
				}
			}
			parts.addAll(List.of(le(xBytes), le(yBytes), image));
		}
		return send(parts.toArray());
	}

	public POSPrinter printNVImage(int index, int model) {
		return send(FS, 'p', index, model);
	}

	// 页模式与位置
	public POSPrinter setPageModel(boolean isOpen) {
		return send(ESC, isOpen ? 'L' : 'S');
	}

	public POSPrinter setPrintArea(int width, int height) {
		return setPrintArea(0, 0, width, height);
	}

	public POSPrinter setPrintArea(int x, int y, int width, int height) {
		return send(ESC, 'W', le(x), le(y), le(width), le(height));
	}

	public POSPrinter setPrintDirection(int direction) {
		return send(ESC, 'T', direction);
	}

	public POSPrinter printPageModelData() {
		return send(ESC, 0x0C);
	}

	public POSPrinter setAbsoluteHorizontal(int position) {
		return send(ESC, '$', le(position));
	}

	public POSPrinter setRelativeHorizontal(int position) {
		return send(ESC, '\\', le(position));
	}

	public POSPrinter setAbsoluteVertical(int position) {
		return send(GS, '$', le(position));
	}

	public POSPrinter setRelativeVertical(int position) {
		return send(GS, '\\', le(position));
	}

	// 原始数据
	public POSPrinter sendData(byte[] data) {
		return send(data);
	}

	public POSPrinter sendData(List<byte[]> datas) {
		return send(datas.toArray());
	}

	// 表格
	public POSPrinter printTable(PTable table) {
		printString(line(table, table.titles));
		for (PTable.Row row : table.rows) {
			if (row.title != null) {
				printString(row.title + "\n");
			}
			printString(line(table, row.cells));
			if (row.remark != null) {
				printString(row.remark + "\n");
			}
			TableBarcode code = row.barcode;
			if (code != null) {
				printBarCode(code.data, code.codeType, code.width, code.height, code.alignment, code.textPosition);
			}
		}
		return this;
	}

	private String line(PTable table, String[] cells) {
		StringBuilder line = new StringBuilder();
		for (int col = 0; col < table.widths.length; col++) {
			String text = col < cells.length && cells[col] != null ? cells[col] : "";
			int align = col < table.aligns.length ? table.aligns[col] : POSConst.ALIGNMENT_LEFT;
			StringBuilder fit = new StringBuilder();
			int used = 0;
			for (char c : text.toCharArray()) {
				int w = String.valueOf(c).getBytes(charset).length > 1 ? 2 : 1;
				if (used + w > table.widths[col]) {
					break;
				}
				fit.append(c);
				used += w;
			}
			int space = table.widths[col] - used;
			int left = align == POSConst.ALIGNMENT_RIGHT ? space : align == POSConst.ALIGNMENT_CENTER ? space / 2 : 0;
			line.append(" ".repeat(left)).append(fit).append(" ".repeat(space - left));
		}
		return line.append('\n').toString();
	}

	// 网络与蓝牙设置: ESC/POS has no command for these, so the library and the printer share
	// "US SET key=value;... LF" in UTF-8
	private POSPrinter settings(String values) {
		return send(US, ("SET " + values).getBytes(StandardCharsets.UTF_8), LF);
	}

	private static String ip(byte[] address) {
		return PosUdpNet.join(address, "%d", ".");
	}

	public POSPrinter wifiConfig(byte[] ip, byte[] mask, byte[] gateway, String ssid, String password, byte encrypt) {
		return settings("ip=" + ip(ip) + ";mask=" + ip(mask) + ";gateway=" + ip(gateway) + ";ssid=" + ssid
				+ ";password=" + password + ";encrypt=" + encrypt);
	}

	public POSPrinter setIp(byte[] ip) {
		return settings("ip=" + ip(ip));
	}

	public POSPrinter setMask(byte[] mask) {
		return settings("mask=" + ip(mask));
	}

	public POSPrinter setGateway(byte[] gateway) {
		return settings("gateway=" + ip(gateway));
	}

	public POSPrinter setNetAll(byte[] ip, byte[] mask, byte[] gateway, boolean dhcpIsOpen) {
		return settings("ip=" + ip(ip) + ";mask=" + ip(mask) + ";gateway=" + ip(gateway) + ";dhcp=" + dhcpIsOpen);
	}

	public POSPrinter setBluetooth(String name, String pin) {
		return settings("bluetoothName=" + name + ";bluetoothPin=" + pin);
	}

	// 状态查询
	private static void answer(Runnable query) {
		new Thread(query).start();
	}

	/** DLE EOT type; the listener gets the printer's reply, or no bytes when none comes within the timeout. */
	public void printerCheck(int type, int timeout, Consumer<byte[]> listener) {
		answer(() -> listener.accept(device.query(new byte[] {DLE, EOT, (byte) type}, timeout)));
	}

	/** Normal, or why the printer is offline (DLE EOT 1, then 2); STS_UNKNOWN without an answer. */
	public void printerStatus(IntConsumer listener) {
		answer(() -> {
			byte[] printer = device.query(new byte[] {DLE, EOT, 1}, QUERY_TIMEOUT_MS);
			if (printer.length == 0 || (printer[0] & 0x08) == 0) {
				listener.accept(printer.length == 0 ? POSConst.STS_UNKNOWN : POSConst.STS_NORMAL);
				return;
			}
			byte[] cause = device.query(new byte[] {DLE, EOT, 2}, QUERY_TIMEOUT_MS);
			int bits = cause.length == 0 ? 0 : cause[0];
			listener.accept((bits & 0x04) != 0 ? POSConst.STS_COVER_OPEN : (bits & 0x20) != 0 ? POSConst.STS_PAPER_EMPTY
					: (bits & 0x40) != 0 ? POSConst.STS_PRINTER_ERR : POSConst.STS_OFFLINE);
		});
	}

	/** The drawer's state from DLE EOT 1; STS_UNKNOWN without an answer. */
	public void cashBoxCheck(IntConsumer listener) {
		answer(() -> {
			byte[] printer = device.query(new byte[] {DLE, EOT, 1}, QUERY_TIMEOUT_MS);
			listener.accept(printer.length == 0 ? POSConst.STS_UNKNOWN
					: (printer[0] & 0x04) != 0 ? POSConst.STS_CASHBOX_OPEN : POSConst.STS_CASHBOX_CLOSE);
		});
	}

	public void isConnect(IntConsumer listener) {
		listener.accept(device.isOpen() ? POSConst.CONNECT_SUCCESS : POSConst.CONNECT_FAIL);
	}

	/** GS I 68; the printer answers "_" + text + NUL. null without an answer. */
	public void getSerialNumber(Consumer<String> listener) {
		answer(() -> {
			byte[] reply = device.query(new byte[] {GS, 'I', 68}, QUERY_TIMEOUT_MS);
			listener.accept(reply.length >= 2 && reply[0] == '_' ? new String(reply, 1, reply.length - 2, charset) : null);
		});
	}
}
