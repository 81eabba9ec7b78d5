package cn.valletor.networkio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import cn.valletor.networkio.jsapi.JsInterface;
import cn.valletor.networkio.util.Constacts;
import cn.valletor.networkio.view.HWebView;
import cn.valletor.networkio.wxapi.RegToWXAPI;

import com.evtevia.BaseV4Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 1 of ViewPagerActivity: the cloud console in an HWebView whose script bridges start
 * activities from the host activity, which hands their results back through onActivityResult.
 */
public class H5Fragment extends BaseV4Fragment {

    HWebView mWebView;
    List<JsInterface> jsInterfaces = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new HWebView(mActivity, null);
        mWebView.bindInterface(mActivity, jsInterfaces);
        // Links open inside this view, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(Constacts.CONSOLE_URL);
        // As in H5WebviewActivity, so that the page's WeChat login has its API.
        RegToWXAPI.getInstance(mActivity).regToWx();
        return mWebView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (JsInterface jsInterface : jsInterfaces) {
            jsInterface.onActivityResult(requestCode, resultCode, data);
        }
    }
}
