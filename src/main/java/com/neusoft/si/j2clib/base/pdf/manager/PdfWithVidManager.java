package com.neusoft.si.j2clib.base.pdf.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.neusoft.si.j2clib.base.pdf.PdfWithVidActivity;

import java.util.HashMap;

public class PdfWithVidManager {

    public static PdfWithVidManager instance;
    private Context context;

    /**
     * 构造函数
     *
     */
    private PdfWithVidManager(Context context) {
        this.context = context;
    }

    /**
     * 获取实例方法
     */
    public static PdfWithVidManager getInstance(Context context) {
        // Not synchronized. Each call takes the caller's Context, so a launch never starts from
        // the Context of an earlier, possibly finished, caller.
        if (instance == null) {
            instance = new PdfWithVidManager(context);
        }
        instance.context = context;
        return instance;
    }

    public void startPdfWithVidActivity(String titleName, String fileAddr, String rightName, HashMap<String, String> naviStyle) {

        Intent it = new Intent();
        it.setClass(context, PdfWithVidActivity.class);

        it.putExtra("titleName", titleName);// intent传标题
        it.putExtra("fileAddr", fileAddr);
        // Null or empty rightName leaves the extra absent instead of sending an empty string.
        if (!TextUtils.isEmpty(rightName)) {
            it.putExtra("rightName", rightName);// intent传右按钮内容
        }
        // intent传导航条样式
        if (naviStyle != null) {
            it.putExtra("naviStyle", naviStyle);
        }
        context.startActivity(it);
    }
}
