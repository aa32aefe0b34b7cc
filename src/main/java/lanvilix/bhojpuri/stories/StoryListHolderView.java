/*
 * Holds a story row's title and id views, found once when the row is created so each bind only
 * sets text. story_details_view must contain txtStoryNam and txtStoryId.
 */
package lanvilix.bhojpuri.stories;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class StoryListHolderView extends RecyclerView.ViewHolder {
    public TextView txtStoryNam, txtStoryId;

    public StoryListHolderView(View itemView) {
        super(itemView);
        this.txtStoryNam = (TextView) itemView
                .findViewById(R.id.txtStoryNam);
        this.txtStoryId = (TextView) itemView
                .findViewById(R.id.txtStoryId);
    }
}
