/*
 * Checks ExitActivity, the prompt that Back on the start screen opens: its buttons, its more-apps
 * list fetched from the ad service, its privacy link and how it behaves when no service is
 * running. The fetched list is cached in the static TapToStartActivity.AdData list, so setUp
 * empties that list before each test; otherwise a list fetched in one test would show up in the
 * next. Each test that starts AdService stops it in finally, so port 80 is free again and later
 * tests run with no server.
 */
package lanvilix.bhojpuri.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

import adservice.AdService;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Before
    public void setUp() {
        // The prompt's requests run in turn on the test's thread, so each test sees them finish.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TapToStartActivity.AdData.setArrAdDataExit(new ArrayList<TapToStartActivity.AdData>());
    }

    static ExitActivity openPrompt() {
        return Robolectric.setupActivity(ExitActivity.class);
    }

    @Test
    public void promptButtonsCloseThePromptAndYesClosesTheApp() {
        TapToStartActivity start = Robolectric.setupActivity(TapToStartActivity.class);
        start.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        ExitActivity prompt = openPrompt();
        // Back alone does not close the prompt; only its own controls do.
        prompt.onBackPressed();
        assertFalse(prompt.isFinishing());
        prompt.findViewById(R.id.btnno).performClick();
        assertTrue(prompt.isFinishing());

        prompt = openPrompt();
        prompt.findViewById(R.id.lin_ad_back).performClick();
        assertTrue(prompt.isFinishing());

        prompt = openPrompt();
        // Yes sends the ACTION_CLOSE broadcast; idling the main looper delivers it to the start
        // screen's receiver, which finishes that screen.
        prompt.findViewById(R.id.btnyes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.isFinishing());
        assertTrue(start.isFinishing());
    }

    @Test
    public void promptListsMoreAppsOnceAndATapCountsAndOpensTheStore() throws Exception {
        AdService service = AdService.start();
        ExitActivity prompt;
        try {
            prompt = openPrompt();
            ListView list = prompt.findViewById(R.id.listView1);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("Bhojpuri Songs", ((TextView) list.getChildAt(0).findViewById(R.id.appname)).getText().toString());
            assertEquals("Short stories for children", ((TextView) list.getChildAt(1).findViewById(R.id.appdescription)).getText().toString());

            // Row 1 is Hindi Stories. The tap sends its package name to updatecount.php, which
            // raises the service's count to 1, and then opens the store page for that package.
            list.performItemClick(list.getChildAt(1), 1, 1);
            assertEquals(1, service.clicks("example.hindi.stories"));
            Intent store = shadowOf(prompt).getNextStartedActivity();
            assertEquals("market://details?id=example.hindi.stories", store.getDataString());
        } finally {
            service.stop();
        }
        // With the service gone, a new prompt shows the list fetched before.
        ListView again = openPrompt().findViewById(R.id.listView1);
        assertEquals(2, again.getAdapter().getCount());
    }

    @Test
    public void adsByLinkOpensThePrivacyPolicy() {
        ExitActivity prompt = openPrompt();
        prompt.findViewById(R.id.txt_start_privacy).performClick();
        Intent next = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Privacy_Policy_activity.class.getName(), next.getComponent().getClassName());

        Privacy_Policy_activity privacy = Robolectric.buildActivity(Privacy_Policy_activity.class, next).setup().get();
        // Privacy_Policy_activity sets the WebView itself as its content, so it is the only child
        // of android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(LanviLix_const.PRIVACY_POLICY, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void withNoServiceTheListStaysEmptyAndThePromptWorks() {
        ExitActivity prompt = openPrompt();
        // When the fetch fails, no adapter is set at all, not an empty one, and the static list
        // stays empty; the buttons still work.
        assertNull(((ListView) prompt.findViewById(R.id.listView1)).getAdapter());
        assertEquals(0, TapToStartActivity.AdData.getArrAdDataExit().size());
        prompt.findViewById(R.id.btnno).performClick();
        assertTrue(prompt.isFinishing());
    }
}
