/*
 * Retrofit 2 declaration of the update-check request; the caller executes or enqueues the returned
 * Call.
 */
package net.quarotra.fun.j2cplugin_yunupdate.function.update.net;

import net.quarotra.fun.j2cplugin_yunupdate.function.update.data.UpdateInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Update2Interface {
    /**
     * pkgid fills the path; os and vcode become query parameters.
     */
    @GET("/app/udp/chk/{pkgid}.action")
    public Call<UpdateInfo> checkUpdate(@Path("pkgid") String pkgid, @Query("os") String os, @Query("vcode") int vcode);
}
