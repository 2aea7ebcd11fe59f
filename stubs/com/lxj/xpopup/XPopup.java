/*
 * Replacement for XPopup's entry point (com.lxj:xpopup, not served): its Builder makes a
 * non-cancellable loading popup.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(boolean value) {
            dismissOnTouchOutside = value;
            return this;
        }

        public BasePopupView asLoading(CharSequence message) {
            return new BasePopupView(context, dismissOnTouchOutside, message);
        }
    }
}
