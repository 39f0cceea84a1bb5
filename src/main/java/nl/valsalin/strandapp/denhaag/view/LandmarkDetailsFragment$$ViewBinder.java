/*
 * Binds five required views of a LandmarkDetailsFragment to its fields, each cast to its declared
 * type: the image pager, its circle indicator, the status container, and the status and info text
 * views. unbind sets all five fields back to null, so the fragment holds no views after its view
 * is released.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.view.component.ShadowContainer;

public class LandmarkDetailsFragment$$ViewBinder<T extends LandmarkDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, and castView fails when the found view
    // is not of the field's type. The description string names the field in the resulting error.
    view = finder.findRequiredView(source, R.id.landmark_details_image_pager, "field 'imagePager'");
    target.imagePager = finder.<ViewPager>castView(view, R.id.landmark_details_image_pager, "field 'imagePager'");
    view = finder.findRequiredView(source, R.id.landmark_details_pager_indicator, "field 'pagerIndicator'");
    target.pagerIndicator = finder.<CirclePageIndicator>castView(view, R.id.landmark_details_pager_indicator, "field 'pagerIndicator'");
    view = finder.findRequiredView(source, R.id.landmark_details_status_container, "field 'statusContainer'");
    target.statusContainer = finder.<ShadowContainer>castView(view, R.id.landmark_details_status_container, "field 'statusContainer'");
    view = finder.findRequiredView(source, R.id.landmark_details_status_text_view, "field 'statusTextView'");
    target.statusTextView = finder.<TextView>castView(view, R.id.landmark_details_status_text_view, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.landmark_details_info_text_view, "field 'infoTextView'");
    target.infoTextView = finder.<TextView>castView(view, R.id.landmark_details_info_text_view, "field 'infoTextView'");
  }

  @Override public void unbind(T target) {
    target.imagePager = null;
    target.pagerIndicator = null;
    target.statusContainer = null;
    target.statusTextView = null;
    target.infoTextView = null;
  }
}
