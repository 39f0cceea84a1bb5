package nl.valsalin.strandapp.denhaag.util;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.TextView;

import nl.valsalin.strandapp.denhaag.R;

/**
 * Each method starts its animation at once, and a view that implements the matching listener
 * interface is registered as its own listener, so it gets the start and end callbacks without
 * extra wiring.
 */
public class AnimationUtil {

    /**
     * Expand a view with an animation by incrementing the height, starting at the current height.
     * The duration of the animation is calculated from the difference between the current and target height.  
     * @param view - a non-null view
     * @param targetHeight - the target height, in pixels
     */
    public static void expand(final View view, final int targetHeight) {
        expand(view, targetHeight, -1);
    }

    /**
     * Expand a view with an animation by incrementing the height, starting at the current height.
     * @param view - a non-null view
     * @param targetHeight - the target height, in pixels
     * @param duration - the duration of the animation, if < 0 then the duration is calculated by the difference between the current and target height
     */
    public static void expand(final View view, final int targetHeight, long duration) {
        
        // Set the starting height to be at least one so the amount to expand is not zero.
        final int currentHeight = Math.max(view.getHeight(), 1);
        // Pins the layout height to the measured height before animating, so the first frame grows
        // from what is on screen rather than from a wrap or match setting.
        view.getLayoutParams().height = currentHeight;
        // Negative when the target is below the current height; the view then shrinks to the
        // target and the calculated duration clamps to zero.
        final int sizeableHeight = targetHeight - currentHeight;
        
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame snaps to the exact target, because the int cast truncates.
                // Example: current 1, target 300, difference 299; at 0.5 the height is 1 + 149 =
                // 150.
                view.getLayoutParams().height = interpolatedTime >= 1
                        ? targetHeight
                        : currentHeight + (int) (sizeableHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Reports that each frame resizes the view, so the parent lays it out again on
                // every frame.
                return true;
            }
        };
        
        if (view instanceof Animation.AnimationListener) {
            animation.setAnimationListener((Animation.AnimationListener) view);
        }
        
        // one density-independent pixel per millisecond
        long calculatedDurationMS = (long) (sizeableHeight / view.getContext().getResources().getDisplayMetrics().density);
        
        // An explicit duration of zero or more wins; negative results clamp to 0. Example: 300 px
        // at density 2.0 gives 150 ms.
        animation.setDuration(Math.max(duration >= 0 ? duration : calculatedDurationMS, 0));
        view.startAnimation(animation);
    }

    /**
     * Collapse a view by animating a reduction of it's height.
     * The duration of the animation is calculated from the difference between the current and shortened height.  
     * @param view - a non-null view
     * @param targetHeight - the target height, in pixels
     */
    public static void collapse(final View view, final int targetHeight) {
        collapse(view, targetHeight, -1);
    }

    /**
     * Collapse a view by animating a reduction of it's height.
     * @param view - a non-null view
     * @param targetHeight - the target height, in pixels
     * @param duration - the duration of the animation, if < 0 then the duration is calculated by the difference between the current and shortened height
     */
    public static void collapse(final View view, final int targetHeight, long duration) {
        // No minimum of one here; a view that has not been laid out yet reports 0.
        final int currentHeight = view.getHeight();
        final int sizeableHeight = currentHeight - targetHeight;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Snaps to the target on the last frame for the same truncation reason as in
                // expand.
                view.getLayoutParams().height = interpolatedTime >= 1
                        ? targetHeight
                        : currentHeight - (int) (sizeableHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        
        if (view instanceof Animation.AnimationListener) {
            animation.setAnimationListener((Animation.AnimationListener) view);
        }
        // Same rule as expand: 400 px down to 100 px at density 2.0 is 150 ms. A target above the
        // current height gives a negative value, which the next line clamps to 0.
        long calculatedDurationMS = (long) (sizeableHeight / view.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration(Math.max(duration >= 0 ? duration : calculatedDurationMS, 0));
        view.startAnimation(animation);
    }

    /**
     * Animates the background color of a view.
     * @param view - non-null view
     * @param to - the animation end color, e.g. Color.GREEN
     */
    public static void backgroundToColor(final View view, final Integer to) {
        
        // The animation from color is the default background color
        Integer from = view.getContext().getResources().getColor(R.color.white);
        
        // Only use the background drawable as starting color if it is a colordrawable
        if (view.getBackground() instanceof ColorDrawable) {
            // Only a ColorDrawable exposes a single start color; any other background, or none,
            // starts from the white resource.
            from = ((ColorDrawable) view.getBackground()).getColor();
        }
        
        // ArgbEvaluator blends each channel separately, so the in-between frames are real color
        // mixes.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        
        if (view instanceof Animator.AnimatorListener) {
            colorAnimation.addListener((Animator.AnimatorListener) view);
        }
        
        // Fixed half second, whatever the distance between the colors.
        colorAnimation.setDuration(500);
        colorAnimation.start();
    }
    
    /**
     * Animates the alpha value of a view.
     * @param view - non-null view
     * @param from - the start alpha
     * @param to - the end alpha
     * @param duration - the total animation duration
     */
    public static ValueAnimator alpha(final View view, float from, float to, int duration) {
        // Returned so the caller can cancel it; every frame writes the value through setAlpha.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new FloatEvaluator(), from, to);
        
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        
        if (view instanceof Animator.AnimatorListener) {
            colorAnimation.addListener((Animator.AnimatorListener) view);
        }

        colorAnimation.setDuration(duration);
        colorAnimation.start();
        
        return colorAnimation;
    }

    
    /**
     * Animates writing a text into a text view, letter by letter.
     * @param view - non-null text view
     * @param text - the non-null text to write
     * @param durationPerLetter - the animation duration per letter
     * @return the text animation
     */
    public static ValueAnimator writeText(final TextView view, final String text, int durationPerLetter) {
        // Animates a 0..1 fraction, so the letter count only affects the duration, not the
        // progress curve.
        ValueAnimator textAnimation = ValueAnimator.ofObject(new FloatEvaluator(), 0, 1);
        
        textAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float textLength = (float) text.length();
                int tempTextSize = (int) Math.floor(((Float) animation.getAnimatedValue()) * textLength);
                // Keeps the substring in bounds if an interpolator overshoots. Example: 10 letters
                // at 0.55 shows the first 5.
                tempTextSize = Math.max(0, Math.min(tempTextSize, text.length()));
                view.setText(text.substring(0, tempTextSize));
            }
        });
        
        if (view instanceof Animator.AnimatorListener) {
            textAnimation.addListener((Animator.AnimatorListener) view);
        }

        // Example: 20 letters at 50 ms each take 1000 ms. Empty text gives a zero duration.
        textAnimation.setDuration(text.length() * durationPerLetter);
        textAnimation.start();

        return textAnimation;
    }

    /**
     * Makes a view rotate around it's center and starts the animation.
     * The animation rotates infinitely until stopped.
     * @param view - non-null view
     * @param from - the start rotation
     * @param to - the end rotation
     * @return the rotation animation
     */
    public static RotateAnimation rotateAroundCenter(final View view, float from, float to) {
        // Pivot at 0.5 of the view's own width and height is its center.
        RotateAnimation rotate = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatMode(Animation.RESTART);
        // Runs until the caller cancels the returned animation or clears the view's animation.
        rotate.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotate);
        
        return rotate;
    }
    
}
