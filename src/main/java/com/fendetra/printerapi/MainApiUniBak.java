/*
 * Bridges a POS printer library into a uni-app page, where JavaScript calls the annotated methods
 * and they drive one shared device connection and one POSPrinter kept in fields. A connect method
 * closes any earlier connection and opens a new one through POSConnect. It blocks until the
 * library's listener reports a status, hands that status JSON to the page, then wraps the
 * connection in a new POSPrinter. Most other methods forward to that printer, so a connect call
 * must come first. Query methods turn the library's callback into a CompletableFuture, wait on it,
 * and pass the result to the page's callback.
 */
package com.fendetra.printerapi;

import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.posprinter.IDeviceConnection;
import net.posprinter.POSConnect;
import net.posprinter.POSPrinter;
import net.posprinter.esc.PosUdpNet;
import net.posprinter.model.PTable;
import net.posprinter.model.TableBarcode;

public class MainApiUniBak extends UniModule {

    /**
     * Current connection; every connect call replaces it, and close, getConnectType and
     * getConnectInfo read it, so those throw NullPointerException until some connect method has
     * run.
     */
    private IDeviceConnection IDeviceConnectionInstance;
    /**
     * Printer built over the connection after each connect call; it is set nowhere else, so every
     * forwarding method needs a prior connect.
     */
    private POSPrinter POSPrinterInstance;
    /**
     * Table last built by a PTable overload; the addRow overloads append to this object and return
     * what the library returns.
     */
    private PTable PTableInstance;
    /**
     * Barcode last built by a TableBarcode overload, which also returns it to the caller.
     */
    private TableBarcode TableBarcodeInstance;
    /**
     * Connection type for MAC-address connections; connect routes it to POSConnect.connectMac
     * instead of createDevice.
     */
    private static final int DEVICE_TYPE_MAC = 5;

    /**
     * Wraps one listener report for the page: code, msg and connInfo are copied as given, plus a
     * status name for codes 1 to 6. For example, code 2 gives status CONNECT_FAIL, and a code
     * outside 1 to 6 leaves status out of the object.
     */
    private JSONObject connectListener(int code, String connInfo, String msg){
        JSONObject data = new JSONObject();
        data.put("code",code);
        data.put("msg",msg);
        data.put("connInfo",connInfo);
        switch (code){
            case 1:
                data.put("status","CONNECT_SUCCESS");
                break;
            case 2:
                data.put("status","CONNECT_FAIL");
                break;
            case 3:
                data.put("status","SEND_FAIL");
                break;
            case 4:
                data.put("status","CONNECT_INTERRUPT");
                break;
            case 5:
                data.put("status","USB_ATTACHED");
                break;
            case 6:
                data.put("status","USB_DETACHED");
                break;
        }
        return data;
    }
    /**
     * Returns a future that the connection listener completes with its first report;
     * CompletableFuture.complete ignores later calls, so a CONNECT_INTERRUPT arriving after
     * CONNECT_SUCCESS does not change the result.
     */
    private CompletableFuture<JSONObject> connect(String connInfo,int connType){
        CompletableFuture<JSONObject> future =new CompletableFuture<>();
        // instanceof is false for null, so this closes the previous connection only when one
        // exists, and a reconnect replaces it.
        if(IDeviceConnectionInstance instanceof IDeviceConnection)
            IDeviceConnectionInstance.close();
        // connectMac takes the listener and returns the connection in one step; other types first
        // create a device of that type, then connect it with the listener.
        if(connType == DEVICE_TYPE_MAC){
            IDeviceConnectionInstance = POSConnect.connectMac(connInfo,(code, connInfo1, msg) -> {
                future.complete(connectListener(code, connInfo1, msg));
            });
        }else{
            IDeviceConnectionInstance = POSConnect.createDevice(connType);
            IDeviceConnectionInstance.connect(connInfo,(code, connInfo1, msg) -> {
                future.complete(connectListener(code, connInfo1, msg));
            });
        }

        // The future may still be pending here; each caller blocks on join until the listener
        // fires.
        return future;
    }
    /**
     * Builds the page's usual reply shape {code, data, msg} and invokes the callback once with it.
     */
    @UniJSMethod(uiThread = false)
    public void returnJson(Object data,int code,String msg,UniJSCallback callback){
        JSONObject json = new JSONObject();
        json.put("code",code);
        json.put("data",data);
        // An empty msg is filled in from code: ("",1) gives "success" and ("",0) gives "fail". Any
        // other msg, for example "timeout", passes through unchanged whatever the code.
        json.put("msg",("".equals(msg) && code == 1 ?"success":("".equals(msg) ? "fail":msg)));
        callback.invoke(json);
    }
    @UniJSMethod(uiThread = true)
    public void init(UniJSCallback callback) {
        try {
            // Gives the library the app context; if nothing is thrown, the page gets code 1 and
            // msg "success".
            POSConnect.init(mUniSDKInstance.getContext());
            returnJson("",1,"",callback);
        }catch (Exception e){
            // The exception text travels in data with code 0, so returnJson sets msg to "fail".
            returnJson(e.getMessage(),0,"",callback);
        }
    }
    // device types: 1 = USB, 2 = Bluetooth, 3 = network, 4 = serial, 5 = MAC
    @UniJSMethod(uiThread = false)
    public POSPrinter connectUSB(String connInfo,UniJSCallback callback) {
        // Type 1 is USB per the list above. join waits on this thread, with no timeout, until the
        // listener reports, so the call returns only after the library calls back.
        JSONObject data = connect(connInfo,1).join();
        // instanceof is false for a null callback, so the page may leave it out and still get the
        // printer back.
        if(callback instanceof UniJSCallback){
            callback.invoke(data);
        }
        // Built whatever data.status says, so a printer object exists even after CONNECT_FAIL, and
        // the page learns the outcome only from the status it was given.
        POSPrinterInstance = new POSPrinter(IDeviceConnectionInstance);
        return POSPrinterInstance;
    }

    @UniJSMethod(uiThread = false)
    public POSPrinter connectNet(String connInfo,UniJSCallback callback) {
        // Type 3, network; connInfo goes to the device unchanged.
        JSONObject data = connect(connInfo,3).join();
        if(callback instanceof UniJSCallback){
            callback.invoke(data);
        }
        POSPrinterInstance = new POSPrinter(IDeviceConnectionInstance);
        return POSPrinterInstance;
    }

    @UniJSMethod(uiThread = false)
    public POSPrinter connectBluetooth(String connInfo,UniJSCallback callback) {
        // Type 2, Bluetooth; otherwise the same steps as connectUSB.
        JSONObject data = connect(connInfo,2).join();
        if(callback instanceof UniJSCallback){
            callback.invoke(data);
        }
        POSPrinterInstance = new POSPrinter(IDeviceConnectionInstance);
        return POSPrinterInstance;
    }

    @UniJSMethod(uiThread = false)
    public POSPrinter connectSerial(String connInfo,String baudRate,UniJSCallback callback) {
        // Type 4 takes the port and baud rate as one string joined by a comma; port "ttyS1" and
        // baudRate "9600" become "ttyS1,9600".
        JSONObject data = connect(connInfo+","+baudRate,4).join();
        if(callback instanceof UniJSCallback){
            callback.invoke(data);
        }
        POSPrinterInstance = new POSPrinter(IDeviceConnectionInstance);
        return POSPrinterInstance;
    }

    @UniJSMethod(uiThread = false)
    public POSPrinter connectMAC(String connInfo,UniJSCallback callback) {
        // Goes through the connectMac branch of connect rather than createDevice.
        JSONObject data = connect(connInfo,DEVICE_TYPE_MAC).join();
        if(callback instanceof UniJSCallback){
            callback.invoke(data);
        }
        POSPrinterInstance = new POSPrinter(IDeviceConnectionInstance);
        return POSPrinterInstance;
    }
    /**
     * From here on most methods forward their arguments unchanged and return what the library call
     * returns, so the page can chain; each needs POSPrinterInstance, which only a connect call
     * sets.
     */
    @UniJSMethod(uiThread = false)
    public POSPrinter printString(String strMsg) {
        return POSPrinterInstance.printString(strMsg);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter printText(String strMsg,int alignment,int attribute,int textSize) {
        return POSPrinterInstance.printText(strMsg,alignment,attribute,textSize);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter printTextSize(String strMsg,int textSize) {
        return POSPrinterInstance.printTextSize(strMsg,textSize);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter printTextAttribute(String strMsg,int attribute) {
        return POSPrinterInstance.printTextAttribute(strMsg,attribute);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter printTextAlignment(String strMsg,int alignment){
        return POSPrinterInstance.printTextAlignment(strMsg,alignment);
    }
    /**
     * Four overloads take an image path or a Bitmap, each with or without model; alignment and
     * width pass straight through.
     */
    @UniJSMethod(uiThread = false)
    public POSPrinter printBitmap(String strImgPath,int alignment,int width,int model) {
       return POSPrinterInstance.printBitmap(strImgPath,alignment,width,model);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter printBitmap(String strImgPath,int alignment,int width) {
       return POSPrinterInstance.printBitmap(strImgPath,alignment,width);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter printBitmap(Bitmap bitmap,int alignment,int width,int model) {
       return POSPrinterInstance.printBitmap(bitmap,alignment,width,model);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter printBitmap(Bitmap bitmap,int alignment,int width) {
       return POSPrinterInstance.printBitmap(bitmap,alignment,width);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter printBarCode(String data,int symbology,int width,int height,int alignment,int textPosition) {
       return POSPrinterInstance.printBarCode(data,symbology,width,height,alignment,textPosition);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter printBarCode(String data,int symbology, int width, int height,int alignment) {
       return POSPrinterInstance.printBarCode(data,symbology,width,height,alignment);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter printBarCode(String data,int symbology) {
       return POSPrinterInstance.printBarCode(data,symbology);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter printQRCode(String data) {
       return POSPrinterInstance.printQRCode(data);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter printQRCode(String data,int alignment) {
       return POSPrinterInstance.printQRCode(data,alignment);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter printQRCode(String data,int moduleSize, int alignment) {
       return POSPrinterInstance.printQRCode(data,moduleSize,alignment);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter printQRCode(String data,int moduleSize, int ecLevel, int alignment) {
       return POSPrinterInstance.printQRCode(data,moduleSize,ecLevel,alignment);
    }
    /**
     * Maps to the library's feedLine; the form without an argument leaves the line count to the
     * library.
     */
    @UniJSMethod(uiThread = false)
    public POSPrinter lineFeed() {
       return POSPrinterInstance.feedLine();
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter lineFeed(int line) {
       return POSPrinterInstance.feedLine(line);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter cutPaper(int model) {
       return POSPrinterInstance.cutPaper(model);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter cutPaper() {
       return POSPrinterInstance.cutPaper();
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter cutHalfAndFeed(int offset) {
       return POSPrinterInstance.cutHalfAndFeed(offset);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter openCashBox(int pin) {
       return POSPrinterInstance.openCashBox(pin);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter openCashBox(int pin,int onTime,int offTime) {
       return POSPrinterInstance.openCashBox(pin,onTime,offTime);
    }
    /**
     * Returns nothing, unlike the neighbouring setters, so it cannot start a chain.
     */
    @UniJSMethod(uiThread = false)
    public void setCharSet(String charSet) {
       POSPrinterInstance.setCharSet(charSet);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter setTextStyle(int attribute,int size){
        return POSPrinterInstance.setTextStyle(attribute,size);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter setAlignment(int alignment){
        return POSPrinterInstance.setAlignment(alignment);
    }
    @UniJSMethod(uiThread = true)
    public void printerCheck(int models,int timeout,UniJSCallback callback) {
        CompletableFuture<JSONObject> future =new CompletableFuture<>();
        // The library reports through a byte callback; the bytes go into the JSON under "bytes" as
        // a byte array.
        POSPrinterInstance.printerCheck(models,timeout,(byte[] bytes) -> {
            JSONObject data = new JSONObject();
            data.put("bytes",bytes);
            future.complete(data);
        });
        // join holds the calling thread, the UI thread per the annotation, until the library's
        // callback completes the future; the page's callback then fires once with that result.
        callback.invoke(future.join());
    }
    @UniJSMethod(uiThread = true)
    public void printerStatus(UniJSCallback callback) {
        CompletableFuture<JSONObject> future =new CompletableFuture<>();
        // resultCode goes out as status unchanged; its meaning comes from the library.
        POSPrinterInstance.printerStatus((int resultCode) -> {
            JSONObject data = new JSONObject();
            data.put("status",resultCode);
            future.complete(data);
        });
        callback.invoke(future.join());
    }
    @UniJSMethod(uiThread = true)
    public void cashBoxCheck(UniJSCallback callback) {
        CompletableFuture<JSONObject> future =new CompletableFuture<>();
        // Same pattern as printerStatus, but the library's cash box check supplies resultCode.
        POSPrinterInstance.cashBoxCheck((int resultCode) -> {
            JSONObject data = new JSONObject();
            data.put("status",resultCode);
            future.complete(data);
        });
        callback.invoke(future.join());
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter setPrintArea(int xl, int yl, int width, int height) {
      return POSPrinterInstance.setPrintArea(xl,yl,width,height);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter setPrintArea(int width, int height) {
      return POSPrinterInstance.setPrintArea(width,height);
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter setPageModel(boolean isOpen){
        return POSPrinterInstance.setPageModel(isOpen);
     }
    @UniJSMethod(uiThread = false)
     public POSPrinter printPageModelData() { 
        return POSPrinterInstance.printPageModelData();
    }
    @UniJSMethod(uiThread = false)
    public POSPrinter setPrintDirection(int lDirection) { 
        return POSPrinterInstance.setPrintDirection(lDirection);
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter setAbsoluteHorizontal(int start) { 
        return POSPrinterInstance.setAbsoluteHorizontal(start);
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter setRelativeHorizontal(int offset) { 
        return POSPrinterInstance.setRelativeHorizontal(offset);
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter setAbsoluteVertical(int start) { 
        return POSPrinterInstance.setAbsoluteVertical(start);
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter setRelativeVertical(int offset) { 
        return POSPrinterInstance.setRelativeVertical(offset);
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter downloadNVImage(String path,int imageWidth) { 
        return POSPrinterInstance.downloadNVImage(path,imageWidth);
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter downloadNVImage(List<Bitmap> bitmaps,int imageWidth) { 
        return POSPrinterInstance.downloadNVImage(bitmaps,imageWidth);
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter printNVImage(int index,int mode) { 
        return POSPrinterInstance.printNVImage(index,mode);
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter initializePrinter() { 
        return POSPrinterInstance.initializePrinter();
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter selectBitmapModel(int lMode,int width,Bitmap bitmap) { 
        return POSPrinterInstance.selectBitmapModel(lMode,width,bitmap);
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter setLineSpacing(int spacing) { 
        return POSPrinterInstance.setLineSpacing(spacing);
     }
    @UniJSMethod(uiThread = true)
    public void isConnect(UniJSCallback callback) {
        CompletableFuture<JSONObject> future =new CompletableFuture<>();
        // Connection state comes through the printer's callback, so this too needs a connect call
        // first to create POSPrinterInstance.
        POSPrinterInstance.isConnect((int resultCode) -> {
            JSONObject data = new JSONObject();
            data.put("status",resultCode);
            future.complete(data);
        });
        callback.invoke(future.join());
    }
     @UniJSMethod(uiThread = false)
    public POSPrinter setTurnUpsideDownMode(boolean state) { 
        return POSPrinterInstance.setTurnUpsideDownMode(state);
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter selectCodePage(int codePageIndex) { 
        return POSPrinterInstance.selectCodePage(codePageIndex);
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter selectCharacterFont(int lStyle) { 
        return POSPrinterInstance.selectCharacterFont(lStyle);
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter setCharRightSpace(byte len) { 
        return POSPrinterInstance.setCharRightSpace(len);
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter printPDF417(String text) { 
        return POSPrinterInstance.printPDF417(text);
     }
     @UniJSMethod(uiThread = false)
     public POSPrinter printPDF417(String text,int cellWidth, int cellHeightRatio, int numberOfColumns, int numberOfRows,int eclType, int eclValue, int alignment) { 
        return POSPrinterInstance.printPDF417(text,cellWidth,cellHeightRatio,numberOfColumns,numberOfRows,eclType,eclValue,alignment);
     }
    @UniJSMethod(uiThread = false)
     public POSPrinter sendData(byte[] data) { 
        return POSPrinterInstance.sendData(data);
     }
    @UniJSMethod(uiThread = false)
     public POSPrinter sendData(List<byte[]> data) { 
        return POSPrinterInstance.sendData(data);
     }
    @UniJSMethod(uiThread = false)
     public POSPrinter printTable(PTable table) { 
        return POSPrinterInstance.printTable(table);
     }
     @UniJSMethod(uiThread = false)
     public void wifiConfig(byte[] ip,byte[] mask,byte[] gateway,String wifiName,String wifiPass,byte encryptType) { 
         POSPrinterInstance.wifiConfig(ip,mask,gateway,wifiName,wifiPass,encryptType);
     }
     @UniJSMethod(uiThread = false)
     public void setIp(byte[] ip) { 
         POSPrinterInstance.setIp(ip);
     }
     @UniJSMethod(uiThread = false)
     public void setMask(byte[] mask) { 
         POSPrinterInstance.setMask(mask);
     }
     @UniJSMethod(uiThread = false)
     public void setGateway(byte[] gateway) { 
         POSPrinterInstance.setGateway(gateway);
     }
     @UniJSMethod(uiThread = false)
     public void setNetAll(byte[] ip,byte[] mask,byte[] gateway,boolean dhcpOpen) { 
         POSPrinterInstance.setNetAll(ip,mask,gateway,dhcpOpen);
     }
     @UniJSMethod(uiThread = false)
     public void setBluetooth(String name,String pass) { 
         POSPrinterInstance.setBluetooth(name,pass);
     }
     @UniJSMethod(uiThread = true)
    public void getSerialNumber(UniJSCallback callback) {
        CompletableFuture<JSONObject> future =new CompletableFuture<>();
        // serialNo is stored under "serialNumber" exactly as the library gives it.
        POSPrinterInstance.getSerialNumber((serialNo) -> {
            JSONObject data = new JSONObject();
            data.put("serialNumber",serialNo);
            future.complete(data);
        });
        callback.invoke(future.join());
    }
     @UniJSMethod(uiThread = false)
     public PTable PTable(String containTitle[],Integer[] maxCharLength) {
        // Each PTable call replaces the stored table, so later addRow calls go to the newest one,
        // and rows added earlier stay on the old object.
        PTableInstance = new PTable(containTitle,maxCharLength);
        return PTableInstance;
     }
     @UniJSMethod(uiThread = false)
     public PTable PTable(String containTitle[],Integer[] maxCharLength,Integer[] align) {
        PTableInstance = new PTable(containTitle,maxCharLength,align);
        return PTableInstance;
     }
     @UniJSMethod(uiThread = false)
     public PTable addRow(String[] data) {
       // Needs a PTable call first, since addRow works on PTableInstance.
       return PTableInstance.addRow(data);
     }
     @UniJSMethod(uiThread = false)
     public PTable addRow(String title,String[] data) {
       return PTableInstance.addRow(title,data);
     }
     @UniJSMethod(uiThread = false)
     public PTable addRow(String title,String[] data,String end) {
       return PTableInstance.addRow(title,data,end);
     }
     @UniJSMethod(uiThread = false)
     public PTable addRow(String title,String[] data,String end,TableBarcode barcode) {
       // The barcode form takes a TableBarcode, such as one returned by a TableBarcode overload.
       return PTableInstance.addRow(title,data,end,barcode);
     }
     @UniJSMethod(uiThread = false)
     public TableBarcode TableBarcode(String data,int Symbology) {
        TableBarcodeInstance = new TableBarcode(data,Symbology);
        return TableBarcodeInstance;
     }
     @UniJSMethod(uiThread = false)
     public TableBarcode TableBarcode(String data,int Symbology,int height) {
        TableBarcodeInstance = new TableBarcode(data,Symbology,height);
        return TableBarcodeInstance;
     }
     @UniJSMethod(uiThread = false)
     public TableBarcode TableBarcode(String data,int Symbology,int width,int height, int alignment,int txtPosition) {
        TableBarcodeInstance = new TableBarcode(data,Symbology,width,height, alignment,txtPosition);
        return TableBarcodeInstance;
     }
     @UniJSMethod(uiThread = false)
     public TableBarcode TableBarcode(String data,int Symbology,int width,int height, int alignment) {
        TableBarcodeInstance = new TableBarcode(data,Symbology,width,height, alignment);
        return TableBarcodeInstance;
     }
     @UniJSMethod(uiThread = true)
     public void searchNetDevice(UniJSCallback callback) {
        try {
            CompletableFuture<JSONObject> future =new CompletableFuture<>();
            PosUdpNet posUdpNet =new PosUdpNet();
            // Only the first reported device reaches the page; complete ignores any device
            // reported after it.
            posUdpNet.searchNetDevice((device) -> {
                JSONObject data = new JSONObject();
                data.put("device",device);
                future.complete(data);
            });

            // The page hears from the first device when it answers; nothing waits on this thread,
            // so a network where no printer answers gives no callback.
            future.thenAccept(callback::invoke);
        }catch(Exception e){
            // The error reaches the page as a bare string, not the JSON object the success path
            // sends.
            callback.invoke(e.getMessage());
        }
    }
    @UniJSMethod(uiThread = false)
     public List<String> getUsbDevices() {
        // Uses the context the library keeps in POSConnect.appCtx, not mUniSDKInstance's context.
        return POSConnect.getUsbDevices(POSConnect.appCtx);
    }
    @UniJSMethod(uiThread = false)
    public List<UsbDevice> getUsbDevice() {
        return POSConnect.getUsbDevice(POSConnect.appCtx);
    }
    @UniJSMethod(uiThread = false)
    public List<String> getSerialPort() {
        return POSConnect.getSerialPort();
    }
    @UniJSMethod(uiThread = false)
    public String GetCopyRight() {
      return POSConnect.GetCopyRight();
    }
    /**
     * Uses a new PosUdpNet on each call and needs no printer connection.
     */
    @UniJSMethod(uiThread = false)
    public void udpNetConfig(byte[] macAddr,byte[] devIp,byte[] subnetMask,byte[] gateway,boolean dhcp) {
      (new PosUdpNet()).udpNetConfig(macAddr,devIp,subnetMask,gateway,dhcp);
    }
    @UniJSMethod(uiThread = false)
    public void close() {
        // Closes the current connection but keeps POSPrinterInstance; the next connect call builds
        // a fresh printer.
        IDeviceConnectionInstance.close();
    }
    @UniJSMethod(uiThread = false)
    public void exit() {
        // Shuts down the library as a whole through POSConnect, apart from the current connection.
        POSConnect.exit();
    }
    @UniJSMethod(uiThread = false)
    public int getConnectType() {
        // Read from the current connection, so a connect call must have run.
        return IDeviceConnectionInstance.getConnectType();
    }
    @UniJSMethod(uiThread = false)
    public String getConnectInfo() {
        return IDeviceConnectionInstance.getConnectInfo();
    }

}
