/*
 * Shows one story from a local SQLite database as page-curl pages. onCreate reads the screen size,
 * optionally starts the StartApp ad SDK and banner, then calls fillArray. fillArray reads the
 * story id and sid from the Intent and loads the story text. It splits the text into fixed
 * word-count pages in arrlist and hands a PageProvider to the CurlView. PageProvider draws each
 * requested page into bitmaps and records bookmarkPage, which the bookmark button writes to
 * story_mst through myDB. myDB is opened in fillArray and closed in onDestroy.
 */
package lanvilix.bhojpuri.stories;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CurlActivity extends Activity{

	private CurlView mCurlView;
	int page_index;
	String get_head, get_id, get_sid;
	List<StoryFields> storyList;
	SQLiteDatabase myDB;
	DatabaseHelper myDbHelper;
	String strStory, text1, sid, pageText;
	int bookmark;
	Button b_mark;
	Cursor c, cor,curser;
	int id;
	/**
	 * lastPageIndex starts at the stored bookmark and then holds the page rendered last;
	 * bookmarkPage is written by updatePage and read by the bookmark button.
	 */
	int d_width, d_height, lastPageIndex = 0, bookmarkPage, chk = 1;
	/**
	 * One StoryData per page, in page order, so a curl page index is also an index into this list.
	 */
	ArrayList<StoryData> arrlist = new ArrayList<StoryData>();
   final Context context = this;
@SuppressLint("NewApi")
	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		if (isTablet(getApplicationContext())) {
			setContentView(R.layout.storydetailcurl);
		} else {
			setContentView(R.layout.storydetailcurl);
		}

		// d_height must be set before fillArray runs, because fillArray chooses the words per page
		// from it.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		d_height = dm.heightPixels;
		d_width = dm.widthPixels;
		// Ads run only when the flag is on; the banner is pinned bottom-centre inside the
		// startapp_banner layout.
		if(LanviLix_const.isActive_adMob)
		{
			StartAppSDK.init(this, LanviLix_const.START_APP_ID, true);
			StartAppAd.showAd(this);
			
			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.startapp_banner);
			Banner startAppBanner = new Banner(context);
	        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        mainLayout.addView(startAppBanner, bannerParameters);
		}

		// fillArray opens myDB, which the click listener below depends on.
		fillArray();

		b_mark = (Button) findViewById(R.id.btnBookmark);
		// bookmark comes from fillArray; any stored page above zero shows the marked icon.
		if (bookmark>0) {
			b_mark.setBackgroundResource(R.drawable.mark_on);
		}
		b_mark.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Bookmark_no is read again from the database rather than the field, so each tap
				// toggles against the current stored value; if several rows match, the last one
				// wins.
				c = myDB.rawQuery("select * from story_mst WHERE id = ?",
						new String[] { get_id });
				int b_no = 0;
				c.moveToFirst();
				do {
					b_no = c.getInt(c
							.getColumnIndex("Bookmark_no"));

				} while (c.moveToNext());
				c.close();

				// A nonzero Bookmark_no clears the bookmark. Zero stores bookmarkPage as the new
				// bookmark page.
				if (b_no != 0) {

					// Storing 0 means no bookmark; the toast shows the removed page 1-based.
					String B_Query = "UPDATE  story_mst  SET Bookmark_no = 0 WHERE id="
							+ id;
					Log.i("B_Query", B_Query);
					myDB.execSQL(B_Query);
					b_mark.setBackgroundResource(R.drawable.mark_off);
					Toast.makeText(getBaseContext(),
							"BookMark Remove from Page: "
									+ String.valueOf(b_no + 1),
							Toast.LENGTH_SHORT).show();
				}

				else {

					// bookmarkPage comes from updatePage and is shown 1-based, so bookmarkPage 2
					// gives "Page: 3".
					String Query = "UPDATE story_mst SET Bookmark_no="
							+ bookmarkPage + " WHERE id=" + id;

					Log.i("Query", Query);

					myDB.execSQL(Query);
					b_mark.setBackgroundResource(R.drawable.mark_on);
					Toast.makeText(
							getBaseContext(),
							"BookMark set On Page: "
									+ String.valueOf(bookmarkPage + 1),
							Toast.LENGTH_SHORT).show();

				}

			}
		});

	}

	private void fillArray() {

		Intent bndl = getIntent();
		if (bndl != null) {

			// Either extra may be null if the caller did not supply it; both feed the queries
			// below.
			get_id = bndl.getStringExtra("id");
			get_sid = bndl.getStringExtra("sid");
		}

		TextView txt_title = (TextView) findViewById(R.id.txtTitle);
		Typeface tff = Typeface.createFromAsset(getAssets(),
				"fonts/HobbyHorseNF.otf");
		txt_title.setTypeface(tff);

		getStory(get_id, get_sid);
		Log.w("id: ", get_id);
		Log.w("sid: ", get_sid);
		// The title ends up as the head of the last entry in storyList.
		for (StoryFields l : storyList) {
			txt_title.setText(l.getS_head());
		}
		myDbHelper = new DatabaseHelper(this);

		try {
			myDB = myDbHelper.openDataBase();
			// s_id is matched as a prefix, because the trailing % turns LIKE into a starts-with
			// test.
			c = myDB
					.rawQuery(
							"SELECT * FROM story_mst where s_id LIKE ? and id = ? ",
							new String[] { get_sid + "%", get_id });
			// With no matching row, page_index stays 0 and arrlist stays empty, so the curl view
			// has no pages.
			if (c.getCount() > 0) {
				c.moveToFirst();
				id = c.getInt(c.getColumnIndex("id"));
				strStory = c.getString(c.getColumnIndex("s_text"));
				bookmark = c.getInt(c
						.getColumnIndex("Bookmark_no"));
			
				lastPageIndex = bookmark;
				Log.i("bookmark", "" + bookmark);
				Log.i("id", "" + id);
				Log.i("s_text", strStory);

				
				// words per page, chosen by screen height
				int text_count = 0;

				// Example: a 720-pixel-high screen falls in the second band and gets 72 words per
				// page.
				if (d_height > 800) {
					text_count = 83;

				} else if (d_height > 600 && d_height <= 800) {
					text_count = 72;

				} else if (d_height > 400 && d_height <= 600) {
					text_count = 62;

				} else {
					text_count = 55;

				}
				// The split is on single spaces, so consecutive spaces produce empty words that
				// still count toward a page.
				String text[] = strStory.split(" ");
				// Pages are word counts, not measured text, rounded up: 200 words at 83 per page
				// give 3 pages of 83, 83 and 34 words.
				page_index = (text.length + text_count - 1) / text_count;

				int t = 0;

				for (int i = 0; i < page_index; i++)
				{

					String str = "";
					// Only the last page can be short, taking the remaining words; every word gets
					// a leading space, so page text starts with a space.
					if (t + text_count > text.length) {
						for (int j = t; j < text.length; j++) {
							str += " " + text[j];
							System.out.println(str);
						}

					} else {
						for (int j = t; j < t + text_count; j++) {
							str += " " + text[j];
							System.out.println(str);
						}
					}
	                StoryData d=new StoryData();
	                d.setId(id);
					d.setStory(str);
					arrlist.add(d);
					t += text_count;

				}
			}
			c.close();
			StoryData.setArrlist(arrlist);
			

		} catch (SQLException e) {
			throw e;
		}

		// Opening starts at the saved bookmark unless a configuration change retained the current
		// index through onRetainNonConfigurationInstance.
		int index = bookmark;
		if (getLastNonConfigurationInstance() != null) {
			index = (Integer) getLastNonConfigurationInstance();
		}
		mCurlView = (CurlView) findViewById(R.id.curl);
		mCurlView.setPageProvider(new PageProvider());
		mCurlView.setSizeChangedObserver(new SizeChangedObserver());
		mCurlView.setCurrentIndex(index);
		mCurlView.setBackgroundColor(0xFF202830);
		

	}

	

	@Override
	public void onPause() {
		super.onPause();
		mCurlView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mCurlView.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database that fillArray opened.
		myDB.close();
	}

	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// The index returned here is read back in fillArray after a configuration change.
		return mCurlView.getCurrentIndex();
	}

	private class PageProvider implements CurlView.PageProvider {

		public int getPageCount() {

			return page_index;
		}

		/**
		 * Lays out two TextViews at full display size and draws them onto a new ARGB bitmap: the
		 * story text first, then the page number over it.
		 */
		private Bitmap loadBitmap(int width, int height, int index) {

			// drawing text,etc on bitmap then converting it to simple bitmap
			
				TextView pageno = new TextView(getApplicationContext());
				String str_tab = "";
				// One tab per 42 pixels of width pushes the page number right; a 1080-pixel width
				// gives 25 tabs.
				for (int i = 0; i < d_width / 42; i++) {
					str_tab += "\t";
				}
			
				Bitmap txtBitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
		
				Canvas c = new Canvas(txtBitmap);
				TextView tv = new TextView(getApplicationContext());
				
			  		// index is 0-based, so index 2 of 5 pages reads "3 of 5".
			  		pageno.setText("\n" + str_tab + String.valueOf(index + 1)+ " of "+page_index);
					pageno.setTextColor(0xA0000000);
					pageno.layout(0, 0,
							getResources().getDisplayMetrics().widthPixels,
							getResources().getDisplayMetrics().heightPixels);
			
				
				
				Typeface tf = Typeface.createFromAsset(getAssets(),
						"fonts/HobbyHorseNF.otf");
				// index must be below page_index, or the list lookup throws.
				pageText = arrlist.get(index).getStory();
				tv.setText("\n" + pageText);
				tv.setTextColor(0xA0000000);
				tv.setTextSize(22);
				tv.setTypeface(tf);
				tv.setLinksClickable(true);
				tv.setPadding(10, 10, 10, 0);
				tv.layout(0, 0,
						getResources().getDisplayMetrics().widthPixels,
						getResources().getDisplayMetrics().heightPixels);
				tv.draw(c);
				pageno.draw(c);

				c.drawBitmap(txtBitmap, 0, 0, null);

				return txtBitmap;
			
		}

		@Override
		public void updatePage(CurlPage page, int width, int height, int index) {
			
			// Example: with lastPageIndex 4, a request for page 3 gives bookmarkPage 4, while a
			// request for page 5 gives 5.
			bookmarkPage = 0;
			
			// lastPageIndex holds the page rendered last. A request for the page just before it sets
			// the bookmark target to the page after, otherwise to the requested page.
			if (index == lastPageIndex - 1) {
				bookmarkPage = index + 1;
			} else {
				bookmarkPage = index;
			}
			lastPageIndex = index;
			Bitmap front = loadBitmap(width, height, index);

			// The back texture is rendered from the same page text as the front.
			Bitmap back = loadBitmap(width, height, index);

			page.setTexture(front, CurlPage.SIDE_FRONT);

			page.setTexture(back, 2);

			page.setColor(Color.rgb(236, 236, 236), 2);
		}
	}

	/**
	 * CurlView size changed observer.
	 */
	private class SizeChangedObserver implements
			CurlView.SizeChangedObserver {

		public void onSizeChanged(int w, int h) {

			// A landscape view shows two pages side by side; a portrait view shows one.
			if (w > h) {

				mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
				mCurlView.setMargins(0.0f, 0.0f, 0.0f, 0.0f);
			} else {

				mCurlView.setViewMode(CurlView.SHOW_ONE_PAGE);
				mCurlView.setMargins(0.0f, 0.0f, 0.0f, 0.0f);
			}

		}
	}

	public boolean isTablet(Context context) {
		// Both large and xlarge screen-size classes count as a tablet.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);

	}

	private void getStory(String id, String sid) {
		DatabaseHelper db = new DatabaseHelper(getApplicationContext());

		try {
			// The database is prepared before the query; an IOException is rethrown unchecked and
			// ends onCreate.
			db.createDataBase();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		storyList = db.getStory(id, sid);
	}
	
	@Override
	public void onBackPressed() {
		// The ad SDK sees the back press only when ads are on, but the activity always finishes.
		if(LanviLix_const.isActive_adMob)
		        StartAppAd.onBackPressed(this);
				finish();	
	}

}
