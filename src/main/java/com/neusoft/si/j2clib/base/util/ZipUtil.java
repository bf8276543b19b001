/*
 * Extracts a whole zip archive into a directory using zip4j.
 */
package com.neusoft.si.j2clib.base.util;

import android.text.TextUtils;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * zip 解压(zip4j)，password 为空时按无密码处理
 */
public class ZipUtil {

    public static void unZip(String zipFilePath, String destDir, String password) throws ZipException {
        // A null or "" password opens the archive without one; any other password is passed as a
        // char array.
        ZipFile zipFile = TextUtils.isEmpty(password) ? new ZipFile(zipFilePath) : new ZipFile(zipFilePath, password.toCharArray());
        zipFile.extractAll(destDir);
    }
}
