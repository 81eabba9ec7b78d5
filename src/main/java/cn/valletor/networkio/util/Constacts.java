package cn.valletor.networkio.util;

public class Constacts {
    /**
     * Limited broadcast, reaching only the local network segment.
     */
    public static final String BROADCAST_IP = "255.255.255.255";
    public static final int BROADCAST_PORT = 48899;
}
