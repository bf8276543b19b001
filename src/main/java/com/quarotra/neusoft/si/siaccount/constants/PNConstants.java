/*
 * Lists the two external storage permissions, added once when the class loads, that the app asks
 * the user to grant.
 */
package com.quarotra.neusoft.si.siaccount.constants;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类中记录了需要向用户申请授权的权限
 */
public class PNConstants {
	public static List<String> pns = new ArrayList<String>();
	static {
		pns.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		pns.add(Manifest.permission.READ_EXTERNAL_STORAGE);
	}
}
