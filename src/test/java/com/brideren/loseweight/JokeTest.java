/*
 * Runs the joke list against a local JokeServer on a free port and checks JokeBiz's parser
 * directly. Each test starts its own server from a joke file and points the static
 * Constants.BaseUrl at it before any activity sends requests. The list test takes one activity
 * through the first load, paging from the footer, pull-to-refresh, a failed load once the server
 * is stopped, and its destroy step.
 */
package com.brideren.loseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brideren.loseweight.biz.JokeBiz;
import com.brideren.loseweight.model.JokeModel;
import com.brideren.loseweight.view.MainActivity;
import com.brideren.loseweight.widget.XListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import jokeserver.JokeServer;

/** Jokes from the joke server stand-in, on a free loopback port. */
public class JokeTest extends AppTestCase {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and the actual port is read back for the URL.
        // The joke file path is relative to the working directory.
        server = JokeServer.start(0, "stubs/server/jokeserver/jokes.txt");
        Constants.BaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static int jokes(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // The adapter's count includes XListView's header and footer rows, so these are
        // subtracted. Before the first load there is no adapter, and the count is 0.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void touch(XListView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends a synthetic touch at x = 100 whose down time equals its event time.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void jokesLoadAppendRefreshAndSurviveAFailure() throws Exception {
        // setup runs create, start and resume, and keeping the controller allows destroy at the
        // end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.menu_joke).performClick();
        idle();
        XListView list = main.findViewById(R.id.joke_listview);
        waitFor(() -> jokes(list) == 20);
        // The first page holds 20 jokes. Position 0 is the header, so position 1 is joke 1.
        assertEquals(1, ((JokeModel) list.getItemAtPosition(1)).joke_id);

        // The last adapter position is the footer TextView, and tapping it requests the next page.
        // The two-second idle runs delayed posts before the wait.
        TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> jokes(list) == 25);
        // 25 jokes after paging means that the second page added 5. The header offset puts joke 25
        // at position 25.
        assertEquals(25, ((JokeModel) list.getItemAtPosition(25)).joke_id);

        // A drag from y 10 to y 400 pulls the list down to refresh. The list then holds 20 jokes
        // again, so a refresh replaces the items instead of appending them.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> jokes(list) == 20);

        // With the server stopped, the footer shows its loading text, then returns to its more
        // text on failure, while the 20 jokes already shown stay.
        server.stop(0);
        footer.performClick();
        assertEquals("正在加载...", footer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "查看更多".equals(footer.getText().toString()));
        assertEquals(20, jokes(list));

        controller.destroy();
        // After destroy, no registered receiver listens for "joke_list", so the activity
        // unregisters what it registered.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(receiver -> receiver.intentFilter.hasAction("joke_list")));
    }

    @Test
    public void parserGivesEmptyListOnBadInputAndDefaultsOnMissingFields() {
        // Input that is not JSON, and JSON whose error field is nonzero, both give an empty list
        // rather than an exception.
        assertTrue(JokeBiz.parserJokeList("not json").isEmpty());
        assertTrue(JokeBiz.parserJokeList("{\"error\":1,\"result\":{\"data\":[{\"joke_id\":1}]}}").isEmpty());
        List<JokeModel> jokes = JokeBiz.parserJokeList(
                "{\"error\":0,\"result\":{\"data\":[{\"joke_id\":7,\"time_since1970\":5}]}}");
        assertEquals(1, jokes.size());
        assertEquals(7, jokes.get(0).joke_id);
        // Fields missing from a joke take defaults; the content becomes an empty string.
        assertEquals("", jokes.get(0).joke_content);
        assertEquals(0L, jokes.get(0).time_since1970);
    }
}
