package app.beauty;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeautyModelTest {

    @Test
    public void beautifyFrameReturnsAFrameOfTheInputsSize() {
        // The engine's camera hook would do this for each WeChat camera frame.
        BeautyModel model = new BeautyModel(RuntimeEnvironment.getApplication(), true);
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        byte[] out = model.beautifyFrame(nv21, 640, 480);
        assertEquals(nv21.length, out.length);
        model.release();
    }
}
