/*
 * Does on the test device what a real device or process would, and what Robolectric leaves undone.
 * It clears FileProvider's static root cache, installs a WeChat package with a launcher activity,
 * and reads a saved beauty value through a new BeautyModel after clearing the in-memory beauty
 * source.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import com.faceunity.ui.data.OfcFaceBeautySource;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import app.beauty.BeautyModel;

/**
 * What a device does for the app and Robolectric leaves to the test.
 */
public final class Host {

    /** FileProvider keeps its roots in a static cache; each Robolectric test has new folders. */
    public static void forgetFileProviderRoots() {
        try {
            // Reads FileProvider's private static sCache field by reflection and empties the map,
            // so roots are built again for the new folders.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // Turns a reflection failure into an AssertionError, so the calling test fails and
            // does not carry on with stale roots.
            throw new AssertionError(e);
        }
    }

    /** Installs WeChat on the device, with a launcher activity, which is returned. */
    public static ComponentName installWeChat() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(packages).installPackage(weChat);
        // The launcher activity gets the name <package>.ui.LauncherUI, is registered with the
        // package manager, and is given a MAIN / LAUNCHER filter. A launch-intent lookup for the
        // package then resolves to it.
        ComponentName launcher = new ComponentName(weChat.packageName, weChat.packageName + ".ui.LauncherUI");
        shadowOf(packages).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packages).addIntentFilterForActivity(launcher, filter);
        return launcher;
    }

    /** A saved beauty value as BeautyModel reads it in WeChat's process, where nothing is in memory. */
    public static Object savedBeautyValue(String key) {
        // Clears the flag and the shape map held in memory, so the new BeautyModel cannot reuse
        // them and must load the stored values.
        OfcFaceBeautySource.INSTANCE.setMIsInitBeautyData(false);
        OfcFaceBeautySource.INSTANCE.setBeautyShapeMap(new HashMap<>());
        BeautyModel model = new BeautyModel(RuntimeEnvironment.getApplication(), true);
        try {
            return model.getBeautyParams().values.get(key);
        } finally {
            // Releases the model in finally, so it is freed even when the lookup throws.
            model.release();
        }
    }

    private Host() {
    }
}
