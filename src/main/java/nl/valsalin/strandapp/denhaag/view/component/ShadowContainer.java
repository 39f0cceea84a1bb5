/*
 * Moves the children declared for this container in XML into an inflated layout with a white,
 * rounded background and a button that appears only when the buttonText attribute is set. The
 * constructor reads the text and padding attributes, onFinishInflate builds the layout from them,
 * and the view is a sticky EventBus subscriber from its first layout or attach until detach. A
 * color event restyles the button, but uses a fixed red instead when the button shows the
 * emergency call text.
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
import android.widget.LinearLayout;

import de.greenrobot.event.EventBus;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.event.ChangeColorEvent;
import nl.valsalin.strandapp.denhaag.util.VersionSpecific;

public class ShadowContainer extends FrameLayout {
    public ShadowContainer(Context context) {
        this(context, null);
    }

    private String buttonText;

    /**
     * Pixel sizes from getDimension, kept as double and truncated to int when applied as padding.
     */
    private double paddingHorizontal;
    private double paddingVertical;
    private double paddingBottom;

    public ShadowContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Absent dimensions stay 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShadowContainer, defStyleAttr, 0);

        if (ta.hasValue(R.styleable.ShadowContainer_buttonText)) {
            this.buttonText = ta.getString(R.styleable.ShadowContainer_buttonText);
        }

        if (ta.hasValue(R.styleable.ShadowContainer_horizontalPadding)) {
            this.paddingHorizontal = ta.getDimension(R.styleable.ShadowContainer_horizontalPadding, 0);
        }

        if (ta.hasValue(R.styleable.ShadowContainer_verticalPadding)) {
            this.paddingVertical = ta.getDimension(R.styleable.ShadowContainer_verticalPadding, 0);
        }

        if (ta.hasValue(R.styleable.ShadowContainer_bottomPadding)) {
            this.paddingBottom = ta.getDimension(R.styleable.ShadowContainer_bottomPadding, 0);
        }

        ta.recycle();

        ViewTreeObserver vto = getViewTreeObserver();

        // The listener removes itself on its first call, so this path registers only once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                VersionSpecific.removeGlobalLayoutListener(ShadowContainer.this, this);
                onCreate();
            }
        });
    }

    private void onCreate() {
        // Guarded because both the first attach and the first layout call this, and EventBus
        // refuses a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A re-attached container registers again; the first attach does the same a little
        // before the first layout.
        onCreate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        // The children are copied out before detaching because getChildAt no longer returns them
        // afterwards.
        View[] views = new View[getChildCount()];

        int i;
        for (i = 0; i < getChildCount(); i++) {
            views[i] = getChildAt(i);
        }

        // Detaching clears each child's parent, so the loop at the end can add them to the inner
        // container.
        detachAllViewsFromParent();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.shadow_container, this, true);
        LinearLayout layoutContainer = (LinearLayout) view.findViewById(R.id.layout_container);

        // True only for text that is not null and not empty; an attribute set to "" therefore
        // hides the button.
        boolean buttonTextSet = this.buttonText != null && !(this.buttonText != null && this.buttonText.isEmpty());
        Button parentViewButton = (Button) view.findViewById(R.id.more_button_expand);

        if (!buttonTextSet) {
            parentViewButton.setVisibility(GONE);
        } else {
            parentViewButton.setText(this.buttonText);
            parentViewButton.setVisibility(VISIBLE);
        }

        GradientDrawable gradient = new GradientDrawable();
        gradient.setColor(Color.WHITE);
        float radius = getResources().getDimension(R.dimen.shadow_container_corner_radius);


        // With a button below, only the top corners are rounded so that the container meets the
        // button, whose background rounds only the bottom corners.
        if (buttonTextSet) {
            gradient.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        } else {
            gradient.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        }

        VersionSpecific.setBackground(layoutContainer, gradient);

        // Set padding
        if (this.paddingBottom != 0) {
            layoutContainer.setPadding(
                    (int) this.paddingHorizontal,
                    (int) this.paddingVertical,
                    (int) this.paddingHorizontal,
                    (int) this.paddingBottom
            );
        } else {
            layoutContainer.setPadding(
                    (int) this.paddingHorizontal,
                    (int) this.paddingVertical,
                    (int) this.paddingHorizontal,
                    (int) this.paddingVertical
            );
        }

        if (buttonTextSet) {
            GradientDrawable gradientButtonBackground = new GradientDrawable();
            gradientButtonBackground.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            VersionSpecific.setBackground(parentViewButton, gradientButtonBackground);
        }

        // The children go in last, after the background and padding have been set, and keep their
        // XML order.
        for (i = 0; i < views.length; i++) {
            layoutContainer.addView(views[i]);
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
        // Clears only the inner container, so the inflated button stays in place.
        getContainer().removeAllViews();
    }

    public void onEventMainThread(ChangeColorEvent event) {
        View parentView = findViewById(R.id.more_button_expand);

        // The lookup searches this view and its descendants, so it returns null only when the
        // inflated layout holds no such button.
        if (parentView != null) {
            StateListDrawable buttonStateDrawable = new StateListDrawable();
            GradientDrawable buttonStateDrawableDefault = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.subcontainer_button);

            // Active state
            GradientDrawable mutableDrawable = (GradientDrawable) buttonStateDrawableDefault.getConstantState().newDrawable().mutate();
            int color = event.getButtonColor();
            // The match ignores case, so a button whose text equals the emergency call string in
            // any capitalisation is colored red whatever the event's color.
            if (((Button) parentView).getText().toString().toLowerCase().equals(getContext().getString(R.string.sos_screen_introduction_call_button).toLowerCase())) {
                color = getContext().getResources().getColor(R.color.emergency_button_red);
            }
            mutableDrawable.setColor(color);

            buttonStateDrawable.addState(new int[]{android.R.attr.state_pressed}, mutableDrawable);

            // Default state
            GradientDrawable mutableDrawableActive = (GradientDrawable) buttonStateDrawableDefault.getConstantState().newDrawable().mutate();
            mutableDrawableActive.setColor(color);
            // The wildcard matches every state, so it must follow the pressed entry, which it
            // would otherwise always override.
            buttonStateDrawable.addState(StateSet.WILD_CARD, mutableDrawableActive);

            VersionSpecific.setBackground(parentView, buttonStateDrawable);
        }
    }

    /**
     * Returns null until onFinishInflate has inflated the layout.
     */
    public LinearLayout getContainer() {
        return (LinearLayout) findViewById(R.id.layout_container);
    }
}
