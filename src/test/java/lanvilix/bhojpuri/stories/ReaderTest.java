/*
 * Checks CurlActivity, the reader: how a story is split into pages, how taps on CurlView turn
 * them, how bookmarks are saved in and cleared from the database, how rotation is handled and what
 * happens with an id that has no row. The reader is reached as a user reaches it, by clicking a
 * row in StoryList, and is built from the intent that click starts. The pages are read back from
 * the static StoryData list right after the reader opens. NATIVE graphics mode lets the rotation
 * test read real pixels from the drawn view.
 */
package lanvilix.bhojpuri.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {

    // Opens the reader as StoryList does when its first row ("Chatur Siyar", 247 words) is tapped.
    static ActivityController<CurlActivity> openFirstStory() {
        StoryList storyList = BrowseTest.openStoryList("lok", "Lok Katha");
        ((RecyclerView) storyList.findViewById(R.id.recycle_view)).getChildAt(0).performClick();
        Intent intent = shadowOf(storyList).getNextStartedActivity();
        return Robolectric.buildActivity(CurlActivity.class, intent).setup();
    }

    /**
     * Sends a DOWN and an UP at the same point; CurlView acts only on the UP, by comparing x with
     * half its width. On the test screen, 300 lies right of the middle and 20 left of it.
     */
    static void tap(CurlView curl, float x) {
        long now = SystemClock.uptimeMillis();
        curl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        curl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 100, 0));
    }

    /**
     * Reads the bookmark straight from the database copy that DatabaseHelper made; id 1 is the
     * first story, the one openFirstStory opens.
     */
    static int bookmarkInDatabase(CurlActivity reader) {
        SQLiteDatabase db = new DatabaseHelper(reader).openDataBase();
        Cursor c = db.rawQuery("SELECT Bookmark_no FROM story_mst WHERE id = 1", null);
        c.moveToFirst();
        int bookmark = c.getInt(0);
        c.close();
        db.close();
        return bookmark;
    }

    @Test
    public void readerSplitsTheStoryIntoPagesAndTurnsThemByTouch() {
        CurlActivity reader = openFirstStory().get();
        assertEquals("Chatur Siyar", ((TextView) reader.findViewById(R.id.txtTitle)).getText().toString());
        // A 470 pixel high screen takes 62 words a page: 247 words make 4 pages.
        assertEquals(4, StoryData.getArrlist().size());
        // Words are counted by splitting on single spaces. Three full pages take 62 × 3 = 186
        // words, which leaves 61 for page 4.
        assertEquals(62, StoryData.getArrlist().get(0).getStory().trim().split(" ").length);

        CurlView curl = reader.findViewById(R.id.curl);
        tap(curl, 300);
        tap(curl, 300);
        assertEquals(2, curl.getCurrentIndex());
        tap(curl, 20);
        assertEquals(1, curl.getCurrentIndex());
        // From index 1, three forward taps go to 2 and 3; the third does nothing, because the last
        // index is the page count less one, 3.
        tap(curl, 300);
        tap(curl, 300);
        tap(curl, 300);
        assertEquals(3, curl.getCurrentIndex());

        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void bookmarkIsSetReopenedAndCleared() {
        CurlActivity reader = openFirstStory().get();
        CurlView curl = reader.findViewById(R.id.curl);
        tap(curl, 300);
        tap(curl, 300);
        // The bookmark is set while index 2 is shown. The toast counts pages from 1 ("Page: 3"),
        // but the database stores the index, 2.
        reader.findViewById(R.id.btnBookmark).performClick();
        assertEquals("BookMark set On Page: 3", ShadowToast.getTextOfLatestToast());
        assertEquals(2, bookmarkInDatabase(reader));
        reader.onBackPressed();

        CurlActivity reopened = openFirstStory().get();
        // A reopened reader starts at the stored index and shows the mark_on background; tapping
        // the button again clears the stored index back to 0.
        assertEquals(2, ((CurlView) reopened.findViewById(R.id.curl)).getCurrentIndex());
        assertEquals(R.drawable.mark_on,
                shadowOf(reopened.findViewById(R.id.btnBookmark).getBackground()).getCreatedFromResId());
        reopened.findViewById(R.id.btnBookmark).performClick();
        assertEquals("BookMark Remove from Page: 3", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bookmarkInDatabase(reopened));
    }

    @Test
    public void rotationKeepsThePageAndShowsTwoPages() {
        ActivityController<CurlActivity> controller = openFirstStory();
        CurlView curl = controller.get().findViewById(R.id.curl);
        tap(curl, 300);
        tap(curl, 300);

        // "+land" adds the landscape qualifier, and recreate rebuilds the activity under it;
        // idling the looper lets the posted layout run, so the new CurlView has its size and
        // pages.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        curl = controller.get().findViewById(R.id.curl);
        assertEquals(2, curl.getCurrentIndex());

        // Back on the first page, the left half is empty in two-page mode.
        tap(curl, 20);
        tap(curl, 20);
        Bitmap screen = Bitmap.createBitmap(curl.getWidth(), curl.getHeight(), Bitmap.Config.ARGB_8888);
        curl.draw(new Canvas(screen));
        assertEquals(0xFF202830, screen.getPixel(5, curl.getHeight() / 2));
        assertEquals(0xFFFFFFFF, screen.getPixel(curl.getWidth() - 5, curl.getHeight() - 5));
    }

    @Test
    public void storyIdWithNoRowLeavesNoPages() {
        // No row has id 99, so getStory returns an empty list: the reader opens with no pages and
        // an empty title instead of failing.
        Intent intent = new Intent().putExtra("id", "99").putExtra("sid", "lok");
        CurlActivity reader = Robolectric.buildActivity(CurlActivity.class, intent).setup().get();
        assertEquals(0, StoryData.getArrlist().size());
        assertEquals("", ((TextView) reader.findViewById(R.id.txtTitle)).getText().toString());
    }
}
