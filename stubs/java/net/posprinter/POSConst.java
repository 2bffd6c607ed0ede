// Stand-in for the POS printer library (served by no registry here), written from this project's callers.
package net.posprinter;

/** The numbers that the library's methods take and report; getPOSConst hands them to the page by name. */
public class POSConst {
	// device types (POSConnect.createDevice)
	public static final int DEVICE_TYPE_USB = 1;
	public static final int DEVICE_TYPE_BLUETOOTH = 2;
	public static final int DEVICE_TYPE_ETHERNET = 3;
	public static final int DEVICE_TYPE_SERIAL = 4;
	public static final int DEVICE_TYPE_MAC = 5;

	// connect listener codes; isConnect reports CONNECT_SUCCESS or CONNECT_FAIL
	public static final int CONNECT_SUCCESS = 1;
	public static final int CONNECT_FAIL = 2;
	public static final int SEND_FAIL = 3;
	public static final int CONNECT_INTERRUPT = 4;
	public static final int USB_ATTACHED = 5;
	public static final int USB_DETACHED = 6;

	// alignments (ESC a), also a table column's alignment
	public static final int ALIGNMENT_LEFT = 0;
	public static final int ALIGNMENT_CENTER = 1;
	public static final int ALIGNMENT_RIGHT = 2;

	// text attributes, combined with |
	public static final int TXT_ATTR_NORMAL = 0;
	public static final int TXT_ATTR_BOLD = 1;
	public static final int TXT_ATTR_UNDERLINE = 2;
	public static final int TXT_ATTR_REVERSE = 4;

	// text sizes (GS !), a width and a height combined with |
	public static final int TXT_WIDTH_1 = 0x00;
	public static final int TXT_WIDTH_2 = 0x10;
	public static final int TXT_WIDTH_3 = 0x20;
	public static final int TXT_WIDTH_4 = 0x30;
	public static final int TXT_HEIGHT_1 = 0x00;
	public static final int TXT_HEIGHT_2 = 0x01;
	public static final int TXT_HEIGHT_3 = 0x02;
	public static final int TXT_HEIGHT_4 = 0x03;

	// barcode kinds (GS k)
	public static final int BCS_UPCA = 65;
	public static final int BCS_UPCE = 66;
	public static final int BCS_EAN13 = 67;
	public static final int BCS_EAN8 = 68;
	public static final int BCS_CODE39 = 69;
	public static final int BCS_ITF = 70;
	public static final int BCS_CODABAR = 71;
	public static final int BCS_CODE93 = 72;
	public static final int BCS_CODE128 = 73;

	// where a barcode's text stands (GS H)
	public static final int HRI_TEXT_NONE = 0;
	public static final int HRI_TEXT_ABOVE = 1;
	public static final int HRI_TEXT_BELOW = 2;
	public static final int HRI_TEXT_BOTH = 3;

	// QR code error correction levels
	public static final int QRCODE_EC_LEVEL_L = 48;
	public static final int QRCODE_EC_LEVEL_M = 49;
	public static final int QRCODE_EC_LEVEL_Q = 50;
	public static final int QRCODE_EC_LEVEL_H = 51;

	// cut modes (GS V)
	public static final int CUT_FULL = 0;
	public static final int CUT_HALF = 1;

	// cash drawer pins (ESC p)
	public static final int PIN_TWO = 0;
	public static final int PIN_FIVE = 1;

	// printerStatus and cashBoxCheck answers
	public static final int STS_UNKNOWN = -1;
	public static final int STS_NORMAL = 0;
	public static final int STS_OFFLINE = 1;
	public static final int STS_COVER_OPEN = 2;
	public static final int STS_PAPER_EMPTY = 3;
	public static final int STS_PRINTER_ERR = 4;
	public static final int STS_CASHBOX_OPEN = 5;
	public static final int STS_CASHBOX_CLOSE = 6;
}
