/*
 * Shows the map full screen. It inflates its own layout and hands the inflated view to the map
 * setup it inherits.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.valsalin.strandapp.denhaag.R;

/**
 * The map on its own, opened full screen.
 */
public class FullscreenMapFragment extends MapSelectionFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fullscreen_map, container, false);
        // Must run after inflation, because the setup works on the view that was just inflated.
        super.onCreateViewMapInit(view, savedInstanceState, true);
        return view;
    }

    @Override
    public String getTitle() {
        // A fixed English text, not a string resource, so it does not change with the device
        // language.
        return "Map";
    }
}
