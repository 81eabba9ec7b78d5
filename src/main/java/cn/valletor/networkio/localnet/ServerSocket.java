/*
 * Thread that keeps reading UDP datagrams from the given socket. It posts each payload, decoded
 * with the platform charset and trimmed, to the Handler as a message whose what is
 * RECEIVED_DATA_SUCCESS and whose obj is the text. The loop stops when onClose clears the flag and
 * closes the socket, or when any exception is thrown.
 */
package cn.valletor.networkio.localnet;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class ServerSocket extends Thread {

    private DatagramSocket datagramSocket;
    private boolean isReceiving = true;
    private Handler handler;

    public static final int RECEIVED_DATA_SUCCESS = 200;

    public ServerSocket(Handler handler, DatagramSocket datagramSocket) throws IOException {
        this.datagramSocket = datagramSocket;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        try {
            byte[] data = new byte[1024];
            DatagramPacket datagramPacket = new DatagramPacket(data, data.length);

            while (isReceiving) {
                // The packet object is reused, so its length is reset to the full 1024 bytes each
                // time; otherwise a short reply would cap the next receive.
                datagramPacket.setLength(data.length);
                // A receive that waits 5 seconds throws, and since the catch is outside the loop
                // this ends listening for good.
                datagramSocket.setSoTimeout(5000);
                datagramSocket.receive(datagramPacket);
                // Payloads longer than 1024 bytes are cut to the buffer size.
                String info = new String(datagramPacket.getData(), 0, datagramPacket.getLength()).trim();
                Message message = new Message();
                message.what = RECEIVED_DATA_SUCCESS;
                message.obj = info;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closing the socket makes a blocked receive throw, which ends run.
     */
    public void onClose() {
        isReceiving = false;
        if (datagramSocket != null) {
            datagramSocket.close();
            datagramSocket = null;
        }
    }
}
