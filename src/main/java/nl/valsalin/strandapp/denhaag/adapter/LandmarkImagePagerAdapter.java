package nl.valsalin.strandapp.denhaag.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.model.Landmark;
import nl.valsalin.strandapp.denhaag.util.AnimationUtil;
import nl.valsalin.strandapp.denhaag.util.MapUtil;

/**
 * This pager adapter shows images associated with a Landmark, followed by a static map image.
 * If no Landmark is provided the adapter shows a loading animation.
 * This adapter is used inside a ViewPager.
 */
public class LandmarkImagePagerAdapter extends PagerAdapter {

	private final Landmark landmark;
	private Context context;

	public LandmarkImagePagerAdapter(Context context, @Nullable Landmark landmark) {
		this.context = context;
		this.landmark = landmark;
	}

	@Override
	public int getCount() {
		// One page per image URL plus a final static map page, so 3 URLs give 4 pages with the map
		// at position 3. Without a landmark there is a single loader page.
		return (landmark != null ? landmark.getImageUrls().size() + 1 : 1);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View result = null;
		if(landmark != null) {
			// The last position is always the map page. Every earlier position indexes the image
			// URL list directly.
			if(position == getCount() - 1) {
				result = createStaticMapImageWithMarker();
			} else {
				String url = landmark.getImageUrls().get(position);
				result = createUrlImageWithLoader(url);
			}
		} else {
			// No landmark yet, so the only page is a rotating loader.
			ImageView defaultIV = new ImageView(context);
			defaultIV.setImageResource(R.drawable.location_detail_loader);
			int loaderSize = (int)context.getResources().getDimension(R.dimen.loader_size);
			defaultIV.setLayoutParams(new LinearLayout.LayoutParams(loaderSize, loaderSize));
			AnimationUtil.rotateAroundCenter(defaultIV, 0f, 360f);
			result = defaultIV;
		}
		// The view is still returned when the container is null, but it is not attached to
		// anything.
		if(result != null && container != null) {
			container.addView(result);
		}
		return result;
	}

	/**
	 * Creates a FrameLayout with a static map image of the landmark's location and the
	 * landmark's category marker icon centered on top of it.
	 * A rotating loader is shown until the map image has loaded, after which the loader
	 * is removed and the marker is shown.
	 * @return A FrameLayout with the static map image loaded as an ImageView and a marker icon on top of it.
	 */
	private FrameLayout createStaticMapImageWithMarker() {
		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		ImageView loaderIV = new ImageView(context);
		loaderIV.setImageResource(R.drawable.location_detail_loader);
		final int loaderSize = (int) context.getResources().getDimension(R.dimen.loader_size);
		loaderIV.setLayoutParams(new FrameLayout.LayoutParams(loaderSize, loaderSize, Gravity.CENTER));
		frameLayout.addView(loaderIV);
		final RotateAnimation animation = AnimationUtil.rotateAroundCenter(loaderIV, 0f, 360f);
		final ImageView markerIV = new ImageView(context);
		// A landmark is guaranteed here because this method is only reached from the non-null
		// branch of instantiateItem.
		markerIV.setImageResource(landmark.getCategoryIconSmallResourceId());
		markerIV.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Initially don't show the marker. 
		// We're going to show it once the image has been loaded.
		markerIV.setVisibility(View.GONE);

		// Start loading a new image using Glide and define listeners to update the image loader and marker.
		String url = MapUtil.createHalfScreenStaticMapImageUrl(context, landmark.getLatitude(), landmark.getLongitude());
		ImageView mapIV = new ImageView(context);
		mapIV.setAdjustViewBounds(true);
		// Glide listener callbacks are not assumed to run on the main thread, so all view changes
		// are posted through this handler.
		final Handler mainThreadHandler = new Handler(context.getMainLooper());
		final Runnable successRunnable = new Runnable() {
			@Override
			public void run() {
				// Stop the rotation before removing the loader. The marker only appears once the
				// map has loaded, so it never shows over an empty frame.
				animation.cancel();
				loaderIV.clearAnimation();
				loaderIV.setVisibility(View.GONE);
				frameLayout.removeView(loaderIV);
				markerIV.setVisibility(View.VISIBLE);
				frameLayout.invalidate();
			}
		};
		final Runnable exceptionRunnable = new Runnable() {
			@Override
			public void run() {
				// No fallback is shown on failure.
			}
		};
		Glide.with(context).load(url).centerCrop().listener(new RequestListener<String, GlideDrawable>() {
			@Override
			public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
				// Post the UI update on the main thread.
				mainThreadHandler.post(successRunnable);
				// Returning false lets Glide still deliver the drawable into the target. Returning
				// true would leave the image view empty.
				return false;
			}

			@Override
			public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
				// Post the failure handling on the main thread.
				Log.e(getClass().getName(), "Failed to load the static map image with exception: " + e);
				mainThreadHandler.post(exceptionRunnable);
				// On failure the loader is left in place and the marker stays hidden.
				return false;
			}
		}).into(new GlideDrawableImageViewTarget(mapIV));

		mapIV.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		frameLayout.addView(mapIV);
		// FrameLayout draws children in the order they are added, so the marker, added last, sits
		// on top of the map.
		frameLayout.addView(markerIV);
		return frameLayout;
	}

	/**
	 * Creates a FrameLayout that consists of a child ImageView with the provided URL.
	 * This method will also apply animations on the image loader and process showing/hiding it.
	 * @param url String with the URL of the image to load.
	 * @return A FrameLayout with the image loaded as an ImageView as child.
	 */
	private FrameLayout createUrlImageWithLoader(final String url) {
		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		ImageView loaderIV = new ImageView(context);
		loaderIV.setImageResource(R.drawable.location_detail_loader);
		final int loaderSize = (int) context.getResources().getDimension(R.dimen.loader_size);
		loaderIV.setLayoutParams(new FrameLayout.LayoutParams(loaderSize, loaderSize, Gravity.CENTER));
		frameLayout.addView(loaderIV);
		final RotateAnimation animation = AnimationUtil.rotateAroundCenter(loaderIV, 0f, 360f);

		// Start loading a new image using Glide and define listeners to update the image loader.
		ImageView imageIV = new ImageView(context);
		imageIV.setAdjustViewBounds(true);
		// Added after the loader, so the image draws over the loader area once it has loaded.
		imageIV.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		final Handler mainThreadHandler = new Handler(context.getMainLooper());
		final Runnable successRunnable = new Runnable() {
			@Override
			public void run() {
				animation.cancel();
				loaderIV.clearAnimation();
				loaderIV.setVisibility(View.GONE);
				frameLayout.removeView(loaderIV);
				frameLayout.invalidate();
			}
		};
		final Runnable exceptionRunnable = new Runnable() {
			@Override
			public void run() {
				// No fallback is shown on failure.
			}
		};
		Glide.with(context).load(url).centerCrop().listener(new RequestListener<String, GlideDrawable>() {
			@Override
			public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
				// Post the UI update on the main thread.
				mainThreadHandler.post(successRunnable);
				// Returning false keeps Glide's default handling, which sets the drawable on the
				// target.
				return false;
			}

			@Override
			public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
				// Post the failure handling on the main thread.
				Log.e(getClass().getName(), "Failed to load the url-based image with exception: " + e);
				mainThreadHandler.post(exceptionRunnable);
				return false;
			}
		}).into(new GlideDrawableImageViewTarget(imageIV));

		frameLayout.addView(imageIV);
		return frameLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(container != null && object != null) {
			// The object is the view returned by instantiateItem, so it can be removed directly.
			container.removeView((View)object);
		}
	}
}
