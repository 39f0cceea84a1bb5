/*
 * Wraps a list row view and, on update, passes a Landmark to that view when it is a
 * LandmarkListItemView.
 */
package nl.valsalin.strandapp.denhaag.view.component.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import nl.valsalin.strandapp.denhaag.model.Landmark;
import nl.valsalin.strandapp.denhaag.view.component.LandmarkListItemView;

public class LandmarkListItemViewHolder extends RecyclerView.ViewHolder {

    public LandmarkListItemViewHolder(View itemView) {
        super(itemView);
    }

    public void update(Landmark landmark) {
        // For any other view type, update does nothing, so a holder built around a plain View
        // never shows landmark data.
        if (this.itemView instanceof LandmarkListItemView) {
            LandmarkListItemView landmarkListItemView = (LandmarkListItemView) this.itemView;
            landmarkListItemView.setLandmark(landmark);
        }
    }
}
