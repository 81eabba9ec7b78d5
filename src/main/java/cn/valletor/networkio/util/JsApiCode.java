/*
 * Request codes that key activity results and stored JavaScript callback keys.
 */
package cn.valletor.networkio.util;

public class JsApiCode {

    public static final int SCANNING_REQUEST_CODE = 30001;

    public static final int WECHAT_AUTH_CODE = 30002;
}
