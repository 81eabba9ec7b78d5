/*
 * Result codes used as the quoted second argument of the hdk_fireResult calls built by
 * JsInterface; they hold only letters, so they need no escaping.
 */
package cn.valletor.networkio.util;

public class ResultValues {
    public static final String CANCELLED = "CANCELLED";
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String WAIT = "WAIT";
    public static final String OCCUPIED = "OCCUPIED";
    public static final String FAIL = "FAIL";
    public static final String TIMEOUT = "TIMEOUT";
    public static final String UNSUPPORTED = "UNSUPPORTED";
}
