/*
 * Follows a favourite from end to end. An empty favourites screen shows its message instead of the
 * list. A like on the story screen saves the story, and a newly built favourites screen then lists
 * it and opens it with the same four extras. Finally the table helper rewrites the saved id.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.hindistory.database.SQLitehalper;
import com.recipsappsstore.sweetrecipes.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FavouritesTest extends StoryServerTestBase {
    @Test
    public void listsWhatLikeSavedAndOpensIt() {
        Favriot empty = Robolectric.buildActivity(Favriot.class).setup().get();
        TextView message = empty.findViewById(R.id.textView1);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("You have not added any story to favourite.", message.getText().toString());
        assertEquals(View.GONE, empty.findViewById(R.id.rv).getVisibility());

        // The extras carry the values that the favourite must give back unchanged when its row is
        // tapped.
        Intent story = new Intent(RuntimeEnvironment.getApplication(), Second_activity.class)
                .putExtra("id", "102").putExtra("titel", "Crow & Pitcher")
                .putExtra("image_path", "crow.png").putExtra("story", "<p>The crow.</p>");
        Second_activity detail = Robolectric.buildActivity(Second_activity.class, story).setup().get();
        detail.findViewById(R.id.like).performClick();

        // Built after the click, so it lists the row that the like saved.
        Favriot favourites = Robolectric.buildActivity(Favriot.class).setup().get();
        assertEquals(Collections.singletonList("Crow & Pitcher"), rows(favourites));
        tapRow(favourites, 0);
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals(Second_activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Arrays.asList("102", "Crow & Pitcher", "crow.png", "<p>The crow.</p>"),
                storyExtras(opened));

        SQLitehalper table = new SQLitehalper(RuntimeEnvironment.getApplication());
        // Expects the only saved row's id to read "103" afterwards.
        table.updateContact(1, "103");
        assertEquals("103", table.getAllContact("hindistory").get(0).getId());
    }
}
