/*
 * Keeps one shared Android Handler and passes each message it handles to the HandlerCallBack
 * stored by setCallback. Callers get the instance, register a callback, then post to getHandler. A
 * callback must be set before the first message arrives, because handleMessage calls it without a
 * null check.
 */
package cn.valletor.networkio.handler;

import android.os.Handler;
import android.os.Message;

public class WechatSuccessHandler {

    private volatile static WechatSuccessHandler wechatSuccessHandler;
    private WechatSuccessHandler() {}


    private HandlerCallBack handlerCallBack;

    public static WechatSuccessHandler getInstance() {
        if (wechatSuccessHandler == null) {
            synchronized (WechatSuccessHandler.class) {
                wechatSuccessHandler = new WechatSuccessHandler();
            }
        }
        return wechatSuccessHandler;
    }

    /**
     * Made with the no-argument Handler constructor, so it runs on the looper of the thread that
     * first calls getInstance.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handlerCallBack.callback(msg);
        }
    };

    public Handler getHandler() {
        return handler;
    }

    /**
     * Replaces any earlier callback, so only the most recently set receiver gets messages.
     */
    public void setCallback(HandlerCallBack callback){
        handlerCallBack=callback;
    }

    public interface HandlerCallBack {
        public void callback(Message msg);
    }
}
