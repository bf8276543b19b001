/*
 * Writes log text into one file per day under the app's external files directory. getLogPath
 * resolves the day's file, creating its directory and the file if needed. writeLog stamps an entry
 * with the time and level, joins the fields with "|", and appends it through
 * FileUtil.writeNextLine. It returns false instead of throwing when anything fails.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class J2CLogUtil {
    /**
     * LogDir names the log subdirectory. LogFileFormate names each day's file, and LogFormate
     * stamps each entry with hour, minute and second.
     */
    public static final String LogDir = "j2cdebug";
    public static final String LogFileFormate = "yyyyMMdd";
    public static final String LogFormate = "HHmmss";

    public static void v(Context context, String TAG, String msg) {
    }

    public static void v(Context context, String TAG, String msg, Throwable throwable) {
    }

    public static void v(Context context, Object objContext, String msg) {
    }

    public static void v(Context context, Object objContext, String msg, Throwable throwable) {
    }

    public static void i(Context context, String TAG, String msg) {
    }

    public static void i(Context context, String TAG, String msg, Throwable throwable) {
    }

    public static void i(Context context, Object objContext, String msg) {
    }

    public static void i(Context context, Object objContext, String msg, Throwable throwable) {
    }

    public static void d(Context context, String TAG, String msg) {
    }

    public static void d(Context context, String TAG, String msg, Throwable throwable) {
    }

    public static void d(Context context, Object objContext, String msg) {
    }

    public static void d(Context context, Object objContext, String msg, Throwable throwable) {
    }

    public static void w(Context context, String TAG, String msg) {
    }

    public static void w(Context context, String TAG, String msg, Throwable throwable) {
    }

    public static void w(Context context, Object objContext, String msg) {
    }

    public static void w(Context context, Object objContext, String msg, Throwable throwable) {
    }

    public static void e(Context context, String TAG, String msg) {
    }

    public static void e(Context context, String TAG, String msg, Throwable throwable) {
    }

    public static void e(Context context, Object objContext, String msg) {
    }

    public static void e(Context context, Object objContext, String msg, Throwable throwable) {
    }

    public static File getLogPath(Context context) {
        // The log directory is the "j2cdebug" folder inside the app-specific external directory
        // "j2clog", created on first use.
        File jlc = new File(context.getExternalFilesDir("j2clog"), LogDir);

        if (!jlc.exists()) {
            jlc.mkdirs();
        }

        // The file is named from the current date in yyyyMMdd form, so a new file starts each day
        // and entries from the same day collect in one file.
        File log = new File(jlc, new SimpleDateFormat(LogFileFormate,
                Locale.getDefault()).format(Calendar.getInstance(Locale.getDefault()).getTime()));

        if (!log.exists()) {
            // A failure to create the file is ignored. The returned File may then not exist, and
            // the later append opens or creates it itself.
            try {
                log.createNewFile();
            } catch (IOException ioex) {

            }
        }

        return log;
    }

    public static boolean writeLog(Context context, String level, String content) {
        boolean written = false;

        try {
            // For level "E" and content "boot", the entry reads "HHmmss|E|boot", with the current
            // time filled in for the pattern.
            String value = new SimpleDateFormat(LogFormate,
                    Locale.getDefault()).format(Calendar.getInstance(Locale.getDefault()).getTime())
                    + "|" + level + "|" + content ;

            // Any exception, including a failed file open, becomes false, so callers only learn
            // whether the entry was appended.
            written = FileUtil.writeNextLine(J2CLogUtil.getLogPath(context), value);
        } catch (Exception e) {
            written = false;
        }

        return written;
    }

    public static boolean writeLog(Context context, String level, String content, Throwable throwable) {
        boolean written = false;

        try {
            // The stack trace follows the content after a line break, so an entry with a throwable
            // spans several lines of the file.
            String value = new SimpleDateFormat(LogFormate,
                    Locale.getDefault()).format(Calendar.getInstance(Locale.getDefault()).getTime())
                    + "|" + level + "|" + content + "\n" + Log.getStackTraceString(throwable);

            written = FileUtil.writeNextLine(J2CLogUtil.getLogPath(context), value);
        } catch (Exception e) {
            written = false;
        }

        return written;
    }
}
