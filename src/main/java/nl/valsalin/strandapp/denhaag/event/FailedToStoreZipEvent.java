package nl.valsalin.strandapp.denhaag.event;

/**
 * No cause is attached, so handlers cannot tell failure reasons apart.
 */
public class FailedToStoreZipEvent {
    // has no fields as it is a simple event notification that ZIP could not be stored.
}
