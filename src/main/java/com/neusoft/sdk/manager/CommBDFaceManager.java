/*
 * Starts face checks for a host app: server-backed sync detection, compare and search, and offline
 * liveness capture. The sync, async and search overloads all feed init. It initializes the face
 * SDK, writes the parameters into Configuration, opens LoadingActivity with the action type and
 * stores the agent. detectOffline and detect instead write timeout and camera settings into the
 * SDK's FaceConfig and open a capture activity directly. The static staticAgent is the hand-off
 * point: each successful entry point overwrites it, getAgent exposes it and cancel clears it.
 */
package com.neusoft.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.idl.face.platform.CameraTypeEnum;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.neusoft.commbaiduface.R;
import com.neusoft.sdk.activity.FaceDetectExpActivity;
import com.neusoft.sdk.activity.FaceLivenessExpActivity;
import com.neusoft.sdk.activity.LoadingActivity;
import com.neusoft.sdk.configure.ConfigurationUtil;
import com.neusoft.sdk.configure.LicenseConfig;
import com.neusoft.sdk.utils.FaceActionTypeEnum;
import com.neusoft.si.base.net.https.HttpsConnect2Manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸识别管理类
 */
public class CommBDFaceManager {

    /**
     * Holds only the most recent agent; starting a second check replaces it, and getAgent then
     * returns the newer one.
     */
    private static CommBDFaceAgent staticAgent;

    /**
     * 同步人脸检测
     *
     * @param context         活动上下文
     * @param commBDFaceAgent 同步人脸检测结果回调
     * @param tokenParam      同步人脸检测请求参数
     * @param licenseId       百度人脸识别licenseId
     * @param licenseFileName 百度人脸识别licenseFileName
     */
    public static void sync(Context context, CommBDFaceAgent commBDFaceAgent, String tokenParam,
                            String licenseId, String licenseFileName) {
        // Sync detection passes the token and leaves the async parameter empty.
        init(context, commBDFaceAgent, tokenParam, "", FaceActionTypeEnum.SYNC_DETECT,
                licenseId, licenseFileName);
    }

    /**
     * 同步人脸检测
     *
     * @param context         活动上下文
     * @param commBDFaceAgent 同步人脸检测结果回调
     * @param tokenParam      同步人脸检测请求参数
     */
    public static void sync(Context context, CommBDFaceAgent commBDFaceAgent, String tokenParam) {
        // License values come from the LicenseConfig statics as they stand at call time.
        init(context, commBDFaceAgent, tokenParam, "", FaceActionTypeEnum.SYNC_DETECT,
                LicenseConfig.licenseID, LicenseConfig.licenseFileName);
    }

    /**
     * 上传2模图片 异步人脸对比
     *
     * @param context         活动上下文
     * @param commBDFaceAgent 异步人脸检测结果回调
     * @param asyncParam      异步人脸检测请求参数
     * @param licenseId       百度人脸识别licenseId
     * @param licenseFileName 百度人脸识别licenseFileName
     */
    public static void async(Context context, CommBDFaceAgent commBDFaceAgent, String asyncParam,
                             String licenseId, String licenseFileName) {
        // The async parameter goes into the second slot of Configuration, the one
        // ConfigurationUtil calls the app id, and the token is left empty.
        init(context, commBDFaceAgent, "", asyncParam, FaceActionTypeEnum.ASYNC_COMPARE,
                licenseId, licenseFileName);
    }

    /**
     * 上传2模图片 异步人脸对比
     *
     * @param context         活动上下文
     * @param commBDFaceAgent 异步人脸检测结果回调
     * @param asyncParam      异步人脸检测请求参数
     */
    public static void async(Context context, CommBDFaceAgent commBDFaceAgent, String asyncParam) {
        init(context, commBDFaceAgent, "", asyncParam, FaceActionTypeEnum.ASYNC_COMPARE, LicenseConfig.licenseID,
                LicenseConfig.licenseFileName);
    }

    /**
     * 人脸检索
     *
     * @param context          活动上下文
     * @param facePluginAgent  异步人脸检测结果回调
     * @param facePluginParams 异步人脸检测请求参数
     * @param licenseId        百度人脸识别licenseId
     * @param licenseFileName  百度人脸识别licenseFileName
     */
    public static void search(Context context, CommBDFaceAgent facePluginAgent, String facePluginParams,
                              String licenseId, String licenseFileName) {
        // Search differs from async only in the action type handed to LoadingActivity.
        init(context, facePluginAgent, "", facePluginParams, FaceActionTypeEnum.ASYNC_SEARCH,
                licenseId, licenseFileName);
    }

    /**
     * 人脸检索
     *
     * @param context          活动上下文
     * @param facePluginAgent  异步人脸检测结果回调
     * @param facePluginParams 异步人脸检测请求参数
     */
    public static void search(Context context, CommBDFaceAgent facePluginAgent, String facePluginParams) {
        init(context, facePluginAgent, "", facePluginParams, FaceActionTypeEnum.ASYNC_SEARCH, LicenseConfig.licenseID,
                LicenseConfig.licenseFileName);
    }

    private static void init(Context context, CommBDFaceAgent commBDFaceAgent, String tokenParam, String asyncParam,
                             FaceActionTypeEnum faceActionTypeEnum, String licenseId, String licenseFileName) {
        HttpsConnect2Manager.init(context, R.array.commsiface_http);
        // A missing context, agent or either license value ends the call without any callback.
        if (context == null || commBDFaceAgent == null || TextUtils.isEmpty(licenseId) || TextUtils.isEmpty(licenseFileName)) {
            return;
        }
        // 初始化sdk
        FaceSDKManager.getInstance().initialize(context, licenseId, licenseFileName);
        // 写入参数到配置文件中
        ConfigurationUtil.injectCommSiFaceConf(tokenParam, asyncParam, licenseId, licenseFileName);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as an application context,
        // start LoadingActivity; the enum goes in as a Serializable extra under the key type.
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", faceActionTypeEnum);
        context.startActivity(intent);
        // The agent is stored only after the SDK, the configuration and the launch are done, so a
        // rejected call leaves any earlier agent in place.
        staticAgent = commBDFaceAgent;
    }

    /**
     * Returns null before any check has started and after cancel.
     */
    public static CommBDFaceAgent getAgent() {
        return staticAgent;
    }

    /**
     * 取消人脸检测或者对比
     */
    public static void cancel() {
        // Only drops the reference; nothing here stops an activity that is already running.
        staticAgent = null;
    }

    /**
     * 离线活体检测
     *
     * @param context         活动上下文
     * @param licenseID       百度人脸识别licenseId
     * @param licenseFileName 百度人脸识别licenseFileName
     * @param timeout         超时时间（单位：秒）
     * @param cameraTypeEnum  摄像头类型参数说明
     *                        CameraTypeEnum.FRONT：前置摄像头
     *                        CameraTypeEnum.BACK：后置摄像头
     *                        CameraTypeEnum.OPTIONBACK：外接摄像头优先，后置摄像头次之
     *                        CameraTypeEnum.OPTION：外接摄像头优先，前置摄像头次之
     * @param isActionLive    是否有活体动作 true：带活体动作 false：没有活体动作
     * @param commBDFaceAgent 离线活体检测数据返回结果回调
     */
    public static void detectOffline(Context context, String licenseID, String licenseFileName,
                                     int timeout, CameraTypeEnum cameraTypeEnum,
                                     boolean isActionLive, CommBDFaceAgent commBDFaceAgent) {
        // Same silent guard as init: no callback unless the context, the agent and both license
        // values are present.
        if (context == null || commBDFaceAgent == null || TextUtils.isEmpty(licenseID)
                || TextUtils.isEmpty(licenseFileName)) {
            return;
        }

        //超时时间，若超过这个时间，将会返回超时（单位：秒）
        if (timeout <= 0) {
            // Zero or negative seconds fall back to 15, so 0 becomes 15 and later 15000 ms.
            timeout = 15;
        }

        // Any other value, null included, is replaced by FRONT.
        if (cameraTypeEnum != CameraTypeEnum.FRONT && cameraTypeEnum != CameraTypeEnum.BACK
                && cameraTypeEnum != CameraTypeEnum.OPTION && cameraTypeEnum != CameraTypeEnum.OPTIONBACK) {
            //默认前置摄像头
            cameraTypeEnum = CameraTypeEnum.FRONT;
        }

        // Without actions, the SDK keeps whatever liveness list its FaceConfig already holds, and
        // FaceDetectExpActivity opens with no extras. With actions, the work moves to detect,
        // which initializes the SDK itself.
        if (!isActionLive) {
            // 初始化SDK
            FaceSDKManager.getInstance().initialize(context, licenseID, licenseFileName);
            // 配置信息
            setOfflineFaceConfigNoAction(timeout, cameraTypeEnum);
            staticAgent = commBDFaceAgent;
            context.startActivity(new Intent(context, FaceDetectExpActivity.class));
        } else {
            detect(context, licenseID, licenseFileName, timeout, cameraTypeEnum, commBDFaceAgent);
        }
    }

    /**
     * 离线活体检测
     *
     * @param context         活动上下文
     * @param licenseID       百度人脸识别licenseId
     * @param licenseFileName 百度人脸识别licenseFileName
     * @param commBDFaceAgent 离线活体检测数据返回结果回调
     */
    public static void detect(Context context, String licenseID, String licenseFileName,
                              CommBDFaceAgent commBDFaceAgent) {
        // Shorthand for 15 seconds and the front camera.
        detect(context, licenseID, licenseFileName, 15, CameraTypeEnum.FRONT, commBDFaceAgent);
    }

    /**
     * 离线活体检测
     *
     * @param context         活动上下文
     * @param licenseID       百度人脸识别licenseId
     * @param licenseFileName 百度人脸识别licenseFileName
     * @param timeout         超时时间（单位：秒）
     * @param cameraTypeEnum  摄像头类型参数说明
     *                        CameraTypeEnum.FRONT：前置摄像头
     *                        CameraTypeEnum.BACK：后置摄像头
     *                        CameraTypeEnum.OPTIONBACK：外接摄像头优先，后置摄像头次之
     *                        CameraTypeEnum.OPTION：外接摄像头优先，前置摄像头次之
     * @param commBDFaceAgent 离线活体检测数据返回结果回调
     */
    public static void detect(Context context, String licenseID, String licenseFileName,
                              int timeout, CameraTypeEnum cameraTypeEnum, CommBDFaceAgent commBDFaceAgent) {
        // No default is applied here: a non-positive timeout or null camera from a direct call
        // goes into FaceConfig as given.
        if (context == null || commBDFaceAgent == null || TextUtils.isEmpty(licenseID)
                || TextUtils.isEmpty(licenseFileName)) {
            return;
        }
        // 初始化SDK
        FaceSDKManager.getInstance().initialize(context, licenseID, licenseFileName);
        // 配置信息
        setOfflineFaceConfigHasAction(timeout, cameraTypeEnum);
        // The agent is stored before the launch; FaceLivenessExpActivity receives isSync set to
        // true on every call from here.
        staticAgent = commBDFaceAgent;
        Intent intent = new Intent(context, FaceLivenessExpActivity.class);
        intent.putExtra("isSync", true);
        context.startActivity(intent);
    }

    /**
     * 离线活体检测 - 动作
     *
     * @param timeout        超时时间
     * @param cameraTypeEnum 摄像头类型参数说明
     *                       CameraTypeEnum.FRONT：前置摄像头
     *                       CameraTypeEnum.BACK：后置摄像头
     *                       CameraTypeEnum.OPTIONBACK：外接摄像头优先，后置摄像头次之
     *                       CameraTypeEnum.OPTION：外接摄像头优先，前置摄像头次之
     */
    private static void setOfflineFaceConfigHasAction(int timeout, CameraTypeEnum cameraTypeEnum) {
        // Exactly one action is used per check, drawn at random from the seven below.
        List<LivenessTypeEnum> livenessList = new ArrayList<>();

        List<LivenessTypeEnum> albumList = new ArrayList<>();
        albumList.add(LivenessTypeEnum.Eye);
        albumList.add(LivenessTypeEnum.Mouth);
        albumList.add(LivenessTypeEnum.HeadUp);
        albumList.add(LivenessTypeEnum.HeadDown);
        albumList.add(LivenessTypeEnum.HeadLeft);
        albumList.add(LivenessTypeEnum.HeadRight);
        albumList.add(LivenessTypeEnum.HeadLeftOrRight);
        // 随机选取一个活体动作
        int random = 1;
        try {
            // Math.random is in [0, 1), so the index runs from 0 to 6; for example, 0.5 times 7 is
            // 3.5, which casts to 3, HeadDown.
            random = (int) (Math.random() * albumList.size());
            livenessList.add(albumList.get(random));// 根据需求添加活体动作
        } catch (Throwable e) {
            e.printStackTrace();
            // The fallback adds the action at whatever random holds: 1 (Mouth) unless the draw
            // assigned it.
            livenessList.add(albumList.get(random));
        }


        // Writes into the SDK's shared FaceConfig and sets it back, so actions, camera and
        // timeouts replace earlier ones while other settings stay.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // 设置活体动作，通过设置list LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth,
        // LivenessTypeEnum.HeadUp,LivenessTypeEnum.HeadDown,
        // LivenessTypeEnum.HeadLeft, LivenessTypeEnum.HeadRight
        config.setLivenessTypeList(livenessList);
        //设置活体超时时间
        config.setDetectTimeOut(timeout * 1000L);
        // Seconds become milliseconds in long arithmetic; detection and liveness get the same
        // limit.
        config.setLivenessTimeOut(timeout * 1000L);
        //设置摄像头类型
        config.setCameraTypeEnum(cameraTypeEnum);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * 离线活体检测 - 无动作
     *
     * @param timeout        超时时间
     * @param cameraTypeEnum 摄像头类型参数说明
     *                       CameraTypeEnum.FRONT：前置摄像头
     *                       CameraTypeEnum.BACK：后置摄像头
     *                       CameraTypeEnum.OPTIONBACK：外接摄像头优先，后置摄像头次之
     *                       CameraTypeEnum.OPTION：外接摄像头优先，前置摄像头次之
     */
    private static void setOfflineFaceConfigNoAction(int timeout, CameraTypeEnum cameraTypeEnum) {
        // The liveness list is not set here, so the SDK keeps any list from an earlier
        // configuration, such as one from setFaceConfig in CommBDFaceHelper.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        //设置活体超时时间
        config.setDetectTimeOut(timeout * 1000L);
        // Same seconds-to-milliseconds conversion as the action variant, so 15 gives 15000.
        config.setLivenessTimeOut(timeout * 1000L);
        //设置摄像头类型
        config.setCameraTypeEnum(cameraTypeEnum);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }
}
