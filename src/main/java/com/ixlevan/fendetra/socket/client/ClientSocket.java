/*
 * Runs one TCP client connection and reports its events through a callback. connect opens the
 * socket, stores its output stream, calls onConnectSuc, then starts a reader thread bound to that
 * socket. The reader passes the bytes of each read to onReceiveData. End of stream or a read error
 * on the current socket runs closeSocket and then onDisconnect. closeSocket clears the socket
 * field before closing, so a reader bound to an older socket stops without reporting. writeData
 * sends through the stored output stream. saveBytesToMap converts received bytes by the type set
 * with setReceiveDataDataType.
 */
package com.ixlevan.fendetra.socket.client;

import com.alibaba.fastjson.JSONObject;
import com.ixlevan.fendetra.socket.client.callback.ClientSocketCallback;
import com.ixlevan.fendetra.socket.utils.ByteUtils;
import com.ixlevan.fendetra.socket.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

/**
 * Fields such as socket, dataInputStream and byteArrayOutputStream are read and written both by
 * the caller's thread and by the reader thread.
 */
public class ClientSocket {

    //ip和端口
    protected String ip = "";
    protected int port;

    //socket
    protected Socket socket;
    //传输输出流
    protected OutputStream outputStream;
    //字节输入流
    protected DataInputStream dataInputStream;
    //字节输出流
    protected ByteArrayOutputStream byteArrayOutputStream;

    //接收数据线程
    private Thread readThread;
    //回调
    private ClientSocketCallback callback;

    //接收的数据解析类型,0二进制（hex），1字符串，2不解析
    private int receiveDataType = -1;
    //接收的数据解析的编码格式
    private String receiveDataCharsetName;


    /**
     *
     * @param receiveSize 接收数据的buff大小，默认1024
     * @param timeout 连接超时
     */
    public void connect(String ip, int port, Integer receiveSize, Integer timeout) {
        try {
            this.ip = ip;
            this.port = port;
            // Reconnecting first runs closeSocket on the old socket, which also drops the old
            // streams and interrupts the old reader thread.
            if(socket != null){
                closeSocket();
            }
            socket = new Socket();
            // The timeout is in milliseconds; a null timeout uses the untimed connect, which
            // blocks until the connection succeeds or fails.
            if (timeout != null) {
                socket.connect( new InetSocketAddress(this.ip, this.port), timeout);
            } else {
                socket.connect( new InetSocketAddress(this.ip, this.port));
            }
            // TCP_NODELAY sends small writes at once instead of batching them, and keep-alive lets
            // the OS probe an idle link.
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);
            // The stream is set first, so onConnectSuc can already write to the new link.
            outputStream = socket.getOutputStream();
            if (callback != null) {
                callback.onConnectSuc(this, this.ip, this.port);
            }

            //********************************************************************************************
            // 读取线程
            //********************************************************************************************
            if (readThread != null) {
                // The read loop checks the interrupt flag between reads, so an interrupted old
                // reader leaves at its next loop check.
                if (!readThread.isInterrupted()) {
                    readThread.interrupt();
                }
                readThread = null;
            }
            // The thread is handed this socket now, as it may start after a later connect.
            Socket readSocket = socket;
            readThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    readData(readSocket, receiveSize);
                }
            });
            readThread.start();
        } catch (IOException e) {
            // This covers a refused or timed-out connect as well as a failure to set options or
            // get the stream; closeSocket then drops the half-made socket before onConnectFail.
            e.printStackTrace();

            closeSocket();

            if (callback != null) {
                callback.onConnectFail(this, this.ip, this.port, e);
            }
        }
    }

    /**
     * Socket.isConnected stays true for a socket that was once connected, even after it is closed,
     * so a false result after a local close comes from closeSocket nulling the field, not from
     * this call.
     */
    public boolean isConnected(){
        boolean rtn = false;
        if(socket != null){
            rtn = socket.isConnected();
        }
        return rtn;
    }

    /**
     * 读取线程
     */
    protected void readData(Socket readSocket, Integer receiveSize) {
        // readSocket is the socket this thread reads. A local close or a reconnect replaces the
        // field, and then this thread ends without touching the new socket or firing onDisconnect.
        try {
            InputStream inputStream = readSocket.getInputStream();
            dataInputStream = new DataInputStream(inputStream);
            // A null receiveSize gives a 1024-byte buffer, so one callback carries at most that
            // many bytes.
            byte[] readBuff = new byte[receiveSize != null ? receiveSize : 1024];
            byteArrayOutputStream = new ByteArrayOutputStream();
            int readLen = -1;
            // closeSocket nulls socket before closing it, so this loop ends after a local close.
            while (socket == readSocket && !readSocket.isInputShutdown() && dataInputStream != null && !Thread.currentThread().isInterrupted()) {
                // read blocks until data arrives; -1 means the peer closed the stream, which is
                // treated as a disconnect, or that closeSocket shut this socket's input down.
                if ((readLen = dataInputStream.read(readBuff)) >= 0) {

                    if (byteArrayOutputStream != null) {
                        // Each callback gets only the bytes of one read, so one message from the
                        // peer may arrive split across callbacks or joined with the next one.
                        byteArrayOutputStream.write(readBuff, 0, readLen);
                        byte[] dataByte = byteArrayOutputStream.toByteArray();
                        if (callback != null) {
                            callback.onReceiveData(this, dataByte);
                        }
                        // toByteArray returned a copy, so resetting here empties the buffer for
                        // the next read without changing the array already handed to the callback.
                        byteArrayOutputStream.reset();
                    }

                } else if (socket == readSocket) {
                    // After onDisconnect, socket no longer equals readSocket, so the loop exits on
                    // its next check.
                    onDisconnect();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (socket == readSocket) {
                onDisconnect();
            }
        }
    }

    /**
     * Unlike a disconnect seen by the reader, a local disconnect does not call the callback's
     * onDisconnect.
     */
    public void disConnect() {
        closeSocket();
    }

    /**
     * The socket is closed before the callback runs, so isConnected already reports false inside
     * onDisconnect and the callback can call connect again.
     */
    private void onDisconnect() {
        closeSocket();
        if (callback != null) {
            callback.onDisconnect(this);
        }
    }

    /**
     * 写数据
     */
    public void writeData(byte[] byteData) {
        // closeSocket leaves outputStream set, so a write after close reaches the closed socket,
        // throws, and is reported through onWriteDataSucFail rather than skipped.
        if (outputStream != null && byteData != null) {
            try {
                outputStream.write(byteData);
                outputStream.flush();
                if (callback != null) {
                    callback.onWriteDataSuc(this, byteData);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onWriteDataSucFail(this, byteData, e);
                }
            }
        }
    }

    /**
     * 关闭连接
     */
    public void closeSocket() {
        Socket closing = socket;
        // Clearing the field before any close step makes socket == readSocket false for the
        // reader, so its error or end-of-stream path does not fire onDisconnect for a local close.
        socket = null;
        if (closing != null) {
            if (!closing.isInputShutdown()) {
                try {
                    closing.shutdownInput();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!closing.isOutputShutdown()) {
                try {
                    closing.shutdownOutput();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!closing.isClosed()) {
                try {
                    // Closing the socket also closes the input and output streams taken from it.
                    closing.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (dataInputStream != null) {
            try {
                dataInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Nulling the field also stops the reader loop, which checks that dataInputStream is
            // non-null.
            dataInputStream = null;
        }
        if (byteArrayOutputStream != null) {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            byteArrayOutputStream = null;
        }
        // An interrupt does not wake a blocked socket read; shutting the input down and closing the
        // socket above is what ends read and the thread.
        if (readThread != null) {
            if (!readThread.isInterrupted()) {
                readThread.interrupt();
            }
            readThread = null;
        }
    }

    public ClientSocketCallback getCallback() {
        return callback;
    }

    public void setCallback(ClientSocketCallback callback) {
        this.callback = callback;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    /**
     * Reads the keys "dataType" and "charsetName"; a missing key gives null, which leaves the
     * current setting unchanged.
     */
    public void setReceiveDataDataType(JSONObject jsonObject) {
        if (jsonObject != null) {
            setReceiveDataDataType(jsonObject.getInteger("dataType"), jsonObject.getString("charsetName"));
        }
    }

    public void setReceiveDataDataType(Integer dataType, String charsetName) {
        if (dataType != null) {
            this.receiveDataType = dataType;
        }
        // A null or empty charset name keeps the previous one.
        if (charsetName != null && charsetName.length() > 0) {
            this.receiveDataCharsetName = charsetName;
        }
    }

    /**
     * Type 0 stores a hex string, type 1 a string decoded with the stored charset, and type 2 the
     * raw array. The default -1 and any other value also store the raw array, so a client that was
     * never configured puts the byte array itself under key. Null data leaves the map unchanged.
     */
    public void saveBytesToMap(byte[] dataByte, Map retMap, String key) {
        if (dataByte != null) {

            switch (this.receiveDataType) {
                case 0: {
                    retMap.put(key, ByteUtils.hexToStr(dataByte));
                }
                break;
                case 1: {
                    retMap.put(key, StringUtils.byteToString(dataByte, this.receiveDataCharsetName));
                }
                break;
                case 2: {
                    retMap.put(key, dataByte);
                }
                break;
                default: {
                    retMap.put(key, dataByte);
                }
                break;

            }
        }
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public Socket getSocket() {
        return socket;
    }

    public String getID() {
        // For example, ip "host" and port 8080 give "host_8080"; before any connect the defaults
        // give "_0".
        return ip + "_" + port;
    }
}
