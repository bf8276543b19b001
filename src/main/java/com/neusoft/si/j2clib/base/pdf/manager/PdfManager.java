package com.neusoft.si.j2clib.base.pdf.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.neusoft.si.j2clib.base.pdf.PdfActivity;

import java.util.HashMap;

public class PdfManager {

    public static PdfManager instance;
    private Context context;

    /**
     * 构造函数
     *
     */
    private PdfManager(Context context) {
        this.context = context;
    }

    /**
     * 获取实例方法
     */
    public static PdfManager getInstance(Context context) {
        // Not synchronized. Each call takes the caller's Context, so a launch never starts from
        // the Context of an earlier, possibly finished, caller.
        if (instance == null) {
            instance = new PdfManager(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * 进入PDF阅读界面
     *
     * @param url
     *            PDF 文件路径
     * @param titleName
     *            文件标题
     * @param requestHeaders
     *            请求的http head
     * @param requestQueries
     *            请求参数
     * @param rightName
     *            右按钮内容，为空时不传
     * @param naviStyle
     *            导航条样式，为 null 时不传
     */
    public void startPdfActivity(String url, String titleName, HashMap<String, String> requestHeaders,
            HashMap<String, String> requestQueries, String rightName, HashMap<String, String> naviStyle) {
        // 组装Intent
        Intent intent = new Intent();
        // If the stored Context is not an Activity, starting an activity from it may need
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setClass(context, PdfActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("titleName", titleName);
        // HashMap goes in as a Serializable extra, so the receiver gets a copy.
        intent.putExtra("requestHeaders", requestHeaders);
        intent.putExtra("requestQueries", requestQueries);
        // Null or empty rightName leaves the extra absent rather than empty.
        if (!TextUtils.isEmpty(rightName)) {
            intent.putExtra("rightName", rightName);
        }
        if (naviStyle != null) {
            intent.putExtra("naviStyle", naviStyle);
        }
        context.startActivity(intent);
    }
}
