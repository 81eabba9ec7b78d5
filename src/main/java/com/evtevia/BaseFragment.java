/*
 * Base fragment offering the same helpers as BaseActivity, created in onAttach from the host
 * activity. Its request callbacks dismiss the progress dialog and turn error codes into toasts.
 * Navigation builds an Intent from mContext, so mContext must be an Activity by the time
 * startNextActivity or overrideRightToLeftTransition runs.
 */
package com.evtevia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.evtevia.httputils.ICallBackJson;
import com.evtevia.httputils.WebHttpConnection;
import com.evtevia.uiutils.UiHelp;
import com.evtevia.utils.CommonUtils;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.KJFragment;

/**
 * Fragment基类
 *
 */
@SuppressLint("NewApi")
public abstract class BaseFragment extends KJFragment implements ICallBackJson {

    /**
     * 定义上下文对象
     */
    protected Context mContext;
    public UiHelp uihelp;
    protected WebHttpConnection webHttpconnection;
    protected HttpParams httpParams;
    protected KJBitmap kjBitmap;
    protected Activity activity;
    private ProgressDialog proDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is set from activity before the helpers are built, so UiHelp receives the
        // attaching activity; the null fallback to getActivity runs only afterwards.
        this.mContext = activity;
        this.activity = activity;
        uihelp = new UiHelp(mContext);
        webHttpconnection = new WebHttpConnection(this);
        httpParams = new HttpParams();
        kjBitmap = new KJBitmap();
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Re-derives activity from mContext with a cast, which fails if mContext is not an
        // Activity.
        activity = (Activity) mContext;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dissmissProDialog();
    }

    protected String getJsonStringByObject(Object obj) {
        return JSON.toJSONString(obj);
    }

    protected <T> T getTByJsonString(String jsonstr, Class<?> clazz) {
        return (T) JSON.parseObject(jsonstr, clazz);
    }

    protected void setHttpParams(Object obj) {
        if (httpParams == null) {
            httpParams = new HttpParams();
        }
        httpParams.putJsonParams(getJsonStringByObject(obj));
    }

    // 请求失败
    @Override
    public void requestJsonOnError(int tag, int errorNo) {
        dissmissProDialog();
        // Unlike BaseActivity, -1 always shows the no-network toast without checking connectivity.
        // 500 and 505 have their own messages, and any other code gets the unknown-error toast.
        if (errorNo == -1) {
            uihelp.toastNotNetwork();
        } else if (errorNo == 500) {
            uihelp.toast("请求服务器失败");
        } else if (errorNo == 505) {
            uihelp.toast("接口地址错误");
        } else {
            uihelp.toast("发生未知错误");
        }

    }

    // 请求成功
    @Override
    public void requestJsonOnSucceed(String url, int tag) {
        dissmissProDialog();
    }

    public void startNextActivity(Bundle bundle, Class<?> clazz) {
        Intent intent = new Intent(mContext, clazz);
        // A null bundle starts clazz with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overrideRightToLeftTransition();
    }

    public void startNextActivity(Bundle bundle, Class<?> clazz,
                                  Boolean isFinish) {
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overrideRightToLeftTransition();
        // isFinish is unboxed, so null throws. When it is true, the host activity finishes after
        // the new one is started.
        if (isFinish) {
            activity.finish();
        }
    }

    public void startNextActivity(Class<?> clazz) {
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
        overrideRightToLeftTransition();
    }

    public void startNextActivity(Class<?> clazz, Boolean isFinish) {
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
        overrideRightToLeftTransition();
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Casts mContext to Activity, because a fragment has no overridePendingTransition of its own.
     */
    void overrideRightToLeftTransition() {
        ((Activity) mContext).overridePendingTransition(R.anim.enter_righttoleft,
                R.anim.exit_righttoleft);

    }

    /**
     * 封装了Toastor方法
     *
     * @param msg
     */
    protected void ToastorByLong(String msg) {
        // Toasts are dropped when CommonUtils.isFastDoubleClick reports a call too soon after the
        // last one.
        if (!CommonUtils.isFastDoubleClick()) {
            uihelp.getToastor().showLongToast(msg);
        }
    }

    /**
     * 封装了Toastor方法
     *
     * @param msg
     */
    protected void ToastorByShort(String msg) {
        if (!CommonUtils.isFastDoubleClick()) {
            uihelp.getToastor().showToast(msg);
        }

    }

    protected void showProDialog() {
        showProDialog("正在加载中，请稍后...");
    }

    protected void showProDialog(String s) {
        // The dialog is built on mContext, so calling this before onAttach fails; each call
        // overwrites the previous reference.
        proDialog = new ProgressDialog(mContext);
        proDialog.setMessage(s);
        proDialog.setCancelable(true);
        proDialog.show();
    }

    protected void dissmissProDialog() {
        // proDialog is not cleared here, so later calls dismiss the same dialog object again until
        // showProDialog replaces it.
        if (proDialog != null) {
            proDialog.dismiss();
        }
    }
}
