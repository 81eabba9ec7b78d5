/*
 * Lets page JavaScript start a QR-code scan and get back the scanned text. scanQRCode stores the
 * page's callback key under the scan request code and opens CaptureActivity. When that activity's
 * result is passed to onActivityResult, the key is looked up again and a hdk_fireResult call is
 * loaded into the web view, carrying SUCCESS with the text or ERROR.
 */
package cn.valletor.networkio.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.valletor.networkio.util.JsApiCode;
import cn.valletor.networkio.util.ResultValues;
import cn.valletor.networkio.view.HWebView;

import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.HashMap;

public class JsBindingDevice extends JsInterface {

    public JsBindingDevice(Activity activity, HWebView webView) {
        super(activity, webView);
    }

    @JavascriptInterface
    public void scanQRCode(long key) {
        // Only one key is kept per request code, so a second scan started before the first returns
        // replaces the first caller's key.
        resultIdMap.put(JsApiCode.SCANNING_REQUEST_CODE, key);
        Intent intent = new Intent();
        intent.setClass(mContext, CaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivityForResult(intent, JsApiCode.SCANNING_REQUEST_CODE);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        HashMap<String, Object> resultMap = new HashMap<>();
        switch (requestCode) {
            case JsApiCode.SCANNING_REQUEST_CODE:
                // Any result other than RESULT_OK, a cancel included, is reported as ERROR with no
                // value.
                if (resultCode == Activity.RESULT_OK) {
                    String res = data.getStringExtra("codedContent");
                    mWebView.loadUrl(jsFireResult(resultIdMap.get(JsApiCode.SCANNING_REQUEST_CODE), ResultValues.SUCCESS, res));
                } else {
                    mWebView.loadUrl(jsFireResult(resultIdMap.get(JsApiCode.SCANNING_REQUEST_CODE), ResultValues.ERROR));
                }
                // True tells the caller this request code was handled here; every other code falls
                // through to false.
                return true;
        }
        return false;
    }
}
