/*
 * Contract through which a ClientSocket reports link events: onDisconnect follows the peer closing
 * the link, while a local disConnect() fires none.
 */
package com.ixlevan.fendetra.socket.client.callback;

import com.ixlevan.fendetra.socket.client.ClientSocket;

import java.io.IOException;

/**
 * ClientSocket的回调，连接、接收、断开与写数据的结果都从这里通知
 */
public interface ClientSocketCallback {

    void onConnectSuc(ClientSocket clientSocket, String ip, int port);

    void onConnectFail(ClientSocket clientSocket, String ip, int port, IOException e);

    void onReceiveData(ClientSocket clientSocket, byte[] dataByte);

    void onDisconnect(ClientSocket clientSocket);

    void onWriteDataSuc(ClientSocket clientSocket, byte[] dataByte);

    /**
     * Also called when writing after disConnect(), with the bytes that were not sent.
     */
    void onWriteDataSucFail(ClientSocket clientSocket, byte[] dataByte, IOException e);
}
