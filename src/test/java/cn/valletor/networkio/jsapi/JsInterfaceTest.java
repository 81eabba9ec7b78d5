/*
 * Checks the javascript:hdk_fireResult call that JsInterface.jsFireResult builds, for escaping and
 * for a missing payload.
 */
package cn.valletor.networkio.jsapi;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

/** The javascript: call that carries a reply to the page. */
public class JsInterfaceTest {

    @Test
    public void escapesTheTextAndDropsAnEmptyPayload() {
        // A quote, a backslash and a newline each become a backslash escape, so the payload stays
        // one single-quoted JavaScript string.
        assertEquals("javascript:hdk_fireResult(7,'SUCCESS','it\\'s C:\\\\io\\nnext')",
                JsInterface.jsFireResult(7, "SUCCESS", "it's C:\\io\nnext"));
        // A map payload is sent as JSON text and escaped the same way.
        assertEquals("javascript:hdk_fireResult(7,'SUCCESS','{\"name\":\"Relay\\'s\"}')",
                JsInterface.jsFireResult(7, "SUCCESS", Collections.<String, Object>singletonMap("name", "Relay's")));
        assertEquals("javascript:hdk_fireResult(7,'ERROR')", JsInterface.jsFireResult(7, "ERROR"));
        // A null String payload gives the same call as no payload at all.
        assertEquals("javascript:hdk_fireResult(7,'ERROR')", JsInterface.jsFireResult(7, "ERROR", (String) null));
    }
}
