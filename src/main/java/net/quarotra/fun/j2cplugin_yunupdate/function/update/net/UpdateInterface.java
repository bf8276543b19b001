/*
 * Retrofit 1 callback form of the same update-check request: the method returns nothing and the
 * UpdateInfo result arrives through the BaseCallback.
 */
package net.quarotra.fun.j2cplugin_yunupdate.function.update.net;

import com.neusoft.si.base.net.callback.BaseCallback;

import net.quarotra.fun.j2cplugin_yunupdate.function.update.data.UpdateInfo;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

@Deprecated
public interface UpdateInterface {
    @GET("/app/udp/chk/{pkgid}.action")
    public void checkUpdate(@Path("pkgid") String pkgid, @Query("os") String os, @Query("vcode") int vcode, BaseCallback<UpdateInfo> callBack);

}
