/*
 * Gives subclasses a click handler that closes the shared left menu when one is set, plus empty
 * activate and deactivate hooks to override.
 */
package com.brideren.loseweight.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.brideren.loseweight.Constants;

public class BaseFragment extends Fragment implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        if (Constants.mLeftMenu != null){
            Constants.mLeftMenu.closeMenu();
        }
    }
    public void activeFragment(){}
    public void deActiveFragment(){}
}
