package com.evtevia.httputils;

/**
 * Receives the outcome of a request made through WebHttpConnection.
 */
public interface ICallBackJson {

    void requestJsonOnError(int tag, int errorNo);

    void requestJsonOnSucceed(String url, int tag);
}
