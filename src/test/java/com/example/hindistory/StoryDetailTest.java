/*
 * Drives the two story screens with a story given in the intent. Each shows the story with its
 * Favourite, Share, WhatsApp and Copy controls, and the like toggles a favourites row. Share and
 * Copy hand on the story as plain text, and WhatsApp falls back to the store page. The zoom screen
 * loads cleaned HTML, and both screens still open without a story extra or a network.
 */
package com.example.hindistory;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.hindistory.database.SQLitehalper;
import com.recipsappsstore.sweetrecipes.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StoryDetailTest extends StoryServerTestBase {
    /**
     * Holds a script and triple backticks, so the cleaning shows. PLAIN is the share text it must
     * become: the title, a blank line, then the paragraph texts joined by a space, with the script
     * dropped and the backticks kept.
     */
    static final String STORY = "<p>A woodcutter dropped his axe.</p><script>alert(1)</script>"
            + "<p>He said ```no```.</p>";
    static final String PLAIN = "The Honest Woodcutter\n\nA woodcutter dropped his axe. He said ```no```.";

    @Before
    public void openDatabase() {
        // a story screen is opened from a list screen, which has made the favourites table
        new SQLitehalper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * Opens a screen the way the lists do, with id, titel, image_path and story extras for story
     * 101.
     */
    static <T extends Activity> T open(Class<T> screen) {
        Intent story = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", "101")
                .putExtra("titel", "The Honest Woodcutter").putExtra("image_path", "woodcutter.png")
                .putExtra("story", STORY);
        return Robolectric.buildActivity(screen, story).setup().get();
    }

    /**
     * Tells the two like states apart by the drawable resource the icon was made from: heart when
     * not saved, fav_s when saved.
     */
    static int icon(Activity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.like)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Read afresh on each call, so it shows the table as the last click left it.
     */
    static List<Help_title> favourites() {
        return new SQLitehalper(RuntimeEnvironment.getApplication()).getAllContact("hindistory");
    }

    /** The texts that the laid-out window shows, once seen to show the image controls, their words and Copy. */
    static List<String> shownWithControls(Activity screen) {
        List<String> shown = shown(screen);
        // Each control must be shown with room on the screen, not merely be present in the layout.
        for (int control : new int[] {R.id.like, R.id.share, R.id.shareWP}) {
            assertTrue(onScreen(screen.findViewById(control)));
        }
        assertTrue(shown.toString(), shown.containsAll(asList("Favourite", "Share", "WhatsApp", "Copy")));
        return shown;
    }

    @Test
    public void showsTheStoryAndLikeTogglesTheFavourite() {
        Second_activity detail = open(Second_activity.class);
        List<String> shown = shownWithControls(detail);
        assertTrue(shown.toString(),
                shown.stream().anyMatch(text -> text.startsWith("A woodcutter dropped his axe.")));
        assertEquals(R.drawable.heart, icon(detail));

        detail.findViewById(R.id.like).performClick();
        assertEquals(R.drawable.fav_s, icon(detail));
        Help_title saved = favourites().get(0);
        // The saved story is the raw HTML of the extra, not the cleaned text.
        assertEquals(asList("101", "The Honest Woodcutter", "woodcutter.png", STORY),
                asList(saved.getId(), saved.getName(), saved.getImagepath(), saved.getStory()));
        // A second screen for the same id starts liked, so the state comes from the table, not
        // from the first screen.
        assertEquals(R.drawable.fav_s, icon(open(Second_activity.class)));

        detail.findViewById(R.id.like).performClick();
        assertEquals(R.drawable.heart, icon(detail));
        assertTrue(favourites().isEmpty());
    }

    @Test
    public void shareSendsPlainTextCopyCopiesItAndWhatsAppFallsBackToTheStore() {
        Second_activity detail = open(Second_activity.class);
        detail.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(PLAIN, share.getStringExtra(Intent.EXTRA_TEXT));

        // Copy has no id here; it is the last child of the row two levels above the like image, so
        // reordering that row breaks this lookup.
        ViewGroup controls = (ViewGroup) detail.findViewById(R.id.like).getParent().getParent();
        controls.getChildAt(controls.getChildCount() - 1).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PLAIN, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clickboard!", ShadowToast.getTextOfLatestToast());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store";
        storeApp.activityInfo.name = "store.Details";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        // With activity checks on, only intents with a registered resolver can start. WhatsApp has
        // none, so the click must end on the store page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        detail.findViewById(R.id.shareWP).performClick();
        assertEquals(store.getData(), shadowOf(detail).getNextStartedActivity().getData());
    }

    @Test
    public void theZoomScreenShowsTheCleanedStoryAndLikeSavesIt() {
        Second_activity_zoom detail = open(Second_activity_zoom.class);
        String html = shadowOf((WebView) detail.findViewById(R.id.textView_name))
                .getLastLoadDataWithBaseURL().data;
        // The zoom screen turns ```no``` into a quoted "no" and leaves no script tag in the HTML
        // it loads.
        assertTrue(html, html.contains("<p>He said \"no\".</p>"));
        assertFalse(html, html.contains("script"));
        shownWithControls(detail);
        // Robolectric's WebView takes no size of its own: its slot, scrollView1, is what shows
        assertTrue(onScreen(detail.findViewById(R.id.scrollView1)));

        detail.findViewById(R.id.like).performClick();
        assertEquals(R.drawable.fav_s, icon(detail));
        // The like on the zoom screen saves to the same table as the plain screen.
        assertEquals("The Honest Woodcutter", favourites().get(0).getName());
    }

    @Test
    public void withoutAStoryOrOfflineTheStoryScreensStillOpen() {
        for (Class<? extends Activity> screen : asList(Second_activity.class, Second_activity_zoom.class)) {
            // No story extra is given, so the share text is the title and the blank line with
            // nothing after it.
            Intent untold = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", "101")
                    .putExtra("titel", "The Honest Woodcutter");
            Activity detail = Robolectric.buildActivity(screen, untold).setup().get();
            detail.findViewById(R.id.share).performClick();
            Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("The Honest Woodcutter\n\n", share.getStringExtra(Intent.EXTRA_TEXT));
        }

        // Offline, both screens still show the story from the extra.
        offline();
        assertTrue(shown(open(Second_activity.class)).stream()
                .anyMatch(text -> text.startsWith("A woodcutter dropped his axe.")));
        Second_activity_zoom zoom = open(Second_activity_zoom.class);
        assertTrue(shadowOf((WebView) zoom.findViewById(R.id.textView_name)).getLastLoadDataWithBaseURL()
                .data.contains("A woodcutter dropped his axe."));
    }
}
