// Stand-in for Firebase Remote Config settings: the fetch timeout and the minimum fetch interval, in seconds.
package com.google.firebase.remoteconfig;

/**
 * Negative values are kept here, whereas Firebase's builder throws IllegalArgumentException for
 * either setting.
 */
public class FirebaseRemoteConfigSettings {
    final long fetchTimeoutSeconds;
    final long minimumFetchIntervalSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        fetchTimeoutSeconds = builder.fetchTimeoutSeconds;
        minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
    }

    public static class Builder {
        private long fetchTimeoutSeconds = 60;
        private long minimumFetchIntervalSeconds = 12 * 60 * 60;

        public Builder setFetchTimeoutInSeconds(long seconds) {
            fetchTimeoutSeconds = seconds;
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
