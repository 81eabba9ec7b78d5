/*
 * Holds the app id that the WeChat API is created and registered with.
 */
package cn.valletor.networkio.wxapi;

public class WXConstants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
