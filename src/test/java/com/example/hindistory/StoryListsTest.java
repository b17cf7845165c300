/*
 * Walks the story lists against the server's data. Categories open their stories, and a story row
 * opens the zoom screen with its four extras. The list without categories shows one category's
 * stories by id, or the app's first stories when given no id. A false status, an error or an empty
 * answer leaves the list empty, and no network shows the dialog.
 */
package com.example.hindistory;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.recipsappsstore.sweetrecipes.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StoryListsTest extends StoryServerTestBase {
    /**
     * Quotes, a plus sign and a percent sign go through the server's JSON escaping and URL
     * encoding. The tapped row's extra must come back equal to this text once both are undone.
     */
    static final String CROW_STORY = "<p>The crow said \"1+1 = 2, and 100% is all\".</p>";

    /** The plain story list of an app built with R.string.iscatagory "no". */
    public static class PlainList extends MainActivity_No_Cat {
        Resources resources;

        @Override
        public Resources getResources() {
            // Built on the first call and kept, so each lookup sees "no".
            if (resources == null) {
                resources = withString(super.getResources(), R.string.iscatagory, "no");
            }
            return resources;
        }
    }

    @Before
    public void start() {
        // Each test starts from the splash, which stores the key the list requests rely on.
        startedBySplash();
    }

    @Test
    public void aCategoryOpensItsStoriesAndAStoryOpensTheZoomScreen() {
        Category_screen categories = Robolectric.buildActivity(Category_screen.class).setup().get();
        assertEquals(asList("Moral stories", "Funny stories", "Old tales"), rows(categories));
        // Row 0 is Moral stories, and its screen lists the two stories of that category.
        tapRow(categories, 0);
        MainActivity stories = next(categories, MainActivity.class);
        assertEquals(asList("The Honest Woodcutter", "Crow & Pitcher"), rows(stories));
        tapRow(stories, 1);
        Intent opened = shadowOf(stories).getNextStartedActivity();
        assertEquals(Second_activity_zoom.class.getName(), opened.getComponent().getClassName());
        assertEquals(asList("102", "Crow & Pitcher", "crow.png", CROW_STORY), storyExtras(opened));
    }

    @Test
    public void theListWithoutCategoriesShowsTheStoriesOfItsIdAndOpensOne() {
        Intent category = new Intent(RuntimeEnvironment.getApplication(), MainActivity_No_Cat.class)
                .putExtra("id", "20");
        MainActivity_No_Cat list = Robolectric.buildActivity(MainActivity_No_Cat.class, category).setup().get();
        // Id 20 yields ten jokes; row 2, counted from zero, is Joke 3 with id 203.
        assertEquals(asList("Joke 1", "Joke 2", "Joke 3", "Joke 4", "Joke 5", "Joke 6", "Joke 7",
                "Joke 8", "Joke 9", "Joke 10"), rows(list));
        tapRow(list, 2);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(Second_activity_zoom.class.getName(), opened.getComponent().getClassName());
        assertEquals(asList("203", "Joke 3", "joke.png", "<p>Joke number 3.</p>"), storyExtras(opened));
    }

    @Test
    public void withoutCategoriesItListsTheFirstMaxRecordStoriesOfTheApp() {
        MainActivity_No_Cat list = Robolectric.buildActivity(PlainList.class).setup().get();
        // With no id, the list takes the app's stories across all its categories in the data
        // file's order: the two stories of the first category, then the first eight jokes.
        assertEquals(asList("The Honest Woodcutter", "Crow & Pitcher", "Joke 1", "Joke 2", "Joke 3",
                "Joke 4", "Joke 5", "Joke 6", "Joke 7", "Joke 8"), rows(list));
    }

    @Test
    public void aStatusOtherThanTrueLeavesAnEmptyList() {
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("id", "30");
        MainActivity stories = Robolectric.buildActivity(MainActivity.class, empty).setup().get();
        // Id 30 gets a status other than "true". The list stays empty, yet loading ends: the bar
        // hides and the list shows.
        assertTrue(rows(stories).isEmpty());
        assertEquals(View.GONE, stories.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.VISIBLE, stories.findViewById(R.id.rv).getVisibility());
    }

    @Test
    public void aServerErrorOrAnEmptyAnswerLeavesAnEmptyList() throws Exception {
        // A 500 answer to the categories request leaves that list empty.
        URLs.category_screen = broken("/error");
        assertTrue(rows(Robolectric.buildActivity(Category_screen.class).setup().get()).isEmpty());
        // /empty answers 200 with no body, and the stories list stays empty too.
        URLs.mainactivity1 = broken("/empty");
        Intent category = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("id", "10");
        assertTrue(rows(Robolectric.buildActivity(MainActivity.class, category).setup().get()).isEmpty());
    }

    @Test
    public void aListScreenWithoutConnectionShowsTheDialog() {
        offline();
        Category_screen categories = Robolectric.buildActivity(Category_screen.class).setup().get();
        assertNoConnectionDialogCloses(categories);
    }
}
