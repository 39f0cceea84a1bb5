/*
 * Checks the activity's fragment back stack through the backStack helper, which lists each entry's
 * name cut to its simple class name. The first test shows that tapping the current tab keeps the
 * same fragment and that the same open request posted twice adds one entry. It also shows that
 * switching tabs leaves only the new tab. The second shows that an alert queued while the
 * first-use screen shows waits until "Continue" and then replaces that screen.
 */
package nl.valsalin.strandapp.denhaag;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import nl.valsalin.strandapp.denhaag.controller.SharedPreferencesManager;
import nl.valsalin.strandapp.denhaag.event.RequestOpenFragmentEvent;
import nl.valsalin.strandapp.denhaag.model.Alert;
import nl.valsalin.strandapp.denhaag.model.enums.FragmentDisplayType;
import nl.valsalin.strandapp.denhaag.service.AlertService;
import nl.valsalin.strandapp.denhaag.util.ListUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends RuleTestCase {

    @Test
    public void aScreenOnTheBackStackIsNotOpenedAgainAndOnlyTheLastTabIsKept() throws Exception {
        // Marking first use as seen before launch keeps the first-use screen off the stack, so it
        // holds only tab fragments.
        SharedPreferencesManager.getInstance().markAsSeen();
        device.launch();
        device.tap("Info");
        // The fragment is kept so the second tap can be shown to leave the very same instance in
        // the container.
        Object regions = device.activity().getSupportFragmentManager().findFragmentById(R.id.fragment_tab_container);
        device.tap("Info");
        assertEquals("[RegionsFragment]", backStack());
        assertSame(regions, device.activity().getSupportFragmentManager().findFragmentById(R.id.fragment_tab_container));

        Bundle landmark = new Bundle();
        landmark.putInt(Constant.LANDMARK_ID, 2);
        // Posting twice with a settle after each makes the second request arrive while the first
        // is already on the stack.
        for (int i = 0; i < 2; i++) {
            EventBus.getDefault().post(new RequestOpenFragmentEvent(R.layout.fragment_landmark_details, landmark, FragmentDisplayType.OVERLAY));
            device.settle();
        }
        assertEquals("[RegionsFragment, LandmarkDetailsFragment]", backStack());

        // Back drops the details entry; tapping Beach then leaves MainFragment as the only entry.
        device.back();
        device.tap("Beach");
        assertEquals("[MainFragment]", backStack());
    }

    @Test
    public void anAlertWaitsWhileTheFirstUseScreenShows() throws Exception {
        device.launch();
        device.waitSeconds(3);
        assertEquals("[MainFragment, FirstUseFragment]", backStack());

        // The json helper turns the single quotes into double quotes, so this parses to an alert
        // with id 1 only.
        Alert jellyfish = json("{'id': 1}", Alert.class);
        AlertService.getInstance().addNotificationAlerts(ListUtil.fromVararg(jellyfish));
        AlertService.getInstance().tryOpenNotificationAlert();
        device.settle();
        assertEquals("[MainFragment, FirstUseFragment]", backStack());
        // The alert stays unseen because opening it was held back.
        assertFalse(jellyfish.isSeen());

        device.tap("Continue");
        assertEquals("[MainFragment, NotificationFragment]", backStack());
        assertTrue(device.screen(), device.screen().contains("Jellyfish near the pier"));
    }

    private String backStack() {
        FragmentManager manager = device.activity().getSupportFragmentManager();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            String name = manager.getBackStackEntryAt(i).getName();
            // lastIndexOf gives -1 for a name without a dot, so +1 keeps the whole name.
            names.add(name.substring(name.lastIndexOf('.') + 1));
        }
        return names.toString();
    }
}
