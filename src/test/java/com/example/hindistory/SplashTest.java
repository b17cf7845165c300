/*
 * Checks the splash by its outcomes. With the server's settings it stores them in the appinfo
 * preferences and opens home. Offline it shows a dialog whose OK ends the app, and on a server
 * error it still opens home. In change-url mode it opens _changeURL, and home then opens the
 * category list and the favourites.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.recipsappsstore.sweetrecipes.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends StoryServerTestBase {
    /** The splash of an app built with R.string.change_url "yes". */
    public static class ChangeUrlSplash extends Splash_screen {
        Resources resources;

        @Override
        public Resources getResources() {
            // Built on the first call and kept, so each later lookup in the splash sees the same
            // overridden string.
            if (resources == null) {
                resources = withString(super.getResources(), R.string.change_url, "yes");
            }
            return resources;
        }
    }

    @Test
    public void storesTheServersAdSettingsAndOpensHome() {
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        SharedPreferences info = splash.getSharedPreferences("appinfo", 0);
        assertEquals("testingapp", info.getString("hashkey", null));
        assertEquals("yes", info.getString("showbanner", null));
        assertEquals("banner-unit-1", info.getString("Banner_Ad_Id", null));
        assertEquals("fullscreen-unit-1", info.getString("Full_Ad_Id", null));
        assertEquals("native-unit-1", info.getString("Native_Id", null));
        // The expected values are those the server gives for this app's settings request, the one
        // that URLs.mainactivity3 points at.
        assertEquals(4711, info.getInt("hash_key", 0));
        next(splash, Home_Screen.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutConnectionOkOnTheDialogClosesTheApp() {
        offline();
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        assertNoConnectionDialogCloses(splash);
        // Offline, nothing from the settings answer is stored.
        assertFalse(splash.getSharedPreferences("appinfo", 0).contains("Banner_Ad_Id"));
    }

    @Test
    public void aServerErrorStillOpensHome() throws Exception {
        // A 500 answer leaves the settings unstored, yet home still opens.
        URLs.mainactivity3 = broken("/error");
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        assertFalse(splash.getSharedPreferences("appinfo", 0).contains("Banner_Ad_Id"));
        next(splash, Home_Screen.class);
    }

    @Test
    public void changeUrlModeStoresTheKeyAndOpensChangeUrl() {
        Splash_screen splash = Robolectric.buildActivity(ChangeUrlSplash.class).setup().get();
        SharedPreferences info = splash.getSharedPreferences("appinfo", 0);
        assertTrue(info.contains("hashkey"));
        // A hashkey is stored, but not the "testingapp" value that the default build stores, and
        // no ad setting is stored.
        assertNotEquals("testingapp", info.getString("hashkey", null));
        assertFalse(info.contains("Banner_Ad_Id"));
        next(splash, _changeURL.class);
    }

    @Test
    public void homeOpensTheStoryListAndTheFavourites() {
        startedBySplash();
        Home_Screen home = Robolectric.buildActivity(Home_Screen.class).setup().get();
        home.findViewById(R.id.stories).performClick();
        // The default build's R.string.iscatagory is "yes", so Stories opens the categories rather
        // than the plain list.
        next(home, Category_screen.class);
        home.findViewById(R.id.favourites).performClick();
        next(home, Favriot.class);
    }
}
