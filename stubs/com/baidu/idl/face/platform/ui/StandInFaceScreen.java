// Part of the Baidu face SDK stand-in: plays the camera and face detector of the SDK's face
// screens. When a screen is shown it "captures" one plain frame and completes with it as the best
// image (base64 JPEG).
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

abstract class StandInFaceScreen extends Activity {

    protected boolean mIsCompletion = false;

    abstract void onCaptured(HashMap<String, String> base64ImageMap);

    @Override
    protected void onResume() {
        super.onResume();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mIsCompletion || isFinishing()) {
                    return;
                }
                Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.GRAY);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                HashMap<String, String> images = new HashMap<>();
                images.put("bestImage0", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
                mIsCompletion = true;
                onCaptured(images);
            }
        });
    }
}
