package com.neusoft.sdk.net;

import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.bean.FaceConfigBean;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 用于人脸接口配置的接口文件
 *
 */
public interface CommFaceNetInf {

    /**
     * 获取Sync版本人脸配置
     */
    @GET(Urls.GET_FACE_CONFIG_SYNC)
    Call<FaceConfigBean> getSyncFaceConfig(@Path("scope") String scope, @Path("platform") String platform,
                                           @Path("pkgname") String packageName);

    /**
     * 获取异步比对接口配置
     */
    @GET(Urls.GET_FACE_CONFIG_ASYNC)
    Call<FaceConfigBean> getAsyncFaceConfig(@Path("platform") String platform,
                                           @Path("pkgname") String packageName,
                                           @Path("sdk_token")String sdkToken
    );

    /**
     * 提交比对接口
     */
    @POST(Urls.COMPARE_URL)
    Call<CompareResultBean> asynCompare(@Path("platform") String platform,
                                       @Path("pkgname") String packageName,
                                       @Path("sdk_access")String sdkAccess,
                                       @Body MultipartBody body);
    /**
     * 获取异步搜索接口配置
     */
    @GET(Urls.GET_SEARCH_FACE_CONFIG_ASYNC)
    Call<FaceConfigBean> getAsyncFaceSearchConfig(@Path("platform") String platform,
                                              @Path("pkgname") String packageName,
                                              @Path("sdk_token")String sdkToken
    );

    /**
     * 异步搜索接口
     */
    @POST(Urls.SEARCH_SUBMIT_URL)
    Call<CompareResultBean> asynSearch(@Path("platform") String platform,
                                        @Path("pkgname") String packageName,
                                        @Path("sdk_access")String sdkAccess,
                                        @Body MultipartBody body);

}
