/*
 * Gives Robolectric tests a reset record store plus helpers for activities, the main looper,
 * dialogs and UserModel rows. A test starts a screen with start, lets posted or background work
 * finish with idle or waitFor, then checks the next screen's intent with nextStarted.
 */
package com.brideren.loseweight;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.brideren.loseweight.db.DbCenter;
import com.brideren.loseweight.model.UserModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Each test gets a new application, so the store's singleton is dropped and opens that test's own
 * database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void newDatabase() throws Exception {
        Field instance = DbCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so null is passed as the target object.
        instance.set(null, null);
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup runs create, start, post-create, resume and visible before the activity is
        // returned.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call removes one intent from the queue, so a second call returns the next intent,
        // or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 200 rounds of 50 ms, about 10 seconds, and then fails the assertion if
        // the condition still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Clicks 确定 on the dialog shown last. */
    protected static Dialog confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Throws if no dialog has been shown; the following idle lets work posted by the click run
        // before the test checks.
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle();
        return dialog;
    }

    protected static UserModel record(long id, int type, float weight, long time) {
        // Only id, type, weight and time are set; content and ref_loca keep their empty-string
        // defaults.
        UserModel user = new UserModel();
        user.user_id = id;
        user.type = type;
        user.weight = weight;
        user.time_since1970 = time;
        return user;
    }
}
