package nl.valsalin.strandapp.denhaag.event;

/**
 * Counterpart of FailedToStoreZipEvent; receivers learn of success from its type alone.
 */
public class ZipStoredEvent {
    // has no fields as it is a simple event notification that ZIP is stored.
}
