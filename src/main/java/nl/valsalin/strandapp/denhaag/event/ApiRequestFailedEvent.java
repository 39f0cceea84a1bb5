package nl.valsalin.strandapp.denhaag.event;

/**
 * Posted when a call to the API, or the work that follows it, fails. The cause may be null.
 */
public class ApiRequestFailedEvent {

    private final String message;
    private final Exception cause;

    public ApiRequestFailedEvent(String message, Exception cause) {
        this.message = message;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    public Exception getCause() {
        return cause;
    }
}
