/*
 * Moves the children declared for this container in XML into an inflated layout that adds expand
 * and collapse buttons and a landmark container, plus a weather widget when the showWeather
 * attribute is true. onFinishInflate does the move and binds the fields. The first global layout
 * registers the view as a sticky EventBus subscriber; detach unregisters and unbinds, and a later
 * attach rebinds and registers again. A location event enables expanding, the click handlers show
 * or hide the weather widget and swap the two buttons, and a color event restyles both buttons.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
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

public class MapShadowContainer extends FrameLayout {
    @Bind(R.id.more_button_expand)
    Button moreButtonExpand;

    @Bind(R.id.more_button_collapse)
    ImageButton moreButtonCollapse;

    @Bind(R.id.map_selected_landmark_container)
    View selectedLandmarkContainer;

    /**
     * Read once in the constructor and used in onFinishInflate to choose between adding the
     * weather widget and hiding the expand button.
     */
    private boolean shouldShowWeather = false;

    // Flag that indicates that there is weather data to show
    private boolean hasWeather = false;

    public MapShadowContainer(Context context) {
        this(context, null);
    }

    public MapShadowContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapShadowContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When the weather attribute is absent the flag stays false.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MapShadowContainer, defStyleAttr, 0);

        if (ta.hasValue(R.styleable.MapShadowContainer_showWeather)) {
            this.shouldShowWeather = ta.getBoolean(R.styleable.MapShadowContainer_showWeather, false);
        }

        ta.recycle();

        ViewTreeObserver vto = getViewTreeObserver();

        // The listener removes itself on its first call, so registration runs only once, after the
        // first layout.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                VersionSpecific.removeGlobalLayoutListener(MapShadowContainer.this, this);
                onCreate();
            }
        });
    }

    private void onCreate() {
        // EventBus refuses to register the same subscriber twice, and both the first layout and a
        // re-attach can reach this point.
        if (!EventBus.getDefault().isRegistered(this)) {
            // Sticky registration delivers the latest event of each subscribed type that was
            // posted earlier, so a color set before this view existed is still applied.
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the fields are unbound and the bus registration is gone; a re-attached
        // container takes both up again.
        if (this.moreButtonExpand == null) {
            ButterKnife.bind(this);
            onCreate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before unbinding keeps events from arriving while the fields are being set
        // to null.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        // The children are copied out first because, once they are detached, getChildAt no longer
        // returns them.
        View[] views = new View[getChildCount()];

        int i;
        for (i = 0; i < getChildCount(); i++) {
            views[i] = getChildAt(i);
        }
        // Detaching clears each child's parent, which lets addView put it into the inner container
        // below.
        detachAllViewsFromParent();

        // With attachToRoot true the call returns this container itself, so view and this are the
        // same object.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.map_shadow_container, this, true);
        LinearLayout layoutContainer = (LinearLayout) view.findViewById(R.id.layout_container);

        for (i = 0; i < views.length; i++) {
            layoutContainer.addView(views[i]);
        }

        // The buttons and landmark container exist only from here on, which is why the branch
        // below can use them.
        ButterKnife.bind(view);

        if (this.shouldShowWeather) {
            View weatherView = LayoutInflater.from(getContext()).inflate(R.layout.widget_weather, layoutContainer, false);
            layoutContainer.addView(weatherView);
        } else {
            this.moreButtonExpand.setVisibility(GONE);
            GradientDrawable gradient = new GradientDrawable();
            gradient.setColor(Color.WHITE);
            float radius = getResources().getDimension(R.dimen.shadow_container_corner_radius);
            // The radii run clockwise from the top left, so only the two bottom corners are
            // rounded.
            gradient.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            VersionSpecific.setBackground(selectedLandmarkContainer, gradient);
        }

        super.onFinishInflate();
    }

    /**
     * Only this one-argument overload is redirected into the inner container; before inflation no
     * container exists and the child is dropped.
     */
    @Override
    public void addView(View child) {
        LinearLayout container = getContainer();

        if (container != null) {
            container.addView(child);
        }
    }

    @Override
    public void removeView(View child) {
        super.removeView(child);

        LinearLayout container = getContainer();

        if (container != null) {
            container.removeView(child);
        }
    }

    @Override
    public void removeAllViews() {
        // Clears only the inner container, so the inflated buttons and landmark container stay in
        // place.
        getContainer().removeAllViews();
    }

    @OnClick(R.id.more_button_expand)
    public void onMoreButtonExpandClick(View view) {
        WeatherWidget weatherWidget = ButterKnife.findById(this, R.id.weather_widget);
        // hasWeather is set only by a location event, so until one arrives the click does nothing.
        if (weatherWidget != null && this.hasWeather) {
            weatherWidget.expand();
            this.moreButtonExpand.setVisibility(GONE);
            this.moreButtonCollapse.setVisibility(VISIBLE);
        }
    }

    @OnClick(R.id.more_button_collapse)
    public void onMoreButtonCollapseClick(View view) {
        WeatherWidget weatherWidget = ButterKnife.findById(this, R.id.weather_widget);
        // Collapsing needs only the widget and ignores hasWeather.
        if (weatherWidget != null) {
            weatherWidget.collapse();
            this.moreButtonCollapse.setVisibility(GONE);
            this.moreButtonExpand.setVisibility(VISIBLE);
        }
    }

    public void onEventMainThread(LocationMeasuredEvent event) {
        // After a detach the button is unbound, and the event is then ignored without setting
        // hasWeather.
        if (this.moreButtonExpand != null) {
            this.moreButtonExpand.setText(R.string.map_view_weather_more_button);
            this.hasWeather = true;
        }
    }

    public void onEventMainThread(ChangeColorEvent event) {
        StateListDrawable buttonStateDrawable = new StateListDrawable();
        GradientDrawable buttonStateDrawableDefault = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.subcontainer_button);

        // Active state
        GradientDrawable mutableDrawable = (GradientDrawable) buttonStateDrawableDefault.getConstantState().newDrawable().mutate();
        mutableDrawable.setColor(event.getButtonActiveColor());
        buttonStateDrawable.addState(new int[] {android.R.attr.state_pressed}, mutableDrawable);

        // Default state
        GradientDrawable mutableDrawableActive = (GradientDrawable) buttonStateDrawableDefault.getConstantState().newDrawable().mutate();
        mutableDrawableActive.setColor(event.getButtonColor());
        // The wildcard matches every state, so it is added after the pressed entry; added first,
        // it would always win and the pressed color would never show.
        buttonStateDrawable.addState(StateSet.WILD_CARD, mutableDrawableActive);

        if (this.moreButtonExpand != null) {
            VersionSpecific.setBackground(this.moreButtonExpand, buttonStateDrawable);
        }

        // Each button gets its own copy, so each keeps its own pressed state and redraws.
        if (this.moreButtonCollapse != null) {
            VersionSpecific.setBackground(this.moreButtonCollapse, buttonStateDrawable.getConstantState().newDrawable());
        }
    }

    public LinearLayout getContainer() {
        // Returns null until onFinishInflate has inflated the layout.
        return (LinearLayout) findViewById(R.id.layout_container);
    }
}
