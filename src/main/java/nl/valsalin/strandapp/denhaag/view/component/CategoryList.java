/*
 * A vertical, collapsible category filter. onCreateViewInit inflates one top item plus one hidden
 * regular item per LandmarkCategory. Clicking the top item opens or closes the list through
 * AnimationUtil; clicking a regular item posts a SupportedCategoriesChangedEvent and closes it.
 * updateSupportedCategories only mirrors a category list into the top item's label, its colour and
 * each item's selection. isUpdatable and isOpen are shared between the click handler and the
 * animation-end callback, which is where the open or closed state finally flips.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.event.SupportedCategoriesChangedEvent;
import nl.valsalin.strandapp.denhaag.model.enums.LandmarkCategory;
import nl.valsalin.strandapp.denhaag.util.AnimationUtil;

public class CategoryList extends LinearLayout implements View.OnClickListener, Animation.AnimationListener
{
	/**
	 * Integer.MIN_VALUE means "not measured yet"; onClick fills it lazily from the first click's
	 * height.
	 */
	private int closedHeight = Integer.MIN_VALUE;
	/**
	 * Set equal to closedHeight on the first click, so each regular item is assumed to be as tall
	 * as the collapsed list, which holds just the top item.
	 */
	private int regularItemHeight = Integer.MIN_VALUE;
	private TopCategoryListItem topItem;
	private List<RegularCategoryListItem> regularItems;
	/**
	 * False while an open or close animation runs; any click in that window is ignored until
	 * onAnimationEnd resets it.
	 */
	private boolean isUpdatable;
	/**
	 * Still holds the state from before the current animation until that animation ends.
	 */
	private boolean isOpen;

	public CategoryList(Context context) {
		this(context, null);
	}

	public CategoryList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CategoryList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		regularItems = new ArrayList<>();
		isUpdatable = true;
		isOpen = false;
	}

	/**
	 * With exactly one category, that category is shown in the top item and only its regular item
	 * is selected. With null, empty or several categories, every item is unselected and the top
	 * item shows the "all" title in text_blue. topItem is dereferenced, so onCreateViewInit must
	 * have run first.
	 */
	public void updateSupportedCategories(List<LandmarkCategory> supportedCategories) {

		if (supportedCategories != null && supportedCategories.size() == 1) {
			LandmarkCategory selectedCategory = supportedCategories.get(0);
			topItem.setSelectedCategoryData(selectedCategory.getTitle(getContext()), selectedCategory.getColor(getContext()));
			for (RegularCategoryListItem listItem : regularItems) {
				if (selectedCategory.equals(listItem.getCategory())) {
					listItem.select();
				}
				else {
					listItem.unselect();
				}
			}
		}
		else {
			for (RegularCategoryListItem listItem : regularItems) {
				listItem.unselect();
			}
			topItem.setSelectedCategoryData(
				getContext().getResources().getString(R.string.landmark_categories_all_title),
				getContext().getResources().getColor(R.color.text_blue)
			);
		}
	}

	private void addTopItem() {
		// attachToRoot is false, so inflate returns the item itself, which the cast needs; it is
		// added explicitly afterwards.
		topItem = (TopCategoryListItem) LayoutInflater.from(getContext()).inflate(R.layout.category_list_top_item, this, false);
		topItem.setOnClickListener(this);
		addView(topItem);
		getRootView().requestLayout();
	}

	private void addRegularItems() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		RegularCategoryListItem regularItem;
		LandmarkCategory[] categories = LandmarkCategory.values();
		for (LandmarkCategory category : categories) {
			regularItem = (RegularCategoryListItem) inflater.inflate(R.layout.category_list_regular_item, this, false);
			regularItem.setCategory(category);
			regularItem.setOnClickListener(this);
			// Items start GONE, so the collapsed list measures only the top item; that is the
			// height closedHeight later captures.
			regularItem.setVisibility(GONE);

			regularItems.add(regularItem);
			addView(regularItem);
		}
		getRootView().requestLayout();
	}

	/**
	 * The null check keeps repeated calls from adding a second set of rows.
	 */
	public void onCreateViewInit() {
		if (topItem == null) {
			addTopItem();
			addRegularItems();
		}
	}

	private void startOpen() {
		// Items become visible before the expand, so they take part in layout as the view grows.
		changeListItemVisibility(VISIBLE);

		ImageView arrow = ButterKnife.findById(this, R.id.category_list_open_close_arrow);
		arrow.setImageResource(R.drawable.filter_arrow_active);

		// Example: if closedHeight were 48 px and there were 6 categories, the expand target would
		// be 48 + 6 × 48 = 336 px.
		int regularItemsCombinedHeight = regularItems.size() * regularItemHeight;
		AnimationUtil.expand(this, closedHeight + regularItemsCombinedHeight);
	}

	private void startClose() {
		ImageView arrow = ButterKnife.findById(this, R.id.category_list_open_close_arrow);
		arrow.setImageResource(R.drawable.filter_arrow_inaactive);

		// Items stay VISIBLE while collapsing and are hidden only in finishClose, once the
		// animation ends.
		AnimationUtil.collapse(this, closedHeight);
	}

	private void finishOpen() {
		isUpdatable = true;
		isOpen = true;
	}
	private void finishClose() {
		changeListItemVisibility(GONE);
		isUpdatable = true;
		isOpen = false;
	}

	private void changeListItemVisibility(int visibility) {
		for (RegularCategoryListItem listItem : regularItems) {
			listItem.setVisibility(visibility);
		}
	}

	@Override
	public void onClick(View view) {

		// Height is only known after layout, so it is measured on the first click; the list is
		// closed then, because isOpen starts false.
		if (closedHeight < 0) {
			closedHeight = this.getHeight();
			regularItemHeight = closedHeight;
		}

		if (view instanceof TopCategoryListItem && isUpdatable) {
			isUpdatable = false;

			if (isOpen) {
				startClose();
			}
			else {
				startOpen();
			}
		}
		else if (view instanceof RegularCategoryListItem && isUpdatable) {
			isUpdatable = false;

			RegularCategoryListItem listItem = (RegularCategoryListItem) view;
			// Clicking the already selected category posts every category, which clears the
			// filter; otherwise only the clicked category is posted. Item selection visuals are
			// not changed here.
			if (listItem.isSelectedCategory()) {
				EventBus.getDefault().post(new SupportedCategoriesChangedEvent(LandmarkCategory.values()));
			}
			else {
				EventBus.getDefault().post(new SupportedCategoriesChangedEvent(listItem.getCategory()));
			}
			startClose();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		// isOpen has not flipped yet, so true here means a collapse has just finished.
		if (isOpen) {
			finishClose();
		}
		else {
			finishOpen();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
