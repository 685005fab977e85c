/*
 * Covers the first-run path and profile data: where the launcher sends the user, the profile rows,
 * the target screen that saves the profile record, and the settings fragment that edits or wipes
 * records. Tests drive each dialog through ShadowDialog and confirm it, then read back
 * DbUserLogic. DiaryTest also uses saveProfile, so that other screens can start with a profile in
 * place.
 */
package com.brideren.loseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brideren.loseweight.db.DbUserLogic;
import com.brideren.loseweight.model.UserModel;
import com.brideren.loseweight.view.MainActivity;
import com.brideren.loseweight.view.TargetActivity;
import com.brideren.loseweight.view.UserInfoActivity;
import com.brideren.loseweight.view.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, profile, target and settings. */
public class ProfileTest extends AppTestCase {

    /**
     * Resolves the app's launcher intent from the package manager and checks that it names
     * WelcomeActivity before starting it. This tests the manifest's entry point as well as the
     * activity.
     */
    private static WelcomeActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brideren.loseweight");
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        return start(WelcomeActivity.class, launch);
    }

    /**
     * The profile is the record under Constants.current_id with type USER_TPYE_START. As the
     * target test shows, weight holds the current weight and startWt the target.
     */
    static UserModel saveProfile() {
        UserModel user = record(Constants.current_id, Constants.USER_TPYE_START, 70f, 1000L);
        user.gender = "男";
        user.height = 170f;
        user.startWt = 60.5f;
        DbUserLogic.saveUser(user);
        return user;
    }

    @Test
    public void launcherRoutesByTheSavedTarget() {
        // The application context is the manifest's BaseApplication, so app-wide setup has run.
        assertTrue(AppLogic.getAppContext() instanceof BaseApplication);
        WelcomeActivity welcome = launch();
        // With no profile saved, the welcome screen goes to the profile form and finishes itself.
        assertEquals(UserInfoActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        saveProfile();
        // Once a profile exists, a new launch goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());
    }

    @Test
    public void profileRowsPickValuesAndOpenTarget() {
        UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        ListView list = info.findViewById(R.id.listview);
        // Rows 0, 1 and 2 open the gender, height and weight dialogs in turn, and each is
        // confirmed before the next tap.
        list.performItemClick(null, 0, 0);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radio_gender)).check(R.id.radio_female);
        confirmDialog();
        list.performItemClick(null, 1, 1);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker_height)).setValue(160);
        confirmDialog();
        list.performItemClick(null, 2, 2);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker_kg)).setValue(55);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker_tenth)).setValue(5);
        confirmDialog();
        // ListView creates its row views only during layout, so the list is measured and laid out
        // before getChildAt can return the rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("女", ((TextView) list.getChildAt(0).findViewById(R.id.info_vaule)).getText().toString());
        assertEquals("160.0 cm", ((TextView) list.getChildAt(1).findViewById(R.id.info_vaule)).getText().toString());
        // The kg 55 and tenth 5 pickers combine into 55.5, shown with " kg".
        assertEquals("55.5 kg", ((TextView) list.getChildAt(2).findViewById(R.id.info_vaule)).getText().toString());

        info.findViewById(R.id.commit).performClick();
        Intent target = nextStarted(info);
        // Commit hands the picked values to TargetActivity as extras, along with the "userinfo"
        // string.
        assertEquals(TargetActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("女", target.getStringExtra("gender"));
        assertEquals(160f, target.getFloatExtra("height", 0), 0f);
        assertEquals(55.5f, target.getFloatExtra("weight", 0), 0f);
        assertEquals("userinfo", target.getStringExtra("userinfo"));
    }

    @Test
    public void targetIsSavedAsTheProfileRecord() {
        // The same extras that the profile screen sends on commit.
        Intent intent = new Intent().putExtra("gender", "男").putExtra("height", 170f)
                .putExtra("weight", 80f).putExtra("userinfo", "userinfo");
        TargetActivity target = start(TargetActivity.class, intent);
        // The suggested range shown for a height of 170 cm.
        assertEquals("57.8 kg - 66.4 kg", ((TextView) target.findViewById(R.id.jianyitizhong)).getText().toString());

        target.findViewById(R.id.commit).performClick();
        // Committing without a target shows the toast and saves nothing under current_id.
        assertEquals("请输入你的目标体重", ShadowToast.getTextOfLatestToast());
        assertNull(DbUserLogic.getUserById(Constants.current_id));

        target.findViewById(R.id.gd_ly).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker_kg)).setValue(65);
        confirmDialog();
        target.findViewById(R.id.commit).performClick();
        UserModel saved = DbUserLogic.getUserById(Constants.current_id);
        // The saved profile has type 1. startWt holds the picked target of 65, and weight holds
        // the 80 passed in.
        assertEquals(1, saved.type);
        assertEquals(65f, saved.startWt, 0f);
        assertEquals(80f, saved.weight, 0f);
        assertEquals(MainActivity.class.getName(), nextStarted(target).getComponent().getClassName());

        target.findViewById(R.id.btn_back).performClick();
        // Back returns to the profile form.
        assertEquals(UserInfoActivity.class.getName(), nextStarted(target).getComponent().getClassName());
    }

    @Test
    public void settingsEditAndDeleteAll() {
        saveProfile();
        // A profile plus one normal record, so the delete-all check below covers both record
        // types.
        DbUserLogic.saveUser(record(20260101L, Constants.USER_TPYE_NORMAL, 70f, 2000L));
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.menu_setting).performClick();
        idle();
        assertEquals("男", ((TextView) main.findViewById(R.id.value_gender)).getText().toString());

        main.findViewById(R.id.ht_ly).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker_height)).setValue(175);
        confirmDialog();
        assertEquals(175f, DbUserLogic.getUserById(Constants.current_id).height, 0f);
        assertEquals("175.0 cm", ((TextView) main.findViewById(R.id.value_height)).getText().toString());

        // Once the profile record is gone, confirming the height dialog does not create a new one,
        // and the field falls back to "0.0 cm".
        DbUserLogic.deleteUserByType(Constants.USER_TPYE_START);
        main.findViewById(R.id.ht_ly).performClick();
        confirmDialog();
        assertNull(DbUserLogic.getUserById(Constants.current_id));
        assertEquals("0.0 cm", ((TextView) main.findViewById(R.id.value_height)).getText().toString());

        // Delete-all clears both record types, shows the success toast, restarts at the welcome
        // screen and finishes the main screen.
        main.findViewById(R.id.my_ly_delete).performClick();
        confirmDialog();
        assertTrue(DbUserLogic.getUserByType(1).isEmpty());
        assertTrue(DbUserLogic.getUserByType(2).isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(WelcomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
