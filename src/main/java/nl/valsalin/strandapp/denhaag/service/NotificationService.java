/*
 * Lazily created singleton that sends a device token and the current locale string to the
 * notification registration API. On success it posts RegisteredForNotificationsEvent carrying the
 * response's ok value. On failure it stores a null GCM device token through
 * SharedPreferencesManager.
 */
package nl.valsalin.strandapp.denhaag.service;

import de.greenrobot.event.EventBus;

import nl.valsalin.strandapp.denhaag.controller.SharedPreferencesManager;
import nl.valsalin.strandapp.denhaag.event.RegisteredForNotificationsEvent;
import nl.valsalin.strandapp.denhaag.model.wrapper.NotificationRegistrationWrapper;
import nl.valsalin.strandapp.denhaag.util.LocaleUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationService extends AService {

    private static NotificationService instance = null;
    private INotificationApiService apiService = getRestAdapterInstance().create(INotificationApiService.class);

	/**
	 * Make the class singleton
	 */
    private NotificationService() { }

    public static NotificationService getInstance() {
        if (instance == null) {
	        synchronized (NotificationService.class) {
		        if (instance == null) {
			        instance = new NotificationService();
		        }
	        }
        }

        return instance;
    }

	public void registerDeviceForNotifications(String deviceToken) {
		Callback<NotificationRegistrationWrapper> cb = new DefaultCallback<NotificationRegistrationWrapper>("REGISTER_FOR_NOTIFICATIONS") {
			@Override
			public void success(NotificationRegistrationWrapper wrapper, Response response) {
				super.success(wrapper, response);

				// The ok value is forwarded as is, so a response with ok false still arrives here
				// as a success.
				EventBus.getDefault().post(new RegisteredForNotificationsEvent(wrapper.getOk()));
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				super.failure(retrofitError);

				// Clearing the stored token means no token stays recorded for a registration that
				// did not complete.
				SharedPreferencesManager.getInstance().storeGCMDeviceToken(null);
			}
		};

		apiService.register(deviceToken, LocaleUtil.getLocaleString(), cb);
	}
}
