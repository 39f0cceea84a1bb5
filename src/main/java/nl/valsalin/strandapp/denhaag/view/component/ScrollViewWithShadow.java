package nl.valsalin.strandapp.denhaag.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.util.VersionSpecific;

/**
 * Wraps a ScrollView and a shadow image. The shadow shows once the content has scrolled away from
 * the top.
 */
public class ScrollViewWithShadow extends RelativeLayout {

    @Bind(R.id.scroll_view)
    ScrollView scrollView;

    @Bind(R.id.scroll_shadow)
    ImageView scrollShadow;

    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;

    public ScrollViewWithShadow(Context context) {
        this(context, null);
    }

    public ScrollViewWithShadow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewWithShadow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ViewTreeObserver vto = getViewTreeObserver();

        // Binding waits for the first layout, so scrollView and scrollShadow are null until then.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                VersionSpecific.removeGlobalLayoutListener(ScrollViewWithShadow.this, this);
                onCreate();
            }
        });
    }

    private void onCreate() {
        ButterKnife.bind(this);

        /**
         * Set the onscroll listener
         */
        onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

            private boolean visible = false;

            @Override
            public void onScrollChanged() {
                // The thresholds give hysteresis: hide below 5 px, show above 10 px, and keep the
                // current state between 5 and 10. The visible flag skips repeated setVisibility
                // calls.
                if (scrollView != null) {

                    /*
                     * If the scrollView is scrolled to the top, hide the scrollShadow. Else, show the scrollShadow.
                     */
                    if (visible && scrollView.getScrollY() < 5) {
                        scrollShadow.setVisibility(View.INVISIBLE);
                        visible = false;
                    } else if (!visible && scrollView.getScrollY() > 10) {
                        scrollShadow.setVisibility(View.VISIBLE);
                        visible = true;
                    }
                }
            }
        };

        // The scroll listener is attached only on the first touch. Scrolling without any earlier
        // touch does not update the shadow. Returning false leaves the touch to the ScrollView.
        scrollView.setOnTouchListener(new OnTouchListener() {

            private ViewTreeObserver observer;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (observer == null) {
                    observer = scrollView.getViewTreeObserver();
                    observer.addOnScrollChangedListener(onScrollChangedListener);
                } else if (!observer.isAlive()) {
                    // A dead observer refuses calls and has handed its listeners to the live one,
                    // so the listener is taken off the live one before it is added again.
                    observer = scrollView.getViewTreeObserver();
                    observer.removeOnScrollChangedListener(onScrollChangedListener);
                    observer.addOnScrollChangedListener(onScrollChangedListener);
                }

                return false;
            }

        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Still this window's observer here, the one that a first touch added the listener to.
        getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
        // Unbound until the first layout, and after an earlier detach.
        if (scrollView != null) {
            scrollView.setOnTouchListener(null);
        }
        this.onScrollChangedListener = null;
        ButterKnife.unbind(this);
    }
}
