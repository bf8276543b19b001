/*
 * Uploads files and form fields as one multipart POST on an AsyncTask and hands the result to
 * UploadAsyncCallback with the caller's serial number. doInBackground builds the request and runs
 * it synchronously off the main thread. It packs the URL-encoded body, a JSON string of the
 * response headers and a JSON status object into an UploadResponseEntity. onPostExecute then
 * delivers that entity on the main thread. Only an IOException marks the entity as an error; any
 * HTTP status, including 4xx and 5xx, is reported with error false and the code inside the status
 * string.
 */
package com.neusoft.si.j2clib.base.http2.thread;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.base.http2.entity.UploadFileEntity;
import com.neusoft.si.j2clib.base.http2.entity.UploadResponseEntity;
import com.neusoft.si.j2clib.base.http2.inters.UploadAsyncCallback;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SerialUploadTask extends AsyncTask<Void, Integer, UploadResponseEntity> {

    private static final String TAG = "SerialUploadTask";

    String serialNum;
    String url;
    Map<String, String> headers;
    List<UploadFileEntity> uploadFileEntities;
    Map<String, String> formMap;
    UploadAsyncCallback callback;


    /**
     * The maps and the file list are all read in doInBackground and must be non-null; empty ones
     * simply add no parts or headers.
     */
    public SerialUploadTask(String serialNum, String url,
                            List<UploadFileEntity> uploadFileEntities,
                            Map<String, String> headers,
                            Map<String, String> formMap,
                            UploadAsyncCallback callback) {
        this.serialNum = serialNum;
        this.uploadFileEntities = uploadFileEntities;
        this.url = url;
        this.headers = headers;
        this.formMap = formMap;
        this.callback = callback;
    }

    @Override
    protected UploadResponseEntity doInBackground(Void... params) {
        // Each task gets a new client with a 30 s connect timeout and a 60 s read timeout; no
        // write timeout is set here.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        //创建RequestBody
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // Plain form fields are added before the file parts, so they come first in the body.
        for (Map.Entry<String, String> entry : formMap.entrySet()) {
            requestBody.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (UploadFileEntity entity : uploadFileEntities) {
            // Each file part uses the entity's field name and file name. The file is read from
            // filePath when the body is written, so the path must still exist at send time.
            requestBody.addFormDataPart(entity.getName(), entity.getFileName(),
                    RequestBody.create(MediaType.parse("multipart/form-data"), new File(entity.getFilePath())));
        }
        MultipartBody multipartBody = requestBody.build();


        //创建Request
        Request.Builder reqbuilder = new Request.Builder()
                .url(url)
                .post(multipartBody);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            reqbuilder.header(entry.getKey(), entry.getValue());
        }
        Request request = reqbuilder.build();
        UploadResponseEntity uploadEntity = new UploadResponseEntity();
        try {
            Call call = okHttpClient.newCall(request);
            //获取返回体
            Response response = call.execute();

            uploadEntity.setError(false);
            uploadEntity.setResponseBodyStr(
                    transferEncode(true, response.body().string()));
            uploadEntity.setResponseHeadersStr(buildHeaderJsonStr(response.headers()));
            uploadEntity.setStatusStr(buildStatusJsonStr(response));
        } catch (IOException e1) {
            uploadEntity.setError(true);
            uploadEntity.setErrorMsg(e1.getLocalizedMessage());
        }

        return uploadEntity;
    }

    @Override
    protected void onPostExecute(UploadResponseEntity entity) {
        // Runs on the main thread after doInBackground returns, with the entity it produced.
        callback.onResponse(serialNum, entity);
    }


    /**
     * 编码
     */
    private String transferEncode(boolean actualTransferEncodRequestProperty, String forMatStr) {
        // Only true is passed here; false would return the text unchanged. For example, "a b+c"
        // becomes "a+b%2Bc" from URLEncoder and then "a%20b%2Bc". A literal plus has already
        // become %2B, so the replace only turns encoded spaces into %20.
        if (actualTransferEncodRequestProperty) {
            try {
                //编码 字符集utf-8
                forMatStr = URLEncoder.encode(forMatStr, "UTF-8");
                //java端将+替换为%20编码
                forMatStr = forMatStr.replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
        return forMatStr;
    }

    /**
     * 生成返回头json字符串
     */
    private String buildHeaderJsonStr(Headers headers) {
        JSONObject jsonObjectNew = new JSONObject();
        // Headers are indexed name/value pairs. A name that repeats, such as Set-Cookie,
        // overwrites the earlier value in the JSON object, so only the last value is kept.
        int s = headers.size();
        for (int i = 0; i < s; i++) {
            try {
                jsonObjectNew.put(headers.name(i), headers.value(i));
            } catch (JSONException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
        return jsonObjectNew.toString();
    }

    /**
     * 生成返回状态码字符串
     *
     * @return {"code":-1,"errormsg":""}
     */
    private String buildStatusJsonStr(Response response) {
        JSONObject responseStatusObj = new JSONObject();
        int code = response.code();
        String errorMsg = response.message();
        // For example, a 201 response with reason Created gives a JSON object with code 201 and
        // errormsg "Created".
        responseStatusObj.put("code", code);
        responseStatusObj.put("errormsg", errorMsg);
        return responseStatusObj.toJSONString();
    }
}
