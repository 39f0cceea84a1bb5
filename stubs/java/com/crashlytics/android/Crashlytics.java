// Stand-in for Crashlytics (crash reporting): the kit the app hands to Fabric.with.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
