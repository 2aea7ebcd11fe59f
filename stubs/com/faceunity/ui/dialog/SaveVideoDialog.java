/* Replacement for the FaceUnity demo's "save video?" dialog (not served): save calls onConfirm(), discard onCancel(). */
package com.faceunity.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SaveVideoDialog extends AlertDialog {
    public OnClickListener onClickListener;

    public interface OnClickListener {
        void onConfirm();

        void onCancel();
    }

    public SaveVideoDialog(Context context) {
        super(context);
        setMessage("保存视频到相册？");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "保存", (dialog, which) -> {
            if (onClickListener != null) onClickListener.onConfirm();
        });
        setButton(BUTTON_NEGATIVE, "放弃", (dialog, which) -> {
            if (onClickListener != null) onClickListener.onCancel();
        });
    }
}
