// Stand-in for Fabric (crash reporting): accepts the app's kits. There is no report server here to
// start them against, so nothing more happens and the app runs on.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
