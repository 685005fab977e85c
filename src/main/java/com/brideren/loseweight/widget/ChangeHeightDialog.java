/*
 * Holds a NumberPicker limited to 100 to 250 in the shared confirm and cancel frame. On 确定, the
 * picked whole number reaches the listener as a float.
 */
package com.brideren.loseweight.widget;

import android.content.Context;
import android.widget.NumberPicker;

import com.brideren.loseweight.R;

/**
 * Picks a height in whole centimetres.
 */
public class ChangeHeightDialog extends ChangeDialog {
    private NumberPicker mHeight;
    private OnHeightCListener heightListener;

    public ChangeHeightDialog(Context context) {
        super(context, R.layout.dialog_change_height);
        mHeight = (NumberPicker) findViewById(R.id.picker_height);
        mHeight.setMinValue(100);
        mHeight.setMaxValue(250);
        mHeight.setValue(170);
    }

    public void setHeight(float height) {
        // The int cast drops the fraction, so 172.8 presets 172.
        mHeight.setValue((int) height);
    }

    public void setHeightListener(OnHeightCListener heightListener) {
        this.heightListener = heightListener;
    }

    @Override
    void onConfirm() {
        if (heightListener != null) {
            // The int value widens to float, so 172 arrives as 172.0.
            heightListener.onClick(mHeight.getValue());
        }
    }

    public interface OnHeightCListener {
        void onClick(float height);
    }
}
