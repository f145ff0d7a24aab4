// Stand-in for Google Mobile Ads' AdRequest: a request with no content of its own (no server is asked).
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    /** Error code a load reports when the stand-in is switched to no fill. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
