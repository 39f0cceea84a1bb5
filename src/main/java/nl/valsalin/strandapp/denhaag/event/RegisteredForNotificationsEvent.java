/*
 * Carries a single string result from notification registration, exposed unchanged through getOk.
 */
package nl.valsalin.strandapp.denhaag.event;

public class RegisteredForNotificationsEvent {

    private final String ok;

    public RegisteredForNotificationsEvent(String ok) {
        this.ok = ok;
    }

    public String getOk() {
        return ok;
    }
}
