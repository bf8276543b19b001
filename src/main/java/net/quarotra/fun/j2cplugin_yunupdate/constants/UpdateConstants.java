package net.quarotra.fun.j2cplugin_yunupdate.constants;

/**
 * 云升级常量
 */

public class UpdateConstants {

    /**
     * 云升级的发布地址
     */
    public final static String API_UPDATE_URL = "update.host.example";

}
