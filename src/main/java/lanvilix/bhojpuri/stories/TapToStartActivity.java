/*
 * The start screen lists the story categories from two parallel string-array resources and opens
 * StoryList for the tapped one, passing its id and name. Back opens the ExitActivity prompt
 * instead of closing the screen. This activity finishes only when the prompt's ACTION_CLOSE
 * broadcast arrives, and the receiver for it is registered in onCreate and unregistered in
 * onDestroy, so those two calls must stay paired. The nested AdData class also holds the prompt's
 * more-apps list as static state that outlives any one activity.
 */
package lanvilix.bhojpuri.stories;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class TapToStartActivity extends Activity {

    /**
     * These two arrays are parallel: entry i of each describes the same category. They are kept as
     * fields so the click handler can map a list position back to that category.
     */
    String[] categoryIds, categoryNames;

    // ExitActivity's "Yes" broadcasts ACTION_CLOSE to close this screen too.
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taptostart);
        registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));

        categoryIds = getResources().getStringArray(R.array.category_ids);
        categoryNames = getResources().getStringArray(R.array.category_names);
        ArrayList<StoryFields> categories = new ArrayList<StoryFields>();
        // The loop runs over categoryIds, so category_names must have at least as many entries or
        // an ArrayIndexOutOfBoundsException is thrown; any extra names are dropped.
        for (int i = 0; i < categoryIds.length; i++) {
            // The name goes in the heading slot and the id in the s_id slot, with no text. This is
            // the same shape DatabaseHelper.getStoryList fills, so ItemListBaseAdapter can show
            // either list.
            categories.add(new StoryFields(categoryNames[i], categoryIds[i], null));
        }

        ListView lstCategory = (ListView) findViewById(R.id.lstCategory);
        lstCategory.setAdapter(new ItemListBaseAdapter(this, categories));
        lstCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), StoryList.class);
                // The adapter holds one row per category in array order, so the position is the
                // array index; tapping the second row, at position 1, sends category_ids[1].
                i.putExtra("sid", categoryIds[position]);
                i.putExtra("shead", categoryNames[position]);
                startActivity(i);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this screen stays open while the prompt decides
        // whether the app closes.
        startActivity(new Intent(this, ExitActivity.class));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    public static class AdData {

        // The more-apps list of the exit prompt, fetched once and then reused.
        private static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();

        /**
         * Filled from the ad service's JSON fields of the same names.
         */
        String app_name, app_desc, package_name, app_icon;

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        /**
         * Replaces the list object itself, so a list reference that was read earlier from
         * getArrAdDataExit is not updated.
         */
        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
            AdData.arrAdDataExit = arrAdDataExit;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getApp_desc() {
            return app_desc;
        }

        public void setApp_desc(String app_desc) {
            this.app_desc = app_desc;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }
}
