/*
 * Tests UserStore through the raw KvStore keys it writes, so the assertions read "user."-prefixed
 * keys directly instead of using UserStore's getters. The tests cover saving and clearing a
 * profile, the login flag and the bind-mobile rule it feeds, and the generated device id. They
 * share the KvStore and UserStore singletons.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.misatia.scommon.entity.UserResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {
    private final KvStore kv = KvStore.INSTANCE;
    private final UserStore store = UserStore.INSTANCE;

    @Test
    public void saveUserThenClearUserBlanksOnlyTheProfile() {
        UserResp.User user = new UserResp.User();
        user.setUid("100001");
        user.setLevel("1");
        user.setLevel_txt("VIP");
        user.setOpenBindMobile("1");
        user.setToken("t1");
        store.saveUser(user);
        assertEquals("100001", kv.getString("user.uid"));
        assertEquals("1", kv.getString("user.OpenBindMobile"));
        // wechat_num was never set on the user, and the stored value is the text "null", not an
        // empty string.
        assertEquals("null", kv.getString("user.wechat_num"));
        assertEquals("t1", kv.getString("user.token"));

        // An empty token keeps the stored one.
        user.setToken("");
        store.saveUser(user);
        assertEquals("t1", kv.getString("user.token"));

        // clearUser blanks uid and level but leaves level_txt and the token as they were.
        store.clearUser();
        assertEquals("", kv.getString("user.uid"));
        assertEquals("", kv.getString("user.level"));
        assertEquals("VIP", kv.getString("user.level_txt"));
        assertEquals("t1", kv.getString("user.token"));
    }

    @Test
    public void loginReadsZeroUntilSavedAndDecidesBinding() {
        // Trace: login "0" with the bind flag unset gives false; flag "1" with login "0" gives
        // true; after saveLogin("1") it is false again.
        assertEquals("0", store.getLogin());
        assertFalse(store.isBindMobileRequired());
        kv.putString("user.OpenBindMobile", "1");
        assertTrue(store.isBindMobileRequired());
        store.saveLogin("1");
        assertEquals("1", store.getLogin());
        assertFalse(store.isBindMobileRequired());
    }

    @Test
    public void deviceIdIsStableAndPrefixedWithThePackageHash() {
        String id = store.getDeviceId();
        assertEquals(id, store.getDeviceId());
        // The pattern is four upper-case hex digits, a hyphen, then 36 characters of lower-case
        // hex and hyphens, the length of a UUID string. Calling getDeviceId twice must return the
        // same value.
        assertTrue(id, id.matches("[0-9A-F]{4}-[0-9a-f-]{36}"));
    }
}
