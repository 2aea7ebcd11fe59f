package testing;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * What a device does for the app and Robolectric leaves to the test.
 */
public final class Host {

    /** FileProvider keeps its roots in a static cache; each Robolectric test has new folders. */
    public static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Host() {
    }
}
