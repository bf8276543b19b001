/*
 * Lets a Weex page pick a local file and upload it. chooseFile saves the page's callback and asks
 * for storage write permission; once granted, the system picker opens with request code 1.
 * onActivityResult turns the chosen Uri into a File and hands it to uploadFile. uploadFile checks
 * the extension against a fixed list, posts the file with a timestamp and an MD5 token, and
 * reports the server's reply through the saved callback. The file, the callback and the permission
 * subscription are fields shared across these steps.
 */
package com.eldero.android.weexlib.upload;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.eldero.android.complat.http.HttpUtils;
import com.eldero.android.complat.http.callback.RequestCallBack;
import com.eldero.android.complat.jpaas.ConstantNew;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.utils.ElderoCallback;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadModule extends WXModule {

    private File file;

    /**
     * Callback from the latest chooseFile call; a later call replaces it, so only the newest page
     * request hears the result.
     */
    private JSCallback mCallback;

    private Disposable mDisposable;

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Disposing stops a pending permission result from reaching intentSelectFile after the
        // activity is gone; the field is null if chooseFile never ran.
        if (mDisposable != null){
            mDisposable.dispose();
        }
    }

    @JSMethod
    public void chooseFile(JSCallback jsCallback){
        mCallback = jsCallback;
        Activity mActivity = (Activity) mWXSDKInstance.getContext();
        // The picker opens only on grant; a denial shows a toast and the callback is not invoked.
        mDisposable = new RxPermissions(mActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if(granted){
                intentSelectFile();
            }else{
                ToastUtils.showShort("您已拒绝权限，无法使用上传组件");
            }
        });
    }

    private void intentSelectFile(){
        Activity mActivity = (Activity) mWXSDKInstance.getContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Request code 1 is the value onActivityResult checks before uploading.
        mActivity.startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result reports a cancel error, whatever the request code; an OK result for
        // another code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1){
                Uri uri = data.getData();
                if(uri != null){
                    file = FileUtils.getFileFromUri((Activity) mWXSDKInstance.getContext(), uri);
                }
                // uploadFile runs even when the Uri is null, using whatever file holds at that
                // point.
                uploadFile();
            }
        }else{
            if (mCallback != null){
                mCallback.invoke(ElderoCallback.error("用户已取消"));
            }
        }
    }


    private void uploadFile(){
        long uniqueCode = System.currentTimeMillis();
        // The same millisecond timestamp goes into the hash and the uniquecode field, so each
        // upload carries a token tied to its own time and the device UUID.
        String tokenuuid = EncryptUtils.encryptMD5ToString(uniqueCode + "YOUR_TOKEN_SALT" + ConstantNew.UUID);
        Map<String, String> param = new HashMap<>();
        // A null or missing file ends the upload here, with no toast and no callback.
        if (file != null && file.exists()){
            // Lower-casing makes the check case-insensitive: a file named Report.PDF becomes
            // report.pdf and passes the .pdf test.
            String endFilePath  = file.getName().toLowerCase();
            if (endFilePath.endsWith(".jpg") || endFilePath.endsWith(".png") ||
                    endFilePath.endsWith(".gif") || endFilePath.endsWith(".mp3") ||
                    endFilePath.endsWith(".mp4") || endFilePath.endsWith(".3gp") ||
                    endFilePath.endsWith(".doc") || endFilePath.endsWith(".docx") ||
                    endFilePath.endsWith(".xls") || endFilePath.endsWith(".xlsx") ||
                    endFilePath.endsWith(".ppt") || endFilePath.endsWith(".pptx") ||
                    endFilePath.endsWith(".pdf")){
                HttpUtils.upload(ConstantNew.JPAAS_URL + ConstantNew.UPLOAD_URL)
                        .addParam("udid", ConstantNew.UUID)
                        .addParam("uniquecode", String.valueOf(uniqueCode))
                        .addParam("tokenuuid", tokenuuid)
                        .addFile("file", file)
                        .execute(new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // An empty reply only shows a toast; the page's callback is not
                                // invoked.
                                if (StringUtils.isEmpty(result)){
                                    ToastUtils.showShort("文件保存到云端失败");
                                }else{
                                    try {
                                        JSONObject root = new JSONObject(result);
                                        // A missing code defaults to 0, so only an explicit 200
                                        // counts as success; any other code, or blank data, leaves
                                        // the callback uninvoked.
                                        if (root.optString("code","0").equals("200")){
                                            String data = root.optString("data","");
                                            if (!StringUtils.isSpace(data)){
                                                // The data field must itself hold a JSON object
                                                // string; a parse failure is caught below and
                                                // reported as a failed upload.
                                                JSONObject jsonObject = new JSONObject(data);
                                                mCallback.invoke(ElderoCallback.success(jsonObject,"文件保存到云端成功"));
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mCallback.invoke(ElderoCallback.error("文件保存到云端失败"));
                                    }
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String msg) {
                                // Failures show a toast and tell the JS side.
                                ToastUtils.showShort("文件保存到云端失败！");
                                mCallback.invoke(ElderoCallback.error("文件保存到云端失败！"));
                            }
                        });
            }else {
                // Unsupported types show a toast without invoking the callback.
                ToastUtils.showShort("不支持该类型文件上传");
            }

        }
    }

}
