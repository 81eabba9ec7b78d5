/*
 * Drives H5WebviewActivity and ViewPagerActivity under Robolectric to check the two native
 * services that page script can call, a QR scan and a WeChat login. For a scan, cameraSees writes
 * a greyscale frame file and publishes its path, then scan calls the page's jsbinding_device
 * object, runs the CaptureActivity that was started, and feeds its result back to the host. The
 * WeChat test calls jsbinding_wechat, then delivers auth responses through WXEntryActivity. Each
 * reply is checked as the javascript:hdk_fireResult URL the page last loaded, keyed by the request
 * number.
 */
package cn.valletor.networkio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.valletor.networkio.jsapi.JsBindingDevice;
import cn.valletor.networkio.jsapi.JsBindingWechat;
import cn.valletor.networkio.wxapi.WXEntryActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** QR scan and WeChat login asked for by page script. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndWechatTest {

    /** Points the camera stand-in at a frame with this text as a QR code, or a blank one for null. */
    private static void cameraSees(String text) throws Exception {
        // QRCodeWriter scales the code to the requested 200 by 200, and a blank BitMatrix(200) is
        // square too, so the loops below can read every position of either matrix.
        int size = 200;
        // A new BitMatrix has every bit clear, so null gives an all-white frame with no code in
        // it, and the scanner then fails to decode.
        BitMatrix code = text == null ? new BitMatrix(size) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        File frame = File.createTempFile("frame", ".pgm");
        frame.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(frame)) {
            // P5 header: the width, the height and the maximum grey value, each ended by one
            // whitespace byte, so the pixel bytes start right after the last newline.
            out.write(("P5\n" + size + " " + size + "\n255\n").getBytes());
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // One byte per pixel, row by row: a set module is written as black (0) and a
                    // clear one as white (255).
                    out.write(code.get(x, y) ? 0 : 255);
                }
            }
        }
        // CaptureActivity reads this property in onCreate, so it must be set before scan starts
        // the scanner.
        System.setProperty("camera.frame", frame.getPath());
    }

    /** Page script asks for a scan; the scanner runs and its result goes back to the host. */
    private static String scan(Activity host, WebView page, long key) {
        ((JsBindingDevice) shadowOf(page).getJavascriptInterface("jsbinding_device")).scanQRCode(key);
        // This takes the startActivityForResult request that scanQRCode made on the host, so its
        // intent can be replayed.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // setup runs onCreate, where the scanner decodes the frame, sets its result and calls
        // finish, hence the isFinishing check.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        assertTrue(capture.isFinishing());
        // Hands the scanner's result code and intent to the host's onActivityResult, under the
        // request code recorded for this intent.
        shadowOf(host).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void scanOnTheCloudPageSendsTheCodeOrAnError() throws Exception {
        H5WebviewActivity activity = Robolectric.buildActivity(H5WebviewActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.wv_main);
        cameraSees("AC:CF:23:00:00:01");
        // The key given to scanQRCode comes back as the first argument, and the decoded text
        // follows SUCCESS.
        assertEquals("javascript:hdk_fireResult(7,'SUCCESS','AC:CF:23:00:00:01')", scan(activity, page, 7));
        cameraSees(null);
        // With no code in the frame the scanner returns RESULT_CANCELED, and the reply carries
        // only the key and ERROR.
        assertEquals("javascript:hdk_fireResult(8,'ERROR')", scan(activity, page, 8));
    }

    @Test
    public void scanOnThePagerCloudPageGoesThroughViewPagerActivity() throws Exception {
        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        // Runs the posted main-looper work so the pager's fragments are attached and have views
        // before one is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The second fragment's root view is the WebView; the reply must reach it even though
        // ViewPagerActivity, not the fragment, receives the scan result.
        WebView page = (WebView) pager.getSupportFragmentManager().getFragments().get(1).getView();
        cameraSees("AC:CF:23:00:00:02");
        assertEquals("javascript:hdk_fireResult(5,'SUCCESS','AC:CF:23:00:00:02')", scan(pager, page, 5));
    }

    @Test
    public void wechatLoginHandsTheAuthCodeToThePageAndTheAppRegistersAtOnceAndOnRefresh() {
        // Cleared first so the register-app check sees only log lines from this activity's
        // creation.
        ShadowLog.clear();
        H5WebviewActivity activity = Robolectric.buildActivity(H5WebviewActivity.class).setup().get();
        // registerApp is refused without WeChat, and the SDK logs each attempt.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("register app")));
        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.wv_main));
        ((JsBindingWechat) page.getJavascriptInterface("jsbinding_wechat")).sendWechatAuth(9);
        // With no WeChat app the login does not go out, and a toast says WeChat is not installed.
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());

        // The reply below still carries key 9 from sendWechatAuth, so the key is kept and reaches
        // this separately created activity.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // onReq shows the request as JSON in a toast, so its scope field appears in the toast
        // text.
        entry.onReq(req);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"scope\":\"snsapi_userinfo\""));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "AUTH-CODE";
        entry.onResp(resp);
        // Runs any work that onResp posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertEquals("javascript:hdk_fireResult(9,'SUCCESS','AUTH-CODE')", page.getLastLoadedUrl());

        WXEntryActivity denied = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A cancelled login reuses the response with another code; the page keeps the earlier
        // key-9 success, so a non-OK errCode sends nothing to the page, while the entry activity
        // still finishes.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.code = "OTHER";
        denied.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(denied.isFinishing());
        assertEquals("javascript:hdk_fireResult(9,'SUCCESS','AUTH-CODE')", page.getLastLoadedUrl());

        ShadowLog.clear();
        // This broadcast action makes the app register with the SDK again, which shows up as a new
        // register app log line.
        activity.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("register app")));
    }
}
