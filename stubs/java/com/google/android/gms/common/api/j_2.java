// Stand-in for Play services' result callback.
package com.google.android.gms.common.api;

public interface j_2<R> {
    void onResult(R result);
}
