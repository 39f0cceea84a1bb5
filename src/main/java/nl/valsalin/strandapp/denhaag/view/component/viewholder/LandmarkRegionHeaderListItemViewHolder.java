/*
 * Wraps a header row and writes a Region's title into one TextView, which is looked up once at
 * construction rather than on each update.
 */
package nl.valsalin.strandapp.denhaag.view.component.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.model.Region;

public class LandmarkRegionHeaderListItemViewHolder extends RecyclerView.ViewHolder{
    private TextView title;


    public LandmarkRegionHeaderListItemViewHolder(View itemView) {
        super(itemView);
        // The layout must contain this id; caching the result avoids a view search on every bind.
        title = (TextView) itemView.findViewById(R.id.landmark_region_header_list_item_title);
    }

    public void update(Region region) {
        // A null region, or a view with no context, leaves the earlier title in place, which a
        // recycled row may still show.
        if (region != null && itemView.getContext() != null) {
            title.setText(region.getTitle());
        }
    }
}
