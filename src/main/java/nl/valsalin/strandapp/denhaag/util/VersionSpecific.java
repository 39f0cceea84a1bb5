package nl.valsalin.strandapp.denhaag.util;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Class with functions that provide compatibility across android versions.
 *
 */
public class VersionSpecific {

	/**
	 * <p>
	 * Removes a global layout listener from a view on any android version.
	 * </p>
     * <p>
     * The method calls either <code>removeGlobalOnLayoutListener</code> (before version 16) or <code>removeOnGlobalLayoutListener</code> (from version 16).
     * </p>
	 * @param view the view from which to remove the listener.
	 * @param victim - the global layout listener that should be removed from the view
	 */
	public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener victim) {
		// API 16 is Jelly Bean. The new remove method exists only from 16 and the old one is
		// deprecated from then, so each call runs only on levels that have it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			removeGlobalLayoutListenerOld(view, victim);
		}
		else {
			removeGlobalLayoutListenerNew(view, victim);
		}
	}
	
	/**
	 * Removes a global layout listener from a view. Use this method if running code on a version >= 16 (Jelly bean).
	 * @param view the view from which to remove the listener.
	 * @param victim - the global layout listener that should be removed from the view
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static void removeGlobalLayoutListenerNew(View view, ViewTreeObserver.OnGlobalLayoutListener victim) {
		// TargetApi only silences lint. Below 16 this call would fail at runtime, so it stays
		// private behind the version check.
		view.getViewTreeObserver().removeOnGlobalLayoutListener(victim); 
	}

	/**
	 * Removes a global layout listener from a view. Use this method if running code on a version < 16 (Jelly bean).
	 * @param view the view from which to remove the listener.
	 * @param victim - the global layout listener that should be removed from the view
	 */
	@SuppressWarnings("deprecation")
	private static void removeGlobalLayoutListenerOld(View view, ViewTreeObserver.OnGlobalLayoutListener victim) {
		view.getViewTreeObserver().removeGlobalOnLayoutListener(victim); 
	}
	
	/**
	 * Set the background drawable of a view in a cross-compatible way.
	 * @param view the view to set the drawable
	 * @param drawable the drawable to set
	 */
	public static void setBackground(View view, Drawable drawable) {
		// Same split: setBackground exists only from API 16.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			setBackgroundOld(view, drawable);
		}
		else {
			setBackgroundNew(view, drawable);
		}
	}
 
	 /**
	 * Set the background drawable of a view from version 16 (Jelly bean).
	 * @param view the view to set the drawable
	 * @param drawable the drawable to set
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static void setBackgroundNew(View view, Drawable drawable) {
		view.setBackground(drawable);
	}


	/**
	 * Set the background drawable of a view before version 16 (Jelly bean).
	 * @param view the view to set the drawable
	 * @param drawable the drawable to set
	 */
	@SuppressWarnings("deprecation")
	private static void setBackgroundOld(View view, Drawable drawable) {
		// Same effect as setBackground on older versions; a null drawable removes the background.
		view.setBackgroundDrawable(drawable);
	}
 
}
