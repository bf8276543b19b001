/*
 * Holds the external storage permissions, write then read, added once at class load into a shared
 * mutable list.
 */
package net.quarotra.fun.j2cplugin_yunupdate.constants;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用YunUpdate时需要打开这个权限的申请。否则不用打开
 */

public class PNConstants {
    public static List<String> pns = new ArrayList<String>();
    static {
        pns.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pns.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
