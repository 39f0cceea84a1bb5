package nl.valsalin.strandapp.denhaag.service;

import android.util.Log;

import de.greenrobot.event.EventBus;

import nl.valsalin.strandapp.denhaag.event.ApiRequestFailedEvent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This default callback can be used when the {@link retrofit.http.GET}/{@link retrofit.http.POST}
 * requests need to be logged. On failure it also posts an {@link nl.valsalin.strandapp.denhaag.event.ApiRequestFailedEvent}
 */
public class DefaultCallback<T> implements Callback<T> {

    /**
     * Used as the log tag for this call.
     */
    private final String callName;

    public DefaultCallback(String callName) {
        this.callName = callName;
    }

    @Override
    public void success(T data, Response response) {
        // Logs the response through its toString, for example the timestamp and count of an
        // AlertWrapper.
        Log.i(callName, "Success. Data: '" + data.toString() + "'");
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        Log.e(callName, "Failure " + retrofitError.toString());

        // Posted on every failure, with an empty first argument.
        EventBus.getDefault().post(new ApiRequestFailedEvent("", retrofitError));
    }

}
