/*
 * Declares the Retrofit call that registers this device's token with the server for notifications.
 */
package nl.valsalin.strandapp.denhaag.service;

import nl.valsalin.strandapp.denhaag.model.wrapper.NotificationRegistrationWrapper;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Query;

// NOTIFICATION API CALLS ============================================================

interface INotificationApiService {

    /**
     * FormUrlEncoded sends the token as a device_id form field in the POST body, while the locale
     * is still appended as a query parameter.
     */
    @FormUrlEncoded
    @POST("/devices/android")
    void register(@Field("device_id") String gcmToken, @Query("locale") String locale, Callback<NotificationRegistrationWrapper> callback);

}
