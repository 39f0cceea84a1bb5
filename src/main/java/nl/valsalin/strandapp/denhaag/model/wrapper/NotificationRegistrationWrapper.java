package nl.valsalin.strandapp.denhaag.model.wrapper;

/**
 * The API's answer to a device registration.
 */
public class NotificationRegistrationWrapper {

    /**
     * The API's ok flag as text, "true" or "false".
     */
    private String ok;

    public String getOk() {
        return ok;
    }

    @Override
    public String toString() {
        return "NotificationRegistration: ok=" + ok;
    }

}
