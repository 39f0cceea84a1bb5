/*
 * Builds the start screen: a map and two landmark lists, nearest lifeguards and nearest locations,
 * each inside a ShadowContainer whose expand button is wired directly to its list. On resume it
 * makes sure a sticky ChangeColorEvent exists, posting the sunny one when none has been posted
 * yet.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.event.ChangeColorEvent;
import nl.valsalin.strandapp.denhaag.view.component.LandmarkList;
import nl.valsalin.strandapp.denhaag.view.component.ShadowContainer;

public class MainFragment extends MapSelectionFragment {

    @Bind(R.id.main_nearest_lifeguard_list)
    LandmarkList nearestLifeguardList;
    @Bind(R.id.main_nearest_locations_list)
    LandmarkList nearestLocationsList;
    @Bind(R.id.main_nearest_lifeguard_shadow_container)
    ShadowContainer nearestLifeguardContainer;
    @Bind(R.id.main_nearest_locations_shadow_container)
    ShadowContainer nearestLocationsContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        super.onCreateViewMapInit(view, savedInstanceState);
        // Both containers hold a button with the same id, so each lookup is limited to its own
        // container, and the list itself handles the click.
        Button nearestLifeguardsButton = (Button) nearestLifeguardContainer.findViewById(R.id.more_button_expand);
        nearestLifeguardsButton.setOnClickListener(nearestLifeguardList);
        Button nearestLocationsButton = (Button) nearestLocationsContainer.findViewById(R.id.more_button_expand);
        nearestLocationsButton.setOnClickListener(nearestLocationsList);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An existing sticky event is left alone, so a colour set elsewhere is not overwritten on
        // each resume.
        if (EventBus.getDefault().getStickyEvent(ChangeColorEvent.class) == null) {
            EventBus.getDefault().postSticky(ChangeColorEvent.EVENT_SUNNY);
        }
    }

    @Override
    public String getTitle() {
        return "Main";
    }

}
