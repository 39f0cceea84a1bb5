/*
 * Immutable holder naming the manifest to load and whether to check for outdated content
 * afterwards.
 */
package nl.valsalin.strandapp.denhaag.task.request;

public class LoadPagesRequest {

    private final String manifestFilepath;
    private final boolean checkOutdatedAfterLoading;

    public LoadPagesRequest(String manifestFilepath, boolean checkOutdatedAfterLoading) {
        this.manifestFilepath = manifestFilepath;
        this.checkOutdatedAfterLoading = checkOutdatedAfterLoading;
    }

    public String getManifestFilepath() {
        return manifestFilepath;
    }

    public boolean checkOutdatedAfterLoading() {
        return checkOutdatedAfterLoading;
    }
}
