/*
 * Lists the stories of one category for the user to open. onCreate reads the sid and shead extras
 * and sets up the header, the optional StartApp ads and a vertical RecyclerView. getStoryList then
 * loads that category's StoryFields from DatabaseHelper into a StoryListAdapter. A tapped row
 * passes its displayed story id and the category to CurlActivity, and the back key returns to
 * TapToStartActivity instead of simply finishing.
 */
package lanvilix.bhojpuri.stories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StoryList extends Activity {

    RecyclerView recycle_view;
    String sid, shead;
    WebView webview;
    Button btn_back;
    ListView lstCall;

    final Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (isTablet(getApplicationContext())) {
            setContentView(R.layout.storylist);
        } else {
            setContentView(R.layout.storylist);
        }

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        if (LanviLix_const.isActive_adMob) {
            StartAppSDK.init(this, LanviLix_const.START_APP_ID, true);
            StartAppAd.showAd(this);

            // The banner goes into the startapp_banner RelativeLayout, centred horizontally at the
            // bottom, so the layout must contain that view.
            RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.startapp_banner);
            Banner startAppBanner = new Banner(context);

            RelativeLayout.LayoutParams bannerParameters =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mainLayout.addView(startAppBanner, bannerParameters);
        }

        Intent bndl = getIntent();
        if (bndl != null) {

            // sid selects the category in the database and is passed on to CurlActivity, and shead
            // becomes the title. Both stay null if the extras are missing.
            sid = bndl.getStringExtra("sid");
            shead = bndl.getStringExtra("shead");

        }

        TextView txt_head = (TextView) findViewById(R.id.txtHead);
        // Large or xlarge screens get a 45sp title, and others get 22sp.
        if (isTablet(getApplicationContext())) {
            txt_head.setTextSize(45);
        } else {
            txt_head.setTextSize(22);
        }
        txt_head.setText(shead);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/HobbyHorseNF.otf");
        txt_head.setTypeface(tf);

        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        // Lets RecyclerView skip measuring itself again when the adapter contents change.
        recycle_view.setHasFixedSize(true);
        recycle_view.setLayoutFrozen(true);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(llm);
        // Called after the layout manager is set, so the adapter it installs has a manager to lay
        // out its rows.
        getStoryList(sid);

        ItemClickSupport.addTo(recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The story id comes from the row's txtStoryId text, which StoryListAdapter fills
                // from getS_id, not from the list by position.
                TextView id = (TextView) v.findViewById(R.id.txtStoryId);
                Intent i = new Intent(getApplicationContext(), CurlActivity.class);
                i.putExtra("id", id.getText());
                i.putExtra("sid", sid);
                // CLEAR_TOP brings back an existing CurlActivity in the task and removes the
                // screens above it, instead of adding a new copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

    /**
     * createDataBase is called before querying to make sure the database exists. An IOException
     * there is rethrown unchecked and stops the activity. The query result is copied into an
     * ArrayList because StoryListAdapter takes that type, and each heading is logged.
     */
    private void getStoryList(String story_type) {
        DatabaseHelper db = new DatabaseHelper(this.getApplicationContext());

        try {

            db.createDataBase();

        } catch (IOException e) {

            throw new RuntimeException(e);
        }

        List<StoryFields> storyList = db.getStoryList(story_type);

        ArrayList<StoryFields> lst = new ArrayList<StoryFields>();

        for (StoryFields l : storyList) {
            lst.add(l);
            Log.w("s_head", l.getS_head());
        }

        StoryListAdapter storyListAdapter = new StoryListAdapter(StoryList.this, lst);

        recycle_view.setAdapter(storyListAdapter);
    }

    /**
     * Same size-bucket test as the other isTablet methods: large or xlarge counts as a tablet.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; repeats from holding the key fall through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            Intent i = new Intent(getApplicationContext(), TapToStartActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // Returning true consumes the key, so the default back handling does not finish this
            // activity here. CLEAR_TOP removes it when TapToStartActivity is already lower in the
            // task.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
