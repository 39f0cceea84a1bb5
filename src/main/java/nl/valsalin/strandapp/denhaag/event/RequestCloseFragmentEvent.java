package nl.valsalin.strandapp.denhaag.event;

/**
 * Request for closing the current Fragment
 */
public class RequestCloseFragmentEvent {
}
