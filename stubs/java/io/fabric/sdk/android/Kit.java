// Stand-in for Fabric (crash reporting): a kit handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
