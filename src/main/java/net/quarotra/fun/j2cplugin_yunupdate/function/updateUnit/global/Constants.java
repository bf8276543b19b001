/*
 * Relative endpoint path templates, where braced segments such as {pkgId} are filled in per
 * request.
 */
package net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.global;

public class Constants {
    public class Url {
        public static final String checkUpdate = "/passport/app/udp/chk/{pkgId}.action";
        public static final String checkupdate2 = "/appmgr/appupd/check/{os}/{pkgid}/";
    }
}
