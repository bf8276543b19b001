/*
 * Holds the six runtime permissions the liveness plugin requests before either detection flow; the
 * static block fills the list once, when the class is first loaded.
 */
package com.quarotra.neusoft.si.j2cplugin_bdface.constants;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

public class PNConstants {
    public static List<String> pns = new ArrayList<>();

    static {
        pns.add(Manifest.permission.RECORD_AUDIO);
        pns.add(Manifest.permission.CAMERA);
        pns.add(Manifest.permission.READ_PHONE_STATE);
        pns.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pns.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        pns.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
