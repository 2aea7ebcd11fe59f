/*
 * Unit checks for the small app.util helpers and a few app-wide functions: MD5 and hex formatting,
 * time formatting, click throttling, dp and px conversion, the home menu list and notch detection.
 * Each test uses fixed inputs and traces the expected output by hand. Several tests change global
 * Robolectric state, such as display density and Build.MODEL.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import com.faceunity.app.entity.FunctionType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.AppHelper;
import app.ext.AndroidExtKtKt;
import app.home.menu.HomeFunction;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void md5InBothCasesAndEmptyInput() throws Exception {
        // md5Hex defaults to upper case, the false flag gives lower case, and md5HexDefault always
        // gives lower case.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Util.md5Hex("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5Hex("abc", false));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5HexDefault("abc"));
        // Empty input is handled differently: md5Hex returns "" but md5HexDefault returns null.
        assertEquals("", Md5Util.md5Hex(""));
        assertNull(Md5Util.md5HexDefault(""));
        File empty = File.createTempFile("empty", ".bin");
        // This is the well-known MD5 of zero bytes. A directory path cannot be hashed as a file
        // and yields "".
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", Md5Util.md5FileHex(empty.getPath()));
        assertEquals("", Md5Util.md5FileHex(empty.getParent()));
        Files.delete(empty.toPath());
    }

    @Test
    public void hexPadsEachByteAndAppendsTheSeparatorAfterEvery() {
        // Every byte is padded to two digits (0x0A becomes "0a"), and the separator follows every
        // byte, including the last.
        assertEquals("0a:ff:", HexUtil.toHexString(new byte[]{0x0A, (byte) 0xFF}, ":", false));
        assertEquals("0AFF", HexUtil.toUpperHexString(new byte[]{0x0A, (byte) 0xFF}));
    }

    @Test
    public void minutesSecondsDropsHours() {
        // 3,725,000 ms is 3,725 s, which is 1 h 2 min 5 s; with the hour dropped the result is
        // "02:05".
        assertEquals("02:05", TimeFormatter.INSTANCE.getInstance().formatMinutesSeconds(3_725_000L));
    }

    @Test
    public void clickThrottleBlocksWithinTheWindowWithoutResettingIt() {
        ClickThrottle throttle = ClickThrottle.INSTANCE.getInstance();
        // The last click is set 300 ms in the past. With an 800 ms window it counts as a double
        // click and the stored time is left as it was. With a 200 ms window it is not a double
        // click, and the stored time moves to now.
        long earlier = System.currentTimeMillis() - 300;
        throttle.setLastClickTime(earlier);
        assertTrue(throttle.isDoubleClick(800));
        assertEquals(earlier, throttle.getLastClickTime());
        assertFalse(throttle.isDoubleClick(200));
        assertTrue(throttle.getLastClickTime() > earlier);
    }

    @Test
    public void pxDpConversionsRoundOnlyInAppHelper() {
        Context context = RuntimeEnvironment.getApplication();
        // Changing density on the application's shared DisplayMetrics also reaches AppHelper. At
        // 2.75, 10 dp is 27.5 px: AppHelper rounds it to 28, while dp2px returns 3 × 2.75 = 8.25
        // unrounded.
        context.getResources().getDisplayMetrics().density = 2.75f;
        assertEquals(28, AppHelper.INSTANCE.dpToPx(10));
        assertEquals(8.25f, AndroidExtKtKt.dp2px(context, 3), 0f);
        context.getResources().getDisplayMetrics().density = 2f;
        // At density 2, 75 px is 37.5 dp: AppHelper rounds it to 38, while px2dp keeps 37.5.
        assertEquals(38, AppHelper.INSTANCE.pxToDp(75));
        assertEquals(37.5f, AndroidExtKtKt.px2dp(context, 75f), 0f);
    }

    @Test
    public void clickWithLimitDropsARepeatWithinHalfASecond() {
        View view = new View(RuntimeEnvironment.getApplication());
        AtomicInteger clicks = new AtomicInteger();
        AndroidExtKtKt.clickWithLimit(view, v -> {
            clicks.incrementAndGet();
            return Unit.INSTANCE;
        });
        // performClick runs synchronously, so both clicks fall well inside the window and only the
        // first reaches the handler.
        view.performClick();
        view.performClick();
        assertEquals(1, clicks.get());
    }

    @Test
    public void homeMenuListsRowsUnderTheirTitles() {
        // The list mixes Title rows with function rows. Titles are gathered in order, and every
        // other row must carry a name resource.
        List<HomeFunction> list = HomeFunction.buildFunctionList();
        Context context = RuntimeEnvironment.getApplication();
        List<String> titles = new ArrayList<>();
        for (HomeFunction row : list) {
            if (row.type == FunctionType.Title) {
                titles.add(context.getString(row.nameId));
            } else {
                assertTrue(row.nameId != 0);
            }
        }
        assertEquals(List.of("人脸特效", "人体特效", "内容服务"), titles);
        // Index 1 is the first row after the first title. The last row, index 21, is a Lottie row
        // with no icon resource (0).
        assertEquals(22, list.size());
        assertEquals(FunctionType.Model, list.get(1).type);
        assertEquals("美颜", context.getString(list.get(1).nameId));
        assertTrue(context.getDrawable(list.get(1).iconId) != null);
        HomeFunction last = list.get(21);
        assertEquals(FunctionType.ModelLottie, last.type);
        assertEquals(0, last.iconId);
    }

    @Test
    public void notchOnTheSpecialModelOnly() {
        // An ordinary Robolectric device is not the special model and has no notch. After
        // Build.MODEL is set to SPECIAL_MODEL, hasNotch returns true even for a null activity.
        assertFalse(NotchUtil.hasNotch(Robolectric.buildActivity(android.app.Activity.class).setup().get()));
        ShadowBuild.setModel(NotchUtil.SPECIAL_MODEL);
        assertTrue(NotchUtil.hasNotch(null));
    }
}
