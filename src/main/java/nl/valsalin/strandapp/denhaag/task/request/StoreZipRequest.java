/*
 * Immutable pairing of a target filename with the input stream whose bytes are to be stored there.
 */
package nl.valsalin.strandapp.denhaag.task.request;

import java.io.InputStream;

public class StoreZipRequest {

    private final String filename;
    private final InputStream inputStream;

    public StoreZipRequest(String filename, InputStream in) {
        this.filename = filename;
        this.inputStream = in;
    }

    public String getFilename() {
        return filename;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
