/*
 * Stand-in for the network I/O devices on the LAN: a plain Java program, run as
 *   java stubs/netio/NetIoDevices.java SECONDS NAME MAC ADDR [NAME MAC ADDR ...]
 * It listens on UDP port 48899 of 127.0.0.1 and answers each "NET-IO" datagram with one reply a
 * device, "ip,mac,name,addr", sent back to the sender. Other payloads are ignored. It stops by
 * itself after SECONDS (a decimal number).
 */
package netio;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class NetIoDevices {

    public static void main(String[] args) throws Exception {
        long stopAt = System.currentTimeMillis() + (long) (Double.parseDouble(args[0]) * 1000);
        try (DatagramSocket socket = new DatagramSocket(48899, InetAddress.getByName("127.0.0.1"))) {
            String ip = socket.getLocalAddress().getHostAddress();
            byte[] buffer = new byte[1024];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            long left;
            while ((left = stopAt - System.currentTimeMillis()) > 0) {
                socket.setSoTimeout((int) left);
                request.setLength(buffer.length);
                try {
                    socket.receive(request);
                } catch (SocketTimeoutException e) {
                    break;
                }
                String payload = new String(buffer, 0, request.getLength(), StandardCharsets.UTF_8);
                if (!"NET-IO".equals(payload.trim())) {
                    continue;
                }
                for (int i = 1; i + 2 < args.length; i += 3) {
                    byte[] reply = (ip + "," + args[i + 1] + "," + args[i] + "," + args[i + 2])
                            .getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            }
        }
    }
}
