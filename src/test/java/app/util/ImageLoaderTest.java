/*
 * Robolectric tests drive ImageLoader's static load helpers into 48-pixel ImageViews and poll with
 * Backend.await until Glide has set a drawable or finished its request. Missing file paths force
 * the failure branch. The test then reads the Request that Glide keeps on the view and checks
 * which placeholder colour was left behind. The last test checks the context guard on its own,
 * without loading anything.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.faceunity.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Glide's view target waits for a known size before it starts a request, and a view that is
     * never attached gets no size from layout, so these fixed params let the load begin.
     */
    private ImageView sizedView() {
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
        return iv;
    }

    @Test
    public void plainAndCircleCroppedLoadsFillTheView() {
        ImageView plain = sizedView();
        ImageLoader.loadResource(context, R.mipmap.ico_home_beauty, plain);
        ImageView circle = sizedView();
        ImageLoader.loadTransformedWithError(context, R.mipmap.ico_home_makeup, R.color.white_a60, circle);
        // Both loads run at once, so the wait ends only when each view has a drawable; waiting on
        // just one could let the assertion race the other.
        Backend.await(() -> plain.getDrawable() != null && circle.getDrawable() != null);
        // cross-faded in from the loaded image, not the error colour
        assertTrue(circle.getDrawable() instanceof TransitionDrawable);
    }

    @Test
    public void failedLoadShowsTheDefaultPlaceholder() {
        ImageView iv = sizedView();
        ImageLoader.loadWithDefaultPlaceholder(context, "/no/such/image.png", iv);
        // A new target wrapping the same view returns the request Glide already stored on that
        // view, which is the one loadWithDefaultPlaceholder started.
        Request request = new DrawableImageViewTarget(iv).getRequest();
        Backend.await(() -> !request.isRunning());
        // Waiting until the request stops running and then finding it incomplete tells a failed
        // load from a successful one.
        assertFalse(request.isComplete());
        // The cast also asserts that the drawable left on the view is a plain ColorDrawable, whose
        // ARGB value is compared here.
        assertEquals(0x99FFFFFF, ((ColorDrawable) iv.getDrawable()).getColor());
    }

    @Test
    public void aPlaceholderStaysWithItsOwnRgb565Load() {
        ImageView first = sizedView();
        // Two failing loads run one after the other, so a placeholder set by the first must not
        // leak into the second.
        ImageLoader.loadRgb565WithPlaceholder(context, "/no/such/image.png", first, R.color.white_a60);
        ImageView plain = sizedView();
        ImageLoader.loadRgb565(context, "/no/such/other.png", plain);
        Request request = new DrawableImageViewTarget(plain).getRequest();
        Backend.await(() -> !request.isRunning());
        // The second load names no placeholder, so after it fails the view stays empty, while the
        // first view keeps its own colour.
        assertNull(plain.getDrawable());
        assertEquals(0x99FFFFFF, ((ColorDrawable) first.getDrawable()).getColor());
    }

    @Test
    public void finishingActivityOrNoContextSkipsTheLoad() {
        // setup() drives the activity through its create and resume steps, and finish() alone is
        // enough to make the guard reject it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ImageLoader.isContextValid(activity));
        activity.finish();
        assertFalse(ImageLoader.isContextValid(activity));
        assertFalse(ImageLoader.isContextValid(null));
    }
}
