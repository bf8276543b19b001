/*
 * Runs a local HTTP server as a sticky service, bound to the loopback address on the port given by
 * the J2CInitManager app config. Each start command rebuilds the server when none is running or
 * the configured port has changed, starts it, and on Android O and later promotes the service to
 * the foreground. A local exit broadcast stops the service; on any other destruction it sends a
 * global destroy broadcast instead.
 */
package com.quarotra.http;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarotra.http.util.NetUtils;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.util.concurrent.TimeUnit;

public class CoreService extends Service {

    public static final String CHANNEL_ID_STRING = "j2c001";
    public static final String CHANNEL_NAME_STRING = "J2C";
    private static final String TAG = "CoreService";
    /**
     * Port string the current server was built with; compared with the config on each start to
     * decide whether to rebuild.
     */
    private String PUBLISHED_PORT = "UNSET";
    private Server mServer;

    /**
     * Set only by the exit receiver, so onDestroy can tell a requested exit from any other stop.
     */
    private boolean exitFlag = false;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            exitFlag = true;
            stopSelf();
        }
    };

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.neusoft.si.action.EXIT");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        initServier();
        startServer();
        foreground();
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and rebuilds the server.
        return START_STICKY;
    }

    private void foreground() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // Below Android O no foreground notification is posted; from O on, startForeground is
        // required because start() uses startForegroundService there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_STRING, CHANNEL_NAME_STRING, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        stopServer();
        stopForeground(true);
        mServer = null;
        // Only a stop not triggered by the exit broadcast sends this global destroy broadcast.
        if (!exitFlag) {
            sendBroadcast(new Intent("com.quarotra.http.CoreService.destroy"));
        }

        super.onDestroy();
    }

    private void initServier() {
        // The running server is kept only when its port still matches the config; otherwise, if a
        // config exists, it is rebuilt on the new port.
        if (mServer != null && mServer.isRunning() && PUBLISHED_PORT.equals(J2CInitManager.getInstance(this).getAppconfig().getPort())) {
            Log.i(TAG, "aready running");
        } else {
            if(J2CInitManager.getInstance(this).getAppconfig()!=null) {
                // A server still running on the old port is shut down before it is replaced.
                stopServer();
                PUBLISHED_PORT = J2CInitManager.getInstance(this).getAppconfig().getPort();
                // A non-numeric port string makes parseInt throw NumberFormatException.
                int port = Integer.parseInt(PUBLISHED_PORT);
                mServer = AndServer.webServer(getApplicationContext())
                        .port(port)
                        .inetAddress(NetUtils.getLoopbackAddress())
                        .timeout(10, TimeUnit.SECONDS)
                        .listener(new Server.ServerListener() {
                            @Override
                            public void onStarted() {
                            }

                            @Override
                            public void onStopped() {
                            }

                            @Override
                            public void onException(Exception e) {
                            }
                        })
                        .build();
            }
        }

    }

    private void startServer() {
        // The isRunning check makes repeated start calls do nothing; a null server, as when no
        // config exists, is skipped.
        if (mServer!= null&&!mServer.isRunning()) {
            mServer.startup();
        }
    }

    private void stopServer() {
        if (mServer!= null&&mServer.isRunning()) {
            mServer.shutdown();
        }
    }

    public static void start(Context context, Intent intent){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
