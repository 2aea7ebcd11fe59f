/*
 * Checks the recent-file history that the KvStore singleton keeps: it is capped, newest first, and
 * re-adding an entry moves it to the front instead of duplicating it.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KvStoreTest {

    @Test
    public void historyKeepsFifteenNewestFirstWithoutDuplicates() {
        KvStore kv = KvStore.INSTANCE;
        assertEquals(0, kv.getHistoryFiles().size());
        for (int i = 0; i < 20; i++) {
            kv.addHistoryFile("f" + i);
        }
        // After f0 to f19 only f5 to f19 remain, with f19 first. Re-adding f10 moves it to the
        // head, so f19 drops to second and the count stays fifteen.
        kv.addHistoryFile("f10");
        List<String> files = kv.getHistoryFiles();
        assertEquals(15, files.size());
        assertEquals("f10", files.get(0));
        assertEquals("f19", files.get(1));
        assertEquals(1, files.stream().filter("f10"::equals).count());
        kv.clearHistoryFiles();
        assertEquals(0, kv.getHistoryFiles().size());
    }
}
