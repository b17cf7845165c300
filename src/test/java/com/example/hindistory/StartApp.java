package com.example.hindistory;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import storyserver.StoryServer;

/**
 * The start, not a test (the README's start command runs it): starts the story server stand-in,
 * points the app at it, launches Splash_screen, the manifest's launcher, lets its load finish on
 * its own thread and prints the screen it arrives at.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StoryServer server = new StoryServer();
        StoryServerTestBase.pointAppAt(server);
        Activity splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        server.stop();
        assertNotNull("the splash opened no screen", next);
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        System.out.println("Settings loaded by the splash: "
                + splash.getSharedPreferences("appinfo", 0).getAll());
        System.out.println("Reached " + screen.getClass().getSimpleName() + ", showing "
                + StoryServerTestBase.shown(screen));
    }
}
