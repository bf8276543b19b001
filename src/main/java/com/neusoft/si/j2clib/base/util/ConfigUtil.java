/*
 * Builds the loopback port and URL that pages use to reach the local server.
 */
package com.neusoft.si.j2clib.base.util;

import com.quarotra.http.util.NetUtils;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * 本地服务的端口与地址
 */
public class ConfigUtil {

    /**
     * 取一个当前空闲的回环端口
     */
    public static String genRandomPortStr() {
        // Port 0 lets the system pick any free port; the socket is closed on leaving the block,
        // which frees the port for the server to bind.
        try (ServerSocket socket = new ServerSocket(0, 1, NetUtils.getLoopbackAddress())) {
            return String.valueOf(socket.getLocalPort());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 页面路径在本地服务上的完整地址
     */
    public static String genCompexAddr(String port, String addr) {
        String path = addr.startsWith("/") ? addr : "/" + addr;
        return "http://" + NetUtils.getLoopbackAddress().getHostAddress() + ":" + port + path;
    }
}
