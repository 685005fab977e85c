/*
 * Adds no views of its own to the shared frame. 确定 calls the listener's no-argument onClick, and
 * 取消 only closes the dialog.
 */
package com.brideren.loseweight.widget;

import android.content.Context;

import com.brideren.loseweight.R;

/**
 * Asks to confirm deleting all records.
 */
public class ChangeSureDialog extends ChangeDialog {
    private OnSureListener sureListener;

    public ChangeSureDialog(Context context) {
        super(context, R.layout.dialog_change_sure);
    }

    public void setSureListener(OnSureListener sureListener) {
        this.sureListener = sureListener;
    }

    @Override
    void onConfirm() {
        // Without a listener, 确定 just closes the dialog.
        if (sureListener != null) {
            sureListener.onClick();
        }
    }

    public interface OnSureListener {
        void onClick();
    }
}
