/*
 * Replacement for XPopup's entry point (com.lxj:xpopup, not served), under the minified names its
 * callers use: b_2 is the builder of a non-cancellable loading popup.
 */
package g.p.b;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class b {
    public static class b_2 {
        private final Context context;
        private boolean dismissOnTouchOutside = true;

        public b_2(Context context) {
            this.context = context;
        }

        /** dismissOnTouchOutside(boolean) */
        public b_2 d(boolean value) {
            dismissOnTouchOutside = value;
            return this;
        }

        /** asLoading(message) */
        public BasePopupView a(CharSequence message) {
            return new BasePopupView(context, dismissOnTouchOutside, message);
        }
    }
}
