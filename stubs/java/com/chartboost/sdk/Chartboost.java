// Stand-in for the Chartboost SDK: no Chartboost ad is ever open, so it never takes the back press.
package com.chartboost.sdk;

public final class Chartboost {
    public static boolean onBackPressed() {
        return false;
    }
}
