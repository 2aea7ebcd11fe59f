package app.config.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {
    private static final String PKG = "com.example.other";
    private final PackageUtils utils = PackageUtils.INSTANCE;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionCode = 42;
        info.versionName = "4.2";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.nonLocalizedLabel = "Other";
        info.applicationInfo.targetSdkVersion = 33;
        info.applicationInfo.minSdkVersion = 24;
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void installedPackageIsDescribedAndLaunched() throws Exception {
        assertTrue(utils.isPackageInstalled(app, PKG));
        assertEquals("Other", utils.getAppNameByPackage(app, PKG));
        assertEquals(42, utils.getVersionCode(app, PKG));
        assertEquals("4.2", utils.getVersionName(app, PKG));
        assertEquals(33, utils.getTargetSdkVersion(app, PKG));
        assertEquals(24, utils.getMinSdkVersion(app, PKG));
        assertTrue(utils.listInstalledPackages(app, false).stream().anyMatch(p -> PKG.equals(p.packageName)));
        assertFalse(utils.listInstalledPackages(app, true).stream().anyMatch(p -> PKG.equals(p.packageName)));

        utils.launchApp(PKG, app);
        assertEquals(PKG + ".Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingPackageIsNotInstalledAndLaunchToasts() {
        assertFalse(utils.isPackageInstalled(app, "com.example.none"));
        assertFalse(utils.isPackageInstalled(app, ""));
        utils.launchApp("com.example.none", app);
        assertEquals("该应用尚未安装", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void installIntentCarriesAFileProviderUri() throws Exception {
        testing.Host.forgetFileProviderRoots();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = new File(app.getExternalFilesDir(null), "Download");
        dir.mkdirs();
        File apk = new File(dir, "update.apk");
        utils.installApk(activity, apk, "application/vnd.android.package-archive");
        assertNull(shadowOf(activity).getNextStartedActivity());

        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        utils.installApk(activity, apk, "application/vnd.android.package-archive");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://" + app.getPackageName() + ".fileprovider/download/update.apk",
                view.getData().toString());
        assertEquals("application/vnd.android.package-archive", view.getType());
    }
}
