// Stand-in for Google Mobile Ads' ResponseInfo: which adapter served a loaded ad.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String mAdapterClassName;

    public ResponseInfo(String adapterClassName) {
        mAdapterClassName = adapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mAdapterClassName;
    }
}
