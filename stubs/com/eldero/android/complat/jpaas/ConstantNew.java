// Stand-in for the Eldero SDK's platform settings: the platform address given to
// ElderoWeex.initJSSDK, the upload path on it and this device's id.
package com.eldero.android.complat.jpaas;

public class ConstantNew {

    public static String JPAAS_URL = "";
    public static final String UPLOAD_URL = "/jpaas/upload";
    public static String UUID = "";
}
