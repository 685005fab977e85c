/*
 * Holds two NumberPickers in the shared confirm and cancel frame: whole kilograms from 20 to 200
 * and a tenth digit from 0 to 9. On 确定, both picker values go to the listener separately, and the
 * caller combines them.
 */
package com.brideren.loseweight.widget;

import android.content.Context;
import android.widget.NumberPicker;

import com.brideren.loseweight.R;

/**
 * Picks a weight as whole kilograms and one tenth digit.
 */
public class ChangeWeightDialog extends ChangeDialog {
    private NumberPicker mKg, mTenth;
    private OnWeightCListener weightkListener;

    public ChangeWeightDialog(Context context) {
        super(context, R.layout.dialog_change_weight);
        mKg = (NumberPicker) findViewById(R.id.picker_kg);
        mKg.setMinValue(20);
        mKg.setMaxValue(200);
        mKg.setValue(60);
        mTenth = (NumberPicker) findViewById(R.id.picker_tenth);
        mTenth.setMinValue(0);
        mTenth.setMaxValue(9);
    }

    //预设体重：整数部分和小数位
    public void setWeight(int weight, int f) {
        // The values are set as given; UserInfoActivity passes 65.3 kg as 65 and 3.
        mKg.setValue(weight);
        mTenth.setValue(f);
    }

    public void setWeightkListener(OnWeightCListener weightkListener) {
        this.weightkListener = weightkListener;
    }

    @Override
    void onConfirm() {
        if (weightkListener != null) {
            // The two numbers are passed unjoined, so 65 and 0 means 65.0 kg.
            weightkListener.onClick(mKg.getValue(), mTenth.getValue());
        }
    }

    public interface OnWeightCListener {
        void onClick(int weight, int f);
    }
}
