/*
 * Prepares the face SDK for server-side comparison or search, and uploads captured face images for
 * either check. Every initAsync and initSearch overload ends in init. It sets up the network
 * library and the shared FaceSDKManager, stores the license in Configuration, then fetches a
 * server face configuration. setFaceConfig turns that configuration into liveness actions,
 * timeouts and a camera choice before CommBDInitCallBack reports success. faceCompare and
 * faceSearch follow the same steps: decode the image map to files, put best images first, post
 * them as one multipart form and report through CommBDFaceCallBack.
 */
package com.neusoft.sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.idl.face.platform.CameraTypeEnum;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.commbaiduface.R;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.bean.FaceConfigBean;
import com.neusoft.sdk.configure.Configuration;
import com.neusoft.sdk.configure.ConfigurationUtil;
import com.neusoft.sdk.configure.LicenseConfig;
import com.neusoft.sdk.constants.Constants;
import com.neusoft.sdk.net.CommFaceNetInf;
import com.neusoft.sdk.net.ISCallback;
import com.neusoft.sdk.net.ISRestAdapter;
import com.neusoft.sdk.utils.FaceActionTypeEnum;
import com.neusoft.sdk.utils.ImageUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.net.https.HttpsConnect2Manager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 人脸识别帮助类
 */
public class CommBDFaceHelper {

    /**
     * 人脸识别帮助类
     *
     * @param context            上下文
     * @param asyncFaceAppId     appID
     * @param commBDInitCallBack 参数下载后回调
     */
    public static void initAsync(Context context, String asyncFaceAppId,
                                 CommBDInitCallBack commBDInitCallBack) {
        // Reads the LicenseConfig statics at call time, so values set earlier through
        // LicenseConfig.init are used.
        initAsync(context, asyncFaceAppId, LicenseConfig.licenseID, LicenseConfig.licenseFileName, commBDInitCallBack);
    }

    /**
     * 人脸识别帮助类
     *
     * @param context            上下文
     * @param asyncFaceAppId     appID
     * @param licenseId          百度人脸识别licenseId
     * @param licenseFileName    百度人脸识别licenseFileName
     * @param commBDInitCallBack 参数下载后回调
     */
    public static void initAsync(Context context, String asyncFaceAppId, String licenseId, String licenseFileName,
                                 CommBDInitCallBack commBDInitCallBack) {
        // Fixes the action to ASYNC_COMPARE, which makes init request the compare configuration
        // rather than the search one.
        init(context, asyncFaceAppId, licenseId, licenseFileName, FaceActionTypeEnum.ASYNC_COMPARE, commBDInitCallBack);
    }

    /**
     * 人脸检索帮助类
     *
     * @param context            上下文
     * @param asyncFaceAppId     appID
     * @param commBDInitCallBack 参数下载后回调
     */
    public static void initSearch(Context context, String asyncFaceAppId,
                                  CommBDInitCallBack commBDInitCallBack) {
        // Same license fallback as the compare overload, but the call ends in ASYNC_SEARCH.
        initSearch(context, asyncFaceAppId, LicenseConfig.licenseID, LicenseConfig.licenseFileName, commBDInitCallBack);
    }

    /**
     * 人脸检索帮助类
     *
     * @param context            上下文
     * @param asyncFaceAppId     appID
     * @param licenseId          百度人脸识别licenseId
     * @param licenseFileName    百度人脸识别licenseFileName
     * @param commBDInitCallBack 参数下载后回调
     */
    public static void initSearch(Context context, String asyncFaceAppId, String licenseId, String licenseFileName,
                                  CommBDInitCallBack commBDInitCallBack) {
        init(context, asyncFaceAppId, licenseId, licenseFileName, FaceActionTypeEnum.ASYNC_SEARCH, commBDInitCallBack);
    }

    /**
     * The order is fixed. The network library comes first so the REST adapter can be built, then
     * the SDK with the license, then the Configuration write, and only then the request that reads
     * the token back out of Configuration.
     */
    private static void init(Context context, String asyncFaceAppId, String licenseID, String licenseFileName,
                             FaceActionTypeEnum faceActionTypeEnum, final CommBDInitCallBack commBDInitCallBack) {
        // With no context or no callback nothing is initialized and no error is reported, since
        // there is no channel to report on.
        if (context == null || commBDInitCallBack == null) {
            return;
        }
        // 初始化网络库
        HttpsConnect2Manager.init(context, R.array.commsiface_http);
        // 初始化人脸识别
        FaceSDKManager.getInstance().initialize(context, licenseID, licenseFileName);
        // 初始化人脸配置文件
        ConfigurationUtil.injectCommSiFaceConf("", asyncFaceAppId, licenseID, licenseFileName);
        // 获取网络参数
        CommFaceNetInf commFaceNetInf = new ISRestAdapter<>(context, "face-api.example",
                CommFaceNetInf.class).create();
        // If the adapter yields no interface, the caller gets the generic network failure text and
        // no request is made.
        if (commFaceNetInf == null) {
            // 校验如果为空，退出
            commBDInitCallBack.onFail(context.getString(R.string.msg_error_iscallback_net_failed));
            return;
        }
        // Only ASYNC_COMPARE and ASYNC_SEARCH reach this switch from the public overloads. Each
        // picks its own endpoint, and both send the platform flag, the app package name and the
        // token held in Configuration.
        Call<FaceConfigBean> call = null;
        switch (faceActionTypeEnum) {
            case ASYNC_COMPARE:
                call = commFaceNetInf.getAsyncFaceConfig(Constants.PLATFORM, context.getPackageName(),
                        Configuration.getInstance().getTokenParam());
                break;
            case ASYNC_SEARCH:
                call = commFaceNetInf.getAsyncFaceSearchConfig(Constants.PLATFORM, context.getPackageName(),
                        Configuration.getInstance().getTokenParam());
                break;
        }
        call.enqueue(new ISCallback<FaceConfigBean>(context, FaceConfigBean.class) {
            @Override
            public void onSuccess(int statusCode, FaceConfigBean asyncFaceConf) {
                // A body that parsed to null counts as failure. Otherwise the SDK configuration is
                // applied before onSuccess, so the server settings are already in place when the
                // caller's callback runs.
                if (asyncFaceConf != null) {
                    setFaceConfig(asyncFaceConf);
                    commBDInitCallBack.onSuccess(asyncFaceConf);
                } else {
                    commBDInitCallBack.onFail(context.getString(R.string.msg_error_iscallback_net_failed));
                }
            }

            @Override
            public void onFailure(NetErrorKind netErrorKind, String msg) {
                // AUTH errors go only to onTokenError. Other errors pass on the server message
                // when it has non-blank text, else the generic network string; for example, a
                // message of three spaces falls back to the generic text.
                if (netErrorKind == NetErrorKind.AUTH) {
                    commBDInitCallBack.onTokenError();
                } else if (msg != null && msg.trim().length() > 0) {
                    commBDInitCallBack.onFail(msg);
                } else {
                    commBDInitCallBack.onFail(context.getString(R.string.msg_error_iscallback_net_failed));
                }
            }

        });

    }

    /**
     * 异步上传2模图片
     *
     * @param context
     * @param params
     * @param asyncFaceCallBack
     */
    public static void faceCompare(Context context, HashMap<String, String> params, String asyncFaceParam,
                                   final CommBDFaceCallBack asyncFaceCallBack) {
        // A null callback returns silently; a null or empty image map reports the liveness error
        // string, since there is nothing to upload.
        if (params == null || params.isEmpty() || asyncFaceCallBack == null) {
            if (asyncFaceCallBack != null) {
                asyncFaceCallBack.onFail(context.getString(R.string.msg_error_face_live));
            }
            return;
        }
        CommFaceNetInf commFaceNetInf = new ISRestAdapter<>(context, "face-api.example",
                CommFaceNetInf.class).create();
        if (commFaceNetInf == null) {
            asyncFaceCallBack.onFail(context.getString(R.string.msg_error_iscallback_net_failed));
            return;
        }
        // ImageUtil turns the base64 values in params into files; the loop below sorts them by
        // file name only.
        List<File> images = ImageUtil.base64toFile(context, params);

        List<File> bestImageList = new ArrayList<>();
        List<File> envImageList = new ArrayList<>();

        // Files whose name starts with bestImage form one group and all others the environment
        // group, each keeping its order. For example, env1, bestImage, env2 becomes bestImage,
        // env1, env2 after the addAll below.
        for (File item : images) {
            // 最佳图
            if (item.getName().startsWith("bestImage")) {
                bestImageList.add(item);
            } else {
                // 活体环境图
                envImageList.add(item);
            }
        }
        // 最佳图在前，活体环境图在后
        bestImageList.addAll(envImageList);
        images = bestImageList;
        // Every file goes under the same form field name image, in the sorted order, so best
        // images come first in the body; files no longer on disk are skipped.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // 文件处理，具体的文件可以根据具体的情况去定制修改
        for (File item : images) {
            if (item.exists()) {
                builder.addFormDataPart("image", item.getName(),
                        RequestBody.create(MediaType.parse("image/*"), item));
            }
        }

        // The caller's asyncFaceParam travels with the platform flag and package name; it is not
        // read from Configuration here.
        Call<CompareResultBean> compareResultBeanCall = commFaceNetInf.asynCompare(Constants.PLATFORM,
                context.getPackageName(), asyncFaceParam, builder.build());

        compareResultBeanCall.enqueue(new ISCallback<CompareResultBean>(context, new TypeReference<CompareResultBean>() {
        }) {
            @Override
            public void onSuccess(int statusCode, CompareResultBean bean) {
                // A null bean is reported with the compare error string, not the network one.
                if (bean != null) {
                    asyncFaceCallBack.onAsyncSuccess(bean);
                } else {
                    asyncFaceCallBack
                            .onFail(context.getString(R.string.msg_error_face_compare));
                }
            }

            // Every failure, AUTH included, is forwarded as onFail with the message as given; this
            // path never calls onTokenError.
            @Override
            public void onFailure(NetErrorKind netErrorKind, String msg) {
                asyncFaceCallBack.onFail(msg);
            }

        });


    }

    /**
     * 异步上传1模张图片
     *
     * @param context
     * @param params
     * @param asyncFaceCallBack
     */
    public static void faceSearch(Context context, HashMap<String, String> params, String asyncFaceParam,
                                  final CommBDFaceCallBack asyncFaceCallBack) {
        // Same guard as faceCompare: silent return without a callback, and the liveness error for
        // a null or empty map.
        if (params == null || params.isEmpty() || asyncFaceCallBack == null) {
            if (asyncFaceCallBack != null) {
                asyncFaceCallBack.onFail(context.getString(R.string.msg_error_face_live));
            }
            return;
        }
        CommFaceNetInf commFaceNetInf = new ISRestAdapter<>(context, "face-api.example",
                CommFaceNetInf.class).create();
        if (commFaceNetInf == null) {
            asyncFaceCallBack.onFail(context.getString(R.string.msg_error_iscallback_net_failed));
            return;
        }

        // Decoding, best-first ordering and multipart building mirror faceCompare step for step;
        // only the endpoint and the null-result message differ.
        List<File> images = ImageUtil.base64toFile(context, params);

        List<File> bestImageList = new ArrayList<>();
        List<File> envImageList = new ArrayList<>();

        for (File item : images) {
            // 最佳图
            if (item.getName().startsWith("bestImage")) {
                bestImageList.add(item);
            } else {
                // 活体环境图
                envImageList.add(item);
            }
        }
        // 最佳图在前，活体环境图在后
        bestImageList.addAll(envImageList);
        images = bestImageList;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // 文件处理，具体的文件可以根据具体的情况去定制修改
        for (File item : images) {
            if (item.exists()) {
                builder.addFormDataPart("image", item.getName(),
                        RequestBody.create(MediaType.parse("image/*"), item));
            }
        }

        Call<CompareResultBean> compareResultBeanCall = commFaceNetInf.asynSearch(Constants.PLATFORM,
                context.getPackageName(), asyncFaceParam, builder.build());

        compareResultBeanCall.enqueue(new ISCallback<CompareResultBean>(context, new TypeReference<CompareResultBean>() {
        }) {
            @Override
            public void onSuccess(int statusCode, CompareResultBean bean) {
                if (bean != null) {
                    asyncFaceCallBack.onAsyncSuccess(bean);
                } else {
                    asyncFaceCallBack
                            .onFail(context.getString(R.string.msg_error_face_search));
                }
            }

            // As in faceCompare, failures of every kind, AUTH included, arrive as onFail.
            @Override
            public void onFailure(NetErrorKind netErrorKind, String msg) {
                asyncFaceCallBack.onFail(msg);
            }
        });

    }

    /**
     * 设置人脸识别配置
     *
     * @param faceConfigBean
     */
    public static void setFaceConfig(FaceConfigBean faceConfigBean) {
        // Builds a new liveness list on each call, so actions from an earlier configuration never
        // carry over.
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        String actList = faceConfigBean.getAct_list();
        if (!TextUtils.isEmpty(actList)) {
            // Tokens must match exactly, case and spaces included; unknown ones are dropped and
            // duplicates are kept. For example, eye,shake,blink gives Eye then HeadLeftOrRight,
            // while "eye, mouth" drops the mouth because of the space. An empty or null act_list
            // leaves the list empty.
            List<String> strings = Arrays.asList(actList.split(","));
            for (String item : strings) {
                if ("eye".equals(item)) {
                    livenessList.add(LivenessTypeEnum.Eye);
                } else if ("mouth".equals(item)) {
                    livenessList.add(LivenessTypeEnum.Mouth);
                } else if ("up".equals(item)) {
                    livenessList.add(LivenessTypeEnum.HeadUp);
                } else if ("down".equals(item)) {
                    livenessList.add(LivenessTypeEnum.HeadDown);
                } else if ("left".equals(item)) {
                    livenessList.add(LivenessTypeEnum.HeadLeft);
                } else if ("right".equals(item)) {
                    livenessList.add(LivenessTypeEnum.HeadRight);
                } else if ("shake".equals(item)) {
                    livenessList.add(LivenessTypeEnum.HeadLeftOrRight);
                }
            }

        }

        // Timeouts are in seconds; zero or negative falls back to 15.
        int timeout = faceConfigBean.getTimeout();
        if (timeout <= 0) {
            timeout = 15;
        }
        // FRONT is the default, so a null or unknown camera string keeps the front camera.
        CameraTypeEnum cameraTypeEnum = CameraTypeEnum.FRONT;
        if ("front".equals(faceConfigBean.getCamera())) {
            cameraTypeEnum = CameraTypeEnum.FRONT;
        } else if ("back".equals(faceConfigBean.getCamera())) {
            cameraTypeEnum = CameraTypeEnum.BACK;
        } else if ("option".equals(faceConfigBean.getCamera())) {
            cameraTypeEnum = CameraTypeEnum.OPTION;
        } else if ("optionback".equals(faceConfigBean.getCamera())) {
            cameraTypeEnum = CameraTypeEnum.OPTIONBACK;
        }

        // Edits the SDK's current FaceConfig and writes it back, so settings not touched here keep
        // their previous values.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // 设置活体动作，通过设置list LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth,
        // LivenessTypeEnum.HeadUp,LivenessTypeEnum.HeadDown,
        // LivenessTypeEnum.HeadLeft, LivenessTypeEnum.HeadRight
        config.setLivenessTypeList(livenessList);
        // Detection and liveness share one limit in milliseconds; the long literal keeps the
        // product in long arithmetic, so 20 seconds becomes 20000.
        config.setDetectTimeOut(timeout * 1000L);
        config.setLivenessTimeOut(timeout * 1000L);
        config.setCameraTypeEnum(cameraTypeEnum);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

}
