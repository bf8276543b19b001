package com.quarotra.http.util;

import java.net.InetAddress;

/**
 * The local server listens on loopback only.
 */
public class NetUtils {

    public static InetAddress getLoopbackAddress() {
        // Returns the loopback address without a network lookup.
        return InetAddress.getLoopbackAddress();
    }
}
