// Stand-in for the Google Play services tasks API: the listener told when a task succeeds.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
