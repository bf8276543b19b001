package com.neusoft.si.j2carch;

/**
 * The app's Application as a new process starts it: the singletons a previous test left behind in
 * this JVM are dropped first (robolectric.properties names this class).
 */
public class NewProcessApplication extends J2CApplication {

    @Override
    public void onCreate() {
        try {
            // Must run before super.onCreate, or the app would start on the previous test's
            // singletons.
            AppHost.restartProcess();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
