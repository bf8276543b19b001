/*
 * Serializable data for one version check answer; UpdateActivity receives it as an Intent extra
 * and reads its name, description and URL.
 */
package net.quarotra.fun.j2cplugin_yunupdate.function.update.data;

import java.io.Serializable;

/**
 * 检查更新的应答：最新版本的版本号、版本名、说明与安装包地址
 */
public class UpdateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int vcode;
    /**
     * vname is the text UpdateActivity shows after its new-version notice.
     */
    private String vname;
    /**
     * May be null; UpdateActivity then shows only the version line.
     */
    private String desc;
    /**
     * The package location that UpdateActivity downloads from.
     */
    private String url;

    public int getVcode() {
        return vcode;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
