/*
 * Base for objects exposed to page JavaScript. It holds the activity, the same activity as
 * context, and the HWebView. Its resultIdMap maps a request code to the callback key the page
 * passed in. A subclass stores a key when a call starts; when the answer comes, it builds a
 * javascript: URL with jsFireResult and loads it. That URL calls the page's hdk_fireResult with
 * the key, a result code and an optional escaped text argument. onActivityResult is the hook for
 * activity results; the default handles nothing and returns false.
 */
package cn.valletor.networkio.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.valletor.networkio.view.HWebView;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public abstract class JsInterface {

    protected Context mContext;
    protected Activity mActivity;
    protected HWebView mWebView;

    /**
     * A later put for the same code replaces the earlier key. A key must be stored before it is
     * read back, because jsFireResult takes a primitive long.
     */
    protected HashMap<Object, Long> resultIdMap = new HashMap<>();

    protected JsInterface(Activity activity, HWebView webView) {
        mActivity = activity;
        mContext = activity;
        mWebView = webView;
    }

    protected static String jsFireResult(long resultId, String resultCode, Map<String, Object> value) {
        // The map is serialized to a JSON string with fastjson, then escaped by the string
        // overload like any other text.
        return jsFireResult(resultId, resultCode, JSONObject.toJSONString(value));
    }

    protected static String jsFireResult(long resultId, String resultCode) {
        // An empty string drops the third argument, e.g. javascript:hdk_fireResult(7,'ERROR').
        return jsFireResult(resultId, resultCode, "");
    }

    protected static String jsFireResult(long resultId, String resultCode, String jsonString) {
        StringBuilder builder = new StringBuilder();
        // The result code goes inside quotes without escaping, so it must be plain text such as
        // the ResultValues words.
        builder.append("javascript:hdk_fireResult(")
                .append(resultId).append(",")
                .append("'")
                .append(resultCode)
                .append("'");

        // Null or empty text leaves out the third argument; id 7, SUCCESS and abc give
        // javascript:hdk_fireResult(7,'SUCCESS','abc').
        if (jsonString != null && !jsonString.isEmpty()) {
            builder.append(",'")
                    .append(escapeJsString(jsonString))
                    .append("'");
        }
                builder.append(")");
        return builder.toString();
    }

    // 转义后放入单引号 JS 字符串，防止内容跳出字符串执行脚本
    private static String escapeJsString(String value) {
        // Each special character becomes a backslash escape and all others are copied as they are,
        // e.g. it's becomes it\'s.
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    escaped.append("\\\\");
                    break;
                case '\'':
                    escaped.append("\\'");
                    break;
                case '\n':
                    escaped.append("\\n");
                    break;
                case '\r':
                    escaped.append("\\r");
                    break;
                // Older JavaScript engines treat U+2028 and U+2029 as line ends inside a string
                // literal, so they are written as escapes, like newline and carriage return.
                case '\u2028':
                    escaped.append("\\u2028");
                    break;
                case '\u2029':
                    escaped.append("\\u2029");
                    break;
                default:
                    escaped.append(c);
                    break;
            }
        }
        return escaped.toString();
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
