package com.brideren.loseweight.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.brideren.loseweight.R;

/**
 * The profile dialogs' common frame: a layout with 取消 and 确定; 确定 reports the value, and
 * either button closes the dialog.
 */
abstract class ChangeDialog extends Dialog implements View.OnClickListener {

    ChangeDialog(Context context, int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            onConfirm();
        }
        dismiss();
    }

    abstract void onConfirm();
}
