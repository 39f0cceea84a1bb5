/*
 * Marker event with no data, whose type alone is what receivers react to.
 */
package nl.valsalin.strandapp.denhaag.event;

public class DebugEvent {
}
