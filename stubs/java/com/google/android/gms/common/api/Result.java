// Stand-in for Google Play services (common): the outcome of a call that is handed to a ResultCallback.
package com.google.android.gms.common.api;

public interface Result {
}
