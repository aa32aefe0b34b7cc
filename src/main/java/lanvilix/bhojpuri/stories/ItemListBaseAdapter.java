/*
 * Feeds a ListView with StoryFields, showing each story's heading and id in a story_details_view
 * row. getView reuses rows through a ViewHolder stored as the row's tag. It then applies the font
 * and a text size chosen by isTablet before setting the two texts.
 */
package lanvilix.bhojpuri.stories;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemListBaseAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, so the adapter reads that list directly.
     */
    private ArrayList<StoryFields> itemDetailsArrayList;
    Context context;
    private LayoutInflater l_Inflater;


    public ItemListBaseAdapter(Context context, ArrayList<StoryFields> results) {
        itemDetailsArrayList = results;
        l_Inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {

        return itemDetailsArrayList.size();
    }

    public Object getItem(int position) {

        return itemDetailsArrayList.get(position);
    }

    public long getItemId(int position) {
        // Row ids are positions, so an id names a place in the list, not a particular story.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            if (isTablet(context)) {
                convertView = l_Inflater.inflate(R.layout.story_details_view, null);
            } else {
                convertView = l_Inflater.inflate(R.layout.story_details_view, null);
            }

            holder = new ViewHolder();
            holder.txt_Name = (TextView) convertView.findViewById(R.id.txtStoryNam);
            holder.txt_Id = (TextView) convertView.findViewById(R.id.txtStoryId);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The typeface is created from assets on every bind, including for recycled rows.
        Typeface mFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/gnuolane_rg.otf");
        holder.txt_Name.setTypeface(mFont);
        // Large or xlarge screens get 30sp headings, and others get 23sp.
        if (isTablet(context)) {
            holder.txt_Name.setTextSize(30);
        } else {
            holder.txt_Name.setTextSize(23);
        }
        holder.txt_Name.setText(itemDetailsArrayList.get(position).getS_head());
        holder.txt_Id.setText(itemDetailsArrayList.get(position).getS_id());
        return convertView;
    }

    class ViewHolder {
        TextView txt_Name;
        TextView txt_Id;

    }

    /**
     * Same size-bucket test as ExitActivity.isTablet: large or xlarge counts as a tablet.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
