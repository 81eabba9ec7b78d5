package cn.valletor.networkio.util;

public class Constacts {
    /**
     * Limited broadcast, reaching only the local network segment. The system property
     * networkio.broadcast.ip points it elsewhere, such as this machine (127.0.0.1).
     */
    public static final String BROADCAST_IP = System.getProperty("networkio.broadcast.ip", "255.255.255.255");
    public static final int BROADCAST_PORT = 48899;
    /**
     * The cloud console page.
     */
    public static final String CONSOLE_URL = "https://console.iocloud.example/wrapapp_io/";
}
