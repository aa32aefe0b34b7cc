/*
 * Binds StoryFields to RecyclerView rows built from story_details_view, with StoryListHolderView
 * caching each row's title and id views. onCreateViewHolder makes rows, onBindViewHolder fills
 * them by position, and getItemCount sizes the list from the same ArrayList.
 */
package lanvilix.bhojpuri.stories;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class StoryListAdapter extends RecyclerView.Adapter<StoryListHolderView> {

    Context context;
    private ArrayList<StoryFields> itemDetailsArrayList;
    private LayoutInflater l_Inflater;


    /**
     * Leaves the context and the list null; only the two-argument constructor sets what binding
     * and counting read.
     */
    public StoryListAdapter() {
    }

    public StoryListAdapter(Context context, ArrayList<StoryFields> results) {
        // The caller's list is kept by reference, not copied.
        itemDetailsArrayList = results;
        l_Inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public StoryListHolderView onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.story_details_view, parent, false);

        StoryListHolderView viewHolder = new StoryListHolderView(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StoryListHolderView holder, int position) {
        // Show the story title and id in the row
        Typeface mFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/gnuolane_rg.otf");
        // The typeface is created from assets for every bound row.
        holder.txtStoryNam.setTypeface(mFont);
        // Uses a fixed 20sp title on every screen size, unlike the size switch in
        // ItemListBaseAdapter.
        holder.txtStoryNam.setTextSize(20);
        holder.txtStoryNam.setText(itemDetailsArrayList.get(position).getS_head());
        holder.txtStoryId.setText(itemDetailsArrayList.get(position).getS_id());
    }


    @Override
    public int getItemCount() {
        // Return the size of your dataset (invoked by the layout manager)

        return itemDetailsArrayList.size();
    }
}
