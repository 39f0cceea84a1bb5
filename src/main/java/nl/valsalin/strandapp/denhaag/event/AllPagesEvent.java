/*
 * Immutable event pairing a list of pages with a timestamp; the list reference is stored and
 * returned as given, without copying.
 */
package nl.valsalin.strandapp.denhaag.event;

import java.util.List;

import nl.valsalin.strandapp.denhaag.model.Page;

public class AllPagesEvent {
    private final List<Page> pages;
    private final long timestamp;

    public AllPagesEvent(long timestamp, List<Page> pages) {
        this.timestamp = timestamp;
        this.pages = pages;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<Page> getPages() {
        return pages;
    }
}
