/*
 * Shows an exit confirmation screen with a list of promoted apps below it. onCreate sets the
 * layout, the heading font and an optional StartApp interstitial, then setUpViews wires the
 * buttons. It either shows the ad list already held by TapToStartActivity.AdData or starts
 * AdDataExitFetch, whose background POST fills arrAdData before showAd binds it on the UI thread.
 * Tapping an app starts UpdateCounter, which reports the click off the main thread, and opens the
 * store page. Yes broadcasts ACTION_CLOSE and finishes, No and the ad background only finish, and
 * the back key does nothing.
 */
package lanvilix.bhojpuri.stories;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    private TextView txt_privacyPolicy;

    /**
     * Ad entries shown in the list. setUpViews and showAd replace it from getArrAdDataExit, and
     * getAdDataExit appends to it on the background thread.
     */
    ArrayList<TapToStartActivity.AdData> arrAdData = new ArrayList<TapToStartActivity.AdData>();
    /**
     * Base for the ad service endpoints; updatecount.php and getadexit.php are appended to it.
     */
    public static final String HOST_URL = "http://adservice.example/personal_adservice/";
    /**
     * Last success value parsed from getadexit.php; only 1 makes getAdDataExit read the data
     * array. It is written on the AsyncTask worker thread.
     */
    int success = 0;

    Button btnYes, btnNo;
    LinearLayout lin_ad_back;

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (isTablet(getApplicationContext())) {
            setContentView(R.layout.adview_layout_exit);
        } else {
            setContentView(R.layout.adview_layout_exit);
        }

        mContext = this;
        // Slides this screen in from the right while the previous one leaves to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        // When the flag in LanviLix_const is on, the StartApp SDK is initialised with the app id
        // and an interstitial is shown over this screen.
        if (LanviLix_const.isActive_adMob) {
            StartAppSDK.init(this, LanviLix_const.START_APP_ID, true);
            StartAppAd.showAd(this);
        }

        TextView txt_head = (TextView) findViewById(R.id.txtHead);
        // Loads the heading font from the app assets; if the file is missing, createFromAsset
        // throws.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/HobbyHorseNF.otf");
        txt_head.setTypeface(tf);
        // Runs after setContentView because setUpViews looks up views in the inflated layout.
        setUpViews();
    }

    /**
     * A device counts as a tablet when its screen size bucket is large or xlarge. Masking with
     * SCREENLAYOUT_SIZE_MASK drops the other screenLayout bits, so size bits equal to
     * SCREENLAYOUT_SIZE_LARGE give true and SCREENLAYOUT_SIZE_NORMAL gives false.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    private void setUpViews() {
        txt_privacyPolicy = (TextView) findViewById(R.id.txt_start_privacy);
        // ADS_BY holds an HTML anchor, and fromHtml turns it into styled link text. Taps are
        // handled by the listener below, which opens Privacy_Policy_activity.
        Spanned text = Html.fromHtml(LanviLix_const.ADS_BY);
        txt_privacyPolicy.setText(text);
        txt_privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Privacy_Policy_activity.class);
                // CLEAR_TOP reuses an existing Privacy_Policy_activity in the task and closes the
                // screens above it, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        btnYes = (Button) findViewById(R.id.btnyes);
        btnNo = (Button) findViewById(R.id.btnno);
        lin_ad_back = (LinearLayout) findViewById(R.id.lin_ad_back);

        // All three views share onClick, which switches on the view id.
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        lin_ad_back.setOnClickListener(this);

        // Entries already stored on AdData are reused, and only an empty list triggers a network
        // fetch. AdDataExitFetch calls showAd itself when it finishes.
        arrAdData = TapToStartActivity.AdData.getArrAdDataExit();
        if (arrAdData.size() > 0) {
            showAd();
        } else {
            new AdDataExitFetch().execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the background of the ad area closes only this screen, the same as No.
            case R.id.lin_ad_back:
                finish();
                break;

            case R.id.btnno:
                finish();
                break;

            case R.id.btnyes:

                // Ask the other open screens to close as well
                Intent myIntent = new Intent("ACTION_CLOSE");
                sendBroadcast(myIntent);
                finish();
                break;

        }
    }

    /**
     * Left empty so the back key never leaves this screen; the user must choose Yes, No or the ad
     * background.
     */
    @Override
    public void onBackPressed() {
    }

    private void callWhenAdNotVisible() {

    }

    /**
     * Rereads the stored list rather than using arrAdData as it is, so it shows whatever AdData
     * holds after a fetch. With no entries it calls callWhenAdNotVisible, which does nothing, and
     * the list stays empty.
     */
    private void showAd() {
        arrAdData = TapToStartActivity.AdData.getArrAdDataExit();
        boolean isAdVisible = arrAdData.size() > 0;
        if (isAdVisible) {
            listView = (ListView) findViewById(R.id.listView1);

            // Each row uses adview_listitem_exit and is filled by ListViewAdapter.getView.
            ListViewAdapter listViewAdapter = new ListViewAdapter(mContext, R.layout.adview_listitem_exit, arrAdData);

            listView.setAdapter(listViewAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A position maps straight into arrAdData because the adapter was built on
                    // that same list.
                    gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
                }
            });


        } else {
            callWhenAdNotVisible();
        }
    }

    /**
     * Runs getAdDataExit off the main thread, since Android forbids network calls on it, then
     * shows the list back on the main thread in onPostExecute.
     */
    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getAdDataExit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This is called even when the fetch failed; showAd then finds an empty list and does
            // nothing more.
            showAd();
        }
    }

    /**
     * Sends the click report for one package in the background; the result is ignored.
     */
    private class UpdateCounter extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... clickedpackagename) {
            // Only the first argument is read, and gotoAppStore passes exactly one package name.
            updateCounter(clickedpackagename[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * POSTs a form to updatecount.php with this app's package, the tapped package and adtype 2.
     * The response is only logged, and a network error ends the method without any notice to the
     * user.
     */
    private void updateCounter(String clickedpackagename) {
        String adurl = HOST_URL + "updatecount.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("frompackagename",
                    mContext.getPackageName()));
            nameValuePairs.add(new BasicNameValuePair("clickedpackagename",
                    clickedpackagename));
            nameValuePairs.add(new BasicNameValuePair("adtype", "2"));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            String result = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + result);
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }

    }

    /**
     * The counter report is started first and runs asynchronously, so opening the store does not
     * wait for it.
     */
    private void gotoAppStore(final String appname, final String packagename) {
        new UpdateCounter().execute(packagename);
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException e) {
            // No store app installed, open the web page instead
            mContext.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + packagename)));
        }
    }

    /**
     * Binds AdData items to adview_listitem_exit rows. The context must be an Activity, because
     * getView casts it to reach the layout inflater.
     */
    private class ListViewAdapter extends ArrayAdapter<TapToStartActivity.AdData> {

        Context context;
        int layoutResourceId;
        ArrayList<TapToStartActivity.AdData> data = new ArrayList<TapToStartActivity.AdData>();

        public ListViewAdapter(Context context, int layoutResourceId,
                               ArrayList<TapToStartActivity.AdData> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A non-null convertView is a recycled row whose RecordHolder is already in its tag,
            // so only newly inflated rows pay for the findViewById lookups.
            View row = convertView;
            RecordHolder holder = null;

            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                // Passing parent with false applies the parent's layout params without attaching
                // the row; the ListView attaches it itself.
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new RecordHolder();
                holder.appIcon = (ImageView) row.findViewById(R.id.appicon);
                holder.appName = (TextView) row.findViewById(R.id.appname);
                holder.appDescription = (TextView) row
                        .findViewById(R.id.appdescription);
                row.setTag(holder);
            } else {
                holder = (RecordHolder) row.getTag();
            }

            TapToStartActivity.AdData adData = data.get(position);
            // Picasso loads the icon named by getApp_icon asynchronously into the row's ImageView
            // and replaces any load still pending for a recycled row.
            Picasso.with(mContext).load(adData.getApp_icon()).into(holder.appIcon);

            holder.appName.setText(adData.getApp_name());
            holder.appDescription.setText(adData.getApp_desc());

            // Sizes are in scaled pixels and are set again on every bind.
            holder.appName.setTextSize(16);
            holder.appDescription.setTextSize(12);
            return row;
        }
    }

    /**
     * Caches a row's icon, name and description views in the row's tag.
     */
    static class RecordHolder {
        ImageView appIcon;
        TextView appName, appDescription;
    }

    /**
     * POSTs this app's package name to getadexit.php and expects a JSON object with success and a
     * data array of objects holding app_name, app_desc, package_name and app_icon. Two data
     * objects append two AdData entries. Any network or JSON error ends the method, and entries
     * already added are kept. Runs on the AsyncTask worker thread.
     */
    private void getAdDataExit() {
        String adurl = HOST_URL + "getadexit.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpclient.execute(httppost);
            String result = EntityUtils.toString(response.getEntity());

            Log.i("Response : ", "" + result);

            JSONObject jsonObject = new JSONObject(result);
            success = jsonObject.getInt("success");
            // Any other success value leaves arrAdData unchanged.
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    String app_name = jsonObject2.getString("app_name");
                    String app_desc = jsonObject2.getString("app_desc");
                    String package_name = jsonObject2.getString("package_name");
                    String app_icon = jsonObject2.getString("app_icon");

                    TapToStartActivity.AdData adData = new TapToStartActivity.AdData();
                    adData.setApp_name(app_name);
                    adData.setApp_desc(app_desc);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    arrAdData.add(adData);
                    // Storing the list after each entry makes getArrAdDataExit, which showAd
                    // reads, return the entries parsed so far.
                    TapToStartActivity.AdData.setArrAdDataExit(arrAdData);
                }
            }

        } catch (ClientProtocolException e) {
        } catch (IOException | JSONException e) {
        }

    }
}
