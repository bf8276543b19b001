/*
 * Six string style values with a Parcelable form. writeToParcel and the protected Parcel
 * constructor handle the fields in the same fixed order, and CREATOR rebuilds instances on the
 * receiving side.
 */
package com.neusoft.si.j2clib.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 导航条与状态栏样式；经 Intent 传递(Parcelable)，也以 fastjson 序列化进页面参数
 */
public class NaviStyle implements Parcelable {
    /**
     * All six are free-form strings, and nothing here checks their format.
     */
    private String naviColor;
    private String naviTitleColor;
    private String naviBackTheme;
    private String rightBtnColor;
    private String statusColor;
    private String statusFontTheme;

    /**
     * The public no-argument constructor plus getters and setters let fastjson build and write the
     * object by property name.
     */
    public NaviStyle() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; a new field must be added at the same
     * position in both, or later strings shift into the wrong fields.
     */
    protected NaviStyle(Parcel in) {
        naviColor = in.readString();
        naviTitleColor = in.readString();
        naviBackTheme = in.readString();
        rightBtnColor = in.readString();
        statusColor = in.readString();
        statusFontTheme = in.readString();
    }

    /**
     * The Parcel framework finds this by the public static field name CREATOR.
     */
    public static final Creator<NaviStyle> CREATOR = new Creator<NaviStyle>() {
        @Override
        public NaviStyle createFromParcel(Parcel in) {
            return new NaviStyle(in);
        }

        @Override
        public NaviStyle[] newArray(int size) {
            // Only allocates the array; its elements stay null until filled.
            return new NaviStyle[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry null, so unset fields arrive as null.
        dest.writeString(naviColor);
        dest.writeString(naviTitleColor);
        dest.writeString(naviBackTheme);
        dest.writeString(rightBtnColor);
        dest.writeString(statusColor);
        dest.writeString(statusFontTheme);
    }

    public String getNaviColor() {
        return naviColor;
    }

    public void setNaviColor(String naviColor) {
        this.naviColor = naviColor;
    }

    public String getNaviTitleColor() {
        return naviTitleColor;
    }

    public void setNaviTitleColor(String naviTitleColor) {
        this.naviTitleColor = naviTitleColor;
    }

    public String getNaviBackTheme() {
        return naviBackTheme;
    }

    public void setNaviBackTheme(String naviBackTheme) {
        this.naviBackTheme = naviBackTheme;
    }

    public String getRightBtnColor() {
        return rightBtnColor;
    }

    public void setRightBtnColor(String rightBtnColor) {
        this.rightBtnColor = rightBtnColor;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getStatusFontTheme() {
        return statusFontTheme;
    }

    public void setStatusFontTheme(String statusFontTheme) {
        this.statusFontTheme = statusFontTheme;
    }
}
