package nl.valsalin.strandapp.denhaag.model.wrapper;

/**
 * When the data behind an API call last changed. Its callers only compare it with the timestamp
 * of the data they hold.
 */
public class LastChangedWrapper {

    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "LastChanged: timestamp=" + timestamp;
    }

}
