package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.recipsappsstore.sweetrecipes.R;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import storyserver.StoryServer;

/**
 * Runs the app against the local story server stand-in, each AsyncTask's background work on the
 * calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoryServerTestBase {
    StoryServer server;
    HttpServer broken;

    @Before
    public void startServer() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new StoryServer();
        pointAppAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
        if (broken != null) {
            broken.stop(0);
        }
    }

    /** The address of path on a server that answers /error with HTTP 500, any other path with 200 and no body. */
    String broken(String path) throws IOException {
        if (broken == null) {
            broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            broken.createContext("/", exchange -> {
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/error") ? 500 : 200, -1);
                exchange.close();
            });
            broken.start();
        }
        return "http://127.0.0.1:" + broken.getAddress().getPort() + path;
    }

    /** The setting that points the app at this machine: the URLs fields, used as given in testing mode. */
    static void pointAppAt(StoryServer server) {
        URLs.category_screen = server.url("category_screen");
        URLs.mainactivity1 = server.url("mainactivity1");
        URLs.mainactivity2 = server.url("mainactivity2");
        URLs.mainactivity3 = server.url("mainactivity3");
    }

    /** Runs the splash, the app's start, which stores the key that JSONParser reads. */
    static void startedBySplash() {
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        next(splash, Home_Screen.class);
    }

    /** Checks that from started the given screen and starts it as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The four extras a story screen is opened with: id, titel, image_path, story. */
    static List<String> storyExtras(Intent intent) {
        return Arrays.asList(intent.getStringExtra("id"), intent.getStringExtra("titel"),
                intent.getStringExtra("image_path"), intent.getStringExtra("story"));
    }

    /** Takes the device off the network. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The no-connection dialog is showing, and its OK closes it and the screen. */
    static void assertNoConnectionDialogCloses(Activity screen) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    /** Lets the system lay out the screen's whole window, at the phone size of robolectric.properties. */
    static View window(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getDecorView();
    }

    /** Whether a view shows on the laid-out window: visible, and with some room on the screen. */
    static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The texts that the laid-out window shows, in order. */
    static List<String> shown(Activity activity) {
        return texts(window(activity), new ArrayList<>());
    }

    private static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView && onScreen(view)) {
            found.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** The texts of the list's rows that the laid-out window shows. */
    static List<String> rows(Activity activity) {
        window(activity);
        return texts(activity.findViewById(R.id.rv), new ArrayList<>());
    }

    static void tapRow(Activity activity, int position) {
        rows(activity);
        RecyclerView rv = activity.findViewById(R.id.rv);
        rv.getChildAt(position).performClick();
    }

    /** Resources that answer one string id with another value, as an app built with it would. */
    static Resources withString(Resources base, int id, String value) {
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int asked) {
                return asked == id ? value : super.getString(asked);
            }
        };
    }
}
