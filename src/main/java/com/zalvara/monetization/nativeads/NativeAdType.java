package com.zalvara.monetization.nativeads;

/**
 * The two native ad formats a location can hold.
 */
public enum NativeAdType {
    APP_INSTALL,
    CONTENT_AD
}
