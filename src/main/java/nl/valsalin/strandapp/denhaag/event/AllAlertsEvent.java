/*
 * Carries a list of alerts as one event and lets receivers look up a single alert by id.
 */
package nl.valsalin.strandapp.denhaag.event;

import java.util.List;

import nl.valsalin.strandapp.denhaag.model.Alert;

public class AllAlertsEvent {

    private final List<Alert> alerts;
    
    public AllAlertsEvent(List<Alert> alerts) {
        this.alerts = alerts;
    }

    public List<Alert> getAlerts() {
        return alerts;
    }

    /**
     * Scans the list in order and returns the first alert whose getId matches, or null when the
     * list is null or has no match, so with duplicate ids the earlier entry wins.
     */
    public Alert getAlertWithId(int id) {
        if(alerts == null) {
            return null;
        }

        for (Alert alert : alerts) {
            if (alert.getId() == id) {
                return alert;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AllAlertsEvent{");
        sb.append("alerts=").append(alerts);
        sb.append('}');
        return sb.toString();
    }
}
