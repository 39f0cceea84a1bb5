/*
 * Carries loaded pages with a timestamp and a flag telling receivers whether to check for outdated
 * content after loading. getPages exposes the stored list itself, while getPagesClone gives a
 * separate list.
 */
package nl.valsalin.strandapp.denhaag.event;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.model.Page;

public class PagesLoadedEvent {
    private final long timestamp;
    private final List<Page> pages;
    private final boolean checkOutdatedAfterLoading;

    public PagesLoadedEvent(long timestamp, List<Page> pages, boolean checkOutdatedAfterLoading) {
        this.timestamp = timestamp;
        this.pages = pages;
        this.checkOutdatedAfterLoading = checkOutdatedAfterLoading;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<Page> getPages() {
        return pages;
    }

    /**
     * Returns null for a null list; otherwise builds a new list of page.clone() results, so adding
     * or removing entries in it leaves the event's own list untouched.
     */
    public List<Page> getPagesClone() {
        List<Page> result = null;

        if (pages != null) {
            result = new ArrayList<>(pages.size());

            for (Page page : pages) {
                result.add(page.clone());
            }
        }

        return result;
    }

    public boolean checkOutdatedAfterLoading() {
        return checkOutdatedAfterLoading;
    }
}
