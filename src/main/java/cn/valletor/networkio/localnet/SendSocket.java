/*
 * Thread that sends one UDP datagram with the given bytes to Constacts.BROADCAST_IP on
 * BROADCAST_PORT. It uses a socket that is also read by the listener thread, so replies come back
 * to that listener's port. Any failure, name lookup included, is printed and the thread ends.
 */
package cn.valletor.networkio.localnet;

import cn.valletor.networkio.util.Constacts;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SendSocket extends Thread {

    private DatagramSocket datagramSocket;
    private byte[] data;

    public SendSocket(DatagramSocket datagramSocket, byte[] data) {
        this.datagramSocket = datagramSocket;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            InetAddress ip = InetAddress.getByName(Constacts.BROADCAST_IP);
            DatagramPacket datagramPacket = new DatagramPacket(data, data.length, ip, Constacts.BROADCAST_PORT);
            datagramSocket.send(datagramPacket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
