// Stand-in for Google Play services (location): a circular zone watched by GeofencingApi.
package com.google.android.gms.location;

/**
 * Two geofences are equal when their request ids are.
 */
public final class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;

    final String requestId;
    final double latitude;
    final double longitude;
    final float radius;
    final long expirationDuration;
    final int transitionTypes;

    private Geofence(Builder builder) {
        requestId = builder.requestId;
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
        expirationDuration = builder.expirationDuration;
        transitionTypes = builder.transitionTypes;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Geofence && requestId.equals(((Geofence) o).requestId);
    }

    @Override
    public int hashCode() {
        return requestId.hashCode();
    }

    public static final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private long expirationDuration;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /**
         * Milliseconds from when the fence is added until it is dropped.
         */
        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Geofence build() {
            // This stub checks only the request id, unlike the Play services builder, which also
            // throws IllegalArgumentException when the circular region, expiration duration or
            // transition types are not set.
            if (requestId == null) {
                throw new IllegalArgumentException("A geofence needs a request id.");
            }
            return new Geofence(this);
        }
    }
}
