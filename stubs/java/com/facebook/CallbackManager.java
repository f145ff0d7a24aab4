// Stand-in for the Facebook SDK's activity-result router: this stand-in's flows start no activity, so no result is its.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** True when the result belonged to a Facebook flow. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
