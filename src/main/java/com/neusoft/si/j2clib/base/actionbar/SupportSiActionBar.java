/*
 * Sets up an AppCompat ActionBar to show one of two custom layouts in place of its built-in title,
 * home and logo, and wires a back button and title text. The second variant also reads navigation
 * colours and a back-icon theme from the J2CInitManager app config. Non-empty entries in a params
 * map override those values. That variant also shows an optional right-hand export button as text
 * or as a base64 image. Both methods clear the parent Toolbar's content insets and return the same
 * ActionBar they were given.
 */
package com.neusoft.si.j2clib.base.actionbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.util.ImgUtil;
import com.neusoft.si.j2clib.base.view.DrawableTextView;

import java.util.HashMap;

/**
 * 导航
 */
public class SupportSiActionBar {

    /**
     * Turns off the built-in home, title and logo display so only the custom layout is visible,
     * then sets its back click listener and title text.
     */
    public static ActionBar getTitleAndBackActionBar(ActionBar actionBar, View.OnClickListener onClickListener, String title) {
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        // setElevation exists only from API 21, so older devices keep their default bar shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0);
        }
        actionBar.setCustomView(R.layout.j2clib_actionbar_title_and_back);
        View actionBarRoot=actionBar.getCustomView().findViewById(R.id.action_bar_root);
        ImageView imageView = actionBar.getCustomView().findViewById(R.id.imageViewBack);
        imageView.setOnClickListener(onClickListener);
        TextView textView = actionBar.getCustomView().findViewById(R.id.textViewTitle);
        textView.setText(title);
        // A Toolbar reserves start and end insets by default; zeroing them lets the custom view
        // span the full bar width.
        if(actionBarRoot.getParent() instanceof Toolbar){
            Toolbar parent = (Toolbar) actionBarRoot.getParent();
            parent.setContentInsetsAbsolute(0,0);
        }
        return actionBar;
    }
    /**
     * Colours come from the app config first. Any params key among naviColor, naviTitleColor,
     * naviBackTheme and rightBtnColor with a non-empty value replaces the config value, so a null
     * map or empty entries leave the config values in force.
     */
    public static ActionBar getTitleAndBackAndExportActionBar(Context mContext, ActionBar actionBar, View.OnClickListener onClickListenerBack, View.OnClickListener onClickListenerExport, String title, String exportStr, HashMap<String,String> params) {
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0);
        }
        actionBar.setCustomView(R.layout.j2clib_actionbar_title_and_back_and_export);
        View actionBarRoot=actionBar.getCustomView().findViewById(R.id.action_bar_root);
        ImageView imageView = actionBar.getCustomView().findViewById(R.id.imageViewBack);
        TextView textView = actionBar.getCustomView().findViewById(R.id.textViewTitle);
        DrawableTextView textViewExport =  actionBar.getCustomView().findViewById(R.id.textViewExport);
        String naviStyleNaviColor = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getNaviColor();// 背景
        String naviStyleNaviTitleColor = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getNaviTitleColor();// 文本
        String naviStyleNaviBackTheme = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getNaviBackTheme();// 对应样式返回键  (字符串 白：LIGHT 黑：DARK 灰：GRAY)
        String naviStyleRightBtnColor= J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getRightBtnColor();// 右侧按钮背景
        if (params!=null){
            String naviColor_paramsStr = params.get("naviColor");
            String naviTitleColor_paramsStr = params.get("naviTitleColor");
            String naviBackTheme_paramsStr = params.get("naviBackTheme");
            String rightBtnColor_paramsStr = params.get("rightBtnColor");
            if (!TextUtils.isEmpty(naviColor_paramsStr))naviStyleNaviColor=naviColor_paramsStr;
            if (!TextUtils.isEmpty(naviTitleColor_paramsStr))naviStyleNaviTitleColor=naviTitleColor_paramsStr;
            if (!TextUtils.isEmpty(naviBackTheme_paramsStr))naviStyleNaviBackTheme=naviBackTheme_paramsStr;
            if (!TextUtils.isEmpty(rightBtnColor_paramsStr))naviStyleRightBtnColor=rightBtnColor_paramsStr;
        }
        // Each colour is applied only when non-empty and goes through Color.parseColor, which
        // throws IllegalArgumentException for a string it cannot parse. The title colour is used
        // for both the title and the export text.
        if(!TextUtils.isEmpty(naviStyleNaviColor))actionBarRoot.setBackgroundColor(Color.parseColor(naviStyleNaviColor));
        if(!TextUtils.isEmpty(naviStyleNaviTitleColor)) {
            textView.setTextColor(Color.parseColor(naviStyleNaviTitleColor));
            textViewExport.setTextColor(Color.parseColor(naviStyleNaviTitleColor));
        }
        if(!TextUtils.isEmpty(naviStyleRightBtnColor))textViewExport.setBackgroundColor(Color.parseColor(naviStyleRightBtnColor));
        if(!TextUtils.isEmpty(naviStyleNaviBackTheme)){
            // Upper-casing makes the match case-insensitive, so "light" picks the white tint. Any
            // value other than LIGHT, DARK or GRAY leaves the image from the layout untouched.
            String naviStyleNaviBackThemeStr = naviStyleNaviBackTheme.toUpperCase();
            VectorDrawableCompat drawable = VectorDrawableCompat.create(mContext.getResources(), R.drawable.j2clib_svg_back,mContext.getTheme());
            switch (naviStyleNaviBackThemeStr) {
                case "LIGHT":
                    drawable.setTint(mContext.getResources().getColor(R.color.j2clib_white));
                    imageView.setImageDrawable(drawable);
                    break;
                case "DARK":
                    drawable.setTint(mContext.getResources().getColor(R.color.j2clib_black));
                    imageView.setImageDrawable(drawable);
                    break;
                case "GRAY":
                    drawable.setTint(mContext.getResources().getColor(R.color.j2clib_gray));
                    imageView.setImageDrawable(drawable);
                    break;
            }
        }
        imageView.setOnClickListener(onClickListenerBack);
        textView.setText(title);
        // INVISIBLE rather than GONE keeps the export view's space in the layout, and no export
        // click listener is attached in this case.
        if(TextUtils.isEmpty(exportStr)){
            actionBar.getCustomView().findViewById(R.id.textViewExport).setVisibility(View.INVISIBLE);
        }else{
            // Texts over 13 characters with a comma are treated as a data URI such as
            // "data:image/png;base64,XXXX" and the part after the first comma is decoded; any other
            // text is shown as it is.
            if(exportStr.length()>13 && exportStr.contains(",")){
                // 较长的字符串按base64图片处理
                Bitmap bitmap= ImgUtil.base64ToBitmap(exportStr.split(",")[1]);
                textViewExport.setCustomCompoundDrawable(ImgUtil.BitmapToDrawable(bitmap,mContext),2);
            }else{
                // Example: "Save,Share" has a comma but only 10 characters, so it fails the length
                // test and is shown as plain text.
                textViewExport.setText(exportStr);
            }
            // Only a non-empty exportStr makes the export view visible and clickable.
            textViewExport.setVisibility(View.VISIBLE);
            textViewExport.setOnClickListener(onClickListenerExport);
        }
        if(actionBarRoot.getParent() instanceof Toolbar){
            Toolbar parent = (Toolbar) actionBarRoot.getParent();
            parent.setContentInsetsAbsolute(0,0);
        }
        return actionBar;
    }
}
