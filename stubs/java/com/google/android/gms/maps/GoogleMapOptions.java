// Stand-in for Google Maps: options for a map made in code. The app only names the type in a
// constructor, so it has no options.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
