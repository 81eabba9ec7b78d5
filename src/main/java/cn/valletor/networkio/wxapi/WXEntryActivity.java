/*
 * Receives callbacks from the WeChat app. Each intent that creates or reaches this activity is
 * passed to the IWXAPI built in onCreate, which calls back onReq or onResp. On a successful
 * response, the auth code is forwarded as a Message to the handler held by WechatSuccessHandler,
 * and then the activity finishes.
 */
package cn.valletor.networkio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.valletor.networkio.handler.WechatSuccessHandler;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWeixinAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeixinAPI = WXAPIFactory.createWXAPI(this, WXConstants.APP_ID, true);
        mWeixinAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the one the activity was
        // created with.
        setIntent(intent);
        mWeixinAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Toast.makeText(this, JSONObject.toJSONString(baseReq), Toast.LENGTH_SHORT).show();
    }

    // 微信请求结果处理
    @Override
    public void onResp(BaseResp baseResp) {
        // Non-OK results skip the handler, and finish closes this screen in either case. On
        // success the response is cast to SendAuth.Resp, and only its code string travels in
        // message.obj.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            Message message = new Message();
            message.obj = authResp.code;
            WechatSuccessHandler.getInstance().getHandler().sendMessage(message);
        }
        finish();
    }
}
