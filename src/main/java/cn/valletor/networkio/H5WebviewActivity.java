/*
 * Shows a web page in an HWebView, loading the url extra from the launching intent, or the console
 * URL when no extras were sent. Page events from HWebViewClient and HWebViewChromeClient drive the
 * progress bar, the title and the load-error panel. They also keep the last finished URL in
 * urlRouter, which goBackWebView checks to choose between stepping back in history and closing.
 * Every page load goes through loadUrl, which refuses to start while the device is offline.
 * Activity results are forwarded to the JsInterface list bound to the view, and the model button
 * returns result 999 to the caller.
 */
package cn.valletor.networkio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valletor.networkio.jsapi.JsInterface;
import cn.valletor.networkio.util.Constacts;
import cn.valletor.networkio.view.HWebView;
import cn.valletor.networkio.wxapi.RegToWXAPI;

import com.evtevia.BaseActivity;
import com.evtevia.utils.Network;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the cloud console page in an HWebView. The static hWebViewActivity lets other code reach
 * the most recently created instance through getInstance() until that instance is destroyed.
 */
public class H5WebviewActivity extends BaseActivity {

    //自定义webview
    HWebView mWebView;

    TextView h5Title;
    RelativeLayout h5Back;
    RelativeLayout h5Model;
    //进度条
    ProgressBar mProgressbar;
    //加载失败
    LinearLayout mLoadErrorLn;
    //重新加载
    ImageView mReloadIv;

    /**
     * URL of the last page that finished loading; it stays null until one does.
     */
    private String urlRouter;
    /**
     * True from initData until the first page reaches full progress, at which point network images
     * are unblocked once.
     */
    boolean blockLoadingNetworkImage = false;
    /**
     * The same list object is passed to bindInterface and later walked in onActivityResult.
     */
    List<JsInterface> jsInterfaces = new ArrayList<>();

    //activity界面
    public static H5WebviewActivity hWebViewActivity;
    //url地址
    public static String webViewUrl;
    //url 标题
    private String urlTitle;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_h_webview);
        initView();
        initWebView();
        //注册到微信
        RegToWXAPI.getInstance(this).regToWx();
    }

    private void initView() {
        h5Back = (RelativeLayout) findViewById(R.id.h5_back);
        h5Title = (TextView) findViewById(R.id.h5_title);
        mProgressbar = (ProgressBar) findViewById(R.id.progressbar);
        mWebView = (HWebView) findViewById(R.id.wv_main);
        mReloadIv = (ImageView) findViewById(R.id.iv_reload);
        mLoadErrorLn = (LinearLayout) findViewById(R.id.ln_load_error_btn);
        h5Model = (RelativeLayout) findViewById(R.id.h5_model);

        mWebView.bindInterface(this, jsInterfaces);
    }

    private void initWebView() {
        hWebViewActivity = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            // A bundle without a url entry makes getString return null, which then becomes
            // webViewUrl.
            webViewUrl=  bundle.getString("url");
        }else{
            webViewUrl = Constacts.CONSOLE_URL;
        }
        // The error panel starts visible and is only hidden by onPageStarted, so it stays up if
        // loading never begins, for example when loadUrl finds no network.
        mLoadErrorLn.setVisibility(View.VISIBLE);
        mReloadIv.setOnClickListener(this);
        h5Back.setOnClickListener(this);
        h5Model.setOnClickListener(this);
    }

    @Override
    public void initData() {
        blockLoadingNetworkImage = true;
        // Both clients are installed before the first load, so its start, progress and error
        // callbacks reach them.
        mWebView.setWebViewClient(new HWebViewClient());
        mWebView.setWebChromeClient(new HWebViewChromeClient());
        loadUrl(webViewUrl);
    }

    /**
     * 获取 H5WebviewActivity
     */
    public static H5WebviewActivity getInstance() {
        return hWebViewActivity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hWebViewActivity == this) {
            hWebViewActivity = null;
        }
    }

    /**
     * 刷新
     */
    public void reload() {
        // WebView methods must run on the UI thread. Posting to the view lets reload and goBack be
        // called from other threads.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });
    }

    /**
     * 可后退且 finish 为 true 时退回上一页面，否则关闭界面
     */
    public void goBack(final boolean finish) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView.canGoBack() && finish) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    public class HWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links open inside this view. Any other scheme also returns true,
            // which tells the WebView the URL is handled, so those links are not opened at all.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return true;
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new page start undoes an earlier error state: the page comes back into view and
            // the error panel hides.
            mProgressbar.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            mLoadErrorLn.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            urlRouter = url;
            super.onPageFinished(view, url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Swaps the page for the error panel; the reload button on that panel calls loadUrl
            // again.
            mWebView.setVisibility(View.GONE);
            mLoadErrorLn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    public class HWebViewChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressbar.setProgress(newProgress);
            // Progress runs from 0 to 100. At 100 the bar hides, and on the first completed load
            // only, network images are allowed.
            if (newProgress >= 100) {
                mProgressbar.setVisibility(View.GONE);
                if (blockLoadingNetworkImage) {
                    //图片加载处理
                    mWebView.getSettings().setBlockNetworkImage(false);
                    blockLoadingNetworkImage = false;
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            // The page title is copied into the header.
            urlTitle = title;
            h5Title.setText(title);
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reload:
                if (Network.isConnected(this)) {
                    // Retries webViewUrl, which holds the URL from the intent or the last one
                    // passed to loadUrl while online.
                    loadUrl(webViewUrl);
                } else {
                    ToastorByShort("网络不可用");
                }
                break;
            case R.id.h5_back:
                // When history exists, the back button defers to goBackWebView, which may still
                // close the activity on the index route.
                if (mWebView.canGoBack()) {
                    goBackWebView();
                } else {
                    finish();
                }
                break;
            case R.id.h5_model:
                // Result code 999 is what ViewPagerActivity.onActivityResult checks to switch to
                // its H5 page.
                setResult(999);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each bound JsInterface sees every result, so each must ignore request codes it did not
        // start.
        for (JsInterface jsInterface : jsInterfaces) {
            jsInterface.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 加载页面
     */
    public void loadUrl(String url) {
        // While offline, the page is replaced by the error panel and webViewUrl keeps its old
        // value.
        if (!Network.isConnected(getApplicationContext())) {
            mWebView.setVisibility(View.GONE);
            mLoadErrorLn.setVisibility(View.VISIBLE);
            ToastorByShort("网络不可用");
            return;

        }
        webViewUrl = url;
        try {
            mWebView.loadUrl(webViewUrl);
        } catch (Exception e) {
        }
    }

    /**
     * 退回WebView 的上一页面
     */
    public void goBackWebView() {
        // A last finished URL containing #/Index closes the activity instead of stepping back. For
        // example, .../#/Index closes while .../#/Detail goes back one page.
        if (urlRouter.contains("#/Index")) {
            finish();
        } else {
            mWebView.goBack();
        }
    }

    private static Boolean isExit = false;

}
