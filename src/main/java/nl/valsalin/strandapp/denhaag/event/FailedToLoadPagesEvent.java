/*
 * Signals that loading pages failed; it carries no details about the cause.
 */
package nl.valsalin.strandapp.denhaag.event;

public class FailedToLoadPagesEvent {
}
