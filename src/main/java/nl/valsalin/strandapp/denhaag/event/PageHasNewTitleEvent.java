package nl.valsalin.strandapp.denhaag.event;

import android.support.v4.app.Fragment;

/**
 * Tells the fragment hosting the given fragment that its title changed.
 */
public class PageHasNewTitleEvent {

    private final Fragment fragment;
    private final String title;

    public PageHasNewTitleEvent(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
