package nl.valsalin.strandapp.denhaag.event;

/**
 * No cause is attached, so handlers cannot tell failure reasons apart.
 */
public class FailedToUnzipEvent {
    // has no fields as its a notification event
}
