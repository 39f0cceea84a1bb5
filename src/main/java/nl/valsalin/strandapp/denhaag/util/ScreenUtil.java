package nl.valsalin.strandapp.denhaag.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ScreenUtil {

    /**
     * The size of the whole display in pixels.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The size of the activity's visible window, without the status bar, in pixels.
     */
    public static Point getApplicationWindowSize(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (rect.width() == 0 || rect.height() == 0) {
            return getScreenSize(activity);
        }
        return new Point(rect.width(), rect.height());
    }

    /**
     * Converts a size in density independent pixels to pixels on this screen.
     */
    public static int pixelsToDP(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
