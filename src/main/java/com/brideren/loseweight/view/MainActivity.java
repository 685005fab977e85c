/*
 * Builds the main screen from a sliding menu, a title and four content fragments. The fragments
 * are created once and swapped by hiding and showing, not by replacing, so each keeps its views
 * and state. A menu tap either picks a fragment and its title, or starts the new-record or photo
 * screen for a result. Returning from the photo screen reloads the background resource from the
 * record store.
 */
package com.brideren.loseweight.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.brideren.loseweight.Constants;
import com.brideren.loseweight.R;
import com.brideren.loseweight.db.DbUserLogic;
import com.brideren.loseweight.fragment.BaseFragment;
import com.brideren.loseweight.fragment.HistoryFragment;
import com.brideren.loseweight.fragment.JokeFragment;
import com.brideren.loseweight.fragment.SettingFragment;
import com.brideren.loseweight.fragment.SummarizeFragment;
import com.brideren.loseweight.model.UserModel;
import com.brideren.loseweight.widget.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

/**
 * The main screen: a left menu beside the content. The menu switches the content among the
 * chart, the history, the jokes and the settings, and opens the new-record and background screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private SlidingMenu mLeftMenu;
    private TextView title;
    private View mContent;
    private BaseFragment mSummarize, mHistory, mJoke, mSetting;
    private BaseFragment mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mLeftMenu = (SlidingMenu) findViewById(R.id.sliding_menu);
        // Stored in a static field of Constants, so code without a reference to this activity can
        // reach the menu.
        Constants.mLeftMenu = mLeftMenu;
        title = (TextView) findViewById(R.id.title);
        mContent = findViewById(R.id.main_content);
        findViewById(R.id.btn_menu).setOnClickListener(this);
        findViewById(R.id.menu_summarize).setOnClickListener(this);
        findViewById(R.id.menu_history).setOnClickListener(this);
        findViewById(R.id.menu_joke).setOnClickListener(this);
        findViewById(R.id.menu_setting).setOnClickListener(this);
        findViewById(R.id.menu_new).setOnClickListener(this);
        findViewById(R.id.menu_photo).setOnClickListener(this);
        mSummarize = new SummarizeFragment();
        mHistory = new HistoryFragment();
        mJoke = new JokeFragment();
        mSetting = new SettingFragment();
        // Shows the chart first; this call also sets mCurrent, which every later call compares
        // against.
        showFragment(mSummarize, "体重走势");
        setBackground();
    }

    /**
     * Shows the fragment in the content, adding it the first time, and hides the one shown before.
     */
    private void showFragment(BaseFragment fragment, String name) {
        // The title is set even when the fragment is already shown, so a repeat tap only rewrites
        // the text.
        title.setText(name);
        if (fragment == mCurrent) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the first call mCurrent is null and nothing is hidden. After that the old fragment is
        // hidden, not removed, and told through deActiveFragment that it is no longer active.
        if (mCurrent != null) {
            transaction.hide(mCurrent);
            mCurrent.deActiveFragment();
        }
        // isAdded tells whether an earlier call already put the fragment into R.id.content. The
        // fragment manager rejects adding the same fragment twice.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.content, fragment);
        }
        transaction.commit();
        // commit only schedules the transaction, so activeFragment may run before the fragment is
        // attached or shown.
        fragment.activeFragment();
        mCurrent = fragment;
    }

    //背景为用户设置的图片
    private void setBackground() {
        // Reads the record with id Constants.current_id. With no such record, the content keeps
        // its layout background. defBg must be a drawable resource id; 0 would clear the
        // background.
        UserModel userModel = DbUserLogic.getUserById(Constants.current_id);
        if (userModel != null) {
            mContent.setBackgroundResource(userModel.defBg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu:
                mLeftMenu.toggle();
                // Uses return, not break, so a toggle is not undone by the closeMenu after the
                // switch.
                return;
            case R.id.menu_summarize:
                showFragment(mSummarize, "体重走势");
                break;
            case R.id.menu_history:
                showFragment(mHistory, "历史记录");
                break;
            case R.id.menu_joke:
                showFragment(mJoke, "笑话");
                break;
            case R.id.menu_setting:
                showFragment(mSetting, "设置");
                break;
            case R.id.menu_new:
                // This request's result is not handled in onActivityResult; only the photo request
                // triggers a refresh.
                startActivityForResult(new Intent(this, NewWeightActivity.class), Constants.REQUEST_CODE_CONTEXT_MENU);
                break;
            case R.id.menu_photo:
                startActivityForResult(new Intent(this, PhotoActivity.class), Constants.REQUEST_CODE_CONTEXT_PHOTO);
                break;
        }
        // Every other branch, including the two screen launches, closes the menu.
        mLeftMenu.closeMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever resultCode is, so a cancelled photo screen also rereads the background.
        if (requestCode == Constants.REQUEST_CODE_CONTEXT_PHOTO) {
            setBackground();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
