/*
 * Bridges a uni-app JavaScript layer to the net.posprinter SDK. Every exposed method first calls
 * init(), which lazily builds one device connection and one POSPrinter bound to it, then forwards
 * its arguments to the SDK and reports through an optional UniJSCallback. Success sends the SDK's
 * returned object or a JSONObject to the callback; any exception is caught and only its message
 * string is sent, so JavaScript receives either a value or text. The table methods share
 * PTableInstance, so initPTable must run before addRow, and setConnectType only matters if it runs
 * before the first init creates the device.
 */
package com.fendetra.printerapi;

import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import net.posprinter.IDeviceConnection;
import net.posprinter.POSConnect;
import net.posprinter.POSConst;
import net.posprinter.POSPrinter;
import net.posprinter.esc.PosUdpNet;
import net.posprinter.model.PTable;
import net.posprinter.model.TableBarcode;

/**
 * State lives in instance fields that init, connect and the table and barcode builders read and
 * replace, so every call on one module instance works against the same connection and printer.
 */
public class MainApiUni extends UniModule {
	private static final int DEVICE_TYPE_MAC = 5;

	/**
	 * Device type passed to POSConnect.createDevice. It is read only inside init when the
	 * connection is built, so changing it later leaves an already created connection as it was.
	 */
	private int connectType = 3;

	/**
	 * Assigned only by init. connect, close and the info getters call it directly, and
	 * POSPrinterInstance wraps this same object.
	 */
	private IDeviceConnection IDeviceConnectionInstance;
	private POSPrinter POSPrinterInstance;
	/**
	 * Table built by initPTable and replaced by the value each addRow returns; it stays null until
	 * an initPTable call succeeds.
	 */
	private PTable PTableInstance;
	/**
	 * Most recent barcode made by a TableBarcode method, kept so it can be returned and passed on
	 * to the barcode overload of addRow.
	 */
	private TableBarcode TableBarcodeInstance;

	// 通用sync方法 根据code返回状态
	private JSONObject connectListener(int code, String connInfo, String msg) {
		// Builds the payload handed to JavaScript after a connection event: code, msg and connInfo
		// are copied as given, and the switch adds a readable status. For example, code 4 yields
		// status CONNECT_INTERRUPT.
		JSONObject object = new JSONObject();
		object.put("code", code);
		object.put("msg", msg);
		object.put("connInfo", connInfo);
		// There is no default branch, so a code outside 1 to 6, such as 0 or 7, produces an object
		// with no status key at all.
		switch (code) {
			case 1:
				object.put("status", "CONNECT_SUCCESS");
				break;
			case 2:
				object.put("status", "CONNECT_FAIL");
				break;
			case 3:
				object.put("status", "SEND_FAIL");
				break;
			case 4:
				object.put("status", "CONNECT_INTERRUPT");
				break;
			case 5:
				object.put("status", "USB_ATTACHED");
				break;
			case 6:
				object.put("status", "USB_DETACHED");
				break;
		}
		return object;
	}

	// 初始化-自动调用
	private void init() {
		// Rebuilds when the SDK has no application context or either instance is missing; on a
		// fresh module all three hold. Once appCtx is set and both fields exist, later calls skip
		// this block and reuse the same objects.
		if (Objects.isNull(POSConnect.appCtx) || Objects.isNull(IDeviceConnectionInstance)
				|| Objects.isNull(POSPrinterInstance)) {
			// Registers the uni-app context with the SDK; the USB listing methods further down
			// pass POSConnect.appCtx back to the SDK.
			POSConnect.init(mUniSDKInstance.getContext());

			// Uses connectType as it stands at this moment, so setConnectType must be called
			// before the first method that triggers init.
			IDeviceConnectionInstance = POSConnect.createDevice(this.connectType);
			// The printer is rebuilt together with the connection, so the two fields stay paired
			// and a new connection never keeps a printer tied to the old one.
			POSPrinterInstance = new POSPrinter(IDeviceConnectionInstance);
		}
	}

	//////////
	// 获取常量值
	//////////
	@UniJSMethod(uiThread = false)
	public JSONObject getPOSConst() {
		// Exposes the SDK's constant table to JavaScript as name-to-value pairs, read by
		// reflection over every field that POSConst declares.
		JSONObject object = new JSONObject();
		try {
			Field[] fields = POSConst.class.getDeclaredFields();
			for (Field field : fields) {
				// Lifts access checks so non-public fields can be read as well.
				field.setAccessible(true);
				// get(null) reads static fields; a non-static field would throw, and the catch
				// below then ends the loop early, leaving only the pairs gathered so far.
				object.put(field.getName(), field.get(null));
			}
		} catch (Exception e) {
		}
		// Returns an empty object if reflection fails on the very first field.
		return object;
	}

	// 设置连接类型 默认为 3
	@UniJSMethod(uiThread = false)
	public void setConnectType(int connectType) {
		// Only stored; nothing reconnects here. The value is picked up by the next init that has
		// to create a device.
		this.connectType = connectType;
	}

	//////////
	// 连接对象
	//////////
	//////////////////////////////////////////////
	///// 【连接】
	//////////////////////////////////////////////
	// 连接同步
	@UniJSMethod(uiThread = false)
	public POSPrinter connect(String connectParams, UniJSCallback callback) {
		// Unlike the printing wrappers, this turns the SDK's listener-based connectSync into a
		// blocking call that returns only after a result is known.
		try {
			init();
			// The future carries the listener's JSONObject from whatever thread runs the listener
			// back to this one.
			CompletableFuture<JSONObject> completableFuture = new CompletableFuture<>();
			// connectParams goes to the SDK unchanged; nothing here checks it against the chosen
			// connection type.
			IDeviceConnectionInstance.connectSync(connectParams, (code, connInfo, msg) -> {
				JSONObject listenerObject = connectListener(code, connInfo, msg);
				// Puts the connection object itself into the payload, next to code, msg and
				// status.
				listenerObject.put("IDeviceConnectionInstance", IDeviceConnectionInstance);
				// Only the first listener call counts. Once the future is done, complete ignores
				// later values, so a later interrupt or detach event never reaches this callback.
				completableFuture.complete(listenerObject);
			});
			// 阻塞线程 直到回调锁complete
			JSONObject object = completableFuture.join();
			// Added after the wait, so the payload holds both the connection and the printer.
			object.put("POSPrinterInstance", POSPrinterInstance);
			// instanceof is false for null, so this also acts as a null check and lets a caller
			// omit the callback.
			if (callback instanceof UniJSCallback) {
				callback.invoke(object);
			}
		} catch (Exception e) {
			// Exceptions from init or connectSync land here, and the callback receives only the
			// message text, not a JSONObject with a code.
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		// Returned whether or not the connection succeeded; the callback payload, not this value,
		// tells how it went.
		return POSPrinterInstance;
	}

	// 关闭连接
	@UniJSMethod(uiThread = false)
	public void close(UniJSCallback callback) {
		try {
			// Because init runs first, close works even when connect was never called, acting in
			// that case on a freshly created, unconnected device.
			init();
			IDeviceConnectionInstance.closeSync();
			if (callback instanceof UniJSCallback) {
				// Sent only when closeSync returns without throwing.
				callback.invoke("close success");
			}
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
	}

	// 退出连接
	@UniJSMethod(uiThread = false)
	public void exit(UniJSCallback callback) {
		try {
			// init may create a device here just before the SDK is shut down.
			init();
			// Shuts down the SDK as a whole, not just this connection. The fields still hold the
			// old objects afterwards, so the next init rebuilds them only if appCtx has become
			// null.
			POSConnect.exit();
			if (callback instanceof UniJSCallback) {
				callback.invoke("exit success");
			}
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
	}

	// 获取连接类型
	@UniJSMethod(uiThread = false)
	public int getConnectType(UniJSCallback callback) {
		try {
			init();
			// Asks the connection itself instead of returning the connectType field, which may
			// have changed since the device was created.
			int type = IDeviceConnectionInstance.getConnectType();
			if (callback instanceof UniJSCallback) {
				callback.invoke(type);
			}
			return type;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		// -1 signals failure to Java callers, while JavaScript callers get the exception message
		// instead.
		return -1;
	}

	// 获取连线信息
	@UniJSMethod(uiThread = false)
	public String getConnectInfo(UniJSCallback callback) {
		try {
			init();
			// The value comes straight from the connection; this module adds no formatting.
			String connectInfo = IDeviceConnectionInstance.getConnectInfo();
			if (callback instanceof UniJSCallback) {
				callback.invoke(connectInfo);
			}
			return connectInfo;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
			// Returns the message in place of the info, so on failure the return value alone
			// cannot be told apart from a real result.
			return e.getMessage();
		}
	}

	//////////////////////////////////////////////
	///// 【打印】
	//////////////////////////////////////////////
	// 【直接打印字符串】打印字符串
	@UniJSMethod(uiThread = false)
	public POSPrinter printString(String string, UniJSCallback callback) {
		// The pattern used by almost every wrapper below: init, one SDK call, pass the returned
		// POSPrinter to the callback and return it. On an exception the callback gets the message
		// and the shared printer is returned instead.
		try {
			init();
			// The string is sent as it is, with no alignment or style arguments.
			POSPrinter printer = POSPrinterInstance.printString(string);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		// Reached only after an exception, and it returns the same kind of object as success, so
		// callers cannot detect failure from the return value.
		return POSPrinterInstance;
	}

	// 【普通打印】打印字符
	@UniJSMethod(uiThread = false)
	public POSPrinter printText(String string, int alignment, int attribute, int textSize, UniJSCallback callback) {
		try {
			init();
			// alignment, attribute and textSize are forwarded without range checks, so an invalid
			// value shows up only if the SDK throws.
			POSPrinter printer = POSPrinterInstance.printText(string, alignment, attribute, textSize);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 【普通打印】打印字符大小
	@UniJSMethod(uiThread = false)
	public POSPrinter printTextSize(String string, int textSize, UniJSCallback callback) {
		try {
			init();
			// Applies only a size value to this text; alignment and attribute are left to the SDK
			// overload.
			POSPrinter printer = POSPrinterInstance.printTextSize(string, textSize);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 【普通打印】打印字符属性
	@UniJSMethod(uiThread = false)
	public POSPrinter printTextAttribute(String string, int attribute, UniJSCallback callback) {
		try {
			init();
			// Applies only an attribute value to this text; size and alignment are left to the SDK
			// overload.
			POSPrinter printer = POSPrinterInstance.printTextAttribute(string, attribute);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 【普通打印】打印字符对齐
	@UniJSMethod(uiThread = false)
	public POSPrinter printTextAlignment(String string, int alignment, UniJSCallback callback) {
		try {
			init();
			// Applies only an alignment value to this text.
			POSPrinter printer = POSPrinterInstance.printTextAlignment(string, alignment);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 【普通打印】打印图像
	@UniJSMethod(uiThread = false)
	public POSPrinter printBitmap(String bitmapPath, int alignment, int width, int model, UniJSCallback callback) {
		try {
			init();
			// bitmapPath is a path string, and the SDK does the loading; if it throws, for example
			// on a missing file, the callback gets its message.
			POSPrinter printer = POSPrinterInstance.printBitmap(bitmapPath, alignment, width, model);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	@UniJSMethod(uiThread = false)
	public POSPrinter printBitmap(String bitmapPath, int alignment, int width, UniJSCallback callback) {
		try {
			init();
			// Same path-based call without the model argument, leaving that choice to the SDK's
			// shorter overload.
			POSPrinter printer = POSPrinterInstance.printBitmap(bitmapPath, alignment, width);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	@UniJSMethod(uiThread = false)
	public POSPrinter printBitmap(Bitmap bmp, int alignment, int width, int model, UniJSCallback callback) {
		try {
			init();
			// Takes an already decoded Bitmap instead of a path, so no file access happens in this
			// wrapper.
			POSPrinter printer = POSPrinterInstance.printBitmap(bmp, alignment, width, model);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	@UniJSMethod(uiThread = false)
	public POSPrinter printBitmap(Bitmap bmp, int alignment, int width, UniJSCallback callback) {
		try {
			init();
			// Bitmap variant without the model argument.
			POSPrinter printer = POSPrinterInstance.printBitmap(bmp, alignment, width);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 【普通打印】打印条形码
	@UniJSMethod(uiThread = false)
	public POSPrinter printBarCode(String string, int codeType, int width, int height, int alignment, int textPosition,
			UniJSCallback callback) {
		try {
			init();
			// Fullest barcode form: data, symbology, module width, height, alignment and text
			// position all pass through untouched.
			POSPrinter printer = POSPrinterInstance.printBarCode(string, codeType, width, height, alignment,
					textPosition);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	@UniJSMethod(uiThread = false)
	public POSPrinter printBarCode(String string, int codeType, int width, int height, int alignment,
			UniJSCallback callback) {
		try {
			init();
			// Same call without textPosition.
			POSPrinter printer = POSPrinterInstance.printBarCode(string, codeType, width, height, alignment);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	@UniJSMethod(uiThread = false)
	public POSPrinter printBarCode(String string, int codeType, UniJSCallback callback) {
		try {
			init();
			// Only data and code type are given; the remaining settings come from the SDK's
			// two-argument overload.
			POSPrinter printer = POSPrinterInstance.printBarCode(string, codeType);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 【普通打印】打印二维码
	@UniJSMethod(uiThread = false)
	public POSPrinter printQRCode(String string, UniJSCallback callback) {
		try {
			init();
			// QR code from data alone.
			POSPrinter printer = POSPrinterInstance.printQRCode(string);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	@UniJSMethod(uiThread = false)
	public POSPrinter printQRCode(String string, int alignment, UniJSCallback callback) {
		try {
			init();
			// QR code with an alignment only.
			POSPrinter printer = POSPrinterInstance.printQRCode(string, alignment);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	@UniJSMethod(uiThread = false)
	public POSPrinter printQRCode(String string, int moduleSize, int alignment, UniJSCallback callback) {
		try {
			init();
			// Adds moduleSize ahead of alignment; the argument order matches the SDK call exactly,
			// so swapping them in JavaScript changes the output.
			POSPrinter printer = POSPrinterInstance.printQRCode(string, moduleSize, alignment);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	@UniJSMethod(uiThread = false)
	public POSPrinter printQRCode(String string, int moduleSize, int ecLevel, int alignment,
			UniJSCallback callback) {
		try {
			init();
			// Adds an error-correction level between moduleSize and alignment.
			POSPrinter printer = POSPrinterInstance.printQRCode(string, moduleSize, ecLevel, alignment);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	//////////////////////////////////////////////
	///// 【走纸】
	//////////////////////////////////////////////
	// 打印空白行
	@UniJSMethod(uiThread = false)
	public POSPrinter lineFeed(UniJSCallback callback) {
		try {
			init();
			// Named lineFeed on the JavaScript side but calls the SDK's feedLine, here with no
			// count.
			POSPrinter printer = POSPrinterInstance.feedLine();
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 打印空白行
	@UniJSMethod(uiThread = false)
	public POSPrinter lineFeed(int lineCount, UniJSCallback callback) {
		try {
			init();
			// lineCount is forwarded as given, including zero or negative values, which the SDK
			// alone handles.
			POSPrinter printer = POSPrinterInstance.feedLine(lineCount);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 切纸
	@UniJSMethod(uiThread = false)
	public POSPrinter cutPaper(int model, UniJSCallback callback) {
		try {
			init();
			// Cut mode is passed through; the no-argument overload below leaves the mode to the
			// SDK.
			POSPrinter printer = POSPrinterInstance.cutPaper(model);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	@UniJSMethod(uiThread = false)
	public POSPrinter cutPaper(UniJSCallback callback) {
		try {
			init();
			// Cut with the SDK's default behaviour.
			POSPrinter printer = POSPrinterInstance.cutPaper();
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	@UniJSMethod(uiThread = false)
	public POSPrinter cutHalfAndFeed(int distance, UniJSCallback callback) {
		try {
			init();
			// Half cut followed by a feed of the given distance.
			POSPrinter printer = POSPrinterInstance.cutHalfAndFeed(distance);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 打开钱箱
	@UniJSMethod(uiThread = false)
	public POSPrinter openCashBox(int pinNum, UniJSCallback callback) {
		try {
			init();
			// Pulses the cash drawer on the given pin with timings chosen by the SDK.
			POSPrinter printer = POSPrinterInstance.openCashBox(pinNum);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	@UniJSMethod(uiThread = false)
	public POSPrinter openCashBox(int pinNum, int onTime, int offTime, UniJSCallback callback) {
		try {
			init();
			// Same with explicit on and off times.
			POSPrinter printer = POSPrinterInstance.openCashBox(pinNum, onTime, offTime);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	//////////////////////////////////////////////
	///// 【设置选项】
	//////////////////////////////////////////////
	// 设置字符集
	@UniJSMethod(uiThread = false)
	public POSPrinter setCharSet(String charSet, UniJSCallback callback) {
		try {
			init();
			// setCharSet's return value is not used; the callback receives the shared printer
			// itself.
			POSPrinterInstance.setCharSet(charSet);
			if (callback instanceof UniJSCallback) {
				callback.invoke(POSPrinterInstance);
			}
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 设置文字样式
	@UniJSMethod(uiThread = false)
	public POSPrinter setTextStyle(int attribute, int textSize, UniJSCallback callback) {
		try {
			init();
			// Sets attribute and size as a lasting style, unlike printTextAttribute and
			// printTextSize, which take the text with them.
			POSPrinter printer = POSPrinterInstance.setTextStyle(attribute, textSize);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 设置对齐方式
	@UniJSMethod(uiThread = false)
	public POSPrinter setAlignment(int alignment, UniJSCallback callback) {
		try {
			init();
			// Sets alignment as a lasting style for the text that follows.
			POSPrinter printer = POSPrinterInstance.setAlignment(alignment);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	//////////////////////////////////////////////
	///// 【检查】
	//////////////////////////////////////////////
	// 检查打印状态
	@UniJSMethod(uiThread = false)
	public void printerCheck(int type, int timeout, UniJSCallback callback) {
		try {
			init();
			// The result comes back through the listener, not as a return value; whatever bytes it
			// receives are wrapped under key bytes. The listener invokes the callback directly,
			// without the instanceof check used elsewhere.
			POSPrinterInstance.printerCheck(type, timeout, (bytes) -> {
				JSONObject object = new JSONObject();
				object.put("bytes", bytes);
				callback.invoke(object);
			});
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
	}

	// 异步获取打印状态
	@UniJSMethod(uiThread = true)
	public void printerStatus(UniJSCallback callback) {
		try {
			init();
			// Marked to run on the UI thread, unlike the synchronous wrappers; the status value
			// reaches JavaScript only through the listener.
			POSPrinterInstance.printerStatus((status) -> {
				JSONObject object = new JSONObject();
				object.put("status", status);
				callback.invoke(object);
			});
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
	}

	// 异步获取钱箱状态
	@UniJSMethod(uiThread = true)
	public void cashBoxCheck(UniJSCallback callback) {
		try {
			init();
			// Cash drawer state is reported the same way, under key status.
			POSPrinterInstance.cashBoxCheck((status) -> {
				JSONObject object = new JSONObject();
				object.put("status", status);
				callback.invoke(object);
			});
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
	}
	//////////////////////////////////////////////
	///// 【页面打印】
	//////////////////////////////////////////////
	// 设置打印区域
	@UniJSMethod(uiThread = false)
	public POSPrinter setPrintArea(int x, int y, int width, int height, UniJSCallback callback) {
		try {
			init();
			// Area given by origin and size; the two-argument overload below takes only the size.
			POSPrinter printer = POSPrinterInstance.setPrintArea(x, y, width, height);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 设置打印区域
	@UniJSMethod(uiThread = false)
	public POSPrinter setPrintArea(int width, int height, UniJSCallback callback) {
		try {
			init();
			// Area by width and height only.
			POSPrinter printer = POSPrinterInstance.setPrintArea(width, height);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 进入页面
	@UniJSMethod(uiThread = false)
	public POSPrinter setPageModel(boolean isOpen, UniJSCallback callback) {
		try {
			init();
			// Switches page mode on or off; setPrintArea, setPrintDirection and printPageModelData
			// act on that mode.
			POSPrinter printer = POSPrinterInstance.setPageModel(isOpen);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 打印页面指令
	@UniJSMethod(uiThread = false)
	public POSPrinter printPageModelData(UniJSCallback callback) {
		try {
			init();
			// Sends the page built up in page mode to be printed.
			POSPrinter printer = POSPrinterInstance.printPageModelData();
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 指定页面打印区域打印方向
	@UniJSMethod(uiThread = false)
	public POSPrinter setPrintDirection(int direction, UniJSCallback callback) {
		try {
			init();
			// Direction value passed through for the page-mode print area.
			POSPrinter printer = POSPrinterInstance.setPrintDirection(direction);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	//////////////////////////////////////////////
	///// 【位置调整】
	//////////////////////////////////////////////
	// 调整水平绝对位置
	@UniJSMethod(uiThread = false)
	public POSPrinter setAbsoluteHorizontal(int position, UniJSCallback callback) {
		try {
			init();
			// Absolute horizontal position, in whatever units the SDK uses.
			POSPrinter printer = POSPrinterInstance.setAbsoluteHorizontal(position);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 调整水平位置递增
	@UniJSMethod(uiThread = false)
	public POSPrinter setRelativeHorizontal(int position, UniJSCallback callback) {
		try {
			init();
			// Moves relative to the current horizontal position instead of setting it.
			POSPrinter printer = POSPrinterInstance.setRelativeHorizontal(position);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 调整垂直绝对位置
	@UniJSMethod(uiThread = false)
	public POSPrinter setAbsoluteVertical(int position, UniJSCallback callback) {
		try {
			init();
			// Absolute vertical position.
			POSPrinter printer = POSPrinterInstance.setAbsoluteVertical(position);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 调整垂直位置递增
	@UniJSMethod(uiThread = false)
	public POSPrinter setRelativeVertical(int position, UniJSCallback callback) {
		try {
			init();
			// Moves relative to the current vertical position.
			POSPrinter printer = POSPrinterInstance.setRelativeVertical(position);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	//////////////////////////////////////////////
	///// 【图片】
	//////////////////////////////////////////////
	// 下载NV图片
	@UniJSMethod(uiThread = false)
	public POSPrinter downloadNVImage(String imagePaths, int imageWidth, UniJSCallback callback) {
		try {
			init();
			// Image paths are passed as one string, together with a width; how the SDK splits or
			// reads that string is its concern.
			POSPrinter printer = POSPrinterInstance.downloadNVImage(imagePaths, imageWidth);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 下载NV图片
	@UniJSMethod(uiThread = false)
	public POSPrinter downloadNVImage(List<Bitmap> data, int imageWidth, UniJSCallback callback) {
		try {
			init();
			// Same download from Bitmap objects; an empty or null list is handed to the SDK as it
			// is.
			POSPrinter printer = POSPrinterInstance.downloadNVImage(data, imageWidth);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 打印NV图片
	@UniJSMethod(uiThread = false)
	public POSPrinter printNVImage(int index, int model, UniJSCallback callback) {
		try {
			init();
			// Prints a stored image by index.
			POSPrinter printer = POSPrinterInstance.printNVImage(index, model);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 初始化打印机
	@UniJSMethod(uiThread = false)
	public POSPrinter initializePrinter(UniJSCallback callback) {
		try {
			init();
			// Resets the printer by command; the Java objects and the connection are kept.
			POSPrinter printer = POSPrinterInstance.initializePrinter();
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	@UniJSMethod(uiThread = false)
	public POSPrinter selectBitmapModel(int model, int width, Bitmap bmp, UniJSCallback callback) {
		try {
			init();
			// Picks a bitmap mode and width for the given Bitmap; the argument order differs from
			// printBitmap, with model first and the image last.
			POSPrinter printer = POSPrinterInstance.selectBitmapModel(model, width, bmp);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	//////////////////////////////////////////////
	///// 【高级配置】
	//////////////////////////////////////////////
	// 设置行间距
	@UniJSMethod(uiThread = false)
	public POSPrinter setLineSpacing(int space, UniJSCallback callback) {
		try {
			init();
			// Line spacing is forwarded without checks.
			POSPrinter printer = POSPrinterInstance.setLineSpacing(space);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 【异步】是否连接打印机
	@UniJSMethod(uiThread = true)
	public void isConnect(UniJSCallback callback) {
		try {
			init();
			// Connection state is reported asynchronously through the listener under key status;
			// the method itself returns nothing.
			POSPrinterInstance.isConnect((status) -> {
				JSONObject object = new JSONObject();
				object.put("status", status);
				callback.invoke(object);
			});
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
	}

	// 打印指令：倒置打印指令
	@UniJSMethod(uiThread = false)
	public POSPrinter setTurnUpsideDownMode(boolean on, UniJSCallback callback) {
		try {
			init();
			// Turns upside-down printing on or off.
			POSPrinter printer = POSPrinterInstance.setTurnUpsideDownMode(on);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 打印指令：选择代码页
	@UniJSMethod(uiThread = false)
	public POSPrinter selectCodePage(int page, UniJSCallback callback) {
		try {
			init();
			// Code page number passed through.
			POSPrinter printer = POSPrinterInstance.selectCodePage(page);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 设置字符的字体
	@UniJSMethod(uiThread = false)
	public POSPrinter selectCharacterFont(int font, UniJSCallback callback) {
		try {
			init();
			// Font number passed through.
			POSPrinter printer = POSPrinterInstance.selectCharacterFont(font);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 设置字符右间距
	@UniJSMethod(uiThread = false)
	public POSPrinter setCharRightSpace(byte space, UniJSCallback callback) {
		try {
			init();
			// Takes a byte, so JavaScript numbers must fit a signed byte before reaching the SDK.
			POSPrinter printer = POSPrinterInstance.setCharRightSpace(space);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 打印指令：打印PDF417二维码
	@UniJSMethod(uiThread = false)
	public POSPrinter printPDF417(String pdfData, UniJSCallback callback) {
		try {
			init();
			// PDF417 from data with settings chosen by the SDK.
			POSPrinter printer = POSPrinterInstance.printPDF417(pdfData);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	@UniJSMethod(uiThread = false)
	public POSPrinter printPDF417(String pdfData, int cellWidth, int cellHeightRatio, int numberOfColumns,
			int numberOfRows, int eclType, int eclValue, int alignment, UniJSCallback callback) {
		try {
			init();
			// Full PDF417 form; all seven numeric settings pass through in this order.
			POSPrinter printer = POSPrinterInstance.printPDF417(pdfData, cellWidth, cellHeightRatio, numberOfColumns,
					numberOfRows,
					eclType,
					eclValue, alignment);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	//////////////////////////////////////////////
	///// 【Send指令】
	//////////////////////////////////////////////
	// 发送指令
	@UniJSMethod(uiThread = false)
	public POSPrinter sendData(byte[] data, UniJSCallback callback) {
		try {
			init();
			// Raw command bytes go to the printer with no checks or framing added here.
			POSPrinter printer = POSPrinterInstance.sendData(data);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 发送指令集
	@UniJSMethod(uiThread = false)
	public POSPrinter sendData(List<byte[]> datas, UniJSCallback callback) {
		try {
			init();
			// Several command arrays sent in list order.
			POSPrinter printer = POSPrinterInstance.sendData(datas);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	//////////////////////////////////////////////
	///// 【单据打印】
	//////////////////////////////////////////////
	// 打印PTable
	@UniJSMethod(uiThread = false)
	public POSPrinter printTable(PTable table, UniJSCallback callback) {
		try {
			init();
			// Prints a table supplied by the caller, not PTableInstance; use
			// printTable(PTableInstance) style flows by passing the object returned from addRow.
			POSPrinter printer = POSPrinterInstance.printTable(table);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 打印列数据
	@UniJSMethod(uiThread = false)
	public POSPrinter printTableList(String[] titles, Integer[] numberOfSingleBytesPerCol, Integer[] align,
			List<String[]> rowList, UniJSCallback callback) {
		try {
			init();
			// Builds a fresh local table from titles, column byte widths and alignments and leaves
			// PTableInstance untouched.
			PTable table = new PTable(titles, numberOfSingleBytesPerCol, align);
			for (String[] row : rowList) {
				// Keeps whatever addRow returns, so the loop works whether addRow changes the
				// table in place or returns a new one. Two rows mean two calls; an empty list
				// prints just the header, and a null list throws, so the callback gets the
				// message.
				table = table.addRow(row);
			}
			POSPrinter printer = POSPrinterInstance.printTable(table);
			if (callback instanceof UniJSCallback) {
				callback.invoke(printer);
			}
			return printer;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	//////////////////////////////////////////////
	///// 【网络配置】
	//////////////////////////////////////////////
	// 设置网络
	@UniJSMethod(uiThread = false)
	public POSPrinter wifiConfig(byte[] ip, byte[] mask, byte[] gateway, String ssid, String password, byte encrypt,
			UniJSCallback callback) {
		try {
			init();
			// The configuration call's result is not used; the callback gets the shared printer.
			POSPrinterInstance.wifiConfig(ip, mask, gateway, ssid, password, encrypt);
			if (callback instanceof UniJSCallback) {
				callback.invoke(POSPrinterInstance);
			}
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 设置ip
	@UniJSMethod(uiThread = false)
	public POSPrinter setIp(byte[] ip, UniJSCallback callback) {
		try {
			init();
			// IP bytes are passed as given, with no length check here.
			POSPrinterInstance.setIp(ip);
			if (callback instanceof UniJSCallback) {
				callback.invoke(POSPrinterInstance);
			}
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 设置ip mask
	@UniJSMethod(uiThread = false)
	public POSPrinter setMask(byte[] mask, UniJSCallback callback) {
		try {
			init();
			// Mask bytes passed as given.
			POSPrinterInstance.setMask(mask);
			if (callback instanceof UniJSCallback) {
				callback.invoke(POSPrinterInstance);
			}
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 设置ip gateway
	@UniJSMethod(uiThread = false)
	public POSPrinter setGateway(byte[] gateway, UniJSCallback callback) {
		try {
			init();
			// Gateway bytes passed as given.
			POSPrinterInstance.setGateway(gateway);
			if (callback instanceof UniJSCallback) {
				callback.invoke(POSPrinterInstance);
			}
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 设置ip、mask、gateway与dhcp
	@UniJSMethod(uiThread = false)
	public POSPrinter setNetAll(byte[] ip, byte[] mask, byte[] gateway, boolean dhcpIsOpen, UniJSCallback callback) {
		try {
			init();
			// Sets all three addresses and the DHCP flag in one call.
			POSPrinterInstance.setNetAll(ip, mask, gateway, dhcpIsOpen);
			if (callback instanceof UniJSCallback) {
				callback.invoke(POSPrinterInstance);
			}
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	// 设置蓝牙名称与pin
	@UniJSMethod(uiThread = false)
	public POSPrinter setBluetooth(String name, String pin, UniJSCallback callback) {
		try {
			init();
			// Bluetooth name and pin passed through.
			POSPrinterInstance.setBluetooth(name, pin);
			if (callback instanceof UniJSCallback) {
				callback.invoke(POSPrinterInstance);
			}
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return POSPrinterInstance;
	}

	//////////////////////////////////////////////
	///// 【获取信息相关】
	//////////////////////////////////////////////
	// 获取机器序列号
	@UniJSMethod(uiThread = true)
	public void getSerialNumber(UniJSCallback callback) {
		try {
			init();
			// The serial number arrives through the listener and is wrapped under key
			// serialNumber.
			POSPrinterInstance.getSerialNumber((data) -> {
				JSONObject object = new JSONObject();
				object.put("serialNumber", data);
				callback.invoke(object);
			});
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
	}

	//////////////////////
	// PTable
	@UniJSMethod(uiThread = false)
	public PTable initPTable(String[] titles, Integer[] numberOfSingleBytesPerCol, UniJSCallback callback) {
		try {
			init();
			// Replaces the shared table, discarding any rows added to the previous one.
			PTableInstance = new PTable(titles, numberOfSingleBytesPerCol);
			if (callback instanceof UniJSCallback) {
				callback.invoke(PTableInstance);
			}
			return PTableInstance;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return PTableInstance;
	}

	@UniJSMethod(uiThread = false)
	public PTable initPTable(String[] titles, Integer[] numberOfSingleBytesPerCol, Integer[] align,
			UniJSCallback callback) {
		try {
			init();
			// Same, with per-column alignment.
			PTableInstance = new PTable(titles, numberOfSingleBytesPerCol, align);
			if (callback instanceof UniJSCallback) {
				callback.invoke(PTableInstance);
			}
			return PTableInstance;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return PTableInstance;
	}

	@UniJSMethod(uiThread = false)
	public PTable addRow(String[] row, UniJSCallback callback) {
		try {
			init();
			// Requires initPTable first: if PTableInstance is null, the call throws, the callback
			// gets the message, and null is returned.
			PTable table = PTableInstance.addRow(row);
			if (callback instanceof UniJSCallback) {
				callback.invoke(table);
			}
			// The field is updated after the callback runs, so if the callback throws, the shared
			// table stays as it was.
			PTableInstance = table;
			return table;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return PTableInstance;
	}

	@UniJSMethod(uiThread = false)
	public PTable addRow(String title, String[] row, UniJSCallback callback) {
		try {
			init();
			// Row with a leading title.
			PTable table = PTableInstance.addRow(title, row);
			if (callback instanceof UniJSCallback) {
				callback.invoke(table);
			}
			PTableInstance = table;
			return table;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return PTableInstance;
	}

	@UniJSMethod(uiThread = false)
	public PTable addRow(String title, String[] row, String remark, UniJSCallback callback) {
		try {
			init();
			// Adds a remark after the row.
			PTable table = PTableInstance.addRow(title, row, remark);
			if (callback instanceof UniJSCallback) {
				callback.invoke(table);
			}
			PTableInstance = table;
			return table;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return PTableInstance;
	}

	@UniJSMethod(uiThread = false)
	public PTable addRow(String title, String[] row, String remark, TableBarcode barcode, UniJSCallback callback) {
		try {
			init();
			// Attaches a barcode, usually one built by a TableBarcode method.
			PTable table = PTableInstance.addRow(title, row, remark, barcode);
			if (callback instanceof UniJSCallback) {
				callback.invoke(table);
			}
			PTableInstance = table;
			return table;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return PTableInstance;
	}

	//////////////////////
	// TableBarcode
	@UniJSMethod(uiThread = false)
	public TableBarcode TableBarcode(String data, int codeType, UniJSCallback callback) {
		try {
			init();
			// The field is assigned only after the constructor returns. A failed construction
			// keeps the earlier barcode, and the catch path returns that earlier one.
			TableBarcodeInstance = new TableBarcode(data, codeType);
			if (callback instanceof UniJSCallback) {
				callback.invoke(TableBarcodeInstance);
			}
			return TableBarcodeInstance;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return TableBarcodeInstance;
	}

	@UniJSMethod(uiThread = false)
	public TableBarcode TableBarcode(String data, int codeType, int height, UniJSCallback callback) {
		try {
			init();
			// Adds a height.
			TableBarcodeInstance = new TableBarcode(data, codeType, height);
			if (callback instanceof UniJSCallback) {
				callback.invoke(TableBarcodeInstance);
			}
			return TableBarcodeInstance;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return TableBarcodeInstance;
	}

	@UniJSMethod(uiThread = false)
	public TableBarcode TableBarcode(String data, int codeType, int width, int height, int alignment,
			UniJSCallback callback) {
		try {
			init();
			// Adds width, height and alignment.
			TableBarcodeInstance = new TableBarcode(data, codeType, width, height, alignment);
			if (callback instanceof UniJSCallback) {
				callback.invoke(TableBarcodeInstance);
			}
			return TableBarcodeInstance;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return TableBarcodeInstance;
	}

	@UniJSMethod(uiThread = false)
	public TableBarcode TableBarcode(String data, int codeType, int width, int height, int alignment,
			int textPosition,
			UniJSCallback callback) {
		try {
			init();
			// Adds text position as well.
			TableBarcodeInstance = new TableBarcode(data, codeType, width, height, alignment, textPosition);
			if (callback instanceof UniJSCallback) {
				callback.invoke(TableBarcodeInstance);
			}
			return TableBarcodeInstance;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return TableBarcodeInstance;
	}

	//////////////////////////////////////////////
	//////////////////////////////////////////////
	//////////////////////////////////////////////
	///// 【附加方法】 //////////////////////////////
	//////////////////////////////////////////////
	//////////////////////////////////////////////
	//////////////////////////////////////////////
	@UniJSMethod(uiThread = true)
	public void searchNetDevice(UniJSCallback callback) {
		try {
			init();
			// A new UDP searcher is made on each call. Every device the listener reports is
			// wrapped under key device and passed to the callback.
			new PosUdpNet().searchNetDevice((udpDevice) -> {
				JSONObject object = new JSONObject();
				object.put("device", udpDevice);
				callback.invoke(object);
			});
		} catch (Exception e) {
			// Here the callback is invoked without the instanceof check used elsewhere.
			callback.invoke(e.getMessage());
		}
	}

	// 获取已连接设备列表
	@UniJSMethod(uiThread = false)
	public List<String> getUsbDevices(UniJSCallback callback) {
		try {
			init();
			// init runs first because it registers the context that appCtx supplies to this
			// lookup.
			List<String> usbDevices = POSConnect.getUsbDevices(POSConnect.appCtx);
			if (callback instanceof UniJSCallback) {
				callback.invoke(usbDevices);
			}
			return usbDevices;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		// An empty list is returned on failure, so Java callers see no devices rather than an
		// error.
		return new ArrayList<String>();
	}

	// 获取已连接设备列表
	@UniJSMethod(uiThread = false)
	public List<UsbDevice> getUsbDevice(UniJSCallback callback) {
		try {
			init();
			// Returns UsbDevice objects, unlike getUsbDevices, which returns strings.
			List<UsbDevice> usbDevice = POSConnect.getUsbDevice(POSConnect.appCtx);
			if (callback instanceof UniJSCallback) {
				callback.invoke(usbDevice);
			}
			return usbDevice;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return new ArrayList<UsbDevice>();
	}

	// 获取串口列表
	@UniJSMethod(uiThread = false)
	public List<String> getSerialPort(UniJSCallback callback) {
		try {
			init();
			// Needs no context, yet init still runs and may create a device.
			List<String> serialPort = POSConnect.getSerialPort();
			if (callback instanceof UniJSCallback) {
				callback.invoke(serialPort);
			}
			return serialPort;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
		return new ArrayList<String>();
	}

	// 获取版权信息
	@UniJSMethod(uiThread = false)
	public String GetCopyRight(UniJSCallback callback) {
		try {
			init();
			// On success the SDK's text is returned; on failure the message is returned in its
			// place.
			String copyRight = POSConnect.GetCopyRight();
			if (callback instanceof UniJSCallback) {
				callback.invoke(copyRight);
			}
			return copyRight;
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
			return e.getMessage();
		}
	}

	// 同步方法，配置网络参数
	@UniJSMethod(uiThread = false)
	public void udpNetConfig(byte[] macAddress, byte[] ipAddress, byte[] mask, byte[] gateway,
			boolean dhcpIsOpen, UniJSCallback callback) {
		try {
			init();
			// Network settings are sent over UDP through a fresh PosUdpNet, separate from the
			// current connection; the success text is sent only if the call returns without
			// throwing.
			new PosUdpNet().udpNetConfig(macAddress, ipAddress, mask, gateway, dhcpIsOpen);
			if (callback instanceof UniJSCallback) {
				callback.invoke("udpNetConfig success");
			}
		} catch (Exception e) {
			if (callback instanceof UniJSCallback) {
				callback.invoke(e.getMessage());
			}
		}
	}
}
