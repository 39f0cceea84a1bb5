/*
 * Maps a layout resource id to the fragment class that shows it and builds an instance of that
 * class by reflection. createFragment asks getFragmentClass for the class, creates it through its
 * no-argument constructor and attaches the arguments bundle when one is given. The layout ids that
 * RegionsFragment and SOSFragment use in their RequestOpenFragmentEvent posts appear here as keys.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.os.Bundle;
import android.util.Log;

import nl.valsalin.strandapp.denhaag.R;

public class ViewFactory {

    /**
     * Returns null when instantiation throws or the object is not a BaseFragment. An unknown id
     * makes getFragmentClass throw before the try block, so that IllegalStateException reaches the
     * caller instead of giving null.
     */
    public static BaseFragment createFragment(int fragmentId, Bundle arguments) {
        Class fragmentClass = ViewFactory.getFragmentClass(fragmentId);
        BaseFragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor; a failure here is logged
            // and swallowed.
            Object fragmentObject = fragmentClass.newInstance();
            if (fragmentObject instanceof BaseFragment) {
                fragment = (BaseFragment) fragmentObject;

                if (fragment != null && arguments != null) {
                    fragment.setArguments(arguments);
                }
            }
        } catch (Exception e) {
            Log.e(ViewFactory.class.getName(), "Failed to instantiate the fragment class " + fragmentClass);
        }

        return fragment;
    }

    /**
     * Each listed id maps to exactly one class. Any other id throws instead of returning, so a
     * value returned from here is never null.
     */
    public static Class getFragmentClass(int fragmentId) {
        Class resultClass = null;
        switch (fragmentId) {
            case R.layout.fragment_first_use:
                resultClass = FirstUseFragment.class;
                break;
            case R.layout.fragment_overlay:
                resultClass = OverlayFragment.class;
                break;
            case R.layout.fragment_main:
                resultClass = MainFragment.class;
                break;
            case R.layout.fragment_notification:
                resultClass = NotificationFragment.class;
                break;
            case R.layout.fragment_fullscreen_map:
                resultClass = FullscreenMapFragment.class;
                break;
            case R.layout.fragment_info:
                resultClass = InfoFragment.class;
                break;
            case R.layout.fragment_landmark_list:
                resultClass = LandmarkListFragment.class;
                break;
            case R.layout.fragment_regions:
                resultClass = RegionsFragment.class;
                break;
            case R.layout.fragment_landmark_details:
                resultClass = LandmarkDetailsFragment.class;
                break;
            case R.layout.fragment_sos:
                resultClass = SOSFragment.class;
                break;
            case R.layout.fragment_landmark_map_list:
                resultClass = LandmarkMapListFragment.class;
                break;
            case R.layout.fragment_html_page:
                resultClass = HTMLPageFragment.class;
                break;
            default:
                throw new IllegalStateException("Unknown fragment id. Should it be defined in the ViewFactory?");

        }

        return resultClass;
    }
}
