/*
 * Base for fragments built on SupportFragment. onAttach builds the shared helpers from the
 * attaching activity, request callbacks dismiss the progress dialog and map error codes to toasts,
 * and navigation starts activities with a right-to-left slide. It also styles the host window's
 * status bar, choosing by device brand and API level between TitleColor calls, system UI
 * visibility flags, or clearing translucency and resizing the caller's status and title layouts.
 * Every styling method uses getActivity(), so each must run while the fragment is attached.
 */
package com.evtevia;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.evtevia.httputils.ICallBackJson;
import com.evtevia.httputils.WebHttpConnection;
import com.evtevia.uiutils.UiHelp;
import com.evtevia.utils.CommonUtils;
import com.evtevia.utils.Dip2px;
import com.evtevia.utils.SPUtil;
import com.evtevia.utils.TitleColor;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * V4Fragment基类
 *
 */
@SuppressLint("NewApi")
public abstract class BaseV4Fragment extends SupportFragment implements
        ICallBackJson {

    /**
     * 定义上下文对象
     */
    protected Context mContext;
    protected Activity mActivity;
    public UiHelp uihelp;
    protected WebHttpConnection webHttpconnection;
    protected HttpParams httpParams;
    protected KJBitmap kjBitmap;
    private ProgressDialog proDialog;
    protected SPUtil spUtil;
    private String codeTable = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * 5 * 12 + 2 is 62, the same as the character count of codeTable: 10 digits plus 26 lowercase
     * and 26 uppercase letters.
     */
    private int codeLength = 5 * 12 + 2;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext comes from the attaching activity and is used right away by UiHelp and SPUtil;
        // the getActivity fallback runs after them.
        this.mContext = activity;
        this.mActivity = activity;
        uihelp = new UiHelp(mContext);
        webHttpconnection = new WebHttpConnection(this);
        httpParams = new HttpParams();
        kjBitmap = new KJBitmap();
        spUtil = new SPUtil(mContext.getApplicationContext());
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getContextBy fills mContext from getActivity if it is still null, before the cast to
        // Activity.
        getContextBy();
        mActivity = (Activity) mContext;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dissmissProDialog();
    }

    /**
     * 获得上下文对象
     */
    private void getContextBy() {
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    protected String getJsonStringByObject(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * The cast is unchecked: clazz decides the parsed type, and a mismatch with T fails only where
     * the result is used.
     */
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
        // -1 shows the no-network toast without checking connectivity. For example, errorNo 500
        // gives the server-failure toast, 505 the bad-address toast, and anything else the
        // unknown-error toast.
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
        // Extras are added only for a non-null bundle.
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
        // isFinish is unboxed, so null throws; true finishes mActivity after starting clazz.
        if (isFinish) {
            mActivity.finish();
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
            mActivity.finish();
        }
    }

    /**
     * Casts mContext to Activity, because the slide animation is set on the host activity, not on
     * the fragment.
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
        // getString resolves the id against the fragment's host resources, so this needs the
        // fragment attached.
        ToastorByShort(getString(id));
    }

    protected void showProDialog() {
        showProDialog("正在加载中，请稍后...");
    }

    protected void showProDialog(String s) {
        // Dismissing first keeps at most one dialog open per fragment, so repeated calls replace
        // dialogs rather than stacking them.
        dissmissProDialog();
        proDialog = new ProgressDialog(mContext);
        proDialog.setMessage(s);
        proDialog.setCancelable(true);
        proDialog.show();
    }

    protected void dissmissProDialog() {
        // Clearing the reference means that after the first dismiss, later calls, for example from
        // both a callback and onDestroy, do nothing.
        if (proDialog != null) {
            proDialog.dismiss();
            proDialog = null;
        }
    }

    /**
     * 状态栏文字颜色配置方法
     */
    public void setBlackTextTheme(RelativeLayout tabStatus, RelativeLayout tabTitle) {
        // The first match wins. The two brand checks from KitKat pass dark mode 1 to TitleColor,
        // and Marshmallow and up set LAYOUT_FULLSCREEN with LIGHT_STATUS_BAR. Older devices clear
        // translucency and give the two layouts fixed heights through setSearchTitle.
        if (Build.BRAND.equals("Xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置小米的字体颜色
            TitleColor.setStatusBarDarkMode(getActivity(), 1);
        } else if (Build.BRAND.equals("Meizu") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置魅族的字体颜色
            TitleColor.setStatusBarDarkIcon(getActivity().getWindow(), 1);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else {
            //取消透明状态栏效果
            clearWindowManager();
            setSearchTitle(tabStatus,tabTitle);
        }
    }

    /**
     * 状态栏文字颜色配置方法
     */
    public void setWhiteTextTheme(RelativeLayout tabStatus, RelativeLayout tabTitle) {
        // Mirrors setBlackTextTheme with mode 0 and, from Marshmallow, LAYOUT_FULLSCREEN without
        // LIGHT_STATUS_BAR, so the bar keeps light text.
        if (Build.BRAND.equals("Xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置小米的字体颜色
            TitleColor.setStatusBarDarkMode(getActivity(), 0);
        } else if (Build.BRAND.equals("Meizu") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置魅族的字体颜色
            TitleColor.setStatusBarDarkIcon(getActivity().getWindow(), 0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }else {
            //取消透明状态栏效果
            clearWindowManager();
            setSearchTitle(tabStatus,tabTitle);
        }
    }

    /**
     * 状态栏文字颜色配置方法
     */
    public void setBlackTextTheme() {
        // Same branch order as the two-argument version, but the fallback only clears translucency
        // and leaves layouts untouched.
        if (Build.BRAND.equals("Xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置小米的字体颜色
            TitleColor.setStatusBarDarkMode(getActivity(), 1);
        } else if (Build.BRAND.equals("Meizu") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置魅族的字体颜色
            TitleColor.setStatusBarDarkIcon(getActivity().getWindow(), 1);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else {
            //不适配的安卓系统，恢复头部
            clearWindowManager();
        }
    }

    /**
     * 状态栏文字颜色配置方法
     */
    public void setWhiteTextTheme() {
        // Counterpart of setWhiteTextTheme without layouts: mode 0, no LIGHT_STATUS_BAR from
        // Marshmallow, and a bare clearWindowManager fallback.
        if (Build.BRAND.equals("Xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置小米的字体颜色
            TitleColor.setStatusBarDarkMode(getActivity(), 0);
        } else if (Build.BRAND.equals("Meizu") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置魅族的字体颜色
            TitleColor.setStatusBarDarkIcon(getActivity().getWindow(), 0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }else {
            clearWindowManager();
        }
    }


    /**
     * 设置状态栏和title高度
     */
    private void setSearchTitle(RelativeLayout tabStatus, RelativeLayout tabTitle) {
        // tabStatus gets full width and a height from Dip2px.dip2px for 55, replacing any params
        // it had. tabTitle gets a height for 40 and is centred vertically within its
        // RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dip2px.dip2px(getActivity(), 55));
        tabStatus.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dip2px.dip2px(getActivity(), 40));
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        tabTitle.setLayoutParams(params2);
    }


    /**
     * 设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initWindowManager() {
        // getActivity is dereferenced here, so calling this on a detached fragment throws
        // NullPointerException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 清除状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void clearWindowManager() {
        // Removing FLAG_TRANSLUCENT_STATUS stops content from drawing under the status bar; before
        // KitKat the flag does not exist and nothing is done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

}
