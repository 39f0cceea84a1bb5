// Stand-in for Google Play services (common): receives the outcome of a call on the main looper.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
