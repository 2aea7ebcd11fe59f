/*
 * Decides whether the screen has a notch by trying three sources in order: an exact Build.MODEL
 * match, a vendor query chosen by Build.MANUFACTURER, and then the platform DisplayCutout of the
 * Activity's window. The first positive answer wins. An exception or an unknown manufacturer falls
 * through to false. The vendor queries reach system classes by reflection, so when those classes
 * are absent the result reads as no notch.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.List;

public class NotchUtil {

    /**
     * 特殊机型
     */
    public static final String SPECIAL_MODEL = "20190718Q";

    /**
     * 是否有刘海屏
     */
    public static boolean hasNotch(Activity activity) {
        // 判断是否是特殊机型
        if (isSpecialModel()) {
            // The model check runs before the null check, so this returns true even for a null
            // activity.
            return true;
        }
        if (activity == null) {
            return false;
        }

        try {
            //通过原厂API提供的接口来判断当前机型是否含有刘海屏
            if (hasNotchByManufacturer(activity)) {
                return true;
            }

            //通过9.0 API中displayCutout来判断
            return hasNotchCutout(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断是否是特殊的机型
     */
    public static boolean isSpecialModel() {
        // Build.MODEL is compared exactly and case-sensitively; TextUtils.equals also tolerates
        // null.
        if (TextUtils.equals(Build.MODEL, SPECIAL_MODEL)) {
            return true;
        }
        return false;
    }


    /**
     * 通过原厂提供的接口取判断是否有刘海屏
     */
    public static boolean hasNotchByManufacturer(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                return false;
            }
            // Manufacturer names match case-insensitively, and any other manufacturer returns
            // false without a vendor query.
            if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                return hasHuaweiNotch(activity);
            } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
                return hasXiaomiNotch(activity);
            } else if (manufacturer.equalsIgnoreCase("oppo")) {
                return hasOppoNotch(activity);
            } else if (manufacturer.equalsIgnoreCase("vivo")) {
                return hasVivoNotch(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否是小米的刘海屏
     */
    public static boolean hasXiaomiNotch(Activity activity) {
        boolean ret = false;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // Reads a system property through the SystemProperties class by reflection, defaulting
            // to 0 when it is unset; only the value 1 counts as a notch.
            int result = (int) getInt.invoke(systemProperties, "ro.miui.notch", 0);
            if (result == 1) {
                ret = true;
            }
        } catch (Exception e) {

        }
        return ret;
    }


    public static boolean hasHuaweiNotch(Activity activity) {
        try {
            ClassLoader cl = activity.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The static method is invoked with the class object as receiver, which reflection
            // ignores for static methods. A missing class or method returns false.
            return (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasOppoNotch(Activity activity) {
        // Not wrapped in its own try, so a failure here is caught and logged by
        // hasNotchByManufacturer.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasVivoNotch(Activity activity) {
        boolean ret = false;
        try {
            Class<?> ftFeature = Class.forName("android.util.FtFeature");
            Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport", int.class);
            // The feature constant is passed as it is, and any reflection failure leaves ret
            // false.
            ret = (boolean) isFeatureSupport.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {

        }
        return ret;
    }


    /**
     * Can answer true only on API 28 or later once the decor view is attached, because
     * getRootWindowInsets returns null before attachment. A cutout counts only if it reports at
     * least one bounding rectangle.
     */
    public static boolean hasNotchCutout(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                View decorView = activity.getWindow().getDecorView();
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets == null) {
                    return false;
                }

                DisplayCutout cutout = windowInsets.getDisplayCutout();
                if (cutout != null) {
                    List<Rect> rects = cutout.getBoundingRects();
                    if (rects != null && rects.size() > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
