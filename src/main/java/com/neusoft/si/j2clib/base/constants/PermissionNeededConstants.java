/*
 * Fixed-size list of the storage read and write permissions; Arrays.asList rejects add and remove
 * calls.
 */
package com.neusoft.si.j2clib.base.constants;

import android.Manifest;

import java.util.Arrays;
import java.util.List;

/**
 * 程序运行必需的权限：其中任一被拒绝，启动页提示后关闭
 */
public class PermissionNeededConstants {

    public static final List<String> pns = Arrays.asList(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
}
