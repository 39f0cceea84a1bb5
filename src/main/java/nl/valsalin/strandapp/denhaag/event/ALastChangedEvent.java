/*
 * Abstract base for events that carry one immutable timestamp, set once in the constructor and
 * read through getTimestamp.
 */
package nl.valsalin.strandapp.denhaag.event;

public abstract class ALastChangedEvent {

    private final long timestamp;

    public ALastChangedEvent(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
