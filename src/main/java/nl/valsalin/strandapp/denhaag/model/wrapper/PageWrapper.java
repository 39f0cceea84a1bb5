package nl.valsalin.strandapp.denhaag.model.wrapper;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.model.Page;

/**
 * Wrapper for pages with the timestamp of their last change. It is also the format of
 * manifest.json in the pages zip, read by FileUtil.loadPagesFromManifest.
 */
public class PageWrapper {

    /**
     * PageService compares this value with pages/last_changed to decide whether to fetch again.
     */
    private long timestamp;

    private List<Page> pages = new ArrayList<>();

    private int pageCount() {
        return pages != null ? pages.size() : 0;
    }

    /* Getters */
    public long getTimestamp() {
        return timestamp;
    }

    /** This method does not return a defensive copy. */
    public List<Page> getPages() {
        return pages;
    }

    @Override
    public String toString() {
        return "Pages: " + "timestamp=" + timestamp + ", pageCount=" + pageCount();
    }

}
