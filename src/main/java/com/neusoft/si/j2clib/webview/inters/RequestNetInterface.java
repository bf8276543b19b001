/*
 * Retrofit service with one method per HTTP verb; each takes a full URL through @Url, per-call
 * headers, and either query parameters for GET or a raw request body.
 */
package com.neusoft.si.j2clib.webview.inters;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Native.requestNet 的四种请求，url 为完整地址
 */
public interface RequestNetInterface {

    /**
     * Each call returns the raw ResponseBody and leaves parsing to the caller.
     */
    @GET
    Call<ResponseBody> requestNetGet(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queries);

    @POST
    Call<ResponseBody> requestNetPost(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @PUT
    Call<ResponseBody> requestNetPut(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> requestNetDelete(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);
}
