/*
 * Test screen, reachable through the ARouter path on the class, whose single button starts a face
 * liveness check through CommBDFaceManager.sync and shows each agent callback's outcome as a
 * toast.
 */
package com.quarotra.neusoft.si.j2cplugin_bdface.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quarotra.neusoft.si.j2cplugin_bdface.R;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceManager;

import java.util.HashMap;

/**
 * 测试类
 */
@Route(path = "/bdface/TestActivity")
public class TestActivity extends AppCompatActivity {

    Button btn_liveness;
    /**
     * Passed unchanged, together with the two license values below, as the trailing arguments of
     * every sync call.
     */
    String scope = "si999999";
    String licenseID = "face-license-baidu-face-android";
    String licenseFileName = "idl-license.face-android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jpbdface_activity_test);
        // The layout must contain btn_liveness, or the listener below fails with a null pointer.
        btn_liveness = (Button) findViewById(R.id.btn_liveness);

        btn_liveness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TestActivity.this, not the listener, is passed as the context and used for every
                // toast. Success shows a fixed short message, while failure shows the SDK's
                // message for the long duration.
                CommBDFaceManager.sync(TestActivity.this, new CommBDFaceAgent() {
                    @Override
                    public void onSyncSuccess(HashMap<String, String> imgs) {
                        Toast.makeText(TestActivity.this, "同步刷脸，活体检测通过", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAsyncSuccess(CompareResultBean result) {

                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(TestActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTokenError() {
                        Toast.makeText(TestActivity.this, "token无效", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(TestActivity.this, "已取消", Toast.LENGTH_LONG).show();
                    }
                }, scope, licenseID, licenseFileName);
            }
        });
    }
}
