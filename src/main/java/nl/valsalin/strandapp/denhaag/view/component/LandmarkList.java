/*
 * A vertical list of landmark rows, filtered by category and optionally capped. The constructor
 * reads the maxRows and categories attributes, shows an empty placeholder row and registers on the
 * EventBus. Each AllLandmarksEvent rebuilds the rows from scratch, while location changes and
 * category updates only call Landmark.all(). A click on a Button posts a request to open the
 * landmark map list as an overlay, carrying the combined categories.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.event.AllLandmarksEvent;
import nl.valsalin.strandapp.denhaag.event.LocationChangedEvent;
import nl.valsalin.strandapp.denhaag.event.RequestOpenFragmentEvent;
import nl.valsalin.strandapp.denhaag.model.Landmark;
import nl.valsalin.strandapp.denhaag.model.enums.FragmentDisplayType;
import nl.valsalin.strandapp.denhaag.model.enums.LandmarkCategory;
import nl.valsalin.strandapp.denhaag.util.ListUtil;

public class LandmarkList extends LinearLayout implements View.OnClickListener {

	/**
	 * -1 means no cap on the number of rows.
	 */
	private int maxAmount;
	private List<LandmarkCategory> supportedCategories;
	private List<ILandmarkListItem> rows;

	public LandmarkList(Context context) {
		this(context, null);
	}

	public LandmarkList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LandmarkList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		rows = new ArrayList<>();

		// defStyle is passed as the default style attribute; the TypedArray must be recycled,
		// which happens below.
		final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.LandmarkList, defStyle, 0);

		if (styledAttributes.hasValue(R.styleable.LandmarkList_maxRows)) {
			maxAmount = styledAttributes.getInt(R.styleable.LandmarkList_maxRows, -1);
		} else {
			maxAmount = -1;
		}

		if (styledAttributes.hasValue(R.styleable.LandmarkList_categories)) {
			int categories = styledAttributes.getInt(R.styleable.LandmarkList_categories, 0);
			// The integer attribute is turned into a list of categories by
			// LandmarkCategory.extractCategories.
			supportedCategories = LandmarkCategory.extractCategories(categories);
		}
		else {
			// Without the attribute, the list defaults to these five categories.
			supportedCategories = ListUtil.fromVararg(
				LandmarkCategory.BREAKWATER,
				LandmarkCategory.EMERGENCY,
				LandmarkCategory.LIFEGUARD,
				LandmarkCategory.POI,
				LandmarkCategory.WATERSPORT
			);
		}

		styledAttributes.recycle();

		// Registered here and again on attach, because detaching unregisters; the check prevents a
		// double registration.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// The placeholder stays until the first AllLandmarksEvent replaces it.
		addEmptyRow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(AllLandmarksEvent event) {
		clearList();
		// An empty result shows the placeholder instead of landmark rows.
		if (event.getLandmarks().size() > 0) {
			addLandmarks(event.getLandmarks());
		}
		else {
			addEmptyRow();
		}
		invalidate();
	}

	public void onEventMainThread(LocationChangedEvent event) {
		Landmark.all();
	}

	public void clearList() {
		removeAllViews();
		rows.clear();
	}

	public void addLandmarks(List<Landmark> landmarks) {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		int landmarkCountActual = 0;
		LandmarkListItemView row = null;

		for (Landmark landmark : landmarks) {

			// A landmark is skipped when none of its categories is supported; skipped landmarks do
			// not count toward the cap.
			if (!LandmarkCategory.hasAnyMatch(landmark.getCategories(), supportedCategories)) {
				continue;
			}

			row = (LandmarkListItemView) inflater.inflate(R.layout.landmark_list_item, this, false);

			row.setLandmark(landmark);
			addView(row);
			rows.add(row);

			// With no cap, counting is skipped entirely.
			if (maxAmount == -1) {
				continue;
			}

			landmarkCountActual++;

			// Example: with maxAmount 3, the loop breaks right after the third matching row is
			// added. The check runs after adding, so a cap of 0 still yields one row.
			if (landmarkCountActual >= maxAmount) {
				break;
			}
		}

		// The last added row hides its divider. If no landmark row was added and the list is
		// empty, the placeholder is shown instead.
		if (row != null) {
			View dividerView = ButterKnife.findById(row, R.id.divider);
			dividerView.setVisibility(GONE);
		}
		else if (rows.size() == 0){
			addEmptyRow();
		}

		getRootView().requestLayout();
	}

	public void addEmptyRow() {
		LandmarkListItemEmpty emptyRow = (LandmarkListItemEmpty) LayoutInflater.from(getContext()).inflate(R.layout.landmark_list_item_empty, this, false);
		addView(emptyRow);
		rows.add(emptyRow);
	}

	public void updateSupportedCategories(List<LandmarkCategory> supportedCategories) {
		// Stores the new filter and calls Landmark.all(); the rows themselves are rebuilt only in
		// onEventMainThread(AllLandmarksEvent).
		this.supportedCategories = supportedCategories;
		Landmark.all();
	}

	public List<LandmarkCategory> getSupportedCategories() {
		return supportedCategories;
	}

	@Override
	public void onClick(View view)
	{
		if (view instanceof Button) {
			Bundle bundle = new Bundle();
			// combineCategories packs the category list into one int stored under
			// CATEGORIES_COMBINED.
			bundle.putInt(Constant.CATEGORIES_COMBINED, LandmarkCategory.combineCategories(supportedCategories));

			RequestOpenFragmentEvent request = new RequestOpenFragmentEvent(R.layout.fragment_landmark_map_list, bundle, FragmentDisplayType.OVERLAY);
			EventBus.getDefault().post(request);
		}
	}
}
