/*
 * Base for fragments that show a map: it owns a MapSelectionAdapter and forwards each lifecycle
 * callback to it. Subclasses must call one of the onCreateViewMapInit overloads from onCreateView,
 * because every forwarded callback uses the adapter that call creates.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.os.Bundle;
import android.view.View;

import nl.valsalin.strandapp.denhaag.adapter.MapSelectionAdapter;

public abstract class MapSelectionFragment extends BaseFragment {

    protected MapSelectionAdapter mapSelectionAdapter;

    public void onCreateViewMapInit(View view, Bundle savedInstanceState) {
        mapSelectionAdapter = new MapSelectionAdapter(getActivity(), view);
        mapSelectionAdapter.onCreateView(savedInstanceState);
    }

    /**
     * Same as above, but passes animateToFullscreen on to the adapter.
     */
    public void onCreateViewMapInit(View view, Bundle savedInstanceState, boolean animateToFullscreen) {
        mapSelectionAdapter = new MapSelectionAdapter(getActivity(), view, animateToFullscreen);
        mapSelectionAdapter.onCreateView(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapSelectionAdapter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapSelectionAdapter.onResume();
    }

    @Override
    public void onPause() {
        // Pause, stop and destroy reach the adapter before the base class, in reverse of start and
        // resume, which call the base class first.
        mapSelectionAdapter.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapSelectionAdapter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mapSelectionAdapter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapSelectionAdapter.onLowMemory();
    }
}
