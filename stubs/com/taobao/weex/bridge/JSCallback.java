// Stand-in for Weex's callback into the page script.
package com.taobao.weex.bridge;

public interface JSCallback {

    /**
     * Weex's JSCallback also declares invokeAndKeepAlive; this stub lacks it.
     */
    void invoke(Object data);
}
