/*
 * Placeholder row that LandmarkList inflates when no landmark rows are shown; it is typed as
 * ILandmarkListItem and adds nothing beyond constructor chaining.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LandmarkListItemEmpty extends RelativeLayout implements ILandmarkListItem {

	public LandmarkListItemEmpty(Context context) {
		this(context, null);
	}

	public LandmarkListItemEmpty(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LandmarkListItemEmpty(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
