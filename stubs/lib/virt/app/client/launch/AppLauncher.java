/*
 * Stand-in for the VirtualApp engine's activity manager (not served): starts an app installed on the device with
 * its launcher intent, without the engine around it.
 */
package lib.virt.app.client.launch;

import android.content.Context;
import android.content.Intent;

import com.lody.virtual.client.core.VirtualCore;

public class AppLauncher {
    private static final AppLauncher INSTANCE = new AppLauncher();

    public static AppLauncher get() {
        return INSTANCE;
    }

    /** Whether the app runs in the virtual space: nothing runs there. */
    public boolean isAppRunning(String packageName, int userId, boolean foreground) {
        return false;
    }

    /** Starts the app's launcher activity; false when the device has none for it. */
    public boolean startApp(int userId, String packageName) {
        Context context = VirtualCore.get().getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
