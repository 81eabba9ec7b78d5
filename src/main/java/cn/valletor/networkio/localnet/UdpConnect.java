/*
 * Sets up device discovery on the local network. It opens a UDP socket on a free local port with
 * broadcast enabled, then starts a ServerSocket thread listening on it and a SendSocket thread
 * that broadcasts NET-IO once. Replies reach the Handler given to the constructor. resetUdpConnect
 * stops the current listener and repeats the setup with a new socket; onClose only stops the
 * listener. The setup runs on the thread that calls these methods.
 */
package cn.valletor.networkio.localnet;

import android.os.Handler;

import java.io.IOException;
import java.net.DatagramSocket;

public class UdpConnect extends Thread {

    private DatagramSocket datagramSocket;
    private Handler handler;
    private ServerSocket serverSocket;

    public UdpConnect(Handler handler) {
        this.handler = handler;
    }

    public void startUdpConnect() {
        try {
            datagramSocket = new DatagramSocket();
            datagramSocket.setReuseAddress(true);
            datagramSocket.setBroadcast(true);
            serverSocket = new ServerSocket(handler, datagramSocket);
            serverSocket.start();
            // getBytes uses the platform charset; for these ASCII characters that gives six bytes.
            SendSocket sendSocket = new SendSocket(datagramSocket, "NET-IO".getBytes());
            sendSocket.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void resetUdpConnect() {
        try {
            // The old listener's socket is closed first, which ends its thread before the new
            // socket takes over.
            if (serverSocket != null) serverSocket.onClose();
            datagramSocket = new DatagramSocket();
            datagramSocket.setReuseAddress(true);
            datagramSocket.setBroadcast(true);
            serverSocket = new ServerSocket(handler, datagramSocket);
            serverSocket.start();
            SendSocket sendSocket = new SendSocket(datagramSocket, "NET-IO".getBytes());
            sendSocket.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onClose() {
        if (serverSocket != null) {
            serverSocket.onClose();
        }
    }
}
