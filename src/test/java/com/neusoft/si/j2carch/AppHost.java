package com.neusoft.si.j2carch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.pdf.manager.PdfManager;
import com.neusoft.si.j2clib.base.pdf.manager.PdfWithVidManager;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.jsbridge.HyyBridgeWebView;
import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.RequestManager;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The host's and the user's part of a run: the system starting what the app asks for and the
 * permission dialog. The app's own code does everything else.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Ends the "process" after a test: the app's and its libraries' singletons are dropped, so the
     * next test's Application starts them afresh, as a new process would.
     */
    public static void restartProcess() throws Exception {
        // Each name is a static singleton or init flag of that class. A renamed field throws
        // NoSuchFieldException, which NewProcessApplication turns into IllegalStateException.
        setStatic(J2CInitManager.class, "instance", null);
        setStatic(ARouter.class, "hasInit", false);
        // ARouter keeps an init flag in both the facade and _ARouter. Both are reset and Warehouse
        // is cleared, so no route of the previous test remains.
        setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(SiAccountCore.class, "mInstance", null);
        setStatic(RequestManager.class, "sManager", null);
        PdfManager.instance = null;
        PdfWithVidManager.instance = null;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until cond holds (background threads get their time too). */
    public static void runUntil(BooleanSupplier cond) {
        // Gives up after 15 s overall, so a cond that never holds fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Idling runs posted main-thread work. The 5 ms sleep gives worker threads time to
            // post their results.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The next activity the app asked the system to start, created and resumed. */
    public static <T extends Activity> T startRequestedActivity(Class<T> type) {
        Intent[] next = new Intent[1];
        // Takes the next start off the queue. A different class fails here instead of being
        // skipped, unlike the service and for-result waits.
        runUntil(() -> (next[0] = app().getNextStartedActivity()) != null);
        if (!type.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("started " + next[0]);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        // Kept so pauseAndResume can drive the same controller. Weak keys let closed activities be
        // collected.
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    /** Another screen covered the activity started by the app and has closed again. */
    public static void pauseAndResume(Activity activity) {
        // Precondition: activity came from startRequestedActivity, since only those have a
        // controller here.
        controllers.get(activity).pause().resume();
    }

    /**
     * Unpacks the bundle and reads the configs as the launcher does, then opens url in the
     * activity routed at path (the system starts it).
     */
    public static <T extends Activity> T openPage(String path, Class<T> type, String url) {
        J2CInitManager.getInstance(RuntimeEnvironment.getApplication()).initOnPermissionPassed(
                "DEPLOY_TYPE_ZIP", "www2", true, "config/j2cconfig.json", "appconfig.json", "app.zip");
        ARouter.getInstance().build(path).withString("URL", url).withString("TITLE", "T").navigation();
        return startRequestedActivity(type);
    }

    /** The page's script calls a native handler through the bridge, as hyybridge.js does. */
    public static void callNative(TenView page, String name, String json) {
        HyyBridgeWebView bridge = (HyyBridgeWebView) shadowOf(page.getTenWebView()).getJavascriptInterface(HyyBridgeWebView.JS_INTERFACE_NAME);
        // The callback id is fixed at cb_1. Idling runs the handler's main-thread work before
        // returning.
        bridge.send(name, json, "cb_1");
        ShadowLooper.idleMainLooper();
    }

    /** The last javascript: URL (or page) loaded into the page's web view. */
    public static String lastUrl(TenView page) {
        return shadowOf(page.getTenWebView()).getLastLoadedUrl();
    }

    /** Waits until the page receives J2C.function(...) and returns that javascript: URL. */
    public static String awaitJ2C(TenView page, String function) {
        runUntil(() -> lastUrl(page).startsWith("javascript:J2C." + function + "("));
        return lastUrl(page);
    }

    /**
     * Waits for J2C.function({...}), returns its JSON argument and clears the URL, so the next
     * answer of the same name is told apart.
     */
    public static com.alibaba.fastjson.JSONObject takeJ2CObject(TenView page, String function) {
        String url = awaitJ2C(page, function);
        page.getTenWebView().loadUrl("about:blank");
        // Example: javascript:J2C.f({"a":1}) yields {"a":1}, taken from after the first '(' up to,
        // but not including, the last character.
        return com.alibaba.fastjson.JSONObject.parseObject(url.substring(url.indexOf('(') + 1, url.length() - 1));
    }

    /** Whether something answers HTTP at url (servers start and stop on their own thread). */
    public static boolean answers(String url) {
        try {
            // Any IOException counts as not answering, and that includes a refused connection and
            // an HTTP error status.
            new java.net.URL(url).openStream().close();
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Waits until activity starts an activity for a result that matches; earlier starts are passed over. */
    public static ShadowActivity.IntentForResult awaitStartedForResult(Activity activity, Predicate<Intent> matches) {
        ShadowActivity.IntentForResult[] found = {null};
        runUntil(() -> {
            // Starts that do not match are taken off the queue and dropped, so later waits never
            // see them.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null && matches.test(started.intent)) {
                found[0] = started;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether the intent starts this activity class. */
    public static Predicate<Intent> starts(Class<? extends Activity> type) {
        // Intents without an explicit component never match.
        return intent -> intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
    }

    /** The next start of this service the app asked for (other starts are passed over), created and started. */
    public static <T extends Service> T startRequestedService(Class<T> type) {
        Intent[] next = {null};
        runUntil(() -> {
            Intent started = app().getNextStartedService();
            if (started != null && type.getName().equals(started.getComponent().getClassName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        // Flags 0 and startId 1, as for a first start.
        return Robolectric.buildService(type, next[0]).create().startCommand(0, 1).get();
    }

    /**
     * The user answers AndPermission's pending permission request: grants every permission asked
     * for, or denies them all.
     */
    public static void answerPermissions(boolean grant) {
        BridgeActivity bridge = startRequestedActivity(BridgeActivity.class);
        // Every permission in the last request gets the same answer.
        String[] asked = shadowOf(bridge).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granted in the shadow as well, so later permission checks agree with the result
            // handed to the bridge.
            app().grantPermissions(asked);
        }
        bridge.onRequestPermissionsResult(shadowOf(bridge).getLastRequestedPermission().requestCode, asked, results);
    }
}
