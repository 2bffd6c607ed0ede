// Stand-in for the POS printer library (served by no registry here), written from this project's callers.
package net.posprinter;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The library's entry: its context, the links it makes, and the ports that the phone has. */
public class POSConnect {
	public static Context appCtx;
	private static final List<IDeviceConnection> opened = new ArrayList<>();

	public static void init(Context context) {
		appCtx = context;
	}

	/** 1 USB, 2 Bluetooth, 3 network, 4 serial, 5 a network printer found by its MAC (see POSConst). */
	public static IDeviceConnection createDevice(int deviceType) {
		if (deviceType < POSConst.DEVICE_TYPE_USB || deviceType > POSConst.DEVICE_TYPE_MAC) {
			throw new IllegalArgumentException("unknown device type " + deviceType);
		}
		IDeviceConnection connection = new DeviceConnection(deviceType);
		synchronized (opened) {
			opened.add(connection);
		}
		return connection;
	}

	/** Finds the printer with this MAC through PosUdpNet's search and connects to the address it reports. */
	public static IDeviceConnection connectMac(String mac, IDeviceConnection.ConnectListener listener) {
		IDeviceConnection connection = createDevice(POSConst.DEVICE_TYPE_MAC);
		connection.connect(mac, listener);
		return connection;
	}

	/** Closes every link that the library made and forgets the context. */
	public static void exit() {
		synchronized (opened) {
			for (IDeviceConnection connection : opened) {
				connection.closeSync();
			}
			opened.clear();
		}
		appCtx = null;
	}

	public static List<String> getUsbDevices(Context context) {
		return new ArrayList<>(usbManager(context).getDeviceList().keySet());
	}

	public static List<UsbDevice> getUsbDevice(Context context) {
		return new ArrayList<>(usbManager(context).getDeviceList().values());
	}

	private static UsbManager usbManager(Context context) {
		return (UsbManager) context.getSystemService(Context.USB_SERVICE);
	}

	/** The serial device files that the system has. */
	public static List<String> getSerialPort() {
		List<String> ports = new ArrayList<>();
		File[] files = new File("/dev").listFiles((dir, name) -> name.matches("tty(S|USB|ACM)\\d+"));
		if (files != null) {
			for (File file : files) {
				ports.add(file.getPath());
			}
		}
		Collections.sort(ports);
		return ports;
	}

	public static String GetCopyRight() {
		return "POS printer library stand-in (stubs/java/net/posprinter): ESC/POS over TCP";
	}
}
