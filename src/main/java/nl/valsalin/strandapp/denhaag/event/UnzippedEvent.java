/*
 * Reports the file paths produced by unzipping, together with the same checkOutdatedAfterLoading
 * flag that PagesLoadedEvent carries.
 */
package nl.valsalin.strandapp.denhaag.event;

import java.util.List;

public class UnzippedEvent {
    private final List<String> filepaths;
    private final boolean checkOutdatedAfterLoading;

    public UnzippedEvent(List<String> filepaths, boolean checkOutdatedAfterLoading) {
        this.filepaths = filepaths;
        this.checkOutdatedAfterLoading = checkOutdatedAfterLoading;
    }

    public List<String> getFilepaths() {
        return filepaths;
    }

    public boolean checkOutdatedAfterLoading() {
        return checkOutdatedAfterLoading;
    }
}
