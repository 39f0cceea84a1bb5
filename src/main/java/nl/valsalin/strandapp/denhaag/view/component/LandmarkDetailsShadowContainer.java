/*
 * A vertical layout that wraps its XML children in an inflated shadow layout. onFinishInflate
 * moves the declared children into layout_container, and the single-argument addView and
 * removeView route later children there too. It hosts a WeatherWidget with expand and collapse
 * buttons that swap visibility. It also listens on the EventBus, relabelling the expand button
 * once a location is measured and recolouring both buttons from a ChangeColorEvent. Registration
 * happens after the first global layout and again on re-attach; detaching unregisters and unbinds.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.event.ChangeColorEvent;
import nl.valsalin.strandapp.denhaag.event.LocationMeasuredEvent;
import nl.valsalin.strandapp.denhaag.util.VersionSpecific;

public class LandmarkDetailsShadowContainer extends LinearLayout {

	@Bind(R.id.more_button_expand)
	Button moreButtonExpand;
	@Bind(R.id.more_button_collapse)
	ImageButton moreButtonCollapse;
	@Bind(R.id.weather_widget)
	WeatherWidget weatherWidget;

	/**
	 * Makes the label change in onEventMainThread(LocationMeasuredEvent) happen only once.
	 */
	private boolean hasWeather = false;

	public LandmarkDetailsShadowContainer(Context context) {
		this(context, null);
	}

	public LandmarkDetailsShadowContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LandmarkDetailsShadowContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		// The listener removes itself on the first layout pass, so onCreate runs once from here.
		final ViewTreeObserver vto = this.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				VersionSpecific.removeGlobalLayoutListener(LandmarkDetailsShadowContainer.this, this);
				onCreate();
			}
		});
	}

	private void onCreate() {
		// EventBus rejects a second registration of the same subscriber, so the check is needed
		// because both this path and onAttachedToWindow can get here.
		if (!EventBus.getDefault().isRegistered(this)) {
			// A sticky registration at once delivers the last sticky event posted of each
			// subscribed type, so a container created late still picks up earlier location and
			// colour events.
			EventBus.getDefault().registerSticky(this);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// After a detach the fields are unbound and the bus registration is gone; a re-attached
		// container takes both up again.
		if (moreButtonExpand == null) {
			ButterKnife.bind(this);
			onCreate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {

		// Children are copied out first because detaching them resets the child count the loop
		// relies on.
		View[] children = new View[getChildCount()];

		// Extra children added in XML
		for (int i = 0; i < getChildCount(); i++) {
			children[i] = getChildAt(i);
		}

		// Detach the children
		detachAllViewsFromParent();

		// With attachToRoot true, inflate returns this container itself, so shadowHost is this and
		// the lookup searches the newly added shadow layout.
		LinearLayout shadowHost = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.landmark_details_shadow_container, this, true);
		LinearLayout layoutContainer = (LinearLayout) shadowHost.findViewById(R.id.layout_container);

		// Iterate and add children
		for (int i = 0; i < children.length; i++) {
			// This calls the inner LinearLayout's addView, not the override on this class.
			layoutContainer.addView(children[i]);
		}

		// Binding happens after the move because the bound ids live inside the inflated shadow
		// layout.
		ButterKnife.bind(this);
		super.onFinishInflate();
	}

	@Override
	public void addView(View child) {
		// Before onFinishInflate has added the shadow layout, the container is null and the child
		// is dropped.
		LinearLayout linearLayout = getContainer();
		if (linearLayout != null) {
			linearLayout.addView(child);
		}
	}

	@Override
	public void removeView(View child) {
		// A direct child is removed by super; a wrapped child is removed from the container.
		super.removeView(child);
		LinearLayout linearLayout = getContainer();
		if (linearLayout != null) {
			linearLayout.removeView(child);
		}
	}

	@Override
	public void removeAllViews() {
		// Clears only the wrapped children; the shadow layout stays in place.
		getContainer().removeAllViews();
	}

	@OnClick(R.id.more_button_expand)
	public void onMoreButtonExpandClick(View view) {
		weatherWidget.expand();
		moreButtonExpand.setVisibility(GONE);
		moreButtonCollapse.setVisibility(VISIBLE);
	}

	@OnClick(R.id.more_button_collapse)
	public void onMoreButtonCollapseClick(View view) {
		weatherWidget.collapse();
		moreButtonCollapse.setVisibility(GONE);
		moreButtonExpand.setVisibility(VISIBLE);
	}

	public void onEventMainThread(LocationMeasuredEvent event) {
		// moreButtonExpand is null while unbound, and hasWeather keeps later events from
		// relabelling it.
		if (moreButtonExpand != null && !hasWeather) {
			moreButtonExpand.setText(R.string.map_view_weather_more_button);
			hasWeather = true;
		}
	}

	public void onEventMainThread(ChangeColorEvent colorEvent) {
		int buttonColor = colorEvent.getButtonColor();
		int buttonActiveColor = colorEvent.getButtonActiveColor();

		StateListDrawable stateListDrawable = new StateListDrawable();

		GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.subcontainer_button);

		// Each state gets its own mutated copy of the resource drawable, so setting its colour
		// changes neither the shared resource nor the other state.
		GradientDrawable activeDrawable = (GradientDrawable) drawable.getConstantState().newDrawable().mutate();
		activeDrawable.setColor(buttonActiveColor);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, activeDrawable);

		GradientDrawable inactiveDrawable = (GradientDrawable) drawable.getConstantState().newDrawable().mutate();
		inactiveDrawable.setColor(buttonColor);
		// The wildcard matches any state and is added after the pressed entry, because
		// StateListDrawable uses the first matching entry.
		stateListDrawable.addState(StateSet.WILD_CARD, inactiveDrawable);

		if (moreButtonExpand != null) {
			VersionSpecific.setBackground(moreButtonExpand, stateListDrawable);
		}

		// Each button gets its own copy, so each keeps its own pressed state and redraws.
		if (moreButtonCollapse != null) {
			VersionSpecific.setBackground(moreButtonCollapse, stateListDrawable.getConstantState().newDrawable());
		}
	}

	public LinearLayout getContainer() {
		// Searches the whole subtree, so it returns null until the shadow layout has been
		// inflated.
		return (LinearLayout) findViewById(R.id.layout_container);
	}

}
