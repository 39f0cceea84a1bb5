/*
 * Immutable description of an unzip job: the zip file, the directory to extract into, and whether
 * to check for outdated content once loading is done.
 */
package nl.valsalin.strandapp.denhaag.task.request;

public class UnzipRequest {

    private final String filename;
    private final String destinationDirectory;
    private final boolean checkOutdatedAfterLoading;

    /**
     * Defaults checkOutdatedAfterLoading to false, so the resulting UnzippedEvent carries false.
     */
    public UnzipRequest(String filename, String destinationDirectory) {
        this(filename, destinationDirectory, false);
    }

    public UnzipRequest(String filename, String destinationDirectory, boolean checkOutdatedAfterLoading) {
        this.filename = filename;
        this.destinationDirectory = destinationDirectory;
        this.checkOutdatedAfterLoading = checkOutdatedAfterLoading;
    }

    public String getFilename() {
        return filename;
    }

    public String getDestinationDirectory() {
        return destinationDirectory;
    }

    public boolean checkOutdatedAfterLoading() {
        return checkOutdatedAfterLoading;
    }
}
