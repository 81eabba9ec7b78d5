package com.evtevia.httputils;

/**
 * Request helper of a screen; it reports to the screen's ICallBackJson.
 */
public class WebHttpConnection {

    private ICallBackJson callBack;

    public WebHttpConnection(ICallBackJson callBack) {
        this.callBack = callBack;
    }
}
