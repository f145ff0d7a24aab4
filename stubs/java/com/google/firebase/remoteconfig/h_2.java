// Stand-in for Firebase Remote Config settings: the fetch timeout and the minimum fetch interval, in seconds.
package com.google.firebase.remoteconfig;

public class h_2 {
    final long fetchTimeoutSeconds;
    final long minimumFetchIntervalSeconds;

    private h_2(b builder) {
        fetchTimeoutSeconds = builder.fetchTimeoutSeconds;
        minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
    }

    public static class b {
        private long fetchTimeoutSeconds = 60;
        private long minimumFetchIntervalSeconds = 12 * 60 * 60;

        public b d(long seconds) {
            fetchTimeoutSeconds = seconds;
            return this;
        }

        public b e(long seconds) {
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public h_2 c() {
            return new h_2(this);
        }
    }
}
