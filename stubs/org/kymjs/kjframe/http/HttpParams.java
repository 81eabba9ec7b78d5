/*
 * Stand-in for KJFrame's request parameters (served by no registry): keeps the JSON body.
 */
package org.kymjs.kjframe.http;

public class HttpParams {

    private String jsonParams;

    public void putJsonParams(String json) {
        jsonParams = json;
    }
}
