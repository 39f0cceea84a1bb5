package nl.valsalin.strandapp.denhaag.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import nl.valsalin.strandapp.denhaag.Constant;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Base class for all services that contain methods to communicate with the API. Those APIs are
 * defined as interfaces and can be used through the AService.getRestAdapterInstance().
 */
public abstract class AService {
    private static RestAdapter restAdapterInstance;

    /**
     * Lazily builds one RestAdapter that every service shares. The second null check inside the
     * lock stops two threads from each building one.
     */
    protected static RestAdapter getRestAdapterInstance() {
        if (restAdapterInstance == null) {
            synchronized (AService.class) {
                if (restAdapterInstance == null) {
                    // Dates in the JSON must match this pattern, including a numeric zone offset
                    // such as +0200, or Gson fails to parse them.
                    Gson gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd HH:mm:ss Z")
                            .create();

                    restAdapterInstance = new RestAdapter.Builder()
                            .setEndpoint(Constant.API_URL)
                            .setLogLevel(RestAdapter.LogLevel.BASIC)
                            .setConverter(new GsonConverter(gson))
                            .build();
                }
            }
        }
        return restAdapterInstance;
    }

}
