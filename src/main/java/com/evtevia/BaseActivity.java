/*
 * Base activity that gives each screen shared helpers created in setRootView: a UI helper, an HTTP
 * connection that reports back through the ICallBackJson methods here, request parameters, a
 * bitmap loader and preference access. Both request callbacks dismiss the progress dialog opened
 * by showProDialog, and the error callback turns codes into toasts. The rest wraps fastjson
 * conversion, slide transitions on navigation, throttled toasts, showing the soft keyboard, and
 * status-bar styling chosen by device brand and API level.
 */
package com.evtevia;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evtevia.httputils.ICallBackJson;
import com.evtevia.httputils.WebHttpConnection;
import com.evtevia.uiutils.UiHelp;
import com.evtevia.utils.CommonUtils;
import com.evtevia.utils.Network;
import com.evtevia.utils.SPUtil;
import com.evtevia.utils.StatusBarCompat;
import com.evtevia.utils.TitleColor;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 所有Activity的基类,处理一些基本的初始化工作，提供请求错误提示
 *
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends KJActivity implements ICallBackJson {
    protected UiHelp uihelp;
    protected WebHttpConnection webHttpconnection;
    protected HttpParams httpParams;
    protected KJBitmap kjBitmap;
    private ProgressDialog proDialog;
    protected SPUtil spUtil;

    /**
     * Pass STATE_BAR_SHOW or STATE_BAR_HIDE to setStatusBar; any other value does nothing.
     */
    protected final int STATE_BAR_SHOW = 1001;
    protected final int STATE_BAR_HIDE = 1002;

    /**
     * requestWindowFeature only takes effect before content is added to the window, so subclasses
     * that override this should call super before setting their layout.
     */
    @Override
    public void setRootView() {
        //无标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uihelp = new UiHelp(this);
        webHttpconnection = new WebHttpConnection(this);
        httpParams = new HttpParams();
        kjBitmap = new KJBitmap();
        spUtil = new SPUtil(getApplicationContext());

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dissmissProDialog();
    }

    protected String getJsonStringByObject(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * The cast to T is unchecked, so a mismatch between clazz and the caller's T shows up as a
     * ClassCastException where the result is used.
     */
    protected <T> T getTByJsonString(String jsonstr, Class<?> clazz) {
        return (T) JSON.parseObject(jsonstr, clazz);
    }

    protected <T> T getByJsonString(String jsonstr, TypeReference<T> clazz) {
        return JSON.parseObject(jsonstr, clazz);
    }

    @Override
    public void requestJsonOnError(int tag, int errorNo) {
        dissmissProDialog();
        // -1 gives the no-network toast when Network.isConnected is false and a generic network
        // toast otherwise. 500 and 505 each have their own message, and any other code, for
        // example 404, falls through to the unknown-error toast.
        if (errorNo == -1) {
            if (!Network.isConnected(this)) {
                uihelp.toastNotNetwork();
            } else {
                uihelp.toast("网络异常");
            }
        } else if (errorNo == 500) {
            uihelp.toast("请求服务器失败");
        } else if (errorNo == 505) {
            uihelp.toast("接口地址错误");
        } else {
            uihelp.toast("发生未知错误");
        }
    }

    protected void setHttpParams(Object obj) {
        if (httpParams == null) {
            httpParams = new HttpParams();
        }
        // Serializes obj with fastjson and puts it as the JSON body of the reused httpParams.
        httpParams.putJsonParams(getJsonStringByObject(obj));
    }

    // 请求成功
    @Override
    public void requestJsonOnSucceed(String url, int tag) {
        dissmissProDialog();
    }

    public void startNextActivity(Bundle bundle, Class<?> clazz) {
        // Starts clazz with bundle as extras and plays the right-to-left slide. The overloads
        // differ only in whether a bundle is passed and whether this activity finishes afterwards.
        showActivity(aty, clazz, bundle);
        overrideRightToLeftTransition();

    }

    public void startNextActivity(Bundle bundle, Class<?> clazz, Boolean isFinish) {
        showActivity(aty, clazz, bundle);
        overrideRightToLeftTransition();
        // isFinish is unboxed, so passing null throws NullPointerException.
        if (isFinish) {
            aty.finish();
        }
    }

    public void startNextActivity(Class<?> clazz) {
        showActivity(aty, clazz);
        overrideRightToLeftTransition();
    }

    public void startNextActivity(Class<?> clazz, Boolean isFinish) {
        showActivity(aty, clazz);
        overrideRightToLeftTransition();
        if (isFinish) {
            aty.finish();
        }
    }

    void overrideRightToLeftTransition() {
        overridePendingTransition(R.anim.enter_righttoleft,
                R.anim.exit_righttoleft);

    }

    /**
     * 封装了Toastor方法
     *
     * @param msg
     */
    protected void ToastorByLong(String msg) {
        // The toast is skipped when CommonUtils.isFastDoubleClick reports a repeat, so calls in
        // quick succession can be dropped.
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

    /**
     * 封装了Toastor方法
     *
     * @param id
     */
    protected void ToastorByShort(int id) {
        ToastorByShort(getResources().getString(id));
    }

    protected void showProDialog() {
        showProDialog("正在加载中，请稍后...");
    }

    protected void showProDialog(String s) {
        // Each call makes a new dialog and overwrites proDialog, so dissmissProDialog reaches only
        // the latest one. setCancelable(true) lets the back key close it.
        proDialog = new ProgressDialog(aty);
        proDialog.setMessage(s);
        proDialog.setCancelable(true);
        proDialog.show();
    }

    /**
     * 设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initWindowManager() {
        // The SDK check guards FLAG_TRANSLUCENT_STATUS, which exists from KitKat on; older
        // versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 清除状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void clearWindowManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    protected void dissmissProDialog() {
        // proDialog is cleared only when it was showing; a dialog the user has already closed
        // keeps its reference until the next show.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
            proDialog = null;
        }
    }

    /**
     * 沉浸状态栏（4.4以上系统有效）
     */
    protected void setStatusBar(int type) {
        setStatusBar(type, Color.BLACK);
    }

    /**
     * 沉浸状态栏（4.4以上系统有效）
     */
    protected void setStatusBar(int type, int color) {

        // STATE_BAR_SHOW colours the bar through StatusBarCompat and makes the first child of the
        // content frame fit system windows, so its padding keeps it below the bar. STATE_BAR_HIDE
        // makes the bar translucent instead.
        switch (type) {
            case STATE_BAR_SHOW:
                StatusBarCompat.compat(this, color);
                ViewGroup mContentView = (ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content);
                View mChildView = mContentView.getChildAt(0);
                if (mChildView instanceof ViewGroup) {
                    ((ViewGroup) mChildView).setFitsSystemWindows(true);
                    ((ViewGroup) mChildView).setClipToPadding(true);
                }
                break;
            case STATE_BAR_HIDE:
                initWindowManager();
                break;

            default:
                break;
        }
    }


    /**
     * 设置MIUI和Flyme系统的状态栏的字体颜色配置方法
     */
    public void setWhiteTheme(LinearLayout llBarTitle) {
        // Branches are tried in order. The two brand names checked from KitKat use TitleColor with
        // dark mode 1. Other devices from Marshmallow set a light status bar here, and anything
        // older falls back to a theme stored in preferences.
        if (Build.BRAND.equals("Xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置小米的字体颜色
            TitleColor.setStatusBarDarkMode(aty, 1);
        } else if (Build.BRAND.equals("Meizu") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置魅族的字体颜色
            TitleColor.setStatusBarDarkIcon(getWindow(), 1);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // LAYOUT_FULLSCREEN lets content draw under the status bar, so llBarTitle is given a
            // top margin equal to the bar height to stay below it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //获取系统状态栏高度id
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the dimension is not found, which leaves topMargin at
            // 0.
            if (id > 0) {
                int height = getResources().getDimensionPixelSize(id);
                //设置距离顶部的高度为状态栏的高度
                params.topMargin = height;
            }
            llBarTitle.setLayoutParams(params);
        }else {
            SharedPreferences sharedPreferences = getSharedPreferences(
                    "cons", MODE_PRIVATE);
            // Reads the theme id saved under theme in the cons preferences, defaulting to
            // AppBaseTheme.
            int vtheme = sharedPreferences.getInt("theme", R.style.AppBaseTheme);
            setTheme(vtheme);
        }
    }

    /**
     * 弹出键盘
     * @param activity
     * @param editText
     */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Making the field focusable in touch mode lets requestFocus succeed; the always-visible
        // soft input mode on the given activity's window then shows the keyboard.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
