/* Replacement for the FaceUnity demo's "save video?" dialog (not served): save calls d_4.a(), discard calls d_4.b(). */
package g.g.c.f;

import android.app.AlertDialog;
import android.content.Context;

public class a extends AlertDialog {
    public a_2 d_4;

    public interface a_2 {
        /** Save. */
        void a();

        /** Discard. */
        void b();
    }

    public a(Context context) {
        super(context);
        setMessage("保存视频到相册？");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "保存", (dialog, which) -> {
            if (d_4 != null) d_4.a();
        });
        setButton(BUTTON_NEGATIVE, "放弃", (dialog, which) -> {
            if (d_4 != null) d_4.b();
        });
    }
}
