// Stand-in for the Eldero SDK's HTTP helper: a real multipart upload, handed on to OkHttp.
package com.eldero.android.complat.http;

import android.os.Handler;
import android.os.Looper;

import com.eldero.android.complat.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs a multipart form POST through OkHttp and passes the answer to the callback on the main
 * thread. A network failure is reported as code -1 with the exception message. A response outside
 * 200 to 299 goes to onFail with its code and body text.
 */
public final class HttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    public static UploadRequest upload(String url) {
        return new UploadRequest(url);
    }

    public static final class UploadRequest {
        private final String url;
        private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

        UploadRequest(String url) {
            this.url = url;
        }

        public UploadRequest addParam(String name, String value) {
            body.addFormDataPart(name, value);
            return this;
        }

        public UploadRequest addFile(String name, File file) {
            body.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            return this;
        }

        public void execute(final RequestCallBack<String> callBack) {
            final Handler main = new Handler(Looper.getMainLooper());
            client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    main.post(() -> callBack.onFail(-1, e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int code = response.code();
                    final String result = response.body().string();
                    main.post(() -> {
                        if (code >= 200 && code < 300) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFail(code, result);
                        }
                    });
                }
            });
        }
    }
}
