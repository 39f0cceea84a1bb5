/*
 * Empty marker event whose type alone signals that a first location was detected.
 */
package nl.valsalin.strandapp.denhaag.event;

public class FirstLocationDetectedEvent {
}
