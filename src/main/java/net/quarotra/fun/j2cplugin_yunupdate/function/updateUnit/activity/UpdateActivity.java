/*
 * Shows a found update and downloads it when the user agrees. onCreate reads the UpdateInfo and
 * the isShow flag from the starting Intent, shows the version name and optional description, and
 * wires the update and cancel buttons. The update button calls download, which locks the button,
 * shows progress and starts a serial download task. Its callback moves to the UI thread: a failure
 * finishes the screen, with a toast only for checks the user asked for, and a success passes the
 * downloaded file to the install agent from UpdateUtil.
 */
package net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.si.j2clib.base.activitys.v7.J2CSiAppCompatActivity;
import com.neusoft.si.j2clib.base.http2.entity.DownloadGetResponseEntity;
import com.neusoft.si.j2clib.base.http2.inters.DownloadGetAsyncCallback;
import com.neusoft.si.j2clib.base.http2.thread.SerialDownloadGetTask;

import net.quarotra.fun.j2cplugin_yunupdate.R;
import net.quarotra.fun.j2cplugin_yunupdate.function.update.data.UpdateInfo;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.UpdateUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 发现新版本：询问用户，下载安装包后交给安装回调
 */
public class UpdateActivity extends J2CSiAppCompatActivity {

    private UpdateInfo updateInfo;
    private boolean isShow;
    private Button btnUpdate;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yunupdate_activity_update);
        // The starter must supply an UpdateInfo under "updateInfo"; the text below reads it
        // without a null check.
        updateInfo = (UpdateInfo) getIntent().getSerializableExtra("updateInfo");
        // A missing extra counts as false, so such a check ends silently on a failed download.
        isShow = getIntent().getBooleanExtra("isShow", false);

        ((TextView) findViewById(R.id.tv_update_info)).setText("发现新版本 " + updateInfo.getVname()
                + (updateInfo.getDesc() == null ? "" : "\n" + updateInfo.getDesc()));
        progress = findViewById(R.id.pb_update);
        btnUpdate = findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void download() {
        // Disabled before the download starts so more taps cannot start a second one; neither
        // outcome enables it again.
        btnUpdate.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        // Downloads from the info's URL with no extra headers, under the tag "yunupdate".
        new SerialDownloadGetTask(this, "yunupdate", updateInfo.getUrl(), new HashMap<String, String>(), new DownloadGetAsyncCallback() {
            @Override
            public void onResponse(String serialNum, final DownloadGetResponseEntity entity) {
                // The result moves to the UI thread because it shows a toast, finishes the
                // activity or opens the install step.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (entity.isError()) {
                            // a check the user asked for reports the failure; a silent one just ends
                            if (isShow) {
                                Toast.makeText(UpdateActivity.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                            finish();
                        } else {
                            // the install question is shown on this screen, so it stays open
                            UpdateUtil.getWakeUpInstall24CallbackAgent().onWakeUpInstall24(UpdateActivity.this, new File(entity.getResourceId()));
                        }
                    }
                });
            }
        }).execute();
    }
}
