/*
 * Holds a radio group in the shared confirm and cancel frame. On 确定, the listener gets the string
 * 女 or 男.
 */
package com.brideren.loseweight.widget;

import android.content.Context;
import android.widget.RadioGroup;

import com.brideren.loseweight.R;

/**
 * Picks 男 or 女.
 */
public class ChangeGenderDialog extends ChangeDialog {
    private RadioGroup mGender;
    private OnGenderCListener genderListener;

    public ChangeGenderDialog(Context context) {
        super(context, R.layout.dialog_change_gender);
        mGender = (RadioGroup) findViewById(R.id.radio_gender);
        // The male button is checked first, so a dialog that is never preset reports 男.
        mGender.check(R.id.radio_male);
    }

    public void setGender(String gender) {
        mGender.check("女".equals(gender) ? R.id.radio_female : R.id.radio_male);
    }

    public void setGenderListener(OnGenderCListener genderListener) {
        this.genderListener = genderListener;
    }

    @Override
    void onConfirm() {
        if (genderListener != null) {
            // Any selection other than the female button, including none, reports 男.
            genderListener.onClick(mGender.getCheckedRadioButtonId() == R.id.radio_female ? "女" : "男");
        }
    }

    public interface OnGenderCListener {
        void onClick(String gender);
    }
}
