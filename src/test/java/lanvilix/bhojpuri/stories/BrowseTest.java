/*
 * Checks the path from the start screen's category list to StoryList, and from a story row to the
 * reader, by reading the intents each screen starts; it also checks Back on the list and a
 * category with no stories. Robolectric records started activities instead of launching them, so
 * each test reads the next intent and, where it needs the next screen, builds that activity from
 * the intent itself. The names and counts asserted must match the app's category resources and the
 * bundled database's rows.
 */
package lanvilix.bhojpuri.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Builds StoryList with the same two extras TapToStartActivity sends; setup runs create, start
     * and resume, so the list rows are laid out and can be read with getChildAt.
     */
    static StoryList openStoryList(String sid, String shead) {
        Intent intent = new Intent().putExtra("sid", sid).putExtra("shead", shead);
        return Robolectric.buildActivity(StoryList.class, intent).setup().get();
    }

    @Test
    public void startScreenListsCategoriesAndOpensStoryList() {
        TapToStartActivity start = Robolectric.setupActivity(TapToStartActivity.class);
        ListView list = start.findViewById(R.id.lstCategory);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bal Kahani", ((TextView) list.getChildAt(1).findViewById(R.id.txtStoryNam)).getText().toString());

        // performItemClick calls the ListView's item listener with position 1, which picks
        // categoryIds[1] and categoryNames[1].
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(StoryList.class.getName(), next.getComponent().getClassName());
        assertEquals("bal", next.getStringExtra("sid"));
        assertEquals("Bal Kahani", next.getStringExtra("shead"));
    }

    @Test
    public void storyListShowsTitlesAndOpensReader() {
        StoryList storyList = openStoryList("lok", "Lok Katha");
        assertEquals("Lok Katha", ((TextView) storyList.findViewById(R.id.txtHead)).getText().toString());
        RecyclerView rows = storyList.findViewById(R.id.recycle_view);
        assertEquals(2, rows.getChildCount());
        assertEquals("Chatur Siyar", ((TextView) rows.getChildAt(0).findViewById(R.id.txtStoryNam)).getText().toString());
        assertEquals("Raja aur Kisan", ((TextView) rows.getChildAt(1).findViewById(R.id.txtStoryNam)).getText().toString());

        // The click goes through ItemClickSupport, which looks up the row's adapter position, here
        // 1, the second story.
        rows.getChildAt(1).performClick();
        Intent next = shadowOf(storyList).getNextStartedActivity();
        assertEquals(CurlActivity.class.getName(), next.getComponent().getClassName());
        // DatabaseHelper.getStoryList puts the row's id column in the s_id slot, so the second row
        // carries its database id "2" here, while the category prefix travels separately as "sid".
        assertEquals("2", next.getStringExtra("id"));
        assertEquals("lok", next.getStringExtra("sid"));
    }

    @Test
    public void backOnStoryListReturnsToStartScreen() {
        StoryList storyList = openStoryList("bal", "Bal Kahani");
        // Back is sent as a key press to onKeyDown; the test expects it to start
        // TapToStartActivity with FLAG_ACTIVITY_CLEAR_TOP instead of only finishing the list.
        storyList.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent next = shadowOf(storyList).getNextStartedActivity();
        assertEquals(TapToStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void categoryWithNoStoryShowsAnEmptyList() {
        StoryList lok = openStoryList("lok", "Lok Katha");
        // "none" is the prefix of no s_id in the database, so getStoryList returns an empty list
        // and the adapter has 0 rows.
        StoryList storyList = openStoryList("none", "None");
        RecyclerView rows = storyList.findViewById(R.id.recycle_view);
        assertEquals(0, rows.getAdapter().getItemCount());
        // The list opened first keeps its own rows.
        assertEquals(2, ((RecyclerView) lok.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
    }
}
