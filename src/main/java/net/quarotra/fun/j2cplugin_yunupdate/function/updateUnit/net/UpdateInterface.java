/*
 * Declares a Retrofit service with two GET endpoints that ask a server whether a newer build of a
 * package exists, each returning a Call that turns the reply into an UpdateInfo.
 */
package net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.net;

import net.quarotra.fun.j2cplugin_yunupdate.function.update.data.UpdateInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 检查更新接口
 *
 */
public interface UpdateInterface {

    @GET("/passport/app/udp/chk/{pkgId}.action")
    Call<UpdateInfo> checkUpdate(@Path(value = "pkgId") String pkgId,
                                 @Query(value = "os") String osType,
                                 @Query(value = "vcode") int vCode);

    /**
     * This variant carries both the package id and the os type in the path and only the version
     * code as a query parameter; UpdateImpl uses this one.
     */
    @GET("/appmgr/appupd/check/{os}/{pkgid}/")
    Call<UpdateInfo> checkUpdate2(@Path(value = "pkgid") String pkgId,
                                  @Path(value = "os") String osType,
                                  @Query(value = "vcode") int vCode);
}
