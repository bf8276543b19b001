/*
 * Single-method callback that receives a Context and a File in onWakeUpInstall24.
 */
package net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.callback;

import android.content.Context;

import java.io.File;

public interface WakeUpInstall24Callback {

    void onWakeUpInstall24(Context context, File file);

}
