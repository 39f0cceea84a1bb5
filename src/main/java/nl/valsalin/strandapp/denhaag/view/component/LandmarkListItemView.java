/*
 * A row for a single landmark. setLandmark stores the landmark and fills the title, distance,
 * category text and icon from child views found by id. The row registers itself as its own click
 * listener, and a click posts a request to open the landmark details overlay with the landmark's
 * id and name.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.controller.LocationManager;
import nl.valsalin.strandapp.denhaag.event.RequestOpenFragmentEvent;
import nl.valsalin.strandapp.denhaag.model.Landmark;
import nl.valsalin.strandapp.denhaag.model.enums.FragmentDisplayType;
import nl.valsalin.strandapp.denhaag.model.enums.LandmarkCategory;

public class LandmarkListItemView extends RelativeLayout implements ILandmarkListItem, View.OnClickListener {

	private Landmark landmark;

	public LandmarkListItemView(Context context) {
		this(context, null);
	}

	public LandmarkListItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LandmarkListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	/**
	 * Requires a non-null landmark and inflated children; it is called only from setLandmark.
	 */
	private void refreshView() {

		// Set the title
		TextView titleTextView = ButterKnife.findById(this, R.id.landmark_list_item_title);
		titleTextView.setText(landmark.getName().trim());

		// Set the distance text
		TextView distanceTextView = ButterKnife.findById(this, R.id.landmark_list_item_distance);
		// The distance is measured to the current relevant location and formatted by
		// LocationManager.
		distanceTextView.setText(LocationManager.distanceToString(landmark.getDistanceToCurrentRelevantLocation()));

		// Set the category text
		TextView categoryTextView = ButterKnife.findById(this, R.id.landmark_list_item_category);
		ArrayList<String> categories = new ArrayList<>();
		for (LandmarkCategory cat : landmark.getCategories()) {categories.add(cat.getTitle(getContext()));}
		// Example: categories titled X and Y produce the text " | X, Y".
		categoryTextView.setText(" | " + TextUtils.join(", ", categories));

		//Set the category icon
		ImageView categoryLogoImageView = ButterKnife.findById(this, R.id.landmark_list_item_icon);
		// The icon comes from a resource id the landmark supplies.
		Drawable icon = ContextCompat.getDrawable(getContext(), landmark.getCategoryIconResourceId());
		categoryLogoImageView.setImageDrawable(icon);
	}

	@Override
	public void onClick(View view) {

		// Clicks that arrive before setLandmark has been called are ignored.
		if (landmark != null) {
			Bundle bundle = new Bundle();
			// The id and name go into the bundle for the details fragment.
			bundle.putInt(Constant.LANDMARK_ID, landmark.getId());
			bundle.putString(Constant.LANDMARK_NAME, landmark.getName());
			EventBus.getDefault().post(new RequestOpenFragmentEvent(R.layout.fragment_landmark_details, bundle, FragmentDisplayType.OVERLAY));
		}
	}

	public Landmark getLandmark() {
		return landmark;
	}

	public void setLandmark(Landmark landmark) {
		this.landmark = landmark;
		refreshView();
	}
}
