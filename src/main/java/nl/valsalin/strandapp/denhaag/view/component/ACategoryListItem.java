/*
 * Abstract RelativeLayout base whose three constructors all chain to the three-argument form, so
 * inflation from XML and creation in code reach the same super constructor.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class ACategoryListItem extends RelativeLayout {

	public ACategoryListItem(Context context) {
		this(context, null);
	}

	public ACategoryListItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ACategoryListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
