/*
 * Lets page JavaScript start a WeChat login. sendWechatAuth records the page's callback key and,
 * when the WeChat API object exists and the app is installed, sends an auth request with the
 * user-info scope; otherwise it only shows a toast. The constructor registers a callback on the
 * shared WechatSuccessHandler. While that callback stays registered, each message it receives
 * becomes a SUCCESS result for the stored key, with msg.obj as the text.
 */
package cn.valletor.networkio.jsapi;

import android.app.Activity;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.valletor.networkio.handler.WechatSuccessHandler;
import cn.valletor.networkio.util.JsApiCode;
import cn.valletor.networkio.util.ResultValues;
import cn.valletor.networkio.view.HWebView;
import cn.valletor.networkio.wxapi.RegToWXAPI;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class JsBindingWechat extends JsInterface {

    public JsBindingWechat(Activity activity, HWebView webView) {
        super(activity, webView);

        // 设置WechatHandler 回调处理
        WechatSuccessHandler.getInstance().setCallback(new WechatSuccessHandler.HandlerCallBack() {
            @Override
            public void callback(Message msg) {
                // Appending an empty string turns a null obj into the text null instead of
                // throwing.
                mWebView.loadUrl(jsFireResult(resultIdMap.get(JsApiCode.WECHAT_AUTH_CODE), ResultValues.SUCCESS, msg.obj + ""));
            }
        });
    }

    @JavascriptInterface
    public void sendWechatAuth(long key) {
        resultIdMap.put(JsApiCode.WECHAT_AUTH_CODE, key);

        // The null check comes first, so without an API object the toast is shown and no request
        // is sent.
        if (RegToWXAPI.getWxApi()!=null && RegToWXAPI.getWxApi().isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            RegToWXAPI.getWxApi().sendReq(req);
        } else {
            // No result is fired back to the page in this branch.
            Toast.makeText(mContext, "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

}
