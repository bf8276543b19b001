/*
 * Lists the runtime permissions the QR plugin requests before opening the scanner: camera plus
 * external storage write and read.
 */
package com.quarotra.neusoft.si.j2cplugin_qr.constants;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

public class PNConstants {

    public static List<String> pns = new ArrayList<>();

    static {
        pns.add(Manifest.permission.CAMERA);
        pns.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pns.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
