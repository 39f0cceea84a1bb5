/*
 * Shows one alert, chosen by the ALERT_ID argument, with its title, content and a dismiss button.
 * Each resume calls Alert.all(); when an AllAlertsEvent arrives, the handler picks the alert with
 * the matching id, records it as seen, cancels the system notification with that id and fills the
 * text views. The dismiss button posts a RequestCloseFragmentEvent.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.controller.SharedPreferencesManager;
import nl.valsalin.strandapp.denhaag.event.AllAlertsEvent;
import nl.valsalin.strandapp.denhaag.event.RequestCloseFragmentEvent;
import nl.valsalin.strandapp.denhaag.model.Alert;
import nl.valsalin.strandapp.denhaag.util.ListUtil;
import nl.valsalin.strandapp.denhaag.view.component.ShadowContainer;

public class NotificationFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.notification_shadow_container)
    ShadowContainer container;
    @Bind(R.id.notification_title)
    TextView titleTV;
    @Bind(R.id.notification_content)
    TextView contentTV;
    private Alert alert;
    private Button dismissButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this, view);
        // this.container is the bound ShadowContainer, not the onCreateView parameter of the same
        // name.
        dismissButton = (Button) this.container.findViewById(R.id.more_button_expand);
        dismissButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Alert.all();
    }

    @Override
    public String getTitle() {
        return "Notification";
    }

    /**
     * Every id of zero or below, including a missing key that getInt reads as 0, comes back as
     * Integer.MIN_VALUE, so callers see a single value for no id; for example an argument of -3
     * returns Integer.MIN_VALUE.
     */
    public int getAlertId() {
        int alertId;
        if (getArguments() != null) {
            alertId = getArguments().getInt(Constant.ALERT_ID);
            if (alertId <= 0) {
                Log.d(this.getClass().getName(), "The argument with key 'ALERT_ID' was not set. Returning Integer.MIN_VALUE.");
                alertId = Integer.MIN_VALUE;
            }
        } else {
            Log.d(this.getClass().getName(), "The arguments were null. Returning Integer.MIN_VALUE.");
            alertId = Integer.MIN_VALUE;
        }
        return alertId;
    }

    private void markAsSeen() {
        if (alert != null) {
            // The seen state is stored first; without an attached context only that state changes
            // and the notification stays.
            SharedPreferencesManager.getInstance().addAlertsSeen(ListUtil.fromVararg(alert));

            if (getContext() != null) {

                NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // The alert id is also used as the notification id.
                notificationManager.cancel(alert.getId());
            }
        }
    }

    private void updateContent() {
        if (alert != null) {
            titleTV.setText(alert.getTitle());
            contentTV.setText(alert.getContent());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AllAlertsEvent event) {
        Alert newAlert = event.getAlertWithId(getAlertId());
        // If the event holds no alert with this id, the previous alert is kept, so the text is not
        // cleared; if there was none, alert stays null and both calls below do nothing.
        if (newAlert == null) {
            newAlert = alert;
        }
        alert = newAlert;
        markAsSeen();
        updateContent();
        if (getView() != null) {
            getView().requestLayout();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == dismissButton) {
            EventBus.getDefault().post(new RequestCloseFragmentEvent());
        }
    }
}
