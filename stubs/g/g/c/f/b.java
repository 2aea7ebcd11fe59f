/* Replacement for the FaceUnity demo's toast helper (not served): a short toast, posted to the main thread. */
package g.g.c.f;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class b {
    public static void a(Context context, int resId) {
        a(context, context.getString(resId));
    }

    public static void a(Context context, String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    public static void b(Context context, int resId) {
        a(context, resId);
    }
}
