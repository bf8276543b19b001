/*
 * Downloads a URL with an asynchronous GET and saves the body to a timestamp-named file under the
 * app's external files directory. execute builds the client and request and enqueues the call. The
 * OkHttp callback then streams a 2xx body to disk and reports the file's absolute path through
 * DownloadGetAsyncCallback, keyed by serialNum. Transport errors, non-2xx codes and stream
 * exceptions are reported through the same callback as error entities built by genErrorEntity.
 */
package com.neusoft.si.j2clib.base.http2.thread;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.neusoft.si.j2clib.base.http2.code.ContentTypeCode;
import com.neusoft.si.j2clib.base.http2.entity.DownloadGetResponseEntity;
import com.neusoft.si.j2clib.base.http2.inters.DownloadGetAsyncCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SerialDownloadGetTask {
    /**
     * Name of the subfolder created under the download folder; isExistDir receives it as saveDir.
     */
    private static final String SAVE_DIR = "SerialDownloadGetTask"; //下载目录
    private static final String TAG = "SerialDownloadGetTask";
    /**
     * Used in seconds for the connect, write and read timeouts.
     */
    private final long DEFAULT_TIMEOUT = 60;
    Context context;
    String serialNum;
    String url;
    Map<String, String> headers;
    DownloadGetAsyncCallback callback;

    OkHttpClient okHttpClient;

    /**
     * Only stores the arguments; no request is made until execute runs. headers must be non-null
     * because execute iterates over it.
     */
    public SerialDownloadGetTask(Context context, String serialNum, String url, Map<String, String> headers, DownloadGetAsyncCallback callback) {
        this.context = context;
        this.serialNum = serialNum;
        this.url = url;
        this.headers = headers;
        this.callback = callback;
    }

    /**
     * Each call builds a new client that replaces okHttpClient, then returns at once. The result
     * arrives later on an OkHttp worker thread, not on the caller's thread.
     */
    public void execute() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)  //设置连接超时时间
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .cookieJar(new LocalCookieJar())
                .build();

        Request.Builder builder = new Request.Builder().url(url);
        // header() replaces any earlier value with the same name, so each map key yields exactly
        // one request header.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        Request request = builder.build();

        //创建Call对象
        Call call = okHttpClient.newCall(request);
        //将call加入到okHttp管理队列
        //异步执行
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as timeouts or refused connections are reported with
                // code "-1" and the exception's message.
                callback.onResponse(serialNum, genErrorEntity(e.getLocalizedMessage(), "-1"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // Only codes 200 to 299 count as success; for example, 304 or 404 go to the else
                // branch.
                if (code >= 200 && code < 300) {
                    /*此处仍然是运行在工作线程中的*/
                    InputStream is = null;
                    // The body is copied in 2048-byte chunks, so a large download is never held in
                    // memory all at once.
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        //储存下载文件的目录
                        final String savePath = isExistDir(SAVE_DIR);
                        Log.w(TAG, "存储下载目录：" + savePath);
                        response.body().contentLength();
                        // The file name is built from the current time and the Content-Type; see
                        // getFileNameFromResponse.
                        File file = new File(savePath, getFileNameFromResponse(response));
                        Log.w(TAG, "最终路径：" + file);
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        DownloadGetResponseEntity responseEntity = new DownloadGetResponseEntity();
                        responseEntity.setError(false);
                        responseEntity.setCode(String.valueOf(code));
                        // On success, resourceId carries the absolute path of the saved file.
                        responseEntity.setResourceId(file.getAbsolutePath());
                        callback.onResponse(serialNum, responseEntity);
                    } catch (Exception e) {
                        // Any exception while creating the folder or file, or while copying bytes,
                        // is reported with code "-1". A partly written file is left on disk.
                        callback.onResponse(serialNum, genErrorEntity(e.getLocalizedMessage(), "-1"));
                    } finally {
                        // Both streams are closed on every path. If a close fails, one more error
                        // entity is sent through the callback after the result already sent above.
                        try {
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                            callback.onResponse(serialNum, genErrorEntity(e.getLocalizedMessage(), "-1"));
                        }
                        try {
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                            callback.onResponse(serialNum, genErrorEntity(e.getLocalizedMessage(), "-1"));
                        }
                    }
                } else {
                    // The body is closed without being read. The error entity carries the HTTP
                    // status as its code with an empty message; for example, 404 gives code "404".
                    response.close();
                    callback.onResponse(serialNum, genErrorEntity("", String.valueOf(code)));
                }
            }
        });
    }


    /**
     * 获取返回报文的文件名
     */
    private String getFileNameFromResponse(Response response) {
        // A missing Content-Type header is read as an empty string and so skips the lookup.
        String contentType = response.header("Content-Type", "");
        String fileTailStr = "";

        if (!TextUtils.isEmpty(contentType)) {
            // Each ";"-separated part is looked up in ContentTypeCode. For example,
            // "image/png;charset=x" matches on "image/png" and gives "png". Later parts keep any
            // leading space, so they match only when written without one. If more than one part
            // matches, the last match wins.
            String[] contentTypestr = contentType.split(";");
            for (String ctStr : contentTypestr) {
                if (ContentTypeCode.getInstance().getMap().containsKey(ctStr)) {
                    fileTailStr = ContentTypeCode.getInstance().getMap().get(ctStr);
                }
            }
        }

        if (TextUtils.isEmpty(fileTailStr)) {
            // Unknown or absent types still get a fixed extension, so the name is never a bare
            // number.
            fileTailStr = "download";
        }

        // For example, a PDF body at millisecond 1000 gives "1000.pdf", and an unknown type gives
        // "1000.download".
        String currentStr = System.currentTimeMillis() + "." + fileTailStr;
        return currentStr;
    }

    /**
     * 生成错误消息
     */
    private DownloadGetResponseEntity genErrorEntity(String errorMsg, String code) {
        // genErrorEntity sets no resourceId; callers tell these entities apart from successes by
        // the error flag.
        DownloadGetResponseEntity responseEntity = new DownloadGetResponseEntity();
        responseEntity.setError(true);
        responseEntity.setErrorMsg(errorMsg);
        responseEntity.setCode(code);
        return responseEntity;
    }

    private String isExistDir(String saveDir) throws IOException {
        // Resolves to <external files dir>/SerialDownload/download/<saveDir>. If
        // getExternalFilesDir returns null, the call throws here, and the caller's catch reports
        // it as a "-1" error.
        String folderPath = context.getExternalFilesDir("SerialDownload").getPath() + "/download/";

        File file = new File(folderPath, saveDir);
        // mkdirs creates any missing parent folders and returns false when it creates nothing, for
        // instance when the folder already exists. In that case createNewFile is tried on the same
        // path, and it does nothing if the path exists.
        if (!file.mkdirs()) {
            file.createNewFile();
        }
        String savePath = file.getAbsolutePath();
        Log.w(TAG, "下载目录：" + savePath);
        return savePath;
    }
}
