/*
 * Holds one process-wide WeChat API handle. getInstance stores the first context it gets and
 * creates the IWXAPI with WXConstants.APP_ID. regToWx registers the app id, then registers it
 * again each time the refresh broadcast arrives. getWxApi gives other code the same handle, and
 * returns null until getInstance has run once.
 */
package cn.valletor.networkio.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class RegToWXAPI {
    private volatile static RegToWXAPI regToWXAPI;
    private static Context context;
    private static IWXAPI wxApi;

    private RegToWXAPI() {
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * ct.
     */
    public static RegToWXAPI getInstance(Context ct) {
        if (regToWXAPI == null) {
            synchronized (RegToWXAPI.class) {
                context = ct;
                regToWXAPI = new RegToWXAPI();
                wxApi = WXAPIFactory.createWXAPI(context, WXConstants.APP_ID, true);
            }
        }
        return regToWXAPI;
    }

    //将该app注册到微信
    public void regToWx() {

        // 将应用的appId注册到微信
        wxApi.registerApp(WXConstants.APP_ID);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp(WXConstants.APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

}
