/*
 * WebView set up for the app's pages. The constructor turns on JavaScript, DOM storage, databases,
 * app cache and file access, turns off zoom, fits wide pages to the screen and appends a marker to
 * the user agent. bindInterface creates the device and WeChat bridges, exposes them to page script
 * as jsbinding_device and jsbinding_wechat, and adds both to the list the caller passes in. Only
 * the two-argument constructor, used when inflating from XML, is defined.
 */
package cn.valletor.networkio.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.valletor.networkio.jsapi.JsBindingDevice;
import cn.valletor.networkio.jsapi.JsBindingWechat;
import cn.valletor.networkio.jsapi.JsInterface;

import java.util.List;

public class HWebView extends WebView {

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public HWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        WebSettings webSettings = getSettings();
        // JavaScript is needed both for the bridge objects and for the javascript: URLs that
        // JsInterface loads to return results.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // The marker is appended with no space before it.
        webSettings.setUserAgentString(webSettings.getUserAgentString()+"USRIO-APP-AGENT/");

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultTextEncodingName("utf-8");

        //启用 Application Caches 功能
        webSettings.setAppCacheEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 缓存
        webSettings.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached content as HTTP cache headers allow.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        webSettings.setBlockNetworkImage(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 优化

        // API 19 and up loads images at once and allows remote debugging only in a debuggable
        // build; older versions defer image loading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
            setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
    }

    /**
     * Each call makes new bridge objects. The JsBindingWechat constructor replaces the shared
     * WeChat callback, so the most recently bound view gets WeChat results.
     */
    public void bindInterface(Activity activity, List<JsInterface> jsInterfaces) {

        // 扫码绑定设备
        JsBindingDevice bindingDevice = new JsBindingDevice(activity, this);
        jsInterfaces.add(bindingDevice);
        // Page script calls the bridge through this global name, e.g.
        // jsbinding_device.scanQRCode(key). Objects added here become visible to JavaScript only
        // after the next page load, so binding must come before loading the page.
        addJavascriptInterface(bindingDevice, "jsbinding_device");

        // 绑定微信
        JsBindingWechat jsBindingWechat = new JsBindingWechat(activity, this);
        jsInterfaces.add(jsBindingWechat);
        addJavascriptInterface(jsBindingWechat, "jsbinding_wechat");
    }
}
