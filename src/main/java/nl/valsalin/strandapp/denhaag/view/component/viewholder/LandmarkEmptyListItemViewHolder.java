/*
 * Wraps a list row view without binding any data to it, so the row stays as it was given.
 */
package nl.valsalin.strandapp.denhaag.view.component.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LandmarkEmptyListItemViewHolder extends RecyclerView.ViewHolder {

    public LandmarkEmptyListItemViewHolder(View itemView) {
        super(itemView);
    }
}
