/*
 * Drives the main screen, the diary entry screens, the history list, the chart and the background
 * picker under Robolectric, and checks each outcome against what DbUserLogic stores. Each test
 * seeds records, starts an activity, acts on its views, then reads back saved rows, the next
 * started intent or widget state. The private helpers share the setup: main() saves a profile with
 * a known background before starting MainActivity, picture() puts a real PNG on emulated storage,
 * pickPicture answers the image picker, pickWeight fills the weight dialog, and drawFrames
 * advances the main looper while drawing so that scroll animations progress.
 */
package com.brideren.loseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brideren.loseweight.db.DbUserLogic;
import com.brideren.loseweight.fragment.HistoryFragment;
import com.brideren.loseweight.fragment.SummarizeFragment;
import com.brideren.loseweight.model.UserModel;
import com.brideren.loseweight.view.ImageShowActivity;
import com.brideren.loseweight.view.MainActivity;
import com.brideren.loseweight.view.NewWeightActivity;
import com.brideren.loseweight.view.PhotoActivity;
import com.brideren.loseweight.view.RecordActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.view.LineChartView;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The main screen, diary entries, chart, history, photos and backgrounds. */
public class DiaryTest extends AppTestCase {
    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000. The chart test uses it to place its
     * second record one day after the first.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Saves the profile record, then saves it again under the same id with defBg set to weight3,
     * so that the first test can match the main screen's background against a known resource.
     */
    private static MainActivity main() {
        UserModel profile = ProfileTest.saveProfile();
        profile.defBg = R.drawable.weight3;
        DbUserLogic.saveUser(profile);
        return start(MainActivity.class, new Intent());
    }

    /**
     * The fragment attached to the R.id.content container. Right after start this is the
     * SummarizeFragment.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** A real picture in the device's Pictures folder. */
    private static String picture() throws Exception {
        // The Pictures folder may not exist on fresh emulated storage, so it is created before the
        // copy. Files.copy throws FileAlreadyExistsException if me.png is already there, so a test
        // can call this only once. The source path is relative, so the tests must run from the
        // module directory.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "me.png");
        Files.copy(Paths.get("src/main/res/drawable/weight1.png"), file.toPath());
        return file.getAbsolutePath();
    }

    /** Answers the picker that the activity started by tapping its one image. */
    private static void pickPicture(Activity activity) {
        // Takes the startActivityForResult request that the previous click must have made, and
        // starts the picker with that same intent, as the system would.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        MultiImageSelectorActivity picker = start(MultiImageSelectorActivity.class, request.intent);
        // The picker's content root holds its code-built LinearLayout. In that layout, child 0 is
        // the done button and child 1 the ListView, so position 0 is the first image found. That
        // is me.png when it is the only image on storage.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) layout.getChildAt(1)).performItemClick(null, 0, 0);
        // The picker finishes on a single tap only when the request asked for a maximum count of
        // 1, so this also confirms that the caller asked for one picture.
        assertTrue(picker.isFinishing());
        // Feeds the picker's result code and intent into the caller's onActivityResult, which the
        // test framework does not do on its own.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Sets the kg and tenth pickers of the latest dialog and confirms it. For example, 68 and 2
     * become a stored weight of 68.2.
     */
    private static void pickWeight(int kg, int tenth) {
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker_kg)).setValue(kg);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker_tenth)).setValue(tenth);
        confirmDialog();
    }

    /** Draws frames as a device would; the menu's smooth scrolling moves on each frame drawn. */
    private static void drawFrames(Activity activity) {
        // The bitmap takes the decor view's measured size. createBitmap rejects a zero width or
        // height, so the activity must already be laid out.
        View screen = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // 20 frames of 50 ms each give one simulated second, enough for the menu's scroll to
        // settle.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(new Canvas(frame));
        }
    }

    @Test
    public void leftMenuSwitchesFragmentsAndOpensScreens() {
        MainActivity main = main();
        // MainActivity publishes its sliding menu through the static Constants.mLeftMenu, which
        // the menu checks below read.
        assertSame(main.findViewById(R.id.sliding_menu), Constants.mLeftMenu);
        // getCreatedFromResId shows that the background came from the weight3 resource that main()
        // saved.
        assertEquals(R.drawable.weight3, shadowOf(main.findViewById(R.id.main_content).getBackground()).getCreatedFromResId());
        assertTrue(shown(main) instanceof SummarizeFragment);

        main.findViewById(R.id.btn_menu).performClick();
        drawFrames(main);
        // A scrollX of 0 means that the menu is fully open after the button tap.
        assertEquals(0, Constants.mLeftMenu.getScrollX());
        main.findViewById(R.id.menu_history).performClick();
        drawFrames(main);
        // Switching to history adds HistoryFragment as a second fragment and hides the summary
        // instead of removing it. The menu then scrolls closed, so scrollX becomes positive.
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof HistoryFragment);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isHidden());
        assertTrue(main.getSupportFragmentManager().getFragments().get(1).isVisible());
        assertTrue(Constants.mLeftMenu.getScrollX() > 0);

        main.findViewById(R.id.menu_new).performClick();
        // Each menu item that opens a screen uses startActivityForResult, so the request can be
        // read back together with its intent and request code.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewWeightActivity.class.getName(), started.intent.getComponent().getClassName());
        main.findViewById(R.id.menu_photo).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Constants.REQUEST_CODE_CONTEXT_PHOTO, started.requestCode);
        // Changes the stored background while PhotoActivity counts as open. Main must reload it
        // from the store when the result arrives, even a cancelled one with no data.
        UserModel profile = DbUserLogic.getUserById(Constants.current_id);
        profile.defBg = R.drawable.weight7;
        DbUserLogic.saveUser(profile);
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.weight7, shadowOf(main.findViewById(R.id.main_content).getBackground()).getCreatedFromResId());
    }

    @Test
    public void newEntryIsSavedWithWeightNoteAndPhoto() throws Exception {
        String path = picture();
        NewWeightActivity entry = start(NewWeightActivity.class, new Intent());
        // Committing before any weight is picked shows the toast and saves no type-2 record.
        entry.findViewById(R.id.commit).performClick();
        assertEquals("你输入你的体重", ShadowToast.getTextOfLatestToast());
        assertTrue(DbUserLogic.getUserByType(2).isEmpty());

        entry.findViewById(R.id.wt).performClick();
        pickWeight(68, 2);
        ((EditText) entry.findViewById(R.id.text)).setText("早餐少吃");
        entry.findViewById(R.id.photo).performClick();
        pickPicture(entry);
        entry.findViewById(R.id.commit).performClick();

        List<UserModel> saved = DbUserLogic.getUserByType(2);
        assertEquals(1, saved.size());
        // The pickers' 68 and 2 are saved as 68.2 and compared exactly, with a delta of 0.
        assertEquals(68.2f, saved.get(0).weight, 0f);
        assertEquals("早餐少吃", saved.get(0).content);
        // ref_loca holds the absolute path that the picker returned, the same one picture() gave.
        assertEquals(path, saved.get(0).ref_loca);
        assertTrue(entry.isFinishing());
        // A fresh MainActivity reads the new entry from the store. idle lets the history
        // fragment's transaction run before the list is read.
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.menu_history).performClick();
        idle();
        assertEquals(1, ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void chartPlotsEntriesAndOpensTheTappedOne() {
        // Two type-2 records one DAY apart, the later one lighter, so the chart has a falling line
        // of two points.
        DbUserLogic.saveUser(record(20260101L, 2, 70f, 1767225600000L));
        DbUserLogic.saveUser(record(20260102L, 2, 69.5f, 1767225600000L + DAY));
        MainActivity main = main();
        LineChartView chart = main.findViewById(R.id.chart);
        List<PointValue> points = chart.getLineChartData().getLines().get(0).getValues();
        assertEquals(2, points.size());
        assertEquals(69.5f, points.get(1).getY(), 0f);
        // Each record gets an x-axis label. The second point's label is read back as characters
        // from the axis value.
        assertEquals("01/02", new String(chart.getLineChartData().getAxisXBottom().getValues().get(1).getLabelAsChars()));

        chart.selectValue(new SelectedValue(0, 1, SelectedValue.SelectedValueType.NONE));
        Intent record = nextStarted(main);
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(20260102L, ((UserModel) record.getBundleExtra("bundle").getSerializable("user")).user_id);
    }

    @Test
    public void historyListsNewestFirstAndOpensTheTappedOne() {
        // Saved out of time order, so the checks below show that the list sorts by time_since1970,
        // newest first: 3000, 2000, 1000.
        DbUserLogic.saveUser(record(20260101L, 2, 70f, 1000L));
        DbUserLogic.saveUser(record(20260103L, 2, 68f, 3000L));
        DbUserLogic.saveUser(record(20260102L, 2, 69f, 2000L));
        MainActivity main = main();
        main.findViewById(R.id.menu_history).performClick();
        idle();
        ListView list = main.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3000L, ((UserModel) list.getAdapter().getItem(0)).time_since1970);
        assertEquals(1000L, ((UserModel) list.getAdapter().getItem(2)).time_since1970);
        TextView weight = list.getAdapter().getView(0, null, list).findViewById(R.id.weight);
        // The row shows the weight with one decimal and " kg", so 68f reads "68.0 kg".
        assertEquals("68.0 kg", weight.getText().toString());

        // Position 1 is the middle record (time 2000), which shows that the list has no header row
        // shifting positions.
        list.performItemClick(null, 1, 1);
        Intent record = nextStarted(main);
        assertEquals(2000L, ((UserModel) record.getBundleExtra("bundle").getSerializable("user")).time_since1970);
    }

    @Test
    public void recordIsEditedDeletedAndItsPhotoShown() throws Exception {
        String path = picture();
        UserModel user = record(20260101L, 2, 70.5f, 1000L);
        DbUserLogic.saveUser(user);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        // Passes the record the same way the chart and the history list do: serialized as "user"
        // inside a Bundle under the "bundle" extra.
        RecordActivity record = start(RecordActivity.class, new Intent().putExtra("bundle", bundle));
        ((EditText) record.findViewById(R.id.text)).setText("晚饭后散步");
        record.findViewById(R.id.weight_my).performClick();
        // The weight dialog opens preset from the record, so 70.5 shows 5 in the tenth picker.
        assertEquals(5, ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker_tenth)).getValue());
        pickWeight(69, 8);
        record.findViewById(R.id.photo1).performClick();
        pickPicture(record);
        record.findViewById(R.id.commit).performClick();
        // Commit updates the row with the same user_id rather than adding one, so reading that id
        // back shows the edited note, the weight 69.8 and the new photo path.
        UserModel saved = DbUserLogic.getUserById(20260101L);
        assertEquals("晚饭后散步", saved.content);
        assertEquals(69.8f, saved.weight, 0f);
        assertEquals(path, saved.ref_loca);

        record.findViewById(R.id.photo).performClick();
        // Tapping the photo opens ImageShowActivity with the stored path in the "ref" extra.
        Intent show = nextStarted(record);
        assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(path, show.getStringExtra("ref"));

        record.findViewById(R.id.delete).performClick();
        // Delete removes the row by its id, so the lookup returns null.
        assertNull(DbUserLogic.getUserById(20260101L));
    }

    @Test
    public void imageShowLoadsTheFile() throws Exception {
        ImageShowActivity show = start(ImageShowActivity.class, new Intent().putExtra("ref", picture()));
        ImageView image = show.findViewById(R.id.image);
        // Glide loads off the main thread and swaps in a TransitionDrawable once the image is
        // ready, so the test waits for that type before reading it.
        waitFor(() -> image.getDrawable() instanceof TransitionDrawable);
        Drawable loaded = ((TransitionDrawable) image.getDrawable()).getDrawable(1);
        // Layer 1 of the transition is the loaded image. A GlideBitmapDrawable there shows that
        // the file was decoded.
        assertTrue(loaded instanceof GlideBitmapDrawable);
    }

    @Test
    public void backgroundPickerMarksAndSavesTheChoice() {
        ProfileTest.saveProfile();
        UserModel profile = DbUserLogic.getUserById(Constants.current_id);
        profile.defBg = R.drawable.weight3;
        DbUserLogic.saveUser(profile);
        PhotoActivity photos = start(PhotoActivity.class, new Intent());
        GridView grid = photos.findViewById(R.id.gridview);
        // The picker offers 10 backgrounds. Position 2 is weight3, the saved choice, so its button
        // shows the current-choice label, while position 5 shows the choose label.
        assertEquals(10, grid.getAdapter().getCount());
        Button third = grid.getAdapter().getView(2, null, grid).findViewById(R.id.button);
        assertEquals("当前", third.getText().toString());
        Button sixth = grid.getAdapter().getView(5, null, grid).findViewById(R.id.button);
        assertEquals("选择", sixth.getText().toString());

        // Clicking position 5 stores weight6 as defBg. A newly built row for position 5 then shows
        // the current-choice label, so the adapter reads the new choice.
        sixth.performClick();
        assertEquals(R.drawable.weight6, DbUserLogic.getUserById(Constants.current_id).defBg);
        sixth = grid.getAdapter().getView(5, null, grid).findViewById(R.id.button);
        assertEquals("当前", sixth.getText().toString());
    }
}
